/*
 * Loads map tiles over the network for an online tile source and backs off per URL after failures.
 * The provider keeps the current source in an atomic reference that setTileSource can swap at any
 * time. On each call the inner loader reads that reference, consults the network check and builds
 * the tile URL. It then downloads through TileDownloader while holding the source's semaphore,
 * passing the TileWriter along. Failed URLs are recorded in DownloadFailures with a RetryDelay, so
 * later requests for the same URL are skipped until the delay passes, and a success clears the
 * record.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.Objects;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public final class DownloadingTileProvider extends TileModuleProvider {
    /**
     * Holds the source only when it is an OnlineTileSource. Any other source, or none, is stored
     * as null, which makes every loadTile call return null and the zoom limits fall back to
     * defaults.
     */
    public final AtomicReference<OnlineTileSource> tileSource = new AtomicReference<>();
    public final DownloadingTileProvider.DownloadTileLoader tileLoader = new DownloadingTileProvider.DownloadTileLoader();
    public final NetworkAvailabilityCheck networkCheck;
    public final DownloadFailures failures = new DownloadFailures();
    public final TileWriter tileWriter;
    public TileDownloader downloader = new TileDownloader();

    public DownloadingTileProvider(TileSource source, TileWriter tileWriter, NetworkAvailabilityCheck networkCheck) {
        // Worker thread count and queue size for the base provider come from the shared
        // configuration.
        super(Util.getConfiguration().downloadThreads, Util.getConfiguration().downloadQueueSize);
        this.tileWriter = tileWriter;
        this.networkCheck = networkCheck;
        if (source instanceof OnlineTileSource) {
            this.tileSource.set((OnlineTileSource) source);
        } else {
            this.tileSource.set(null);
        }

    }

    @Override
    public final void detach() {
        super.detach();
        // The writer is notified only after the base provider has finished detaching.
        TileWriter writer = this.tileWriter;
        if (writer != null) {
            writer.onDetach();
        }

    }

    @Override
    public final int getMaximumZoomLevel() {
        BaseTileSource source = this.tileSource.get();
        // Without an online source the upper bound is the global ZoomLimits.maxZoom, and the lower
        // bound below is 0.
        return source != null ? source.maxZoomLevel : ZoomLimits.maxZoom;
    }

    @Override
    public final int getMinimumZoomLevel() {
        BaseTileSource source = this.tileSource.get();
        return source != null ? source.minZoomLevel : 0;
    }

    @Override
    public final void setTileSource(TileSource source) {
        if (source instanceof OnlineTileSource) {
            this.tileSource.set((OnlineTileSource) source);
        } else {
            this.tileSource.set(null);
        }

    }

    @Override
    public final String getName() {
        return "downloader";
    }

    @Override
    public final TileModuleProvider.TileLoader getTileLoader() {
        return this.tileLoader;
    }

    @Override
    public final boolean getUsesDataConnection() {
        return true;
    }

    public final class DownloadTileLoader extends TileModuleProvider.TileLoader {
        public DownloadTileLoader() {
            super();
        }

        @Override
        public final Drawable loadTile(long tileIndex) {
            OnlineTileSource source = DownloadingTileProvider.this.tileSource.get();
            if (source == null) {
                return null;
            } else if (DownloadingTileProvider.this.networkCheck != null && !((NetworkAvailabilityChecker) DownloadingTileProvider.this.networkCheck).isNetworkAvailable()) {
                Objects.requireNonNull(Util.getConfiguration());
                return null;
            } else {
                String url = source.getTileUrl(tileIndex);
                // A null or empty URL from the source means there is nothing to fetch for this
                // index.
                if (TextUtils.isEmpty(url)) {
                    return null;
                }
                DownloadFailures failures = DownloadingTileProvider.this.failures;
                // nanoTime divided by 1,000,000 gives milliseconds, the unit nextAttemptTime is
                // compared in. For example, a nextAttemptTime of 5000 skips this URL until the
                // clock reads at least 5000 ms.
                RetryDelay delay;
                // Every access to the failure map synchronizes on the map itself, because loaders
                // on several worker threads share it.
                synchronized (failures.entries) {
                    delay = failures.entries.get(url);
                }
                // Skip the tile while its last failure is still within the retry delay.
                if (delay != null && System.nanoTime() / 1000000L < delay.nextAttemptTime) {
                    return null;
                }
                // The source is read again because setTileSource may have replaced it since the
                // URL was built; a source cleared in between leaves drawable null.
                OnlineTileSource currentSource = DownloadingTileProvider.this.tileSource.get();
                Drawable drawable = null;
                download: {
                    if (currentSource != null) {
                        try {
                            // The source's semaphore, when it has one, caps how many downloads run
                            // against it at once. The permit is released in the finally block even
                            // if downloadTile throws.
                            Semaphore semaphore = currentSource.semaphore;
                            if (semaphore != null) {
                                semaphore.acquire();
                            }
                        } catch (InterruptedException e) {
                            // An interrupted wait skips the download and leaves drawable null, so
                            // it is counted as a failure below.
                            break download;
                        }

                        try {
                            drawable = DownloadingTileProvider.this.downloader.downloadTile(tileIndex, 0, url, DownloadingTileProvider.this.tileWriter, currentSource);
                        } finally {
                            Semaphore semaphore = currentSource.semaphore;
                            if (semaphore != null) {
                                semaphore.release();
                            }

                        }
                    }
                }

                // Any null result (a failed download, an interrupt or a cleared source) advances
                // the back-off. The first failure for a URL creates a RetryDelay from the default
                // delays, and later failures call next() on the existing entry.
                if (drawable == null) {
                    RetryDelay existing;
                    synchronized (failures.entries) {
                        existing = failures.entries.get(url);
                    }
                    if (existing == null) {
                        RetryDelay created = new RetryDelay(DownloadFailures.defaultDelays);
                        synchronized (failures.entries) {
                            failures.entries.put(url, created);
                        }
                    } else {
                        existing.next();
                    }
                } else {
                    // A successful download drops the URL's failure record, so the next request is
                    // not delayed.
                    synchronized (failures.entries) {
                        failures.entries.remove(url);
                    }
                }

                return drawable;
            }
        }

        @Override
        public final void tileLoaded(TileRequest request, Drawable drawable) {
            // Frees the tile's slot in the queue and hands the drawable back to the shared
            // BitmapPool.
            DownloadingTileProvider.this.removeFromQueue(request.tileIndex);
            request.callback.onTileRequestFailed(request, null);
            BitmapPool.instance.returnDrawable(drawable);
        }
    }
}
