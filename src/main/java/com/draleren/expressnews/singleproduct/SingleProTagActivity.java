/*
 * Shows a two-column grid of items for the tag passed in the launching intent, with paging, an
 * optional filter and a sort choice. onCreate reads the intent extras. initViews then binds the
 * views, builds the list and calls autoRefresh, which runs onRefresh and then loadList. loadList
 * picks an SpDataManager loader from tagId and from whether filterJson is set, passing this
 * activity as the callback. onUploadResult drops duplicate spIds into pageItems and posts message
 * 1, and showList then appends them to displayItems and advances pageNo. Results from the filter
 * screen and sort changes both reload from page 1, and a failed load rolls pageNo back to
 * savedPageNo.
 */
package com.draleren.expressnews.singleproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.MessageBus;

import app.dialog.data.FlaggedDealWrapper;

import com.renvatec.api.ApiResponse;
import com.renvatec.model.deal.DealImpLogBean;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.ActivitySingleProTagBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.draleren.expressnews.singleproduct.filter.SPFilterConditionsActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.DpUtils;
import de.ExceptionHelper;
import com.draleren.expressnews.utils.ToastUtils;
import util.NetworkUtil;

import g5.FilterParams;
import g5.GuessLikeResponse;
import model.FilterItem;
import app.deal.model.Category;
import app.deal.model.SingleProductDetail;
import hh.DealNavigator;

import i4.GuessLikeListResponse;
import i4.SpDataManager;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import listener.OnDmItemClickListener;

import category.CategoryCache;

import uk.co.com.belvonor.android.R;

import io.reactivex.rxjava3.core.Observable;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import analytics.EventLogger;

import com.draleren.expressnews.singleproduct.dialog.SortDialog;

/**
 * handler, loadingBar, isBusy/markBusy/clearBusy and showLoadingBar are not declared here and come
 * from the superclass chain.
 */
public class SingleProTagActivity extends SlideBackAppCompatActivity {
    private ActivitySingleProTagBinding binding;
    ImageView backButton;
    TextView titleText;
    ImageView titleRightButton;
    TextView countText;
    RecyclerView recyclerView;
    LinearLayout filterBar;
    LinearLayout filterButton;
    ImageView filterIcon;
    TextView filterLabel;
    LinearLayout sortButton;
    TextView sortLabel;
    SmartRefreshLayout refreshLayout;
    JClassicsHeader refreshHeader;
    private Activity hostActivity;
    private final Context context = this;
    private SingleProductListAdapter listAdapter;
    /**
     * Holds only the newly accepted items of the latest response and is refilled on each
     * successful GuessLikeListResponse.
     */
    private ArrayList<SingleProductDetail> pageItems = new ArrayList<>();
    /**
     * Accumulates every page shown since the last page-1 load. It is the list handed to the
     * adapter, so adapter positions index into it.
     */
    private ArrayList<SingleProductDetail> displayItems = new ArrayList<>();
    /**
     * spIds accepted since the last pull-to-refresh, used to skip repeats across pages. onRefresh
     * clears it, so a refresh can show the same items again.
     */
    private List<String> addedSpIds = new ArrayList<>();
    /**
     * Empty unless a price sort is chosen, in which case it is "asc" or "desc".
     */
    private String sortOrder = "";
    private String sortType = "new";
    private SortDialog sortDialog;
    private SpDataManager api;
    /**
     * The next page to request; it is incremented only in showList, after a non-empty page.
     */
    private int pageNo = 1;
    /**
     * pageNo as it stood after the last successful showList; onUploadError restores pageNo from
     * it.
     */
    private int savedPageNo = 1;
    private String tagId = "";
    private String tagName = "";
    private String filterIds = "";
    private String totalCount = "";
    private String filterType = "";   // brand or store
    /**
     * FilterParams JSON returned by the filter screen. Empty or null means no filter, and it is
     * parsed into filter on every load.
     */
    private String filterJson;
    private FilterParams filter;
    private ArrayList<Category> subCategories;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Item id from the "spId" extra, used only by the "Same" loaders.
     */
    private String seedSpId;
    /**
     * Sent only with the first "Like" request and then cleared, so later pages do not resend it.
     */
    private ArrayList<String> presetSpIds = new ArrayList<>();
    private EventLogger exposureTracker;
    /**
     * First and last adapter positions already reported by trackScrollExposure, so scrolling
     * reports only rows not yet reported.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;

    /**
     * Forwards the adapter's item position to trackItemClick.
     */
    OnDmItemClickListener trackerListener = i -> onItemTrack(i);

