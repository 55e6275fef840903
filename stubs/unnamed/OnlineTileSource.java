package unnamed;

import java.util.concurrent.Semaphore;

/**
 * Stand-in for osmdroid's online tile source: tile URLs are baseUrl + zoom/x/y + extension. A
 * tile index packs zoom << 58 | x << 29 | y. semaphore, when not null, caps concurrent downloads.
 */
public class OnlineTileSource extends BaseTileSource {
    public final String baseUrl;
    public final String extension;
    public final Semaphore semaphore;

    public OnlineTileSource(int minZoomLevel, int maxZoomLevel, String baseUrl, String extension, int maxDownloads) {
        super(minZoomLevel, maxZoomLevel);
        this.baseUrl = baseUrl;
        this.extension = extension;
        this.semaphore = maxDownloads > 0 ? new Semaphore(maxDownloads, true) : null;
    }

    public String getTileUrl(long tileIndex) {
        long mask = (1L << 29) - 1;
        return baseUrl + (tileIndex >>> 58) + "/" + ((tileIndex >>> 29) & mask) + "/" + (tileIndex & mask) + extension;
    }
}
