package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Detail record for a ticketed item: schedule, refund terms, sales state, location,
 * customer-service contacts, ticket products and services. Every field except author sits behind a
 * getter and setter pair that reads or writes it directly, with no checks and no copying. author
 * is a public field instead. The start and end times are longs, kept apart from the timezone
 * string.
 */
public class LocalDetail implements Serializable{
	
	private String timezone;
	  private long startTime;
	  private long endTime;
	  private boolean refundable;
	  private String note;
	  private String state;
	  private int soldCount;
	  /**
	   * Latitude and longitude default to 0.0 when never set, and the class keeps no separate flag
	   * for a missing location.
	   */
	  private double lat;
	  private double lon;
	  private String address;
	  private String csTime;
	  private String csEmail;
	  private String csPhone;
	  private String wechat;
	  private String refundNote;
	  private ArrayList<com.renvatec.model.product.TicketProduct> goods;
	  private ArrayList<common.ServiceItem> service;
	  public user.UserInfo author;
	  /**
	   * Boxed, so it has three states: null means unset and is distinct from true and false. It
	   * starts as null.
	   */
	  private Boolean feesInPrice = null;

	  /**
	   * Returns the stored list itself rather than a copy, so a caller's edits change this object.
	   * The list is null until setGoods is called.
	   */
	  public ArrayList<com.renvatec.model.product.TicketProduct> getGoods() {
	    return this.goods;
	  }

	  public ArrayList<common.ServiceItem> getService() {
	    return this.service;
	  }

	  public void setGoods(ArrayList<com.renvatec.model.product.TicketProduct> goods) {
	    this.goods = goods;
	  }

	  public void setService(ArrayList<common.ServiceItem> service) {
	    this.service = service;
	  }

	  public String getAddress() {
	    return this.address;
	  }

	  public String getCsEmail() {
	    return this.csEmail;
	  }

	  public String getCsPhone() {
	    return this.csPhone;
	  }

	  public String getCsTime() {
	    return this.csTime;
	  }

	  public long getEndTime() {
	    return this.endTime;
	  }

	  /**
	   * May return null. Assigning the result to a primitive boolean unboxes it and throws
	   * NullPointerException while the value is unset.
	   */
	  public Boolean getFeesInPrice() {
	    return this.feesInPrice;
	  }

	  public double getLat() {
	    return this.lat;
	  }

	  public double getLon() {
	    return this.lon;
	  }

	  public String getNote() {
	    return this.note;
	  }

	  public String getRefundNote() {
	    return this.refundNote;
	  }

	  /**
	   * Primitive, so it reads false until setRefundable is called.
	   */
	  public boolean getRefundable() {
	    return this.refundable;
	  }

	  public int getSoldCount() {
	    return this.soldCount;
	  }

	  public long getStartTime() {
	    return this.startTime;
	  }

	  public String getState() {
	    return this.state;
	  }

	  public String getTimezone() {
	    return this.timezone;
	  }

	  public String getWechat() {
	    return this.wechat;
	  }

	  public void setAddress(String address) {
	    this.address = address;
	  }

	  public void setCsEmail(String csEmail) {
	    this.csEmail = csEmail;
	  }

	  public void setCsPhone(String csPhone) {
	    this.csPhone = csPhone;
	  }

	  public void setCsTime(String csTime) {
	    this.csTime = csTime;
	  }

	  public void setEndTime(long endTime) {
	    this.endTime = endTime;
	  }

	  public void setFeesInPrice(Boolean feesInPrice) {
	    this.feesInPrice = feesInPrice;
	  }

	  public void setLat(double lat) {
	    this.lat = lat;
	  }

	  public void setLon(double lon) {
	    this.lon = lon;
	  }

	  public void setNote(String note) {
	    this.note = note;
	  }

	  public void setRefundNote(String refundNote) {
	    this.refundNote = refundNote;
	  }

	  public void setRefundable(boolean refundable) {
	    this.refundable = refundable;
	  }

	  public void setSoldCount(int soldCount) {
	    this.soldCount = soldCount;
	  }

	  public void setStartTime(long startTime) {
	    this.startTime = startTime;
	  }

	  public void setState(String state) {
	    this.state = state;
	  }

	  public void setTimezone(String timezone) {
	    this.timezone = timezone;
	  }

	  public void setWechat(String wechat) {
	    this.wechat = wechat;
	  }
	}
