/*
 * Builds a travel guide home screen: a strip of hot destinations, pages of destination groups, and
 * then a sortable article list below them. onDelayedAction is the single entry for network work.
 * Action 0 zips the hot destination tags with the first group page, action 3 fetches the next
 * group page, and action 1 fetches an article page. Group pages advance currentPage and
 * initialPage until the server reports no more; then handleDestinationPage starts the article
 * list, which pages with listPage and nextPage. onRequestFailed copies the saved page numbers
 * back. The inline sort bar and the sticky sort bar mirror each other and both reset the article
 * list to page 1.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.SearchDestinationActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.HotDestinationAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideGroupAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.TripHomeSortLayout;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.GuideSection;
import com.renvatec.model.guide.RequestCategory;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.deeplink.DeepLinkRouter;

import com.mb.library.ui.widget.LoadingDialog;

import com.mb.library.utils.DensityUtils;

import app.guide.api.GuideCategoryListResponse;
import app.guide.api.GuideTagListResponse;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import listener.LoadMoreListener;

import app.norvalix.PostListResponse;

import io.reactivex.rxjava3.core.Observable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import uk.co.com.belvonor.android.R;

/**
 * Implements LoadMoreListener so that pull-up loading goes through onLoadMore, which picks group
 * paging or article paging from hasMore.
 */
public class TripHomeFragment extends BaseRecycleViewFragment implements BaseSubAdapter.ItemClickListener, LoadMoreListener {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Articles shown by listAdapter, which is built over this same list. The pribe-nex event
     * observer also gets it. Only list page 1 clears it.
     */
    private final List<GuidePost> pribeNexItems = new ArrayList<>();
    /**
     * Destination groups backing groupAdapter; cleared only when a group response arrives while
     * currentPage is 1.
     */
    private final List<GuideSection> guideList = new ArrayList<>();
    /**
     * Hot destination tags backing hotDestinationAdapter; replaced as a whole by each successful
     * combined request.
     */
    private final List<GuideChannel.GuideChannelCategory> hotDestinations = new ArrayList<>();
    private HotDestinationAdapter hotDestinationAdapter;
    private String sourceId = null;
    private UgcDataEngine ugcRepository;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Article page to request next. It only advances when a page arrives, and it is copied from
     * nextPage on failure.
     */
    private int listPage = 1;
    /**
     * Set to the same value as listPage after each successful article page, so onRequestFailed can
     * copy it back.
     */
    private int nextPage = 1;
    /**
     * Holds one category built in onCreate from targetId; both article requests send it.
     */
    private List<RequestCategory> requestCategories = new ArrayList<>();
    private long targetId;
    /**
     * True while more destination group pages remain. It decides whether load-more fetches groups
     * (action 3) or articles (action 1).
     */
    private boolean hasMore = true;
    private Activity activity;
    private ShoppingGuideGroupAdapter groupAdapter;
    private DelegateAdapter delegateAdapter;
    private ShoppingGuideListAdapter listAdapter;
    private TripHomeSortLayout sortLayout;
    private TripHomeSortLayout stickySortLayout;
    /**
     * Sort key for articles. buildSortOrder adds a leading '-' when it has no sign, and any key
     * containing "publishTime" selects the second tab.
     */
    private String sortOrder = "publishTime";
    /**
     * Adapter position of the inline sort bar, set when the first article page attaches it. At -1
     * or 0 the scroll listener leaves the sticky bar alone.
     */
    private int stickyPosition = -1;
    /**
     * Last first-visible position seen by the scroll listener, used to skip repeated visibility
     * updates.
     */
    private int firstVisiblePosition = -1;
    private LoadingDialog loadingDialog;

