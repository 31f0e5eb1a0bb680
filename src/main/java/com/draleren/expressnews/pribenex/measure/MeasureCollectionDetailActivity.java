/*
 * Shows one collection: it reads the collection, store and resource ids from the launching intent,
 * fetches the collection detail through CollectionRepository, then fills a collapsing header
 * (image, title, counts) and a ViewPager2 with one MeasureCollectionListFragment per tab of the
 * detail. The pager and tab indicator are built only in bindDetail, once the detail has arrived,
 * and setupViewPager must run before setupTabIndicator because it fills tabNames. The hot/new
 * radio group stores sortType; pages read it when they are created, and the visible page receives
 * it through applySort. Scrolling the app bar fades the compact title bar in. Sort clicks, tab
 * views and the screen on pause are sent to GaTracker, labelled by collectionType.
 */
package com.draleren.expressnews.pribenex.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.request.RequestOptions;
import com.belvonor.android.databinding.ActivityMeasureCollectionDetailBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.renvatec.api.BaseBeanV2;

import collection.CollectionDetail;
import collection.CollectionRepository;

import corners.RoundCornerTransform;

import deal.DealItem;

import com.mb.library.utils.DensityUtils;

import app.format.NumberFormatUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.bumptech.glide.load.MultiTransformation;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import uk.co.com.belvonor.android.R;

/**
 * Extends the slide-back base class; loadingBar, handler, the busy flag and showLoadingState used
 * below are not declared here and come from it.
 */
public class MeasureCollectionDetailActivity extends SlideBackAppCompatActivity {

    private ActivityMeasureCollectionDetailBinding binding;
    private CollectionRepository collectionRepository;

    AppBarLayout appBarLayout;

    RelativeLayout titleBarLayout;

    RelativeLayout titleBarBackgroundLayout;

    ImageButton backButton;

    ImageButton closeButton;

    TextView titleText;

    TextView statsText;

    TextView collapsedTitleText;

    TextView collapsedStatsText;

    ViewPager2 viewPager;

    MagicIndicator tabIndicator;

    private String collectionId;
    private String storeId;
    private String resId;
    private String collectionType; //reports,groups
    /**
     * Null until the first successful load; onPause skips screen tracking while it is null.
     */
    private CollectionDetail collectionDetail;
    /**
     * Pager page index: first the start tab matched against collectionId, then the page last
     * selected; refreshCurrentFragment uses it to find the visible fragment.
     */
    private int currentPage = 0;

    /**
     * Last app bar offset handled, so repeated callbacks with the same offset do no work.
     */
    private int lastScrollOffset = 0;
    /**
     * Replaced by the detail's tab list in bindDetail; the adapter reads each page's filter ids
     * from it by position.
     */
    private ArrayList<DealItem> tabs = new ArrayList<>();
    /**
     * Tab titles in tab order; their count is the pager's item count, and 0 or 1 of them hides the
     * indicator.
     */
    private final ArrayList<String> tabNames = new ArrayList<>();
    private Activity hostActivity;
    private String sortType = "hot";

