/*
 * Shows a paged, deduplicated list of local deals in a RecyclerView, backed by a JSON cache file
 * kept per city and sort order. On creation it either reads that file on a background thread or
 * requests page 1 from the server. Both paths end in handler messages (6 for the cache, 1 for a
 * server page) that merge loadedDeals into deals through appendDeals and then rebind via
 * updateAdapter. The page counter, the hasNext string and the isRefreshing/isLoadingMore flags are
 * shared across these steps. appendDeals advances page after every merge, so the next request asks
 * for the following page. An optional ListCallback is told when a refresh starts and finishes,
 * whether the list is at its top, and when a next page is pending.
 */
package com.draleren.expressnews.local.main;

import a5.DealItem;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.local.City;
import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.DmDividerItemDecoration;

import e4.DealListRequest;
import e4.DealListResponse;

import storage.FileUtils;
import hh.CacheTimeStore;
import hh.DealNavigator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import kd.BackgroundRunner;

import mi.AppUtils;

import listener.LoadMoreListener;

import fg.ListCallback;

import uk.co.com.belvonor.android.R;

@Deprecated
public class LorbeMexRVFragment extends BaseRecycleViewFragment implements LoadMoreListener {
    Context context;
    View rootView;
    /**
     * Sort key sent with each request and used in the cache file name and the cache-time key;
     * "distance" also makes requests carry the device coordinates.
     */
    private String sortBy = "add_time";
    private String topSourceId = "";
    private String cityId = "";

    protected boolean canLoadMore = true;

    LorbeMexRVAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    /**
     * Adapter position of the first visible row: updated while scrolling, saved into the
     * arguments, and used to restore the scroll position after a rebind.
     */
    private int firstVisibleItem = 0;

    /**
     * Rows bound to the adapter; the adapter is built over this same list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private ArrayList<DealItem> deals = new ArrayList<DealItem>();

    /**
     * Latest batch from the server or the cache file, waiting to be merged into deals by
     * appendDeals.
     */
    private ArrayList<DealItem> loadedDeals = new ArrayList<>();
    /**
     * Ids already in deals, used to skip duplicates when batches overlap.
     */
    LinkedHashSet<String> dealIds = new LinkedHashSet<>();
    /**
     * Kept as the server's string; only exactly "false" turns load-more off, and any other value
     * leaves it on.
     */
    private String hasNext = "false";

    public ListCallback listCallback;

    protected boolean isRefreshing = true;
    protected boolean isLoadingMore = false;
    /**
     * Set before a refresh so that the next adapter update asks the ListCallback for the next page
     * once, then clears itself.
     */
    private boolean scrollPending = false;

    String moduleId;

    public LorbeMexRVFragment() {
    }

    private void setScrollPending(boolean pending) {
        scrollPending = pending;
    }

    private void refreshList() {
        appendDeals();
        updateAdapter(isRefreshing || isLoadingMore);
    }

    /**
     * Builds the adapter on first use or after it was nulled for a view rebind; otherwise it
     * pushes the current load-more state and refreshes all rows. When stopRefresh is true, the
     * loading flags are cleared and the callback's onFinish runs.
     */
    private void updateAdapter(boolean stopRefresh) {
        BaseRecyclerAdapter currentAdapter = adapter;
        if (currentAdapter == null) {
            adapter = new LorbeMexRVAdapter(context, deals, sortBy);
            adapter.setHasFooter(true);
            adapter.setLoadMoreListener(this);
            adapter.setCanLoadMore(canLoadMore);
            recyclerView.setAdapter(adapter);
        } else {
            currentAdapter.setCanLoadMore(canLoadMore);
            adapter.notifyDataSetChanged();
        }

        if (scrollPending) {
            setScrollPending(false);
            if (listCallback != null) {
                listCallback.loadNextPage();
            }
        }

        if(stopRefresh ){
            finishLoading();
        }
    }

    /**
     * Records the refresh time under moduleId + "_" + sortBy; isCacheExpired reads the same key,
     * so the two must change together.
     */
    private void saveCacheTime() {
        CacheTimeStore.saveTime(moduleId + "_" + sortBy, getCityKey() == null ? context : getCityKey(), System.currentTimeMillis());
    }

