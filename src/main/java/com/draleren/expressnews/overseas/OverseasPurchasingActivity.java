package com.draleren.expressnews.overseas;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import config.ApiConfig;

import uk.co.com.belvonor.android.R;

/**
 * The overseas purchasing (haitao) channel: the site's haitao page, opened for the app's haitao
 * links and the belvonor://haitao scheme.
 */
public class OverseasPurchasingActivity extends SlideBackAppCompatActivity {
    public static final String CHANNEL_PATH = "/haitao";

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overseas_purchasing);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        TextView titleView = findViewById(R.id.txt_title);
        webView = findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (view.getTitle() != null && !view.getTitle().isEmpty()) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        webView.loadUrl(ApiConfig.getUrl(CHANNEL_PATH));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
