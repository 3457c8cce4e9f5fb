package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An order status, stored in "order_status" from the order history; its display text ("Pending",
 * "Accepted", ...) names the step of order tracking.
 */
@DatabaseTable(tableName = "order_status")
public class OrderStatus {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("display_text")
    @DatabaseField(columnName = "display_text")
    private String displayText;

    public String getDisplayText() {
        return displayText;
    }
}
