/*
 * Maps a subarea from the server's JSON and to an ORMLite row, using the same name for each JSON
 * key and its column. The id comes from the server and is the primary key, so it is not generated
 * on the device.
 */
package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A locality inside an area, stored in "subarea"; the locality spinner shows its name through
 * toString.
 */
@DatabaseTable(tableName = "subarea")
public class Subarea {

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("subarea_name")
    @DatabaseField(columnName = "subarea_name")
    private String subareaName;

    /**
     * Links the subarea to its area by id only; no Area object is held.
     */
    @SerializedName("area_id")
    @DatabaseField(columnName = "area_id")
    private Long areaId;

    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private Long outletId;

    public Long getId() {
        return id;
    }

    public Long getAreaId() {
        return areaId;
    }

    public String getSubareaName() {
        return subareaName;
    }

    public void setSubareaName(String subareaName) {
        this.subareaName = subareaName;
    }

    /**
     * Lets the caller fill in the outlet whether or not the JSON carried one.
     */
    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    @Override
    public String toString() {
        // Returns null while no name is set.
        return subareaName;
    }
}
