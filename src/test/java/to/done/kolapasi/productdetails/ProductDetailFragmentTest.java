/*
 * With show_product_details on, the customize helper from ProductCustomizationFragmentTest opens
 * Margherita's detail screen with its choice groups. Add is refused until the Crust group has a
 * choice, then adds the product and closes the screen.
 */
package to.done.kolapasi.productdetails;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductDetailActivity;
import to.done.lib.cart.Cart;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static to.done.kolapasi.customization.ProductCustomizationFragmentTest.customize;
import static to.done.kolapasi.customization.ProductCustomizationFragmentTest.tap;

/**
 * With show_product_details: Margherita's choices on the product's detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theProductIsAddedOnceEachGroupHasItsMinimum() throws Exception {
        ShadowFlags.set(R.bool.show_product_details, true);
        ProductDetailActivity screen = customize(screens);
        ExpandableListView list = screen.findViewById(R.id.ex_lst_product_customization);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        // The Crust group's view is passed as convertView for group 1, which must rebind it to
        // read "Toppings".
        View crust = groups.getGroupView(0, false, null, list);
        assertEquals("Toppings", ((TextView) groups.getGroupView(1, false, crust, list)).getText().toString());
        MessageBar bar = new MessageBar(screen);
        // Add with no crust chosen shows a message and leaves the cart without orders.
        screen.findViewById(R.id.tv_add).performClick();
        Reply.await(() -> bar.texts().contains("Please add atleast 1 customization from Crust."));
        assertEquals(0, Cart.getInstance().getOrdersCount());

        // Choosing child 1 of group 0 meets the minimum; Add then finishes the screen, with a cart
        // total of 229.0.
        tap(list, 0, 1);
        screen.findViewById(R.id.tv_add).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(229.0, Cart.getInstance().getTotal(), 0);
    }
}
