/*
 * Shows a paged two-column grid of single products, or subject items when tagType is 3, for one
 * category, search or favourites source, with pull-to-refresh, load-more, a sort dialog and a
 * filter screen. loadData marks the fragment busy and picks a SpDataManager or CategoryRequest
 * loader from categoryId, tagType and the parsed filter JSON, passing this fragment as the
 * callback with a request tag. onRequestSuccess copies the returned page into a pending list and
 * posts handler message 2, where handleProductList or handleSubjectList merges it into the shown
 * list and advances pageNo. A filter result arrives through onActivityResult as a JSON string and
 * posts message 3, which redraws the filter summary and refreshes. When hasImpression is set,
 * scroll callbacks turn visible positions into DealImpLogBean records, cache and de-duplicate
 * them, and post batches on the EventBus as DealListHolder.
 */
package com.draleren.expressnews.singleproduct;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.api.ApiResponse;
import com.renvatec.model.deal.DealImpLogBean;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.PtrToRefreshRecycler3Binding;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.draleren.expressnews.singleproduct.adapter.SubjectPribeNexSpAdapter;
import com.draleren.expressnews.singleproduct.filter.SPFilterConditionsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import eg.AnalyticsBundle;
import api.CategoryListResponse;
import i4.CategoryRequest;
import i4.GuessLikeListResponse;
import i4.SpDataManager;
import api.SpFavListResponse;

import bus.EventBus;

import app.dialog.data.DealListHolder;

import jd.FeatureSwitch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.deal.model.ContentAggregate;
import app.deal.model.Category;
import model.CategoryData;
import model.FilterItem;
import g5.GuessLikeResponse;
import g5.FilterParams;
import g5.SpItem;
import app.deal.model.SingleProductDetail;
import navigation.DealNavigator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import v4.SchemeInfo;

import com.draleren.expressnews.singleproduct.dialog.SortDialog;

import subject.ImageEvent;

import analytics.EventLogger;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import uk.co.com.belvonor.android.R;

import de.ExceptionHelper;
import util.NetworkUtil;
import com.draleren.expressnews.utils.ToastUtils;

/**
 * Members used but not declared in this class, such as loadingBar, handler, userVisible, isBusy,
 * markBusy, clearBusy, showLoadingBar and showLoadingState, come from BaseRecycleViewFragment. The
 * class also serves as the click listener for the sort and filter views and as the result callback
 * for every loader call.
 */
public class SingleProductListFragment extends BaseRecycleViewFragment {

    /**
     * Raised from onClick when a view with the loading_empty_btn id is clicked; the position
     * passed there is 0.
     */
    public interface EmptyClickListener {
        void onEmptyClick(int position);
    }

    /**
     * View references are taken from binding in initViews and are null before it runs, so code
     * that can run earlier checks refreshLayout or filterBar for null.
     */
    TextView totalCountText;
    TextView sortText;
    LinearLayout sortView;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    LinearLayout filterView;
    LinearLayout filterBar;
    ImageView filterIcon;
    TextView filterText;

    /**
     * Created in onAttach; used only for the exposure log written when a product detail is opened.
     */
    private EventLogger trackerHelper;

    /**
     * Inflated in onCreateView and set to null in onDestroyView, so the view fields above must not
     * be reached through it after the view is gone.
     */
    PtrToRefreshRecycler3Binding binding;

    private Activity activity;
    private SingleProductListAdapter adapter;

    /**
     * productItems is the list the product adapter shows; pendingProducts holds only the last page
     * received and is merged into productItems on handler message 2.
     */
    private ArrayList<SingleProductDetail> productItems = new ArrayList<>();
    private ArrayList<SingleProductDetail> pendingProducts = new ArrayList<>();
    /**
     * Same pair for the subject list used when tagType is 3: the received page waits in
     * pendingSubjectItems until handleSubjectList appends it.
     */
    private ArrayList<SpItem> subjectItems = new ArrayList<>();
    private ArrayList<SpItem> pendingSubjectItems = new ArrayList<>();

    private SubjectPribeNexSpAdapter subjectAdapter;
    /**
     * Null means no filter, which sends loadData to the unfiltered loaders. It is re-parsed from
     * filterStr before each load, except for the ugc_tag source, where onCreate builds it once
     * from brandId and storeId.
     */
    private FilterParams filterInfo;
    /**
     * Both are set by setCategoryAndTag and forwarded to the filter screen; a non-null
     * subCategories also selects the sort dialog mode in setupSortDialog.
     */
    private ArrayList<Category> subCategories;
    private Category dealCategory;
    /**
     * pageNo is the page the next request asks for; refreshes reset it to 1 and a non-empty page
     * raises it by one. nextPage keeps pageNo as of the last merged page so onRequestError can
     * restore it: after pages 1 and 2 load, both are 3; a pull refresh sets pageNo to 1, and if
     * that request fails pageNo returns to 3.
     */
    protected int pageNo = 1;
    protected int nextPage = 1;
    /**
     * Kept as the string the response gives and formatted into the total-count text on message 2.
     */
    private String totalCount = "0";
    private SpDataManager service;
    /**
     * Selects the loader and UI rules: "new", "hot", "Seen", "myfav", "spTrending" and "Today" get
     * special handling, and an empty value stops loadData from requesting anything.
     */
    private String categoryId = "";
    private String categoryName = "";
    private String storeId;
    private String brandId;
    private String keyword;
    /**
     * Both are sent with most list requests. setupSortDialog resets them to the category default
     * and the sort dialog listener sets them from the chosen label.
     */
    private String sortOrder = "";
    private String sortType = "hot";
    /**
     * Comma-joined ids of the categories chosen in the filter, rebuilt by updateFilterSummary; in
     * the filtered tagType 0 path it falls back to categoryId when empty.
     */
    private String dealFilterStr = "";
    /**
     * JSON of the filter screen's result; empty or null means no filter is applied.
     */
    private String filterStr;
    private String source;
    private boolean fromHashTag = false;
    /**
     * 3 switches to the subject adapter and list, 0 and 5 use the plain category loader, other
     * values use the aggregate loader; 1 and 3 also post the first page's first image, and 5 adds
     * extra grid offset.
     */
    private int tagType = 0;
    /**
     * Starts as an empty instance so its getters can be called before setAggregateInfo; its id and
     * tag strings decide the aggregate loaders' type, from and deal arguments.
     */
    private ContentAggregate aggregateInfo = new ContentAggregate();
    /**
     * Forwarded to the detail screen; empty values fall back to fixed defaults in openSpDetail.
     */
    protected String rip;
    protected String ripValue;

    /**
     * Sent with the ImageEvent that announces the first item's image.
     */
    protected int eventId = 0;

    /**
     * When true the filter and sort bar stays hidden wherever its visibility is set from this
     * flag.
     */
    private boolean hideFilterSort = false;

    /**
     * Read from the arguments, and only newFavInstance puts it there. It gates all impression
     * tracking, the pending flush in onResume and the exposure log on detail open.
     */
    private boolean hasImpression = false;

    private EmptyClickListener emptyListener;

