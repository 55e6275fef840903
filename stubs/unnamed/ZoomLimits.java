package unnamed;

/**
 * Stand-in for osmdroid's zoom limits: the maximum zoom used when there is no tile source, 0.
 */
public final class ZoomLimits {
    public static final int maxZoom = 0;
}
