/*
 * Hosts a category browse screen as an activity: a tab strip over a ViewPager holding one
 * SPCombineListFragment per cached category, plus a search entry and a category-picker button.
 * Categories come from CategoryCache, or from a network request when it is empty. reloadCategories
 * then builds the pages, the indicator and the selection in that order. Unlike the hot-list
 * screen, no synthetic tabs are added. The slide-back gesture stays on only while the first page
 * is shown, or when a page asks for it through its SlideBackHelper. The picker reports choices
 * back through onCategoriesChanged.
 */
package com.draleren.expressnews.singleproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.TabPageIndicator;
import com.draleren.expressnews.search.SearchMultiActivity;

import de.DpUtils;

import app.deal.model.Category;

import api.CategoryResponse;
import api.CategoryRequest;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import listener.OnCategoryChangeListener;
import listener.RequestListener;

import category.CategoryCache;
import category.LocalCityHeader;

import rd.SlideBackHelper;

import storage.FileUtils;

import uk.co.com.belvonor.android.R;

import ze.EventTracker;

public class SPListActivity  extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener,
        TabPageIndicator.OnTabChangeListener, RequestListener, OnCategoryChangeListener {
    Activity activity;
    private ImageView backButton;
    private ImageView shareButton;
    private SlideBackCompatibleViewPager viewPager;
    private MagicIndicator magicIndicator;

    private ImageView rankButton;

    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    private List<Category> categories = new ArrayList<>();
    private CategoryCache categoryCache;
    private int currentIndex = 0;
    private boolean pageDragged = false;

    private String categoryId;
    /**
     * This activity's hashCode, passed to every page it creates.
     */
    private int instanceKey;

    private TextView searchText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_single_pro_tag);

        // 沉浸式状态栏时为标题栏留出状态栏高度
        if (DpUtils.supportsImmersiveStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            // Title bar height is 50dp plus the status bar, with matching top padding so the
            // content clears the status bar.
            titleBar.getLayoutParams().height = getStatusBarHeight() + DpUtils.dp2px(this, 50);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);

            setImmersive(true);
        }

        activity = this;

        this.instanceKey = hashCode();

        categoryCache = App.getInstance().getCategoryCache();

        Intent intent = getIntent();
        // Without the extra, categoryId stays null and selectCategory keeps tab 0.
        if (intent.hasExtra("categoryId"))  {
            categoryId = intent.getStringExtra("categoryId");
        }

        // The loading bar must exist before initViews, which may hide it or start a request.
        initLoadingBar();

        initViews();

        FileUtils.clear(FileUtils.CACHE_KEY);

    }

    @Override
    protected void initViews() {
        backButton = findViewById(R.id.image_btn_back);
        backButton.setOnClickListener(this::onBackClicked);
        shareButton = findViewById(R.id.image_btn_share);
        shareButton.setVisibility(View.GONE);

        RelativeLayout rlInput = findViewById(R.id.rlInput);
        searchText = findViewById(R.id.search_text);
        searchText.setText("搜索你想要的商品");
        searchText.setOnClickListener(this::onSearchClicked);

        viewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);

        rankButton = findViewById(R.id.btn_rank_category);

        RelativeLayout tabLayout = findViewById(R.id.tab_layout);

        rankButton.setOnClickListener(this);

        viewPager.addOnPageChangeListener(this);
        categories = categoryCache.getCategories();

        // With an empty cache the pages wait for onRequestSuccess. Otherwise they are built at
        // once from the cache.
        if (categories == null || categories.isEmpty()) {
            requestCategories();
        } else {
            if (loadingBar != null) {
                loadingBar.hide();
            }
            reloadCategories(categoryId);
        }
    }

    @Override
    protected void initLoadingBar() {
        loadingBar = findViewById(R.id.custom_loading_bar);
        // The layout may lack the loading bar, so each use is guarded.
        if (loadingBar != null) {
            loadingBar.setEmptyButtonVisibility(View.GONE);

            loadingBar.setRetryButtonListener(this::loadCategoriesDelayed
            );
            loadingBar.showLoading();
        }
    }

    @Override
    public void onTabChanged(int idx) {
        try {
            if (idx < pageFragments.size()) {
                viewPager.setCurrentItem(idx);
                currentIndex = idx;
                magicIndicator.onPageSelected(currentIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        if (loadingBar != null) {
            loadingBar.hide();
        }

        if ("request_single_product_area_categories".equals(tag)) {
            if (data instanceof CategoryResponse) {
                CategoryResponse categoryResponse = (CategoryResponse) data;
                if (categoryResponse.getResponseData() == null) {
                    showEmptyView(0, true);
                } else if (categoryResponse.getResponseData().getCategories() != null) {
                    // The server list is saved as JSON and read back from the cache. No extra tabs
                    // are added here.
                    CategoryCache.save( activity,JSON.toJSONString(categoryResponse.getResponseData().getCategories()));
                    categories = categoryCache.getCategories();
                    reloadCategories(categoryId);
                } else {
                    showEmptyView(0, true);
                }
            }
        }
    }


    @Override
    public void onTabPageSelected(int tabIdx) {
        currentIndex = tabIdx;
        // refreshIfNeeded is skipped when the selection followed a settling scroll (state 2). The
        // flag is cleared on every call.
        if (!pageDragged && pageFragments.get(tabIdx) instanceof SPCombineListFragment) {
            ((SPCombineListFragment) (pageFragments.get(tabIdx))).refreshIfNeeded();
        }
        pageDragged = false;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The position reported is the leftmost visible page, so slide-back stays enabled only
        // while page 0 is at the left edge.
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (2 == state) {
            pageDragged = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The cache key is cleared only when the tab really changes.
        if (currentIndex != position) {
            FileUtils.clear(FileUtils.CACHE_KEY);
        }
        Fragment fragment = pageFragments.get(position);
        if (fragment instanceof SPCombineListFragment) {
            ((SPCombineListFragment) fragment).refreshIfNeeded();
        }

        EventTracker.trackEvent(hostContext, "dm-sp-click", "click-dm-sphome-category-floatbar", "spcategory");

        currentIndex = position;
        // categoryId follows the selection, so the picker opened from the rank button starts on
        // the current category.
        categoryId = categories.get(currentIndex).getId();
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageFragments != null && pageFragments.size() > 0) {
            pageFragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.trackPage(hostContext, "dm-sp-home");
    }

    @Override
    public void onRequestError(Object data, Object tag) {
        finishLoading();
        showEmptyView(0, false);
    }

    @Override
    public void onCategoriesChanged(int type, String id, boolean switchToCategory) {
        // Type 0 only moves the selection, and only when asked. Other types rebuild from the cache
        // and select id.
        if (type == 0) {
            if (switchToCategory) {
                selectCategory(id);
            }
            return;
        }
        categories = categoryCache.getCategories();
        reloadCategories(id);
    }

    /**
     * The order matters: setupPages fills tabTitles before the navigator reads them, and
     * selectCategory then syncs the pager and indicator.
     */
    private void reloadCategories(String categoryId) {
        setupPages();
        initIndicator();
        selectCategory(categoryId);
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // Line height in px is 2.5 × density, truncated, so density 2 gives 5.
                indicator.setLineHeight((int) (2.5 * App.density));
                indicator.setColors(getResources().getColor(R.color.color_ff4560));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.color_bfbfbf));
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_ff4560));
                colorTransitionPagerTitleView.setTextSize(16);
                colorTransitionPagerTitleView.setText(tabTitles.get(index));
                colorTransitionPagerTitleView.setOnClickListener((v) -> {
                    viewPager.setCurrentItem(index);
                });
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(activity, 12.5), 0 , UIUtil.dip2px(activity, 12.5), 0);
                return colorTransitionPagerTitleView;
            }
        });
        // Checked before setNavigator, so the pager is bound to the indicator only once per
        // activity even across rebuilds.
        boolean indicatorBound = magicIndicator.getNavigator() != null;
        magicIndicator.setNavigator(commonNavigator);
        if (!indicatorBound) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_rank_category:
                // The picker gets the current categoryId, reports back to this activity and is
                // shown against the title bar.
                LocalCityHeader localCityHeader = new LocalCityHeader(activity, categoryId);
                localCityHeader.setOnCategoryChangeListener(this);
                localCityHeader.show(findViewById(R.id.title_bar));
                EventTracker.trackEvent(hostContext, "dm-sp-click", "click-dm-sphome-morecategory", "spcategory");
                break;
            default:
                break;
        }
    }

    private void openSearch() {
        EventTracker.trackEvent(hostContext, "dm-sp-click", "click-dm-sphome-category-search", "spcategory");
        Intent intent = new Intent(activity, SearchMultiActivity.class);
        intent.putExtra("SearchIndex", 1);
        intent.putExtra("fromPage", "sp_home_list");
        startActivity(intent);
    }

    /**
     * Re-runs the category request, which stays subject to isRequestBlocked.
     */
    public void onRetry() {

        requestCategories();
    }

    private void loadCategoriesDelayed() {
        loadingBar.showLoading();
        // Loading shows at once. The retry request runs 500ms later.
        loadingBar.postDelayed(SPListActivity.this::onRetry, 500L);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onSearchClicked(View v) {
        openSearch();
    }

    private void setupPages() {
        pageFragments.clear();
        tabTitles = new ArrayList<>();
        boolean categoryFound = false;
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            String itemId = category.getId();
            // Notes whether the wanted categoryId is among the categories being built.
            if (itemId.equals(categoryId)) {
                categoryFound = true;
            }
            tabTitles.add(category.getName());

            SPCombineListFragment pageFragment = SPCombineListFragment.newInstance(itemId, category.getName(), "category", true, instanceKey);
            // Each page can turn this activity's slide-back gesture on or off.
            pageFragment.setSlideBackHelper(new SlideBackHelper() {
                @Override
                public void onEnableSlideBack() {
                    setSlideBackEnabled(true);
                }

                @Override
                public void onDisableSlideBack() {
                    setSlideBackEnabled(false);
                }
            });

            pageFragments.add(pageFragment);
        }
        viewPager.removeAllViews();
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(),
                pageFragments, tabTitles));

        // currentIndex is restored only when the wanted category exists. reloadCategories calls
        // selectCategory next, which moves to that category's tab.
        if (categoryFound) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    private void selectCategory(String categoryId) {
        // Keeps the current tab when id is null or unknown. For example, id "B" in [A, B, C] gives
        // 1.
        int target = currentIndex;
        for (int i = 0; i < categories.size(); ++i) {
            Category category = categories.get(i);
            if (categoryId != null && categoryId.equals(category.getId())) {
                target = i;
                break;
            }
        }
        viewPager.setCurrentItem(target);
        currentIndex = target;
        magicIndicator.onPageSelected(currentIndex);
    }

    private void requestCategories() {
        // Returns silently when the base class blocks requests. Otherwise the reply arrives tagged
        // in onRequestSuccess or onRequestError.
        if (isRequestBlocked()) {
            return;
        }
        onStartRequest();
        new CategoryRequest(activity).fetchCategories(this, "request_single_product_area_categories");
    }
}