    /**
     * Maps tagId to the source and channel used for the detail screen. For example "Same" gives
     * spsimilarsp/spflow, and any other id, such as a category id, gives spcategory/list. "Like"
     * also records the click through exposureTracker before navigating.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            String source, channel;
            switch (tagId) {
                case "new":
                    source = "newsp";
                    channel = "spflow";
                    break;
                case "Seen":
                    source = "spviewedsp";
                    channel = "spflow";
                    break;
                case "Like":
                    source = "personalizedsp";
                    channel = "spflow";
                    // position + 1 makes the reported position 1-based, matching the value passed
                    // to openSpDetail.
                    trackExposure(source, channel, String.valueOf(position + 1), displayItems.get(position).spId);
                    break;
                case "Same":
                    source = "spsimilarsp";
                    channel = "spflow";
                    break;
                case "Recommend":
                case "Good":
                    source = "allhotsp";
                    channel = "spflow";
                    break;
                default:
                    source = "spcategory";
                    channel = "list";
            }
            DealNavigator.openSpDetail(hostActivity, displayItems.get(position).spId, source, channel, String.valueOf(position+1));
        }
    };

    /**
     * Turns the chosen label into sortType and sortOrder, updates the sort button and reloads from
     * page 1.
     */
    SortDialog.OnSelectListener sortSelectListener = new SortDialog.OnSelectListener() {
        @Override
        public void onSelected(String str) {
            // Resets the arrow and the sort fields first, so a label no case matches sends an
            // empty sortType and sortOrder.
            sortLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            sortOrder = "";
            sortType = "";
            switch (str) {
                case "价格降序":
                    sortType = "price";
                    sortOrder = "desc";
                    sortLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231866, 0);
                    // Both price labels collapse to one shown label; only the end drawable set
                    // above tells the two directions apart.
                    str = "价格";
                    break;
                case "价格升序":
                    sortType = "price";
                    sortOrder = "asc";
                    sortLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131231865, 0);
                    str = "价格";
                    break;
                case "最热":
                case "推荐":
                    sortType = "hot";
                    break;
                case "最新":
                    sortType = "new";
                    break;
            }
            sortLabel.setText(str);
            listAdapter.setSortType(sortType);
            // scrollListToTop calls autoRefresh, which runs onRefresh and so requests page 1 with
            // the new sort.
            scrollListToTop();
        }
    };

    /**
     * Records the id so isNewItem rejects it on later pages. It throws Throwable to fit the RxJava
     * Consumer signature used in onUploadResult.
     */
    private void addSpItem(SingleProductDetail spItem) throws Throwable {
        addedSpIds.add(spItem.spId);
        pageItems.add(spItem);
    }

    /**
     * Message 1 reaches onHandleMessage, which hides the loading bar and runs showList.
     */
    private void sendLoadedMessage() throws Throwable {
        handler.sendEmptyMessage(1);
    }

    private void onBackClick(View v) {
        finish();
    }

    /**
     * The busy flag set here is cleared in onUploadResult or onUploadError, or via the catch
     * block. Calls made while a request is pending are ignored.
     */
    private void loadList() {
        if (isBusy())
            return;

        markBusy();
        try {
            parseFilter();

            // Without a filter, "Good" and "Recommend" load by filterIds, taken from the "ids"
            // extra. Any tag not named here is passed to loadTagSp as the id itself.
            if (filter == null) {
                if (tagId.equals("new")) {
                    api.loadNewSp(pageNo, sortType, sortOrder, this, null);
                } else if (tagId.equals("Seen")) {
                    api.loadViewedList(pageNo, this, null);
                } else if (tagId.equals("Like")) {
                    api.loadGuessLikeSp(pageNo, presetSpIds, this, null);
                    // Cleared after the first "Like" request, so later pages for that tag pass an
                    // empty list.
                    presetSpIds.clear();
                } else if (tagId.equals("Same")) {
                    api.loadSimilarSp(pageNo, seedSpId, sortType, sortOrder, this, null);
                } else if (tagId.equals("Good") || tagId.equals("Recommend")) {
                    api.loadTagSp(pageNo, filterIds, sortType, sortOrder, this, null);
                } else {
                    api.loadTagSp(pageNo, tagId, sortType, sortOrder, this, null);
                }

            } else {
                // Each selected id gets a trailing comma, which is trimmed below. For example,
                // stores 3 and 7 give "3,7," and then "3,7", while an empty selection stays "".
                // The lists are iterated without null checks, and any exception goes to the catch
                // below.
                StringBuilder storeIds = new StringBuilder("");
                for (FilterItem store : filter.selectedStores) {
                    storeIds.append(store.id + ",");
                }
                StringBuilder categoryIds = new StringBuilder("");
                for (Category category : filter.selectedCategories) {
                    categoryIds.append(category.getId() + ",");
                }
                StringBuilder brandIds = new StringBuilder("");
                for (FilterItem brand : filter.selectedBrands) {
                    brandIds.append(brand.id + ",");
                }

                String storeIdString = storeIds.toString();
                if (storeIdString.length() > 1) {
                    storeIdString = storeIdString.substring(0, storeIdString.length() - 1);
                }

                String categoryIdsString = categoryIds.toString();
                if (categoryIdsString.length() > 1) {
                    categoryIdsString = categoryIdsString.substring(0, categoryIdsString.length() - 1);
                }

                String brandIdsString = brandIds.toString();
                if (brandIds.length() > 1) {
                    brandIdsString = brandIdsString.substring(0, brandIdsString.length() - 1);
                }

                // spFilterDeal supplies a deal range, sent alongside the separate price range in
                // filter.minPrice and filter.maxPrice.
                String min = filter.spFilterDeal.minDeal;
                String max =  filter.spFilterDeal.maxDeal;

                // With a filter, "Same", "Good" and "Recommend" ignore the filter and load as they
                // do without one.
                if (tagId.equals("new")) {
                    api.loadFilteredSp(pageNo, min, max, storeIdString, categoryIdsString, brandIdsString, "", filter.minPrice, filter.maxPrice, sortType, sortOrder, this, null);
                } else if (tagId.equals("Same")) {
                    api.loadSimilarSp(pageNo, seedSpId, sortType, sortOrder, this, null);
                } else if (tagId.equals("Good") || tagId.equals("Recommend")) {
                    api.loadTagSp(pageNo, filterIds, sortType, sortOrder, this, null);
                } else {
                    // For a category tag with no category chosen in the filter, the tag itself is
                    // used as the category id.
                    if (TextUtils.isEmpty(categoryIdsString))
                        categoryIdsString = tagId;

                    api.loadFilteredSp(pageNo, min, max, storeIdString, categoryIdsString, brandIdsString, "", filter.minPrice, filter.maxPrice, sortType, sortOrder, this, null);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Reports the failure like a network error, which clears the busy flag and restores
            // pageNo.
            onUploadError(null, null);
        }
    }

    private void onItemTrack(int position) {
        trackItemClick(position);
    }

    /**
     * Opens the filter screen with request code 2, which onActivityResult matches. "new" passes
     * the category list from loadCategories, while brand and store lists pass filterType 2 or 3
     * with the id from "ids". The current filterJson is always sent along.
     */
    private void openFilter() {
        trackFilterClick();
        boolean isFilterCategory = tagId.equals("new");

        Intent intent = new Intent(hostActivity, SPFilterConditionsActivity.class);
        if (isFilterCategory) {
            intent.putExtra("mSubCategories", subCategories);
        } else if(filterType.equals("brand")) {
            intent.putExtra("filterType", 2);
            intent.putExtra("brandId", filterIds);
        } else if(filterType.equals("store")) {
            intent.putExtra("filterType", 3);
            intent.putExtra("storeId", filterIds);
        }
        intent.putExtra("spTagIds", tagId);
        intent.putExtra("filterStr", filterJson);

        startActivityForResult(intent, 2);
    }

    /**
     * Only the "new" tag logs a filter click.
     */
    private void trackFilterClick() {
        switch (tagId) {
            case "new":
                EventTracker.trackEvent(context, "dm-sp-click", "click-dm-newsp-filter", "spnew");
                break;
        }
    }

    /**
     * Only "new" and "Same" log sort clicks; the other tags log nothing.
     */
    private void trackSortClick() {
        switch (tagId) {
            case "new":
                EventTracker.trackEvent(context, "dm-sp-click", "click-dm-newsp-sort", "spnew");
                break;
            case "Same":
                EventTracker.trackEvent(context, "dm-sp-click", "click-dm-similarsp-sort", "spsimilar");
                break;
        }
    }

    /**
     * "Good" also sends the target as "id-title", preferring titleCn over titleEn. For example, id
     * 42 with an empty titleCn and titleEn "Mug" gives "42-Mug".
     */
    private void trackItemClick(int position) {
        switch (tagId) {
            case "new":
                EventTracker.trackEvent(context, "dm-sp-click", "click-dm-newsp-spdetail", "spnew");
                break;
            case "Same":
                EventTracker.trackEvent(context, "dm-sp-click", "click-dm-similarsp-spdetail", "spsimilar");
                break;
            case "Like":
                EventTracker.trackEvent(context, "dm-sp-click", "click-dm-personalizedsp-spdetail", "personalizedsp");
                break;
            case "Good":
                SingleProductDetail spItem = displayItems.get(position);
                AnalyticsEvent eventParams = new AnalyticsEvent();
                eventParams.targetType= "sp";
                eventParams.platform="dm";
                if (spItem != null) {
                    String targetName = !TextUtils.isEmpty(spItem.titleCn) ? spItem.titleCn : spItem.titleEn;
                    eventParams.target = String.format("%s-%s", spItem.id, targetName);
                }
                EventTracker.trackEventWithParams(context, "dm-sp-click", "click-dm-allhotsp-spdetail", "spallhotsp", eventParams);
                break;
        }
    }

    /**
     * Builds an impression record for a personalized-list item at a 1-based position, stamps it
     * with the current time, and posts it on the MessageBus wrapped in a FlaggedDealWrapper.
     */
    private void reportPersonalizedExposure(int position, String spId) {
        DealImpLogBean exposureRecord = new DealImpLogBean(spId, "sp", "spflow", "",
                "personalizedsp", position, String.valueOf(position), false, "personalizedsp",
                null, null, "personalizedsp", null);

        exposureRecord.setCreateTime(System.currentTimeMillis());
        MessageBus.getInstance().post(new FlaggedDealWrapper(exposureRecord));
    }

    /**
     * Runs after each successful load. On page 1 it replaces the list; on later pages it appends.
     * It ends load-more with "no more data" when a page adds nothing. For example, a refresh
     * returning 20 new items moves pageNo from 1 to 2. If the next load-more returns none, pageNo
     * stays at 2 and loading stops.
     */
    private void showList() {

        recyclerView.setVisibility(View.VISIBLE);
        filterBar.setVisibility(View.VISIBLE);
        filterIcon.setVisibility(View.VISIBLE);
        filterLabel.setVisibility(View.VISIBLE);
        filterButton.setEnabled(true);

        // Filter bar visibility is reapplied here with the same tag rules as initList, because
        // clearFilter and onUploadError can hide the bar.
        if (tagId == null || tagId.equals("Like") || tagId.equals("Seen")) {
            filterBar.setVisibility(View.GONE);
        } else if (tagId.equals("Same") || tagId.equals("Good") || tagId.equals("Recommend")) {
            filterIcon.setVisibility(View.GONE);
            filterLabel.setVisibility(View.GONE);
            filterButton.setEnabled(false);
        }

        if (pageNo == 1) {
            // Turns load-more back on; initList starts with it off until a page-1 result arrives.
            refreshLayout.setEnableLoadMore(true);
            // Cleared only on page 1, so later pages extend what is already shown.
            displayItems.clear();

            refreshLayout.finishRefresh(100);
            if (pageItems.isEmpty()) {
                // 重置了 没有item了 一种不满一屏  一种是暂无数据
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.setNoMoreData(false);
                pageNo++;
            }
        } else {
            if (pageItems.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                refreshLayout.finishLoadMore(100, true, false);
                pageNo++;
            }
        }
        displayItems.addAll(pageItems);
        // Saves the page to request next, so a failed request that follows can restore it.
        savedPageNo = pageNo;
        listAdapter.setData(displayItems);

        showLoadingBar(displayItems.size(), true);
    }

    /**
     * Updates the filter button from filterJson. The count adds one for a price range, one for a
     * deal setting, and one for each selected category, store and brand. For example, a range of
     * 10 to 50 plus two stores shows a count of 3.
     */
    private void showFilterSummary() {

        filterBar.setVisibility(View.VISIBLE);
        filterIcon.setVisibility(View.VISIBLE);
        filterLabel.setVisibility(View.VISIBLE);
        filterButton.setEnabled(true);

        // The same tag rules as showList decide whether a summary applies at all.
        if (tagId == null || tagId.equals("Like") || tagId.equals("Seen")) {
            filterBar.setVisibility(View.GONE);
        } else if (tagId.equals("Same") || tagId.equals("Good") || tagId.equals("Recommend")) {
            filterIcon.setVisibility(View.GONE);
            filterLabel.setVisibility(View.GONE);
            filterButton.setEnabled(false);
        } else {
            try {
                if (!TextUtils.isEmpty(filterJson)) {
                    FilterParams filterParams = JSON.parseObject(filterJson, FilterParams.class);
                    int count = 0;
                    StringBuilder summary = new StringBuilder("");

                    String min = filterParams.minPrice;
                    String max = filterParams.maxPrice;
                    // A minimum and maximum both above zero count as one range. Only one of them
                    // set counts as an open-ended bound. A value that is not a number throws and
                    // is caught below, which leaves the label unchanged.
                    if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) && Integer.parseInt(min) > 0 && Integer.parseInt(max) > 0) {
                        count++;
                        summary.append("$" + min + "-$" + max + ", ");
                    } else if(!TextUtils.isEmpty(min) && TextUtils.isEmpty(max) && Integer.parseInt(min) > 0) {
                        count++;
                        summary.append("$" + min + "以上" + ", ");
                    } else if(TextUtils.isEmpty(min) && !TextUtils.isEmpty(max) && Integer.parseInt(max) > 0) {
                        count++;
                        summary.append("$" + max + "以内" + ", ");
                    }

                    if (!TextUtils.isEmpty(filterParams.spFilterDeal.dealStr)) {
                        count++;
                        summary.append(filterParams.spFilterDeal.dealStr + ", ");
                    }

                    if (filterParams.selectedCategories != null && filterParams.selectedCategories.size() > 0) {
                        for (Category category : filterParams.selectedCategories) {
                            count++;
                            summary.append(category.getName() + ", ");
                        }
                    }

                    if (filterParams.selectedStores != null && filterParams.selectedStores.size() > 0) {
                        for (FilterItem store : filterParams.selectedStores) {
                            count++;
                            summary.append(store.name + ", ");
                        }
                    }

                    if (filterParams.selectedBrands != null && filterParams.selectedBrands.size() > 0) {
                        for (FilterItem brand : filterParams.selectedBrands) {
                            count++;
                            summary.append(brand.name + ", ");
                        }
                    }

                    String summaryString = summary.toString();
                    if (summary.length() > 2) {
                        summaryString = summaryString.substring(0, summary.length() - 2);
                    }
                    filterLabel.setText("已选" + "(" + count + ")");
                    filterIcon.setImageResource(R.drawable.icon_filter_have);

                } else
                    clearFilter();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void trackExposure(String source, String channel, String position, String spId) {
        exposureTracker.trackSpClick(spId, position, source, channel, source);
    }

    /**
     * Reports impressions only for "Like" and only while connected. It uses the grid's first and
     * last visible positions and compares them with the range already reported.
     */
    private void trackScrollExposure(RecyclerView recyclerView, int dy) {
        if (!tagId.equals("Like") || !NetworkUtil.isConnected(SingleProTagActivity.this)) {
            return;
        }

        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        // A last visible position of 0 or less, including RecyclerView.NO_POSITION (-1), means
        // there is nothing to report yet.
        if (lastVisibleItemPosition <= 0) {
            return;
        }

        // On the first layout, or when the list settles with no vertical change, it reports
        // everything from 0 to the last visible row, capped at the data's last index.
        if (dy == 0) {// 第一次加载时，或者松手回弹到顶部时，
            firstVisiblePosition = 0;
            lastVisiblePosition = Math.min(lastVisibleItemPosition, listAdapter.getData().size() - 1);
            for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
                reportPersonalizedExposure(i + 1, listAdapter.getData().get(i).spId);
            }
        } else {
            // Scrolling down reports only the rows past the previous last position. For example,
            // with 5 reported and 9 now visible, indices 6 to 9 are reported as positions 7 to 10.
            if (dy > 0) {// 向下滚动
                if (lastVisiblePosition != lastVisibleItemPosition && lastVisibleItemPosition < listAdapter.getData().size()) {
                    for (int i = lastVisiblePosition + 1; i <= lastVisibleItemPosition; i++) {
                        reportPersonalizedExposure(i + 1, listAdapter.getData().get(i).spId);
                    }
                    lastVisiblePosition = lastVisibleItemPosition;
                }
            } else {// 向上滚动
                // Scrolling up walks backward from the previous first position to the new first
                // visible row, reporting each one.
                if (firstVisiblePosition != firstVisibleItemPosition && firstVisibleItemPosition >= 0 && firstVisiblePosition < listAdapter.getData().size()) {
                    for (int i = firstVisiblePosition - 1; i >= firstVisibleItemPosition; i--) {
                        reportPersonalizedExposure(i + 1, listAdapter.getData().get(i).spId);
                    }
                    firstVisiblePosition = firstVisibleItemPosition;
                }
            }
        }

    }

    /**
     * Hides the filter bar, forgets the saved filter and restores the default button label and
     * icon.
     */
    private void clearFilter() {
        filterBar.setVisibility(View.GONE);
        filterJson = "";
        if (filterBar != null) {
            showFilterLabel();
        }
    }

    /**
     * On a parse error, filter keeps whatever it held from the previous call, because the
     * assignment never runs.
     */
    private void parseFilter() {
        try {
            if (!TextUtils.isEmpty(filterJson)) {
                filter = JSON.parseObject(filterJson, FilterParams.class);
            } else
                filter = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSortDialog() {
        trackSortClick();
        sortDialog.show();
    }

    /**
     * Loads the cached category list, or the default list when the cache is empty, for the "new"
     * filter screen. It then calls autoRefresh, which starts the first load through onRefresh.
     */
    private void loadCategories() {
        subCategories = CategoryCache.parseCategories(CategoryCache.getCachedCategories(hostActivity));
        if (subCategories.size() <= 0) {
            subCategories = CategoryCache.parseCategories(CategoryCache.getDefaultCategories(hostActivity));
        }
        refreshLayout.autoRefresh();
    }

    private void showFilterLabel() {
        filterLabel.setText("筛选");
        filterIcon.setImageResource(R.drawable.icon_filter);
    }

    /**
     * Sets up a two-column grid in which view types 0 and 2 take a full row and all other types
     * take one cell. It also wires up refresh, load-more, clicks and scroll exposure tracking.
     * Sorting is set up for every tag except null, "Like" and "Seen".
     */
    private void initList() {

        GridSpacingItemDecoration dividerItemDecoration = new GridSpacingItemDecoration(2, this.getResources().getDimensionPixelSize(R.dimen.pad10), true);
        dividerItemDecoration.setFullSpanSpacing(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(event -> onRefresh(event));
        refreshLayout.setOnLoadMoreListener(event -> onLoadMore(event));
        listAdapter = new SingleProductListAdapter(hostActivity, displayItems);
        listAdapter.setTagId(tagId);
        listAdapter.setOnItemClickListener(itemClickListener);
        listAdapter.setTrackerListener(trackerListener);

        GridLayoutManager layoutManager =  new GridLayoutManager(hostActivity, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (listAdapter.getItemViewType(position) == 0 ||
                        listAdapter.getItemViewType(position) == 2) {
                    return layoutManager.getSpanCount();// 独占一行
                } else {
                    return 1;// 默认是 1
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                trackScrollExposure(recyclerView, dy);
            }
        });
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);

        filterButton.setOnClickListener(v -> onFilterClick(v));
        sortButton.setOnClickListener(v -> onSortClick(v));

        if (tagId == null || tagId.equals("Like") || tagId.equals("Seen")) {
            filterBar.setVisibility(View.GONE);
        } else {
            if (tagId.equals("Same") || tagId.equals("Good") || tagId.equals("Recommend")) {
                filterIcon.setVisibility(View.GONE);
                filterLabel.setVisibility(View.GONE);
                filterButton.setEnabled(false);
            } else {
                showFilterLabel();
            }
            initSort();
        }
    }

    /**
     * Defaults to the hot sort; "new" switches to the newest sort and builds its dialog with 2
     * rather than 3. The dialog is created only once, and restoreSelection runs on it each time,
     * before the adapter is told the sort type.
     */
    private void initSort() {
        sortButton.setVisibility(View.VISIBLE);
        sortLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        sortLabel.setText("最热");
        sortType = "hot";
        sortOrder = "";
        if ("new".equals(tagId)) {
            sortLabel.setText("最新");
            sortType = "new";
            if (null == sortDialog) {
                sortDialog = new SortDialog(hostActivity, 2);
                sortDialog.setOnSeclectListener(sortSelectListener);
            }
        } else if("Same".equals(tagId) || tagId.equals("Good")) {
            if (null == sortDialog) {
                sortDialog = new SortDialog(hostActivity, 3);
                sortDialog.setOnSeclectListener(sortSelectListener);
            }
        } else {
            if (null == sortDialog) {
                sortDialog = new SortDialog(hostActivity, 3);
                sortDialog.setOnSeclectListener(sortSelectListener);
            }
        }

        if (sortDialog != null)
            sortDialog.restoreSelection();

        listAdapter.setSortType(sortType);
    }

    /**
     * Matches on spId only, so two entries with the same spId count as duplicates.
     */
    private boolean isAdded(SingleProductDetail spItem) {
        return addedSpIds.contains(spItem.spId);
    }

    /**
     * Used as the Rx filter in onUploadResult, where it drops null entries and spIds already
     * accepted since the last refresh.
     */
    private boolean isNewItem(SingleProductDetail spItem) throws Throwable {
        return spItem != null && !isAdded(spItem);
    }

    /**
     * Uses binding and tagId set in onCreate. clearFilter and initList must run before
     * loadCategories, because its autoRefresh relies on the refresh listener and adapter that
     * initList creates.
     */
    @Override
    protected void initViews() {
        super.initViews();
        titleText = binding.titleLayout.titleText;
        titleRightButton = binding.titleLayout.rightButton;
        backButton = binding.titleLayout.backButton;
        countText = binding.contentLayout.filterSortLayout.countText;
        refreshLayout = binding.contentLayout.refreshContainer.refreshLayout;
        refreshHeader = binding.contentLayout.refreshContainer.refreshHeader;
        recyclerView = binding.contentLayout.refreshContainer.recyclerView;
        filterBar = binding.contentLayout.filterSortLayout.filterBar;
        filterButton = binding.contentLayout.filterSortLayout.filterButton;
        filterIcon = binding.contentLayout.filterSortLayout.filterIcon;
        filterLabel = binding.contentLayout.filterSortLayout.filterLabel;
        sortButton = binding.contentLayout.filterSortLayout.sortButton;
        sortLabel = binding.contentLayout.filterSortLayout.sortLabel;
        backButton.setOnClickListener(v -> onBackClick(v));

        if ("Like".equals(tagId)) {
            // Only "Like" shows the recommendation tip in the pull-down header; every other tag
            // hides the tip.
            refreshHeader.setTipText(0,getResources().getString(R.string.recomment_refrash_hearder_str));
        } else{
            refreshHeader.setTipVisibility(View.GONE);
        }

        titleText.setText(tagName);
        titleRightButton.setVisibility(View.GONE);
        clearFilter();
        initList();
        loadCategories();
    }

    /**
     * Shows the loading state and calls onReload after 1.5 seconds.
     */
    private void onRetryClick() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::onReload, 1500L);
    }

    /**
     * A pull-to-refresh restarts at page 1 and forgets the accepted ids, so items can appear
     * again.
     */
    private void onRefresh(RefreshLayout event) {
        pageNo = 1;
        addedSpIds.clear();
        loadList();
    }

    /**
     * Requests pageNo, which showList has already advanced past the last page shown.
     */
    private void onLoadMore(RefreshLayout event) {
        loadList();
    }

    private void onFilterClick(View v) {
        openFilter();
    }

    private void onSortClick(View v) {
        showSortDialog();
    }

    /**
     * Restarts at page 1 without clearing addedSpIds.
     */
    @Override
    public void onReload() {
        super.onReload();
        pageNo = 1;
        loadList();
    }

    /**
     * Used after sort and filter changes. autoRefresh triggers onRefresh, so the list reloads from
     * page 1 at the top.
     */
    public void scrollListToTop() {
        if (refreshLayout != null) {
            recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Clears the busy flag on every response, but only a successful GuessLikeListResponse fills
     * pageItems and shows the list. A failed response shows the loading bar with no data.
     */
    @Override
    public void onUploadResult(Object object, Object userData) {
        clearBusy();
        ApiResponse response = (ApiResponse) object;
        if (response.isSuccess()) {
            if (response instanceof GuessLikeListResponse) {
                pageItems.clear();
                GuessLikeResponse data = ((GuessLikeListResponse) response).getData();
                if (data != null) {
                    totalCount = data.getTotal();
                    // The total comes from the response, not from the number of items shown.
                    countText.setText(String.format("共%s个促销单品", totalCount));

                    // No scheduler is given, so the Observable runs synchronously. All items pass
                    // through isNewItem and addSpItem before the completion callback sends message
                    // 1.
                    disposables.add(Observable.fromIterable(data.getData())
                            .filter(spItem -> isNewItem(spItem))
                            .subscribe(spItem -> addSpItem(spItem), Throwable::printStackTrace, () -> sendLoadedMessage()));
                }

            }
        } else {
            showLoadingBar(0, false);
        }
    }

    /**
     * Sets up the empty state without a button and sends retry taps to onRetryClick.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.contentLayout.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.iconfont_wushuju);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_sp_history));
        loadingBar.setRetryButtonListener(() -> onRetryClick());
    }

    /**
     * Only a confirmed result from the filter screen (request 2) is handled. Message 3 updates the
     * summary and reloads; a cancelled screen leaves the filter as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                filterJson = data.getStringExtra("filterStr");
                handler.sendEmptyMessage(3);
            }
        }
    }

    /**
     * The title bar is made taller by the status bar height and padded down by the same amount, so
     * its content sits below the status bar. Missing extras leave the field defaults, so tagId
     * stays "" and seedSpId stays null. An "spIds" extra replaces presetSpIds.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySingleProTagBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (DpUtils.isTranslucentStatusSupported(this)){
            View v = binding.titleLayout.titleBar;
            ViewGroup.LayoutParams p = v.getLayoutParams();
            p.height = (this.getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height));
            v.setPadding(0, this.getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        hostActivity = this;
        api = new SpDataManager(this);
        exposureTracker = new EventLogger(hostActivity);

        Intent intent = getIntent();

        if (intent.hasExtra("mCategoryId")) {
            tagId = intent.getStringExtra("mCategoryId");
        }

        if (intent.hasExtra("ids")) {
            filterIds = intent.getStringExtra("ids");
        }

        if (intent.hasExtra("name")) {
            tagName = intent.getStringExtra("name");
        }

        if (intent.hasExtra("spId")) {
            seedSpId = intent.getStringExtra("spId");
        }

        if (intent.hasExtra("type")) {
            filterType = intent.getStringExtra("type");
        }

        if (intent.hasExtra("spIds")) {
            presetSpIds = intent.getStringArrayListExtra("spIds");
        }

        showLoadingState(0);
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops any running item pipeline from posting messages after the activity
        // is gone.
        disposables.dispose();
        super.onDestroy();
        api.release();
    }

    /**
     * Logs a screen view for each of the four fixed tags; category tags log nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if ("new".equals(tagId)) {
            EventTracker.trackScreen(context, "dm-sp-new");
        } else if("Same".equals(tagId)) {
            EventTracker.trackScreen(context, "dm-sp-spdetail-similarsp-all");
        } else if("Seen".equals(tagId)) {
            EventTracker.trackScreen(context, "dm-sp-spdetail-similarsp-viewed");
        } else if("Like".equals(tagId)) {
            EventTracker.trackScreen(context, "dm-sp-personalizedsp");
        }
    }

    /**
     * Message 1 comes from sendLoadedMessage after a page arrives; message 3 comes from
     * onActivityResult after a filter is chosen.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (loadingBar != null)
                    loadingBar.hideLoading();

                showList();
                break;

            case 3:
                showFilterSummary();
                scrollListToTop();
                break;
        }
    }

    /**
     * Ends the refresh and load-more animations with failure. If nothing is displayed and page 1
     * was requested, it hides the filter bar and shows the error state; otherwise it shows a toast
     * and keeps the current list.
     */
    @Override
    public void onUploadError(Object object, Object userData) {
        clearBusy();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        if (pageNo == 1 && displayItems.isEmpty()) {
            filterBar.setVisibility(View.GONE);

            int size = displayItems != null ? displayItems.size() : 0;
            showLoadingBar(size, false);

        } else {
            ToastUtils.show(ExceptionHelper.getErrorMessage(2));
        }
        // Restores the page counter from the last good load. For example, after reaching page 3, a
        // failed pull-to-refresh (which set pageNo to 1) returns pageNo to 3, so load-more
        // continues from there.
        pageNo = savedPageNo;
    }
}
