/*
 * One ordered line: goods and group ids, quantity and version, then unit price, value, goods, fee
 * and total amounts paired with display strings, plus the goods type and the usable and expiry
 * times.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalOrderItem implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public int goodsGroupId;
	
	public int goodsId;
	
	public int userId;
	
	public int quantity;
	
	public int version;
	public String goodsName = "";
	public String imageUrl = "";
	
public String currency = "";
	public String unit = "";

	/**
	 * Integer price, shown to the user through priceDesc.
	 */
	public int goodsPrice;
	public String priceDesc= "";
	
	public int valueAmount;
	public String valueDesc = "";
	
	public String goodsFeesDesc = "";
	
	public int goodsAmount;
	public String goodsAmountDesc = "";
	
	public int togoodsFeestal;
	public int feesAmount;
	public String feesAmountDesc = "";
	
	public int totalAmount;
	public String totalAmountDesc = "";
	
	public String valueAmountDesc = "";
	public String totalValueDesc = "";
	
	public int goodsType;
	
	//此项目是否含服务费。true表示服务费含在价格里;false表示下单再加
	public boolean feesInPrice;
	
	/**
	 * Both times are longs that stay 0 when unset.
	 */
	public long usableTime;
	
	public long expireTime;
}
