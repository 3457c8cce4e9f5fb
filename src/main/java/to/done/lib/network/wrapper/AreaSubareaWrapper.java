/*
 * Gson fills these fields from the JSON keys named in SerializedName; with no setters, the getters
 * only give back what the server sent.
 */
package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.OutletAreaSubareaResponse;

/**
 * Wrapper class to handle the areas and subareas of an outlet
 */
public class AreaSubareaWrapper {

    @SerializedName("data")
    private OutletAreaSubareaResponse data;

    /**
     * This is a boxed Long, so it is null when the key is absent.
     */
    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public OutletAreaSubareaResponse getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
