package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of "outlet_attributes_group" as the outlet list sends it; only its id is kept, since no
 * screen reads more.
 */
@DatabaseTable(tableName = "outlet_attributes_group")
public class OutletAttributesGroup {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;
}
