/*
 * Drives a search screen with two modes chosen by showTags. In suggestion mode it shows keyword
 * suggestions, search history and hot keywords; in result mode it pages guide posts for the
 * keyword. Both modes share one RecyclerView built from stacked sub-adapters that are shown or
 * hidden, plus a separate two-column error-correction grid that replaces the list when a search
 * finds nothing. Input comes from the host's setSearchKeyword, taps, pull-to-refresh and footer
 * load-more; chosen keywords go back through host.onKeywordSelected. Suggestion, hot-key and
 * correction results return through onRequestFinished/onRequestFailed by string tag, while guide
 * pages arrive via onGuideLoaded/onGuideFailed and advance the shared page counter.
 */
package com.draleren.expressnews.search;

import com.google.android.gms.analytics.HitBuilders;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.guide.GuidePost;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.adapter.FooterLoadingSubAdapter;
import com.mb.library.ui.widget.LoadingBarFactory;
import com.draleren.expressnews.dataengine.search.model.SuggestionModel;
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter;
import com.draleren.expressnews.search.adapter.SearchKeyV2Adapter;
import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter;
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.ActivityResultHelper;
import de.ExceptionHelper;
import util.NetworkUtil;
import com.mb.library.utils.RecyclerUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import mi.AppUtils;

import nd.FooterInfo;
import listener.LoadMoreListener;

import pn.Pair;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import uk.co.com.belvonor.android.R;

import v4.TagItem;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import x3.ArticleListResponse;

import xf.SearchRequest;

import yi.RequestCallback;
import app.search.history.SearchHistoryStore;
import yi.SearchHostCallback;

import cj.PageVisibilityListener;

import b4.SearchApiManager;
import b4.HotSearchResponse;
import analytics.EventLogger;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;
import kk.FilterTag;
import jd.FeatureSwitch;
import eg.AnalyticsBundle;
import hh.DealNavigator;
import vf.DealSearchRequester;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import wf.SuggestionResponse;
import hk.ToastUtil;

