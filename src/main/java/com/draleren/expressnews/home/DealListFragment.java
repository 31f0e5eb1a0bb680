/*
 * Shows one deal category as a paged, pull-to-refresh list with banners, a subcategory strip, ad
 * slots and native ads, and logs which rows users actually saw. The arguments give the root
 * category, onCreate picks the current category, and initViews wires the list and fires the first
 * refresh, which reaches onDelayedAction and from there requestDeals and requestAds. Deal pages
 * land in onDealsResponse, cached page-one data in onDealsLoaded, and ad data in onFeedLoaded;
 * each pushes the shared banners, openBanners, deals and feedItems lists into the adapter. Scroll
 * callbacks build DealImpLogBean records and post them in batches on the EventBus, and
 * onDestroyView drops the view-bound subscriptions.
 */
package com.draleren.expressnews.home;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.data.DealListHolder;
import app.dialog.data.FlaggedDealWrapper;
import app.dialog.data.TabChangeEvent;

import listing.ListItem;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import analytics.EventLogger;

import app.deal.api.DealRepository;
import app.feed.HomeAds;
import app.feed.HomeFeed;

import com.belvonor.android.databinding.DealListFragmentBinding;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.mb.library.ui.widget.updownwidget.JClassicsHeader;
import com.mb.library.utils.DensityUtils;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.renvatec.api.AbTestInfo;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.deal.APIDealManager;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.deal.DealImpLogBean;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.LabeledItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import badges.ClearBadgesEvent;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import bus.EventBus;
import login.LoginChecker;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import feed.AdGuideItem;
import feed.Banner;
import feed.ClickRankAd;
import feed.FeedItem;
import feed.HomeBanner;

import uk.co.com.belvonor.android.R;

import textutil.NumericUtils;

public class DealListFragment extends BaseSimpleFragment {
    private RecyclerView recyclerView, subcategoryRecycler;
    private View subcategoryHeader;
    private SmartRefreshLayout refreshLayout;
    private Disposable dataDisposable;
    /**
     * Impressions collected by a full pass while the fragment is not user-visible, deduplicated by
     * id; flushPendingTracks posts them on resume or on the next scroll.
     */
    private final List<String> pendingTrackIds = new ArrayList<>();
    private final List<DealImpLogBean> pendingTrackList = new ArrayList<>();
    /**
     * Ids already placed in the current exposure batch; onItemExposed and flushPendingTracks
     * consult it so one row is not logged twice, and onItemHidden removes an id so a later return
     * can count again.
     */
    private final List<String> exposedTrackIds = new ArrayList<>();
    /**
     * Rows that became completely visible during a drag, keyed by log id with their entry time;
     * onItemHidden or onItemExposed move an entry into exposedTrackList, and the idle handler
     * clears whatever is left.
     */
    private final HashMap<String, DealImpLogBean> exposedTrackMap = new HashMap<>();
    /**
     * Batch waiting for flushTrackEvents, which posts it and empties it.
     */
    private final List<DealImpLogBean> exposedTrackList = new ArrayList<>();
    /**
     * Only one deal request is kept in flight; requestDeals disposes this before starting another.
     */
    private Disposable feedDisposable;
    /**
     * Cleared in onDestroyView; holds the cache, ad, native-ad timer and merge subscriptions.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private APIDealManager dealManager;
    private DealCategory rootCategory;
    private DealCategory currentCategory;
    private DealListAdapter adapter;
    /**
     * Next page to request; 1 means the response replaces the list, and onDealsResponse increments
     * it only when a page brings items.
     */
    private int page = 1;
    private DealListFragmentBinding binding;
    private EventLogger feedLoader;
    /**
     * Last TabChangeEvent state; only state 0 lets onResume and onEventReceived log a list view.
     */
    private int refreshState = 0;
    /**
     * Raw adapter position, header rows included; 0 means the banner row is fully on screen, which
     * gates banner logging.
     */
    private int firstCompletelyVisiblePos;
    /**
     * firstExposedPos and lastExposedPos are item indexes (header rows removed) of the last cached
     * edge rows; prevFirstPos and prevLastPos are the last rows handed to onItemHidden.
     */
    private int firstExposedPos, lastExposedPos, prevFirstPos, prevLastPos;
    private final ArrayList<Banner> banners = new ArrayList<>();
    private final ArrayList<HomeBanner> openBanners = new ArrayList<>();
    private ArrayList<DealEntry> deals = new ArrayList<>();
    private final ArrayList<FeedItem> feedItems = new ArrayList<>();  //存放广生列表
    private final HashMap<String, Object> extraParams = new HashMap<>();
    /**
     * Set once showHeader has re-added subcategoryHeader to the root view; initSubcategories
     * resets it.
     */
    private boolean headerAttached = false;
    /**
     * Deal ids already shown through ad items; onFeedLoaded and onDealsResponse drop plain deals
     * with these ids.
     */
    private final HashSet<String> excludedDealIds = new HashSet<>();
    /**
     * 0 selects the root category, n selects subcategory n-1; saved and restored through the
     * instance state.
     */
    private int selectedSubcategoryPos = 0;
    private RecyclerView.OnScrollListener subcategoryScrollListener;
    /**
     * Banner impression waiting to pass the 1000 ms threshold in onBannerExposed.
     */
    private DealImpLogBean pendingTrack = null;
    /**
     * Zero-based index of the banner last reported by the adapter.
     */
    private int currentBannerPos = 0;
    /**
     * True from initViews until the first pull-refresh runs, so onResume can fire autoRefresh
     * again if it never did.
     */
    private boolean pendingRefresh = false;

    /**
     * Called for each ad item in onFeedLoaded: a "deal" item adds its deal id, and a "promotion"
     * whose banner scheme has res type "deal" adds the scheme value; other items add nothing.
     */
    private void recordExcludedId(FeedItem fi) throws Throwable {
        if (fi != null) {
            if (TextUtils.equals(fi.getType(), "deal") && fi.getDeal() != null) {
                excludedDealIds.add(fi.getDeal().dealId);
            } else if(TextUtils.equals(fi.getType(),"promotion") && fi.getBanner() != null && fi.getBanner().scheme != null && TextUtils.equals(fi.getBanner().scheme.schemeResType,"deal")){
                excludedDealIds.add(fi.getBanner().scheme.schemeValue);
            }
        }
    }

    /**
     * Filter for the re-merge in onFeedLoaded; a null item passes because isExcluded returns false
     * for null.
     */
    private boolean isNotExcludedPending(DealEntry item) throws Throwable {
        return !isExcluded(item);
    }

    /**
     * Adds to the fresh list that onFeedLoaded swapped into deals.
     */
    private void addPendingDeal(DealEntry item) throws Throwable {
        deals.add(item);
    }

    /**
     * Filter for new pages in onDealsResponse, same rule as isNotExcludedPending.
     */
    private boolean isNotExcludedDeal(DealEntry item) throws Throwable {
        return !isExcluded(item);
    }

    /**
     * Collects a filtered page item into deals.
     */
    private void addDeal(DealEntry item) throws Throwable {
        this.deals.add(item);
    }

    /**
     * Full snapshot pass (y = 0), posted 500 ms after the first page loads so the rows have been
     * laid out.
     */
    private void reportVisibleItems() {
        trackVisibleItems(recyclerView, 0);
    }

    /**
     * autoRefresh drives the refresh listener, which lands in onRefreshRequested.
     */
    private void finishRefreshOnResume() {
        refreshLayout.autoRefresh();
    }

    /**
     * Callback target for AdLoadHelperKt.loadAd, forwarding the loaded ad with the item that asked
     * for it.
     */
    private void onNativeAdReady(FeedItem fi, NativeAd nativeAd) {
        onNativeAdLoaded(fi, nativeAd);
    }

