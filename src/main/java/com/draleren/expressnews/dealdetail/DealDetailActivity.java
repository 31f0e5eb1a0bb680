/*
 * Shows one deal or disclosure as a two-page swipe screen: a detail page, plus a comments page
 * only when the item allows comments. The deal id and tracking context come from the launch
 * intent; a non-numeric id closes the screen. Loading goes down one of two paths: a zipped Rx
 * request for deals, or a callback request for disclosures. Both lead to bindDeal or onResult,
 * which build the fragments and hand them to CustomPagerAdapter. Fragments talk back through RxBus
 * events tagged with activityId, which onEvent dispatches to buying, favoriting, sharing and
 * paging. Every Rx subscription joins one CompositeDisposable, which onDestroy clears.
 */
package com.draleren.expressnews.dealdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import appcheck.AppInstallChecker;
import appinfo.ClientInfo;
import bus.RxBus;
import callback.RequestCallback;
import comment.data.CommentRepository;
import event.CommentChangedEvent;
import event.CommentRequestEvent;
import page.ClosePageEvent;
import commentapi.CommentListResponse;
import config.FeatureFlags;
import login.LoginChecker;
import app.logging.CrashLogger;
import datetime.DateFormatUtils;
import app.dialog.data.CountTextDialog;
import app.dialog.data.DataDialog;
import app.dialog.data.FlaggedDialog;
import app.dialog.data.PlainDialog;
import app.dialog.data.SimpleDialog;
import app.dialog.data.TextDialog;
import app.dialog.data.SelectedDealDialog;
import app.dialog.data.HintDialog;
import app.dialog.data.MinimalDialog;
import app.dialog.data.IndexDialog;
import app.dialog.data.AnchorDialog;
import dealevent.FavoriteRemovedEvent;
import app.dialog.data.ProductDialog;
import app.dialog.data.GuideListDialog;
import app.dialog.data.CounterDialog;
import app.dialog.data.OffsetDialog;
import app.dialog.data.ShareDialog;
import app.dialog.data.ScaledDialog;
import app.deal.api.DealRepository;
import tracking.DealAnalytics;
import device.DeviceInfo;
import device.PhoneInfo;
import disclosure.DisclosureItem;
import app.disclosure.DisclosureApi;
import app.disclosure.DisclosureDetailResponse;
import app.disclosure2.DisclosureRepository;
import handler.ActivityHolder;
import ka.ErrorHandler;
import analytics.EventLogger;
import com.draleren.expressnews.utils.AppExecutors;
import app.collection.ManagerCollectionDialog;
import app.collection.CollectionToast;
import app.collection.CollectionDialogLauncher;
import fbshare.FacebookShareHelper;
import image.ImageUrlUtils;
import io.reactivex.rxjava3.schedulers.Schedulers;
import facebookresult.ShareResult;
import touch.AwardGroupList;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.dialog.ActionPopup;
import popup.AppealTypesPopup;
import app.feed.Disclosure;
import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;
import io.reactivex.rxjava3.core.Observable;
import com.google.gson.reflect.TypeToken;
import app.deeplink.DeepLinkRouter;
import wechat.WechatShareHelper;
import extra.DealExtra;
import share.ShareInfo;
import share.ShareBean;
import share.ShareTextUtils;
import share.WeiboShareHelper;
import urls.UriUtils;
import app.user.api.LocalRecordManager;
import app.user.api.UserApiService;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceIdHelper;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.IntentHelper;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.CommentListOwner;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.comment.fragment.BaseCommentFragment;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.user.model.ContentCollectionRequest;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.AbTestInfo;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.deal.APIDealManager;
import com.renvatec.api.deal.CarefullyChosenAdBean;
import com.renvatec.api.deal.DealApi;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.DealCollection;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.DealItem;
import com.renvatec.model.deal.DealSummary;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.pribenex.PribeNex;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import uk.co.com.belvonor.android.R;

/**
 * Several detail screens can be open at once and all share one RxBus. Each handled event carries
 * an id that is compared with activityId, so a screen only reacts to events from its own
 * fragments.
 */
