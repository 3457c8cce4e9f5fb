/*
 * onCreate binds the views, enables JavaScript with the "Android" bridge, stores the launching
 * intent and request service, and only then calls the subclass's startPayment. Subclasses read
 * their extras from mainIntent and post into webview, so both must be set before that call.
 * proceedToNextPage is the common exit for the bridge, the cancel dialog and any subclass. It
 * passes the result, message, payment id and the intent's order_number to ThankYouActivity and
 * then finishes this screen.
 */
package to.done.kolapasi.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import to.done.kolapasi.DoneApp;
import to.done.kolapasi.R;
import to.done.kolapasi.activities.AppBaseActivity;
import to.done.kolapasi.activities.ThankYouActivity;
import to.done.lib.cart.Cart;
import to.done.lib.network.RequestService;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.ccavenue.ServiceUtility;

/**
 * The part that the payment screens share, as CCAvenueGateway has it: the gateway's form is posted
 * in the WebView, the gateway's answer comes back through the JavaScript bridge "Android"
 * (handleResponse) and leads to the thank-you screen with the result, and back asks whether to
 * cancel the transaction.
 */
public abstract class PaymentGatewayActivity extends AppBaseActivity {

    private static final String TAG = PaymentGatewayActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.web_view)
    WebView webview;

    /**
     * Set in onCreate before startPayment runs; subclasses read every gateway extra from it.
     */
    Intent mainIntent;

    RequestService requestService;

    public class GatewayJavaScriptInterface {

        @JavascriptInterface
        public void handleResponse(String paymentId, int resultCode, String msg) {
            // a result of 1 means the payment succeeded
            proceedToNextPage(paymentId, resultCode == 1 ? "success" : "failure", msg);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_view);
        ButterKnife.bind(this);
        setAppActionBar(toolbar);
        // The toolbar's up arrow leads to the same cancel confirmation as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        requestService = ((DoneApp) getApplicationContext()).getRequestService();
        mainIntent = getIntent();

        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps the gateway's redirects inside this WebView instead of
        // handing them to a browser.
        webview.setWebViewClient(new WebViewClient());
        // Pages call this object as window.Android, for example Android.handleResponse(id, 1,
        // msg).
        webview.addJavascriptInterface(new GatewayJavaScriptInterface(), "Android");

        // Called last, so that webview, requestService and mainIntent are all ready for the
        // subclass.
        startPayment();
    }

    /**
     * Posts the gateway's form, or asks the merchant server for what the form needs first.
     */
    protected abstract void startPayment();

    /**
     * The gateway's name, shown in the toolbar.
     */
    protected abstract String getGatewayName();

    @Override
    protected void onResume() {
        super.onResume();

        final Handler handler = new Handler();
        // Runs 100 ms after every resume and sets the title to the gateway's name followed by "
        // Payment Gateway".
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //change actionbar title
                Toolbox.changeActionBarTitle(PaymentGatewayActivity.this, getResources().getString(R.string.app_name), getGatewayName() + " Payment Gateway");
                getAppActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }, 100);
    }

    /**
     * Posts the alternating keys and values as a form to the gateway's page.
     */
    protected void postForm(String url, List<String> keysAndValues) {
        StringBuilder form = new StringBuilder();
        // The list holds pairs of key and value; a trailing key without a value is skipped. Each
        // value is URL-encoded with URLEncoder's default charset, so "a b" is posted as "a+b".
        for (int i = 0; i + 1 < keysAndValues.size(); i += 2) {
            form.append(ServiceUtility.addToPostParams(keysAndValues.get(i), URLEncoder.encode(String.valueOf(keysAndValues.get(i + 1)))));
        }
        Toolbox.LOG(TAG, "post " + url + " " + form);
        // Drops the final character of the built form. The list needs at least one pair, since an
        // empty form gives a negative end index and throws.
        webview.postUrl(url, EncodingUtils.getBytes(form.substring(0, form.length() - 1), "UTF-8"));
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_Dailog);
        builder.setMessage("Are your sure you want to cancel transaction?");
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Only a confirmed cancel clears the cart; the negative button just closes the
                // dialog.
                Cart.getInstance().clearCart();
                proceedToNextPage(null, "cancel", "Transaction cancelled");
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), null);
        builder.show();
    }

    protected void proceedToNextPage(String paymentId, String result, String msg) {

        Intent intent = new Intent(this, ThankYouActivity.class);
        // With CLEAR_TOP, if a ThankYouActivity is already in the task, the activities above it
        // are closed instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("msg", msg);
        // The order number passes through from the launching intent and is 0 if it is absent.
        intent.putExtra("order_number", mainIntent.getLongExtra("order_number", 0l));
        intent.putExtra("result", result);
        intent.putExtra("payment_id", paymentId);

        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        // Finishing makes sure back does not return to the gateway page.
        finish();
    }
}
