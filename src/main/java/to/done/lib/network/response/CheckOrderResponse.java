/*
 * Holds a checked order as sent back by the server: preorder flag, order date, coupon code, total
 * and discounted amounts, delivery type, the orders, applied offers, applied extra charges and the
 * user. Every field is a boxed or reference type with no initializer, so a key missing from the
 * JSON leaves it null. Callers must null-check before unboxing or iterating.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.order.AppliedOffer;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

public class CheckOrderResponse {
    /**
     * Unboxing a null Boolean, as in if (getIsPreorder()), throws NullPointerException. Test
     * against null first or use Boolean.TRUE.equals.
     */
    @SerializedName("is_preorder")
    private Boolean isPreorder;
    @SerializedName("order_date")
    private Long orderDate;
    @SerializedName("coupon_code")
    private String couponCode;
    /**
     * Both amounts are Double and arrive independently. Nothing here computes one from the other
     * or from the order list.
     */
    @SerializedName("total_amount")
    private Double totalAmount;
    @SerializedName("delivery_type")
    private String deliveryType;
    @SerializedName("discounted_amt")
    private Double discountedAmt;
    /**
     * There is no empty default here, unlike SaveCartResponse, so an absent orders key yields null
     * rather than an empty list.
     */
    @SerializedName("orders")
    private List<Order> orders;
    /**
     * Holds a list even though the key is singular. A JSON object instead of an array under
     * applied_offer makes Gson parsing fail.
     */
    @SerializedName("applied_offer")
    private List<AppliedOffer> appliedOffer;
    @SerializedName("applied_extra_charges")
    private List<AppliedExtraCharge> appliedExtraCharges;
    @SerializedName("user")
    private User user;

    public Boolean getIsPreorder() {
        return isPreorder;
    }

    public void setIsPreorder(Boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    public Long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Long orderDate) {
        this.orderDate = orderDate;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public Double getDiscountedAmt() {
        return discountedAmt;
    }

    public void setDiscountedAmt(Double discountedAmt) {
        this.discountedAmt = discountedAmt;
    }

    public List<AppliedOffer> getAppliedOffer() {
        return appliedOffer;
    }

    public void setAppliedOffer(List<AppliedOffer> appliedOffer) {
        this.appliedOffer = appliedOffer;
    }

    public List<AppliedExtraCharge> getAppliedExtraCharges() {
        return appliedExtraCharges;
    }

    public void setAppliedExtraCharges(List<AppliedExtraCharge> appliedExtraCharges) {
        this.appliedExtraCharges = appliedExtraCharges;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
