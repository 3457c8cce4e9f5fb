package to.done.lib.utils;

import android.content.Context;

/**
 * Reports which screen the user opened. No analytics service is on this build, so the view is
 * only logged.
 */
public class GoogleAnalyticsManager {

    private static final String TAG = GoogleAnalyticsManager.class.getSimpleName();

    public static void sendScreenView(Context context, String screenName) {
        Toolbox.LOG(TAG, "screen view: " + screenName);
    }
}
