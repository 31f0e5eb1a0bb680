/*
 * Result of placing an order: the per-group orders, the pay order, and order-wide goods, fee,
 * total and value amounts, each with display text.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalOrderResult implements Serializable{
	
	public ArrayList<LocalOrderGroup> list;
	public LocalPayOrder payOrderEntity;

	public int orderGoodsAmount;
	public String orderGoodsAmountDesc = "";

	public int orderFeesAmount;
	public String orderFeesAmountDesc = "";

	public int orderTotalAmount;
	public String orderTotalAmountDesc = "";

	public int orderValueAmount;
	public String orderValueAmountDesc = "";
}
