package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' ConnectionResult (Play services do not run here): only the
 * code that the app compares with.
 */
public class ConnectionResult {
    public static final int SUCCESS = 0;
}
