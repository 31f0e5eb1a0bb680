/*
 * Hosts a vote page in an embedded WebView, inside a custom RelativeLayout. Construction inflates
 * the content, configures the WebView and hides the vote block. setVoteUrl either loads a URL and
 * shows the block, or hides it when the URL is empty. Every navigation inside the page is
 * intercepted: a login scheme opens LoginActivity, vote paths load in place, and any other URL
 * goes to DeepLinkRouter. A local login receiver is registered each time the view is attached to a
 * window and unregistered on detach.
 */
package com.draleren.expressnews.dealdetail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draleren.expressnews.user.LoginActivity;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

public class VoteLayoutView extends RelativeLayout {

    private String voteUrl;
    private View contentView;

    private LayoutInflater inflater;

    private RelativeLayout voteContentLayout;
    private WebView webView;

    private View line;

    /**
     * All constructors chain to the three-argument one, so init runs exactly once for each
     * construction path.
     */
    public VoteLayoutView(Context context) {
        this(context, null);
    }

    public VoteLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);

        initViews();
        setupWebView();

        // The vote block stays hidden until setVoteUrl gets a non-empty URL.
        voteContentLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        // Inflated without a parent and then added with addView, so the root's layout_* attributes
        // from XML are not applied.
        contentView = inflater.inflate(R.layout.vote_content_layout, null);

        voteContentLayout = contentView.findViewById(R.id.vote_content_layout);
        webView = contentView.findViewById(R.id.webview_content);
        line = contentView.findViewById(R.id.line);

        addView(contentView);
    }

    private void setupWebView() {
        // Consuming every long press stops the WebView's default long-press handling, such as text
        // selection.
        webView.setOnLongClickListener(view -> true);

        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        websettings.setBlockNetworkImage(false);
        websettings.setAllowFileAccess(true);
        websettings.setPluginState(WebSettings.PluginState.ON);
        webView.setWebChromeClient(new WebChromeClient());
        websettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);


        // If any call in this block throws, the stack trace is printed and the settings after it
        // are not applied.
        try {
            websettings.setDomStorageEnabled(true);
            websettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            websettings.setPluginState(WebSettings.PluginState.ON);
            websettings.setAllowContentAccess(true);
            websettings.setAllowFileAccessFromFileURLs(false);
            websettings.setAllowUniversalAccessFromFileURLs(false);
            websettings.setJavaScriptCanOpenWindowsAutomatically(true);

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
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true keeps key events away from the WebView's own handling.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matched by prefix, so any URL starting with this scheme opens login instead of
                // loading in the page.
                if (url.startsWith("sampleapp://login")) {
                    getContext().startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    // Only the path is checked, whatever the host. For example, a path of
                    // "/mob/integral/vote/5" loads in place, while "/other" goes to the fallback
                    // router with an empty first argument.
                    String path = Uri.parse(url).getPath();
                    if(!TextUtils.isEmpty(path) && path.startsWith("/mob/integral/vote")) {
                        view.loadUrl(url);
                    } else {
                        DeepLinkRouter.openFallbackUrl("", url, getContext());
                    }
                }
                // Returning true for every URL means the WebView never navigates by itself;
                // in-place pages load only through the explicit loadUrl above.
                return true;
            }
        });

        // This plain client is the one in effect, because it replaces the one set earlier.
        webView.setWebChromeClient(new WebChromeClient(){
        });
    }

    /**
     * Changes visibility as well as content, so passing an empty or null URL hides a block that
     * was shown before.
     */
    public void setVoteUrl(String voteUrl) {
        this.voteUrl = voteUrl;

        if(TextUtils.isEmpty(this.voteUrl)) {
            voteContentLayout.setVisibility(View.GONE);
        } else {
            voteContentLayout.setVisibility(View.VISIBLE);

            webView.loadUrl(voteUrl);
        }

    }

    /**
     * 注册登录状态改变广播接收器
     */
    protected void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("loginstatechange");
        intentFilter.addAction("loginok");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Null until the first attach; each attach creates a new one, which onDetachedFromWindow
     * unregisters.
     */
    LoginStateReceiver loginReceiver = null;

    class LoginStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both login actions reach this receiver, but neither one changes the view.
            if ("loginok".equals(intent.getAction())) {
                // nothing is refreshed on login
            }
        }
    }

    /**
     * height is in pixels; the cast requires line's parent in vote_content_layout to be a
     * RelativeLayout.
     */
    public void setDividerStyle(int height, int color) {
        line.setVisibility(View.VISIBLE);
        line.setBackgroundColor(color);

        RelativeLayout.LayoutParams lineLayoutParams = (RelativeLayout.LayoutParams) line.getLayoutParams();
        lineLayoutParams.height = height;
        line.setLayoutParams(lineLayoutParams);
    }

    /**
     * Returns the inflated child, not this VoteLayoutView itself.
     */
    public View getView() {
        return contentView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 注册广播接收器
        loginReceiver = new LoginStateReceiver();
        // Registration is paired with unregistration in onDetachedFromWindow, so broadcasts are
        // received only while attached.
        registerLoginReceiver();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loginReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginReceiver);
        }
        super.onDetachedFromWindow();

    }
}
