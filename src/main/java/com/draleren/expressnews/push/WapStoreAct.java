/*
 * Hosts a web store page in a WebView and connects it to native features such as login, sharing,
 * payments, maps, image saving, calendar and location. onCreate adds app and session query
 * parameters to the launch URL and sizes the title bar. initPage then builds the title views, the
 * WebView with its clients and the "belvonor" JsBridge, and loads the page. The page reaches
 * native code in two ways: through @JavascriptInterface methods, and through bridge-scheme URLs
 * caught in shouldOverrideUrlLoading. handleJsBridgeUrl stores each bridge call's query parameters
 * in jsCallbacks, keyed by func, before it dispatches. Replies from handlers, activity results,
 * broadcast receivers and the location callback go back through respond, which looks up the stored
 * callbackId and passes the message to callJs.
 */
package com.draleren.expressnews.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog.AlertDialogHelper;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.ui.widget.ObsWebView;
import com.mb.library.ui.widget.ShareMenu;
import com.mb.library.utils.AppContextHolder;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.CalendarUtils;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.LocationPermissionUtils;
import com.mb.library.utils.SharedDataStore;
import com.mb.library.utils.StatusBarUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.local.CommentActionHost;
import com.draleren.expressnews.local.localmap.LocalMapActivity;
import com.draleren.expressnews.local.payment.activity.ManageCardsActivity;
import com.draleren.expressnews.local.payment.activity.UnifyPaymentActivity;
import com.draleren.expressnews.local.venue.recommendation.view.UploadRecommendStateView;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.photo.WebToPhotoActivity;
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.LoginOrBindByMobileActivity;
import com.draleren.expressnews.user.MedalShareActivity;
import com.draleren.expressnews.user.ThirdPartyLoginHelper;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.draleren.expressnews.widget.OcCreatorPopup;
import com.renvatec.api.user.AppConfigResponse;
import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.recommendation.BusinessDishInfo;
import com.renvatec.model.local.recommendation.DishImage;
import com.renvatec.model.local.recommendation.DishInfo;
import com.renvatec.model.local.recommendation.RecommendationDetail;
import com.yanzhenjie.permission.AndPermission;

import image.ImageLoader;
import image.ImageUrlUtils;

import feed.CalendarEvent;
import feed.Scheme;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import recommend.RecommendationEvent;
import recommend.RecommendationManager;
import app.local.venue.SimpleShareContent;

import navbar.HeaderConfig;

import log.Logger;
import com.draleren.expressnews.utils.AppExecutors;
import bitmap.BitmapUtils;
import qrcode.QrCodeBitmapFactory;
import app.media.ImageSaver;
import fbshare.FacebookShareHelper;
import ads.AdIdProvider;
import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;
import model.LoadingParams;
import model.LoginParams;
import account.LoginType;
import model.SaveImagesParams;
import share.ShareBean;
import model.ShareData;
import model.ShareImageResult;
import user.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.ApiConfig;
import com.draleren.expressnews.local.payment.model.AddressModel;
import medal.AchievementMedal;
import bus.EventBus;
import location.LocationCallback;
import location.LocationHelper;
import share.WeiboShareHelper;
import appinfo.AppInfoParams;
import appdata.AppInfoReader;
import auth.AuthTokenHelper;
import com.mb.library.utils.DensityUtils;
import appcheck.AppInstallChecker;
import callbacks.PermissionCallback;
import storage.DraftRepository;
import app.db.UgcDraft;
import datetime.DateFormatUtils;
import urls.UriUtils;
import appinfo.AppVersionUtils;
import device.DeviceInfo;
import network.NetworkUtils;
import app.deeplink.DeepLinkRouter;
import wechat.WechatShareHelper;
import sharemenu.ShareMenuListener;
import app.local.venue.LocalBizUtils;
import app.payment.PaymentIntents;
import ssl.SslErrorDialogHelper;

import uk.co.com.belvonor.android.R;

public class WapStoreAct extends BaseSimpleAppCompatAct implements CommentActionHost.CommentActionListener, ThirdPartyLoginHelper.UserInfoListener {
    /**
     * Set from onHandleMessage when message 1 arrives: the redeem home URL from the server config,
     * with token and version parameters added, which is then loaded into the WebView.
     */
    private static String redirectUrl = "";
    protected CustomLoadingBar loadingBar2;
    private String fixedTitle;
    private boolean fixedTitleMode;
    /**
     * Popup dismissed after any successful share callback (QQ, WeChat broadcast, Facebook,
     * onResultOk); setShareData resets it to null at the start of each share request.
     */
    BubbleGuidePopup shareCallback;
    private View titleLayout;
    private View titleBarPlaceholder;
    private AppCompatImageView backButton;
    private TextView titleText;
    private LinearLayout rightLayout;
    private AppCompatImageView rightIconButton;
    private TextView rightTextButton;
    private ProgressBar progressBar;
    private ObsWebView webView;
    private String currentUrl;
    private boolean loadFailed;
    private Activity activity;
    private String redeemHomeUrl;
    private String userToken;
    private String rightButtonScheme;
    private Context context;
    /**
     * Set by onClick when the right button asks to reload the initial request; onPageFinished
     * clears the WebView history once that load completes and then resets the flag, so the wipe
     * happens only once.
     */
    boolean needClearHistory;
    /**
     * Header layout requested by the page, either from the appGlobalHeader query flag or from a
     * defineWebView bridge call; null means the standard solid title bar, and onWebScroll does
     * nothing while it is null.
     */
    HeaderConfig header;
    /**
     * True when this instance was opened for the gold page path; back and finish then close the
     * activity outright, and shouldOverrideUrlLoading stops opening yet another instance for that
     * path.
     */
    boolean isGoldPage;
    /**
     * Maps each bridge func name to every other query parameter of its latest call, including
     * callbackId and params; respond reads callbackId from here, and a second call with the same
     * func replaces the earlier entry.
     */
    HashMap<String, HashMap<String, String>> jsCallbacks;
    private final String userInfoMethod;
    /**
     * Key stamped on schemes opened through handleOpenScheme; ShareResultReceiver reacts to
     * article-edit broadcasts only when their request key equals this value.
     */
    private String bcRequestKey;
    AlertDialogHelper alertDialog;
    private LoadingDialog loadingDialog;
    /**
     * Set in onPause and cleared at the end of onResume, so onResume can tell a return from the
     * background apart from the first start.
     */
    boolean isPaused;
    /**
     * Last fix delivered by LocationHelper; sendGeoInfo reads it and sends an empty object while
     * it is null.
     */
    private Location lastLocation;
    private UploadRecommendStateView recommendView;
    /**
     * Key passed to the dish-upload screens and to RecommendationManager; onPublishEvent compares
     * it with each event's mark key, so that only uploads started here update the banner.
     */
    private String markFromActivity;
    private ShareResultReceiver shareResultReceiver;
    private BroadcastReceiver orderCompleteReceiver;
    /**
     * Left header button behaviour reported by the page (action, direct URL, back step, JS method,
     * scheme); handleBack uses them before it falls back to WebView history.
     */
    private String leftAction;
    private String leftActionUrl;
    private String leftActionMethod;
    private String leftActionScheme;
    private String leftBackStep;
    private WechatDataReceiver wechatDataReceiver;
    /**
     * Separate from the base class handler; used only for the delayed hiding of the recommend
     * banner in onPause.
     */
    private final Handler handler2;
    /**
     * True while the recommend banner is shown and no matching event has answered it; onPause,
     * onResume and hideRecommendView hide the banner only while this is set.
     */
    boolean hasPendingRecommend;
    /**
     * Holds every Rx subscription started here, including the EventBus one; onDestroy disposes it
     * and sets it to null, and saveImages recreates it if it is missing or disposed.
     */
    private CompositeDisposable disposables;
    private ThirdPartyLoginHelper wechatLoginHelper;

    /**
     * Batch-save counters: savedCount starts at 1, so checkSaveDone treats the batch as finished
     * once savedCount exceeds the number of images; the other three count JS results and the size
     * of the batch.
     */
    private int savedCount;
    private int failCount;
    private int successCount;
    private int totalImageCount;
    private String qrcodeUrl;
    /**
     * Image URLs returned by the page during a batch save; cleared when a batch starts and when it
     * finishes.
     */
    private final List<String> imageUrls;
    private Guideline guideLine;
    private UserInfoResponse userInfoResponse;
    private View titleLine;
    private final int loginWechatRequestCode;
    private final int loginRequestCode;
    private final int bindRequestCode;
    private final int imagePreviewRequestCode;
    private ShareApi qqShareApi;
    private ShareMenu shareDialog;
    ShareBean shareInfo;
    ShareData shareData;
    private final ShareMenu.OnShareItemListener shareListener;
    private String wxShareKey;
    private final int publishRequestCode;
    private final int loginActivityRequestCode;
    /**
     * QQ and Qzone share callback; on completion it moves the share menu to its secondary share
     * step and dismisses the share bubble, in the same way as the other share paths.
     */
    ShareCallback shareCallbackHelper;
    private final int addressRequestCode;
    /**
     * Guard against overlapping user-info requests; cleared by both onRequestSuccess and
     * onRequestFailed for the "get_user_info" tag.
     */
    private boolean userInfoLoading;

