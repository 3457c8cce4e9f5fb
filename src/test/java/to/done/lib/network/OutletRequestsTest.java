/*
 * Calls RequestService's outlet, menu, area, city and banner requests against ServerRule and
 * checks both the wrapped answers and what DBManager holds afterwards. Each Reply serves as both
 * callbacks and get() yields the answer, and the menu and area test loads the company outlets
 * before asking for outlet 2's menu. The offline test turns off the network shadow after loading,
 * to show that each request throws NoInternetException at the call while the stored rows stay
 * readable.
 */
package to.done.lib.network;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import to.done.kolapasi.DoneApp;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.areas.SolrArea;
import to.done.lib.database.entities.areas.Subarea;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.enums.SortType;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.request.BannerRequest;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.BannerWrapper;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SubareaWrapper;
import to.done.testsupport.Reply;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Choosing where to order, against the server's stand-in: outlets, areas, menu and banners, as
 * RequestService stores them.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletRequestsTest {

    @Rule
    public final ServerRule server = new ServerRule();

    private RequestService requests;
    private DBManager db;

    @Before
    public void setUp() {
        DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();
        db = app.getDbManager();
        requests = app.getRequestService();
    }

    @Test
    public void outletsOfTheCompanyAreStoredWithTodaysTimings() throws Exception {
        Reply<OutletWrapper> reply = new Reply<>();
        requests.getOutletByCompany(reply, reply);
        assertEquals(0L, (long) reply.get().getResponseCode());

        List<Outlet> outlets = db.getOutletsByCompany();
        // The company has two outlets, and T Nagar comes back first from the database.
        assertEquals(2, outlets.size());
        Outlet tNagar = outlets.get(0);
        assertEquals("Pizza Corner T Nagar", tNagar.getName());
        // Timings are stored with each outlet; the first timing runs 10:00 AM to 10:00 PM.
        assertEquals("10:00 AM", tNagar.getOutletTimings().get(0).getOpenTime());
        assertEquals("10:00 PM", tNagar.getOutletTimings().get(0).getCloseTime());
    }

    @Test
    public void nearestOutletsOfASubareaComeNearestFirst() throws Exception {
        Reply<OutletWrapper> reply = new Reply<>();
        requests.getNearestOutletByCompany(4, reply, reply);
        List<Outlet> outlets = reply.get().getData().getOutlets();
        // Subarea 4 is served by outlet 2 alone.
        assertEquals(1, outlets.size());
        assertEquals(2L, (long) outlets.get(0).getId());

        reply = new Reply<>();
        requests.getNearestOutletByCompany(3, reply, reply);
        // For subarea 3 outlet 1 comes first; the nearest-outlet calls leave two outlets stored,
        // the count the company-outlets test gets.
        assertEquals(1L, (long) reply.get().getData().getOutlets().get(0).getId());
        assertEquals(2, db.getOutletsByCompany().size());
    }

    @Test
    public void outletMenuAndAreasAreStored() throws Exception {
        Reply<OutletWrapper> outlets = new Reply<>();
        requests.getOutletByCompany(outlets, outlets);
        outlets.get();
        Reply<OutletMenuWrapper> menu = new Reply<>();
        requests.getOutletMenu(2, menu, menu);
        assertEquals(0L, (long) menu.get().getResponseCode());
        Reply<AreaSubareaWrapper> areas = new Reply<>();
        requests.getAreaAndSubareaForOutlet(2, areas, areas);
        areas.get();

        List<Product> products = db.getProductsForOutlet(2, SortType.CATEGORY);
        assertEquals(3, products.size());
        Product margherita = products.get(0);
        assertEquals("Margherita", margherita.getName());
        // Outlet 2 sells the Margherita at 209, while the cart in OrderRequestsTest gets it at 199
        // from outlet 1, so prices are held per outlet.
        assertEquals(209.0, margherita.getPrice(), 0);
        assertEquals(2, margherita.getCustCount());
        assertEquals("Veg", margherita.getProductAttributes().get(0).getName());
        // Category 1 has two child categories stored from the menu.
        assertEquals(2, db.getChildCategory(1L).size());
        // Loading a menu records a sync time for that outlet.
        assertTrue(db.getLastProductDataSync(2) > 0);
        List<Subarea> subareas = db.getAllSubsForOutlet(2L);
        // Subareas come back in alphabetical order as their toString shows them.
        assertEquals("[Kotturpuram, Pondy Bazaar]", subareas.toString());
    }

    @Test
    public void citiesAreStoredAndTheSubareasOfACityListed() throws Exception {
        Reply<CityWrapper> cities = new Reply<>();
        requests.getCitiesByCompany(cities, cities);
        cities.get();
        assertEquals("[Chennai]", db.getCities().toString());

        Reply<SubareaWrapper> subareas = new Reply<>();
        // The city id is read from the stored city, so this call depends on the cities request
        // above.
        requests.getSubareaByCity(db.getCities().get(0).getCityId(), subareas, subareas);
        List<SolrArea> docs = subareas.get().getResponse().getDocs();
        assertEquals(4, docs.size());
        // Of the city's four subareas, T Nagar is the fourth.
        assertEquals("T Nagar", docs.get(3).getAreaName());
    }

    @Test
    public void offlineTheStoredOutletsMenuAndCitiesStay() throws Exception {
        Reply<OutletWrapper> outlets = new Reply<>();
        requests.getOutletByCompany(outlets, outlets);
        outlets.get();
        Reply<OutletMenuWrapper> menu = new Reply<>();
        requests.getOutletMenu(2, menu, menu);
        menu.get();
        Reply<CityWrapper> cities = new Reply<>();
        requests.getCitiesByCompany(cities, cities);
        cities.get();

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app treats the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Each request throws at the call itself, before any callback runs.
        assertThrows(NoInternetException.class, () -> requests.getOutletByCompany(outlets, outlets));
        assertThrows(NoInternetException.class, () -> requests.getOutletMenu(2, menu, menu));
        assertThrows(NoInternetException.class, () -> requests.getCitiesByCompany(cities, cities));
        // The rows stored while online are still all there.
        assertEquals(2, db.getOutletsByCompany().size());
        assertEquals(3, db.getProductsForOutlet(2, SortType.CATEGORY).size());
        assertEquals("[Chennai]", db.getCities().toString());
    }

    @Test
    public void bannersOfTheCompanyAndPagesComeByType() throws Exception {
        Reply<BannerWrapper> slider = new Reply<>();
        // The company slider banners come back three strong, the first pointing at an image path
        // ending images/adyar-offer.png.
        requests.getBanner(new BannerRequest(1, 1L, "company_banner_mobile"), slider, slider);
        assertEquals(3, slider.get().getData().size());
        assertTrue(slider.get().getData().get(0).getBannerImage().endsWith("images/adyar-offer.png"));

        Reply<BannerWrapper> about = new Reply<>();
        // The about-us page is fetched with a null second argument, and its content comes back in
        // the first entry.
        requests.getBanner(new BannerRequest(1, null, "aboutus"), about, about);
        assertTrue(about.get().getData().get(0).getContent().contains("About us"));
    }
}
