/*
 * Wraps Android runtime permission handling for a single Activity. A caller first uses
 * checkPermission; if it is not granted, showAgainPermissionRequest decides whether to explain
 * first with showRequestDailog, whose Grant button calls requestPermision, or to request right
 * away. The grant results that come back with the request code can be passed to
 * isPermissionGranted. On denial, showDailogWhenPermissionNotGranted explains the loss and can
 * open another activity, finish this one, or both.
 */
package to.done.lib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

public class AppPermission {

    public static final String RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
    public static final String READ_SMS = Manifest.permission.READ_SMS;
    public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
    public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;

    /**
     * Request codes travel through requestPermision to the activity's permission-result callback,
     * so the callback can tell which request is answering; the values must stay distinct.
     */
    public static final int REQUEST_PERMISSION_PHONE_STATE = 1;
    public static final int REQUEST_PERMISSION_LOCATION = 2;
    public static final int REQUEST_PERMISSION_RECIEVE_SMS = 3;
    public static final int REQUEST_PERMISSION_CALL_PHONE = 4;

    /**
     * The single activity every method shares: the context for checks and dialogs, the target of
     * permission requests, and the activity that starts the next screen or is finished.
     */
    Activity activity;

    public AppPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when the user has denied the permission before without choosing to stop being asked;
     * false on the very first request or after a permanent denial.
     */
    public boolean showAgainPermissionRequest(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public void requestPermision(String[] permission, int permissionRequestCode) {
        ActivityCompat.requestPermissions(activity, permission, permissionRequestCode);
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so the only way to close it
     * is Grant. That button re-requests just this one permission under the given code. The dialog
     * is already shown when the builder is returned.
     */
    public AlertDialog.Builder showRequestDailog(final String permission, int theme, final int permissionRequestCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        builder.setMessage(getMessageToShowForRequest(permission));
        builder.setCancelable(false);
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestPermision(new String[]{permission}, permissionRequestCode);
            }
        });
        builder.show();
        return builder;
    }

    /**
     * The case labels compile because the fields above are compile-time constants. A permission
     * not listed here yields an empty message, and a null permission throws NullPointerException
     * at the switch.
     */
    public String getMessageToShowForRequest(String permission) {
        String message = "";

        switch (permission) {
            case ACCESS_FINE_LOCATION:
                message = "We request you to grant gps permission for better performance";
                break;
            case ACCESS_COARSE_LOCATION:
                message = "We request you to grant gps permission for better performance";
                break;

            case READ_PHONE_STATE:
                message = "We request you to grant app permission for further proceed.";
                break;

            case READ_SMS:
                message = "We request you to grant message permission to read OTP.";
                break;
            case RECEIVE_SMS:
                message = "We request you to grant message permission to read OTP.";
                break;

            case READ_EXTERNAL_STORAGE:
                message = "We request you to grant storage permission to save data.";
                break;
            case WRITE_EXTERNAL_STORAGE:
                message = "We request you to grant storage permission to save data.";
                break;

            case CALL_PHONE:
                message = "We request you to grant call phone permission to make a call.";
                break;
        }

        return message;
    }

    /**
     * Uses the same mapping as the request texts but for the denial message; an unlisted
     * permission again gives an empty string.
     */
    public String getMessageToShowOnCancel(String permission) {
        String message = "";

        switch (permission) {
            case ACCESS_FINE_LOCATION:
                message = "The app will not able to use gps.";
                break;
            case ACCESS_COARSE_LOCATION:
                message = "The app will not able to use gps.";
                break;

            case READ_PHONE_STATE:
                message = "Sorry we cant proceed until you grant this permission.";
                break;

            case READ_SMS:
                message = "The app will not able to read OTP message.";
                break;
            case RECEIVE_SMS:
                message = "The app will not able to read OTP message.";
                break;

            case READ_EXTERNAL_STORAGE:
                message = "Sorry we cant proceed until you grant this permission.";
                break;
            case WRITE_EXTERNAL_STORAGE:
                message = "Sorry we cant proceed until you grant this permission.";
                break;

            case CALL_PHONE:
                message = "Sorry we cant proceed until you grant this permission.";
                break;
        }

        return message;
    }

    public AlertDialog.Builder showDailogWhenPermissionNotGranted(final String[] permission, int theme, final boolean finishActivity, final Class<? extends Activity> activityToOpen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme);
        // Only the first permission in the array chooses the message, so an empty array throws
        // ArrayIndexOutOfBoundsException before the dialog is built.
        builder.setMessage(getMessageToShowOnCancel(permission[0]));
        builder.setCancelable(false);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The next activity is started before this one finishes. For example, with
                // finishActivity true and a target class given, the target replaces the current
                // screen; with false and null, the button only closes the dialog.
                if (activityToOpen != null) {
                    Intent intent = new Intent(activity, activityToOpen);
                    activity.startActivity(intent);
                }

                if (finishActivity) {
                    activity.finish();
                }
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Only the first result is checked, which matches requests made for one permission. An empty
     * array, which Android delivers when the request is interrupted, counts as not granted.
     */
    public boolean isPermissionGranted(int[] grantResults) {
        return (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

}
