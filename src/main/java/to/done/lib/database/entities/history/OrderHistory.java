/*
 * Holds one past order read from JSON. Gson fills each field from the key named in its annotation,
 * and the class offers only getters, so the values stay as received. The nested outlet, user,
 * products and extra charges reuse the app's entity classes.
 */
package to.done.lib.database.entities.history;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.User;

/**
 * One past order as the order history returns it, with its outlet, user and products; it is read
 * from JSON only and never stored. The order date is an ISO-8601 string.
 */
public class OrderHistory {

    @SerializedName("order_id")
    private Long orderId;

    @SerializedName("order_number")
    private Long orderNumber;

    /**
     * A primitive, so a missing key gives 0 rather than null; orderStatusId behaves the same way.
     */
    @SerializedName("outlet_id")
    private long outletId;

    @SerializedName("outlet")
    private Outlet outlet;

    @SerializedName("user")
    private User user;

    @SerializedName("delivery_type")
    private String deliverType;

    /**
     * Kept as text, so any screen that needs a Date must parse it itself.
     */
    @SerializedName("order_date")
    private String orderDate;

    @SerializedName("payment_method")
    private String paymentMethod;

    /**
     * Boxed, so it is null when the key is missing.
     */
    @SerializedName("total_amount")
    private Double totalAmount;

    @SerializedName("order_status_id")
    private long orderStatusId;

    /**
     * Starts as an empty list so an order with no products key still yields a list, while
     * appliedExtraCharges stays null in that case.
     */
    @SerializedName("products")
    private List<Product> products = new ArrayList<>();

    @SerializedName("applied_extra_charges")
    private List<AppliedExtraCharge> appliedExtraCharges;

    public Long getOrderId() {
        return orderId;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public long getOutletId() {
        return outletId;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public User getUser() {
        return user;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public long getOrderStatusId() {
        return orderStatusId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<AppliedExtraCharge> getAppliedExtraCharges() {
        return appliedExtraCharges;
    }
}
