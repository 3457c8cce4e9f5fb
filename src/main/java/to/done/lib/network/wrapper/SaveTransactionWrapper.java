package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * Wrapper class to handle the save transaction response JSON
 */
public class SaveTransactionWrapper {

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
