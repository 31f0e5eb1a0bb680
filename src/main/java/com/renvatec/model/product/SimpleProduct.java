/*
 * Holds one product's display and purchase fields as strings, plus an award list and a warehouse
 * flag, and can travel both by Java serialization and as an Android Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.renvatec.model.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product linked from a post or guide, with where to buy it.
 */
public class SimpleProduct implements Serializable, Parcelable {
    private String id;
    private String spId;
    private String type;
    private String title;
    private String titleEx;
    /**
     * price and originPrice are kept as strings, so the class does no numeric parsing or
     * comparison of them.
     */
    private String price;
    private String originPrice;
    private String storeName;
    private String imageUrl;
    private String buyUrl;
    private String discountDescCn;
    private String spDiscountId;
    private String dealSummary;
    private ArrayList<String> awards;
    private boolean isWareHouseSp;

    public SimpleProduct() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes: a field added to one and not the other,
     * or moved, shifts every later value into the wrong field.
     */
    protected SimpleProduct(Parcel in) {
        id = in.readString();
        spId = in.readString();
        type = in.readString();
        title = in.readString();
        titleEx = in.readString();
        price = in.readString();
        originPrice = in.readString();
        storeName = in.readString();
        imageUrl = in.readString();
        buyUrl = in.readString();
        discountDescCn = in.readString();
        spDiscountId = in.readString();
        dealSummary = in.readString();
        // createStringArrayList returns null when writeStringList was given null, so awards comes
        // back null as null and empty as empty.
        awards = in.createStringArrayList();
        // The flag travels as one byte; any non-zero byte reads back as true.
        isWareHouseSp = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(spId);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(titleEx);
        dest.writeString(price);
        dest.writeString(originPrice);
        dest.writeString(storeName);
        dest.writeString(imageUrl);
        dest.writeString(buyUrl);
        dest.writeString(discountDescCn);
        dest.writeString(spDiscountId);
        dest.writeString(dealSummary);
        dest.writeStringList(awards);
        dest.writeByte((byte) (isWareHouseSp ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are among the written values; every field goes out as a
        // string, a string list or a byte.
        return 0;
    }

    /**
     * Parcel finds this public static field by its name to rebuild objects, so renaming or
     * removing it breaks unparceling.
     */
    public static final Creator<SimpleProduct> CREATOR = new Creator<SimpleProduct>() {
        @Override
        public SimpleProduct createFromParcel(Parcel in) {
            return new SimpleProduct(in);
        }

        @Override
        public SimpleProduct[] newArray(int size) {
            // Returns an array of nulls of the requested size, which the caller then fills.
            return new SimpleProduct[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpId() {
        return spId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(String originPrice) {
        this.originPrice = originPrice;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBuyUrl() {
        return buyUrl;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public String getDiscountDescCn() {
        return discountDescCn;
    }

    public void setDiscountDescCn(String discountDescCn) {
        this.discountDescCn = discountDescCn;
    }

    public String getSpDiscountId() {
        return spDiscountId;
    }

    public void setSpDiscountId(String spDiscountId) {
        this.spDiscountId = spDiscountId;
    }

    public String getDealSummary() {
        return dealSummary;
    }

    public void setDealSummary(String dealSummary) {
        this.dealSummary = dealSummary;
    }

    public ArrayList<String> getAwards() {
        return awards;
    }

    public void setAwards(ArrayList<String> awards) {
        this.awards = awards;
    }

    public boolean isWareHouseSp() {
        return isWareHouseSp;
    }

    public void setWareHouseSp(boolean isWareHouseSp) {
        this.isWareHouseSp = isWareHouseSp;
    }
}
