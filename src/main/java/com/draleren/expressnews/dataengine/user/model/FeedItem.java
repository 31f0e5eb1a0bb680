/*
 * Holds one feed entry whose dataType selects which of seven payload fields holds the content.
 * Each DATA_TYPE constant's value equals the name of its field: deal, guide, sp, lorbeMex,
 * localBusiness, post or disclosures. Besides the payloads, it carries an id, an order number and
 * two display flags, of which only contentShowState has a default.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.google.gson.annotations.SerializedName;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNex;

import java.io.Serializable;

import app.feed.DealDetail;
import app.deal.model.SingleProductDetail;

public class FeedItem implements Serializable {

    /**
     * There are seven constants, one per payload field. Nothing here checks that dataType holds
     * one of them or that the matching field is non-null.
     */
    public static final String DATA_TYPE_DEAL = "deal";

    public static final String DATA_TYPE_ARTICLE = "guide";

    public static final String DATA_TYPE_SKU = "sp";

    public static final String DATA_TYPE_LOCAL_DEAL = "lorbeMex";

    public static final String DATA_TYPE_BUSINESS = "localBusiness";

    public static final String DATA_TYPE_MOON_SHOW = "post";

    public static final String DATA_TYPE_DISCLOSURE = "disclosures";

    /**
     * Written as dataType; a JSON key named type is also accepted on read.
     */
    @SerializedName(value = "dataType", alternate = "type")
    public String dataType;

    /**
     * time and pageLastTime are 0 when absent.
     */
    public long time;

    public long pageLastTime;

    public SingleProductDetail sp;

    public DealDetail disclosures;

    public StoreDeal deal;

    /**
     * Referenced by its full package name, while the other payload types are imported.
     */
    public com.renvatec.model.guide.GuidePost guide;

    public ProductDetail lorbeMex;

    public CyroTor localBusiness;

    public PribeNex post;

    /**
     * id, orderNum and the two flags have no accessors and are read and written directly.
     */
    public String id;

    public Integer orderNum;

    /**
     * Starts as true, so an absent key leaves it true. Being boxed, it can still hold an explicit
     * null.
     */
    public Boolean contentShowState = true;

    /**
     * Stays null until set, so callers must treat null as distinct from false.
     */
    public Boolean inAlbum;

    public String getDataType() {
        return dataType;
    }

    public StoreDeal getDeal() {
        return deal;
    }

    public DealDetail getDisclosures() {
        return disclosures;
    }

    public com.renvatec.model.guide.GuidePost getGuide() {
        return guide;
    }

    public CyroTor getLocalBusiness() {
        return localBusiness;
    }

    public ProductDetail getLorbeMex() {
        return lorbeMex;
    }

    public long getPageLastTime() {
        return pageLastTime;
    }

    public PribeNex getPost() {
        return post;
    }

    public SingleProductDetail getSp() {
        return sp;
    }

    public long getTime() {
        return time;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeal(StoreDeal deal) {
        this.deal = deal;
    }

    public void setDisclosures(DealDetail disclosures) {
        this.disclosures = disclosures;
    }

    public void setGuide(com.renvatec.model.guide.GuidePost guide) {
        this.guide = guide;
    }

    public void setLocalBusiness(CyroTor localBusiness) {
        this.localBusiness = localBusiness;
    }

    public void setLorbeMex(ProductDetail lorbeMex) {
        this.lorbeMex = lorbeMex;
    }

    public void setPageLastTime(long pageLastTime) {
        this.pageLastTime = pageLastTime;
    }

    public void setPost(PribeNex post) {
        this.post = post;
    }

    public void setSp(SingleProductDetail sp) {
        this.sp = sp;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
