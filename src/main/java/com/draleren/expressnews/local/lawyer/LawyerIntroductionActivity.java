/*
 * Shows one member's introduction page for the memberId extra that start() puts on the intent.
 * onCreate builds the title bar, the bottom toolbar, a pull-to-refresh layout and a RecyclerView
 * of stacked delegate adapters, then requests the member detail with the tag "api_detail".
 * onRequestSuccess stores the result in venueDetail and binds it into the header, description and
 * business-info delegates. venueDetail is the shared state: the toolbar items, sharing and the
 * screen tracking in onPause all read it, and they have nothing to work with until a request
 * succeeds. Share success arrives through the share callback, the local broadcast receiver or
 * onShareComplete, and each of these starts the secondary share and tells the bubble popup.
 */
package com.draleren.expressnews.local.lawyer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.BubbleGuidePopup;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.utils.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import model.ResourceDetail;
import app.local.venue.BizInfoView;
import app.local.venue.DealShareContent;
import app.local.venue.LocalBizUtils;
import app.miniprogram.MiniProgramInfo;
import share.ShareBean;
import network.NetworkUtils;
import fbshare.FacebookShareHelper;
import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;
import sharemenu.ShareMenuListener;
import com.mb.library.utils.DensityUtils;

import java.util.LinkedList;

import uk.co.com.belvonor.android.R;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.ResourceDetailResponse;

public class LawyerIntroductionActivity extends SlideBackAppCompatActivity implements BottomToolbar.OnItemClickListener {
    private ImageView backButton;
    private TextView titleText;
    private TextView subTitleText;
    private View titleLine;
    private RelativeLayout titleLayout;
    private BottomToolbar bottomToolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Latest detail from a successful request. It stays null until the first success, and every
     * later success replaces it, including a pull-to-refresh.
     */
    private ResourceDetail venueDetail;
    private String memberId;
    private LawyerIntroductionView headerDelegate;
    private LawyerIntroCard descDelegate;
    private BizInfoView infoDelegate;
    /**
     * Updated on each scroll from the layout manager's first visible item. The value 0 means the
     * header row is still at least partly on screen, which decides the title bar style.
     */
    private int firstVisiblePosition = 0;
    private ShareMenu shareHelper;
    /**
     * Stays empty until initShare stamps it with a time-based value and copies the same value to
     * App.shareTag. The receiver acts on a broadcast only while App.shareTag still holds the value
     * this screen set.
     */
    private String shareTag = "";
    private BubbleGuidePopup shareManager;
    private ShareBean shareParams;
    /**
     * Passed to ShareApi.handleActivityResult in onActivityResult. Only completion is acted on,
     * with the same two success steps as onShareComplete. Status, error and cancel are ignored.
     */
    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onStatus(int status) {

        }

        @Override
        public void onError(ShareError shareError) {

        }

        @Override
        public void onComplete(Object playloadItem) {
            if (shareHelper != null) {
                shareHelper.startSecondaryShare();
            }
            if (shareManager != null) {
                shareManager.onShareSuccess();
            }
        }

