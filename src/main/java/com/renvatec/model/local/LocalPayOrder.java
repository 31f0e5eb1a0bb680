/*
 * Payment record holding ids, state, an integer total, the pay method, and pay and create times as
 * longs.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalPayOrder implements Serializable{
	
	public int id;
	public int userId;
	public String state;
	public int totalAmount;
	public String payMethod = "";
	public long payTime;
	public long createTime;
}
