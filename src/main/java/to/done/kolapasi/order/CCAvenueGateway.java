/*
 * Runs a CCAvenue payment for one order inside a WebView. onCreate starts RenderView, which
 * fetches an RSA key for the order from the backend off the main thread and encrypts the amount
 * and currency with it. Back on the main thread, it posts the order, billing and merchant fields
 * plus the encrypted value to the backend's initTrans page. A loaded page can report the outcome
 * through Android.handleResponse, which opens ThankYouActivity and finishes this screen. The
 * launching intent supplies the order id, amount and billing values, while the access code,
 * merchant id and currency are fixed here.
 */
package to.done.kolapasi.order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EncodingUtils;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AppBaseActivity;
import to.done.kolapasi.activities.ThankYouActivity;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.network.RequestService;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.ccavenue.RSAUtility;
import to.done.lib.utils.ccavenue.ServiceHandler;
import to.done.lib.utils.ccavenue.ServiceUtility;

/**
 * Payment Gateway Integration for CCAvenue.
 * The transaction happens on the gateway's website: a POST request with the order and payment details
 * is sent to the gateway's server, which reports the result back through the redirect and cancel URLs.
 */

public class CCAvenueGateway extends AppBaseActivity {

    private static final String TAG = CCAvenueGateway.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.web_view)
    WebView webview;

    final Activity activity = this;

    private ProgressDialog dialog;

    String html;

    Intent mainIntent;

    /**
     * The access code goes into both the key request and the payment post; the merchant id goes
     * only into the payment post.
     */
    private static String ACCESS_CODE = "YOUR_ACCESS_CODE";
    private static String MERCHANT_ID = "YOUR_MERCHANT_ID";
    /**
     * Redirect and cancel share one backend page, and onBackPressed posts its Aborted form to it
     * as well.
     */
    private static String REDIRECT_URL = Constants.BASE_URL + "ccavenue/mobile_ccavenue.php";
    private static String CANCEL_URL = REDIRECT_URL;
    /**
     * doInBackground treats an empty reply from this page, or one containing ERROR, as no key.
     */
    private static String RSA_KEY_URL = Constants.BASE_URL + "ccavenue/GetRSA.php";
    private static String CURRENCY = "INR";

    Context context;

    /**
     * Written by RenderView.doInBackground and read in onPostExecute, which AsyncTask orders so
     * the write is seen; it stays null when no key arrived, and onPostExecute then stops before
     * posting.
     */
    String encVal;

    private RequestService requestService;


    /**
     * Registered on the WebView as window.Android in onPostExecute, so a loaded page can hand the
     * payment id, a result code and a message back to the app.
     */
    public class CCAvenueJavaScriptInterface {

        CCAvenueJavaScriptInterface(Context c) {
            mContext = c;
        }

        Context mContext;

        /**
         * The annotation is what lets page JavaScript call this method on current Android
         * versions; calls arrive on the WebView's JavaScript thread, not the main thread.
         */
        @JavascriptInterface
        public void handleResponse(String paymentId, int resultCode, String msg) {
            proceedToNextPage(paymentId, resultCode, msg);
        }
    }


    /**
     * Order matters: ButterKnife.bind fills toolbar and webview before they are used, and
     * mainIntent is set before RenderView starts because its background step reads extras from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_payment_view);
        ButterKnife.bind(this);
        setAppActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        requestService = ((DoneApp) getApplicationContext()).getRequestService();

        mainIntent = getIntent();


        new RenderView().execute();
    }

    /**
     * Re-applies the action bar title, transparent background and up button 100 ms after each
     * resume, posted through a Handler bound to the main thread.
     */
    @Override
    protected void onResume() {
        super.onResume();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //change actionbar title
                Toolbox.changeActionBarTitle(CCAvenueGateway.this, getResources().getString(R.string.app_name), "CCAvenue Payment Gateway");

                Toolbox.actionBarBackgroundColor(CCAvenueGateway.this, R.color.transparent, 0);
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
                getAppActionBar().setDisplayShowHomeEnabled(true);
            }
        }, 100);
    }

    /*
         This webserice call is used for collect data from server and make ENCRYPT DATA for sending to server
      */
    private class RenderView extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog cannot be dismissed by the user; onPostExecute closes it whether or not a key
         * arrived.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Create our progress dialog to let the user know something is happening.
            dialog = new ProgressDialog(CCAvenueGateway.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            // Show our progress dialog to the user.
            dialog.show();
        }

        /**
         * Posts access_code and order_id to RSA_KEY_URL; the reply is used as the key only when it
         * is non-empty and has no ERROR in it, otherwise encVal keeps its null and no payment is
         * posted.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a request to url and getting response
            // nameValuePairs used for pass post parameter
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            nameValuePairs.add(new BasicNameValuePair("access_code", ACCESS_CODE));
            // A missing order_id extra becomes 0 and is sent as the text 0.
            nameValuePairs.add(new BasicNameValuePair("order_id", "" + mainIntent.getLongExtra("order_id", 0l)));

            // Make a request to the server for the RSA key
            String vResponse = sh.makeServiceCall(RSA_KEY_URL, ServiceHandler.POST, nameValuePairs);
            Toolbox.LOG(TAG, "-----------------------" + vResponse);

            // Checks if response is empty or not
            if (!ServiceUtility.chkNull(vResponse).equals("")) {

                // Checks for error message in response
                if (ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {

                    // Only amount and currency are encrypted; with an amount extra of 250.5 the
                    // text holds 250.5 and INR, a missing amount gives 0.0, and the substring
                    // drops the builder's last character before encryption.
                    StringBuffer vEncVal = new StringBuffer("");
                    vEncVal.append(ServiceUtility.addToPostParams("amount", "" + mainIntent.getDoubleExtra("amount", 0.0)));
                    vEncVal.append(ServiceUtility.addToPostParams("currency", CURRENCY));
                    // encrypt the amount and currency with the received RSA key
                    encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse);
                    Toolbox.LOG(TAG, encVal);

                }

            }
            // The result travels in the encVal field, not in the return value.
            return null;
        }

        /**
         * Sets up the WebView first and only then, when encVal is set, builds and posts the
         * payment form.
         */
        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            class MyJavaScriptInterface {

                @JavascriptInterface
                public void processHTML(String html) {
                    // process the html as needed by the app
                    String status = null;
                    if (html.indexOf("Failure") != -1) {
                        status = "Transaction Declined!";
                    } else if (html.indexOf("Success") != -1) {
                        status = "Transaction Successful!";
                    } else if (html.indexOf("Aborted") != -1) {
                        status = "Transaction Cancelled!";
                    } else {
                        status = "Status Not Known!";
                    }
                    Intent intent = new Intent(getApplicationContext(), ThankYouActivity.class);
                    intent.putExtra("transStatus", status);
                    startActivity(intent);

                }

            }

            // Closed before the encVal check, so the dialog also goes away when the payment cannot
            // start.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Registered before any page loads, so the initTrans page and pages it leads to can
            // call Android.handleResponse.
            webview.addJavascriptInterface(new CCAvenueJavaScriptInterface(context), "Android");

            webview.getSettings().setJavaScriptEnabled(true);

            webview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);

                    if (url.indexOf("/ccavResponseHandler.jsp") != -1) {
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // This older overload, allowed by the SuppressWarnings above, reports load
                    // errors; the description is shown in a short toast.
                    Toast.makeText(getApplicationContext(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
                    isErrorOccured = true;
                }
            });

            // Without the RSA key there is nothing to post; back still aborts the transaction.
            if (encVal == null) {
                showToast("Could not start the payment.");
                return;
            }

            /*
             * Create POST request with all parameters required by the payment gateway
			 */

            StringBuffer vpayment_values = new StringBuffer();

            // Fields are appended in a fixed order into one form body; order_id is read from the
            // intent as in the key request, so both requests name the same order.
            vpayment_values.append(ServiceUtility.addToPostParams("access_code", ACCESS_CODE));
            vpayment_values.append(ServiceUtility.addToPostParams("merchant_id", MERCHANT_ID));
            vpayment_values.append(ServiceUtility.addToPostParams("order_id", "" + mainIntent.getLongExtra("order_id", 0l)));
            vpayment_values.append(ServiceUtility.addToPostParams("redirect_url", REDIRECT_URL));
            vpayment_values.append(ServiceUtility.addToPostParams("cancel_url", CANCEL_URL));
            // encVal is URL-encoded so that reserved characters in the ciphertext survive inside
            // the form body.
            vpayment_values.append(ServiceUtility.addToPostParams("enc_val", URLEncoder.encode(encVal)));

            vpayment_values.append(ServiceUtility.addToPostParams("order_id", "" + mainIntent.getLongExtra("order_id", 0l)));
            // Billing values come straight from the intent's string extras; none is checked here.
            vpayment_values.append(ServiceUtility.addToPostParams("billing_name", mainIntent.getStringExtra("billing_name")));
            vpayment_values.append(ServiceUtility.addToPostParams("billing_tel", mainIntent.getStringExtra("billing_tel")));
            vpayment_values.append(ServiceUtility.addToPostParams("billing_email", mainIntent.getStringExtra("billing_email")));
            vpayment_values.append(ServiceUtility.addToPostParams("billing_address", mainIntent.getStringExtra("billing_address")));
            vpayment_values.append(ServiceUtility.addToPostParams("billing_city", mainIntent.getStringExtra("billing_city")));
            vpayment_values.append(ServiceUtility.addToPostParams("billing_state", mainIntent.getStringExtra("billing_state")));
            vpayment_values.append(ServiceUtility.addToPostParams("billing_country", mainIntent.getStringExtra("billing_country")));


            // merchant_param2 and merchant_param4 are read as long extras, so a missing one is
            // sent as 0; merchant_param1 and merchant_param3 are strings and reappear as txnid and
            // isnewuser in the abort form built by onBackPressed.
            vpayment_values.append(ServiceUtility.addToPostParams("merchant_param1", mainIntent.getStringExtra("merchant_param1"))); // transaction id i.e. txnId
            vpayment_values.append(ServiceUtility.addToPostParams("merchant_param4", "" + mainIntent.getLongExtra("merchant_param4", 0l)));
            vpayment_values.append(ServiceUtility.addToPostParams("merchant_param3", mainIntent.getStringExtra("merchant_param3")));
            vpayment_values.append(ServiceUtility.addToPostParams("merchant_param2", "" + mainIntent.getLongExtra("merchant_param2", 0l)));

            // Drops the builder's last character, as was done for the encrypted part, before the
            // body is sent.
            String vPostParams = vpayment_values.substring(0, vpayment_values.length() - 1);
            Toolbox.LOG(TAG, "vPostParams" + vPostParams);
            // postUrl sends the body, encoded as UTF-8, to the backend's initTrans page; a failure
            // to start the load is only reported as a toast.
            try {
                // use webview postUrl to send all required parameters to
                // the gateway using POST method
                webview.postUrl(Constants.BASE_URL + "transaction/initTrans", EncodingUtils.getBytes(vPostParams, "UTF-8"));
            } catch (Exception e) {
                showToast("Exception occured while opening webview.");
            }
        }
    }

    private boolean isErrorOccured = false;

    /**
     * Back never closes the screen itself: cancel does nothing and OK starts the abort post, and
     * this activity only finishes through proceedToNextPage. The toolbar's up arrow also comes
     * here.
     */
    @Override
    public void onBackPressed() {
        String msg = "Are your sure you want to cancel transaction?";

        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dailog);
        builder.setMessage(msg);
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // The cart is emptied as soon as the user confirms, before the abort form is sent,
                // so it stays empty even if that post fails.
                Cart.getInstance().clearCart();

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                StringBuilder sb = new StringBuilder();
                // Builds a page whose body submits its hidden form on load, so loading it posts
                // txnid, status Aborted, orderid, mobile and isnewuser to REDIRECT_URL from inside
                // the WebView; a missing order_id is posted as 0.
                sb.append("<html><head></head>");
                sb.append("<body onload='form1.submit()'>");
                sb.append(String.format("<form id='form1' action='%s' method='%s'>", REDIRECT_URL, "post"));
                sb.append(String.format("<input name='%s' type='hidden' value='%s' />", "txnid", mainIntent.getStringExtra("merchant_param1")));
                sb.append(String.format("<input name='%s' type='hidden' value='%s' />", "status", "Aborted"));
                sb.append(String.format("<input name='%s' type='hidden' value='%s' />", "orderid", "" + mainIntent.getLongExtra("order_id", 0l)));
                sb.append(String.format("<input name='%s' type='hidden' value='%s' />", "mobile", "mobile"));
                sb.append(String.format("<input name='%s' type='hidden' value='%s' />", "isnewuser", mainIntent.getStringExtra("merchant_param3")));
                sb.append("</form></body></html>");
                Log.d(TAG, sb.toString());
                // Loading the form into the same WebView keeps the reply from REDIRECT_URL there,
                // where it can call Android.handleResponse.
                webview.loadData(sb.toString(), "text/html", "utf-8");
            }
        });
        // With a null listener, cancel only closes the dialog and the payment stays open.
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    /**
     * Long toast on this activity; every message carries a Toast: prefix.
     */
    public void showToast(String msg) {

        Toast.makeText(this, "Toast: " + msg, Toast.LENGTH_LONG).show();

    }


    /**
     * Reached from the page through CCAvenueJavaScriptInterface.handleResponse; passes msg, the
     * order_number extra (0 if absent), success or failure and the payment id to ThankYouActivity,
     * then finishes so back does not return to the payment page.
     */
    private void proceedToNextPage(String paymentId, int result, String msg) {

        Intent intent = new Intent(this, ThankYouActivity.class);
        // With CLEAR_TOP, an existing ThankYouActivity in the task is brought forward and the
        // activities above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("msg", msg);
        // order_number is a separate extra from the order_id used in the payment requests.
        intent.putExtra("order_number", mainIntent.getLongExtra("order_number", 0l));

        // a result of 1 means the payment succeeded
        if (result == 1) {
            intent.putExtra("result", "success");
        } else {
            intent.putExtra("result", "failure");
        }
        intent.putExtra("payment_id", paymentId);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

}
