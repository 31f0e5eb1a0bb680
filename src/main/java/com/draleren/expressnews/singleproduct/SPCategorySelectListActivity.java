/*
 * Hosts a horizontally paged list of product categories, with one SingleProductListFragment per
 * sibling category and a scrolling title strip above the pager. onCreate builds the category list,
 * either from intent extras or by searching a bundled JSON category tree, and always puts an "全部"
 * entry at index 0. initView then creates one fragment and one title per entry and selects the
 * starting category. The pager, title strip, "more" popup and fragment empty-click callbacks all
 * move between pages through the shared currentPosition and currentCategoriesId. Leaving a page
 * clears the file cache, and swipe-back is enabled only on the first page.
 */
package com.draleren.expressnews.singleproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvonor.android.databinding.ActivitySpCategraySelectListBinding;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MyViewPager;
import com.mb.library.ui.widget.TabPageIndicator;

import de.DpUtils;
import display.StatusBarUtil;

import app.deal.model.Category;

import storage.FileUtils;

import widget.EmptyHintView;

import java.util.ArrayList;
import java.util.Collection;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import listener.CategoryPageListener;
import listener.CategorySelectCallback;

import category.CategoryCache;
import category.LocalCityHeader;

import uk.co.com.belvonor.android.R;

import ze.EventTracker;

public class SPCategorySelectListActivity extends SlideBackAppCompatActivity implements CategoryPageListener, ViewPager.OnPageChangeListener, TabPageIndicator.TabClickListener, CategorySelectCallback, SingleProductListFragment.EmptyClickListener {

    private ActivitySpCategraySelectListBinding binding;

    /**
     * Index of the shown page; it indexes subCategories, pageTitles and pageFragments together,
     * because all three are built in the same order.
     */
    private int currentPosition = 0;
    /**
     * Id of the category to show or highlight; it is matched against subCategories in
     * selectCategory and passed to the popup so the selection can be marked.
     */
    private String currentCategoriesId = "";

    /**
     * Set when the pager reports the settling state, then read and reset by the next onTabChanged.
     */
    private boolean isDragging = false;

    ImageView backButton;
    ImageView moreButton;
    MagicIndicator magicIndicator;
    RelativeLayout popupAnchor;
    MyViewPager viewPager;
    private Activity activity;
    /**
     * Becomes the id of the "全部" tab; it stays null when neither the intent nor the config search
     * sets it.
     */
    private String parentCategoriesId;
    private ArrayList<String> pageTitles = new ArrayList<>();
    private final ArrayList<Fragment> pageFragments = new ArrayList<>();
    private final ArrayList<Category> subCategories = new ArrayList<>();
    private String initialCategoryId = "";

    @Override
    protected void initView() {
        // Relies on onCreate having already created binding and filled subCategories, since the
        // pager, title strip and initial selection are all built from them here.
        super.initView();
        magicIndicator = binding.layoutMagic.magicIndicator;
        moreButton = binding.layoutMagic.more;
        moreButton.setOnClickListener(this::onMoreClicked);
        popupAnchor = binding.layoutMagic.layoutTab;
        viewPager = binding.layoutMagic.viewPager;
        backButton = binding.back;
        backButton.setOnClickListener(this::onBackClicked);
        setupViewPager();
        initMagicIndicator();
        // Moves to the page whose id matches currentCategoriesId; for a first- or second-level
        // start this is the "全部" tab, because it shares the parent id.
        selectCategory(currentCategoriesId);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySpCategraySelectListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (DpUtils.isImmersiveEnabled(this)) {
            StatusBarUtil.setTranslucent(this);
            // With a translucent status bar the title bar is made taller by the status bar height
            // and padded down by the same amount, so its content sits below the system icons.
            binding.titleBar.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            binding.titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            setDarkStatusBarText(true);
        }
        activity = this;

        Intent intent = getIntent();

        if (intent.hasExtra("parentCategoriesId")) {
            parentCategoriesId = intent.getStringExtra("parentCategoriesId");
        }

        // Without a parent id, the tabs come from the config tree; otherwise the caller supplies
        // the sibling list, the selected id and the title.
        if (TextUtils.isEmpty(parentCategoriesId)) {
            // 没有父分类时，从配置中查找分类，'全部' 在 addAllCategoryOption 里添加
            if (intent.hasExtra("categoryId")) {
                initialCategoryId = intent.getStringExtra("categoryId");
            }
            findCategoryInConfig();
        } else {
            if (intent.hasExtra("mSubCategories")) {
                subCategories.clear();
                subCategories.addAll((Collection<Category>) getIntent().getSerializableExtra("mSubCategories"));
            }
            if (intent.hasExtra("currentCategoriesId")) {
                currentCategoriesId = intent.getStringExtra("currentCategoriesId");
            }
            if (intent.hasExtra("currentCategoriesName")) {
                binding.title.setText(intent.getStringExtra("currentCategoriesName"));
            }
        }
        // Runs on both branches, so index 0 is always the "全部" entry even when no category was
        // found.
        addAllCategoryOption();
        setSlideBackEdgeOnly(false);
        // Clears the file cache on entry; onPageSelected clears it again whenever the page
        // changes.
        FileUtils.clear(FileUtils.CACHE);
    }

