package unnamed;

import java.io.Serializable;

/**
 * A map point in degrees; the E6 getters give millionths of a degree.
 */
public final class GeoPoint2 implements Serializable {
    /** The centre a map shows before it has a view. */
    public static final GeoPoint2 DEFAULT = new GeoPoint2(0.0, 0.0);

    public final double latitude, longitude;

    public GeoPoint2(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GeoPoint2(int latE6, int lngE6) {
        this(latE6 / 1E6, lngE6 / 1E6);
    }

    public final int getLatitudeE6() {return (int) Math.round(latitude * 1E6);}

    public final int getLongitudeE6() {return (int) Math.round(longitude * 1E6);}
}
