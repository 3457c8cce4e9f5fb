/*
 * Carries one order for a company and outlet, built from those two ids and read or written as JSON
 * under the SerializedName keys. The products list starts empty and has no setter, so callers fill
 * it through getProducts(). Several fields also carry OrmLite column mappings. Two of them are
 * transient, so Gson skips them. The offer, charge and device fields have no column and exist only
 * in JSON.
 */
package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.products.Product;

public class Order {

    /**
     * This boxed id stays null until it is set or read in, and OrmLite treats it as the id column.
     */
    @SerializedName("order_id")
    @DatabaseField(id = true)
    private Long orderId;

    @SerializedName("company_id")
    @DatabaseField(columnName = "company_id")
    private long companyId;

    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private long outletId;

    /**
     * The list is created once and never replaced. getProducts() returns this same list, so
     * anything a caller adds to the returned list becomes part of the order.
     */
    @SerializedName("products")
    private List<Product> products = new ArrayList<>();

    @SerializedName("comments")
    @DatabaseField(columnName = "comments")
    private String comments;

    @SerializedName("total")
    @DatabaseField(columnName = "total")
    private double total;

    @SerializedName("order_number")
    @DatabaseField(columnName = "order_number")
    private int orderNumber;

    @SerializedName("coupon_code")
    @DatabaseField(columnName = "coupon_code")
    private String couponCode;

    /**
     * This field, appliedExtraCharges and deviceUuid have no column mapping. They travel only in
     * JSON and stay null until a setter or Gson fills them.
     */
    @SerializedName("applied_offer")
    private List<AppliedOffer> appliedOffer;

    @SerializedName("applied_extra_charges")
    private List<AppliedExtraCharge> appliedExtraCharges;

    @SerializedName("device_uuid")
    private String deviceUuid;

    /**
     * transient makes Gson leave quantity and orderDate out of JSON by default, while OrmLite
     * still maps both as columns.
     */
    @DatabaseField(columnName = "quantity")
    private transient Integer quantity;

    @DatabaseField(columnName = "order_date")
    private transient Long orderDate;

    /**
     * With no annotations, Gson still reads and writes this field under the plain field name
     * orderNote, and no column stores it.
     */
    private String orderNote;

    /**
     * This is the only constructor. Apart from the two ids, every field keeps its default:
     * products is empty, total is 0 and orderId is null.
     */
    public Order(long companyId, long outletId) {
        this.companyId = companyId;
        this.outletId = outletId;
    }

    public long getCompanyId() {
        return companyId;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public long getOutletId() {
        return outletId;
    }

    public void setOutletId(long outletId) {
        this.outletId = outletId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Long getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(Long orderDate) {
        this.orderDate = orderDate;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public List<Product> getProducts() {
        return products;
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

    /**
     * Always adds ", " before the new text. With comments null, appending "no onions" gives ", no
     * onions". With "spicy" it gives "spicy, no onions". A null argument is appended as the text
     * "null".
     */
    public void appendComments(String comment) {
        setComments((getComments() == null ? "" : getComments()) + ", " + comment);
    }

    public String getOrderNote() {
        return orderNote;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }
}
