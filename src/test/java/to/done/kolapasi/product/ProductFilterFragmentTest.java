/*
 * Drives the product filter screen from the menu screen under Robolectric, then checks what each
 * category tab lists. The filter helper opens ProductFilterActivity through the menu's filter
 * action and checks radios by their ids. It then taps apply or clear, hands the filter screen's
 * result back to the menu and runs the main looper so the menu can redraw. Tests reuse open and
 * tab from ProductPagerFragmentTest, which reset the process-wide filter and cart before each
 * launch. Each test calls Menu.load(1) before any screen opens.
 */
package to.done.kolapasi.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.ProductFilterActivity;
import to.done.lib.database.entities.products.Product;
import to.done.testsupport.Menu;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static to.done.kolapasi.product.ProductPagerFragmentTest.open;
import static to.done.kolapasi.product.ProductPagerFragmentTest.tab;

/**
 * Adyar's pizzas (Margherita ₹199 and Farmhouse ₹249 veg, Chicken Tikka ₹299 non-veg)
 * filtered by type and price range, sorted by price, and the filter cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductFilterFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    /**
     * Joins the product names of a tab's list, each followed by a semicolon, starting at the
     * header count so header rows are skipped; two rows give "Margherita;Farmhouse;" and an empty
     * list gives "".
     */
    private static String names(ProductFragment tab) {
        StringBuilder names = new StringBuilder();
        for (int i = tab.lvProduct.getHeaderViewsCount(); i < tab.lvProduct.getAdapter().getCount(); i++) {
            names.append(((Product) tab.lvProduct.getAdapter().getItem(i)).getName()).append(';');
        }
        return names.toString();
    }

    /**
     * Opens the filter screen from the menu, checks the given radios (their ids) and applies, or
     * clears, then hands the result back to the menu as Android does.
     */
    private void filter(ProductActivity menu, boolean clear, int... radios) {
        // The filter action must start ProductFilterActivity; the intent is kept because
        // receiveResult below needs the same request to answer.
        shadowOf(menu).clickMenuItem(R.id.action_filter);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductFilterActivity.class.getName(), intent.getComponent().getClassName());
        Activity filter = screens.open(intent);
        for (int id : radios) {
            ((RadioButton) filter.findViewById(id)).setChecked(true);
        }
        // Clear taps the clear label and anything else taps apply; the radios checked just above
        // only matter for apply.
        filter.findViewById(clear ? R.id.tv_clear_filter : R.id.tv_apply_filter).performClick();
        // After clearing, the screen is also left with back, as a user would; the result read next
        // is whatever the screen set by then.
        if (clear) {
            filter.onBackPressed();
        }
        // The filter screen's result code and intent are delivered to the menu as the answer to
        // the kept intent, so the menu handles it as it would on a real return.
        shadowOf(menu).receiveResult(intent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        // Runs main-looper tasks due within the next 300 ms, so redraws the menu posts after the
        // result are done before a list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void theMenuIsFilteredByTypeAndPriceSortedByPriceAndCleared() throws Exception {
        Menu.load(1);
        ProductActivity menu = open(screens, 1);
        ProductFragment veg = tab(menu, 0);
        ProductFragment nonVeg = tab(menu, 1);
        // Before any filter, the veg tab lists both veg pizzas in this order.
        assertEquals("Margherita;Farmhouse;", names(veg));

        // The filter screen is opened once only to check its labels, then finished without
        // applying anything.
        shadowOf(menu).clickMenuItem(R.id.action_filter);
        Activity filter = screens.open(shadowOf(menu).getNextStartedActivity());
        RadioGroup types = filter.findViewById(R.id.rg_type_filter);
        // Each type radio carries the number of products of that type.
        assertEquals("Veg (2)", ((RadioButton) types.getChildAt(0)).getText().toString());
        assertEquals("Non-veg (1)", ((RadioButton) types.getChildAt(1)).getText().toString());
        RadioGroup prices = filter.findViewById(R.id.rg_price_filter);
        // Three price radios; the two checked here are the second and third.
        assertEquals(3, prices.getChildCount());
        assertEquals("₹101 - ₹200", ((RadioButton) prices.getChildAt(1)).getText().toString());
        assertEquals("₹201 + ", ((RadioButton) prices.getChildAt(2)).getText().toString());
        filter.finish();

        filter(menu, false, 115);
        // After this filter the veg tab still holds both pizzas, while the non-veg tab shows its
        // no-products label.
        assertEquals("Margherita;Farmhouse;", names(veg));
        assertEquals(View.VISIBLE, nonVeg.tvNoProducts.getVisibility());

        filter(menu, false, 201 + 300);
        // This radio id is written as the sum 201 + 300; after it only Farmhouse stays in the veg
        // tab.
        assertEquals("Farmhouse;", names(veg));

        // Clearing first means the sort applies to the whole menu: Farmhouse (₹249) comes before
        // Margherita (₹199), and the non-veg tab has its pizza again with the label hidden.
        filter(menu, true);
        filter(menu, false, R.id.radio_sort_price_desc);
        assertEquals("Farmhouse;Margherita;", names(veg));
        assertEquals("Chicken Tikka Pizza;", names(nonVeg));
        assertEquals(View.GONE, nonVeg.tvNoProducts.getVisibility());

        filter(menu, false, 116);
        assertEquals("", names(veg));
        assertEquals("Chicken Tikka Pizza;", names(nonVeg));
    }

    @Test
    public void thePriceRangesAreMadeUnderALocaleWithADecimalComma() throws Exception {
        Menu.load(1);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // The filter screen is opened directly with only an outlet_id extra, not through the
            // menu.
            Activity filter = screens.open(new Intent(RuntimeEnvironment.getApplication(), ProductFilterActivity.class).putExtra("outlet_id", 1L));
            // The label must read exactly as under the default locale.
            assertEquals("₹101 - ₹200", ((RadioButton) ((RadioGroup) filter.findViewById(R.id.rg_price_filter)).getChildAt(1)).getText().toString());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aPriceRangeThatTheChangedMenuNoLongerHasIsNotRestored() throws Exception {
        Menu.load(1);
        ProductActivity menu = open(screens, 1);
        filter(menu, false, 201 + 300);
        server.data().getAsJsonArray("outlet_product_mapping").get(2).getAsJsonObject().addProperty("price", 999.0);
        Menu.load(1);
        shadowOf(menu).clickMenuItem(R.id.action_filter);
        Activity filter = screens.open(shadowOf(menu).getNextStartedActivity());
        assertEquals(-1, ((RadioGroup) filter.findViewById(R.id.rg_price_filter)).getCheckedRadioButtonId());
    }
}
