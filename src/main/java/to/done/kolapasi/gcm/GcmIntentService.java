/*
 * Handles GCM messages passed on by GCMBroadcastReceiver. For a non-empty regular message it shows
 * a notification when the "msg" extra is present, and it stores the "msg" and "message" pair in
 * the database either way. It finishes every intent by completing the wakeful intent. The
 * notification opens OutletActivity with SplashActivity as its parent on the back stack, carrying
 * the title and text as extras.
 */
package to.done.kolapasi.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.SplashActivity;
import to.done.lib.database.DBManager;
import to.done.lib.utils.WordUtils;

public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;
    private static final String TAG = "GcmIntentService";
    private NotificationManager mNotificationManager;
    /**
     * Static, and drawn again for each notification; the value serves both as the PendingIntent
     * request code and as the notification id.
     */
    private static int requestCode = 0;
    private DBManager dbManager;


    public GcmIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) {

            // "gcm" is the message type GoogleCloudMessaging reports for a regular data message;
            // other types are ignored.
            if ("gcm".equals(messageType)) {
                if (extras.getString("msg") != null) {
                    sendNotification(extras.getString("msg"), extras.getString("message"));
                }
                dbManager=((DoneApp) getApplicationContext()).getDbManager();
                // Stored whether or not "msg" was present, so messages without a title still land
                // in the database.
                dbManager.insertGcmMsg(extras.getString("msg"),extras.getString("message"));
                Log.i(TAG, "Received: " + extras.toString());
            }
        }
        // Called on every path, including empty extras, so the wake lock taken when the receiver
        // started this service is always released.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * msgTitle comes from the "msg" extra and msg from the "message" extra.
     */
    private void sendNotification(String msgTitle, String msg) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(this, OutletActivity.class);
        notificationIntent.putExtra("arg_gcm_msg", msg)
                .putExtra("arg_gcm_title", msgTitle);

        // Construct a task stack
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        // Add the main Activity to the task stack as the parent
        stackBuilder.addParentStack(SplashActivity.class);
        // Push the content Intent onto the stack
        stackBuilder.addNextIntent(notificationIntent);

        // Get a PendingIntent containing the entire back stack
        requestCode = (int) (Math.random() * 100) + 0;
        // requestCode is a random value from 0 to 99, e.g. 0.457 gives 45. Different codes keep
        // the PendingIntents apart, since FLAG_UPDATE_CURRENT would otherwise rewrite the extras
        // of an earlier one with the same code.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT);

        // Title and expanded text are run through WordUtils.capitalizeFully, while the collapsed
        // line shows msg as received.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.app_icon)
                        .setContentTitle(WordUtils.capitalizeFully(msgTitle))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(WordUtils.capitalizeFully(msg)))
                        .setContentText(msg);

        // Auto-cancel removes the notification once it is tapped.
        mBuilder.setContentIntent(resultPendingIntent).setAutoCancel(true);
        // Using requestCode as the id keeps earlier notifications on screen unless two draws
        // happen to match.
        mNotificationManager.notify(requestCode, mBuilder.build());
    }
}
