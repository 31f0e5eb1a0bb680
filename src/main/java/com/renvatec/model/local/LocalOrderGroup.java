/*
 * One order group: the buyer, the target goods group with its summary, and goods, fee and total
 * amounts each as an integer plus display text, followed by the line items.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalOrderGroup implements Serializable{
	
	public int userId;
	public String currency ="";
	public LocalBuyer user;
	public String description= "";
	public int goodsGroupId;
	
	public String goodsGroupResType = "";
	public LocalSummary goodsGroup;
	
	public int goodsAmount;
	public String goodsAmountDesc = "";
	
	public int feesAmount;
	public String feesAmountDesc = "";
	
	/**
	 * The total appears here only as display text, unlike the goods and fee amounts.
	 */
	public String totalAmountDesc = "";
	
	public int totalValue;
	public String totalValueDesc = "";
	
	public int goodsQuantity;
	public String title  ="";
	public ArrayList<LocalOrderItem> details;
}
