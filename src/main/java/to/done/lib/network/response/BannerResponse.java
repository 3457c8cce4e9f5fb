package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * One banner: the address of its picture and, for the information pages, its HTML content.
 */
public class BannerResponse {

    @SerializedName("banner_image")
    private String bannerImage;

    @SerializedName("content")
    private String content;

    public String getBannerImage() {
        return bannerImage;
    }

    public String getContent() {
        return content;
    }
}
