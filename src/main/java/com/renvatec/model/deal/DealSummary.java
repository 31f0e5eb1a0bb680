/*
 * Carries a compact summary of one feed item, with title, link, image, price, counts and flags,
 * plus an optional LocalFeedItem payload and a Scheme. The TYPE_ constants are the type strings
 * named here, but this class never compares type against them itself, so the caller decides what a
 * value means. Fields are public, and all but price and listPrice also have plain getters and
 * setters that add no checks or conversions.
 */
package com.renvatec.model.deal;

import com.renvatec.model.local.LocalFeedItem;

import feed.Scheme;

import java.io.Serializable;

public class DealSummary implements Serializable {
    /**
     * Candidate values for the type field: deal, local and localBusiness.
     */
    public static final String  TYPE_DEAL = "deal";
    public static final String TYPE_LOCAL = "local";
    public static final String TYPE_LOCAL_BUSINESS = "localBusiness";


    public int id;
    public String type;
    public String title;
    public String titleEx;
    public String url;
    public int collectionId;
    public String expireType;
    /**
     * Kept as an int here, while DealEntry stores its comment count as a string; its accessors are
     * spelled getnComment and setnComment.
     */
    public int nComment;
    public String imageUrl;
    /**
     * price and listPrice have no getters or setters and are read only through the public fields.
     */
    public String price;
    public String listPrice;
    /**
     * Boolean flags carry an is prefix on the field, and their setters drop it: setExpired,
     * setExclusive and setHot.
     */
    public boolean isExpired;
    public boolean isExclusive;
    public String storeName;
    public boolean isHot;
    /**
     * Unlike DealItem, whose resData is a GuidePost, this payload is a LocalFeedItem; it stays
     * null unless set.
     */
    public LocalFeedItem resData;
    public int favNum;
    public int groupId;
    public int resId;
    public Scheme scheme;

    public int getCollectionId() {
        return collectionId;
    }

    public String getExpireType() {
        return expireType;
    }

    public int getFavNum() {
        return favNum;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public LocalFeedItem getResData() {
        return resData;
    }

    public int getResId() {
        return resId;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public int getnComment() {
        return nComment;
    }

    public boolean isExclusive() {
        return isExclusive;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public boolean isHot() {
        return isHot;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setExclusive(boolean exclusive) {
        isExclusive = exclusive;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHot(boolean hot) {
        isHot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setResData(LocalFeedItem resData) {
        this.resData = resData;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setnComment(int nComment) {
        this.nComment = nComment;
    }
}
