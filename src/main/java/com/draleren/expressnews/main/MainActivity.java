/*
 * Hosts the app's five-tab home screen. It keeps one lazily created fragment per tab in a shared
 * content frame, and switchTab shows the chosen one and hides the rest, stores the tab and posts a
 * tab-change event. Launch and new intents pass through handleSchemeIntent, which either routes a
 * push link or picks a tab and routes any deep link. Badge counts are polled every minute while
 * resumed and come back as CountsEvent on the shared EventBus. The same bus carries deal
 * impressions, which are batched and uploaded. Local broadcasts and two handlers connect the
 * login, article-edit and disclosure flows to this activity.
 */
package com.draleren.expressnews.main;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import appinfo.AppVersionUtils;
import device.DeviceInfo;

import events.ActivityClearEvent;
import events.ActivityReadEvent;
import badges.ClearBadgesEvent;
import events.CountsEvent;
import events.MessageReadEvent;
import badges.SubscribeHideEvent;

import bus.EventBus;

import callback.RequestCallback;

import category.CategoryManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.belvonor.push.PushBaseActivity;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mb.library.app.App;
import com.mb.library.ui.widget.UpdateDialog;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.LocationPermissionUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.data.datastore.CampaignDataStoreKt;
import com.draleren.expressnews.dataengine.common.CommonDataManager;
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt;
import com.draleren.expressnews.kotlin.business.message.viewmodel.PushSetViewModel;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.kotlin.utils.CommonExtKt;
import com.draleren.expressnews.kotlin.utils.KeyValueStore;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.pribenex.main.PribeNexMainV3Fragment;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.more.set.SettingsChangedEvent;
import com.draleren.expressnews.push.PushChannel;
import com.draleren.expressnews.push.PushMainFragment;
import com.draleren.expressnews.push.PushUtils;
import com.draleren.expressnews.shoppingguide.revision.fragment.GuideMainFragment;
import com.draleren.expressnews.singleproduct.SPCategoryRepository;
import com.draleren.expressnews.singleproduct.SPHomeFragment;
import com.draleren.expressnews.user.UserFragment;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.sku.ApiSpDataManagerKt;
import com.renvatec.api.user.LoginResponse;
import com.renvatec.model.category.DealCategory;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.DealImpLogBean;
import com.renvatec.model.local.City;

import config.FeatureFlags;
import bus.RxBus;

import app.logging.CrashLogger;

import analytics.ApiLogRecorder;

import app.deeplink.DeepLinkRouter;

import app.dialog.AlertDialogHelper;

import disclosure.DisclosurePopup;

import com.mb.library.utils.DensityUtils;

import app.dialog.data.DealListHolder;
import app.dialog.data.FlaggedDealWrapper;
import app.dialog.data.TabChangeEvent;

import com.draleren.expressnews.utils.AppExecutors;

import location.LocationCallback;
import location.LocationHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlin.Unit;

import feed.Scheme;

import app.lorbemex.CartCountManager;
import app.lorbemex.CityListInfo;

import geo.CityManager;

import app.pribenex.PribeNexCategoryManager;

import org.json.JSONArray;

import app.local.venue.LocalPrefs;

import remote.CategoriesResponse;
import consent.ConsentManager;
import remote.ListResponse;
import remote.WelcomeConfigResponse;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.shell.ShareHelper;

import storage.FileStore;
import storage.PrefsStore;

import app.sync.UgcDbSync;

import touch.TouchEventHost;
import touch.TouchListener;

import uk.co.com.belvonor.android.R;

import model.BadgeCountsResponse;
public class MainActivity extends PushBaseActivity implements View.OnClickListener, TouchEventHost {

    /**
     * Unread flags from the last badge counts. updateBadgeCounts sets them, the read events clear
     * them, and switchTab passes them to the push fragment on tab 3.
     */
    boolean hasNewMessage;
    boolean hasNewActivity;

    /**
     * Static flag set true in onCreate and false in onDestroy; being static, it reflects the last
     * of those calls across all instances.
     */
    public static boolean isRunning;

    /**
     * Alert count from the last badge response; ActivityClearEvent resets it to 0.
     */
    int alertCount = 0;

    /**
     * Assigned in onCreate before bindViews and before the first switchTab, which begins every tab
     * transaction on it.
     */
    FragmentManager fragmentManager;

    private View mainContentLayout;
    private LinearLayout tabsLayout;
    /**
     * One fragment per tab, created on the first visit in switchTab and afterwards only hidden and
     * shown; null means that tab has not been opened yet.
     */
    private MainFragment mainFragment;
    private SPHomeFragment spHomeFragment;
    private GuideMainFragment guideFragment;
    private PribeNexMainV3Fragment pribeNexFragment;
    private PushMainFragment pushFragment;

    private UserFragment userFragment;
    /**
     * The fragment switchTab showed last; onActivityResult forwards results to it.
     */
    Fragment currentFragment;
    /**
     * Category for the home tab to select. It is set from the categoryId extra (empty when absent)
     * or by setCategoryId, and switchTab does not clear it.
     */
    private String categoryId;
    /**
     * Tab shown last. switchTab reads it before overwriting it, which is how a reselect is told
     * apart from a switch.
     */
    private int currentTab = 0;
    /**
     * Child tab for the next visit to tab 2 or 3; -1 means none. switchTab resets it to -1 after
     * every call, so a value applies once.
     */
    private int childIndex = -1;
    /**
     * First item of the last flushed impression batch, kept for the repeat check in
     * flushImpressions.
     */
    private DealImpLogBean currentPushItem;
    /**
     * Sub-condition id handed to the push fragment on tab 3.
     */
    private String subCondId;
    /**
     * Time in ms of the last back press that showed the exit prompt; 0 until the first press.
     */
    private long lastBackPressTime = 0;

    /**
     * Indexed by tab number 0 to 4 to match the cases in switchTab and onClick; bindViews fills
     * both arrays.
     */
    private final TextView[] tabTextViews = new TextView[5];
    private final RelativeLayout[] tabLayouts = new RelativeLayout[5];

    private TextView subscribeCountView;
    private ImageView dealsBadgeView;
    private View subscribRedDotView;
    private ImageView pribeNexBadgeView;
    private ImageView newBadgeView;
    private TextView postTipsView;

    private TextView watermarkView;

    private EditArticleReceiver editArticleReceiver;
    private LoginStateReceiver loginStateReceiver;
    private UpdateDialog cityHelper;

    /**
     * Set to 2 when the draft-saved dialog is shown; the dialog's OK button opens the draft list
     * only in that state.
     */
    private int draftState = 0;

    /**
     * Tab chosen while handling an intent; the disclosure check in uiHandler re-reads it from
     * preferences.
     */
    private int tabIndex = 0;
    /**
     * Last login result received in onResponse and consumed by uiHandler message 4.
     */
    private LoginResponse loginResponse;

    /**
     * Keeps the update dialog in onWindowFocusChanged to at most one showing per instance. The two
     * fields below are read once in onCreate.
     */
    private boolean cityPromptShown = false;
    private boolean cityCheckEnabled = false;
    private String cityCheckTarget = null;

    /**
     * The MainFirst preferences opened in onCreate; they hold the isFirstDisclosure flag.
     */
    private SharedPreferences prefs;
    private DisclosurePopup disclosurePopup;
    /**
     * True until the disclosure popup is dismissed with its entrance button; mirrors the stored
     * preference.
     */
    private boolean isFirstDisclosure = true;
    private boolean disclosureShown = false;

    /**
     * Polling task. It calls refreshCounts and then reschedules itself; onPause removes it.
     */
    private final Runnable refreshRunnable = this::onRefreshTick;

