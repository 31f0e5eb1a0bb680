/*
 * Shows one subject page: it loads the subject by id or by name, then stacks several vlayout
 * sub-adapters in one RecyclerView. Ad subjects get banner and gift rows; other subjects get a
 * description row. Every page then gets the product grid, tags and newest subjects. A sticky tab
 * strip mirrors the subject's groups: tapping a tab scrolls the list to that group's header, and
 * scrolling by hand moves the highlight. For non-ad pages the title bar turns from transparent to
 * filled once the first row scrolls away. initView must run before bindData, because bindData
 * fills the adapters that initView creates.
 */
package com.draleren.expressnews.singleproduct;

import share.ShareBean;
import share.ShareMessageConstructor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.SharePanel;
import com.mb.library.ui.widget.updownwidget.JClassicsFooter;
import com.draleren.expressnews.banner.BannerAdapter;
import com.draleren.expressnews.banner.VLPagerAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductDescSubAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductSubjectsAdapter;
import com.draleren.expressnews.singleproduct.adapter.SingleProductTagAdapter;
import com.draleren.expressnews.singleproduct.adapter.SubjectsNewAdapter;
import com.draleren.expressnews.singleproduct.adapter.TrendGiftViewAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import de.DpUtils;
import de.ExceptionHelper;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.utils.RecyclerUtils;

import model.ProductTag;
import app.deal.model.SpSubjectNode;
import app.deal.model.SingleProductDetail;
import subject.SubjectDetail;
import app.deal.model.SubjectInfo;
import api.SubjectResponse;
import api.CategoryRequest;

import qqshare.QqShareSdk;
import qqshare.ShareCallback;
import qqshare.ShareError;

import java.util.ArrayList;
import java.util.LinkedList;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import callback.ShareChannelListener;

import mi.AppUtils;
import constant.ShareLinks;

import hk.ToastUtil;

import image.ImageUrlUtils;

import listener.ScrollStateListener;

import navigation.DealNavigator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import shareaction.ShareDelegate;

import com.draleren.expressnews.kotlin.utils.StringUtils;

import uk.co.com.belvonor.android.R;

import feed.BannerItem;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import v5.GridSpec;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import ze.EventTracker;

public class SubjectActivityDetailActivity extends SlideBackAppCompatActivity {
    /**
     * Set to this in onCreate before initActivity runs, so the adapters built in setupAdapters
     * receive a non-null reference.
     */
    private Activity activity;

    private DelegateAdapter delegateAdapter;

    /**
     * Header used only for ad subjects; updateAdHeader shows it and hides titleLayout.
     */
    private RelativeLayout adTitleLayout;
    private ImageButton adBackButton;
    private TextView adTitleText;
    private TextView adSubTitleText;
    private ImageButton adShareButton;

    /**
     * Header for non-ad subjects; resetTitleBar and showTitleBarInfo switch it between its
     * transparent and filled states.
     */
    private RelativeLayout titleLayout;
    private TextView titleText;
    private TextView subTitleText;
    private ImageButton titleBackButton;
    private ImageButton titleMoreButton;
    private View titleLine;

    /**
     * Load-more is disabled, so the only gesture is pull-to-refresh, which reloads page 0.
     */
    private SmartRefreshLayout refreshLayout;
    private RecyclerView listView;
    private JClassicsFooter footer;
    private BannerAdapter bannerAdapter;
    private VLPagerAdapter pagerAdapter;
    private SingleProductDescSubAdapter descAdapter;
    private SingleProductSubjectsAdapter subjectsAdapter;
    private SingleProductTagAdapter tagAdapter;
    private SubjectsNewAdapter newestAdapter;

    /**
     * Stays GONE until onScrolled finds a row under the probe point whose group is one of
     * subjectGroups.
     */
    private View stickyLayout;
    private MagicIndicator magicIndicator;

    /**
     * -1 means no id extra was given; loadData uses the id only when it is above 0 and otherwise
     * falls back to subjectName.
     */
    private int subjectId=-1;
    private String subjectName=null;

    /**
     * Registered once in onCreate and unregistered in onDestroy.
     */
    private WxShareReceiver shareReceiver; // 微信分享成功事件监听

    /**
     * Passed to QqShareSdk.handleResultData in onActivityResult; only completion shows a toast,
     * and cancel and error are ignored.
     */
    private final ShareCallback shareCallback=new ShareCallback()
    {
        @Override
        public void onComplete(Object obj) {
            ToastUtil.show("分享成功");
        }
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(ShareError shareResult) {
        }
    };

    /**
     * Shared by stickyLayout and magicIndicator so that touching either pauses slide-back the same
     * way.
     */
    View.OnTouchListener onTouchListener = (v, event) -> onStickyTouch(v, event);

    /**
     * Handed to the subjects and gift adapters, which report when their inner content starts and
     * stops scrolling; slide-back is blocked for that span so the back gesture does not compete
     * with the scroll.
     */
    ScrollStateListener scrollStateListener = new ScrollStateListener() {
        @Override
        public void onScrollStart() {
            setSlideBackBlocked(true);
        }

        @Override
        public void onScrollEnd() {
            setSlideBackBlocked(false);
        }
    };

