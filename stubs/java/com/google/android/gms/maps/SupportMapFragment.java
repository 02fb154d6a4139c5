/*
 * Stand-in for the Google Maps SDK, which is not served here. A map renderer is not rebuilt: the
 * fragment shows, as plain text, what the app has set on its map (type, camera, tile overlays and
 * the tile URL that the shown overlay gives for the camera's centre), so that a run can print it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.BOTTOM); // below the controls that the app lays over the map's top
        map.setView(view);
        return view;
    }

    /** Calls back on the main thread, as the real map does: it is ready as soon as that thread is free. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postAtFrontOfQueue(() -> callback.onMapReady(map));
    }
}
