/*
 * Stand-in for the Google Maps SDK's tile source (see SupportMapFragment).
 */
package com.google.android.gms.maps.model;

public interface TileProvider {
}
