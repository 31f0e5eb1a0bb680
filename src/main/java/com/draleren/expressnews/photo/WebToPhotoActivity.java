/*
 * Loads a web page into a WebView, draws the whole page into one bitmap and saves it as a JPEG. It
 * then either returns the file path to the caller or shows the image with share buttons. init
 * reads the intent extras, attaches the WebView clients and the JavaScript bridge, and starts the
 * load. Page-finished, full progress and the bridge can each trigger the capture, and
 * captureScheduled lets only the first one through. The save runs on an I/O thread and reports
 * back on the main thread. shareImagePath, set only after a good save, is what every share method
 * sends.
 */
package com.draleren.expressnews.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.BubbleGuidePopup;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.utils.ToastUtils;

import wechat.ShareHelper;
import app.media.ImageSaver;
import appcheck.AppInstallChecker;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;
import com.mb.library.ui.widget.LoadingDialog;
import share.ShareBean;
import urls.UriUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import uk.co.com.belvonor.android.R;

import qqshare.ShareApi;
import qqshare.ShareCallback;
import qqshare.ShareError;

public class WebToPhotoActivity extends SlideBackAppCompatActivity {

    /**
     * Action that ShareSuccessReceiver listens for; receiving it counts as a finished share.
     */
    private static final String ACTION_WECHAT_SHARE = "com.tencent.wxop.share.success";

    private String url;
    private WebView webView;
    private SubsamplingScaleImageView imageView;
    /**
     * Set from the key_only_save_bmp extra; when true, the saved path goes back to the caller and
     * no preview or share buttons are shown.
     */
    private boolean onlySaveBitmap;
    private View contentView;
    private LoadingDialog loadingDialog;
    /**
     * Set only in onBitmapSaved when the save returns a non-empty path; each share method stops
     * with a failure toast while it is empty.
     */
    private String shareImagePath;
    private ShareSuccessReceiver shareReceiver;
    /**
     * From the key_share_bean extra and may be null; share methods tag its platform, and
     * onShareFinished shows the popup only when it is present.
     */
    private ShareBean shareBean;

