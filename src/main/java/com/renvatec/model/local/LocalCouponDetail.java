/*
 * Coupon detail for one business, covering identity, QR code, contact data, offers and validity.
 * Start and end are long timestamps kept next to a separate validTime string.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalCouponDetail implements Serializable{
	 public int id;
	 public int businessId;
	 public String businessName ;
	 public String businessNameEn ;
	 public String qrCode ;
	 public String title  = "";
	 public String imageUrl = "";
	 public String address;
	 public String phone;
	 public String cityName;
	 public String desc;
	 public int expired;
	 public int usageAmount = 0; 
	 public ArrayList<String> offersList;
	 public long startTime;
	 public long endTime;
	 public String validTime;
	}