    private void notifyRefreshStart() {
        if (listCallback != null) {
            listCallback.onRefresh();
        }
    }

    //判断列表是否处于顶部
    private boolean isListAtTop() {
        if (recyclerView == null) {
            return false;
        }
        if (layoutManager != null) {
            // A first visible position above zero means rows are scrolled off. Otherwise the first
            // child's top decides, and without a layout manager or a child the view's own
            // upward-scroll check is used.
            if (firstVisibleItem > 0) {
                return false;
            }
            View firstVisibleChild = layoutManager.getChildAt(0);
            if (firstVisibleChild != null) {
                // The list is at the top when the first child's top is not above the list's top
                // padding.
                return firstVisibleChild.getTop() >= recyclerView.getPaddingTop();
            }
        }
        return !recyclerView.canScrollVertically(-1);
    }

    /**
     * Merges loadedDeals into deals. A refresh or page 1 empties deals and dealIds first, so the
     * new batch replaces the list; otherwise items whose dealId is already present are skipped.
     * Example: deals holds ids A and B, and the batch is B and C on page 3, so only C is added and
     * page becomes 4.
     */
    private void appendDeals() {
        if (isRefreshing) {
            saveCacheTime();
            dealIds.clear();
            deals.clear();
            enableLoadMore();
        }

        // 重置了adapter，我们也要重新存放deal
        if (page == 1) {
            dealIds.clear();
            deals.clear();
        }

        if (loadedDeals != null) {
            for (DealItem dealItem : loadedDeals) {
                if (!dealIds.contains(dealItem.dealId)) {
                    dealIds.add(dealItem.dealId);
                    deals.add(dealItem);
                }
            }
        }
        // Advances even when every item was a duplicate, so the next request does not repeat this
        // page.
        page = page + 1;

        if("false".equals(hasNext)) {
            disableLoadMore();
        } else{
            enableLoadMore();
        }
    }

    /**
     * isRefreshing is cleared before refreshFromStart because that method does nothing while the
     * flag is set.
     */
    private void scrollToTopAndRefresh() {
        setScrollPending(true);
        // Jumps to the first row when the list has rows.
        if (deals.size() > 0) {
            recyclerView.scrollToPosition(0);
        }
        isRefreshing = false;
        notifyRefreshStart();
        refreshFromStart();
    }

    /**
     * Runs on a background thread. An unreadable or empty file leaves loadedDeals as it was, and
     * message 6 is sent in every case so the list is still bound.
     */
    private void loadFromFile() {
        // For cityId "7" and sortBy "distance" this reads dl_local_list_file_7_distance in the
        // cache directory; onDataResult writes the same name.
        byte[] json = FileUtils.readBytes(FileUtils.cacheDir + "dl_local_list_file_" + cityId + "_" + sortBy);
        String jsonStr = null;
        try {
            if (json != null) {
                jsonStr = new String(json, "utf-8");
            }

            if (!TextUtils.isEmpty(jsonStr)) {
                List<DealItem> tmpDeals = JSON.parseArray(jsonStr, DealItem.class);

                if (loadedDeals == null) {
                    loadedDeals = new ArrayList<DealItem>();
                }
                loadedDeals.clear();

                if (tmpDeals != null) {
                    loadedDeals.addAll(tmpDeals);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(6);
    }

    private void loadFromFileAsync() {
        BackgroundRunner.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadFromFile();
            }
        });
    }

    private boolean hasCacheFile() {
        return FileUtils.exists(FileUtils.cacheDir + "dl_local_list_file_" + cityId + "_" + sortBy);
    }

    private boolean isCacheExpired() {
        long saveTime = CacheTimeStore.getTime(moduleId + "_" + sortBy, getCityKey() == null ? context : getCityKey());
        long now = System.currentTimeMillis();
        // cache will expire after 20 minutes.
        return now - saveTime > 1200000L && deals.size() > 0;
    }

    /**
     * Treats the cached batch as page 1. Fewer than 20 items (the request page size) means there
     * is no further page: 15 cached items disable load-more, while 20 keep it on.
     * updateAdapter(false) leaves the loading flags set.
     */
    private void onFirstPageLoaded() {
        page = 1;
        if (loadedDeals.size() < 20) {
            hasNext = "false";
        } else {
            hasNext = "true";
        }
        appendDeals();
        updateAdapter(false);
    }

