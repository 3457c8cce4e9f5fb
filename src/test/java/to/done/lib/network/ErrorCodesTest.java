/*
 * Drives RequestService calls against ServerRule's data and checks the response code each answer
 * carries, editing that data or the cart between calls to bring each code about. Every request
 * gets one Reply as both its answer and error callback, and get() yields the wrapper whose code is
 * compared. The order test reuses OrderRequestsTest.fillCart, so it starts from that cart in the
 * shared Cart singleton.
 */
package to.done.lib.network;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import to.done.kolapasi.DoneApp;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.testsupport.Reply;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The answer codes that the screens branch on, each brought about by what the app sends or the
 * server holds: 500 force update, 101 server error, 600 no delivery / no menu / bad coupon,
 * 155 and 156 price mismatch, 250 unknown customer, 151 no orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorCodesTest {

    /**
     * The tests edit the rule's data() between calls so that later requests get different answers
     * from the server.
     */
    @Rule
    public final ServerRule server = new ServerRule();

    private RequestService requests;
    private DBManager db;

    @Before
    public void setUp() {
        // RequestService and DBManager come from the application object, so requests store into
        // the same database the assertions read.
        DoneApp app = (DoneApp) RuntimeEnvironment.getApplication();
        requests = app.getRequestService();
        db = app.getDbManager();
    }

    /**
     * The same company-outlets call answers 0 in OutletRequestsTest, so any other code here comes
     * from the data edits made before it.
     */
    private long outlets() throws Exception {
        Reply<OutletWrapper> reply = new Reply<>();
        requests.getOutletByCompany(reply, reply);
        return reply.get().getResponseCode();
    }

    /**
     * checkOrder takes no arguments: what it sends is whatever the Cart singleton holds when it is
     * called.
     */
    private long checkOrder() throws Exception {
        Reply<CheckOrderWrapper> reply = new Reply<>();
        requests.checkOrder(reply, reply);
        return reply.get().getResponseCode();
    }

    private long history(String mobile) throws Exception {
        Reply<OrderHistoryWrapper> reply = new Reply<>();
        requests.getOrders(mobile, reply, reply);
        return reply.get().getResponseCode();
    }

    @Test
    public void outletCallsAnswerForceUpdateServerErrorAndNoDelivery() throws Exception {
        Reply<OutletWrapper> nearest = new Reply<>();
        // Both calls answer 600: no outlet delivers to subarea 5, and outlet 9 has no menu.
        requests.getNearestOutletByCompany(5, nearest, nearest);
        assertEquals(600L, (long) nearest.get().getResponseCode());
        Reply<OutletMenuWrapper> menu = new Reply<>();
        requests.getOutletMenu(9, menu, menu);
        assertEquals(600L, (long) menu.get().getResponseCode());

        JsonObject company = server.data().getAsJsonObject("company");
        // Raising the company's minimum app version turns the same outlets call into 500, force
        // update.
        company.addProperty("min_app_version", "1.2");
        assertEquals(500L, outlets());
        // With the version edit still in place, changing the company id makes the call answer 101
        // instead.
        company.addProperty("id", 2);
        assertEquals(101L, outlets());
    }

    @Test
    public void ordersAnswerBadCouponAndPriceMismatch() throws Exception {
        OrderRequestsTest.fillCart(requests, db);
        Cart cart = Cart.getInstance();
        // The coupon is refused with 600, then cleared so the price check that follows is not also
        // failing on it.
        cart.getFirstOrder().setCouponCode("free100");
        assertEquals(600L, checkOrder());
        cart.getFirstOrder().setCouponCode(null);

        // The server's price for the first mapped product no longer matches what the cart holds,
        // so checkOrder answers 155.
        server.data().getAsJsonArray("outlet_product_mapping").get(0).getAsJsonObject().addProperty("price", 219.0);
        assertEquals(155L, checkOrder());

        // A second outlet's order: saving sends the first order only, with the whole cart's total.
        server.reset();
        cart.addToCart(1, 2, cart.getFirstOrder().getProducts().get(1));
        Reply<SaveOrderWrapper> saved = new Reply<>();
        requests.saveOrder(saved, saved);
        assertEquals(156L, (long) saved.get().getResponseCode());
    }

    @Test
    public void lookupsAnswerUnknownCustomerAndNoOrders() throws Exception {
        Reply<FindMeWrapper> findMe = new Reply<>();
        // An unknown mobile answers 250, and nothing is stored locally for that number.
        requests.findMe("9111111111", null, findMe, findMe);
        assertEquals(250L, (long) findMe.get().getResponseCode());
        assertNull(db.getUserByPrimaryMobile("9111111111"));

        assertEquals(151L, history("9111111111"));
        // Without a mobile number the history call answers 101, not 151.
        assertEquals(101L, history(null));
    }
}
