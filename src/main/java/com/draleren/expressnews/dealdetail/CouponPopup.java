/*
 * Shows a coupon code in a full-width popup that slides down under an anchor view over a dimmed
 * background, rendering the code in a WebView built from two HTML string resources. The page
 * reaches the app in two ways: the JavaScript bridge named copyCoupon copies a given code, and
 * link loads are intercepted, where URLs containing "copy" copy the text after "text=" and other
 * URLs open through DeepLinkRouter with the stored code. Tapping the background runs
 * hideWithAnimation, which dismisses the popup only when its slide-out ends. popupWindow exists
 * only after show, so hideWithAnimation needs show to have run first, and no call that touches the
 * views can follow release.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.more.set.AppPrefs;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

public class CouponPopup implements View.OnClickListener {
    protected Context context;
    protected LayoutInflater inflater;
    protected View contentView;
    protected PopupWindow popupWindow;
    private View menuLayout;
    private PopupWindow.OnDismissListener dismissListener;

    private WebView webView;
    private ImageView bgImage;
    private TextView tipText;

    /**
     * Replaced on each show call, even when the anchor is null; the URL handler reads it when
     * opening links.
     */
    private String couponCode = "";

    public CouponPopup(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    private void initViews() {
        // Inflated once and reused as the content of every PopupWindow that show builds.
        contentView = inflater.inflate(R.layout.news_discount_list, null);
        tipText = contentView.findViewById(R.id.coupon_tip);
        boolean isChinaNewsEnabled = AppPrefs.isChinaNewsEnabled(context);
        if (isChinaNewsEnabled) {
            tipText.setText("点击上面的折扣码，进行复制");
        } else {
            tipText.setText("select the coupon code,and paste to the webpage");
        }
        webView = (WebView) contentView.findViewById(R.id.news_coupon_info);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Page scripts reach the bridge under the global name copyCoupon.
        webView.addJavascriptInterface(new CouponJsBridge(context), "copyCoupon");
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new CouponWebViewClient());

        bgImage = (ImageView) contentView.findViewById(R.id.main_bg);
        // Drawable alpha runs from 0 to 255, so 100 dims the backdrop while what lies behind stays
        // partly visible.
        bgImage.getBackground().setAlpha(100);
        bgImage.setOnClickListener(this);
        menuLayout = contentView.findViewById(R.id.pop_menu_layout);
    }

    public void release() {
        contentView = null;
        inflater = null;
        popupWindow = null;

        // clearCache(true) also clears disk cache entries before the WebView is destroyed.
        webView.clearCache(true);
        webView.removeAllViews();
        webView.clearMatches();
        webView.destroy();
        webView = null;
    }

    /**
     * The fade and the slide both last 500 ms. The popup is dismissed only in onAnimationEnd, so
     * it stays on screen until the slide-up finishes.
     */
    public void hideWithAnimation() {
        bgImage.clearAnimation();
        Animation disappearAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        disappearAlphaAnimation.setDuration(500);
        bgImage.setAnimation(disappearAlphaAnimation);

        menuLayout.clearAnimation();
        menuLayout.setVisibility(View.VISIBLE);
        // Y moves from 0 to -1 times the menu's own height, so the menu slides up by its full
        // height out of view.
        Animation disappearAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        disappearAnimation.setDuration(500);
        disappearAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popupWindow.dismiss();
            }
        });
        menuLayout.setAnimation(disappearAnimation);
    }

    public boolean isShowing() {
        // False before the first show, when no PopupWindow has been built yet.
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    public void show(View anchor, String code) {

        // Stored before the null check, so a later link tap uses this code even if nothing was
        // shown.
        this.couponCode = code;

        if (anchor == null) {
            return;
        }

        try {
            // The code sits between the begin and end templates. htmlEncode escapes characters
            // such as < and &, so the code shows as plain text, and a null code inserts nothing.
            StringBuffer html = new StringBuffer()
                    .append(context.getString(R.string.html_coupon_begin))
                    .append(couponCode == null ? "" : TextUtils.htmlEncode(couponCode))
                    .append(context.getString(R.string.html_template_end));
            webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new PopupWindow is built on every show around the same contentView, and the true flag
        // makes it focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        // On API 24+ place the popup below the anchor and let it fill the remaining screen height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            int y = location[1];
            int h = anchor.getHeight();
            // Example: with a screen height of 2000 px and an anchor at y 300 that is 100 px tall,
            // the popup is 1600 px high and placed at y 400.
            int maxHeight = context.getResources().getDisplayMetrics().heightPixels - y - h;
            popupWindow.setHeight(maxHeight);
            popupWindow.showAtLocation(anchor, Gravity.TOP, 0, y + h);
        } else {
            // Below API 24 the popup drops under the anchor at its wrap-content height instead.
            popupWindow.showAsDropDown(anchor);
        }
        popupWindow.update();

        Animation appearAlphaAnimation = new AlphaAnimation(0f, 1f);
        appearAlphaAnimation.setDuration(500);
        bgImage.setAnimation(appearAlphaAnimation);


        menuLayout.setVisibility(View.VISIBLE);
        // Slides from one own height above into place, the reverse of the hide motion.
        Animation appearAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        appearAnimation.setDuration(500);
        menuLayout.setAnimation(appearAnimation);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.main_bg) {
            hideWithAnimation();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private class CouponWebViewClient extends WebViewClient {


        @Override
        public void onPageFinished(WebView view, String url) {
            // JavaScript is enabled again at every page start and finish, in addition to the
            // setting in initViews.
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            view.getSettings().setJavaScriptEnabled(true);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        /**
         * Every URL is consumed by returning true, so the WebView never navigates away from the
         * coupon page.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.contains("copy")) {
                DeepLinkRouter.openCouponUrl(couponCode, "", url, context);
            } else {
                // For a URL ending in text=SAVE10 the copied text is SAVE10, taken as-is with no
                // URL decoding. If "text=" is absent, indexOf gives -1, so the copy starts at
                // index 4.
                int startIndex = url.indexOf("text=") + 5;
                int endIndex = url.length();
                String text = url.substring(startIndex, endIndex);
                boolean isChinaNewsEnabled = AppPrefs.isChinaNewsEnabled(context);
                ClipboardUtils.copyText(context, text, isChinaNewsEnabled ? "已复制" : "Copied");
            }
            return true;
        }
    }

    public class CouponJsBridge {
        private Context context;

        public CouponJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyCoupon(String code) {
            boolean isChinaNewsEnabled = AppPrefs.isChinaNewsEnabled(CouponPopup.this.context);
            ClipboardUtils.copyText(CouponPopup.this.context, code, isChinaNewsEnabled ? "已复制" : "Copied");
        }
    }
}
