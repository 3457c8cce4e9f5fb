package meltara.model;

import java.io.Serializable;

/**
 * The card details for the Citrus page; the app sends an empty one, so the customer types them
 * on the page. It travels in an Intent, so it is Serializable.
 */
public class Card implements Serializable {

	private String cardHolderName;
	private String cardNumber;
	private String cardType;
	private String cvvNumber;
	private String expiryMonth;
	private String expiryYear;
	private String paymentMode;

	public String getCardHolderName() {
		return cardHolderName;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCvvNumber() {
		return cvvNumber;
	}

	public String getExpiryMonth() {
		return expiryMonth;
	}

	public String getExpiryYear() {
		return expiryYear;
	}

	public String getPaymentMode() {
		return paymentMode;
	}
}