    /**
     * Finds both title bars and sizes them for immersive mode, builds the tab navigator and wires
     * the list's touch and scroll listeners. It ends with setupAdapters, so every adapter exists
     * before any response arrives.
     */
    @Override
    protected void initView() {
        adTitleLayout = (RelativeLayout) findViewById(R.id.layoutTitleAd);
        titleLayout = (RelativeLayout) findViewById(R.id.title_content_layout);

        // In immersive mode each bar grows by the status bar height and pads its content below it.
        // For example, a 24px status bar and a 48px title bar give a 72px bar with 24px top
        // padding.
        if (DpUtils.isImmersiveEnabled(this)) {
            adTitleLayout.getLayoutParams().height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            adTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        adBackButton = (ImageButton) findViewById(R.id.img_btn_back);
        adTitleText = (TextView) findViewById(R.id.txtTitle);
        adSubTitleText = (TextView) findViewById(R.id.txtTitle2);
        adShareButton = (ImageButton) findViewById(R.id.img_btn_share);
        adBackButton.setOnClickListener(v -> onBackClick(v));
        adShareButton.setOnClickListener(v -> onShareClick(v));

        titleText = (TextView) findViewById(R.id.title_text);
        subTitleText = (TextView) findViewById(R.id.title_text2);
        titleBackButton = (ImageButton) findViewById(R.id.title_image_btn_back);
        titleMoreButton = (ImageButton) findViewById(R.id.title_image_btn_more);
        titleLine = findViewById(R.id.title_view_line);
        // The more button is always shown and opens the same share panel as the ad header's share
        // button.
        titleMoreButton.setVisibility(View.VISIBLE);
        titleBackButton.setOnClickListener(v -> onTitleBackClick(v));
        titleMoreButton.setOnClickListener(v -> onShareClick(v));
        resetTitleBar();

        stickyLayout = findViewById(R.id.sp_group_sticky_layout);
        stickyLayout.setOnTouchListener(onTouchListener);
        // Hidden at start because no groups are known yet.
        stickyLayout.setVisibility(View.GONE);
        magicIndicator = (MagicIndicator) findViewById(R.id.sp_indicator);
        magicIndicator.setOnTouchListener(onTouchListener);
        // Used here only to move the indicator's selection through handlePageSelected, both from
        // tab clicks and from list scrolling.
        final FragmentContainerHelper containerHelper = new FragmentContainerHelper();
        containerHelper.attachMagicIndicator(magicIndicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads subjectGroups live. bindData fills it only when there are two or more
                // groups, so with a single group the strip has no titles.
                return subjectGroups == null ? 0 : subjectGroups.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(subjectGroups.get(index).getTitle());
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_333333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setOnClickListener(v -> selectTab(containerHelper, index, v));
                return simplePagerTitleView;
            }
            // Sets isTabScrolling so onScrolled does not fight the programmatic scroll; the next
            // down or move on the list clears it. The subjectItems index is turned into an adapter
            // position by adding the rows above the grid: 1 for the description on non-ad pages, 1
            // for the banner row if any banners, and 1 for the gift row if any ads. For example, a
            // header at item 5 lands at 6 on a non-ad page, and at 7 on an ad page that has both
            // banners and ads.
            private void selectTab(FragmentContainerHelper containerHelper, int index, View v) {
                containerHelper.handlePageSelected(index);

                isTabScrolling = true;
                if (isTabScrolling) {
                    if (index < subjectGroups.size()) {
                        int position = findSubjectPosition(subjectGroups.get(index));
                        if (position >= 0) {
                            int bannerCount = banners.size() > 0 ? 1 : 0;
                            int adCount = ads.size() > 0 ? 1 : 0;
                            position = position + (isAd ? 0 : 1) + bannerCount + adCount;
                            // Using stickyOffset as the offset places the group header just below
                            // the sticky strip instead of under it.
                            RecyclerUtils.scrollToPositionWithOffset(listView, position, stickyOffset);
                        }
                    }
                }

                trackClick(isAd ? "click-dm-adtopicdetail-floatbar" : "click-dm-topicdetail-floatbar");
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight((int) (2 * App.density));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        listView = (RecyclerView) findViewById(R.id.recycler_view);
        footer = (JClassicsFooter) findViewById(R.id.smart_footer);
        footer.setVisibility(View.GONE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(v -> onRefreshLoad(v));
        listView.setOnTouchListener((v, event) -> onListTouch(v, event));
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only non-ad pages restyle titleLayout; for ad pages updateAdHeader has already
                // hidden it in favour of the ad header.
                if (!isAd) {
                    int firstVisibleIndex = -1;
                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        firstVisibleIndex = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    }
                    // While row 0 is first visible, the bar is filled only once that row's top has
                    // moved above the window top; for example, a y of -30 calls showTitleBarInfo.
                    // If the view is not found, the location stays 0 and the bar resets. An index
                    // of -1, meaning the manager is not a LinearLayoutManager or nothing is found,
                    // also resets it.
                    if (firstVisibleIndex == 0) {
                        View firstChild = recyclerView.getLayoutManager().findViewByPosition(firstVisibleIndex);
                        int[] firstChildLocation = new int[2];
                        if (firstChild != null) {
                            firstChild.getLocationInWindow(firstChildLocation);
                        }
                        if (firstChildLocation[1] < 0) {
                            showTitleBarInfo();
                        } else {
                            resetTitleBar();
                        }
                    } else if (firstVisibleIndex > 0) {
                        showTitleBarInfo();
                    } else {
                        resetTitleBar();
                    }
                }

                // Probes the row under (probeX, stickyOffset), the line just under the sticky
                // strip. It maps the adapter position back to a subjectItems index by subtracting
                // the same header rows that selectTab adds; for example, position 6 on a non-ad
                // page becomes item 5.
                if (!isTabScrolling) {// 非点击分类tab引起的滚动时，更新固定的分类tab高亮
                    View subjectItemView = listView.findChildViewUnder(probeX, stickyOffset);
                    if (subjectItemView != null) {
                        int position = listView.getLayoutManager().getPosition(subjectItemView);
                        int bannerCount = banners.size() > 0 ? 1 : 0;
                        int adCount = ads.size() > 0 ? 1 : 0;
                        position = position - (isAd ? 0 : 1) - bannerCount - adCount;
                        // Product nodes carry a SubjectInfo only on multi-group pages, so on
                        // single-group pages findSubjectIndex returns -1 and the strip stays
                        // hidden.
                        if (position >= 0 && position < subjectItems.size()) {
                            int index = findSubjectIndex(subjectItems.get(position).getSubjectInfo());
                            if (index >= 0) {
                                stickyLayout.setVisibility(View.VISIBLE);
                                containerHelper.handlePageSelected(index);
                            } else {
                                stickyLayout.setVisibility(View.GONE);
                            }
                        } else if (position == -1){
                            stickyLayout.setVisibility(View.GONE);
                        } else {
                            stickyLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        setupAdapters();
    }

    /**
     * Creates each sub-adapter once and hands the delegate an empty list; bindData later fills
     * that same adapters list with the ones each response needs.
     */
    private void setupAdapters() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        listView.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        listView.setAdapter(delegateAdapter);

        adapters = new LinkedList<>();
        initBannerAdapter();
        initGiftAdapter();
        initDescAdapter();
        initSubjectsAdapter();
        initTagAdapter();
        initNewestAdapter();
        delegateAdapter.setAdapters(adapters);

    }

    /**
     * The pager adapter reads the activity's banners list. bindData refills that list in place and
     * then notifies pagerAdapter, which is why banners is final and never reassigned.
     */
    private void initBannerAdapter() {
        LinearLayoutHelper listModel = new LinearLayoutHelper();
        bannerAdapter = new BannerAdapter(activity, listModel, 1);
        pagerAdapter = new VLPagerAdapter(this, bannerAdapter, new RecyclerView.RecycledViewPool());
        pagerAdapter.setItems(banners);

        pagerAdapter.setOnItemClickListener((position, object) -> {
            onBannerClick(position, object);
        });
        bannerAdapter.setPagerAdapter(pagerAdapter);
    }

    /**
     * Ignores anything that is not a BannerItem and banners with no scheme. Otherwise it tracks
     * the click and opens the scheme with a bundle naming this page, the banner slot and its
     * position as a string.
     */
    private void onBannerClick(int position, Object object) {
        if (!(object instanceof BannerItem)) {
            return;
        }
        BannerItem banner= (BannerItem) object;
        if (banner.scheme == null) {
            return;
        }

        trackClick("click-dm-adtopicdetail-banner");
        Bundle bundle = new Bundle();
        bundle.putString("rip", "spadtopicdetail");
        bundle.putString("rip_value", "banner");
        bundle.putString("rip_position", String.valueOf(position));
        bundle.putString("click_page","spadtopicdetail-banner");
        bundle.putString("title", banner.title);
        DealNavigator.openScheme(activity, banner.scheme, bundle);
    }

    /**
     * Its data is subjectDetails, which bindData keeps at exactly one element, so this adapter
     * adds one row above the grid on non-ad pages.
     */
    private void initDescAdapter() {
        LinearLayoutHelper listModel = new LinearLayoutHelper();
        descAdapter = new SingleProductDescSubAdapter(this, listModel);
        descAdapter.setData(subjectDetails);
    }

    /**
     * Set to 97dp in onCreate, then to 49dp for ad subjects or 97dp for others in
     * onRequestSuccess; at density 3 that is 147px or 291px. It serves both as the probe y in
     * onScrolled and as the scroll offset in selectTab.
     */
    private int stickyOffset = 0; // 分类tab吸顶时列表顶部的偏移
    /**
     * 20dp from the left edge, which lies inside the grid's 10dp left padding plus the first
     * column.
     */
    private int probeX = 0; // 查找吸顶位置条目时使用的横坐标
    /**
     * Builds a two-column grid of equal weights, with paddings and gaps converted from dp by
     * App.density.
     */
    private void initSubjectsAdapter() {
        final GridSpec gridSpec = new GridSpec(2);
        gridSpec.setBgColor(getResources().getColor(R.color.white));
        gridSpec.setColumnWeights(new float[]{50.0f, 50.0f});
        gridSpec.setPaddingLeft((int) (10 * App.density));
        gridSpec.setPaddingRight((int) (10 * App.density));
        gridSpec.setPaddingTop((int) (20 * App.density));
        gridSpec.setPaddingBottom((int) (15 * App.density));
        gridSpec.setVGap((int) (8 * App.density));
        gridSpec.setHGap((int) (15 * App.density));

        // The callback runs only at layout time, after subjectsAdapter has been assigned below, so
        // it is safe for it to refer to that field. It subtracts getStartPosition to get an index
        // local to this adapter; items whose view type is 32 take one column, giving two per row,
        // and all others span both.
        gridSpec.setSpanSizeProvider(new GridSpec.SpanSizeProvider() {
            @Override
            public int getSpanSize(int iViewType) {
                int type = iViewType - getStartPosition();
                if (subjectsAdapter.getItemViewType(type) != 32) {
                    return gridSpec.getSpanCount();
                } else {
                    return 1;
                }
            }
        });

        subjectsAdapter = new SingleProductSubjectsAdapter(this, tracker, gridSpec);
        subjectsAdapter.setData(subjectItems);
        subjectsAdapter.setScrollStateListener(scrollStateListener);
        // Clicks are handled in onSubjectItemClick, which acts only on product items.
        subjectsAdapter.setOnItemClickListener((vType, object) -> onSubjectItemClick(vType, object));
    }

    /**
     * Tags are supplied later by bindData through setTags.
     */
    private void initTagAdapter() {
        LinearLayoutHelper listModel = new LinearLayoutHelper();
        tagAdapter = new SingleProductTagAdapter(this, listModel);
        tagAdapter.setOnTagsItemClickListener(v -> onTagItemClick(v));
    }

    /**
     * The newest-subjects list and the ad flag are supplied later by bindData.
     */
    private void initNewestAdapter() {
        LinearLayoutHelper listModel = new LinearLayoutHelper();
        newestAdapter = new SubjectsNewAdapter(this, listModel, tracker);
    }

    /**
     * Only product clicks navigate. The source page name depends on isAd, and the position passed
     * is 1-based: getSpIndex plus 1.
     */
    private void onSubjectItemClick(int viewType, Object object) {
        if (object instanceof SingleProductDetail) {
            trackClick(isAd ? "click-dm-adtopicdetail-spdetail" : "click-dm-topicdetail-spdetail");

            SingleProductDetail spItem = (SingleProductDetail) object;
            int position = subjectsAdapter.getSpIndex(viewType) + 1;
            DealNavigator.openSpDetail(activity, spItem.spId, isAd ? "spadtopicdetail" : "sptopicdetail", "spflow", String.valueOf(position));
        }
    }

    /**
     * Opens the tag's refer URL after logging a click whose id depends on isAd.
     */
    private void onTagItemClick(ProductTag v) {
        trackClick(isAd ? "click-dm-adtopicdetail-hashtag" : "click-dm-topicdetail-hashtag");
        DealNavigator.openUrl(activity, v.getReferUrl());
    }

    /**
     * Shows a toast only when the share-success action arrives, mShareingWxTag is not empty and it
     * equals App.shareTag. onShareChannel sets both to the same new value, so a success from a
     * share started elsewhere, which changes App.shareTag, does not toast here.
     */
    class WxShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.wxop.share.success".equals(intent.getAction()) && !TextUtils.isEmpty(mShareingWxTag) && mShareingWxTag.equals(App.shareTag)) {
                ToastUtil.show("分享成功");
            }
        }
    }

    /**
     * 微信分享成功回调监听
     */
    private void registerShareReceiver() {
        // The null check keeps the receiver from being registered twice; LocalBroadcastManager
        // limits it to broadcasts sent inside this app's process.
        if (shareReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.tencent.wxop.share.success");
            shareReceiver = new WxShareReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, filter);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTitleBackClick(View v) {
        finish();
    }

    /**
     * Reloads from page 0; loadData returns without a request while isBusy is true.
     */
    private void onRefreshLoad(RefreshLayout onRefreshEvent) {
        this.loadData(0);
    }

    /**
     * True from a tab click until the next down or move on the list, so onScrolled leaves the tab
     * highlight alone during the programmatic scroll.
     */
    private boolean isTabScrolling = false;

    /**
     * Returns false so the list still handles the touch and scrolls; up calls performClick so
     * click handling and accessibility still see the tap.
     */
    private boolean onListTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTabScrolling = false;
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
            case MotionEvent.ACTION_MOVE:
                isTabScrolling = false;
                break;
        }

        return false;
    }

