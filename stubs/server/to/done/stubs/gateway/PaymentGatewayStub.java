/*
 * Stand-in for the online payment gateways (CCAvenue, PayU Money, DirecPay, Paytm, Citrus,
 * QuikWallet) and for the merchant's payment pages around them: the CCAvenue RSA key, the Citrus
 * signature (HMAC), the QuikWallet order page and the return pages that hand a result to the app.
 * The gateways are billing services and are not rebuilt: every payment is answered as not paid.
 * It is served on the ordering server's stand-in, under the same base address.
 */
package to.done.stubs.gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PaymentGatewayStub {

    private static final AtomicLong PAYMENTS = new AtomicLong();
    private static final byte[] HMAC_SECRET = "stand-in secret".getBytes(StandardCharsets.UTF_8);
    private static KeyPair rsaKey;

    /**
     * Adds the gateways' and the merchant's payment pages to the server, under its base path.
     */
    public static void start(HttpServer http, String basePath) throws IOException {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            rsaKey = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IOException(e);
        }
        Map<String, HttpHandler> pages = new LinkedHashMap<>();

        // the merchant's pages
        pages.put("ccavenue/GetRSA.php", exchange ->
                answer(exchange, "text/plain", Base64.getEncoder().encodeToString(rsaKey.getPublic().getEncoded())));
        pages.put("CheckoutServiceRevised/rest/getHMACForMobile", exchange ->
                answer(exchange, "application/json", "{\"hmac\":\"" + hmac(read(exchange.getRequestBody())) + "\"}"));
        pages.put("quikwallet/mobile_quikwallet.php", exchange -> {
            String order = new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + basePath;
            answer(exchange, "application/json", "{\"status\":\"success\",\"url\":\"" + base + "quikwallet/pay?order="
                    + encode(order) + "&return_url=" + encode(base + "mobile_Quikwallet.php") + "\"}");
        });
        HttpHandler resultPage = exchange -> {
            Map<String, String> form = form(exchange);
            String id = form.containsKey("payment_id") ? form.get("payment_id") : form.get("txnid");
            String msg = form.containsKey("message") ? form.get("message") : "Transaction " + form.get("status");
            answer(exchange, "text/html", bridgePage("handleResponse('" + js(id) + "', "
                    + ("Success".equals(form.get("status")) ? 1 : 0) + ", '" + js(msg) + "')"));
        };
        for (String page : new String[]{"ccavenue/mobile_ccavenue.php", "mobile_Payu.php", "mobile_Direcpay.php",
                "mobile_Paytm.php", "mobile_Quikwallet.php"}) {
            pages.put(page, resultPage);
        }
        pages.put("catchresponse.php", exchange -> {
            Map<String, String> form = form(exchange);
            String json = "{\"TxStatus\":\"" + ("Success".equals(form.get("status")) ? "SUCCESS" : "FAIL")
                    + "\",\"TxMsg\":\"" + form.get("message") + "\",\"TxId\":\"" + form.get("payment_id") + "\"}";
            answer(exchange, "text/html", bridgePage("loadWalletResponse('" + js(json) + "')"));
        });

        // the gateways: each sends the customer back to the return page that its form names
        gateway(pages, "transaction/initTrans", "redirect_url");
        gateway(pages, "payu/_payment", "furl");
        gateway(pages, "direcpay/process", "requestparameter");
        gateway(pages, "paytm/processTransaction", "CALLBACK_URL");
        gateway(pages, "citrus/pay", "returnUrl");
        gateway(pages, "quikwallet/pay", "return_url");
        for (Map.Entry<String, HttpHandler> page : pages.entrySet()) {
            http.createContext(basePath + page.getKey(), page.getValue());
        }
    }

    private static void gateway(Map<String, HttpHandler> pages, String path, final String returnField) {
        pages.put(path, exchange -> {
            Map<String, String> form = form(exchange);
            String returnUrl = form.get(returnField);
            if (returnField.equals("requestparameter")) {
                // merchant|mode|country|currency|amount|order|others|success URL|failure URL|collaborator
                returnUrl = returnUrl.split("\\|")[8];
            }
            Map<String, String> result = new LinkedHashMap<>();
            // Each gateway replies with a new STUB-numbered id, counted across all gateways, and
            // status Failure whatever the form holds, where a real gateway would take the payment.
            result.put("payment_id", "STUB" + PAYMENTS.incrementAndGet());
            result.put("status", "Failure");
            result.put("message", "Payment not made");
            if (form.containsKey("enc_val")) {
                result.put("amount", decrypt(form.get("enc_val")));
            }
            StringBuilder page = new StringBuilder("<html><body onload='document.forms[0].submit()'><form method='post' action='")
                    .append(attribute(returnUrl)).append("'>");
            for (Map.Entry<String, String> field : result.entrySet()) {
                page.append("<input type='hidden' name='").append(field.getKey()).append("' value='")
                        .append(attribute(field.getValue())).append("'/>");
            }
            answer(exchange, "text/html", page.append("</form></body></html>").toString());
        });
    }

    /**
     * The CCAvenue values ("amount=...&currency=...") that the app encrypted with the RSA key.
     */
    private static String decrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsaKey.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "undecryptable";
        }
    }

    private static String hmac(byte[] data) throws IOException {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(HMAC_SECRET, "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static String bridgePage(String call) {
        return "<html><body><script>Android." + call + ";</script></body></html>";
    }

    /**
     * The fields of a posted form, or of the query of a GET.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = "GET".equals(exchange.getRequestMethod()) ? exchange.getRequestURI().getRawQuery()
                : new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String encode(String value) throws IOException {
        return java.net.URLEncoder.encode(value, "UTF-8");
    }

    private static String js(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    private static String attribute(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
