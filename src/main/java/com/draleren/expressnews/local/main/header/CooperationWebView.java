/*
 * Shows a web page in a DmWebView and offers navigation and sharing around it. onCreate builds the
 * address from AppPrefs plus optional city parameters, then initView wires the title bar, the
 * bottom menu grid, the share popup and both web clients, and initWebView configures settings,
 * registers JsBridge and loads the page. The WebViewClient sends tel: and mailto: links to system
 * intents and loads everything else in the same view. It also flags the success page, which
 * changes what the first menu item does. Share choices arrive in onShareItemClick, and every share
 * target uses the address built in onCreate.
 */
package com.draleren.expressnews.local.main.header;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;

import webmenu.MenuAdapter;
import webmenu.SharePopup;

import app.deeplink.DeepLinkRouter;
import deeplink.WeChatShareHelper;

import appcheck.AppInstallChecker;
import share.WeiboShare;
import com.draleren.expressnews.utils.AppExecutors;

import uk.co.com.belvonor.android.R;

import qqshare.ShareApi;

public class CooperationWebView extends SlideBackAppCompatActivity implements SharePopup.Listener{
    private DmWebView webView;
    private ProgressBar progressBar;
    private SharePopup sharePopup;
    /**
     * Latest value from onProgressChanged, from 0 to 100. shouldOverrideUrlLoading reads it to
     * decide whether to clear pageLoading.
     */
    int progress;
    /**
     * Set in onCreate before initView runs. The url parameters of the client callbacks shadow this
     * field, so the shares and the first load use this starting address, not the page currently
     * shown.
     */
    String url;
    public boolean pageLoading=false;
    String cityUrl;
    String cityId;
    /**
     * A non-empty constant, so getPageTitle returns it before reaching its fallbacks.
     * shareByIntent also uses it as the subject and the chooser title.
     */
    private final String title = "商家合作";
    /**
     * Recomputed for every URL that shouldOverrideUrlLoading intercepts. While it is true, menu
     * item 0 finishes the activity instead of stepping back in history.
     */
    private boolean successPage = false;

