package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;

/**
 * A subarea of a city with its area, as the subarea search returns it; not stored. The area id
 * comes as text. The area list shows the subarea name through toString.
 */
public class SolrArea {

    @SerializedName("subarea_id")
    private Long subareaId;

    @SerializedName("subarea_name")
    private String subareaName;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    public Long getSubareaId() {
        return subareaId;
    }

    public void setSubareaId(Long subareaId) {
        this.subareaId = subareaId;
    }

    public String getSubareaName() {
        return subareaName;
    }

    public void setSubareaName(String subareaName) {
        this.subareaName = subareaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    @Override
    public String toString() {
        return subareaName;
    }
}
