/*
 * Voucher record: type, name, state, goods group, face price and value as text, stock counts,
 * image, contact details, rules, sales count, currency, creation time and display strings. Most
 * strings default to empty.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalVoucher implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public String type = "";

	public int id;
	
	public String voucherName = "";
	
	/**
	 * Starts at 1 rather than 0 when never set.
	 */
	public int state = 1;
	
	//适用商品组
	public int goodsGroupId;
	
	//优惠券面值
	public String price = "";
	public String value = "";
	
	public int sku = 0;
	
	public int totalNum = 0;
	
	public int version;

	//该优惠券关联项目首图
	public String imageUrl = "";
	
	public String address = "";
	
	public String phone = "";
	
	//该优惠券使用规则
	public String brightDesc = "";
	
	//该优惠券关联项目累计售卖数量
	public String saleNum = "";
	public String currency = "";
	
	// 优惠券创建的时间
	public long createTime = 0;
	
	//折扣码价值
	public String priceDesc = "";
	
	//优惠券价值
	public String valueDesc = "";
	
	public String sellInfo = "";

}
