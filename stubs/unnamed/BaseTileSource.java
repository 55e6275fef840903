package unnamed;

/**
 * Stand-in for osmdroid's base tile source: the zoom range a source has tiles for.
 */
public abstract class BaseTileSource implements TileSource {
    public final int minZoomLevel;
    public final int maxZoomLevel;

    public BaseTileSource(int minZoomLevel, int maxZoomLevel) {
        this.minZoomLevel = minZoomLevel;
        this.maxZoomLevel = maxZoomLevel;
    }
}
