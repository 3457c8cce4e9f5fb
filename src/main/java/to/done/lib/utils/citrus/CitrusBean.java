package to.done.lib.utils.citrus;

import com.google.gson.annotations.SerializedName;

/**
 * The body of the Citrus signature (HMAC) request that RequestService.citrusHMACRequest sends:
 * the merchant transaction id and the amount to sign.
 */
public class CitrusBean {

    @SerializedName("merchant_txn_id")
    private String merchantTxnId;

    @SerializedName("amount")
    private String amount;

    public void setMerchantTxnId(String merchantTxnId) {
        this.merchantTxnId = merchantTxnId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
