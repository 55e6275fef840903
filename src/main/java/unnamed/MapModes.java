package unnamed;

/**
 * Map modes: the high byte names the provider (0 Google, 1 OSM), the low byte its map type.
 */
public final class MapModes {
    public static boolean isGoogleMode(int mode) {
        return (mode >> 8) == 0;
    }
}
