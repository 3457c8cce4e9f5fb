/*
 * Tests the confirm screen, reached through AddressTest's checkout and proceedTomorrow helpers,
 * with the shared cart emptied before each test. Bill rows are read from the list, the total from
 * the window, and placed orders from the last entry of the server's orders array. Online payment
 * and the coupon payment type are switched on per test through ShadowFlags boolean resources,
 * which makes the place button show a payment chooser. MessageBar records shown messages, so
 * coupon and payment errors are awaited by their text or by their count.
 */
package to.done.kolapasi.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.OutletActivity;
import to.done.kolapasi.activities.ThankYouActivity;
import to.done.kolapasi.personaldetails.AddressTest;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asha reviews her bill for delivery (Margherita with extra cheese and a Coke,
 * ₹279 with a 5% packing charge), applies a coupon, orders cash on delivery or with Sodexo
 * coupons, and goes back to the outlets from the thank-you screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowFlags.class)
public class ConfirmOrderTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() {
        // The cart is a singleton that outlives a test, so it is emptied first; leftovers from an
        // earlier test would change the bill.
        Cart.getInstance().clearCart();
    }

    /**
     * Goes through checkout and the address screen, so the confirm screen gets its cart and user
     * as it would in use; screens.next returns the screen started from the address step.
     */
    private ConfirmOrderActvity confirm() throws Exception {
        Activity address = AddressTest.checkout(screens);
        AddressTest.proceedTomorrow(address);
        return screens.next(address);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String total(Activity confirm) {
        // The total sits outside the bill list, so it is found from the window's decor view.
        return text(confirm.getWindow().getDecorView(), R.id.tv_confirm_order_total_value);
    }

    private JsonObject lastOrder() {
        JsonArray orders = server.data().getAsJsonArray("orders");
        // The order just placed is taken to be the last element of the array.
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void theBillListsTheLinesChargesAndTotalAndTakesACoupon() throws Exception {
        ConfirmOrderActvity confirm = confirm();
        ListView bill = confirm.findViewById(R.id.lv_order_details);
        // populateItems puts the adapter's views into the list, so getChildAt reaches the header
        // (0), the two product rows and the footer (3).
        shadowOf(bill).populateItems();
        View header = bill.getChildAt(0);
        assertEquals("Asha", text(header, R.id.tv_user_name));
        assertEquals("4B, Lotus Apartments, 2nd Main Road, Near The Park", text(header, R.id.tv_address));
        assertEquals("Margherita", text(bill.getChildAt(1), R.id.tv_cart_product_name));
        assertEquals("Extra Cheese", text(bill.getChildAt(1), R.id.tv_cart_product_desc));
        assertEquals("₹239", text(bill.getChildAt(1), R.id.tv_cart_product_total_price));
        View footer = bill.getChildAt(3);
        // The 279 subtotal is the 239 Margherita line plus the Coke.
        assertEquals("₹279", text(footer, R.id.tv_subtotal));
        assertEquals("Packing Charge 5.0%", text(footer, R.id.tv_extra_charge_name));
        // 5% of the 279 subtotal is 13.95, so the total is 279 + 13.95 = 292.95.
        assertEquals(" (+) ₹13.95", text(footer, R.id.tv_value));
        assertEquals("₹ 292.95", total(confirm));

        MessageBar bar = new MessageBar(confirm);
        // Clicking with the field empty must only bring the prompt.
        Screens.click(confirm.findViewById(R.id.tv_redeem_coupon));
        Reply.await(() -> bar.texts().contains("Please enter a coupon code."));

        ((EditText) confirm.findViewById(R.id.edt_coupon_code)).setText("bogus");
        Screens.click(confirm.findViewById(R.id.tv_redeem_coupon));
        // The code is echoed upper-cased, and a refused code leaves the total as it was.
        Reply.await(() -> bar.texts().contains("The coupon code BOGUS is not valid"));
        assertEquals("₹ 292.95", total(confirm));

        ((EditText) confirm.findViewById(R.id.edt_coupon_code)).setText("Welcome10");
        Screens.click(confirm.findViewById(R.id.tv_redeem_coupon));
        // The saving is 10% of the 279 subtotal, 27.9, not of the charged 292.95; the new total is
        // 292.95 - 27.9 = 265.05.
        Reply.await(() -> bar.texts().contains("Coupon applied: you save Rs. 27.9"));
        View discount = footer.findViewById(R.id.ll_discounts);
        assertEquals("Discount", ((TextView) ((ViewGroup) discount).getChildAt(0)).getText().toString());
        assertEquals("WELCOME10", text(discount, R.id.tv_extra_charge_name));
        assertEquals(" (-) ₹27.9", text(discount, R.id.tv_value));
        assertEquals("₹ 265.05", total(confirm));

        // the screen made again, as after a rotation, shows the same bill
        assertEquals("₹ 265.05", total(screens.open(confirm.getIntent())));
    }

    @Test
    public void aRefusedCouponStopsTheOnlinePaymentWithItsMessageAndTheAddressStays() throws Exception {
        // Turns on the online payment flag, so the place button opens a payment chooser instead of
        // placing at once.
        ShadowFlags.set(R.bool.ccavenue, true);
        ConfirmOrderActvity confirm = confirm();
        MessageBar bar = new MessageBar(confirm);
        View place = confirm.findViewById(R.id.tv_place_order);
        ((EditText) confirm.findViewById(R.id.edt_coupon_code)).setText("bogus");
        Screens.click(confirm.findViewById(R.id.tv_redeem_coupon));
        // The first refusal is awaited by count, so the message from placing can be told apart as
        // the second.
        Reply.await(() -> bar.texts().size() == 1);

        Screens.click(place);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 is picked and confirmed; the place request then carries the refused coupon and
        // its message comes back.
        shadowOf(chooser.getListView()).performItemClick(1);
        Screens.click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        Reply.await(() -> bar.texts().size() == 2);
        assertEquals("The coupon code BOGUS is not valid", bar.texts().get(1));
        assertTrue(place.isEnabled());
        long address = Cart.getInstance().getUser().getAddress().getId();
        // After the failure the button is usable again, and the cart user's saved address still
        // has exactly one row in the database.
        assertEquals(1, DBManager.getDatabaseHelper().getAddressDao().queryForEq("id", address).size());
    }

    @Test
    public void cashOnDeliveryPlacesTheOrderAndShowsItsNumber() throws Exception {
        ConfirmOrderActvity confirm = confirm();
        // With no payment flags on, a single click places the order and opens the thank-you
        // screen.
        Screens.click(confirm.findViewById(R.id.tv_place_order));
        ThankYouActivity thanks = screens.next(confirm);

        JsonObject order = lastOrder();
        assertEquals("COD", order.get("payment_method").getAsString());
        // The amount sent is the full 292.95 including the packing charge, compared within 0.001
        // as doubles.
        assertEquals(292.95, order.get("total_amount").getAsDouble(), 0.001);
        long number = order.get("order_number").getAsLong();
        assertEquals(number, thanks.getIntent().getLongExtra("order_number", 0));
        assertEquals("Your order number : " + number, text(thanks.getWindow().getDecorView(), R.id.tv_order_number));
    }

    @Test
    public void withSodexoOnThePaymentTypeMustBeChosen() throws Exception {
        ShadowFlags.set(R.bool.sodexo, true);
        ConfirmOrderActvity confirm = confirm();
        MessageBar bar = new MessageBar(confirm);
        View place = confirm.findViewById(R.id.tv_place_order);

        Screens.click(place);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with nothing picked must ask for a type and leave the button enabled.
        Screens.click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        Reply.await(() -> bar.texts().contains("Please select payment type"));
        assertTrue(place.isEnabled());

        Screens.click(place);
        chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Two payment types are offered; item 1 is the coupon payment, which the order's comments
        // mark.
        assertEquals(2, chooser.getListView().getCount());
        shadowOf(chooser.getListView()).performItemClick(1);
        Screens.click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        screens.next(confirm);
        JsonObject order = lastOrder();
        assertEquals("sodexo", order.get("payment_method").getAsString());
        assertTrue(order.get("comments").getAsString().contains("[Sodexo Coupons]"));
    }

    @Test
    public void theThankYouScreenLeadsBackToTheOutletsWithAnEmptyCart() {
        Cart cart = Cart.getInstance();
        // An order and a user are put in the cart so that clearing it when leaving can be checked.
        cart.getOrders().put(1L, new Order(1, 1));
        cart.setUser(new User());
        ThankYouActivity thanks = screens.open(new Intent(RuntimeEnvironment.getApplication(), ThankYouActivity.class)
                .putExtra("order_number", 1001L));
        assertEquals("Your order number : 1001", text(thanks.getWindow().getDecorView(), R.id.tv_order_number));

        Screens.click(thanks.findViewById(R.id.tv_goto_outlet));
        Intent outlets = shadowOf(thanks).getNextStartedActivity();
        assertEquals(OutletActivity.class.getName(), outlets.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever other flags the intent has,
        // so the outlets start as a fresh task.
        int task = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(task, outlets.getFlags() & task);
        assertTrue(thanks.isFinishing());
        assertEquals(0, cart.getOrdersCount());
        assertEquals(null, cart.getUser());
    }
}