    // 1 after a page started loading, 2 once a URL load was intercepted
    private int pageState = 0;
    /**
     * Makes the capture start at most once: each of the three triggers checks it and sets it, all
     * on the main thread.
     */
    private boolean captureScheduled = false;
    /**
     * Created along with the activity on the main thread, so posted capture work runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Holds the save subscription so onDestroy can dispose it before a result reaches a finished
     * activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any WebView is created, hence before setContentView; it lets
        // webView.draw render the whole document rather than only the visible part.
        WebView.enableSlowWholeDocumentDraw();
        setContentView(R.layout.activity_webview_to_photo);
        // Colour 0 is fully transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent still returns the first intent, so url and the other extras stay as they were.
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed capture or bridge post, so captureWebPage never runs against a
        // destroyed WebView.
        handler.removeCallbacksAndMessages(null);
        disposables.clear();
        // webView and shareReceiver stay null when init returned early on an empty URL, hence
        // these null checks.
        if (webView != null) {
            webView.getSettings().setDisplayZoomControls(false);
            webView.destroy();
        }
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(shareReceiver);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for 10103 go to ShareApi.handleResult only on RESULT_OK; success here matches
        // ShareResultListener, but errors show no toast.
        if (requestCode == 10103) {
            if (resultCode == RESULT_OK) {
                ShareApi.handleResult(data, new ShareCallback() {
                    @Override
                    public void onStart(int platform) {
                    }

                    @Override
                    public void onError(ShareError e) {
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ToastUtils.show(getString(R.string.share_success));
                        onShareFinished();
                    }

                    @Override
                    public void onCancel() {
                        ToastUtils.show(getString(R.string.share_failed));
                    }
                });
            }
        } else if (requestCode == 1) {
            // Request code 1 is the one shareToWeibo uses; any result for it, whatever resultCode
            // is, is reported as success.
            ToastUtils.show(getString(R.string.share_success));
            onShareFinished();
        }
    }

    private void init() {
        Intent intent = getIntent();
        onlySaveBitmap = intent.getBooleanExtra("key_only_save_bmp", false);
        url = intent.getStringExtra("key_url");
        // An empty or missing key_url ends the activity before the receiver, the views or the
        // WebView are set up.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(getString(R.string.picture_generation_failed));
            finish();
            return;
        } else {
            HashMap<String, String> map = new HashMap<>();
            // Appends h = 5760 * 4 / screen density, truncated: at density 3 that is 23040 / 3 =
            // 7680, and at density 2.75 it is 8378.
            map.put("h", String.valueOf((int) (5760 * 4f / DensityUtils.getDensity(this))));
            url = UriUtils.appendParams(url, map);
        }
        contentView = findViewById(R.id.content_view);
        // The share_long_picture string is used only when the key_title extra is absent.
        String title = intent.hasExtra("key_title") ? intent.getStringExtra("key_title") : getString(R.string.share_long_picture);

        imageView = findViewById(R.id.image_view);
        shareBean = (ShareBean) intent.getSerializableExtra("key_share_bean");
        shareReceiver = new ShareSuccessReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_WECHAT_SHARE);
        // Registered with the local broadcast manager, so only in-process broadcasts reach it;
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(shareReceiver, intentFilter);

        ((TextView)findViewById(R.id.title)).setText(title);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.share_wechat).setOnClickListener(this::onWechatClick);
        findViewById(R.id.share_wechat_timeline).setOnClickListener(this::onMomentClick);
        findViewById(R.id.share_qq).setOnClickListener(this::onQqClick);
        findViewById(R.id.share_weibo).setOnClickListener(this::onWeiboClick);

        webView = findViewById(R.id.web_view);
        // Exposes JsHeightBridge to page scripts as webViewCapture, so the page can report its own
        // height and trigger the capture early.
        webView.addJavascriptInterface(new JsHeightBridge(), "webViewCapture");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Schedules the capture only when the last event was a page start rather than an
                // intercepted URL load, and no trigger has fired yet; the draw then happens 2000
                // ms later.
                if (!captureScheduled && pageState == 1) {
                    captureScheduled = true;
                    handler.postDelayed(this::capture, 2000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageState = 1;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the URL itself; the state change only
                // stops onPageFinished from scheduling until onPageStarted sets 1 again.
                pageState = 2;
                return false;
            }

            private void capture() {
                captureWebPage();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Works independently of pageState: full progress schedules the same delayed
                // capture if no other path has done so.
                if (!captureScheduled && newProgress == 100) {
                    captureScheduled = true;
                    handler.postDelayed(this::capture, 2000);
                }

                super.onProgressChanged(view, newProgress);
            }

            private void capture() {
                captureWebPage();
            }
        });
        // Failures in the settings are printed and skipped, so the loading dialog still shows and
        // the URL still loads.
        try {

            WebSettings settings = webView.getSettings();
            // This inner try keeps an exception in this group from skipping the zoom, viewport and
            // cache settings below.
            try {
                settings.setJavaScriptEnabled(true);
                settings.setAllowFileAccess(true);
                settings.setBuiltInZoomControls(false);
                settings.setSupportZoom(false);
                settings.setDomStorageEnabled(true);
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setPluginState(WebSettings.PluginState.ON);
                settings.setAllowContentAccess(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

                settings.setJavaScriptCanOpenWindowsAutomatically(true);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            settings.setDisplayZoomControls(false);

            // With wide viewport and overview mode, the page is laid out at its own viewport width
            // and zoomed out to fit the view.
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // createInstance has to come before getInstance, which otherwise throws.
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // This dialog cannot be cancelled by back or by an outside touch. It is dismissed in
        // onBitmapSaved or onSaveFailed.
        loadingDialog = new LoadingDialog(this, R.style.LoadingDialogTheme);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.generating_picture));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setBackCancelable(false);
        // Loading starts only after both clients and the bridge are attached, so no capture
        // trigger can be missed.
        webView.loadUrl(url);
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onWechatClick(View view) {
        shareToWechat();
    }

    private void onMomentClick(View view) {
        shareToMoments();
    }

    private void onQqClick(View view) {
        shareToQq();
    }

    private void onWeiboClick(View view) {
        shareToWeibo();
    }

    private void captureWebPage() {
        // A WebView that has not been laid out has zero size and cannot be drawn into a bitmap, so
        // the activity gives up with a failure toast.
        int measuredWidth = webView.getWidth();
        int measuredHeight = webView.getHeight();
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            ToastUtils.show(getString(R.string.picture_saving_failed));
            finish();
            return;
        }
        // The script returns the body's offsetHeight in CSS pixels; evaluateJavascript hands it as
        // a string to captureWithHeight on the main thread.
        webView.evaluateJavascript("javascript:(function(){return document.getElementsByTagName('body')[0].offsetHeight;})()",
                this::captureWithHeight);
    }

    /**
     * Scales the reported CSS height by App.density, so "1200" at density 3 gives 3600. A null
     * result, a parse failure or a value of 0 or less leaves the WebView's own height.
     */
    private void captureWithHeight(String result) {
        int contentHeight = 0;
        if (result != null) {
            try {
                contentHeight = Integer.parseInt(result);
                contentHeight = (int) (contentHeight * App.density);
            } catch (Exception e) {
            }
        }
        if (contentHeight <= 0) {
            contentHeight = webView.getHeight();
        }
        drawWebView(webView.getWidth(), contentHeight);
    }

