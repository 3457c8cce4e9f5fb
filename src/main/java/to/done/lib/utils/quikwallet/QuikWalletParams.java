/*
 * Key names for wallet payment values such as partner id, secret, mobile, amount, outlet, order
 * number, mode and transaction id; most share the quikwallet_ prefix.
 */
package to.done.lib.utils.quikwallet;

public class QuikWalletParams {
    public static final String QUIKWALLET_PARTNERID = "quikwallet_partnerid";
    public static final String QUIKWALLET_SECRET = "quikwallet_secret";
    public static final String QUIKWALLET_MOBILE = "quikwallet_mobile";
    public static final String QUIKWALLET_CLIENT_PLATFORM = "quikwallet_client_platform";
    public static final String QUIKWALLET_AMOUNT = "quikwallet_amount";
    public static final String QUIKWALLET_OUTLETID = "quikwallet_outletid";
    public static final String QUIKWALLET_ORDERNUMBER = "quikwallet_ordernumber";
    public static final String QUIKWALLET_MODE = "quikwallet_mode";
    public static final String QUIKWALLET_TXNID = "quikwallet_txnid";
    public static final String QUIKWALLET_NEW_USER = "quikwallet_new_user";
    /**
     * Unlike the others, this key has no quikwallet_ prefix, so its value is the bare word
     * success, while the failure key keeps the prefix.
     */
    public static final String QUIKWALLET_SUCCESS = "success";
    public static final String QUIKWALLET_FAILURE = "quikwallet_failure";
    public static final String QUIKWALLET_ORDERID = "quikwallet_orderid";
}
