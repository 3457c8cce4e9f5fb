/*
 * Gson fills the three fields from the keys named in SerializedName, and the getters hand them
 * back unchanged; a missing key leaves its field null.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.OrderHistoryResponse;

/**
 * Wrapper class to handle the order history response JSON
 */
public class OrderHistoryWrapper {

    @SerializedName("data")
    private OrderHistoryResponse data;

    /**
     * Unboxing a null code throws.
     */
    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public OrderHistoryResponse getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
