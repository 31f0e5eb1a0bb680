/*
 * Extends DealEntry with the content of a product's detail: descriptions, images, tags, comments,
 * counts, contact entries, local info, an activity and a scheme.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.ContactInfo;
import com.renvatec.model.deal.DealEntry;
import feed.Scheme;

import java.util.ArrayList;
import java.util.List;

public class ProductDetail extends DealEntry {
    /**
     * Fixed so serialized details keep matching this class shape.
     */
    private static final long serialVersionUID = 1;
    public ActivityInfo activity;
    public String adSlotType;
    public String desc;
    public ArrayList<String> productTags;
    public List<Object> comments;
    public List<String> images;
    public String hotCommentNum;
    public List<Object> hotComments;
    public ArrayList<String> contentImages;
    public LocalInfo local;
    /**
     * Unlike the other fields, scheme is private and reached only through its getter and setter.
     */
    private Scheme scheme;
    public String shortDesc;
    public ArrayList<String> storeTags;
    public String viewNums;
    public ArrayList<ContactInfo> wechatInfos;

    /**
     * Collections and text start non-null, so lists can be iterated and strings shown at once.
     * local stays null, as do activity, adSlotType, scheme and wechatInfos, so those need checks
     * before use.
     */
    public ProductDetail() {
        this.images = new ArrayList();
        this.desc = "";
        this.shortDesc = "";
        this.hotCommentNum = "";
        this.viewNums = "";
        this.hotComments = new ArrayList<>();
        this.comments = new ArrayList<>();
        this.storeTags = new ArrayList<>();
        this.productTags = new ArrayList<>();
        this.local = null;
        this.contentImages = new ArrayList<>();
    }

    public ActivityInfo getActivity() {
        return this.activity;
    }

    public Scheme getScheme() {
        return this.scheme;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }
}
