package to.done.kolapasi.order;

import java.security.MessageDigest;
import java.util.ArrayList;

import to.done.lib.Constants;

/**
 * Payment Gateway Integration for PayU Money.
 * The form that ConfirmOrderFragment builds (post_val) is posted with the merchant key and its hash;
 * PayU reports the result to the merchant's page at surl/furl, which hands it to the app.
 */
public class PayuPaymentGateway extends PaymentGatewayActivity {

    private static String MERCHANT_KEY = "YOUR_MERCHANT_KEY";
    private static String SALT = "YOUR_SALT";
    private static String PAYU_URL = Constants.BASE_URL + "payu/_payment";

    @Override
    protected void startPayment() {
        ArrayList<String> params = mainIntent.getStringArrayListExtra("post_val");
        params.add("key");
        params.add(MERCHANT_KEY);
        params.add("hash");
        params.add(hash(params));
        postForm(PAYU_URL, params);
    }

    @Override
    protected String getGatewayName() {
        return "PayU Money";
    }

    /**
     * SHA-512 of key|txnid|amount|productinfo|firstname|email|udf1|...|udf5||||||salt, in hex.
     */
    private String hash(ArrayList<String> params) {
        StringBuilder sequence = new StringBuilder(MERCHANT_KEY);
        for (String key : new String[]{"txnid", "amount", "productinfo", "firstname", "email", "udf1", "udf2", "udf3", "udf4", "udf5"}) {
            int index = params.indexOf(key);
            sequence.append('|').append(index == -1 ? "" : params.get(index + 1));
        }
        sequence.append("||||||").append(SALT);
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : MessageDigest.getInstance("SHA-512").digest(sequence.toString().getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex.toString();
    }
}
