/*
 * Runs a single-product home screen: a header with search, a ranking entry and a compose entry, a
 * horizontal category strip, and a two-column grid that holds section blocks followed by paged
 * recommended products. Loading starts from reloadFromTop or refreshList, which reset page to 1
 * and fire tagged requests through dataRequester. Each reply comes back to onRequestSuccess or
 * onRequestError, which branch on the tag string. Those handlers share page, lastPage, sortType,
 * sortOrder, shouldReload and categories with the request methods. dataRequester is built in
 * onAttach, so it exists before the view setup issues any request.
 */
package com.draleren.expressnews.singleproduct;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.utils.DialogUtils;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.singleproduct.adapter.CyCatrgoryAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductHomeAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.DpUtils;
import de.ExceptionHelper;
import util.NetworkUtil;
import com.draleren.expressnews.utils.ToastUtils;
import compat.ViewTreeUtils;

import app.deal.model.Category;
import model.FilterOption;
import g5.GuessLikeResponse;
import model.PreferenceData;
import model.SectionData;
import app.deal.model.SingleProductDetail;
import router.DealNavigator;

import api.CategoryListResponse;
import api.CategoryRequest;
import i4.GuessLikeListResponse;
import api.PreferenceResponse;
import api.SectionListResponse;
import i4.SpDataManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import compose.ComposeDialog;

import mi.AppUtils;
import tips.RedTipsItem;

import cache.CategoryCache;

import event.RedTipsEvent;

import sort.SortSelector;

import uk.co.com.belvonor.android.R;

import v4.NavParams;

import xj.UserManager;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import ye.DensityUtil;

import storage.SpPrefs;

import bus.EventBus;

import config.BuildFlags;

import preference.PreferenceUtil;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
/**
 * Also serves as the listener of the ComposeDialog opened in onComposeClick. The article,
 * disclosure and post choices each send a logged-out user to the login screen before any editor
 * opens.
 */
public class SingleProductHomeFragment extends BaseRecycleViewFragment implements ComposeDialog.Listener {

    /**
     * Assigned in onViewCreated; initLoadingBar and initViews look up every view through it.
     */
    private View rootView;

    /**
     * Built only once in initViews because of the null check, so a view that is created again
     * keeps the same selector and its listener.
     */
    private SortSelector sortSelector;

    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;

    /**
     * Created in onAttach from the attaching context; onDestroy cancels whatever it still has
     * pending.
     */
    private SpDataManager dataRequester;
    private SingleProductHomeAdapter productAdapter;
    private CyCatrgoryAdapter categoryAdapter;

    /**
     * Taken from the App instance in initViews and read by applyCategories whenever the fetched
     * list is empty or preferred ids exist.
     */
    private CategoryCache categoryCache;

    /**
     * Passed with every recommend request. applySortOption clears it to empty unless a price sort
     * is chosen.
     */
    private String sortOrder = "";
    /**
     * An empty value is what applySortOption sets for the default label and for any label it does
     * not recognise.
     */
    private String sortType = "";
    /**
     * Must keep exactly five entries, because refreshList picks an index with random.nextInt(5).
     * applySortOption switches on these same strings.
     */
    private final String[] sortLabels = new String[]{"\u63A8\u8350", "\u6700\u70ED", "\u6700\u65B0", "\u4EF7\u683C\u5347\u5E8F", "\u4EF7\u683C\u964D\u5E8F"};
    /**
     * Index into sortLabels that sortSelector is told to show as selected.
     */
    private int sortIndex = 0;
    private final Random random = new Random();

    /**
     * When true, refreshList picks a random sort before loading. reloadFromTop and scrollToTop set
     * it to false so that their reload keeps the current sort, and refreshList sets it back to
     * true once its requests are sent.
     */
    private boolean shouldReload = true;

    /**
     * Stays null if App.getInstance() returns null. It is handed to the product adapter.
     */
    private Tracker tracker = null;

    /**
     * Number of adapter positions in front of the first section, recomputed by countHeaderItems
     * before each exposure pass; it is either 0 or 1.
     */
    private int headerCount = 0;

    /**
     * The list currently shown by both adapters. onRequestFinished also checks it to choose the
     * empty-view padding.
     */
    private List<Category> categories = new ArrayList<>();

    public SingleProductHomeFragment() {
    }

