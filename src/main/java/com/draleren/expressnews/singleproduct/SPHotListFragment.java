/*
 * Shows a ranked product screen as a row of tabs over a ViewPager, with one
 * SingleProductListFragment page per category. Categories come from the app-wide CategoryCache, or
 * from a network request when the cache is empty. Either way, a "hot" tab is put first and, when
 * BuildFlags.TRENDING_ENABLED is set, a trending tab next. reloadCategories then rebuilds the
 * pages, rebuilds the MagicIndicator tab strip and selects a tab. currentIndex and categoryId hold
 * the selected tab and are updated by the pager listener, the tab callbacks and the
 * category-change callback. The share panel and its ShareBean are built on the first share tap and
 * reused after that.
 */
package com.draleren.expressnews.singleproduct;

import com.mb.library.utils.DeviceUtils;
import share.ShareBean;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.FragmentSpHotListBinding;
import com.belvonor.android.databinding.TitleCustomerLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;
import com.mb.library.ui.widget.TabPageIndicator;
import com.mb.library.ui.widget.SharePanel;

import de.DpUtils;
import util.NetworkUtil;

import app.deal.model.Category;

import api.CategoryResponse;
import api.CategoryRequest;

import sharing.ShareDelegate;

import storage.FileUtils;

import java.util.ArrayList;
import java.util.List;

import config.BuildFlags;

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

import uk.co.com.belvonor.android.R;

import ze.EventTracker;

