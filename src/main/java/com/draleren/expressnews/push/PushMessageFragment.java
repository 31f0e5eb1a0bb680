/*
 * Shows a paged list of push deals for the selected filter tab inside a pull-to-refresh list, and
 * logs which deals the user actually sees. initViews builds the sub-adapters in a fixed order and
 * then calls loadData, which fetches the filter tabs and the first main page. Main pages go into
 * normalDeals. When a subscription tab returns a short page, a second paged request fills
 * recentDeals below a divider row, and both lists are appended to allDeals in display order.
 * Scroll callbacks subtract headerOffset from list positions to index allDeals, build impression
 * records and post them in batches on the event bus. Login broadcasts and results from the login
 * and rule screens reset or reload the list.
 */
package com.draleren.expressnews.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventBus;

import callback.RequestCallback;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.FragmentPushMessageBinding;
import com.belvonor.android.databinding.LayoutRecentUpdateBinding;
import com.belvonor.android.databinding.LayoutRuleListNoDataBinding;
import com.belvonor.android.databinding.SmartRefreshLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.push.adapter.PushMessageAdapter;
import com.draleren.expressnews.push.rule.EditRuleActivity;
import com.draleren.expressnews.push.rule.RuleListActivity;
import com.draleren.expressnews.push.ui.PushMessageHeaderLayout;
import com.draleren.expressnews.push.ui.PushMessageTopView;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.subscription.ApiSubscripeDataManager;
import com.renvatec.model.deal.DealImpLogBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import handler.ActivityHolder;
import ka.ErrorHandler;
import events.ActivityClearEvent;
import events.CountsEvent;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import login.LoginChecker;

import model.BadgeCountsResponse;
import message.PushCondition;
import message.PushMessage;

import app.deal.model.SingleProductDetail;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.deeplink.DeepLinkRouter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import analytics.EventLogger;

import app.dialog.data.DealListHolder;

import uk.co.com.belvonor.android.R;

public class PushMessageFragment extends BaseSimpleFragment {

    /**
     * Created in onAttach, so every request below needs the fragment to be attached first.
     */
    private ApiSubscripeDataManager subscriptionDataManager;
    private FragmentPushMessageBinding binding;
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private Activity activity;
    private LoginStateReceiver loginStateReceiver;
    private DelegateAdapter delegateAdapter;
    private PushMessageAdapter normalAdapter;
    private PushMessageAdapter recentAdapter;

    /**
     * The adapters read normalDeals and recentDeals directly. allDeals repeats both in the same
     * order, so a list position minus headerOffset indexes it for impression logging.
     */
    private final ArrayList<PushMessage> normalDeals = new ArrayList<>();
    private final ArrayList<PushMessage> recentDeals = new ArrayList<>();
    private final ArrayList<PushMessage> allDeals = new ArrayList<>();
    /**
     * The widest range each layout helper has reported; -1 means no range has been seen yet.
     */
    private int normalMinPosition = -1;
    private int normalMaxPosition = -1;
    private int recentMinPosition = -1;
    private int recentMaxPosition = -1;
    /**
     * The order in which the init methods add adapters here becomes the row order: header, empty
     * view, main deals, recent-update divider, recent deals.
     */
    private LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    private PushMessageHeaderLayout headerLayout;
    private PushMessageTopView loginBanner;
    private final List<PushCondition> filters = new ArrayList<>();
    private SingleViewSubAdapter emptyAdapter;
    private SingleViewSubAdapter recentUpdateAdapter;
    private SingleViewSubAdapter topAdapter;
    /**
     * "0" means the all tab, "-1" the editor tab, "-4" the personalized tab, and any other value a
     * subscription condition id. The "-2" and "-3" action tabs are never stored here, because
     * onFilterClick handles them before it changes the selection.
     */
    private String selectedCondId = "0";
    /**
     * While this is not "0", requestFirstPage does nothing. buildFilterTabs hands the value to the
     * header once and then resets it to "0".
     */
    private String subCondId = "0";
    /**
     * pageNo is the next main page to request. nextPageNo keeps the last committed value so
     * onError can roll back a failed request.
     */
    private int pageNo = 1;
    private int nextPageNo = 1;
    /**
     * Paging for the follow-up request that fills recentDeals, with the same rollback pair as
     * above.
     */
    private int normalPageNo = 1;
    private int nextNormalPageNo = 1;
    /**
     * The number of rows above the first deal. checkExposureOnScroll sets it to 1 when logged in
     * and 2 otherwise, and it stays 0 until that first runs.
     */
    private int headerOffset = 0;
    private String pushType;
    private String subscriptionCondId;
    private boolean showOnlyMatched = false;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Impressions collected while the fragment is not visible. The id list keeps duplicates out,
     * and both are flushed on the next scroll.
     */
    private final List<DealImpLogBean> pendingExposures = new ArrayList<>();
    private final List<String> pendingExposureIds = new ArrayList<>();
    private final List<DealImpLogBean> readyExposures = new ArrayList<>();
    private int lastViewedPosition;
    private int lastLoadedPosition;
    private int firstViewedPosition;
    private int firstLoadedPosition;
    /**
     * Impressions for deals that scrolled into view, keyed by deal id, waiting for the next
     * scroll-idle pass or for the deal to leave the screen.
     */
    private final HashMap<String, DealImpLogBean> exposureCache = new HashMap<>();
    /**
     * Ids already queued for posting while on screen. An id is removed when its deal leaves view,
     * so the deal can be counted again later.
     */
    private final List<String> exposedIds = new ArrayList<>();
    private ActivityResultLauncher<Intent> activityResultLauncher;

