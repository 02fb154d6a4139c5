/*
 * Stand-in for the Google Maps SDK's URL tile source (see SupportMapFragment): the app gives the
 * URL of each tile.
 */
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
    /** Tiles of width x height pixels; the stand-in draws none. */
    public UrlTileProvider(int width, int height) {
    }

    public abstract URL getTileUrl(int x, int y, int zoom);
}