    // 触摸吸顶分类栏时暂停侧滑返回
    private boolean onStickyTouch(View v, MotionEvent event) {
        // Down disables slide-back; up and every other action, including move and cancel, enable
        // it again.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setSlideBackEnabled(false);
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                setSlideBackEnabled(true);
                break;
            default:
                setSlideBackEnabled(true);
                break;
        }

        return false;
    }

    /**
     * The placeholder searched for in the weibo pattern; exactly one occurrence means the refer
     * link gets formatted into it.
     */
    private static final String PATTERN_9 = "%s";
    /**
     * Each list below is handed to an adapter or read by a listener, so bindData clears and
     * refills it in place rather than replacing it.
     */
    private final ArrayList<BannerItem> banners = new ArrayList<>();
    private final ArrayList<BannerItem> ads = new ArrayList<>();
    private final ArrayList<SubjectDetail> subjectDetails = new ArrayList<>();
    private final ArrayList<SpSubjectNode> subjectItems = new ArrayList<>();
    private final ArrayList<ProductTag> tags = new ArrayList<>();
    private final ArrayList<SubjectInfo> subjectGroups = new ArrayList<>();

    /**
     * Rebuilds all page data from one response. subjectItems becomes a flat list in which each
     * group has a header node (type 1) followed by its product nodes (type 2). For example, groups
     * A with two products and B with one give [A, a1, a2, B, b1] and subjectGroups [A, B]. The
     * sub-adapters are then listed in display order, and the header rows added before the grid
     * must match the counts that selectTab and onScrolled use.
     */
    private void bindData(SubjectDetail responseData) {
        if (responseData == null) {
            return;
        }

        subjectGroups.clear();
        adapters.clear();

        banners.clear();
        ads.clear();
        subjectDetails.clear();
        tags.clear();

        subjectDetails.add(responseData);
        subjectItems.clear();

        ArrayList<SubjectInfo> group = responseData.getGroup();
        if (group != null) {
            // With a single group, subjectGroups stays empty and products get no SubjectInfo, so
            // no tab strip appears.
            boolean isMulti = group.size() > 1; // 多个分组时才显示分类tab

            for (SubjectInfo subject : group) {
                if (subject == null) {
                    continue;
                }

                // A new SubjectInfo is built from the group's fields; spNum is the product list's
                // size, or 0 when the list is null.
                SubjectInfo item = new SubjectInfo();
                item.setId(subject.getId());
                item.setSubjectId(subject.getSubjectId());
                item.setTitle(subject.getTitle());
                item.setLastEditor(subject.getLastEditor());
                item.setCreateTime(subject.getCreateTime());
                item.setUpdateTime(subject.getUpdateTime());
                item.setDescription(subject.getDescription());
                item.setSpNum(subject.spList == null ? 0 : subject.spList.size());
                if (isMulti) {
                    subjectGroups.add(item);
                }

                SpSubjectNode subjectItem = new SpSubjectNode();
                subjectItem.setDataType(1);
                subjectItem.setSubjectInfo(item);
                subjectItem.setSubjectPosts(subject.getPosts());
                subjectItems.add(subjectItem);

                ArrayList<SingleProductDetail> spList = subject.getSpList();
                if (spList != null) {
                    for (SingleProductDetail spItem : spList) {
                        if (spItem == null) {
                            continue;
                        }

                        SpSubjectNode spSubjectItem = new SpSubjectNode();
                        spSubjectItem.setDataType(2);
                        spSubjectItem.setSpDetail(spItem);
                        if (isMulti) {
                            spSubjectItem.setSubjectInfo(item);
                        }
                        subjectItems.add(spSubjectItem);
                    }
                }
            }

        }
        // The navigator's getCount reads subjectGroups, so it is refreshed after the list changes.
        if (magicIndicator != null) {
            magicIndicator.getNavigator().notifyDataSetChanged();
        }

        if (isAd) {
            if (responseData.getBanners() != null) {
                banners.addAll(responseData.getBanners());
            }
            // Autoplay runs every 4000 ms only when there is more than one banner; a single banner
            // gets an interval of 0.
            if (banners != null && banners.size() > 0) {
                pagerAdapter.notifyDataSetChanged();
                if (banners.size() > 1) {
                    bannerAdapter.setAutoPlayInterval(4000);
                } else {
                    bannerAdapter.setAutoPlayInterval(0);
                }
                bannerAdapter.notifyDataSetChanged();
                adapters.add(bannerAdapter);
            }
            if (responseData.getAds() != null) {
                ads.addAll(responseData.getAds());
            }
            // The gift row appears only when ads exist, matching the adCount used in position
            // math.
            if (ads != null && ads.size() > 0) {
                giftAdapter.setAdTitle(responseData.getAdTitle());
                giftAdapter.setAds(ads);
                adapters.add(giftAdapter);
            }
        } else {
            descAdapter.notifyDataSetChanged();
            adapters.add(descAdapter);
        }

        // Tags, newest subjects and the grid are always added, whether or not they have data.
        subjectsAdapter.setAd(isAd);

        subjectsAdapter.notifyDataSetChanged();
        adapters.add(subjectsAdapter);

        if (responseData.getTags() != null) {
            tags.addAll(responseData.getTags());
        }
        tagAdapter.setTags(tags);
        adapters.add(tagAdapter);

        newestAdapter.setSubjects(responseData.getNewestSubjectList());
        newestAdapter.setAd(isAd);
        adapters.add(newestAdapter);

        // The delegate is given the rebuilt list and set on the list view again, so the layout is
        // recomputed with the new set of sub-adapters.
        delegateAdapter.setAdapters(adapters);
        listView.setAdapter(delegateAdapter);
    }

    /**
     * Empty until a wechat channel is chosen; WxShareReceiver needs it non-empty.
     */
    private String mShareingWxTag="";// 分享 微信tag
    /**
     * Needs a loaded response with a non-empty refer URL. It builds share data tagged with type
     * "dpzt" and the subject id, then opens the panel at the tapped view. Each channel's text is
     * built only when that getter is called. The weibo, SMS and email getters write their own
     * source, medium and campaign into the shared refer params first, so the link they embed
     * carries that channel's values.
     */
    private void onShareClick(View view) {
        if (subjectResponse == null || subjectResponse.getResponseData() == null) {
            return;
        }
        final SubjectDetail subjectDetail = subjectResponse.getResponseData();
        if (TextUtils.isEmpty(subjectDetail.getReferUrl())) {
            return;
        }

        final SharePanel sharePanel = new SharePanel(this);
        final ShareBean shareData = new ShareBean();
        final ShareBean.ShareRefer utmParams = new ShareBean.ShareRefer();
        utmParams.type = "dpzt";
        utmParams.typeId = "" + subjectDetail.getId();
        shareData.setUtmParams(utmParams);
        shareData.setShareMessageConstructor(new ShareMessageConstructor() {
            @NonNull
            @Override
            public String getImgUrl() {
                // The cover URL is resized through ImageUrlUtils with a width of 600.
                return ImageUrlUtils.resize(subjectDetail.getCoverUrl(), 600, 3);
            }

            @Override
            public String getShare2SinaWeiboContent() {
                // Each channel overwrites source, medium and campaign on the params already set on
                // shareData.
                utmParams.source = "weibo";
                utmParams.medium = "social";
                utmParams.campaign = "android_weibo_share";
                return buildWeiboShareText(subjectDetail, utmParams);
            }

            @Override
            public String getShare2FaceBook() {
                return buildFacebookShareText(subjectDetail);
            }

            @Override
            public String getShareDesc2QQ() {
                return buildQQShareText(subjectDetail);
            }

            @NonNull
            @Override
            public String getShareTitle2QQ() {
                return buildShareTitle(subjectDetail);
            }

            @Override
            public String getShare2Sms() {
                utmParams.source = "message";
                utmParams.medium = "social";
                utmParams.campaign = "android_text_share";
                return buildSmsShareText(subjectDetail, utmParams);
            }

            @Override
            public String getShareTitle2Email() {
                return buildShareTitle(subjectDetail);
            }

            @Override
            public String getShareDesc2Email() {
                utmParams.source = "email";
                utmParams.medium = "email";
                utmParams.campaign = "android_email_share";
                return buildEmailShareText(subjectDetail, utmParams);
            }

            @Override
            public String getShareDesc2WeChat() {
                return buildWeChatShareText(subjectDetail);
            }

            @Override
            public String getShareTitle2WeChat() {
                return buildShareTitle(subjectDetail);
            }

            @Override
            public String getShareDesc2WeChatTimeLine() {
                return buildWeChatTimelineShareText(subjectDetail);
            }

            @Override
            public String getShareTitle2WeChatTimeLine() {
                return buildShareTitle(subjectDetail);
            }

            @NonNull
            @Override
            public String getWapUrl() {
                return subjectDetail.getReferUrl();
            }

            @Override
            public String getCopyUrlExTra() {
                return "";
            }
        });
        shareData.setUsername("");
        // Mini-program info is attached only when the response has share data with a miniprogram
        // entry.
        if (subjectDetail.getShare()!=null && subjectDetail.getShare().miniprogram!=null){
            shareData.setMiniProgramInfo(subjectDetail.getShare().miniprogram);
        }

        // Platform share params name the content type "subject" and the subject id as a string.
        ShareBean.ShareParamsPlatform sharePlatformBuilder= new ShareBean.ShareParamsPlatform();
        sharePlatformBuilder.setType("subject");
        sharePlatformBuilder.setSubjectId(String.valueOf(subjectDetail.getId()));
        shareData.setSharePlatform(sharePlatformBuilder);

        sharePanel.setOnItemListener(new ShareDelegate(shareData, this, sharePanel, this, listener, eventBuilder));
        sharePanel.showAt(view);

        trackClick(isAd ? "click-dm-adtopicdetail-share" : "click-dm-topicdetail-share");
    }
    /**
     * Passed to ShareDelegate so the activity learns which channel the user picked.
     */
    private final ShareChannelListener listener = channel -> onShareChannel(channel);

    /**
     * For "wechatfriend" or "wechat" it creates a new tag, "WX" plus the current milliseconds, and
     * stores it in both mShareingWxTag and App.shareTag for WxShareReceiver to compare.
     */
    private void onShareChannel(String channel) {
        if ("wechatfriend".equals(channel) || "wechat".equals(channel)) {
            mShareingWxTag = App.shareTag = "WX" + System.currentTimeMillis();
        }
        if (!TextUtils.isEmpty(channel) && !"wechatfriend".equals(channel) && !"wechat".equals(channel)
                && !"weibo".equals(channel) && !"qq".equals(channel) && !"qqzone".equals(channel)
                && !"facebook".equals(channel) && !"email".equals(channel) && !"copylink".equals(channel)) {
            "message".equals(channel);
        }
    }

    /**
     * Title and subtitle joined by a full-width comma; returns null for a null subject.
     */
    private String buildShareTitle(SubjectDetail subjectDetail) {
        if (subjectDetail == null) {
            return null;
        }
        return subjectDetail.getTitle() + "，" + subjectDetail.getSubTitle();
    }

    /**
     * Builds a weibo text capped near 140 measured units. The pattern has one %s for the refer
     * link, followed by the app name and the region's link. The first check measures only title
     * plus description, adds 7 and compares with 140: a body measuring 100 gives 107 and the full
     * text is returned, while 150 gives 157 and the text is cut.
     */
    private String buildWeiboShareText(SubjectDetail subjectDetail, ShareBean.ShareRefer utmParams) {
        if (subjectDetail == null) {
            return null;
        }

        String pattern11 = "，小伙伴们快去围观！%s更多折扣更多晒货，尽在@" + getResources().getString(R.string.app_name_CN) + "APP " + (AppUtils.isPrimaryRegion() ? ShareLinks.primary : ShareLinks.secondary);

        StringBuilder shareTextSb = new StringBuilder();
        shareTextSb.append(subjectDetail.getTitle()).append("，").append(subjectDetail.getDescription());

        StringBuilder textSb= new StringBuilder();
        textSb.append(shareTextSb);

        float textTotalLength = 0;
        if (!TextUtils.isEmpty(pattern11)) {
            int index = pattern11.indexOf(PATTERN_9);
            if (index >= 0 && index == pattern11.lastIndexOf(PATTERN_9)) {
                textTotalLength = StringUtils.measureLength(textSb.toString()) + 7;
                textSb.append(String.format(pattern11, ShareBean.generateShareRefer(subjectDetail.getReferUrl(),utmParams)));
            } else {
                textSb.append(pattern11);
                textTotalLength = StringUtils.measureLength(textSb.toString());
            }
        } else {
            textTotalLength = StringUtils.measureLength(textSb.toString());
        }

        // When cut, the tail is measured without its placeholder and 7 is added. For example, a
        // tail of 45 gives 52, leaving 88, so the body is cut to 86 and joined by "..." to the
        // formatted tail; if no room is left the limit is 0.
        if (textTotalLength >= 140) {
            StringBuilder tailSb = new StringBuilder();
            float tailLength = 0;
            if (!TextUtils.isEmpty(pattern11)) {
                int index = pattern11.indexOf(PATTERN_9);
                if (index >= 0 && index == pattern11.lastIndexOf(PATTERN_9)) {
                    tailLength = StringUtils.measureLength(pattern11.replace(PATTERN_9, "")) + 7;
                    tailSb.append(String.format(pattern11, ShareBean.generateShareRefer(subjectDetail.getReferUrl(),utmParams)));
                } else {
                    tailSb.append(pattern11);
                    tailLength = StringUtils.measureLength(tailSb.toString());
                }
            } else {
                tailLength = StringUtils.measureLength(tailSb.toString());
            }

            float availableLength = 140 - tailLength;
            int limitLength = availableLength > 0 ? (int) (availableLength - 2) : 0;
            return StringUtils.cutToLength(shareTextSb.toString(), limitLength) + "..." + tailSb.toString();
        }

        return textSb.toString();
    }

    /**
     * Title and description, then the refer link with the email params set by the caller, then an
     * attribution naming the app and the primary or secondary link picked by
     * AppUtils.isPrimaryRegion.
     */
    private String buildEmailShareText(SubjectDetail subjectDetail, ShareBean.ShareRefer utmParams) {
        if (subjectDetail == null) {
            return null;
        }
        return new StringBuilder()
                .append(subjectDetail.getTitle()).append("，").append(subjectDetail.getDescription()).append("; ")
                .append(ShareBean.generateShareRefer(subjectDetail.getReferUrl(),utmParams))
                .append(" (来自 ").append(getResources().getString(R.string.app_name_CN)).append(" 移动客户端。更多信息，请点击 ").append(AppUtils.isPrimaryRegion() ? ShareLinks.primary : ShareLinks.secondary).append(" )")
                .toString();
    }

    /**
     * Same layout as the email text but with a call-to-look phrase; the link carries the message
     * params set in getShare2Sms.
     */
    private String buildSmsShareText(SubjectDetail subjectDetail, ShareBean.ShareRefer utmParams) {
        if (subjectDetail == null) {
            return null;
        }
        return new StringBuilder()
                .append(subjectDetail.getTitle()).append("，").append(subjectDetail.getDescription()).append("，快来围观： ")
                .append(ShareBean.generateShareRefer(subjectDetail.getReferUrl(),utmParams))
                .append(" (来自 ").append(getResources().getString(R.string.app_name_CN)).append(" 移动客户端。更多信息，请点击 ").append(AppUtils.isPrimaryRegion() ? ShareLinks.primary : ShareLinks.secondary).append(" )")
                .toString();
    }

    /**
     * The Facebook, WeChat timeline, WeChat and QQ texts below all give the same
     * title-plus-description string.
     */
    private String buildFacebookShareText(SubjectDetail subjectDetail) {
        if (subjectDetail == null) {
            return null;
        }
        return subjectDetail.getTitle() + "，" + subjectDetail.getDescription();
    }

    private String buildWeChatTimelineShareText(SubjectDetail subjectDetail) {
        if (subjectDetail == null) {
            return null;
        }
        return subjectDetail.getTitle() + "，" + subjectDetail.getDescription();
    }

    private String buildWeChatShareText(SubjectDetail subjectDetail) {
        if (subjectDetail == null) {
            return null;
        }
        return subjectDetail.getTitle() + "，" + subjectDetail.getDescription();
    }

    private String buildQQShareText(SubjectDetail subjectDetail) {
        if (subjectDetail == null) {
            return null;
        }
        return subjectDetail.getTitle() + "，" + subjectDetail.getDescription();
    }

    /**
     * Progress and the loading bar are dismissed for any request, but only the subject tag is
     * processed. A response is accepted only with resultCode 0 and data; it is stored before
     * updateAdHeader and bindData because both read it. finishRefresh runs even for a rejected
     * response, so the pull indicator always stops, and the earlier content stays.
     */
    @Override
    public void onRequestSuccess(Object obj, Object tag) {
        dismissProgress();

        if (this.loadingBar != null) {
            this.loadingBar.dismiss();
        }

        if ("request_single_product_subjects".equals(tag)) {
            if (obj instanceof SubjectResponse) {
                SubjectResponse response = (SubjectResponse) obj;
                if (response.getResultCode() == 0) {
                    if (response.getResponseData() != null) {
                        subjectResponse = response;
                        isAd = "ad".equals(subjectResponse.getResponseData().getSubjectType());
                        // Ad pages use the shorter 49dp offset, and non-ad pages 97dp.
                        stickyOffset = (int) ((isAd ? 49 : 97) * App.density);
                        updateAdHeader();
                        bindData(subjectResponse.getResponseData());
                    }
                }
            }

            refreshLayout.finishRefresh(100);
        }
    }

    /**
     * If no response has been accepted yet, the full error view is shown; otherwise the loaded
     * content stays and only a toast reports the failure.
     */
    @Override
    public void onRequestFailure(Object obj, Object tag) {
        super.onRequestFailure(obj, tag);

        dismissProgress();
        if ("request_single_product_subjects".equals(tag)) {
            refreshLayout.finishRefresh(100);
            if (subjectResponse == null) {
                showErrorView(0, false);
            } else {
                ToastUtils.showMessage(ExceptionHelper.getErrorMessage(2));
            }
        }
    }

    @Override
    public void onShareSuccess() {
        ToastUtil.show("分享成功");
    }

    /**
     * After the superclass reload, requests page 0 again.
     */
    @Override
    public void reload() {
        super.reload();
        this.loadData(0);
    }

    /**
     * Null until the first accepted response; it gates sharing and the title text, and it decides
     * between the error view and a toast on failure.
     */
    private SubjectResponse subjectResponse = null;

    /**
     * The empty state hides its button and shows the subject-history tip; retry is routed to
     * onRetryClick before loading starts.
     */
    @Override
    protected void initLoadingBar() {
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        if (loadingBar!= null) {
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setEmptyImageViewResource(2131232083);
            loadingBar.setEmptyTextViewText(this.getResources().getString(R.string.no_data_tip_subject_history));
            loadingBar.setRetryButtonListener(() -> this.onRetryClick());
            loadingBar.showLoading();
        }
    }

    /**
     * Shows loading at once, then calls reload after 1500 ms on the loading bar's handler.
     */
    private void onRetryClick() {
        loadingBar.showLoading();
        this.loadingBar.postDelayed(this::reload, 1500);
    }

    @Override
    protected void loadData(int pageNo) {
        // Returns at once while isBusy reports true, so repeated refreshes don't stack
        // requests.
        if (this.isBusy()) {
            return;
        }

        this.showProgress();

        final CategoryRequest request = new CategoryRequest(this);
        // An id above 0 is sent with a null name; otherwise id 0 is sent with subjectName, which
        // stays null if neither extra was given. The tag ties the reply back to onRequestSuccess.
        if (subjectId>0){
            request.requestSubject(subjectId,null,this, "request_single_product_subjects");
        }else{
            request.requestSubject(0,subjectName,this, "request_single_product_subjects");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the two request codes checked here with RESULT_OK go to QqShareSdk; an exception
        // from that call is printed and does not propagate.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
            try
            {
                QqShareSdk.handleResultData(data,shareCallback);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The content view must be set before initActivity so that findViewById in initView finds
        // the layout's views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_activity_detail);
        activity = this;

        Intent intent = getIntent();
        if (intent.hasExtra("single_product_subject_id")) {
            subjectId = intent.getIntExtra("single_product_subject_id",-1);
        }
        if (intent.hasExtra("single_product_subject_name")) {
            subjectName = intent.getStringExtra("single_product_subject_name");
        }

        // Non-ad offset as the default until a response sets isAd.
        stickyOffset = (int) (97 * App.density);
        probeX = (int) (20 * App.density);
        this.initActivity(0);
        registerShareReceiver();
    }

    /**
     * Only replaces the stored intent; subjectId and subjectName are read from extras in onCreate
     * alone.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
    }

    /**
     * Logs a page view on every resume. Until a response arrives isAd is false, so the non-ad name
     * is logged; for ad subjects the label becomes the title, because updateAdHeader overwrites
     * subjectName.
     */
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvent eventParams = new AnalyticsEvent();
        eventParams.category = "sp";
        eventParams.appCode = "dm";
        eventParams.label=subjectName;

        if (isAd) {
            EventTracker.logPageView(tracker, "dm-sp-adtopicdetail", eventParams);
        } else {
            EventTracker.logPageView(tracker, "dm-sp-topicdetail", eventParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver created in onCreate before the activity is torn down.
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
        super.onDestroy();
    }

    /**
     * False until onRequestSuccess reads the subject type; it selects adapters, offsets, headers
     * and tracking ids.
     */
    private boolean isAd = false;//true 广告专题

    /**
     * Transparent state: empty texts, the transparent-state icons, no divider and a transparent
     * background.
     */
    private void resetTitleBar() {
        titleText.setText("");
        titleText.setTextColor(getResources().getColor(R.color.text_color_33));
        subTitleText.setText("");
        subTitleText.setTextColor(getResources().getColor(R.color.text_color_66));
        titleBackButton.setImageResource(2131232691);
        titleMoreButton.setImageResource(2131232704);
        titleLine.setVisibility(View.GONE);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Filled state: shows the title and subtitle once a response is loaded, otherwise empty text,
     * plus the filled-state icons, a gray divider and a white background.
     */
    private void showTitleBarInfo() {
        if (subjectResponse != null && subjectResponse.getResponseData() != null) {
            titleText.setText(subjectResponse.getResponseData().getTitle());
            subTitleText.setText(subjectResponse.getResponseData().getSubTitle());
        } else {
            titleText.setText("");
            subTitleText.setText("");
        }
        titleText.setTextColor(getResources().getColor(R.color.text_color_33));
        subTitleText.setTextColor(getResources().getColor(R.color.text_color_66));
        titleBackButton.setImageResource(2131232688);
        titleMoreButton.setImageResource(2131232703);
        titleLine.setVisibility(View.VISIBLE);
        titleLine.setBackgroundColor(getResources().getColor(R.color.color_gray_6));
        titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Linear search of subjectGroups for the same id and title (TextUtils.equals treats two nulls
     * as equal); returns -1 for a null subject or no match.
     */
    private int findSubjectIndex(SubjectInfo subject) {
        if (subject == null) {
            return -1;
        }
        int index = 0;
        for (SubjectInfo group : subjectGroups) {
            if (group != null && group.id == subject.id && TextUtils.equals(group.title, subject.title)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Index in subjectItems of the group's header node (type 1); product nodes that share the
     * SubjectInfo are skipped, so a tab scrolls to its header, not its first product.
     */
    private int findSubjectPosition(SubjectInfo subject) {
        if (subject == null) {
            return -1;
        }
        int position = 0;
        for (SpSubjectNode item : subjectItems) {
            if (item != null && item.getDataType() == 1 && item.getSubjectInfo() != null && item.getSubjectInfo().id == subject.id
                    && TextUtils.equals(item.getSubjectInfo().title, subject.title)) {
                return position;
            }
            position++;
        }
        return -1;
    }

    // region 广告
    private void updateAdHeader() {
        // For ad subjects it shows the ad header with the title and subtitle, hides titleLayout,
        // and moves the sticky strip below the ad header. The cast requires stickyLayout's parent
        // to be a RelativeLayout.
        if (isAd) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) stickyLayout.getLayoutParams();
            if (subjectResponse != null && subjectResponse.getResponseData() != null) {
                subjectName = subjectResponse.getResponseData().getTitle();
                adTitleText.setText(subjectResponse.getResponseData().getTitle());
                adSubTitleText.setText(subjectResponse.getResponseData().getSubTitle());
            }
            adTitleLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutTitleAd);
            stickyLayout.setLayoutParams(layoutParams);
        } else {
            // Non-ad pages only hide the ad header; titleLayout keeps its visibility.
            adTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refilled by bindData for every accepted response, in display order.
     */
    private LinkedList<com.alibaba.android.vlayout.DelegateAdapter.Adapter> adapters;
    private TrendGiftViewAdapter giftAdapter;
    private void initGiftAdapter() {
        // A single layout helper gives the gift section one row, which is why adCount counts it as
        // 1.
        SingleLayoutHelper listModel = new SingleLayoutHelper();
        giftAdapter =new TrendGiftViewAdapter(activity, tracker, listModel);
        giftAdapter.setScrollStateListener(scrollStateListener);
    }
    // endregion


    private void trackClick(String id) {
        // Every click is logged under "dm-sp-click" with page "sptopicdetail"; ad and non-ad pages
        // differ only in the id passed in.
        EventTracker.logClick(tracker, "dm-sp-click", id, "sptopicdetail");
    }


}