    /**
     * Keeps the host activity for building adapters, views, dialogs and navigation intents.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Reads the launch arguments. Absent keys keep the defaults, so without arguments targetId
     * stays 0 and sortOrder stays "publishTime".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("sourceId")) {
                sourceId = bundle.getString("sourceId");
            }
            if (bundle.containsKey("id")) {
                targetId = bundle.getLong("id");
            }
            if (bundle.containsKey("category_sort_order")) {
                this.sortOrder = bundle.getString("category_sort_order");
            }
        }
        ugcRepository = new UgcDataEngine(getContext());
        // Built after the id is read, so the one request category carries the argument id, e.g.
        // new RequestCategory(42, 0, 0) for id 42.
        requestCategories.add(new RequestCategory(targetId, 0L, 0L));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.trip_home_fragment, container, false);
    }

    /**
     * Clearing drops in-flight subscriptions, so late responses cannot touch the destroyed views.
     * The composite stays usable for a recreated view.
     */
    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Reports a screen view with the guide category and module on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.module = "dm";
        GaTracker.instance.trackScreenWithDimensions("dm-guide-travel", event);
    }

    /**
     * The order matters: initViews finds refreshLayout and recyclerView, onReady finds loadingBar,
     * and setupRecyclerView creates listAdapter before the event observer is given it.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        currentPage = 1;
        initViews();
        onReady();
        setupRecyclerView();
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), pribeNexItems, listAdapter, ""));
        // Starts the combined request only when destinations or groups are missing. When both are
        // held, setupRecyclerView has already shown them.
        if (hotDestinations.isEmpty() || guideList.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showLoadingLayout();
            }
            onDelayedAction(0);
        }
    }

    /**
     * A pull-down refresh restarts from the combined request, and a pull-up goes through
     * onLoadMore. Load-more starts disabled and is enabled by the first combined result.
     */
    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(refreshLayout -> onRefreshRequested(refreshLayout));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMoreRequested(refreshLayout));
        refreshLayout.setNoMoreData(true);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        stickySortLayout = rootView.findViewById(R.id.sticky_order_layout);
        stickySortLayout.setVisibility(View.GONE);
        stickySortLayout.setOnItemClickListener((index, item) -> onStickySortSelected(index, item));
        List<String> stickyTabs = new ArrayList<>();
        stickyTabs.add("热门");
        stickyTabs.add("最新");
        // The sticky bar opens on the tab matching sortOrder: "publishTime" or "-publishTime"
        // gives index 1, and "-hot" gives index 0.
        int currentTabIndex = sortOrder.contains("publishTime") ? 1 : 0;
        stickySortLayout.setItems(stickyTabs, currentTabIndex);
    }

    /**
     * Sets up the loading bar's empty state text and image and routes its retry button to
     * onRetryClick.
     */
    @Override
    protected void onReady() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setBackgroundColor(Color.WHITE);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无攻略文章");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(() -> onRetryClick());
        }
    }

    /**
     * Retry shows the loading layout and resets group paging to page 1 before picking which
     * request to resend.
     */
    private void onRetryClick() {
        loadingBar.showLoadingLayout();
        currentPage = 1;
        // Retry reloads the combined destination request while destinations or groups are
        // missing, otherwise the article list from page 1 with action 1.
        onDelayedAction(hotDestinations.isEmpty() || guideList.isEmpty() ? 0 : 1);
    }

    /**
     * Pull-down refresh: group paging goes back to page 1 and both hot destinations and the first
     * group page are fetched again.
     */
    private void onRefreshRequested(RefreshLayout event) {
        currentPage = 1;
        onDelayedAction(0);
    }

    private void onLoadMoreRequested(RefreshLayout event) {
        onLoadMore();
    }

    /**
     * Creates one recycled view pool with per-type limits, a virtual layout manager and a delegate
     * adapter, then the sub-adapters. A scroll listener drives the sticky sort bar.
     */
    private void setupRecyclerView() {
        // Adapters are built once per view.
        if (listAdapter != null && recyclerView.getAdapter() != null) return;
        // groupAdapter receives this same pool through setSharedPool, so views can be reused
        // across sub-adapters.
        final RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        pool.setMaxRecycledViews(0, 2);
        pool.setMaxRecycledViews(307, 1);
        pool.setMaxRecycledViews(308, 6);
        pool.setMaxRecycledViews(309, 1);
        pool.setMaxRecycledViews(311, 6);
        pool.setMaxRecycledViews(310, 12);
        pool.setMaxRecycledViews(313, 1); // order
        pool.setMaxRecycledViews(24, 1);
        pool.setMaxRecycledViews(1, 10);
        pool.setMaxRecycledViews(306, 2);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        final LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addHotDestinationAdapter(adapters);
        addGroupAdapter(adapters);
        addSortAndListAdapters(adapters);
        // Starts with the list as the three helpers leave it; refreshAdapters and handleListPage
        // later set the real order.
        delegateAdapter.setAdapters(adapters);
        this.delegateAdapter = delegateAdapter;

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Acts only when the first visible position changes. Example: with stickyPosition
                // 11, position 11 or more shows the sticky bar and 10 hides it.
                final int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();
                if (currentFirstVisible != firstVisiblePosition) {
                    firstVisiblePosition = currentFirstVisible;
                    // 吸顶
                    if (stickyPosition > 0) {
                        stickySortLayout.setVisibility(firstVisiblePosition >= stickyPosition ? View.VISIBLE : View.GONE);
                    }
                }
            }
        });
        // A recreated view with data already held shows it again; the article list restarts
        // from page 1 once the destination groups are complete.
        if (!hotDestinations.isEmpty() && !guideList.isEmpty()) {
            // Forces the listener to re-evaluate the sticky bar on the next scroll of the rebuilt
            // list.
            firstVisiblePosition = -1;
            refreshAdapters();
            showLoadingBar(hotDestinations.size() + guideList.size(), true);
            // While group pages remain, the next load-more resumes after the last loaded page
            // (initialPage 2 gives currentPage 3). Otherwise the article list reloads from page 1.
            if (hasMore) {
                currentPage = initialPage + 1;
                refreshLayout.setNoMoreData(false);
            } else {
                nextPage = 1;
                listPage = 1;
                onDelayedAction(1);
            }
        }
    }

    /**
     * The adapter reads hotDestinations directly, so clear and addAll show up after a notify.
     * refreshAdapters only includes it while that list is non-empty.
     */
    private void addHotDestinationAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        hotDestinationAdapter = new HotDestinationAdapter(activity, null);
        hotDestinationAdapter.setData(hotDestinations);
        hotDestinationAdapter.setOnItemClickListener((index, data) -> onHotDestinationClick(index, data));
    }

    /**
     * Backed by guideList and given the fragment's shared view pool.
     */
    private void addGroupAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        groupAdapter = new ShoppingGuideGroupAdapter(activity, new LinearLayoutHelper());
        groupAdapter.setData(guideList);
        groupAdapter.setSharedPool(recyclerView.getRecycledViewPool());
    }

    /**
     * Builds the inline sort bar, which handleListPage later wraps in a single-view adapter. It
     * also builds the article adapter over pribeNexItems, starting in display mode 3.
     */
    private void addSortAndListAdapters(LinkedList<DelegateAdapter.Adapter> adapters) {
        sortLayout = new TripHomeSortLayout(activity);
        sortLayout.setBackgroundColor(Color.WHITE);
        sortLayout.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final List<String> tabNames = new ArrayList<>();
        tabNames.add("热门");
        tabNames.add("最新");
        final int currentTabIndex = sortOrder.contains("publishTime") ? 1 : 0;
        sortLayout.setItems(tabNames, currentTabIndex);
        sortLayout.setOnItemClickListener((selectedIndex, name) -> onSortSelected(selectedIndex, name));

        listAdapter = new ShoppingGuideListAdapter(activity, pribeNexItems, new LinearLayoutHelper());
        listAdapter.setTagInfo(null);
        listAdapter.setDisplayMode(3);
        listAdapter.setHasFooter(false);
        listAdapter.setOnItemClickListener((index, data) -> onPribeNexClick(index, data));
    }

    /**
     * Keeps the sticky bar on the same tab as the inline bar before reloading.
     */
    private void onSortSelected(int index, Object item) {
        // 同步吸顶排序栏
        stickySortLayout.setCurrentIndex(index);
        onSortChanged(index);
    }

    /**
     * The reverse sync: the inline bar follows the sticky bar, so both always show the same tab.
     */
    private void onStickySortSelected(int index, Object item) {
        // 同步列表中的排序栏
        sortLayout.setCurrentIndex(index);
        onSortChanged(index);
    }

    /**
     * Tab 0 sets "-hot" and display mode 3, and any other tab sets "-publishTime" and mode 2. It
     * then reloads articles from page 1 behind a blocking dialog, which is dismissed by
     * onListResult or onRequestFailed.
     */
    private void onSortChanged(int sortIndex) {
        if (sortIndex == 0) {
            // 热门
            sortOrder = "-hot";
        } else {
            sortOrder = "-publishTime";
        }
        final boolean isSortByTime = sortOrder.contains("publishTime");
        listAdapter.setDisplayMode(isSortByTime ? 2 : 3);
        nextPage = 1;
        listPage = 1;
        showLoadingDialog();
        onDelayedAction(1);
    }

    /**
     * A GuideChannelCategory item opens its channel by id. Any other item opens the destination
     * search screen. Both clicks are reported with their own action name.
     */
    private void onHotDestinationClick(int index, Object data) {
        final AnalyticsEvent event = new AnalyticsEvent();
        event.category = "guide";
        event.module = "dm";

        String eventAction;
        if (data instanceof GuideChannel.GuideChannelCategory) {
            final GuideChannel.GuideChannelCategory model = (GuideChannel.GuideChannelCategory) data;
            event.itemName = model.getName();
            GeneralChannelActivity.startByTagId(activity, model.getId());
            eventAction = "click-dm-guide-travel-hotdestiny";
        } else {
            final Intent intent = new Intent(activity, SearchDestinationActivity.class);
            startActivity(intent);
            eventAction = "click-dm-guide-travel-alldestiny";
        }
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", eventAction, EventLabelBuilder.build("guidetravel"), event);
    }

    /**
     * Only GuidePost items are routed, and they are opened through the deep-link router as
     * PribeNex.
     */
    private void onPribeNexClick(int index, Object data) {
        if (data instanceof GuidePost) {
            DeepLinkRouter.openPribeNex(activity, (PribeNex) data, "");
        }
    }

    /**
     * Collects the non-null responses, tag response first, so handleCombinedResults fills hot
     * destinations before groups. It returns an empty list if both are null.
     */
    private static List zipResults(GuideTagListResponse tagResponse, GuideCategoryListResponse categoryResponse) throws Throwable {
        final ArrayList<BaseBeanV2> responses = new ArrayList<>();
        if (tagResponse != null) {
            responses.add(tagResponse);
        }
        if (categoryResponse != null) {
            responses.add(categoryResponse);
        }
        return responses;
    }

    /**
     * Any error in either zipped request lands here and rolls paging back through onRequestFailed.
     */
    private void onZipError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    private void onDestinationError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    /**
     * Used for group pages after the first. On failure nothing is appended, and the loading bar
     * gets the current destination and group counts with a failed flag.
     */
    private void onDestinationResult(GuideCategoryListResponse response) throws Throwable {
        if (response.isSuccess()) {
            handleDestinationPage(response);
        }
        showLoadingBar(hotDestinations.size() + guideList.size(), response.isSuccess());
    }

    private void onListError(Throwable throwable) throws Throwable {
        onRequestFailed(null, null);
    }

    /**
     * Also closes the dialog opened by a sort change. The loading bar count here includes the
     * articles.
     */
    private void onListResult(PostListResponse response) throws Throwable {
        if (response.isSuccess()) {
            handleListPage(response);
        }
        dismissLoadingDialog();
        showLoadingBar(hotDestinations.size() + guideList.size() + pribeNexItems.size(), response.isSuccess());
    }

    /**
     * isSuccess is true if at least one response succeeded, and totalCount sums the sizes of the
     * successful ones. A null or empty result leaves the lists untouched and reports failure.
     */
    private void handleCombinedResults(List<BaseBeanV2> result) {
        int totalCount = 0;
        boolean isSuccess = false;
        if (result != null) {
            for (BaseBeanV2 response : result) {
                if (response.isSuccess()) {
                    isSuccess = true;
                    totalCount += response.getSize();
                    if (response instanceof GuideTagListResponse) {
                        final GuideTagListResponse tagResponse = (GuideTagListResponse) response;
                        hotDestinations.clear();
                        if (tagResponse.getData() != null) {
                            hotDestinations.addAll(tagResponse.getData());
                        }
                    } else if (response instanceof GuideCategoryListResponse) {
                        // Runs with currentPage 1, set by createZipRequest, so the groups are
                        // replaced rather than appended.
                        handleDestinationPage((GuideCategoryListResponse) response);
                    }
                }
            }
        }
        // Resets the adapters to hot destinations and groups. The article request that
        // handleDestinationPage may have started is delivered later through the main-thread
        // scheduler, so it re-attaches the list afterwards.
        refreshAdapters();
        // When groups are finished, the refresh state and loading bar are left for the article
        // result to settle.
        if (hasMore) {
            showLoadingBar(totalCount, isSuccess);
            refreshLayout.finishRefresh(isSuccess);
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Page 1 replaces guideList and redraws the whole adapter. A later page notifies only the
     * inserted range: 9 held plus 9 new inserts 9 items at position 9.
     */
    private void handleDestinationPage(GuideCategoryListResponse response) {
        // 重新加载
        if (currentPage == 1) {
            guideList.clear();
        }
        final int itemCount = groupAdapter.getItemCount();
        if (response.getData() != null) {
            guideList.addAll(response.getData());
        }
        if (currentPage == 1) {
            groupAdapter.notifyDataSetChanged();
        } else {
            final int newCount = groupAdapter.getItemCount();
            if (itemCount < newCount) {
                groupAdapter.notifyItemRangeInserted(itemCount, newCount - itemCount);
            }
        }
        // With no more groups, article paging resets and page 1 is requested. Otherwise
        // initialPage records the page just loaded and currentPage moves past it: page 2 gives
        // initialPage 2 and currentPage 3.
        hasMore = response.getHasMore();
        if (!hasMore) {
            nextPage = 1;
            listPage = 1;
            onDelayedAction(1);
        } else {
            initialPage = currentPage++;
            if (initialPage > 1) {
                refreshLayout.finishLoadMore(true);
                showLoadingBar(hotDestinations.size() + guideList.size(), true);
            }
        }
    }

    /**
     * Page 1 replaces the articles and rebuilds the tail of the adapter list. Later pages append
     * and notify only the new range.
     */
    private void handleListPage(PostListResponse response) {
        if (listPage == 1) {
            pribeNexItems.clear();
        }
        final int itemCount = pribeNexItems.size();
        if (response.getData() != null) {
            pribeNexItems.addAll(response.getData());
        }
        final boolean hasMore = response.getHasMore();
        if (listPage == 1) {
            // More than two adapters means the spacer, sort bar and list are already attached, so
            // only the list is removed and re-appended. Otherwise the spacer and sort bar are
            // appended first.
            if (delegateAdapter.getAdaptersCount() > 2) {
                delegateAdapter.removeAdapter(listAdapter);
            } else {
                delegateAdapter.addAdapter(createSpacerAdapter());
                final SingleViewSubAdapter sortAdapter = new SingleViewSubAdapter(activity, new LinearLayoutHelper(), 313);
                sortAdapter.setContentView(sortLayout);
                delegateAdapter.addAdapter(sortAdapter);
            }
            // 记录吸顶位置
            this.stickyPosition = delegateAdapter.getItemCount() - 1;
            delegateAdapter.addAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();
            // 如果第一个可见position大于吸顶位置
            if (firstVisiblePosition > stickyPosition) {
                // 则滚动回吸顶位置
                RecyclerUtils.scrollToPosition(recyclerView, stickyPosition);
            }
        } else {
            // Refreshes the old last row, then inserts the rest: with 20 held and 20 arriving, row
            // 19 changes and 20 rows are inserted at 20.
            listAdapter.notifyItemChanged(itemCount - 1);
            // item 添加
            listAdapter.notifyItemRangeInserted(itemCount, listAdapter.getItemCount() - itemCount);
        }
        // Only a full reload (both page counters at 1) ends a pull-down refresh and sets the
        // no-more flag. Other pages end the load-more, marking the end when the server reports no
        // more.
        if (listPage == 1 && currentPage == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(!hasMore);
        } else {
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        // After page 1 arrives, listPage and nextPage both become 2.
        nextPage = ++listPage;
        showLoadingBar(hotDestinations.size() + guideList.size() + pribeNexItems.size(), true);
    }

    /**
     * Always drops the spacer, sort bar and article list, which makes handleListPage add them
     * again on its next page 1. Hot destinations are included only when present.
     */
    private void refreshAdapters() {
        final LinkedList<DelegateAdapter.Adapter> adaptersList = new LinkedList<>();
        if (!hotDestinations.isEmpty()) {
            adaptersList.add(hotDestinationAdapter);
        }
        adaptersList.add(groupAdapter);
        delegateAdapter.setAdapters(adaptersList);
        delegateAdapter.notifyDataSetChanged();
    }

    /**
     * A full-width spacer, 10dp tall, that separates the groups from the sort bar.
     */
    private DelegateAdapter.Adapter createSpacerAdapter() {
        final View spacer = new View(activity);
        spacer.setBackgroundResource(R.color.color_f7f7f7);
        final VirtualLayoutManager.LayoutParams spacerParams = new VirtualLayoutManager.LayoutParams(App.screenWidth, DensityUtils.dpToPx(10.0F));
        final SingleViewSubAdapter adapter = new SingleViewSubAdapter(activity, new LinearLayoutHelper(), spacerParams, 306);
        adapter.setContentView(spacer);
        return adapter;
    }

    /**
     * Arguments are attached only when id is positive, and empty sourceId or sortOrder values are
     * left out. Otherwise onCreate keeps targetId 0 and the default sort.
     */
    public static TripHomeFragment newInstance(String sourceId, long id, String sortOrder) {
        final TripHomeFragment fragment = new TripHomeFragment();
        if (id > 0) {
            final Bundle args = new Bundle();
            if (!TextUtils.isEmpty(sourceId)) {
                args.putString("sourceId", sourceId);
            }
            args.putLong("id", id);
            if (!TextUtils.isEmpty(sortOrder)) {
                args.putString("category_sort_order", sortOrder);
            }
            fragment.setArguments(args);
        }
        return fragment;
    }

    /**
     * Same routing as onPribeNexClick: only GuidePost items open, through the deep-link router.
     */
    @Override
    public void onItemClick(int index, Object item) {
        if (item instanceof GuidePost) {
            DeepLinkRouter.openPribeNex(activity, (PribeNex) item, "");
        }
    }

    @Override
    public void onLoadMore() {
        // 上拉加载，如果目的地都加载完了.则加载攻略，否则加载目的地组件
        onDelayedAction(hasMore ? 3 : 1);
    }

    /**
     * Built once and reused. It cannot be closed by an outside touch or back press, and its
     * message is cleared on creation and on every reset.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme) {
                @Override
                public void reset() {
                    super.reset();
                    loadingDialog.setMessage(null);
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setBackCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * Copies the saved page numbers back and stops whichever refresh or load-more is running.
     * Load-more is re-enabled so the user can pull up to try again.
     */
    @Override
    public void onRequestFailed(Object eventType, Object eventContent) {
        dismissLoadingDialog();
        // 重置页码
        currentPage = initialPage;
        // 重置页码
        listPage = nextPage;
        final int totalCount = pribeNexItems.size() + guideList.size() + hotDestinations.size();
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        refreshLayout.setNoMoreData(false);
        showLoadingBar(totalCount, false);
    }

    /**
     * Maps 0 to the combined request, 1 to an article page and 3 to the next group page. Any other
     * id does nothing. Subscriptions are kept so onDestroyView can clear them.
     */
    @Override
    protected void onDelayedAction(int actionId) {
        final Disposable disposable;
        if (actionId == 0) {
            disposable = createZipRequest();
        } else if (actionId == 1) {
            disposable = createListRequest();
        } else if (actionId == 3) {
            disposable = createDestinationRequest();
        } else {
            return;
        }
        disposables.add(disposable);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Sets currentPage to 1 before subscribing, so the zipped group page is handled as a reload.
     * The zip waits for both responses, and an error in either goes to onZipError.
     */
    private Disposable createZipRequest() {
        final Observable<GuideTagListResponse> hotDestinationRequest = ugcRepository.getHotDestinationCategories(10);
        currentPage = 1;
        return Observable.zip(
                        hotDestinationRequest,
                        ugcRepository.getDestinationCategoryIndex(targetId, 6, 1, 9),
                        (GuideTagListResponse tagResponse, GuideCategoryListResponse categoryResponse) -> zipResults(tagResponse, categoryResponse))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCombinedResults, this::onZipError);
    }

    /**
     * Requests the group page held in currentPage, which handleDestinationPage advanced after the
     * previous page.
     */
    private Disposable createDestinationRequest() {
        return ugcRepository
                .getDestinationCategoryIndex(targetId, 6, currentPage, 9)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDestinationResult, this::onDestinationError);
    }

    /**
     * Fetches 20 articles per page. A "publishTime" key goes to the article list with that sort
     * key, and anything else, such as "-hot", goes to the hot recommendation call, which takes no
     * sort key.
     */
    private Disposable createListRequest() {
        final int listSize = 20;
        final String sortBy = buildSortOrder();
        final Observable<PostListResponse> request;
        if (sortBy.contains("publishTime")) {
            // 最新
            request = ugcRepository.loadArticleList(listPage, listSize, sortBy, null, requestCategories, null, null);
        } else { // 热门
            request = ugcRepository.loadHotRecommendArticles(listPage, listSize, requestCategories, null, null);
        }
        return request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onListResult, this::onListError);
    }

    /**
     * sortOrder must be non-empty, because charAt(0) is read; newInstance only stores non-empty
     * values. "publishTime" becomes "-publishTime", while "-hot" and "+hot" are returned
     * unchanged.
     */
    private String buildSortOrder() {
        final String sortBy;
        char targetChar = sortOrder.charAt(0);
        if(targetChar != '+' && targetChar != '-') {
            sortBy = "-" + sortOrder;
        }else {
            sortBy = sortOrder;
        }
        return sortBy;
    }
}