    /**
     * Pull-to-refresh restarts from page 1 and also reloads the filter tabs.
     */
    private void onRefresh(RefreshLayout event) {
        loadData();
    }

    /**
     * A hidden divider means the follow-up stream has not started yet, so the next main page is
     * loaded. Otherwise the next follow-up page is loaded for the current subscription id.
     */
    private void onLoadMore(RefreshLayout event) {
        if (recentUpdateAdapter.isHidden()) {
            requestFirstPage();
        } else {
            requestMore(subscriptionCondId);
        }
    }

    /**
     * Null or empty input posts nothing. Otherwise the batch is wrapped and posted, then the
     * passed list is cleared so the same entries are not posted twice.
     */
    private void postExposures(List<DealImpLogBean> exposures) {
        if (exposures == null || exposures.size() == 0) return;

        EventBus.getInstance().post(new DealListHolder(exposures));
        exposures.clear();
    }

    public static PushMessageFragment newInstance(String subCondId) {
        PushMessageFragment instance = new PushMessageFragment();
        Bundle args = new Bundle();
        args.putString("subCondId", subCondId);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Runs when a deal leaves the screen. A cached impression is queued only if it began at least
     * 1000 ms ago. For example, one created at t and finished at t+1500 is queued, while one
     * finished at t+400 is dropped. The cache entry is removed either way.
     */
    private void finishExposure(PushMessage deal) {
        if (deal == null) return;

        String id = deal.getId();
        long currentTimeMillis = System.currentTimeMillis();
        DealImpLogBean impression = exposureCache.get(id);
        if (impression != null) {
            if (currentTimeMillis - impression.getCreateTime() >= 1000) {
                readyExposures.add(impression);
            }
            exposureCache.remove(id);
        }
        exposedIds.remove(id);
    }

    /**
     * Runs at scroll idle for each fully visible deal, with position+1 giving a 1-based rank. An
     * uncached deal gets a fresh impression stamped now. A cached deal reuses the earlier record,
     * so its start time is kept. In both cases exposedIds stops a second post while the deal stays
     * on screen.
     */
    private void startExposure(int position, PushMessage deal) {
        if (deal == null) return;

        DealImpLogBean impression = buildExposure(position + 1, deal);
        String id = impression.getId();
        DealImpLogBean cachedImpression = exposureCache.get(id);
        if (cachedImpression == null) {
            if (!exposedIds.contains(id)) {
                impression.setCreateTime(System.currentTimeMillis());
                readyExposures.add(impression);
                exposedIds.add(id);
            }
        } else {
            if (!exposedIds.contains(id)) {
                readyExposures.add(cachedImpression);
                exposedIds.add(id);
            }
            exposureCache.remove(id);
        }
    }

    /**
     * For a subscription tab, a page of 20 or fewer items counts as the last main page and starts
     * the follow-up request. For example, 15 items call requestMore, while 25 items advance pageNo
     * to 2. For other tabs the threshold is 0, so only an empty or null page reaches requestMore,
     * which then just ends load-more with no more data.
     */
    private void handleMainResult(ArrayList<PushMessage> result, String requestCodeId) {
        if (refreshLayout == null) return;
        int expectedSize = 0;

        if (TextUtils.equals(pushType, "subscription_push")) {
            expectedSize = 20;
        }
        // Follow-up paging restarts at page 1 every time a main response arrives.
        normalPageNo = 1;
        if (pageNo == 1) {
            refreshHeaders();
            RecyclerUtils.scrollToPosition(recyclerView, 0);
            normalDeals.clear();
            allDeals.clear();
            recentDeals.clear();
            // Cleared so deals in the fresh list can be logged again.
            exposedIds.clear();
            normalAdapter.show();
            showEmptyStates();
            refreshLayout.finishRefresh(100);
            refreshLayout.setEnableLoadMore(true);
            // The loading bar is hidden only in the else branch. requestMore hides it itself on
            // its early-return and error paths, and handleMoreResult calls showLoadingBar on
            // success.
            if (result == null || result.size() <= expectedSize) {
                requestMore(requestCodeId);
            } else {
                loadingBar.hide();
                refreshLayout.setNoMoreData(false);
                pageNo += 1;
            }
            updateEmptyState(result);
            // The 500 ms delay gives the list time to lay out rows before the first visibility
            // check.
            recyclerView.postDelayed(this::checkVisibleExposure, 500);
        } else {
            if (result == null || result.size() <= expectedSize) {
                requestMore(requestCodeId);
            } else {
                loadingBar.hide();
                refreshLayout.finishLoadMore(100, true, false);
                pageNo += 1;
            }
        }
        // Records the committed page for onError to restore.
        nextPageNo = pageNo;
        if (result != null) {
            normalDeals.addAll(result);
            allDeals.addAll(result);
        }
        normalAdapter.notifyDataSetChanged();
    }

    /**
     * The first follow-up page reveals the divider and the recent list. A non-empty page advances
     * normalPageNo and keeps load-more open. An empty or null page closes it with no more data.
     */
    private void handleMoreResult(ArrayList<PushMessage> result) {
        if (refreshLayout == null) return;

        if (normalPageNo == 1) {
            hideEmptyStates();
        }

        if (result != null && result.size() > 0) {
            refreshLayout.finishLoadMore(100, true, false);
            normalPageNo += 1;
        } else {
            refreshLayout.finishLoadMore(100, true, true);
        }
        nextNormalPageNo = normalPageNo;
        if (result != null) {
            recentDeals.addAll(result);
            allDeals.addAll(result);
        }
        recentAdapter.notifyDataSetChanged();
        showLoadingBar(normalDeals.size() + recentDeals.size(), true);
    }

    private void refreshHeaders() {
        loginBanner.refreshLoginView();
        topAdapter.notifyDataSetChanged();
    }

    /**
     * Tab order is: the new-subscription tab always first, then the all tab and the server
     * conditions only when any exist, then the manage tab when logged in. For example, a logged-in
     * user with two conditions gets new, all, c1, c2, manage. The loop then recomputes every
     * selection flag from selectedCondId, which overrides the default set in createAllFilter.
     */
    private void buildFilterTabs(ArrayList<PushCondition> subConds) {
        filters.clear();
        filters.add(createSubscribeFilter());

        if (subConds != null && subConds.size() > 0) {
            filters.add(createAllFilter());
            filters.addAll(subConds);
        }

        if (UserSession.isLoggedIn()) {
            filters.add(createManageFilter());
        }

        for (PushCondition filter : filters) {
            if (TextUtils.equals(selectedCondId, filter.condId)) {
                filter.isSelected = true;
            } else {
                filter.isSelected = false;
            }
        }
        headerLayout.updateData(filters, subCondId);
        subCondId = "0";
    }

    /**
     * Makes the divider and the recent list visible.
     */
    private void hideEmptyStates() {
        recentUpdateAdapter.show();
        recentUpdateAdapter.notifyDataSetChanged();
        recentAdapter.show();
        recentAdapter.notifyDataSetChanged();
    }

    private void trackClick(String eventName) {
        trackClickWithLabel(eventName, "");
    }

    /**
     * The label is attached only when it is non-empty, so trackClick sends none.
     */
    private void trackClickWithLabel(String eventName, String label) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "dm";
        event.type = "deal";
        if (!TextUtils.isEmpty(label)) event.label = label;
        String eventLabel = EventLabelBuilder.build("notificationsubscribe");
        GaTracker.instance.trackEventWithDimensions("dm-notification-click", eventName, eventLabel, event);
    }

