/*
 * Carries the server's app configuration: AppConfigResponse holds one AppConfigData, a flat set of
 * URLs, feature switches, ad settings and intervals that the rest of the app reads. Values go in
 * through the setters, or by writing the public fields directly, and come out through the getters.
 * Each getter returns only its own field and each setter assigns only its own field, and nothing
 * checks or combines values, so the order of calls does not matter. Fields with an initializer
 * start as the empty string, true or false; every other field starts as null, false or 0 until it
 * is assigned, so callers must handle those defaults for any value the server leaves out.
 */
package com.renvatec.api.user;

import com.renvatec.api.BaseBean;

import java.io.Serializable;

import model.AppUpdateInfo;

public class AppConfigResponse extends BaseBean {

    /**
     * Fixed at 1 so Java serialization does not derive an id from the class shape; adding or
     * removing fields keeps the same id, so older serialized copies still load, with new fields
     * left at their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setResponseData is called, and getResponseData then returns null, so callers test
     * it before reading any setting.
     */
    private AppConfigData responseData;

    public AppConfigData getResponseData() {
        return responseData;
    }

    public void setResponseData(AppConfigData responseData) {
        this.responseData = responseData;
    }

    /**
     * Static, so an AppConfigData can be created and deserialized on its own without an enclosing
     * AppConfigResponse instance.
     */
    public static class AppConfigData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Kept as a String rather than a number, so callers parse it before use; its default is
         * the empty string, which Integer.parseInt rejects with NumberFormatException, and a null
         * check alone does not show whether it was set.
         */
        private String unreadCountRequestInterval = ""; // 消息提醒请求时间间隔
        private String signInHomeURL;
        // 隐私政策url
        private String privacyPolicyUrlCn;
        /**
         * Both privacy policy URLs have no initializer and stay null until set, while the terms
         * URLs below default to the empty string, so a caller picking the Cn or En value must test
         * the privacy pair for null and the terms pair for emptiness.
         */
        private String privacyPolicyUrlEn;
        // 条款url
        private String termsUrlCn = "";
        private String termsUrlEn = "";
        private String customAPIDomain;
        private String registerEmailUrl;
        private String customWSAPIDomain;
        //我的积分明细
        private String integralDetail;
        //是否禁用https
        private boolean disableHttps;
        /**
         * Typed as Object, so whatever structure is assigned is kept as it is and the getter hands
         * back an Object; callers must check and cast the runtime type themselves, and it is null
         * when unset.
         */
        private Object commandOvertimeList;
        //兑换商店url
        private String redeemHomeUrl = "";
        //社区管理规定url
        private String communityGuideUrl;
        //用户指南
        private String userGuideUrl = "";
        //用户等级
        private String userLevelUrl = "";
        //配送地址
        private String deliveryAddress = "";
        /**
         * Like userMedalUrl below, starts as the empty string, so an unset value is "" and never
         * null.
         */
        private String userRuleUrl = "";
        private String userMedalUrl = "";
        /**
         * A plain int, so an unset value reads as 0 and cannot be told apart from an explicit 0.
         */
        private int userAtLevel;
        // 是否隐藏本地分类
        private boolean hideLocalCategory = false;
        // 本店的招牌 vs 本店最想推荐的
        private String localMyRecommendDishes;
        /**
         * Unlike most URL fields here, both dish strings have no initializer and stay null until
         * set.
         */
        private String localMyWillingToRecommendDishes;
        // 使用外部浏览器打开
        private boolean openInExternal;
        //我的订单和兑换url
        private String myOrderAndExchange;
        //我的公测url
        private String myPublicTestsUrl;
        //我的订单url
        private String myOrderUrl;
        // 优惠券
        private String myVoucherUrl = "";
        private String productReviewsReports;
        /**
         * Public as well as wrapped by getCommentHelpUrl and setCommentHelpUrl, so code may write
         * it directly; both routes change the same field.
         */
        public String commentHelpUrl;
        //评论指南
        private String commentGuideUrl = "";
        /**
         * Defaults to false, so the flag reads false whenever it is never assigned.
         */
        private boolean showPostYourPosition;

        private String monthStar;

        /**
         * Each disable flag for ads defaults to false, so when it is never assigned the flag reads
         * as not disabled; the flags are independent and none depends on another.
         */
        private boolean disableCommentGoogleAd;

        private boolean disablePostGoogleAd;

        private boolean disableSpGoogleAd;

        /**
         * Both positions are plain ints that read 0 when unset; nothing here checks their range or
         * that the first and second positions differ.
         */
        private int commentGoogleAdPosition;
        private int commentSecondGoogleAdPosition;

