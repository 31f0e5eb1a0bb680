/*
 * Shows a paged list of guide posts for one channel or, in travel mode, for a destination topic.
 * The screen has a collapsing header, two category selectors, a filter drawer, a sort toggle and
 * pull-to-refresh. onViewCreated starts loading through onDelayedAction: action 1 fetches the
 * channel or the travel topic (whose first child becomes the channel), action 0 zips the first
 * article page with the channel, and action 2 fetches one article page. Every loaded channel
 * passes through setChannel, which redraws the header, syncs sort and filter state, prunes
 * selectedCategories and can request articles. All subscriptions share one CompositeDisposable
 * that is cleared with the view.
 */
package com.draleren.expressnews.shoppingguide.revision.fragment;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.UgcDataEngine;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelFilterPopup;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelCategoryLayout;
import com.draleren.expressnews.shoppingguide.revision.view.GeneralChannelFilterLayout;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideChannel;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.GuideTopic;
import com.renvatec.model.guide.RequestCategory;
import com.renvatec.model.pribenex.PribeNex;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import app.guide.api.GuideDetailResponse;
import app.guide.api.GuideResponse;

import uk.co.com.belvonor.android.R;

import app.norvalix.PostListResponse;

import app.deeplink.DeepLinkRouter;
import app.search.SearchNavigator;

import filter.CategoryFilterListener;
import com.mb.library.utils.DensityUtils;
import com.mb.library.ui.widget.LoadingDialog;

public class GeneralChannelFragment extends BaseRecycleViewFragment implements BaseSubAdapter.ItemClickListener {
    private String channelName;
    private String channelDescription;
    /**
     * Backing list handed to the adapter in initViews; a page-1 reply replaces its contents and
     * later pages append to it.
     */
    private final ArrayList<GuidePost> guideList = new ArrayList<>();
    /**
     * Sort key, either bare or with a leading sign. getSortParam prefixes "-" when it is unsigned,
     * and "publishTime" anywhere in it selects the newest radio button and display mode 2.
     */
    private String sortOrder = "publishTime";
    /**
     * Set from the arguments, overridden by the passed channel's trip flag, or forced on when only
     * a tag id is passed. Together with channelId and categoryTagId it decides travel mode, and it
     * makes buildArticleRequest use the sorted request that also carries initialCategories.
     */
    private boolean isDestination = false;
    /**
     * The (first, second, third) id filters sent with each article request. They are seeded in
     * onCreate, pruned against the channel tree by restoreSelectedCategories and rebuilt from the
     * category layout by applySelectedCategories.
     */
    private List<RequestCategory> selectedCategories = new ArrayList<>();
    /**
     * Filled only in onTopicLoaded, with one (0, 0, categoryTagId) entry per loaded topic, and
     * sent only by the destination request.
     */
    private List<RequestCategory> initialCategories = new ArrayList<>();

    private ShoppingGuideListAdapter adapter;
    /**
     * Id from the "id" argument. A nonzero value makes onViewCreated load the channel first, and
     * buildChannelObservable prefers the loaded channel's id over it.
     */
    private long channelId = 0;
    /**
     * Generation counter, not a page number: each action 2 increments it and passes the new value
     * to loadArticles. Replies and failures carrying an older value are dropped.
     */
    private int requestPage = 1;
    private View rootView;
    private UgcDataEngine ugcEngine;
    private Activity activity;
    private GuideTopic topic;
    private GuideChannel channel;
    private SmartRefreshLayout refreshLayout;
    private TextView guideNumText;
    private RadioGroup sortGroup;
    private View headerLayout;
    private TextView channelNameText;
    private TextView channelDescText;
    private TextView centerText;
    private GeneralChannelCategoryLayout categoryLayout;
    private GeneralChannelCategoryLayout pinnedCategoryLayout;
    private AppBarLayout appBarLayout;
    private AppBarLayout.OnOffsetChangedListener offsetListener;
    private DrawerLayout drawerLayout;
    private GeneralChannelFilterLayout filterLayout;
    private LoadingDialog loadingDialog;

    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Read by the drag callback that setAppBarDragEnabled installs, so changing this field changes
     * whether the app bar can be dragged.
     */
    private boolean dragEnabled = true;
    /**
     * True until the first-run overlay has been shown; onCreate sets it from the stored
     * preference.
     */
    private boolean showGuide = true;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Tag id for the destination aggregation in travel mode. It stays 0 when an id or channel is
     * passed, because onCreate then puts the tag id into the selected category as its third id.
     */
    private long categoryTagId = 0;

    /**
     * Posted from updateHeader so that the three heights are already measured. The sum becomes the
     * collapsing toolbar's minimum height, so the toolbar stops collapsing at that height and the
     * category row and sort header stay in view, e.g. 120 + 96 + 1 = 217 px.
     */
    private void updateCollapsingToolbarHeight() {
        int minimumHeight = categoryLayout.getHeight() + headerLayout.getHeight() + rootView.findViewById(R.id.category_divider).getHeight();
        rootView.findViewById(R.id.collapsing_toolbar).setMinimumHeight(minimumHeight);
    }

