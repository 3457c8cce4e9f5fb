package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.FindMeResponse;

/**
 * Wrapper class to handle the find-me response JSON; code 250 means no user has that number
 */
public class FindMeWrapper {

    @SerializedName("data")
    private FindMeResponse data;

    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public FindMeResponse getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
