package com.renvatec.model.deal;

import annotation.FieldInfo;
import com.draleren.expressnews.analytics.CategoryPathInfo;
import com.renvatec.api.AbTestInfo;
import app.deal.model.Category;
import share.ShareInfo;
import user.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Deal model. Most String fields start as "", and flags such as isTop, isExclusive and
 * commentDisabled are the strings "false", not booleans, so compare them by string value.
 * serialVersionUID is fixed at 1L; changing it makes earlier serialized instances unreadable.
 */
public class Deal implements Serializable {

    private static final long serialVersionUID              = 1L;

    @FieldInfo
    public String             dealId                        = "";
    @FieldInfo
    public UserInfo           author                        = null;
    @FieldInfo
    public String             title                         = "";
    @FieldInfo
    public String             titleEx                       = "";
    @FieldInfo
    public String             subTitle                      = "";
    @FieldInfo
    public String             fullTitle                     = "";
    @FieldInfo
    public String             desc                          = "";
    @FieldInfo
    public String             referUrl                      = "";
    @FieldInfo
    public String             imgUrl                        = "";
    @FieldInfo
    public List<String>       imgUrls;
    @FieldInfo
    public String             buyUrl                        = "";
    @FieldInfo
    public String             storeId                       = "";
    @FieldInfo
    public String             type                          = "deal";
    @FieldInfo
    public String             time                          = "";
    @FieldInfo
    public ArrayList<String> category                       = new ArrayList<String>();
    @FieldInfo
    public String             hot                           = "";
    @FieldInfo
    public String             rateStr                       = "";
    @FieldInfo
    public int                nComment                      = 0;
    @FieldInfo
    public String             isLike                        = "";
    @FieldInfo
    public String             likeNums                      = "";
    @FieldInfo
    public String             isExpired                     = "";
    @FieldInfo
    public String             expirationTime                = "";
    @FieldInfo
    public String             isFav                         = "";
    @FieldInfo
    public int                favNums                       = 0;
    @FieldInfo
    public ArrayList<Object>   sp                           = new ArrayList<Object>();
    @FieldInfo
    public List<String>      productTags                    = new ArrayList<String>();
    @FieldInfo
    @Deprecated
    public String            spDealSpDiscountId;
    @FieldInfo
    public VoteDetail        spVote;

    @FieldInfo
    public AbTestInfo spGroupAbtest;

    @FieldInfo
    public ArrayList<Category> categories = new ArrayList<Category>();            // 子类目信息，完整的
    @FieldInfo
    public int                attribute;
    @FieldInfo
    public int                shareUserCount                = 0;                   // 该文章被分享次数
    @FieldInfo
    public String             isTop                         = "false";             // 是否置顶
    @FieldInfo
    public String             percDropped                   = "";
    @FieldInfo
    public String             price                         = "";

    @FieldInfo
    public String             listPrice                     = "";

    @FieldInfo
    public AppOnlyInfo appOnly;

    @FieldInfo
    public String spId;

    @FieldInfo
    public String storeName;

    @FieldInfo
    public DealCollection collection;

    /**
     * Only the id. The collection object above is filled separately, and fromDeal copies only this
     * id.
     */
    @FieldInfo
    public int collectionId;

    /**
     * Kept apart from categories and not used by getGaDimensionCategoryId.
     */
    @FieldInfo
    public String cateIds;                                           // 类目id的纯字符串
    @FieldInfo
    private String channelId;                                         // 频道id

    @FieldInfo
    public boolean openInExternal = false; // 在外部应用中打开该Deal

    @FieldInfo
    public String openInExternalAppScheme = "";

    @FieldInfo
    public String openInExternalUrl = "";

    @FieldInfo
    public LinkInfo vote;

    @FieldInfo
    public List<String> brandTags = new ArrayList<String>();

    @FieldInfo
    public String gaTag;

    @FieldInfo
    public CyroTor venue;

    @FieldInfo
    public String coupon;

    @FieldInfo
    public String isExclusive = "false";

    @FieldInfo
    public String commentDisabled                           = "false";

    @FieldInfo
    public int clickRankPosition;

    @FieldInfo
    public boolean isDisclosure;

    @FieldInfo
    public boolean complainDisabled;

    @FieldInfo
    private String editorId;

    @FieldInfo
    private boolean hasImageComment;

    @FieldInfo
    public String voteType;


    @FieldInfo
    public boolean hotCommentDeal                         = false;

    @FieldInfo
    public long updateTime;

    @FieldInfo
    public long firstPublishedTime;


    /**
     * Defaults to "off", unlike the "false" strings used by the other flags.
     */
    @FieldInfo
    public String forbidComment                          = "off";

    @FieldInfo
    public RegionPrice deal_haitao;


    @FieldInfo
    public String adSlotType;

    @FieldInfo
    public boolean showMore;

    @FieldInfo

    public ArrayList<SpGroup> spGroups;

    @FieldInfo
    public ShareInfo share;

    @FieldInfo
    public long appointmentTime;

    @FieldInfo
    private CategoryPathInfo googleAnalyticsInfo;

    @FieldInfo
    public String openInExternalAppUrl;

    @FieldInfo
    public WechatInfo wechatInfo;

    /**
     * Builds the colon-joined category ids for analytics. A category that has subcategories
     * contributes only its non-null subcategory ids, not its own id. Example: [5 with no
     * subcategories, 6 with subcategories 7 and 8] gives "5:7:8". Returns null for a null deal or
     * for null or empty categories.
     */
    public static String getGaDimensionCategoryId(Deal deal) {
        if (deal == null) {
            return null;
        }

        String result = null;
        if (deal.categories != null && deal.categories.size() > 0) {
            StringBuilder cateIdBuilder = new StringBuilder();
            // Entries of categories must not be null; only subcategory entries are null-checked.
            for (Category cate : deal.categories) {
                if (cate.subcategories == null || cate.subcategories.size() <= 0) {
                    cateIdBuilder.append(cate.getCategory_id());
                    cateIdBuilder.append(":");
                } else {
                    for (Category subCate : cate.subcategories) {
                        if (subCate != null) {
                            cateIdBuilder.append(subCate.getCategory_id());
                            cateIdBuilder.append(":");
                        }
                    }
                }
            }
            // Drops the trailing ":". If every category had only null subcategories, nothing was
            // appended and "" is returned instead of null.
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

    public ArrayList<Category> getCategories() {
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
     * Maps rateStr to a level: "A+" gives 1, "A++" gives 2, "A+++" and "A++++" give 3, anything
     * else gives 0. rateStr must not be null, because switching on a null String throws
     * NullPointerException.
     */
    public int getRateByStr() {
        int rateByStr = 0;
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

    public void setCategories(ArrayList<Category> categories) {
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
     * Static nested class, so it holds no reference to a Deal.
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
