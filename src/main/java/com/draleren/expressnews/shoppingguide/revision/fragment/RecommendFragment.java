/*
 * Shows a recommended shopping-guide feed in one RecyclerView, where a vlayout DelegateAdapter
 * stacks a banner, a channel entrance strip, a divider, a paged list of guide posts and a
 * recommended-channel list. The first load, a retry and pull-to-refresh merge three requests
 * (sorted channels, page 1 of posts, banners). Each response is routed by its type into lists that
 * the adapters read by reference, and the sub-adapter stack is rebuilt once all three complete.
 * Load-more fetches only the next page of posts and appends it. The paging fields are shared by
 * both paths, and a failure restores the page counter from the last success.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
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
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.utils.UgcUtils;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.banner.BannerAdapterView;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.ChannelSettingActivity;
import com.draleren.expressnews.shoppingguide.revision.activity.ShoppingGuideWrapperActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.RecommendChannelAdapter;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceLayout;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import feed.BannerItem;
import feed.TagInfo;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.guide.api.GuideListResponse;
import app.guide.api.ItemListResponse;

import uk.co.com.belvonor.android.R;

import listener.LoadMoreListener;

import app.norvalix.PostListResponse;

import app.deeplink.DeepLinkRouter;

import analytics.EventLogger;

import events.ChannelChangeEvent;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.mb.library.utils.DensityUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.mb.library.utils.AppEventBus;

/**
 * Acts as the guide list's item-click listener and as a LoadMoreListener, so post taps and
 * external load-more calls land here.
 */
public class RecommendFragment extends BaseKtFragment implements BaseSubAdapter.ItemClickListener, LoadMoreListener {

    /**
     * The three lists are cleared and refilled in place, never reassigned, because the banner
     * view, channel views and list adapters were given these same list instances.
     */
    private final ArrayList<BannerItem> banners = new ArrayList<>();
    private final ArrayList<GuidePost> guideItems = new ArrayList<>();
    private final ArrayList<GuideChannel> channels = new ArrayList<>();

    private ChannelEntranceLayout categoryView;
    private RecyclerView recyclerView;
    private SingleViewSubAdapter categorySubAdapter;
    private DelegateAdapter layoutAdapter;
    private ShoppingGuideListAdapter guideSubAdapter;
    private UgcDataEngine ugcDataEngine;
    private RecommendChannelAdapter channelSubAdapter;
    private CustomLoadingBar loadingBar;
    private BannerAdapterView bannerView;
    private SmartRefreshLayout smartRefreshLayout;
    private PtrToRefreshRecycler5Binding binding;
    private SingleViewSubAdapter spaceAdapter;
    /**
     * Stays null unless newInstance received a non-empty id, and is passed unchanged into every
     * post-page request.
     */
    private String sourceId = null;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Reset to false before each first-page load, so the load-more footer stays off if the post
     * response is missing or unsuccessful.
     */
    private boolean hasMore = false;
    /**
     * Page number the next post request will ask for, read when buildPageRequest builds the
     * observable.
     */
    private int currentPage = 1;
    /**
     * Only applyPageResult sets it, to the page after the last loaded one, and onPageFailed copies
     * it back into currentPage.
     */
    private int nextPage = 1;

    /**
     * An empty or null id leaves the fragment without arguments, so initData3 then keeps sourceId
     * null.
     */
    public static RecommendFragment newInstance(String sourceId) {
        RecommendFragment shoppingGuideRecommendFragment = new RecommendFragment();
        if (!TextUtils.isEmpty(sourceId)) {
            Bundle bundle = new Bundle();
            bundle.putString("sourceId", sourceId);
            shoppingGuideRecommendFragment.setArguments(bundle);
        }
        return shoppingGuideRecommendFragment;
    }

