package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map options (Google Maps can't be had here): the three switches that
 * the app's map options carry.
 */
public final class GoogleMapOptions {
    public boolean liteMode, zoomControlsEnabled, compassEnabled;
}
