/*
 * Shows one local deal on a scrolling detail screen and handles its favourite, coupon, map, venue
 * and share actions. The screen stacks a header, WeChat info, a vote, a quick-share bar, comments
 * and related posts. Loading runs through onDelayedAction: request 0 fetches the deal, whose reply
 * reaches onRequestSuccess with a null tag, is stored in deal and posts handler message 1, where
 * onHandleMessage binds the views. Other replies are told apart by string tags and turned into
 * handler message codes, so view updates all happen inside onHandleMessage. The flags dataLoaded2,
 * loadMoonShows and moonShowsLoaded gate repeat loads, and a pull to refresh resets them. Every
 * share path builds its link with buildShareUrl and its title from titlePrefix and titleSuffix,
 * which are set just before a channel is chosen.
 */
package com.draleren.expressnews.local.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import callback.RequestCallback;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.SharedDataStore;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.LocalBizUtils;
import app.local.venue.WxShowView;

import datetime.DateFormatUtils;

import db.PribeNexView;

import device.DeviceInfo;

import app.dialog.AlertDialogHelper;

import com.draleren.expressnews.utils.AppExecutors;

import extra.DealExtra;

import facebookresult.ShareResult;

import fbshare.FacebookShareHelper;

import image.ImageUrlUtils;

import appcheck.AppInstallChecker;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import callback.ResponseCallback;

import app.lorbemex.DealDetailResponse;
import app.lorbemex.LocalRequestApi;

import lorbemex.CouponPopup;
import lorbemex.DealHeaderAdapter;

import app.norvalix.PribeNexPageResponse;
import app.norvalix.PostApi;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import popup.ListPopupMenu;

import qqshare.ShareApi;
import qqshare.ShareCallback;
import analytics.EventLogger;

import app.user.api.LocalRecordManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.search.SearchNavigator;

import share.ShareTextUtils;
import share.WeiboShareHelper;

import share.ShareBean;

import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

import urls.UriUtils;

import wechat.WechatShareHelper;

/**
 * Implements the share-count, network-reply, quick-share, toolbar and create-post callbacks
 * itself, so this instance is passed as the listener to most of the helpers it builds, including
 * the request APIs, the dialogs, the share bar and the bottom toolbar.
 */
public class LocalDetailFragment extends DetailCommentFragment<ProductDetail> implements CommentActionHost.ShareCountListener, ResponseCallback, CommentActionHost.CommentActionListener, BottomToolbar.ItemClickListener, PribeNexView.OnClickCreatePribeNexListener {
    /**
     * The loaded deal. It is null until the detail request succeeds, unless a "deal" argument was
     * passed in. Most actions return early or show a toast when it is null, but the share methods
     * read it without a check.
     */
    private ProductDetail deal;
    private DealExtra dealExtra;

    /**
     * True once a detail reply has been stored. Request 0 is skipped while it is true, and request
     * 4 runs only when it is true. A pull to refresh, or a coupon count of 0, clears it so that
     * the next request 0 fetches the deal again.
     */
    private boolean dataLoaded2 = false;

    private String rip;
    private String ripPosition;
    private String ripValue;
    private String fromPage;
    private String fromObj;

    private String adType;
    private String categoryValue;
    private AlertDialogHelper shareDialog;
    private SmartRefreshLayout refreshLayout;
    private DealHeaderAdapter dealHeader;
    private ArrayList<CyroTor> venueList;
    private WxShowView wechatView;
    private CouponPopup couponPopup;

    /**
     * The coupon count from the last loadCouponStatus reply, and -1 before any reply. Message 18
     * reloads the deal only when this is 0.
     */
    private int couponStatus = -1;

    /**
     * Set to "WX" plus the current epoch milliseconds each time a WeChat share starts from the
     * full menu, for example "WX1700000000000".
     */
    private String wechatShareId = "";

    private boolean fromPush = false;
    /**
     * Set true when a refresh starts and false in finishLoading once the views are bound or reset.
     */
    protected boolean needReload = true;
    private PribeNexView pribeNexView = null;
    /**
     * loadMoonShows allows the related-posts load from message 1. moonShowsLoaded stops message 1
     * from asking twice. A post-list reply sets both to false, and a refresh sets loadMoonShows
     * back to true.
     */
    private boolean loadMoonShows = true;
    private boolean moonShowsLoaded = false;
    /**
     * Text placed before the deal title in every share: the venue name (or its English name) plus
     * two spaces. titleSuffix holds titleEx plus two spaces. Neither is cleared when a share ends,
     * so a value stays until it is overwritten.
     */
    String titlePrefix = "";
    String titleSuffix = "";
    private ShareApi qqShare;
    private VoteLayoutView voteView;
    /**
     * Empty until onCreatePribeNexClick sets it to "create_ms" plus the epoch milliseconds. The
     * broadcast receiver compares it with App.N before it reloads the posts.
     */
    private String createPribeNexId = "";
    private SingleViewSubAdapter headerAdapter;
    private SingleViewSubAdapter wechatAdapter;
    private SingleViewSubAdapter shareBarAdapter;
    private SingleViewSubAdapter voteAdapter;
    private SingleViewSubAdapter pribeNexAdapter;
    private Context context;
    private String dealId;
    private CommentActionHost shareBar;
    private View btnBack;
    private View btnMore, btnMoreWhite;
    private View titleBarDealDetail, titleBarWhite;

    /**
     * Holds the LiveData-based calls for the coupon count and the venue list. Both are observed
     * with this fragment as the lifecycle owner.
     */
    private final LocalDataManagerKt dataManager = new LocalDataManagerKt();
    private ShareMenu shareMenu;
    private BubbleGuidePopup bubbleGuidePopup;
    private ShareBean shareBean;

    /** A QQ or Qzone share that went through counts like any other finished share. */
    private final ShareCallback uiListener = new ShareCallback() {
        @Override
        public void onSuccess(Object response) {
            if (shareMenu != null) {
                shareMenu.startSecondaryShare();
            }
            if (bubbleGuidePopup != null) {
                bubbleGuidePopup.dismiss();
            }
        }
    };

