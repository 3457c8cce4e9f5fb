/*
 * Reaches CustomizationActivity as a user does, by + on the first row of the first tab of outlet
 * 1's menu, then taps option rows of its ExpandableListView and checks each option's selected
 * state, the price title of a toolbar menu item and what Add puts into the Cart. Crust is group 0
 * and Toppings group 1. Some tests change the server rule's data first, to add a group, a default,
 * a minimum or a third topping.
 */
package to.done.kolapasi.customization;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.CustomizationActivity;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.product.ProductPagerFragmentTest;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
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
 * Adyar's Margherita (₹199) customized: Crust is one of Regular (default, ₹0) or Thin (₹30),
 * Toppings up to two of Extra Cheese (₹40) and Olives (₹25).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCustomizationFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Taps the option as the user does, on the row that the list shows for it.
     */
    public static void tap(ExpandableListView list, int group, int child) {
        // The row comes from the adapter with no view to reuse and its option view is clicked, so
        // the row's own click listener runs, not the list's child-click callback.
        list.getExpandableListAdapter().getChildView(group, child, false, null, list)
                .findViewById(R.id.product_customization_child).performClick();
    }

    static Product option(ExpandableListView list, int group, int child) {
        // The adapter's child is the option's Product, whose isSelected follows the screen's
        // choices.
        return (Product) list.getExpandableListAdapter().getChild(group, child);
    }

    /**
     * The screen that + on Margherita opens from the menu.
     */
    public static <T extends Activity> T customize(Screens screens) throws Exception {
        Menu.load(1);
        ProductActivity menu = ProductPagerFragmentTest.open(screens, 1);
        ProductPagerFragmentTest.row(ProductPagerFragmentTest.tab(menu, 0), 0).findViewById(R.id.img_plus).performClick();
        return screens.next(menu);
    }

    @Test
    public void theChosenOptionsAreAddedInTheChosenQuantity() throws Exception {
        CustomizationActivity screen = customize(screens);
        ExpandableListView list = screen.findViewById(R.id.ex_lst_product_customization);
        assertEquals("Crust", ((Category) list.getExpandableListAdapter().getGroup(0)).getName());
        // Regular is selected from the start as the crust default.
        assertTrue(option(list, 0, 0).isSelected());

        tap(list, 0, 1);
        tap(list, 1, 0);
        // Crust takes one choice, so picking Thin drops Regular.
        assertFalse(option(list, 0, 0).isSelected());
        assertTrue(option(list, 0, 1).isSelected());
        assertTrue(option(list, 1, 0).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        // 199 + 30 for Thin + 40 for Extra Cheese = 269, shown with one decimal.
        assertEquals("₹269.0", ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update_cust_price).getTitle().toString());

        screen.findViewById(R.id.img_cart_plus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", ((TextView) screen.findViewById(R.id.tv_product_qty)).getText().toString());
        screen.findViewById(R.id.tv_add).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(2, Cart.getInstance().getProductsCount(1));
        // Two units at 269 each: 2 × 269 = 538.
        assertEquals(538.0, Cart.getInstance().getTotal(), 0);
        // The cart line carries both chosen options, Thin and Extra Cheese.
        assertEquals(2, Cart.getInstance().getFirstOrder().getProducts().get(0).getCustomizations().size());
    }

    private static String price(Activity screen) {
        // Idles first so the toolbar menu shows the price of the latest tap.
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_update_cust_price).getTitle().toString();
    }

    @Test
    public void thePriceFollowsTheChoicesAndTheDefaultsThatTheyBring() throws Exception {
        // No crust chosen at first; Extra Cheese brings a Dips group whose Cheese Dip (₹20) is a default.
        JsonObject data = server.data();
        data.getAsJsonArray("outlet_product_mapping").get(5).getAsJsonObject().addProperty("default_selected", 0);
        data.getAsJsonArray("categories").add(JsonParser.parseString("{'id': 8, 'name': 'Dips', 'display': '1', 'selection_min': 0, 'selection_max': 1, 'sr': 8}"));
        // The dip is a copy of the tenth product with a new id and name.
        JsonObject dip = data.getAsJsonArray("products").get(9).getAsJsonObject().deepCopy();
        dip.addProperty("id", 11);
        dip.addProperty("name", "Cheese Dip");
        data.getAsJsonArray("products").add(dip);
        data.getAsJsonArray("product_category_mapping").add(JsonParser.parseString("{'id': 13, 'product_id': 11, 'category_id': 8}"));
        data.getAsJsonArray("outlet_product_mapping").add(JsonParser.parseString(
                "{'id': 131, 'outlet_id': 1, 'product_id': 11, 'parent_outlet_product_id': 113, 'price': 20.0, 'sort_no': 1, 'default_selected': 1}"));
        CustomizationActivity screen = customize(screens);
        ExpandableListView list = screen.findViewById(R.id.ex_lst_product_customization);

        // Olives alone with no crust: 199 + 25 = 224.
        tap(list, 1, 1);
        assertEquals("₹224.0", price(screen));
        // A second tap unselects Olives, back to 199.
        tap(list, 1, 1);
        assertEquals("₹199.0", price(screen));
        // Extra Cheese adds 40 and brings the Dips group at index 2 with Cheese Dip selected by
        // default: 199 + 40 + 20 = 259.
        tap(list, 1, 0);
        assertEquals("Cheese Dip", option(list, 2, 0).getName());
        assertEquals("₹259.0", price(screen));
        // Unselecting Extra Cheese drops the dip it brought too, so the price is 199, not 219.
        tap(list, 1, 0);
        assertEquals("₹199.0", price(screen));
    }

    @Test
    public void aGroupTakesNoFewerThanItsMinimumNorMoreThanItsMaximum() throws Exception {
        server.data().getAsJsonArray("categories").get(5).getAsJsonObject().addProperty("selection_min", 1);
        // A copy of mapping entry 12 under parent 101, with a new id, gives Toppings a third
        // option, Jalapeno at index 2.
        JsonObject jalapeno = server.data().getAsJsonArray("outlet_product_mapping").get(12).getAsJsonObject().deepCopy();
        jalapeno.addProperty("id", 115);
        jalapeno.addProperty("parent_outlet_product_id", 101);
        server.data().getAsJsonArray("outlet_product_mapping").add(jalapeno);
        CustomizationActivity screen = customize(screens);
        ExpandableListView list = screen.findViewById(R.id.ex_lst_product_customization);
        MessageBar bar = new MessageBar(screen);

        // No topping fails the minimum of 1: a message and an empty cart.
        screen.findViewById(R.id.tv_add).performClick();
        Reply.await(() -> bar.texts().contains("Please add atleast 1 customization from Toppings."));
        assertEquals(0, Cart.getInstance().getOrdersCount());

        // With the minimum at 1, a second tap on the only selected topping leaves it selected.
        tap(list, 1, 0);
        tap(list, 1, 0);
        assertTrue(option(list, 1, 0).isSelected());
        // This tap changes nothing for the same reason; Olives then makes two, the maximum, so
        // Jalapeno is refused.
        tap(list, 1, 0);
        tap(list, 1, 1);
        tap(list, 1, 2);
        assertEquals("Jalapeno", option(list, 1, 2).getName());
        assertFalse(option(list, 1, 2).isSelected());
        screen.findViewById(R.id.tv_add).performClick();
        // With the group within its bounds, Add puts one unit in the cart.
        assertEquals(1, Cart.getInstance().getProductsCount(1));
    }
}