    /**
     * The callback notification and the pending next-page request happen only when a cache file
     * exists; the refresh itself runs either way.
     */
    private void reloadFromCache() {
        if (hasCacheFile()) {
            notifyRefreshStart();
            setScrollPending(true);
        }
        refreshFromStart();
    }


    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case 6: // cached list read from file
                onFirstPageLoaded();
                try {
                    // The saved position can exceed the number of rows now present, so it falls
                    // back to the top.
                    if (firstVisibleItem < deals.size()) {
                        recyclerView.scrollToPosition(firstVisibleItem);
                    } else {
                        recyclerView.scrollToPosition(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1: // new page received from the server
                refreshList();
                break;
            case 11:
                finishLoading();
                break;
            case 10:
                reloadFromCache();
                break;
            case 14:
                scrollToTopAndRefresh();
                break;
            case 15: // view recreated with existing data
                // Follows onActivityCreated finding deals already filled and nulling the adapter,
                // so updateAdapter builds a fresh one for the new RecyclerView.
                if (recyclerView != null) {
                    updateAdapter(isRefreshing || isLoadingMore);
                    if (canLoadMore) {
                        enableLoadMore();
                    } else {
                        disableLoadMore();
                    }
                    finishLoading();
                    try {
                        if (firstVisibleItem < deals.size()) {
                            recyclerView.scrollToPosition(firstVisibleItem);
                        } else {
                            recyclerView.scrollToPosition(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


    /**
     * Ignores pageIndex and sends the fragment's own page counter with 20 items per page; the
     * response comes back through onDataResult.
     */
    @Override
    protected void requestData(int pageIndex) {
        if (isLoading()) {
            return;
        }
        onStartLoading();

        String pageStr = String.valueOf(page);
        String count = "20";
        DealListRequest request = new DealListRequest(context);

        Coordinates coordinates = null;
        // Coordinates are looked up only for the distance sort and are sent as null otherwise.
        if ("distance".equals(this.sortBy)) {
            coordinates = AppUtils.getCoordinates(context);
        }

        request.load(cityId, sortBy, pageStr, count, "", coordinates, this, null);
    }

    @Override
    public void loadMore() {
        requestData(0);
    }

    @Override
    protected void setupRecyclerView() {

        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        DmDividerItemDecoration dmDivider = new DmDividerItemDecoration(context, 1, R.drawable.dm_recycler_horiz_divider_1dp);
        dmDivider.setShowFirst(true);
        dmDivider.setShowLast(false);
        recyclerView.addItemDecoration(dmDivider);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the position can be saved and restored; the callback
                // learns whether the list sits at its top.
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (listCallback != null) {
                    listCallback.onScrollTop(isListAtTop());
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Initial adapter over the shared deals list, which also registers this fragment for item
        // clicks.
        adapter = new LorbeMexRVAdapter(context, deals, sortBy);
        adapter.setLoadMoreListener(this);
        adapter.setHasFooter(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onExtraMessage(Message msg) {
        super.onExtraMessage(msg);
        finishLoading();
    }

    @Override
    public void onDataResult(Object data, Object paging) {
        if (data instanceof DealListResponse) {
            DealListResponse.ResponseData responseData = ((DealListResponse) data).getResponseData();

            if (responseData != null) {
                if (responseData.getDeals() != null) {
                    loadedDeals = responseData.getDeals();

                    if (page == 1) {
                        if (loadedDeals != null && loadedDeals.size() > 0) {
                            String dealsJson = JSON.toJSONString(loadedDeals);
                            FileUtils.writeBytes(FileUtils.cacheDir, "dl_local_list_file_" + cityId + "_" + sortBy, dealsJson.getBytes());
                        }
                    }
                }

                // An empty hasNext keeps the previous value; a missing responseData forces
                // "false".
                if (!TextUtils.isEmpty(responseData.getHasNext())) {
                    hasNext = responseData.getHasNext();
                }
            } else {
                hasNext = "false";
            }
            // Sent even when the response had no deals; loadedDeals then keeps the previous batch.
            handler.sendEmptyMessage(1);
        }

        hideLoadingView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restores the state that onSaveInstanceState wrote into this same arguments bundle,
        // including the key spelled "firstVisiableItem".
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            moduleId = bundle.getString("mId", "");
            sortBy = bundle.getString("sortBy", "");
            cityId = bundle.getString("cityId", "");
            topSourceId = bundle.getString("topSourceId", "");
            if(bundle.containsKey("firstVisiableItem")) {
                firstVisibleItem = bundle.getInt("firstVisiableItem");
            }
        }

        try {
            showLoadingView(0);
            // Empty deals means a fresh start: the cache file is shown first if present, otherwise
            // page 1 is requested directly. Non-empty deals means only the view was rebuilt, so
            // the adapter is dropped and message 15 rebinds the kept rows.
            if (deals.isEmpty()) {
                if (hasCacheFile()) {
                    loadFromFileAsync();
                } else {
                    hideLoadingView();
                    page = 1;
                    startLoad(0);
                }
            } else if (page == 1) {
                // Copies the items into loadedDeals, replacing its content, and keeps deals for the
                // rebind.
                loadedDeals.clear();
                loadedDeals.addAll(deals);
                adapter = null;
                handler.sendEmptyMessage(15);
            } else if (page != 1) {
                adapter = null;
                handler.sendEmptyMessage(15);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 with result 101 carries a city. Switching cityId also switches the
        // cache file name, and the new id is written back into the arguments so it survives
        // recreation.
        if (requestCode == 100 && resultCode == 101) {
            try {
                City city = (City) data.getSerializableExtra("city");
                if (null == city || TextUtils.isEmpty(city.getId()))
                    return;

                cityId = city.getId();
                Bundle bundle = getArguments();
                if (bundle != null) {
                    if (!TextUtils.isEmpty(cityId)) {
                        bundle.putString("cityId", cityId);
                    }
                }

                if (listCallback != null) {
                    listCallback.onRefresh();
                } else {
                    refreshFromStart();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.recyclerview_list, null);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again with a view present, reloads only if the saved refresh time is over 20
        // minutes old and rows exist; the callback handles the refresh when one is set.
        if (!hidden) {
            if (rootView == null) {
                return;
            }

            if (isCacheExpired()) {
                if (listCallback != null) {
                    listCallback.onRefresh();
                } else {
                    refreshFromStart();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position indexes deals directly, and an out-of-range position is caught. Deals with
            // a local part open through openLorbeMex, the rest through openDeal.
            DealItem deal = deals.get(position);
            if (deal.local != null) {
                DealNavigator.openLorbeMex(context, deal.toLorbeMex());
            } else {
                DealNavigator.openDeal(context, deal.toDeal(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State goes into the arguments bundle rather than outState, so onActivityCreated reads it
        // back from getArguments.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.putString("mId", moduleId);
            bundle.putString("sortBy", sortBy);
            bundle.putString("cityId", cityId);
            bundle.putString("topSourceId", topSourceId);
            bundle.putBoolean("isCanLoadMore", canLoadMore);
            bundle.putInt("firstVisiableItem", firstVisibleItem);
        }
    }

    /**
     * Does nothing while a refresh is running. Otherwise it restarts at page 1 with isRefreshing
     * set, which makes appendDeals clear the list when the result arrives.
     */
    protected void refreshFromStart() {
        if (!isRefreshing) {
            page = 1;
            isRefreshing = true;
            startLoad(0);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Same expiry check as onHiddenChanged, run when the fragment becomes visible to the user.
        if (isVisibleToUser) {
            if (rootView == null) {
                return;
            }
            if (isCacheExpired()) {
                if (listCallback != null) {
                    listCallback.onRefresh();
                } else {
                    refreshFromStart();
                }
            }
        }
    }

    public void disableLoadMore() {
        canLoadMore = false;
    }

    /**
     * Clears both loading flags, which lets refreshFromStart run again, and tells the callback.
     */
    protected void finishLoading() {
        isLoadingMore = false;
        isRefreshing = false;
        if (listCallback != null) {
            listCallback.onFinish();
        }
    }

    public void enableLoadMore() {
        canLoadMore = true;
    }
}
