package unnamed;

/**
 * Gives an OsmMapFragment's view to its provider and tells the provider's listener.
 */
public final class MapViewReadyListener {
    public final OsmMapProvider provider;

    public MapViewReadyListener(OsmMapProvider provider) {
        this.provider = provider;
    }

    public final void onViewReady(OsmMapView view) {
        provider.mapView = view;
        if (provider.listener != null) provider.listener.onMapReady();
    }
}
