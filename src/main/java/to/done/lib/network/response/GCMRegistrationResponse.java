package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a device registration; code 0 means the token was stored.
 */
public class GCMRegistrationResponse {

    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
