/*
 * Holds what comes back after saving a cart, as a Gson-mapped reply. It carries the order group id
 * and order number, payment method, order date, client platform and version strings, delivery
 * type, preorder and new-user flags, original and total amounts, the orders, the user and a
 * transaction id. Only orders has a default, an empty ArrayList, so it stays non-null when its key
 * is missing. Every other field is a boxed or reference type that stays null in that case.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

public class SaveCartResponse {
    @SerializedName("order_group_id")
    private Long orderGroupId;
    @SerializedName("payment_method")
    private String paymentMethod;
    @SerializedName("order_date")
    private Long orderDate;
    @SerializedName("client_platform")
    private String clientPlatform;
    @SerializedName("client_platform_version")
    private String clientPlatformVersion;
    @SerializedName("client_version")
    private String clientVersion;
    @SerializedName("delivery_type")
    private String deliveryType;
    /**
     * isPreorder is a Boolean while isNewUser below is a String, so the two flags need different
     * checks. Null-test the Boolean before unboxing, and compare the String with equals.
     */
    @SerializedName("is_preorder")
    private Boolean isPreorder;
    /**
     * This flag is held as text, unlike the int new_user of SaveTransactionRequest. Copying
     * between them needs an explicit conversion such as Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    @SerializedName("is_new_user")
    private String isNewUser;
    /**
     * originalAmt and totalAmount are each set independently from the JSON; neither is derived
     * from the other here.
     */
    @SerializedName("original_amt")
    private Double originalAmt;
    @SerializedName("total_amount")
    private Double totalAmount;
    @SerializedName("order_number")
    private Long orderNumber;
    /**
     * An explicit null in the JSON, or a null passed to setOrders, still overwrites this empty
     * default.
     */
    @SerializedName("orders")
    private List<Order> orders = new ArrayList<>();
    @SerializedName("user")
    private User user;
    /**
     * Uses the same txn_id key that SaveTransactionRequest uses for its transaction id.
     */
    @SerializedName("txn_id")
    private String txnId;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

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

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public String getClientPlatformVersion() {
        return clientPlatformVersion;
    }

    public void setClientPlatformVersion(String clientPlatformVersion) {
        this.clientPlatformVersion = clientPlatformVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public Double getOriginalAmt() {
        return originalAmt;
    }

    public void setOriginalAmt(Double originalAmt) {
        this.originalAmt = originalAmt;
    }

    public Long getOrderGroupId() {
        return orderGroupId;
    }

    public void setOrderGroupId(Long orderGroupId) {
        this.orderGroupId = orderGroupId;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Long orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(String isNewUser) {
        this.isNewUser = isNewUser;
    }
}
