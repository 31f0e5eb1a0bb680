/*
 * Shows one product's detail screen and handles favoriting, sharing and buying from it.
 * loadData(0) requests the detail, and onRequestResult routes every response by its tag. A
 * successful detail response stores the product, builds the RecyclerView sections in
 * setupRecycler, and then asks for the sidebar lists and the comments. The sidebar response
 * replaces the tail of the section list and seeds the paged guess-like list, which load-more
 * extends through loadData(4). The product field, the ordered adapters list and the page counter
 * are shared by all of these paths. Most user actions do nothing or show a toast until product is
 * set.
 */
package com.draleren.expressnews.singleproduct;

import com.mb.library.utils.DeviceUtils;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renvatec.api.ApiResponse;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.mb.library.ui.widget.TimeDownView;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.dataengine.user.model.CollectionPageResult;
import com.draleren.expressnews.dataengine.user.model.CollectionRequestItem;
import com.draleren.expressnews.local.LocalDetailCallbacks;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.singleproduct.adapter.SpDetailDealAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailItemAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpDetailUgcAdapter;
import com.draleren.expressnews.singleproduct.adapter.SpRelatedSpsAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.collection.CollectionAddTask;
import com.draleren.expressnews.user.collection.CollectionManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.ActivityResultHelper;
import util.NetworkUtil;
import com.mb.library.utils.ClipboardUtils;
import de.ShareDialog;
import com.draleren.expressnews.utils.ToastUtils;
import compat.ViewTreeUtils;

import g5.GuessLikeResponse;
import g5.SpFilterCondition;
import app.deal.model.SingleProductDetail;
import g5.SpProduct;
import g5.SpSidebarData;
import app.deal.model.SubjectInfo;
import i4.GuessLikeListResponse;
import i4.SpDataManager;
import i4.SpDetailResponse;
import i4.SpSidebarResponse;

import io.reactivex.rxjava3.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import qj.BannerSection;

import uk.co.com.belvonor.android.R;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import v5.PaddingHolder;

import xj.UserManager;

import yj.TipPopup;

import share.ShareBean;
import b7.AppInfo;
import b7.DeviceId;
import extra.DealExtra;
import device.DeviceInfo;
import dj.ShareDispatcher;
import eg.AnalyticsBundle;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import fe.ShareAppChecker;
import hh.DealNavigator;
import image.ImageUrlUtils;
import wechat.ShareHelper;
import il.QqShareSdk;
import config.BuildFlags;
import share.ShareInfo;
import jd.FeatureSwitch;
import urls.UriUtils;
import kd.BackgroundRunner;
import kk.FilterTag;
import app.deal.model.Category;
import com.draleren.expressnews.analytics.GaTracker;
import mi.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import datetime.DateFormatUtils;
import rd.SlideBackHelper;
import analytics.EventLogger;
import com.mb.library.ui.widget.ConfirmDialog;
import y7.FacebookShare;
import z7.FacebookShareResult;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;
import zf.SpCache;
import zf.SpDataRepository;

/**
 * Detail screen for a product of type SpProduct. It takes callbacks from the local detail flow,
 * the bottom toolbar and SpDetailPresenter, and inherits comment loading, share state, handler,
 * trackers and disposables from DetailCommentFragment.
 */
