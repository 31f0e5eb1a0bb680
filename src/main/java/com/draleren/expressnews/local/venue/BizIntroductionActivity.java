/*
 * Shows a business introduction screen for the businessId in the launch intent. onCreate builds
 * the views, starts loadData and registers a local share-success receiver. loadData sets a busy
 * flag that both request callbacks clear, and a successful "api_detail" response is bound into the
 * header, introduction, license and business-info sections stacked in one RecyclerView, plus the
 * subtitle and bottom toolbar. Scrolling switches the title bar between a transparent and an
 * opaque look. Sharing builds a ShareBean from the detail's share info, and the share callback,
 * onShareComplete and the receiver each report a finished share to the share menu and guide popup.
 */
package com.draleren.expressnews.local.venue;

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
import com.renvatec.model.deal.VenueDetailInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.BizInfoView;
import app.local.venue.DealShareContent;
import app.local.venue.LocalBizUtils;
import app.lorbemex.DealDataResponse;
import app.lorbemex.LocalRequestApi;

import com.mb.library.utils.DensityUtils;

import app.miniprogram.MiniProgramInfo;

import sharemenu.ShareMenuListener;

import network.NetworkUtils;

import fbshare.FacebookShareHelper;

import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;

import share.ShareBean;

import java.util.LinkedList;

import uk.co.com.belvonor.android.R;

/**
 * Toolbar taps arrive through onItemClick and back-button taps through onClick. Request results
 * arrive in onRequestSuccess and onRequestFailed, which act on the tag "api_detail".
 */
public class BizIntroductionActivity extends SlideBackAppCompatActivity implements BottomToolbar.OnItemClickListener {

    private ImageView backButton;
    private TextView titleText;
    private TextView subTitleText;
    private View titleLine;
    private RelativeLayout titleHintLayout;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BottomToolbar bottomToolbar;

    /**
     * Null until the first successful response, and onItemClick and showLoadFailed check it. Only
     * a later successful response replaces it, so a failed refresh keeps the content already
     * shown.
     */
    private VenueDetailInfo dealDetail;
    /**
     * Section views are created in initRecyclerView, and their adapters are added to the delegate
     * adapter in this field order. onRequestSuccess binds data into them.
     */
    private VenueHeaderView dealHeaderAdapter;
    private VenueIntroDescView introductionAdapter;
    private VenueLicenseView licenseAdapter;
    private BizInfoView bizInfoAdapter;

    private String businessId;
    /**
     * One-shot flag read from the intent. onRequestSuccess clears it after the first successful
     * load, so a pull-to-refresh does not jump back to the license section.
     */
    private boolean scrollToLicense;
    /**
     * Written by the scroll listener and read right after to choose the title bar look.
     */
    private int firstVisiblePosition = 0;

    public static void start(Context ctx, String businessId) {
        Intent intent = new Intent(ctx, BizIntroductionActivity.class);
        intent.putExtra("businessId", businessId);
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Same as start, but it also sets isScrollLicense so that the first successful load scrolls to
     * the license section. start leaves that extra out, which onCreate reads as false.
     */
    public static void startScrollLicense(Context ctx, String businessId, boolean needScrollToLicense) {
        Intent intent = new Intent(ctx, BizIntroductionActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("isScrollLicense", needScrollToLicense);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_introduction);

        // Under a status bar, the title layout grows by the status bar height and is padded down
        // by the same amount, so its content sits below the bar. For example, a 60 px status bar
        // and a 132 px title_bar_height give a 192 px layout with 60 px of top padding.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleHintLayout = findViewById(R.id.title_hint_layout);
            titleHintLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleHintLayout.setPadding(0, getStatusBarHeight(), 0, 0);

            setLightStatusBar(true);
        }

        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessId");
        // With no businessId the screen closes and nothing is set up: no views, no request and
        // no share receiver. onDestroy copes with the missing receiver.
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.show("数据错误");
            finish();
            return;
        }
        scrollToLicense = intent.getBooleanExtra("isScrollLicense", false);

        // initViews must run before loadData, because loadData uses the loadingBar that initViews
        // looks up.
        initViews();
        loadData(0);

        registerShareReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onItemClick(int item) {
        // Toolbar taps before the first successful load only show a toast.
        if (dealDetail == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }

        // Item 1 opens the share menu. Item 65536 opens the call menu, and only when the business
        // has a non-empty phone, which is the same condition under which onRequestSuccess shows
        // that item.
        if (item == 1) {
            showSharePopup();
        } else if (item == 65536) {
            if (dealDetail.bizInfo != null && !TextUtils.isEmpty(dealDetail.bizInfo.getPhone())) {
                LocalBizUtils.showCallMenu(this, dealDetail.bizInfo.getPhone(), refreshLayout);
            }
        }
     }

    @Override
    protected void initViews() {
        titleHintLayout = findViewById(R.id.title_hint_layout);
        // A null click listener still makes the view clickable, so taps on the title area are
        // consumed instead of passing to views beneath it.
        titleHintLayout.setOnClickListener(null);

        titleLine = findViewById(R.id.title_view_line);
        titleLine.setVisibility(View.GONE);

        subTitleText = findViewById(R.id.text_sub_title);
        titleText = findViewById(R.id.text_title);
        titleText.setText("商家介绍");
        backButton = findViewById(R.id.title_back);
        backButton.setOnClickListener(this);

        loadingBar = findViewById(R.id.custom_loading_bar);
        // Same for the loading bar. Its retry button reloads with state 0, as the first load does.
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(this::reloadData);

        bottomToolbar = findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        bottomToolbar.setVisibleItems(65537);
        // Stays hidden until a successful response shows it.
        bottomToolbar.setVisibility(View.GONE);

        refreshLayout = findViewById(R.id.smart_refresh_layout);
        // Only pull-to-refresh is enabled, and it reloads with state 1, which leaves the loading
        // bar hidden.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshlayout -> onLicenseRefresh());
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView = findViewById(R.id.recycler_view);
        // The title bar look is recomputed on every scroll. It is transparent while item 0 is the
        // first visible item and its top is at or below the screen top, and opaque otherwise.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    RecyclerView.LayoutManager layoutManager = BizIntroductionActivity.this.recyclerView.getLayoutManager();
                    if(layoutManager instanceof VirtualLayoutManager) {
                        firstVisiblePosition = ((VirtualLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }

                    // If there is no first child, xy stays {0, 0} and counts as at the top. For
                    // example, with the list starting at screen y 0, scrolling item 0 up by 30 px
                    // puts its top at -30 and the bar turns opaque.
                    if(firstVisiblePosition == 0 && layoutManager != null) {
                        View firstView = layoutManager.getChildAt(0);
                        int[] xy = new int[2];
                        if (firstView != null) {
                            firstView.getLocationOnScreen(xy);
                        }
                        if (xy[1] >= 0) {
                            setTransparentTitle();
                        } else {
                            setOpaqueTitle();
                        }
                    } else {
                        setOpaqueTitle();
                    }
                } catch(Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        initRecyclerView();
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        // Clears the busy flag for every tag, pairing with markBusy in loadData.
        clearBusy();
        if ("api_detail".equals(tag)) {
            loadingBar.hideLoading();
            refreshLayout.finishRefresh();
            DealDataResponse responseL = (DealDataResponse) result;
            // A response with no response data, or with no data inside it, goes to showLoadFailed
            // just as a failed request does.
            if (responseL != null && responseL.getResponseData() != null && responseL.getResponseData().getData() != null) {
                dealDetail = responseL.getResponseData().getData();
                if (dealHeaderAdapter != null) {
                    dealHeaderAdapter.bindData(dealDetail);
                }
                // The introduction, license and business sections are bound only when their part
                // of the detail is present, so a missing part leaves that section as it was.
                if (dealDetail.introductionInfo != null && introductionAdapter != null) {
                    introductionAdapter.bindDesc(dealDetail.introductionInfo.description, dealDetail.introductionInfo.declareUrl);
                }

                bottomToolbar.setVisibility(View.VISIBLE);
                if (dealDetail.bizInfo != null) {
                    // 用于获取营业执照的图片
                    if (licenseAdapter != null) {
                        licenseAdapter.bindLicenses(dealDetail.bizInfo.licenseList);
                    }

                    // The subtitle shows the name and falls back to getNameEn when the name is
                    // empty.
                    String bizName = dealDetail.bizInfo.getName();
                    if (TextUtils.isEmpty(bizName)) {
                        bizName = dealDetail.bizInfo.getNameEn();
                    }
                    subTitleText.setText(bizName);

                    // The 65536 item is shown with its label only for a non-empty phone and hidden
                    // otherwise, so a refresh that drops the phone hides it again.
                    if (!TextUtils.isEmpty(dealDetail.bizInfo.getPhone())) {
                        bottomToolbar.setItemVisibility(65536, View.VISIBLE);
                        bottomToolbar.setItemText(65536, "咨询预约");
                    } else {
                        bottomToolbar.setItemVisibility(65536, View.GONE);
                    }

                    if (bizInfoAdapter != null) {
                        bizInfoAdapter.bindVenue(dealDetail.bizInfo);
                    }
                }

                if (scrollToLicense) {
                    scrollToLicense = false;
                    // The scroll runs only under a VirtualLayoutManager, which initRecyclerView
                    // always installs.
                    if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                        // 2: 营业执照所在的位置
                        ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(2, DensityUtils.dp2px(48));
                    }
                }
            } else {
                showLoadFailed();
            }
        }
    }

    @Override
    public void onRequestFailed(Object error, Object tag) {
        // finishLoading is called for every response, pairing with startLoading in loadData so
        // that isBusy does not block later requests.
        clearBusy();
        if ("api_detail".equals(tag)) {
            loadingBar.hideLoading();
            showLoadFailed();
        }
    }

    @Override
    protected void loadData(int state) {
        // Offline, nothing is requested. A first load or retry (state 0) with no data yet sets
        // loading state 3, and a pull-to-refresh (state 1) stops the refresh and shows a toast. A
        // state 0 call with data already shown does nothing.
        if (!NetworkUtils.isConnected(this)) {
            if (state == 0 && dealDetail == null) {
                loadingBar.setLoadingState(3);
            } else if (state == 1) {
                refreshLayout.finishRefresh();
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        // While a request is in flight, further calls return at once. The flag is set just below
        // and cleared in both request callbacks.
        if (isBusy()) {
            return;
        }
        markBusy();
        // Only state 0 shows the loading bar.
        if (state == 0) {
            loadingBar.showLoading();
        }

        LocalRequestApi requestApi = new LocalRequestApi(this);
        // The result comes back through onRequestSuccess or onRequestFailed with the tag
        // "api_detail".
        requestApi.queryBusinessIntroduction(businessId, this, "api_detail");
    }

    private void reloadData() {
        loadData(0);
    }

    private void onLicenseRefresh() {
        loadData(1);
    }

    private void showLoadFailed() {
        refreshLayout.finishRefresh();
        // The failure state covers the screen only when nothing was loaded before. After a failed
        // refresh the old content stays and only the refresh stops.
        if (dealDetail == null) {
            loadingBar.setLoadingState(4);
        }
    }

    private void setTransparentTitle() {
        backButton.setImageResource(R.drawable.vouchers_ic_back_gray);
        titleHintLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        titleLine.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        subTitleText.setVisibility(View.GONE);
    }

    private void setOpaqueTitle() {
        backButton.setImageResource(R.drawable.vouchers_ic_back_red);
        // Alpha 249 of 255 gives an almost opaque white bar, and alpha 25 gives a faint black
        // divider line.
        titleHintLayout.setBackgroundColor(Color.argb(249, 255, 255, 255));
        titleLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
        titleLine.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.VISIBLE);
        subTitleText.setVisibility(View.VISIBLE);
    }

    /**
     * initShareData rebuilds the share state on each share, while shareMenu is created once and
     * then reused.
     */
    private ShareMenu shareMenu;
    private ShareBean shareParams;
    private BubbleGuidePopup shareLauncher;
    /**
     * Starts empty, so the receiver ignores broadcasts until a share has begun.
     */
    private String shareTag = "";
    private void showSharePopup() {
        // Does nothing when the detail has no share info. Any exception while building or showing
        // the menu is printed and dropped.
        if(dealDetail.shareInfo == null) return;
        try {
            initShareData();

            if(shareMenu == null) {
                shareMenu = new ShareMenu(this);
            }
            // A new listener is bound each time so that it carries the freshly built shareParams.
            ShareMenuListener listener = new ShareMenuListener(shareParams, this, shareMenu, this, null, null);
            listener.setAnchorView(refreshLayout);
            shareMenu.setOnItemListener(listener);
            shareMenu.showDefaultShareMenu(refreshLayout, SystemBarsKt.hasNavigationBar(this));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initShareData() {
        // A new tag built from the current time is stored both here and in App.currentShareTag.
        // The receiver acts only while the two match, so once App.currentShareTag takes another
        // value, this screen stops reacting.
        App.currentShareTag = shareTag = "WX" + System.currentTimeMillis();

        shareParams = new ShareBean();
        ShareBean.ShareParamsPlatform sharePlatformParam = new ShareBean.ShareParamsPlatform();
        DealShareContent shareContent = new DealShareContent();

        shareParams.setImgUrl(dealDetail.shareInfo.imageUrl);
        shareParams.setTitle(dealDetail.shareInfo.title);
        shareParams.setTabTitle(dealDetail.shareInfo.desc);
        shareParams.setWapUrl(dealDetail.shareInfo.link);
        shareContent.setDeal(dealDetail.shareInfo);

        shareParams.setShareMessageConstructor(shareContent);

        MiniProgramInfo miniProgramInfo = dealDetail.shareInfo.miniprogram;
        // The mini program info is set only when present.
        if (miniProgramInfo != null) {
            shareParams.setMiniProgramInfo(miniProgramInfo);
        }

        shareParams.setSharePlatform(sharePlatformParam);

        // The guide popup gets the same ShareBean, and its action listener ignores share count
        // changes.
        shareLauncher = new BubbleGuidePopup(this, refreshLayout, shareParams);
        shareLauncher.setActionListener(new CommentActionHost.CommentActionListener() {
            @Override
            public void onShareCountChanged(int whichBtn) {

            }
        });
    }

    private void initRecyclerView() {
        // The adapter order fixes item positions: header, introduction, licenses, business info,
        // then whatever LocalBizUtils.addViewAdapter adds for the spacer. The scroll to position 2
        // in onRequestSuccess depends on this order and on how many items the earlier sections
        // produce.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        dealHeaderAdapter = new VenueHeaderView(this);
        adapters.add(dealHeaderAdapter.getAdapter());
        introductionAdapter = new VenueIntroDescView(this);
        adapters.add(introductionAdapter.getAdapter());
        licenseAdapter = new VenueLicenseView(this);
        adapters.add(licenseAdapter.getAdapter());
        bizInfoAdapter = new BizInfoView(this);
        adapters.add(bizInfoAdapter.getAdapter());
        // A spacer of screen width and dp2px(10) height in the page background color.
        TextView spaceView = new TextView(this);
        spaceView.setWidth(App.screenWidth);
        spaceView.setHeight(DensityUtils.dp2px(10));
        spaceView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        LocalBizUtils.addViewAdapter(this, adapters, spaceView);

        delegateAdapter.setAdapters(adapters);

        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Does the same as shareCallback.onSuccess and the receiver: it starts the menu's secondary
     * share and tells the guide popup.
     */
    public void onShareComplete() {
        if (shareMenu != null) {
            shareMenu.startSecondaryShare();
        }
        if (shareLauncher != null) {
            shareLauncher.onShareSuccess();
        }
    }

    /**
     * Passed to ShareApi.handleActivityResult. Only success has an effect; progress, error and
     * cancel are ignored.
     */
    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onProgress(int shareType) {
        }

        @Override
        public void onError(ShareError error) {
        }

        @Override
        public void onSuccess(Object mediaInfo) {
            if (shareMenu != null) {
                shareMenu.startSecondaryShare();
            }
            if (shareLauncher != null) {
                shareLauncher.onShareSuccess();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with code 10103 or 10104 goes to ShareApi. Everything else,
        // including those codes with other results, goes to FacebookShareHelper.
        if(resultCode == RESULT_OK &&
                (requestCode == 10103 || requestCode == 10104)) {
            ShareApi.handleActivityResult(data, shareCallback);
        } else {
            FacebookShareHelper.getInstance().dispatch(requestCode, resultCode, data);
        }
    }

    private class ShareSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on the share-success action, and only while shareTag is non-empty and
            // equal to App.currentShareTag.
            if("com.tencent.wxop.share.success".equals(intent.getAction()) && !TextUtils.isEmpty(shareTag) && shareTag.equals(App.currentShareTag)) {
                if (shareMenu != null) {
                    shareMenu.startSecondaryShare();
                }
                if (shareLauncher != null) {
                    shareLauncher.onShareSuccess();
                }
            }
        }
    }

    private ShareSuccessReceiver shareReceiver;
    /**
     * Called from onCreate once a businessId is present. The receiver is registered with
     * LocalBroadcastManager, so it only gets broadcasts sent inside this app's process, and
     * onDestroy unregisters it.
     */
    public void registerShareReceiver() {
        shareReceiver = new ShareSuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.wxop.share.success");
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
    }
}