    /**
     * Needs both the "google_ad_android" type and a non-empty unit id, since loadAdForItem skips
     * items without one.
     */
    private static boolean isGoogleAdItem(FeedItem f) throws Throwable {
        return TextUtils.equals(f.getType(), "google_ad_android") && !TextUtils.isEmpty(f.getUnitId());
    }

    /**
     * Zip combiner that drops the timer tick, so each ad item is released on its own 500 ms tick.
     */
    private static FeedItem passThroughItem(Long tick, FeedItem feedItem) throws Throwable {
        return feedItem;
    }

    /**
     * Stops both indicators without marking success or end of data, clears the adapter's loading
     * state, and on a first-page failure falls back to cached deals through requestFeed.
     */
    private void onLoadError(Throwable error) throws Throwable {
        if (loadingBar != null) {
            loadingBar.hide();
        }

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        adapter.setLoading(false);
        if (page == 1) {
            requestFeed();
        }

        if (getContext() != null) {
            Toast.makeText(getContext(), getString(R.string.tips_awful_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing pendingRefresh stops onResume from firing another autoRefresh.
     */
    private void onRefreshRequested(RefreshLayout refreshEvent) {
        pendingRefresh = false;
        reloadFromTop();
    }

    /**
     * Loads the page held in page; onDealsResponse advances it only when items arrive.
     */
    private void onLoadMoreRequested(RefreshLayout refreshEvent) {
        if (currentCategory != null) {
            requestDeals(currentCategory.getCategory_id());
        }
    }

    /**
     * Called by the adapter's inline subcategory row; the scroll is stopped first so scroll
     * callbacks do not log rows from the list about to be cleared.
     */
    private void onSubcategoryChanged(int pos, DealCategory subcategory) {
        recyclerView.stopScroll();
        selectedSubcategoryPos = pos;
        currentCategory = subcategory;
        resetAndReload();

        if (subcategoryRecycler != null && subcategoryRecycler.getAdapter() instanceof SubcategoriesAdapter) {
            ((SubcategoriesAdapter) subcategoryRecycler.getAdapter()).setSelectedCategory(currentCategory);
        }
    }

    /**
     * The listener is removed during the scroll because its onScrolled forwards offsets to the
     * adapter, which would send this scroll back to its source.
     */
    private void scrollListByOffset(int dx, int dy) {
        subcategoryRecycler.removeOnScrollListener(subcategoryScrollListener);
        subcategoryRecycler.scrollBy(dx, dy);
        subcategoryRecycler.addOnScrollListener(subcategoryScrollListener);
    }

    /**
     * Runs when the adapter reports a banner change; it records only while the banner row is fully
     * shown and the fragment is visible.
     */
    private void onBannerExposed(int pos, Banner banner) {
        currentBannerPos = pos;
        if (banners.size() < 1 || !userVisible || firstCompletelyVisiblePos != 0) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (pendingTrack != null) {
            // The outgoing banner counts only if it stayed at least 1000 ms; e.g. created at t and
            // replaced at t+700 it is dropped, at t+1200 it is posted.
            if (System.currentTimeMillis() - pendingTrack.getCreateTime() >= 1000) {
                EventBus.getInstance().post(new FlaggedDealWrapper(pendingTrack));
            }
            pendingTrack = null;
        }

        prepareBannerTrack(banner);
    }

    private void finishRefreshOnLayout() {
        refreshLayout.autoRefresh();
    }

    /**
     * tagIndex picks one entry of the item's recInfo.tags; with root id X, pos 4 and tagIndex 1
     * the label is "click-dm-X-uninterested-4-popup-1".
     */
    private void onDislikeReasonSelected(ArrayList arrayList, int pos, DealEntry item, PopupWindow popup, int tagIndex) {
        ArrayList<String> tags = new ArrayList<>();
        String label = ((LabeledItem) arrayList.get(tagIndex)).name;
        tags.add(label);
        if (rootCategory != null) {
            String track = String.format(Locale.getDefault(),
                    "click-dm-%s-uninterested-%d-popup-%d",
                    rootCategory.getCategory_id(),
                    pos,
                    tagIndex);
            trackDmClick(track);
        }

        if (dealManager == null) {
            dealManager = new APIDealManager();
        }
        // Results go to UninterestedCallback, tied to the activity's lifecycle.
        dealManager.disLike("deal", item.dealId, tags).observe(getActivity(),
                new RequestCallbackWrapperForJava<>(null, null, new UninterestedCallback(this)));

        popup.dismiss();
        // pos indexes deals; when pos is not below deals.size() the popup closes but no row is
        // removed.
        if (pos < deals.size()) {
            deals.remove(pos);
            adapter.setDeals(deals);
        }
    }

    private void restoreWindowAlpha() {
        setWindowAlpha(1f);
    }

    /**
     * Loads the stored feed for the current category, else the root one; nothing happens when
     * neither has an id, and results go to onDealsLoaded.
     */
    private void requestFeed() {
        if (getContext() == null) {
            return;
        }

        String categoryId = null;
        if (currentCategory != null) {
            categoryId = currentCategory.getCategory_id();
        } else if (rootCategory != null) {
            categoryId = rootCategory.getCategory_id();
        }

        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        Disposable disposable = DealRepository.getInstance(getContext())
                .getCachedDeals(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onDealsLoaded(response),
                        Throwable::printStackTrace
                );
        disposables.add(disposable);
    }

    /**
     * A null or empty batch posts nothing; otherwise the list goes out as one DealListHolder and
     * is then emptied for reuse.
     */
    @SuppressLint("EnqueueWork")
    private void flushTrackEvents(List<DealImpLogBean> list) {
        if (list == null || list.size() == 0) {
            return;
        }

        EventBus.getInstance().post(new DealListHolder(list));
        list.clear();
    }

    /**
     * onCreate reads the category back from the "category" argument.
     */
    public static DealListFragment newInstance(DealCategory category) {
        DealListFragment fragment = new DealListFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Replaces the ad items and re-filters deals; feedItems is filled, recording excluded ids,
     * before deals are filtered, so a deal already shown by an ad disappears from the plain list.
     */
    private void onFeedLoaded(BaseBeanV2<HomeAds> response) {
        if (response.isSuccess() && response.getData() != null) {
            HomeAds ads = response.getData();
            AbTestInfo abtest = response.getAbtest();
            if (abtest != null) {
                adapter.setAbTestHome(abtest);
            }
            openBanners.clear();
            // Any NativeAd attached to the outgoing items gets destroy(), as in onDestroy, before the
            // list is cleared.
            for (FeedItem feedItem : feedItems) {
                if (feedItem.getNativeAd() != null) {
                    feedItem.getNativeAd().destroy();
                }
            }
            feedItems.clear();

            ArrayList<HomeBanner> bannerList = ads.getBanners();
            ArrayList<FeedItem> advertisementList = ads.getAdvertisements();

            if (bannerList != null && bannerList.size() > 0) {
                // Removing the singleton null strips every null entry.
                bannerList.removeAll(Collections.singleton(null));
                // fromIterable with no scheduler runs synchronously here, so openBanners is
                // complete before setDataAndRefresh below.
                disposables.add(Observable
                        .fromIterable(bannerList)
                        .filter(DealListFragment::isOpenBanner)
                        .subscribe(openBanners::add,
                                Throwable::printStackTrace));
            }

            if (advertisementList != null && advertisementList.size() > 0) {
                advertisementList.removeAll(Collections.singleton(null));

                if (getContext() != null) {
                    disposables.add(Observable
                            .fromIterable(advertisementList)
                            .filter(DealListFragment.this::isValidAd)
                            .doOnNext(DealListFragment.this::recordExcludedId)
                            .subscribe(feedItems::add,
                                    Throwable::printStackTrace));
                }

                // deals is swapped for a fresh list and the surviving items are added back by
                // addPendingDeal during the subscribe.
                if (deals != null && deals.size() > 0) {
                    ArrayList<DealEntry> dealsToParse = deals;
                    deals = new ArrayList<>();
                    dealsToParse.removeAll(Collections.singleton(null));
                    disposables.add(Observable
                            .fromIterable(dealsToParse)
                            .filter(DealListFragment.this::isNotExcludedPending)
                            .subscribe(DealListFragment.this::addPendingDeal,
                                    Throwable::printStackTrace));

                }
            }
            adapter.setDataAndRefresh(banners, openBanners, deals, feedItems, currentCategory.getCategory_id(), true, true);
            // Starts native-ad loading for the new feedItems.
            startAdRefreshTimer();
        }
    }

    /**
     * Called for a row leaving at an edge during a drag; its cached record joins the batch only
     * after 1000 ms on screen, e.g. cached at t and hidden at t+800 it is dropped.
     */
    private void onItemHidden(ListItem item) {
        if (item == null) {
            return;
        }

        final String key = itemKey(item);
        final long timeoutMs = System.currentTimeMillis();
        DealImpLogBean impLog = exposedTrackMap.get(key);
        if (impLog != null) {
            if (timeoutMs - impLog.getCreateTime() >= 1000) {
                exposedTrackList.add(impLog);
            }
            exposedTrackMap.remove(key);
        }
        exposedTrackIds.remove(key);
    }

    /**
     * Runs on scroll idle for each completely visible row; index is zero-based and the logged
     * position is index+1.
     */
    private void onItemExposed(int index, ListItem item) {
        if (item == null) {
            return;
        }

        trackSubItems(item);

        DealImpLogBean newLog = buildTrackItem(index + 1, item);
        final String logId = newLog.getId();
        DealImpLogBean existing = exposedTrackMap.get(logId);

        // Not cached and not yet counted: a new record stamped now joins the batch.
        if (existing == null) {
            if (!exposedTrackIds.contains(logId)) {
                newLog.setCreateTime(System.currentTimeMillis());
                exposedTrackList.add(newLog);
                exposedTrackIds.add(logId);
            }
        } else {
            if (!exposedTrackIds.contains(logId)) {
                exposedTrackList.add(existing);
                exposedTrackIds.add(logId);
            }
            exposedTrackMap.remove(logId);
        }
    }

    /**
     * Items without a unit id or a context are skipped; a loaded ad reaches onNativeAdLoaded and a
     * failure is only logged.
     */
    private void loadAdForItem(FeedItem fi) {
        if (getContext() != null && !TextUtils.isEmpty(fi.getUnitId())) {

            // "big" image items ask for media aspect ratio option 2 and all others for option 4.
            NativeAdOptions config = TextUtils.equals("big", fi.getShowImgType()) ?
                    new NativeAdOptions.Builder().setMediaAspectRatio(2).build() :
                    new NativeAdOptions.Builder().setMediaAspectRatio(4).build();

            AdLoadHelperKt.loadAd(
                    getContext(),
                    fi.getUnitId(),
                    config,
                    nativeAd -> DealListFragment.this.onNativeAdReady(fi, nativeAd),
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            LogKt.logDebug("Shopnest---- DealListFragment refreshAd -- onAdFailedToLoad: "
                                    + loadAdError.getMessage() + " \r\n");
                        }
                    }
            );
        }
    }

    /**
     * Only builds and stores pendingTrack; posting is done by onBannerExposed or
     * trackVisibleItems.
     */
    private void prepareBannerTrack(Banner banner) {
        HashMap<String, Object> extra = new HashMap<>();
        extra.put("banner_id", banner.id);

        String resID = banner.schemeValue;
        // A non-numeric scheme value gives resource id "0", e.g. "abc" gives "0", while the raw
        // value is still passed as scheme value.
        if (!NumericUtils.isNumeric(resID)) {
            resID = "0";
        }

        // Positions are one-based: currentBannerPos 2 is logged as 3.
        DealImpLogBean trackItem = new DealImpLogBean(
                resID,
                banner.schemeResType,
                currentCategory.getCategory_id(),
                null,
                "home_banner",
                currentBannerPos + 1,
                String.valueOf(currentBannerPos + 1),
                banner.isAdvertiser,
                "home_list",
                banner.schemeType,
                banner.schemeValue,
                "banners",
                extra
        );

        trackItem.setCreateTime(System.currentTimeMillis());
        pendingTrack = trackItem;
    }

    /**
     * Zipping with interval(0, 500) spaces the loads out: three Google ad items start loading at
     * 0, 500 and 1000 ms, and the stream ends with the items.
     */
    private void startAdRefreshTimer() {
        if (getContext() != null && feedItems.size() > 0) {
            Disposable d = Observable.zip(
                    Observable
                            .interval(0L, 500L, TimeUnit.MILLISECONDS),
                    Observable
                            .fromIterable(feedItems)
                            .filter(DealListFragment::isGoogleAdItem),
                    DealListFragment::passThroughItem
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            DealListFragment.this::loadAdForItem,
                            Throwable::printStackTrace);
            disposables.add(d);
        }
    }


    /**
     * y is the scroll dy: 0 runs a full snapshot, a positive value handles rows entering at the
     * bottom and a negative one rows entering at the top.
     */
    private void trackVisibleItems(RecyclerView recyclerView, int y) {
        if (getActivity() == null) {
            return;
        }

        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        updateHeaderOffset();

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        firstCompletelyVisiblePos = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Layout positions are turned into item indexes by subtracting headerOffset; with two
        // header rows, raw position 3 is item 1.
        final int firstCompleteItemPos = firstCompletelyVisiblePos - headerOffset;
        final int lastCompleteItemPos = layoutManager.findLastCompletelyVisibleItemPosition() - headerOffset;
        final int firstVisibleItemPos = layoutManager.findFirstVisibleItemPosition() - headerOffset;
        final int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition() - headerOffset;

        // Nothing but header rows is completely visible, so no item is logged.
        if (lastCompleteItemPos < 0) {
            return;
        }

        // banner 曝光
        if (firstCompletelyVisiblePos == 0 && banners.size() > currentBannerPos) {
            // With the banner row fully visible the current banner is posted at once, with no 1000
            // ms check, replacing any pending one.
            prepareBannerTrack(banners.get(currentBannerPos));
            EventBus.getInstance().post(new FlaggedDealWrapper(pendingTrack));
            pendingTrack = null;
        }

        // Every item from 0 to the last completely visible one is logged; visible fragments post
        // at once, hidden ones stash records in the pending lists, skipping ids already stashed.
        if (y == 0) {
            firstExposedPos = 0;
            lastExposedPos = Math.min(lastCompleteItemPos, adapter.getItems().size() - 1);
            for (int i = firstExposedPos; i <= lastExposedPos; i++) {
                trackSubItems((ListItem) adapter.getItems().get(i));

                DealImpLogBean item = buildTrackItem(i + 1, (ListItem) adapter.getItems().get(i));
                item.setCreateTime(System.currentTimeMillis());

                if (userVisible) {
                    exposedTrackList.add(item);
                    exposedTrackIds.add(item.getId());
                } else if (!pendingTrackIds.contains(item.getId())) {
                    pendingTrackIds.add(item.getId());
                    pendingTrackList.add(item);
                }
            }
            flushTrackEvents(exposedTrackList);
        } else if (y > 0) {
            // Anything stashed while hidden is posted before incremental tracking.
            flushPendingTracks();

            // A new last completely visible row is cached with its entry time; bounds are checked
            // against the item count.
            if (lastExposedPos != lastCompleteItemPos) {
                lastExposedPos = lastCompleteItemPos;
                if (lastCompleteItemPos < adapter.getItems().size()) {
                    cacheExposedItem(lastExposedPos + 1, (ListItem) adapter.getItems().get(lastExposedPos));
                }
            }

            // The row at the first visible position goes to onItemHidden when that position
            // changes.
            if (prevLastPos != firstVisibleItemPos) {
                prevLastPos = firstVisibleItemPos;
                if (prevLastPos >= 0 && prevLastPos < adapter.getItems().size()) {
                    onItemHidden((ListItem) adapter.getItems().get(prevLastPos));
                }
            }
        } else {
            // Scrolling up mirrors the branch above with the roles of the top and bottom edges
            // swapped.
            flushPendingTracks();

            // A new first completely visible row is cached; negative indexes, which are header
            // rows, are skipped.
            if (firstExposedPos != firstCompleteItemPos) {
                firstExposedPos = firstCompleteItemPos;
                if (firstCompleteItemPos >= 0 && firstCompleteItemPos < adapter.getItems().size()) {
                    cacheExposedItem(firstExposedPos + 1, (ListItem) adapter.getItems().get(firstExposedPos));
                }
            }

            // The row at the last visible position goes to onItemHidden when that position
            // changes.
            if (prevFirstPos != lastVisibleItemPos) {
                prevFirstPos = lastVisibleItemPos;
                if (prevFirstPos >= 0 && prevFirstPos < adapter.getItems().size()) {
                    onItemHidden((ListItem) adapter.getItems().get(prevFirstPos));
                }
            }
        }
    }


    /**
     * Fetches ad data for the category, with a location key built from the root id when there is
     * one; results reach onFeedLoaded on the main thread.
     */
    private void requestAds(String categoryId) {
        if (getContext() == null) {
            return;
        }

        Disposable d = DealRepository.getInstance(getContext())
                .getDealsForLocation(
                        getContext(),
                        categoryId,
                        rootCategory != null ? ("ad_list_" + rootCategory.getCategory_id()) : null
                )
                .subscribeOn(Schedulers.io())
                .doOnNext(this::onAdsPrefetched)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onFeedLoaded(response),
                        Throwable::printStackTrace
                );

        disposables.add(d);
    }

    /**
     * Logs a list view for the current category; skipped when none is set.
     */
    private void refreshCategory() {
        if (currentCategory == null) {
            return;
        }

        String categoryId = currentCategory.getCategory_id();
        feedLoader.logHomeListView(categoryId);
    }

    /**
     * Pages after the first are anchored on the last loaded deal: dt is its time minus 1, e.g.
     * "5000" gives "4999", and et is its first published time.
     */
    private void requestDeals(String category) {
        if (getContext() == null) {
            return;
        }

        String dt = "";
        if (page != 1 && !deals.isEmpty()) {
            // An unparseable time leaves dt empty; the request still goes out.
            try {
                dt = String.valueOf(Long.parseLong(deals.get(deals.size() - 1).time) - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        long et = 0;
        if (page > 1 && deals.size() > 0) {
            et = deals.get(deals.size() - 1).getFirstPublishedTime();
        }

        // Cancels a pending request so a late response from an abandoned category or page is not
        // applied.
        if (feedDisposable != null && !feedDisposable.isDisposed()) {
            feedDisposable.dispose();
        }

        feedDisposable = DealRepository
                .getInstance(getContext())
                .getDealListWithTag(
                        category,
                        dt,
                        "New".equals(category),
                        false,
                        rootCategory != null ? ("deal_list_" + rootCategory.getCategory_id()) : null,
                        et,
                        page,
                        0)
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onDealsResponse,
                        e -> onLoadError(e)
                );
    }

    /**
     * Marks stashed ids as counted so later passes do not log them again, then posts the stash.
     */
    private void flushPendingTracks() {
        if (pendingTrackList.size() > 0) {
            for (DealImpLogBean entry : pendingTrackList) {
                exposedTrackIds.add(entry.getId());
            }
            flushTrackEvents(pendingTrackList);
        }
    }

    /**
     * Dims the whole activity window: 0.6 while the dislike popup is open and 1 on dismiss.
     */
    public void setWindowAlpha(float alpha) {
        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = alpha;
            getActivity().getWindow().setAttributes(lp);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    /**
     * Starts the current category over: page 1, empty list pushed to the adapter, indicators
     * stopped and loading shown.
     */
    private void resetAndReload() {
        page = 1;
        deals.clear();
        adapter.setData(banners, openBanners, deals, feedItems, currentCategory.getCategory_id());

        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }

        adapter.setLoading(true);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With banners, the list moves to row 1 only when it is already past row 0, so the
            // banner stays scrolled away; without banners it goes to the top.
            if (banners.size() > 0) {
                if (l.findFirstVisibleItemPosition() > 0) {
                    l.scrollToPositionWithOffset(1, 0);
                }
            } else {
                l.scrollToPositionWithOffset(0, 0);
            }
        }

        // Logs the view, requests page 1 and records the screen for the new category.
        refreshCategory();
        requestDeals(currentCategory.getCategory_id());
        trackPageView();
    }

    /**
     * Posted after the "New" list refreshes page one.
     */
    private void sendRefreshEvent() {
        EventBus.getInstance().post(new ClearBadgesEvent());
    }

    private void onAdsPrefetched(BaseBeanV2<HomeAds> response) {
        if (response == null) {
            return;
        }
        HomeAds homeAds = response.getData();

        if (homeAds == null || rootCategory == null) {
            return;
        }


        List<HomeBanner> bannerList = homeAds.getBanners();
        if (bannerList != null) {
            bannerList.size();
        }


        List<FeedItem> feedItemList = homeAds.getAdvertisements();
        if (feedItemList != null) {
            feedItemList.size();
        }
    }


    /**
     * Event names embed the root id, e.g. "dm-deal-X-click" with the given action.
     */
    private void trackDmClick(String action) {
        if (rootCategory != null) {
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.pageType = "deal";
            ae.source = "dm";

            GaTracker.instance.trackEventWithDimensions(
                    String.format("dm-deal-%s-click", rootCategory.getCategory_id()),
                    action,
                    EventLabelBuilder.build(String.format("%s", rootCategory.getCategory_id())), ae);
        }
    }

    /**
     * measure(0, 0) gives the popup's natural height; if the anchor's top plus that height is
     * below the screen height the popup goes under the anchor, else above it.
     */
    private int calcPopupY(View anchorView, View contentView) {
        int[] rawLocation = new int[2];
        anchorView.getLocationOnScreen(rawLocation);
        int anchorHeight = anchorView.getHeight();
        int screenHeight = App.screenHeight;
        contentView.measure(0, 0);
        int popHeight = contentView.getMeasuredHeight();
        boolean showUp = rawLocation[1] + popHeight < screenHeight;

        int yPos;
        // E.g. anchor top 1500, height 100, popup 400 and screen 2000: 1900 < 2000 so y is 1600;
        // with screen 1800 y is 1500 - 400 = 1100.
        if (showUp) {
            contentView.setBackgroundResource(R.drawable.popup_bg);
            yPos = rawLocation[1] + anchorHeight;
        } else {
            contentView.setBackgroundResource(R.drawable.popdown_bg);
            yPos = rawLocation[1] - popHeight;
        }
        return yPos;
    }

    /**
     * Lists the item's recommendation tags; tapping one reports it through
     * onDislikeReasonSelected.
     */
    private void bindDislikeTags(PopupWindow popup, int pos, View contentView, DealEntry item) {
        ArrayList tags = item.recInfo.tags;

        RecyclerView tagRecycler = contentView.findViewById(R.id.recycle_tag);
        LinearLayoutManager lm = new LinearLayoutManager(getActivity());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        tagRecycler.setLayoutManager(lm);

        DealPersonalizedTagAdapter adapter = new DealPersonalizedTagAdapter(getActivity(), tags);
        adapter.setOnDmItemClickListener(tagIndex -> {
            onDislikeReasonSelected(tags, pos, item, popup, tagIndex);
        });
        tagRecycler.setAdapter(adapter);
    }

    /**
     * Shows the reason popup under or over the tapped row, first logging the tap for the root
     * category.
     */
    private void showDislikePopup(View anchorView, int pos, DealEntry item) {
        if (rootCategory != null) {
            String track = String.format(Locale.getDefault(), "click-dm-%s-uninterested-%d", rootCategory.getCategory_id(), pos);
            trackDmClick(track);
        }

        View contentView = getLayoutInflater().inflate(R.layout.layout_pop_dislike, recyclerView, false);
        int xOffset = getResources().getDimensionPixelOffset(R.dimen.pad15);
        // Width leaves a pad15 margin on both sides, and showAtLocation uses that margin as x, so
        // the popup sits centered.
        int popupWidth = App.screenWidth - xOffset * 2;
        PopupWindow popup = new PopupWindow(contentView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(false);

        bindDislikeTags(popup, pos, contentView, item);

        int yPos = calcPopupY(anchorView, contentView);

        popup.showAtLocation(anchorView, Gravity.TOP | Gravity.START, xOffset, yPos);
        setWindowAlpha(0.6f);
        popup.setOnDismissListener(this::restoreWindowAlpha);
    }

    /**
     * The first call removes and re-adds the header to the root so it is the last child, drawn
     * over the list; later calls only make it visible.
     */
    private void showHeader() {
        subcategoryHeader.setVisibility(View.VISIBLE);
        if (!headerAttached) {
            binding.getRoot().removeView(subcategoryHeader);
            binding.getRoot().addView(subcategoryHeader);
            headerAttached = true;
        }
        subcategoryHeader.requestLayout();
    }

    /**
     * Logged only for signed-in users; the "New" category logs the homepage, others log the root
     * feed unless a different subcategory is selected, whose id then names the page.
     */
    private void trackPageView() {
        if (rootCategory != null && LoginChecker.isLoggedIn()) {
            AnalyticsEvent ae = new AnalyticsEvent();
            ae.source = "dm";
            String pageView;
            if (TextUtils.equals(rootCategory.getCategory_id(), "New")) {
                ae.pageType = "home";
                pageView = "dm-homepage";
            } else {
                pageView = "dm-deal-dealfeed-" + rootCategory.getCategory_id();
                ae.pageType = "deal";
                ae.categoryLabel = "deal-" + rootCategory.getCategory_id();
                if (currentCategory != null && !TextUtils.equals(currentCategory.getCategory_id(), rootCategory.getCategory_id())) {
                    ae.subcategoryLabel = "deal-" + currentCategory.getCategory_id();
                    pageView = "dm-deal-dealfeed-" + currentCategory.getCategory_id();
                }
            }
            GaTracker.instance.trackScreenWithDimensions(pageView, ae);
        }
    }

    /**
     * index is the one-based position; the record's id, type and scheme fields follow the row's
     * view type and ad slot.
     */
    private DealImpLogBean buildTrackItem(int index, ListItem item) {
        DealImpLogBean res;
        // Type 3 items hold a DealEntry, and every other type holds a FeedItem.
        if (item.viewType == 3) {
            DealEntry di = (DealEntry) item.data;
            res = new DealImpLogBean(
                    di.dealId,
                    "deal",
                    currentCategory.getCategory_id(),
                    "",
                    "home_list",
                    index,
                    String.valueOf(index),
                    false,
                    "feed_list"
            );
            // The same extraParams map, which may also hold the deal abtest, is attached to every
            // deal record.
            extraParams.put("position_type", "v");
            res.setExtra(extraParams);
        } else {
            HashMap<String, Object> extra = new HashMap<>();
            FeedItem feedItem = (FeedItem) item.data;
            // Local slots use their resource data as id and may add a sub model from their
            // from-data.
            if (TextUtils.equals(feedItem.getAdSlotType(), "local")) {
                res = new DealImpLogBean(
                        feedItem.getResData(),
                        feedItem.getType(),
                        currentCategory.getCategory_id(),
                        feedItem.getAdSlotType(),
                        "home_list",
                        index,
                        String.valueOf(feedItem.getAdSlotNum()),
                        feedItem.isAdvertiser(),
                        "home_list",
                        null,
                        null,
                        "feed_list");
                if (!TextUtils.isEmpty(feedItem.getFromData())) {
                    res.setSub_model(feedItem.getFromData());
                }
            } else if (feedItem.getScheme() != null) {
                String id = feedItem.getScheme().schemeValue;
                String resId = feedItem.getScheme().schemeType;
                // A numeric scheme value becomes the id, e.g. "123"; otherwise the scheme type is
                // used.
                if (!TextUtils.isEmpty(id) && NumericUtils.isNumeric(id)) {
                    resId = id;
                }
                res = new DealImpLogBean(
                        resId,
                        feedItem.getScheme().schemeResType,
                        currentCategory.getCategory_id(),
                        feedItem.getAdSlotType(),
                        "home_list",
                        index,
                        String.valueOf(feedItem.getAdSlotNum()),
                        feedItem.isAdvertiser(),
                        "home_list",
                        feedItem.getScheme().schemeType,
                        feedItem.getScheme().schemeValue,
                        "feed_list"
                );
            } else {
                res = new DealImpLogBean(
                        feedItem.getId(),
                        feedItem.getType(),
                        currentCategory.getCategory_id(),
                        feedItem.getAdSlotType(),
                        "home_list",
                        index,
                        String.valueOf(feedItem.getAdSlotNum()),
                        feedItem.isAdvertiser(),
                        "home_list",
                        null,
                        null,
                        "feed_list");
            }
            // Ad records get their own extra map with city, resource id and type, and the home
            // abtest.
            if (feedItem.getLocalCity() != null) {
                extra.put("city_id", feedItem.getLocalCity().getId());
            }
            extra.put("position_type", "v");
            extra.put("res_id", feedItem.getId());
            extra.put("res_type", feedItem.getType());
            extra.put("abtest", adapter.getAbTestHome());
            res.setExtra(extra);
        }
        return res;
    }

    /**
     * Registers the inner entries of composite rows with the adapter and flushes them; row types
     * not matched here register nothing.
     */
    private void trackSubItems(ListItem item) {
        switch (item.viewType) {
            case 19:
            case 28:
                FeedItem fi = (FeedItem) item.data;
                ArrayList<AdGuideItem> spAds = fi.getObjList();
                if (spAds != null && spAds.size() > 0) {
                    // Two-line layouts cover indexes 2i and 2i+1 for i up to 1, so up to four
                    // entries; with three entries, i=0 gives 0 and 1 and i=1 gives 2 only.
                    if (TextUtils.equals(fi.getAdStyleType(), "two_line")) {
                        for (int i = 0; i <= (spAds.size() > 1 ? 1 : 0); i++) {
                            int leftIndex = 2 * i;
                            //跟踪左岩两个
                            if (leftIndex < spAds.size() && spAds.get(leftIndex).spEntity != null) {
                                adapter.addPendingDealCandidate(leftIndex + 1, spAds.get(leftIndex).spEntity.spId, "sp", fi);
                            }
                            leftIndex++;
                            if (leftIndex < spAds.size() && spAds.get(leftIndex).spEntity != null) {
                                adapter.addPendingDealCandidate(leftIndex + 1, spAds.get(leftIndex).spEntity.spId, "sp", fi);
                            }
                        }
                    } else {
                        // Other layouts cover the first entry, plus the second when there are at
                        // least two.
                        for (int i = 0; i <= (spAds.size() > 1 ? 1 : 0); i++) {
                            if (spAds.get(i).spEntity != null) {
                                adapter.addPendingDealCandidate(i + 1, spAds.get(i).spEntity.spId, "sp", fi);
                            }
                        }
                    }
                    adapter.flushPendingDeals();
                }
                break;
            // Each covered entry is logged as a guide or a post; an entry with neither is still
            // registered with empty id and type.
            case 20:
                fi = (FeedItem) item.data;
                ArrayList<AdGuideItem> guideAds = fi.getObjList();
                if (guideAds != null && guideAds.size() > 0) {
                    for (int i = 0; i <= (guideAds.size() > 1 ? 1 : 0); i++) {
                        AdGuideItem gi = guideAds.get(i);

                        if (gi != null) {
                            String id = "";
                            String resType = "";

                            if (gi.guide != null) {
                                id = gi.guide.getId();
                                resType = "guide";
                            } else if (gi.post != null) {
                                id = gi.post.getId();
                                resType = "post";
                            }

                            adapter.addPendingDealCandidate(i + 1, id, resType, fi);
                        }
                    }
                    adapter.flushPendingDeals();
                }
                break;
            // Only the first click-rank entry is registered, with its own rank type.
            case 25:
                fi = (FeedItem) item.data;
                ArrayList<ClickRankAd> clickRankAds = fi.getClickRankAdVoList();
                if (clickRankAds != null && clickRankAds.size() > 0) {
                    ClickRankAd clickRankAd = clickRankAds.get(0);
                    if (clickRankAd != null) {
                        adapter.addPendingDealCandidate(1, clickRankAd.getId(), clickRankAd.getClickRankType(), fi);
                    }
                    adapter.flushPendingDeals();
                }
                break;
            // Covers the deals in the first one or two entries, skipping entries without one.
            case 27:
                fi = (FeedItem) item.data;
                ArrayList<AdGuideItem> dealAds = fi.getObjList();

                if (dealAds != null && dealAds.size() > 0) {
                    for (int i = 0; i <= (dealAds.size() > 1 ? 1 : 0); i++) {
                        DealEntry di = dealAds.get(i).deal;
                        if (di != null) {
                            adapter.addPendingDealCandidate(i + 1, di.dealId, di.type, fi);
                        }
                    }
                    adapter.flushPendingDeals();
                }
                break;
        }
    }

    /**
     * Lookup key for onItemHidden: deal id for deal rows, resource data for local slot 15, an
     * integer scheme value, else scheme type, else the item id.
     */
    private String itemKey(ListItem feedItem) {
        String key = "";
        if (feedItem.viewType==3) {
            key = ((DealEntry) feedItem.data).dealId;
        } else {
            FeedItem fi = (FeedItem) feedItem.data;
            if (TextUtils.equals(fi.getAdSlotType(), "local") && fi.getAdSlotNum() == 15) {
                key = fi.getResData();
            } else {
                if (fi.getScheme() != null) {
                    key = fi.getScheme().schemeValue;
                    // A value that is not an int, e.g. "abc" or one past int range, falls back to
                    // the scheme type.
                    try {
                        Integer.parseInt(key);
                    } catch (Exception ex) {
                        key = fi.getScheme().schemeType;
                    }
                } else {
                    key = fi.getId();
                }
            }
        }
        return key;
    }

    /**
     * Counts header rows that sit before the items; with banners and subcategories it is 2, so raw
     * position 5 is item 3.
     */
    private void updateHeaderOffset() {
        headerOffset = 0;

        if (adapter.hasBanners()) {
            headerOffset++;
        }

        if (adapter.hasSubcategories()) {
            headerOffset++;
        }

        if (adapter.hasFinanceRow()) {
            headerOffset++;
        }

        if (adapter.hasQuickEntrances()) {
            headerOffset++;
        }
    }

    /**
     * Also read by the idle handler in initViews, which uses the value from the last
     * trackVisibleItems call.
     */
    private int headerOffset = 0;


    /**
     * Stores the largest parseable time, e.g. "100", "x", "250" gives "250"; if none parse, "0" is
     * stored.
     */
    private void recordLatestDealTime(ArrayList<DealEntry> dealList) {
        if (dealList != null && dealList.size() > 0) {
            long latestTime = 0;
            for (DealEntry item : dealList) {
                try {
                    long ct = Long.parseLong(item.time);
                    latestTime = Math.max(latestTime, ct);
                } catch (NumberFormatException ignore) {
                }
            }
            if (getActivity() != null) {
                App app = (App) getActivity().getApplication();
                app.setLastDealTime(String.valueOf(latestTime));
                AppPrefs.setGetUnreadTime(String.valueOf(latestTime));
            }
        }
    }

    /**
     * Before the first showHeader the header is left as laid out.
     */
    private void hideHeader() {
        if (headerAttached) {
            subcategoryHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the pinned horizontal strip: taps go to onSubcategoryTapped and its scrolls are
     * mirrored into the adapter's inline strip.
     */
    private void initSubcategories() {
        subcategoryHeader = binding.getRoot().findViewById(R.id.header_subcategories);
        subcategoryRecycler = subcategoryHeader.findViewById(R.id.category_list);
        headerAttached = false;

        LinearLayoutManager subcategoryLayoutManager = new LinearLayoutManager(getActivity());
        subcategoryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final SubcategoriesAdapter subcategoriesAdapter = new SubcategoriesAdapter(getActivity(), rootCategory);
        subcategoryRecycler.setLayoutManager(subcategoryLayoutManager);
        SubcategoryCustomItemDecoration decoration = new SubcategoryCustomItemDecoration(getActivity());
        subcategoryRecycler.addItemDecoration(decoration);

        subcategoryRecycler.setAdapter(subcategoriesAdapter);
        subcategoriesAdapter.setOnItemClickListener(pos -> onSubcategoryTapped(subcategoryLayoutManager, subcategoriesAdapter, pos));
        subcategoryScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (adapter != null) {
                    adapter.scrollByOffset(dx, dy);
                }
            }
        };
        subcategoryRecycler.addOnScrollListener(subcategoryScrollListener);
        // Posting waits for the first layout before scrolling the strip to its start.
        subcategoryRecycler.post(() -> scrollSubcategoriesToTop());
    }

    /**
     * Caches a record stamped now under its id, replacing any older one and restarting its timer.
     */
    private void cacheExposedItem(int index, ListItem feedTrack) {
        if (feedTrack == null) {
            return;
        }
        DealImpLogBean newLog = buildTrackItem(index, feedTrack);
        newLog.setCreateTime(System.currentTimeMillis());
        exposedTrackMap.put(newLog.getId(), newLog);
    }

    private boolean isExcluded(DealEntry item) {
        return item != null && excludedDealIds.contains(item.dealId);
    }

    /**
     * Shows the loading bar and reloads from page 1 after 1500 ms.
     */
    private void onRetryClicked() {
        loadingBar.showLoading();
        loadingBar.postDelayed(this::reloadFromTop, 1500);
    }

    private void scrollSubcategoriesToTop() {
        subcategoryRecycler.scrollToPosition(0);
    }

    /**
     * Position 0 selects the root and position n subcategory n-1; tapping the selected non-root
     * chip again returns to the root.
     */
    private void onSubcategoryTapped(LinearLayoutManager rvLayoutManager, SubcategoriesAdapter rvAdapter, int pos) {
        if (adapter == null) {
            return;
        }

        if (pos == selectedSubcategoryPos && pos > 0) {
            RecyclerUtils.scrollToPosition(subcategoryRecycler, 0);
            // A large negative offset rewinds the adapter's inline strip to its start.
            adapter.scrollByOffset(-10000, 0);
            pos = 0;
        }

        selectedSubcategoryPos = pos;

        if (pos == 0) {
            currentCategory = rootCategory;
        } else {
            if (rootCategory != null && rootCategory.getSubcategories() != null) {
                // A chip matching the current category also returns to the root and rewinds both
                // strips.
                if (currentCategory != null &&
                        TextUtils.equals(currentCategory.getCategory_id(), ((DealCategory) rootCategory.getSubcategories().get(pos - 1)).getCategory_id())) {
                    //跟当前的tab 保持一致， 则应该跳转到"综合"
                    currentCategory = rootCategory;
                    if (subcategoryRecycler.getLayoutManager() instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) subcategoryRecycler.getLayoutManager();
                        linearLayoutManager.scrollToPositionWithOffset(0, 0);
                    }
                    adapter.scrollByOffset(-10000, 0);
                } else {
                    currentCategory = (DealCategory) rootCategory.getSubcategories().get(pos - 1);
                }
            }
        }

        // Centers the chip: left 600, right 800 on a 1080 px screen scrolls 700 - 540 = 160 px;
        // off-screen chips are not moved.
        View selectedItem = rvLayoutManager.findViewByPosition(pos);
        if (selectedItem != null && getContext() != null) {
            int left = selectedItem.getLeft();
            int right = selectedItem.getRight();
            int scrollX = (left + right) / 2 - DensityUtils.getScreenWidth(getContext()) / 2;
            subcategoryRecycler.scrollBy(scrollX, 0);
        }

        rvAdapter.setSelectedCategory(currentCategory);
        adapter.setCurrentCategory(pos, currentCategory);
        recyclerView.stopScroll();
        resetAndReload();
    }

    /**
     * 获取deal data 数据填充adapter
     *
     * @param response
     * @throws Throwable
     */
    private void onDealsLoaded(BaseBeanV2<HomeFeed> response) throws Throwable {
        HomeFeed feed = response.getData();

        // Stored data applies only on page 1, and banners and deals are filled only when empty, so
        // network data already shown wins.
        if (feed == null || page != 1) {
            return;
        }

        if (banners.isEmpty()) {
            ArrayList<Banner> freshBanners = (ArrayList<Banner>) feed.getBanners();
            if (freshBanners != null && freshBanners.size() > 0) {
                freshBanners.removeAll(Collections.singleton(null));
                banners.addAll(freshBanners);
            }
        }

        if (deals.isEmpty()) {
            ArrayList<DealEntry> freshItems = (ArrayList<DealEntry>) feed.getDeals();

            if (TextUtils.equals(getCategoryId(), "New")) {
                recordLatestDealTime(freshItems);
            }

            if (freshItems != null && freshItems.size() > 0) {
                freshItems.removeAll(Collections.singleton(null));
                deals.addAll(freshItems);
            }
        }

        adapter.setData(banners, openBanners, deals, feedItems, currentCategory.getCategory_id());
    }

    /**
     * A TabChangeEvent stores its state; state 0 logs a list view while the fragment is visible.
     */
    private void onEventReceived(Object ev) throws Throwable {
        if (ev instanceof TabChangeEvent) {
            refreshState = ((TabChangeEvent) ev).getState();
            if (refreshState == 0) {
                if (userVisible) {
                    refreshCategory();
                }
            }
        }
    }

    /**
     * Keeps banners whose status is "open".
     */
    private static boolean isOpenBanner(HomeBanner banner) throws Throwable {
        return TextUtils.equals(banner.status, "open");
    }


    /**
     * The item decides validity, given whether the device is not restricted.
     */
    private boolean isValidAd(FeedItem item) throws Throwable {
        return item.isValid(!DeviceUtils.isRestrictedDevice(getContext()));
    }

    /**
     * Sets up the empty and retry views of the loading bar; retry goes through onRetryClicked.
     */
    @Override
    protected void onReady() {
        loadingBar = binding.loadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default);
        loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_deal_list));
        loadingBar.setRetryButtonListener(() -> onRetryClicked());
    }

