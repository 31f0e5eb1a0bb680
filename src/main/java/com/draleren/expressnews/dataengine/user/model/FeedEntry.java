/*
 * Turns one stored UserHistory record into a feed entry. parse copies the record's raw JSON and
 * metadata into plain fields. When both the JSON and the type string are non-empty, it then uses
 * Gson to read the JSON into the one typed field that the type selects, and leaves the other typed
 * fields null. Callers read the result through the getters, and dataType tells them which typed
 * field, if any, was filled.
 */
package com.draleren.expressnews.dataengine.user.model;

import android.text.TextUtils;

import app.db.UserHistory;
import app.deal.model.SingleProductDetail;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNex;
import disclosure.DisclosureItem;

public class FeedEntry {

    /**
     * Type key copied from the history record. parse compares it against the seven case labels, so
     * its value decides which typed field below can be non-null.
     */
    public String dataType;
    /**
     * Receives the history record's subtitle, not its title.
     */
    public String extra;
    /**
     * Receives the history record's data id.
     */
    public String source;

    /**
     * Receives the history record's title, despite the field name; the record's subtitle goes to
     * extra.
     */
    public String subtitle;
    public long time;
    /**
     * Raw JSON from the record, kept even when no typed field could be parsed from it.
     */
    public String content;

    /**
     * Typed payloads. parse fills at most one of these, chosen by dataType. All of them stay null
     * for an empty payload, an empty type or an unrecognised type.
     */
    public StoreDeal deal;
    public GuidePost guide;
    public DisclosureItem disclosures;
    public SingleProductDetail sp;
    public CyroTor localBusiness;
    public ProductDetail lorbeMex;
    public PribeNex post;

    /**
     * Works in two stages: the metadata copy comes first, so those fields are set even when
     * parsing is skipped. Malformed JSON makes Gson throw JsonSyntaxException, which is not caught
     * here, so the caller gets no entry at all.
     */
    public static FeedEntry parse(UserHistory history) {
        FeedEntry feedEntry = new FeedEntry();

        String json = history.getData();

        feedEntry.setContent(json);
        feedEntry.setSource(history.getDataId());
        String type = history.getDataType();
        feedEntry.setDataType(type);
        feedEntry.setExtra(history.getSubtitle());
        feedEntry.setSubtitle(history.getTitle());
        feedEntry.setTime(history.getTime());

        // Both checks must pass before any parsing. The type check also keeps a null type out of
        // the string switch below, which would otherwise throw NullPointerException. Example: type
        // "guide" with empty data gives an entry whose guide is null and whose content is empty.
        if (!TextUtils.isEmpty(history.getData()) && !TextUtils.isEmpty(type)) {
            // UserFeed.EVENT_TYPE_DISCLOSURE is "disclosures", so only that case gets a Gson built
            // with serializeNulls; every other case uses a default Gson.
            Gson gson = TextUtils.equals(type, UserFeed.EVENT_TYPE_DISCLOSURE) ?new GsonBuilder().serializeNulls().create() : new Gson();
            switch (type) {
                case "deal":
                    feedEntry.setDeal(gson.fromJson(json, StoreDeal.class));
                    break;
                case "guide":
                    feedEntry.setGuide(gson.fromJson(json, GuidePost.class));
                    break;
                case "disclosures":
                    feedEntry.setDisclosures(gson.fromJson(json, DisclosureItem.class));
                    break;
                case "sp":
                    feedEntry.setSp(gson.fromJson(json, SingleProductDetail.class));
                    break;
                case "localBusiness":
                    feedEntry.setLocalBusiness(gson.fromJson(json, CyroTor.class));
                    break;
                case "lorbeMex":
                    feedEntry.setLorbeMex(gson.fromJson(json, ProductDetail.class));
                    break;
                case "post":
                    feedEntry.setPost(gson.fromJson(json, PribeNex.class));
                    break;
                // Any other type, such as "comSp", keeps the raw JSON in content but leaves every
                // typed field null.
                default:
                    break;
            }
        }
        return feedEntry;
    }

    public String getDataType() {
        return dataType;
    }

    public StoreDeal getDeal() {
        return deal;
    }

    public DisclosureItem getDisclosures() {
        return disclosures;
    }

    public GuidePost getGuide() {
        return guide;
    }

    public CyroTor getLocalBusiness() {
        return localBusiness;
    }

    public ProductDetail getLorbeMex() {
        return lorbeMex;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDeal(StoreDeal deal) {
        this.deal = deal;
    }

    public void setDisclosures(DisclosureItem disclosures) {
        this.disclosures = disclosures;
    }

    public void setGuide(GuidePost guide) {
        this.guide = guide;
    }

    public void setLocalBusiness(CyroTor localBusiness) {
        this.localBusiness = localBusiness;
    }

    public void setLorbeMex(ProductDetail lorbeMex) {
        this.lorbeMex = lorbeMex;
    }

    public void setPost(PribeNex post) {
        this.post = post;
    }

    public void setSp(SingleProductDetail sp) {
        this.sp = sp;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
