/*
 * Lets the user search user-generated posts, narrow them with a right-hand drawer of category and
 * seller filters, pick posts, and return the picks to the caller. Each text change calls search().
 * That call records history, resets the filters when the query changes, and asks UgcApi2 for
 * filter data off the main thread. It then passes the query and selected ids to the tab search
 * fragment and shows either the default fragment or the search fragment. Filter responses arrive
 * in onSearchSuccess or onSearchError and are laid out by showResults. isDefaultMode decides which
 * fragment supplies selections, counts and reset, and the event bus subscription opened in
 * onCreate feeds drawer, refresh and selection events back in until onDestroy disposes it.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import events.ListRefreshEvent;
import events.SelectionChangedEvent;

import com.belvonor.android.databinding.ActivitySelectUgcListBinding;
import com.belvonor.android.databinding.LayoutSearchFilterBinding;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.GsonBuilder;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.compose.post.selectugc.SelectUgcDefaultFragment;
import com.draleren.expressnews.pribenex.compose.post.selectugc.SelectUgcTabSearchFragment;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.search.BeanSearch;
import com.renvatec.model.guide.GuidePost;

import app.search.history.SearchHistoryStore;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import listeners.OnUgcArticleListener;

import drawer.FilterDrawerEvent;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.RxEventBus;

import qc.SearchInputListener;

import io.reactivex.rxjava3.schedulers.Schedulers;

import uk.co.com.belvonor.android.R;

import ocfilter.OcFilter;
import hotkey.HotKeyInfo;
public class SelectUgcListActivity extends SlideBackAppCompatActivity implements SearchInputListener {

    private ActivitySelectUgcListBinding binding;

    private EditText searchInput;
    
    private RecyclerView categoryRecycler;
    private SearchFilterAdapter categoryAdapter;
    private ImageButton categoryExpander;
    private View categoryLayout;
    /**
     * Full category list from the latest filter response; while the expander is collapsed the
     * adapter may show only its first 15 entries.
     */
    private final ArrayList<BeanSearch.SearchFilter> allCategories = new ArrayList<>();
    
    private RecyclerView sellerRecycler;
    private SearchFilterAdapter sellerAdapter;
    private ImageButton sellerExpander;
    private View sellerLayout;
    /**
     * Full seller list from the latest filter response; while the expander is collapsed the
     * adapter shows only the first 10.
     */
    private final ArrayList<BeanSearch.SearchFilter> allSellers = new ArrayList<>();

    /**
     * Ids sent with each filter request and passed to the search fragment. onCategoryClick keeps
     * at most one category, and onSellerClick keeps at most five sellers.
     */
    private final ArrayList<String> selectedCategoryIds = new ArrayList<>();
    private final ArrayList<String> selectedSellerIds = new ArrayList<>();
    /**
     * Filter objects matching selected ids. The empty selectedCategoryFilters list is also the
     * category adapter's first data in setupRecyclers.
     */
    private final ArrayList<BeanSearch.SearchFilter> selectedCategoryFilters = new ArrayList<>();
    private final ArrayList<BeanSearch.SearchFilter> selectedSellerFilters = new ArrayList<>();

    /**
     * Query of the last handled search; search() compares against it to decide whether to reset
     * filters and send a new filter request. It starts null, so even a first empty query counts as
     * changed.
     */
    private String lastQuery;
    /**
     * When true, a successful filter response only updates the count on the confirm button and
     * leaves the lists alone; onSellerChosen sets it and every text-driven search clears it.
     */
    private boolean isFilterOnly = false;
    /**
     * Passed to search() as saveHistoryFlag; search() records history and forwards the keyword to
     * the default fragment only when that flag is false.
     */
    private boolean shouldSaveHistory = true;
    /**
     * Keyword set from code; afterTextChanged consumes it once so that change is searched with
     * shouldSaveHistory false.
     */
    private String pendingKeyword;

    private int activityHash;
    /**
     * Event bus subscription, kept apart from disposables so onDestroy disposes it on its own.
     */
    private Disposable loadDisposable;

    // 抽屉和筛选控件
    private DrawerLayout drawerLayout;
    private TextView confirmButton;
    private ProgressBar progressBar;
    private TextView resetButton;

    private SelectUgcTabSearchFragment tabSearchFragment;
    private SelectUgcDefaultFragment defaultFragment;
    /**
     * True while the default fragment is shown; reset, confirm, counts and the selection bar all
     * read from the fragment this selects.
     */
    private boolean isDefaultMode;

    /**
     * Holds filter requests; cleared in onDestroy so pending responses are dropped with the
     * activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    // ============ Override ============

    @Override
    public void onBackPressed() {
        // Back first closes an open filter drawer; only a back press with the drawer closed leaves
        // the screen.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.category_filter_expander:
                // Collapsing trims the adapter to the first 15 categories; with fewer than 15 the
                // adapter keeps the list it already shows.
                if (categoryExpander.isSelected()) {
                    categoryExpander.setSelected(false);
                    if (allCategories.size() >= 15) {
                        categoryAdapter.setData(allCategories.subList(0, 15));
                    }
                } else {
                    categoryExpander.setSelected(true);
                    categoryAdapter.setData(allCategories);
                }
                break;

            case R.id.seller_filter_expander:
                if (sellerExpander.isSelected()) {
                    sellerExpander.setSelected(false);
                    // Collapsing trims to the first 10 sellers, only when more than 10 exist.
                    if (allSellers.size() > 10) {
                        sellerAdapter.setData(allSellers.subList(0, 10));
                    }
                } else {
                    sellerExpander.setSelected(true);
                    sellerAdapter.setData(allSellers);
                }
                break;

            case R.id.filter_entrance:
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                break;

            case R.id.btn_confirm_filter:
                drawerLayout.closeDrawer(GravityCompat.END);
                break;

            // Reset clears both selections but not the filter lists, then searches the current
            // text again. The query is usually unchanged, so no new filter request goes out and
            // only the search fragment receives the empty ids.
            case R.id.btn_reset_filter:
                selectedCategoryIds.clear();
                selectedSellerIds.clear();
                updateResetButton();
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.notifyDataSetChanged();
                search(searchInput.getText().toString(), false);
                break;
        }
    }

    @Override
    public void setEditText(String keyword, boolean fromManual) {
        // fromManual is stored, but afterTextChanged sets shouldSaveHistory to false when the new
        // text equals pendingKeyword.
        pendingKeyword = keyword;
        shouldSaveHistory = fromManual;
        isFilterOnly = false;
        searchInput.setText(keyword);
        // Moves the cursor to the end of the inserted keyword.
        Selection.setSelection(searchInput.getText(), searchInput.getText().length());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the keyboard on entry and pans the window instead of resizing it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        binding = ActivitySelectUgcListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // StatusBar适配
        boolean altStatusBar = SystemBarsKt.hasStatusBar(this);
        // When the status bar overlays the content, the drawer panel and the search bar are both
        // pushed down by the status bar height plus a fixed gap.
        if (altStatusBar) {
            View filterLayout = binding.layoutSearchFilter.filterLayout;
            if (filterLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                 ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) filterLayout.getLayoutParams();
                 margin.topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip22);
            }
            setStatusBarTranslucent(true);
            View searchBarLayout = binding.searchBar.getRoot();
            if (searchBarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) searchBarLayout.getLayoutParams();
                margin.topMargin = getStatusBarHeight() + DensityUtils.dp2px(this, 9.0F);
            }
        }

        activityHash = hashCode();

        // Views and fragments are wired before the bus subscription, so events handled later find
        // them set.
        initViews();
        
        // Bus events are handled on the main thread. An error, including one thrown by onEvent, is
        // only printed, and under RxJava it ends the subscription.
        loadDisposable = RxEventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty "key" extra is applied like setEditText with fromManual false. Otherwise the
        // field is only made focusable again, and in both cases it takes focus.
        if (intent != null) {
            String key = intent.getStringExtra("key");
            if (!TextUtils.isEmpty(key)) {
                pendingKeyword = key;
                shouldSaveHistory = false;
                searchInput.setText(key);
                Selection.setSelection(searchInput.getText(), searchInput.getText().length());
            } else {
                searchInput.setFocusable(true);
                searchInput.setFocusableInTouchMode(true);
            }
            searchInput.requestFocus();
        }
        // Stores the new intent so later getIntent calls return it.
        setIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored screen starts with the drawer closed and locked; showResults unlocks it once
        // filter data arrives again.
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    protected void onDestroy() {
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onLoadFailed(Object req, Object error) {
        super.onLoadFailed(req, error);
        // The drawer spinner is hidden after both load failure and load success.
        progressBar.setVisibility(View.GONE);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onLoadSuccess(Object req, Object response) {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void toggleSoftInput(int visibility) {
        // A positive value shows the keyboard and marks later input as manual; zero or a negative
        // value hides the keyboard and the cursor.
        if (visibility > 0) {
            KeyboardUtils.showSoftInput(this);
            shouldSaveHistory = true;
        } else {
            searchInput.setCursorVisible(false);
            KeyboardUtils.hideSoftInput(this);
        }
    }

    // ============ 初始化 ============

    @Override
    protected void initViews() {
        binding.searchBar.editSearchKeyWord.setHint("搜索晒晒圈");
        
        drawerLayout = binding.drawerLayout;
        // The drawer stays locked closed except while it is open, so it opens from code or after
        // showResults unlocks it. Slide-back is turned off while the drawer is open, and closing
        // the drawer locks it again and turns slide-back back on.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNDEFINED);
                setSlideBackEnabled(false);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                setSlideBackEnabled(true);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Starts locked closed; showResults unlocks it once filter data exists.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // 初始化 Drawer 控件
        LayoutSearchFilterBinding filterBinding = binding.layoutSearchFilter;
        progressBar = filterBinding.progressLoading;
        resetButton = filterBinding.btnResetFilter;
        confirmButton = filterBinding.btnConfirmFilter;
        confirmButton.setOnClickListener(this::onCloseDrawerClick);
        binding.layoutSearchFilter.filterType.setText("类型");
        binding.layoutSearchFilter.filterStore.setText("热门词");
        searchInput = binding.searchBar.editSearchKeyWord;
        progressBar = filterBinding.progressLoading;
        
        categoryLayout = filterBinding.titleCategoriesFilter;
        categoryExpander = filterBinding.categoryFilterExpander;
        categoryExpander.setOnClickListener(this);
        
        categoryRecycler = filterBinding.recycleType;
        sellerLayout = filterBinding.titleSellersFilter;
        sellerExpander = filterBinding.sellerFilterExpander;
        sellerExpander.setOnClickListener(this);
        
        sellerRecycler = filterBinding.recycleTag;
        resetButton = filterBinding.btnResetFilter;
        resetButton.setOnClickListener(this);
        confirmButton = binding.layoutSearchFilter.btnConfirmFilter;
        confirmButton.setOnClickListener(this);
        
        // The drawer reset stays disabled until a category or seller is selected.
        updateResetButton();

        searchInput = (EditText) findViewById(R.id.edit_search_key_word);
        binding.searchBar.btnClear.setOnClickListener(this::onClearSearchClick);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        // The fragments must be found before the text watcher and switchMode run, since both use
        // them.
        initFragments();

        searchInput.setOnClickListener(this::onSearchInputClick);
        // The keyboard shows a search action, handled in onEditorAction.
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(this::onEditorAction);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                binding.searchBar.btnClear.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
                // setEditText stores pendingKeyword before setText. The first change equal to it
                // counts as a non-manual search and consumes it, so retyping the same text later
                // counts as manual. Empty text leaves shouldSaveHistory as it was.
                if (!TextUtils.isEmpty(pendingKeyword) && TextUtils.equals(pendingKeyword, s)) {
                    shouldSaveHistory = false;
                    pendingKeyword = "";
                } else if (s.length() != 0) {
                    shouldSaveHistory = true;
                }
                isFilterOnly = false;
                // Every text change, clearing included, runs a search. An empty query resets the
                // filters and switches to the default fragment.
                search(s.toString(), shouldSaveHistory);
            }
        });
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();

        setupRecyclers();
        // Set to false so switchMode(true) sees a change and actually shows the default fragment
        // and hides the search one.
        isDefaultMode = false; // switchMode will toggle
        switchMode(true);
        binding.btnReset.setOnClickListener(this::onResetClick);
        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    }

    private void setupRecyclers() {
        // 分类标签 RecyclerView (GridLayout, spanCount=3)
        GridLayoutManager categoryLayoutManager = new GridLayoutManager(this, 3);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = (int) (App.density * 8);
                outRect.bottom = (int) (App.density * 8);
            }
        });
        categoryAdapter = new SearchFilterAdapter(this, new LinearLayoutHelper(), categoryLayoutManager);
        categoryAdapter.setOnItemClickListener((position, item) -> onCategoryClick(position, item));
        categoryRecycler.setAdapter(categoryAdapter);
        categoryAdapter.setSelectedIds(selectedCategoryIds);
        // Category data starts as the empty selected-filter list; showResults replaces it when
        // filter data arrives.
        categoryAdapter.setData(selectedCategoryFilters);

        // 商家 RecyclerView (FlexboxLayout)
        FlexboxLayoutManager sellerLayoutManager = new FlexboxLayoutManager(this);
        sellerRecycler.setLayoutManager(sellerLayoutManager);
        sellerRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.right = (int) (App.density * 8);
                outRect.bottom = (int) (App.density * 8);
            }
        });
        sellerAdapter = new SearchFilterAdapter(this, new LinearLayoutHelper(), sellerLayoutManager);
        sellerAdapter.setOnItemClickListener((position, item) -> onSellerClick(position, item));
        // The seller adapter gets no data here; showResults or onSellerChosen sets its list.
        sellerAdapter.setSelectedIds(selectedSellerIds);
        sellerRecycler.setAdapter(sellerAdapter);
    }

    // ============ 事件分发 ============

    private void onEvent(Object event) throws Throwable {
        // FilterDrawerEvent opens the drawer, ListRefreshEvent redraws the bottom bar, and
        // SelectionChangedEvent updates the count.
        if (event instanceof FilterDrawerEvent) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (event instanceof ListRefreshEvent) {
            refreshSelectionBar();
        } else if (event instanceof SelectionChangedEvent) {
            updateSelectionCount();
            // After a selection change the keyboard is hidden if the default fragment is shown or
            // the search fragment already has results.
            if (isDefaultMode || tabSearchFragment.hasSearchResult()) {
                KeyboardUtils.hideSoftInput(this);
            }
        }
    }

    /**
     * The data is read as OcFilter. Tags and hot keywords go to the search fragment, types become
     * the drawer categories, and hot keywords also become the drawer sellers.
     */
    private void onSearchSuccess(BaseBeanV2 response) throws Throwable {
        progressBar.setVisibility(View.GONE);
        if (response.isSuccess()) {
            OcFilter dealItem = (OcFilter) response.getData();
            // In filter-only mode only the confirm count changes; a total of 42 shows the confirm
            // string followed by "(42)".
            if (isFilterOnly) {
                confirmButton.setText(confirmText(dealItem.getTotalNum()));
            } else {
                tabSearchFragment.updateSelection(dealItem.getTags(), dealItem.getHotKeyWords());
                showResultsFromBeans(dealItem.getTypes(), dealItem.getHotKeyWords(), dealItem.getTotalNum());
            }
        } else {
            tabSearchFragment.updateSelection(null, null);
            showResultsFromBeans(null, null, 0);
        }
    }

    /**
     * A request error is handled like an unsuccessful response.
     */
    private void onSearchError(Throwable throwable) throws Throwable {
        progressBar.setVisibility(View.GONE);
        tabSearchFragment.updateSelection(null, null);
        showResultsFromBeans(null, null, 0);
    }

    private void onCloseDrawerClick(View view) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    private void onClearSearchClick(View view) {
        searchInput.setText("");
        searchInput.setCursorVisible(true);
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        toggleSoftInput(1);
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onSearchInputClick(View view) {
        searchInput.setFocusable(true);
        searchInput.requestFocus();
        searchInput.setCursorVisible(true);
        // When shouldSaveHistory was false and the field holds text, tapping the field searches
        // that text again with the flag true. shouldSaveHistory becomes true either way.
        boolean wasManual = !shouldSaveHistory;
        shouldSaveHistory = true;
        if (wasManual && !TextUtils.isEmpty(searchInput.getText())) {
            isFilterOnly = false;
            search(searchInput.getText().toString(), true);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the IME search action or a hardware Enter key-down as a search with the flag
        // false, which records history. An empty field still runs the search, but the keyboard and
        // cursor are hidden only when there is text. Returning false lets default handling
        // continue.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String text = searchInput.getText().toString();
            shouldSaveHistory = false;
            isFilterOnly = false;
            search(text, false);
            if (!TextUtils.isEmpty(text)) {
                KeyboardUtils.hideSoftInput(this);
            }
            if (!TextUtils.isEmpty(text)) {
                searchInput.setCursorVisible(false);
            }
        }
        return false;
    }

    private void onResetClick(View view) {
        // Reset acts only on the fragment currently shown.
        if (isDefaultMode) {
            defaultFragment.clearSelection();
        } else {
            tabSearchFragment.clearSelection();
        }
    }

    private void onConfirmClick(View view) {
        List<GuidePost> selectedItems;
        if (isDefaultMode) {
            selectedItems = defaultFragment.getSelectedItems();
        } else {
            selectedItems = tabSearchFragment.getSelectedItems();
        }

        // Only a non-empty selection returns RESULT_OK; otherwise the result is RESULT_CANCELED,
        // and the screen closes in both cases.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            Intent intent = new Intent();
            List<GuidePost> trimmedList = new ArrayList<>();
            GuidePost trimmed;
            // Each post is copied into a slim GuidePost with emoji stripped from the title and
            // description. The description is then cut to 20 characters, so a 35-character
            // description keeps characters 0 to 19.
            for (GuidePost source : selectedItems) {
                trimmed = new GuidePost();
                trimmed.setId(source.getId());
                trimmed.setContentType(source.getContentType());
                trimmed.setTitle(UgcUtils.stripEmoji(source.title));
                String desc = UgcUtils.stripEmoji(source.getDescription());
                if (desc.length() > 20) {
                    desc = desc.substring(0, 20);
                }
                trimmed.setDescription(desc);
                trimmed.setAuthor(source.getAuthor());
                trimmed.setUrl(source.getUrl());
                trimmed.setImages(source.getImages());
                trimmed.image = source.image;
                trimmed.setViewNum(source.getViewNum());
                trimmed.setCommentNum(source.getCommentNum());
                trimmedList.add(trimmed);
            }
            // The copied list is returned as one JSON string under "extra_ugc_list".
            intent.putExtra("extra_ugc_list", new GsonBuilder().setLenient().create().toJson(trimmedList));
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private void refreshSelectionBar() {
        // The bottom bar hides when the fragment shown has no items; otherwise
        // updateSelectionCount refreshes the count and makes the bar visible.
        boolean hasItems = isDefaultMode ? defaultFragment.hasItems() : tabSearchFragment.hasItems();
        if (hasItems) {
            updateSelectionCount();
        } else {
            binding.layoutBottomBar.setVisibility(View.GONE);
        }
    }

    private void updateSelectionCount() {
        int selectedCount = isDefaultMode ? defaultFragment.getSelectedCount() : tabSearchFragment.getSelectedCount();
        // Confirm and reset are enabled only when at least one item is selected.
        binding.tvSelectedDesc.setText(getString(R.string.post_selected_item_desc, selectedCount));
        boolean hasSelection = selectedCount > 0;
        binding.btnConfirm.setEnabled(hasSelection);
        binding.btnReset.setEnabled(hasSelection);
        binding.layoutBottomBar.setVisibility(View.VISIBLE);
    }

    // ============ 筛选器 ============

    private void resetFilters() {
        // Empties the filter lists and selections, sets the confirm count to 0, and locks the
        // drawer until new filter data arrives.
        allCategories.clear();
        allSellers.clear();
        categoryAdapter.setData(allCategories);
        categoryAdapter.notifyDataSetChanged();
        sellerAdapter.setData(allSellers);
        sellerAdapter.notifyDataSetChanged();
        selectedCategoryIds.clear();
        selectedSellerIds.clear();
        selectedCategoryFilters.clear();
        selectedSellerFilters.clear();
        updateResetButton();
        confirmButton.setText(confirmText(0));
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    private String confirmText(int count) {
        // A count of 7 gives the confirm string followed by "(7)".
        return String.format("%s(%d)", getString(R.string.confirm), count);
    }

    /**
     * getName becomes the filter id and getNameCn its display name. A getNum that will not parse
     * leaves num unset, and null or empty input returns null, which showResults treats as an empty
     * section.
     */
    private ArrayList<BeanSearch.SearchFilter> toSearchFilters(ArrayList<HotKeyInfo> hotKeyInfos) {
        if (hotKeyInfos == null || hotKeyInfos.isEmpty()) {
            return null;
        }
        ArrayList<BeanSearch.SearchFilter> filters = new ArrayList<>(hotKeyInfos.size());
        for (HotKeyInfo info : hotKeyInfos) {
            BeanSearch.SearchFilter filter = new BeanSearch.SearchFilter();
            filter.setId(info.getName());
            filter.setName(info.getNameCn());
            try {
                filter.setNum(Integer.parseInt(info.getNum()));
            } catch (NumberFormatException ignored) {
            }
            filters.add(filter);
        }
        return filters;
    }

    private void updateResetButton() {
        if (resetButton != null) {
            // Enabled while any category or seller is selected.
            resetButton.setEnabled(!selectedCategoryIds.isEmpty() || !selectedSellerIds.isEmpty());
        }
    }

    private void onCategoryClick(int position, Object item) {
        // Categories are single choice: tapping the selected one clears it, and tapping another
        // replaces it. Every category tap also clears the seller selection.
        String id = ((BeanSearch.SearchFilter) item).id;
        if (selectedCategoryIds.contains(id)) {
            selectedCategoryIds.clear();
        } else {
            selectedCategoryIds.clear();
            selectedCategoryIds.add(id);
        }
        selectedSellerIds.clear();
        updateResetButton();
        categoryAdapter.notifyDataSetChanged();
        sellerAdapter.notifyDataSetChanged();
        // With the query unchanged no filter request is sent; the search fragment receives the new
        // ids.
        search(searchInput.getText().toString(), false);
    }

    private void onSellerClick(int position, Object item) {
        String id = ((BeanSearch.SearchFilter) item).id;
        // Sellers are multiple choice, up to 5. A sixth pick only shows a toast and returns
        // without searching.
        if (selectedSellerIds.contains(id)) {
            selectedSellerIds.remove(id);
        } else {
            if (selectedSellerIds.size() >= 5) {
                ToastUtils.show("最多可选5个商家");
                return;
            }
            selectedSellerIds.add(id);
        }
        sellerAdapter.notifyDataSetChanged();
        updateResetButton();
        search(searchInput.getText().toString(), false);
    }

    private void dispatchKeywordToDefault(String keyword) {
        // Skips an empty keyword or a missing default fragment.
        if (TextUtils.isEmpty(keyword) || defaultFragment == null) return;
        defaultFragment.setSearchKeyword(keyword);
    }

    /**
     * 核心搜索方法
     */
    private void search(String query, boolean saveHistoryFlag) {
        // An empty query wipes the filters here. The changed-query check below resets them again
        // if the previous query differed.
        if (TextUtils.isEmpty(query)) {
            resetFilters();
        }
        // History is recorded and the keyword forwarded to the default fragment only when
        // saveHistoryFlag is false and the query has text.
        if (!saveHistoryFlag && !TextUtils.isEmpty(query)) {
            SearchHistoryStore.addHistoryKeyword(query, this, 0);
            dispatchKeywordToDefault(query);
        }

        boolean keywordChanged = false;
        // A changed query resets the filters and sends one filter request; a repeated query skips
        // both. After lastQuery "shoes", a query "shoe" triggers a request, and "shoe" again does
        // not.
        if (!TextUtils.equals(lastQuery, query)) {
            keywordChanged = true;
            // 当搜索词改变时，重置筛选条件
            resetFilters();
            // lastQuery is updated before requestSearch, which reads the text field rather than
            // query.
            lastQuery = query;
            updateResetButton();
            // 请求筛选数据
            requestSearch();
        }

        // The search fragment always receives the query, the current ids, the flag and whether the
        // keyword changed. The default fragment is then shown exactly when the query is empty.
        tabSearchFragment.onSearchChanged(query, selectedCategoryIds, selectedSellerIds, saveHistoryFlag, keywordChanged);
        switchMode(TextUtils.isEmpty(query));
    }

    private void requestSearch() {
        // Only the first selected category is sent; with none selected an empty string is sent.
        String category = selectedCategoryIds.isEmpty() ? "" : selectedCategoryIds.get(0);
        Disposable disposable = UgcApi2.getInstance().searchOcFilter(category, searchInput.getText().toString(), selectedSellerIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSearchSuccess, this::onSearchError);
        // Tracked so onDestroy can dispose it.
        disposables.add(disposable);
    }

    private void showResults(ArrayList<BeanSearch.SearchFilter> categories, ArrayList<BeanSearch.SearchFilter> sellers, int total) {
        if (categories != null && !categories.isEmpty()) {
            allCategories.clear();
            selectedCategoryFilters.clear();
            allCategories.addAll(categories);
            // 不超过15个时隐藏展开按钮
            if (allCategories.size() / 3 <= 5 && !(allCategories.size() / 3 == 5 && allCategories.size() % 3 > 0)) {
                categoryExpander.setVisibility(View.GONE);
                categoryAdapter.setData(allCategories);
            } else {
                categoryExpander.setVisibility(View.VISIBLE);
                // The expanded state is kept across responses: expanded shows all categories,
                // collapsed shows the first 15.
                if (categoryExpander.isSelected()) {
                    categoryAdapter.setData(allCategories);
                } else {
                    categoryAdapter.setData(allCategories.subList(0, 15));
                }
            }
            categoryLayout.setVisibility(View.VISIBLE);
        } else {
            // Without categories the section is hidden and the adapter is given allCategories.
            categoryLayout.setVisibility(View.GONE);
            categoryAdapter.setData(allCategories);
        }

        if (sellers != null && !sellers.isEmpty()) {
            allSellers.clear();
            selectedSellerFilters.clear();
            allSellers.addAll(sellers);
            // More than 10 sellers shows the expander; collapsed, 12 sellers display as 10.
            if (allSellers.size() > 10) {
                sellerExpander.setVisibility(View.VISIBLE);
                if (sellerExpander.isSelected()) {
                    sellerAdapter.setData(allSellers);
                } else {
                    sellerAdapter.setData(allSellers.subList(0, 10));
                }
            } else {
                sellerExpander.setVisibility(View.GONE);
                sellerAdapter.setData(allSellers);
            }
            sellerLayout.setVisibility(View.VISIBLE);
        } else {
            sellerLayout.setVisibility(View.GONE);
            sellerAdapter.setData(allSellers);
        }

        // The label shows the total, and the drawer is unlocked so it can be swiped open.
        String confirmStr = getString(R.string.confirm) + "(" + total + ")";
        confirmButton.setText(confirmStr);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    private void showResultsFromBeans(ArrayList<HotKeyInfo> categories, ArrayList<HotKeyInfo> sellers, int total) {
        showResults(toSearchFilters(categories), toSearchFilters(sellers), total);
    }

    private void switchMode(boolean toDefault) {
        // Nothing happens when the requested mode is already active. The fragment being hidden has
        // its selection cleared, so picks never carry across modes.
        if (toDefault != isDefaultMode) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (toDefault) {
                transaction.show(defaultFragment);
                transaction.hide(tabSearchFragment);
                tabSearchFragment.clearSelection();
            } else {
                transaction.show(tabSearchFragment);
                transaction.hide(defaultFragment);
                defaultFragment.clearSelection();
            }
            // Committed even after state was saved; a commit made that late can be lost if the
            // activity is restored.
            transaction.commitAllowingStateLoss();
            isDefaultMode = toDefault;
            // The keyboard is hidden when entering default mode or when shouldSaveHistory is
            // false.
            if (!shouldSaveHistory || toDefault) {
                KeyboardUtils.hideSoftInput(this);
            }
            // Updates the bottom bar for the fragment now shown.
            refreshSelectionBar();
        }
    }

    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Both fragments come from the layout, and the casts require those ids to hold these
        // fragment types.
        tabSearchFragment = (SelectUgcTabSearchFragment) fragmentManager.findFragmentById(R.id.search_fragment);
        tabSearchFragment.setPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Slide-back is allowed only on the first page. Any page change hides the keyboard
                // and searches the current text again.
                boolean isArticle = position == 0;
                setSlideBackEnabled(isArticle);
                KeyboardUtils.hideSoftInput(SelectUgcListActivity.this);
                search(searchInput.getText().toString(), shouldSaveHistory);
            }
        });
        tabSearchFragment.setOnUgcArticleListener(new OnUgcArticleListener() {
            @Override
            public void onGuideFilterChanged(boolean isGuide) {
                // A guide toggle drops every selection, then selects each category whose
                // lowercased id equals "guide", only when isGuide is true.
                selectedCategoryIds.clear();
                selectedCategoryFilters.clear();
                selectedSellerIds.clear();
                selectedSellerFilters.clear();
                for (BeanSearch.SearchFilter item: allCategories) {
                    String itemId = item.getId();
                    itemId = itemId.toLowerCase();
                    if (TextUtils.equals(itemId, "guide") && isGuide) {
                        selectedCategoryIds.add(item.getId());
                        selectedCategoryFilters.add(item);
                    }
                }
                if (categoryExpander != null) {
                    // The expander shows with more than 15 categories or when it is already
                    // expanded.
                    if (allCategories.size() > 15 || categoryExpander.isSelected()) {
                        categoryExpander.setVisibility(View.VISIBLE);
                    } else {
                        categoryExpander.setVisibility(View.GONE);
                    }
                }
                categoryAdapter.notifyDataSetChanged();
                sellerAdapter.notifyDataSetChanged();
                updateResetButton();
                search(searchInput.getText().toString(), shouldSaveHistory);
            }

            @Override
            public void onHotKeySelected(String merchantId) {
                onSellerChosen(merchantId);
            }
        });
        defaultFragment = (SelectUgcDefaultFragment) fragmentManager.findFragmentById(R.id.default_fragment);
    }

    private void onSellerChosen(String merchantId) {
        // Marks the next filter response as count-only. The value "全部" leaves no seller selected,
        // and any other value becomes the single selected seller, used as both its id and name.
        isFilterOnly = true;
        selectedSellerIds.clear();
        selectedSellerFilters.clear();

        if (!TextUtils.equals(merchantId, "全部")) {
            BeanSearch.SearchFilter filter = new BeanSearch.SearchFilter();
            filter.setName(merchantId);
            filter.setId(merchantId);

            selectedSellerIds.add(merchantId);
            selectedSellerFilters.add(filter);
        }

        categoryAdapter.notifyDataSetChanged();
        updateResetButton();
        if (sellerExpander != null) {
            // The seller list is redrawn with the same 10-item collapse rule as showResults.
            if (allSellers.size() > 10) {
                sellerExpander.setVisibility(View.VISIBLE);
                if (sellerExpander.isSelected()) {
                    sellerAdapter.setData(allSellers);
                } else {
                    sellerAdapter.setData(allSellers.subList(0, 10));
                }
            } else {
                sellerExpander.setVisibility(View.GONE);
                sellerAdapter.setData(allSellers);
            }
        }
        // With the text unchanged, search only passes the new seller ids to the fragment; a filter
        // request goes out only if the text differs from lastQuery.
        search(searchInput.getText().toString(), shouldSaveHistory);
    }
}
