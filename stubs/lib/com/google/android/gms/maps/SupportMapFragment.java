/*
 * Stand-in of Google Maps for Android (play-services-maps, com.google.android.gms.maps) for this
 * machine, which has no Google Play services to draw maps. Written from this app's callers (the map
 * screen, the About map): it keeps the camera and the markers that the code sets, and reports the
 * camera as idle after each move, as the real map does; nothing is drawn but a plain surface.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/** A map in a fragment; its view is a MapView, whose map it hands out. */
public class SupportMapFragment extends Fragment {

    private MapView mapView;

    private MapView mapView() {
        if (mapView == null) {
            mapView = new MapView(requireContext());
        }
        return mapView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapView view = mapView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        mapView().getMapAsync(callback);
    }
}
