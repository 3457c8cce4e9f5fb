/*
 * Carries a response code, a message and two string payloads as a read-only Gson-mapped reply. It
 * has no setters, so only Gson's reflection fills the fields.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

public class OtpResponse {
    @SerializedName("responseCode")
    private Long responseCode;
    @SerializedName("responseMsg")
    private String responseMsg;
    @SerializedName("data")
    private String data;
    /**
     * Declared as String, so a JSON array under dataArray makes Gson throw instead of parsing.
     */
    @SerializedName("dataArray")
    private String dataArray;

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getData() {
        return data;
    }

    public String getDataArray() {
        return dataArray;
    }
}
