package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.network.response.BannerResponse;

/**
 * Wrapper class to handle the banner response JSON; its data is a list
 */
public class BannerWrapper {

    @SerializedName("data")
    private List<BannerResponse> data;

    @SerializedName("responseCode")
    private Long responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public List<BannerResponse> getData() {
        return data;
    }

    public Long getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
