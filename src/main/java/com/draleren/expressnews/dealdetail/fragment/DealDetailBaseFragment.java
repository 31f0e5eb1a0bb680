/*
 * Builds a deal detail page as a stack of vlayout sub-adapters that the init methods append to
 * adapters. Each is created hidden and shown once the matching update method finds data in
 * dealData. Layout helpers override onRangeChange to record each section's global position range
 * in the Start/End fields. The scroll listener, the section tab navigator and the scroll helpers
 * subtract those starts to turn global positions into item indexes. setData stores the deal and
 * hands off to the subclass through refreshHeader. While scrolling, visible SP and guess-you-like
 * items become impression beans, posted on the event bus when scrolling stops.
 */
package com.draleren.expressnews.dealdetail.fragment;

import app.local.venue.ItemActionListener;
import aa.SpClickListener;
import aa.SpCountHelper;
import aa.VoteHeaderHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.data.CountTextDialog;
import app.dialog.data.ClearListEvent;
import app.dialog.data.DealListHolder;
import app.dialog.data.AnchorDialog;
import app.dialog.data.ShareDialog;
import app.dialog.data.CounterDialog;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.FooterLoadingSubAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.ViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.comment.fragment.DetailCommentFragment;
import com.draleren.expressnews.dealdetail.SPVoteDialogActivity;
import com.draleren.expressnews.dealdetail.VoteLayoutView;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.SPFanRecommendItemAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductAwardAdapter;
import com.draleren.expressnews.dealdetail.adapter.SingleProductVoteAdapter;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.rank.RankHomeActivity;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.AbTestInfo;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.DealImpLogBean;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.deal.VoteInfo;
import com.renvatec.model.local.LocalFeedItem2;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import touch.AwardGroupList;
import com.mb.library.utils.DensityUtils;

import commentmodel.CommentItem;
import app.local.venue.LocalBizUtils;

import disclosure.DisclosureItem;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import app.deal.api.DealRepository;

import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

import footer.RecyclerStyle;

import analytics.EventLogger;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;

import bus.EventBus;

import config.FeatureFlags;
import login.LoginChecker;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.deeplink.DeepLinkRouter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.deal.model.SingleProductDetail;

/**
 * 折扣详情基类Fragment
 */
public abstract class DealDetailBaseFragment extends DetailCommentFragment<Deal> {

    /**
     * Source context copied into both the resume read log and the pause view log; nothing in this
     * class assigns these fields.
     */
    protected String fromPage;
    protected String fromObj;
    protected String rip;
    protected String ripValue;
    protected String ripPosition;
    /**
     * Title bar height in pixels, read in onCreate. Added to the sticky header's height, it is the
     * line a section row must reach before its tab is highlighted, and the offset used when a tab
     * tap scrolls to a section.
     */
    protected int titleBarHeight;

    /**
     * Looked up from rootView in initLayout. It is shown only when relatedSkus is non-empty and
     * the bottom toolbar is visible, hidden when the list is null or empty, and left as it is
     * otherwise.
     */
    private Button relatedSkuButton;
    protected View wechatView;
    protected TextView wechatText;
    protected Button copyButton;
    protected SingleViewSubAdapter wechatAdapter;
    protected SingleViewSubAdapter rankingAdapter;
    protected View rankingView;
    protected TextView rankingText;
    protected Button rankingButton;
    protected View rankingLine;
    /**
     * Deal currently shown, assigned in setData; most update methods return at once while it is
     * null, and the click and logging handlers expect it to be set.
     */
    protected Deal dealData;
    /**
     * Passed to the SP adapter by setRelatedSkus; a ClearListEvent empties this same list in
     * place.
     */
    protected ArrayList<String> relatedSkus;
    protected RecyclerView.RecycledViewPool recycledViewPool;
    /**
     * Sub-adapters in the order the init and update methods added them. onRelatedSkuClick uses an
     * index into this list as an index into delegateAdapter's layout helpers, so the two must stay
     * in the same order.
     */
    protected LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
    protected DelegateAdapter delegateAdapter;
    protected VoteLayoutView voteLayout;
    protected SingleViewSubAdapter voteAdapter;
    //	 相关折扣
    protected RelativeDealsAdapter relativeDealsAdapter;
    /**
     * Replaced as a whole by each successful guess-you-like load; the scroll listener maps global
     * positions to this list with index = position - (guessStart + 1).
     */
    protected ArrayList<LocalFeedItem2> guessYouLikeItems = new ArrayList<>();
    /**
     * Set true when a guess-you-like request starts; while it is true the scroll listener does not
     * start another load.
     */
    protected boolean guessLoading = false;
    protected volatile String pendingCommentId;
    /**
     * Vote entries keyed by SP id, rebuilt by updateVoteSps and handed both to the vote list
     * adapter and, through SharedDataStore, to the vote dialog.
     */
    protected HashMap<String, VoteInfo.SpGroup.SpVote> voteSpMap = new HashMap<>();
    /**
     * Spacer adapters made by addHeaderSpace, kept here in addition to adapters.
     */
    protected List<SingleViewSubAdapter> headerAdapters = new ArrayList<>();

    protected SPFanRecommendItemAdapter fanRecommendAdapter;
    /**
     * Copy of dealData.spGroups with voted groups flagged, built by updateVoteSps; for vote states
     * other than 3, openSpVoteDialog shows a toast instead of opening while this is null.
     */
    protected ArrayList<SpGroup> voteSpGroups;
    protected CollectionTitleAdapter collectionTitleAdapter;
    protected SingleProductAdapter spAdapter;
    protected SingleViewSubAdapter spGapAdapter;
    protected SingleProductVoteAdapter voteAdapterList;
    protected SingleProductAwardAdapter awardAdapter;
    /**
     * One entry per shown group, rebuilt by whichever of updateSpList, updateVoteView,
     * updateFanRecommend or updateVoteSections ran last; the navigator reads it live for its count
     * and titles.
     */
    protected ArrayList<SectionTab> sectionTabs = new ArrayList<>();
    protected VoteHeaderHelper voteHeaderHelper;
    protected SingleViewSubAdapter voteHeaderAdapter;
    protected SpCountHelper spCountHelper;
    protected SingleViewSubAdapter spCountAdapter;
    /**
     * Reset in onResume and reported by the pause log, so each resume-to-pause span carries its
     * own click flag; isSlidden is only reset and reported in this class.
     */
    protected boolean isClicked;
    protected boolean isSlidden;
    /**
     * SP id that scrollToSpTarget looks for, also passed to the SP adapter when it binds data.
     */
    protected String targetSpId;
    protected ArrayList<String> spLabels;
    protected AbTestInfo spAbTest;
    protected AbTestInfo guessAbTest;
    protected AbTestInfo exposureAbTest;
    /**
     * Award group data given to the award adapter by updateVoteSections; assigned through
     * setAdManager.
     */
    protected AwardGroupList adManager;
    /**
     * Global adapter-position range of each section as last reported by its layout helper; each
     * stays -1 until that section has been laid out.
     */
    protected int spStart = -1;
    protected int spEnd = -1;
    protected int voteStart = -1;
    protected int voteEnd = -1;
    protected int awardStart = -1;
    protected int awardEnd = -1;
    protected int fanStart = -1;
    protected int fanEnd = -1;
    /**
     * Load-more gate: when loadMoreMin is at least 1 and the last visible position reaches
     * loadMoreTrigger, scrolling starts a guess-you-like load; this class never assigns either
     * value.
     */
    protected int loadMoreMin = -1;
    protected int loadMoreTrigger = -1;
    protected int guessStart = -1;
    protected int guessEnd = -1;

    /**
     * sp section start offset
     */
    protected int sectionOffset = spStart;

    /**
     * sp section end offset
     */
    protected int sectionOffsetEnd = spEnd;

    /**
     * Footer under the related deals list that shows loading or retry text; created by
     * addFooterAdapter.
     */
    protected FooterLoadingSubAdapter footerAdapter;
    /**
     * Wall-clock times in milliseconds of the last resume and pause; the pause log sends both as
     * whole seconds.
     */
    protected long resumeTime;
    protected long pauseTime;
    /**
     * Shown by onScrolled while some section tab qualifies and hidden otherwise; its height is
     * part of both the highlight threshold and the tab scroll offset.
     */
    protected View stickyHeaderView;
    protected TextView floatBarText;
    protected MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * While it reports refreshing, both scroll callbacks do nothing; setData finishes any running
     * refresh.
     */
    protected SmartRefreshLayout refreshLayout2;
    /**
     * Created in onAttach and used by the resume and pause logs.
     */
    protected EventLogger analyticsHelper;
    protected String adType;
    protected String categoryValue;
    protected int adPosition = -1;
    protected String resId2;
    protected boolean isAdvertiser = false;
    /**
     * Holds the event-bus and guess-you-like subscriptions; cleared in onDestroyView.
     */
    protected CompositeDisposable disposables2 = new CompositeDisposable();
    protected boolean guessLoadingUnused;
    /**
     * Last edge index each impression handler acted on; a handler only works when its edge
     * changes. The SP and the guess-you-like blocks of onScrolled read and write the same four
     * cursors.
     */
    private int spImpressLast;
    private int spImpressFirst = -1;
    private int guessImpressFirst = -1;
    private int guessImpressLast;
    /**
     * Global position that item index 0 of the section being measured maps to; reassigned before
     * each use.
     */
    private int scrollOffset = 0;

    /**
     * Impressions ready to send; posted in one DealListHolder event and then emptied when
     * scrolling goes idle.
     */
    private final List<DealImpLogBean> pendingImpressions = new ArrayList<>();
    /**
     * Provisional impressions keyed by item id with their start time, filled while scrolling. An
     * entry becomes a queued impression only if it lasts 1000 ms before its item leaves, or is
     * still there at the idle pass; the map is cleared at every idle pass.
     */
    private final HashMap<String, DealImpLogBean> impressionMap = new HashMap<>();
    /**
     * Ids already queued for sending; an id is queued again only after its item has scrolled out
     * and been removed from this list.
     */
    private final List<String> impressionIds = new ArrayList<>();

