/*
 * Shows a paged list of guide posts under a row of channel entries, inside a pull-to-refresh
 * layout that also drives load-more. Lifecycle callbacks build a vlayout DelegateAdapter stack of
 * three sub-adapters (channel entrance, a 10dp spacer, the post list). They then start loading
 * through onDelayedAction, whose code picks a zipped categories-plus-posts request, posts only, or
 * categories only. Requests run on the io scheduler and report back on the main thread, where
 * onGuideLoaded, onCategoryLoaded and the failure path update the shared guideShows and categories
 * lists and the refresh layout's state. Paging hinges on currentPage and initialPage: a success
 * advances both, a failure rolls currentPage back, and every subscription goes into one
 * CompositeDisposable cleared when the view is destroyed.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.os.Bundle;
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
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceLayout;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.RequestCategory;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import bus.RxEventBus;
import com.mb.library.utils.DensityUtils;
import event.GuideEvent;
import app.guide.api.GuideListResponse;
import app.norvalix.PostListResponse;
import app.deeplink.DeepLinkRouter;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

/**
 * Also a BaseSubAdapter.ItemClickListener, though clicks on guide rows reach onGuideItemClick
 * through the lambda set in addGuideList.
 */
public class ShoppingGuideListFragment extends BaseRecycleViewFragment implements BaseSubAdapter.ItemClickListener {
    /**
     * Backing list handed to the guide adapter; it outlives the view, so onViewCreated can
     * redisplay it without a new request.
     */
    private final ArrayList<GuidePost> guideShows = new ArrayList<>();
    /**
     * The same list object is passed to the channel entrance layout and refilled in place by
     * updateCategories.
     */
    private final ArrayList<GuideChannel> categories = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private ChannelEntranceLayout channelEntranceLayout;
    private Activity activity;
    private View rootView;
    private ShoppingGuideListAdapter guideAdapter;
    private SingleViewSubAdapter channelAdapter;
    private DelegateAdapter.Adapter spacerAdapter;
    private UgcDataEngine dataEngine;

    /**
     * Sort key sent with each post request after getSortParam adds a direction prefix.
     */
    private String sortOrder = "publishTime";

    private boolean isDestination = false;


    /**
     * categoryList and sourceId stay null when absent from the arguments and are forwarded
     * unchanged with every post request.
     */
    private List<RequestCategory> categoryList = null;

    private String sourceId = null;

