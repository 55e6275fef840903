package unnamed;

/**
 * Told when a map provider's map can be used.
 */
public interface MapReadyListener {
    void onMapReady();
}
