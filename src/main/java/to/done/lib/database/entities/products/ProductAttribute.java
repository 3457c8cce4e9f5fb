/*
 * Describes one attribute row both as ORMLite stores it and as Gson reads it from the server; the
 * annotated fields are columns and JSON keys alike, while productCount exists in memory only.
 * Setters cover the fields the code fills by hand, and the getters expose id, name, group, display
 * type and count.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A product attribute such as "Veg" or "Spicy", stored in "product_attribute". Its display type
 * says where it shows (DBManager.FILTER_TEXT and the others); the product count is filled by the
 * filter query only.
 */
@DatabaseTable(tableName = "product_attribute")
public class ProductAttribute {

    /**
     * Primary key; ORMLite matches the row by it.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("product_attribute_group_id")
    @DatabaseField(columnName = "product_attribute_group_id")
    private Long productAttributeGroupId;

    @SerializedName("photo_url")
    @DatabaseField(columnName = "photo_url")
    private String photoUrl;

    /**
     * A primitive, so a missing value reads as 0.
     */
    @SerializedName("sr")
    @DatabaseField(columnName = "sr")
    private int sr;

    /**
     * Boxed, so it can be null when the server leaves it out; comparing it as an int unboxes it
     * and needs a null check first.
     */
    @SerializedName("display_type")
    @DatabaseField(columnName = "display_type")
    private Integer displayType;

    @SerializedName("value_type")
    @DatabaseField(columnName = "value_type")
    private String valueType;

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    /**
     * Transient and without a column: Gson skips it, nothing stores it, and it is 0 until set.
     */
    private transient int productCount;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getProductAttributeGroupId() {
        return productAttributeGroupId;
    }

    public void setProductAttributeGroupId(Long productAttributeGroupId) {
        this.productAttributeGroupId = productAttributeGroupId;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }
}
