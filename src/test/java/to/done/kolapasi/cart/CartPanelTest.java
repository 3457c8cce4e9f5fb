/*
 * Opens ProductActivity for outlet 1 with its menu loaded, puts products straight into the Cart
 * singleton through addToCart, and reads the cart panel: each line's name, option, price and
 * quantity, the total, the order message and whether checkout is enabled. The cart outlives each
 * test, so setUp empties it and clears the last used mobile first. Prices worked below: Margherita
 * ₹199 plus a ₹40 option, and Coke ₹40.
 */
package to.done.kolapasi.cart;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.UserDetailsActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.testsupport.Menu;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cart panel of Adyar's menu (minimum ₹100, open all day).
 */
@RunWith(RobolectricTestRunner.class)
public class CartPanelTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * The instance the screen's panel shows, so products added here appear there.
     */
    private final Cart cart = Cart.getInstance();

    @Before
    public void setUp() {
        cart.clearCart();
        SharedPreferencesManager.writeString(RuntimeEnvironment.getApplication(), "last_used_mobile", null);
    }

    private ProductActivity openMenu() throws Exception {
        // Loaded before the screen opens, so Menu.product can find outlet 1's products by name.
        Menu.load(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar");
        return screens.open(intent);
    }

    private void add(String name) {
        Product product = Menu.product(1, name);
        if (name.equals("Margherita")) {
            // Only Margherita is given an option, priced at 40.0.
            product.setCustomizations(Collections.singletonList(new Customization(113L, 8L, 101L, 40.0)));
        }
        // The same product added again raises one line's quantity, as the Coke line shows, rather
        // than making a second line.
        cart.addToCart(Constants.COMPANY_ID_INT, 1, product);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theCartShowsItsLinesAndTotalAndCheckoutTakesTheNote() throws Exception {
        ProductActivity activity = openMenu();
        add("Margherita");
        add("Coke");
        add("Coke");

        ListView lines = activity.findViewById(R.id.cart_list);
        shadowOf(lines).populateItems();
        View pizza = lines.getChildAt(0);
        assertEquals("Margherita", text(pizza, R.id.tv_cart_product_name));
        assertEquals("Extra Cheese", text(pizza, R.id.tv_cart_product_desc));
        // 199 for the pizza plus 40 for its option.
        assertEquals("₹239", text(pizza, R.id.tv_cart_product_price));
        assertEquals("2", text(lines.getChildAt(1), R.id.tv_cart_product_qty));
        // 239 + 2 × 40 for two Cokes = 319.
        assertEquals("₹319", text(activity.findViewById(android.R.id.content), R.id.tv_cart_total));

        lines.getChildAt(1).findViewById(R.id.tv_cart_minus).performClick();
        // One Coke fewer: 319 − 40 = 279.
        assertEquals("₹279", text(activity.findViewById(android.R.id.content), R.id.tv_cart_total));

        ((TextView) activity.findViewById(R.id.tv_order_comments)).setText("no onions");
        View checkout = activity.findViewById(R.id.tv_checkout);
        assertTrue(checkout.isEnabled());
        checkout.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("outlet_id", 0));
        // Checkout copies the comment field into the first order's note.
        assertEquals("no onions", cart.getFirstOrder().getOrderNote());
    }

    @Test
    public void aCartEmptiedAndFilledAgainShowsItsLines() throws Exception {
        ProductActivity activity = openMenu();
        add("Coke");
        ListView lines = activity.findViewById(R.id.cart_list);
        shadowOf(lines).populateItems();
        // Minus on the only line takes its quantity from 1 to 0, which empties the cart and hides
        // the list; adding again must show it.
        lines.getChildAt(0).findViewById(R.id.tv_cart_minus).performClick();
        assertEquals(View.GONE, lines.getVisibility());
        add("Coke");
        assertEquals(View.VISIBLE, lines.getVisibility());
    }

    @Test
    public void checkoutWaitsForTheMinimumAndForTheOutletToOpen() throws Exception {
        ProductActivity activity = openMenu();
        MessageBar bar = new MessageBar(activity);
        add("Coke");

        // One Coke is ₹40, below the ₹100 minimum, so the message shows and checkout is off.
        TextView message = activity.findViewById(R.id.tv_order_msg);
        String minimum = "Minimum order amount for this outlet is ₹100. Please add more items to the cart.";
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(minimum, message.getText().toString());
        assertFalse(activity.findViewById(R.id.tv_checkout).isEnabled());
        // Quick checkout only repeats the minimum in the message bar and starts nothing.
        activity.findViewById(R.id.quick_checkout).performClick();
        Reply.await(() -> bar.texts().contains(minimum));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // The outlet opens two hours from now for a minute only.
        JsonObject timing = server.data().getAsJsonArray("outlet_timing").get(0).getAsJsonObject();
        // At 23:xx this gives (23 + 2) % 24 = 1, so 01:00:00; the modulo keeps the hour within 0
        // to 23.
        timing.addProperty("open_time", String.format("%02d:00:00", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 2) % 24));
        timing.addProperty("duration", "+1 minutes");
        // The cart is emptied and the menu reopened so the changed timing is read.
        cart.clearCart();
        activity = openMenu();
        add("Margherita");
        message = activity.findViewById(R.id.tv_order_msg);
        // Margherita with its option is ₹239, above the minimum, so the closed outlet alone keeps
        // checkout off.
        assertEquals("Sorry, the outlet is closed but you can pre-order", message.getText().toString());
        assertFalse(activity.findViewById(R.id.tv_checkout).isEnabled());
    }

    @Test
    public void backWithAFullCartAsksBeforeEmptyingIt() throws Exception {
        ProductActivity activity = openMenu();
        add("Coke");

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button keeps both the screen and its cart.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(1, cart.getProductsCount(1));

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button empties the cart and finishes the screen.
        assertTrue(activity.isFinishing());
        assertEquals(0, cart.getOrdersCount());
    }
}