    @Override
    public void initData3(@Nullable Bundle bundle) {
        // Relies on binding having been set by createContentView. initRefreshLayout must run
        // before initRecyclerView because it assigns the recyclerView field.
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey("sourceId")) {
            this.sourceId = arguments.getString("sourceId");
        }
        this.ugcDataEngine = new UgcDataEngine(this.hostActivity);
        initRefreshLayout();
        initLoadingBar();
        initRecyclerView();
    }

    @NonNull
    @Override
    public View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    private void initRefreshLayout() {
        SmartRefreshLayout layout = binding.smartRefreshLayout.smartRefreshLayout;
        this.smartRefreshLayout = layout;
        layout.setOnRefreshListener(refreshLayout -> onRefreshStart(refreshLayout));
        this.smartRefreshLayout.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
        // The footer starts in no-more-data state and stays there until a page reports hasMore.
        this.smartRefreshLayout.setNoMoreData(true);
        this.smartRefreshLayout.setEnableLoadMore(true);
        this.recyclerView = this.binding.smartRefreshLayout.recyclerView;
    }

    @Override
    public void loadData4() {
        // Type 0 selects the combined first-page load in requestData.
        requestData(0);
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the in-flight requests and the bus subscriptions while leaving the
        // container usable, so onViewCreated can add new ones if the view is recreated.
        this.compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvent event = new AnalyticsEvent();
        event.page = "guide";
        event.site = "dm";
        GaTracker.instance.trackScreen("dm-guide-recommend");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Every bus event is delivered on the main thread, but onCategoriesResult ignores all
        // except ChannelChangeEvent. Errors are only printed.
        this.compositeDisposable.add(AppEventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> onCategoriesResult(event),
                error -> error.printStackTrace()));
        // Passes this fragment's hash code with the shared post list and its adapter, and the
        // returned subscription is disposed with the rest in onDestroyView.
        this.compositeDisposable.add(UgcUtils.observePribeNexEvents(hashCode(), this.guideItems, this.guideSubAdapter, ""));
    }

    private void onCategoriesResult(Object event) throws Throwable {
        if (event instanceof ChannelChangeEvent) {
            setChannels(((ChannelChangeEvent) event).getChannels());
        }
    }

    /**
     * A null list empties the channels. The entrance strip is redrawn right away, while the
     * channel adapter still needs its own notify.
     */
    private void setChannels(List<GuideChannel> list) {
        this.channels.clear();
        if (list != null) {
            this.channels.addAll(list);
        }
        this.categoryView.updateChannels(this.channels, true);
    }

    /**
     * Null becomes an empty banner list, and the banner view is rebound to the same list.
     */
    private void setBanners(List<BannerItem> list) {
        this.banners.clear();
        if (list != null) {
            this.banners.addAll(list);
        }
        this.bannerView.setData(this.banners);
    }

    /**
     * Visibility is toggled only when the channel count changes. For example 0 to 5 shows the
     * entrance and divider, and 5 to 0 hides them. A same-size swap from 5 to 5 keeps the current
     * visibility, but the content is still refreshed.
     */
    private void onChannelsLoaded(List<GuideChannel> list) {
        int size = this.channels.size();
        setChannels(list);
        if (size != this.channels.size()) {
            if (this.channels.isEmpty()) {
                this.categorySubAdapter.hide();
                this.spaceAdapter.hide();
            } else {
                this.categorySubAdapter.show();
                this.spaceAdapter.show();
            }
            this.categorySubAdapter.notifyDataSetChanged();
            this.spaceAdapter.notifyDataSetChanged();
        }
        // Always notified, because the channel adapter shares the channels list even when its size
        // is unchanged.
        this.channelSubAdapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        // A private pool caps cached views per view type. Type 4 is the channel entrance type and
        // 306 the divider type given to their SingleViewSubAdapters below.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        this.recyclerView.setRecycledViewPool(pool);
        pool.setMaxRecycledViews(0, 2);
        pool.setMaxRecycledViews(2, 1);
        pool.setMaxRecycledViews(3, 4);
        pool.setMaxRecycledViews(4, 1);
        pool.setMaxRecycledViews(303, 10);
        pool.setMaxRecycledViews(304, 10);
        pool.setMaxRecycledViews(24, 1);
        pool.setMaxRecycledViews(14, 1);
        pool.setMaxRecycledViews(1, 10);
        pool.setMaxRecycledViews(306, 2);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this.hostActivity);
        this.recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter mDelegateAdapter = new DmDelegateAdapter(virtualLayoutManager, false, getClass().getSimpleName());
        this.recyclerView.setAdapter(mDelegateAdapter);
        // The adapter starts with an empty sub-adapter list, and refreshAdapters installs the real
        // stack after the first combined load completes.
        LinkedList linkedList = new LinkedList();
        initBanner();
        initChannelEntrance();
        this.spaceAdapter = createDividerAdapter();
        initGuideListAdapter();
        initChannelAdapter();
        mDelegateAdapter.setAdapters(linkedList);
        this.layoutAdapter = mDelegateAdapter;
    }

    private void initBanner() {
        // The Rect adds a 10dp top margin above the banner.
        BannerAdapterView bannerView2 = new BannerAdapterView(this.hostActivity, this.recyclerView, new Rect(0, DensityUtils.dp2px(10.0f), 0, 0));
        this.bannerView = bannerView2;
        bannerView2.setOnItemClickListener((position, item) -> onBannerClick(position, item));
    }

    private void initChannelEntrance() {
        ChannelEntranceLayout channelEntranceLayout = new ChannelEntranceLayout(getContext());
        this.categoryView = channelEntranceLayout;
        // Hands over the shared channels list, so setChannels later updates what this strip draws.
        channelEntranceLayout.setCategory(this.channels);
        this.categoryView.setExpandable(false);
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // View type 4 matches the pool cap of one set in initRecyclerView.
        SingleViewSubAdapter singleViewSubAdapter = new SingleViewSubAdapter(this.hostActivity, new LinearLayoutHelper(), layoutParams, 4);
        this.categorySubAdapter = singleViewSubAdapter;
        singleViewSubAdapter.setContentView(this.categoryView);
        this.categoryView.setSettingClickListener(view -> onChannelSettingClick(view));
        // Category taps only fire tracking through the static handler, and nothing here navigates.
        this.categoryView.setClickTrackListener((position, item) -> RecommendFragment.onChannelCategoryClick(position, item));
    }

    private void initLoadingBar() {
        this.loadingBar = this.binding.loadingBar;
        this.loadingBar.setBackgroundColor(Color.WHITE);
        // The loading layout stays up until the first result reaches onRequestResult, and the
        // retry button restarts at page 1.
        this.loadingBar.setEmptyImageViewResource(0);
        this.loadingBar.setEmptyTextViewText("暂无攻略文章");
        this.loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
        this.loadingBar.setRetryButtonListener(() -> onRetry());
        this.loadingBar.showLoadingLayout();
    }

    private void initChannelAdapter() {
        // Built on the same channels list the entrance strip uses, with a text header.
        this.channelSubAdapter = new RecommendChannelAdapter(this.hostActivity, new LinearLayoutHelper(), this.channels);
        TagInfo tagInfo = new TagInfo();
        tagInfo.text = "推荐频道";
        this.channelSubAdapter.setHeaderData(tagInfo);
    }

    private void initGuideListAdapter() {
        this.guideSubAdapter = new ShoppingGuideListAdapter(this.hostActivity, this.guideItems, new LinearLayoutHelper());
        TagInfo tagInfo = new TagInfo();
        tagInfo.text = "热门攻略";
        this.guideSubAdapter.setTagInfo(tagInfo);
        // Clicks come back to onItemClick through this fragment.
        this.guideSubAdapter.setDisplayMode(3);
        this.guideSubAdapter.setOnItemClickListener(this);
    }

    private void onBannerClick(int position, Object item) {
        // Banners without a scheme are ignored, with no logging and no navigation.
        if ((item instanceof BannerItem) && ((BannerItem) item).scheme != null) {
            new EventLogger(getContext()).logDealEvent("click", null, ((BannerItem) item).id, "guide_home", null, null, null);
            DeepLinkRouter.openScheme(getContext(), ((BannerItem) item).scheme, null);
        }
    }

    private void onChannelSettingClick(View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.page = "guide";
        event.site = "dm";
        Context context = getContext();
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-recommend-reorder", EventLabelBuilder.build("guiderecommend"), event);
        // When the check fails the user only sees a toast. Otherwise the settings screen starts
        // with request code 100.
        if (!ShoppingGuideWrapperActivity.isChannelGuideNeeded(context)) {
            ToastUtils.show("请登陆应用或者在设置中允许应用获取手机识别码后点击该设置项");
        } else {
            startActivityForResult(new Intent(this.categoryView.getContext(), ChannelSettingActivity.class), 100);
        }
    }

    /**
     * Static because it touches no fragment state. Items that are not a GuideChannel are ignored.
     */
    private static void onChannelCategoryClick(int position, Object item) {
        if (item instanceof GuideChannel) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.page = "guide";
            event.site = "dm";
            event.categoryName = ((GuideChannel) item).getName();
            GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-recommend-category", EventLabelBuilder.build("guiderecommend"), event);
        }
    }

    /**
     * Restarts at page 1 through requestData(0), so channels, posts and banners are fetched again.
     */
    private void onRetry() {
        // The loading layout is shown again so it covers the list until the retried request
        // reports back.
        this.loadingBar.showLoadingLayout();
        currentPage = 1;
        requestData(0);
    }

    /**
     * 0 is the combined first-page load and 1 the next post page. Any other value does nothing.
     */
    private void requestData(int requestType) {
        if (requestType == 0) {
            Disposable requestFirstPage = requestFirstPage();
            if (requestFirstPage != null) {
                compositeDisposable.add(requestFirstPage);
            }
        } else if (requestType == 1) {
            compositeDisposable.add(requestNextPage());
        }
    }

    private Disposable requestFirstPage() {
        // When the fragment is detached no request starts and null is returned, which requestData
        // skips.
        if (getContext() == null) {
            return null;
        }
        Observable channelRequest = this.ugcDataEngine.getUserSortedChannelCategories();
        // Must precede buildPageRequest, because that call captures currentPage when it builds the
        // request.
        this.currentPage = 1;
        Observable<PostListResponse> pageRequest = buildPageRequest();
        Observable bannerRequest = UgcApi2.getInstance().getBanners();
        this.hasMore = false;
        // merge emits the three responses in whatever order they finish. onComplete fires only
        // after all three complete, and the first error ends the whole load in onResponseError,
        // skipping onRequestComplete.
        return Observable.merge(channelRequest, pageRequest, bannerRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> RecommendFragment.this.onResponse((BaseBeanV2) response),
                error -> RecommendFragment.this.onResponseError((Throwable) error),
                () -> RecommendFragment.this.onRequestComplete());
    }

    /**
     * Requests currentPage, which the last successful applyPageResult already advanced, for
     * example 2 after the first page.
     */
    private Disposable requestNextPage() {
        return buildPageRequest().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                response -> RecommendFragment.this.onPageSuccess(response),
                error -> RecommendFragment.this.onPageError(error));
    }

    /**
     * Unsuccessful responses are dropped silently, and each successful one is dispatched by its
     * concrete type. Posts go in with finishHere false, so closing the refresh waits for
     * onRequestComplete.
     */
    private void onResponse(@NonNull BaseBeanV2 baseBeanV2) throws Throwable {
        if (baseBeanV2.isSuccess()) {
            if (baseBeanV2 instanceof GuideListResponse) {
                onChannelsLoaded((List<GuideChannel>) ((GuideListResponse) baseBeanV2).getData());
            } else if (baseBeanV2 instanceof PostListResponse) {
                applyPageResult((PostListResponse) baseBeanV2, false);
            } else if (baseBeanV2 instanceof ItemListResponse) {
                setBanners((List<BannerItem>) ((ItemListResponse) baseBeanV2).getData());
            }
        }
    }

    private void onResponseError(Throwable th) throws Throwable {
        onPageFailed();
    }

    private void onRequestComplete() throws Throwable {
        // The sub-adapter stack is rebuilt only after all three responses, so the banner and
        // channel visibility reflects the final data.
        refreshAdapters();
        // The combined load always requests page 1, so the first-page branch is selected even when
        // the post response was unsuccessful.
        finishRefresh(1, guideItems.size(), hasMore);
    }

    /**
     * An unsuccessful page is handled exactly like a network error.
     */
    private void onPageSuccess(PostListResponse postListResponse) throws Throwable {
        if (postListResponse.isSuccess()) {
            applyPageResult(postListResponse, true);
        } else {
            onPageFailed();
        }
    }

    private void onPageError(Throwable th) throws Throwable {
        onPageFailed();
    }

    /**
     * Restores currentPage from the last success. After pages 1 and 2, both counters are 3, and a
     * refresh sets currentPage to 1. If that fails, currentPage returns to 3, so a later load-more
     * asks for page 3. The content flag is true if any posts or channels are held.
     */
    private void onPageFailed() {
        this.currentPage = this.nextPage;
        updateLoadingState(this.guideItems.size() + this.channels.size(), !this.guideItems.isEmpty() || !this.channels.isEmpty());
    }

    private void refreshAdapters() {
        LinkedList linkedList = new LinkedList();
        // The order added here is the on-screen order: banner, channel entrance, divider, guide
        // list, recommended channels.
        linkedList.add(this.bannerView.getSubAdapter());
        // The banner sub-adapter is always in the stack, and setShow only toggles it.
        this.bannerView.setShow(!this.banners.isEmpty());
        this.categoryView.updateChannels(this.channels, true);
        this.categorySubAdapter.notifyDataSetChanged();
        linkedList.add(this.categorySubAdapter);
        linkedList.add(this.spaceAdapter);
        // With no channels the entrance and divider stay in the stack but are hidden. This method
        // never calls show, so onChannelsLoaded does that when the count changes.
        if (this.channels.isEmpty()) {
            this.categorySubAdapter.hide();
            this.spaceAdapter.hide();
        }
        linkedList.add(this.guideSubAdapter);
        // The recommended-channel list is left out of the stack entirely when there are no
        // channels.
        if (!this.channels.isEmpty()) {
            linkedList.add(this.channelSubAdapter);
        }
        this.layoutAdapter.setAdapters(linkedList);
        this.layoutAdapter.notifyDataSetChanged();
    }

    private void updateLoadingState(int itemCount, boolean hasContent) {
        // The same flag marks both the refresh and the load-more as succeeded or failed, and the
        // footer follows hasMore from the last successful page.
        this.smartRefreshLayout.finishRefresh(hasContent);
        this.smartRefreshLayout.finishLoadMore(hasContent);
        this.smartRefreshLayout.setNoMoreData(!this.hasMore);
        this.loadingBar.onRequestResult(itemCount, hasContent);
    }

    private void applyPageResult(PostListResponse postListResponse, boolean finishHere) {
        this.smartRefreshLayout.setEnableRefresh(true);
        // hasMore is replaced by every successful page, whether it came from a refresh or a
        // load-more.
        this.hasMore = postListResponse.getHasMore();
        // Page 1 replaces the list. Later pages append and notify only the new range. For example,
        // 10 held items plus 10 new ones gives notifyItemRangeInserted(10, 10), and null data
        // gives a count of 0.
        if (this.currentPage == 1) {
            this.guideItems.clear();
            if (postListResponse.getData() != null) {
                this.guideItems.addAll(postListResponse.getData());
            }
            this.guideSubAdapter.notifyDataSetChanged();
        } else {
            int itemCount = this.guideSubAdapter.getItemCount();
            if (postListResponse.getData() != null) {
                this.guideItems.addAll(postListResponse.getData());
            }
            this.guideSubAdapter.notifyItemRangeInserted(itemCount, this.guideSubAdapter.getItemCount() - itemCount);
        }
        // The combined load passes false and finishes in onRequestComplete. Load-more passes true
        // and finishes here with the page just loaded.
        if (finishHere) {
            finishRefresh(this.currentPage, this.guideItems.size(), this.hasMore);
        }
        // Both counters move to the following page, for example 1 to 2, so a later failure
        // restores to this value.
        int followingPage = this.currentPage + 1;
        this.currentPage = followingPage;
        this.nextPage = followingPage;
    }

    /**
     * guideCount goes to the loading bar. Later pages branch on hasMore.
     */
    private void finishRefresh(int page, int guideCount, boolean hasMore) {
        // Page 1 closes the header, re-enables load-more and sets the footer from hasMore. Later
        // pages close the footer, marking no more data when hasMore is false.
        if (page == 1) {
            this.smartRefreshLayout.setEnableLoadMore(true);
            this.smartRefreshLayout.finishRefresh();
            this.smartRefreshLayout.setNoMoreData(!hasMore);
        } else if (!hasMore) {
            this.smartRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.smartRefreshLayout.finishLoadMore(true);
        }
        // Always reports the request as successful to the loading bar.
        this.loadingBar.onRequestResult(guideCount, true);
    }

    private Observable<PostListResponse> buildPageRequest() {
        // Asks for 10 posts per page, with sourceId possibly null.
        return this.ugcDataEngine.loadHotRecommendArticles(this.currentPage, 10, null, null, this.sourceId);
    }

    private void onRefreshStart(RefreshLayout refreshLayout) {
        // Resets the page before the combined reload, which resets it again itself.
        this.currentPage = 1;
        requestData(0);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    private SingleViewSubAdapter createDividerAdapter() {
        View view = new View(this.hostActivity);
        view.setBackgroundResource(R.color.color_f7f7f7);
        VirtualLayoutManager.LayoutParams layoutParams = new VirtualLayoutManager.LayoutParams(App.screenWidth, DensityUtils.dp2px(10.0f));
        // A 10dp screen-wide strip using view type 306, which matches the pool cap of two in
        // initRecyclerView.
        SingleViewSubAdapter singleViewSubAdapter = new SingleViewSubAdapter(this.hostActivity, new LinearLayoutHelper(), layoutParams, 306);
        singleViewSubAdapter.setContentView(view);
        return singleViewSubAdapter;
    }

    public void scrollToTopAndRefresh() {
        SmartRefreshLayout smartRefreshLayout2;
        CustomLoadingBar customLoadingBar = this.loadingBar;
        // Does nothing while the loading bar is loading, while a refresh or load-more is running,
        // or before the views exist.
        if (customLoadingBar != null && !customLoadingBar.isLoading() && (smartRefreshLayout2 = this.smartRefreshLayout) != null && smartRefreshLayout2.getState() != RefreshState.Refreshing && this.smartRefreshLayout.getState() != RefreshState.Loading) {
            if (this.recyclerView != null) {
                RecyclerUtils.scrollToPosition(this.recyclerView, 0);
            }
            // autoRefresh runs the header animation and then reaches the refresh listener set in
            // initRefreshLayout, which reloads page 1.
            this.smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(int position, Object item) {
        if (item instanceof GuidePost) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.page = "guide";
            event.site = "dm";
            // GuidePost must be a PribeNex for these casts to succeed.
            event.contentId = ((PribeNex) item).getId();
            event.contentTitle = ((PribeNex) item).getTitle();
            // The action name uses a 1-based position, so the first post (position 0) is tracked
            // as list-1.
            GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-recommend-list-" + (position + 1), EventLabelBuilder.build("guiderecommend"), event);
            DeepLinkRouter.openGuide(this.hostActivity, (PribeNex) item, "");
        }
    }

    @Override
    public void loadMore() {
        // Type 1 fetches only the next post page. Banners and channels are left alone.
        requestData(1);
    }
}
