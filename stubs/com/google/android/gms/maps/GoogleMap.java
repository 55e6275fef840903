/*
 * Unlike the Maps SDK's GoogleMap, which has no public constructor and moves only through camera
 * updates, this one is built directly, exposes its state as fields, changes it through plain
 * setters and clamps zoom to 0 through 21.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.Locale;

/**
 * Stand-in for a Google map (a renderer that can't be had here): it keeps the centre, zoom and
 * map type and shows them as text, with zoom controls (view id 1) in a RelativeLayout.
 */
public final class GoogleMap {
    public double latitude, longitude;
    public float zoom;
    public int mapType = 1;
    public final RelativeLayout view;
    public final TextView label;

    public GoogleMap(Context context, GoogleMapOptions options) {
        view = new RelativeLayout(context);
        view.setBackgroundColor(Color.rgb(232, 245, 233));
        label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setGravity(Gravity.CENTER);
        view.addView(label, new RelativeLayout.LayoutParams(-1, -1));
        if (options.zoomControlsEnabled) {
            ZoomControls zoomControls = new ZoomControls(context);
            zoomControls.setId(1);
            zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setZoom(zoom + 1);
                }
            });
            zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setZoom(zoom - 1);
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            view.addView(zoomControls, params);
        }
        show();
    }

    public final void setCenter(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        show();
    }

    public final void setZoom(float zoom) {
        this.zoom = Math.max(0, Math.min(21, zoom));
        show();
    }

    public final void setMapType(int mapType) {
        this.mapType = mapType;
        show();
    }

    public final void show() {
        label.setText(String.format(Locale.US, "Google map, type %d\n%.6f, %.6f\nzoom %.0f",
                mapType, latitude, longitude, zoom));
    }
}
