/*
 * Holds one many-to-many link row, filled by Gson and stored by ORMLite; it has no accessors, so
 * its columns are read only through queries.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Row linking a product to one of its attributes, stored in "product_attribute_mapping".
 */
@DatabaseTable(tableName = "product_attribute_mapping")
public class ProductAttributeMapping {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    /**
     * Both link columns are indexed so joins from either side use an index.
     */
    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id", index = true)
    private Long productId;

    @SerializedName("product_attribute_id")
    @DatabaseField(columnName = "product_attribute_id", index = true)
    private Long productAttributeId;
}
