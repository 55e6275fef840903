/*
 * Adapts an osmdroid-based map view to the app's MapProvider interface. The view is unknown until
 * the map fragment supplies it. While mapView is null, each getter returns a default (zoom 0,
 * GeoPoint2.DEFAULT) and each setter does nothing. createFragment builds the fragment from the
 * options and either adopts its view at once and tells the listener the map is ready, or leaves a
 * MapViewReadyListener on the fragment to do that later.
 */
package unnamed;

import android.app.Fragment;
import android.os.Bundle;

import org.osmdroid.util.GeoPoint;

public final class OsmMapProvider extends MapProvider {
    public OsmMapView mapView;

    @Override
    public final int getZoom() {
        OsmMapView view = this.mapView;
        return view != null ? view.getZoomLevel() : 0;
    }

    @Override
    public final GeoPoint2 getCenter() {
        OsmMapView view = this.mapView;
        GeoPoint2 location;
        if (view != null) {
            GeoPoint center = view.getMapCenter();
            // Copies the osmdroid point into the app's own GeoPoint2 type.
            location = new GeoPoint2(center.getLatitude(), center.getLongitude());
        } else {
            location = GeoPoint2.DEFAULT;
        }
        return location;
    }

    @Override
    public final void setCenter(GeoPoint2 location) {
        OsmMapView view = this.mapView;
        if (view != null) {
            view.getController().setCenter(new GeoPoint(location.latitude, location.longitude));
        }

    }

    /**
     * Map modes have no effect on this provider.
     */
    @Override
    public final void setMapMode(int type) {
    }

    @Override
    public final void setZoom(int zoom) {
        OsmMapView view = this.mapView;
        if (view != null) {
            view.getController().map.setZoom(zoom);
        }

    }

    @Override
    public final Fragment createFragment(MapOptions arguments) {
        OsmMapFragment fragment = new OsmMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("args", arguments);
        fragment.setArguments(bundle);
        MapViewReadyListener readyListener = new MapViewReadyListener(this);
        OsmMapView view = fragment.mapView;
        if (view != null) {
            mapView = view;
            MapReadyListener listener = this.listener;
            if (listener != null) {
                listener.onMapReady();
            }
        } else {
            fragment.readyListener = readyListener;
        }

        return fragment;
    }

    public OsmMapProvider(MapReadyListener listener) {
        super(listener);
    }
}
