/*
 * Holds one billing address as plain strings, with no validation; all of its state is the five
 * fields below.
 */
package meltara.model;

import java.io.Serializable;

/**
 * The billing address as the Citrus page takes it; it travels in an Intent, so it is
 * Serializable.
 */
public class Address implements Serializable {

	/**
	 * Each field starts null, and the setters store any value, null or empty included, so callers
	 * of the getters must handle both.
	 */
	private String addressStreet1;
	private String addressCity;
	private String addressState;
	private String addressZip;
	private String addressCountry;

	public String getAddressStreet1() {
		return addressStreet1;
	}

	public void setAddressStreet1(String addressStreet1) {
		this.addressStreet1 = addressStreet1;
	}

	public String getAddressCity() {
		return addressCity;
	}

	public void setAddressCity(String addressCity) {
		this.addressCity = addressCity;
	}

	public String getAddressState() {
		return addressState;
	}

	public void setAddressState(String addressState) {
		this.addressState = addressState;
	}

	public String getAddressZip() {
		return addressZip;
	}

	public void setAddressZip(String addressZip) {
		this.addressZip = addressZip;
	}

	public String getAddressCountry() {
		return addressCountry;
	}
}
