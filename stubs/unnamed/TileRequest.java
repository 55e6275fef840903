package unnamed;

/**
 * Stand-in for osmdroid's tile request: the tile index asked for and who to tell.
 */
public final class TileRequest {
    public final long tileIndex;
    public final TileRequestCallback callback;

    public TileRequest(long tileIndex, TileRequestCallback callback) {
        this.tileIndex = tileIndex;
        this.callback = callback;
    }
}
