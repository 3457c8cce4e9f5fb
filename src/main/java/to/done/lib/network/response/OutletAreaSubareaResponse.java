/*
 * Gson fills both lists from the response; there are only getters.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.areas.Area;
import to.done.lib.database.entities.areas.Subarea;

/**
 * The areas and subareas an outlet delivers to; both lists start empty.
 */
public class OutletAreaSubareaResponse {

    /**
     * When a key is absent the starting empty list remains, so a loop over it runs zero times.
     */
    @SerializedName("areas")
    private List<Area> areas = new ArrayList<>();

    @SerializedName("subareas")
    private List<Subarea> subareas = new ArrayList<>();

    public List<Area> getAreas() {
        return areas;
    }

    public List<Subarea> getSubareas() {
        return subareas;
    }
}