    public WapStoreAct() {
        // The string fields start as "" rather than null because onCreate calls
        // currentUrl.startsWith before any URL may have been set, and the TextUtils checks
        // elsewhere expect non-null values.
        this.currentUrl = "";
        this.redeemHomeUrl = "";
        this.userToken = "";
        this.rightButtonScheme = "";
        this.needClearHistory = false;
        this.isGoldPage = false;
        this.jsCallbacks = new HashMap<>();
        this.userInfoMethod = "get_user_info";
        this.bcRequestKey = null;
        this.alertDialog = null;
        this.isPaused = false;
        this.handler2 = new Handler();
        this.savedCount = 1;
        this.failCount = 0;
        this.successCount = 0;
        this.totalImageCount = 0;
        this.qrcodeUrl = null;
        this.imageUrls = new ArrayList<>();
        this.shareInfo = null;
        this.shareData = null;
        this.loginWechatRequestCode = 210;
        this.loginRequestCode = 211;
        this.bindRequestCode = 212;
        this.imagePreviewRequestCode = 213;
        // Routes a tapped share-menu item to its channel method; every channel except MORE reads
        // shareData and shows a toast if it has not been set.
        this.shareListener = new ShareMenu.OnShareItemListener() {
            @Override
            public void onItemSelected(ShareMenu.SharePlatform platform) {
                switch (platform) {
                    case WECHAT:
                        // The WeChat transaction key is stored both here and in
                        // App.wechatShareTransaction; ShareResultReceiver accepts the success
                        // broadcast only when the two still match, so a share started elsewhere is
                        // not counted here.
                        wxShareKey = "WX" + System.currentTimeMillis();
                        App.wechatShareTransaction = wxShareKey;
                        shareWechatChannel(false);
                        break;
                    case WECHAT_TIMELINE:
                        wxShareKey = "WX" + System.currentTimeMillis();
                        App.wechatShareTransaction = wxShareKey;
                        shareWechatChannel(true);
                        break;
                    case WEIBO:
                        shareWeibo();
                        break;
                    case QQ:
                        shareQq();
                        break;
                    case QQZ:
                        shareQzone();
                        break;
                    case FACEBOOK:
                        shareFacebook();
                        break;
                    case EMAIL:
                        shareEmail();
                        break;
                    case COPY:
                        copyLink();
                        break;
                    case SMS:
                        shareSms();
                        break;
                    case MORE:
                        // MORE hands the title-plus-link text from getShareText to the system
                        // share sheet through the menu.
                        shareDialog.shareText(getShareText());
                        break;
                    default:
                        break;
                }
            }
        };
        this.wxShareKey = "";
        this.publishRequestCode = 10;
        this.loginActivityRequestCode = 11;
        this.addressRequestCode = 12;
        this.shareCallbackHelper = new ShareCallback() {
            @Override
            public void onError(ShareError shareError) {
                ToastUtils.show("数据出错");
            }

            @Override
            public void onWarning(int code) {
            }

            // The QQ SDK calls this once the share finishes; onActivityResult feeds the SDK
            // results for request codes 10103 and 10104 into this same callback.
            @Override
            public void onComplete(Object response) {
                if (shareDialog != null) {
                    shareDialog.startSecondaryShare();
                }
                if (shareCallback != null) {
                    shareCallback.dismiss();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        this.userInfoLoading = false;
    }

    /**
     * The order matters: initTitleView creates the WebView and attaches its clients,
     * initLoadingStateView finds the retry bar, and loadPage needs both before it can load
     * anything.
     */
    @Override
    protected void initPage(int mode) {
        initTitleView();
        initLoadingStateView();
        loadPage();
    }

    /**
     * Methods exposed to the page's JavaScript as {@code window.belvonor}.
     */
    public class JsBridge {

        /**
         * Methods of JsBridge are exposed to page JavaScript under the name "belvonor" and run on
         * a WebView thread rather than the UI thread, which is why the view-changing ones post
         * their work with runOnUiThread. This one returns the app-info JSON to the caller, or null
         * if reading it fails.
         */
        @JavascriptInterface
        public String getAppInfo() {
            try {
                return new AppInfoReader(new AppInfoParams(AppContextHolder.get(), true), null, null).read();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Stores the left-button behaviour for handleBack and swaps the icon; an empty tint and
         * background are passed, so any tint set earlier by defineWebView stays in place.
         */
        private void setLeftButtonInfo(String action, String direct, String backStep, String method, String scheme, String icon) {
            leftAction = action;
            leftActionUrl = direct;
            leftBackStep = backStep;
            leftActionMethod = method;
            leftActionScheme = scheme;
            setLeftButton(icon, "", "");
        }

        /**
         * Called by the script that injectNavBarScripts runs after each page load, with the
         * attributes of the page's left-button element, or with all empty strings when the element
         * is absent, which clears any earlier left action.
         */
        @JavascriptInterface
        public void getNavBarLeftButtonInfo(String icon, String action, String scheme, String direct, String backStep, String method) {
            runOnUiThread(() -> setLeftButtonInfo(action, direct, backStep, method, scheme, icon));
        }

        private void setRightButtonInfo(String text, String action, String scheme, String direct, String method) {
            setRightButton("", "", "", text, action, scheme, direct, method);
        }

        @JavascriptInterface
        public void getNavBarRightButtonInfo(String text, String action, String scheme, String direct, String method) {
            // The scheme is stored at once on the bridge thread, so onClick sees it even before
            // the posted UI update has run.
            rightButtonScheme = scheme;
            runOnUiThread(() -> setRightButtonInfo(text, action, scheme, direct, method));
        }

        private void openUserProfile() {
            DeepLinkRouter.openUserHome(activity, UserSession.getUserInfo());
        }

        /**
         * Opens the signed-in user's home screen on the UI thread; the URL argument is not read.
         */
        @JavascriptInterface
        public void goBackUrl(String url) {
            runOnUiThread(() -> openUserProfile());
        }

        @JavascriptInterface
        public void test() {
            ToastUtils.show("JavaScript Test!");
        }

        /**
         * Returns the chosen address to the caller as JSON under "selected_address" with
         * RESULT_OK. It calls super.finish because the overridden finish would only step back in
         * the WebView history.
         */
        @JavascriptInterface
        public void setSelectedAddress(String name, String email, String address, String city, String state, String zip, String phone) {
            AddressModel contactInfo = new AddressModel();
            contactInfo.setAddressName(name);
            contactInfo.setEmail(email);
            contactInfo.setAddressLine1(address);
            contactInfo.setAddressCity(city);
            contactInfo.setAddressState(state);
            contactInfo.setPhone(phone);
            contactInfo.setAddressZip(zip);
            String jsonString = JSON.toJSONString(contactInfo);
            Intent intent = new Intent();
            intent.putExtra("selected_address", jsonString);
            setResult(RESULT_OK, intent);
            runOnUiThread(() -> WapStoreAct.super.finish());
        }

        /**
         * Starts the medal share screen with the medal fields and an image string taken straight
         * from the page.
         */
        @JavascriptInterface
        public void shareMedal(String medalName, String miniIconUrl3x, String medalDesc, long createTime, String image) {
            AchievementMedal medalInfo = new AchievementMedal();
            medalInfo.medalName = medalName;
            medalInfo.miniIconUrl3x = miniIconUrl3x;
            medalInfo.medalDesc = medalDesc;
            medalInfo.createTime = createTime;
            MedalShareActivity.start(WapStoreAct.this, medalInfo, image);
        }
    }

    /**
     * Hands a message to the page's JS bridge; the payload is URL-encoded so it fits in a JS string literal.
     */
    private void callJs(String message) {
        String urlEncodedString = null;
        try {
            urlEncodedString = URLEncoder.encode(message, "utf-8");
        } catch (Exception ignored) {
        }
        // A javascript: URL runs in the current document, so the page must define
        // window.dmJSBridge._handleMessageFromNative and URL-decode the argument; callJs is the
        // only path native code uses to reach that handler.
        webView.loadUrl("javascript:window.dmJSBridge._handleMessageFromNative(" + "'" + urlEncodedString + "'" + ")");
    }

    /**
     * Thin alias of respond, used by activity results that answer payment and card bridge calls.
     */
    private void callbackJs(String method, String data) {
        respond(method, data);
    }

    /**
     * Starts a WeChat login only when the cached profile lists no WeChat third-party account. If
     * no profile is cached yet, it fetches one instead, and onRequestSuccess repeats the same
     * check when the response arrives.
     */
    private void checkWechatBinding() {
        UserInfoResponse response = userInfoResponse;
        if (response == null) {
            loadUserInfo();
            return;
        }
        UserInfo userInfo = null;
        if (response.getResponseData() != null) {
            userInfo = userInfoResponse.getResponseData().getUserInfo();
        }
        boolean isWechat = false;
        if (userInfo != null && userInfo.getThirdPartyAccounts() != null) {
            for (LoginType thirdPartyAccount : userInfo.getThirdPartyAccounts()) {
                if (thirdPartyAccount != null && LoginType.Type.TYPE_WECHAT.equals(thirdPartyAccount.getType())) {
                    isWechat = true;
                }
            }
        }
        if (!isWechat) startWechatLogin(LoginType.Type.TYPE_WECHAT);
    }

    private void loadUserInfo() {
        if (userInfoLoading) {
            return;
        }
        userInfoLoading = true;
        // The "get_user_info" tag both marks the request and routes its response in
        // onRequestSuccess and onRequestFailed.
        new UserApi(this).getUserInfo(this, "get_user_info");
    }

    @Override
    protected void initLoadingStateView() {
        // The loading bar is optional in the layout; when it is missing, there is no retry button
        // and loadPage skips its offline check.
        CustomLoadingBar customLoadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar2 = customLoadingBar;
        if (customLoadingBar != null) {
            customLoadingBar.setEmptyButtonVisibility(View.GONE);
            WapStoreAct.this.loadingBar2.setRetryButtonListener(() -> retryLoad());
        }
    }

    private void retryLoad() {
        loadingBar2.showLoadingLayout();
        // Shows the loading layout for 1.5 seconds before reloading, so a tap on retry gives
        // visible feedback even when the network answers at once.
        loadingBar2.postDelayed(() -> loadMainPage(), 1500L);
    }

    /**
     * Unlike loadPage, the fallback redeem-mall URL from preferences is loaded here without token
     * or version parameters; if none is stored, onDelayedAction fetches the server config, which
     * loads the page later through message 1.
     */
    private void loadMainPage() {
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = AppPrefs.getRedeemMallUrl(this);
        }
        if (TextUtils.isEmpty(currentUrl)) {
            onDelayedAction(0);
        } else {
            webView.loadUrl(currentUrl);
        }
    }

    @Override
    protected void initTitleView() {
        this.backButton = (AppCompatImageView) findViewById(R.id.btn_back);
        this.titleText = (TextView) findViewById(R.id.title_text);
        this.rightLayout = (LinearLayout) findViewById(R.id.ll_right);
        this.rightIconButton = (AppCompatImageView) findViewById(R.id.right_btn2);
        this.rightTextButton = (TextView) findViewById(R.id.right_btn);
        // Stroke plus fill with a 1.5px stroke makes the title text look bolder without a bold
        // typeface.
        Paint paint = this.titleText.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5f);
        }
        if (!TextUtils.isEmpty(this.fixedTitle)) {
            this.titleText.setText(this.fixedTitle);
        }
        this.backButton.setOnClickListener(view -> onBackClick(view));
        // Default right-button handler is this activity's onClick, which loads rightButtonScheme;
        // setRightButton replaces it when the page gives a direct URL, a method or a scheme.
        this.rightLayout.setOnClickListener(this);
        ObsWebView obsWebView = (ObsWebView) findViewById(R.id.web_view);
        this.webView = obsWebView;
        obsWebView.requestFocusFromTouch();
        // The bridge must be added before the first loadUrl, so that pages can call
        // window.belvonor from their first script.
        this.webView.addJavascriptInterface(new JsBridge(), "belvonor");
        configureWebView();
        this.webView.setWebViewClient(new WapWebViewClient());
        this.webView.setWebChromeClient(new WapChromeClient());
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        this.webView.setOnLongClickListener(view -> onLongClick(view));
        this.webView.setOnScrollListener((l, t, oldl, oldt) -> onWebScroll(l, t, oldl, oldt));
    }

    private void onBackClick(View v) {
        handleBack();
    }

    private static boolean onLongClick(View v) {
        return true;
    }

    /**
     * Fades the global header in once the page has scrolled past the configured offset.
     */
    private void onWebScroll(int l, int t, int oldl, int oldt) {
        // Active only for global headers with a non-negative scrollToShow. Worked example at
        // density 2 with scrollToShow 100 and no scrollShowLength: start is 200px, and the range
        // falls back to a raw 200px rather than dp; a scroll of t=300 gives alpha (300-200)/200 =
        // 0.5, and t=450 is capped at 1.
        if (header != null && header.header != null && header.header.global && header.header.scrollToShow >= 0) {
            int start = DensityUtils.dp2px(header.header.scrollToShow);
            if (t >= start) {
                titleLayout.setVisibility(View.VISIBLE);
                int scrollRange;
                if (header.header.scrollShowLength > 0) {
                    scrollRange = DensityUtils.dp2px(header.header.scrollShowLength);
                } else {
                    scrollRange = 200;
                }
                float alpha = Math.min((float) (t - start) / (float) scrollRange, 1);

                if (header.header.alwaysShowTitle) {
                    int translucentColor = Math.round(255.0f * alpha);
                    // Puts the alpha byte over opaque white: at alpha 0.5, round(127.5) = 128
                    // gives 0x80FFFFFF, a half-transparent white bar, while the layout itself
                    // stays fully opaque so the title text does not fade.
                    int colorValue = 0xFFFFFF | (translucentColor << 24);
                    titleLayout.setBackgroundColor(colorValue);
                    titleLayout.setAlpha(1f);
                    titleLine.setAlpha(alpha);
                } else {
                    titleLayout.setAlpha(alpha);
                }
                // The round button backdrops are kept while the bar is partly transparent and
                // removed only once it reaches full opacity.
                if (alpha >= 1.0f) {
                    backButton.setBackgroundResource(0);
                    rightIconButton.setBackgroundResource(0);
                } else {
                    backButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                    rightIconButton.setBackgroundResource(R.drawable.bg_sp_title_btn);

                }
                // With the bar visible, the progress bar sits at the top of the bar area; in the
                // transparent state below, it is pushed down by the status bar height so it stays
                // clear of the status bar.
                if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                }
            } else {
                setTitleBarTransparent(header.header.alwaysShowTitle);
                backButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                rightIconButton.setBackgroundResource(R.drawable.bg_sp_title_btn);
                if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
                }
            }
        }
    }

