/*
 * Stand-in for Google Maps (play-services-maps), which draws through the Google Play services app
 * that no machine here has. Only what FragmentDeliverMap uses: the map keeps its camera and markers
 * and shows them as plain text.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/** The map's fragment: its view is a text of the camera and the markers. */
public class SupportMapFragment extends Fragment {
    final List<OnMapReadyCallback> callbacks = new ArrayList<>();
    GoogleMap map;

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /** Calls back on the main thread once the map's view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (map != null) callback.onMapReady(map);
        else callbacks.add(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setPadding(24, 24, 24, 24);
        map = new GoogleMap(view);
        view.post(() -> {
            for (OnMapReadyCallback callback : callbacks) callback.onMapReady(map);
            callbacks.clear();
        });
        return view;
    }
}
