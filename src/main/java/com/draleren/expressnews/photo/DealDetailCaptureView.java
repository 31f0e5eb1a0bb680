/*
 * Lays out one deal as a static card for image capture: bindViews fills the title, source line,
 * exclusive tag, price, overseas shipping info and a share QR code, then loads the deal's HTML
 * description into a web view. When that page finishes loading, or at once when there is no
 * description, a delayed task draws the top of the web view into a bitmap, shows it in an
 * ImageView and hides the web view, so the whole content view can be captured as a flat image. The
 * flags captureReady and pendingCapture join this with the base class's pending-image count, so
 * the zero count is passed on only after the web content has been captured.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mb.library.app.App;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.DeviceUtils;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.RegionPrice;
import overseas.PaymentItem;
import disclosure.DisclosureItem;
import image.ImageUrlUtils;
import qrcode.QrCodeBitmapFactory;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class DealDetailCaptureView extends BaseCapture<Deal> {
    private DmWebView detailWebView;
    private ImageView imageWebView;
    private ImageView newsImage;
    private TextView titleView;
    private TextView sourceView;
    private TextView activityTagView;
    private LinearLayout priceLayout;
    private StrikeThroughTextView listPriceView;
    private TextView priceView;
    private TextView priceOffView;
    private LinearLayout titleInfoLayout;
    private ImageView qrCodeImage;
    private View overseasInfoLayout;
    private TextView overseasCountryView;
    private TextView overseasPaymentView;
    private TextView overseasDeliveryView;
    private TextView overseasPriceView;
    /**
     * The deal's HTML body; when empty, no page is loaded and the web view stays hidden.
     */
    private String description;
    /**
     * Volatile because setCustomHtml may write it on a different thread from the one where
     * loadHtmlContent reads it.
     */
    private volatile String customHtml;
    /**
     * Set once a capture is scheduled; from then on onPendingChanged captures and forwards counts
     * directly.
     */
    private boolean captureReady = false;
    /**
     * Records that the pending count reached zero before a capture was scheduled, so
     * captureIfReady forwards that zero later.
     */
    private boolean pendingCapture = false;
    /**
     * Lets only the first of the progress-100 and page-finished callbacks schedule the capture.
     */
    private boolean captureStarted = false;
    /**
     * 0 before any load, 1 after a page start, 2 after the web view offered a URL navigation;
     * onPageFinished schedules only in state 1.
     */
    private int loadState = 0;

    public DealDetailCaptureView(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    @Override
    protected boolean isValid(Deal data) {
        // Every deal is accepted; no field is checked here.
        return true;
    }

    @Override
    protected int getLayoutId(Deal data) {
        return R.layout.layout_capture_deal_detail;
    }

    @Override
    protected List<ImageItem> buildItems(Deal data) {
        // The target is the newsImage field assigned in bindViews, so this relies on bindViews
        // having run first; a missing or empty imgUrl yields an empty list.
        List<ImageItem> images = new ArrayList<>();
        if (data != null && !TextUtils.isEmpty(data.imgUrl)) {
            String imgUrl = ImageUrlUtils.buildSizedUrl(data.imgUrl, 480, 0, 3);
            images.add(new ImageItem(imgUrl, newsImage));
        }
        return images;
    }

    /**
     * Clears the cache including disk files, removes child views and clears find-in-page
     * highlights; does nothing before bindViews has assigned the web view.
     */
    public void clearWebCache() {
        if (detailWebView != null) {
            detailWebView.clearCache(true);
            detailWebView.removeAllViews();
            detailWebView.clearMatches();
        }
    }

    protected void configureWebView() {
        WebSettings webSettings = detailWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // File URLs may not read other files or cross origins, while network images and, below,
        // mixed http/https content are allowed to load.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        detailWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 percent the capture is scheduled one second later, giving layout and late
                // images time to settle.
                if (!captureStarted && newProgress == 100) {
                    scheduleCapture(1000);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        detailWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page-finished callback that arrives while loadState is 2, with no page start
                // since the intercepted navigation, does not schedule a capture.
                if (!captureStarted && loadState == 1) {
                    scheduleCapture(1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadState = 1;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the web view load the URL itself; only the state is
                // recorded.
                loadState = 2;
                return false;
            }

        });
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }


    /**
     * Replaces the default CSS from PreloadWebView in the HTML head; it is read only in
     * loadHtmlContent, so it must be set before bindViews runs.
     */
    public void setCustomHtml(String custom) {
        customHtml = custom;
    }

    @Override
    protected void bindViews(Deal data) {


        newsImage = (ImageView) contentView.findViewById(R.id.news_img);
        titleInfoLayout = (LinearLayout) contentView.findViewById(R.id.title_info_layout);
        activityTagView = (TextView) contentView.findViewById(R.id.item_activity_tag);
        titleView = (TextView) contentView.findViewById(R.id.item_name);
        sourceView = (TextView) contentView.findViewById(R.id.item_source);
        // The time field is always hidden in the captured card.
        contentView.findViewById(R.id.item_time).setVisibility(View.GONE);
        priceLayout = (LinearLayout) contentView.findViewById(R.id.price_layout);
        priceView = (TextView) contentView.findViewById(R.id.item_price);
        listPriceView = (StrikeThroughTextView) contentView.findViewById(R.id.item_list_price);
        priceOffView = (TextView) contentView.findViewById(R.id.item_price_off);
        overseasInfoLayout = contentView.findViewById(R.id.layout_overseas_info);
        overseasCountryView = (TextView) contentView.findViewById(R.id.item_overseas_country);
        overseasPaymentView = (TextView) contentView.findViewById(R.id.item_overseas_payment);
        overseasDeliveryView = (TextView) contentView.findViewById(R.id.item_overseas_delivery);
        overseasPriceView = (TextView) contentView.findViewById(R.id.item_overseas_price);
        // The QR image view is looked up by an id from another library's R class.
        qrCodeImage = (ImageView) contentView.findViewById(com.yalantis.ucrop.R.id.image);

        detailWebView = (DmWebView) contentView.findViewById(R.id.news_detail_info);
        imageWebView = (ImageView) contentView.findViewById(R.id.img_web);

        // bindDeal writes into the views looked up above, so it must follow them.
        bindDeal(data);

        description = data.desc;
        // With no description no page load will fire a callback, so the capture is scheduled
        // directly after 100 ms.
        if (TextUtils.isEmpty(description)) {
            detailWebView.setVisibility(View.GONE);
            scheduleCapture(100);
            return;
        }

        // The clients are installed before loading so that the load's own callbacks reach them.
        configureWebView();
        loadHtmlContent(detailWebView);
    }

    @Override
    public View getCaptureView() {
        // The whole content view is what callers use as the capture target.
        return contentView;
    }

    @Override
    protected void onPendingChanged(int pending) {
        // Once a capture is scheduled, each count triggers a fresh bitmap of the web content and
        // is then passed on; before that, nonzero counts are dropped and only a zero is
        // remembered.
        if (captureReady) {
            captureWebContent();
            super.onPendingChanged(pending);
        } else if (pending == 0) {
            pendingCapture = true;
        }

    }

    private void bindDeal(Deal detailBase) {
        // For StoreDeal the source line is the author's name if present, otherwise a site domain
        // picked by the DeviceUtils checks in the order UK, CA, AU, FR, DE, then the default; for
        // DisclosureItem it is a fixed prefix plus an optional author; other Deal types leave the
        // source text untouched.
        if (detailBase == null) return;

        if (detailBase instanceof StoreDeal){
            StringBuilder sourceString = new StringBuilder();

            if (detailBase.author != null && !TextUtils.isEmpty(detailBase.author.getName())) {
                sourceString.append("bargainbox爆料 @").append(detailBase.author.getName());
            } else if (DeviceUtils.isUkSite(context)){
                sourceString.append("来自 uk.bargainbox.example");
            } else if (DeviceUtils.isCaSite(context)) {
                sourceString.append("来自 ca.bargainbox.example");
            } else if (DeviceUtils.isAuSite(context)) {
                sourceString.append("来自 au.bargainbox.example");
            } else if (DeviceUtils.isFrSite(context)) {
                sourceString.append("来自 fr.bargainbox.example");
            } else if (DeviceUtils.isDeSite(context)) {
                sourceString.append("来自 pricecut.example");
            } else {
                sourceString.append("来自 bargainbox.example");
            }


            sourceView.setText(sourceString);
        } else if (detailBase instanceof DisclosureItem){
            DisclosureItem disclosureItem = (DisclosureItem) detailBase;

            StringBuilder sourceString = new StringBuilder();
            sourceString.append("bargainbox爆料");


            if (disclosureItem.author != null && !TextUtils.isEmpty(disclosureItem.author.getName())) {
                sourceString.append(" @").append(disclosureItem.author.getName());
            }

            sourceView.setText(sourceString);
        }


        // isExclusive is a string compared case-insensitively with "true"; the label language
        // follows AppPrefs.isChinaNewsEnabled.
        if ("true".equalsIgnoreCase(detailBase.isExclusive)) {
            activityTagView.setVisibility(View.VISIBLE);
            activityTagView.setText(AppPrefs.isChinaNewsEnabled(context)? "独家":"Exclusive");
            activityTagView.setBackgroundResource(R.drawable.icon_exclusive);

        }else {
            activityTagView.setText("");
            activityTagView.setVisibility(View.GONE);
        }


        titleView.setText(detailBase.title);


        if (!TextUtils.isEmpty(detailBase.percDropped)) {
            priceOffView.setText(detailBase.percDropped);
            priceOffView.setVisibility(View.VISIBLE);
        } else {
            priceOffView.setText("");
            priceOffView.setVisibility(View.GONE);
        }

        // The price row starts hidden; titleEx wins over price and also hides the list price and
        // the percent-off set above, so titleEx "2 for 1" with price "$10" shows only "2 for 1".
        priceLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(detailBase.titleEx)) {
            priceLayout.setVisibility(View.VISIBLE);
            listPriceView.setVisibility(View.GONE);
            priceOffView.setVisibility(View.GONE);
            priceView.setText(detailBase.titleEx);
        } else if (!TextUtils.isEmpty(detailBase.price)) {
            priceLayout.setVisibility(View.VISIBLE);
            priceView.setText(detailBase.price);

            if (!TextUtils.isEmpty(detailBase.listPrice)) {
                // The list price is padded with one space on each side.
                listPriceView.setText(" " + detailBase.listPrice + " ");
            } else {
                listPriceView.setText("");
            }
        }


        RegionPrice deal_haitao = detailBase.deal_haitao;
        // Known country codes pick a flag and label; an unknown code hides the country view and
        // starts showView as false.
        if (deal_haitao != null) {
            overseasCountryView.setVisibility(View.VISIBLE);
            boolean showView = true;
            Drawable drawable = null;
            if (TextUtils.equals("JP", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_japan);
                overseasCountryView.setText("日本");
            } else if (TextUtils.equals("UK", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_britain);
                overseasCountryView.setText("英国");
            } else if (TextUtils.equals("DEU", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_germany);
                overseasCountryView.setText("德国");
            } else if (TextUtils.equals("CA", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_canada);
                overseasCountryView.setText("加拿大");
            } else if (TextUtils.equals("FR", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_france);
                overseasCountryView.setText("法国");
            } else if (TextUtils.equals("AU", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_australia);
                overseasCountryView.setText("澳大利亚");
            } else if (TextUtils.equals("NZ", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_newsland);
                overseasCountryView.setText("新西兰");
            } else if (TextUtils.equals("KR", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag_korea);
                overseasCountryView.setText("韩国");
            } else if (TextUtils.equals("CBEC", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                overseasCountryView.setText("跨境电商");
            } else if (TextUtils.equals("CNEC", deal_haitao.getCountry())) {
                drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                overseasCountryView.setText("国内电商");
            } else {
                overseasCountryView.setVisibility(View.GONE);
                showView = false;
            }

            // setCompoundDrawables uses the bounds as given, so they are set here, capped at 14 dp
            // per side: at density 3 the cap is 42 px and a 60x40 flag becomes 42x40.
            if (drawable != null) {
                int intrinsicWidth = drawable.getIntrinsicWidth();
                int intrinsicHeight = drawable.getIntrinsicHeight();
                int childWidth = (int) (14 * App.density);
                intrinsicWidth = Math.min(intrinsicWidth, childWidth);
                intrinsicHeight = Math.min(intrinsicHeight, childWidth);
                drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            }
            overseasCountryView.setCompoundDrawables(drawable, null, null, null);

            // Payment names are joined with " | ", skipping null items, so ["Visa", "PayPal"]
            // becomes "Visa | PayPal".
            StringBuilder paymentBuilder = new StringBuilder();
            if (deal_haitao.getSummaryPayment() != null) {
                for (PaymentItem item : deal_haitao.getSummaryPayment()) {
                    if (item == null) continue;
                    paymentBuilder.append(item.getName()).append(" | ");
                }
            }
            if (paymentBuilder.length() > 0) {
                // lastIndexOf finds the separator appended after the last name, and deleting from
                // there to the end removes it.
                paymentBuilder.delete(paymentBuilder.lastIndexOf(" | "), paymentBuilder.length());
            }

            if (overseasPaymentView != null) {
                if (paymentBuilder.length() > 0) {
                    overseasPaymentView.setVisibility(View.VISIBLE);
                    overseasPaymentView.setText(paymentBuilder);
                } else {
                    overseasPaymentView.setVisibility(View.GONE);
                }
            }


            // Shipping names are joined and trimmed the same way as payments.
            StringBuilder shippingBuilder = new StringBuilder();
            if (deal_haitao.getShipping() != null) {
                for (PaymentItem item : deal_haitao.getShipping()) {
                    if (item == null) continue;
                    shippingBuilder.append(item.getName()).append(" | ");
                }
            }
            if (shippingBuilder.length() > 0) {
                shippingBuilder.delete(shippingBuilder.lastIndexOf(" | "), shippingBuilder.length());
            }
            if (overseasDeliveryView != null) {
                if (shippingBuilder.length() > 0) {
                    overseasDeliveryView.setVisibility(View.VISIBLE);
                    overseasDeliveryView.setText(shippingBuilder);
                } else {
                    overseasDeliveryView.setVisibility(View.GONE);
                }
            }

            if (overseasPriceView != null) {
                if (!TextUtils.isEmpty(deal_haitao.getPrice())) {
                    overseasPriceView.setVisibility(View.VISIBLE);
                    overseasPriceView.setText("约" + deal_haitao.getPrice());
                } else {
                    overseasPriceView.setVisibility(View.GONE);
                }
            }


            // The overseas block stays visible if the country is known or any of payment, shipping
            // or price has text.
            showView = showView || paymentBuilder.length() > 0 || shippingBuilder.length() > 0 || !TextUtils.isEmpty(deal_haitao.getPrice());
            if (overseasInfoLayout != null) {
                overseasInfoLayout.setVisibility(showView ? View.VISIBLE : View.GONE);
            }
        } else {
            if (overseasInfoLayout != null) {
                overseasInfoLayout.setVisibility(View.GONE);
            }
        }


        // The QR code is built after the text fields, from the deal's refer URL and id.
        showQrCode(detailBase);
    }


    private void showQrCode(Deal detailBase) {
        // An empty share URL leaves the QR view without a bitmap and reports no failure.
        String code = buildShareUrl(detailBase.referUrl, "deal", detailBase.dealId);

        if (!TextUtils.isEmpty(code)) {
            int realWidth = qrCodeImage.getMeasuredWidth();
            int realHeight = qrCodeImage.getMeasuredHeight();
            // Before layout the measured size is 0, so a 100 dp square is used: at density 2 that
            // is 200x200 px.
            if (realWidth == 0 || realHeight == 0) {
                realWidth = Math.round(100 * App.density);
                realHeight = realWidth;
            }
            Bitmap bitmap = QrCodeBitmapFactory.createQrBitmap(code, realWidth, realHeight, -1, true);
            if (bitmap == null) {
                // A null bitmap is reported through the base class's fail.
                fail("failed to get qiCodeImage for:" + code);
            } else {
                qrCodeImage.setImageBitmap(bitmap);
            }

        }
    }

    private void captureIfReady() {
        captureWebContent();
        // Runs after the delay; the zero count is passed on only if the images finished before the
        // capture was scheduled.
        if (pendingCapture) {
            super.onPendingChanged(0);
        }
    }

    /**
     * 将网页内容绘制为图片显示，并隐藏网页
     */
    private void captureWebContent() {
        // Draws the web view's visible top into a bitmap for the ImageView and hides the web view,
        // so the captured layout holds a still image.
        if (detailWebView == null) return;
        if (TextUtils.isEmpty(description)) {
            detailWebView.setVisibility(View.GONE);
            return;
        }
        // The height left for web content is the screen height minus four fixed padding dimensions
        // (the 20 one twice) and the title block: a 2000 px screen with 600 px of padding and a
        // 200 px title leaves 1200 px.
        int capHeight = App.screenHeight - context.getResources().getDimensionPixelOffset(R.dimen.pad180)
                - context.getResources().getDimensionPixelOffset(R.dimen.pad48)
                - context.getResources().getDimensionPixelOffset(R.dimen.pad20) * 2
                - context.getResources().getDimensionPixelOffset(R.dimen.pad130) - titleInfoLayout.getMeasuredHeight();

        // The height is clamped to the page's measured height, so an 800 px page yields an 800 px
        // bitmap rather than 1200.
        if (capHeight > detailWebView.getMeasuredHeight()) {
            capHeight = detailWebView.getMeasuredHeight();
        }
        // No room or an unmeasured page hides the web view and makes no bitmap.
        if (capHeight <= 0) {
            detailWebView.setVisibility(View.GONE);
            return;
        }

        // RGB_565 uses 2 bytes per pixel and no alpha; the width is the full screen width, and
        // drawing clips the page to capHeight.
        Bitmap bitmap = Bitmap.createBitmap(App.screenWidth, capHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        detailWebView.draw(canvas);

        imageWebView.setVisibility(View.VISIBLE);
        imageWebView.setImageBitmap(bitmap);
        detailWebView.setVisibility(View.GONE);

    }

    private void scheduleCapture(int delay) {
        // Both flags are set before posting, so an onPendingChanged call arriving during the delay
        // already captures and forwards directly.
        captureStarted = true;
        captureReady = true;
        handler.postDelayed(this::onCaptureDelayed, delay);
    }

    private void onCaptureDelayed() {
        captureIfReady();
    }

    private void loadHtmlContent(WebView webView) {
        // The document is the head string, then the default CSS or customHtml, then the
        // description, then the closing string.
        StringBuilder htmlBuilder = new StringBuilder();
        htmlBuilder.append(context.getString(R.string.html_deal_local_begin_head));
        if (TextUtils.isEmpty(customHtml)) {
            htmlBuilder.append(PreloadWebView.INSTANCE.getCss());
        } else {
            htmlBuilder.append(customHtml);
        }

        htmlBuilder.append(description).append(context.getString(R.string.html_deal_local_end));

        // Wrap-content height lets the web view grow to the page's height, which captureWebContent
        // uses as its upper limit.
        webView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // A null base URL makes the page load as about:blank, so relative links in the description
        // have no base.
        webView.loadDataWithBaseURL(null, htmlBuilder.toString(), "text/html", "utf-8", null);
    }
}
