/*
 * Shows the comment list for one deal or disclosure item, with a header card for the item and
 * actions to share it, buy it, open it and file a complaint. newInstance packs the resource id,
 * type and flags into the arguments, and setDataBean later resets the type from the loaded bean's
 * runtime class. initData2 starts the comment fetch and the ad loads. The fetch runs on the io
 * scheduler and its result goes to whichever CommentTabsSection matches the isDealMode flag
 * recorded by setupRecyclerView. onResume stamps a start time that onPause reports to EventLogger
 * together with the rip fields.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.data.CounterDialog;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.share.model.ShareContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.comment.CommentPopup;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.StoreDeal;

import analytics.EventLogger;

import wechat.WechatShareHelper;
import app.deeplink.DeepLinkRouter;

import image.ImageLoader;
import image.ImageUrlUtils;

import event.CommentPostedEvent;

import commentmodel.CommentItem;
import app.local.venue.LocalBizUtils;

import disclosure.DisclosureItem;

import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import appcheck.AppInstallChecker;

import bus.RxBus;

import login.LoginChecker;

import share.ShareTextUtils;
import share.WeiboShare;

import com.draleren.expressnews.utils.AppExecutors;

import io.reactivex.rxjava3.schedulers.Schedulers;

import fbshare.FacebookShareHelper;
import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

import qqshare.ShareApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * 折扣详情页评论区
 */

public class DealCommentsFragment extends CommentsBaseFragment<Deal> {
    /**
     * True once the feedback badge has been dismissed, whether by the stored preference read in
     * initViews, by this fragment's own feedback tap, or by a CommentPostedEvent from the bus; it
     * makes the hide and the preference write happen only once.
     */
    private boolean tipsShown = false;
    /**
     * Built in onAttach and used only by refreshCommentHeader: the same placeholder drawable
     * covers loading, error and null URLs, and corners are rounded by 4dp.
     */
    private RequestOptions imageOptions;
    /**
     * Set only through setRipInfo and read only when reportViewDuration builds its properties; if
     * setRipInfo is never called, null is reported.
     */
    private String rip;
    private String ripPosition;
    private String ripValue;

    /**
     * Created in onCreate; reportViewDuration needs it on every onPause.
     */
    private EventLogger statsReporter;
    /**
     * Wall-clock milliseconds stamped by onResume and onPause; reportViewDuration sends them as
     * whole seconds.
     */
    private long resumeTime;
    private long pauseTime;

    /**
     * One section per mode; setupRecyclerView creates only the one for the current mode, and
     * onDataLoaded fills only that one.
     */
    private CommentTabsSection disclosureAdapterHelper;
    private CommentTabsSection dealAdapterHelper;

    /**
     * Recorded by setupRecyclerView and false until then; it picks the section used by
     * onDataLoaded, getFilterType and isEmptyList.
     */
    private boolean isDealMode;

