/*
 * Default handler for uncaught exceptions, installed by every activity as it is created. It logs
 * the throwable, opens CrashActivity in a fresh task (whose Restart goes back to the splash) and
 * ends the crashed process.
 */
package to.done.kolapasi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import to.done.kolapasi.activities.CrashActivity;
import to.done.lib.utils.Toolbox;

public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = GlobalExceptionHandler.class.getSimpleName();
    private final Activity activity;

    public GlobalExceptionHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Toolbox.LOG(TAG, Log.getStackTraceString(throwable));
        Intent intent = new Intent(activity, CrashActivity.class);
        // NEW_TASK with CLEAR_TASK drops every screen of the crashed task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
