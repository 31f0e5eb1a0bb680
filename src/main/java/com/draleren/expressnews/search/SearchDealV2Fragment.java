/*
 * Drives a deal search screen whose sections are stacked sub-adapters in one RecyclerView,
 * switched as a group by resetSearchState (idle: history, hot keywords, hot stores), clearResults
 * (typing: keyword and store suggestions), and showLoadingState or showEmptyState (paged deal
 * results). showListKeys picks the route: requestData(0) sends the keyword to searchWithKeyword
 * for suggestions, or to searchByKeyword, which under default sort fetches SP items before the
 * deal search. Each request kind has a tag field that is re-stamped on every call, so onResponse
 * and onFailure apply only the newest answer. Suggestion, hot-search and store answers are
 * finished in handleMessage; deal pages are merged by handleDealResponse, which advances page.
 */
package com.draleren.expressnews.search;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b4.HotSearchResponse;
import keyword.KeywordInfo;
import b4.SearchApiManager;
import b4.StoreListResponse;

import bj.FilterClickEvent;

import extra.DealExtra;
import bus.EventBus;

import cj.SearchTabCallback;
import cj.TitleHighLightClickListener;

import com.renvatec.api.ApiResponse;
import com.renvatec.model.deal.Deal;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.dataengine.search.model.SearchDataResultModel;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.search.adapter.DealSubAdapter;
import com.draleren.expressnews.search.adapter.DealSubOnlySpAdapter;
import com.draleren.expressnews.search.adapter.HotRecommendSubAdapter;
import com.draleren.expressnews.search.adapter.HotStoreSubAdapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.search.adapter.SearchOnFuzzyStoreSubAdapter;
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.DpUtils;
import de.ExceptionHelper;
import util.NetworkUtil;
import com.mb.library.utils.RecyclerUtils;
import de.SoftInputUtils;

import eg.AnalyticsBundle;

import g5.GuessLikeResponse;
import app.deal.model.SingleProductDetail;
import gh.SearchHistoryCache;

import hh.DealNavigator;
import log.Logger;
import hk.ToastUtil;

import i4.GuessLikeListResponse;
import i4.SpDataManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import jd.FeatureSwitch;

import com.draleren.expressnews.analytics.GaTracker;

import mi.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import pn.Pair;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import rd.SlideBackHelper;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

import search.DealSearchItem;
import v4.SearchKeywordItem;
import v4.SpEntityItem;
import v4.TagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import v5.GridHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import vf.DealSearchRequester;

import wf.DealSearchResponse;
import wf.SuggestionResponse;

import io.reactivex.rxjava3.core.Observable;

import x4.StoreItem;

import yi.RequestCallback;
import app.search.history.SearchHistoryStore;
import yi.SearchHostCallback;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

/**
 * 搜索结果页的 Fragment
 */
public class SearchDealV2Fragment extends BaseSimpleFragment implements RequestCallback, SearchTabCallback {
    /**
     * 过期状态变化监听
     */
    public interface OnExpiredFilterChangedListener {
        /**
         * Called from onExpiredSwitchChanged with the switch's new checked state, before page 1 is
         * reloaded with that state.
         */
        void onChanged(boolean showExpired);
    }

    /**
     * 宿主回调
     */
    public SearchHostCallback host;
    /**
     * 是否显示列表搜索关键字
     */
    private boolean showListKeys = true;
    /**
     * 当前页码
     */
    protected int page = 1;

    /**
     * 上次的纠错关键字
     */
    private String lastCorrectWord = "";
    /**
     * The term every request reads. requestData, searchByKeyword, applyFilter and each click
     * handler overwrite it before a request is sent, and searchWithKeyword turns null into an
     * empty string.
     */
    private String keyword = "";
    /**
     * Last non-empty suggester list from a deal response. setSuggestionItems falls back to it when
     * a later response has none, and resetSuggestionState empties it.
     */
    private List<SuggestionModel> suggestionCache = new ArrayList<>();
    /**
     * Set only on page 1 in handleDealResponse to normal, noresult, expiredresult or lessresult.
     * It is sent with the screen hit and the click events, and onDealItemClick sends an extra
     * event when it is noresult.
     */
    private String resultType = "";
    /// 请求标记
    private String suggestionTag = "request_search_suggestion";
    private String sellerTag = "request_search_suggestion_seller";
    private String recommendTag = "request_search_recommend";
    /**
     * Each tag field is matched with equals in onResponse and onFailure. requestDealSearch,
     * requestSellerSuggestion, searchWithKeyword and requestData append a timestamp per call, so
     * an answer to an earlier request carries an old tag, matches no branch and is dropped.
     */
    private String dealTag = "request_search_deal";
    private Activity activity;
    protected RecyclerView recyclerView;
    private TagCloudViewSubAdapter tagCloudAdapter;
    private DealSubOnlySpAdapter subOnlySpAdapter;
    private DealSubAdapter dealAdapter;
    private HotRecommendSubAdapter hotRecommendAdapter;
    private HotStoreSubAdapter hotStoreAdapter;
    private SearchSuggestionAdapter suggestionAdapter;
    private SearchOnFuzzyStoreSubAdapter fuzzyStoreAdapter;
    private View rootView;
    private RecyclerView errorCorrectionRecyclerView;
    /**
     * Cleared by showDefaultPage and message 6, and set from the page size in handleDealResponse.
     * After the first message of a keyword, messages 3 and 6 enable load-more from it.
     */
    private boolean hasMoreData = true;
    /**
     * Every keyword-changing path compares the new keyword against it. On a change, the sort goes
     * back to general, the expired switch is cleared and all cached deals are dropped before this
     * is updated.
     */
    private String lastKeyword;  // 上次的关键字, 用于记录是否关键字发生变化
    /**
     * Set only by the two sort radio listeners and passed as-is to searchDeals.
     */
    private String sortType = "relevance";  // 排序类型，relevance 或 time
    /**
     * Reset to false by resetExpiredSwitch and set to true only by onExpiredLayoutClick. It goes
     * to searchDeals as its own flag, separate from the switch's checked state.
     */
    private boolean hideExpired = false;    // 过期内容保留状态
    @Nullable
    private OnExpiredFilterChangedListener expiredFilterListener;
    private RadioButton generalSortRadio;
    private RadioButton latestSortRadio;
    private Switch expiredSwitch;
    private View sortConditionLayout;
    /**
     * Kept in one field so code that changes the switch programmatically can detach it, call
     * setChecked and reattach the same instance. While it is detached, onExpiredSwitchChanged does
     * not run and no reload starts.
     */
    private final CompoundButton.OnCheckedChangeListener switchListener =
            (button, checked) -> onExpiredSwitchChanged(button, checked);
    private SearchApiManager searchApiManager;
    private SpDataManager spDataManager;
    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list for hotStoreAdapter. Message 5 refills it in place with clear and addAll, then
     * hands it to the adapter again.
     */
    private final ArrayList<StoreItem> hotStores = new ArrayList<>();
    private final ArrayList<KeywordInfo> keywordInfos = new ArrayList<>();
    /**
     * Deduplicated suggestions shown by suggestionAdapter. Message 3 rebuilds it from
     * pendingSuggestions, and onSuggestionClick counts its leading history entries to work out
     * relative positions.
     */
    private final ArrayList<SuggestionModel> suggestionList = new ArrayList<>();
    /**
     * Filled in onResponse from the suggestion answer and drained by message 3, which carries the
     * list over to handleMessage.
     */
    private final ArrayList<SuggestionModel> pendingSuggestions = new ArrayList<>();
    /**
     * Replaced by the store list of each matching seller suggestion answer. Message 6 copies at
     * most nine of them into fuzzyStores.
     */
    private ArrayList<StoreItem> fetchedStores = new ArrayList<>();
    /**
     * Given to fuzzyStoreAdapter in addFuzzyStoreAdapter. Message 6 clears and refills it, then
     * clearResults notifies the adapter.
     */
    private final ArrayList<StoreItem> fuzzyStores = new ArrayList<>();
    /**
     * Latest output of buildRecommendList. It stays null until showDefaultPage, message 5,
     * onHotRecommendRefresh or an empty deal result builds it.
     */
    private ArrayList<SearchKeywordItem> hotRecommendItems;
    /**
     * Once set, onRequestError shows no further toast for the lifetime of this instance.
     */
    private boolean errorToastShown;
    /**
     * Set back to false by each searchWithKeyword call with a non-empty keyword. The first message
     * 3 or 6 afterwards only sets it; later ones also update load-more.
     */
    private boolean listLoaded = false;

    /**
     * Deals accumulated across pages. dealIds keeps the same dealId from being added twice, and
     * both are cleared together on page 1.
     */
    private final ArrayList<Deal> dealList = new ArrayList<>();
    /// 上次请求回来的数据
    private final ArrayList<Deal> responseDeals = new ArrayList<>();
    /**
     * SP items from the request that searchByKeyword sends before page 1 under default sort.
     * handleDealResponse passes them to setSubjects on either the SP-only adapter or the deal
     * adapter. If the SP answer has no data, the previous items stay.
     */
    private ArrayList<SingleProductDetail> spItems = new ArrayList<>();
    /**
     * Display density read in onCreate. addHotStoreAdapter multiplies its dp values by it and
     * truncates: a 14 dp margin at density 3.0 becomes 42 pixels, and at 2.625 it becomes 36.
     */
    private float density = 1.0f;
    /**
     * Insertion-ordered set of dealIds already in dealList. handleDealResponse checks it for each
     * incoming deal.
     */
    LinkedHashSet<String> dealIds = new LinkedHashSet<>();

    /**
     * Used only while message 3 runs, to drop repeated suggestion models. Membership is decided by
     * SuggestionModel equality, and the first occurrence is kept.
     */
    LinkedHashSet<SuggestionModel> suggestionSet = new LinkedHashSet<>();

    /**
     * 返回的搜索结果
     */
    private SearchDataResultModel searchResultModel;
    /**
     * 关联内容列表
     */
    private final ArrayList<DealSearchItem> relationItems = new ArrayList<>();
    /**
     * 页面来源
     */
    private String fromPage = "";

    /**
     * 搜索历史关键字列表
     */
    private ArrayList<String> historyKeywords;

    /**
     * Feeds the separate two-column RecyclerView above the list. setSuggestionItems and
     * showAmazonEntry fill it with Pair rows, and setNewData(null) empties it.
     */
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();

    /**
     * Replaced by applyFilter. If it or brandIds is non-empty, updateDefaultSortFlag sets
     * isDefaultSort to false, which skips the SP step.
     */
    @NonNull
    private ArrayList<String> categoryIds = new ArrayList<>();
    @NonNull
    private ArrayList<String> brandIds = new ArrayList<>();

    /**
     * 是否是使用默认的排序参数
     */
    private boolean isDefaultSort = true;
    /**
     * On a page-1 response that has relation items, handleDealResponse resets its behavior offset
     * to 0, expanding the bar that holds the hot-word label.
     */
    private AppBarLayout appBarLayout;
    private View hotWordLabelLayout;
    private TextView hotWordLabel;
    /**
     * Read from the arguments in onCreate and passed to the adapters as their source id.
     */
    private int eventId;
    /**
     * Set by the pull-to-refresh callback and consumed by the next searchByKeyword, which then
     * leaves firstClick as it was.
     */
    private boolean pullRefresh = false;
    private TextView filterEntrance;
    /**
     * Sent as isFirstClick with the next deal click and then cleared. searchByKeyword sets it back
     * to true for every search that is not a pull-to-refresh.
     */
    private boolean firstClick = true;
    /**
     * Cleared by any deal click and never set back here. While it is true, trackPageLeave logs a
     * no-action event.
     */
    private boolean trackPageView = true;
    /**
     * Created lazily in the DealSearchItem branch of onDealItemClick, once a context is available.
     */
    private EventLogger analyticsTracker;

