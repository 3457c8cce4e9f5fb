/*
 * Holds a shopping cart as one process-wide instance. Products are grouped into one Order per
 * outlet id, kept in a map in the order outlets were first added. Alongside the orders it keeps
 * checkout settings such as user, date, delivery type, coupon, payment method and the last
 * check-order response. addToCart, removeFromCart and removeAllMatching change an order's product
 * list and its running total together, then call sendCartEvent to notify the registered
 * CartListener objects. The count and duplicate queries treat two units as the same variant when
 * their outlet product ids match and their customization ids pair up one to one. Every method that
 * reads or changes the orders map is synchronized on the instance except clearCart.
 */
package to.done.lib.cart;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.AppliedOffer;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.User;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.response.CheckOrderResponse;

public class Cart {

public CheckOrderResponse getCheckOrderResponse() {
        return checkOrderResponse;
    }

    public void setCheckOrderResponse(CheckOrderResponse checkOrderResponse) {
        this.checkOrderResponse = checkOrderResponse;
    }
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static Cart cart;

    /**
     * Orders keyed by outlet id. The LinkedHashMap keeps first-added order, which getFirstOrder
     * relies on. An outlet's entry is removed once its order has no products left.
     */
    private Map<Long, Order> orders = new LinkedHashMap<Long, Order>();
    private User user;
    private Date orderDate;
    private String deliveryType;
    private String couponCode;
    private String paymentMethod;
    private boolean isPreorder;
    private CheckOrderResponse checkOrderResponse;
    private List<AppliedExtraCharge> appliedExtraCharges;
    private List<AppliedOffer> appliedOffers;

    /**
     * Stays null until the first addCartListener call; clearCart checks it for null before
     * notifying.
     */
    private List<CartListener> cartListeners;
    private String dateTime;

    /**
     * The first call creates the cart and later calls return the same object, so its state is held
     * in the static field from then on.
     */
    public static Cart getInstance() {
        if (cart == null) {
            cart = new Cart();
        }
        return cart;
    }

    private Cart() {

    }

    /**
     * Adds one unit of product to the outlet's order, creating the order with companyId when this
     * is the outlet's first product; companyId is not used when the order already exists. The
     * order total grows by the product price plus every non-null customization price, e.g. price
     * 100 with customizations priced 20 and null adds 120.
     */
    public synchronized void addToCart(long companyId, long outletId, Product product) {
        double total = product.getPrice();
        // A null customization list is kept as an empty one, the form that the other methods read.
        if (product.getCustomizations() == null) {
            product.setCustomizations(new ArrayList<Customization>());
        }
        // A null or empty customization list leaves the total at the bare product price, and so
        // does a customization with a null price.
        if (product.getCustomizations() != null && product.getCustomizations().size() > 0) {
            for (Customization c : product.getCustomizations()) {
                if (c.getPrice() != null)
                    total += c.getPrice();
            }
        }
        if (orders.containsKey(outletId)) {
            Order o = orders.get(outletId);
            o.getProducts().add(product);
            o.setTotal(o.getTotal() + total);
        } else {
            Order o = new Order(companyId, outletId);
            o.getProducts().add(product);
            orders.put(outletId, o);
            o.setTotal(o.getTotal() + total);
        }
        // Listeners are notified only after the product list and the total are both updated.
        sendCartEvent();
    }

    public void sendCartEvent() {

        // Calls each listener in registration order, directly on the caller's thread.
        for (CartListener cartListener : cartListeners) {
            cartListener.onCartChange();
        }

    }

    /**
     * Creates the list on first use; a listener added twice is in the list twice and is notified
     * twice.
     */
    public void addCartListener(CartListener cartListener) {
        if (cartListeners == null) {
            cartListeners = new LinkedList<>();
        }
        cartListeners.add(cartListener);
    }
    /**
     * Removes one occurrence of the listener.
     */
    public void removeCartListener(CartListener cartListener) {
        cartListeners.remove(cartListener);
    }
    /**
     * Counts outlets that have an order, not products.
     */
    public synchronized int getOrdersCount() {
        return orders.keySet().size();
    }

