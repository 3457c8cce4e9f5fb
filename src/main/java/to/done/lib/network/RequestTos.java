package to.done.lib.network;

import com.android.volley.Response;

/**
 * What one call to the server needs: address, HTTP method (a Request.Method value), JSON body,
 * the class the response is parsed into and the two listeners. GsonRequest is built from it.
 *
 * @param <T> the response class
 */
public class RequestTos<T> {

    private String url;
    private int method;
    private String requestBody;
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;
    private Class<T> responseClazz;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public Response.Listener<T> getListener() {
        return listener;
    }

    public void setListener(Response.Listener<T> listener) {
        this.listener = listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public Class<T> getResponseClazz() {
        return responseClazz;
    }

    public void setResponseClazz(Class<T> responseClazz) {
        this.responseClazz = responseClazz;
    }
}