public class SearchGuideV2Fragment extends BaseSimpleFragment implements TagCloudLinkView.OnTagSelectListener<FilterTag>,
        LoadMoreListener, RequestCallback, PageVisibilityListener
{
    /** Current search keyword. */
    private String keyword = "";
    /** Attaching context. */
    private Activity activity;
    /** The SearchHostCallback from hosting Activity. */
    private SearchHostCallback host;
    /**
     * Set only in newInstance; a fragment built any other way keeps it null, which is why onResume
     * and onGuideItemClick check it first.
     */
    private Tracker tracker;
    /** RecyclerView. */
    private RecyclerView recyclerView;
    /** Error correction recycler view. */
    private RecyclerView errorCorrectionRecycler;
    /**
     * Holds Pair rows: one header pair of type 100001, then one 10101 row per SuggestionModel.
     * onErrorCorrectionClick reacts only to the 10101 rows.
     */
    private final SearchNoResultErrorCorrectionAdapter errorCorrectionAdapter = new SearchNoResultErrorCorrectionAdapter();
    /** Hot search keys request API. */
    private SearchApiManager searchApiManager;
    /** Hot search keys adapter. */
    private TagCloudViewSubAdapter hotAdapter;
    /** Suggest keyword adapter. */
    private SearchKeyV2Adapter keyAdapter;
    /** Main guide adapter. */
    private SearchGuideV2Adapter guideAdapter;
    /** History keyword adapter. */
    private TagCloudViewSubAdapter historyAdapter;
    /** Footer adapter. */
    private FooterLoadingSubAdapter footerAdapter;

    /**
     * Latest guide response, kept even when unsuccessful; onPageShown reports its total, or 0
     * before any response arrives.
     */
    private ArticleListResponse lastResponse;

    /**
     * One-based page for requestGuide. It is reset to 1 whenever the keyword changes or a reload
     * starts, and appendGuideItems increments it after every page, including empty ones.
     */
    private int page = 1;
    /**
     * Passed to keyAdapter. Many paths clear it, and its emptiness decides whether
     * updateHistoryView and onHotKeywordsLoaded reload history.
     */
    private final ArrayList<SuggestionModel> suggestions = new ArrayList<>();
    private boolean hasMore = true;
    /**
     * Refilled by loadHistory from SearchHistoryStore and sent with every suggestion request.
     */
    private ArrayList<String> historyKeywords = new ArrayList<>();
    /**
     * Holds at most 10 hot keywords. Positions from hotAdapter and onTagSelected index straight
     * into it, so its order must match what the adapter shows.
     */
    private final ArrayList<String> hotKeywords = new ArrayList<>();
    /**
     * Deduplicated guide posts accumulated over all pages; onKeywordItemClick opens entries by
     * position in result mode.
     */
    private final ArrayList<GuidePost> guideItems = new ArrayList<>();
    /**
     * Staging list for the page just received; appendGuideItems consumes it and clears it at the
     * end.
     */
    private final ArrayList<GuidePost> newItems = new ArrayList<>();
    /**
     * true means suggestion/history mode, false means guide results. It survives recreation under
     * the "isShowListTag" key.
     */
    private boolean showTags = true;

    private View rootView;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set by pull-to-refresh so the next requestGuide keeps firstClick; requestGuide and loadData
     * set it back to false.
     */
    private boolean refreshing = false;
    /**
     * Reported as isFirstClick on the first guide click after each search that was not a
     * pull-to-refresh.
     */
    private boolean firstClick = true;
    /**
     * While true, onPageShown logs a no-action search. The first guide item click clears it, and
     * nothing in this class sets it back.
     */
    private boolean trackExposure = true;

    /**
     * Sends suggestion and error-correction requests; their results come back to this fragment's
     * RequestCallback methods by tag.
     */
    private final DealSearchRequester dealSearchRequester = new DealSearchRequester();

    /**
     * Collects guide request subscriptions; onDestroyView clears them so no result is delivered
     * after the views are gone.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private HotSearchResponse hotResponse = null;

    private SuggestionResponse suggestionResponse = null;

    /**
     * Holds "contentType_id" keys of posts already in guideItems. For example, a post with
     * contentType "guide" and id 42 becomes "guide_42" and is skipped if a later page repeats it.
     */
    private final LinkedHashSet<String> seenKeys = new LinkedHashSet<>();

    /**
     * Limits the failure toast to the first failure of this fragment instance; it is never reset.
     */
    private boolean errorToastShown = false;

    public static SearchGuideV2Fragment newInstance()
    {
        SearchGuideV2Fragment f = new SearchGuideV2Fragment();
        f.tracker = App.getInstance().getTracker();
        return f;
    }

    /**
     * Entry point from the host when the query changes. An empty or null k stores "" and switches
     * to the history view. showTag is unboxed into showTags, so it must not be null.
     */
    public void setSearchKeyword(String k, Boolean showTag)
    {
        page = 1;
        this.keyword = TextUtils.isEmpty(k) ? "" : k;
        // Jumps to the top before the content below is swapped, so the list does not stay scrolled
        // into rows that are about to vanish.
        RecyclerUtils.scrollToPosition(recyclerView, 0);
        showTags = showTag;
        if (!TextUtils.isEmpty(k)) {
            if (loadingBar != null) {
                loadingBar.showLoading();
            }
            // Suggestion mode drops any guide results and asks for suggestions. The else branch
            // drops suggestions and fetches guide page 1, which is the page just reset above.
            if (showTags) {
                guideItems.clear();
                if(guideAdapter!=null) {
                    guideAdapter.notifyDataSetChanged();
                }
                requestKeywordSuggestions();
            } else {
                suggestions.clear();
                if(keyAdapter!=null) {
                    keyAdapter.notifyDataSetChanged();
                }
                requestGuide();
            }
        } else {
            // With no keyword the spinner is hidden and suggestions cleared, so updateHistoryView
            // reloads history from the store.
            if (loadingBar != null) {
                loadingBar.hide();
            }
            suggestions.clear();
            updateHistoryView();
        }
    }

    /**
     * Compares classes only, so any fragment of this class that the activity reports as current
     * counts. Outside SearchMultiActivity it always returns false.
     */
    private boolean isCurrentFragment()
    {
        if(activity!=null && activity instanceof SearchMultiActivity) {
            SearchMultiActivity currentContext = (SearchMultiActivity) activity;
            Fragment currentFragment = currentContext.getCurrentFragment();
            return this.getClass() == currentFragment.getClass();
        }
        return false;
    }

    /**
     * Order matters: initViews reads rootView, so onViewCreated must store it before calling init.
     * initAdapters runs later because it needs the recyclerView found here.
     */
    @Override
    protected void init(int top)
    {
        initTopBar();
        initViews();
        initListeners();
        initState();
        initLoadingBar();
        initLoadingDialog();
    }

    @Override
    protected void initViews()
    {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        recyclerView = rootView.findViewById(R.id.recycler_view);
        // In result mode, touches are intercepted while a refresh runs, so rows cannot be tapped
        // against a list about to be replaced. Suggestion mode never intercepts.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e)
            {
                if (showTags) return false;
                return refreshLayout.getState() == RefreshState.Refreshing;
            }
        });
        // Any change of scroll state asks the host to hide the keyboard; errors from the host call
        // are swallowed.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                try {
                    if (host != null) {
                        host.hideKeyboard(0);
                    }
                } catch (Exception ignored) {
                }
            }
        });
        errorCorrectionRecycler = rootView.findViewById(R.id.rv_error_correction);
        errorCorrectionRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        errorCorrectionRecycler.setAdapter(errorCorrectionAdapter);
        errorCorrectionAdapter.setOnItemClickListener((adapter, view, position) ->
                onErrorCorrectionClick(adapter, view, position));
        // Full-span rows, such as the header, get no offsets. The left column gets 15dp outside
        // and 6dp inside; the right column mirrors this. The row index subtracts the header:
        // positions 1 and 2 give (p-1)/2 = 0 with no top gap, while positions 3 and 4 give 1 and
        // get an 8dp top gap.
        errorCorrectionRecycler.addItemDecoration(new RecyclerView.ItemDecoration()
        {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state)
            {
                super.getItemOffsets(outRect, view, parent, state);
                GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanSize = layoutParams.getSpanSize();
                int columns = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                if (spanSize == columns) {return;}
                int position = layoutParams.getSpanIndex();
                if (position == 0) {
                    outRect.left = SizeUtils.dp2px(15);
                    outRect.right = SizeUtils.dp2px(6);
                } else if (position == columns - 1) {
                    outRect.left = SizeUtils.dp2px(6);
                    outRect.right = SizeUtils.dp2px(15);
                }
                int position1 = layoutParams.getBindingAdapterPosition();
                int itemCount = (position1 - 1) / columns;
                if (itemCount > 0) {
                    outRect.top = SizeUtils.dp2px(8);
                }
            }
        });
    }

    /**
     * The full-screen error with retry appears only when page 1 failed with nothing on screen;
     * later pages keep the existing list. Refresh is re-enabled so the user can pull again.
     */
    @Override
    protected void onLoadFailed(Message msg)
    {
        super.onLoadFailed(msg);
        if (page == 1 && guideItems.isEmpty()) {
            if (loadingBar != null) {
                loadingBar.showError(R.drawable.img_load_failure, getString(R.string.tips_load_error), getString(R.string.tips_click_to_reload), this::onRetryClick);
            }
        }
        if (!errorToastShown) {
            errorToastShown = true;
            ToastUtil.show(ExceptionHelper.getMessage(msg.obj));
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableRefresh(true);
        }
    }

    /**
     * host stays null unless the activity implements SearchHostCallback, and every host call below
     * is guarded for that case.
     */
    @Override
    public void onAttach(@NonNull Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchHostCallback) {
            this.host = (SearchHostCallback) activity;
        }
    }

    /**
     * The mode is restored before the view exists so onViewCreated can rebuild the right layout.
     * SearchApiManager takes the activity stored in onAttach, which runs earlier in the lifecycle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            showTags = savedInstanceState.getBoolean("isShowListTag");
        }
        searchApiManager = new SearchApiManager(activity);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_guide_search, container, false);
    }

    /**
     * Only suggestion rows (type 10101) react; the header row is ignored. The chosen keyword goes
     * to the host with false, and the click is tracked even without a host.
     */
    private void onErrorCorrectionClick(BaseQuickAdapter adapter, View view, int position)
    {
        if (adapter.getItemViewType(position) == 10101) {
            SuggestionModel model;
            Pair<Integer, Object> pair = (Pair<Integer, Object>) errorCorrectionAdapter.getData().get(position);
            model = (SuggestionModel) pair.getSecond();
            if (host != null) {
                host.onKeywordSelected(model.getKeyword(), false);
                host.hideKeyboard(0);
            }
            App app = App.getInstance();
            if (app != null) {
                Tracker appTracker = app.getTracker();
                AnalyticsEvent params = new AnalyticsEvent();
                params.businessUnit = "dm";
                params.domainId = "search";
                params.contentType = "guide";
                EventTracker.sendEvent(appTracker, "dm-search-click", "click-dm-search-result-recommend", "searchresult", params);
            }
        }
    }

    /**
     * Pending guide requests are dropped before the base class tears the view down.
     */
    @Override
    public void onDestroyView()
    {
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Two independent feature switches gate the two screen-view loggers. The tracker's screen name
     * is set just for this hit and then cleared.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (FeatureSwitch.isEventLoggingEnabled()) {
            Bundle bundle = new Bundle();
            bundle.putString("screenname", "dm-guide-searchresult");
            bundle.putString("businessunit", "dm");
            bundle.putString("domainid", "ugc");
            AnalyticsBundle.logEvent("pt_screen_view", bundle);
        }
        if (FeatureSwitch.isTrackerEnabled()) {
            if (tracker != null) {
                tracker.setScreenName("dm-guide-searchresult");
                tracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(17, "dm").setCustomDimension(19, "ugc").build());
                tracker.setScreenName(null);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isShowListTag", showTags);
    }

    /**
     * loadingBar must be assigned before init runs. Each mode then reuses existing data when its
     * list is filled, and loads otherwise. With no keyword, cached hot keywords are shown, or
     * requested when there are none.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        loadingBar.setBackgroundColor(getResources().getColor(R.color.white));
        init(0);
        initAdapters();
        if (showTags) {
            resetHistoryExpansion();
            showHotKeywords();
            if (suggestions.isEmpty()) {
                startLoad(0);
            } else {
                updateHistoryView();
            }
        } else {
            if (guideItems.isEmpty()) {
                startLoad(0);
            } else {
                updateGuideView();
            }
        }
        if (TextUtils.isEmpty(keyword)) {
            if (hotKeywords.size() > 0) {
                updateHistoryView();
            } else {
                requestHotKeys();
            }
        }
    }

    /**
     * A failed correction request is treated as "no corrections", which shows the empty page.
     * Hot-key failures are dropped silently; all other failures go to the base class.
     */
    @Override
    public void onRequestFailed(Object param, Object runnable)
    {
        if ("search_error_correction_request".equals(runnable)) {
            showErrorCorrection(null);
        } else if ("hot_key".equals(runnable)) {
        } else {
            super.onRequestFailed(param, runnable);
        }
    }

    /**
     * A successful, non-empty response becomes a header row wrapping (101, "") followed by one
     * 10101 row per suggestion. Anything else hides the grid and shows the empty-state image over
     * the result area.
     */
    private void showErrorCorrection(SuggestionResponse response)
    {
        if (response != null && response.isSuccess() && response.getData() != null && !response.getData().isEmpty()) {
            List<SuggestionModel> data = (List<SuggestionModel>) response.getData();
            List<Pair<Integer, Object>> error = new ArrayList<>();
            error.add(new Pair(100001,
                    new Pair<>(101, "")));
            for (SuggestionModel model : data) {
                error.add(new Pair(10101, model));
            }
            errorCorrectionAdapter.setNewData(error);
        } else {
            setListVisible(false);
            if (loadingBar != null) {
                loadingBar.showEmpty(R.drawable.img_non_result,
                        getString(R.string.article_empty), "", null);
            }
        }
    }

    /**
     * Only what == 0 does anything, and nothing happens while the base class reports a load in
     * progress. The dialog shown here is hidden by updateHistoryView or updateGuideView on the
     * no-keyword paths, and by the response handlers on the request paths.
     */
    @Override
    protected void loadData(int what)
    {
        try {
            if (isLoading()) {
                return;
            }
            showLoadingDialog();
            if (what == 0) {
                if (!TextUtils.isEmpty(keyword)) {
                    if (showTags) {
                        requestKeywordSuggestions();
                    } else {
                        requestGuide();
                    }
                } else {
                    // No keyword: show history or the guide views
                    if (showTags) {
                        suggestions.clear();
                        updateHistoryView();
                    } else {
                        updateGuideView();
                    }
                }
            }
            refreshing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every start goes through loadData, so the isLoading guard also covers the initial load.
     */
    @Override
    protected void startLoad(int what)
    {
        loadData(what);
    }

    /**
     * Builds the dialog that loadData shows and the result handlers hide.
     */
    @Override
    protected void initLoadingDialog()
    {
        loadingDialog = LoadingBarFactory.create(activity);
        loadingDialog.setMessage("loading...");
    }

    /**
     * Ignores history changes while detached, because loadHistory needs the activity.
     */
    @Override
    public void onHistoryChanged()
    {
        if (activity == null || !isAdded()) return;
        loadHistory();
    }

    /**
     * btn_clear only expands the history cloud. btn_clear_submit empties the in-memory history
     * list and collapses it; SearchHistoryStore is not called here.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_clear:
                if (historyAdapter != null) {
                    historyAdapter.setCollapsed(false);
                    historyAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_clear_submit:
                historyKeywords.clear();
                if (historyAdapter != null) {
                    historyAdapter.setCollapsed(true);
                    historyAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * The FilterTag argument is unused: the keyword is taken from hotKeywords by position. Only
     * suggestion mode with a host switches to results and records history, but the keyboard is
     * hidden on every tap.
     */
    @Override
    public void onTagSelected(TagCloudLinkView view, FilterTag data, int position)
    {
        if (showTags) {
            if (host != null) {
                showTags = false;
                keyword = hotKeywords.get(position);
                page = 1;
                host.onKeywordSelected(keyword, false);
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryStore.add(keyword, activity, 0);
                }
            }
        }
        try {
            if (host != null) {
                host.hideKeyboard(0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Tracks a search without further action while this page is the current one.
     */
    @Override
    public void onPageShown()
    {
        // totalHit is 0 until a guide response arrives, and noAction marks a search where nothing
        // was tapped.
        if (isCurrentFragment() && trackExposure) {
            EventLogger tracker = new EventLogger(activity);
            HashMap<String, Object> params = new HashMap<>();
            params.put("category_value", "instruction");
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("keyword", keyword);
            if (lastResponse == null) {
                extras.put("totalHit", 0);
            } else {
                extras.put("totalHit", lastResponse.getTotal());
            }
            extras.put("noAction", true);
            tracker.trackSearchResult(params, extras);
        }
    }

    /**
     * Load-more callback of the footer adapter.
     */
    @Override
    public void onLoadMore()
    {
        // Posted to the handler so the load runs on a later turn of the message loop instead of
        // inside the footer's callback. Because page was already advanced by appendGuideItems,
        // loadData(0) fetches the next page.
        handler.post(() -> loadFirstPage());
    }

    /**
     * Result of the suggestion, error-correction and hot keyword requests.
     */
    @Override
    public void onRequestFinished(Object result, Object code)
    {
        // With no keyword only hot keywords are processed; late suggestion or correction results
        // for a cleared query are dropped, and the loading bar is left alone.
        if (TextUtils.isEmpty(keyword)) {
            // Without a keyword only hot keywords are handled.
            if (!"hot_key".equals(code)) {
                return;
            }
        }
        if ("search_keyword".equals(code)) {
            if (result instanceof SuggestionResponse) {
                hideLoadingDialog();
                suggestionResponse = (SuggestionResponse) result;
                // A failed suggestion response keeps the old suggestions on screen and only stops
                // the refresh spinner.
                if (suggestionResponse.isSuccess() && suggestionResponse.getData() != null) {
                    suggestions.clear();
                    suggestions.addAll((List<SuggestionModel>) suggestionResponse.getData());
                    showKeywordResult();
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        } else if ("hot_key".equals(code)) {
            if (result instanceof HotSearchResponse) {
                hotResponse = (HotSearchResponse) result;
                onHotKeywordsLoaded();
            }
        } else if ("search_error_correction_request".equals(code)) {
            if (result instanceof SuggestionResponse) {
                showErrorCorrection((SuggestionResponse) result);
            }
        }
        // Reached for every handled tag, so the loading bar goes away whichever request finished.
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * Reloads the data for the current state.
     */
    private void loadFirstPage()
    {
        loadData(0);
    }

    /**
     * Shows the error-correction list instead of the result list, or the other way round.
     */
    private void setListVisible(boolean isFilterVisible)
    {
        // true shows the error-correction grid in place of the refreshable list; false does the
        // reverse.
        if (isFilterVisible) {
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.GONE);
            }
            if (errorCorrectionRecycler != null) {
                errorCorrectionRecycler.setVisibility(View.VISIBLE);
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (errorCorrectionRecycler != null) {
                errorCorrectionRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Track click event.
     */
    private void trackClick(String action)
    {
        // Uses the field tracker, so callers must check it for null first, as onGuideItemClick
        // does.
        AnalyticsEvent params = new AnalyticsEvent();
        params.domainId = "ugc";
        params.businessUnit = "dm";
        EventTracker.sendEvent(tracker, "dm-search-click", action, "guidesearchresult", params);
    }

    /**
     * Track searching event.
     */
    private void trackSearchEvent(String action, HashMap<String, Object> atParams,
                                  HashMap<String, Object> exParams, String categoryValue)
    {
        // Passes this fragment as the callback, so any reply to the logged event arrives through
        // onRequestFinished or onRequestFailed.
        EventLogger tracker = new EventLogger(activity);
        tracker.logEventWithRip("uk.search_analysis", "search_event",
                "search_list", action, categoryValue, atParams, exParams,
                this, "SEARCH.EVENT.LOG");
    }

    /**
     * Resets the expansion state of the history keywords.
     */
    private void resetHistoryExpansion()
    {
        if (historyAdapter != null) {
            historyAdapter.setCollapsed(true);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Show keyword suggestions.
     */
    private void showKeywordResult()
    {
        // Suggestions replace whatever was shown. resetGuideState then hides guides, history and
        // hot keys and disables pull-to-refresh.
        resetHistoryExpansion();
        if(keyAdapter!=null) {
            keyAdapter.setData(suggestions);
            keyAdapter.show();
        }
        resetHasMore();
        resetGuideState();
        // On Wi-Fi, Ethernet, VPN, 4G, 3G or 2G the footer is hidden with no more pages. When none
        // of these checks match, the footer is left as it was.
        if (NetworkUtil.isWifi(activity) ||
                NetworkUtil.isEthernet(activity) ||
                NetworkUtil.isVpn(activity))
        {
            if (footerAdapter != null) {
                footerAdapter.setHasMore(false);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        } else if (NetworkUtil.is4G(activity)) {
            if (footerAdapter != null) {
                footerAdapter.setHasMore(false);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        } else if (NetworkUtil.is3G(activity)) {
            if (footerAdapter != null) {
                footerAdapter.setHasMore(false);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        } else if (NetworkUtil.is2G(activity)) {
            if (footerAdapter != null) {
                footerAdapter.setHasMore(false);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void hideKeyboard()
    {
        ActivityResultHelper.hideKeyboard(activity);
    }

    /**
     * Marks that there is nothing more to load.
     */
    private void resetHasMore()
    {
        // Clears hasMore; resetHasMoreFlag is its counterpart that sets it back to true.
        hasMore = false;
    }

    /**
     * Shows history and hot keywords, hiding guides and suggestions.
     */
    private void resetAdapters()
    {
        // Layout for history mode: history and hot keyword clouds visible, guides and suggestions
        // cleared and hidden, and refresh off.
        setListVisible(false);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
        if (guideAdapter != null) {
            guideItems.clear();
            guideAdapter.hide();
            guideAdapter.notifyDataSetChanged();
        }
        if (keyAdapter != null) {
            suggestions.clear();
            keyAdapter.hide();
            keyAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.show();
            historyAdapter.notifyDataSetChanged();
        }
        if (hotAdapter != null) {
            hotAdapter.show();
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows only the keyword suggestions.
     */
    private void resetGuideState()
    {
        // Layout for suggestion results: only the keyword list visible. Guide items are cleared,
        // but suggestions are kept.
        setListVisible(false);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
        }
        if (guideAdapter != null) {
            guideItems.clear();
            guideAdapter.hide();
            guideAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.hide();
            historyAdapter.notifyDataSetChanged();
        }
        if (hotAdapter != null) {
            hotAdapter.hide();
            hotAdapter.notifyDataSetChanged();
        }
        if (keyAdapter != null) {
            keyAdapter.show();
            keyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Show hot keywords.
     */
    private void showHotKeywords()
    {
        // Only re-binds the hot list; visibility is decided by resetAdapters or resetForNewSearch.
        setListVisible(false);
        if (hotAdapter != null) {
            hotAdapter.setData(hotKeywords);
            hotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Layout for guide results: guides visible with refresh enabled, while history, hot keys and
     * suggestions are hidden and suggestions cleared.
     */
    private void resetForNewSearch()
    {
        setListVisible(false);
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
        }
        if (guideAdapter != null) {
            guideAdapter.show();
            guideAdapter.notifyDataSetChanged();
        }
        if (historyAdapter != null) {
            historyAdapter.hide();
            historyAdapter.notifyDataSetChanged();
        }
        if (hotAdapter != null) {
            hotAdapter.hide();
            hotAdapter.notifyDataSetChanged();
        }
        if (keyAdapter != null) {
            suggestions.clear();
            keyAdapter.hide();
            keyAdapter.notifyDataSetChanged();
        }
    }

    private void appendGuideItems()
    {
        // A short page (fewer than 10) or an empty list hides the footer up front; the checks
        // further down can show it again.
        if (newItems.isEmpty() || newItems.size() < 10 || guideItems.size() == 0) {
            if (footerAdapter != null) {
                footerAdapter.setHasMore(hasMore);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        }
        // Page 1 starts a fresh result set, so dedup keys, the more flag and old posts are all
        // dropped.
        if (page == 1) {
            seenKeys.clear();
            resetHasMoreFlag();
            guideItems.clear();
        }
        int oldSize = guideItems.size();
        // Skip items that are already in the list
        Iterator<GuidePost> iterator = newItems.iterator();
        while (iterator.hasNext()) {
            GuidePost newArticle = iterator.next();
            // Posts are identified by content type plus id, so equal ids with different types are
            // both kept.
            String key = newArticle.contentType + "_" + newArticle.getId();
            if (!seenKeys.contains(key)) {
                guideItems.add(newArticle);
                seenKeys.add(key);
            }
        }
        if (guideAdapter != null) {
            guideAdapter.setData(guideItems);
            guideAdapter.show();
        }
        // Page 1 rebuilds the whole layout. Later pages refresh the last old row and insert the
        // rest: with 20 old items and an adapter count of 40, this notifies change at 19 and
        // inserts 20 rows from 20.
        if (page == 1) {
            resetForNewSearch();
        } else {
            if (guideAdapter != null) {
                int start = oldSize;
                guideAdapter.notifyItemChanged(start - 1);
                guideAdapter.notifyItemRangeInserted(start, guideAdapter.getItemCount() - start);
            }
        }
        // Any non-empty page keeps the loading footer, even when every post was a duplicate; only
        // an empty page ends paging.
        if (newItems.size() > 0) {
            hasMore = true;
            if (footerAdapter != null) {
                FooterInfo footerInfo = new FooterInfo();
                // The footer text is chosen by AppUtils.isChinese().
                footerInfo.footerInfo = AppUtils.isChinese() ? "加载中..." : "Loading";
                footerInfo.mode = 2;
                footerAdapter.setFooterInfo(footerInfo);
                footerAdapter.setHasMore(hasMore);
                footerAdapter.show();
                footerAdapter.notifyDataSetChanged();
            }
        } else {
            hasMore = false;
            if (footerAdapter != null) {
                footerAdapter.setHasMore(false);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        }
        // Nothing at all to show switches to the correction grid, clears its old rows, and asks
        // for corrections of the keyword.
        if (guideItems.isEmpty()) {
            if (footerAdapter != null) {
                footerAdapter.setHasMore(hasMore);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
            setListVisible(true);
            errorCorrectionAdapter.setNewData(null);
            requestErrorCorrection();
        } else {
            setListVisible(false);
        }
        if (page == 1) {
            if (guideItems.isEmpty()) {
                if (loadingBar != null) {
                    loadingBar.showEmpty(R.drawable.img_non_result, getString(R.string.article_empty), "", null);
                }
            }
        }
        newItems.clear();
        // Advanced even after an empty or failed page, so the next load asks for the following
        // page number.
        page++;
        hideLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * GuidePost guide clicked.
     */
    private void onGuideItemClick(int position, Object item)
    {
        // This handler only records analytics; it does not open the post.
        if (tracker != null) {
            trackClick("click-dm-search-guide-feedlist");
        }
        if (!(item instanceof GuidePost)) {
            return;
        }
        GuidePost article = (GuidePost) item;
        trackExposure = false;
        EventLogger tracker = new EventLogger(activity);
        HashMap<String, Object> atParams = new HashMap<>();
        atParams.put("id", article.getId());
        atParams.put("type", article.contentType);
        atParams.put("page", "search_list");
        // Positions are sent one-based, so the first row reports "1".
        atParams.put("position", String.valueOf(position + 1));
        atParams.put("category_value", "instruction");
        HashMap<String, Object> exParams = new HashMap<>();
        exParams.put("keyword", keyword);
        exParams.put("isFirstClick", firstClick);
        exParams.put("contentType", "guide");
        if (firstClick) {
            firstClick = false;
        }
        tracker.trackClick(atParams, exParams);
    }

    /**
     * GuidePost guide loaded.
     */
    private void onGuideLoaded(ArticleListResponse response) throws Throwable
    {
        // An unsuccessful response adds nothing. newItems is already empty then, because
        // appendGuideItems cleared it, so the append runs as an empty page.
        this.lastResponse = response;
        if (response.isSuccess()) {
            newItems.clear();
            List<GuidePost> list = (List<GuidePost>) this.lastResponse.getData();
            if (list != null && !list.isEmpty()) {
                newItems.addAll(list);
            }
        }
        appendGuideItems();
        onDataLoaded(guideItems.size(), true);
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * Suggestion clicked.
     */
    private void onKeywordItemClick(int position, Object item)
    {
        // In suggestion mode a tap selects the keyword and switches to results. In result mode the
        // same adapter position opens the guide post, if it is within range.
        if (showTags) {
            if (host != null) {
                showTags = false;
                // Captured before keyword is overwritten, so the event can report what the user
                // had typed.
                final String ORIGINAL_KEYWORD = keyword;
                SuggestionModel model = suggestions.get(position);
                keyword = model.getKeyword();
                page = 1;
                host.onKeywordSelected(keyword, showTags);
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryStore.add(keyword, activity, 0);
                }
                HashMap<String, Object> atParams = new HashMap<>();
                atParams.put("category_value", "instruction");
                HashMap<String, Object> exParams = new HashMap<>();
                exParams.put("keyword", keyword);
                String type = model.getType();
                if (!TextUtils.isEmpty(type)) {
                    exParams.put("type", type);
                }
                // Position counted after the leading history entries
                int subPosition = position;
                if (!"history".equals(type)) {
                    int count = 0;
                    for (SuggestionModel mod : suggestions) {
                        if ("history".equals(mod.getType())) {
                            count++;
                        } else {
                            break;
                        }
                    }
                    subPosition = position - count;
                }
                exParams.put("sub_position", subPosition+1);
                exParams.put("position", position + 1);
                exParams.put("original", ORIGINAL_KEYWORD);
                trackSearchEvent(EventLogger.associate, atParams, exParams, "search_list");
            }
        } else {
            if(position<guideItems.size()) {
                DealNavigator.open(activity, guideItems.get(position), null);
            }
        }
        try {
            if (host != null) {
                host.hideKeyboard(0);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Pull-to-refresh callback.
     */
    private void onRefresh(RefreshLayout data)
    {
        // Marks the load as a refresh so requestGuide keeps firstClick unchanged.
        refreshing = true;
        reloadFromStart();
    }

    /**
     * Shows the spinner again before restarting from page 1.
     */
    private void onRetryClick(View view)
    {
        if (loadingBar != null) {
            loadingBar.showLoading();
        }
        reloadFromStart();
    }

    /**
     * The keyword comes from hotKeywords by position and is applied only when a host exists. The
     * keyboard is hidden both through the host and directly.
     */
    private void onHotItemClick(int position, Object item)
    {
        if (host != null) {
            showTags = false;
            keyword = hotKeywords.get(position);
            page = 1;
            host.onKeywordSelected(keyword, false);
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.add(keyword, activity, 0);
            }
        }
        try {
            if (host != null) {
                host.hideKeyboard(0);
            }
        } catch (Exception ignored) {
        }
        hideKeyboard();
    }

    /**
     * With no suggestions, history is reloaded and paging is marked finished. The view then
     * switches to history and hot keywords with the footer hidden.
     */
    private void updateHistoryView()
    {
        resetHasMoreFlag();
        if (suggestions.isEmpty()) {
            loadHistory();
            resetHasMore();
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        resetAdapters();
        if (footerAdapter != null) {
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
        }
        hideLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Rebuilds the guide layout from the existing guideItems. newItems is emptied at the end of
     * each append, so outside a load this branch hides the footer and ends paging.
     */
    private void updateGuideView()
    {
        resetHasMoreFlag();
        if (guideAdapter != null) {
            guideAdapter.notifyDataSetChanged();
        }
        resetForNewSearch();
        if (newItems.isEmpty() || newItems.size() < 10) {
            resetHasMore();
            if (footerAdapter != null) {
                footerAdapter.setHasMore(hasMore);
                footerAdapter.hide();
                footerAdapter.notifyDataSetChanged();
            }
        }
        hideLoadingDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void resetHasMoreFlag()
    {
        hasMore = true;
    }

    /**
     * While a load runs, only the spinner is stopped, so the user's pull does not start a second
     * request. Otherwise the reload restarts from page 1, fetching hot keys too in history mode
     * with no keyword.
     */
    private void reloadFromStart()
    {
        if (!isLoading()) {
            page = 1;
            if (showTags && TextUtils.isEmpty(keyword)) {
                requestHotKeys();
            }
            loadData(0);
        } else {
            if (refreshLayout != null) refreshLayout.finishRefresh();
        }
    }

    /**
     * Make background api request.
     */
    private void requestGuide()
    {
        // A plain search resets firstClick; a pull-to-refresh consumes the refreshing flag and
        // keeps it.
        if (!refreshing) {
            firstClick = true;
        } else {
            refreshing = false;
        }
        // Detached fragments skip the request; no callback then runs, so the loading UI is not
        // updated here.
        if (getContext() == null) {
            return;
        }
        // Asks for the current page of guide content, 20 posts per page. Success goes to
        // onGuideLoaded and errors to onGuideFailed.
        Disposable d = SearchRequest.getInstance(getContext()).searchContent("guide",
                        keyword, "", null, page, 20)
                .G(Schedulers.io())
                .w(AndroidSchedulers.mainThread())
                .D((response) -> onGuideLoaded(response), this::onGuideFailed);
        disposables.add(d);
    }

    /**
     * Stops every spinner, then wraps the error in a Message so onLoadFailed applies the same
     * first-page and toast rules.
     */
    private void onGuideFailed(Throwable e)
    {
        e.printStackTrace();
        hideLoadingDialog();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
        Message msg = Message.obtain();
        msg.obj = e;
        onLoadFailed(msg);
    }

    private void requestErrorCorrection()
    {
        // Results return tagged "search_error_correction_request" to onRequestFinished or
        // onRequestFailed.
        dealSearchRequester.requestErrorCorrection(keyword, 3, "search_error_correction_request", this);
    }

    /**
     * Requests keyword suggestions.
     */
    private void requestKeywordSuggestions()
    {
        // Sends the current history with the keyword; the reply arrives tagged "search_keyword".
        dealSearchRequester.requestSuggestions(keyword, historyKeywords, 3, "search_keyword", this);
    }

    private void loadHistory()
    {
        // A null result from the store just leaves the history empty. Suggestions are cleared, so
        // callers that check suggestions afterwards see it empty.
        ArrayList<String> keywords = SearchHistoryStore.load(activity, 0);
        historyKeywords.clear();
        if (keywords != null) {
            historyKeywords.addAll(keywords);
        }
        resetHistoryExpansion();
        suggestions.clear();
    }

    private void requestHotKeys()
    {
        // Asks for 20 hot keywords; onHotKeywordsLoaded keeps only the first 10.
        searchApiManager.requestHotKeywords(20, this, "hot_key");
    }

    private void onHotKeywordsLoaded()
    {
        resetHasMoreFlag();
        // Only result code 0 with a keyword list replaces hotKeywords; otherwise the previous list
        // stays. A list of 20 keeps its first 10 in order.
        if (hotResponse != null
                && hotResponse.getResultCode() == 0
                && hotResponse.getResponseData() != null
                && hotResponse.getResponseData().getSubjectKeywords() != null) {
            List<String> array = hotResponse.getResponseData().getSubjectKeywords();
            hotKeywords.clear();
            for (String keyword : array) {
                if (hotKeywords.size() < 10) {
                    hotKeywords.add(keyword);
                }
            }
        }
        if (suggestions.isEmpty()) {
            loadHistory();
            resetHasMore();
        }
        if (hotAdapter != null) {
            hotAdapter.setData(hotKeywords);
        }
        // Whatever the outcome, the screen switches to the history and hot keyword layout with the
        // footer hidden.
        resetAdapters();
        if (footerAdapter != null) {
            footerAdapter.hide();
            footerAdapter.notifyDataSetChanged();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void initAdapters()
    {
        // The order in which sub-adapters are added sets their vertical order: suggestions,
        // history, guides, hot keywords, then the footer. Show and hide calls decide which of them
        // appear.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DmDelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addKeywordAdapter(adapters);
        addHistoryAdapter(adapters);
        addGuideAdapter(adapters);
        addHotAdapter(adapters);
        SingleLayoutHelper footerBean = new SingleLayoutHelper();
        footerAdapter = new FooterLoadingSubAdapter(activity, footerBean, 1);
        footerAdapter.setLoadMoreListener(this);
        adapters.add(footerAdapter);
        delegateAdapter.V(adapters);
    }

    private void addKeywordAdapter(LinkedList<DelegateAdapter.Adapter> keyAdapters)
    {
        LinearLayoutHelper keyDataSource = new LinearLayoutHelper();
        keyAdapter = new SearchKeyV2Adapter(activity, keyDataSource);
        // keyAdapter is bound to suggestions from the start; showKeywordResult rebinds it after
        // each response.
        keyAdapter.setData(suggestions);
        keyAdapter.setOnItemClickListener((position, item) -> onKeywordItemClick(position, item));
        keyAdapters.add(keyAdapter);
    }

    private void addHotAdapter(LinkedList<DelegateAdapter.Adapter> hotAdapters)
    {
        SingleLayoutHelper footerBean = new SingleLayoutHelper();
        hotAdapter = new TagCloudViewSubAdapter(activity, footerBean);
        // The history cloud uses 22, so the two tag clouds get different view types.
        hotAdapter.setViewType(23);
        TagItem titleItem = new TagItem();
        titleItem.resId = R.drawable.icon_hots_small;
        titleItem.text = "热门搜索";
        hotAdapter.setTitle(titleItem);
        hotAdapter.setData(hotKeywords);
        hotAdapter.setOnItemClickListener((position, item) -> onHotItemClick(position, item));
        hotAdapters.add(hotAdapter);
    }

    private void addHistoryAdapter(LinkedList<DelegateAdapter.Adapter> adapters)
    {
        SingleLayoutHelper footerBean = new SingleLayoutHelper();
        // Bound to historyKeywords; loadHistory refills that list and notifies the adapter through
        // resetHistoryExpansion.
        historyAdapter = new TagCloudViewSubAdapter(activity, footerBean);
        historyAdapter.setStyle(0);
        historyAdapter.setViewType(22);
        TagItem titleItem = new TagItem();
        titleItem.resId = R.drawable.icon_history_small;
        titleItem.text = getString(R.string.search_history);
        historyAdapter.setTitle(titleItem);
        historyAdapter.setData(historyKeywords);
        historyAdapter.setTitleButtonListener((position, item) -> onHistoryTitleClick(position, item));
        historyAdapter.setOnItemClickListener((position, item) -> onHistoryItemClick(position, item));
        adapters.add(historyAdapter);
    }

    private void addGuideAdapter(LinkedList<DelegateAdapter.Adapter> guideAdapters)
    {
        LinearLayoutHelper guideDataSource = new LinearLayoutHelper();
        guideAdapter = new SearchGuideV2Adapter(activity, guideDataSource);
        guideAdapters.add(guideAdapter);
        // The listener is set after the adapter joins the list; both happen before the delegate
        // adapter receives the list.
        guideAdapter.setOnItemClickListener((position, item) -> onGuideItemClick(position, item));
    }

    private void onHistoryTitleClick(int position, Object item)
    {
        // item is the tapped title view. Clear-submit empties only the in-memory list and
        // collapses it; the expansion button expands the cloud.
        if (item instanceof View) {
            int viewId = ((View) item).getId();
            if (viewId == R.id.btn_clear_submit) {
                historyKeywords.clear();
                historyAdapter.setCollapsed(true);
                historyAdapter.notifyDataSetChanged();
            } else if (viewId == R.id.btn_expansion) {
                historyAdapter.setCollapsed(false);
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onHistoryItemClick(int position, Object item)
    {
        // Unlike hot keyword taps, keyword and mode change here even without a host. The keyword
        // is added to the store again and tracked as a history search.
        if (item instanceof String) {
            keyword = (String) item;
            showTags = false;
            page = 1;
            if (host != null) {
                host.onKeywordSelected(keyword, showTags);
            }
            if (!TextUtils.isEmpty(keyword)) {
                SearchHistoryStore.add(keyword, activity, 0);
            }
            HashMap<String, Object> atParams = new HashMap<>();
            atParams.put("category_value", "instruction");
            HashMap<String, Object> exParams = new HashMap<>();
            exParams.put("keyword", keyword);
            trackSearchEvent(EventLogger.history, atParams, exParams, null);
            hideKeyboard();
        }
    }
}