    /**
     * Methods marked JavascriptInterface are called on a WebView background thread, so the call is
     * posted to the handler and captureScheduled is checked on the main thread like the other
     * triggers.
     */
    private class JsHeightBridge {

        @JavascriptInterface
        public void onGetWebViewHeight(String result) {
            handler.post(() -> {
                if (!captureScheduled) {
                    captureScheduled = true;
                    // Unlike the other triggers, this one captures at once with the height the
                    // page supplied and skips the size check in captureWebPage.
                    captureWithHeight(result);
                }
            });
        }

    }

    /**
     * webView转图片直接在主线程中完成
     */
    private void drawWebView(int webWidth, int webHeight) {
        // RGB_565 takes 2 bytes per pixel, so a 1080 by 7680 capture needs 1080 * 7680 * 2 =
        // 16,588,800 bytes.
        Bitmap bitmap = Bitmap.createBitmap(webWidth, webHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        saveWebImage(bitmap);
    }

    private void saveWebImage(final Bitmap bitmap) {
        String cacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator
                + getString(R.string.app_name);
        // Named from url.hashCode(), which can be negative, as in -123.jpg; the same URL,
        // including its h parameter, always gives the same file name.
        String fileName = url.hashCode() + ".jpg";
        // The bitmap is recycled in whichever result handler runs, so nothing may use it after
        // this call.
        Disposable d = Observable.just(url)
                .map(s -> saveBitmap(bitmap, fileName, cacheDir, s))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmapPath -> onBitmapSaved(bitmap, bitmapPath), e -> onSaveFailed(bitmap, e));
        // Added so onDestroy can dispose the save if it is still running.
        disposables.add(d);
    }