    /**
     * Holds the EventBus subscription made in onCreate and is disposed in onDestroy.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Impressions waiting for upload. addImpression and DealListHolder events fill it, and
     * flushImpressions empties it.
     */
    private final LinkedList<DealImpLogBean> pendingImpressions = new LinkedList<>();
    private PushSetViewModel pushSetViewModel;

    /**
     * Built without an explicit looper, so it uses the looper of the thread that constructs the
     * activity. It receives messages 1 and 2 from EditArticleReceiver, and handleUiMessage returns
     * false, so the Handler's own handleMessage still runs afterwards.
     */
    private final Handler delayHandler = new Handler((Message message) -> handleUiMessage(message));

    /**
     * Draft-saved dialog; its OK and cancel buttons route back to onClick.
     */
    AlertDialogHelper saveDialog;

    /**
     * Main-looper handler. Message 4 applies a LoginResponse stored by onResponse, and message 5
     * shows the disclosure popup.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // A null loginResponse is ignored. On success the login-first flag, token and user
                // info are saved before the broadcasts go out, so receivers of loginstatechange,
                // such as LoginStateReceiver, see the new session. On failure only logincancel is
                // broadcast.
                case 4:
                    if (loginResponse != null) {
                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(MainActivity.this);
                        if (loginResponse.isSuccess()) {
                            AppPrefs.setLoginFirst(MainActivity.this, true);
                            loginResponse.saveTokenIfValid(MainActivity.this);
                            UserSession.saveUserInfo(loginResponse.getResponseData().getUserInfo());

                            Intent loginStateChangeIntent = new Intent("loginstatechange");
                            broadcastManager.sendBroadcast(loginStateChangeIntent);

                            Intent loginOkIntent = new Intent("loginok");
                            broadcastManager.sendBroadcast(loginOkIntent);
                            setResult(Activity.RESULT_OK);
                            overridePendingTransition(0, R.anim.slide_out_to_bottom);
                        } else {
                            Intent loginCancelIntent = new Intent("logincancel");
                            broadcastManager.sendBroadcast(loginCancelIntent);
                        }
                    }
                    break;
                case 5:

                    tabIndex = AppPrefs.getMainShowTab(MainActivity.this);
                    // the disclosure popup is shown at most once per activity, only on the home tab
                    if (mainContentLayout != null && tabIndex == 0 && !disclosureShown && "com.belvonor.android".equals(getPackageName())) {
                        int offset = DensityUtils.getDisplayOffset(MainActivity.this);
                        // The popup is created only while the stored flag is still true, but
                        // disclosureShown is set either way, so this check runs once per instance.
                        isFirstDisclosure = prefs.getBoolean("isFirstDisclosure", true);
                        if (isFirstDisclosure) {
                            disclosurePopup = new DisclosurePopup(MainActivity.this, MainActivity.this);
                            disclosurePopup.showAt(mainContentLayout, offset);
                        }
                        disclosureShown = true;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called once from onCreate; onDestroy unregisters both receivers.
     */
    private void registerReceivers() {

        registerLoginReceiver();
        registerEditArticleReceiver();
    }


