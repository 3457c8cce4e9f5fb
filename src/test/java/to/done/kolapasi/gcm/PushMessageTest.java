/*
 * Drives the app's push path under Robolectric. push() sends the receive broadcast, idles the main
 * looper so the receiver runs, captures the service it starts and runs that service by hand;
 * notifications() then reads what the notification manager holds. The first test follows the
 * notification's content intent to the home screen. It looks among shown dialogs for the
 * title-cased message, then opens promotions from the navigation menu and reads the raw text in
 * the last row. The second test recreates the database helper so promotions start empty, then
 * pushes a message without a title and expects it stored but not notified.
 */
package to.done.kolapasi.gcm;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.PromotionsActivity;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A push message, sent as the push service would send it, is stored and notified, and the
 * notification opens the home screen with the message. Promotions list the stored messages, or
 * say there are none.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * The Robolectric application cast to the app class, so tests can reach its database manager
     * directly.
     */
    private final DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();

    /**
     * The push service's broadcast to the app's receiver, and the service that the receiver starts.
     */
    private void push(Intent message) {
        // The receive action plus the app's package as category is what a push broadcast carries,
        // so the receiver registered for it is the one that gets it.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        // Broadcasts are delivered on the main looper; until it is idled the receiver has not run
        // and no service start can be found.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        // The receiver's only checked effect is this service start; asserting the class makes a
        // wrong target fail here rather than later in handleIntent.
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is built from the
        // captured intent and its handler runs synchronously; stored messages and notifications
        // exist once this returns.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aPushMessageIsNotifiedShownOnTheHomeScreenAndKeptInPromotions() {
        // msg is the title and message the body; both appear title-cased in the notification and
        // dialog, e.g. weekend offer becomes Weekend Offer.
        push(new Intent().putExtra("msg", "weekend offer").putExtra("message", "two pizzas for the price of one"));
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Weekend Offer", shadowOf(notification).getContentTitle().toString());

        // The pending intent can hold a stack of intents; the last one is the screen on top, so
        // that is the one opened.
        Intent[] opened = shadowOf(notification.contentIntent).getSavedIntents();
        OutletActivity home = screens.open(opened[opened.length - 1]);
        boolean shown = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs without a message view are skipped before text() casts their views, since
            // text() reads a view that must exist; the title id is the appcompat alert title.
            shown |= dialog.findViewById(android.R.id.message) != null
                    && text(dialog, android.support.v7.appcompat.R.id.alertTitle).equals("Weekend Offer")
                    && text(dialog, android.R.id.message).equals("Two Pizzas For The Price Of One");
        }
        assertTrue(shown);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_promotions, 0);
        PromotionsActivity promotions = screens.next(home);
        ListView list = (ListView) promotions.findViewById(R.id.lv_promotion);
        // The newest message is expected as the last row, and here the body keeps its original
        // lower case, unlike in the dialog.
        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("two pizzas for the price of one", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void promotionsSayThereAreNoneAndAMessageWithoutTitleIsKeptUnnotified() {
        // Releasing and refreshing the helper before opening promotions, which is then expected to
        // show its empty panel and hide the list.
        app.getDbManager().releaseHelper();
        app.getDbManager().refreshHelper(app);
        PromotionsActivity empty = screens.open(new Intent(app, PromotionsActivity.class));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_no_notification).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.lv_promotion).getVisibility());

        // No msg extra means no title: the message must still be stored, one row below, yet
        // produce no notification.
        push(new Intent().putExtra("message", "open till midnight"));
        assertTrue(notifications().isEmpty());
        // A new promotions screen is opened because the earlier one loaded its list before the
        // push.
        PromotionsActivity promotions = screens.open(new Intent(app, PromotionsActivity.class));
        assertEquals(View.GONE, promotions.findViewById(R.id.tv_no_notification).getVisibility());
        assertEquals(1, ((ListView) promotions.findViewById(R.id.lv_promotion)).getAdapter().getCount());
    }
}
