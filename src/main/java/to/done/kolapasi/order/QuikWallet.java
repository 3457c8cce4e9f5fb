/*
 * Builds a QuikWalletBean from the launching intent's extras and sends it through requestService
 * to the merchant's QuikWallet page. An answer with the success status has its URL loaded in the
 * WebView, where the payment goes on. Any other status goes straight to the thank-you screen as a
 * failure with no payment id. A network or connectivity error only shows a message bar and leaves
 * the screen open.
 */
package to.done.kolapasi.order;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import to.done.lib.Constants;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.quikwallet.QuikWalletBean;
import to.done.lib.utils.quikwallet.QuikWalletParams;
import to.done.lib.utils.quikwallet.QuikWalletWrapper;

/**
 * Payment Gateway Integration for QuikWallet.
 * The order goes to the merchant's QuikWallet page, which answers with the address of the payment
 * page; that page is opened in the WebView, and the merchant's return page hands the result to the
 * app.
 */
public class QuikWallet extends PaymentGatewayActivity {

    /**
     * The address travels inside the bean as phpUrl instead of being passed separately to the
     * request.
     */
    private static String QUIKWALLET_URL = Constants.BASE_URL + "quikwallet/mobile_quikwallet.php";

    @Override
    protected void startPayment() {
        QuikWalletBean quikWalletBean = new QuikWalletBean();
        quikWalletBean.setPhpUrl(QUIKWALLET_URL);
        quikWalletBean.setMobile(mainIntent.getStringExtra(QuikWalletParams.QUIKWALLET_MOBILE));
        // Missing numeric extras become "0.0" for the amount and "0" for the order and outlet ids.
        quikWalletBean.setAmount("" + mainIntent.getDoubleExtra(QuikWalletParams.QUIKWALLET_AMOUNT, 0.0));
        quikWalletBean.setOrderNumber("" + mainIntent.getLongExtra(QuikWalletParams.QUIKWALLET_ORDERID, 0l));
        quikWalletBean.setOutletId("" + mainIntent.getLongExtra(QuikWalletParams.QUIKWALLET_OUTLETID, 0l));
        quikWalletBean.setTxnId(mainIntent.getStringExtra(QuikWalletParams.QUIKWALLET_TXNID));
        quikWalletBean.setMode(mainIntent.getStringExtra(QuikWalletParams.QUIKWALLET_MODE));
        quikWalletBean.setNewUser(mainIntent.getStringExtra(QuikWalletParams.QUIKWALLET_NEW_USER));
        quikWalletBean.setClientPlatform(mainIntent.getStringExtra(QuikWalletParams.QUIKWALLET_CLIENT_PLATFORM));
        try {
            requestService.quickWalletRequest(quikWalletBean, new Response.Listener<QuikWalletWrapper>() {
                @Override
                public void onResponse(QuikWalletWrapper quikWalletWrapper) {
                    // The constant is on the left, so a null status fails the check and takes the
                    // failure path instead of throwing.
                    if (QuikWalletParams.QUIKWALLET_SUCCESS.equals(quikWalletWrapper.getStatus())) {
                        webview.loadUrl(quikWalletWrapper.getUrl());
                    } else {
                        proceedToNextPage(null, "failure", "QuikWallet could not start the payment.");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toolbox.showMessageBar(QuikWallet.this, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                }
            });
        } catch (NoInternetException nie) {
            // Thrown at once when there is no connection, before any request is sent.
            Toolbox.showMessageBar(this, null, "It seems you have turned off your internet", 4, 1);
        }
    }

    @Override
    protected String getGatewayName() {
        return "QuikWallet";
    }
}
