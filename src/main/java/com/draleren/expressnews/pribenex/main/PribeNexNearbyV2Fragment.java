/*
 * Shows a paged list of nearby posts under a header with location, category and sort controls, a
 * GPS prompt row, and ads merged in by position. Loading starts in onViewCreated. With no
 * GeoAddress, onDelayedAction fetches an IP-based location and the categories, and
 * handleLocationResponse then requests page one; with an address it requests contents directly.
 * Each contents reply is checked against requestSeq and appended to feedItems. rebuildDisplayList
 * then merges feedItems and adItems into displayItems, the one list the adapter and impression
 * tracker share. Ads load separately, and each attached native ad triggers another rebuild.
 */
package com.draleren.expressnews.pribenex.main;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.LocationPermissionUtils;
import com.mb.library.utils.ShareLauncher;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.home.HomeFeedCallback;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SwitchLocationFragment;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.AdLoadHelperKt;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.City;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNexAdItem;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import app.deal.impression.LocalPribeNexImpression;
import app.deeplink.TimestampCache;
import app.logging.CrashLogger;
import app.norvalix.PostListResponse;

import feed.FeedItem;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import io.reactivex.rxjava3.schedulers.Schedulers;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import uk.co.com.belvonor.android.R;

import model.AdvertisementData;
import ugcdata.CategoryOption;
import model.CategoryResponse;
import ugcdata.LocationInfo;
import model.LocationResponse;

public class PribeNexNearbyV2Fragment extends BaseRecycleViewFragment implements HomeFeedCallback {
    private Activity hostActivity;
    private View fragmentView;
    private NearbyHeaderLayout headerLayout;
    private SmartRefreshLayout refreshLayout;
    private PribeNexSubAdapter pribeNexAdapter;
    private SingleViewSubAdapter gpsPromptAdapter;
    private View gpsPromptView;
    /**
     * Posts from every page loaded since the last page-one reply; cleared only when a page-one
     * reply succeeds.
     */
    private final ArrayList<GuidePost> feedItems = new ArrayList<>();
    /**
     * Ad slots from the latest ad reply, kept sorted by position so rebuildDisplayList can stop at
     * the first slot beyond the list.
     */
    private final ArrayList<FeedItem> adItems = new ArrayList<>();
    /**
     * The merged list handed by reference to the adapter in setupRecyclerView and to the
     * impression tracker. It is cleared and refilled in place, so both always see the current
     * contents.
     */
    private final ArrayList<GuidePost> displayItems = new ArrayList<>();
    /**
     * Category options for the header. When the server returns more than one, index 0 holds a
     * synthetic entry with id -1.
     */
    private final List<CategoryOption> categories = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private LocalPribeNexImpression impressionTracker;
    /**
     * geoAddress is the location used for every request, and null means none is known yet.
     * initialGeoAddress keeps the first address seen, from arguments, saved state or the first
     * picker result.
     */
    private GeoAddress geoAddress, initialGeoAddress;
    /**
     * Null means no category filter; onCategorySelected maps any id below 1 to null.
     */
    private Integer categoryId;
    /**
     * Incremented by every contents request. A reply is applied only if it carries the latest
     * value, so a reply from an earlier request, such as one made before a sort change, is
     * dropped.
     */
    private int requestSeq = 0;
    /**
     * Sent to the server with a leading dash, so the default becomes "-new".
     */
    private String sortOrder = "new";