public class SingleProductDetailFragment extends DetailCommentFragment<SpProduct>
        implements LocalDetailCallbacks.LocalDetailCallback, BottomToolbar.OnItemClickListener, SpDetailPresenter.SpDetailCallback {
    /**
     * Tag passed with the detail request; onRequestResult and onRequestError compare the options
     * object against it to route the response, so the string must match exactly.
     */
    private static final String API_TAG_DETAIL = "api_sp_detail";
    /**
     * Tag for the sidebar request, which is issued only from a successful detail response.
     */
    private static final String API_TAG_SIDEBAR = "api_sp_detail_sps";

    private TextView titleText;

    private ImageButton backButton;
    private ImageButton moreButton;

    private View titleLine;

    private Context attachedContext;
    /**
     * Height of the title bar, measured in the first global layout pass. The scroll listener adds
     * it to the scrolled distance when deciding whether to show the flash-sale bar. It stays 0
     * until that layout pass runs.
     */
    private int titleHeight = 0;
    /**
     * Becomes true on the first drag and is never reset. Until then onScrolled keeps the title bar
     * transparent and resets the scroll offset, so scrolls not started by a finger leave the bar
     * unchanged.
     */
    private boolean userScrolled = false;

    /**
     * Sent with the detail and sidebar requests. It stays "" when the extras bundle has no
     * "discountId" key.
     */
    private String discountId = "";
    /**
     * Only the value "countdown" enables the flash-sale bar and countdown. Any non-empty value is
     * also added as the "aggr" parameter of share links and handed to the presenter and the share
     * menu.
     */
    private String aggInfo = "";

    private EventLogger statsRecorder;
    private SpDataManager productApi;
    /**
     * Null until a detail response carries data; nearly every action checks it through hasProduct
     * or checkProductReady. Favorite and share counts are also changed on this object in place, so
     * the toolbar and later reads stay in step.
     */
    private SpProduct product;
    private SmartRefreshLayout refreshLayout;
    private ShareResultReceiver receiver;
    private ConfirmDialog confirmDialog;
    private DealExtra adData;
    private View anchorView;

    private String fromPage;
    private String fromObj;
    private String adType;
    private String categoryValue;
    private String rip;
    private String ripPosition;
    private String position;
    private String ripValue;
    private String clickPage;
    private String resId;

    /**
     * 1-based page of the guess-like list. It is reset to 1 on every detail response, and
     * updateGuessLikeList advances it only after a full page of 20 items.
     */
    private int page = 1;

    /**
     * Copied into App.wechatShareTag when a WeChat share starts. The receiver acts only while both
     * still match, so a success broadcast that belongs to a share started elsewhere is ignored.
     */
    private String shareTag = "";
    /**
     * Records whether the last WeChat share went to Moments, so the success receiver picks the
     * Moments or Friends analytics label.
     */
    private boolean shareToMoments = false;

    private QqShareSdk qqShareSdk;
    private TipPopup tipPopup;
    private SpDataRepository dataRepository;

    /**
     * startTime is set in onResume and endTime in onPause. trackPageLeave reports both in whole
     * seconds.
     */
    private long startTime;
    private long endTime;

    /**
     * Both flags are cleared in onResume. clicked is set by a buy action and scrolled by any
     * vertical scroll, and both are reported when the page is left.
     */
    private boolean clicked;
    private boolean scrolled;

    private View titleHintLayout;
    private SpDetailPresenter presenter;

    private RelativeLayout flashSaleLayout;
    private TextView flashSaleTitle;
    private LinearLayout countDownLayout;
    private TimeDownView countDownView;
    private DelegateAdapter delegateAdapter;
    private View dividerView;

    /**
     * Sections in display order, handed to delegateAdapter. setupRecycler rebuilds the list from
     * scratch, and refreshAdapters drops its last entry before it appends the sidebar sections.
     */
    private final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    /**
     * Accumulates guess-like items across pages. relatedAdapter is built over this same list, and
     * the click handler looks items up in it by position.
     */
    private final ArrayList<SingleProductDetail> relatedSps = new ArrayList<>();
    // sub components
    private SpDetailItemAdapter sameAdapter;
    private SpDetailItemAdapter hotAdapter;
    private SpDetailItemAdapter seenAdapter;
    private SpDetailItemAdapter subjectAdapter;
    private SpDetailDealAdapter dealAdapter;
    private SpRelatedSpsAdapter relatedAdapter;
    private SpDetailUgcAdapter ugcAdapter;
    private SingleViewSubAdapter moreDealsAdapter;

    //数据
    private final ArrayList<SingleProductDetail> guessLikeList = new ArrayList<>();
    /**
     * These lists, together with guessLikeList above, hold the latest sidebar data. guessLikeList
     * holds only the most recent page, which updateGuessLikeList appends to relatedSps.
     */
    private final ArrayList<SingleProductDetail> similarList = new ArrayList<>();
    private final ArrayList<SingleProductDetail> hotList = new ArrayList<>();
    private final ArrayList<SingleProductDetail> historyList = new ArrayList<>();
    private final ArrayList<SubjectInfo> subjectList = new ArrayList<>();

    private BannerSection bannerSection;

    /**
     * Built in the constructor as a method reference, so every ShareMenu created by
     * showShareDialog routes its item clicks to onShareItemClick.
     */
    private final ShareMenu.OnShareItemListener shareListener;

    public SingleProductDetailFragment() {
        shareListener = this::onShareItemClick;
    }

    /**
     * Builds the fragment for a product id. The same id goes in as both the sp id and the resource
     * id, with type "sp" and complaint type 304. setupArguments rewrites these once the product is
     * known. extraBundle is stored only when non-null, and onCreate reads tracking and filter
     * extras from it.
     */
    public static SingleProductDetailFragment newInstance(
            String spId,
            int eventId,
            Bundle extraBundle) {
        SingleProductDetailFragment fragment = new SingleProductDetailFragment();

        Bundle args = new Bundle();
        args.putString("extra_sp_id", spId);
        args.putString("extra_res_id", spId);
        if (extraBundle != null) {
            args.putBundle("extra_bundle", extraBundle);
        }
        args.putInt("extra_event_id", eventId);
        args.putString("extra_type", "sp");
        args.putString("extra_res_type", "sp");
        args.putInt("extra_complaint_res_type", 304);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getRootViewId() {
        return R.id.sp_detail_root;
    }

    @Override
    public int getLayoutId() {
        return R.layout.sp_detail_layout;
    }

    @Override
    public int getCommentRootId() {
        return R.id.sp_detail_root;
    }

    @Override
    protected int getStatusBarPlaceholderId() {
        return R.id.status_bar_place_holder;
    }

    /**
     * Places no limit on the number of items.
     */
    @Override
    protected int getMaxItems(SpProduct item) {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isProductValid(SpProduct item) {
        // valid only when the product exists and comments are enabled
        return item != null && !item.commentDisabled;
    }

    /**
     * Returns the flag unchanged; the item itself is never looked at.
     */
    @Override
    protected boolean passesFilter(SpProduct item, boolean onlyOnline) {
        return onlyOnline;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept because onCreate builds its helpers from this context before any view exists.
        this.attachedContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These helpers need attachedContext, which onAttach sets before onCreate runs.
        this.statsRecorder = new EventLogger(this.attachedContext);
        this.productApi = new SpDataManager(this.attachedContext);
        this.dataRepository = new SpDataRepository(this.attachedContext);

        // The receiver is registered here and unregistered in onDestroy, so it keeps listening
        // between onPause and onResume.
        receiver = new ShareResultReceiver();
        registerShareReceiver();

        Bundle arg = getArguments();
        if (arg != null) {
            Bundle bundle = arg.getBundle("extra_bundle");
            if (bundle != null) {
                // Each of these keys is copied only when present, so a missing key keeps the
                // field's default: "" for discountId and aggInfo, null for the rest. The rip
                // fields and resId below are read without a check and become null when absent.
                if (bundle.containsKey("datastr")) {
                    adData = (DealExtra) bundle.getSerializable("datastr");
                }
                if (bundle.containsKey("discountId")) {
                    discountId = bundle.getString("discountId");
                }
                if (bundle.containsKey("aggInfo")) {
                    aggInfo = bundle.getString("aggInfo");
                }
                if (bundle.containsKey("fromPage")) {
                    fromPage = bundle.getString("fromPage");
                }
                if (bundle.containsKey("fromObj")) {
                    fromObj = bundle.getString("fromObj");
                }
                if (bundle.containsKey("ad_type")) {
                    adType = bundle.getString("ad_type");
                }
                if (bundle.containsKey("category_value")) {
                    categoryValue = bundle.getString("category_value");
                }
                if (bundle.containsKey("click_page")) {
                    clickPage = bundle.getString("click_page");
                }
                rip = bundle.getString("rip");
                ripPosition = bundle.getString("rip_position");
                position = bundle.getString("position");
                ripValue = bundle.getString("rip_value");
                resId = bundle.getString("res_id");

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // With no product loaded, neither the screen hit nor the page-leave event is sent, so a
        // visit whose load failed goes unreported.
        if(product == null){
            return;
        }

        AnalyticsEvent eventParams = new AnalyticsEvent();
        eventParams.domainId = "sp";
        eventParams.businessUnit = "dm";
        // Builds the page id as id and display title joined by a dash; for example, itemId "123"
        // and title "Socks" give "123-Socks".
        eventParams.dpId = itemId + "-" + product.getDisplayTitle();
        eventParams.storeName = product.storeName;
        if(product.getGoogleAnalyticsInfo() != null){
            eventParams.categoryId = product.getGoogleAnalyticsInfo().getCategoryPath();
        }
        EventTracker.trackScreen(gaTracker, "dm-sp-spdetail",eventParams);

        // Set just before trackPageLeave, which pairs it with the startTime recorded in onResume.
        endTime = System.currentTimeMillis();
        trackPageLeave();
    }

    /**
     * Sends the page-leave event with two maps: the event map carries id and source fields, the
     * second carries ad and category data, timing and engagement. Times are divided by 1000 with
     * integer division, so 12,999 ms is sent as 12 seconds.
     */
    private void trackPageLeave() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ad_type", adType);
        map.put("category_value", categoryValue);
        map.put("itemId", itemId);
        map.put("newSp", Boolean.TRUE);
        if (adData != null) {
            // A negative index is left out, and so is an empty keyword.
            if (adData.getIndex() >= 0) {
                map.put("index", adData.getIndex());
            }
            if (!TextUtils.isEmpty(adData.getKeyword())) {
                map.put("keyword", adData.getKeyword());
            }
        }
        map.put("start", startTime / 1000L);
        map.put("end", (endTime) / 1000L);
        map.put("isClicked", clicked);
        map.put("isSlidden", scrolled);

        HashMap<String, Object> event = new HashMap<>();
        event.put("id", itemId);
        event.put("type", "sp");
        event.put("fromPage", fromPage);
        event.put("fromObj", fromObj);
        event.put("rip", rip);
        event.put("rip_position", ripPosition);
        event.put("rip_value", ripValue);
        statsRecorder.logPageLeave(event, map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Can run before the detail arrives; it then shows the default share label.
        updateBottomBar();
        trackPageView();
        // Starts a new visit: the clock and both engagement flags begin again each time the screen
        // returns to the foreground.
        startTime = System.currentTimeMillis();
        clicked = false;
        scrolled = false;
    }

    private void trackPageView() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "sp");
        map.put("fromPage", fromPage);
        map.put("fromObj", fromObj);
        map.put("rip", rip);
        // The position field is added only when the visit came from "dealsearchresult".
        if ("dealsearchresult".equals(rip)) {
            map.put("position", position);
        }
        map.put("rip_position", ripPosition);
        map.put("rip_value", ripValue);

        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("ad_type", adType);
        eventValue.put("category_value", categoryValue);
        eventValue.put("itemId", itemId);
        eventValue.put("newSp", Boolean.TRUE);
        eventValue.put("res_id", resId);
        if (adData != null) {
            if (adData.getIndex() >= 0) {
                eventValue.put("index", adData.getIndex());
            }
            if (!TextUtils.isEmpty(adData.getKeyword())) {
                eventValue.put("keyword", adData.getKeyword());
            }
        }
        // The same ad and keyword rules as trackPageLeave apply, and res_id from the extras is
        // added.
        statsReporter.logView(map, eventValue);
    }

    @Override
    protected void initLoadingBar() {
        CustomLoadingBar bar = (CustomLoadingBar) getView().findViewById(R.id.custom_loading_bar);
        loadingBar = bar;
        // The bar may be absent from the layout; if so, no empty state or retry listener is set.
        if (bar != null)

        {
            bar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(2131232083);
            String tipMsg = getResources().getString(R.string.no_data_tip_subject_list_history);
            loadingBar.setEmptyTextViewText(tipMsg);
            // Retry goes through retryLoad, so the loading state shows again before the new
            // request is made.
            loadingBar.setRetryButtonListener(this::retryLoad);
            loadingBar.showLoading();
        }
    }

    /**
     * Shows the loading state at once and runs reload 1.5 s later on the loading bar's view queue.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::reload, 1500L);
    }

    @Override
    public void reload() {
        // The base reload runs first, then the detail request, which rebuilds the whole screen
        // when it succeeds.
        super.reload();
        loadData(0);
    }

    /**
     * op 0 asks for the detail and op 4 asks for the next guess-like page of 20. Other op values
     * do nothing. The page size of 20 matches the full-page check in updateGuessLikeList.
     */
    @Override
    protected void loadData(int op) {
        if (op == 0) {
            productApi.loadDetail(itemId, discountId, this, API_TAG_DETAIL);
        } else if (op == 4) {
            productApi.loadGuessLike(itemId, page, 20, this, "guess_like_sp_list");
        }
    }

    @Override
    protected void bindViews() {
        View rootView = getView();
        // One dialog is reused by onMessageReceived; its three buttons all report to onClick.
        confirmDialog = new ConfirmDialog(attachedContext);
        confirmDialog.setOkClickListener(this);
        confirmDialog.setCancelClickListener(this);
        confirmDialog.setOtherClickListener(this);

        titleHintLayout = rootView.findViewById(R.id.title_hint_layout);
        titleText = (TextView) rootView.findViewById(R.id.title_hint_text);

        titleLine = rootView.findViewById(R.id.title_view_line);

        backButton = (ImageButton) rootView.findViewById(R.id.btn_back);
        moreButton = (ImageButton) rootView.findViewById(R.id.imagebtn_more);

        backButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        bottomToolbar = (BottomToolbar) rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // The toolbar stays hidden until a detail response succeeds. setToolbarVisibility later
        // switches between this item set and the one used when comments are disabled.
        bottomToolbar.setVisibleItems(69649);
        bottomToolbar.setItemText(65536, "立即购买");
        bottomToolbar.setVisibility(View.GONE);

        // initViews must run first: the presenter, refreshViews and setTitleBarTransparent all use
        // views it looks up.
        initViews();

        presenter = new SpDetailPresenter(attachedContext, this, gaTracker);
        presenter.setAggInfo(aggInfo);
        // The listener removes itself after the first layout pass, so titleHeight is measured only
        // once.
        titleHintLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        titleHeight = titleHintLayout.getMeasuredHeight();
                        ViewTreeUtils.removeOnGlobalLayoutListener(titleHintLayout.getViewTreeObserver(), this);
                    }
                });

        // On first bind product is usually still null, so refreshHeader and the toolbar updates
        // keep their default labels.
        refreshViews();
        updateToolbar();
        updateLikeState();

        setTitleBarTransparent();
    }

    @Override
    protected void onMessageReceived(Message msg) {
        super.onMessageReceived(msg);
        try {
            if (msg.what == 11 && getContext() != null) {
                confirmDialog.reset();
                confirmDialog.setTitle("提交成功");
                confirmDialog.setMessage(getString(R.string.tips_disclosure_submit_success));
                confirmDialog.setButtonText("好的，我知道了");
                confirmDialog.hideCancelButton();
                confirmDialog.show();
            }
            hideProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRefreshMessage(Message msg) {
        super.onRefreshMessage(msg);
        finishRefresh();
        SpDetailPresenter detailPresenter = presenter;
        if (!detailPresenter.headerLoaded) {
            detailPresenter.refreshState("");
        }
    }

    @Override
    public void onRequestResult(Object result, Object options) {

        if(options != null){
            if(options.equals("api_add_fav")){
                hideProgress();
                onAddFavoriteResult((ApiResponse) result);
            }else if(options.equals("api_del_fav")){
                hideProgress();
                onRemoveFavoriteResult((ApiResponse) result);
            }

        }
        if (API_TAG_DETAIL.equals(options) && result instanceof SpDetailResponse) {
            ApiResponse response = (ApiResponse) result;
            // A failed detail response shows the error view and returns before the loading bar
            // would be hidden, so the error stays visible.
            if (!response.isSuccess()) {
                showLoadError(0, false);
                return;
            }
            // Code 4004 is checked only after the response counts as a success. It switches the
            // empty text to "resource does not exist" and hides the toolbar.
            if (response.getCode() == 4004) {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_res_nonexist);
                showLoadError(0, true);
                bottomToolbar.setVisibility(View.GONE);
                return;
            }
            bottomToolbar.setVisibility(View.VISIBLE);
            // Each detail response starts the guess-like paging again from page 1.
            page = 1;
            SpProduct data = ((SpDetailResponse) result).getData();
            product = data;
            if (data != null) {
                // The build flag forces comments off before anything reads commentDisabled, so
                // loading comments, the toolbar item set and isCommentEnabled all agree.
                if (BuildFlags.disableComments) {
                    data.commentDisabled = true;
                }

                setDetailData(data);
                // The sidebar response calls refreshAdapters, which drops the last section. It
                // relies on setupRecycler, further down in this method, having already filled the
                // adapters list.
                productApi.loadSidebar(itemId, discountId, this, API_TAG_SIDEBAR);

                if (!AppUtils.isAdFree()) {
                    loadAd("YOUR_AD_UNIT_ID");
                }

                // setupArguments must run before loadComments so the base class loads comments for
                // the right resource type and id.
                if (!product.commentDisabled) {
                    setupArguments();
                    loadComments();
                }
                // Load-more stays off until updateGuessLikeList turns it on after the first
                // guess-like page.
                refreshLayout.setEnableLoadMore(false);
                refreshHeader();
                refreshAll();

                // The section list is rebuilt on every detail response, so after a pull-to-refresh
                // the sidebar sections are missing until the new sidebar response arrives.
                setupRecycler(attachedContext);

                // Records the viewed product in the local history cache on each successful load.
                SpCache.getInstance(attachedContext).addHistory(product);
            } else {
                showLoadError(0, true);
            }
        } else if ("guess_like_sp_list".equals(options) && result instanceof GuessLikeListResponse) {
            // The list holds only this page. With null data the page is empty, and
            // updateGuessLikeList treats fewer than 20 items as the last page.
            guessLikeList.clear();
            GuessLikeResponse oriDate = ((GuessLikeListResponse) result).getData();
            if (oriDate != null) {
                guessLikeList.addAll(oriDate.getData());
            }
            updateGuessLikeList();
        } else if (API_TAG_SIDEBAR.equals(options) && result instanceof SpSidebarResponse) {
            // extract data
            SpSidebarData sidebarData = ((SpSidebarResponse) result).getData();
            // With null sidebar data the previous lists stay as they are, but refreshAdapters
            // still runs.
            if (sidebarData != null) {
                // replace the lists
                replaceList(similarList, sidebarData.similarList);
                // replaceList empties each target and then copies the new list, or leaves it empty
                // when the new list is null.
                replaceList(hotList, sidebarData.hotList);
                replaceList(historyList, sidebarData.historyList);
                subjectList.clear();

                ArrayList<SubjectInfo> spSubject = sidebarData.adviseSubject;
                if(spSubject != null){
                    subjectList.addAll(spSubject);
                }
                replaceList(guessLikeList, sidebarData.guessLikeList);
            }
            refreshAdapters(attachedContext);
        } else {
            // default behavior
            super.onRequestResult(result, options);
        }
        // Reached by every result that did not return early, favorite results included.
        CustomLoadingBar bar = loadingBar;
        if (bar != null)

        {
            bar.hide();
        }
    }

    @Override
    protected void showShareDialog() {
        // Without a product, a toast is shown and the menu does not open.
        if (!checkProductReady(true))

        {
            return;
        }

        EventTracker.sendEvent(gaTracker, "dm-sp-click", "click-dm-spdetail-share", "spdetail");

        // Clearing sharePanel means onShareComplete notifies only this menu.
        sharePanel = null;
        // The menu is built once and reused, so the product and aggInfo it was built with stay
        // fixed until sharePopup is cleared by a direct share button in onClick.
        if (sharePopup == null) {
            sharePopup = new ShareMenu(attachedContext, product, aggInfo);
            sharePopup.setOnItemListener(shareListener);
        }

        // buildShareParams replaces shareData, so it has to run before shareData is given the
        // platform and passed to the menu.
        ShareBean.ShareParamsPlatform builder = buildShareParams();
        shareData.setSharePlatform(builder);
        ShareMenu popup = sharePopup;
        popup.shareData = shareData;
        popup.setShareListener(this);
        // The recycler serves as the anchor; the second argument tells the menu whether a
        // navigation bar is present.
        sharePopup.showDefaultShareMenu(anchorView, SystemBarsKt.hasNavigationBar(getActivity()));
    }

    @Override
    protected void copyLink() {
        GaTracker.trackShare(attachedContext, "copylink");
        String generatedLink = "";
        if (product != null) {
            // The copied text is the link, a newline, then the price-and-title summary. Without a
            // product the clipboard gets an empty string.
            generatedLink = buildShareUrl(product.referUrl, "copylink", "social", "android_copylink_share", product.spId, "product_") + "\n" + buildProductSummary();
        }
        ClipboardUtils.copy(attachedContext, generatedLink, AppUtils.isChineseLanguage(attachedContext) ? "已经复制到粘贴板" : "Copy success");
    }

    @Override
    protected void shareByEmail() {
        GaTracker.trackShare(attachedContext, "email");
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        // Without a product the chooser still opens, but the email has no subject or body.
        if (hasProduct()) {
            String summary = buildProductSummary();
            SingleProductDetail productItem = this.product;
            String link = buildShareUrl(productItem.referUrl, "email", "social", "android_email_share", productItem.spId, "product_");
            intent.putExtra(Intent.EXTRA_SUBJECT, summary);
            // The body is a language-dependent "Detail:" prefix, the link, three line breaks and
            // the device's email signature.
            intent.putExtra(Intent.EXTRA_TEXT, (AppUtils.isChineseLanguage(attachedContext) ? "详情请看:" : "Detail:") + link + " \n\n\n" + DeviceInfo.getEmailSignature(attachedContext));
        }
        startActivity(Intent.createChooser(intent, AppUtils.isChineseLanguage(attachedContext) ? "折扣分享" : "Deal"));
    }


    @Override
    protected void shareBySms() {
        GaTracker.trackShare(attachedContext, "message");
        // SENDTO with an "smsto:" URI targets messaging apps. The body goes in the "sms_body"
        // extra only when a product exists.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent();
        intent.setData(smsToUri);
        if (hasProduct()) {
            intent.putExtra("sms_body", buildSmsBody());
        }
        intent.setAction(Intent.ACTION_SENDTO);
        String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(attachedContext);
        // Pinned to the default SMS app when the platform reports one. If no app handles the
        // intent, the toast below is shown instead.
        if (defaultSmsPackageName != null) {
            intent.setPackage(defaultSmsPackageName);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("系统中未能找到信息应用");
        }
    }

    /**
     * Summary, newline, link, then the app name and download URL in parentheses. The MORE share
     * option sends this text.
     */
    private String buildShareMessage() {
        String summary = buildProductSummary();
        String message = summary + "\n";

        if (product != null) {
            message += buildShareUrl(product.referUrl, "message", "social", "android_text_share", product.spId, "product_");
        }

        String suffix = (" (来自" + getResources().getString(R.string.app_name_CN) + " 移动客户端: " + DeviceInfo.getDownloadUrl(attachedContext) + " )");
        return message + suffix;
    }

    /**
     * Puts the link first and the summary after it, the reverse of buildShareMessage.
     */
    private String buildSmsBody() {
        String summary = buildProductSummary();
        String link = "";
        if (product != null) {
            link = buildShareUrl(product.referUrl, "message", "social", "android_text_share", product.spId, "product_");
        }

        return link + "\n" + summary;
    }

    @Override
    protected void openComment(String to) {
        // Needs a loaded product before any tracking or opening; the base openComment does the
        // rest.
        if (!checkProductReady(true))

        {
            return;
        }

        EventTracker.sendEvent(gaTracker, "dm-sp-click","click-dm-spdetail-comment", "spdetail");
        super.openComment(to);
    }

    @Override
    protected boolean checkCommentAllowed() {
        // Also refuses when no product is loaded, since isCommentEnabled needs a non-null product.
        if (!isCommentEnabled()) {
            ToastUtils.show("该折扣禁止评论！");
            return false;
        }
         return true;
    }

    @Override
    protected void trackComment() {
        // Comments are logged as a "deal_comment" share-type event with no target.
        trackShareEvent("deal_comment", "");
    }

    private boolean isCommentEnabled() {
        return null != product && !product.commentDisabled;
    }

    private void updateToolbar() {
        // default labels
        String likeLabel = AppUtils.isChineseLanguage(attachedContext) ? "赞" : "Like";
        // The like label is always the plain word; only favorite and share show counts.
        String shareLabel = AppUtils.isChineseLanguage(attachedContext) ? "分享" : "Share";

        // product defined?
        if (hasProduct()) {
            SingleProductDetail product = this.product;
            boolean isFavorite = product.favorite;
            int favoriteCount = product.favoriteNum;

            bottomToolbar.setItemSelected(4096, isFavorite);

            String label = AppUtils.isChineseLanguage(attachedContext) ? "收藏" : "Favorite";
            // A positive favorite count replaces the label; for example, favoriteNum 12 shows "12"
            // and 0 shows "收藏" or "Favorite".
            String favoriteCountStr = favoriteCount > 0 ? String.valueOf(favoriteCount) : label;
            bottomToolbar.setItemText(4096, favoriteCountStr);
            if (this.product.shareNum > 0) {
                shareLabel = String.valueOf(this.product.shareNum);
            }
        }

        bottomToolbar.setItemText(1, shareLabel);
        bottomToolbar.setItemText(256, likeLabel);
    }

    /**
     * Clears the selected state before the removal request returns. onRemoveFavoriteResult
     * confirms it on success; on failure the item stays deselected.
     */
    private void onUnfavorite() {
        if (!checkProductReady(true))

        {
            return;
        }

        bottomToolbar.setItemSelected(4096, false);
        removeFavorite();
    }

    private boolean hasProduct() {
        return product != null;
    }

    /**
     * Gate used before most actions; the flag controls whether a missing product also shows a
     * toast.
     */
    private boolean checkProductReady(boolean showMessageOnError) {
        if (!hasProduct()) {
            if (showMessageOnError) {
                ToastUtils.show("数据未初始化...");
            }

            return false;
        }

        return true;
    }

    private void onFavoriteClick() {
        if (!checkProductReady(true))

        {
            return;
        }

        // A guest is sent to the login screen and no request is made. A later "loginok" broadcast
        // makes the receiver refresh the page.
        if (!UserManager.isLoggedIn()) {
            Intent intent = new Intent(attachedContext, LoginActivity.class);
            startActivity(intent);
            return;
        }
        addFavorite();
        if (isFavorite()) {
            bottomToolbar.setItemSelected(4096, true);
        }
    }

    private void addFavorite() {
        if (product != null) {
            showProgress();
            productApi.setFavorite(product.spId, true, this, "api_add_fav");
        }
    }

    private void onAddFavoriteResult(ApiResponse result) {
        // On success the local count goes up by one, for example 4 to 5, and the new count
        // replaces the label. A failure changes nothing.
        if (result.isSuccess()) {
            bottomToolbar.setItemSelected(4096, true);

            // The toast's action opens the folder flow in "add" mode.
            showFavoriteToast("add", "收藏成功", "加入收藏夹");

            int mFavorites = 0;
            if (product != null) {
                product.favoriteNum++;
                mFavorites = product.favoriteNum;
                product.favorite = true;
            }
            String label = AppUtils.isChineseLanguage(attachedContext) ? "收藏" : "Favorite ";
            String mFavoritesStr = mFavorites > 0 ? String.valueOf(mFavorites) : label;
            bottomToolbar.setItemText(4096, mFavoritesStr);
        }
    }

    /**
     * The popup is created once and reused. Each call replaces its message, action text and click
     * listener, and the first argument becomes the mode passed to loadPosts.
     */
    private void showFavoriteToast(String remove, String toastMessage, String actionText) {
        if (tipPopup == null) {
            tipPopup = new TipPopup(getHostActivity());
        }

        tipPopup.setMessage(toastMessage);
        tipPopup.setActionText(actionText);
        tipPopup.setToastClickListener(() -> loadPosts(remove));

        tipPopup.show(bottomToolbar);
    }

    private boolean isFavorite() {
        return product != null && product.favorite;
    }

    private void removeFavorite() {
        if (product != null) {
            showProgress();
            productApi.setFavorite(product.spId, false, this, "api_del_fav");
        }
    }

    private void onRemoveFavoriteResult(ApiResponse result) {
        // Decrements the local count, so 1 becomes 0 and the label falls back to "收藏".
        // loadFavoriteStatus then checks whether the item is still in a folder and may offer to
        // manage folders.
        if (result.isSuccess()) {
            bottomToolbar.setItemSelected(4096, false);
            loadFavoriteStatus();

            int mFavorites = 0;
            if (product != null) {
                product.favoriteNum--;
                mFavorites = product.favoriteNum;
                product.favorite = false;
            }
            String mFavoritesStr = mFavorites > 0 ? String.valueOf(mFavorites) : "收藏";
            bottomToolbar.setItemText(4096, mFavoritesStr);
        }
    }

    private void loadPosts(String favoriteState) {
        loadPostsBy(favoriteState);
    }

    private void loadPostsBy(final String favoriteState) {
        showProgress();
        // Asks for the first page of 20 collection folders for this product in the given mode. The
        // work runs on the IO scheduler and results arrive on the main thread. The disposable is
        // kept in disposables.
        Disposable disposable = dataRepository
            .getCollectionFolders(product.spId, "sp", favoriteState, 1, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> onCollectionLoaded(favoriteState, result),
                    error -> onCollectionError(error));
        disposables.add(disposable);
    }

    private void onCollectionLoaded(String favoriteState, CollectionPageResult result) throws Throwable {
        hideProgress();

        // In "add" mode a non-empty folder list opens the folder picker; an empty one adds the
        // item directly with CollectionAddTask. Other modes open the picker only when folders
        // exist. A failed result only hides the progress.
        if (result.isSuccess()) {
            List<CollectionItem> list = (List<CollectionItem>) result.getData();
            CollectionManager manager = new CollectionManager(getHostActivity(), product.spId, "sp", favoriteState);
            if (TextUtils.equals("add", favoriteState)) {
                if (list != null && list.size() > 0) {
                    manager.setData(list, result.isHasMore());
                    manager.show();
                } else {
                    CollectionRequestItem item = new CollectionRequestItem();
                    item.contentId = product.spId;
                    item.contentType = "sp";
                    new CollectionAddTask(getHostActivity(), item).execute();
                }
            } else {
                if (list != null && list.size() > 0) {
                    manager.setData(list, result.isHasMore());
                    manager.show();
                }
            }
        }
    }

    private void onCollectionError(Throwable throwable) throws Throwable {
        hideProgress();
    }

    private void updateBottomBar() {
        // Share count falls back to the label when no product is loaded or the count is 0. The buy
        // label is set on every resume.
        int shareNum = product != null? product.shareNum:0;
        String btnShare = shareNum > 0 ? String.valueOf(shareNum) : "分享";
        bottomToolbar.setItemText(1, btnShare);
        bottomToolbar.setItemText(65536, "立即购买");
    }

    private void loadFavoriteStatus() {
        // Asks whether the product is still filed in a folder; an error is ignored once the
        // observer receives it.
        Disposable disposable = dataRepository
            .getCollectionStatus(product.spId, "sp")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onFavoriteResult(response),
                    throwable -> onFavoriteCheckError(throwable));
        disposables.add(disposable);
    }

    private void onFavoriteResult(ApiResponse response) throws Throwable {
        if (response.isSuccess()) {
            CollectionItem item = (CollectionItem) response.getData();
            // The "manage folders" toast opens only when the item is still in a folder after
            // removal.
            if (item != null && item.isInAlbum()) {
                showFavoriteToast("remove", "取消收藏成功", "管理收藏夹");
            }
        }
    }

    private static void onFavoriteCheckError(Throwable throwable) throws Throwable {
    }

    /**
     * Builds a clickable tag whose filter is stored as JSON under "spFilterCondition", for
     * onHashtagClick to parse. For example, id 7 with key "brand" gives type "brand" and brandIds
     * "7". Any other key sets only the type.
     */
    private FilterTag buildTagItem(int id , String name, String key) {
        FilterTag item = new FilterTag(String.valueOf(id), name);
        Map<String, Object> attrs = new HashMap<>(1);
        SpFilterCondition filterCondition = new SpFilterCondition();
        filterCondition.setType(key);
        if ("store".equals(key)) {
            filterCondition.setStoreIds(String.valueOf(id));
        } else if ("brand".equals(key)) {
            filterCondition.setBrandIds(String.valueOf(id));
        } else if ("category".equals(key)) {
            filterCondition.setSpTagIds(String.valueOf(id));
        }
        attrs.put("spFilterCondition", JSON.toJSONString(filterCondition));
        item.setExtra(attrs);
        return item;
    }

    /**
     * Replaces the shareData field with a fresh ShareBean before returning the builder. Callers
     * must call this before touching shareData, or they write the platform into the previous
     * share's object.
     */
    private ShareBean.ShareParamsPlatform buildShareParams() {
        // The new ShareBean is written to the shared field the share menu and share dialogs read.
        shareData = new ShareBean();
        ShareBean.ShareParamsPlatform builder = new ShareBean.ShareParamsPlatform();
        builder.setType("sp");
        builder.setDealId(product.spId);
        return builder;
    }

    private void shareToWeibo() {
        if (getContext() == null) {
            return;
        }
        // Builds the link with the Weibo campaign name, then sends the summary, "Detail:" prefix,
        // link and a fixed app suffix in one post.
        if (!hasProduct()) {
            ToastUtils.show(AppUtils.isChineseLanguage(attachedContext) ? "数据未初始化" : "init error");
        }

        String link = buildShareUrl(product.referUrl, "weibo", "social", "android_weibo_share", product.spId, "product_");

        String summary = buildProductSummary();
        String imgUrl = product.imgUrl;
        GaTracker.trackShare(attachedContext, "weibo");
        String suffix = AppUtils.isChineseLanguage(attachedContext) ? "详情请看:" : "Detail:";
        String content = summary + suffix + link + " "
                + "(来自 @示例应用  Android客户端下载地址:https://app.adjust.com/APP_TOKEN )";

        Disposable disposable = ShareDispatcher.shareToWeibo(
                getContext(),
                weiboApi,
                content,
                summary,
                link,
                imgUrl);
        // The dispatcher may return null; only a non-null subscription is kept.
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Discount price is preferred over original price, each preceded by its currency. For example,
     * "$", "9.99" and title "Socks" give "$9.99 Socks ", with a trailing space. It reads product
     * without a check, so callers need a loaded product.
     */
    private String buildProductSummary() {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(product.discountPrice)) {
            builder.append(product.discountCurrencyType);
            builder.append(product.discountPrice);
            builder.append(" ");
        } else if (!TextUtils.isEmpty(product.originalPrice)) {
            builder.append(product.originalCurrencyType);
            builder.append(product.originalPrice);
            builder.append(" ");
        }
        if (!TextUtils.isEmpty(product.getDisplayTitle())) {
            builder.append(product.getDisplayTitle());
            builder.append(" ");
        }
        return builder.toString();
    }

    /**
     * Adds tracking parameters to the product's refer URL. The host is rewritten first, then for
     * some users the campaign is renamed, then the source, medium, content and site parameters are
     * added.
     */
    private String buildShareUrl(String url, String utm_source, String utm_medium, String utm_campaign, String spId, String prefix) {
        if (url != null && url.contains("deals-cn.example")){
            url = url.replaceFirst("deals-cn.example", "deals.example");
        }
        // Applies only when the user id is non-empty and not the literal string "null". Only the
        // WeChat, Moments and copy-link campaigns are renamed. For example, user "42", prefix
        // "product_" and spId "100" with the copy-link campaign give "crlink_42_product_100_"
        // followed by today's date as yyyyMMdd.
        if (AppUtils.isCrUser(attachedContext) && !TextUtils.isEmpty(AppUtils.getCrUserId(attachedContext)) && !TextUtils.equals(AppUtils.getCrUserId(attachedContext), "null")) {
            if (TextUtils.equals(utm_campaign, "android_wechat_share")) {
                utm_campaign = "crgroup_" + AppUtils.getCrUserId(attachedContext) + "_" + prefix + spId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(utm_campaign, "android_moment_share")) {
                utm_campaign = "crpyq_" + AppUtils.getCrUserId(attachedContext) + "_" + prefix + spId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(utm_campaign, "android_copylink_share")) {
                utm_campaign = "crlink_" + AppUtils.getCrUserId(attachedContext) + "_" + prefix + spId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }

        HashMap<String, String> params = new HashMap<>();
        // "s" carries the same value as utm_campaign, including any rename above.
        params.put("s", utm_campaign);
        params.put("utm_source", utm_source);
        params.put("utm_medium", utm_medium);
        params.put("utm_campaign", utm_campaign);
        if (!TextUtils.isEmpty(aggInfo)) {
            params.put("aggr", aggInfo);
        }
        // utm_content is prefix, id, device id and then user id, joined by underscores. A guest
        // gets the device id twice; for example, "product_100_<device>_<device>".
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(spId);
        builder.append("_").append(DeviceId.getDeviceId(attachedContext));
        builder.append("_");
        if (UserManager.isLoggedIn()) {
            builder.append(UserManager.getUserId());
        } else {
            builder.append(DeviceId.getDeviceId(attachedContext));
        }
        params.put("utm_content", builder.toString());

        // The first site check that matches picks x_from_site. The US site reports "cn" for the
        // dm_domestic flavor. If no check matches, the parameter is left out.
        if (DeviceUtils.isUsSite(attachedContext)) {
            if (TextUtils.equals(App.flavor, "dm_domestic")) {
                params.put("x_from_site", "cn");
            } else {
                params.put("x_from_site", "us");
            }
        } else if (DeviceUtils.isUkSite(attachedContext)) {
            params.put("x_from_site", "uk");
        } else if (DeviceUtils.isCaSite(attachedContext)) {
            params.put("x_from_site", "ca");
        } else if (DeviceUtils.isAuSite(attachedContext)) {
            params.put("x_from_site", "au");
        } else if (DeviceUtils.isFrSite(attachedContext)) {
            params.put("x_from_site", "fr");
        } else if (DeviceUtils.isDeSite(attachedContext)) {
            params.put("x_from_site", "de");
        }
        return UriUtils.appendParams(url, params);
    }

    /**
     * Tags come out in this order: store, brand, then categories. Each needs a non-empty name and
     * a positive id, and categories must be below level 4.
     */
    private List<FilterTag> buildTagItems() {
        ArrayList<FilterTag> tags = new ArrayList<>();

        if(!TextUtils.isEmpty(product.storeName) && product.storeId > 0 ){
            tags.add(buildTagItem(product.storeId, product.storeName, "store"));
        }

        // 添加品牌
        String brand = product.brandNameEn;
        // The English brand name is preferred and the Chinese one is the fallback.
        if (TextUtils.isEmpty(brand)) {
            brand = product.brandNameCn;
        }
        if (!TextUtils.isEmpty(brand) && product.brandId > 0) {
            // At this point the list holds at most the store tag. Clearing it when the brand name
            // equals the store name keeps the same name from showing twice.
            if (brand.equals(product.storeName)) {
                tags.clear();
            }
            tags.add(buildTagItem(product.brandId, brand, "brand"));
        }

        // 添加品类
        if (product.categories != null) {
            for (Category c : product.categories) {
                if(c.getLevel() < 4 ) {
                    tags.add(buildTagItem(c.getId(), c.getName(), "category"));
                }
            }
        }

        return tags;
    }

    /**
     * Runs on BackgroundRunner, as started by shareToWeChat. A friend share uses the mini program
     * when the product carries mini-program data; Moments always gets a web page.
     */
    private void shareToWeChatLink(boolean shareToMoments) {
        String summary, title, imgUrl, link;
        SingleProductDetail productItem = this.product;

        if (productItem == null) {
            return;
        }

        ShareInfo miniProgramData = productItem.share;

        // Stored so the success receiver can pick the Moments or Friends label.
        this.shareToMoments = shareToMoments;
        if (shareToMoments) {
            link = buildShareUrl(productItem.referUrl, "wechat", "social", "android_moment_share", productItem.spId, "product_");
        } else {
            link = buildShareUrl(productItem.referUrl, "wechat", "social", "android_wechat_share", productItem.spId, "product_");
        }

        summary = buildProductSummary();
        imgUrl = product.imgUrl;
        // The image URL is resized through ImageUrlUtils before it is sent.
        imgUrl = ImageUrlUtils.resize(imgUrl, 200,2);

        if (!shareToMoments && miniProgramData != null
                && miniProgramData.miniprogram != null) {
            ShareHelper.getInstance(attachedContext).shareMiniProgram(summary,
                    miniProgramData.desc,
                    miniProgramData.miniprogram.getMiniprogramId(),
                    miniProgramData.miniprogram.getMiniprogramPath(),
                    imgUrl, link);
        } else {
            title = summary;
            // The summary is the title and the store name is the description.
            ShareHelper.getInstance(attachedContext).shareWebPage(link, title, product.storeName, imgUrl, shareToMoments);
        }
    }

    /**
     * Clears the target first, so a null source leaves it empty instead of keeping stale items.
     */
    private void replaceList(List<SingleProductDetail> list, List<SingleProductDetail> newList) {
        list.clear();
        if (newList != null) {
            list.addAll(newList);
        }
    }

    private void onTagClick(FilterTag item, View v) {
        onHashtagClick(item);
    }

    private void finishRefresh() {
        // Ends the refresh animation after 100 ms.
        refreshLayout.finishRefresh(100);
    }



    private void refreshHeader() {
        // Does nothing until a product is loaded; then it sets the title, binds the presenter's
        // header and sets the toolbar labels.
        if (this.product != null) {
            titleText.setText(this.product.getDisplayTitle());
            presenter.bind(this.product);
            bottomToolbar.setItemText(65536, "立即购买");
            if (product.shareNum > 0) {
                bottomToolbar.setItemText(1, String.valueOf(product.shareNum));
            } else {
                bottomToolbar.setItemText(1, AppUtils.isChineseLanguage(attachedContext) ? "分享" : "Share");
            }

            // Products with comments disabled get the toolbar item set that leaves comments out.
            setToolbarVisibility(!product.commentDisabled);
        }
    }

    /**
     * Switches between the two toolbar item sets; the set shown by default is the one with
     * comments.
     */
    private void setToolbarVisibility(boolean isVisible) {
        if (isVisible) {
            bottomToolbar.setVisibleItems(69649);
        } else {
            bottomToolbar.setVisibleItems(69633);
        }
    }

    private void onOtherDealClick(String dealId, int index) {
        trackClick("click-dm-spdetail-otherdealdetail");

        // The deal's list index is passed on as a string for attribution.
        DealNavigator.openDeal(attachedContext, dealId, "spDetail", "dealdetail", String.valueOf(index));
    }

    /**
     * Reached only when more than three deals were trimmed, so dealAdapter and moreDealsAdapter
     * are both set. It shows every deal and removes the "more" row.
     */
    private void onMoreDealsClick(View v) {
        trackClick("click-dm-spdetail-otherdealdetail-more");

        dealAdapter.setData(product.dealList);
        adapters.remove(moreDealsAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    private void onUgcBuyClick(String contentType) {
        // "post" maps to buy page 3 and anything else to 4. Both log the ugcpic action but send
        // different click_page values.
        onBuy("post".equals(contentType) ? 3 : 4, null);
    }

    private void onGuessLikeClick(Context context, AdapterView<?> parent, View view, int position, long id) {
        // Positions are 0-based, but the reported index is 1-based; the first item reports "1".
        DealNavigator.openSingleProduct(context, relatedSps.get(position).spId, "spDetail", "guesslikesp", String.valueOf(position + 1));
    }

    private void onGuessLikeTrack(int adapterPosition) {
        // Sends the same event for every item; the position is not used.
        EventTracker.sendPageEvent(gaTracker,
                "dm-sp-click",
            "click-dm-spdetail-guesslikesp-spdetail",
            "sphome");
    }

    private void trackClick(String eventAction) {
        EventTracker.sendPageEvent(gaTracker,
            "dm-sp-click",
            eventAction,
            "spdetail");
    }
    private void trackShareEvent(String type, String to) {
        // Logs through the inherited stats reporter against itemId, with "deal_detail" as the
        // source page.
        statsReporter.logShare(type, itemId, "deal_detail", to, "", this, null);
    }

    @Override
    public void onShareCountChanged(int shareCount) {
        // Posted to the handler so the toolbar and product are updated on the handler's thread.
        handler.post(() -> updateShareCount(shareCount));
    }

    private void updateShareCount(int shareCount) {
        // Counts of zero or less are ignored, so the current label stays.
        if (shareCount > 0) {
            String shareNum = String.valueOf(shareCount);
            bottomToolbar.setItemText(1, shareNum);
            if (product != null) {
                product.shareNum = shareCount;
            }
        }
    }

    private void trackClickEvent(int source) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("rip", rip);
        map.put("rip_position", ripPosition);
        map.put("rip_value", ripValue);
        // fromPage is always "xq". Source 1 reports the title object and every other source
        // reports the default.
        map.put("fromPage", "xq");
        String defaultFromObj = EventLogger.FROM_OBJ_DEFAULT;
        map.put("fromObj", source == 1 ? EventLogger.FROM_OBJ_TITLE : defaultFromObj);

        HashMap<String, Object> event = new HashMap<>();
        // The click is keyed by the product's discountId, not by itemId.
        event.put("itemId", product.discountId);
        event.put("ad_type", adType);
        event.put("category_value", categoryValue);

        if (adData != null) {
            if (adData.getIndex() >= 0) {
                event.put("index", adData.getIndex());
            }
            if (!TextUtils.isEmpty(adData.getKeyword())) {
                event.put("keyword", adData.getKeyword());
            }
            // storeId comes only from the ad extras and is added when non-empty.
            if (!TextUtils.isEmpty(adData.getStoreId())) {
                event.put("storeId", adData.getStoreId());
            }
        }
        statsReporter.logClick("uk.sp", "click", map, event, null, null);
    }

    private void updateGuessLikeList() {
        // Page 1 (after a detail or sidebar response) clears the accumulated list. A full page of
        // 20 moves page forward; a shorter one marks the end. For example, 20 items then 7 items
        // leave 27 items, with page at 2 and no more loading.
        if (page == 1) {
            this.relatedSps.clear();

            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if (guessLikeList.size() < 20) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                page++;
            }
        } else {
            if (guessLikeList.size() < 20) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            }
        }

        // relatedAdapter is created by addRelatedSection in refreshAdapters. The only paths to
        // this line are refreshAdapters itself and load-more, which only updateGuessLikeList turns
        // on, and both come after it.
        this.relatedSps.addAll(guessLikeList);
        this.relatedAdapter.setData(relatedSps);

        // hide the section title when there is nothing to show
        if (relatedSps.isEmpty()) {
            // The section title is hidden whenever no item has accumulated.
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    private void registerShareReceiver() {
        // Listens only for in-app local broadcasts: the login success and the WeChat share
        // success.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(attachedContext);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginok");
        intentFilter.addAction("com.tencent.wxop.share.success");
        localBroadcastManager.registerReceiver(receiver, intentFilter);

    }

    @Override
    public void onBuy(int buyPage, String buyUrl) {
        this.onBuyAction(buyPage, buyUrl);
    }

    private void onBuyAction(int buyPage, String buyUrl) {
        // A missing product makes the whole buy action do nothing. clicked is recorded for the
        // page-leave event before navigating.
        if (product != null) {
            clicked = true;
            jumpToBuy(buyPage, buyUrl);
            trackClickEvent(buyPage);
        }
    }

    private void jumpToBuy(int buyPage, String clickedUrl) {
        // A URL supplied by the clicked element wins; otherwise the product's converted URL is
        // used.
        String targetUrl = TextUtils.isEmpty(clickedUrl)
                ? product.convertedProductUrl
                : clickedUrl;

        String trackId = product.spId;
        String dealId = String.valueOf(product.dealId);
        String title = AppUtils.isChineseLocale() ? product.titleCn : product.titleEn;
        String summary = product.dealSummary;

        // When enabled, buyPage picks the event action: 1 gives title, 3 or 4 give ugcpic, 5 gives
        // directbuybutton, 6 gives pic, and any other value, 0 from the toolbar included, gives
        // instantbuybutton.
        if (FeatureSwitch.isBundleTrackingEnabled()) {

            Bundle bundle = new Bundle();
            bundle.putString("domainid", "sp");
            bundle.putString("businessunit", "dm");

            bundle.putString("dpid", trackId + "-" + product.getDisplayTitle());
            bundle.putString("storename", product.storeName);

            if (product.getGoogleAnalyticsInfo() != null) {
                bundle.putString("categoryid", product.getGoogleAnalyticsInfo().getCategoryPath());
            }

            if (buyPage == 1) {
                bundle.putString("eventaction", "buy-dm-spdetail-title");
            } else if (buyPage == 3 || buyPage == 4) {
                bundle.putString("eventaction", "buy-dm-spdetail-ugcpic");
            } else if (buyPage == 5) {
                bundle.putString("eventaction", "buy-dm-spdetail-directbuybutton");
            } else if (buyPage == 6) {
                bundle.putString("eventaction", "buy-dm-spdetail-pic");
            } else {
                bundle.putString("eventaction", "buy-dm-spdetail-instantbuybutton");
            }

            AnalyticsBundle.logEvent("dm-sp-buy", AnalyticsBundle.toParams(bundle));
        }

        // Sends the same action mapping as the bundle above, this time through the GA tracker.
        if (FeatureSwitch.isGaTrackingEnabled()) {
            String eventAction;
            if (buyPage == 1) {
                eventAction = "buy-dm-spdetail-title";
            } else if (buyPage == 3 || buyPage == 4) {
                eventAction = "buy-dm-spdetail-ugcpic";
            } else if (buyPage == 5) {
                eventAction = "buy-dm-spdetail-directbuybutton";
            } else if (buyPage == 6) {
                eventAction = "buy-dm-spdetail-pic";
            } else {
                eventAction = "buy-dm-spdetail-instantbuybutton";
            }

            AnalyticsEvent eventParams = new AnalyticsEvent();
            eventParams.domainId = "sp";
            eventParams.businessUnit = "dm";
            eventParams.dpId = trackId+ "-" + product.getDisplayTitle();
            eventParams.storeName = product.storeName;

            if (product.getGoogleAnalyticsInfo() != null) {
                eventParams.categoryId = product.getGoogleAnalyticsInfo().getCategoryPath();
            }
            EventTracker.trackBuyEvent(gaTracker, "dm-sp-buy", eventAction, "spdetail" , eventParams);
        }

        GaTracker.trackBuy(attachedContext, dealId, "sp", title);

        Uri uri = Uri.parse(targetUrl);
        // Attribution parameters are added only when the URL path contains "exec".
        if(uri != null && uri.getPath() != null && uri.getPath().contains("exec")){

            HashMap<String, String> params = new HashMap<>();
            params.put("rip", rip);
            params.put("rip_position", ripPosition);
            params.put("rip_value", ripValue);
            params.put("protocol", "1.1.19");
            // dm_data is left out when tracking is disabled. The map is turned into JSON and then
            // URL-encoded as UTF-8.
            if (!AppUtils.isTrackingDisabled(attachedContext)) {
                Map<String, String> data = new HashMap<>();
                data.put("ad_type", adType);
                data.put("category_value", categoryValue);
                data.put("res_id", resId);
                try {
                    params.put("dm_data", URLEncoder.encode(JSON.toJSONString(data), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // click_page defaults by buyPage: 0 gives "spDetail-btn", 1 and unlisted values give
            // "dpzq_xq". A click_page passed in the extras overrides all of them.
            String page = "dpzq_xq";
            if (buyPage == 0) {
                page = "spDetail-btn";
            } else if (buyPage == 3) {
                page = "spDetail-ugcpic";
            } else if (buyPage == 4) {
                page = "spDetail-ugcguide";
            } else if (buyPage == 5) {
                page = "spDetail-directBuy";
            } else if (buyPage == 6) {
                page = "spDetail-pic";
            }
            params.put("click_page", !TextUtils.isEmpty(clickPage) ? clickPage : page);

            String u = UriUtils.appendParams(targetUrl, params);
            targetUrl = u;
        }

        String pageTitle;
        if (AppUtils.isChineseLanguage(attachedContext)) {
            pageTitle = "单品详情";
        } else {
            pageTitle = "Single Product Detail";
        }

        // open in an external app when configured
        if (product.openInExternal && !AppUtils.isExternalOpenDisabled(attachedContext)) {
            // The external app gets the deal summary, page title and final buy URL as parameters.
            HashMap<String, String> params = new HashMap<>();
            params.put("coupon", summary);
            params.put("title", pageTitle);
            params.put("buyUrl", targetUrl);

            // Falls back to the buy URL when the product has no external-app URL.
            String url = product.openInExternalAppUrl;
            if (TextUtils.isEmpty(url)) {
                url = targetUrl;
            }

            DealNavigator.openExternalApp(attachedContext, product.openInExternalAppScheme, url, params);
        } else {
            // The in-app buy page is used when the product is not set to open externally, or when
            // external opening is disabled on this device.
            DealNavigator.openBuyPage(summary, pageTitle, targetUrl, attachedContext);
        }
    }

    private void onBackClick() {
        // 0 is not positive, so the host receives a not-OK result.
        setResultFlag(0);

        // clear presenter
        clearPresenter();

        // try to finish activity
        Activity activity = getHostActivity();
        // The presenter is released before finishing; finish is skipped when there is no host
        // activity.
        if(activity != null){
            activity.finish();
        }
    }

    private void clearPresenter() {
        if(presenter != null){
            presenter.release();
        }
    }

    private void onHashtagClick(FilterTag filterTag) {
        EventTracker.sendEvent(gaTracker, "dm-sp-click", "click-dm-spdetail-hashtag", "spdetail");

        // Parses back the JSON made by buildTagItem. ids defaults to the tag ids and is then
        // picked by type, so a brand tag passes its brandIds.
        String filterStr = filterTag.getExtra().get("spFilterCondition").toString();
        SpFilterCondition filterCondition = JSON.parseObject(filterStr, SpFilterCondition.class);
        String ids = filterCondition.getSpTagIds();
        switch (filterCondition.getType()) {
            case "brand":
                ids = filterCondition.getBrandIds();
                break;
            case "category":
                ids = filterCondition.getSpTagIds();
                break;
            case "store":
                ids = filterCondition.getStoreIds();
                break;
            default:
                break;
        }

        Intent intent = new Intent(attachedContext, BrandStoreCategoryDetailActivity.class);
        intent.putExtra("name", filterTag.getName());
        intent.putExtra("ids", ids);
        intent.putExtra("type", filterCondition.getType());
        startActivity(intent);
    }

    @Override
    protected void applyArguments() {
        super.applyArguments();
        Bundle args = getArguments();
        if (args != null) {
            // itemId is read after the base class applies its arguments. setupArguments calls this
            // again, after possibly changing the sp id.
            itemId = args.getString("extra_sp_id");
        }
    }

    @Override
    protected void onReloadClick() {
        // Reloads the detail without the retry delay.
        loadFirstPage();
    }

    private void loadFirstPage() {
        loadData(0);
    }

    private void onRefresh(RefreshLayout event) {
        // Pull-to-refresh reloads the detail, which rebuilds every section.
        loadData(0);
    }

    private void onLoadMore(RefreshLayout event) {
        // Load-more asks for the next guess-like page only.
        loadData(4);
    }

    private void initViews() {
        View root = getView();
        flashSaleLayout = (RelativeLayout) root.findViewById(R.id.rl_fash_sale);
        flashSaleTitle = (TextView) root.findViewById(R.id.txt_fash_sale_title);
        countDownLayout = (LinearLayout) root.findViewById(R.id.ll_time_down);
        countDownView = (TimeDownView) root.findViewById(R.id.txt_time_down);
        flashSaleLayout.setVisibility(View.GONE);
        refreshLayout = (SmartRefreshLayout) root.findViewById(R.id.smart_refresh_layout);
        // The recycler is both the list and the anchor for share popups.
        anchorView = recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // Load-more stays off until guess-like data arrives.
        refreshLayout.setEnableLoadMore(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sum of vertical scroll deltas since the list was last at the top, or since the last
            // scroll before any drag.
            private int scrollY = 0;

            private void addScroll(int dy) {
                scrollY += dy;
                if ("countdown".equals(aggInfo)) {
                    // Shown only for "countdown" products, once the offset passes 500 and the
                    // title bar's bottom passes the header. For example, with header 900 and title
                    // 120, offset 800 shows it (920 > 900) and offset 700 does not (820). The
                    // countdown row is hidden once the timer has finished.
                    if (scrollY > 500 && (scrollY + titleHeight > presenter.getHeaderHeight())) {
                        flashSaleLayout.setVisibility(View.VISIBLE);
                        countDownLayout.setVisibility(countDownView.isFinished() ? View.GONE: View.VISIBLE);
                    } else {
                        flashSaleLayout.setVisibility(View.GONE);
                    }
                } else {
                    flashSaleLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // Any vertical movement counts as scrolled for the page-leave event, drags or not.
                if (dy != 0) {
                    scrolled = true;
                }
                if (userScrolled) {
                    RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        // With the first item visible, the list is at its top only if the first
                        // child's top on screen equals the recycler's top. Then the bar turns
                        // transparent and the offset resets.
                        if (position == 0) {
                            View childAt = getFirstChildView();
                            int[] itemLoc = new int[2];
                            SingleProductDetailFragment.this.recyclerView.getLocationOnScreen(itemLoc);
                            int[] dealLoc = new int[2];
                            // If there is no child, dealLoc stays at zero, so the bar turns
                            // transparent only when the recycler itself sits at the top of the
                            // screen.
                            if (childAt != null) {
                                childAt.getLocationOnScreen(dealLoc);
                            }
                            if (itemLoc[1] == dealLoc[1]) {
                                scrollY = 0;
                                setTitleBarTransparent();
                            } else {
                                setTitleBarOpaque();
                            }
                        } else {
                            setTitleBarOpaque();
                        }
                    }
                } else {
                    scrollY = 0;
                    setTitleBarTransparent();
                }
                // Runs after the reset above, so scrolling back to the top hides the flash-sale
                // bar.
                addScroll(dy);
            }
        });
    }

    private void setupArguments() {
        // Creates a new bundle if the fragment has none, so the rewritten values are never lost.
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("extra_is_sp_deal", product.isSpDeal);
        // A product that is really a deal switches the comment target to the deal: type "deal",
        // complaint type 301, and dealId as the resource id. Otherwise the sp values are set from
        // the product.
        if (product.isSpDeal) {
            bundle.putString("extra_res_type", "deal");
            bundle.putString("extra_type", "deal");
            bundle.putInt("extra_complaint_res_type", 301);
            bundle.putString("extra_res_id", product.dealId);
        } else {
            bundle.putString("extra_res_type", "sp");
            bundle.putString("extra_type", "sp");
            bundle.putInt("extra_complaint_res_type", 304);
            bundle.putString("extra_sp_id", product.spId);
            bundle.putString("extra_res_id", product.id);
        }

        if(product.getGoogleAnalyticsInfo() != null) {
            String categoryId = product.getGoogleAnalyticsInfo().getCategoryPath();
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("key.ga.dimension.category.id", categoryId);
            }
        }
        // applyArguments re-reads itemId from the updated bundle.
        setArguments(bundle);
        applyArguments();
    }

    private void setupRecycler(Context context) {
        // For countdown products, a time above one second starts the timer. Anything shorter hides
        // the countdown row and starts the timer at zero.
        if ("countdown".equals(aggInfo)) {
            flashSaleTitle.setText(product.dealPrefix + " 抢购中");
            long countDown = product.countDown;
            if (countDown > 1000L) {
                countDownView.start(countDown);
            } else {
                countDownLayout.setVisibility(View.GONE);
                countDownView.start(0L);
            }
        }
        // Horizontal scrolling is turned off for the whole list.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        // Cleared first, so each detail response builds a fresh set of sections instead of adding
        // duplicates.
        adapters.clear();
        recyclerView.setLayoutManager(layoutManager);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        // Display order: header, other deals, posts, tags, comments, comment footer, ad, banner.
        // refreshAdapters later drops the banner, the last entry, and appends the sidebar sections
        // after the ad.
        addHeaderSection();
        addDealSection();
        addUgcSection();
        addTagSection();
        addMainAdapter();
        addDividerSection();
        addAdSection();
        addBannerSection(context);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private void refreshAdapters(Context context) {
        // Removes the last entry, which after setupRecycler is the banner section.
        adapters.removeLast();
        // Each sidebar section is added only when its list has items, so an empty sidebar leaves
        // only the guess-like section.
        if (similarList.size() > 0) {
            addSameSection(context);
            sameAdapter.setSpId(itemId);
            sameAdapter.setData(similarList);
        }
        if (hotList.size() > 0) {
            addHotSection(context);
            hotAdapter.setData(hotList);
        }
        if (historyList.size() > 0) {
            addSeenSection(context);
            seenAdapter.setData(historyList);
        }
        // The subject section needs both a specific package name and at least one subject.
        if ("com.belvonor.android".equals(AppInfo.getPackageName(context)) && subjectList.size() > 0) {
            addSubjectSection(context);
            subjectAdapter.setSubjects(subjectList);
        }
        // The guess-like section is always added; updateGuessLikeList then fills it and shows or
        // hides its title.
        addRelatedSection(context);
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();
        updateGuessLikeList();
    }

    private void refreshViews() {
        // Only the comment adapter is notified; the other sections change by being rebuilt.
        notifyAdapterChanged();
        refreshHeader();
    }

    private void refreshAll() {
        notifyAdapterChanged();
        finishRefresh();
        updateToolbar();
        updateLikeState();
    }

    private void notifyAdapterChanged() {
        // Null before the base class creates the comment adapter, in which case nothing is
        // notified.
        RecyclerView.Adapter adapter = commentAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void addHeaderSection() {
        SingleLayoutHelper headerModel = new SingleLayoutHelper();
        SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(attachedContext, headerModel, 400);
        // The header view comes from the presenter, which refreshHeader binds to the product.
        headerAdapter.setView(presenter.getHeaderView());
        adapters.add(headerAdapter);
    }

    private void addBannerSection(Context context) {
        bannerSection = new BannerSection(context);
        SingleLayoutHelper bannerModel = new SingleLayoutHelper();
        SingleViewSubAdapter bannerAdapter = new SingleViewSubAdapter(attachedContext, bannerModel, 409);
        // The banner view is created with the section and placed after the ad.
        bannerAdapter.setView(bannerSection.getView());
        adapters.add(bannerAdapter);
    }

    private void addAdSection() {
        adapters.add(createAdAdapter(410));
    }

    private void addDividerSection() {
        // The inherited comment footer adapter sits right after the comment list.
        adapters.add(commentFooterAdapter);
    }

    private void addTagSection() {
        final List<FilterTag> tags = buildTagItems();
        // With no tags the section is left out entirely.
        if (tags.size() > 0) {
            View tagsView = LayoutInflater.from(attachedContext).inflate(R.layout.sp_detial_tag, recyclerView, false);
            LinearLayout tagLayout = (LinearLayout) tagsView.findViewById(R.id.llTag);

            for (int i = 0; i < tags.size(); i++) {
                FilterTag tag = tags.get(i);
                // The last tag has no trailing gap.
                addTagView(tagLayout, tag, i == tags.size() - 1);
            }

            LinearLayoutHelper tagModel = new LinearLayoutHelper();
            SingleViewSubAdapter tagAdapter = new SingleViewSubAdapter(attachedContext, tagModel, 406);
            tagAdapter.setView(tagsView);
            adapters.add(tagAdapter);
        }
    }

    private void addTagView(LinearLayout layout, FilterTag tag, boolean isLast) {
        View tagView = LayoutInflater.from(attachedContext).inflate(R.layout.sp_detial_tag_item, recyclerView, false);
        LinearLayout tagItemLayout = (LinearLayout) tagView.findViewById(R.id.llTag);
        TextView tagName = (TextView) tagView.findViewById(R.id.txtTagName);
        tagView.findViewById(R.id.view_gap).setVisibility(isLast ? View.GONE : View.VISIBLE);
        tagName.setText(tag.getName());
        // Each tag's click goes through onHashtagClick with that tag's filter.
        tagItemLayout.setOnClickListener(v -> onTagClick(tag, v));
        layout.addView(tagView);
    }

    private void addMainAdapter() {
        adapters.add(commentAdapter);
    }

    private void addDealSection() {
        // Left out when the product has no other deals.
        if (product.dealList != null && product.dealList.size() > 0) {
            final View headerView = LayoutInflater.from(attachedContext).inflate(R.layout.item_sp_detail_post_each, recyclerView, false);
            TextView headerTitle = (TextView) headerView.findViewById(R.id.txt_post_title);
            headerTitle.setText("其他折扣");
            LinearLayoutHelper headerModel = new LinearLayoutHelper();
            SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(attachedContext, headerModel, 401);
            headerAdapter.setView(headerView);
            adapters.add(headerAdapter);

            LinearLayoutHelper dealModel = new LinearLayoutHelper();
            dealAdapter = new SpDetailDealAdapter(attachedContext, dealModel);
            dealAdapter.setOnImageItemListener(this::onOtherDealClick);
            adapters.add(dealAdapter);

            // More than three deals shows the first three plus a "more" row with the total. For
            // example, 5 deals show 3 and the row text is formatted with "5". Tapping the row
            // shows all 5.
            if (product.dealList.size() > 3) {
                this.dealAdapter.setData(product.dealList.subList(0, 3));

                View moreDealsView = LayoutInflater.from(attachedContext).inflate(R.layout.layout_more, recyclerView, false);
                LinearLayout llMore = (LinearLayout) moreDealsView.findViewById(R.id.llMore);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) llMore.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                llMore.setLayoutParams(layoutParams);
                TextView txtAll = (TextView) moreDealsView.findViewById(R.id.txtAll);
                txtAll.setText(String.format(getString(R.string.txt_more_num), String.valueOf(product.dealList.size())));
                ImageView icArrows = (ImageView) moreDealsView.findViewById(R.id.ic_arrows);
                icArrows.setImageResource(R.drawable.svg_ic_arrows_down_red);
                moreDealsView.setOnClickListener(this::onMoreDealsClick);

                LinearLayoutHelper moreDealsModel = new LinearLayoutHelper();
                moreDealsAdapter = new SingleViewSubAdapter(attachedContext, moreDealsModel, 403);
                moreDealsAdapter.setView(moreDealsView);

                adapters.add(moreDealsAdapter);
            } else {
                dealAdapter.setData(product.dealList);
            }
        }
    }

    private void addUgcSection() {
        // Left out when the product has no posts or guides.
        if (product.postAndGuideList != null && product.postAndGuideList.size() > 0) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.pad15);

            final View ugcHeader = LayoutInflater.from(attachedContext).inflate(R.layout.item_sp_detail_post_each, recyclerView, false);

            LinearLayoutHelper headerModel = new LinearLayoutHelper();
            SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(attachedContext, headerModel, 404);
            headerAdapter.setView(ugcHeader);

            adapters.add(headerAdapter);

            // The list section gets pad15 padding on the left and right.
            PaddingHolder padDataSource = new LinearLayoutHelper();
            padDataSource.setPadding(padding, 0, padding, 0);

            ugcAdapter = new SpDetailUgcAdapter(attachedContext, padDataSource, gaTracker);
            ugcAdapter.setSpId(product.spId);
            ugcAdapter.setData(product.postAndGuideList);
            ugcAdapter.setOnImageItemBuyListener(this::onUgcBuyClick);

            adapters.add(ugcAdapter);
        }
    }

    private void addSameSection(Context context) {
        SingleLayoutHelper sameModel = new SingleLayoutHelper();
        // The listeners passed to setSlideListener in these sidebar sections are empty; the field
        // is replaced each time refreshAdapters runs.
        sameAdapter = new SpDetailItemAdapter(context, sameModel, gaTracker, "type_same");
        sameAdapter.setSlideListener(new SlideBackHelper() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideEnd() {

            }
        });
        adapters.add(sameAdapter);
    }

    private void addHotSection(Context context) {
        // hot section
        SingleLayoutHelper hotModel = new SingleLayoutHelper();
        hotAdapter = new SpDetailItemAdapter(context, hotModel, gaTracker, "type_hot");
        hotAdapter.setSlideListener(new SlideBackHelper() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideEnd() {

            }
        });
        adapters.add(hotAdapter);
    }

    private void addSubjectSection(Context context) {
        // subject section
        SingleLayoutHelper subjectModel = new SingleLayoutHelper();
        subjectAdapter = new SpDetailItemAdapter(context, subjectModel, gaTracker, "type_subject");
        subjectAdapter.setSlideListener( new SlideBackHelper() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideEnd() {

            }
        });
        adapters.add(subjectAdapter);

    }

    private void addSeenSection(Context context) {
        // seen section
        SingleLayoutHelper seenModel = new SingleLayoutHelper();
        seenAdapter = new SpDetailItemAdapter(context, seenModel, gaTracker, "type_seen");
        seenAdapter.setSlideListener(new SlideBackHelper() {
            @Override
            public void onSlideStart() {

            }

            @Override
            public void onSlideEnd() {

            }
        });
        adapters.add(seenAdapter);
    }

    private void addRelatedSection(Context context) {
        // Inflated again on each refreshAdapters call, and updateGuessLikeList changes the
        // visibility of this newest copy.
        dividerView = getLayoutInflater().inflate(R.layout.customer_divide_viewgroup_sp, recyclerView, false);
        TextView titleTextView = (TextView) dividerView.findViewById(R.id.txt_title);
        TextView viewAllTextView = (TextView) dividerView.findViewById(R.id.view_all_relate_post);
        titleTextView.setText("猜你喜欢");
        viewAllTextView.setVisibility(View.GONE);
        // add divider
        LinearLayoutHelper relatedTitleModel = new LinearLayoutHelper();
        SingleViewSubAdapter relatedTitleAdapter = new SingleViewSubAdapter(attachedContext, relatedTitleModel, 6);
        relatedTitleAdapter.setView(dividerView);
        adapters.add(relatedTitleAdapter);
        // related items
        relatedAdapter = new SpRelatedSpsAdapter(context, relatedSps);
        // The adapter shares relatedSps, so items added by updateGuessLikeList appear here after
        // setData.
        relatedAdapter.setFromPage("");
        relatedAdapter.setOnItemClickListener((parent, view, position, id) -> onGuessLikeClick(context, parent, view, position, id));
        relatedAdapter.setTrackerListener(this::onGuessLikeTrack);
        adapters.add(relatedAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result for request 30000 that carries an "id" extra posts message 11, which
        // shows the submission dialog.
        if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null) {
            try {
                if (data.hasExtra("id")) {
                    handler.sendEmptyMessage(11);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Transparent state: the light icons, clear title text and background, and no divider line.
     */
    private void setTitleBarTransparent() {
        backButton.setImageResource(2131232686);
        moreButton.setImageResource(2131232701);
        titleText.setTextColor(getResources().getColor(R.color.transparent));
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
    }

    private void setTitleBarOpaque() {
        backButton.setImageResource(2131232687);
        moreButton.setImageResource(2131232702);
        titleText.setTextColor(getResources().getColor(R.color.text_color_33));
        // Opaque state: a nearly opaque white background (alpha 249) and a faint black divider
        // (alpha 25).
        titleHintLayout.setBackgroundColor(Color.argb(249, 255, 255, 255));
        titleLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftTitleClick(View v) {
        onBackClick();
    }

    /*
     * 右上角搜索点击
     * */
    @Override
    public void onSedRightTitleClick(View v) {
        Intent intent = new Intent(attachedContext, SearchMultiActivity.class);
        intent.putExtra("fromPage", "deal_detail");
        startActivity(intent);
    }

    private View getFirstChildView() {
        // Returns null when the list has no children.
        return recyclerView.getChildAt(0);
    }

    @Override
    public void onClick(View v) {
        // Cancel, OK, search and back are handled before the product check. Every other view needs
        // a loaded product and goes through the inner switch.
        switch (v.getId()) {
            default:
                if (!checkProductReady(true)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.wechat_share:
                        trackShareEvent("deal_share", "wechatfriend");

                        if (!ShareAppChecker.isInstalled(attachedContext, ShareAppChecker.WECHAT)) {
                            ToastUtils.show("微信客户端未安装");
                        }

                        // Clearing sharePopup makes onShareComplete and the receiver notify this
                        // dialog instead of the menu. shareData is rebuilt with this platform
                        // first.
                        sharePopup = null;
                        ShareBean.ShareParamsPlatform builder = buildShareParams();
                        builder.setPlatform("wechat");
                        shareData.setSharePlatform(builder);
                        sharePanel = new ShareDialog(getHostActivity(), anchorView, shareData);
                        sharePanel.setListener(this);
                        sharePanel.show();
                        // A fresh timestamp tag for each share lets the receiver match only this
                        // share's success broadcast.
                        App.wechatShareTag = shareTag = "WX" + System.currentTimeMillis();
                        shareToWeChat(false);
                        break;
                    case R.id.wechat_timeline_share:
                        trackShareEvent("deal_share", "wechat");

                        if (!ShareAppChecker.isInstalled(attachedContext, ShareAppChecker.WECHAT)) {
                            ToastUtils.show("微信客户端未安装");
                        }
                        sharePopup = null;
                        builder = buildShareParams();
                        builder.setPlatform("wechatfriend");
                        shareData.setSharePlatform(builder);
                        sharePanel = new ShareDialog(getHostActivity(), anchorView, shareData);
                        sharePanel.setListener(this);
                        sharePanel.show();
                        App.wechatShareTag = shareTag = "WX" + System.currentTimeMillis();
                        shareToWeChat(true);
                        break;
                    case R.id.imagebtn_more:
                        showShareDialog();
                        break;
                    case R.id.sinaweibo_share:
                        trackShareEvent("deal_share", "weibo");

                        sharePopup = null;
                        builder = buildShareParams();
                        builder.setPlatform("weibo");
                        shareData.setSharePlatform(builder);
                        sharePanel = new ShareDialog(getHostActivity(), anchorView, shareData);
                        sharePanel.setListener(this);
                        sharePanel.show();
                        shareToWeibo();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.cancel_btn:
            case R.id.ok_btn:
                confirmDialog.dismiss();
                return;
            case R.id.search_btn:
                Intent intent = new Intent(attachedContext, SearchMultiActivity.class);
                intent.putExtra("fromPage", "deal_detail");
                startActivity(intent);
                break;
            case R.id.btn_back:
                onBackClick();
                break;
        }

    }

    @Override
    public void onItemClick(int itemId) {
        // The itemId parameter hides the field of the same name; here it is the toolbar item that
        // was tapped.
        if (!hasProduct()) {
            ToastUtils.show("数据未初始化...");
            return;
        }

        switch (itemId) {
            case 4096:
                // Toggle favorite state
                if (isFavorite()) {
                    // Tapping again toggles: a favorited product is removed, otherwise it is added
                    // and logged as a "deal_fav" share event.
                    onUnfavorite();
                } else {
                    onFavoriteClick();
                    trackShareEvent("deal_fav", "");
                }
                EventTracker.sendEvent(gaTracker, "dm-sp-click", "click-dm-spdetail-bookmark", "spdetail");
                break;
            case 16:
                showCommentInput();
                break;
            case 65536:
                // The toolbar buy uses buy page 0, which maps to the instant-buy action and the
                // "spDetail-btn" click page.
                onBuyAction(0, null);
                break;
            case 1:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void onShareItemClick(ShareMenu.SharePlatform platform) {
        // Without a product the menu is closed and nothing is shared or logged.
        if (!hasProduct()) {
            ShareMenu popup = sharePopup;
            if (popup != null) {
                popup.dismiss();
            }
            return;
        }
        try {
            String action = null;
            switch (platform) {
                case WEIBO:
                    trackShareEvent("deal_share", "weibo");
                    action = "click-dm-spdetail-share-sinaweibo";
                    shareToWeibo();
                    break;
                case WECHAT:
                    trackShareEvent("deal_share", "wechatfriend");
                    action = "click-dm-spdetail-share-wechatfriend";
                    App.wechatShareTag = shareTag = "WX" + System.currentTimeMillis();
                    shareToWeChat(false);
                    break;
                case WECHAT_TIMELINE:
                    trackShareEvent("deal_share", "wechat");
                    action = "click-dm-spdetail-share-wechatmoments";
                    App.wechatShareTag = shareTag = "WX" + System.currentTimeMillis();
                    shareToWeChat(true);
                    break;
                case QQZ:
                    trackShareEvent("deal_share", "qqzone");
                    action = "click-dm-spdetail-share-qzone";
                    shareToQZoneSdk();
                    break;
                case FACEBOOK:
                    trackShareEvent("deal_share", "facebook");
                    action = "click-dm-spdetail-share-facebook";
                    shareToFacebook();
                    break;
                case QQ:
                    trackShareEvent("deal_share", "qq");
                    action = "click-dm-spdetail-share-qq";
                    shareToQQSdk();
                    break;
                case SMS:
                    trackShareEvent("deal_share", "message");
                    action = "click-dm-spdetail-share-message";
                    shareBySms();
                    break;
                case COPY:
                    trackShareEvent("deal_share", "copylink");
                    action = "click-dm-spdetail-share-copylink";
                    copyLink();
                    break;
                case EMAIL:
                    trackShareEvent("deal_share", "email");
                    action = "click-dm-spdetail-share-email";
                    shareByEmail();
                    break;
                case PICTURE:
                    // Picture only records the click action; no share is sent from here.
                    action = "click-dm-spdetail-share-picture";
                    break;
                case MORE:
                    // MORE shares the plain-text message and sets no action, so no GA event is
                    // sent.
                    sharePopup.shareText(buildShareMessage());
                    break;
                default:
                    break;
            }
            if (gaTracker != null && !TextUtils.isEmpty(action)) {
                // The label holds the user id, or nothing for a guest; for example,
                // "yh:42|pf:android|pgn:spdetail".
                String label = "yh:" + (UserManager.isLoggedIn() ? UserManager.getUserId() : "") + "|pf:android|pgn:spdetail";
                SingleProductDetail item = product;
                String spId = item != null ? item.spId : "";
                gaTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("dm-sp-click").setAction(action).setLabel(label)
                        .setCustomDimension(17, "dm").setCustomDimension(19, "sp").setCustomDimension(9, spId).build());
            }
        } catch (Exception e) {
            // Share failures are reported to Crashlytics instead of crashing the screen.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onShareComplete() {
        // Whichever share UI is still set gets the success: the menu starts its secondary share
        // and the dialog marks success.
        ShareMenu popup = sharePopup;
        if (popup != null) {
            popup.startSecondaryShare();
        }
        ShareDialog panel = sharePanel;
        if (panel != null) {
            panel.onShareSucceeded();
        }
    }

    private void setResultFlag(int resId){
        // Only a positive value reports success to the host.
        ActivityResultHelper.setResult(this, resId > 0);
    }

    @Override
    protected void shareToWeChat(boolean toMoments) {
        // Returns silently when WeChat is missing; the link is then built on BackgroundRunner.
        if (!ShareAppChecker.isInstalled(attachedContext, ShareAppChecker.WECHAT)) {
            return;
        }
        if (checkProductReady(true)) {
            GaTracker.trackShare(attachedContext, toMoments ? "wechatfriend" : "wechat");
            BackgroundRunner.run(() -> shareToWeChatLink(toMoments));
        }
    }

    @Override
    public void shareToFacebook() {
        // Returns silently when the Facebook app is missing or no product is loaded.
        if (!ShareAppChecker.isFacebookInstalled(attachedContext)) {
            return;
        }

        if (!checkProductReady(true)) {
            return;
        }

        GaTracker.trackShare(attachedContext, "facebook");

        ShareLinkContent content = null;
        if (product != null) {
            // Quote is the summary; the product image and tracked link become the card.
            String link = buildShareUrl(product.referUrl, "facebook", "social", "android_facebook_share", product.spId, "product_");
            String shareText = buildProductSummary();
            String imgUrl = product.imgUrl;

            content = new ShareLinkContent.Builder()
                    .setQuote(shareText)
                    .setImageUrl(Uri.parse(imgUrl))
                    .setContentUrl(Uri.parse(link))
                    .build();
        }
        FacebookShare.getInstance().share(getHostActivity(), content, new FacebookCallback<FacebookShareResult>() {
            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }

            @Override
            public void onSuccess(FacebookShareResult result) {
                // Success notifies the same share UIs as onShareComplete; errors are only printed.
                if (sharePopup != null) {
                    sharePopup.startSecondaryShare();
                }

                if (sharePanel != null) {
                    sharePanel.onShareSucceeded();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    protected void shareToQQSdk() {
        // Returns silently without QQ. A new SDK instance is created for each share, and the call
        // is posted to the handler.
        if (!ShareAppChecker.isQQInstalled(attachedContext)) {
            return;
        }

        GaTracker.trackShare(attachedContext, "qq");

        Bundle bundle = new Bundle();
        // The image is sent as a single URL here, unlike the QZone list below.
        bundle.putInt("req_type", 1);

        SingleProductDetail products = this.product;

        if (products != null) {
            String targetUrl = buildShareUrl(products.referUrl, "qq", "social", "android_qq_share", products.spId, "product_");
            String title = buildProductSummary();
            String summary = product.storeName;
            String imgUrl = product.imgUrl;

            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);
            bundle.putString("imageUrl", imgUrl);
        }
        bundle.putString("appName", getString(R.string.app_name));

        qqShareSdk = QqShareSdk.create("YOUR_QQ_APP_ID", attachedContext);
        handler.post(() -> shareToQQ(bundle));
    }

    @Override
    protected void shareToQZoneSdk() {
        if (!ShareAppChecker.isQQInstalled(attachedContext)) {
            return;
        }

        GaTracker.trackShare(attachedContext, "qqzone");

        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);

        SingleProductDetail productItem = this.product;
        if (productItem != null) {
            // Uses the QQ source with the QZone campaign; QZone takes its image as a list.
            String targetUrl = buildShareUrl(productItem.referUrl, "qq", "social", "android_qzone_share", productItem.spId, "product_");
            String title = buildProductSummary();
            String summary = product.storeName;
            String imgUrl = product.imgUrl;

            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);


            ArrayList<String> images = new ArrayList<>();
            images.add(imgUrl);
            bundle.putStringArrayList("imageUrl", images);
        }

        qqShareSdk = QqShareSdk.create("YOUR_QQ_APP_ID", attachedContext);
        handler.post(() -> shareToQZone(bundle));
    }

    private void shareToQQ(Bundle bundle) {
        qqShareSdk.shareToQQ(getHostActivity(), bundle, qqShareListener);
    }

    private void shareToQZone(Bundle bundle) {
        qqShareSdk.shareToQzone(getHostActivity(), bundle, qqShareListener);
    }

    @Override
    public void onRequestError(Object result, Object options) {
        super.onRequestError(result, options);
        // Only a detail failure shows the error view; progress is hidden for every failed request.
        if (API_TAG_DETAIL.equals(options)) {
            showLoadError(0, false);
        }
        hideProgress();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in onCreate and stops the countdown before the base
        // teardown. Pending requests are cancelled after it.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(attachedContext);
        localBroadcastManager.unregisterReceiver(receiver);
        countDownView.cancel();
        super.onDestroy();
        // cancel requests
        productApi.cancelAll();
    }

    /**
     * Reacts to the two local broadcasts registered in registerShareReceiver.
     */
    class ShareResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A WeChat success counts only if this screen's tag is still the app-wide current tag.
            // The label is "Android_" plus the channel, or just "Android_" when the channel is
            // empty or the literal "null".
            if ("com.tencent.wxop.share.success".equals(action) && !TextUtils.isEmpty(shareTag) && shareTag.equals(App.wechatShareTag)) {
                if (sharePopup != null) {
                    sharePopup.startSecondaryShare();
                }
                if (sharePanel != null) {
                    sharePanel.onShareSucceeded();
                }
                String channelId = AppUtils.getChannel();
                if (shareToMoments) {
                    if (!TextUtils.isEmpty(channelId) && !"null".equals(channelId)) {
                        EventTracker.sendLabelEvent(gaTracker, "SharetoSocialMedia", "Share_WechatMoments", "Android_" + channelId);
                    } else {
                        EventTracker.sendLabelEvent(gaTracker, "SharetoSocialMedia", "Share_WechatMoments", "Android_");
                    }
                } else {
                    if (!TextUtils.isEmpty(channelId) && !"null".equals(channelId)) {
                        EventTracker.sendLabelEvent(gaTracker, "SharetoSocialMedia", "Share_WechatFriends", "Android_" + channelId);
                    } else {
                        EventTracker.sendLabelEvent(gaTracker, "SharetoSocialMedia", "Share_WechatFriends", "Android_");
                    }
                }
            }

            // After login, autoRefresh starts a pull-to-refresh, which reloads the detail so
            // user-specific state such as favorites is fetched again.
            if ("loginok".equals(action) && refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

}