    /**
     * Emptied with clear() rather than dispose(), so the same container keeps accepting
     * subscriptions when the view is created again.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapters, the layout manager and DeepLinkRouter, which are given this
        // Activity.
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each argument overrides its field default only when its key is present.
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey("categoryList")) {
                categoryList = args.getParcelableArrayList("categoryList");
            }

            if (args.containsKey("sort")) {
                sortOrder = args.getString("sort");
            }

            if (args.containsKey("isDestination")) {
                isDestination = args.getBoolean("isDestination");
            }

            if (args.containsKey("sourceId")) {
                sourceId = args.getString("sourceId");
            }
        }

        // Created before any view exists so every request builder can use it.
        dataEngine = new UgcDataEngine(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false);


        // Subscribed once per view; handleEvent acts only on GuideEvent, and delivery is moved to
        // the main thread because it updates views.
        Disposable disposable = RxEventBus.getDefault().toObservable()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::handleEvent, Throwable::printStackTrace);

        disposables.add(disposable);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposes the bus subscription and any request still in flight, so no callback touches
        // views after they are gone.
        disposables.clear();
        super.onDestroyView();
    }


    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "guide";
        event.source = "dm";
        GaTracker.INSTANCE.trackScreen("dm-guide-new");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootView = view;
        // Load-more is disabled again in initViews, so the first request from this view, whether
        // the initial load, a refresh or a retry, is for page 1.
        currentPage = 1;
        initViews();
        onReady();

        // An empty list means first display: show the loading layout and fetch categories and page
        // 1 together; otherwise the retained posts are shown as a successful state.
        if (guideShows.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showLoadingLayout();
            }
            onDelayedAction(2);
        } else {
            showLoadingBar(guideShows.size(), true);
        }
    }

    @Override
    protected void onReady() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);

        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无攻略文章");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            // Retry restarts the combined load from page 1.
            loadingBar.setRetryButtonListener(this::onRetry);
        }
    }

    @Override
    protected void initData() {

    }

    // 2: categories and first guide page together, 0: guide page only, 1: categories only
    @Override
    protected void onDelayedAction(int actionType) {
        // Any other code starts no request.
        if (actionType == 2) {
            Disposable disposable = requestCombined();
            disposables.add(disposable);
        } else if (actionType == 0) {
            Disposable disposable = requestGuides();
            disposables.add(disposable);
        } else if (actionType == 1) {
            Disposable disposable = requestCategories();
            disposables.add(disposable);
        }
    }

    @Override
    public void onLoadFailed(Object tagFlag, Object params) {
        // Rolls back to the page after the last one that loaded. Example: page 1 loaded leaves
        // currentPage and initialPage at 2; a refresh sets currentPage to 1, and if it fails
        // currentPage returns to 2 so load-more continues from page 2. Success is reported
        // whenever posts are already shown, so a failed refresh over a list still finishes as
        // success.
        currentPage = initialPage;
        showLoadState(guideShows.size(), guideShows.size() > 0);
    }

    @Override
    public void onItemClick(int position, Object object) {
        if (object instanceof GuidePost) {
            // The cast relies on GuidePost being a PribeNex.
            DeepLinkRouter.openPribeNex(this.activity, (PribeNex) object, "");
        }
    }

    @Override
    protected void initViews() {

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener((refreshLayout) -> this.onRefreshRequested(refreshLayout));

        refreshLayout.setOnLoadMoreListener((refreshLayout) -> this.onLoadMoreRequested(refreshLayout));

        // Load-more stays off until onGuideLoaded receives page 1.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        setupRecyclerView();

        // Registers guideShows and guideAdapter with UgcUtils under this fragment's hashCode; it
        // must follow setupRecyclerView, which creates guideAdapter.
        Disposable pribeNexDisposable = UgcUtils.observePribeNexEvents(hashCode(), guideShows, guideAdapter,"");
        disposables.add(pribeNexDisposable);
    }

    private void setupRecyclerView() {

        // Adapters and the view pool are built once for each new RecyclerView; the posts and
        // categories they show outlive the view.
        if (guideAdapter != null && recyclerView.getAdapter() != null) {
            return;
        }

        // Types 4 and 306 are the view types given to the channel and spacer
        // SingleViewSubAdapters, each holding a single view, so one recycled copy of each is
        // enough.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(4, 1);
        viewPool.setMaxRecycledViews(1, 10);
        viewPool.setMaxRecycledViews(306, 1);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this.activity);
        recyclerView.setLayoutManager(layoutManager);
        // Adapters are shown in the order they are added: channel entrance, spacer, posts.
        DelegateAdapter delegeteAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegeteAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        this.addChannelEntrance(adapters);
        this.spacerAdapter = this.createSpacerAdapter();
        // The spacer stays hidden until categories exist; onCategoryLoaded shows it.
        if (categories.isEmpty()) {
            ((SingleViewSubAdapter) spacerAdapter).hide();
        }
        adapters.add(spacerAdapter);
        this.addGuideList(adapters);
        delegeteAdapter.setAdapters(adapters);
    }

    private void addChannelEntrance(LinkedList<DelegateAdapter.Adapter> adapters) {
        this.channelEntranceLayout = new ChannelEntranceLayout(this.getContext());
        this.channelEntranceLayout.setExpandable(false);
        this.channelEntranceLayout.setCategory(this.categories);
        VirtualLayoutManager.LayoutParams scrollParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.channelAdapter = new SingleViewSubAdapter(this.activity, new LinearLayoutHelper(), scrollParams, 4);
        this.channelAdapter.setContentView(this.channelEntranceLayout);
        adapters.add(this.channelAdapter);
        // Channel clicks are reported to analytics with the channel name as the event label.
        this.channelEntranceLayout.setClickTrackListener((index, item) -> {
            trackChannelClick(index, item);
        });
    }

    private void addGuideList(LinkedList<DelegateAdapter.Adapter> adapters) {
        this.guideAdapter = new ShoppingGuideListAdapter(this.activity, this.guideShows, new LinearLayoutHelper());
        this.guideAdapter.setHasFooter(false);
        guideAdapter.setDisplayMode(2);
        this.guideAdapter.setOnItemClickListener((position, item) -> {
            onGuideItemClick(position, item);
        });
        adapters.add(this.guideAdapter);
    }

    /**
     * Static because it reads only its arguments; non-GuideChannel items are ignored.
     */
    private static void trackChannelClick(int position, Object object) {
        if (object instanceof GuideChannel) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "guide";
            event.source = "dm";
            event.label = ((GuideChannel) object).getName();
            String action = "click-dm-guide-new-category";
            String label = EventLabelBuilder.build("guidenew");
            GaTracker.INSTANCE.trackEventWithDimensions("dm-guide-click", action, label, event);
        }

    }

    public void onRetry() {
        loadingBar.showLoadingLayout();
        currentPage = 1;
        onDelayedAction(2);
    }

    private void onRefreshRequested(@NonNull RefreshLayout refreshLayout) {
        // Refresh always asks for page 1, which onGuideLoaded then uses to replace the list.
        currentPage = 1;
        onDelayedAction(0);
    }

    private void onLoadMoreRequested(@NonNull RefreshLayout refreshLayout) {
        // currentPage is left alone because it already names the page after the last success.
        onDelayedAction(0);
    }

    private void onGuideItemClick(int position, Object object) {
        if (object instanceof GuidePost) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "guide";
            event.source = "dm";
            event.itemId = ((GuidePost) object).getId();
            event.title = ((GuidePost) object).getTitle();
            // The action carries a 1-based position, e.g. position 0 gives
            // "click-dm-guide-new-list-1".
            String action = "click-dm-guide-new-list-" + (position + 1);
            String label = EventLabelBuilder.build("guidenew");
            GaTracker.INSTANCE.trackEventWithDimensions("dm-guide-click", action, label, event);
            DeepLinkRouter.openPribeNex(this.activity, (PribeNex) object, "");
        }
    }

    private void handleEvent(Object event) throws Throwable {
        // Categories pushed through the bus replace the channel entries, but unlike
        // onCategoryLoaded they do not show the spacer.
        if (event instanceof GuideEvent) {
            updateCategories(((GuideEvent) event).getCategories());
        }
    }

    private DelegateAdapter.Adapter createSpacerAdapter() {
        View root = new View(this.activity);
        root.setBackgroundResource(R.color.color_f7f7f7);
        // Full screen width and 10dp high, filled with the f7f7f7 colour resource.
        VirtualLayoutManager.LayoutParams params = new VirtualLayoutManager.LayoutParams(App.screenWidth, DensityUtils.dpToPx(10.0F));
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(this.activity, new LinearLayoutHelper(), params, 306);
        adapter.setContentView(root);
        return adapter;
    }

    public static ShoppingGuideListFragment newInstance() {

        return new ShoppingGuideListFragment();
    }

    /**
     * Gathers the zipped pair into one list, skipping a null response, so it holds zero, one or
     * two entries for onCombinedResult.
     */
    private static List combineResults(GuideListResponse listResponse, PostListResponse postListResponse) throws Throwable {
        List<BaseBeanV2> result = new ArrayList();
        if (listResponse != null) {
            result.add(listResponse);
        }

        if (postListResponse != null) {
            result.add(postListResponse);
        }

        return result;
    }

    private void onCombinedError(Throwable error) throws Throwable {
        this.onLoadFailed(null, null);
    }

    private void onCategoryResult(GuideListResponse listResponse) throws Throwable {
        if (listResponse.isSuccess()) {
            // Data is passed through a raw List and treated as GuideChannel elements.
            onCategoryLoaded((List) listResponse.getData());
        } else {
            // A category failure also goes through onLoadFailed, which resets currentPage to
            // initialPage and finishes the refresh state.
            this.onLoadFailed(null, null);
        }
    }

    private void onCategoryError(Throwable error) throws Throwable {
        this.onLoadFailed(null, null);
    }

    private void onGuideResult(PostListResponse postListResponse) throws Throwable {
        if (postListResponse.isSuccess()) {
            onGuideLoaded(postListResponse);
        } else {
            this.onLoadFailed(null, null);
        }
    }

    private void onGuideError(Throwable error) throws Throwable {
        this.onLoadFailed(null, null);
    }

    /**
     * The combined load applies each part that succeeded. When neither succeeded, including an
     * empty result list, it ends refresh and load-more as failed; when only the guide page did not
     * succeed, it ends them as onLoadFailed does.
     */
    private void onCombinedResult(List<BaseBeanV2> result) {
        int totalSize = 0;
        boolean isSuccess = false;
        boolean guideLoaded = false;
        // Each successful response is applied on its own and its size added to totalSize;
        // responses that did not succeed are skipped.
        if (result != null) {
            for (BaseBeanV2 baseBeanV2 : result) {
                if (baseBeanV2.isSuccess()) {
                    isSuccess = true;
                    totalSize += baseBeanV2.getSize();
                    if (baseBeanV2 instanceof PostListResponse) {
                        guideLoaded = true;
                        onGuideLoaded((PostListResponse) baseBeanV2);
                    } else if (baseBeanV2 instanceof GuideListResponse) {
                        onCategoryLoaded((List) ((GuideListResponse) baseBeanV2).getData());
                    }
                }
            }
        }

        // When categories loaded but the post page did not, the post part is finished through
        // onLoadFailed as for any failed load.
        if (!isSuccess) {
            this.showLoadingBar(totalSize, false);
            this.refreshLayout.finishRefresh(false);
            this.refreshLayout.setNoMoreData(false);
        } else if (!guideLoaded) {
            this.onLoadFailed(null, null);
        }

    }

    private void onCategoryLoaded(List<GuideChannel> channels) {
        // Besides refreshing the channel row, reveals the spacer hidden in setupRecyclerView.
        this.updateCategories(channels);

        ((SingleViewSubAdapter) spacerAdapter).show();
        spacerAdapter.notifyDataSetChanged();

    }

    private void onGuideLoaded(PostListResponse postListResponse) {
        this.refreshLayout.setEnableRefresh(true);
        boolean hasMore = postListResponse.getHasMore();
        // Page 1 replaces the list, ends the refresh, enables load-more and records whether more
        // pages exist; later pages append and end load-more.
        if (this.currentPage == 1) {
            this.refreshLayout.setEnableLoadMore(true);
            this.refreshLayout.finishRefresh();
            this.refreshLayout.setNoMoreData(!hasMore);
            this.guideShows.clear();
            if (postListResponse.getData() != null) {
                this.guideShows.addAll((Collection) postListResponse.getData());
            }

            this.guideAdapter.notifyDataSetChanged();
        } else {
            if (!hasMore) {
                this.refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                this.refreshLayout.finishLoadMore(true);

            }

            // Count before appending, e.g. 20 rows then 20 more posts gives
            // notifyItemRangeInserted(20, 20).
            int lastPosition = this.guideAdapter.getItemCount();
            if (postListResponse.getData() != null) {
                this.guideShows.addAll((Collection) postListResponse.getData());
            }

            this.guideAdapter.notifyItemRangeInserted(lastPosition, this.guideAdapter.getItemCount() - lastPosition);

        }

        this.showLoadState(this.guideShows.size(), true);
        // Pre-increment: after page 1 both currentPage and initialPage become 2, the page
        // load-more requests next.
        this.initialPage = ++this.currentPage;

    }

    private Disposable requestCombined() {
        io.reactivex.rxjava3.core.Observable<GuideListResponse> categoryResponse = dataEngine.getUserSortedChannelCategories();
        // Must precede buildGuideRequest, which passes currentPage to the engine when the request
        // is built.
        this.currentPage = 1;
        io.reactivex.rxjava3.core.Observable<PostListResponse> postApiObservable = buildGuideRequest();
        // zip emits only after both requests respond; if either fails, onCombinedError handles the
        // whole load and neither part is applied.
        return io.reactivex.rxjava3.core.Observable.zip(categoryResponse, postApiObservable, (response1, response2) -> {
            return combineResults(response1, response2);
        }).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((result) -> {
            this.onCombinedResult(result);
        }, (error) -> {
            this.onCombinedError(error);
        });
    }

    private Disposable requestCategories() {
        io.reactivex.rxjava3.core.Observable<GuideListResponse> categoryResponse = dataEngine.getUserSortedChannelCategories();
        return categoryResponse.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((listResponse) -> {
            this.onCategoryResult(listResponse);
        }, (error) -> {
            this.onCategoryError(error);
        });
    }

    private Disposable requestGuides() {
        io.reactivex.rxjava3.core.Observable<PostListResponse> postApiObservable = this.buildGuideRequest();
        return postApiObservable.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe((listResponse) -> {
            this.onGuideResult(listResponse);
        }, (error) -> {
            this.onGuideError(error);
        });


    }

    private void updateCategories(List<GuideChannel> channels) {
        // Cleared and refilled in place because the channel layout holds this list; a null
        // argument empties it. Needs channelEntranceLayout and channelAdapter from
        // setupRecyclerView.
        this.categories.clear();
        if (channels != null) {
            this.categories.addAll(channels);
        }

        this.channelEntranceLayout.updateChannels(this.categories, true);
        this.channelAdapter.notifyDataSetChanged();
    }

    /**
     * A failure clears the no-more-data flag so load-more can be tried again.
     */
    private void showLoadState(int totalSize, boolean isSuccess) {
        this.refreshLayout.finishRefresh(isSuccess);
        this.refreshLayout.finishLoadMore(isSuccess);
        if (!isSuccess) {
            this.refreshLayout.setNoMoreData(false);
        }
        this.showLoadingBar(totalSize, isSuccess);

    }

    private io.reactivex.rxjava3.core.Observable<PostListResponse> buildGuideRequest() {
        // Page size is fixed at 20; currentPage is read at call time, so callers set it first.
        return this.dataEngine.loadArticleListByChannel(currentPage, 20, getSortParam(), categoryList, sourceId);
    }

    // Descending order unless the sort key already carries a direction prefix
    private String getSortParam() {
        // For example "publishTime" becomes "-publishTime", while "+publishTime" is kept;
        // sortOrder must be non-null and non-empty because charAt(0) is read.
        return this.sortOrder.charAt(0) == '+' || this.sortOrder.charAt(0) == '-' ? this.sortOrder : "-" + this.sortOrder;
    }

    public void autoRefresh() {
        // Starts nothing while the full loading layout is showing or the layout is already
        // refreshing or loading more, so no second request overlaps a running one.
        if (loadingBar != null && !loadingBar.isShowing()) {
            if (refreshLayout != null && refreshLayout.getState() != RefreshState.Refreshing && refreshLayout.getState() != RefreshState.Loading) {
                // Scrolls to the top first so the refresh header is in view.
                if (recyclerView != null) RecyclerUtils.scrollToPosition(recyclerView, 0);
                refreshLayout.autoRefresh();
            }
        }

    }
}
