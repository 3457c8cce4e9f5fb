package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A row of "offer_rules"; the table is made with the others, and only its id is kept.
 */
@DatabaseTable(tableName = "offer_rules")
public class OfferRules {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;
}