    /**
     * Handles a platform picked in the full share menu. It fills titlePrefix and titleSuffix from
     * the deal, logs a "deal_share" event with the platform's scene name, and then calls the
     * matching share method.
     */
    private final ShareMenu.OnShareItemListener onItemListenerHolder = new ShareMenu.OnShareItemListener() {
        @Override
        public void onItemSelected(ShareMenu.SharePlatform type) {
            // A tap before the deal has loaded only shows a toast and closes the menu, because
            // every share method below reads fields of deal.
            if (deal == null) {
                ToastUtils.show("数据未初始化...");
                shareMenu.dismiss();
                return;
            }
            // The Chinese venue name wins over the English one. When the deal has no venue, or
            // both names are empty, titlePrefix keeps whatever it held before.
            if (deal.local != null && deal.local.venue != null) {
                if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                    titlePrefix = deal.local.venue.getName() + "  ";
                } else if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                    titlePrefix = deal.local.venue.getNameEn() + "  ";
                }
            }
            if (!TextUtils.isEmpty(deal.titleEx)) {
                titleSuffix = deal.titleEx + "  ";
            }
            switch (type) {
                case WEIBO:
                    trackDealAction("deal_share", "weibo");
                    shareToWeibo();
                    break;
                case WECHAT:
                    trackDealAction("deal_share", "wechatfriend");
                    // Both WeChat cases make a fresh id from the clock and write it to App.M
                    // before the share starts. The only difference is the timeline flag passed to
                    // shareToWechat.
                    wechatShareId = "WX" + System.currentTimeMillis();
                    App.M = wechatShareId;
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackDealAction("deal_share", "wechat");
                    wechatShareId = "WX" + System.currentTimeMillis();
                    App.M = wechatShareId;
                    shareToWechat(true);
                    break;
                case QQZ:
                    trackDealAction("deal_share", "qqzone");
                    shareToQZone();
                    break;
                case FACEBOOK:
                    trackDealAction("deal_share", "facebook");
                    shareToFacebook();
                    break;
                case QQ:
                    trackDealAction("deal_share", "qq");
                    shareToQQ();
                    break;
                case SMS:
                    trackDealAction("deal_share", "message");
                    shareBySms();
                    break;
                case COPY:
                    trackDealAction("deal_share", "copylink");
                    copyLink();
                    break;
                case EMAIL:
                    trackDealAction("deal_share", "email");
                    shareByEmail();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs the arguments the base fragment and readArguments expect. The id goes under
     * "extra_res_id", both type keys are set to "local", the complaint type is 306, and any caller
     * bundle is nested under "extra_bundle" rather than merged in.
     */
    public static LocalDetailFragment newInstance(String id, int eventId, boolean fromPush, Bundle arguments) {
        Bundle args = new Bundle();
        LocalDetailFragment fragment = new LocalDetailFragment();
        args.putString("extra_res_id", id);
        args.putString("extra_res_type", "local");
        args.putString("extra_type", "local");
        args.putInt("extra_complaint_res_type", 306);
        args.putInt("extra_event_id", eventId);
        args.putBoolean("from_push", fromPush);
        if (arguments != null) {
            args.putBundle("extra_bundle", arguments);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Ends a load cycle. It clears needReload, stops the pull-to-refresh spinner and hides the
     * loading bar, so a later refresh starts from a settled screen.
     */
    private void finishLoading() {
        needReload = false;
        refreshLayout.finishRefresh();
        loadingBar.hide();
    }

    /**
     * Toolbar item 1 shows the count when it is positive, and otherwise a localised word. For
     * example, 5 gives "5", and 0 gives "分享 " or "Share ", each with a trailing space.
     */
    public void setShareLabel(int shareUserCount) {
        String text = shareUserCount > 0 ? String.valueOf(shareUserCount) : (AppPrefs.isChineseLanguage(context) ? "分享 " : "Share ");
        bottomToolbar.setItemTitle(1, text);
    }

    /**
     * Does nothing for deals without a coupon. Otherwise it logs the coupon event, asks for the
     * coupon count (the reply comes back later as message 18), and shows the popup anchored to the
     * bottom toolbar.
     */
    private void useCoupon() {
        if (deal.local == null || deal.local.coupon == null) {
            return;
        }
        DealAnalytics.trackCoupon(context, deal.dealId, "lorbemex", deal.fullTitle);
        loadCouponStatus();
        if (couponPopup == null) {
            // The popup is built once and reused. This fragment is passed in twice, as its
            // listeners, so the close button reaches onClick through R.id.coupon_close.
            couponPopup = new CouponPopup(context, this, this);
        }
        couponPopup.showCoupon(bottomToolbar, deal.local.coupon.getTitle(), deal.local.coupon);
    }

    /**
     * The tag "api_buy_record" comes back in onRequestSuccess, which posts message 12 (the "added"
     * toast) when the result code is 0.
     */
    private void addBuyRecord() {
        LocalRequestApi api = new LocalRequestApi(context);
        api.addDealBuyRecord(dealId, "local", this, "api_buy_record");
    }

    /**
     * A successful add comes back tagged "api_add_fav" and becomes message 10, which runs
     * setFavorite(true) and raises the count.
     */
    private void addFavorite() {
        LocalRequestApi api = new LocalRequestApi(context);
        api.addDealFavorite(dealId, "local", this, "api_add_fav");
    }

    /**
     * A successful removal comes back tagged "api_del_fav" and becomes message 11, which runs
     * setFavorite(false) and lowers the count.
     */
    private void removeFavorite() {
        LocalRequestApi api = new LocalRequestApi(context);
        api.removeDealFavorite(dealId, "local", this, "api_del_fav");
    }

    private void loadCouponStatus() {
        // Needs deal.local.coupon to be set, which useCoupon checks first. A null count is stored
        // as 0, so a missing value also triggers the reload in message 18.
        dataManager.getCouponCount(deal.local.coupon.getId()).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Integer>() {
                @Override
                public void onSuccess(@Nullable Integer data) {
                    couponStatus = data != null ? data : 0;
                    handler.sendEmptyMessage(18);
                }
            }));
    }

    private void onLike() {
    }

    /**
     * Asks for page 1 of up to 20 posts matching the deal's tags. The reply comes back under the
     * tag "pribenex_list_from_tags", both on success and on failure.
     */
    private void loadPribeNexList() {
        PostApi postApi = new PostApi(context);
        if (deal == null || deal.local == null || deal.local.tags == null) {
            return;
        }
        postApi.getPostsByTags(deal.local.tags, 1, 20, this, "pribenex_list_from_tags");
    }

    private void onUnlike() {
    }

    /**
     * Logs a deal event with the page name "deal_detail" and an empty extra field. For example, a
     * favourite logs action "deal_fav" with an empty scene.
     */
    private void trackDealAction(String actionType, String scene) {
        new EventLogger(context).logDealEvent(actionType, dealId, "deal_detail", scene, "", this, null);
    }

    /**
     * Only the exact string "true" hides the comment item (16). Any other value, including null,
     * shows it. The values 8 and 0 are View.GONE and View.VISIBLE.
     */
    private void setCommentVisible(String commentDisabled) {
        if ("true".equals(commentDisabled)) {
            bottomToolbar.setItemVisibility(16, 8);
        } else {
            bottomToolbar.setItemVisibility(16, 0);
        }
    }

    /**
     * Shows the header, share bar and posts sections, then ends the load cycle. Message 1 calls
     * this right after refreshDealViews.
     */
    private void resetAdapters() {
        headerAdapter.updateVisibility(true, true);
        shareBarAdapter.updateVisibility(true, true);
        pribeNexAdapter.updateVisibility(true, true);
        finishLoading();
    }

    /**
     * Does nothing while deal is null, which is why loadAndRefresh can call it at layout time.
     * Otherwise it pushes counts, header data, venues, WeChat info, comment visibility, coupon
     * item, vote and favourite state into the views.
     */
    private void refreshDealViews() {
        if (deal != null) {
            updateActionCounts();
            dealHeader.setData(deal);
            dealHeader.setVenues(venueList);
            if (wechatView != null) {
                wechatView.bindWxInfos(deal.wechatInfos);
                wechatAdapter.updateVisibility(true, true);
            }
            setCommentVisible(deal.commentDisabled);
            // The coupon item (65536) is not among the items made visible in initLayout. It
            // appears only here, and only for a deal that has a coupon.
            if (deal.local != null && deal.local.coupon != null) {
                bottomToolbar.setItemVisibility(65536, View.VISIBLE);
            } else {
                bottomToolbar.setItemVisibility(65536, View.GONE);
            }
            bottomToolbar.setItemTitle(65536, AppPrefs.isChineseLanguage(context) ? "使用折扣券" : "Use Coupon");
            updateCouponLabel();
            if (deal.vote != null) {
                voteView.setVoteUrl(deal.vote.getUrl());
            }
            voteAdapter.updateVisibility(deal.vote != null, true);
            // Marks the favourite item (1 << 12, which is 4096) only when isFav is exactly "true".
            // isFavorite compares without regard to case.
            bottomToolbar.setItemSelected(1 << 12, TextUtils.equals(deal.isFav, "true"));
        }
    }

    /**
     * Builds the popup's entries. "See Map" and "More Venues" are added only when the venue has a
     * non-empty address, so for other deals the list is empty.
     */
    private void showMoreMenu() {
        ArrayList<String> moreOptions = new ArrayList<>();
        if (deal != null && deal.local != null && deal.local.venue != null && !TextUtils.isEmpty(deal.local.venue.getAddress())) {
            moreOptions.add(AppPrefs.isChineseLanguage(context) ? "查看地理位置" : "See Map");
            moreOptions.add(AppPrefs.isChineseLanguage(context) ? "更多商家信息" : "More Venues");
        }
        ListPopupMenu menuListPopup = new ListPopupMenu(context, new ListPopupMenu.OnMenuItemListener() {
            @Override
            public void onItemMeasured(int position, Object value, int popupHeight) {

            }

            @Override
            public void onItemClick(int position, Object value) {
                // Entries are matched by their shown text in either language, not by position, so
                // both the Chinese and the English label of an entry lead to the same action.
                if ("搜索".equals(value) || "Search".equals(value)) {
                    SearchNavigator.openSearchIndex(context, 0);
                } else if ("取消赞".equals(value) || "UnLike".equals(value)) {
                    onUnlike();
                } else if ("赞".equals(value) || "Like".equals(value)) {
                    onLike();
                } else if ("添加成我购买过的折扣".equals(value) || "Add the discount that I bought".equals(value)) {
                    if (UserSession.isLoggedIn()) {
                        addBuyRecord();
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                } else if ("查看地理位置".equals(value) || "See Map".equals(value)) {
                    // The venue list is too large to pass as an extra, so it goes into
                    // SharedDataStore under "key_venue_list", and the intent carries only that key
                    // name for the map screen to look up.
                    Intent intent = new Intent(context, LocalMapActivity.class);
                    SharedDataStore.getInstance().put("key_venue_list", venueList);
                    intent.putExtra("key_venue_list", "key_venue_list");
                    startActivity(intent);
                } else if ("更多商家信息".equals(value) || "More Venues".equals(value)) {
                    openBusinessDetail();
                }
            }

            @Override
            public void onItemSelected(int position) {

            }
        }, moreOptions);
        menuListPopup.show(recyclerView);
    }

    /**
     * Adds a second line with the usage count when it is positive. For example, a count of 12
     * gives "12人已使用" in Chinese and "12 Used" otherwise. Without a positive count, only the title
     * is set.
     */
    private void updateCouponLabel() {
        if (deal.local != null && deal.local.coupon != null && deal.local.coupon.getCouponUserCount() > 0) {
            bottomToolbar.setItemTitle(65536, !AppPrefs.isChineseLanguage(context) ? "Use Coupon" : "使用折扣券", deal.local.coupon.getCouponUserCount() + (AppPrefs.isChineseLanguage(context) ? "人已使用" : " Used"));
        } else {
            bottomToolbar.setItemTitle(65536, !AppPrefs.isChineseLanguage(context) ? "Use Coupon" : "使用折扣券");
        }
    }

    private void setTitleAlpha(float a) {
        if (titleBarWhite != null) {
            titleBarWhite.setAlpha(a);
        }
    }

    /**
     * Wraps one view as its own sub-adapter with a linear layout, appends it to the list given,
     * and shows it at once when isVisible is set. The order of calls therefore sets the order of
     * the sections on screen.
     */
    private SingleViewSubAdapter addSubAdapter(Context context, LinkedList<DelegateAdapter.Adapter> adapters, View view, int layoutType, boolean isVisible) {
        // a layout type of 0 falls back to type 1
        int viewType = layoutType == 0 ? 1 : layoutType;
        SingleViewSubAdapter subAdapter = new SingleViewSubAdapter(context, new LinearLayoutHelper(), viewType);
        subAdapter.setContentView(view);
        adapters.add(subAdapter);
        if (isVisible) {
            subAdapter.show();
        }
        return subAdapter;
    }

    /**
     * Binds the related-posts section. When the deal has a venue, it shows the reply's posts and
     * total, with deal.local.composeTags as keywords. When there is no venue, it empties the
     * section. A null reply, as passed from onRequestError, gives an empty list and a count of 0.
     */
    private void onMoonShowsLoaded(PribeNexPageResponse response) {
        if (deal.local.venue != null) {
            ArrayList<PribeNex> list = new ArrayList<>();
            int listCount = 0;
            if (response != null && response.getResponseData() != null) {
                list = response.getResponseData().getPosts();
                listCount = response.getResponseData().getTotal();
            }
            ArrayList<String> keyWords = new ArrayList<>();
            if (deal != null && deal.local != null && deal.local.composeTags != null) {
                keyWords = deal.local.composeTags;
            }
            boolean isEn = AppPrefs.isChineseLanguage(context);
            pribeNexView.setHeader(1, "", isEn, listCount);
            if (list.size() > 0) {
                // A non-empty list gets one extra PribeNex with id "-2" appended at its end. An
                // empty list gets no such item.
                PribeNex pribeNexCreate = new PribeNex();
                pribeNexCreate.setId("-2");
                list.add(list.size(), pribeNexCreate);
            }
            pribeNexView.setData(list, keyWords, 0, true);
        } else {
            pribeNexView.setData(null, null, 0, false);
        }
    }

    private void cancelFavorite() {
        if (deal == null) {
            return;
        }
        bottomToolbar.setItemSelected(1 << 12, false);
        removeFavorite();
    }

    /**
     * Moves the count by one and stores the new state. For example, favNums "7" with success gives
     * "8" and isFav "true". A null or non-numeric favNums counts as 0, so null with success gives
     * "1", and "0" without success gives "-1", which shows the word label.
     */
    private void setFavorite(boolean success) {
        if (deal != null) {
            deal.favNums = String.valueOf(parseIntOrZero2(deal.favNums) + (success ? 1 : -1));
            deal.isFav = String.valueOf(success);
            bottomToolbar.setItemSelected(1 << 12, success);
            String favText = AppPrefs.isChineseLanguage(context) ? "收藏" : "Favorite ";
            if (!TextUtils.isEmpty(deal.favNums) && Integer.parseInt(deal.favNums) > 0) {
                favText = deal.favNums;
            }
            bottomToolbar.setItemTitle(4096, favText);
            if (success) {
                DealAnalytics.trackFavorite(context, deal.dealId, "lorbemex", deal.fullTitle);
            }
        }
        bottomToolbar.setItemSelected(1 << 12, success);
    }

    /**
     * Sends a logged-out user to the login screen instead of sending a request. The selected state
     * set right after the request still reflects the old isFav, because the change arrives later
     * as message 10.
     */
    private void favoriteOrLogin() {
        if (deal == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            startActivity(new Intent(context, LoginActivity.class));
            return;
        }
        addFavorite();
        bottomToolbar.setItemSelected(1 << 12, isFavorite());
    }

    @Override
    protected void shareByEmail() {
        DealAnalytics.trackShare(context, "email");
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_EMAIL, "");
        email.putExtra(Intent.EXTRA_SUBJECT, titlePrefix + titleSuffix + deal.title);
        String shareUrl = buildShareUrl(deal.referUrl, "email", "email", "android_email_share", deal.dealId);
        email.putExtra(Intent.EXTRA_TEXT, (AppPrefs.isChineseLanguage(context) ? "详情请看:" : "Detail:") + shareUrl + " \n\n\n" + ShareTextUtils.getEmailFooter(context));
        startActivity(Intent.createChooser(email, (AppPrefs.isChineseLanguage(context) ? "折扣分享" : "Deal")));
    }

    @Override
    protected void shareToFacebook() {
        if (!AppInstallChecker.isFacebookInstalled(context)) {
            return;
        }
        String url = buildShareUrl(deal.referUrl, "facebook", "social", "android_facebook_share", deal.dealId);
        DealAnalytics.trackShare(context, "facebook");
        ShareContent shareContent = FacebookShareHelper.buildShareContent(titlePrefix + titleSuffix + deal.title, deal.imgUrl, url);
        FacebookShareHelper.getInstance().share(getActivity(), shareContent, new FacebookCallback<ShareResult>() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(ShareResult result) {
                if (shareMenu != null) {
                    shareMenu.startSecondaryShare();
                }
                if (bubbleGuidePopup != null) {
                    bubbleGuidePopup.dismiss();
                }
            }
        });
    }