    private void addAllCategoryOption() {
        Category category = new Category();
        // Uses the parent id, so choosing "全部" loads the whole parent category.
        category.setId(parentCategoriesId);
        category.setName("全部");
        subCategories.add(0, category);
    }

    /***
     * 根据分类id找到从属分类，并将其所有的兄弟分类也找到
     */
    private void findCategoryInConfig() {
        // Searches three levels and stops at the first match. For example, if initialCategoryId is
        // a third-level id under second-level B, parent becomes B, current stays the third-level
        // id, and the tabs are B's children. If nothing matches, the fields stay unset and only
        // "全部" is shown.
        for (Category firstLevel : CategoryCache.parseCategories(FileUtils.readAsset(this, "singleproduct_category_list.json"))) {
            if (firstLevel.getId().equals(initialCategoryId)) { //本身是一级分类
                parentCategoriesId = initialCategoryId;
                currentCategoriesId = parentCategoriesId;
                subCategories.clear();
                subCategories.addAll(firstLevel.getSubcategories());
                binding.title.setText(firstLevel.getName());
                return;
            }
            for (Category secondLevel : firstLevel.getSubcategories()) {
                if (secondLevel.getId().equals(initialCategoryId)) { //本身是二级分类
                    parentCategoriesId = initialCategoryId;
                    currentCategoriesId = parentCategoriesId;
                    subCategories.clear();
                    subCategories.addAll(secondLevel.getSubcategories());
                    binding.title.setText(secondLevel.getName());
                    return;
                }
                for (Category thirdLevel : secondLevel.getSubcategories()) {
                    if (thirdLevel.getId().equals(initialCategoryId)) { //三级分类查看兄弟类目
                        parentCategoriesId = secondLevel.getId();
                        currentCategoriesId = initialCategoryId;
                        subCategories.clear();
                        subCategories.addAll(secondLevel.getSubcategories());
                        binding.title.setText(secondLevel.getName());
                        return;
                    }
                }
            }
        }
    }
    private void initMagicIndicator() {
        CommonNavigator navigator = new CommonNavigator(activity);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from pageTitles, which setupViewPager fills before this
                // navigator is built.
                return pageTitles == null ? 0 : pageTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                // The line is 2.5 dp thick, converted to pixels with the app's screen density.
                indicator.setLineHeight((int) (2.5 * App.density));
                indicator.setColors(getResources().getColor(R.color.color_ff4560));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView clipPagerTitleView = new ColorTransitionPagerTitleView(context);
                clipPagerTitleView.setNormalColor(getResources().getColor(R.color.color_bfbfbf));
                clipPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_ff4560));
                clipPagerTitleView.setTextSize(16);
                clipPagerTitleView.setText(pageTitles.get(index));
                // The index is captured per title, so a tap jumps straight to that page.
                clipPagerTitleView.setOnClickListener(v -> onTitleClicked(index, v));
                clipPagerTitleView.setPadding(EmptyHintView.dpToPx(activity, 12.5), 0, EmptyHintView.dpToPx(activity, 12.5), 0);
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binds the strip to the pager so scrolling the pager moves the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void onTitleClicked(int index, View v) {
        viewPager.setCurrentItem(index);
    }

    private void onMoreClicked(View v) {
        showCategoryPopup();
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void setupViewPager() {
        pageFragments.clear();
        // pageTitles is given a new list while pageFragments is cleared in place, because
        // pageFragments is final; each fragment is added at the same index as its title.
        pageTitles = new ArrayList<>();
        for (Category _category : subCategories) {
            String categoryId = _category.getId();
            pageTitles.add(_category.getName());

            // Each fragment is keyed by its category id and name, and this activity is set as its
            // empty-state listener so onEmptyClick can change pages.
            SingleProductListFragment categoryFragment = SingleProductListFragment.newCategoryInstance(categoryId, _category.getName(), 0, "spcategorycatalog", "spflow", 0, false);
            categoryFragment.setEmptyListener(this);
            categoryFragment.setCategoryAndTag(null, _category);
            pageFragments.add(categoryFragment);

        }

        viewPager.removeAllViews();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), pageFragments, pageTitles));
        // currentPosition is still 0 at this point, so the pager opens on "全部" until
        // selectCategory runs.
        viewPager.setCurrentItem(currentPosition);

    }

    private void selectCategory(String mCategoryId) {

        int target = currentPosition;
        for (int i = 0; i < subCategories.size(); i++) {
            Category _c = subCategories.get(i);
            // Each id is appended to an empty string, so a null id is compared as "null"; with no
            // match, target keeps the current position.
            if (mCategoryId != null && mCategoryId.equals(_c.getId() + "")) {
                target = i;
                break;
            }
        }
        viewPager.setCurrentItem(target);
        currentPosition = target;
        // The strip is told about the selection directly, so it is updated even if the pager is
        // already on that page.
        magicIndicator.onPageSelected(currentPosition);
    }

    public void showCategoryPopup() {
        // The popup gets the same list object and the current id, and reports the user's choice
        // back through onCategorySelected.
        LocalCityHeader popupHeader = new LocalCityHeader(activity, currentCategoriesId, subCategories);
        popupHeader.setCallback(this);
        popupHeader.show(popupAnchor);
        EventTracker.trackClick(mContext, "dm-sp-click", "click-dm-categorycatalog-category-more", "spcategorycatalog");
    }

    /**
     * 点击选择分类后调用
     */
    @Override
    public void onCategorySelected(final int categoriesId, String categoryName, boolean morePage) {

        // An id of 0 is ignored unless morePage is true; otherwise the int id is turned into a
        // string so it can be matched in selectCategory.
        if (categoriesId != 0 || morePage)
            selectCategory(String.valueOf(categoriesId));

    }


    @Override
    public void onPageScrollStateChanged(int state) {
        // 2 is the settling state, which a fling or a programmatic page change reaches; this marks
        // that the next onTabChanged should skip its refresh.
        if (2 == state) {  //ViewPager.SCROLL_STATE_SETTLING
            isDragging = true;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a scroll starts from page 0, position stays 0 until the next page fully arrives,
        // so swipe-back stays on during that scroll.
        if (position == 0) setSlideBackEnabled(true);
        else setSlideBackEnabled(false);
    }

    @Override
    public void onPageSelected(int position) {
        // The cache is cleared only on a real page change, not when the same page is selected
        // again.
        if (currentPosition != position){
            FileUtils.clear(FileUtils.CACHE);
        }

        Fragment fragment = pageFragments.get(position);
        if (fragment instanceof SingleProductListFragment) {
            SingleProductListFragment listFragment = ((SingleProductListFragment) fragment);
            listFragment.refreshIfEmpty();
            // Keeps currentCategoriesId in line with the visible page, so the popup highlights the
            // category shown.
            currentCategoriesId = listFragment.getCategoryId();
        }

        EventTracker.trackClick(mContext, "dm-sp-click", "click-dm-categorycatalog-category", "spcategorycatalog");

        currentPosition = position;
        if (position == 0) setSlideBackEnabled(true);
        else setSlideBackEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventTracker.trackPage(mContext, "dm-sp-categorycatalog");
    }

    @Override
    public void onTabChanged(int newPosition) {
        this.currentPosition = newPosition;
        // Re-sorts and refreshes the new page only when the change did not pass through the
        // settling state; the flag is then cleared for the next change.
        if (!isDragging) {
            if (pageFragments.get(newPosition) instanceof SingleProductListFragment) {
                ((SingleProductListFragment) pageFragments.get(newPosition)).applySortAndRefresh();
            }
        }
        isDragging = false;
    }

    /**
     * 设置当前页
     */
    @Override
    public void setCurrentPage(final int categoryPosition) {
        try {
            // Only an upper bound is checked; positions at or beyond the page count are ignored,
            // and any exception is printed and swallowed.
            if (categoryPosition < pageFragments.size()) {
                this.currentPosition = categoryPosition;

                viewPager.setCurrentItem(currentPosition);
                magicIndicator.onPageSelected(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onEmptyClick(int position) {
        // The fragment reports which page to open, and the pager's listener then runs
        // onPageSelected for it.
        viewPager.setCurrentItem(position);
    }
}
