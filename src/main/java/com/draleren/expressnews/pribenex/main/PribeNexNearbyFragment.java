/*
 * Shows a paged list of posts in one of two modes chosen by the fragment arguments: a geo feed
 * when a GeoAddress is given, or a plain nearby feed around given coordinates or the device
 * location. Every load goes through onDelayedAction. Its Rx responses reach the success and error
 * handlers, which call handleLoadResult to fill nearbyItems or geoItems and advance the page
 * counters, or showError to roll the counters back. In geo mode the converge feed pages first, and
 * once it runs out the nearby posts are paged into a second list under a geo info header.
 */
package com.draleren.expressnews.pribenex.main;

import android.Manifest;
import android.app.Activity;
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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.data.ScaledDialog;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.utils.LocationPermissionUtils;
import com.mb.library.utils.RecyclerUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.GeoAddress;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.pribenex.PribeNexItem;
import app.pribenex.PribenexGeoInfoHolder;

import app.norvalix.PostListResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.mb.library.utils.AppEventBus;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import uk.co.com.belvonor.android.R;

/**
 * Uses currentPage, initialPage, loadingBar and recyclerView from BaseRecycleViewFragment;
 * initialPage is the page currentPage falls back to when a request fails.
 */
public class PribeNexNearbyFragment extends BaseRecycleViewFragment {
    /**
     * Non-null selects geo mode in every loading, rendering, empty-view and tracking method.
     */
    @Nullable
    private GeoAddress geoAddressInfo;
    /**
     * Only read outside geo mode; when both this and geoAddressInfo are null, requests are sent
     * without a position.
     */
    @Nullable
    private Coordinates coordinates;
    private DelegateAdapter delegateAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Nearby content bar placed between the two lists in geo mode; it is shown only while geoItems
     * is non-empty.
     */
    private SingleViewSubAdapter singleViewAdapter;
    private PribeNexSubAdapter mainAdapter;
    /**
     * Exists only in geo mode and renders geoItems, while mainAdapter renders nearbyItems.
     */
    private PribeNexSubAdapter nearbyAdapter;
    private PribenexGeoInfoHolder headerHelper;

    /**
     * the main nearby data
     */
    private final ArrayList<GuidePost> nearbyItems = new ArrayList<>();
    /**
     * the nearby data shown under the geo view
     */
    private final ArrayList<GuidePost> geoItems = new ArrayList<>();

    /**
     * Header height cached on the first scroll event; 0 means it has not been measured yet.
     */
    private int headerHeight = 0;
    private Activity activity;
    /**
     * Geo info from the server, or geoAddressInfo itself after a failed request. While it is null,
     * each onDelayedAction call in geo mode requests it again.
     */
    private GeoAddress geoData;
    /**
     * Set on the first successful page; pendingExposure records that trackFeedExposure was
     * deferred because no page had arrived yet.
     */
    private boolean dataLoaded = false;
    private boolean pendingExposure = false;

    private int geoPage = 1; // pagination parameter used only for geo related posts
    private int nextGeoPage = 1; // the page restored when a geo related request fails
    private boolean hasMore = true; // whether the converge feed has more posts
    private int eventId; // id attached to the events posted while the geo info loads and the content scrolls
    private String contentType = ""; // filter post by content type

