/*
 * Builds URL-encoded form bodies of the shape key=value&key=value from a map or from payment model
 * objects, and sets up a WebView whose page scripts can call back into Java through an object
 * registered as "Android". A page response travels from WebAppInterface to JsHandler.showResponse,
 * which stores it in the static JsHandler.sJsonResponse and finishes the activity, and
 * getWebClientJsResponse then reads that static field. The bridge is only set up once
 * setWebViewPropertiesForMerchantServer has run on the WebView.
 */
package meltara;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import meltara.model.Address;
import meltara.model.Card;
import meltara.model.Customer;
import meltara.model.ExtraParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class CitrusSSLLibrary extends Activity {
	private static String mHACValue;
	/**
	 * Replaced on every call to setWebViewPropertiesForMerchantServer, so it refers to the handler
	 * of the most recently configured WebView.
	 */
	JsHandler _jsHandler;
	public CitrusSSLLibrary() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	/**
	 * Iterates in HashMap order, so the order of the parameters is unspecified. A null value is
	 * sent as the text "null" through String.valueOf. For example, {"a":"x y"} gives "a=x+y".
	 */
	public String makeWebViewPostParameters(HashMap<String, String> keyValuePair) {
		Iterator<String> myVeryOwnIterator = keyValuePair.keySet().iterator();
		StringBuilder postParameterValues = new StringBuilder();
		while (myVeryOwnIterator.hasNext()) {
			String key = myVeryOwnIterator.next();
			String value = keyValuePair.get(key);
			postParameterValues.append(encodeFormComponent(key) + "=" + encodeFormComponent(String.valueOf(value)));
			postParameterValues.append("&");
		}
		String postPara = postParameterValues.toString();
		// An empty map yields "" here, because substring(0, -1) would throw.
		if (postPara.isEmpty()) {
			return postPara;
		}
		// drop the trailing '&'
		return (postPara.substring(0, postParameterValues.length()-1));
		}
	



	
	@SuppressLint("SetJavaScriptEnabled")
	public void setWebViewPropertiesForMerchantServer(Activity activity, WebView _mwebView){
		_mwebView.setBackgroundColor(Color.parseColor("#808080"));
		// The activity passed in here is the one finished when the page reports a response.
		_jsHandler = new JsHandler(activity,_mwebView);
		// A plain WebViewClient makes links load inside this WebView instead of being handed to
		// another app.
		_mwebView.setWebViewClient(new WebViewClient() );
		_mwebView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.Android, and only its @JavascriptInterface
        // methods can be called.
        _mwebView.addJavascriptInterface(new WebAppInterface(activity, _jsHandler), "Android");
	}

	/**
	 * Appends fields in a fixed order: customer, then address, card and extra params. A null
	 * object or null field is skipped, so no key is sent without a value. The HMAC value goes out
	 * as secSignature. For example, a customer with only first name "A B" gives "firstName=A+B".
	 */
	public String makeWebViewPostParameters(Customer customer, Address address, Card card, ExtraParams extraParam) {
		StringBuilder postParameterValues = new StringBuilder();
		
		if(customer!=null){
			if(customer.getFirstName()!=null)
				postParameterValues.append(addToPostUrl("firstName", customer.getFirstName()));
			if(customer.getLastName()!=null)
				postParameterValues.append(addToPostUrl("lastName", customer.getLastName()));
			if(customer.getEmail()!=null)
				postParameterValues.append(addToPostUrl("email", customer.getEmail()));
			if(customer.getPhoneNumber()!=null)
				postParameterValues.append(addToPostUrl("phoneNumber", customer.getPhoneNumber()));

		}
		if(address!=null){
			if(address.getAddressCity()!=null)
				postParameterValues.append(addToPostUrl("addressCity", address.getAddressCity()));
			if(address.getAddressCountry()!=null)
				postParameterValues.append(addToPostUrl("addressCountry", address.getAddressCountry()));
			if(address.getAddressState()!=null)
				postParameterValues.append(addToPostUrl("addressState", address.getAddressState()));
			if(address.getAddressStreet1()!=null)
				postParameterValues.append(addToPostUrl("addressStreet1", address.getAddressStreet1()));
			if(address.getAddressZip()!=null)
				postParameterValues.append(addToPostUrl("addressZip", address.getAddressZip()));
		}
		
		if(card!=null){
			if(card.getCardHolderName()!=null)
				postParameterValues.append(addToPostUrl("cardHolderName", card.getCardHolderName()));
			if(card.getCardNumber()!=null)
				postParameterValues.append(addToPostUrl("cardNumber", card.getCardNumber()));
			if(card.getCardType()!=null)
				postParameterValues.append(addToPostUrl("cardType", card.getCardType()));
			if(card.getCvvNumber()!=null)
				postParameterValues.append(addToPostUrl("cvvNumber", card.getCvvNumber()));
			if(card.getExpiryMonth()!=null)
				postParameterValues.append(addToPostUrl("expiryMonth", card.getExpiryMonth()));
			if(card.getExpiryYear()!=null)
				postParameterValues.append(addToPostUrl("expiryYear", card.getExpiryYear()));
			if(card.getPaymentMode()!=null)
				postParameterValues.append(addToPostUrl("paymentMode", card.getPaymentMode()));
		}
		
		if(extraParam!=null){
			if(extraParam.getCurrency()!=null)
				postParameterValues.append(addToPostUrl("currency", extraParam.getCurrency()));
			if(extraParam.getHMACValue()!=null)
				postParameterValues.append(addToPostUrl("secSignature", extraParam.getHMACValue()));
			if(extraParam.getMerchantTxnId()!=null)
				postParameterValues.append(addToPostUrl("merchantTxnId", extraParam.getMerchantTxnId()));
			if(extraParam.getOrderAmountValue()!=null)
				postParameterValues.append(addToPostUrl("orderAmount", extraParam.getOrderAmountValue()));
			if(extraParam.getReturnUrl()!=null)
				postParameterValues.append(addToPostUrl("returnUrl", extraParam.getReturnUrl()));
			if(extraParam.getNotifyUrl()!=null)
				postParameterValues.append(addToPostUrl("notifyUrl", extraParam.getNotifyUrl()));
		}
		String result = postParameterValues.toString();
		// If every argument or field is null, the result is "" and no trailing character is
		// removed.
		if (result.isEmpty()) {
			return result;
		}
		// drop the trailing '&'
		return (result.substring(0, postParameterValues.length()-1)); 
	}
	
	/**
	 * Each pair ends with '&', which makeWebViewPostParameters removes after the last pair.
	 */
	public String addToPostUrl(String paramKey,String paramValue){
		return encodeFormComponent(paramKey).concat("=").concat(encodeFormComponent(paramValue)).concat("&");
	}

	private static String encodeFormComponent(String component) {
		try {
			// Java guarantees support for UTF-8, so the checked exception is wrapped rather than
			// passed up to callers.
			return URLEncoder.encode(component, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	
	
	 /**
	  * Returns the last response stored by any JsHandler, or null if none has arrived yet.
	  */
	 public String getWebClientJsResponse(){
		 Log.d("Response", "getWebClientJsResponse"+JsHandler.sJsonResponse);
		 return JsHandler.sJsonResponse;
	 }
}
