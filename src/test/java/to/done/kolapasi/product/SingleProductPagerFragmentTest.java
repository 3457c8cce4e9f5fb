package to.done.kolapasi.product;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.kolapasi.activities.SingleProductActivity;
import to.done.lib.cart.Cart;
import to.done.testsupport.Menu;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J11: with show_single_product_on_screen a category opens its products one per page.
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
        Cart.getInstance().clearCart();
        Menu.load(1);
        ProductCategoryActivity categories = screens.open(new Intent(RuntimeEnvironment.getApplication(), ProductCategoryActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar"));
        shadowOf((ListView) categories.findViewById(R.id.lv_category)).performItemClick(0);
        SingleProductActivity pages = screens.next(categories);

        ViewPager pager = pages.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View page = (View) pager.getAdapter().instantiateItem(new FrameLayout(pages), 1);
        assertEquals("Farmhouse", ((TextView) page.findViewById(R.id.tv_product_name)).getText().toString());
        page.findViewById(R.id.img_plus).performClick();
        assertEquals(1, Cart.getInstance().getProductsCount(1));
        assertEquals("1", ((TextView) pages.findViewById(R.id.tv_bottom_bar_total_quantity)).getText().toString());
    }
}
