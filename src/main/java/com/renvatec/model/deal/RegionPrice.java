/*
 * Holds the price of a deal for one region together with payment, shipping and summary payment
 * breakdowns, as a Serializable bean with private fields, getters and setters. The AREA_CODE
 * constants name region codes that country may be compared against; they mix two-, three- and
 * four-letter forms, so comparisons must use the constants exactly.
 */
package com.renvatec.model.deal;

import overseas.PaymentItem;

import java.io.Serializable;
import java.util.ArrayList;

public class RegionPrice implements Serializable {

	/**
	 * Fixed so serialized instances stay readable across compatible class changes.
	 */
	private static final long serialVersionUID = 1L;

	private boolean supportAlipay;

	public static final String AREA_CODE_USA = "USA";

	public static final String AREA_CODE_CANADA = "CA";

	public static final String AREA_CODE_BRITAIN = "UK";

	public static final String AREA_CODE_AUSTRALIA = "AU";

	public static final String AREA_CODE_NEWZEALAND = "NZ";

	public static final String AREA_CODE_KOREA = "KR";

	public static final String AREA_CODE_JAPAN = "JP";

	public static final String AREA_CODE_FRANCE = "FR";

	public static final String AREA_CODE_GERMANY = "DEU";

	public static final String AREA_CODE_CROSS_BORDER = "CBEC";

	public static final String AREA_CODE_DOMESTIC = "CNEC";

	public static final String AREA_CODE_OTHER = "OTHER";

	private String country;

	/**
	 * price and chinaPrice are strings, so any numeric use needs parsing by the caller.
	 */
	private String price;

	private String tip;

	private ArrayList<PaymentItem> payment;

	private ArrayList<PaymentItem> shipping;
	
	private ArrayList<PaymentItem> summaryPayment;

	private boolean directDelivery;

    private String chinaPrice;

	/**
	 * Untyped list; callers must check element types before casting.
	 */
	private ArrayList<Object> links;

	public String getChinaPrice() {
		return chinaPrice;
	}

	public String getCountry() {
		return country;
	}

	/**
	 * Boolean getters here use the get prefix; JavaBeans accepts get as well as is for boolean
	 * properties.
	 */
	public boolean getDirectDelivery() {
		return directDelivery;
	}

	public ArrayList<Object> getLinks() {
		return links;
	}

    public ArrayList<PaymentItem> getPayment() {
		return payment;
	}

	public String getPrice() {
		return price;
	}

	public ArrayList<PaymentItem> getShipping() {
		return shipping;
	}

	public ArrayList<PaymentItem> getSummaryPayment() {
		return summaryPayment;
	}

	public boolean getSupportAlipay() {
		return supportAlipay;
	}

	public String getTip() {
		return tip;
	}

	public void setChinaPrice(String chinaPrice) {
		this.chinaPrice = chinaPrice;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDirectDelivery(boolean directDelivery) {
		this.directDelivery = directDelivery;
	}

	public void setLinks(ArrayList<Object> links) {
		this.links = links;
	}

    public void setPayment(ArrayList<PaymentItem> payment) {
		this.payment = payment;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setShipping(ArrayList<PaymentItem> shipping) {
		this.shipping = shipping;
	}

	public void setSummaryPayment(ArrayList<PaymentItem> summaryPayment) {
		this.summaryPayment = summaryPayment;
	}

	public void setSupportAlipay(boolean supportAlipay) {
		this.supportAlipay = supportAlipay;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
