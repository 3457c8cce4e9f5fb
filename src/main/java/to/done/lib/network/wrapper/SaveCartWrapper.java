package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.SaveCartResponse;

/**
 * Wrapper class to handle the save cart response JSON; 155 and 156 report a price mismatch
 */
public class SaveCartWrapper {

    @SerializedName("data")
    private SaveCartResponse data;

    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public SaveCartResponse getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
