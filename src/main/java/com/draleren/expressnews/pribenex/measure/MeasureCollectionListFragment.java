/*
 * Shows one tab of a collection as a two-column staggered grid of GuidePost items, loaded page by
 * page through CollectionRepository.fetchItems with the type, resource id, filter ids and sort
 * passed in by newInstance. Pull-to-refresh and applySort restart at page 1 and replace the list;
 * load-more asks for the next page and appends. Paging state lives in the base class's currentPage
 * and initialPage: a success advances both, a failure rolls currentPage back to initialPage. The
 * same items list is given to the adapter and to UgcUtils.observePribeNexEvents, and content
 * clicks are sent to GaTracker.
 */
package com.draleren.expressnews.pribenex.measure;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import collection.CollectionRepository;

import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.renvatec.model.guide.GuidePost;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import app.norvalix.PostListResponse;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import uk.co.com.belvonor.android.R;

public class MeasureCollectionListFragment extends BaseRecycleViewFragment {

    private PtrToRefreshRecycler5Binding binding;
    private CollectionRepository repository;

    SmartRefreshLayout refreshLayout;

    JClassicsHeader header;

    RecyclerView collectionRecyclerView;

    /**
     * Cleared and refilled in place, never reassigned, so the adapter and the event observer keep
     * seeing the same list.
     */
    private final ArrayList<GuidePost> items = new ArrayList<>();
    private PribeNexRecyclerAdapter adapter;
    /**
     * Subscription from observePribeNexEvents, disposed in onDestroyView.
     */
    private Disposable requestDisposable;
    private Activity hostActivity;
    private String collectionType = "reports"; //["groups","reports"]-UGC，体验报告
    private String resId;
    private ArrayList<Integer> filterIds = new ArrayList<>();
    private String sortType = "hot";

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * A null list is treated as a failed load; an empty one goes to onItemsLoaded as an end of
     * data.
     */
    private void handleResult(List<GuidePost> data) {
        if (data != null) {
            onItemsLoaded(data);
        } else {
            onLoadFailed();
        }
    }

    private void setupRecycler() {
        // The adapter and the event observer share items; the observer is keyed by this fragment's
        // hash code.
        adapter = new PribeNexRecyclerAdapter(hostActivity, this.activityResultLauncher, items, "");
        requestDisposable = UgcUtils.observePribeNexEvents(this.hashCode(), items, adapter, "");
        collectionRecyclerView.setAdapter(adapter);
        adapter.setTrackerListener(this::onTrackerEvent);
        RecyclerUtils.apply(collectionRecyclerView);
        adapter.viewType = 1;
        RecyclerView.ItemDecoration decoration =
                UgcUtils.createItemDecoration(false, false, getResources().getDimensionPixelSize(R.dimen.dip48));
        collectionRecyclerView.addItemDecoration(decoration);
        // Two columns, vertical; item animations are turned off.
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        collectionRecyclerView.setLayoutManager(layout);
        collectionRecyclerView.setItemAnimator(null);
    }

    /**
     * Shows the spinner and reloads from page 1 after 500 ms.
     */
    private void retryLoad() {
        loadingBar.showLoadingLayout();
        loadingBar.postDelayed(this::refreshData, 500L);
    }

    /**
     * The position is ignored; every content click sends the same event for the collection type.
     */
    private void onTrackerEvent(int position) {
        trackContentClick();
    }