public class DealDetailActivity extends SlideBackAppCompatActivity implements CommentActionHost.CommentActionListener {
    private TextView titleHintText;
    private APIDealManager dealManager;
    private View backButton;
    private View moreButton;
    private Deal deal;
    /**
     * True while the shown deal came from the SharedDataStore handoff in onCreate and not from the
     * network. refreshFragments passes it on inside SelectedDealDialog.
     */
    private boolean fromCache;
    private DealDetailFragment detailFragment;
    private View moreButtonWhite;
    private DealCollectionFragment collectionFragment;
    private DealCommentsFragment commentsFragment;
    private ShareMenu shareDialog;
    private View loadingView;
    private BubbleGuidePopup bubbleGuidePopup;
    private ShareApi qqShareHelper;
    private View blankView;
    private View errorView;
    private SlideBackCompatibleViewPager viewPager;
    /**
     * Set to hashCode() in init before any bus subscription or load starts. It is the tag on every
     * event this screen posts and the filter for every event it accepts.
     */
    private int activityId;
    private CustomPagerAdapter pagerAdapter;
    private ShareResultReceiver shareReceiver;
    /**
     * Volatile because loadChannelId may write it on a background executor thread while the main
     * thread reads it for fragments and the share menu. It can still be empty when the first
     * bindDeal runs.
     */
    private volatile String deviceId;
    /**
     * Appeal reasons for disclosures, filled from DisclosureRepository either during loadDeal or
     * on demand in onReportClick. Null or empty means they must be fetched before the popup can
     * open.
     */
    private ArrayList<String> appealTypes;
    /**
     * Reason picked in the appeal popup, written back through setReportReason and read by
     * sendAppealMail.
     */
    private String reportReason;
    private TextView tipsView;
    private CommentRepository commentApi;
    /**
     * Taken from the launch URI's "id" query parameter, and replaced by the "dealId" extra when
     * that extra is present. onCreate finishes the screen unless it parses as an int, so
     * loadCommentCount can parse it without a check.
     */
    protected String dealId;
    private DealExtra searchData;
    /**
     * Latest comment list response. It is kept so refreshFragments can replay it to fragments
     * built after it arrived.
     */
    private CommentListResponse commentInfo;
    private String store;
    private CollectionToast collectionToast;
    private UserApiService userApi;
    private Bundle extras;
    private View anchorView;
    /**
     * Related SKU ids from the intent, passed to whichever detail fragment is built. Cleared on a
     * MinimalDialog reload.
     */
    private ArrayList<String> relatedSkus;
    private String fromPage;
    protected AppealTypesPopup appealTypesPopup;
    private String fromObj;
    //广告数据
    private String adType;
    /**
     * The fields from here to schemeValue are optional intent extras. They are copied into the buy
     * URL's dm_data parameter and into click tracking; absent ones stay null.
     */
    private String categoryValue;
    private String clickPage;
    private String rip;
    private String ripPosition;
    private String ripValue;
    private String resId;
    private String resType;
    private String schemeType;
    private String schemeValue;
    private View titleBar;
    private View titleBarWhite;
    private AbTestInfo abTest;
    private EventLogger analyticsTracker;
    /**
     * Either "deal" (the default) or the intent's "type" extra. The value "disclosure" switches
     * loadDeal to the disclosure API and changes tracking labels and favorite handling.
     */
    private String type = "deal";
    protected String aggInfo = "";
    /**
     * -1 means the extra was absent; openBuyUrl only adds it when it is above zero.
     */
    private int searchHitGroupNum = -1;
    private boolean isAdvertiser = false;
    /**
     * The three request codes below get a timestamp suffix on every request. Only a response
     * tagged with the newest code is applied, so a slower, older response cannot overwrite newer
     * data.
     */
    private String disclosureRequestCode = "request_code_disclosure_detail";
    private String recommendRequestCode = "request_code_recommend_products";
    private String commentsRequestCode = "request_get_comments";
    private ShareBean shareBean = null;
    /**
     * Tag of the last WeChat share started here. ShareResultReceiver compares it with the app-wide
     * App.wxShareTag to tell this screen's share from one started by another screen.
     */
    private String wxShareTag = "";
    private boolean isWechatMoments = false;
    /**
     * Holds every Rx subscription; onDestroy clears it so no callback touches views after the
     * screen is gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * QQ share callbacks. Only completion does anything: it starts the share menu's follow-up step
     * and dismisses the guide bubble. Warnings, errors and cancels are ignored.
     */
    private final ShareCallback shareListener = new ShareCallback() {
        @Override
        public void onWarning(int code) {

        }

        @Override
        public void onError(ShareError error) {

        }

        @Override
        public void onComplete(Object response) {
            if (shareDialog != null) {
                shareDialog.startSecondaryShare();
            }

            if (bubbleGuidePopup != null) {
                bubbleGuidePopup.dismiss();
            }
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Reached from onLoadFailed via runOnUiThread. It swaps the progress state for the error view,
     * whose click handler retries the load.
     */
    private void reloadDeal() {
        dismissProgressDialog();
        showErrorView();
    }

    /**
     * Central binding path for deals, used for the cached copy in onCreate (fromCache true) and
     * for the network result in onDealLoaded (false). It records the deal, picks a collection
     * fragment or a detail fragment, builds the comments page if allowed, and finally starts the
     * recommendation and post loads. A null deal, or a non-collection deal with no id, shows the
     * blank state instead.
     */
    private void bindDeal(StoreDeal storeDeal, boolean fromCache) {
        this.fromCache = fromCache;
        deal = storeDeal;
        // Collection sections arrive as raw JSON strings. They must be decoded into typed lists
        // before any fragment reads the deal.
        parseCollectionContent(storeDeal);

        if (deal != null) {
            // Restricted mode forces comments off, which makes setupComments skip the comments
            // page.
            if (FeatureFlags.restrictedMode) {
                deal.commentDisabled = "true";
            }

            showContent();
            if (deal instanceof StoreDeal) {
                store = ((StoreDeal) deal).getStore();
                // The deal goes into local history only on a network load. Since the cached copy
                // is usually followed by a network copy, this keeps one visit from being recorded
                // twice.
                if (!TextUtils.isEmpty(deal.dealId) || (deal.collectionId > 0 && deal.collection != null)) {
                    if (!fromCache) {
                        LocalRecordManager.getInstance(this).enqueueDeal((StoreDeal) deal);
                    }
                }
            } else if (deal instanceof DisclosureItem) {
                // For disclosures the store is stored by name, or as an empty string when there is
                // no store object.
                store = ((DisclosureItem) deal).getStore() != null ? ((DisclosureItem) deal).getStore().getName() : "";
                if (!TextUtils.isEmpty(deal.dealId)) {
                    if (!fromCache) {
                        LocalRecordManager.getInstance(this).enqueueDisclosure((DisclosureItem) deal);
                    }
                }
            }

            // With fromCache set, the collection branch is chosen on collectionId alone, even
            // while the cached copy has no collection body yet. The fragment is expected to take
            // the full data later from the SelectedDealDialog event.
            if (deal.collectionId > 0 && (deal.collection != null || fromCache)) {
                if (collectionFragment == null) {
                    // Built once per screen; later binds reuse it and push fresh data over the bus
                    // through refreshFragments.
                    collectionFragment = DealCollectionFragment.newInstance(deal.dealId, type, activityId, extras);
                    // The current deviceId is handed over as the pending comment id, so it may
                    // still be empty if loadChannelId has not finished.
                    collectionFragment.setPendingCommentId(deviceId);
                } else {
                    refreshFragments();
                }
                collectionFragment.setRelatedSkus(relatedSkus);

                // setupComments must run before setPagerFragment, because the adapter reads
                // commentsFragment to decide between one page and two.
                setupComments();
                setPagerFragment(collectionFragment);
            } else {
                if (!TextUtils.isEmpty(deal.dealId)) {
                    if (detailFragment == null) {
                        detailFragment = DealDetailFragment.newInstance(deal.dealId, type, searchData, aggInfo, activityId, extras);
                        detailFragment.setPendingCommentId(deviceId);
                        // The detail fragment reports its header collapsing and expanding. The
                        // screen hides or shows the title bar to match.
                        detailFragment.setAdManager(new AwardGroupList() {
                            @Override
                            public void onCollapse() {
                                setTitleBarVisible(false);
                            }

                            @Override
                            public void onExpand() {
                                setTitleBarVisible(true);
                            }
                        });
                    } else {
                        refreshFragments();
                    }
                    detailFragment.setRelatedSkus(relatedSkus);

                    setupComments();
                    setPagerFragment(detailFragment);
                } else {
                    showEmptyState();
                }
            }

            // Recommendations need a category, and only the first category's id is used.
            // Guess-you-like posts need only the deal id. Both loads run again on every bind that
            // has an id.
            if (!TextUtils.isEmpty(deal.dealId)) {
                if (deal.getCategories() != null && deal.getCategories().size() > 0) {
                    loadRecommend(deal.dealId, deal.categories.get(0).getCategory_id());
                }
                loadPosts(deal.dealId);
            }
        } else {
            showEmptyState();
        }
    }

    private void setReportReason(String reason) {
        reportReason = reason;
    }

    /**
     * Shows only the retry view. The pager is made INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.INVISIBLE);
    }

    /**
     * Success callback for the appeal-type request in loadDeal. It only stores the list, so a
     * failed response keeps whatever list was there before.
     */
    private void loadRecommendList(BaseBeanV2 beanV2) throws Throwable {
        if (beanV2.isSuccess()) {
            appealTypes = (ArrayList<String>) beanV2.getData();
        }
    }

    /**
     * Receives the zipped deal+SP response from loadDeal. A failed or empty deal shows the blank
     * state, not the retry view that the disclosure path uses.
     */
    private void onDealLoaded(BaseBeanV2<StoreDeal> response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            bindDeal(response.getData(), false);
        } else {
            showEmptyState();
        }
    }

    /**
     * Any error in the deal request ends in the blank state. SP errors never reach here because
     * loadDeal replaces them with a placeholder response.
     */
    private void onDealError(Throwable throwable) throws Throwable {
        showEmptyState();
    }

    /**
     * Result of the album list request from showAlbumPicker; the progress dialog closes first in
     * every case. For "add", an empty album list opens the create-album dialog for this deal
     * instead of the picker. For any other action, an empty list shows nothing.
     */
    private void onAlbumsLoaded(String action, UserContentListResponse response) throws Throwable {
        dismissProgressDialog();
        if (response.isSuccess()) {
            List<UserContent> data = (List<UserContent>) response.getData();
            ManagerCollectionDialog albumPicker = new ManagerCollectionDialog(this, dealId, "deal", action);
            if (TextUtils.equals("add", action)) {
                if (data != null && data.size() > 0) {
                    albumPicker.setData(data, response.getHasMore());
                    albumPicker.show();
                } else {
                    ContentCollectionRequest request = new ContentCollectionRequest();
                    request.contentId = dealId;
                    request.contentType = "deal";
                    new CollectionDialogLauncher(this, request).show();
                }
            } else if (data != null && data.size() > 0) {
                albumPicker.setData(data, response.getHasMore());
                albumPicker.show();
            }
        }
    }

    private void onAlbumsError(Throwable throwable) throws Throwable {
        dismissProgressDialog();
    }

    /**
     * The requestCode check drops responses from an earlier loadCommentCount whose code has been
     * replaced. The data is always stored, but it is only posted once a pager adapter exists;
     * until then refreshFragments replays it later.
     */
    private void onCommentCountLoaded(String requestCode, BaseBeanV2 response) throws Throwable {
        if (response.isSuccess() && commentsRequestCode.equals(requestCode)) {
            commentInfo = (CommentListResponse) response.getData();
            if (pagerAdapter != null) {
                RxBus.getInstance().post(new DataDialog(activityId, commentInfo));
            }
        }
    }

    /**
     * Passes the comment request code as the tag. That code never matches the deal or disclosure
     * codes checked in onLoadFailed, so only the base class handling runs.
     */
    private void onCommentCountError(String requestCode, Throwable ex) throws Throwable {
        onLoadFailed(null, requestCode);
    }

    /**
     * Runs after an unfavorite succeeds. If the deal is still in one of the user's albums, it
     * shows the "remove" toast, which can open album management.
     */
    private void onFavoriteChecked(BaseBeanV2 beanV2) throws Throwable {
        if (beanV2.isSuccess()) {
            UserContent content = (UserContent) beanV2.getData();
            if (content != null && content.isInAlbum()) {
                showToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    /**
     * Error handler for checkAlbumStatus. A failed check simply shows no toast.
     */
    private static void ignoreError(Throwable throwable) throws Throwable {
    }

    /**
     * Posts the guess-you-like list to this screen's fragments. A failed or empty response posts
     * nothing.
     */
    private void onPostsLoaded(BaseBeanV2 beanV2) throws Throwable {
        if (beanV2.isSuccess() && beanV2.getData() != null) {
            RxBus.getInstance().post(new GuideListDialog(activityId, (List) beanV2.getData()));
        }
    }

    /**
     * Shows the watermark label, sized to the status bar height that initViews measured.
     */
    private static void showWatermarkBar(TextView t, int tch) {
        t.setVisibility(View.VISIBLE);
        t.getLayoutParams().height = tch;
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onMoreClick(View v) {
        showMoreMenu();
    }

    /**
     * Switches back to the loading state and restarts the whole load, including the comment count.
     */
    private void onRetryClick(View v) {
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadDeal();
    }

    // shifts the page content against the swipe for a parallax effect
    private static void transformPage(View page, float position) {
        // Example: at position 0.5 on a 1080-pixel page, x is 540 and the content is shifted by
        // -324 pixels, so it moves at 60% of the swipe distance in the opposite direction.
        float x = position * page.getWidth();
        View content = page.findViewById(R.id.deal_detail_root);
        if (content != null) {
            content.setTranslationX(-x * 0.6f);
        }
    }

    /**
     * Both QQ helpers are posted through runOnUiThread by shareToQq and shareToQzone, with the
     * helper those methods just created.
     */
    private void doQqShare(Bundle bundle) {
        qqShareHelper.shareToQQ(this, bundle, shareListener);
    }

    private void doQzoneShare(Bundle bundle) {
        qqShareHelper.shareToQzone(this, bundle, shareListener);
    }

    /**
     * Runs on an AppExecutors thread, started by shareToWechat. Moments shares ignore deal.share,
     * so they always go out as a web page with an empty description. Friend shares use the
     * mini-program form when the share info has one, with a 600-wide image; otherwise they use a
     * web page with a 320-wide image. isWechatMoments is recorded first so ShareResultReceiver can
     * label the result.
     */
    private void shareToWechatNow(boolean moments) {
        isWechatMoments = moments;

        ShareInfo share;
        String link;
        if (moments) {
            link = buildShareUrl("wechat", "social", "android_moment_share", deal.dealId);
            share = null;
        } else {
            share = deal.share;
            link = buildShareUrl("wechat", "social", "android_wechat_share", deal.dealId);
        }

        String desc = share != null && !TextUtils.isEmpty(share.desc) ? share.desc : "";

        if (!moments && share != null && share.miniprogram != null) {
            String imgUrl = ImageUrlUtils.getResizedUrl(deal.imgUrl, 600, 2);
            WechatShareHelper.getInstance(this).shareMiniProgram(buildShareTitle(), desc, share.miniprogram.getMiniprogramId(), share.miniprogram.getMiniprogramPath(), imgUrl, link);
        } else {
            String imgUrl = ImageUrlUtils.getResizedUrl(deal.imgUrl, 320, 2);
            WechatShareHelper.getInstance(this).shareWebPage(link, buildShareTitle(), desc, imgUrl, moments);
        }
    }

    /**
     * Toast clicks open the album picker for the same action the toast was shown for.
     */
    private void onToastClick(String action) {
        showAlbumPicker(action);
    }

    /**
     * Normal state: only the pager is shown; loading, blank and error views are hidden.
     */
    private void showContent() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Zip combiner for loadDeal. SP groups and their A/B info are attached to the deal only when
     * both responses succeeded with data. Otherwise the deal response is returned unchanged, so a
     * missing SP area never blocks the deal.
     */
    private BaseBeanV2<StoreDeal> mergeDealResponses(
            @NonNull BaseBeanV2<StoreDeal> dealResponse,
            @NonNull BaseBeanV2<ArrayList<SpGroup>> spResponse
    ) {
        if (dealResponse.isSuccess()
                && dealResponse.getData() != null
                && spResponse.isSuccess()
                && spResponse.getData() != null) {
            dealResponse.getData().spGroups = spResponse.getData();
            dealResponse.getData().spGroupAbtest = spResponse.getAbtest();
        }
        return dealResponse;
    }

    /**
     * Not logged in opens login and does nothing else. Otherwise the favorite flips according to
     * deal.isFav. Only adding a favorite is tracked here.
     */
    private void toggleFavorite() {
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if (isFavorite()) {
            removeFavorite();
        } else {
            addFavorite();
            trackShare("deal_fav", "");
        }
    }

    /**
     * Appends tracking parameters to the buy link and opens it. dm_data carries the ad context as
     * URL-encoded JSON unless the preference turns it off. The abtest value comes from the deal's
     * SP data when from is "sp", and from the intent otherwise. A deal marked external opens
     * through openShoppingUrl, with the store's in-app URL preferred over the built link, unless
     * the user has set close-in-external. Everything else goes to the in-app coupon page.
     */
    private void openBuyUrl(boolean external,
                            String url2Open,
                            String storeUrlInApp,
                            String linkHost,
                            String from) {
        String title = AppPrefs.isChineseDisplay(this) ? "折扣详情" : "Deal Detail";
        HashMap<String, String> params = new HashMap<>();
        params.put("rip", rip);
        params.put("rip_position", ripPosition);
        params.put("rip_value", ripValue);
        params.put("protocol", "1.1.47");
        params.put("lang", AppPrefs.isChinese() ? "cn" : "en");
        if (!AppPrefs.isDisableEcecDataAppending(this)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("res_id", resId);
            map.put("res_type", resType);
            map.put("ad_type", adType);
            map.put("category_value", categoryValue);
            map.put("is_advertiser", isAdvertiser);
            map.put("scheme_type", schemeType);
            map.put("scheme_value", schemeValue);
            // -1 (no search) and 0 both leave this key out.
            if (searchHitGroupNum > 0) {
                map.put("searchHitGroupNum", searchHitGroupNum);
            }
            if (TextUtils.equals(from, "sp")) {
                if (deal != null && deal.spGroupAbtest != null) {
                    map.put("abtest", deal.spGroupAbtest);
                }
            } else {
                if (abTest != null) {
                    map.put("abtest", abTest);
                }
            }
            // The map goes through Gson and then URL encoding. If UTF-8 encoding failed, dm_data
            // would just be missing from the link.
            try {
                params.put("dm_data", URLEncoder.encode(new Gson().toJson(map), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        params.put("click_page", TextUtils.equals(type, "disclosure") ? "disclosure_detail" : "deal_detail");
        String finalBuyUrl = UriUtils.appendParams(url2Open, params);
        // With close-in-external set, even external deals open in the app's coupon page with the
        // full tracked URL.
        if (external && !AppPrefs.isCloseInExternal(this)) {
            HashMap<String, String> params2 = new HashMap<>();
            params2.put("coupon", deal.coupon);
            params2.put("title", title);
            params2.put("buyUrl", finalBuyUrl);
            DeepLinkRouter.openShoppingUrl(
                    this,
                    linkHost,
                    TextUtils.isEmpty(storeUrlInApp) ? finalBuyUrl : storeUrlInApp,
                    params2
            );
        } else {
            DeepLinkRouter.openCouponUrl(deal.coupon, title, finalBuyUrl, this);
        }
    }

    /**
     * Decodes each collection section's raw deals string into the typed list that matches its
     * type: "deal" and "bottom" become summaries, "guide" items, "tag" posts, and "publicTest"
     * disclosures. Sections with no deals or an unknown type are skipped. A parse error is printed
     * and leaves only that section's list unset, so the other sections still decode.
     */
    private void parseCollectionContent(Deal deal) {
        if (deal != null && deal.collectionId > 0 && deal.collection != null) {
            List<DealCollection.CollectionContent> contents = deal.collection.getContent();
            // HTML escaping is turned off so characters such as '<' or '&' in the JSON keep their
            // literal form.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            for (DealCollection.CollectionContent content : contents) {
                if (content != null && content.deals != null && !content.deals.isEmpty()) {
                    if (TextUtils.equals(content.getType(), "deal") || TextUtils.equals(content.getType(), "bottom")) {
                        try {
                            content.dealList = gson.fromJson(content.getDealsStr(), new TypeToken<ArrayList<DealSummary>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(content.getType(), "guide")) {
                        try {
                            content.guides = gson.fromJson(content.getDealsStr(), new TypeToken<ArrayList<DealItem>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(content.getType(), "tag")) {
                        // Tag sections wrap their posts: only the first element's "resData" is
                        // used. It is written back to JSON and parsed again because the generic
                        // Map gives no typed PribeNex values.
                        try {
                            ArrayList<Map> deals = gson.fromJson(content.getDealsStr(), new TypeToken<ArrayList<Map>>() {
                            }.getType());
                            if (deals != null && deals.size() > 0) {
                                Map map = deals.get(0);
                                if (map != null && map.containsKey("resData")) {
                                    content.posts = gson.fromJson(gson.toJson(map.get("resData")), new TypeToken<ArrayList<PribeNex>>() {
                                    }.getType());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (TextUtils.equals(content.getType(), "publicTest")) {
                        try {
                            content.disclosures = gson.fromJson(content.getDealsStr(), new TypeToken<ArrayList<Disclosure>>() {
                            }.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * The popup writes the chosen reason back through setReportReason and calls sendAppealMail
     * when submitted. It is rebuilt on each call from the current appealTypes and reportReason.
     */
    private void showAppealPopup() {
        appealTypesPopup = new AppealTypesPopup(this, appealTypes, reportReason, this::setReportReason, this::sendAppealMail);
        appealTypesPopup.show(viewPager.getRootView(), SystemBarsKt.hasNavigationBar(this));
    }

    /**
     * from is the position code that trackClick maps to a button name, and buyUrl optionally
     * replaces deal.buyUrl. Nothing happens unless the deal has its own buy URL. A deal with an SP
     * discount id logs a second click event of type "sp" beside the normal one.
     */
    private void handleBuy(int from, String buyUrl) {
        if (deal != null && !TextUtils.isEmpty(deal.buyUrl)) {

            DealAnalytics.trackBuy(this, deal.dealId, "deal", deal.fullTitle);

            boolean external = deal.openInExternal;
            String url2Open = TextUtils.isEmpty(buyUrl) ? deal.buyUrl : buyUrl;
            openBuyUrl(external, url2Open, deal.openInExternalAppUrl, deal.openInExternalAppScheme, "deal");

            trackClick(from, type, deal.dealId, "");

            if (deal != null && !TextUtils.isEmpty(deal.spDealSpDiscountId)) {
                trackClick(from, "sp", deal.dealId, deal.spDealSpDiscountId);
            }
        }
    }

    /**
     * Sends the favorite request for the current type and id. On success the count is increased
     * locally, isFav is set, and the new state is posted to the fragments; non-disclosure items
     * also get the add-to-album toast. On error the message is toasted, and code 1004 also opens
     * login.
     */
    private void addFavorite() {
        if (deal != null) {
            dealManager.dealFavorite(type, deal.dealId)
                    .observe(this, new RequestCallbackWrapperForJava<>(new ErrorHandler(new ActivityHolder(this)), null, new RequestCallback<Object>() {
                        @Override
                        public boolean onError(int code, @NonNull String msg) {
                            ToastUtils.show(msg);
                            if (code == 1004) {
                                startActivity(new Intent(DealDetailActivity.this, LoginActivity.class));
                            }
                            return true;
                        }

                        @Override
                        public void onSuccess(@Nullable Object data) {
                            if (deal != null) {
                                try {
                                    deal.favNums = deal.favNums + 1;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                deal.isFav = "true";
                                DealAnalytics.trackFavorite(DealDetailActivity.this, deal.dealId, "deal", deal.fullTitle);
                            }

                            RxBus.getInstance().post(new IndexDialog(activityId, true, deal.favNums));
                            if (!TextUtils.equals(type, "disclosure")) {
                                showToast("add", "收藏成功", "加入收藏夹");
                            }
                        }
                    }));
        }
    }

    /**
     * The comments page exists only when commentDisabled is not "true" and forbidComment is not
     * "on"; otherwise commentsFragment becomes null and the adapter shows a single page. The
     * fragment is created once, but its deal and rip data are refreshed on every bind. Callers
     * must have a non-null deal.
     */
    void setupComments() {
        Bundle cs = null;
        if (!Boolean.parseBoolean(deal.commentDisabled) && !TextUtils.equals("on", deal.forbidComment)) {
            if (commentsFragment == null) {
                String cateId = Deal.getGaDimensionCategoryId(deal);
                // The category dimension is passed only when non-empty; otherwise the fragment
                // gets a null bundle.
                if (!TextUtils.isEmpty(cateId)) {
                    cs = new Bundle();
                    cs.putString("key.ga.dimension.category.id", cateId);
                }
                commentsFragment = DealCommentsFragment.newInstance(deal.dealId, activityId, cs);
            }
            commentsFragment.setDataBean(deal);
            commentsFragment.setRipInfo(rip, ripPosition, ripValue);
        } else {
            commentsFragment = null;
        }
    }

    /**
     * Logs a buy click. position picks the clicked element: 1 is the title link, 2 the title
     * image, 7 the deal content, and any other value the buy button. A param of "sp" switches the
     * event group, event name and fromPage. Search context is added only for its set fields: an
     * index of 0 or more, a non-empty keyword or store id.
     */
    private void trackClick(int position, String param, String dealId, String dealSpId) {
        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put("rip", rip);
        baseMap.put("rip_position", ripPosition);
        baseMap.put("rip_value", ripValue);
        baseMap.put("dealId", dealId);
        baseMap.put("type", param);
        baseMap.put("click_page", clickPage);
        baseMap.put("fromPage", TextUtils.equals(param, "sp") ? "xq" : "deal_detail");
        String fromObjCode = EventLogger.buyButton;
        if (position == 1) {
            fromObjCode = EventLogger.titleLink;
        } else if (position == 2) {
            fromObjCode = EventLogger.titleImg;
        } else if (position == 7) {
            fromObjCode = EventLogger.dealContent;
        }
        baseMap.put("fromObj", fromObjCode);

        HashMap<String, Object> extraMap = new HashMap<>();

        if (!TextUtils.isEmpty(dealSpId)) {
            extraMap.put("itemId", dealSpId);
        }
        extraMap.put("ad_type", adType);
        extraMap.put("category_value", categoryValue);
        extraMap.put("is_advertiser", isAdvertiser);
        if (searchData != null) {
            if (searchData.getIndex() >= 0) {
                extraMap.put("index", searchData.getIndex());
            }
            if (!TextUtils.isEmpty(searchData.getKeyword())) {
                extraMap.put("keyword", searchData.getKeyword());
            }
            if (!TextUtils.isEmpty(searchData.getStoreId())) {
                extraMap.put("storeId", searchData.getStoreId());
            }
        }

        HashMap<String, Object> columnMap = new HashMap<>();
        if (abTest != null) {
            columnMap.put("abtest", abTest);
        }

        analyticsTracker.logRawEvent(
                TextUtils.equals(param, "sp") ? "uk.sp" : "uk.hot_deal",
                TextUtils.equals(param, "sp") ? "click" : "deal_click",
                baseMap, extraMap, columnMap, this, null);
    }

    /**
     * The first call creates the adapter. Later calls swap the fragments and notify, and
     * getItemPosition then drops a replaced detail fragment so the pager rebuilds that page. The
     * page count follows whether commentsFragment is null at this moment.
     */
    void setPagerFragment(DealDetailBaseFragment fragment) {
        if (pagerAdapter == null) {
            pagerAdapter = new CustomPagerAdapter(getSupportFragmentManager(), fragment, commentsFragment);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragment, commentsFragment);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of addFavorite. On success the count drops, isFav is set to "false", and
     * FavoriteRemovedEvent is posted with the disclosure's own id for disclosures and the deal id
     * otherwise. Deals then check album membership to offer album cleanup.
     */
    private void removeFavorite() {
        if (deal != null) {
            dealManager.dealDisFavorite(type, deal.dealId)
                    .observe(this, new RequestCallbackWrapperForJava<>(new ErrorHandler(new ActivityHolder(this)), null, new RequestCallback<Object>() {
                        @Override
                        public boolean onError(int code, @NonNull String msg) {
                            ToastUtils.show(msg);
                            if (code == 1004) {
                                startActivity(new Intent(DealDetailActivity.this, LoginActivity.class));
                            }
                            return true;
                        }

                        @Override
                        public void onSuccess(@Nullable Object data) {
                            if (deal != null) {
                                try {
                                    deal.favNums = deal.favNums - 1;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                deal.isFav = "false";
                                String did = deal.dealId;
                                if (TextUtils.equals(type, "disclosure") && deal instanceof DisclosureItem) {
                                    did = ((DisclosureItem) deal).id;
                                }
                                RxBus.getInstance().post(new FavoriteRemovedEvent(did));
                            }
                            RxBus.getInstance().post(new IndexDialog(activityId, false, deal.favNums));
                            if (!TextUtils.equals(type, "disclosure")) {
                                checkAlbumStatus();
                            }
                        }
                    }));
        }
    }

    /**
     * Listens on the local broadcast bus for the WeChat share success action. onDestroy
     * unregisters it.
     */
    private void registerShareReceiver() {
        shareReceiver = new ShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, intentFilter);
    }

    /**
     * Starts the detail load for the current type; both paths finish by requesting the comment
     * count. Disclosures use the callback API with a fresh request code, so the answer arrives in
     * onResult or onLoadFailed, and appeal types are fetched beside it. Deals zip the detail
     * request with the SP-area request. The SP request's errors become a failed placeholder, and
     * delayErrors is true, so a failure in the detail request is still reported after the other
     * source ends.
     */
    private void loadDeal() {
        Disposable disposable;
        if (TextUtils.equals(type, "disclosure")) {
            DisclosureApi disclosureApi = new DisclosureApi(this);
            disclosureRequestCode = "request_code_disclosure_detail" + System.currentTimeMillis();
            disclosureApi.detail(dealId, this, disclosureRequestCode);

            disposable = DisclosureRepository.getInstance()
                    .getAppealTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::loadRecommendList, Throwable::printStackTrace);
        } else {
            // Placeholder for a failed SP request: code -1 and success false, which
            // mergeDealResponses treats as having nothing to attach.
            BaseBeanV2<ArrayList<SpGroup>> idleSp = new BaseBeanV2<>();
            idleSp.setCode(-1);
            idleSp.setSuccess(false);
            Observable<BaseBeanV2<StoreDeal>> dealObservable =
                    Observable.zip(
                            DealRepository.getInstance(this).getDealDetail(dealId),
                            DealRepository.getInstance(this).getDealSps(dealId, "deal-detail-sp-area").onErrorReturnItem(idleSp),
                            this::mergeDealResponses,
                            true
                    );

            disposable = dealObservable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onDealLoaded, this::onDealError);
        }
        disposables.add(disposable);

        loadCommentCount();
    }

    /**
     * Copies the share link and the title, separated by a newline. With no deal the clipboard gets
     * an empty string.
     */
    private void copyShareLink() {
        DealAnalytics.trackShareChannel(this, "copylink");
        ClipboardUtils.copyText(this,
                deal != null ? buildShareUrl("copylink", "social", "android_copylink_share", deal.dealId) + "\n" + buildShareTitle() : "",
                AppPrefs.isChinese() ? "已经复制到粘贴板" : "Copy success");
    }

    /**
     * Shows progress, then loads the first page of 20 albums. onAlbumsLoaded or onAlbumsError
     * always closes the progress dialog.
     */
    private void showAlbumPicker(String action) {
        showProgressDialog();
        Disposable disposable = userApi.getAlbumManageList(dealId, "deal", action, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onAlbumsLoaded(action, response), this::onAlbumsError);
        disposables.add(disposable);
    }

    /**
     * Order matters here. Views are bound first because loadDeal and incoming events touch them.
     * activityId is set before the bus subscription and the first load, so early events and posts
     * carry the right id. The device id is read from the cache; if it is empty, it is computed on
     * a single background thread. That executor is shut down right after submitting, which still
     * lets the submitted task run to the end.
     */
    private void init() {
        initViews();
        postInitViews();
        activityId = hashCode();
        disposables.add(RxBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace));
        analyticsTracker = new EventLogger(this);
        dealManager = new APIDealManager();
        commentApi = new CommentRepository();
        userApi = UserApiService.getInstance();
        loadDeal();

        deviceId = DeviceIdCache.INSTANCE.getCachedId();
        if (TextUtils.isEmpty(deviceId)) {
            ExecutorService channelIdExecutor = Executors.newSingleThreadExecutor();
            channelIdExecutor.submit(() -> {
                loadChannelId();
            });
            channelIdExecutor.shutdown();
        }
    }

    /**
     * Used by the debug copy-link item. The URL goes to the clipboard with a short confirmation
     * text.
     */
    private void copyText(String text) {
        DealAnalytics.trackShareChannel(this, "copylink");
        ClipboardUtils.copyText(this, text, "已复制");
    }

    /**
     * Requests the first comment page (10 items) only to learn the count and summary. Example:
     * calls at times 1000 and 1005 leave commentsRequestCode as "request_get_comments1005", so the
     * reply tagged ...1000 is dropped in onCommentCountLoaded.
     */
    private void loadCommentCount() {
        int id = Integer.parseInt(dealId);
        Observable<BaseBeanV2<CommentListResponse>> apiObservable = commentApi.getCommentList(1, 10, "deal", id, null, Boolean.FALSE);
        String requestCode = "request_get_comments" + System.currentTimeMillis();
        commentsRequestCode = requestCode;
        disposables.add(apiObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onCommentCountLoaded(requestCode, response), ex -> onCommentCountError(requestCode, ex))
        );
    }

    // opens a mail draft appealing the disclosure, with client and device details appended
    private void sendAppealMail() {
        StringBuilder sb = new StringBuilder();
        sb.append("爆料帖：");
        if (deal != null) {
            sb.append(deal.title);
            sb.append("\n");
            sb.append(deal.referUrl);
        }
        sb.append("\n");
        sb.append("申诉原因：");
        if (!TextUtils.isEmpty(reportReason)) {
            sb.append(reportReason);
        }
        sb.append("\n");
        // Blank lines leave room for the user's own text above the client and device details.
        sb.append("\n\n\n\n");
        sb.append(getResources().getString(R.string.app_name_EN));
        sb.append("\n /");
        sb.append(ClientInfo.getVersionName(this));
        sb.append("\n /");
        sb.append(DeviceInfo.getDeviceName(this));
        sb.append("\n /");
        sb.append(App.channel);
        sb.append("\n /");
        sb.append(PhoneInfo.getManufacturer(this));
        sb.append("\n /");
        sb.append(PhoneInfo.getModel(this));
        sb.append("\n /");
        sb.append(Build.VERSION.SDK_INT);
        // User id, name and extra client info are added only for logged-in users.
        if (UserSession.isLoggedIn()) {
            sb.append("\n /");
            sb.append(UserSession.getUserId());
            sb.append("/");
            sb.append(UserSession.getUserName());
            sb.append("/");
            sb.append(ClientInfo.getExtraInfo(this));
        }
        startActivity(IntentHelper.buildEmailIntent("一键申诉", getResources().getString(R.string.str_mail_baoliao),
                "爆料申诉", sb.toString()));
    }

    /**
     * Asks whether the deal is still in any album. Only a positive answer produces a toast,
     * through onFavoriteChecked.
     */
    private void checkAlbumStatus() {
        Disposable disposable = userApi.isContentInAlbum(dealId, "deal")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoriteChecked, DealDetailActivity::ignoreError);
        disposables.add(disposable);
    }

    /**
     * Builds a tracked share link. The base is deal.share.link, then deal.referUrl; with no deal
     * or no base it returns null. With share tags enabled and a real channel id, the WeChat,
     * Moments and copy-link campaigns are renamed. Example: channel "42", deal "123" and WeChat
     * give "crgroup_42_deal_123_" plus the yyyyMMdd date. The same tag fills both "s" and
     * utm_campaign.
     */
    private String buildShareUrl(String source, String medium, String campaign, String dealId) {
        String url;
        if (deal != null) {
            if (deal.share != null && !TextUtils.isEmpty(deal.share.link)) {
                url = deal.share.link;
            } else {
                url = deal.referUrl;
            }
        } else {
            url = "";
        }
        if (TextUtils.isEmpty(url)) return null;

        // Only the first occurrence of the host is swapped.
        if (url.contains("savings-cn.example")) {
            url = url.replaceFirst("savings-cn.example", "savings-global.example");
        }
        String shareCampaignTag = campaign;
        if (AppPrefs.isShareTagEnabled(this) &&
                !TextUtils.isEmpty(AppPrefs.getShareChannelId(this)) &&
                !TextUtils.equals(AppPrefs.getShareChannelId(this), "null")) {
            if (TextUtils.equals(campaign, "android_wechat_share")) {
                shareCampaignTag = "crgroup_" + AppPrefs.getShareChannelId(this) + "_deal_" + dealId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_moment_share")) {
                shareCampaignTag = "crpyq_" + AppPrefs.getShareChannelId(this) + "_deal_" + dealId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                shareCampaignTag = "crlink_" + AppPrefs.getShareChannelId(this) + "_deal_" + dealId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("s", shareCampaignTag);
        params.put("utm_source", source);
        params.put("utm_medium", medium);
        params.put("utm_campaign", shareCampaignTag);
        if (!TextUtils.isEmpty(aggInfo)) {
            params.put("aggr", aggInfo);
        }
        // utm_content is "deal_<id>_<device>_" followed by the user id when logged in and the
        // device name again otherwise.
        StringBuilder sb = new StringBuilder("deal_");
        sb.append(dealId);
        sb.append("_");
        sb.append(DeviceInfo.getDeviceName(this));
        sb.append("_");
        if (UserSession.isLoggedIn()) {
            sb.append(UserSession.getUserId());
        } else {
            sb.append(DeviceInfo.getDeviceName(this));
        }
        params.put("utm_content", sb.toString());

        // The site check stops at the first match. A US-site build on the "dm_domestic" channel
        // reports "cn". When no site matches, x_from_site is left out.
        if (DeviceUtils.isUsSite(this)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else if (DeviceUtils.isUkSite(this)) {
            params.put("x_from_site", "uk");
        } else if (DeviceUtils.isCaSite(this)) {
            params.put("x_from_site", "ca");
        } else if (DeviceUtils.isAuSite(this)) {
            params.put("x_from_site", "au");
        } else if (DeviceUtils.isFrSite(this)) {
            params.put("x_from_site", "fr");
        } else if (DeviceUtils.isDeSite(this)) {
            params.put("x_from_site", "de");
        }

        return UriUtils.appendParams(url, params);
    }

    /**
     * Fetches the first 10 guess-you-like posts for the deal; onPostsLoaded forwards them to the
     * fragments.
     */
    private void loadPosts(final String dealId) {
        Disposable disposable = UgcApi2.getInstance().getGuessLikeList(dealId, "deal", 1, 10)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPostsLoaded, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    /**
     * Callback-style request. Its result reaches onResult, which accepts it only when the token
     * equals this fresh code.
     */
    private void loadRecommend(final String dealId, final String categoryId) {
        recommendRequestCode = "request_code_recommend_products" + System.currentTimeMillis();
        new DealApi(this).requestCarefullyChosenAd(
                dealId,
                categoryId,
                this,
                recommendRequestCode
        );
    }

    /**
     * Builds the share title, preferring deal.share fields and falling back to the deal's own
     * fields only when the share fields produced nothing. A prefix gets a full-width colon unless
     * its first colon is its last character. Example: prefix "Hot", price "$5" and title "Shoes"
     * give "Hot：$5 Shoes". titleEx takes precedence over price, and the space is added only when a
     * title follows.
     */
    private String buildShareTitle() {
        if (deal == null) return "";
        StringBuilder sb = new StringBuilder();
        if (deal.share != null) {
            if (!TextUtils.isEmpty(deal.share.titlePrefix)) {
                sb.append(deal.share.titlePrefix);
                if (deal.share.titlePrefix.indexOf("：") != deal.share.titlePrefix.length() - 1) {
                    sb.append("：");
                }
            }

            if (!TextUtils.isEmpty(deal.share.titleEx)) {
                sb.append(deal.share.titleEx);
                if (!TextUtils.isEmpty(deal.share.title))
                    sb.append(" ");
            } else if (!TextUtils.isEmpty(deal.share.price)) {
                sb.append(deal.share.price);
                if (!TextUtils.isEmpty(deal.share.title))
                    sb.append(" ");
            }

            if (!TextUtils.isEmpty(deal.share.title)) {
                sb.append(deal.share.title);
            }
        }
        if (sb.length() == 0) {
            if (!TextUtils.isEmpty(deal.titleEx)) {
                sb.append(deal.titleEx);
                if (!TextUtils.isEmpty(deal.title))
                    sb.append(" ");
            } else if (!TextUtils.isEmpty(deal.price)) {
                sb.append(deal.price);
                if (!TextUtils.isEmpty(deal.title))
                    sb.append(" ");
            }

            if (!TextUtils.isEmpty(deal.title)) {
                sb.append(deal.title);
            }
        }
        return sb.toString();
    }

    /**
     * Deal-share analytics event, always labelled with the deal_detail page and this screen's
     * dealId.
     */
    private void trackShare(String value, String channel) {
        analyticsTracker.logDealEvent(value, dealId, "deal_detail", channel, "", this, null);
    }

    /**
     * Text for the system "more" share: title, link, then the app name and download URL.
     */
    private String buildMoreShareText() {
        String url = buildShareUrl("message", "social", "android_text_share", deal != null ? deal.dealId : "");
        return buildShareTitle() + "\n" + url + " (来自" + getResources().getString(R.string.app_name_CN)
                + " 移动客户端: " + ShareTextUtils.getClientDownloadUrl(this) + " )";
    }

    /**
     * Pushes the current deal to fragments that already exist, instead of recreating them. The
     * comment summary is replayed only if it has arrived.
     */
    private void refreshFragments() {
        RxBus.getInstance().post(new SelectedDealDialog(activityId, deal, fromCache));

        if (commentInfo != null)
            RxBus.getInstance().post(new DataDialog(activityId, commentInfo));
    }

    /**
     * Copies the listed display fields into a new object of the same subtype, including its store.
     * Fields not listed keep their defaults. Any other Deal subtype returns null.
     */
    private Deal cloneDeal() {
        Deal clone;
        if (deal instanceof StoreDeal) {
            clone = new StoreDeal();
            ((StoreDeal) clone).setStore(((StoreDeal) deal).getStore());
        } else if (deal instanceof DisclosureItem) {
            clone = new DisclosureItem();
            ((DisclosureItem) clone).setStore(((DisclosureItem) deal).getStore());
        } else {
            clone = null;
        }
        if (clone == null) return clone;
        clone.dealId = deal.dealId;
        clone.isExclusive = deal.isExclusive;
        clone.hot = deal.hot;
        clone.percDropped = deal.percDropped;
        clone.price = deal.price;
        clone.listPrice = deal.listPrice;
        clone.subTitle = deal.subTitle;
        clone.titleEx = deal.titleEx;
        clone.fullTitle = deal.fullTitle;
        clone.title = deal.title;
        clone.deal_haitao = deal.deal_haitao;
        clone.desc = deal.desc;
        clone.referUrl = deal.referUrl;
        clone.imgUrl = deal.imgUrl;
        clone.collectionId = deal.collectionId;

        return clone;
    }

    /**
     * The menu is built once with a snapshot of the deal and the device id as they are at that
     * moment; later calls reuse it. bubbleGuidePopup is cleared, so the completion handlers skip
     * dismissing a guide for shares started from this menu. The share bean is rebuilt on every
     * call with the current type and id.
     */
    void showShareDialog() {
        if (deal == null) return;

        bubbleGuidePopup = null;

        if (shareDialog == null) {
            shareDialog = new ShareMenu(this, cloneDeal(), deviceId);
            shareDialog.setOnItemListener(this::onSharePlatformSelected);
        }
        shareBean = new ShareBean();
        ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
        platform.setType(type);
        platform.setDealId(deal.dealId);
        shareBean.setSharePlatform(platform);
        shareDialog.shareData = shareBean;
        shareDialog.showDefaultShareMenu(titleBarWhite, SystemBarsKt.hasNavigationBar(this));
    }

    /**
     * Link first, then title: the reverse of copyShareLink. Used as the SMS body.
     */
    private String buildTextShareContent() {
        String url = buildShareUrl("message", "social", "android_text_share", deal != null ? deal.dealId : "");
        return url + "\n" + buildShareTitle();
    }

    /**
     * Sends the title as subject and the tracked link plus the email footer as body through a
     * chooser. EXTRA_EMAIL gets an empty string.
     */
    private void shareByEmail() {
        if (deal == null) return;

        DealAnalytics.trackShareChannel(this, "email");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        intent.putExtra(Intent.EXTRA_EMAIL, "");

        String url = buildShareUrl("email", "email", "android_email_share", deal.dealId);
        intent.putExtra(Intent.EXTRA_SUBJECT, buildShareTitle());
        intent.putExtra(Intent.EXTRA_TEXT, (AppPrefs.isChineseDisplay(this) ? "详情请看:" : "Detail:") + url + " \n\n\n" + ShareTextUtils.getEmailFooter(this));
        startActivity(Intent.createChooser(intent, AppPrefs.isChineseDisplay(this) ? "折扣分享" : "Deal"));
    }

    /**
     * Only a case-insensitive "true" counts as favorited; null or any other text means not
     * favorited.
     */
    private boolean isFavorite() {
        return deal != null && "true".equalsIgnoreCase(deal.isFav);
    }

    /**
     * Returns silently when the Facebook app is missing. Success runs the same follow-up as the
     * other share callbacks; errors are only printed.
     */
    private void shareToFacebook() {
        if (deal == null) return;

        if (!AppInstallChecker.isFacebookInstalled(this)) {
            return;
        }

        DealAnalytics.trackShareChannel(this, "facebook");
        String url = buildShareUrl("facebook", "social", "android_facebook_share", deal.dealId);
        ShareContent shareContent = FacebookShareHelper.buildShareContent(buildShareTitle(), deal.imgUrl, url);
        FacebookShareHelper.getInstance().share(this, shareContent, new FacebookCallback<ShareResult>() {
            @Override
            public void onError(@NonNull FacebookException e) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(ShareResult shareResult) {
                if (shareDialog != null) {
                    shareDialog.startSecondaryShare();
                }

                if (bubbleGuidePopup != null) {
                    bubbleGuidePopup.dismiss();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Single handler for RxBus events, run on the main thread. Each branch first checks that the
     * event carries this screen's activityId. The first matching instanceof branch wins, so the
     * order matters only if one event class extends another.
     */
    private void onEvent(Object event) throws Throwable {
        if (event instanceof ScaledDialog) {
            ScaledDialog alphaEvent = (ScaledDialog) event;
            if (alphaEvent.getEventId() == activityId) {
                if (titleBarWhite != null)
                    titleBarWhite.setAlpha(alphaEvent.getScale());
            }
        } else if (event instanceof MinimalDialog) {
            // A MinimalDialog reloads the whole screen and drops the related SKUs so they are not
            // applied again.
            if (((MinimalDialog) event).getEventId() == activityId) {
                relatedSkus = null;
                loadDeal();
            }
        } else if (event instanceof CountTextDialog) {
            CountTextDialog buyEvent = (CountTextDialog) event;
            if (buyEvent.getEventId() == activityId) {
                // The count field is the click position code and the text is an optional buy URL
                // override.
                handleBuy(buyEvent.getCount(), buyEvent.getText());
            }
        } else if (event instanceof ShareDialog) {
            ShareDialog spEvent = (ShareDialog) event;
            if (spEvent.getEventId() == activityId) {
                // SP buy link: enabled maps to the external flag, title to the URL, link to the
                // in-app store URL and footer to the link host.
                openBuyUrl(spEvent.getEnabled(), spEvent.getTitle(), spEvent.getLink(), spEvent.getFooter(), "sp");
            }
        } else if (event instanceof AnchorDialog) {
            AnchorDialog favoriteEvent = (AnchorDialog) event;
            if (favoriteEvent.getEventId() == activityId) {
                // The anchor is kept so the favorite toast can be placed next to the button that
                // was tapped.
                anchorView = favoriteEvent.getAnchor();
                toggleFavorite();
            }
        } else if (event instanceof CounterDialog) {
            CounterDialog shareEvent = (CounterDialog) event;
            if (shareEvent.getEventId() == activityId) {
                // 1 shares to a WeChat friend, 2 to Moments and 3 to Weibo; any other value opens
                // the full share menu. Each direct share first shows the guide bubble. A missing
                // WeChat only shows a toast here, and shareToWechat then returns without sharing.
                int count = shareEvent.getCount();
                shareBean = new ShareBean();
                ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
                platform.setType("deal");
                platform.setDealId(dealId);
                if (count == 1) {
                    trackShare("deal_share", "wechatfriend");
                    if (!AppInstallChecker.isAppInstalled(this, AppInstallChecker.WECHAT_PACKAGE)) {
                        ToastUtils.show("微信客户端未安装");
                    }
                    platform.setPlatform("wechatfriend");
                    shareBean.setSharePlatform(platform);

                    bubbleGuidePopup = new BubbleGuidePopup(this, viewPager, shareBean);
                    bubbleGuidePopup.setActionListener(this);
                    bubbleGuidePopup.show();
                    shareToWechat(false);
                } else if (count == 2) {
                    trackShare("deal_share", "wechat");
                    if (!AppInstallChecker.isAppInstalled(this, AppInstallChecker.WECHAT_PACKAGE)) {
                        ToastUtils.show("微信客户端未安装");
                    }
                    platform.setPlatform("wechat");
                    shareBean.setSharePlatform(platform);

                    bubbleGuidePopup = new BubbleGuidePopup(this, viewPager, shareBean);
                    bubbleGuidePopup.setActionListener(this);
                    bubbleGuidePopup.show();
                    shareToWechat(true);
                } else if (count == 3) {
                    trackShare("deal_share", "weibo");
                    platform.setPlatform("weibo");
                    shareBean.setSharePlatform(platform);

                    bubbleGuidePopup = new BubbleGuidePopup(this, viewPager, shareBean);
                    bubbleGuidePopup.setActionListener(this);
                    bubbleGuidePopup.show();
                    shareToWeibo();
                } else {
                    showShareDialog();
                }
            }
        } else if (event instanceof HintDialog) {
            // Ignored until a deal has been bound, since refreshFragments would post a null deal.
            if (deal != null && ((HintDialog) event).getEventId() == activityId) {
                refreshFragments();
            }
        } else if (event instanceof CommentRequestEvent) {
            CommentRequestEvent commentEvent = (CommentRequestEvent) event;
            if (commentEvent.getEventId() == activityId) {
                scrollToComments(commentEvent.getReplyId(), commentEvent.isPostRequest());
            }
        } else if (event instanceof ClosePageEvent) {
            if (((ClosePageEvent) event).getPageId() == activityId) {
                scrollToDetail();
            }
        } else if (event instanceof PlainDialog) {
            // PlainDialog locks the pager and hides the title bar. SimpleDialog restores swiping
            // and shows the title bar only on the detail page.
            if (((PlainDialog) event).getEventId() == activityId) {
                setTitleBarVisible(false);
                viewPager.setEnableScroll(false);
            }
        } else if (event instanceof SimpleDialog) {
            if (((SimpleDialog) event).getEventId() == activityId) {
                setTitleBarVisible(viewPager.getCurrentItem() == 0);
                viewPager.setEnableScroll(true);
            }
        } else if (event instanceof FlaggedDialog) {
            FlaggedDialog listEvent = (FlaggedDialog) event;
            if (listEvent.getEventId() == activityId) {
                // Acts on whichever page is current, and only if it owns a comment list. An
                // enabled flag refreshes the list; otherwise it scrolls to the given index.
                Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
                CommentListOwner commentListOwner = fragment instanceof CommentListOwner ? (CommentListOwner) fragment : null;
                if (commentListOwner != null) {
                    if (listEvent.getEnabled())
                        commentListOwner.refreshComments();
                    else
                        commentListOwner.scrollToPosition(listEvent.getIndex());
                }
            }
        } else if (event instanceof CommentChangedEvent && ((CommentChangedEvent) event).getEventId() == activityId) {
            // Any comment change for this screen refetches the count; the request code makes sure
            // only the latest response is applied.
            loadCommentCount();
        }
    }

    /**
     * Sends a link share to QQ. It returns silently when QQ is not installed. The summary is the
     * share description or empty. A new ShareApi instance replaces the stored helper on every
     * share, and the call is posted to the UI thread.
     */
    private void shareToQq() {
        if (deal == null) return;

        if (!AppInstallChecker.isQQInstalled(this)) {
            return;
        }

        DealAnalytics.trackShareChannel(this, "qq");
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        String url = buildShareUrl("qq", "social", "android_qq_share", deal.dealId);
        bundle.putString("title", buildShareTitle());
        ShareInfo share = deal.share;
        bundle.putString("summary", share != null && !TextUtils.isEmpty(share.getDesc()) ? deal.share.desc : "");
        bundle.putString("targetUrl", url);
        bundle.putString("imageUrl", deal.imgUrl);
        bundle.putString("appName", getString(R.string.app_name));
        qqShareHelper = ShareApi.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQqShare(bundle));
    }

    /**
     * Runs on the executor started in init. Writing the volatile field makes the id visible to
     * main-thread readers.
     */
    private void loadChannelId() {
        deviceId = DeviceIdHelper.getDeviceId(this);
    }

    /**
     * Like shareToQq, but the image goes in a list, and the summary always ends with the client
     * download note, with the description before it when there is one.
     */
    private void shareToQzone() {
        if (deal == null) return;

        if (!AppInstallChecker.isQQInstalled(this)) {
            return;
        }

        DealAnalytics.trackShareChannel(this, "qqzone");
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        String url = buildShareUrl("qq", "social", "android_qzone_share", deal.dealId);
        bundle.putString("title", buildShareTitle());
        ShareInfo share = deal.share;
        bundle.putString("summary",
                share != null && !TextUtils.isEmpty(share.getDesc())
                        ? deal.share.desc + " (Android客户端下载地址:http://download.example/qzone )"
                        : "(Android客户端下载地址:http://download.example/qzone )");
        bundle.putString("targetUrl", url);
        ArrayList<String> images = new ArrayList<>();
        images.add(deal.imgUrl);
        bundle.putStringArrayList("imageUrl", images);
        qqShareHelper = ShareApi.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(() -> doQzoneShare(bundle));
    }

    /**
     * Forwards the menu's share item to the current page's toolbar action, and only when that page
     * is a DealDetailBaseFragment.
     */
    private void onShareClick(View view) {
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof DealDetailBaseFragment) {
            ((DealDetailBaseFragment) fragment).onToolbarAction(BottomToolbar.ITEM_SHARE);
        }
    }

    /**
     * Opens an SMS compose screen with the link and title, aimed at the default SMS app when the
     * system reports one. If no app can handle it, a toast is shown.
     */
    private void shareBySms() {
        if (deal == null) return;

        DealAnalytics.trackShareChannel(this, "message");
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(uri);
        intent.putExtra("sms_body", buildTextShareContent());
        intent.setAction(Intent.ACTION_SENDTO);
        String defSmsPack = Telephony.Sms.getDefaultSmsPackage(this);
        if (defSmsPack != null)
            intent.setPackage(defSmsPack);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("系统中未能找到信息应用");
        }
    }

    /**
     * Disclosures get a campaign name with the disclosure suffix, and everything else the deal
     * suffix. The UTM string is added after a "?" on referUrl.
     */
    private void onOpenInBrowserClick(View view) {
        String utm = TextUtils.equals(type, "disclosure") && deal instanceof DisclosureItem
                ? "utm_source=app_referral&utm_medium=app_referral&utm_campaign=app_referral_Android_baoliao_" + dealId
                : "utm_source=app_referral&utm_medium=app_referral&utm_campaign=app_referral_Android_Deal_" + dealId;
        DeepLinkRouter.openInBrowser(deal.referUrl + "?" + utm, this);
    }

    /**
     * Posts title, link and download note to Weibo. The helper may return no disposable, so null
     * is checked before tracking it.
     */
    private void shareToWeibo() {
        if (deal == null) return;

        String link = buildShareUrl("weibo", "social", "android_weibo_share", deal.dealId);

        StringBuilder sb = new StringBuilder();
        sb.append(buildShareTitle());
        sb.append(AppPrefs.isChinese() ? "详情请看:" : "Detail:");
        sb.append(link).append(" ");
        sb.append("(来自 @示例折扣  Android客户端下载地址:https://download.example/android )");

        Disposable tmp = WeiboShareHelper.share(this, null, sb.toString(), buildShareTitle(), link, deal.imgUrl);
        if (tmp != null) disposables.add(tmp);
    }

    /**
     * Opens the post composer pre-filled from this deal for logged-in users; otherwise it opens
     * login.
     */
    private void onSunshineClick(View view) {
        if (UserSession.isLoggedIn()) {
            UgcUtils.openDealPost(this, DealEntry.fromDetail(deal));
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Returns silently when WeChat is not installed. The share itself runs on an AppExecutors
     * thread through shareToWechatNow.
     */
    private void shareToWechat(boolean moments) {
        if (deal == null) return;

        if (!AppInstallChecker.isAppInstalled(this, AppInstallChecker.WECHAT_PACKAGE)) {
            return;
        }

        DealAnalytics.trackShareChannel(this, moments ? "wechatfriend" : "wechat");
        AppExecutors.execute(() -> shareToWechatNow(moments));
    }

    /**
     * Debug-only menu item. The analytics label is "Android", or "Android_" plus the WeChat share
     * id when debug support is on and a real id is set.
     */
    private void onCopyLinkClick(View view) {
        if (deal != null) {
            String url = buildShareUrl("copylink", "social", "android_copylink_share", deal.dealId);
            copyText(url);
        }

        String adId;
        if (AppPrefs.isSupportDebug() && !TextUtils.isEmpty(AppPrefs.getWechatShareId()) && !TextUtils.equals(AppPrefs.getWechatShareId(), "null")) {
            adId = "Android_" + AppPrefs.getWechatShareId();
        } else {
            adId = "Android";
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.contentId = deal.dealId;
        GaTracker.instance.trackEventWithDimensions("SharetoSocialMedia", "Copy_Url", adId, event);
    }

    /**
     * Every channel tracks the share, runs it, and then logs a click event named after the
     * channel. Both WeChat cases store a new timestamp tag in the field and in App.wxShareTag, so
     * only this share's success broadcast is counted. PICTURE only logs the click. Example label
     * for logged-in user 7: "yh:7|pf:android|pgn:dealdetail". Exceptions are sent to CrashLogger
     * instead of crashing the menu.
     */
    private void onSharePlatformSelected(ShareMenu.SharePlatform platformName) {
        try {
            String act;
            switch (platformName) {
                case WECHAT:
                    trackShare("deal_share", "wechatfriend");
                    act = "click-dm-dealdetail-share-wechatfriend";
                    App.wxShareTag = wxShareTag = "WX" + System.currentTimeMillis();
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackShare("deal_share", "wechat");
                    act = "click-dm-dealdetail-share-wechatmoments";
                    App.wxShareTag = wxShareTag = "WX" + System.currentTimeMillis();
                    shareToWechat(true);
                    break;
                case WEIBO:
                    trackShare("deal_share", "weibo");
                    act = "click-dm-dealdetail-share-sinaweibo";
                    shareToWeibo();
                    break;
                case QQ:
                    trackShare("deal_share", "qq");
                    act = "click-dm-dealdetail-share-qq";
                    shareToQq();
                    break;
                case QQZ:
                    trackShare("deal_share", "qqzone");
                    act = "click-dm-dealdetail-share-qzone";
                    shareToQzone();
                    break;
                case FACEBOOK:
                    trackShare("deal_share", "facebook");
                    act = "click-dm-dealdetail-share-facebook";
                    shareToFacebook();
                    break;
                case EMAIL:
                    trackShare("deal_share", "email");
                    act = "click-dm-dealdetail-share-email";
                    shareByEmail();
                    break;
                case COPY:
                    trackShare("deal_share", "copylink");
                    act = "click-dm-dealdetail-share-copylink";
                    copyShareLink();
                    break;
                case SMS:
                    trackShare("deal_share", "message");
                    act = "click-dm-dealdetail-share-message";
                    shareBySms();
                    break;
                case MORE:
                    act = "click-dm-dealdetail-share-more";
                    shareDialog.shareText(buildMoreShareText());
                    break;
                case PICTURE:
                    act = "click-dm-dealdetail-share-picture";
                    break;
                default:
                    act = null;
                    break;
            }
            if (!TextUtils.isEmpty(act)) {
                String label = "yh:" + (UserSession.isLoggedIn() ? UserSession.getUserId() : "") + "|pf:android|pgn:dealdetail";
                String id = deal != null ? deal.dealId : "";
                AnalyticsEvent event = new AnalyticsEvent();
                event.site = "dm";
                event.contentType = "deal";
                event.contentId = id;
                GaTracker.instance.trackEventWithDimensions("dm-deal-click", act, label, event);
            }
        } catch (Exception e) {
            CrashLogger.logThrowable(e);
        }
    }

    /**
     * On-demand path from onReportClick: it stores the list and opens the popup right away. A
     * failed response opens nothing.
     */
    private void onRelatedLoaded(BaseBeanV2 bean) throws Throwable {
        if (bean.isSuccess()) {
            appealTypes = (ArrayList<String>) bean.getData();
            showAppealPopup();
        }
    }

    /**
     * Blank state: it also hides both more buttons, so the menu for a missing deal cannot be
     * opened, and shows the blank tips text.
     */
    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        blankView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        moreButtonWhite.setVisibility(View.GONE);
        tipsView.setText(getString(R.string.tips_deal_detail_blank));
        viewPager.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the appeal popup at once if the reasons are already loaded; otherwise it fetches them
     * first and opens from onRelatedLoaded.
     */
    private void onReportClick(View v) {
        if (appealTypes != null && appealTypes.size() > 0) {
            showAppealPopup();
        } else {
            Disposable disposable = DisclosureRepository.getInstance()
                    .getAppealTypes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRelatedLoaded, Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    /**
     * The toast is created once and reused. It is placed at the anchor from the last favorite
     * event, and a click opens the album picker for the given action.
     */
    private void showToast(String action, String message, String actionText) {
        if (collectionToast == null) {
            collectionToast = new CollectionToast(this);
        }

        collectionToast.setTitle(message);
        collectionToast.setSubtitle(actionText);
        collectionToast.setToastClickListener(() -> onToastClick(action));
        collectionToast.showAt(anchorView);
    }

    /**
     * Same follow-up as a completed share: the menu's next step starts and the guide bubble
     * closes.
     */
    @Override
    public void onCommentsEnabled() {
        if (shareDialog != null) {
            shareDialog.startSecondaryShare();
        }
        if (bubbleGuidePopup != null) {
            bubbleGuidePopup.dismiss();
        }
    }

    /**
     * Only positive counts are stored on the deal and posted to the fragments; zero or negative
     * counts are ignored.
     */
    @Override
    public void onShareCountChanged(int count) {
        if (count > 0) {
            if (deal != null) {
                deal.shareUserCount = count;
            }
            RxBus.getInstance().post(new OffsetDialog(activityId, count));
        }
    }

    /**
     * Needs a loaded deal. Share and open-in-browser are always listed. Posting a review is hidden
     * on the DE site and in restricted mode. Copy-link is debug-only, and the appeal item is
     * listed only for disclosures in state "pass".
     */
    protected void showMoreMenu() {
        if (deal == null) return;
        ActionPopup popup = new ActionPopup(this);
        popup.addItem("分享", this::onShareClick);
        popup.addItem("在浏览器打开", this::onOpenInBrowserClick);
        if (!DeviceUtils.isDeSite(this) && !FeatureFlags.restrictedMode) {
            popup.addItem("去晒货", this::onSunshineClick);
        }
        if (AppPrefs.isSupportDebug()) {
            popup.addItem("复制自定义链接", this::onCopyLinkClick);
        }
        if (deal instanceof DisclosureItem && "pass".equals(((DisclosureItem) deal).disclosureState)) {
            popup.addItem("一键申诉", this::onReportClick);
        }
        popup.show(titleBarWhite, SystemBarsKt.hasNavigationBar(this));
    }

    /**
     * Does nothing when already on the comments page, so the requested comment is not scrolled to
     * in that case. With a single-page adapter the pager keeps the index in range and
     * commentsFragment is null, so no scroll happens either.
     */
    public void scrollToComments(String commentId, boolean showKeyboard) {
        if (viewPager != null && viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
            CommentsBaseFragment fragment = commentsFragment;
            if (fragment != null) fragment.scrollToComment(commentId, showKeyboard);
        }
    }

    /**
     * Reloads only for the fixed deal-detail code or the current disclosure code; other tags, such
     * as comment counts, get only the base handling. The error view is shown through runOnUiThread
     * because it changes views.
     */
    @Override
    public void onLoadFailed(Object error, Object tag) {
        super.onLoadFailed(error, tag);
        if ("request_code_deal_detail".equals(tag) || disclosureRequestCode.equals(tag)) {
            runOnUiThread(this::reloadDeal);
        }
    }

    /**
     * Binds the title bars, state views and pager. When there is a status bar, both title bars
     * grow by its height and are padded down by it. Example: a 48 px title bar with a 24 px status
     * bar becomes 72 px with 24 px of top padding. The white bar starts fully transparent, and
     * ScaledDialog events fade it in.
     */
    @Override
    protected void initViews() {
        titleBar = findViewById(R.id.title_bar_deal_detail);
        View titleTrans = findViewById(R.id.title_bar_trans);
        titleBarWhite = findViewById(R.id.title_bar_white);
        titleHintText = findViewById(R.id.title_hint_text);
        Paint paint = titleHintText.getPaint();
        // Filling and stroking the glyphs with a 1.6 px stroke makes the title look bold without a
        // bold font.
        paint.setStyle(Paint.Style.FILL_AND_STROKE);//加粗
        paint.setStrokeWidth(1.6f);
        if (SystemBarsKt.hasStatusBar(this)) {
            int statusBarHeight = getStatusBarHeight();
            int h = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + statusBarHeight;
            titleTrans.getLayoutParams().height = h;
            titleTrans.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarWhite.getLayoutParams().height = h;
            titleBarWhite.setPadding(0, getStatusBarHeight(), 0, 0);

            // The watermark starts hidden; displayWatermark decides whether to run the callback
            // that shows it at status bar height.
            TextView watermarkText = findViewById(R.id.app_watermark);
            watermarkText.setVisibility(View.GONE);
            displayWatermark(() -> showWatermarkBar(watermarkText, statusBarHeight));
        }

        backButton = findViewById(R.id.btn_back);
        moreButton = findViewById(R.id.btn_more);
        moreButtonWhite = findViewById(R.id.btn_more_white);
        titleBarWhite.setAlpha(0.0f);
        backButton.setOnClickListener(this::onBackClick);
        moreButton.setOnClickListener(this::onMoreClick);
        loadingView = findViewById(R.id.loading);
        blankView = findViewById(R.id.load_blank);
        errorView = findViewById(R.id.load_error);
        errorView.setOnClickListener(this::onRetryClick);
        tipsView = findViewById(R.id.tips_blank);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setPageTransformer(true, DealDetailActivity::transformPage);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The title bar is shown only on the detail page (position 0) and hidden on
                // comments.
                setTitleBarVisible(position == 0);
            }
        });
    }

    /**
     * Affects only the main title bar; the white bar's visibility is driven by alpha instead.
     */
    private void setTitleBarVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void scrollToDetail() {
        if (viewPager != null && viewPager.getCurrentItem() != 0)
            viewPager.setCurrentItem(0);
    }

    /**
     * When the status bar turns fully transparent, the window background is reset to white.
     */
    @Override
    public void onStatusBarChanged(float alpha) {
        super.onStatusBarChanged(alpha);
        if (alpha == 0 && getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    public String getDealId() {
        return dealId;
    }

    /**
     * Results go to the comments fragment only while it is the visible page. They then go to
     * Facebook's handler, and QQ request codes 10103 and 10104 with RESULT_OK are passed to the QQ
     * callbacks. Exceptions from those handlers are printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (viewPager != null && viewPager.getCurrentItem() == 1) {
            BaseCommentFragment fragment = commentsFragment;
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        try {
            FacebookShareHelper
                    .getInstance()
                    .onActivityResult(requestCode, resultCode, data);

            if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
                ShareApi.handleResultData(data, shareListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back on the comments page returns to the detail page; back on the detail page leaves the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            scrollToDetail();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order of work: inflate, style the window, register the share receiver, read the intent,
     * check the id, init, then apply any cached deal. If inflating fails, the error is logged and
     * the screen closes.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_deal_details);
        } catch (Exception ex) {
            CrashLogger.logThrowable(ex);
            finish();
            return;
        }

        getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        setLightStatusBar(true);

        registerShareReceiver();

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("type"))
                type = intent.getStringExtra("type");
            Uri uri = intent.getData();
            if (uri != null) {
                // Deep links supply the id as a query parameter; the "dealId" extra read below
                // wins when both are present.
                dealId = uri.getQueryParameter("id");
            }
            store = intent.getStringExtra("store");
            if (intent.hasExtra("datastr"))
                searchData = (DealExtra) intent.getSerializableExtra("datastr");
            if (intent.hasExtra("dealId")) {
                dealId = intent.getStringExtra("dealId");
            }
            if (intent.hasExtra("aggInfo"))
                aggInfo = intent.getStringExtra("aggInfo");

            extras = intent.getExtras();
            rip = intent.getStringExtra("rip");
            ripPosition = intent.getStringExtra("rip_position");
            searchHitGroupNum = intent.getIntExtra("search_hit_group_num", -1);
            ripValue = intent.getStringExtra("rip_value");
            if (intent.hasExtra("res_id")) {
                resId = intent.getStringExtra("res_id");
            }
            if (intent.hasExtra("res_type")) {
                resType = intent.getStringExtra("res_type");
            }
            if (intent.hasExtra("scheme_type")) {
                schemeType = intent.getStringExtra("scheme_type");
            }
            if (intent.hasExtra("scheme_value")) {
                schemeValue = intent.getStringExtra("scheme_value");
            }
            if (intent.hasExtra("fromPage")) {
                fromPage = intent.getStringExtra("fromPage");
            }
            if (intent.hasExtra("fromObj")) {
                fromObj = intent.getStringExtra("fromObj");
            }
            if (intent.hasExtra("ad_type")) {
                adType = intent.getStringExtra("ad_type");
            }
            if (intent.hasExtra("is_advertiser")) {
                isAdvertiser = intent.getBooleanExtra("is_advertiser", false);
            }
            if (intent.hasExtra("category_value")) {
                categoryValue = intent.getStringExtra("category_value");
            }
            if (intent.hasExtra("click_page")) {
                clickPage = intent.getStringExtra("click_page");
            }

            if (intent.hasExtra("abtest")) {
                abTest = (AbTestInfo) intent.getSerializableExtra("abtest");
            }

            if (intent.hasExtra("key.activity.title")) {
                String t = intent.getStringExtra("key.activity.title");
                TextView tv = findViewById(R.id.title_hint_text);
                if (tv != null) {
                    tv.setText(t);
                }
            }

            relatedSkus = intent.getStringArrayListExtra("key_related_sku");
        }
        // A null or non-numeric id throws NumberFormatException here and closes the screen before
        // init. That is why the later Integer.parseInt calls are safe.
        try {
            Integer.parseInt(dealId);
        } catch (NumberFormatException ex) {
            finish();
            return;
        }
        init();

        // The cache is read once and cleared at once, so no later detail screen picks up this
        // deal. It is bound after init has started the network load, so the cached deal shows
        // first and the network result rebinds it with fromCache false.
        Object dealCache = SharedDataStore.getInstance().get("deal_detail");
        SharedDataStore.getInstance().put("deal_detail", null);
        if (dealCache instanceof StoreDeal) {
            bindDeal((StoreDeal) dealCache, true);
        }
    }

    /**
     * Clears subscriptions first, so no result lands after teardown. Then it releases the comment
     * repository, unregisters the receiver and lets the detail fragment refresh its header add-on.
     */
    @Override
    protected void onDestroy() {
        disposables.clear();
        if (commentApi != null) {
            commentApi.release();
        }
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
            shareReceiver = null;
        }
        if (detailFragment != null) {
            detailFragment.refreshHeaderAddon();
        }
        super.onDestroy();
    }

    /**
     * Only delegates; the new intent's extras are not read, so the screen keeps its current deal.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Before leaving, logs a screen view with category levels built from "top|sub" strings.
     * Example: ["Shoes|Sneakers","Bags"] gives "deal-Shoes:Bags" and "deal-Sneakers". Names
     * already contained in the string are skipped and the last colon is removed. With no deal or
     * no categories, both stay "deal-". Nothing is logged unless LoginChecker.shouldTrack() allows
     * it.
     */
    @Override
    protected void onPause() {
        StringBuilder lev1 = new StringBuilder("deal-");
        StringBuilder lev2 = new StringBuilder("deal-");
        String editorId;
        String channelId;
        if (deal != null) {
            if (deal.category != null && deal.category.size() > 0) {
                for (String cate : deal.category) {
                    if (cate.contains("|")) {
                        String[] arr = cate.split("\\|");

                        if (!lev1.toString().contains(arr[0])) {
                            lev1.append(arr[0]).append(":");
                        }

                        if (!lev2.toString().contains(arr[1])) {
                            lev2.append(arr[1]).append(":");
                        }
                    } else {
                        if (!lev1.toString().contains(cate)) {
                            lev1.append(cate).append(":");
                        }
                    }
                }

                if (lev1.lastIndexOf(":") != -1) {
                    lev1.deleteCharAt(lev1.lastIndexOf(":"));
                }

                if (lev2.length() > 0 && lev2.lastIndexOf(":") != -1) {
                    lev2.deleteCharAt(lev2.lastIndexOf(":"));
                }
            }
            editorId = deal.getEditorId();
            channelId = deal.getChannelId();
        } else {
            editorId = "";
            channelId = "";
        }
        if (LoginChecker.shouldTrack()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.contentType = "deal";
            event.contentId = dealId;
            event.category = lev1.toString();
            event.subCategory = lev2.toString();
            event.storeName = store;
            event.editorId = editorId;
            event.channelId = channelId;
            GaTracker.instance.trackScreenWithDimensions("dm-deal-dealdetail", event);
        }
        super.onPause();
    }

    /**
     * Callback results for the disclosure detail and recommendation requests, matched by their
     * current tokens. A disclosure is bound like a simple deal: no collection page and no
     * recommendation or post loads. Any missing part shows the retry view. Recommendations are
     * forwarded to the fragments; other tokens are ignored.
     */
    @Override
    public void onResult(Object response, Object token) {
        if (disclosureRequestCode.equals(token)) {
            if (response instanceof DisclosureDetailResponse) {
                DisclosureDetailResponse disclosureDetailBean = (DisclosureDetailResponse) response;
                if (disclosureDetailBean.getResponseData() != null) {
                    Deal disclosure = disclosureDetailBean.getResponseData().getDisclosure();
                    deal = disclosure;
                    fromCache = false;
                    if (disclosure != null) {
                        if (FeatureFlags.restrictedMode) {
                            disclosure.commentDisabled = "true";
                        }
                        showContent();
                        if (detailFragment == null) {
                            detailFragment = DealDetailFragment.newInstance(deal.dealId, type, searchData, aggInfo, activityId, extras);
                        } else {
                            refreshFragments();
                        }
                        detailFragment.setRelatedSkus(relatedSkus);

                        setupComments();
                        setPagerFragment(detailFragment);

                        if (deal instanceof StoreDeal) {
                            LocalRecordManager.getInstance(this).enqueueDeal((StoreDeal) deal);
                        }
                    } else {
                        showErrorView();
                    }
                } else {
                    showErrorView();
                }
            } else {
                showErrorView();
            }
        } else if (recommendRequestCode.equals(token) && response instanceof CarefullyChosenAdBean) {
            CarefullyChosenAdBean ccab = (CarefullyChosenAdBean) response;
            RxBus.getInstance().post(new ProductDialog(activityId, ccab.getResponseData()));
        }
    }

    /**
     * Posts the comments-disabled event only when commentDisabled is exactly "false", so a null
     * value or restricted mode's "true" posts nothing.
     */
    @Override
    public void onCommentsDisabled() {
        if (deal != null && TextUtils.equals("false", deal.commentDisabled)) {
            RxBus.getInstance().post(new TextDialog(activityId));
        }
    }

    /**
     * Reacts to a WeChat share success only when its tag matches the global tag, meaning the last
     * WeChat share started here. It then runs the same follow-up as other shares and logs Friends
     * or Moments. The label is "Android", or "Android_" plus the WeChat share id when one is set.
     */
    class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if ("com.tencent.wxop.share.success".equals(intent.getAction())
                    && TextUtils.equals(wxShareTag, App.wxShareTag)) {
                if (shareDialog != null) {
                    shareDialog.startSecondaryShare();
                }

                if (bubbleGuidePopup != null) {
                    bubbleGuidePopup.dismiss();
                }
                String adId = AppPrefs.getWechatShareId();
                if (isWechatMoments) {
                    if (TextUtils.isEmpty(adId) || "null".equals(adId)) {
                        GaTracker.instance.trackEventWithLabel("SharetoSocialMedia", "Share_WechatMoments", "Android");
                    } else {
                        GaTracker.instance.trackEventWithLabel("SharetoSocialMedia", "Share_WechatMoments", "Android_" + adId);
                    }
                } else {
                    if (TextUtils.isEmpty(adId) || "null".equals(adId)) {
                        GaTracker.instance.trackEventWithLabel("SharetoSocialMedia", "Share_WechatFriends", "Android");
                    } else {
                        GaTracker.instance.trackEventWithLabel("SharetoSocialMedia", "Share_WechatFriends", "Android_" + adId);
                    }
                }
            }
        }
    }

    /**
     * Two-page adapter: detail at 0 and comments at 1, or detail only when there is no comments
     * fragment. Only the current page is resumed.
     */
    public static class CustomPagerAdapter extends FragmentStatePagerAdapter {
        private DealDetailBaseFragment detailFragment;
        private DealCommentsFragment commentsFragment;

        @SuppressLint("WrongConstant")
        public CustomPagerAdapter(@NonNull FragmentManager fm, DealDetailBaseFragment detailFragment, DealCommentsFragment commentsFragment) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.detailFragment = detailFragment;
            this.commentsFragment = commentsFragment;
        }

        /**
         * Swaps the page fragments; the caller must call notifyDataSetChanged for the pager to
         * notice.
         */
        public void setFragments(DealDetailBaseFragment detailFragment, DealCommentsFragment commentsFragment) {
            this.detailFragment = detailFragment;
            this.commentsFragment = commentsFragment;
        }

        @Override
        public int getCount() {
            // A null comments fragment hides the second page entirely.
            return commentsFragment == null ? 1 : 2;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 returns the detail fragment.
            return position == 1 ? commentsFragment : detailFragment;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // a replaced detail fragment has to be dropped from the pager
            if (object != detailFragment && object instanceof DealDetailBaseFragment) {
                return POSITION_NONE;
            }
            // Everything else, including the comments fragment, keeps its current position.
            return super.getItemPosition(object);
        }

        @Override
        @Nullable
        public Parcelable saveState() {
            // Returning null keeps FragmentStatePagerAdapter's saved fragment states out of the
            // instance state, so no page state is restored after recreation.
            return null;
        }
    }
}
