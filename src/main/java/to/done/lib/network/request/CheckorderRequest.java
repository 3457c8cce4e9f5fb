/*
 * Built through setters only and turned into JSON by Gson; it has no getters, so nothing reads it
 * back once filled.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

/**
 * Asks the server to check the cart's orders before payment: it prices them, applies the coupon
 * and the extra charges. The order date is in Unix seconds.
 */
public class CheckorderRequest {

    /**
     * False unless setIsPreorder is called.
     */
    @SerializedName("is_preorder")
    private boolean isPreorder;

    /**
     * Seconds, so a millisecond clock value must be divided by 1000 first, e.g. 1,500,000 ms
     * becomes 1,500.
     */
    @SerializedName("order_date")
    private long orderDate;

    @SerializedName("coupon_code")
    private String couponCode;

    @SerializedName("total_amount")
    private double totalAmount;

    /**
     * Any collection works; Gson writes it as a JSON array in its iteration order.
     */
    @SerializedName("orders")
    private Collection<Order> orders;

    @SerializedName("delivery_type")
    private String deliveryType;

    @SerializedName("user")
    private User user;

    /**
     * Boxed, so it can be left null.
     */
    @SerializedName("subarea_id")
    private Long subareaId;

    public void setIsPreorder(boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    /**
     * Takes the value for order_date in seconds.
     */
    public void setOrdeDate(long orderDate) {
        this.orderDate = orderDate;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setOrders(Collection<Order> orders) {
        this.orders = orders;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setSubareaId(Long subareaId) {
        this.subareaId = subareaId;
    }
}