    /**
     * Holds the event observers added in setupAdapters; requestDisposables holds network calls, so
     * setGeoAddress can cancel requests without dropping the observers.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    private void retryLoad() {
        // Calls the no-argument onRefresh 1500 ms after the loading layout is shown.
        loadingBar.showLoadingLayout();
        loadingBar.postDelayed(this::onRefresh, 1500);
    }

    // handle success response for the converge feed (@see requestNearbyFeed)
    private void onNearbySuccess(BaseBeanV2 posts) throws Throwable {
        if (posts.isSuccess()) {
            // Type 2 routes the page to the converge-feed branch of handleLoadResult in geo mode;
            // outside geo mode the type is ignored.
            handleLoadResult((List<GuidePost>) posts.getData(), posts.getHasMore(), 2);
            // handleLoadResult has usually advanced a counter by now, so a first nearby page
            // leaves currentPage at 2 and reveals the list. A converge feed that ran out leaves
            // both counters at 1, and the follow-up nearby request decides what is shown.
            if (currentPage > 1 || geoPage > 1) {
                updateEmptyState(true);
            }
            // Tracking deferred by trackFeedExposure fires here once, on the first successful
            // page, and only while the fragment is resumed.
            if (!dataLoaded) {
                dataLoaded = true;
                if (isResumed() && pendingExposure) {
                    trackFeedExposure();
                }
            }
        } else {
            showError(2);
        }
    }

    private void onNearbyError(Throwable e) throws Throwable {
        showError(2);
    }

    // handle success response for getting geo info for current geoAddressInfo (@see requestRelationFeed)
    private void onGeoSuccess(BaseBeanV2 response) throws Throwable {
        if (response.isSuccess()) {
            this.geoData = (GeoAddress) response.getData();
            // A successful response without data is handled like a failure, so the header falls
            // back to the passed-in address.
            if (geoData == null) {
                showError(3);
            } else {
                refreshGeoView();
            }
        } else {
            showError(3);
        }
    }

    private void onGeoError(Throwable e) throws Throwable {
        showError(3);
    }

    // handle success response for the nearby posts (@see requestFeed)
    private void onNearbyPageSuccess(PostListResponse postListResponse) throws Throwable {
        if (postListResponse.isSuccess()) {
            // Type 1 sends the page to geoItems in geo mode, or to the normal list otherwise.
            handleLoadResult((List<GuidePost>) postListResponse.getData(), postListResponse.getHasMore(), 1);
            if (currentPage > 1 || geoPage > 1) {
                updateEmptyState(true);
            }
            if (!dataLoaded) {
                dataLoaded = true;
                if (isResumed() && pendingExposure) {
                    trackFeedExposure();
                }
            }
        } else {
            showError(1);
        }
    }

    private void onNearbyPageError(Throwable e) throws Throwable {
        showError(1);
    }

    private void onRefresh(RefreshLayout ev) {
        // Load more stays off until the first page arrives and renderNearbyList or
        // handleLoadResult turns it back on.
        refreshLayout.setEnableLoadMore(false);
        currentPage = 1;
        onDelayedAction(0);
    }

    private void onLoadMore(RefreshLayout ev) {
        // If the last converge page reported more posts, type 2 fetches the next converge page;
        // otherwise type 1 pages the nearby posts. Outside geo mode both end up in requestFeed
        // with currentPage.
        onDelayedAction(hasMore ? 2 : 1);
    }

    private void requestLocationPermission(View v) {
        FragmentActivity currentActivity = getActivity();
        if (currentActivity != null) {
            boolean hasLocationPermission = LocationPermissionUtils.hasLocationPermission(currentActivity);
            // With permission and location services on, the list simply reloads; with permission
            // but services off, the system location settings are opened.
            if (hasLocationPermission) {
                boolean isLocationEnabled = LocationPermissionUtils.isLocationEnabled(currentActivity);
                if (isLocationEnabled) {
                    showLoadingThenLoad();
                } else {
                    // The same request code 23000 is used for the settings screen and both
                    // permission requests.
                    LocationPermissionUtils.openLocationSettings(this, 23000);
                }
            } else {
                // When a rationale should be shown, fine and coarse location are requested
                // directly, in that order because LinkedHashSet keeps insertion order; otherwise
                // LocationPermissionUtils handles the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                        shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Set<String> permissions = new LinkedHashSet<>();
                    permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    requestPermissions(permissions.toArray(new String[0]), 23000);
                } else {
                    LocationPermissionUtils.requestLocationPermission(null, this, 23000);
                }
            }
        }
    }

    private void goToExplore(View v) {
        Activity currentActivity = getActivity();
        if (currentActivity != null) {
            // The explore tab is opened only when a location source exists; the host activity is
            // finished in both cases.
            if (geoAddressInfo != null || coordinates != null) {
                Intent intent = new Intent(currentActivity, MainActivity.class);
                intent.putExtra("index", 2);
                intent.putExtra("childIndex", 1);
                currentActivity.startActivity(intent);
            }
            currentActivity.finish();
        }
    }

    /**
     * create PribeNexNearbyFragment instance for main feed
     *
     * @param coordinates    coordinate
     * @param chosenFilterId content type
     * @return PribeNexNearbyFragment instance
     */
    public static PribeNexNearbyFragment newInstanceByCoordinates(@Nullable Coordinates coordinates, String chosenFilterId) {
        PribeNexNearbyFragment fragment = new PribeNexNearbyFragment();
        Bundle args = new Bundle();
        // A null coordinates value is stored as null and later leads onDelayedAction to the
        // request without a position.
        args.putParcelable("coordinates", coordinates);
        // An empty filter is not stored, so onViewCreated reads the default "" instead.
        if (!TextUtils.isEmpty(chosenFilterId)) {
            args.putString("contentType", chosenFilterId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * create PribeNexNearbyFragment instance for geo feed
     *
     * @param geoAddress     geo address
     * @param eventId        id attached to the posted events
     * @param chosenFilterId content type
     * @return PribeNexNearbyFragment instance
     */
    public static PribeNexNearbyFragment newInstanceByGeo(@NonNull GeoAddress geoAddress, int eventId, String chosenFilterId) {
        PribeNexNearbyFragment fragment = new PribeNexNearbyFragment();
        Bundle args = new Bundle();
        args.putSerializable("geoAddressInfo", geoAddress);
        args.putInt("eventId", eventId);
        if (!TextUtils.isEmpty(chosenFilterId)) {
            args.putString("contentType", chosenFilterId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    private void showLoadingThenLoad() {
        // Same reset as onRefresh, but also puts the loading bar into state 1 for the first load.
        refreshLayout.setEnableLoadMore(false);
        if (loadingBar != null) {
            loadingBar.setLoadingState(1);
        }
        currentPage = 1;
        onDelayedAction(0);
    }

    // request the converge feed of the geo address
    private void requestNearbyFeed() {
        // Fetches page currentPage, 10 posts per page, of the converge feed for the address's
        // position and relation; the result goes to onNearbySuccess.
        Disposable disposable = UgcApi2
                .getInstance()
                .getConvergeContents(contentType, false, geoAddressInfo.getLat(), geoAddressInfo.getLon(), geoAddressInfo.getRelationType(), geoAddressInfo.getRelationId(), currentPage, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNearbySuccess, this::onNearbyError);

        // Kept in requestDisposables so setGeoAddress and onDestroyView can cancel it while it is
        // in flight.
        requestDisposables.add(disposable);
    }

    // request the geo info of the geo address
    private void requestRelationFeed() {
        // Geo info is keyed by relation id, relation type and language of the address.
        Disposable disposable = UgcApi2.getInstance()
                .getGeoInfo(geoAddressInfo.getRelationId(), geoAddressInfo.getRelationType(), geoAddressInfo.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onGeoSuccess, this::onGeoError);

        requestDisposables.add(disposable);
    }

    // request nearby posts
    private void requestFeed(String chosenFilterId, @Nullable Double lat, @Nullable Double lon, @Nullable Integer type, @Nullable String relationId, int page) {
        // The page comes from the caller: geoPage for posts under the geo header, currentPage
        // otherwise.
        Disposable disposable = UgcApi2.getInstance()
                .getNearbyContents(chosenFilterId, lat, lon, type, relationId,
                        null, null, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onNearbyPageSuccess, this::onNearbyPageError);

        requestDisposables.add(disposable);
    }

    private void setupAdapters() {
        // Created once per fragment instance; when the view is rebuilt, the same adapter is reused
        // with the retained nearbyItems.
        if (mainAdapter == null) {
            mainAdapter = new PribeNexSubAdapter(
                    this.activity,
                    activityResultLauncher,
                    new LinearLayoutHelper(),
                    nearbyItems,
                    geoAddressInfo != null ? "geo_converge" : "nearby"
            );
        }
        // A new observer is added on each call; onDestroyView clears them, so each view lifetime
        // has one. Both observers here use the "geo_converge" tag whatever the mode.
        compositeDisposable.add(UgcUtils.observePribeNexEvents(hashCode(), nearbyItems, mainAdapter, "geo_converge"));
        mainAdapter.setData(nearbyItems);

        VirtualLayoutManager vlManager = new VirtualLayoutManager(this.activity);
        recyclerView.setLayoutManager(vlManager);
        // A new DelegateAdapter is built on each call because the recyclerView belongs to the
        // current view.
        delegateAdapter = new DmDelegateAdapter(vlManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        // The holder is always created, but its view is attached only in geo mode; refreshGeoView
        // and the scroll listener use it.
        headerHelper = new PribenexGeoInfoHolder(this.activity, recyclerView); // data for the geo header
        // The header is added first so it sits at adapter position 0, which the scroll listener in
        // initViews looks up.
        if (geoAddressInfo != null) {
            // adapter 1 => geo header
            SingleViewSubAdapter headerAdapter = new SingleViewSubAdapter(this.activity, new LinearLayoutHelper(), 1);
            headerAdapter.setContentView(headerHelper.getItemView());
            adapters.add(headerAdapter);
        }

        // adapter 2 => main converge feed
        adapters.add(mainAdapter);

        if (geoAddressInfo != null) {
            mainAdapter.setGeoAddressInfo(geoAddressInfo);
            if (singleViewAdapter == null) {
                // adapter 3 => nearby content bar
                singleViewAdapter = new SingleViewSubAdapter(this.activity, new LinearLayoutHelper(), 2);
                View nearbyContentBar = LayoutInflater.from(this.activity).inflate(R.layout.listitem_nearby_content_item, recyclerView, false);
                singleViewAdapter.setContentView(nearbyContentBar);
            }
            adapters.add(singleViewAdapter);
            if (nearbyAdapter == null) {
                // adapter 4 => nearby under the geo header
                nearbyAdapter = new PribeNexSubAdapter(this.activity, activityResultLauncher, new LinearLayoutHelper(), geoItems, "geo_converge_nearby", false);
            }
            compositeDisposable.add(UgcUtils.observePribeNexEvents(hashCode(), geoItems, nearbyAdapter, "geo_converge"));
            nearbyAdapter.setData(geoItems);
            adapters.add(nearbyAdapter);
            // When the view is rebuilt, the content bar follows the retained geoItems.
            if (geoItems.size() > 0) {
                singleViewAdapter.show();
            } else {
                singleViewAdapter.hide();
            }
        } else {
            mainAdapter.setGeoAddressInfo(null);
        }
        delegateAdapter.setAdapters(adapters);
    }

    // set new items for normal feed
    private void renderNearbyList(List<GuidePost> items) {
        boolean hasData = items != null && !items.isEmpty();
        // Page 1 replaces the list, and an empty first page marks the end at once through
        // setNoMoreData.
        if (currentPage == 1) {
            refreshLayout.setEnableLoadMore(true);
            nearbyItems.clear();
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(!hasData);
        } else {
            // On later pages only an empty page ends paging; the server's hasMore flag is not used
            // in this path.
            if (!hasData) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            } else {
                refreshLayout.finishLoadMore(true);
            }
        }
        appendItems(items, nearbyItems, mainAdapter);
        // The list is hidden only when the first page came back empty.
        if (currentPage == 1 && nearbyItems.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Page 1 with posts leaves currentPage and initialPage at 2. If the page-2 request then
        // fails, showError sets currentPage back to 2, so the next attempt asks for page 2 again.
        initialPage = ++currentPage;
    }

    /**
     * @param items   the loaded posts
     * @param hasMore whether the server has more posts
     * @param type:   1 => for the nearby items under the geo header; other => for normal items
     */
    private void handleLoadResult(List<GuidePost> items, boolean hasMore, int type) {
        boolean hasData;
        // Outside geo mode, type and hasMore are ignored and every page goes to the normal list.
        if (geoAddressInfo == null) {
            renderNearbyList(items);
        } else {
            List<GuidePost> listItems;
            PribeNexSubAdapter adapter;
            if (type != 1) {
                listItems = nearbyItems;
                adapter = mainAdapter;
                // The field also needs a non-empty page, so onLoadMore switches to the nearby
                // posts after an empty converge page even if the server said more.
                this.hasMore = (hasMore && items != null && !items.isEmpty());
                if (currentPage == 1) {
                    listItems.clear();
                }
                // Only the server's flag decides here whether the converge feed keeps paging or
                // hands over to the nearby posts.
                if (hasMore) {
                    if (currentPage == 1) {
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.finishRefresh();
                    }
                    refreshLayout.finishLoadMore(true);
                    initialPage = ++currentPage;
                } else {
                    // The response to the nearby request started below finishes the refresh and
                    // load-more state for this round.
                    geoPage = 1; // reset page of the geo

                    // the main feed has no more data, now try to load the nearby posts
                    nextGeoPage = 1;
                    // If geo info is still missing, this call also requests it again.
                    onDelayedAction(1);
                }
            } else {
                listItems = geoItems; // the nearby info under the geo header
                adapter = nearbyAdapter;
                hasData = (items != null && !items.isEmpty());
                // The first page of nearby posts replaces geoItems and shows the content bar only
                // if posts came back.
                if (geoPage == 1) {
                    listItems.clear();
                    if (hasData) {
                        singleViewAdapter.show();
                    } else {
                        singleViewAdapter.hide();
                    }
                    singleViewAdapter.notifyDataSetChanged();
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore(true);
                    refreshLayout.setNoMoreData(!hasData);
                } else {
                    if (!hasData) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore(true);
                    }
                }
                // Advancing geoPage also moves the rollback point, so after page 1 both are 2 and
                // a failed page-2 request retries page 2.
                nextGeoPage = ++geoPage;
                if (nearbyItems.isEmpty() && geoItems.isEmpty()) {
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }

            // Posts are appended only after the branch above has cleared the list for a first
            // page.
            appendItems(items, listItems, adapter);
        }
    }

    /**
     * append new items into exist list
     */
    private void appendItems(List<GuidePost> items, List<GuidePost> listItems, PribeNexSubAdapter adapter) {
        // A null page adds nothing, but the adapter is still notified.
        if (items != null && listItems != null) {
            listItems.addAll(items);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void trackFeedExposure() {
        if (geoAddressInfo != null) {
            int relationType = geoAddressInfo.getRelationType();
            GaTracker.instance.trackScreen(
                    relationType == 2
                            ? "dm-ugc-feed-merchant"
                            : "dm-ugc-feed-location"
            );
        } else if (LocationPermissionUtils.hasLocationPermission(activity) && LocationPermissionUtils.isLocationEnabled(activity)) {
            // With location available, the screen is tracked as nearby or empty only after a page
            // has loaded; before that, tracking is deferred to the first success handler.
            if (nearbyItems.size() > 0) {
                GaTracker.instance.trackScreen("dm-ugc-feed-nearby");
            } else if (dataLoaded) {
                GaTracker.instance.trackScreen("dm-ugc-none-nearby");
            } else {
                pendingExposure = true;
            }
        } else {
            GaTracker.instance.trackScreen("dm-ugc-location-notopened");
        }
    }

    private void updateEmptyView() {
        // A location source is a geo address, given coordinates, or a system GPS location saved in
        // AppPrefs.
        if (geoAddressInfo != null || coordinates != null || AppPrefs.getLocationBySysGps(activity) != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile);
            // With chosen coordinates, the empty view asks for another address and hides the
            // button; otherwise the button leads to explore.
            if (coordinates != null) {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address);
                loadingBar.setEmptyButtonVisibility(View.GONE);
            } else {
                loadingBar.setEmptyTextViewText(R.string.no_data_tip_nearby);
                loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            }
            loadingBar.setEmptyButtonText(R.string.no_data_btn_view_explore);
            loadingBar.setEmptyButtonListener(this::goToExplore);
        } else {
            loadingBar.setEmptyButtonVisibility(View.VISIBLE);
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_location);
            // Without a location source, the text and button depend on whether permission and
            // location services are available; the button starts the permission or settings flow.
            if (LocationPermissionUtils.hasLocationPermission(activity) && LocationPermissionUtils.isLocationEnabled(activity)) {
                loadingBar.setEmptyTextViewText(R.string.no_data_location_tip_nearby_gps);
                loadingBar.setEmptyButtonText(R.string.load_refresh);
            } else {
                loadingBar.setEmptyTextAndSubtext(R.string.no_data_location_tip_nearby_no_gps, R.string.no_data_location_sub_tip_nearby);
                loadingBar.setEmptyButtonText(R.string.no_data_btn_open_gps);
            }
            loadingBar.setEmptyButtonListener(this::requestLocationPermission);
        }
    }

    private void showError(Object param) {
        // Codes are 1 for nearby posts, 2 for the converge feed and 3 for geo info. A geo info
        // failure only falls back to the passed-in address for the header and leaves the loading
        // bar alone.
        if (param instanceof Integer && (int) param == 3) {
            this.geoData = this.geoAddressInfo;
            refreshGeoView();
        } else {
            clearBusy();
            // Any posts or geo info already shown count as data, choosing between loading bar
            // states 1 and 0.
            boolean hasData = nearbyItems.size() > 0 || geoItems.size() > 0 || geoData != null;
            showLoadingBar(hasData ? 1 : 0, hasData);
            if (refreshLayout != null) {
                // Both finish after a 100 ms delay; load more is finished as unsuccessful and not
                // marked as having no more data.
                refreshLayout.finishRefresh(100);
                refreshLayout.finishLoadMore(100, false, false);
            }
            // Rolls both counters back to the last page that succeeded, so the next load repeats
            // the failed page.
            currentPage = initialPage;
            geoPage = nextGeoPage;
        }
    }

    // load data and change all view for geo feed type
    private void refreshGeoView() {
        headerHelper.bind(geoData);

        // The whole delegate adapter is notified because the header view's content changed.
        delegateAdapter.notifyDataSetChanged();

        // With false, the list is revealed here only if posts have already arrived.
        updateEmptyState(false);

        // notify listeners that the geo info has been loaded
        AppEventBus.getInstance().post(new PribeNexItem(eventId, geoData));
    }

    private void updateEmptyState(boolean flag) {
        // Outside geo mode the geo info check passes at once; in geo mode it needs geoData. Then
        // the flag or at least one post is also required: in geo mode with geoData null, nothing
        // is revealed even with flag true, and the list waits for refreshGeoView.
        boolean hasData = geoAddressInfo == null || geoData != null;
        if (flag || nearbyItems.size() > 0 || geoItems.size() > 0) {
        } else {
            hasData = false;
        }
        if (hasData) {
            clearBusy();
            showLoadingBar(nearbyItems.size() + geoItems.size(), true);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onReady() {
        loadingBar = getView().findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            updateEmptyView();
            // The retry button reloads through retryLoad after a short loading display.
            loadingBar.setRetryButtonListener(this::retryLoad);
            loadingBar.showLoadingLayout();
        }
    }


    public void scrollToTop() {
        RecyclerUtils.scrollToPosition(recyclerView, 0);
    }

    /**
     * override for pribenex scene
     */
    @Override
    protected void startLocating() {
        // Locating starts only with permission and location services on; otherwise the empty view
        // is updated so its button can ask for them.
        if (LocationPermissionUtils.hasLocationPermission(activity) && LocationPermissionUtils.isLocationEnabled(activity)) {
            this.refreshLayout.setEnableLoadMore(false);
            if (this.loadingBar != null) {
                this.loadingBar.setLoadingState(1);
            }
            super.startLocating();
        } else {
            updateEmptyView();
        }
    }

    /**
     * set new geo data and load its content
     *
     * @param geoAddress     the new geo address
     * @param chosenFilterId content type
     */
    public void setGeoAddress(GeoAddress geoAddress, String chosenFilterId) {
        // The new address is written back into the arguments, so a rebuilt view reads it in
        // onViewCreated.
        Bundle args = getArguments();
        if (args != null) {
            args.putSerializable("geoAddressInfo", geoAddress);
        }
        geoAddressInfo = geoAddress;
        contentType = chosenFilterId;
        geoData = null;
        currentPage = 1;
        initialPage = 1;
        geoPage = 1;
        nextGeoPage = 1;
        // Cancels in-flight requests, so a late response for the old address cannot be added to
        // the lists cleared below; the event observers stay.
        requestDisposables.clear();

        // clear data
        nearbyItems.clear();
        geoItems.clear();
        // mainAdapter is used without a null check, so this must run after initViews has built the
        // adapters.
        mainAdapter.notifyDataSetChanged();
        if (nearbyAdapter != null) {
            nearbyAdapter.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.GONE);

        if (loadingBar != null) {
            loadingBar.showLoadingLayout();
        }

        clearBusy();
        // Because geoData was cleared, this load also fetches geo info for the new address.
        onDelayedAction(0);
    }

    /**
     * request data for the current feed
     *
     * @param type: 1 => for the nearby items under the geo header; others => for normal items
     */
    @Override
    protected void onDelayedAction(final int type) {
        if (geoAddressInfo != null) {
            if (geoData == null) {
                requestRelationFeed();
            }
            if (type != 1) {
                requestNearbyFeed();
            } else {
                // Nearby posts use the real relation type and id, while the converge feed uses
                // getRelationType and getRelationId.
                requestFeed(contentType, geoAddressInfo.getLat(), geoAddressInfo.getLon(), geoAddressInfo.getRealRelationType(), geoAddressInfo.getRealRelationId(), geoPage);
            }
        } else if (coordinates != null) {
            requestFeed(contentType, coordinates.getLat(), coordinates.getLon(), null, null, currentPage);
        } else {
            requestFeed(contentType, null, null, null, null, currentPage);
        }
    }

    @Override
    protected void initViews() {
        // Returns without setup when there is no view yet.
        if (getView() == null) {
            return;
        }
        refreshLayout = getView().findViewById(R.id.smart_refresh_layout);
        recyclerView = getView().findViewById(R.id.recycler_view);
        // Load more stays off until the first page has rendered.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        setupAdapters();

        recyclerView.setVisibility(View.GONE);
        if (geoAddressInfo != null) {
            // The header's scroll progress is measured against the title bar height.
            int maxOffset = activity.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int diffX, int diffY) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof VirtualLayoutManager) {
                        // post the scroll progress of the geo header
                        VirtualLayoutManager vlManager = (VirtualLayoutManager) layoutManager;
                        int firstVisibleItemPosition = vlManager.findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition == 0) {
                            View viewByPosition = vlManager.findViewByPosition(0);
                            if (viewByPosition != null) {
                                // Measured once, on the first scroll, because the header is laid
                                // out by then.
                                if (headerHeight == 0) {
                                    headerHeight = headerHelper.getItemView().getMeasuredHeight();
                                }
                                // offsetY is the header's top edge, negative once it scrolls up.
                                int offsetY = viewByPosition.getTop();
                                // With maxOffset 100 and headerHeight 500, the threshold is -200.
                                // An offsetY of -300 gives -600 / -400 - 1 = 0.5, and -400 gives
                                // 1.0; above -200 the factor stays 0.
                                if (offsetY < (maxOffset - headerHeight) / 2) {
                                    double factor = ((1.0f * offsetY) * 2 / (maxOffset - headerHeight)) - 1;
                                    AppEventBus.getInstance().post(new ScaledDialog(eventId, (float) factor));
                                } else {
                                    AppEventBus.getInstance().post(new ScaledDialog(eventId, 0.0F));
                                }
                            }
                        } else {
                            // Once the header has scrolled out of view, the factor is 1.
                            AppEventBus.getInstance().post(new ScaledDialog(eventId, 1.0F));
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The stored activity is the context for adapters, inflation and permission checks.
        this.activity = activity;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return LayoutInflater.from(activity).inflate(R.layout.ptr_to_refresh_recycler5, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops both the event observers and any pending requests, so no callback reaches views
        // that no longer exist.
        compositeDisposable.clear();
        requestDisposables.clear();
    }

    @Override
    public void onLocationReceived(Location location) {
        super.onLocationReceived(location);
        // Each location fix reloads from the first page.
        currentPage = 1;
        this.onDelayedAction(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Permission or location services may have changed while the fragment was paused, so the
        // empty view is rebuilt before tracking.
        updateEmptyView();
        trackFeedExposure();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            geoAddressInfo = (GeoAddress) args.getSerializable("geoAddressInfo");
            coordinates = args.getParcelable("coordinates");
            eventId = args.getInt("eventId");
            contentType = args.getString("contentType", "");
        }
        initPage();
        // The item lists belong to the fragment instance and outlive its view, so retained posts
        // are shown again without reloading.
        if (!nearbyItems.isEmpty()) {
            showLoadingBar(nearbyItems.size(), true);
            refreshLayout.setEnableLoadMore(true);
            clearBusy();
        } else {
            showLoadingThenLoad();
        }
    }

}