    /**
     * Does nothing until onReady and initViews have set the views. An empty list takes the
     * loading-overlay path. Otherwise the list scrolls to the top and autoRefresh fires onRefresh.
     */
    private void refreshAll() {
        if (loadingBar == null || refreshLayout == null) return;

        refreshHeaders();
        if (normalDeals.isEmpty()) {
            reloadWithLoading();
        } else {
            if (recyclerView != null) recyclerView.scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * hasMatchedDeal is true on every built-in tab, so onFilterClick never shows the no-update
     * toast for them.
     */
    private PushCondition createAllFilter() {
        PushCondition filter = new PushCondition();
        filter.condId = "0";
        filter.hasMatchedDeal = true;
        filter.isSelected = true;
        filter.filterLabel = "全部";
        return filter;
    }

    private PushCondition createSubscribeFilter() {
        PushCondition filter = new PushCondition();
        filter.condId = "-2";
        filter.hasMatchedDeal = true;

        filter.filterLabel = "新建订阅";
        filter.icon = R.drawable.svg_ic_add_9_10;
        return filter;
    }

    /**
     * Maps layout positions to allDeals indexes by subtracting headerOffset. With dy 0 (the
     * initial check), every fully visible deal from index 0 is queued when the fragment is
     * visible, or set aside as pending when it is not. On a scroll down, the newly completed
     * bottom deal is cached and finishExposure runs for the deal at the new first partly visible
     * index. On a scroll up, the mirror-image positions are used.
     */
    private void checkExposureOnScroll(RecyclerView recyclerView, int dy) {
        if (getActivity() == null) return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;

        if (UserSession.isLoggedIn()) {
            headerOffset = 1;
        } else {
            headerOffset = 2;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstNormal = linearLayoutManager.findFirstCompletelyVisibleItemPosition() - headerOffset;
        int lastNormal = linearLayoutManager.findLastCompletelyVisibleItemPosition() - headerOffset;
        int firstBlock = linearLayoutManager.findFirstVisibleItemPosition() - headerOffset;
        int lastBlock = linearLayoutManager.findLastVisibleItemPosition() - headerOffset;
        // A negative value means only header rows are fully visible.
        if (lastNormal < 0) {
            return;
        }
        if (dy == 0) {
            firstLoadedPosition = 0;
            // Clamps to the last index. For example, lastNormal 5 with 3 deals logs indexes 0 to
            // 2, and an empty allDeals gives -1 so the loop does not run.
            lastLoadedPosition = Math.min(lastNormal, allDeals.size() - 1);
            for (int i = firstLoadedPosition; i <= lastLoadedPosition; i++) {
                DealImpLogBean e = buildExposure(i + 1, allDeals.get(i));
                e.setCreateTime(System.currentTimeMillis());
                // userVisible is set in onResume and cleared in onPause.
                if (userVisible) {
                    readyExposures.add(e);
                    exposedIds.add(e.getId());
                } else {
                    if (!pendingExposureIds.contains(e.getId())) {
                        pendingExposureIds.add(e.getId());
                        pendingExposures.add(e);
                    }
                }
            }
            postExposures(readyExposures);

        } else if (dy > 0) {
            // Impressions gathered while hidden are posted once the user scrolls.
            flushPendingExposures();
            if (lastLoadedPosition != lastNormal) {
                lastLoadedPosition = lastNormal;
                if (lastLoadedPosition < allDeals.size()) {
                    cacheExposure(lastLoadedPosition, allDeals.get(lastLoadedPosition));
                }
            }

            if (firstViewedPosition != firstBlock) {
                firstViewedPosition = firstBlock;
                if (firstViewedPosition >= 0 && firstViewedPosition < allDeals.size()) {
                    finishExposure(allDeals.get(firstViewedPosition));
                }
            }
        } else {
            flushPendingExposures();
            if (firstLoadedPosition != firstNormal) {
                firstLoadedPosition = firstNormal;
                if (firstLoadedPosition >= 0 && firstLoadedPosition < allDeals.size()) {
                    cacheExposure(firstLoadedPosition, allDeals.get(firstLoadedPosition));
                }
            }

            if (lastViewedPosition != lastBlock) {
                lastViewedPosition = lastBlock;
                if (lastViewedPosition >= 0 && lastViewedPosition < allDeals.size()) {
                    finishExposure(allDeals.get(lastViewedPosition));
                }
            }
        }
    }

    /**
     * Clearing the ids lets those deals be set aside again on a later hidden pass.
     */
    private void flushPendingExposures() {
        if (pendingExposures.size() > 0) {
            postExposures(pendingExposures);
            pendingExposureIds.clear();
        }
    }

    private PushCondition createManageFilter() {
        PushCondition filter = new PushCondition();
        filter.condId = "-3";
        filter.hasMatchedDeal = true;
        filter.filterLabel = "订阅管理";
        filter.icon = R.drawable.svg_ic_rule_manager;
        return filter;
    }

    /**
     * When a page is empty, a subscription tab shows the rule empty view, while other tabs use the
     * loading bar's empty state.
     */
    private void updateEmptyState(ArrayList<PushMessage> result) {
        emptyAdapter.hide();
        if (result == null || result.size() == 0) {
            if (TextUtils.equals(pushType, "subscription_push")) {
                emptyAdapter.show();
            } else {
                showLoadingBar(0, true);
            }
        }
        emptyAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the activity stored in onAttach, which runs before onCreate.
     */
    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(activity).registerReceiver(loginStateReceiver, intentFilter);
    }

    /**
     * Clears all three lists and resets the tab to all, but does not start a new request itself.
     */
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                normalDeals.clear();
                allDeals.clear();
                recentDeals.clear();
                normalAdapter.notifyDataSetChanged();
                recentAdapter.notifyDataSetChanged();
                selectedCondId = "0";
            }
        }
    }