    private void requestLocationPermission() {
        // When the system says a rationale should be shown, both location permissions are
        // requested directly. Otherwise the request is delegated to LocationPermissionUtils. Both
        // paths use request code 23000, which onRequestPermissionsResult and onActivityResult map
        // to updatePermissionState.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
            Set<String> permissions = new LinkedHashSet<>();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            requestPermissions(permissions.toArray(new String[0]), 23000);
        } else {
            LocationPermissionUtils.requestLocationAccess(null, this, 23000);
        }
    }

    /**
     * Native ad objects are released before their references are dropped. Ad wrappers left in
     * displayItems are removed through the iterator so the loop does not hit a
     * ConcurrentModificationException.
     */
    private void releaseAdItems() {
        for (FeedItem item : adItems) {
            if (item.getNativeAd() != null) {
                item.getNativeAd().destroy();
                item.setNativeAd(null);
            }
        }
        // adItems is cleared only after every native ad in it has been destroyed.
        adItems.clear();
        for (Iterator<GuidePost> iterator = displayItems.iterator(); iterator.hasNext(); ) {
            GuidePost post = iterator.next();
            if (post instanceof PribeNexAdItem) {
                PribeNexAdItem pribeNexAdItem = (PribeNexAdItem) post;
                if (pribeNexAdItem.getAdvertisement() != null) {
                    if (pribeNexAdItem.getAdvertisement().getNativeAd() != null) {
                        pribeNexAdItem.getAdvertisement().getNativeAd().destroy();
                    }
                    iterator.remove();
                }
            }
        }
        // The adapter holds displayItems itself, so a notify is enough to drop the removed ad
        // rows.
        if (pribeNexAdapter != null) {
            pribeNexAdapter.notifyDataSetChanged();
        }
    }

    private void autoRefreshIfStale() {
        // Runs only when the refresh layout is idle and the cached data is stale; a pull or load
        // already in progress is left alone.
        if (!refreshLayout.getState().equals(RefreshState.None) || !isCacheExpired()) {
            return;
        }
        // Scrolling to the top first means the auto refresh header is visible when a list longer
        // than one row is scrolled down.
        if (displayItems.size() > 1) {
            RecyclerUtils.scrollToPosition(recyclerView, 0);
        }
        refreshLayout.autoRefresh();
    }

    private boolean isCacheExpired() {
        long lastRefresh = TimestampCache.get("nearby", getActivity());
        long now = System.currentTimeMillis();
        // Stale means more than 1,200,000 ms (20 minutes) since saveLastRefreshTime and at least
        // one row shown. An empty list never counts as stale, so this never triggers a refresh of
        // an empty screen.
        return now - lastRefresh > 20 * 60 * 1000L && displayItems.size() > 0;
    }

    private void retryLoad() {
        loadingBar.showLoadingLayout();
        // The 1.5 s delay keeps the loading layout visible before onRefresh runs.
        loadingBar.postDelayed(this::onRefresh, 1500);
    }

    private void recordImpressions() {
        impressionTracker.exposeVisibleItems(recyclerView);
    }

    private static int compareByPosition(FeedItem o1, FeedItem o2) {
        return Integer.compare(o1.getPosition(), o2.getPosition());
    }

    /**
     * Keeps only Google slots that have a unit id; local slots are never loaded here.
     */
    private static boolean isGoogleAd(FeedItem item) throws Throwable {
        return TextUtils.equals(item.getAdSlotType(), "google_ad") && !TextUtils.isEmpty(item.getUnitId());
    }

    /**
     * Used as the zip combiner: the interval tick only paces the stream and is discarded.
     */
    private static FeedItem pairWithAd(Long tick, FeedItem item) throws Throwable {
        return item;
    }

    private void onNativeAdLoaded(FeedItem advertisement, NativeAd nativeAd) {
        attachNativeAd(advertisement, nativeAd);
    }

    private void onLoadFailure(Throwable t) throws Throwable {
        // Any failure of the IP location request is handled like a failed load, so the empty or
        // error layout appears.
        onLoadError(null, null);
    }

    private void onContentsResult(int seq, PostListResponse response) throws Throwable {
        // Replies from superseded requests are ignored entirely, including their refresh-layout
        // finish calls.
        if (seq == requestSeq) {
            handleContentsResponse(response);
        }
    }

    private void onContentsError(int seq, Throwable t) throws Throwable {
        // A stale error is dropped as well, so it cannot reset currentPage under a newer request.
        if (seq == requestSeq) {
            onLoadError(null, seq);
        }
    }

    private void onOpenGpsClick(View it) {
        // With permission already held, LocationPermissionUtils.requestPermission is called;
        // otherwise the runtime permission request runs. Either way the result arrives under code
        // 23000.
        if (LocationPermissionUtils.hasLocationPermission(hostActivity)) {
            LocationPermissionUtils.requestPermission(this, 23000);
        } else {
            requestLocationPermission();
        }
    }

    /**
     * id is treated as an index into categories. For example, index 0 is the synthetic entry with
     * id -1, which becomes a null filter.
     */
    private void onCategorySelected(int id, Object position) {
        if (id < categories.size()) {
            CategoryOption category = categories.get(id);
            categoryId = category.getId();
            // Maps the synthetic entry's id -1 (and any id below 1) to no filter.
            if (categoryId < 1) {
                categoryId = null;
            }
            if (impressionTracker != null) {
                impressionTracker.setCategoryId(categoryId);
            }

            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "ugc";
            event.site = "dm";
            event.label = category.getName();
            String scopes = EventLabelBuilder.build("ugcnearby");
            GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-category", scopes, event);
        }
        // Page one is reloaded even when id is out of range, so the list always restarts after a
        // header click.
        resetToFirstPage();
    }

    private void onLocationPicked(int code, Intent data) {
        onActivityResult(1, code, data);
    }

    private void onChangeLocationClick(View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "ugc";
        event.site = "dm";
        String scopes = EventLabelBuilder.build("ugcnearby");
        GaTracker.instance.trackEventWithDimensions("dm-ugc-click", "click-dm-ugc-nearby-changelocation", scopes, event);

        // The picker reports back through onLocationPicked, which feeds its result into
        // onActivityResult as request code 1.
        SwitchLocationFragment dialog = new SwitchLocationFragment("nearby", geoAddress, this::onLocationPicked);
        dialog.show(getChildFragmentManager(), getClass().getSimpleName());
    }

    private void onSortOrderChanged(String option) {
        // Picking the option already active does nothing: no event and no reload.
        if (!TextUtils.equals(sortOrder, option)) {
            sortOrder = option;

            AnalyticsEvent event = new AnalyticsEvent();
            event.module = "ugc";
            event.site = "dm";
            String action = "new".equals(sortOrder) ? "click-dm-ugc-nearby-sortbynew" : "click-dm-ugc-nearby-sortbyhot";
            String scopes = EventLabelBuilder.build("ugcnearby");
            GaTracker.instance.trackEventWithDimensions("dm-ugc-click", action, scopes, event);

            // While a refresh or load is running, page one is requested directly instead of
            // starting another auto refresh. The bump of requestSeq in requestContents drops the
            // running request's reply.
            if (refreshLayout.getState() == RefreshState.Refreshing || refreshLayout.getState() == RefreshState.Loading) {
                currentPage = 1;
                onDelayedAction(0);
                // A load-more in progress has no refresh header to show progress, so the full
                // loading layout is shown instead.
                if (refreshLayout.getState() == RefreshState.Loading) {
                    loadingBar.showLoadingLayout();
                }
            } else {
                refreshLayout.autoRefresh();
            }
        }
    }

    private void onPullDownRefresh(RefreshLayout it) {
        // A pull-down also re-requests ads, while a pull-up only fetches the next page of
        // contents.
        currentPage = 1;
        onDelayedAction(0);
        requestAdvertisements();
    }

    private void onPullUpLoadMore(RefreshLayout it) {
        // currentPage already points at the next page, because handleContentsResponse advanced it
        // after the last non-empty reply.
        onDelayedAction(0);
    }

    private void onEmptyButtonClick(View button) {
        Context context = getActivity();
        if (context == null) return;
        // Three cases: with permission and location on, locating starts again; with permission but
        // location off, the location request is made; without permission, the runtime prompt is
        // shown.
        if (LocationPermissionUtils.hasLocationPermission(context)) {
            if (LocationPermissionUtils.isLocationEnabled(context)) {
                loadingBar.showLoadingLayout();
                startLocating();
            } else {
                LocationPermissionUtils.requestPermission(this, 23000);
            }
        } else {
            requestLocationPermission();
        }
    }

    /**
     * Ads are inserted at position minus one in the growing list. For example, with 10 posts and
     * ads at 3 and 15, the ad for 3 goes to index 2 and the list grows to 11. Position 15 is then
     * beyond 11, so the loop stops, and since adItems is sorted every later slot is skipped too.
     */
    private void rebuildDisplayList() {
        displayItems.clear();
        // With no posts, displayItems stays empty and no ads are shown at all.
        if (feedItems.size() > 0) {
            displayItems.addAll(feedItems);
            for (FeedItem ad : adItems) {
                if (ad != null) {
                    if (ad.getPosition() <= displayItems.size()) {
                        // A Google slot appears only once attachNativeAd has given it a native ad;
                        // until then it is skipped without taking a position.
                        if (TextUtils.equals(ad.getAdSlotType(), "google_ad") && ad.getNativeAd() != null) {
                            PribeNexAdItem pribeNexAdItem = new PribeNexAdItem();
                            pribeNexAdItem.setContentType("google_advertisement");
                            pribeNexAdItem.setAdvertisement(ad);
                            displayItems.add(ad.getPosition() - 1, pribeNexAdItem);
                        } else if (TextUtils.equals(ad.getAdSlotType(), "local") && TextUtils.equals(ad.getType(), "local_business")) {
                            PribeNexAdItem pribeNexAdItem = new PribeNexAdItem();
                            pribeNexAdItem.setContentType("local_advertisement");
                            pribeNexAdItem.setAdvertisement(ad);
                            displayItems.add(ad.getPosition() - 1, pribeNexAdItem);
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        if (impressionTracker != null) {
            impressionTracker.setItems(displayItems);
            // Impressions are recorded 500 ms later, only for page one, so the rows have time to
            // be laid out before visibility is checked.
            if (currentPage == 1) {
                recyclerView.postDelayed(this::recordImpressions, 500);
            }
        }
        if (pribeNexAdapter != null) {
            // The adapter gets the current address on every rebuild, so rows follow a location
            // change.
            pribeNexAdapter.setGeoAddressInfo(geoAddress);
            pribeNexAdapter.notifyDataSetChanged();
        }
    }

    public static PribeNexNearbyV2Fragment newInstance() {
        return new PribeNexNearbyV2Fragment();
    }

    public static PribeNexNearbyV2Fragment newInstance(GeoAddress geoAddress) {
        PribeNexNearbyV2Fragment fragment = new PribeNexNearbyV2Fragment();
        Bundle s = new Bundle();
        // Uses the same key as onSaveInstanceState; onViewCreated reads arguments after saved
        // state, so the argument wins.
        s.putSerializable("geoAddressInfo", geoAddress);
        fragment.setArguments(s);
        return fragment;
    }

    private void handleCategoryResponse(CategoryResponse response) {
        // A failed reply leaves the previous categories and header as they were.
        if (response.isSuccess()) {
            List<CategoryOption> data = response.getData();
            categories.clear();
            if (data != null && !data.isEmpty()) {
                categories.addAll(data);
            }
            // A single category gives the header nothing to choose between, so categories are
            // hidden. This leaves the size below 2, which makes onDelayedAction ask again on the
            // next page-one load.
            if (categories.size() > 1) {
                CategoryOption all = new CategoryOption();
                all.setId(-1);
                all.setName("全部");
                categories.add(0, all);
                headerLayout.setCategories(categories, 0);
            } else {
                headerLayout.setCategories(null, 0);
            }
        }
    }

    private void handleLocationResponse(LocationResponse response) {
        if (response.isSuccess()) {
            LocationInfo data = response.getData();
            GeoAddress geoAddress = new GeoAddress();
            Coordinates coordinates = AppPrefs.getCurrentCoordinates(hostActivity);
            City city = AppPrefs.getUserSetCity();
            // When the server gives no place name and both stored coordinates and a user-set city
            // exist, those are used instead. This branch sets no relation type. Otherwise the
            // server's coordinates and names are used with relation type 3.
            if (TextUtils.isEmpty(data.getNameCn()) && TextUtils.isEmpty(data.getNameEn()) && coordinates != null && city != null) {
                geoAddress.setLat(coordinates.getLat());
                geoAddress.setLon(coordinates.getLon());
                geoAddress.setRelationNameCn(city.getName());
                geoAddress.setRelationNameEn(city.getNameEn());
                // The English name is preferred whenever it is non-empty, and the other name is
                // the fallback.
                geoAddress.setRelationName(!TextUtils.isEmpty(city.getNameEn()) ? city.getNameEn() : city.getName());
            } else {
                geoAddress.setLat(data.getLat());
                geoAddress.setLon(data.getLon());
                geoAddress.setRelationType(3);
                geoAddress.setRelationNameCn(data.getNameCn());
                geoAddress.setRelationNameEn(data.getNameEn());
                geoAddress.setRelationName(!TextUtils.isEmpty(data.getNameEn()) ? data.getNameEn() : data.getNameCn());
            }
            headerLayout.setLocation(geoAddress);
            // From here on onDelayedAction requests contents directly instead of repeating the IP
            // lookup.
            this.geoAddress = geoAddress;
            updateEmptyState();
            currentPage = 1;
            requestContents();
        } else {
            onLoadError(null, null);
        }
    }

    private void handleAdvertisementResponse(BaseBeanV2<AdvertisementData> response) {
        // run on main thread
        releaseAdItems();
        // Old ads are released even when the new reply is empty or the fragment is detached, so
        // stale ads never stay in the list.
        if (getContext() == null || response == null || response.getData() == null) return;
        if (response.getData().getGoogleAdvertisements() != null && response.getData().getGoogleAdvertisements().size() > 0) {
            adItems.addAll(response.getData().getGoogleAdvertisements());
        }
        if (response.getData().getLocalAdvertisements() != null && response.getData().getLocalAdvertisements().size() > 0) {
            adItems.addAll(response.getData().getLocalAdvertisements());
        }
        // Sorting here is what lets rebuildDisplayList stop at the first slot past the end of the
        // list.
        Collections.sort(adItems, PribeNexNearbyV2Fragment::compareByPosition);

        // zip pairs each Google slot with a tick of a 500 ms interval, so native ad loads start at
        // 0, 500, 1000 ms and so on rather than all at once. The stream ends when the filtered
        // slots run out.
        Disposable loadingAds = Observable.zip(Observable.interval(0, 500, TimeUnit.MILLISECONDS),
                Observable.fromIterable(adItems).filter(PribeNexNearbyV2Fragment::isGoogleAd),
                PribeNexNearbyV2Fragment::pairWithAd)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::loadNativeAd, Throwable::printStackTrace);
        // Held in disposables so onDestroyView cancels loads still waiting for their tick.
        disposables.add(loadingAds);
    }

    private void handleContentsResponse(PostListResponse response) {
        boolean ok = response.isSuccess();
        if (ok) {
            // A page-one success re-enables both gestures, which initViews and startLocating
            // disable, and drops the old posts.
            if (currentPage == 1) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                feedItems.clear();
            }
            List<GuidePost> data = response.getData();
            boolean hasData = data != null && !data.isEmpty();

            if (hasData) {
                feedItems.addAll(data);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishRefresh();
                refreshLayout.setNoMoreData(true);
            }

            // An empty later page leaves displayItems untouched, while an empty first page still
            // rebuilds so the old rows disappear.
            if (hasData || currentPage == 1) {
                rebuildDisplayList();
            }
            if (currentPage == 1) {
                pribeNexAdapter.notifyDataSetChanged();
                // With a category filter set, an empty result keeps the category bar visible so
                // the user can pick another category.
                if (categoryId == null || categoryId < 1) {
                    headerLayout.setShowCategory(hasData);
                }
                RecyclerUtils.scrollToPosition(recyclerView, 0);
            } else {
                int preLength = pribeNexAdapter.getItemCount();
                pribeNexAdapter.notifyItemRangeInserted(preLength, pribeNexAdapter.getItemCount() - preLength);
            }

            // The page advances only when data arrived. For example, a non-empty page 1 sets
            // currentPage and initialPage to 2; an empty page 2 leaves both at 2. onLoadError
            // restores currentPage from initialPage.
            int nextPage = currentPage;
            if (hasData) {
                nextPage++;
                currentPage = nextPage;
            }
            initialPage = nextPage;
            // Marks the time isCacheExpired measures from; written only after a successful reply.
            saveLastRefreshTime();
        } else {
            // A failed reply finishes both gestures as failed but keeps feedItems, currentPage and
            // displayItems unchanged.
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
        }
        updateListPadding();
        // Decides between the list and the empty or error layout from the number of rows shown and
        // whether the reply succeeded.
        showLoadingBar(displayItems.size(), ok);
    }

    private void resetToFirstPage() {
        // loadingBar is assigned in onReady, so it may still be null when this is reached early.
        if (loadingBar != null) {
            loadingBar.showLoadingLayout();
        }
        currentPage = 1;
        onDelayedAction(0);
    }

    private void loadNativeAd(FeedItem advertisement) {
        // Skips loading when the fragment is detached by the time the zip tick arrives.
        if (getContext() == null || TextUtils.isEmpty(advertisement.getUnitId())) {
            return;
        }
        NativeAdOptions config;
        // Only the image type "big" selects the first aspect ratio, and any other value gets the
        // second.
        if (TextUtils.equals("big", advertisement.getShowImgType())) {
            config = new NativeAdOptions.Builder().setMediaAspectRatio(2).build(); // big
        } else {
            config = new NativeAdOptions.Builder().setMediaAspectRatio(4).build(); // small
        }
        AdLoadHelperKt.loadAd(getContext(), advertisement.getUnitId(), config,
                nativeAd -> onNativeAdLoaded(advertisement, nativeAd), new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                LogKt.logDebug("Northwind---- PribeNex(Follow) refreshAd -- onAdFailedToLoad: " + adError.getMessage() + " \r\n");
            }
        });
    }

    private void requestInitialData() {
        requestHeaderData();
    }

    private void requestHeaderData() {
        // Location and categories are requested in parallel. Contents wait for the location reply,
        // because requestContents needs geoAddress.
        requestLocationInfo();
        requestCategories();
    }

    private void requestCategories() {
        Disposable requestCategory = UgcApi2.getInstance().getGeoCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleCategoryResponse, Throwable::printStackTrace);
        // add returns false once the composite has been disposed, and that case is only logged;
        // the request is not retried.
        if (!disposables.add(requestCategory)) {
            CrashLogger.logThrowable(new Throwable("requestCategory add request fail"));
        }
    }

    private void requestLocationInfo() {
        // A null argument asks for the city by the device's IP. The reply drives the first
        // contents request through handleLocationResponse.
        Disposable requestCityAndContents = UgcApi2.getInstance().getCityByIp(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleLocationResponse, this::onLoadFailure);
        if (!disposables.add(requestCityAndContents)) {
            CrashLogger.logThrowable(new Throwable("requestCityAndContents add request fail"));
        }
    }

    private void requestContents() {
        // The sequence number is captured before the request, so each callback knows which request
        // it answers.
        final int seq = ++requestSeq;
        // Requests ten posts for currentPage of geoAddress, filtered by categoryId (null for all)
        // and sorted by the sort key with a leading dash.
        Disposable disposable = UgcApi2.getInstance().getNearbyContentsFor(geoAddress, categoryId, "-" + sortOrder, currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onContentsResult(seq, data), e -> onContentsError(seq, e));
        if (!disposables.add(disposable)) {
            CrashLogger.logThrowable(new Throwable("requestContents add request fail"));
        }
    }

    private void requestAdvertisements() {
        // Without a context or a network, no ad request is made and the current ads stay in place.
        if (getContext() != null && DeviceUtils.isNetworkAvailable(getContext())) {
            Disposable advertisements = UgcApi2.getInstance().getPribeNexAds(geoAddress, "nearby")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleAdvertisementResponse, Throwable::printStackTrace);
            disposables.add(advertisements);
        }
    }

    private void resetHeaderOrFirstPage() {
        // When the header is not on its first category, only the header index is reset here and no
        // page request is made in this branch; otherwise page one is reloaded directly.
        if (headerLayout != null && headerLayout.getCurrentIndex() != 0) {
            headerLayout.setCurrentIndex(0);
        } else {
            resetToFirstPage();
        }
    }

    private void setupRecyclerView() {
        if (pribeNexAdapter == null) {
            // Created only once, so a recreated view reuses the adapter with its tracker and its
            // reference to displayItems.
            pribeNexAdapter = new PribeNexSubAdapter(hostActivity, activityResultLauncher, new LinearLayoutHelper(), displayItems, "nearby");
            pribeNexAdapter.setShowDivider(false);
        }
        // Runs on every call, so each view creation adds a new subscription; onDestroyView clears
        // the composite.
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), displayItems, pribeNexAdapter, "geo_converge"));
        pribeNexAdapter.setData(displayItems);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // The GPS prompt row comes first in the delegate adapter, so it sits above all posts; its
        // visibility is set by updatePermissionState.
        gpsPromptView = LayoutInflater.from(hostActivity).inflate(R.layout.nearby_open_gps_layout, recyclerView, false);
        gpsPromptAdapter = new SingleViewSubAdapter(hostActivity, new LinearLayoutHelper(), 1);
        gpsPromptAdapter.setContentView(gpsPromptView);
        adapters.add(gpsPromptAdapter);
        adapters.add(pribeNexAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    private void bindHeaderListeners() {
        // Needs gpsPromptAdapter and gpsPromptView from setupRecyclerView, which is why initViews
        // calls this second.
        updatePermissionState();
        gpsPromptView.findViewById(R.id.open_gps).setOnClickListener(this::onOpenGpsClick);
        headerLayout.setCategoryClickListener(this::onCategorySelected);
        headerLayout.setChangeLocListener(this::onChangeLocationClick);
        // geoAddress may still be null here before the first location reply.
        headerLayout.setLocation(geoAddress);
        headerLayout.setSortOrder(sortOrder);
        headerLayout.setSortOrderChangeListener(this::onSortOrderChanged);
    }

    private void saveLastRefreshTime() {
        long currentTime = System.currentTimeMillis();
        // Keyed by "nearby" and read back by isCacheExpired.
        TimestampCache.put("nearby", getActivity(), currentTime);
    }

    private void onResumeHook() {}

    private void handleLocationResult(Intent data) {
        // Only the first picker result records the address; later picks keep that first value.
        if (initialGeoAddress == null) {
            initialGeoAddress = geoAddress;
        }
        boolean relocate = data.getBooleanExtra("extra_geo_need_relocate", false);
        // Relocating drops the current address. Without permission or with location off, the
        // header and page reset; since geoAddress is null, onDelayedAction falls back to the IP
        // lookup. Otherwise the base locator runs, skipping this class's override and its no-GPS
        // check.
        if (relocate) {
            geoAddress = null;
            loadingBar.showLoadingLayout();
            boolean noGPS = !LocationPermissionUtils.hasLocationPermission(hostActivity) || !LocationPermissionUtils.isLocationEnabled(hostActivity);
            if (noGPS) {
                resetHeaderOrFirstPage();
            } else {
                super.startLocating();
            }
        } else {
            GeoAddress result = (GeoAddress) data.getSerializableExtra("extra_geo_address");
            // A picker result without an address changes nothing except that ads are requested
            // again.
            if (result != null) {
                geoAddress = result;
                headerLayout.setLocation(result);
                resetHeaderOrFirstPage();
            }
        }
        // Ads are re-requested on every picker result, using whatever geoAddress is by now,
        // possibly null while relocating.
        requestAdvertisements();
    }

    private void updateEmptyState() {
        if (loadingBar == null) {
            return;
        }
        // With an address, the empty state only says there is no data here and offers no button.
        // Without one, it offers retry or open-GPS depending on whether location can be used.
        if (geoAddress != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2);
            loadingBar.setEmptyButtonVisibility(View.GONE);
        } else {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_location);
            if (LocationPermissionUtils.hasLocationPermission(hostActivity) && LocationPermissionUtils.isLocationEnabled(hostActivity)) {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_gps_failed);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_retry);
            } else {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_no_gps_failed);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_open_gps);
            }
            loadingBar.setEmptyButtonListener(this::onEmptyButtonClick);
        }
    }

    private void updatePermissionState() {
        boolean noGPS = !LocationPermissionUtils.hasLocationPermission(hostActivity) || !LocationPermissionUtils.isLocationEnabled(hostActivity);
        // The prompt row is shown exactly when permission is missing or location is off.
        gpsPromptAdapter.updateVisibility(noGPS, true);
        if (impressionTracker != null) {
            // The impression tracker records 1 for no GPS and 0 otherwise.
            impressionTracker.setPermissionState(noGPS ? 1 : 0);
        }
        if (loadingBar != null) {
            updateEmptyState();
        }
    }

    private void updateListPadding() {
        if (loadingBar == null) {
            return;
        }
        // Only with no rows does this pad the error and empty layouts down by the header height,
        // plus the prompt row when visible, so the message is not hidden under them. A non-empty
        // list leaves the padding as it was.
        if (displayItems.size() == 0) {
            int headerHeight = headerLayout.getHeight();
            if (gpsPromptAdapter.getItemCount() > 0) {
                headerHeight += gpsPromptView.getHeight();
            }
            loadingBar.getErrorLayout().setPadding(0, headerHeight, 0, 0);
            loadingBar.getEmptyLayout().setPadding(0, headerHeight, 0, 0);
        }
    }

    @Override
    public void onRefreshFinished() {
        // The delayed call checks the state and staleness again, because either may change within
        // the 200 ms.
        if (refreshLayout != null && refreshLayout.getState().equals(RefreshState.None)) {
            if (isCacheExpired()) {
                handler.postDelayed(this::autoRefreshIfStale, 200);
            }
        }
    }

    @Override
    protected void onReady() {
        if (getView() != null) {
            loadingBar = getView().findViewById(R.id.custom_loading_bar);
            if (loadingBar != null) {
                // Retry shows the loading layout and reruns onRefresh after the delay in
                // retryLoad.
                loadingBar.setRetryButtonListener(this::retryLoad);
                loadingBar.showLoadingLayout();
            }
        }
    }

    @Override
    public void onResultOk() {
        // Launches the share flow only when the adapter has a tracker to share from.
        if (pribeNexAdapter != null && pribeNexAdapter.getTracker() != null) {
            new ShareLauncher(hostActivity, fragmentView, pribeNexAdapter.getTracker()).launch();
        }
    }

    @Override
    protected void startLocating() {
        boolean noGPS = !LocationPermissionUtils.hasLocationPermission(hostActivity) || !LocationPermissionUtils.isLocationEnabled(hostActivity);
        // Without GPS, nothing is located; the empty state is only updated to offer the open-GPS
        // button.
        if (noGPS) {
            updateEmptyState();
        } else {
            // Load-more is disabled while locating so no page is requested without an address; the
            // next page-one success turns it back on.
            refreshLayout.setEnableLoadMore(false);
            if (loadingBar != null) {
                loadingBar.setLoadingState(1);
            }
            super.startLocating();
        }
    }

    @Override
    protected void onDelayedAction(int what) {
        // The only branch point for loading: no address means fetch location and categories first,
        // and contents follow from handleLocationResponse.
        if (geoAddress == null) {
            requestInitialData();
        } else {
            // Categories are fetched again on page one until the header has a real choice, meaning
            // at least two entries.
            if (currentPage == 1 && categories.size() < 2) {
                requestCategories();
            }
            requestContents();
        }
    }

    public void onLoadError(Object status, Object seq) {
        updateEmptyState();
        updateListPadding();
        // displayItems is not cleared, so the error layout shows only when nothing was loaded
        // before.
        showLoadingBar(displayItems.size(), false);
        gpsPromptAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh(false);
        refreshLayout.finishLoadMore(false);
        // Restores the page to the last one that succeeded, so the next load-more asks for the
        // same page again.
        currentPage = initialPage;
    }

    @Override
    protected void initViews() {
        View root = getView();
        if (root == null) return;
        headerLayout = root.findViewById(R.id.nearby_header);
        // The category bar stays hidden until a page-one reply with data shows it.
        headerLayout.setShowCategory(false);
        refreshLayout = root.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setBackgroundResource(R.drawable.background_for_all);
        root.findViewById(R.id.smart_footer).setBackgroundResource(R.drawable.background_for_all);
        recyclerView = root.findViewById(R.id.recycler_view);
        impressionTracker = new LocalPribeNexImpression();
        impressionTracker.attachToRecyclerView(recyclerView);
        impressionTracker.setSendImmediately(userVisible);
        // Both gestures stay off until the first page-one success, so nothing can pull before an
        // address is known.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(this::onPullDownRefresh);
        refreshLayout.setOnLoadMoreListener(this::onPullUpLoadMore);
        setupRecyclerView();
        bindHeaderListeners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23000 is used for both permission and location-setting requests. Request code 1 with
        // result -1, the Activity success code, comes from the location picker through
        // onLocationPicked.
        if (requestCode == 23000) {
            updatePermissionState();
        } else if (requestCode == 1 && resultCode == -1) {
            handleLocationResult(data);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for view inflation and permission checks; onCreateView inflates with it rather than
        // with the given inflater.
        hostActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = LayoutInflater.from(hostActivity).inflate(R.layout.pribenex_nearby_fragment, container, false);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // Native ads outlive the view and are destroyed only when the fragment itself is
        // destroyed.
        releaseAdItems();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // clear disposes every pending request but leaves the composite usable, so a recreated
        // view can add new ones.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onFailure(@NonNull Exception exception) {
        super.onFailure(exception);
        // A failed location lookup resets through the same path as a received location; with no
        // address, onDelayedAction falls back to the IP lookup.
        resetHeaderOrFirstPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (impressionTracker != null) {
            impressionTracker.setSendImmediately(userVisible);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 23000) {
            updatePermissionState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on each resume because the user may have changed permission or location
        // settings elsewhere.
        updatePermissionState();
        onResumeHook();
        if (impressionTracker != null) {
            impressionTracker.setSendImmediately(userVisible);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (geoAddress != null) {
            // Same key as the arguments in newInstance, so onViewCreated restores both the same
            // way.
            outState.putSerializable("geoAddressInfo", geoAddress);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            geoAddress = (GeoAddress) savedInstanceState.getSerializable("geoAddressInfo");
            initialGeoAddress = geoAddress;
        }
        Bundle args = getArguments();
        // Arguments are read after saved state, so an address passed to newInstance overrides a
        // saved one.
        if (args != null && args.containsKey("geoAddressInfo")) {
            geoAddress = (GeoAddress) args.getSerializable("geoAddressInfo");
            initialGeoAddress = geoAddress;
        }
        initPage();
        // A non-empty list means the fragment kept its data while its view was recreated, so it is
        // shown again without a new request.
        if (!displayItems.isEmpty()) {
            showLoadingBar(displayItems.size(), true);
            refreshLayout.setEnableLoadMore(true);
            clearBusy();
        } else {
            resetToFirstPage();
            requestAdvertisements();
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        super.onLocationReceived(location);
        resetHeaderOrFirstPage();
    }

    public void attachNativeAd(FeedItem advertisement, NativeAd nativeAd) {
        if (advertisement == null || nativeAd == null) return;
        for (int index = 0; index < adItems.size(); index++) {
            FeedItem local = adItems.get(index);
            // The first slot with the same position receives the ad; positions are assumed to be
            // distinct among the slots.
            if (local != null && advertisement.getPosition() == local.getPosition()) {
                local.setNativeAd(nativeAd);
                break;
            }
        }
        // Rebuilding now lets the slot, skipped until it had a native ad, take its place in the
        // list.
        rebuildDisplayList();
    }

    @Override
    public void onClose() {
        // Acts only when the list, not the loading layout, is showing: it scrolls to the top and
        // starts a pull-down refresh.
        if (loadingBar != null && !loadingBar.isShowing()) {
            if (!displayItems.isEmpty() && recyclerView != null) {
                RecyclerUtils.scrollToPosition(recyclerView, 0);
            }
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
