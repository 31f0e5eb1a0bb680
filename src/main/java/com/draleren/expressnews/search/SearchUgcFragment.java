/*
 * Runs the user-generated-content tab of a search screen in one of two modes, chosen by
 * showListTag. In keyword mode it shows suggestions through searchKeyAdapter in a linear list,
 * with a header of saved history tags. In result mode it pages content from SearchService into
 * contentList and shows it in a two-column staggered grid. The host activity pushes state in
 * through applySearchState, and loadPage and loadContent send each reload to a suggestion request,
 * a content request or a local reset, depending on the keyword and the mode. Results come back
 * through onContentLoaded or through the tagged RequestCallback methods, and an empty result swaps
 * the list for a grid of error-correction suggestions.
 */
package com.draleren.expressnews.search;

import com.google.android.gms.analytics.HitBuilders;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import tab.TabCallback;

import analytics.EventLogger;

import com.renvatec.model.guide.GuidePost;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.ListHelper;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter;
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter;
import com.draleren.expressnews.search.adapter.SearchKeyV3Adapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import jd.FeatureSwitch;

import event.FilterEvent;

import eg.AnalyticsBundle;
import de.ExceptionHelper;
import com.mb.library.utils.RecyclerUtils;
import de.ActivityResultHelper;
import hotkey.HotKeyItem;

import hk.ToastUtil;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import me.next.tagview.TagCloudView;

import pn.l_2;

import request.DealSearchRequester;

import suggest.SuggestionResponse;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import uk.co.com.belvonor.android.R;

import ugc.ContentResponse;

import api.SearchService;

import yi.RequestCallback;
import app.search.history.SearchHistoryStore;
import yi.SearchHostCallback;
import search.TopicHelper;

public class SearchUgcFragment extends BaseSimpleFragment implements TagCloudLinkView.OnTagSelectListener<kk.a_2>, RequestCallback, TabCallback {
    private View rootView;
    /**
     * Current search text, kept as "" rather than null, because the mode dispatch everywhere tests
     * it with TextUtils.isEmpty.
     */
    private String keyword = "";
    private String selectedTopic;
    protected SmartRefreshLayout refreshLayout;
    private CustomHorizontalRecyclerView hotKeyRecycler;
    private View headLayout;
    private TextView filterEntrance;
    private SearchHotKeysAdapter hotKeysAdapter;
    private RadioButton generalSortRadio;
    private RecyclerView errorCorrectionRecycler;
    private Switch expiredSwitch;
    /**
     * First entry of the content types given to applySearchState, or "". It is sent as a searchUgc
     * filter and reported in analytics, and the value "guide" makes applySearchState check
     * expiredSwitch.
     */
    private String contentType = "";
    /**
     * Sort sent to searchUgc: "" for general, "hot" or "new", written only by the three sort radio
     * handlers.
     */
    private String sortType = "";
    /**
     * Label ids from applySearchState, sent as the searchUgc tag filter; when non-empty they also
     * mark filterEntrance as selected.
     */
    private final ArrayList<String> selectedTags = new ArrayList<>();
    private View dividerLine;
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();

