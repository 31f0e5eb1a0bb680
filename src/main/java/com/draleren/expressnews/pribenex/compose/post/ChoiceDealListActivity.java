/*
 * Lets the user search for a deal and pick one, returning it to the caller as the "deal_detail"
 * extra with RESULT_OK, unless its id is in the "ids" list the caller passed in. Each keystroke in
 * the search box requests keyword suggestions. Pressing enter, choosing a suggestion or a keyword
 * from the default fragment runs a paged deal search, and the first page of each search also
 * fetches category and seller filters for the side drawer. Every response comes back through
 * onResponse or onRequestFailed and is matched against three request tags. newRequestTags renews
 * those tags for each new request, so late answers to older requests are dropped. The
 * searchOnTextChange flag stops text set by code from starting another suggestion request.
 */
package com.draleren.expressnews.pribenex.compose.post;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.ActivityChoiceDealListBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.KeyboardUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.compose.post.selectdeal.SelectDealDefaultFragment;
import com.draleren.expressnews.search.adapter.DealSubAdapter;
import com.draleren.expressnews.search.adapter.SearchOnWordsSubAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.search.BeanSearch;
import com.renvatec.api.search.SearchApi;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.others.Suggest;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.search.history.SearchHistoryStore;

import analytics.EventLogger;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import qc.SearchInputListener;

import tracking.DealAnalytics;

import uk.co.com.belvonor.android.R;

/*
 * 选择折扣
 */