    /**
     * Recycles the bitmap, hides the loading dialog, reports RESULT_CANCELED to the caller and
     * finishes.
     */
    private void onSaveFailed(Bitmap bitmap, Throwable e) {
        e.printStackTrace();
        bitmap.recycle();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(getString(R.string.picture_saving_failed));
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    private String saveBitmap(Bitmap bitmap, String fileName, String cacheDir, String url) throws Throwable {
        return ImageSaver.saveBitmap(this, bitmap, fileName, cacheDir);
    }

    /**
     * An empty path counts as failure. Otherwise the path is kept for sharing, and it is either
     * returned under key_bmp_path or shown in the preview.
     */
    private void onBitmapSaved(Bitmap bitmap, String bitmapPath) throws Throwable {
        if (!TextUtils.isEmpty(bitmapPath)) {
            shareImagePath = bitmapPath;
            if (!onlySaveBitmap) {
                ToastUtils.show(getString(R.string.picture_saving_success));
                contentView.setVisibility(View.VISIBLE);
                imageView.setMinimumScaleType(3);
                // A minimum and maximum scale of 1 pin the preview at its natural size, so it can
                // be panned but not zoomed; the starting state is scale 1 with centre (0, 0).
                imageView.setMinScale(1);
                imageView.setMaxScale(1);
                imageView.setImage(ImageSource.uri("file://"+bitmapPath), new ImageViewState(1, new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
            } else {
                Intent intent = new Intent();
                intent.putExtra("key_bmp_path", bitmapPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            ToastUtils.show(getString(R.string.picture_saving_failed));
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);
            finish();
        }
        // The preview reads the image back from the file, so the bitmap is no longer needed on
        // either branch.
        bitmap.recycle();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Any broadcast carrying ACTION_WECHAT_SHARE shows the success toast and runs onShareFinished.
     */
    private class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_WECHAT_SHARE.equals(intent.getAction())) {
                ToastUtils.show(getString(R.string.share_success));
                onShareFinished();
            }
        }
    }

    private void shareToQq() {
        // Each share method logs its event first, then stops with a toast if the target app is
        // missing or no image has been saved.
        GaTracker.INSTANCE.trackEvent("UIAction", "Longpic-Share-QQ");
        if (!AppInstallChecker.isQqInstalled(this)) {
            ToastUtils.show(getString(R.string.message_qq_not_install));
            return;
        }
        if (TextUtils.isEmpty(shareImagePath)) {
            ToastUtils.show(getString(R.string.share_failed));
            return;
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", shareImagePath);

        final ShareApi shareApi = ShareApi.createInstance("YOUR_QQ_APP_ID", this);
        // Click handlers already run on the main thread, so runOnUiThread calls doQqShare right
        // away.
        runOnUiThread(() -> doQqShare(shareApi, params));
    }

    /**
     * Exceptions from qqShare are printed and swallowed, so no toast appears for them; other
     * outcomes arrive through ShareResultListener.
     */
    private void doQqShare(ShareApi shareApi, Bundle params) {
        try {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("qq");
            }
            shareApi.qqShare(this, params, new ShareResultListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareToWechat() {
        GaTracker.INSTANCE.trackEvent("UIAction", "Longpic-Share-WeChat");
        if (!AppInstallChecker.isInstalled(this, AppInstallChecker.WECHAT_PACKAGE)) {
            ToastUtils.show(getString(R.string.message_wechat_not_install));
            return;
        }
        boolean shareSuccess = false;
        if (!TextUtils.isEmpty(shareImagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechat");
            }
            shareSuccess = ShareHelper.getInstance(this).shareImage(shareImagePath, false);
        }
        // Only a false return or a missing image shows the failure toast; this method itself shows
        // no success toast.
        if (!shareSuccess) {
            ToastUtils.show(getString(R.string.share_failed));
        }
    }

    private void shareToMoments() {
        GaTracker.INSTANCE.trackEvent("UIAction", "Longpic-Share-Moment");
        if (!AppInstallChecker.isInstalled(this, AppInstallChecker.WECHAT_PACKAGE)) {
            ToastUtils.show(getString(R.string.message_wechat_not_install));
            return;
        }
        if (!TextUtils.isEmpty(shareImagePath)) {
            if (shareBean != null && shareBean.getSharePlatform() != null) {
                shareBean.getSharePlatform().setPlatform("wechatfriend");
            }
            // Passes true where shareToWechat passes false, and ignores the return value, so a
            // refused share shows no toast.
            ShareHelper.getInstance(this).shareImage(shareImagePath, true);
        } else {
            ToastUtils.show(getString(R.string.share_failed));
        }
    }

    private void shareToWeibo() {
        GaTracker.INSTANCE.trackEvent("UIAction", "Longpic-Share-Weibo");
        if (!AppInstallChecker.isWeiboInstalled(this)) {
            ToastUtils.show(getResources().getString(R.string.hint_WeiboApp_notInstall));
            return;
        }
        if (TextUtils.isEmpty(shareImagePath)) {
            ToastUtils.show(getString(R.string.share_failed));
            return;
        }
        if (shareBean != null && shareBean.getSharePlatform() != null) {
            shareBean.getSharePlatform().setPlatform("weibo");
        }

        // relax the file URI exposure check before handing the image to Weibo
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        ArrayList<Uri> imageUris = new ArrayList<>();
        Uri imageUri = ActivityUtils.getFileUri(this, shareImagePath, AppInstallChecker.WEIBO_PACKAGE, true);
        // When getFileUri returns null, the intent still goes out, with an empty stream list.
        if (imageUri != null) {
            imageUris.add(imageUri);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setPackage(AppInstallChecker.WEIBO_PACKAGE);
        // The explicit class name targets one activity in that package, and the chooser wraps this
        // intent; request code 1 routes the result to onActivityResult.
        intent.setClassName(AppInstallChecker.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Share images to.."), 1);
    }

    /**
     * Called from ShareResultListener, onActivityResult and ShareSuccessReceiver; with a share
     * bean present, it shows a guide popup anchored to the WebView, and otherwise it does nothing.
     */
    final void onShareFinished() {
        if (shareBean != null) {
            // popup bubble
            new BubbleGuidePopup(this, webView, shareBean).show(false);
        }
    }

}
