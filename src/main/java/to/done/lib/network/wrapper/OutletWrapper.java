package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.OutletResponse;

/**
 * Wrapper class to handle the outlet list response JSON; code 500 asks for an app update
 */
public class OutletWrapper {

    @SerializedName("data")
    private OutletResponse data;

    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public OutletResponse getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
