/*
 * Shows a guide article inside a WebView and turns the page's clicks into app navigation and
 * events. loadArticle wraps the article HTML in template strings with CSS and JS, then loads it
 * under a base URL built from the article id. Page script calls back through two JavaScript
 * bridges registered in initWebView, for image taps, share buttons and link clicks. The
 * WebViewClient hands every navigation to DeepLinkRouter instead of loading it in place. Results
 * leave as EventBus posts tagged with eventId: JS results, content height and exec-link clicks.
 * Fields such as articleInfo, log info, heights and page type are read by loadArticle, navigation
 * handling, ads and scroll messages.
 */
package com.mb.library.ui.widget;

import appdata.AppInfoReader;
import appinfo.AppInfoParams;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.mb.library.utils.AppContextHolder;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.mb.library.utils.WebViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexLink;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import login.LoginChecker;
import appinfo.AppVersionUtils;
import bus.EventBus;
import config.ApiConfig;
import app.logging.CrashLogger;
import events.ContentHeightEvent;
import events.ExecLinkClickEvent;
import events.JsResultEvent;
import purchase.BuyLinkInfo;
import app.deeplink.DeepLinkRouter;
import urls.UriUtils;

import uk.co.com.belvonor.android.R;

public class ArticleWebView extends WebView {

    /**
     * Receives whatever string page script passes to openImage, handed on unchanged even though
     * the bridge parameter is named pos.
     */
    public interface ImageClickListener {

        void onImageClicked(String imgUrl);

    }

    /**
     * Exposed to page script as window.imageListener. Bridge methods are called on a WebView
     * background thread, so a listener that touches views has to post to the main thread.
     */
    public class ImageJsInterface {

        @JavascriptInterface
        public void openImage(String pos) {
            // Does nothing when no listener has been set through setOnImageClickListener.
            if (imageClickListener != null) {
                imageClickListener.onImageClicked(pos);
            }
        }
    }

    /**
     * Set through setOnCoronaInfoShareBtnClickListener and called from the belvonor bridge when
     * the page's table or trend-map share buttons are tapped.
     */
    public interface CoronaShareListener {

        void onTrendMapShareClicked(String imgUrl, String title);

        void onTableShareClicked(String title);

    }

    /**
     * Exposed to page script as window.belvonor. onLinkClicked dispatches on the type parsed from
     * the JSON: coupon copies the link name, link opens the URL or a buy flow, and any other type
     * is matched against the article's own links.
     */
    public class BelvonorJsInterface {
        @JavascriptInterface
        @Deprecated
        public void onTagClicked(String tagId, String tagName) {
        }