    /**
     * Returns one representative product per distinct variant in the outlet's order, in first-seen
     * order. Two plain products match on outlet product id; customized products match when they
     * share the outlet product id and the count of matching customization ids equals the larger
     * of the two customization lists. An outlet with no order gives an empty list.
     */
    public synchronized List<Product> getProductsWithoutDuplicate(long outletId) {
        List<Product> productList = new ArrayList<Product>();
if(orders.containsKey(outletId)){
        // Two copies of the order's list: cartProducts drives the outer scan and cartProducts2
        // shrinks as matches are removed, leaving the order's own list untouched.
        List<Product> cartProducts = new ArrayList<>(orders.get(outletId).getProducts());
        List<Product> cartProducts2 = new ArrayList<>(orders.get(outletId).getProducts());
        // Each product in cartProducts2 also appears in cartProducts and matches itself, so one
        // pass of the for loop empties cartProducts2 and the while ends.
        while (cartProducts2.size() > 0) {
            for (Product p : cartProducts) {
                    ListIterator<Product> iterator = cartProducts2.listIterator();
                // productToAdd is reset only once per p, so after p matches it stays set for the
                // rest of this inner scan.
                Product productToAdd = null;
                while (iterator.hasNext()) {
                    Product p2 = iterator.next();
                    int matchCount = 0;
                    // A plain product is only compared with other plain products; a customized one
                    // is compared by its customization ids and its product id.
                    if (p.getCustomizations().size() == 0) {
                        if (p2.getCustomizations().size() == 0) {
                            // The == test covers two null ids or the same Long object; equals
                            // covers equal values held in different Long objects.
                            if (p.getOutletProductId() == p2.getOutletProductId()
                                    || (p.getOutletProductId() != null && p.getOutletProductId().equals(p2.getOutletProductId()))) {
                                // Product duplicate
                                productToAdd = p;
                                iterator.remove();
                            }
                        }
                    } else {
                        // customizations to check count
                        // Each customization of p2 is claimed once, so an id that p carries twice
                        // needs it twice in p2 too.
                        List<Customization> unclaimed = new ArrayList<>(p2.getCustomizations());
                        // Example: p ids [5, 5, 7] against p2 ids [5, 7, 7]. The first 5 claims
                        // p2's 5, the second 5 finds none left, and 7 claims one 7, so matchCount
                        // is 2.
                        for (Customization c : p.getCustomizations()) {
                            for (Customization c2 : unclaimed) {
                                if (c.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                    matchCount++;
                                    unclaimed.remove(c2);
                                    break;
                                }
                            }
                        }

                        // The larger list size is required, so a p2 with extra customizations is
                        // not p's variant; in the example above 2 is below 3 and there is no
                        // match.
                        int requiredMatchCount = 0;
                        if (p.getCustomizations().size() > p2.getCustomizations().size()) {
                            requiredMatchCount = p.getCustomizations().size();
                        } else {
                            requiredMatchCount = p2.getCustomizations().size();
                        }
                        if (matchCount == requiredMatchCount && p.getOutletProductId().longValue() == p2.getOutletProductId().longValue()) {
                            // dublicate cutomizatins found add 1
                            productToAdd = p;
                            iterator.remove();
                        }
                    }

                    if (productToAdd != null) {
                        // contains keeps each representative once, since productToAdd stays set
                        // while later p2 entries are scanned.
                        if (!productList.contains(productToAdd)) {
                            productList.add(productToAdd);
                        }
                    }
                }
            }
        }
}
        return productList;
    }

