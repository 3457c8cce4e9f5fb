package to.done.testsupport;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import to.done.kolapasi.DoneApp;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.wrapper.SaveOrderWrapper;

/**
 * Places an order at the server's stand-in as the confirm screen does (the cart, then the app's
 * save-order call, which also stores the mobile number as the last used one): Asha's
 * (9876500000) cash-on-delivery order at Adyar (outlet 1), to her saved address, of one of each
 * product named.
 */
public class Orders {

    public static final String PHONE = "9876500000";

    public static long place(String... productNames) throws Exception {
        Menu.load(1);
        Cart cart = Cart.getInstance();
        cart.clearCart();
        cart.addCartListener(() -> { });
        for (String name : productNames) {
            cart.addToCart(1, 1, Menu.product(1, name));
        }
        Address address = new Address();
        address.setId(1L);
        address.setFlatNo("4B");
        address.setStreet("2nd Main Road");
        address.setSubareaId(1L);
        address.setAreaId(1L);
        address.setTag("Home");
        User user = new User();
        user.setName("Asha");
        user.setPrimaryPhone(PHONE);
        user.setPrimaryEmail("asha@mail.example");
        user.setAddress(address);
        cart.setUser(user);
        cart.setDeliveryType("Deliver");
        cart.setOrderDate(new Date());
        cart.setPaymentMethod("COD");
        Reply<SaveOrderWrapper> reply = new Reply<>();
        ((DoneApp) RuntimeEnvironment.getApplication()).getRequestService().saveOrder(reply, reply);
        long number = reply.get().getData().getOrderNumber();
        cart.clearCart();
        return number;
    }
}