    /**
     * Base event for every click and screen event of this screen; callers then fill in channel,
     * category, name or post fields.
     */
    private AnalyticsEvent createAnalyticsEvent() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.section = "guide";
        event.platform = "dm";
        return event;
    }

    /**
     * A null bundle leaves the arguments unset, so onCreate reads nothing and onViewCreated starts
     * a channel load with channelId 0.
     */
    public static GeneralChannelFragment newInstance(Bundle bundle) {
        GeneralChannelFragment channelFragment = new GeneralChannelFragment();
        if (bundle != null)
            channelFragment.setArguments(bundle);
        return channelFragment;
    }

    /**
     * Handles the travel topic reply. topic is stored before the checks so that updateHeader still
     * shows the topic's name when it has no children. A null topic, an empty child list or a null
     * first child ends in onLoadFailed without a generation, which only resets the loading state.
     */
    private void onTopicLoaded(GuideTopic guideTopic) {
        topic = guideTopic;
        if (topic == null) {
            onLoadFailed(null, null);
            return;
        }
        if (topic.getChildren() == null || topic.getChildren().isEmpty()) {
            updateHeader();
            onLoadFailed(null, null);
            return;
        }
        GuideChannel channel = topic.getChildren().get(0);
        if (channel == null) {
            onLoadFailed(null, null);
            return;
        }
        // The destination tag goes into initialCategories, which buildArticleRequest sends beside
        // the user's selections; e.g. tag 40 gives (0, 0, 40).
        RequestCategory requestCategory = new RequestCategory(0, 0, categoryTagId);
        initialCategories.add(requestCategory);
        setChannel(channel, true);
    }

    /**
     * Logs either a channel event with the channel id or a travel event with the channel name. It
     * then copies the channel's category tree into the drawer before opening it, so the drawer
     * starts from the channel's current checked state.
     */
    private void onFilterClick() {
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        String eventName = "click-dm-guide-channel-allfilter";
        String labelName = "guidechannel";
        if (!isTravelMode()) {
            if (channel != null) {
                analyticsEvent.channelId = String.valueOf(channel.getId());
            }
        } else {
            analyticsEvent.name = channelName;
            eventName = "click-dm-guide-travel-destiny-allfilter";
            labelName = "guidetravel";
        }
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", eventName, EventLabelBuilder.build(labelName), analyticsEvent);
        syncFilterLayoutCategories();
        drawerLayout.openDrawer(filterLayout);
    }

    /**
     * A back press first closes an open filter drawer; only a press with the drawer closed
     * finishes the activity.
     */
    private void onBackPressed() {
        if (drawerLayout.isDrawerOpen(filterLayout)) {
            drawerLayout.closeDrawer(filterLayout);
        } else {
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Common step after any channel arrives. The header and sort buttons follow the channel,
     * selections that no longer match its tree are dropped, and the drawer receives the tree.
     * requestArticles is false when the caller already holds the first page, as in the zipped home
     * load.
     */
    private void setChannel(GuideChannel guideChannel, boolean requestArticles) {
        channel = guideChannel;
        updateHeader();
        updateSortGroup();
        restoreSelectedCategories();
        syncFilterLayoutCategories();
        if (requestArticles) {
            // Action 2 builds its request from currentPage as it stands at this moment.
            onDelayedAction(2);
        }
    }

    /**
     * Consumes the zipped home load. combineResponses puts the article reply before the channel
     * reply, so the first page is shown before setChannel(…, false) updates the header without
     * fetching again. Unsuccessful replies are skipped. If none succeeded, the refresh finishes as
     * failed and the loading bar gets a count of zero.
     */
    private void combineHeadResponses(List responses) {
        boolean responseNotNull = false;
        int itemsCount = 0;
        if (responses != null) {
            for (Object t : responses) {
                BaseBeanV2 response = (BaseBeanV2) t;
                if (!response.isSuccess())
                    continue;
                responseNotNull = true;
                itemsCount += response.getSize();
                if (response instanceof PostListResponse) {
                    onArticleListLoaded((PostListResponse) response);
                } else if (response instanceof GuideResponse) {
                    setChannel(((GuideResponse) response).getData(), false);
                }
            }
        }
        if (!responseNotNull) {
            showLoadingBar(itemsCount, false);
            refreshLayout.finishRefresh(false);
            refreshLayout.setNoMoreData(false);
        }
    }

    /**
     * Runs on drawer confirm. The drawer's changes were already applied as each one happened, so
     * confirm only closes the drawer and redraws both category layouts from the channel tree.
     */
    private void onFilterReset() {
        drawerLayout.closeDrawer(filterLayout);
        categoryLayout.setCategory(channel);
        pinnedCategoryLayout.setCategory(channel);
    }

    /**
     * Reads the choice from categoryLayout. An empty choice falls back to the whole channel (id,
     * 0, 0), except in travel mode, where the list stays empty and initialCategories carries the
     * filter. Both layouts commit their selection, paging restarts, and a blocking dialog shows
     * until the reply or failure dismisses it.
     */
    private void applySelectedCategories() {
        List<RequestCategory> requestCategories = categoryLayout.getSelectedCategoryList();
        selectedCategories.clear();
        if (requestCategories == null || requestCategories.isEmpty()) {
            if (!isTravelMode()) {
                if (channel != null) {
                    selectedCategories.add(new RequestCategory(channel.getId(), 0, 0));
                }
            }
        } else {
            selectedCategories.addAll(requestCategories);
        }
        categoryLayout.commitSelection();
        pinnedCategoryLayout.commitSelection();
        currentPage = 1;
        // initialPage is reset as well, so a failed reload makes onLoadFailed restore currentPage
        // to 1 rather than to an older page.
        initialPage = 1;
        onDelayedAction(2);
        showLoadingDialog();
    }

    /**
     * Used by pull-to-refresh and requestRefresh. Only currentPage moves back to 1; initialPage
     * keeps its value until a page arrives.
     */
    private void refreshList() {
        currentPage = 1;
        onDelayedAction(2);
    }

    private void onArticleListLoaded(PostListResponse response) {
        // Pull-to-refresh stays disabled from initViews until the first page is shown.
        refreshLayout.setEnableRefresh(true);
        if (currentPage == 1) {
            guideList.clear();
        }
        // Shows the server's total count, not the number of posts loaded so far.
        guideNumText.setText("共" + response.getTotal() + "篇攻略");
        guideNumText.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        if (response.getData() != null) {
            guideList.addAll((Collection) response.getData());
        }
        // The adapter's display mode follows the current sort: 2 for any publishTime-based order,
        // 3 otherwise.
        boolean isTimeSort = sortOrder.contains("publishTime");
        adapter.setDisplayMode(isTimeSort ? 2 : 3);
        adapter.notifyDataSetChanged();
        showLoadingBar(guideList.size(), true);
        // After page 1, load-more is enabled, both indicators finish, and no-more-data follows
        // hasMore. The list then scrolls to the top, so a new filter or sort starts from the first
        // post.
        if (currentPage == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(!response.getHasMore());
            RecyclerUtils.scrollToPosition(recyclerView, 0);
        } else {
            if (!response.getHasMore()) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        // Both counters advance to the next page; e.g. after page 1 both become 2. onLoadFailed
        // restores currentPage from initialPage, so a failed page 2 is requested again.
        initialPage = ++currentPage;
        // The first page shown triggers the one-time overlay once the header is on screen for
        // positioning.
        showGuideIfNeeded();
    }

    /**
     * Reacts to a sort change. If the channel's own sort string contains the chosen key, that
     * string replaces it so its sign is kept. E.g. channel "+hot" with "hot" chosen gives "+hot",
     * which getSortParam sends unchanged, while without a match "hot" is sent as "-hot".
     */
    private void onChannelSwitched() {
        if (channel == null) {
            return;
        }
        if (!isTravelMode()) {
            AnalyticsEvent analyticsEvent = createAnalyticsEvent();
            GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-channel-switch", EventLabelBuilder.build("guidechannel"), analyticsEvent);
        }
        if (!TextUtils.isEmpty(channel.getSort()) && channel.getSort().contains(sortOrder)) {
            sortOrder = channel.getSort();
        }
        requestRefresh();
    }

    /**
     * Applies a drawer change at once. The channel's category tree is replaced by the drawer's
     * list, both category layouts redraw from it, and applySelectedCategories reloads page 1 with
     * the new choice.
     */
    private void syncFilterCategories() {
        if (channel != null && channel.getChildren() != null) {
            List<GuideChannel.GuideChannelCategory> children = channel.getChildren();
            List<GuideChannel.GuideChannelCategory> filterChildren = filterLayout.getFilterCategoryList();
            children.clear();
            children.addAll(filterChildren);

            categoryLayout.setCategory(channel);
            pinnedCategoryLayout.setCategory(channel);
            applySelectedCategories();
        }
    }

    /**
     * The request runs on the io scheduler and replies arrive on the main thread because the
     * handlers touch views. Errors and unsuccessful replies both end in onLoadFailed without a
     * generation.
     */
    private Disposable loadChannel() {
        return buildChannelObservable()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onChannelLoaded, this::onChannelLoadError);
    }

    /**
     * zip emits once both requests have emitted and pairs them through combineResponses. An error
     * from either source goes to onHomeLoadError, and the other result is discarded.
     */
    private Disposable loadHome() {
        return Observable.zip(buildArticleRequest(), buildChannelObservable(),
                        GeneralChannelFragment::combineResponses)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::combineHeadResponses, this::onHomeLoadError);
    }

    /**
     * A successful topic continues through onTopicLoaded, which sets the channel and requests its
     * articles.
     */
    private Disposable loadTravel() {
        return ugcEngine.getDestinationAggregation(categoryTagId)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onTravelLoaded, this::onTravelError);
    }

    /**
     * The generation is captured in both lambdas so that onArticleLoaded and onArticleError can
     * compare it with requestPage when the reply arrives.
     */
    private Disposable loadArticles(int requestPage) {
        return buildArticleRequest()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(it -> this.onArticleLoaded(requestPage, it),
                        throwable -> this.onArticleError(requestPage, throwable));
    }

    /**
     * The drawer is locked closed so it cannot be swiped open; only onFilterClick opens it. While
     * it is open it is unlocked so it can be swiped shut, and the activity's slide-back gesture is
     * turned off. Closing the drawer relocks it and turns slide-back on again.
     */
    private void initDrawer() {
        drawerLayout = rootView.findViewById(R.id.id_drawer_layout);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(true);
                }
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                if (activity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) activity).setSlideBackEnabled(false);
                }
                // The filter screen event is logged in channel mode only.
                if (!isTravelMode()) {
                    AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                    analyticsEvent.section = "guide";
                    analyticsEvent.platform = "dm";
                    GaTracker.instance.trackScreenWithDimensions("dm-guide-channel-tagfilter", analyticsEvent);
                }

            }
        });
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        filterLayout = rootView.findViewById(R.id.menu_filter_all);
        setupFilterListener();
    }

    private void showGuideIfNeeded() {
        // showGuide is cleared first, so the overlay is attempted at most once per fragment, even
        // when the stub is no longer a ViewStub.
        if (showGuide) {
            showGuide = false;
            View stub = rootView.findViewById(R.id.general_channel_guide_stub);
            if (!(stub instanceof ViewStub)) {
                return;
            }
            ((ViewStub) stub).inflate();
            View guideRoot = rootView.findViewById(R.id.general_channel_guide);
            if (getContext() != null && SystemBarsKt.hasStatusBar(getContext()))
                guideRoot.setPadding(0, getStatusBarHeight(), 0, 0);
            // The overlay stays invisible until positionGuideOverlay runs. That call is posted so
            // the filter view's window position is already laid out.
            guideRoot.setVisibility(View.INVISIBLE);
            guideRoot.setFocusableInTouchMode(true);
            guideRoot.setFocusable(true);
            guideRoot.setOnTouchListener((view, event) -> consumeTouch(view, event));
            handler.post(() -> positionGuideOverlay(guideRoot));
        }
    }

    /**
     * When the layout is idle, autoRefresh starts the refresh and its listener fetches page 1.
     * When a refresh or load-more is already running, page 1 is fetched directly. The new request
     * bumps requestPage, so the running request's reply is dropped, and during load-more a dialog
     * shows instead.
     */
    private void requestRefresh() {
        if (refreshLayout.getState() == RefreshState.Refreshing || refreshLayout.getState() == RefreshState.Loading) {
            refreshList();
            if (refreshLayout.getState() == RefreshState.Loading) {
                showLoadingDialog();
            }
        } else {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Keeps only selections that still exist in the channel tree and checks them in it. Trace for
     * channel 5 with children A(12, no children) and B(13, children 30 and 31): (5,12,0) checks A;
     * (5,13,31) checks 31; (5,13,0) checks 30 and 31; (5,99,0) and (7,12,0) are removed. When the
     * tree is null or empty, the selections stay as they are.
     */
    private void restoreSelectedCategories() {
        if (channel == null) {
            return;
        }
        if (!selectedCategories.isEmpty()) {
            List<GuideChannel.GuideChannelCategory> children = channel.getChildren();
            if (children != null && !children.isEmpty()) {
                for (Iterator<RequestCategory> child = selectedCategories.iterator(); child.hasNext(); ) {
                    RequestCategory selected = child.next();
                    // only second-level selections of this channel are kept and marked as checked
                    if (selected.getFirstId() != channel.getId() || selected.getSecondId() <= 0) {
                        child.remove();
                        continue;
                    }
                    boolean found = false;
                    for (GuideChannel.GuideChannelCategory filterChild : children) {
                        if (filterChild == null || selected.getSecondId() != filterChild.getId())
                            continue;
                        List<GuideChannel.GuideChannelCategory> subChildren = filterChild.getChildren();
                        // A second-level category without children is checked itself.
                        if (subChildren == null || subChildren.isEmpty()) {
                            filterChild.setChecked(true);
                            found = true;
                            break;
                        }
                        // A third id checks only that child. The selection is removed when no
                        // child has that id.
                        if (selected.getThirdId() != 0) {
                            boolean thirdFound = false;
                            for (GuideChannel.GuideChannelCategory subChild : subChildren) {
                                if (subChild != null && subChild.getId() == selected.getThirdId()) {
                                    subChild.setChecked(true);
                                    thirdFound = true;
                                    break;
                                }
                            }
                            if (!thirdFound)
                                child.remove();
                            found = true;
                            break;
                        }
                        // A second-level selection with children and no third id checks all of its
                        // children.
                        for (GuideChannel.GuideChannelCategory subChild : subChildren) {
                            subChild.setChecked(true);
                        }
                        found = true;
                        break;
                    }
                    if (!found)
                        child.remove();
                }
            }
        }
        // An empty result falls back to the whole channel. With a topic loaded or in travel mode
        // the list stays empty, and initialCategories carries the filter instead.
        if (selectedCategories.isEmpty() && topic == null && !isTravelMode()) {
            selectedCategories.add(new RequestCategory(channel.getId(), 0, 0));
        }
    }

    /**
     * fromLeft is true for drawer callbacks and gives the "sliding" label; popup callbacks give
     * "dropdown". Logged in channel mode only.
     */
    private void trackCancelAllFilter(GuideChannel.GuideChannelCategory channelCategory, boolean fromLeft) {
        if (isTravelMode())
            return;
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        if (channel != null) {
            analyticsEvent.channelId = String.valueOf(channel.getId());
        }
        analyticsEvent.categoryId = String.valueOf(channelCategory.getId());
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-channel-filter-cancelall",
                EventLabelBuilder.build("guidechannel", null, fromLeft ? "sliding" : "dropdown"), analyticsEvent);
    }

    /**
     * Installs a new drag callback on the app bar's behavior on each call. The callback reads
     * dragEnabled, so the category layouts' state changes decide whether the header can be
     * dragged. The app bar's layout params must be CoordinatorLayout params carrying an
     * AppBarLayout.Behavior.
     */
    private void setAppBarDragEnabled(boolean enabled) {
        dragEnabled = enabled;
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return dragEnabled;
            }
        });
    }

    /**
     * Popup callbacks only log events with the dropdown label; unlike the drawer listener they
     * never reload the list.
     */
    private void setupFilterPop(ChannelFilterPopup filterPop) {
        filterPop.setTrackListener(new CategoryFilterListener() {
            @Override
            public void onChooseAll(GuideChannel.GuideChannelCategory channelCategory) {
                trackChooseAllFilter(channelCategory, false);
            }

            @Override
            public void onCancelAll(GuideChannel.GuideChannelCategory channelCategory) {
                trackCancelAllFilter(channelCategory, false);
            }

            @Override
            public void onClear() {
                trackClearFilter(false);
            }

            @Override
            public void onThirdLevelSelected(GuideChannel.GuideChannelCategory channelCategory, GuideChannel.GuideChannelCategory filterCategory, int level) {
                trackThirdFilter(channelCategory, filterCategory, false);
            }

            @Override
            public void onConfirm() {
                trackConfirmFilter(false);
            }
        });
    }

    /**
     * hasMore is passed as the success flag of both finish calls and as the loading bar's flag.
     * No-more-data is cleared so load-more stays possible after a failure.
     */
    private void resetLoadingState(int itemsCount, boolean hasMore) {
        refreshLayout.finishRefresh(hasMore);
        refreshLayout.finishLoadMore(hasMore);
        refreshLayout.setNoMoreData(false);
        showLoadingBar(itemsCount, hasMore);
    }

    private Observable<GuideResponse> buildChannelObservable() {
        // The loaded channel's id takes precedence over the argument id, so a retry refetches the
        // channel that is on screen.
        long channelId = this.channelId;
        if (channel != null) {
            channelId = channel.getId();
        }
        return ugcEngine.getChannelCategory(channelId);
    }

    private void trackClearFilter(boolean fromLeft) {
        if (isTravelMode())
            return;
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-channel-filter-clear",
                EventLabelBuilder.build("guidechannel", null, fromLeft ? "sliding" : "dropdown"), analyticsEvent);
    }

    /**
     * Pages hold 20 posts, and currentPage is read when the request is built. Destination mode
     * also sends initialCategories.
     */
    private Observable<PostListResponse> buildArticleRequest() {
        if (isDestination) {
            return ugcEngine.loadArticleListBySort(currentPage, 20, getSortParam(), selectedCategories, initialCategories, null);
        }
        return ugcEngine.loadArticleListByChannel(currentPage, 20, getSortParam(), selectedCategories, null);
    }

    /**
     * Every drawer change is applied at once through syncFilterCategories; confirm only closes the
     * drawer and resets the layouts.
     */
    private void setupFilterListener() {
        filterLayout.setTrackListener(new CategoryFilterListener() {
            @Override
            public void onChooseAll(GuideChannel.GuideChannelCategory channelCategory) {
                syncFilterCategories();
                trackChooseAllFilter(channelCategory, true);
            }

            @Override
            public void onCancelAll(GuideChannel.GuideChannelCategory channelCategory) {
                syncFilterCategories();
                trackCancelAllFilter(channelCategory, true);
            }

            @Override
            public void onClear() {
                syncFilterCategories();
                trackClearFilter(true);
            }

            @Override
            public void onThirdLevelSelected(GuideChannel.GuideChannelCategory channelCategory, GuideChannel.GuideChannelCategory filterCategory, int level) {
                syncFilterCategories();
                trackThirdFilter(channelCategory, filterCategory, true);
            }

            @Override
            public void onConfirm() {
                onFilterReset();
                trackConfirmFilter(true);
            }
        });
    }

    /**
     * An unsigned key gets "-" in front, and a key that already has a sign is sent as is:
     * "publishTime" becomes "-publishTime", "+hot" stays "+hot". The first character is read, so
     * sortOrder must not be empty here.
     */
    private String getSortParam() {
        char first = sortOrder.charAt(0);
        if (first == '+' || first == '-')
            return sortOrder;
        return "-" + sortOrder;
    }

    private void trackThirdFilter(GuideChannel.GuideChannelCategory channelCategory, GuideChannel.GuideChannelCategory filterCategory, boolean fromLeft) {
        if (isTravelMode())
            return;
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        analyticsEvent.name = filterCategory.getName();
        if (channel != null) {
            analyticsEvent.channelId = String.valueOf(channel.getId());
        }
        analyticsEvent.categoryId = String.valueOf(channelCategory.getId());
        String eventName = (fromLeft) ? "click-dm-guide-channel-allfilter-third" : "click-dm-guide-channel-tag-third";
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", eventName, EventLabelBuilder.build("guidechannel"), analyticsEvent);
    }

    private void trackConfirmFilter(boolean fromLeft) {
        if (isTravelMode())
            return;
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-channel-filter-confirm",
                EventLabelBuilder.build("guidechannel", null, fromLeft ? "sliding" : "dropdown"), analyticsEvent);
    }

    /**
     * E.g. only a category_tag_id of 40 in the arguments gives isDestination true, channelId 0 and
     * categoryTagId 40, so this is true; any passed id or channel keeps categoryTagId at 0 and
     * makes this false.
     */
    private boolean isTravelMode() {
        return isDestination && channelId == 0 && categoryTagId > 0;
    }

    private void trackSearchClick() {
        if (isTravelMode()) {
            return;
        }
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        if (channel != null) {
            analyticsEvent.channelId = String.valueOf(channel.getId());
        }
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-channel-search",
                EventLabelBuilder.build("guidechannel"), analyticsEvent);
    }

    /**
     * Bound to the loading bar's retry button. With a channel in hand it reloads the channel
     * together with page 1 (action 0); otherwise it repeats the channel or topic load (action 1).
     */
    public void onRetry() {
        loadingBar.showLoading();
        currentPage = 1;
        if (channel != null) {
            onDelayedAction(0);
        } else {
            onDelayedAction(1);
        }
    }

    private void trackChooseAllFilter(GuideChannel.GuideChannelCategory channelCategory, boolean fromLeft) {
        if (isTravelMode())
            return;
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        if (channel != null) {
            analyticsEvent.channelId = String.valueOf(channel.getId());
        }
        analyticsEvent.categoryId = String.valueOf(channelCategory.getId());
        GaTracker.instance.trackEventWithDimensions("dm-guide-click", "click-dm-guide-channel-filter-chooseall",
                EventLabelBuilder.build("guidechannel", null, fromLeft ? "sliding" : "dropdown"), analyticsEvent);
    }

    /**
     * The throws clause lets this method serve as an RxJava Consumer in loadChannel.
     */
    private void onChannelLoaded(GuideResponse response) throws Throwable {
        if (response.isSuccess()) {
            setChannel(response.getData(), true);
        } else {
            onLoadFailed(null, null);
        }
    }

    /**
     * Topic names take precedence over the channel's. The row count reported by categoryLayout
     * decides whether the category layouts show; the pinned copy starts invisible, while the main
     * one becomes visible.
     */
    private void updateHeader() {
        resolveChannelName();
        View channelInfo = rootView.findViewById(R.id.channel_info);
        centerText.setText(channelName);
        channelNameText.setText(channelName);
        channelDescText.setText(channelDescription);
        channelDescText.setVisibility(!TextUtils.isEmpty(channelDescription) ? View.VISIBLE : View.GONE);
        channelInfo.setVisibility(View.GONE);
        // Here the channel's sort replaces sortOrder outright, unlike onChannelSwitched, which
        // requires a match.
        if (channel != null && !TextUtils.isEmpty(channel.getSort())) {
            sortOrder = channel.getSort();
        }
        categoryLayout.setCategory(channel);
        pinnedCategoryLayout.setCategory(channel);
        int row = categoryLayout.getDisplayRow();
        if (row < 1) {
            pinnedCategoryLayout.setVisibility(View.GONE);
            categoryLayout.setVisibility(View.GONE);
            appBarLayout.removeOnOffsetChangedListener(offsetListener);
        } else {
            pinnedCategoryLayout.setVisibility(View.INVISIBLE);
            categoryLayout.setVisibility(View.VISIBLE);
        }
        // The toolbar's minimum height is computed after the next layout pass, once the new
        // category rows have been measured.
        if (row >= 1) {
            appBarLayout.post(this::updateCollapsingToolbarHeight);
        }
    }

    private void onChannelLoadError(Throwable e) throws Throwable {
        onLoadFailed(null, null);
    }

    private void syncFilterLayoutCategories() {
        // filterLayout is null until initDrawer, and channel is null until it arrives.
        if (filterLayout != null && channel != null) {
            filterLayout.setFilterCategoryList(channel.getChildren());
        }
    }

    /**
     * Zip function for loadHome. The article reply goes first and null replies are skipped, so
     * combineHeadResponses handles the page before the channel.
     */
    private static List combineResponses(PostListResponse articleResponse, GuideResponse channelResponse) throws Throwable {
        List<BaseBeanV2> list = new ArrayList<>();
        if (articleResponse != null) {
            list.add(articleResponse);
        }
        if (channelResponse != null) {
            list.add(channelResponse);
        }
        return list;
    }

    /**
     * A channel's description is shown only when its description flag is set; with neither topic
     * nor channel both texts are cleared.
     */
    private void resolveChannelName() {
        if (topic != null) {
            channelName = topic.getName();
            channelDescription = topic.getDescription();
        } else if (channel != null) {
            channelName = channel.getName();
            channelDescription = channel.isDescriptionState() ? channel.getDescription() : null;
        } else {
            channelName = null;
            channelDescription = null;
        }
    }

    private void onHomeLoadError(Throwable e) throws Throwable {
        onLoadFailed(null, null);
    }

    private void updateSortGroup() {
        // sortGroup is null until initViews. Once its listener is set, a change of the checked
        // button here also fires onSortChanged, which resets sortOrder and refreshes the list.
        if (sortGroup != null) {
            sortGroup.check(sortOrder.contains("publishTime") ? R.id.sort_new : R.id.sort_hot);
        }
    }

    private void onTravelLoaded(GuideDetailResponse response) throws Throwable {
        if (response.isSuccess()) {
            onTopicLoaded(response.getData());
        } else {
            onLoadFailed(null, null);
        }
    }

    private void onTravelError(Throwable e) throws Throwable {
        onLoadFailed(null, null);
    }

    /**
     * The first parameter holds the request generation. Replies from superseded requests are
     * dropped before the dialog is dismissed, and failures pass the generation on to onLoadFailed.
     */
    private void onArticleLoaded(int initialPage, PostListResponse response) throws Throwable {
        if (initialPage != requestPage)
            return;
        dismissLoadingDialog();
        if (response.isSuccess()) {
            onArticleListLoaded(response);
        } else {
            onLoadFailed(null, initialPage);
        }
    }

    private void onArticleError(int initialPage, Throwable e) throws Throwable {
        if (initialPage != requestPage)
            return;
        onLoadFailed(null, initialPage);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The event name carries the 1-based position, e.g. position 0 gives
     * "click-dm-guide-channel-list-1". The post is then opened as a PribeNex, so GuidePost must be
     * one for the cast to succeed.
     */
    private void onArticleItemClick(int position, Object post) {
        if (post instanceof GuidePost) {
            AnalyticsEvent analyticsEvent = createAnalyticsEvent();
            analyticsEvent.postId = ((GuidePost) post).getId();
            analyticsEvent.postTitle = ((GuidePost) post).getTitle();
            String eventName = "click-dm-guide-channel-list-" + (position + 1);
            String labelName = "guidechannel";
            if (isTravelMode()) {
                eventName = "click-dm-guide-travel-destiny-list-" + (position + 1);
                labelName = "guidetravel";
            }
            GaTracker.instance.trackEventWithDimensions("dm-guide-click", eventName, EventLabelBuilder.build(labelName), analyticsEvent);
            DeepLinkRouter.openPribeNex(activity, (PribeNex) post, "");
        }
    }

    private void onSearchClicked(View view) {
        trackSearchClick();
        SearchNavigator.openDefaultSearchIndex(activity, "");
    }

    /**
     * Action of the main category layout: the pinned layout syncs first, then the choice is read
     * from categoryLayout and applied.
     */
    private void onCategoryActionClicked(View view) {
        pinnedCategoryLayout.syncSelection();
        applySelectedCategories();
    }

    private void onFilterClicked(View view) {
        onFilterClick();
    }

    /**
     * Same action for the pinned layout, with the roles swapped before applying.
     */
    private void onPinnedActionClicked(View view) {
        categoryLayout.syncSelection();
        applySelectedCategories();
    }

    private void onFilterButtonClicked(View view) {
        onFilterClick();
    }

    /**
     * Only the bare keys are set here; onChannelSwitched may then swap in the channel's signed
     * sort string.
     */
    private void onSortChanged(RadioGroup group, int id) {
        if (id == R.id.sort_new) {
            sortOrder = "publishTime";
        } else {
            sortOrder = "hot";
        }
        onChannelSwitched();
    }

    private void onRefreshEvent(RefreshLayout layout) {
        refreshList();
    }

    /**
     * Load-more fetches currentPage, which onArticleListLoaded has already advanced to the next
     * page.
     */
    private void onLoadMoreEvent(RefreshLayout layout) {
        onDelayedAction(2);
    }

    /**
     * Returns true for every event, so touches on the overlay never reach the list beneath it.
     */
    private static boolean consumeTouch(View view, MotionEvent event) {
        return true;
    }

    /**
     * Removes the overlay and stores the shown flag; onCreate reads that flag, so the overlay does
     * not appear again.
     */
    private void hideGuideOverlay(View root, View view) {
        root.setVisibility(View.GONE);
        root.setOnTouchListener(null);
        ((ViewGroup) rootView).removeView(root);
        SharedPreferences.Editor editor = activity.getSharedPreferences("shopping_guide_set", Context.MODE_PRIVATE).edit();
        editor.putBoolean("shopping_guide_first_general_channel_guide_shown", true);
        editor.apply();
    }

    /**
     * Places a highlight over the filter button and a hint beside it. Example: button at x 900,
     * width 120, hint width 300, screen width 1080, 10 dp = 30 px: the margin is max(30, 900 − 300
     * + 120) = 720, then min(720, 1080 − 300) = 720. The hint's right edge lines up with the
     * button's right edge, and the hint stays on screen.
     */
    private void positionGuideOverlay(View root) {
        View filterView = categoryLayout.getFilterView();
        int statusBarHeight = DensityUtils.getStatusBarHeight(getContext());
        if (filterView != null) {
            View allFilterLayout = rootView.findViewById(R.id.all_filter_layout);
            int[] location = new int[2];
            filterView.getLocationInWindow(location);
            RelativeLayout.LayoutParams filterParam = (RelativeLayout.LayoutParams) allFilterLayout.getLayoutParams();
            filterParam.leftMargin = location[0];
            // Window coordinates include the status bar, so its height is subtracted to give the
            // offset inside the overlay.
            filterParam.topMargin = location[1] - statusBarHeight;
            filterParam.width = filterView.getWidth();
            allFilterLayout.setLayoutParams(filterParam);
            View hintView = rootView.findViewById(R.id.filter_hint);
            RelativeLayout.LayoutParams hintParam = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
            int minMargin = DensityUtils.dp2px(10.0f);
            int marginValue = Math.max(minMargin, location[0] - hintView.getWidth() + filterView.getWidth());
            hintParam.leftMargin = Math.min(marginValue, App.screenWidth - hintView.getWidth());
            hintView.setLayoutParams(hintParam);
        }
        root.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.guide_conform).setOnClickListener(view -> this.hideGuideOverlay(root, view));
    }

    /**
     * Consumes only the back key's ACTION_DOWN; every other key and action is left to the caller.
     */
    public boolean onBackKeyPressed(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    protected void initData() {

    }

    /**
     * The loading bar's empty state gets the no-articles text and image, and its retry button
     * calls onRetry.
     */
    @Override
    protected void onReady() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(0);
            loadingBar.setEmptyTextViewText("暂无攻略文章");
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article);
            loadingBar.setRetryButtonListener(this::onRetry);
        }
    }

    /**
     * The dialog is built once and reused; its reset override clears the message again whenever it
     * is reset.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, R.style.LoadingDialogTheme) {
                @Override
                public void reset() {
                    super.reset();
                    loadingDialog.setMessage(null);
                    loadingDialog.refreshMessage();
                }
            };
            loadingDialog.setMessage(null);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setBackCancelable(false);
            loadingDialog.refreshMessage();
        }
        loadingDialog.show();
    }

    // 0: article list and channel together, 2: article page, 1: channel or travel topic
    @Override
    protected void onDelayedAction(int action) {
        if (action == 0) {
            disposables.add(loadHome());
        } else if (action == 2) {
            // Each page request gets a new generation, so any reply still pending from an earlier
            // request is ignored.
            int initialPage = ++requestPage;
            disposables.add(loadArticles(initialPage));
        } else if (action == 1) {
            if (isTravelMode()) {
                disposables.add(loadTravel());
            } else {
                disposables.add(loadChannel());
            }
        }
    }

    /**
     * Only logs the tag click. In travel mode the channel id goes into the category field and the
     * channel name is used.
     */
    protected void onChildItemClick(int position, Object item) {
        if (item instanceof GuideChannel.GuideChannelCategory) {
            GuideChannel.GuideChannelCategory category = (GuideChannel.GuideChannelCategory) item;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.section = "guide";
            analyticsEvent.platform = "dm";
            String eventName = "click-dm-guide-channel-tag";
            String labelName = "guidechannel";
            if (!isTravelMode()) {
                analyticsEvent.name = category.getName();
                if (channel != null) {
                    analyticsEvent.channelId = String.valueOf(channel.getId());
                }
            } else {
                if (channel != null) {
                    analyticsEvent.categoryId = String.valueOf(channel.getId());
                }
                analyticsEvent.name = channelName;
                eventName = "click-dm-guide-travel-destiny-tag";
                labelName = "guidetravel";
            }
            GaTracker.instance.trackEventWithDimensions("dm-guide-click", eventName, EventLabelBuilder.build(labelName), analyticsEvent);
        }
    }

    @Override
    public void onLoadFailed(Object error, Object request) {
        // failures of superseded page requests are ignored
        if (request instanceof Integer && (Integer) request < requestPage) {
            return;
        }
        dismissLoadingDialog();
        currentPage = initialPage;
        int itemCount = guideList.size();
        resetLoadingState(itemCount, itemCount > 0);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adapter clicks are routed to onArticleItemClick in initViews; this interface method opens
     * the post without logging.
     */
    @Override
    public void onItemClick(int position, Object post) {
        if (post instanceof GuidePost) {
            DeepLinkRouter.openPribeNex(activity, (PribeNex) post, "");
        }
    }

    /**
     * Views are looked up before updateHeader, which needs the header texts, both category layouts
     * and the app bar. initDrawer runs last, so filterLayout is still null while this runs.
     */
    @Override
    protected void initViews() {
        centerText = (TextView) rootView.findViewById(R.id.center_text);
        centerText.setAlpha(1.0f);
        rootView.findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        rootView.findViewById(R.id.btn_search).setOnClickListener(this::onSearchClicked);
        channelNameText = (TextView) rootView.findViewById(R.id.channel_name);
        channelDescText = (TextView) rootView.findViewById(R.id.channel_description);
        categoryLayout = (GeneralChannelCategoryLayout) rootView.findViewById(R.id.category_layout);
        pinnedCategoryLayout = (GeneralChannelCategoryLayout) rootView.findViewById(R.id.category_layout_pin);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar);
        // Shows the channel passed in the arguments, if any, before anything loads.
        updateHeader();
        categoryLayout.setActionListeners(this::onCategoryActionClicked, this::onFilterClicked);
        pinnedCategoryLayout.setActionListeners(this::onPinnedActionClicked, this::onFilterButtonClicked);
        categoryLayout.setStateChangeListener(this::setAppBarDragEnabled);
        pinnedCategoryLayout.setStateChangeListener(this::setAppBarDragEnabled);


        // 是否单行样式
        pinnedCategoryLayout.set2SingleLine(true);


        categoryLayout.setOnChildItemClickListener(this::onChildItemClick);
        pinnedCategoryLayout.setOnChildItemClickListener(this::onChildItemClick);
        ChannelFilterPopup filterPop = new ChannelFilterPopup(getContext());
        setupFilterPop(filterPop);
        categoryLayout.setFilterPop(filterPop);
        pinnedCategoryLayout.setFilterPop(filterPop);
        guideNumText = rootView.findViewById(R.id.guide_num);
        sortGroup = rootView.findViewById(R.id.sort_guide);
        headerLayout = rootView.findViewById(R.id.guide_header_layout);
        headerLayout.setVisibility(View.INVISIBLE);
        guideNumText.setVisibility(View.GONE);
        updateSortGroup();
        sortGroup.setOnCheckedChangeListener(this::onSortChanged);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshEvent);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreEvent);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        adapter = new ShoppingGuideListAdapter(activity, guideList);
        // The subscription is added to disposables, so it ends in onDestroyView along with the
        // requests.
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), guideList, adapter, ""));
        adapter.setHasFooter(false);
        adapter.setTagInfo(null);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter.setOnItemClickListener(this::onArticleItemClick);
        initDrawer();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Keys are read in this order, so a passed channel's sort and trip flag override
     * "category_sort_order" and "isDestination".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("category_sort_order")) {
                sortOrder = arguments.getString("category_sort_order");
            }
            if (arguments.containsKey("isDestination")) {
                isDestination = arguments.getBoolean("isDestination");
            }
            if (arguments.containsKey("id")) {
                channelId = arguments.getLong("id");
            }
            if (arguments.containsKey("category")) {
                channel = (GuideChannel) arguments.getSerializable("category");
                if (!TextUtils.isEmpty(channel.getSort())) {
                    sortOrder = channel.getSort();
                }
                isDestination = channel.isTripChannel();
            }
            if (arguments.containsKey("categoryList")) {
                List<RequestCategory> requestCategories = arguments.getParcelableArrayList("categoryList");
                if (requestCategories != null) {
                    selectedCategories.addAll(requestCategories);
                }
            }
            // With an id or channel, one selection is built from the arguments. E.g. id 5,
            // category_child_id 12 and category_tag_id 40 give (5, 12, 40); without an id the
            // channel's id is used.
            if (channelId > 0 || channel != null) {
                RequestCategory requestCategory = new RequestCategory();
                long secondId = arguments.getLong("category_child_id", 0);
                long firstId = channelId > 0 ? channelId : channel.getId();
                requestCategory.setFirstId(firstId);
                requestCategory.setSecondId(secondId);
                long thirdId = arguments.getLong("category_tag_id", 0);
                requestCategory.setThirdId(thirdId);
                selectedCategories.add(requestCategory);
                // Prunes only when a channel was passed; with just an id, channel is null and this
                // returns at once.
                restoreSelectedCategories();
            } else if (arguments.containsKey("category_tag_id")) {
                categoryTagId = arguments.getLong("category_tag_id");
                if (channelId == 0 && channel == null) {
                    isDestination = true;
                }
            }
        }
        // Uses the activity stored in onAttach, which runs before onCreate.
        showGuide = !activity.getSharedPreferences("shopping_guide_set", Context.MODE_PRIVATE).getBoolean("shopping_guide_first_general_channel_guide_shown", false);
        ugcEngine = new UgcDataEngine(getContext());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopping_guide_general_channel_fragment, parent, false);
    }

    @Override
    public void onDestroyView() {
        // Clearing disposes pending requests, so their callbacks never reach views that are gone;
        // the container stays usable if the view is created again.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The screen event is skipped in travel mode until a topic has loaded, and in channel mode
        // while no channel exists.
        super.onPause();
        AnalyticsEvent analyticsEvent = createAnalyticsEvent();
        String screenKey = "dm-guide-channel";
        if (isTravelMode()) {
            screenKey = "dm-guide-travel-destiny-list";
            if (topic != null) {
                analyticsEvent.name = topic.getName();
            } else {
                return;
            }
        } else if (channel != null) {
            analyticsEvent.channelName = channel.getName();
        } else {
            return;
        }
        GaTracker.instance.trackScreenWithDimensions(screenKey, analyticsEvent);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The selections are written into the arguments rather than outState, so a recreated
        // fragment reads them back in onCreate under "categoryList".
        Bundle arguments = getArguments();
        if (arguments != null && !selectedCategories.isEmpty()) {
            arguments.putParcelableArrayList("categoryList", (ArrayList) selectedCategories);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // With a status bar, the title bar grows by its height and both the title bar and the
        // drawer get top padding, so their content sits below it.
        if (getContext() != null && SystemBarsKt.hasStatusBar(getContext())) {
            View titleBar = rootView.findViewById(R.id.title_bar);
            titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            View filterView = rootView.findViewById(R.id.menu_filter_all);
            if (filterView != null) {
                filterView.setPadding(0, getStatusBarHeight(), 0, 0);
            }
            setStatusBarLightMode(true);
        }
        currentPage = 1;
        initViews();
        onReady();
        // A fragment whose list is already filled and whose channel exists loads nothing.
        // Otherwise an id or a missing channel means action 1 (channel or topic first); a channel
        // passed without an id loads the channel and page 1 together.
        if (guideList.isEmpty() || channel == null) {
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            if (channelId != 0 || channel == null) {
                onDelayedAction(1);
            } else {
                onDelayedAction(0);
            }
        }
    }
}
