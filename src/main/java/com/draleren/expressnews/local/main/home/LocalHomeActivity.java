/*
 * Hosts the local-city home screen: a toolbar with back, city name, share, cooperation and search
 * controls above a LocalHomeFragment placed in content_frame. onCreate resolves the city from
 * intent extras, then saved preferences. If neither gives a city, it shows loading and runs the
 * permission request, a device location fix and a city-list request that ends in onRequestSuccess.
 * The chosen city lives in cityId and currentCity. The city picker result, a LocalCityChangeEvent
 * from the event bus and the location lookup each update that state, pass the city to the fragment
 * through applyCity and refresh the title. Sharing builds a ShareBean from the fragment's home
 * data, and activity results are routed to the fragment and to the share helpers.
 */
package com.draleren.expressnews.local.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import bus.EventBus;

import callback.RequestCallback;

import app.lorbemex.CityListInfo;

import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.LocationPermissionUtils;
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.city.LocalChangeActivity;
import com.draleren.expressnews.local.main.header.CooperationWebView;
import com.draleren.expressnews.local.main.search.LocalSearchActivity;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.KeyValuePair;
import com.renvatec.model.local.City;

import app.local.venue.DealShareContent;
import app.local.venue.LocalBizUtils;

import events.LocalCityChangeEvent;

import geo.CityManager;
import location.LocationCallback;
import location.LocationHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import callbacks.PermissionCallback;

import fbshare.FacebookShareHelper;

import share.ShareBean;

import sharemenu.ShareMenuListener;

import share.ShareInfo;
import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;

import uk.co.com.belvonor.android.R;

public class LocalHomeActivity extends SlideBackAppCompatActivity {
    private TextView cityNameView;
    private ViewGroup contentFrame;
    private ShareMenu sharePopup;

    /**
     * Id of the displayed city; if the city picker is cancelled while this is empty, the activity
     * finishes.
     */
    private String cityId;

    private String cityName;

    private BubbleGuidePopup shareHelper;

    private LocalHomeFragment homeFragment;
    private ShareBean shareParams;
    /**
     * Set together with App.shareTransaction each time initShare runs.
     */
    private String shareTag = "";
    /**
     * Read from the sourceIdCityId extra and handed to the fragment on every applyCity call, and
     * also in the broadcast sent from onCreate.
     */
    private String sourceCityId;
    private CityManager cityManager;
    /**
     * Event bus subscription created in onCreate and disposed in onDestroy.
     */
    private Disposable subscription;

    private City currentCity;

    /**
     * Only LocalCityChangeEvent is handled, and only once the fragment exists; other bus events
     * are ignored. After updating the city state, it forwards the new id and URL to the fragment
     * as a picker result: request code 0xc8, which is 200, with RESULT_OK. The fragment therefore
     * takes the same path as when the picker returns.
     */
    private void onCityEvent(Object event) throws Throwable {
        if (event instanceof LocalCityChangeEvent) {
            LocalCityChangeEvent changeEvent = ((LocalCityChangeEvent) event);
            if (homeFragment != null) {
                if (pageStateController != null) {
                    pageStateController.showContent();
                }
                cityId = changeEvent.getCityId();
                currentCity = cityManager.getCity(cityId);
                applyCity(currentCity);
                refreshCityName();
                Intent data = new Intent();
                data.putExtra("cityId", changeEvent.getCityId());
                data.putExtra("mCityUrl", changeEvent.getCityUrl());
                homeFragment.onActivityResult(0x000000c8, Activity.RESULT_OK, data);
            }
        }
    }

    /**
     * Needs homeFragment to be non-null; onActivityResult calls this without a check and relies on
     * the fragment added in onCreate.
     */
    private void applyCity(City city) {
        homeFragment.setSourceIdCityIds(sourceCityId);
        homeFragment.setCity(city);
    }

    /**
     * Does nothing, so a failed request leaves the page state as it was.
     */
    @Override
    public void onRequestFailed(Object obj, Object callType) {
    }

