/*
 * Shows the deal chart for one category as a three-column grid, with a header of top single
 * products built from the same response. newInstance stores the category path, name and time as
 * arguments. onCreate reads them back and fills in defaults for a missing path or time. Each
 * request goes through RankListRequest and comes back to onResponse or onResponseError under the
 * identifier "request_ranklist". handleRankResult then merges the page into the shared deals list
 * and advances the base class page counter. Pull-to-refresh sets page back to 1, and load-more
 * asks for the current page. Screen views and product clicks go to two analytics channels, each
 * turned on by its own FeatureSwitch flag.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.Deal;
import com.belvonor.android.databinding.PtrToRefreshRecycler4Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import a4.RankListRequest;
import a4.RankListResponse;

import eg.AnalyticsBundle;

import app.deal.model.SingleProductDetail;
import hh.DealNavigator;

import java.util.ArrayList;
import java.util.List;

import jd.FeatureSwitch;

import com.draleren.expressnews.kotlin.utils.StringUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

import v4.SpObject;
import v4.SpRankEntry;

import wi.TimeHelper;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

public class RankHomeListFragment extends BaseRecycleViewFragment {

    /**
     * Set in onAttach and used for requests, the adapter and navigation; onResponse and
     * onResponseError drop results while it is null.
     */
    private Activity activity;
    /**
     * categoryPath keys the request and the screen analytics, categoryName labels the adapter, the
     * "more" title and click tracking, and time is passed with every request.
     */
    private String categoryPath, categoryName, time;
    /**
     * Holds every page loaded since the last successful first page; it is cleared only after a
     * page-1 response passes the emptiness check.
     */
    private List<Deal> deals = new ArrayList<>();
    /**
     * Read once from R.dimen.pad6; the list gets half of it on each side and the item decoration
     * gets the full value.
     */
    private int padding;
    private RankListAdapter adapter;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private PtrToRefreshRecycler4Binding binding;

    @Override
    protected void initLoadingBar() {
        // The empty view hides its button, and retry goes through retryLoad; the bar starts in the
        // loading state until the first response hides it.
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(2131232083);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_rank));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoading();
    }

    @Override
    protected void requestData(int requestedPage) {
        // Sends the shared page field, which onRefresh resets to 1 and handleRankResult advances
        // after each non-empty page; the identifier must match the one checked in onResponse and
        // onResponseError.
        new RankListRequest(activity).fetchRankList(categoryPath, time, page, this, "request_ranklist");
    }

    @Override
    protected void initRefreshView() {
        refreshLayout = binding.smartRefreshLayout.smartRefreshLayout;
        recyclerView = binding.smartRefreshLayout.recyclerView;
        JClassicsHeader refresh = binding.smartRefreshLayout.smartHeader;

        // Load-more stays off until handleRankResult accepts a first page, so the footer cannot
        // fire before any data exists.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));
        setupRecyclerView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // The keys must match those written in newInstance.
            categoryPath = arguments.getString("mCategoryPath");
            categoryName = arguments.getString("mName");
            time = arguments.getString("mTime");
        }
        if (StringUtils.isEmpty(categoryPath)) {
            // "New" stands for the all-categories chart; onResume maps it to the screen name
            // "dm-deal-chart-all".
            categoryPath = "New";
        }
        if (StringUtils.isEmpty(time)) {
            // With no time argument, the TimeHelper value for the host context is sent as a
            // decimal string.
            time = String.valueOf(TimeHelper.getTime(getHostContext()));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler4Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The two channels are gated separately. For categoryPath "Shoes" both report
        // "dm-deal-chart-Shoes" with category "deal-Shoes"; for "New" the screen is
        // "dm-deal-chart-all" but the category stays "deal-New".
        if (FeatureSwitch.isBundleTrackingEnabled()) {
            Bundle bundle = new Bundle();
            if (TextUtils.equals(categoryPath, "New")) {
                bundle.putString("screenname", "dm-deal-chart-all");
            } else {
                bundle.putString("screenname", "dm-deal-chart-" + categoryPath);
            }
            bundle.putString("businessunit", "dm");
            bundle.putString("domainid", "deal");
            bundle.putString("categoryid", "deal-" + categoryPath);
            AnalyticsBundle.logEvent("pt_screen_view", bundle);
        }
        if (FeatureSwitch.isEventTrackingEnabled() && trackingContext != null) {
            String screenName = "dm-deal-chart-all";
            if (!TextUtils.equals(categoryPath, "New")) {
                screenName = "dm-deal-chart-" + categoryPath;
            }
            EventTracker.trackScreen(trackingContext, screenName, "deal-" + categoryPath);
        }
    }

    private void setupRecyclerView() {
        padding = getResources().getDimensionPixelSize(R.dimen.pad6);
        adapter = new RankListAdapter(activity, categoryName);
        adapter.setOnRankItemClickListener(new RankListAdapter.OnRankItemClickListener() {
            @Override
            public void onDealClick(int pos, Deal deal) {
                // The deal page gets the rip attributes: source "chart_category", the adapter
                // position as a string, and the category path.
                new EventLogger(activity).logDealLeadinClick(deal.dealId, "chart_category", "");
                Bundle bundle = new Bundle();
                bundle.putString("rip", "chart_category");
                bundle.putString("rip_position", String.valueOf(pos));
                bundle.putString("rip_value", categoryPath);
                DealNavigator.openDeal(activity, deal, bundle);
            }

            @Override
            public void onSpClick(int pos, SingleProductDetail spItem) {
                // Only the first three header slots log a click, with suffixes 1 to 3; any other
                // position opens the product untracked. trackClick checks both switches itself, so
                // with both on it is reached twice, once for each action name.
                switch (pos) {
                    case 0:
                        if (FeatureSwitch.isBundleTrackingEnabled()) {
                            trackClick("dm-dealchart-sp-click-1");
                        }
                        if (FeatureSwitch.isEventTrackingEnabled()) {
                            trackClick("dm-deal-chart-sp-click-1");
                        }
                        break;
                    case 1:
                        if (FeatureSwitch.isBundleTrackingEnabled()) {
                            trackClick("dm-dealchart-sp-click-2");
                        }
                        if (FeatureSwitch.isEventTrackingEnabled()) {
                            trackClick("dm-deal-chart-sp-click-2");
                        }
                        break;
                    case 2:
                        if (FeatureSwitch.isBundleTrackingEnabled()) {
                            trackClick("dm-dealchart-sp-click-3");
                        }
                        if (FeatureSwitch.isEventTrackingEnabled()) {
                            trackClick("dm-deal-chart-sp-click-3");
                        }
                        break;
                }
                DealNavigator.openSp(activity, spItem.spId, "dealchart", "topsp", String.valueOf(pos));
            }

            @Override
            public void onMoreClick(SpRankEntry spObj) {
                if (FeatureSwitch.isBundleTrackingEnabled()) {
                    trackClick("dm-dealchart-sp-click-more");
                }
                if (FeatureSwitch.isEventTrackingEnabled()) {
                    trackClick("dm-deal-chart-sp-click-more");
                }
                Bundle bundle = new Bundle();
                // The title joins the category name and a fixed label with " · ", for example
                // "Shoes · 好货排行".
                bundle.putString("title", categoryName + " · " + "好货排行");
                DealNavigator.openSpRankList(activity, spObj, bundle);
            }
        });

        RankItemDecoration rankItemDecoration = new RankItemDecoration(getContext(), padding, padding);
        rankItemDecoration.setHeaderSpacing(getResources().getDimensionPixelSize(R.dimen.pad61));
        GridLayoutManager layoutManager = new GridLayoutManager(getHostContext(), 3);
        // Every view type other than 1 takes one of the three spans, so ordinary deal cells sit
        // three to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = adapter.getItemViewType(position);
                // 类型 1 占满整行
                switch (type) {
                    case 1:
                        return 3;
                }
                return 1;
            }
        });

        // Half of the padding on each side of the list plus the decoration's spacing makes up the
        // gutters between columns.
        recyclerView.setPadding(padding / 2, 0, padding / 2, 0);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(rankItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    // 排行榜加载异常后，点击按钮触发重新加载
    private void retryLoad() {
        loadingBar.showLoading();
        // The loading bar shows at once, and the base reloadData runs 500 ms later.
        loadingBar.postDelayed(this::reload, 500L);
    }

    private void reload() {
        reloadData();
    }

    // 排行榜加载异常
    private void showLoadError() {
        // Both animations end after 100 ms; load-more is marked as failed but not as exhausted, so
        // the user can pull again.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // A failure on page 1 shows the empty or error state with a count of 0, while a failure on
        // a later page keeps the rows already loaded.
        if (page == 1) {
            updateEmptyState(0, false);
        }
    }

    private void handleRankResult(List<Deal> deals, SpObject spObj) {
        // With no refresh layout the view is not set up, so the result is dropped.
        if (refreshLayout == null) {
            return;
        }
        if (page == 1) {
            // 首页既无商家也无商品时，按加载异常处理
            if ((spObj == null || spObj.getSpList() == null || spObj.getSpList().size() < 3) && (deals == null || deals.size() == 0)) {
                showLoadError();
                return;
            }
            // The old list is cleared only now, so a failed refresh leaves the previous rows on
            // screen.
            this.deals.clear();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            if (deals == null || deals.isEmpty()) {
                // A first page with header products but no deals marks the list as finished and
                // does not advance page.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                // page advances only after a non-empty page, so the next load-more asks for page
                // 2.
                page = page + 1;
            }
            adapter.setSpObject(spObj);
        } else {
            if (deals == null || deals.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                page = page + 1;
            }
        }
        if (deals != null) {
            this.deals.addAll(deals);
            // The display is capped at 100 rows. With 90 rows held and 20 arriving, deals grows to
            // 110, the adapter is given the first 100, and load-more reports no more data.
            if (this.deals.size() >= 100) {
                adapter.setData(this.deals.subList(0, 100));
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                adapter.setData(this.deals);
            }
        }
    }

    @Override
    public void onResponse(Object respObj, Object identifier) {
        // Responses that arrive after the fragment is detached are ignored.
        if (isDetached() || activity == null) {
            return;
        }
        if (loadingBar != null) {
            // The loading bar is hidden for any response, including ones this fragment does not
            // handle.
            loadingBar.hideLoading();
        }
        if ("request_ranklist".equals(identifier) && respObj instanceof RankListResponse) {
            RankListResponse response = (RankListResponse) respObj;
            // A failed status and a missing data block both take the same error path as a network
            // failure.
            if (response.isSuccess()) {
                RankListResponse.Data responseData = response.getResponseData();
                if (responseData != null) {
                    handleRankResult(responseData.getDeals(), responseData.getSpObj());
                } else {
                    showLoadError();
                }
            } else {
                showLoadError();
            }
        }
    }

    private void onRefresh(RefreshLayout onRefreshEvent) {
        // Resetting to 1 makes handleRankResult treat the reply as a fresh first page that
        // replaces the list.
        page = 1;
        requestData(0);
    }

    private void onLoadMore(RefreshLayout onRefreshEvent) {
        // Load-more sends the page already advanced by the last accepted response.
        requestData(0);
    }

    @Override
    public void onResponseError(Object respObj, Object identifier) {
        if (isDetached() || activity == null) {
            return;
        }
        if ("request_ranklist".equals(identifier)) {
            showLoadError();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // Any exception from starting the content load is printed and swallowed, leaving the
            // view in whatever state it reached.
            initContent(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a refresh and jumps to the first item; it does nothing before initRefreshView has
     * run.
     */
    public void scrollToTop() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    public static RankHomeListFragment newInstance(String categoryPath, String name, String time) {
        RankHomeListFragment fragment = new RankHomeListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryPath", categoryPath);
        args.putString("mName", name);
        args.putString("mTime", time);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both channels use the category "dp-" plus the category name, for example "dp-Shoes". The
     * bundle channel adds the common parameters, and the event channel sends through the base
     * trackingContext.
     */
    private void trackClick(String eventAction) {
        if (FeatureSwitch.isBundleTrackingEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("businessunit", "dm");
            bundle.putString("domainid", "deal");
            bundle.putString("categoryid", "dp" + "-" + categoryName);
            bundle.putString("page", "dealchart");
            bundle.putString("eventaction", eventAction);
            AnalyticsBundle.logEvent("dm-dealchart-sp", AnalyticsBundle.withCommonParams(bundle));
        }
        if (FeatureSwitch.isEventTrackingEnabled()) {
            AnalyticsEvent eventParams = new AnalyticsEvent();
            eventParams.businessUnit = "dm";
            eventParams.domainId = "deal";
            eventParams.categoryId = "dp" + "-" + categoryName;
            EventTracker.trackActionWithParams(trackingContext, "dm-dealchart-sp", eventAction, "dealchart", eventParams);
        }
    }

}