    private void trackContentClick() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.module = "zhongce";
        String stg = "";
        if (TextUtils.equals("groups", collectionType)){
            stg = "click-dm-ugc-heji-content";
        }else{
            stg = "click-dm-zhongce-heji-content";
        }
        GaTracker.INSTANCE.trackEventWithDimensions("dm-zhongce-click", stg, EventLabelBuilder.build("zhongceheji"), event);
    }

    private void onPageLoaded(PostListResponse response) throws Throwable {
        // Releases the busy flag set in loadData so the next page or refresh can start.
        clearBusy();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        // A response that is not a success takes the same failure path as an error.
        if (response.isSuccess()) {
            handleResult((List<GuidePost>) response.getData());
        } else {
            onLoadFailed();
        }
    }

    private void onPageError(Throwable throwable) throws Throwable{
        clearBusy();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        onLoadFailed();
    }

    private void onRefresh(RefreshLayout layout) {
        refreshData();
    }

    /**
     * Unlike refresh, currentPage is not reset, so this asks for the page after the last one
     * loaded.
     */
    private void onLoadMore(RefreshLayout layout) {
        loadData(0);
    }

    /**
     * Arguments go in a Bundle so they survive fragment re-creation; onCreate reads them back
     * under the same keys.
     */
    public static MeasureCollectionListFragment newInstance(String collectionType, String resId, ArrayList<Integer> filterIds,String sort) {
        MeasureCollectionListFragment fragment = new MeasureCollectionListFragment();
        Bundle args = new Bundle();
        args.putString("collectionType", collectionType);
        args.putString("collectionResId", resId);
        args.putIntegerArrayList("filterIds", filterIds);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called by the activity for the visible page: stores the sort, jumps to the top and resets to
     * page 1; autoRefresh then fires the refresh listener, which calls refreshData and reloads
     * with the new sort.
     */
    public void applySort(String type){
        this.sortType = type;
        collectionRecyclerView.scrollToPosition(0);
        this.currentPage = 1;
        this.refreshLayout.autoRefresh();
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article);
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingLayout();
    }

    public void refreshData() {
        // Page 1 makes onItemsLoaded clear the list before adding.
        currentPage = 1;
        loadData(0);
    }

    @Override
    protected void loadData(int offset) {
        // Drops the call while a request is in flight; the page comes from currentPage, not from
        // the offset argument.
        if (isBusy()) {
            return;
        }
        markBusy();
        Disposable disposable = repository.fetchItems(collectionType,resId,sortType,filterIds, this.currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPageLoaded, this::onPageError);
        disposables.add(disposable);
    }

    @Override
    protected void initViews() {
        SmartRefreshLayoutBinding srBinding = binding.smartRefreshLayout;
        refreshLayout = srBinding.smartRefreshLayout;
        collectionRecyclerView = srBinding.recyclerView;
        header = srBinding.smartHeader;
        currentPage = 1;
        header.setBackgroundResource(R.drawable.background_for_all);
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        binding.smartRefreshLayout.getRoot().setBackgroundResource(R.drawable.background_for_all);

        // Load more stays off until the first page arrives; onItemsLoaded turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        setupRecycler();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.hostActivity = activity;
        // The repository is made on attach, before any load can run.
        this.repository = new CollectionRepository(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            collectionType = arguments.getString("collectionType");
            resId = arguments.getString("collectionResId");
            filterIds = arguments.getIntegerArrayList("filterIds");
            // Bundle.getString returns null for an absent key, so these replace the defaults
            // whenever arguments exist.
            sortType = arguments.getString("sort");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container,false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
        if (this.requestDisposable != null) {
            this.requestDisposable.dispose();
        }
        // The container is cleared rather than disposed, so it still accepts requests if the view
        // is created again.
        this.disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.showLoadingState(0);
    }

    public void onItemsLoaded(List<GuidePost> data) {
        boolean empty = data == null || data.isEmpty();
        // Page 1 replaces the list and turns load more back on.
        if (this.currentPage == 1) {
            this.refreshLayout.setEnableLoadMore(true);
            this.items.clear();
        }

        if (empty) {
            if (this.currentPage == 1) this.refreshLayout.finishRefresh();
            // An empty page marks the end of data, so load more stops asking.
            this.refreshLayout.setNoMoreData(true);
        } else {
            if (this.currentPage == 1) this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
            this.items.addAll(data);
        }

        adapter.notifyDataSetChanged();
        showLoadingBar(this.items.size(), true);
        // With nothing at all to show, load more is switched off again.
        if (this.items.size() == 0) refreshLayout.setEnableLoadMore(false);
        // Advances the page even after an empty page and records it as the rollback point; after
        // page 1 loads, both become 2.
        this.initialPage = ++this.currentPage;
    }


    protected void onLoadFailed() {
        this.clearBusy();
        // Reached from both request callbacks and from handleResult for null data.
        this.showLoadingBarWithText(this.items.size(), false, null);
        if (this.refreshLayout != null) {
            if (this.items.size() == 0) this.refreshLayout.setEnableLoadMore(false);
            // Both spinners stop after 100 ms; load more ends as failed without marking the end of
            // data.
            this.refreshLayout.finishRefresh(100);
            this.refreshLayout.finishLoadMore(100, false, false);
        }
        // Rolls back to the next unloaded page: if page 2 failed after page 1 loaded, initialPage
        // is 2, so the next load asks for page 2 again.
        this.currentPage = this.initialPage;
    }

}
