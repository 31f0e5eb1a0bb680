/*
 * Builds a deal-collection detail screen as one RecyclerView whose rows come from an ordered list
 * of vlayout sub-adapters (`adapters`) handed to a DmDelegateAdapter. refreshHeader clears that
 * list and adds the banner header and a promo block; the promo's callback then runs
 * addAllSections, which appends the collection content, the inherited sections, related deals,
 * recommendations and related UGC, and pushes the whole list to the delegate adapter again. Data
 * arrives as EventBus events filtered by this fragment's eventId, and the fragment posts its own
 * events, such as title-bar alpha, on the same bus. Two scroll listeners read the first visible
 * row to fade the title bar and to show the sticky category tab bar, using offsets that
 * layout-helper onRangeChange callbacks record for each section.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.EventLogger;

import bus.EventBus;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dealdetail.adapter.CollectionDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionDisclosuresAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionGuidesAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionPribeNexAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.DealDetailHeaderAdapter;
import com.draleren.expressnews.dealdetail.adapter.RecommendProductsAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeUgcAdapter;
import com.draleren.expressnews.dealdetail.adapter.TextAdapter;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.AbTestInfo;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.deal.AdSlot;
import com.renvatec.model.deal.DealCollection;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.guide.GuidePost;

import app.dialog.data.CountTextDialog;
import app.dialog.data.DataDialog;
import app.dialog.data.GuideListDialog;
import app.dialog.data.HintDialog;
import app.dialog.data.IndexDialog;
import app.dialog.data.LabelInfo;
import app.dialog.data.MinimalDialog;
import app.dialog.data.OffsetDialog;
import app.dialog.data.ProductDialog;
import app.dialog.data.ScaledDialog;
import app.dialog.data.SelectedDealDialog;
import app.dialog.data.TextDialog;

import feed.Scheme;

import java.util.ArrayList;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.deal.model.SingleProductDetail;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.search.SearchNavigator;

import uk.co.com.belvonor.android.R;

/**
 * Uses many fields it does not declare (adapters, headerAdapters, dealData, eventId, recyclerView,
 * bottomToolbar and others); these come from DealDetailBaseFragment or its ancestors, and this
 * class fills and rearranges them.
 */
public class DealCollectionFragment extends DealDetailBaseFragment {

    /**
     * Banner header height in pixels, set in initLayout to 0.51 of the screen width; the title-bar
     * fade in the first scroll listener is scaled against it.
     */
    private int heroHeight;
    /**
     * Created once on the first header build and reused by later rebuilds, so it keeps the deal id
     * it was first built with.
     */
    private DealDetailHeaderAdapter headerAdapter;
    /**
     * Created lazily by addPromoSection and reused across refreshes; each rebuild asks it for a
     * fresh view to append.
     */
    private PromoHelper promoHelper;

    /**
     * Spacer, title and two-column grid for related UGC; built once and re-appended to adapters on
     * each full rebuild.
     */
    private CollectionTitleAdapter ugcTitleAdapter;
    private RelativeUgcAdapter ugcAdapter;
    private SingleViewSubAdapter ugcSpacerAdapter;

    /**
     * Spacer, title and two-column grid for recommended products; built by createRecommendSection
     * and re-appended on each full rebuild.
     */
    private CollectionTitleAdapter recommendTitleAdapter;
    private RecommendProductsAdapter recommendAdapter;
    private SingleViewSubAdapter recommendSpacerAdapter;

    /**
     * Indicator inside the sticky category tab bar; it only gets a navigator when
     * setupCategoryTabs finds at least two category tabs.
     */
    private MagicIndicator categoryTabIndicator;
    private View categoryTabBar;
    /**
     * One entry per non-empty "category" content item, in content order; each tab's offset is
     * filled in by its title adapter's layout helper. The list is cleared in refreshHeader before
     * addCollectionContent repopulates it.
     */
    private final ArrayList<SectionTab> categoryTabs = new ArrayList<>();
    /**
     * Reset to -1 on every rebuild and written by the category layout helpers in onRangeChange.
     */
    private int selectedCategoryIndex = -1;
    /**
     * Last scrollPosition reported by any collection section's layout helper; -1 after a rebuild.
     * The category scroll listener only looks for a matching tab while this is at or beyond the
     * first visible row.
     */
    private int sectionScrollPosition = -1;

    /**
     * Packs the id, type and event id into the fragment arguments; the nested bundle carries the
     * tracking values that onCreate unpacks. The resource type "deal" and the complaint type are
     * fixed.
     */
    public static DealCollectionFragment newInstance(String id, String type, int uniqueId, Bundle bundle) {
        DealCollectionFragment fragment = new DealCollectionFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_type", "deal");
        args.putString("extra_type", type);
        args.putString("extra_res_id", id);
        args.putInt("extra_event_id", uniqueId);
        args.putInt("extra_complaint_res_type", 301);
        args.putBundle("extra_bundle", bundle);
        fragment.setArguments(args);
        return fragment;
    }

    protected void setupAdapter() {
        throw new AbstractMethodError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_collection;
    }

    @Override
    protected int getScrollViewId() {
        return R.id.status_bar_place_holder;
    }

    @Override
    protected void refreshVoteState() {}