    /**
     * Starts from Chinese default labels and replaces each one with the number when it is
     * positive. For example, nComment "3" shows "3", and a share count of 5 sets the bar text to
     * "5 人分享". With a null deal, all of the defaults stay.
     */
    protected void updateActionCounts() {
        String commentCount = "评论";
        String shareCount = "分享";
        String favoriteCount = "收藏";
        String shareBarText = "快速分享";

        if (deal != null) {
            if (deal.local != null && deal.local.venue != null) {
                btnMore.setVisibility(View.VISIBLE);
                btnMoreWhite.setVisibility(View.VISIBLE);
            } else {
                btnMore.setVisibility(View.GONE);
                btnMoreWhite.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(deal.nComment) && Integer.parseInt(deal.nComment) > 0) {
                commentCount = deal.nComment;
            }
            if (deal.shareUserCount > 0) {
                shareCount = String.valueOf(deal.shareUserCount);
                shareBarText = deal.shareUserCount + " 人分享";
            }
            if (!TextUtils.isEmpty(deal.favNums) && Integer.parseInt(deal.favNums) > 0) {
                favoriteCount = deal.favNums;
            }
        }

        shareBar.setShareText(shareBarText);
        bottomToolbar.setItemTitle(4096, favoriteCount);
        bottomToolbar.setItemTitle(1, shareCount);
        bottomToolbar.setItemTitle(16, commentCount);
    }

