/*
 * Displays one local event with its tickets and lets the user buy, favorite, comment on, share or
 * add the event to the calendar. onDelayedAction(0) requests the detail under the tag
 * "api_detail_content"; onResponse posts the result as handler message 1, and onHandleMessage
 * stores it in detail before bindDetail fills the sections. The sections live in one RecyclerView
 * under a VirtualLayoutManager, in this order: header, sticky tab strip, tickets, web description,
 * notice, comments. The position arithmetic for scrolling and tab clicks depends on that order.
 * Favorite requests come back as messages 10 and 11, and every share path writes into the one
 * shareParams object before it builds the link.
 */
package com.draleren.expressnews.local.detail;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.CalendarUtils;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.SharedDataStore;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.DealCmtSubAdapter;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.City;
import com.renvatec.model.local.LocalDetail;
import com.renvatec.model.local.LocalInfo;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.product.TicketProduct;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.Disposable;

import appcheck.AppInstallChecker;
import config.ApiConfig;
import display.DisplayUtils;
import feed.CalendarEvent;
import common.ServiceItem;
import analytics.EventLogger;
import com.draleren.expressnews.utils.AppExecutors;
import fbshare.FacebookShareHelper;
import header.DealTopAdapter;
import app.user.api.LocalRecordManager;
import image.ImageUrlUtils;
import app.lorbemex.DealDetailResponse;
import app.lorbemex.LocalRequestApi;
import app.local.venue.LocalBizUtils;
import popup.ListPopupMenu;
import share.ShareTextUtils;
import share.WeiboShareHelper;
import share.ShareBean;
import app.deeplink.DeepLinkRouter;
import datetime.DateFormatUtils;
import wechat.WechatShareHelper;
import tracking.DealAnalytics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;

import uk.co.com.belvonor.android.R;


import qqshare.ShareApi;
import qqshare.ShareCallback;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * The toolbar, comment-action and share-count callbacks from the bottom bar and the comment host
 * are all handled by this one fragment.
 */
public class LocalEventDetailFragment extends DetailCommentFragment<ProductDetail> implements BottomToolbar.ItemClickListener, CommentActionHost.CommentActionListener, CommentActionHost.ShareCountListener {
    /**
     * Set on the first drag or on a tab click, and never cleared in this class; until it is set,
     * onScrolled keeps the title bar transparent.
     */
    private boolean userScrolled = false;
    /**
     * Captured in onAttach and later cast to Activity for finish(), runOnUiThread and the share
     * SDK calls, so the host must be an Activity.
     */
    private Context context;
    //toolbar
    private ImageView moreButton;
    private ImageView askButton;
    private ImageView backButton;
    private TextView titleHintText;
    private RelativeLayout titleHintLayout;
    private View titleViewLine;
    //data
    private ProductDetail detail;
    //Adapter
    private DealTopAdapter headerView;
    /**
     * Kept as a field because its item count drives both the scroll-to-tab mapping and the
     * tab-to-scroll offsets.
     */
    private TicketSubAdapter ticketAdapter;
    //第三方分享
    private ShareApi tencentApi;
    /**
     * The same empty callback is passed to both the QQ and the QZone share calls, so their results
     * are ignored here.
     */
    private final ShareCallback qqShareListener = new ShareCallback() {
    };
    private SmartRefreshLayout refreshLayout;

    //状态：TAB
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Moves the indicator from two places: the scroll listener in initLayout and the tab click
     * handler in initMagicIndicator.
     */
    private FragmentContainerHelper tabIndicatorHelper;
    private MagicIndicator magicIndicator;
    /**
     * True from a tab click until the next touch down or move in onRecyclerTouch; while true,
     * onScrolled stops before touching the indicator, so the programmatic scroll cannot move the
     * tab the user picked.
     */
    private boolean tabSelecting = false;

    //数据源
    private ArrayList<TicketProduct> tickets = new ArrayList<>();
    /**
     * Handed to serviceAdapter in addNoticeSection and refilled in place by bindDetail, in the
     * same way as tickets.
     */
    private ArrayList<ServiceItem> services = new ArrayList<>();

    //view
    private WebView webView;
    private SingleViewSubAdapter noticeAdapter;
    private SingleViewSubAdapter noteAdapter;
    private SingleViewSubAdapter webContentAdapter;
    private ServiceSubAdapter serviceAdapter;
    private TextView noteText;
    private TextView commentTitleText;
    /**
     * Debounce flag for openUrl; it is reset by enableClick 500 ms after each accepted open.
     */
    private boolean clickAllowed = true;
    /**
     * Updated on every scroll, even while a tab selection is in progress, and read by the tab-sync
     * branch.
     */
    private int firstVisiblePosition = 0;

    /**
     * Created lazily by registerOrderReceiver and unregistered in onDestroy; when it receives
     * "order_complete" it finishes the host activity.
     */
    private BroadcastReceiver orderCompleteReceiver;

    /**
     * One referral object shared by every share path: type, typeId and campaignPre are set by the
     * menu listener or onQuickShare, and each share method overwrites campaign, source and medium
     * before calling generateShareRefer.
     */
    private ShareBean.ShareRefer shareParams = new ShareBean.ShareRefer();

    /**
     * Remembers the ticket chosen before a login round trip (request 103), so that
     * onActivityResult can open the order with it; onBuyNowClick sets it to null so the order
     * opens with no ticket preselected.
     */
    private TicketProduct selectedTicket = null;