    @Override
    protected void onVoteConfirmed() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing nested bundle leaves every tracking field untouched; missing keys give null
        // strings, -1 for search_hit_group_num and false for is_advertiser.
        Bundle b = getArguments();
        if (b != null) {
            Bundle extra = b.getBundle("extra_bundle");
            if (extra != null) {
                rip = extra.getString("rip");
                ripPosition = extra.getString("rip_position");
                adPosition = extra.getInt("search_hit_group_num", -1);
                ripValue = extra.getString("rip_value");

                fromPage = extra.getString("fromPage");
                fromObj = extra.getString("fromObj");
                adType = extra.getString("ad_type");
                categoryValue = extra.getString("category_value");
                isAdvertiser = extra.getBoolean("is_advertiser", false);
                exposureAbTest = (AbTestInfo) extra.getSerializable("abtest");
                resId2 = extra.getString("res_id");
                targetSpId = extra.getString("clickSpId");
                spLabels = extra.getStringArrayList("matchedTips");
            }
        }
        // Every bus event is delivered on the main thread to onEvent, which ignores types it does
        // not handle; errors are only printed. The subscription is kept in disposables2 with the
        // fragment's other disposables.
        io.reactivex.rxjava3.disposables.Disposable subscribe = EventBus.getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
        disposables2.add(subscribe);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Announces this page's eventId once the host activity exists, so whatever listens for
        // HintDialog can start sending events for this page.
        EventBus.getDefault().post(new HintDialog(eventId));
    }

    @Override
    public int getInputViewId() {
        return R.id.deal_detail_root;
    }

    @Override
    protected Integer getSortId() {
        return -1;
    }

    @Override
    protected void onCommentSubmitted() {
        // Only logs a "deal_comment" event with an empty comment id; openCommentPage does nothing
        // when dealData is still null.
        openCommentPage("deal_comment", "");
    }

    @Override
    public int getCommentSourceType() {
        // Returns the same root view id as getInputViewId.
        return R.id.deal_detail_root;
    }

    @Override
    protected void initLayout() {
        Context ctx = getContext();
        rootView = this.getView();

        // Truncated to an int; for example, a 1080 px wide screen gives 0.51 × 1080 = 550.8, so
        // heroHeight is 550.
        heroHeight = (int) (0.51 * DensityUtils.getScreenWidth(ctx));
        refreshLayout2 = rootView.findViewById(R.id.smart_refresh_layout);
        // Both gestures start disabled; refreshHeader later enables pull-to-refresh only for
        // non-refresh rebuilds.
        refreshLayout2.setEnableLoadMore(false);
        refreshLayout2.setEnableRefresh(false);
        refreshLayout2.setOnRefreshListener(this::onRefresh);

        floatBarText = rootView.findViewById(R.id.txt_scan_message_sp);
        floatBarText.setOnClickListener(this::onScanMessageClick);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        // The delegate adapter only shows what the adapters list held at the last setAdapters
        // call, so additions to the list are not visible until the next call.
        delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        // A dedicated recycled view pool shared by all sub-adapters of this list.
        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Reports how far the header has scrolled so the title bar can follow it
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Reads the fragment's own recyclerView field, not the callback parameter; both
                // refer to the same list.
                RecyclerView.LayoutManager layoutManager = DealCollectionFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager vlm = (VirtualLayoutManager) layoutManager;
                    int position = vlm.findFirstVisibleItemPosition();
                    // While the header row is first visible, alpha rises from 0 to 1 as it scrolls
                    // up. With titleBarHeight 150 and heroHeight 550 the span is -400 and the
                    // threshold -200 (integer division): top -300 gives 2×(-300)/(-400) - 1 = 0.5,
                    // top -400 gives 1.0, and any top above -200 gives 0. Once the header leaves
                    // the screen the alpha is 1.
                    if (position == 0) {
                        View v = vlm.findViewByPosition(position);
                        if (v != null) {
                            int top = v.getTop();
                            if (top < (titleBarHeight - heroHeight) / 2) {
                                float alpha = 2f * top / (titleBarHeight - heroHeight) - 1f;
                                EventBus.getDefault().post(new ScaledDialog(eventId, alpha, dy));
                            } else {
                                EventBus.getDefault().post(new ScaledDialog(eventId, 0.0F, dy));
                            }
                        }
                    } else {
                        EventBus.getDefault().post(new ScaledDialog(eventId, 1.0F, dy));
                    }
                }
            }
        });

        rootView.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        rootView.findViewById(R.id.layout_search_area).setOnClickListener(this::onSearchClick);
        rootView.findViewById(R.id.iv_more).setOnClickListener(this::onMoreClick);
        // stickyHeaderView and magicIndicator are inherited fields for the product-group bar;
        // categoryTabBar and categoryTabIndicator belong to this class's category bar.
        categoryTabBar = rootView.findViewById(R.id.category_tab_bar);
        categoryTabIndicator = rootView.findViewById(R.id.category_tab_indicator);
        stickyHeaderView = rootView.findViewById(R.id.product_group_tab_bar);
        magicIndicator = rootView.findViewById(R.id.product_group_tab_indicator);
        // Keeps the sticky category tab bar in sync with the section at the top of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = DealCollectionFragment.this.recyclerView.getLayoutManager();
                if (layoutManager instanceof VirtualLayoutManager) {
                    VirtualLayoutManager vlm = (VirtualLayoutManager) layoutManager;
                    int position = vlm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = vlm.findLastVisibleItemPosition();
                    // With fewer than two tabs the category bar is always hidden, matching
                    // setupCategoryTabs, which builds no navigator in that case.
                    if (categoryTabs.size() > 1) {
                        SectionTab target = null;
                        int targetIndex = -1;
                        // The loop keeps the last tab that matches, so the lowest qualifying
                        // section wins. A tab whose header is on screen matches once its top
                        // reaches the bottom edge of the title bar plus the tab bar; a tab above
                        // the first visible row matches if it is the last tab or the next tab
                        // starts below that row. Example: offsets 5, 20, 40 with first visible row
                        // 25 select the tab at 20.
                        if (sectionScrollPosition >= position) {
                            for (int i = 0; i < categoryTabs.size(); i++) {
                                SectionTab tab = categoryTabs.get(i);
                                if (tab != null) {
                                    int offset = tab.offset;
                                    if (offset >= position) {
                                        if (offset < lastVisibleItemPosition) {
                                            View v = vlm.findViewByPosition(offset);
                                            if (v != null && v.getTop() <= titleBarHeight + categoryTabBar.getHeight()) {
                                                target = tab;
                                                targetIndex = i;
                                            }
                                        }
                                    } else if (i + 1 >= categoryTabs.size()
                                            || (categoryTabs.get(i + 1) != null && categoryTabs.get(i + 1).offset > position)) {
                                        target = tab;
                                        targetIndex = i;
                                    }
                                }
                            }
                        }

                        // No match, for example while the list is still above the first category,
                        // hides the bar.
                        if (target == null) {
                            categoryTabBar.setVisibility(View.GONE);
                        } else if (targetIndex < categoryTabs.size()) {
                            categoryTabBar.setVisibility(View.VISIBLE);
                            // There is no ViewPager behind the indicator, so selection is driven
                            // by hand: select the index, then report a scroll with zero offset so
                            // the line snaps under it.
                            categoryTabIndicator.onPageSelected(targetIndex);
                            categoryTabIndicator.onPageScrolled(targetIndex, 0.0F, 0);
                        }
                    } else {
                        categoryTabBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this::onToolbarAction);
        // Bitmask of toolbar items to show; the like item is not in it, though updateActionBar
        // still sets its text and state.
        bottomToolbar.setVisibleItems(BottomToolbar.ITEM_BUY | BottomToolbar.ITEM_FAVORITE | BottomToolbar.ITEM_COMMENT | BottomToolbar.ITEM_SHARE);
        bottomToolbar.setItemText(BottomToolbar.ITEM_BUY, "立即购买");
        rootView.getRootView().setBackgroundColor(Color.WHITE);
        // The base initLayout runs last, after every view field above has been assigned.
        super.initLayout();
    }

    /**
     * After a manual refresh, clearing fromObj and targetSpId makes the floating-bar check in
     * refreshHeader fail, so the bar is not shown again on rebuild. MinimalDialog tells bus
     * listeners to reload this page.
     */
    private void onRefresh(RefreshLayout event) {
        if (TextUtils.equals(fromObj, "subscribe_list_sp")) {
            fromObj = null;
        }
        EventBus.getDefault().post(new MinimalDialog(eventId));
        floatBarText.setVisibility(View.GONE);
        targetSpId = "";
    }

    /**
     * Static handler that ignores its arguments and only logs the click on the recommendation
     * title.
     */
    private static void onHotspotClick(int pos, Object extra) {
        GaTracker.instance.trackEventWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-all", EventLabelBuilder.build("dealdetail"));
    }

    /**
     * Each event type except LabelInfo is dropped unless its eventId equals this page's, so events
     * meant for other detail pages on the shared bus are ignored.
     */
    private void onEvent(Object o) throws Throwable {
        if (o instanceof SelectedDealDialog) {
            SelectedDealDialog data = (SelectedDealDialog) o;
            if (data.getEventId() != eventId) {
                return;
            }
            setData(data.getDeal(), data.getSelected());
        } else if (o instanceof OffsetDialog) {
            OffsetDialog dialog = (OffsetDialog) o;
            if (dialog.getEventId() != eventId) {
                return;
            }
            // Zero or negative counts are ignored. The value is also written into dealData so that
            // a later updateActionBar keeps showing it.
            int offset = dialog.getOffset();
            if (offset <= 0) return;
            if (dealData != null) {
                dealData.shareUserCount = offset;
            }
            String text = String.valueOf(offset);
            bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, text);
        } else if (o instanceof IndexDialog) {
            IndexDialog dialog = (IndexDialog) o;
            if (dialog.getEventId() != eventId) {
                return;
            }
            // The favourite label shows the count when the index is above zero, otherwise a
            // localized word; the checked state comes straight from the event flag.
            String text = AppPrefs.isChinaNewsEnabled() ? "收藏" : "Favorite";
            int index = dialog.getIndex();
            if (index > 0) {
                text = String.valueOf(index);
            }
            bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, dialog.getFlag());
            bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, text);
        } else if (o instanceof GuideListDialog) {
            GuideListDialog dialog = (GuideListDialog) o;
            if (dialog.getEventId() != eventId) {
                return;
            }
            ArrayList<GuidePost> guidePosts = dialog.getGuides();
            updateRelatedUgc(guidePosts);
        } else if (o instanceof ProductDialog) {
            ProductDialog dialog = (ProductDialog) o;
            if (dialog.getEventId() != eventId) {
                return;
            }
            // Flattens the slot's items into their product entities in order; a null slot or item
            // list leaves recommendations unchanged.
            AdSlot adSlot = dialog.getProduct();
            if (adSlot != null && adSlot.getObjList() != null) {
                ArrayList<SingleProductDetail> products = new ArrayList<>();
                for (AdSlot.AdSlotItem item : adSlot.getObjList()) {
                    products.add(item.getSpEntity());
                }
                updateRecommendations(products, adSlot.getScheme());
            }
        } else if (o instanceof TextDialog) {
            TextDialog dialog = (TextDialog) o;
            if (dialog.getEventId() != eventId) {
                return;
            }
            openCommentsForReply(dialog.getText());
        } else if (o instanceof LabelInfo) {
            LabelInfo dialog = (LabelInfo) o;
            setHasImageComment(dialog.getLabel(), dialog.getEnabled());
        } else if (o instanceof DataDialog) {
            DataDialog dialog = (DataDialog) o;
            if (dialog.getEventId() != eventId) {
                return;
            }
            // Hands the loaded comment data to the inherited onCommentsLoaded with a null second
            // argument.
            onCommentsLoaded(dialog.getData(), null);
        }
    }

    /**
     * Does nothing once the recommendation adapters exist or when the fragment has no context.
     * Otherwise it appends, in this order, a hidden 10 dp spacer, a title row whose click is
     * logged by onHotspotClick, and a two-column grid with 10 dp padding and gaps on the dm_bg
     * background.
     */
    private void createRecommendSection() {
        if (recommendAdapter != null || getContext() == null) {
            return;
        }
        Context ctx = getContext();
        View spacer = new View(ctx);
        spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(ctx, 10.0F)));
        LinearLayoutHelper chosenDiffCallback = new LinearLayoutHelper();
        recommendSpacerAdapter = new SingleViewSubAdapter(ctx, chosenDiffCallback, 1000);
        recommendSpacerAdapter.setContentView(spacer);
        // The spacer starts hidden; updateRecommendations shows it only when at least one product
        // arrives.
        recommendSpacerAdapter.hide();
        adapters.add(recommendSpacerAdapter);

        LinearLayoutHelper collectionItemCallback = new LinearLayoutHelper();
        recommendTitleAdapter = new CollectionTitleAdapter(ctx, collectionItemCallback, false, true);
        recommendTitleAdapter.setOnItemClickListener(DealCollectionFragment::onHotspotClick);
        adapters.add(recommendTitleAdapter);

        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        // With auto-expand off, a lone item in the last row keeps its single-column width rather
        // than stretching across both columns.
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setPadding(DensityUtils.dip2px(ctx, 10.0F), DensityUtils.dip2px(ctx, 10.0F), DensityUtils.dip2px(ctx, 10.0F), DensityUtils.dip2px(ctx, 10.0F));
        gridLayoutHelper.setHGap(DensityUtils.dip2px(ctx, 10.0F));
        gridLayoutHelper.setVGap(DensityUtils.dip2px(ctx, 10.0F));
        gridLayoutHelper.setBgColor(getResources().getColor(R.color.dm_bg));
        recommendAdapter = new RecommendProductsAdapter(ctx, gridLayoutHelper);
        adapters.add(recommendAdapter);
    }

    /**
     * Products can arrive before addAllSections has built the page. The adapters are then created
     * only to hold the data and are taken straight back out of the list, and addRecommendSection
     * appends them in their proper place later. A null or empty list blanks the title, hides the
     * spacer and still passes the list to the grid adapter.
     */
    private void updateRecommendations(ArrayList<SingleProductDetail> products, Scheme scheme) {
        if (recommendAdapter == null) {
            // Built early only to hold the products; addRecommendSection puts it in the list.
            createRecommendSection();
            adapters.remove(recommendSpacerAdapter);
            adapters.remove(recommendTitleAdapter);
            adapters.remove(recommendAdapter);
        }
        if (recommendTitleAdapter != null) {
            if (products == null || products.size() <= 0) {
                recommendTitleAdapter.setTitle("");
            } else {
                recommendTitleAdapter.setTitleWithScheme("推荐好货", scheme);
            }
        }
        if (recommendSpacerAdapter != null) {
            if (products == null || products.size() <= 0) {
                recommendSpacerAdapter.hide();
            } else {
                recommendSpacerAdapter.show();
            }
            // Show or hide alone does not redraw the spacer row, so the change is announced here.
            recommendSpacerAdapter.notifyDataSetChanged();
        }
        if (recommendAdapter != null) {
            recommendAdapter.setData(products);
        }
    }

    /**
     * Creates whichever UGC pieces are missing (a 10 dp spacer, a title row and a two-column grid
     * with 6 dp padding and 2 dp gaps) and always appends all three to adapters. The spacer is
     * always hidden when appended. The spacer is only built together with the grid, so it is
     * reused whenever ugcAdapter already exists.
     */
    private void addRelatedUgcSection() {
        if (getContext() == null) {
            return;
        }
        if (ugcAdapter == null) {
            Context ctx = getContext();
            View spacer = new View(ctx);
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(ctx, 10.0F)));
            LinearLayoutHelper chosenDiffCallback = new LinearLayoutHelper();
            ugcSpacerAdapter = new SingleViewSubAdapter(ctx, chosenDiffCallback, 1000);
            ugcSpacerAdapter.setContentView(spacer);
        }
        ugcSpacerAdapter.hide();
        adapters.add(ugcSpacerAdapter);

        if (ugcTitleAdapter == null) {
            LinearLayoutHelper collectionItemCallback = new LinearLayoutHelper();
            ugcTitleAdapter = new CollectionTitleAdapter(getContext(), collectionItemCallback, false, true);
        }
        adapters.add(ugcTitleAdapter);

        if (ugcAdapter == null) {
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setPadding(DensityUtils.dip2px(getContext(), 6.0F), DensityUtils.dip2px(getContext(), 6.0F), DensityUtils.dip2px(getContext(), 6.0F), DensityUtils.dip2px(getContext(), 6.0F));
            gridLayoutHelper.setHGap(DensityUtils.dip2px(getContext(), 2.0F));
            gridLayoutHelper.setVGap(DensityUtils.dip2px(getContext(), 2.0F));
            gridLayoutHelper.setBgColor(getResources().getColor(R.color.dm_bg));
            ugcAdapter = new RelativeUgcAdapter(getContext(), gridLayoutHelper);
        }

        adapters.add(ugcAdapter);
    }

    /**
     * Each call runs addRelatedUgcSection, which appends the three UGC adapters to the list again;
     * the appended entries reach the screen only at the next setAdapters call. A null or empty
     * list blanks the title and hides the spacer.
     */
    private void updateRelatedUgc(ArrayList<GuidePost> data) {
        addRelatedUgcSection();
        if (ugcTitleAdapter != null) {
            if (data == null || data.size() <= 0) {
                ugcTitleAdapter.setTitle("");
            } else {
                ugcTitleAdapter.setTitle("相关晒货与文章");
            }
        }
        if (ugcSpacerAdapter != null) {
            if (data == null || data.size() <= 0) {
                ugcSpacerAdapter.hide();
            } else {
                ugcSpacerAdapter.show();
            }
            ugcSpacerAdapter.notifyDataSetChanged();
        }
        if (ugcAdapter != null) {
            ugcAdapter.setData(data);
        }
    }

    /**
     * Returns without running the callback when dealData or the context is missing, and in that
     * case addAllSections is never reached. Otherwise the rest of the page depends on PromoHelper
     * invoking the callback handed to bindDeal.
     */
    private void addPromoSection(Runnable callback) {
        if (dealData == null || getContext() == null) {
            return;
        }
        if (promoHelper == null) {
            promoHelper = new PromoHelper(getContext(), recyclerView);
        }
        promoHelper.setExpanded(pendingCommentId);
        adapters.add(promoHelper.createView(6));
        promoHelper.setVisible(true);
        promoHelper.bindDeal(dealData, callback);
    }

    /**
     * Rebuilds the list from scratch. With isRefresh true, pull-to-refresh is disabled and no
     * callback is passed, so only the header and promo appear. With isRefresh false, refresh is
     * enabled and the promo callback later appends every other section. Tab state is reset before
     * addCollectionContent repopulates it.
     */
    @Override
    protected void refreshHeader(boolean isRefresh) {
        refreshLayout2.setEnableRefresh(!isRefresh);
        adapters.clear();
        headerAdapters.clear();
        setDataWithLoading(dealData, isRefresh);
        categoryTabs.clear();
        selectedCategoryIndex = -1;
        sectionScrollPosition = -1;
        sectionTabs.clear();
        if (dealData != null) {
            addHeaderSection();
            Runnable callback = isRefresh ? null : this::addAllSections;
            addPromoSection(callback);
        }
        delegateAdapter.setAdapters(adapters);
        updateActionBar();
        // The floating bar is considered only for pages opened from the subscribe list with a
        // target product id; onRefresh clears both markers.
        if (!TextUtils.equals(fromPage, "subscribe_list") || !TextUtils.equals(fromObj, "subscribe_list_sp") || TextUtils.isEmpty(targetSpId)) {
            return;
        }
        // Finds the first product whose id equals targetSpId and shows the bar if its title
        // contains any label, ignoring case. For example, the title "Wireless Earbuds Pro" with
        // the label "earbuds" shows it. Without labels, or with no match, the method returns at
        // that product with the bar unchanged.
        ArrayList<SingleProductDetail> spList = spAdapter.getSpList();
        for (int i = 0; i < spList.size(); i++) {
            SingleProductDetail detail = spList.get(i);
            if (TextUtils.equals(targetSpId, detail.spId) && spLabels != null) {
                String title = detail.getDisplayTitle();
                for (String labelName : spLabels) {
                    if (title.toLowerCase().contains(labelName.toLowerCase())) {
                        floatBarText.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Skipped when there is no collection and the page is not loading, so a loading page still
     * gets a header with null banners. The "true" comparisons ignore case and treat null as false.
     */
    private void addHeaderSection() {
        if (dealData == null || (dealData.collection == null && !isLoading()) || getContext() == null) {
            return;
        }
        DealCollection collection = dealData.collection;
        ArrayList banners = collection == null ? null : collection.getBannerList();
        if (headerAdapter == null) {
            LinearLayoutHelper chosenDiffCallback = new LinearLayoutHelper();
            // requestMoreDeals is passed in as the header's callback for asking for more deals.
            headerAdapter = new DealDetailHeaderAdapter(getContext(), dealData.dealId, chosenDiffCallback, DealCollectionFragment.this::requestMoreDeals);
        }
        headerAdapter.setData(banners, dealData.imgUrl, "true".equalsIgnoreCase(dealData.isExclusive), "true".equalsIgnoreCase(dealData.hot));
        adapters.add(headerAdapter);
    }

    /**
     * With deal data, each toolbar item shows its count when positive, otherwise a label in
     * Chinese or English depending on AppPrefs. likeNums is a string: empty or null counts as 0,
     * and a non-numeric value makes parseInt throw NumberFormatException.
     */
    private void updateActionBar() {
        boolean isLiked;
        boolean isFav;
        int favCount;
        int likeCount;
        int shareCount;
        String favText = "收藏";
        String likeText = "赞";
        String shareText = "分享";
        if (dealData != null) {
            if (!AppPrefs.isChinaNewsEnabled()) {
                likeText = "Like";
            }
            if (!AppPrefs.isChinaNewsEnabled()) {
                shareText = "Share";
            }
            if (!AppPrefs.isChinaNewsEnabled()) {
                favText = "Favorite";
            }
            isLiked = "true".equalsIgnoreCase(dealData.isLike);
            isFav = "true".equalsIgnoreCase(dealData.isFav);
            favCount = dealData.favNums;
            likeCount = TextUtils.isEmpty(dealData.likeNums) ? 0 : Integer.parseInt(dealData.likeNums);
            shareCount = dealData.shareUserCount;
            bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, isFav);
            String favBtnText = favCount > 0 ? String.valueOf(favCount) : favText;
            bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, favBtnText);
            bottomToolbar.setItemChecked(BottomToolbar.ITEM_LIKE, isLiked);
            String likeBtnText = likeCount > 0 ? String.valueOf(likeCount) : likeText;
            bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeBtnText);
            String shareBtnText = shareCount > 0 ? String.valueOf(shareCount) : shareText;
            bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareBtnText);
            bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeBtnText);
            return;
        }

        // Without deal data the like and favourite items are unchecked and every item shows its
        // plain label; the comment label is set only on this path.
        bottomToolbar.setItemChecked(BottomToolbar.ITEM_FAVORITE, false);
        bottomToolbar.setItemChecked(BottomToolbar.ITEM_LIKE, false);
        String commentText = AppPrefs.isChinaNewsEnabled() ? "评论" : "Comments";
        bottomToolbar.setItemText(BottomToolbar.ITEM_COMMENT, commentText);
        if (!AppPrefs.isChinaNewsEnabled()) {
            likeText = "Like";
        }
        bottomToolbar.setItemText(BottomToolbar.ITEM_LIKE, likeText);
        if (!AppPrefs.isChinaNewsEnabled()) {
            shareText = "Share";
        }
        bottomToolbar.setItemText(BottomToolbar.ITEM_SHARE, shareText);
        if (!AppPrefs.isChinaNewsEnabled()) {
            favText = "Favorite";
        }
        bottomToolbar.setItemText(BottomToolbar.ITEM_FAVORITE, favText);
    }

    /**
     * When relativeDealsAdapter is still null, initRelativeDeals is relied on to create it, since
     * it is dereferenced right after. On later rebuilds the existing adapter and its footer are
     * appended again.
     */
    private void addRelatedDeals() {
        if (relativeDealsAdapter == null) {
            initRelativeDeals();
        } else {
            adapters.add(relativeDealsAdapter);
            adapters.add(footerAdapter);
        }
        relativeDealsAdapter.setVisible(true, false);
    }

    /**
     * Logs the comment action for the current deal through EventLogger; nothing happens before
     * deal data exists.
     */
    private void openCommentPage(String commentType, String commentId) {
        if (dealData != null) {
            EventLogger logger = new EventLogger(getContext());
            logger.logDealEvent(commentType, dealData.dealId, "deal_detail", commentId, "", this, null);
        }
    }

    private void onBackClick(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The search-page source tag depends on the page type, and types other than "disclosure" and
     * "deal" send an empty tag. The tracking id and label switch to the disclosure variants only
     * for "disclosure".
     */
    private void onSearchClick(View view) {
        if (getActivity() == null) {
            return;
        }
        String from = "";
        if (TextUtils.equals(type, "disclosure")) {
            from = "search_index_from_baoliao_detail_searchbox";
        } else if (TextUtils.equals(type, "deal")) {
            from = "search_index_from_deal_detail_searchbox";
        }
        SearchNavigator.startSearchIndex(getActivity(), 0, "搜索 shopzone", false, from);
        String trackId = "click-dm-dealdetail-search-input";
        String label = "dealdetail";
        if (TextUtils.equals(type, "disclosure")) {
            trackId = "click-dm-baoliaodetail-search-input";
            label = "baoliaodetail";
        }
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.channel = "dm";
        analyticsEvent.type = "search";
        GaTracker.instance.trackEventWithDimensions("dm-search-click", trackId, EventLabelBuilder.build(label), analyticsEvent);
    }

    /**
     * The more menu is only available when the host is a DealDetailActivity; other hosts ignore
     * the tap.
     */
    private void onMoreClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DealDetailActivity) {
            DealDetailActivity dealActivity = (DealDetailActivity) activity;
            dealActivity.showMoreMenu();
        }
    }

    /**
     * Tapping the floating message bar scrolls to the target product through the inherited
     * scrollToSpTarget.
     */
    private void onScanMessageClick(View view) {
        scrollToSpTarget();
    }

    /**
     * Opens the store's deal list titled with the store name; the store id comes from dealData,
     * not from the clicked view.
     */
    private void openStoreDeals(String store, View v) {
        if (dealData == null) return;

        Intent intent = new Intent(getContext(), StoreDealList.class);
        intent.putExtra("title", store);
        intent.putExtra("storeid", dealData.storeId);
        startActivity(intent);
    }

    /**
     * Uses only the first category's first subcategory for the title and id of the opened list.
     */
    private void openCategoryDeals(View v) {
        if (dealData == null || dealData.categories.isEmpty()) return;

        Intent intent = new Intent(getContext(), DealListAct.class);
        intent.putExtra("title", dealData.categories.get(0).getFirstSubCategoryDisplayName(getContext()));
        intent.putExtra("id", dealData.categories.get(0).getFirstSubCategoryId());
        startActivity(intent);
    }

    /**
     * Not added while loading. The store link appears only for StoreDeal data. The category link
     * uses the first category, with a different text suffix for buying-guide categories, and is
     * hidden when there are no categories.
     */
    private void addAllDealsArea() {
        if (dealData == null || isLoading()) {
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.deal_detail_all_deals_area, recyclerView, false);
        View layout = view.findViewById(R.id.all_deal_layout);
        TextView tv = view.findViewById(R.id.all_deal_text);
        if (dealData instanceof StoreDeal) {
            String store = ((StoreDeal) dealData).getStore();
            tv.setText("来自 " + store + " 的全部折扣");
            layout.setOnClickListener(v -> openStoreDeals(store, v));
        } else {
            layout.setVisibility(View.GONE);
        }

        View typeLayout = view.findViewById(R.id.all_type_deal_layout);
        TextView tv2 = view.findViewById(R.id.all_deal_type_text);
        if (dealData.categories != null && !dealData.categories.isEmpty()) {
            DealCategory category = dealData.categories.get(0);
            typeLayout.setVisibility(View.VISIBLE);
            if (category.isBuyingGuide()) {
                tv2.setText(category.getFirstSubCategoryNameCh() + "类的全部晒单经验");
            } else {
                tv2.setText(category.getFirstSubCategoryNameCh() + "类的全部折扣");
            }
            typeLayout.setOnClickListener(this::openCategoryDeals);
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        // The row's layout helper reports where the row sits in the list, and the values are
        // stored in loadMoreMin and loadMoreTrigger.
        LinearLayoutHelper collectionItemCallback = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int offset, int scrollPosition) {
                super.onRangeChange(offset, scrollPosition);
                loadMoreMin = offset;
                loadMoreTrigger = scrollPosition;
            }
        };
        collectionItemCallback.setBgColor(getResources().getColor(R.color.white));
        SingleViewSubAdapter adapter = new SingleViewSubAdapter(getContext(), collectionItemCallback, 107);
        adapter.setContentView(view);
        adapters.add(adapter);
    }

    /**
     * Marks the request as user-initiated and asks bus listeners, through CountTextDialog for this
     * eventId, for more deals.
     */
    private void requestMoreDeals() {
        isClicked = true;
        EventBus.getDefault().post(new CountTextDialog(eventId, 2, null));
    }

    /**
     * Walks the collection content in order and appends one or two adapters per usable item. Null
     * items, empty payloads and unknown types are skipped. tabTitle carries the latest category
     * name forward to later deal, guide and tag sections: for [category "A", deal, category "B",
     * guide] the deal gets "A" and the guide "B", and sections before any category get "".
     */
    private void addCollectionContent() {
        if (dealData == null || dealData.collection == null || dealData.collection.getContent() == null) {
            return;
        }
        String tabTitle = "";
        for (DealCollection.CollectionContent content : dealData.collection.getContent()) {
            if (content == null) {
                continue;
            }
            if (TextUtils.equals(content.getType(), "text")) {
                if (TextUtils.isEmpty(content.getDescription())) {
                    continue;
                }
                LinearLayoutHelper collectionItemCallback = new LinearLayoutHelper();
                TextAdapter adapter = new TextAdapter(getContext(), collectionItemCallback, false);
                adapter.setText(content.getDescription());
                adapters.add(adapter);
            } else if (TextUtils.equals(content.getType(), "category")) {
                if (TextUtils.isEmpty(content.getDescription())) {
                    continue;
                }
                tabTitle = content.getDescription();

                // The tab is captured by the helper below, so its offset tracks wherever the
                // category's title row is laid out.
                SectionTab tab = new SectionTab(content.getDescription());
                categoryTabs.add(tab);

                LinearLayoutHelper collectionItemCallback = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int offset, int scrollPosition) {
                        super.onRangeChange(offset, scrollPosition);
                        tab.offset = offset;
                        selectedCategoryIndex = offset;
                        sectionScrollPosition = scrollPosition;
                    }
                };
                CollectionTitleAdapter adapter = new CollectionTitleAdapter(getContext(), collectionItemCallback);
                adapter.setTitleAndSubtitle(content.getDescription(), content.getGroupDescriptionCn());
                adapters.add(adapter);
            } else if (TextUtils.equals(content.getType(), "deal")) {
                // Deal, guide, tag and publicTest sections also report their scrollPosition into
                // sectionScrollPosition, which the category scroll listener needs before it looks
                // for a tab.
                if (content.getDealList() == null || content.getDealList().size() <= 0) {
                    continue;
                }

                LinearLayoutHelper callback = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int offset, int scrollPosition) {
                        super.onRangeChange(offset, scrollPosition);
                        sectionScrollPosition = scrollPosition;
                    }
                };
                CollectionDealsAdapter adapter = new CollectionDealsAdapter(getContext(), dealData.dealId, false, tabTitle, callback);
                adapter.setDeals(content.getDealList());
                adapters.add(adapter);
            } else if (TextUtils.equals(content.getType(), "guide")) {
                if (content.getGuides() == null || content.getGuides().size() <= 0) {
                    continue;
                }

                // Two-column guide grid with 6 dp padding and 1 dp gaps on white; auto-expand is
                // off as for the other grids.
                GridLayoutHelper guideLayoutHelper = new GridLayoutHelper(2) {
                    @Override
                    public void onRangeChange(int offset, int scrollPosition) {
                        super.onRangeChange(offset, scrollPosition);
                        sectionScrollPosition = scrollPosition;
                    }
                };
                guideLayoutHelper.setAutoExpand(false);
                guideLayoutHelper.setPadding(DensityUtils.dip2px(getContext(), 6.0F), DensityUtils.dip2px(getContext(), 6.0F), DensityUtils.dip2px(getContext(), 6.0F), DensityUtils.dip2px(getContext(), 6.0F));
                guideLayoutHelper.setHGap(DensityUtils.dip2px(getContext(), 1.0F));
                guideLayoutHelper.setVGap(DensityUtils.dip2px(getContext(), 1.0F));
                guideLayoutHelper.setBgColor(getResources().getColor(R.color.white));
                CollectionGuidesAdapter adapter = new CollectionGuidesAdapter(getContext(), tabTitle, guideLayoutHelper);
                adapter.setGuides(content.getGuides());
                adapters.add(adapter);

            } else if (TextUtils.equals(content.getType(), "tag")) {
                if (content.getPosts() == null || content.getPosts().size() <= 0) {
                    continue;
                }

                LinearLayoutHelper callback = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int offset, int scrollPosition) {
                        super.onRangeChange(offset, scrollPosition);
                        sectionScrollPosition = scrollPosition;
                    }
                };
                callback.setBgColor(getResources().getColor(R.color.white));
                CollectionPribeNexAdapter adapter = new CollectionPribeNexAdapter(getContext(), tabTitle, callback);
                adapter.setPosts(content.getPosts());
                adapters.add(adapter);
            } else if (TextUtils.equals(content.getType(), "bottom")) {
                // The bottom block adds a title row and a deals adapter built with the opposite
                // boolean flags to the normal deal sections; neither reports range changes.
                if (content.getBottomDeals() == null || content.getBottomDeals().size() <= 0) {
                    continue;
                }

                LinearLayoutHelper collectionItemCallback = new LinearLayoutHelper();
                CollectionTitleAdapter adapter = new CollectionTitleAdapter(getContext(), collectionItemCallback, true, false);
                adapter.setTitle("已过期");
                adapters.add(adapter);

                LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
                CollectionDealsAdapter adapter2 = new CollectionDealsAdapter(getContext(), dealData.dealId, true, tabTitle, layoutHelper);
                adapter2.setDeals(content.getBottomDeals());
                adapters.add(adapter2);
            }  else if (TextUtils.equals(content.getType(), "publicTest")){
                if (content.getDisclosures() == null || content.getDisclosures().size() <= 0) {
                    continue;
                }
                LinearLayoutHelper callback = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int offset, int scrollPosition) {
                        super.onRangeChange(offset, scrollPosition);
                        sectionScrollPosition = scrollPosition;
                    }
                };
                CollectionDisclosuresAdapter adapter = new CollectionDisclosuresAdapter(getContext(), callback);
                adapter.setDisclosures(content.getDisclosures());
                adapters.add(adapter);
            }
        }
        // Tabs are wired up only after the loop, when every category has been collected.
        setupCategoryTabs();
    }

    /**
     * Builds the tab navigator only when there are at least two categories, matching the scroll
     * listener, which hides the bar otherwise.
     */
    private void setupCategoryTabs() {
        if (categoryTabs == null || categoryTabs.size() <= 1) {
            return;
        }
        CommonNavigator navigator = new CommonNavigator(getContext());
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {

            // Scrolls so that the section header lands 2 px above the bottom of the title bar plus
            // the tab bar, which meets the scroll listener's `top <=` test and keeps the same tab
            // selected. A tab offset of 0 does not scroll. Tracking ids are 1-based: index 0 logs
            // "click-dm-heji-topbar-1".
            private void onTabClick(int index, View v) {
                categoryTabIndicator.onPageSelected(index);
                categoryTabIndicator.onPageScrolled(index, 0.0F, 0);
                SectionTab tab = categoryTabs.get(index);
                if (tab != null && tab.offset > 0) {
                    if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                        VirtualLayoutManager vlm = (VirtualLayoutManager) recyclerView.getLayoutManager();
                        vlm.scrollToPositionWithOffset(tab.offset, titleBarHeight + categoryTabBar.getHeight() - 2);
                    }
                }
                String trackId = "click-dm-heji-topbar-" + (index + 1);
                String label = EventLabelBuilder.build("dealheji");
                AnalyticsEvent analyticsEvent = new AnalyticsEvent();
                analyticsEvent.channel = "dm";
                analyticsEvent.type = "deal";
                GaTracker.instance.trackEventWithDimensions("dm-deal-click", trackId, label, analyticsEvent);
            }

            @Override
            public int getCount() {
                // Reports zero tabs when fewer than two exist.
                return categoryTabs.size() > 1 ? categoryTabs.size() : 0;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                indicator.setColors(getResources().getColor(R.color.dm_main));
                indicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The selected title is drawn with fake bold and deselected titles go back to
                // normal weight.
                SimplePagerTitleView titleView = new SimplePagerTitleView(context) {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        super.onDeselected(index, totalCount);
                        Paint paint = getPaint();
                        if (paint != null) {
                            paint.setFakeBoldText(false);
                        }
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        Paint paint = getPaint();
                        if (paint != null) {
                            paint.setFakeBoldText(true);
                        }
                    }
                };
                titleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                titleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                titleView.setTextSize(14.0F);
                // Out-of-range indexes get an empty, unclickable title.
                if (index >= 0 && index < categoryTabs.size()) {
                    titleView.setText(categoryTabs.get(index).title);
                    titleView.setOnClickListener(v -> onTabClick(index, v));
                } else {
                    titleView.setText("");
                    titleView.setOnClickListener(null);
                }
                titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.dip15), 0, getResources().getDimensionPixelSize(R.dimen.dip15), 0);
                return titleView;
            }
        };
        navigator.setAdapter(adapter);
        categoryTabIndicator.setNavigator(navigator);
    }

    /**
     * On the first build updateVoteLayout runs alone; on later builds the existing vote adapter is
     * appended first and then updated. The wechat and ranking helpers below follow the same
     * pattern.
     */
    private void addPrimarySection() {
        if (voteAdapter == null) {
            updateVoteLayout();
        } else {
            adapters.add(voteAdapter);
            updateVoteLayout();
        }
    }

    private void addSecondarySection() {
        if (wechatAdapter == null) {
            updateWechatView();
        } else {
            adapters.add(wechatAdapter);
            updateWechatView();
        }
    }

    /**
     * On rebuilds the product title and list adapters are appended hidden; spGapAdapter is hidden
     * but not appended here.
     */
    private void addCommentSection() {
        if (collectionTitleAdapter == null) {
            initSpAdapter();
        } else {
            collectionTitleAdapter.hide();
            adapters.add(collectionTitleAdapter);
            spAdapter.hide();
            adapters.add(spAdapter);
            if (spGapAdapter != null) {
                spGapAdapter.hide();
            }
        }
    }

    private void addSecondaryFooter() {
        if (rankingAdapter == null) {
            updateRankingView();
        } else {
            adapters.add(rankingAdapter);
            updateRankingView();
        }
    }

    /**
     * Appends two inherited adapters with no null check, so both must exist by the time the full
     * rebuild runs.
     */
    private void addTrailingSections() {
        adapters.add(adapter);
        adapters.add(emptyTitleAdapter);
    }

    /**
     * Runs through the promo callback, so it first checks that the activity and fragment are still
     * alive. The call order fixes the on-screen order of sections, and updateSpList runs after
     * addCommentSection. The final setAdapters replaces the delegate's list with the completed
     * one.
     */
    private void addAllSections() {
        Activity context = getActivity();
        if (context == null || ActivityUtils.isDestroyed(context) || context.isFinishing() || this.isRemoving() || this.isDetached()) {
            return;
        }
        addCollectionContent();
        addPrimarySection();
        addSecondarySection();
        addSecondaryFooter();
        addCommentSection();
        updateSpList();
        addTrailingSections();
        addHeaderSpace();
        // Header sub-adapters collected in headerAdapters are made visible once the sections above
        // are in place.
        for (SingleViewSubAdapter item : headerAdapters) {
            item.updateVisibility(true, false);
        }
        addAllDealsArea();
        addRelatedDeals();
        addRecommendSection();
        addRelatedUgc();
        delegateAdapter.setAdapters(adapters);
    }


    /**
     * The first build creates and appends the UGC adapters. Later builds append the existing ones,
     * with the spacer hidden until updateRelatedUgc receives posts.
     */
    private void addRelatedUgc() {
        if (ugcAdapter == null) {
            addRelatedUgcSection();
        } else {
            ugcSpacerAdapter.hide();
            adapters.add(ugcSpacerAdapter);
            adapters.add(ugcTitleAdapter);
            adapters.add(ugcAdapter);
        }
    }

    /**
     * The first build creates the recommendation adapters, which appends them. Later builds append
     * the existing ones with the spacer hidden until products arrive.
     */
    private void addRecommendSection() {
        if (recommendAdapter == null) {
            createRecommendSection();
        } else {
            recommendSpacerAdapter.hide();
            adapters.add(recommendSpacerAdapter);
            adapters.add(recommendTitleAdapter);
            adapters.add(recommendAdapter);
        }
    }

}
