/*
 * Runs a multi-tab search screen: one keyword box drives a ViewPager of deal, single-product,
 * optional post, guide and user result fragments, with a right-hand drawer of filter chips.
 * Keyword edits, tab switches, chip taps and resets all lead to dispatchSearch, which picks the
 * branch for the visible fragment. Typed input shows suggestions; a submitted keyword runs a full
 * search. Filter data returns through onRequestSuccess and onRequestFailed, matched by request
 * tag, or through an Rx chain for post filters. It is drawn into the same three tag groups, whose
 * meaning changes per tab.
 */
package com.draleren.expressnews.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import analytics.EventLogger;

import mi.AppUtils;
import com.renvatec.api.ApiResponse;
import com.alibaba.fastjson.JSON;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.search.adapter.SearchMultiAdapter;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import config.BuildFlags;

import keyword.KeywordInfo;
import dealsearch.SearchApiManager;
import dealsearch.SearchResponse;
import dealsearch.SearchResultData;
import ye.DensityUtil;
import com.renvatec.api.search.BeanSearch.SearchFilter;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

import filterdrawer.DrawerEvent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;

import net.lucode.hackware.magicindicator.MagicIndicator;

import bus.RxBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import yi.RequestCallback;
import app.search.history.SearchHistoryStore;
import yi.SearchHostCallback;

import searchtab.TabRefreshable;

import spdata.ConditionResponse;
import spdata.CountResponse;
import i4.SpDataManager;

import app.deal.model.Category;
import app.deal.model.DealFilter;
import model.FilterItem;
import app.deal.model.SearchParams;
import spfilter.SearchCondition;

import spsearch.SpClickEvent;

import kk.FilterTag;
import hk.ToastUtil;

import com.draleren.expressnews.analytics.GaTracker;

import ugcapi.SearchRequestHelper;

import ugcsearch.SearchData;
import ugcsearch.SearchType;

import uischedulers.MainSchedulers;

import uk.co.com.belvonor.android.R;

import de.ActivityResultHelper;
import de.DpUtils;
import utils.IndicatorHelper;
import util.NetworkUtil;

/**
 * Implements SearchHostCallback so fragments can push a keyword through setKeyword or toggle
 * keyboard focus through setSearchFocus. onRequestSuccess and onRequestFailed receive replies for
 * the requests that pass this activity as listener.
 */
