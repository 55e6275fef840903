package org.osmdroid.util;

/**
 * Stand-in for osmdroid's point (osmdroid can't be had here): latitude and longitude in degrees.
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
