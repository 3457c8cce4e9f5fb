package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A menu category stored in "category". Sub-categories point at their parent, and customization
 * groups are categories too, whose selection bounds say how many of their products may be picked.
 * The products list is filled by the queries and is not stored.
 */
@DatabaseTable(tableName = "category")
public class Category {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName("photo_url")
    @DatabaseField(columnName = "photo_url")
    private String photoUrl;

    @SerializedName("parent_category_id")
    @DatabaseField(columnName = "parent_category_id")
    private Long parentCategoryId;

    /**
     * "0" for a category that the category list shows.
     */
    @SerializedName("display")
    @DatabaseField(columnName = "display")
    private String display;

    @SerializedName("selection_min")
    @DatabaseField(columnName = "selection_min")
    private int selectionMin;

    @SerializedName("selection_max")
    @DatabaseField(columnName = "selection_max")
    private int selectionMax;

    @SerializedName("sr")
    @DatabaseField(columnName = "sr")
    private int sr;

    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private Long outletId;

    private transient List<Product> products;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getParentCategoryId() {
        return parentCategoryId;
    }

    public String getDisplay() {
        return display;
    }

    public int getSelectionMin() {
        return selectionMin;
    }

    public int getSelectionMax() {
        return selectionMax;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public List<Product> getProducts() {
        return products;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }
}
