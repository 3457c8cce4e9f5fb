package to.done.lib.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one private preferences file. The write helpers save at once in
 * memory and on disk in the background; an editor handed out is committed by its caller.
 */
public class SharedPreferencesManager {

    private static final String PREFS_NAME = "done_prefs";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getSharedPreferencesEditor(Context context) {
        return getSharedPreferences(context).edit();
    }

    public static void writeString(Context context, String key, String value) {
        getSharedPreferencesEditor(context).putString(key, value).apply();
    }

    public static void writeBoolean(Context context, String key, boolean value) {
        getSharedPreferencesEditor(context).putBoolean(key, value).apply();
    }

    public static void writeLong(Context context, String key, long value) {
        getSharedPreferencesEditor(context).putLong(key, value).apply();
    }
}
