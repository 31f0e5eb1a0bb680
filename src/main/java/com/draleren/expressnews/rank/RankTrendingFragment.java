/*
 * Shows the trending deals chart as a vertical list, with up to three trending products in the
 * adapter header. Each call to requestData starts a paged trending-deals request through
 * TrendingService on an RxJava chain, whose result reaches onTrendingLoaded or onTrendingError.
 * Unless the base class reports a load-more in progress, it also asks SpDataManager for the first
 * 20 trending products, which come back through onResponse. appendDeals merges each deal page into
 * the list it shares with the adapter, stops at 100 rows and advances page. The subscription is
 * disposed when the view is destroyed, and the product service is released in onDestroy.
 */
package com.draleren.expressnews.rank;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.Deal;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.PribeNex.PribeNexItem;
import com.renvatec.model.guide.GuidePost;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import a4.TrendingResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import g5.GuessLikeResponse;

import hh.DealNavigator;

import i4.GuessLikeListResponse;
import i4.SpDataManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import jd.FeatureSwitch;

import l3.TimelineListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import pf.TrendingService;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;


import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

public class RankTrendingFragment extends BaseRecycleViewFragment {

    private Activity activity;
    /**
     * Created in onAttach and released in onDestroy; it serves only the header product request.
     */
    private SpDataManager service;
    /**
     * The adapter is given this same list in setupRecyclerView, so appendDeals changes it in place
     * and then calls notifyDataSetChanged.
     */
    private final ArrayList<Deal> deals = new ArrayList<>();
    private TrendingDealAdapter adapter;
    private final BaseSubAdapter.OnItemClickListener itemClickListener = this::onProductClick;
    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * Holds the latest trending-deals subscription so a newer request or onDestroyView can dispose
     * it.
     */
    private Disposable disposable;
    private PtrToRefreshRecycler5Binding binding;

    public static RankTrendingFragment newInstance() {
        RankTrendingFragment fragment = new RankTrendingFragment();
        Bundle args = new Bundle();
        args.putString("type", "deal");
        fragment.setArguments(args);
        return fragment;
    }

