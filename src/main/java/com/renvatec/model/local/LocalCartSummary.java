/*
 * Cart totals in which each amount is an integer paired with a display string, kept next to the
 * still-valid package groups and the expired entries.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalCartSummary implements Serializable{
	
	public String currency = "";
	public int goodsAmount;
	public String goodsAmountDesc = "";
	public int feesAmount;
	public String feesAmountDesc = "";
	public int totalAmount;
	public String totalAmountDesc = "";
	public int tatalSave;
	public String totalSaveDesc = "";
	public ArrayList<GoodsPackage> normalGoods;
	public ArrayList<GoodsEntry> expiredGoods;

	/**
	 * True only when the expired list exists and holds at least one entry, so null and empty both
	 * give false.
	 */
	public boolean isHasExpiredData() {
		return (this.expiredGoods != null) && (this.expiredGoods.size() > 0);
	}

	/**
	 * Same null-or-empty test as above, applied to the normal package groups.
	 */
	public boolean isHasNormalData() {
		return (this.normalGoods != null) && (this.normalGoods.size() > 0);
	}
}
