package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for osmdroid's tile module provider: a pool of the given number of loader threads, with
 * at most queueSize requests waiting, and the tile indexes queued.
 */
public abstract class TileModuleProvider {
    public final ThreadPoolExecutor executor;
    /** Tile indexes requested and not yet loaded or failed. */
    public final HashSet<Long> queued = new HashSet<>();

    public TileModuleProvider(int threads, int queueSize) {
        executor = new ThreadPoolExecutor(threads, threads, 10L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueSize));
        executor.allowCoreThreadTimeOut(true);
    }

    public abstract int getMaximumZoomLevel();

    public abstract int getMinimumZoomLevel();

    public abstract void setTileSource(TileSource source);

    public abstract String getName();

    public abstract TileLoader getTileLoader();

    public abstract boolean getUsesDataConnection();

    public void removeFromQueue(long tileIndex) {
        synchronized (queued) {
            queued.remove(tileIndex);
        }
    }

    /** Stops the loader threads and forgets queued requests. */
    public void detach() {
        executor.shutdownNow();
        synchronized (queued) {
            queued.clear();
        }
    }

    public abstract class TileLoader {
        /** Runs on a pool thread; null when the tile could not be had. */
        public abstract Drawable loadTile(long tileIndex);

        /** Called on the pool thread with the drawable loadTile gave. */
        public abstract void tileLoaded(TileRequest request, Drawable drawable);
    }
}
