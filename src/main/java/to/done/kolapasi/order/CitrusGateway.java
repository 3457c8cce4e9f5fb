/*
 * startPayment first asks the merchant server to sign the transaction id and amount. Only a
 * successful answer leads to postPayment, which joins the signed order values with the launching
 * intent's custom parameters and posts them in the WebView. finish() is the exit point. With no
 * gateway answer it closes normally. With an answer it parses that answer and calls
 * proceedToNextPage, which starts the thank-you screen and calls finish() once more.
 */
package to.done.kolapasi.order;

import android.os.Bundle;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;

import meltara.CitrusSSLLibrary;
import meltara.JsHandler;
import meltara.model.Address;
import meltara.model.Card;
import meltara.model.Customer;
import meltara.model.ExtraParams;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

import to.done.lib.Constants;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.citrus.CitrusBean;
import to.done.lib.utils.citrus.CitrusWrapper;

/**
 * Payment Gateway Integration for Citrus.
 * The merchant server signs the order (HMAC); the customer, address, card, order values and the
 * custom parameters are then posted through meltara.CitrusSSLLibrary. The return page hands the
 * gateway's JSON answer to WebAppInterface, whose JsHandler finishes this screen: finishing leads
 * with the answer to the thank-you screen.
 */
public class CitrusGateway extends PaymentGatewayActivity {

    private static String CITRUS_URL = Constants.BASE_URL + "citrus/pay";

    /**
     * One library instance per screen, used both to post the form and, in finish(), to read the
     * gateway's answer.
     */
    private CitrusSSLLibrary citrusSSLLibrary = new CitrusSSLLibrary();

    @Override
    protected void startPayment() {
        // Clears any statically held answer before this payment starts.
        JsHandler.sJsonResponse = null;
        // The paramExtras extra must be present; if it is missing, the setter calls that follow
        // fail with a NullPointerException.
        final ExtraParams extraParams = (ExtraParams) mainIntent.getSerializableExtra("paramExtras");

        CitrusBean citrusBean = new CitrusBean();
        citrusBean.setMerchantTxnId(extraParams.getMerchantTxnId());
        citrusBean.setAmount(extraParams.getOrderAmountValue());
        try {
            // The request is asynchronous. On an error only a message bar is shown and nothing is
            // posted, so the WebView stays empty until the user goes back.
            requestService.citrusHMACRequest(citrusBean, new Response.Listener<CitrusWrapper>() {
                @Override
                public void onResponse(CitrusWrapper citrusWrapper) {
                    extraParams.setHMACValue(citrusWrapper.getHmac());
                    postPayment(extraParams);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toolbox.showMessageBar(CitrusGateway.this, null, GsonRequest.getVolleyErrorMessage(volleyError), 4, 1);
                }
            });
        } catch (NoInternetException nie) {
            Toolbox.showMessageBar(this, null, "It seems you have turned off your internet", 4, 1);
        }
    }

    private void postPayment(ExtraParams extraParams) {
        // Each custom parameter is copied with getString, which gives null for a value that is not
        // a String.
        Bundle bundle = mainIntent.getBundleExtra("custom_params");
        HashMap<String, String> customParams = new HashMap<>();
        for (String key : bundle.keySet()) {
            customParams.put(key, bundle.getString(key));
        }
        // The order parameters and the custom parameters are built separately and then joined into
        // one body with "&".
        String params = citrusSSLLibrary.makeWebViewPostParameters((Customer) mainIntent.getSerializableExtra("paramCustomer"),
                (Address) mainIntent.getSerializableExtra("paramAddress"), (Card) mainIntent.getSerializableExtra("paramCard"), extraParams)
                + "&" + citrusSSLLibrary.makeWebViewPostParameters(customParams);

        // The WebView is set up for the merchant server before the body is posted.
        citrusSSLLibrary.setWebViewPropertiesForMerchantServer(this, webview);
        webview.postUrl(CITRUS_URL, EncodingUtils.getBytes(params, "UTF-8"));
    }

    @Override
    protected String getGatewayName() {
        return "Citrus";
    }

    @Override
    public void finish() {
        String response = citrusSSLLibrary.getWebClientJsResponse();
        JsHandler.sJsonResponse = null;
        // With no answer yet, as when leaving before paying, the screen just closes.
        if (response == null) {
            super.finish();
            return;
        }
        // Fallbacks for when the answer is not JSON: the result is failure, the raw answer becomes
        // the message, and there is no transaction id.
        String result = "failure";
        String msg = response;
        String txId = null;
        try {
            JSONObject json = new JSONObject(response);
            // The check ignores case; a missing TxStatus reads as "" and so counts as failure.
            result = json.optString("TxStatus").equalsIgnoreCase("SUCCESS") ? "success" : "failure";
            msg = json.optString("TxMsg");
            txId = json.optString("TxId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // leads here again, with the answer taken
        proceedToNextPage(txId, result, msg);
    }
}
