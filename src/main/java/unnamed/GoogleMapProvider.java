/*
 * Adapts a Google map fragment to the MapProvider calls. createFragment copies the MapOptions
 * flags into GoogleMapOptions, builds a MapFragment and asks for the map asynchronously. When the
 * map arrives it is stored in the shared map field and the provider's listener is told. Every
 * query and setter reads that field, so createFragment must run and the fragment must be shown
 * before the map can be moved or read.
 */
package unnamed;

import android.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Map provider backed by a Google map, which exists once its fragment is ready. Until then,
 * queries return defaults and setters do nothing. The low byte of a map mode is the map type.
 */
public final class GoogleMapProvider extends MapProvider {
    /**
     * Null until the fragment's callback delivers the map; each method below checks it first.
     */
    public GoogleMap map;

    public GoogleMapProvider(MapReadyListener listener) {
        super(listener);
    }

    @Override
    public final int getZoom() {
        // The cast drops the fraction, so a zoom of 12.7 reads as 12.
        return map != null ? (int) map.zoom : 0;
    }

    @Override
    public final GeoPoint2 getCenter() {
        return map != null ? new GeoPoint2(map.latitude, map.longitude) : GeoPoint2.DEFAULT;
    }

    @Override
    public final void setCenter(GeoPoint2 location) {
        if (map != null) map.setCenter(location.latitude, location.longitude);
    }

    @Override
    public final void setZoom(int zoom) {
        if (map != null) map.setZoom(zoom);
    }

    @Override
    public final void setMapMode(int mode) {
        // Only the low byte reaches the map: mode 0x0104 sets map type 4 and drops the provider
        // byte.
        if (map != null) map.setMapType(mode & 0xff);
    }

    @Override
    public final Fragment createFragment(MapOptions options) {
        GoogleMapOptions mapOptions = new GoogleMapOptions();
        // Only these three flags are carried over; other MapOptions fields are not read.
        mapOptions.liteMode = options.liteMode;
        mapOptions.zoomControlsEnabled = options.zoomControlsEnabled;
        mapOptions.compassEnabled = options.compassEnabled;
        MapFragment fragment = MapFragment.newInstance(mapOptions);
        fragment.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // The field is set before the listener runs, so the listener can query and move
                // the map at once.
                map = googleMap;
                if (listener != null) listener.onMapReady();
            }
        });
        // The fragment is returned before its map exists; until the callback runs, the provider
        // keeps its default answers.
        return fragment;
    }
}
