package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for osmdroid's tile request callback: told when a request has ended.
 */
public interface TileRequestCallback {
    void onTileRequestFailed(TileRequest request, Drawable drawable);
}
