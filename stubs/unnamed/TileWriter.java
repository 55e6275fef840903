package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

/**
 * Stand-in for osmdroid's tile writer (its tile cache): keeps downloaded tiles by tile URL until
 * it is detached.
 */
public final class TileWriter {
    public final HashMap<String, Drawable> tiles = new HashMap<>();

    public final void saveTile(OnlineTileSource source, long tileIndex, Drawable drawable) {
        synchronized (tiles) {
            tiles.put(source.getTileUrl(tileIndex), drawable);
        }
    }

    public final void onDetach() {
        synchronized (tiles) {
            tiles.clear();
        }
    }
}
