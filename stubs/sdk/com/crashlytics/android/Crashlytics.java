/*
 * Stand-in for the Crashlytics crash-reporting SDK, which no registry serves and whose service
 * is not rebuilt: start() is the one member the app calls, and it reports nothing.
 */
package com.crashlytics.android;

import android.content.Context;

public final class Crashlytics {

    public static void start(Context context) {
    }
}
