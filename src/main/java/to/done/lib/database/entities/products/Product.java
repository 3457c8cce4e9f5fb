/*
 * Carries one product through two stores at once: ORMLite persists only the fields marked
 * @DatabaseField, and Gson writes every field not marked transient. So the catalogue columns are
 * both stored and sent, outletProductId, customizations and comments are sent but never stored,
 * and the transient fields live only in memory on the object the queries built.
 * getPriceWithCustomization reads price and the customization list together, so both must be set
 * before a cart total is asked for.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.tos.Customization;

/**
 * A product stored in "product" and sent in orders. The outlet-product id, its customizations and
 * the comments travel with an order; the outlet mapping, default-customization and list values
 * come from the menu queries (ProductMapper) and stay on the device.
 */
@DatabaseTable(tableName = "product")
public class Product {

    /**
     * Primary key of the product table; ORMLite finds the row by this value alone.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("code")
    @DatabaseField(columnName = "code")
    private String code;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName("photo_url")
    @DatabaseField(columnName = "photo_url")
    private String photoUrl;

    @SerializedName("row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    /**
     * Timestamps are kept as the strings the server sends; nothing here parses them.
     */
    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName("company_id")
    @DatabaseField(columnName = "company_id")
    private Long companyId;

    /**
     * A primitive, so a row or JSON without a stock value reads as 0.
     */
    @SerializedName("current_stock")
    @DatabaseField(columnName = "current_stock")
    private int currentStock;

    /**
     * The product's list price; the menu queries replace it with the outlet's price.
     */
    @SerializedName("price")
    @DatabaseField(columnName = "price")
    private Double price;

    @SerializedName("outlet_product_id")
    private Long outletProductId;

    /**
     * Never null on a new instance, so the cart can count and walk it without a check.
     */
    @SerializedName("customizations")
    private List<Customization> customizations = new ArrayList<>();

    /**
     * Only written through setComments and sent with the order; not a column.
     */
    @SerializedName("comments")
    private String comments;

    /**
     * The transient fields below are skipped by Gson and have no column, so they are neither sent
     * nor stored and last only as long as this instance.
     */
    private transient Long parentOutletProductId;
    private transient Long outletId;
    private transient Long sortNo;
    private transient Long categoryId;
    /**
     * Starts at 0 on every new instance.
     */
    private transient int custCount;
    private transient Long defaultOutletProductId;
    private transient Long defaultProductId;
    private transient Long defaultParentOutletProductId;
    private transient Double defaultPrice;
    private transient String defaultName;
    private transient String defaultDescription;
    /**
     * Boxed, so null means no value was set; callers must check before unboxing.
     */
    private transient Long defaultSelected;
    private transient List<ProductAttribute> productAttributes;
    /**
     * False on a new instance; only setSelected changes it.
     */
    private transient boolean selected;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public int getCurrentStock() {
        return currentStock;
    }

    public void setCurrentStock(int currentStock) {
        this.currentStock = currentStock;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * The price plus the price of every customization that has one, e.g. 100 with 20 and 5 gives
     * 125.
     */
    public double getPriceWithCustomization() {
        // Unboxing price here means it must be set first: a product whose price is still null
        // throws instead of returning a total.
        double total = price;
        // The loop walks whatever list setCustomizations last stored, so that setter must not be
        // given null.
        for (Customization c : customizations) {
            // A customization without a price adds nothing, e.g. 100 with customizations priced 20
            // and null gives 120.
            if (c.getPrice() != null) {
                total += c.getPrice();
            }
        }
        return total;
    }

    public Long getOutletProductId() {
        return outletProductId;
    }

    public void setOutletProductId(Long outletProductId) {
        this.outletProductId = outletProductId;
    }

    /**
     * Returns the product's own list, not a copy, so adding to it changes both the order JSON and
     * getPriceWithCustomization.
     */
    public List<Customization> getCustomizations() {
        return customizations;
    }

    /**
     * Keeps the given list itself; later changes the caller makes to that list show up in this
     * product.
     */
    public void setCustomizations(List<Customization> customizations) {
        this.customizations = customizations;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setParentOutletProductId(Long parentOutletProductId) {
        this.parentOutletProductId = parentOutletProductId;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public void setSortNo(Long sortNo) {
        this.sortNo = sortNo;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public int getCustCount() {
        return custCount;
    }

    public void setCustCount(int custCount) {
        this.custCount = custCount;
    }

    public void setDefaultOutletProductId(Long defaultOutletProductId) {
        this.defaultOutletProductId = defaultOutletProductId;
    }

    public void setDefaultProductId(Long defaultProductId) {
        this.defaultProductId = defaultProductId;
    }

    public Long getDefaultParentOutletProductId() {
        return defaultParentOutletProductId;
    }

    public void setDefaultParentOutletProductId(Long defaultParentOutletProductId) {
        this.defaultParentOutletProductId = defaultParentOutletProductId;
    }

    public Double getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(Double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public Long getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(Long defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public List<ProductAttribute> getProductAttributes() {
        return productAttributes;
    }

    public void setProductAttributes(List<ProductAttribute> productAttributes) {
        this.productAttributes = productAttributes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
