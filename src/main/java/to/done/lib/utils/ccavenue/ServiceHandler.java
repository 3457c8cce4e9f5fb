/*
 * Joins the pairs into one URL-encoded form string, sends it in the query of a GET or the body of
 * a POST, and reads the whole answer into memory as UTF-8 text. Each call opens and disconnects
 * its own connection, so the instance holds no state between calls.
 */
package to.done.lib.utils.ccavenue;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import to.done.lib.utils.Toolbox;

/**
 * Calls the merchant's server over HTTP with form parameters and returns the body of the answer,
 * or null when the call fails; it throws nothing, since it runs inside a background task.
 */
public class ServiceHandler {

    public static final int GET = 1;
    public static final int POST = 2;

    private static final String TAG = ServiceHandler.class.getSimpleName();

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    // The separator goes before each pair after the first, so none trails; a null
                    // name or value makes encode throw, which ends as a null result.
                    form.append(form.length() == 0 ? "" : Constants.PARAMETER_SEP)
                            .append(URLEncoder.encode(pair.getName(), "UTF-8"))
                            .append(Constants.PARAMETER_EQUALS)
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            // An existing query is extended with & instead of a second ?.
            if (method == GET && form.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + form;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Any method value other than POST leaves the default GET, but only GET adds the form
            // to the URL, so other values send no parameters.
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or more makes getInputStream throw, so an error answer returns null
            // instead of its text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Toolbox.LOG(TAG, "service call failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