    // last seen item positions, relative to the data list (header offset removed)
    private int firstCompletePos;
    /**
     * Each of these is compared with the fresh position in trackVisibleItems so work is done only
     * when that edge moves; the complete positions mark where items enter, the visible positions
     * where items leave.
     */
    private int lastCompletePos;
    private int firstVisiblePos;
    private int lastVisiblePos;

    /**
     * Subtracted from every layout-manager position so the result indexes adapter.getData()
     * directly.
     */
    private int headerOffset = 0;

    /**
     * Records from the first pass made while the fragment is not visible wait here; the id list
     * stops the same item from being parked twice, and flushTracks posts them.
     */
    private final List<DealImpLogBean> pendingTrackList = new ArrayList<>();
    private final List<String> pendingTrackIds = new ArrayList<>();
    /**
     * Records ready to post; submitTracks sends them and empties the list.
     */
    private final List<DealImpLogBean> trackQueue = new ArrayList<>();
    /**
     * Maps an id to a record stamped when the item fully entered at a scroll edge. trackItemEnter
     * consumes it on scroll idle, trackItemExit on leaving, and the idle handler clears the whole
     * map after each pass.
     */
    private final HashMap<String, DealImpLogBean> trackMap = new HashMap<>();
    /**
     * Ids already queued while their item stays on screen, so an item is queued once per visit;
     * trackItemExit removes an id so the next visit counts again.
     */
    private final List<String> trackedIds = new ArrayList<>();


    /**
     * Sets the default empty state, then changes it for the "Seen" and "myfav" lists, which show
     * an empty button, and for "myfav" also a different image and text. The equals calls need
     * categoryId to be non-null here. Retry goes through reloadDelayed, and the bar starts in its
     * loading state.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.page_empty_result);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_history));
        loadingBar.setEmptyButtonText(getResources().getString(R.string.no_data_view_other));
        // The empty button opens the app's home route through onEmptyButtonClick.
        loadingBar.setEmptyButtonListener(view -> onEmptyButtonClick(view));
        if (categoryId.equals("Seen")) {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        } else if (categoryId.equals("myfav")) {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar.setEmptyImageViewResource(R.drawable.page_empty_no_fav);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_fav));
        }
        loadingBar.setRetryButtonListener(() -> reloadDelayed());
        loadingBar.showLoading();
    }

    private void reloadData() {
        refreshData();
    }

    /**
     * Shows the loading state at once, then reloads from page 1 after 500 ms.
     */
    private void reloadDelayed() {
        loadingBar.showLoading();

        loadingBar.postDelayed(() -> reloadData(), 500);
    }

    private void onEmptyButtonClick(View v) {
        SchemeInfo routeInfo = new SchemeInfo();
        routeInfo.scheme = "exampleapp://product/home";
        DealNavigator.openRoute(getContext(), routeInfo);
    }

    /**
     * A pull refresh starts over from page 1.
     */
    private void onRefreshPull(RefreshLayout onRefreshEvent) {
        pageNo = 1;
        loadData(0);
    }

    /**
     * Load more requests the current pageNo, which the last merged page already advanced.
     */
    private void onLoadMore(RefreshLayout onRefreshEvent) {
        loadData(0);
    }

    public void refreshData() {
        pageNo = 1;
        loadData(0);
    }