    protected RecyclerView recyclerView;
    /**
     * One-based page sent to searchUgc. Load-more raises it before requesting, and onRequestError
     * lowers it again, never below 1, so a failed page is asked for again on the next load-more.
     */
    protected int pageNumber = 1;
    /**
     * Becomes true once result mode starts loading, through loadContent or applySearchState. While
     * it is true, onRequestSuccess drops keyword suggestions and resetList leaves the list alone,
     * so a late suggestion response cannot replace shown results.
     */
    private boolean pendingReload = false;
    /**
     * Copied from isFromOnBack in applySearchState, so that checking the general radio from code
     * there does not start a refresh. Only onGeneralChecked reads it, and it keeps its value until
     * the next applySearchState call.
     */
    private boolean ignoreSortChange = false;
    private final ArrayList<SuggestionModel> suggestions = new ArrayList<>();
    private SearchKeyV3Adapter searchKeyAdapter = null;
    protected final ArrayList<GuidePost> contentList = new ArrayList<>();
    private final ArrayList<HotKeyItem> hotKeys = new ArrayList<>();
    private TopicHelper topicHelper;
    /**
     * Total hit count from the last successful content response, reported by trackExposure.
     */
    private int totalHit = 0;
    private LinearLayoutManager linearLayoutManager;
    protected RecyclerView.Adapter contentAdapter = null;
    private final HotKeyItem allCategory = new HotKeyItem();
    /**
     * True selects keyword-suggestion mode and false selects content-result mode; it survives
     * recreation through onSaveInstanceState and onCreate.
     */
    private boolean showListTag = true;
    private ArticleChangedListener articleChangedListener;
    /**
     * Keys of the form contentType + "_" + id for every item in contentList. The set is cleared on
     * page 1 so that later pages skip items already shown.
     */
    private final LinkedHashSet<String> seenContentKeys = new LinkedHashSet<>();
    private SuggestionResponse searchKeywordResult;
    /**
     * Set by pull-to-refresh and consumed by requestContentPage, so a pull refresh does not reset
     * firstClick, while any other content request does.
     */
    private boolean pendingRefresh = false;
    private boolean firstClick = true;
    /**
     * Cleared by the first content click; after that, trackExposure logs nothing for the rest of
     * this fragment's life.
     */
    private boolean canTrackExposure = true;
    /**
     * Sends the suggestion and error-correction requests; the replies reach onRequestSuccess or
     * onRequestFailed, told apart by the tag strings passed here.
     */
    private final DealSearchRequester errorCorrectionRequest = new DealSearchRequester();
    /**
     * Holds content-page subscriptions so that onDestroyView can cancel them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Ensures only the first message handled by handleMessage shows a toast.
     */
    private boolean messageHandled = false;
    protected Tracker tracker;
    private Activity activity;
    private SearchHostCallback searchHost;
    /**
     * Saved search keywords loaded from SearchHistoryStore. They are shown as header tags and also
     * sent with each suggestion request.
     */
    private ArrayList<String> keywordTags = new ArrayList<>();
    /**
     * Every search analytics event in this class goes through here with the same module, page and
     * list names; action, dimensions, extras and source vary per call.
     */
    private void logSearchEvent(final String action, HashMap<String, Object> dimensions, HashMap<String, Object> extras, String source) {
        new EventLogger(activity).logEventWithRip("uk.search_analysis", "search_event", "search_list", action, source, dimensions, extras, this, "SEARCH.EVENT.LOG");
    }
    /**
     * Subscription from ListHelper.observeListChanges on contentList; setupContentAdapter disposes
     * it before making a new one, so only one observer is live.
     */
    private Disposable contentDisposable;
    /**
     * The position indexes keywordTags, which loadTopics hands to topicHelper, so the tapped tag
     * and the logged keyword stay in step as long as both come from the same loadTopics call.
     */
    private final TagCloudView.OnTagClickListener tagClickListener = new TagCloudView.OnTagClickListener() {
        @Override
        public void onTagClick(int pos) {
            HashMap<String, Object> transData = new HashMap<>();
            transData.put("category_value", "ugc_content");
            keyword = keywordTags.get(pos);
            HashMap<String, Object> extendData = new HashMap<>();
            extendData.put("keyword", keyword);
            logSearchEvent(EventLogger.EVENT_TAG_CLICK, transData, extendData, null);
            searchWithKeyword(keyword, true);
        }
    };

    /**
     * Compares runtime classes, so any instance of this class shown as the current page counts as
     * current; under any other activity the result is false.
     */
    private boolean isCurrentSearchFragment() {
        if (activity instanceof SearchMultiActivity) {
            Fragment multiFragment = ((SearchMultiActivity) activity).getCurrentFragment();
            return getClass() == multiFragment.getClass();
        }
        return false;
    }