        @Override
        public void onCancel() {

        }
    };
    /**
     * Created and registered at the end of onCreate, and only after a non-empty memberId is found,
     * so onDestroy checks it for null before unregistering.
     */
    private ShareSuccessReceiver shareReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lawyer_introduction);
        memberId = getIntent().getStringExtra("memberId");
        // With no memberId the method returns here, before views, loading or the share receiver
        // are set up.
        if (TextUtils.isEmpty(memberId)) {
            ToastUtils.show("数据错误");
            return;
        }
        initViews();
        // Type 0 is a first load, which shows the full-screen loading bar. A pull-to-refresh
        // passes 1.
        loadData(0);
        registerShareReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareReceiver != null) {
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            lbm.unregisterReceiver(shareReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Every tracked value starts empty, so a pause before any detail has loaded still reports
        // a screen path made of empty segments.
        String bid = "";
        String cityId = "";
        String brand = "";
        String distance = "";
        String memId = "";
        String memberName = "";
        if (venueDetail != null) {
            if (venueDetail.businessInfo != null) {
                bid = venueDetail.businessInfo.getId();
                cityId = venueDetail.businessInfo.getRegionName();
                brand = venueDetail.businessInfo.getName();
                // The brand falls back to the English name when the local name is empty.
                // onRequestSuccess uses the same rule for the subtitle.
                if (TextUtils.isEmpty(brand)) {
                    brand = venueDetail.businessInfo.getNameEn();
                }

                if (!TextUtils.isEmpty(venueDetail.businessInfo.eventDistance)) {
                    distance = venueDetail.businessInfo.eventDistance;
                } else {
                    distance = "";
                }
            }

            if (venueDetail.memberInfo != null) {
                memId = String.valueOf(venueDetail.memberInfo.id);
                memberName = venueDetail.memberInfo.name;
            }
        }

        // The segments keep a fixed order: city, member id, member name, "bid:" plus the business
        // id, then brand. Each segment goes through arrowSegment with the same flag.
        String url = "local-biz-staff" +
                LocalBizUtils.arrowSegment(cityId, true) +
                LocalBizUtils.arrowSegment(memId, true) +
                LocalBizUtils.arrowSegment(memberName, true) +

                LocalBizUtils.arrowSegment("bid:" + bid, true) +
                LocalBizUtils.arrowSegment(brand, true);

        // cityId goes into the path and is also passed on its own, next to a distance string that
        // may be empty.
        LocalBizUtils.trackScreenWithDistance(this, url, cityId, "", distance);
    }

    /**
     * showShare calls this every time the share menu opens, so each open gets a fresh tag,
     * ShareBean and popup. It reads venueDetail.shareInfo without a null check, because showShare
     * returns before calling it when shareInfo is null. The member id is added to the platform
     * params only when memberInfo exists.
     */
    private void initShare() {
        shareTag = "WX" + System.currentTimeMillis();
        App.shareTag = shareTag;

        shareParams = new ShareBean();
        ShareBean.ShareParamsPlatform paramsPlatform = new ShareBean.ShareParamsPlatform();
        paramsPlatform.setType("local_business_member");
        paramsPlatform.setSelfKey("localBusinessMemberId");

        if (venueDetail.memberInfo != null) {
            paramsPlatform.setSelfValue(String.valueOf(venueDetail.memberInfo.id));
        }

        paramsPlatform.setIncreased(true);

        // The same refer object serves as the message constructor's refer and as the UTM params.
        ShareBean.ShareRefer shareRefer = new ShareBean.ShareRefer();
        shareRefer.type = "biz";
        shareRefer.typeId = "staff";
        shareRefer.campaignPre = "local";

        DealShareContent dealShareContent = new DealShareContent();
        dealShareContent.setShareRefer(shareRefer);
        // Image, title, description and link come straight from the server's share info. The
        // description is used twice: as the tab title and as the constructor's chat description.
        shareParams.setImgUrl(venueDetail.shareInfo.imageUrl);
        shareParams.setTitle(venueDetail.shareInfo.title);
        shareParams.setTabTitle(venueDetail.shareInfo.desc);

        String url = venueDetail.shareInfo.link;
        shareParams.setWapUrl(url);

        dealShareContent.setDeal(venueDetail.shareInfo);
        dealShareContent.setWechatDesc(venueDetail.shareInfo.desc);

        shareParams.setShareMessageConstructor(dealShareContent);

        MiniProgramInfo miniprogram = venueDetail.shareInfo.miniprogram;
        // The mini program info is optional and is set only when the server sent it.
        if (miniprogram != null) {
            shareParams.setMiniProgramInfo(miniprogram);
        }
        shareParams.setUtmParams(shareRefer);

        shareParams.setSharePlatform(paramsPlatform);
        // The popup is anchored on the refresh layout. Its share-count listener is left empty.
        shareManager = new BubbleGuidePopup(this, refreshLayout, shareParams);
        shareManager.setActionListener(new CommentActionHost.CommentActionListener() {

            @Override
            public void onShareCountChanged(int level) {
            }
        });
    }

    /**
     * Runs from the loading bar's retry button. It repeats a first load (type 0), so the
     * full-screen loading bar shows again.
     */
    private void retryLoad() {
        loadData(0);
    }

    /**
     * Pull-to-refresh handler. Type 1 skips the full-screen loading bar, and loadData or the
     * request callbacks finish the refresh header.
     */
    private void onRefresh(RefreshLayout event) {
        loadData(1);
    }

    /**
     * Always stops the refresh header. State 4 is set only when no detail has ever loaded, so a
     * failed refresh keeps the content already shown.
     */
    private void onLoadFailed() {
        refreshLayout.finishRefresh();
        if (venueDetail == null) {
            loadingBar.setLoadingState(4);
        }
    }

    /**
     * Used while the top of the header row is on screen: gray back icon, a transparent bar, and no
     * divider, title or subtitle.
     */
    private void setTitleTransparent() {
        backButton.setImageResource(R.drawable.vouchers_ic_back_gray);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        subTitleText.setVisibility(View.GONE);
    }

    private void setTitleOpaque() {
        backButton.setImageResource(R.drawable.vouchers_ic_back_red);
        // Near-opaque white (alpha 249 of 255) with a faint divider at alpha 25. This style is
        // used once the header has scrolled past the top.
        titleLayout.setBackgroundColor(Color.argb(249, 255, 255, 255));
        titleLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleLine.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        subTitleText.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until a detail with share info exists; onItemClick already rejects a null
     * venueDetail. Any exception while building the share data or menu is printed and swallowed.
     */
    private void showShare() {
        if (venueDetail.shareInfo == null) {
            return;
        }
        try {
            initShare();
            // The ShareMenu is created once and reused across opens. The listener is rebuilt each
            // time so it holds the newest shareParams.
            if (shareHelper == null) {
                shareHelper = new ShareMenu(this);
            }
            ShareMenuListener shareMenuListener = new ShareMenuListener(
                    shareParams, this, shareHelper, this,
                    null, activityResultLauncher
            );

            shareMenuListener.setAnchorView(refreshLayout);
            shareHelper.setOnItemListener(shareMenuListener);
            shareHelper.showDefaultShareMenu(refreshLayout, SystemBarsKt.hasNavigationBar(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onCreate requires the memberId extra. A context that is not an Activity has no task to join,
     * so FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(Context context, String memberId) {
        Intent intent = new Intent(context, LawyerIntroductionActivity.class);
        intent.putExtra("memberId", memberId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Adapter order is display order: header, description card, business info, then a 10 dp spacer
     * in the page background color. The three delegates are kept in fields so onRequestSuccess can
     * bind data into them later.
     */
    private void initDelegates() {
        VirtualLayoutManager vlm = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(vlm);

        DmDelegateAdapter mDelegateAdapter = new DmDelegateAdapter(vlm, false, this.getClass().getSimpleName());

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // Header
        headerDelegate = new LawyerIntroductionView(this);
        adapters.add(headerDelegate.getAdapter());

        descDelegate = new LawyerIntroCard(this);
        adapters.add(descDelegate.getAdapter());

        infoDelegate = new BizInfoView(this);
        adapters.add(infoDelegate.getAdapter());

        TextView footerView = new TextView(this);
        footerView.setWidth(App.screenWidth);
        footerView.setHeight(DensityUtils.dp2px(10.0F));
        footerView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        LocalBizUtils.addViewAdapter(this, adapters, footerView);

        mDelegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(mDelegateAdapter);
    }

    /**
     * onCreate calls this once, before loadData, because loadData and the request callbacks use
     * loadingBar, refreshLayout and the toolbar that it assigns.
     */
    @Override
    protected void initViews() {
        titleLayout = findViewById(R.id.title_hint_layout);
        // A null listener still makes the view clickable, so taps on the title bar are consumed
        // and do not reach the views underneath. The same holds for the loading bar below.
        titleLayout.setOnClickListener(null);
        titleLine = findViewById(R.id.title_view_line);
        titleLine.setVisibility(View.GONE);
        subTitleText = findViewById(R.id.text_sub_title);
        titleText = findViewById(R.id.text_title);
        titleText.setText("");
        backButton = findViewById(R.id.title_back);
        // The back button uses the activity's own onClick, which finishes the screen.
        backButton.setOnClickListener(this);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::retryLoad);
        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // 65537 is 65536 + 1, the two item ids handled in onItemClick. The whole toolbar
        // stays hidden until a detail arrives.
        bottomToolbar.setVisibleItems(65537);
        bottomToolbar.setVisibility(View.GONE);
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // The page is a single request with no paging, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        recyclerView = findViewById(R.id.recycler_view);

        // Picks the title bar style from the scroll position. It is transparent while position 0
        // is first visible and its top edge is at or below the screen top (y >= 0), and opaque
        // otherwise. Example: with the header's top scrolled to y = -40, the bar turns opaque even
        // though position 0 is still visible.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof VirtualLayoutManager) {
                        firstVisiblePosition = ((VirtualLayoutManager) layoutManager)
                                .findFirstVisibleItemPosition();
                    }
                    if (firstVisiblePosition == 0 && layoutManager != null) {
                        View firstChildView = layoutManager.getChildAt(0);
                        // When there is no child, the location stays {0, 0}. That counts as being
                        // at the top, so the bar stays transparent.
                        int[] firstChildViewLocation = new int[2];
                        if (firstChildView != null) {
                            firstChildView.getLocationOnScreen(firstChildViewLocation);
                        }
                        if (firstChildViewLocation[1] >= 0) {
                            setTitleTransparent();
                        } else {
                            setTitleOpaque();
                        }
                    } else {
                        setTitleOpaque();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs last, once recyclerView has been found, since the adapter chain attaches to it.
        initDelegates();
    }

    /**
     * Type 0 is a first load or a retry, and type 1 is a pull-to-refresh. Offline, a first load
     * with no data sets loading state 3, and a refresh stops its header and shows the connection
     * toast. A type 0 call with data already shown just returns.
     */
    @Override
    protected void loadData(int type) {
        if (!NetworkUtils.isConnected(this)) {
            if (type == 0 && venueDetail == null) {
                loadingBar.setLoadingState(3);
            } else if (type == 1) {
                refreshLayout.finishRefresh();
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }

        // While a request is outstanding, further calls return here without sending a second
        // request.
        if (isBusy()) {
            return;
        }

        // Marked busy before the request goes out. Both callbacks clear the mark first, whatever
        // the tag.
        markBusy();
        if (type == 0) {
            loadingBar.showLoading();
        }

        // The activity receives the result itself, through onRequestSuccess or onRequestFailed.
        LocalRequestApi businessRequestApi = new LocalRequestApi(this);
        // The tag "api_detail" must match the checks in onRequestSuccess and onRequestFailed.
        businessRequestApi.queryBusinessMemberDetail(memberId, this, "api_detail");
    }

    /**
     * Busy is cleared for every tag. Only the detail request hides the loading bar and goes
     * through onLoadFailed.
     */
    @Override
    public void onRequestFailed(Object data, Object tag) {
        clearBusy();
        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            onLoadFailed();
        }
    }

    /**
     * Public entry point with the same two steps as the callback and the receiver. It starts the
     * share menu's secondary share, then tells the popup the share succeeded, skipping either one
     * that has not been created yet.
     */
    public void onShareComplete() {
        if (shareHelper != null) {
            shareHelper.startSecondaryShare();
        }
        if (shareManager != null) {
            shareManager.onShareSuccess();
        }
    }

    /**
     * Both the loading bar and the refresh header are stopped first, so whichever load type
     * started the request ends here.
     */
    @Override
    public void onRequestSuccess(Object data, Object tag) {
        clearBusy();
        if ("api_detail".equals(tag)) {
            loadingBar.hide();
            refreshLayout.finishRefresh();
            ResourceDetailResponse venueDetailResponse = (ResourceDetailResponse) data;
            // Result code 4004 closes the screen. The server's tips text is shown, or
            // local_no_data when the tips are empty, and the activity finishes.
            if (venueDetailResponse != null && venueDetailResponse.getResultCode() == 4004) {
                String msg = venueDetailResponse.getTips();
                ToastUtils.show(TextUtils.isEmpty(msg) ? getResources().getString(R.string.local_no_data) : msg);
                finish();
                return;
            }

            // The response counts only when it, its data wrapper and the detail inside are all
            // non-null. Anything less goes to onLoadFailed, which leaves an earlier detail on
            // screen.
            if (venueDetailResponse != null && venueDetailResponse.getResponseData() != null
                    && venueDetailResponse.getResponseData().getData() != null) {
                venueDetail = venueDetailResponse.getResponseData().getData();
                if (headerDelegate != null) {
                    headerDelegate.bindData(venueDetail);
                }
                if (venueDetail.memberInfo != null && descDelegate != null) {
                    descDelegate.setDesc(venueDetail.memberInfo.description);
                }
                titleText.setText(venueDetail.title);
                // The toolbar becomes visible on the first success and stays visible after that.
                bottomToolbar.setVisibility(View.VISIBLE);
                if (venueDetail.businessInfo != null) {
                    String bizName = venueDetail.businessInfo.getName();
                    if (TextUtils.isEmpty(bizName)) {
                        bizName = venueDetail.businessInfo.getNameEn();
                    }
                    subTitleText.setText(bizName);
                    // The consult item appears only when the business has a phone number.
                    // onItemClick checks the number again before calling.
                    if (!TextUtils.isEmpty(venueDetail.businessInfo.getPhone())) {
                        bottomToolbar.setItemVisibility(65536, View.VISIBLE);
                        bottomToolbar.setItemText(65536, "咨询预约");
                    } else {
                        bottomToolbar.setItemVisibility(65536, View.GONE);
                    }

                    // The business-info delegate is bound only when businessInfo is present, so a
                    // detail without it leaves that section as it was.
                    if (infoDelegate != null) {
                        infoDelegate.bindVenue(venueDetail.businessInfo);
                    }
                }
            } else {
                onLoadFailed();
            }
        }
    }

    /**
     * Item 1 opens the share menu and item 65536 the call menu. Before venueDetail exists, every
     * item shows a toast instead.
     */
    @Override
    public void onItemClick(int itemId) {
        if (venueDetail == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        if (itemId == 1) {
            showShare();
        } else if (itemId == 65536) {
            if (venueDetail.businessInfo != null) {
                if (!TextUtils.isEmpty(venueDetail.businessInfo.getPhone())) {
                    LocalBizUtils.showCallMenu(this, venueDetail.businessInfo.getPhone(), refreshLayout);
                }
            }
        }
    }

    /**
     * A successful result with request code 10103 or 10104 goes only to ShareApi with
     * shareCallback. Every other result, including those codes without RESULT_OK, goes to
     * FacebookShareHelper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10103
                    || requestCode == 10104) {
                ShareApi.handleActivityResult(data, shareCallback);
                return;
            }
        }

        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    /**
     * Registered through LocalBroadcastManager, so it hears only broadcasts sent inside this app's
     * process. onDestroy unregisters it.
     */
    public void registerShareReceiver() {
        shareReceiver = new ShareSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        lbm.registerReceiver(shareReceiver, filter);
    }

    /**
     * An inner (non-static) class, so it can reach the activity's shareTag, shareHelper and
     * shareManager. A success broadcast counts only when this screen has started a share (shareTag
     * is non-empty) and App.shareTag still equals it.
     */
    class ShareSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(action)) {
                if (!TextUtils.isEmpty(shareTag) && shareTag.equals(App.shareTag)) {
                    if (shareHelper != null) {
                        shareHelper.startSecondaryShare();
                    }
                    if (shareManager != null) {
                        shareManager.onShareSuccess();
                    }
                }
            }
        }
    }
}
