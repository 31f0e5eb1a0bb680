/*
 * Handles taps on one feed card for a post or guide, dispatching on the tapped view's id. Most
 * branches first log an analytics event picked by the page source (explore, follow or nearby) and
 * then open the post, the author's profile, the nearby page, the comments screen or the share
 * menu. The share branch fills a ShareBean kept in a field and reused across taps, which is why it
 * is reset and its mini-program info set explicitly each time. The platform the user picks in the
 * share menu comes back through onSharePlatformSelected, which logs a share event for recognised
 * platforms.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mb.library.app.App;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.main.PribeNexNearbyActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.GeoAddress;
import app.deeplink.DeepLinkRouter;
import share.ShareBean;
import sharemenu.ShareMenuListener;
import image.ImageUrlUtils;
import analytics.EventLogger;

import uk.co.com.belvonor.android.R;

public class PribeNexItemClickListener implements View.OnClickListener {
    private GuidePost pribeNexItem;
    private Activity activity;
    /**
     * Reused for every share from this card; created on first share if it is null, and reset
     * before each one.
     */
    private ShareBean shareHelper;
    /**
     * Chooses which analytics events fire and is passed on when the post opens; null or unlisted
     * values skip most tracking.
     */
    private String pageSource;
    /**
     * Only handed on to ShareMenuListener.
     */
    private ActivityResultLauncher<Intent> activityLauncher;

    public PribeNexItemClickListener(@NonNull GuidePost pribeNexItem,
                                     @NonNull Activity activity,
                                     @Nullable String pageSource,
                                     @NonNull ShareBean shareHelper,
                                     ActivityResultLauncher<Intent> activityLauncher) {
        this.pribeNexItem = pribeNexItem;
        this.activity = activity;
        this.pageSource = pageSource;
        this.shareHelper = shareHelper;
        this.activityLauncher = activityLauncher;
    }

    private void onSharePlatformSelected(String platform) {
        // Only the nine listed platform keys are logged, each under the ugc_share event with the
        // item's id; any other value, null or empty included, is ignored.
        if (!TextUtils.isEmpty(platform) &&
                ("wechatfriend".equals(platform) || "wechat".equals(platform) || "weibo".equals(platform)
                        || "qq".equals(platform) || "qqzone".equals(platform) || "facebook".equals(platform)
                        || "email".equals(platform) || "copylink".equals(platform) || "message".equals(platform))) {
            String eventName = "ugc_share";
            sendShareEvent(eventName, platform, pribeNexItem.getId());
        }
    }

    private void openNearbyPage(GeoAddress address) {
        String eventName = "";
        // Explore and follow send plain events, nearby sends one with ugc dimensions, and
        // geo_converge returns without opening anything. A null or other source opens the page
        // with no tracking.
        if (pageSource != null) {
            switch (pageSource) {
                case "explore":
                    GaTracker.instance.trackEvent("dm-ugchome-click", "click-dm-ugchome-location");
                    break ;
                case "follow":
                    GaTracker.instance.trackEvent("dm-ugcfollow-click", "click-dm-ugcfollow-location");
                    break ;
                case "nearby":
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    eventName = "click-dm-ugc-nearby-feed-location";
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugcnearby"), event);
                    break;
                case "geo_converge":
                    return;
            }
        }

        Intent intent = PribeNexNearbyActivity.createIntent(activity, address);
        activity.startActivity(intent);
    }

    private void sendShareEvent(String actionSource, String platform, String resId) {
        // Builds a fresh EventLogger per call and logs the action with fixed post and detail
        // arguments, the item id and the platform.
        EventLogger eventLogger = new EventLogger(activity);
        eventLogger.logUgcEvent(actionSource, "post", resId, "detail", platform, null, null);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.bottom_layout:
            case R.id.pribenex_layout: {
                // Feed sources get a click event whose name or content type depends on whether the
                // item is a post or a guide; the post opens whatever the source.
                if ("explore".equals(pageSource) || "follow".equals(pageSource) || "nearby".equals(pageSource)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";

                    String eventName;
                    if ("explore".equals(pageSource)) {
                        eventName = pribeNexItem.isPost() ? "click-dm-ugc-home-recommend-postdetail" : "click-dm-ugc-home-recommend-guidedetail";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugchome"), event);
                    }else if ("follow".equals(pageSource)) {
                        event.contentType = pribeNexItem.isPost() ? "ugcpic" : "guide";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-follow-feed", EventLabelBuilder.build("ugcfollow"), event);
                    }else {
                        event.contentType = pribeNexItem.isPost() ? "ugcpic" : "guide";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-feed", EventLabelBuilder.build("ugcnearby"), event);
                    }
                }
                DeepLinkRouter.openPribeNex(activity, pribeNexItem, pageSource);
            }
            break;
            // No break: after the explore event the user icon falls through into the user-row case
            // and opens the profile the same way.
            case R.id.user_icon:
                if ("explore".equals(pageSource)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    String eventName = "click-dm-ugc-home-recommend-userimage";
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugchome"), event);
                }
            // Reached directly and from the user icon, so the follow event fires for either view.
            case R.id.layout_item_user: {
                if ("follow".equals(pageSource)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";

                    String eventName = "click-dm-ugc-follow-feed-user";
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugcfollow"), event);
                }
                // Without an author nothing opens, though any event above has already been sent.
                if (pribeNexItem.getAuthor() != null) {
                    DeepLinkRouter.openUserProfileById(activity, pribeNexItem.getAuthor().getId());
                }
            }
            break;
            case R.id.location_info: {
                // Opens the nearby page for the item's geo address unless openNearbyPage returns
                // early for geo_converge.
                GeoAddress address = pribeNexItem.getGeoAddressInfo();
                openNearbyPage(address);
            }
            break;
            case R.id.pribenex_comment: {
                if ("explore".equals(pageSource) || "follow".equals(pageSource) || "nearby".equals(pageSource)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    String eventName;
                    if ("explore".equals(pageSource)) {
                        eventName = "click-dm-ugc-home-recommend-comment";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugchome"), event);
                    }else if ("follow".equals(pageSource)) {
                        eventName = "click-dm-ugc-follow-feed-comment";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugcfollow"), event);
                    }else {
                        eventName = "click-dm-ugc-nearby-feed-comment";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugcnearby"), event);
                    }
                }

                // The comments screen is picked by content type and gets the item id, with
                // fromDetail set to false.
                Intent intent = DeepLinkRouter.buildCommentsIntent(activity, pribeNexItem.contentType);
                intent.putExtra("resId", pribeNexItem.getId());
                intent.putExtra("fromDetail", false);

                activity.startActivity(intent);
            }
            break;
            case R.id.pribenex_share: {
                if ("explore".equals(pageSource) || "follow".equals(pageSource) || "nearby".equals(pageSource)) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.category = "ugc";
                    event.platform = "dm";
                    String eventName;
                    if ("explore".equals(pageSource)) {
                        eventName = "click-dm-ugc-home-recommend-share";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugchome"), event);
                    }else if ("follow".equals(pageSource)) {
                        eventName = "click-dm-ugc-follow-feed-share";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugcfollow"), event);
                    }else {
                        eventName = "click-dm-ugc-nearby-feed-share";
                        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", eventName, EventLabelBuilder.build("ugcnearby"), event);
                    }
                }

                // Reset runs before the can-share check, so a refused share still clears the
                // previous values.
                if (shareHelper != null){
                    shareHelper.reset();
                }
                // Items that cannot be shared stop here with a toast asking the user to refresh;
                // no menu is shown.
                if (!pribeNexItem.getCanShare()) {
                    ToastUtils.show("这条帖子暂不支持分享，请刷新后重试");
                    return;
                }

                // Each share stores a new transaction id in App: WX followed by the current time
                // in milliseconds.
                App.shareTransactionId = "WX" + System.currentTimeMillis();

                // A missing author gives an empty username rather than null.
                String username = pribeNexItem.getAuthor() != null
                        ? pribeNexItem.getAuthor().getName()
                        : "";

                if (shareHelper == null) {
                    shareHelper = new ShareBean();
                }
                // Posts take the title from the share data and can end with a null title.
                String shareTitle = null;
                if (pribeNexItem.isPost()){
                    if (pribeNexItem.getShare() != null && !TextUtils.isEmpty(pribeNexItem.getShare().title)) {
                        shareTitle = pribeNexItem.getShare().title;
                    }
                    shareHelper.setTitle(shareTitle);
                    // The first post image, when present, is sized through getSizedUrlWithQuality
                    // at 1920 by 1920 with quality 100; otherwise no image is set here.
                    if (pribeNexItem.getImages()!= null && pribeNexItem.getImages().size() > 0  && pribeNexItem.getImages().get(0) != null){
                        String imgUrl = ImageUrlUtils.getSizedUrlWithQuality(pribeNexItem.getImages().get(0).getUrl(), 1920,1920,3,true,100);
                        shareHelper.setImgUrl(imgUrl);
                    }
                }else {
                    // Guides use their cover image sized 1280 by 1280, skipped when its URL is
                    // empty, and the guide's own title.
                    if (pribeNexItem.image != null){
                        String imgUrl = pribeNexItem.image.getUrl();
                        if (!TextUtils.isEmpty(imgUrl)) {
                            imgUrl = ImageUrlUtils.getSizedUrl(pribeNexItem.image.getUrl(), 1280, 1280, 3, true);
                            shareHelper.setImgUrl(imgUrl);
                        }
                    }
                    //攻略标题
                    shareHelper.setTitle(pribeNexItem.title);
                }

                /**
                 * 分享去的描述内容
                 * */
                shareHelper.setTabTitle(pribeNexItem.getDescription());

                //用户名
                shareHelper.setUsername(username);
                //链接
                shareHelper.setWapUrl(pribeNexItem.getUrl());

                // Both objects record the item id: posts as postId with refer type ugcpic, guides
                // as guideId with refer type article.
                ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
                sharePlatform.setType(pribeNexItem.contentType);
                ShareBean.ShareRefer shareRefer = new ShareBean.ShareRefer();
                if (pribeNexItem.isPost()) {
                    sharePlatform.setPostId(pribeNexItem.getId());
                    shareRefer.type = "ugcpic";
                } else {
                    sharePlatform.setGuideId(pribeNexItem.getId());
                    shareRefer.type = "article";
                }
                shareRefer.typeId = pribeNexItem.getId();
                shareHelper.setUtmParams(shareRefer);

                if (pribeNexItem.getShare() != null && pribeNexItem.getShare().miniprogram != null){
                    shareHelper.setMiniProgramInfo(pribeNexItem.getShare().miniprogram);
                }else {
                    // 可能是没有的，需要重置
                    shareHelper.setMiniProgramInfo(null);
                }

                shareHelper.setSharePlatform(sharePlatform);

                // Any exception while building or showing the menu is only printed, so the tap
                // then has no visible effect.
                try {
                    ShareMenu sharePopup = new ShareMenu(activity, pribeNexItem);
                    // The lambda passes the chosen platform back to onSharePlatformSelected for
                    // logging.
                    ShareMenuListener shareListener = new ShareMenuListener(shareHelper, activity, sharePopup, activity, (platform) -> {
                        onSharePlatformSelected(platform);
                    }, activityLauncher);
                    // The tapped view serves as the anchor for both the listener and the popup.
                    shareListener.setAnchorView(v);
                    sharePopup.setOnItemListener(shareListener);
                    //显示popup
                    sharePopup.showDefaultShareMenu(v, SystemBarsKt.hasNavigationBar(activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }
}
