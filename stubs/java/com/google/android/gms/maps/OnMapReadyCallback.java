/*
 * Stand-in for the Google Maps SDK, which is not served here (see SupportMapFragment).
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
