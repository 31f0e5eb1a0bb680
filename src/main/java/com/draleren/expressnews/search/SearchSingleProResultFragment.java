/*
 * Runs a product search screen. Before a search it shows search history and typed-text
 * suggestions; after a search it shows a paged two-column result grid with sort, filter and
 * deal-only controls. performSearch and refresh or load-more call loadResults, which asks the
 * SpDataManager presenter for a page and passes this fragment as the callback. onRequestSuccess
 * matches each response to its request by token, stores the batch in hotProducts and posts a
 * handler message, and handleUiMessage then applies the batch to the adapter. An empty first page
 * switches to hot products plus correction suggestions. Scroll callbacks build exposure records
 * that are posted in batches on the event bus.
 */
package com.draleren.expressnews.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.api.ApiResponse;
import com.renvatec.model.deal.DealImpLogBean;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvonor.android.databinding.FragmentSearchSingleProBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.search.adapter.SearchKeyV2Adapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.utils.RecyclerUtils;
import util.NetworkUtil;

import app.deal.model.SearchParams;
import spmodel.FilterDeal;
import g5.GuessLikeResponse;
import app.deal.model.SingleProductDetail;
import log.Logger;

import i4.GuessLikeListResponse;
import i4.SpDataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import tuple.Pair;

import uk.co.com.belvonor.android.R;

import tagcloud.TagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import suggestion.SuggestionResponse;

import yi.SearchHostCallback;
import yi.RequestCallback;
import app.search.history.SearchHistoryStore;

/**
 * Acts as the RequestCallback for every request it starts and tells responses apart by the token
 * sent with each request.
 */
public class SearchSingleProResultFragment extends BaseSimpleFragment implements RequestCallback {
    /**
     * Kept in a field so resetDealSwitch can detach this listener and attach the same instance
     * again.
     */
    private final CompoundButton.OnCheckedChangeListener dealCheckListener = (buttonView, isChecked) -> onDealSwitchChecked(buttonView, isChecked);
    /**
     * Token of the latest hot-product request. loadHotResults replaces it with a timestamped
     * value, so only the newest response matches in onRequestSuccess.
     */
    private String hotRequestId;
    /**
     * Token of the latest search request, renewed by loadResults in the same way as the
     * hot-product token.
     */
    private String requestId;
    /**
     * Scroll-tracking indexes measured in data positions, after headerOffset is subtracted.
     * reportVisibleItems compares fresh layout positions against them to find items entering or
     * leaving the screen.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private int firstCompleteIndex;
    private int lastCompleteIndex;
    /**
     * True while the list shows hot products after an empty search. It sends load-more to
     * loadHotResults and selects the tracking labels used on item clicks.
     */
    private boolean noResult;
    private String eventName;
    private HashMap<String, Object> extraParams;
    RecyclerView suggestionList;
    View resultPanel;
    LinearLayout noResultView;
    SmartRefreshLayout refreshLayout;
    RecyclerView resultList;
    RelativeLayout filterBar;
    TextView filterButton;
    RadioGroup sortGroup;
    RadioButton defaultSortRadio;
    RadioButton priceSortRadio;
    LinearLayout dealSwitchRow;
    Switch dealSwitch;
    RecyclerView correctionList;
    private Activity activity;
    private SpDataManager presenter;
    private FragmentSearchSingleProBinding binding;
    private ArrayList<String> historyList;
    private TagCloudViewSubAdapter historyAdapter;
    private final ArrayList<SuggestionModel> suggestions;
    /**
     * Items of the latest response only; applyResultData and applyHotTopicData append them to
     * their own accumulated lists. The reference is replaced, not refilled, when a response
     * carries data.
     */
    private ArrayList<SingleProductDetail> hotProducts;
    private final ArrayList<SingleProductDetail> resultProducts;
    private final ArrayList<SingleProductDetail> hotTopicProducts;
    /**
     * Sort parameters sent with each request: the type is "hot", "new" or "price", and the order
     * is empty, or "asc"/"desc" for price.
     */
    private String sortOrder;
    private String sortType;
    /**
     * Next page to request. It moves forward only when a batch has at least 20 items. savedPage
     * keeps the value reached after the last applied result page, so onRequestFailure can restore
     * it.
     */
    private int page;
    private int savedPage;
    private SingleProductListAdapter productAdapter;
    private boolean dealOnly;
    /**
     * Filter set through searchWithFilter; when it is null, every filter parameter is sent as an
     * empty string.
     */
    private SearchParams filter;
    public SearchHostCallback searchCallback;
    private SearchKeyV2Adapter searchKeyAdapter;
    private String inputKeyword;
    private String keyword;
    /**
     * Set by onSortChanged so that onPriceSortClick ignores the same tap that selected the price
     * sort.
     */
    private boolean sortChanging;
    /**
     * When true, the next selection of the default sort returns without tracking or refreshing;
     * see resetSortState.
     */
    private boolean firstCheckPending;
    private final dealsearch.DealSearchRequester correctionRequest;
    private final SearchNoResultErrorCorrectionAdapter correctionAdapter;
    private String noDataUrl;
    private String sourceTag;
    /**
     * Subtracted from layout positions to turn them into indexes into the adapter's data.
     */
    private int headerOffset;
    /**
     * Exposure records held while the fragment is not visible to the user. pendingExposureIds
     * keeps duplicates out, and flushPendingExposures empties both lists.
     */
    private final List<DealImpLogBean> pendingExposures;
    private final List<String> pendingExposureIds;
    /**
     * Records ready to be posted; sendExposures clears this list after posting it.
     */
    private final List<DealImpLogBean> exposureQueue;
    /**
     * Records for items that came fully into view, keyed by id and stamped with the time they were
     * cached. removeExposure queues a record only if the item stayed in view at least one second.
     */
    private final HashMap<String, DealImpLogBean> pendingExposureMap;
    /**
     * Ids already queued. recordExposure skips these ids, and removeExposure drops an id when its
     * item scrolls away, so the item can be reported again later.
     */
    private final List<String> exposedIds;
    SuggestionResponse lastSuggestionResponse;
    AdapterView.OnItemClickListener productClickListener;
    private DealSwitchListener dealSwitchListener;