public class SPHotListFragment extends BaseRecycleViewFragment implements ViewPager.OnPageChangeListener,
        TabPageIndicator.OnTabChangeListener, RequestListener, OnCategoryChangeListener, SingleProductListFragment.EmptyClickListener {
    private FragmentSpHotListBinding binding;

    private Activity activity;

    //页面切换
    private final ArrayList<Fragment> pageFragments = new ArrayList<>();
    /**
     * Tab labels in the same order as pageFragments. setupPages replaces this list with a new one,
     * and the indicator adapter reads this field each time it is asked.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * The displayed category list, including the synthetic hot and trending entries. Index i here
     * and index i in pageFragments refer to the same tab.
     */
    private List<Category> categories = new ArrayList<>();
    /**
     * Only the real categories, without the synthetic tabs. Each page receives this list through
     * setCategoryAndTag.
     */
    private List<Category> savedCategories = new ArrayList<>();
    private CategoryCache categoryCache;
    private int currentIndex = 0;
    /**
     * Set when the pager reports state 2 (settling). onTabPageSelected reads it once to skip the
     * onTabSelected refresh, then resets it.
     */
    private boolean pageDragged = false;

    private String categoryId;
    private ShareBean shareInfo = null;
    private SharePanel shareDialog;

    ImageView backButton;
    TextView titleText;
    TextView subtitleText;
    ImageView shareButton;
    MagicIndicator magicIndicator;
    SlideBackCompatibleViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getHostActivity();
        if (getArguments() != null) {
            Bundle args = getArguments();
            // The id that picks the initially selected tab once the pages are built.
            this.categoryId = args.getString("category_id");
            args.getString("name");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentSpHotListBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 沉浸式状态栏时为标题栏留出状态栏高度
        if (DpUtils.supportsImmersiveStatusBar(activity)) {
            View titleBar = binding.titleLayout.titleBar;
            // The bar grows by the status bar height, and the same amount becomes top padding, so
            // its 48dp content sits below the status bar. For example, at density 3 with a 72px
            // status bar the bar is 144 + 72 = 216px tall.
            titleBar.getLayoutParams().height =  DpUtils.dp2px(activity, 48) +getStatusBarHeight();
            titleBar.setPadding(0,getStatusBarHeight(),0, 0);

            setImmersive(true);

        }

        // initViews must run first because it assigns loadingBar, which setupViews may hide
        // straight away when cached categories exist.
        initViews();

        setupViews();
    }

    @Override
    public void onDestroyView() {
        if (binding != null) {
            // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
            binding = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void setupViews() {
         TitleCustomerLayoutBinding titleCustomerLayoutBinding = binding.titleLayout;

        titleText = titleCustomerLayoutBinding.tvTitle;
        subtitleText = titleCustomerLayoutBinding.tvSubtitle;
        backButton = titleCustomerLayoutBinding.btnBack;
        backButton.setOnClickListener(this);
        shareButton = binding.titleLayout.btnShare;
        shareButton.setOnClickListener(this);
        magicIndicator = binding.magicIndicator;
        viewPager = binding.viewPager;

        titleText.setText("\u2f24\u5bb6\u90fd\u5728\u62a2");
        subtitleText.setText("\u6700\u8fd12\u2f29\u65f6\u5546\u54c1\u4eba\u2f53\u6392\ufa08\u699c\uff0c\u6bcf10\u5206\u949f\u66f4\u65b0\u4e00\u6b21");
        subtitleText.setVisibility(View.VISIBLE);

        // The shared cache. Both setup and onCategoriesChanged read categories from it.
        categoryCache = App.getInstance().getCategoryCache();

        // Cleared on setup, and again in onPageSelected whenever the selected page actually
        // changes.
        FileUtils.clear(FileUtils.CACHE_KEY);

        viewPager.addOnPageChangeListener(this);
        categories = categoryCache.getCategories();
        savedCategories.clear();
        // Copied before the synthetic tabs are inserted, so savedCategories holds only real
        // categories.
        savedCategories.addAll(categories);
        // With an empty cache the pages are built later in onRequestSuccess. Otherwise they are
        // built here without waiting.
        if (categories == null || categories.isEmpty()) {
            requestCategories();
        } else {
            addHotCategory();
            if (BuildFlags.TRENDING_ENABLED) {
                addTrendingCategory();
            }
            if (loadingBar != null) {
                loadingBar.hide();
            }
            reloadCategories(categoryId);
        }
    }

    @Override
    protected void initViews() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);

        // A retry tap does not request at once; loadCategoriesDelayed shows loading and waits
        // 500ms.
        loadingBar.setRetryButtonListener(this::loadCategoriesDelayed
        );

        loadingBar.showLoading();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_share:
                trackClick("click-dm-hotsp-share");
                showShareDialog();
                break;
        }
    }

    @Override
    public void onTabChanged(int index) {
        try {
            // An index beyond the built pages is ignored. Any exception from the pager or
            // indicator is only printed.
            if (index < pageFragments.size()) {
                viewPager.setCurrentItem(index);
                currentIndex = index;
                magicIndicator.onPageSelected(currentIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTabPageSelected(int index) {
        currentIndex = index;
        // The page's onTabSelected runs only when the selection did not follow a settling scroll.
        // The flag is cleared on every call.
        if (!pageDragged && pageFragments.get(index) instanceof SingleProductListFragment) {
            ((SingleProductListFragment) pageFragments.get(index)).onTabSelected();
        }
        pageDragged = false;
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        // The loading bar is hidden for any successful response, even one whose tag does not
        // match.
        if (loadingBar != null) {
            loadingBar.hide();
        }

        if ("request_single_product_area_categories".equals(tag)) {
            if (data instanceof CategoryResponse) {
                CategoryResponse detailResponse = (CategoryResponse) data;
                if (detailResponse.getResponseData() == null) {
                    // A missing response body and a missing category list both show the empty view
                    // with true. onRequestError passes false instead.
                    showEmptyView(0, true);
                } else if (detailResponse.getResponseData().getCategories() != null) {
                    savedCategories.clear();
                    savedCategories.addAll(detailResponse.getResponseData().getCategories());
                    // The fresh list is stored in the cache as JSON and then read back, so
                    // categories is the cache's list before the synthetic tabs are added to it.
                    CategoryCache.save(activity, JSON.toJSONString(savedCategories));
                    categories = categoryCache.getCategories();
                    addHotCategory();
                    if (BuildFlags.TRENDING_ENABLED) {
                        addTrendingCategory();
                    }
                    reloadCategories(categoryId);
                } else {
                    showEmptyView(0, true);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (2 == state) {
            pageDragged = true;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position must be valid in both the page list and the category list, because both are
        // indexed below.
        if (position < 0 || position >= pageFragments.size() || position >= categories.size()) {
            return;
        }
        // The cache key is cleared only on a real change of tab, not on a re-selection of the
        // current one.
        if (currentIndex != position) {
            FileUtils.clear(FileUtils.CACHE_KEY);
        }
        Fragment fragment = pageFragments.get(position);
        if (fragment instanceof SingleProductListFragment) {
            ((SingleProductListFragment) fragment).refreshIfEmpty();
        }
        // Keeping categoryId in step lets setupPages reselect the same category after a rebuild.
        categoryId = categories.get(position).getId();
        EventTracker.trackEvent(hostContext, "dm-sp-click", "click-dm-hotsp-category", "hotsp");
        currentIndex = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageFragments != null && pageFragments.size() > 0) {
            // The result goes only to the page currently shown.
            pageFragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode,
                    resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTracker.trackPage(hostContext, "dm-sp-hot");
    }

    /**
     * Always inserts at index 0. For example, cached [A, B] becomes [hot, A, B].
     */
    private void addHotCategory() {
        Category hotCategory = new Category();
        hotCategory.setId("hot");
        hotCategory.setName("Top榜");
        categories.add(0, hotCategory);
    }

    private void addTrendingCategory() {
        Category trendingCategory = new Category();
        trendingCategory.setId("spTrending");
        trendingCategory.setName("飙升榜");
        // The trending tab goes second when at least two entries exist: [hot, A, B] becomes [hot,
        // spTrending, A, B]. With only [hot] it becomes [spTrending, hot].
        if (categories.size() > 1) {
            categories.add(1, trendingCategory);
        } else {
            categories.add(0, trendingCategory);
        }
    }

    @Override
    public void onRequestError(Object data, Object tag) {
        finishLoading();
        showEmptyView(0, false);
    }

    @Override
    public void onListSelected(int selectedListId) {
        viewPager.setCurrentItem(selectedListId);
    }

    @Override
    public void onCategoriesChanged(int type, String id,
                                    boolean setSelectedTagById) {
        // Type 0 only moves the selection, and only when the flag is set. Any other type re-reads
        // the cache, re-adds the synthetic tabs, rebuilds everything and selects id.
        if (type == 0) {
            if (setSelectedTagById) {
                selectCategory(id);
            }
            return;
        }
        categories = categoryCache.getCategories();
        addHotCategory();
        if (BuildFlags.TRENDING_ENABLED) {
            addTrendingCategory();
        }
        reloadCategories(id);
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // With no attached context, the share tap does nothing.
        if (getContext() == null) {
            return;
        }

        // The region checks run in order and the first match picks the share link. Any other
        // region gets the global link. The bean is built once and kept.
        if (shareInfo == null) {
            String wapUrl;
            if (DeviceUtils.isCanada(getContext())) {
                wapUrl = "https://m.ca.example/product/hot-all";
            } else if (DeviceUtils.isUk(getContext())) {
                wapUrl = "https://m.uk.example/product/hot-all";
            } else if (DeviceUtils.isAustralia(getContext())) {
                wapUrl = "https://m.au.example/product/hot-all";
            } else if (DeviceUtils.isFrance(getContext())) {
                wapUrl = "https://m.fr.example/product/hot-all";
            } else if (DeviceUtils.isGermany(getContext())) {
                wapUrl = "https://m.de.example/product/hot-all";
            } else {
                wapUrl = "https://m.global.example/product/hot-all";
            }

            shareInfo = new ShareBean();
            shareInfo.setTitle("Shopper . 抢好货排行榜");
            shareInfo.setUsername("好物小编");
            shareInfo.setWapUrl(wapUrl);
            ShareBean.ShareParamsPlatform builder = new ShareBean.ShareParamsPlatform();
            shareInfo.setSharePlatform(builder);

            ShareBean.ShareRefer utmParams = new ShareBean.ShareRefer();
            utmParams.type = "hotsp";
            shareInfo.setUtmParams(utmParams);
        }

        // The panel and its delegate are created once, bound to the shareInfo built above, and
        // reused on later taps.
        if (shareDialog == null) {
            shareDialog = new SharePanel(activity);
            ShareDelegate shareDelegate = new ShareDelegate(shareInfo, activity, shareDialog, activity, null, shareSource);
            shareDialog.setOnItemListener(shareDelegate);
        }

        shareDialog.show(viewPager.getRootView());
    }

    /**
     * Pages must be built first, because setupPages fills tabTitles, which the navigator adapter
     * reads. selectCategory then moves both the pager and the indicator.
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
                // The line height in px is 2.5 × density, truncated. For example, density 3 gives
                // 7.5, which becomes 7.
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
                // A tab tap logs an event and moves the pager. onPageSelected then updates
                // currentIndex and categoryId.
                colorTransitionPagerTitleView.setOnClickListener((v) -> {
                    EventTracker.trackEvent(hostContext, "dm-sp-click", "click-dm-categoryhotsp-floatbar","spcategoryhot");
                    viewPager.setCurrentItem(index);
                });
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(activity, 12.5), 0 , UIUtil.dip2px(activity, 12.5), 0);
                return colorTransitionPagerTitleView;
            }
        });
        // This must be read before setNavigator, because after that call the navigator is never
        // null and the check could not detect the first binding.
        boolean indicatorBound = magicIndicator.getNavigator() != null;
        magicIndicator.setNavigator(commonNavigator);
        // Keeps the indicator in step with pager scrolling and selection. Bound once per view;
        // the indicator forwards events to whichever navigator is current.
        if (!indicatorBound) {
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    /**
     * 重试时延迟0.5s再请求分类
     */
    private void loadCategoriesDelayed() {
        // Loading shows at once, and the request follows 500ms later on the loading bar's handler.
        loadingBar.showLoading();
        loadingBar.postDelayed(this::requestCategories, 500L);
    }

    public static SPHotListFragment newInstance(String id, String title) {

        Bundle args = new Bundle();
        // Stored under the key that onCreate reads into categoryId.
        args.putString("category_id", id);
        args.putString("name", title);
        SPHotListFragment fragment = new SPHotListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPages() {
        // All pages are rebuilt from categories. tabTitles gets a fresh list, so the adapter sees
        // only the new labels.
        pageFragments.clear();
        tabTitles = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            Category category = categories.get(i);
            String itemId = category.getId();
            tabTitles.add(category.getName());


            SingleProductListFragment pageFragment = SingleProductListFragment.newFavInstance(itemId, category.getName(), true, true);
            pageFragment.setEmptyListener(this);

            // Each page receives the real category list plus its own category.
            pageFragment.setCategoryAndTag(savedCategories, category);

            pageFragments.add(pageFragment);
        }
        viewPager.removeAllViews();
        viewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(),
                pageFragments, tabTitles));

        // If categoryId matches a tab, the pager jumps to it. Otherwise the previous currentIndex
        // is restored.
        if (!selectCategoryById(categoryId)) {
            viewPager.setCurrentItem(currentIndex);
        }
    }

    /**
     * Returns true at the first category whose id equals the argument, after moving the pager
     * there through onListSelected. Returns false when no category matches.
     */
    private boolean selectCategoryById(String categoryId) {
        for (int i = 0; i < categories.size(); ++i) {
            Category category = categories.get(i);
            if (category.getId().equals(categoryId)) {
                onListSelected(i);
                return true;
            }
        }
        return false;
    }

    private void selectCategory(String categoryId) {
        // Falls back to the current tab when id is null or not found. For example, in [hot,
        // spTrending, A, B], id "A" gives 2 and an unknown id keeps currentIndex.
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
        // The indicator is told directly, so the highlight matches even if the pager was already
        // on that item.
        magicIndicator.onPageSelected(currentIndex);
    }

    private void requestCategories() {
        // When the base class blocks requests, the call returns without a request or loading
        // change.
        if (isRequestBlocked()) {
            return;
        }
        onStartRequest();
        // The tag routes the reply to the matching branch of onRequestSuccess. Failures go to
        // onRequestError.
        new CategoryRequest(activity).fetchCategories(this, "request_single_product_area_categories");
    }

    private void trackClick(String tag) {
        EventTracker.trackEvent(hostContext, "dm-sp-click", tag,"hotsp");
    }
}