    private void applyHeaderFromUri(Uri uri) {
        // The overlay header is used only when the URL is hierarchical and carries
        // appGlobalHeader=true; any other URL, including null, gets the solid bar with a
        // placeholder that pushes the web content below it.
        if (uri == null || !uri.isHierarchical() || !uri.getBooleanQueryParameter("appGlobalHeader", false)) {
            titleLayout.setVisibility(View.VISIBLE);
            titleBarPlaceholder.setVisibility(View.VISIBLE);
            updateGuideline();
            if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
            }
            return;
        }
        // A fresh HeaderConfig is created for each matching URL, so settings from an earlier
        // defineWebView call do not carry over.
        header = new HeaderConfig();
        header.header.global = true;
        header.header.showTitle = true;
        header.header.alwaysShowTitle = uri.getBooleanQueryParameter("alwaysShowTitle", false);
        setTitleBarTransparent(header.header.alwaysShowTitle);
        // With alwaysShowTitle, the fade begins after 1dp of scrolling; otherwise the bar stays
        // hidden until 100dp.
        header.header.scrollToShow = header.header.alwaysShowTitle ? 1 : 100;
        titleBarPlaceholder.setVisibility(View.GONE);
        if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
        }
    }

    /**
     * alwaysShow keeps the bar visible on a transparent background with its divider hidden;
     * otherwise the bar is hidden with a white background, ready for onWebScroll to fade it in.
     * Either way the guideline goes to 0, so the web content starts at the top of the screen under
     * the overlay.
     */
    private void setTitleBarTransparent(boolean alwaysShow) {
        if (alwaysShow) {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setBackgroundColor(Color.TRANSPARENT);
            titleLayout.setAlpha(1f);
            titleLine.setAlpha(0);

        } else {
            titleLayout.setVisibility(View.GONE);

            titleLayout.setBackgroundColor(Color.WHITE);
            titleLayout.setAlpha(1f);
            titleLine.setAlpha(1);
        }
        guideLine.setGuidelineBegin(0);
    }

    private void updateGuideline() {
        if (SystemBarsKt.hasStatusBar(this)) {
            // Places the content guideline below the title bar, adding the status bar height when
            // the activity draws under the status bar.
            guideLine.setGuidelineBegin(getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        } else {
            guideLine.setGuidelineBegin(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        }
    }

    public void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        // Any exception from this group of setters is only logged, so the settings after the block
        // are still applied.
        try {
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // The user agent gets app markers that pages can detect, including the bridge protocol
        // version and the app version name.
        String customUA = webSettings.getUserAgentString() + " belvonor dm_protocol/" + "1.1.47" + " dm_version/" + AppVersionUtils.getVersionName(this);

        // The channel marker is added only for builds that DeviceUtils does not report as a custom
        // channel.
        if (!DeviceUtils.isCustomChannel(this)) {
            customUA = customUA + " dm_channel/dm_us";
        }

        webSettings.setUserAgentString(customUA);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        // Compatibility mode lets the WebView load some insecure subresources on secure pages
        // instead of blocking all of them.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    class WapWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // The SSL dialog is shown only while the activity is alive, since a dialog cannot be
            // attached to a finishing or destroyed window.
            if (!WapStoreAct.this.isFinishing() && !WapStoreAct.this.destroyed) {
                new SslErrorDialogHelper(webView, sslErrorHandler, sslError).show();
            }
        }

        /**
         * Decides, for each navigation, whether native code handles it or the WebView loads it.
         * Empty URLs reset the header, tel: and mailto: URLs are handed to native screens, app
         * schemes are routed or treated as bridge calls, and some site paths open native screens.
         * Loads that reach the WebView reset the header from the new URL's query flags; non-http
         * URLs are never loaded by the WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (TextUtils.isEmpty(url)) {
                WapStoreAct.this.header = null;
                WapStoreAct.this.titleLayout.setVisibility(View.VISIBLE);
                WapStoreAct.this.titleLayout.setAlpha(1f);
                WapStoreAct.this.titleBarPlaceholder.setVisibility(View.VISIBLE);
                updateGuideline();
                if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
                }
            } else if (url.startsWith("tel:")) {
                LocalBizUtils.showCallDialog(WapStoreAct.this, url, webView, true);
                return true;
            } else if (url.startsWith("mailto:")) {
                DeepLinkRouter.openMail(url, WapStoreAct.this);
                // The overridden finish steps back in WebView history if it can, so a mailto link
                // opened from a later page returns to the previous page rather than closing the
                // activity.
                WapStoreAct.this.finish();
                return true;
            } else {
                Uri parse = Uri.parse(url);
                String host = parse.getHost();
                String path = parse.getPath();
                if (path != null) {
                    path = path.trim();
                }
                // Inside a gold page, further gold links load in place instead of opening yet
                // another activity.
                if (!isGoldPage)
                    try {
                        if ("/mob/integral/gold".equals(path)) {
                            Intent intent = new Intent(activity, WapStoreAct.class);
                            intent.putExtra("url", url);
                            intent.putExtra("isGoldPage", true);
                            activity.startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                boolean skipMerchantProductDetailIntercept = false;
                try {
                    if (ApiConfig.isOwnHost(host) && path != null) {
                        // On the app's own hosts, the integral goods pages, mall-order detail and
                        // product-review paths stay in the WebView instead of going through
                        // DeepLinkRouter.interceptUrl. Examples: "/product-reviews",
                        // "/en/product-reviews/42" and "/h5/product-reviews" match, while
                        // "/de/product-reviews" does not.
                        Pattern patt = Pattern.compile("((/h5)|(/cn)|(/en))?/product-reviews(/\\d+)?");
                        if (path.endsWith("/mob/integral/goods") || path.endsWith("/mob/integral/goods/") || path.startsWith("mall-order/detail") || patt.matcher(path).matches()) {
                            skipMerchantProductDetailIntercept = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!skipMerchantProductDetailIntercept && DeepLinkRouter.interceptUrl(activity, url)) {
                    return true;
                }
                String scheme = parse.getScheme();
                if (TextUtils.equals(scheme, "belvonor") || TextUtils.equals(scheme, "dealmooneu") || TextUtils.equals(scheme, "dealmoonde") || TextUtils.equals(scheme, "dealmoonfr")) {
                    try {
                        // Bridge-scheme URLs are page-to-native calls; other URLs with these
                        // schemes are routed as deep links.
                        if (DeepLinkRouter.isBridgeScheme(url)) {
                            handleJsBridgeUrl(url);
                        } else {
                            Scheme dmScheme = new Scheme();
                            dmScheme.scheme = url;
                            Bundle localBizFeedFromWebBundle = null;
                            // The dish-add and image-add screens of the local host get a mark key,
                            // so that the RecommendationEvent they cause later can be matched in
                            // onPublishEvent.
                            if ("local".equals(parse.getHost())) {
                                boolean matches1 = Pattern.compile("/business/dish/add/?").matcher(path).matches();
                                boolean matches2 = Pattern.compile("/dish/addImage/?").matcher(path).matches();
                                if (matches1 || matches2) {
                                    localBizFeedFromWebBundle = new Bundle();
                                    markFromActivity = "WapStoreAct" + System.currentTimeMillis();
                                    localBizFeedFromWebBundle.putString("key.mark.from.activity", markFromActivity);
                                }
                            }
                            DeepLinkRouter.routeRequestWithBundle(activity, dmScheme, localBizFeedFromWebBundle);
                        }
                        // Returns true once the scheme is handled; if routing throws, control
                        // falls through to the header reset, and the final scheme check then still
                        // blocks the load.
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Post pages on http or https open the native post screen instead of loading
                    // in the WebView.
                    if ((TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) && (TextUtils.equals(path, "/guide/post") || TextUtils.equals(path, "/pribenex/post"))) {
                        Scheme postScheme = new Scheme();
                        postScheme.scheme = url;
                        DeepLinkRouter.routeRequest(activity, postScheme);
                        return true;
                    }
                    // Keeps currentUrl pointing at the page being loaded, so onReceivedError and
                    // reloads refer to it.
                    currentUrl = url;
                }
                header = null;
                titleLayout.setAlpha(1f);
                applyHeaderFromUri(parse);
            }
            // startsWith("http") also covers https; any other scheme that reaches this point is
            // consumed without being loaded.
            if (TextUtils.isEmpty(url) || (!url.startsWith("http") && !url.startsWith("https"))) {
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // super receives the previous currentUrl before the field moves on to the new URL.
            super.onPageStarted(webView, WapStoreAct.this.currentUrl, bitmap);
            WapStoreAct.this.currentUrl = url;
            if (!WapStoreAct.this.fixedTitleMode || TextUtils.isEmpty(WapStoreAct.this.fixedTitle)) {
                // webView.getTitle may still hold the old page's title here; onReceivedTitle and
                // onPageFinished replace it once the new title is known.
                WapStoreAct.this.titleText.setText(webView.getTitle());
            }
            WapStoreAct.this.loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The nav-button scripts run after every finished load, so the header buttons follow
            // whatever the current page declares.
            WapStoreAct.this.injectNavBarScripts();
            if (!WapStoreAct.this.fixedTitleMode || TextUtils.isEmpty(WapStoreAct.this.fixedTitle)) {
                String title = webView.getTitle();
                if (!TextUtils.isEmpty(title)) {
                    WapStoreAct.this.titleText.setText(title);
                }
            }
            if (WapStoreAct.this.needClearHistory) {
                WapStoreAct.this.webView.clearHistory();
                WapStoreAct.this.needClearHistory = false;
            }
            if (WapStoreAct.this.loadingBar2 != null) {
                // Shows state 3, the same state loadPage sets when offline, if the main document
                // failed; otherwise state 8.
                WapStoreAct.this.loadingBar2.setLoadingState(WapStoreAct.this.loadFailed ? 3 : 8);
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.error("WapStoreAct 加载失败: " + webResourceError.getDescription());
            } else {
                Logger.error("WapStoreAct 加载失败");
            }
            // Only a failure of the main document, recognised by its URL matching currentUrl,
            // marks the load as failed; errors in subresources are only logged.
            if (TextUtils.equals(webResourceRequest.getUrl().toString(), WapStoreAct.this.currentUrl)) {
                WapStoreAct.this.loadFailed = true;
            }
        }

        /**
         * Older callback without a request object; it follows the same main-document rule as the
         * overload above.
         */
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Logger.error("WapStoreAct 加载失败: " + description);
            if (TextUtils.equals(failingUrl, WapStoreAct.this.currentUrl)) {
                WapStoreAct.this.loadFailed = true;
            }
        }
    }

    /**
     * Dispatches a {@code dmbridge/call?func=...} request from the page to the matching native handler.
     */
    public void handleJsBridgeUrl(String url) {
        try {
            Pattern compile = Pattern.compile("/call(/.*)?");
            Uri parse = Uri.parse(url);
            if ("dmbridge".equals(parse.getHost()) && compile.matcher(parse.getPath()).find()) {
                String queryParameter = parse.getQueryParameter("func");
                Set<String> queryParameterNames = parse.getQueryParameterNames();
                HashMap<String, String> hashMap = null;
                if (queryParameterNames != null) {
                    hashMap = new HashMap<>();
                    for (String next : queryParameterNames) {
                        if (!TextUtils.isEmpty(next) && !"func".equals(next)) {
                            hashMap.put(next, parse.getQueryParameter(next));
                        }
                    }
                }
                // Stored before dispatch, so a handler that replies at once, or much later after a
                // permission prompt or an activity result, can still find the callbackId.
                this.jsCallbacks.put(queryParameter, hashMap);
                // Handlers receive "" when the call has no params, and most of them then return
                // without doing anything.
                String params = (hashMap == null || !hashMap.containsKey("params")) ? "" : hashMap.get("params");
                if ("openLogin".equals(queryParameter)) {
                    handleLogin(params);
                } else if ("openShare".equals(queryParameter) || "event-share".equals(queryParameter)) {
                    setShareData(params);
                } else if ("openScheme".equals(queryParameter)) {
                    handleOpenScheme(params);
                } else if ("getAppInfo".equals(queryParameter)) {
                    sendAppInfo();
                } else if ("getGeoInfo".equals(queryParameter)) {
                    requestLocationPermission();
                } else if ("addToCalendar".equals(queryParameter)) {
                    requestCalendarPermission();
                } else if ("setSelectedAddress".equals(queryParameter)) {
                    setSelectedAddress2(params);
                } else if ("openMap".equals(queryParameter)) {
                    openMap(params);
                } else if ("saveImage".equals(queryParameter)) {
                    saveImage(params);
                } else if ("showLoading".equals(queryParameter)) {
                    String title = "";
                    if (!TextUtils.isEmpty(params)) {
                        LoadingParams loadingParams = JSON.parseObject(params, LoadingParams.class);
                        if (loadingParams != null) {
                            title = loadingParams.title;
                        }
                    }
                    showLoading(title);
                } else if ("hideLoading".equals(queryParameter)) {
                    dismissLoading();
                } else if ("saveImages".equals(queryParameter)) {
                    if (!TextUtils.isEmpty(params)) {
                        saveImagesBatch(JSON.parseObject(params, SaveImagesParams.class));
                    }
                } else if ("refreshHeader".equals(queryParameter)) {
                    injectNavBarScripts();
                } else if ("navigate".equals(queryParameter)) {
                    navigate(params);
                } else if ("screenshot".equals(queryParameter)) {
                    openWebToPhoto(params);
                } else if ("previewImage".equals(queryParameter)) {
                    previewImage(params);
                } else if ("openTrade".equals(queryParameter)) {
                    openTrade(params);
                } else if ("updateCredit".equals(queryParameter)) {
                    updateCredit(params);
                } else if ("selectCredit".equals(queryParameter)) {
                    selectCredit(params);
                } else if ("navThirdBusinessUrl".equals(queryParameter)) {
                    handleThirdPartyNav(params);
                } else if ("hasDrafts".equals(queryParameter)) {
                    checkDrafts(params);
                } else if ("showPostPop".equals(queryParameter)) {
                    showPostPopup();
                } else if ("defineWebView".equals(queryParameter)) {
                    applyDefineWebView(params);
                } else {
                    // Unknown func names get an error reply instead of being ignored, so a page
                    // waiting on the callback is not left hanging.
                    sendAppInfoError(queryParameter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a page-defined header. Colours go through Color.parseColor, so an invalid colour
     * string throws and leaves the header partly applied; the exception is caught in
     * handleJsBridgeUrl. A left button without an icon gets the default back arrow, and only the
     * first right button is used.
     */
    public void applyDefineWebView(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        header = JSON.parseObject(params, HeaderConfig.class);
        setHeaderMode(header.header.global, header.header.alwaysShowTitle);
        if (!TextUtils.isEmpty(header.header.backgroundColor)) {
            titleLayout.setBackgroundColor(Color.parseColor(header.header.backgroundColor));
            titleLine.setVisibility(View.GONE);
        } else {
            titleLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(header.header.foregroundColor)) {
            titleText.setTextColor(Color.parseColor(header.header.foregroundColor));
        }
        String leftIcon = null;
        String leftIconTint = null;
        String leftBg = null;
        if (header.header.left != null) {
            HeaderConfig.LeftButton left = header.header.left;
            if (!TextUtils.isEmpty(left.icon)) {
                leftIcon = left.icon;
                leftIconTint = left.color;
                leftBg = left.back_color;
            }
        }
        setLeftButton(leftIcon, leftIconTint, leftBg);

        if (header.header.right != null && header.header.right.size() > 0) {
            HeaderConfig.RightButton right = header.header.right.get(0);
            if (right != null) {
                setRightButton(right.icon, right.color, right.back_color, right.text, right.action, right.scheme, right.data_direct, right.data_method);
            }
        }
    }

    /**
     * Global mode overlays the bar on the web content and drops the placeholder; otherwise the
     * solid bar and placeholder are restored and the guideline is reset.
     */
    private void setHeaderMode(boolean global, boolean alwaysShowTitle) {
        if (global) {
            setTitleBarTransparent(alwaysShowTitle);
            titleBarPlaceholder.setVisibility(View.GONE);
            if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = getStatusBarHeight();
            }
            return;
        }
        titleLayout.setVisibility(View.VISIBLE);
        titleBarPlaceholder.setVisibility(View.VISIBLE);
        updateGuideline();
        if (progressBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) progressBar.getLayoutParams()).topMargin = 0;
        }
    }

    /**
     * "close" selects the close icon and anything else the back arrow. A colour of "0" leaves the
     * tint unchanged, while a background of "0" becomes "#00FFFFFF", fully transparent.
     */
    private void setLeftButton(String icon, String icon_color, String icon_background) {
        if ("close".equals(icon)) {
            backButton.setImageResource(R.drawable.close_normal);
        } else {
            backButton.setImageResource(R.drawable.svg_ic_title_back);
        }
        if (!TextUtils.isEmpty(icon_color) && !TextUtils.equals(icon_color, "0")) {
            backButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(icon_color)));
        }
        if (!TextUtils.isEmpty(icon_background)) {
            if (TextUtils.equals(icon_background, "0")) {
                icon_background = "#00FFFFFF";
            }
            backButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(icon_background)));
        }
    }

    private void setRightButton(String icon, String icon_color, String icon_back_color, String text, String action, String scheme, String direct, String method) {
        // An empty report from the injected script does not remove a right button that the page
        // defined through defineWebView; without such a config, the button is hidden.
        if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(text)) {
            boolean hasConfig = header != null && header.header != null && header.header.right != null;
            if (hasConfig) {
                return;
            }
            rightLayout.setVisibility(View.GONE);
            return;
        }
        rightLayout.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(icon)) {
            rightIconButton.setVisibility(View.VISIBLE);
            rightTextButton.setVisibility(View.GONE);
            rightIconButton.setImageResource(getRightIconRes(icon));
            if (!TextUtils.isEmpty(icon_color) && !TextUtils.equals(icon_color, "0")) {
                rightIconButton.setImageTintList(ColorStateList.valueOf(Color.parseColor(icon_color)));
            }
            if (!TextUtils.isEmpty(icon_back_color)) {
                if (TextUtils.equals(icon_back_color, "0")) {
                    icon_back_color = "#00FFFFFF";
                }
                rightIconButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(icon_back_color)));
            }
        } else if (!TextUtils.isEmpty(text)) {
            rightTextButton.setText(text);
            rightIconButton.setVisibility(View.GONE);
            rightTextButton.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
            return;
        }
        // Click priority: a direct URL, then a JS method, then a scheme, and finally this
        // activity's onClick, which loads rightButtonScheme.
        if (TextUtils.equals(action, "direct") && !TextUtils.isEmpty(direct)) {
            rightLayout.setOnClickListener(view -> loadUrlFromSheet(direct, view));
        } else if (TextUtils.equals(action, "method") && !TextUtils.isEmpty(method)) {
            rightLayout.setOnClickListener(view -> callHandlerFromSheet(method, view));
        } else if (!TextUtils.isEmpty(scheme)) {
            rightLayout.setOnClickListener(view -> openSchemeFromSheet(scheme, view));
        } else {
            rightLayout.setOnClickListener(this);
        }
    }

    /**
     * Maps "more", "setting" and "share" to drawables; any other name falls through the default
     * case to the "more" icon.
     */
    private int getRightIconRes(String rightButton) {
        int iconIndex;
        switch (rightButton) {
            case "more":
                iconIndex = 0;
                break;
            case "setting":
                iconIndex = 1;
                break;
            case "share":
                iconIndex = 2;
                break;
            default:
                iconIndex = -1;
                break;
        }
        switch (iconIndex) {
            default:
            case 0:
                return R.drawable.moonshowlist_more_p;
            case 1:
                return R.drawable.svg_ic_setting_white;
            case 2:
                return R.drawable.toolbar_share;
        }
    }

    private void openSchemeFromSheet(String text, View view) {
        Scheme scheme = new Scheme();
        scheme.scheme = text;
        DeepLinkRouter.routeRequest(activity, scheme);
    }

    private void loadUrlFromSheet(String text, View view) {
        webView.loadUrl(text);
    }

    private void callHandlerFromSheet(String text, View view) {
        // Sends {"handlerName": method} to the page bridge, the same message format
        // handleNavAction and onResume use.
        JSONObject json = new JSONObject();
        try {
            json.put("handlerName", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs(json.toString());
    }

    private void injectNavBarScripts() {
        // Each script looks for a marker element by id and reports its attributes through the
        // bridge; when the element is absent, it reports empty strings, so buttons left over from
        // the previous page are reset.
        webView.loadUrl("javascript: (function(){var obj = document.getElementById(\"belvonor_app_navbar_rightbutton\"); if(obj != null){    var btnText = obj.getAttribute(\"text\");     var action = obj.getAttribute(\"action\");     var schemeStr = obj.getAttribute(\"scheme\");     var direct = obj.getAttribute(\"data-direct\");     var method = obj.getAttribute(\"data-method\");     window.belvonor.getNavBarRightButtonInfo(btnText, action, schemeStr, direct, method);}else{    window.belvonor.getNavBarRightButtonInfo('', '', '', '', '');}})()");
        webView.loadUrl("javascript: (function(){var obj = document.getElementById(\"belvonor_app_navbar_leftbutton\"); if(obj != null){    var icon = obj.getAttribute(\"icon\");     var action = obj.getAttribute(\"action\");     var scheme = obj.getAttribute(\"scheme\");     var direct = obj.getAttribute(\"data-direct\");     var backStep = obj.getAttribute(\"data-back\");     var method = obj.getAttribute(\"data-method\");     window.belvonor.getNavBarLeftButtonInfo(icon, action, scheme, direct, backStep, method);}else{    window.belvonor.getNavBarLeftButtonInfo('', '', '', '', '', '');}})()");
    }

    class WechatDataReceiver extends BroadcastReceiver {

        /**
         * Receives the WeChat auth code, forwarded by a system-wide broadcast, and completes the
         * login through the helper created in startWechatLogin; broadcasts that arrive before such
         * a helper exists are ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("belvonor.uk.wechat.data.action.from.wapstore.activity".equals(intent.getAction()) && wechatLoginHelper != null) {
                    String stringExtra = intent.getStringExtra("code");
                    wechatLoginHelper.setLoginFinishedListener(success -> onLoginFinished(success));

                    wechatLoginHelper.loginWithWechat(stringExtra);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void onLoginFinished(boolean success) {
            if (success) {
                refreshLogin();
            }
            // The listener is removed after each attempt, so that a later login on the same helper
            // does not call refreshLogin twice.
            wechatLoginHelper.setLoginFinishedListener(null);
        }
    }

    class ShareResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            try {
                // An edit-article finish or save counts only when its request key equals
                // bcRequestKey from handleOpenScheme and it carries a publish id; the page is then
                // told to refresh, and message 10 shows the publish toast.
                if ("finish_edit_article".equals(action) || "save_edit_article".equals(action)) {
                    String stringExtra = intent.getStringExtra("bc.request.result.data");
                    if (!TextUtils.isEmpty(stringExtra) && stringExtra.equals(WapStoreAct.this.bcRequestKey) && !TextUtils.isEmpty(intent.getStringExtra("edit.Article.PublicTestid.finish"))) {
                        JSONObject json = new JSONObject();
                        try {
                            json.put("handlerName", "reactiveWebview");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        WapStoreAct.this.callJs(json.toString());
                        WapStoreAct.this.handler.sendEmptyMessage(10);
                    }
                } else if ("com.tencent.wxop.share.success".equals(action) && !TextUtils.isEmpty(WapStoreAct.this.wxShareKey) && WapStoreAct.this.wxShareKey.equals(App.wechatShareTransaction)) {
                    ShareMenu menuPopup = WapStoreAct.this.shareDialog;
                    if (menuPopup != null) {
                        menuPopup.startSecondaryShare();
                    }
                    if (shareCallback != null) {
                        shareCallback.dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void registerReceivers() {
        this.shareResultReceiver = new ShareResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("finish_edit_article");
        intentFilter.addAction("save_edit_article");
        intentFilter.addAction("com.tencent.wxop.share.success");
        // Article-edit and share-success events come through the in-process LocalBroadcastManager,
        // while the WeChat auth code arrives as a normal broadcast. unregisterReceivers must undo
        // both with the matching API.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.shareResultReceiver, intentFilter);
        this.wechatDataReceiver = new WechatDataReceiver();
        IntentFilter wechatFilter = new IntentFilter();
        wechatFilter.addAction("belvonor.uk.wechat.data.action.from.wapstore.activity");
        registerReceiver(this.wechatDataReceiver, wechatFilter);
    }

    private void unregisterReceivers() {
        ShareResultReceiver resultReceiver = this.shareResultReceiver;
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
            this.shareResultReceiver = null;
        }
        WechatDataReceiver dataReceiver = this.wechatDataReceiver;
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            this.wechatDataReceiver = null;
        }
    }

    private void registerOrderReceiver() {
        // The receiver is created once and reused. An "order_complete" broadcast closes the
        // activity through super.finish, skipping the WebView history step.
        if (this.orderCompleteReceiver == null) {
            this.orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("order_complete".equals(intent.getAction())) {
                        WapStoreAct.super.finish();
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(this.orderCompleteReceiver, new IntentFilter("order_complete"));
    }

    private void unregisterOrderReceiver() {
        BroadcastReceiver broadcastReceiver = this.orderCompleteReceiver;
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        }
    }

    private void onPublishEvent(Object event) throws Throwable {
        // Only events with state 1 are handled. A matching mark key shows the event message on the
        // banner and clears the pending flag; an event from some other upload hides the banner.
        if ((event instanceof RecommendationEvent) && ((RecommendationEvent) event).getState() == 1 && this.recommendView != null) {
            if (TextUtils.equals(this.markFromActivity, ((RecommendationEvent) event).getMarkKey())) {
                this.recommendView.setMessage(((RecommendationEvent) event).getMessage());
                this.hasPendingRecommend = false;
                return;
            }
            this.recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResultOk() {
        ShareMenu menuPopup = this.shareDialog;
        if (menuPopup != null) {
            menuPopup.startSecondaryShare();
        }
        if (shareCallback != null) {
            shareCallback.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap_store);
        context = this;
        // -1 is opaque white as an ARGB int, so there is a white backdrop behind the WebView while
        // it loads.
        getWindow().getDecorView().setBackgroundColor(-1);
        this.titleLayout = findViewById(R.id.title_layout);
        this.titleBarPlaceholder = findViewById(R.id.title_bar_place_holder);
        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        this.titleLine = findViewById(R.id.title_view_line);
        guideLine = findViewById(R.id.guide_line);

        // When the activity draws under the status bar, the button row, title bar and placeholder
        // each grow by the status bar height and add it as top padding.
        if (SystemBarsKt.hasStatusBar(this)) {
            StatusBarUtils.setTransparentStatusBar(this);
            View rl_btn = findViewById(R.id.rl_btn);
            rl_btn.getLayoutParams().height = (getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
            rl_btn.setPadding(0, getStatusBarHeight(), 0, 0);

            titleLayout.getLayoutParams().height = (getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            titleBarPlaceholder.getLayoutParams().height = (getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height));
            setStatusBarLightMode(true);
        }
        this.disposables = new CompositeDisposable();
        this.activity = this;
        Intent intent = getIntent();
        String urlFromIntent = null;
        // "url" takes precedence over "key.url" when both extras are present.
        if (intent.hasExtra("url")) {
            urlFromIntent = intent.getStringExtra("url");
        } else if (intent.hasExtra("key.url")) {
            urlFromIntent = intent.getStringExtra("key.url");
        }
        if (intent.hasExtra("title")) {
            this.fixedTitle = intent.getStringExtra("title");
        }
        this.fixedTitleMode = intent.getBooleanExtra("fixed_title", false);
        if (!TextUtils.isEmpty(urlFromIntent)) {
            try {
                urlFromIntent.replace("https", "http");
                Uri urlUri = Uri.parse(urlFromIntent);
                HashMap queryParams = new HashMap();
                // App, version and token parameters are added only for hosts accepted by
                // ApiConfig.isOwnHost; logged-out users get an empty token.
                if (urlUri != null && urlUri.getHost() != null && ApiConfig.isOwnHost(urlUri.getHost())) {
                    queryParams.put("from", "android_app");
                    queryParams.put("version", AppVersionUtils.getVersionName(getApplicationContext()));
                    queryParams.put("versionCode", String.valueOf(AppVersionUtils.getVersionCode(getApplicationContext())));
                    try {
                        if (UserSession.isLoggedIn()) {
                            queryParams.put("token", URLEncoder.encode(AuthTokenHelper.getToken(activity), "utf-8"));
                        } else {
                            queryParams.put("token", "");
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Delivery-address pages get nativeCallbackMethod=setSelectedAddress, the bridge
                // call that returns the chosen address to the caller.
                if (urlFromIntent.contains(AppPrefs.getDeliveryAddressManageUrl(this)) || urlFromIntent.contains(AppPrefs.getDeliveryAddressNewUrl(this))) {
                    queryParams.put("nativeCallbackMethod", "setSelectedAddress");
                }

                if (!TextUtils.isEmpty(urlFromIntent) && urlFromIntent.contains("/mall-order")) {
                    // Adds the device time zone ID, URL-encoded: for example "Europe/London"
                    // becomes "Europe%2FLondon".
                    queryParams.put("timezone", URLEncoder.encode(TimeZone.getDefault().getID()));
                }
                if (urlUri != null && urlUri.getPath() != null) {
                    // Paths containing "exec" also get platform, user id (empty when logged out),
                    // device id, edition and advertising id.
                    if (urlUri.getPath().contains("exec")) {
                        String userId = "";
                        if (UserSession.isLoggedIn()) {
                            userId = UserSession.getUserId();
                        }
                        queryParams.put("platform", "android");
                        queryParams.put("userId", userId);
                        queryParams.put("udid", DeviceInfo.getUdid(this));
                        queryParams.put("editionId", AppVersionUtils.getVersionName(this));
                        queryParams.put("adid", AdIdProvider.getAdId(this));
                    }
                }
                // currentUrl gets the extra parameters, but the header mode is read from the
                // launch URL as given.
                this.currentUrl = UriUtils.appendParams(urlFromIntent, queryParams);
                applyHeaderFromUri(urlUri);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            applyHeaderFromUri(null);
        }
        // A mailto launch URL never reaches the WebView; the mail app opens and the activity ends.
        if (this.currentUrl.startsWith("mailto:")) {
            DeepLinkRouter.openMail(this.currentUrl, this);
            finish();
            return;
        }
        if (intent.hasExtra("isGoldPage")) {
            this.isGoldPage = intent.getBooleanExtra("isGoldPage", false);
        }
        if (UserSession.isLoggedIn()) {
            this.userToken = AuthTokenHelper.getToken(this.activity);
        }
        // initPage runs after isGoldPage and userToken are set, and starts loading before the
        // receivers are registered.
        initPage(0);
        registerReceivers();
        registerOrderReceiver();
        this.recommendView = (UploadRecommendStateView) findViewById(R.id.upload_recommend_state_view);
        UploadRecommendStateView uploadRecommendStateView = this.recommendView;
        if (uploadRecommendStateView != null) {
            uploadRecommendStateView.setOnClickListener(view -> onRecommendViewClick(view));
            this.recommendView.setOnClickRecommendListener(view -> onRecommendClick(view));
        }
        // The EventBus subscription is held in disposables, so onDestroy ends it together with the
        // other Rx work.
        this.disposables.add(EventBus.getInstance().toObservable().subscribe(event -> onPublishEvent(event), Throwable::printStackTrace));
        // Asks for a location fix at start-up so a later getGeoInfo call can often be answered
        // from lastLocation.
        requestLocation();
    }

    private static void onRecommendViewClick(View view) {
    }

    /**
     * Hides the banner and, on the recommend page of my-dishes, opens the native my-dish screen.
     */
    private void onRecommendClick(View view) {
        this.recommendView.setVisibility(View.GONE);
        String url = this.webView.getUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri parse = Uri.parse(url);
                if (parse.getPath() != null && parse.getPath().contains("my-dishes/recommend")) {
                    DeepLinkRouter.openSearchRequest(this, "dealmoonuk://user/publish/mydish");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class WapChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            super.onProgressChanged(webView, progress);
            // At 100 the bar is hidden; any lower value shows it again, so it reappears for each
            // new load.
            if (progress == 100) {
                WapStoreAct.this.progressBar.setVisibility(View.GONE);
                return;
            }
            if (WapStoreAct.this.progressBar.getVisibility() != View.VISIBLE) {
                WapStoreAct.this.progressBar.setVisibility(View.VISIBLE);
            }
            WapStoreAct.this.progressBar.setProgress(progress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // A fixed title from the intent wins only when fixed_title is set and the title is
            // non-empty; otherwise the page title replaces it.
            if (!WapStoreAct.this.fixedTitleMode || TextUtils.isEmpty(WapStoreAct.this.fixedTitle)) {
                WapStoreAct.this.titleText.setText(webView.getTitle());
            }
        }
    }

    private String downloadShareImage(String dir, String url) throws Throwable {
        // Downloads shareData.imgUrl into dir on the calling Rx thread and returns the saved path,
        // or an empty string on failure, which shareImageFile reports with a toast.
        return ImageLoader.download(this.activity, dir, shareData.imgUrl);
    }

    private void shareImageFile(boolean isMoment, String path) throws Throwable {
        if (!TextUtils.isEmpty(path)) {
            WechatShareHelper.getInstance(activity).shareImage(path, isMoment);
        } else {
            ToastUtils.show("图片分享失败");
        }
    }

    /**
     * loginWay 0 shows only the WeChat button, 1 only the mobile button, and any other value shows
     * both with a divider between them.
     */
    private void showWechatLoginSheet(int loginWay) {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
        View inflate = getLayoutInflater().inflate(R.layout.bottom_sheet_wechat_login, null, false);
        switch (loginWay) {
            case 0:
                inflate.findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.ivDivideView).setVisibility(View.GONE);
                inflate.findViewById(R.id.btn_bind_mobile).setVisibility(View.GONE);
                break;
            case 1:
                inflate.findViewById(R.id.btn_bind).setVisibility(View.GONE);
                inflate.findViewById(R.id.ivDivideView).setVisibility(View.GONE);
                inflate.findViewById(R.id.btn_bind_mobile).setVisibility(View.VISIBLE);
                break;
            default:
                inflate.findViewById(R.id.btn_bind).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.ivDivideView).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.btn_bind_mobile).setVisibility(View.VISIBLE);
                break;
        }
        inflate.findViewById(R.id.btn_bind).setOnClickListener(view -> onWechatLoginClick(bottomSheetDialog, view));
        inflate.findViewById(R.id.btn_bind_mobile).setOnClickListener(view -> onBindMobileClick(bottomSheetDialog, view));
        ((TextView) inflate.findViewById(R.id.btn_cancel)).setOnClickListener(view -> onCancelClick(bottomSheetDialog, view));
        bottomSheetDialog.setContentView(inflate);
        bottomSheetDialog.show();
    }

    private static void onCancelClick(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
    }

    private void onWechatLoginClick(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        // Logged-in users only link WeChat if it is not linked already; logged-out users start a
        // full WeChat login.
        if (UserSession.isLoggedIn()) {
            checkWechatBinding();
        } else {
            startWechatLogin(LoginType.Type.TYPE_WECHAT);
        }
    }

    private void onBindMobileClick(BottomSheetDialog bottomSheetDialog, View view) {
        bottomSheetDialog.dismiss();
        Intent intent = new Intent(this, LoginOrBindByMobileActivity.class);
        if (UserSession.isLoggedIn()) {
            intent.putExtra("bind_mobile", true);
        }
        // Request 8010 comes back to onActivityResult, which answers the page's openLogin call
        // with refreshLogin.
        startActivityForResult(intent, 8010);
    }

    /**
     * With a cached profile, an already-linked account of that type is re-bound and otherwise a
     * WeChat login starts under request code 211. Without a profile, the login uses request code
     * 212, whose result onActivityResult forwards to the helper.
     */
    private void startWechatLogin(String loginType) {
        ThirdPartyLoginHelper loginHelper = new ThirdPartyLoginHelper(this, this);
        this.wechatLoginHelper = loginHelper;
        loginHelper.setRequestCode(211);
        if (this.userInfoResponse != null) {
            this.wechatLoginHelper.setRequestCode(211);
            LoginType type = findWechatAccount(loginType);
            if (type != null) {
                this.wechatLoginHelper.bindAccount(type);
                return;
            }
            this.wechatLoginHelper.setWechatState("wechat_sdk_wapstore_act");
            this.wechatLoginHelper.loginByType(loginType);
            return;
        }
        this.wechatLoginHelper.setWechatState("wechat_sdk_wapstore_act");
        this.wechatLoginHelper.setRequestCode(212);
        this.wechatLoginHelper.loginByType(loginType);
    }

    private LoginType findWechatAccount(String loginType) {
        UserInfoResponse response = this.userInfoResponse;
        if (response != null && response.getResponseData() != null && this.userInfoResponse.getResponseData().getUserInfo() != null && this.userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts() != null) {
            for (LoginType next : this.userInfoResponse.getResponseData().getUserInfo().getThirdPartyAccounts()) {
                // Returns the first linked account of the requested type, or null when the profile
                // or its account list is missing.
                if (next.getType().equals(loginType)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Logged in with thirdPlatform requested: WeChat login disabled gives the mobile sheet (1);
     * wechat plus mobile gives both (2); wechat alone gives 0; mobile alone gives 1; any other
     * list does nothing. Logged in otherwise: the page gets its token at once. Logged out:
     * thirdPlatform shows the WeChat sheet, otherwise LoginActivity starts with request 11.
     */
    private void handleLogin(String params) {
        LoginParams loginParams = null;
        if (!TextUtils.isEmpty(params)) {
            loginParams = JSON.parseObject(params, LoginParams.class);
        }
        if (UserSession.isLoggedIn()) {
            ArrayList<String> thirdPlatforms = loginParams != null ? loginParams.getThirdPlatforms() : null;
            if (loginParams != null && loginParams.isThirdPlatform() && thirdPlatforms != null && thirdPlatforms.size() > 0) {
                if (AppPrefs.isWechatLoginDisabled()) {
                    showWechatLoginSheet(1);
                } else if (thirdPlatforms.contains("wechat") && thirdPlatforms.contains("mobile")) {
                    showWechatLoginSheet(2);
                } else if (thirdPlatforms.contains("wechat")) {
                    showWechatLoginSheet(0);
                } else if (thirdPlatforms.contains("mobile")) {
                    showWechatLoginSheet(1);
                }
            } else {
                refreshLogin();
            }
        } else {
            Intent intent = new Intent(activity, LoginActivity.class);
            if (loginParams != null && !TextUtils.isEmpty(loginParams.getScene())) {
                intent.putExtra("login_scene", loginParams.getScene());
            }
            if (loginParams != null && loginParams.isThirdPlatform()) {
                showWechatLoginSheet(0);
            } else {
                intent.putExtra("intent_request_code", 211);
                startActivityForResult(intent, 11);
            }
        }
    }

    private void handleOpenScheme(String params) {
        if (TextUtils.isEmpty(params)) {
            return;
        }
        JSONObject paramsJson = null;
        if (!TextUtils.isEmpty(params)) {
            try {
                paramsJson = new JSONObject(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (paramsJson != null) {
                if (paramsJson.has("scheme")) {
                    Scheme scheme = new Scheme();
                    scheme.scheme = paramsJson.getString("scheme");
                    // The same key goes into the scheme and into bcRequestKey, so that
                    // ShareResultReceiver can recognise the broadcast the opened screen sends
                    // back.
                    scheme.bcReqSrcKey = this.bcRequestKey = "WapStoreAct_" + System.currentTimeMillis();
                    DeepLinkRouter.routeRequest(this, scheme);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String downloadImage(String dir, String url) throws Throwable {
        return ImageLoader.download(this.activity, dir, url);
    }

    /**
     * An empty path from the download means failure; any other value counts as saved.
     */
    private static void showSaveToast(String result) throws Throwable {
        if (!TextUtils.isEmpty(result)) {
            ToastUtils.show("图片已保存");
        } else {
            ToastUtils.show("图片保存失败");
        }
    }

    private void loadPage() {
        CustomLoadingBar customLoadingBar = this.loadingBar2;
        // Offline with a loading bar present, the page is not loaded and the bar shows state 3;
        // without a bar, the load is attempted regardless.
        if (customLoadingBar == null || NetworkUtils.isConnected(this)) {
            if (TextUtils.isEmpty(this.currentUrl)) {
                // With no launch URL, the redeem mall URL from preferences is used, with the
                // current token, source and version parameters added.
                String fromPrefs = AppPrefs.getRedeemMallUrl(this);
                if (!TextUtils.isEmpty(fromPrefs)) {
                    HashMap queryParams = new HashMap();
                    if (UserSession.isLoggedIn()) {
                        this.userToken = AuthTokenHelper.getToken(this.activity);
                    }
                    queryParams.put("token", this.userToken);
                    queryParams.put("from", "android_app");
                    queryParams.put("version", AppVersionUtils.getVersionName(getApplicationContext()));
                    queryParams.put("versionCode", String.valueOf(AppVersionUtils.getVersionCode(getApplicationContext())));
                    this.currentUrl = UriUtils.appendParams(fromPrefs, queryParams);
                }
            }
            if (TextUtils.isEmpty(this.currentUrl)) {
                onDelayedAction(0);
            } else {
                this.webView.loadUrl(this.currentUrl);
            }
        } else {
            this.loadingBar2.setLoadingState(3);
        }
    }

    /**
     * Example: urls [a, b, c] with current b opens the viewer at position 1; if current is not in
     * the list, it opens at 0. A missing "current" key throws JSONException and nothing opens.
     */
    private void previewImage(String previewList) {
        if (!TextUtils.isEmpty(previewList)) {
            try {
                JSONObject json = new JSONObject(previewList);
                String current = json.getString("current");
                if (json.has("urls")) {
                    JSONArray urlArray = json.getJSONArray("urls");
                    ArrayList urls = new ArrayList();
                    int selectedIndex = 0;
                    for (int i = 0; i < urlArray.length(); i++) {
                        String url = urlArray.getString(i);
                        urls.add(url);
                        if (TextUtils.equals(url, current)) {
                            selectedIndex = i;
                        }
                    }
                    Intent intent = new Intent(activity, BelvonorImagePreviewAct.class);
                    intent.putExtra("position", selectedIndex);
                    intent.putExtra("datas", urls);
                    intent.putExtra("type", "web");
                    startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void navigate(String data) {
        // Posted to the UI thread because handleNavAction can touch the WebView or finish the
        // activity.
        runOnUiThread(() -> handleNavJson(data));
    }

    private void openMap(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                // The venue object goes through SharedDataStore under "venue", and the intent
                // carries only that key. Coordinates are set only when both lat and address exist,
                // and a missing lon then throws, so the map is not opened.
                Intent localMapIntent = new Intent(this, LocalMapActivity.class);
                CyroTor cyroTor = new CyroTor();
                if (json.has("address")) {
                    cyroTor.setAddress(json.getString("address"));
                }
                if (json.has("lat") && json.has("address")) {
                    cyroTor.setAddress(json.getString("address"));
                    Coordinates coordinate = new Coordinates();
                    coordinate.setLat(Double.parseDouble(json.getString("lat")));
                    coordinate.setLon(Double.parseDouble(json.getString("lon")));
                    cyroTor.setCoordinates(coordinate);
                }
                SharedDataStore.getInstance().put("venue", cyroTor);
                localMapIntent.putExtra("venue", "venue");
                startActivity(localMapIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveImage(String args) {
        if (!TextUtils.isEmpty(args)) {
            try {
                JSONObject argsJson = new JSONObject(args);
                if (argsJson.has("imgUrl")) {
                    String imageUrlStr = argsJson.getString("imgUrl");
                    // Saves into a folder named after the app under the public Pictures directory;
                    // the download runs on the io scheduler and the toast on the main thread.
                    final String storagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + activity.getString(R.string.app_name);
                    Disposable disposable = io.reactivex.rxjava3.core.Observable.just(imageUrlStr)
                            .map(url -> WapStoreAct.this.downloadImage(storagePath, url)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                            path -> WapStoreAct.showSaveToast(path), Throwable::printStackTrace);
                    disposables.add(disposable);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Calls the page function named in params once per index, e.g. total 3 runs
     * window.fn({index:"0"}) through index "2". Each string result comes back asynchronously to
     * collectSavedImage; the counters and URL list are reset first.
     */
    public void saveImagesBatch(SaveImagesParams saveImagesParams) {
        if (saveImagesParams == null) {
            return;
        }
        this.totalImageCount = saveImagesParams.total;
        this.successCount = 0;
        this.failCount = 0;
        this.imageUrls.clear();
        this.qrcodeUrl = null;
        for (int i = 0; i < this.totalImageCount; i++) {
            webView.evaluateJavascript("javascript:window." + saveImagesParams.method + "({index:\"" + i + "\"})", value -> showSavedImageResult(value));
        }
    }

    private void requestLocationPermission() {
        // With the permission granted but location turned off, the settings screen opens under
        // request 101, and onActivityResult retries the fix from there.
        if (AndPermission.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            if (!LocationPermissionUtils.isLocationEnabled(this)) {
                LocationPermissionUtils.openLocationSettings(this, 101);
            } else {
                requestLocation();
            }
        } else {
            AndPermission.with(this).requestCode(21001).permission("android.permission.ACCESS_FINE_LOCATION").callback(new PermissionCallback() {
                @Override
                public void onDenied(int requestCode, @NonNull List<String> list) {
                }

                @Override
                public void onGranted(int requestCode, @NonNull List<String> list) {
                    if (!LocationPermissionUtils.isLocationEnabled(WapStoreAct.this.activity)) {
                        LocationPermissionUtils.openLocationSettings(WapStoreAct.this.activity, 101);
                    } else {
                        requestLocation();
                    }
                }
            }).start();
        }
    }

    private void requestLocation() {
        // A fix is requested only with both the permission and location enabled. A delivered fix
        // is sent to the page only while a getGeoInfo call is waiting in jsCallbacks.
        if (LocationPermissionUtils.hasLocationPermission(this) && LocationPermissionUtils.isLocationEnabled(this)) {
            LocationHelper.requestLocation(this, new LocationCallback() {
                @Override
                public void onFailure(@NonNull Exception exc) {
                }

                @Override
                public void onLocationReceived(Location location) {
                    if (location != null) {
                        WapStoreAct.this.lastLocation = location;
                        if (WapStoreAct.this.jsCallbacks != null && WapStoreAct.this.jsCallbacks.containsKey("getGeoInfo")) {
                            sendGeoInfo();
                        }
                    }
                }
            });
        }
    }

    private void sendGeoInfo() {
        JSONObject json = new JSONObject();
        if (this.lastLocation != null) {
            try {
                json.put("lat", this.lastLocation.getLatitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                json.put("lon", this.lastLocation.getLongitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Replies with {"lat":..,"lon":..}, or {} without a fix, then removes the getGeoInfo entry
        // so that later fixes are not sent to a call already answered.
        respond("getGeoInfo", json.toString());
        this.jsCallbacks.remove("getGeoInfo");
    }

    private void requestCalendarPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !LocationPermissionUtils.hasPermission("android.permission.READ_CALENDAR")) {
            // The permission answer comes back in onRequestPermissionsResult under 21000, which
            // then calls addToCalendar.
            requestPermissions(new String[]{"android.permission.READ_CALENDAR"}, 21000);
        } else {
            addToCalendar();
        }
    }

    private void addToCalendar() {
        // Reads the event from the stored bridge call rather than an argument, because it may run
        // after the permission dialog, when the original params are no longer at hand.
        HashMap<String, String> addToCalendar = this.jsCallbacks.get("addToCalendar");
        if (addToCalendar != null && addToCalendar.containsKey("params")) {
            String params = addToCalendar.get("params");
            if (!TextUtils.isEmpty(params)) {
                CalendarUtils.addEvent(this, JSON.parseObject(params, CalendarEvent.class));
            }
        }
    }

    private void sendAppInfo() {
        AppInfoReader reader = new AppInfoReader(new AppInfoParams(AppContextHolder.get(), true), null, null);
        String appInfo = null;
        try {
            appInfo = reader.read();
        } catch (Exception e) {
            e.printStackTrace();
        }
        respond("getAppInfo", appInfo);
    }

    /**
     * Example reply for an unknown func: {"error":404,"appInfo":"<URL-encoded app info>"}, sent
     * under the unknown func's own callback.
     */
    private void sendAppInfoError(String method) {
        JSONObject bean = new JSONObject();
        try {
            bean.put("error", 404);
        } catch (JSONException ignored) {
        }
        AppInfoReader reader = new AppInfoReader(new AppInfoParams(AppContextHolder.get()), null, null);
        String appInfo = null;
        try {
            appInfo = reader.read();
        } catch (Exception ignored) {
        }
        try {
            bean.put("appInfo", URLEncoder.encode(appInfo, "utf-8"));
        } catch (JSONException | UnsupportedEncodingException ignored) {
        }
        respond(method, bean.toString());
    }

    private void handleNavJson(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject object = new JSONObject(data);
                // Reads "action", "data-back" and "data-direct"; no method is passed, so a
                // "method" action makes handleNavAction return false and nothing happens.
                handleNavAction(object.has("action") ? object.getString("action") : null, object.has("data-back") ? object.getString("data-back") : null, object.has("data-direct") ? object.getString("data-direct") : null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void openTrade(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                // The payment result returns under request 8000 and is passed to the page's
                // openTrade callback.
                UnifyPaymentActivity.startForResult(activity, json.optString("transactionId"), json.optString("backText"), 8000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateCredit(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                String id = new JSONObject(data).optString("id");
                // Returns under 8001. onActivityResult answers with the card JSON and code 0, or
                // with code -1 when the screen is cancelled or returns no card.
                PaymentIntents.startEditCardById(activity, 8001, false, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void selectCredit(String data) {
        String id = "";
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                id = json.optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Opens card management in selection mode, with an empty id when none is given; the result
        // returns under 8002.
        ManageCardsActivity.startForResult(this.activity, true, true, id, 8002);
    }

    private void handleThirdPartyNav(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject json = new JSONObject(data);
                String url = json.optString("url");
                String rightText = json.optString("rightText");
                String copyText = json.optString("copyText");
                String couponHtml = json.optString("couponHtml");
                String showToast = json.optString("showToast");
                // Only with a URL present: copies copyText to the clipboard, with showToast passed
                // as the toast text, then opens the deal or exec page with the coupon HTML and
                // button labels.
                if (!TextUtils.isEmpty(url)) {
                    ClipboardUtils.copy(this, copyText, showToast);
                    DeepLinkRouter.openDealOrExec(couponHtml, rightText, "立即使用", url, this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void checkDrafts(String args) {
        if (TextUtils.isEmpty(args)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(args);
            String filePath = json.optString("publicTestId");
            String type = json.optString("type");
            // No publicTestId means no lookup, and the reply is {"hasDrafts":false}.
            String draftJson = buildDraftJson(!TextUtils.isEmpty(filePath) ? DraftRepository.findDraft(filePath, type, this) : null);
            respond("hasDrafts", draftJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private String buildDraftJson(UgcDraft ugcDraft) {
        JSONObject json = new JSONObject();
        try {
            if (ugcDraft == null) {
                json.put("hasDrafts", false);
            } else {
                json.put("hasDrafts", true);
                // Drafts whose data type is "guide" are reported as "article", and every other
                // type as "post".
                json.put("type", "guide".equals(ugcDraft.getDataType()) ? "article" : "post");
            }
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public void showPostPopup() {
        new OcCreatorPopup(this, "moon_show_main_page", new OcCreatorPopup.OcCreatorActionListener() {
            @Override
            public void onPribeNexSelected() {
                if (UserSession.isLoggedIn()) {
                    // Both creation paths first let UgcUtils offer to recover a saved draft; the
                    // click handler then opens the matching editor.
                    UgcUtils.checkRecovery(activity, "post", (dialogInterface, which) -> onCreatePostClick(dialogInterface, which));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            private void onCreatePostClick(DialogInterface dialogInterface, int which) {
                App.createPribeNexKey = "create_ms" + System.currentTimeMillis();
                DeepLinkRouter.openPribeNexEditor(activity);
            }

            @Override
            public void onArticleSelected() {
                if (UserSession.isLoggedIn()) {
                    UgcUtils.checkRecovery(activity, "guide", (dialogInterface, which) -> onEditArticleClick(dialogInterface, which));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }
            }

            private void onEditArticleClick(DialogInterface dialogInterface, int which) {
                startActivity(new Intent(activity, EditArticleActivity.class));
            }

            @Override
            public void onDisclosureSelected() {
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(activity, EditDisclosureActivity.class));
                } else {
                    startActivity(new Intent(activity, LoginActivity.class));
                }

            }
        }).show(this.titleLayout, SystemBarsKt.hasNavigationBar(this));
    }

    /**
     * Each JS result arrives on the UI thread; totalImageCount is read at that time and not when
     * the call was made.
     */
    private void showSavedImageResult(String value) {
        collectSavedImage(value, this.totalImageCount);
    }

    private void collectSavedImage(String data, int max) {
        // Example with total 3: a valid result, a "null" string and another valid result give 2
        // successes and 1 failure. The sum reaches 3, so saveImages runs with the two image URLs
        // and the first non-empty QR code seen.
        if (!TextUtils.isEmpty(data) && !TextUtils.equals(data, "null")) {
            ShareImageResult shareImageResult = JSON.parseObject(data, ShareImageResult.class);
            if (shareImageResult == null) {
                this.failCount++;
            } else {
                if (TextUtils.isEmpty(this.qrcodeUrl)) {
                    this.qrcodeUrl = shareImageResult.qrcode;
                }
                this.successCount++;
                this.imageUrls.add(shareImageResult.image);
            }
        } else {
            this.failCount++;
        }
        if (this.successCount + this.failCount >= max) {
            saveImages(this.qrcodeUrl, this.imageUrls);
        }
    }

    @SuppressLint("CheckResult")
    private void saveImages(final String qrcode, final List<String> list) {
        // An empty list stops with a failure toast; a null list or missing storage permission
        // falls through to the permission toast.
        if (list != null && list.isEmpty()) {
            ToastUtils.show("图片保存失败");
            return;
        }
        if (list != null && LocationPermissionUtils.hasStoragePermission()) {
            // QR side of 89dp in pixels: at density 3 this is 267px.
            final int qrSize = (int) (App.density * 89.0f);
            this.savedCount = 1;
            // failCount is reset here, so failures from the collection step are not counted in the
            // final report.
            this.failCount = 0;
            showLoading("正在保存图片...");
            if (this.disposables == null || this.disposables.isDisposed()) {
                this.disposables = new CompositeDisposable();
            }
            for (int i = 0; i < list.size(); i++) {
                final String imageUrl = list.get(i);
                final int index = i;
                // Each image is loaded and composited on io, written to disk, and reported on the
                // main thread; the images run independently, so they can finish in any order.
                Disposable disposable = io.reactivex.rxjava3.core.Observable.<Bitmap>create(
                                emitter -> loadBitmap(imageUrl, emitter))
                        .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                        .map(bitmap -> processBitmap(index, qrcode, qrSize, bitmap))
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                path -> WapStoreAct.this.onSaveProgress(list, path), throwable -> onSaveError(list, throwable));
                this.disposables.add(disposable);
            }
            return;
        }
        ToastUtils.show("保存失败，请检查相册权限");
    }

    private static void loadBitmap(String url, io.reactivex.rxjava3.core.ObservableEmitter<Bitmap> emitter) throws Throwable {
        emitter.onNext(BitmapUtils.loadBitmap(url));
        emitter.onComplete();
    }

    private String processBitmap(int index, String qrcode, int qrSize, Bitmap bitmap) throws Throwable {
        // File names are "<currentTimeMillis>_<index>.jpg", so images of one batch do not
        // overwrite each other even within the same millisecond.
        String format = String.format("%d_%d.jpg", Long.valueOf(System.currentTimeMillis()), Integer.valueOf(index));
        File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (qrcode == null) {
            return ImageSaver.saveBitmap(context, bitmap, format, externalStoragePublicDirectory.getPath());
        }
        // With a QR code, the loaded image is combined with a QR bitmap of qrSize by qrSize
        // carrying the launcher icon, before saving.
        Bitmap newBitmap = BitmapUtils.combine(bitmap, QrCodeBitmapFactory.createQrCodeBitmap(qrcode, qrSize, qrSize, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher), 1, true));
        return ImageSaver.saveBitmap(context, newBitmap, format, externalStoragePublicDirectory.getPath());
    }

    private void onSaveProgress(List list, String value) throws Throwable {
        this.savedCount++;
        checkSaveDone(list.size());
    }

    private void onSaveError(List list, Throwable throwable) throws Throwable {
        this.failCount++;
        this.savedCount++;
        checkSaveDone(list.size());
    }

    /**
     * With savedCount starting at 1, three images finish when savedCount reaches 4 > 3. Any
     * failure shows the count and dismisses the dialog after 3 s, otherwise after 1 s;
     * loadingDialog was created by showLoading in saveImages.
     */
    private void checkSaveDone(int max) {
        if (this.savedCount > max) {
            if (this.failCount > 0) {
                this.loadingDialog.setMessage(this.failCount + "张图片保存失败");
                this.loadingDialog.showFailure();
                this.handler.postDelayed(() -> WapStoreAct.this.dismissLoadingDelayed(), 3000);
            } else {
                this.loadingDialog.setMessage("保存完成");
                this.loadingDialog.showSuccess();
                this.handler.postDelayed(() -> WapStoreAct.this.dismissLoadingLater(), 1000);
            }
            this.successCount = 0;
            this.imageUrls.clear();
        }
    }

    private void dismissLoadingDelayed() {
        dismissLoading();
    }

    private void dismissLoadingLater() {
        dismissLoading();
    }

    private void dismissLoading() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void showLoading(String title) {
        // One dialog is reused for all loading states and is not cancellable. Tapping it clears
        // the Rx subscriptions, stopping pending downloads while keeping the container usable for
        // later work.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.context);
        }
        this.loadingDialog.setOnDialogClickListener(() -> {
            disposeSubscriptions();
        });
        this.loadingDialog.setCancelable(false);
        this.loadingDialog.setMessage(title);
        this.loadingDialog.showProgress();
        this.loadingDialog.show();
    }

    private void disposeSubscriptions() {
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
    }

    /**
     * Runs on an AppExecutors thread. Order: a friend share with mini-program data, using a 480px
     * image; then a web page, when link and title exist, with a 320px image; then a local file or
     * a downloaded image; otherwise an error toast.
     */
    private void shareWechat(boolean toTimeline) {
        boolean useMiniProgram = false;
        String shareUrl = buildShareLink(this.shareData, "wechat", toTimeline ? "moment" : "wechat");
        // Mini-program shares are used only for friend shares; moments always fall back to a web
        // page or an image.
        if (!toTimeline && this.shareData != null && this.shareData.miniprogram != null) {
            useMiniProgram = true;
        }
        if (useMiniProgram) {
            String squareImgUrl = ImageUrlUtils.resize(this.shareData.imgUrl, 480, 1);
            WechatShareHelper.getInstance(this.activity).shareMiniProgram(this.shareData.title, this.shareData.desc, this.shareData.miniprogram.getMiniprogramId(), this.shareData.miniprogram.getMiniprogramPath(), squareImgUrl, shareUrl);
        } else if (!TextUtils.isEmpty(shareUrl) && !TextUtils.isEmpty(this.shareData.title)) {
            String squareImgUrl2 = ImageUrlUtils.resize(this.shareData.imgUrl, 320, 1);
            WechatShareHelper.getInstance(this.activity).shareWebPage(shareUrl, this.shareData.title, this.shareData.desc, squareImgUrl2, toTimeline);
        } else if (!TextUtils.isEmpty(this.shareData.imgUrl)) {
            Uri uri = Uri.parse(this.shareData.imgUrl);
            if (TextUtils.equals("file", uri.getScheme())) {
                if (uri.getPath() == null || !new File(uri.getPath()).exists()) {
                    ToastUtils.show("图片分享失败");
                } else {
                    WechatShareHelper.getInstance(this.activity).shareImage(uri.getPath(), toTimeline);
                }
            } else {
                final String storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath() + File.separator + this.activity.getString(R.string.app_name);
                this.disposables.add(io.reactivex.rxjava3.core.Observable.just(this.shareData.imgUrl).map(url -> WapStoreAct.this.downloadShareImage(storageDir, url)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                        path -> WapStoreAct.this.shareImageFile(toTimeline, path), Throwable::printStackTrace));
            }
        } else {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据初始化错误" : "init error");
        }
    }

    private void copyLink() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        // The link is tagged with source "copylink" before it is copied.
        String shareUrl = buildShareUrl(this.shareData, "copylink");
        ClipboardUtils.copy(this.activity, shareUrl, AppPrefs.isChinese(getApplicationContext()) ? "已经复制到粘贴板" : "Copy success");
    }

    private void shareQq() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
        } else if (AppInstallChecker.isQqAvailable(this)) {
            String shareUrl = buildShareUrl(this.shareData, "qq");
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", this.shareData.title);
            bundle.putString("summary", this.shareData.desc);
            bundle.putString("targetUrl", shareUrl);
            bundle.putString("imageUrl", this.shareData.imgUrl);
            bundle.putString("appName", getString(R.string.app_name));
            // The QQ API instance is created per share and kept in qqShareApi for the posted share
            // call.
            this.qqShareApi = ShareApi.createInstance("YOUR_QQ_APP_ID", this);
            runOnUiThread(() -> doQqShare(bundle));
        }
    }

    private void shareQzone() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
        } else if (AppInstallChecker.isQqAvailable(this)) {
            String shareLink = buildShareLink(this.shareData, "qq", "qzone");
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", this.shareData.title);
            bundle.putString("targetUrl", shareLink);
            // Qzone takes a list of images, so the single share image is wrapped in one.
            ArrayList<String> listImages = new ArrayList<>();
            listImages.add(this.shareData.imgUrl);
            bundle.putStringArrayList("imageUrl", listImages);
            this.qqShareApi = ShareApi.createInstance("YOUR_QQ_APP_ID", this);
            runOnUiThread(() -> this.doQzoneShare(bundle));
        }
    }

    private void shareWeibo() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        String shareUrl = buildShareUrl(this.shareData, "weibo");
        // Weibo gets one text with title, tracked link and a fixed suffix, plus a 320px image; the
        // returned disposable, if any, is kept so onDestroy can stop it.
        String shareText = this.shareData.title + " " + shareUrl + " (来自 @示例应用  Android客户端下载地址:https://app.adjust.com/xxxxxxx )";
        String imgUrl = ImageUrlUtils.resize(this.shareData.imgUrl, 320, 1);

        Disposable disposable = WeiboShareHelper.share(this, activityResultLauncher, shareText, imgUrl);
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    private void shareFacebook() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
        } else if (AppInstallChecker.isFacebookAvailable(this)) {
            // Shares only when the Facebook app is available; success advances the share menu like
            // the other channels.
            String shareUrl = buildShareUrl(this.shareData, "facebook");
            FacebookCallback<facebookresult.ShareResult> shareDialogCallback = new FacebookCallback<facebookresult.ShareResult>() {
                @Override
                public void onError(FacebookException exc) {
                    exc.printStackTrace();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onSuccess(facebookresult.ShareResult result) {
                    ShareMenu menuPopup = WapStoreAct.this.shareDialog;
                    if (menuPopup != null) {
                        menuPopup.startSecondaryShare();
                    }
                    if (shareCallback != null) {
                        shareCallback.dismiss();
                    }
                }
            };
            ShareContent shareLinkContent = FacebookShareHelper.buildShareContent(this.shareData.title, this.shareData.imgUrl, shareUrl);
            FacebookShareHelper.getInstance().share(this, shareLinkContent, shareDialogCallback);
        }
    }

    private void shareEmail() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        String shareUrl = buildShareUrl(this.shareData, "email");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.EMAIL", "");
        intent.putExtra("android.intent.extra.SUBJECT", this.shareData.title);
        intent.putExtra("android.intent.extra.TEXT", (AppPrefs.isChinese(this) ? "详情请看:" : "Detail:") + shareUrl);
        startActivity(Intent.createChooser(intent, AppPrefs.isChinese(this) ? "分享" : "Share"));
    }

    private void shareSms() {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
            return;
        }
        Uri uri = Uri.parse("smsto:");
        Intent shareIt = new Intent();
        shareIt.setData(uri);
        shareIt.putExtra("sms_body", getShareText());
        shareIt.setAction("android.intent.action.SENDTO");
        // Pins the default SMS app when one is known; a failure to start is caught so the share
        // does nothing instead of crashing.
        String packageName = Telephony.Sms.getDefaultSmsPackage(this);
        if (packageName != null) {
            shareIt.setPackage(packageName);
        }
        try {
            startActivity(shareIt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getShareText() {
        // Title, two spaces, then the link tagged with source "message" and medium "text".
        return this.shareData.title + "  " + buildShareLink(this.shareData, "message", "text");
    }

    private void handleBack() {
        // Order: gold pages close at once; then the page's left action; then its left scheme; then
        // WebView history or finish.
        if (this.isGoldPage) {
            super.finish();
        } else if (!handleNavAction(this.leftAction, this.leftBackStep, this.leftActionUrl, this.leftActionMethod)) {
            if (!TextUtils.isEmpty(this.leftActionScheme)) {
                Scheme scheme = new Scheme();
                scheme.scheme = this.leftActionScheme;
                DeepLinkRouter.routeRequest(this.activity, scheme);
            } else if (this.webView == null || !this.webView.canGoBack()) {
                finish();
            } else {
                this.webView.goBack();
            }
        }
    }

    private void setShareData(String data) {
        if (!TextUtils.isEmpty(data)) {
            this.shareData = JSON.parseObject(data, ShareData.class);
            if (this.shareData == null) {
                return;
            }
            try {
                // The page sends the image URL encoded, so it is decoded once before any channel
                // uses it.
                if (this.shareData.imgUrl != null) this.shareData.imgUrl = URLDecoder.decode(this.shareData.imgUrl, "utf-8");
            } catch (UnsupportedEncodingException ignored) {
            }
            this.shareCallback = null;
            try {
                this.shareInfo = new ShareBean();
                this.shareInfo.setTitle(this.shareData.title);
                this.shareInfo.setTabTitle(this.shareData.desc);
                this.shareInfo.setWapUrl(this.shareData.link);
                this.shareInfo.setImgUrl(this.shareData.imgUrl);
                // Local dish shares with dish info take their own path with a dish-specific menu
                // and skip the generic setup below.
                if (TextUtils.equals("localdish", this.shareData.contentType) && this.shareData.localDish != null) {
                    if (this.shareData.localDish.getDishInfo() != null) {
                        setupLocalDishShare(this.shareData.localDish);
                        return;
                    }
                }
                ShareBean.ShareParamsPlatform shareParamsPlatform = new ShareBean.ShareParamsPlatform();
                shareParamsPlatform.setType("local");
                shareParamsPlatform.setDealId(this.shareData.contentId);
                this.shareInfo.setSharePlatform(shareParamsPlatform);
                // With hideSheet and a WeChat channel first in the list, the menu is skipped:
                // "wechatfriend" shares to a friend (timeline false), while "wechat" shares to
                // moments (timeline true).
                if (shareData.hideSheet && shareData.thirdPlatforms != null && shareData.thirdPlatforms.size() >= 1 && (TextUtils.equals(shareData.thirdPlatforms.get(0), "wechatfriend") || TextUtils.equals(shareData.thirdPlatforms.get(0), "wechat"))) {
                    if (!AppInstallChecker.isInstalled(activity, AppInstallChecker.WECHAT)) {
                        ToastUtils.show("微信客户端未安装");
                    } else {
                        shareWechatChannel(!TextUtils.equals(shareData.thirdPlatforms.get(0), "wechatfriend"));
                    }
                } else {
                    if (this.shareDialog == null) {
                        this.shareDialog = new ShareMenu(this);
                    }
                    this.shareDialog.shareData = this.shareInfo;
                    this.shareDialog.setOnItemListener(shareListener);
                    this.shareDialog.setShareListener(this);
                    this.shareDialog.showDefaultShareMenu(this.webView, SystemBarsKt.hasNavigationBar(this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setupLocalDishShare(BusinessDishInfo localDishInfo) {
        String logo;
        // The first dish image is used as the share image, falling back to the business logo when
        // the dish has none.
        if (localDishInfo.getDishInfo().getImgsUrl() != null && localDishInfo.getDishInfo().getImgsUrl().size() > 0) {
            logo = localDishInfo.getDishInfo().getImgsUrl().get(0);
        } else {
            logo = "";
        }

        SimpleShareContent shareMessageConstructor = new SimpleShareContent();
        if (!TextUtils.isEmpty(logo)) {
            shareMessageConstructor.setImgUrl(logo);
        } else if (localDishInfo.getBusinessInfo() != null) {
            shareMessageConstructor.setImgUrl(localDishInfo.getBusinessInfo().getLogo());
        }

        shareInfo.setImgUrl(shareMessageConstructor.getImgUrl());
        shareMessageConstructor.setTitle(shareData.title);
        shareMessageConstructor.setDesc(shareData.desc);
        shareMessageConstructor.setWapUrl(shareData.link);
        this.shareInfo.setShareMessageConstructor(shareMessageConstructor);
        ShareBean.ShareParamsPlatform shareParamsPlatform = new ShareBean.ShareParamsPlatform();
        shareParamsPlatform.setType("local_business_dish");
        shareParamsPlatform.setSelfKey("businessDishId");
        shareParamsPlatform.setSelfValue(String.valueOf(localDishInfo.getDishInfo().getId()));
        shareParamsPlatform.setIncreased(true);
        this.shareInfo.setSharePlatform(shareParamsPlatform);
        if (!TextUtils.isEmpty(logo)) {
            RecommendationDetail detail = new RecommendationDetail();
            detail.setBusinessInfo(localDishInfo.getBusinessInfo());
            // A cloned dish info gets the chosen image and first recommendation text, so the
            // object inside shareData is left as it was.
            DishInfo dishInfo = (DishInfo) localDishInfo.getDishInfo().clone();
            DishImage dishImage = new DishImage();

            dishImage.imageUrl = logo;
            if (localDishInfo.getDishInfo().getTextsInfo() != null && localDishInfo.getDishInfo().getTextsInfo().getTexts() != null && localDishInfo.getDishInfo().getTextsInfo().getTexts().size() > 0) {
                dishImage.setText(localDishInfo.getDishInfo().getTextsInfo().getTexts().get(0).getCommendText());
            }
            dishImage.setCreateUser(localDishInfo.getDishInfo().getCreateUser());
            dishInfo.setUseImageBean(dishImage);
            detail.setDishInfo(dishInfo);

            // With an image, the menu is built around the dish detail; either way a
            // ShareMenuListener, anchored on the WebView, handles the item taps.
            this.shareDialog = new ShareMenu(this, detail);

            ShareMenuListener shareMenuListener = new ShareMenuListener(this.shareInfo, this, this.shareDialog, this, null, activityResultLauncher);

            shareMenuListener.setAnchorView(webView);
            this.shareDialog.setOnItemListener(shareMenuListener);
        } else {

            this.shareDialog = new ShareMenu(this);
            ShareMenuListener shareMenuListener = new ShareMenuListener(this.shareInfo, this, this.shareDialog, this, null, activityResultLauncher);

            shareMenuListener.setAnchorView(webView);
            this.shareDialog.setOnItemListener(shareMenuListener);
        }


        this.shareDialog.setShareListener(this);
        this.shareDialog.showDefaultShareMenu(this.webView, SystemBarsKt.hasNavigationBar(this));
    }

    private String buildShareUrl(ShareData shareData, String source) {
        // Plain variant: the campaign uses the source as its medium.
        return buildShareLink(shareData, source, null);
    }

    /**
     * Builds the tracked share URL for the given channel; {@code medium} overrides the channel in the campaign tag.
     */
    private String buildShareLink(ShareData data, String source, String medium) {
        // Example: contentType "deal", source "weibo", no medium gives campaign
        // "deal_weibo_share", utm_medium "social" and utm_content "deal_<contentId>_<udid>_<userId
        // or udid>", plus x_from_site for the current site. An empty source returns the link
        // untouched, and the host rewrite changes data.link itself.
        String emptyLink = "";
        if (data == null || TextUtils.isEmpty(data.link)) {
            return emptyLink;
        }
        if (data.link.contains("deals-cn.example")) {
            data.link = data.link.replaceFirst("deals-cn.example", "deals.example");
        }
        if (TextUtils.isEmpty(source)) {
            return data.link;
        }

        String campaign = data.contentType + "_" + (!TextUtils.isEmpty(medium) ? medium : source) + "_share";
        if (AppPrefs.isShareTagEnabled(this) && !TextUtils.isEmpty(AppPrefs.getShareChannelId(this)) && !TextUtils.equals(AppPrefs.getShareChannelId(this), "null")) {
            // The campaign rewrite needs the share tag enabled and a channel id, and applies only
            // when contentType is "android"; the new campaign adds the channel, content type and
            // id, and the current day as yyyyMMdd.
            if (TextUtils.equals(campaign, "android_wechat_share")) {
                campaign = "crgroup_" + AppPrefs.getShareChannelId(this) + "_" + data.contentType + "_" + data.contentId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_moment_share")) {
                campaign = "crpyq_" + AppPrefs.getShareChannelId(this) + "_" + data.contentType + "_" + data.contentId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            } else if (TextUtils.equals(campaign, "android_copylink_share")) {
                campaign = "crlink_" + AppPrefs.getShareChannelId(this) + "_" + data.contentType + "_" + data.contentId + "_" + DateFormatUtils.format(System.currentTimeMillis(), "yyyyMMdd");
            }
        }
        HashMap hashMap = new HashMap();
        hashMap.put("s", campaign);
        hashMap.put("utm_source", source);
        hashMap.put("utm_medium", !TextUtils.equals(source, "email") ? "social" : "email");
        hashMap.put("utm_campaign", campaign);
        StringBuilder builder = new StringBuilder(data.contentType);
        builder.append("_");
        builder.append(data.contentId);
        builder.append("_");
        builder.append(DeviceInfo.getUdid(this));
        builder.append("_");
        if (UserSession.isLoggedIn()) {
            builder.append(UserSession.getUserId());
        } else {
            builder.append(DeviceInfo.getUdid(this));
        }
        hashMap.put("utm_content", builder.toString());

        if (DeviceUtils.isUsSite(this)) {
            if (TextUtils.equals(App.channel, "dm_domestic")) {
                hashMap.put("x_from_site", "cn");
            } else {
                hashMap.put("x_from_site", "us");
            }
        } else if (DeviceUtils.isUkSite(this)) {
            hashMap.put("x_from_site", "uk");
        } else if (DeviceUtils.isCaSite(this)) {
            hashMap.put("x_from_site", "ca");
        } else if (DeviceUtils.isAuSite(this)) {
            hashMap.put("x_from_site", "au");
        } else if (DeviceUtils.isFrSite(this)) {
            hashMap.put("x_from_site", "fr");
        } else if (DeviceUtils.isDeSite(this)) {
            hashMap.put("x_from_site", "de");
        }
        return UriUtils.appendParams(data.link, hashMap);
    }

    private void shareWechatChannel(boolean timeline) {
        if (this.shareData == null) {
            ToastUtils.show(AppPrefs.isChinese(getApplicationContext()) ? "数据未初始化" : "init error");
        } else if (AppInstallChecker.isInstalled(this.activity, AppInstallChecker.WECHAT)) {
            // Moved off the UI thread, as shareWechat may block; nothing happens when WeChat is
            // not installed.
            AppExecutors.execute(() -> shareWechat(timeline));
        }
    }

    /**
     * Runs a header button action from the page ("exit", "direct", "back" or "method"); returns false if none applies.
     */
    private boolean handleNavAction(String action, String backStep, String directUrl, String method) {
        // Example: action "back" with data-back "2" gives steps -2 and goes back two pages when
        // possible, otherwise finishes. An empty or unparsable value means -1. A negative value
        // such as "-1" gives +1, which moves forward when possible and otherwise does nothing.
        if (TextUtils.equals(action, "exit")) {
            super.finish();
        } else if (TextUtils.equals(action, "direct") && !TextUtils.isEmpty(directUrl)) {
            this.webView.loadUrl(directUrl);
        } else if (TextUtils.equals(action, "back")) {
            int steps = -1;
            if (!TextUtils.isEmpty(backStep)) {
                try {
                    steps = -Integer.parseInt(backStep);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (this.webView.canGoBackOrForward(steps)) {
                this.webView.goBackOrForward(steps);
            } else if (steps <= 0) {
                super.finish();
            }
        } else if (!TextUtils.equals(action, "method") || TextUtils.isEmpty(method)) {
            return false;
        } else {
            JSONObject json = new JSONObject();
            try {
                json.put("handlerName", method);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs(json.toString());
        }
        return true;
    }

    /**
     * Posted to the UI thread by shareQq; exceptions from the SDK are logged.
     */
    private void doQqShare(Bundle bundle) {
        try {
            this.qqShareApi.shareToQQ(this.activity, bundle, this.shareCallbackHelper);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doQzoneShare(Bundle bundle) {
        this.qqShareApi.shareToQzone(this.activity, bundle, this.shareCallbackHelper);
    }

    @Override
    protected void onHandleMessage(Message message) {
        // Message 1 follows a server config response: the redeem home URL gets token and version
        // parameters and is loaded. Message 10 is sent after a matching article publish.
        if (message.what == 1) {
            HashMap hashMap = new HashMap();
            hashMap.put("token", this.userToken);
            hashMap.put("from", "android_app");
            hashMap.put("version", AppVersionUtils.getVersionName(getApplicationContext()));
            hashMap.put("versionCode", String.valueOf(AppVersionUtils.getVersionCode(getApplicationContext())));

            redirectUrl = UriUtils.appendParams(this.redeemHomeUrl, hashMap);
            this.webView.loadUrl(redirectUrl);
        } else if (message.what == 10) {
            ToastUtils.show("发布成功");
        }
    }

    @Override
    protected void onDelayedAction(int action) {
        // Fetches the system config when there is no URL to load; onRequestSuccess picks out the
        // redeem home URL and sends message 1.
        new UserApi(this.activity).getSystemConfig(this, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UploadRecommendStateView uploadRecommendStateView = this.recommendView;
        // A banner still showing when the activity pauses is hidden 200ms later unless its event
        // arrives first and clears hasPendingRecommend.
        if (uploadRecommendStateView != null && uploadRecommendStateView.getVisibility() == View.VISIBLE) {
            this.hasPendingRecommend = true;
            this.handler2.postDelayed(() -> WapStoreAct.this.hideRecommendView(), 200);
        }
        this.isPaused = true;
    }

    private void hideRecommendView() {
        if (this.hasPendingRecommend) {
            this.recommendView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.isPaused) {
            UploadRecommendStateView uploadRecommendStateView = this.recommendView;
            if (uploadRecommendStateView != null && this.hasPendingRecommend) {
                uploadRecommendStateView.setVisibility(View.GONE);
                this.hasPendingRecommend = false;
            }
        }
        this.isPaused = false;
        try {
            // Every resume, including the first, sends "reactiveWebview" to the page so it can
            // refresh state that changed while it was in the background.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("handlerName", "reactiveWebview");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callJs(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Rx work is disposed before super.onDestroy, so that no pending result touches views
        // being torn down.
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            this.disposables = null;
        }
        super.onDestroy();
        unregisterReceivers();
        unregisterOrderReceiver();
        try {
            if (this.webView != null) {
                // The WebView is detached and stopped, with JavaScript turned off, before destroy;
                // any exception during this teardown is ignored.
                ViewParent parent = this.webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(this.webView);
                }
                this.webView.stopLoading();
                this.webView.getSettings().setJavaScriptEnabled(false);
                this.webView.clearHistory();
                this.webView.clearView();
                this.webView.removeAllViews();
                this.webView.destroy();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public void onShareCountChanged(int state) {
    }

    private void openWebToPhoto(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.has("url")) {
                    Intent intent = new Intent(this.activity, WebToPhotoActivity.class);
                    intent.putExtra("key_url", jsonObject.getString("url"));
                    if (jsonObject.has("title")) {
                        intent.putExtra("key_title", jsonObject.getString("title"));
                    }
                    intent.putExtra("key_only_save_bmp", true);
                    // The screenshot returns under request 213, and onActivityResult sends its
                    // file URI to the page through sendScreenshot.
                    startActivityForResult(intent, 213);
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestSuccess(Object result, Object tag) {
        // A config response carries the redeem home URL; a user-info response fills the cache and
        // starts a WeChat login when no WeChat account is linked, matching checkWechatBinding.
        if (result instanceof AppConfigResponse) {
            AppConfigResponse response = (AppConfigResponse) result;
            if (response.getResponseData() != null) {
                this.redeemHomeUrl = response.getResponseData().getRedeemHomeUrl();
                this.handler.sendEmptyMessage(1);
            }
        } else if ("get_user_info".equals(tag)) {
            this.userInfoLoading = false;
            boolean hasWechat = false;
            this.userInfoResponse = (UserInfoResponse) result;

            UserInfo userInfo = null;
            if (userInfoResponse.getResponseData() != null) {
                userInfo = userInfoResponse.getResponseData().getUserInfo();
            }

            if (userInfo != null && userInfo.getThirdPartyAccounts() != null) {
                for (LoginType thirdPartyAccount : userInfo.getThirdPartyAccounts()) {
                    if (thirdPartyAccount != null && LoginType.Type.TYPE_WECHAT.equals(thirdPartyAccount.getType())) {
                        hasWechat = true;
                    }
                }
            }
            if (!hasWechat) {
                startWechatLogin(LoginType.Type.TYPE_WECHAT);
            }
        }
    }

    @Override
    public void onRequestFailed(Object result, Object tag) {
        if ("get_user_info".equals(tag)) {
            this.userInfoLoading = false;
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
    }

    @Override
    public void onUserInfoReceived(UserInfo userInfo) {
        if (userInfo != null) {
            refreshLogin();
        }
    }

    private void refreshLogin() {
        JSONObject json = new JSONObject();
        String token = null;
        // The token is sent only when the WebView is on one of the app's own hosts; otherwise the
        // page gets {} as its openLogin reply.
        if (this.webView != null && isOwnHostUrl(this.webView.getUrl())) {
            token = AuthTokenHelper.getToken(getApplicationContext());
        }
        if (!TextUtils.isEmpty(token)) {
            try {
                json.put("token", URLEncoder.encode(token, "utf-8"));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        respond("openLogin", json.toString());
    }

    /**
     * False for empty or unparsable URLs and for URLs without a host.
     */
    private boolean isOwnHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            String host = Uri.parse(url).getHost();
            return host != null && ApiConfig.isOwnHost(host);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void setSelectedAddress2(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            // A parse error still returns the address object with the fields filled before the
            // failure; the activity then closes through super.finish.
            AddressModel contactInfo = new AddressModel();
            if (!TextUtils.isEmpty(jsonStr)) {
                try {
                    JSONObject object = new JSONObject(jsonStr);
                    contactInfo.setAddressId(object.optInt("id"));
                    contactInfo.setAddressName(object.optString("receiveName"));
                    contactInfo.setEmail(object.optString("receiveEmail"));
                    contactInfo.setAddressLine1(object.optString("receiveAddress"));
                    contactInfo.setAddressCity(object.optString("receiveCity"));
                    contactInfo.setAddressState(object.optString("receiveState"));
                    contactInfo.setAddressZip(object.optString("receiveZip"));
                    contactInfo.setPhone(object.optString("receivePhone"));
                    contactInfo.setAddressLine2(object.optString("receiveAddress2"));
                    contactInfo.setAddressCountry(object.optString("receiveCountry"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String contact = JSON.toJSONString(contactInfo);
            Intent intent = new Intent();
            intent.putExtra("selected_address", contact);
            setResult(RESULT_OK, intent);
            super.finish();
        }
    }

    /**
     * Answers a pending bridge call; does nothing if the page never made that call.
     */
    private void respond(String method, String data) {
        // Calls the page never made, or whose entry was removed, get no reply. The entry stays
        // after answering, apart from getGeoInfo, so a later result for the same func reuses the
        // same callbackId. responseData is left out when data is empty.
        HashMap<String, String> map = this.jsCallbacks.get(method);
        if (map != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("responseId", map.get("callbackId"));
                if (!TextUtils.isEmpty(data)) {
                    json.put("responseData", URLEncoder.encode(data, "utf-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            callJs(json.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The if-chains below are independent, so one result can match several of them: for
        // example, request 10 is handled in the first chain and then also checked against the
        // later ones.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            refreshLogin();
        } else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // After a successful login for request 10, a currentUrl on an own host gets the new
            // token and version parameters, and the page is reloaded; a cancelled request 10
            // closes the activity.
            if (UserSession.isLoggedIn()) {
                this.userToken = AuthTokenHelper.getToken(this.activity);
            }
            if (!TextUtils.isEmpty(this.currentUrl) && isOwnHostUrl(this.currentUrl)) {
                HashMap queryParams = new HashMap();
                queryParams.put("token", this.userToken);
                queryParams.put("version", AppVersionUtils.getVersionName(getApplicationContext()));
                queryParams.put("versionCode", String.valueOf(AppVersionUtils.getVersionCode(getApplicationContext())));
                this.currentUrl = UriUtils.appendParams(this.currentUrl, queryParams);
            }
            loadPage();
        } else if (requestCode == 10) {
            finish();
        } else if (requestCode == 101 && LocationPermissionUtils.canGetLocation(this)) {
            requestLocation();
        }

        if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                ShareApi.handleResultData(intent, shareCallbackHelper);
            }
        }
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            refreshLogin();
        } else if (requestCode == 212) {
            ThirdPartyLoginHelper loginHelper = this.wechatLoginHelper;
            if (loginHelper != null) {
                loginHelper.onLoginActivityResult(requestCode, resultCode, intent);
            }
            if (resultCode == Activity.RESULT_OK) {
                refreshLogin();
            }
        } else if (requestCode == 211 && resultCode == Activity.RESULT_OK) {
            refreshLogin();
        } else if (requestCode == 210 && resultCode == Activity.RESULT_OK) {
            checkWechatBinding();
        } else if (requestCode == 213 && resultCode == Activity.RESULT_OK) {
            sendScreenshot(Uri.fromFile(new File(intent.getStringExtra("key_bmp_path"))).toString());
        } else if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 8000) {
                // Payment and card results go back to the page that started them through the
                // stored openTrade, updateCredit and selectCredit callbacks.
                callbackJs("openTrade", intent.getStringExtra("unify_pay_return_str"));
            } else if (requestCode == 8001 || requestCode == 8002) {
                JSONObject json = new JSONObject();
                try {
                    String card = intent.getStringExtra("card");
                    if (!TextUtils.isEmpty(card)) {
                        json.put("code", 0);
                        json.put("data", new JSONObject(card));
                    } else {
                        json.put("code", -1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (requestCode == 8001) {
                    callbackJs("updateCredit", json.toString());
                } else {
                    callbackJs("selectCredit", json.toString());
                }
            }
        } else if (requestCode == 8001) {
            JSONObject json = new JSONObject();
            try {
                json.put("code", -1);
                json.put("msg", "取消添加或编辑");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackJs("updateCredit", json.toString());
        }

        if (resultCode == Activity.RESULT_OK && requestCode == 8003) {
            // Accepts either a list or a single path under "imagepath"; each upload gets a fresh
            // mark key so onPublishEvent can match its events.
            ArrayList<String> imagepath = intent.getStringArrayListExtra("imagepath");
            if (imagepath == null || imagepath.size() <= 0) {
                String imagePath = intent.getStringExtra("imagepath");
                if (!TextUtils.isEmpty(imagePath)) {
                    imagepath = new ArrayList<>();
                    imagepath.add(imagePath);
                    this.markFromActivity = "WapStoreAct" + System.currentTimeMillis();
                    RecommendationManager.getInstance().uploadImages(this.activity, imagepath, this.markFromActivity);
                }
            } else {
                this.markFromActivity = "WapStoreAct" + System.currentTimeMillis();
                RecommendationManager.getInstance().uploadImages(this.activity, imagepath, this.markFromActivity);
            }
        } else if (requestCode == 8010 && resultCode == RESULT_OK) {
            refreshLogin();
        }
    }

    private void sendScreenshot(String url) {
        JSONObject json = new JSONObject();
        if (!TextUtils.isEmpty(url)) {
            try {
                json.put("path", URLEncoder.encode(url, "utf-8"));
            } catch (JSONException | UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        respond("screenshot", json.toString());
    }

    /**
     * Overridden so that generic finish calls step back in WebView history while there is any;
     * code that must really close calls super.finish.
     */
    @Override
    public void finish() {
        if (this.isGoldPage) {
            super.finish();
        } else if (this.webView == null || !this.webView.canGoBack()) {
            super.finish();
        } else {
            this.webView.goBack();
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel and ok buttons both dismiss alertDialog; any id other than these and the
        // right-button area is ignored.
        int id = v.getId();
        if (id != R.id.cancel_btn) {
            if (id == R.id.ll_right) {
                if (this.rightButtonScheme == null) {
                    return;
                }
                String targetUrl;
                if (this.rightButtonScheme.startsWith("belvonor://")) {
                    Uri parse = Uri.parse(this.rightButtonScheme);
                    if ("internalweb".equals(parse.getHost())) {
                        if ("/reloadinitialrequest".equals(parse.getPath())) {
                            targetUrl = "";
                            try {
                                targetUrl = this.webView.copyBackForwardList().getItemAtIndex(0).getOriginalUrl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            this.needClearHistory = true;
                        } else {
                            targetUrl = "";
                        }
                    } else {
                        targetUrl = parse.getQueryParameter("url");
                    }
                } else {
                    targetUrl = this.rightButtonScheme;
                }
                this.webView.loadUrl(targetUrl);
                return;
            }
            if (id != R.id.ok_btn) {
                return;
            }
        }
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both requests continue without checking grantResults: 21000 goes to the calendar add,
        // and 21001 to a new location request.
        if (21000 == requestCode) {
            addToCalendar();
        } else if (21001 == requestCode) {
            requestLocation();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions 0, 1 and 2 step back, step forward or reload the WebView; any other position
        // is ignored.
        switch (position) {
            case 0:
                if (this.webView.canGoBack()) {
                    this.webView.goBack();
                    return;
                }
                return;
            case 1:
                if (this.webView.canGoForward()) {
                    this.webView.goForward();
                    return;
                }
                return;
            case 2:
                this.webView.reload();
                return;
            default:
                return;
        }
    }
}
