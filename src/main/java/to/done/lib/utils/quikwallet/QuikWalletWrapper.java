package to.done.lib.utils.quikwallet;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of the QuikWallet payment page request: its status ("success" when it worked) and
 * the address of the payment page.
 */
public class QuikWalletWrapper {

    @SerializedName("status")
    private String status;

    @SerializedName("url")
    private String url;

    public String getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }
}
