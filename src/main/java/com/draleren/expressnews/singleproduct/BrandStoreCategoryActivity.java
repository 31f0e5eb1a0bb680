/*
 * Tabbed screen with one fragment per page in a MyViewPager, plus a back button and a search bar
 * that opens SearchMultiActivity. onCreate inflates the binding, makes room for a translucent
 * status bar and reads the position, aggId, title and selectId extras. Only then does it call
 * initViews, which builds the fragments and selects the start page. Only the first page allows the
 * slide-back gesture, and onResume reports a page view that carries the title.
 */
package com.draleren.expressnews.singleproduct;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.belvonor.android.databinding.ActivityHashTagBinding;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.MyViewPager;
import com.draleren.expressnews.search.SearchMultiActivity;

import de.DpUtils;
import de.StatusBarUtil;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import od.OnTabChangeListener;

import uk.co.com.belvonor.android.R;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

public class BrandStoreCategoryActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener, OnTabChangeListener {

    ImageView backButton;
    TextView searchText;
    MyViewPager viewPager;
    private String title;
    private String aggId, selectId;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private int position = 0;
    private final ArrayList<String> titles = new ArrayList<String>();

    private ActivityHashTagBinding binding;

    @SuppressLint("WrongConstant")
    @Override
    protected void initViews() {
        MagicIndicator indicator = binding.magicIndicator;
        RelativeLayout searchView = binding.searchBar.searchContainer;
        RelativeLayout indicatorLayout = binding.indicatorLayout;
        viewPager = binding.viewPager;
        backButton = binding.imageBtnBack;
        searchText = binding.searchBar.searchText;
        setupFragments();
        backButton.setOnClickListener(this);
        searchText.setOnClickListener(this);

        // Runs after setupFragments has set the adapter, so there are pages to select. Without a
        // "position" extra the value is 0.
        viewPager.setCurrentItem(position);

        searchText.setText("搜索你想要的商品");
    }

    /**
     * Builds one fragment per known title: "商家" and "品牌" both give a BrandStoreFragment for aggId,
     * "分类" gives an SPCategoryListFragment for selectId, and other titles add nothing. One more
     * SPCategoryListFragment is always appended, so titles ["商家", "分类"] give three fragments.
     */
    private void setupFragments() {
        fragments.clear();
        for (String title : titles) {
            if ("商家".equals(title)) {
                BrandStoreFragment fragment = BrandStoreFragment.newInstance(aggId);
                fragments.add(fragment);
            } else if ("品牌".equals(title)) {
                BrandStoreFragment fragment = BrandStoreFragment.newInstance(aggId);
                fragments.add(fragment);
            } else if ("分类".equals(title)) {
                SPCategoryListFragment fragment = SPCategoryListFragment.newInstance(selectId);
                fragments.add(fragment);
            }
        }
        SPCategoryListFragment fragment = SPCategoryListFragment.newInstance(selectId);
        fragments.add(fragment);
        // The page-change listener is added on every call, so calling this method again would
        // register the activity a second time.
        viewPager.removeAllViews();
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragments, titles));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the fragment of the visible page. The pager index matches this list
        // because the adapter was built from the same list.
        if (fragments != null && fragments.size() > 0) {
            fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_btn_back:
                finish();
                break;
            case R.id.search_text:
                // The click is tracked before the search screen is opened.
                EventTracker.trackClick(context, "dm-sp-click", "click-dm-categorysearch-search", "spcategorysearch");
                Intent intent = new Intent(this, SearchMultiActivity.class);
                intent.putExtra("SearchIndex", 1);
                intent.putExtra("fromPage", "sp_home_list");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onTabChanged(int position) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityHashTagBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (DpUtils.isTranslucentStatusSupported(this)) {
            StatusBarUtil.setTranslucent(this);
            View titleView = binding.titleLayout;
            // The title bar grows by the status bar height and is padded down by the same amount,
            // so its contents sit below the translucent status bar.
            titleView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        Intent intent = getIntent();
        // Each extra replaces its field only when present, so otherwise the defaults stay: 0 for
        // position and null for the strings.
        if (intent.hasExtra("position")) this.position = intent.getIntExtra("position", 0);
        if (intent.hasExtra("aggId")) this.aggId = intent.getStringExtra("aggId");
        if (intent.hasExtra("title")) this.title = intent.getStringExtra("title");
        if (intent.hasExtra("selectId")) this.selectId = intent.getStringExtra("selectId");

        initViews();

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Slide-back stays on only while page 0 is the left-hand visible page, so an edge swipe
        // closes the screen only from the first page and pages the pager elsewhere.
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsEvent params = new AnalyticsEvent();
        params.category = "sp";
        params.source = "dm";
        params.title = title;
        // title is null here when no "title" extra was passed.
        EventTracker.trackPage(context, "dm-sp-hashtagtopicdetail", params);
    }
}
