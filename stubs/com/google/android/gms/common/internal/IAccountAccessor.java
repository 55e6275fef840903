package com.google.android.gms.common.internal;

/**
 * Stand-in for Play services' account accessor, handed to getRemoteService.
 */
public interface IAccountAccessor {
}
