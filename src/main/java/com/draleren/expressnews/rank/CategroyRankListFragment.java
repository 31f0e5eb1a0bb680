/*
 * Fragment that lists ranked deals for one category, fetched page by page through DealsRequest and
 * shown in a pull-to-refresh list. onRequestResult fills newDeals and posts handler message 1;
 * handleMessage then runs onDataReady, which merges newDeals into dealList and updates the
 * DealAdapter bound to dealList. The reloading flag marks a first-page fetch: it makes appendDeals
 * replace the list instead of extending it, while later pages are stripped of deals already shown.
 * page advances in appendDeals after each batch is merged.
 */
package com.draleren.expressnews.rank;

import com.google.android.gms.analytics.HitBuilders;
import a4.DealsRequest;
import a4.DealsResponse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.renvatec.model.deal.Deal;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.widget.PullToRefreshHelper;

import de.ExceptionHelper;

import fg.ListCallback;

import storage.FileUtils;
import hk.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import mi.AppUtils;

import com.draleren.expressnews.kotlin.utils.StringUtils;

import uk.co.com.belvonor.android.R;

import wi.DealAdapter;
import wi.TimeHelper;

import eg.AnalyticsBundle;
import hh.DealNavigator;
import jd.FeatureSwitch;
import kd.AppLogger;
import analytics.EventLogger;

@SuppressLint("ValidFragment")
public class CategroyRankListFragment extends BaseListFragment implements ListCallback {
    private static final String TAG = CategroyRankListFragment.class.getSimpleName();

    private Activity activity;

    public boolean loadPending = false;

    /**
     * The adapter is built on this list, which is only cleared and refilled, never replaced, so
     * the adapter keeps seeing the current deals after a notify.
     */
    private List<Deal> dealList = new ArrayList<Deal>();

    /**
     * This holds the latest batch between onRequestResult and appendDeals, which empties it after
     * merging.
     */
    private List<Deal> newDeals = new ArrayList<Deal>();
    private List<Deal> cachedDeals = new ArrayList<Deal>();

    private DealAdapter adapter;
    private String categoryId = "";
    private String categoryTime = "";


    private boolean hasReported = false;
    private boolean refreshing = false;



    private long requestStartTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(TAG, "onCreate , mId : " + categoryId + ", mTime : " + categoryTime);