    /**
     * Holds the detail request so onDestroy can dispose it.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void initViews() {
        // The compact title bar starts invisible and is faded in by updateTitleAlpha as the header
        // collapses.
        titleBarLayout.setAlpha(0);
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) this::onOffsetChanged);

        // Checking a sort button records the new sort and reloads only the visible page; pages
        // created later by the adapter take sortType at creation.
        binding.sortGroup.setOnCheckedChangeListener((RadioGroup group, int id) -> {
            String prefixGa = "";
            if (id == R.id.rb_hot){
                sortType = "hot";
                if (TextUtils.equals(collectionType, "groups")){
                    prefixGa = "click-dm-ugc-heji-sort-hot";
                }else{
                    prefixGa = "click-dm-zhongce-heji-sort-hot";
                }
                trackClick(prefixGa,"");
            }else if (id == R.id.rb_new){
                sortType ="new";
                if (TextUtils.equals(collectionType, "groups")){
                    prefixGa = "click-dm-ugc-heji-sort-new";
                }else{
                    prefixGa = "click-dm-zhongce-heji-sort-new";
                }
                trackClick(prefixGa,"");
            }
            // Runs for any checked id, so an id other than the two buttons reloads with the
            // unchanged sort.
            refreshCurrentFragment();
        });
        // Any collectionType other than "groups", including a missing one, gets the report label.
        if (TextUtils.equals(collectionType, "groups")){
            binding.shareText.setText("粉丝分享");
        }else{
            binding.shareText.setText("众测体验报告");
        }
    }

    /**
     * Only extras that are present are copied, so a missing one leaves its field null; onCreate
     * runs this before anything uses the ids.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent.hasExtra("id")){
            collectionId = intent.getStringExtra("id");
        }
        if (intent.hasExtra("storeId")) {
            storeId = intent.getStringExtra("storeId");
        }
        if (intent.hasExtra("resId")) {
            resId = intent.getStringExtra("resId");
        }
        if (intent.hasExtra("collectionType")) {
            collectionType = intent.getStringExtra("collectionType");
        }

    }

    @SuppressLint("DefaultLocale")
    private String buildStatsText(int storeCount, int viewCount, int likeCount) {
        String noun = TextUtils.equals(collectionType, "groups") ? "内容" : "体验报告";
        return String.format("%s 篇"+noun+" · %s 浏览 · %s 个喜欢",
                NumberFormatUtils.formatCount(storeCount),
                NumberFormatUtils.formatCount(viewCount),
                NumberFormatUtils.formatCount(likeCount)
        );
    }

    private void setupTabIndicator() {
        tabIndicator.setBackgroundColor(Color.WHITE);
        // Builds the indicator from the current tab names and links it to the pager, so tabNames
        // must already be filled by setupViewPager.
        TabIndicatorHelper2Kt.setupStringTitles(
                tabIndicator,
                viewPager,
                tabNames.toArray(new String[tabNames.size()]),
                false,
                DensityUtils.dp(8.0F),
                MeasureCollectionDetailActivity::onTabSelected
        );
        // A single tab or none gets no tab strip.
        if (tabNames.size() <= 1) {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Empty callback for the indicator helper; page-change work and tab tracking happen in the
     * pager's page callback.
     */
    private static void onTabSelected(int index) {}

    /**
     * Copies binding views into fields; onCreate runs it after inflating the binding and before
     * the loading flow reads them.
     */
    private void bindViews() {
        appBarLayout = binding.appBarLayout;
        titleBarLayout = binding.titleBar;
        titleBarBackgroundLayout = binding.titleBarBackground;

        closeButton = binding.closeButton;
        // Both buttons end the activity: each is wired to a handler that only calls finish.
        closeButton.setOnClickListener(this::onBackClick);

        backButton = binding.backButton;
        backButton.setOnClickListener(this::onCloseClick);

        titleText = binding.titleText;
        statsText = binding.statsText;
        collapsedTitleText = binding.collapsedTitleText;
        collapsedStatsText = binding.collapsedStatsText;
        viewPager = binding.viewPager;
        tabIndicator = binding.tabIndicator;
    }