    public RankTrendingFragment() {
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(2131232083);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_rank));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoading();
    }

    @Override
    protected void requestData(int requestedPage) {
        if (getContext() == null) {
            return;
        }
        // Disposing the previous subscription means only the most recent page result reaches
        // appendDeals.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Asks for the current page with a size of 20.
        disposable = TrendingService.from(getContext())
                .getTrendingDeals(page, 20)
                .G(Schedulers.io())
                .w(AndroidSchedulers.mainThread())
                .D(this::onTrendingLoaded, this::onTrendingError);

        // During load-more the header request and onRequestStart are skipped; only refreshes and
        // the first load refetch the header.
        if (isLoadingMore()) {
            return;
        }
        onRequestStart();
        // The header always asks for page 1 with 20 items, and the identifier must match the one
        // checked in onResponse.
        service.requestTrendingProducts(1, 20, this, "request_sp_product_trending_list");
    }

    @Override
    protected void initRefreshView() {
        refreshLayout = binding.refreshContent.refreshLayout;
        recyclerView = binding.refreshContent.recyclerView;
        JClassicsHeader refresh = binding.refreshContent.header;
        // page starts at 1 so the first result clears the list and turns on load-more.
        page = 1;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));
        setupRecyclerView();
    }

    @Override
    public void onResponse(Object respObj, Object identifier) {
        // onRequestFinish pairs with the onRequestStart issued before the header request.
        onRequestFinish();
        if (loadingBar != null) {
            loadingBar.hideLoading();
        }
        if ("request_sp_product_trending_list".equals(identifier) && respObj instanceof GuessLikeListResponse) {
            GuessLikeResponse response = ((GuessLikeListResponse) respObj).getData();
            // A reply with no data leaves the current header unchanged.
            if (response == null || response.getData() == null) return;
            ArrayList list = response.getData();

            if (adapter != null) {
                // For example, 20 returned products become a copied list of the first 3, while 2
                // products are passed through as they are.
                if (list.size() > 3) {
                    adapter.setTopProducts(new ArrayList<>(list.subList(0, 3)));
                } else {
                    adapter.setTopProducts(list);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        service = new SpDataManager(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The product service is released before the base teardown runs.
        service.release();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps a pending trending result from being delivered after the view is
        // gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Deal deal = deals.get(position);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Screen tracking uses the application-wide tracking context instead of the base class
        // field.
        if (FeatureSwitch.isEventTrackingEnabled()) {
            AnalyticsEvent eventParams = new AnalyticsEvent();
            eventParams.businessUnit = "dm";
            eventParams.domainId = "dealtrend";
            EventTracker.trackScreenWithParams(App.getInstance().getTrackingContext(), "dm-dealtrend-chart", eventParams);
        }
    }

    private void setupRecyclerView() {
        adapter = new TrendingDealAdapter(activity);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setData(deals);
        adapter.setOnViewMoreProduceClickListener(this::onViewMoreClick);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Only the last adapter position gets an extra dip48 bottom offset, so the final
                // row can scroll clear of the screen edge.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.dip48);
                }
            }
        });

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    // 趋势榜加载异常后，点击按钮触发重新加载
    private void retryLoad() {
        loadingBar.showLoading();
        // The loading bar shows at once, and the base reloadData runs 500 ms later.
        loadingBar.postDelayed(this::reloadData, 500L);
    }

    private void onViewMoreClick(int position, Object object) {
        // This handler only sends tracking when event tracking is on.
        if (FeatureSwitch.isEventTrackingEnabled()) {
            EventTracker.trackAction(trackingContext, "dm-chart-click", "click-dm-chart-dealtrend-more", "chart");
        }
    }

    private void onProductClick(int position, Object object) {
        // Only GuidePost items open a page. Posts and articles also log a timeline click first.
        if (object instanceof GuidePost) {
            PribeNexItem pribeNexItem = (GuidePost) object;
            if (pribeNexItem.isPostOrArticle()) {
                // The click is logged with type "ugc_click", the item's content type and its id,
                // before the page opens.
                loadTimeline("ugc_click", pribeNexItem.contentType, pribeNexItem.getId(), "");
            }
            DealNavigator.openPribeNex(activity, pribeNexItem, "");
        }
    }

    private void onTrendingLoaded(TrendingResponse response) throws Throwable {
        ArrayList<Deal> list = (ArrayList) response.getData();
        // A failed status and a missing list are both treated as a load error.
        if (response.isSuccess() && list != null) {
            appendDeals(list);
        } else {
            showLoadError();
        }
    }

    private void onTrendingError(Throwable throwable) throws Throwable {
        showLoadError();
    }

    public void appendDeals(List<Deal> deals) {
        // A null or empty page counts as the end of the list.
        boolean isEnd = true;
        if (deals != null && !deals.isEmpty()) {
            isEnd = false;
        }
        // A first page clears the old rows and redraws before anything is added, and turns
        // load-more back on.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            this.deals.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        refreshLayout.finishRefresh();
        if (isEnd) {
            // At the end, the list is left unchanged and the footer shows that there is no more
            // data.
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.finishLoadMore();

            // 列表最多保留 100 条
            if (this.deals.size() < 100) {
                // For example, with 90 rows held and 20 arriving, n is 10, the list reaches 100
                // and load-more turns off; at 100 rows already, nothing is added.
                if (this.deals.size() + deals.size() >= 100) {
                    int n = 100 - this.deals.size();
                    this.deals.addAll(deals.subList(0, n));
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    this.deals.addAll(deals);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        // The base empty state is updated from the final row count on every successful result.
        updateEmptyState(this.deals.size(), true);
        // An empty list after a first page also turns off load-more.
        if (this.deals.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
        // page advances on every successful result, including an empty one, and loadedPage records
        // the new value.
        loadedPage = ++page;
    }

    private void loadTimeline(String type, String contentType, String postId, String reason) {
        // Sends the content click to the "timeline_list" source with a new TimelineListener.
        new EventLogger(getContext()).trackContentClick(type, contentType, postId, "timeline_list", reason, new TimelineListener(), null);
    }

    // 趋势榜加载异常
    private void showLoadError() {
        if (refreshLayout != null) {
            // Both animations end after 100 ms; load-more is marked as failed but not as
            // exhausted.
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // Only a first-page failure changes the empty state, passing the current row count.
        if (page == 1) {
            updateEmptyState(deals.size(), false);
        }
    }


    @Override
    public void onResponseError(Object respObj, Object identifier) {
        // The request is marked finished whatever the outcome, matching the onRequestStart in
        // requestData.
        onRequestFinish();
        if (!isDetached() && activity != null) {
            "request_sp_product_trending_list".equals(identifier);
        }
    }

    private void onRefresh(RefreshLayout onRefreshEvent) {
        // Resetting page to 1 makes appendDeals replace the list, and it lets requestData refetch
        // the header too.
        page = 1;
        requestData(0);
    }

    private void onLoadMore(RefreshLayout onRefreshEvent) {
        // Load-more requests the current page; requestData skips the header request when
        // isLoadingMore reports true.
        requestData(0);
    }

}
