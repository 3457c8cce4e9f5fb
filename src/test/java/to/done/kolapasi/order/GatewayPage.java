package to.done.kolapasi.order;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import to.done.testsupport.Reply;

/**
 * A WebView under Robolectric loads no page, so the tests play its part: Posting records what the
 * screen posts (use with @Config(shadows = GatewayPage.Posting.class)), follow() sends it to the
 * stand-in and goes on through the pages' auto-posted forms, and callBridge() makes the last
 * page's call to the screen's JavaScript bridge.
 */
public class GatewayPage {

    @Implements(WebView.class)
    public static class Posting extends ShadowWebView {
        String url;
        String body;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            this.url = url;
            this.body = new String(postData, StandardCharsets.UTF_8);
        }
    }

    static Posting posted(WebView webView) {
        final Posting posting = Shadow.extract(webView);
        Reply.await(() -> posting.url != null);
        return posting;
    }

    static Map<String, String> form(String body) throws Exception {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            fields.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        return fields;
    }

    /**
     * The fields that the last page posted itself, to the merchant's return page.
     */
    static Map<String, String> returned;

    /**
     * The page that the stand-in answers to the form, after the forms that pages post themselves.
     */
    static String follow(String url, String body) throws Exception {
        return submit(fetch(url, body));
    }

    /**
     * Posts the page's form, and the next page's, until a page has none.
     */
    static String submit(String html) throws Exception {
        Matcher action = Pattern.compile("<form[^>]*action='([^']*)'").matcher(html);
        while (action.find()) {
            StringBuilder body = new StringBuilder();
            returned = new LinkedHashMap<>();
            Matcher input = Pattern.compile("name='([^']*)'[^>]*?value='([^']*)'").matcher(html);
            while (input.find()) {
                returned.put(input.group(1), unescape(input.group(2)));
                body.append(body.length() == 0 ? "" : "&").append(input.group(1)).append('=')
                        .append(URLEncoder.encode(unescape(input.group(2)), "UTF-8"));
            }
            html = fetch(unescape(action.group(1)), body.toString());
            action = Pattern.compile("<form[^>]*action='([^']*)'").matcher(html);
        }
        return html;
    }

    private static String fetch(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream page = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) {
                page.write(b);
            }
        }
        return page.toString("UTF-8");
    }

    /**
     * Calls the bridge as the page's script "Android.name('text', 0, ...)" does.
     */
    static void callBridge(WebView webView, String page) throws Exception {
        Matcher call = Pattern.compile("Android\\.(\\w+)\\((.*)\\);").matcher(page);
        if (!call.find()) {
            throw new AssertionError("No bridge call in " + page);
        }
        List<Object> args = new ArrayList<>();
        Matcher arg = Pattern.compile("'((?:[^'\\\\]|\\\\.)*)'|(\\d+)").matcher(call.group(2));
        while (arg.find()) {
            args.add(arg.group(1) != null ? arg.group(1).replaceAll("\\\\(.)", "$1") : (Object) Integer.valueOf(arg.group(2)));
        }
        Object bridge = ((ShadowWebView) Shadow.extract(webView)).getJavascriptInterface("Android");
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(call.group(1))) {
                method.invoke(bridge, args.toArray());
            }
        }
    }

    private static String unescape(String attribute) {
        return attribute.replace("&#39;", "'").replace("&lt;", "<").replace("&amp;", "&");
    }
}
