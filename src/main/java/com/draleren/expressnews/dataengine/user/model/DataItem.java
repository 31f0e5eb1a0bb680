/*
 * Holds one mixed-type data entry in which dataType names which of four payload fields is
 * meaningful: guide, post, disclosures or businessdish. Each constant's value equals the name of
 * the field it selects. The two long fields are passed through untouched, and nothing here links
 * them to the payload.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.draleren.expressnews.dataengine.local.model.BusinessDishItem;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;

import java.io.Serializable;

import app.feed.DealDetail;

public class DataItem implements Serializable {

    /**
     * Same string as FeedItem.DATA_TYPE_ARTICLE, and it selects the guide field.
     */
    public static final String DATA_TYPE_ARTICLE = "guide";
    /**
     * Selects the post field, which holds a PribeNex, not a field named after the constant.
     */
    public static final String DATA_TYPE_MOON_SHOW = "post";
    public static final String DATA_TYPE_DISCLOSURE = "disclosures";
    public static final String DATA_TYPE_RECOMMENDED_DISH = "businessdish";

    public GuidePost guide;
    public PribeNex post;
    public DealDetail disclosures;
    public BusinessDishItem businessdish;
    /**
     * Nothing here checks that dataType matches one of the constants or that the selected field is
     * non-null.
     */
    public String dataType;
    /**
     * Both longs stay 0 when not set or absent from the source.
     */
    public long time;
    public long pageLastTime;

    public BusinessDishItem getBusinessdish() {
        return businessdish;
    }

    public String getDataType() {
        return dataType;
    }

    public DealDetail getDisclosures() {
        return disclosures;
    }

    public GuidePost getGuide() {
        return guide;
    }

    public long getPageLastTime() {
        return pageLastTime;
    }

    public PribeNex getPost() {
        return post;
    }

    public long getTime() {
        return time;
    }

    public void setBusinessdish(BusinessDishItem businessdish) {
        this.businessdish = businessdish;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDisclosures(DealDetail disclosures) {
        this.disclosures = disclosures;
    }

    public void setGuide(GuidePost guide) {
        this.guide = guide;
    }

    public void setPageLastTime(long pageLastTime) {
        this.pageLastTime = pageLastTime;
    }

    public void setPost(PribeNex post) {
        this.post = post;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
