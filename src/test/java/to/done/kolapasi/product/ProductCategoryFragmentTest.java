/*
 * Tests an outlet's category list, which downloads the outlet's menu from the test server when the
 * device has none and otherwise shows the stored copy. Some tests store the menu first with
 * Menu.load and then change server data to show the stored copy is used; others fetch only the
 * outlet list so the screen must download. Clicking a category starts ProductActivity either
 * asking for subcategories or showing products, which are checked through helpers shared with
 * ProductPagerFragmentTest. One test holds the server's replies until the screen is destroyed to
 * check that a late menu opens nothing.
 */
package to.done.kolapasi.product;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.NetworkImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.activities.ProductActivity;
import to.done.kolapasi.activities.ProductCategoryActivity;
import to.done.kolapasi.R;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.server.DoneServer;
import to.done.testsupport.Menu;
import to.done.testsupport.MessageBar;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An outlet's categories, with its menu downloaded when the phone has none.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCategoryFragmentTest {

    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    private ProductCategoryActivity open(long outletId) {
        return screens.open(intent(outletId));
    }

    /**
     * Builds the extras the screen reads: outlet id, outlet name and subarea name.
     */
    private static Intent intent(long outletId) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductCategoryActivity.class)
                .putExtra("outlet_id", outletId).putExtra("outlet_name", "Pizza Corner").putExtra("subarea_name", "Adyar");
    }

    /**
     * Reads the category name from the adapter item, so the check does not depend on row layout.
     */
    private static String category(ListView list, int position) {
        return ((Category) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void aMissingMenuIsDownloadedAndACategoryOpensItsSubcategories() throws Exception {
        Reply<OutletWrapper> outlets = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getOutletByCompany(outlets, outlets);
        // Only the outlet list is fetched, so no menu is stored and the screen has to download it.
        outlets.get();
        ProductCategoryActivity activity = open(1);
        ListView list = activity.findViewById(R.id.lv_category);
        // The adapter is set only once the download completes.
        Reply.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pizza", category(list, 0));
        assertEquals("Beverages", category(list, 1));

        // Pizza has subcategories, so its click asks the product screen for child categories of
        // category 1 instead of products.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1L, next.getLongExtra("category_id", 0));
        assertTrue(next.getBooleanExtra("get_child_category", false));

        shadowOf(list).performItemClick(1);
        // Beverages has no subcategories, so the product screen lists its products and the first
        // row of the first tab is Coke.
        ProductActivity beverages = screens.next(activity);
        View coke = ProductPagerFragmentTest.row(ProductPagerFragmentTest.tab(beverages, 0), 0);
        assertEquals("Coke", ProductPagerFragmentTest.text(coke, R.id.tv_product_name));
    }

    @Test
    public void aMenuThatListsNoCategoryShowsAnEmptyList() throws Exception {
        // Marking both top-level categories with display "1" leaves nothing for the list to show.
        server.data().getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("display", "1");
        server.data().getAsJsonArray("categories").get(3).getAsJsonObject().addProperty("display", "1");
        Menu.load(1);
        ListView list = open(1).findViewById(R.id.lv_category);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aMenuThatComesAfterTheUserLeftOpensNothing() throws Exception {
        // Pizza without subcategories, so that the menu goes on to the products.
        server.data().getAsJsonArray("categories").get(1).getAsJsonObject().remove("parent_category_id");
        // With both subcategory entries detached, Pizza has none and its menu leads straight to
        // products.
        server.data().getAsJsonArray("categories").get(2).getAsJsonObject().remove("parent_category_id");
        Reply<OutletWrapper> outlets = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().getOutletByCompany(outlets, outlets);
        outlets.get();
        DBManager db = ((DoneApp) RuntimeEnvironment.getApplication()).getDbManager();
        // Areas are cleared so that their return marks the end of the screen's later area request,
        // which the wait below relies on.
        db.clearAreaSubarea(1);
        ActivityController<ProductCategoryActivity> screen;
        // The server answers once the user has left the screen.
        synchronized (DoneServer.start()) {
            screen = Robolectric.buildActivity(ProductCategoryActivity.class, intent(1)).setup();
            screen.pause().stop().destroy();
        }
        // The areas are asked for after the menu has been handled.
        Reply.await(() -> !db.getAllSubsForOutlet(1L).isEmpty());
        // A menu that arrives after the screen is destroyed must not start the product screen.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    @Test
    public void aReusedRowOfACategoryWithoutPhotoDropsTheLastPhoto() throws Exception {
        // The category at index 3, Beverages, listed second, loses its photo.
        server.data().getAsJsonArray("categories").get(3).getAsJsonObject().remove("photo_url");
        Menu.load(1);
        ListView list = open(1).findViewById(R.id.lv_category);
        NetworkImageView image = list.getChildAt(0).findViewById(R.id.category_image);
        // Waits until the first row shows a downloaded photo rather than the placeholder.
        Reply.await(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.img_place_holder);
        // Binding position 1 into row 0's view mimics list recycling; a category without a photo
        // must reset the image to the placeholder.
        list.getAdapter().getView(1, list.getChildAt(0), list);
        assertEquals(R.drawable.img_place_holder, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aFreshMenuIsKept() throws Exception {
        Menu.load(1);
        server.data().getAsJsonArray("categories").get(0).getAsJsonObject().addProperty("name", "Pizzas");
        ListView list = open(1).findViewById(R.id.lv_category);
        // The stored menu is used as it is, so the rename made on the server after loading is not
        // seen.
        assertEquals("Pizza", category(list, 0));
    }

    @Test
    public void aMenuThatFailsToLoadSaysSo() throws Exception {
        Menu.load(1);
        // Removing the second outlet from the server data makes the request for outlet 2's menu
        // fail.
        server.data().getAsJsonArray("outlets").remove(1);
        MessageBar bar = new MessageBar(RuntimeEnvironment.getApplication());
        open(2);
        Reply.await(() -> bar.texts().contains("There seems to be a problem while loading menu. Please try again."));
    }
}
