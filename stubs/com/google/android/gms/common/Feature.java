package com.google.android.gms.common;

/**
 * Stand-in for Play services' Feature: an optional feature a client can report as available.
 */
public final class Feature {
}