    @Override
    public int getInputViewId() {
        // The comment input is attached to the fragment's root layout.
        return R.id.local_event_detail_root;
    }
    @Override
    public int getCommentSourceType() {
        // Returns the same root id as getInputViewId.
        return R.id.local_event_detail_root;
    }
    @Override
    public int getLayoutId() {
        return R.layout.local_event_detail_layout;
    }
    @Override
    protected int getScrollViewId() {
        return R.id.view_status;
    }
    /**
     * Receives picks from the full share menu, logs each one with logDealEvent and routes it to
     * the matching platform method.
     */
    private ShareMenu.OnShareItemListener shareListener = new ShareMenu.OnShareItemListener() {
        @Override
        public void onItemSelected(ShareMenu.SharePlatform sharePlatform) {
            // Before the detail arrives there is nothing to share, so the menu is closed after the
            // toast.
            if (detail == null) {
                ToastUtils.show("\u6570\u636e\u672a\u521d\u59cb\u5316...");
                if (sharePopup != null)
                    sharePopup.dismiss();
                return;
            }

            // These three referral fields are the same for every platform, so they are set once
            // here before the per-platform fields are written.
            shareParams.type = "event";
            shareParams.typeId = resId;
            shareParams.campaignPre = "local";
            switch (sharePlatform) {
                case WECHAT:
                    logDealEvent("deal_share", "wechatfriend");
                    // Only the two WeChat paths stamp a time-based tag, and it is also stored in
                    // App.currentShareTag where other code can read it.
                    shareTag = "WX" + System.currentTimeMillis();
                    App.currentShareTag = shareTag;
                    shareToWechat(false);
                    break;
                case WECHAT_TIMELINE:
                    logDealEvent("deal_share", "wechat");
                    shareTag = "WX" + System.currentTimeMillis();
                    App.currentShareTag = shareTag;
                    shareToWechat(true);
                    break;
                case WEIBO:
                    logDealEvent("deal_share", "weibo");
                    shareToWeibo();
                    break;
                case FACEBOOK:
                    logDealEvent("deal_share", "facebook");
                    shareToFacebook();
                    break;


                case QQ:
                    logDealEvent("deal_share", "qq");
                    shareToQQ();
                    break;

                case QQZ:
                    logDealEvent("deal_share", "qqzone");
                    shareToQZone();
                    break;

                case EMAIL:
                    logDealEvent("deal_share", "email");
                    shareByEmail();
                    break;

                case SMS:
                    logDealEvent("deal_share", "message");
                    shareBySms();
                    break;

                case COPY:
                    logDealEvent("deal_share", "copylink");
                    copyLink();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Packs the resource id, the points event id and fixed type values into the arguments bundle;
     * onDelayedAction later sends resId, under the type "local", to the detail request.
     */
    public static LocalEventDetailFragment newInstance(String resId, int pointsEventId) {
        Bundle args = new Bundle();
        LocalEventDetailFragment fragment = new LocalEventDetailFragment();
        args.putString("extra_type", "local_event");
        args.putString("extra_res_type", "local");
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", pointsEventId);
        args.putInt("extra_complaint_res_type", 306);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Stored because the adapters, intents and share helpers created later all need it.
        this.context = context;
    }

    @Override
    protected void initLayout() {

        // initLayout uses getView(), so it depends on being called after the fragment view has
        // been inflated.
        View contentView = getView();

        refreshLayout = contentView.findViewById(R.id.smart_refresh_layout);
        // The page has no paging, so load-more is off; pull-to-refresh goes to onRefresh, which
        // repeats the detail request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        titleHintLayout = contentView.findViewById(R.id.title_hint_layout);
        titleHintText = contentView.findViewById(R.id.title_hint_text);
        titleViewLine = contentView.findViewById(R.id.title_view_line);
        bottomToolbar = contentView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // 4113 equals 4096 + 16 + 1, the three item ids that onToolbarItemClick routes to
        // favorite, comment and share; the buy item 65536 is shown separately by updateBuyButton.
        bottomToolbar.setVisibleItems(4113);
        backButton = contentView.findViewById(R.id.btn_back);
        askButton = contentView.findViewById(R.id.imagebtn_ask);
        moreButton = contentView.findViewById(R.id.imagebtn_more);
        backButton.setOnClickListener(this);
        askButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        // Clears tabSelecting on touch so that the scroll listener takes back control of the
        // indicator.
        recyclerView.setOnTouchListener((v, event) -> onRecyclerTouch(v, event));


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only a drag sets this flag; flings and programmatic scrolls without a prior drag
                // leave the title transparent.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // If the manager is not a LinearLayoutManager, firstVisiblePosition keeps
                        // its previous value.
                        firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    // Returns after the position update, so a later manual scroll starts from a
                    // correct firstVisiblePosition.
                    if (tabSelecting) return;
                    if (userScrolled) {
                        // While the header is still the first visible item, the title style
                        // depends on whether the header's top edge lines up with the list's top
                        // edge.
                        if (firstVisiblePosition == 0) {//还没到第二个item
                            View childView = layoutManager.getChildAt(0);
                            int[] recycleViewScreenLocation = new int[2];
                            recyclerView.getLocationOnScreen(recycleViewScreenLocation);
                            int[] headerViewScreenLocation = new int[2];
                            if (childView != null) {
                                childView.getLocationOnScreen(headerViewScreenLocation);
                            }
                            // If the two screen y values are equal, the list is still at rest at
                            // the top and the title stays transparent; any offset makes it solid.
                            if (recycleViewScreenLocation[1] == headerViewScreenLocation[1]) {//划到第一条刚好消失tabs
                                showTransparentTitle();
                            } else {
                                showSolidTitle();
                            }
                        } else {
                            showSolidTitle();
                            // The 2 counts the header and tab sections ahead of the tickets. For
                            // example, with ticket count 3, web 1, notice 1, services 4 and note
                            // 1: ticketAdapterSize=5, webContentTotal=6, noticeTotal=7+4+1=12.
                            int ticketAdapterSize = ticketAdapter != null ? (2 + ticketAdapter.getItemCount()) : 0;
                            int ticketTotal = ticketAdapterSize;
                            int webContentAdapterSize = webContentAdapter != null ? (webContentAdapter.getItemCount()) : 0;
                            // If webContentAdapter is null, webContentTotal is 0, and the detail
                            // range below then matches nothing.
                            int webContentTotal = webContentAdapter != null ? ticketTotal + webContentAdapterSize : 0;
                            int noticeAdapterSize = noticeAdapter != null ? (noticeAdapter.getItemCount() + webContentTotal) : 0;
                            int noticeTotal = noticeAdapterSize;
                            noticeTotal = serviceAdapter != null ? (serviceAdapter.getItemCount()) + noticeTotal : noticeTotal;
                            noticeTotal = noteAdapter != null ? (noteAdapter.getItemCount()) + noticeTotal : noticeTotal;
                            // With the example sizes: position 2 selects tab 0, position 5 tab 1,
                            // 6 to 11 tab 2, and 12 or more tab 3; positions 3 and 4 match no
                            // branch and leave the current tab as it is.
                            if (firstVisiblePosition == 2) {//票种 2+
                                tabIndicatorHelper.handlePageSelected(0);
                            } else if (firstVisiblePosition >= ticketAdapterSize && firstVisiblePosition < webContentTotal) {//活动详情 *
                                tabIndicatorHelper.handlePageSelected(1);
                            } else if (firstVisiblePosition >= webContentTotal && firstVisiblePosition < noticeTotal) {//购票须知 *
                                tabIndicatorHelper.handlePageSelected(2);
                            } else if (firstVisiblePosition >= noticeTotal) {//评论提问 +
                                tabIndicatorHelper.handlePageSelected(3);
                            }
                        }
                    } else {
                        // Before any drag, the title stays transparent whatever the position.
                        showTransparentTitle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // initAdapters creates the section adapters that updateBuyButton's siblings and the scroll
        // math rely on; it must run after recyclerView and bottomToolbar are found above.
        initAdapters();
        moreButton.setVisibility(View.VISIBLE);
        titleHintText.setTypeface(Typeface.DEFAULT);
        updateBuyButton();
        // When this runs the detail has normally not loaded yet, so the toolbar gets its default
        // labels; updateBottomToolbar replaces them after the response.
        initTitleAndToolbar();

    }


    @Override
    protected void initData2() {
        // The first detail load uses the same delayed-action id 0 as pull-to-refresh.
        onDelayedAction(0);
    }

    /**
     * Copies the loaded detail into the toolbar and the section lists, then notifies every section
     * so their counts match before loadFirstPage appends comments.
     */
    private void bindDetail() {
        updateBuyButton();
        updateBottomToolbar();
        if (detail != null) {
            // Hides or shows the toolbar's comment item according to the detail's commentDisabled
            // string.
            updateCommentVisibility(detail.commentDisabled);
            LocalInfo local = detail.local;
            // When local or its event is missing, tickets and services stay null and the note
            // stays empty, so the sections are cleared rather than left stale.
            ArrayList<TicketProduct> ticketItems = null;
            ArrayList<ServiceItem> services = null;
            String note = "";
            if (local != null) {
                if (local.getLocalEvent() != null) {
                    ticketItems = detail.local.getLocalEvent().getGoods();
                    services = detail.local.getLocalEvent().getService();
                    note = detail.local.getLocalEvent().getNote();
                }
            }

            // Clearing first means a refresh replaces the earlier tickets instead of adding
            // duplicates.
            tickets.clear();
            if (ticketItems != null) {
                tickets.addAll(ticketItems);
            }

            // this. is needed because the local variable services shadows the field.
            this.services.clear();
            if (services != null) {
                this.services.addAll(services);
            }

            // An empty description returns early, so the web section keeps whatever it showed
            // before.
            loadDescription(detail.desc);

            // noteText exists only after addNoticeSection has run in initAdapters.
            noteText.setText(note);
            if (ticketAdapter != null) ticketAdapter.notifyDataSetChanged();
            if (webContentAdapter != null) webContentAdapter.notifyDataSetChanged();
            if (noticeAdapter != null) noticeAdapter.notifyDataSetChanged();
            if (serviceAdapter != null) serviceAdapter.notifyDataSetChanged();
            if (noteAdapter != null) noteAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 标题
     */
    private void showTransparentTitle() {
        // Transparent state: the icons get oval press backgrounds and the title text and bar
        // become fully transparent, so only the header image shows behind them.
        backButton.setImageResource(R.drawable.title_icon_back);
        backButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        askButton.setImageResource(R.drawable.title_icon_ask);
        askButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        moreButton.setImageResource(R.drawable.title_icon_more2);
        moreButton.setBackgroundResource(R.drawable.item_press_bg_oval);
        titleHintText.setTextColor(getResources().getColor(R.color.transparent));
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleViewLine.setVisibility(View.GONE);
    }

    /**
     * 标题
     */
    private void showSolidTitle() {
        // Solid state: the press backgrounds are removed and the title text becomes readable.
        backButton.setImageResource(R.drawable.title_icon_back_pressed);
        backButton.setBackgroundResource(0);
        askButton.setImageResource(R.drawable.title_icon_ask_pressed);
        askButton.setBackgroundResource(0);
        moreButton.setImageResource(R.drawable.title_icon_more2_pressed);
        moreButton.setBackgroundResource(0);
        titleHintText.setTextColor(getResources().getColor(R.color.text_color_33));
        // Alpha 249 of 255 gives an almost opaque light gray; the divider's alpha of 25 is about
        // 10% black.
        titleHintLayout.setBackgroundColor(Color.argb(249, 245, 245, 245));
        titleViewLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleViewLine.setVisibility(View.VISIBLE);
    }


    /**
     * Clears the favorite highlight immediately, then sends the request; the counter changes only
     * when handler message 11 arrives.
     */
    private void removeFavorite() {
        if (detail == null) {
            return;
        }
        bottomToolbar.setItemSelected(4096, false);
        requestRemoveFavorite();
    }

    /**
     * Registers the completion receiver before starting the order screen, so that an
     * "order_complete" broadcast sent from that flow finishes this activity.
     */
    private void openCreateOrder(TicketProduct mSelectedTicket) {
        registerOrderReceiver();
        Intent intent = new Intent(context, CreateOrderActivity.class);
        intent.putExtra("dealid", resId);
        if (mSelectedTicket != null) {
            // The ticket is only attached when one was chosen; buy-now passes null and sends the
            // deal id alone.
            intent.putExtra("DMGoods", mSelectedTicket);
        }
        startActivity(intent);
    }

    /**
     * Runs after a favorite request succeeds (messages 10/11) and adjusts the count locally
     * instead of reloading. For example, favNums "3" becomes "4" on add; an unparsable value
     * counts as 0, so an add gives "1".
     */
    private void onFavoriteChanged(boolean favorite) {
        if (detail != null) {
            detail.favNums = String.valueOf(parseIntSafely(detail.favNums) + (favorite ? 1 : -1));
            detail.isFav = String.valueOf(favorite);
            bottomToolbar.setItemSelected(4096, favorite);
            // The locale label is used unless the updated count is positive, in which case the
            // number replaces it.
            String favoriteLabel = AppPrefs.isChineseLanguage(context) ? "\u6536\u85cf" : "Favorite ";
            if (!TextUtils.isEmpty(detail.favNums) && Integer.parseInt(detail.favNums) > 0) {
                favoriteLabel = detail.favNums;
            }
            bottomToolbar.setItemText(4096, favoriteLabel);
            if (favorite) {
                // Only an add is reported to DealAnalytics.
                DealAnalytics.trackFavorite(context, detail.dealId, "lorbemex", detail.fullTitle);
            }
        }
        // Applied again outside the null check, so the highlight follows the result even if detail
        // is null.
        bottomToolbar.setItemSelected(4096, favorite);
    }

    /**
     * Guests are sent to login and no request is made; the favorite action has to be repeated
     * after logging in.
     */
    private void addFavorite() {
        if (detail == null) {
            return;
        }
        if (!UserSession.isLoggedIn()) {
            Intent loginIntent = new Intent(context, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }
        requestAddFavorite();
        // isFav has not changed yet, so this keeps the item unselected until message 10 calls
        // onFavoriteChanged(true).
        bottomToolbar.setItemSelected(4096, isFavorite());
    }

    /**
     * Returns 0 for null, empty or non-numeric input instead of throwing: "12" gives 12 and "abc"
     * gives 0.
     */
    private int parseIntSafely(String value) {
        int i = 0;
        try {
            i = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * The order in which sections are added sets their adapter positions, and the offsets in
     * onScrolled and the tab click handler assume exactly this order.
     */
    private void initAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        // All sections share one DelegateAdapter, so positions are counted across section
        // boundaries.
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addHeaderSection(adapters);
        addTabSection(adapters);
        addTicketSection(adapters);
        addWebContentSection(adapters);
        addNoticeSection(adapters);
        addCommentSection(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * 评论提问
     */
    private void addCommentSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        // Inflated against recyclerView without attaching it, so that the layout params match the
        // list.
        View titleView = LayoutInflater.from(context).inflate(R.layout.title_list_item, recyclerView, false);
        commentTitleText = titleView.findViewById(R.id.item_title);
        commentTitleText.setText("\u8bc4\u8bba\u63d0\u95ee");
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        SingleViewSubAdapter titleAdapter = new SingleViewSubAdapter(context, layoutHelper, 6);
        titleAdapter.setContentView(titleView);
        adapters.add(titleAdapter);
        // adapter and emptyTitleAdapter come from DetailCommentFragment; this section only adds a
        // title row ahead of them.
        adapters.add(adapter);
        adapters.add(emptyTitleAdapter);

        // The comment sort header starts hidden.
        showCommentHeader(false);
    }

    /**
     * 活动 详情 web
     */
    private void addWebContentSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The WebView lives inside a list row, so it scrolls with the rest of the page instead of
        // scrolling on its own.
        View noticeWebView = LayoutInflater.from(context).inflate(R.layout.local_event_webview_content, recyclerView, false);
        TextView description = noticeWebView.findViewById(R.id.item_title);
        // The field is assigned here, and initWebView and loadDescription depend on it.
        webView = noticeWebView.findViewById(R.id.local_event_info);
        description.setText("\u6d3b\u52a8\u8be6\u60c5");
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        webContentAdapter = new SingleViewSubAdapter(context, layoutHelper, 3);
        webContentAdapter.setContentView(noticeWebView);
        adapters.add(webContentAdapter);
    }


    /**
     * 头部
     */
    private void addHeaderSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        // A 10dp bottom margin separates the header from the tab strip.
        layoutHelper.setMarginBottom(DisplayUtils.dp2px(10.0F));
        SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(context, layoutHelper, 1);
        headerView = new DealTopAdapter(context);
        // Clicks inside the header go to onClick, which handles the address and calendar ids.
        headerView.setOnClickListener(this);
        headerAdapter.setContentView(headerView.getView());
        adapters.add(headerAdapter);
    }

    private void addTabSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        // The sticky helper pins the tab strip 48dp from the top once it scrolls up to that point.
        StickyLayoutHelper magicIndicatorHeight = new StickyLayoutHelper();
        magicIndicatorHeight.setOffset(DisplayUtils.dp2px(48.0F));
        View magicIndicatorView = LayoutInflater.from(context).inflate(R.layout.magic_indicator_layout, recyclerView, false);
        magicIndicator = magicIndicatorView.findViewById(R.id.magic_indicator);
        // initMagicIndicator needs magicIndicator, so the view has to be found first.
        initMagicIndicator();
        SingleViewSubAdapter tabAdapter = new SingleViewSubAdapter(context, magicIndicatorHeight, 2);
        tabAdapter.setContentView(magicIndicatorView);
        adapters.add(tabAdapter);
    }

    /**
     * 购票须知
     */
    private void addNoticeSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        View noticeTitleView = LayoutInflater.from(context).inflate(R.layout.title_list_item, recyclerView, false);
        TextView noticeTitle = noticeTitleView.findViewById(R.id.item_title);
        noticeTitle.setText("\u8d2d\u7968\u987b\u77e5");
        noticeAdapter = new SingleViewSubAdapter(context, layoutHelper, 4);
        noticeAdapter.setContentView(noticeTitleView);
        adapters.add(noticeAdapter);

        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setBgColor(getResources().getColor(R.color.white));
        // Equal weights of 25 give each column a quarter of the row width.
        gridLayoutHelper.setWeights(new float[]{25, 25, 25, 25});
        gridLayoutHelper.setMarginLeft(DisplayUtils.dp2px(15.0F));
        gridLayoutHelper.setMarginTop(DisplayUtils.dp2px(20.0F));
        gridLayoutHelper.setMarginRight(DisplayUtils.dp2px(15.0F));
        gridLayoutHelper.setMarginBottom(DisplayUtils.dp2px(20.0F));
        gridLayoutHelper.setHGap(DisplayUtils.dp2px(12.0F));
        gridLayoutHelper.setVGap(DisplayUtils.dp2px(12.0F));
        serviceAdapter = new ServiceSubAdapter(context, gridLayoutHelper);
        // serviceAdapter receives the services field, which bindDetail later refills in place.
        serviceAdapter.setData(services);
        adapters.add(serviceAdapter);

        View noteView = LayoutInflater.from(context).inflate(R.layout.local_event_item_note_content, recyclerView, false);
        noteText = noteView.findViewById(R.id.item_note_desc);
        LinearLayoutHelper noteLayoutHelper = new LinearLayoutHelper();
        noteLayoutHelper.setBgColor(getResources().getColor(R.color.white));
        noteAdapter = new SingleViewSubAdapter(context, noteLayoutHelper, 5);
        noteAdapter.setContentView(noteView);
        adapters.add(noteAdapter);
    }


    /**
     * 票种明细
     */
    private void addTicketSection(LinkedList<DelegateAdapter.Adapter> adapters) {
        // Tickets are one linear section; its header row is given through setHeaderView rather
        // than a separate adapter.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        ticketAdapter = new TicketSubAdapter(context, layoutHelper);
        ticketAdapter.setData(tickets);
        // Passes the event id to the adapter's setTrackSource.
        ticketAdapter.setTrackSource(resId);
        View ticketTitleView = LayoutInflater.from(context).inflate(R.layout.title_list_item, recyclerView, false);
        TextView TicketTitle = ticketTitleView.findViewById(R.id.item_title);
        TicketTitle.setText("\u7968\u79cd\u660e\u7ec6");
        ticketAdapter.setHeaderView(ticketTitleView);
        // Only the buy button inside a ticket row acts; onTicketItemClick ignores other views.
        ticketAdapter.setOnItemClick2Listener((position, item, view) -> {
            onTicketItemClick(position, item, view);
        });
        adapters.add(ticketAdapter);
    }

    /**
     * Computes the purchasable amount: maxBuyNum when positive, capped by stock, otherwise stock
     * alone. For example, max 0 and stock 5 give 5, so one ticket is preselected; max 3 and stock
     * 0 give 0, so none is.
     */
    private void onTicketItemClick(int position, Object item, View view) {
        if (view.getId() == R.id.item_ticket_buy) {
            if (item instanceof TicketProduct) {
                selectedTicket = (TicketProduct) item;
                // The selection flags are written onto the ticket object itself, which the order
                // screen receives through the intent.
                selectedTicket.itemIsSelected = true;
                int i = ((TicketProduct) item).getMaxBuyNum();
                if (i <= 0) {
                    i = ((TicketProduct) item).getStock();
                } else {
                    i = Math.min(((TicketProduct) item).getMaxBuyNum(), ((TicketProduct) item).getStock());
                }
                selectedTicket.currentNumSelected = i <= 0 ? 0 : 1;
                if (UserSession.isLoggedIn()) {
                    openCreateOrder(selectedTicket);
                } else {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    // Request 103 brings the user back through onActivityResult, which opens the
                    // order with selectedTicket.
                    startActivityForResult(loginIntent, 103);
                }
            }
        }
    }

    @Override
    protected boolean isHotCommentShown(ProductDetail dealEntry, boolean isHot) {
        return false;
    }

    /**
     * Called on each non-empty loadDescription, so the settings, bridge and clients are set up
     * again for every load.
     */
    private void initWebView() {
        webView.setOnLongClickListener(v -> onWebViewLongClick(v));

        WebSettings webSettings = webView.getSettings();

        // Script has to run for the page to call the imageListener bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        // File URLs get no access to other files or origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Page scripts can call jump2Detail and openImage through window.imageListener.
        webView.addJavascriptInterface(new ImageJsBridge(context), "imageListener");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Turns script on again after every page load, matching the setting made in
                // initWebView.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true makes the WebView leave every key event to the host instead of
                // handling it.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Disclosure links open the native editor or login, and the WebView never loads
                // them.
                if (handleDisclosureUrl(url, context)) return true;

                if (detail != null) {
                    String cityUrl = "";
                    if (detail.local != null && detail.local.city != null) {
                        cityUrl = detail.local.city.getUrl();
                    }
                    AnalyticsEvent event = new AnalyticsEvent();
                    // For city URL "x" and deal 7 the label is "Local-x-7"; with no city URL it is
                    // "Local-7".
                    event.label = "Local-" + (TextUtils.isEmpty(cityUrl) ? "" : cityUrl + "-") + detail.dealId;
                    GaTracker.instance.trackEvent("LorbeMex", "LocalContent", null, event);
                }
                logDealEvent("deal_click", EventLogger.DEAL_CONTENT);
                // openUrl always returns true, so the WebView never follows a link itself, even
                // when the debounce drops the click.
                return openUrl(url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient());
    }

    /**
     * Bridge whose methods page script calls on a background thread of the WebView, so they only
     * read detail and start activities.
     */
    class ImageJsBridge {
        private Context context;

        ImageJsBridge(Context context) {
            this.context = context;
        }

        /**
         * Opens page-provided links through the same debounced openUrl; any exception is
         * swallowed.
         */
        @JavascriptInterface
        public void jump2Detail(String url) {
            try {
                openUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Logs the tap and, if the image URL is in detail.contentImages, opens the image preview
         * at that index.
         */
        @JavascriptInterface
        public void openImage(String src) {
            if (detail != null) {
                String cityUrl = "";
                if (detail.local != null && detail.local.city != null) {
                    cityUrl = detail.local.city.getUrl();
                }
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = "Local-" + (TextUtils.isEmpty(cityUrl) ? "" : cityUrl + "-") + detail.dealId;
                GaTracker.instance.trackEvent("LorbeMex", "PribenexInDeal", null, event);
            }
            try {
                int idx = -1;
                if (detail != null) {
                    if (detail.contentImages != null) {
                        // Only an exact string match finds the image; a URL that differs in any
                        // way gives -1 and nothing opens.
                        idx = detail.contentImages.indexOf(src);
                    }
                }
                if (idx >= 0) {
                    Intent intent = new Intent(LocalEventDetailFragment.this.context, BelvonorImagePreviewAct.class);
                    intent.putExtra("position", idx);
                    // The whole image list and the deal go with the intent, so the viewer can page
                    // through every content image.
                    intent.putExtra("datas", detail.contentImages);
                    intent.putExtra("type", "local");
                    intent.putExtra("deal", detail);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a calendar entry from the title and refer URL; address, start and end times, timezone
     * and the alarm flag are filled in only when the local event is present.
     */
    private void insertCalendarEvent() {
        if (detail != null) {
            CalendarEvent entity = new CalendarEvent();
            entity.setTitle(detail.title);
            entity.setDesc("URL\n" + detail.referUrl);
            entity.setAlarmTime(120);
            LocalInfo local = detail.local;
            if (local != null && local.getLocalEvent() != null) {
                LocalDetail localEvent = detail.local.getLocalEvent();
                entity.setAddress(localEvent.getAddress());
                entity.setStartTime(localEvent.getStartTime());
                entity.setEndTime(localEvent.getEndTime());
                entity.setTimezone(localEvent.getTimezone());
                entity.setAlarm(true);
            }
            // Does nothing when detail is null; addToCalendar has already checked for a calendar
            // or an account.
            CalendarUtils.addEvent(context, entity);
        }
    }

    @Override
    protected void setupAdapter() {
        // Clearing the bubble here means onResultOk only dismisses the menu after a share from the
        // full menu.
        progressDialog2 = null;
        try {
            if (sharePopup == null) {
                sharePopup = new ShareMenu(context);
                sharePopup.setOnItemListener(shareListener);
            }
            shareBean = new ShareBean();
            ShareBean.ShareParamsPlatform shareInfo = new ShareBean.ShareParamsPlatform();
            shareInfo.setType("local");
            shareInfo.setDealId(resId);
            shareInfo.setIncreased(false);
            shareBean.setSharePlatform(shareInfo);
            sharePopup.shareData = shareBean;
            sharePopup.setShareListener(this);
            // The flag reports whether the activity has a status bar height, which changes how the
            // menu is placed.
            sharePopup.showDefaultShareMenu(recyclerView, SystemBarsKt.getStatusBarHeight(getActivity()) > 0);
        } catch (Exception e) {
        }
    }

    private void initMagicIndicator() {
        // The tab order matches the position arithmetic in getTitleView and in onScrolled:
        // tickets, detail, notice, comments.
        tabTitles = new ArrayList<>();
        tabTitles.add("\u7968\u79cd\u660e\u7ec6");
        tabTitles.add("\u6d3b\u52a8\u8be6\u60c5");
        tabTitles.add("\u8d2d\u7968\u987b\u77e5");
        tabTitles.add("\u8bc4\u8bba\u63d0\u95ee");

        // A FragmentContainerHelper is used without a ViewPager, so handlePageSelected moves the
        // indicator and nothing else.
        tabIndicatorHelper = new FragmentContainerHelper();
        tabIndicatorHelper.attachMagicIndicator(magicIndicator);

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Adjust mode spreads the four titles across the full width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_gray_6b));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                colorTransitionPagerTitleView.setTextSize(14f);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                // Selects the tab and scrolls the list to its section, setting tabSelecting so the
                // resulting scroll does not move the indicator back.
                colorTransitionPagerTitleView.setOnClickListener(v -> {
                    tabIndicatorHelper.handlePageSelected(index);
                    tabSelecting = true;
                    userScrolled = true;
                    showSolidTitle();
                    // With the example sizes from onScrolled (tickets 3, web 1, notice 1, services
                    // 4, note 1): tab 0 scrolls to 2, tab 1 to 5, tab 2 to 6, tab 3 to 12.
                    int location = 0;
                    if (index == 0) {
                        location = 2;
                    } else if (index == 1) {
                        if (ticketAdapter != null)
                            location += 2 + ticketAdapter.getItemCount();
                    } else if (index == 2) {
                        if (ticketAdapter != null)
                            location += 2 + ticketAdapter.getItemCount();
                        if (webContentAdapter != null)
                            location += webContentAdapter.getItemCount();
                    } else if (index == 3) {
                        if (ticketAdapter != null)
                            location += 2 + ticketAdapter.getItemCount();
                        if (webContentAdapter != null)
                            location += webContentAdapter.getItemCount();
                        if (noticeAdapter != null)
                            location += noticeAdapter.getItemCount();
                        if (serviceAdapter != null)
                            location += serviceAdapter.getItemCount();
                        if (noteAdapter != null)
                            location += noteAdapter.getItemCount();
                    } else {
                        // Indices beyond the four tabs scroll nowhere.
                        return;
                    }
                    // The 89dp offset stops the section below the title bar and the sticky tab
                    // strip instead of under them.
                    RecyclerUtils.scrollToPositionWithOffset(recyclerView, location,
                            DisplayUtils.dp2px(89.0F));
                });
                //tab左右间距
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(LocalEventDetailFragment.this.context, 12.5), 0, UIUtil.dip2px(LocalEventDetailFragment.this.context, 12.5), 0);
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY keeps the line at a fixed 30dp width, whatever the length of the
                // title.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineWidth(DisplayUtils.dp2px(30.0F));
                linePagerIndicator.setLineHeight(DisplayUtils.dp2px(1.5F));
                linePagerIndicator.setColors(getResources().getColor(R.color.dm_main));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Case-insensitive: "TRUE" also counts as a favorite; null or any other value does not.
     */
    private boolean isFavorite() {
        return detail != null
                && "true".equalsIgnoreCase(detail.isFav);
    }

    /**
     * Takes the first open and ignores further ones for 500 ms. In-app links are routed first and
     * anything else goes to DeepLinkRouter.open with an empty campaign. It returns true in all
     * cases.
     */
    private boolean openUrl(String url) {
        if (clickAllowed) {
            clickAllowed = false;
            handler.postDelayed(this::enableClick, 500);

            if (DeepLinkRouter.handleInAppLink(context, url)) {
                return true;
            }

            String camp = "";
            DeepLinkRouter.open(camp, url,
                    context);
        }

        return true;
    }

    /**
     * The refresh layout argument is not used; this repeats the detail request and message 1 ends
     * the refresh.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        onDelayedAction(0);
    }

    /**
     * Returning false lets the RecyclerView process the touch as usual; the ACTION_UP performClick
     * only triggers the view's click handling.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                tabSelecting = false;
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
        }
        return false;
    }

    /**
     * Consuming the long press stops the WebView's default long-press behavior, such as text
     * selection.
     */
    private static boolean onWebViewLongClick(View view) {
        return true;
    }

    private void enableClick() {
        clickAllowed = true;
    }

    private static void onDialogCancel(Dialog dialog, View v) {
        dialog.dismiss();

    }

    /**
     * Adds the event when both calendar permissions are already granted; otherwise it asks for
     * them, and the permission callback adds the event.
     */
    private void onDialogConfirm(Dialog dialog, View v) {
        dialog.dismiss();

        if (com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
            addToCalendar();
        } else {
            requestCalendarPermission();
        }
    }

    /**
     * Counts of zero or less are ignored, so the share label and detail.shareUserCount only ever
     * receive positive values.
     */
    private void updateShareCount(int shareCount) {
        if (shareCount > 0) {
            updateShareText(shareCount);
            if (detail != null) {
                detail.shareUserCount = shareCount;
            }
        }
    }

    private void doShareToQQ(Bundle params) {
        // Must run on the UI thread; shareToQQ posts it there with runOnUiThread.
        tencentApi.shareToQq((Activity) context, params, qqShareListener);
    }

    private void doShareToQzone(Bundle params) {
        tencentApi.shareToQzone((Activity) context, params, qqShareListener);
    }

    /**
     * roleIconUrl actually receives the time and address text from shareToWechat and goes in the
     * third position of shareWebPage; the image is resized through ImageUrlUtils with the
     * arguments 300 and 2.
     */
    private void doShareToWechat(final String roleIconUrl, final boolean moment) {
        String image = ImageUrlUtils.resize(detail.imgUrl, 300, 2);
        WechatShareHelper.getInstance(context).shareWebPage(ShareBean.generateShareRefer(detail.referUrl, shareParams), detail.title, roleIconUrl, image, moment);
    }

    /**
     * Clears any remembered ticket first, so a buy-now after login does not reuse a ticket picked
     * earlier.
     */
    private void onBuyNowClick() {
        selectedTicket = null;
        if (UserSession.isLoggedIn()) {
            if (detail != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                GaTracker.instance.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_BuyNowButton), null, event);
            }
            openCreateOrder(null);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityForResult(intent, 103);
        }
    }

    /**
     * Returns true, and the caller then stops, only for app-host URLs whose path starts with
     * "/baoliao/post": logged-in users get the disclosure editor (request 30000), others get
     * login. Parse errors are printed and give false.
     */
    private boolean handleDisclosureUrl(String url, Context context) {
        boolean rst = false;
        try {
            Uri uri = Uri.parse(url);
            if (ApiConfig.isAppHost(uri.getHost())) {
                String pathStr = uri.getPath();
                if (!TextUtils.isEmpty(pathStr) && pathStr.startsWith("/baoliao/post")) {
                    if (UserSession.isLoggedIn()) {
                        Intent intent = new Intent(context, EditDisclosureActivity.class);
                        startActivityForResult(intent, 30000);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                    rst = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rst;
    }

    /**
     * Sets the labels for the locale, then lets positive counts replace them; for example nComment
     * "5" shows "5" on the comment item and adds " ( 5 )" to the comment section title.
     */
    protected void updateBottomToolbar() {
        bottomToolbar.setItemSelected(4096, isFavorite());
        boolean toEnglish = !AppPrefs.isChineseLocale();
        String commentCountText = toEnglish ? "Comment" : "\u8bc4\u8bba";
        String shareCountText = toEnglish ? "Share" : "\u5206\u4eab";
        String favoriteCountText = toEnglish ? "Favorite" : "\u6536\u85cf";
        String bottomToolbarCommentCountText = toEnglish ? "Comment" : "\u8bc4\u8bba\u63d0\u95ee";
        if (detail != null) {
            if (!TextUtils.isEmpty(detail.nComment) && Integer.parseInt(detail.nComment) > 0) {
                commentCountText = detail.nComment;
                bottomToolbarCommentCountText = bottomToolbarCommentCountText + " ( " + detail.nComment + " )";
            }
            if (detail.shareUserCount > 0) {
                shareCountText = String.valueOf(detail.shareUserCount);
            }
            if (!TextUtils.isEmpty(detail.favNums) && Integer.parseInt(detail.favNums) > 0) {
                favoriteCountText = detail.favNums;
            }
        }
        bottomToolbar.setItemText(16, commentCountText);
        bottomToolbar.setItemText(1, shareCountText);
        bottomToolbar.setItemText(4096, favoriteCountText);
        // commentTitleText is null until addCommentSection has run.
        if (commentTitleText != null)
            commentTitleText.setText(bottomToolbarCommentCountText);

    }

    @Override
    protected boolean canShowComments(ProductDetail dealEntry) {
        // parseBoolean ignores case and treats null as false, so a missing flag leaves comments
        // enabled.
        return !Boolean.parseBoolean(dealEntry.commentDisabled);
    }

    @Override
    protected int getTopCommentLimit(ProductDetail dealEntry) {
        // No limit on top comments.
        return Integer.MAX_VALUE;
    }

    /**
     * The receiver object is built once, but registration runs on every call, with a filter that
     * matches only "order_complete".
     */
    private void registerOrderReceiver() {
        if (orderCompleteReceiver == null) {
            orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if ("order_complete".equals(action)) {
                        ((Activity) LocalEventDetailFragment.this.context).finish();
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(orderCompleteReceiver, new IntentFilter() {
            {
                addAction("order_complete");
            }
        });
    }

    private void requestAddFavorite() {
        // The tag "api_add_fav" sends the reply to the favorite branch of onResponse and
        // onLoadFailed.
        new LocalRequestApi(context).addDealFavorite(resId, "local", this, "api_add_fav");
    }

    /**
     * Item ids: 1 opens the share menu, 16 the comment input, 4096 toggles favorite and 65536 is
     * buy-now; nothing runs before the detail has loaded.
     */
    @Override
    public void onToolbarItemClick(int btnId) {
        if (detail == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        switch (btnId) {
            case 1:
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                GaTracker.instance.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Share), null, event);
                setupAdapter();
                break;
            case 16:
                openCommentInput(true);
                break;
            case 4096:
                event = new AnalyticsEvent();
                event.label = detail.dealId;
                GaTracker.instance.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Save), null, event);
                // The current isFav decides the direction, so repeated taps alternate between
                // remove and add requests.
                if (isFavorite()) {
                    removeFavorite();
                } else {
                    addFavorite();
                    logDealEvent("deal_fav", "");
                }
                break;
            case 65536:
                onBuyNowClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCommentSubmitted() {
        // Records a deal_comment event after the base class reports a submitted comment.
        logDealEvent("deal_comment", "");
    }

    private void requestRemoveFavorite() {
        // Same flow as requestAddFavorite, under the tag "api_del_fav".
        new LocalRequestApi(context).removeDealFavorite(resId, "local", this, "api_del_fav");
    }

    private void requestCalendarPermission() {
        // Request code 120 is also checked in onActivityResult, so a grant arriving by either path
        // leads to addToCalendar.
        com.yanzhenjie.permission.AndPermission.with(context).requestCode(120)
                .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .callback(new com.yanzhenjie.permission.PermissionListener() {
                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 120) {
                            ToastUtils.show("请授予访问日历权限！");
                        }

                    }

                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (requestCode == 120) {
                            // Checks again before adding, because the callback fires even when
                            // only part of the request was granted.
                            if (com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                                addToCalendar();
                            }
                        }
                    }
                }).start();
    }


    private void logDealEvent(String action, String campaign) {
        // Skipped until the detail has loaded, because the event needs detail.dealId.
        if (detail != null) {
            new EventLogger(context).logDealEvent(action, detail.dealId, "deal_detail", campaign, "", this, null);
        }
    }

    /**
     * The buy item is hidden until detail exists; after that it is enabled only when the event
     * state is "active", the goods list exists and the summed stock is positive. For example,
     * stocks 0 and 2 give 2 and enable it; all zeros disable it.
     */
    private void updateBuyButton() {
        bottomToolbar.setItemText(65536, "\u7acb\u5373\u8d2d\u4e70");
        LocalInfo local = detail != null ? detail.local : null;
        LocalDetail localEvent = null;
        if (local != null && local.getLocalEvent() != null) {
            localEvent = local.getLocalEvent();
        }

        if (detail != null) {
            bottomToolbar.setItemVisibility(65536, View.VISIBLE);
            if (localEvent != null && localEvent.getGoods() != null) {
                if ("active".equals(localEvent.getState())) {
                    int stock = 0;
                    for (TicketProduct goods : localEvent.getGoods()) {
                        // Null entries in the goods list are skipped instead of breaking the sum.
                        if (goods != null) {
                            stock += goods.getStock();
                        }
                    }
                    bottomToolbar.setItemEnabled(65536, stock > 0);
                } else {
                    bottomToolbar.setItemEnabled(65536, false);
                }
            } else {
                bottomToolbar.setItemEnabled(65536, false);
            }
        } else {
            bottomToolbar.setItemVisibility(65536, View.GONE);
        }
    }

    private void updateCommentVisibility(String disabled) {
        // Only the exact, case-sensitive string "true" hides the comment item.
        if ("true".equals(disabled)) {
            bottomToolbar.setItemVisibility(16, View.GONE);
        } else {
            bottomToolbar.setItemVisibility(16, View.VISIBLE);
        }
    }

    @Override
    protected void shareByEmail() {
        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_email_share";
        tr.source = "email";
        tr.medium = "email";
        DealAnalytics.trackShare(context, "email");

        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("text/plain");
        // 设置邮件默认地址
        email.putExtra(Intent.EXTRA_EMAIL, "");
        // 设置邮件默认标题
        email.putExtra(Intent.EXTRA_SUBJECT, "我在ShopDaily发现了一个很棒的活动【" + detail.title + "】一起去加入吧！");
        // 设置要默认发送的内容
        String detailPrefix = AppPrefs.isChineseLanguage(context) ? "活动详情：\n" : "Detail:";
        String appDownloadTips = ShareTextUtils.getAppDownloadTips(context);
        String referLink = ShareBean.generateShareRefer(detail.referUrl, this.shareParams);
        email.putExtra(Intent.EXTRA_TEXT, detailPrefix + referLink + " \n\n\n" + appDownloadTips);

        // A chooser lets the user pick which app sends the email.
        startActivity(Intent.createChooser(email, AppPrefs.isChineseLanguage(context) ? "\u6298\u6263\u5206\u4eab" : "Deal"));
    }


    @Override
    protected void shareToFacebook() {
        // Returns with no message when the Facebook app is not installed.
        if (!AppInstallChecker.isFacebookInstalled(context)) {
            return;
        }

        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_facebook_share";
        tr.source = "facebook";
        tr.medium = "social";
        DealAnalytics.trackShare(context, "facebook");
        ShareContent shareContent = FacebookShareHelper.buildShareContent(null, null, ShareBean.generateShareRefer(detail.referUrl, this.shareParams));
        FacebookShareHelper.getInstance().share((Activity) context, shareContent, new com.facebook.FacebookCallback<facebookresult.ShareResult>() {

            @Override
            public void onSuccess(facebookresult.ShareResult shareResult) {
                // On success both the share menu and the quick-share bubble are closed; cancel and
                // error leave them open.
                if (sharePopup != null) {
                    sharePopup.dismiss();
                }
                if (progressDialog2 != null) {
                    progressDialog2.dismiss();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException credential) {
                credential.printStackTrace();
            }
        });
    }


    @Override
    protected void shareToQQ() {
        // Like Facebook, this stops silently when QQ is missing.
        if (!AppInstallChecker.isQQInstalled(context)) {
            return;
        }
        DealAnalytics.trackShare(context, "qq");

        String summary = "";
        if (detail.local != null && detail.local.localEvent != null) {
            LocalDetail localEvent = detail.local.localEvent;
            String address = localEvent.getAddress();
            // The summary holds the formatted time range and the address on two lines; without a
            // local event it is empty.
            String timeRange = DateFormatUtils.formatTimeRange(localEvent.getStartTime(), localEvent.getEndTime(), localEvent.getTimezone());
            summary = timeRange + "\n" + address;
        }

        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_qq_share";
        tr.source = "qq";
        tr.medium = "social";
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", detail.title);
        params.putString("summary", summary);
        params.putString("targetUrl", ShareBean.generateShareRefer(detail.referUrl, this.shareParams));
        params.putString("imageUrl", detail.imgUrl);
        params.putString("appName", getString(R.string.app_name));

        // A new share API instance is created for every share and stored in tencentApi for
        // doShareToQQ to use.
        tencentApi = ShareApi.createInstance("YOUR_QQ_APP_ID", context);

        final Activity curActivity = (Activity) context;
        // The SDK call is posted to the UI thread of the host activity.
        curActivity.runOnUiThread(() -> doShareToQQ(params));
    }


    @Override
    protected void shareToQZone() {
        // QZone uses the title as its summary and passes the image as a one-item list.
        if (!AppInstallChecker.isQQInstalled(context)) {
            return;
        }
        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_qqzone_share";
        tr.source = "qq";
        tr.medium = "social";

        DealAnalytics.trackShare(context, "qqzone");
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", detail.title);
        params.putString("summary", detail.title);
        params.putString("targetUrl", ShareBean.generateShareRefer(detail.referUrl, this.shareParams));

        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(detail.imgUrl);
        params.putStringArrayList("imageUrl", imageUrls);

        tencentApi = ShareApi.createInstance("YOUR_QQ_APP_ID", context);

        final Activity curActivity = (Activity) context;
        curActivity.runOnUiThread(() -> doShareToQzone(params));
    }


    @Override
    protected void shareBySms() {

        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_text_share";
        tr.source = "message";
        tr.medium = "social";

        DealAnalytics.trackShare(context, "message");
        // An "smsto:" URI with no number opens a blank message, so the user chooses the recipient.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        intent.putExtra("sms_body", "我在ShopDaily发现了一个很棒的活动【" + detail.title + "】一起去加入吧！" + ShareBean.generateShareRefer(detail.referUrl,
                this.shareParams));
        intent.setAction(Intent.ACTION_SENDTO);
        // The default SMS app is targeted when the system reports one; otherwise the system picks
        // a handler, and a failure to start is printed.
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
        if (defaultSmsPackageName != null) {
            intent.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onShareCountChanged(int shareCount) {
        final Activity activity = (Activity) context;
        activity.runOnUiThread(() -> updateShareCount(shareCount));
    }

    @Override
    protected void shareToWechat(boolean moment) {
        if (detail == null)
            return;
        if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_PACKAGE)) {
            return;
        }
        String shareText = "";
        DealAnalytics.trackShare(context, moment ? "wechatfriend" : "wechat");

        if (!moment && detail.local != null && detail.local.localEvent != null) {
            LocalDetail localEvent = detail.local.localEvent;
            String address = localEvent.getAddress();
            String timeRange = DateFormatUtils.formatTimeRange(localEvent.getStartTime(), localEvent.getEndTime(), localEvent.getTimezone());
            shareText = timeRange + "\n" + address;
        }

        ShareBean.ShareRefer tr = this.shareParams;
        tr.source = "wechat";
        tr.medium = "social";
        if (moment) {
            tr.campaign = "android_moment_share";
        } else {
            tr.campaign = "android_wechat_share";
        }

        String finalShareText = shareText;
        // The WeChat call runs through AppExecutors instead of on the calling thread.
        AppExecutors.execute(() -> doShareToWechat(finalShareText, moment));
    }

    @Override
    public void onResultOk() {
        if (sharePopup != null) {
            sharePopup.dismiss();
        }
        if (progressDialog2 != null) {
            progressDialog2.dismiss();
        }
    }

    @Override
    protected void onHandleMessage(Message message) {
        super.onHandleMessage(message);
        switch (message.what) {
            case 1: {
                if (message.obj instanceof DealDetailResponse) {
                    DealDetailResponse UrlBaseResponse = (DealDetailResponse) message.obj;
                    // Result code 4004 shows the server tip, or a local fallback when the tip is
                    // empty, and then closes the screen.
                    if (UrlBaseResponse.getResultCode() == 4004) {
                        String errmsg = UrlBaseResponse.getTips();
                        ToastUtils.show(TextUtils.isEmpty(errmsg) ? getResources().getString(R.string.local_no_data) : errmsg);
                        ((Activity) context).finish();
                        return;
                    }

                    ProductDetail detail = UrlBaseResponse.getResponseData();
                    if (detail != null) {
                        // The field is set first, because setDataBean, headerView and bindDetail
                        // all read this.detail; loadFirstPage then requests comments.
                        this.detail = detail;
                        setDataBean(detail);
                        //增加存库逻辑
                        LocalRecordManager.getInstance(context).enqueueLorbeMex(detail);
                        if (headerView != null) {
                            headerView.bindData(this.detail);
                        }
                        bindDetail();
                        loadFirstPage();
                    }
                }
                // The refresh ends after 100 ms for every message 1, including responses with no
                // data.
                refreshLayout.finishRefresh(100);
            }
            break;

            case 10:
                onFavoriteChanged(true);
                break;
            case 11:
                onFavoriteChanged(false);
                break;

            default:
                break;
        }


    }

    /**
     * Wraps the description HTML in the head, shared style, body style and closing markup from
     * resources; a null base URL means relative links cannot be resolved against a host.
     */
    private void loadDescription(String desc) {
        if (TextUtils.isEmpty(desc)) {
            return;
        }
        initWebView();
        try {
            String bodyHead = getString(R.string.html_deal_local_begin_head);
            String style = ApiConfig.getHtmlStyle(context);
            String bodyStyle = getString(R.string.html_deal_local_begin_style);
            String body = desc;
            String end = getString(R.string.html_local_detail_end);
            String data = bodyHead + style + bodyStyle + body + end;
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero or less falls back to the locale label; a positive count replaces it.
     */
    private void updateShareText(int shareCount) {
        String shareCountText = shareCount > 0 ? String.valueOf(shareCount) : AppPrefs.isChineseLanguage(context) ? "分享 " : "Share ";
        bottomToolbar.setItemText(1, shareCountText);
    }

    /**
     * Sets the title and default toolbar labels; with a detail, the more button is shown only when
     * local.type is non-null, while initLayout shows it beforehand.
     */
    private void initTitleAndToolbar() {
        titleHintText.setText("活动详情");
        String commentCountText = "评论";
        String shareCountText = "分享";
        String favoriteCountText = "收藏";
        if (detail != null) {
            LocalInfo localInfo = detail.local;
            if (localInfo != null && localInfo.type != null) {
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detail.nComment) && Integer.parseInt(detail.nComment) > 0) {
                commentCountText = detail.nComment;
            }
            if (detail.shareUserCount > 0) {
                shareCountText = String.valueOf(detail.shareUserCount);
            }
            if (!TextUtils.isEmpty(detail.favNums) && Integer.parseInt(detail.favNums) > 0) {
                favoriteCountText = detail.favNums;
            }
        }
        bottomToolbar.setItemText(4096, favoriteCountText);
        bottomToolbar.setItemText(1, shareCountText);
        bottomToolbar.setItemText(16, commentCountText);

    }

    protected void shareToWeibo() {
        // Stops once the fragment is detached, because the Weibo helper needs a live context.
        if (getContext() == null) {
            return;
        }
        if (detail == null) {
            ToastUtils.show(AppPrefs.isChineseLanguage(context) ? "数据未初始化" : "init error");
            return;
        }
        // 分享到新浪微博
        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_weibo_share";
        tr.source = "weibo";
        tr.medium = "social";

        DealAnalytics.trackShare(context, "weibo");

        String tempUrl = detail.imgUrl;

        String sharePrefix = "我在ShopDaily发现了一个很棒的活动【" + detail.title + "】一起去加入吧！";
        String conn = " ";
        String shareDetail = "(来自 @ShopDaily  Android客户端下载地址:" + "https://app.adjust.com/YOUR_ADJUST_TOKEN )";
        String detailPrefix = AppPrefs.isChineseLanguage(context) ? "详情点击:" : "Detail:";
        String referLink = ShareBean.generateShareRefer(detail.referUrl, this.shareParams);
        // The text is the invite line, the detail prefix, the referral link, a space and the
        // download note, in that order.
        String shareContent = sharePrefix + detailPrefix + referLink + conn + shareDetail;

        // The returned subscription goes into disposables, so it can be disposed together with the
        // fragment's other work.
        Disposable d = WeiboShareHelper.share(getContext(), activityResultLauncher, shareContent, tempUrl);
        if (d != null)
            disposables.add(d);
    }

    /**
     * Tracks the tap and opens the map screen; it returns early when the event is missing.
     */
    private void openMap() {
        if (detail != null) {
            LocalInfo localInfo = detail.local;
            if (localInfo != null && localInfo.getLocalEvent() != null) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.label = detail.dealId;
                GaTracker.instance.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Calender), null, event);
            } else {
                return;
            }
            LocalDetail localEvent = localInfo.getLocalEvent();

            Intent intent = new Intent(context, LocalMapActivity.class);

            CyroTor cyroTor = new CyroTor();
            cyroTor.setAddress(localEvent.getAddress());
            cyroTor.setName(detail.title);
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(localEvent.getLat());
            coordinates.setLon(localEvent.getLon());
            cyroTor.setCoordinates(coordinates);

            // The venue object goes through SharedDataStore under "venue", and the intent only
            // carries that key.
            SharedDataStore.getInstance().put("venue", cyroTor);
            intent.putExtra("venue", "venue");

            startActivity(intent);
        }
    }

    /**
     * Offers the map action only when the event has a non-empty address; the menu opens with an
     * empty list otherwise.
     */
    private void showMoreMenu() {
        ArrayList<String> actions = new ArrayList<>();
        if (detail != null) {
            LocalInfo localInfo = detail.local;
            if (localInfo != null && localInfo.getLocalEvent() != null) {
                LocalDetail localDetail = detail.local.getLocalEvent();
                if (!TextUtils.isEmpty(localDetail.getAddress())) {
                    actions.add(AppPrefs.isChineseLanguage(context) ? "查看地理位置" : "See Map");
                }
            }
        }

        ListPopupMenu popMenu = new ListPopupMenu(context, new ListPopupMenu.OnMenuItemListener() {
            @Override
            public void onItemClick(int position, Object object) {
                // The click is matched by the label string, so both locale labels must stay equal
                // to the ones added above.
                if ("查看地理位置".equals(object) || "See Map".equals(object)) {
                    openMap();
                }
            }

            @Override
            public void onItemSelected(int position) {

            }

            @Override
            public void onItemMeasured(int idx, Object itemData, int displayWidth) {

            }
        }, actions);
        popMenu.show(recyclerView);
    }

    private void addToCalendar() {
        // A calendar id of 0 or more means a system calendar exists and the event is added;
        // otherwise a logged-in user with an email also gets the event, and everyone else gets a
        // toast.
        if (CalendarUtils.getCalendarId(context) >= 0) {
            insertCalendarEvent();
        } else {
            if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getEmail())) {
                insertCalendarEvent();
            } else {
                ToastUtils.show("请先设置系统日历账号");
            }
        }
    }

    /**
     * Safe to call when no order was started, because the receiver is then still null.
     */
    private void unregisterOrderReceiver() {
        if (orderCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(orderCompleteReceiver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                ((Activity) context).finish();
                break;
            case R.id.imagebtn_ask:
                // The ask screen receives ServiceType "0" and, when the event exists, the event
                // object through SharedDataStore under "LocalEvent".
                Intent askIntent = new Intent(context, ContactActivity.class);
                askIntent.putExtra("ServiceType", "0");
                if (detail != null) {
                    LocalInfo local = detail.local;
                    if (local != null && local.getLocalEvent() != null) {
                        LocalDetail localDetail = local.getLocalEvent();

                        if (localDetail != null) {
                            SharedDataStore.getInstance().put("LocalEvent", localDetail);
                            askIntent.putExtra("LocalEvent", "LocalEvent");
                        }
                    }
                }
                startActivity(askIntent);
                break;
            case R.id.imagebtn_more:
                showMoreMenu();
                break;
            case R.id.item_address_more:
                openMap();
                break;
            case R.id.item_add_to_calendar: {
                View view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_ask, null);
                // The dialog is at least 72% of the screen width; it stays open on outside
                // touches, so only its two buttons close it.
                view.setMinimumWidth((int) (App.screenWidth * 0.72f));
                final Dialog dialog = new Dialog(context);
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setContentView(view);
                dialog.setCanceledOnTouchOutside(false);
                TextView content = view.findViewById(R.id.item_content);
                TextView cancel = view.findViewById(R.id.btn_cancle);
                TextView next = view.findViewById(R.id.btn_ok);
                String contentStr = "是否添加提醒到系统日历？";
                String confirmText = "添加";
                String btnCancel = "关闭";
                content.setText(contentStr);
                cancel.setText(btnCancel);
                next.setText(confirmText);
                cancel.setOnClickListener(v1 -> onDialogCancel(dialog, v1));
                next.setOnClickListener(v12 -> onDialogConfirm(dialog, v12));
                if (detail != null) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.label = detail.dealId;
                    GaTracker.instance.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Calender), null, event);
                }
                dialog.show();
            }
            break;
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            boolean success;
            if (requestCode == 120) {
                success = com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                if (success) {
                    addToCalendar();
                }
            }

            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                openCreateOrder(selectedTicket);
            } else if (requestCode == 111 && resultCode == Activity.RESULT_OK && data.hasExtra("shareNum")) {
                int shareNum = data.getIntExtra("shareNum", 0);
                if (shareNum > 0) {
                    updateShareText(shareNum);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDelayedAction(int delayId) {
        switch (delayId) {
            case 0:
                new LocalRequestApi(context).queryDealDetail(resId, "local", null, this, "api_detail_content");
                break;

            default:
                break;
        }
    }

    @Override
    public void onLoadFailed(Object error, Object tag) {
        super.onLoadFailed(error, tag);
        if ("api_detail_content".equals(tag)) {
            refreshLayout.finishRefresh(false);
        } else if ("api_add_fav".equals(tag)) {

        } else if ("api_del_fav".equals(tag)) {
        }
    }

    @Override
    public void onResponse(Object baseResponse, Object tag) {
        super.onResponse(baseResponse, tag);
        if ("api_detail_content".equals(tag)) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = baseResponse;
            handler.sendMessage(msg);
        } else if ("api_add_fav".equals(tag)) {
            BaseBean response = (BaseBean) baseResponse;
            if (response.getResultCode() == 0) {
                handler.sendEmptyMessage(10);
            }
        } else if ("api_del_fav".equals(tag)) {
            BaseBean response = (BaseBean) baseResponse;
            if (response.getResultCode() == 0) {
                handler.sendEmptyMessage(11);
            }
        }
    }

    @Override
    protected void copyLink() {
        ShareBean.ShareRefer tr = this.shareParams;
        tr.campaign = "android_copylink_share";
        tr.source = "copylink";
        tr.medium = "social";
        DealAnalytics.trackShare(context, "copylink");
        ClipboardUtils.copy(context, ShareBean.generateShareRefer(detail.referUrl, this.shareParams) + " " + detail.title,
                AppPrefs.isChineseLanguage(context) ? "\u5df2\u7ecf\u590d\u5236\u5230\u7c98\u8d34\u677f" : "Copy success");
    }

    @Override
    protected void sendComment() {
        if (detail == null) {
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.label = detail.dealId;
        GaTracker.instance.trackEvent("local-event", getResources().getString(R.string.trackEvent_action_LocalPayDetailsView_Comment), null, event);
        super.sendComment();
    }

    /**
     * Toggles the sort entry and the divider in the empty-title view together; without the comment
     * adapter nothing changes.
     */
    protected void showCommentHeader(boolean show) {
        DealCmtSubAdapter adapter = this.adapter;
        if (adapter != null) {
            adapter.setSortEntry(show, false);
            emptyTitleView.findViewById(R.id.line_high).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {
        if (detail != null) {
            LocalInfo local = detail.local;
            if (local != null) {
                City city = local.city;
                String cityName;
                if (city != null) {
                    cityName = city.getNameEn();
                    if (TextUtils.isEmpty(cityName)) {
                        cityName = detail.local.city.getName();
                    }
                } else {
                    cityName = "";
                }
                ArrayList pathParts = new ArrayList<>();
                pathParts.add(cityName);
                pathParts.add(detail.dealId);
                pathParts.add(detail.titleEx);
                LocalBizUtils.trackSimpleEvent(context, "local-event-tickets-detail" + LocalBizUtils.joinArrows(pathParts), cityName, "");
            }
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterOrderReceiver();
        super.onDestroy();
    }

    @Override
    public void onQuickShare(CommentActionHost.ShareChannel action) {
        if (detail == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        sharePopup = null;
        shareBean = new ShareBean();
        ShareBean.ShareParamsPlatform blogShareInfo = new ShareBean.ShareParamsPlatform();
        blogShareInfo.setType("local");
        blogShareInfo.setDealId(resId);
        shareBean.setSharePlatform(blogShareInfo);
        ShareBean.ShareRefer tr = this.shareParams;
        tr.type = "event";
        tr.typeId = resId;
        tr.campaignPre = "local";

        switch (action) {
            case WECHAT:
                logDealEvent("deal_share", "wechatfriend");
                if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_PACKAGE)) {
                    ToastUtils.show("微信客户端未安装");
                }
                shareBean.getSharePlatform().setPlatform("wechat");
                progressDialog2 = new BubbleGuidePopup((Activity) context, recyclerView, shareBean);
                progressDialog2.setActionListener(this);
                progressDialog2.show();
                shareToWechat(false);
                break;
            case SINAWEIBO:
                logDealEvent("deal_share", "weibo");
                shareBean.getSharePlatform().setPlatform("weibo");
                progressDialog2 = new BubbleGuidePopup((Activity) context, recyclerView, shareBean);
                progressDialog2.setActionListener(this);
                progressDialog2.show();
                shareToWeibo();
                break;
            case WECHAT_TIMELINE:
                logDealEvent("deal_share", "wechat");
                if (!AppInstallChecker.isInstalled(context, AppInstallChecker.WECHAT_PACKAGE)) {
                    ToastUtils.show("微信客户端未安装");
                }
                shareBean.getSharePlatform().setPlatform("wechatfriend");
                progressDialog2 = new BubbleGuidePopup((Activity) context, recyclerView, shareBean);
                progressDialog2.setActionListener(this);
                progressDialog2.show();
                shareToWechat(true);
                break;
            // MORE falls back to the full share menu built in setupAdapter.
            case MORE:
                setupAdapter();
                break;
            default:
                break;
        }
    }
}
