/*
 * Each online payment gateway is carried from the confirm screen to the thank-you intent. pay()
 * turns on one gateway's flag, walks checkout with the AddressTest helpers and picks that gateway
 * in the chooser. It then stores the order the server just saved in the order field and returns
 * the gateway screen the confirm screen started. Each test reads what the screen's WebView posted
 * through GatewayPage, feeds a reply page back through callBridge, and checks the intent with
 * thanks(). txnId(), amount() and thanks() all read the order field, so they only work after pay()
 * has run in the same test.
 */
package to.done.kolapasi.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import to.done.kolapasi.R;
import to.done.kolapasi.activities.ConfirmOrderActvity;
import to.done.kolapasi.activities.ThankYouActivity;
import to.done.kolapasi.personaldetails.AddressTest;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.testsupport.Reply;
import to.done.testsupport.Screens;
import to.done.testsupport.ServerRule;
import to.done.testsupport.ShadowFlags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * For each gateway: the confirm screen saves the cart and shows the transaction id, the gateway's
 * screen posts its form, the stand-in answers "not paid" and the screen leads to the thank-you
 * screen with the result and the order number. A paid answer is played by the
 * test itself, as a gateway that took the money would post it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {GatewayPage.Posting.class, ShadowFlags.class})
public class PaymentGatewayTest {

    // The order under test is read back from this rule's data, and the tests edit that data to
    // shape the server's answers.
    @Rule
    public final ServerRule server = new ServerRule();
    @Rule
    public final Screens screens = new Screens();

    // Null until pay() runs; each helper that reads it would throw before then.
    private JsonObject order;

    @Before
    public void setUp() {
        // Clears gateway flags set by an earlier test, so that test's pay() flag does not carry
        // into this one.
        ShadowFlags.reset();
        // Cart is a process-wide singleton, so orders left by an earlier test would break the
        // zero-orders checks after an abort.
        Cart.getInstance().clearCart();
    }

    /**
     * Asha's bill on the confirm screen, reached as she checks out, is paid online: she picks the
     * gateway (its flag on, after cash on delivery), the server, which has forgotten her, saves the
     * cart as a new customer's, and OK on the transaction id opens the gateway's screen.
     */
    private <T extends Activity> T pay(int flag, Class<T> gateway) throws Exception {
        // The flag must be on before checkout starts, or the chooser dialog built on the confirm
        // screen would not list this gateway.
        ShadowFlags.set(flag, true);
        Activity address = AddressTest.checkout(screens);
        AddressTest.proceedTomorrow(address);
        ConfirmOrderActvity confirm = screens.next(address);
        // An empty users array means the server has no customer to match, so the order is saved as
        // a new user's. The later checks of merchant_param3 and isnewuser being "1" depend on
        // this.
        server.data().add("users", new JsonArray());

        Screens.click(confirm.findViewById(R.id.tv_place_order));
        final AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the gateway only while exactly one gateway flag is on, with cash on
        // delivery at position 0.
        shadowOf(chooser.getListView()).performItemClick(1);
        Screens.click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        // The identity check matters because the chooser is itself an AlertDialog and would
        // satisfy the instanceof test on its own.
        Reply.await(() -> ShadowDialog.getLatestDialog() != chooser && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The server appends to orders, so the last element is the one this checkout just created.
        JsonArray orders = server.data().getAsJsonArray("orders");
        order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("Transaction ID: " + txnId() + ". \nPlease note this transaction id for reference.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // OK on the transaction id both finishes the confirm screen and starts the gateway screen,
        // which screens.next then returns cast to T.
        Screens.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(confirm.isFinishing());
        return screens.next(confirm);
    }

    private static void ok() {
        // Used after onBackPressed to confirm the prompt that back raises on a gateway screen.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private String txnId() {
        return order.get("txn_id").getAsString();
    }

    /**
     * The order's total with its extra charges, as the gateway is asked for it.
     */
    private String amount() {
        // String concatenation keeps Java's double form, so a total of 450 becomes "450.0" and
        // 450.5 stays "450.5". Forms are compared against this exact text.
        return "" + order.get("total_amount").getAsDouble();
    }

    /**
     * The thank-you screen that the gateway's screen opened, with its result for this order.
     */
    private Intent thanks(Activity gateway, String result) {
        // getNextStartedActivity removes the intent it returns, so thanks() can be used only once
        // per started screen.
        Intent next = shadowOf(gateway).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(result, next.getStringExtra("result"));
        // A missing extra reads as 0, so the check also catches an intent with no order number
        // unless the order number is 0.
        assertEquals(order.get("order_number").getAsLong(), next.getLongExtra("order_number", 0));
        assertTrue(gateway.isFinishing());
        return next;
    }

    @Test
    public void ccavenueEncryptsTheAmountWithTheMerchantsKeyAndIsDeclined() throws Exception {
        CCAvenueGateway gateway = pay(R.bool.ccavenue, CCAvenueGateway.class);
        // Returns what the WebView's shadow recorded for its post: the target url and the form
        // body.
        GatewayPage.Posting posting = GatewayPage.posted(gateway.webview);
        assertEquals(Constants.BASE_URL + "transaction/initTrans", posting.url);
        Map<String, String> form = GatewayPage.form(posting.body);
        assertEquals(order.get("order_id").getAsString(), form.get("order_id"));
        assertEquals(txnId(), form.get("merchant_param1"));
        assertEquals("1", form.get("merchant_param3"));

        // The page text that follow() returns for the same url and body is handed to the screen's
        // JavaScript bridge, just as the loaded page would call it.
        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(posting.url, posting.body));
        // the stand-in gateway read the amount with its private key
        assertEquals("amount=" + amount() + "&currency=INR", GatewayPage.returned.get("amount"));
        assertEquals("Payment not made", thanks(gateway, "failure").getStringExtra("msg"));
    }

    @Test
    public void ccavenuePaidShowsTheOrderNumber() throws Exception {
        CCAvenueGateway gateway = pay(R.bool.ccavenue, CCAvenueGateway.class);
        GatewayPage.posted(gateway.webview);
        // Posting straight to the return page with a Success status plays a paid answer without
        // going through initTrans.
        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(Constants.BASE_URL + "ccavenue/mobile_ccavenue.php",
                "payment_id=P1&status=Success&message=Paid"));

        ThankYouActivity thanks = screens.open(thanks(gateway, "success"));
        assertEquals("Your order number : " + order.get("order_number").getAsLong(),
                ((TextView) thanks.findViewById(R.id.tv_order_number)).getText().toString());
    }

