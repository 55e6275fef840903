package unnamed;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows an OsmMapView and hands it to readyListener once it is in the window.
 */
public final class OsmMapFragment extends Fragment {
    public OsmMapView mapView;
    public MapViewReadyListener readyListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new OsmMapView(getActivity());
        return mapView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (readyListener != null) readyListener.onViewReady(mapView);
    }
}