    /**
     * Resets sort to the category default and then triggers the refresh layout's refresh, which
     * reaches onRefreshPull. It does nothing until the views exist, and exceptions are only
     * printed.
     */
    public void applySortAndRefresh() {
        try {
            if (refreshLayout != null) {
                setupSortDialog();
                refreshLayout.autoRefresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after a sort choice and after a filter result, so the list both jumps to the first item
     * and reloads page 1.
     */
    public void scrollToTop() {
        if (refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Reloads only when nothing is shown; updateFilterBarVisibility also clears filterStr, so this
     * reload is unfiltered.
     */
    public void refreshIfEmpty() {
        if (productItems.isEmpty()) {
            updateFilterBarVisibility();
            refreshData();
        }
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getTotalCount() {
        return totalCount;
    }

    /**
     * Message 2 follows a successful response in onRequestSuccess and message 3 follows a new
     * filter from onActivityResult; both touch views, so they run here on the handler.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 2: {
                filterBar.setVisibility(hideFilterSort ? View.GONE : View.VISIBLE);
                // The null check comes first so the equals calls cannot be reached with a null
                // categoryId; these sources and categories never show the filter bar.
                if (categoryId == null ||
                        TextUtils.equals(source, "ugc_tag") ||
                        categoryId.equals("Today") ||
                        categoryId.equals("myfav") ||
                        categoryId.equals("Seen")) {
                    filterBar.setVisibility(View.GONE);
                }

                // total_sp_count is a format string that receives totalCount as its one argument.
                totalCountText.setText(String.format(getResources().getString(R.string.total_sp_count), totalCount));
                if (tagType == 3) {
                    handleSubjectList();
                } else {
                    handleProductList();
                }
                break;
            }
            case 3: {
                try {
                    updateFilterSummary();
                    scrollToTop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Merges pendingProducts into productItems. Page 1 replaces the content and re-enables load
     * more; an empty page marks no more data, otherwise pageNo advances. Example: a first page of
     * 20 items leaves productItems at 20, pageNo at 2 and nextPage at 2.
     */
    private void handleProductList() {
        if (pageNo == 1) {
            productItems.clear();

            refreshLayout.setEnableLoadMore(true);

            // The 100 is a delay in milliseconds before the refresh or load-more indicator closes.
            refreshLayout.finishRefresh(100);
            if (pendingProducts.isEmpty()) {
                // The arguments are delay, success and no-more-data, so an empty first page ends
                // loading with no more data.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageNo++;
            }

            // Only tagType 1 announces the first item's image, and only when its URL is non-empty.
            if (tagType == 1
                    && pendingProducts.size() > 0
                    && !TextUtils.isEmpty(pendingProducts.get(0).imgUrl)) {
                EventBus.getInstance().post(new ImageEvent(eventId, pendingProducts.get(0).imgUrl));
            }

            // The first impression pass waits 500 ms so the grid has laid out the new items before
            // their positions are read.
            recyclerView.postDelayed(() -> refreshTrackVisible(), 500);
        } else {
            // Later pages: an empty one ends with no more data, a non-empty one keeps load more
            // open and advances pageNo.
            if (pendingProducts.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                pageNo++;
            }
        }
        nextPage = pageNo;

        // For "spTrending" the merge stops at the cap and load more is turned off. Example: 90
        // items shown and 20 arrive, so 90 plus 20 reaches 100, only the first 10 are added and
        // load more is disabled; with 100 already shown nothing is added.
        if ("spTrending".equals(categoryId)) {
            //最多只能显示100个
            if (productItems.size() < 100) {
                if (productItems.size() + pendingProducts.size() >= 100) {
                    int size = 100 - productItems.size();
                    productItems.addAll(pendingProducts.subList(0, size));
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    productItems.addAll(pendingProducts);
                }
            } else {
                refreshLayout.setEnableLoadMore(false);
            }
        } else {
            productItems.addAll(pendingProducts);
        }

        // The adapter is handed the same list object it was built with, and the item count decides
        // what showLoadingBar displays.
        adapter.setData(productItems);
        showLoadingBar(productItems.size(), true);
    }

    /**
     * Builds impression records from visible positions. state is the scroll delta dy, or 0 for the
     * first pass after page 1. GridLayoutManager extends LinearLayoutManager, so the grid passes
     * the type check. Pass 0 records every item from index 0 to the last fully visible one;
     * scrolling caches items entering at one edge and closes items leaving at the other.
     */
    private void trackVisibleItems(RecyclerView recyclerView, int state) {
        if (!hasImpression) {
            return;
        }
        if (getContext() == null || !NetworkUtil.isConnected(getContext())) {
            return;
        }

        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        // Layout positions are shifted by headerOffset so they index the adapter's data list.
        int firstCompletelyVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition() - headerOffset;
        int lastCompletelyVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset;

        int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition() - headerOffset;
        int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition() - headerOffset;

        // No fully visible item, such as an empty list, means nothing to record.
        if (lastCompletelyVisibleItemPos < 0) {
            return;
        }

        // First pass: each item from 0 to the clamped last index is recorded. Example: the last
        // fully visible position is 5 but only 3 items exist, so indexes 0 to 2 are recorded.
        if (state == 0) {
            firstCompletePos = 0;
            lastCompletePos = Math.min(lastCompletelyVisibleItemPos, adapter.getData().size() - 1);
            for (int i = firstCompletePos; i <= lastCompletePos; i++) {
                // Positions are reported one-based, so index 0 is sent as 1.
                DealImpLogBean record = buildTrackEvent(i + 1, (SingleProductDetail) adapter.getData().get(i));
                record.setCreateTime(System.currentTimeMillis());
                // While the fragment is visible records are queued for posting; otherwise they are
                // parked until flushTracks, with pendingTrackIds keeping each id once.
                if (userVisible) {
                    trackQueue.add(record);
                    trackedIds.add(record.getId());
                } else {
                    if (!pendingTrackIds.contains(record.getId())){
                        pendingTrackIds.add(record.getId());
                        pendingTrackList.add(record);
                    }
                }
            }
            // Posts the queue and empties it; an empty queue posts nothing.
            submitTracks(trackQueue);
        } else if (state > 0) {
            // scrolling down: items enter at the bottom, leave at the top
            flushTracks();
            // Scrolling down, items enter at the bottom: when the last fully visible index
            // changes, that item and the one before it, one row of the two-column grid, are cached
            // as entered. cacheTrackEvent ignores an index of -1.
            if (lastCompletePos != lastCompletelyVisibleItemPos) {
                lastCompletePos = lastCompletelyVisibleItemPos;
                if (lastCompletelyVisibleItemPos < adapter.getData().size()) {
                    cacheTrackEvent(lastCompletePos - 1);
                    cacheTrackEvent(lastCompletePos);
                }
            }
            // Items leave at the top: when the first visible index changes, it and its neighbour
            // are closed by trackItemExit, which queues them only if they stayed visible long
            // enough.
            if (firstVisiblePos != firstVisibleItemPos) {
                firstVisiblePos = firstVisibleItemPos;
                if (firstVisibleItemPos >= 0 && firstVisibleItemPos < adapter.getData().size()) {
                    trackItemExit(firstVisiblePos);
                    trackItemExit(firstVisiblePos + 1);
                }
            }
        } else {
            // scrolling up: items enter at the top, leave at the bottom
            flushTracks();
            // Scrolling up mirrors the downward case: items enter at the top edge, cached here as
            // a pair starting at the first fully visible index.
            if (firstCompletePos != firstCompletelyVisibleItemPos) {
                firstCompletePos = firstCompletelyVisibleItemPos;
                if (firstCompletelyVisibleItemPos >= 0 && firstCompletelyVisibleItemPos < adapter.getData().size()) {
                    cacheTrackEvent(firstCompletePos);
                    cacheTrackEvent(firstCompletePos + 1);
                }
            }
            // Items leave at the bottom edge, so the last visible index and the one before it are
            // closed.
            if (lastVisiblePos != lastVisibleItemPos) {
                lastVisiblePos = lastVisibleItemPos;
                if (lastVisibleItemPos >= 0 && lastVisibleItemPos < adapter.getData().size()) {
                    trackItemExit(lastVisiblePos - 1);
                    trackItemExit(lastVisiblePos);
                }
            }
        }
    }

    /**
     * Posts the records parked while the fragment was hidden; submitTracks empties
     * pendingTrackList, and clearing the ids lets a later hidden pass park items again.
     */
    private void flushTracks() {
        if (pendingTrackList.size() > 0){
            submitTracks(pendingTrackList);
            pendingTrackIds.clear();
        }
    }

    /**
     * Called for each fully visible item when scrolling stops. A record cached in trackMap keeps
     * the time it entered; otherwise a new record stamped now is used. Either way it is queued
     * only if its id is not already in trackedIds, and the cached entry is removed.
     */
    private void trackItemEnter(int index, SingleProductDetail product) {
        if (product == null) {
            return;
        }
        // The item's index is passed as its one-based position.
        DealImpLogBean trackEvent = buildTrackEvent(index + 1, product);
        String id = trackEvent.getId();
        DealImpLogBean existTrackEvent = trackMap.get(id);

        if (existTrackEvent == null) {
            if (!trackedIds.contains(id)) {
                trackEvent.setCreateTime(System.currentTimeMillis());
                trackQueue.add(trackEvent);
                trackedIds.add(id);
            }
        } else {
            if (!trackedIds.contains(id)) {
                trackQueue.add(existTrackEvent);
                trackedIds.add(id);
            }
            trackMap.remove(id);
        }
    }

    /**
     * Closes a visit when an item leaves the screen. A cached record is queued only if the item
     * was shown for at least 1000 ms: entered at 0 ms and left at 1500 ms it is queued, at 400 ms
     * it is dropped. The record waits in trackQueue until the next idle or first pass posts it.
     */
    private void trackItemExit(int index) {
        if (index >= 0 && index < adapter.getData().size()) {
            SingleProductDetail product = (SingleProductDetail) adapter.getData().get(index);
            if (product == null) {
                return;
            }
            // The cache and the tracked-id list are keyed here by spId.
            String id = product.spId;
            long currentTimeStamp = System.currentTimeMillis();

            DealImpLogBean existTrackEvent = trackMap.get(id);
            if (existTrackEvent != null) {
                long startTimeStamp = existTrackEvent.getCreateTime();
                //记录显示时间>1s
                if (currentTimeStamp - startTimeStamp >= 1000) {
                    trackQueue.add(existTrackEvent);
                }
                trackMap.remove(id);
            }
            // Removed even when nothing was cached, so the item counts as new when it comes back.
            trackedIds.remove(id);
        }
    }

    /**
     * Stores a freshly stamped record for the item, replacing any earlier one for the same id,
     * which restarts its visible time. The bounds check lets callers pass neighbours such as -1 or
     * the list size.
     */
    private void cacheTrackEvent(int index) {
        if (index >= 0 && index < adapter.getData().size()) {
            SingleProductDetail product = (SingleProductDetail) adapter.getData().get(index);
            if (product == null) {
                return;
            }
            DealImpLogBean trackEvent = buildTrackEvent(index + 1, product);
            trackMap.put(trackEvent.getId(), trackEvent);
        }
    }

    /**
     * Runs the first-pass branch (state 0) of trackVisibleItems on the current list.
     */
    private void refreshTrackVisible() {
        trackVisibleItems(recyclerView,0);
    }

    /**
     * Posts the given list as one DealListHolder on the event bus and then clears that list, so
     * whichever queue was passed starts empty.
     */
    private void submitTracks(List<DealImpLogBean> trackEventList){
        if (trackEventList == null || trackEventList.size() == 0){
            return;
        }
        EventBus.getInstance().post(new DealListHolder(trackEventList));
        trackEventList.clear();
    }

    /**
     * index is the one-based position and is sent both as a number and as text; every record
     * carries the category name, the fixed page and module names and an extra map with
     * position_type set to "v". The record is stamped with the current time.
     */
    private DealImpLogBean buildTrackEvent(int index, SingleProductDetail product){
        HashMap<String,Object> extraParams = new HashMap<>();
        extraParams.put("position_type","v");

        DealImpLogBean trackEvent = new DealImpLogBean(product.spId,
                "sp",
                categoryName,"","",
                index,
                String.valueOf(index),
                false,
                "spcategoryhotsp",
                "","",
                "feed_list");
        trackEvent.setCreateTime(System.currentTimeMillis());
        trackEvent.setExtra(extraParams);

        return trackEvent;
    }

    /**
     * Same paging rules as handleProductList, without the 100-item cap or the delayed impression
     * pass.
     */
    private void handleSubjectList() {
        if (pageNo == 1) {
            subjectItems.clear();

            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh(100);
            if (pendingSubjectItems.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageNo++;
            }

            if (tagType == 3
                    && pendingSubjectItems.size() > 0
                    && !TextUtils.isEmpty(pendingSubjectItems.get(0).imgUrl)) {
                EventBus.getInstance().post(new ImageEvent(eventId, pendingSubjectItems.get(0).imgUrl));
            }
        } else {
            if (pendingSubjectItems.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                pageNo++;
            }
        }
        nextPage = pageNo;
        subjectItems.addAll(pendingSubjectItems);

        subjectAdapter.setItems(subjectItems);
        showLoadingBar(subjectItems.size(), true);
    }

    /**
     * Does nothing without a categoryId or while an earlier request is still pending; the busy
     * mark is cleared in onRequestSuccess, onRequestError and onDestroyView. The request tag
     * passed to each loader chooses how onRequestSuccess reads the response: favourites, trending,
     * or the general list tag.
     */
    @Override
    protected void loadData(int count) {
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }
        if (isBusy()) {
            return;
        }

        markBusy();

        try {
            // The ugc_tag source keeps the filterInfo built in onCreate instead of re-parsing
            // filterStr.
            if (!TextUtils.equals(source, "ugc_tag")) {
                parseFilterInfo();
            }
            if (filterInfo == null) {
                if (categoryId.equals("new") || categoryId.equals("hot")) {
                    // "new" and "hot" use the hot list endpoint with the current sort; the sort
                    // type itself comes from setupSortDialog or the sort dialog.
                    service.loadHotList(pageNo, sortType, sortOrder, this, "extra.sp.list");
                } else if (categoryId.equals("Seen")) {
                    // The viewed and favourite lists take no sort; favourites request 20 per page
                    // through CategoryRequest.
                    service.loadViewedList(pageNo, this, "extra.sp.list");
                } else if (categoryId.equals("myfav")) {
                    CategoryRequest request = new CategoryRequest(activity);
                    request.loadFavList(pageNo, 20, this, "extra.fav.sp.list");
                } else if (categoryId.equals("spTrending")) {
                    // Trending asks for 20 per page and uses its own tag so its response is read
                    // in its own branch.
                    service.loadTrendingList(pageNo, 20, this, "extra.sp.product.trending.list");
                } else {
                    // tagType values other than 0 and 5 load an aggregate. type is the aggregate
                    // id; categoryId goes to from or deal only when it differs from that id.
                    // Example: aggregate id 7, categoryId "12" and non-empty SpFromTags gives type
                    // "7", from "12", deal ""; categoryId "7" leaves both empty.
                    if (tagType != 0 && tagType != 5) {
                        String type = String.valueOf(aggregateInfo.getId());
                        String from = "";
                        String deal = "";
                        if (!String.valueOf(aggregateInfo.getId()).equals(categoryId)) {
                            if (!TextUtils.isEmpty(aggregateInfo.getSpFromTags())) {
                                from = categoryId;
                            } else if (!TextUtils.isEmpty(aggregateInfo.getDealPrefixTags())) {
                                deal = categoryId;
                            }
                        }

                        service.loadAggregateList(tagType, pageNo, type, from, deal, sortType, sortOrder, this, "extra.sp.list");
                    } else {
                        service.loadCategoryList(pageNo, categoryId, sortType, sortOrder, this, "extra.sp.list");
                    }
                }
            } else {
                // Joins the chosen store and brand ids with commas and drops the trailing comma:
                // stores a and b become "a,b", and no stores give "". The loops and the deal range
                // need selectedStores, selectedBrands and spFilterDeal to be non-null.
                StringBuilder allBrandId = new StringBuilder("");
                StringBuilder allStoreId = new StringBuilder("");
                for (FilterItem business : filterInfo.selectedStores) {
                    allStoreId.append(business.id).append(",");
                }
                for (FilterItem brand : filterInfo.selectedBrands) {
                    allBrandId.append(brand.id).append(",");
                }
                String businessId = allStoreId.toString();
                if (businessId.length() > 0) {
                    businessId = businessId.substring(0, businessId.length() - 1);
                }
                String brandIds = allBrandId.toString();
                if (allBrandId.length() > 0) {
                    brandIds = brandIds.substring(0, brandIds.length() - 1);
                }
                String minDeal = filterInfo.spFilterDeal.minDeal;
                String maxDeal = filterInfo.spFilterDeal.maxDeal;
                if (categoryId.equals("new") || categoryId.equals("hot")) {
                    service.loadFilteredList(pageNo, minDeal, maxDeal, businessId, dealFilterStr, brandIds, keyword, filterInfo.minPrice, filterInfo.maxPrice, sortType, sortOrder, this, "extra.sp.list");
                } else if (categoryId.equals("Seen")) {
                    // With a filter set, "Seen" and "myfav" still load their plain lists and
                    // ignore it.
                    service.loadViewedList(pageNo, this, "extra.sp.list");
                } else if (categoryId.equals("myfav")) {
                    CategoryRequest request = new CategoryRequest(activity);
                    request.loadFavList(pageNo, 20, this, "extra.fav.sp.list");
                } else {
                    // For tagType 0, an empty dealFilterStr is filled with categoryId and stays
                    // set for later requests until updateFilterSummary rebuilds it.
                    if (tagType == 0) {
                        if (TextUtils.isEmpty(dealFilterStr)) {
                            dealFilterStr = categoryId;
                        }
                        service.loadFilteredList(pageNo, minDeal, maxDeal, businessId, dealFilterStr, brandIds, keyword, filterInfo.minPrice, filterInfo.maxPrice, sortType, sortOrder, this, "extra.sp.list");
                    } else {
                        // Same type, from and deal choice as the unfiltered aggregate branch,
                        // combined with the filter values.
                        String type = String.valueOf(aggregateInfo.getId());
                        String from = "";
                        String deal = "";
                        if (!String.valueOf(aggregateInfo.getId()).equals(categoryId)) {
                            if (!TextUtils.isEmpty(aggregateInfo.getSpFromTags())) {
                                from = categoryId;
                            } else if (!TextUtils.isEmpty(aggregateInfo.getDealPrefixTags())) {
                                deal = categoryId;
                            }
                        }
                        service.loadFilteredAggregateList(tagType, pageNo, type, from, deal, minDeal, maxDeal, businessId, dealFilterStr, brandIds, keyword, filterInfo.minPrice, filterInfo.maxPrice, sortType, sortOrder, this, "extra.sp.list");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, sets up the two-column grid with its spacing and the refresh callbacks, and
     * installs the scroll listener that drives impression tracking. It then picks the adapter by
     * tagType, hides the filter bar until data arrives, and resets the sort; the filter summary is
     * drawn unless the source is ugc_tag.
     */
    @Override
    protected void initViews() {
        totalCountText = binding.filterSortLayout.totalCount;
        sortText = binding.filterSortLayout.sortText;
        sortView = binding.filterSortLayout.spCategorySort;

        filterBar = binding.filterSortLayout.filterBar;
        filterIcon = binding.filterSortLayout.filterIcon;
        filterText = binding.filterSortLayout.filterText;
        filterView = binding.filterSortLayout.spCategoryFilter;

        filterView.setOnClickListener(this);
        sortView.setOnClickListener(this);

        recyclerView = binding.refreshContainer.recyclerView;
        refreshLayout = binding.refreshContainer.refreshLayout;


        // Two columns with pad10 spacing, matching the two spans of the GridLayoutManager below.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.pad10), true);
        itemDecoration.setEdgeEnabled(true);
        if (tagType == 5) {
            itemDecoration.setExtraOffset(getResources().getDimensionPixelOffset(R.dimen.pad61));
        }

        GridLayoutManager manager = new GridLayoutManager(activity, 2);

        // Load more stays off until the first page is merged, where handleProductList or
        // handleSubjectList turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(event -> onRefreshPull(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every fully visible item is passed through trackItemEnter,
                // then the queue is posted. The same three guards as trackVisibleItems apply
                // first.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动
                    if (!hasImpression) {
                        return;
                    }
                    if (getContext() == null || !NetworkUtil.isConnected(getContext())) {
                        return;
                    }

                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    int firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition() - headerOffset;
                    int lastVisibleItemPos = layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset;
                    // The range is clamped to the data list: a first index of -1 becomes 0, and a
                    // last index past the data becomes its last element.
                    firstVisibleItemPos = Math.max(0, firstVisibleItemPos);
                    lastVisibleItemPos = Math.min(lastVisibleItemPos, adapter.getData().size() - 1);

                    for (int i = firstVisibleItemPos; i <= lastVisibleItemPos; i++) {
                        SingleProductDetail product = (SingleProductDetail) adapter.getData().get(i);
                        trackItemEnter(i, product);
                    }
                    // Cached edge records are dropped after each idle pass, so an entry time never
                    // carries over to a later stop.
                    trackMap.clear();
                    submitTracks(trackQueue);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    trackVisibleItems(recyclerView, dy);
                }
            }
        });

        // tagType 3 gets the subject adapter, and its click reporting logs the aggregate picture
        // event; otherwise the product adapter is built on productItems and told the category, tag
        // type, aggregate info and click handlers.
        if (tagType == 3) {
            subjectAdapter = new SubjectPribeNexSpAdapter(activity, subjectItems);
            subjectAdapter.setTrackerListener(pos -> trackAggregatePicClick(pos));
            recyclerView.setAdapter(subjectAdapter);
        } else {
            adapter = new SingleProductListAdapter(activity, productItems);
            adapter.setCategoryId(categoryId);
            adapter.setDisplayType(99);
            adapter.setTagType(tagType);
            adapter.setOnItemClickListener((parent, view, pos, id) -> onItemClick(parent, view, pos, id));
            adapter.setTrackerListener(pos -> onBuyClick(pos));
            if (aggregateInfo != null) {
                adapter.setAggregateInfo(aggregateInfo.getAggregateInfo());
            }
            recyclerView.setAdapter(adapter);
        }

        // The bar stays hidden until message 2 or the filter summary decides to show it.
        filterBar.setVisibility(View.GONE);
        resetFilterView();

        setupSortDialog();

        if (!TextUtils.equals(source, "ugc_tag")) {
            updateFilterSummary();
        }
    }

    /**
     * Packs the arguments that onCreate reads, so the keys here must match the ones read there.
     * hasImpression is not put, so impression tracking stays off for fragments made here.
     */
    public static SingleProductListFragment newCategoryInstance(String categoryId, String categoryName, int tagType, String rip, String ripValue, int eventId,boolean hideFilterSort) {
        SingleProductListFragment f = new SingleProductListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        args.putString("mCategoryName", categoryName);
        args.putInt("tagType", tagType);
        args.putString("rip", rip);
        args.putString("rip_value", ripValue);
        args.putInt("eventId", eventId);
        args.putBoolean("hideFilterSort",hideFilterSort);

        f.setArguments(args);
        return f;
    }

    /**
     * A "ugc_tag" source makes onCreate build a filter from the store and brand ids and turns off
     * the filter bar and filterStr parsing.
     */
    public static SingleProductListFragment newSearchInstance(String categoryId,
                                                              String categoryName,
                                                              String storeId,
                                                              String brandId,
                                                              String keyword,
                                                              String source,
                                                              boolean enablePullToRefresh,
                                                              boolean fromHashTag,
                                                              String rip,
                                                              String ripValue) {
        SingleProductListFragment f = new SingleProductListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        args.putString("mCategoryName", categoryName);
        args.putString("store_id", storeId);
        args.putString("brand_id", brandId);
        args.putString("keyword", keyword);
        args.putString("source", source);
        args.putBoolean("enable_pull_to_refresh", enablePullToRefresh);
        args.putBoolean("from_hash_tag", fromHashTag);
        args.putString("rip", rip);
        args.putString("rip_value", ripValue);
        f.setArguments(args);
        return f;
    }

    /**
     * The only factory that sets hasImpression, which turns on impression tracking.
     */
    public static SingleProductListFragment newFavInstance(String categoryId,
                                                           String categoryName,
                                                           boolean hideFilterSort,
                                                           boolean hasImpression) {
        SingleProductListFragment f = new SingleProductListFragment();
        Bundle args = new Bundle();
        args.putString("mCategoryId", categoryId);
        args.putString("mCategoryName", categoryName);
        args.putBoolean("hideFilterSort", hideFilterSort);
        args.putBoolean("hasImpression", hasImpression);

        f.setArguments(args);
        return f;
    }

    /**
     * The list must really be an ArrayList or the cast throws, and dealCategory must be non-null;
     * a null id gives an empty categoryId, which makes loadData do nothing.
     */
    public void setCategoryAndTag(List<Category> categories, Category dealCategory) {
        this.subCategories = (ArrayList<Category>) categories;
        this.dealCategory = dealCategory;
        categoryId = this.dealCategory.getId() == null ? "" : this.dealCategory.getId();
    }

    /**
     * position indexes productItems directly. rip and ripValue fall back to fixed defaults when
     * empty, and the position is sent one-based. When impression tracking is on, an exposure click
     * is also logged.
     */
    private void openSpDetail(int position) {
        SingleProductDetail item = productItems.get(position);
        String id = item.spId;
        String rip = !TextUtils.isEmpty(this.rip) ? this.rip : "spcategoryhotsp";
        String ripValue = !TextUtils.isEmpty(this.ripValue) ? this.ripValue : "spflow";

        DealNavigator.startSpDetail(activity, id, rip, ripValue,
                String.valueOf(position + 1), aggregateInfo.getAggregateInfo());

        if (hasImpression) {
            trackProductExposure(id, position);
        }
    }

    /**
     * Read during initViews and again by the loaders, the filter screen and detail navigation.
     */
    public void setAggregateInfo(ContentAggregate info) {
        this.aggregateInfo = info;
    }

    public void setEmptyClickListener(EmptyClickListener listener) {
        emptyListener = listener;
    }

    /**
     * Changes which list loadData requests on the next load.
     */
    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
        openSpDetail(position);
    }

    /**
     * Logs the fixed aggregate picture-detail click event on the category page.
     */
    private void trackAggregatePicClick(int pos) {
        String event = "click-dm-aggregatesp-ugcpic-spdetail";
        trackClick(event, "spcategory");
    }

    /**
     * For hashtag lists a buy event is logged through each tracking switch that is enabled; the id
     * string is the item id, a dash, and the title, with titleCn preferred. Example: id 42, empty
     * titleCn and titleEn "Mug" give "42-Mug". Other lists log a detail click event chosen by
     * tagType.
     */
    private void onBuyClick(int pos) {
        if (activity != null) {
            if (fromHashTag) {
                SingleProductDetail item = productItems.get(pos);

                if (FeatureSwitch.isBundleTrackingEnabled()) {
                    Bundle b = new Bundle();
                    b.putString("domainid", "ugc");
                    b.putString("businessunit", "dm");
                    if (item != null) {
                        String title = !TextUtils.isEmpty(item.titleCn)? item.titleCn : item.titleEn;
                        b.putString("dpid", String.format("%s-%s", item.id, title));
                        b.putString("storename", item.storeName);
                    }
                    b.putString("page", "ugchashtagdetail");
                    b.putString("eventaction", "buy-dm-ugchashtagdetail-product");
                    AnalyticsBundle.logEvent("dm-ugcpic-buy", AnalyticsBundle.fromBundle(b));
                }


                if (FeatureSwitch.isEventTrackingEnabled()) {
                    AnalyticsEvent params = new AnalyticsEvent();
                    params.domainId = "sp";
                    params.businessUnit = "dm";
                    if (item != null) {
                        String title = !TextUtils.isEmpty(item.titleCn)? item.titleCn : item.titleEn;
                        params.dpId = String.format("%s-%s", item.id, title);
                        params.storeName = item.storeName;
                    }
                    EventTracker.trackBuy(activity, "dm-ugcpic-buy", "buy-dm-ugchashtagdetail-product", "ugchashtagdetail", params);
                }
            } else {
                if (this.tagType == 0 || this.tagType == 5) {
                    String event = "click-dm-categoryhotsp-spdetail";
                    trackClick(event, "spcategory");
                } else {
                    String event = "click-dm-aggregatesp-spdetail";
                    trackClick(event, "spaggregate");
                }
            }
        }
    }

    /**
     * 22210 is the request code openFilter starts the filter screen with; the new filterStr is
     * applied on message 3, and the next loadData parses it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 22210) {
                filterStr = intent.getStringExtra("filterStr");
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * The activity field, the list service and the event logger all exist from attachment on;
     * loadData and the factories of request objects rely on activity.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        service = new SpDataManager(activity);
        trackerHelper = new EventLogger(activity);
    }

    /**
     * Dispatches the sort view, the filter view and the empty button by view id.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp_category_sort: {
                onSortClicked();
                break;
            }
            case R.id.sp_category_filter: {
                openFilter();
                break;
            }
            case R.id.loading_empty_btn: {
                if (emptyListener != null) {
                    emptyListener.onEmptyClick(0);
                }
                break;
            }
        }
    }

    /**
     * Logs the click by tagType and then shows the dialog created in setupSortDialog, which
     * initViews has already run.
     */
    private void onSortClicked() {
        if (this.tagType == 0) {
            String event = "click-dm-categoryhotsp-sort";
            trackClick(event, "spcategory");
        } else {
            String event = "click-dm-aggregatesp-sort";
            trackClick(event, "spaggregate");
        }

        sortDialog.show();
    }

    /**
     * Copies the factory arguments into fields; keys a factory did not put give null, false or 0
     * defaults. source keeps its current value when absent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            categoryId = args.getString("mCategoryId");
            categoryName = args.getString("mCategoryName");
            storeId = args.getString("store_id");
            brandId = args.getString("brand_id");
            keyword = args.getString("keyword");
            source = args.getString("source", source);
            fromHashTag = args.getBoolean("from_hash_tag", false);
            rip = args.getString("rip");
            ripValue = args.getString("rip_value");

            tagType = args.getInt("tagType", 0);
            eventId = args.getInt("eventId", 0);
            hideFilterSort = args.getBoolean("hideFilterSort");
            hasImpression = args.getBoolean("hasImpression");

        }
        // A ugc_tag source gets a fixed filter holding the given brand and store ids, which
        // loadData uses as is.
        if (TextUtils.equals(source, "ugc_tag")) {
            filterInfo = new FilterParams();
            if (!TextUtils.isEmpty(brandId)) {
                FilterItem item = new FilterItem();
                item.id = brandId;
                filterInfo.selectedBrands.add(item);
            }
            if (!TextUtils.isEmpty(storeId)) {
                FilterItem item = new FilterItem();
                item.id = storeId;
                filterInfo.selectedStores.add(item);
            }
        }
    }

    /**
     * The service is rebuilt here when onDestroyView released it and the view is created again
     * without a new attach.
     */
    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler3Binding.inflate(getLayoutInflater(), container, false);
        if (service == null) {
            service = new SpDataManager(activity);
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Dropping the binding lets the destroyed view hierarchy be collected.
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }

        // service is created in onAttach or onCreateView and released with the view. A request it
        // drops never answers, so the busy mark is cleared here too.
        service.release();
        service = null;
        clearBusy();
    }

    /**
     * Logs a page view for tagType 0 and 5 with the category name, and posts any impressions
     * parked while the fragment was hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (tagType == 0) {
            AnalyticsEvent params = new AnalyticsEvent();
            params.domainId = "sp";
            params.businessUnit = "dm";
            params.dpValue = "dp-" + categoryName;
            EventTracker.trackPageView(activity, "dm-sp-hot-category", params);
        } else if (tagType == 5) {
            AnalyticsEvent params = new AnalyticsEvent();
            params.domainId = "sp";
            params.businessUnit = "dm";
            params.dpValue = "dp-" + categoryName;
            EventTracker.trackPageView(activity, "dm-sp-chart-category", params);
        }
        if (hasImpression){
            flushTracks();
        }
    }

    /**
     * Parses filterStr for the first load, except for ugc_tag, then shows the base class's loading
     * state.
     */
    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!TextUtils.equals(source, "ugc_tag")) {
            parseFilterInfo();
        }

        try {
            showLoadingState(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty filterStr clears filterInfo so loads are unfiltered; a parse failure keeps the
     * previous filterInfo.
     */
    private void parseFilterInfo() {
        try {
            if (!TextUtils.isEmpty(filterStr)) {
                filterInfo = JSON.parseObject(filterStr, FilterParams.class);
            } else {
                filterInfo = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the busy mark before any other check so a later load can start even if the fragment
     * is detached. Both indicators close as failed. An empty first page hides the filter bar and
     * shows the error state, while a failure with content shown only shows a toast. pageNo is then
     * restored from nextPage.
     */
    @Override
    public void onRequestError(Object entity, Object reqType) {
        clearBusy();
        if (isDetached() || activity == null) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        if (tagType == 3) {
            if (pageNo == 1 && subjectItems.isEmpty()) {
                if (filterBar != null) {
                    filterBar.setVisibility(View.GONE);
                }
                showLoadingBar(subjectItems != null ? subjectItems.size() : 0, false);
            } else {
                ToastUtils.show(ExceptionHelper.getErrorMessage(2));
            }
        } else {
            if (pageNo == 1 && productItems.isEmpty()) {
                if (filterBar != null) {
                    filterBar.setVisibility(View.GONE);
                }
                showLoadingBar(productItems != null ? productItems.size() : 0, false);
            } else {
                ToastUtils.show(ExceptionHelper.getErrorMessage(2));
            }
        }
        pageNo = nextPage;
    }

    /**
     * Clears the busy mark, hides the loading bar and copies the page into the pending list that
     * matches the request tag and response type; totalCount becomes "0" when the response has no
     * data. Non-ApiResponse results on the general tag show the error state, and unsuccessful ones
     * go to onRequestError.
     */
    @Override
    public void onRequestSuccess(Object entity, Object reqType) {
        clearBusy();
        if (isDetached() || activity == null) {
            return;
        }
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if ("extra.fav.sp.list".equals(reqType)) {
            if (entity instanceof SpFavListResponse) {
                SpFavListResponse response = (SpFavListResponse) entity;
                pendingProducts.clear();
                if (response.getResponseData() != null) {
                    totalCount = response.getResponseData().getTotal();
                    pendingProducts.addAll(response.getResponseData().getData());
                } else {
                    totalCount = "0";
                }
            }
        } else if ("extra.sp.product.trending.list".equals(reqType)) {
            if (!((ApiResponse) entity).isSuccess()) {
                onRequestError(reqType, entity);
                return;
            }

            if (entity instanceof GuessLikeListResponse) {
                pendingProducts.clear();
                GuessLikeResponse response = ((GuessLikeListResponse) entity).getData();
                if (response != null && response.getData() != null) {
                    totalCount = response.getTotal();
                    pendingProducts.addAll(response.getData());
                } else {
                    totalCount = "0";
                }
            }
        } else {
            if (!(entity instanceof ApiResponse)) {
                showLoadingBar(0, false);
                return;
            }

            if (!((ApiResponse) entity).isSuccess()) {
                onRequestError(reqType, entity);
                return;
            }

            if (entity instanceof GuessLikeListResponse) {
                pendingProducts.clear();

                GuessLikeResponse response = ((GuessLikeListResponse) entity).getData();
                if (response != null && response.getData() != null) {
                    totalCount = response.getTotal();
                    pendingProducts.addAll(response.getData());
                } else {
                    totalCount = "0";
                }
            } else if (entity instanceof CategoryListResponse) {
                pendingSubjectItems.clear();

                CategoryData data = ((CategoryListResponse) entity).getData();

                if (data != null && data.getData() != null) {
                    totalCount = data.getTotal();
                    pendingSubjectItems.addAll(data.getData());
                } else {
                    totalCount = "0";
                }

            }
        }
        // Posted for every branch that gets this far, so the merge runs with whatever the pending
        // lists now hold.
        handler.sendEmptyMessage(2);
    }

    /**
     * Default label and icon for the filter button when no filter is chosen.
     */
    private void resetFilterView() {
        filterText.setText("筛选");
        filterIcon.setImageResource(R.drawable.icon_filter_sp);
    }

    /**
     * Logs the click, then starts the filter screen with the category id and the context it needs.
     * For tagType 0, "new" and "hot" send the sub-categories and other ids send the deal category;
     * other tag types send filter type 1 with the aggregate. The current filterStr is passed so
     * earlier choices can be shown.
     */
    private void openFilter() {
        if (this.tagType == 0) {
            String event = "click-dm-categoryhotsp-filter";
            trackClick(event, "spcategory");
        } else {
            String event = "click-dm-aggregatesp-filter";
            trackClick(event, "spaggregate");
        }

        Intent filterIntent = new Intent(activity, SPFilterConditionsActivity.class);
        filterIntent.putExtra("spTagIds", categoryId);
        if (tagType == 0) {
            boolean showHot = categoryId.equals("new") || categoryId.equals("hot");
            if (showHot) {
                filterIntent.putExtra("mSubCategories", subCategories);
            } else {
                filterIntent.putExtra("mDealCategory", dealCategory);
            }
        } else {
            filterIntent.putExtra("filterType", 1);
            filterIntent.putExtra("prefixTags", aggregateInfo);
        }

        filterIntent.putExtra("filterStr", filterStr);
        startActivityForResult(filterIntent, 22210);
    }

    /**
     * Clears filterStr, so the next load parses nothing and runs unfiltered, and resets the
     * button. The special categories and ugc_tag keep the bar hidden; otherwise it is shown only
     * if not already visible, unless hideFilterSort is set.
     */
    private void updateFilterBarVisibility() {
        filterStr = "";
        if (filterBar != null) {
            resetFilterView();
            if (categoryId.equals("Today") || categoryId.equals("Seen") || categoryId.equals("myfav") || TextUtils.equals(source, "ugc_tag")) {
                filterBar.setVisibility(View.GONE);
            } else if (filterBar.getVisibility() != View.VISIBLE) {
                filterBar.setVisibility(hideFilterSort ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Shows or hides the bar, then counts the chosen conditions from filterStr: one for any price
     * bound, one for a deal string and one for each category, store and brand. Example: min "10",
     * max "50" and two brands give a count of 3. A non-numeric price throws, and the catch leaves
     * the bar as set above.
     */
    private void updateFilterSummary() {
        filterBar.setVisibility(hideFilterSort ? View.GONE : View.VISIBLE);
        if (categoryId == null ||
                TextUtils.equals(source, "ugc_tag") ||
                categoryId.equals("Today") ||
                categoryId.equals("myfav") ||
                categoryId.equals("Seen")) {
            filterBar.setVisibility(View.GONE);
            return;
        }

        try {
            if (!TextUtils.isEmpty(filterStr)) {
                FilterParams info = JSON.parseObject(filterStr, FilterParams.class);
                StringBuilder condition = new StringBuilder("");
                String min = info.minPrice;
                String max = info.maxPrice;
                int count = 0;
                if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) && Integer.parseInt(min) > 0 && Integer.parseInt(max) > 0) {
                    count++;
                    condition.append("$").append(min).append("-$").append(max).append(", ");
                } else if (!TextUtils.isEmpty(min) && TextUtils.isEmpty(max) && Integer.parseInt(min) > 0) {
                    count++;
                    condition.append("$").append(min).append("以上, ");
                } else if (TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) && Integer.parseInt(max) > 0) {
                    count++;
                    condition.append("$").append(max).append("以内, ");
                }

                if (!TextUtils.isEmpty(info.spFilterDeal.dealStr)) {
                    count++;
                    condition.append(info.spFilterDeal.dealStr).append(", ");
                }

                StringBuilder allCategoryId = new StringBuilder("");
                // Rebuilt from the chosen categories: ids 3 and 8 give "3,8". With none chosen it
                // stays empty.
                dealFilterStr = "";
                if (info.selectedCategories != null && info.selectedCategories.size() > 0) {
                    for (Category item : info.selectedCategories) {
                        count++;
                        condition.append(item.getName()).append(", ");
                        allCategoryId.append(item.getId()).append(",");
                        dealFilterStr = allCategoryId.toString();
                        dealFilterStr = dealFilterStr.substring(0, dealFilterStr.length() - 1);
                    }
                }
                if (info.selectedStores != null && info.selectedStores.size() > 0) {
                    for (FilterItem business : info.selectedStores) {
                        count++;
                        condition.append(business.name).append(", ");
                    }

                }
                if (info.selectedBrands != null && info.selectedBrands.size() > 0) {
                    for (FilterItem brand : info.selectedBrands) {
                        count++;
                        condition.append(brand.name).append(", ");
                    }
                }
                String conditionString = condition.toString();
                // Drops the trailing comma and space added after the last condition.
                if (condition.length() > 2) {
                    conditionString = condition.toString().substring(0, condition.length() - 2);
                }
                StringBuilder showString = new StringBuilder(conditionString);
                // The label shows only the count; the icon switches to the selected state.
                filterText.setText("已选(" + count + ")");
                filterIcon.setImageResource(R.drawable.icon_filter_sp_selected);
            } else {
                updateFilterBarVisibility();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once by setupSortDialog; its mode argument depends on the category at that first
     * call.
     */
    private SortDialog sortDialog;
    /**
     * Clears both sort fields and the arrow, then sets them from the chosen label. The first two
     * labels give "hot" and the third "new"; the two price labels give "price" with desc or asc,
     * an arrow, and a shared shorter label. scrollToTop then reloads page 1 with the new sort.
     */
    private final SortDialog.OnSelectListener sortListener = new SortDialog.OnSelectListener() {
        @Override
        public void onSelected(String type) {
            sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sortOrder = "";
            sortType = "";
            switch (type) {
                case "推荐":
                case "最热":
                    sortType = "hot";
                    break;
                case "最新":
                    sortType = "new";
                    break;
                case "价格降序":
                    sortType = "price";
                    sortOrder = "desc";
                    sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_sort_down, 0);
                    type = "价格";
                    break;
                case "价格升序":
                    sortType = "price";
                    sortOrder = "asc";
                    sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_sort_up, 0);
                    type = "价格";
                    break;
            }
            sortText.setText(type);
            if (adapter != null) {
                adapter.setSortType(sortType);
            }

            scrollToTop();
        }
    };

    /**
     * Resets the sort view to its default label with "hot" and an empty order, or "new" for the
     * "new" category, and creates the dialog once with a mode chosen from categoryId, tagType and
     * subCategories. restoreSelection is called on the dialog, and the adapter gets the reset sort
     * type.
     */
    private void setupSortDialog() {
        sortView.setVisibility(View.VISIBLE);
        sortText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        sortText.setText("最热");
        sortType = "hot";
        sortOrder = "";
        if ("new".equals(categoryId)) {
            sortText.setText("最新");
            sortType = "new";
            if (sortDialog == null) {
                sortDialog = new SortDialog(getContext(), 2);
                sortDialog.setOnSeclectListener(sortListener);
            }
        } else if ("hot".equals(categoryId)) {
            if (sortDialog == null) {
                sortDialog = new SortDialog(getContext(), 1);
                sortDialog.setOnSeclectListener(sortListener);
            }
        } else if (tagType == 1) {
            if (sortDialog == null) {
                sortDialog = new SortDialog(getContext(), 3);
                sortDialog.setOnSeclectListener(sortListener);
            }
        } else if (subCategories != null) {
            if (sortDialog == null) {
                sortDialog = new SortDialog(getContext(), 1);
                sortDialog.setOnSeclectListener(sortListener);
            }
        } else {
            if (sortDialog == null) {
                sortDialog = new SortDialog(getContext(), 3);
                sortDialog.setOnSeclectListener(sortListener);
            }
        }
        if (sortDialog != null) {
            sortDialog.restoreSelection();
        }
        if (adapter != null) {
            adapter.setSortType(sortType);
        }
    }

    /**
     * Every click event here uses the same category and differs only in click and page name.
     */
    private void trackClick(String clickName, String pageName) {
        sendClickEvent("dm-sp-click", clickName, pageName);
    }

    /**
     * The position is sent one-based, together with the category name, the item id and fixed type,
     * module and page values.
     */
    private void trackProductExposure(String spId,int index) {
        HashMap<String,Object> params = new HashMap<>();
        params.put("category_value",categoryName);
        params.put("type","sp");
        params.put("id",spId);
        params.put("module","feed_list");
        params.put("page","spcategoryhotsp");
        params.put("position",index + 1);
        trackerHelper.logEventClick(params, null);
    }

    /**
     * Sends the click through EventTracker with the attached activity.
     */
    private void sendClickEvent(String category, String moduleName, String pageName) {
        EventTracker.trackClick(activity, category, moduleName, pageName);
    }


}
