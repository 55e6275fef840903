package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' account accessor (named b there), handed to getRemoteService.
 */
public interface b {
}
