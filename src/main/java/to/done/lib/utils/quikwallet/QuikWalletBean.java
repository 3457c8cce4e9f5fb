/*
 * Carries the fields of one QuikWallet payment page request as strings, set one by one through
 * setters, for Gson to write as JSON under the QuikWalletParams names in their SerializedName
 * annotations. Only phpUrl can be read back, through its getter; the request fields have setters
 * alone, so the object is filled, serialized and then only asked for phpUrl.
 */
package to.done.lib.utils.quikwallet;

import com.google.gson.annotations.SerializedName;

/**
 * The body of the QuikWallet payment page request, under the QuikWalletParams keys. The address
 * of the merchant's page it goes to is not sent.
 */
public class QuikWalletBean {

    /**
     * transient makes Gson skip this field both when writing and when reading JSON.
     */
    private transient String phpUrl;

    @SerializedName(QuikWalletParams.QUIKWALLET_MOBILE)
    private String mobile;

    @SerializedName(QuikWalletParams.QUIKWALLET_CLIENT_PLATFORM)
    private String clientPlatform;

    /**
     * Held as text, so Gson writes the amount as a JSON string such as "448.5", not as a number.
     */
    @SerializedName(QuikWalletParams.QUIKWALLET_AMOUNT)
    private String amount;

    @SerializedName(QuikWalletParams.QUIKWALLET_OUTLETID)
    private String outletId;

    @SerializedName(QuikWalletParams.QUIKWALLET_ORDERNUMBER)
    private String orderNumber;

    @SerializedName(QuikWalletParams.QUIKWALLET_MODE)
    private String mode;

    @SerializedName(QuikWalletParams.QUIKWALLET_TXNID)
    private String txnId;

    @SerializedName(QuikWalletParams.QUIKWALLET_NEW_USER)
    private String newUser;

    public String getPhpUrl() {
        return phpUrl;
    }

    public void setPhpUrl(String phpUrl) {
        this.phpUrl = phpUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOutletId(String outletId) {
        this.outletId = outletId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }
}
