/*
 * Maps tag-picker models into the addtip TagItem and back, saves a picked tag as one-line JSON in
 * the search history, and wraps a picked object in a PribeNexTip. toTag writes the type string,
 * and toModel reads it to choose which model to rebuild. toLabelLinkView does not go through
 * TagItem. It also accepts price, product detail and PribeNex objects, which toTag and toModel do
 * not handle.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexLink;
import com.renvatec.model.pribenex.PribeNexTip;
import com.renvatec.model.product.ProductLabel;

import app.search.history.SearchHistoryStore;

import app.deal.model.SingleProductDetail;

import feed.PriceFormatter;

import brand.BrandTag;

import store.AffiliateModel;
import user.UserInfo;

/**
 * Converts between the picker models (BrandTag, ProductLabel, AffiliateModel, tag.TagItem,
 * UserInfo, GeoAddress) and TagItem. The type strings written here are the ones toModel switches
 * on, so they must stay in step.
 */
public class TagConverter {

    /**
     * Only saves when toTag built a new TagItem. A null result (unsupported type) is skipped, and
     * so is an item that was already a TagItem, because toTag returns that item itself. Any
     * exception from serialising or storing is caught here and not passed on.
     */
    public static void sendTag(Object item, Context context){
        TagItem tagModel = toTag(item);
        if (tagModel != null && item!= tagModel) {
            try {
                // Carriage returns and line feeds become spaces so the JSON is stored as one line.
                SearchHistoryStore.addHistoryKeyword(JSON.toJSONString(tagModel).replaceAll("[\r\n]", " ").replace('\r', ' '), context, 10);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds the model named by the item's type, and fields that TagItem does not carry come
     * back unset. For example, a UserInfo gets only an id and a name. An unknown type returns
     * null. A null type throws NullPointerException, because a switch on a String dereferences it.
     */
    public static Object toModel(TagItem item) {
        String type = item.getType();
        switch (type) {
            case "hashtag":
                tag.TagItem hashTagItem=new tag.TagItem();
                hashTagItem.setId(item.getId());
                hashTagItem.setTitle(item.getTitle());
                hashTagItem.setUrl(item.getUrl());
                return hashTagItem;
            case "user":
                UserInfo userInfo=new UserInfo();
                userInfo.setId(item.getId());
                userInfo.setName(item.getTitle());
                return userInfo;
            case "brand":
                BrandTag tag=new BrandTag();
                tag.setId(item.getId());
                tag.setTitle(item.getTitle());
                tag.setConvergeUrl(item.getUrl());
                return tag;
            case "label":
                ProductLabel label=new ProductLabel();
                label.setId(item.getId());
                label.setName(item.getTitle());
                return label;
            case "affiliate":
                AffiliateModel model=new AffiliateModel();
                model.setId(item.getId());
                model.setName(item.getTitle());
                model.setUrl(item.getUrl());
                return model;
            // A location keeps its whole GeoAddress in object, and this parses the toString() text
            // of object as JSON. So object must be non-null and must print as GeoAddress JSON.
            case "location":
                return JSON.parseObject(item.getObject().toString(),GeoAddress.class);
        }
        return null;
    }

    /**
     * Builds a new TagItem from a supported model, and returns null for anything else, including
     * null. Only id, title and type are copied, plus url for brand, affiliate and hashtag.
     */
    public static TagItem toTag(Object item){
        TagItem tagItem = new TagItem();
        if (item instanceof BrandTag){
            BrandTag tag = (BrandTag) item;
            tagItem.setId(tag.getId());
            tagItem.setTitle(tag.getTitle());
            tagItem.setType("brand");
            tagItem.setUrl(tag.getConvergeUrl());
        }else if (item instanceof ProductLabel) {
            ProductLabel productLabel = (ProductLabel) item;
            tagItem.setId(productLabel.getId());
            tagItem.setTitle(productLabel.getName());
            tagItem.setType("label");
        } else if (item instanceof AffiliateModel) {
            AffiliateModel affiliateModel = (AffiliateModel) item;
            tagItem.setId(affiliateModel.getId());
            tagItem.setTitle(affiliateModel.getName());
            tagItem.setType("affiliate");
            tagItem.setUrl(affiliateModel.getUrl());
        } else if (item instanceof TagItem){
            // Returned as is. This branch must stay ahead of the tag.TagItem check: TagItem
            // extends tag.TagItem, so further down it would become a new "hashtag" copy and lose
            // its own type, sourceId and object.
            return (TagItem) item;
        }else if (item instanceof tag.TagItem){
            tag.TagItem tag = (tag.TagItem) item;
            tagItem.setId(tag.getId());
            tagItem.setTitle(tag.getTitle());
            tagItem.setType("hashtag");
            tagItem.setUrl(tag.getUrl());
        } else if (item instanceof UserInfo){
            UserInfo userInfo= (UserInfo) item;
            tagItem.setId(userInfo.getId());
            tagItem.setTitle(userInfo.getName());
            tagItem.setType("user");
        }else if(item instanceof GeoAddress){
            GeoAddress address= (GeoAddress) item;
            tagItem.setId(address.getRelationId());
            tagItem.setTitle(address.getDisplayName());
            // Only location tags keep the whole source object, since toModel rebuilds the
            // GeoAddress from it rather than from id and title.
            tagItem.setObject(item);
            tagItem.setType("location");
        }else {
            return null;
        }

        return tagItem;
    }

    /**
     * Returns a tip holding one link whose type string names the kind of source. The link keeps
     * data as its source data, except for PribeNex, which stores null. An unsupported or null
     * input still yields a tip, with an empty link whose source data is that input.
     */
    public static PribeNexTip toLabelLinkView(Object data) {
        Object sourceData;
        PribeNexTip tip=new PribeNexTip();
        PribeNexLink linkItem=new PribeNexLink();
        if (data instanceof BrandTag) {
            BrandTag item = (BrandTag) data;
            linkItem.setLinkId(item.getId());
            linkItem.setName(item.getTitle());
            linkItem.setType("brand");
            linkItem.setLink(item.getConvergeUrl());
            sourceData = item;
        } else if (data instanceof ProductLabel) {
            ProductLabel item = (ProductLabel) data;
            linkItem.setLinkId(item.getId());
            linkItem.setName(item.getName());
            linkItem.setType("label");
            sourceData = item;
        } else if (data instanceof AffiliateModel) {
            AffiliateModel affiliateModel = (AffiliateModel) data;
            linkItem.setLinkId(affiliateModel.getId());
            linkItem.setName(affiliateModel.getName());
            linkItem.setType("affiliate");
            linkItem.setLink(affiliateModel.getUrl());
            sourceData = affiliateModel;
        } else if (data instanceof tag.TagItem) {
            tag.TagItem item = (tag.TagItem) data;
            linkItem.setLinkId(item.getId());
            linkItem.setName(item.getTitle());
            linkItem.setType("hashtag");
            sourceData = item;
        } else if (data instanceof PriceFormatter) {
            // A price has no id of its own, so the current time in milliseconds is used. The
            // amount becomes the name and the unit becomes the sub-type.
            linkItem.setLinkId(String.valueOf(System.currentTimeMillis()));
            PriceFormatter item = (PriceFormatter) data;
            linkItem.setName(item.getValue());
            linkItem.setSubType(item.getUnit());
            sourceData = item;
            linkItem.setType("price");
        } else if (data instanceof UserInfo) {
            UserInfo item = (UserInfo) data;
            linkItem.setLinkId(item.getId());
            linkItem.setName(item.getName());
            sourceData = item;
            linkItem.setType("user");
        } else if (data instanceof GeoAddress) {
            GeoAddress item = (GeoAddress) data;
            linkItem.setLinkId(item.getRelationId());
            linkItem.setName(item.getDisplayName());
            linkItem.setType("location");
            linkItem.setSubType(String.valueOf(item.getRelationType()));
            sourceData = item;
            // This clears the description on the caller's own GeoAddress, which is the same object
            // stored as the source data.
            item.setDescription("");
        } else if (data instanceof SingleProductDetail) {
            SingleProductDetail item = (SingleProductDetail) data;
            linkItem.setLinkId(item.spId);
            linkItem.setName(item.titleCn);
            linkItem.setType("sp");
            linkItem.setSubType(item.getFinalPriceCode());
            linkItem.setExtendInfo(item.getFinalPriceNum());
            sourceData = item;
        } else if (data instanceof PribeNex) {
            PribeNex item = (PribeNex) data;
            linkItem.setLinkId(item.getId());
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to the
            // description.
            if (!TextUtils.isEmpty(item.getTitle()))
                linkItem.setName(item.getTitle());
            else
                linkItem.setName(item.getDescription());
            sourceData = null;
            if (item.isPost()){
                linkItem.setType("post");
            }else
                linkItem.setType("article");
        } else
            sourceData = data;

        linkItem.setSourceData(sourceData);
        tip.setLabelLinkView(linkItem);
        return tip;
    }

}