    /**
     * The picker's result returns to onActivityResult under request code 200, and a cancel there
     * with no cityId closes this screen.
     */
    private void startCityChange() {
        Intent intent = new Intent(this, LocalChangeActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putString("cityId", cityId);
        intent.putExtras(mBundle);
        startActivityForResult(intent, 200);
    }

    /**
     * Prefers the local name and falls back to the English name; if both are empty, cityName keeps
     * its previous value, which is still saved and shown. With no city the title is cleared and
     * prefs are left untouched.
     */
    private void refreshCityName() {
        if (currentCity != null) {
            if (!TextUtils.isEmpty(currentCity.getName())) {
                cityName = currentCity.getName();
            } else if (!TextUtils.isEmpty(currentCity.getNameEn())) {
                cityName = currentCity.getNameEn();
            }
            AppPrefs.saveCityName(this, cityName);
            cityNameView.setText(cityName);

        } else {
            cityNameView.setText("");
        }
    }

    /**
     * Does nothing until the fragment has home data carrying shareInfo. initShare runs on every
     * tap, so shareParams and shareHelper are rebuilt each time, while the ShareMenu is created
     * once and reused with a fresh listener. Any exception is printed and the menu is not shown.
     */
    private void showShareDialog() {
        if (homeFragment == null || homeFragment.getHomeData() == null || homeFragment.getHomeData().shareInfo == null) return;

        try {
            initShare(homeFragment.getHomeData().shareInfo);
            if (sharePopup == null)
                sharePopup = new ShareMenu(this);

            ShareMenuListener listener = new ShareMenuListener(shareParams, this, sharePopup, this, null, activityResultLauncher);
            listener.setAnchorView(contentFrame);
            sharePopup.setOnItemListener(listener);
            sharePopup.showDefaultShareMenu(contentFrame, SystemBarsKt.hasNavigationBar(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackMenuEvent(String event) {
        trackEvent(event, "local-menu");
    }
    /**
     * Every event carries the page name localhome and the city name that LocalBizUtils returns,
     * not the name from currentCity.
     */
    private void trackEvent(String event, String module) {
        ArrayList<KeyValuePair> params = new ArrayList<>();
        params.add(new KeyValuePair("pgn", "localhome"));
        LocalBizUtils.trackCategoryEvent(this, event, LocalBizUtils.getCityName(this), module, null, params);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = null;
        switch (v.getId()) {
            case R.id.local_main_back:
                intent = new Intent();
                intent.setClass(LocalHomeActivity.this, MainActivity.class);
                LocalHomeActivity.this.finish();
                break;
            case R.id.local_main_cooperation:
                intent = new Intent(LocalHomeActivity.this, CooperationWebView.class);
                intent.putExtra("cityId", cityId);
                if (currentCity != null) {
                    intent.putExtra("mCityUrl", currentCity.getUrl());
                }
                startActivity(intent);

                trackMenuEvent("click-biz-develop-local-home");
            break;
            // Opens the picker the same way startCityChange does; its result is handled under the
            // same request code 200.
            case R.id.local_main_city_name:
                intent = new Intent(this, LocalChangeActivity.class);
                intent.putExtra("cityId", cityId);
                startActivityForResult(intent, 200);
                trackMenuEvent("click-select-city-local-home");
                break;
            // The click is tracked under local-share even when showShareDialog returns early
            // because share data is missing.
            case R.id.city_share:
                showShareDialog();
                trackEvent("click-share-local-home", "local-share");
                break;
            // Both the search bar and its text open search with the id and the City object, which
            // may be null.
            case R.id.local_search_layout:
            case R.id.search_text:
                intent = new Intent(this, LocalSearchActivity.class);
                intent.putExtra("cityId", cityId);
                intent.putExtra("city", currentCity);
                startActivity(intent);
                break;
        }
    }

    /**
     * If fine location is already granted, it locates at once; otherwise it asks through
     * AndPermission with request code 0x64. Every outcome except a permanent denial still calls
     * locateCurrent, so a lookup runs even without the permission.
     */
    private void requestLocationPermission() {
        if (com.yanzhenjie.permission.AndPermission.hasPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            locateCurrent();
        } else {
            com.yanzhenjie.permission.AndPermission.with(getApplicationContext())
                    .requestCode(0x00000064)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .callback(new PermissionCallback() {
                        @Override
                        public void onDenied(int requestCode, @NonNull List<String> deniedPermissions) {

                            String permissionStr = LocationPermissionUtils.getPermissionNames(deniedPermissions);
                            // A permanent denial shows a settings dialog under request code 401,
                            // whose return is checked in onActivityResult; Cancel tries to locate
                            // anyway.
                            if (com.yanzhenjie.permission.AndPermission.hasAlwaysDeniedPermission(LocalHomeActivity.this, deniedPermissions)) {
                                com.yanzhenjie.permission.AndPermission.defaultSettingDialog(LocalHomeActivity.this, 401)
                                        .setTitle("提示")
                                        .setMessage("请授予App所需的" + permissionStr + "\n是否重新设置权限？")
                                        .setPositiveButton("OK")
                                        .setNegativeButton("Cancel", (dialog, which) -> retryLocate(dialog, which))
                                        .show();
                            } else {
                                locateCurrent();
                            }
                        }

                        private void retryLocate(DialogInterface dialog, int which) {
                            locateCurrent();
                        }

                        @Override
                        public void onGranted(int requestCode, @NonNull List<String> grantPermissions) {
                            locateCurrent();
                        }
                    })
                    .start();
        }

    }

    /**
     * A null fix is ignored. On failure, the picker opens only while App.locationCityFound is
     * false, so a user whose location city was already found is not sent to it.
     */
    private void locateCurrent() {
        LocationHelper.requestLocation(this, new LocationCallback() {
            @Override
            public void onLocationResult(Location location) {
                if (location != null) {
                    onLocationReceived(location);
                }
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                if (!App.locationCityFound) {
                    startCityChange();
                }
            }
        });
    }

    /**
     * Receives ShareApi results passed on from onActivityResult. Only completion acts: it starts
     * the menu's secondary share and the bubble helper's success handling, the same as onResultOk.
     */
    private ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onStart(int platform) {
        }

        @Override
        public void onError(ShareError error) {
        }

        @Override
        public void onComplete(Object data) {
            if (sharePopup != null) sharePopup.startSecondaryShare();
            if (shareHelper != null) {
                shareHelper.onShareSuccess();
            }
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Fills shareParams from the fragment's ShareInfo: image, title, the description as tab title,
     * and the link. One ShareRefer, with type localhome and campaign prefix local, serves as both
     * the message referral and the UTM parameters. Mini-program info is set only when present. A
     * new tag, WX followed by the current millis, goes into App.shareTransaction, and a new
     * BubbleGuidePopup replaces the previous one.
     */
    private void initShare(ShareInfo share) {
        App.shareTransaction = shareTag = "WX" + System.currentTimeMillis();

        shareParams = new ShareBean();

        ShareBean.ShareParamsPlatform platform = new ShareBean.ShareParamsPlatform();
        platform.setIncreased(true);
        ShareBean.ShareRefer campaign = new ShareBean.ShareRefer();
        campaign.type = "localhome";
        campaign.campaignPre = "local";
        DealShareContent messageHolder = new DealShareContent();
        messageHolder.setShareRefer(campaign);

        shareParams.setImgUrl(share.imageUrl);
        shareParams.setTitle(share.title);
        shareParams.setTabTitle(share.desc);
        shareParams.setWapUrl(share.link);

        messageHolder.setDeal(share);
        shareParams.setShareMessageConstructor(messageHolder);

        if (share.miniprogram != null) {
            shareParams.setMiniProgramInfo(share.miniprogram);
        }
        shareParams.setUtmParams(campaign);

        shareParams.setSharePlatform(platform);
        shareHelper = new BubbleGuidePopup(this, contentFrame, shareParams);
        shareHelper.setActionListener(LocalHomeActivity::onShareDone);

    }

    /**
     * Action listener for the bubble helper; it receives the result code and does nothing with it.
     */
    private static void onShareDone(int result) {
    }

    /**
     * Same completion handling as shareCallback.onComplete; the null checks matter because both
     * helpers stay null until the first share tap.
     */
    @Override
    public void onResultOk(){
        if (sharePopup != null) sharePopup.startSecondaryShare();
        if (shareHelper != null) {
            shareHelper.onShareSuccess();
        }
    }

    /**
     * Checks several independent request codes in turn, then always forwards the result to the
     * fragment before the share dispatch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (200 == requestCode && Activity.RESULT_OK == resultCode) {
            if (pageStateController != null) {
                pageStateController.showContent();
            }
            // Without a cityId extra, the existing currentCity is applied again, which still
            // refreshes the fragment and the title.
            if (data.hasExtra("cityId")) {
                cityId = data.getStringExtra("cityId");
                currentCity = cityManager.getCity(cityId);
            }
            applyCity(currentCity);
            refreshCityName();
        } else if (200 == requestCode && resultCode == Activity.RESULT_CANCELED) {
            // Cancelling the picker when no city was ever chosen leaves nothing to show, so the
            // screen closes.
            if (TextUtils.isEmpty(cityId)) {
                finish();
            }
        }
        // Return from the settings dialog opened for a permanent denial; it locates only if the
        // permission is now granted.
        if (requestCode == 401) {
            if (com.yanzhenjie.permission.AndPermission.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                locateCurrent();
            }
        }
        if (homeFragment != null) homeFragment.onActivityResult(requestCode, resultCode, data);

        // Results for 10103 or 10104 with RESULT_OK go to ShareApi; every other result goes to the
        // Facebook helper and the superclass instead.
        if ((requestCode == 10103 || requestCode == 10104) && resultCode == Activity.RESULT_OK) {
            ShareApi.handleActivityResult(data, shareCallback);
        } else {
            FacebookShareHelper.getInstance().dispatchActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_home_title_layout);
        // The toolbar grows by the status bar height and is padded down by the same amount, so its
        // content sits below the status bar; for example, a 24px status bar plus a 48px title bar
        // gives 72px.
        if (SystemBarsKt.hasStatusBar(this)) {

            View tool_bar = findViewById(R.id.tool_bar);

            ViewGroup.LayoutParams layoutParams = tool_bar.getLayoutParams();
            layoutParams.height = (getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
            tool_bar.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarLightMode(true);

        }

        initLoadingStateView();

        cityManager = CityManager.getInstance(getApplicationContext());

        // Extras are read in this order, so a city extra overrides the city looked up from cityId,
        // and its id replaces cityId.
        if (getIntent().hasExtra("cityId")) {
            cityId = getIntent().getStringExtra("cityId");
            currentCity = cityManager.getCity(cityId);
        }

        if (getIntent().hasExtra("sourceIdCityId")) {
            sourceCityId = getIntent().getStringExtra("sourceIdCityId");
        }

        if (getIntent().hasExtra("city")) {
            currentCity = (City) getIntent().getSerializableExtra("city");
            if (currentCity != null) {
                cityId = currentCity.getId();
            }
        }

        findViewById(R.id.local_main_back).setOnClickListener(this);
        findViewById(R.id.city_share).setOnClickListener(this);

        TextView searchText = findViewById(R.id.search_text);
        TextView cooperationView;
        cooperationView = (TextView) findViewById(R.id.local_main_cooperation);

        cityNameView = findViewById(R.id.local_main_city_name);
        cityNameView.setOnClickListener(this);

        searchText.setText(AppPrefs.isChineseLanguage(this) ? getResources().getString(R.string.hint_str_local_search) : getResources().getString(R.string.hint_str_local_search_en));
        findViewById(R.id.local_search_layout).setOnClickListener(this);
        searchText.setOnClickListener(this);

        contentFrame = findViewById(R.id.content_frame);

        cooperationView.setOnClickListener(this);

        // Fallback order: intent extras, then the user-selected city, then the user-or-GPS city
        // from prefs.
        if (currentCity == null) {
            currentCity = AppPrefs.getUserSelectedCity(getApplicationContext());
        }
        if (currentCity == null) {
            currentCity = AppPrefs.getUserCityOrSysGps(getApplicationContext());
        }
        if (currentCity != null) {
            pageStateController.showContent();
            // Only an opened city is used directly: it is saved as both the user-selected and the
            // home-list city and broadcast locally as HOME.CATEGORY.CITY.CHANGE. Any other status
            // sends the user to the picker.
            if ("opened".equals(currentCity.getStatus())) {
                cityId = currentCity.getId();
                refreshCityName();
                AppPrefs.setUserSelectedCity(getApplicationContext(),currentCity);
                AppPrefs.setHomeListCity(getApplicationContext(), currentCity);
                Intent cityChangeIntent = new Intent();
                cityChangeIntent.setAction("HOME.CATEGORY.CITY.CHANGE");
                cityChangeIntent.putExtra("city", currentCity);
                cityChangeIntent.putExtra("sourceIdCityId", sourceCityId);
                LocalBroadcastManager.getInstance(this).sendBroadcast(cityChangeIntent);
            } else {
                startCityChange();
            }
        } else {
            // With no city at all, the page shows loading until onRequestSuccess finds a city or
            // the picker returns.
            pageStateController.showLoading();
            requestLocationPermission();
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (homeFragment == null) {
            // The fragment receives the resolved city, which is still null while the location
            // lookup is pending.
            homeFragment = LocalHomeFragment.newInstance(currentCity, sourceCityId);
            ft.add(R.id.content_frame, homeFragment);
        } else {
            ft.show(homeFragment);
        }
        // Allowing state loss lets the transaction commit even if the activity's state was already
        // saved.
        ft.commitAllowingStateLoss();

        // Every bus event reaches onCityEvent; errors are only printed.
        subscription = EventBus.getInstance().toObservable().subscribe(this::onCityEvent, Throwable::printStackTrace);

        // Swipe-to-go-back from the base class is turned off for this screen.
        setSlideBackEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Disposing stops bus events from reaching a destroyed activity.
        if (this.subscription != null) subscription.dispose();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity finishes, and the key still goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setClass(LocalHomeActivity.this, MainActivity.class);
            LocalHomeActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Uses the same name preference as refreshCityName; with no city, or with both names
        // empty, the event carries an empty name.
        String gtmCity = "";
        if (currentCity != null) {
            if (!TextUtils.isEmpty(currentCity.getName())) {
                gtmCity = currentCity.getName();
            } else if (!TextUtils.isEmpty(currentCity.getNameEn())) {
                gtmCity = currentCity.getNameEn();
            }
        }
        // Sends a page event named local-home plus the arrow segment built from the city name.
        LocalBizUtils.trackSimpleEvent(this, "local-home" + LocalBizUtils.arrowSegment(gtmCity, true), gtmCity, "");
        super.onPause();
    }

    /**
     * Only the check.location.city result from onLocationReceived is handled. A missing or
     * unopened city sends the user to the picker. An opened city becomes the GPS city, the current
     * city and the user-selected city. It also sets App.locationCityFound so later fixes skip the
     * lookup, is broadcast, and is pushed to the fragment, which scrolls to the top and reloads.
     */
    @Override
    public void onRequestSuccess(Object obj, Object type) {
        if ("check.location.city".equals(type)) {
            if (obj instanceof CityListInfo) {
                City city = ((CityListInfo) obj).getCurrentCity();
                if (city != null && "opened".equals(city.getStatus())) {

                    pageStateController.showContent();
                    AppPrefs.setSysGpsCity(getApplicationContext(), city);
                    currentCity = city;
                    refreshCityName();
                    cityId = city.getId();

                    App.locationCityFound = true;

                    if ("opened".equals(city.getStatus())) {
                        Intent intent = new Intent();
                        intent.setAction("HOME.CATEGORY.CITY.CHANGE");
                        AppPrefs.setUserSelectedCity(this, city);
                        AppPrefs.setHomeListCity(getApplicationContext(), city);

                        intent.putExtra("city", city);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

                        if (homeFragment != null) {
                            applyCity(city);
                            homeFragment.scrollToTopAndRefresh();
                        }
                    } else {
                        startCityChange();
                    }
                } else {
                    startCityChange();
                }
            }
        }
    }

    /**
     * Each non-null fix is stored as both the GPS and the system GPS location before the
     * found-city check, so coordinates stay current even when no lookup follows.
     */
    public void onLocationReceived(Location location) {
        if (location != null) {
            Coordinates c = new Coordinates();
            c.setLat(location.getLatitude());
            c.setLon(location.getLongitude());
            AppPrefs.setGpsLocation(this, c);
            AppPrefs.setSysGpsLocation(this, c, false);
        }
        if (App.locationCityFound) {
            return;
        }

        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            LocalDataManagerKt kt = new LocalDataManagerKt();
            // The city-list result is passed to onRequestSuccess with the check.location.city
            // type, so it shares that method's handling.
            kt.getCityList(location.getLatitude(), location.getLongitude()).observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<CityListInfo>() {
                @Override
                public void onSuccess(@Nullable CityListInfo cityListInfo) {
                    onRequestSuccess(cityListInfo, "check.location.city");
                }
            }));
        } else {
            // A null fix opens the picker only when no city is known.
            if (currentCity == null) {
                startCityChange();
            }
        }
    }
}