        @JavascriptInterface
        public void onLinkClicked(String json) {
            try {
                // A parse error or any other exception in this method ends in the empty catch
                // below, so the click is dropped without effect.
                final PribeNexLink link = new Gson().fromJson(json, PribeNexLink.class);
                if ("coupon".equals(link.getType())) {
                    // Bridge calls arrive off the UI thread; post runs the clipboard copy on the
                    // view's thread instead.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            openCoupon(link);
                        }
                    });
                } else if ("link".equals(link.getType())) {
                    // A true result means the router already handled the link, so it is opened
                    // here only when that call returns false.
                    if (!DeepLinkRouter.interceptLink( getContext(), link.getLink())) {
                        PribeNex.ImmediateBuyInfo buyInfo = articleInfo.getImmediateBuyInfo();
                        // Immediate-buy articles (flag 1 with buy info present) post a BuyLinkInfo
                        // keyed by the hash code of this view's context, carrying the article's
                        // external-open settings. Other articles open the URL directly.
                        if (buyInfo != null && articleInfo.getImmediateBuy() == 1) {
                            BuyLinkInfo redirectInfo = new BuyLinkInfo(getContext().hashCode());
                            redirectInfo.buyUrl = link.getLink();
                            redirectInfo.openInExternal = buyInfo.openInExternal;
                            redirectInfo.openInExternalAppUrl = buyInfo.openInExternalAppUrl;
                            redirectInfo.openInExternalAppScheme = buyInfo.openInExternalAppScheme;
                            EventBus.getInstance().post(redirectInfo);
                        } else {
                            DeepLinkRouter.openUrl(link.getLink(), getContext());
                        }
                    }
                } else {
                    List<PribeNexLink> links = articleInfo.getLinks();
                    if (links != null) {
                        for (PribeNexLink linkItem : links) {
                            // Every article link with the same id and type is routed, with no
                            // break, so a link listed twice is routed twice.
                            if (TextUtils.equals(link.getLinkId(), linkItem.getLinkId())
                                    && TextUtils.equals(link.getType(), linkItem.getType())) {
                                DeepLinkRouter.routeRequest( getContext(), linkItem.getScheme());
                            }
                        }
                    }

                }
            } catch (Exception e) {
            }
        }

        /**
         * 冠状病毒表格分享btn点击
         *
         * @param title
         */
        @JavascriptInterface
        public void coronaTableShareBtnClicked(final String title) {
            if (coronaShareListener != null) {
                coronaShareListener.onTableShareClicked(title);
            }
        }

        @JavascriptInterface
        public void coronaTrendMapShareBtnClicked(String imgUrl, String title) {
            if (coronaShareListener != null) {
                coronaShareListener.onTrendMapShareClicked(imgUrl, title);
            }
        }

        private void openCoupon(PribeNexLink link) {
            // The coupon link's name is what ends up on the clipboard.
            ClipboardUtils.copy(getContext(), link.getName(), "已经复制到粘贴板");
        }
    }

    /**
     * App info read once in initWebView. It stays null if reading fails, and updateEditorScroll
     * then leaves it out.
     */
    private String appInfo;
    /**
     * Last reported content height in pixels; -1 until the first report after a load.
     */
    private int articleContentHeight = -1;
    private GuidePost articleInfo;
    private CoronaShareListener coronaShareListener;
    /**
     * Custom CSS and JS from the setters; loadArticle falls back to the WebViewUtils defaults when
     * either is empty.
     */
    private volatile String css;
    /**
     * Tag put on every JsResultEvent, ContentHeightEvent-free event and ExecLinkClickEvent so
     * receivers can match events to this view.
     */
    private int eventId;
    /**
     * Moves to 1 in onPageStarted and to 2 when a navigation is intercepted. Only a 1-to-3 change
     * schedules the height report, so only the first of progress 100 or page finish does it.
     */
    private int loadState = 0;//当前网页加载状态 0 未加载 1加载中 2开始跳转 3加载完成
    private ArticleWebView.ImageClickListener imageClickListener;
    private volatile String js;
    /**
     * Set by setLogInfo and read when building tracking parameters for exec links.
     */
    private Bundle logBundle;
    private String pageType;
    private String rip;
    /**
     * Layout values sent to the page's handleEditorScroll; each is 0 until set.
     */
    private int tabHeight = 0;
    private String scrollDirection = "up";//上滑还是下滑 值为 up 和down
    private int webviewOffsetTop = 0;
    private int windowHeight = 0; // 屏幕高度

    /**
     * Time of the last cache clear in ms, loaded by isCacheExpired; 0 when nothing has been
     * stored.
     */
    long cacheTime = 0;

    String cacheDate = "";

    /**
     * Converts content height from CSS units to pixels, e.g. 1500 × scale 2.625 = 3937.5, floored
     * to 3937. It posts that value, then checks again after 2 s to catch a height that changes
     * after load.
     */
    private void sendContentHeight() {
        articleContentHeight = (int) Math.floor(getContentHeight() * getScale());
        ContentHeightEvent event = new ContentHeightEvent(articleContentHeight);
        EventBus.getInstance().post(event);
        postDelayed(this::checkContentHeight, 2000);
    }

    /**
     * Sends a buy event only for a logged-in user with an article set. gcType 1 is sent as ugc and
     * 0 as pgc; any other value sends nothing.
     */
    private void trackBuyClick() {
        if (articleInfo == null) {
            return;
        }

        if (!LoginChecker.isLoggedIn()) {
            return;
        }

        AnalyticsEvent event = new AnalyticsEvent();

        event.source = "dm";
        event.resId = articleInfo.getId();

        if (articleInfo.getAuthor() != null) {
            // Author is sent as id-name, e.g. id 12 and name editor give 12-editor.
            event.author = String.format("%s-%s", articleInfo.getAuthor().id, articleInfo.getAuthor().name);
        }

        if (articleInfo.gcType == 1) {
            event.contentType = "ugc";
            if (articleInfo.getGoogleAnalyticsInfo() != null) {
                // Empty category paths are left unset rather than sent blank.
                if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getCategoryPath())) {
                    event.categoryPath = articleInfo.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                    event.channelCategoryPath = articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath();
                }
            }

            GaTracker.instance.trackEventWithDimensions("dm-ugcguide-buy", "buy-dm-ugcguidedetail-content", EventLabelBuilder.build("ugcguidedetail"), event);
        } else if (articleInfo.gcType == 0) {
            event.contentType = "pgc";
            if (articleInfo.getGoogleAnalyticsInfo() != null) {
                if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getCategoryPath())) {
                    event.categoryPath = articleInfo.getGoogleAnalyticsInfo().getCategoryPath();
                }
                if (!TextUtils.isEmpty(articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath())) {
                    event.channelCategoryPath = articleInfo.getGoogleAnalyticsInfo().getChannelCategoryPath();
                }
            }
            GaTracker.instance.trackEventWithDimensions("dm-pgcguide-buy", "buy-dm-pgcguidedetail-content", EventLabelBuilder.build("pgcguidedetail"), event);
        }
    }

    /**
     * Stores now as the last cache clear; isCacheExpired reads it back on the next construction.
     */
    private void saveCacheTime() {
        Context context = getContext();
        context.getSharedPreferences("article_web_cache_time", Context.MODE_PRIVATE).edit().putLong("article_web_cache_time", System.currentTimeMillis()).apply();
    }

    /**
     * Each constructor wraps the context through WebViewUtils before super and then runs
     * initWebView, so settings, bridges and clients are set before any content loads.
     */
    public ArticleWebView(Context context) {
        super(WebViewUtils.wrapContext(context));
        initWebView();
    }

    public ArticleWebView(Context context, AttributeSet attrs) {
        super(WebViewUtils.wrapContext(context), attrs);
        initWebView();
    }

    public ArticleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(WebViewUtils.wrapContext(context), attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Fixed log parameters for interceptUrlWithLog; res_id is empty when no article is set.
     */
    private Bundle getLogPVBundle() {
        Bundle logPVBundle = new Bundle();
        logPVBundle.putString("fromPage", "guide_detail");
        logPVBundle.putString("rip", "guide_detail");
        logPVBundle.putString("rip_position", "0");
        logPVBundle.putString("rip_value", "guide_content");
        logPVBundle.putString("res_id", articleInfo != null ? articleInfo.getId() : "");
        logPVBundle.putString("click_page", "guide_detail");
        return logPVBundle;
    }

    /**
     * Builds a javascript: call to window.handleEditorScroll with the layout fields and evaluates
     * it, posting the result as a JsResultEvent. appInfo is URL-encoded so quotes or spaces can't
     * break the single-quoted JS string, e.g. a space becomes +.
     */
    private void updateEditorScroll(boolean attachAppInfo) throws UnsupportedEncodingException {
        StringBuilder jsBuider = new StringBuilder();
        jsBuider.append("javascript:");
        jsBuider.append("window.handleEditorScroll({");
        jsBuider.append("webviewOffsetTop:").append(webviewOffsetTop).append(", ");
        jsBuider.append("windowHeight:").append(windowHeight).append(", ");
        jsBuider.append("tabHeight:").append(tabHeight).append(", ");
        jsBuider.append("direction:'").append(scrollDirection).append("', ");
        // appInfo is added only on page finish, not on each scroll update.
        if (attachAppInfo && appInfo != null) {
            jsBuider.append("appInfo:'").append(URLEncoder.encode(appInfo, "UTF-8")).append("', ");
        }
        // pageType is inserted as given; a null field becomes the text null.
        jsBuider.append("pageType:'").append(pageType).append("'})");
        evaluateJavascript((jsBuider.toString()), this::postJsResult);
    }

    /**
     * Runs once per constructor. The cache check comes first so a stale cache is cleared before
     * anything loads.
     */
    @SuppressLint("SetJavaScriptEnabled") private void initWebView() {
        //缓存是否过期的判断
        if (isCacheExpired() || cacheTime == 0) {
            // isCacheExpired runs first and loads cacheTime, so the zero check sees the stored
            // value. On first launch nothing is stored, so the cache is cleared and now is
            // recorded.
            clearWebCache();
            saveCacheTime();
        }

        cacheDate = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));

        android.webkit.WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setBuiltInZoomControls(true);
        // setSupportZoom(false) turns zoom off, whatever the built-in controls flag says.
        settings.setSupportZoom(false);

        // Scripts from file URLs get no access to other file or cross-origin content.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // These names are the window properties page script calls: window.imageListener and
        // window.belvonor.
        addJavascriptInterface(new ImageJsInterface(), "imageListener");

        addJavascriptInterface(new BelvonorJsInterface(), "belvonor");

        setWebViewClient(new WebViewClient() {
            private void reportContentHeight() {
                sendContentHeight();
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                super.onLoadResource(webView, url);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                try {
                    // Sends layout plus appInfo, then asks the page to show ads. If the encoding
                    // throws, loadAds is skipped as well.
                    updateEditorScroll(true);
                    loadAds();
                } catch (UnsupportedEncodingException err) {
                    err.printStackTrace();
                }

                // Whichever of this and progress 100 comes first ends the load; the other then
                // sees state 3 and does nothing.
                if (loadState == 1) {
                    loadState = 3;
                    postDelayed(this::reportContentHeight, 500);
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page start re-arms the height report.
                loadState = 1;

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps key events from being handled by the WebView itself.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // While state is 2, progress and finish callbacks skip the height report until
                // onPageStarted sets state 1 again.
                loadState = 2;
                Uri uri = Uri.parse(url);
                // URLs whose path contains exec get click_page appended before any router sees
                // them.
                if (uri != null && uri.getPath() != null && uri.getPath().contains("exec")) {
                    HashMap<String, String> logParams = new HashMap<>();
                    logParams.put("click_page", "guide_detail");
                    url = UriUtils.appendParams(url, logParams);
                }
                // Routers are tried in order; the first that handles the URL sends a buy event and
                // ends the method.
                if (DeepLinkRouter.interceptUrl(url, getContext())) {
                    trackBuyClick();
                    return true;
                }
                if (DeepLinkRouter.interceptUrlWithLog( getContext(), url, getLogPVBundle())) {
                    trackBuyClick();
                    return true;
                }

                // Exec links not taken by a router post ExecLinkClickEvent, then open through
                // DeepLinkRouter with tracking parameters appended.
                if (url.contains("/exec/")) {
                    EventBus.getInstance().post(new ExecLinkClickEvent(eventId));
                    HashMap<String, String> logParams = new HashMap<>();
                    // rip falls back to guide_detail when unset or empty.
                    logParams.put("rip", TextUtils.isEmpty(rip) ? "guide_detail" : rip);

                    Bundle bundle = logBundle;
                    // Ad fields are added only when setLogInfo supplied a bundle. dm_data carries
                    // them as URL-encoded JSON with ad_type, category_value and res_id.
                    if (bundle != null) {
                        HashMap<String, String> adMap = new HashMap<>();
                        adMap.put("ad_type", logBundle.getString("ad_type"));
                        adMap.put("category_value", logBundle.getString("category_value"));
                        adMap.put("res_id", articleInfo != null ? articleInfo.getId() : "");
                        try {
                            logParams.put("dm_data", URLEncoder.encode(JSON.toJSONString(adMap), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        logParams.put("protocol", "1.1.47");
                        logParams.put("fromPage", logBundle.getString("fromPage"));
                        logParams.put("fromObj", logBundle.getString("fromObj"));
                        logParams.put("type", "sp");
                        logParams.put("rip_position", logBundle.getString("rip_position"));
                        // rip_value defaults to post_goods when the bundle has none.
                        logParams.put("rip_value", TextUtils.isEmpty(logBundle.getString("rip_value")) ? "post_goods" : logBundle.getString("rip_value"));
                    }


                    logParams.put("click_page", "guide_detail");
                    String execUrl = UriUtils.appendParams(url, logParams);
                    trackBuyClick();
                    DeepLinkRouter.openUrl( execUrl, getContext());
                    return true;
                }
                // Any other URL opens in a separate web page. Every branch returns true, so this
                // view stays on the article.
                trackBuyClick();
                DeepLinkRouter.openWebPage("", url, getContext());
                return true;
            }
        });

        String userAgent = settings.getUserAgentString();
        // The user agent gains a belvonor marker, dm_protocol/1.1.47 and dm_version/ followed by
        // the app's version name.
        userAgent += " belvonor dm_protocol/1.1.47";
        userAgent += " " + "dm_version" + "/" + AppVersionUtils.getVersionName(getContext());
        settings.setUserAgentString(userAgent);
        settings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Same completion rule as onPageFinished; the 500 ms delay lets layout settle
                // before measuring.
                if (loadState == 1 && newProgress == 100) {
                    loadState = 3;
                    postDelayed(ArticleWebView.this::sendContentHeight, 500);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
                // The alert is confirmed at once, so no dialog is shown, and its message is posted
                // as a JsResultEvent; page script can use alert to send values back.
                result.confirm();
                LogKt.logDebug("2/返回值：" + message);
                EventBus.getInstance().post(new JsResultEvent(eventId, message));
                return true;
            }
        });

        // Compatibility mode lets the WebView load some insecure resources in a secure page, as
        // the platform decides.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        try {
            // If reading throws, appInfo stays null and page-finish messages leave it out.
            AppInfoParams info = new AppInfoParams(AppContextHolder.get());
            AppInfoReader injector = new AppInfoReader(info, null, null);
            appInfo = injector.read();
        } catch (Exception err) {
            err.printStackTrace();
        }
    }


    /**
     * Also loads the stored time into cacheTime. The cache counts as expired once more than
     * 8,640,000 ms have passed; with nothing stored, cacheTime is 0 and any current time counts as
     * expired.
     */
    private boolean isCacheExpired() {
        Context context = getContext();
        SharedPreferences preferences = context.getSharedPreferences("article_web_cache_time", Context.MODE_PRIVATE);
        cacheTime = preferences.getLong("article_web_cache_time", 0);
        return (System.currentTimeMillis() - cacheTime) > 8640000L;
    }

    /**
     * Receives the requestDomPosition result and posts it tagged with eventId.
     */
    private void notifyDomPosition(String result) {
        JsResultEvent event = new JsResultEvent(eventId, result);
        EventBus.getInstance().post(event);
    }

    /**
     * evaluateJavascript delivers results JSON-encoded, so a JS string arrives wrapped in quotes.
     */
    private void postJsResult(String result) {
        JsResultEvent event = new JsResultEvent(eventId, result);
        EventBus.getInstance().post(event);
    }

    /**
     * Posts only when the height changed since the last report, and is not rescheduled, so a
     * steady page sends nothing more.
     */
    private void checkContentHeight() {
        int height = (int) Math.floor(getContentHeight() * getScale());
        if (height != articleContentHeight) {
            articleContentHeight = height;
            ContentHeightEvent event = new ContentHeightEvent(articleContentHeight);
            EventBus.getInstance().post(event);
        }
    }

    /**
     * Passes googleAdverts from the article's transmission parameters to window.showArticleAds as
     * {"googleAdverts": ...}. Skipped when ads are hidden for this device or no article or
     * parameters are set.
     */
    private void loadAds() {
        if (getContext() == null || DeviceUtils.shouldHideAds(getContext())) {
            return;
        }
        if (articleInfo == null || articleInfo.getTransmissionParameters() == null) {
            return;
        }
        Object ads = articleInfo.getTransmissionParameters().get("googleAdverts");

        if (ads != null) {
            Gson gson = new Gson();
            // One entry, so capacity 1; Gson writes the map as a JSON object.
            Map<String, Object> adsMap = new ArrayMap<>(1);
            adsMap.put("googleAdverts", ads);
            this.loadUrl("javascript:" + "window.showArticleAds(" + gson.toJson(adsMap) + ")");
        }
    }

    /**
     * Stores the new offset and direction ("up" or "down") and sends them to the page without
     * appInfo.
     */
    public void setScrollDirection(int newWebviewOffsetTop, String direction) {
        this.webviewOffsetTop = newWebviewOffsetTop;
        this.scrollDirection = direction;
        try {
            updateEditorScroll(false);
        } catch (UnsupportedEncodingException err) {
            err.printStackTrace();
        }
    }

    public void setLogInfo(String rip, Bundle logBundle) {
        this.rip = rip;
        this.logBundle = logBundle;
    }

    public int getArticleContentHeight() {
        return articleContentHeight;
    }

    public int getTabHeight() {
        return tabHeight;
    }

    /**
     * A NullPointerException from the platform loadUrl is logged instead of thrown; other
     * exceptions still propagate. loadAds goes through this override too.
     */
    @Override
    public void loadUrl(String url) {
        try {
            super.loadUrl(url);
        } catch (NullPointerException err) {
            CrashLogger.logThrowable(err);
        }
    }

    /**
     * clearCache(true) removes disk files as well as memory cache, together with form data and
     * back history.
     */
    public void clearWebCache() {
        clearCache(true);
        clearFormData();
        clearHistory();
    }

    /**
     * dealId is placed between double quotes as given; the result reaches notifyDomPosition.
     */
    public void requestDomPosition(String dealId) {
        evaluateJavascript("javascript:" + "window.getWebviewDomPosition({id:\"" + dealId + "\"})", this::notifyDomPosition);
    }

    public void setArticleInfo(GuidePost articleInfo) {
        this.articleInfo = articleInfo;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public void setOnCoronaInfoShareBtnClickListener(CoronaShareListener CoronaShareListener) {
        this.coronaShareListener = CoronaShareListener;
    }

    public void setOnImageClickListener(ArticleWebView.ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Every failure is logged. A failure is swallowed only if its stack trace contains one of the
     * three WebView-provider messages; any other is rethrown.
     */
    @Override
    public void setOverScrollMode(int overscrollMode) {
        try {
            super.setOverScrollMode(overscrollMode);
        } catch (Throwable tr) {
            CrashLogger.logThrowable(tr);
            String error = Log.getStackTraceString(tr);
            if (error.contains("android.content.pm.PackageManager$NameNotFoundException")
                    || error.contains("java.lang.RuntimeException: Cannot load WebView")
                    || error.contains("android.webkit.WebViewFactory$MissingWebViewPackageException: Failed to load WebView provider: No WebView installed")) {
                tr.printStackTrace();
            } else {
                throw tr;
            }
        }
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public void setTabHeight(int height) {
        this.tabHeight = height;
    }

    public void setWindowHeight(int height) {
        this.windowHeight = height;
    }

    /**
     * Empty input does nothing. Otherwise it joins begin template, CSS, center template, body, JS,
     * a chart script and end template, and loads the result so relative URLs in the body resolve
     * against the base URL.
     */
    public void loadArticle(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        StringBuilder htmlText = new StringBuilder();//存放模板引擎内容
        htmlText.append(getContext().getString(R.string.html_deal_begin));
        // Share-button mode takes priority: CSS from getCssWithExtra plus a rule forcing
        // .dm_table_share visible. Otherwise the custom CSS is used, else the default.
        if (articleInfo != null && articleInfo.isOpenTableShareButton()) {//如果打开冠状病毒表格分享
            htmlText.append(WebViewUtils.getCssWithExtra(getContext(), ".dm_table_share { display: block !important; }"));
        } else if (!TextUtils.isEmpty(css)) {
            htmlText.append(css);
        } else {
            htmlText.append(WebViewUtils.getDefaultCss(getContext()));
        }
        htmlText.append(getContext().getString(R.string.html_deal_center));
        htmlText.append(dataString);
        if (!TextUtils.isEmpty(js)) {
            htmlText.append(js);
        } else {
            htmlText.append(WebViewUtils.getDefaultJs(getContext()));
        }
        // If the page has an element with id cornavirus-line-chart, #showshare is appended to its
        // src.
        htmlText.append("<script type=\"text/javascript\">\n" +
                "          var $cornavirusLineChart = document.querySelector('#cornavirus-line-chart');\n" +
                "          if($cornavirusLineChart) {\n" +
                "            $cornavirusLineChart.setAttribute('src', $cornavirusLineChart.getAttribute('src') + '#showshare')\n" +
                "          }\n" +
                "</script>");
        htmlText.append(getContext().getString(R.string.article_html_end));

        // Without an article the base is the API base URL alone. With one, id 42 at time 1000
        // gives base/guide/42?t=1000&protocol=1.1.47; encoding leaves 1.1.47 unchanged.
        StringBuilder url = new StringBuilder(ApiConfig.getBaseUrl());
        if (articleInfo != null) {
            url.append("/guide/");
            url.append(articleInfo.getId());
            url.append("?t=");
            url.append(System.currentTimeMillis());
            try {
                url.append("&protocol=");
                url.append(URLEncoder.encode("1.1.47", "utf-8"));
            } catch (Exception err) {

            }
        }
        // Null history URL; the page is declared as text/html in utf-8.
        loadDataWithBaseURL(url.toString(), htmlText.toString(), "text/html", "utf-8", null);
    }

}
