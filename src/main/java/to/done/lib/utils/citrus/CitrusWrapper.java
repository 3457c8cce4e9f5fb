package to.done.lib.utils.citrus;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to the Citrus signature (HMAC) request: the signature of the order.
 */
public class CitrusWrapper {

    @SerializedName("hmac")
    private String hmac;

    public String getHmac() {
        return hmac;
    }
}