        // Without a category id the fragment shows the "New" category, and without a time it takes
        // one from TimeHelper for the request.
        if (StringUtils.isEmpty(categoryId)) {
            categoryId = "New";
        }
        if (StringUtils.isEmpty(categoryTime)) {
            categoryTime = String.valueOf(TimeHelper.getTime(this.getHostActivity()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pull_to_refresh_list, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the adapter makes the next refreshAdapter build and set a new one.
        adapter = null;
        detached = true;
        reloading = false;
        hasLoadError = false;
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setRefreshing();
    }

    private void appendDeals() {
        // On a first-page reload the old deals are discarded, and cachedDeals is replaced by the
        // fresh batch before that batch is appended.
        if (reloading) {
            dealList.clear();
            cachedDeals.clear();
            cachedDeals.addAll(newDeals);
            onReloadStart();
            emptyView.reset();
        }

        dealList.addAll(newDeals);
        // page counts merged batches, so after appending page 1 it holds 2, the next page to
        // request; an empty batch still advances it.
        page++;

        // An empty batch is treated as the end of the list: paging stops and the empty view shows
        // the end-of-list text in Chinese or English.
        if (newDeals.size() < 1) {
            onNoMoreDeals();
            if (AppUtils.isChinese(activity)) {
                emptyView.setEmpty("列表加载完毕");
            } else {
                emptyView.setEmpty("Loaded");
            }

        }
        newDeals.clear();
    }

    private void reloadList() {
        setRefreshing(true);
        // List position 0 holds a header, since onItemClick subtracts one, so position 1 is the
        // first deal.
        if (dealList.size() > 1) {
            listView.setSelection(1);
        }
        // Clearing reloading lets requestFirstPage through, because it does nothing while a reload
        // is flagged.
        reloading = false;
        hideLoading();
        requestFirstPage();
    }

    @Override
    public void scrollToTop() {
        if (dealList.isEmpty()) {
            return;
        }
        listView.setSelection(1);
    }

    @Override
    protected void startLoad(int delay) {
        prepareLoad();

        initViews();

        initPullHelper();

        // With no deals yet, page 1 is requested. Otherwise the existing deals are replayed: they
        // move to newDeals, the adapter is dropped, and page is stepped back so that the increment
        // in appendDeals restores it; for example, page 3 becomes 2 and returns to 3 when message
        // 1 is handled.
        if (dealList.isEmpty()) {
            loadPending = true;
            page = 1;
            requestPage(delay);
        } else {
            newDeals.addAll(dealList);
            dealList.clear();
            adapter = null;
            page--;
            handler.sendEmptyMessage(1);
        }
    }

    @Override
    protected void initPullHelper() {
        if (activity == null) {
            activity = this.getHostActivity();
        }
        pullHelper = new PullToRefreshHelper(activity, this.getView());
        pullHelper.setListener(this);
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Message 1, posted by onRequestResult and startLoad, merges newDeals into the list;
            // it is ignored until loadingView exists.
            case 1:
                if (loadingView == null) {
                    return;
                }

                onDataReady();

                break;
            case 11:
                finishLoading();
                break;
            case 12:
                setRefreshing(false);
                loadingView.onRefreshComplete();
                break;
            case 10:
                resumeLoad();
                break;
            case 14:
                reloadList();
                break;
        }
    }

    private void resumeLoad() {
        if (hasCache()) {
            hideLoading();
            setRefreshing(true);
        }
        loadPending = true;
        requestFirstPage();
    }

    private boolean hasCache() {

        // A cache file named after the category id in the cache directory counts as cached data.
        return FileUtils.exists(FileUtils.cacheDir + categoryId);
    }

    private void onDataReady() {
        showLoading();
        appendDeals();
        // When reloading, or after a load error, finishLoading also runs once the adapter is
        // updated.
        refreshAdapter(reloading || hasLoadError);
    }


    private void refreshAdapter(boolean shouldAppendView) {
        if (adapter == null) {
            adapter = new DealAdapter(activity, 0, dealList);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (refreshing) {
            setRefreshing(false);
            loadingView.onRefreshComplete();
        }
        if (shouldAppendView) {
            finishLoading();
        }
    }

    @Override
    protected void sendRequest(int id) {
        // A request goes out only after a load has been flagged and while none is already running.
        if (!loadPending) {
            return;
        }
        if (isLoading()) {
            return;
        }
        // This is reset per request so that onLoadError shows at most one toast for it.
        hasReported = false;
        showRequestState();
        requestStartTime = System.currentTimeMillis();
        requestFinished = false;
        DealsRequest request = new DealsRequest(activity);
        request.requestDealList(categoryId, categoryTime, page, this, null);
    }

    @Override
    protected void initViews() {
        try {
            setupListView(getView());
            listView.setHeaderDividersEnabled(false);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    protected void requestFirstPage() {
        // The reloading guard stops a refresh during a running reload from starting a second
        // first-page request.
        if (!reloading) {
            page = 1;
            reloading = true;
            requestPage(0);
        }
    }

    @Override
    protected void onLoadError(Message msg) {
        super.onLoadError(msg);
        requestFinished = true;
        if (hasLoadError) {
            emptyView.setEmpty(AppUtils.isChinese(this.getHostActivity()) ? "加载失败，点击重试" : "Error,Retry");
        }
        // Only the first error of a request shows a toast, and the empty view shows the retry text
        // only when hasLoadError is set.
        if (!hasReported) {
            hasReported = true;
            ToastUtil.show(ExceptionHelper.getMessage(msg.obj));
        }
        if (refreshing) {
            setRefreshing(false);
            loadingView.onRefreshComplete();
        }
        finishLoading();
    }

    @Override
    public void onRequestResult(Object caller, Object data) {
        if (caller instanceof DealsResponse) {
            DealsResponse response = (DealsResponse) caller;
            if (response.isSuccess()) {
                if (response.getResponseData() == null) {
                    newDeals.clear();
                } else {
                    // Later pages drop deals that are already shown, while a first page or a
                    // reload is taken whole because appendDeals replaces the list then.
                    if (!reloading && page != 1) {
                        newDeals = filterNewDeals(response.getResponseData().getDeals());
                    } else {
                        newDeals = response.getResponseData().getDeals();
                    }
                }

                if (!newDeals.isEmpty()) {
                    String timestamp = newDeals.get(0).time;
                }
            }

            // For example, a first-page reply after 200 ms posts message 1 with a 300 ms delay,
            // while replies for later pages are posted at once.
            long elapsed = System.currentTimeMillis() - requestStartTime;
            // 第一页至少显示 500 毫秒
            if (elapsed < 500 && (this.reloading || page == 1)) {
                handler.sendEmptyMessageDelayed(1, 500 - elapsed);
            } else {
                handler.sendEmptyMessage(1);
            }
        }

        // completeRequest runs for every result, including callers that are not a DealsResponse.
        completeRequest();
    }

    /**
     * Every deal whose dealId already appears in dealList is removed from the incoming list in
     * place; for example, shown ids a and b with incoming b and c leave only c. If the scan
     * throws, the list is returned unchanged.
     */
    private List<Deal> filterNewDeals(List<Deal> deals) {
        try {
            List<Deal> comparedDeals = new ArrayList<Deal>();
            for (Deal deal : deals) {
                for (Deal cache : dealList) {
                    if (cache.dealId.equals(deal.dealId)) {
                        comparedDeals.add(deal);
                        break;
                    }
                }
            }
            deals.removeAll(comparedDeals);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deals;
    }

    @Override
    public void onRefresh() {
        requestFirstPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Deal i sits at position i + 1 behind the header; a click on the header gives index
            // -1, and the caught exception means nothing opens.
            Deal deal = dealList.get(position - 1);

            new EventLogger(activity).logDealLeadinClick(deal.dealId, "chart_category", "");

            Bundle bundle = new Bundle();
            // The ranking source, the list position and the category id are passed to
            // DealNavigator with the deal.
            bundle.putString("rip", "chart_category");
            bundle.putString("rip_position", String.valueOf(position));
            bundle.putString("rip_value", categoryId);
            DealNavigator.openDeal(activity, deal, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public void onNoData() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (activity == null) {
                activity = this.getHostActivity();
            }
            // The app config is refreshed before the first load starts.
            App app = (App) activity.getApplication();
            if (app != null) {
                app.refreshConfig();
            }
            startLoad(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FeatureSwitch.isPtTrackingEnabled()) {
            Bundle bundle = new Bundle();
            // The "New" category is reported as the all chart, while other categories append their
            // id to the screen name.
            if (TextUtils.equals(categoryId, "New")) {
                bundle.putString("screenname", "dm-deal-chart-all");
            } else {
                bundle.putString("screenname", "dm-deal-chart-" + categoryId);
            }
            bundle.putString("businessunit", "dm");
            bundle.putString("domainid", "deal");
            bundle.putString("categoryid", "deal-" + categoryId);
            AnalyticsBundle.logEvent("pt_screen_view", bundle);
        }
        if (FeatureSwitch.isGaTrackingEnabled()) {
            if (tracker != null) {
                String screenName = "dm-deal-chart-all";
                if (!TextUtils.equals(categoryId, "New")) {
                    screenName = "dm-deal-chart-" + categoryId;
                }
                tracker.k(screenName);
                tracker.g(new HitBuilders.ScreenViewBuilder().setCustomDimension(17, "dm").setCustomDimension(19, "deal").setCustomDimension(3, "deal-" + categoryId).build());
                tracker.k(null);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

}
