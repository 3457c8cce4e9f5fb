package to.done.kolapasi.trackorder;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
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

import to.done.kolapasi.R;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.TrackOrderActivity;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.Orders;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;

/**
 * J28: track the orders of the stored mobile number, newest first, each with its status in its
 * colour; the no-orders panel.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackOrderTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theOrdersShowTheirStatusesInTheirColours() throws Exception {
        long number = Orders.place("Coke");
        JsonArray orders = server.data().getAsJsonArray("orders");
        int[] statuses = {2, 3, 5};
        for (int i = 0; i < statuses.length; i++) {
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
        Reply.await(() -> list.getAdapter() != null);

        String[] shown = {"Rejected", "Dispatched", "Accepted", "Pending"};
        int[] colours = {R.color.md_red_400_trans, R.color.blue_trans, R.color.green_trans, R.color.yellow_trans};
        for (int i = 0; i < shown.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("" + (number + 3 - i), ((TextView) row.findViewById(R.id.tv_order_no)).getText().toString());
            assertEquals(shown[i], ((TextView) row.findViewById(R.id.tv_order_status)).getText().toString());
            assertEquals(ContextCompat.getColor(track, colours[i]),
                    ((ColorDrawable) row.findViewById(R.id.ll_order_status).getBackground()).getColor());
        }
    }

    @Test
    public void noStoredNumberOrNoOrdersShowTheNoOrdersPanel() {
        TrackOrderActivity track = screens.open(new Intent(RuntimeEnvironment.getApplication(), TrackOrderActivity.class));
        assertEquals(View.VISIBLE, track.findViewById(R.id.rel_no_orders).getVisibility());
        assertEquals(View.GONE, track.findViewById(R.id.lv_orders).getVisibility());

        SharedPreferencesManager.writeString(track, "last_used_mobile", "9000000009");
        TrackOrderActivity none = screens.open(new Intent(track, TrackOrderActivity.class));
        Reply.await(() -> none.findViewById(R.id.rel_no_orders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.lv_orders).getVisibility());
    }
}
