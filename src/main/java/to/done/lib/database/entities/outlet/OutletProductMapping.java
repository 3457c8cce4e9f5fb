/*
 * Maps the OrmLite table outlet_product_mapping, where each row links an outlet to a product with
 * that outlet's price, sort number and default-selected value, read from JSON under matching
 * snake_case keys. Every field is boxed, so a value missing from the JSON or the column stays null
 * rather than zero. The outlet, product and parent outlet-product id columns are indexed. The rest
 * of the class is plain getters and setters.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "outlet_product_mapping")
public class OutletProductMapping {

    /**
     * Primary key taken from the JSON "id". OrmLite does not generate it.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id", index = true)
    private Long outletId;

    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id", index = true)
    private Long productId;

    /**
     * Indexed like outletId and productId, so queries that filter on this column can use an index.
     * It is null when the JSON omits it.
     */
    @SerializedName("parent_outlet_product_id")
    @DatabaseField(columnName = "parent_outlet_product_id", index = true)
    private Long parentOutletProductId;

    @SerializedName("price")
    @DatabaseField(columnName = "price")
    private Double price;

    @SerializedName("sort_no")
    @DatabaseField(columnName = "sort_no")
    private Long sortNo;

    /**
     * Kept as a Long rather than a boolean, so callers must compare it to a number and handle
     * null.
     */
    @SerializedName("default_selected")
    @DatabaseField(columnName = "default_selected")
    private Long defaultSelected;

    /**
     * rowStatus and both timestamps are kept as the raw strings received, with no parsing or
     * format check here.
     */
    @SerializedName("row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOutletId() {
        return outletId;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getParentOutletProductId() {
        return parentOutletProductId;
    }

    public void setParentOutletProductId(Long parentOutletProductId) {
        this.parentOutletProductId = parentOutletProductId;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Long getSortNo() {
        return sortNo;
    }

    public void setSortNo(Long sortNo) {
        this.sortNo = sortNo;
    }

    public Long getDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(Long defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }
}