public class ChoiceDealListActivity extends SlideBackAppCompatActivity
        implements SearchInputListener {

    /**
     * These starting values are replaced by newRequestTags before any request is sent. onResponse
     * and onRequestFailed compare the incoming tag with the current value of each field to decide
     * which kind of answer arrived.
     */
    private String dealRequestTag = "search_deal_list"; // 搜索结果的请求
    private String suggestionRequestTag = "search_suggestion"; // 搜索提示的
    private String filterRequestTag = "request_search_filter"; // 筛选的标签过滤
    /**
     * Set to this in onCreate. Kept in a field so the anonymous listeners and the helper calls can
     * pass the activity as their context.
     */
    private Activity hostActivity;

    /**
     * The same list object is handed to suggestionAdapter. onResponse clears and refills it in
     * place, and onSuggestionClicked empties it.
     */
    private ArrayList<String> suggestionKeywords = new ArrayList<>();

    /**
     * Shared with dealAdapter through setItems. It is cleared when a first page arrives, on each
     * keystroke, and whenever the default fragment is shown.
     */
    private ArrayList<DealEntry> deals = new ArrayList<>();
    /**
     * The 1-based page that the next searchPaged call will ask for. handleDealPage raises it only
     * when a page actually returned items, so a load-more after an empty page asks for the same
     * page again.
     */
    private int pageNumber = 1;
    /**
     * Holds at most one id, because onCategoryFilterClicked keeps the category filter
     * single-select. It is sent with both the deal search and the filter request.
     */
    private final ArrayList<String> selectedCategoryIds = new ArrayList<String>();
    /**
     * Holds up to five ids; onSellerFilterClicked refuses a sixth. Choosing a category clears this
     * list.
     */
    private final ArrayList<String> selectedSellerIds = new ArrayList<String>();

    /**
     * The full category list from the latest filter response. refreshFilterLists reorders it in
     * place so that selected entries come first.
     */
    private final ArrayList<BeanSearch.SearchFilter> categoryFilters = new ArrayList<BeanSearch.SearchFilter>();
    /**
     * Despite the name, this holds every category in display order, not only the shown ones. When
     * the expander is collapsed, the adapter receives its first 15 entries.
     */
    private final ArrayList<BeanSearch.SearchFilter> visibleCategoryFilters = new ArrayList<BeanSearch.SearchFilter>();
    /**
     * The seller counterpart of categoryFilters. It is reordered the same way, and its collapsed
     * view shows 10 entries.
     */
    private final ArrayList<BeanSearch.SearchFilter> sellerFilters = new ArrayList<BeanSearch.SearchFilter>();
    private final ArrayList<BeanSearch.SearchFilter> visibleSellerFilters = new ArrayList<BeanSearch.SearchFilter>();

    /**
     * Either "relevance" or "time", as set by the two sort radio buttons. It is sent with every
     * searchPaged call.
     */
    private String sortType = "relevance";

    private SearchApi searchApi;
    /**
     * Seconds since the epoch, taken only when page 1 is requested. Later pages of the same search
     * send the same value.
     */
    private int searchTimestamp;
    /**
     * Gates the TextWatcher. It is set to false before code writes into the search box, so that
     * write does not request suggestions. It becomes true again on a deal response, on a failed
     * deal request while text is present, and on a click in or clearing of the box.
     */
    private boolean searchOnTextChange = true;

    private ActivityChoiceDealListBinding binding;

    /**
     * Replaced by the intent's "ids" list in onCreate and passed to the default fragment.
     * onDealPicked refuses any deal whose id is in it.
     */
    private ArrayList<String> excludedDealIds = new ArrayList<>();

    private DrawerLayout drawerLayout;

    private EditText searchEditText;
    private TextView confirmText, confirmButton, filterToggleText;
    private RadioButton relevanceRadio, timeRadio;
    private Switch expiredSwitch;
    private RelativeLayout resultsContainer;

    private SmartRefreshLayout refreshLayout;
    private RecyclerView dealRecyclerView;
    private DealSubAdapter dealAdapter;
    private ProgressBar loadingProgress;

    private ImageButton categoryExpandButton;
    private RecyclerView categoryRecyclerView;
    private GridLayoutManager categoryLayoutManager;
    private SearchFilterAdapter categoryAdapter;

    private ImageButton sellerExpandButton;
    private RecyclerView sellerRecyclerView;
    private FlexboxLayoutManager sellerLayoutManager;
    private SearchFilterAdapter sellerAdapter;

    private String currentKeyword;

    /**
     * Shown when the keyword is empty and hidden while results or suggestions are displayed. It
     * stays null if the layout has no fragment with that id, and the visibility helper then does
     * nothing.
     */
    private SelectDealDefaultFragment defaultFragment;

    /**
     * Starts true, so the first change reported to onExpiredSwitchChanged returns without
     * refreshing the results. setupListeners checks the switch right after it installs that
     * listener.
     */
    private boolean ignoreNextCategoryCheck = true;

    private SearchOnWordsSubAdapter suggestionAdapter;

    /**
     * Moves the selected filters to the front of each list while keeping the rest in their server
     * order. For example, categories [A,B,C,D] with C selected become [C,A,B,D] in both lists.
     * When an expander is collapsed and the list is under its limit (15 categories, or 11
     * sellers), setData is not called and the adapter keeps its earlier data. This runs each time
     * the drawer closes.
     */
    private void refreshFilterLists() {
        visibleCategoryFilters.clear();
        visibleSellerFilters.clear();
        for (Iterator<BeanSearch.SearchFilter> iterator = categoryFilters.iterator(); iterator.hasNext(); ) {
            BeanSearch.SearchFilter searchFilter = iterator.next();
            if (selectedCategoryIds.contains(searchFilter.id)) {
                visibleCategoryFilters.add(searchFilter);
                // Removing through the iterator is required here, because a direct remove on the
                // list during this loop would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
        // The unselected entries that remain are appended after the selected ones. The merged
        // order is then copied back so both lists agree.
        visibleCategoryFilters.addAll(categoryFilters);
        categoryFilters.clear();
        categoryFilters.addAll(visibleCategoryFilters);

        for (Iterator<BeanSearch.SearchFilter> iterator = sellerFilters.iterator(); iterator.hasNext(); ) {
            BeanSearch.SearchFilter searchFilter = iterator.next();
            if (selectedSellerIds.contains(searchFilter.id)) {
                visibleSellerFilters.add(searchFilter);
                iterator.remove();
            }
        }
        visibleSellerFilters.addAll(sellerFilters);
        sellerFilters.clear();
        sellerFilters.addAll(visibleSellerFilters);

        categoryAdapter.setSelectedIds(selectedCategoryIds);
        if (categoryExpandButton.isSelected()) {
            categoryAdapter.setData(visibleCategoryFilters);
        } else if (visibleCategoryFilters.size() >= 15) {
            categoryAdapter.setData(visibleCategoryFilters.subList(0, 15));
        }

        sellerAdapter.setSelectedIds(selectedSellerIds);
        if (sellerExpandButton.isSelected()) {
            sellerAdapter.setData(visibleSellerFilters);
        } else if (visibleSellerFilters.size() > 10) {
            sellerAdapter.setData(visibleSellerFilters.subList(0, 10));
        }

    }

    /**
     * Empty text is ignored. Otherwise the keyword goes into search history and is forwarded to
     * the default fragment. Both searchDeals (for page 1) and onSuggestionClicked call this.
     */
    private void notifyKeywordChanged(String text) {
        if (!TextUtils.isEmpty(text)) {
            SearchHistoryStore.addHistoryKeyword(text, hostActivity, 0);
            if (null != defaultFragment) {
                defaultFragment.onSearchKeyword(text);
            }
        }
    }

    /**
     * confirmButton is bound to the reset-filter view in bindViews. This enables that view, and
     * highlights the filter entrance, whenever at least one category or seller is selected.
     * searchDeals calls it just before a request, so the state matches the filters being sent. The
     * null check covers calls made before bindViews.
     */
    private void updateConfirmState() {
        if (confirmButton != null) {
            if ((selectedCategoryIds != null && selectedCategoryIds.size() > 0)
                    || (selectedSellerIds != null && selectedSellerIds.size() > 0)) {
                confirmButton.setEnabled(true);
                filterToggleText.setSelected(true);
            } else {
                confirmButton.setEnabled(false);
                filterToggleText.setSelected(false);
            }
        }
    }

    /**
     * Writes the keyword into the box with the watcher turned off, so no suggestion request
     * starts, and puts the cursor at the end. It then starts a fresh unfiltered page-1 search. The
     * watcher is turned back on by the deal response, by a failure, or by a later click in the
     * box.
     */
    private void setKeywordAndSearch(String keyword) {
        searchOnTextChange = false;
        searchEditText.setText(keyword);
        searchEditText.setSelection(searchEditText.getText().length());
        pageNumber = 1;
        selectedCategoryIds.clear();
        selectedSellerIds.clear();
        if (loadingBar != null) {
            loadingBar.showLoadingLayout();
        }
        searchDeals(keyword, false);
    }

    /**
     * Builds the result list as one VirtualLayoutManager fed by a DelegateAdapter. The suggestion
     * adapter is added first and the deal adapter after it, so suggestions sit above deals. The
     * show and hide helpers switch between the two views of the list.
     */
    private void setupDealList() {
        dealRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Checking dy keeps the keyboard open during layout passes that report no
                // movement, and hides it only when the list is really scrolled.
                if (dy != 0) {
                    hideKeyboard();
                }
            }
        });
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(hostActivity);
        dealRecyclerView.setLayoutManager(layoutManager);
        DelegateAdapter mDelegateAdapter = new DmDelegateAdapter(layoutManager, true, getClass().getSimpleName());
        dealRecyclerView.setAdapter(mDelegateAdapter);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        addSuggestionAdapter(adapters);
        addDealAdapter(adapters);
        mDelegateAdapter.setAdapters(adapters);
    }

    /**
     * The deal adapter shares the deals list. A tap on an item goes to onDealPicked.
     */
    private void addDealAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper callback = new LinearLayoutHelper();
        dealAdapter = new DealSubAdapter(hostActivity, callback);
        dealAdapter.setKeyword(null);
        dealAdapter.setOnItemClickListener(this::onDealPicked);
        dealAdapter.setItems(deals, null);
        adapters.add(dealAdapter);
    }

    /**
     * Categories use a 3-column grid, which is why 15 entries make five full rows. Sellers use a
     * flexbox layout that wraps chips. Both add a right and bottom gap of 8dp, converted from
     * App.density; at density 2.0 that gives 16px.
     */
    private void setupFilterLists() {
        categoryLayoutManager = new GridLayoutManager(hostActivity, 3);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.right = (int) (App.density * 8);
                outRect.bottom = (int) (App.density * 8);
            }
        });
        categoryAdapter = new SearchFilterAdapter(hostActivity, new LinearLayoutHelper(), categoryLayoutManager);
        categoryAdapter.setOnItemClickListener(this::onCategoryFilterClicked);
        categoryRecyclerView.setAdapter(categoryAdapter);

        sellerLayoutManager = new FlexboxLayoutManager(hostActivity);
        sellerRecyclerView.setLayoutManager(sellerLayoutManager);
        sellerRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.right = (int) (App.density * 8);
                outRect.bottom = (int) (App.density * 8);
            }
        });
        sellerAdapter = new SearchFilterAdapter(hostActivity, new LinearLayoutHelper(), sellerLayoutManager);
        sellerAdapter.setOnItemClickListener(this::onSellerFilterClicked);
        sellerRecyclerView.setAdapter(sellerAdapter);
    }

    /**
     * The suggestion adapter shares suggestionKeywords. A tap on a row goes to
     * onSuggestionClicked.
     */
    private void addSuggestionAdapter(LinkedList<DelegateAdapter.Adapter> adapters) {
        LinearLayoutHelper callback = new LinearLayoutHelper();
        suggestionAdapter = new SearchOnWordsSubAdapter(hostActivity, callback);
        suggestionAdapter.setData(suggestionKeywords);
        suggestionAdapter.setOnItemClickListener(this::onSuggestionClicked);
        adapters.add(suggestionAdapter);
    }

    private void setupListeners() {
        // Load-more stays off until showDealResults enables it, so no page-2 request can happen
        // before a first page has arrived.
        refreshLayout.setEnableLoadMore(false);
        // onLoadMore searches the current pageNumber, continuing the list. onRefresh resets
        // pageNumber to 1 and reloads the first page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                searchDeals(searchEditText.getText().toString(), true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                searchDeals(searchEditText.getText().toString(), false);
            }
        });
        // The drawer listener keeps the drawer and the slide-back gesture apart: only one of the
        // two can respond to a swipe at a time.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // 打开抽屉的时候，禁用侧滑关闭
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                if (hostActivity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) hostActivity).setSlideBackEnabled(false);
                }
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                // Locking the drawer closed means a swipe cannot open it; only the filter entrance
                // in onClick can.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                // 恢复侧滑关闭
                if (hostActivity instanceof SlideBackAppCompatActivity) {
                    ((SlideBackAppCompatActivity) hostActivity).setSlideBackEnabled(true);
                }
                // Reorders the filter lists so the choices just made appear first the next time
                // the drawer opens.
                refreshFilterLists();
            }
        });

        // The drawer starts locked closed, matching the state that onDrawerClosed restores.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        expiredSwitch.setOnCheckedChangeListener(this::onExpiredSwitchChanged);
        relevanceRadio.setOnCheckedChangeListener(this::onRelevanceChecked);
        timeRadio.setOnCheckedChangeListener(this::onTimeChecked);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing by the user reaches onKeywordInput. Text set while the flag is false
                // is ignored.
                if (searchOnTextChange) {
                    onKeywordInput(s.toString());
                }
            }
        });
        searchEditText.setOnClickListener(this::onSearchBoxClicked);
        searchEditText.setOnKeyListener(this::onSearchKeyAction);

        // This runs after the change listener is installed. Any change it causes is swallowed by
        // ignoreNextCategoryCheck, so no refresh is started from here.
        expiredSwitch.setChecked(true);
    }

    /**
     * Items that are not deals are ignored. A deal already in excludedDealIds shows a toast and
     * leaves the screen open. Any other deal is returned to the caller, and the screen closes
     * through the overridden finish.
     */
    private void onDealPicked(int index, Object item) {
        if (item instanceof DealEntry) {
            DealEntry selected = (DealEntry) item;
            if (excludedDealIds.contains(selected.dealId)) {
                ToastUtils.show("已添加过该折扣");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("deal_detail", selected);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Keeps the category filter single-select: tapping the selected id leaves the list empty, and
     * tapping another id replaces it. For example, [A] becomes [] after tapping A and [B] after
     * tapping B. The seller choice is always cleared. Because pageNumber is reset to 1,
     * searchDeals also requests fresh filters for the new selection.
     */
    private void onCategoryFilterClicked(int index, Object item) {
        BeanSearch.SearchFilter filter = (BeanSearch.SearchFilter) item;
        String id = filter.id;
        if (selectedCategoryIds.contains(id)) {
            selectedCategoryIds.remove(id);
            if (selectedCategoryIds.size() > 0) {
                selectedCategoryIds.clear();
            }
        } else {
            selectedCategoryIds.clear();
            selectedCategoryIds.add(id);
        }
        selectedSellerIds.clear();
        categoryAdapter.setSelectedIds(selectedCategoryIds);
        categoryAdapter.notifyDataSetChanged();
        pageNumber = 1;
        searchDeals(searchEditText.getText().toString(), false);
    }

    /**
     * Toggles a seller in or out of the selection. Adding a sixth seller shows a toast and returns
     * before any search. Each accepted change starts a new page-1 search, which also refreshes the
     * filters.
     */
    private void onSellerFilterClicked(int index, Object item) {
        BeanSearch.SearchFilter filter = (BeanSearch.SearchFilter) item;
        String id = filter.id;
        if (selectedSellerIds.contains(id)) {
            selectedSellerIds.remove(id);
        } else {
            if (selectedSellerIds.size() >= 5) {
                ToastUtils.show("最多可选5个商家");
                return;
            }
            selectedSellerIds.add(id);
        }
        sellerAdapter.setSelectedIds(selectedSellerIds);
        sellerAdapter.notifyDataSetChanged();
        pageNumber = 1;
        searchDeals(searchEditText.getText().toString(), false);
    }

    /**
     * Logs the keyword that was tapped together with the one it replaced and its 1-based position;
     * index 0 is logged as position 1. It then clears and hides the suggestions and runs the
     * search.
     */
    private void onSuggestionClicked(int index, Object item) {
        if (item instanceof String) {
            String original = currentKeyword;
            currentKeyword = (String) item;

            // log search keyword chosen
            EventLogger logger = new EventLogger(hostActivity);

            HashMap<String, Object> attrs = new HashMap<>();
            attrs.put("keyword", currentKeyword);
            attrs.put("position", index + 1);
            attrs.put("original", original);

            logger.logEventWithRip("uk.search_analysis", "search_event",
                    "search_list", EventLogger.associate,
                    "search_list", null, attrs, this,
                    "SEARCH.EVENT.LOG");
            DealAnalytics.trackSearchKeyword(hostActivity, currentKeyword);

            notifyKeywordChanged(currentKeyword);
            suggestionKeywords.clear();
            suggestionAdapter.hide();
            suggestionAdapter.notifyDataSetChanged();
            setKeywordAndSearch(currentKeyword);
        }
    }

    /**
     * Jumps to the top of the list and reloads the results with the new state of the expired
     * switch.
     */
    private void onExpiredSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.ignoreNextCategoryCheck) {
            this.ignoreNextCategoryCheck = false;
            return;
        }
        if (dealRecyclerView != null && dealRecyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) dealRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        refreshSearchResults();
    }

    /**
     * The two radios are kept exclusive by hand. Unchecking the other one calls its listener with
     * false, which is ignored, so each sort change causes only one refresh.
     */
    private void onRelevanceChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortType = "relevance";
            timeRadio.setChecked(false);
            refreshSearchResults();
        }
    }

    private void onTimeChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            sortType = "time";
            relevanceRadio.setChecked(false);
            refreshSearchResults();
        }
    }

    /**
     * The flag is read before it is set to true. That way a later click, once the watcher is
     * already on, does not repeat the search.
     */
    private void onSearchBoxClicked(View view) {
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        searchEditText.setCursorVisible(true);
        boolean shouldKickSearch = !searchOnTextChange;
        searchOnTextChange = true;
        if (shouldKickSearch) {
            // 一开始有text，但是searchOnTextChange是false，不会kick搜索。此时需要把searchOnTextChange改成true，并且模拟一次search
            if (!TextUtils.isEmpty(searchEditText.getText())) {
                onKeywordInput(searchEditText.getText().toString());
            }
        }
    }

    /**
     * Acts only on key-up but returns true for key-down as well, so both halves of an enter or
     * search key press are consumed and the search runs once. A non-empty keyword turns the
     * watcher off until the deal response turns it back on. An empty keyword leaves the watcher on
     * and shows the default fragment instead of searching.
     */
    private boolean onSearchKeyAction(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_SEARCH) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                String keyword = searchEditText.getText().toString();
                searchOnTextChange = TextUtils.isEmpty(keyword);
                pageNumber = 1;
                selectedCategoryIds.clear();
                selectedSellerIds.clear();
                setFilterFragmentVisible(TextUtils.isEmpty(keyword));
                suggestionAdapter.setVisible(false, true);
                if (loadingBar != null) {
                    loadingBar.showLoadingLayout();
                }
                searchDeals(keyword, false);

                if (!TextUtils.isEmpty(keyword))
                    KeyboardUtils.hideKeyboard(this);

                if (!TextUtils.isEmpty(keyword)) {
                    searchEditText.setCursorVisible(false);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Closes through the overridden finish, so the slide-out animation plays.
     */
    private void onBackButtonClicked(View view) {
        finish();
    }

    /**
     * The flag is set before the text is cleared, so the watcher passes the empty text to
     * onKeywordInput. That empties the deal list and shows the default fragment. Passing 1 to
     * toggleSoftInput opens the keyboard.
     */
    private void onClearButtonClicked(View view) {
        searchOnTextChange = true;
        searchEditText.setText("");
        searchEditText.setCursorVisible(true);
        searchEditText.setFocusable(true);
        searchEditText.requestFocus();
        toggleSoftInput(1);
    }

    /**
     * Setting the switch here fires onExpiredSwitchChanged, which reloads the results. The
     * analytics label is chosen from the new state: an unchecked switch logs the hide-expired
     * label.
     */
    private void onExpiredToggleClicked(View view) {
        expiredSwitch.setChecked(!expiredSwitch.isChecked());
        String label = !expiredSwitch.isChecked() ?
                "SearchDealsView-HideExpiredSwitchToggled" :
                "SearchDealsView-ShowExpiredSwitchToggled";
        GaTracker.instance.trackEvent("UIAction", label);
    }

    /**
     * Switches the list to suggestion mode. Pulling to refresh and loading more are turned off,
     * and the sort bar and deals are hidden. The default fragment is shown only if the box is
     * empty.
     */
    private void showSuggestionResults() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
        resultsContainer.setVisibility(View.GONE);
        if (dealAdapter != null) {
            dealAdapter.hide();
            dealAdapter.notifyDataSetChanged();
        }
        setFilterFragmentVisible(TextUtils.isEmpty(searchEditText.getText()));
        if (suggestionAdapter != null) {
            suggestionAdapter.setVisible(true, true);
        }
    }

    /**
     * The opposite of showSuggestionResults. The default fragment's visibility follows
     * currentKeyword, the keyword last searched, rather than the box text.
     */
    private void showDealResults() {
        if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        }
        if (resultsContainer != null) {
            resultsContainer.setVisibility(View.VISIBLE);
        }
        if (dealAdapter != null) {
            dealAdapter.show();
            dealAdapter.notifyDataSetChanged();
        }
        setFilterFragmentVisible(TextUtils.isEmpty(currentKeyword));
        if (suggestionAdapter != null) {
            suggestionAdapter.hide();
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    private void refreshSearchResults() {
        // This scrolls back to the top and ends any refresh still in progress before
        // autoRefresh is called.
        if (dealRecyclerView != null && dealRecyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
            ((VirtualLayoutManager) dealRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // A refresh still in progress is finished with a 100ms delay, and then autoRefresh is
        // started. autoRefresh leads to onRefresh, which resets pageNumber and searches page 1
        // again.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100);
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Shows the drawer's progress bar. Either the filter response or a failure under the filter
     * tag hides it again. The current expired-switch state and the selected ids are sent, so the
     * filters and their totals match the search being run.
     */
    public void requestFilters(String keyword) {
        loadingProgress.setVisibility(View.VISIBLE);
        searchApi.getSearchFilters("deal",
                keyword, expiredSwitch.isChecked(),
                selectedCategoryIds,
                selectedSellerIds,
                this, filterRequestTag);
    }

    /**
     * An empty keyword sends nothing and only shows the default fragment, which also empties the
     * list. Otherwise new tags are issued so answers to older requests are ignored, and a page of
     * 20 is requested. The keyboard is hidden, history is recorded, the timestamp is renewed and
     * filters are refetched only for page 1, so load-more pages keep the first page's timestamp
     * and filters.
     */
    private void searchDeals(String keyword, boolean throughRefresh) {
        // must first check whether the param is actually a keyword, or fake query on its way
        currentKeyword = keyword;
        if (!TextUtils.isEmpty(keyword)) {
            updateConfirmState();
            newRequestTags();
            if (pageNumber == 1) {
                hideKeyboard();
                notifyKeywordChanged(keyword);
                searchTimestamp = (int) (System.currentTimeMillis() / 1000);
                requestFilters(keyword);
            }
            searchApi.searchPaged("deal", keyword,
                    pageNumber, 20,
                    sortType,
                    expiredSwitch.isChecked(),
                    selectedCategoryIds,
                    selectedSellerIds,
                    searchTimestamp,
                    this, dealRequestTag);
        } else {
            setFilterFragmentVisible(true);
        }
    }

    /**
     * Called for each keystroke the watcher lets through, and from onSearchBoxClicked. It resets
     * paging and empties the deal list; the adapter is not notified until a later update. Issuing
     * new tags also makes any deal or filter answer still in flight be ignored. Empty input
     * records the empty keyword and shows the default fragment.
     */
    public void onKeywordInput(String keyword) {
        pageNumber = 1;
        deals.clear();
        // must first check whether the param is actually a keyword, or fake query on its way
        if (!TextUtils.isEmpty(keyword)) {
            newRequestTags();
            searchApi.suggestDeals(
                    keyword, this, suggestionRequestTag);
        } else {
            currentKeyword = keyword;
            setFilterFragmentVisible(true);
        }
    }

    private void setFilterFragmentVisible(boolean visible) {
        // Without the default fragment there is nothing to show or hide, and the deal list is left
        // as it is.
        if (defaultFragment == null) return;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (visible) {
            fragmentTransaction.show(defaultFragment);
        } else {
            fragmentTransaction.hide(defaultFragment);
        }
        defaultFragment.setUserVisibleHint(visible);
        // commitAllowingStateLoss lets this run even after the activity's state has been saved,
        // for example when a response arrives late.
        fragmentTransaction.commitAllowingStateLoss();
        if (visible) {
            // Showing the fragment always empties the deal list, so no old results stay behind it.
            deals.clear();
            dealAdapter.setItems(deals, null);
            dealAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list leaves that filter group as it was. The server order is taken as given;
     * the selected-first order is applied again only when the drawer closes. The total count is
     * shown on the confirm label in parentheses: a total of 42 gives the confirm string followed
     * by "(42)".
     */
    private void bindFilters(final ArrayList<BeanSearch.SearchFilter> categoryFilters,
                             final ArrayList<BeanSearch.SearchFilter> sellerFilters,
                             int totalNum
    ) {
        if (categoryFilters != null && categoryFilters.size() > 0) {
            this.visibleCategoryFilters.clear();
            this.categoryFilters.clear();

            this.visibleCategoryFilters.addAll(categoryFilters);
            this.categoryFilters.addAll(categoryFilters);

            categoryAdapter.setSelectedIds(selectedCategoryIds);
            // 展开就是全部；否则刚好5行+
            if (visibleCategoryFilters.size() / 3 > 5 || (visibleCategoryFilters.size() / 3 == 5 && visibleCategoryFilters.size() % 3 > 0)) {
                this.categoryExpandButton.setVisibility(View.VISIBLE);
                if (this.categoryExpandButton.isSelected()) {
                    categoryAdapter.setData(visibleCategoryFilters);
                } else {
                    categoryAdapter.setData(visibleCategoryFilters.subList(0, 15));
                }
            } else {
                this.categoryExpandButton.setVisibility(View.GONE);
                categoryAdapter.setData(visibleCategoryFilters);
            }
        }
        if (sellerFilters != null && sellerFilters.size() > 0) {
            this.visibleSellerFilters.clear();
            this.visibleSellerFilters.addAll(sellerFilters);

            this.sellerFilters.clear();
            this.sellerFilters.addAll(sellerFilters);
            sellerAdapter.setSelectedIds(selectedSellerIds);

            // Sellers use a flat limit of 10: with 11 or more, the expander appears and the
            // collapsed view shows the first 10.
            if (visibleSellerFilters.size() > 10) {
                this.sellerExpandButton.setVisibility(View.VISIBLE);
                if (this.sellerExpandButton.isSelected()) {
                    sellerAdapter.setData(visibleSellerFilters);
                } else {
                    sellerAdapter.setData(visibleSellerFilters.subList(0, 10));
                }
            } else {
                this.sellerExpandButton.setVisibility(View.GONE);
                sellerAdapter.setData(visibleSellerFilters);
            }
        }
        String confirmButtonText = getString(R.string.confirm) + "(" + totalNum + ")";
        this.confirmText.setText(confirmButtonText);
    }

    /**
     * On page 1 the list is replaced and the refresh indicator ends. An empty first page marks no
     * more data; otherwise the no-more flag is reset and the page number moves on. On later pages,
     * items are appended and the page number moves on, or, if none came back, no more data is
     * marked. For example, 20 items on page 1 set pageNumber to 2. If page 2 then comes back
     * empty, pageNumber stays 2 and loading more stops.
     */
    private void handleDealPage(List<DealEntry> dealsInPage) {
        // update Adapter
        if (pageNumber == 1) {
            deals.clear();
            refreshLayout.finishRefresh(100);
            if (dealsInPage == null || dealsInPage.isEmpty()) {
                // In SmartRefreshLayout's finishLoadMore, the three arguments are the delay in
                // milliseconds, success, and whether there is no more data.
                refreshLayout.finishLoadMore(100, true, true);
            } else {
                deals.addAll(dealsInPage);
                refreshLayout.setNoMoreData(false);
                pageNumber++;
            }
        } else {
            if (dealsInPage != null && !dealsInPage.isEmpty()) {
                deals.addAll(dealsInPage);
                refreshLayout.finishLoadMore(100, true, false);
                pageNumber++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }

        dealAdapter.setItems(deals, null);
        dealAdapter.notifyDataSetChanged();

        if (loadingBar != null) {
            loadingBar.hide();
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_deal_list);
        }

        showLoadingBar(deals.size(), true);
    }

    /**
     * Hands the refilled shared list back to the adapter and makes the suggestion section visible.
     */
    private void refreshSuggestions() {
        if (suggestionAdapter != null) {
            suggestionAdapter.setData(suggestionKeywords);
            suggestionAdapter.setVisible(true, true);
        }
    }

    /**
     * Each tag gets the current time appended, so a response to a request started before the
     * latest search carries an old tag. That response then matches none of the three tags checked
     * in onResponse and onRequestFailed, and is dropped.
     */
    private void newRequestTags() {
        // Only searchDeals and onKeywordInput call this. So both a keystroke and a new search
        // invalidate all three kinds of request that may still be in flight.
        dealRequestTag = "search_deal_list" + System.currentTimeMillis();
        suggestionRequestTag = "search_suggestion" + System.currentTimeMillis();
        filterRequestTag = "request_search_filter" + System.currentTimeMillis();
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(hostActivity);
    }

    /**
     * Called at the end of onCreate, after bindViews. The loading layout is shown from the start
     * and stays until the first response or failure hides it.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = binding.dealList.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
        loadingBar.setEmptyAlignParentTop(getResources().getDimensionPixelOffset(R.dimen.pad30));
        loadingBar.showLoadingLayout();
    }

    /**
     * Callback from the search input listener, for example when the default fragment picks a
     * keyword. The fragment stays visible only for an empty keyword; anything else is written into
     * the box and searched.
     */
    @Override
    public void onKeywordSelected(String text, boolean throughSearch) {
        setFilterFragmentVisible(TextUtils.isEmpty(text));
        setKeywordAndSearch(text);
    }

    /**
     * Every failure, including one with an old tag, ends the spinners and refresh indicators. Only
     * a failed deal request with text in the box shows the empty state and turns the watcher back
     * on. A failed filter request only hides the drawer progress bar.
     */
    @Override
    public void onRequestFailed(Object result, Object tag) {
        dismissProgressDialog();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(100);
        if (dealRequestTag.equals(tag)) {
            if (!TextUtils.isEmpty(searchEditText.getText())) {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_deal_list);
                showLoadingBar(deals.size(), false);
                searchOnTextChange = true;
            }
        } else if (filterRequestTag.equals(tag)) {
            loadingProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Every close, whether after a pick or by going back, uses the slide-out-to-bottom exit
     * animation and no enter animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    /**
     * Connects the views from the binding. The sort radios, filter entrance, expanders, reset and
     * confirm views use this activity as their click listener, so their clicks reach onClick and
     * are told apart by view id. The default fragment is looked up after the lists are set up, and
     * receives the excluded ids.
     */
    protected void bindViews() {
        drawerLayout = binding.drawerLayout;

        binding.btnSearchBack.setOnClickListener(this::onBackButtonClicked);
        binding.btnSearchClear.setOnClickListener(this::onClearButtonClicked);
        searchEditText = binding.editSearchKeyword;

        relevanceRadio = binding.radioSortTypeGeneral;
        relevanceRadio.setOnClickListener(this);
        timeRadio = binding.radioSortTypeLatest;
        timeRadio.setOnClickListener(this);
        filterToggleText = binding.filterEntrance;
        filterToggleText.setOnClickListener(this);
        expiredSwitch = binding.switchExpired;
        binding.layoutExpiredSwitch.setOnClickListener(this::onExpiredToggleClicked);
        resultsContainer = binding.layoutSortCondition;

        refreshLayout = binding.dealList.smartRefreshLayout.smartRefreshLayout;
        dealRecyclerView = binding.dealList.smartRefreshLayout.recyclerView;

        loadingProgress = binding.layoutSearchFilter.progressLoading;
        categoryExpandButton = binding.layoutSearchFilter.categoryFilterExpander;
        categoryExpandButton.setOnClickListener(this);
        categoryRecyclerView = binding.layoutSearchFilter.recycleType;
        sellerExpandButton = binding.layoutSearchFilter.sellerFilterExpander;
        sellerExpandButton.setOnClickListener(this);
        sellerRecyclerView = binding.layoutSearchFilter.recycleTag;
        confirmButton = binding.layoutSearchFilter.btnResetFilter;
        confirmButton.setOnClickListener(this);
        confirmText = binding.layoutSearchFilter.btnConfirmFilter;
        confirmText.setOnClickListener(this);

        setupListeners();
        setupDealList();
        setupFilterLists();

        searchEditText.setHint("搜索折扣");
        searchEditText.setFocusable(true);
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();

        defaultFragment = (SelectDealDefaultFragment) getSupportFragmentManager().findFragmentById(R.id.default_fragment);
        if (defaultFragment != null) {
            defaultFragment.setAddedDealIds(excludedDealIds);
        }
    }

    /**
     * When the filter drawer is open, back closes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The radio clicks only send analytics; the sort change itself is handled by their check
     * listeners. Confirm only closes the drawer, because each filter click has already started its
     * own search; closing also reorders the filter lists. Reset clears both selections and
     * searches page 1 again.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.radio_sort_type_general:
                GaTracker.instance.trackEvent("UIAction",
                        "SearchDealsView-TotalButtonClicked");
                break;
            case R.id.radio_sort_type_latest:
                GaTracker.instance.trackEvent("UIAction",
                        "SearchDealsView-LatestButtonClicked");
                break;
            case R.id.filter_entrance:
                GaTracker.instance.trackEvent("UIAction",
                        "SearchDealsView-FilterButtonClicked");
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(Gravity.END);
                }
                break;
            case R.id.category_filter_expander:
                if (categoryExpandButton.isSelected()) {
                    categoryExpandButton.setSelected(false);
                    // Collapsing cuts the list to 15 only when at least 15 entries exist; a
                    // shorter list stays as it is.
                    if (visibleCategoryFilters.size() >= 15) {
                        categoryAdapter.setData(visibleCategoryFilters.subList(0, 15));
                    }
                } else {
                    categoryExpandButton.setSelected(true);
                    categoryAdapter.setData(visibleCategoryFilters);
                }
                break;
            case R.id.seller_filter_expander:
                if (sellerExpandButton.isSelected()) {
                    sellerExpandButton.setSelected(false);
                    // Collapsing cuts the list to 10 only when more than 10 sellers exist; a
                    // shorter list stays as it is.
                    if (visibleSellerFilters.size() > 10) {
                        sellerAdapter.setData(visibleSellerFilters.subList(0, 10));
                    }
                } else {
                    sellerExpandButton.setSelected(true);
                    sellerAdapter.setData(visibleSellerFilters);
                }
                break;
            case R.id.btn_confirm_filter:
                drawerLayout.closeDrawer(Gravity.END);
                break;
            case R.id.btn_reset_filter:
                selectedCategoryIds.clear();
                selectedSellerIds.clear();

                categoryAdapter.setSelectedIds(selectedCategoryIds);
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.setSelectedIds(selectedSellerIds);
                sellerAdapter.notifyDataSetChanged();
                pageNumber = 1;
                searchDeals(searchEditText.getText().toString(), false);
                break;
            default:
                break;
        }
    }

    /**
     * The binding is inflated before anything else reads from it. With a translucent status bar,
     * the filter drawer and the search header are pushed down by the status bar height plus a
     * fixed gap. The "ids" extra replaces the empty exclusion list before bindViews gives it to
     * the default fragment, and searchApi is created before any listener can send a request.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChoiceDealListBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        hostActivity = this;
        if (SystemBarsKt.isStatusBarTranslucent(this)) {
            View filterLayout = findViewById(R.id.filter_layout);
            if(filterLayout != null
                    && filterLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) filterLayout.getLayoutParams();
                params.topMargin = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip22);
            }
            setStatusBarTranslucent(true);
            View headView = binding.layoutSearchHead;
            if (headView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) headView.getLayoutParams()).topMargin =
                        getStatusBarHeight() + DensityUtils.dp2px(this, 9.0F);
            }
        }
        searchApi = new SearchApi();
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("ids")) {
            excludedDealIds = intent.getStringArrayListExtra("ids");
        }
        bindViews();
        initLoadingBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Answers are dispatched by tag. One whose tag no longer matches any current field passes
     * every check, so only the progress dialog is dismissed. A deal response with no data is
     * handled as an empty page. A suggestion response without keywords keeps the previous
     * suggestions and shows them again.
     */
    @Override
    public void onResponse(Object result, Object tag) {
        dismissProgressDialog();
        if (dealRequestTag.equals(tag)) { // 返回折扣
            if (result instanceof BeanSearch.SearchResultResponse) {
                BeanSearch.SearchResultResponse searchResult = (BeanSearch.SearchResultResponse) result;
                resultsContainer.setVisibility(View.VISIBLE);

                List<DealEntry> dealsInPage = null;
                if (searchResult.getResponseData() != null && searchResult.getResponseData().getDeals() != null) {
                    dealsInPage = searchResult.getResponseData().getDeals();
                }
                handleDealPage(dealsInPage);
                showDealResults();
                searchOnTextChange = true;
            }
        } else if (suggestionRequestTag.equals(tag)) {
            if (result instanceof BeanSearch.SuggestResponse) {
                BeanSearch.SuggestResponse resultResponse = (BeanSearch.SuggestResponse) result;
                if (resultResponse.getResponseData() != null && resultResponse.getResponseData().getKeywords() != null) {
                    suggestionKeywords.clear();
                    for (Suggest suggest:resultResponse.getResponseData().getKeywords()) {
                        suggestionKeywords.add(suggest.getKeyword());
                    }
                }
                if (loadingBar != null) {
                    loadingBar.hide();
                }
                showSuggestionResults();
                refreshSuggestions();
            }
        } else if (filterRequestTag.equals(tag)) {
            if (result instanceof BeanSearch.SearchFilterResponse) {
                loadingProgress.setVisibility(View.GONE);
                BeanSearch.SearchFilterResponse filterResponse = (BeanSearch.SearchFilterResponse) result;
                BeanSearch.SearchFilters filters = filterResponse.getResponseData();
                // category1 supplies the category filters and stores supplies the seller filters.
                // getTotalNum gives the total shown on the confirm label.
                if (filters != null) { // 更新categoy和seller
                    BeanSearch.SearchFilters searchFilters = filterResponse.getResponseData();
                    bindFilters(searchFilters.category1, searchFilters.stores, filters.getTotalNum());
                }
            }
        }
    }

    /**
     * Any positive state opens the keyboard and turns the watcher back on. Zero or a negative
     * state hides the cursor and the keyboard.
     */
    @Override
    public void toggleSoftInput(int state) {
        if (state > 0) {
            KeyboardUtils.showKeyboard(this);
            searchOnTextChange = true;
        } else {
            searchEditText.setCursorVisible(false);
            KeyboardUtils.hideKeyboard(hostActivity);
        }
    }
}
