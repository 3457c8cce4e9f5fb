/*
 * Sends an HTTP request described by a RequestTos, with an optional UTF-8 JSON body, and turns the
 * reply into an object of the RequestTos's response class with Gson. Volley first calls
 * parseNetworkResponse, which decodes and parses the bytes, hands the object to the DBSyncListner
 * and attaches cache data. deliverResponse then passes the same object to the RequestTos listener.
 * Any failure while parsing becomes a ParseError for the error listener. getVolleyErrorMessage
 * turns a VolleyError into text for users.
 */
package to.done.lib.network.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import to.done.lib.network.RequestTos;
import to.done.lib.utils.Toolbox;

/**
 * A Volley request whose JSON response is parsed with GSON
 *
 * @param <T> GSON object to be returned by the API
 */
public class GsonRequest<T> extends Request<T> {


    private final Response.Listener<T> mListener;
    /**
     * Static, so every instance's getHeaders returns this one map; an entry put here is sent on
     * all later requests.
     */
    private static Map<String, String> headers = new HashMap<String, String>();
    private final String mRequestBody;
    private static final String TAG = GsonRequest.class.getSimpleName();
    private static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);
    /**
     * Class Gson builds from the reply text.
     */
    private Class<T> mJavaClass;
    private Gson mGson;
    /**
     * Called on Volley's parsing thread with each parsed object, before deliverResponse.
     */
    private DBSyncListner mDownloadCompleteListener;

    /**
     * Prepare a new GsonRequest with the provided RequestTos object
     *
     * @param request
     */
    public GsonRequest(RequestTos request, DBSyncListner dbSyncListner) {
        super(
                request.getMethod(),
                request.getUrl(),
                request.getErrorListener());
        mGson = new Gson();
        mJavaClass = request.getResponseClazz();
        mListener = request.getListener();
        mRequestBody = request.getRequestBody();
        mDownloadCompleteListener = dbSyncListner;
        // 12000 ms timeout for the first attempt; Volley's default retry count and backoff
        // multiplier set the later attempts.
        setRetryPolicy(new DefaultRetryPolicy(
                12000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected void deliverResponse(T response) {
        // Reached only after a successful parse; failures go to the error listener passed to the
        // super constructor.
        mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result = null;
        try {
            // Takes the charset from the response headers; when they name none, JSON's UTF-8.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            T parsedGSON = mGson.fromJson(jsonString, mJavaClass);
            // Runs before the Response is built; an exception from this listener is caught below
            // and fails the request as a ParseError, so the response listener is not called.
            mDownloadCompleteListener.onDownloadComplete(parsedGSON);
            // Cache metadata comes from the reply's HTTP cache headers.
            result = Response.success(parsedGSON, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
            result = Response.error(new ParseError(je));
        } catch (Exception e) {
            Toolbox.LOG(TAG, " GsonRequestExceptionMessage  " + e.getMessage());
            Toolbox.LOG(TAG, " GsonRequestExceptionStackTrace " + e.getStackTrace());
            e.printStackTrace();
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        // JSON in UTF-8, matching the bytes getBody produces.
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() {
        try {
            // A null body yields null, so Volley sends no body.
            return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);
            return null;
        }
    }

    /**
     * The first instanceof branch that matches sets the text, and a type not listed keeps the
     * generic message. Prints the stack trace before returning.
     */
    public static String getVolleyErrorMessage(VolleyError error) {
        String msg = "Something went wrong which we are unable to trace. Please contact the owner of the app";
        if (error instanceof NetworkError) {
            msg = "It seems you have slow internet connection. Please try again later.";
        } else if (error instanceof ServerError) {
            msg = "Something seems to be wrong on our side. Please try again.";
        } else if (error instanceof AuthFailureError) {
            msg = "Authentication required for using this service";
        } else if (error instanceof ParseError) {
            msg = "Sorry!! we are unable to complete your request";
        } else if (error instanceof NoConnectionError) {
            msg = "It seems you have turned off your internet";
        } else if (error instanceof TimeoutError) {
            msg = "Its taking longer then expected to connect.";
        }

        error.printStackTrace();
        return msg;
    }

    // Prints the message in chunks of 4000 characters
    private void longMsg(String str) {
        if (str.length() > 4000) {
            System.out.println(str);
            longMsg(str.substring(4000));
        } else {
            System.out.println(str);
        }
    }
}
