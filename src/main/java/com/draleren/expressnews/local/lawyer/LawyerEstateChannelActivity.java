/*
 * Shows a city's legal or real-estate local channel. It reads the city id and channel type from
 * the launch intent, stacks section adapters into one RecyclerView, requests the channel detail
 * and binds it into those sections. Tab titles come from the sections that have data plus one per
 * region group. A tab click scrolls the list, while touching the list hands tab selection to the
 * scroll listener. onCreate runs initView, then setupAdapters, then loadData, because the adapters
 * need the RecyclerView and binding needs the adapters. Share, search and cooperation buttons open
 * their screens and send tracking events.
 */
package com.draleren.expressnews.local.lawyer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.local.medical.MedicalTextUtils;
import com.draleren.expressnews.local.medical.ReportShareContent;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCityHome;
import com.renvatec.model.local.City;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.local.venue.LocalBizUtils;

import app.lorbemex.LocalRecordResponse;
import app.lorbemex.LocalRequestApi;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.mb.library.utils.DensityUtils;

import app.miniprogram.MiniProgramInfo;

import sharemenu.ShareMenuListener;

import java.util.ArrayList;
import java.util.LinkedList;

import category.CategoryGroup;
import net.lucode.hackware.magicindicator.MagicIndicator;

import network.NetworkUtils;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

import share.ShareBean;

public class LawyerEstateChannelActivity extends SlideBackAppCompatActivity
{

  /**
   * Channel type from the "mType" extra. It is sent with the request and normalized into tracking
   * event names.
   */
  private String channelType;
  /**
   * Required intent extra; the activity finishes at once when it or the channel type is empty.
   */
  private String cityId;
  /**
   * Null until a response carries a city, then passed to every tracking call.
   */
  private String cityName;
  /**
   * Stays null until the first successful load. While it is null, a failed or offline initial load
   * shows the full-page state; once it is set, a later failed refresh keeps the old content on
   * screen.
   */
  private LocalCityHome channelDetail;
  /**
   * Starts at 0. selectTab does nothing when asked for the tab already recorded here.
   */
  private int selectedTab; //记录当前点击的tab
  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  /**
   * 40dp in pixels, set in onCreate. It is both the offset a tapped tab's section is scrolled to
   * and the y-coordinate probed to find the item beneath the tab bar.
   */
  private int tabOffset;//当前的高度
  // true while a tab click drives the scrolling; a touch hands tab syncing back to the scroll listener
  private boolean scrollSyncEnabled = true;
  /**
   * Kept from the last scroll callback and refreshed only when the layout manager is a
   * VirtualLayoutManager.
   */
  private int firstVisiblePosition;
  private MagicIndicator tabIndicator;
  private LawyerChannelNavigator tabNavigator;


  private LawyerTagCard headerAdapter;
  private RecommendLawyerView lawyerAdapter;
  private LawyerMessageView recommendAdapter;
  private LawyerEventCard agentAdapter;
  private LawyerMessageView listAdapter;

  private LawyerSpecialView teamAdapter;
  private LawyerCategoryAdapter categoryAdapter;

  /**
   * The same list object is handed to the navigator in initView. bindChannelData clears and
   * refills it in place, then notifies the navigator.
   */
  private ArrayList<String> tabTitles = new ArrayList<>();



  /**
   * The order of adapters here fixes list positions. The header comes first, so when it has data
   * every later section sits one position further on; scrollToTab adds that one and the scroll
   * listener subtracts it.
   */
  private void setupAdapters() {
    VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false,getClass().getSimpleName());
    LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    adapters.clear();

    headerAdapter = new LawyerTagCard(this);
    adapters.add(headerAdapter.getAdapter());

    lawyerAdapter = new RecommendLawyerView(this);
    adapters.add(lawyerAdapter.getAdapter());

    recommendAdapter = new LawyerMessageView(this);
    adapters.add(recommendAdapter.getAdapter());

    agentAdapter = new LawyerEventCard(this);
    adapters.add(agentAdapter.getAdapter());

