package unnamed;

import org.osmdroid.util.GeoPoint;

/**
 * Stand-in for osmdroid's map controller: moves its map.
 */
public final class OsmMapController {
    public final OsmMapView map;

    public OsmMapController(OsmMapView map) {
        this.map = map;
    }

    public final void setCenter(GeoPoint point) {
        map.latitude = point.getLatitude();
        map.longitude = point.getLongitude();
        map.show();
    }
}
