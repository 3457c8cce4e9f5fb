/*
 * Stand-in for Google Play services' availability check (not served by any registry): the push
 * service is not rebuilt, so its stand-in always answers as an available service.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
