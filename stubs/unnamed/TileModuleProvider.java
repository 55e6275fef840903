package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashSet;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for osmdroid's tile module provider: runs its TileLoader for queued tile requests on a
 * pool of the given number of threads, with at most queueSize requests waiting.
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

    /** Queues a request unless its tile is already queued. A full queue fails it at once. */
    public void loadTileAsync(final TileRequest request) {
        synchronized (queued) {
            if (!queued.add(request.tileIndex)) {
                return;
            }
        }
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    TileLoader loader = getTileLoader();
                    Drawable drawable = loader.loadTile(request.tileIndex);
                    if (drawable != null) {
                        loader.tileLoaded(request, drawable);
                    } else {
                        failed(request);
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            failed(request);
        }
    }

    private void failed(TileRequest request) {
        removeFromQueue(request.tileIndex);
        request.callback.onTileRequestFailed(request, null);
    }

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
