package com.google.android.gms.maps;

public final class R {

  private R() {}

  public static final class attr {

    private attr() {}

    public static int ambientEnabled = 2130968632;
    public static int backgroundColor = 2130968651;
    public static int cameraBearing = 2130968679;
    public static int cameraMaxZoomPreference = 2130968680;
    public static int cameraMinZoomPreference = 2130968681;
    public static int cameraTargetLat = 2130968682;
    public static int cameraTargetLng = 2130968683;
    public static int cameraTilt = 2130968684;
    public static int cameraZoom = 2130968685;
    public static int latLngBoundsNorthEastLatitude = 2130968909;
    public static int latLngBoundsNorthEastLongitude = 2130968910;
    public static int latLngBoundsSouthWestLatitude = 2130968911;
    public static int latLngBoundsSouthWestLongitude = 2130968912;
    public static int liteMode = 2130968998;
    public static int mapColorScheme = 2130969001;
    public static int mapId = 2130969002;
    public static int mapType = 2130969003;
    public static int uiCompass = 2130969263;
    public static int uiMapToolbar = 2130969264;
    public static int uiRotateGestures = 2130969265;
    public static int uiScrollGestures = 2130969266;
    public static int uiScrollGesturesDuringRotateOrZoom = 2130969267;
    public static int uiTiltGestures = 2130969268;
    public static int uiZoomControls = 2130969269;
    public static int uiZoomGestures = 2130969270;
    public static int useViewLifecycle = 2130969274;
    public static int zOrderOnTop = 2130969300;
  }

  public static final class id {

    private id() {}

    public static int dark = 2131296434;
    public static int follow_system = 2131296507;
    public static int hybrid = 2131296650;
    public static int light = 2131296713;
    public static int none = 2131296802;
    public static int normal = 2131296803;
    public static int satellite = 2131296882;
    public static int terrain = 2131296995;
  }

  public static final class styleable {

    private styleable() {}

    public static int[] MapAttrs = {
      2130968632,
      2130968651,
      2130968679,
      2130968680,
      2130968681,
      2130968682,
      2130968683,
      2130968684,
      2130968685,
      2130968909,
      2130968910,
      2130968911,
      2130968912,
      2130968998,
      2130969001,
      2130969002,
      2130969003,
      2130969263,
      2130969264,
      2130969265,
      2130969266,
      2130969267,
      2130969268,
      2130969269,
      2130969270,
      2130969274,
      2130969300
    };
    public static int MapAttrs_ambientEnabled = 0;
    public static int MapAttrs_backgroundColor = 1;
    public static int MapAttrs_cameraBearing = 2;
    public static int MapAttrs_cameraMaxZoomPreference = 3;
    public static int MapAttrs_cameraMinZoomPreference = 4;
    public static int MapAttrs_cameraTargetLat = 5;
    public static int MapAttrs_cameraTargetLng = 6;
    public static int MapAttrs_cameraTilt = 7;
    public static int MapAttrs_cameraZoom = 8;
    public static int MapAttrs_latLngBoundsNorthEastLatitude = 9;
    public static int MapAttrs_latLngBoundsNorthEastLongitude = 10;
    public static int MapAttrs_latLngBoundsSouthWestLatitude = 11;
    public static int MapAttrs_latLngBoundsSouthWestLongitude = 12;
    public static int MapAttrs_liteMode = 13;
    public static int MapAttrs_mapColorScheme = 14;
    public static int MapAttrs_mapId = 15;
    public static int MapAttrs_mapType = 16;
    public static int MapAttrs_uiCompass = 17;
    public static int MapAttrs_uiMapToolbar = 18;
    public static int MapAttrs_uiRotateGestures = 19;
    public static int MapAttrs_uiScrollGestures = 20;
    public static int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 21;
    public static int MapAttrs_uiTiltGestures = 22;
    public static int MapAttrs_uiZoomControls = 23;
    public static int MapAttrs_uiZoomGestures = 24;
    public static int MapAttrs_useViewLifecycle = 25;
    public static int MapAttrs_zOrderOnTop = 26;
  }
}