    /**
     * Adds a hidden award section whose helper records awardStart and awardEnd; the adapter gets
     * whatever recycledViewPool holds at the time of the call.
     */
    protected void initAwardAdapter() {
        LinearLayoutHelper callback = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                awardStart = start;
                awardEnd = end;
            }
        };
        awardAdapter = new SingleProductAwardAdapter(getActivity(), callback, recycledViewPool);
        awardAdapter.hide();
        adapters.add(awardAdapter);
    }

    public void setAdManager(AwardGroupList adManager) {
        this.adManager = adManager;
    }


    /**
     * Adds the SP grid behind a header: a collection title when the deal has a positive
     * collectionId, otherwise a spacer view. Header and grid start hidden and are shown by
     * updateSpList. Without a context nothing is added, so spAdapter stays null.
     */
    protected void initSpAdapter() {
        if (getContext() == null) {
            return;
        }
        int dividerHeight = getResources().getDimensionPixelOffset(R.dimen.pad10);
        // Two columns; the range callback keeps spStart and spEnd current for the scroll listener
        // and scrollToSpPosition.
        GridLayoutHelper gridHelper = new GridLayoutHelper(2) {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                // 缓存adapter位置
                spStart = start;
                spEnd = end;
            }
        };

        // The header is added before the grid, so it sits directly above it; only one of
        // collectionTitleAdapter and spGapAdapter is created per call.
        if (dealData != null && dealData.collectionId > 0) {
            LinearLayoutHelper callback = new LinearLayoutHelper();
            collectionTitleAdapter = new CollectionTitleAdapter(getContext(), callback);
            collectionTitleAdapter.setTitle("精选好货");
            collectionTitleAdapter.hide();
            adapters.add(collectionTitleAdapter);
        } else {
            View spGapView = LayoutInflater.from(getActivity()).inflate(R.layout.detail_sp_gap_layout,
                    recyclerView, false);
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            spGapAdapter = new SingleViewSubAdapter(getActivity(), layoutHelper, 120);
            spGapAdapter.setContentView(spGapView);
            spGapAdapter.hide();
            adapters.add(spGapAdapter);
        }


        // Items in a short last row are not stretched; gaps between cells use pad10.
        gridHelper.setAutoExpand(false);
        gridHelper.setGap(dividerHeight);
        gridHelper.setBgColor(getResources().getColor(R.color.white));
        spAdapter = new SingleProductAdapter(getContext(), gridHelper, relatedSkus);
        // A grid tap first logs the click event with the item's position, then opens the product;
        // user taps are ignored here.
        spAdapter.setOnDealSPItemClickListener(new SpClickListener() {
            @Override
            public void onSpClick(int position, SingleProductDetail data, String type) {
                DealDetailBaseFragment.this.onSpItemClick(data, position);
                openSpProduct(data);
            }

            @Override
            public void onUserClick(int position, String user) {

            }
        });
        spAdapter.hide();
        if (spGapAdapter != null) {
            spGapAdapter.hide();
        }
        adapters.add(spAdapter);
    }

    /**
     * Adds a hidden vote-list section padded left and right by pad15; its helper records voteStart
     * and voteEnd for the section tabs.
     */
    protected void initVoteAdapter() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.pad15);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                voteStart = start;
                voteEnd = end;
            }
        };
        layoutHelper.setPadding(padding, 0, padding, 0);
        voteAdapterList = new SingleProductVoteAdapter(getActivity(), layoutHelper, recycledViewPool);
        voteAdapterList.hide();
        adapters.add(voteAdapterList);
    }

    /**
     * Adds a hidden vote header; tapping it opens LoginPromptDialog, whose confirm path leads to
     * onVoteConfirmed.
     */
    protected void initVoteHeader() {
        voteHeaderHelper = new VoteHeaderHelper(getActivity(), recyclerView);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        voteHeaderAdapter = new SingleViewSubAdapter(getActivity(), layoutHelper, 114);
        voteHeaderAdapter.setContentView(voteHeaderHelper.getView());
        voteHeaderAdapter.hide();
        voteHeaderHelper.setOnViewClickListener(() -> showVoteDialog());
        adapters.add(voteHeaderAdapter);
    }

    /**
     * Adds a hidden header whose SpCountHelper view shows the SP count set by updateFanRecommend.
     */
    protected void initSpCountAdapter() {
        spCountHelper = new SpCountHelper(getActivity(), recyclerView);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        spCountAdapter = new SingleViewSubAdapter(getActivity(), layoutHelper, 117);
        spCountAdapter.setContentView(spCountHelper.getView());
        spCountAdapter.hide();
        adapters.add(spCountAdapter);
    }

    /**
     * Builds the related-deals tail once: a 10dp spacer, the related deals list, then the loading
     * footer, in that order. Later calls do nothing because relativeDealsAdapter is already set. A
     * native ad is requested unless AppPrefs disables it, and onAdLoaded hands it to the list.
     */
    protected void initRelativeDeals() {
        if (relativeDealsAdapter == null) {
            if (getContext() == null) {
                return;
            }
            addHeaderSpace();
            // guessStart is the position of the adapter's first row; the scroll listener treats
            // guessStart + 1 as index 0 of guessYouLikeItems.
            LinearLayoutHelper helper = new LinearLayoutHelper() {
                @Override
                public void onRangeChange(int start, int end) {
                    super.onRangeChange(start, end);
                    guessStart = start;
                    guessEnd = end;
                }
            };
            helper.setBgColor(getResources().getColor(R.color.white));
            relativeDealsAdapter = new RelativeDealsAdapter(getContext(), helper);
            relativeDealsAdapter.setVisible(false, false);
            if (!AppPrefs.isGuessYouLikeGoogleAdDisabled()) {
                loadAd("ca-app-pub-0000000000000000/0000000000");
            }
            adapters.add(relativeDealsAdapter);
            addFooterAdapter();
        }

    }

    /**
     * Adds a hidden fan-recommend section padded by pad15; its helper records fanStart and fanEnd,
     * which the section tabs use when the deal's attribute is 1.
     */
    protected void initFanAdapter() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.pad15);
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper() {
            @Override
            public void onRangeChange(int start, int end) {
                super.onRangeChange(start, end);
                fanStart = start;
                fanEnd = end;
            }
        };
        layoutHelper.setPadding(padding, 0, padding, 0);
        fanRecommendAdapter = new SPFanRecommendItemAdapter(getActivity(), layoutHelper);
        fanRecommendAdapter.hide();
        adapters.add(fanRecommendAdapter);
    }


    /**
     * Stores the list and syncs the button with it: a non-empty list shows the button only while
     * the bottom toolbar is visible, and a null or empty one hides it. The same list goes to
     * spAdapter when that exists.
     */
    public void setRelatedSkus(ArrayList<String> skuList) {
        relatedSkus = skuList;
        if (relatedSkuButton != null) {
            relatedSkuButton.getPaint().setFakeBoldText(true);
            if (null != relatedSkus && relatedSkus.size() > 0) {
                if (null != bottomToolbar && bottomToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
        if (spAdapter != null) {
            spAdapter.setRelatedSkus(relatedSkus);
        }
    }

    /**
     * Whether hot comments show follows the loadMore flag directly.
     */
    @Override
    protected boolean isHotCommentShown(Deal data, boolean loadMore) {
        return loadMore;
    }

    /**
     * Comments are allowed only when the deal exists, its commentDisabled string does not parse as
     * true, the global flag is off and loading2 is false; Boolean.parseBoolean reads null and any
     * text other than "true" (any case) as false.
     */
    @Override
    protected boolean canShowComments(Deal deal) {
        return deal != null && !Boolean.parseBoolean(deal.commentDisabled) && !FeatureFlags.commentDisabled && !loading2;
    }

    /**
     * No cap on the number of top comments.
     */
    @Override
    protected int getTopCommentLimit(Deal data) {
        return Integer.MAX_VALUE;
    }

    /**
     * Inflates the wechat and ranking module views without a parent; updateWechatView and
     * updateRankingView later attach them as SingleViewSubAdapter content. recyclerView and
     * rootView must already exist, since the scroll listener is added here.
     */
    @Override
    protected void initLayout() {
        wechatView = LayoutInflater.from(getContext()).inflate(R.layout.wechat_module_in_deal_detail, null);
        wechatText = wechatView.findViewById(R.id.wechat_id);
        copyButton = wechatView.findViewById(R.id.btn_copy);
        wechatView.setOnClickListener(v -> onWechatCopyClick(v));
        copyButton.setOnClickListener(v -> onWechatButtonClick(v));

        rankingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_deal_detail_ranking_module, null);
        rankingText = rankingView.findViewById(R.id.txt_deal_ranking);
        rankingButton = rankingView.findViewById(R.id.btn_ranking);
        rankingLine = rankingView.findViewById(R.id.view_line_top);
        rankingButton.setOnClickListener(v -> onRankingClick(v));
        rankingView.setOnClickListener(v -> onRankingRowClick(v));

        relatedSkuButton = rootView.findViewById(R.id.btn_deal_related_sku);
        if (relatedSkuButton != null) {
            relatedSkuButton.getPaint().setFakeBoldText(true);
            if (null != relatedSkus && relatedSkus.size() > 0) {
                if (null != bottomToolbar && bottomToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
            relatedSkuButton.setOnClickListener(v -> onRelatedSkuClick(v));
        }
        setupScrollListener();
    }

    @Override
    protected void initData2() {
    }

    /**
     * 滚动监听和曝光统计
     */
    protected void setupScrollListener() {
        RecyclerUtils.setMaxFlingVelocity(recyclerView, 10000);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && dealData != null && !refreshLayout2.isRefreshing()) {
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                    if (!(lm instanceof LinearLayoutManager)) return;
                    LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastCompletelyVisibleItemPosition >= guessStart + 1) {
                        if (dealData == null || guessYouLikeItems == null) {
                            return;
                        }
                        scrollOffset = guessStart + 1;
                        int firstIndex = Math.max(0, firstCompletelyVisibleItemPosition - scrollOffset);
                        // Clamping to size - 1 keeps rows past the list out of range; when
                        // lastIndex ends below firstIndex the loop does nothing.
                        int lastIndex = Math.min(lastCompletelyVisibleItemPosition - scrollOffset, guessYouLikeItems.size() - 1);
                        LogKt.logDebug(firstIndex + 1 + "   " + (lastIndex + 1));

                        for (int index = firstIndex; index <= lastIndex; index++) {
                            LocalFeedItem2 data = guessYouLikeItems.get(index);
                            putGuessImpression(index, data);
                        }
                    } else {
                        if (spAdapter == null || spAdapter.getItems() == null) {
                            return;
                        }
                        // SP grid: spStart 10 with fully visible 12 to 15 logs items 2 to 5,
                        // capped at the item count.
                        scrollOffset = spStart;

                        int firstIndex = Math.max(0, firstCompletelyVisibleItemPosition - scrollOffset);
                        int lastIndex = Math.min(lastCompletelyVisibleItemPosition - scrollOffset, spAdapter.getItems().size() - 1);

                        for (int index = firstIndex; index <= lastIndex; index++) {
                            SingleProductDetail data = spAdapter.getItems().get(index);
                            putSpImpressionItem(index, data);
                        }

                    }
                    // Provisional entries are dropped before the flush, so only impressions
                    // already moved into pendingImpressions are sent.
                    impressionMap.clear();
                    flushImpressions(pendingImpressions);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy == 0 || dealData == null || refreshLayout2.isRefreshing()) {
                    return;
                }
                RecyclerView.LayoutManager lm = DealDetailBaseFragment.this.recyclerView.getLayoutManager();
                if (lm instanceof VirtualLayoutManager) {
                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) lm;
                    int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Sticky tabs apply only with two or more sections. Later matches overwrite
                    // earlier ones, so the last qualifying tab wins. A tab qualifies when its row
                    // is above the first visible position and the next tab's row is not, or when
                    // its row is visible before the last visible position and its top has reached
                    // titleBarHeight plus the sticky header's height.
                    if (sectionTabs != null && sectionTabs.size() > 1) {
                        updateSectionOffsets();
                        int index = -1;
                        SectionTab sectionTab = null;
                        // Example: sectionOffset 10, tabs at 0, 4 and 8, first visible 15. Tab 0
                        // is passed over because tab 1's row 14 is also above; tab 1 qualifies
                        // because tab 2's row 18 is below 15. Tab 2 replaces it only if row 18 is
                        // visible and has reached the threshold. Past sectionOffsetEnd nothing
                        // qualifies and the header hides.
                        if (firstVisiblePosition <= sectionOffsetEnd) {
                            for (int i = 0; i < sectionTabs.size(); i++) {
                                SectionTab sectionTab1 = sectionTabs.get(i);
                                if (sectionTab1 != null) {
                                    if (sectionTab1.position + sectionOffset < firstVisiblePosition) {
                                        if (i + 1 < sectionTabs.size()) {
                                            SectionTab tmp = sectionTabs.get(i + 1);
                                            if (tmp == null || tmp.position + sectionOffset <= firstVisiblePosition) {
                                                continue;
                                            }
                                        }
                                    } else {
                                        if (sectionTab1.position + sectionOffset >= lastVisiblePosition) {
                                            continue;
                                        }
                                        View view = layoutManager.findViewByPosition(sectionTab1.position + sectionOffset);
                                        if (view == null || view.getTop() > titleBarHeight + stickyHeaderView.getHeight()) {
                                            continue;
                                        }
                                    }
                                    sectionTab = sectionTab1;
                                    index = i;
                                }
                            }
                        }
                        if (sectionTab == null) {
                            stickyHeaderView.setVisibility(View.GONE);
                        } else {
                            if (index < sectionTabs.size()) {
                                stickyHeaderView.setVisibility(View.VISIBLE);
                                magicIndicator.onPageSelected(index);
                                magicIndicator.onPageScrolled(index, 0.0F, 0);
                            }
                        }
                    }

                    // SP edges in the two-column grid are handled a row at a time. With dy > 0 the
                    // last fully visible item and the one before it become provisional, and the
                    // first partly visible item and the one after it are removed; dy < 0 mirrors
                    // this. Example: spStart 10, fully visible 13 to 18, visible 12 to 19, dy > 0
                    // gives put(7), put(8), remove(2), remove(3).
                    if (lastVisiblePosition > spStart && firstVisiblePosition <= spEnd && dealData != null) {
                        if (spAdapter != null && spAdapter.getItems() != null) {
                            scrollOffset = spStart;

                            int impFirst = layoutManager.findFirstCompletelyVisibleItemPosition() - scrollOffset;
                            int impLast = layoutManager.findLastCompletelyVisibleItemPosition() - scrollOffset;
                            int impFirst2 = firstVisiblePosition - scrollOffset;
                            int impLast2 = lastVisiblePosition - scrollOffset;

                            ArrayList<SingleProductDetail> spArray = spAdapter.getItems();

                            if (dy > 0) {
                                if (spImpressFirst != impLast) {
                                    spImpressFirst = impLast;
                                    if (spImpressFirst >= 0 && spImpressFirst < spArray.size()) {
                                        putSpImpression(spImpressFirst - 1, spArray);
                                        putSpImpression(spImpressFirst, spArray);
                                    }
                                }
                                if (spImpressLast != impFirst2) {
                                    spImpressLast = impFirst2;
                                    if (spImpressLast >= 0 && spImpressLast < spArray.size()) {
                                        LogKt.logDebug(String.valueOf(spImpressFirst + 1));
                                        removeSpImpression(spImpressLast, spArray);
                                        removeSpImpression(spImpressLast + 1, spArray);
                                    }
                                }
                            } else {
                                if (guessImpressFirst != impFirst) {
                                    guessImpressFirst = impFirst;
                                    if (guessImpressFirst >= 0 && guessImpressFirst < spArray.size()) {
                                        putSpImpression(guessImpressFirst, spArray);
                                        putSpImpression(guessImpressFirst + 1, spArray);
                                    }
                                }
                                if (guessImpressLast != impLast2) {
                                    guessImpressLast = impLast2;
                                    if (guessImpressLast >= 0 && guessImpressLast < spArray.size()) {
                                        removeSpImpression(guessImpressLast - 1, spArray);
                                        removeSpImpression(guessImpressLast, spArray);
                                    }
                                }
                            }
                        }
                    }

                    // loadMoreMin also acts as an on switch; guessLoading stops repeated loads
                    // while a request is out.
                    if (loadMoreMin >= 1) {
                        if (lastVisiblePosition >= loadMoreTrigger && !guessLoading) {
                            loadGuessSection();
                        }
                    }

                    // Same edge tracking for the single-column guess-you-like list, one item per
                    // edge, with scrollOffset guessStart + 1 and positions sent 1-based.
                    if (lastVisiblePosition > guessStart && firstVisiblePosition <= guessEnd && dealData != null) {
                        if (guessYouLikeItems != null && !guessYouLikeItems.isEmpty()) {
                            scrollOffset = guessStart + 1;

                            int impFirst = layoutManager.findFirstCompletelyVisibleItemPosition() - scrollOffset;
                            int impLast = layoutManager.findLastCompletelyVisibleItemPosition() - scrollOffset;
                            int impFirst2 = firstVisiblePosition - scrollOffset;
                            int impLast2 = lastVisiblePosition - scrollOffset;

                            if (dy > 0) {
                                if (spImpressFirst != impLast) {
                                    spImpressFirst = impLast;
                                    if (spImpressFirst >= 0 && spImpressFirst < guessYouLikeItems.size()) {
                                        putImpressionLog(spImpressFirst + 1, guessYouLikeItems.get(spImpressFirst));
                                    }
                                }
                                if (spImpressLast != impFirst2) {
                                    spImpressLast = impFirst2;
                                    if (spImpressLast >= 0 && spImpressLast < guessYouLikeItems.size()) {
                                        LogKt.logDebug("putRemoveDealImpreLogData -- " + spImpressLast);
                                        removeGuessImpression(guessYouLikeItems.get(spImpressLast));
                                    }
                                }
                            } else {
                                if (guessImpressFirst != impFirst) {
                                    guessImpressFirst = impFirst;
                                    if (guessImpressFirst >= 0 && guessImpressFirst < guessYouLikeItems.size()) {
                                        putImpressionLog(guessImpressFirst + 1, guessYouLikeItems.get(guessImpressFirst));
                                    }
                                }
                                if (guessImpressLast != impLast2) {
                                    guessImpressLast = impLast2;
                                    if (guessImpressLast >= 0 && guessImpressLast < guessYouLikeItems.size()) {
                                        LogKt.logDebug("putRemoveDealImpreLogData -- " + guessImpressLast);
                                        removeGuessImpression(guessYouLikeItems.get(guessImpressLast));
                                    }
                                }
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Adds a 10dp full-width spacer in the dm_bg colour that starts hidden; without a context
     * nothing is added.
     */
    protected void addHeaderSpace() {
        if (getContext() == null) {
            return;
        }
        // 分隔条
        View space = new View(getContext());
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(10.0F)));
        space.setBackgroundColor(getContext().getResources().getColor(R.color.dm_bg));
        LinearLayoutHelper callback = new LinearLayoutHelper();
        SingleViewSubAdapter spaceAdapter = new SingleViewSubAdapter(getContext(), callback, 1000);
        spaceAdapter.setContentView(space);
        spaceAdapter.updateVisibility(false, false);
        headerAdapters.add(spaceAdapter);
        adapters.add(spaceAdapter);
    }

    /**
     * Adds the loading footer, hidden at first; its retry tap calls loadGuessYouLike again.
     */
    protected void addFooterAdapter() {
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        footerAdapter = new FooterLoadingSubAdapter(getContext(), layoutHelper, 1);
        footerAdapter.setOnRetryListener(() -> loadGuessYouLike());
        updateFooterState(6);
        adapters.add(footerAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateFooterState(int mode) {
        if (footerAdapter != null) {
            RecyclerStyle style = new RecyclerStyle();
            if (mode == 5) {
                style.footerInfo = "加载失败，点击重试";
                style.mode = mode;
                footerAdapter.setFooterInfo(style);
                footerAdapter.setVisible(true, true);
            } else if (mode == 2) {
                style.footerInfo = "加载中...";
                style.mode = mode;
                footerAdapter.setFooterInfo(style);
                footerAdapter.setVisible(true, true);
            } else if (mode == 6) {
                footerAdapter.setVisible(false, true);
            }
        }
    }

    /**
     * Callers pass index already 1-based. The SP id goes in as the bean's first argument, and the
     * abtest entry is added only when spAbTest is set. dealData must be non-null.
     */
    private DealImpLogBean buildSpImpression(int index, SingleProductDetail data) {
        HashMap<String, Object> cusmap = new HashMap<>();
        cusmap.put("position_type", "v");
        cusmap.put("dealId", dealData.dealId);
        if (spAbTest != null) {
            cusmap.put("abtest", spAbTest);
        }
        DealImpLogBean spImpResultBean = new DealImpLogBean(data.spId, "sp", "", "", "", index, String.valueOf(index), false, "deal_detail", "", "", "sp_area");
        spImpResultBean.setCreateTime(System.currentTimeMillis());
        spImpResultBean.setExtra(cusmap);
        return spImpResultBean;
    }

    /**
     * Vote layout: one tab per non-null group, with position set to the group's index in spGroups,
     * because the vote list is bound to the groups themselves. Header and list are shown only for
     * a non-zero vote status, which also becomes the list's page index. The subclass's
     * refreshVoteState runs last.
     */
    protected void updateVoteView() {

        if (dealData == null || dealData.spGroups == null || dealData.spGroups.size() <= 0) {
            return;
        }

        sectionTabs.clear();
        for (int i = 0; i < dealData.spGroups.size(); i++) {
            SpGroup group = dealData.spGroups.get(i);
            if (group != null) {
                SectionTab tab = new SectionTab(group.name);
                tab.position = i;
                sectionTabs.add(tab);
            }
        }

        if (sectionTabs.size() > 0) {
            refreshNavigator();
        }

        if (voteHeaderAdapter != null) {
            if (dealData.spVote.getStatus() != 0) {
                voteHeaderHelper.bind(eventId, dealData.spVote);
                voteHeaderHelper.setFollowed(false);
                voteHeaderAdapter.updateVisibility(true, true);
            }
        }

        if (voteAdapterList != null) {
            if (dealData.spVote.getStatus() != 0) {
                voteAdapterList.setOnItemClickListener((pos, data) -> {
                    onVoteTitleClick(pos, data);
                });
                voteAdapterList.setPageIndex(dealData.spVote.getStatus());
                voteAdapterList.setData(dealData.spGroups);
                voteAdapterList.setVisible(true, true);
            }
        }

        refreshVoteState();
    }

    /**
     * Creates the ranking adapter on the first call, appending it to adapters, then shows it only
     * when the deal's click rank is positive.
     */
    protected void updateRankingView() {

        if (rankingAdapter == null) {
            LinearLayoutHelper callback = new LinearLayoutHelper();
            rankingAdapter = new SingleViewSubAdapter(getContext(), callback, 133);
            rankingAdapter.setContentView(rankingView);
            rankingAdapter.hide();
            adapters.add(rankingAdapter);
        }

        boolean showRankingAdapter = dealData != null && dealData.getClickRankPosition() > 0;
        if (showRankingAdapter) {
            String rankingTextStr = "本帖入选点击排行榜 NO." + dealData.getClickRankPosition();
            rankingText.setText(rankingTextStr);
            // The top line is hidden when the deal has a wechat id and wechatAdapter already
            // exists. So whether updateRankingView or updateWechatView runs first changes both
            // this line and which module comes first on the page.
            if (dealData != null && dealData.getWechatInfo() != null && !TextUtils.isEmpty(dealData.getWechatInfo().wechat) && wechatAdapter != null) {
                rankingLine.setVisibility(View.GONE);
            } else {
                rankingLine.setVisibility(View.VISIBLE);
            }
        }
        rankingAdapter.updateVisibility(showRankingAdapter, true);

    }

    /**
     * Creates the wechat adapter on the first call at the end of adapters; it is shown only when
     * the deal has a non-empty wechat id.
     */
    protected void updateWechatView() {
        if (wechatAdapter == null) {
            LinearLayoutHelper callback = new LinearLayoutHelper();
            wechatAdapter = new SingleViewSubAdapter(getContext(), callback, 113);
            wechatAdapter.setContentView(wechatView);
            wechatAdapter.hide();
            adapters.add(wechatAdapter);
        }

        boolean showWechatAdapter = dealData != null && dealData.getWechatInfo() != null && !TextUtils.isEmpty(dealData.getWechatInfo().wechat);
        if (showWechatAdapter) {
            String wechatTextStr = "加快报小编微信: " + dealData.getWechatInfo().wechat;
            wechatText.setText(wechatTextStr);
        }
        wechatAdapter.updateVisibility(showWechatAdapter, true);

    }

    /**
     * SP grid: flattens all groups into one list, and each group that added at least one item gets
     * a tab at its first item's index. Example: group A with three entries (one null), an empty
     * group B and group C with two items give a list of four, with tabs A at 0 and C at 2. Headers
     * and grid are shown only for a non-empty list, which replaces the adapter's old items.
     */
    protected void updateSpList() {
        if (dealData == null || dealData.spGroups == null || dealData.spGroups.size() <= 0) {
            return;
        }
        ArrayList<SingleProductDetail> dataList = new ArrayList<>();
        sectionTabs.clear();
        for (SpGroup group : dealData.spGroups) {
            if (group != null && group.sps != null) {
                int preSize = dataList.size();
                int childCount = 0;
                for (SingleProductDetail spData : group.sps) {
                    if (spData != null) {
                        dataList.add(spData);
                        childCount++;
                    }
                }
                if (childCount > 0) {
                    SectionTab tab = new SectionTab(group.name);
                    tab.position = preSize;
                    sectionTabs.add(tab);
                }
            }
        }
        if (dataList.size() > 0) {
            if (collectionTitleAdapter != null) {
                collectionTitleAdapter.setVisible(true, true);
            }
            if (spGapAdapter != null) {
                spGapAdapter.updateVisibility(true, true);
            }
            if (spAdapter != null) {
                spAdapter.clear();
                spAdapter.bindData(dataList, dealData, targetSpId, spLabels);
            }
        }
        if (sectionTabs.size() > 0) {
            refreshNavigator();
        }
    }

    /**
     * 点赞信息回来需要刷新投票组的内容
     */
    protected void updateVoteSps(VoteInfo voteInfo) {
        if (voteInfo == null) {
            return;
        }
        if (voteHeaderAdapter != null) {
            voteHeaderHelper.bind(eventId, dealData.spVote);
            voteHeaderHelper.setFollowed(voteInfo.isFollow());

            voteHeaderAdapter.updateVisibility(awardAdapter.isHidden(), true);
        }
        // Rebuilt on every call, so openSpVoteDialog sees the latest groups; it stays empty when
        // voteAdapterList is null.
        voteSpGroups = new ArrayList<>(dealData.spGroups.size());

        if (voteAdapterList != null) {
            // Every SP in every voted group goes into the map, a later duplicate id replacing an
            // earlier one, and each voted group's id is remembered.
            voteSpMap.clear();
            List<String> voteGroupList = new ArrayList<>();
            if (voteInfo.getSpGroups() != null) {
                List<VoteInfo.SpGroup> infoList = voteInfo.getSpGroups();
                if (infoList != null && infoList.size() > 0) {
                    for (VoteInfo.SpGroup tmp : infoList) {
                        voteGroupList.add(tmp.getId());
                        for (VoteInfo.SpGroup.SpVote voteTmp : tmp.getSps()) {
                            voteSpMap.put(voteTmp.getId(), voteTmp);
                        }
                    }
                }
            }
            // Groups found in the vote info are replaced by gp.clone() with isVote set; the flag
            // is set on what clone returns, not on the entry in dealData.spGroups.
            for (SpGroup gp : dealData.spGroups) {
                if (voteGroupList.contains(gp.id)) {
                    gp = gp.clone();
                    gp.isVote = true;
                }
                voteSpGroups.add(gp);
            }
            voteAdapterList.setPageIndex(dealData.spVote.getStatus());
            voteAdapterList.setVoteOptions(voteSpMap);
            voteAdapterList.setData(voteSpGroups);
        }
    }

    /**
     * Fan-recommend layout: with more than one group, each group gets a title row before its
     * items, with id "-1", the group name and viewNum set to the group's full size including
     * nulls. A group's tab points at its first row, the title when present. Example: groups of 2
     * and 3 give [T1, a, b, T2, c, d, e], tabs at 0 and 3, and a count of 5, since title rows and
     * nulls are not counted.
     */
    protected void updateFanRecommend() {
        if (dealData == null || dealData.spGroups == null || dealData.spGroups.size() <= 0) {
            return;
        }
        sectionTabs.clear();
        ArrayList<SingleProductDetail> dataList = new ArrayList<>();
        int groupCount = dealData.spGroups.size();
        int spCount = 0;
        for (SpGroup group : dealData.spGroups) {
            if (group != null && group.sps != null) {
                int preSize = dataList.size();
                int preCount = spCount;
                if (groupCount > 1) {
                    // 分组标题项
                    SingleProductDetail groupTitle = new SingleProductDetail();
                    groupTitle.id = "-1";
                    groupTitle.titleCn = group.name;
                    groupTitle.viewNum = group.sps.size();
                    dataList.add(groupTitle);
                }
                for (SingleProductDetail spData : group.sps) {
                    if (spData != null) {
                        dataList.add(spData);
                        spCount++;
                    }
                }
                if (spCount > preCount) {
                    SectionTab tab = new SectionTab(group.name);
                    tab.position = preSize;
                    sectionTabs.add(tab);
                }
            }
        }
        if (sectionTabs.size() > 0) {
            refreshNavigator();
        }
        if (spCountAdapter != null) {
            spCountHelper.setCount(spCount);
            spCountAdapter.updateVisibility(true, true);
        }
        if (fanRecommendAdapter != null) {
            // Item taps log a buy event whose action depends on whether the tap came from the SP
            // list or a comment, then open the product; user taps log and open the profile when a
            // name is given.
            fanRecommendAdapter.setOnDealSPItemClickListener(new SpClickListener() {
                @Override
                public void onSpClick(int position, SingleProductDetail data, String type) {
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.type = "sp";
                    event.source = "dm";
                    event.title = data.id + "-" + data.getDisplayTitle();
                    event.store = data.storeName;
                    if (data.getGoogleAnalyticsInfo() != null) {
                        event.category = data.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    trackAnalytics("dm-sp-buy",
                            "sp".equals(type) ? "click-dm-ugcspdealdetail-splistsp"
                                    : "click-dm-ugcspdealdetail-commentsp", "ugcspdealdetail", event);
                    openSpProduct(data);
                }

                @Override
                public void onUserClick(int position, String user) {
                    trackSpEvent("dm-sp-click", "click-dm-ugcspdealdetail-splist-user", "ugcspdealdetail");
                    if (!TextUtils.isEmpty(user)) {
                        DeepLinkRouter.openUserProfile(getActivity(), user);
                    }
                }
            });
            fanRecommendAdapter.setData(dataList);
            fanRecommendAdapter.setVisible(true, true);
        }
    }

    /**
     * Vote-result layout: each group's SP list is cut in place to its first rankingNum entries,
     * which changes dealData for every later reader. Example: rankingNum 3 and a group of 5 keeps
     * the first 3; a negative rankingNum or a shorter group leaves the list as it is. Tabs use
     * group indexes, and the header and award list are shown only for a non-zero vote status.
     */
    protected void updateVoteSections() {
        if (dealData == null || dealData.spGroups == null || dealData.spGroups.size() <= 0) {
            return;
        }
        sectionTabs.clear();
        int refId = dealData.spVote.getRankingNum();
        for (int i = 0; i < dealData.spGroups.size(); i++) {
            SpGroup group = dealData.spGroups.get(i);
            if (group != null) {
                SectionTab tab = new SectionTab(group.name);
                tab.position = i;
                sectionTabs.add(tab);
                if (group.sps != null && refId >= 0 && group.sps.size() > refId) {
                    group.sps = new ArrayList<>(group.sps.subList(0, refId));
                }
            }
        }

        if (sectionTabs.size() > 0) {
            refreshNavigator();
        }

        if (voteHeaderAdapter != null) {
            if (dealData.spVote.getStatus() != 0) {
                voteHeaderHelper.bind(eventId, dealData.spVote);
                voteHeaderAdapter.updateVisibility(true, true);
            }
        }

        if (awardAdapter != null) {
            if (dealData.spVote.getStatus() != 0) {
                awardAdapter.setOnItemClickListener((pos, data) -> {
                    onAwardTitleClick(pos, data);
                });
                awardAdapter.setAwardGroups(adManager);
                awardAdapter.setOnAwardItemChoiceListener(new ItemActionListener() {
                    @Override
                    public void onBuyClick(int pos, SingleProductDetail data) {
                        AnalyticsEvent event = new AnalyticsEvent();
                        event.type = "sp";
                        event.source = "dm";
                        event.title = data.id + "-" + data.getDisplayTitle();
                        event.store = data.storeName;
                        if (data.getGoogleAnalyticsInfo() != null) {
                            event.category = data.getGoogleAnalyticsInfo().getCategoryPath();
                        }
                        trackAnalytics("dm-sp-buy",
                                "buy-dm-awarddealdetail-buybutton", "dealdetail", event);
                        openSpProduct(data);
                    }

                    @Override
                    public void onItemClick(int pos, SingleProductDetail data) {
                        trackAwardBuy(data, pos);
                    }
                });
                awardAdapter.setData(dealData.spGroups);
                awardAdapter.setVisible(true, true);
            }
        }
    }

    /**
     * The navigator is built on the first call; its adapter reads sectionTabs on every call, so
     * later calls only need notifyDataSetChanged. magicIndicator must be set before the first
     * call.
     */
    protected void refreshNavigator() {

        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(getContext());
            navigatorAdapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return sectionTabs != null ? sectionTabs.size() : 0;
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
                public IPagerTitleView getTitleView(Context context, int index) {
                    // Selected titles are bold and in the main colour, others plain and grey; each
                    // deselection also logs a floatbar click when the deal's voteType is "sp".
                    SimplePagerTitleView view = new SimplePagerTitleView(context) {
                        @Override
                        public void onDeselected(int index, int totalCount) {
                            super.onDeselected(index, totalCount);
                            Paint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(false);
                            }
                            if ("sp".equals(dealData.voteType)) {
                                trackSpClick("click-dm-awarddealdetail-floatbar");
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
                    view.setNormalColor(getResources().getColor(R.color.text_color_33));
                    view.setSelectedColor(getResources().getColor(R.color.dm_main));
                    view.setTextSize(14.0F);
                    // Indexes outside sectionTabs get an empty title that does not react to taps.
                    if (index < 0 || index >= sectionTabs.size()) {
                        view.setText("");
                        view.setOnClickListener(null);
                    } else {
                        view.setText(sectionTabs.get(index).title);
                        // A tab tap selects the tab, works out which section the tabs refer to,
                        // then scrolls so the section row lands just under the title bar and
                        // sticky header. Targets at or below position 0 are skipped, including a
                        // tab at 0 while the section range is still -1.
                        view.setOnClickListener(tmp -> {
                            magicIndicator.onPageSelected(index);
                            magicIndicator.onPageScrolled(index, 0.0F, 0);
                            updateSectionOffsets();
                            SectionTab tab = sectionTabs.get(index);
                            if (recyclerView.getLayoutManager() != null && tab != null && tab.position + sectionOffset > 0) {
                                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset
                                        (tab.position + sectionOffset, titleBarHeight + stickyHeaderView.getHeight() - 2);
                            }
                        });
                    }
                    view.setPadding(getResources().getDimensionPixelSize(R.dimen.dip15), 0, getResources().getDimensionPixelSize(R.dimen.dip15), 0);
                    return view;
                }
            };
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
        } else {
            navigatorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the range the tabs refer to. For "sp" vote deals it is the award range when the vote
     * status is 3 and the vote-list range otherwise. For other deals it is the fan range when
     * attribute is 1 and the SP grid otherwise. dealData must be non-null.
     */
    private void updateSectionOffsets() {
        if ("sp".equals(dealData.voteType) && dealData.spVote != null) {
            if (3 == dealData.spVote.getStatus()) {
                sectionOffset = awardStart;
                sectionOffsetEnd = awardEnd;
            } else {
                sectionOffset = voteStart;
                sectionOffsetEnd = voteEnd;
            }
        } else {
            if (1 == dealData.attribute) {
                sectionOffset = fanStart;
                sectionOffsetEnd = fanEnd;
            } else {
                sectionOffset = spStart;
                sectionOffsetEnd = spEnd;
            }
        }
    }


    /**
     * 回到SP区的某个位置
     */
    protected void scrollToSpTarget() {

        ArrayList<SingleProductDetail> list = spAdapter.getItems();
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            SingleProductDetail tmp = list.get(i);
            if (TextUtils.equals(targetSpId, tmp.spId)) {
                index = i;
                break;
            }
        }
        float offset;

        if (sectionTabs.size() > 1) {
            if (index > 1) {
                offset = App.density * 42.0F + 48.0F;
            } else {
                offset = App.density * 48.0F;
            }
        } else {
            offset = App.density * 48.0F;
        }
        int finalIndex = index;
        int finalOffset = (int) offset + getStatusBarHeight();
        recyclerView.postDelayed(() -> scrollToSpPosition(finalIndex, finalOffset), 200L);

        floatBarText.setVisibility(View.GONE);
    }

    /**
     * Global position = spStart + item index, so the grid's helper must already have reported
     * spStart.
     */
    private void scrollToSpPosition(int index, int offset) {
        RecyclerUtils.scrollToPositionWithOffset(recyclerView, spStart + index, offset);
    }

    /**
     * Ignored unless the id matches the deal on screen.
     */
    public void setHasImageComment(String dealId, boolean hasImg) {
        if (dealData != null && TextUtils.equals(dealId, dealData.dealId)) {
            dealData.setHasImageComment(hasImg);
        }
    }

    public void setPendingCommentId(String pendingCommentId) {
        this.pendingCommentId = pendingCommentId;
    }

    /**
     * Finishes any refresh, stores the deal and lets the subclass rebuild sections through
     * refreshHeader; data must be non-null since it is dereferenced at once. The related-SKU
     * button then fades in over 400 ms when there are SKUs and the toolbar is visible.
     */
    public void setData(Deal data, boolean loadList) {
        if (refreshLayout2 != null) {
            refreshLayout2.finishRefresh();
        }
        dealData = data;
        inputView.setShowWriteTab(!dealData.complainDisabled);
        refreshHeader(loadList);

        if (relatedSkuButton != null) {
            relatedSkuButton.getPaint().setFakeBoldText(true);
            if (null != relatedSkus && relatedSkus.size() > 0) {
                if (null != bottomToolbar && bottomToolbar.getVisibility() == View.VISIBLE) {
                    relatedSkuButton.setVisibility(View.VISIBLE);
                    Animation switch_control_out = new AlphaAnimation(0, 1);
                    switch_control_out.setDuration(400);
                    relatedSkuButton.clearAnimation();
                    relatedSkuButton.setAnimation(switch_control_out);
                }
            } else {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A ClearListEvent empties the related SKU list in place, so any adapter holding the same list
     * sees it empty, and hides the button; other events are ignored.
     */
    private void onClearEvent(Object obj) throws Throwable {
        if (obj instanceof ClearListEvent) {
            //清空相关sku
            if (relatedSkus != null) {
                relatedSkus.clear();
            }
            if (relatedSkuButton != null) {
                relatedSkuButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void subscribeCommentEvents() {
        super.subscribeCommentEvents();
        Disposable disposable = EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(obj -> onClearEvent(obj), Throwable::printStackTrace);
        disposables2.add(disposable);
    }

    /**
     * The argument is only null-checked; the copied text is read again from dealData. The copy and
     * its log happen before the sheet is shown.
     */
    protected void showWechatDialog(String wechatNum) {
        if (getContext() == null) {
            return;
        }
        if (wechatNum == null) {
            return;
        }
        ClipboardUtils.copy(getContext(), dealData.getWechatInfo().getWechat(), null);
        trackWechatEvent("dm-wechat-addcontact", "add-contact-copyid");
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getContext());
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_open_wechat, null, false);
        TextView openWechatBtn = contentView.findViewById(R.id.btn_open_wechat);
        TextView cancelBtn = contentView.findViewById(R.id.btn_cancel);
        openWechatBtn.setOnClickListener(v -> onOpenWechatClick(bottomSheetDialog, v));
        cancelBtn.setOnClickListener(v -> onCancelWechatClick(bottomSheetDialog, v));
        bottomSheetDialog.setOnCancelListener(dialog -> onWechatDialogCancel(dialog));
        bottomSheetDialog.setContentView(contentView);
        bottomSheetDialog.show();
    }

    private void onWechatCopyClick(View v) {
        if (dealData != null && dealData.getWechatInfo() != null && !TextUtils.isEmpty(dealData.getWechatInfo().getWechat())) {
            showWechatDialog(dealData.getWechatInfo().getWechat());
        }
    }

    private void onWechatButtonClick(View v) {
        if (dealData != null && dealData.getWechatInfo() != null && !TextUtils.isEmpty(dealData.getWechatInfo().getWechat())) {
            showWechatDialog(dealData.getWechatInfo().getWechat());
        }
    }

    /**
     * dismiss, unlike the cancel button's cancel, does not fire the cancel listener, so opening
     * the app logs no cancel event.
     */
    private void onOpenWechatClick(BottomSheetDialog bottomSheetDialog, View view) {
        ViewUtils.openWechat(getContext(), 0);
        trackWechatEvent("dm-wechat-addcontact", "add-contact-gowechat");
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    /**
     * cancel fires onWechatDialogCancel, which logs the cancel event; a back press cancels the
     * dialog the same way.
     */
    private static void onCancelWechatClick(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.cancel();
    }

    private void onWechatDialogCancel(DialogInterface dialog) {
        trackWechatEvent("dm-wechat-addcontact", "add-contact-gowechat-cancel");
    }


    /**
     * Sends no event dimensions and, like every trackAnalytics call, only when LoginChecker is
     * enabled.
     */
    protected void trackWechatEvent(String gaCategory, String gaAction) {
        trackAnalytics(gaCategory, gaAction, "dealdetail", null);
    }

    private void onRankingClick(View view) {
        openRankingPage();
    }

    private void onRankingRowClick(View view) {
        openRankingPage();
    }

    /**
     * Opens the ranking screen when there is a context, then logs the click either way, without
     * the LoginChecker gate that trackAnalytics applies. The store comes from a StoreDeal or from
     * a DisclosureItem's store name, and the category is "deal-" plus the dimension id when there
     * is one.
     */
    private void openRankingPage() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), RankHomeActivity.class);
            getContext().startActivity(intent);
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "deal";
        event.dealId = dealData.dealId;
        if (dealData instanceof StoreDeal) {
            event.store = ((StoreDeal) dealData).getStore();
        } else if (dealData instanceof DisclosureItem && ((DisclosureItem) dealData).getStore() != null) {
            event.store = ((DisclosureItem) dealData).getStore().getName();
        }
        event.editorId = dealData.getEditorId();
        event.channelId = dealData.getChannelId();
        event.source = "dm";
        String gaDimensionCategoryId = Deal.getGaDimensionCategoryId(dealData);
        if (!TextUtils.isEmpty(gaDimensionCategoryId)) {
            event.category = "deal-" + gaDimensionCategoryId;
        }
        GaTracker.instance.trackEventWithDimensions("dm-deal-click", "click-dm-dealdetail-chart", EventLabelBuilder.build("dealdetail"), event);
    }

    /**
     * Every analytics call routed through here is dropped when LoginChecker is not enabled.
     */
    protected void trackAnalytics(String gaCategory, String gaAction, String labelFrom, AnalyticsEvent event) {
        if (LoginChecker.isEnabled()) {
            GaTracker.instance.trackEventWithDimensions(gaCategory, gaAction, EventLabelBuilder.build(labelFrom), event);
        }
    }

    /**
     * The native ad goes only to the related deals list; if that list does not exist the ad is not
     * used.
     */
    private void onAdLoaded(@NonNull NativeAd adData) {
        if (relativeDealsAdapter != null) {
            relativeDealsAdapter.setNativeAd(adData);
        }

    }

    /**
     * Turns the SP grid's index in adapters into a global position by summing the item counts of
     * the helpers before it. Example: helpers with counts 1, 3 and 1 ahead of the grid give 5,
     * plus the grid's header count. If spAdapter is not in adapters, indexOf returns -1 and every
     * helper is summed. The scroll leaves room for the title bar and 32dip.
     */
    private void onRelatedSkuClick(View view) {
        int adapterIndex = adapters.indexOf(spAdapter);
        List<LayoutHelper> helpers = delegateAdapter.getLayoutHelpers();
        int position = 0;
        for (int j = 0; j < helpers.size() && adapterIndex != j; j++) {
            position += helpers.get(j).getItemCount();
        }
        int index = position + spAdapter.getHeaderCount();
        RecyclerUtils.scrollToPositionWithOffset(recyclerView, index,
                getResources().getDimensionPixelOffset(R.dimen.title_bar_height) + getResources().getDimensionPixelOffset(R.dimen.dip32));
        relatedSkuButton.setVisibility(View.GONE);
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.type = "deal";
        if (null != dealData) {
            event.dealId = dealData.dealId;
        }
        GaTracker.instance.trackEventWithDimensions("dm-deal-click",
                "click-dm-dealdetail-searchrelateproduct", EventLabelBuilder.build("dealdetail"), event);
    }

    /**
     * pos is passed on as the dialog's currListViewsIndex.
     */
    private void onVoteTitleClick(int pos, Object data) {
        trackSpClick("click-dm-votedealdetail-votegroup");
        openSpVoteDialog(pos);
    }

    private void onAwardTitleClick(int pos, Object data) {
        trackSpClick("click-dm-awarddealdetail-awardgroup-title");
        openSpVoteDialog(pos);
    }


    /**
     * Confirming either runs onVoteConfirmed at once for a logged-in user or opens login with
     * request code 1, which onActivityResult turns into onVoteConfirmed on success.
     */
    private void showVoteDialog() {
        ConfirmDialog dialog = new LoginPromptDialog(this, getActivity());
        dialog.setWidthScale(0.75);
        dialog.setDialogTitle(getString(R.string.dialog_vote_title));
        dialog.setDialogMessage(getString(R.string.dialog_vote_msg));
        dialog.showDialog();
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        switch (result) {
            case Activity.RESULT_OK:
                switch (request) {
                    case 1:
                        onVoteConfirmed();
                        break;
                }

        }
    }

    /**
     * The logger is made here so the resume and pause logs have it.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        analyticsHelper = new EventLogger(context);
    }

    /**
     * With vote status 3 the full groups and rankingNum are passed. Otherwise voteSpGroups and
     * voteSpMap are needed, and a toast replaces the dialog until updateVoteSps has run. Lists
     * travel through SharedDataStore under fixed keys, and the "mapSpVoteSps" extra carries the
     * key name, not the map.
     */
    private void openSpVoteDialog(int index) {
        Intent intent = new Intent(getActivity(), SPVoteDialogActivity.class);
        if (3 == dealData.spVote.getStatus()) {
            SharedDataStore.getInstance().put("spGroups", dealData.spGroups);
            intent.putExtra("rankingNum", dealData.spVote.getRankingNum());
        } else {
            if (voteSpGroups == null) {
                ToastUtils.show("数据未完成初始化");
                return;
            }
            SharedDataStore.getInstance().put("spGroups", voteSpGroups);
            SharedDataStore.getInstance().put("mapSpVoteSps", voteSpMap);
            intent.putExtra("mapSpVoteSps", "mapSpVoteSps");
        }
        intent.putExtra("mEventId", this.eventId);
        intent.putExtra("currListViewsIndex", index);
        intent.putExtra("voteStatus", dealData.spVote.getStatus());
        intent.putExtra("selectNum", dealData.spVote.getSelectNum());
        intent.putExtra("coupon", dealData.coupon);
        intent.putExtra("dealId", dealData.dealId);
        startActivity(intent);
    }

    /**
     * The position is sent 1-based.
     */
    private void trackAwardBuy(SingleProductDetail data, int position) {
        trackSpClick("click-dm-awarddealdetail-awardgroup-spdetail");
        DeepLinkRouter.openSpDetail(getActivity(), data.spId, data.discountId, "awarddealdetail", "awardgroupsp",
                String.valueOf(position + 1), "award");
    }

    /**
     * Logs the click, then lets DeepLinkRouter take the converted URL. Only when it does not does
     * the method mark isClicked, log the product click and post a ShareDialog event with the
     * external-open settings for the subscriber that opens the product.
     */
    protected void openSpProduct(SingleProductDetail data) {
        trackDealClick(data.id, EventLogger.SP_CLICK_SOURCE);
        if (DeepLinkRouter.handleUrl(getActivity(), data.convertedProductUrl)) {
            return;
        }
        isClicked = true;
        DealAnalytics.logProductClick(getActivity(), data.id, "deal", data.titleCn);
        EventBus.getInstance().post(new ShareDialog(eventId, data.openInExternal, data.convertedProductUrl,
                data.openInExternalAppUrl, data.openInExternalAppScheme));
    }

    /**
     * Skipped when the deal has no id; a new EventLogger is made per click.
     */
    private void onSpItemClick(SingleProductDetail data, int position) {
        if (TextUtils.isEmpty(dealData.dealId)) {
            return;
        }
        EventLogger logger = new EventLogger(getActivity());
        trackSpClickEvent(logger, data, position);
    }

    /**
     * The parameter fromObj shadows the field of the same name; the argument is what gets logged.
     */
    private void trackDealClick(String sku, String fromObj) {
        if (TextUtils.isEmpty(dealData.dealId)) {
            return;
        }
        EventLogger logger = new EventLogger(getActivity());
        logger.logDealEvent("deal_click", dealData.dealId, "deal_detail", fromObj, sku, null, null);
    }

    /**
     * Position is sent 1-based; the abtest entry appears only when spAbTest is set.
     */
    private void trackSpClickEvent(EventLogger logger, SingleProductDetail data, int position) {
        HashMap<String, Object> cusmap = new HashMap<>();
        if (spAbTest != null) {
            cusmap.put("abtest", spAbTest);
        }


        HashMap<String, Object> bybymap = new HashMap<>();
        bybymap.put("res_id", dealData.dealId);
        bybymap.put("res_type", "deal");

        HashMap<String, Object> infomap = new HashMap<>();
        infomap.put("position", position + 1);
        infomap.put("module", "sp_area");
        infomap.put("type", "sp");
        infomap.put("page", "deal_detail");
        infomap.put("id", data.spId);

        logger.logRawEvent("uk.event", "click", infomap, bybymap, cusmap, null, null);
    }

    protected void trackSpClick(String fromObj) {
        trackSpEvent("dm-sp-click", fromObj, "dealdetail");
    }

    /**
     * Every SP event carries type "sp" and source "dm".
     */
    protected void trackSpEvent(String gaCategory, String gaAction, String labelFrom) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "sp";
        event.source = "dm";
        trackAnalytics(gaCategory, gaAction, labelFrom, event);
    }


    /**
     * Marks a load as running and fetches related deals. parseData runs on the io thread inside
     * map, before results reach the main thread. A response without success or data, or an error,
     * shows the retry footer. A context and a deal are required.
     */
    private void loadGuessYouLike() {
        if (getContext() == null) {
            return;
        }
        if (dealData == null) {
            return;
        }
        guessLoading = true;
        Disposable disposable = DealRepository.getInstance(getContext())
                .getRelatedDeals(dealData.dealId, dealData.cateIds, "deal-detail-guess-you-like")
                .map(response -> {
                    if (response.getData() != null) {
                        for (LocalFeedItem2 tmp : response.getData()) {
                            tmp.parseData();
                        }
                    }
                    return response;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> onGuessSuccess(response), this::onGuessError);
        disposables2.add(disposable);
    }

    private void onGuessSuccess(BaseBeanV2<ArrayList<LocalFeedItem2>> response) throws Throwable {
        if (response.isSuccess() && response.getData() != null) {
            onGuessDataLoaded(response);
        } else {
            showLoadFailed();
        }
    }

    private void onGuessError(Throwable t) throws Throwable {
        showLoadFailed();
    }

    private void showLoadFailed() {
        updateFooterState(5);
    }

    /**
     * Hides the footer and replaces the list rather than appending; dealData must still be set.
     */
    private void onGuessDataLoaded(BaseBeanV2<ArrayList<LocalFeedItem2>> response) {
        updateFooterState(6);
        guessAbTest = response.getAbtest();
        guessYouLikeItems = response.getData();
        relativeDealsAdapter.setDealId(dealData.dealId);
        relativeDealsAdapter.setGuessItems(guessYouLikeItems);
        relativeDealsAdapter.setAbTest(guessAbTest);
    }

    /**
     * Shows the loading footer before the request starts.
     */
    protected void loadGuessSection() {
        if (getContext() == null) {
            return;
        }
        updateFooterState(2);
        loadGuessYouLike();
    }

    /**
     * 投放广告
     */
    @Override
    protected void loadAd(String adUnitId) {
        // Nothing loads without a context or with an empty unit id; a loaded ad goes to onAdLoaded
        // and a failure only calls super.
        if (getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return;
        }
        NativeAdOptions androidRequestBuilder = new NativeAdOptions.Builder()
                .setMediaAspectRatio(4).build();
        AdLoadHelperKt.loadAd(getContext(), adUnitId, androidRequestBuilder, (adData) -> {
            onAdLoaded(adData);
        }, new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }
        });
    }


    /**
     * Creates the vote adapter on the first call at the end of adapters. The VoteLayoutView is
     * made once, on the first call where the deal has a vote; later calls only update its URL.
     */
    protected void updateVoteLayout() {
        if (getContext() == null) {
            return;
        }
        if (voteAdapter == null) {
            LinearLayoutHelper callback = new LinearLayoutHelper();
            voteAdapter = new SingleViewSubAdapter(getContext(), callback, 135);
            voteAdapter.hide();
            adapters.add(voteAdapter);
        }

        if (voteAdapter != null) {
            boolean showvoteAdapter = dealData != null && dealData.vote != null;
            if (showvoteAdapter) {
                if (voteLayout == null) {
                    voteLayout = new VoteLayoutView(getContext());
                    voteLayout.setDividerStyle(1, getContext().getResources().getColor(R.color.common_divider));
                    voteAdapter.setContentView(voteLayout);
                }
                voteLayout.setVoteUrl(dealData.vote.getUrl());
            }
            voteAdapter.updateVisibility(showvoteAdapter, true);
        }

    }

    @Override
    protected boolean isSubmitAllowed() {
        if (dealData == null) {
            ToastUtils.show("数据初始化失败！");
            return false;
        }
        if (!canShowComments(dealData) || commentForbidden) {
            ToastUtils.show("该折扣禁止评论！");
            return false;
        }
        return true;
    }

    @Override
    public void onCommentClick(int position, CommentItem item) {
        super.onCommentClick(position, item);
        if (item.getType() == 6) {
            GaTracker.instance.trackEvent("UIAction", "DealDetails-MoreCommentCell");
        }
    }

    /**
     * Share, comment, favorite and buy items act. Other values do nothing.
     */
    public void onToolbarAction(int action) {
        if (dealData == null) {
            ToastUtils.show("数据未初始化...");
            return;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.type = "deal";
        event.dealId = dealData.dealId;
        event.source = "dm";
        String label = EventLabelBuilder.build("dealdetail");
        // Share logs the click and posts a CounterDialog event for the current eventId.
        if (action == BottomToolbar.ITEM_SHARE) {
            LocalBizUtils.trackEvent("dm-deal-click", "click-dm-dealdetail-share", label, event);
            EventBus.getInstance().post(new CounterDialog(eventId));
        } else if (action == BottomToolbar.ITEM_COMMENT) {
            LocalBizUtils.trackEvent("dm-deal-click", "click-dm-dealdetail-comment", label, event);
            if (commentForbidden) {
                ToastUtils.show("评论暂时关闭");
            } else {
                openCommentInput(true);
            }
        } else if (action == BottomToolbar.ITEM_FAVORITE) {
            LocalBizUtils.trackEvent("dm-deal-click", "click-dm-dealdetail-favorite", label, event);
            EventBus.getInstance().post(new AnchorDialog(eventId, bottomToolbar));
        } else if (action == BottomToolbar.ITEM_BUY) {
            // A DisclosureItem counts as published only with disclosureState "index" and cnState
            // "published"; every other deal counts as published. Published items log a deal buy;
            // others log a disclosure buy whose category is the GA category path when non-empty,
            // else the dimension id. Both logs need LoginChecker, while isClicked and the
            // CountTextDialog post happen regardless.
            boolean isPublished = true;
            if (dealData instanceof DisclosureItem) {
                DisclosureItem item = (DisclosureItem) dealData;
                isPublished = TextUtils.equals(item.disclosureState, "index")
                        && TextUtils.equals(item.cnState, "published");
            }
            if (isPublished) {
                if (LoginChecker.isEnabled()) {
                    if (dealData instanceof StoreDeal) {
                        event.store = ((StoreDeal) dealData).getStore();
                    } else if (dealData instanceof DisclosureItem && ((DisclosureItem) dealData).getStore() != null) {
                        event.store = ((DisclosureItem) dealData).getStore().getName();
                    }
                    event.editorId = dealData.getEditorId();
                    event.channelId = dealData.getChannelId();
                    String gaDimensionCategoryId = Deal.getGaDimensionCategoryId(dealData);
                    if (!TextUtils.isEmpty(gaDimensionCategoryId)) {
                        event.category = "deal-" + gaDimensionCategoryId;
                    }
                    GaTracker.instance.trackEventWithDimensions("dm-deal-buy", "buy-dm-dealdetail-buybutton", label, event);
                }
            } else if (LoginChecker.isEnabled()) {
                event.type = "baoliao";
                event.itemName = String.format("baoliao-%s", dealData.dealId);
                if (dealData instanceof DisclosureItem) {
                    DisclosureItem item = (DisclosureItem) dealData;
                    if (item.getStore() != null) {
                        event.store = item.getStore().getName();
                    }
                }
                String gaDimensionCategoryId = Deal.getGaDimensionCategoryId(dealData);
                if (!TextUtils.isEmpty(gaDimensionCategoryId)) {
                    event.category = "baoliao-" + gaDimensionCategoryId;
                }
                if (dealData.getGoogleAnalyticsInfo() != null) {
                    gaDimensionCategoryId = dealData.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (!TextUtils.isEmpty(gaDimensionCategoryId)) {
                    event.category = "baoliao-" + gaDimensionCategoryId;
                }
                GaTracker.instance.trackEventWithDimensions("dm-baoliao-buy", "buy-dm-baoliaodetail-buybutton",
                        EventLabelBuilder.build("baoliaodetail"), event);
            }
            isClicked = true;
            EventBus.getInstance().post(new CountTextDialog(eventId, 0, null));
        }
    }




    /**
     * A provisional impression is queued only if it has lasted at least 1000 ms. Example: started
     * at 5000 ms and removed at 5600 ms it is dropped; removed at 6200 ms it is queued. The id
     * leaves impressionIds either way, so the item can be logged again when it returns.
     */
    private void removeSpImpression(int index, ArrayList<SingleProductDetail> spArray) {

        if (index >= 0 && index < spArray.size()) {
            SingleProductDetail spData = spArray.get(index);
            if (spData == null) return;
            String spid = spData.spId;
            long current = System.currentTimeMillis();
            DealImpLogBean lastResult = impressionMap.get(spid);

            if (lastResult != null) {
                if (current - lastResult.getCreateTime() >= 1000) {
                    pendingImpressions.add(lastResult);
                }
                impressionMap.remove(spid);
            }
            impressionIds.remove(spid);
        }
    }


    /**
     * Records or replaces a provisional impression with a fresh start time, so repeated calls for
     * one item restart its 1000 ms count.
     */
    private void putSpImpression(int index, ArrayList<SingleProductDetail> spArray) {
        if (index < 0 || index >= spArray.size()) {
            return;
        }
        SingleProductDetail spData = spArray.get(index);
        if (spData == null) {
            return;
        }
        DealImpLogBean mImpressionResultBean = buildSpImpression(index + 1, spData);
        impressionMap.put(mImpressionResultBean.getId(), mImpressionResultBean);
    }

    /**
     * Idle pass: an item with no provisional entry is queued now unless its id is already queued.
     * An item with an entry is queued with its original start time, again only if not already
     * queued, and the entry is dropped.
     */
    private void putSpImpressionItem(int index, SingleProductDetail spData) {
        if (spData == null) {
            return;
        }
        DealImpLogBean spImpResultBean = buildSpImpression(index + 1, spData);

        String spid = spImpResultBean.getId();

        DealImpLogBean lastResult = impressionMap.get(spid);

        if (lastResult == null) {
            if (!impressionIds.contains(spid)) {
                spImpResultBean.setCreateTime(System.currentTimeMillis());
                pendingImpressions.add(spImpResultBean);
                impressionIds.add(spid);
            }

        } else {
            if (!impressionIds.contains(spid)) {
                pendingImpressions.add(lastResult);
                impressionIds.add(spid);
            }
            impressionMap.remove(spid);
        }
    }

    /**
     * index is already 1-based here; the start time is set to now and any earlier entry for the
     * same id is replaced.
     */
    private void putImpressionLog(int index, LocalFeedItem2 data) {
        LogKt.logDebug("inputDealImpreLogData -- " + index);
        if (data == null) {
            return;
        }
        DealImpLogBean mImpressionResultBean = buildGuessImpression(index, data);
        if (mImpressionResultBean == null) {
            return;
        }
        mImpressionResultBean.setCreateTime(System.currentTimeMillis());
        impressionMap.put(mImpressionResultBean.getId(), mImpressionResultBean);
    }

    /**
     * Same rule as putSpImpressionItem for guess-you-like items; items whose id cannot be found
     * are skipped.
     */
    private void putGuessImpression(int index, LocalFeedItem2 data) {
        if (data == null) {
            return;
        }

        DealImpLogBean dealImpResultBean = buildGuessImpression(index + 1, data);

        if (dealImpResultBean == null) {
            return;
        }

        String id = dealImpResultBean.getId();

        DealImpLogBean lastResult = impressionMap.get(id);

        if (lastResult == null) {
            // put first impression
            if (!impressionIds.contains(id)) {
                dealImpResultBean.setCreateTime(System.currentTimeMillis());
                pendingImpressions.add(dealImpResultBean);
                impressionIds.add(id);
            }

        } else {
            if (!impressionIds.contains(id)) {
                pendingImpressions.add(lastResult);
                impressionIds.add(id);
            }
            impressionMap.remove(id);
        }

    }

    /**
     * Same 1000 ms rule as removeSpImpression, keyed by getSpIdFromItem, which is also the first
     * argument buildGuessImpression gives the bean.
     */
    private void removeGuessImpression(LocalFeedItem2 localFeedItem2) {

        if (localFeedItem2 == null) {
            return;
        }
        String spid = getSpIdFromItem(localFeedItem2);
        if (spid == null) {
            return;
        }

        long current = System.currentTimeMillis();
        DealImpLogBean lastResult = impressionMap.get(spid);

        if (lastResult != null) {
            if (current - lastResult.getCreateTime() >= 1000) {
                pendingImpressions.add(lastResult);
            }
            impressionMap.remove(spid);
        }
        impressionIds.remove(spid);
    }

    /**
     * Reads the id from the part of the item that matches its type. A local_business item without
     * a business gives "", which buildGuessImpression rejects. Unrecognised types fall back to the
     * deal detail.
     */
    private String getSpIdFromItem(LocalFeedItem2 localFeedItem2) {
        if (localFeedItem2 == null || localFeedItem2.getType() == null) {
            return null;
        }
        String id;
        switch (localFeedItem2.getType()) {
            case "local_business":
                id = localFeedItem2.getBusiness() != null ? localFeedItem2.getBusiness().getId() : "";
                break;
            case "post":
            case "guide":
                id = localFeedItem2.getArticle().getId();
                break;
            case "local":
                id = localFeedItem2.getLorbeMex().dealId;
                break;
            default:
                id = localFeedItem2.getDealDetail().dealId;
                break;
        }
        return id;
    }

    /**
     * Null or empty batches post nothing; after posting, the list is cleared.
     */
    private void flushImpressions(List<DealImpLogBean> currentResultList) {
        if (currentResultList == null || currentResultList.size() == 0) {
            return;
        }

        EventBus.getInstance().post(new DealListHolder(currentResultList));
        currentResultList.clear();
    }

    /**
     * Returns null when the item has no id. The abtest entry is added even when guessAbTest is
     * null, and categoryValue and rip go into the bean.
     */
    private DealImpLogBean buildGuessImpression(int index, LocalFeedItem2 data) {
        String spid = getSpIdFromItem(data);
        if (TextUtils.isEmpty(spid)) {
            return null;
        }

        String adSlotType = getAdSlotFromItem(data);

        HashMap<String, Object> cusmap = new HashMap<>();
        cusmap.put("position_type", "v");
        cusmap.put("abtest", guessAbTest);
        DealImpLogBean dealImpResultBean = new DealImpLogBean(spid, data.getType(), categoryValue, adSlotType, rip, index, String.valueOf(index), false, "deal_detail", "", "", "guess_you_like");
        dealImpResultBean.setExtra(cusmap);
        return dealImpResultBean;
    }

    /**
     * Same type dispatch as getSpIdFromItem, reading adSlotType instead of the id.
     */
    private String getAdSlotFromItem(LocalFeedItem2 data) {
        if (data == null || data.getType() == null) {
            return null;
        }
        String slot;
        switch (data.getType()) {
            case "local_business":
                slot = data.getBusiness() != null ? data.getBusiness().adSlotType : "";
                break;
            case "post":
            case "guide":
                slot = data.getArticle().adSlotType;
                break;
            case "local":
                slot = data.getLorbeMex().adSlotType;
                break;
            default:
                slot = data.getDealDetail().adSlotType;
                break;
        }
        return slot;
    }


    /**
     * Read log on resume; resId is sent as both dealId and id, and ripPosition as both
     * rip_position and position.
     */
    protected void trackAdExposureOnResume() {
        HashMap<String, Object> infomap = new HashMap<>();
        infomap.put("ad_type", adType);
        infomap.put("category_value", categoryValue);
        infomap.put("is_advertiser", isAdvertiser);
        infomap.put("res_id", resId2);

        HashMap<String, Object> bymap = new HashMap<>();
        bymap.put("dealId", resId);
        bymap.put("id", resId);
        bymap.put("type", "deal");
        bymap.put("fromPage", fromPage);
        bymap.put("fromObj", fromObj);
        bymap.put("rip", rip);
        bymap.put("rip_position", ripPosition);
        bymap.put("position", ripPosition);
        bymap.put("rip_value", ripValue);
        analyticsHelper.logDealReadWithAbTest(bymap, infomap, exposureAbTest, adPosition);

    }

    /**
     * View log on pause; resume and pause times go as whole seconds, with the click and slide
     * flags gathered since onResume.
     */
    protected void trackAdExposureOnPause() {
        HashMap<String, Object> infomap = new HashMap<>();
        infomap.put("ad_type", adType);
        infomap.put("category_value", categoryValue);
        infomap.put("is_advertiser", isAdvertiser);
        infomap.put("res_id", resId2);
        infomap.put("start", resumeTime / 1000);
        infomap.put("end", pauseTime / 1000);
        infomap.put("isClicked", isClicked);
        infomap.put("isSlidden", isSlidden);

        HashMap<String, Object> bymap = new HashMap<>();
        bymap.put("id", resId);
        bymap.put("dealId", resId);
        bymap.put("type", "deal");
        bymap.put("fromPage", fromPage);
        bymap.put("fromObj", fromObj);
        bymap.put("rip", rip);
        bymap.put("rip_position", ripPosition);
        bymap.put("rip_value", ripValue);
        analyticsHelper.logDealView(bymap, infomap, exposureAbTest, adPosition);

    }

    @Override
    public void onResume() {
        super.onResume();
        trackAdExposureOnResume();
        resumeTime = System.currentTimeMillis();
        isClicked = false;
        isSlidden = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        trackAdExposureOnPause();
    }

    @Override
    protected boolean canSubmit() {
        return canShowComments(dealData);
    }

    @Override
    public void onDestroyView() {
        if (null != relativeDealsAdapter) {
            relativeDealsAdapter.destroy();
        }
        disposables2.clear();
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getContext() != null) {
            titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        }
    }

    /**
     * Called from setData with its loadList flag; the subclass chooses which sections to build.
     */
    protected abstract void refreshHeader(boolean refreshList);

    /**
     * Called at the end of updateVoteView.
     */
    protected abstract void refreshVoteState();

    /**
     * Called when the user confirms a vote while logged in, or when the login it started returns
     * RESULT_OK.
     */
    protected abstract void onVoteConfirmed();

    /**
     * position is the tab's row within its section, an item index or, for vote and award sections,
     * a group index; adding sectionOffset gives a global position, and it is -1 until set. offset
     * is not read in this class.
     */
    public static class SectionTab {
        public int position = -1;
        /** The adapter position of the section's title row (collection page). */
        public int offset;
        public String title;

        public SectionTab(String name) {
            this.title = name;
        }
    }
}
