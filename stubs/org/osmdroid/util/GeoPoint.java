package org.osmdroid.util;

/**
 * osmdroid's point in degrees, stood in with its map renderer (unnamed.OsmMapView, tile pieces).
 */
public final class GeoPoint {
    public final double latitude, longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    public final double getLongitude() {
        return longitude;
    }
}