    /**
     * Counts every unit of the outlet product, whatever its customizations; the Long id is unboxed
     * for the == comparison with the long argument.
     */
    public synchronized int getProductQtyIgnoreCustomization(long outletId, long outletProductId) {
        int count = 0;
        if (orders.containsKey(outletId)) {
            for (Product p : orders.get(outletId).getProducts()) {

                if (p.getOutletProductId() == outletProductId) {
                    count++;
                }

            }
        }
        return count;
    }

    /**
     * Removes one unit. Returns the unit that was found by id, or null when the exact product
     * object (by equals) was in the list.
     */
    public synchronized Product removeFromCart(long outletId, Product product) {
        Product productToRemove = null;
        if (orders.containsKey(outletId)) {

            Order o = orders.get(outletId);
            // The exact product is tried first; only if it is absent does the scan below pick a
            // unit by outlet product id alone.
            if (!o.getProducts().remove(product)) {
                // The loop does not stop at a match, so the last unit with that id is picked,
                // whatever its customizations.
                for (Product p : o.getProducts()) {

                    if (p.getOutletProductId().longValue() == product.getOutletProductId().longValue()) {
                        productToRemove = p;
                        productToRemove.setCustomizations(p.getCustomizations());
                        // The picked unit's price is overwritten with its price including
                        // customizations before it leaves the order, so the returned product
                        // carries that combined price.
                        productToRemove.setPrice(p.getPriceWithCustomization());
                    }

                }
                // The price set above already holds the customizations.
                if (o.getProducts().remove(productToRemove)) {
                    o.setTotal(o.getTotal() - productToRemove.getPrice());
                }
            } else {
                // The exact unit's price plus its customizations comes off the total.
                o.setTotal(o.getTotal() - product.getPriceWithCustomization());
            }
            // An order emptied by the removal is dropped, so getOrdersCount and getFirstOrder skip
            // that outlet.
            if (o.getProducts().size() == 0) {
                orders.remove(outletId);
            }
        }
        // Listeners are notified even when the outlet had no order.
        sendCartEvent();
        return productToRemove;
    }

    /**
     * Counts units with the same outlet product id whose customization lists have the same size
     * and pair up one to one. A product with no customizations therefore counts only the plain
     * units of that id.
     */
    public synchronized int getProductQtyWithCustomization(long outletId, Product product) {
        int count = 0;
        if (orders.containsKey(outletId)) {
            for (Product p : orders.get(outletId).getProducts()) {
                if (p.getOutletProductId().longValue() == product.getOutletProductId().longValue()) {
                    int matchCount = 0;
                    // A copy, so claiming ids never changes the unit's own customization list.
                    List<Customization> unclaimed = new ArrayList<>(p.getCustomizations());
                    for (Customization c : product.getCustomizations()) {
                        for (Customization c2 : unclaimed) {
                            if (c.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                matchCount++;
                                unclaimed.remove(c2);
                                break;
                            }
                        }
                    }
                    int requiredMatchCount = 0;
                    if (product.getCustomizations().size() > p.getCustomizations().size()) {
                        requiredMatchCount = product.getCustomizations().size();
                    } else {
                        requiredMatchCount = p.getCustomizations().size();
                    }
                    if (matchCount == requiredMatchCount) {
                        // dublicate cutomizatins found add 1
                        count++;

                    }
                }

            }
        }
        return count;
    }

    /**
     * Recomputes the sum from every product in every order, unit price plus non-null customization
     * prices, rather than adding up the stored Order totals.
     */
    public synchronized double getTotal() {
        double total = 0;
        for (long outletId : orders.keySet()) {
            Order o = orders.get(outletId);
            for (Product p : o.getProducts()) {
                for (Customization c : p.getCustomizations()) {
                    if (c.getPrice() != null)
                        total += c.getPrice();
                }

                total += p.getPrice();
            }
        }
        return total;
    }

    /**
     * Counts units, so three of the same product give 3; an outlet with no order gives 0.
     */
    public synchronized int getProductsCount(long outletId) {
        if (orders.containsKey(outletId)) {
            return orders.get(outletId).getProducts().size();
        }
        return 0;

    }

