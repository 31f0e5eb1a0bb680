package com.draleren.expressnews.local.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.dealdetail.DmWebView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import uk.co.com.belvonor.android.R;

import in.srain.cube.views.ptr.PtrHandler;

public class PaymentWebViewActivity extends SlideBackAppCompatActivity {
    private TextView titleView;
    private ProgressBar loadBar;
    private PtrFrameLayout ptrFrame;
    private DmWebView webView;
    /**
     * Returned as the result intent's data on success; it is not the page that was loaded.
     */
    private String returnUrl;
    /**
     * Updated on every navigation, so it records where the user ended up when leaving.
     */
    private String url = "";
    private String title = "";
    private boolean pendingReload = false;
    /**
     * Last load progress reported by the WebChromeClient, 0 to 100.
     */
    private int progress;
    private final View.OnClickListener backClickListener = view -> onBackButtonClick(view);

    private void onBackButtonClick(View view) {
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        }
    }

    // Reports success to the caller only when the page reached the payment completion redirect
    private void setReturnResult(String url) {
        // 0 and -1 are the Android RESULT_CANCELED and RESULT_OK values. An empty URL or any other
        // prefix counts as not completed.
        if (TextUtils.isEmpty(url) || !(url.startsWith("https://hooks.stripe.com/redirect/complete/") || url.startsWith("belvonor:"))) {
            setResult(0);
            return;
        }
        Intent paymentData = new Intent(this, (Class<?>) UnifyPaymentActivity.class);
        paymentData.setData(Uri.parse(this.returnUrl));
        setResult(-1, paymentData);
    }

    private void initWebView() {
        // Any exception during setup is printed and skips loadUrl, leaving the page blank.
        try {
            WebSettings webSettings = this.webView.getSettings();
            webSettings.setDomStorageEnabled(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setAllowFileAccess(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setAllowContentAccess(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // Cookies are synced before the first load.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
            this.webView.loadUrl(this.url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_webview_layout);
        Intent data = getIntent();
        this.url = data.getStringExtra("url");
        this.returnUrl = data.getStringExtra("returnUrl");
        String title = data.getStringExtra("title");
        this.title = title;
        // An absent or empty title extra shows a loading caption until the page supplies its own
        // title.
        if (TextUtils.isEmpty(title)) {
            this.title = "加载中...";
        }
        initView();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this.backClickListener);
        this.titleView = (TextView) findViewById(androidx.media.R.id.title);
        this.ptrFrame = (PtrFrameLayout) findViewById(R.id.ptrclassic_fram);
        this.ptrFrame.disableWhenHorizontalMove(true);
        this.titleView.setText(this.title);
        this.loadBar = (ProgressBar) findViewById(R.id.loadbar);
        DmWebView dmWebView = (DmWebView) findViewById(R.id.webview);
        this.webView = dmWebView;
        dmWebView.requestFocusFromTouch();
        WebSettings settings = this.webView.getSettings();
        // JavaScript is enabled, which is why the method suppresses the SetJavaScriptEnabled lint
        // warning.
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        this.ptrFrame.setResistance(1.7f);
        this.ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        this.ptrFrame.setDurationToClose(200);
        this.ptrFrame.setDurationToCloseHeader(1000);
        // Together with checkCanDoRefresh returning false, this means a pull gesture never starts
        // a reload.
        this.ptrFrame.setPullToRefresh(false);
        this.ptrFrame.setKeepHeaderWhenRefresh(true);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The intercepted link is handed to setReturnResult; its prefix matches the app
                // scheme, so the page closes with RESULT_OK.
                if (url.startsWith("belvonor://alipay")) {
                    PaymentWebViewActivity.this.finishWithResult(url);
                    return true;
                }
                if (PaymentWebViewActivity.this.pendingReload && PaymentWebViewActivity.this.progress == 100) {
                    PaymentWebViewActivity.this.pendingReload = false;
                }
                // Records the target before loading, so back or slide-back judges completion by
                // the latest URL.
                PaymentWebViewActivity.this.url = url;
                PaymentWebViewActivity.this.getWindow().setFeatureInt(2, -100);
                // The default client returns false here, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The title is refreshed at page start, at page finish and on each resource load,
                // whenever the page reports a non-empty one.
                String webViewTitle = view.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    PaymentWebViewActivity.this.titleView.setText(webViewTitle);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String webViewTitle = view.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    PaymentWebViewActivity.this.titleView.setText(webViewTitle);
                }
                // Ends any refresh animation left running by the frame.
                PaymentWebViewActivity.this.ptrFrame.refreshComplete();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String webViewTitle = view.getTitle();
                if (!TextUtils.isEmpty(webViewTitle)) {
                    PaymentWebViewActivity.this.titleView.setText(webViewTitle);
                }
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                PaymentWebViewActivity.this.progress = newProgress;
                // At 100 the bar is reset to 0, so a finished page shows an empty bar.
                if (newProgress == 100) {
                    PaymentWebViewActivity.this.loadBar.setProgress(0);
                } else {
                    PaymentWebViewActivity.this.loadBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                PaymentWebViewActivity.this.titleView.setText(title);
            }
        });
        initWebView();
        this.ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is never allowed, so onRefreshBegin is not reached by a user pull.
                return false;
            }

            private void refreshComplete() {
                PaymentWebViewActivity.this.ptrFrame.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout pfl) {
                PaymentWebViewActivity.this.webView.loadUrl(PaymentWebViewActivity.this.url);
                // Ends the header animation 800 ms after the reload starts, without waiting for
                // the page.
                pfl.postDelayed(() -> refreshComplete(), 800L);
            }
        });
    }

    private void finishWithResult(String url) {
        setReturnResult(url);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Walks back through web history first; only at its start is the result set and the page
        // closed.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        setReturnResult(this.url);
        super.onBackPressed();
    }

    @Override
    public void onLeftTitleClick(View view) {
        // Unlike back, this only moves back in history and never closes the page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
    }

    public void setupActionBar() {
    }

    @Override
    public void onSlideBackComplete() {
        // A completed slide-back sets the same result that back would before closing.
        setReturnResult(this.url);
        super.onSlideBackComplete();
    }
}
