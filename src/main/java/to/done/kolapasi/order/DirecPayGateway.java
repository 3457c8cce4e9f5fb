package to.done.kolapasi.order;

import java.util.Arrays;

import to.done.lib.Constants;

/**
 * Payment Gateway Integration for DirecPay.
 * The request (merchant, operating mode, country, currency, amount, order details, success and
 * failure URLs, collaborator) is posted with the billing and shipping details; DirecPay reports the
 * result to the merchant's page, which hands it to the app.
 */
public class DirecPayGateway extends PaymentGatewayActivity {

    private static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    private static String DIRECPAY_URL = Constants.BASE_URL + "direcpay/process";
    private static String RETURN_URL = Constants.BASE_URL + "mobile_Direcpay.php";

    @Override
    protected void startPayment() {
        String requestParameter = MERCHANT_ID + "|DOM|IND|INR|" + mainIntent.getDoubleExtra("amount", 0.0) + "|"
                + mainIntent.getStringExtra("order_details") + "|others|" + RETURN_URL + "|" + RETURN_URL + "|TOML";
        postForm(DIRECPAY_URL, Arrays.asList(
                "requestparameter", requestParameter,
                "billingDtls", mainIntent.getStringExtra("bill_details"),
                "shippingDtls", mainIntent.getStringExtra("shipping_details")));
    }

    @Override
    protected String getGatewayName() {
        return "DirecPay";
    }
}
