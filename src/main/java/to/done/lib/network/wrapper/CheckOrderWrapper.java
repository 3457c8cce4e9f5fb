/*
 * Gson target for a check-order reply: either a single CheckOrderResponse under "data" or a list
 * under "dataArray", plus "responseCode" and "responseMsg". Gson leaves fields missing from the
 * JSON as null, so callers check which of data or dataArray was filled.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.network.response.CheckOrderResponse;

/**
 * Wrapper class to handle the check order response JSON
 */
public class CheckOrderWrapper {

    @SerializedName("data")
    private CheckOrderResponse data;

    @SerializedName("dataArray")
    private List<CheckOrderResponse> dataArray;

    /**
     * Boxed Long, so an absent code reads as null rather than 0.
     */
    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public Long getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(Long responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }


    public CheckOrderResponse getData() {
        return data;
    }

    public void setData(CheckOrderResponse data) {
        this.data = data;
    }

    public List<CheckOrderResponse> getDataArray() {
        return dataArray;
    }

    public void setDataArray(List<CheckOrderResponse> dataArray) {
        this.dataArray = dataArray;
    }
}
