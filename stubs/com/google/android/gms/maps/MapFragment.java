package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' map fragment: shows a GoogleMap stand-in and hands it to the
 * callback once its view is in the window.
 */
public final class MapFragment extends Fragment {
    public GoogleMapOptions options = new GoogleMapOptions();
    public OnMapReadyCallback callback;
    public GoogleMap map;

    public static MapFragment newInstance(GoogleMapOptions options) {
        MapFragment fragment = new MapFragment();
        fragment.options = options;
        return fragment;
    }

    public final void getMapAsync(OnMapReadyCallback callback) {
        this.callback = callback;
        if (map != null) callback.onMapReady(map);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new GoogleMap(getActivity(), options);
        return map.view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (callback != null) callback.onMapReady(map);
    }
}
