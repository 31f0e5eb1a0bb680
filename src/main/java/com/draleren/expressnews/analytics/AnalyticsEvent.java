/*
 * Every getter works out its value afresh on each call from the public fields and the override
 * array, so a field changed after one read shows in the next read. Each getter hands pick its own
 * slot and its field group in priority order. Only dimensions 17, 19 and 22 have setters, and
 * those setters write to the override array. Dimension 22 has no field group, so only
 * setDimension22 can give it a value. No getter is defined for 6 or 16.
 */
package com.draleren.expressnews.analytics;

import android.text.TextUtils;

/**
 * Custom dimensions of one tracking hit. Screens fill the named fields; GaTracker reads them as
 * dimension1..dimension30, each dimension taking a value set on it directly, else the first
 * non-empty field of its group.
 */
public class AnalyticsEvent {

    // 1 category
    public String category;
    // 2 category id
    public String categoryId;
    /**
     * The fields after categoryId are tried in the order they are declared, and only when the
     * fields before them are empty.
     */
    public String categoryLabel;
    public String subcategoryLabel;
    public String dpValue;
    // 3 category path
    public String categoryPath;
    public String channelCategoryPath;
    public String categoryInfo;
    // 4 item id
    public String dealId;
    public String contentId;
    public String postId;
    public String guideId;
    public String itemId;
    public String itemIds;
    public String resId;
    public String resourceId;
    public String publicTestId;
    public String bannerId;
    /**
     * This field is the last fallback for dimension 4 and is used only when every id field above
     * it is empty.
     */
    public String id;
    // 5 content type
    public String contentType;
    public String dealType;
    public String type;
    public String subType;
    public String pageType;
    public String resultType;
    public String itemType;
    public String targetType;
    // 7 item title
    public String title;
    public String postTitle;
    public String contentTitle;
    public String itemName;
    public String name;
    public String productInfo;
    public String tagName;
    public String topicName;
    public String ripSource;
    public String dpId;
    // 8 store
    public String store;
    public String storeName;
    // 9 channel id
    public String channelId;
    // 10 channel
    public String channel;
    public String channelName;
    // 11 author
    public String editorId;
    public String author;
    public String authorInfo;
    // 12 page
    public String page;
    public String pageTitle;
    public String screen;
    public String tab;
    public String tabName;
    public String tabType;
    public String subDomain;
    // 13 source
    public String source;
    public String ref;
    public String referrer;
    public String trackSource;
    public String extraInfo;
    public String refPage;
    // 14 position
    public String position;
    public String location;
    // 15 label
    public String label;
    public String extra;
    public String extraValue;
    public String previewTag;
    public String description;
    // 17 platform
    public String platform;
    public String site;
    public String moduleName;
    public String productListType;
    public String businessUnit;
    public String businessLine;
    public String app;
    public String appCode;
    // 18 device
    public String deviceId;
    public String deviceInfo;
    public String version;
    // 19 module
    public String module;
    public String section;
    public String domainId;
    public String business;
    public String subModule;
    // 20 city
    public String city;
    public String cityName;
    public String relationId;
    // 21 distance
    public String distance;
    // 23 keyword
    public String keyword;
    public String keywordTag;
    public String filterName;
    public String target;
    // 24 sub category
    public String categoryName;
    public String subCategory;
    public String subCategoryName;
    public String ugcCategory;
    public String collectionName;
    public String hashtag;
    // 25 content
    public String product;
    public String content;
    public String contentCategory;
    public String resInfo;
    // 26 action
    public String action;
    // 27 url
    public String url;
    // 28 tags
    public String affiliateTags;
    // 29 campaign
    public String campaign;
    // 30 region
    public String region;

    /**
     * Override slots are indexed by dimension number. A length of 31 makes index 30 valid and
     * leaves slot 0 unused. Only slots 17, 19 and 22 are ever written.
     */
    private final String[] dimensions = new String[31];

    /**
     * The override comes first, then the first field in group order that is neither null nor
     * empty. TextUtils.isEmpty treats "" the same as null, so an empty string never hides a later
     * field. For example, if categoryId is "" and categoryLabel is "shoes", dimension 2 is
     * "shoes". The result is null when nothing qualifies.
     */
    private String pick(int index, String... group) {
        if (!TextUtils.isEmpty(dimensions[index])) {
            return dimensions[index];
        }
        for (String value : group) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    public String getDimension1() { return pick(1, category); }
    public String getDimension2() { return pick(2, categoryId, categoryLabel, subcategoryLabel, dpValue); }
    public String getDimension3() { return pick(3, categoryPath, channelCategoryPath, categoryInfo); }
    /**
     * The order decides which field wins when several are set. If dealId is "12" and postId is
     * "34", dimension 4 is "12".
     */
    public String getDimension4() { return pick(4, dealId, contentId, postId, guideId, itemId, itemIds, resId, resourceId, publicTestId, bannerId, id); }
    public String getDimension5() { return pick(5, contentType, dealType, type, subType, pageType, resultType, itemType, targetType); }
    public String getDimension7() { return pick(7, title, postTitle, contentTitle, itemName, name, productInfo, tagName, topicName, ripSource, dpId); }
    public String getDimension8() { return pick(8, store, storeName); }
    public String getDimension9() { return pick(9, channelId); }
    public String getDimension10() { return pick(10, channel, channelName); }
    public String getDimension11() { return pick(11, editorId, author, authorInfo); }
    public String getDimension12() { return pick(12, page, pageTitle, screen, tab, tabName, tabType, subDomain); }
    public String getDimension13() { return pick(13, source, ref, referrer, trackSource, extraInfo, refPage); }
    public String getDimension14() { return pick(14, position, location); }
    public String getDimension15() { return pick(15, label, extra, extraValue, previewTag, description); }
    public String getDimension17() { return pick(17, platform, site, moduleName, productListType, businessUnit, businessLine, app, appCode); }
    public String getDimension18() { return pick(18, deviceId, deviceInfo, version); }
    public String getDimension19() { return pick(19, module, section, domainId, business, subModule); }
    public String getDimension20() { return pick(20, city, cityName, relationId); }
    public String getDimension21() { return pick(21, distance); }
    /**
     * No field group is passed, so the result is whatever setDimension22 stored, or null.
     */
    public String getDimension22() { return pick(22); }
    public String getDimension23() { return pick(23, keyword, keywordTag, filterName, target); }
    public String getDimension24() { return pick(24, categoryName, subCategory, subCategoryName, ugcCategory, collectionName, hashtag); }
    public String getDimension25() { return pick(25, product, content, contentCategory, resInfo); }
    public String getDimension26() { return pick(26, action); }
    public String getDimension27() { return pick(27, url); }
    public String getDimension28() { return pick(28, affiliateTags); }
    public String getDimension29() { return pick(29, campaign); }
    public String getDimension30() { return pick(30, region); }

    /**
     * Storing null or "" lifts the override, and the field group applies again on the next read.
     */
    public void setDimension17(String value) { dimensions[17] = value; }
    public void setDimension19(String value) { dimensions[19] = value; }
    public void setDimension22(String value) { dimensions[22] = value; }
}