    /**
     * Clears the shown results, resets pageNumber to 1, saves a non-empty keyword to history and
     * passes the keyword to the host. This method sends no request itself; when there is no host,
     * only the keyboard step runs.
     */
    private void searchWithKeyword(String keyword, boolean hideKeyboard) {
        if (searchHost != null) {
            contentList.clear();
            if (contentAdapter != null) contentAdapter.notifyDataSetChanged();
            pageNumber = 1;
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.saveKeyword(keyword, activity, 0);
            }
            searchHost.setKeyword(keyword, false);
            searchHost.clearInputFocus(0);
        }
        if (hideKeyboard) {
            ActivityResultHelper.hideKeyboard(activity);
        }
    }

    /**
     * On a failed, null or empty response, it restores the list views and reports the current
     * content count as a failed load. Otherwise it fills the error-correction grid: one header
     * pair first, then one pair per suggestion with view type 10101, which onRecommendClick
     * checks. For example, three suggestions give four entries, with the header at index 0.
     */
    private void handleErrorCorrection(SuggestionResponse response) {
        if (response == null || !response.isSuccess() || response.getData() == null || response.getData().isEmpty()) {
            toggleEmptyView(false);
            showLoadResult(contentList.size(), true);
            return;
        }

        List<SuggestionModel> keywordList = response.getData();
        List<l_2<Integer, Object>> displayList = new ArrayList<>();
        displayList.add(new l_2<>(100001, new l_2<>(101, "")));
        for (SuggestionModel keywordWrapper : keywordList) {
            displayList.add(new l_2<>(10101, keywordWrapper));
        }
        errorCorrectionAdapter.setNewData(displayList);
    }

    /**
     * Reloads saved keywords from history into keywordTags and refreshes the header tags built
     * from them.
     */
    private void loadTopics() {
        keywordTags = SearchHistoryStore.getKeywords(activity, 0);
        topicHelper.setKeywords(keywordTags);
    }

    /**
     * Builds a new suggestion adapter over the shared suggestions list and attaches it, replacing
     * whatever adapter recyclerView had.
     */
    private void setupSearchKeyAdapter() {
        searchKeyAdapter = new SearchKeyV3Adapter(activity, suggestions);
        searchKeyAdapter.setOnItemClickListener(this::onSuggestionClick);
        recyclerView.setAdapter(searchKeyAdapter);
    }

    /**
     * Wired to the loading bar's retry button; it shows loading again and repeats the load for the
     * current mode.
     */
    public void onRetry() {
        loadingBar.showLoading();
        loadContent();
    }

    /**
     * Switches to the tapped suggestion and logs two positions. "position" is the one-based index
     * in the whole list. For a non-history item, "sub_position" is one-based after the leading
     * history entries. For example, with [history, history, hot, hot] and position 3, historyNum
     * is 2, so sub_position is 2 and position is 4.
     */
    private void onSuggestionClick(AdapterView<?> parent, View view, int position, long id) {
        String originKey = keyword;
        SuggestionModel suggestionModel = suggestions.get(position);
        keyword = suggestionModel.getKeyword();

        HashMap<String, Object> dimensions = new HashMap<>();
        dimensions.put("category_value", "ugc_content");

        HashMap<String, Object> extras = new HashMap<>();
        extras.put("keyword", keyword);

        String type = suggestionModel.getType();
        if (!TextUtils.isEmpty(type)) extras.put("type", type);

        int fPosition = position;
        if (!"history".equals(type)){
            // position among suggestions, after the leading history entries
            Iterator<SuggestionModel> iterator = suggestions.iterator();
            // The loop stops at the first entry that is not history, so only history entries at
            // the head of the list are counted.
            int historyNum = 0;
            while (iterator.hasNext() && "history".equals(iterator.next().getType())) {
                historyNum++;
            }
            fPosition = position - historyNum;
        }
        fPosition = fPosition + 1;

        extras.put("sub_position", fPosition);
        extras.put("position", position + 1);
        extras.put("original", originKey);
        logSearchEvent(EventLogger.associate, dimensions, extras, "search_list");
        searchWithKeyword(keyword, false);
    }

    /**
     * Undoes the page increment made by load-more, reports a failed load with the current item
     * count, and ends both refresh and load-more animations.
     */
    private void onRequestError(Throwable error) throws Throwable {
        pageNumber--;
        if (pageNumber < 1) pageNumber = 1;
        showLoadResult(contentList.size(), false);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Switches to newest-first sorting and restarts from page 1. Any running pull refresh is
     * finished first, and the loading bar is shown while the new request runs. Unlike
     * onGeneralChecked, this has no ignoreSortChange guard, since applySearchState only checks the
     * general radio from code.
     */
    private void onRecentSortChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            sortType = "new";
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            refreshContent();
            HashMap<String, Object> transData = new HashMap<>();
            transData.put("category_value", "ugc_content");
            HashMap<String, Object> extendData = new HashMap<>();
            extendData.put("keyword", keyword);
            logSearchEvent("new_sort", transData, extendData, null);
        }
    }

    /**
     * Uses a click listener rather than a checked-change listener, so setChecked calls in
     * applySearchState do not notify the listener or log an event. Only a real user toggle does.
     */
    private void onExpiredSwitchClick(View view) {
        if (articleChangedListener != null) {
            articleChangedListener.onDisplayExpiredChanged(expiredSwitch.isChecked());
        }
        if (tracker != null) trackClick("click-dm-search-ugc-guideswitch");

        HashMap<String, Object> transData = new HashMap<>();
        transData.put("category_value", "ugc_content");
        HashMap<String, Object> extendData = new HashMap<>();
        extendData.put("keyword", keyword);
        logSearchEvent("guide_select", transData, extendData, null);
    }

    /**
     * Marks the request as a pull refresh, so requestContentPage leaves firstClick alone, and then
     * reloads from page 1.
     */
    private void onRefreshAction(com.scwang.smart.refresh.layout.api.RefreshLayout event) {
        pendingRefresh = true;
        refreshContent();
    }

    /**
     * Moves to the next page before loading. In result mode this requests that page, and if it
     * fails, onRequestError steps pageNumber back.
     */
    private void onLoadMoreAction(com.scwang.smart.refresh.layout.api.RefreshLayout event) {
        pageNumber++;
        loadPage(0);
    }

    /**
     * Only suggestion entries (view type 10101) react; the header entry is ignored. The keyword
     * goes to the host, and the local keyword is not changed here. Tracking is skipped when no App
     * instance exists.
     */
    private void onRecommendClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int pos) {
        if (baseQuickAdapter.getItemViewType(pos) == 10101) {
            l_2<Integer, Object> info = (l_2<Integer, Object>) errorCorrectionAdapter.getData().get(pos);
            SuggestionModel keywordWrapper = (SuggestionModel) info.getSecond();
            if(searchHost != null) {
                searchHost.setKeyword(keywordWrapper.getKeyword(), false);
                searchHost.clearInputFocus(0);
            }

            App app = App.getInstance();
            if (app == null) {
                return;
            }

            Tracker tracker = app.getTracker();
            AnalyticsEvent params = new AnalyticsEvent();
            params.businessUnit = "dm";
            params.domainId = "search";
            params.subDomain = "ugc";
            EventTracker.trackEvent(tracker, "dm-search-click", "click-dm-search-result-recommend", "searchresult", params);
        }
    }

    /**
     * Highlights the tapped hot key and reports it to the listener; no search is started here.
     */
    private void onHotKeySelected(int position) {
        selectedTopic = hotKeys.get(position).getName();
        hotKeysAdapter.setSelectedName(selectedTopic);
        hotKeysAdapter.notifyDataSetChanged();
        if (articleChangedListener != null) {
            articleChangedListener.onTopicSelected(selectedTopic);
        }
    }

    /**
     * Hands a new FilterEvent to c7.a_2.a().b, then tracks the click if a tracker is set.
     */
    private void onFilterClick(View view) {
        c7.a_2.a().b(new FilterEvent());
        if (tracker != null) trackClick("click-dm-search-ugc-filter");
    }

    private void onTotalClick(View view) {
        if (tracker != null) trackClick("click-dm-search-ugc-total");
    }

    private void onHottestClick(View view) {
        if (tracker != null) trackClick("click-dm-search-ugc-hottest");
    }

    private void onLatestClick(View view) {
        if (tracker != null) trackClick("click-dm-search-ugc-latest");
    }

    /**
     * Restores general sorting and restarts from page 1. It returns at once while ignoreSortChange
     * is set, so the setChecked call in applySearchState does not fire a second request.
     */
    private void onGeneralChecked(CompoundButton compoundButton, boolean isChecked) {
        if (ignoreSortChange) return;
        if (isChecked) {
            sortType = "";
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            refreshContent();
            HashMap<String, Object> transData = new HashMap<>();
            transData.put("category_value", "ugc_content");
            HashMap<String, Object> extendData = new HashMap<>();
            extendData.put("keyword", keyword);
            logSearchEvent("general_sort", transData, extendData, null);
        }
    }

    /**
     * Same steps as the other sort handlers, with sortType "hot" and the "hottest_sort" event.
     */
    private void onHotChecked(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            sortType = "hot";
            if (recyclerView != null && recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                ((VirtualLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            refreshContent();
            HashMap<String, Object> transData = new HashMap<>();
            transData.put("category_value", "ugc_content");
            HashMap<String, Object> extendData = new HashMap<>();
            extendData.put("keyword", keyword);
            logSearchEvent("hottest_sort", transData, extendData, null);
        }
    }

    /**
     * The listener and tracker are set before the fragment is attached; the tracker comes from the
     * App instance at creation time.
     */
    public static SearchUgcFragment newInstance(ArticleChangedListener listener) {
        SearchUgcFragment fragment = new SearchUgcFragment();
        fragment.setOnArticleChangedListener(listener);
        fragment.tracker = App.getInstance().getTracker();
        return fragment;
    }

    /**
     * In keyword mode, unless pendingReload is set, it shows the suggestion list again and reloads
     * history tags. It always ends the refresh and hides the loading bar, so it needs the views to
     * exist.
     */
    private void resetList() {
        if (recyclerView != null && !pendingReload) {
            showKeywordResults();
            loadTopics();
        }
        refreshLayout.finishRefresh();
        loadingBar.hideLoading();
    }

    /**
     * Puts the content grid back from data already held, without a request. Load-more is closed
     * when fewer than 10 items are present: 7 restored items ends paging, while 10 leaves it open.
     */
    private void restoreContent () {
        if (recyclerView != null) {
            setupStaggeredLayout();
            refreshLayout.setNoMoreData(contentList.size() < 10);
        }
        refreshLayout.finishRefresh();
        loadingBar.hideLoading();
    }

    /**
     * In keyword mode, or with no keyword, it only ends the refresh animation after 50 ms.
     * Otherwise it requests a content page. In both cases it then sets pendingReload, so later
     * suggestion responses are dropped until applySearchState clears the flag.
     */
    private void loadContent() {
        if (showListTag || TextUtils.isEmpty(keyword)) {
            refreshLayout.finishRefresh(50);
        } else {
           loadPage(0);
        }
        pendingReload = true;
    }

    private void requestErrorCorrection() {
        errorCorrectionRequest.requestErrorCorrection(keyword, 2, "search_error_correction_request", this);
    }

    private void requestKeywordSuggestions() {
        errorCorrectionRequest.requestKeywordSuggestions(keyword, keywordTags, 2, "search_keyword", this);
    }

    /**
     * A non-pull request resets firstClick so the next content click is logged as the first; a
     * pull request only clears pendingRefresh. It asks for 20 items of pageNumber and sends the
     * result to onContentLoaded or onRequestError. Nothing is sent while the fragment has no
     * context.
     */
    private void requestContentPage() {
        if (!pendingRefresh) {
            firstClick = true;
        } else {
            pendingRefresh = false;
        }

        if (getContext() != null) {
            Disposable disposable = SearchService.getInstance(getContext())
                    .searchUgc(contentType, keyword, sortType, selectedTags, pageNumber, 20)
                    .G(en.a_2.b())
                    .w(vm.b_2.c())
                    .D(this::onContentLoaded, e -> onRequestError(e));
            disposables.add(disposable);
        }
    }

    /**
     * True hides the refresh area and the sort header and shows the error-correction grid; false
     * does the reverse.
     */
    private void toggleEmptyView(boolean isEmpty) {
        if (isEmpty) {
            refreshLayout.setVisibility(View.GONE);
            headLayout.setVisibility(View.GONE);
            errorCorrectionRecycler.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            errorCorrectionRecycler.setVisibility(View.GONE);
        }

    }

    private void trackClick(String eventName) {
        trackClickWithHost(eventName, null);
    }

    /**
     * Sends a click event under the "ugcsearchresult" label; host, when non-empty, fills
     * contentType in the parameters.
     */
    private void trackClickWithHost(String eventName, String host) {
        AnalyticsEvent params = new AnalyticsEvent();
        params.domainId = "ugc";
        params.businessUnit = "dm";
        if (!TextUtils.isEmpty(host)) params.contentType = host;
        EventTracker.trackEvent(tracker, "dm-search-click", eventName, "ugcsearchresult", params);
    }

    /**
     * Applies a search pushed by the host. It does nothing before the views exist, that is, while
     * expiredSwitch or refreshLayout is null. On return from back navigation it resets sort and
     * switch. It copies filters, resets paging and then either shows suggestions, requests page 1
     * of content, or clears everything for an empty keyword. Any exception is printed and
     * swallowed.
     */
    public void applySearchState(String keyword, ArrayList<String> contentTypes, ArrayList<String> labelIds, boolean showKeywordResult, boolean isFromOnBack) {
        if (expiredSwitch == null || refreshLayout == null)
            return;
        ignoreSortChange = isFromOnBack;
        if (isFromOnBack) {
            generalSortRadio.setChecked(true);
            expiredSwitch.setChecked(false);
        }

        // Only the first content type is used; further entries are ignored.
        if (!contentTypes.isEmpty()) {
            contentType = contentTypes.get(0);
            expiredSwitch.setChecked(TextUtils.equals(contentType, "guide"));
        } else {
            contentType = "";
            expiredSwitch.setChecked(false);
        }
        selectedTags.clear();
        if (!labelIds.isEmpty()) {
            selectedTags.addAll(labelIds);
        }
        filterEntrance.setSelected(!selectedTags.isEmpty() || !TextUtils.isEmpty(contentType));
        try {
            pageNumber = 1;
            this.keyword = TextUtils.isEmpty(keyword) ? "" : keyword;
            // Load-more stays off until a successful content response turns it back on in
            // onContentLoaded.
            refreshLayout.setEnableLoadMore(false);
            RecyclerUtils.scrollToPosition(recyclerView, 0);
            showListTag = showKeywordResult;
            // Tests the parameter, which matches this.keyword except that the parameter may be
            // null; isEmpty treats null and "" alike.
            if(!TextUtils.isEmpty(keyword)) {
                if (showListTag) {
                    pendingReload = false;
                    headLayout.setVisibility(View.GONE);
                    showKeywordResults();
                    requestKeywordSuggestions();
                } else {
                    // For example, with the keyword "shoes" in result mode, the list empties, the
                    // grid hides behind the loading bar, and page 1 is requested with the current
                    // sort and filters.
                    pendingReload = true;
                    contentList.clear();
                    contentAdapter.notifyDataSetChanged();
                    loadingBar.showLoading();
                    recyclerView.setVisibility(View.GONE);
                    requestContentPage();
                }
            } else{
                pendingReload = false;
                headLayout.setVisibility(View.GONE);
                suggestions.clear();
                resetList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initLoadingView() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyTextViewText(R.string.moon_show_empty);
        // empty-state image
        loadingBar.setEmptyImageViewResource(2131232092);
        loadingBar.setRetryButtonListener(this::onRetry);
    }

    @Override
    protected void initLoadingDialog() {
        loadingDialog = LoadingDialog.create(activity);
        loadingDialog.setMessage("loading...");
    }

    /**
     * The adapter is created only once per view, because onDestroyView nulls it. The list
     * observer, however, is renewed on every call, and the previous observer is disposed first.
     */
    protected void setupContentAdapter() {
        if (contentAdapter == null) {
            PribeNexRecyclerAdapter adapter = new PribeNexRecyclerAdapter(getHostContext(), listConfig, contentList, "", true);
            adapter.setOnItemClickListener(this::onContentClick);
            adapter.setHeaderEnabled(false);
            adapter.setTrackerListener(this::onContentTracked);
            contentAdapter = adapter;
        }
        if (contentDisposable != null) {
            contentDisposable.dispose();
        }
        contentDisposable = ListHelper.observeListChanges(hashCode(), contentList, contentAdapter, "");
    }

    @Override
    public void reloadTopics() {
        if (activity == null || !isAdded() || topicHelper == null)
            return;
        loadTopics();
    }

    @Override
    protected void loadPage(int page) {
        if (!TextUtils.isEmpty(keyword)) {
            if (showListTag) {
                requestKeywordSuggestions();
            } else {
                requestContentPage();
            }
        } else {
            if (showListTag) {
                suggestions.clear();
                resetList();
            } else {
                restoreContent();
            }
        }
    }

    @Override
    protected void onLoadPage(int page) {
        loadPage(page);
    }

    /**
     * Logs clicks only for GuidePost items, with a one-based position string. isFirstClick is true
     * just for the first click after a fresh non-pull request, and any click also turns off
     * exposure tracking.
     */
    private void onContentClick(int position, Object item) {
        if (!(item instanceof GuidePost)) return;
        GuidePost contentItem = (GuidePost) item;
        canTrackExposure = false;
        EventLogger analyticsTracker = new EventLogger(activity);
        HashMap<String, Object> customAttributes = new HashMap<>();
        customAttributes.put("id", contentItem.getId());
        customAttributes.put("type", contentItem.contentType);
        customAttributes.put("page", "search_list");
        customAttributes.put("position", String.valueOf(position + 1));
        customAttributes.put("category_value", "ugc_content");

        HashMap<String, Object> customData = new HashMap<>();
        customData.put("keyword", keyword);
        customData.put("isFirstClick", firstClick);
        customData.put("contentType", contentType);
        if (firstClick) firstClick = false;

        analyticsTracker.logContentClick(customAttributes, customData);
    }

    /**
     * The position is ignored; each tracked item logs the same event carrying the current
     * contentType.
     */
    private void onContentTracked(int pos) {
        if (tracker != null) {
            trackClickWithHost("click-dm-search-ugc-feedlist", contentType);
        }
    }

    @Override
    public void trackExposure() {
        if (!isCurrentSearchFragment() || !canTrackExposure) {
            return;
        }

        EventLogger analyticsTracker = new EventLogger(activity);
        HashMap<String, Object> customAttributes = new HashMap<>();
        customAttributes.put("category_value", "ugc_content");

        HashMap<String, Object> customData = new HashMap<>();
        customData.put("keyword", keyword);
        customData.put("totalHit", totalHit);
        customData.put("contentType", contentType);
        customData.put("noAction", true);

        analyticsTracker.logNoAction(customAttributes, customData);
    }

    @Override
    protected void initViews() {
        // Topics
        CustomHorizontalRecyclerView topRecycle = rootView.findViewById(R.id.recycle_topic);
        // This topic row stays hidden; hot keys use the separate row below.
        topRecycle.setVisibility(View.GONE);

        // Hot keys
        dividerLine = rootView.findViewById(R.id.line2);
        hotKeyRecycler = rootView.findViewById(R.id.recycle_hot_key);
        hotKeysAdapter = new SearchHotKeysAdapter(activity, hotKeys);
        hotKeysAdapter.setOnDmItemClickListener(this::onHotKeySelected);
        LinearLayoutManager hotKeyLayoutManager = new LinearLayoutManager(activity);
        hotKeyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotKeyRecycler.setLayoutManager(hotKeyLayoutManager);
        SubcategoryCustomItemDecoration itemDecoration = new SubcategoryCustomItemDecoration(activity);
        hotKeyRecycler.addItemDecoration(itemDecoration);
        hotKeyRecycler.setAdapter(hotKeysAdapter);

        // Filter and sort header
        headLayout = rootView.findViewById(R.id.ll_head);
        headLayout.setVisibility(View.GONE);
        filterEntrance = rootView.findViewById(R.id.filter_entrance);
        filterEntrance.setOnClickListener(this::onFilterClick);
        generalSortRadio = rootView.findViewById(R.id.radio_sort_type_general);
        RadioButton hotRadio = rootView.findViewById(R.id.radio_sort_type_hot);
        RadioButton latestRadio = rootView.findViewById(R.id.radio_sort_type_latest);
        generalSortRadio.setOnClickListener(this::onTotalClick);
        rootView.findViewById(R.id.radio_sort_type_hot).setOnClickListener(this::onHottestClick);
        rootView.findViewById(R.id.radio_sort_type_latest).setOnClickListener(this::onLatestClick);
        generalSortRadio.setOnCheckedChangeListener(this::onGeneralChecked);
        hotRadio.setOnCheckedChangeListener(this::onHotChecked);
        latestRadio.setOnCheckedChangeListener(this::onRecentSortChecked);
        expiredSwitch = rootView.findViewById(R.id.switch_display_expired_ugc);
        expiredSwitch.setOnClickListener(this::onExpiredSwitchClick);

        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        refreshLayout.setOnRefreshListener(this::onRefreshAction);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreAction);
        // Load-more starts disabled and is enabled by the first successful content response.
        refreshLayout.setEnableLoadMore(false);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        View footerView = rootView.findViewById(R.id.smart_footer);
        footerView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Any change in scroll state tells the host to clear input focus.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (searchHost != null) {
                    searchHost.clearInputFocus(0);
                }
            }
        });

        errorCorrectionRecycler = rootView.findViewById(R.id.rv_error_correction);
        // Two spans; the decoration below gives full-width items no spacing.
        errorCorrectionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionRecycler.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnItemClickListener(this::onRecommendClick);

        errorCorrectionRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                // full-width items get no offsets
                if (spanSize == spanCount) {
                    return;
                }

                // The left column gets 15dp outside and 6dp inside, and the right column is
                // mirrored, so both outer edges are 15dp.
                int spanIndex = layoutParams.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                    outRect.right = SizeUtils.dp2px(6);
                } else if (spanIndex == spanCount - 1) {
                    outRect.left = SizeUtils.dp2px(6);
                    outRect.right = SizeUtils.dp2px(15);
                }
                // rows after the first one (position 0 is the header) get top spacing
                int row = (layoutParams.getBindingAdapterPosition() - 1) / spanCount;
                if (row > 0) {
                    outRect.top = SizeUtils.dp2px(8);
                }
            }
        });

        setupContentAdapter();
        setupSearchKeyAdapter();
        topicHelper = new TopicHelper(activity);
        searchKeyAdapter.setHeaderView(topicHelper.createHeaderView(refreshLayout, tagClickListener));
        // The same literal is used as the initial selectedTopic in setHotKeys, so this leading
        // item shows as selected.
        allCategory.setName("全部");
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!messageHandled) {
            messageHandled =true;
            ToastUtil.show(ExceptionHelper.getMessage(msg.obj));
        }
    }

    /**
     * Always stops the loading bar and both refresh animations; a response that is not successful
     * changes nothing else. Page 1 switches to the grid and empties the list and the dedup keys.
     * Each item is added only if its key is new: with 20 items shown and a page 2 of 20 that holds
     * 3 already seen, insertStart is 20, 17 are added, and the range (20, 17) is announced.
     */
    protected void onContentLoaded(ContentResponse response) {
        if (loadingBar != null) {
            loadingBar.hideLoading();
        }
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();

        if (response.isSuccess()) {
            totalHit = response.getTotal();
            List<GuidePost> serverList = response.getData();
            if (pageNumber == 1) {
                if (searchKeyAdapter != null) {
                    searchKeyAdapter.setHeaderView(null);
                }
                recyclerView.setVisibility(View.VISIBLE);
                headLayout.setVisibility(View.VISIBLE);
                setupStaggeredLayout();
                seenContentKeys.clear();
                contentList.clear();
            }

            // Taken from the adapter before adding, so the insert range is measured in adapter
            // positions.
            int insertStart = contentAdapter.getItemCount();
            for (GuidePost contentItem : serverList) {
                String dedupKey = contentItem.contentType + "_" + contentItem.getId();
                if (!seenContentKeys.contains(dedupKey)) {
                    contentList.add(contentItem);
                    seenContentKeys.add(dedupKey);
                }
            }

            if (pageNumber == 1) {
                contentAdapter.notifyDataSetChanged();
            } else if (!contentList.isEmpty()) {
                contentAdapter.notifyItemChanged(0);
                int insertCount = contentAdapter.getItemCount() - insertStart;
                if (insertCount > 0) {
                    contentAdapter.notifyItemRangeInserted(insertStart, insertCount);
                }
            }
            // An empty list after the merge shows the error-correction grid, clears old
            // suggestions in it, and asks for new ones.
            if (contentList.isEmpty()) {
                toggleEmptyView(true);
                errorCorrectionAdapter.setNewData(null);
                requestErrorCorrection();
            } else {
                toggleEmptyView(false);
            }
            refreshLayout.setEnableLoadMore(true);
            // Paging ends when the list is empty or the server returned an empty page; a page made
            // only of duplicates still leaves paging open.
            refreshLayout.setNoMoreData(contentList.isEmpty() || serverList.isEmpty());
        }
    }

    /**
     * Resets to the first page before loading; onContentLoaded then clears the old list when the
     * response arrives.
     */
    public void refreshContent() {
        pageNumber = 1;
        loadContent();
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        dismissLoadingDialog();
        if (tag == null) {
            return;
        }
        if ("search_keyword".equals(tag) && data instanceof SuggestionResponse) {
            searchKeywordResult = (SuggestionResponse) data;
            if (!pendingReload && !TextUtils.isEmpty(keyword) && searchKeywordResult.isSuccess()
                    && searchKeywordResult.getData() != null) {
                suggestions.clear();
                suggestions.addAll(searchKeywordResult.getData());
                showKeywordResults();
            }
        } else if ("search_error_correction_request".equals(tag) && data instanceof SuggestionResponse) {
            handleErrorCorrection((SuggestionResponse) data);
        }
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchHostCallback) {
            searchHost = (SearchHostCallback) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            showListTag = savedInstanceState.getBoolean("isShowListTag");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ugc_search, container, false);
    }

    @Override
    public void onDestroyView() {
        contentAdapter = null;
        searchKeyAdapter = null;
        if (contentDisposable != null) {
            contentDisposable.dispose();
        }
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (FeatureSwitch.isEventLogEnabled()) {
            Bundle params = new Bundle();
            params.putString("screenname", "dm-ugc-searchresult");
            params.putString("businessunit", "dm");
            params.putString("domainid", "ugc");
            AnalyticsBundle.logEvent("pt_screen_view", params);
        }
        if (FeatureSwitch.isTrackerEnabled()) {
            if (tracker != null) {
                tracker.setScreenName("dm-ugc-searchresult");
                tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(17, "dm").setCustomDimension(19, "ugc").build());
                tracker.setScreenName(null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowListTag", showListTag);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initFragment(0);
        if (showListTag) {
            if (suggestions.isEmpty()) {
                onLoadPage(0);
            } else {
                resetList();
            }
        } else {
            if (contentList.isEmpty()) {
                onLoadPage(0);
            } else {
                restoreContent();
            }
        }
    }

    public void setOnArticleChangedListener(ArticleChangedListener articleChangedListenerV2) {
        articleChangedListener = articleChangedListenerV2;
    }

    /**
     * Removes old decorations before adding one, so switching modes does not stack spacing. It
     * turns off item animation, attaches the content adapter to a two-column vertical staggered
     * grid, and builds the adapter first if onDestroyView nulled it.
     */
    protected void setupStaggeredLayout() {
        if (contentAdapter == null) {
            setupContentAdapter();
        }
        RecyclerUtils.clearItemDecorations(recyclerView);
        recyclerView.addItemDecoration(ListHelper.createItemDecoration());
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(contentAdapter);
        contentAdapter.notifyDataSetChanged();
        refreshLayout.setVisibility(View.VISIBLE);
        errorCorrectionRecycler.setVisibility(View.GONE);
    }

    /**
     * Highlights the topic by name and scrolls to the first hot key with that name. It does not
     * notify the listener, and it does not scroll when no hot key matches.
     */
    public void selectTopic(String name) {
        selectedTopic = name;
        hotKeysAdapter.setSelectedName(selectedTopic);
        hotKeysAdapter.notifyDataSetChanged();
        for (int i = 0; i < hotKeys.size(); i++) {
            if (TextUtils.equals(name, hotKeys.get(i).getName())) {
                RecyclerUtils.smoothScrollToPosition(hotKeyRecycler, i, 100);
                break;
            }
        }
    }

    @Override
    public void onTagSelected(TagCloudLinkView tagCloudLinkView, kk.a_2 tag, int index) {
    }

    @Override
    public void onRequestFailed(Object data, Object tag) {
        super.onRequestFailed(data, tag);
        if ("search_error_correction_request".equals(tag)) {
            handleErrorCorrection(null);
        } else {
            showLoadResult(1, false);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * The history-tag header appears unless this is keyword mode with a non-empty keyword; a new
     * header view is built each time it is shown. The list is then reattached with the linear
     * manager and without the grid's decorations.
     */
    protected void showKeywordResults() {
        if (searchKeyAdapter == null) {
            setupSearchKeyAdapter();
        }
        if (showListTag && !TextUtils.isEmpty(keyword)) {
            searchKeyAdapter.setHeaderView(null);
        } else {
            searchKeyAdapter.setHeaderView(topicHelper.createHeaderView(refreshLayout, tagClickListener));
        }
        RecyclerUtils.clearItemDecorations(recyclerView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(searchKeyAdapter);
        searchKeyAdapter.notifyDataSetChanged();
        refreshLayout.setVisibility(View.VISIBLE);
        errorCorrectionRecycler.setVisibility(View.GONE);
    }

    /**
     * With tags, the row becomes allCategory followed by the tags, so 3 tags give 4 items with
     * allCategory at index 0. Without tags, the row is empty. Visibility and highlight change only
     * once initViews has created the adapter.
     */
    public void setHotKeys(ArrayList<HotKeyItem> topics, ArrayList<HotKeyItem> tags) {
        hotKeys.clear();
        selectedTopic = "全部";
        boolean hasTags = tags != null && !tags.isEmpty();
        if (hasTags) {
            hotKeys.addAll(tags);
            hotKeys.add(0, allCategory);
        }
        if (hotKeysAdapter != null) {
            if (hasTags) {
                hotKeyRecycler.setVisibility(View.VISIBLE);
                dividerLine.setVisibility(View.VISIBLE);
            } else {
                hotKeyRecycler.setVisibility(View.GONE);
                dividerLine.setVisibility(View.GONE);
            }
            hotKeysAdapter.setSelectedName(selectedTopic);
            hotKeysAdapter.notifyDataSetChanged();
        }
        RecyclerUtils.scrollToPosition(hotKeyRecycler, 0);
    }

    /**
     * Owner callbacks: one for user toggles of the expired-guide switch, and one for hot-key taps
     * with the chosen name.
     */
    public interface ArticleChangedListener {
        void onDisplayExpiredChanged(boolean showExpired);

        void onTopicSelected(String topicName);
    }
}
