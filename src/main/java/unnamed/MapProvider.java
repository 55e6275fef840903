package unnamed;

import android.app.Fragment;

/**
 * A map shown in a fragment; the listener hears when the map is ready.
 */
public abstract class MapProvider {
    public final MapReadyListener listener;

    public MapProvider(MapReadyListener listener) {
        this.listener = listener;
    }

    public abstract int getZoom();

    public abstract GeoPoint2 getCenter();

    public abstract void setCenter(GeoPoint2 location);

    public abstract void setZoom(int zoom);

    public abstract void setMapMode(int mode);

    public abstract Fragment createFragment(MapOptions options);
}
