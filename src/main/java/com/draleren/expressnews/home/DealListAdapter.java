/*
 * Drives a RecyclerView home feed that stacks optional header rows (a banner pager, a
 * quick-entrance grid, an advertiser disclosure row for the finance category and a subcategory
 * strip) above either one loading bar or a merged list of plain deals and promotional feed slots.
 * setData, setDataAndRefresh and setDeals store the raw lists and call buildItems, which places
 * each slot at its 1-based position among the deals; getItemViewType and getFeedPosition then map
 * adapter positions past the headers onto that merged list. Each bind method fills one holder kind
 * and wires taps to DeepLinkRouter navigation plus analytics through GaTracker and EventLogger.
 * Horizontal carousels inside rows record impressions into shared pending collections that
 * sendPendingDeals uploads in batches; those collections, the shared visible-index fields and the
 * subcategory strip reference are state that every holder writes to.
 */
package com.draleren.expressnews.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.android.databinding.HomeDealListItemSpSubjectLayoutBinding;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.StartPagerSnapHelper;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.banner.BannerAdapterView;
import com.draleren.expressnews.home.adapter.AdSpSubjectTwoLineAdapter;
import com.draleren.expressnews.home.adapter.CreditCardHorAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListDisclosureRVAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListPublicTestGroupRVAdapter;
import com.draleren.expressnews.home.viewholder.AdActivityViewHolder;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.CreditCardViewHolder;
import com.draleren.expressnews.home.viewholder.DealHomeListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.pribenex.main.GuidePostListTabActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.singleproduct.adapter.SPChosenAdapter;
import com.draleren.expressnews.user.UserSession;
import com.renvatec.api.AbTestInfo;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.DealImpLogBean;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.deal.TagGroup;
import com.renvatec.model.deal.LabeledItem;
import com.renvatec.model.deal.VoteDetail;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PublicTestInfo;
import com.renvatec.model.local.City;
import com.renvatec.model.local.LocalInfo;
import com.renvatec.model.local.ProductDetail;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import config.FeatureFlags;
import datetime.DateFormatUtils;
import feed.AdGuideItem;
import feed.Banner;
import feed.BannerItem;
import feed.ClickRankAd;
import feed.FeedItem;
import feed.HomeBanner;
import feed.Scheme;
import feed.UgcTag;
import groupbuy.GroupBuyView;
import image.ImageLoader;
import image.ImageUrlUtils;
import listing.ListItem;
import app.local.venue.LocalBizUtils;
import dimen.DimenUtils;
import app.format.NumberFormatUtils;
import app.deal.model.SingleProductDetail;
import user.UserInfo;
import app.deeplink.DeepLinkRouter;
import textutil.NumericUtils;
import textutils.TagSpanUtils;
import analytics.ApiLogRecorder;
import analytics.EventLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.com.belvonor.android.R;

/**
 * Holders are created per view type in onCreateViewHolder and filled in onBindViewHolder. Most
 * binders re-derive the merged-list index from the adapter position and return without drawing
 * when it is out of range or the stored data is not the expected class, so a position that no
 * longer matches the data leads to an early return rather than a cast error.
 */
