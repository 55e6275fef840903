package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for osmdroid's tile downloader: GETs the tile URL, decodes the image into a drawable
 * and hands that to the writer. Null when the request, its status or the decoding fails.
 */
public class TileDownloader {
    public static final int MAX_REDIRECTS = 3;

    /** redirects counts the redirects already followed to reach url. */
    public Drawable downloadTile(long tileIndex, int redirects, String url, TileWriter writer, OnlineTileSource source) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Redirects are followed here, so one from http to https is followed too.
            connection.setInstanceFollowRedirects(false);
            int status = connection.getResponseCode();
            String location = connection.getHeaderField("Location");
            if (status >= 300 && status < 400 && location != null && redirects < MAX_REDIRECTS) {
                return downloadTile(tileIndex, redirects + 1, new URL(new URL(url), location).toString(), writer, source);
            }
            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }
            Bitmap bitmap;
            try (InputStream in = connection.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap == null) {
                return null;
            }
            Drawable drawable = new BitmapDrawable(null, bitmap);
            if (writer != null) {
                writer.saveTile(source, tileIndex, drawable);
            }
            return drawable;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