    /**
     * The 1-based position is stored both as a number and as a string. res_id is added only when
     * the push id is non-empty.
     */
    private DealImpLogBean buildExposure(int position, PushMessage deal) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "v");
        if (!TextUtils.isEmpty(deal.getPushId())) {
            extra.put("res_id", deal.getPushId());
        }

        DealImpLogBean e = new DealImpLogBean(
                deal.getId(),
                deal.getType(),
                deal.getImpressionResource(),
                null, null,
                position, String.valueOf(position), false,
                "subscribe_list", null, null, "feed_list"
        );
        e.setCreateTime(System.currentTimeMillis());
        e.setExtra(extra);
        return e;
    }

    /**
     * Blocked while a condition id passed in from outside is still waiting to be applied by
     * buildFilterTabs.
     */
    private void requestFirstPage() {
        if (!subCondId.equals("0")) return;

        requestDeals(false);
    }

    /**
     * Maps selectedCondId to a request type. For example, "37" becomes subscription_push with
     * condition "37", and "-1" becomes editor_push with no condition. When showError is true, an
     * error handler is attached for requests the user triggered.
     */
    private void requestDeals(boolean showError) {
        if (pageNo == 1 && App.notifyOnRefresh && userVisible) {
            EventBus.getInstance().post(new ActivityClearEvent());
        }
        if (TextUtils.equals(selectedCondId, "0")) {
            pushType = "";
            subscriptionCondId = "";
        } else if (TextUtils.equals(selectedCondId, "-1")) {
            pushType = "editor_push";
            subscriptionCondId = "";
        } else if (TextUtils.equals(selectedCondId, "-4")) {
            pushType = "personalized_push";
            subscriptionCondId = "";
        } else {
            pushType = "subscription_push";
            subscriptionCondId = selectedCondId;
        }

        subscriptionDataManager.getSubscribe(pushType, pageNo, showOnlyMatched, subscriptionCondId, false)
                .observe(this, new RequestCallbackWrapperForJava<>(showError ? new ErrorHandler(new ActivityHolder(activity)) : null, null, new RequestCallback<ArrayList<PushMessage>>() {
                    @Override
                    public boolean onError(int retCode, @NonNull String message) {
                        // A failed first page resets the list and shows the empty state. A failed
                        // later page closes load-more. Either way, pageNo returns to the last
                        // committed value.
                        if (1 == pageNo) {
                            refreshHeaders();
                            normalDeals.clear();
                            allDeals.clear();
                            normalAdapter.notifyDataSetChanged();
                            showEmptyStates();
                            refreshLayout.finishRefresh(100);
                            showLoadingBar(0, true);
                        } else {
                            refreshLayout.finishLoadMore(100, true, true);
                        }
                        pageNo = nextPageNo;
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable ArrayList<PushMessage> result) {
                        // Passes the condition id in effect when the response arrives, and that id
                        // is the one used for the follow-up request.
                        handleMainResult(result, subscriptionCondId);
                        loadSubscribeTips();
                    }
                }));
    }

    /**
     * Only a subscription tab with a non-empty condition id has follow-up pages. Every other case
     * closes load-more with no more data.
     */
    private void requestMore(String requestCodeId) {
        if (TextUtils.isEmpty(requestCodeId) || !TextUtils.equals(pushType, "subscription_push")) {
            loadingBar.hide();
            refreshLayout.finishLoadMore(100, true, true);
            return;
        }

        subscriptionDataManager.getSubscribe(pushType, normalPageNo, showOnlyMatched, requestCodeId, true)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<ArrayList<PushMessage>>() {

                    @Override
                    public boolean onError(int retCode, @NonNull String message) {
                        loadingBar.hide();
                        refreshLayout.finishLoadMore(100, true, true);
                        // Rolls back to the last follow-up page that succeeded.
                        normalPageNo = nextNormalPageNo;
                        return true;
                    }

                    @Override
                    public void onSuccess(@Nullable ArrayList<PushMessage> result) {
                        handleMoreResult(result);
                    }
                }));
    }

    /**
     * Server tab types are mapped to the local ids "-1" and "-4" so that requestDeals can map them
     * back. On error, the tabs are still built with just the fixed entries.
     */
    private void loadFilters() {
        subscriptionDataManager.getUserSubCondFilter().observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<ArrayList<PushCondition>>() {
            @Override
            public boolean onError(int retCode, @NonNull String message) {
                buildFilterTabs(null);
                return true;
            }

            @Override
            public void onSuccess(@Nullable ArrayList<PushCondition> result) {
                if (result != null) {
                    for (PushCondition condition : result) {
                        if (TextUtils.equals(condition.tabType, "editor_push")) {
                            condition.condId = "-1";
                        } else if (TextUtils.equals(condition.tabType, "personalized_push")) {
                            condition.condId = "-4";
                        }
                    }
                    buildFilterTabs(result);
                }
            }
        }));
    }

    /**
     * Hides the divider and the recent list until a follow-up page arrives.
     */
    private void showEmptyStates() {
        recentUpdateAdapter.hide();
        recentUpdateAdapter.notifyDataSetChanged();
        recentAdapter.hide();
        recentAdapter.notifyDataSetChanged();
    }

    /**
     * The overridden layout helper widens normalMinPosition and normalMaxPosition to cover every
     * range it reports.
     */
    private void initNormalAdapter() {
        LinearLayoutHelper callback = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int startPosition, int endPosition) {
                super.onRangeChange(startPosition, endPosition);

                if (startPosition < normalMinPosition || normalMinPosition < 0) {
                    normalMinPosition = startPosition;
                }

                if (endPosition > normalMaxPosition) {
                    normalMaxPosition = endPosition;
                }
            }
        };

        normalAdapter = new PushMessageAdapter(activity, normalDeals, callback, "nomal");
        normalAdapter.setShowExpiredPrefix(false);
        normalAdapter.setListener(adapterListener);
        // Stays hidden until the first main page arrives and handleMainResult shows it.
        normalAdapter.hide();
        adapters.add(normalAdapter);
    }

    /**
     * The same range tracking as the main adapter, written into the recent fields.
     */
    private void initRecentAdapter() {
        LinearLayoutHelper callback = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int startPosition, int endPosition) {
                super.onRangeChange(startPosition, endPosition);

                if (startPosition < recentMinPosition || recentMinPosition < 0) {
                    recentMinPosition = startPosition;
                }

                if (endPosition > recentMaxPosition) {
                    recentMaxPosition = endPosition;
                }
            }
        };
        recentAdapter = new PushMessageAdapter(activity, recentDeals, callback, "recent");
        recentAdapter.setShowExpiredPrefix(false);
        recentAdapter.setListener(adapterListener);
        recentAdapter.hide();
        adapters.add(recentAdapter);
    }

    private void initEmptyAdapter() {
        emptyAdapter = new SingleViewSubAdapter(activity, new LinearLayoutHelper(), 604);
        ViewDataBinding emptyBinding = LayoutRuleListNoDataBinding.inflate(getLayoutInflater(), recyclerView, false);
        emptyAdapter.setContentView(emptyBinding.getRoot());
        emptyAdapter.hide();
        adapters.add(emptyAdapter);
    }

    private void initRecentUpdateAdapter() {
        LayoutRecentUpdateBinding updateBinding = LayoutRecentUpdateBinding.inflate(getLayoutInflater(), recyclerView, false);
        recentUpdateAdapter = new SingleViewSubAdapter(activity, new LinearLayoutHelper(), 602);
        recentUpdateAdapter.setContentView(updateBinding.getRoot());
        recentUpdateAdapter.hide();
        adapters.add(recentUpdateAdapter);
    }

    /**
     * The header row is never hidden. Its banner click opens login, and its checkbox toggles
     * showOnlyMatched and reloads page 1 with errors shown.
     */
    private void initHeaderAdapter() {
        topAdapter = new SingleViewSubAdapter(activity, new LinearLayoutHelper(), 600);
        loginBanner = new PushMessageTopView(activity, recyclerView);
        loginBanner.setListener(new PushMessageTopView.OnTopActionListener() {
            @Override
            public void onTopClick() {
                activityResultLauncher.launch(new Intent(activity, LoginActivity.class));
            }

            @Override
            public void onCheckedChanged(@Nullable CompoundButton buttonView, boolean isChecked) {
                showOnlyMatched = isChecked;
                pageNo = 1;
                requestDeals(true);
            }
        });

        topAdapter.setContentView(loginBanner.getRoot());
        adapters.add(topAdapter);
    }

    /**
     * Keyed by deal id, so a later entry for the same deal replaces an earlier one.
     */
    private void cacheExposure(int position, PushMessage deal) {
        if (deal == null) return;

        DealImpLogBean impression = buildExposure(position + 1, deal);
        exposureCache.put(impression.getId(), impression);
    }

    private void onBusEvent(Object obj) throws Throwable {
    }

    /**
     * Only an OK result from the login or rule screens triggers a header refresh and a full
     * reload.
     */
    private void onLaunchedActivityResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            refreshHeaders();
            reloadWithLoading();
        }
    }

    private void checkVisibleExposure() {
        checkExposureOnScroll(recyclerView, 0);
    }

    /**
     * "-3" opens the rule list, and "-2" opens the rule editor, or login when logged out. A tab
     * without matches shows a toast. Any other tab toggles the selection. Tapping the all tab
     * while it is selected does nothing, and tapping the selected tab falls back to all. For
     * example, with "37" selected, tapping "37" sets selectedCondId to "0".
     */
    private void onFilterClick(int position, Object model) {
        PushCondition filter = (PushCondition) model;
        if (TextUtils.equals(filter.condId, "-3")) {
            trackClick("click-dm-subscribe-manage");
            activityResultLauncher.launch(new Intent(activity, RuleListActivity.class));
        } else if (TextUtils.equals(filter.condId, "-2")) {
            if (UserSession.isLoggedIn()) {
                trackClick("click-dm-subscribe-create");
                activityResultLauncher.launch(new Intent(activity, EditRuleActivity.class));
            } else {
                activityResultLauncher.launch(new Intent(activity, LoginActivity.class));
            }
        } else if (!filter.hasMatchedDeal) {
            ToastUtils.show("该条订阅暂无更新");
        } else {
            if (TextUtils.equals(filter.condId, "0") && TextUtils.equals(selectedCondId, "0")) {
                return;
            }

            for (PushCondition item : filters) {
                if (TextUtils.equals(filter.condId, item.condId)) {
                    if (filter.isSelected) {
                        item.isSelected = false;
                        selectedCondId = "0";
                        trackClickWithLabel("click-dm-subscribe-keyword", "全部");
                    } else {
                        item.isSelected = true;
                        selectedCondId = item.condId;
                        trackClickWithLabel("click-dm-subscribe-keyword", filter.filterLabel);
                    }
                } else {
                    item.isSelected = false;
                }
            }

            if (TextUtils.equals(selectedCondId, "0")) {
                // Index 1 is where buildFilterTabs places the all tab whenever server conditions
                // exist.
                filters.get(1).isSelected = true;
            }

            headerLayout.updateData(filters, "");
            pageNo = 1;
            requestDeals(true);
        }
    }

    /**
     * Does nothing before onReady assigns loadingBar. Otherwise it shows the overlay and calls
     * loadData 500 ms later.
     */
    public void reloadWithLoading() {
        if (loadingBar != null) {
            loadingBar.showLoadingLayout();
            loadingBar.postDelayed(this::loadData, 500);
        }
    }

    /**
     * Shared by both deal adapters. Positions arrive 0-based and are sent as 1-based ranks.
     */
    PushMessageAdapter.OnPushItemClickListener adapterListener = new PushMessageAdapter.OnPushItemClickListener() {
        @Override
        public void onSpItemClick(int position, int subIndex, @NonNull PushMessage item, SingleProductDetail deal) {
            EventLogger eventLogger = new EventLogger(getActivity());
            Bundle bundle = new Bundle();
            bundle.putString("rip", "subscribe_list");
            bundle.putString("rip_position", String.valueOf(position + 1));
            bundle.putString("fromPage", "subscribe_list");
            bundle.putString("fromObj", "subscribe_list_sp");
            if (deal != null) {
                bundle.putString("clickSpId", deal.spId);
            }
            bundle.putStringArrayList("matchedTips", item.getMatchedTips());
            DeepLinkRouter.openDealDetail(activity, item.getDeal(), bundle);

            eventLogger.logHotPushReading("deal", item.getId(), "subscribe_list", item.getImpressionResource(), null);
        }

        @Override
        public void onDealClick(int position, @NonNull PushMessage item, @NonNull String pageType) {
            try {
                String type = item.getType();
                if (TextUtils.equals("deal", type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("rip", "subscribe_list");
                    bundle.putString("rip_value", item.getImpressionResource());
                    // Recent items are ranked after the main list. For example, with 10 main
                    // deals, recent position 2 becomes rank 13.
                    if (TextUtils.equals(pageType, "recent")) {
                        bundle.putString("rip_position", String.valueOf(position + 1 + normalDeals.size()));
                    } else {
                        bundle.putString("rip_position", String.valueOf(position + 1));
                    }
                    bundle.putString("fromPage", "subscribe_list");
                    bundle.putString("res_id", item.getPushId());

                    DeepLinkRouter.openDealDetail(activity, item.getDeal(), bundle);

                    EventLogger eventLogger = new EventLogger(getActivity());
                    Map<String, Object> dsValues = new HashMap<>();
                    dsValues.put("res_id", item.getPushId());
                    eventLogger.logHotPushReading(type, item.getId(), "subscribe_list", item.getImpressionResource(), dsValues);

                } else {
                    TextUtils.equals("spSubjectDetail", type);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMoreClick() {
            activityResultLauncher.launch(new Intent(activity, RuleListActivity.class));
        }
    };

    @Override
    protected void onReady() {
        // loadingBar must be assigned here before refreshAll or reloadWithLoading can do anything.
        loadingBar = binding.content.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_push));
        loadingBar.setRetryButtonListener(this::refreshAll);
        loadingBar.showLoadingLayout();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        subscriptionDataManager = ApiServiceFactory.create(this, ApiSubscripeDataManager.class);
    }

    /**
     * An empty condition becomes "0". Any tab index other than 3 also resets the selected tab to
     * all.
     */
    public void setCondition(int tabIndex, String condition) {
        subCondId = TextUtils.isEmpty(condition) ? "0" : condition;
        if (tabIndex != 3) selectedCondId = "0";
        refreshAll();
    }

    /**
     * The first page may be skipped while subCondId is pending, but the filters always load, and
     * loading them clears that block.
     */
    public void loadData() {
        pageNo = 1;
        requestFirstPage();
        loadFilters();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            subCondId = getArguments().getString("subCondId", "0");
        }
        registerLoginReceiver();
        Disposable disposable = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusEvent, e -> e.printStackTrace());
        disposables.add(disposable);
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onLaunchedActivityResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPushMessageBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * Unregisters the receiver that onCreate registered, and stops the event-bus subscription.
     */
    @Override
    public void onDestroyView() {
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(loginStateReceiver);
        }
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        userVisible = true;
        if (LoginChecker.isLoggedIn()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "dm";
            event.type = "deal";
            GaTracker.instance.trackScreenWithDimensions("dm-deal-notification-subscribe", event);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPageForCode(0);
    }

    @Override
    protected void initViews() {
        headerLayout = binding.header;
        headerLayout.setOnItemClickListener(this::onFilterClick);

        SmartRefreshLayoutBinding refreshLayoutBinding = binding.content.smartRefreshLayout;

        refreshLayout = refreshLayoutBinding.smartRefreshLayout;
        recyclerView = refreshLayoutBinding.recyclerView;
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // At idle, impressions start for every fully visible deal. Cache entries not
                // picked up in this pass are dropped, and the batch is posted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null) return;
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (!(lm instanceof LinearLayoutManager)) return;

                    LinearLayoutManager llm = (LinearLayoutManager) lm;
                    int firstPosition = llm.findFirstCompletelyVisibleItemPosition() - headerOffset;
                    int lastPosition = llm.findLastCompletelyVisibleItemPosition() - headerOffset;
                    // Clamped to valid allDeals indexes. For example, positions -1 to 4 with 3
                    // deals become 0 to 2.
                    firstPosition = Math.max(0, firstPosition);
                    lastPosition = Math.min(lastPosition, allDeals.size() - 1);
                    for (int i = firstPosition; i <= lastPosition; i++) {
                        startExposure(i, allDeals.get(i));
                    }
                    exposureCache.clear();
                    postExposures(readyExposures);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A zero dy is ignored here. The initial dy 0 check comes only from
                // checkVisibleExposure.
                if (dy == 0) return;
                checkExposureOnScroll(recyclerView, dy);
            }
        });

        adapters.clear();
        initHeaderAdapter();
        initEmptyAdapter();
        initNormalAdapter();
        initRecentUpdateAdapter();
        initRecentAdapter();

        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
        loadData();
    }

    /**
     * Runs after each successful main page. Unread counts are fetched and posted only when the app
     * is in the foreground and a member id exists.
     */
    public void loadSubscribeTips() {
        if (getContext() == null) return;
        if (!PushUtils.isAppInForeground(activity)) return;

        String memberId = App.getInstance().getMemberId();
        if (TextUtils.isEmpty(memberId)) return;

        new CommonDataManager().getUnreadMessageInfo(memberId, "")
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<BadgeCountsResponse>() {
                    @Override
                    public void onSuccess(@Nullable BadgeCountsResponse data) {
                        if (data != null) {
                            EventBus.getInstance().post(new CountsEvent(data));
                        }
                    }
                }));
    }
}
