/*
 * Opens search from the menu screen's search action and types into its field. The results list is
 * read right after each setText, so the results must already be updated when setText returns. The
 * plus on a result writes to the shared cart.
 */
package to.done.kolapasi.product;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.SearchResultsActivity;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Product;
import to.done.testsupport.Menu;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Searching Adyar's menu from its menu screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    @Test
    public void theTextFindsProductsByNameOrDescriptionAndTheirPlusFillsTheCart() throws Exception {
        Menu.load(1);
        ProductActivity menu = ProductPagerFragmentTest.open(screens, 1);
        shadowOf(menu).clickMenuItem(R.id.action_search);
        SearchResultsActivity search = screens.next(menu);
        EditText text = search.findViewById(R.id.edt_search);
        ListView results = search.findViewById(R.id.lv_search_results);

        text.setText("Tomato");
        // "Tomato" finds two products, Farmhouse listed before Margherita.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Farmhouse", ((Product) results.getAdapter().getItem(0)).getName());
        assertEquals("Margherita", ((Product) results.getAdapter().getItem(1)).getName());
        results.getAdapter().getView(0, null, results).findViewById(R.id.img_plus).performClick();
        assertEquals(1, Cart.getInstance().getProductsCount(1));

        text.setText("pizza");
        // Each new text replaces the last search rather than narrowing it.
        assertEquals("Chicken Tikka Pizza", ((Product) results.getAdapter().getItem(0)).getName());
        text.setText("sushi");
        // With no match the list is empty and the no-results label is shown.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_results).getVisibility());
    }
}