    private RelativeLayout titleLayout;
    private GridView bottomMenu;
    /**
     * The grid position picks the action: 0 goes back, or finishes on the success page; 1 goes
     * forward; 2 reloads; 3 opens the share popup anchored to the title bar. Back and forward do
     * nothing when there is no history entry in that direction.
     */
    AdapterView.OnItemClickListener menuItemClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position){
                case 0:
                    if (successPage){
                        finish();
                    } else {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                    break;
                case 1:
                    if(webView.canGoForward()) {
                        webView.goForward();
                    }
                    break;
                case 2:
                    webView.reload();
                    break;
                case 3:
                    sharePopup.show(titleLayout);
                    break;
            }
        }
    };

    /**
     * Falls back from the fixed title to the loaded page's title, then to the app name resource.
     */
    private String getPageTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        if (webView != null) {
            return webView.getTitle();
        }
        return getResources().getString(R.string.app_name_CN);
    }

    /**
     * Asks for confirmation first. Confirming passes the tel: URL to ACTION_DIAL, which opens the
     * dialer with the number filled in but does not place the call.
     */
    protected void showCallDialog(final String url) {
        new AlertDialog.Builder(this).setMessage("是否拨打电话?").setTitle("提示").setPositiveButton("确认", (dialog, which) -> dialPhone(url, dialog, which)).setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which)).create().show();
    }

    private void dialPhone(String url, DialogInterface dialog, int which) {
        dialog.dismiss();
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        startActivity(it);
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    public void onShareItemClick(int position) {
        // Positions 0 to 6 map to: copy link, DeepLinkRouter.openUrl, system share sheet, WeChat
        // chat, WeChat timeline, Weibo and QQ. Any other position is ignored.
        switch (position){
            case 0:
                ClipboardUtils.copyText(this,url,"已经复制到粘贴板");
                break;
            case 1:
                DeepLinkRouter.openUrl(url,this);
                break;
            case 2:
                shareByIntent();
                break;
            case 3:
                shareToWeChatSession();
                break;
            case 4:
                shareToWeChatTimeline();
                break;
            case 5:
                shareToWeibo();
                break;
            case 6:
                shareToQq();
                break;
            default:
                break;
        }
    }
    /**
     * Returns early when AppInstallChecker reports QQ missing. Otherwise the bundle carries
     * req_type 1, the title, a summary of the title plus a download note, and the starting url.
     * The share call is posted through runOnUiThread, with QqShareCallback receiving the result.
     */
    private void shareToQq() {
        if(!AppInstallChecker.isQqInstalled(this)){
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getPageTitle());
        params.putString("summary", getPageTitle() + " (Android客户端下载地址:https://download.example/android )");
        params.putString("targetUrl", url);
        final ShareApi shareApi = ShareApi.create("YOUR_QQ_APP_ID",this);
        runOnUiThread(() -> doQqShare(shareApi, params));
    }

    private void doQqShare(ShareApi shareApi, Bundle params) {
        shareApi.share(this, params, new QqShareCallback(this));
    }

    private void shareToWeibo() {
        String shareContent = getPageTitle() + "。详情请看:" + url
                + " (来自 @精选折扣  Android客户端下载地址:https://download.example/app )";
        WeiboShare.send(this, shareContent);
    }

    private void shareToWeChat(boolean timeline) {
        WeChatShareHelper.getInstance(this)
                .shareWebPage(url, getPageTitle(), null, timeline);
    }

    private void shareToWeChatTimeline() {
        shareWithPermission(true);
    }

    private void shareToWeChatSession() {
        shareWithPermission(false);
    }
    /**
     * Both WeChat targets pass through here. Nothing happens unless hasPermissions approves, and
     * the share is handed to AppExecutors.execute rather than run inline.
     */
    private void shareWithPermission(boolean timeline){
        if(!AppInstallChecker.hasPermissions(this, AppInstallChecker.PERMISSIONS)){
            return;
        }
        AppExecutors.execute(() -> shareToWeChat(timeline));
    }

    private void shareByIntent() {
        // Sends a plain-text ACTION_SEND whose body is the url followed by a fixed promotional
        // line, shown through a chooser so the user picks the app.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, url + " \n\n\n精选折扣Bargainhub.example: 即时整合英国折扣促销优惠、英国购物攻略、海淘信息的中文社交导购网站。24小时滚动更新各类美妆、时尚、电子、家居等购物折扣。");
        startActivity(Intent.createChooser(intent, title));
    }

    private void closeActivity(View view){
        finish();
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initView() {
        titleLayout = findViewById(R.id.cooperation_title_layout);
        findViewById(R.id.cooperation_back).setOnClickListener(this::closeActivity);
        // consumeLongClick returns true, which marks long presses as handled, so the view's
        // default long-press behaviour does not follow.
        findViewById(R.id.cooperation_webview).setOnLongClickListener(CooperationWebView::consumeLongClick);
        sharePopup = new SharePopup(this, this);
        bottomMenu = findViewById(R.id.buttom_menu_layout);
        webView = findViewById(R.id.cooperation_webview);
        progressBar = findViewById(R.id.load_bar);
        bottomMenu.setOnItemClickListener(menuItemClickListener);
        // The adapter is given the web view itself. onProgressChanged replaces it with a new
        // MenuAdapter on every progress update.
        bottomMenu.setAdapter(new MenuAdapter(this,0,webView));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebSettings webS = view.getSettings();
                webS.setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                WebSettings webS = view.getSettings();
                webS.setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Runs before the scheme checks, so the flag reflects every intercepted URL. tel:
                // and mailto: links clear it as well.
                if (url.contains("mob/local/cooperation/success?from=android")) {
                    successPage = true;
                } else {
                    successPage = false;
                }
                // startsWith() matches the scheme only at the start of the URL.
                if (url.startsWith("tel:")) {
                    showCallDialog(url);
                    return true;
                }
                if (url.startsWith("mailto:")) {
                    sendEmail(url);
                    return true;
                }
                // pageLoading is cleared only here, and only when the previous load had reached
                // 100. A navigation that starts mid-load leaves the flag unchanged.
                if(pageLoading&&progress==100){
                    pageLoading=false;
                }
                getWindow().setFeatureInt(Window.FEATURE_PROGRESS, -100);
                // Loads the URL in this same view and returns true, so the WebView does not also
                // handle the navigation itself.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Stores the value for shouldOverrideUrlLoading. Below 100, the bar shows the
                // value, for example 40 of 100.
                progress=newProgress;
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
                bottomMenu.setAdapter(new MenuAdapter(CooperationWebView.this,0, webView));
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
        initWebView();
    }

    private static boolean consumeLongClick(View view) {
        return true;
    }

    private void sendEmail(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra(Intent.EXTRA_TEXT, "精选折扣Bargainhub.example: 即时整合英国折扣促销优惠、英国购物攻略、海淘信息的中文社交导购网站。24小时滚动更新各类美妆、时尚、电子、家居等购物折扣。");
        startActivity(it);
    }

    /**
     * Any exception is printed and swallowed, so a failure here leaves the page unloaded. The
     * bridge is registered and cookies are synced before loadUrl, so the first page already sees
     * both.
     */
    private void initWebView() {
        try {
            WebSettings webS = webView.getSettings();
            webS.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsBridge(this), "AppClientCooperation");
            webS.setDomStorageEnabled(true);
            webS.setAllowFileAccess(true);
            webS.setPluginState(WebSettings.PluginState.ON);
            webS.setAllowContentAccess(true);
            webS.setAllowFileAccess(true);
            webS.setAllowFileAccessFromFileURLs(false);
            webS.setAllowUniversalAccessFromFileURLs(false);
            webS.setJavaScriptCanOpenWindowsAutomatically(true);
            webS.setUseWideViewPort(true);
            webS.setLoadWithOverviewMode(true);
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page scripts call back and viewclose through the name AppClientCooperation. Such calls
     * arrive on a WebView background thread, which is why back posts its WebView work through
     * runOnUiThread.
     */
    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context=context;
        }

        @JavascriptInterface
        public void back() {
            runOnUiThread(() -> {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void viewclose() {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cooperation_web_layout);
        // With a status bar present, the title layout grows by the status bar height and is padded
        // down by the same amount. For example, a 72px status bar and a 144px title bar give a
        // 216px layout.
        if(SystemBarsKt.hasStatusBar(this)){
            View titleLayout = findViewById(R.id.cooperation_title_layout);
            titleLayout.getLayoutParams().height = getStatusBarHeight()+getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0,getStatusBarHeight(),0,0);
            setImmersiveStatusBar(true);
        }

        // Each extra is appended only when it is present and non-empty, and it is also stored in
        // cityId or cityUrl. For example, cityId 12 yields &city_id=12; missing extras add
        // nothing.
        String mCityId = "";
        if (getIntent().hasExtra("cityId")){
            if (!TextUtils.isEmpty(cityId=getIntent().getStringExtra("cityId"))){
                mCityId = "&city_id=" + cityId;
            }
        }
        String mCityUrl = "";
        if (getIntent().hasExtra("mCityUrl")){
            if (!TextUtils.isEmpty(cityUrl=getIntent().getStringExtra("mCityUrl"))){
                mCityUrl = "&city_url=" + cityUrl;
            }
        }

        //加载商家合作WebView页面，参数拼在URL后
        url = AppPrefs.getNewLocalCooperationUrl(this) + mCityId + mCityUrl;

        // Must run after url is set, because initWebView loads url at its end.
        initView();
    }
}
