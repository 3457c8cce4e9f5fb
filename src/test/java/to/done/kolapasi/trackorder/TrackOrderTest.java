/*
 * Checks TrackOrderActivity, opened from the home screen's drawer or directly. Orders.place places
 * a Coke order for the stored number, and some tests add more orders by editing the server's
 * "orders" array. open waits for the list adapter, since orders arrive after the screen opens. The
 * refresh test counts fetches by listening for the local "intent_progress_dialog" broadcast with
 * the fetch message.
 */
package to.done.kolapasi.trackorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.TrackOrderActivity;
import to.done.kolapasi.history.OrderHistoryTest;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.Orders;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Track the orders of the stored mobile number, newest first, each with its status in its
 * colour and its lines and charges; the no-orders panel; a refresh asks again.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackOrderTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theOrdersShowTheirStatusesInTheirColours() throws Exception {
        // Four copies of the first order are added, with ids 2 to 5 and numbers number+1 to
        // number+4, each taking the next status in the array.
        long number = Orders.place("Coke");
        JsonArray orders = server.data().getAsJsonArray("orders");
        int[] statuses = {2, 3, 5, 99};
        for (int i = 0; i < statuses.length; i++) {
            // Each copy is a deep copy, so editing one leaves the first order and the other copies
            // unchanged.
            JsonObject later = orders.get(0).getAsJsonObject().deepCopy();
            later.addProperty("order_id", i + 2);
            later.addProperty("order_number", number + i + 1);
            later.addProperty("order_status_id", statuses[i]);
            orders.add(later);
        }
        OutletActivity home = screens.open(new Intent(RuntimeEnvironment.getApplication(), OutletActivity.class));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_track_your_order, 0);
        TrackOrderActivity track = screens.next(home);
        ListView list = (ListView) track.findViewById(R.id.lv_orders);
        // The adapter is set only once the orders have loaded.
        Reply.await(() -> list.getAdapter() != null);

        // 99 is no stored status: its order shows none.
        assertEquals("", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_order_status)).getText().toString());
        // Row i+1 is order number+3-i, which was made with status statuses[2-i]. For example, row
        // 1 is number+3 with status 5 and must read Rejected on md_red_400_trans, while row 4 is
        // the placed order itself.
        String[] shown = {"Rejected", "Dispatched", "Accepted", "Pending"};
        int[] colours = {R.color.md_red_400_trans, R.color.blue_trans, R.color.green_trans, R.color.yellow_trans};
        for (int i = 0; i < shown.length; i++) {
            View row = list.getAdapter().getView(i + 1, null, list);
            assertEquals("" + (number + 3 - i), ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
            // The expected colour is resolved from the resource against the activity, then
            // compared with the status bar's background.
            assertEquals(ContextCompat.getColor(track, colours[i]),
                    ((ColorDrawable) row.findViewById(R.id.ll_order_status).getBackground()).getColor());
        }
    }

    private ListView open() {
        TrackOrderActivity track = screens.open(new Intent(RuntimeEnvironment.getApplication(), TrackOrderActivity.class));
        ListView list = (ListView) track.findViewById(R.id.lv_orders);
        Reply.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void manyOrdersComeNewestFirst() throws Exception {
        OrderHistoryTest.addOrdersOutOfTurn(server, Orders.place("Coke"));
        ListView list = open();
        // Every adjacent pair must have a strictly larger order number first, so duplicate numbers
        // would also fail.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(((OrderHistory) list.getAdapter().getItem(i - 1)).getOrderNumber()
                    > ((OrderHistory) list.getAdapter().getItem(i)).getOrderNumber());
        }
    }

    @Test
    public void eachProductWithItsChoicesAndTheOneChargeAreListed() throws Exception {
        OrderHistoryTest.placeWithChoices(server);
        ListView list = open();
        // The first row's lines must match the lines OrderHistoryTest expects for the same order
        // with choices.
        assertEquals(OrderHistoryTest.LINES_WITH_CHOICES, OrderHistoryTest.lines(list.getAdapter().getView(0, null, list)));
    }

    @Test
    public void aRefreshAsksOnceForTheStoredNumberAndNotWithoutOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        List<String> asked = new ArrayList<>();
        // Only progress broadcasts with the last-order message are recorded, and each one counts
        // as one request for orders.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("Getting your last order...".equals(intent.getStringExtra("message"))) {
                    asked.add(intent.getStringExtra("message"));
                }
            }
        }, new IntentFilter("intent_progress_dialog"));
        screens.open(new Intent(app, TrackOrderActivity.class));
        // With no stored number, a refresh broadcast must not lead to any request.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("referesh_track_order"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, asked.size());

        Orders.place("Coke");
        TrackOrderActivity track = screens.open(new Intent(app, TrackOrderActivity.class));
        // The view is made again, as on a return from the back stack.
        Fragment fragment = track.getSupportFragmentManager().findFragmentByTag("track_order");
        track.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        track.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        asked.clear();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("referesh_track_order"));
        shadowOf(Looper.getMainLooper()).idle();
        // Even with a rebuilt view, one refresh must give exactly one request.
        assertEquals(1, asked.size());
    }

    @Test
    public void noStoredNumberOrNoOrdersShowTheNoOrdersPanel() {
        TrackOrderActivity track = screens.open(new Intent(RuntimeEnvironment.getApplication(), TrackOrderActivity.class));
        // A fresh screen with no stored number shows the no-orders panel and hides the list.
        assertEquals(View.VISIBLE, track.findViewById(R.id.rel_no_orders).getVisibility());
        assertEquals(View.GONE, track.findViewById(R.id.lv_orders).getVisibility());

        // A number with no orders is stored; a new screen must reach the panel once its empty
        // answer arrives, with the list still hidden.
        SharedPreferencesManager.writeString(track, "last_used_mobile", "9000000009");
        TrackOrderActivity none = screens.open(new Intent(track, TrackOrderActivity.class));
        Reply.await(() -> none.findViewById(R.id.rel_no_orders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv_orders).getVisibility());
    }
}
