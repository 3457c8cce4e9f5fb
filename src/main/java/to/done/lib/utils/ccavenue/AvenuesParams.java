/*
 * Fixed parameter names for a payment request: merchant and order identifiers, redirect and cancel
 * URLs, amount, currency and billing contact fields, all held as public static final strings so
 * that every caller uses the same spelling of each key.
 */
package to.done.lib.utils.ccavenue;

public class AvenuesParams {
    public static final String ACCESS_CODE = "access_code";
    public static final String ORDER_ID = "order_id";
    public static final String MERCHANT_ID = "merchant_id";
    public static final String REDIRECT_URL = "redirect_url";
    public static final String CANCEL_URL = "cancel_url";
    public static final String RSA_KEY_URL = "rsa_key_url";
    public static final String AMOUNT = "amount";
    public static final String CURRENCY = "currency";
    public static final String COMMAND = "command";
    public static final String ENC_VAL = "enc_val";
    /**
     * The four generic merchant_param slots are given fixed meanings here: transaction id, order
     * id, new-user flag and user id, in that order.
     */
    public static final String MP_TRANSACTION_ID = "merchant_param1";
    public static final String MP_ORDER_ID = "merchant_param2";
    public static final String MP_IS_NEW_USER = "merchant_param3";
    public static final String MP_USER_ID = "merchant_param4";

    // Billing details
    public static final String UESR_NAME = "billing_name";
    public static final String PHONE_NO = "billing_tel";
    public static final String ADDRESS = "billing_address";
    public static final String CITY_NAME = "billing_city";
    public static final String STATE_NAME = "billing_state";
    public static final String COUNTRY_NAME = "billing_country";
    public static final String EMAIL_ID = "billing_email";
}
