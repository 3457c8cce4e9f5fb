package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row linking a product to a category, stored in "product_category_mapping"; customization
 * products are linked to their customization group this way too.
 */
@DatabaseTable(tableName = "product_category_mapping")
public class ProductCategoryMapping {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id", index = true)
    private Long productId;

    @SerializedName("category_id")
    @DatabaseField(columnName = "category_id", index = true)
    private Long categoryId;
}