    /**
     * Sends the pending impressions as one batch. GA-marked items go to reportSearchImpressions
     * and the rest go to ApiLogRecorder. When the guard below matches, the repeated first item is
     * dropped and the rest are sent.
     */
    private void flushImpressions() {
        // An empty batch sends nothing and leaves currentPushItem unchanged.
        if (pendingImpressions == null || pendingImpressions.size() == 0) {
            return;
        }

        // drop the first item if this batch starts with the same item as the previous one
        if (currentPushItem != null
                && currentPushItem.getPosition() == pendingImpressions.get(0).getPosition()
                && currentPushItem.getCreateTime() == pendingImpressions.get(0).getCreateTime()
                && TextUtils.equals(currentPushItem.getId(), pendingImpressions.get(0).getId())) {
            pendingImpressions.removeFirst();
            // A batch that held only the repeated item ends here with nothing uploaded.
            if (pendingImpressions.isEmpty()) {
                return;
            }
        }

        // Remembered so the next call can tell whether it starts with the same first item.
        // Position, create time and id must all match for the guard to drop it.
        currentPushItem = pendingImpressions.get(0);

        // items marked for GA are taken out of the batch
        List<DealImpLogBean> gaItems = new ArrayList<>();
        // Iterator.remove lets items leave the list during the loop. Example: a batch [A(ga), B,
        // C(ga)] leaves gaItems [A, C] and pending [B].
        for (Iterator<DealImpLogBean> iterator = pendingImpressions.iterator(); iterator.hasNext(); ) {
            DealImpLogBean item = iterator.next();
            if (item.isGA()) {
                gaItems.add(item);
                iterator.remove();
            } else {
                LogKt.logDebug("item_impression: position = " + item.getPosition()
                        + ", groupNum = " + item.getExtra().get("searchHitGroupNum"));
            }
        }
        // everyone search impressions
        reportSearchImpressions(gaItems);

        // upload the remaining impressions
        JSONArray jsonArray = null;
        // fastjson writes the list with circular-reference detection off, so repeated objects are
        // written out in full instead of as references, and org.json then parses that text.
        try {
            jsonArray = new JSONArray(
                    JSON.toJSONString(pendingImpressions, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception ex) {
            // A failed conversion is only printed; the batch is still cleared and uploadLogs is
            // still called.
            ex.printStackTrace();
        }

        // Cleared before the upload call, so impressions that arrive afterwards start a fresh
        // batch.
        pendingImpressions.clear();

        ApiLogRecorder.getInstance().uploadLogs(jsonArray);
    }

    /**
     * 60000 ms, one minute between badge polls; called from onResume and from each tick.
     */
    private void scheduleRefresh() {
        delayHandler.postDelayed(refreshRunnable, 60000);
    }

    /**
     * Registers the device under "1000" followed by the device id, so an id "abc" gives "1000abc".
     * The success callback ignores the result.
     */
    private void loadCommonData() {
        String userId = "1000";
        String deviceId = DeviceInfo.getDeviceId();
        userId = userId + deviceId;
        CommonDataManager commonDataManager = new CommonDataManager();
        commonDataManager.registerDevice(userId)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
            @Override
            public void onSuccess(@Nullable Object o) {
            }
        }));

    }

    /**
     * Both actions share one receiver; it acts only on results equal to the article-create source
     * tag.
     */
    private void registerEditArticleReceiver() {
        editArticleReceiver = new EditArticleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("finish_edit_article");
        filter.addAction("cancel_edit_article");
        LocalBroadcastManager.getInstance(this).registerReceiver(editArticleReceiver, filter);
    }

    /**
     * Does not touch the UI directly. It posts message 1 on finish or 2 on cancel to delayHandler,
     * and handleUiMessage does the work.
     */
    private class EditArticleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("finish_edit_article".equals(action)) {
                String result = intent.getStringExtra("bc.request.result.data");
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("src.home.tab.create.article")) {
                        delayHandler.sendEmptyMessage(1);
                    }
                }
            }
            if ("cancel_edit_article".equals(action)) {
                String result = intent.getStringExtra("bc.request.result.data");
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("src.home.tab.create.article")) {
                        delayHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }

    /**
     * Reacts to loginstatechange, which uiHandler sends after a successful login, by refreshing
     * the cart count and the badge counts.
     */
    private class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("loginstatechange".equals(action)) {
                CartCountManager.getInstance().refresh(true);
                refreshCounts();
            }
        }

    }

    /**
     * Called only for request code 1 in onActivityResult; does nothing before the home tab has
     * been opened.
     */
    private void refreshMainFragment() {
        if (mainFragment != null) {
            mainFragment.refreshOnLoginChange();
        }

    }

    /**
     * Reads the UTM and related query parameters from the GA url and passes absent ones as null.
     * Empty input stores nothing.
     */
    private void saveCampaignParams(String gaUrl) {
        if (TextUtils.isEmpty(gaUrl)) return;
        Uri gaUri = Uri.parse(gaUrl);
        CampaignDataStoreKt.setCampaignData(this,
                gaUri.getQueryParameter("utm_campaign"),
                gaUri.getQueryParameter("utm_medium"),
                gaUri.getQueryParameter("utm_content"),
                gaUri.getQueryParameter("utm_source"),
                gaUri.getQueryParameter("utm_term"),
                gaUri.getQueryParameter("referrer_url"),
                gaUri.getQueryParameter("landing_page"),
                gaUri.getQueryParameter("new_user"),
                gaUri.getQueryParameter("new_user_referrer_url"),
                new Continuation<Unit>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        // The empty coroutine context lets this Java code call the suspend setter;
                        // the no-op resumeWith discards its result and any failure.
                        return EmptyCoroutineContext.INSTANCE;
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                    }
                });
    }

    /**
     * Sends a new FCM token only when it is non-empty and differs from the stored one. The id is
     * stored before the request is made, so a later call with the same token returns early
     * whatever the request's outcome.
     */
    private void updatePushToken(String jpushId) {

        String originPushId = AppPrefs.getJpushId();
        if (TextUtils.isEmpty(jpushId) || TextUtils.equals(originPushId, jpushId)) {
            return;
        }
        AppPrefs.setJpushId(jpushId);
        Map<String, Object> params = new HashMap<>();
        params.put("pushPlatform", "FCM");
        params.put("deviceToken", jpushId);
        pushSetViewModel.setPushNotificationSettingsStatus(params)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object o) {
                        LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
                    }
                }));

    }

    /**
     * A count above 0 shows the deals dot, mirrors the count on the home tab indicator when it
     * exists, and persists it; 0 hides the dot and stores 0.
     */
    private void updateDealsBadge(int newCounts) {
        if (mainFragment != null && mainFragment.tabIndicator != null) {
            mainFragment.tabIndicator.setNewCount(newCounts);
        }
        dealsBadgeView.setVisibility(newCounts > 0 ? View.VISIBLE : View.GONE);
        LocalPrefs.setDealFeedNewCount(MainActivity.this, newCounts);
    }

    /**
     * Resets both views first so state from an earlier count never lingers. Examples: 5 shows "5"
     * beside the tab_deal4 label; 25 shows only the red dot; 0 with a new message shows the dot
     * only when FeatureFlags.subscribeEnabled is false.
     */
    private void updateSubscribeBadge(int alertCount, boolean hasNewMessage) {
        subscribeCountView.setText("");
        subscribeCountView.setVisibility(View.GONE);
        if (alertCount > 0) {
            subscribRedDotView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subscribeCountView.getLayoutParams();
            // more than 20 alerts only shows the red dot
            if (alertCount > 20) {
                subscribRedDotView.setVisibility(View.VISIBLE);
            } else {
                subscribeCountView.setVisibility(View.VISIBLE);
                subscribeCountView.setText(String.valueOf(alertCount));
                // A 0 anchor removes the ALIGN_PARENT_RIGHT rule. The count is then placed right
                // of the label and pulled left by the dip10 dimension so it overlaps the label.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tab_deal4);
                layoutParams.leftMargin = -getResources().getDimensionPixelSize(R.dimen.dip10);
            }
        } else if (hasNewMessage && !FeatureFlags.subscribeEnabled) {
            subscribRedDotView.setVisibility(View.VISIBLE);
        } else {
            subscribRedDotView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from onEvent for each CountsEvent. The post badge is only ever turned on here;
     * SubscribeHideEvent is what hides it.
     */
    private void updateBadgeCounts(BadgeCountsResponse counts) {
        updateDealsBadge(counts.getCount());
        alertCount = counts.getAlertCount();
        hasNewActivity = counts.getNewActivityCount() > 0;
        hasNewMessage = counts.getNewMessageCount() > 0;
        updateSubscribeBadge(alertCount, hasNewMessage || hasNewActivity);
        if (counts.getNewFollowed() && FeatureFlags.pribeNexEnabled) {
            pribeNexBadgeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns false only for a null uri. Any other uri switches to tab 3 and zeroes the stored
     * push badge count, even when its scheme is not one of those listed.
     */
    private boolean handlePushUri(Uri uri) {
        if (uri == null) return false;
        LogKt.logDebug("push uri: " + uri);
        if (uri.isHierarchical()) {

            String host = uri.getHost();
            String path = uri.getPath();
            String pushId = uri.getQueryParameter("pushId");
            String impressionResource = uri.getQueryParameter("impressionResource");

            // Only these custom schemes are routed in-app; the push-click tracking below runs for
            // any hierarchical uri.
            if (TextUtils.equals(uri.getScheme(), "belvonor") || TextUtils.equals(uri.getScheme(), "dealmooncanada")
                    || TextUtils.equals(uri.getScheme(), "dealmoonuk")
                    || TextUtils.equals(uri.getScheme(), "dealmooneu")
                    || TextUtils.equals(uri.getScheme(), "dealmoonde")
                    || TextUtils.equals(uri.getScheme(), "dealmoonfr")
                    || TextUtils.equals(uri.getScheme(), "dealmoonaustralia")) {

                Bundle bundle = new Bundle();
                bundle.putString("rip", "push");
                if (!TextUtils.isEmpty(pushId)) {
                    bundle.putString("res_id", pushId);
                }
                if (!TextUtils.isEmpty(impressionResource)) {
                    bundle.putString("rip_value", impressionResource);
                }
                String url = uri.toString();
                // For host "message" the route target is the scheme query parameter when present,
                // otherwise the uri itself.
                if (TextUtils.equals(host, "message")) {
                    final String schemeValue = uri.getQueryParameter("scheme");
                    if (!TextUtils.isEmpty(schemeValue))
                        url = schemeValue;
                    else
                        url = uri.toString();

                    // pick the child tab of the message page from the path
                    if (!TextUtils.isEmpty(path) && Pattern.compile("/activity/?").matcher(path).matches()) {
                        // matches() needs the whole path to fit. Examples: "/activity" or
                        // "/activity/" gives 1, "/message/" gives 2, and "/other" or no path gives
                        // 0.
                        childIndex = 1;
                    } else if (!TextUtils.isEmpty(path) && Pattern.compile("/message/?").matcher(path).matches()) {
                        childIndex = 2;
                    } else {
                        childIndex = 0;
                    }
                }
                DeepLinkRouter.routeSchemeRequest(this, url, bundle);
            }


            DeepLinkRouter.trackPushClick(this, uri);
        }
        // switchTab consumes the childIndex set above and then resets it to -1.
        switchTab(3);
        AppPrefs.setPushBadgeCount(0);

        return true;
    }

    /**
     * The version dimension is filled only in domestic builds, as a region prefix plus the version
     * name; other builds send the event without it.
     */
    private void trackScreen(String gaUrl) {
        AnalyticsEvent event = new AnalyticsEvent();
        if (DeviceUtils.isDomesticBuild(this)) {
            StringBuilder builder = new StringBuilder();
            if (TextUtils.equals(App.appRegion, "dm_domestic")) {
                builder.append("CN_Android_");
            } else {
                builder.append("US_Android_");
            }
            event.version = builder.append(AppVersionUtils.getVersionName(this)).toString();
        }
        GaTracker.instance.sendScreenView("MainActivity", event, gaUrl);
    }

    /**
     * Acts only when the activity has a status bar. A skin above 1, such as 2, turns on light
     * status-bar mode and the dm_main watermark colour; 0 or 1 keeps white text.
     */
    private void updateWatermarkTextColor() {
        int skin = AppPrefs.getSelectedSkin(this);
        if (SystemBarsKt.hasStatusBar(this)) {
            setStatusBarLightMode(skin > 1);
            if (watermarkView != null && watermarkView.getVisibility() == View.VISIBLE) {
                if (skin > 1) {
                    watermarkView.setTextColor(ContextCompat.getColor(this, R.color.dm_main));
                } else {
                    watermarkView.setTextColor(ContextCompat.getColor(this, R.color.white));
                }
            }
        }
    }

    /**
     * Appends the item, then checks two flush triggers. Seconds are compared after integer
     * division: with an interval of 30, a first item at 1000999 ms and a new one at 1031000 ms
     * give 1031 - 1000 = 31 >= 30, so the batch flushes. A flagged item flushes at once.
     */
    private void addImpression(DealImpLogBean impressions, boolean flagged) {
        if (pendingImpressions == null) {
            return;
        }
        pendingImpressions.add(impressions);

        // flush when the batch spans the report interval or the item is flagged
        long firstItemTime = pendingImpressions.getFirst().getCreateTime();
        long newItemTime = impressions.getCreateTime();
        if (newItemTime / 1000 - firstItemTime / 1000 >= AppPrefs.getImpressionReportInterval() || flagged) {
            flushImpressions();
        }

        // Any flush above leaves the list empty, so this fires only when the tenth item arrives
        // with neither trigger met.
        if (10 == pendingImpressions.size()) {
            flushImpressions();
        }
    }

    /**
     * Re-sends the stored push token with the current channel's platform at startup, before the
     * FCM token request in initPushSetup completes. Does nothing when no token is stored.
     */
    private void syncPushSettings() {
        String pushId = AppPrefs.getJpushId();
        if (CommonExtKt.isNotEmpty(pushId)) {
            Map<String, Object> params = new HashMap<>();
            params.put("pushPlatform", PushChannel.Companion.getPushChannel());
            params.put("deviceToken", pushId);
            pushSetViewModel.setPushNotificationSettingsStatus(params)
                    .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<Object>() {
                        @Override
                        public void onSuccess(@Nullable Object o) {
                            LogKt.logDebug("更新推送id: setPushNotificationSettingsStatus success");
                        }
                    }));
        }
    }

    @Override
    public void onRequestStart(Object who) {

    }

    /**
     * Must run after setContentView and before any switchTab, which uses these views. Clicks on
     * each tab layout go to onClick.
     */
    protected void bindViews() {
        tabsLayout = findViewById(R.id.tabs_layout);
        tabTextViews[0] = findViewById(R.id.tab_deal1);
        tabTextViews[1] = findViewById(R.id.tab_deal2);
        tabTextViews[2] = findViewById(R.id.tab_deal3);
        tabTextViews[3] = findViewById(R.id.tab_deal4);
        tabTextViews[4] = findViewById(R.id.tab_deal5);

        tabLayouts[0] = findViewById(R.id.item_layout1);
        tabLayouts[1] = findViewById(R.id.item_layout2);
        tabLayouts[2] = findViewById(R.id.item_layout3);
        tabLayouts[3] = findViewById(R.id.item_layout4);
        tabLayouts[4] = findViewById(R.id.item_layout5);

        postTipsView = findViewById(R.id.text_tips_postlists);

        for (RelativeLayout tabLayout : tabLayouts) {
            tabLayout.setOnClickListener(this);
        }
        dealsBadgeView = findViewById(R.id.deals_num);
        subscribeCountView = findViewById(R.id.subscrib_num);
        subscribRedDotView = findViewById(R.id.subscrib_red_dot);
        pribeNexBadgeView = findViewById(R.id.moonshows_num);
        newBadgeView = findViewById(R.id.img_new);
        mainContentLayout = findViewById(R.id.main_content_layout);
    }

    /**
     * Refreshes the badges when the markasread cache event arrives; other events go only to the
     * base class.
     */
    @Override
    public void onCacheEvent(Object who, Object what) {
        super.onCacheEvent(who, what);
        if ("BELVONOR.NEW.markasread".equals(what)) {
            refreshCounts();
        }
    }

    /**
     * Needs a member id. Unread info since the stored time is fetched and reposted as a
     * CountsEvent, so the badge views are updated in onEvent on the main thread, not here.
     */
    private void refreshCounts() {
        String userId = App.getInstance().getMemberId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String lastTime = PrefsStore.getString(this, "isFirst.Show.sp.time");

        CommonDataManager dataManager = new CommonDataManager();
        dataManager.getUnreadMessageInfo(userId, lastTime)
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<BadgeCountsResponse>() {
            @Override
            public void onSuccess(@Nullable BadgeCountsResponse counts) {
                if (counts != null) {
                    EventBus.getInstance().post(new CountsEvent(counts));
                }
            }
        }));
    }

    /**
     * Marks only the matching label selected and bold; an index outside 0 to 4 clears all of them.
     */
    public void selectTab(int selectIndex) {
        for (int i = 0; i < tabTextViews.length; i++) {
            tabTextViews[i].setSelected(i == selectIndex);
            tabTextViews[i].getPaint().setFakeBoldText(i == selectIndex);
        }
    }

    /**
     * Every registered touch listener sees the event before normal dispatch. An exception during
     * dispatch is swallowed and reported as not handled.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        for (TouchListener listener : touchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stores the GPS coordinates. Only when no home-list city is stored does it fetch the city
     * list for them; the success result goes to a background executor, which calls onResponse with
     * the check.location.city tag.
     */
    void onLocation(final Location location) {
        if (location != null) {
            Coordinates coordinates = new Coordinates();
            coordinates.setLat(location.getLatitude());
            coordinates.setLon(location.getLongitude());
            AppPrefs.setSysGpsLocation(this, coordinates, false);
            City city = AppPrefs.getHomeListCity(this);
            if (city == null) {

                LocalDataManagerKt localDataManager = new LocalDataManagerKt();

                localDataManager.getCityList(location.getLatitude(), location.getLongitude())
                        .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<CityListInfo>() {
                    private void checkCity(CityListInfo cityListInfo) {
                        MainActivity.this.onResponse(cityListInfo, "check.location.city");
                    }

                    @Override
                    public void onSuccess(@Nullable CityListInfo cityListInfo) {
                        AppExecutors.getExecutor().execute(() -> checkCity(cityListInfo));

                    }
                }));
            }
        }
    }

    /**
     * ShareHelper errors are caught so that super and the fragment forwarding below still run;
     * request code 1 also refreshes the home fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            ShareHelper.create(this).handleActivityResult(requestCode, resultCode, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            refreshMainFragment();
        }
        // The current fragment gets the result, and the spHome, push and pribeNex fragments also
        // get it whenever they exist, current or not.
        if (currentFragment != null && currentFragment != spHomeFragment
                && currentFragment != pushFragment && currentFragment != pribeNexFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (spHomeFragment != null) {
            spHomeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (pushFragment != null) {
            pushFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (pribeNexFragment != null) {
            pribeNexFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Handles the tab bar, the save dialog's buttons (listeners set in onCreate) and the
     * disclosure entrance button.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tab_deal1:
            case R.id.item_layout1:
                switchTab(0);
                break;
            case R.id.tab_deal3:
            case R.id.item_layout3:
                switchTab(2);
                break;
            case R.id.tab_deal2:
            case R.id.item_layout2:
                // Opening tab 1 hides the post tip and records in PrefsStore that it was seen.
                if (postTipsView.getVisibility() == View.VISIBLE) {
                    postTipsView.setVisibility(View.GONE);
                }
                PrefsStore.putBoolean("isFirst.Show.newsp.list.TipsInfo", true);
                switchTab(1);
                break;
            case R.id.tab_deal4:
            case R.id.item_layout4:
                switchTab(3);
                break;
            case R.id.tab_deal5:
            case R.id.item_layout5:
                switchTab(4);
                break;

            case R.id.cancel_btn:
                //如果对话框出现，则取消对话框显示
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                break;
            case R.id.ok_btn:
                if (saveDialog != null) {
                    saveDialog.dismiss();
                }
                // draftState is 2 only after the draft-saved dialog was shown, so OK then opens
                // the draft list.
                if (draftState == 2) {
                    startActivity(new Intent(this, PribeNexDraftListActivity.class));
                }
                break;

            // Stores the flag in MainFirst so uiHandler message 5 does not create the popup for
            // later instances.
            case R.id.edit_disclosure_entrance_button:
                disclosurePopup.dismiss();
                if (isFirstDisclosure) {
                    isFirstDisclosure = false;
                    prefs.edit().putBoolean("isFirstDisclosure", false).apply();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters. The watermark view, fragmentManager and bindViews come before
     * handleSchemeIntent, which may call switchTab. prefs and saveDialog are also set before it
     * because the handlers read them. The badge request runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        // Ads are initialized only outside mainland China, on the main thread; a call taking 2000
        // ms or more is logged as a throwable.
        if (!DeviceUtils.isMainlandChina(this)) {
            long start = System.currentTimeMillis();
            MobileAds.initialize(this);
            long end = System.currentTimeMillis();
            long time = end - start;
            // report slow ads initialization
            if (time >= 2000){
                Throwable throwable = new Throwable("MobileAds.initialize time: " + time);
                CrashLogger.logThrowable(throwable);
            }
        }


        initPushSetup();

        loadCommonData();

        watermarkView = findViewById(R.id.app_watermark);

        // With a status bar, the watermark starts hidden and showWatermark is passed as the
        // callback that reveals it.
        if (SystemBarsKt.hasStatusBar(this)) {
            watermarkView.setVisibility(View.GONE);
            displayWatermark(this::showWatermark);
        }


        Intent intent = getIntent();


        fragmentManager = getSupportFragmentManager();

        bindViews();

        initLocation();

        isRunning = true;

        registerReceivers();

        initConsentManager();


        loadSpConfig();


        saveDialog = new AlertDialogHelper(this);
        saveDialog.setCancelListener(this);
        saveDialog.setOkListener(this);
        cityCheckEnabled = AppPrefs.isShowUpdateMsg();
        cityCheckTarget = AppPrefs.getShowUpdateMsgInfo();
        cityHelper = new UpdateDialog(this);

        prefs = getSharedPreferences("MainFirst", MODE_PRIVATE);
        handleSchemeIntent(intent);
        // On API 33 and above, asks for the notification permission with request code 21004 when
        // it is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!LocationPermissionUtils.hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                String[] perms = {Manifest.permission.POST_NOTIFICATIONS};
                requestPermissions(perms, 21004);
            }
        }

        // Events are observed on the main thread, so onEvent may touch views; errors are printed.
        Disposable subscribe = EventBus.getInstance().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);

        disposables.add(subscribe);

        // Back presses go to handleBackPress while this activity is alive; its return value is not
        // used here.
        getOnBackPressedDispatcher().addCallback(
                this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        handleBackPress();
                    }
                }
        );

        refreshCounts();
    }

    /**
     * Example: a press at t shows the toast; a second at t+1500 ms exits; a second at t+2500 ms
     * shows the toast again and restarts the window. The message language follows the Chinese-news
     * setting.
     */
    private boolean handleBackPress() {
        // a second press within 2 seconds exits
        if (lastBackPressTime == 0
                || (System.currentTimeMillis() - lastBackPressTime > 2000)) {

            lastBackPressTime = System.currentTimeMillis();
            String exitStr;
            if (AppPrefs.isChinaNewsEnabled(this)) {
                exitStr = "再按一次退出";
            } else {
                exitStr = "Press again to exit";
            }
            ToastUtils.show(exitStr);

            return true;
        } else {

            exitApp();
            return false;
        }
    }

    /**
     * Always tracks the screen and saves campaign params first. Push launches go to handlePushUri
     * and return true. Other launches pick a tab from the extras and route any scheme, returning
     * true only when a scheme was routed.
     */
    private boolean handleIntent(Intent intent) {
        if (intent == null) return false;

        String gaUrl = resolveGaUrl(intent.getData());
        trackScreen(gaUrl);
        saveCampaignParams(gaUrl);

        // Reads getIntent() rather than the argument; onNewIntent calls setIntent first, so both
        // refer to the same intent.
        final boolean isFromPush = TextUtils.equals(getIntent().getAction(), "com.belvonor.action.push.main");

        if (isFromPush) {
            String pushScheme = intent.getStringExtra("dmNotifyScheme");

            Uri deepLinkUri = null;
            if (!TextUtils.isEmpty(pushScheme)) {
                // clear the scheme so the same push is not handled twice
                intent.putExtra("dmNotifyScheme", "");
                deepLinkUri = Uri.parse(pushScheme);
            }
            handlePushUri(deepLinkUri);
            return true;
        } else {


            // The stored tab is the default and an index extra overrides it; for example, index 3
            // opens the message tab.
            tabIndex = AppPrefs.getMainShowTab(this);
            if (intent.hasExtra("index")) {
                tabIndex = intent.getIntExtra("index", 0);
            }
            if (intent.hasExtra("childIndex")) {
                childIndex = intent.getIntExtra("childIndex", -1);
            }

            if (intent.hasExtra("subCondId")) {
                subCondId = intent.getStringExtra("subCondId");
            }


            // An absent categoryId resets the field to empty, so switchTab does not reselect an
            // earlier category.
            if (intent.hasExtra("categoryId")) {
                categoryId = intent.getStringExtra("categoryId");
            } else {
                categoryId = "";
            }
            switchTab(tabIndex);


            Scheme schemeObject = null;
            if (intent.hasExtra("scheme")) {
                schemeObject = (Scheme) intent.getSerializableExtra("scheme");
            }


            String data = intent.getDataString();

            // Without a serialized scheme, the data string itself becomes the scheme, except for
            // one host whose scheme query parameter is used instead when present.
            if (schemeObject == null && !TextUtils.isEmpty(data)) {
                try {
                    schemeObject = new Scheme();
                    Uri dataUri = Uri.parse(data);
                    String appScheme = dataUri.getQueryParameter("scheme");
                    if ("sso.shop.example".equals(dataUri.getHost()) && !TextUtils.isEmpty(appScheme)) {
                        schemeObject.scheme = appScheme;
                    } else {
                        schemeObject.scheme = data;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // Routing gets the intent's extras plus the rip, rip_position and rip_value strings,
            // which are null when missing.
            if (schemeObject != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    bundle = new Bundle();
                }
                String key = "rip";
                bundle.putString(key, intent.getStringExtra("rip"));
                bundle.putString("rip_position", intent.getStringExtra("rip_position"));
                bundle.putString("rip_value", intent.getStringExtra("rip_value"));
                DeepLinkRouter.routeRequestWithBundle(this, schemeObject, bundle);
                return true;
            }
        }

        return false;
    }

    /**
     * Records the result in KeyValueStore for each handled intent, from both onCreate and
     * onNewIntent.
     */
    private void handleSchemeIntent(Intent intent) {
        boolean handled = handleIntent(intent);
        KeyValueStore.put("store_key_main_activity_has_scheme", handled);
    }

    private void initConsentManager() {
        new ConsentManager(this).init(this, null);
    }

    /**
     * esCount falls back to 0 when it is missing or not an Integer. Example: position 3 with
     * esCount 12 sends position "3" and a label built from searchresult and relatedword:12.
     */
    private void reportSearchImpressions(List<DealImpLogBean> items) {
        for (DealImpLogBean item : items) {
            int esCount = 0;
            Object esCountObject = item.getExtra().get("esCount");
            if (esCountObject instanceof Integer) {
                esCount = (int) esCountObject;
            }

            int position = item.getPosition();

            AnalyticsEvent event = new AnalyticsEvent();
            event.site = "dm";
            event.category = "search";
            event.contentType = "deal";
            event.position = String.valueOf(position);

            GaTracker.instance.trackEventWithDimensions(
                    "dm-search-impression",
                    "impression-dm-search-result-relatedword",
                    EventLabelBuilder.build("searchresult", "relatedword:" + esCount),
                    event);

            LogKt.logDebug("item_impression: everyone search impression: position = " + position
                    + ", esCount = " + esCount);
        }
    }

    /**
     * Priority is the gaUrl parameter, then the gaUrl inside the deeplink parameter, then the
     * whole uri text. A null uri gives an empty string.
     */
    private String resolveGaUrl(Uri data) {
        String gaUrl = "";
        if (data != null) {
            gaUrl = data.getQueryParameter("gaUrl");
            if (TextUtils.isEmpty(gaUrl)) {
                String deeplink = data.getQueryParameter("deeplink");
                if (!TextUtils.isEmpty(deeplink)) {
                    final Uri deeplinkUri = Uri.parse(deeplink);
                    gaUrl = deeplinkUri.getQueryParameter("gaUrl");
                }
            }
            if (TextUtils.isEmpty(gaUrl)) {
                gaUrl = data.toString();
            }
        }
        return gaUrl;
    }

    /**
     * Stores the welcome flag and, when present, the single-product category list.
     */
    private void loadSpConfig() {
        ApiSpDataManagerKt apiSpDataManager = new ApiSpDataManagerKt();
        apiSpDataManager.getSPCategoryList()
                .observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<WelcomeConfigResponse>() {
            @Override
            public void onSuccess(WelcomeConfigResponse config) {
                AppPrefs.setShowWelcome(MainActivity.this, config.getShowWelcome());
                if (config.getCategories() != null) {
                    SPCategoryRepository.saveCategories(MainActivity.this, config.getCategories());
                }
            }
        }));
    }

    /**
     * Disposes the EventBus subscription and unregisters both receivers so they stop calling into
     * this instance; also clears the touch listeners and the running flag.
     */
    @Override
    protected void onDestroy() {
        System.gc();
        disposables.dispose();


        App.getInstance().releaseResources();
        CartCountManager.getInstance().reset();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        if (editArticleReceiver != null) {
            broadcastManager.unregisterReceiver(editArticleReceiver);
        }
        if (loginStateReceiver != null) {
            broadcastManager.unregisterReceiver(loginStateReceiver);
        }

        isRunning = false;
        touchListeners.clear();
        super.onDestroy();
    }

    /**
     * setIntent comes first so that the getIntent() check in handleIntent sees this intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleSchemeIntent(intent);
    }

    /**
     * Uploads pending impressions and stops badge polling while paused; onResume restarts polling.
     */
    @Override
    protected void onPause() {
        flushImpressions();

        delayHandler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    /**
     * For request 21004, a granted WRITE_EXTERNAL_STORAGE entry initializes the file store, clears
     * its cache directory on a background thread and redraws the current tab.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 21004) {
            // Taking the shorter length keeps the index inside both arrays.
            int size = Math.min(permissions.length, grantResults.length);
            for (int i = 0; i < size; i++) {
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[i])
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    FileStore.initialize();
                    AppExecutors.getExecutor().execute(MainActivity::initStorage);
                    try {
                        switchTab(currentTab);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Refreshes the tab labels, schedules the first poll a minute out and uploads pending UGC data
     * off the main thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateTabLabels();
        scheduleRefresh();
        AppExecutors.getExecutor().execute(this::syncAppState);
    }

    @Override
    protected void onResumeFragments() {

        super.onResumeFragments();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * The first focus gain shows the dialog when it is enabled with a non-empty target;
     * cityPromptShown keeps it to one showing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!cityPromptShown && cityCheckEnabled && !TextUtils.isEmpty(cityCheckTarget)) {
            cityHelper.setUpdateInfo(AppPrefs.getUpdateVersionName(), cityCheckTarget);
            cityHelper.show();
            cityPromptShown = true;
        }
    }

    /**
     * Switches to the home tab, which selects this category when it is non-empty.
     */
    public void setCategoryId(String catId) {
        this.categoryId = catId;
        switchTab(0);
    }

    /**
     * Hides every created fragment, then adds the tab's fragment on its first visit or shows it.
     * Inside the cases currentTab is still the previous tab, which is how reselects are detected.
     * Committing with state loss allowed keeps a switch after onSaveInstanceState from throwing. A
     * TabChangeEvent is posted only when the tab changes.
     */
    public void switchTab(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        selectTab(index);

        hideAllFragments(transaction);

        switch (index) {
            case 0:
                updateWatermarkTextColor();

                AppPrefs.setMainShowTab(getApplicationContext(), index);
                if (mainFragment == null) {
                    mainFragment = MainFragment.newInstance();
                    transaction.add(R.id.content_frame, mainFragment);
                } else {
                    transaction.show(mainFragment);
                }
                if (!TextUtils.isEmpty(categoryId)) {
                    mainFragment.selectCategoryById(categoryId);
                }
                // Home is told it is idle when reselected or while the deals badge is showing.
                if (currentTab == 0 || dealsBadgeView.getVisibility() == View.VISIBLE) {
                    mainFragment.onIdle();
                }
                currentFragment = mainFragment;
                break;
            case 1:
                AppPrefs.setMainShowTab(getApplicationContext(), index);
                if (SystemBarsKt.hasStatusBar(this)) {
                    setStatusBarLightMode(true);
                    if (watermarkView.getVisibility() == View.VISIBLE) {
                        watermarkView.setTextColor(ContextCompat.getColor(this, R.color.dm_main));
                    }
                }
                if (spHomeFragment == null) {
                    spHomeFragment = new SPHomeFragment();
                    transaction.add(R.id.content_frame, spHomeFragment);
                } else {
                    transaction.show(spHomeFragment);
                }
                // Only a reselect of tab 1 calls onTabReselected.
                if (currentTab == 1) {
                    spHomeFragment.onTabReselected();
                }
                currentFragment = spHomeFragment;
                break;
            case 2:
                // Errors in tab 2 are caught and printed, and the transaction is still committed
                // below.
                try {
                    AppPrefs.setMainShowTab(getApplicationContext(), index);
                    if (SystemBarsKt.hasStatusBar(this)) {
                        setStatusBarLightMode(true);
                        if (watermarkView.getVisibility() == View.VISIBLE) {
                            watermarkView.setTextColor(ContextCompat.getColor(this, R.color.dm_main));
                        }
                    }
                    if (FeatureFlags.pribeNexEnabled) {
                        if (pribeNexFragment == null) {
                            pribeNexFragment = PribeNexMainV3Fragment.newInstance();
                            transaction.add(R.id.content_frame, pribeNexFragment);
                        } else {
                            transaction.show(pribeNexFragment);
                            pribeNexFragment.reloadCurrentPage();
                        }
                        // Refreshes when tab 2 is reselected or its badge is showing, passing the
                        // previous tab; childIndex then picks its child tab once.
                        if (currentTab == 2 || pribeNexBadgeView.getVisibility() == View.VISIBLE) {
                            pribeNexFragment.refreshChildFragment(currentTab);
                        }
                        if (childIndex >= 0) {
                            pribeNexFragment.selectTab(childIndex);
                        }
                        currentFragment = pribeNexFragment;
                    } else {
                        if (guideFragment == null) {
                            guideFragment = GuideMainFragment.newInstance(null);
                            transaction.add(R.id.content_frame, guideFragment);
                        } else {
                            transaction.show(guideFragment);
                        }
                        if (currentTab == 2) {
                            guideFragment.onTabReselected();
                        } else {
                            guideFragment.onTabSelected();
                        }
                        currentFragment = guideFragment;
                    }
                } catch (Exception nex) {
                    nex.printStackTrace();
                }
                break;
            case 3:
                if (SystemBarsKt.hasStatusBar(this)) {
                    setStatusBarLightMode(true);
                    if (watermarkView.getVisibility() == View.VISIBLE) {
                        watermarkView.setTextColor(ContextCompat.getColor(this, R.color.dm_main));
                    }
                }
                AppPrefs.setMainShowTab(getApplicationContext(), index);
                if (pushFragment == null) {
                    // subCondId is passed at creation; later visits get it through
                    // dispatchBadgeUpdate.
                    pushFragment = PushMainFragment.newInstance(subCondId);
                    transaction.add(R.id.content_frame, pushFragment);
                } else {
                    transaction.show(pushFragment);
                }
                // Badge flags come from the last counts and read events.
                pushFragment.setBadgeState(hasNewActivity, hasNewMessage, alertCount);
                pushFragment.dispatchBadgeUpdate(currentTab, subCondId);
                if (childIndex >= 0) {
                    pushFragment.selectTab(childIndex);
                }
                currentFragment = pushFragment;
                break;
            case 4:
                if (SystemBarsKt.hasStatusBar(this)) {
                    setStatusBarLightMode(true);
                    if (watermarkView.getVisibility() == View.VISIBLE) {
                        watermarkView.setTextColor(ContextCompat.getColor(this, R.color.dm_main));
                    }
                }
                AppPrefs.setMainShowTab(getApplicationContext(), index);
                if (userFragment == null) {
                    userFragment = UserFragment.newInstance();
                    transaction.add(R.id.content_frame, userFragment);
                } else {
                    transaction.show(userFragment);
                }
                currentFragment = userFragment;

                break;
        }
        transaction.commitAllowingStateLoss();

        if (currentTab != index) {
            EventBus.getInstance().post(new TabChangeEvent(index));
        }

        // Resetting childIndex makes child selection a one-shot.
        currentTab = index;
        childIndex = -1;
    }

    /**
     * Passing an empty sub id replaces any earlier subCondId.
     */
    public void switchTabWithChild(int tabIndex, int childIndex) {
        this.switchTabWithChildAndSub(tabIndex, childIndex, "");
    }

    /**
     * Sets the child and sub id before switchTab reads them. Tabs other than 2 and 3 ignore them,
     * but childIndex is still cleared.
     */
    public void switchTabWithChildAndSub(int tabIndex, int childIndex, String subId) {
        this.childIndex = childIndex;
        this.subCondId = subId;
        switchTab(tabIndex);
    }

    /**
     * Callback passed to displayWatermark: shows the view with white text, sized to the status bar
     * height.
     */
    private void showWatermark() {
        watermarkView.setVisibility(View.VISIBLE);
        watermarkView.setTextColor(ContextCompat.getColor(this, R.color.white));
        watermarkView.getLayoutParams().height = getStatusBarHeight();
    }

    public void updateTabLabels() {
        // Tab 2's label and icon are picked by region here, while switchTab picks its fragment by
        // FeatureFlags.pribeNexEnabled.
        if (AppPrefs.isChinaNewsEnabled(this)) {
            // Labels switch language on isChinaNewsEnabled. Tab 2 gets the guide icon in the
            // France or Germany regions and the post icon otherwise.
            tabTextViews[0].setText("首页");
            tabTextViews[1].setText("抢好货");
            if (DeviceUtils.isFranceRegion(this)) {
                tabTextViews[2].setText("法国攻略");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else if (DeviceUtils.isGermanyRegion(this)){
                tabTextViews[2].setText("德国攻略");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else {
                tabTextViews[2].setText("晒晒圈");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_moon_show, 0, 0);
            }
            tabTextViews[3].setText("消息");
            tabTextViews[4].setText("我");
        } else {
            tabTextViews[0].setText("Home");
            tabTextViews[1].setText("Goods");
            if (DeviceUtils.isFranceRegion(this)) {
                tabTextViews[2].setText("Guides");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else if (DeviceUtils.isGermanyRegion(this)) {
                tabTextViews[2].setText("Guides");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_guide, 0, 0);
            } else {
                tabTextViews[2].setText("Posts");
                tabTextViews[2].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_moon_show, 0, 0);
            }
            tabTextViews[3].setText("Message");
            tabTextViews[4].setText("Me");
        }
    }

    /**
     * Must choose between pribeNex and guide by the same FeatureFlags check that switchTab uses
     * for tab 2.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null one has never been added.
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (spHomeFragment != null) {
            transaction.hide(spHomeFragment);
        }

        if (FeatureFlags.pribeNexEnabled) {
            if (pribeNexFragment != null) {
                transaction.hide(pribeNexFragment);
            }
        } else {
            if (guideFragment != null) {
                transaction.hide(guideFragment);
            }
        }
        if (pushFragment != null) {
            transaction.hide(pushFragment);
        }


        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    /**
     * The ViewModel must exist before syncPushSettings and the token callback use it. The token is
     * requested only when push is supported, and a failed task is dropped.
     */
    private void initPushSetup() {
        pushSetViewModel = new ViewModelProvider(this).get(PushSetViewModel.class);
        syncPushSettings();

        if (PushUtils.checkPushSupport(this, true)) {

            // fetch the FCM push token
            FirebaseMessaging.getInstance().getToken()
            .addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    return;
                }
                String result = task.getResult();
                LogKt.logDebug("fcm token 1 -- received");
                updatePushToken(result);
            });
        }
    }

    /**
     * Static and free of views so it can run on an executor thread; clears the cache directory
     * only when the store is available.
     */
    private static void initStorage() {
        if (FileStore.isAvailable()) {
            FileStore.clearDirectory(FileStore.cacheDirectory);
        }
    }

    private void syncAppState() {
        UgcDbSync.uploadPending(this);
    }

    /**
     * Each received location goes first to the base handler and then to onLocation; failures are
     * ignored.
     */
    void initLocation() {
        LocationHelper.requestLocation(MainActivity.this, true, new LocationCallback() {
            @Override
            public void onLocationReceived(Location location) {
                MainActivity.this.onLocationReceived(location);
                onLocation(location);
            }

            @Override
            public void onFailure(@NonNull Exception exception) {
            }
        });
    }

    /**
     * Message 1 opens tab 2 and shows a published toast. Message 2 sets draftState to 2 and shows
     * the draft-saved dialog in the language chosen by the Chinese-news setting.
     */
    private boolean handleUiMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    switchTab(2);
                    ToastUtils.show("发布成功");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                try {
                    draftState = 2;
                    if (AppPrefs.isChinaNewsEnabled(this)) {
                        if (saveDialog != null) {
                            saveDialog.setTitle("保存成功");
                            saveDialog.setMessage("文章已成功保存到了我的草稿箱");
                            saveDialog.setOkText("查看草稿箱");
                            saveDialog.setCancelText("关闭");
                            saveDialog.applyOkStyle();
                            saveDialog.show();
                        }
                    } else {
                        saveDialog.setTitle("Saved SuccessFully");
                        saveDialog.setMessage("The article has been successfully saved to the draft of my box");
                        saveDialog.setOkText("See Draft");
                        saveDialog.setCancelText("Close");
                        saveDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:

                break;
        }
        // Returning false leaves the message to the Handler's own handleMessage as well.
        return false;
    }

    /**
     * Posts Boolean.TRUE on RxBus, then finishes this activity.
     */
    private void exitApp() {
        RxBus.getInstance().post(Boolean.TRUE);
        finish();
    }

    /**
     * Registered from onCreate and unregistered in onDestroy.
     */
    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStateReceiver, filter);
    }

    /**
     * Runs on the main thread through the onCreate subscription, and each event type returns once
     * handled. A read event clears one flag both in App and here, then redraws the badge from the
     * remaining flags; after MessageReadEvent, for example, the dot stays only while
     * hasNewActivity is true.
     */
    private void onEvent(Object event) throws Throwable {
        if (event instanceof SettingsChangedEvent) {
            if (currentTab == 0) {
                updateWatermarkTextColor();
            }
            return;
        }
        if (event instanceof CountsEvent) {
            CountsEvent counts = (CountsEvent) event;
            updateBadgeCounts(counts.getCounts());
            return;
        }
        if (event instanceof ClearBadgesEvent) {
            updateDealsBadge(0);
            return;
        }

        if (event instanceof ActivityReadEvent) {
            App.hasNewActivity = false;
            hasNewActivity = false;
            updateSubscribeBadge(alertCount, hasNewMessage);
            return;
        }
        if (event instanceof MessageReadEvent) {
            App.hasNewMessage = false;
            hasNewMessage = false;
            updateSubscribeBadge(alertCount, hasNewActivity);
            return;
        }
        if (event instanceof ActivityClearEvent) {
            App.hasNewAlert = false;
            alertCount = 0;
            updateSubscribeBadge(alertCount, hasNewMessage || hasNewActivity);
            return;

        }

        if (event instanceof SubscribeHideEvent) {
            pribeNexBadgeView.setVisibility(View.GONE);
            return;
        }

        // Single impressions go through the batching in addImpression. Errors are caught so one
        // bad event does not reach the subscriber's error path and end the subscription.
        if (event instanceof FlaggedDealWrapper) {
            try {
                DealImpLogBean info = ((FlaggedDealWrapper) event).getDeal();
                addImpression(info, ((FlaggedDealWrapper) event).getFlagged());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A list is added in full and flushed at once; an empty list does nothing.
        if (event instanceof DealListHolder) {
            List<DealImpLogBean> items = ((DealListHolder) event).getDeals();
            if (items.isEmpty()) {
                return;
            }
            pendingImpressions.addAll(items);
            LogKt.logDebug(((DealListHolder) event).getTimestamp() + ", " + event.hashCode() + ", " + hashCode());
            flushImpressions();
        }
    }

    /**
     * Each tick polls once and schedules the next, so polling continues until onPause removes the
     * runnable.
     */
    private void onRefreshTick() {
        refreshCounts();
        scheduleRefresh();
    }

    @Override
    public void onUiResponse(Object result, Object tag) {

    }

    /**
     * Lets onResponse post the UI callback to the main thread.
     */
    private void forwardEvent(Object result, Object tag) {
        onUiResponse(result, tag);
    }

    /**
     * May run off the main thread, since the city check comes from an executor. onUiResponse is
     * posted to the UI thread on every call, while the tag-specific handling below runs on the
     * calling thread.
     */
    @Override
    public void onResponse(Object result, Object tag) {
        runOnUiThread(() -> forwardEvent(result, tag));
        if ("check.location.city".equals(tag)) {
            if (result instanceof CityListInfo) {
                CityListInfo cityListInfo = (CityListInfo) result;
                City currentCity = cityListInfo.getCurrentCity();
                if (currentCity != null) {
                    AppPrefs.setSysGpsCity(getApplicationContext(), currentCity);
                    String status = currentCity.getStatus();
                    // Only an opened city becomes the home-list city and the user-selected city,
                    // and each only when none is stored yet.
                    if ("opened".equals(status)) {
                        City city = AppPrefs.getHomeListCity(getApplicationContext());
                        if (city == null) {
                            AppPrefs.setHomeListCity(getApplicationContext(), currentCity);
                            Intent intent = new Intent();
                            intent.setAction("HOME.CATEGORY.CITY.ADD");
                            intent.putExtra("city", currentCity);
                            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                        }

                        City userSelectedCity = AppPrefs.getUserSelectedCity();
                        if (userSelectedCity == null) {
                            AppPrefs.setUserSelectedCity(currentCity);
                        }

                    }
                }

                // The opened-city list is cached as JSON whenever it is present, whatever the
                // current city's status.
                List<City> openedCities = cityListInfo.getOpenedCities();
                if (openedCities != null) {
                    String cityCache = JSON.toJSONString(openedCities);
                    if (!TextUtils.isEmpty(cityCache)) {
                        CityManager.getInstance(this).saveCityList(this, cityCache);
                    }
                }
            }
        } else if ("downloadArticlePostCategory".equals(tag)) {
            try {
                if (result instanceof ListResponse) {
                    ListResponse response = (ListResponse) result;
                    if (response.isSuccess() && response.getResponseData() != null) {
                        if (response.getResponseData().getItems() != null) {
                            PribeNexCategoryManager.saveCategoryJson(this, JSON.toJSONString(response.getResponseData().getItems()));
                        }

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashLogger.logThrowable(e);
            }
        } else if (result instanceof CategoriesResponse) {
            // save the deal categories and notify listeners
            CategoriesResponse response = (CategoriesResponse) result;
            if (response.isSuccess() && response.getResponseData() != null) {
                List<DealCategory> categories = response.getResponseData().getCategories();
                // Categories are saved and the success broadcast is sent only when the list is
                // non-empty.
                if (categories.size() > 0) {
                    CategoryManager.saveCategories(this, JSON.toJSONString(categories));
                    Intent intent = new Intent("com.belvonor.action.category.success");
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
                    broadcastManager.sendBroadcast(intent);
                }
            }
        } else if (result instanceof LoginResponse) {
            // Stored for uiHandler message 4, which applies it on the main thread.
            loginResponse = (LoginResponse) result;
            uiHandler.sendEmptyMessage(4);
        }
    }

    /**
     * Set semantics: registering the same listener twice keeps one entry, and registration order
     * is dispatch order.
     */
    @Override
    public void registerMyOnTouchListener(TouchListener touchListener) {
        this.touchListeners.add(touchListener);
    }

    @Override
    public void unregisterMyOnTouchListener(TouchListener touchListener) {
        this.touchListeners.remove(touchListener);
    }

    /**
     * Insertion-ordered set with initial capacity 10; onDestroy clears it.
     */
    private final LinkedHashSet<TouchListener> touchListeners = new LinkedHashSet<>(10);
}
