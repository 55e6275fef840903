package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Scope: an access scope a client can ask for.
 */
public final class Scope {
}