    /**
     * Fills the Bundle passed to ShareApi.shareToQq: req_type 1, a single image URL string, and
     * the app name taken from resources.
     */
    private void fillQqShareBundle(Bundle params, String title, String summary, String targetUrl, String imgUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imgUrl);
        params.putString("appName", getString(R.string.app_name));
    }

    /**
     * Same keys as the QQ bundle except that imageUrl becomes a one-element string list and no
     * appName is added.
     */
    private void fillQzoneShareBundle(Bundle params, String title, String summary, String targetUrl, String imgUrl) {
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imgs = new ArrayList<String>();
        imgs.add(imgUrl);
        params.putStringArrayList("imageUrl", imgs);
    }

    /**
     * The title, a newline and the link; the client suffix is added only while attached, because
     * it needs resources and a Context. For example, when detached, fullTitle "Socks" and referUrl
     * "u" give "Socks\nu".
     */
    private String buildCopyText(Deal data) {
        String result = data.fullTitle + "\n" + data.referUrl;
        if (getContext() != null) {
            result = result + " (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + ShareTextUtils.getClientDownloadUrl(getContext()) + " )";
        }
        return result;
    }

    /**
     * Puts the link first and the title second, the reverse of buildCopyText.
     */
    private String buildSmsBody(Deal deal) {
        return deal.referUrl + "\n" + deal.fullTitle;
    }

    /**
     * Listener for the header card: in detail mode it opens the item's own page, otherwise it
     * counts as a buy tap.
     */
    private void onDetailButtonClick(View view) {
        if (isDetail) {
            openDealPage();
        } else {
            onBuyClick();
        }
    }

    /**
     * Consumer for the bus subscription made in subscribeCommentEvents; other event types are
     * ignored. It only hides the badge, because the poster has already saved the preference. The
     * throws clause matches the RxJava consumer signature.
     */
    private void hideNewTips(Object o) throws Throwable {
        if (o instanceof CommentPostedEvent) {
            if (!tipsShown) {
                tipsShown = true;
                rootView.findViewById(R.id.new_tips).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only one pending native ad is kept: the previous one is destroyed before the new one is
     * stored and refreshAdView shows it.
     */
    private void onAdmobNativeAdLoaded(NativeAd ad) {
        LogKt.logDebug("ExampleApp---- " + getClass().getSimpleName() + " - AdMob onNativeAdLoaded \r\n");
        if (pendingNativeAd != null) {
            pendingNativeAd.destroy();
        }
        pendingNativeAd = ad;
        refreshAdView();
    }

    /**
     * Runs from the delayed post in loadAds; the loaded ad comes back through
     * onAdmobNativeAdLoaded.
     */
    private void loadAdmobAd() {
        loadNativeAd("YOUR_ADMOB_NATIVE_AD_UNIT_ID", this::onAdmobNativeAdLoaded);
    }

    /**
     * A failed response or null data is dropped without any message. The data is passed on as a
     * raw ArrayList, so its element type is not checked here.
     */
    private void onDataLoaded(BaseBeanV2 v) throws Throwable {
        if (v.isSuccess() && v.getData() != null) {
            if (isDealMode) {
                dealAdapterHelper.bindComments((ArrayList) v.getData(), resId);
            } else {
                disclosureAdapterHelper.bindComments((ArrayList) v.getData(), resId);
            }
        }
    }

    /**
     * The event is logged only while attached, after openDealPage has either navigated or posted
     * the comment event.
     */
    private void onOriginalDealClick(View view) {
        openDealPage();
        if (getContext() != null) {
            LocalBizUtils.trackEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
        }
    }

    /**
     * Only the positive button reloads, with true; any other button closes the popup without doing
     * anything else.
     */
    private void onComplainDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                reloadFromServer(true);
                break;
        }
    }

    /**
     * On the first tap the badge is saved as confirmed, hidden, and announced on the bus with this
     * fragment's hashCode. This fragment's own subscriber then finds tipsShown already true and
     * does nothing. The complaint popup opens on every tap.
     */
    private void onFeedbackClick(View newTips, View v) {
        if (!tipsShown) {
            tipsShown = true;
            AppPrefs.setFeedbackTipsConfirmed();
            newTips.setVisibility(View.GONE);
            RxBus.getDefault().post(new CommentPostedEvent(hashCode()));
        }
        new CommentPopup(getContext())
                .setOnConfirmListener((dialog, which) -> onComplainDialogClick(dialog, which))
                .showPopup();
    }

    /**
     * Reads commentPresenter, which shareToQQ replaces just before posting this call to the UI
     * thread.
     */
    private void shareToQq(Bundle params) {
        commentPresenter.shareToQq(getActivity(), params, shareListener);
    }

    /**
     * Same as shareToQq but for the Qzone variant, again using the presenter that shareToQZone has
     * just created.
     */
    private void shareToQzone(Bundle params) {
        commentPresenter.shareToQzone(getActivity(), params, shareListener);
    }

    /**
     * Runs on an AppExecutors thread, not the main thread. The description is empty when the bean
     * has no share object or its desc is empty, and the timeline flag is passed straight through.
     */
    private void shareDealLink(Deal data, boolean shareTimeline) {
        WechatShareHelper dealShareHelper = WechatShareHelper.getInstance(getContext());
        String desc = data.getShare() != null && !TextUtils.isEmpty(data.getShare().desc) ? data.getShare().desc : "";
        dealShareHelper.shareWebPage(data.referUrl, data.fullTitle, desc, data.imgUrl, shareTimeline);
    }

    /**
     * Deal mode with no comment id and the sp flag off.
     */
    public static DealCommentsFragment newInstance(@NonNull String resId, int eventId, Bundle additionalBundle) {
        return newInstance(resId, null, eventId, true, false, additionalBundle);
    }

    /**
     * extra_type is "deal" or "disclosure" depending on isDeal, while extra_res_type is always
     * "deal" and the complaint type is always 301. Optional keys are left out rather than stored
     * empty.
     */
    public static DealCommentsFragment newInstance(@NonNull String resId, @Nullable String commentId,
                                                   int eventId, boolean isDeal, boolean isSpDeal, Bundle additionalBundle) {
        DealCommentsFragment f = new DealCommentsFragment();
        Bundle b = new Bundle();
        b.putString("extra_res_id", resId);
        b.putInt("extra_event_id", eventId);
        b.putString("extra_type", isDeal ? "deal" : "disclosure");
        b.putString("extra_res_type", "deal");
        // The sp flag is stored only for deals: isDeal false with isSpDeal true leaves the key
        // absent.
        if (isDeal && isSpDeal) {
            b.putBoolean("extra_is_sp_deal", true);
        }
        b.putInt("extra_complaint_res_type", 301);
        if (!TextUtils.isEmpty(commentId)) {
            b.putString("extra_comment_id", commentId);
        }
        if (additionalBundle != null) {
            b.putBundle("extra_bundle", additionalBundle);
        }
        f.setArguments(b);
        return f;
    }

    /**
     * Reached from the header card, whose listener refreshCommentHeader sets only when a bean is
     * present. Tracking is chosen by the bean's runtime class, then buyUrl goes through the
     * deep-link router while attached.
     */
    private void onBuyClick() {
        Deal deal = getDataBean();
        if (deal instanceof DisclosureItem) {
            trackBaoliaoBuyClick((DisclosureItem) deal);
        } else {
            trackDealBuyClick(deal);
        }
        if (getContext() != null) {
            DeepLinkRouter.openWithSimpleParams(deal.buyUrl, getContext());
        }
    }

    /**
     * Navigation needs both a non-empty resId and detail mode; otherwise the comment event is
     * posted. A disclosure type whose bean is known and not flagged isDisclosure opens the deal
     * page. A missing bean or a flagged one opens the disclosure detail, and any other type does
     * nothing.
     */
    private void openDealPage() {
        if (!TextUtils.isEmpty(resId) && isDetail) {
            if ("deal".equals(type)) {
                DeepLinkRouter.openDealById(getContext(), resId, null);
            } else if ("disclosure".equals(type)) {
                if (getDataBean() != null && !getDataBean().isDisclosure) {
                    DeepLinkRouter.openDealById(getContext(), resId, null);
                } else {
                    DeepLinkRouter.openDisclosureDetail(getContext(), resId);
                }
            }
        } else {
            postCommentEvent();
        }
    }

    /**
     * Times are divided to whole seconds, so 5,999 ms becomes 5. If onPause comes before any
     * onResume, start is 0. resId is sent both as id and as dealId.
     */
    private void reportViewDuration() {
        HashMap<String, Object> metrics = new HashMap<>();
        metrics.put("start", resumeTime / 1000);
        metrics.put("end", pauseTime / 1000);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("id", resId);
        properties.put("type", type);
        properties.put("dealId", resId);
        properties.put("rip", rip);
        properties.put("rip_position", ripPosition);
        properties.put("rip_value", ripValue);
        statsReporter.logCommentListView(properties, metrics);
    }

    /**
     * No ads in detail mode. The banner needs its flag enabled and a slot position above 0. The
     * native ad has its own pair of flags and is loaded 2000 ms later through the base handler.
     */
    private void loadAds() {
        if (isDetail) {
            return;
        }
        if (!AppPrefs.isAdInCommentGoogleAdDisabled() && AppPrefs.getAdInCommentPosition() > 0) {
            loadAd("YOUR_ADMOB_BANNER_AD_UNIT_ID");
        }
        if (!AppPrefs.isSecondAdInCommentGoogleAdDisabled() && AppPrefs.getSecondAdInCommentPosition() > 0) {
            handler.postDelayed(this::loadAdmobAd, 2000);
        }
    }

    /**
     * A bean that is null or not a DisclosureItem never reaches here, since onBuyClick sends other
     * beans to trackDealBuyClick.
     */
    private void trackBaoliaoBuyClick(DisclosureItem item) {
        if (item == null) {
            return;
        }

        // The analytics event goes out only for signed-in users, but DealAnalytics.trackBuy below
        // runs either way.
        if (LoginChecker.isLoggedIn()) {
            String label = String.format("baoliao-%s", item.dealId);
            AnalyticsEvent param = new AnalyticsEvent();
            param.category = "baoliao";
            param.label = label;
            param.site = "dm";
            if (item.getStore() != null) {
                param.store = item.getStore().getName();
            }
            param.editorId = item.getEditorId();
            param.channelId = item.getChannelId();
            // The later assignment wins, so category id "12" is stored as "baoliao-12".
            if (!TextUtils.isEmpty(Deal.getGaDimensionCategoryId(item))) {
                param.categoryId = Deal.getGaDimensionCategoryId(item);
            }
            String catId = Deal.getGaDimensionCategoryId(item);
            if (!TextUtils.isEmpty(catId)) {
                param.categoryId = "baoliao-" + catId;
            }

            GaTracker.trackEventWithDimensions("dm-baoliao-buy", "buy-dm-baoliaodetail-topbuybutton", EventLabelBuilder.build("baoliaodetailcomment"), param);
        }
        if (getContext() != null) {
            DealAnalytics.trackBuy(getContext(), item.dealId, "deal", item.fullTitle);
        }
    }

    /**
     * The analytics event requires sign-in, while the DealAnalytics buy record is sent for any
     * non-null deal.
     */
    private void trackDealBuyClick(Deal deal) {
        if (deal == null) {
            return;
        }
        String dealId = deal.dealId;
        if (LoginChecker.isLoggedIn()) {
            AnalyticsEvent param = new AnalyticsEvent();
            param.category = "deal";
            param.dealId = dealId;

            // A StoreDeal's store is already a string; a DisclosureItem's store is an object, so
            // its name is used and null leaves the field unset.
            if (deal instanceof StoreDeal) {
                param.store = ((StoreDeal) deal).getStore();
            } else if (deal instanceof DisclosureItem) {
                if (((DisclosureItem) deal).getStore() != null) {
                    param.store = ((DisclosureItem) deal).getStore().getName();
                }
            }
            param.editorId = deal.getEditorId();
            param.channelId = deal.getChannelId();
            param.site = "dm";
            // Uses the base fragment's gaCategoryId field rather than the bean; "7" becomes
            // "deal-7", and an empty id leaves the field unset.
            if (!TextUtils.isEmpty(gaCategoryId)) {
                param.categoryId = "deal-" + gaCategoryId;
            }

            GaTracker.trackEventWithDimensions("dm-deal-buy", "buy-dm-dealdetail-topbuybutton", EventLabelBuilder.build("dealdetailcomment"), param);
        }

        if (getContext() != null) {
            DealAnalytics.trackBuy(getContext(), dealId, "deal", deal.fullTitle);
        }
    }

    /**
     * Parameters are used positionally: title becomes the mail subject, the subject argument is
     * the link, and shareTextFormat prefixes the body. For example, "Detail:" and "u" give
     * "Detail:u \n\n\n" followed by the footer.
     */
    private void sendEmail(String title, String subject, String shareTextFormat) {
        if (getContext() == null) {
            return;
        }

        String shareLink = subject;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, shareTextFormat + shareLink + " \n\n\n" +
                ShareTextUtils.getEmailFooter(getContext()));

        // The chooser title follows the same language preference as the body prefix.
        startActivity(Intent.createChooser(intent, AppPrefs.isChinaNewsEnabled() ? "折扣分享" : "Deal"));
    }

    /**
     * Called from initViews and setDataBean; the rootView check covers a bean that arrives before
     * the view exists.
     */
    private void updateComplainViews() {
        if (rootView == null) {
            return;
        }
        Deal deal = getDataBean();
        // Complaints need a bean, a bean with complaints allowed, and deal mode. The feedback
        // entry and the original-deal link are always shown opposite to each other.
        boolean enabled = deal != null && !deal.complainDisabled && isDeal();
        rootView.findViewById(R.id.layout_feedback).setVisibility(enabled ? View.VISIBLE : View.GONE);
        inputView.setShowWriteTab(enabled);
        rootView.findViewById(R.id.layout_original_deal).setVisibility(enabled ? View.GONE : View.VISIBLE);

        if (enabled) {
            Bundle arguments = getArguments();
            // An extra_bundle with selectComplain true triggers a reload with true on every call
            // where complaints are enabled.
            if (arguments != null && arguments.containsKey("extra_bundle")) {
                Bundle extraBundle = arguments.getBundle("extra_bundle");
                boolean select = extraBundle.getBoolean("selectComplain", false);
                if (select) {
                    reloadFromServer(true);
                }
            }
        }
    }

    /**
     * The base setup runs first, then the comment fetch, then the ads.
     */
    @Override
    protected void initData2() {
        super.initData2();
        loadCommentData();
        loadAds();
    }

    /**
     * Returns 1 only when the section for the current mode exists and is empty; before
     * setupRecyclerView creates it, 0 is returned.
     */
    @Override
    protected int getFilterType() {
        if ((isDealMode && dealAdapterHelper != null && dealAdapterHelper.isEmpty()) ||
                (!isDealMode && disclosureAdapterHelper != null && disclosureAdapterHelper.isEmpty())) {
            return 1;
        }

        return 0;
    }

    /**
     * Returns with a localized toast when no bean is loaded; the email uses the link as its body
     * and the full title as its subject.
     */
    @Override
    protected void shareByEmail() {
        Deal deal = getDataBean();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }
        sendEmail(deal.fullTitle,
                deal.referUrl,
                AppPrefs.isChinaNewsEnabled() ? "详情请看:" : "Detail:");
    }

    /**
     * Returns silently when detached or when Facebook is not installed; the dialog also needs a
     * live activity.
     */
    @Override
    protected void shareToFacebook() {
        if (getContext() == null || !AppInstallChecker.isFacebookInstalled(getContext())) {
            return;
        }
        Deal deal = getDataBean();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }
        ShareContent sc = FacebookShareHelper.createShareContent(deal.fullTitle, deal.imgUrl, deal.referUrl);
        if (getActivity() != null) {
            FacebookShareHelper.getInstance().showShareDialog(getActivity(), sc, facebookCallback);
        }
    }

    /**
     * Shares the same text that buildCopyText produces, including the client suffix when attached.
     */
    @Override
    protected void shareMore() {
        Deal deal = getDataBean();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }

        sharePopup.shareText(buildCopyText(deal));
    }

    /**
     * Each call creates a new ShareApi and stores it in commentPresenter, which shareToQq then
     * reads on the UI thread. The summary stays empty unless the share description is present.
     */
    @Override
    protected void shareToQQ() {
        if (getContext() == null || !AppInstallChecker.isQqInstalled(getContext())) {
            return;
        }
        Bundle params = new Bundle();
        Deal deal = getDataBean();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }
        String summary = "";
        if (deal.share != null && !TextUtils.isEmpty(deal.share.getDesc())) {
            summary = deal.share.desc;
        }
        fillQqShareBundle(params,
                deal.fullTitle,
                summary,
                deal.referUrl,
                deal.imgUrl);
        if (getContext() != null) {
            commentPresenter = ShareApi.create("YOUR_QQ_APP_ID", getContext());
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> shareToQq(params));
        }
    }

    /**
     * Like shareToQQ, but the summary always carries the client download note, placed after the
     * share description when there is one.
     */
    @Override
    protected void shareToQZone() {
        if (getContext() == null || !AppInstallChecker.isQqInstalled(getContext())) {
            return;
        }
        Bundle params = new Bundle();
        Deal deal = getDataBean();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }
        String summary;
        if (deal.share != null && !TextUtils.isEmpty(deal.share.getDesc())) {
            summary = deal.share.desc + " (Android客户端下载地址:http://download.example/android )";
        } else {
            summary = "(Android客户端下载地址:http://download.example/android )";
        }
        fillQzoneShareBundle(params,
                deal.fullTitle,
                summary,
                deal.referUrl,
                deal.imgUrl);
        if (getContext() != null) {
            commentPresenter = ShareApi.create("YOUR_QQ_APP_ID", getContext());
        }
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> shareToQzone(params));
        }
    }

    /**
     * smsto: has no recipient; the message is limited to the default SMS app when one is reported.
     * Failures to start, such as having no handler, are caught and printed.
     */
    @Override
    protected void shareBySms() {
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        Deal deal = getDataBean();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }
        // A simple way to set the message body.
        intent.putExtra("sms_body", buildSmsBody(deal));
        // assign an action to finish the intent.
        intent.setAction(android.content.Intent.ACTION_SENDTO);

        if (getContext() != null) {
            // getDefaultSmsPackage can return null, in which case the intent stays open to any
            // matching app.
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getContext());  //获取默认的包名
            if (defaultSmsPackageName != null) //判断获取到的包名是否为空
            {
                intent.setPackage(defaultSmsPackageName);  //设置默认的包名
            }
        }

        try {
            // start the intent using the startActivity() method.
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds nothing to the base behavior.
     */
    @Override
    protected void onCommentsChanged() {
        super.onCommentsChanged();
    }

    /**
     * No install check is done here; the returned disposable joins the fragment's set so that it
     * is disposed with the others.
     */
    @Override
    protected void shareToWeibo() {
        if (getContext() == null) {
            return;
        }
        final Deal deal = getDataBean();
        if (deal == null) {
            ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            return;
        }
        String shareStr = deal.fullTitle +
                (AppPrefs.isChinaNewsEnabled() ? "详情请看:" : "Detail:") + deal.referUrl + " " +
                "(来自 @示例应用  Android客户端下载地址:https://app.example/download )";
        Disposable disposable = WeiboShare.share(getContext(), shareStr, deal.imgUrl);
        disposables.add(disposable);
    }

    /**
     * Returns silently if WeChat is missing. The actual share runs on an executor thread through
     * shareDealLink.
     */
    @Override
    protected void shareToWechat(boolean timeline) {
        if (getContext() == null || !AppInstallChecker.isInstalled(getContext(), AppInstallChecker.wechat)) {
            return;
        }
        Deal data = getDataBean();
        if (data == null) {
            if (getContext() != null) {
                ToastUtils.show(AppPrefs.isChinaNewsEnabled() ? "数据未初始化" : "init error");
            }
            return;
        }
        AppExecutors.getExecutor().execute(() -> shareDealLink(data, timeline));
    }

    /**
     * Returns without a toast when no bean is loaded, unlike the share actions. The copied text is
     * the link, then the title.
     */
    @Override
    protected void copyLink() {
        Deal deal = getDataBean();
        if (deal == null) {
            return;
        }
        String copyText = deal.referUrl + "\n" + deal.fullTitle;
        if (getContext() != null) {
            ClipboardUtils.copyText(getContext(), copyText, AppPrefs.isChinaNewsEnabled() ? "已经复制到粘贴板" : "Copy success");
        }
    }

    /**
     * Only the exact type "disclosure" maps to DisclosureItem, and every other value parses as
     * StoreDeal. type must not be null.
     */
    @Override
    protected Deal parseCommentDetail(String json) {
        if (type.equals("disclosure")) {
            return JSON.parseObject(json, DisclosureItem.class);
        } else {
            return JSON.parseObject(json, StoreDeal.class);
        }
    }

    /**
     * The screen name depends on detail mode, while the site and category stay the same.
     */
    @Override
    protected void onResumed() {
        AnalyticsEvent param = new AnalyticsEvent();
        param.site = "dm";
        param.category = "deal";
        GaTracker.trackScreenWithDimensions(isDetail ? "CommentDetailView" : "dm-deal-dealdetail-comment", param);
    }

    /**
     * resId is sent as the dealId dimension.
     */
    @Override
    protected void onReplyStarted() {
        //统计评论列表上的comment点击
        AnalyticsEvent param = new AnalyticsEvent();
        param.site = "dm";
        param.category = "deal";
        param.dealId = resId;
        GaTracker.trackEventWithDimensions("dm-dealcomment-click", "click-dm-dealcomment-comment", EventLabelBuilder.build("dealcomment"), param);
    }

    /**
     * Runs after the base view setup, so rootView and shareView are available. The share view is
     * made visible only if a bean is already loaded.
     */
    @Override
    protected void initViews() {
        super.initViews();
        View originalDeal = rootView.findViewById(R.id.layout_original_deal);
        if (originalDeal != null) {
            originalDeal.setVisibility(isDeal() ? View.GONE : View.VISIBLE);
            originalDeal.setOnClickListener(v -> onOriginalDealClick(v));
        }
        if (shareView != null && getDataBean() != null) {
            shareView.setVisibility(View.VISIBLE);
        }
        // In deal mode the feedback layout and new_tips are expected to exist, since there is no
        // null check. The badge shows until the preference records it as confirmed.
        if (isDeal()) {
            View feedback = rootView.findViewById(R.id.layout_feedback);
            View newTips = rootView.findViewById(R.id.new_tips);
            feedback.setVisibility(View.VISIBLE);
            feedback.setOnClickListener(v -> onFeedbackClick(newTips, v));
            tipsShown = AppPrefs.isFeedbackTipsConfirmed();
            newTips.setVisibility(!tipsShown ? View.VISIBLE : View.GONE);
        }
        // Runs last so that the complaint rules can override the visibilities set above.
        updateComplainViews();
    }

    /**
     * Only deal mode listens. observeOn moves the event to the main thread because hideNewTips
     * changes a view.
     */
    @Override
    protected void subscribeCommentEvents() {
        super.subscribeCommentEvents();
        if (isDeal()) {
            Disposable disposable = RxBus.getDefault().toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> hideNewTips(o), Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    /**
     * type follows the bean's runtime class. Writing type and complaintResType back into the
     * arguments keeps them consistent with the bean; complaintResType is 301 in both cases.
     */
    @Override
    public void setDataBean(Deal dataBean) {
        super.setDataBean(dataBean);
        if (dataBean instanceof DisclosureItem) {
            type = "disclosure";
            complaintResType = 301;
        } else {
            type = "deal";
            complaintResType = 301;
        }
        Bundle b = getArguments();
        if (b != null) {
            b.putString("extra_type", type);
            b.putInt("extra_complaint_res_type", complaintResType);
        }
        updateComplainViews();
    }

    /**
     * Returns false when the section for the current mode exists and is empty, and otherwise
     * defers to the base class.
     */
    @Override
    protected boolean isEmptyList() {
        if ((isDealMode && dealAdapterHelper != null && dealAdapterHelper.isEmpty()) ||
                (!isDealMode && disclosureAdapterHelper != null && disclosureAdapterHelper.isEmpty())) {
            return false;
        } else {
            return super.isEmptyList();
        }
    }

    /**
     * Every load-more refetches the deal comments; ads are requested again only when scrolling
     * reached the bottom.
     */
    @Override
    protected void onLoadMoreAction(boolean scrollToBottom) {
        super.onLoadMoreAction(scrollToBottom);
        loadCommentData();
        if (scrollToBottom) {
            loadAds();
        }
    }

    /**
     * Values must be set before onPause to be included in the duration report.
     */
    public void setRipInfo(String rip, String ripPosition, String ripValue) {
        this.rip = rip;
        this.ripPosition = ripPosition;
        this.ripValue = ripValue;
    }

    /**
     * Fetches on the io scheduler and delivers on the main thread to onDataLoaded, where errors
     * are printed. The disposable joins the shared set.
     */
    @Override
    protected void loadCommentData() {
        Disposable disposable = commentRepository.getDeal(resId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Builds no adapter itself: it posts a CounterDialog carrying eventId on the bus, and only
     * while attached. The RecyclerView is wired in setupRecyclerView.
     */
    @Override
    protected void setupAdapter() {
        if (getContext() == null) {
            return;
        }
        CounterDialog counterDialog = new CounterDialog(eventId);
        RxBus.getDefault().post(counterDialog);
    }

    /**
     * The 4dp corner radius is converted to pixels with the attaching context, so the options
     * exist before any header refresh.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(DensityUtils.dpToPx(context, 4.0F)));
    }

    /**
     * The logger is tied to the host activity returned at creation time.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        statsReporter = new EventLogger(getActivity());
    }

    /**
     * The pause time must be stamped before the report reads it.
     */
    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        reportViewDuration();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    /**
     * The base like handling runs first, then a click event is logged with resId as the dealId.
     */
    @Override
    public void onLikeClick(int position, CommentItem item) {
        super.onLikeClick(position, item);

        AnalyticsEvent param = new AnalyticsEvent();
        param.site = "dm";
        param.category = "deal";
        param.dealId = resId;
        GaTracker.trackEventWithDimensions("dm-dealcomment-click", "click-dm-dealcomment-like", EventLabelBuilder.build("dealcomment"), param);
    }

    /**
     * Uses the URL from ImageUrlUtils.getResizedUrl with arguments 320 and 2. An isExpired string
     * equal to "true" in any case adds the expired prefix. For example, outside China mode an
     * empty fullTitle with subTitle "A" and title "B" gives "A B".
     */
    @Override
    protected void refreshCommentHeader() {
        Deal data = getDataBean();
        if (getDataBean() != null) {
            advDealLayout.setVisibility(View.VISIBLE);
            String resizedUrl = ImageUrlUtils.getResizedUrl(data.imgUrl, 320, 2);
            ImageLoader.display(getContext(), advImage, resizedUrl, imageOptions);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            if (AppPrefs.isChinaNewsEnabled()) {
                String title = data.title;
                if (Boolean.TRUE.toString().equalsIgnoreCase(data.isExpired)) {
                    title = "[已过期] " + title;
                }
                spannableStringBuilder.append(title);
            } else {
                String title;
                if (!TextUtils.isEmpty(data.fullTitle)) {
                    title = data.fullTitle;
                } else {
                    title = data.subTitle + " " + data.title;
                }
                if (Boolean.TRUE.toString().equalsIgnoreCase(data.isExpired)) {
                    title = "[Expired] " + title;
                }
                spannableStringBuilder.append(title);
            }
            // For a DisclosureItem, the price comes first in red and then the list price in grey
            // with a strikethrough, but only when a price exists; without a price, titleEx is
            // shown in red.
            if (data instanceof DisclosureItem) {
                String big_price = data.price;
                if (!TextUtils.isEmpty(big_price)) {
                    SpannableString spannableString1 = new SpannableString(big_price);
                    spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, big_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.append(" ").append(spannableString1);

                    String small_price = data.listPrice;
                    if (!TextUtils.isEmpty(small_price)) {
                        SpannableString spannableString2 = new SpannableString(small_price);
                        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0, small_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString2.setSpan(new StrikethroughSpan(), 0, small_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(" ").append(spannableString2);
                    }
                } else {
                    String dealContent = data.titleEx;
                    if (!TextUtils.isEmpty(dealContent)) {
                        SpannableString spannableString1 = new SpannableString(dealContent);
                        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, dealContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(" ").append(spannableString1);
                    }
                }
            } else {
                // For other beans, a non-empty titleEx takes precedence. Otherwise price and list
                // price are appended independently, so price "$5" and list price "$9" give "Title
                // $5 $9".
                String dealContent = data.titleEx;
                if (!TextUtils.isEmpty(dealContent)) {
                    if (!TextUtils.isEmpty(dealContent)) {
                        SpannableString spannableString1 = new SpannableString(dealContent);
                        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, dealContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(" ").append(spannableString1);
                    }
                } else {
                    String big_price = data.price;
                    if (!TextUtils.isEmpty(big_price)) {
                        SpannableString spannableString1 = new SpannableString(big_price);
                        spannableString1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_red_de2c2c)), 0, big_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(" ").append(spannableString1);
                    }

                    String small_price = data.listPrice;
                    if (!TextUtils.isEmpty(small_price)) {
                        SpannableString spannableString2 = new SpannableString(small_price);
                        spannableString2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0, small_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString2.setSpan(new StrikethroughSpan(), 0, small_price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.append(" ").append(spannableString2);
                    }
                }
            }

            advContent.setText(spannableStringBuilder);

            // The listener is set again on every refresh, and the button label depends on detail
            // mode.
            advDealLayout.setOnClickListener(v -> onDetailButtonClick(v));
            advBuyButton.setText(isDetail ? "详情" : "购买");
        } else {
            // Without a bean, the whole header card is hidden and no click listener is set.
            advDealLayout.setVisibility(View.GONE);
        }
    }

    /**
     * May run more than once: each mode's section is created lazily and then reused. The section's
     * sub-adapter is added before the comment adapter so that it is laid out above the comments,
     * and both go into a DmDelegateAdapter driven by a VirtualLayoutManager.
     */
    @Override
    protected void setupRecyclerView(
            boolean isDealMode,
            RecyclerView recyclerView,
            BaseSubAdapter commentAdapter
    ) {
        this.isDealMode = isDealMode;
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(virtualLayoutManager);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (isDealMode) {
            if (dealAdapterHelper == null) {
                dealAdapterHelper = new CommentTabsSection(getActivity());
            }
            adapters.add(dealAdapterHelper.getSubAdapter());
        } else {
            if (disclosureAdapterHelper == null) {
                disclosureAdapterHelper = new CommentTabsSection(getActivity());
            }
            adapters.add(disclosureAdapterHelper.getSubAdapter());
        }

        adapters.add(commentAdapter);

        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, getClass().getSimpleName());
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }
}
