/*
 * Describes one deal as a Serializable bean whose fields are public or reached through getters and
 * setters, each marked @Expose so Gson includes it when set to serialize only exposed fields. Many
 * flags are kept as strings such as "false" or "off" rather than booleans, with defaults set at
 * declaration. Two methods add logic: getGaDimensionCategoryId flattens the category tree into a
 * colon-joined id string, and getRateByStr maps the rating text to a small integer. The nested
 * WechatInfo holds one string.
 */
package com.renvatec.model.deal;

import com.google.gson.annotations.Expose;
import com.draleren.expressnews.analytics.CategoryPathInfo;
import com.renvatec.api.AbTestInfo;
import com.renvatec.model.category.DealCategory;
import share.ShareInfo;
import user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Deal implements Serializable {

    /**
     * Fixed at 1 so serialized Deal objects stay readable across compatible class changes;
     * StoreDeal declares its own.
     */
    private static final long serialVersionUID              = 1L;

    @Expose
    public String             dealId                        = "";
    @Expose
    public UserInfo           author                        = null;
    @Expose
    public String             title                         = "";
    @Expose
    public String             titleEx                       = "";
    @Expose
    public String             subTitle                      = "";
    @Expose
    public String             fullTitle                     = "";
    @Expose
    public String             desc                          = "";
    @Expose
    public String             referUrl                      = "";
    @Expose
    public String             imgUrl                        = "";
    @Expose
    public List<String>       imgUrls;
    @Expose
    public String             buyUrl                        = "";
    @Expose
    public String             storeId                       = "";
    /**
     * Defaults to "deal"; StoreDeal.fromDeal overwrites it with the source entry's type.
     */
    @Expose
    public String             type                          = "deal";
    @Expose
    public String             time                          = "";
    /**
     * Flat list of category strings, separate from categories below, which holds DealCategory
     * objects with subcategories.
     */
    @Expose
    public ArrayList<String> category                       = new ArrayList<String>();
    @Expose
    public String             hot                           = "";
    @Expose
    public String             rateStr                       = "";
    /**
     * Held as an int here; StoreDeal.fromDeal parses it from a string and leaves 0 when parsing
     * fails.
     */
    @Expose
    public int                nComment                      = 0;
    @Expose
    public String             isLike                        = "";
    @Expose
    public String             likeNums                      = "";
    @Expose
    public String             isExpired                     = "";
    @Expose
    public String             expirationTime                = "";
    @Expose
    public String             isFav                         = "";
    @Expose
    public int                favNums                       = 0;
    /**
     * Element type is Object, so readers must check each element's type before casting.
     */
    @Expose
    public ArrayList<Object>   sp                           = new ArrayList<Object>();
    @Expose
    public List<String>      productTags                    = new ArrayList<String>();
    @Expose
    @Deprecated
    public String            spDealSpDiscountId;
    @Expose
    public VoteDetail        spVote;

    @Expose
    public AbTestInfo spGroupAbtest;

    @Expose
    public ArrayList<DealCategory> categories = new ArrayList<DealCategory>();            // 子类目信息，完整的
    @Expose
    public int                attribute;
    @Expose
    public int                shareUserCount                = 0;                   // 该文章被分享次数
    @Expose
    public String             isTop                         = "false";             // 是否置顶
    @Expose
    public String             percDropped                   = "";
    @Expose
    public String             price                         = "";

    @Expose
    public String             listPrice                     = "";

    @Expose
    public AppOnlyInfo appOnly;

    @Expose
    public String spId;

    @Expose
    public String storeName;

    @Expose
    public DealCollection collection;

    @Expose
    public int collectionId;

    @Expose
    public String cateIds;                                           // 类目id的纯字符串
    @Expose
    private String channelId;                                         // 频道id

    /**
     * Boolean flag that sits beside openInExternalAppScheme and openInExternalUrl below, which
     * default to empty strings.
     */
    @Expose
    public boolean openInExternal = false; // 在外部应用中打开该Deal

    @Expose
    public String openInExternalAppScheme = "";

    @Expose
    public String openInExternalUrl = "";

    @Expose
    public LinkInfo vote;

    @Expose
    public List<String> brandTags = new ArrayList<String>();

    @Expose
    public String gaTag;

    @Expose
    public CyroTor venue;

    @Expose
    public String coupon;

    /**
     * isExclusive and commentDisabled below default to the text "false", so readers compare
     * strings, not booleans.
     */
    @Expose
    public String isExclusive = "false";

    @Expose
    public String commentDisabled                           = "false";

    @Expose
    public int clickRankPosition;

    @Expose
    public boolean isDisclosure;

    @Expose
    public boolean complainDisabled;

    @Expose
    private String editorId;

    @Expose
    private boolean hasImageComment;

    @Expose
    public String voteType;


    @Expose
    public boolean hotCommentDeal                         = false;

    /**
     * updateTime, firstPublishedTime and appointmentTime are longs; this class fixes no unit for
     * them.
     */
    @Expose
    public long updateTime;

    @Expose
    public long firstPublishedTime;


    /**
     * Uses the string "off" as its default rather than a boolean.
     */
    @Expose
    public String forbidComment                          = "off";

    /**
     * Region pricing for the deal; StoreDeal.fromDeal fills it from the source's getDeal_haitao.
     */
    @Expose
    public RegionPrice deal_haitao;


    @Expose
    public String adSlotType;

    @Expose
    public boolean showMore;

    @Expose

    public ArrayList<SpGroup> spGroups;

    @Expose
    public ShareInfo share;

    @Expose
    public long appointmentTime;

    @Expose
    private CategoryPathInfo googleAnalyticsInfo;

    @Expose
    public String openInExternalAppUrl;

    @Expose
    public WechatInfo wechatInfo;

    /**
     * Builds a colon-separated list of leaf category ids for analytics: a category without
     * subcategories contributes its own id, otherwise each non-null subcategory contributes its id
     * and the parent is skipped. Example: categories [A(id 3, no subs), B(subs 7, null, 9)] gives
     * "3:7:9". A null deal, or a null or empty categories list, returns null.
     */
    public static String getGaDimensionCategoryId(Deal deal) {
        if (deal == null) {
            return null;
        }

        String result = null;
        if (deal.categories != null && deal.categories.size() > 0) {
            StringBuilder cateIdBuilder = new StringBuilder();
            for (DealCategory cate : deal.categories) {
                // An empty subcategory list counts the same as a null one, so the parent's own id
                // is used.
                if (cate.getSubcategories() == null || cate.getSubcategories().size() <= 0) {
                    cateIdBuilder.append(cate.getCategory_id());
                    cateIdBuilder.append(":");
                } else {
                    for (DealCategory subCate : cate.getSubcategories()) {
                        if (subCate != null) {
                            cateIdBuilder.append(subCate.getCategory_id());
                            cateIdBuilder.append(":");
                        }
                    }
                }
            }
            // Drops the trailing colon the loop leaves; the check covers the case where every
            // subcategory was null, and the result is then the empty string rather than null.
            if (cateIdBuilder.length() > 0) {
                cateIdBuilder.deleteCharAt(cateIdBuilder.length() - 1);
            }
            result = cateIdBuilder.toString();
        }
        return result;
    }

    public AppOnlyInfo getAppOnly() {
        return appOnly;
    }

    public long getAppointmentTime() {
        return appointmentTime;
    }

    public ArrayList<DealCategory> getCategories() {
        return categories;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getClickRankPosition() {
        return clickRankPosition;
    }

    public DealCollection getCollection() {
        return collection;
    }

    public int getCollectionId () {
        return collectionId;
    }

    public String getEditorId() {
        return editorId;
    }

    public long getFirstPublishedTime() {
        return firstPublishedTime;
    }

    public String getForbidComment() {
        return this.forbidComment;
    }

    public String getGaTag() {
        return gaTag;
    }

    public CategoryPathInfo getGoogleAnalyticsInfo() {
        return googleAnalyticsInfo;
    }

    public String getOpenInExternalAppUrl() {
        return openInExternalAppUrl;
    }

    /**
     * Maps rateStr to a level: "A+" gives 1, "A++" gives 2, "A+++" and "A++++" both give 3, and
     * any other text, including the default empty string, gives 0.
     */
    public int getRateByStr() {
        int rateByStr = 0;
        // A String switch matches by equals, so matching is case-sensitive and "a+" falls through
        // to 0.
        switch (rateStr) {
            case "A+":
                rateByStr = 1;
                break;
            case "A++":
                rateByStr = 2;
                break;
            case "A+++":
            case "A++++":
                rateByStr = 3;
                break;
        }
        return rateByStr;
    }

    public ShareInfo getShare() {
        return share;
    }

    public String getTime() {
        return time;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public WechatInfo getWechatInfo() {
        return wechatInfo;
    }

    /**
     * Named hasImageComment rather than isHasImageComment, so JavaBeans introspection, which looks
     * for is or get prefixes, will not list it as a property.
     */
    public boolean hasImageComment() {
        return hasImageComment;
    }

    public boolean isHotCommentDeal() {
        return hotCommentDeal;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setAppOnly(AppOnlyInfo appOnly) {
        this.appOnly = appOnly;
    }

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public void setCategories(ArrayList<DealCategory> categories) {
        this.categories = categories;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setClickRankPosition(int clickRankPosition) {
        this.clickRankPosition = clickRankPosition;
    }

    public void setCollection(DealCollection collection) {
        this.collection = collection;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public void setEditorId(String editorId) {
        this.editorId = editorId;
    }

    public void setFirstPublishedTime(long firstPublishedTime) {
        this.firstPublishedTime = firstPublishedTime;
    }

    public void setForbidComment(String forbidComment) {
        this.forbidComment = forbidComment;
    }

    public void setGaTag(String gaTag) {
        this.gaTag = gaTag;
    }

    public void setGoogleAnalyticsInfo(CategoryPathInfo googleAnalyticsInfo) {
        this.googleAnalyticsInfo = googleAnalyticsInfo;
    }

    public void setHasImageComment(boolean hasImageComment) {
        this.hasImageComment = hasImageComment;
    }

    public void setHotCommentDeal(boolean hotCommentDeal) {
        this.hotCommentDeal = hotCommentDeal;
    }

    public void setOpenInExternalAppUrl(String openInExternalAppUrl) {
        this.openInExternalAppUrl = openInExternalAppUrl;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWechatInfo(WechatInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }

    /**
     * Static nested, so it serializes without a Deal instance; its single field is public and also
     * reachable through the getter and setter.
     */
    public static class WechatInfo implements Serializable {

        public String wechat;

        public String getWechat() {
            return wechat;
        }

        public void setWechat(String wechat) {
            this.wechat = wechat;
        }


    }
}
