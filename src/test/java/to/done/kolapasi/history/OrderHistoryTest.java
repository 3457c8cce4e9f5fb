/*
 * Checks the order history screen against orders placed through the test server. Each test places
 * orders with Orders.place, sometimes edits the server's JSON data, opens the screen and waits
 * with Reply.await for state that arrives from network replies before asserting. open() waits for
 * outlet 2 to reach the database. list() waits for the list to be visible with an adapter, and
 * row() builds rows straight from that adapter. The value stored under last_used_mobile decides
 * whether history loads at once or waits for a typed number. The public static helpers build order
 * data and expected lines that the tests here compare against.
 */
package to.done.kolapasi.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.OrderHistoryActivity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.server.DoneServer;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Orders;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The order history of the stored mobile number or of one typed in, newest first, each order with
 * its lines and charges, and the no-orders panel; reorder a past order into the confirm screen, or
 * the message of a closed or unknown outlet.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    private final DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();

    /**
     * Tests that press reorder come through here rather than screens.open, so the outlet lookup
     * does not run against an empty outlet table.
     */
    private OrderHistoryActivity open() {
        OrderHistoryActivity history = screens.open(new Intent(app, OrderHistoryActivity.class));
        // the screen reloads the outlets first, which reorder looks up
        Reply.await(() -> app.getDbManager().getOutlet(2) != null);
        return history;
    }

    private static ListView list(OrderHistoryActivity history) {
        ListView list = (ListView) history.findViewById(R.id.lv_order_history);
        // The list is filled from a reply, so the test polls until it is both shown and backed by
        // an adapter; reading earlier would find no rows or a null adapter.
        Reply.await(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
        return list;
    }

    private static View row(ListView list, int position) {
        // Passing no recycled view makes the adapter build a fresh row, so rows can be read even
        // when the list has not been laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theHistoryOfTheStoredNumberListsTheNewestOrderFirst() throws Exception {
        // place returns the order number, and the later order gets the larger one, which is why it
        // must come first in the list.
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
        // Clearing the stored number makes the screen ask for one, so the phone field and the
        // no-orders panel are both shown.
        SharedPreferencesManager.writeString(app, "last_used_mobile", null);
        MessageBar bar = new MessageBar(app);
        OrderHistoryActivity history = open();
        View field = history.findViewById(R.id.float_edt_phone_no);
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.rel_no_orders).getVisibility());

        ((EditText) history.findViewById(R.id.edt_phone_no)).setText(Orders.PHONE);
        // Only the text is set, with no button click, so the screen must react to the text change;
        // the field then hides and no message bar text appears.
        assertEquals(1, list(history).getAdapter().getCount());
        assertEquals(View.GONE, history.findViewById(R.id.rel_no_orders).getVisibility());
        assertEquals(View.GONE, field.getVisibility());
        assertTrue(bar.texts().isEmpty());
    }

    @Test
    public void aNumberWithoutOrdersGetsTheNoOrdersPanel() {
        // A number that placed no orders, so the history reply is empty.
        SharedPreferencesManager.writeString(app, "last_used_mobile", "9000000009");
        OrderHistoryActivity history = open();
        // The panel is awaited rather than asserted, since it appears only after the empty reply
        // is handled.
        Reply.await(() -> history.findViewById(R.id.rel_no_orders).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, history.findViewById(R.id.lv_order_history).getVisibility());
    }

    /**
     * Adds 40 copies of the first stored order, numbered after it out of turn.
     */
    public static void addOrdersOutOfTurn(ServerRule server, long number) {
        JsonArray orders = server.data().getAsJsonArray("orders");
        for (int i = 1; i <= 40; i++) {
            // deepCopy gives each copy its own object; adding one shared object would leave every
            // copy with the last number written.
            JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
            // Ids 2 to 41, so each copy is a distinct order.
            copy.addProperty("order_id", i + 1);
            // Multiplication and % bind before +, so the offset is (7·i) mod 41. Since 41 is
            // prime, i from 1 to 40 hits each offset 1 to 40 exactly once, e.g. i=1 gives +7 and
            // i=6 gives 42 mod 41 = +1. That makes 41 distinct numbers stored out of order.
            copy.addProperty("order_number", number + i * 7 % 41);
            orders.add(copy);
        }
    }

    @Test
    public void manyOrdersComeNewestFirst() throws Exception {
        // The placed order's number is the base that the 40 copies are numbered after.
        addOrdersOutOfTurn(server, Orders.place("Coke"));
        ListView list = list(open());
        // Each adjacent pair must be strictly decreasing, which puts the whole list newest first
        // and would also fail on a repeated number.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            assertTrue(((OrderHistory) list.getAdapter().getItem(i - 1)).getOrderNumber()
                    > ((OrderHistory) list.getAdapter().getItem(i)).getOrderNumber());
        }
    }

    /**
     * Places an order of two Margheritas that share their Extra Cheese but not their crust, a
     * Farmhouse and a Chicken Tikka Pizza that carry the same one choice, and a Coke with Olives
     * listed twice; the packing charge is its one extra charge.
     */
    public static void placeWithChoices(ServerRule server) throws Exception {
        Orders.place("Margherita", "Margherita", "Farmhouse", "Chicken Tikka Pizza", "Coke");
        // Reads the products of the first stored order; they are edited in place so that the
        // history reply carries the choices.
        JsonArray products = server.data().getAsJsonArray("orders").get(0).getAsJsonObject().getAsJsonArray("products");
        // Row i holds the option ids for product i. Ids start at 111, so names[id - 111] maps 111
        // to the first name, e.g. {112, 113} gives Thin Crust then Extra Cheese. The repeated 114
        // gives the last product the same choice twice.
        int[][] choices = {{111, 113}, {112, 113}, {113}, {113}, {114, 114}};
        String[] names = {"Regular Crust", "Thin Crust", "Extra Cheese", "Olives"};
        for (int i = 0; i < choices.length; i++) {
            JsonArray chosen = new JsonArray();
            for (int id : choices[i]) {
                JsonObject choice = new JsonObject();
                choice.addProperty("outlet_product_id", id);
                choice.addProperty("name", names[id - 111]);
                choice.addProperty("price", 0);
                chosen.add(choice);
            }
            // Products are matched by index, so this relies on place storing them in the order
            // they were given.
            products.get(i).getAsJsonObject().add("customizations", chosen);
        }
    }

    /**
     * The texts of an order row's lines: its products with their choices, then its charges.
     */
    public static List<String> lines(View row) {
        List<String> lines = new ArrayList<>();
        // Product rows and charge rows share one container; a child without a product name view is
        // read as a charge row from its charge name instead.
        ViewGroup details = (ViewGroup) row.findViewById(R.id.ll_product_details);
        for (int i = 0; i < details.getChildCount(); i++) {
            TextView name = (TextView) details.getChildAt(i).findViewById(R.id.tv_product_name);
            lines.add((name != null ? name : (TextView) details.getChildAt(i).findViewById(R.id.tv_extra_charge_name)).getText().toString());
        }
        return lines;
    }

    /**
     * What lines() is expected to return for placeWithChoices: each product with its choices in
     * brackets in stored order, duplicates kept as in Coke's, then the single charge.
     */
    public static final List<String> LINES_WITH_CHOICES = Arrays.asList("Margherita(Regular Crust, Extra Cheese)",
            "Margherita(Thin Crust, Extra Cheese)", "Farmhouse(Extra Cheese)", "Chicken Tikka Pizza(Extra Cheese)",
            "Coke(Olives, Olives)", "Packing Charge 5.0%");

    @Test
    public void eachProductWithItsChoicesAndTheOneChargeAreListed() throws Exception {
        placeWithChoices(server);
        assertEquals(LINES_WITH_CHOICES, lines(row(list(open()), 0)));
    }

    @Test
    public void leavingBeforeTheOutletsComeIsNoCrash() {
        SharedPreferencesManager.writeString(app, "last_used_mobile", null);
        // Collects hide broadcasts; one arriving shows the outlets reply was handled after the
        // screen was already destroyed.
        List<Intent> hidden = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // An absent extra reads as 0 too, so any progress broadcast without a nonzero
                // value counts as a hide.
                if (intent.getIntExtra("custom_progress_dialog", 0) == 0) {
                    hidden.add(intent);
                }
            }
        }, new IntentFilter("intent_progress_dialog"));
        // The stand-in answers while it holds its own lock, so nothing comes before the screen is
        // gone.
        synchronized (DoneServer.start()) {
            // The whole lifecycle, through destroy, runs while the server's lock is held, so its
            // reply can only be handled once the activity is gone; the test passes if that
            // handling does not throw.
            Robolectric.buildActivity(OrderHistoryActivity.class).setup().pause().stop().destroy();
        }
        // the outlets' answer hides the progress bar
        Reply.await(() -> !hidden.isEmpty());
    }

    @Test
    public void aReorderOpensTheConfirmScreenWithTheOldItems() throws Exception {
        Orders.place("Margherita", "Coke");
        OrderHistoryActivity history = open();
        // The reorder link of the only row; the click should finish history and start confirm with
        // the outlet's id and name.
        row(list(history), 0).findViewById(R.id.tv_reorder).performClick();
        ConfirmOrderActvity confirm = screens.next(history);

        assertTrue(history.isFinishing());
        assertEquals(1L, confirm.getIntent().getLongExtra("outlet_id", 0));
        assertEquals("Pizza Corner Adyar", confirm.getIntent().getStringExtra("outlet_name"));
        // Two distinct products for outlet 1 show the old items were put back in the cart, with
        // delivery as the chosen type.
        assertEquals(2, Cart.getInstance().getProductsWithoutDuplicate(1).size());
        assertEquals("Deliver", Cart.getInstance().getDeliveryType());
    }

    /**
     * Each call opens a new history screen, so a second call sees the server data as changed since
     * the first.
     */
    private MessageBar reorder() {
        OrderHistoryActivity history = open();
        // The bar is attached before the click so that it records the message shown in answer to
        // it.
        MessageBar bar = new MessageBar(history);
        row(list(history), 0).findViewById(R.id.tv_reorder).performClick();
        return bar;
    }

    @Test
    public void aClosedOrUnknownOutletTakesNoReorder() throws Exception {
        Orders.place("Coke");
        // An empty days array for the first timing entry leaves the outlet with no open day, which
        // the reorder reports as closed with a pre-order offer.
        server.data().getAsJsonArray("outlet_timing").get(0).getAsJsonObject().add("days", new JsonArray());
        MessageBar closed = reorder();
        Reply.await(() -> closed.texts().contains("Sorry, the outlet is closed but you can pre-order"));

        // With the outlet gone from the server data, the next screen's outlet reload no longer
        // lists it, and the reorder is refused with a different message.
        server.data().getAsJsonArray("outlets").remove(0);
        MessageBar unknown = reorder();
        Reply.await(() -> unknown.texts().contains("Sorry, the outlet is not available for order now"));
    }
}
