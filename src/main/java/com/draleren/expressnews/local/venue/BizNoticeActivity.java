/*
 * Shows one merchant's notice page. It reads a business id from the launching intent and builds a
 * stacked list of a notice header, a venue info block and a bottom spacer. It then requests the
 * notice and binds the reply into those sections. loadData checks connectivity and the busy flag
 * first. Both request callbacks clear that flag, so each request blocks the next until its reply
 * arrives. The stored reply in detail gates the bottom toolbar. Pull-to-refresh and the retry
 * button both go back through loadData, with load types 1 and 0.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.VenueNoticeInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.BizInfoView;
import app.local.venue.DealShareContent;
import app.local.venue.LocalBizUtils;

import app.lorbemex.DealItemResponse;
import app.lorbemex.LocalRequestApi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.mb.library.utils.DensityUtils;

import app.miniprogram.MiniProgramInfo;

import sharemenu.ShareMenuListener;

import java.util.LinkedList;

import network.NetworkUtils;

import uk.co.com.belvonor.android.R;

import share.ShareBean;

public class BizNoticeActivity extends SlideBackAppCompatActivity implements BottomToolbar.ItemClickListener {
    private ImageView titleBack;
    private TextView subTitle;
    private BottomToolbar bottomToolbar;

    private RecyclerView recyclerView;
    private VenueNoticeHeaderView headerAdapter;
    private BizInfoView noticeAdapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Null until the first successful reply. Failure handling checks it so an error only blanks
     * the page when nothing is shown yet, and toolbar clicks are refused while it is null.
     */
    private VenueNoticeInfo detail;

    /**
     * Read from the "businessId" extra; onCreate finishes the activity when it is empty, so every
     * later request has a non-empty id.
     */
    private String businessId;

    /**
     * The order of the adapters is the order of the sections on screen: header, venue info,
     * spacer. Both section helpers are kept in fields so onRequestSuccess can bind data into
     * adapters that are already attached.
     */
    private void setupList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());

        // 所有Adapters
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        headerAdapter = new VenueNoticeHeaderView(this);
        DelegateAdapter.Adapter headerContainerAdapter = headerAdapter.getAdapter();
        adapters.add(headerContainerAdapter);

        noticeAdapter = new BizInfoView(this);
        DelegateAdapter.Adapter viewsPagerAdapter = noticeAdapter.getAdapter();
        adapters.add(viewsPagerAdapter);

        TextView bottomTextView = new TextView(this);
        // The spacer spans the screen width, is 10dp tall converted to pixels, and uses the page
        // background colour.
        bottomTextView.setWidth(App.screenWidth);
        bottomTextView.setHeight(DensityUtils.dp2px(10.0F));
        bottomTextView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        LocalBizUtils.addViewAdapter(this, adapters, bottomTextView);

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * The extra key written here must match the one onCreate reads, or the new screen shows its
     * error toast and closes.
     */
    public static void start(Activity from, String businessId) {
        Intent intent = new Intent(from, BizNoticeActivity.class);
        intent.putExtra("businessId", businessId);
        from.startActivity(intent);
    }

    /**
     * loadType 0 is the first load or a retry and shows the full-screen loading animation; 1 is
     * pull-to-refresh and relies on the refresh header instead. Offline, type 0 with no data sets
     * loading state 3, type 1 ends the refresh and toasts, and type 0 with data already shown does
     * nothing.
     */
    @Override
    protected void loadData(final int loadType) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (loadType == 0 && detail == null) {
                loadingBar.setLoadingState(3);
            } else if (loadType == 1) {
                refreshLayout.finishRefresh();
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }

            return;
        }

        // A call made while a request is still outstanding returns here without sending another.
        if (isBusy()) {
            return;
        }

        markBusy();

        if (loadType == 0) {
            loadingBar.showLoading();  // 重连的时候显示loading动画
        }

        // "api_detail" is the tag both callbacks compare against to recognise this reply.
        new LocalRequestApi(this).queryBusinessNotice(businessId, this, "api_detail");
    }

    /**
     * Clears the busy flag before anything else so a later retry or refresh is not blocked.
     */
    @Override
    public void onRequestError(Object object, Object requestTag) {
        clearBusy();

        if ("api_detail".equals(requestTag)) {
            loadingBar.hideLoading();
            showLoadError();
        }
    }

    private void retryLoad() {
        loadData(0);
    }

    private void onRefresh(RefreshLayout e) {
        loadData(1);
    }
    /**
     * Always stops the refresh header; loading state 4 only appears when no notice was ever
     * loaded, so a failed refresh keeps the existing content.
     */
    private void showLoadError() {
        refreshLayout.finishRefresh();
        if (detail == null) {
            this.loadingBar.setLoadingState(4);
        }
    }

    @Override
    protected void initView() {
        titleBack = (ImageView)findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);

        TextView titleText = (TextView)findViewById(R.id.text_title);
        titleText.setText("商家公告");

        subTitle = (TextView)findViewById(R.id.text_sub_title);

        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        // Retry issues a type 0 load, which shows the loading animation again.
        loadingBar.setRetryButtonListener(() -> {
            retryLoad();
        });

        bottomToolbar = (BottomToolbar) findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this);
        // 65537 equals 65536 + 1, the two item ids that onToolbarItemClick handles.
        int itemFlags = 65537;
        bottomToolbar.setVisibleItems(itemFlags);
        // Hidden until a reply arrives; onRequestSuccess makes it visible.
        bottomToolbar.setVisibility(View.GONE);

        // Refresh
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Only pull-to-refresh is enabled; the page loads a single notice with no further pages.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener((refreshLayout1) -> {
            onRefresh(refreshLayout1);
        });
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        setupList();
    }

    /**
     * Reached only from onToolbarItemClick after its null check on detail. It returns quietly when
     * the reply carries no share info, and otherwise copies image, title, description and link
     * into the share bean.
     */
    private void share() {
        if (detail.shareInfo == null) {
            return;
        }

        // A new value based on the current time is stored in the shared App field on every share.
        App.wxTransaction =  "WX" + System.currentTimeMillis();

        ShareBean shareBean = new ShareBean();

        ShareBean.ShareParamsPlatform shareParamsPlatform = new ShareBean.ShareParamsPlatform();

        DealShareContent dealShareContent = new DealShareContent();

        shareBean.setImgUrl(detail.shareInfo.imageUrl);
        shareBean.setTitle(detail.shareInfo.title);
        shareBean.setTabTitle(detail.shareInfo.desc);
        shareBean.setWapUrl(detail.shareInfo.link);
        dealShareContent.setDeal(detail.shareInfo);
        shareBean.setShareMessageConstructor(dealShareContent);

        MiniProgramInfo miniProgramInfo = detail.shareInfo.miniprogram;
        // The mini program info is attached only when the reply includes it.
        if (miniProgramInfo != null) {
            shareBean.setMiniProgramInfo(miniProgramInfo);
        }

        shareBean.setSharePlatform(shareParamsPlatform);

        // Any exception while building or showing the share menu is caught and printed.
        try {
            ShareMenu mShareMenuPopup = new ShareMenu(this);

            ShareMenuListener shareCallback = new ShareMenuListener(shareBean, this, mShareMenuPopup,
                    this, null, null);
            shareCallback.setAnchorView(refreshLayout);

            mShareMenuPopup.setOnItemListener(shareCallback);
            mShareMenuPopup.showDefaultShareMenu(refreshLayout, SystemBarsKt.hasNavigationBar(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refuses with a toast until detail is loaded. Id 65536 opens the call menu only when venue
     * info with a non-empty phone exists; id 1 shares; other ids are ignored.
     */
    @Override
    public void onToolbarItemClick(int id) {
        if (detail == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        switch (id) {
            case 65536:
                if (detail.bizInfo != null) {
                    if (!TextUtils.isEmpty(detail.bizInfo.getPhone())) {
                        LocalBizUtils.showCallMenu(this, detail.bizInfo.getPhone(), refreshLayout);
                    }
                }
                break;
            case 1:
                share();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleBack) {
            this.finish();
        }
    }


    /**
     * The layout must be set before initView looks up views. initView must run before loadData,
     * which uses loadingBar and refreshLayout. An empty id finishes the activity before either
     * runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_biz_notice);

        final Intent intent = getIntent();

        businessId = intent.getStringExtra("businessId");
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.show("数据错误");
            finish();
            return;
        }

        initView();

        loadData(0);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The loading animation and the refresh header are ended before the reply is checked. A usable
     * reply needs the response, its data wrapper and the notice all non-null; otherwise
     * showLoadError runs.
     */
    @Override
    public void onRequestSuccess(Object object, Object requestTag) {
        clearBusy();

        if ("api_detail".equals(requestTag)) {
            loadingBar.hideLoading();

            refreshLayout.finishRefresh();

            DealItemResponse itemResponse = (DealItemResponse) object;
            if (itemResponse != null && itemResponse.getResponseData() != null && itemResponse.getResponseData().getData() != null) {
                detail = itemResponse.getResponseData().getData();
                if (headerAdapter != null) {
                    headerAdapter.bindNotice(detail);
                }

                bottomToolbar.setVisibility(View.VISIBLE);

                if (detail.bizInfo != null) {
                    // Falls back to the English name when the primary name is empty.
                    String venueTitle = detail.bizInfo.getName();
                    if (TextUtils.isEmpty(venueTitle)) {
                        venueTitle = detail.bizInfo.getNameEn();
                    }
                    subTitle.setText(venueTitle);

                    // The call item is shown, labelled "咨询预约", only when a phone number exists;
                    // otherwise it stays gone.
                    if (!TextUtils.isEmpty(detail.bizInfo.getPhone())) {
                        bottomToolbar.setItemVisibility(65536, View.VISIBLE);
                        bottomToolbar.setItemText(65536, "咨询预约");
                    } else {
                        bottomToolbar.setItemVisibility(65536, View.GONE);
                    }

                    // The venue block is bound only when the reply has venue info.
                    if (noticeAdapter != null) {
                        noticeAdapter.bindVenue(detail.bizInfo);
                    }
                }

            } else {
                showLoadError();
            }


        }
    }


}