public class SearchMultiActivity extends SlideBackAppCompatActivity
        implements SearchHostCallback {
    /**
     * Set from hashCode() in onCreate and handed to a newly created deal fragment. handleEvent
     * switches tabs for an SpClickEvent only when the event carries this value, so bus events
     * meant for another instance of this screen are ignored.
     */
    private int instanceId;
    private String initialKeyword;

    /**
     * Replaced with a timestamp-suffixed value on every searchDeal call. onRequestSuccess and
     * onRequestFailed act only on a reply whose tag equals the current value, so a slower reply
     * for an earlier keyword is dropped instead of overwriting newer drawer contents.
     */
    private String dealRequestTag = "request_search_deal_filter";
    /**
     * Uses the same scheme as dealRequestTag for product-count requests: requestSpFilterCondition
     * appends the current milliseconds, and only the newest count reaches the confirm button
     * label.
     */
    private String proCountTag = "search_pro_count";
    private SearchApiManager searchApiManager;
    private SpDataManager spDataManager;

    private TextView resetButton;
    private TextView confirmButton;

    /**
     * The category, seller and brand groups are shared by the deal, single-product and post tabs.
     * updateTabLabels, showDealFilterData, showSpHotFilters and showUgcFilters relabel them and
     * show or hide them for the current tab.
     */
    private RelativeLayout categoryLayout;
    private RelativeLayout sellerLayout;

    private RelativeLayout brandLayout;
    private TextView categoryTitle;
    private TagCloudLinkView dealTypeTags;
    private TagCloudLinkView categoryTags;
    private TextView categoryCountView;
    /**
     * Each expander's selected state doubles as the expanded flag. The visibility checks elsewhere
     * read it, so an expanded group keeps its collapse button even when every tag fits.
     */
    private ImageButton categoryExpander;
    private TextView sellerTitle;
    private TagCloudLinkView sellerTags;
    private TagCloudLinkView brandTags;
    private TextView sellerCountView;
    private ImageButton sellerExpander;
    private ProgressBar progressBar;


    //deal 已选分类、商家
    private final ArrayList<FilterTag> selectedDealCategoryChips = new ArrayList<>();
    private final ArrayList<FilterTag> selectedDealStoreChips = new ArrayList<>();

    /**
     * Deal selections sent to the deal fragment's search and to searchDeal. Category choice is
     * single and also clears store choices; store choice allows at most five ids.
     */
    private final ArrayList<String> selectedDealCategoryIds = new ArrayList<>();
    private final ArrayList<String> selectedDealStoreIds = new ArrayList<>();



    //deal筛选项
    private final ArrayList<FilterTag> dealCategoryChips = new ArrayList<>();
    private final ArrayList<FilterTag> dealStoreChips = new ArrayList<>();

    //晒晒圈类型，热门词
    private final ArrayList<FilterTag> ugcCategoryChips = new ArrayList<>();
    private final ArrayList<FilterTag> ugcSellerChips = new ArrayList<>();

    /**
     * Post-tab selections. At most one topic name comes from the type chips. At most one hot-word
     * entry comes from onDealStoreSelected or selectUgcTopic. requestUgcTags sends the first topic
     * name, or an empty string when none is chosen.
     */
    private final ArrayList<String> selectedUgcTopicNames = new ArrayList<>();
    private final ArrayList<String> selectedUgcSellerIds = new ArrayList<>();
    //ugc的已选标签
    private final ArrayList<FilterTag> selectedUgcTopicChips = new ArrayList<>();
    private final ArrayList<FilterTag> selectedUgcSellerChips = new ArrayList<>();
    /**
     * Price bounds for the single-product drawer. Every edit to either field goes through
     * filterTextWatcher, and buildSpFilterParams reads both fields back as trimmed text.
     */
    private EditText minPriceEdit;
    private EditText maxPriceEdit;


    // 为 true 时价格输入框的下一次变化不触发搜索
    private boolean ignorePriceChange = false;
    /**
     * One mutable discount range shared by reference with every SearchParams that
     * buildSpFilterParams returns. applyDealTypeFilter rewrites its strings from dealType.
     */
    private final DealFilter dealFilter = new DealFilter();

    /**
     * Single-product drawer selections. selectedDealTypeIds holds at most one id from 1 to 4. The
     * category, store and brand lists are capped at five entries each by their chip handlers.
     */
    private final ArrayList<String> selectedDealTypeIds = new ArrayList<>();
    private final ArrayList<String> selectedSpCategoryIds = new ArrayList<>();
    private final ArrayList<String> selectedSpStoreIds = new ArrayList<>();
    private final ArrayList<String> selectedSpBrandIds = new ArrayList<>();


    //筛选条件
    private final ArrayList<FilterTag> dealTypeChips = new ArrayList<>();
    /**
     * Chips currently drawn in the single-product drawer. showSpHotFilters fills each list with at
     * most 12 entries and restores their selection flags from the selected id lists.
     */
    private final ArrayList<FilterTag> spCategoryChips = new ArrayList<>();
    private final ArrayList<FilterTag> spStoreChips = new ArrayList<>();
    private final ArrayList<FilterTag> spBrandChips = new ArrayList<>();

    /**
     * Fetches post-tab type tags, hot words and a result count for the box text, the first
     * selected topic and the selected hot words. The chain gets Schedulers.io() and then the
     * main-thread scheduler before onUgcTagsLoaded and onUgcTagsError are attached as its two
     * handlers.
     */
    private void requestUgcTags() {
        String topic = selectedUgcTopicNames.isEmpty() ? "" : selectedUgcTopicNames.get(0);
        Disposable ugcTagDisp = SearchRequestHelper.getInstance(this).requestUgcFilters(topic, searchEdit.getText().toString(), selectedUgcSellerIds
        )
                .G(Schedulers.io())
                .w(MainSchedulers.mainThread())
                .D(
                        resp -> onUgcTagsLoaded(resp),
                        err -> onUgcTagsError(err)
                );
        // Kept in the composite so that onDestroy's clear() disposes a request still pending when
        // the screen closes.
        disposables.add(ugcTagDisp);
    }

    private EditText searchEdit;
    private ImageView clearButton;
    private ViewPager viewPager;
    /**
     * Built once by initPages in tab order, so an index equals its ViewPager position. Every
     * handler finds the visible tab with fragments.get(viewPager.getCurrentItem()).
     */
    private ArrayList<Fragment> fragments;
    private DrawerLayout drawerLayout;

    private LinearLayout filterLayout;
    /**
     * The RxBus subscription from onCreate, disposed separately in onDestroy.
     */
    private Disposable disposable;


    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Filled by initTabs. Its length decides in initTabIndicator whether the tab indicator is
     * shown.
     */
    protected String[] tabTitles;

    /**
     * Enables the drawer reset button when at least one deal category or store id is selected, and
     * disables it otherwise. The resetButton check matters because initView calls this right after
     * the button is found.
     */
    private void updateDealResetState() {
        if (resetButton != null) {
            boolean hasSelection = (selectedDealCategoryIds != null && selectedDealCategoryIds.size() > 0)
                    || (selectedDealStoreIds != null && selectedDealStoreIds.size() > 0);
            resetButton.setEnabled(hasSelection);
        }
    }

    /**
     * Post-tab counterpart of updateDealResetState: enabled when any topic name or hot-word id is
     * selected.
     */
    private void updateUgcResetState() {
        if (resetButton != null) {
            boolean hasSelection = (selectedUgcTopicNames != null && selectedUgcTopicNames.size() > 0)
                    || (selectedUgcSellerIds != null && selectedUgcSellerIds.size() > 0);
            resetButton.setEnabled(hasSelection);
        }
    }

    /**
     * Resets the deal drawer for a cleared or changed keyword. It drops the offered chips, hides
     * both groups, empties every selection and sets the confirm label to zero. It then closes the
     * drawer and locks it closed, so it cannot be swiped open until showDealFilterData unlocks it
     * with fresh categories.
     */
    private void clearDealFilters() {
        if (dealCategoryChips != null) {
            dealCategoryChips.clear();
            if (categoryLayout != null) categoryLayout.setVisibility(View.GONE);
            if (categoryTags != null) {
                categoryTags.setTags(dealCategoryChips);
                categoryTags.drawTags();
            }
        }
        if (dealStoreChips != null) {
            dealStoreChips.clear();
            if (sellerLayout != null) sellerLayout.setVisibility(View.GONE);
            if (sellerTags != null) {
                sellerTags.setTags(dealStoreChips);
                sellerTags.drawTags();
            }
        }
        if (selectedDealCategoryIds != null)
        selectedDealCategoryIds.clear();
        if (selectedDealStoreIds != null)
            selectedDealStoreIds.clear();
        if (selectedDealCategoryChips != null)
        selectedDealCategoryChips.clear();
        if (selectedDealStoreChips != null)
            selectedDealStoreChips.clear();
        updateDealResetState();
        confirmButton.setText(confirmLabel(0));
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Clears the single-product filters without starting a search. filterTextWatcher consumes
     * ignorePriceChange on the first change it suppresses. The flag is therefore set again before
     * the second setText; otherwise clearing the max field would call requestSearch.
     */
    private void clearSpFilters() {
        ignorePriceChange = true;
        minPriceEdit.setText("");
        ignorePriceChange = true;
        maxPriceEdit.setText("");

        selectedDealTypeIds.clear();
        selectedSpCategoryIds.clear();
        selectedSpStoreIds.clear();
        selectedSpBrandIds.clear();
        // dealType 0 hits the default case of applyDealTypeFilter, which blanks dealStr and both
        // bounds so buildSpFilterParams no longer sees a discount filter.
        dealFilter.dealType = 0;
        applyDealTypeFilter();
        // Only the discount chips are deselected here. Category, store and brand chip flags are
        // reset by onResetClick or rebuilt by showSpHotFilters from the now-empty id lists.
        for (FilterTag chip : dealTypeChips) {
            chip.setSelected(false);
        }
        dealTypeTags.drawTags();
    }

    /**
     * Post-tab counterpart of clearDealFilters. It empties the type and hot-word chips and every
     * post selection, sets the confirm count to zero and locks the drawer closed until
     * showUgcFilters unlocks it.
     */
    private void clearUgcFilters() {
        if (ugcCategoryChips != null) {
            ugcCategoryChips.clear();
            if (categoryLayout != null) categoryLayout.setVisibility(View.GONE);
            if (categoryTags != null) {
                categoryTags.setTags(ugcCategoryChips);
                categoryTags.drawTags();
            }
        }
        if (ugcSellerChips != null) {
            ugcSellerChips.clear();
            if (sellerLayout != null) sellerLayout.setVisibility(View.GONE);
            if (sellerTags != null) {
                sellerTags.setTags(ugcSellerChips);
                sellerTags.drawTags();
            }
        }
        if (selectedUgcTopicNames != null)
            selectedUgcTopicNames.clear();
        if (selectedUgcSellerIds != null)
            selectedUgcSellerIds.clear();
        if (selectedUgcTopicChips != null)
            selectedUgcTopicChips.clear();
        if (selectedUgcSellerChips != null)
            selectedUgcSellerChips.clear();
        updateUgcResetState();
        confirmButton.setText(confirmLabel(0));
        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Central router for every search trigger. fromInput true means the text is still being typed,
     * so tabs that support it show suggestions. false means a submitted keyword: history is saved,
     * filters reset when the keyword changed, and the search and drawer refresh run. An empty
     * keyword clears the tab's filters and results. pageChanged is cleared at the end, so a
     * tab-switch event logs at most once per switch.
     */
    private void dispatchSearch(String queryRaw, boolean fromInput) {
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchDealV2Fragment) {
            updateTabLabels("deal");
            if (!fromInput && !TextUtils.isEmpty(queryRaw)) {
                // History is saved only for a submitted, non-empty keyword, never for text typed
                // character by character.
                SearchHistoryStore.save(queryRaw, this, 0);
            }
            if (TextUtils.isEmpty(queryRaw)) {
                clearDealFilters();
                ((SearchDealV2Fragment) currentFragment).clearResults();
            } else if (!fromInput) {
                // Filters chosen for one keyword are dropped when the keyword differs from the
                // last deal search. Repeating the same keyword, as a chip tap does, keeps them.
                if (!TextUtils.equals(lastDealKeyword, queryRaw)) {
                    clearDealFilters();
                }
                lastDealKeyword = queryRaw;
                ((SearchDealV2Fragment) currentFragment).search(queryRaw, selectedDealCategoryIds, selectedDealStoreIds);
                logTabSwitch(currentFragment, queryRaw, "deal");
                // The keyword watcher sets dealSearchKeyword to null on every edit. After typing,
                // the drawer request therefore falls back to the box text.
                String fallback = searchEdit.getText().toString();
                String finalQuery = !TextUtils.isEmpty(dealSearchKeyword) ? dealSearchKeyword : fallback;
                searchDeal(finalQuery);
            } else {
                ((SearchDealV2Fragment) currentFragment).showSuggestions(queryRaw);
            }
        } else if (currentFragment instanceof SearchSingleProResultFragment) {
            updateTabLabels("sp");
            // Unlike the other tabs, this branch saves no search history.
            if (!TextUtils.isEmpty(queryRaw)) {
                if (fromInput) {
                    ((SearchSingleProResultFragment) currentFragment).showSuggestions(queryRaw);
                } else {
                    // Same rule as the deal tab. A new keyword clears price, discount and chip
                    // filters before the condition request and the search; buildSpFilterParams
                    // then returns null for the cleared state.
                    if (!TextUtils.equals(lastSpKeyword, queryRaw)) {
                        clearSpFilters();
                    }
                    lastSpKeyword = queryRaw;
                    requestSpCondition();
                    ((SearchSingleProResultFragment) currentFragment).search(queryRaw, buildSpFilterParams());
                    logTabSwitch(currentFragment, queryRaw, "");
                }
            } else {
                clearSpFilters();
                ((SearchSingleProResultFragment) currentFragment).clearResults();
            }
        } else if (currentFragment instanceof SearchUgcFragment) {
            updateTabLabels("ugc");
            if (!fromInput && !TextUtils.isEmpty(queryRaw)) {
                SearchHistoryStore.save(queryRaw, this, 0);
                logTabSwitch(currentFragment, queryRaw, "ugc_content");
            }
            // Tells the fragment that earlier filters were dropped. It is true only when a
            // non-empty previous keyword is replaced, such as shoes becoming bags. It stays false
            // on the first search, where lastUgcKeyword is null, and on a repeat.
            boolean filtersCleared = false;
            if (TextUtils.isEmpty(queryRaw)) {
                clearUgcFilters();
            } else if (!fromInput) {
                if (!TextUtils.equals(lastUgcKeyword, queryRaw)) {
                    filtersCleared = !TextUtils.isEmpty(lastUgcKeyword);
                    clearUgcFilters();
                }
                lastUgcKeyword = queryRaw;
                requestUgcTags();
            }
            ((SearchUgcFragment) currentFragment).search(queryRaw, selectedUgcTopicNames, selectedUgcSellerIds, fromInput, filtersCleared);
        } else if (currentFragment instanceof SearchGuideV2Fragment) {
            // The guide tab only saves history and logs for submitted keywords; the fragment
            // itself receives both typed and submitted text together with fromInput.
            if (!fromInput && !TextUtils.isEmpty(queryRaw)) {
                SearchHistoryStore.save(queryRaw, this, 0);
                logTabSwitch(currentFragment, queryRaw, "instruction");
            }
            ((SearchGuideV2Fragment) currentFragment).search(queryRaw, fromInput);
        } else if (currentFragment instanceof SearchUserFragment) {
            // The user tab logs for any non-empty keyword, typed or submitted. logTabSwitch still
            // records it only while pageChanged is set.
            if (!fromInput && !TextUtils.isEmpty(queryRaw)) {
                SearchHistoryStore.save(queryRaw, this, 0);
            }
            ((SearchUserFragment) currentFragment).search(queryRaw);
            if (!TextUtils.isEmpty(queryRaw)) {
                logTabSwitch(currentFragment, queryRaw, "");
            }
        }
        // Reset after every branch, so only the first dispatch following a page change is treated
        // as a tab switch.
        pageChanged = false;
    }

    /**
     * Called when the post fragment reports a topic tap. The topic name becomes the single
     * hot-word selection and replaces any earlier one; the literal sentinel value clears the
     * selection without adding a chip. topicFilterActive makes the next tag response update only
     * the count. Chip flags are then resynced by id, and the current keyword is dispatched.
     */
    private void selectUgcTopic(String topicName) {
        topicFilterActive = true;
        selectedUgcSellerIds.clear();
        selectedUgcSellerChips.clear();
        if (!TextUtils.equals(topicName, "全部")) {
            FilterTag selected = new FilterTag(topicName, topicName);
            selected.setSelected(true);
            selectedUgcSellerIds.add(topicName);
            selectedUgcSellerChips.add(selected);
        }
        for (FilterTag chip : ugcSellerChips) {
            if (chip == null) {
                continue;
            }
            if (selectedUgcSellerIds.contains(chip.getId())) {
                chip.setSelected(true);
            } else {
                chip.setSelected(false);
            }
        }
        sellerTags.setTags(ugcSellerChips);
        sellerTags.drawTags();
        // Shows the expander when getShowTagCount() is below the number of tags, for example 14
        // shown out of 20, or when the group is already expanded, so the collapse control stays
        // reachable.
        if (sellerExpander != null) {
            if (sellerTags.getTags() != null
                    && (sellerTags.getShowTagCount() < sellerTags.getTags().size()
                    || sellerExpander.isSelected())) {
                sellerExpander.setVisibility(View.VISIBLE);
            } else {
                sellerExpander.setVisibility(View.GONE);
            }
        }
        dispatchSearch(searchEdit.getText().toString(), fromUserInput);
    }

    /**
     * Looks up a fragment already registered under this position's tag, such as one restored after
     * recreation. initPages creates a new fragment only when this returns null.
     */
    private Fragment findFragment(int position) {
        String tag = tabTag(viewPager.getId(), position);
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Requests the number of products matching the current single-product filters. The reply comes
     * back in onRequestSuccess under proCountTag and becomes the confirm label. With data null
     * every filter argument stays null, and only the keyword and dealOnly are sent.
     */
    private void requestSpFilterCondition(SearchParams data, boolean dealOnly) {
        proCountTag = "search_pro_count" + System.currentTimeMillis();
        String minPrice = null;
        String maxPrice = null;
        String dealMinPrice = null;
        String dealMaxPrice = null;
        String categoryIds = null;

        String brandIds = null;
        String storeIds = null;

        if (data != null) {
            dealMinPrice = data.spFilterDeal.minDeal;
            dealMaxPrice = data.spFilterDeal.maxDeal;
            minPrice = data.minPrice;
            maxPrice = data.maxPrice;
            // The id lists are flattened with trimBrackets; for example, [12, 34] becomes 12,34.
            categoryIds = trimBrackets(data.mSelectedSPCIds.toString());
            storeIds = trimBrackets(data.mSelectedSpSIds.toString());
            brandIds  = trimBrackets(data.mSelectedSpBIds.toString());
        }
        spDataManager.requestProductCount(null, null, null, dealMinPrice, dealMaxPrice, categoryIds, storeIds, brandIds, minPrice, maxPrice, searchEdit.getText().toString(), dealOnly, this, proCountTag);
    }

    private void requestSpCondition() {
        // Fetches hot categories, stores and brands for the box text. The fixed condition tag
        // routes the reply to showSpHotFilters in onRequestSuccess.
        spDataManager.requestCondition(0, "", searchEdit.getText().toString(), this, "condition");
    }

    /**
     * Builds the tag FragmentPagerAdapter gives the fragments it adds. For example, view id 100
     * and position 2 give android:switcher:100:2.
     */
    private static String tabTag(int viewId, long position) {
        return "android:switcher:" + viewId + ":" + position;
    }

    /**
     * A positive status shows the keyboard and marks the following text as typed input. Zero or a
     * negative status hides the cursor and keyboard and leaves fromUserInput unchanged.
     */
    @Override
    public void setSearchFocus(int status) {
        if (status > 0) {
            ActivityResultHelper.showKeyboard(this);
            fromUserInput = true;
        } else {
            searchEdit.setCursorVisible(false);
            ActivityResultHelper.hideKeyboard(this);
        }
    }

    /**
     * Wires the views and listeners and is called from onCreate before initTabs and
     * initTabIndicator. initSpPriceFilter runs before the keyword box is set up. The text watcher
     * is attached before the initial keyword is written, so that write goes through dispatchSearch
     * as a submitted search.
     */
    @Override
    protected void initView() {
        // In immersive mode, the search box's top margin becomes the status bar height plus 9dp.
        if (DpUtils.isImmersive(this)) {
            View searchEditLayout = findViewById(R.id.search_edit_layout);
            if (searchEditLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) searchEditLayout.getLayoutParams();
                params.topMargin = getStatusBarHeight() + DpUtils.dpToPx(this, 9.0F);
            }
        }
        drawerLayout = findViewById(R.id.drawer_layout);
        // Stays locked closed until filter data arrives; showDealFilterData or showUgcFilters
        // unlock it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        progressBar = findViewById(R.id.progress_loading);
        resetButton = findViewById(R.id.btn_reset_filter);
        resetButton.setOnClickListener(this::onResetClick);
        confirmButton = findViewById(R.id.btn_confirm_filter);
        confirmButton.setOnClickListener(this::onConfirmClick);

        categoryLayout = findViewById(R.id.rl_categories_filter);
        categoryTitle = findViewById(R.id.title_category_filter);
        dealTypeTags = findViewById(R.id.filter_deal);
        dealTypeTags.setShowFirstPadding(false);
        dealTypeTags.setOnTagSelectListener(this::onDealTypeSelected);
        categoryCountView = findViewById(R.id.txt_category_num);
        categoryTags = findViewById(R.id.filter_category);
        categoryTags.setShowFirstPadding(false);
        // The category, seller and brand groups start at seven lines. The expander handlers swap
        // this for -1 and back.
        categoryTags.setInitMaxLines(7);
        categoryTags.setOnTagSelectListener(this::onDealCategorySelected);
        sellerLayout = findViewById(R.id.rl_sellers_filter);
        sellerTitle = findViewById(R.id.title_seller_filter);
        sellerCountView = findViewById(R.id.txt_seller_num);
        sellerTags = findViewById(R.id.filter_seller);
        sellerTags.setShowFirstPadding(false);
        sellerTags.setInitMaxLines(7);
        sellerTags.setOnTagSelectListener(this::onDealStoreSelected);
        brandLayout = findViewById(R.id.rl_brand_filter);
        brandTags = findViewById(R.id.filter_brand);
        brandTags.setShowFirstPadding(false);
        brandTags.setInitMaxLines(7);
        brandTags.setOnTagSelectListener(this::onBrandSelected);
        categoryExpander = findViewById(R.id.category_filter_expander);
        categoryExpander.setOnClickListener(this::onCategoryExpandClick);
        sellerExpander = findViewById(R.id.seller_filter_expander);
        sellerExpander.setOnClickListener(this::onSellerExpandClick);
        updateDealResetState();
        updateUgcResetState();
        initSpPriceFilter();

        searchEdit = findViewById(R.id.edit_search_key_word);
        Intent intent = getIntent();
        // The keyword from the launching intent. The text watcher compares against it to tell this
        // programmatic write apart from typing.
        initialKeyword = intent.getStringExtra("key");
        hintText = intent.getStringExtra("Search.Hint");
        clearButton = findViewById(R.id.btn_clear);
        clearButton.setOnClickListener(this::onClearClick);
        View cancelBtn = findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(this::onCancelClick);
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Sets pageChanged so the dispatch below logs a tab-switch event, and locks the drawer
            // until the new tab's filter data arrives.
            @Override
            public void onPageSelected(int position) {
                pageChanged = true;
                if (drawerLayout != null) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                // topicFilterActive is cleared when no hot word is selected; otherwise the next
                // post tag response would update only the count and skip rebuilding the chips.
                if (selectedUgcSellerIds.isEmpty() && selectedUgcSellerChips.isEmpty()) {
                    topicFilterActive = false;
                }
                // The new tab runs the same keyword in the current mode, so switching tabs after a
                // submitted search searches the new tab at once.
                dispatchSearch(searchEdit.getText().toString(), fromUserInput);
                // Position 1 is always the single-product tab, because initPages adds the deal and
                // single-product fragments first regardless of build flags. Its first selection in
                // this activity's lifetime logs one analytics event, guarded by spSearchLogged.
                if (position == 1) {
                    searchEdit.setHint("搜索你想要的商品");

                    if (!spSearchLogged) {
                        spSearchLogged = true;
                        EventLogger analyticsTracker = new EventLogger(SearchMultiActivity.this);
                        analyticsTracker.logEventWithoutRip("uk.search_analysis", "sp_search_event", "home", EventLogger.HOME_SOURCE,
                                null, null, SearchMultiActivity.this, "SEARCH.EVENT.LOG");
                    }
                } else if (position == 0 && !TextUtils.isEmpty(hintText)) {
                    searchEdit.setHint(hintText);
                } else {
                    if (AppUtils.isChinese()) {
                        searchEdit.setHint("搜索" + getResources().getString(R.string.app_name_CN));
                    } else {
                        searchEdit.setHint("Search on " + getResources().getString(R.string.app_name_EN));
                    }
                }
                // Tabs implementing RequestCallback are told they became visible after the search
                // above has been dispatched to them.
                Fragment fragment = fragments.get(position);
                if (fragment instanceof RequestCallback) {
                    RequestCallback callback = (RequestCallback) fragment;
                    callback.onTabSelected();
                }
                if (fragment instanceof SearchGuideV2Fragment) {
                    if (context != null) {
                        trackDmSearchClick("Search-TabBar-3-Pressed");
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        initPages();
        searchEdit.setOnClickListener(this::onSearchEditClick);
        searchEdit.setOnKeyListener(this::onSearchKey);
        searchEdit.addTextChangedListener(new TextWatcher() {
            private int sameTextCount = 0;

            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every change to the keyword box, whether typed or written by setText.
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes the keyword recorded by searchDeal stale. dispatchSearch then
                // falls back to the box text.
                dealSearchKeyword = null;
                Fragment fragment = fragments.get(viewPager.getCurrentItem());
                if (fragment instanceof SearchDealV2Fragment) {
                    ((SearchDealV2Fragment) fragment).onKeywordChanged();
                }
                if (s == null || s.length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }

                // A write equal to initialKeyword, from the intent, onNewIntent or setKeyword,
                // counts as submitted. initialKeyword is then blanked, so typing the same text
                // later counts as input. Clearing the box leaves fromUserInput as it was.
                if (!TextUtils.isEmpty(initialKeyword) && TextUtils.equals(initialKeyword, s)) {
                    fromUserInput = false;
                    initialKeyword = "";
                } else {
                    if (s != null && s.length() != 0) {
                        fromUserInput = true;
                    }
                }

                if (s != null) dispatchSearch(s.toString(), fromUserInput);

                // Counts consecutive watcher calls with identical text. On the fifth, for example
                // abc five times in a row, a non-fatal report goes to Crashlytics and the count
                // restarts at 1. Text that keeps repeating is then reported again after every four
                // more calls.
                if (s != null) {
                    if (TextUtils.equals(lastText, s.toString())) {
                        sameTextCount++;
                    } else {
                        sameTextCount = 1;
                    }
                    if (sameTextCount >= 5) {
                        sameTextCount = 1;
                        //threshold 触发，认为出现了异常
                        FirebaseCrashlytics.getInstance().recordException(
                                new Throwable("SearchMultiActivity mEditKeyword afterTextChanged - " + s.toString())
                        );
                    }
                    lastText = s.toString();
                }
            }
        });

        // hintText from the intent takes priority. Otherwise the hint is built from the app name
        // resource chosen by AppUtils.isChinese.
        if (!TextUtils.isEmpty(hintText)) {
            hintText = intent.getStringExtra("Search.Hint");
            searchEdit.setHint(hintText);
        } else {
            if (AppUtils.isChinese()) {
                searchEdit.setHint("搜索" + getResources().getString(R.string.app_name_CN));
            } else {
                searchEdit.setHint("Search on " + getResources().getString(R.string.app_name_EN));
            }
        }
        // Writing the initial keyword triggers the watcher with fromUserInput false, so the
        // starting tab runs a full search. The selection call moves the cursor to the end.
        if (!TextUtils.isEmpty(initialKeyword)) {
            fromUserInput = false;
            searchEdit.setText(initialKeyword);
            Selection.setSelection(searchEdit.getText(), searchEdit.getText().length());
        } else {
            searchEdit.setFocusable(true);
            searchEdit.setFocusableInTouchMode(true);
        }
        searchEdit.requestFocus();
    }

    /**
     * Clears both price bounds without triggering the watcher, then runs a single search instead
     * of one per field.
     */
    private void onSpUnlimitClick(View view) {
        ignorePriceChange = true;
        minPriceEdit.setText("");
        ignorePriceChange = true;
        maxPriceEdit.setText("");
        requestSearch();
    }

    /**
     * Both price fields share filterTextWatcher, so a change to either bound reruns the
     * single-product search. This method also seeds the discount chips.
     */
    private void initSpPriceFilter() {
        filterLayout = findViewById(R.id.ll_filter_sp_price);
        minPriceEdit = findViewById(R.id.sp_filter_minprice);
        minPriceEdit.setHint("最低价");
        minPriceEdit.addTextChangedListener(filterTextWatcher);
        maxPriceEdit = findViewById(R.id.sp_filter_maxprice);
        maxPriceEdit.setHint("最高价");
        maxPriceEdit.addTextChangedListener(filterTextWatcher);
        findViewById(R.id.sp_filter_unlimit).setOnClickListener(this::onSpUnlimitClick);
        initDealTypes();
    }

    TextWatcher filterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Calls requestSearch for each price edit unless ignorePriceChange was set beforehand. The
        // flag is consumed by the one change it suppresses.
        @Override
        public void afterTextChanged(Editable s) {
            if (!ignorePriceChange) {
                requestSearch();
            } else {
                ignorePriceChange = false;
            }
        }
    };

    /**
     * Needs tabTitles from initTabs and the ViewPager from initView. With more than one title, the
     * indicator is bound to the pager; otherwise it is hidden.
     */
    private void initTabIndicator() {
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        if (tabTitles.length > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
            IndicatorHelper.bind(magicIndicator, viewPager, tabTitles, true, DensityUtil.dpToPx(25.0F), 0,null);

        } else {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Builds four discount chips with ids 1 to 4. onDealTypeSelected parses the id into
     * dealFilter.dealType, so the ids must match the cases in applyDealTypeFilter.
     */
    private void initDealTypes() {

        {
            FilterTag category = new FilterTag("1", "3折以下");
            dealTypeChips.add(category);
        }
        {
            FilterTag category = new FilterTag("2", "3-5折");
            dealTypeChips.add(category);
        }
        {
            FilterTag category = new FilterTag("3", "5-8折");
            dealTypeChips.add(category);
        }
        {
            FilterTag category = new FilterTag("4", "8折以上");
            dealTypeChips.add(category);
        }
        dealTypeTags.setTags(dealTypeChips);
        dealTypeTags.drawTags();
    }

    /**
     * Title order must match the fragment order in initPages, which checks the same three flags:
     * two fixed titles, then the optional post, guide and user titles. Titles are copied into the
     * array only when there are at least two, and two are always added.
     */
    private void initTabs() {
        ArrayList<String> titleList = new ArrayList<>();
        titleList.add("折扣");
        titleList.add("抢好货");
        if (BuildFlags.ugcEnabled) {
            titleList.add("晒晒圈");
        }
        if (!BuildFlags.guideDisabled) {
            titleList.add("攻略");
        }

        if (BuildFlags.userSearchEnabled) {
            titleList.add("用户");
        }
        tabTitles = new String[titleList.size()];
        if (tabTitles.length > 1) {
            titleList.toArray(tabTitles);
        }
    }

    /**
     * Only closes the drawer; each chip tap has already applied its filter.
     */
    private void onConfirmClick(View v) {
        drawerLayout.closeDrawer(GravityCompat.END);
    }

    /**
     * Emptying the text makes the watcher dispatch an empty keyword, which clears the visible
     * tab's filters and results. The box is then refocused and the keyboard shown.
     */
    private void onClearClick(View v) {
        searchEdit.setText("");
        searchEdit.setCursorVisible(true);
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        setSearchFocus(1);
    }

    /**
     * If the box held a submitted keyword, with fromUserInput false, a tap switches to input mode
     * and redispatches the text so the tab shows suggestions for it. A tap while already typing
     * only focuses the box.
     */
    private void onSearchEditClick(View v) {
        searchEdit.setFocusable(true);
        searchEdit.requestFocus();
        searchEdit.setCursorVisible(true);
        boolean fromButton = !fromUserInput;
        fromUserInput = true;
        if (fromButton && !TextUtils.isEmpty(searchEdit.getText())) {
            topicFilterActive = false;
            dispatchSearch(searchEdit.getText().toString(), fromUserInput);
        }
    }

    private void onCancelClick(View v) {
        finish();
    }

    /**
     * Acts on the visible tab only. The single-product branch clears all its filters, deselects
     * every chip and requests a fresh search. The deal and post branches clear their selections
     * and chip flags, redraw both groups and dispatch the current keyword so results and counts
     * refresh. The button is then disabled until a new selection enables it.
     */
    private void onResetClick(View v) {
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchSingleProResultFragment) {
            clearSpFilters();
            for (FilterTag chip : spCategoryChips) {
                chip.setSelected(false);
            }
            for (FilterTag chip : spStoreChips) {
                chip.setSelected(false);
            }
            for (FilterTag chip : spBrandChips) {
                chip.setSelected(false);
            }
            categoryTags.drawTags();
            sellerTags.drawTags();
            brandTags.drawTags();
            requestSearch();
        } else {
            if (fragment instanceof SearchDealV2Fragment) {
                selectedDealCategoryIds.clear();
                selectedDealStoreIds.clear();
                selectedDealCategoryChips.clear();
                selectedDealStoreChips.clear();
                for (FilterTag chip : dealCategoryChips) {
                    chip.setSelected(false);
                }
                for (FilterTag chip : dealStoreChips) {
                    chip.setSelected(false);
                }

            } else if (fragment instanceof SearchUgcFragment) {
                // Clearing topicFilterActive lets the next post tag response rebuild the drawer
                // instead of updating only the count.
                topicFilterActive = false;
                selectedUgcTopicNames.clear();
                selectedUgcSellerIds.clear();
                selectedUgcTopicChips.clear();
                selectedUgcSellerChips.clear();
                for (FilterTag chip : ugcCategoryChips) {
                    chip.setSelected(false);
                }
                for (FilterTag chip : ugcSellerChips) {
                    chip.setSelected(false);
                }
            }
            categoryTags.drawTags();
            if (categoryExpander != null) {
                if (categoryTags.getTags() != null
                        && (categoryTags.getShowTagCount() < categoryTags.getTags().size()
                        || categoryExpander.isSelected())) {
                    categoryExpander.setVisibility(View.VISIBLE);
                } else {
                    categoryExpander.setVisibility(View.GONE);
                }
            }
            sellerTags.drawTags();
            if (sellerExpander != null) {
                if (sellerTags.getTags() != null
                        && (sellerTags.getShowTagCount() < sellerTags.getTags().size()
                        || sellerExpander.isSelected())) {
                    sellerExpander.setVisibility(View.VISIBLE);
                } else {
                    sellerExpander.setVisibility(View.GONE);
                }
            }
            progressBar.setVisibility(View.VISIBLE);
            dispatchSearch(searchEdit.getText().toString(), fromUserInput);
        }
        resetButton.setEnabled(false);
    }

    /**
     * Handles Enter and the keyboard search key. Down and up events both return true, so the key
     * is consumed, but the search runs only on ACTION_UP. An empty box falls back to hintText,
     * which is also written into the box.
     */
    private boolean onSearchKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_ENTER || i == KeyEvent.KEYCODE_SEARCH) {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {

                String keywold = searchEdit.getText().toString();
                if (TextUtils.isEmpty(keywold)) {
                    keywold = hintText;
                    searchEdit.setText(keywold);
                }

                //发送搜索事件统计
                Fragment f = fragments.get(viewPager.getCurrentItem());
                if (f instanceof SearchDealV2Fragment) {
                    ActivityResultHelper.hideKeyboard(this);
                    //deal.相当于从deal tab页面中触发了搜索
                    HashMap<String, Object> category = new HashMap<>();
                    category.put("category_value", "deal");

                    HashMap<String, Object> click_info = new HashMap<>();
                    click_info.put("keyword", keywold);
                    // 关键词与推荐词相同时附带 keywordInfo
                    ArrayList<KeywordInfo> list = ((SearchDealV2Fragment) f).getRecommendKeywords();
                    // Each recommended keyword is compared ignoring case, so Shoes matches shoes.
                    // With several matches, the last one's JSON is kept, because put overwrites
                    // the key.
                    if (list != null && list.size() > 0 && !TextUtils.isEmpty(keywold)) {
                        for (KeywordInfo k : list) {

                            if (keywold.equalsIgnoreCase(k.recommendKey)) {

                                click_info.put("keywordInfo", JSON.toJSONString(k));

                            }
                        }
                    }

                    logSearchEvent(EventLogger.SEARCH_ACTION, category, click_info, null);
                    GaTracker.logSearch(this, keywold);
                } else if (f instanceof SearchUgcFragment) {
                    ActivityResultHelper.hideKeyboard(this);
                    //晒晒圈. 相当于从晒晒圈Tab页中触发了搜索
                    HashMap<String, Object> category = new HashMap<>();
                    category.put("category_value", "ugc_content");

                    HashMap<String, Object> click_info = new HashMap<>();
                    click_info.put("keyword", keywold);

                    logSearchEvent(EventLogger.SEARCH_ACTION, category, click_info, null);
                    GaTracker.logSearch(this, keywold);
                } else if (f instanceof SearchGuideV2Fragment) {
                    ActivityResultHelper.hideKeyboard(this);
                    //攻略. 相当于从攻略Tab页中触发了搜索
                    HashMap<String, Object> category = new HashMap<>();
                    category.put("category_value", "instruction");

                    HashMap<String, Object> click_info = new HashMap<>();
                    click_info.put("keyword", keywold);

                    logSearchEvent(EventLogger.SEARCH_ACTION, category, click_info, null);
                    GaTracker.logSearch(this, keywold);
                }
                // Both flags are set false before dispatching. dispatchSearch then treats this as
                // a submitted keyword, and the post tab rebuilds its drawer from the new tag
                // response.
                fromUserInput = false;
                topicFilterActive = false;
                dispatchSearch(keywold, false);
                if (!TextUtils.isEmpty(keywold)) ActivityResultHelper.hideKeyboard(this);
                if (!TextUtils.isEmpty(searchEdit.getText())) searchEdit.setCursorVisible(false);
            }
            return true;
        }
        return false;
    }

    /**
     * Receives objects posted to RxBus on the main thread. A DrawerEvent opens the right-hand
     * drawer. An SpClickEvent switches to position 1, the single-product tab, only when it carries
     * this activity's instanceId. Other event types are ignored.
     */
    private void handleEvent(Object event) throws Throwable {

        if (event instanceof DrawerEvent) {
            if (drawerLayout != null) {
                drawerLayout.openDrawer(GravityCompat.END);
            }
        } else if (event instanceof SpClickEvent) {
            if (((SpClickEvent) event).getInstanceId() == instanceId) {
                viewPager.setCurrentItem(1);
            }
        }

    }

    /**
     * Reuses the running screen for a new launch. It maps the requested tab index, switches to
     * that tab, and writes any new keyword through the watcher as a submitted search, as initView
     * does for the first intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int searchIndex = intent.getIntExtra("SearchIndex", 0);
            // With the post tab hidden, index 3 becomes 2 and 4 becomes 3. With only the guide tab
            // hidden, 3 becomes 2. For example, asking for 4 with the post tab hidden selects
            // position 3.
            if (NetworkUtil.isUgcTabHidden(this)) {
                if (searchIndex == 3) {
                    searchIndex = 2;
                } else if (searchIndex == 4) {
                    searchIndex = 3;
                }
            } else if (NetworkUtil.isGuideTabHidden(this)) {
                if (searchIndex == 3) {
                    searchIndex = 2;
                }
            }
            viewPager.setCurrentItem(searchIndex);
            if (intent.hasExtra("fromPage")) {
                fromPage = intent.getStringExtra("fromPage");
            }
            String newKey = intent.getStringExtra("key");
            if (!TextUtils.isEmpty(newKey)) {
                fromUserInput = false;
                initialKeyword = newKey;
                searchEdit.setText(newKey);
                Selection.setSelection(searchEdit.getText(), searchEdit.getText().length());
            } else {
                searchEdit.setFocusable(true);
                searchEdit.setFocusableInTouchMode(true);
            }
            searchEdit.requestFocus();

        }
        setIntent(intent);
    }

    /**
     * Lets a fragment put a keyword in the box. fromUserInput and initialKeyword are set before
     * setText so the watcher sees them. Because the keyword becomes initialKeyword, the watcher
     * treats a non-empty keyword as submitted. On the post tab, topicFilterActive is cleared first
     * so the drawer is rebuilt.
     */
    @Override
    public void setKeyword(String keyword, boolean inputMode) {
        fromUserInput = inputMode;
        initialKeyword = keyword;

        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchUgcFragment) {
            topicFilterActive = false;
        }
        searchEdit.setText(keyword);
        Selection.setSelection(searchEdit.getText(), searchEdit.getText().length());
    }

    /**
     * Creates or reuses each tab's fragment in position order: deal, single-product, then post,
     * guide and user depending on build flags. fragments.size() is the next position, so each
     * lookup asks for the tag of the slot being filled. Callbacks given to new fragments reach
     * back into this activity's filter state.
     */
    private void initPages() {
        fragments = new ArrayList<>();
        Fragment dealFragment = findFragment(fragments.size());
        if (dealFragment == null) {
            dealFragment = SearchDealV2Fragment.newInstance(fromPage, instanceId, this::onDealResult);
        }
        fragments.add(dealFragment);

        Fragment spFragment = findFragment(fragments.size());
        if (spFragment == null) {
            spFragment = SearchSingleProResultFragment.newInstance(this::onSpResult);
        }
        fragments.add(spFragment);

        if (BuildFlags.ugcEnabled) {
            Fragment ugcFragment = findFragment(fragments.size());
            if (ugcFragment == null) {
                ugcFragment = SearchUgcFragment.newInstance(new SearchUgcFragment.ArticleChangedListener() {
                    // A topic tap in the post fragment becomes a hot-word selection through
                    // selectUgcTopic.
                    @Override
                    public void onTopicSelected(String topicName) {
                        selectUgcTopic(topicName);
                    }

                    // Clears every post-tab selection. When isDisplayExpired is true, it selects
                    // only the type chip whose lowercased id is guide, making it the single topic;
                    // when false, no type stays selected. The group is then redrawn and the
                    // current keyword dispatched.
                    @Override
                    public void onDisplayExpiredChanged(boolean isDisplayExpired) {
                        selectedUgcTopicNames.clear();
                        selectedUgcTopicChips.clear();
                        selectedUgcSellerIds.clear();
                        selectedUgcSellerChips.clear();
                        for (FilterTag chip : ugcCategoryChips) {
                            chip.setSelected(false);
                            String type = chip.getId().toLowerCase();
                            if (TextUtils.equals(type, "guide")) {
                                chip.setSelected(isDisplayExpired);
                                if (isDisplayExpired) {
                                    selectedUgcTopicNames.add(chip.getId());
                                    selectedUgcTopicChips.add(chip);
                                }
                            }
                        }
                        categoryTags.setTags(ugcCategoryChips);
                        categoryTags.drawTags();
                        if (categoryExpander != null) {
                            if (categoryTags.getTags() != null
                                    && (categoryTags.getShowTagCount() < categoryTags.getTags().size()
                                    || categoryExpander.isSelected())) {
                                categoryExpander.setVisibility(View.VISIBLE);
                            } else {
                                categoryExpander.setVisibility(View.GONE);
                            }
                        }
                        dispatchSearch(searchEdit.getText().toString(), fromUserInput);
                    }
                });
            }
            fragments.add(ugcFragment);
        }
        if (!BuildFlags.guideDisabled) {
            Fragment guideFragment = findFragment(fragments.size());
            if (guideFragment == null) {
                guideFragment = SearchGuideV2Fragment.newInstance();
            }
            fragments.add(guideFragment);
        }
        if (BuildFlags.userSearchEnabled) {
            Fragment userFragment = findFragment(fragments.size());
            if (userFragment == null) userFragment = SearchUserFragment.newInstance();
            fragments.add(userFragment);
        }
        // Views left from an earlier adapter are removed before the new adapter is set.
        viewPager.removeAllViews();
        viewPager.setAdapter(new SearchMultiAdapter(getSupportFragmentManager(), fragments));
    }

    public Fragment currentFragment() {
        return fragments.get(viewPager.getCurrentItem());
    }

    /**
     * Only the deal tab has this option; any other visible tab reports false, and searchDeal
     * passes the result along.
     */
    public boolean isDealOnlySelected() {
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchDealV2Fragment) {
            return ((SearchDealV2Fragment) currentFragment).isDealOnlySelected();
        }
        return false;
    }


    /**
     * Ignores the response unless the post tab is still visible. When a hot-word filter caused the
     * request (topicFilterActive), only the confirm count changes and the chip lists stay as they
     * are. Otherwise the fragment tags and drawer groups are rebuilt. A failed response or empty
     * data clears the fragment tags and shows empty groups with count zero.
     */
    private void onUgcTagsLoaded(ApiResponse response) throws Throwable {
        progressBar.setVisibility(View.GONE);
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchUgcFragment) {
            SearchData data = (SearchData) response.getData();
            if (response.isSuccess() && data != null) {
                if(topicFilterActive){
                    //点击商家标签筛选帖子时，仅更新计数即可
                    confirmButton.setText(confirmLabel(data.getTotalNum()));
                } else {
                    ((SearchUgcFragment) fragment).setFilterTags(data.getTags(), data.getHotKeyWords());
                    showUgcFilters(data.getTypes(), data.getHotKeyWords(), data.getTotalNum());
                }
            } else {
                ((SearchUgcFragment) fragment).setFilterTags(null, null);
                showUgcFilters(null, null, 0);
            }
        }
    }

    /**
     * Unlike the success path, the drawer groups are reset even when another tab is visible.
     */
    private void onUgcTagsError(Throwable err) throws Throwable {
        progressBar.setVisibility(View.GONE);
        Fragment fragment = fragments.get(viewPager.getCurrentItem());
        if (fragment instanceof SearchUgcFragment) {
            ((SearchUgcFragment) fragment).setFilterTags(null, null);
        }
        showUgcFilters(null, null, 0);
    }



    /**
     * Refreshes the product count only. false means no new fragment search is started here.
     */
    private void onSpResult(boolean success) {
        searchSpWithFilter(false);
    }

    /**
     * After the deal fragment finishes a search, refreshes the drawer's category and store options
     * for the same keyword. The progress bar stays visible until onRequestSuccess or
     * onRequestFailed hides it.
     */
    private void onDealResult(boolean success) {
        updateDealResetState();
        String fallback = searchEdit.getText().toString();
        String finalQuery = !TextUtils.isEmpty(dealSearchKeyword) ? dealSearchKeyword : fallback;
        searchDeal(finalQuery);
        progressBar.setVisibility(View.VISIBLE);
    }

    // 切换页面后置为 true，用于记录 scroll_tab 统计
    private boolean pageChanged = false;
    /**
     * True while the keyword is being typed, which gives suggestions. False after a submit or a
     * programmatic keyword, which gives a full search. It is passed as fromInput to
     * dispatchSearch.
     */
    private boolean fromUserInput = true;

    /**
     * Source page from the intent's fromPage extra, passed to a newly created deal fragment.
     */
    private String fromPage = "";
    private String lastDealKeyword;
    private String lastUgcKeyword;

    /**
     * Reapplies the status bar style for the current dark-mode setting on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AppUtils.isDarkMode(this)) {
            applyDarkStatusBar();
        } else {
            applyLightStatusBar();
        }
    }

    /**
     * Keyword of the last searchDeal call, or null after any edit to the box.
     */
    private String dealSearchKeyword;
    private String lastSpKeyword;
    /**
     * True while a hot-word choice drives the post search. onUgcTagsLoaded then updates only the
     * count instead of rebuilding the chips.
     */
    private boolean topicFilterActive = false;
    /**
     * Ensures the single-product tab's first-selection event is logged once per activity.
     */
    private boolean spSearchLogged;
    protected String hintText = "";

    /**
     * Sends one search_event record with the given action, category map and click info.
     */
    private void logSearchEvent(String action, HashMap<String, Object> category, HashMap<String, Object> click_info, String from_page) {
        EventLogger analyticsTracker = new EventLogger(this);
        analyticsTracker.logEventWithRip("uk.search_analysis", "search_event", "search_list", action, from_page, category, click_info, this, "SEARCH.EVENT.LOG");

    }

    // 切换 tab 后记录 scroll_tab 统计
    private void logTabSwitch(Fragment currentTab, String keywold, String type) {
        // Only the first dispatch after a page change logs. The deal branch casts currentTab,
        // which holds because dispatchSearch passes deal only for a SearchDealV2Fragment.
        if (pageChanged) {
            HashMap<String, Object> category = new HashMap<>();
            if (!TextUtils.isEmpty(type)) {
                category.put("category_value", type);
            }
            HashMap<String, Object> click_info = new HashMap<>();
            click_info.put("keyword", keywold);
            if (TextUtils.equals(type, "deal")) {
                // 关键词与推荐词相同时附带 keywordInfo
                ArrayList<KeywordInfo> list = ((SearchDealV2Fragment) currentTab).getRecommendKeywords();
                if (list != null && list.size() > 0 && !TextUtils.isEmpty(keywold)) {
                    for (KeywordInfo k : list) {

                        if (keywold.equalsIgnoreCase(k.recommendKey)) {

                            click_info.put("keywordInfo", JSON.toJSONString(k));

                        }
                    }
                }
            }
            logSearchEvent("scroll_tab", category, click_info, null);


        }
    }

    /**
     * Sends a dm-search-click event with the given label and fixed ugc and dm parameters;
     * onPageSelected calls it only when context is non-null.
     */
    private void trackDmSearchClick(String label) {
        AnalyticsEvent params = new AnalyticsEvent();
        params.category = "ugc";
        params.source = "dm";
        EventTracker.track(context, "dm-search-click", label, "guidesearchresult", params);
    }

    // 通知各 tab 释放资源
    private void releaseFragments() {
        // Only tabs implementing TabRefreshable are asked to release.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof TabRefreshable) {
                ((TabRefreshable) fragment).release();
            }
        }
    }

    /**
     * Stops the bus subscription and pending post-filter requests before the fragments release
     * their resources and the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (disposable != null) disposable.dispose();
        disposables.clear();
        releaseFragments();
        super.onDestroy();
    }

    /**
     * The soft-input mode is set before setContentView, and initView then builds views and
     * fragments. initTabs and initTabIndicator follow, because the indicator needs both the titles
     * and the ViewPager. The requested tab is selected only after the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With a keyword in the intent, the keyboard starts hidden, since initView searches that
        // keyword at once. Without one, the keyboard opens.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key"))) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }//不自动弹出软键盘
        else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }//自动弹出软键盘
        setContentView(R.layout.activity_search);
        if (DpUtils.isImmersive(this)) {
            View f = findViewById(R.id.filter_layout);
            if (f != null) {
                if (f.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) f.getLayoutParams();
                    params.topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.dip22);
                }
            }
            setStatusBarImmersive(true);
        }
        // Identifies this instance in SpClickEvent bus events.
        instanceId = this.hashCode();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchApiManager = new SearchApiManager(this);
        spDataManager = new SpDataManager(this);

        initView();
        initTabs();
        initTabIndicator();
        Intent intent = getIntent();
        if (intent != null) {
            // Uses the same index mapping as onNewIntent for hidden post or guide tabs.
            int searchIndex = intent.getIntExtra("SearchIndex", 0);
            if (NetworkUtil.isUgcTabHidden(this)) {
                if (searchIndex == 3) {
                    searchIndex = 2;
                } else if (searchIndex == 4) {
                    searchIndex = 3;
                }
            } else if (NetworkUtil.isGuideTabHidden(this)) {
                if (searchIndex == 3) {
                    searchIndex = 2;
                }
            }
            viewPager.setCurrentItem(searchIndex);
            if (intent.hasExtra("fromPage")) {
                fromPage = intent.getStringExtra("fromPage");
            }
        }
        setSlideBackEnabled(false);
        // Every bus event is handled on the main thread by handleEvent; errors are only printed.
        disposable = RxBus.getInstance()
                .toObservable()
                .c(MainSchedulers.mainThread())
                .j(this::handleEvent,
                        Throwable::printStackTrace);

    }


    /**
     * Routes replies by tag. The current deal filter tag rebuilds the deal drawer. condition
     * rebuilds the single-product hot filters and then requests a fresh count. The current count
     * tag updates the confirm label. A reply whose tag belongs to an older request matches
     * nothing, though the progress bar is still hidden.
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void onRequestSuccess(Object data, Object tag) {
        progressBar.setVisibility(View.GONE);
        if (dealRequestTag.equals(tag) && data instanceof SearchResponse) {
            SearchResultData responseData = ((SearchResponse) data).getResponseData();
            if (responseData != null) {
                showDealFilterData(responseData.getCategory1(), responseData.getStores(), responseData.getTotalNum());
            } else {
                showDealFilterData(null, null, 0);
            }

        } else if ("condition".equals(tag) && data instanceof ConditionResponse) {
            ConditionResponse response = (ConditionResponse) data;
            SearchCondition searchCondition = response.getData();
            showSpHotFilters(searchCondition.getHotTags(), searchCondition.getHotStores(), searchCondition.getHotBrands());
            searchSpWithFilter(false);
        } else if (proCountTag.equals(tag) && data instanceof CountResponse) {
            CountResponse countResponse = (CountResponse) data;
            // The count arrives as a number object and is narrowed to int for the label.
            int count = countResponse.getData().intValue();
            confirmButton.setText(confirmLabel(count));
        }
    }


    /**
     * Switches the shared drawer to the deal layout by hiding the price, count and brand views.
     * Category chips are replaced only when the response has categories; otherwise the previous
     * ones stay. Store chips are always rebuilt, and the store group is hidden when there are
     * none. Selection flags come from the selected id lists, so choices survive a refresh. The
     * drawer is unlocked only when categories arrived.
     */
    private void showDealFilterData(ArrayList<SearchFilter> category, ArrayList<SearchFilter> stores, int totalNum) {
        filterLayout.setVisibility(View.GONE);
        categoryCountView.setVisibility(View.GONE);
        sellerCountView.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        brandTags.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        sellerLayout.setVisibility(View.VISIBLE);
        if (category != null && category.size() > 0) {
            dealCategoryChips.clear();
            for (SearchFilter item : category) {
                if (item != null) {
                    FilterTag chip = new FilterTag(item.getId(), item.getName());
                    dealCategoryChips.add(chip);
                }
            }
        }
        for (FilterTag chip : dealCategoryChips) {
            if (selectedDealCategoryIds.contains(chip.getId())) {
                chip.setSelected(true);
            } else {
                chip.setSelected(false);
            }
        }
        categoryTags.setTags(dealCategoryChips);
        categoryTags.drawTags();
        if (categoryExpander != null) {
            if (categoryTags.getTags() != null
                    && (categoryTags.getShowTagCount() < categoryTags.getTags().size()
                    || categoryExpander.isSelected())) {
                categoryExpander.setVisibility(View.VISIBLE);
            } else {
                categoryExpander.setVisibility(View.GONE);
            }
        }
        dealStoreChips.clear();
        if (stores != null && stores.size() > 0) {

            for (SearchFilter item : stores) {
                if (item != null) {
                    FilterTag chip = new FilterTag(item.getId(), item.getName());
                    if (selectedDealStoreIds.contains(chip.getId())) {
                        chip.setSelected(true);
                    }
                    dealStoreChips.add(chip);
                }
            }
            sellerLayout.setVisibility(View.VISIBLE);
        } else {
            sellerLayout.setVisibility(View.GONE);
        }

        sellerTags.setTags(dealStoreChips);
        sellerTags.drawTags();
        if (sellerExpander != null) {
            if (sellerTags.getTags() != null
                    && (sellerTags.getShowTagCount() < sellerTags.getTags().size()
                    || sellerExpander.isSelected())) {
                sellerExpander.setVisibility(View.VISIBLE);
            } else {
                sellerExpander.setVisibility(View.GONE);
            }
        }
        confirmButton.setText(confirmLabel(totalNum));
        if (category != null && category.size() > 0) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * deal and sp share the category and seller labels. ugc relabels the same groups as type and
     * hot words. Any other value leaves the labels unchanged.
     */
    private void updateTabLabels(String tab) {
        switch (tab) {
            case "deal":
            case "sp":
                categoryTitle.setText("分类");
                sellerTitle.setText("商家");
                break;
            case "ugc":
                categoryTitle.setText("类型");
                sellerTitle.setText("热门词");
                break;
            default:
                break;
        }
    }

    /**
     * Switches the drawer to the single-product layout, with price, counts and brands visible and
     * expanders hidden. Each group keeps at most the first 12 items; for example, 20 categories
     * give chips for indices 0 to 11. A group with no items is hidden, and its previous chip list
     * is left as it was.
     */
    private void showSpHotFilters(ArrayList<Category> categories,
                                  ArrayList<FilterItem> stores,
                                  ArrayList<FilterItem> brands) {
        filterLayout.setVisibility(View.VISIBLE);
        categoryCountView.setVisibility(View.VISIBLE);
        sellerCountView.setVisibility(View.VISIBLE);
        brandLayout.setVisibility(View.VISIBLE);
        brandTags.setVisibility(View.VISIBLE);

        categoryExpander.setVisibility(View.GONE);
        sellerExpander.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        sellerLayout.setVisibility(View.VISIBLE);

        if (categories != null && !categories.isEmpty()) {
            spCategoryChips.clear();

            for (int i = 0; i < categories.size(); i++) {
                if(i>=12){
                    break;
                }
                Category item = categories.get(i);
                FilterTag chip = new FilterTag(item.getId(), item.getName());
                if (selectedSpCategoryIds.contains(item.getId())) {
                    chip.setSelected(true);
                }
                spCategoryChips.add(chip);
            }
            categoryTags.setTags(spCategoryChips);
            categoryTags.drawTags();
            categoryTags.setVisibility(View.VISIBLE);
        } else {
            categoryLayout.setVisibility(View.GONE);
            categoryTags.setVisibility(View.GONE);
        }

        if (stores != null && !stores.isEmpty()) {
            spStoreChips.clear();
            for (int i = 0; i < stores.size(); i++) {
                if(i>=12){
                    break;
                }
                FilterItem item = stores.get(i);
                FilterTag chip = new FilterTag(item.id, item.name);
                if (selectedSpStoreIds.contains(item.id)) {
                    chip.setSelected(true);
                }
                spStoreChips.add(chip);
            }
            sellerTags.setTags(spStoreChips);
            sellerTags.drawTags();
            sellerTags.setVisibility(View.VISIBLE);
        } else {
            sellerLayout.setVisibility(View.GONE);
            sellerTags.setVisibility(View.GONE);
        }

        if (brands != null && !brands.isEmpty()) {
            spBrandChips.clear();
            for (int i = 0; i < brands.size(); i++) {
                if(i>=12){
                    break;
                }
                FilterItem item = brands.get(i);
                FilterTag chip = new FilterTag(item.id, item.name);
                if (selectedSpBrandIds.contains(item.id)) {
                    chip.setSelected(true);
                }
                spBrandChips.add(chip);
            }
            brandTags.setTags(spBrandChips);
            brandTags.drawTags();
            brandTags.setVisibility(View.VISIBLE);
        } else {
            brandLayout.setVisibility(View.GONE);
            brandTags.setVisibility(View.GONE);
        }
    }

    /**
     * Type chips are built only while the list is empty. After the first response, later ones only
     * resync selection from selectedUgcTopicNames. A type chip's id is its name and its label is
     * its nameCn. Hot-word chips use the same string for id and label and are rebuilt each time,
     * or emptied when none arrive. The drawer is always unlocked afterwards.
     */
    private void showUgcFilters(ArrayList<SearchType> types, ArrayList<SearchType> hotKeywords, int totalNum) {
        filterLayout.setVisibility(View.GONE);
        categoryCountView.setVisibility(View.GONE);
        sellerCountView.setVisibility(View.GONE);
        brandLayout.setVisibility(View.GONE);
        brandTags.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.VISIBLE);
        sellerLayout.setVisibility(View.VISIBLE);
        if (ugcCategoryChips.isEmpty() && types != null) {
            for (SearchType item : types) {
                if (item != null) {
                    FilterTag chip = new FilterTag(item.getName(), item.getNameCn());
                    if (selectedUgcTopicNames.contains(chip.getId())) {
                        chip.setSelected(true);
                    }
                    ugcCategoryChips.add(chip);
                }
            }
        } else {
            for (FilterTag chip : ugcCategoryChips) {
                if (selectedUgcTopicNames.contains(chip.getId())) {
                    chip.setSelected(true);
                } else {
                    chip.setSelected(false);
                }
            }
        }
        categoryTags.setTags(ugcCategoryChips);
        categoryTags.drawTags();
        if (categoryExpander != null) {
            if (categoryTags.getTags() != null
                    && (categoryTags.getShowTagCount() < categoryTags.getTags().size()
                    || categoryExpander.isSelected())) {
                categoryExpander.setVisibility(View.VISIBLE);
            } else {
                categoryExpander.setVisibility(View.GONE);
            }
        }
        if (hotKeywords != null && hotKeywords.size() > 0) {
            ugcSellerChips.clear();
            for (SearchType item : hotKeywords) {
                if (item != null) {
                    FilterTag chip = new FilterTag(item.getName(), item.getName());
                    if (selectedUgcSellerIds.contains(chip.getId())) {
                        chip.setSelected(true);
                    }
                    ugcSellerChips.add(chip);
                }
            }
            sellerLayout.setVisibility(View.VISIBLE);
        } else {
            sellerLayout.setVisibility(View.GONE);
            ugcSellerChips.clear();
        }
        sellerTags.setTags(ugcSellerChips);
        sellerTags.drawTags();
        if (sellerExpander != null) {
            if (sellerTags.getTags() != null
                    && (sellerTags.getShowTagCount() < sellerTags.getTags().size()
                    || sellerExpander.isSelected())) {
                sellerExpander.setVisibility(View.VISIBLE);
            } else {
                sellerExpander.setVisibility(View.GONE);
            }
        }
        confirmButton.setText(confirmLabel(totalNum));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Shows progress, then refreshes both the count and the single-product results.
     */
    private void requestSearch() {
        progressBar.setVisibility(View.VISIBLE);
        searchSpWithFilter(true);
    }

    /**
     * Always requests a fresh count for the current filters. isSearch true also reruns the
     * single-product search with them when that tab is visible. The reset button follows whether
     * any filter is set.
     */
    private void searchSpWithFilter(boolean isSearch) {
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        boolean dealOnlySelected = false;

        boolean isSpResultFragment = currentFragment instanceof SearchSingleProResultFragment;
        if (isSpResultFragment) {
            SearchSingleProResultFragment sp = (SearchSingleProResultFragment) currentFragment;
            dealOnlySelected = sp.isDealOnlySelected();
        }
        SearchParams data = buildSpFilterParams();
        if (data != null) {
            resetButton.setEnabled(true);
        } else {
            resetButton.setEnabled(false);
        }
        requestSpFilterCondition(data, dealOnlySelected);
        if (isSearch && isSpResultFragment) {
            SearchSingleProResultFragment sp = (SearchSingleProResultFragment) currentFragment;
            sp.searchWithFilter(searchEdit.getText().toString(), data, EventLogger.SEARCH_ACTION);
        }
    }

    /**
     * Returns null when no price bound, discount or chip id is set, and callers read that as
     * unfiltered. Otherwise the SearchParams holds the trimmed price text plus the same dealFilter
     * and id list objects, not copies.
     */
    private SearchParams buildSpFilterParams() {
        String minPrice = minPriceEdit.getText().toString().trim();
        String maxPrice = maxPriceEdit.getText().toString().trim();


        SearchParams data = null;
        if (!TextUtils.isEmpty(minPrice) || !TextUtils.isEmpty(maxPrice) ||
                !TextUtils.isEmpty(dealFilter.dealStr) ||
                !selectedSpCategoryIds.isEmpty() || !selectedSpStoreIds.isEmpty() || !selectedSpBrandIds.isEmpty()) {
            resetButton.setEnabled(true);
            data = new SearchParams();
            data.minPrice = minPrice;
            data.maxPrice = maxPrice;
            data.spFilterDeal = dealFilter;

            data.mSelectedSPCIds = selectedSpCategoryIds;
            data.mSelectedSpSIds = selectedSpStoreIds;
            data.mSelectedSpBIds = selectedSpBrandIds;
        }
        return data;
    }

    /**
     * Requests deal drawer data for the keyword with the current deal selections, under a fresh
     * tag. It records the keyword so a later drawer refresh can reuse it until the box is edited.
     */
    public void searchDeal(@NonNull String keyword) {
        dealRequestTag = "request_search_deal_filter" + System.currentTimeMillis();
        searchApiManager.requestDealFilter("deal", keyword, isDealOnlySelected(), selectedDealCategoryIds, selectedDealStoreIds, this, dealRequestTag);
        dealSearchKeyword = keyword;
    }

    /**
     * Formats the confirm string with the count in parentheses; a count of 12 gives the confirm
     * text followed by (12).
     */
    private String confirmLabel(int count) {
        return String.format("%s(%d)", getString(R.string.confirm), count);
    }

    /**
     * Turns a list's toString form into a comma list: [12, 34] becomes 12,34 and [] becomes an
     * empty string. The input needs at least two characters, and spaces inside ids are removed as
     * well.
     */
    private String trimBrackets(String input) {
        return input.substring(1, input.length() - 1).replace(" ", "");
    }

    /**
     * Single-choice discount filter, active only on the single-product tab. Tapping the selected
     * chip clears it; tapping another replaces it. For example, the chip with id 2 sets dealType
     * 2, which gives the 0.3 to 0.5 range, and then runs a search.
     */
    private void onDealTypeSelected(TagCloudLinkView parent, FilterTag chip, int i) {
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchSingleProResultFragment) {
            selectedDealTypeIds.clear();
            chip.setSelected(!chip.isSelected());
            if (chip.isSelected()) {

                selectedDealTypeIds.add(chip.getId());
            }
            for (FilterTag type : dealTypeChips) {

                if (selectedDealTypeIds.contains(type.getId())) {
                    type.setSelected(true);
                } else {
                    type.setSelected(false);
                }
            }
            dealTypeTags.setTags(dealTypeChips);
            dealTypeTags.drawTags();
            if (!selectedDealTypeIds.isEmpty()) {
                dealFilter.dealType = Integer.parseInt(selectedDealTypeIds.get(0));
            } else {
                dealFilter.dealType = 0;
            }
            applyDealTypeFilter();
            requestSearch();
        }

    }

    /**
     * Maps dealType to a label and a discount range as decimal strings. 1 gives 0 to 0.3, 2 gives
     * 0.3 to 0.5, 3 gives 0.5 to 0.8 and 4 gives 0.8 to 1. Any other value, including 0 after a
     * clear, blanks all three, and buildSpFilterParams reads an empty dealStr as no discount
     * filter.
     */
    private void applyDealTypeFilter() {
        switch (dealFilter.dealType) {
            case 1:
                dealFilter.dealStr = "3折以下";
                dealFilter.minDeal = "0";
                dealFilter.maxDeal = "0.3";
                break;
            case 2:
                dealFilter.dealStr = "3-5折";
                dealFilter.minDeal = "0.3";
                dealFilter.maxDeal = "0.5";
                break;
            case 3:
                dealFilter.dealStr = "5-8折";
                dealFilter.minDeal = "0.5";
                dealFilter.maxDeal = "0.8";
                break;
            case 4:
                dealFilter.dealStr = "8折以上";
                dealFilter.minDeal = "0.8";
                dealFilter.maxDeal = "1";

                break;
            default:
                dealFilter.dealStr = "";
                dealFilter.maxDeal = "";
                dealFilter.minDeal = "";
                break;
        }
    }

    /**
     * Behaviour depends on the visible tab. Single-product: multi-select up to five; with five
     * chosen, a new chip shows a toast and nothing changes, while a chosen chip can still be
     * removed, and this branch returns after its own search. Deal: single choice that also clears
     * store choices. Post: single topic that also clears hot words. Deal and post then redraw and
     * dispatch the current keyword.
     */
    private void onDealCategorySelected(TagCloudLinkView parent, FilterTag chip, int i) {
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchSingleProResultFragment) {
            boolean willSelect = !chip.isSelected();
            if (willSelect && selectedSpCategoryIds.size() >= 5) {
                ToastUtil.show(getString(R.string.deal_search_filter_category_count_limit));
                return;
            }
            chip.setSelected(!chip.isSelected());

            //同步categorychips
            for (FilterTag type : spCategoryChips) {

                // Copies the new flag to the chip with the same id in spCategoryChips, the list
                // drawn next.
                if (type.getId().equals(chip.getId())) {
                    type.setSelected(chip.isSelected());
                    break;
                }

            }
            if (chip.isSelected() && !selectedSpCategoryIds.contains(chip.getId())) {

                selectedSpCategoryIds.add(chip.getId());
            } else {
                selectedSpCategoryIds.remove(chip.getId());
            }
            categoryTags.setTags(spCategoryChips);
            categoryTags.drawTags();
            requestSearch();
            return;

        } else if (currentFragment instanceof SearchDealV2Fragment) {
            selectedDealCategoryIds.clear();
            selectedDealCategoryChips.clear();
            selectedDealStoreIds.clear();
            selectedDealStoreChips.clear();
            chip.setSelected(!chip.isSelected());
            if (chip.isSelected()) {
                selectedDealCategoryIds.add(chip.getId());
                selectedDealCategoryChips.add(chip);
            }
            updateDealResetState();
        } else if (currentFragment instanceof SearchUgcFragment) {
            topicFilterActive = false;
            selectedUgcTopicNames.clear();
            selectedUgcTopicChips.clear();
            selectedUgcSellerIds.clear();
            selectedUgcSellerChips.clear();
            chip.setSelected(!chip.isSelected());
            // Other type chips are deselected only when the tapped one became selected;
            // deselecting it leaves the others as they were.
            for (FilterTag item : (ArrayList<FilterTag>) (ArrayList) categoryTags.getTags()) {
                if (item != chip && chip.isSelected()) {
                    item.setSelected(false);
                }
            }
            if (chip.isSelected()) {
                selectedUgcTopicNames.add(chip.getId());
                selectedUgcTopicChips.add(chip);
            }
        }
        categoryTags.drawTags();
        if (categoryExpander != null) {
            if (categoryTags.getTags() != null
                    && (categoryTags.getShowTagCount() < categoryTags.getTags().size()
                    || categoryExpander.isSelected())) {
                categoryExpander.setVisibility(View.VISIBLE);
            } else {
                categoryExpander.setVisibility(View.GONE);
            }
        }
        progressBar.setVisibility(View.VISIBLE);
        dispatchSearch(searchEdit.getText().toString(), fromUserInput);

    }

    /**
     * Single-product and deal tabs: multi-select up to five stores. Post tab: the seller group
     * holds hot words with a single choice. topicFilterActive is set so the next tag response
     * updates only the count, and a newly selected word goes to the fragment's onSellerSelected.
     * The shared tail redraws the group and dispatches the current keyword.
     */
    private void onDealStoreSelected(TagCloudLinkView parent, FilterTag chip, int i) {
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchSingleProResultFragment) {
            boolean willSelect = !chip.isSelected();
            if (willSelect && selectedSpStoreIds.size() >= 5) {
                ToastUtil.show(getString(R.string.deal_search_filter_store_count_limit));
                return;
            }
            chip.setSelected(!chip.isSelected());

            for (FilterTag type : spStoreChips) {
                if (type.getId().equals(chip.getId())) {
                    type.setSelected(chip.isSelected());
                    break;
                }
            }
            if (chip.isSelected() && !selectedSpStoreIds.contains(chip.getId())) {

                selectedSpStoreIds.add(chip.getId());
            } else {
                selectedSpStoreIds.remove(chip.getId());
            }
            sellerTags.setTags(spStoreChips);
            sellerTags.drawTags();
            requestSearch();
            return;
        } else if (currentFragment instanceof SearchDealV2Fragment) {
            // The limit is checked against the chip's current state: only a chip that is not yet
            // selected is refused once five stores are chosen.
            if (!chip.isSelected() && selectedDealStoreIds.size() >= 5) {
                ToastUtil.show(getString(R.string.deal_search_filter_store_count_limit));
                return;
            }
            chip.setSelected(!chip.isSelected());

            if (chip.isSelected() && !selectedDealStoreChips.contains(chip)) {
                selectedDealStoreIds.add(chip.getId());
                selectedDealStoreChips.add(chip);
            } else {
                selectedDealStoreIds.remove(chip.getId());
                selectedDealStoreChips.remove(chip);
            }
            updateDealResetState();
        } else if (currentFragment instanceof SearchUgcFragment) {
            topicFilterActive = true;
            chip.setSelected(!chip.isSelected());
            // 始终清空历史选择，仅保留用户刚刚点击的那一个
            selectedUgcSellerIds.clear();
            selectedUgcSellerChips.clear();
            if (chip.isSelected()) {
                selectedUgcSellerIds.add(chip.getId());
                selectedUgcSellerChips.add(chip);
                SearchUgcFragment ugcFragment = (SearchUgcFragment) currentFragment;
                ugcFragment.onSellerSelected(chip.getId());
            }
            for (FilterTag item : ugcSellerChips) {
                if (item == null) {
                    continue;
                }
                if (selectedUgcSellerIds.contains(item.getId())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            sellerTags.setTags(ugcSellerChips);
        }
        sellerTags.drawTags();
        if (sellerExpander != null) {
            if (sellerTags.getTags() != null
                    && (sellerTags.getShowTagCount() < sellerTags.getTags().size()
                    || sellerExpander.isSelected())) {
                sellerExpander.setVisibility(View.VISIBLE);
            } else {
                sellerExpander.setVisibility(View.GONE);
            }
        }
        dispatchSearch(searchEdit.getText().toString(), fromUserInput);
    }

    // 目前只有 single sp 搜索有这个需求
    private void onBrandSelected(TagCloudLinkView parent, FilterTag chip, int i) {
        // Brands exist only in the single-product drawer. The same five-item limit and id-based
        // sync as categories apply, and each tap ends in requestSearch.
        Fragment currentFragment = fragments.get(viewPager.getCurrentItem());
        if (currentFragment instanceof SearchSingleProResultFragment) {
            boolean willSelect = !chip.isSelected();
            if (willSelect && selectedSpBrandIds.size() >= 5) {
                ToastUtil.show(getString(R.string.deal_search_filter_brand_count_limit));
                return;
            }
            chip.setSelected(!chip.isSelected());
            for (FilterTag type : spBrandChips) {
                if (type.getId().equals(chip.getId())) {
                    type.setSelected(chip.isSelected());
                    break;
                }
            }
            if (chip.isSelected() && !selectedSpBrandIds.contains(chip.getId())) {
                selectedSpBrandIds.add(chip.getId());
            } else {
                selectedSpBrandIds.remove(chip.getId());
            }
            brandTags.setTags(spBrandChips);
            brandTags.drawTags();
            requestSearch();
        }
    }

    /**
     * Toggles between the seven-line view and -1, keeping the expander's selected state as the
     * expanded flag for the visibility checks.
     */
    private void onCategoryExpandClick(View view) {
        if (categoryExpander.isSelected()) {
            categoryExpander.setSelected(false);
            categoryTags.setInitMaxLines(7);
        } else {
            categoryExpander.setSelected(true);
            categoryTags.setInitMaxLines(-1);
        }
        categoryTags.drawTags();
    }

    private void onSellerExpandClick(View view) {
        if (sellerExpander.isSelected()) {
            sellerExpander.setSelected(false);
            sellerTags.setInitMaxLines(7);
        } else {
            sellerExpander.setSelected(true);
            sellerTags.setInitMaxLines(-1);
        }
        sellerTags.drawTags();
    }

    /**
     * An open filter drawer is closed first; only a second back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Closes the drawer and locks it after state restore; only a later showDealFilterData or
     * showUgcFilters unlocks it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (drawerLayout != null) {
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    /**
     * Only a failure of the current deal-filter request resets the deal drawer to empty with count
     * zero. Failures for other tags only hide the progress bar.
     */
    @Override
    public void onRequestFailed(Object data, Object tag) {
        super.onRequestFailed(data, tag);
        progressBar.setVisibility(View.GONE);
        if (dealRequestTag.equals(tag)) {
            showDealFilterData(null, null, 0);
        }
    }

}
