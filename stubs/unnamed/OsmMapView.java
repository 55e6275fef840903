package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import org.osmdroid.util.GeoPoint;

import java.util.Locale;

/**
 * Stand-in for osmdroid's map view (a renderer that can't be had here): shows its centre and zoom
 * as text and pans when dragged, a 256-pixel world at zoom 0.
 */
public final class OsmMapView extends TextView {
    public double latitude, longitude;
    public int zoom;
    public float lastX, lastY;
    public final OsmMapController controller = new OsmMapController(this);

    public OsmMapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(227, 242, 253));
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
        show();
    }

    public final GeoPoint getMapCenter() {
        return new GeoPoint(latitude, longitude);
    }

    public final int getZoomLevel() {
        return zoom;
    }

    public final OsmMapController getController() {
        return controller;
    }

    public final void setZoom(int zoom) {
        this.zoom = Math.max(0, Math.min(19, zoom));
        show();
    }

    public final void show() {
        setText(String.format(Locale.US, "OpenStreetMap\n%.6f, %.6f\nzoom %d", latitude, longitude, zoom));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Pans a fixed 360/256 ≈ 1.41 degrees per dp of drag at zoom 0, halving per zoom step,
            // at all latitudes; osmdroid's Mercator map moves latitude less per pixel away from
            // the equator.
            double degreesPerPixel = 360.0 / (256 * Math.pow(2, zoom) * getResources().getDisplayMetrics().density);
            latitude = Math.max(-85, Math.min(85, latitude + (event.getY() - lastY) * degreesPerPixel));
            longitude = ((longitude - (event.getX() - lastX) * degreesPerPixel) % 360 + 540) % 360 - 180;
            show();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
