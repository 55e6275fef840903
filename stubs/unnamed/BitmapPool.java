package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayDeque;

/**
 * Stand-in for osmdroid's bitmap pool: keeps the mutable bitmaps of tile drawables handed back,
 * up to MAX_SIZE, for reuse.
 */
public final class BitmapPool {
    public static final BitmapPool instance = new BitmapPool();
    public static final int MAX_SIZE = 32;

    public final ArrayDeque<Bitmap> bitmaps = new ArrayDeque<>();

    public final void returnDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && bitmap.isMutable() && !bitmap.isRecycled()) {
                synchronized (bitmaps) {
                    if (bitmaps.size() < MAX_SIZE) {
                        bitmaps.add(bitmap);
                    }
                }
            }
        }
    }
}