    @Override
    protected void shareToQQ() {
        if (!AppInstallChecker.isQqInstalled(context)) {
            return;
        }
        DealAnalytics.trackShare(context, "qq");
        // Jsoup parses the description as an HTML page, and body().text() joins its visible text,
        // so tags such as <p> do not reach the share.
        Document doc = Jsoup.parse(deal.desc);
        String shareText = doc.body().text();
        String url = buildShareUrl(deal.referUrl, "qq", "social", "android_qq_share", deal.dealId);
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", titlePrefix + titleSuffix + deal.title);
        params.putString("summary", shareText);
        params.putString("targetUrl", url);
        params.putString("imageUrl", deal.imgUrl);
        params.putString("appName", getString(R.string.app_name));

        qqShare = ShareApi.createInstance("YOUR_QQ_APP_ID", context);
        // A fresh ShareApi is made for each share. The call itself is posted to the handler, so it
        // runs after this method returns, and it reports to uiListener.
        handler.post(() -> doQqShare(params));
    }

    @Override
    protected void shareToQZone() {
        if (!AppInstallChecker.isQqInstalled(context)) {
            return;
        }
        DealAnalytics.trackShare(context, "qqzone");
        Document doc = Jsoup.parse(deal.desc);
        String shareText = doc.body().text();
        String url = buildShareUrl(deal.referUrl, "qq", "social", "android_qzone_share", deal.dealId);

        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", titlePrefix + titleSuffix + deal.title);
        params.putString("summary", shareText + " (Android客户端下载地址:http://t.cn/RUrqGqU )");
        params.putString("targetUrl", url);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(deal.imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        qqShare = ShareApi.createInstance("YOUR_QQ_APP_ID", context);
        handler.post(() -> doQzoneShare(params));
    }

    @Override
    protected void shareBySms() {
        DealAnalytics.trackShare(context, "message");
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        String shareUrl = buildShareUrl(deal.referUrl, "message", "social", "android_text_share", deal.dealId);
        intent.putExtra("sms_body", shareUrl + "\n" + titlePrefix + titleSuffix + deal.title);
        intent.setAction(Intent.ACTION_SENDTO);
        // Pins the default SMS app when there is one. If no app can handle the intent, the
        // exception from startActivity is caught and printed.
        String defaultSmsAppPacage = Telephony.Sms.getDefaultSmsPackage(context);
        if (defaultSmsAppPacage != null) {
            intent.setPackage(defaultSmsAppPacage);
        }
        try {
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onShareCountChanged(int shareUserCount) {
        handler.post(() -> updateShareCount(shareUserCount));
    }

    private void doQqShare(Bundle params) {
        qqShare.shareToQq(getActivity(), params, uiListener);
    }

    private void doQzoneShare(Bundle params) {
        qqShare.shareToQzone(getActivity(), params, uiListener);
    }

    /**
     * Ignores counts of 0 or below. A positive count updates the toolbar label, the share bar text
     * ("7 人分享" or "7 users shared") and deal.shareUserCount.
     */
    private void updateShareCount(int shareUserCount) {
        if (shareUserCount > 0) {
            setShareLabel(shareUserCount);
            shareBar.setShareText(shareUserCount + (AppPrefs.isChineseLanguage(context) ? " 人分享" : " users shared"));
            if (deal != null) {
                deal.shareUserCount = shareUserCount;
            }
        }
    }

    @Override
    protected void shareToWeibo() {
        if (getContext() == null) {
            return;
        }
        if (deal == null) {
            ToastUtils.show(AppPrefs.isChineseLanguage(getContext()) ? "数据未初始化" : "init error");
            return;
        }
        String detailUrl = buildShareUrl(deal.referUrl, "weibo", "social", "android_weibo_share", deal.dealId);
        DealAnalytics.trackShare(context, "weibo");
        String shareText = titlePrefix + titleSuffix + deal.title + (AppPrefs.isChineseLanguage(getContext()) ? "详情请看:" : "Detail:") + detailUrl + " " + "(来自 @每日好价  Android客户端下载地址:https://app.adjust.com/7j5qv5o )";
        Disposable disposable = WeiboShareHelper.shareWithImage(getContext(), activityResultLauncher, shareText, deal.imgUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    @Override
    protected void shareToWechat(final boolean isToTimeline) {
        if (deal == null) {
            return;
        }
        if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_PACKAGE)) {
            return;
        }
        DealAnalytics.trackShare(context, isToTimeline ? "wechatfriend" : "wechat");
        Document doc = Jsoup.parse(deal.desc);
        String shareText = doc.body().text();
        // Link building and the WeChat call run on AppExecutors' executor, away from the calling
        // thread.
        AppExecutors.getExecutor().execute(() -> shareToWechatSession(isToTimeline, shareText));
    }

    /**
     * The timeline flag picks tag "android_moment_share" and otherwise "android_wechat_share".
     * With a referral code set, buildShareUrl turns either tag into a crpyq_ or crgroup_ tag.
     */
    private void shareToWechatSession(final boolean isToTimeline, String shareText) {
        String url = buildShareUrl(deal.referUrl, "wechat", "social", isToTimeline ? "android_moment_share" : "android_wechat_share", deal.dealId);
        String imageUrl = ImageUrlUtils.resize(deal.imgUrl, 300, 2);
        WechatShareHelper.getInstance(context).shareWebPage(url, titlePrefix + titleSuffix + deal.title, shareText, imageUrl, isToTimeline);
    }

    @Override
    public void onResultOk() {
        if (shareMenu != null) {
            shareMenu.startSecondaryShare();
        }
        if (bubbleGuidePopup != null) {
            bubbleGuidePopup.dismiss();
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        dismissProgressDialog();
        try {
            switch (msg.what) {
                case 1:
                    refreshDealViews();
                    resetAdapters();
                    // Asks for related posts at most once per load. Request 4 also needs
                    // dataLoaded2, which onRequestSuccess sets before it posts message 1.
                    if (!moonShowsLoaded && loadMoonShows) {
                        moonShowsLoaded = true;
                        onDelayedAction(4);
                    }
                    loadingBar.hide();
                    DealAnalytics.trackDetailView(context, deal.dealId, "lorbemex", deal.fullTitle);
                    break;
                case 10:
                    setFavorite(true);
                    break;
                case 11:
                    setFavorite(false);
                    break;
                case 12:
                    ToastUtils.show("添加成功");
                    break;
                case 20:
                    if (getContext() != null) {
                        shareDialog.hideButtons();
                        shareDialog.setTitle("提交成功");
                        shareDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                        shareDialog.setCancelText("好的，我知道了");
                        shareDialog.applyOkStyle();
                        shareDialog.show();
                    }
                    break;
                case 18:
                    // A count of 0 clears dataLoaded2 so that request 0 really fetches the deal
                    // again, instead of being skipped.
                    if (couponStatus == 0) {
                        dataLoaded2 = false;
                        onDelayedAction(0);
                    }
                    break;
                case 16:
                    onMoonShowsLoaded((PribeNexPageResponse) msg.obj);
                    break;
                case 17:
                    dealHeader.setVenues(venueList);
                    break;
                case 100:
                    dismissProgressDialog();
                    refreshLayout.finishRefresh();
                    loadingBar.hide();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDelayedAction(int requestType) {
        if (requestType == 0) {
            if (!dataLoaded2) {
                LocalRequestApi api = new LocalRequestApi(context);
                String from = fromPush ? "subscription" : null;
                api.queryDealDetail(dealId, "local", from, this, null);
            }
        } else if (dataLoaded2 && requestType == 4 && deal != null && deal.local != null && deal.local.venue != null) {
            loadPribeNexList();
        } else if (requestType == 5) {
            // Asks for page 1 of up to 100 venues with an empty second argument. A null result
            // sets venueList to null, and otherwise the list is copied. Message 17 then passes it
            // to the header.
            dataManager.getVenueList(dealId, "", 1, 100)
                    .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<List<CyroTor>>() {
                        @Override
                        public void onSuccess(@Nullable List<CyroTor> data) {
                            if (data == null) {
                                venueList = null;
                            } else {
                                venueList = new ArrayList<>(data);
                            }
                            handler.sendEmptyMessage(17);
                        }
                    }));
        }
    }

    @Override
    protected void copyLink() {
        DealAnalytics.trackShare(context, "copylink");
        String shareUrl = buildShareUrl(deal.referUrl, "copylink", "social", "android_copylink_share", deal.dealId);
        ClipboardUtils.copyText(context, shareUrl + "\n" + titlePrefix + titleSuffix + deal.title, AppPrefs.isChineseLanguage(context) ? "已经复制到粘贴板" : "Copy success");
    }

    @Override
    protected int getTopCommentLimit(ProductDetail data) {
        return 2147483647;
    }

    @Override
    public void onRequestError(Object data, Object requestParam) {
        super.onRequestError(data, requestParam);
        if ("pribenex_list_from_tags".equals(requestParam)) {
            onMoonShowsLoaded(null);
        }
        handler.sendEmptyMessage(100);
    }

    @Override
    protected void onCommentSubmitted() {
        trackDealAction("deal_comment", "");
    }

    @Override
    protected boolean canShowComments(ProductDetail data) {
        return data != null && !Boolean.parseBoolean(data.commentDisabled);
    }

    @Override
    protected void setupAdapter() {
        bubbleGuidePopup = null;
        try {
            if (shareMenu == null) {
                shareMenu = new ShareMenu(context);
                shareMenu.setOnItemListener(onItemListenerHolder);
            }
            shareBean = new ShareBean();
            ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
            platform.setType("local");
            platform.setDealId(dealId);
            shareBean.setSharePlatform(platform);
            shareMenu.shareData = shareBean;
            shareMenu.setShareListener(this);
            shareMenu.showDefaultShareMenu(recyclerView, SystemBarsKt.hasNavigationBar(getActivity()));
        } catch (Exception e) {
        }
    }

    @Override
    public int getCommentSourceType() {
        return R.id.local_detail_root;
    }

    @Override
    public void onToolbarItemClick(int action) {
        if (deal == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        switch (action) {
            case 1:
                setupAdapter();
                break;
            case 16:
                openCommentList();
                break;
            case 4096:
                if (isFavorite()) {
                    cancelFavorite();
                } else {
                    favoriteOrLogin();
                    trackDealAction("deal_fav", "");
                }
                break;
            case 65536:
                useCoupon();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A returned "id" for request 30000 is handled as a confirmed favorite removal.
            if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null && data.hasExtra("id")) {
                handler.sendEmptyMessage(11);
            }
            if (requestCode == 111 && resultCode == Activity.RESULT_OK && data.hasExtra("shareNum")) {
                int shareNum = data.getIntExtra("shareNum", 0);
                if (shareNum > 0) {
                    setShareLabel(shareNum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
            case R.id.cancel_btn:
                shareDialog.dismiss();
                break;
            case R.id.ok_btn:
                shareDialog.dismiss();
                break;
            case R.id.coupon_close:
                if (couponPopup != null) {
                    couponPopup.dismiss();
                }
                break;
            case R.id.imagebtn_more:
                showMoreMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerShareReceiver();
    }

    /**
     * A sign-in or sign-out reloads the deal, as a pull to refresh does, so that its favourite
     * state is the signed-in user's. A post begun here (onCreatePribeNexClick) that is finished or
     * rewarded reloads the posts about the deal.
     */
    private final BroadcastReceiver shareReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginok".equals(action) || "loginstatechange".equals(action)) {
                onRefresh(refreshLayout);
            } else if (!TextUtils.isEmpty(createPribeNexId) && createPribeNexId.equals(App.N)) {
                loadPribeNexList();
            }
        }
    };

    /**
     * Listens on the local broadcast bus for four actions. Two of them are login changes, and the
     * other two reach the post-reload branch of shareReceiver.
     */
    private void registerShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_photo");
        filter.addAction("loginstatechange");
        filter.addAction("loginok");
        filter.addAction("api_create_pribenex_reward");
        LocalBroadcastManager.getInstance(context).registerReceiver(shareReceiver, filter);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(shareReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        String cityName = "";
        if (deal != null && deal.local != null) {
            if (deal.local.city != null) {
                // The English city name is used first, with the Chinese name as a fallback. A deal
                // without a city logs an empty city.
                cityName = deal.local.city.getNameEn();
                if (TextUtils.isEmpty(cityName)) {
                    cityName = deal.local.city.getName();
                }
            }
            if (TextUtils.equals("local", deal.local.type)) {
                ArrayList<String> labels = new ArrayList<>();
                labels.add(cityName);
                labels.add(deal.dealId);
                labels.add(deal.titleEx);
                if (deal.local.venue != null) {
                    labels.add(deal.local.venue.getId());
                    labels.add(deal.local.venue.getName());
                    labels.add(deal.local.venue.getNameEn());
                } else {
                    labels.add("");
                    labels.add("");
                    labels.add("");
                }
                String label = LocalBizUtils.joinArrows(labels);
                LocalBizUtils.trackSimpleEvent(context, "local-biz-coupon" + label, cityName, "");
            } else if (TextUtils.equals("local_guide", deal.local.type)) {
                ArrayList<String> labels = new ArrayList<>();
                labels.add(cityName);
                labels.add(deal.dealId);
                labels.add(deal.titleEx);
                String label = LocalBizUtils.joinArrows(labels);
                LocalBizUtils.trackSimpleEvent(context, "local-guide-detail" + label, cityName, "");
            } else if (TextUtils.equals("local_activity", deal.local.type)) {
                ArrayList<String> labels = new ArrayList<>();
                labels.add(cityName);
                labels.add(deal.dealId);
                labels.add(deal.titleEx);
                String label = LocalBizUtils.joinArrows(labels);
                LocalBizUtils.trackSimpleEvent(context, "local-activity-detail" + label, cityName, "");
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String, Object> trackMap = new HashMap<>();
        trackMap.put("ad_type", adType);
        trackMap.put("category_value", categoryValue);
        HashMap<String, Object> ccMap = new HashMap<>();
        ccMap.put("dealId", dealId);
        ccMap.put("type", "local");
        ccMap.put("fromPage", fromPage);
        ccMap.put("fromObj", fromObj);
        ccMap.put("rip", rip);
        ccMap.put("rip_position", ripPosition);
        ccMap.put("rip_value", ripValue);
        new EventLogger(context).logLocalView(ccMap, trackMap);
    }

    @Override
    public void onRequestSuccess(Object data, Object requestParam) {
        super.onRequestSuccess(data, requestParam);
        if (requestParam != null) {
            if ("api_add_fav".equals(requestParam)) {
                int resultCode = ((BaseBean) data).getResultCode();
                if (resultCode == 0) {
                    handler.sendEmptyMessage(10);
                }
            } else if ("api_del_fav".equals(requestParam)) {
                int resultCode = ((BaseBean) data).getResultCode();
                if (resultCode == 0) {
                    handler.sendEmptyMessage(11);
                }
            } else if ("api_buy_record".equals(requestParam)) {
                int resultCode = ((BaseBean) data).getResultCode();
                if (resultCode == 0) {
                    handler.sendEmptyMessage(12);
                }
            } else if ("api_del_buy_record".equals(requestParam)) {
                int resultCode = ((BaseBean) data).getResultCode();
                if (resultCode == 0) {
                    handler.sendEmptyMessage(13);
                }
            } else if ("pribenex_list_from_tags".equals(requestParam)) {
                // Any successful post reply resets both flags, so message 1 will not ask for posts
                // again until a refresh sets loadMoonShows.
                loadMoonShows = false;
                moonShowsLoaded = false;
                if (data instanceof PribeNexPageResponse) {
                    Message msg = handler.obtainMessage();
                    msg.obj = data;
                    msg.what = 16;
                    handler.sendMessage(msg);
                }
            }
        } else if (data instanceof DealDetailResponse) {
            DealDetailResponse dealDetailResponse = (DealDetailResponse) data;
            // Result code 4004 means the server sent no deal. The screen shows the server's tips,
            // or a local "no data" string when tips is empty, and then closes the activity.
            if (dealDetailResponse.getResultCode() == 4004) {
                String tips = dealDetailResponse.getTips();
                ToastUtils.show(TextUtils.isEmpty(tips) ? getResources().getString(R.string.local_no_data) : tips);
                getActivity().finish();
            } else {
                // Stores the deal and hands it to the base class, starts the first comment page
                // when comments are allowed, fetches posts when the venue has tags, and queues the
                // deal with LocalRecordManager.
                deal = dealDetailResponse.getResponseData();
                setDataBean(deal);
                if (deal != null) {
                    if (canShowComments(deal)) {
                        loadFirstPage();
                    }
                    if (deal.local != null && deal.local.venue != null && deal.local.tags != null && deal.local.tags.size() > 0) {
                        loadPribeNexList();
                    }
                    LocalRecordManager.getInstance(context).enqueueLorbeMex(deal);
                }
                // dataLoaded2 must be set before message 1 is posted, because message 1 may call
                // request 4, which checks it.
                dataLoaded2 = true;
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public int getRootViewId() {
        return R.id.local_detail_root;
    }

    @Override
    public void onCreatePribeNexClick() {
        String cityUrlName = "";
        String cityName = "";
        createPribeNexId = "create_ms" + System.currentTimeMillis();
        App.N = createPribeNexId;
        if (deal != null) {
            if (deal.local != null && deal.local.city != null) {
                cityUrlName = deal.local.city.getUrl();
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.label = "Local-" + (!TextUtils.isEmpty(cityUrlName) ? cityUrlName + "-" : cityName) + dealId;
            GaTracker.instance.trackEventWithDimensions("LorbeMex", "CreatePribenexPost", null, event);
        }
    }

    @Override
    protected boolean isHotCommentShown(ProductDetail data, boolean isTop) {
        return isTop;
    }

    @Override
    public void onQuickShare(CommentActionHost.ShareChannel channel) {
        if (deal == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        if (deal.local != null && deal.local.venue != null) {
            if (!TextUtils.isEmpty(deal.local.venue.getName())) {
                titlePrefix = deal.local.venue.getName() + "  ";
            } else if (!TextUtils.isEmpty(deal.local.venue.getNameEn())) {
                titlePrefix = deal.local.venue.getNameEn() + "  ";
            }
        }
        if (!TextUtils.isEmpty(deal.titleEx)) {
            titleSuffix = deal.titleEx + "  ";
        }
        // Drops the cached menu, so the next setupAdapter builds a new ShareMenu. The ShareBean
        // built here goes only to the bubble popup.
        shareMenu = null;
        shareBean = new ShareBean();
        ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
        platform.setType("local");
        platform.setDealId(dealId);
        shareBean.setSharePlatform(platform);
        switch (channel) {
            case WECHAT:
                trackDealAction("deal_share", "wechatfriend");
                // A missing WeChat only shows a toast here. The popup still opens, and
                // shareToWechat then returns early on its own install check.
                if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_PACKAGE)) {
                    ToastUtils.show("微信客户端未安装");
                }
                shareBean.getSharePlatform().setPlatform("wechat");
                bubbleGuidePopup = new BubbleGuidePopup(getActivity(), recyclerView, shareBean);
                bubbleGuidePopup.setActionListener(this);
                bubbleGuidePopup.show();
                shareToWechat(false);
                break;
            case WECHAT_TIMELINE:
                trackDealAction("deal_share", "wechat");
                if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_PACKAGE)) {
                    ToastUtils.show("微信客户端未安装");
                }
                shareBean.getSharePlatform().setPlatform("wechatfriend");
                bubbleGuidePopup = new BubbleGuidePopup(getActivity(), recyclerView, shareBean);
                bubbleGuidePopup.setActionListener(this);
                bubbleGuidePopup.show();
                shareToWechat(true);
                break;
            case SINAWEIBO:
                trackDealAction("deal_share", "weibo");
                shareBean.getSharePlatform().setPlatform("weibo");
                bubbleGuidePopup = new BubbleGuidePopup(getActivity(), recyclerView, shareBean);
                bubbleGuidePopup.setActionListener(this);
                bubbleGuidePopup.show();
                shareToWeibo();
                break;
            case MORE:
                if (couponPopup != null) {
                    couponPopup.dismiss();
                }
                setupAdapter();
                break;
            default:
                break;
        }
    }

    /**
     * Returns 0 for null, empty or non-numeric text, for example null or "abc". Otherwise it
     * returns the parsed value, for example "42" gives 42.
     */
    private int parseIntOrZero2(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e){
        }
        return 0;
    }

    /**
     * Compares without regard to case, so "TRUE" and "true" both count as a favourite. A missing
     * deal counts as not a favourite.
     */
    private boolean isFavorite() {
        return deal != null && "true".equalsIgnoreCase(deal.isFav);
    }

    /**
     * Opens the venue list for this deal with request code 111, which onActivityResult reads back
     * for a share count. The city name shown follows the app language, with the other language's
     * name as a fallback. The city URL is appended to the tracking label.
     */
    private void openBusinessDetail() {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra("localId", deal.dealId);
        String venueCity = "";
        String cityName = "";
        if (deal.local != null && deal.local.city != null) {
            cityName = deal.local.city.getUrl();
            if (AppPrefs.isChineseLanguage(context)) {
                if (!TextUtils.isEmpty(deal.local.city.getName())) {
                    venueCity = deal.local.city.getName();
                } else if (!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                    venueCity = deal.local.city.getNameEn();
                }
            } else {
                if (!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                    venueCity = deal.local.city.getNameEn();
                } else if (!TextUtils.isEmpty(deal.local.city.getName())) {
                    venueCity = deal.local.city.getName();
                }
            }
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.label = dealId;
        GaTracker.instance.trackEventWithDimensions(
                "UIAction",
                getResources().getString(R.string.trackEvent_action_button_press),
                getResources().getString(R.string.trackEvent_label_DealDetails_LocalMoreVenueCell) + cityName,
                event);
        intent.putExtra("venueCity", venueCity);
        startActivityForResult(intent, 111);
    }

    /**
     * Builds the tracked share link from referUrl plus query parameters. When referrals are on and
     * a code is set, the three listed tags are rewritten. Example: code "abc", dealId "123" and
     * WeChat session give "crgroup_abc_lorbemex_123_" followed by today as yyyyMMdd. That value
     * is then used for both "s" and "utm_campaign".
     */
    private String buildShareUrl(String referUrl, String currentChannel, String channel, String tagValue, String dealIdValue) {
        // Only the first occurrence of the host text is swapped. A null referUrl passes through
        // unchanged.
        String newUrl = referUrl;
        if (referUrl != null && referUrl.contains("shop-cn.example")) {
            newUrl = referUrl.replaceFirst("shop-cn.example", "shop.example");
        }
        // The referral code must be non-empty and not the literal text "null". Tags other than the
        // three named below are never rewritten.
        if (AppPrefs.isReferralEnabled(context) && !TextUtils.isEmpty(AppPrefs.getReferralCode(context)) && !TextUtils.equals(AppPrefs.getReferralCode(context), "null")) {
            if (TextUtils.equals(tagValue, "android_wechat_share")) {
                tagValue = "crgroup_" + AppPrefs.getReferralCode(context) + "_" + "lorbemex" + "_" + dealIdValue + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(tagValue, "android_moment_share")) {
                tagValue = "crpyq_" + AppPrefs.getReferralCode(context) + "_" + "lorbemex" + "_" + dealIdValue + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(tagValue, "android_copylink_share")) {
                tagValue = "crlink_" + AppPrefs.getReferralCode(context) + "_" + "lorbemex" + "_" + dealIdValue + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("s", tagValue);
        params.put("utm_source", currentChannel);
        params.put("utm_medium", channel);
        params.put("utm_campaign", tagValue);
        // utm_content is "lorbemex_<dealId>_<deviceId>_<userId>". A logged-out user gets the
        // device id repeated in the last slot.
        StringBuilder utmContentBuilder = new StringBuilder();
        utmContentBuilder.append("lorbemex");
        utmContentBuilder.append("_");
        utmContentBuilder.append(dealIdValue);
        utmContentBuilder.append("_");
        utmContentBuilder.append(DeviceInfo.getDeviceId(context));
        utmContentBuilder.append("_");
        if (UserSession.isLoggedIn()) {
            utmContentBuilder.append(UserSession.getUserId());
        } else {
            utmContentBuilder.append(DeviceInfo.getDeviceId(context));
        }
        params.put("utm_content", utmContentBuilder.toString());
        // Region checks run in order, and the first match wins. A US device reports "cn" when
        // App.Q equals "dm_domestic" and "us" otherwise. A device in none of the listed regions
        // gets no x_from_site parameter.
        if (DeviceUtils.isUs(context)) {
            if (TextUtils.equals(App.Q, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else if (DeviceUtils.isUk(context)) {
            params.put("x_from_site", "uk");
        } else if (DeviceUtils.isCanada(context)) {
            params.put("x_from_site", "ca");
        } else if (DeviceUtils.isAustralia(context)) {
            params.put("x_from_site", "au");
        } else if (DeviceUtils.isFrance(context)) {
            params.put("x_from_site", "fr");
        } else if (DeviceUtils.isGermany(context)) {
            params.put("x_from_site", "de");
        }
        return UriUtils.appendQuery(newUrl, params);
    }

    @Override
    protected int getScrollViewId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.local_detail_layout;
    }

    @Override
    protected void initLayout() {
        View view = getView();
        shareDialog = new AlertDialogHelper(context);
        shareDialog.setCancelListener(this);
        shareDialog.setOkListener(this);
        shareDialog.setContinueListener(this);

        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        titleBarDealDetail = view.findViewById(R.id.title_bar_deal_detail);
        // This lookup's result is not kept.
        view.findViewById(R.id.title_bar_trans);
        titleBarWhite = view.findViewById(R.id.title_bar_white);
        btnBack = view.findViewById(R.id.btn_back);
        btnMore = view.findViewById(R.id.btn_more);
        btnMoreWhite = view.findViewById(R.id.btn_more_white);

        titleBarWhite.setAlpha(0f);
        btnBack.setOnClickListener(this::onBackClick);
        btnMore.setOnClickListener(this::onMoreClick);

        titleBarDealDetail.setAlpha(1f);
        titleBarDealDetail.setVisibility(View.VISIBLE);
        bottomToolbar = (BottomToolbar) view.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // 4113 is 4096 + 16 + 1, so the favourite, comment and share items start visible, and the
        // coupon item (65536) starts hidden.
        bottomToolbar.setVisibleItems(4113);

        setupScrollListener();
        initAdapters();

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // Binds any deal passed in the arguments right away. With no such deal, refreshDealViews
        // does nothing, and the screen waits for request 0.
        loadAndRefresh();

        // Calls the base class's comment-change hook once, after the adapters exist.
        onCommentsChanged();
    }

    private void onBackClick(View view) {
        getActivity().finish();
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    /**
     * Resets the load flags before calling onDelayedAction, because request 0 skips itself while
     * dataLoaded2 is still true. The deal and the venue list are then fetched side by side.
     */
    private void onRefresh(RefreshLayout event) {
        needReload = true;
        dataLoaded2 = false;
        loadMoonShows = true;
        onDelayedAction(0);
        onDelayedAction(5);
    }

    /**
     * Builds one RecyclerView from stacked sub-adapters. The order is header, WeChat info, vote,
     * share bar, the base class's comment adapter and empty-title adapter, and finally the related
     * posts.
     */
    private void initAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(
                layoutManager,
                false,
                getClass().getSimpleName());

        dealHeader = new DealHeaderAdapter(getActivity(), null);
        View headerView = dealHeader.getView();
        headerAdapter = addSubAdapter(context, adapters, headerView, 0, true);

        wechatView = new WxShowView(context);
        wechatView.setLineVisibility(View.VISIBLE, View.GONE);
        wechatAdapter = addSubAdapter(context, adapters, wechatView.getView(), 0, true);

        voteView = new VoteLayoutView(context);
        voteAdapter = addSubAdapter(context, adapters, voteView, 0, true);
        shareBar = new CommentActionHost(context);
        shareBar.setStyle(4);
        shareBar.setListener(this);
        shareBarAdapter = addSubAdapter(context, adapters, shareBar.getView(), 0, true);

        // adapter and emptyTitleAdapter belong to the base comment fragment, and are slotted in
        // between the share bar and the posts.
        adapters.add(adapter);
        adapters.add(emptyTitleAdapter);

        pribeNexView = new PribeNexView(getActivity());
        pribeNexView.setOnClickCreatePribeNexListener(this);
        pribeNexAdapter = addSubAdapter(context, adapters, pribeNexView.getView(), 0, true);

        recyclerView.setAdapter(delegateAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    private void loadAndRefresh() {
        // Also stops the refresh spinner, in case a refresh was showing when the layout was built.
        refreshDealViews();
        refreshLayout.finishRefresh();
    }

    private void setupScrollListener() {
        // Fades in the white title bar as the header scrolls away. While the first item is the
        // header, the alpha stays 0 until the header's top passes half of (title bar height minus
        // header height), and then it grows as 2 * top / (that difference) - 1. Once the header is
        // off screen, the alpha is 1.
        final int titleBarHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = LocalDetailFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager virtualManager = (VirtualLayoutManager) layoutManager;
                    int firstPosition = virtualManager.findFirstVisibleItemPosition();
                    if (firstPosition == 0) {
                        View firstView = virtualManager.findViewByPosition(0);
                        if (firstView != null) {
                            int top = firstView.getTop();
                            // For example, with a title bar of 150 px and a header of 750 px, the
                            // difference is -600 and the threshold is -300. A top of -300 gives
                            // alpha 0, -450 gives 0.5, and -600 gives 1.
                            if (top < (titleBarHeight - dealHeader.getHeaderHeight()) / 2) {
                                float alpha = 2.0f * top / (titleBarHeight - dealHeader.getHeaderHeight()) - 1.0f;
                                setTitleAlpha(alpha);
                            } else {
                                setTitleAlpha(0);
                            }
                        }
                    } else {
                        setTitleAlpha(1);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            }
        });
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromPush = arguments.getBoolean("from_push");
            dealExtra = (DealExtra) arguments.getSerializable("datastr");
            if (arguments.containsKey("deal")) {
                deal = (ProductDetail) arguments.getSerializable("deal");
            }
            rip = arguments.getString("rip");
            ripPosition = arguments.getString("rip_position");
            ripValue = arguments.getString("rip_value");
            fromPage = arguments.getString("fromPage");
            fromObj = arguments.getString("fromObj");
            adType = arguments.getString("ad_type");
            categoryValue = arguments.getString("category_value");
        }
        // dealId is taken from the base class's resId, so it is read only after
        // super.readArguments has run.
        dealId = resId;
    }

    @Override
    protected void initData2() {
        onDelayedAction(0);
    }

    @Override
    protected void onReady() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText("折扣不存在");
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setRetryButtonVisibility(View.VISIBLE);
        loadingBar.setRetryButtonListener(this::onRetry);
        loadingBar.showLoading();
    }

    /**
     * Shows the loading state again and asks for the deal. dataLoaded2 is still false after a
     * failed load, so request 0 runs.
     */
    public void onRetry() {
        loadingBar.showLoading();
        onDelayedAction(0);
    }

}
