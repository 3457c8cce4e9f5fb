/*
 * Exercises ProductActivity's tabbed menu for outlet 1 and its display flags. open builds the
 * launch intent after clearing the process-wide filter and cart singletons. tab finds a page among
 * the child fragments of the "products" fragment by its position argument, and row inflates a list
 * row below the header. Flag tests set booleans with ShadowFlags before opening a screen. Tests
 * that edit server data call Menu.load(1) again after setUp's load. Other test classes reuse open,
 * tab and row.
 */
package to.done.kolapasi.product;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.flaviofaria.kenburnsview.KenBurnsView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


import to.done.kolapasi.R;
import to.done.kolapasi.activities.CustomizationActivity;
import to.done.kolapasi.activities.ProductActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.ui.HeaderGridView;
import to.done.testsupport.Menu;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adyar's menu by category tabs, and its + and − buttons; the display flags' variants (photos,
 * stock, grid, order-only button, Ken Burns header, promo banner).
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
        return screens.open(intent(categoryId));
    }

    /**
     * Both singletons outlive screens and tests, so a filter or cart left by an earlier test would
     * change the lists and counts asserted here.
     */
    private static Intent intent(long categoryId) {
        ProductFilterBean.getInstance().clearFilter();
        Cart.getInstance().clearCart();
        // get_child_category is true for any nonzero category, so category 0 is opened without it.
        return new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Pizza Corner Adyar")
                .putExtra("category_id", categoryId).putExtra("get_child_category", categoryId != 0);
    }

    /**
     * Every child fragment must carry arguments with a "position" int. When none matches, the
     * AssertionError names the position so the failure is readable.
     */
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
        // Passing no convertView makes the adapter build a fresh row from its current data; the
        // header count is added because the adapter's positions include the header.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    /**
     * The view with that id must be a TextView, or the cast fails.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachCategoryIsATabOfItsProductsWithPricesAndMarks() {
        ProductActivity activity = open(screens, 1);
        ViewPager pager = activity.findViewById(R.id.vp_products);
        // Category 1 of outlet 1 opens as two tabs, one per subcategory.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Veg Pizza", pager.getAdapter().getPageTitle(0));
        assertEquals("Non-veg Pizza", pager.getAdapter().getPageTitle(1));

        View margherita = row(tab(activity, 0), 0);
        assertEquals("Margherita", text(margherita, R.id.tv_product_name));
        assertEquals("₹199", text(margherita, R.id.tv_product_price));
        // getCreatedFromResId shows which drawable resource the mark was loaded from.
        assertEquals(R.drawable.img_veg, shadowOf(((ImageView) margherita.findViewById(R.id.img_pa_veg)).getDrawable()).getCreatedFromResId());
        assertEquals("₹249", text(row(tab(activity, 0), 1), R.id.tv_product_price));
        View tikka = row(tab(activity, 1), 0);
        assertEquals("Chicken Tikka Pizza", text(tikka, R.id.tv_product_name));
        assertEquals(R.drawable.img_nonveg, shadowOf(((ImageView) tikka.findViewById(R.id.img_pa_veg)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCategoryWithoutProductsSaysSo() {
        // In category 0 the first tab, Pizza, has no products and shows its label, while the
        // second lists Coke.
        ProductActivity activity = open(screens, 0);
        ViewPager pager = activity.findViewById(R.id.vp_products);
        assertEquals("Pizza", pager.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, tab(activity, 0).tvNoProducts.getVisibility());
        assertEquals(View.GONE, tab(activity, 1).tvNoProducts.getVisibility());
        assertEquals("Coke", text(row(tab(activity, 1), 0), R.id.tv_product_name));
    }

    @Test
    public void aCategoryWithoutSubcategoriesOpensWithoutTabs() {
        // Category 2 has no subcategories, so the pager has no pages at all.
        assertEquals(0, ((ViewPager) open(screens, 2).findViewById(R.id.vp_products)).getAdapter().getCount());
    }

    @Test
    public void aPausedMenuLeavesFiltersAndCartChangesAlone() {
        // Built with an ActivityController rather than Screens, so the test can pause, stop and
        // destroy the screen by hand.
        ActivityController<ProductActivity> menu = Robolectric.buildActivity(ProductActivity.class, intent(1)).setup();
        // A one-element array lets the anonymous observer count onChanged calls.
        int[] redraws = {0};
        tab(menu.get(), 0).lvProduct.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        // While paused, a filter-clear broadcast and a cart change are sent and the looper is
        // drained; the list adapter must not report any change through stop and destroy.
        menu.pause();
        LocalBroadcastManager.getInstance(menu.get()).sendBroadcast(new Intent("filter_products_clear"));
        Cart.getInstance().addToCart(Constants.COMPANY_ID_INT, 1, Menu.product(1, "Farmhouse"));
        shadowOf(Looper.getMainLooper()).idle();
        menu.stop().destroy();
        assertEquals(0, redraws[0]);
    }

    @Test
    public void plusAndMinusChangeTheCartAndACustomizedProductOpensItsChoices() {
        ProductActivity activity = open(screens, 1);
        ProductFragment veg = tab(activity, 0);
        row(veg, 1).findViewById(R.id.img_plus).performClick();
        row(veg, 1).findViewById(R.id.img_plus).performClick();
        // Two taps on Farmhouse's plus give quantity 2 and a bottom-bar total of ₹498, which is 2
        // × ₹249; one minus brings it back to 1.
        assertEquals("2", text(row(veg, 1), R.id.tv_product_qty));
        assertEquals("2", text(activity.findViewById(android.R.id.content), R.id.tv_bottom_bar_total_quantity));
        assertEquals("₹498", text(activity.findViewById(android.R.id.content), R.id.tv_bottom_bar_total_cost));
        row(veg, 1).findViewById(R.id.img_minus).performClick();
        assertEquals("1", text(row(veg, 1), R.id.tv_product_qty));
        assertEquals(1, Cart.getInstance().getProductsCount(1));

        // The message bar watcher is made before the tap so the message it raises can be seen.
        MessageBar bar = new MessageBar(activity);
        // Margherita is in the cart with choices, so its minus only shows a message, and its plus
        // opens CustomizationActivity for outlet product 101 instead of adding; the cart count
        // stays 1.
        row(veg, 0).findViewById(R.id.img_minus).performClick();
        Reply.await(() -> bar.texts().contains("You have added customization for this product. Please remove it from cart."));
        row(veg, 0).findViewById(R.id.img_plus).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomizationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101L, next.getLongExtra("outlet_product_id", 0));
        assertEquals(1, Cart.getInstance().getProductsCount(1));
    }

    @Test
    public void rowsWithPhotosAndStockSayWhatIsLeftAndASoldOutOneCannotBeAdded() throws Exception {
        ShadowFlags.set(R.bool.show_product_item_with_image, true);
        ShadowFlags.set(R.bool.show_product_quantity_and_soldout, true);
        // The fourth product gets a stock of 2, and the menu is reloaded so the change reaches the
        // screen.
        server.data().getAsJsonArray("products").get(3).getAsJsonObject().addProperty("current_stock", 2);
        Menu.load(1);
        ProductFragment beverages = tab(open(screens, 0), 1);
        // Coke is taken from the list's laid-out children rather than a freshly built row, so its
        // photo load can be awaited on the view actually shown.
        View coke = beverages.lvProduct.getChildAt(beverages.lvProduct.getHeaderViewsCount());
        NetworkImageView photo = coke.findViewById(R.id.img_product);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // The photo counts as loaded once its drawable no longer comes from the placeholder
        // resource.
        Reply.await(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.img_place_holder);
        assertEquals("2 item left", text(coke, R.id.tv_product_stock));
        assertEquals(View.VISIBLE, coke.findViewById(R.id.tv_product_stock).getVisibility());

        View limeSoda = row(beverages, 1);
        // The sold-out row disables both its plus and its minus, while Coke's plus stays enabled.
        assertEquals("Sold out", text(limeSoda, R.id.tv_product_stock));
        assertFalse(limeSoda.findViewById(R.id.img_plus).isEnabled());
        assertFalse(limeSoda.findViewById(R.id.img_minus).isEnabled());
        assertTrue(row(beverages, 0).findViewById(R.id.img_plus).isEnabled());
    }

    @Test
    public void theGridPutsItsCellsBelowTheHeaderAndOrderNowFillsTheCart() {
        ShadowFlags.set(R.bool.show_product_as_grid_view, true);
        ShadowFlags.set(R.bool.show_order_button_only, true);
        ProductActivity activity = open(screens, 1);
        HeaderGridView grid = tab(activity, 0).gvProduct;
        assertEquals(View.GONE, tab(activity, 0).lvProduct.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getNumColumns());
        // Header rows fill a whole grid row each, so the first product cell sits at header count ×
        // columns; with one header and 2 columns that is child 2, and +1 is Farmhouse.
        View farmhouse = grid.getChildAt(grid.getHeaderViewCount() * grid.getNumColumns() + 1);
        assertEquals("Farmhouse", text(farmhouse, R.id.tv_product_name));
        // With the order-only flag, the plus shows the text "Order now", and one tap puts one item
        // in the cart.
        assertEquals("Order now", text(farmhouse, R.id.img_plus));
        farmhouse.findViewById(R.id.img_plus).performClick();
        assertEquals(1, Cart.getInstance().getProductsCount(1));
    }

    @Test
    public void aGridCellReusedForAProductWithAPhotoHidesTheDividers() throws Exception {
        ShadowFlags.set(R.bool.show_product_as_grid_view, true);
        // The fifth product loses its photo_url before the reload.
        server.data().getAsJsonArray("products").get(4).getAsJsonObject().remove("photo_url");
        Menu.load(1);
        HeaderGridView grid = tab(open(screens, 0), 1).gvProduct;
        int first = grid.getHeaderViewCount() * grid.getNumColumns();
        // The first cell's view is built by passing in a view first made for the next cell as
        // convertView. Coke's rebinding must set the view_one divider to GONE rather than keep the
        // state left from the other cell.
        View coke = grid.getAdapter().getView(first, grid.getAdapter().getView(first + 1, null, grid), grid);
        assertEquals("Coke", text(coke, R.id.tv_product_name));
        assertEquals(View.GONE, coke.findViewById(R.id.view_one).getVisibility());
    }

    /**
     * Counts the dialogs shown so far that hold a promo banner image; a closed banner still
     * counts, which lets a later test tell a second showing from the first.
     */
    private static int promoBanners() {
        int shown = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            shown += dialog.findViewById(R.id.img_promo_banner) != null ? 1 : 0;
        }
        return shown;
    }

    /**
     * Waits until the header has a loaded bitmap, then reads the view's private mPaused field by
     * reflection; true means the picture is not moving.
     */
    private static Object paused(ProductActivity menu) {
        KenBurnsView picture = menu.findViewById(R.id.header_picture);
        Reply.await(() -> picture.getDrawable() instanceof BitmapDrawable);
        return ReflectionHelpers.getField(picture, "mPaused");
    }

    @Test
    public void theCategoryPictureMovesOnlyWithTheKenBurnsEffect() {
        assertEquals(true, paused(open(screens, 1)));
        // The flag is set before the second open, so only that screen should have the effect on.
        ShadowFlags.set(R.bool.show_kensburn_effect, true);
        assertEquals(false, paused(open(screens, 1)));
    }

    @Test
    public void thePromoBannerShowsOncePerSyncPeriod() {
        ShadowFlags.set(R.bool.show_banner_popup_on_product_screen, true);
        ProductActivity activity = open(screens, 1);
        // Opening the menu with the banner flag shows exactly one banner, whose image is awaited
        // before it is closed.
        Reply.await(() -> promoBanners() == 1);
        Dialog banner = ShadowDialog.getLatestDialog();
        ImageView picture = banner.findViewById(R.id.img_promo_banner);
        Reply.await(() -> picture.getDrawable() != null);
        banner.findViewById(R.id.btn_close).performClick();
        assertFalse(banner.isShowing());

        // Reopening right away must not show another banner; over a second of real time is waited
        // so any delayed one would have appeared.
        open(screens, 1);
        long later = System.currentTimeMillis() + 1000;
        Reply.await(() -> System.currentTimeMillis() > later);
        assertEquals(1, promoBanners());
        // The stored last banner sync is moved 25 hours back (25 × 3600 × 1000 = 90,000,000 ms),
        // after which the next open must show a second banner.
        SharedPreferencesManager.writeLong(activity, "prefs_last_banner_sync", System.currentTimeMillis() - 25 * 3600 * 1000L);
        open(screens, 1);
        Reply.await(() -> promoBanners() == 2);
    }
}
