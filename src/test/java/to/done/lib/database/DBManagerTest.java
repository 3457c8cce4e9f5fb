/*
 * Runs DBManager's storage and query jobs on Robolectric's SQLite, feeding it server-style JSON
 * parsed with Gson into the response types. setUp hands the application's manager a fresh helper,
 * and each test first stores outlets, a menu, or areas and users through storeOutlets, storeMenu
 * or the insert calls, then reads them back as the screens would. The menu tests cover categories,
 * customization groups, attributes, search, price and attribute filters, and sort orders. The
 * timing tests check opening hours against Calendars built by at.
 */
package to.done.lib.database;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.lib.database.entities.order.OrderStatus;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.tos.Customization;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.network.response.FindMeResponse;
import to.done.lib.network.response.OutletAreaSubareaResponse;
import to.done.lib.network.response.OutletMenuResponse;
import to.done.lib.network.response.OutletResponse;
import to.done.lib.network.response.SolrCityResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data jobs through DBManager on Robolectric's SQLite, fed with JSON in the server's format.
 */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private static final Gson GSON = new Gson();

    private DBManager db;

    /** JSON written with single quotes, made real. */
    private static <T> T json(String text, Type type) {
        // Every single quote becomes a double quote, so the JSON text must not hold an apostrophe
        // inside a value.
        return GSON.fromJson(text.replace('\'', '"'), type);
    }

    @Before
    public void setUp() {
        // The manager outlives each test's application: it is given this one's database.
        Application app = RuntimeEnvironment.getApplication();
        db = ((DoneApp) app).getDbManager();
        // Releasing first drops the helper built for an earlier test's application before
        // refreshHelper builds one on this application's database.
        db.releaseHelper();
        db.refreshHelper(app);
    }

    /**
     * Two outlets, and only outlet 1 gets a timing, on the given day, opening at 10:00 for 12
     * hours.
     */
    private void storeOutlets(int dayOfWeek) {
        db.insertOutletDataInTx(json("{'outlets':["
                + "{'id':1,'name':'Adyar','city_id':3,'state_id':4,'min_order_amnt':100.0,'outlet_open_status':1},"
                + "{'id':2,'name':'T Nagar','outlet_open_status':0}],"
                + "'outlet_timing':[{'id':1,'outlet_id':1,'day_of_week':'" + dayOfWeek + "','open_time':'10:00:00',"
                + "'duration':'+12 hours','outlet_message':'Open 10 to 10','show_menu':1}]}", OutletResponse.class));
    }

    /**
     * Keeps the current week and the current seconds, changing only the weekday, hour and minute.
     */
    private static Calendar at(int dayOfWeek, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal;
    }

    @Test
    public void outletsAreStoredAndReadWithTodaysTimings() {
        // Uses today's weekday so the stored timing counts as today's.
        storeOutlets(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

        List<Outlet> outlets = db.getOutletsByCompany();
        assertEquals(2, outlets.size());
        // The list returns T Nagar first, so Adyar is at index 1.
        Outlet adyar = outlets.get(1);
        assertEquals("Adyar", adyar.getName());
        assertEquals(1, adyar.getOutletTimings().size());
        assertEquals("10:00 AM", adyar.getOutletTimings().get(0).getOpenTime());
        // 10:00 plus the duration of +12 hours gives 22:00, shown as 10:00 PM.
        assertEquals("10:00 PM", adyar.getOutletTimings().get(0).getCloseTime());
        assertEquals(100.0, adyar.getMinOrderAmnt(), 0);
        // T Nagar has no timing stored.
        assertEquals(0, outlets.get(0).getOutletTimings().size());
        assertEquals("Adyar", db.getOutlet(1).getName());
    }

    /**
     * Outlet 1's menu: Margherita (with a crust group of a default thin crust and a cheese burst
     * at 30) and Farmhouse under Veg Pizza, Cola under Drinks; Veg and Spicy attributes.
     */
    private void storeMenu() {
        // The outlets must be stored before a menu can be attached to them.
        storeOutlets(Calendar.MONDAY);
        List<OutletMenuResponse> menu = json("[{'outlet_id':1,"
                + "'categories':[{'id':1,'name':'Pizza','display':'0','sr':1},"
                + "{'id':2,'name':'Veg Pizza','parent_category_id':1,'display':'0','sr':2},"
                + "{'id':3,'name':'Drinks','display':'0','sr':3},"
                + "{'id':5,'name':'Crust','display':'1','selection_min':1,'selection_max':1,'sr':5}],"
                + "'products':[{'id':1,'name':'Margherita','description':'Tomato and basil','price':199.0,'current_stock':9},"
                + "{'id':2,'name':'Farmhouse','price':249.0},{'id':4,'name':'Cola','price':40.0},"
                + "{'id':6,'name':'Thin crust','price':0.0},{'id':7,'name':'Cheese burst','price':30.0}],"
                + "'outlet_product_mapping':[{'id':101,'outlet_id':1,'product_id':1,'price':199.0,'sort_no':1},"
                + "{'id':102,'outlet_id':1,'product_id':2,'price':249.0,'sort_no':2},"
                + "{'id':104,'outlet_id':1,'product_id':4,'price':40.0,'sort_no':1},"
                + "{'id':111,'outlet_id':1,'product_id':6,'parent_outlet_product_id':101,'price':0.0,'default_selected':1},"
                + "{'id':112,'outlet_id':1,'product_id':7,'parent_outlet_product_id':101,'price':30.0}],"
                + "'product_category_mapping':[{'id':1,'product_id':1,'category_id':2},{'id':2,'product_id':2,'category_id':2},"
                + "{'id':3,'product_id':4,'category_id':3},{'id':4,'product_id':6,'category_id':5},{'id':5,'product_id':7,'category_id':5}],"
                + "'product_attributes':[{'id':115,'name':'Veg','product_attribute_group_id':1,'sr':1,'display_type':3},"
                + "{'id':116,'name':'Spicy','product_attribute_group_id':1,'sr':2,'display_type':2}],"
                + "'product_attribute_group':[{'id':1}],"
                + "'product_attribute_mapping':[{'id':1,'product_id':1,'product_attribute_id':115},"
                + "{'id':2,'product_id':2,'product_attribute_id':115},{'id':3,'product_id':2,'product_attribute_id':116}]},"
                + "{'outlet_id':2,'outlet_product_mapping':[{'id':201,'outlet_id':2,'product_id':4,'price':45.0,'sort_no':1}]}]",
                new TypeToken<List<OutletMenuResponse>>() {}.getType());
        // Stores both outlets' menus in one call.
        db.insertOutletMenuInTx(menu);
    }

    private static String names(List<Product> products) {
        StringBuilder names = new StringBuilder();
        for (Product p : products) {
            // Joins names with commas and no spaces, so an empty list gives the empty string.
            names.append(names.length() == 0 ? "" : ",").append(p.getName());
        }
        return names.toString();
    }

    @Test
    public void theMenuIsStoredAndReadAsTheMenuScreensDo() {
        storeMenu();

        assertTrue(db.getLastProductDataSync(1) > 0);
        // Outlet 1 has four categories: Pizza, Veg Pizza, Drinks and Crust.
        assertEquals(4, db.getCategories(1));
        assertEquals("Veg Pizza", db.getChildCategory(1L).get(0).getName());

        List<Product> products = db.getProductsForOutlet(1, SortType.CATEGORY);
        // The crust products are mapped under parent 101, so they are left out of the outlet's
        // product list.
        assertEquals("Margherita,Farmhouse,Cola", names(products));
        // Outlet 2's only mapping, 201, is Cola.
        assertEquals("Cola", names(db.getProductsForOutlet(2, SortType.CATEGORY)));
        Product margherita = products.get(0);
        assertEquals(101L, (long) margherita.getOutletProductId());
        // Margherita has two customizations, 111 and 112; 111 is selected by default and costs 0.
        assertEquals(2, margherita.getCustCount());
        assertEquals(1L, (long) margherita.getDefaultSelected());
        assertEquals(0.0, margherita.getDefaultPrice(), 0);
        assertEquals("Veg", margherita.getProductAttributes().get(0).getName());
        // Farmhouse carries both attributes, Veg and Spicy.
        assertEquals(2, products.get(1).getProductAttributes().size());

        List<Category> groups = db.getCustomizationCategoryWithProducts(Arrays.asList(101L));
        assertEquals("Crust", groups.get(0).getName());
        assertEquals(1, groups.get(0).getSelectionMax());
        // The Crust group holds both options of outlet product 101 and allows one choice.
        assertEquals("Thin crust,Cheese burst", names(groups.get(0).getProducts()));
        assertEquals(101L, (long) db.getProductByOutletProductId(101).getDefaultParentOutletProductId());

        Customization chosen = db.getCustomizationString(Arrays.asList(
                new Customization(111L, 6L, 101L, 0.0), new Customization(112L, 7L, 101L, 30.0)));
        // The chosen options are joined with a comma and a space, and their prices add up: 0 + 30
        // = 30.
        assertEquals("Thin crust, Cheese burst", chosen.getCustomizationString());
        assertEquals(30.0, chosen.getPrice(), 0);

        // BASIL in capitals finds Margherita through its description, Tomato and basil.
        assertEquals("Margherita", names(db.searchProducts(1, "BASIL")));
        List<ProductAttribute> attributes = db.getProductAttribute(1L);
        assertEquals("Veg", attributes.get(0).getName());
        // Veg is on Margherita and Farmhouse, Spicy only on Farmhouse.
        assertEquals(2, attributes.get(0).getProductCount());
        assertEquals(1, attributes.get(1).getProductCount());
        // The range runs from 0, the thin crust's price, up to Farmhouse at 249.
        assertEquals(0, Double.parseDouble(db.getMinMaxPrice(1)[0]), 0);
        assertEquals(249, Double.parseDouble(db.getMinMaxPrice(1)[1]), 0);
    }

    @Test
    public void filtersNarrowAndSortsOrderTheProducts() {
        storeMenu();
        ProductFilter spicy = new ProductFilter();
        spicy.setProductAttributeIds(Arrays.asList(116L));
        // Attribute 116 is Spicy, carried only by Farmhouse.
        assertEquals("Farmhouse", names(db.getProductsForOutletByFilters(1, spicy, null, SortType.CATEGORY)));
        ProductFilter veg = new ProductFilter();
        veg.setProductAttributeIds(Arrays.asList(115L));
        // Veg products within category 2 are both pizzas, none within category 3, and an empty
        // filter within category 3 gives Cola.
        assertEquals("Margherita,Farmhouse", names(db.getProductsForOutletByFilters(1, veg, Arrays.asList(2L), SortType.CATEGORY)));
        assertEquals("", names(db.getProductsForOutletByFilters(1, veg, Arrays.asList(3L), SortType.CATEGORY)));
        assertEquals("Cola", names(db.getProductsForOutletByFilters(1, new ProductFilter(), Arrays.asList(3L), SortType.CATEGORY)));

        ProductFilter price = new ProductFilter();
        price.setMinPrice(100);
        price.setMaxPrice(199);
        // With 100 to 199, only Margherita is left: Cola at 40 is under the range and Farmhouse at
        // 249 is over it.
        assertEquals("Margherita", names(db.getProductsForOutletByFilters(1, price, null, SortType.CATEGORY)));
        price.setMinPrice(199);
        price.setMaxPrice(-1);
        // A maximum of -1 sets no upper limit, and Margherita at 199 is not above the minimum of
        // 199, so only Farmhouse remains.
        assertEquals("Farmhouse", names(db.getProductsForOutletByFilters(1, price, null, SortType.CATEGORY)));
        price.setMinPrice(-1);
        price.setMaxPrice(100);
        assertEquals(3, db.getProductsForOutletByFilters(1, price, null, SortType.CATEGORY).size());

        ProductFilter sort = new ProductFilter();
        sort.setSortPrice(7);
        // A sortPrice of 7 orders the products from the highest price, 249, 199, 40; 8 orders them
        // from the lowest.
        assertEquals("Farmhouse,Margherita,Cola", names(db.getProductsForOutletByFilters(1, sort, null, SortType.PRICE_AND_NAME)));
        sort.setSortPrice(8);
        assertEquals("Cola,Margherita,Farmhouse", names(db.getProductsForOutletByFilters(1, sort, null, SortType.PRICE_AND_NAME)));
        // SortType.PRICE gives the highest price first, and ALPHABETICAL orders by name.
        assertEquals("Farmhouse,Margherita,Cola", names(db.getProductsForOutlet(1, SortType.PRICE)));
        assertEquals("Cola,Farmhouse,Margherita", names(db.getProductsForOutlet(1, SortType.ALPHABETICAL)));
    }

    @Test
    public void areasCitiesUsersAddressesStatusesAndNotificationsAreStored() throws Exception {
        storeOutlets(Calendar.MONDAY);
        db.insertAreasAndSubAreaInTx(json("{'areas':[{'id':1,'area_name':'Adyar'}],"
                + "'subareas':[{'id':2,'subarea_name':'Kotturpuram','area_id':1},{'id':1,'subarea_name':'Gandhi Nagar','area_id':1}]}",
                OutletAreaSubareaResponse.class), 1);
        // The subareas come back ordered by name, whatever order they were inserted in.
        assertEquals("[Gandhi Nagar, Kotturpuram]", db.getAllSubsForOutlet(1L).toString());
        assertEquals("Adyar", db.getAreaById(1).getAreaName());

        db.insertCityInTx(json("{'docs':[{'city_id':2,'city_name':'Madurai'},{'city_id':1,'city_name':'Chennai'}]}",
                SolrCityResponse.class));
        // The cities are likewise ordered by name.
        assertEquals("[Chennai, Madurai]", db.getCities().toString());

        db.insertUserAndAddressInTx(json("{'id':9,'name':'Asha','primary_phone':'9876500000','addresses':"
                + "[{'id':3,'flat_no':'4B','society':'lotus apartments','subarea_id':1,'area_id':1,'tag':''}]}",
                FindMeResponse.class), db.getOutlet(1));
        assertEquals("Asha", db.getUserByPrimaryMobile("9876500000").getName());
        Address stored = db.getAddressesForUser(9L, 1L).get(0);
        // Subarea 1 is Gandhi Nagar and area 1 is Adyar; the society name comes back with each
        // word capitalized.
        assertEquals("4B, Lotus Apartments, Gandhi Nagar, Adyar", stored.buildAddress(true));
        // The address came with an empty tag and is read back as Home.
        assertEquals("Home", stored.getTag());
        // The address had no city, and gets 3, the city_id of outlet 1 that was passed in.
        assertEquals(3, stored.getCityId());
        assertTrue(db.isAddressAvailable(9L, 1L));
        assertFalse(db.isAddressAvailable(10L, 1L));

        Address added = new Address();
        added.setId(4L);
        added.setUserId(9L);
        added.setAreaId(1L);
        added.setSubareaId(2L);
        db.insertAddress(added);
        // The second address is stored for the same user and outlet.
        assertEquals(2, db.getAddressesForUser(9L, 1L).size());
        db.deleteAllAddress();
        // Once every address is deleted, the lookup returns null, not an empty list.
        assertNull(db.getAddressesForUser(9L, 1L));

        db.insertOrderStatus(json("[{'id':1,'display_text':'pending'},{'id':2,'display_text':'accepted'}]",
                new TypeToken<List<OrderStatus>>() {}.getType()));
        assertEquals("accepted", db.getOrderStatus(2));
        // An order status id that was never stored gives null.
        assertNull(db.getOrderStatus(3));

        db.insertGcmMsg("Offer", "10% off today");
        assertEquals("10% off today", db.getAllNotification().get(0).getMsg());
    }

    @Test
    public void anUpgradeRebuildsEveryTable() {
        // Runs onUpgrade from version 1 to 2 on a helper of its own; the manager's store must
        // still take and return both outlets afterwards.
        DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        helper.close();
        storeOutlets(Calendar.MONDAY);
        assertEquals(2, db.getOutletsByCompany().size());
    }

    @Test
    public void anOutletIsOpenOnlyInsideASlotOfThatDay() {
        storeOutlets(Calendar.MONDAY);

        // 14:05 on Monday falls inside 10:00 to 22:00; 9:59 is before it, 22:30 after it, and
        // Tuesday has no slot.
        assertTrue(db.isOutletOpenAt(1, at(Calendar.MONDAY, 14, 5)));
        assertFalse(db.isOutletOpenAt(1, at(Calendar.MONDAY, 9, 59)));
        assertFalse(db.isOutletOpenAt(1, at(Calendar.MONDAY, 22, 30)));
        assertFalse(db.isOutletOpenAt(1, at(Calendar.TUESDAY, 14, 5)));
        assertEquals("Open 10 to 10", db.getOutletCloseMessage(1, at(Calendar.MONDAY, 14, 5)).getOutletMessage());
        // At 23:00 no slot covers the time, so no message is returned.
        assertNull(db.getOutletCloseMessage(1, at(Calendar.MONDAY, 23, 0)));
    }
}