    private void setupViewPager() {
        // Collects titles and picks the start page: the last tab whose id equals collectionId
        // wins, and with no match the page stays 0.
        for (int i = 0; i < tabs.size(); i++) {
            DealItem tab = tabs.get(i);
            tabNames.add(tab.getName());
            if (TextUtils.equals(collectionId, tab.getId())){
                currentPage = i;
            }
        }
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {

                // Swipe-to-close is allowed only on the first page, so it does not compete with
                // swiping back through the pager.
                setSlideBackEnabled(position==0);
                currentPage = position;
                // The selected tab's title is sent as the event label.
                String lb = tabNames.get(position);
                String ga = "";
                if (TextUtils.equals(collectionType, "groups")){
                    ga = "click-dm-ugc-heji-tab";
                }else{
                    ga = "click-dm-zhongce-heji-tab";
                }
                trackClick(ga,lb);
            }
        });
        viewPager.setAdapter(new FragmentStateAdapter(MeasureCollectionDetailActivity.this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets the type, the store id (as the fragment's resId argument), that
                // tab's filter ids, and the sort in force when the page is created.
                return MeasureCollectionListFragment.newInstance(collectionType, storeId, tabs.get(position).getFilterIds(),sortType);
            }

            @Override
            public int getItemCount() {
                return tabNames.size();
            }
        });
    }

    private void retryLoad() {
        // Shows the spinner, then refreshData runs 500 ms later from the loading bar's view queue.
        loadingBar.showLoadingLayout();
        loadingBar.postDelayed(this::refreshData, 500L);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    private void selectCurrentTab(int page) {
        viewPager.setCurrentItem(page);
    }

    private void onDetailLoaded(BaseBeanV2 response) throws Throwable {
        // Releases the busy flag set in loadData so later loads are accepted; the error path does
        // the same.
        clearBusy();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        // A response that is not a success shows the failure state and leaves the header and tabs
        // untouched.
        if (response.isSuccess()) {
            bindDetail((CollectionDetail) response.getData());
        } else {
            showLoadFailure();
        }
    }

    private void onDetailError(Throwable throwable) throws Throwable{
        clearBusy();
        if (loadingBar != null) {
            loadingBar.hide();
        }
        showLoadFailure();
    }

    private void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        updateTitleAlpha(verticalOffset);
    }

    private void updateTitleAlpha(int verticalOffset) {
        if (verticalOffset == lastScrollOffset) return;
        lastScrollOffset = verticalOffset;
        int collapsedTitleTop = collapsedTitleText.getTop();
        int collapsedTitleHeight = collapsedTitleText.getHeight();
        // offset is how far the collapsed title's top sits below the title bar's bottom after
        // scrolling; verticalOffset is 0 when expanded and goes negative as the bar collapses, so
        // offset falls as the user scrolls up.
        int offset = collapsedTitleTop - titleBarLayout.getBottom() + verticalOffset;
        if (offset >= 0) {    // titleBar区域是透明的
            titleBarLayout.setAlpha(0);
        } else {
            // For title height h, alpha is 0 at offset -h/2 and 1 at -h, then capped at 1; with h
            // = 40 and offset = -30, alpha = 60 / 40 - 1 = 0.5.
            float alpha = offset * -2.0f / collapsedTitleHeight - 1;
            if (alpha > 1) {
                alpha = 1;
            }
            titleBarLayout.setAlpha(alpha);
        }
    }

    private void showLoadFailure() {
        showLoadingBar(0, false);
    }

    private void bindDetail(CollectionDetail detail) {
        collectionDetail = detail;
        // Header image gets corners rounded by RoundCornerTransform, a top-background drawable on
        // error and the deal placeholder while loading.
        RequestOptions options = RequestOptions.bitmapTransform(new MultiTransformation<>(new RoundCornerTransform(8, 3)));
        options.error(R.drawable.svg_bg_measure_detial_top);
        options.placeholder(R.drawable.deal_placeholder);
        String img = ImageUrlUtils.buildSizedUrl(detail.getImageUrl(),0,640,1);
        ImageLoader.loadImage(hostActivity, binding.headerImage,img, options);
        titleText.setText(detail.getCollectionName());
        collapsedTitleText.setText(detail.getCollectionName());
        // The expanded and collapsed headers show the same title and the same counts.
        statsText.setText(buildStatsText(detail.getContentNum(), detail.getViewNum(), detail.getLikeNum()));
        collapsedStatsText.setText(buildStatsText(detail.getContentNum(), detail.getViewNum(), detail.getLikeNum()));

        // The pager and indicator are built here, after tabs is replaced, because both read tabs
        // and tabNames.
        tabs = detail.getTabs();
        setupViewPager();
        setupTabIndicator();
        // Selection is posted so it runs after the adapter and indicator set up above. The start
        // page is taken now: the pager's first layout reports page 0, which resets currentPage
        // before the post runs. When the first tab is the start, no page change is triggered, so
        // the "全部" tab view is tracked directly.
        if (currentPage != 0 ) {
            int startPage = currentPage;
            handler.postDelayed(() -> selectCurrentTab(startPage), 100L);
        }else{
            String lbnm = "全部";
            String ga = "";
            if (TextUtils.equals(collectionType, "groups")){
                ga = "click-dm-ugc-heji-tab";
            }else{
                ga = "click-dm-zhongce-heji-tab";
            }
            trackClick(ga,lbnm);
        }
    }

    @Override
    protected void loadData(int offset) {
        // A load started while one is in flight is dropped; the offset argument is not used.
        if (isBusy()) {
            return;
        }

        markBusy();
        // The request runs on the IO scheduler, and both callbacks run on the main thread, where
        // they update views.
        Disposable disposable = collectionRepository.getCollectionDetail(storeId,collectionType,resId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                response -> onDetailLoaded(response),
                this::onDetailError);
        compositeDisposable.add(disposable);
    }

    /**
     * Reload entry used by retryLoad.
     */
    public void refreshData() {
        loadData(0);
    }



    @Override
    protected void initLoadingBar() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
        // Retry goes through retryLoad, which shows the spinner and delays the reload.
        loadingBar.setRetryButtonListener(this::retryLoad);
        loadingBar.showLoadingLayout();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMeasureCollectionDetailBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        hostActivity = this;
        readIntentExtras();
        this.collectionRepository = new CollectionRepository(this);
        bindViews();
        // With a status bar, the title bar and its background grow by its height and pad their
        // content below it, and the collapsing toolbar gets the same minimum height.
        if (SystemBarsKt.hasStatusBar(this)) {
            int offset = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleBarLayout.getLayoutParams().height = offset;
            titleBarLayout.setPadding(0,getStatusBarHeight(), 0, 0);
            titleBarBackgroundLayout.getLayoutParams().height = offset;
            titleBarBackgroundLayout.setPadding(0,getStatusBarHeight(), 0, 0);
            binding.toolbarLayout.setMinimumHeight(offset);
            setLightStatusBar(true);
        }
        // Runs last, once extras, repository and view fields are ready.
        showLoadingState(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeDisposable != null) {
            // Cancels a pending detail request so its callbacks do not run on a destroyed
            // activity.
            compositeDisposable.dispose();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Nothing is tracked until a detail has loaded, because the store and collection names
        // come from it.
        if (collectionDetail == null){
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        String target = "";
        // This test is on "reports", so any other type, null included, is reported as ugc, while
        // the rest of the class tests for "groups".
        if (TextUtils.equals(collectionType, "reports")){
            event.module = "zhongce";
            target = "dm-zhongce-heji";
        }else{
            event.module = "ugc";
            target = "dm-deal-ugc-heji";
        }
        event.resId = resId;
        event.storeName = collectionDetail.getStoreName();
        event.collectionName = collectionDetail.getCollectionName();
        GaTracker.INSTANCE.trackScreenWithDimensions(target,event);
    }

    private void trackClick(String labelPrefix, String lbName) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        // Module is "zhongce" for both collection types; only the action string passed in differs.
        event.module = "zhongce";

        // An empty label leaves the event's label unset, as sort clicks pass "".
        if(!TextUtils.isEmpty(lbName)){
            event.label = lbName;
        }
        GaTracker.INSTANCE.trackEventWithDimensions("dm-zhongce-click", labelPrefix, EventLabelBuilder.build("zhongceheji"), event);
    }

    private void refreshCurrentFragment(){
        // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id, which by
        // default is the position, so this finds the visible page; if that fragment does not exist
        // yet, nothing happens.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("f" + currentPage);
        if (fragment instanceof MeasureCollectionListFragment) {
            MeasureCollectionListFragment listFragment = (MeasureCollectionListFragment) fragment;
            listFragment.applySort(sortType);
        }
    }
}
