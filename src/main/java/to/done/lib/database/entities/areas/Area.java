package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An area an outlet delivers to, stored in "area"; the outlet id is set from the request, not
 * from the JSON.
 */
@DatabaseTable(tableName = "area")
public class Area {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("area_name")
    @DatabaseField(columnName = "area_name")
    private String areaName;

    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private Long outletId;

    public Long getId() {
        return id;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }
}
