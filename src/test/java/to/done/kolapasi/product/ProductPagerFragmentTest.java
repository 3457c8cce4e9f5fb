package to.done.kolapasi.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.CustomizationActivity;
import to.done.kolapasi.activities.ProductActivity;
import to.done.lib.cart.Cart;
import to.done.testsupport.Menu;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J10 and J14: Adyar's menu by category tabs, and its + and − buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductPagerFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void setUp() throws Exception {
        Menu.load(1);
    }

    /**
     * The menu as the home screen leaves it: no filter and an empty cart (both are process-wide).
     */
    public static ProductActivity open(Screens screens, long categoryId) {
        ProductFilterBean.getInstance().clearFilter();
        Cart.getInstance().clearCart();
        return screens.open(new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Kolapasi Adyar")
                .putExtra("category_id", categoryId).putExtra("get_child_category", categoryId != 0));
    }

    public static ProductFragment tab(ProductActivity activity, int position) {
        for (Fragment page : activity.getSupportFragmentManager().findFragmentByTag("products").getChildFragmentManager().getFragments()) {
            if (page.getArguments().getInt("position") == position) {
                return (ProductFragment) page;
            }
        }
        throw new AssertionError("No tab " + position);
    }

    /**
     * The row of a tab's list, below the list's header.
     */
    public static View row(ProductFragment tab, int index) {
        ListView list = tab.lvProduct;
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCategoryIsATabOfItsProductsWithPricesAndMarks() {
        ProductActivity activity = open(screens, 1);
        ViewPager pager = activity.findViewById(R.id.vp_products);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Veg Pizza", pager.getAdapter().getPageTitle(0));
        assertEquals("Non-veg Pizza", pager.getAdapter().getPageTitle(1));

        View margherita = row(tab(activity, 0), 0);
        assertEquals("Margherita", text(margherita, R.id.tv_product_name));
        assertEquals("₹199", text(margherita, R.id.tv_product_price));
        assertEquals(R.drawable.img_veg, shadowOf(((ImageView) margherita.findViewById(R.id.img_pa_veg)).getDrawable()).getCreatedFromResId());
        assertEquals("₹249", text(row(tab(activity, 0), 1), R.id.tv_product_price));
        View tikka = row(tab(activity, 1), 0);
        assertEquals("Chicken Tikka Pizza", text(tikka, R.id.tv_product_name));
        assertEquals(R.drawable.img_nonveg, shadowOf(((ImageView) tikka.findViewById(R.id.img_pa_veg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCategoryWithoutProductsSaysSo() {
        ProductActivity activity = open(screens, 0);
        ViewPager pager = activity.findViewById(R.id.vp_products);
        assertEquals("Pizza", pager.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, tab(activity, 0).tvNoProducts.getVisibility());
        assertEquals(View.GONE, tab(activity, 1).tvNoProducts.getVisibility());
        assertEquals("Coke", text(row(tab(activity, 1), 0), R.id.tv_product_name));
    }

    @Test
    public void plusAndMinusChangeTheCartAndACustomizedProductOpensItsChoices() {
        ProductActivity activity = open(screens, 1);
        ProductFragment veg = tab(activity, 0);
        row(veg, 1).findViewById(R.id.img_plus).performClick();
        row(veg, 1).findViewById(R.id.img_plus).performClick();
        assertEquals("2", text(row(veg, 1), R.id.tv_product_qty));
        assertEquals("2", text(activity.findViewById(android.R.id.content), R.id.tv_bottom_bar_total_quantity));
        assertEquals("₹498", text(activity.findViewById(android.R.id.content), R.id.tv_bottom_bar_total_cost));
        row(veg, 1).findViewById(R.id.img_minus).performClick();
        assertEquals("1", text(row(veg, 1), R.id.tv_product_qty));
        assertEquals(1, Cart.getInstance().getProductsCount(1));

        MessageBar bar = new MessageBar(activity);
        row(veg, 0).findViewById(R.id.img_minus).performClick();
        Reply.await(() -> bar.texts().contains("You have added customization for this product. Please remove it from cart."));
        row(veg, 0).findViewById(R.id.img_plus).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("outlet_product_id", 0));
        assertEquals(1, Cart.getInstance().getProductsCount(1));
    }
}
