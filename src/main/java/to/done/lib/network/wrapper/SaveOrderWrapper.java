package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.SaveCartResponse;

/**
 * Wrapper class to handle the save order response JSON, which has the shape of a saved cart
 */
public class SaveOrderWrapper {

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