    /**
     * Adds a made-up entry with id "0", type 2 and the all-category name to the end of the given
     * list, then returns that same list. Type 2 makes onCategoryClicked open
     * BrandStoreCategoryActivity with selectId "0".
     */
    private List<Category> appendAllCategory(List<Category> categories) {
        Category category = new Category();
        category.setId("0");
        category.setName("\u5168\u90E8\u5206\u7C7B");
        category.setType(2);
        categories.add(category);
        return categories;
    }

    /**
     * Builds the category list shown by both adapters. If the user has preferred ids, it keeps the
     * cached order and swaps in the fetched objects. Otherwise it uses the fetched list as it is.
     * In every case the list ends with an all-category entry.
     */
    private void applyCategories(List<Category> fetchedCategories) {
        // On the first run the preferences screen opens before the categories are applied. Its
        // result later comes back through onActivityResult with request code 0.
        if (AppUtils.isFirstOpenPreferences(getHostActivity())) {
            AppUtils.setFirstOpenPreferences(getHostActivity(), false);
            openPreferencesActivity();
        }
        categories.clear();
        List<Category> cachedCategories = categoryCache.getCategories();
        // With nothing fetched, the cached list plus a made-up all-category entry is shown
        // instead.
        if (fetchedCategories == null || fetchedCategories.size() == 0) {
            this.categories = appendAllCategory(cachedCategories);
            productAdapter.setQuickHotItems(this.categories);
            categoryAdapter.setCategories(this.categories);
            return;
        }
        List<String> prefsIds = PreferenceUtil.getPreferredCategoryIds(getHostActivity());
        // The last fetched item is taken as the candidate all-category slot.
        Category allCategory = fetchedCategories.get(fetchedCategories.size() - 1);
        if (prefsIds.size() > 0) {
            for (Category cached : cachedCategories) {
                for (Category fetched : fetchedCategories) {
                    // Matches on id, so the order follows the cache. Example: cache [B, A] and
                    // fetched [A, B, C] give [B, A]; C is dropped.
                    if (fetched.getId().equals(cached.id)) {
                        categories.add(fetched);
                        break;
                    }
                }
            }
            // The made-up entry is added only when the last fetched item has neither type 2 nor
            // the all-category name. If either one matches, that item is changed to type 2 with
            // that name and reused.
            if (allCategory.getType() != 2 && !"\u5168\u90E8\u5206\u7C7B".equals(allCategory.getName())) {
                this.categories = appendAllCategory(categories);
            } else {
                allCategory.setType(2);
                allCategory.setName("\u5168\u90E8\u5206\u7C7B");
                categories.add(allCategory);
                this.categories = categories;
            }
        } else if (allCategory.getType() != 2 && !"\u5168\u90E8\u5206\u7C7B".equals(allCategory.getName())) {
            this.categories = appendAllCategory(fetchedCategories);
        } else {
            this.categories = fetchedCategories;
        }
        productAdapter.setQuickHotItems(this.categories);
        categoryAdapter.setCategories(this.categories);
    }

