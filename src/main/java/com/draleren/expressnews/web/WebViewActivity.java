/*
 * Shows a web page full screen under a custom title bar, with a loading bar and an optional coupon
 * panel. onCreate reads url, title, coupons and rightText from the launching Intent and finishes
 * at once for an empty url or a mailto: link. initView binds the views, builds the coupon popup
 * and one-time guide, then calls initWebView, which configures the WebView, extends the user
 * agent, adds query parameters to URLs on the app's own hosts and loads them. The WebView
 * callbacks keep the title, progress bar and pull header in step with the page, while clicks and
 * key presses close the guide or popup before falling back to web history.
 */
package com.draleren.expressnews.web;

import auth.AuthTokenHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.deeplink.DeepLinkRouter;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.dealdetail.CouponPopup;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.data.datastore.CampaignDataStoreKt;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;

import config.ApiConfig;

import feed.Scheme;

import ssl.SslErrorDialogHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import guide.CouponGuideView;

import appinfo.AppVersionUtils;
import device.DeviceInfo;

import urls.UriUtils;

import log.Logger;

import ads.AdIdProvider;

import uk.co.com.belvonor.android.R;

public class WebViewActivity extends SlideBackAppCompatActivity {
    private String url = "";
    private String title = "";
    private String coupons;
    private String rightText;
    private ImageView backButton;
    private TextView titleView;
    private ProgressBar progressBar;
    private DmWebView webView;
    private RelativeLayout topLayout;
    private RelativeLayout discountLayout;
    private PtrFrameLayout ptrFrame;
    private ImageView discountIcon;
    private TextView discountText;
    /**
     * Created in initView and released and nulled in finish, so every later use checks it for null
     * first.
     */
    private CouponPopup couponDialog = null;
    /**
     * Only created the first time a qualifying coupon panel is shown, since the "couponIsNew"
     * preference is set at that moment; otherwise it stays null.
     */
    private CouponGuideView couponTip;
    /**
     * Cleared once the guide is shown or dismissed, so onWindowFocusChanged displays it at most
     * once per activity instance.
     */
    boolean canShowCouponTip = true;
    boolean firstLoad = true;
    /**
     * Latest value reported by onProgressChanged, from 0 to 100.
     */
    int progress;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        ptrFrame = findViewById(R.id.ptrclassic_fram);
        ptrFrame.disableWhenHorizontalMove(true);