        private boolean disableSecondCommentGoogleAd;

        private String creationReward;

        /**
         * The only boolean in this class initialized to true, so it reads true until something
         * sets it to false.
         */
        private boolean showCreationReward = true;

        //爆料黑名单
        private String disclosureBlacklist;

        /**
         * Cn and En variants of the same value; neither has an initializer, so both are null until
         * set.
         */
        private String commentsCn;

        private String commentsEn;

        private boolean disableAppendingExecData;

        /**
         * A plain int with no unit or range check here; it reads 0 when unset.
         */
        private int impressionReportInterval;

        /**
         * Null when unset; when present, its images list and keyword may themselves still be null.
         */
        private ActivityInfo2 userInfoActivity;

        private String userKolUrl;

        // 拼团url
        private String groupBuyUrl;
        // 禁用微信登录
        private boolean disableWeChatLogin;

        /**
         * Set apart from disableWeChatLogin, so sharing and login can be switched off separately.
         */
        private boolean disableWeChatShare;

        /**
         * The explicit false matches the Java default, so leaving the field unset has the same
         * effect.
         */
        private boolean enableEndpointLogging = false;

        /**
         * The name starts with a capital letter, which is why setLocalBusinessUrl can assign it
         * without this: the parameter localBusinessUrl differs from it only in case.
         */
        private String LocalBusinessUrl = "";
        private String copyrightNoticeUrlCn;
        private String copyrightNoticeUrlEn;
        /**
         * Public as well as wrapped by an accessor pair, so direct writes and setAdCooperationUrl
         * change the same field.
         */
        public String adCooperationUrl;

        private String dontSellInfoUrl;

        private String disclosureRuleUrl;

        private String h5Slash;

        /**
         * The explicit false matches the Java default; its getter is named
         * getDisableCheckClipboard rather than using the is prefix.
         */
        private boolean disableCheckClipboard = false;

        private String hotCommentGuideUrl;

        /**
         * These six search tag ints are public with no getter or setter, so they are read and
         * written only as fields; each tag value is paired with a position, and all read 0 when
         * unset.
         */
        public int ocSearchPageShowTag;
        public int ocSearchPageShowTagPosition;
        public int spSearchPageShowTag;
        public int spSearchPageShowTagPosition;
        public int dealSearchPageShowTag;
        public int dealSearchPageShowTagPosition;
        /**
         * Holds a UserExtraInfo object rather than a string, and is null until set.
         */
        private UserExtraInfo analysisDomain;
        /**
         * Public, yet also wrapped by getMinNumOfShowSpViewNum and setMinNumOfShowSpViewNum; it
         * reads 0 when unset.
         */
        public int minNumOfShowSpViewNum;

        /**
         * Null unless the server sends update details; callers test it before reading the update
         * info.
         */
        private AppUpdateInfo appUpdate;

        public AppUpdateInfo getAppUpdate() {
            return appUpdate;
        }

        public void setAppUpdate(AppUpdateInfo appUpdate) {
            this.appUpdate = appUpdate;
        }

        public String getAdCooperationUrl() {
            return adCooperationUrl;
        }

        public UserExtraInfo getAnalysisDomain() {
            return analysisDomain;
        }

        public Object getCommandOvertimeList() {
            return commandOvertimeList;
        }

        public int getCommentGoogleAdPosition() {
            return commentGoogleAdPosition;
        }

        public String getCommentGuideUrl() {
            return commentGuideUrl;
        }

        public String getCommentHelpUrl() {
            return commentHelpUrl;
        }

        public int getCommentSecondGoogleAdPosition() {
            return commentSecondGoogleAdPosition;
        }

        public String getCommentsCn() {
            return commentsCn;
        }

        public String getCommentsEn() {
            return commentsEn;
        }

        public String getCommunityGuideUrl() {
            return communityGuideUrl;
        }

        public String getCopyrightNoticeUrlCn() {
            return copyrightNoticeUrlCn;
        }

        public String getCopyrightNoticeUrlEn() {
            return copyrightNoticeUrlEn;
        }

        public String getCreationReward() {
            return creationReward;
        }

        public String getCustomAPIDomain() {
            return customAPIDomain;
        }

