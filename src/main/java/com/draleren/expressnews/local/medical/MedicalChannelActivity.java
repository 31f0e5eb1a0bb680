/*
 * Shows a local medical channel page as one RecyclerView made of stacked section adapters, with a
 * tab strip that mirrors those sections. onCreate reads the city id and channel type from the
 * intent, builds the views and adapters, then loadData requests the entrance list.
 * onRequestSuccess stores the result in channelData, and bindContent pushes it into each section
 * while rebuilding the tab titles. Tab clicks scroll the list to the matching section, and user
 * scrolling moves the selected tab back; syncIndicator decides which of the two currently drives
 * the other. Share, search, cooperation and tab actions each log a tracking event keyed by the
 * normalized channel type.
 */
package com.draleren.expressnews.local.medical;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.ShareMenu;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.lawyer.LawyerChannelNavigator;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.LocalCityHome;
import com.renvatec.model.local.VenueList;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.mb.library.utils.DensityUtils;

import app.local.venue.LocalBizUtils;

import app.lorbemex.LocalRecordResponse;
import app.lorbemex.LocalRequestApi;

import java.util.ArrayList;
import java.util.LinkedList;

import net.lucode.hackware.magicindicator.MagicIndicator;

import network.NetworkUtils;

import uk.co.com.belvonor.android.R;

import share.ShareBean;

import sharemenu.ShareMenuListener;

public class MedicalChannelActivity extends SlideBackAppCompatActivity {
    private String channelType;
    private String cityId;
    private String channelName;
    private LawyerChannelNavigator tabNavigator;
    private LocalCityHome channelData;
    /**
     * bindContent clears and refills this list in place rather than assigning a new one, because
     * initView hands this same instance to the tab navigator before any data arrives.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ChannelTagView bannerAdapter;
    private MedicalDealSection entryAdapter;
    private LocalReportView navAdapter;
    private MedicalFreeReportSection hotAdapter;
    private MedicalRecommendAdapter recommendAdapter;
    /**
     * Updated only in onScrolled when the layout manager is a VirtualLayoutManager; otherwise it
     * keeps its last value.
     */
    private int firstVisiblePosition;
    /**
     * Pixel offset, set to 40dp in onCreate. It is used both as the scroll offset when jumping to
     * a section and as the y probe for the child under the tab strip, so the two stay in step.
     */
    private int tabOffset;
    /**
     * True while a tab click drives the scrolling, so onScrolled does not reselect tabs from
     * intermediate positions; a press or move on the list sets it false. It starts true, so the
     * strip stays hidden until the user first touches the list.
     */
    private boolean syncIndicator = true;
    private MagicIndicator tabIndicator;
    /**
     * Starts at 0; selectTab returns early when asked for the tab already held here.
     */
    private int selectedTab;

