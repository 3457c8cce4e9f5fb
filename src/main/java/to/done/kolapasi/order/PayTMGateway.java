/*
 * Posts Paytm's form through postForm, using the ids, amount and contact details from the
 * launching intent. It overrides proceedToNextPage, so every ending first sends a
 * SaveTransactionRequest to the ordering server and only then opens the thank-you screen. That
 * covers success, failure and a cancel confirmed from the back dialog. The save request is sent
 * without waiting for its answer.
 */
package to.done.kolapasi.order;

import com.android.volley.Response;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import to.done.lib.Constants;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.request.SaveTransactionRequest;
import to.done.lib.utils.Toolbox;

/**
 * Payment Gateway Integration for Paytm.
 * The order, amount and customer are posted to Paytm, which reports the result to the callback page;
 * the app records that result with the ordering server before the thank-you screen.
 */
public class PayTMGateway extends PaymentGatewayActivity {

    private static final String TAG = PayTMGateway.class.getSimpleName();

    private static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static String PAYTM_URL = Constants.BASE_URL + "paytm/processTransaction";
    private static String CALLBACK_URL = Constants.BASE_URL + "mobile_Paytm.php";

    @Override
    protected void startPayment() {
        // Missing numeric extras default to 0 and are turned into text with "" +, so an amount of
        // 250.0 is posted as "250.0".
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
        // The record is sent before super is called, because super starts the next screen and
        // finishes this one.
        recordTransaction(result, msg);
        super.proceedToNextPage(paymentId, result, msg);
    }

    /**
     * Records Paytm's answer with the ordering server.
     */
    private void recordTransaction(String status, String msg) {
        SaveTransactionRequest saveTransactionRequest = new SaveTransactionRequest();
        saveTransactionRequest.setTxnPaymentMode("paytm");
        // This reads the same extra as the ORDER_ID that was posted, so the record matches the
        // form.
        saveTransactionRequest.setOrderId(mainIntent.getLongExtra("paytm_param_order_id", 0l));
        saveTransactionRequest.setTxnId(mainIntent.getStringExtra("paytm_param_txn_id"));
        // the new-user flag comes as "1" or "0"
        saveTransactionRequest.setNewUser(Integer.parseInt(mainIntent.getStringExtra("paytm_param_is_new_user")));
        saveTransactionRequest.setTxnStatus(status);
        saveTransactionRequest.setTxnMessage(msg);
        // Uses the device's default time zone and locale.
        saveTransactionRequest.setTxnTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        try {
            // With a null error listener, a failed save is not reported anywhere. A
            // NoInternetException is only printed.
            requestService.saveTransaction(saveTransactionRequest, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    Toolbox.LOG(TAG, "transaction saved");
                }
            }, null);
        } catch (NoInternetException e) {
            e.printStackTrace();
        }
    }
}
