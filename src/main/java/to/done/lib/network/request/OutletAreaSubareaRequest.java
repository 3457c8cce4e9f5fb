package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the areas and subareas an outlet delivers to.
 */
public class OutletAreaSubareaRequest {

    @SerializedName("outlet_id")
    private long outletId;

    public OutletAreaSubareaRequest(long outletId) {
        this.outletId = outletId;
    }
}
