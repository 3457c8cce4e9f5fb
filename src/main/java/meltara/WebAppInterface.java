/*
 * Exposes one method to page JavaScript, which passes the page's response string to
 * JsHandler.showResponse. That call stores the string and finishes the activity.
 */
package meltara;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    public Activity mContext;
    public JsHandler mJSHandler;
    /** Instantiate the interface and set the context */
    public WebAppInterface(Activity context,JsHandler responseHandler) {
        mContext = context;
        mJSHandler = responseHandler;
        
    }
    @JavascriptInterface
    public void loadWalletResponse(String response) {
    mJSHandler.showResponse(response);
    }
}
