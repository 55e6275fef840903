package unnamed;

/**
 * Stand-in for osmdroid's tile source type: what a tile provider is set to draw from.
 */
public interface TileSource {
}
