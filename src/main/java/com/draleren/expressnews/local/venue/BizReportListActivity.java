/*
 * Shows a paged list of a merchant's report posts, or column posts when the launch type is 1. The
 * page field is shared by loadData, both callbacks, finishLoading and updatePaging. It holds the
 * page the next request asks for. A refresh resets it to 1, and updatePaging advances it only when
 * a full page comes back. The first page's reply also supplies the merchant info for the subtitle,
 * the title count and the screen tracking in onPause. The list adapter is created on the first
 * successful reply and shares the items list.
 */
package com.draleren.expressnews.local.venue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.LocalBizUtils;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.VenueListResponse;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.ArrayList;

import network.NetworkUtils;

import uk.co.com.belvonor.android.R;

public class BizReportListActivity extends SlideBackAppCompatActivity {
    private ImageView titleBack;

    private TextView subTitle;
    private TextView titleText;

    private RecyclerView recyclerView;
    private BizDealReportAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    private String businessId;
    /**
     * From the "type" extra, 0 when absent; 1 switches the title prefix from "探店报告" to "专栏".
     */
    private int type;
    /**
     * Shared by reference with the adapter. It is cleared and appended in place, so
     * notifyDataSetChanged is enough to show changes.
     */
    private ArrayList<GuidePost> items = new ArrayList<>();
    /**
     * 1-based number of the next page to request.
     */
    private int page = 1;
    /**
     * Set from the page 1 reply and may stay null. It is used by click tracking and the onPause
     * screen key.
     */
    private CyroTor venue;