    listAdapter = new LawyerMessageView(this);
    adapters.add(listAdapter.getAdapter());

    teamAdapter = new LawyerSpecialView(this);
    adapters.add(teamAdapter.getAdapter());


    // Follows the fixed sections and shows the region groups, each of which also becomes a tab.
    categoryAdapter = new LawyerCategoryAdapter(this, new LinearLayoutHelper());
    adapters.add(categoryAdapter);


    // A 10dp spacer at the bottom of the list, tinted with the page background.
    TextView footView = new TextView(this);
    footView.setWidth(App.v);
    footView.setHeight(DensityUtils.dp2px(10.0F));
    footView.setBackgroundColor(getResources().getColor(R.color.dm_bg));
    LocalBizUtils.addViewAdapter(this, adapters, footView);

    delegateAdapter.setAdapters(adapters);
    delegateAdapter.setAdapters(adapters);
    recyclerView.setAdapter(delegateAdapter);
  }

  /**
   * Retry from the loading bar is handled as an initial load (type 0), so the loading indicator
   * shows again.
   */
  private void retryLoad() {
    loadData(0);
  }

  /**
   * Type 1 marks a pull-to-refresh, which stops the spinner and shows a toast when offline instead
   * of changing the page.
   */
  private void onRefresh(RefreshLayout refreshEvent) {
    loadData(1);
  }

  /**
   * Down and move hand tab syncing to the scroll listener. Returning false leaves the scrolling
   * itself to the RecyclerView, and performClick on up pairs with the accessibility lint
   * suppressed in initView.
   */
  private boolean onRecyclerTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        scrollSyncEnabled = false;
        break;
      case MotionEvent.ACTION_UP:
        v.performClick();
        break;
    }
    return false;
  }

  /**
   * The index is the one-based tab number as a string, so the third tab sends pt="3".
   */
  private void trackTabClick(String tabTitle, String index) {
    ArrayList<KeyValuePair> extraParams = new ArrayList<>();
    KeyValuePair ptPair = new KeyValuePair();
    ptPair.key = "pt";
    ptPair.value = index;
    extraParams.add(ptPair);

    KeyValuePair tabPair = new KeyValuePair();
    tabPair.key = "tab";
    // The title has special characters removed before it is sent.
    tabPair.value = LocalBizUtils.removeSpecialChars(tabTitle);
    extraParams.add(tabPair);

    LocalBizUtils.trackLocalChannel(
      this,
      "click-tab-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
      cityName,
      extraParams
    );
  }

  /**
   * Always stops the refresh spinner but shows the error state only when nothing has loaded yet,
   * so a failed refresh leaves the old list on screen.
   */
  private void showLoadFailed() {
    refreshLayout.finishRefresh();
    if (channelDetail == null) {
      loadingBar.setLoadingState(4);
    }
  }

  /**
   * Selects the tab first so the indicator moves before the list does. Tab i maps to list position
   * i, plus one when the header has data: with a header, tab 2 scrolls to position 3, placed
   * tabOffset pixels from the top so it lands below the tab bar.
   */
  private void scrollToTab(int position) {
    selectTab(position);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    if (layoutManager instanceof VirtualLayoutManager) {
      int headerOffset = headerAdapter.hasData() ? 1 : 0;
      ((VirtualLayoutManager) layoutManager).scrollToPositionWithOffset(position + headerOffset, tabOffset);
    }
  }

  /**
   * Returning on a repeat of the current tab keeps continuous scroll callbacks from re-firing the
   * indicator. onPageScrolled with zero offset snaps the highlight onto the tab.
   */
  private void selectTab(int position) {
    if (selectedTab == position) {
      return;
    }
    selectedTab = position;
    tabIndicator.onPageSelected(position);
    tabIndicator.onPageScrolled(position, 0.0f, 0);
  }

  /**
   * Without loaded data it shows a toast and stops; with data but no share info it returns
   * silently.
   */
  private void shareChannel() {
    if (channelDetail == null) {
      ToastUtils.show("数据未初始化");
      return;
    }
    if (channelDetail.shareInfo == null) {
      return;
    }
    App.M = "WX" + System.currentTimeMillis();
    ShareBean shareBean = new ShareBean();
    ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
    ReportShareContent constructor = new ReportShareContent();

    shareBean.setImgUrl(channelDetail.shareInfo.imageUrl);
    shareBean.setTitle(channelDetail.shareInfo.title);
    // The share description is stored as the bean's tab title.
    shareBean.setTabTitle(channelDetail.shareInfo.desc);
    shareBean.setWapUrl(channelDetail.shareInfo.link);
    constructor.setShareContent(channelDetail.shareInfo);

    // The same refer, with the normalized channel type as its id, goes into both the bean's UTM
    // params and the message constructor.
    ShareBean.ShareRefer refer = new ShareBean.ShareRefer();
    refer.campaignPre = "local";
    refer.type = "channel";
    refer.typeId = LocalBizUtils.normalizeCategory(channelType);
    shareBean.setUtmParams(refer);
    constructor.setShareRefer(refer);
    shareBean.setShareMessageConstructor(constructor);

    MiniProgramInfo miniProgramInfo = channelDetail.shareInfo.miniprogram;
    if (miniProgramInfo != null) {
      shareBean.setMiniProgramInfo(miniProgramInfo);
    }
    shareBean.setSharePlatform(platform);

    // Failures while building or showing the menu are caught and printed, so they cannot crash the
    // page.
    try {
      ShareMenu sharePopUp = new ShareMenu(this);
      ShareMenuListener menuListener = new ShareMenuListener(shareBean, this, sharePopUp, this, null, activityResultLauncher);
      menuListener.setAnchorView(refreshLayout);
      sharePopUp.setOnItemListener(menuListener);
      sharePopUp.showDefaultShareMenu(refreshLayout, SystemBarsKt.hasNavigationBar(this));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Titles are rebuilt from scratch on each load, in adapter order. A section adds a tab only when
   * it has data, and the header never adds one. Example: if only the lawyer and team sections have
   * data and there are two region groups, the result is four tabs.
   */
  private void bindChannelData() {
    tabTitles.clear();
    headerAdapter.bind(channelDetail);

    lawyerAdapter.bindData(channelDetail);
    if (lawyerAdapter.hasData()) {
      tabTitles.add(lawyerAdapter.getText());
    }
    recommendAdapter.bindData(channelDetail, 0);
    if (recommendAdapter.hasData()) {
      tabTitles.add(recommendAdapter.getText());
    }

    agentAdapter.bind(channelDetail);
    if (agentAdapter.hasData()) {
      tabTitles.add(agentAdapter.getText());
    }
    listAdapter.bindData(channelDetail, 1);
    if (listAdapter.hasData()) {
      tabTitles.add(listAdapter.getText());
    }

    teamAdapter.bindData(channelDetail);
    if (teamAdapter.hasData()) {
      tabTitles.add(teamAdapter.getText());
    }

    if (channelDetail.bizRegionList != null && channelDetail.bizRegionList.size() > 0) {
      categoryAdapter.setTrackInfo(channelType, cityName);
      categoryAdapter.setData(channelDetail.bizRegionList);
      for (int i = 0; i < channelDetail.bizRegionList.size(); i++) {
        CategoryGroup section = channelDetail.bizRegionList.get(i);
        tabTitles.add(section.title);
      }
    } else {
      // The empty list clears groups left from an earlier load when the new response has none.
      categoryAdapter.setData(new ArrayList<>());
    }
    tabNavigator.notifyDataSetChanged();
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK is added when the caller is not an Activity, such as an application
   * context, because Android needs it to launch from there.
   */
  public static void start(Context context, String cityId, String mType) {
    Intent intent = new Intent(context, LawyerEstateChannelActivity.class);
    intent.putExtra("cityId", cityId);
    intent.putExtra("mType", mType);
    if (!(context instanceof Activity)) {
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * When offline, an initial load with nothing shown puts the loading bar in state 3, and a
   * refresh stops the spinner and shows a toast. An initial load with content already shown does
   * nothing. The busy flag drops a new request while one is in flight, and both result callbacks
   * clear it. The "api_detail" tag lets the callbacks recognise this request.
   */
  @Override
  protected void loadData(int refreshType) {
    if (!NetworkUtils.isConnected(this)) {
      if (refreshType == 0 && channelDetail == null) {
        loadingBar.setLoadingState(3);
      } else if (refreshType == 1) {
        refreshLayout.finishRefresh();
        ToastUtils.show(getResources().getString(R.string.tip_connect_fail));
      }
      return;
    }
    if (isBusy()) {
      return;
    }
    markBusy();
    if (refreshType == 0) {
      loadingBar.showLoading();
    }
    LocalRequestApi requestApi = new LocalRequestApi(this);
    requestApi.queryEntranceList(cityId, channelType, this, "api_detail");
  }

  @Override
  public void onRequestFailed(Object data, Object tag) {
    // Busy is cleared before the tag check, so any failure unblocks the next load.
    clearBusy();
    if ("api_detail".equals(tag)) {
      loadingBar.hide();
      showLoadFailed();
    }
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  protected void initView() {
    findViewById(R.id.title_back).setOnClickListener(this);
    loadingBar = findViewById(R.id.custom_loading_bar);
    loadingBar.setOnClickListener(null);
    loadingBar.setRetryButtonListener(this::retryLoad);

    refreshLayout = findViewById(R.id.smart_refresh_layout);
    // Only pull-to-refresh is used because the whole channel arrives in one response.
    refreshLayout.setEnableLoadMore(false);
    refreshLayout.setOnRefreshListener(this::onRefresh);
    refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));

    recyclerView = findViewById(R.id.recycler_view);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // This stays true while a tab click drives the scroll, so the scroll it causes cannot
        // reselect tabs.
        if (scrollSyncEnabled) {
          return;
        }
        RecyclerView.LayoutManager layoutManager = LawyerEstateChannelActivity.this.recyclerView.getLayoutManager();
        // 获取第一个可见项的位置
        if (layoutManager instanceof VirtualLayoutManager) {
          VirtualLayoutManager virtualManager = (VirtualLayoutManager) layoutManager;
          firstVisiblePosition = virtualManager.findFirstVisibleItemPosition();
        }

        // The tab strip shows only once the first visible item is at or past the header offset.
        // The item under y = tabOffset is mapped back to a tab by subtracting that offset: with a
        // header, position 3 under the bar selects tab 2.
        int headerOffset = headerAdapter.hasData() ? 1 : 0;
        if (firstVisiblePosition >= headerOffset) {//因为有个头部的pos
          tabIndicator.setVisibility(View.VISIBLE);
          View firstView = LawyerEstateChannelActivity.this.recyclerView.findChildViewUnder(0f, tabOffset);
          if (firstView != null && layoutManager != null) {
            int firstPos = layoutManager.getPosition(firstView);
            selectTab(firstPos - headerOffset);
          }
        } else {
          tabIndicator.setVisibility(View.GONE);
        }
      }
    });
    recyclerView.setOnTouchListener(this::onRecyclerTouch);

    findViewById(R.id.image_share).setOnClickListener(this);
    findViewById(R.id.local_main_cooperation).setOnClickListener(this);
    findViewById(R.id.layout_search).setOnClickListener(this);

    TextView searchHint = findViewById(R.id.text_search);
    // Other channel types keep the hint from the layout.
    if (MedicalTextUtils.isLegal(channelType)) {
      searchHint.setText("律师/服务");
    }else if(MedicalTextUtils.isRealEstate(channelType)){
      searchHint.setText("房产/服务");
    }

    tabIndicator = findViewById(R.id.magicIndicator);
    tabNavigator = new LawyerChannelNavigator(this, tabTitles);
    tabNavigator.setOnTabClick(new LawyerChannelNavigator.OnTabClickListener() {
      @Override
      public void onTabClick(int position) {
        // Set before scrolling so the scroll listener ignores the scroll this click causes.
        scrollSyncEnabled = true;
        scrollToTab(position);
        trackTabClick(tabTitles.get(position), String.valueOf(position + 1));
      }
    });
    tabIndicator.setNavigator(tabNavigator);
    tabIndicator.setVisibility(View.GONE);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.title_back:
        finish();
        break;
      case R.id.image_share:
        // The share event is tracked even when shareChannel returns early.
        shareChannel();
        LocalBizUtils.trackLocalChannel(
          this,
          "click-share-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
          cityName,
          null
        );
        break;
      case R.id.layout_search:
        Intent searchIntent = new Intent(this, LocalSearchActivity.class);
        searchIntent.putExtra("cityId", cityId);
        searchIntent.putExtra("channelType", channelType);
        startActivity(searchIntent);
        LocalBizUtils.trackLocalChannel(
          this,
          "click-search-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
          cityName,
          null
        );
        break;
      case R.id.local_main_cooperation:
        // Opens the page only when the loaded city has a non-empty URL, so the button does nothing
        // before the first load.
        if (channelDetail != null && channelDetail.city != null
          && !TextUtils.isEmpty(channelDetail.city.getUrl())) {
          Intent webIntent = new Intent(this, CooperationWebView.class);
          webIntent.putExtra("cityId", cityId);
          webIntent.putExtra("mCityUrl", channelDetail.city.getUrl());
          startActivity(webIntent);
          LocalBizUtils.trackLocalChannel(
            this,
            "click-biz-develop-local-channel-" + LocalBizUtils.normalizeCategory(channelType),
            cityName,
            null
          );
        }
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_lawyer_estate_channel);
    // The header grows by the status bar height and is padded by it so its content sits below the
    // bar.
    if (SystemBarsKt.hasStatusBar(this)) {
      View toolbar = findViewById(R.id.layout_head);
      toolbar.getLayoutParams().height =
        getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
      toolbar.setPadding(0, getStatusBarHeight(), 0, 0);
      setLightStatusBar(true);
    }

    Intent intent = getIntent();
    channelType = intent.getStringExtra("mType");
    cityId = intent.getStringExtra("cityId");
    // Returning after finish means no views are set up and no request is made.
    if (TextUtils.isEmpty(channelType) || TextUtils.isEmpty(cityId)) {
      ToastUtils.show("数据错误");
      finish();
      return;
    }

    tabOffset = DensityUtils.dp2px(40.0F);
    initView();
    setupAdapters();
    loadData(0);
  }

  @Override
  protected void onPause() {
    super.onPause();

    // A page-view event is sent on every pause and skipped when the type normalizes to empty.
    String canonicalType = LocalBizUtils.normalizeCategory(channelType);
    if (TextUtils.isEmpty(canonicalType)) {
      return;
    }

    String pageName = "local-channel-" + canonicalType + LocalBizUtils.arrowSegment(cityName, true);
    LocalBizUtils.trackSimpleEvent(this, pageName, cityName, "");
  }

  @Override
  public void onRequestSuccess(Object data, Object tag) {
    // Busy is cleared first, whatever the outcome.
    clearBusy();
    if ("api_detail".equals(tag)) {
      loadingBar.hide();
      refreshLayout.finishRefresh();
      LocalRecordResponse response = (LocalRecordResponse) data;
      // Result code 2502 shows the server's tip, or a fallback string when the tip is empty, then
      // opens LocalHomeActivity and closes this page.
      if (response != null && response.getResultCode() == 2502) {
        String tip = response.getTips();
        if (TextUtils.isEmpty(tip)) {
          tip = getResources().getString(R.string.local_no_data_to_home);
        }
        ToastUtils.show(tip);
        startActivity(new Intent(this, LocalHomeActivity.class));
        finish();
      } else if (response != null && response.getResponseData() != null && response.getResponseData().getData() != null) {
        channelDetail = response.getResponseData().getData();
        City city = channelDetail.city;
        if (city != null) {
          cityName = city.getName();
        }
        bindChannelData();
      } else {
        // A null response or missing data takes the failure path.
        showLoadFailed();
      }
    }
  }
}
