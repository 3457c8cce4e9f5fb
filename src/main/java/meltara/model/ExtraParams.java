package meltara.model;

import java.io.Serializable;

/**
 * The order values of a Citrus payment: amount, merchant transaction id, signature and the
 * addresses the gateway returns to. It travels in an Intent, so it is Serializable.
 */
public class ExtraParams implements Serializable {

	private String currency;
	private String HMACValue;
	private String merchantTxnId;
	private String orderAmountValue;
	private String returnUrl;
	private String notifyUrl;

	public String getCurrency() {
		return currency;
	}

	public String getHMACValue() {
		return HMACValue;
	}

	public void setHMACValue(String HMACValue) {
		this.HMACValue = HMACValue;
	}

	public String getMerchantTxnId() {
		return merchantTxnId;
	}

	public void setMerchantTxnId(String merchantTxnId) {
		this.merchantTxnId = merchantTxnId;
	}

	public String getOrderAmountValue() {
		return orderAmountValue;
	}

	public void setOrderAmountValue(String orderAmountValue) {
		this.orderAmountValue = orderAmountValue;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}
}