    public static void start(Activity context, String businessId, int type) {
        Intent intent = new Intent(context, BizReportListActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    /**
     * Runs once, on the first successful reply. It replaces the LinearLayoutManager set in
     * initView with a VirtualLayoutManager and wraps the items list.
     */
    private void setupList() {

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BizDealReportAdapter(this, items);
        adapter.setBottomDividerVisibility(View.GONE);
        adapter.setTopDividerVisibility(View.VISIBLE);

        adapter.setOnItemClickListener((position, item) -> {
            onItemClick(position, item);
        });

        recyclerView.setAdapter(adapter);
    }

    /**
     * Only GuidePost items are tracked; venue may still be null if the first page carried no
     * merchant info.
     */
    private void onItemClick(int position, Object item) {
        if (item instanceof GuidePost) {
            LocalBizUtils.trackGuideVenue(this, "click-biz-deal", venue, (GuidePost) item, "Local Biz Report List");
        }
    }

    /**
     * When busy, the header is finished at once so it does not spin with no request behind it.
     * Otherwise page resets to 1 so the reply replaces the list.
     */
    private void onRefresh(RefreshLayout e) {
        if (isBusy()) {
            refreshLayout.finishRefresh();
            return;
        }
        page = 1;
        loadData(1);
    }

    /**
     * No increment here: updatePaging already moved page to the next one after the last full page.
     */
    private void onLoadMore(RefreshLayout e) {

        loadData(1);
    }

    private void retryLoad() {
        loadData(0);
    }

    /**
     * On page 1 this ends the refresh and shows loading state 4 if the list is still empty. On
     * later pages it only ends the load-more footer.
     */
    private void finishLoading() {
        if (page == 1) {
            refreshLayout.finishRefresh();
            if (items.size() <= 0) {
                this.loadingBar.setLoadingState(4);
            }
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Example: page 1 returns 20 items with size 20, so hasMore is true, no-more is cleared and
     * page becomes 2. Page 2 then returns 7, so the footer ends with no more data and page stays
     * 2.
     */
    private void updatePaging(boolean hasMore) {
        if (hasMore) {
            if (page == 1) {
                refreshLayout.setNoMoreData(false);
            } else {
                refreshLayout.finishLoadMore(true);
            }
            page++;
        } else {
            if (page == 1) {
                refreshLayout.setNoMoreData(true);
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @Override
    protected void loadData(final int loadType) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (loadType == 0 && items.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (loadType == 1) {
                if (page == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }

            return;
        }

        if (isBusy()) {
            return;
        }

        markBusy();

        if (loadType == 0) {
            loadingBar.showLoading();  // 重连的时候显示loading动画
        }

        // Asks for the current page with 20 items per page.
        new LocalRequestApi(this).queryBusinessReports(businessId, page, 20, this, "api_list");
    }

    /**
     * Busy is cleared before the tag check so pull gestures and retry can send again.
     */
    @Override
    public void onRequestError(Object object, Object requestTag) {
        clearBusy();

        if ("api_list".equals(requestTag)) {
            this.loadingBar.hideLoading();

            finishLoading();
        }
    }

    @Override
    protected void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);

        refreshLayout.setOnRefreshListener((refreshLayout1) -> {
            onRefresh(refreshLayout1);
        });

        refreshLayout.setOnLoadMoreListener((refreshLayout1) -> {
            onLoadMore(refreshLayout1);
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        titleBack = (ImageView) findViewById(R.id.title_back);
        titleBack.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.text_title);
        subTitle = (TextView) findViewById(R.id.text_sub_title);

        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(() -> {
            retryLoad();
        });

    }

    @Override
    public void onClick(View v) {
        if (v == titleBack) {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_biz_report_list);

        // With a status bar, the nav layout grows by the status bar height and is padded down by
        // it, so the title bar sits below the status bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            View navLayout = (View) findViewById(R.id.layout_nav);
            ViewGroup.LayoutParams layoutParams = navLayout.getLayoutParams();
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            navLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        Intent intent = getIntent();
        businessId = intent.getStringExtra("businessId");
        if (TextUtils.isEmpty(businessId)) {
            ToastUtils.show("数据错误");
            finish();
            return;
        }

        this.type = intent.getIntExtra("type", 0);

        initView();

        loadData(0);
    }

    /**
     * Tracking runs before super.onPause. The key is the fixed prefix plus arrow segments for
     * city, "bid:" with the id, and the venue name. Without venue info those three values stay
     * empty strings.
     */
    @Override
    protected void onPause() {
        String city = "";
        String venueTitle = "";
        String distance = "";
        if (venue != null) {
            city = venue.getRegionName();

            venueTitle = venue.getName();
            if (TextUtils.isEmpty(venueTitle)) {
                venueTitle = venue.getNameEn();
            }

            // A missing distance is sent as an empty string.
            distance = TextUtils.isEmpty(venue.eventDistance)?"":venue.eventDistance;
        }
        String key = "local-biz-report-list";
        key += LocalBizUtils.arrowSegment(city, true);
        key += LocalBizUtils.arrowSegment("bid:" + businessId, true);
        key += LocalBizUtils.arrowSegment(venueTitle, true);
        LocalBizUtils.trackScreenWithDistance(this, key, city, "", distance);

        super.onPause();
    }

    /**
     * Only page 1 ends the refresh here; the load-more footer is ended by updatePaging or
     * finishLoading.
     */
    @Override
    public void onRequestSuccess(Object object, Object requestTag) {
        clearBusy();

        if ("api_list".equals(requestTag)) {
            loadingBar.hideLoading();
            if (page == 1) {
                refreshLayout.finishRefresh();
            }

            VenueListResponse response = (VenueListResponse) object;
            if (response != null && response.getResponseData() != null) {
                if (page == 1) {
                    //第一页记录商家信息
                    venue = response.getResponseData().getBizInfo();
                    if (venue != null) {
                        String venueTitle = venue.getName();
                        if (TextUtils.isEmpty(venueTitle)) {
                            venueTitle = venue.getNameEn();
                        }
                        if (!TextUtils.isEmpty(venueTitle)) {
                            subTitle.setVisibility(View.VISIBLE);
                            subTitle.setText(venueTitle);
                        } else {
                            subTitle.setVisibility(View.GONE);
                        }
                    } else {
                        subTitle.setVisibility(View.GONE);
                    }

                    String title = "探店报告 %s";
                    if (type == 1) {
                        title = "专栏 %s";
                    }
                    // The server total fills the title, e.g. a total of 35 gives "探店报告 35".
                    titleText.setText(String.format(title, String.valueOf(response.getResponseData().getTotal())));
                }
                // list data
                if (page == 1) {
                    items.clear();
                }

                ArrayList<GuidePost> data = response.getResponseData().getData();
                if (data != null && data.size() > 0) {
                    items.addAll(data);

                    // More pages are assumed when the returned count is at least the page size the
                    // server reports.
                    updatePaging(data.size() < response.getResponseData().getSize() ? false : true);
                } else {
                    // An empty first page sets loading state 2, separate from state 4, which
                    // finishLoading uses after failures.
                    if (page == 1 && items.size() <= 0) {
                        loadingBar.setLoadingState(2);
                    }

                    updatePaging(false);
                }

                // The adapter is created on the first successful reply and only refreshed
                // afterwards.
                if (adapter == null) {
                    setupList();
                } else {
                    adapter.notifyDataSetChanged();
                }

            } else {
                // A reply with no response body or data wrapper is handled like a failed request.
                finishLoading();
            }
        }
    }

}