    /**
     * 通接 requestDeals()请求结果填充adapter， 分页走这个方法去填充adapter
     *
     * @param response
     */
    public void onDealsResponse(BaseBeanV2<HomeFeed> response) {
        // Handles every deals response: page 1 replaces banners and deals, later pages append.
        if (loadingBar != null) {
            loadingBar.hide();
        }

        if (refreshLayout == null) {
            return;
        }

        AbTestInfo abInfo = response.getAbtest();
        if (abInfo != null) {
            extraParams.put("abtest", abInfo);
            adapter.setAbTestDeal(abInfo);
        }

        HomeFeed feed = response.getData();
        if (feed != null) {
            boolean clearList = false;
            if (page == 1) {
                clearList = true;

                ArrayList<Banner> freshBanners = (ArrayList<Banner>) feed.getBanners();

                // For categories with subcategories, the list moves to row 1 when fresh banners
                // exist or to row 0 otherwise, but only if there were no banners or it is past row
                // 0.
                if (rootCategory != null && rootCategory.getSubcategories() != null
                        && rootCategory.getSubcategories().size() > 0
                        && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                    if (freshBanners != null && recyclerView.getChildCount() > 1) {
                        boolean autoScroll = false;

                        if (banners.size() == 0 || lm.findFirstVisibleItemPosition() > 0) {
                            autoScroll = true;
                        }

                        if (autoScroll) {
                            if (freshBanners.size() > 0) {
                                lm.scrollToPositionWithOffset(1, 0);
                            } else {
                                lm.scrollToPositionWithOffset(0, 0);
                            }
                        }
                    }
                }

                banners.clear();
                deals.clear();

                if (freshBanners != null) {
                    freshBanners.removeAll(Collections.singleton(null));
                    banners.addAll(freshBanners);
                }

                refreshLayout.finishRefresh(100);
                refreshLayout.setEnableLoadMore(true);

                if (getContext() != null) {
                    String categoryId;
                    if (currentCategory != null) {
                        categoryId = currentCategory.getCategory_id();
                    } else {
                        categoryId = rootCategory != null ? rootCategory.getCategory_id() : null;
                    }
                    if (!TextUtils.isEmpty(categoryId)) {
                        // Saves the first-page response so requestFeed can show it on a later
                        // start.
                        DealRepository.getInstance(getContext()).recordDealAsync(currentCategory.getCategory_id(), response);
                    }
                }
            }

            ArrayList<DealEntry> freshItems = (ArrayList<DealEntry>) feed.getDeals();

            if (TextUtils.equals(getCategoryId(), "New") && page == 1) {
                recordLatestDealTime(freshItems);
                sendRefreshEvent();
            }

            // Nonempty pages advance page and leave load-more open; an empty page finishes
            // load-more with no more data.
            if (freshItems != null && freshItems.size() > 0) {
                freshItems.removeAll(Collections.singleton(null));
                disposables.add(Observable
                        .fromIterable(freshItems)
                        .filter(DealListFragment.this::isNotExcludedDeal)
                        .subscribe(
                                DealListFragment.this::addDeal,
                                Throwable::printStackTrace)
                );
                refreshLayout.finishLoadMore(100, true, false);
                ++page;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }

            adapter.setData(banners, openBanners, deals, feedItems, currentCategory.getCategory_id());

            // A replaced list returns to its top.
            if (clearList) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (lm != null) {
                    lm.scrollToPositionWithOffset(0, 0);
                }
            }

            // After the increment, 2 means page one arrived with items and 1 means it came back
            // empty; both trigger a delayed snapshot.
            if (page == 1 || page == 2) {
                recyclerView.postDelayed(this::reportVisibleItems, 500);
            }
        } else {
            // Missing data ends both indicators as failures and clears the loading state.
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
            adapter.setLoading(false);
        }
    }

    @Override
    protected void onDelayedAction(int flags) {
        if (currentCategory != null) {
            String categoryId = currentCategory.getCategory_id();
            if ((flags & 1) == 1) {
                requestDeals(categoryId);
            }
            if ((flags & 2) == 2) {
                requestAds(categoryId);
            }
        }
    }

    @Override
    public void onRequestFailed(Object data, Object arges) {
        super.onRequestFailed(data, arges);

        // Clears the busy state and ends both indicators as failures.
        clearBusy();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(100);
            refreshLayout.finishLoadMore(100, false, false);
        }
    }

    @Override
    protected void initViews() {
        refreshLayout = binding.content.smartRefreshLayout;
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        JClassicsHeader header = binding.content.smartHeader;
        if (currentCategory != null && TextUtils.equals("personalized", currentCategory.getCategory_id())) {
            // Sets the header's state-0 text for the "personalized" category.
            header.setStateText(0, "根据您近期浏览习惯推荐的折扣");
        }

        initSubcategories();
        recyclerView = binding.content.recyclerView;

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        adapter = new DealListAdapter(getContext(), rootCategory, this::onSubcategoryChanged, this::scrollListByOffset);
        adapter.setAdClickListener((view, pos, item) -> showDislikePopup(view, pos, item));
        adapter.setBannerListener((pos, banner) -> onBannerExposed(pos, banner));
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // On idle, each completely visible item is logged through onItemExposed, leftover
                // drag cache is dropped and the batch is posted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (getActivity() == null) {
                        return;
                    }

                    if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                        return;
                    }
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstPos = lm.findFirstCompletelyVisibleItemPosition();
                    // Indexes are clamped to items: raw 1..6 with headerOffset 2 and 10 items
                    // gives 0..4.
                    int start = Math.max(0, firstPos - headerOffset);
                    int end = Math.min(lm.findLastCompletelyVisibleItemPosition() - headerOffset, adapter.getItems().size() - 1);

                    for (int i = start; i <= end; i++) {
                        onItemExposed(i, (ListItem) adapter.getItems().get(i));
                    }
                    exposedTrackMap.clear();
                    flushTrackEvents(exposedTrackList);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy != 0) {
                    //有滚动的时候开始跟踪曝光
                    trackVisibleItems(recyclerView, dy);
                }

                // The pinned strip shows once the list is past the banner row; without banners it
                // shows while row 0 is clipped, and categories without subcategories hide it.
                if (rootCategory != null && rootCategory.getSubcategories() != null && rootCategory.getSubcategories().size() > 0) {
                    if (subcategoryHeader != null) {
                        int firstVisibleItem = -1;
                        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                            LinearLayoutManager layoutManger = (LinearLayoutManager) recyclerView.getLayoutManager();
                            firstVisibleItem = layoutManger.findFirstVisibleItemPosition();
                        }
                        if (banners.size() > 0 && firstVisibleItem >= 1) {
                            showHeader();
                        } else if (banners.size() == 0 && recyclerView.getChildCount() > 1) {
                            if (firstVisibleItem == 0) {
                                Rect rect = new Rect();
                                View itemView = recyclerView.getChildAt(firstVisibleItem);
                                itemView.getLocalVisibleRect(rect);
                                // top < 0, top > 0 during a scroll, or a bottom short of the row
                                // height all mean row 0 is partly off screen.
                                if ((rect.top > 0 && dy != 0) || (rect.top == 0 && rect.bottom < itemView.getHeight()) || rect.top < 0) {
                                    showHeader();
                                } else {
                                    hideHeader();
                                }
                            } else {
                                showHeader();
                            }
                        } else {
                            hideHeader();
                        }
                    }

                } else {
                    if (subcategoryHeader != null) {
                        hideHeader();
                    }
                }
            }
        });

        // Empty list: load-more is off, cached data is shown at once and the network refresh
        // starts after layout.
        if (deals == null || deals.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
            requestFeed();
            pendingRefresh = true;
            refreshLayout.post(this::finishRefreshOnLayout);
        } else {
            if (currentCategory != null) {
                adapter.setData(banners, openBanners, deals, feedItems, currentCategory.getCategory_id());
                startAdRefreshTimer();
            }
        }
    }

    /**
     * Gives the ad to the first feed item with the same position and re-binds the adapter; null
     * input is ignored.
     */
    public void onNativeAdLoaded(FeedItem feedItem, NativeAd nativeAd) {
        if (feedItem == null || nativeAd == null) {
            return;
        }

        for (int i = 0; i < feedItems.size(); i++) {
            FeedItem item = feedItems.get(i);
            if (item != null) {
                if (feedItem.getPosition() == item.getPosition()) {
                    item.setNativeAd(nativeAd);
                    break;
                }
            }
        }

        adapter.setData(banners, openBanners, deals, feedItems, currentCategory.getCategory_id());
    }

    /**
     * Reloads ad data only when open banners exist.
     */
    public void refreshAdsIfAny() {
        if (openBanners.size() > 0) {
            onDelayedAction(2);
        }
    }

    /**
     * page must be 1 before onDelayedAction so requestDeals sends no paging cursor.
     */
    public void reloadFromTop() {
        page = 1;
        onDelayedAction(3);
    }

    public void scrollToTopAndRefresh() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }

        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Returns the root category id, or "" when there is none.
     */
    public String getCategoryId() {
        return rootCategory != null ? rootCategory.getCategory_id() : "";
    }

    public DealCategory getCurrentCategory() {
        return currentCategory;
    }

    /**
     * Reads the root category, restores the selected position and page, and subscribes to the
     * EventBus.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            rootCategory = (DealCategory) getArguments().getSerializable("category");
        }

        if (savedInstanceState != null) {
            selectedSubcategoryPos = savedInstanceState.getInt("select_cat_pos");
            page = savedInstanceState.getInt("page", page);
        } else {
            page = 1;
        }

        if (rootCategory != null && rootCategory.getSubcategories() != null) {
            // The saved position is clamped to the subcategory count, e.g. 5 with three
            // subcategories becomes 3, giving subcategory 2.
            selectedSubcategoryPos = Math.min(selectedSubcategoryPos, rootCategory.getSubcategories().size());
        } else {
            selectedSubcategoryPos = 0;
        }

        if (selectedSubcategoryPos == 0) {
            currentCategory = rootCategory;
        } else {
            currentCategory = (DealCategory) rootCategory.getSubcategories().get(selectedSubcategoryPos - 1);
            // Starting on a subcategory clears any deals held.
            if (deals != null) {
                deals.clear();
            }
        }

        feedLoader = new EventLogger(getActivity());
        dataDisposable = EventBus.getInstance()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onEventReceived,
                        Throwable::printStackTrace
                );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DealListFragmentBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    /**
     * Destroys each loaded native ad and drops its reference before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        for (FeedItem item : feedItems) {
            if (item.getNativeAd() != null) {
                item.getNativeAd().destroy();
                item.setNativeAd(null);
            }
        }
        super.onDestroy();
    }

    /**
     * Disposes the deal request, the ad and merge subscriptions and the EventBus subscription, and
     * drops the binding.
     */
    @Override
    public void onDestroyView() {
        if (feedDisposable != null) {
            feedDisposable.dispose();
        }
        disposables.clear();
        if (dataDisposable != null) {
            dataDisposable.dispose();
        }
        if (binding != null) {
            binding = null;
        }
        super.onDestroyView();
    }

    /**
     * Logs the screen, posts impressions stashed while hidden, and retries the first refresh if it
     * has not run.
     */
    @Override
    public void onResume() {
        super.onResume();

        trackPageView();

        if (refreshState == 0) {
            refreshCategory();
        }

        flushPendingTracks();

        if (pendingRefresh) {
            refreshLayout.post(this::finishRefreshOnResume);
        }
    }

    /**
     * Saves the selected subcategory position and page for onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("select_cat_pos", selectedSubcategoryPos);
        outState.putInt("page", page);
        super.onSaveInstanceState(outState);
    }

    /**
     * initViews runs before onReady.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        onReady();
    }
}
