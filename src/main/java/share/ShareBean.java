/*
 * Holds what one share needs: the visible content and link, the item and channel the server counts
 * the share under, and the referral tracking added to the link. generateShareRefer builds the
 * tracked link from a link and a ShareRefer, and reset nulls every field so the same instance can
 * be filled for the next share.
 */
package share;

import android.net.Uri;
import android.text.TextUtils;

import java.io.Serializable;

import app.miniprogram.MiniProgramInfo;

/**
 * What the share menu shares: title, text, image and link, the content it stands for (for the
 * share count the server keeps), and the referral the shared link carries.
 */
public class ShareBean implements Serializable {

    /** The content a share is of, and the channel it went to, as the server counts shares. */
    public static class ShareParamsPlatform implements Serializable {
        /**
         * These fields are plain strings, null until set; which of them a share fills depends on
         * the caller.
         */
        private String platform;
        private String id;
        private String type;
        private String dealId;
        private String postId;
        private String guideId;
        private String subjectId;
        private String localBusinessPostId;
        private String localBusinessCommentId;
        /**
         * The business, its dish and the dish image each have their own field, so one share can
         * carry all three levels.
         */
        private String businessId;
        private String businessDishId;
        private String businessDishImageId;
        private String tagName;
        private String selfKey;
        private String selfValue;
        /**
         * Starts false for each new instance.
         */
        private boolean increased;

        /** The shared item's own id, for items that have no field of their own below. */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDealId() {
            return dealId;
        }

        public void setDealId(String dealId) {
            this.dealId = dealId;
        }

        public String getPostId() {
            return postId;
        }

        public void setPostId(String postId) {
            this.postId = postId;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(String subjectId) {
            this.subjectId = subjectId;
        }

        public String getLocalBusinessPostId() {
            return localBusinessPostId;
        }

        public void setLocalBusinessPostId(String localBusinessPostId) {
            this.localBusinessPostId = localBusinessPostId;
        }

        public String getLocalBusinessCommentId() {
            return localBusinessCommentId;
        }

        public void setLocalBusinessCommentId(String localBusinessCommentId) {
            this.localBusinessCommentId = localBusinessCommentId;
        }

        public String getBusinessId() {
            return businessId;
        }

        public void setBusinessId(String businessId) {
            this.businessId = businessId;
        }

        public String getBusinessDishId() {
            return businessDishId;
        }

        public void setBusinessDishId(String businessDishId) {
            this.businessDishId = businessDishId;
        }

        public String getBusinessDishImageId() {
            return businessDishImageId;
        }

        public void setBusinessDishImageId(String businessDishImageId) {
            this.businessDishImageId = businessDishImageId;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getSelfKey() {
            return selfKey;
        }

        public void setSelfKey(String selfKey) {
            this.selfKey = selfKey;
        }

        public String getSelfValue() {
            return selfValue;
        }

        public void setSelfValue(String selfValue) {
            this.selfValue = selfValue;
        }

        public boolean isIncreased() {
            return increased;
        }

        public void setIncreased(boolean increased) {
            this.increased = increased;
        }
    }

    /**
     * The referral a shared link carries: the channel's source, medium and campaign when a share
     * sets them, else the app-referral ones with a campaign of the prefix, the type and the id.
     */
    public static class ShareRefer implements Serializable {
        /**
         * The prefix of the fallback campaign: with type deal and typeId 12 the campaign becomes
         * app_referral_Android_deal12.
         */
        public String campaignPre = "app_referral_Android_";
        public String type;
        public String typeId;
        /**
         * Null or empty source and medium each fall back to app_referral in generateShareRefer.
         */
        public String source;
        public String medium;
        /**
         * A non-empty campaign is used as is, and the prefix, type and typeId are then ignored.
         */
        public String campaign;
    }

    /**
     * The link with the referral parameters added, or the link as it is when there is no referral.
     */
    public static String generateShareRefer(String url, ShareRefer refer) {
        // A null or empty url, or a null refer, returns the url unchanged, with null turned into
        // an empty string, so the result is never null.
        if (TextUtils.isEmpty(url) || refer == null) {
            return url == null ? "" : url;
        }
        // Each null part of the fallback is left out: with campaignPre null, type post and typeId
        // null, the campaign is just post.
        String campaign = !TextUtils.isEmpty(refer.campaign) ? refer.campaign
                : (refer.campaignPre == null ? "" : refer.campaignPre)
                + (refer.type == null ? "" : refer.type) + (refer.typeId == null ? "" : refer.typeId);
        // Uri.Builder encodes the three values and appends them after any query the link already
        // has.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("utm_source", TextUtils.isEmpty(refer.source) ? "app_referral" : refer.source)
                .appendQueryParameter("utm_medium", TextUtils.isEmpty(refer.medium) ? "app_referral" : refer.medium)
                .appendQueryParameter("utm_campaign", campaign)
                .build().toString();
    }

    private String title;
    private String tabTitle;
    private String imgUrl;
    /**
     * The link shared; passing it through generateShareRefer gives the tracked form.
     */
    private String wapUrl;
    private String username;
    private MiniProgramInfo miniProgramInfo;
    /**
     * The server's share-count parameters; setSharePlatform replaces the whole object rather than
     * merging into it.
     */
    private ShareParamsPlatform sharePlatform;
    private ShareRefer utmParams;
    private ShareContent2 shareMessageConstructor;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTabTitle() {
        return tabTitle;
    }

    public void setTabTitle(String tabTitle) {
        this.tabTitle = tabTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public MiniProgramInfo getMiniProgramInfo() {
        return miniProgramInfo;
    }

    public void setMiniProgramInfo(MiniProgramInfo miniProgramInfo) {
        this.miniProgramInfo = miniProgramInfo;
    }

    public ShareParamsPlatform getSharePlatform() {
        return sharePlatform;
    }

    public void setSharePlatform(ShareParamsPlatform sharePlatform) {
        // Stores the given object itself, so later changes to it show up in this share.
        this.sharePlatform = sharePlatform;
    }

    public ShareRefer getUtmParams() {
        return utmParams;
    }

    public void setUtmParams(ShareRefer utmParams) {
        // Same for the referral: the stored ShareRefer is the caller's own object.
        this.utmParams = utmParams;
    }

    public ShareContent2 getShareMessageConstructor() {
        return shareMessageConstructor;
    }

    public void setShareMessageConstructor(ShareContent2 shareMessageConstructor) {
        this.shareMessageConstructor = shareMessageConstructor;
    }

    /** Forgets what was to be shared. */
    public void reset() {
        // Each field, the nested sharePlatform and utmParams included, is set to null, so nothing
        // of the last share carries into the next.
        title = null;
        tabTitle = null;
        imgUrl = null;
        wapUrl = null;
        username = null;
        miniProgramInfo = null;
        sharePlatform = null;
        utmParams = null;
        shareMessageConstructor = null;
    }
}