    /**
     * The order in which sections are added fixes their list positions: header tags, deals,
     * reports, free reports, recommendations, then the footer strip. scrollToTab and onScrolled
     * map positions to tab indices by subtracting only the header's one slot, so this order must
     * match the order in which bindContent appends tab titles.
     */
    private void setupAdapter() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        this.recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        LinkedList<DelegateAdapter.Adapter> serviceAdapters = new LinkedList<>();
        serviceAdapters.clear();
        serviceAdapters.add((this.bannerAdapter = new ChannelTagView(this)).getAdapter());
        serviceAdapters.add((this.entryAdapter = new MedicalDealSection(this)).getAdapter());
        serviceAdapters.add((this.navAdapter = new LocalReportView(this)).getAdapter());
        serviceAdapters.add((this.hotAdapter = new MedicalFreeReportSection(this)).getAdapter());
        serviceAdapters.add(this.recommendAdapter = new MedicalRecommendAdapter(this));
        // A 10dp strip, as wide as the screen and in the page background colour, appended after
        // the recommendation list.
        TextView footer = new TextView(this);
        footer.setWidth(App.screenWidth);
        footer.setHeight(DensityUtils.dp2px(10.0F));
        footer.setBackgroundColor(this.getResources().getColor(R.color.dm_bg));
        LocalBizUtils.addViewAdapter(this, serviceAdapters, footer);
        adapter.setAdapters(serviceAdapters);
        adapter.setAdapters(serviceAdapters);
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * Type 0 is the first load or a retry and uses the full-screen loading bar; type 1 is
     * pull-to-refresh. Offline, a first load shows loading state 3 only when nothing has been
     * loaded yet, and a refresh stops the spinner and shows a connection toast. Any other offline
     * case does nothing. Online, the busy flag blocks overlapping requests, and the "api_detail"
     * tag is echoed back to the callbacks so they can pick out this response.
     */
    @Override
    protected void loadData(int type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (type == 0 && this.channelData == null)
                this.loadingBar.setLoadingState(3);
            else if (type == 1) {
                this.refreshLayout.finishRefresh();
                ToastUtils.show(this.getResources().getString(R.string.tip_connect_fail));
            }
        } else if (!this.isBusy()) {
            // Both callbacks clear this flag first, so the next load can proceed whatever the
            // outcome.
            this.markBusy();
            if (type == 0)
                this.loadingBar.showLoadingLayout();
            new LocalRequestApi(this).queryEntranceList(this.cityId, this.channelType, this, "api_detail");
        }
    }

    private void retryLoad() {
        this.loadData(0);
    }

    /**
     * Result code 2502 shows the server's tips, or a fallback string when the tips are empty, then
     * opens the local home page and closes this one. Any other result needs a non-null response,
     * responseData and data; otherwise it counts as a failure. channelName comes from the city
     * name and is used as the page name in tracking; it keeps its previous value when city is
     * null.
     */
    @Override
    public void onRequestSuccess(Object response, Object object) {
        this.clearBusy();
        if ("api_detail".equals(object)) {
            this.loadingBar.hide();
            this.refreshLayout.finishRefresh();
            LocalRecordResponse result = (LocalRecordResponse) response;
            if (result != null && result.getResultCode() == 2502) {
                String tips = result.getTips();
                ToastUtils.show(TextUtils.isEmpty(tips) ? this.getResources().getString(R.string.local_no_data_to_home) : tips);
                this.startActivity(new Intent(this, LocalHomeActivity.class));
                this.finish();
            } else {
                if (result != null && result.getResponseData() != null && result.getResponseData().getData() != null) {
                    this.channelData = result.getResponseData().getData();
                    if (this.channelData.city != null)
                        this.channelName = this.channelData.city.getName();
                    this.bindContent();
                } else
                    this.onDataLoadFailed();
            }
        }
    }

    @Override
    public void onRequestFailed(Object response, Object object) {
        this.clearBusy();
        if ("api_detail".equals(object)) {
            this.loadingBar.hide();
            this.onDataLoadFailed();
        }
    }

    private void onRefreshLoad(RefreshLayout event) {
        this.loadData(1);
    }

    /**
     * Any press or move hands control of the tab strip to scrolling by clearing syncIndicator.
     * Every branch returns false, so the RecyclerView still handles the event itself; ACTION_UP
     * also calls performClick and then falls through to the same return.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
            case MotionEvent.ACTION_MOVE:
                this.syncIndicator = false;
                return false;
            case MotionEvent.ACTION_UP:
                v.performClick();
            default:
                return false;
        }
    }

    /**
     * Content already on screen stays visible after a failed refresh; error state 4 is shown only
     * when nothing was ever loaded.
     */
    private void onDataLoadFailed() {
        this.refreshLayout.finishRefresh();
        if (this.channelData == null)
            this.loadingBar.setLoadingState(4);
    }

    /**
     * Selects the tab first so the indicator updates at once, then scrolls so the section's top
     * sits tabOffset below the list top, under the tab strip. For example, with the header shown,
     * tab 2 scrolls to position 3.
     */
    private void scrollToTab(int position) {
        this.selectTab(position);
        RecyclerView.LayoutManager manager = this.recyclerView.getLayoutManager();
        if (manager instanceof VirtualLayoutManager) {
            // the header section, when shown, shifts every tab's section by one position
            int bias = this.bannerAdapter.hasData() ? 1 : 0;
            ((VirtualLayoutManager) manager).scrollToPositionWithOffset(position + bias, this.tabOffset);
        }
    }

    /**
     * The early return keeps onScrolled from repeating indicator calls on every frame;
     * onPageScrolled with a zero offset snaps the indicator fully onto the tab.
     */
    private void selectTab(int selectedTab) {
        if (this.selectedTab == selectedTab)
            return;
        this.selectedTab = selectedTab;
        this.tabIndicator.onPageSelected(selectedTab);
        this.tabIndicator.onPageScrolled(selectedTab, 0.0F, 0);
    }

    /**
     * Shows a toast when no data has loaded yet, and returns silently when the data has no share
     * info. The image, title, description and link go into the ShareBean. The ShareRefer, made of
     * campaign "local", type "channel" and the normalized channel type, feeds both the UTM
     * parameters and ReportShareContent. Any exception while building or showing the menu is
     * caught and printed, so a share tap cannot crash the page.
     */
    private void shareChannel() {
        if (this.channelData == null) {
            ToastUtils.show("数据未初始化");
            return;
        }
        if (this.channelData.shareInfo == null) return;
        // A per-share transaction id made of "WX" plus the current time in milliseconds, stored on
        // the global App.
        App.weChatTransaction = "WX" + System.currentTimeMillis();
        ShareBean shareBean = new ShareBean();
        ShareBean.ShareParamsPlatform shareParamsPlatform = new ShareBean.ShareParamsPlatform();
        ReportShareContent shareContent = new ReportShareContent();
        shareBean.setImgUrl(this.channelData.shareInfo.imageUrl);
        shareBean.setTitle(this.channelData.shareInfo.title);
        shareBean.setTabTitle(this.channelData.shareInfo.desc);
        shareBean.setWapUrl(this.channelData.shareInfo.link);
        shareContent.setShareContent(this.channelData.shareInfo);
        ShareBean.ShareRefer mShareRefer = new ShareBean.ShareRefer();
        mShareRefer.campaignPre = "local";
        mShareRefer.type = "channel";
        mShareRefer.typeId = LocalBizUtils.normalizeCategory(channelType);
        shareBean.setUtmParams(mShareRefer);
        shareContent.setShareRefer(mShareRefer);
        shareBean.setShareMessageConstructor(shareContent);
        if (this.channelData.shareInfo.miniprogram != null)
            shareBean.setMiniProgramInfo(this.channelData.shareInfo.miniprogram);
        shareBean.setSharePlatform(shareParamsPlatform);
        try {
            ShareMenu popupMenu = new ShareMenu(this);
            ShareMenuListener listener = new ShareMenuListener(shareBean, this, popupMenu, this, null, this.activityResultLauncher);
            listener.setAnchorView(this.refreshLayout);
            popupMenu.setOnItemListener(listener);
            // The menu is anchored to the refresh layout and given whether the device has a
            // navigation bar.
            popupMenu.showDefaultShareMenu(this.refreshLayout, SystemBarsKt.hasNavigationBar(this));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Each section receives the whole channelData and decides for itself whether it has content;
     * only sections with content add a title, in list order. Every recommendation list adds one
     * title of its own. For example, if the deal section is empty, the report sections both have
     * data and there are two recommendation lists, the titles become report, free report, list 1,
     * list 2. Track info is set only when both channel and city are present.
     */
    private void bindContent() {
        this.tabTitles.clear();
        this.bannerAdapter.bindData(this.channelData);
        this.entryAdapter.bindData(this.channelData);
        if (this.entryAdapter.hasData())
            this.tabTitles.add(this.entryAdapter.getText());
        this.navAdapter.bindData(this.channelData);
        if (this.navAdapter.hasData())
            this.tabTitles.add(this.navAdapter.getText());
        this.hotAdapter.bindData(this.channelData);
        if (this.hotAdapter.hasData())
            this.tabTitles.add(this.hotAdapter.getText());
        if (this.channelData != null) {
            if (this.channelData.recommendList != null && this.channelData.recommendList.size() > 0) {
                if (this.channelData.channel != null && this.channelData.city != null) {
                    this.recommendAdapter.setTrackInfo(this.channelData.channel.type, this.channelData.city.getName());
                }
                this.recommendAdapter.setData(this.channelData.recommendList);
                for (int i = 0; i < this.channelData.recommendList.size(); i++) {
                    VenueList venueList = this.channelData.recommendList.get(i);
                    this.tabTitles.add(venueList.title);
                }
            }
        }
        this.tabNavigator.notifyDataSetChanged();
    }

    /**
     * The "cityId" and "mType" extras are read back in onCreate. A context that is not an Activity
     * needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void start(Context context, String cityId, String mType) {
        Intent intent = new Intent(context, MedicalChannelActivity.class);
        intent.putExtra("cityId", cityId);
        intent.putExtra("mType", mType);
        if (!(context instanceof Activity))
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * "pt" is the 1-based tab index as a string, and "tab" is the title with special characters
     * removed. The event name ends with the normalized channel type, and channelName is sent as
     * the page name. For example, a tap on the first tab sends pt "1".
     */
    private void trackTabClick(String tabTitle, String tabIndex) {
        ArrayList<KeyValuePair> kvList = new ArrayList<>();
        KeyValuePair pt = new KeyValuePair();
        pt.key = "pt";
        pt.value = tabIndex;
        kvList.add(pt);
        KeyValuePair tab = new KeyValuePair();
        tab.key = "tab";
        tab.value = LocalBizUtils.removeSpecialChars(tabTitle);
        kvList.add(tab);
        String pageNameStr = LocalBizUtils.normalizeCategory(this.channelType);
        LocalBizUtils.trackLocalChannel(this, "click-tab-local-channel-" + pageNameStr, this.channelName, kvList);
    }

    @Override
    protected void onPause() {
        // The page event is logged only when the channel type normalizes to a non-empty value; its
        // name joins that value with arrowSegment of the channel name.
        String channelLetter = LocalBizUtils.normalizeCategory(this.channelType);
        if (!TextUtils.isEmpty(channelLetter)) {
            LocalBizUtils.trackSimpleEvent(this, "local-channel-" + channelLetter +
                    LocalBizUtils.arrowSegment(this.channelName, true), this.channelName, "");
        }
        super.onPause();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView() {
        this.findViewById(R.id.title_back).setOnClickListener(this);
        this.loadingBar = (CustomLoadingBar) this.findViewById(R.id.custom_loading_bar);
        this.loadingBar.setOnClickListener(null);
        // Retry repeats the first load, type 0, so the full-screen loading bar shows again.
        this.loadingBar.setRetryButtonListener(this::retryLoad);
        this.refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.smart_refresh_layout);
        // Only pull-to-refresh is used; there is no paging.
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(this::onRefreshLoad);
        this.refreshLayout.setBackgroundColor(getResources().getColor(R.color.dm_bg));
        this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (syncIndicator) return;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    firstVisiblePosition = ((VirtualLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                int bias = bannerAdapter.hasData() ? 1 : 0;
                if (firstVisiblePosition >= bias) {
                    tabIndicator.setVisibility(View.VISIBLE);
                    View firstView = recyclerView.findChildViewUnder(0, tabOffset);
                    if (firstView != null && layoutManager != null) {
                        int position = layoutManager.getPosition(firstView);
                        MedicalChannelActivity.this.selectTab(position - bias);
                    }
                } else {
                    tabIndicator.setVisibility(View.GONE);
                }
            }
        });
        this.recyclerView.setOnTouchListener(this::onListTouch);
        this.findViewById(R.id.image_share).setOnClickListener(this);
        this.findViewById(R.id.local_main_cooperation).setOnClickListener(this);
        this.findViewById(R.id.layout_search).setOnClickListener(this);
        this.tabIndicator = (MagicIndicator) this.findViewById(R.id.magicIndicator);
        // Setting syncIndicator before scrolling stops onScrolled from reselecting tabs during the
        // scroll the click starts; tracking sends the 1-based index.
        this.tabNavigator = new LawyerChannelNavigator(this, tabTitles);
        this.tabNavigator.setOnTabClick(new LawyerChannelNavigator.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                MedicalChannelActivity.this.syncIndicator = true;
                MedicalChannelActivity.this.scrollToTab(index);
                trackTabClick(MedicalChannelActivity.this.tabTitles.get(index), String.valueOf(index + 1));
            }
        });
        this.tabIndicator.setNavigator(this.tabNavigator);
        // Hidden until onScrolled finds the header scrolled past.
        this.tabIndicator.setVisibility(View.GONE);
    }

    /**
     * The share event is tracked even when shareChannel returned early. The cooperation page
     * opens, and is tracked, only when the city has a non-empty URL. Search passes on both the
     * city id and the channel type.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.image_share: {
                this.shareChannel();
                String pageNameStr = LocalBizUtils.normalizeCategory(channelType);
                LocalBizUtils.trackLocalChannel(this, "click-share-local-channel-" + pageNameStr, this.channelName, null);
                break;
            }
            case R.id.local_main_cooperation: {
                if (this.channelData != null && this.channelData.city != null &&
                        !TextUtils.isEmpty(this.channelData.city.getUrl())) {
                    Intent intent = new Intent(this, CooperationWebView.class);
                    intent.putExtra("cityId", this.cityId);
                    intent.putExtra("mCityUrl", this.channelData.city.getUrl());
                    this.startActivity(intent);
                    String pageNameStr = LocalBizUtils.normalizeCategory(channelType);
                    LocalBizUtils.trackLocalChannel(this, "click-biz-develop-local-channel-" + pageNameStr, this.channelName, null);
                }
                break;
            }
            case R.id.layout_search: {
                Intent intent = new Intent(this, LocalSearchActivity.class);
                intent.putExtra("cityId", this.cityId);
                intent.putExtra("channelType", this.channelType);
                this.startActivity(intent);
                String pageNameStr = LocalBizUtils.normalizeCategory(channelType);
                LocalBizUtils.trackLocalChannel(this, "click-search-local-channel-" + pageNameStr, this.channelName, null);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_medical_channel);
        // In immersive mode the header grows by the status bar height and is padded down by the
        // same amount, so the title bar clears the status bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            View headView = this.findViewById(R.id.layout_head);
            ViewGroup.LayoutParams params = headView.getLayoutParams();
            params.height = this.getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            headView.setPadding(0, this.getStatusBarHeight(), 0, 0);
            this.setImmersiveStatusBar(true);
        }
        Intent intent = this.getIntent();
        this.channelType = intent.getStringExtra("mType");
        this.cityId = intent.getStringExtra("cityId");
        // Both extras are required; if either is empty, an error toast is shown and finish is
        // requested.
        if (TextUtils.isEmpty(this.channelType) || TextUtils.isEmpty(this.cityId)) {
            ToastUtils.show("数据错误");
            this.finish();
        }
        this.tabOffset = DensityUtils.dp2px(40);
        // initView must run before setupAdapter, which needs recyclerView, and setupAdapter before
        // loadData, since bindContent fills the section adapters it creates.
        this.initView();
        this.setupAdapter();
        this.loadData(0);
    }
}