        public String getCustomWSAPIDomain() {
            return customWSAPIDomain;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public boolean getDisableCheckClipboard() {
            return disableCheckClipboard;
        }

        public String getDisclosureBlacklist() {
            return disclosureBlacklist;
        }

        public String getDisclosureRuleUrl() {
            return disclosureRuleUrl;
        }

        public String getDontSellInfoUrl() {
            return dontSellInfoUrl;
        }

        public String getMonthStar() {
            return monthStar;
        }

        /**
         * Uses the get prefix rather than is, like getDisableCheckClipboard and
         * getHideLocalCategory, so callers must use these names as they stand.
         */
        public boolean getEnableEndpointLogging() {
            return enableEndpointLogging;
        }

        public String getGroupBuyUrl() {
            return groupBuyUrl;
        }

        public String getH5Slash() {
            return h5Slash;
        }

        public boolean getHideLocalCategory() {
            return hideLocalCategory;
        }

        public String getHotCommentGuideUrl() {
            return hotCommentGuideUrl;
        }

        public int getImpressionReportInterval() {
            return impressionReportInterval;
        }

        public String getIntegralDetail() {
            return integralDetail;
        }

        /**
         * Returns a field declared at the end of the class; Java lets a method use a field
         * declared later in the class body.
         */
        public String getIsoCountryCode() {
            return isoCountryCode;
        }

        public String getLocalBusinessUrl() {
            return LocalBusinessUrl;
        }

        public String getLocalMyRecommendDishes() {
            return localMyRecommendDishes;
        }

        public String getLocalMyWillingToRecommendDishes() {
            return localMyWillingToRecommendDishes;
        }

        public int getMinNumOfShowSpViewNum() {
            return minNumOfShowSpViewNum;
        }

        public String getMyOrderAndExchange() {
            return myOrderAndExchange;
        }

        public String getMyOrderUrl() {
            return myOrderUrl;
        }

        public String getMyPublicTestsUrl() {
            return myPublicTestsUrl;
        }

        public String getMyVoucherUrl() {
            return myVoucherUrl;
        }

        public String getPrivacyPolicyUrlCn() {
            return privacyPolicyUrlCn;
        }

        public String getPrivacyPolicyUrlEn() {
            return privacyPolicyUrlEn;
        }

        public String getProductReviewsReports() {
            return productReviewsReports;
        }

        public String getRedeemHomeUrl() {
            return redeemHomeUrl;
        }

        public String getRegisterEmailUrl() {
            return registerEmailUrl;
        }

        public String getSignInHomeURL() {
            return signInHomeURL;
        }

        public String getTermsUrlCn() {
            return termsUrlCn;
        }

        public String getTermsUrlEn() {
            return termsUrlEn;
        }

        public String getUnreadCountRequestInterval() {
            return unreadCountRequestInterval;
        }

        public int getUserAtLevel() {
            return userAtLevel;
        }

        public String getUserGuideUrl() {
            return userGuideUrl;
        }

        public ActivityInfo2 getUserInfoActivity() {
            return userInfoActivity;
        }

        public String getUserKolUrl() {
            return userKolUrl;
        }

        public String getUserLevelUrl() {
            return userLevelUrl;
        }

        public String getUserMedalUrl() {
            return userMedalUrl;
        }

        public String getUserRuleUrl() {
            return userRuleUrl;
        }

        public boolean isDisableAppendingExecData() {
            return disableAppendingExecData;
        }

        public boolean isDisableCommentGoogleAd() {
            return disableCommentGoogleAd;
        }

        /**
         * Reads one of the two ad flags declared after the accessors; both read false when unset.
         */
        public boolean isDisableGuessYouLikeGoogleAd() {
            return disableGuessYouLikeGoogleAd;
        }

        public boolean isDisableGuideGoogleAd() {
            return disableGuideGoogleAd;
        }

        public boolean isDisableHttps() {
            return disableHttps;
        }

        public boolean isDisablePostGoogleAd() {
            return disablePostGoogleAd;
        }

        public boolean isDisableSecondCommentGoogleAd() {
            return disableSecondCommentGoogleAd;
        }

        public boolean isDisableSpGoogleAd() {
            return disableSpGoogleAd;
        }

        public boolean isDisableWeChatLogin() {
            return disableWeChatLogin;
        }

        public boolean isDisableWeChatShare() {
            return disableWeChatShare;
        }

        public boolean isOpenInExternal() {
            return openInExternal;
        }

        public boolean isShowCreationReward() {
            return showCreationReward;
        }

        public boolean isShowPostYourPosition() {
            return showPostYourPosition;
        }

        public void setAdCooperationUrl(String adCooperationUrl) {
            this.adCooperationUrl = adCooperationUrl;
        }

        public void setAnalysisDomain(UserExtraInfo analysisDomain) {
            this.analysisDomain = analysisDomain;
        }

        public void setCommandOvertimeList(Object commandOvertimeList) {
            this.commandOvertimeList = commandOvertimeList;
        }

        public void setCommentGoogleAdPosition(int commentGoogleAdPosition) {
            this.commentGoogleAdPosition = commentGoogleAdPosition;
        }

        public void setCommentGuideUrl(String commentGuideUrl) {
            this.commentGuideUrl = commentGuideUrl;
        }

        public void setCommentHelpUrl(String commentHelpUrl) {
            this.commentHelpUrl = commentHelpUrl;
        }

        public void setCommentSecondGoogleAdPosition(int commentSecondGoogleAdPosition) {
            this.commentSecondGoogleAdPosition = commentSecondGoogleAdPosition;
        }

        public void setCommentsCn(String commentsCn) {
            this.commentsCn = commentsCn;
        }

        public void setCommentsEn(String commentsEn) {
            this.commentsEn = commentsEn;
        }

        public void setCommunityGuideUrl(String communityGuideUrl) {
            this.communityGuideUrl = communityGuideUrl;
        }

        public void setCopyrightNoticeUrlCn(String copyrightNoticeUrlCn) {
            this.copyrightNoticeUrlCn = copyrightNoticeUrlCn;
        }

        public void setCopyrightNoticeUrlEn(String copyrightNoticeUrlEn) {
            this.copyrightNoticeUrlEn = copyrightNoticeUrlEn;
        }

        public void setCreationReward(String creationReward) {
            this.creationReward = creationReward;
        }

        public void setCustomAPIDomain(String customAPIDomain) {
            this.customAPIDomain = customAPIDomain;
        }

        public void setCustomWSAPIDomain(String customWSAPIDomain) {
            this.customWSAPIDomain = customWSAPIDomain;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public void setDisableAppendingExecData(boolean disableAppendingExecData) {
            this.disableAppendingExecData = disableAppendingExecData;
        }

        public void setDisableCheckClipboard(boolean disableCheckClipboard) {
            this.disableCheckClipboard = disableCheckClipboard;
        }

        public void setDisableCommentGoogleAd(boolean disableCommentGoogleAd) {
            this.disableCommentGoogleAd = disableCommentGoogleAd;
        }

        public void setDisableGuessYouLikeGoogleAd(boolean disableGuessYouLikeGoogleAd) {
            this.disableGuessYouLikeGoogleAd = disableGuessYouLikeGoogleAd;
        }

        public void setDisableGuideGoogleAd(boolean disableGuideGoogleAd) {
            this.disableGuideGoogleAd = disableGuideGoogleAd;
        }

        public void setDisableHttps(boolean disableHttps) {
            this.disableHttps = disableHttps;
        }

        public void setDisablePostGoogleAd(boolean disablePostGoogleAd) {
            this.disablePostGoogleAd = disablePostGoogleAd;
        }

        public void setDisableSecondCommentGoogleAd(boolean disableSecondCommentGoogleAd) {
            this.disableSecondCommentGoogleAd = disableSecondCommentGoogleAd;
        }

        public void setDisableSpGoogleAd(boolean disableSpGoogleAd) {
            this.disableSpGoogleAd = disableSpGoogleAd;
        }

        public void setDisableWeChatLogin(boolean disableWeChatLogin) {
            this.disableWeChatLogin = disableWeChatLogin;
        }

        public void setDisableWeChatShare(boolean disableWeChatShare) {
            this.disableWeChatShare = disableWeChatShare;
        }

        public void setDisclosureBlacklist(String disclosureBlacklist) {
            this.disclosureBlacklist = disclosureBlacklist;
        }

        public void setDisclosureRuleUrl(String disclosureRuleUrl) {
            this.disclosureRuleUrl = disclosureRuleUrl;
        }

        public void setDontSellInfoUrl(String dontSellInfoUrl) {
            this.dontSellInfoUrl = dontSellInfoUrl;
        }

        public void setEnableEndpointLogging(boolean enableEndpointLogging) {
            this.enableEndpointLogging = enableEndpointLogging;
        }

        public void setGroupBuyUrl(String groupBuyUrl) {
            this.groupBuyUrl = groupBuyUrl;
        }

        public void setH5Slash(String h5Slash) {
            this.h5Slash = h5Slash;
        }

        public void setHideLocalCategory(boolean hideLocalCategory) {
            this.hideLocalCategory = hideLocalCategory;
        }

        public void setHotCommentGuideUrl(String hotCommentGuideUrl) {
            this.hotCommentGuideUrl = hotCommentGuideUrl;
        }

        public void setImpressionReportInterval(int impressionReportInterval) {
            this.impressionReportInterval = impressionReportInterval;
        }

        public void setIntegralDetail(String integralDetail) {
            this.integralDetail = integralDetail;
        }

        public void setIsoCountryCode(String isoCountryCode) {
            this.isoCountryCode = isoCountryCode;
        }

        /**
         * Assigns the capitalized field directly; the parameter differs from it only in case, so
         * no this is needed.
         */
        public void setLocalBusinessUrl(String localBusinessUrl) {
            LocalBusinessUrl = localBusinessUrl;
        }

        public void setLocalMyRecommendDishes(String localMyRecommendDishes) {
            this.localMyRecommendDishes = localMyRecommendDishes;
        }

        public void setLocalMyWillingToRecommendDishes(String localMyWillingToRecommendDishes) {
            this.localMyWillingToRecommendDishes = localMyWillingToRecommendDishes;
        }

        public void setMinNumOfShowSpViewNum(int minNumOfShowSpViewNum) {
            this.minNumOfShowSpViewNum = minNumOfShowSpViewNum;
        }

        public void setMonthStar(String monthStar) {
            this.monthStar = monthStar;
        }

        public void setMyOrderAndExchange(String myOrderAndExchange) {
            this.myOrderAndExchange = myOrderAndExchange;
        }

        public void setMyOrderUrl(String myOrderUrl) {
            this.myOrderUrl = myOrderUrl;
        }

        public void setMyPublicTestsUrl(String myPublicTestsUrl) {
            this.myPublicTestsUrl = myPublicTestsUrl;
        }

        public void setMyVoucherUrl(String myVoucherUrl) {
            this.myVoucherUrl = myVoucherUrl;
        }

        public void setOpenInExternal(boolean openInExternal) {
            this.openInExternal = openInExternal;
        }

        public void setPrivacyPolicyUrlCn(String privacyPolicyUrlCn) {
            this.privacyPolicyUrlCn = privacyPolicyUrlCn;
        }

        public void setPrivacyPolicyUrlEn(String privacyPolicyUrlEn) {
            this.privacyPolicyUrlEn = privacyPolicyUrlEn;
        }

        public void setProductReviewsReports(String productReviewsReports) {
            this.productReviewsReports = productReviewsReports;
        }

        public void setRedeemHomeUrl(String redeemHomeUrl) {
            this.redeemHomeUrl = redeemHomeUrl;
        }

        public void setRegisterEmailUrl(String registerEmailUrl) {
            this.registerEmailUrl = registerEmailUrl;
        }

        public void setShowCreationReward(boolean showCreationReward) {
            this.showCreationReward = showCreationReward;
        }

        public void setShowPostYourPosition(boolean showPostYourPosition) {
            this.showPostYourPosition = showPostYourPosition;
        }

        public void setSignInHomeURL(String signInHomeURL) {
            this.signInHomeURL = signInHomeURL;
        }

        public void setTermsUrlCn(String termsUrlCn) {
            this.termsUrlCn = termsUrlCn;
        }

        public void setTermsUrlEn(String termsUrlEn) {
            this.termsUrlEn = termsUrlEn;
        }

        public void setUnreadCountRequestInterval(String unreadCountRequestInterval) {
            this.unreadCountRequestInterval = unreadCountRequestInterval;
        }

        public void setUserAtLevel(int userAtLevel) {
            this.userAtLevel = userAtLevel;
        }

        public void setUserGuideUrl(String userGuideUrl) {
            this.userGuideUrl = userGuideUrl;
        }

        public void setUserInfoActivity(ActivityInfo2 userInfoActivity) {
            this.userInfoActivity = userInfoActivity;
        }

        public void setUserKolUrl(String userKolUrl) {
            this.userKolUrl = userKolUrl;
        }

        public void setUserLevelUrl(String userLevelUrl) {
            this.userLevelUrl = userLevelUrl;
        }

        public void setUserMedalUrl(String userMedalUrl) {
            this.userMedalUrl = userMedalUrl;
        }

        public void setUserRuleUrl(String userRuleUrl) {
            this.userRuleUrl = userRuleUrl;
        }

        /**
         * Declared after the accessors with no initializer, so where it sits in the class has no
         * effect; it is null until set.
         */
        private String isoCountryCode;

        private boolean disableGuessYouLikeGoogleAd;

        private boolean disableGuideGoogleAd;

    }

}
