package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the orders of one customer, found by the value of the given type, e.g. a mobile number
 * with the type "mobile".
 */
public class OrderHistoryRequest {

    @SerializedName("company_id")
    private int companyId;

    @SerializedName("value")
    private String value;

    @SerializedName("type")
    private String type;

    public OrderHistoryRequest(int companyId, String value, String type) {
        this.companyId = companyId;
        this.value = value;
        this.type = type;
    }
}
