/*
 * Fragment for the ranking home screen: a horizontal tab bar of categories above a pager that
 * holds one RankHomeListFragment per category. setupPages builds categories from the app's
 * category manager, then the pager pages, then the tab bar, so index i in categories, pages,
 * pageTitles and the tabs refers to the same category. Tab clicks move the pager, and
 * onPageSelected moves the tab highlight, so the two stay in step through currentPage. A share
 * button opens a share menu that is built once and reused, and each chosen share channel is
 * reported to analytics.
 */
package com.draleren.expressnews.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belvonor.android.databinding.FragmentRankHomeBinding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.widget.NestViewPager;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.draleren.expressnews.main.MainActivity;

import share.ShareBean;
import de.DpUtils;
import com.mb.library.utils.RecyclerUtils;

import hi.ShareItemListener;

import java.util.ArrayList;
import java.util.List;

import l4.GuideCategory;

import callback.ShareChannelListener;
import uk.co.com.belvonor.android.R;

import feed.RankCategoryItem;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

@SuppressLint("ValidFragment")
public class RankHomeFragment extends BaseRecycleViewFragment implements ViewPager.OnPageChangeListener {
    private Activity activity;
    private RankCategoryAdapter categoryAdapter;
    /**
     * This is the index of the selected category page; it must stay below categories.size()
     * because it indexes that list.
     */
    private int currentPage = 0;
    private List<RankCategoryItem> categories = new ArrayList<RankCategoryItem>();


    private FragmentRankHomeBinding binding;
    View titleBar;
    RecyclerView categoryList;
    NestViewPager viewPager;
    ImageView shareButton;


    private ArrayList<Fragment> pages = new ArrayList<Fragment>();
    private ArrayList<String> pageTitles = new ArrayList<String>();

