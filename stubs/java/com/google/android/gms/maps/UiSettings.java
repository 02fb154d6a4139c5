/*
 * Stand-in for the Google Maps SDK's UI settings (see SupportMapFragment): no map is drawn, so
 * there are no controls to show.
 */
package com.google.android.gms.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
