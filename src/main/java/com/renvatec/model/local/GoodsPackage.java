/*
 * A group of goods entries with group totals, answering whether every entry is selected, judged
 * either by status or by the edit flag.
 */
package com.renvatec.model.local;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsPackage implements Serializable {
    private static final long serialVersionUID = 1;
    public ArrayList<GoodsEntry> goods;
    public LocalSummary goodsGroup;
    public int group_item_type;
    public int totalAmount;
    public String totalAmountDesc;
    public int totalValue;
    public String totalValueDesc;

    /**
     * goods stays null here, which both checks below treat as all selected.
     */
    public GoodsPackage() {
        this.totalAmountDesc = "";
        this.totalValueDesc = "";
        this.group_item_type = 0;
    }

    /**
     * Returns false at the first entry whose edit flag is off; for flags true, false, true it
     * stops at the second entry. Null or empty goods gives true.
     */
    public boolean isEditSelect() {
        ArrayList<GoodsEntry> goods = this.goods;
        if (goods == null || goods.size() <= 0) {
            return true;
        }
        for (int i = 0; i < this.goods.size(); i++) {
            if (!this.goods.get(i).isEditSelect) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same walk as isEditSelect but asks each entry's isSelect, so one status other than selected
     * makes the whole package unselected.
     */
    public boolean isSelect() {
        ArrayList<GoodsEntry> goods = this.goods;
        if (goods == null || goods.size() <= 0) {
            return true;
        }
        for (int i = 0; i < this.goods.size(); i++) {
            if (!this.goods.get(i).isSelect()) {
                return false;
            }
        }
        return true;
    }
}
