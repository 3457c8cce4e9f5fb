/*
 * Places orders through RequestService against ServerRule and checks the server's answers and what
 * the app stores afterwards: the user, addresses, preferences and order statuses. setUp fills the
 * Cart singleton through fillCart, which ErrorCodesTest also calls, and lastOrder reads the
 * customer's history back to see an order's total and status. The cart comes to 279: a 199
 * Margherita with a 40 customization plus a 40 Coke.
 */
package to.done.lib.network;

import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;

import to.done.kolapasi.DoneApp;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.database.tos.Customization;
import to.done.lib.enums.SortType;
import to.done.lib.network.request.SaveTransactionRequest;
import to.done.lib.network.response.CheckOrderResponse;
import to.done.lib.network.response.SaveCartResponse;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SaveCartWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.lib.network.wrapper.SaveTransactionWrapper;
import to.done.testsupport.Reply;
import to.done.testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Checking out against the server's stand-in: a coupon, a placed order, a paid cart, and the
 * history that shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRequestsTest {

    /**
     * Used both as the cart user's phone in fillCart and as the history lookup key, so the history
     * found belongs to the orders placed here.
     */
    static final String PHONE = "9000000001";

    @Rule
    public final ServerRule server = new ServerRule();

    private DoneApp app;
    private RequestService requests;
    private DBManager db;
    /**
     * The same singleton that fillCart fills, so the tests act on the cart setUp prepared.
     */
    private final Cart cart = Cart.getInstance();

    @Before
    public void setUp() throws Exception {
        app = (DoneApp) RuntimeEnvironment.getApplication();
        requests = app.getRequestService();
        db = app.getDbManager();
        fillCart(requests, db);
    }

    /**
     * Loads Adyar's outlets and menu, and puts a Margherita with extra cheese (199 + 40) and a Coke
     * (40) in the cart, for delivery to a new address of a new customer.
     */
    static void fillCart(RequestService requests, DBManager db) throws Exception {
        Reply<OutletWrapper> outlets = new Reply<>();
        // get() waits for each answer, so the outlets and outlet 1's menu are in the database
        // before the product loop below reads them.
        requests.getOutletByCompany(outlets, outlets);
        outlets.get();
        Reply<OutletMenuWrapper> menu = new Reply<>();
        requests.getOutletMenu(1, menu, menu);
        menu.get();

        Cart cart = Cart.getInstance();
        // Cart is a singleton and keeps lines from earlier tests unless it is cleared here.
        cart.clearCart();
        cart.addCartListener(() -> { });
        for (Product product : db.getProductsForOutlet(1, SortType.CATEGORY)) {
            if (product.getName().equals("Margherita")) {
                // The customization is attached before the product goes into the cart, so the line
                // carries the extra 40; the history test later finds it named Extra Cheese.
                product.setCustomizations(Collections.singletonList(new Customization(113L, 8L, 101L, 40.0)));
                cart.addToCart(1, 1, product);
            } else if (product.getName().equals("Coke")) {
                cart.addToCart(1, 1, product);
            }
        }
        Address address = new Address();
        // A new address with id 0 is saved for real only through the order: afterwards no row
        // stays flagged new, and the row under the server's id keeps the tag Work.
        address.setId(0L);
        address.setFlatNo("7");
        address.setStreet("Main Street");
        address.setSubareaId(1L);
        address.setAreaId(1L);
        address.setTag("Work");
        address.setNewAddress(true);
        db.insertAddress(address);
        User user = new User();
        user.setName("Ravi");
        user.setPrimaryPhone(PHONE);
        user.setPrimaryEmail("ravi@mail.example");
        user.setAddress(address);
        cart.setUser(user);
        cart.setDeliveryType("Deliver");
        cart.setOrderDate(new Date());
        cart.setPaymentMethod("COD");
    }

    private OrderHistory lastOrder() throws Exception {
        Reply<OrderHistoryWrapper> history = new Reply<>();
        requests.getOrders(PHONE, history, history);
        // The first history entry is taken as the order just placed.
        return history.get().getData().getOrderHistories().get(0);
    }

    @Test
    public void aCouponTakesItsDiscountOffTheServersTotal() throws Exception {
        // The coupon is set on the cart and on its first order, the order checkOrder's answer
        // lists first.
        cart.setCouponCode("welcome10");
        cart.getFirstOrder().setCouponCode("welcome10");
        Reply<CheckOrderWrapper> reply = new Reply<>();
        requests.checkOrder(reply, reply);

        CheckOrderResponse checked = reply.get().getData();
        Order order = checked.getOrders().get(0);
        // Worked numbers: 13.95 is a twentieth of 279 and 27.9 a tenth, so the total is 279 +
        // 13.95 − 27.9 = 265.05.
        assertEquals(13.95, order.getAppliedExtraCharges().get(0).getExtraChargedAmt(), 0.001);
        assertEquals(27.9, order.getAppliedOffer().get(0).getDiscountAmount(), 0.001);
        assertEquals(279 + 13.95 - 27.9, checked.getTotalAmount(), 0.001);
    }

    @Test
    public void aPlacedOrderIsStoredAndFoundInTheHistory() throws Exception {
        Reply<SaveOrderWrapper> reply = new Reply<>();
        requests.saveOrder(reply, reply);
        // Code 0 means the order was accepted.
        assertEquals(0L, (long) reply.get().getResponseCode());
        SaveCartResponse saved = reply.get().getData();

        // The customer is stored locally under the id the server gave, and the phone is remembered
        // under last_used_mobile.
        assertEquals(saved.getUser().getId(), db.getUserByPrimaryMobile(PHONE).getId());
        Dao<Address, Integer> addresses = DBManager.getDatabaseHelper().getAddressDao();
        assertTrue(addresses.queryForEq("is_new_address", true).isEmpty());
        assertEquals("Work", addresses.queryForEq("id", saved.getUser().getAddress().getId()).get(0).getTag());
        assertEquals(PHONE, SharedPreferencesManager.getSharedPreferences(app).getString("last_used_mobile", null));

        OrderHistory order = lastOrder();
        assertEquals(saved.getOrderNumber(), order.getOrderNumber());
        // Without a coupon the stored total is 279 + 13.95 = 292.95.
        assertEquals(279 + 13.95, order.getTotalAmount(), 0.001);
        assertEquals("Extra Cheese", order.getProducts().get(0).getCustomizations().get(0).getName());
        assertEquals("pending", db.getOrderStatus(order.getOrderStatusId()));
    }

    @Test
    public void aCartSavedForOnlinePaymentIsPlacedOncePaid() throws Exception {
        Reply<SaveCartWrapper> reply = new Reply<>();
        // Saving the cart for online payment returns a TXN-prefixed transaction id and leaves the
        // order awaiting payment.
        requests.saveCart("ccavenue", reply, reply);
        SaveCartResponse saved = reply.get().getData();
        assertTrue(saved.getTxnId().startsWith("TXN"));
        assertEquals("awaiting payment", db.getOrderStatus(lastOrder().getOrderStatusId()));

        SaveTransactionRequest transaction = new SaveTransactionRequest();
        // The transaction names the order and transaction ids from the saveCart answer; a Success
        // status moves the order to pending, the same status a cash order gets.
        transaction.setOrderId(saved.getOrders().get(0).getOrderId());
        transaction.setTxnId(saved.getTxnId());
        transaction.setTxnStatus("Success");
        transaction.setTxnPaymentMode("ccavenue");
        Reply<SaveTransactionWrapper> paid = new Reply<>();
        requests.saveTransaction(transaction, paid, paid);
        assertEquals(0L, (long) paid.get().getResponseCode());
        assertEquals("pending", db.getOrderStatus(lastOrder().getOrderStatusId()));
    }
}