    @Test
    public void ccavenueBackAbortsTheTransaction() throws Exception {
        CCAvenueGateway gateway = pay(R.bool.ccavenue, CCAvenueGateway.class);
        GatewayPage.posted(gateway.webview);
        gateway.onBackPressed();
        // After the abort is confirmed, the cart holds no orders.
        ok();
        assertEquals(0, Cart.getInstance().getOrdersCount());

        // On abort the screen loads its own HTML into the WebView. submit() posts that page's
        // form, and the returned map shows what it carried.
        GatewayPage.callBridge(gateway.webview, GatewayPage.submit(shadowOf(gateway.webview).getLastLoadData().data));
        assertEquals("Aborted", GatewayPage.returned.get("status"));
        assertEquals(txnId(), GatewayPage.returned.get("txnid"));
        assertEquals("1", GatewayPage.returned.get("isnewuser"));
        assertEquals("Transaction Aborted", thanks(gateway, "failure").getStringExtra("msg"));
    }

    @Test
    public void ccavenueWithoutTheKeyPostsNothingAndBackAbortsTheTransaction() throws Exception {
        // The merchant's key page cannot be reached: its connection goes through a proxy that is
        // not there.
        final ProxySelector original = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only the key page's path is sent to the unreachable proxy. Every other URI goes
                // through the original selector, so checkout itself still reaches the server.
                return uri.getPath().endsWith("GetRSA.php")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)))
                        : original.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            CCAvenueGateway gateway = pay(R.bool.ccavenue, CCAvenueGateway.class);
            // The toast comes after the failed key fetch, which finishes asynchronously.
            Reply.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Toast: Could not start the payment.", ShadowToast.getTextOfLatestToast());
            // Reads the shadow directly: a null url means the screen never posted anything.
            assertNull(((GatewayPage.Posting) Shadow.extract(gateway.webview)).url);

            gateway.onBackPressed();
            ok();
            GatewayPage.callBridge(gateway.webview, GatewayPage.submit(shadowOf(gateway.webview).getLastLoadData().data));
            assertEquals("Transaction Aborted", thanks(gateway, "failure").getStringExtra("msg"));
        } finally {
            // The default ProxySelector is JVM-wide, so leaving the override in place would break
            // later tests' requests for the key page.
            ProxySelector.setDefault(original);
        }
    }

    @Test
    public void payuPostsTheFormWithKeyAndHashAndIsDeclined() throws Exception {
        PayuPaymentGateway gateway = pay(R.bool.payumoney, PayuPaymentGateway.class);
        GatewayPage.Posting posting = GatewayPage.posted(gateway.webview);
        assertEquals(Constants.BASE_URL + "payu/_payment", posting.url);
        Map<String, String> form = GatewayPage.form(posting.body);
        assertEquals(txnId(), form.get("txnid"));
        assertEquals(amount(), form.get("amount"));
        assertEquals(Constants.BASE_URL + "mobile_Payu.php", form.get("furl"));
        // Only the form is checked, as 128 lowercase hex digits (512 bits), not the hash value.
        assertTrue(form.get("hash").matches("[0-9a-f]{128}"));

        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(posting.url, posting.body));
        thanks(gateway, "failure");
    }

    @Test
    public void direcpayPostsTheRequestAndBackCancels() throws Exception {
        DirecPayGateway gateway = pay(R.bool.direcpay, DirecPayGateway.class);
        GatewayPage.Posting posting = GatewayPage.posted(gateway.webview);
        assertEquals(Constants.BASE_URL + "direcpay/process", posting.url);
        Map<String, String> form = GatewayPage.form(posting.body);
        // For example, with an amount of 450.0, order id 17 and transaction T9 the parameter must
        // contain "|450.0|17,T9,android,1|".
        assertTrue(form.get("requestparameter").contains("|" + amount() + "|" + order.get("order_id").getAsString() + "," + txnId() + ",android,1|"));
        assertTrue(form.get("billingDtls").startsWith("Asha|"));
        // the stand-in declines, as for the other gateways
        assertTrue(GatewayPage.follow(posting.url, posting.body).contains("Android.handleResponse('STUB"));

        gateway.onBackPressed();
        ok();
        assertEquals(0, Cart.getInstance().getOrdersCount());
        thanks(gateway, "cancel");
    }

    @Test
    public void paytmRecordsTheDecline() throws Exception {
        PayTMGateway gateway = pay(R.bool.paytm, PayTMGateway.class);
        GatewayPage.Posting posting = GatewayPage.posted(gateway.webview);
        assertEquals(Constants.BASE_URL + "paytm/processTransaction", posting.url);
        assertEquals(order.get("order_id").getAsString(), GatewayPage.form(posting.body).get("ORDER_ID"));

        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(posting.url, posting.body));
        thanks(gateway, "failure");
        // The server updates the same JsonObject held in order, so the wait ends when it records
        // the transaction. The status id then shows how the order was marked.
        Reply.await(() -> order.has("transaction"));
        assertEquals(7, order.get("order_status_id").getAsInt());
    }

    @Test
    public void paytmRecordsThePayment() throws Exception {
        PayTMGateway gateway = pay(R.bool.paytm, PayTMGateway.class);
        GatewayPage.posted(gateway.webview);
        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(Constants.BASE_URL + "mobile_Paytm.php",
                "payment_id=P1&status=Success&message=Paid"));
        thanks(gateway, "success");
        Reply.await(() -> order.has("transaction"));
        // The paid answer leaves a different status id and attaches a transaction carrying this
        // order's txn_id.
        assertEquals(1, order.get("order_status_id").getAsInt());
        assertEquals(txnId(), order.getAsJsonObject("transaction").get("txn_id").getAsString());
    }

    @Test
    public void quikwalletOpensThePageThatTheMerchantGivesAndIsDeclined() throws Exception {
        QuikWallet gateway = pay(R.bool.quikwallet, QuikWallet.class);
        // This gateway loads a URL instead of posting a form, and the load happens only after an
        // asynchronous step.
        Reply.await(() -> shadowOf(gateway.webview).getLastLoadedUrl() != null);
        String url = shadowOf(gateway.webview).getLastLoadedUrl();
        assertTrue(url.startsWith(Constants.BASE_URL + "quikwallet/pay?"));
        // The query is URL-encoded JSON, so it has to be decoded before the txnid pair can be
        // found.
        assertTrue(URLDecoder.decode(url, "UTF-8").contains("\"quikwallet_txnid\":\"" + txnId() + "\""));

        // The body is null because the page was fetched by URL alone.
        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(url, null));
        thanks(gateway, "failure");
    }

    @Test
    public void citrusPostsTheSignedOrderAndIsDeclined() throws Exception {
        CitrusGateway gateway = pay(R.bool.citrus, CitrusGateway.class);
        GatewayPage.Posting posting = GatewayPage.posted(gateway.webview);
        assertEquals(Constants.BASE_URL + "citrus/pay", posting.url);
        Map<String, String> form = GatewayPage.form(posting.body);
        // Only the form is checked, as 40 lowercase hex digits (160 bits).
        assertTrue(form.get("secSignature").matches("[0-9a-f]{40}"));
        assertEquals(txnId(), form.get("merchantTxnId"));
        assertEquals(order.get("order_number").getAsString(), form.get("ordernumber"));

        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(posting.url, posting.body));
        assertEquals("Payment not made", thanks(gateway, "failure").getStringExtra("msg"));
    }

    @Test
    public void citrusPaid() throws Exception {
        CitrusGateway gateway = pay(R.bool.citrus, CitrusGateway.class);
        GatewayPage.posted(gateway.webview);
        GatewayPage.callBridge(gateway.webview, GatewayPage.follow(Constants.BASE_URL + "catchresponse.php",
                "payment_id=P1&status=Success&message=Paid"));
        // The payment_id from the posted reply, P1, is passed through to the thank-you screen.
        assertEquals("P1", thanks(gateway, "success").getStringExtra("payment_id"));
    }
}