    /**
     * Sends the deal search and the keyword suggestion request. onDestroyView cancels it.
     */
    private final DealSearchRequester dealSearchRequester = new DealSearchRequester();
    /**
     * Holds the relation-item subscriptions from handleDealResponse. onDestroyView clears them.
     */
    private final io.reactivex.rxjava3.disposables.CompositeDisposable disposables = new io.reactivex.rxjava3.disposables.CompositeDisposable();
    /**
     * Seconds since the epoch, cast to int, taken when page 1 is requested. Later pages reuse it,
     * so every page of one search sends the same value.
     */
    private int requestTimestamp;
    /**
     * searchByKeyword uses these three fields to count identical queries sent less than one second
     * after the previous one.
     */
    private long lastSearchTime = 0;
    private String lastSearchQuery = "";
    private int repeatCount = 0;
    /**
     * Stored by showAmazonEntry and opened by openDiscountPage, which does nothing while the value
     * is empty.
     */
    private String amazonUrl = "";

    /**
     * Handed to dealAdapter in addDealAdapter.
     */
    private SlideBackHelper slideBackHelper;
    /**
     * Holds the hot-search answer from onResponse until message 5 reads it.
     */
    HotSearchResponse hotSearchResponse = null;

    /**
     * Builds the fragment with arguments that onCreate reads back under fromPage and mEventId. The
     * listener is stored only in a field, not in the Bundle.
     */
    public static SearchDealV2Fragment newInstance(String fromPage, int eventId, OnExpiredFilterChangedListener listener) {
        SearchDealV2Fragment fragment = new SearchDealV2Fragment();
        fragment.setOnExpiredFilterChangedListener(listener);
        Bundle args = new Bundle();
        args.putString("fromPage", fromPage);
        args.putInt("mEventId", eventId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 重置搜索状态，显示搜索历史和热门推荐
     */
    private void resetSearchState() {
        // Idle view: the history tag cloud, hot recommendations and hot stores are shown. Deal,
        // SP, suggestion and fuzzy-store sections are hidden, and refresh and load-more are
        // disabled because there is no query to page. Any running refresh is ended first.
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        if (hotWordLabelLayout != null) {
            hotWordLabelLayout.setVisibility(View.GONE);
        }

        if (refreshLayout != null) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        if (sortConditionLayout != null) {
            sortConditionLayout.setVisibility(View.GONE);
        }

        errorCorrectionAdapter.setNewData(null);
        if (dealAdapter != null) {
            dealAdapter.hide();
            dealAdapter.notifyDataSetChanged();
        }
        if (tagCloudAdapter != null) {
            tagCloudAdapter.show();
            tagCloudAdapter.notifyDataSetChanged();
        }
        if (subOnlySpAdapter != null) {
            subOnlySpAdapter.hide();
            subOnlySpAdapter.notifyDataSetChanged();
        }
        if (hotRecommendAdapter != null) {
            hotRecommendAdapter.show();
            hotRecommendAdapter.notifyDataSetChanged();
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.hide();
            suggestionAdapter.notifyDataSetChanged();
        }
        if (fuzzyStoreAdapter != null) {
            fuzzyStoreAdapter.hide();
            fuzzyStoreAdapter.notifyDataSetChanged();
        }
        if (hotStoreAdapter != null) {
            hotStoreAdapter.show();
            hotStoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏结果，只显示联想词和模糊匹配的商家
     */
    private void clearResults() {
        // 隐藏头部视图
        if (hotWordLabelLayout != null) {
            hotWordLabelLayout.setVisibility(View.GONE);
        }

        // Typing view: only keyword suggestions and fuzzy stores stay visible, with paging off and
        // the sort bar hidden. Messages 3 and 6 call this after updating their lists.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        if (sortConditionLayout != null) {
            sortConditionLayout.setVisibility(View.GONE);
        }
        errorCorrectionAdapter.setNewData(null);
        if (dealAdapter != null) {
            dealAdapter.hide();
            dealAdapter.notifyDataSetChanged();
        }
        if (tagCloudAdapter != null) {
            tagCloudAdapter.hide();
            tagCloudAdapter.notifyDataSetChanged();
        }
        if (subOnlySpAdapter != null) {
            subOnlySpAdapter.hide();
            subOnlySpAdapter.notifyDataSetChanged();
        }
        if (hotRecommendAdapter != null) {
            hotRecommendAdapter.hide();
            hotRecommendAdapter.notifyDataSetChanged();
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.show();
            suggestionAdapter.notifyDataSetChanged();
        }
        if (fuzzyStoreAdapter != null) {
            fuzzyStoreAdapter.show();
            fuzzyStoreAdapter.notifyDataSetChanged();
        }
        if (hotStoreAdapter != null) {
            hotStoreAdapter.hide();
            hotStoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示空结果状态
     */
    private void showEmptyState() {
        // 隐藏头部视图
        if (hotWordLabelLayout != null) {
            hotWordLabelLayout.setVisibility(View.GONE);
        }
        // Used when page 1 returns neither deals nor relation items. Paging and the sort bar stay
        // enabled. The deal adapter is shown here and receives the server's hot deals right after
        // this call.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }

        if (sortConditionLayout != null) {
            sortConditionLayout.setVisibility(View.VISIBLE);
        }
        if (tagCloudAdapter != null) {
            tagCloudAdapter.hide();
            tagCloudAdapter.notifyDataSetChanged();
        }
        if (subOnlySpAdapter != null) {
            subOnlySpAdapter.hide();
            subOnlySpAdapter.notifyDataSetChanged();
        }
        if (hotRecommendAdapter != null) {
            // 是否有热门推荐
            if (hotRecommendAdapter.getData() != null && !hotRecommendAdapter.getData().isEmpty()) {
                hotRecommendAdapter.show();
            } else {
                hotRecommendAdapter.hide();
            }

            hotRecommendAdapter.notifyDataSetChanged();
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.hide();
            suggestionAdapter.notifyDataSetChanged();
        }
        if (fuzzyStoreAdapter != null) {
            fuzzyStoreAdapter.hide();
            fuzzyStoreAdapter.notifyDataSetChanged();
        }
        if (hotStoreAdapter != null) {
            hotStoreAdapter.hide();
            hotStoreAdapter.notifyDataSetChanged();
        }
        if (dealAdapter != null) {
            dealAdapter.show();
            dealAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示加载状态
     */
    private void showLoadingState() {
        // 只在第一页清空数据
        if (page == 1) {
            // 隐藏头部视图
            if (hotWordLabelLayout != null) {
                hotWordLabelLayout.setVisibility(View.GONE);
            }
            // 清空错误纠正适配器
            errorCorrectionAdapter.setNewData(null);
        }
        // Result view, used while loading and again after each deal answer: the deal list alone,
        // with the sort bar and paging enabled. The header and correction grid are cleared only on
        // page 1, so a load-more keeps the correction rows.
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
        if (sortConditionLayout != null) {
            sortConditionLayout.setVisibility(View.VISIBLE);
        }

        // 只显示卡券列表，其余适配器隐藏
        if (dealAdapter != null) {
            dealAdapter.show();
            dealAdapter.notifyDataSetChanged();
        }
        if (tagCloudAdapter != null) {
            tagCloudAdapter.hide();
            tagCloudAdapter.notifyDataSetChanged();
        }
        if (subOnlySpAdapter != null) {
            subOnlySpAdapter.hide();
            subOnlySpAdapter.notifyDataSetChanged();
        }
        if (hotRecommendAdapter != null) {
            hotRecommendAdapter.hide();
            hotRecommendAdapter.notifyDataSetChanged();
        }
        if (suggestionAdapter != null) {
            suggestionAdapter.hide();
            suggestionAdapter.notifyDataSetChanged();
        }
        if (fuzzyStoreAdapter != null) {
            fuzzyStoreAdapter.hide();
            fuzzyStoreAdapter.notifyDataSetChanged();
        }
        if (hotStoreAdapter != null) {
            hotStoreAdapter.hide();
            hotStoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载第一页数据的通用逻辑
     */
    private void loadFirstPage() {
        // Resets to page 1 before requestData(0), which routes the keyword by showListKeys. Hot
        // search data is refetched only when showListKeys is set and there is no keyword, which is
        // the case where requestData(0) shows the default page.
        page = 1;
        if (showListKeys && TextUtils.isEmpty(keyword)) {
            requestData(1);
        }
        requestData(0);
    }

    private void resetExpiredSwitch() {
        if (expiredSwitch != null) {
            // The listener is detached while unchecking, so the change neither reaches
            // onExpiredSwitchChanged nor starts a reload. hideExpired is reset even when the
            // switch view does not exist yet.
            expiredSwitch.setOnCheckedChangeListener(null);
            expiredSwitch.setChecked(false);
            expiredSwitch.setOnCheckedChangeListener(switchListener);
        }
        hideExpired = false;
    }

    /**
     * Called for each completely visible row when scrolling stops. Only rows of type 40 carry a
     * list of SpEntityItem, and the entities found are pushed into dealAdapter at slots 1 and 2.
     */
    private void bindSpEntities(DealSubAdapter.ListItem item) {
        if (item == null) {
            return;
        }
        if (item.type == 40) {
            ArrayList<SpEntityItem> spItemList = (ArrayList<SpEntityItem>) item.data;
            // The loop bound is 1 when the list holds two or more items and 0 otherwise. Lists of
            // size 1, 2 and 5 therefore visit indices {0}, {0,1} and {0,1}. Entries with a null
            // spEntity are skipped, but the change notice is still sent.
            if (dealAdapter != null && spItemList != null && spItemList.size() > 0) {
                // 最多处理前两项
                for (int i = 0; i <= (spItemList.size() > 1 ? 1 : 0); i++) {
                    if (spItemList.get(i).spEntity != null) {
                        dealAdapter.setSpEntity(i + 1, spItemList.get(i).spEntity);
                    }
                }
                dealAdapter.notifySpEntitiesChanged();
            }
        }
    }

    /**
     * 构建推荐列表
     *
     * @param list 原来获取的数据，处理一下，返回一个10个的列表
     */
    private ArrayList<SearchKeywordItem> buildRecommendList(ArrayList<SearchKeywordItem> list) {
        // Returns at most ten items: nine random picks plus selectedItem in front when one matched
        // preselectName, otherwise ten random picks. Fewer candidates than the limit are all
        // returned, shuffled. An empty input returns an empty list and leaves the split fields
        // untouched.
        ArrayList<SearchKeywordItem> result = new ArrayList<>();
        if (list.size() > 0) {
            // These are fields: getRecommendCount, and through it onHotRecommendClick and the
            // refresh-button checks, read their sizes after this method returns.
            priorityItems = new ArrayList<>();
            normalItems = new ArrayList<>();
            for (SearchKeywordItem t : list) {
                if (t != null) {
                    if (!TextUtils.isEmpty(preselectName) && preselectName.equals(t.name)) {
                        selectedItem = t;
                    }
                    // Only a priority of exactly 100 counts as high; any other value goes to
                    // normalItems.
                    if (t.getPriority() == 100) {
                        priorityItems.add(t);
                    } else {
                        normalItems.add(t);
                    }
                }
            }
            int priorityNum = priorityItems.size();
            int normalNum = normalItems.size();


            //随机操作
            ArrayList<SearchKeywordItem> nextList = new ArrayList<>();
            // With a selection, the limit is nine. Example: 4 priority and 12 normal items (16 >
            // 9) keep all 4 priority items and draw 5 normal ones at random, and the selected item
            // is then put first, giving 10.
            Random r = new Random();
            //默认有选中的
            if (selectedItem != null) {
                //默认有9个不变 第10个三选一
                if (priorityNum + normalNum > 9) {
                    // With nine or more priority items, all nine picks come from them and normal
                    // items are ignored.
                    if (priorityNum >= 9) {
                        //只随机高权重  随机9个
                        nextList.addAll(priorityItems);
                        // Draws without replacement: a random index is moved from nextList to
                        // result and removed, stopping after nine picks or when nextList is empty.
                        for (int i = 0; i < priorityNum; i++) {
                            if (i >= 9) {
                                break;
                            }
                            int size = nextList.size();
                            if (size > 0) {
                                int index = r.nextInt(size);
                                result.add(nextList.get(index));
                                nextList.remove(index);
                            }
                        }
                    } else if (priorityNum > 0 && priorityNum + normalNum >= 9) {
                        //高权重全都展示  不足9个取normal的9个
                        result.addAll(priorityItems);

                        // Some priority items, but fewer than nine: all of them are kept and the
                        // rest up to nine is drawn from normal items. Three priority items leave
                        // six normal draws.
                        nextList.addAll(normalItems);
                        int num = 9 - priorityNum;
                        for (int i = 0; i < normalNum; i++) {
                            if (i >= num) {
                                break;
                            }
                            int size = nextList.size();
                            if (size > 0) {
                                int index = r.nextInt(size);
                                result.add(nextList.get(index));
                                nextList.remove(index);
                            }
                        }
                    } else {
                        //只从normal权重中拿9个
                        nextList.addAll(normalItems);
                        for (int i = 0; i < normalNum; i++) {
                            if (i >= 9) {
                                break;
                            }
                            int size = nextList.size();
                            if (size > 0) {
                                int index = r.nextInt(size);
                                result.add(nextList.get(index));
                                nextList.remove(index);
                            }
                        }
                    }
                } else {
                    // 排除选中的项，避免重复
                    LinkedHashSet<String> existNames = new LinkedHashSet<>();
                    if (selectedItem != null) {
                        existNames.add(selectedItem.name);
                    }
                    for (SearchKeywordItem item : priorityItems) {
                        if (item != null && !existNames.contains(item.name)) {
                            result.add(item);
                        }
                    }
                    for (SearchKeywordItem item : normalItems) {
                        if (item != null && !existNames.contains(item.name)) {
                            result.add(item);
                        }
                    }
                }

                // Shuffling the picks and then inserting selectedItem at index 0 keeps the
                // selection first while the rest come out in random order.
                Collections.shuffle(result);
                result.add(0, selectedItem);
            } else {
                // Without a selection, the same three cases apply with a limit of ten. Example: 2
                // priority and 15 normal items keep both priority items, draw 8 normal ones, then
                // shuffle. Eleven items with none of them high priority draw ten normal ones.
                if (priorityNum + normalNum > 10) {
                    if (priorityNum >= 10) {
                        //只随机高权重  随机10个
                        nextList.addAll(priorityItems);
                        for (int i = 0; i < priorityNum; i++) {
                            if (i >= 10) {
                                break;
                            }
                            int size = nextList.size();
                            if (size > 0) {
                                int index = r.nextInt(size);
                                result.add(nextList.get(index));
                                nextList.remove(index);
                            }
                        }
                    } else if (priorityNum > 0 && priorityNum + normalNum >= 10) {
                        //高权重全都展示  不足10个取normal的10个
                        result.addAll(priorityItems);

                        nextList.addAll(normalItems);
                        int num = 10 - priorityNum;
                        for (int i = 0; i < normalNum; i++) {
                            if (i >= num) {
                                break;
                            }
                            int size = nextList.size();
                            if (size > 0) {
                                int index = r.nextInt(size);
                                result.add(nextList.get(index));
                                nextList.remove(index);
                            }
                        }
                    } else {
                        //只从normal权重中拿10个
                        nextList.addAll(normalItems);
                        for (int i = 0; i < normalNum; i++) {
                            if (i >= 10) {
                                break;
                            }
                            int size = nextList.size();
                            if (size > 0) {
                                int index = r.nextInt(size);
                                result.add(nextList.get(index));
                                nextList.remove(index);
                            }
                        }
                    }

                } else {
                    //不到10个就随机
                    result.addAll(priorityItems);
                    result.addAll(normalItems);

                }
                // This final shuffle also mixes priority items among the normal ones, so priority
                // decides which items are chosen but not where they appear.
                Collections.shuffle(result);
            }
        }


        return result;
    }

    /**
     * 追踪点击关键字推荐
     **/
    private void trackEvent(String eventName, HashMap<String, Object> category,
                            HashMap<String, Object> action, String referPage) {

        // When the current keyword equals a keywordInfo's recommendKey, ignoring case, that entry
        // is attached to action as JSON. With several matches the last one is kept, since put
        // overwrites.
        if (keywordInfos.size() > 0) {
            if (!TextUtils.isEmpty(keyword)) {
                for (KeywordInfo keywordInfo : keywordInfos) {
                    if (keyword.equalsIgnoreCase(keywordInfo.recommendKey)) {
                        action.put("keywordInfo", JSON.toJSONString(keywordInfo));
                    }
                }
            }
        }
        EventLogger tracker = new EventLogger(activity);
        // The tag SEARCH.EVENT.LOG lets onFailure recognise failures of this logging call and
        // ignore them.
        tracker.logEventWithRip("uk.search_analysis", "search_event", "search_list", eventName, referPage, category, action, this, "SEARCH.EVENT.LOG");
    }

    /**
     * Copies the cached keywords into a new list, so callers such as message 5 can append
     * recommend keys to it. A null answer from the cache yields an empty list.
     */
    private ArrayList<SearchKeywordItem> getHistoryItems() {
        ArrayList<SearchKeywordItem> result = new ArrayList<>();
        ArrayList<SearchKeywordItem> historyItems = SearchHistoryCache.getInstance().getKeywords();
        if (historyItems != null) {
            result.addAll(historyItems);
        }
        return result;
    }

    /**
     * 刷新标签云
     */
    private void refreshTagCloud() {
        // Each history reload also folds the tag cloud again.
        if (tagCloudAdapter != null) {
            tagCloudAdapter.setFolded(true);
            tagCloudAdapter.setData(historyKeywords);
        }
    }

    /**
     * 显示默认页面（搜索历史和推荐关键字）
     */
    private void showDefaultPage() {
        // If the general radio was not already checked, setChecked(true) fires
        // onGeneralSortChanged, which runs loadFirstPage before the rest of this method continues.
        if (generalSortRadio != null) {
            generalSortRadio.setChecked(true);
        }
        resetExpiredSwitch();
        // 加载关键字
        ArrayList<SearchKeywordItem> historyItems = getHistoryItems();
        // Recommendations are rebuilt from cached keywords only when there are any; otherwise the
        // previous hotRecommendItems stay.
        if (!historyItems.isEmpty()) {
            hotRecommendItems = buildRecommendList(historyItems);
            if (hotRecommendAdapter != null) {
                // The refresh button appears only when there are more than ten candidates, since
                // buildRecommendList shows at most ten.
                hotRecommendAdapter.setRefreshVisible(getRecommendCount() > 10);
            }
        }

        suggestionList.clear();
        // 加载搜索历史
        loadHistoryKeywords();

        // The default page never pages, and leftover suggestions from an unfinished answer are
        // discarded.
        hasMoreData = false;
        pendingSuggestions.clear();
        // 刷新UI
        refreshTagCloud();

        if (hotRecommendAdapter != null) {
            hotRecommendAdapter.setData(hotRecommendItems);
        }

        resetSearchState();
        finishRefreshing();
    }

    /**
     * Compared with item names in buildRecommendList. While it is empty, no item can be selected.
     */
    private String preselectName = "";

    /**
     * Set by buildRecommendList when an item's name matches preselectName. onHotRecommendClick
     * branches on it.
     */
    private SearchKeywordItem selectedItem = null;

    /**
     * The last high-priority and normal candidate lists from buildRecommendList, before any limit
     * is applied.
     */
    private ArrayList<SearchKeywordItem> priorityItems = new ArrayList<>();
    private ArrayList<SearchKeywordItem> normalItems = new ArrayList<>();

    /**
     * Candidate total from the last non-empty buildRecommendList input, before the nine or ten
     * limit. For example, 3 priority plus 12 normal gives 15, which is more than 10, so the
     * refresh button shows.
     */
    private int getRecommendCount() {
        int priorityNum = priorityItems != null ? priorityItems.size() : 0;
        int normalNum = normalItems != null ? normalItems.size() : 0;
        return priorityNum + normalNum;
    }

    /**
     * 根据关键字搜索
     *
     * @param query 搜索关键字
     */
    private void searchByKeyword(String query) {
        // An empty query falls back to the default page.
        if (!TextUtils.isEmpty(query)) {
            // A pull-to-refresh consumes pullRefresh and keeps firstClick as it was. Any other
            // search marks the next deal click as the first.
            if (!pullRefresh) {
                firstClick = true;
            } else {
                pullRefresh = false;
            }
            // Page 1 scrolls to the top and, under default sort, requests SP items first; the SP
            // answer or failure then calls requestDealSearch. Later pages, filtered searches and
            // time-sorted searches go straight to requestDealSearch.
            if (page == 1) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);
                // 第一页时，如果没有纠正项，显示loading状态
                if (errorCorrectionAdapter.getItemCount() <= 0) {
                    showLoadingState();
                }
                // Recomputed on every page-1 search, so an active filter or the latest radio turns
                // off the SP step.
                updateDefaultSortFlag();
                if (isDefaultSort) {
                    // 先请求SP数据，再进行搜索
                    if (spDataManager == null && getContext() != null) {
                        spDataManager = new SpDataManager(getContext());
                    }
                    if (spDataManager != null) {
                        // Example: the same query at 0, 200, 400, 600 and 800 ms counts 1 to 5.
                        // The fifth call records a non-fatal Crashlytics exception and resets the
                        // count to 1. A different query, or a gap of a second or more, also resets
                        // it to 1.
                        if (System.currentTimeMillis() - lastSearchTime < 1000 && TextUtils.equals(lastSearchQuery, query)) {
                            repeatCount++;
                        } else {
                            // 重置计数
                            repeatCount = 1;
                        }
                        if (repeatCount >= 5) {
                            // 短时间内连续5次相同请求，上报异常
                            repeatCount = 1;
                            FirebaseCrashlytics.getInstance().recordException(new Throwable("SearchDealV2Fragment mSPDataManager.getSpListOfSearchByNew - " + query));
                        }
                        lastSearchQuery = query;
                        lastSearchTime = System.currentTimeMillis();
                        spDataManager.requestSearchSp(query, this, "request_code_search_sp");
                    }
                } else {
                    requestDealSearch();
                }
            } else {
                // 如果不是第一页，直接进行搜索
                requestDealSearch();
            }
        } else {
            showDefaultPage();
        }
    }

    /**
     * 请求搜索结果
     */
    private void requestDealSearch() {
        // A fresh tag per request, so onResponse and onFailure react only to the newest deal
        // search.
        dealTag = "request_search_deal" + System.currentTimeMillis();
        if (page == 1) {
            // Set on page 1 only; load-more pages send the same value as the page that started the
            // search.
            requestTimestamp = (int) (System.currentTimeMillis() / 1000);
        }
        if (subOnlySpAdapter != null) {
            subOnlySpAdapter.setTrackingSource(keyword);
        }
        if (dealAdapter != null) {
            dealAdapter.setTrackingSource(keyword);
        }
        // The request is sent only when a context was available to create searchApiManager; the
        // search itself goes through dealSearchRequester.
        if (searchApiManager == null && getContext() != null) {
            searchApiManager = new SearchApiManager(getContext());
        }
        // 执行搜索
        if (searchApiManager != null) {
            // The page size is fixed at 20. The switch state and hideExpired go as two separate
            // flags, together with the last correction word and the filter ids.
            dealSearchRequester.searchDeals(
                    keyword,
                    lastCorrectWord,
                    page,
                    20,
                    sortType,
                    expiredSwitch != null && expiredSwitch.isChecked(),
                    hideExpired,
                    categoryIds,
                    brandIds,
                    requestTimestamp,
                    dealTag,
                    this
            );
        }
    }


    /**
     * Merges responseDeals into dealList and redraws every result section from searchResultModel.
     * onResponse runs it after showLoadingState. It ends by advancing page, so the next load-more
     * asks for the following page.
     */
    private void handleDealResponse() {
        if (page == 1) {
            dealIds.clear();
            dealList.clear();
            relationItems.clear();
            refreshLayout.setNoMoreData(false);
        }

        // Null deals, and deals whose dealId was already seen on an earlier page, are dropped.
        for (Deal deal : responseDeals) {
            //解决重复问题;
            if (null == deal || dealIds.contains(deal.dealId)) {
                continue;
            }

            dealList.add(deal);
            dealIds.add(deal.dealId);
        }

        // Example: counts 15 with a page of 20 deals sets hasMoreData to false, and the footer
        // shows no more data. Counts of 0 are treated as unknown and paging continues. An empty
        // page always ends paging.
        if (responseDeals.size() > 0) {
            hasMoreData = true;
            if (searchResultModel != null) {
                int counts = searchResultModel.getCounts();
                if (counts > 0 && counts <= responseDeals.size()) {
                    hasMoreData = false;
                }
            }
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore(100, true, !hasMoreData);
            }
        } else if (refreshLayout != null) {
            refreshLayout.finishLoadMore(100, true, true);
        }

        // Null entries are removed in place, then only supported types are appended. The source is
        // a plain list, so the subscription completes synchronously, before the code below reads
        // relationItems.
        if (searchResultModel != null && searchResultModel.getRelationInfos() != null && searchResultModel.getRelationInfos().size() > 0) {
            searchResultModel.getRelationInfos().removeAll(Collections.singleton(null));
            Disposable disposable = Observable.fromIterable(searchResultModel.getRelationInfos())
                    .filter(item -> isSupportedType(item))
                    .subscribe(
                            relationItems::add,
                            Throwable::printStackTrace
                    );
            disposables.add(disposable);
        }

        if (page == 1) {
            // On page 1, relation items show the keyword in the hot-word label and fully expand
            // the app bar; without them the label is hidden.
            if (searchResultModel != null && searchResultModel.getRelationInfos() != null && searchResultModel.getRelationInfos().size() > 0) {
                if (hotWordLabelLayout != null) {
                    hotWordLabelLayout.setVisibility(View.VISIBLE);
                }
                if (hotWordLabel != null) {
                    hotWordLabel.setText(keyword);
                }
                if (appBarLayout != null) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    if (layoutParams.getBehavior() instanceof AppBarLayout.Behavior) {
                        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
                        if (appBarLayoutBehavior.getTopAndBottomOffset() != 0) {
                            appBarLayoutBehavior.setTopAndBottomOffset(0);
                        }
                    }
                }
            } else {
                if (hotWordLabelLayout != null) {
                    hotWordLabelLayout.setVisibility(View.GONE);
                }
            }
        }
        // The SP-only section is hidden by default. It is shown again below only when there are no
        // deals and no relation items under default sort.
        if (subOnlySpAdapter != null) {
            subOnlySpAdapter.hide();
            subOnlySpAdapter.notifyDataSetChanged();
        }
        // 处理纠正词（仅第一页时）
        if (page == 1) {
            // A correction word different from the last one replaces the text in the host's search
            // box.
            if (searchResultModel != null) {
                String correctWord = searchResultModel.getCorrectWord();
                if (correctWord != null && correctWord.length() > 0 && !correctWord.equals(lastCorrectWord)) {
                    // 同步更新输入框
                    ((SearchMultiActivity) activity).setSearchKeyword(correctWord);
                }
                // 获取联想列表
                List<SuggestionModel> suggestionModels = searchResultModel.getSuggesters();
                String amazonUrl = searchResultModel.getAmazonUrl();
                // Priority order: a discount URL wins over a correction word, which wins over
                // plain suggestions. Example: a correction word with no URL gives the header row
                // plus at most two suggestions, and resultType noresult.
                if (!TextUtils.isEmpty(amazonUrl)) {
                    // 如果有折扣页面，显示折扣页面入口
                    showAmazonEntry(amazonUrl);
                    this.resultType = "normal";
                } else if (!TextUtils.isEmpty(correctWord)) {
                    // 如果有纠正词，显示纠正词和联想列表
                    setSuggestionItems(suggestionModels, correctWord);
                    this.resultType = "noresult";
                } else {
                    // 结果为已过期内容时，打开显示过期开关
                    if (searchResultModel.getExpired()) {
                        // The listener is detached, so checking the switch here does not reload
                        // through onExpiredSwitchChanged. The box is then set back to lastKeyword.
                        expiredSwitch.setOnCheckedChangeListener(null);
                        expiredSwitch.setChecked(true);
                        expiredSwitch.setOnCheckedChangeListener(switchListener);
                        ((SearchMultiActivity) activity).setSearchKeyword(lastKeyword);
                        this.resultType = "expiredresult";
                    } else if (suggestionModels != null && !suggestionModels.isEmpty()) {
                        this.resultType = "lessresult";
                    } else {
                        this.resultType = "normal";
                    }
                    // 如果没有纠正词，只显示联想列表
                    setSuggestionItems(suggestionModels, "");
                }

                // The screen name is cleared right after the hit is sent, so later hits on the
                // shared tracker do not carry it.
                if (FeatureSwitch.isGaEnabled()) {
                    Tracker dealsAndroidTracker = tracker;
                    if (dealsAndroidTracker != null) {
                        dealsAndroidTracker.setScreenName("dm-deal-searchresult");
                        dealsAndroidTracker.send(new HitBuilders.ScreenViewBuilder()
                                .setCustomDimension(17, "dm")
                                .setCustomDimension(19, "deal").setCustomDimension(11, this.resultType).build());
                        dealsAndroidTracker.setScreenName(null);
                    }
                }

                // Remembered so the same correction word is not pushed into the search box again.
                // It is also sent with the next deal request.
                lastCorrectWord = correctWord;
            }
        }

        // 如果没有结果
        if (dealList.isEmpty()) {
            // With no deals and no relation items, the server's non-empty recommend strings become
            // the hot-recommend grid, and its hot deals fill the deal section under a fixed title.
            // With relation items, only those are shown.
            if (searchResultModel != null) {
                if (relationItems.size() <= 0) {
                    ArrayList<String> recommends = searchResultModel.getRecommends();
                    ArrayList<SearchKeywordItem> recommendItems = new ArrayList<>();
                    if (recommends != null && recommends.size() > 0) {
                        for (String recommend : recommends) {
                            if (!TextUtils.isEmpty(recommend)) {
                                SearchKeywordItem skItem = new SearchKeywordItem();
                                skItem.name = recommend;
                                recommendItems.add(skItem);
                            }
                        }
                    }

                    hotRecommendItems = buildRecommendList(recommendItems);
                    hotRecommendAdapter.setData(hotRecommendItems);
                    hotRecommendAdapter.setRefreshVisible(getRecommendCount() > 10);
                    showEmptyState();
                    if (dealAdapter != null) {
                        dealAdapter.setDeals(searchResultModel.getHots(), null);
                        if (searchResultModel.getHots() != null && searchResultModel.getHots().size() > 0 && activity != null) {
                            dealAdapter.setSectionTitle("推荐折扣");
                        }
                        dealAdapter.notifyDataSetChanged();
                    }
                } else if (dealAdapter != null) {
                    dealAdapter.setDeals(null, relationItems);
                    dealAdapter.setSectionTitle(null);
                    dealAdapter.notifyDataSetChanged();
                }
                // Under default sort, SP items go to the standalone SP adapter when nothing else
                // is listed; otherwise they go into the deal adapter beside the relation items.
                if (isDefaultSort) {
                    if (relationItems.isEmpty()) {
                        if (subOnlySpAdapter != null) {
                            subOnlySpAdapter.show();
                            subOnlySpAdapter.setSourceId(eventId);
                            subOnlySpAdapter.setTracker(tracker);
                            subOnlySpAdapter.setSubjects(keyword, spItems);
                        }
                    } else if (dealAdapter != null) {
                        dealAdapter.setSourceId(eventId);
                        dealAdapter.setTracker(tracker);
                        dealAdapter.setSubjects(keyword, spItems);
                    }
                }
            }
        } else if (dealAdapter != null) {
            // 如果有结果
            dealAdapter.setDeals(dealList, relationItems);
            dealAdapter.setSectionTitle(null);
            if (isDefaultSort) {
                dealAdapter.setSourceId(eventId);
                dealAdapter.setTracker(tracker);
                dealAdapter.setSubjects(keyword, spItems);
            } else {
                dealAdapter.notifyDataSetChanged();
            }
        }

        // Advanced even when the page came back empty.
        page++;
    }

    private boolean isTopFragment() {
        // True only when the host is a SearchMultiActivity whose current fragment has exactly this
        // class.
        boolean isTopFragment = false;
        if (activity instanceof SearchMultiActivity) {
            Fragment fragment = ((SearchMultiActivity) activity).getCurrentFragment();
            if (this.getClass() == fragment.getClass()) {
                isTopFragment = true;
            }
        }
        return isTopFragment;
    }

    /**
     * 展示跳Amazon的入口
     */
    private void showAmazonEntry(String amazonUrl) {
        // Replaces the header grid with a single row of type 10104. onErrorCorrectionItemClick
        // answers that row by opening the URL stored here.
        List items = new ArrayList<>();
        this.amazonUrl = amazonUrl;
        items.add(new Pair<>(10104, "折扣"));
        errorCorrectionAdapter.setNewData(items);
    }

    /**
     * 商家联想
     */
    private void requestSellerSuggestion() {
        // Uses a new manager per call. The timestamped sellerTag lets onResponse drop answers to
        // earlier keystrokes. It asks for page 1 with 10 stores, and message 6 keeps nine of them.
        SearchApiManager searchApiManager = new SearchApiManager(activity);
        sellerTag = "request_search_suggestion_seller" + System.currentTimeMillis();
        searchApiManager.requestStoreSuggestion(keyword, 1, 10, this, sellerTag);
    }

    /**
     * Builds the header grid rows: one title row of type 100001 that wraps a sub-code and the
     * correction word, followed by up to two suggestion rows of type 10101.
     */
    private void setSuggestionItems(List<SuggestionModel> suggestionModels, String correctKeyword) {
        List items = new ArrayList<>();
        // A non-empty input refreshes suggestionCache; an empty or null input reuses the cache
        // from an earlier response.
        if (suggestionModels != null && !suggestionModels.isEmpty()) {
            suggestionCache.clear();
            suggestionCache.addAll(suggestionModels);
        } else {
            suggestionModels = suggestionCache;
        }

        if (!TextUtils.isEmpty(correctKeyword)) {
            // 有纠正词的情况
            if (suggestionModels != null && !suggestionModels.isEmpty()) {
                items.add(new Pair<>(100001, new Pair<>(103, correctKeyword)));
                for (int i = 0; i < suggestionModels.size(); i++) {
                    SuggestionModel model = suggestionModels.get(i);
                    items.add(new Pair<>(10101, model));
                    // Breaks after index 1 has been added, so a list of five suggestions
                    // contributes indices 0 and 1.
                    if (i >= 1) {
                        break;
                    }
                }
            } else {
                // 有纠正词但没联想列表
                items.add(new Pair<>(100001, new Pair<>(104, correctKeyword)));
            }
        } else {
            // 没有纠正词的情况，只显示联想列表
            if (suggestionModels != null && !suggestionModels.isEmpty()) {
                // With neither a correction word nor suggestions, the grid ends up empty.
                items.add(new Pair<>(100001, new Pair<>(102, "")));
                for (int i = 0; i < suggestionModels.size(); i++) {
                    SuggestionModel model = suggestionModels.get(i);
                    items.add(new Pair<>(10101, model));
                    if (i >= 1) {
                        break;
                    }
                }
            }
            // 如果没有联想列表，不显示任何内容
        }
        errorCorrectionAdapter.setNewData(items);
    }


    private void setupAdapters() {
        // All sections share one VirtualLayoutManager. The DelegateAdapter lays them out in the
        // order they are added below, which sets their vertical order.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        // 添加多个adapter
        addTagCloudAdapter(adapters);

        addSubOnlySpAdapter(adapters);

        addHotRecommendAdapter(adapters);
        addSuggestionAdapter(adapters);
        // On metered or slow networks the fuzzy-store and hot-store sections are not created.
        // Their fields stay null, and the null checks elsewhere skip them.
        if (getContext() != null && !NetworkUtil.isMetered(getContext()) && !NetworkUtil.isSlow(getContext())) {
            addFuzzyStoreAdapter(adapters);
            addHotStoreAdapter(adapters);
        }

        addDealAdapter(adapters);
        delegateAdapter.setAdapters(adapters);
    }

    /**
     * 加载历史搜索关键字
     */
    private void loadHistoryKeywords() {
        // Reads history of type 0, the same type every addHistory call in this class writes.
        historyKeywords = SearchHistoryStore.getHistory(activity, 0);
    }

    private void addDealAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper dataSource = new LinearLayoutHelper();
        dealAdapter = new DealSubAdapter(activity, dataSource);
        dealAdapter.setOnItemClickListener(this::onDealItemClick);
        dealAdapter.setSlideBackHelper(slideBackHelper);
        adapters.add(dealAdapter);
    }

    private void addFuzzyStoreAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper dataSource = new LinearLayoutHelper();
        fuzzyStoreAdapter = new SearchOnFuzzyStoreSubAdapter(activity, dataSource);
        // Message 6 refills fuzzyStores, and clearResults then notifies this adapter.
        fuzzyStoreAdapter.setData(fuzzyStores);
        fuzzyStoreAdapter.setOnItemClickListener(this::onStoreItemClick);
        adapters.add(fuzzyStoreAdapter);
    }

    private void addTagCloudAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        SingleLayoutHelper model = new SingleLayoutHelper();
        tagCloudAdapter = new TagCloudViewSubAdapter(activity, model);
        // Starts folded. Its data is replaced by refreshTagCloud and onHistoryActionClick.
        tagCloudAdapter.setFolded(true);
        TagItem historyTag = new TagItem();
        historyTag.resId = R.drawable.icon_history_small;
        historyTag.text = getString(R.string.search_history);
        tagCloudAdapter.setHeader(historyTag);
        tagCloudAdapter.setData(historyKeywords);
        tagCloudAdapter.setTitleButtonListener(this::onHistoryActionClick);
        tagCloudAdapter.setOnItemClickListener(this::onHistoryItemClick);
        adapters.add(tagCloudAdapter);
    }

    private void addHotStoreAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // Three equal columns. Margins and gaps are dp values multiplied by density.
        final GridHelper gridHelper = new GridHelper(3);
        gridHelper.setWeights(new float[]{33.333332f, 33.333332f, 33.333332f});
        gridHelper.setMarginLeft((int) (14 * density));
        gridHelper.setMarginTop((int) (30 * density));
        gridHelper.setMarginRight((int) (14 * density));
        gridHelper.setMarginBottom((int) (12 * density));
        gridHelper.setVGap((int) (12 * density));
        gridHelper.setHGap((int) (12 * density));

        hotStoreAdapter = new HotStoreSubAdapter(activity, gridHelper);
        gridHelper.setSpanSizeLookup(new GridHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions include the header, so the header count is subtracted before the
                // adapter is asked for the view type. Type 24 spans all three columns; every other
                // type takes one.
                int realPosition = position - getHeaderCount();
                // 标题占满一行
                if (hotStoreAdapter.getItemViewType(realPosition) == 24) {
                    return gridHelper.getSpanCount();
                }
                hotStoreAdapter.getItemViewType(realPosition);
                return 1;
            }
        });

