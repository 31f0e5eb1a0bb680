/*
 * Summary of a goods group: ids, titles, image, deep link, currency and timezone, address, state,
 * city, customer-service contacts, time range, tax rate and evaluation link. String fields default
 * to empty, and the long times and int values default to 0.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalSummary implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public int id;

	public String resType = "";
	public String title = "";
	public String titleEn = "";
	public String titleEx = "";
	public String imageUrl = "";

	//商品深链地址
	public String url = "";

	public int resId;

	// eg: USD
	public String currency = "";
	public String timezone = "";
	
	public String address = "";
	
	public String state = "";

	public String cityId = "";

	public String opportunityId = "";

	// 服务时间
	public String csTime = "";

	// 服务邮件
	public String csEmail = "";

	// 服务电话
	public String csPhone = "";
	public String wechat = "";

	public long endTime;
	public long startTime;
	public long createTime;

	public int taxRate;
	public String evalUrl = "";
}
