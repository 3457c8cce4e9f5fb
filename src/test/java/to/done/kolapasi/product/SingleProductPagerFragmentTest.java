/*
 * With the show_single_product_on_screen flag on, a tap in the category list opens
 * SingleProductActivity, whose ViewPager holds one page per product. pages builds that screen's
 * intent directly for outlet 1. The last test counts the pager adapter's change notices across a
 * pause and resume, a filter broadcast and destruction.
 */
package to.done.kolapasi.product;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.kolapasi.activities.SingleProductActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.testsupport.Menu;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * With show_single_product_on_screen a category opens its products one per page.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleProductPagerFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void aCategoryOpensOneProductPerPageWhosePlusFillsTheCart() throws Exception {
        ShadowFlags.set(R.bool.show_single_product_on_screen, true);
        // The cart is a process-wide singleton, and this test does not use the menu's open helper,
        // so it clears the cart itself.
        Cart.getInstance().clearCart();
        Menu.load(1);
        ProductCategoryActivity categories = screens.open(new Intent(RuntimeEnvironment.getApplication(), ProductCategoryActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar"));
        // Tapping the first category starts the pager screen, which screens.next picks up from the
        // started intent.
        shadowOf((ListView) categories.findViewById(R.id.lv_category)).performItemClick(0);
        SingleProductActivity pages = screens.next(categories);

        ViewPager pager = pages.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // Page 1, the second product, is built into a throwaway FrameLayout without scrolling the
        // pager.
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(pages), 1);
        assertEquals("Farmhouse", ((TextView) page.findViewById(R.id.tv_product_name)).getText().toString());
        page.findViewById(R.id.img_plus).performClick();
        assertEquals(1, Cart.getInstance().getProductsCount(1));
        // The bottom bar's quantity follows the cart on the same screen.
        assertEquals("1", ((TextView) pages.findViewById(R.id.tv_bottom_bar_total_quantity)).getText().toString());
    }

    /**
     * get_child_category is always true in this intent.
     */
    private static Intent pages(long categoryId) {
        return new Intent(RuntimeEnvironment.getApplication(), SingleProductActivity.class).putExtra("outlet_id", 1L)
                .putExtra("outlet_name", "Pizza Corner Adyar").putExtra("category_id", categoryId).putExtra("get_child_category", true);
    }

    @Test
    public void aCategoryWithoutSubcategoriesShowsItsOwnProducts() throws Exception {
        Menu.load(1);
        SingleProductActivity pages = screens.open(pages(2));
        // Category 2 has no subcategories, yet its own two products still get a page each.
        assertEquals(2, ((ViewPager) pages.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void pagesAreRedrawnOnceWhileShownAndNoLongerWhenClosed() throws Exception {
        Cart.getInstance().clearCart();
        Menu.load(1);
        ActivityController<SingleProductActivity> screen = Robolectric.buildActivity(SingleProductActivity.class, pages(1)).setup();
        int[] redraws = {0};
        ((ViewPager) screen.get().findViewById(R.id.view_pager)).getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // After a pause and resume, one broadcast while shown must give exactly one redraw.
        screen.pause().resume();
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcast(new Intent("filter_products_type_price"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once destroyed, neither a further broadcast nor a cart change may redraw, so the count
        // must stay at 1.
        screen.pause().stop().destroy();
        LocalBroadcastManager.getInstance(screen.get()).sendBroadcast(new Intent("filter_products_type_price"));
        Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, 1, Menu.product(1, "Coke"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, redraws[0]);
    }
}
