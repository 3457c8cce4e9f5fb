/*
 * Gson target for an outlet menu reply: one OutletMenuResponse under "data" or a list under
 * "dataArray", with "responseCode" and "responseMsg". Keys absent from the JSON leave their fields
 * null, and the boxed Long code reads null rather than 0.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.network.response.OutletMenuResponse;

/**
 * Wrapper class to handle the outlet menu response JSON
 */
public class OutletMenuWrapper {

    @SerializedName("data")
    private OutletMenuResponse data;

    @SerializedName("dataArray")
    private List<OutletMenuResponse> dataArray;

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


    public OutletMenuResponse getData() {
        return data;
    }

    public void setData(OutletMenuResponse data) {
        this.data = data;
    }

    public List<OutletMenuResponse> getDataArray() {
        return dataArray;
    }

    public void setDataArray(List<OutletMenuResponse> dataArray) {
        this.dataArray = dataArray;
    }

    /**
     * Shows only the message and code; data and dataArray are left out, so the text stays short
     * however large the menu is.
     */
    @Override
    public String toString() {
        return "OutletMenuWrapper{" +
                "responseMsg='" + responseMsg + '\'' +
                ", responseCode=" + responseCode +
                '}';
    }
}
