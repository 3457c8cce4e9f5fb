package to.done.kolapasi.order;

import java.util.Arrays;

import to.done.lib.Constants;

/**
 * Payment Gateway Integration for Paytm.
 * The order, amount and customer are posted to Paytm, which reports the result to the callback page;
 * the app records that result with the ordering server before the thank-you screen.
 */
public class PayTMGateway extends PaymentGatewayActivity {

    private static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static String PAYTM_URL = Constants.BASE_URL + "paytm/processTransaction";
    private static String CALLBACK_URL = Constants.BASE_URL + "mobile_Paytm.php";

    @Override
    protected void startPayment() {
        postForm(PAYTM_URL, Arrays.asList(
                "MID", MERCHANT_ID,
                "ORDER_ID", "" + mainIntent.getLongExtra("paytm_param_order_id", 0l),
                "CUST_ID", "" + mainIntent.getLongExtra("paytm_param_user_id", 0l),
                "TXN_AMOUNT", "" + mainIntent.getDoubleExtra("paytm_param_amount", 0.0),
                "EMAIL", mainIntent.getStringExtra("paytm_param_user_email"),
                "MOBILE_NO", mainIntent.getStringExtra("paytm_param_user_mobile"),
                "CHANNEL_ID", "WAP",
                "CALLBACK_URL", CALLBACK_URL));
    }

    @Override
    protected String getGatewayName() {
        return "Paytm";
    }

    @Override
    protected void proceedToNextPage(String paymentId, String result, String msg) {
        recordTransaction("paytm", mainIntent.getLongExtra("paytm_param_order_id", 0l), mainIntent.getStringExtra("paytm_param_txn_id"),
                mainIntent.getStringExtra("paytm_param_is_new_user"), result, msg);
        super.proceedToNextPage(paymentId, result, msg);
    }
}
