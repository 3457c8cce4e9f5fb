/*
 * Links a page to its activity. Response strings from the page are stored in a static field and
 * the activity is finished, and javaFnCall pushes a string into the page by invoking its
 * diplayJavaMsg function.
 */
package meltara;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

public class JsHandler {
	
	/**
	 * Static, so the value outlives the finished activity. Each new response overwrites the
	 * previous one.
	 */
	public static String sJsonResponse;
 
	Activity activity;
	WebView webView;
	String TAG = "JsHandler";
   public JsHandler(Activity _contxt,WebView _webView) {
	   activity  = _contxt;
	   webView = _webView;				
	}
   public void sendResponse(String jsString){
	   showDialog(jsString);
	   showResponse(jsString);  			
	}
   
   public void showResponse(String jsString){
	   sJsonResponse = jsString;
	   activity.finish(); 		
	}
    
   public void javaFnCall(String jsString) {
	  // A null argument becomes the text "null", which is escaped like any other string.
	  final String webUrl = "javascript:diplayJavaMsg(" + toJsStringLiteral(String.valueOf(jsString)) + ")";
	  // Skips the call once the activity is finishing, for example after showResponse.
	  if(!activity.isFinishing()){
	        // loadUrl is posted to the UI thread, so callers on other threads can use this method.
	        activity.runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	                webView.loadUrl(webUrl);
	            }
	        });
		 }		
	}
   
   public void showDialog(String msg) {
	   Log.d("showDialog", "Response is..." + msg);
	}

   private static String toJsStringLiteral(String value) {
	   StringBuilder sb = new StringBuilder("'");
	   for (int i = 0; i < value.length(); i++) {
		   char c = value.charAt(i);
		   if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ') {
			   sb.append(c);
		   } else {
			   sb.append(String.format("\\u%04x", (int) c));
		   }
	   }
	   return sb.append('\'').toString();
	}
   
}
