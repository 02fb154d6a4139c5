/*
 * Stand-in for the Google Maps SDK's map (see SupportMapFragment): keeps what the app sets and
 * describes it in the fragment's text view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;
    private static final String[] TYPE_NAMES = {"NONE", "NORMAL", "SATELLITE", "TERRAIN", "HYBRID"};

    private final List<TileOverlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private TextView view;

    void setView(TextView view) {
        this.view = view;
        describe();
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options, this);
        overlays.add(overlay);
        describe();
        return overlay;
    }

    /** What TileOverlay.remove does: the overlay leaves the map. */
    public void removeTileOverlay(TileOverlay overlay) {
        overlays.remove(overlay);
        describe();
    }

    public void setMapType(int type) {
        mapType = type;
        describe();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The Maps SDK requires a location permission here and throws SecurityException without it;
     * this stub only records the flag.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        describe();
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        describe();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The overlay drawn most opaque, or null when every overlay is hidden or fully transparent. */
    private TileOverlay getShownOverlay() {
        TileOverlay shown = null;
        for (TileOverlay overlay : overlays) {
            if (overlay.isVisible() && overlay.getTransparency() < 1f
                    && (shown == null || overlay.getTransparency() < shown.getTransparency())) {
                shown = overlay;
            }
        }
        return shown;
    }

    /** Writes what the map holds into the fragment's view. */
    public void describe() {
        // The Maps SDK's GoogleMap has no describe; this stub writes its state as text into a view
        // instead of drawing, and does nothing without one.
        if (view == null) {
            return;
        }
        LatLng target = cameraPosition.target;
        StringBuilder text = new StringBuilder(String.format(java.util.Locale.US,
                "map %s, camera %.4f,%.4f zoom %.0f, my location %s, %d tile overlays",
                TYPE_NAMES[mapType], target.latitude, target.longitude, cameraPosition.zoom,
                myLocationEnabled ? "on" : "off", overlays.size()));
        TileOverlay shown = getShownOverlay();
        if (shown != null) {
            text.append(String.format(java.util.Locale.US, ", shown (transparency %.2f): %s",
                    shown.getTransparency(), shown.tileUrlAt(target, Math.round(cameraPosition.zoom))));
        }
        view.setText(text);
    }
}