        TagItem historyTag = new TagItem();
        historyTag.resId = R.drawable.icon_brand_small;
        historyTag.text = "热门商家";
        hotStoreAdapter.setHeader(historyTag);
        hotStoreAdapter.setData(hotStores);
        hotStoreAdapter.setOnItemClickListener(this::onHotStoreClick);
        adapters.add(hotStoreAdapter);
    }

    private void addHotRecommendAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        // Two equal columns with 8 dp of padding on each side. View type 20 spans both columns.
        final GridHelper gridHelper = new GridHelper(2);
        float[] weights = {50.0f, 50.0f};
        if (getContext() != null) {
            gridHelper.setPadding(DpUtils.dp2px(getContext(), 8.0f), 0, DpUtils.dp2px(getContext(), 8.0f), 0);
        }
        gridHelper.setWeights(weights);
        hotRecommendAdapter = new HotRecommendSubAdapter(activity, gridHelper);
        gridHelper.setSpanSizeLookup(new GridHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int realPosition = position - getHeaderCount();
                // 标题占满一行
                if (hotRecommendAdapter.getItemViewType(realPosition) == 20) {
                    return gridHelper.getSpanCount();
                }
                hotRecommendAdapter.getItemViewType(realPosition);
                return 1;
            }
        });

        TagItem historyTag = new TagItem();
        historyTag.resId = R.drawable.icon_hots_small;
        historyTag.text = "热门搜索";
        hotRecommendAdapter.setHeader(historyTag);
        // hotRecommendItems may still be null here. showDefaultPage or message 5 sets it later.
        hotRecommendAdapter.setData(hotRecommendItems);
        hotRecommendAdapter.setOnRefreshListener(this::onHotRecommendRefresh);
        hotRecommendAdapter.setOnItemClickListener(this::onHotRecommendClick);
        adapters.add(hotRecommendAdapter);
    }


    /**
     * 添加关键字联想的适配器
     */
    private void addSuggestionAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper dataSource = new LinearLayoutHelper();
        suggestionAdapter = new SearchSuggestionAdapter(activity, dataSource);
        suggestionAdapter.setData(suggestionList);
        suggestionAdapter.setOnItemClickListener(this::onSuggestionClick);
        adapters.add(suggestionAdapter);
    }

    /**
     * 添加无结果时的SP列表适配器
     */
    private void addSubOnlySpAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper dataSource = new LinearLayoutHelper();
        // Gets no data here; handleDealResponse fills it through setSubjects.
        subOnlySpAdapter = new DealSubOnlySpAdapter(activity, dataSource);
        adapters.add(subOnlySpAdapter);
    }

    /**
     * Handles two row kinds. DealSearchItem rows (relation items) open their scheme and are logged
     * as ad clicks; Deal rows open the deal page and are logged as deal clicks. Both report
     * firstClick before clearing it, and both clear trackPageView.
     */
    private void onDealItemClick(int position, Object data) {
        if (data instanceof DealSearchItem) {
            DealSearchItem item = (DealSearchItem) data;
            Deal deal = item.getDeal();
            Bundle bundle = new Bundle();
            bundle.putString("rip", "search_list");
            // Positions are reported starting at 1.
            bundle.putString("rip_position", String.valueOf(position + 1));
            DealNavigator.openScheme(activity, item.getScheme(), bundle);

            HashMap<String, Object> category = new HashMap<>();

            category.put("dealId", deal.dealId);
            category.put("fromPage", "search_list");
            category.put("fromObj", "ad");
            HashMap<String, Object> action = new HashMap<>();
            action.put("index", position + 1 + "");
            action.put("keyword", keyword);
            action.put("isFirstClick", firstClick);
            if (firstClick) {
                firstClick = false;
            }
            trackPageView = false;
            if (analyticsTracker == null && getContext() != null) {
                analyticsTracker = new EventLogger(getContext());
            }
            if (analyticsTracker != null) {
                analyticsTracker.trackAdClick(category, action);
            }
        } else if (data instanceof Deal) {
            Deal deal = (Deal) data;
            DealExtra trackingData = new DealExtra();
            trackingData.setKeyword(keyword);
            trackingData.setIndex(position);
            GaTracker.trackKeyword(activity, keyword);
            EventLogger analyticsTracker = new EventLogger(activity);
            HashMap<String, Object> category = new HashMap<>();
            category.put("dealId", deal.dealId);
            category.put("fromPage", "search_list");
            category.put("rip", "search_list");
            category.put("rip_position", String.valueOf(position + 1));
            category.put("rip_value", keyword);
            HashMap<String, Object> action = new HashMap<>();
            action.put("index", (position + 1) + "");
            action.put("keyword", keyword);
            action.put("isFirstClick", firstClick);
            if (firstClick) {
                firstClick = false;
            }
            trackPageView = false;
            analyticsTracker.trackDealClick(category, action);

            // Clicks made while resultType is noresult also send a dedicated event.
            if ("noresult".equals(resultType)) {
                App app = App.getInstance();
                if (null != app) {
                    Tracker tracker = app.getTracker();
                    AnalyticsEvent params = new AnalyticsEvent();
                    params.businessUnit = "dm";
                    params.page = "search";
                    params.domainId = "deal";
                    params.resultType = "noresult";
                    EventTracker.sendEvent(tracker, "dm-search-click", "click-dm-search-no-result-feedlist", "searchresult", params);
                }
            }

            Bundle bundle = new Bundle();
            bundle.putString("rip", "search_list");
            bundle.putString("rip_position", String.valueOf(position + 1));
            bundle.putString("rip_value", keyword);
            DealNavigator.openDeal(activity, deal, bundle, trackingData);
            if (host != null) {
                host.setSearchBarState(0);
            }
        }
    }

    private void onStoreItemClick(int position, Object data) {
        if (data instanceof StoreItem) {
            StoreItem storeItem = (StoreItem) data;
            // Opens the store's deal list, with the store name as the title and its id.
            Intent intent = new Intent(activity, StoreDealList.class);
            intent.putExtra("title", storeItem.getName());
            intent.putExtra("storeid", storeItem.getId());
            startActivity(intent);
        }
    }

    private void onHistoryActionClick(int position, Object data) {
        // 处理历史记录按钮点击
        if (data instanceof View) {
            // The data is the tapped title button. Clear sets historyKeywords to null and folds
            // the cloud; expand unfolds it.
            View view = (View) data;
            int id = view.getId();
            if (id == R.id.btn_clear_submit) {
                // 清空历史
                historyKeywords = null;
                tagCloudAdapter.setFolded(true);
                tagCloudAdapter.setData(historyKeywords);
                tagCloudAdapter.notifyDataSetChanged();
            } else if (id == R.id.btn_expansion) {
                tagCloudAdapter.setFolded(false);
                tagCloudAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onHistoryItemClick(int position, Object data) {
        onKeywordSelected(data, "history");
    }

    private void onHotStoreClick(int position, Object data) {
        if (data instanceof StoreItem) {
            // With showListKeys false, requestData(0) routes the keyword to searchByKeyword
            // instead of searchWithKeyword.
            showListKeys = false;
            StoreItem storeItem = (StoreItem) data;
            keyword = storeItem.getName();
            // The keyword-change reset shared by every selection path: sort back to general,
            // expired switch off, and cached deals dropped and shown as empty.
            if (!TextUtils.equals(lastKeyword, keyword)) {
                if (generalSortRadio != null) {
                    generalSortRadio.setChecked(true);
                }
                resetExpiredSwitch();
                dealList.clear();
                responseDeals.clear();
                relationItems.clear();
                if (dealAdapter != null) {
                    dealAdapter.setDeals(dealList, relationItems);
                    dealAdapter.notifyDataSetChanged();
                }
                lastKeyword = keyword;
            }
            if (host != null) {
                host.onKeywordChanged(keyword, showListKeys);
            }
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.addHistory(keyword, activity, 0);
            }
            try {
                if (host != null) {
                    host.setSearchBarState(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            HashMap<String, Object> category = new HashMap<>();
            category.put("category_value", "deal");
            HashMap<String, Object> action = new HashMap<>();
            action.put("storeId", storeItem.getId());
            trackEvent(EventLogger.EVENT_HOT_STORE, category, action, null);

            GaTracker.trackKeyword(activity, keyword);
            notifySearchChanged();
        }
    }

    private void retryLoad() {
        // Shows the loader, then restarts page 1 after one second.
        loadingBar.showLoading();
        loadingBar.postDelayed(() -> SearchDealV2Fragment.this.loadFirstPage(), 1000);
    }

    private void onHotRecommendRefresh(View view) {
        // Redraws from the cached keywords, so each tap gives a new random selection.
        hotRecommendItems = buildRecommendList(getHistoryItems());
        hotRecommendAdapter.setRefreshVisible(getRecommendCount() > 10);
        hotRecommendAdapter.setData(hotRecommendItems);
    }

    private void onHotRecommendClick(int position, Object data) {
        if (data instanceof SearchKeywordItem) {
            SearchKeywordItem searchKeywordItem = (SearchKeywordItem) data;
            keyword = searchKeywordItem.name;
            if (!TextUtils.equals(lastKeyword, keyword)) {
                if (generalSortRadio != null) {
                    generalSortRadio.setChecked(true);
                }
                resetExpiredSwitch();
                dealList.clear();
                responseDeals.clear();
                relationItems.clear();
                if (dealAdapter != null) {
                    dealAdapter.setDeals(dealList, relationItems);
                    dealAdapter.notifyDataSetChanged();
                }
                lastKeyword = keyword;
            }
            showListKeys = false;
            HashMap<String, Object> category = new HashMap<>();
            category.put("category_value", "deal");
            HashMap<String, Object> action = new HashMap<>();
            action.put("keyword", keyword);
            trackEvent("recommendKeywords", category, action, null);

            GaTracker.trackKeyword(activity, keyword);

            if (host != null) {
                host.onKeywordChanged(keyword, showListKeys);
            }
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.addHistory(keyword, activity, 0);
            }
            // Clicked items are appended to the cache's clicked list only when there are more than
            // ten candidates. Both branches do the same, whether or not an item was preselected.
            final int num = getRecommendCount();
            if (selectedItem != null) {
                if (num > 10) {
                    //记录到点击列表
                    ArrayList<SearchKeywordItem> list = SearchHistoryCache.getInstance().getClickedKeywords();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(searchKeywordItem);
                    SearchHistoryCache.getInstance().setClickedKeywords(list);
                }
            } else {
                if (num > 10) {
                    ArrayList<SearchKeywordItem> list = SearchHistoryCache.getInstance().getClickedKeywords();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.add(searchKeywordItem);
                    SearchHistoryCache.getInstance().setClickedKeywords(list);
                }
            }
            notifySearchChanged();
        }
    }

    private void onSuggestionClick(int position, Object data) {
        // Ignored when there is no host.
        if (data instanceof SuggestionModel && host != null) {
            showListKeys = false;
            String old = keyword;
            SuggestionModel model = (SuggestionModel) data;
            keyword = model.getKeyword();
            if (!TextUtils.equals(lastKeyword, keyword)) {
                if (generalSortRadio != null) {
                    generalSortRadio.setChecked(true);
                }
                resetExpiredSwitch();
                dealList.clear();
                responseDeals.clear();
                relationItems.clear();
                if (dealAdapter != null) {
                    dealAdapter.setDeals(dealList, relationItems);
                    dealAdapter.notifyDataSetChanged();
                }
                lastKeyword = keyword;
            }
            HashMap<String, Object> category = new HashMap<>();
            category.put("category_value", "deal");
            HashMap<String, Object> action = new HashMap<>();
            action.put("keyword", keyword);
            String type = model.getType();
            if (!TextUtils.isEmpty(type)) {
                action.put("type", type);
            }
            // sub_position is the index within the item's own group. Example: suggestionList
            // starts with two history entries, and a non-history item at position 3 gets
            // subPosition 1, reported as 2, while position is reported as 4.
            int subPosition;
            if ("history".equals(type)) {
                subPosition = position;
            } else {
                // 减去排在前面的历史记录数
                int historyCount = 0;
                Iterator<SuggestionModel> iterator = suggestionList.iterator();
                while (iterator.hasNext() && "history".equals(iterator.next().getType())) {
                    historyCount++;
                }
                subPosition = position - historyCount;
            }
            action.put("sub_position", subPosition + 1);  // 相对位置
            action.put("position", position + 1);  // 绝对位置
            // original holds the text from before this click replaced keyword.
            action.put("original", old);
            trackEvent(EventLogger.associate, category, action, "search_list");

            GaTracker.trackKeyword(activity, keyword);

            if (host != null) {
                host.onKeywordChanged(keyword, showListKeys);
            }
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.addHistory(keyword, activity, 0);
            }
        }
        notifySearchChanged();
    }

    /**
     * Runs whenever the switch changes while switchListener is attached, including the toggle from
     * onExpiredLayoutClick. It notifies the listener, scrolls to the top, ends any refresh and
     * reloads page 1 with the new state.
     */
    private void onExpiredSwitchChanged(CompoundButton button, boolean checked) {
        if (expiredFilterListener != null) {
            expiredFilterListener.onChanged(checked);
        }
        if (recyclerView != null) {
            if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
        }
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (loadingBar != null) {
            loadingBar.showLoading();
        }
        loadFirstPage();
        HashMap<String, Object> category = new HashMap<>();
        category.put("category_value", "deal");
        HashMap<String, Object> action = new HashMap<>();
        action.put("keyword", keyword);
        trackEvent("deal_select", category, action, null);
    }

    private void showLoadError() {
        // Passes null, so onRequestError stops loading and paging without showing a toast.
        onRequestError(null);
    }

    private void onErrorCorrectionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Row type 10101 holds a SuggestionModel as the Pair's second value and searches for its
        // keyword. Type 10104 is the discount row from showAmazonEntry.
        int viewType = adapter.getItemViewType(position);

        if (viewType == 10101) {
            Pair item = (Pair) errorCorrectionAdapter.getData().get(position);
            SuggestionModel model = (SuggestionModel) item.getSecond();
            onKeywordSelected(model.getKeyword(), "suggestion");
            App app = App.getInstance();
            if (null != app) {
                Tracker tracker = app.getTracker();
                AnalyticsEvent params = new AnalyticsEvent();
                params.businessUnit = "dm";
                params.page = "search";
                params.domainId = "deal";
                params.resultType = resultType;
                params.position = String.valueOf(position);
                EventTracker.sendEvent(tracker, "dm-search-click", "click-dm-search-result-recommend", "searchresult", params);
            }
        } else if (viewType == 10104) {
            openDiscountPage();
        }
    }

    /**
     * 过滤器点击
     */
    private void onFilterClick(View v) {
        // 发布跳转filter页面事件
        EventBus.getInstance().post(new FilterClickEvent());

        // The UI hit is sent only when a tracker is set.
        if (this.tracker != null) {
            HitBuilders.EventBuilder filterButtonAction = new HitBuilders.EventBuilder();
            final String EVENT_ACTION = "SearchDealsView-FilterButtonClicked";
            filterButtonAction.setCategory("ui_action").setAction(EVENT_ACTION);

            Tracker dealsAndroidTracker = this.tracker;
            dealsAndroidTracker.send(filterButtonAction.build());
        }
    }

    /**
     * 综合排序点击
     */
    private void onTotalClick(View v) {

        // This click listener only reports the tap; the sort change itself runs in
        // onGeneralSortChanged.
        if (this.tracker != null) {
            HitBuilders.EventBuilder filterButtonAction = new HitBuilders.EventBuilder();
            final String EVENT_ACTION = "SearchDealsView-TotalButtonClicked";
            filterButtonAction.setCategory("ui_action").setAction(EVENT_ACTION);

            Tracker dealsAndroidTracker = this.tracker;
            dealsAndroidTracker.send(filterButtonAction.build());
        }
    }

    /**
     * 最新排序点击
     */
    private void onLatestClick(View v) {
        if (this.tracker != null) {
            HitBuilders.EventBuilder filterButtonAction = new HitBuilders.EventBuilder();
            final String EVENT_ACTION = "SearchDealsView-LatestButtonClicked";
            filterButtonAction.setCategory("ui_action").setAction(EVENT_ACTION);

            Tracker dealsAndroidTracker = this.tracker;
            dealsAndroidTracker.send(filterButtonAction.build());
        }
    }

    private void onGeneralSortChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked radio acts. Unchecking the other radio fires its listener with
        // false, and that call is ignored.
        if (isChecked) {
            // The two sort values sent to searchDeals are relevance and time.
            sortType = "relevance";
            latestSortRadio.setChecked(false);
            if (recyclerView != null) {
                if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                    ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            loadFirstPage();
            HashMap<String, Object> category = new HashMap<>();
            category.put("category_value", "deal");
            HashMap<String, Object> action = new HashMap<>();
            action.put("keyword", keyword);
            trackEvent("general_sort", category, action, null);
        }
    }

    private void onLatestSortChanged(CompoundButton buttonView, boolean isChecked) {
        // Mirrors onGeneralSortChanged with the time sort value.
        if (isChecked) {
            sortType = "time";
            generalSortRadio.setChecked(false);
            if (recyclerView != null) {
                if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                    ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                }
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            loadFirstPage();
            HashMap<String, Object> category = new HashMap<>();
            category.put("category_value", "deal");
            HashMap<String, Object> action = new HashMap<>();
            action.put("keyword", keyword);
            trackEvent("new_sort", category, action, null);
        }
    }

    private void onExpiredLayoutClick(View view) {
        // hideExpired becomes true before the toggle. The toggle goes through switchListener and
        // reloads page 1, and the action name is chosen from the switch state after toggling.
        hideExpired = true;
        expiredSwitch.setChecked(!expiredSwitch.isChecked());

        if (this.tracker != null) {
            HitBuilders.EventBuilder btnAction = new HitBuilders.EventBuilder();
            final String EVENT_ACTION =
                    !expiredSwitch.isChecked() ?
                            "SearchDealsView-HideExpiredSwitchToggled" :
                            "SearchDealsView-ShowExpiredSwitchToggled";
            btnAction.setCategory("ui_action").setAction(EVENT_ACTION);

            Tracker dealsAndroidTracker = this.tracker;
            dealsAndroidTracker.send(btnAction.build());
        }
    }

    protected void finishRefreshing() {
        // Ends the pull-to-refresh animation after a 100 ms delay.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
        }
    }

    @Override
    protected void initData() {
        // Called from onViewCreated. showListKeys, possibly restored from saved state, picks
        // between suggestions and deals. Data already in memory is redrawn instead of being
        // requested again, and hot stores are fetched only when none are held.
        super.initData();
        page = 1;
        setupAdapters();
        if (showListKeys) {
            if (suggestionList.isEmpty()) {
                requestData(0);
            } else {
                showDefaultPage();
            }
        } else if (dealList.isEmpty()) {
            requestData(0);
        } else {
            if (dealAdapter != null) {
                dealAdapter.setDeals(dealList, relationItems);
                dealAdapter.notifyDataSetChanged();
            } else {
                handler.sendEmptyMessage(2);
            }
        }
        if (hotStores.size() > 0) {
            if (hotStoreAdapter != null) {
                hotStoreAdapter.setData(hotStores);
                hotStoreAdapter.notifyDataSetChanged();
            }
        } else {
            requestData(1);
        }
    }

    @Override
    protected void initLoadingBar() {
        // The retry button goes through retryLoad, which reloads page 1 after a delay.
        loadingBar = (CustomLoadingBar) rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(2131232083);
            loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
            loadingBar.setRetryButtonListener(this::retryLoad);
        }
    }

    public void resetSuggestionState() {
        // After this, the next correction word counts as new, and a response without suggesters
        // shows no suggestion rows.
        lastCorrectWord = "";
        suggestionCache.clear();
    }

    @Override
    public void refreshSearchHistory() {
        // Skipped while detached, because loading history needs the activity.
        if (activity != null && isAdded()) {
            // 更新搜索历史
            loadHistoryKeywords();
            refreshTagCloud();
        }
    }

    protected void notifySearchChanged() {
        // Hides the soft keyboard; every keyword-selection path ends here.
        SoftInputUtils.hide(activity);
    }

    @Override
    public void trackPageLeave() {
        // Logs a leave-without-action event only when this fragment is on top and trackPageView is
        // still true, which means before any deal click. totalHit is 0 while there is no search
        // result.
        if (isTopFragment()) {
            if (trackPageView) {
                EventLogger analyticsTracker = new EventLogger(activity);
                HashMap<String, Object> category = new HashMap<>();
                category.put("category_value", "deal");
                HashMap<String, Object> action = new HashMap<>();
                action.put("keyword", keyword);
                if (searchResultModel == null) {
                    action.put("totalHit", 0);
                } else {
                    action.put("totalHit", searchResultModel.getCounts());
                }
                action.put("isIncludeExpired", true);
                action.put("noAction", true);
                analyticsTracker.logNoAction(category, action);
            }
        }
    }

    @Override
    protected void initView() {
        // 初始化纠错列表
        errorCorrectionRecyclerView = rootView.findViewById(R.id.rv_error_correction);
        // Two-column grid for the header rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        errorCorrectionRecyclerView.setLayoutManager(gridLayoutManager);
        errorCorrectionRecyclerView.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnTitleHighLightClickListener(new TitleHighLightClickListener() {
            @Override
            public void onHighLightClick(@NonNull String keyword) {
                onKeywordSelected(keyword, "suggestion");
                App app = App.getInstance();
                if (null != app) {
                    Tracker tracker = app.getTracker();
                    AnalyticsEvent params = new AnalyticsEvent();
                    params.businessUnit = "dm";
                    params.page = "search";
                    params.domainId = "deal";
                    params.resultType = "noresult";
                    EventTracker.sendEvent(tracker, "dm-search-click", "click-dm-search-no-result-replaceword", "searchresult", params);
                }
            }
        });
        errorCorrectionAdapter.setOnItemClickListener(this::onErrorCorrectionItemClick);
        errorCorrectionRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = lp.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // Rows spanning both columns keep zero offsets.
                if (spanSize == spanCount) {
                    return;
                }
                int spanIndex = lp.getSpanIndex();
                int position = lp.getBindingAdapterPosition();
                // The left column gets 15 dp outside and 6 dp inside, and the right column the
                // mirror, leaving 12 dp between the two cells.
                if (spanIndex == 0) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(15f);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(6f);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(6f);
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(15f);
                }
                // Shifted by one before the row is computed. With two columns, positions 1 and 2
                // form row 0 and get no top gap, while position 3 and later get 8 dp.
                position = position - 1;
                int row = position / spanCount;
                if (row > 0) {
                    outRect.top = com.blankj.utilcode.util.SizeUtils.dp2px(8f);
                }
            }
        });
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        hotWordLabelLayout = rootView.findViewById(R.id.llHotWordLabel);
        hotWordLabel = rootView.findViewById(R.id.tvHotWordLabel);
        sortConditionLayout = rootView.findViewById(R.id.layout_sort_condition);
        filterEntrance = rootView.findViewById(R.id.filter_entrance);
        filterEntrance.setOnClickListener(this::onFilterClick);

        generalSortRadio = rootView.findViewById(R.id.radio_sort_type_general);
        latestSortRadio = rootView.findViewById(R.id.radio_sort_type_latest);
        generalSortRadio.setOnClickListener(this::onTotalClick);
        latestSortRadio.setOnClickListener(this::onLatestClick);
        // The checked-change listeners drive sorting and reloads; the click listeners above only
        // send UI hits.
        generalSortRadio.setOnCheckedChangeListener(this::onGeneralSortChanged);
        latestSortRadio.setOnCheckedChangeListener(this::onLatestSortChanged);

        expiredSwitch = rootView.findViewById(R.id.switch_display_expired_deals);
        expiredSwitch.setOnCheckedChangeListener(switchListener);
        rootView.findViewById(R.id.expired_deals_switch_layout).setOnClickListener(this::onExpiredLayoutClick);
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh reloads page 1. Load-more calls requestData(0) with the current page,
        // which handleDealResponse has already advanced.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pullRefresh = true;  // 表示该操作是下拉刷新，不是点击进入
                loadFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(0);
            }
        });
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // While a refresh runs over result content, touches are intercepted here instead of
        // reaching the items. The keyword lists stay tappable.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (showListKeys) {  // 正在展示的是历史搜索词或推荐搜索词
                    return false;
                }
                return refreshLayout.getState() == RefreshState.Refreshing;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (SearchDealV2Fragment.this.recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                    ((VirtualLayoutManager) SearchDealV2Fragment.this.recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                } else if (SearchDealV2Fragment.this.recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) SearchDealV2Fragment.this.recyclerView.getLayoutManager())
                            .findLastVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // Any change of scroll state asks the host for search bar state 0.
                if (host != null) {
                    host.setSearchBarState(0);
                }
                // SP binding runs only when scrolling stops, with deal data present, an attached
                // activity and an available network.
                if (scrollState != RecyclerView.SCROLL_STATE_IDLE || dealAdapter == null
                        || dealAdapter.getData() == null) {
                    return;
                }
                if (getHostActivity() == null) {
                    return;
                }
                if (!NetworkUtil.isAvailable(getHostActivity())) {
                    return;
                }
                int firstPos;
                int lastPos;
                if (view.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) view.getLayoutManager();
                    // The range is clamped to valid data indices. When nothing is completely
                    // visible, the first index becomes 0 and the last stays -1, so the loop does
                    // not run.
                    firstPos = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition());
                    lastPos = Math.min(layoutManager.findLastCompletelyVisibleItemPosition(), dealAdapter.getData().size() - 1);
                } else {
                    return;
                }

                // 为可见区域绑定SP内容
                for (int pos = firstPos; pos <= lastPos; pos++) {
                    bindSpEntities((DealSubAdapter.ListItem) dealAdapter.getData().get(pos));
                }
            }
        });
    }

    @Override
    protected void onRequestError(Message msg) {
        // Stops the loader and both refresh directions, marking load-more as failed.
        if (loadingBar != null) {
            loadingBar.hideLoading();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        // Only the first error that carries a message object shows a toast; later errors stay
        // silent.
        if (!errorToastShown && msg != null && msg.obj != null) {
            errorToastShown = true;
            String errorStr = ExceptionHelper.getMessage(msg.obj);
            ToastUtil.show(errorStr);
        }
    }

    /**
     * Nine type strings are accepted. Null entries and any other type are filtered out of
     * relationItems.
     */
    public boolean isSupportedType(DealSearchItem entry) {
        return entry != null &&
                (TextUtils.equals(entry.getType(), "deal")
                        || TextUtils.equals(entry.getType(), "local")
                        || TextUtils.equals(entry.getType(), "post")
                        || TextUtils.equals(entry.getType(), "guide")
                        || TextUtils.equals(entry.getType(), "guide_group")
                        || TextUtils.equals(entry.getType(), "tag")
                        || TextUtils.equals(entry.getType(), "activity")
                        || TextUtils.equals(entry.getType(), "public_test")
                        || TextUtils.equals(entry.getType(), "public_test_group"));
    }

    /**
     * False until initView has found the switch.
     */
    public boolean isExpiredShown() {
        return expiredSwitch != null && expiredSwitch.isChecked();
    }

    /**
     * Routes answers by tag. Suggestion, recommend and seller answers are stored in fields and
     * finished by messages 3, 5 and 6. Deal answers are applied directly, and SP answers always
     * continue to the deal search.
     */
    @Override
    public void onResponse(Object data, Object tag) {
        if (suggestionTag.equals(tag)) {
            // 处理联想词请求回调
            hideProgress();
            // Suggestions that arrive after suggestion mode has ended are ignored.
            if (data instanceof SuggestionResponse && showListKeys) {
                SuggestionResponse response = (SuggestionResponse) data;
                if (response.isSuccess() && response.getData() != null) {
                    pendingSuggestions.clear();
                    pendingSuggestions.addAll((Collection) response.getData());
                    handler.sendEmptyMessage(3);
                } else {
                    finishRefreshing();
                }
            }
        } else if (recommendTag.equals(tag)) {
            hideProgress();
            // 处理推荐关键字请求回调
            if (data instanceof HotSearchResponse) {
                hotSearchResponse = (HotSearchResponse) data;
                handler.sendEmptyMessage(5);
            }
        } else if (dealTag.equals(tag)) {
            if (loadingBar != null) {
                loadingBar.hideLoading();
            }
            hideProgress();
            if (data instanceof DealSearchResponse) {
                DealSearchResponse response = (DealSearchResponse) data;
                if (response.isSuccess() && response.getData() != null) {
                    responseDeals.clear();
                    searchResultModel = (SearchDataResultModel) response.getData();
                    if (searchResultModel.getDeals() != null) {
                        responseDeals.addAll(searchResultModel.getDeals());
                    }
                    if (sortConditionLayout != null) {
                        sortConditionLayout.setVisibility(View.VISIBLE);
                    }
                    // Switches to the result layout before handleDealResponse fills it.
                    // finishRefreshing below runs even when the answer failed.
                    showLoadingState();
                    handleDealResponse();
                }
                finishRefreshing();
            }
        } else if ("request_code_search_sp".equals(tag)) {
            // After an unsuccessful SP answer, onLoadFinished(0, false) runs first. In every case
            // the deal search follows, and previous spItems stay when the answer has no data.
            ApiResponse serverResponse = (ApiResponse) data;
            if (!serverResponse.isSuccess()) {
                onLoadFinished(0, false);
            } else if (data instanceof GuessLikeListResponse) {
                GuessLikeListResponse guessLikeResponse = (GuessLikeListResponse) data;
                GuessLikeResponse guess = guessLikeResponse.getData();
                if (guess != null) {
                    spItems = guess.getData();
                }
            }
            requestDealSearch();
        } else if (sellerTag.equals(tag)) {
            // Store suggestions are applied only while suggestion mode is still active.
            if (data instanceof StoreListResponse && showListKeys) {
                StoreListResponse storeListResponse = (StoreListResponse) data;
                if (storeListResponse.getResponseData() != null && storeListResponse.getResponseData().getStores() != null) {
                    fetchedStores = storeListResponse.getResponseData().getStores();
                    final Message msg = handler.obtainMessage();
                    msg.what = 6;
                    handler.sendMessage(msg);
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept for the many calls that need a context. host stays null when the
        // activity does not implement SearchHostCallback.
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchHostCallback) {
            host = (SearchHostCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only showListKeys comes back from saved state; fromPage and eventId are always read from
        // the arguments.
        if (savedInstanceState != null) {
            showListKeys = savedInstanceState.getBoolean("isShowListKeys");
        }
        final Bundle args = getArguments();
        if (args != null) {
            fromPage = args.getString("fromPage");
            eventId = args.getInt("mEventId", 0);
        }
        // activity is set by onAttach, which the framework calls before onCreate.
        density = activity.getResources().getDisplayMetrics().density;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deal_search, container, false);
    }

    @Override
    public void onDestroyView() {
        // Cancels requests in flight and drops pending relation subscriptions before the views go
        // away.
        dealSearchRequester.cancel();
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sends a screen-view event when the feature switch allows it, then picks shown or hidden
        // by whether the app is in the foreground.
        if (FeatureSwitch.isPtEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("businessunit", "dm");
            bundle.putString("domainid", "deal");
            bundle.putString("screenname", "dm-deal-searchresult");
            AnalyticsBundle.logEvent("pt_screen_view", bundle);
        }
        if (AppUtils.isAppInForeground(activity)) {
            onPageShown();
        } else {
            onPageHidden();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads back only isShowListKeys; the other two values are also kept in the
        // arguments.
        outState.putSerializable("mFromPage", fromPage);
        outState.putBoolean("isShowListKeys", showListKeys);
        outState.putInt("mEventId", eventId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is kept for the view lookups, and data loading starts right after the view
        // exists.
        rootView = view;
        initData();
    }

    public void setOnExpiredFilterChangedListener(
            OnExpiredFilterChangedListener listener) {
        expiredFilterListener = listener;
    }

    @Override
    public void onFailure(Object data, Object tag) {
        // Uses the same tag routing as onResponse. A failed deal search shows the load error on
        // the UI thread, a failed SP request still continues to the deal search, and a failed log
        // call is ignored.
        if (dealTag.equals(tag)) {
            super.onFailure(data, tag);
            activity.runOnUiThread(this::showLoadError);
        } else if ("SEARCH.EVENT.LOG".equals(tag)) {
            // 日志请求失败不处理
        } else if (!TextUtils.isEmpty(suggestionTag) && suggestionTag.equals(tag)) {
            super.onFailure(data, tag);
        } else if ("request_code_search_sp".equals(tag)) {
            requestDealSearch();
        } else if (recommendTag.equals(tag)) {
            super.onFailure(data, tag);
        } else if ("SEARCH.ON.FUZZY.STORE.LIST".equals(tag)) {
        }
    }

    /**
     * Entry point from the search box while typing. A non-empty keyword switches to suggestion
     * mode and requests keyword suggestions and, on fast unmetered networks, store suggestions. An
     * empty keyword shows the default page.
     */
    public void searchWithKeyword(String keyword) {
        // 从搜索框跳转而来关键字
        page = 1;
        this.keyword = keyword == null ? "" : keyword;
        if (!TextUtils.equals(lastKeyword, keyword)) {
            if (generalSortRadio != null) {
                generalSortRadio.setChecked(true);
            }
            resetExpiredSwitch();
            dealList.clear();
            responseDeals.clear();
            relationItems.clear();
            if (dealAdapter != null) {
                dealAdapter.setDeals(dealList, relationItems);
                dealAdapter.notifyDataSetChanged();
            }
            lastKeyword = keyword;
        }
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        if (!TextUtils.isEmpty(keyword)) {
            showListKeys = true;
            listLoaded = false;
            // A new tag per call, so onResponse ignores suggestion answers that carry an older
            // tag. History keywords are sent with the request.
            suggestionTag = "request_search_suggestion" + SystemClock.currentThreadTimeMillis();
            dealSearchRequester.requestSuggestions(keyword, historyKeywords, 0, suggestionTag, this);
            // Store suggestions follow the same network rule as the fuzzy-store section, which
            // exists only on such networks.
            if (getContext() != null && !NetworkUtil.isMetered(getContext()) && !NetworkUtil.isSlow(getContext())) {
                requestSellerSuggestion();
            }
        } else {
            showDefaultPage();  // 默认显示历史搜索关键字
        }
    }

    /**
     * Entry point from the filter screen. It stores the category and brand ids, which also turn
     * off default sort and its SP step, leaves suggestion mode and reloads page 1.
     */
    public void applyFilter(String keyword, @NonNull ArrayList<String> categoryIds, @NonNull ArrayList<String> brandIds) {
        // 若从filter跳转而来
        this.keyword = keyword;
        if (!TextUtils.equals(lastKeyword, keyword)) {
            if (generalSortRadio != null) {
                generalSortRadio.setChecked(true);
            }
            resetExpiredSwitch();
            dealList.clear();
            responseDeals.clear();
            relationItems.clear();
            if (dealAdapter != null) {
                dealAdapter.setDeals(dealList, relationItems);
                dealAdapter.notifyDataSetChanged();
            }
            lastKeyword = keyword;
        }
        if (!TextUtils.isEmpty(this.keyword)) {
            SearchHistoryStore.addHistory(this.keyword, activity, 0);
        }
        if (loadingBar != null) {
            loadingBar.showLoading();
        }
        // The lists are kept by reference; updateDefaultSortFlag and the filter entrance read
        // them.
        this.categoryIds = categoryIds;
        this.brandIds = brandIds;
        showListKeys = false;
        showLoadingState();  // 点击filter时显示loading
        // 开始搜索
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        loadFirstPage();
        if (filterEntrance != null) {
            // The filter entrance appears selected while either list is non-empty.
            if (this.categoryIds.size() <= 0 && this.brandIds.size() <= 0) {
                filterEntrance.setSelected(false);
            } else {
                filterEntrance.setSelected(true);
            }
        }
    }

    /**
     * 选中关键字后进行搜索
     */
    public void onKeywordSelected(Object data, String fromTrackingSource) {
        // Only String data is acted on. This method switches to result mode and tells the host,
        // but it sends no request itself. Only history selections are tracked here.
        if (data instanceof String) {
            keyword = (String) data;
            if (!TextUtils.equals(lastKeyword, keyword)) {
                if (generalSortRadio != null) {
                    generalSortRadio.setChecked(true);
                }
                resetExpiredSwitch();
                dealList.clear();
                responseDeals.clear();
                relationItems.clear();
                if (dealAdapter != null) {
                    dealAdapter.setDeals(dealList, relationItems);
                    dealAdapter.notifyDataSetChanged();
                }
                lastKeyword = keyword;
            }
            showListKeys = false;
            if ("history".equals(fromTrackingSource)) {
                HashMap<String, Object> category = new HashMap<>();
                category.put("category_value", "deal");
                HashMap<String, Object> action = new HashMap<>();
                action.put("keyword", keyword);
                trackEvent(EventLogger.history, category, action, null);
                GaTracker.trackKeyword(activity, keyword);
            }
            if (host != null) {
                host.onKeywordChanged(keyword, showListKeys);
            }
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.addHistory(keyword, activity, 0);
            }
            notifySearchChanged();
        }
    }

    public void openDiscountPage() {
        Logger.debug("open to amazon: 折扣TAB~~~");
        // Nothing opens until showAmazonEntry has stored a URL.
        if (!TextUtils.isEmpty(amazonUrl)) {
            DealNavigator.openUrl(amazonUrl, getHostActivity());
        }
    }

    public ArrayList<KeywordInfo> getKeywordInfos() {
        // Returns the live list that message 5 refills, not a copy.
        return keywordInfos;
    }

    public void updateDefaultSortFlag() {
        // Default sort means no category or brand filter and the general radio checked. General
        // with one brand id gives false, and latest with no filters also gives false.
        if (categoryIds.size() > 0 || brandIds.size() > 0) {
            isDefaultSort = false;
        } else {
            isDefaultSort = generalSortRadio != null && generalSortRadio.isChecked();
        }
    }

    /**
     * 重置请求标记并显示默认页面
     */
    public void resetRequestTags() {
        // Restores the base tags, so answers to requests sent with timestamped tags no longer
        // match, then returns to the default page.
        dealTag = "request_search_deal";
        suggestionTag = "request_search_suggestion";
        sellerTag = "request_search_suggestion_seller";
        showDefaultPage();
    }

    @Override
    protected void requestData(int type) {
        // Type 0 runs the keyword flow: suggestions in suggestion mode, a deal search otherwise,
        // the default page when suggestion mode has no keyword, and message 2 when result mode has
        // no keyword. Type 1 asks for hot stores and recommended keywords.
        if (page == 1) {
            if (hotWordLabelLayout != null) {
                hotWordLabelLayout.setVisibility(View.GONE);
            }
        }
        if (type == 0) {
            if (!TextUtils.isEmpty(keyword)) {
                if (showListKeys) {
                    searchWithKeyword(keyword);
                } else {
                    searchByKeyword(keyword);
                }
            } else if (showListKeys) {
                showDefaultPage();
            } else {
                handler.sendEmptyMessage(2);
            }
        } else if (type == 1) {
            // 请求热门商家和推荐关键字
            if (searchApiManager == null && getContext() != null) {
                searchApiManager = new SearchApiManager(getContext());
            }
            if (searchApiManager != null) {
                recommendTag = "request_search_recommend" + System.currentTimeMillis();
                searchApiManager.requestHotSearch(20, this, recommendTag);
            }
        }
    }

    @Override
    protected void onReload() {
    }

    protected void onPageShown() {
    }

    protected void onPageHidden() {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void handleMessage(Message msg) {
        // Message 2 redraws existing deals, 3 applies keyword suggestions, 5 applies hot-search
        // data, and 6 applies store suggestions.
        if (msg.what == 2) {
            if (dealAdapter != null) {
                dealAdapter.notifyDataSetChanged();
            }
            showLoadingState();
            if (responseDeals.isEmpty() && refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
            }
            onLoadFinished(dealList.size(), true);
            finishRefreshing();
        } else if (msg.what == 3) {
            // Drops duplicates by model equality while keeping the order in which they were first
            // seen.
            suggestionSet.clear();
            suggestionList.clear();

            Iterator<SuggestionModel> itr = pendingSuggestions.iterator();
            while (itr.hasNext()) {
                SuggestionModel model = itr.next();
                if (!suggestionSet.contains(model)) {
                    suggestionList.add(model);
                    suggestionSet.add(model);
                }
            }
            if (suggestionAdapter != null) {
                suggestionAdapter.setData(suggestionList);
                suggestionAdapter.show();
                suggestionAdapter.notifyDataSetChanged();
            }

            pendingSuggestions.clear();
            // An empty suggestion list reloads history.
            if (suggestionList.isEmpty()) {
                loadHistoryKeywords();
            }
            clearResults();
            // The first message after a new keyword only marks listLoaded; later messages also set
            // load-more from hasMoreData.
            if (listLoaded) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(hasMoreData);
                }
            }
            if (!listLoaded) {
                listLoaded = true;
            }
            finishRefreshing();
        } else if (msg.what == 5) {
            // A result code of 0 with data is required; otherwise only the refresh is ended.
            if (hotSearchResponse != null && hotSearchResponse.getResultCode() == 0 && hotSearchResponse.getResponseData() != null) {
                ArrayList<StoreItem> stores = hotSearchResponse.getResponseData().getHotstores();
                if (stores != null) {
                    hotStores.clear();
                    hotStores.addAll(stores);
                    if (hotStoreAdapter != null) {
                        hotStoreAdapter.setData(hotStores);
                        hotStoreAdapter.notifyDataSetChanged();
                    }
                }

                ArrayList<SearchKeywordItem> historyItems = getHistoryItems();
                ArrayList<SearchKeywordItem> searchKeywordItemArrayList = hotSearchResponse.getResponseData().getRecommendKey();
                if (null != searchKeywordItemArrayList) {
                    // Server recommend keywords are used for the grid only when there is no cached
                    // history, and they are cached either way.
                    if (historyItems.isEmpty()) {
                        historyItems.addAll(searchKeywordItemArrayList);
                    }
                    SearchHistoryCache.getInstance().setRecommendKeywords(searchKeywordItemArrayList);
                }

                hotRecommendItems = buildRecommendList(historyItems);
                hotRecommendAdapter.setRefreshVisible(getRecommendCount() > 10);
                hotRecommendAdapter.setData(hotRecommendItems);


                ArrayList<KeywordInfo> keywordInfoList = hotSearchResponse.getResponseData().getKeywordInfoList();
                if (keywordInfoList != null) {
                    keywordInfos.clear();
                    keywordInfos.addAll(keywordInfoList);
                }
            }
            finishRefreshing();
        } else if (msg.what == 6) {
            fuzzyStores.clear();
            hasMoreData = false;
            if (fetchedStores != null && fetchedStores.size() > 0) {
                // At most nine stores are kept: 12 fetched stores show the first nine.
                if (fetchedStores.size() > 9) {
                    fuzzyStores.addAll(fetchedStores.subList(0, 9));
                } else {
                    fuzzyStores.addAll(fetchedStores);
                }
            }
            clearResults();
            if (listLoaded) {
                if (refreshLayout != null) {
                    refreshLayout.setEnableLoadMore(hasMoreData);
                }
            }
            if (!listLoaded) {
                listLoaded = true;
            }
        }
    }
}
