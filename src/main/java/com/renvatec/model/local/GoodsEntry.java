/*
 * One purchasable item, with prices, fees and totals kept both as numbers and as display strings,
 * plus sale, usage and expiry times. Selection has two separate signals: the status string read by
 * isSelect and the isEditSelect flag. GoodsPackage checks each of them across a whole package.
 */
package com.renvatec.model.local;

import android.text.TextUtils;

import java.io.Serializable;

public class GoodsEntry implements Serializable {
    /**
     * Fixed so serialized entries keep matching this class shape.
     */
    private static final long serialVersionUID = 1;
    public String businessId;
    public String currency;
    public long createTime;
    public int cost;
    public long expireTime;
    public int fees;
    public String feesAmountDesc;
    public String feesDesc;
    public int feesAmount;
    public boolean feesInPrice;
    public String goodsAmountDesc;
    public int goodsGroupId;
    public int goodsAmount;
    public int id;
    public String imageUrl;
    public boolean isEditSelect;
    public int maxBuyNum;
    public int maxUsingTimes;
    public int minBuyNum;
    public String name;
    public String price;
    public String priceDesc;
    public int quantity;
    public long saleBeginTime;
    public long saleEndTime;
    public boolean showDesc;
    public int sku;
    public String state;
    public String status;
    public String stateDesc;
    public int total;
    public int totalAmount;
    public String totalAmountDesc;
    public int totalValue;
    public String totalValueDesc;
    public String type;
    public String unit;
    public long usableTime;
    public String value;
    public String valueDesc;
    public int version;

    /**
     * Every string starts empty rather than null, so a newly built entry can be shown or compared
     * without null checks; numeric and time fields start at 0.
     */
    public GoodsEntry() {
        this.type = "";
        this.name = "";
        this.price = "";
        this.value = "";
        this.currency = "";
        this.unit = "";
        this.showDesc = false;
        this.state = "";
        this.imageUrl = "";
        this.priceDesc = "";
        this.valueDesc = "";
        this.feesDesc = "";
        this.goodsAmountDesc = "";
        this.feesAmountDesc = "";
        this.totalAmountDesc = "";
        this.totalValueDesc = "";
        this.status = "";
        this.businessId = "";
        this.stateDesc = "";
        this.isEditSelect = false;
    }

    /**
     * TextUtils.equals accepts null, so a null status gives false instead of throwing; only the
     * exact, case-sensitive value selected counts.
     */
    public boolean isSelect() {
        return TextUtils.equals(this.status, "selected");
    }
}
