/*
 * Shows a paged list of report posts for a city and channel type, with pull-to-refresh and
 * load-more. openReportList passes cityId and mType in the intent; onCreate checks both, then
 * calls initViews and the first loadData. Each load requests the current pageNo, and the result
 * arrives in onRequestSuccess or onRequestError tagged "api_list". On success, page 1 fills the
 * title and subtitle and replaces guideList, later pages append to it, and pageNo advances while
 * more pages remain. A busy flag keeps a single request in flight, and onPause sends a page event
 * using names taken from the response.
 */
package com.draleren.expressnews.local.medical;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.venue.BizDealReportAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.mb.library.utils.DensityUtils;

import app.local.venue.LocalBizUtils;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.ReportListResponse;

import java.util.ArrayList;
import java.util.LinkedList;

import network.NetworkUtils;

import uk.co.com.belvonor.android.R;

/**
 * 探店报告列表页
 */
public class MedicalReportListActivity extends SlideBackAppCompatActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BizDealReportAdapter reportAdapter;
    private ImageView backButton;
    private TextView titleView;
    private TextView subTitleView;

    private String cityId;
    private String mType;
    private String cityName;
    private String channelName;
    /**
     * Backing list passed to the report adapter; it is cleared on page 1 and appended to on later
     * pages.
     */
    private ArrayList<GuidePost> guideList = new ArrayList<>();
    /**
     * Page number for the next request. It starts at 1, is reset to 1 on refresh, and is
     * incremented in finishLoadMore only when the server reports more pages.
     */
    private int pageNo = 1;
    /**
     * Both extras are required; if either is empty, onCreate shows an error toast and loads
     * nothing.
     */
    public static void openReportList(Activity context, String cityId, String type) {
        Intent intent = new Intent(context, MedicalReportListActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", type);
        context.startActivity(intent);
    }

    /**
     * Runs after the first successful response. It chains the report adapter and a 10dp footer
     * view in the page background color into one delegate adapter.
     */
    private void initAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        reportAdapter = new BizDealReportAdapter(this, guideList);
        reportAdapter.setShowBizInfo(true);
        reportAdapter.setBottomDividerVisibility(View.GONE);
        reportAdapter.setTopDividerVisibility(View.VISIBLE);
        reportAdapter.setOnItemClickListener((position, itemData) -> onItemClick(position, itemData));
        adapters.add(reportAdapter);
        TextView footerView = new TextView(this);
        footerView.setWidth(App.screenWidth);
        footerView.setHeight(DensityUtils.dpToPx(10.0F));
        footerView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        LocalBizUtils.addViewAdapter(this, adapters, footerView);
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    private static void onItemClick(int position, Object item) {
        if (item instanceof GuidePost) {
        }
    }

    /**
     * A refresh during a running request is dropped and its spinner is closed at once; otherwise
     * page 1 is requested again with state 1, so no full-screen loading view appears.
     */
    private void onRefresh(RefreshLayout refreshEvent) {
        if (isBusy()) {
            refreshLayout.finishRefresh();
            return;
        }
        pageNo = 1;
        loadData(1);
    }

    /**
     * Requests the page held in pageNo, which finishLoadMore has already advanced past the last
     * loaded page.
     */
    private void onLoadMore(RefreshLayout refreshEvent) {
        loadData(1);
    }

    /**
     * State 0 shows the full-screen loading layout; it is used for the first load and for the
     * retry button.
     */
    public void onRetry() {
        loadData(0);
    }

    /**
     * Closes the indicator that matches the current page, and switches the loading bar to state 4
     * when page 1 ends with nothing shown.
     */
    private void finishRefresh() {
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
            if (guideList.size() <= 0) loadingBar.setLoadingState(4);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * On page 1 only the no-more-data flag is set, because the refresh indicator is closed in
     * onRequestSuccess; later pages close the load-more indicator here. pageNo advances only when
     * there is a next page, so after page 1 with more data it becomes 2.
     */
    private void finishLoadMore(boolean hasNextPage) {
        if (hasNextPage) {
            if (pageNo == 1) refreshLayout.setNoMoreData(false);
            else refreshLayout.finishLoadMore(true);
            pageNo++;
        } else {
            if (pageNo == 1) refreshLayout.setNoMoreData(true);
            else refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void loadData(int loadingState) {
        // Offline with state 0 and an empty list, the loading bar goes to state 3. Offline with
        // state 1, the matching indicator is closed and a toast is shown. Other offline cases just
        // return.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (loadingState == 0 && guideList.size() <= 0) {
                loadingBar.setLoadingState(3);
            } else if (loadingState == 1) {
                if (pageNo == 1) refreshLayout.finishRefresh();
                else refreshLayout.finishLoadMore();
                ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
            }
            return;
        }
        // Blocks overlapping requests; both response callbacks clear the flag with clearBusy.
        if (isBusy()) return;
        markBusy();

        if (loadingState == 0) loadingBar.showLoadingLayout();
        LocalRequestApi api = new LocalRequestApi(this);
        // The "api_list" tag lets the callbacks recognise this request's response.
        api.queryReportList(cityId, mType, pageNo, this, "api_list");
    }

    @Override
    public void onRequestError(Object error, Object tag) {
        // Clears the busy flag before anything else so that later loads can run again.
        clearBusy();
        if ("api_list".equals(tag)) {
            loadingBar.hide();
            finishRefresh();
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshEvent -> onRefresh(refreshEvent));
        refreshLayout.setOnLoadMoreListener(refreshEvent -> onLoadMore(refreshEvent));
        recyclerView = findViewById(R.id.recycler_view);
        backButton = findViewById(R.id.title_back);
        // The back button is routed to this activity's onClick, which finishes the activity.
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.text_title);
        titleView.setText("探店报告");
        subTitleView = findViewById(R.id.text_sub_title);
        subTitleView.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.custom_loading_bar);
        loadingBar.setOnClickListener(null);
        loadingBar.setRetryButtonListener(() -> onRetry());
    }

    @Override
    public void onClick(View v) {
        if (v == this.backButton) finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_report_list);
        // When hasStatusBar is true, the nav bar grows by the status bar height and is padded down
        // by the same amount. For example, a 24px status bar plus a 48px title bar gives a height
        // of 72px.
        boolean isFullScreen = SystemBarsKt.hasStatusBar(this);
        if (isFullScreen) {
            View navView = findViewById(R.id.layout_nav);
            ViewGroup.LayoutParams params = navView.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            navView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        Intent intent = getIntent();
        this.cityId = intent.getStringExtra("cityId");
        this.mType = intent.getStringExtra("mType");
        // Without both extras, the views are not set up and no request is made.
        if (TextUtils.isEmpty(cityId) || TextUtils.isEmpty(mType)) {
            ToastUtils.show("数据错误");
        } else {
            initViews();
            loadData(0);
        }
    }

    @Override
    protected void onPause() {
        // cityName and channelName stay null until a page-1 response supplies them, and
        // arrowSegment receives them as they are.
        String pageName = "local-channel-report-list" + LocalBizUtils.arrowSegment(cityName, true) + LocalBizUtils.arrowSegment(channelName, true);
        LocalBizUtils.trackSimpleEvent(this, pageName, cityName, "");
        super.onPause();
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        clearBusy();
        if ("api_list".equals(tag)) {
            loadingBar.hide();
            // The page-1 refresh indicator is closed here; later pages close their indicator in
            // finishLoadMore.
            if (pageNo == 1) refreshLayout.finishRefresh();

            ReportListResponse response = (ReportListResponse) result;
            if (response != null && response.getResponseData() != null && response.getResponseData().getReportList() != null) {
                ReportListResponse.ReportList reportList = response.getResponseData().getReportList();

                // The title and subtitle come only from the first page. The subtitle is
                // city·channel when both names are known, only the channel otherwise, and it is
                // hidden when there is no channel name.
                if (pageNo == 1) {
                    titleView.setText(String.format("探店报告 %s", String.valueOf(reportList.getTotal())));
                    if (response.getResponseData().getCity() != null && !TextUtils.isEmpty(response.getResponseData().getCity().getName())) {
                        cityName = response.getResponseData().getCity().getName();
                    }
                    if (response.getResponseData().getChannel() != null && !TextUtils.isEmpty(response.getResponseData().getChannel().name)) {
                        channelName = response.getResponseData().getChannel().name;
                        subTitleView.setVisibility(View.VISIBLE);
                        String subTitle = channelName;
                        if (!TextUtils.isEmpty(cityName)) subTitle = cityName + "·" + channelName;
                        subTitleView.setText(subTitle);
                    } else {
                        subTitleView.setVisibility(View.GONE);
                    }
                }

                // Page 1 replaces the list; later pages append to it.
                if (pageNo == 1) guideList.clear();
                ArrayList<GuidePost> items = reportList.getData();
                if (items != null && items.size() > 0) {
                    guideList.addAll(items);
                    finishLoadMore(reportList.isHasMore());
                } else {
                    // An empty page 1 with nothing shown switches the loading bar to state 2; an
                    // empty later page only ends load-more.
                    if (pageNo == 1 && guideList.size() <= 0) {
                        loadingBar.setLoadingState(2);
                    }
                    finishLoadMore(false);
                }

                // The adapter is created lazily, so the RecyclerView has no adapter until the
                // first successful response.
                if (reportAdapter == null) {
                    initAdapter();
                } else {
                    reportAdapter.notifyDataSetChanged();
                }
            } else {
                // A response without a report list only closes the indicators, the same way
                // onRequestError does.
                finishRefresh();
            }
        }
    }
}
