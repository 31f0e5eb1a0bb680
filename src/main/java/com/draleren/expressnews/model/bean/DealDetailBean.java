/*
 * Holds the detail fields of one deal as a serializable data object, read and written only through
 * plain getters and setters that do no checking. Each string field starts as an empty string or
 * the text "false" rather than null, so a freshly built object returns no null from its getters
 * unless a setter is given null. Flags such as isLike, isFav, isExclusive and commentDisabled are
 * stored as strings, while isSpDeal is a real boolean.
 */
package com.draleren.expressnews.model.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the field and
 * accessor names stay as written.
 */
@Keep
public class DealDetailBean implements Serializable {
    private String id="";
    private String title="";
    private String icon="";
    private String des="";
    private String time="";
    private String hot="";
    private String buyUrl="";
    private String titleEx="";
    /**
     * A yes/no flag stored as text, starting as "false" so a fresh object holds a definite value
     * rather than an empty one.
     */
    private String isExclusive="false";
    /**
     * A primitive boolean, so it starts as false; its accessors are isSpDeal and setSpDeal rather
     * than the usual get/set pair.
     */
    private boolean isSpDeal;
    private String isLike = "false";
    private String isFav = "false";
    /**
     * Unlike the other fields this one is public, so it can be read or changed directly as well as
     * through its getter and setter.
     */
    public String commentDisabled="false";
    /**
     * Plain int count that starts at zero.
     */
    private int shareUserCount=0;
    private String fullTitle="";
    private String price = "";
    private String listPrice = "";
    /**
     * The underscored name carries into its accessors, getPre_url and setPre_url.
     */
    private String pre_url = "";

    public String getBuyUrl() {
        return buyUrl;
    }

    public String getCommentDisabled() {
        return commentDisabled;
    }

    public String getDes() {
        return des;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public String getHot() {
        return hot;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getIsExclusive() {
        return isExclusive;
    }

    public String getIsFav() {
        return isFav;
    }

    public String getIsLike() {
        return isLike;
    }

    public String getListPrice() {
        return listPrice;
    }

    public String getPre_url() {
        return pre_url;
    }

    public String getPrice() {
        return price;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleEx() {
        return titleEx;
    }

    public boolean isSpDeal() {
        return isSpDeal;
    }

    public void setBuyUrl(String buyUrl) {
        this.buyUrl = buyUrl;
    }

    public void setCommentDisabled(String commentDisabled) {
        this.commentDisabled = commentDisabled;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExclusive(String isExclusive) {
        this.isExclusive = isExclusive;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public void setListPrice(String listPrice) {
        this.listPrice = listPrice;
    }

    public void setPre_url(String pre_url) {
        this.pre_url = pre_url;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    /**
     * The parameter has no "is" prefix, so the field is assigned without needing this.
     */
    public void setSpDeal(boolean spDeal) {
        isSpDeal = spDeal;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleEx(String titleEx) {
        this.titleEx = titleEx;
    }
}