    private ShareBean shareContent = null;
    private ShareMenu sharePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created here and released in onDestroyView, so it is valid only between
        // the two.
        this.binding = FragmentRankHomeBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
    }

    private void showShareDialog() {
        // The share content and the menu are created on the first tap and reused afterwards.
        if (shareContent == null) {
            shareContent = new ShareBean();
            shareContent.setTitle("ShopStar . Top 100 排行榜");
            shareContent.setTabTitle("ShopStar . Top 100 排行榜" + "(来自 @示例资讯  Android客户端下载地址:https://app.adjust.com/YOUR_TRACKER_TOKEN )");
            shareContent.setUsername("示例用户");
            String wapUrl = "https://m.shopstar.example/popular-deals";
            shareContent.setWapUrl(wapUrl);
            ShareBean.ShareParamsPlatform sharePlatform = new ShareBean.ShareParamsPlatform();
            shareContent.setSharePlatform(sharePlatform);
        }
        if (sharePopup == null) {
            sharePopup = new ShareMenu(activity);
            ShareItemListener listener = new ShareItemListener(shareContent, activity, sharePopup, activity, shareListener, shareTypes);
            sharePopup.setOnItemListener(listener);
        }
        // The menu is shown over the pager's root view and is told whether the device has a
        // navigation bar.
        sharePopup.showDefaultShareMenu(viewPager.getRootView(), SystemBarsKt.hasNavigationBar(activity));
    }

    /**
     * This receives the chosen channel and only records the share in analytics.
     */
    private final ShareChannelListener shareListener = (String shareType) -> {
        trackShare(shareType);
    };

    @Override
    public void onAttach(Activity activity) {
        // The host activity is kept because the tab bar, the adapters and the share menu are built
        // with it.
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    protected void initViews() {
        this.titleBar = binding.titleBar;
        this.categoryList = binding.categoryList;
        this.viewPager = binding.viewPager;

        this.shareButton = binding.shareButton;

        this.shareButton.setOnClickListener(this::onShareClick);

        viewPager.addOnPageChangeListener(this);

        setupPages();

        // Inside MainActivity with immersive mode the title bar extends under the status bar,
        // while inside RankHomeActivity it is hidden.
        if (this.activity instanceof MainActivity) {
            if (getContext() != null && DpUtils.isImmersiveMode(getContext())) {
                ViewGroup.LayoutParams params = this.titleBar.getLayoutParams();
                params.height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
                this.titleBar.setPadding(0, this.getStatusBarHeight(), 0, 0);
            }
        } else if (this.activity instanceof RankHomeActivity) {
            this.titleBar.setVisibility(View.GONE);
        }
    }

    private void setupPages() {
        // Order matters, because the pager and the tab bar are both built from the categories that
        // loadCategories fills.
        loadCategories();
        setupViewPager();
        setupCategoryBar();
        viewPager.setCurrentItem(currentPage);
    }

    private void setupCategoryBar() {

        if (categories == null || categories.size() == 0)
            return;
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        categoryList.setLayoutManager(layoutManager);
        SubcategoryCustomItemDecoration itemDecoration = new SubcategoryCustomItemDecoration(activity, getResources().getDimensionPixelSize(R.dimen.pad4), 0);
        categoryList.addItemDecoration(itemDecoration);

        categoryAdapter = new RankCategoryAdapter(activity);
        categoryAdapter.setOnItemClickListener((int position) -> {
            onCategorySelected(position);
        });

        categoryList.setAdapter(categoryAdapter);
        // The highlighted tab is the category at currentPage.
        categoryAdapter.setSelectedPath(categories.get(currentPage).getCategoryPath());
        categoryAdapter.setItems(categories);
    }

    /**
     * Clears categories and rebuilds them, so a second call does not add every tab again.
     */
    private void loadCategories() {
        categories.clear();
        List<GuideCategory> guideCategories = App.getInstance().getCategoryManager().getCategories();
        for (GuideCategory category : guideCategories) {
            // Only categories that pass shouldShowTop for this activity become tabs, and the "New"
            // category is shown under a fixed ranking title instead of its Chinese name.
            if (category.shouldShowTop(activity)) {
                RankCategoryItem listAdapter = new RankCategoryItem();
                listAdapter.setCategoryPath(category.getCategory_id());
                listAdapter.setCategoryName(category.getName_ch());
                if("New".equals(category.getCategory_id())){
                    listAdapter.setCategoryName("总榜");
                }
                categories.add(listAdapter);
            }
        }
    }

    private void onCategorySelected(int position) {
        // currentPage is set before the pager moves; onPageSelected then sets it again and updates
        // the tab highlight.
        currentPage = position;
        viewPager.setCurrentItem(position);
    }

    private void trackShare(String shareType) {
        String event = null;
        // Each known channel maps to one event name; any other channel leaves event null, and
        // nothing is tracked.
        if ("wechatfriend".equals(shareType)) {
            event = "click-dm-chart-share-wechatmoments";
        } else if ("wechat".equals(shareType)) {
            event = "click-dm-chart-share-wechatfriend";
        } else if ("weibo".equals(shareType)) {
            event = "click-dm-chart-share-sinaweibo";
        } else if ("qq".equals(shareType)) {
            event = "click-dm-chart-share-qq";
        } else if ("qqzone".equals(shareType)) {
            event = "click-dm-chart-share-qzone";
        } else if ("facebook".equals(shareType)) {
            event = "click-dm-chart-share-facebook";
        } else if ("email".equals(shareType)) {
            event = "click-dm-chart-share-email";
        } else if ("copylink".equals(shareType)) {
            event = "click-dm-chart-share-copylink";
        } else if ("message".equals(shareType)) {
            event = "click-dm-chart-share-message";
        }
        // Nothing is sent without a tracker.
        if (tracker != null && !TextUtils.isEmpty(event)) {
            AnalyticsEvent ep = new AnalyticsEvent();
            ep.pageType = "chart";
            ep.businessUnit = "dm";
            EventTracker.trackEvent(tracker, "dm-chart-click", event, "chart", ep);
        }
    }

    private void onShareClick(View v) {
        showShareDialog();
    }

    /**
     * The fragment is created without arguments; categories are read from the app when its views
     * are set up.
     */
    public static RankHomeFragment newInstance() {
        RankHomeFragment fragment = new RankHomeFragment();

        return fragment;
    }


    private void setupViewPager() {
        pages.clear();
        pageTitles.clear();
        // There is one list fragment per category, built from its id and name, and the titles feed
        // the pager adapter in the same order.
        for (int i = 0; i < categories.size(); i++) {
            RankCategoryItem listAdapter = categories.get(i);
            String categoryId = listAdapter.getCategoryPath();
            pageTitles.add(listAdapter.getCategoryName());
            RankHomeListFragment fragment = RankHomeListFragment.newInstance(categoryId, listAdapter.getCategoryName(), "2");
            pages.add(fragment);
        }

        // The old page views are removed before the new adapter is set, so a rebuild starts from
        // an empty pager.
        this.viewPager.removeAllViews();
        BasePagerAdapter adapter = new BasePagerAdapter(this.getChildFragmentManager(), pages, pageTitles);
        this.viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes only to the page on screen, found by using the pager's current index
        // into pages.
        if (this.pages != null && this.pages.size() > 0) {
            this.pages.get(this.viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Loading starts once the view and its binding exist.
        startLoad(0);
    }

    @Override
    public void onPageSelected(int pageIndex) {
        // The newly shown list returns to its top, and the tab bar scrolls to two tabs before the
        // selected one; for example, page 5 scrolls to tab 3.
        Fragment currentPage = this.pages.get(pageIndex);
        if (currentPage instanceof RankHomeListFragment) {
            ((RankHomeListFragment) currentPage).scrollToTop();
        }
        // keep the selected category visible in the tab bar
        RecyclerUtils.scrollToPosition(this.categoryList, pageIndex - 2);
        this.currentPage = pageIndex;
        // The highlight follows the selected page's category path, and notifyDataSetChanged
        // redraws every tab so the old highlight is cleared.
        categoryAdapter.setSelectedPath(categories.get(pageIndex).getCategoryPath());
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, the chart screen is reported to the tracker.
        EventTracker.trackScreen(tracker, "dm-deal-chart", null);
    }
}