    /**
     * Reports exposure for the section rows that are fully on screen. GridLayoutManager extends
     * LinearLayoutManager, so the grid passes the instanceof check.
     */
    private void reportVisibleExposure(RecyclerView recyclerView) {
        if (getHostActivity() == null) return;
        if (!NetworkUtil.isNetworkAvailable(getHostActivity())) return;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        countHeaderItems();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Adapter positions become section indices. Example: headerCount 1, fully visible
        // positions 1 to 4, and 3 sections give indices 0 to 2 after the clamp below. With no
        // fully visible item, both ends come out negative and the loop does not run.
        int firstVisibleItemPosition = Math.max(0, layoutManager.findFirstCompletelyVisibleItemPosition() - headerCount);
        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition() - headerCount;
        // Clamping to the last section index keeps the recommended-product rows after the sections
        // out of this loop. An empty section list gives -1, so nothing is reported.
        int itemCount = productAdapter.getSections().size() - 1;
        lastVisibleItemPosition = Math.min(lastVisibleItemPosition, itemCount);
        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            SectionData data = productAdapter.getSections().get(i);
            reportItemExposure(data);
        }
    }

    /**
     * A pull-to-refresh arrives here with shouldReload true, so the sort is picked at random among
     * the five labels. The selector and the adapter are both updated to match before the reload.
     */
    private void refreshList() {
        page = 1;
        if (shouldReload) {
            sortIndex = random.nextInt(5);
            sortSelector.setSelected(sortIndex);
            applySortOption(sortLabels[sortIndex]);
        }
        // Home data only loads when no load is in progress, but the first recommend page is always
        // requested.
        requestHomeData();
        requestRecommendProducts();
        shouldReload = true;
    }

    private void requestRecommendProducts() {
        if (getHostActivity() == null) return;
        // The page size of 20 must match the size < 20 checks in onRequestSuccess that decide
        // whether more data exists.
        dataRequester.requestRecommendProducts(page, 20, sortType, sortOrder, this, "request_recommend_products");
    }

    /**
     * The reload runs 1500 ms later through reloadFromTop, which keeps the current sort.
     */
    private void onEmptyButtonClick(View view) {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::reloadFromTop, 1500L);
    }

    /**
     * A chosen sort reloads only the recommend list from page 1; sections and categories are left
     * as they are.
     */
    private void onSortSelected(String label) {
        applySortOption(label);
        resetAndReload();
    }

    /**
     * Called by the guide dialog shown in onArticleComposeClick.
     */
    private void onEditArticleChosen(DialogInterface dialog, int which) {
        startActivity(new Intent(getHostActivity(), EditArticleActivity.class));
    }

    private void onCreateMsChosen(DialogInterface dialog, int which) {
        // The trace id is "create_ms" followed by the current epoch milliseconds. It is stored on
        // App before navigation so the create flow can read it.
        App.composeTraceId = "create_ms" + System.currentTimeMillis();
        DealNavigator.openCreatePost(getHostActivity());
    }

    /**
     * Posted to recyclerView after new sections are set, so the visible positions are measured
     * once layout has run.
     */
    private void checkVisibleItems() {
        reportVisibleExposure(recyclerView);
    }

    private void onSortClicked() {
        trackClick("click-dm-sphome-today-sort");
        // Opens at sortIndex, which only refreshList updates.
        sortSelector.show(sortIndex);
    }

    /**
     * Same delayed reload as onEmptyButtonClick, wired to the loading bar's retry button.
     */
    private void retryLoad() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::reloadFromTop, 1500L);
    }

    private void onSearchClick(View view) {
        openSearch();
    }

    private void onRankingClick(View view) {
        AnalyticsEvent params = new AnalyticsEvent();
        params.type = "sp";
        params.platform = "dm";
        // The click is logged with type "sp" and platform "dm" before the app scheme for the
        // charts page is opened through DealNavigator.
        EventTracker.logEventWithParams(analyticsTracker, "dm-sp-click", "click-dm-sp-topbar-chart", "sphome", params);
        NavParams navParams = new NavParams();
        navParams.scheme = "dealmoonuk://charts/main";
        DealNavigator.navigate(getContext(), navParams);
    }

    /**
     * Pull-to-refresh handler. After scrollToTop calls autoRefresh, the same path runs with
     * shouldReload false.
     */
    private void onRefreshListener(RefreshLayout event) {
        refreshList();
    }

    private void onLoadMoreListener(RefreshLayout event) {
        // Load-more asks for the current page, which onRequestSuccess has already moved forward
        // after a full page.
        requestRecommendProducts();
    }

    /**
     * onLoadStart runs once here, and each of the three tagged replies calls onLoadComplete.
     */
    private void requestHomeData() {
        if (isLoading()) return;
        onLoadStart();
        if (getHostActivity() == null) return;
        dataRequester.requestCategories(this, "request_categories");
        dataRequester.requestSections(this, "request_datas");
        dataRequester.requestSeenProducts(1, this, "request_datas_seen");
    }

    public static SingleProductHomeFragment newInstance() {
        return new SingleProductHomeFragment();
    }

    private void onComposeClick(View view) {
        if (getContext() != null) {
            // The dialog only opens with a context, while the event hit is built and given to the
            // tracker whenever one exists.
            new ComposeDialog(getContext(), "deal_main_page", this, this.analyticsTracker).show();
        }
        if (analyticsTracker != null) {
            analyticsTracker.g(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("Home-ComposeSheet").build());
        }
    }

    /**
     * Guards against a null adapter because productAdapter is created only in initViews.
     */
    private void showSelectedLabels(StringBuffer labels) {
        if (productAdapter != null) {
            productAdapter.setFilterKeyword(labels);
        }
    }

    /**
     * Joins the names of the selected cached filter options with a full-width comma and drops the
     * trailing one. Example: A and B selected give "A，B". When no options are cached, the server
     * is asked, and that reply fills the cache.
     */
    private void refreshSelectedLabels() {
        List<FilterOption> cached = AppUtils.getSelectedFilterOptions();
        if (cached != null) {
            StringBuffer labels = new StringBuffer();
            for (FilterOption option : cached) {
                if (option != null && option.selected) {
                    labels.append(option.name);
                    labels.append("，");
                }
            }
            // Without this check, an empty selection would call deleteCharAt(-1) and throw.
            if (labels.length() > 0) {
                labels.deleteCharAt(labels.length() - 1);
            }
            showSelectedLabels(labels);
        } else {
            requestPreferenceLabels();
        }
    }

    /**
     * Picks the product list and style tag by section type; any other type returns at the first
     * size check. At most the first two products are recorded, at positions 1 and 2. Example: one
     * product records only position 1, and five products record positions 1 and 2.
     */
    private void reportItemExposure(SectionData data) {
        if (data == null) return;
        ArrayList<SingleProductDetail> list = null;
        String rcmdStyle = "";
        if (TextUtils.equals(data.getType(), "hotSingleProduct")) {
            list = data.getHotSingleProduct().spList;
            rcmdStyle = "hottopicsp";
        }
        if (TextUtils.equals(data.getType(), "personalized")) {
            list = data.getPersonalized().spList;
            rcmdStyle = "personalizedsp";
        }
        if (TextUtils.equals(data.getType(), "soaring")) {
            list = data.getSoaring().spList;
            rcmdStyle = "sp_trending";
        }
        if (list == null || list.size() <= 0) return;
        for (int i = 0; i <= (list.size() > 1 ? 1 : 0); i++) {
            SingleProductDetail sp = list.get(i);
            if (sp == null) continue;
            productAdapter.addExposureRecord(i + 1, sp.spId, rcmdStyle, sp.dealId);
        }
        // The records are flushed once per section after the loop.
        productAdapter.flushRecords();
    }

    private void requestPreferenceLabels() {
        // Uses a new CategoryRequest rather than dataRequester. The reply arrives with the tag
        // "request_preferences_labels".
        new CategoryRequest(getHostActivity()).requestPreferenceLabels(this, "request_preferences_labels");
    }

    /**
     * Scrolls so that the first item after the adapter's leading items sits pad48 below the top,
     * then loads recommend page 1. Example: 3 leading items align position 3. The scroll happens
     * only when the layout manager is a GridLayoutManager.
     */
    private void resetAndReload() {
        if (recyclerView != null) {
            int leadingItemCount = productAdapter.getLeadingItemCount();
            int offset = getResources().getDimensionPixelSize(R.dimen.pad48);
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager mgr = (GridLayoutManager) recyclerView.getLayoutManager();
                mgr.scrollToPositionWithOffset(leadingItemCount, offset);
            }
        }
        page = 1;
        requestRecommendProducts();
    }

    private void openSearch() {
        EventTracker.logEvent(analyticsTracker, "dm-sp-click", "click-dm-sphome-search", "sphome");
        Intent intent = new Intent(getHostActivity(), SearchMultiActivity.class);
        // SearchIndex 1 and fromPage tell SearchMultiActivity which tab and source page to use.
        intent.putExtra("SearchIndex", 1);
        intent.putExtra("fromPage", "sp_home_list");
        startActivity(intent);
    }

    /**
     * Called after every successful sections reply. It writes false under the flag key and posts a
     * fresh RedTipsEvent each time, without reading the flag first.
     */
    private void showRedTipsOnce() {
        SpPrefs.putBoolean("isFirst.Show.sp.list.Red.TipsInfo", false);
        RedTipsItem tipsItem = new RedTipsItem();
        EventBus.getInstance().post(new RedTipsEvent(tipsItem));
    }

    private void trackClick(String eventName) {
        EventTracker.logEvent(analyticsTracker, "dm-sp-click", eventName, "sphome");
    }

    /**
     * Called only from onRequestError, for the sections and recommend tags. It stops both
     * SmartRefreshLayout animations after 100 ms, and finishLoadMore marks the load as failed
     * without setting no-more-data.
     */
    private void onRequestFinished() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
        // The empty view appears only on page 1 when both adapter lists are empty. Otherwise a
        // toast reports the error and the content already shown stays in place.
        if (page == 1 && productAdapter.getRecommendProducts().isEmpty() && productAdapter.getSections().isEmpty()) {
            showEmptyView(0, false);
            // When categories exist, the empty and error layouts get a top padding of pad80;
            // otherwise the padding is reset to zero.
            if (!categories.isEmpty()) {
                int topPadding = getResources().getDimensionPixelOffset(R.dimen.pad80);
                loadingBar.getErrorLayout().setPadding(0, topPadding, 0, 0);
                loadingBar.getEmptyLayout().setPadding(0, topPadding, 0, 0);
            } else {
                loadingBar.getErrorLayout().setPadding(0, 0, 0, 0);
                loadingBar.getEmptyLayout().setPadding(0, 0, 0, 0);
            }
        } else {
            ToastUtils.show(ExceptionHelper.getErrorMessage(2));
        }
    }

    /**
     * A field so that initViews registers the same bound reference once, when the selector is
     * created.
     */
    private final SortSelector.Listener sortListener = this::onSortSelected;

    private void applySortOption(String sortOption) {
        // Both fields are cleared first, so an earlier price order does not carry over to the hot
        // or new sort.
        sortOrder = "";
        sortType = "";
        switch (sortOption) {
            case "\u4EF7\u683C\u964D\u5E8F":
                sortType = "price";
                sortOrder = "desc";
                break;
            case "\u4EF7\u683C\u5347\u5E8F":
                sortType = "price";
                sortOrder = "asc";
                break;
            case "\u6700\u70ED":
                sortType = "hot";
                break;
            case "\u6700\u65B0":
                sortType = "new";
                break;
            // Any label not listed, including the first sortLabels entry, gives an empty sortType,
            // which is the default order.
            default:
                /* \u63A8\u8350 */
                sortType = "";
                break;
        }
        productAdapter.setSortType(sortType, sortOption);
    }

    /**
     * Request code 0 is what onActivityResult matches to reload the list and the labels.
     */
    private void openPreferencesActivity() {
        Intent intent = new Intent(getHostActivity(), PreferencesActivity.class);
        if (getHostActivity() != null) {
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Type 2 opens the category screen for that id, including the made-up "0" all-category entry.
     * Types 3 and 4 open the same screen with a fixed title and tab position 1 or 0. Every other
     * type opens SPListActivity for the id. Types 3 and 4 log no click.
     */
    private void onCategoryClicked(Category category) {
        Intent intent;
        switch (category.getType()) {
            case 2:
                trackClick("click-dm-sphome-today-category");
                intent = new Intent(getHostActivity(), BrandStoreCategoryActivity.class);
                intent.putExtra("selectId", category.getId());
                intent.putExtra("title", category.getName());
                break;
            case 3:
                intent = new Intent(getHostActivity(), BrandStoreCategoryActivity.class);
                intent.putExtra("title", "\u5546\u5BB6");
                intent.putExtra("position", 1);
                break;
            case 4:
                intent = new Intent(getHostActivity(), BrandStoreCategoryActivity.class);
                intent.putExtra("title", "\u54C1\u724C");
                intent.putExtra("position", 0);
                break;
            default:
                EventTracker.logEvent(analyticsTracker, "dm-sp-click", "click-dm-sphome-category", "sphome");
                intent = new Intent(getHostActivity(), SPListActivity.class);
                intent.putExtra("categoryId", category.getId());
                break;
        }
        if (getHostActivity() != null) {
            getHostActivity().startActivity(intent);
        }
    }

    /**
     * Counts only the quick-hot row, so a header the adapter adds for another reason is not
     * subtracted in reportVisibleExposure.
     */
    private void countHeaderItems() {
        headerCount = 0;
        if (productAdapter.hasQuickHotItems()) headerCount++;
    }

    /**
     * Public so the host can call it. shouldReload is cleared first, so the refreshList that
     * autoRefresh triggers keeps the current sort.
     */
    public void scrollToTop() {
        shouldReload = false;
        if (appBarLayout != null) {
            appBarLayout.setExpanded(true);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        // If the layout has no loading bar, the empty and retry settings below are skipped.
        if (loadingBar == null) return;
        loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        loadingBar.setEmptyButtonText(getResources().getString(R.string.load_refresh));
        // empty-state drawable
        loadingBar.setEmptyImageViewResource(2131232083);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_subject_list_history));
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        loadingBar.showLoading();
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews() {
        // With a translucent status bar, the search header grows by the status bar height and gets
        // that much top padding. Example: a 150 px title bar and a 60 px status bar give 210 px
        // height and 60 px padding.
        if (getContext() != null && DpUtils.isTranslucentStatusBar(getContext())) {
            View searchLayout = rootView.findViewById(R.id.main_search_layout);
            int barHeight = DpUtils.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams lp = searchLayout.getLayoutParams();
            lp.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + barHeight;
            searchLayout.setPadding(0, barHeight, 0, 0);
        }
        rootView.findViewById(R.id.search_layout).setOnClickListener(this::onSearchClick);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        TextView searchTextView = rootView.findViewById(R.id.search_text);
        searchTextView.setText("\u641C\u7D22\u4F60\u60F3\u8981\u7684\u5546\u54C1");
        View rankingEntrance = rootView.findViewById(R.id.ranking_list_entrance);
        // Lite builds hide the ranking entry, and the search box gets a 15 dp left margin in its
        // place.
        if (BuildFlags.liteBuild) {
            rankingEntrance.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = rootView.findViewById(R.id.search_layout).getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).leftMargin = DensityUtil.dp2px(15.0f);
            }
        } else {
            rankingEntrance.setVisibility(View.VISIBLE);
            rankingEntrance.setOnClickListener(this::onRankingClick);
        }
        View editEntrance = rootView.findViewById(R.id.edit_disclosure_entrance);
        // The compose entry shows only in dev, test and beta builds. Elsewhere it is hidden and
        // the search box takes a 15 dp right margin, though the click listener is still set.
        if (BuildFlags.devBuild || BuildFlags.testBuild || BuildFlags.betaBuild) {
            editEntrance.setVisibility(View.VISIBLE);
        } else {
            editEntrance.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = rootView.findViewById(R.id.search_layout).getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).rightMargin = DensityUtil.dp2px(15.0f);
            }
        }
        editEntrance.setOnClickListener(this::onComposeClick);
        CustomHorizontalRecyclerView catRecyclerView = rootView.findViewById(R.id.cy_category);
        LinearLayoutManager catLayoutManager = new LinearLayoutManager(getHostActivity());
        catLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int catSpacing = getHostActivity().getResources().getDimensionPixelSize(R.dimen.pad5);
        // Items are spaced by pad5 with twice that as the second spacing, and the edges are
        // included.
        CustomItemDecoration catDecoration = new CustomItemDecoration(catSpacing, catSpacing * 2);
        catDecoration.setIncludeEdge(true);
        categoryAdapter = new CyCatrgoryAdapter(getHostActivity());
        categoryAdapter.setSortViewOnClickListener(this::onCategoryClicked);
        catRecyclerView.setLayoutManager(catLayoutManager);
        catRecyclerView.setAdapter(categoryAdapter);
        catRecyclerView.addItemDecoration(catDecoration);
        if (sortSelector == null) {
            sortSelector = new SortSelector(getHostActivity());
            sortSelector.setOnSeclectListener(sortListener);
            sortSelector.init();
        }
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // If App.getInstance() is null, tracker and categoryCache both stay null.
        App appInstance = App.getInstance();
        if (appInstance != null) {
            tracker = appInstance.getTracker();
            categoryCache = appInstance.getCategoryCache();
        }
        View dividerView = rootView.findViewById(R.id.title_bar_divider);
        // The divider starts hidden, matching the initial lastVisibility of the scroll listener.
        dividerView.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers the last state set so that setVisibility runs only on a change.
            private int lastVisibility = View.GONE;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure(recyclerView);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider hides only when not scrolling down and the offset is 0. Example: dy
                // 5 near the top still shows it.
                boolean atTop = dy <= 0 && recyclerView.computeVerticalScrollOffset() <= 0;
                int targetVisibility = atTop ? View.GONE : View.VISIBLE;
                if (targetVisibility != lastVisibility) {
                    lastVisibility = targetVisibility;
                    dividerView.setVisibility(targetVisibility);
                }
            }
        });
        // Must exist before reloadFromTop runs at the end, because the replies and applySortOption
        // use it.
        productAdapter = new SingleProductHomeAdapter(getHostActivity(), tracker);
        productAdapter.setSortViewOnClickListener(new SingleProductHomeAdapter.SortListener() {
            @Override
            public void onFilterClick() {
                if (getHostActivity() == null) return;
                trackClick("click-dm-sphome-today-filter");
                openPreferencesActivity();
            }

            @Override
            public void onSortClick() {
                SingleProductHomeFragment.this.onSortClicked();
            }

            @Override
            public void onCategoryClick(Category category) {
                SingleProductHomeFragment.this.onCategoryClicked(category);
            }
        });
        RecommendProductItemDecoration productDecoration = new RecommendProductItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.pad1),
                getResources().getDimensionPixelSize(R.dimen.pad10),
                getResources().getDimensionPixelSize(R.dimen.pad10)
        );
        GridLayoutManager gridManager = new GridLayoutManager(getHostActivity(), 2);
        // The two-column grid gives the listed view types a full row. Every other type, such as a
        // product card, takes one column, so two sit side by side.
        gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = productAdapter.getItemViewType(position);
                if (viewType == 0 || viewType == 512 || viewType == 500 || viewType == 501 || viewType == 502
                        || viewType == 503 || viewType == 504 || viewType == 505 || viewType == 506
                        || viewType == 507 || viewType == 508 || viewType == 509 || viewType == 510) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridManager);
        recyclerView.addItemDecoration(productDecoration);
        recyclerView.setAdapter(productAdapter);
        // Load-more stays off until the first recommend page arrives and turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshListener);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreListener);
        // Starts the adapter with the default sort and the first label, matching the first
        // sortLabels entry.
        productAdapter.setSortType(sortType, "\u63A8\u8350");
        refreshSelectedLabels();
        // reloadFromTop keeps sortIndex 0, so the first load is never shuffled.
        reloadFromTop();
    }

    /**
     * The action is logged whether or not the user is logged in.
     */
    @Override
    public void onArticleComposeClick() {
        if (getHostActivity() == null) return;
        if (UserManager.isLoggedIn()) {
            DialogUtils.showGuideDialog(getHostActivity(), "guide", this::onEditArticleChosen);
        } else {
            startActivity(new Intent(getHostActivity(), LoginActivity.class));
        }
        if (analyticsTracker != null) {
            EventTracker.logAction(analyticsTracker, "Home-ComposeSheet-Article", "dm-ugc-click");
        }
    }

    /**
     * Public entry that reloads everything without shuffling the sort. initViews and both
     * loading-bar buttons use it.
     */
    public void reloadFromTop() {
        shouldReload = false;
        refreshList();
    }

    @Override
    public void onRequestSuccess(Object obj, Object tag) {
        Activity activity = getHostActivity();
        // Replies that arrive after the activity is gone or finishing are dropped; any reply hides
        // the loading bar.
        if (activity == null || ViewTreeUtils.isDestroyed(activity) || activity.isFinishing()) return;
        if (loadingBar != null) {
            loadingBar.hideLoading();
        }
        // Each branch returns only if the object has the expected type, so a type mismatch falls
        // through to the next tag check.
        if ("request_categories".equals(tag)) {
            if (obj instanceof CategoryListResponse) {
                CategoryListResponse response = (CategoryListResponse) obj;
                List<Category> fetchedCategories = response.getData();
                // A null data list leaves the current categories as they are, but the load is
                // still marked complete.
                if (fetchedCategories != null) {
                    applyCategories(fetchedCategories);
                }
                onLoadComplete();
                return;
            }
        }
        if ("request_datas".equals(tag)) {
            if (obj instanceof SectionListResponse) {
                SectionListResponse response = (SectionListResponse) obj;
                ArrayList<SectionData> sections = response.getData();
                if (sections != null) {
                    productAdapter.setSections(sections);
                    recyclerView.post(this::checkVisibleItems);
                }
                showRedTipsOnce();
                refreshLayout.finishRefresh(100);
                onLoadComplete();
                return;
            }
        }
        if ("request_datas_seen".equals(tag)) {
            if (obj instanceof GuessLikeListResponse) {
                GuessLikeListResponse response = (GuessLikeListResponse) obj;
                GuessLikeResponse likeResponse = response.getData();
                if (likeResponse != null && likeResponse.getData() != null) {
                    productAdapter.setSeenProducts(likeResponse.getData());
                }
                onLoadComplete();
                return;
            }
        }
        if ("request_recommend_products".equals(tag)) {
            if (obj instanceof GuessLikeListResponse) {
                GuessLikeListResponse response = (GuessLikeListResponse) obj;
                GuessLikeResponse likeResponse = response.getData();
                if (likeResponse != null && likeResponse.getData() != null) {
                    ArrayList<SingleProductDetail> products = likeResponse.getData();
                    // Page 1 replaces the list and turns load-more on. A later page appends. Only
                    // a full page of 20 moves page forward. Example: a full page 1 sets page to 2;
                    // a next reply of 7 items sets no-more-data and leaves page at 2.
                    if (page == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishRefresh(100);
                        if (products.isEmpty() || products.size() < 20) {
                            refreshLayout.finishLoadMore(100, true, true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                            page++;
                        }
                        productAdapter.setRecommendProducts(products);
                    } else {
                        if (products.isEmpty() || products.size() < 20) {
                            refreshLayout.finishLoadMore(100, true, true);
                        } else {
                            refreshLayout.finishLoadMore(100, true, false);
                            page++;
                        }
                        productAdapter.appendRecommendProducts(products);
                    }
                    // Records the page after this reply, so onRequestError can restore it.
                    lastPage = page;
                }
                onLoadComplete();
                return;
            }
        }
        // Builds the same comma-joined label string as refreshSelectedLabels, with the selected
        // categories first and then the labels. It saves the selected options, so later calls use
        // the cache instead of the server.
        if ("request_preferences_labels".equals(tag)) {
            if (obj instanceof PreferenceResponse) {
                PreferenceResponse response = (PreferenceResponse) obj;
                PreferenceData prefData = response.getResponseData();
                if (prefData != null) {
                    StringBuffer labels = new StringBuffer();
                    ArrayList<FilterOption> selectedOptions = new ArrayList<>();
                    if (prefData.getCategories() != null && prefData.getCategories().size() > 0) {
                        for (FilterOption cat : prefData.getCategories()) {
                            if (cat != null && cat.selected) {
                                selectedOptions.add(cat);
                                labels.append(cat.name);
                                labels.append("，");
                            }
                        }
                    }
                    if (prefData.getLabels() != null && prefData.getLabels().size() > 0) {
                        for (FilterOption label : prefData.getLabels()) {
                            if (label != null && label.selected) {
                                selectedOptions.add(label);
                                labels.append(label.name);
                                labels.append("，");
                            }
                        }
                    }
                    if (labels.length() > 0) {
                        labels.deleteCharAt(labels.length() - 1);
                    }
                    showSelectedLabels(labels);
                    AppUtils.saveSelectedFilterOptions(selectedOptions);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 is the request from openPreferencesActivity. Any result code triggers the reload,
        // including a cancel.
        if (requestCode == 0) {
            resetAndReload();
            refreshSelectedLabels();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created here so that it exists before onViewCreated starts any request.
        dataRequester = new SpDataManager(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_product_home, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view makes its own adapter, so this one's timer stops with this view.
        if (productAdapter != null) {
            productAdapter.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled so no reply reaches this fragment after it is destroyed.
        dataRequester.cancelAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.logScreen(analyticsTracker, "dm-sp-home-today");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stored before setup(0), so the overridden init methods, which find views through
        // rootView, see the inflated layout.
        rootView = view;
        setup(0);
    }

    /**
     * Unlike the article and post choices, this one logs no event.
     */
    @Override
    public void onEditDisclosure() {
        if (getHostActivity() == null) return;
        if (UserManager.isLoggedIn()) {
            startActivity(new Intent(getHostActivity(), EditDisclosureActivity.class));
        } else {
            startActivity(new Intent(getHostActivity(), LoginActivity.class));
        }
    }

    /**
     * onLoadComplete runs even when the activity is gone, so the loading state is cleared.
     */
    @Override
    public void onRequestError(Object obj, Object tag) {
        onLoadComplete();
        Activity activity = getHostActivity();
        if (activity != null && !ViewTreeUtils.isDestroyed(activity) && !activity.isFinishing()) {
            if ("request_recommend_products".equals(tag)) {
                onRequestFinished();
                // Restores the page from before the failed request. Example: after page 2
                // succeeds, page and lastPage are 3. A refresh sets page to 1, and if that
                // recommend request fails, page goes back to 3.
                page = lastPage;
            }
            if ("request_datas".equals(tag)) {
                onRequestFinished();
            }
        }
    }

    /**
     * A logged-in user gets the guide dialog, whose choice leads to onCreateMsChosen; otherwise
     * the login screen opens. The action is logged either way.
     */
    @Override
    public void onPostClick() {
        if (getHostActivity() == null) return;
        if (UserManager.isLoggedIn()) {
            DialogUtils.showGuideDialog(getHostActivity(), "post", this::onCreateMsChosen);
        } else {
            startActivity(new Intent(getHostActivity(), LoginActivity.class));
        }
        if (analyticsTracker != null) {
            EventTracker.logAction(analyticsTracker, "Home-ComposeSheet-UGCPic", "dm-ugc-click");
        }
    }
}
