/*
 * Stand-in for the Google Maps SDK's tile overlay (see SupportMapFragment).
 */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.net.URL;

public final class TileOverlay {
    private final TileProvider tileProvider;
    private final GoogleMap map;
    private float transparency;
    private boolean visible = true;

    public TileOverlay(TileOverlayOptions options, GoogleMap map) {
        this.tileProvider = options.tileProvider;
        this.transparency = options.transparency;
        this.map = map;
    }

    public void remove() {
        map.removeTileOverlay(this);
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        map.describe();
    }

    public float getTransparency() {
        return transparency;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.describe();
    }

    public boolean isVisible() {
        return visible;
    }

    /** The URL of the Web Mercator tile that holds the point at this zoom. */
    public URL tileUrlAt(LatLng point, int zoom) {
        // The Maps SDK's TileOverlay has no tileUrlAt; this stub uses it only for the map's text
        // description.
        int n = 1 << zoom;
        double latitude = Math.toRadians(point.latitude);
        int x = (int) Math.floor((point.longitude + 180) / 360 * n);
        int y = (int) Math.floor((1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2 * n);
        return ((UrlTileProvider) tileProvider).getTileUrl(x, y, zoom);
    }
}
