/*
 * Stand-in for Google Play services' ConnectionResult (not served by any registry): the one
 * constant the app compares with.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