        topLayout = (RelativeLayout) this.findViewById(R.id.top_layout);
        backButton = (ImageView) this.findViewById(R.id.back_btn);
        titleView = this.findViewById(androidx.media.R.id.title);
        // Filling and stroking the glyph outlines with a 1.5px stroke makes the title text look
        // bold.
        Paint paint = titleView.getPaint();
        if (paint != null) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(1.5f);
        }
        backButton.setOnClickListener(this);

        if (title != null) {
            titleView.setText(title);
        }
        progressBar = (ProgressBar) this.findViewById(R.id.loadbar);
        discountLayout = (RelativeLayout) this.findViewById(R.id.news_discount_rl);
        discountText = (TextView) this.findViewById(R.id.news_discount);
        discountIcon = (ImageView) this.findViewById(R.id.news_discount_isOPen);

        // The panel appears only for a non-empty coupons string containing "coupon_code"; a null,
        // empty or plain-text value hides it.
        if (TextUtils.isEmpty(coupons) || !coupons.contains("coupon_code")) {
            discountLayout.setVisibility(View.GONE);
        } else {
            discountLayout.setVisibility(View.VISIBLE);
            discountLayout.setOnClickListener(this);
            SharedPreferences preferences = getSharedPreferences("coupon", MODE_PRIVATE);
            // The flag is written before the guide is built, so the guide is created on first
            // display only, not on later launches.
            if (!preferences.getBoolean("couponIsNew", false)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("couponIsNew", true);
                editor.apply();
                couponTip = new CouponGuideView(this);
            }
        }

        couponDialog = new CouponPopup(this);
        // Closing the popup by any route puts the arrow icon back in its closed state.
        couponDialog.setOnDismissListener(() -> resetDiscountIcon());
        webView = (DmWebView) this.findViewById(R.id.webview);
        webView.requestFocusFromTouch();
        // A refresh reloads the current url and closes the header after 800 ms; since
        // checkCanDoRefresh returns false, the pull gesture itself does not start one.
        ptrFrame.setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            private void completeRefresh() {
                ptrFrame.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                webView.loadUrl(url);
                ptrFrameLayout.postDelayed(() -> completeRefresh(), 800);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                return false;
            }
        });
        // Pull distance is divided by 1.7, and releasing past 1.2 times the header height counts
        // as a refresh trigger.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        initWebView();
    }

    private void initWebView() {
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            // If any of these settings throws, the rest of this inner block is skipped, but the
            // outer block still goes on to set the user agent and load the page.
            try {
                webSettings.setDomStorageEnabled(true);
                webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                webSettings.setAllowFileAccess(true);
                webSettings.setPluginState(WebSettings.PluginState.ON);
                webSettings.setAllowContentAccess(true);
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            webSettings.setDisplayZoomControls(false);

            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Creates the cookie sync manager for this context and flushes cookies before the
            // first load.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();

            // Appends app tokens to the default agent, e.g. "<default> shopnews dm_protocol/1.1.47
            // dm_version/<versionName>", plus " dm_channel/dm_us" when no custom channel is set.
            StringBuilder ua_stringBuilder = new StringBuilder(webSettings.getUserAgentString());
            ua_stringBuilder.append(" shopnews");
            ua_stringBuilder.append(" dm_protocol/").append("1.1.47");
            ua_stringBuilder.append(" dm_version/").append(AppVersionUtils.getVersionName(this));
            if (!DeviceUtils.hasCustomChannel(this)) {
                ua_stringBuilder.append(" dm_channel/dm_us");
            }
            webSettings.setUserAgentString(ua_stringBuilder.toString());
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            // An empty url loads nothing here; onCreate has already finished the activity in that
            // case.
            if (!TextUtils.isEmpty(url)) {
                HashMap<String, String> params = new HashMap<>();
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // Own hosts get from, version, versionCode and token appended; any other host is
                // loaded exactly as given.
                if (ApiConfig.isOwnHost(host)) {
                    params.put("from", "android_app");
                    params.put("version", AppVersionUtils.getVersionName(getApplicationContext()));
                    params.put("versionCode", String.valueOf(AppVersionUtils.getVersionCode(getApplicationContext())));
                    params.put("token", AuthTokenHelper.getToken(this));
                    // Paths containing "exec" also get platform, userId (empty when logged out),
                    // udid, editionId, adid and the stored campaign data, and are loaded only once
                    // that data is available.
                    if (uri.getPath() != null && uri.getPath().contains("exec")) {
                        String customerId = "";
                        if (UserSession.isLoggedIn()) {
                            customerId = UserSession.getUserId();
                        }
                        params.put("platform", "android");
                        params.put("userId", customerId);
                        params.put("udid", DeviceInfo.getUdid(this));
                        params.put("editionId", AppVersionUtils.getVersionName(this));
                        params.put("adid", AdIdProvider.getAdId(this));
                        // Calling a Kotlin suspend function from Java returns the Map directly if
                        // it finishes without suspending; otherwise it returns a suspension marker
                        // and the value later arrives through resumeWith.
                        Object result = CampaignDataStoreKt.getCampaignData(this, new Continuation<Map<String, ? extends String>>() {
                            // Merges the campaign map into params, rebuilds url with all
                            // parameters and loads it; anything that is not a Map leaves the page
                            // unloaded.
                            private void applyParams(Object result, HashMap params) {
                                if (result instanceof Map) {
                                    params.putAll((Map) result);
                                    url = UriUtils.appendQueryParams(url, params);
                                    webView.loadUrl(url);
                                }
                            }

                            @Override
                            @NonNull
                            public CoroutineContext getContext() {
                                // An empty context does not choose a thread, so resumeWith may run
                                // off the main thread, which is why it posts to the main looper.
                                return EmptyCoroutineContext.INSTANCE;
                            }

                            @Override
                            public void resumeWith(@NonNull Object result) {
                                // The suspended result arrives later; apply it on the main thread
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> applyParams(result, params));
                            }
                        });
                        // Synchronous path: the data was ready immediately, so the page loads here
                        // and resumeWith is not expected to load it again.
                        if (result instanceof Map) {
                            params.putAll((Map<? extends String, ? extends String>) result);
                            url = UriUtils.appendQueryParams(url, params);
                            webView.loadUrl(url);
                        }
                    } else {
                        // Non-exec own-host pages load right away with the basic parameters, e.g.
                        // "...?from=android_app&version=...&versionCode=...&token=...".
                        url = UriUtils.appendQueryParams(url, params);
                        webView.loadUrl(url);
                    }
                } else {
                    webView.loadUrl(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Replaces the Intent title with the page's own title whenever the page supplies
                // one; an empty page title keeps the current text.
                String pageTitle = view.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
                // Also ends any pull-header refresh once the page has loaded, in addition to the
                // 800 ms timer.
                ptrFrame.refreshComplete();
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                String pageTitle = webView.getTitle();
                if (!TextUtils.isEmpty(pageTitle)) {
                    titleView.setText(pageTitle);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // WebResourceError.getDescription needs API 23 (M), so older devices log without
                // the description.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    Logger.error("WebViewActivity 加载失败: " + error.getDescription());
                else
                    Logger.error("WebViewActivity 加载失败");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // The SSL choice dialog is only shown while the activity is alive; when it is
                // finishing or destroyed this override neither proceeds nor cancels the handler.
                if (!isFinishing() && !destroyed) {
                    new SslErrorDialogHelper(webView, sslErrorHandler, sslError).show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // App deep links are routed in-app, and returning true stops the WebView from
                // trying to load the custom scheme itself.
                if (url.startsWith("shopnews://")) {
                    Scheme schemeObj = new Scheme();
                    schemeObj.scheme = url;
                    DeepLinkRouter.routeRequest(WebViewActivity.this, schemeObj);
                    return true;
                }
                // firstLoad flips to false on the first navigation after a page has fully loaded.
                if (firstLoad && progress == 100) {
                    firstLoad = false;
                }
                WebViewActivity.this.getWindow().setFeatureInt(
                        Window.FEATURE_PROGRESS, -100);
                return super.shouldOverrideUrlLoading(view, url);
            }

            // Older-API error callback; it only logs the description.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error("WebViewActivity 加载失败: " + description);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress = newProgress;
                // At 100 the loading overlay is hidden and the bar is reset to 0 rather than left
                // full.
                if (newProgress == 100) {
                    hideLoadingStateView();
                    progressBar.setProgress(0);
                } else {
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    private void resetDiscountIcon() {
        discountIcon.setImageResource(R.drawable.news_discount_unopen);
    }

    /**
     * Releases the popup and guide before the activity finishes and nulls them so later handlers
     * skip them.
     */
    @Override
    public void finish() {
        if (couponDialog != null) {
            couponDialog.release();
            couponDialog = null;
        }
        if (couponTip != null) {
            couponTip.release();
            couponTip = null;
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // Any click first closes a visible guide and stops it from coming back, then is handled
        // normally.
        if (couponTip != null && couponTip.isGuideShowing()) {
            canShowCouponTip = false;
            couponTip.dismissGuide();
        }
        int id = v.getId();
        if (id == R.id.back_btn) {
            finish();
        } else if (id == R.id.news_discount_rl) {
            // Acts as a toggle: a showing popup is animated closed, otherwise the icon switches to
            // open and the popup is anchored under the top bar with the coupons string.
            if (couponDialog != null) {
                if (couponDialog.isShowing()) {
                    couponDialog.hideWithAnimation();
                    return;
                } else {
                    discountIcon.setImageResource(R.drawable.news_discount_open);
                    couponDialog.show(topLayout, coupons);
                }
            }
        }
    }

    @Override
    public void onLeftTitleClick(View v) {
        // Only steps back in web history; with no history the click does nothing.
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A visible guide consumes any key, not only Back, and that key does nothing else.
        if (couponTip != null && couponTip.isGuideShowing()) {
            canShowCouponTip = false;
            couponTip.dismissGuide();
            return true;
        }
        // Back is handled in priority order: close the coupon popup, then go back in web history,
        // and only then let the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponDialog != null && couponDialog.isShowing()) {
            couponDialog.hideWithAnimation();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web_view);
        // When a status bar is present, the top bar grows by its height and is padded down by the
        // same amount so the title sits below it under a translucent status bar.
        if (SystemBarsKt.hasStatusBar(this)) {
            View rootView = findViewById(R.id.top_layout);
            rootView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            rootView.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarTranslucent(true);
        }

        setSlideBackEnabled(false);
        setTitleBarEnabled(false);

        Intent intent = getIntent();
        // Missing extras come back as null; title and coupons are null-checked in initView.
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        coupons = intent.getStringExtra("coupons");
        rightText = intent.getStringExtra("rightText");

        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // mailto: links are passed to DeepLinkRouter and the activity closes without showing a
        // page.
        if (url != null && url.startsWith("mailto:")) {
            DeepLinkRouter.openMailto(url, this);
            finish();
            return;
        }
        // Hands off to the base class initialisation with 0.
        init(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label uses rightText when supplied, otherwise a default word in the app's chosen
        // language.
        if (AppPrefs.isChinese(this)) {
            discountText.setText(TextUtils.isEmpty(rightText) ? "折扣码" : rightText);
        } else {
            discountText.setText(TextUtils.isEmpty(rightText) ? "Coupon" : rightText);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and detached from its parent before destroy() so it is no longer
        // part of the view hierarchy when released.
        if (webView != null) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.stopLoading();
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide is shown the first time the window gains focus, anchored to the coupon panel,
        // because the panel's position is known by then.
        if (hasFocus && couponTip != null && canShowCouponTip) {
            canShowCouponTip = false;
            couponTip.showGuide(discountLayout);
        }
    }
}