    /**
     * Takes the first key in insertion order. With no orders, outletId stays 0 and the lookup
     * finds nothing, so the result is null.
     */
    public synchronized Order getFirstOrder() {
        long outletId = 0;
        for (long key : orders.keySet()) {
            outletId = key;
            break;
        }
        return orders.get(outletId);

    }

    /**
     * Removes every unit matching the product. With customizations, a candidate needs the same
     * outlet product id, the same number of customizations and a matching customization id for
     * each; without them, matching is by outlet product id alone.
     */
    public synchronized void removeAllMatching(long outletId, Product product) {

        if (orders.containsKey(outletId)) {
            Order o = orders.get(outletId);
            ListIterator<Product> iterator = o.getProducts().listIterator();

            while (iterator.hasNext()) {
                Product p2 = iterator.next();
                int matchCount = 0;
                // A null or empty customization list on product selects the plain branch, which
                // matches by id alone and so also removes customized units of that id.
                if (product.getCustomizations() != null && product.getCustomizations().size() > 0) {
                    // A size mismatch leaves matchCount at 0, which can never equal the non-zero
                    // size tested below.
                    if (p2.getCustomizations().size() == product.getCustomizations().size()) {
                        List<Customization> unclaimed = new ArrayList<>(p2.getCustomizations());
                        for (Customization c : product.getCustomizations()) {
                            for (Customization c2 : unclaimed) {
                                if (c.getOutletProductId().longValue() == c2.getOutletProductId().longValue()) {
                                    matchCount++;
                                    unclaimed.remove(c2);
                                    break;
                                }
                            }
                        }
                    }
                    if (product.getCustomizations().size() == matchCount
                            && product.getOutletProductId().longValue() == p2.getOutletProductId().longValue()) {
                        // Each removed unit takes its price with customizations off the total.
                        // Removal goes through the iterator so the loop can keep walking the same
                        // list.
                        o.setTotal(o.getTotal() - p2.getPriceWithCustomization());
                        iterator.remove();
                    }

                } else {
                    if (product.getOutletProductId() == p2.getOutletProductId()
                            || (product.getOutletProductId() != null && product.getOutletProductId().equals(p2.getOutletProductId()))) {
                        // product no customizations
                        o.setTotal(o.getTotal() - p2.getPriceWithCustomization());
                        iterator.remove();
                    }
                }
            }

            // Same cleanup as removeFromCart: an emptied order is dropped from the map.
            if (o.getProducts().size() == 0) {
                orders.remove(outletId);
            }
        }
        sendCartEvent();
    }

    /**
     * Resets the orders and the checkout fields; appliedExtraCharges, appliedOffers, dateTime and
     * the listeners are kept. The null check lets this run before any listener is registered.
     */
    public void clearCart() {
        orders.clear();
        orderDate = null;
        deliveryType = null;
        user = null;
        couponCode = null;
        paymentMethod = null;
        isPreorder = false;
        checkOrderResponse = null;
        if(cartListeners!=null)
        sendCartEvent();
    }

    /**
     * Returns the map itself, so changes the caller makes alter the cart without notifying
     * listeners.
     */
    public synchronized Map<Long, Order> getOrders() {
        return orders;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Date getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public boolean isPreorder() {
        return isPreorder;
    }

    public void setIsPreorder(boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public List<AppliedOffer> getAppliedOffers() {
        return appliedOffers;
    }

    public void setAppliedOffers(List<AppliedOffer> appliedOffers) {
        this.appliedOffers = appliedOffers;
    }

    public List<AppliedExtraCharge> getAppliedExtraCharges() {
        return appliedExtraCharges;
    }

    public void setAppliedExtraCharges(List<AppliedExtraCharge> appliedExtraCharges) {
        this.appliedExtraCharges = appliedExtraCharges;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

}
