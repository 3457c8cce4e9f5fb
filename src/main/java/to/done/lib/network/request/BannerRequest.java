package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the banners of one type ("company_banner_mobile", or a page such as "aboutus"); a null
 * outlet id asks for the company's own and is left out of the JSON.
 */
public class BannerRequest {

    @SerializedName("company_id")
    private int companyId;

    @SerializedName("outlet_id")
    private Long outletId;

    @SerializedName("banner_type")
    private String bannerType;

    public BannerRequest(int companyId, Long outletId, String bannerType) {
        this.companyId = companyId;
        this.outletId = outletId;
        this.bannerType = bannerType;
    }
}
