/*
 * Filled through setters and serialized by Gson as the request body; with no getters nothing reads
 * it back, and each setter touches one field, so they may run in any order.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

/**
 * Places an order, or saves the cart before an online payment, with the payment method chosen.
 * The order date is in Unix seconds.
 */
public class SaveOrderRequest {

    /**
     * False unless setIsPreorder is called.
     */
    @SerializedName("is_preorder")
    private boolean isPreorder;

    @SerializedName("orders")
    private List<Order> orders;

    @SerializedName("delivery_type")
    private String deliveryType;

    /**
     * Seconds, so a millisecond clock value is divided by 1000 first, e.g. 2,000,000 ms becomes
     * 2,000.
     */
    @SerializedName("order_date")
    private long orderDate;

    /**
     * A primitive, sent as 0.0 when setTotalAmount is not called.
     */
    @SerializedName("total_amount")
    private double totalAmount;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("user")
    private User user;

    /**
     * Boxed, so it may stay null.
     */
    @SerializedName("subarea_id")
    private Long subareaId;

    public void setIsPreorder(boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSubareaId(Long subareaId) {
        this.subareaId = subareaId;
    }
}