    /**
     * Sets the starting state: page 1, hot sort, deal-only off, and the fixed token values used
     * until the first request replaces them.
     */
    public SearchSingleProResultFragment() {
        this.hotRequestId = "PRO_HOT";
        this.requestId = "PRO";
        this.historyList = new ArrayList<>();
        this.suggestions = new ArrayList<>();
        this.hotProducts = new ArrayList<>();
        this.resultProducts = new ArrayList<>();
        this.hotTopicProducts = new ArrayList<>();
        this.sortOrder = "";
        this.sortType = "hot";
        this.page = 1;
        this.savedPage = 1;
        this.dealOnly = false;
        this.noResult = false;
        this.extraParams = new HashMap<>();
        this.sortChanging = false;
        this.firstCheckPending = true;
        this.correctionRequest = new dealsearch.DealSearchRequester();
        this.correctionAdapter = new SearchNoResultErrorCorrectionAdapter();
        this.noDataUrl = "";
        this.sourceTag = "";
        this.headerOffset = 0;
        this.pendingExposures = new ArrayList<>();
        this.pendingExposureIds = new ArrayList<>();
        this.exposureQueue = new ArrayList<>();
        this.pendingExposureMap = new HashMap<>();
        this.exposedIds = new ArrayList<>();
        this.lastSuggestionResponse = null;
        this.productClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the adapter's current list, which holds either search results or hot
                // products depending on noResult.
                List<SingleProductDetail> list = productAdapter.getData();
                if (list == null || list.size() == 0) {
                    ToastUtils.show("数据出错!");
                    return;
                }

                // No-result mode changes both the tracking label and the type passed to the detail
                // screen. Only real results carry the index and keyword for ad tracking.
                String type = noResult ? "spsearchresult-none" : "spsearchresult";
                extra.DealExtra adTrackingData = null;
                if (noResult) {
                    trackClick("click-dm-searchresult-none-hotsp", "spsearchresult-none");
                } else {
                    trackClick("click-dm-searchresult-spdetail", "spsearchresult");
                    adTrackingData = new extra.DealExtra();
                    adTrackingData.setIndex(position);
                    adTrackingData.setKeyword(keyword);
                }

                // The position is sent one-based, so the first item is reported as "1".
                navigation.DealNavigator.openSingleProduct(activity, list.get(position).spId, type, "spflow", String.valueOf(position + 1), "", "search_list", adTrackingData);
            }
        };
    }

    private void trackClick(String action, String category) {
        ze.EventTracker.trackEvent(tracker, "dm-sp-click", action, category);
    }

    /**
     * Applies a hot-product batch after an empty search. Paging works as in applyResultData.
     * sourceTag is switched so that exposure records built from now on carry the hot-topic label.
     */
    private void applyHotTopicData() {
        sourceTag = "hottopicsp";
        if (page == 1) {
            hotTopicProducts.clear();
            refreshLayout.finishRefresh(100);
            // For example, a first batch of 20 items keeps load-more open and moves page to 2. A
            // batch of 12 leaves page at 1 and ends loading with no more data.
            if (!hotProducts.isEmpty() && hotProducts.size() >= 20) {
                refreshLayout.setNoMoreData(false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
            RecyclerUtils.scrollToPosition(resultList, 0);
        } else {
            if (!hotProducts.isEmpty() && hotProducts.size() >= 20) {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }
        // Batches accumulate here across load-more calls; the list is cleared above only when page
        // 1 is applied.
        hotTopicProducts.addAll(hotProducts);
        productAdapter.setSortType("hot");
        productAdapter.setDisplayType(99);
        productAdapter.updateList(hotTopicProducts);
        showLoadResult(hotTopicProducts.size(), true);
    }

    /**
     * Applies a search batch delivered through handleUiMessage. It shows the result panel, updates
     * paging, appends the batch and, if the whole list is still empty, switches to no-result mode.
     */
    private void applyResultData() {
        sourceTag = "";
        suggestionList.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        resultList.setVisibility(View.VISIBLE);
        filterBar.setVisibility(View.VISIBLE);
        filterBar.setBackgroundColor(getResources().getColor(R.color.color_FAFAFA));
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            resultProducts.clear();
            refreshLayout.finishRefresh(100);
            if (!hotProducts.isEmpty() && hotProducts.size() >= 20) {
                refreshLayout.setNoMoreData(false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
            RecyclerUtils.scrollToPosition(resultList, 0);
            // The first exposure report waits half a second so the list can lay out its first
            // rows.
            resultList.postDelayed(this::reportInitialExposure, 500L);
        } else {
            if (!hotProducts.isEmpty() && hotProducts.size() >= 20) {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }
        // Records the page reached so that a later failed request can return to it.
        savedPage = page;
        resultProducts.addAll(hotProducts);
        productAdapter.updateList(resultProducts);
        // A list that is still empty after appending means page 1 returned nothing. The code then
        // resets page to 1 and starts both the correction and hot-product requests. Because
        // noResult is now set, later load-more calls go to loadHotResults.
        if (resultProducts.isEmpty()) {
            ze.EventTracker.trackScreen(tracker, "dm-sp-searchresult-none");
            noResultView.setVisibility(View.VISIBLE);
            correctionAdapter.setNewData(null);
            resultList.setVisibility(View.VISIBLE);
            noResult = true;
            page = 1;
            loadCorrection();
            loadHotResults();
        } else {
            noResultView.setVisibility(View.GONE);
            ze.EventTracker.trackScreen(tracker, "dm-sp-searchresult");
        }

    }

    /**
     * Puts the suggestion adapter on the shared list, replacing the history adapter, and hides the
     * result panel. It does nothing before initViews has bound the views.
     */
    private void showSuggestions() {
        if (suggestionList == null) {
            return;
        }
        trackClick("click-dm-searchrecommend-inputmatch", "spsearchrecommend");
        suggestionList.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        suggestionList.setAdapter(searchKeyAdapter);
        searchKeyAdapter.setData(suggestions);
    }

    /**
     * Builds exposure records from scroll movement. A dy of 0 arrives only from
     * reportInitialExposure, because onScrolled ignores zero deltas; that path reports every fully
     * visible item from the top. A positive dy handles items entering at the bottom and leaving at
     * the top, and a negative dy the reverse. Entering items are cached with a timestamp, and
     * leaving items are finalized by removeExposure.
     */
    private void reportVisibleItems(RecyclerView recyclerView, int dy) {
        if (getAttachedActivity() == null || !NetworkUtil.isAvailable(getAttachedActivity())) {
            return;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Positions are shifted by headerOffset so they index productAdapter's data.
        int firstCompleteIdx = layoutManager.findFirstCompletelyVisibleItemPosition() - headerOffset;
        int lastCompleteIdx = layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset;
        int firstVisibleIdx = layoutManager.findFirstVisibleItemPosition() - headerOffset;
        int lastVisibleIdx = layoutManager.findLastVisibleItemPosition() - headerOffset;
        // When no item is completely visible, there is nothing to report.
        if (lastCompleteIdx < 0) {
            return;
        }

        if (dy == 0) {
            firstCompleteIndex = 0;
            // Clamped to the data size, so a position past the data cannot index out of range. For
            // example, last completely visible position 5 with 4 items gives 3.
            lastCompleteIndex = Math.min(lastCompleteIdx, productAdapter.getData().size() - 1);
            for (int i = firstCompleteIndex; i <= lastCompleteIndex; i++) {
                SingleProductDetail item = productAdapter.getData().get(i);
                DealImpLogBean record = buildExposure(i + 1, item);
                record.setCreateTime(System.currentTimeMillis());
                // Visible fragments report at once; hidden ones hold the records until the next scroll.
                if (isVisibleToUser) {
                    exposureQueue.add(record);
                    exposedIds.add(record.getId());
                } else if (!pendingExposureIds.contains(record.getId())) {
                    pendingExposureIds.add(record.getId());
                    pendingExposures.add(record);
                }
            }

            // Only records made on the visible path are in exposureQueue at this point; records
            // held while hidden wait for flushPendingExposures.
            sendExposures(exposureQueue);
            return;
        }

        if (dy > 0) {
            // Records held while the fragment was hidden are posted on the first real scroll.
            flushPendingExposures();
            // A new last fully visible index means items came into view at the bottom. That index
            // and the one before it are cached, which in the two-column grid covers the new row.
            if (lastCompleteIndex != lastCompleteIdx) {
                lastCompleteIndex = lastCompleteIdx;
                if (lastCompleteIdx < productAdapter.getData().size()) {
                    cacheExposure(lastCompleteIndex - 1);
                    cacheExposure(lastCompleteIndex);
                }
            }

            // When the first visible index moves down, that item and the next one have left the
            // top, so their cached records are finalized.
            if (firstVisibleIndex != firstVisibleIdx) {
                firstVisibleIndex = firstVisibleIdx;
                if (firstVisibleIdx >= 0 && firstVisibleIdx < productAdapter.getData().size()) {
                    removeExposure(firstVisibleIndex);
                    removeExposure(firstVisibleIndex + 1);
                }
            }
            return;
        }

        // A negative dy means scrolling toward the top; this mirrors the branch above, caching at
        // the top and finalizing at the bottom.
        flushPendingExposures();
        if (firstCompleteIndex != firstCompleteIdx) {
            firstCompleteIndex = firstCompleteIdx;
            if (firstCompleteIdx >= 0 && firstCompleteIdx < productAdapter.getData().size()) {
                cacheExposure(firstCompleteIndex);
                cacheExposure(firstCompleteIndex + 1);
            }
        }

        if (lastVisibleIndex != lastVisibleIdx) {
            lastVisibleIndex = lastVisibleIdx;
            if (lastVisibleIdx >= 0 && lastVisibleIdx < productAdapter.getData().size()) {
                removeExposure(lastVisibleIndex - 1);
                removeExposure(lastVisibleIndex);
            }
        }
    }

    /**
     * sendExposures empties pendingExposures itself, so only the id list needs clearing here.
     */
    private void flushPendingExposures() {
        if (pendingExposures.size() > 0) {
            sendExposures(pendingExposures);
            pendingExposureIds.clear();
        }

    }

    /**
     * Prepares the screen for a new search: hides suggestions, clears both lists and shows the
     * loading bar until results arrive. It returns early if the views are not bound yet.
     */
    private void resetResultState() {
        if (suggestionList == null) {
            return;
        }
        suggestionList.setVisibility(View.GONE);
        suggestions.clear();
        searchKeyAdapter.notifyDataSetChanged();
        resultPanel.setVisibility(View.VISIBLE);
        noResultView.setVisibility(View.GONE);
        resultList.setVisibility(View.GONE);
        if (loadingBar != null) {
            loadingBar.showLoading();
        }
        resultProducts.clear();
        productAdapter.notifyDataSetChanged();
    }

    /**
     * Checking the default radio fires onSortChanged only if it was not already checked.
     * firstCheckPending is set in exactly that case, so the callback returns without tracking or
     * refreshing.
     */
    private void resetSortState() {
        firstCheckPending = !defaultSortRadio.isChecked();
        sortType = "hot";
        sortOrder = "";
        defaultSortRadio.setChecked(true);
    }

    /**
     * filterBar stays null until initViews, so a search made before the view exists skips the sort
     * reset.
     */
    private void resetSortIfShown() {
        if (filterBar != null) {
            resetSortState();
        }
    }

    /**
     * Builds one exposure record for an item. The position is one-based, and sourceTag shows
     * whether the list holds search results or hot products.
     */
    private DealImpLogBean buildExposure(int position, SingleProductDetail item) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        DealImpLogBean record = new DealImpLogBean(
                item.spId,
                "sp",
                "sp",
                "",
                sourceTag,
                "",
                position,
                String.valueOf(position),
                false,
                "search_list",
                "",
                "",
                "feed_list",
                extra
        );
        record.setCreateTime(System.currentTimeMillis());
        return record;
    }

    /**
     * Removes the first and last characters and all spaces, so "[3, 7]" becomes "3,7" and "[]"
     * becomes empty. A value shorter than two characters throws, and the catch in loadResults
     * handles it.
     */
    private String trimBrackets(String value) {
        return value.substring(1, value.length() - 1).replace(" ", "");
    }

    /**
     * Fills the correction grid. A failed, null or empty response produces a single entry.
     * Otherwise the list gets a header entry, one entry per suggestion, and a closing entry whose
     * code depends on parity: 4 suggestions take the even code, 3 the odd one.
     * onCorrectionItemClick relies on these same codes.
     */
    private void showCorrection(SuggestionResponse response) {
        List data = new ArrayList<>();
        if (response == null || !response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
            data.add(new Pair(10104, "单品"));
        } else {
            List<SuggestionModel> items = response.getData();
            data.add(new Pair(100001, new Pair(101, "")));
            for (SuggestionModel item : items) {
                data.add(new Pair(10101, item));
            }
            if (items.size() % 2 == 0) {
                data.add(new Pair(10103, ""));
            } else {
                data.add(new Pair(10102, ""));
            }
        }
        correctionAdapter.setNewData(data);
    }

    /**
     * Sets up the history tag cloud with a three-line limit. Its title row carries the expand and
     * clear buttons that onHistoryTitleAction handles.
     */
    private void initHistoryView() {
        SingleLayoutHelper keywordListModel = new SingleLayoutHelper();
        historyAdapter = new TagCloudViewSubAdapter(activity, keywordListModel);
        historyAdapter.setMaxLineCount(3);
        historyAdapter.setMode(0);
        TagItem historyTitle = new TagItem();
        historyTitle.resId = R.drawable.icon_history_small;
        historyTitle.text = getString(R.string.search_history);
        historyAdapter.setTitleItem(historyTitle);
        historyAdapter.setTitleButtonListener(this::onHistoryTitleAction);
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
    }

    /**
     * Sets up the two-column result grid, pull-to-refresh, load-more and the sort, filter and deal
     * controls. Load-more stays off until applyResultData enables it on the first page of results.
     */
    private void initResultList() {
        final GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.pad10), true);
        decoration.setHeaderEnabled(true);
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        productAdapter = new SingleProductListAdapter(activity, resultProducts);
        productAdapter.setOnItemClickListener(productClickListener);

        final GridLayoutManager gridManager = new GridLayoutManager(activity, 2);
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 0 and 2 span both columns; every other item takes one column.
                if (productAdapter.getItemViewType(position) == 0 || productAdapter.getItemViewType(position) == 2) {
                    return gridManager.getSpanCount();
                }
                return 1;
            }
        });

        resultList.addItemDecoration(decoration);
        resultList.setLayoutManager(gridManager);
        resultList.setAdapter(productAdapter);
        // Exposure tracking works in two steps: onScrolled caches and finalizes items as they
        // move, and reaching idle records everything fully visible and posts the queue.
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state, so only a list that has settled is reported.
                if (newState != 0) {
                    return;
                }
                if (getAttachedActivity() == null || !NetworkUtil.isAvailable(getAttachedActivity())) {
                    return;
                }
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Both ends are clamped to the data range, so on an empty list last becomes -1 and
                // the loop does not run.
                int first = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition() - headerOffset);
                int last = Math.min(layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset, productAdapter.getData().size() - 1);
                for (int index = first; index <= last; index++) {
                    recordExposure(index, productAdapter.getData().get(index));
                }
                // recordExposure has already moved the records of visible items into the queue, so
                // any cached records still left are discarded.
                pendingExposureMap.clear();
                sendExposures(exposureQueue);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy == 0) {
                    return;
                }
                reportVisibleItems(recyclerView, dy);
            }
        });

        filterButton.setOnClickListener(SearchSingleProResultFragment::onFilterClick);
        sortGroup.setOnCheckedChangeListener(this::onSortChanged);
        priceSortRadio.setOnClickListener(this::onPriceSortClick);
        dealSwitch.setOnCheckedChangeListener(dealCheckListener);
        dealSwitchRow.setOnClickListener(this::onDealSwitchClick);
        // Runs after the sort listener is attached, so the check it may cause is absorbed by
        // firstCheckPending.
        resetSortState();
    }

    private void initSearchKeyList() {
        searchKeyAdapter = new SearchKeyV2Adapter(activity, new LinearLayoutHelper());
        searchKeyAdapter.setOnItemClickListener(this::onSuggestionClick);
    }

    /**
     * Caches a timestamped record for an item that just became fully visible. Out-of-range indexes
     * and null items are ignored. A new cache entry for the same id replaces the old one and
     * restarts its timer.
     */
    private void cacheExposure(int position) {
        if (position < 0 || position >= productAdapter.getData().size()) {
            return;
        }
        SingleProductDetail item = productAdapter.getData().get(position);
        if (item == null) {
            return;
        }
        DealImpLogBean record = buildExposure(position + 1, item);
        pendingExposureMap.put(record.getId(), record);
    }

    /**
     * data is the tapped view. Expanding sets the line limit to -1 and redraws the history;
     * clearing empties both the in-memory list and the stored keywords and restores the three-line
     * limit.
     */
    private void onHistoryTitleAction(int position, Object data) {
        if (!(data instanceof View)) {
            return;
        }
        int viewId = ((View) data).getId();
        if (viewId == R.id.btn_expansion) {
            historyAdapter.setMaxLineCount(-1);
            showHistory();
        } else if (viewId == R.id.btn_clear_submit) {
            historyList.clear();
            SearchHistoryStore.clearKeywords(getContext(), 0);
            historyAdapter.setData(historyList);
            historyAdapter.setMaxLineCount(3);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets eventName and empties extraParams before the host runs the search; these are the values
     * searchWithFilter hands to performSearch for logging.
     */
    private void onHistoryItemClick(int position, Object data) {
        if (!(data instanceof String)) {
            return;
        }
        trackClick("click-dm-searchrecommend-searchhistory", "spsearchrecommend");
        eventName = analytics.EventLogger.history;
        extraParams.clear();
        if (searchCallback != null) {
            searchCallback.search(data.toString(), true);
            searchCallback.selectPage(0);
        }
    }

    private void retryLoad() {
        reloadData();
    }

    /**
     * Shows the loading bar for 1.5 seconds and then reloads from page 1.
     */
    private void onRetryClicked() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::retryLoad, 1500L);
    }

    /**
     * Pull-to-refresh always restarts at page 1 with the current keyword, sort, filter and deal
     * flag.
     */
    private void onRefreshRequested(RefreshLayout event) {
        page = 1;
        loadResults();
    }

    /**
     * Load-more continues whichever list is on screen. page was already advanced by the last full
     * batch.
     */
    private void onLoadMoreRequested(RefreshLayout event) {
        if (noResult) {
            loadHotResults();
        } else {
            loadResults();
        }
    }

    /**
     * Posts a filter event on the shared event bus. It reads no fragment state, so it can be
     * static.
     */
    private static void onFilterClick(View view) {
        eventbus.EventBus.getInstance().post(new searchfilter.FilterEvent());
    }

    /**
     * Each change first resets the price icon, then sets the sort type and order for the chosen
     * radio and refreshes from the top. Choosing price starts in ascending order; later taps on
     * the price button are handled by onPriceSortClick.
     */
    private void onSortChanged(RadioGroup group, int checkedId) {
        priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_normal, 0);
        if (checkedId == R.id.radio_sort_type_hot) {
            // Absorbs the check made by resetSortState, so a reset neither reloads nor records a
            // click.
            if (firstCheckPending) {
                firstCheckPending = false;
                return;
            }
            trackClick("click-dm-searchresult-sort", "spsearchresult");
            sortOrder = "";
            sortType = "hot";
            sortChanging = true;
        } else if (checkedId == R.id.radio_sort_type_latest) {
            trackClick("click-dm-searchresult-sort", "spsearchresult");
            sortOrder = "";
            sortType = "new";
            sortChanging = true;
        } else if (checkedId == R.id.radio_sort_type_price) {
            priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0);
            sortType = "price";
            sortOrder = "asc";
            sortChanging = true;
        }
        productAdapter.setSortType(sortType);
        refreshResults();
    }

    /**
     * Repeated taps switch the price order between asc and desc. Nothing happens unless price sort
     * is active, because sortOrder is empty for the other sorts.
     */
    private void onPriceSortClick(View view) {
        // Skips the tap that just selected the price radio, since onSortChanged has already
        // handled it.
        if (sortChanging) {
            sortChanging = false;
            return;
        }
        trackClick("click-dm-searchresult-sort", "spsearchresult");
        if (TextUtils.equals(sortOrder, "asc")) {
            priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_down, 0);
            sortType = "price";
            sortOrder = "desc";
            productAdapter.setSortType("price");
            refreshResults();
        } else if (TextUtils.equals(sortOrder, "desc")) {
            priceSortRadio.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_price_up, 0);
            sortType = "price";
            sortOrder = "asc";
            productAdapter.setSortType("price");
            refreshResults();
        }
    }

    /**
     * A tap anywhere on the row flips the switch, and the switch listener then runs
     * onDealSwitchChecked.
     */
    private void onDealSwitchClick(View view) {
        dealSwitch.setChecked(!dealSwitch.isChecked());
        ze.EventTracker.trackEvent(tracker, "dm-search-click", "click-dm-search-sp-dealswitch", "spsearchresult");
    }

    /**
     * Records the tapped suggestion's keyword, type and positions for the search log, then asks
     * the host to search it. Positions are one-based.
     */
    private void onSuggestionClick(int position, Object data) {
        if (position >= suggestions.size()) {
            return;
        }

        SuggestionModel model = suggestions.get(position);
        String keyword = model.getKeyword();
        HashMap<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        String type = model.getType();
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        // For a non-history entry, the history entries at the top of the list are subtracted. For
        // example, with two history entries first, tapping index 3 gives sub_position 2 and
        // position 4.
        int subPosition = position;
        if (!"history".equals(type)) {
            Iterator<SuggestionModel> it = suggestions.iterator();
            int index = 0;
            while (it.hasNext() && "history".equals(it.next().getType())) {
                index++;
            }
            subPosition -= index;
        }

        params.put("sub_position", subPosition + 1);
        params.put("position", position + 1);
        params.put("original", inputKeyword);
        eventName = analytics.EventLogger.associate;
        extraParams = params;
        if (searchCallback != null) {
            searchCallback.search(keyword, true);
            searchCallback.selectPage(0);
        }
    }

    /**
     * Stores the new deal-only flag, notifies the listener and reloads. resetDealSwitch detaches
     * this listener, so its programmatic reset does none of this.
     */
    private void onDealSwitchChecked(CompoundButton buttonView, boolean isChecked) {
        if (resultList != null && resultList.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) resultList.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        dealOnly = isChecked;
        if (dealSwitchListener != null) {
            dealSwitchListener.onDealSwitched(isChecked);
        }
        refreshResults();
    }

    /**
     * The empty-state and closing entries open the no-result url, suggestion entries pass their
     * keyword to the host, and other codes are ignored.
     */
    private void onCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        int viewType = adapter.getItemViewType(position);
        if (viewType == 10104 || viewType == 10102 || viewType == 10103) {
            openAmazon();
            return;
        }
        if (viewType != 10101) {
            return;
        }

        // A suggestion entry is a Pair whose second element is the SuggestionModel, as
        // showCorrection builds it.
        SuggestionModel model = (SuggestionModel) ((Pair<?, ?>) correctionAdapter.getData().get(position)).getSecond();
        if (searchCallback != null) {
            searchCallback.search(model.getKeyword(), false);
            searchCallback.selectPage(0);
        }

        App app = App.getInstance();
        if (app != null) {
            com.google.android.gms.analytics.Tracker analyticsTracker = app.getTracker();
            com.draleren.expressnews.analytics.AnalyticsEvent params = new com.draleren.expressnews.analytics.AnalyticsEvent();
            params.platform = "dm";
            params.source = "search";
            params.type = "sp";
            ze.EventTracker.trackEventWithParams(analyticsTracker, "dm-search-click", "click-dm-search-result-recommend", "searchresult", params);
        }
    }

    private void reportInitialExposure() {
        reportVisibleItems(resultList, 0);
    }

    /**
     * Posts the list as one event and then clears it, so the caller's list is empty afterwards. A
     * null or empty list posts nothing.
     */
    private void sendExposures(List<DealImpLogBean> queue) {
        if (queue == null || queue.size() == 0) {
            return;
        }
        eventbus.EventBus.getInstance().post(new exposure.ExposureEvent(queue));
        queue.clear();
    }

    /**
     * Factory that sets the deal-switch listener before the fragment is used.
     */
    public static Fragment newInstance(DealSwitchListener listener) {
        SearchSingleProResultFragment fragment = new SearchSingleProResultFragment();
        fragment.setDealSwitchListener(listener);
        return fragment;
    }

    /**
     * Turns the switch off without running onDealSwitchChecked, so a new keyword causes no extra
     * refresh or listener call. It does nothing before the views exist.
     */
    private void resetDealSwitch() {
        if (dealSwitch != null) {
            dealSwitch.setOnCheckedChangeListener(null);
            dealSwitch.setChecked(false);
            dealOnly = false;
            dealSwitch.setOnCheckedChangeListener(dealCheckListener);
        }
    }

    /**
     * Finalizes an item that is leaving view. A cached record at least one second old goes to the
     * queue and a younger one is dropped: a record cached at 0 ms is queued if the item leaves at
     * 1200 ms, but not at 800 ms. The id also leaves exposedIds.
     */
    private void removeExposure(int position) {
        if (position < 0 || position >= productAdapter.getData().size()) {
            return;
        }
        SingleProductDetail item = productAdapter.getData().get(position);
        if (item == null) {
            return;
        }

        String id = item.spId;
        long now = System.currentTimeMillis();
        DealImpLogBean pending = pendingExposureMap.get(id);
        if (pending != null) {
            if (now - pending.getCreateTime() >= 1000L) {
                exposureQueue.add(pending);
            }
            pendingExposureMap.remove(id);
        }

        exposedIds.remove(id);
    }

    /**
     * Called for each fully visible item when scrolling stops. A cached record is used when
     * present, so its original time is kept; otherwise a fresh record is made. Either way, an id
     * already in exposedIds is not queued again.
     */
    private void recordExposure(int position, SingleProductDetail item) {
        if (item == null) {
            return;
        }

        DealImpLogBean record = buildExposure(position + 1, item);
        String id = record.getId();
        DealImpLogBean pending = pendingExposureMap.get(id);
        if (pending == null) {
            if (!exposedIds.contains(id)) {
                record.setCreateTime(System.currentTimeMillis());
                exposureQueue.add(record);
                exposedIds.add(id);
            }
        } else {
            if (!exposedIds.contains(id)) {
                exposureQueue.add(pending);
                exposedIds.add(id);
            }
            pendingExposureMap.remove(id);
        }
    }

    /**
     * Requests the current page with the keyword, sort, deal flag and filter. A fresh timestamped
     * token replaces requestId, so responses to earlier requests no longer match. It clears
     * noResult, so load-more goes back to search results.
     */
    private void loadResults() {
        noResult = false;
        try {
            requestId = "PRO" + System.currentTimeMillis();
            if (filter == null) {
                presenter.searchSingleProducts(page, "", "", "", "", "", "", "", sortType, sortOrder, keyword, dealOnly, this, requestId);
            } else {
                // The selected id sets are sent as comma-separated text taken from their string
                // form.
                String spcIds = trimBrackets(filter.mSelectedSPCIds.toString());
                String spsIds = trimBrackets(filter.mSelectedSpSIds.toString());
                String spbIds = trimBrackets(filter.mSelectedSpBIds.toString());
                FilterDeal filterDeal = filter.spFilterDeal;
                String minDeal = filterDeal.minDeal;
                String maxDeal = filterDeal.maxDeal;
                SearchParams adapter = filter;
                presenter.searchSingleProducts(page, minDeal, maxDeal, spsIds, spcIds, spbIds, adapter.minPrice, adapter.maxPrice, sortType, sortOrder, keyword, dealOnly, this, requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The response comes back through onRequestSuccess or onRequestFailure carrying this token.
     */
    private void loadCorrection() {
        correctionRequest.requestErrorCorrection(keyword, 1, "search_error_correction_request", this);
    }

    /**
     * Shares the page counter with search results; applyResultData resets it to 1 before the first
     * hot request. The sort type is always "hot".
     */
    private void loadHotResults() {
        hotRequestId = "PRO_HOT" + System.currentTimeMillis();
        presenter.loadHotProducts(page, "hot", sortOrder, this, hotRequestId);
    }

    /**
     * Logs the search with its event name and parameters, passing this fragment as the callback.
     */
    private void logSearchEvent(String event, HashMap<String, Object> params) {
        new analytics.EventLogger(activity).logEventWithRip("uk.search_analysis", "sp_search_event", "ProductsearchSpList", event, null, params, this, "SEARCH.EVENT.LOG");
    }

    public void setDealSwitchListener(DealSwitchListener listener) {
        this.dealSwitchListener = listener;
    }

    /**
     * Puts the history adapter on the shared list and reloads keywords from the store. It does
     * nothing before initViews.
     */
    public void showHistory() {
        if (suggestionList == null) {
            return;
        }
        suggestionList.setVisibility(View.VISIBLE);
        resultPanel.setVisibility(View.GONE);
        suggestionList.setAdapter(historyAdapter);
        historyList = SearchHistoryStore.getKeywords(activity, 0);
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads from page 1; the loading bar's retry button also reaches this through retryLoad.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        page = 1;
        loadResults();
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.holder_def_no_result_view);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_subject_list_history));
        loadingBar.setRetryButtonListener(this::onRetryClicked);
    }

    /**
     * Scrolls to the top and starts pull-to-refresh, which runs onRefreshRequested and loads page
     * 1. It does nothing before the views exist.
     */
    public void refreshResults() {
        if (refreshLayout != null) {
            resultList.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Re-reads the stored keywords only while the fragment is attached and the history adapter
     * exists.
     */
    @Override
    public void reloadHistory() {
        if (activity == null || !isAdded() || historyAdapter == null) {
            return;
        }
        historyList = SearchHistoryStore.getKeywords(activity, 0);
        historyAdapter.setData(historyList);
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the eventName and extraParams left by the last history or suggestion tap; performSearch
     * adds the keyword to that same map.
     */
    public void searchWithFilter(String keyword, SearchParams filter) {
        this.filter = filter;
        performSearch(keyword, eventName, extraParams);
    }

    /**
     * Logs under the given event name with a fresh parameter map.
     */
    public void searchWithFilterAndEvent(String keyword, SearchParams filter, String eventName) {
        this.filter = filter;
        performSearch(keyword, eventName, new HashMap<>());
    }

    /**
     * Logs the search, saves a non-empty keyword to history, resets the page and the screen, then
     * loads. Sort and deal switch are reset only when the keyword differs from the previous one,
     * so this.keyword must be updated after that comparison.
     */
    public void performSearch(String keyword, String eventName, HashMap<String, Object> params) {
        params.put("keyword", keyword);
        logSearchEvent(eventName, params);

        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryStore.addKeyword(keyword, activity, 0);
        }
        page = 1;
        resetResultState();
        if (!TextUtils.equals(this.keyword, keyword)) {
            resetSortIfShown();
            resetDealSwitch();
        }
        this.keyword = keyword;

        // 设置filter 为选择状态
        if (filter != null) {
            filterButton.setSelected(true);
        } else {
            filterButton.setSelected(false);
        }
        trackClick("SKU-Search-Results", "spsearchresult");
        loadResults();
    }

    /**
     * Does nothing when the last search response gave no url.
     */
    public void openAmazon() {
        Logger.debug("open to amazon: 单品TAB~~~");
        trackClick("click-dm-searchresult-none-amazon", "spsearchresult-none");
        if (!TextUtils.isEmpty(noDataUrl)) {
            navigation.DealNavigator.openUrl(noDataUrl, getAttachedActivity());
        }
    }

    /**
     * onRequestSuccess sends message 1 after a search response and message 3 after a hot-product
     * response.
     */
    @Override
    protected void handleUiMessage(Message message) {
        switch (message.what) {
            case 1:
                if (loadingBar != null) {
                    loadingBar.hideLoading();
                }
                applyResultData();
                break;
            case 3:
                applyHotTopicData();
                break;
            default:
                break;
        }
    }

    public boolean isDealOnly() {
        return dealOnly;
    }

    /**
     * Binds the views and sets up the correction grid. It then builds the history, suggestion and
     * result adapters before showHistory, which needs the history adapter.
     */
    @Override
    protected void initViews() {
        suggestionList = binding.suggestionRecyclerView;
        resultPanel = binding.resultLayout;
        noResultView = binding.noResultLayout;
        refreshLayout = binding.refreshLayout;
        resultList = binding.resultRecyclerView;
        filterBar = binding.filterSortLayout.filterSortBar;
        filterButton = binding.filterSortLayout.filterButton;
        sortGroup = binding.filterSortLayout.radioGroupSortType;
        defaultSortRadio = binding.filterSortLayout.radioSortTypeHot;
        RadioButton latestSortRadio = binding.filterSortLayout.radioSortTypeLatest;
        priceSortRadio = binding.filterSortLayout.radioSortTypePrice;
        dealSwitchRow = binding.filterSortLayout.dealSwitchLayout;
        dealSwitch = binding.filterSortLayout.dealSwitch;
        correctionList = binding.correctionRecyclerView;
        correctionList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        correctionList.setAdapter(correctionAdapter);
        correctionAdapter.setOnItemClickListener(this::onCorrectionItemClick);
        correctionList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (spanSize == spanCount) {
                    return;
                }
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(15.0f);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(6.0f);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(6.0f);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(15.0f);
                }
                // With two columns, adapter positions 1 and 2 give 0 and get no top space, while
                // position 3 gives 1 and does.
                if ((layoutParams.getBindingAdapterPosition() - 1) / spanCount > 0) {
                    outRect.top = com.blankj.utilcode.util.SizeUtils.dp2px(8.0f);
                }
            }
        });
        suggestionList.setVisibility(View.VISIBLE);
        VirtualLayoutManager genderManager = new VirtualLayoutManager(activity);
        suggestionList.setLayoutManager(genderManager);

        initHistoryView();
        initSearchKeyList();
        initResultList();
        showHistory();
    }

    /**
     * Routes each response by its token. Suggestions are shown at once, while search and
     * hot-product batches are stored in hotProducts and applied through the handler. Responses
     * that arrive after the result list is gone are dropped.
     */
    @Override
    public void onRequestSuccess(Object model, Object clicked) {
        dismissProgress();
        if (resultList == null) {
            return;
        }
        if ("KEYWORDS".equals(clicked) && model instanceof SuggestionResponse) {
            lastSuggestionResponse = (SuggestionResponse) model;
            suggestions.clear();
            if (lastSuggestionResponse.isSuccess() && lastSuggestionResponse.getData() != null) {
                suggestions.addAll(lastSuggestionResponse.getData());
            }
            showSuggestions();
            refreshLayout.finishRefresh();
        } else if (requestId.equals(clicked) && model instanceof GuessLikeListResponse) {
            GuessLikeResponse response = ((GuessLikeListResponse) model).getData();
            hotProducts.clear();
            if (response != null) {
                if (response.getData() != null) {
                    hotProducts = response.getData();
                }
                // Kept so openAmazon can use it when the result is empty.
                noDataUrl = response.getNoDataUrl();
            }
            handler.sendEmptyMessage(1);
        } else if (hotRequestId.equals(clicked) && model instanceof GuessLikeListResponse) {
            // A failed hot-product response shows the failure state instead of applying data.
            if (!((ApiResponse) model).isSuccess()) {
                showLoadResult(0, false);
                return;
            }
            hotProducts.clear();
            GuessLikeResponse response2 = ((GuessLikeListResponse) model).getData();
            if (response2 != null && response2.getData() != null) {
                hotProducts = response2.getData();
            }
            handler.sendEmptyMessage(3);
        } else if ("search_error_correction_request".equals(clicked) && model instanceof SuggestionResponse) {
            showCorrection((SuggestionResponse) model);
        }

    }

    /**
     * Takes the tracker from the app, and takes the search host from the activity when the
     * activity implements SearchHostCallback.
     */
    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getAttachedActivity();
        App app = App.getInstance();
        if (app != null) {
            this.tracker = app.getTracker();
        }

        if (activity instanceof SearchHostCallback) {
            searchCallback = (SearchHostCallback) activity;
        }

        // Created per attach and released in onDetach.
        presenter = new SpDataManager(activity);
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentSearchSingleProBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        super.onDetach();
        presenter.release();
    }

    @Override // androidx.fragment.app.Fragment
    public void onPause() {
        super.onPause();
        ze.EventTracker.trackScreen(tracker, "dm-sp-searchrecommend");
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragment(0);
    }

    /**
     * Ends refresh and load-more, and shows the fallback correction entry if the correction
     * request failed. If page 1 was requested, it shows the failure state. Finally it restores
     * page to the last applied value.
     */
    @Override
    public void onRequestFailure(Object response, Object token) {
        dismissProgress();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        if ("search_error_correction_request".equals(token)) {
            showCorrection(null);
        }
        if (page == 1) {
            showLoadResult(resultProducts.size(), false);
        }
        ToastUtils.show("网络不给力啊");
        // Example: after a 20-item first page, page and savedPage are both 2. Pulling to refresh
        // sets page to 1, and a failure puts it back to 2.
        page = savedPage;
    }

    /**
     * Sends the typed text together with the history list. The response arrives with the
     * "KEYWORDS" token and fills the suggestion list.
     */
    public void loadSuggestions(String keyword) {
        inputKeyword = keyword;
        correctionRequest.requestSuggestions(keyword, historyList, 1, "KEYWORDS", this);
    }

    /**
     * Receives the new deal-only state whenever the switch changes while its listener is attached.
     */
    public interface DealSwitchListener {
        void onDealSwitched(boolean dealOnly);
    }
}
