package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A group of product attributes, stored in "product_attribute_group"; the filter query joins on
 * its id.
 */
@DatabaseTable(tableName = "product_attribute_group")
public class ProductAttributeGroup {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;
}