public class DealListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Merged feed rebuilt from scratch by buildItems. Each ListItem pairs a view type with either
     * a DealEntry, for plain deals, or a FeedItem, for every promotional slot; binders check the
     * data's class with instanceof before casting it. getItems hands out this same list, not a
     * copy.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();

    /**
     * While true, getItemCount shows a single loading row in place of every merged item. The items
     * themselves stay built, so they reappear as soon as the flag is cleared by setLoading(false),
     * setDeals or setDataAndRefresh.
     */
    private boolean loading = false;
    /**
     * Set by setDataAndRefresh when quick entrances changed. onBindViewHolder pushes the new list
     * into the grid adapter only while this is true and clears it at once, so ordinary rebinds of
     * the grid row do not reset its data.
     */
    private boolean quickEntranceDirty = false;

    /**
     * Id of the banner last reported to bannerListener. onPageSelected skips a page whose banner
     * id matches it, so coming back to the same banner, or a rebind that fires the page callback
     * again, is not reported twice.
     */
    private String selectedBannerId;
    /**
     * Impression logs ready for upload. addPendingDealCandidate fills it when a carousel stops
     * scrolling and flushPendingDeal fills it after the one-second dwell check; sendPendingDeals
     * serializes and empties it.
     */
    private final List<DealImpLogBean> pendingDeals = new ArrayList<>();
    /**
     * Impressions still being timed, keyed by the log bean's id. addPendingDeal puts an entry when
     * an item becomes fully visible and flushPendingDeal looks it up by deal id when the item
     * reaches the trailing edge. A later put for the same key replaces the earlier bean and so
     * restarts its clock.
     */
    private final HashMap<String, DealImpLogBean> pendingDealMap = new HashMap<>();
    /**
     * Deal ids already queued for upload. Both queueing paths check it, so each id is reported at
     * most once until setDataAndRefresh runs with clearTrackedImps. It is a List, so each contains
     * call scans every id reported so far.
     */
    private final List<String> reportedIds = new ArrayList<>();

    /**
     * Used for inflation, resources, string lookups, image loading and every DeepLinkRouter call
     * made from the click handlers.
     */
    private final Context context;
    /**
     * Id of the root category, copied once in the constructor. Promo labels, analytics events and
     * carousel adapters use it, and it is not updated when a subcategory is selected;
     * currentCategory tracks that.
     */
    private String categoryId;
    /**
     * Category the user is looking at: the root category or the chosen subcategory. buildFeedDeal
     * stamps impression logs with its id, so impressions follow the subcategory selection.
     */
    private DealCategory currentCategory;

    /**
     * Raw inputs kept from the last setData or setDeals. buildItems merges deals and feedItems
     * into items, while banners and quickEntrances feed the header rows directly and are read
     * again on each bind.
     */
    private ArrayList<HomeBanner> quickEntrances;
    private ArrayList<Banner> banners;
    private ArrayList<DealEntry> deals;
    private ArrayList<FeedItem> feedItems;

    /**
     * Index of the selected tab in the subcategory strip, where 0 is the root category and n
     * stands for subcategory n - 1. A second tap on the selected tab above 0 resets it to 0.
     */
    private int selectedSubcategoryIndex = 0;

    /**
     * Backend event logger for click reports sent by reportDealClick, reportAdDealClick,
     * reportDealClickEvent, trackBannerSchemeEvent, trackLocalAd and addPendingDealCandidate2;
     * impression batches go through ApiLogRecorder instead.
     */
    private final EventLogger tracker;

    /**
     * Home A/B test info attached to ad bundles, home click logs, single-product bundles and the
     * extras of impressions from may_you_like slots.
     */
    private AbTestInfo abTestHome;

    /**
     * A/B test info used only for plain deal taps, in onDealClick's extras and in
     * reportDealClickEvent.
     */
    private AbTestInfo abTestDeal;

    /**
     * Sent as rip_value and category_value in bundles and logs. Only setDataAndRefresh assigns it,
     * so it is null until the first data load.
     */
    private String categoryValue;
    private final LayoutInflater layoutInflater;

    /**
     * These four indices are fields of the adapter, not of each carousel. Every nested carousel's
     * scroll listener compares against and overwrites the same values, and they are reset when a
     * different carousel starts scrolling.
     */
    private int firstVisibleIndex;
    private int lastVisibleIndex;
    private int firstCompletelyVisibleIndex;
    private int lastCompletelyVisibleIndex;
    /**
     * Carousel whose scroll last wrote the shared visible indices; resetIndicesIfCarouselChanged
     * compares it by identity.
     */
    private RecyclerView lastScrolledCarousel;

    /**
     * Called from every carousel's onScrolled before any index is compared. Setting all four to -1
     * makes the next comparison in the new carousel count as a change, so its edge items are timed
     * and flushed even when the previous carousel happened to stop at the same indices.
     */
    private void resetIndicesIfCarouselChanged(RecyclerView recyclerView) {
        if (lastScrolledCarousel != recyclerView) {
            lastScrolledCarousel = recyclerView;
            firstVisibleIndex = -1;
            lastVisibleIndex = -1;
            firstCompletelyVisibleIndex = -1;
            lastCompletelyVisibleIndex = -1;
        }
    }

    /**
     * Root category fixed at construction. Its id selects the finance disclosure row and the
     * sp_subject source tag, and its subcategories decide whether the strip row exists.
     * getItemCount, hasFinanceRow, hasSubcategories and onCreateViewHolder read it without a null
     * check, so it must be non-null once the list lays out.
     */
    private final DealCategory category;
    /**
     * Receives the tab offset and the resulting category after every tap on the subcategory strip.
     */
    private final OnCategorySelectedListener categorySelectListener;
    /**
     * Receives the subcategory strip's scroll deltas as the user scrolls it, and a dx of -10000
     * when a tap returns the strip to its start.
     */
    private final OnScrollOffsetListener scrollOffsetListener;
    private OnBannerSelectedListener bannerListener;
    /**
     * Listener that forwards strip scrolls to scrollOffsetListener. It is kept in a field so
     * scrollByOffset can detach it around its own programmatic scroll.
     */
    private RecyclerView.OnScrollListener subcategoriesScrollListener;
    /**
     * Strip inside the most recently created SubcategoriesViewHolder. That holder's constructor
     * assigns it, so after another strip holder is created the older strip is no longer reachable
     * from here.
     */
    private RecyclerView subcategoriesRecycler;

    /**
     * Receives taps on the recommend-more button of personalized deals. onDealRecommendClick calls
     * it without a null check; that button is only made visible for the personalized category.
     */
    private OnRecommendTagClickListener adClickListener;

    /**
     * First bean of the last batch handed to uploadLogs. sendPendingDeals compares the next
     * batch's first bean with it by position, create time and id.
     */
    private DealImpLogBean lastSentDeal;

    /**
     * currentCategory starts out equal to the root category, and categoryId stays unset when
     * category is null.
     */
    public DealListAdapter(
            Context context,
            DealCategory category,
            OnCategorySelectedListener categorySelectListener,
            OnScrollOffsetListener scrollOffsetListener
    ) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);

        this.category = category;
        this.currentCategory = category;
        this.categorySelectListener = categorySelectListener;
        this.scrollOffsetListener = scrollOffsetListener;
        if (category != null) {
            this.categoryId = category.getCategory_id();
        }

        tracker = new EventLogger(context);
    }

    /**
     * Mirrors a scroll made elsewhere onto the subcategory strip. The forwarding listener is
     * detached around scrollBy because scrollBy triggers onScrolled, which would otherwise send
     * this same delta back to scrollOffsetListener. Does nothing before any
     * SubcategoriesViewHolder exists.
     */
    public void scrollByOffset(int dx, int dy) {
        if (subcategoriesRecycler != null) {
            if (subcategoriesScrollListener != null) {
                subcategoriesRecycler.removeOnScrollListener(subcategoriesScrollListener);
            }
            subcategoriesRecycler.scrollBy(dx, dy);
            if (subcategoriesScrollListener != null) {
                subcategoriesRecycler.addOnScrollListener(subcategoriesScrollListener);
            }
        }
    }

    /**
     * Lets the host change the selection without a tap. Only the existing strip adapter's
     * highlight is updated; no tab is centred, no listener is called and no analytics event is
     * sent here.
     */
    public void setCurrentCategory(int selectedSubcategoryIndex, @NonNull DealCategory currentCategory) {
        this.selectedSubcategoryIndex = selectedSubcategoryIndex;
        this.currentCategory = currentCategory;

        if (subcategoriesRecycler != null && subcategoriesRecycler.getAdapter() instanceof SubcategoriesAdapter) {
            ((SubcategoriesAdapter) (subcategoriesRecycler.getAdapter())).setSelectedCategory(currentCategory);
        }
    }

    /**
     * Queues an impression at once, without the one-second dwell used by addPendingDeal. Empty ids
     * and ids already in reportedIds are skipped, so calling it for every completely visible item
     * on each scroll stop queues only items not yet reported. dealPosition is the 1-based index
     * inside the carousel and is stored both as an int and as a string.
     */
    public void addPendingDealCandidate(int dealPosition, String dealId, String dealType, FeedItem feedData) {
        if (!TextUtils.isEmpty(dealId) && !reportedIds.contains(dealId)) {
            DealImpLogBean deal = buildFeedDeal(dealPosition, String.valueOf(dealPosition), dealId, dealType, feedData.getAdSlotType(), feedData.getAdSlotNum());
            pendingDeals.add(deal);
            reportedIds.add(dealId);
        }
    }

    public void setAbTestHome(AbTestInfo abTest) {
        this.abTestHome = abTest;
    }

    public void setAbTestDeal(AbTestInfo abTest) {
        this.abTestDeal = abTest;
    }

    /**
     * Values stored in ListItem.viewType and returned by getItemViewType. Header rows and the
     * loading bar are never stored in items. Several types share one holder class; SUBJECT,
     * ACTIVITY, TAG and LOCAL_AD, for example, all bind through AdActivityViewHolder.
     */
    private static final int VIEW_TYPE_BANNERS = 0;
    private static final int VIEW_TYPE_QUICK_ENTRANCES = 1;
    private static final int VIEW_TYPE_SUBCATEGORIES = 2;
    private static final int VIEW_TYPE_DEAL = 3;
    private static final int VIEW_TYPE_AD_DEAL = 4;
    private static final int VIEW_TYPE_AD_DEAL_BIG_IMAGE = 5;
    private static final int VIEW_TYPE_MOON_SHOW = 6;
    private static final int VIEW_TYPE_SUBJECT = 8;
    private static final int VIEW_TYPE_ACTIVITY = 9;
    private static final int VIEW_TYPE_LOCAL = 10;
    private static final int VIEW_TYPE_LOCAL_AD = 11;
    private static final int VIEW_TYPE_PROMOTION = 12;
    private static final int VIEW_TYPE_TAG = 13;
    private static final int VIEW_TYPE_GUIDE = 14;
    private static final int VIEW_TYPE_GUIDE_GROUP = 15;
    private static final int VIEW_TYPE_PUBLIC_TEST = 16;
    private static final int VIEW_TYPE_PUBLIC_TEST_GROUP = 17;
    private static final int VIEW_TYPE_DISCLOSURE_GROUP = 18;
    private static final int VIEW_TYPE_SP_SUBJECT = 19;
    private static final int VIEW_TYPE_UGC_RECOMMENDED = 20;
    private static final int VIEW_TYPE_HOT_TOPIC = 21;
    private static final int VIEW_TYPE_GROUP_BUY = 22;
    private static final int VIEW_TYPE_GOOGLE_AD = 23;
    private static final int VIEW_TYPE_GOOGLE_AD_BIG = 24;
    private static final int VIEW_TYPE_CLICK_RANK = 25;
    private static final int VIEW_TYPE_ADVERTISER_DISCLOSURE = 26;
    private static final int VIEW_TYPE_CREDIT_CARD = 27;
    private static final int VIEW_TYPE_MAY_YOU_LIKE = 28;
    private static final int VIEW_TYPE_LOADING_BAR = 100;

    /**
     * Chooses a layout and holder per type. Binding happens later, so the holder constructors here
     * only find views and attach adapters, decorations and snap helpers meant to last for the
     * holder's lifetime.
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_BANNERS) {
            final BannerAdapterView.BannerViewHolder holder = BannerAdapterView.create(context, parent);
            // The height is a fixed fraction of the screen width; on a 1080 px wide screen it is
            // 1080 × 0.37333333 ≈ 403.2, rounded to 403 px.
            final float bannerHeight = App.screenWidth * 0.37333333f;
            holder.itemView.setLayoutParams(
                    new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            Math.round(bannerHeight)
                    )
            );

            holder.getBannerView().setAutoScroll(false);

            return holder;
        }

        if (viewType == VIEW_TYPE_QUICK_ENTRANCES) {
            View view = layoutInflater.inflate(R.layout.grid_quick_entrance, parent, false);
            return new QuickEntranceViewHolder(view);
        }

        if (viewType == VIEW_TYPE_ADVERTISER_DISCLOSURE) {
            View view = layoutInflater.inflate(R.layout.item_advertiser_disclosure, parent, false);
            return new AdvertiserDisclosureViewHolder(view);
        }

        if (viewType == VIEW_TYPE_SUBCATEGORIES) {
            View view = layoutInflater.inflate(R.layout.layout_subcategories, parent, false);
            return new SubcategoriesViewHolder(view);
        }

        if (viewType == VIEW_TYPE_LOADING_BAR) {
            View view = layoutInflater.inflate(R.layout.layout_deal_list_loading_bar, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass serves as the
            // loading bar's holder; nothing is bound to it later.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        // Ad deals reuse the plain deal layout and holder; they differ in bindAdDealHolder, which
        // reads the deal out of a FeedItem instead of taking a bare DealEntry.
        if (viewType == VIEW_TYPE_AD_DEAL) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
            return new DealViewHolder(view);
        }

        if (viewType == VIEW_TYPE_AD_DEAL_BIG_IMAGE) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_ad_deal_big_image_layout, parent, false);
            return new AdBigImageViewHolder(view);
        }

        if (viewType == VIEW_TYPE_MOON_SHOW) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false);
            return new PribeNexViewHolder(view);
        }

        // These four slot types share one layout; bindAdActivityHolder picks the title tag from
        // the FeedItem's type string, not from the view type.
        if (viewType == VIEW_TYPE_SUBJECT || viewType == VIEW_TYPE_ACTIVITY || viewType == VIEW_TYPE_TAG || viewType == VIEW_TYPE_LOCAL_AD) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
            return new AdActivityViewHolder(view);
        }

        if (viewType == VIEW_TYPE_LOCAL) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_local_layout, parent, false);
            return new LocalViewHolder(view);
        }

        if (viewType == VIEW_TYPE_PROMOTION) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_promotion_layout, parent, false);
            return new PromotionViewHolder(view);
        }

        if (viewType == VIEW_TYPE_GUIDE) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_guide_layout, parent, false);
            return new GuideViewHolder(view);
        }

        if (viewType == VIEW_TYPE_GUIDE_GROUP) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_guide_group_layout, parent, false);
            return new GuideGroupViewHolder(view);
        }

        if (viewType == VIEW_TYPE_PUBLIC_TEST) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_public_test_layout, parent, false);
            return new PublicTestViewHolder(view);
        }

        // Disclosure groups reuse the public test group layout and holder, while onBindViewHolder
        // still sends them to bindDisclosureGroupHolder.
        if (viewType == VIEW_TYPE_PUBLIC_TEST_GROUP || viewType == VIEW_TYPE_DISCLOSURE_GROUP) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_public_test_group_layout, parent, false);
            return new PublicTestGroupViewHolder(view);
        }

        if (viewType == VIEW_TYPE_SP_SUBJECT || viewType == VIEW_TYPE_MAY_YOU_LIKE) {
            layoutInflater.inflate(R.layout.home_deal_list_item_sp_subject_layout, parent, false);
            // The source tag depends on the root category: id "New" gives "dm-homepage", any other
            // id X gives "dm-deal-dealfeed-X".
            String sourceTag = TextUtils.equals(category.getCategory_id(), "New") ? "dm-homepage" : "dm-deal-dealfeed-" + category.getCategory_id();
            return new DealHomeListAdSpSubjectAdViewHolder(HomeDealListItemSpSubjectLayoutBinding.inflate(LayoutInflater.from(context), parent, false), sourceTag);
        }

        if (viewType == VIEW_TYPE_UGC_RECOMMENDED) {
            View view = layoutInflater.inflate(R.layout.item_ad_ugc_layout, parent, false);
            return new UgcRecommendedAdViewHolder(view);
        }

        if (viewType == VIEW_TYPE_HOT_TOPIC) {
            View view = layoutInflater.inflate(R.layout.item_ad_ugc_hot_topic, parent, false);
            return new UgcHotTopicViewHolder(view);
        }

        if (viewType == VIEW_TYPE_GROUP_BUY) {
            View view = layoutInflater.inflate(R.layout.item_ad_group_buy_group, parent, false);
            return new GroupBuyViewHolder(view);
        }

        // Small and big Google native ads share NativeAdViewHolder; each layout must contain a
        // view with id unified_native_ad, and bindNativeAd tells the two apart by showImgType.
        if (viewType == VIEW_TYPE_GOOGLE_AD) {
            View view = layoutInflater.inflate(R.layout.item_deal_list_google_ad, parent, false);

            return new NativeAdViewHolder(view);
        }

        if (viewType == VIEW_TYPE_GOOGLE_AD_BIG) {
            View view = layoutInflater.inflate(R.layout.item_deal_list_google_ad_big, parent, false);

            return new NativeAdViewHolder(view);
        }

        if (viewType == VIEW_TYPE_CLICK_RANK) {
            View view = layoutInflater.inflate(R.layout.item_deal_list_click_rank_layout, parent, false);

            return new ClickRankViewHolder(view);
        }

        // bindCreditCardHolder later reads the cardList adapter of this holder and skips its data
        // when that adapter is null.
        if (viewType == VIEW_TYPE_CREDIT_CARD) {
            View view = layoutInflater.inflate(R.layout.home_deal_list_item_credit_card, parent, false);

            return new CreditCardViewHolder(context, view);
        }

        // plain deals and any unknown type
        View view = layoutInflater.inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the position rather than read from the holder; the two
        // agree as long as the data did not change without a notify call. Subcategory, disclosure
        // and loading rows have no branch because their holders set themselves up on creation.
        int viewType = getItemViewType(position);

        if (viewType == VIEW_TYPE_BANNERS) {
            bindBannerAdapterHolder(holder, position);
            return;
        }

        if (viewType == VIEW_TYPE_QUICK_ENTRANCES) {
            QuickEntranceViewHolder quickEntranceViewHolder = (QuickEntranceViewHolder) holder;
            // The grid adapter received the list when its holder was created. It only gets a new
            // list while quickEntranceDirty is set, and the flag is cleared at once, so only the
            // first rebind after an update calls setData.
            QuickEntranceAdapter adapter = (QuickEntranceAdapter) (quickEntranceViewHolder.grid.getAdapter());
            if (adapter != null && quickEntranceDirty) {
                quickEntranceDirty = false;
                adapter.setData(quickEntrances);
            }
        } else if (viewType == VIEW_TYPE_DEAL) {
            bindDealListHolder((DealViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_AD_DEAL) {
            bindAdDealHolder((DealViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_AD_DEAL_BIG_IMAGE) {
            bindAdBigImageHolder((AdBigImageViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_MOON_SHOW) {
            bindPribeNexHolder((PribeNexViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_SUBJECT || viewType == VIEW_TYPE_ACTIVITY || viewType == VIEW_TYPE_TAG || viewType == VIEW_TYPE_LOCAL_AD) {
            bindAdActivityHolder((AdActivityViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_LOCAL) {
            bindLocalHolder((LocalViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_PROMOTION) {
            bindPromotionHolder((PromotionViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_GUIDE) {
            bindGuideHolder((GuideViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_GUIDE_GROUP) {
            bindGuideGroupHolder((GuideGroupViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_PUBLIC_TEST) {
            bindPublicTestHolder((PublicTestViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_PUBLIC_TEST_GROUP) {
            bindPublicTestGroupHolder((PublicTestGroupViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_DISCLOSURE_GROUP) {
            bindDisclosureGroupHolder((PublicTestGroupViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_SP_SUBJECT || viewType == VIEW_TYPE_MAY_YOU_LIKE) {
            bindSpSubjectAdHolder((DealHomeListAdSpSubjectAdViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_UGC_RECOMMENDED) {
            bindUgcRecommendedHolder((UgcRecommendedAdViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_HOT_TOPIC) {
            bindHotTopicHolder((UgcHotTopicViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_GROUP_BUY) {
            bindGroupBuyHolder((GroupBuyViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_GOOGLE_AD) {
            bindGoogleAdHolder((NativeAdViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_GOOGLE_AD_BIG) {
            bindGoogleAdHolder((NativeAdViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_CLICK_RANK) {
            bindClickRankHolder((ClickRankViewHolder) holder, position);
        } else if (viewType == VIEW_TYPE_CREDIT_CARD) {
            bindCreditCardHolder((CreditCardViewHolder) holder, position);
        }
    }

    /**
     * Counts header rows plus either one loading row or every merged item. Example: banners, four
     * quick entrances, the finance category, no subcategories and 10 items give 1 + 1 + 10 + 1 =
     * 13 rows; while loading, the same setup gives 1 + 1 + 1 + 1 = 4.
     */
    @Override
    public int getItemCount() {
        int count = hasBanners() ? 1 : 0;
        if (hasQuickEntrances()) {
            count += 1;
        }
        if (hasSubcategories()) {
            count += 1;
        }
        if (loading) {
            count += 1;    // the loading bar occupies one space
        } else {
            count += items.size();
        }
        // The finance disclosure row is added here at the end of the sum, while
        // isAdvertiserDisclosureRow places it after the quick entrances; only the total matters
        // for the count.
        if (TextUtils.equals(category.getCategory_id(), "finance")) {
            count += 1;
        }
        return count;
    }

    /**
     * Tests run in the order the rows are laid out: banner, quick entrances, disclosure,
     * subcategories, loading bar, then the merged items. A position past the items falls back to
     * the plain deal type, whose binder then returns without drawing because the index is out of
     * range.
     */
    @Override
    public int getItemViewType(int position) {
        if (isBannerRow(position)) {
            return VIEW_TYPE_BANNERS;
        }

        if (isQuickEntranceRow(position)) {
            return VIEW_TYPE_QUICK_ENTRANCES;
        }

        if (isAdvertiserDisclosureRow(position)) {
            return VIEW_TYPE_ADVERTISER_DISCLOSURE;
        }

        if (isSubcategoriesRow(position)) {
            return VIEW_TYPE_SUBCATEGORIES;
        }

        if (isLoadingRow(position)) {
            return VIEW_TYPE_LOADING_BAR;
        }

        // getFeedPosition subtracts the same header rows; with only banners and subcategories
        // present, adapter position 5 becomes merged index 3.
        int feedIndex = getFeedPosition(position);
        if (feedIndex >= 0 && feedIndex < items.size()) {
            return items.get(feedIndex).viewType;
        }
        return VIEW_TYPE_DEAL;
    }

    /**
     * Returns the live list; a caller that changes it must notify the adapter itself, and the next
     * buildItems discards the change.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    private boolean isBannerRow(int position) {
        return hasBanners() && position == 0;
    }

    /**
     * The quick entrance row comes right after the banner when there is one, so it sits at
     * position 1 with banners and at 0 without.
     */
    private boolean isQuickEntranceRow(int position) {
        if (hasQuickEntrances()) {
            if (hasBanners() && position == 1 || !hasBanners() && position == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Present only for the finance category, right after the banner and quick entrance rows.
     * Example: banners without enough quick entrances put it at position 1.
     */
    private boolean isAdvertiserDisclosureRow(int position) {
        if (hasFinanceRow()) {
            int index = hasBanners() ? 1 : 0;
            if (hasQuickEntrances()) {
                ++index;
            }
            return position == index;
        }
        return false;
    }

    /**
     * Follows every earlier header; with banner, quick entrances and disclosure all present, the
     * strip sits at position 3.
     */
    private boolean isSubcategoriesRow(int position) {
        if (hasSubcategories()) {
            int index = hasBanners() ? 1 : 0;
            if (hasQuickEntrances()) {
                ++index;
            }
            if (hasFinanceRow()) {
                ++index;
            }
            return position == index;
        }
        return false;
    }

    /**
     * Takes the first slot after all headers. Because getItemCount drops the merged items while
     * loading, it is also the last row.
     */
    private boolean isLoadingRow(int position) {
        if (loading) {
            int index = hasBanners() ? 1 : 0;
            if (hasQuickEntrances()) {
                ++index;
            }
            if (hasFinanceRow()) {
                ++index;
            }
            if (hasSubcategories()) {
                ++index;
            }
            return position == index;
        }
        return false;
    }

    public boolean hasBanners() {
        return banners != null && banners.size() > 0;
    }

    /**
     * Quick entrances need at least four entries, matching the four-column grid of
     * QuickEntranceViewHolder, and are left out entirely in lite mode; with three entries no row
     * appears.
     */
    public boolean hasQuickEntrances() {
        return quickEntrances != null && quickEntrances.size() >= 4 && !FeatureFlags.isLiteMode;
    }

    /**
     * Compared with the literal id "finance"; TextUtils.equals returns false for a null id, so a
     * category without an id never gets the disclosure row.
     */
    public boolean hasFinanceRow() {
        return TextUtils.equals(category.getCategory_id(), "finance");
    }

    /**
     * Based on the root category rather than currentCategory, so the strip stays while a
     * subcategory is selected.
     */
    public boolean hasSubcategories() {
        List<DealCategory> subcategories = category.getSubcategories();

        return subcategories != null && subcategories.size() > 0;
    }

    /**
     * Maps an adapter position to an index in the feed items, skipping the header rows.
     */
    private int getFeedPosition(int position) {
        // Each header that is present shifts the mapping by one. With banners, quick entrances,
        // the finance row and subcategories all shown, adapter position 4 maps to merged index 0.
        // The loading row is not subtracted; getItemViewType tests for it before calling here.
        if (hasBanners()) {
            position--;
        }
        if (hasQuickEntrances()) {
            position--;
        }
        if (hasFinanceRow()) {
            position--;
        }
        return hasSubcategories() ? position - 1 : position;
    }

    /**
     * Replaces only the deals, keeping banners, quick entrances, feed slots and categoryValue from
     * the last setData, then rebuilds and redraws everything. Impression tracking state is kept.
     */
    public void setDeals(ArrayList<DealEntry> deals) {
        loading = false;
        this.deals = deals;
        buildItems();
        notifyDataSetChanged();
    }

    /**
     * Keeps impression tracking state and leaves the quick entrance grid's data as it was.
     */
    public void setData(
            ArrayList<Banner> banners,
            ArrayList<HomeBanner> quickEntrances,
            ArrayList<DealEntry> deals,
            ArrayList<FeedItem> feedItems,
            String categoryValue
    ) {
        setDataAndRefresh(banners, quickEntrances, deals, feedItems, categoryValue, false, false);
    }

    /**
     * Stores all inputs, rebuilds items and redraws the whole list. clearTrackedImps wipes queued,
     * timed and already reported impressions so every item can be reported again;
     * isQuickEntranceUpdated marks the grid for one data refresh on its next bind.
     */
    public void setDataAndRefresh(
            ArrayList<Banner> banners,
            ArrayList<HomeBanner> quickEntrances,
            ArrayList<DealEntry> deals,
            ArrayList<FeedItem> feedItems,
            String categoryValue,
            boolean clearTrackedImps,
            boolean isQuickEntranceUpdated
    ) {
        loading = false;
        if (isQuickEntranceUpdated) {
            quickEntranceDirty = true;
        }

        this.banners = banners;
        this.quickEntrances = quickEntrances;
        this.deals = deals;
        this.feedItems = feedItems;
        this.categoryValue = categoryValue;

        buildItems();

        // Cleared before notifyDataSetChanged, so rows rebound after the refresh start from empty
        // impression state.
        if (clearTrackedImps) {
            pendingDeals.clear();
            pendingDealMap.clear();
            reportedIds.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * Changes only the flag and redraws; items are kept, so setLoading(false) shows the previous
     * feed again.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void setBannerListener(OnBannerSelectedListener listener) {
        this.bannerListener = listener;
    }

    public void setAdClickListener(OnRecommendTagClickListener listener) {
        this.adClickListener = listener;
    }

    /**
     * Merges deals with feed slots whose getPosition is a 1-based row number in the merged list.
     * For each slot in position order, deals are appended until the list holds position - 1 rows,
     * and the slot is inserted only if the list is exactly that long. Example: deals D1..D5 with
     * slots at 3 and 5 give D1 D2 S3 D3 S5 D4 D5. With no deals the list stays empty even when
     * slots exist.
     */
    private void buildItems() {
        items.clear();
        if (deals == null || deals.size() == 0) {
            return;
        }

        if (feedItems != null) {
            // Sorting by position is what lets one forward pass work: a slot handled out of order
            // would find the list already longer than position - 1 and be left out.
            // Collections.sort is stable, so slots with equal positions keep their server order.
            Collections.sort(feedItems, (o1, o2) -> compareByPosition(o1, o2));
        }

        int dealHead = 0;
        if (feedItems != null) {
            for (int i = 0; i < feedItems.size(); i++) {
                FeedItem item = feedItems.get(i);

                // Stops early when the deals run out, leaving the list shorter than the slot
                // needs; the size check below then leaves that slot out.
                while (items.size() < item.getPosition() - 1 && dealHead < deals.size()) {
                    DealEntry deal = deals.get(dealHead);

                    ListItem listItem = new ListItem(VIEW_TYPE_DEAL, deal);

                    items.add(listItem);
                    dealHead++;
                }

                // Only an exact match inserts the slot, so a second slot at the same position, or
                // a slot with position 0 or lower, never matches. A type string with no branch
                // below adds nothing, and the next deal takes that row.
                if (items.size() == item.getPosition() - 1) {
                    if (TextUtils.equals("deal", item.getType())) {
                        ListItem listItem;
                        // A deal slot whose deal has a city is a local promotion: four or more
                        // images use the image-grid layout and fewer use the single local card.
                        // Other deal slots use the big-image card when showImgType is "big" and
                        // the small deal card otherwise.
                        if (item.getDeal() != null && item.getDeal().city != null) {
                            if (item.getImages() != null && item.getImages().size() >= 4) {
                                listItem = new ListItem(VIEW_TYPE_LOCAL_AD, item);
                            } else {
                                listItem = new ListItem(VIEW_TYPE_LOCAL, item);
                            }
                        } else {
                            if (TextUtils.equals("big", item.getShowImgType())) {
                                listItem = new ListItem(VIEW_TYPE_AD_DEAL_BIG_IMAGE, item);
                            } else {
                                listItem = new ListItem(VIEW_TYPE_AD_DEAL, item);
                            }
                        }
                        items.add(listItem);
                    } else if (TextUtils.equals("post", item.getType())) {
                        ListItem listItem;
                        // Posts, and guides below, placed in a "local" ad slot use the image-grid
                        // layout shared with local ads.
                        if (TextUtils.equals("local", item.getAdSlotType())) {
                            listItem = new ListItem(VIEW_TYPE_LOCAL_AD, item);
                        } else {
                            listItem = new ListItem(VIEW_TYPE_MOON_SHOW, item);
                        }
                        items.add(listItem);
                    } else if (TextUtils.equals("subject", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_SUBJECT, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("activity", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_ACTIVITY, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("local", item.getType())) {
                        ListItem listItem;
                        if (item.getImages() != null && item.getImages().size() >= 4) {
                            listItem = new ListItem(VIEW_TYPE_LOCAL_AD, item);
                        } else {
                            listItem = new ListItem(VIEW_TYPE_LOCAL, item);
                        }
                        items.add(listItem);
                    } else if (TextUtils.equals("promotion", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_PROMOTION, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("tag", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_TAG, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("guide", item.getType())) {
                        ListItem listItem;
                        if (TextUtils.equals("local", item.getAdSlotType())) {
                            listItem = new ListItem(VIEW_TYPE_LOCAL_AD, item);
                        } else {
                            listItem = new ListItem(VIEW_TYPE_GUIDE, item);
                        }
                        items.add(listItem);
                    } else if (TextUtils.equals("guide_group", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_GUIDE_GROUP, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("public_test", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_PUBLIC_TEST, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("public_test_group", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_PUBLIC_TEST_GROUP, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("disclosure_group", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_DISCLOSURE_GROUP, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("sp_subject", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_SP_SUBJECT, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("bask_strategy", item.getType())) {
                        // Several UGC slot types (bask_strategy, public_test_report,
                        // high_quality_recommend, geo_nearby) share the recommended carousel row;
                        // bindUgcRecommendedHolder picks the default title from the type.
                        ListItem listItem = new ListItem(VIEW_TYPE_UGC_RECOMMENDED, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("hot_topic", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_HOT_TOPIC, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("group_buy_group", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_GROUP_BUY, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("public_test_report", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_UGC_RECOMMENDED, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("local_business", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_LOCAL_AD, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("google_ad_android", item.getType()) && item.getNativeAd() != null) {
                        ListItem listItem;
                        if (TextUtils.equals("big", item.getShowImgType())) {
                            listItem = new ListItem(VIEW_TYPE_GOOGLE_AD_BIG, item);
                        } else {
                            listItem = new ListItem(VIEW_TYPE_GOOGLE_AD, item);
                        }
                        items.add(listItem);
                    } else if (TextUtils.equals("click_rank", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_CLICK_RANK, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("credit_card_group", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_CREDIT_CARD, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("high_quality_recommend", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_UGC_RECOMMENDED, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("geo_nearby", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_UGC_RECOMMENDED, item);
                        items.add(listItem);
                    } else if (TextUtils.equals("may_you_like", item.getType())) {
                        ListItem listItem = new ListItem(VIEW_TYPE_MAY_YOU_LIKE, item);
                        items.add(listItem);
                    }
                }

                // Once every deal is placed the loop ends, so slots later in position order are
                // not added even when the next one would sit right after the last row. Example:
                // deals D1 and D2 with slots at 3 and 4 give D1 D2 S3.
                if (dealHead >= deals.size()) {
                    break;
                }
            }
        }

        // remaining deals
        for (int i = dealHead; i < deals.size(); i++) {
            DealEntry deal = deals.get(i);
            ListItem listItem = new ListItem(VIEW_TYPE_DEAL, deal);
            items.add(listItem);
        }
    }

    /**
     * Holds a titled horizontal carousel of guides and posts plus an optional horizontal tag row.
     * The adapters and decorations are attached once here and refilled on every
     * bindUgcRecommendedHolder call.
     */
    private class UgcRecommendedAdViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView ugcRecyclerView;
        LinearLayout tagsLayout;
        RecyclerView tagsRecyclerView;

        public UgcRecommendedAdViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            ugcRecyclerView = view.findViewById(R.id.ugc_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ugcRecyclerView.setLayoutManager(layoutManager);
            ugcRecyclerView.setAdapter(new UgcRecommendedAdAdapter<>(context));

            MarginItemDecoration itemDecoration = new MarginItemDecoration();
            ugcRecyclerView.addItemDecoration(itemDecoration);

            tagsLayout = view.findViewById(R.id.layout_tags);
            tagsRecyclerView = view.findViewById(R.id.tags_recycler_view);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
            layoutManager1.setOrientation(RecyclerView.HORIZONTAL);
            tagsRecyclerView.setLayoutManager(layoutManager1);
            tagsRecyclerView.setAdapter(new AdUgcTagsAdapter(context));

            CustomTagItemDecoration tagItemDecoration = new CustomTagItemDecoration();
            tagsRecyclerView.addItemDecoration(tagItemDecoration);
        }

        /**
         * Gives each tag a 10dp gap on its right, including after the last tag, and nothing on the
         * other sides.
         */
        public class CustomTagItemDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip10);
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }
    }

    /**
     * The first item gets 15dp on both sides and every other item 15dp on its right, so the row
     * starts with a 15dp inset, items sit 15dp apart and the last item ends 15dp before the edge.
     * The margin is read once per decoration instance.
     */
    class MarginItemDecoration extends RecyclerView.ItemDecoration {
        private int margin = context.getResources().getDimensionPixelSize(R.dimen.dip15);

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;

            if (position == 0) {
                outRect.right = margin;
                outRect.left = margin;
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = margin;
            } else {
                outRect.right = margin;
            }
        }
    }

    /**
     * Title bar plus horizontal topic carousel; bindHotTopicHolder makes the title bar open the
     * topic list.
     */
    private class UgcHotTopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView title;
        RecyclerView ugcRecyclerView;

        public UgcHotTopicViewHolder(View view) {
            super(view);
            titleBar = view.findViewById(R.id.title_bar);
            title = view.findViewById(R.id.title);
            ugcRecyclerView = view.findViewById(R.id.ugc_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ugcRecyclerView.setLayoutManager(layoutManager);
            ugcRecyclerView.setAdapter(new UgcHotTopicAdAdapter(context));
            HotTopicItemDecoration itemDecoration = new HotTopicItemDecoration();
            ugcRecyclerView.addItemDecoration(itemDecoration);
        }

        /**
         * Adds 5dp only at the outer ends, before the first topic and after the last; items in
         * between get no offset.
         */
        class HotTopicItemDecoration extends RecyclerView.ItemDecoration {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);

                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;

                if (position == 0) {
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip5);
                } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip5);
                }
            }
        }
    }

    /**
     * The 10dp divider is drawn after every item but not before the first, and
     * StartPagerSnapHelper with 15dp padding makes flings settle on an item start. These are
     * attached once per holder, so rebinding does not stack them.
     */
    static class ClickRankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView title;
        RecyclerView recyclerView;

        public ClickRankViewHolder(@NonNull View itemView) {
            super(itemView);

            titleBar = itemView.findViewById(R.id.title_bar);
            title = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_view);

            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ClickRankAdAdapter adapter = new ClickRankAdAdapter(itemView.getContext());
            recyclerView.setAdapter(adapter);

            DmDividerItemDecoration decoration = new DmDividerItemDecoration(itemView.getContext(),
                    LinearLayoutManager.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
            decoration.setIncludeFirst(false);
            decoration.setIncludeLast(true);
            recyclerView.addItemDecoration(decoration);

            StartPagerSnapHelper snapHelper = new StartPagerSnapHelper();
            snapHelper.setSnapPadding(DimenUtils.dpToPx(15.0F));
            snapHelper.attachToRecyclerView(recyclerView);
        }
    }

    /**
     * Keeps only the NativeAdView container; bindNativeAd finds the asset views inside it on every
     * bind.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdView nativeAd;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);

            this.nativeAd = itemView.findViewById(R.id.unified_native_ad);
        }
    }

    /**
     * Card for the first group buy in a group_buy_group slot, filled by bindGroupBuyHolder.
     */
    static class GroupBuyViewHolder extends RecyclerView.ViewHolder {
        View listItemLayout;
        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView topTag;
        TextView join;

        public GroupBuyViewHolder(View view) {
            super(view);
            listItemLayout = view.findViewById(R.id.list_item_layout);
            icon = view.findViewById(R.id.item_icon);
            title = view.findViewById(R.id.item_title);
            subtitle = view.findViewById(R.id.item_subtitle);
            topTag = view.findViewById(R.id.item_top_tag);
            join = view.findViewById(R.id.item_join);
        }
    }

    /**
     * Shows only the first object of the slot. Title, subtitle, participant count and the click
     * target are set only when that object carries a groupBuyView; the image is always loaded,
     * with a null url when there is no group buy.
     */
    private void bindGroupBuyHolder(GroupBuyViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        ArrayList<AdGuideItem> adGuideItemList = ((FeedItem) items.get(modelPosition).data).getObjList();
        String imageUrl = null;
        GroupBuyView groupBuyView = null;
        if (adGuideItemList != null && adGuideItemList.size() > 0) {
            groupBuyView = adGuideItemList.get(0).groupBuyView;
        }

        if (groupBuyView != null) {
            holder.title.setText(groupBuyView.getTitle());
            holder.subtitle.setText(groupBuyView.getSubTitle());

            StringBuilder memberCountBuilder = new StringBuilder();
            // The participant text is the count followed by a Chinese suffix, so 12 gives "12人参与";
            // a count of 0 or less leaves the view empty.
            if (groupBuyView.getUserCount() > 0) {
                memberCountBuilder.append(groupBuyView.getUserCount());
                memberCountBuilder.append("人参与");
            }

            holder.join.setText(memberCountBuilder);

            final Scheme scheme = adGuideItemList.get(0).scheme;

            holder.itemView.setOnClickListener((v) -> onPublicTestDetailClick2(scheme, v));
            // The group buy image is cropped to 320 by 320 before loading.
            imageUrl = ImageUrlUtils.crop(groupBuyView.getImageUrl(), 320, 320, 1);
        }

        ImageLoader.display(context, R.drawable.deal_placeholder, holder.icon, imageUrl);
    }

    /**
     * Refreshes the holder's existing topic adapter with the slot's objects and tracking
     * parameters; a slot without a title shows the default hot-topic string.
     */
    private void bindHotTopicHolder(UgcHotTopicViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        FeedItem item = (FeedItem) items.get(modelPosition).data;
        ArrayList<AdGuideItem> objList = item.getObjList();
        UgcHotTopicAdAdapter adapter = (UgcHotTopicAdAdapter) holder.ugcRecyclerView.getAdapter();
        if (adapter != null) {
            adapter.setParams(categoryId, item.getAdSlotNum(), item.getSlotShowType());
            adapter.setItems(objList);
        }

        if (TextUtils.isEmpty(item.getTitle())) {
            holder.title.setText(context.getString(R.string.promotion_title_ugc_pgc_hot_topic));
        } else {
            holder.title.setText(item.getTitle());
        }

        holder.titleBar.setOnClickListener(view -> onTopicClick(item, view));
    }

    /**
     * Fills the guide/post carousel and the tag row of a UGC slot and wires three kinds of
     * tracking: when scrolling stops every completely visible item is queued at once; while
     * scrolling, an item is timed once fully visible and queued by flushPendingDeal if it stayed a
     * second; taps are logged through addPendingDealCandidate2 and GaTracker.
     */
    private void bindUgcRecommendedHolder(UgcRecommendedAdViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        FeedItem item = (FeedItem) items.get(modelPosition).data;
        // An empty server title falls back to a default chosen by slot type; a type not listed
        // keeps the generic UGC title.
        if (TextUtils.isEmpty(item.getTitle())) {
            String title = context.getString(R.string.promotion_title_ugc_pgc);
            switch (item.getType()) {
                case "bask_strategy": {
                    title = context.getString(R.string.promotion_title_ugc_pgc);
                    break;
                }
                case "public_test_report": {
                    title = "精选众测报告";
                    break;
                }
                case "high_quality_recommend": {
                    title = "晒晒圈推荐";
                    break;
                }
                case "geo_nearby": {
                    title = "附近的晒晒圈";
                    break;
                }
                default:
                    break;
            }
            holder.title.setText(title);
        } else {
            holder.title.setText(item.getTitle());
        }
        ArrayList<AdGuideItem> objList = item.getObjList();
        ArrayList<UgcTag> ugcTagList = item.getUgcTagList();
        // Holders are reused for other slots, and each listener captures one slot's objList and
        // item, so old listeners are removed before this slot's listener is added.
        holder.ugcRecyclerView.clearOnScrollListeners();
        holder.ugcRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                    // findFirst/LastCompletelyVisibleItemPosition return -1 when nothing is fully
                    // shown. The max and min clamp the range, so that case and an adapter longer
                    // than objList loop over valid indices only. Example: first -1, last 2 and
                    // three objects give indices 0..2, reported as positions 1..3.
                    int firstVisibleItemPosition = Math.max(0, linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                    int lastVisibleItemPosition = Math.min(linearLayoutManager.findLastCompletelyVisibleItemPosition(), objList.size() - 1);
                    LogKt.logDebug(firstVisibleItemPosition + "   " + lastVisibleItemPosition);

                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        AdGuideItem adGuideItem = objList.get(i);
                        if (adGuideItem != null) {
                            String dealId = "";
                            String dealType = "";
                            if (adGuideItem.guide != null) {
                                dealId = adGuideItem.guide.getId();
                                dealType = "guide";
                            } else if (adGuideItem.post != null) {
                                dealId = adGuideItem.post.getId();
                                dealType = "post";
                            }
                            // Positions inside the carousel are 1-based. An object that is neither
                            // guide nor post passes an empty id, which addPendingDealCandidate
                            // skips.
                            addPendingDealCandidate(i + 1, dealId, dealType, item);
                        }
                    }

                    // Uploads everything queued so far, including entries that flushPendingDeal
                    // queued earlier from other carousels.
                    sendPendingDeals(pendingDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // These locals share names with the adapter's index fields, which is why the
                // comparisons below go through DealListAdapter.this.
                int completelyVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                // Runs before the early return, so moving to another carousel clears the old
                // indices even when nothing in the new one is fully visible yet.
                resetIndicesIfCarouselChanged(recyclerView);
                if (lastCompletelyVisibleIndex < 0) {
                    return;
                }

                // dx > 0 moves toward later items: the newly fully visible item on the right
                // starts timing, and the item now at the left edge, partly scrolled out, is
                // flushed. Any other dx, including the 0 that layout passes send, takes the mirror
                // branch using the first completely visible and last visible items.
                if (dx > 0) {
                    if (DealListAdapter.this.lastCompletelyVisibleIndex != lastCompletelyVisibleIndex) {
                        DealListAdapter.this.lastCompletelyVisibleIndex = lastCompletelyVisibleIndex;
                        if (DealListAdapter.this.lastCompletelyVisibleIndex < objList.size()) {
                            AdGuideItem adGuideItem = objList.get(DealListAdapter.this.lastCompletelyVisibleIndex);
                            if (adGuideItem != null) {
                                String dealId = "";
                                String dealType = "";
                                if (adGuideItem.guide != null) {
                                    dealId = adGuideItem.guide.getId();
                                    dealType = "guide";
                                } else if (adGuideItem.post != null) {
                                    dealId = adGuideItem.post.getId();
                                    dealType = "post";
                                }
                                // Starts the dwell clock for this item; index 3, for example, is
                                // logged as position 4.
                                addPendingDeal(DealListAdapter.this.lastCompletelyVisibleIndex + 1, dealId, dealType, item);
                            }
                        }
                    }

                    if (DealListAdapter.this.firstVisibleIndex != firstVisibleIndex) {
                        DealListAdapter.this.firstVisibleIndex = firstVisibleIndex;
                        if (DealListAdapter.this.firstVisibleIndex >= 0 && DealListAdapter.this.firstVisibleIndex < objList.size()) {
                            AdGuideItem adGuideItem = objList.get(DealListAdapter.this.firstVisibleIndex);
                            if (adGuideItem != null) {
                                String dealId = "";
                                if (adGuideItem.guide != null) {
                                    dealId = adGuideItem.guide.getId();
                                } else if (adGuideItem.post != null) {
                                    dealId = adGuideItem.post.getId();
                                }

                                // flushPendingDeal ignores ids that were never timed or were
                                // already reported, so flushing on every edge change only affects
                                // items that were timed and not yet reported.
                                flushPendingDeal(dealId);
                            }
                        }
                    }
                } else {
                    if (DealListAdapter.this.firstCompletelyVisibleIndex != completelyVisibleIndex) {
                        DealListAdapter.this.firstCompletelyVisibleIndex = completelyVisibleIndex;
                        if (DealListAdapter.this.firstCompletelyVisibleIndex >= 0 && DealListAdapter.this.firstCompletelyVisibleIndex < objList.size()) {
                            AdGuideItem adGuideItem = objList.get(DealListAdapter.this.firstCompletelyVisibleIndex);
                            if (adGuideItem != null) {
                                String dealId = "";
                                String dealType = "";
                                if (adGuideItem.guide != null) {
                                    dealId = adGuideItem.guide.getId();
                                    dealType = "guide";
                                } else if (adGuideItem.post != null) {
                                    dealId = adGuideItem.post.getId();
                                    dealType = "post";
                                }
                                addPendingDeal(DealListAdapter.this.firstCompletelyVisibleIndex + 1, dealId, dealType, item);
                            }
                        }
                    }

                    if (DealListAdapter.this.lastVisibleIndex != lastVisibleIndex) {
                        DealListAdapter.this.lastVisibleIndex = lastVisibleIndex;
                        if (DealListAdapter.this.lastVisibleIndex >= 0 && DealListAdapter.this.lastVisibleIndex < objList.size()) {
                            AdGuideItem adGuideItem = objList.get(DealListAdapter.this.lastVisibleIndex);
                            if (adGuideItem != null) {
                                String dealId = "";
                                if (adGuideItem.guide != null) {
                                    dealId = adGuideItem.guide.getId();
                                } else if (adGuideItem.post != null) {
                                    dealId = adGuideItem.post.getId();
                                }
                                flushPendingDeal(dealId);
                            }
                        }
                    }
                }
            }
        });
        // Reuses the adapter created in the holder constructor. adSlotNum is read once so the
        // lambdas below report this slot's number.
        UgcRecommendedAdAdapter adapter = (UgcRecommendedAdAdapter) holder.ugcRecyclerView.getAdapter();
        int adSlotNum = item.getAdSlotNum();
        if (adapter != null) {
            adapter.setData(objList);

            // A tap routes by the item's scheme, with the guide as payload or the post when there
            // is no guide, and then logs it. addPendingDealCandidate2 here receives modelPosition,
            // the row's index in items, not the tapped index pos.
            adapter.setOnDmItemClickListener(new OnDealSpClickListener() {
                @Override
                public void onItemClick(int pos, Object dealEntry) {
                    AdGuideItem guideItem = (AdGuideItem) dealEntry;
                    PribeNex show = guideItem.guide;
                    if (show == null) {
                        show = guideItem.post;
                    }

                    DeepLinkRouter.dispatchRequest(context, guideItem.scheme, buildAdBundle("home_list", item, String.valueOf(adSlotNum)), show);

                    String dealId;
                    String dealName;
                    String dealType;
                    if (guideItem.guide != null) {
                        dealId = guideItem.guide.getId();
                        dealName = guideItem.guide.getTitle();
                        dealType = "guide";
                    } else {
                        dealType = "post";
                        if (guideItem.post != null) {
                            dealId = guideItem.post.getId();
                            dealName = guideItem.post.getTitle();
                        } else {
                            dealId = "";
                            dealName = "";
                        }
                    }

                    addPendingDealCandidate2(dealId, modelPosition, dealType, item);
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.categoryId = categoryId;
                    event.label = dealName;
                    if (TextUtils.equals(dealType, "guide")) {
                        event.guideId = dealId;
                    } else {
                        event.postId = dealId;
                    }
                    GaTracker.instance.trackEventWithDimensions("dm-ugc-promo-click", buildPromoPosition(adSlotNum),
                            buildTrackParams("ugcselect", "", "", item.getSlotShowType()), event);
                }

                // The more tile does the same as a tap on the slot title.
                @Override
                public void onSearchMoreClick() {
                    onUgcSelectClick(adSlotNum, item, ugcTagList);
                }
            });
        }
        // The tag row is hidden when the slot has no tags. The track listener reports each shown
        // tag through trackUgcSelectShow, which expects a 1-based index.
        if (ugcTagList != null && ugcTagList.size() > 0) {
            holder.tagsLayout.setVisibility(View.VISIBLE);
            AdUgcTagsAdapter tagsAdapter = (AdUgcTagsAdapter) holder.tagsRecyclerView.getAdapter();
            if (tagsAdapter != null) {
                tagsAdapter.setData(ugcTagList);
                tagsAdapter.setTrackListener(i -> trackUgcSelectShow(ugcTagList, item, adSlotNum, i));
            }
        } else {
            holder.tagsLayout.setVisibility(View.GONE);
        }

        holder.title.setOnClickListener(view -> onUgcTagClick(adSlotNum, item, ugcTagList, view));
    }

    /**
     * Target of the title tap; the view argument is unused.
     */
    private void onUgcTagClick(int adSlotNum, FeedItem feedSlot, ArrayList<UgcTag> ugcTagList, View view) {
        onUgcSelectClick(adSlotNum, feedSlot, ugcTagList);
    }

    /**
     * Times an impression instead of queuing it: the bean gets the current time and waits in
     * pendingDealMap until flushPendingDeal. No reportedIds check is made here; that happens on
     * flush. Adding the same id again replaces the entry and restarts its clock.
     */
    private void addPendingDeal(int position, String dealId, String dealType, FeedItem feedItem) {
        DealImpLogBean dealImpLogBean = buildFeedDeal(position, String.valueOf(position), dealId, dealType, feedItem.getAdSlotType(), feedItem.getAdSlotNum());
        dealImpLogBean.setCreateTime(System.currentTimeMillis());

        pendingDealMap.put(dealImpLogBean.getId(), dealImpLogBean);
    }

    /**
     * Builds one impression log for the home list. extra carries position_type "h" and position_v
     * set to the slot number, plus the home A/B test only for may_you_like slots. The category is
     * currentCategory's id, so impressions follow the selected subcategory, and the create time is
     * now, which the dwell check in flushPendingDeal measures from.
     */
    private DealImpLogBean buildFeedDeal(int position, String positionValue, String dealId, String dealType, String adSlotType, int adSlotNum) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("position_type", "h");
        extra.put("position_v", adSlotNum);
        if (TextUtils.equals(adSlotType, "may_you_like")) {
            extra.put("abtest", abTestHome);
        }
        DealImpLogBean dealImpLogBean = new DealImpLogBean(dealId, dealType, currentCategory.getCategory_id(), adSlotType, "home_list",
                position, positionValue, false, "home_list", null, null, "feed_list", extra);
        dealImpLogBean.setCreateTime(System.currentTimeMillis());
        return dealImpLogBean;
    }

    /**
     * Reports one tag shown in the tag row under the dm-ugc-promo-click action. The index arrives
     * 1-based and is shifted down; out-of-range indices and null tags are ignored. Example: tag
     * "Camping" with id 7 in a random slot gives
     * "type:ugcselect|id:7|random:yes|tag:Camping|yh:<user id>|pf:android|pgn:dealfeed".
     */
    private void trackUgcSelectShow(ArrayList<UgcTag> ugcTagList, FeedItem feedSlot, int adSlotNum, int i) {
        i -= 1;
        if (i >= 0 && i < ugcTagList.size()) {
            UgcTag tag = ugcTagList.get(i);
            if (tag != null) {
                String otherParams = "type:ugcselect|id:" + tag.id + "|random:"
                        + (TextUtils.equals(feedSlot.getSlotShowType(), "random") ? "yes" : "no") + "|tag:"
                        + tag.title + "|yh:" + UserSession.getUserId() + "|pf:android|pgn:dealfeed";
                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                event.label = tag.title;

                GaTracker.instance.trackEventWithDimensions("dm-ugc-promo-click", buildPromoPosition(adSlotNum),
                        otherParams, event);
            }
        }
    }

    /**
     * Row shown only for the finance category; tapping its text opens the advertiser disclosure
     * dialog.
     */
    private class AdvertiserDisclosureViewHolder extends RecyclerView.ViewHolder {
        TextView disclosureView;

        public AdvertiserDisclosureViewHolder(View view) {
            super(view);
            disclosureView = view.findViewById(R.id.advertiser_disclosure);
            disclosureView.setOnClickListener(v -> onDisclosureClick(v));
        }

        private void onDisclosureClick(View v) {
            showAdvertiserDisclosure();
        }
    }

    /**
     * The grid adapter receives the quickEntrances list that is current when the holder is
     * created; later changes reach it only through the dirty flag in onBindViewHolder.
     */
    private class QuickEntranceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView grid;

        public QuickEntranceViewHolder(View view) {
            super(view);
            grid = view.findViewById(R.id.quick_entrance_grid);
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            grid.setLayoutManager(layoutManager);
            grid.setAdapter(new QuickEntranceAdapter(context, quickEntrances));
        }
    }

    /**
     * The constructor assigns the adapter's subcategoriesRecycler and subcategoriesScrollListener
     * fields, so scrollByOffset and setCurrentCategory act on the newest strip.
     */
    private class SubcategoriesViewHolder extends RecyclerView.ViewHolder {
        public SubcategoriesViewHolder(View view) {
            super(view);
            subcategoriesRecycler = view.findViewById(R.id.category_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            SubcategoriesAdapter adapter = new SubcategoriesAdapter(context, category);

            subcategoriesRecycler.setLayoutManager(layoutManager);
            SubcategoryCustomItemDecoration decoration = new SubcategoryCustomItemDecoration(context);

            subcategoriesRecycler.addItemDecoration(decoration);

            subcategoriesRecycler.setAdapter(adapter);

            adapter.setOnItemClickListener((offset) -> onSubcategorySelected(layoutManager, adapter, offset));

            // Forwards every scroll of the strip to the host; scrollByOffset detaches it so
            // mirrored scrolls are not sent back.
            subcategoriesScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (scrollOffsetListener != null) {
                        scrollOffsetListener.onScrollOffset(dx, dy);
                    }
                }
            };
            subcategoriesRecycler.addOnScrollListener(subcategoriesScrollListener);
        }

        /**
         * Handles a tap on tab offset, where 0 is the root category. It settles the selection,
         * centres the tapped tab, notifies categorySelectListener, updates the highlight and logs
         * a UIAction event.
         */
        private void onSubcategorySelected(LinearLayoutManager layoutManager, SubcategoriesAdapter adapter, int offset) {
            // Tapping the tab that is already selected, other than the root, jumps back to the
            // root: the strip scrolls to its start, scrollOffsetListener gets dx -10000 and the
            // rest of the method runs for offset 0.
            if (offset == selectedSubcategoryIndex && offset > 0) {
                RecyclerUtils.scrollToOffset(subcategoriesRecycler, 0);
                if (scrollOffsetListener != null) {
                    scrollOffsetListener.onScrollOffset(-10000, 0);
                }
                offset = 0;
            }
            selectedSubcategoryIndex = offset;

            if (offset == 0) {
                currentCategory = category;
            } else if (category != null && category.getSubcategories() != null) {
                // If the tapped subcategory is already currentCategory while the index differs,
                // the selection falls back to the root category and the strip returns to its
                // start; selectedSubcategoryIndex still keeps the tapped offset.
                if (currentCategory != null && TextUtils.equals(currentCategory.getCategory_id(), category.getSubcategories().get(offset - 1).getCategory_id())) {
                    currentCategory = category;
                    if (subcategoriesRecycler.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) subcategoriesRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }

                    if (scrollOffsetListener != null) {
                        scrollOffsetListener.onScrollOffset(-10000, 0);
                    }
                } else {
                    // offset - 1 because tab 0 of the strip is the root category placed ahead of
                    // the subcategories.
                    currentCategory = category.getSubcategories().get(offset - 1);
                }
            }

            // findViewByPosition returns null for a tab that is not currently laid out, and then
            // no centring happens.
            View selectedView = layoutManager.findViewByPosition(offset);

            if (selectedView != null) {
                // scroll so that the selected tab is centred on screen
                int left = selectedView.getLeft();
                // Example: a tab spanning 900 to 1100 on a 1080 px screen has its centre at 1000,
                // so the strip scrolls 1000 - 540 = 460 px to the right.
                int centeredOffset = (selectedView.getRight() + left) / 2 - DensityUtils.getScreenWidth(context) / 2;
                subcategoriesRecycler.scrollBy(centeredOffset, 0);
            }

            if (categorySelectListener != null) {
                categorySelectListener.onCategorySelected(offset, currentCategory);
            }

            adapter.setSelectedCategory(currentCategory);

            // The label is the root id alone for the root tab; for a subcategory, root id A and
            // subcategory id B give "A|B", and an empty root id gives just "B".
            String slotValue = null;
            if (category != null) {
                slotValue = category.getCategory_id();
            }

            if (currentCategory != null && category != currentCategory) {
                if (!TextUtils.isEmpty(slotValue)) {
                    slotValue = slotValue + "|" + currentCategory.getCategory_id();
                } else {
                    slotValue = currentCategory.getCategory_id();
                }
            }

            AnalyticsEvent event = new AnalyticsEvent();
            event.label = slotValue;
            GaTracker.instance.trackEventWithDimensions("UIAction", context.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory), null, event);
        }
    }

    /**
     * Single post card filled by bindPribeNexHolder.
     */
    static class PribeNexViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView userName;
        TextView title;
        TextView favNum;
        TextView commentNum;
        View recommendTag;

        public PribeNexViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.item_icon);
            userName = view.findViewById(R.id.item_user_name);
            title = view.findViewById(R.id.moon_show_title);
            favNum = view.findViewById(R.id.item_fav_num);
            commentNum = view.findViewById(R.id.item_comment_num);
            recommendTag = view.findViewById(R.id.item_recommend_tag);
        }
    }

    /**
     * Full-width deal card filled by bindAdBigImageHolder.
     */
    private static class AdBigImageViewHolder extends RecyclerView.ViewHolder {
        ImageView adImage;
        TextView adTitle;
        TextView itemTopTag;
        TextView adSubtitle;
        TextView favoriteNum;
        TextView commentNum;
        TextView itemSource;

        public AdBigImageViewHolder(View view) {
            super(view);
            adImage = view.findViewById(R.id.ad_image);
            adTitle = view.findViewById(R.id.ad_title);
            itemTopTag = view.findViewById(R.id.item_top_tag);
            adSubtitle = view.findViewById(R.id.ad_subtitle);
            favoriteNum = view.findViewById(R.id.favorite_num);
            commentNum = view.findViewById(R.id.comment_num);
            itemSource = view.findViewById(R.id.item_source);
        }
    }

    /**
     * Single public test card filled by bindPublicTestHolder.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout listItemLayout;
        ImageView icon;
        TextView name;
        TextView price;
        TextView topTag;
        TextView countLimit;
        TextView gold;
        View line;

        public PublicTestViewHolder(View view) {
            super(view);
            listItemLayout = view.findViewById(R.id.list_item_layout);
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            price = view.findViewById(R.id.item_price);
            topTag = view.findViewById(R.id.item_top_tag);
            countLimit = view.findViewById(R.id.item_count_limit);
            gold = view.findViewById(R.id.item_gold);
            line = view.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Titled horizontal list used for both public test groups and disclosure groups; only the
     * disclosure binder changes itemLayout's visibility.
     */
    static class PublicTestGroupViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public PublicTestGroupViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            titleLayout = view.findViewById(R.id.item_title_layout);
            groupTitle = view.findViewById(R.id.item_group_title);
            recyclerView = view.findViewById(R.id.item_recyclerview);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Titled horizontal list of guides filled by bindGuideGroupHolder.
     */
    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {

        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public GuideGroupViewHolder(View view) {
            super(view);

            titleLayout = view.findViewById(R.id.item_title_layout);
            groupTitle = view.findViewById(R.id.item_group_title);
            recyclerView = view.findViewById(R.id.item_recyclerview);
            bottomLine = view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Single guide card with a large image, filled by bindGuideHolder.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView detailImg;
        TextView commentNum;
        TextView favoriteNum;
        TextView userName;
        View recommendTag;

        public GuideViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.adv_guide_title);
            detailImg = view.findViewById(R.id.detail_img);

            commentNum = view.findViewById(R.id.item_comment_num);
            favoriteNum = view.findViewById(R.id.item_favorite_num);
            userName = view.findViewById(R.id.item_user_name);
            recommendTag = view.findViewById(R.id.item_recommend_tag);
        }
    }

    /**
     * Fills the local card from one of two sources: the slot's local product from getLorbeMex,
     * with distance and local city, or else its deal with the deal's city. Text views are hidden
     * when their value is empty, and the city shows its Chinese name when China news is enabled
     * and its English name otherwise.
     */
    private void bindLocalHolder(LocalViewHolder viewHolder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem item = (FeedItem) items.get(modelPosition).data;
        if (item == null) {
            return;
        }
        if (item.getLorbeMex() != null) {
            ProductDetail local = item.getLorbeMex();
            viewHolder.topTag.setVisibility(View.VISIBLE);
            // The top tag reads "Local" unless China news is enabled, in which case a Chinese
            // label is used.
            viewHolder.topTag.setText(!AppPrefs.isChinaNewsEnabled(context) ? "Local" : "周边");
            LocalInfo localInfo = local.local;
            if (localInfo != null && !TextUtils.isEmpty(localInfo.distance)) {
                viewHolder.time.setVisibility(View.VISIBLE);
                viewHolder.time.setText(local.local.distance);
            } else {
                viewHolder.time.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(local.favNums)) {
                viewHolder.goodNum.setVisibility(View.VISIBLE);
                viewHolder.goodNum.setText(local.favNums);
            } else {
                viewHolder.goodNum.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(local.nComment)) {
                viewHolder.commentNum.setVisibility(View.VISIBLE);
                viewHolder.commentNum.setText(local.nComment);
            } else {
                viewHolder.commentNum.setVisibility(View.GONE);
            }

            String imgUrl;
            if (item.getImages() != null && item.getImages().size() > 0) {
                imgUrl = item.getImages().get(0);
            } else {
                // ProductDetail is assignable to DealEntry, so the product's own image url serves
                // as the fallback.
                DealEntry deal = item.getLorbeMex();
                imgUrl = deal != null ? deal.imgUrl : null;
            }
            // The slot's first image wins over the product image, and either is scaled to 320
            // before loading.
            imgUrl = ImageUrlUtils.scale(imgUrl, 320, 2);

            ImageLoader.display(context, R.drawable.deal_placeholder, viewHolder.icon, imgUrl);
            if (!TextUtils.isEmpty(local.title)) {
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.name.setText(local.title);
            } else {
                viewHolder.name.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(local.subTitle)) {
                viewHolder.price.setVisibility(View.VISIBLE);
                viewHolder.price.setText(local.subTitle);
            } else {
                viewHolder.price.setVisibility(View.GONE);
            }
            LocalInfo localInfo1 = local.local;
            if (localInfo1 != null && localInfo1.city != null) {
                if (AppPrefs.isChinaNewsEnabled(context)) {
                    if (!TextUtils.isEmpty(local.local.city.getName())) {
                        String cityName = local.local.city.getName();
                        viewHolder.location.setVisibility(View.VISIBLE);
                        viewHolder.location.setText(cityName);
                    } else {
                        viewHolder.location.setVisibility(View.GONE);
                    }
                } else if (!TextUtils.isEmpty(local.local.city.getNameEn())) {
                    String cityNameEn = local.local.city.getNameEn();
                    viewHolder.location.setVisibility(View.VISIBLE);
                    viewHolder.location.setText(cityNameEn);
                } else {
                    viewHolder.location.setVisibility(View.GONE);
                }
            } else {
                // Without local city info the location text is emptied while its visibility is
                // left unchanged.
                viewHolder.location.setText("");
            }
        } else if (item.getDeal() != null) {
            DealEntry deal = item.getDeal();
            if (deal != null) {
                viewHolder.topTag.setVisibility(View.VISIBLE);
                viewHolder.topTag.setText(!AppPrefs.isChinaNewsEnabled(context) ? "Local" : "周边");
                viewHolder.time.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(deal.favNums)) {
                    viewHolder.goodNum.setVisibility(View.VISIBLE);
                    viewHolder.goodNum.setText(deal.favNums);
                } else {
                    viewHolder.goodNum.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(deal.nComment)) {
                    viewHolder.commentNum.setVisibility(View.VISIBLE);
                    viewHolder.commentNum.setText(deal.nComment);
                } else {
                    viewHolder.commentNum.setVisibility(View.GONE);
                }
                String imgUrl = ImageUrlUtils.scale(item.getImages() != null && item.getImages().size() > 0 ? item.getImages().get(0) : deal.imgUrl, 320, 2);
                ImageLoader.display(context, R.drawable.deal_placeholder, viewHolder.icon, imgUrl);
                if (!TextUtils.isEmpty(deal.title)) {
                    viewHolder.name.setVisibility(View.VISIBLE);
                    viewHolder.name.setText(deal.title);
                } else {
                    viewHolder.name.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(deal.subTitle)) {
                    viewHolder.price.setVisibility(View.VISIBLE);
                    viewHolder.price.setText(deal.subTitle);
                } else {
                    viewHolder.price.setVisibility(View.GONE);
                }
                if (deal.city != null) {
                    if (AppPrefs.isChinaNewsEnabled(context)) {
                        if (!TextUtils.isEmpty(deal.city.getName())) {
                            String cityName = deal.city.getName();
                            viewHolder.location.setVisibility(View.VISIBLE);
                            viewHolder.location.setText(cityName);
                        } else {
                            viewHolder.location.setVisibility(View.GONE);
                        }
                    } else if (!TextUtils.isEmpty(deal.city.getNameEn())) {
                        String cityNameEn = deal.city.getNameEn();
                        viewHolder.location.setVisibility(View.VISIBLE);
                        viewHolder.location.setText(cityNameEn);
                    } else {
                        viewHolder.location.setVisibility(View.GONE);
                    }
                }
            }
        }
        // The tap goes to onLocalAdClick whichever source filled the card.
        viewHolder.itemView.setOnClickListener(view -> onLocalAdClick(item, view));
    }

    /**
     * Card for single local promotions; its comment/like row is made visible once when the holder
     * is created.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        View listItemLayout;
        LinearLayout commLayout;
        ImageView icon;
        TextView name;
        TextView time;
        TextView commentNum;
        TextView goodNum;
        TextView location;
        TextView price;
        TextView topTag;
        View line;

        public LocalViewHolder(View view) {
            super(view);
            listItemLayout = view.findViewById(R.id.list_item_layout);
            commLayout = view.findViewById(R.id.comm_layout);
            commLayout.setVisibility(View.VISIBLE);
            icon = view.findViewById(R.id.item_icon);
            name = view.findViewById(R.id.item_name);
            time = view.findViewById(R.id.item_time);
            commentNum = view.findViewById(R.id.item_comment_num);
            goodNum = view.findViewById(R.id.item_good_num);
            location = view.findViewById(R.id.item_location);
            price = view.findViewById(R.id.item_price);
            topTag = view.findViewById(R.id.item_top_tag);
            line = view.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Banner-style card; bindPromotionHolder hides topTag on each bind and shows it only for
     * promoted advertiser deals.
     */
    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        TextView bannerText;
        TextView topTag;

        public PromotionViewHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.adv_banner_image);
            bannerText = view.findViewById(R.id.adv_banner_text);
            topTag = view.findViewById(R.id.item_top_tag);
        }
    }

    /**
     * Uploads whatever is queued; entries still being timed in pendingDealMap are not included.
     */
    public void flushPendingDeals() {
        sendPendingDeals(pendingDeals);
    }

    /**
     * Uploads the queued impressions as one JSON array and empties the list. fastjson writes them
     * to a string that org.json parses back into a JSONArray; with circular reference detection
     * off, an object that appears twice is written out in full both times instead of as a
     * reference. If conversion fails, the list is still cleared and uploadLogs receives null.
     */
    private void sendPendingDeals(List<DealImpLogBean> pendingDeals) {
        if (pendingDeals == null || pendingDeals.size() == 0) {
            return;
        }

        // Returns early when the batch's first bean matches the last one sent by position, create
        // time and id; the list is then not cleared.
        if (lastSentDeal != null && lastSentDeal.getPosition() == pendingDeals.get(0).getPosition() && lastSentDeal.getCreateTime() == pendingDeals.get(0).getCreateTime() && TextUtils.equals(lastSentDeal.getId(), pendingDeals.get(0).getId())) {
            return;
        }
        lastSentDeal = pendingDeals.get(0);

        JSONArray array;
        try {
            array = new JSONArray(JSON.toJSONString(pendingDeals, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();
            array = null;
        }
        pendingDeals.clear();
        ApiLogRecorder.getInstance().uploadLogs(array);
    }

    /**
     * Given to the image grid as its invalid-touch test; it returns false for every position.
     */
    private static boolean isInvalidPosition(int p) {
        return false;
    }

    public AbTestInfo getAbTestHome() {
        return abTestHome;
    }

    /**
     * Example: ("guide", "123", "Title", "random") gives
     * "type:guide|id:123|random:yes|title:Title|yh:<user id>|pf:android|pgn:dealfeed"; any
     * slotRandom other than "random" gives random:no.
     */
    private String buildTrackParams(String slotType, String slotValue, String slotTitle, String slotRandom) {
        return new StringBuilder().append("type:").append(slotType).append("|id:").append(slotValue).append("|random:")
                .append(TextUtils.equals(slotRandom, "random") ? "yes" : "no").append("|title:").append(slotTitle).append("|yh:")
                .append(UserSession.getUserId()).append("|pf:android|pgn:dealfeed").toString();
    }

    /**
     * Builds the trk-data string for public test routes. The inner data map is serialized first
     * and stored as a string, so the result's data field holds JSON text with escaped quotes
     * inside the outer JSON object. rip_position is the slot number as text.
     */
    private String getSlotTrackJson(FeedItem item, String id) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("ad_type", item.getAdSlotType());
        data.put("category_value", categoryValue);

        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", item.getType());
        params.put("fromPage", "home_list");
        params.put("fromObj", EventLogger.ad);
        params.put("rip", "home_list");
        params.put("rip_position", String.valueOf(item.getAdSlotNum()));
        params.put("rip_value", categoryValue);

        params.put("data", JSON.toJSONString(data));
        return JSON.toJSONString(params);
    }

    /**
     * Ascending by slot position; Integer.compare cannot overflow the way subtracting the two
     * positions could.
     */
    private static int compareByPosition(FeedItem o1, FeedItem o2) {
        return Integer.compare(o1.getPosition(), o2.getPosition());
    }

    /**
     * Example: categoryId "New" and slot 3 give "click-dm-New-promo-3". The root category id is
     * used even while a subcategory is selected.
     */
    private String buildPromoPosition(int slotNum) {
        return "click-dm-" + categoryId + "-promo-" + slotNum;
    }

    /**
     * Common extras for ad taps: origin page and object, slot type, categoryValue as both
     * category_value and rip_value, the given rip and rip_position, the advertiser flag, the home
     * A/B test and the slot's id and type as res_id and res_type.
     */
    private Bundle buildAdBundle(String rip, FeedItem feedSlot, String ripPosition) {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "home_list");
        bundle.putString("fromObj", EventLogger.ad);
        bundle.putString("ad_type", feedSlot.getAdSlotType());
        bundle.putString("category_value", categoryValue);
        bundle.putString("rip", rip);
        bundle.putString("rip_position", ripPosition);
        bundle.putString("rip_value", categoryValue);
        bundle.putBoolean("is_advertiser", feedSlot.isAdvertiser());
        bundle.putSerializable("abtest", abTestHome);
        bundle.putString("res_id", feedSlot.getId());
        bundle.putString("res_type", feedSlot.getType());
        return bundle;
    }

    /**
     * The first image, resized to 320, is shown before the post check; texts and the click
     * listener are only set when the slot has a post.
     */
    private void bindPribeNexHolder(PribeNexViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
        String imgUrl = null;
        if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
            imgUrl = ImageUrlUtils.resize(feedItem.getImages().get(0), 320);
        }
        ImageLoader.display(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

        if (feedItem.getPost() == null) {
            return;
        }
        String userName = "";
        UserInfo author = feedItem.getPost().getAuthor();
        if (author != null) {
            userName = author.getName();
        }
        holder.userName.setText(userName);
        holder.title.setText(feedItem.getTitle());
        holder.favNum.setText(NumberFormatUtils.formatCount(feedItem.getPost().getFavoriteNum()));
        holder.commentNum.setText(NumberFormatUtils.formatCount(feedItem.getPost().getCommentNum()));
        // The recommend tag is hidden for advertiser-promoted slots and shown otherwise.
        holder.recommendTag.setVisibility(feedItem.isAdvertiserPromoted() ? View.GONE : View.VISIBLE);

        int adSlotNum = feedItem.getAdSlotNum();
        holder.itemView.setOnClickListener(view ->
                onUgcPostClick(feedItem, adSlotNum, view)
        );
    }

    /**
     * Copies each Banner into a BannerItem, keeping the Banner itself as the item's scheme, and
     * sets the pager's data, click listener and page callback again on every bind. banners is read
     * without a null check, which holds because this row exists only when hasBanners is true.
     */
    private void bindBannerAdapterHolder(RecyclerView.ViewHolder holder, int position) {
        BannerAdapterView bannerView = ((BannerAdapterView.BannerViewHolder) holder).getBannerView();

        ArrayList<BannerItem> bannerItems = new ArrayList<>();
        for (Banner banner : banners) {
            BannerItem bannerItem = new BannerItem();
            bannerItem.category = banner.category;
            bannerItem.id = banner.id;
            bannerItem.height = banner.height;
            bannerItem.image = banner.image;
            bannerItem.width = banner.width;
            bannerItem.scheme = banner;
            bannerItems.add(bannerItem);
        }
        bannerView.setData(bannerItems);
        bannerView.setOnItemClickListener((i, o) -> onBannerItemClick(i, o));
        bannerView.setOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (banners != null && banners.size() > 0) {
                    // The modulo maps pager positions at or past the list size back onto a banner;
                    // position 7 with 3 banners is index 1.
                    int index = position % banners.size();
                    if (bannerListener != null && index < banners.size()) {
                        if (TextUtils.equals(banners.get(index).id, selectedBannerId)) {
                            return;
                        }
                        selectedBannerId = banners.get(index).id;
                        bannerListener.onBannerSelected(index, banners.get(index));
                    }
                }
            }
        });
    }

    /**
     * index is 0-based and logs use index + 1. The click is logged to EventLogger, a
     * dm-banner-click event labelled click-dm-topbanner-N is sent, and then a Scheme rebuilt from
     * the banner's scheme fields is routed with the banner bundle.
     */
    private void onBannerItemClick(int index, Object o) {
        Banner banner = banners.get(index);
        int bannerPosition = index + 1;

        Bundle bundle = buildBannerBundle("home_banner", categoryId, String.valueOf(bannerPosition), banner);

        EventLogger eventLogger = new EventLogger(context);
        String value = banner.schemeValue;
        // The first logClick argument must be an integer string: a non-numeric or null schemeValue
        // makes parseInt throw and is sent as "0" there, while the raw schemeValue is still passed
        // later in the same call.
        try {
            Integer.parseInt(value);
        } catch (Exception e) {
            value = "0";
        }
        eventLogger.logClick(value, bannerPosition, banner.schemeResType, "home_list", "home_banner", categoryId, banner.id,
                "home_banner", banner.schemeType, banner.schemeValue, banner.isAdvertiser);

        String label = "click-dm-topbanner-" + bannerPosition;
        AnalyticsEvent event = new AnalyticsEvent();
        event.bannerId = banner.id;
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-banner-click", label, null, event);

        Scheme scheme = new Scheme();
        scheme.scheme = banner.scheme;
        scheme.schemeType = banner.schemeType;
        scheme.schemeUrl = banner.schemeUrl;
        DeepLinkRouter.routeRequestWithBundle(context, scheme, bundle);
    }

    /**
     * Like buildAdBundle, but with fromObj banner, res_type home_banner and the banner's scheme
     * type and value.
     */
    private Bundle buildBannerBundle(String rip, String category_value, String rip_position, Banner banner) {
        Bundle bundle = new Bundle();

        bundle.putString("fromPage", "home_list");
        bundle.putString("fromObj", EventLogger.banner);
        bundle.putString("category_value", category_value);
        bundle.putString("rip", rip);
        bundle.putString("rip_position", rip_position);
        bundle.putString("rip_value", category_value);
        bundle.putBoolean("is_advertiser", banner.isAdvertiser);
        bundle.putString("res_id", banner.id);
        bundle.putString("res_type", "home_banner");
        bundle.putString("scheme_type", banner.schemeType);
        bundle.putString("scheme_value", banner.schemeValue);
        return bundle;
    }

    /**
     * Creates a new adapter and horizontal layout manager on every bind. The divider is added only
     * when the list has no decoration yet, so rebinding a reused holder does not stack dividers.
     * The group title is a fixed Chinese string.
     */
    private void bindPublicTestGroupHolder(PublicTestGroupViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
        holder.groupTitle.setText("众测频道");

        RecyclerUtils.setupRecycler(holder.recyclerView);
        ArrayList<AdGuideItem> objList = feedItem.getObjList();
        DealHomeListPublicTestGroupRVAdapter adapter = new DealHomeListPublicTestGroupRVAdapter(context, objList);
        holder.recyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        if (holder.recyclerView.getItemDecorationCount() == 0) {
            DmDividerItemDecoration decoration = new DmDividerItemDecoration(context,
                    LinearLayoutManager.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
            decoration.setIncludeFirst(true);
            holder.recyclerView.addItemDecoration(decoration);
        }

        // One bundle is shared by item taps and the card tap of this bind; each handler writes its
        // own trk-data into it before routing.
        final Bundle bundle = new Bundle();

        adapter.setOnDmItemClickListener((pos) -> onPublicTestItemClick(objList, bundle, feedItem, pos));

        holder.itemView.setOnClickListener(view -> onPublicTestAdClick(feedItem, bundle, view));
    }

    /**
     * Shows up to eight disclosures plus a trailing "disclosure_all" tile. The slot's own objList
     * is changed in place, so a later bind of the same slot sees the tile already there.
     */
    private void bindDisclosureGroupHolder(PublicTestGroupViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
        ArrayList<AdGuideItem> objList = feedItem.getObjList();
        // Trimming and then re-appending keeps repeated binds stable. Example: 10 objects become 8
        // plus the tile, 9 in total; the next bind trims the tile off at index 8 and adds it back,
        // still 9.
        if (objList.size() > 8) {
            objList.subList(8, objList.size()).clear();
        }
        if (objList.size() > 0) {
            holder.itemLayout.setVisibility(View.VISIBLE);
            holder.groupTitle.setText("折扣爆料");
            if (!"disclosure_all".equals(objList.get(objList.size() - 1).type)) {
                AdGuideItem adGuideItem = new AdGuideItem();
                adGuideItem.type = "disclosure_all";
                objList.add(objList.size(), adGuideItem);
            }
            int adSlotNum = feedItem.getAdSlotNum();
            BaseRecyclerAdapter adapter = new DealHomeListDisclosureRVAdapter(context, objList);
            adapter.setOnItemClickListener((parent, view, position1, id) ->
                    onBaoliaoItemClick(objList, feedItem, adSlotNum, parent, view, position1, id));
            holder.recyclerView.setAdapter(adapter);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.recyclerView.setLayoutManager(layoutManager);
        } else {
            // With no objects the content is hidden, but a tap on the card still goes to
            // onBaoliaoAdClick.
            holder.itemLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> onBaoliaoAdClick(feedItem, view));
    }

    /**
     * Each public test count is shown after a Chinese label; without public test info the three
     * texts are cleared. The first image is fitted to 300 by 300.
     */
    private void bindPublicTestHolder(PublicTestViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
        holder.topTag.setVisibility(View.VISIBLE);
        holder.topTag.setText("众测");

        if (feedItem == null) {
            return;
        }
        holder.name.setText(feedItem.getTitle());
        PublicTestInfo publicTestInfo = feedItem.getPublicTest();
        if (publicTestInfo != null) {
            String clickText = "申请人数：" + publicTestInfo.applicantsCount;
            holder.price.setText(clickText);
            clickText = "提供数：" + publicTestInfo.userCountLimit;
            holder.countLimit.setText(clickText);
            clickText = "需金币：" + publicTestInfo.gold;
            holder.gold.setText(clickText);
        } else {
            holder.price.setText("");
            holder.countLimit.setText("");
            holder.gold.setText("");
        }

        String iconUrl = null;
        if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
            iconUrl = ImageUrlUtils.fit(feedItem.getImages().get(0), 300, 300, 2);
        }
        ImageLoader.display(context, R.drawable.deal_placeholder, holder.icon, iconUrl);

        holder.itemView.setOnClickListener(view -> onPublicTestDetailClick(feedItem, publicTestInfo, view));
    }

    /**
     * Builds a fresh adapter and horizontal layout manager on each bind and sends item taps to
     * onGuideItemClick and card taps to onGuideAdClick.
     */
    private void bindGuideGroupHolder(GuideGroupViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        FeedItem feedItem = (FeedItem) items.get(modelPosition).data;

        holder.groupTitle.setText("攻略频道");
        RecyclerUtils.setupRecycler(holder.recyclerView);
        ArrayList<AdGuideItem> objList = feedItem.getObjList();
        DmAdGuideGroupAdapter adapter = new DmAdGuideGroupAdapter(context, objList);
        holder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        DmDividerItemDecoration decoration = new DmDividerItemDecoration(context,
                LinearLayoutManager.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
        decoration.setIncludeFirst(true);
        holder.recyclerView.addItemDecoration(decoration);
        int adSlotNum = feedItem.getAdSlotNum();
        adapter.setOnDmItemClickListener(pos -> onGuideItemClick(objList, feedItem, adSlotNum, pos));

        holder.itemView.setOnClickListener(view -> onGuideAdClick(feedItem, adSlotNum, view));
    }

    /**
     * Returns without drawing when the slot has no guide. The image prefers the slot's first
     * non-empty image and falls back to the guide's own image, both passed to fit with width 1080.
     */
    private void bindGuideHolder(GuideViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
        GuidePost guidePost = feedItem.getGuide();
        if (guidePost == null) {
            return;
        }
        String imgUrl;
        if (feedItem.getImages() != null && feedItem.getImages().size() > 0 && !TextUtils.isEmpty(feedItem.getImages().get(0))) {
            imgUrl = ImageUrlUtils.fit(feedItem.getImages().get(0), 1080, 0, 3);
        } else {
            PribeNexImage image = guidePost.image;
            imgUrl = image != null ? ImageUrlUtils.fit(image.getUrl(), 1080, 0, 3) : null;
        }
        ImageLoader.display(context, R.drawable.deal_placeholder, holder.detailImg, imgUrl);
        holder.title.setText(feedItem.getTitle());

        UserInfo author = guidePost.getAuthor();
        if (author != null) {
            holder.userName.setText(author.getName());
        } else {
            holder.userName.setText("");
        }
        holder.favoriteNum.setText(NumberFormatUtils.formatCount(guidePost.getFavoriteNum()));
        holder.commentNum.setText(NumberFormatUtils.formatCount(guidePost.getCommentNum()));
        holder.recommendTag.setVisibility(feedItem.isAdvertiserPromoted() ? View.GONE : View.VISIBLE);

        int adSlotNum = feedItem.getAdSlotNum();
        holder.itemView.setOnClickListener(view ->
                onGuideClick(feedItem, adSlotNum, guidePost, view)
        );
    }

    /**
     * Draws a banner image scaled to the screen width with the title over it. The top tag appears
     * only when the scheme points at a deal and the slot is both an advertiser slot and
     * advertiser-promoted.
     */
    private void bindPromotionHolder(PromotionViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (items != null && modelPosition >= 0 && modelPosition < items.size() && items.get(modelPosition).data instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
            if (feedItem.getBanner() == null) {
                return;
            }
            String imgUrl = ImageUrlUtils.scale(feedItem.getBanner().image, DensityUtils.getScreenWidth(context), 3);
            ImageLoader.display(context, R.drawable.default_banner, holder.bannerImage, imgUrl);
            if (!TextUtils.isEmpty(feedItem.getTitle())) {
                holder.bannerText.setVisibility(View.VISIBLE);
                holder.bannerText.setText(feedItem.getTitle());
            } else {
                holder.bannerText.setVisibility(View.GONE);
            }
            holder.topTag.setVisibility(View.GONE);
            if (feedItem.getScheme() != null && "deal".equals(feedItem.getScheme().schemeResType) && feedItem.isAdvertiser()
                    && feedItem.isAdvertiserPromoted()) {
                holder.topTag.setText(AppPrefs.isChinaNewsEnabled(context) ? "推广" : "Promoted");
                holder.topTag.setVisibility(View.VISIBLE);
            }
            int adSlotNum = feedItem.getAdSlotNum();
            holder.itemView.setOnClickListener(view -> onPromotionClick(feedItem, adSlotNum, view));
        }
    }

    /**
     * Binds a single-product slot: a title, a tag strip for carefully_chosen_sp slots and a
     * product carousel whose adapter is recreated on each bind as a two-line grid or a single row.
     * Impression tracking follows the UGC carousel but addresses products by column in the
     * two-line style.
     */
    private void bindSpSubjectAdHolder(DealHomeListAdSpSubjectAdViewHolder holderImp, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        FeedItem feedSlot = (FeedItem) items.get(modelPosition).data;
        ArrayList<AdGuideItem> objs = feedSlot.getObjList();

        holderImp.nameView.setText(feedSlot.getTitle());

        holderImp.nameView.setOnClickListener(v -> onSpSubjectClick(feedSlot, v));

        // Curated slots disable the title tap, drop its arrow and show the tag strip; the casts
        // require the holder's categoryList adapter to be an SPChosenAdapter.
        if (TextUtils.equals(feedSlot.getAdSlotType(), "carefully_chosen_sp")) {
            holderImp.nameView.setEnabled(false);
            holderImp.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holderImp.categoryList.setVisibility(View.VISIBLE);
            ((SPChosenAdapter) holderImp.categoryList.getAdapter()).setCurrentTag(categoryId);
            ((SPChosenAdapter) holderImp.categoryList.getAdapter()).setData(feedSlot.getSpTagList());
        } else {
            holderImp.nameView.setEnabled(true);
            holderImp.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_arraw_ad_guide_rt, 0);
            holderImp.categoryList.setVisibility(View.GONE);
        }

        // Each listener captures this slot's objs and feedSlot, so listeners from a previous slot
        // are cleared first when the holder is reused.
        holderImp.productList.clearOnScrollListeners();
        holderImp.productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = Math.max(0, linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                    int lastVisibleItemPosition = Math.min(linearLayoutManager.findLastCompletelyVisibleItemPosition(), objs.size() - 1);
                    LogKt.logDebug(firstVisibleItemPosition + "   " + lastVisibleItemPosition);

                    if (TextUtils.equals(feedSlot.getAdStyleType(), "two_line")) {
                        // each column of the two-line layout holds two products
                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            // Column i holds objs 2i and 2i + 1, reported 1-based; columns 0..2
                            // fully visible queue objects 0..5 at positions 1..6.
                            int index = 2 * i;
                            if (index < objs.size() && objs.get(index).spEntity != null) {
                                addPendingDealCandidate(index + 1, objs.get(index).spEntity.spId, "sp", feedSlot);
                            }

                            index = index + 1;
                            if (index < objs.size() && objs.get(index).spEntity != null) {
                                addPendingDealCandidate(index + 1, objs.get(index).spEntity.spId, "sp", feedSlot);
                            }
                        }
                    } else {
                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            // In the single-row style carousel positions equal object indices, and
                            // the clamp above keeps i inside objs.
                            if (objs.get(i).spEntity != null) {
                                addPendingDealCandidate(i + 1, objs.get(i).spEntity.spId, "sp", feedSlot);
                            }
                        }
                    }

                    sendPendingDeals(pendingDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Same edge protocol as the UGC carousel; in the two_line style each index is a
                // column, and both of its products are timed or flushed together.
                int completelyVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                resetIndicesIfCarouselChanged(recyclerView);
                if (lastCompletelyVisibleIndex < 0) {
                    return;
                }

                if (dx > 0) {
                    if (DealListAdapter.this.lastCompletelyVisibleIndex != lastCompletelyVisibleIndex) {
                        DealListAdapter.this.lastCompletelyVisibleIndex = lastCompletelyVisibleIndex;
                        if (TextUtils.equals(feedSlot.getAdStyleType(), "two_line")) {
                            int index = 2 * DealListAdapter.this.lastCompletelyVisibleIndex;

                            if (index < objs.size() && objs.get(index).spEntity != null) {
                                addPendingDeal(index + 1, objs.get(index).spEntity.spId, "sp", feedSlot);
                            }
                            index = index + 1;
                            if (index < objs.size() && objs.get(index).spEntity != null) {
                                addPendingDeal(index + 1, objs.get(index).spEntity.spId, "sp", feedSlot);
                            }
                        } else if (DealListAdapter.this.lastCompletelyVisibleIndex < objs.size()
                                && objs.get(DealListAdapter.this.lastCompletelyVisibleIndex).spEntity != null) {
                            addPendingDeal(DealListAdapter.this.lastCompletelyVisibleIndex + 1, objs.get(DealListAdapter.this.lastCompletelyVisibleIndex).spEntity.spId, "sp", feedSlot);
                        }
                    }

                    if (DealListAdapter.this.firstVisibleIndex != firstVisibleIndex) {
                        DealListAdapter.this.firstVisibleIndex = firstVisibleIndex;
                        if (TextUtils.equals(feedSlot.getAdStyleType(), "two_line")) {
                            int index = 2 * DealListAdapter.this.firstVisibleIndex;

                            if (index >= 0 && index < objs.size() && objs.get(index).spEntity != null) {
                                flushPendingDeal(objs.get(index).spEntity.spId);
                            }

                            index = index + 1;
                            if (index >= 0 && index < objs.size() && objs.get(index).spEntity != null) {
                                flushPendingDeal(objs.get(index).spEntity.spId);
                            }
                        } else if (DealListAdapter.this.firstVisibleIndex >= 0 && DealListAdapter.this.firstVisibleIndex < objs.size()
                                && objs.get(DealListAdapter.this.firstVisibleIndex).spEntity != null) {
                            flushPendingDeal(objs.get(DealListAdapter.this.firstVisibleIndex).spEntity.spId);
                        }
                    }
                } else {
                    if (DealListAdapter.this.firstCompletelyVisibleIndex != completelyVisibleIndex) {
                        DealListAdapter.this.firstCompletelyVisibleIndex = completelyVisibleIndex;
                        if (TextUtils.equals(feedSlot.getAdStyleType(), "two_line")) {
                            int index = 2 * DealListAdapter.this.firstCompletelyVisibleIndex;

                            if (index >= 0 && index < objs.size() && objs.get(index).spEntity != null) {
                                addPendingDeal(index + 1, objs.get(index).spEntity.spId, "sp", feedSlot);
                            }

                            index = index + 1;
                            if (index >= 0 && index < objs.size() && objs.get(index).spEntity != null) {
                                addPendingDeal(index + 1, objs.get(index).spEntity.spId, "sp", feedSlot);
                            }
                        } else if (DealListAdapter.this.firstCompletelyVisibleIndex >= 0 && DealListAdapter.this.firstCompletelyVisibleIndex < objs.size()
                                && objs.get(DealListAdapter.this.firstCompletelyVisibleIndex).spEntity != null) {
                            addPendingDeal(DealListAdapter.this.firstCompletelyVisibleIndex + 1, objs.get(DealListAdapter.this.firstCompletelyVisibleIndex).spEntity.spId, "sp", feedSlot);
                        }
                    }

                    if (DealListAdapter.this.lastVisibleIndex != lastVisibleIndex) {
                        DealListAdapter.this.lastVisibleIndex = lastVisibleIndex;
                        if (TextUtils.equals(feedSlot.getAdStyleType(), "two_line")) {
                            int index = 2 * DealListAdapter.this.lastVisibleIndex;

                            if (index >= 0 && index < objs.size() && objs.get(index).spEntity != null) {
                                flushPendingDeal(objs.get(index).spEntity.spId);
                            }

                            index = index + 1;
                            if (index >= 0 && index < objs.size() && objs.get(index).spEntity != null) {
                                flushPendingDeal(objs.get(index).spEntity.spId);
                            }
                        } else if (DealListAdapter.this.lastVisibleIndex >= 0 && DealListAdapter.this.lastVisibleIndex < objs.size()
                                && objs.get(DealListAdapter.this.lastVisibleIndex).spEntity != null) {
                            flushPendingDeal(objs.get(DealListAdapter.this.lastVisibleIndex).spEntity.spId);
                        }
                    }
                }
            }
        });

        // A new adapter is made each bind; curated slots hide the trailing more item in either
        // style.
        BaseSpSubjectItemAdapter adapter;
        if (TextUtils.equals(feedSlot.getAdStyleType(), "two_line")) {
            AdSpSubjectTwoLineAdapter twoLineAdapter = new AdSpSubjectTwoLineAdapter(context);
            adapter = twoLineAdapter;
            if (TextUtils.equals(feedSlot.getAdSlotType(), "carefully_chosen_sp")) {
                twoLineAdapter.setShowMoreItem(false);
            }
        } else {
            DealHomeListAdSubjectProductsRVAdapter productsAdapter = new DealHomeListAdSubjectProductsRVAdapter(context);
            adapter = productsAdapter;
            if (TextUtils.equals(feedSlot.getAdSlotType(), "carefully_chosen_sp")) {
                productsAdapter.setShowMoreItem(false);
            }
        }

        holderImp.productList.setAdapter(adapter);

        adapter.setAdEntity(feedSlot.getScheme());
        adapter.setPromoInfo(feedSlot.getAdSlotNum(), feedSlot.getSlotShowType());
        adapter.setPageSource(categoryId);
        adapter.setItems(objs);
        adapter.setListSource("home_list");
        // Taps on items without a product are ignored. A click report is sent only when the item
        // has a scheme, while navigation opens the product detail by spId with rip "dealhome" and
        // rip_value "adsp" either way.
        adapter.setOnDealSpClickListener(new OnDealSpClickListener() {
            @Override
            public void onItemClick(int position, Object o) {
                AdGuideItem adGuideItem = (AdGuideItem) o;

                if (adGuideItem == null) {
                    return;
                }
                SingleProductDetail spEntity = adGuideItem.spEntity;
                if (spEntity == null) {
                    return;
                }

                Scheme scheme = adGuideItem.scheme;

                if (scheme != null) {
                    reportDealClick("uk.sp", spEntity.spId, feedSlot, scheme.schemeResType);
                }

                Bundle bundle = new Bundle();
                bundle.putString("rip", "dealhome");
                bundle.putString("rip_value", "adsp");
                bundle.putString("rip_position", String.valueOf(feedSlot.getAdSlotNum()));
                bundle.putString("fromPage", "home_list");
                bundle.putString("fromObj", EventLogger.ad);
                bundle.putString("ad_type", feedSlot.getAdSlotType());
                bundle.putString("category_value", categoryValue);
                bundle.putString("res_type", adGuideItem.type);
                bundle.putBoolean("is_advertiser", feedSlot.isAdvertiser());
                bundle.putSerializable("abtest", abTestHome);

                DeepLinkRouter.openSingleProductDetail(context, spEntity.spId, bundle);
            }

            @Override
            public void onSearchMoreClick() {
            }
        });
    }

    /**
     * Refreshes the holder's existing card adapter and tracks card impressions the same way as the
     * other carousels, using each object's deal id and type. Card taps here only call
     * addPendingDealCandidate2 with the row's modelPosition; the more tile opens the finance
     * category.
     */
    private void bindCreditCardHolder(CreditCardViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedSlot = (FeedItem) items.get(modelPosition).data;

        holder.moreButton.setOnClickListener(v -> onCreditCardMoreClick(v));
        holder.disclosureText.setOnClickListener(v -> onDisclosureIconClick(v));

        ArrayList<AdGuideItem> objs = feedSlot.getObjList();
        CreditCardHorAdapter adapter = (CreditCardHorAdapter) holder.cardList.getAdapter();
        if (adapter != null) {
            adapter.setCards(objs);

            adapter.setListener(new OnDealSpClickListener() {
                @Override
                public void onItemClick(int position, Object o) {
                    DealEntry dealEntry = (DealEntry) o;
                    addPendingDealCandidate2(dealEntry.dealId, modelPosition, dealEntry.type, feedSlot);
                }

                @Override
                public void onSearchMoreClick() {
                    DeepLinkRouter.openFinanceCategory2(context);
                }
            });
        }

        // Old listeners capture another slot's objs, so they are cleared before this slot's
        // listener is added.
        holder.cardList.clearOnScrollListeners();
        holder.cardList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    if (context == null) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisibleItemPosition = Math.max(0, linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                    int lastVisibleItemPosition = Math.min(linearLayoutManager.findLastCompletelyVisibleItemPosition(), objs.size() - 1);

                    for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                        DealEntry deal = objs.get(i).deal;
                        if (deal != null) {
                            addPendingDealCandidate(i + 1, deal.dealId, deal.type, feedSlot);
                        }
                    }

                    sendPendingDeals(pendingDeals);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (context == null) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Edge tracking as in the other carousels, keyed by each card's deal id; objects
                // without a deal are skipped.
                int completelyVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastCompletelyVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                resetIndicesIfCarouselChanged(recyclerView);
                if (lastCompletelyVisibleIndex < 0) {
                    return;
                }

                if (dx > 0) {
                    if (DealListAdapter.this.lastCompletelyVisibleIndex != lastCompletelyVisibleIndex) {
                        DealListAdapter.this.lastCompletelyVisibleIndex = lastCompletelyVisibleIndex;
                        if (DealListAdapter.this.lastCompletelyVisibleIndex < objs.size()) {
                            DealEntry deal = objs.get(DealListAdapter.this.lastCompletelyVisibleIndex).deal;
                            if (deal != null) {
                                addPendingDeal(DealListAdapter.this.lastCompletelyVisibleIndex + 1, deal.dealId, deal.type, feedSlot);
                            }
                        }
                    }

                    if (DealListAdapter.this.firstVisibleIndex != firstVisibleIndex) {
                        DealListAdapter.this.firstVisibleIndex = firstVisibleIndex;

                        if (DealListAdapter.this.firstVisibleIndex >= 0 && DealListAdapter.this.firstVisibleIndex < objs.size()) {
                            DealEntry deal = objs.get(DealListAdapter.this.firstVisibleIndex).deal;
                            if (deal != null) {
                                flushPendingDeal(deal.dealId);
                            }
                        }
                    }
                } else {
                    if (DealListAdapter.this.firstCompletelyVisibleIndex != completelyVisibleIndex) {
                        DealListAdapter.this.firstCompletelyVisibleIndex = completelyVisibleIndex;

                        if (DealListAdapter.this.firstCompletelyVisibleIndex >= 0 && DealListAdapter.this.firstCompletelyVisibleIndex < objs.size()) {
                            DealEntry deal = objs.get(DealListAdapter.this.firstCompletelyVisibleIndex).deal;
                            if (deal != null) {
                                addPendingDeal(DealListAdapter.this.firstCompletelyVisibleIndex + 1, deal.dealId, deal.type, feedSlot);
                            }
                        }
                    }

                    if (DealListAdapter.this.lastVisibleIndex != lastVisibleIndex) {
                        DealListAdapter.this.lastVisibleIndex = lastVisibleIndex;
                        if (DealListAdapter.this.lastVisibleIndex >= 0 && DealListAdapter.this.lastVisibleIndex < objs.size()) {
                            DealEntry deal = objs.get(DealListAdapter.this.lastVisibleIndex).deal;
                            if (deal != null) {
                                flushPendingDeal(deal.dealId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the ranking carousel and title bar. ads is a raw list whose elements are cast to
     * ClickRankAd when tracked, and modelPosition serves as the slot position in both tap labels.
     */
    private void bindClickRankHolder(ClickRankViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition >= 0 && modelPosition < items.size() && items.get(modelPosition).data instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) items.get(modelPosition).data;

            holder.title.setText(feedItem.getTitle());
            holder.titleBar.setOnClickListener((v) -> onViewAllClick(modelPosition, feedItem, v));

            ArrayList ads = feedItem.getClickRankAdVoList();
            ClickRankAdAdapter adapter = (ClickRankAdAdapter) (holder.recyclerView.getAdapter());
            if (adapter != null) {
                adapter.setData(ads);
                adapter.setOnItemClickListener((pos, o) -> onClickRankItemClick(feedItem, modelPosition, pos, o));
            }

            // Listeners capture this slot's ads list, so ones left from a previous slot are
            // cleared first.
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        if (context == null) {
                            return;
                        }
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

                        int firstVisibleItemPosition = Math.max(0, linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                        int lastVisibleItemPosition = Math.min(linearLayoutManager.findLastCompletelyVisibleItemPosition(), ads.size() - 1);

                        for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                            ClickRankAd clickRankAd = (ClickRankAd) ads.get(i);
                            if (clickRankAd != null) {
                                addPendingDealCandidate(i + 1, clickRankAd.getId(), clickRankAd.getClickRankType(), feedItem);
                            }
                        }

                        sendPendingDeals(pendingDeals);
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (context == null) {
                        return;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    // Edge tracking as in the other carousels, keyed by each ranking ad's id and
                    // click rank type.
                    int completelyVisibleIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleIndex = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                    resetIndicesIfCarouselChanged(recyclerView);
                    if (lastCompletelyVisibleIndex < 0) {
                        return;
                    }

                    if (dx > 0) {
                        if (DealListAdapter.this.lastCompletelyVisibleIndex != lastCompletelyVisibleIndex) {
                            DealListAdapter.this.lastCompletelyVisibleIndex = lastCompletelyVisibleIndex;
                            if (DealListAdapter.this.lastCompletelyVisibleIndex < ads.size()) {
                                ClickRankAd clickRankAd = (ClickRankAd) ads.get(DealListAdapter.this.lastCompletelyVisibleIndex);
                                if (clickRankAd != null) {
                                    addPendingDeal(DealListAdapter.this.lastCompletelyVisibleIndex + 1, clickRankAd.getId(), clickRankAd.getClickRankType(), feedItem);
                                }
                            }
                        }

                        if (DealListAdapter.this.firstVisibleIndex != firstVisibleIndex) {
                            DealListAdapter.this.firstVisibleIndex = firstVisibleIndex;
                            if (DealListAdapter.this.firstVisibleIndex >= 0 && DealListAdapter.this.firstVisibleIndex < ads.size()) {
                                ClickRankAd clickRankAd = (ClickRankAd) ads.get(DealListAdapter.this.firstVisibleIndex);
                                if (clickRankAd != null) {
                                    flushPendingDeal(clickRankAd.getId());
                                }
                            }
                        }
                    } else {
                        if (DealListAdapter.this.firstCompletelyVisibleIndex != completelyVisibleIndex) {
                            DealListAdapter.this.firstCompletelyVisibleIndex = completelyVisibleIndex;
                            if (DealListAdapter.this.firstCompletelyVisibleIndex >= 0 && DealListAdapter.this.firstCompletelyVisibleIndex < ads.size()) {
                                ClickRankAd clickRankAd = (ClickRankAd) ads.get(DealListAdapter.this.firstCompletelyVisibleIndex);
                                if (clickRankAd != null) {
                                    addPendingDeal(DealListAdapter.this.firstCompletelyVisibleIndex + 1, clickRankAd.getId(), clickRankAd.getClickRankType(), feedItem);
                                }
                            }
                        }

                        if (DealListAdapter.this.lastVisibleIndex != lastVisibleIndex) {
                            DealListAdapter.this.lastVisibleIndex = lastVisibleIndex;
                            if (DealListAdapter.this.lastVisibleIndex >= 0 && DealListAdapter.this.lastVisibleIndex < ads.size()) {
                                ClickRankAd clickRankAd = (ClickRankAd) ads.get(DealListAdapter.this.lastVisibleIndex);
                                if (clickRankAd != null) {
                                    flushPendingDeal(clickRankAd.getId());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws nothing when the slot's native ad is missing; buildItems already leaves out Google ad
     * slots without one.
     */
    private void bindGoogleAdHolder(NativeAdViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition >= 0 && modelPosition < items.size() && items.get(modelPosition).data instanceof FeedItem) {
            FeedItem feedItem = (FeedItem) items.get(modelPosition).data;
            if (feedItem.getNativeAd() != null) {
                bindNativeAd(feedItem.getNativeAd(), holder.nativeAd, feedItem.getShowImgType());
            }
        }
    }

    /**
     * Wires a loaded NativeAd into its NativeAdView: asset views are found, registered on the ad
     * view and filled, and setNativeAd is called last, after every asset view is registered. A
     * missing body, advertiser or call-to-action makes its view INVISIBLE rather than GONE, so the
     * layout keeps its size.
     */
    private void bindNativeAd(NativeAd unifiedNativeAd, NativeAdView adView, String showImgType) {
        if (unifiedNativeAd == null || adView == null) {
            return;
        }
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        if (TextUtils.equals(showImgType, "big")) {
            // In the big style the media height depends on the measured width, which is only known
            // after layout, so it is set in a runnable posted to the view.
            mediaView.post(() -> setMediaHeight(mediaView, unifiedNativeAd));

            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);
            adView.setCallToActionView(callToActionView);
            if (unifiedNativeAd.getCallToAction() == null) {
                callToActionView.setVisibility(View.INVISIBLE);
            } else {
                callToActionView.setVisibility(View.VISIBLE);
                callToActionView.setText(unifiedNativeAd.getCallToAction());
            }
        } else {
            // The small style fits the whole image instead of cropping it and registers no
            // call-to-action view.
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        adView.setMediaView(mediaView);

        if (unifiedNativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(unifiedNativeAd.getMediaContent());
        }

        TextView headlineView = adView.findViewById(R.id.ad_headline);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);
        adView.setAdvertiserView(advertiser);

        headlineView.setText(unifiedNativeAd.getHeadline());

        if (unifiedNativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            advertiser.setVisibility(View.VISIBLE);
            advertiser.setText(unifiedNativeAd.getAdvertiser());
        }

        adView.setNativeAd(unifiedNativeAd);
    }

    /**
     * Height is the width divided by the larger of the media's aspect ratio and 1.9. Example:
     * width 1000 with ratio 1.5 gives 1000 / 1.9 ≈ 526 px, and ratio 2.5 gives 400 px. Missing
     * layout params, missing media or a ratio of 0 or less leave the height unchanged.
     */
    private static void setMediaHeight(MediaView mediaView, NativeAd unifiedNativeAd) {
        if (mediaView.getLayoutParams() != null && unifiedNativeAd.getMediaContent() != null && unifiedNativeAd.getMediaContent().getAspectRatio() > 0.0F) {
            // never let the media get taller than a 1.9:1 ratio
            if (unifiedNativeAd.getMediaContent().getAspectRatio() >= 1.9) {
                mediaView.getLayoutParams().height = (int) (mediaView.getWidth() / unifiedNativeAd.getMediaContent().getAspectRatio());
            } else {
                mediaView.getLayoutParams().height = (int) (mediaView.getWidth() / 1.9);
            }

            mediaView.requestLayout();
        }
    }

    /**
     * Returns without drawing when the slot has no deal. An expired deal gets a Chinese prefix on
     * its title. The top tag shows sticky first, then promoted for advertiser-promoted slots,
     * otherwise recommended, each in Chinese or English by the China news setting.
     */
    private void bindAdBigImageHolder(AdBigImageViewHolder holderImp, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedSlot = (FeedItem) items.get(modelPosition).data;
        DealEntry deal = feedSlot.getDeal();
        if (deal == null) {
            return;
        }
        String title = deal.title;
        String isExpired = deal.isExpired;
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + deal.title;
        }
        holderImp.adTitle.setText(title);

        String imgUrl = null;
        if (feedSlot.getImages() != null && feedSlot.getImages().size() > 0) {
            imgUrl = feedSlot.getImages().get(0);
        }
        // The slot's first image wins over the deal's image; either is cropped to the screen
        // width.
        String displayUrl = ImageUrlUtils.crop(TextUtils.isEmpty(imgUrl) ? deal.imgUrl : imgUrl, DensityUtils.getScreenWidth(context), 0, 3);
        ImageLoader.display(context, R.drawable.deal_placeholder, holderImp.adImage, displayUrl);

        if ("true".equals(deal.isTop)) {
            holderImp.itemTopTag.setText(AppPrefs.isChinaNewsEnabled(context) ? "置顶" : "Sticky");
        } else if (feedSlot.isAdvertiser() && feedSlot.isAdvertiserPromoted()) {
            holderImp.itemTopTag.setText(AppPrefs.isChinaNewsEnabled(context) ? "推广" : "Promoted");
        } else {
            holderImp.itemTopTag.setText(AppPrefs.isChinaNewsEnabled(context) ? "精选" : "Recommended");
        }

        // The subtitle is titleEx when present, else the price with an optional list price, and
        // hidden when both are empty.
        holderImp.adSubtitle.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holderImp.adSubtitle.setVisibility(View.VISIBLE);
            holderImp.adSubtitle.setText(deal.titleEx);
        } else if (!TextUtils.isEmpty(deal.price)) {
            holderImp.adSubtitle.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(deal.listPrice)) {
                holderImp.adSubtitle.setText(deal.price);
            } else {
                // price in red, list price greyed out, smaller and struck through
                SpannableString priceText = new SpannableString(deal.price + " " + deal.listPrice);
                // Example: price "$10" and list price "$20" give "$10 $20", red on characters 0 to
                // 3, then grey, 0.8 size and struck through on 4 to 7, skipping the space at index
                // 3.
                priceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5515f)), 0,
                        deal.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)),
                        deal.price.length() + 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setSpan(new RelativeSizeSpan(0.8F), deal.price.length() + 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceText.setSpan(new StrikethroughSpan(), deal.price.length() + 1, priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holderImp.adSubtitle.setText(priceText);
            }
        }

        if (!TextUtils.isEmpty(deal.favNums)) {
            holderImp.favoriteNum.setVisibility(View.VISIBLE);
            holderImp.favoriteNum.setText(deal.favNums);
        } else {
            holderImp.favoriteNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.nComment)) {
            holderImp.commentNum.setVisibility(View.VISIBLE);
            holderImp.commentNum.setText(deal.nComment);
        } else {
            holderImp.commentNum.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(deal.store)) {
            holderImp.itemSource.setVisibility(View.VISIBLE);
            holderImp.itemSource.setText(deal.store);
        } else {
            holderImp.itemSource.setVisibility(View.GONE);
        }

        int adSlotNum = feedSlot.getAdSlotNum();
        holderImp.itemView.setOnClickListener(view -> onBigImageDealClick(feedSlot, adSlotNum, deal, view));
    }

    /**
     * Builds the title with a coloured tag chosen by slot type, then shows up to four images in a
     * grid with one column per image. Taps on the card and on any grid image both go to
     * handleAdClick.
     */
    private void bindAdActivityHolder(AdActivityViewHolder holderImp, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }

        FeedItem item = (FeedItem) items.get(modelPosition).data;

        if (item == null) {
            return;
        }

        if (TextUtils.equals("deal", item.getType())) {
            holderImp.titleText.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dp(18.0F)));
        } else if (TextUtils.equals("post", item.getType()) || TextUtils.equals("guide", item.getType())) {
            PribeNex post;
            if (TextUtils.equals("post", item.getType())) {
                post = item.getPost();
            } else {
                post = item.getGuide();
            }
            // The city label falls back from the post's county name to the slot's local city name,
            // then its English name, and stays on a Chinese default when all are empty.
            String cityName = "周边优惠";
            if (post != null && post.getGeoAddressInfo() != null && !TextUtils.isEmpty(post.getGeoAddressInfo().getCountyName())) {
                cityName = post.getGeoAddressInfo().getCountyName();
            } else if (item.getLocalCity() != null) {
                if (!TextUtils.isEmpty(item.getLocalCity().getName())) {
                    cityName = item.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(item.getLocalCity().getNameEn())) {
                    cityName = item.getLocalCity().getNameEn();
                }
            }
            holderImp.titleText.setText(TagSpanUtils.buildTagTextWithIcon(context, item.getTitle(), cityName, R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.dp(18.0F), R.drawable.location_icon_w, 4));
            holderImp.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else if (TextUtils.equals("subject", item.getType())) {
            holderImp.titleText.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "热门专题", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerUtils.dp(18.0F)));
        } else if (TextUtils.equals("activity", item.getType())) {
            // Activities that carry activity details get an empty tag; the Chinese default tag is
            // used only when getActivity() is null.
            String tag = item.getActivity() == null ? "有奖活动" : "";
            holderImp.titleText.setText(TagSpanUtils.buildTagText(context, item.getTitle(), tag, R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dp(18.0F)));
        } else if (TextUtils.equals("local", item.getType())) {
            if (item.getImages().size() >= 4) {
                String cityName = "";
                if (item.getLorbeMex() != null && item.getLorbeMex().local != null && item.getLorbeMex().local.city != null) {
                    if (AppPrefs.isChinaNewsEnabled(context)) {
                        cityName = item.getLorbeMex().local.city.getName();
                    } else {
                        cityName = item.getLorbeMex().local.city.getNameEn();
                    }
                }
                if (item.getPosition() == 15 && !TextUtils.isEmpty(item.getTag())) {
                    cityName = item.getTag();
                }
                holderImp.titleText.setText(TagSpanUtils.buildTagTextWithIcon(context, item.getTitle(), cityName, R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.dp(18.0F), R.drawable.location_icon_w, 4));
            } else {
                holderImp.titleText.setText(TagSpanUtils.buildTagText(context, item.getTitle(), "周边", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dp(18.0F)));
            }
        } else if (TextUtils.equals("tag", item.getType())) {
            holderImp.titleText.setVisibility(View.VISIBLE);
            holderImp.titleText.setText(item.getTitle());
        } else if (TextUtils.equals("local_business", item.getType())) {
            CyroTor localBusiness = item.getLocalBusiness();
            String cityName = "周边优惠";

            if (localBusiness != null && !TextUtils.isEmpty(localBusiness.getCityName())) {
                cityName = localBusiness.getCityName();
            } else if (item.getLocalCity() != null) {
                if (!TextUtils.isEmpty(item.getLocalCity().getName())) {
                    cityName = item.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(item.getLocalCity().getNameEn())) {
                    cityName = item.getLocalCity().getNameEn();
                }
            }

            holderImp.titleText.setText(TagSpanUtils.buildTagTextWithIcon(context, item.getTitle(), cityName, R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.dp(18.0F), R.drawable.location_icon_w, 4));
            holderImp.titleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        }

        ImageGridAdapter adapter;

        // Example: 6 images show the first 4 in 4 columns, 3 images show 3 in 3 columns, and no
        // images give 0 columns.
        if (item.getImages() != null && item.getImages().size() > 4) {
            adapter = new ImageGridAdapter(context, 0, item.getImages().subList(0, 4));
        } else {
            adapter = new ImageGridAdapter(context, 0, item.getImages());
        }

        int numColumns = 0;
        if (item.getImages() != null && item.getImages().size() > 0) {
            if (item.getImages().size() < 5) {
                numColumns = item.getImages().size();
            } else {
                numColumns = 4;
            }
        }

        // Horizontal spacing is 3dp converted with App.density, for example 9 px at density 3.0.
        holderImp.gridView.setHorizontalSpacing((int) (App.density * 3.0F));

        holderImp.gridView.setNumColumns(numColumns);
        holderImp.gridView.setAdapter(adapter);
        holderImp.gridView.setOnItemClickListener((parent, view, position1, id) -> onAdItemClick(item, parent, view, position1, id));
        holderImp.gridView.setOnTouchInvalidPositionListener(position1 -> isInvalidPosition(position1));
        holderImp.itemView.setOnClickListener(view -> onAdClick(item, view));
    }

    /**
     * Fills the small deal card of an ad slot. The status area shows fire icons, a Top N rank or
     * the posting time depending on rating and rank, and showsPostTime records whether the time
     * was chosen so the recommend labels below may replace it. China news mode shows the title and
     * price; otherwise only the full title is shown.
     */
    @SuppressLint("SetTextI18n")
    private void bindAdDealHolder(DealViewHolder holder, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof FeedItem)) {
            return;
        }
        FeedItem feedSlot = (FeedItem) items.get(modelPosition).data;
        DealEntry deal = feedSlot.getDeal();
        if (deal == null) {
            return;
        }
        holder.itemSource.setText(deal.store);
        int rateByStr = deal.getRateByStr();
        boolean showsPostTime;
        // A rating above 1 shows that many fire icons, capped at 3 by showFireRating. Rating 1
        // shows "Top N" for ranks 1 to 10 and one fire icon otherwise. A rating of 0 or below
        // shows the posting time when there is no rank and "Top N" when there is.
        if (rateByStr > 1) {
            holder.fireLayout.setVisibility(View.VISIBLE);
            holder.itemTime.setVisibility(View.GONE);
            showFireRating(holder.fireLayout, rateByStr);
            showsPostTime = false;
        } else if (rateByStr == 1) {
            if (deal.clickRankPosition > 0 && deal.clickRankPosition <= 10) {
                holder.fireLayout.setVisibility(View.GONE);
                holder.itemTime.setVisibility(View.VISIBLE);
                holder.itemTime.setText("Top " + deal.clickRankPosition);
                holder.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.svg_ic_deal_rank, 0, 0, 0);
            } else {
                holder.fireLayout.setVisibility(View.VISIBLE);
                holder.itemTime.setVisibility(View.GONE);
                showFireRating(holder.fireLayout, rateByStr);
            }
            showsPostTime = false;
        } else if (deal.clickRankPosition <= 0) {
            holder.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            holder.fireLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.time)) {
                holder.itemTime.setVisibility(View.VISIBLE);
                holder.itemTime.setText(DateFormatUtils.formatTime(Long.parseLong(deal.time) * 1000L, AppPrefs.isChinaNewsEnabled(context)));
            } else {
                holder.itemTime.setVisibility(View.GONE);
            }
            showsPostTime = true;
        } else {
            holder.fireLayout.setVisibility(View.GONE);
            holder.itemTime.setVisibility(View.VISIBLE);
            holder.itemTime.setText("Top " + deal.clickRankPosition);
            holder.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.svg_ic_deal_rank, 0, 0, 0);
            showsPostTime = false;
        }

        if (!TextUtils.equals("true", deal.commentDisabled) && !FeatureFlags.isLiteMode) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }
        holder.commentNum.setText(deal.nComment);
        String imgUrl = ImageUrlUtils.thumbnail(deal.imgUrl, 320, 2);
        ImageLoader.display(context, R.drawable.deal_placeholder, holder.itemIcon, imgUrl);
        holder.priceOnlyLayout.setVisibility(View.GONE);
        holder.extraLayout.setVisibility(View.GONE);
        holder.extraTag.setVisibility(View.GONE);
        holder.tagText.setVisibility(View.VISIBLE);
        // Tag priority: sticky, then recommend_replace and personal slots, which hide the tag and
        // may relabel the time row, then promoted, then recommended.
        if (TextUtils.equals(deal.isTop, "true")) {
            holder.tagText.setText(AppPrefs.isChinaNewsEnabled(context) ? "置顶" : "Sticky");
            holder.extraTag.setVisibility(View.GONE);
        } else if (TextUtils.equals(feedSlot.getTag(), "recommend_replace")) {
            holder.tagText.setVisibility(View.GONE);
            // The label replaces the time only when the time row was chosen above and the
            // recommend label preference is on; an empty time row is made visible to carry it.
            if (AppPrefs.isRecommendLabelEnabled() && showsPostTime) {
                holder.itemTime.setVisibility(View.VISIBLE);
                holder.itemTime.setText("精选");
            }
        } else if (TextUtils.equals(feedSlot.getAdSlotType(), "personal")) {
            holder.tagText.setVisibility(View.GONE);
            if (AppPrefs.isRecommendLabelEnabled() && showsPostTime) {
                holder.itemTime.setVisibility(View.VISIBLE);
                holder.itemTime.setText(AppPrefs.isChinaNewsEnabled(context) ? "推荐" : "Recommended");
            }
        } else if (feedSlot.isAdvertiser() && feedSlot.isAdvertiserPromoted()) {
            holder.tagText.setText(AppPrefs.isChinaNewsEnabled(context) ? "推广" : "Promoted");
        } else {
            holder.tagText.setText(!AppPrefs.isChinaNewsEnabled(context) ? "Recommended" : "精选");
        }
        holder.goodNum.setText(deal.favNums);
        if (AppPrefs.isChinaNewsEnabled(context)) {
            holder.price.setVisibility(View.VISIBLE);
            String title = deal.title;
            String isExpired = deal.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + deal.title;
                holder.itemIcon.setAlpha(0.4F);
                holder.itemName.setAlpha(0.4F);
                holder.price.setAlpha(0.4F);
                holder.priceOnlyLayout.setAlpha(0.4F);
            } else {
                holder.itemIcon.setAlpha(1.0F);
                holder.itemName.setAlpha(1.0F);
                holder.price.setAlpha(1.0F);
                holder.priceOnlyLayout.setAlpha(1.0F);
            }
            holder.itemName.setText(title);
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(deal.titleEx);
            } else if (!TextUtils.isEmpty(deal.price)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);
                holder.price.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    // The list price is padded with a space on each side, so "$20" becomes " $20
                    // ".
                    holder.listPrice.setText(String.format(" %s ", deal.listPrice));
                } else {
                    holder.listPrice.setText("");
                }
            }
        } else {
            // Outside China news mode the full title is the only text, and both price views stay
            // hidden.
            String fullTitle = deal.fullTitle;
            String isExpired = deal.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                fullTitle = "[Expired] " + fullTitle;
                holder.itemIcon.setAlpha(0.4F);
                holder.itemName.setAlpha(0.4F);
                holder.priceOnlyLayout.setAlpha(0.4F);
            } else {
                holder.itemIcon.setAlpha(1.0F);
                holder.itemName.setAlpha(1.0F);
                holder.priceOnlyLayout.setAlpha(1.0F);
            }
            holder.itemName.setText(fullTitle);
            holder.listPrice.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
        }
        int adSlotNum = feedSlot.getAdSlotNum();
        holder.itemView.setOnClickListener(view -> onSmallImageDealClick(feedSlot, adSlotNum, deal, view));
        // Deals with terms that apply swap the bottom bar for a terms row naming the store.
        if (deal.isTermsApply()) {
            holder.bottomBar.setVisibility(View.GONE);
            holder.termsLayout.setVisibility(View.VISIBLE);
            holder.termsStoreName.setText(deal.store);
        } else {
            holder.bottomBar.setVisibility(View.VISIBLE);
            holder.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a plain deal row from a DealEntry. The tap handler receives modelPosition + 1, so the
     * first merged item reports position 1 even with header rows above it.
     */
    @SuppressLint("SetTextI18n")
    private void bindDealListHolder(DealViewHolder holderImp, int position) {
        int modelPosition = getFeedPosition(position);
        if (modelPosition < 0 || modelPosition >= items.size() || !(items.get(modelPosition).data instanceof DealEntry)) {
            return;
        }
        DealEntry deal = (DealEntry) items.get(modelPosition).data;

        int feedIndex = modelPosition + 1;
        holderImp.itemView.setOnClickListener(view -> onDealClick(feedIndex, deal, view));

        holderImp.price.setVisibility(View.VISIBLE);
        String title = deal.title;

        final String isExpired = deal.isExpired;
        // Expired deals are prefixed and dimmed to 40% opacity; the else branch restores full
        // opacity because a holder can be reused between an expired deal and a live one.
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + deal.title;
            holderImp.itemIcon.setAlpha(0.4f);
            holderImp.itemName.setAlpha(0.4f);
            holderImp.price.setAlpha(0.4f);
            holderImp.listPrice.setAlpha(0.4f);
            holderImp.priceOnlyLayout.setAlpha(0.4f);
        } else {
            holderImp.itemIcon.setAlpha(1.f);
            holderImp.itemName.setAlpha(1f);
            holderImp.price.setAlpha(1f);
            holderImp.listPrice.setAlpha(1f);
            holderImp.priceOnlyLayout.setAlpha(1f);
        }
        holderImp.itemName.setText(title);

        holderImp.price.setVisibility(View.GONE);
        holderImp.listPrice.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holderImp.price.setVisibility(View.VISIBLE);
            holderImp.price.setText(deal.titleEx);
        } else if (!TextUtils.isEmpty(deal.price)) {
            holderImp.price.setVisibility(View.VISIBLE);
            holderImp.listPrice.setVisibility(View.VISIBLE);
            holderImp.price.setText(deal.price);
            if (!TextUtils.isEmpty(deal.listPrice)) {
                holderImp.listPrice.setText(String.format(" %s ", deal.listPrice));
            } else {
                holderImp.listPrice.setText("");
            }
        }

        holderImp.itemSource.setText(deal.store);

        int shareClickRank = deal.getRateByStr();
        if (shareClickRank > 1) {
            holderImp.fireLayout.setVisibility(View.VISIBLE);
            holderImp.itemTime.setVisibility(View.GONE);
            showFireRating(holderImp.fireLayout, shareClickRank);
        } else if (shareClickRank == 1) {
            if (deal.clickRankPosition > 0 && deal.clickRankPosition <= 10) {
                holderImp.fireLayout.setVisibility(View.GONE);
                holderImp.itemTime.setVisibility(View.VISIBLE);
                holderImp.itemTime.setText("Top " + deal.clickRankPosition);
                holderImp.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.svg_ic_deal_rank, 0, 0, 0);
            } else {
                holderImp.fireLayout.setVisibility(View.VISIBLE);
                holderImp.itemTime.setVisibility(View.GONE);
                showFireRating(holderImp.fireLayout, shareClickRank);
            }
        } else if (deal.clickRankPosition > 0) {
            holderImp.fireLayout.setVisibility(View.GONE);
            holderImp.itemTime.setVisibility(View.VISIBLE);
            holderImp.itemTime.setText("Top " + deal.clickRankPosition);
            holderImp.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.svg_ic_deal_rank, 0, 0, 0);
        } else {
            holderImp.itemTime.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            holderImp.fireLayout.setVisibility(View.GONE);
            String dateTimeStr;
            // For categories whose id contains "latest" the time comes from the first published
            // time; other categories use deal.time, which is in seconds and is converted to
            // milliseconds.
            if (category != null && category.getCategory_id() != null && category.getCategory_id().contains("latest")) {
                dateTimeStr = DateFormatUtils.formatTime(deal.getFirstPublishedTime(), AppPrefs.isChinaNewsEnabled(context));
            } else if (!TextUtils.isEmpty(deal.time)) {
                dateTimeStr = DateFormatUtils.formatTime(Long.parseLong(deal.time) * 1000L, AppPrefs.isChinaNewsEnabled(context));
            } else {
                dateTimeStr = null;
            }

            if (!TextUtils.isEmpty(dateTimeStr)) {
                holderImp.itemTime.setVisibility(View.VISIBLE);
                holderImp.itemTime.setText(dateTimeStr);
            } else {
                holderImp.itemTime.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.equals("true", deal.commentDisabled) && !FeatureFlags.isLiteMode) {
            holderImp.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holderImp.commentLayout.setVisibility(View.GONE);
        }
        holderImp.commentNum.setText(deal.nComment);
        String imgUrl = ImageUrlUtils.thumbnail(deal.imgUrl, 320, 2);
        ImageLoader.display(context, R.drawable.deal_placeholder, holderImp.itemIcon, imgUrl);
        holderImp.goodNum.setText(deal.favNums);

        // Single-product vote deals show a tag: the list string when the vote status is 3 and the
        // vote string otherwise.
        if ("sp".equals(deal.voteType)) {
            holderImp.tagText.setVisibility(View.VISIBLE);
            VoteDetail spVote = deal.spVote;
            if (spVote != null && 3 == spVote.getStatus()) {
                holderImp.tagText.setText(context.getString(R.string.list));
            } else {
                holderImp.tagText.setText(context.getString(R.string.vote));
            }
        } else {
            holderImp.tagText.setVisibility(View.GONE);
        }

        // The personalized category replaces the category bar with a recommend-more button, shown
        // only when the deal has recommendation tags; the button passes the adapter position, not
        // modelPosition, to adClickListener.
        if (TextUtils.equals(categoryId, "personalized")) {
            holderImp.categoryBar.setVisibility(View.GONE);
            holderImp.recommendMore.setVisibility(View.GONE);
            TagGroup recInfo = deal.recInfo;
            if (recInfo != null) {
                ArrayList<LabeledItem> tags = recInfo.tags;
                if (tags != null && tags.size() > 0) {
                    holderImp.recommendMore.setVisibility(View.VISIBLE);
                    holderImp.recommendMore.setOnClickListener(view -> onDealRecommendClick(position, deal, view));
                }
            }
        } else {
            holderImp.categoryBar.setVisibility(View.VISIBLE);
            holderImp.recommendMore.setVisibility(View.GONE);
        }

        if (deal.isTermsApply()) {
            holderImp.bottomBar.setVisibility(View.GONE);
            holderImp.termsLayout.setVisibility(View.VISIBLE);
            holderImp.termsStoreName.setText(deal.store);
        } else {
            holderImp.bottomBar.setVisibility(View.VISIBLE);
            holderImp.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Routes a tapped guide-group item by its own scheme, or by the slot's scheme when pos is out
     * of range or the object is null, then logs dm-guide-promo-click. The id and name are filled
     * only for guide objects, so a post item is logged with both empty. Exceptions from routing or
     * logging are caught and printed so they do not escape the tap handler.
     */
    private void onGuideItemClick(ArrayList<AdGuideItem> objList, FeedItem feedSlot, int adSlotNum, int pos) {
        String dealId = "";
        try {
            if (objList != null && pos < objList.size() && objList.get(pos) != null) {
                AdGuideItem guideItem = objList.get(pos);
                PribeNex show = guideItem.guide;

                if (show == null) {
                    show = guideItem.post;
                }

                DeepLinkRouter.dispatchRequest(context, guideItem.scheme, buildAdBundle("home_list", feedSlot, String.valueOf(adSlotNum)), show);

                String dealName = "";
                if (guideItem.guide != null) {
                    dealId = guideItem.guide.getId();
                    dealName = guideItem.guide.getTitle();
                }
                reportEvent("uk.ugc", dealId, feedSlot);
                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                event.guideId = dealId;
                event.label = dealName;
                GaTracker.instance.trackEventWithDimensions("dm-guide-promo-click", buildPromoPosition(adSlotNum),
                        buildTrackParams("guide", dealId, dealName, feedSlot.getSlotShowType()), event);
            } else {
                DeepLinkRouter.routeRequest(context, feedSlot.getScheme());
                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                GaTracker.instance.trackEventWithDimensions("dm-guide-promo-click", buildPromoPosition(adSlotNum),
                        buildTrackParams("guide", "", "", feedSlot.getSlotShowType()), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card tap: routes the slot scheme without extras; a missing or empty scheme leads to neither
     * routing nor logging.
     */
    private void onGuideAdClick(FeedItem feedSlot, int adSlotNum, View view) {
        if (feedSlot.getScheme() == null || TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            return;
        }

        DeepLinkRouter.routeRequestWithBundle(context, feedSlot.getScheme(), null);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-guide-promo-click", buildPromoPosition(adSlotNum),
                buildTrackParams("guide", "", "", feedSlot.getSlotShowType()), event);
    }

    /**
     * bask_strategy opens the guide/post tab list with the slot's tags. The other UGC types route
     * by the slot scheme, with high_quality_recommend and geo_nearby falling back to fixed screens
     * when it is missing. The tap is logged for every type, even one that opens nothing.
     */
    private void onUgcSelectClick(int adSlotNum, FeedItem feedSlot, ArrayList<UgcTag> ugcTagList) {
        switch (feedSlot.getType()) {
            case "bask_strategy": {
                GuidePostListTabActivity.start(context, ugcTagList);
                break;
            }
            case "public_test_report": {
                if (feedSlot.getScheme() != null) {
                    DeepLinkRouter.routeRequest(context, feedSlot.getScheme());
                }
                break;
            }
            case "high_quality_recommend": {
                if (feedSlot.getScheme() != null) {
                    DeepLinkRouter.routeRequest(context, feedSlot.getScheme());
                } else {
                    DeepLinkRouter.openHotRecommendCategory(context);
                }
                break;
            }
            case "geo_nearby": {
                if (feedSlot.getScheme() != null) {
                    DeepLinkRouter.routeRequest(context, feedSlot.getScheme());
                } else {
                    DeepLinkRouter.openPribeNexNearbyV2(context);
                }
                break;
            }
            default:
                break;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-ugc-promo-click", buildPromoPosition(adSlotNum),
                buildTrackParams("ugcselect", "", "", feedSlot.getSlotShowType()), event);
    }

    /**
     * Routes a post slot tap with the post as payload and logs it as ugcpost; nothing happens
     * unless the scheme is present and non-empty.
     */
    private void onUgcPostClick(FeedItem feedSlot, int adSlotNum, View view) {
        if (feedSlot.getScheme() != null && !TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            DeepLinkRouter.dispatchRequest(context, feedSlot.getScheme(), buildAdBundle("home_list", feedSlot, String.valueOf(adSlotNum)), feedSlot.getPost());

            reportEvent("uk.ugc", feedSlot.getPost().getId(), feedSlot);
            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.postId = feedSlot.getPost().getId();
            event.label = feedSlot.getPost().getTitle();
            GaTracker.instance.trackEventWithDimensions("dm-ugc-promo-click", buildPromoPosition(adSlotNum),
                    buildTrackParams("ugcpost", feedSlot.getPost().getId(), feedSlot.getPost().getTitle(), feedSlot.getSlotShowType()), event);
        }
    }

    /**
     * Logs a home list event with the scheme value, or "0" when it is not numeric, then routes
     * with ad extras and sends dm-adbanner-promo-click with the banner's id and title.
     */
    private void onPromotionClick(FeedItem feedSlot, int adSlotNum, View view) {
        if (feedSlot.getScheme() != null && !TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            Scheme scheme = feedSlot.getScheme();
            Bundle bundle = buildAdBundle("home_list", feedSlot, String.valueOf(adSlotNum));
            String schemeValue = scheme.schemeValue;
            trackBannerSchemeEvent(!NumericUtils.isNumeric(schemeValue) ? "0" : schemeValue, scheme.schemeResType, feedSlot);
            DeepLinkRouter.routeRequestWithBundle(context, scheme, bundle);
            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.bannerId = feedSlot.getBanner().id;
            event.label = feedSlot.getBanner().title;
            GaTracker.instance.trackEventWithDimensions("dm-adbanner-promo-click", buildPromoPosition(adSlotNum),
                    buildTrackParams("adbanner", feedSlot.getBanner().id, feedSlot.getBanner().title, feedSlot.getSlotShowType()), event);
        }
    }

    /**
     * Click report whose type argument is the slot's own type string.
     */
    private void reportEvent(String resType, String dealId, FeedItem item) {
        reportDealClick(resType, dealId, item, item.getType());
    }

    /**
     * Local slots whose scheme path starts with /main open the local home directly: by deal and
     * slot id for an opened city, otherwise by city id, and not at all when there is no city.
     * Other slots route the scheme with ad extras. Either way the tap is logged with the local
     * product's or deal's id and title.
     */
    private void onLocalAdClick(FeedItem feedSlot, View view) {
        if (feedSlot.getScheme() == null || TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            return;
        }

        Uri parse = Uri.parse(feedSlot.getScheme().scheme);
        if ("local".equals(feedSlot.getType()) && parse.getPath() != null && parse.getPath().startsWith("/main")) {
            City city = null;
            if (feedSlot.getLorbeMex() != null && feedSlot.getLorbeMex().local != null) {
                city = feedSlot.getLorbeMex().local.city;
            }
            if (city != null) {
                if ("opened".equals(city.getStatus())) {
                    // The combined id is dealId|slotId, for example "55|9".
                    DeepLinkRouter.openLocalHomeByIdSimple(context, feedSlot.getLorbeMex().dealId + "|" + feedSlot.getId());
                } else {
                    DeepLinkRouter.openLocalHome(context, city.getId());
                }
            }
        } else {
            DeepLinkRouter.routeRequestWithBundle(context, feedSlot.getScheme(), buildAdBundle("home_list", feedSlot, String.valueOf(feedSlot.getAdSlotNum())));
        }
        String resId;
        String resName;
        if (feedSlot.getLorbeMex() != null) {
            resId = feedSlot.getLorbeMex().dealId;
            resName = feedSlot.getLorbeMex().title;
        } else if (feedSlot.getDeal() != null) {
            resId = feedSlot.getDeal().dealId;
            resName = feedSlot.getDeal().title;
        } else {
            resId = "";
            resName = "";
        }
        String cityId = "";
        if (feedSlot.getLocalCity() != null) {
            cityId = feedSlot.getLocalCity().getId();
        }

        trackLocalAd(resId, feedSlot, cityId, "local");
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.dealId = resId;
        event.label = resName;
        GaTracker.instance.trackEventWithDimensions("dm-local-promo-click", buildPromoPosition(feedSlot.getAdSlotNum()),
                buildTrackParams("local", resId, resName, feedSlot.getSlotShowType()), event);
    }

    /**
     * Rebuilds the fire row on each call: old icons are removed, then up to three icons are
     * inflated and tinted grey, so 5 gives 3 icons and 0 gives none.
     */
    private void showFireRating(LinearLayout layout, int number) {
        layout.removeAllViews();
        if (number > 3) {
            number = 3;
        }
        for (int i = 0; i < number; i++) {
            View fireView = LayoutInflater.from(context).inflate(R.layout.layout_image_fire, null);
            AppCompatImageView imageView = fireView.findViewById(R.id.img_fire);
            imageView.getDrawable().setTint(context.getResources().getColor(R.color.color_bfbfbf));
            layout.addView(fireView);
        }
    }

    /**
     * Forwards the tap with the adapter position the row was bound at.
     */
    private void onDealRecommendClick(int position, DealEntry dealEntry, View view) {
        adClickListener.onRecommendTagClick(view, position, dealEntry);
    }

    /**
     * Opens the deal detail with plain-deal extras, which carry abTestDeal rather than abTestHome,
     * then logs a general click and a UIAction event. position is 1-based within the merged list.
     */
    private void onDealClick(int position, DealEntry dealEntry, View view) {
        Bundle extras = new Bundle();
        extras.putString("rip", "home_list");
        extras.putString("rip_position", String.valueOf(position));
        extras.putString("rip_value", categoryValue);
        extras.putSerializable("abtest", abTestDeal);
        extras.putString("res_type", "deal");
        extras.putString("res_id", dealEntry.dealId);

        DeepLinkRouter.openDealDetail(context, dealEntry, extras);
        reportDealClickEvent(dealEntry.dealId, String.valueOf(position));
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.dealId = dealEntry.dealId;
        event.store = dealEntry.store;
        GaTracker.instance.trackEventWithDimensions("UIAction", "CategoryDealsView-DealSelected", null, event);
    }

    /**
     * Dispatches the slot scheme with home_list_ad extras and the deal as payload. The action name
     * embeds the deal's first category id when there is one, giving "dm-deal-<id>-promo-click",
     * and is "dm-deal-promo-click" otherwise.
     */
    private void onBigImageDealClick(FeedItem feedSlot, int adSlotNum, DealEntry deal, View view) {
        if (feedSlot.getScheme() != null && !TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            Bundle bundle = buildAdBundle("home_list_ad", feedSlot, String.valueOf(adSlotNum));
            DeepLinkRouter.dispatchRequest(context, feedSlot.getScheme(), bundle, deal);
            reportAdDealClick(deal.dealId, String.valueOf(adSlotNum), feedSlot);
            String action = deal.categories != null && deal.categories.size() > 0 && deal.categories.get(0) != null
                    ? "dm-deal-" + deal.categories.get(0).getCategory_id() + "-promo-click" : "dm-deal-promo-click";
            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.dealId = deal.dealId;
            event.label = deal.title;
            GaTracker.instance.trackEventWithDimensions(action, buildPromoPosition(adSlotNum),
                    buildTrackParams("dealbigpic", deal.dealId, deal.title, feedSlot.getSlotShowType()), event);
        }
    }

    /**
     * Same flow as onBigImageDealClick, with the track parameters labelled dealsmallpic.
     */
    private void onSmallImageDealClick(FeedItem feedSlot, int adSlotNum, DealEntry deal, View view) {
        if (feedSlot.getScheme() != null && !TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            Bundle bundle = buildAdBundle("home_list_ad", feedSlot, String.valueOf(adSlotNum));
            DeepLinkRouter.dispatchRequest(context, feedSlot.getScheme(), bundle, deal);
            reportAdDealClick(deal.dealId, String.valueOf(adSlotNum), feedSlot);
            String action = deal.categories != null && deal.categories.size() > 0 && deal.categories.get(0) != null
                    ? "dm-deal-" + deal.categories.get(0).getCategory_id() + "-promo-click" : "dm-deal-promo-click";
            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.dealId = deal.dealId;
            event.label = deal.title;
            GaTracker.instance.trackEventWithDimensions(action, buildPromoPosition(adSlotNum),
                    buildTrackParams("dealsmallpic", deal.dealId, deal.title, feedSlot.getSlotShowType()), event);
        }
    }

    /**
     * Card tap: routes the slot scheme without extras and logs a dm-baoliao-promo-click event; a
     * missing or empty scheme does nothing.
     */
    private void onBaoliaoAdClick(FeedItem feedSlot, View view) {
        if (feedSlot.getScheme() == null || TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.routeRequestWithBundle(context, feedSlot.getScheme(), null);
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-baoliao-promo-click", buildPromoPosition(feedSlot.getAdSlotNum()),
                buildTrackParams("baoliao", "", "", feedSlot.getSlotShowType()), event);
    }

    /**
     * An item with a non-empty scheme routes with its deal as payload and is logged with its
     * disclosure's id and title, marked preview for pre-notices. Otherwise the slot scheme is
     * routed and logged without an id. Exceptions are caught and printed.
     */
    private void onBaoliaoItemClick(ArrayList<AdGuideItem> objList, FeedItem feedSlot, int adSlotNum, AdapterView<?> parent, View view, int pos, long id) {
        try {
            if (pos < objList.size() && objList.get(pos) != null && !TextUtils.isEmpty(objList.get(pos).scheme.scheme)) {
                DeepLinkRouter.dispatchRequest(context, objList.get(pos).scheme, buildAdBundle("home_list_ad", feedSlot, String.valueOf(adSlotNum)), objList.get(pos).deal);
                String dealId = "";
                String dealName = "";
                if (objList.get(pos).disclosureView != null) {
                    dealId = objList.get(pos).disclosureView.dealId;
                    dealName = objList.get(pos).disclosureView.title;
                }

                reportAdDealClick(dealId, String.valueOf(adSlotNum), feedSlot);
                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                event.dealId = dealId;
                event.label = feedSlot.getId();
                if (objList.get(pos).disclosureView != null && objList.get(pos).disclosureView.isPreNotice()) {
                    event.previewTag = "preview";
                }
                GaTracker.instance.trackEventWithDimensions("dm-baoliao-promo-click", buildPromoPosition(adSlotNum),
                        buildTrackParams("baoliao", dealId, dealName, feedSlot.getSlotShowType()), event);
            } else {
                DeepLinkRouter.routeRequest(context, feedSlot.getScheme());
                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                GaTracker.instance.trackEventWithDimensions("dm-baoliao-promo-click", buildPromoPosition(adSlotNum), buildTrackParams("baoliao", "", "", feedSlot.getSlotShowType()), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores the view and opens the finance category.
     */
    private void onCreditCardMoreClick(View view) {
        DeepLinkRouter.openFinanceCategory2(context);
    }

    /**
     * Logs a tapped ranking ad. The detailed click uses the tapped index, while the promo label
     * uses the slot row position and is lower-cased, so category "New" with position 4 gives
     * "click-dm-new-promo-5".
     */
    private void onClickRankItemClick(FeedItem item, int position, int index, Object o) {
        if (!(o instanceof ClickRankAd)) {
            return;
        }
        ClickRankAd clickRankAd = (ClickRankAd) o;

        addPendingDealCandidate2(clickRankAd.getId(), index, clickRankAd.getClickRankType(), item);

        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.module = "chart";
        event.label = clickRankAd.getGAValue();
        String promoLabel = ("click-dm-" + (category != null ? category.getCategory_id() : "") + "-promo-" + (position + 1)).toLowerCase();
        String otherParams = "random:no|ad:no|title:" + clickRankAd.getTitle();

        GaTracker.instance.trackEventWithDimensions("dm-chart-promo-click", promoLabel, EventLabelBuilder.build("deelfeed", otherParams, "chart"), event);
    }

    /**
     * Logs the view-all tap with label "all" and then routes the slot scheme.
     */
    private void onViewAllClick(int position, FeedItem item, View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.module = "chart";
        event.label = "all";
        String promoLabel = ("click-dm-" + (category != null ? category.getCategory_id() : "") + "-promo-" + (position + 1)).toLowerCase();

        GaTracker.instance.trackEventWithDimensions("dm-chart-promo-click", promoLabel,
                EventLabelBuilder.build("deelfeed", "random:no|ad:no|title:查看全部排行榜", "chart"), event);

        DeepLinkRouter.routeRequest(context, item.getScheme());
    }

    /**
     * Ends timing for an item leaving view. The entry is removed from pendingDealMap whether or
     * not it qualified, so an item shown for under a second must become fully visible again to be
     * timed anew. Ids that were never timed or are already reported are ignored.
     */
    private void flushPendingDeal(String dealId) {
        if (TextUtils.isEmpty(dealId) || reportedIds.contains(dealId)) {
            return;
        }

        long now = System.currentTimeMillis();
        DealImpLogBean log = pendingDealMap.get(dealId);
        if (log != null) {
            // only count an impression that stayed on screen for at least one second
            if (now - log.getCreateTime() >= 1000L) {
                // Example: an item timed at 10000 ms and flushed at 10800 ms is dropped; flushed
                // at 11000 ms it is queued.
                pendingDeals.add(log);
                reportedIds.add(dealId);
            }
            pendingDealMap.remove(dealId);
        }
    }

    /**
     * Logs the title tap, then routes the slot scheme with rip dm-sp-home, or opens the product
     * filter with the same rip when the scheme is missing or empty.
     */
    private void onSpSubjectClick(FeedItem feedItem, View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-sp-promo-click", buildPromoPosition(feedItem.getAdSlotNum()),
                buildTrackParams("sp", "", "", feedItem.getSlotShowType()), event);

        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            Bundle bundle = new Bundle();
            bundle.putString("rip", "dm-sp-home");
            DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), bundle);
        } else {
            DeepLinkRouter.openProductFilter(context, "dm-sp-home");
        }
    }

    /**
     * Opens TopicListActivity directly; the slot's scheme is not used for this tap.
     */
    private void onTopicClick(FeedItem feedItem, View view) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-ugc-promo-click", buildPromoPosition(feedItem.getAdSlotNum()),
                buildTrackParams("ugceventmulti", "", "", feedItem.getSlotShowType()), event);
    }

    /**
     * Routes the group buy's own scheme; used as the group buy card's tap target.
     */
    private void onPublicTestDetailClick2(Scheme scheme, View view) {
        DeepLinkRouter.routeRequest(context, scheme);
    }

    /**
     * Routes the slot scheme with trk-data built from getResData as the id, reports the tap and
     * labels the event with the public test's id and title when info is available.
     */
    private void onPublicTestDetailClick(FeedItem feedItem, PublicTestInfo publicTestInfo, View view) {
        if (feedItem.getScheme() == null || TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("trk-data", getSlotTrackJson(feedItem, feedItem.getResData()));

        DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), bundle);

        reportEvent("uk.public_test", feedItem.getResData(), feedItem);
        String publicTestId = "";
        String publicTitle = "";
        if (publicTestInfo != null) {
            publicTestId = publicTestInfo.id;
            publicTitle = publicTestInfo.title;
        }
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.publicTestId = publicTestId;
        event.label = publicTitle;
        GaTracker.instance.trackEventWithDimensions("dm-zhongce-promo-click", buildPromoPosition(feedItem.getAdSlotNum()), buildTrackParams("zhongce", publicTestId, publicTitle, feedItem.getSlotShowType()), event);
    }

    /**
     * Writes trk-data into the bundle shared with item taps before routing the slot scheme.
     */
    private void onPublicTestAdClick(FeedItem feedItem, Bundle bundle, View view) {
        if (feedItem.getScheme() == null || TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            return;
        }

        bundle.putString("trk-data", getSlotTrackJson(feedItem, feedItem.getResData()));

        DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), bundle);

        reportEvent("uk.public_test", feedItem.getResData(), feedItem);
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("dm-zhongce-promo-click", buildPromoPosition(feedItem.getAdSlotNum()), buildTrackParams("zhongce", "", "", feedItem.getSlotShowType()), event);
    }

    /**
     * A valid item routes its own scheme with trk-data for its public test id; an out-of-range pos
     * or a null list routes the slot instead; a null item at a valid pos does nothing.
     */
    private void onPublicTestItemClick(ArrayList<AdGuideItem> objList, Bundle bundle, FeedItem feedItem, int pos) {
        try {
            if (objList != null && pos < objList.size()) {
                AdGuideItem guideItem = objList.get(pos);
                if (guideItem != null) {
                    String publicTestId = "";
                    String publicTitle = "";
                    PublicTestInfo publicTest = guideItem.publicTest;
                    if (publicTest != null) {
                        publicTestId = publicTest.id;
                        publicTitle = publicTest.title;
                    }
                    bundle.putString("trk-data", getSlotTrackJson(feedItem, publicTestId));
                    DeepLinkRouter.routeRequestWithBundle(context, guideItem.scheme, bundle);

                    reportEvent("uk.public_test", publicTestId, feedItem);
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.categoryId = categoryId;
                    event.publicTestId = publicTestId;
                    event.label = publicTitle;
                    GaTracker.instance.trackEventWithDimensions("dm-zhongce-promo-click", buildPromoPosition(feedItem.getAdSlotNum()), buildTrackParams("zhongce", publicTestId, publicTitle, feedItem.getSlotShowType()), event);
                }
            } else {
                bundle.putString("trk-data", getSlotTrackJson(feedItem, feedItem.getResData()));
                DeepLinkRouter.routeRequestWithBundle(context, feedItem.getScheme(), bundle);

                reportEvent("uk.public_test", feedItem.getResData(), feedItem);
                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                GaTracker.instance.trackEventWithDimensions("dm-zhongce-promo-click", buildPromoPosition(feedItem.getAdSlotNum()), buildTrackParams("zhongce", "", "", feedItem.getSlotShowType()), event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A guide slot whose scheme path starts with /main opens the guide directly; other slots
     * dispatch the scheme with ad extras and the guide as payload.
     */
    private void onGuideClick(FeedItem feedItem, int adSlotNum, GuidePost guide, View view) {
        if (feedItem.getScheme() == null || TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            return;
        }
        Uri parse = Uri.parse(feedItem.getScheme().scheme);
        if ("guide".equals(feedItem.getType()) && parse.getPath().startsWith("/main")) {
            DeepLinkRouter.openPribeNex(context, feedItem.getGuide(), null);
        } else {
            DeepLinkRouter.dispatchRequest(context, feedItem.getScheme(), buildAdBundle("home_list", feedItem, String.valueOf(adSlotNum)), feedItem.getGuide());
        }
        reportEvent("uk.ugc", guide.getId(), feedItem);
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.guideId = guide.getId();
        event.label = guide.getTitle();
        GaTracker.instance.trackEventWithDimensions("dm-guide-promo-click", buildPromoPosition(adSlotNum),
                buildTrackParams("guide", guide.getId(), guide.getTitle(), feedItem.getSlotShowType()), event);
    }

    /**
     * Shows a one-button dialog holding the disclosure string; the overridden confirm and cancel
     * callbacks have empty bodies.
     */
    private void showAdvertiserDisclosure() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, "one") {

            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {
            }

        };
        confirmDialog.setTitleText("Advertiser Disclosure");
        confirmDialog.setMessage(context.getString(R.string.advertiser_disclosure));
        confirmDialog.setConfirmText("OK");
        confirmDialog.showDialog();
    }

    /**
     * Image-grid tap target; only the slot is used.
     */
    private void onAdItemClick(FeedItem feedSlot, AdapterView<?> parent, View view, int position, long id) {
        handleAdClick(feedSlot);
    }

    private void onAdClick(FeedItem feedItem, View view) {
        handleAdClick(feedItem);
    }

    private void onDisclosureIconClick(View v) {
        showAdvertiserDisclosure();
    }

    /**
     * categoryValue fills two arguments of logHomeEvent, and the position is the slot number as
     * text.
     */
    private void reportDealClick(String resType, String resId, FeedItem feedSlot, String type) {
        tracker.logHomeEvent(resType, resId, String.valueOf(feedSlot.getAdSlotNum()), categoryValue, type, "click", feedSlot.getAdSlotType(), categoryValue, feedSlot.isAdvertiser(), abTestHome);
    }

    /**
     * dataObj describes the tapped deal and where it came from, nowObj the slot context (ad type,
     * advertiser flag, slot id and type); both go out with abTestHome.
     */
    private void reportAdDealClick(String dealId, String ripPosition, FeedItem feedSlot) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("dealId", dealId);
            dataObj.put("id", dealId);
            dataObj.put("type", "deal");
            dataObj.put("fromPage", "home_list");
            dataObj.put("fromObj", EventLogger.ad);
            dataObj.put("rip", "home_list");
            dataObj.put("rip_position", ripPosition);
            dataObj.put("rip_value", categoryValue);
            dataObj.put("op_type", "click");

            JSONObject nowObj = new JSONObject();
            nowObj.put("ad_type", feedSlot.getAdSlotType());
            nowObj.put("category_value", categoryValue);
            nowObj.put("is_advertiser", feedSlot.isAdvertiser());
            nowObj.put("res_type", feedSlot.getType());
            nowObj.put("res_id", feedSlot.getId());

            tracker.logDealAdClick(dataObj, nowObj, abTestHome);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain-deal counterpart: the same data fields, a smaller now object naming the deal itself,
     * and abTestDeal instead of abTestHome.
     */
    private void reportDealClickEvent(String dealId, String i) {
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("dealId", dealId);
            dataObj.put("id", dealId);
            dataObj.put("type", "deal");
            dataObj.put("fromPage", "home_list");
            dataObj.put("fromObj", EventLogger.ad);
            dataObj.put("rip", "home_list");
            dataObj.put("rip_position", i);
            dataObj.put("rip_value", categoryValue);
            dataObj.put("op_type", "click");

            JSONObject nowObj = new JSONObject();
            nowObj.put("category_value", categoryValue);
            nowObj.put("res_type", "deal");
            nowObj.put("res_id", dealId);

            tracker.logDealGeneralEvent(dataObj, nowObj, abTestDeal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by image-grid and card taps. Local slots with local data and a /main path open the
     * local home chosen by city status; guide and post slots with a /main path open the local home
     * with a combined id; local_business slots do the same with their venue; everything else
     * routes the scheme. Activity and tag slots also log dm-ugc-promo-click.
     */
    private void handleAdClick(FeedItem feedSlot) {
        if (feedSlot.getScheme() == null || TextUtils.isEmpty(feedSlot.getScheme().scheme)) {
            return;
        }

        Uri parse = Uri.parse(feedSlot.getScheme().scheme);
        if ("local".equals(feedSlot.getType()) && feedSlot.getLorbeMex() != null && feedSlot.getLorbeMex().local != null
                && parse.getPath() != null && parse.getPath().startsWith("/main")) {
            City city = feedSlot.getLorbeMex().local.city;
            if (city != null && "opened".equals(city.getStatus())) {
                DeepLinkRouter.openLocalHomeWithCity(context, city, feedSlot.getLorbeMex().dealId + "|" + feedSlot.getId());
            } else if (city != null) {
                DeepLinkRouter.openLocalHome(context, city.getId());
            }

            String dealId;
            if (feedSlot.getLorbeMex() != null) {
                dealId = feedSlot.getLorbeMex().dealId;
            } else if (feedSlot.getDeal() != null) {
                dealId = feedSlot.getDeal().dealId;
            } else {
                dealId = "";
            }
            trackLocalAd(dealId, feedSlot, city != null ? city.getId() : "", feedSlot.getType());
            LocalBizUtils.trackBanner(context, "click-local-ads", String.valueOf(feedSlot.getAdSlotNum()), feedSlot.getType(), feedSlot.getId(), "homepage");
        } else if (!"guide".equals(feedSlot.getType()) && !"post".equals(feedSlot.getType())) {
            if ("local_business".equals(feedSlot.getType())) {
                CyroTor venue = feedSlot.getLocalBusiness();
                City localCity = feedSlot.getLocalCity();
                trackLocalAd("", feedSlot, localCity != null ? localCity.getId() : "", feedSlot.getType());
                if (venue != null && parse.getPath() != null && parse.getPath().startsWith("/main")) {
                    // The combined id is venueId|slotId|type, for example "12|9|local_business".
                    DeepLinkRouter.openLocalHomeWithCity(context, localCity, venue.getId() + "|" + feedSlot.getId() + "|" + feedSlot.getType());
                    LocalBizUtils.trackBanner(context, "click-local-ads", String.valueOf(feedSlot.getAdSlotNum()), feedSlot.getType(), feedSlot.getId(), "homepage");
                } else {
                    DeepLinkRouter.routeRequest(context, feedSlot.getScheme());
                }
            } else {
                DeepLinkRouter.routeRequestWithBundle(context, feedSlot.getScheme(), buildAdBundle("home_list", feedSlot, String.valueOf(feedSlot.getAdSlotNum())));
            }
        } else {
            PribeNex pribeNex;
            if ("post".equals(feedSlot.getType())) {
                pribeNex = feedSlot.getPost();
            } else {
                pribeNex = feedSlot.getGuide();
            }
            City localCity = feedSlot.getLocalCity();
            trackLocalAd("", feedSlot, localCity != null ? localCity.getId() : "", feedSlot.getType());

            if (pribeNex != null && parse.getPath() != null && parse.getPath().startsWith("/main")) {
                DeepLinkRouter.openLocalHomeWithCity(context, localCity, pribeNex.getId() + "|" + feedSlot.getId() + "|" + feedSlot.getType());
                LocalBizUtils.trackBanner(context, "click-local-ads", String.valueOf(feedSlot.getAdSlotNum()), feedSlot.getType(), feedSlot.getId(), "homepage");
            } else {
                DeepLinkRouter.routeRequestWithBundle(context, feedSlot.getScheme(), buildAdBundle("home_list", feedSlot, String.valueOf(feedSlot.getAdSlotNum())));
            }
        }
        if ("activity".equals(feedSlot.getType()) || "tag".equals(feedSlot.getType())) {
            trackBannerSchemeEvent(feedSlot.getResData(), feedSlot.getType(), feedSlot);

            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.label = feedSlot.getTitle();
            GaTracker.instance.trackEventWithDimensions("dm-ugc-promo-click", buildPromoPosition(feedSlot.getAdSlotNum()),
                    buildTrackParams("ugcevent", "", feedSlot.getTitle(), feedSlot.getSlotShowType()), event);
        }
    }

    /**
     * Click log naming the resource and the slot; categoryValue fills two arguments as in
     * reportDealClick.
     */
    private void trackBannerSchemeEvent(String resId, String resType, FeedItem feedSlot) {
        tracker.logHomeListEvent(resId, String.valueOf(feedSlot.getAdSlotNum()), categoryValue, resType, "click", feedSlot.getAdSlotType(), categoryValue, feedSlot.isAdvertiser(), feedSlot.getResType(), feedSlot.getId(), abTestHome);
    }

    /**
     * Local ad click log carrying the city id and the given resource type.
     */
    private void trackLocalAd(String resId, FeedItem feedSlot, String cityId, String resType) {
        tracker.logLocalAdClick(resId, String.valueOf(feedSlot.getAdSlotNum()), categoryValue, cityId, feedSlot.getAdSlotType(), categoryValue, resType, feedSlot.isAdvertiser(), abTestHome);
    }

    /**
     * Sends a detailed click log at once through tracker, with position converted to 1-based;
     * nothing is queued in pendingDeals.
     */
    private void addPendingDealCandidate2(String dealId, int position, String s, FeedItem feedItem) {
        tracker.logClickDetailed(dealId, position + 1, feedItem.getAdSlotNum(), s, "home_list", "feed_list", categoryValue, feedItem.getAdSlotType(), feedItem.getId(), "", "", "", feedItem.isAdvertiser(), "v");
    }

    /**
     * Called after every strip tap; offset 0 means the root category.
     */
    interface OnCategorySelectedListener {
        void onCategorySelected(
                int offset,
                DealCategory category
        );
    }

    /**
     * Receives the strip's scroll deltas; scrollByOffset carries scrolls in the other direction.
     */
    interface OnScrollOffsetListener {
        void onScrollOffset(int dx, int dy);
    }

    /**
     * Called when the banner pager settles on a banner other than the one last reported.
     */
    public interface OnBannerSelectedListener {
        void onBannerSelected(
                int position,
                Banner banner
        );
    }

    /**
     * Called from the personalized recommend-more button with the row's adapter position.
     */
    public interface OnRecommendTagClickListener {
        void onRecommendTagClick(
                View v,
                int position,
                DealEntry deal
        );
    }
}
