package to.done.kolapasi.history;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.OrderHistoryActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Orders;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J26: the order history of the stored mobile number or of one typed in, newest first, and the
 * no-orders panel. J27: reorder a past order into the confirm screen, or the message of a closed
 * or unknown outlet.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    private final DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();

    private OrderHistoryActivity open() {
        OrderHistoryActivity history = screens.open(new Intent(app, OrderHistoryActivity.class));
        // the screen reloads the outlets first, which reorder looks up
        Reply.await(() -> app.getDbManager().getOutlet(2) != null);
        return history;
    }

    private static ListView list(OrderHistoryActivity history) {
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        Reply.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryOfTheStoredNumberListsTheNewestOrderFirst() throws Exception {
        long first = Orders.place("Margherita", "Coke");
        long second = Orders.place("Farmhouse");
        OutletActivity home = screens.open(new Intent(app, OutletActivity.class));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_history, 0);
        OrderHistoryActivity history = screens.next(home);

        ListView list = list(history);
        assertEquals(2, list.getAdapter().getCount());
        View newest = row(list, 0);
        assertEquals("" + second, text(newest, R.id.tv_order_no));
        assertEquals("Farmhouse", text(newest, R.id.tv_product_name));
        assertEquals("Pizza Corner Adyar", text(newest, R.id.tv_outlet_name));
        assertEquals("" + first, text(row(list, 1), R.id.tv_order_no));
    }

    @Test
    public void aTypedNumberShowsItsOrders() throws Exception {
        Orders.place("Coke");
        SharedPreferencesManager.writeString(app, "last_used_mobile", null);
        MessageBar bar = new MessageBar(app);
        OrderHistoryActivity history = open();
        View field = history.findViewById(R.id.float_edt_phone_no);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.rel_no_orders).getVisibility());

        ((EditText) history.findViewById(R.id.edt_phone_no)).setText(Orders.PHONE);
        assertEquals(1, list(history).getAdapter().getCount());
        assertEquals(View.GONE, history.findViewById(R.id.rel_no_orders).getVisibility());
        assertEquals(View.GONE, field.getVisibility());
        assertTrue(bar.texts().isEmpty());
    }

    @Test
    public void aNumberWithoutOrdersGetsTheNoOrdersPanel() {
        SharedPreferencesManager.writeString(app, "last_used_mobile", "9000000009");
        OrderHistoryActivity history = open();
        Reply.await(() -> history.findViewById(R.id.rel_no_orders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.lv_order_history).getVisibility());
    }

    @Test
    public void aReorderOpensTheConfirmScreenWithTheOldItems() throws Exception {
        Orders.place("Margherita", "Coke");
        OrderHistoryActivity history = open();
        row(list(history), 0).findViewById(R.id.tv_reorder).performClick();
        ConfirmOrderActvity confirm = screens.next(history);

        assertTrue(history.isFinishing());
        assertEquals(1L, confirm.getIntent().getLongExtra("outlet_id", 0));
        assertEquals("Pizza Corner Adyar", confirm.getIntent().getStringExtra("outlet_name"));
        assertEquals(2, Cart.getInstance().getProductsWithoutDuplicate(1).size());
        assertEquals("Deliver", Cart.getInstance().getDeliveryType());
    }

    private MessageBar reorder() {
        OrderHistoryActivity history = open();
        MessageBar bar = new MessageBar(history);
        row(list(history), 0).findViewById(R.id.tv_reorder).performClick();
        return bar;
    }

    @Test
    public void aClosedOrUnknownOutletTakesNoReorder() throws Exception {
        Orders.place("Coke");
        server.data().getAsJsonArray("outlet_timing").get(0).getAsJsonObject().add("days", new JsonArray());
        MessageBar closed = reorder();
        Reply.await(() -> closed.texts().contains("Sorry, the outlet is closed but you can pre-order"));

        server.data().getAsJsonArray("outlets").remove(0);
        MessageBar unknown = reorder();
        Reply.await(() -> unknown.texts().contains("Sorry, the outlet is not available for order now"));
    }
}
