/*
 * Builds an off-screen product header for a screenshot: the square header image, store, title and
 * prices, an optional user or rating row, the description and editor text, a QR code for the share
 * URL, and a bitmap snapshot of the deal summary rendered in a WebView. bindViews looks up the
 * views, fills them through bindProduct, then either schedules the capture at once or loads the
 * summary HTML and waits for the WebView callbacks. The base class's capture request goes through
 * onPendingChanged, which is held back until flushWebThenCapture has set pageReady. The flags
 * pageReady, pendingCapture, hasScheduled and loadState are shared by these callbacks and the
 * handler-posted task.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.ratingBar.CBRatingBar;
import com.draleren.expressnews.dealdetail.DetailHeaderViewPager;
import com.draleren.expressnews.dealdetail.DmWebView;
import com.draleren.expressnews.dealdetail.PreloadWebView;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import image.ImageLoader;
import image.ImageUrlUtils;
import app.deal.model.ExtendedSpDetail;
import qrcode.QrCodeBitmapFactory;
import uk.co.com.belvonor.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Supplies the capture base class with its layout, the single header image to load, the view
 * returned by getCaptureView and a gate on onPendingChanged that waits for the web snapshot.
 */
public class SingleProductHeaderHolder extends BaseCapture<ExtendedSpDetail> {

    private DetailHeaderViewPager headerViewPager;
    private ImageView headerImage;
    private LinearLayout titleInfoLayout;
    private TextView storeNameTextView;
    private TextView userNameTextView;
    private TextView startTextView;
    private TextView separatorTextView;
    private TextView viewNumberTextView;
    private TextView titleTextView;
    private TextView priceOffTextView;
    private LinearLayout priceContainer;
    private TextView currentPriceTextView;
    private StrikeThroughTextView originalPriceTextView;
    private TextView depositRateTextView;
    private LinearLayout userContainerView;
    private CircleImageView avatarImageView;
    private TextView userNicknameTextView;
    private TextView historyListTitleTextView;
    private TextView historyListTextView;
    private TextView remarkListTitleTextView;
    private TextView remarkListTextView;
    private LinearLayout ratingContainerView;
    private CBRatingBar ratingBar;
    private ImageView awardImageView;
    private TextView votePercentTextView;
    private View divideView;
    private View lineView;
    private DmWebView webView;
    private ImageView webCaptureView;
    private TextView latestDealTextView;
    private ImageView qrCodeHintImageView;

    /**
     * When non-empty, loadDealHtml inserts this in place of the preloaded CSS; volatile, so a
     * write from any thread is visible to the thread that builds the HTML.
     */
    private volatile String htmlFromUrl;

    /**
     * Chooses the row bindAwardSection shows: "user", "award", or any other value, null included,
     * for neither; it is read during bindViews, so setInfoType must be called before that to take
     * effect.
     */
    private String infoType;

    public SingleProductHeaderHolder(Context context, CaptureCallback callback) {
        super(context, callback);
    }

    /**
     * Holds item.dealSummary, the text loadDealHtml puts between the head and end string
     * resources; empty means the web section is hidden and no page is loaded.
     */
    private String htmlUrl;

    /**
     * Runs on the handler after the scheduled delay. It marks the page ready and snapshots the
     * WebView, then replays a capture request that onPendingChanged stored while the page was not
     * ready, always with confirmNumber 0, the only value it stores.
     */
    private void flushWebThenCapture() {
        pageReady = true;
        flushWebView();
        if (pendingCapture) {
            super.onPendingChanged(0);
        }
    }

    // 将WebView可见部分绘制到图片中，以便截图
    private void flushWebView() {
        if (webView == null) return;
        if (TextUtils.isEmpty(htmlUrl)) {
            webView.setVisibility(View.GONE);
            return;
        }
        // 剩余屏幕高度
        int webViewHeight = App.screenHeight - App.screenWidth - context.getResources().getDimensionPixelOffset(R.dimen.pad130)
                - titleInfoLayout.getMeasuredHeight() - historyListTextView.getMeasuredHeight()
                - remarkListTextView.getMeasuredHeight() - latestDealTextView.getMeasuredHeight();
        // The remaining height subtracts the square header (screenWidth), a fixed pad and the
        // measured text blocks from the screen. For example, 2000 - 1080 - 390 - 200 - 0 - 0 - 100
        // = 230 px is left; at zero or below nothing fits, so the hint and the WebView are both
        // hidden.
        if (webViewHeight <= 0) {
            latestDealTextView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            return;
        }

        // Never taller than the rendered page, so a short summary gives a short bitmap instead of
        // one padded with blank rows.
        if (webViewHeight > webView.getMeasuredHeight()) {
            webViewHeight = webView.getMeasuredHeight();
        }
        Bitmap image = null;
        // The bitmap spans the full screen width; RGB_565 takes 2 bytes per pixel and has no alpha
        // channel.
        image = Bitmap.createBitmap(App.screenWidth, webViewHeight, Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(image);
        // Draws the WebView into a bitmap cut to the computed height, so only the top part of the
        // page that fits on one screen is kept.
        webView.draw(canvas);

        if (image != null) {
            webCaptureView.setVisibility(View.VISIBLE);
            webCaptureView.setImageBitmap(image);
        }
        // The live WebView is hidden so the captured layout shows the static bitmap in
        // webCaptureView in its place.
        webView.setVisibility(View.GONE);
    }

    @Override
    protected boolean isValid(ExtendedSpDetail item) {
        return true;
    }

    /**
     * Fills the text views from the item and sets each optional block's visibility, so a block
     * with no data takes no space in the capture. It ends with bindQrCode, which can report
     * failure through fail.
     */
    private void bindProduct(ExtendedSpDetail item) {
        storeNameTextView.setText(item.storeName);
        titleTextView.setText(item.getDisplayTitle());

        if(!TextUtils.isEmpty(item.discountDescCn)){
            priceOffTextView.setText(item.discountDescCn);
            priceOffTextView.setVisibility(View.VISIBLE);
        }else{
            priceOffTextView.setText("");
            priceOffTextView.setVisibility(View.GONE);
        }

        priceContainer.setVisibility(View.GONE);
        String originalPrice = "";
        String discountPrice = "";
        String buyPrice = "";
        // Both prices are built as currency symbol plus amount. With original "100" and discount
        // "80" in "$", the large price becomes "$80" and the struck price " $100 "; with only a
        // discount the large price is "$80" and no struck price is shown.
        if(!TextUtils.isEmpty(item.originalPrice)){
             originalPrice = item.originalCurrencyType + item.originalPrice;
        }

        if(!TextUtils.isEmpty(item.discountPrice)){
            discountPrice = !TextUtils.isEmpty(item.discountPrice) ? item.discountCurrencyType + item.discountPrice : "";
            buyPrice = originalPrice;
            originalPrice = discountPrice;
        }

        // With neither price the container stays GONE from the reset above.
        boolean hasPrice = false;
        if (!TextUtils.isEmpty(originalPrice)) {
            hasPrice = true;
        }
        if (hasPrice) {
            priceContainer.setVisibility(View.VISIBLE);
            currentPriceTextView.setText(originalPrice);
            if (!TextUtils.isEmpty(buyPrice)) {
                String strikePrice = " " + buyPrice + " ";
                originalPriceTextView.setText(strikePrice);
            } else {
                originalPriceTextView.setText("");
            }
        }

        // 商城显示返现
        boolean shouldShowDepositRate = !TextUtils.isEmpty(item.depositRate) && !item.depositRate.startsWith("0%");
        // A rate that starts with "0%", such as "0%" or "0%返现", is hidden; "5%" or "0.5%" is
        // shown.
        if (shouldShowDepositRate) {
            depositRateTextView.setVisibility(View.VISIBLE);
            depositRateTextView.setText(item.depositRate);
        } else {
            depositRateTextView.setVisibility(View.GONE);
        }
        // 头像、名称、星级评分
        // Runs before bindAwardSection, which reads the award image visibility set here.
        AwardImageHelper.bindAwardsWithSize(awardImageView, item.awards, true);
        bindAwardSection(item);
        int viewNumber = item.viewNum;
        historyListTextView.setVisibility(View.GONE);
        // The count is shown only above 100; the text is still set for smaller counts, but the
        // view stays GONE.
        if (viewNumber > 100) {
            viewNumberTextView.setVisibility(View.VISIBLE);
        } else {
            viewNumberTextView.setVisibility(View.GONE);
        }
        viewNumberTextView.setText(String.format("%d人感兴趣",viewNumber));

        // The divider is reset to GONE first and turned on if either the description or the editor
        // text is present.
        divideView.setVisibility(View.GONE); //初始化
        if(TextUtils.isEmpty(item.description)) {
            historyListTitleTextView.setVisibility(View.GONE);
        } else {
            historyListTitleTextView.setVisibility(View.VISIBLE);
            historyListTextView.setVisibility(View.VISIBLE);
            historyListTextView.setText(item.description);
            divideView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(item.editorRecommend)){
            remarkListTitleTextView.setVisibility(View.GONE);
            remarkListTextView.setVisibility(View.GONE);
        } else{
            remarkListTitleTextView.setVisibility(View.VISIBLE);
            remarkListTextView.setVisibility(View.VISIBLE);
            remarkListTextView.setText(item.editorRecommend);
            divideView.setVisibility(View.VISIBLE);
        }
        bindQrCode(item);
    }

    /**
     * Hides both optional rows, then shows the one chosen by infoType. For the user row and the
     * default case it places the price block centred when the award image is visible, and at the
     * top otherwise.
     */
    private void bindAwardSection(ExtendedSpDetail item) {
        userContainerView.setVisibility(View.GONE);
        ratingContainerView.setVisibility(View.GONE);

        // Rules are added to the existing params object and written back at the end, so each call
        // keeps the rules already on it.
        RelativeLayout.LayoutParams rulePrice = (RelativeLayout.LayoutParams) priceContainer.getLayoutParams();
        // "user" with a null fans entry falls through to the last branch, which only places the
        // price block.
        if ("user".equals(infoType) && item.fans != null) {
            userContainerView.setVisibility(View.VISIBLE);
            userNicknameTextView.setText(item.fans.getNickname());
            ImageLoader.loadImage(context, R.drawable.account_avatar, avatarImageView, item.fans.getAvatar());
            if (awardImageView.getVisibility() == View.VISIBLE) {
                rulePrice.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                rulePrice.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else if ("award".equals(infoType)) {
            ratingContainerView.setVisibility(View.VISIBLE);
            ratingBar.setStarSize(context.getResources().getDimensionPixelSize(R.dimen.pad10), context.getResources().getDimensionPixelSize(R.dimen.pad15));
            // The fraction is scaled to a percentage: a firePercent of 0.85 gives 85.0.
            ratingBar.setRatingPercent(item.firePercent * 100.0);
            votePercentTextView.setText(String.format("共%d票",item.voteNum));
        } else {
            if (awardImageView.getVisibility() == View.VISIBLE) {
                rulePrice.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                rulePrice.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        }
        priceContainer.setLayoutParams(rulePrice);
    }

    /**
     * Frees the WebView and drops the view references. Afterwards flushWebView returns at once
     * because webView is null.
     */
    public void releaseViews() {
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.clearMatches();
            webView.destroy();
            webView = null;
        }
        headerImage = null;
        storeNameTextView = null;
    }

    @Override
    protected int getLayoutId(ExtendedSpDetail item) {
        return R.layout.layout_capture_sp_detail;
    }

    @Override
    protected List<ImageItem> buildItems(ExtendedSpDetail item) {
        List<ImageItem> list = new ArrayList<ImageItem>();
        if(item != null){
            if(item.imgUrls != null && !item.imgUrls.isEmpty() && !TextUtils.isEmpty(item.imgUrls.get(0))){
                // The URL is resized with width 600 before loading.
                String imgUrl = ImageUrlUtils.getResizedUrl(item.imgUrls.get(0), 600, 3);
                ImageItem imageItem = new ImageItem(imgUrl, headerImage);
                list.add(imageItem);
            } else if(!TextUtils.isEmpty(item.imgUrl)){
                String imgUrl = ImageUrlUtils.getResizedUrl(item.imgUrl, 600, 3);
                ImageItem imageItem = new ImageItem(imgUrl, headerImage);
                list.add(imageItem);
            }
        }
        return list;
    }

    /**
     * Sets up the WebView and the callbacks that schedule the capture once the page has loaded.
     * Whichever of the two load signals comes first wins, because hasScheduled stops any second
     * schedule.
     */
    protected void setupWebView() {

        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Full progress is one of the two signals; the 1000 ms delay passes to
                // scheduleCapture.
                if (!hasScheduled && newProgress == 100) {
                    scheduleCapture(1000);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Schedules only while loadState is still LOADING, so after a navigation marked
                // COMPLETE by shouldOverrideUrlLoading, only the progress callback can trigger the
                // capture.
                if (!hasScheduled && loadState == LOADING) {
                    scheduleCapture(1000);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadState = LOADING;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Marks the state COMPLETE and returns false, so the WebView itself still loads
                // the requested URL.
                loadState = COMPLETE;
                return false;
            }
        });
        // 允许加载混合内容
        mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public void setInfoType(String type){
        infoType = type;
    }

    @Override
    protected void bindViews(final ExtendedSpDetail item) {

        headerViewPager = contentView.findViewById(R.id.sp_images_container);
        headerViewPager.setVisibility(View.GONE);

        headerImage = contentView.findViewById(R.id.news_img);
        headerImage.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
        // The header image is a square one screen width tall, which is why flushWebView subtracts
        // screenWidth from the screen height.
        layoutParams.height = App.screenWidth; // 正方形
        headerImage.setLayoutParams(layoutParams);

        titleInfoLayout = contentView.findViewById(R.id.title_info_layout);

        storeNameTextView = contentView.findViewById(R.id.item_store);
        userNameTextView = contentView.findViewById(R.id.item_user);
        userNameTextView.setVisibility(View.GONE);
        startTextView = contentView.findViewById(R.id.item_time);
        startTextView.setVisibility(View.GONE);
        separatorTextView = contentView.findViewById(R.id.tv_gap);
        separatorTextView.setVisibility(View.GONE);
        viewNumberTextView = contentView.findViewById(R.id.txt_view_num);
        titleTextView = contentView.findViewById(R.id.item_name);
        priceOffTextView = contentView.findViewById(R.id.item_price_off);
        priceContainer = contentView.findViewById(R.id.price_layout);
        currentPriceTextView = contentView.findViewById(R.id.item_price);
        originalPriceTextView = contentView.findViewById(R.id.item_list_price);
        depositRateTextView = contentView.findViewById(R.id.txt_down_persent);

        ratingContainerView = (LinearLayout) contentView.findViewById(R.id.llRating);
        ratingBar = contentView.findViewById(R.id.rating_bar);
        votePercentTextView = contentView.findViewById(R.id.txtPercent);
        awardImageView = contentView.findViewById(R.id.imgAward);

        userContainerView = (LinearLayout) contentView.findViewById(R.id.llUser);
        avatarImageView = contentView.findViewById(R.id.user_icon);
        userNicknameTextView = contentView.findViewById(R.id.user_name);

        historyListTitleTextView = contentView.findViewById(R.id.sp_desc_title);
        historyListTextView = contentView.findViewById(R.id.sp_desc);
        remarkListTitleTextView = contentView.findViewById(R.id.editor_recommend_title);
        remarkListTextView = contentView.findViewById(R.id.editor_recommend);

        divideView = contentView.findViewById(R.id.sp_desc_above_divider);

        lineView = contentView.findViewById(R.id.view_line);

        latestDealTextView = contentView.findViewById(R.id.latest_deal_hint);
        webView = contentView.findViewById(R.id.news_detail_info);

        // 为了穿透截图圈出webView
        webCaptureView = contentView.findViewById(R.id.img_web);
        qrCodeHintImageView = contentView.findViewById(com.yalantis.ucrop.R.id.image);
        // Binding runs before any HTML loads, so the text blocks already have content when
        // flushWebView later reads their measured heights.
        bindProduct(item);

        htmlUrl = item.dealSummary;
        // With no summary there is nothing to wait for, so a short 100 ms delay is enough before
        // pageReady is set.
        if (TextUtils.isEmpty(htmlUrl)) {
            latestDealTextView.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            scheduleCapture(100);
        } else {
            setupWebView();
            loadDealHtml(webView);
        }
    }

    /**
     * pageReady is set by flushWebThenCapture. pendingCapture records a request that arrived too
     * early, and hasScheduled keeps scheduleCapture to one call per load.
     */
    private boolean pageReady = false;
    private boolean pendingCapture = false;
    private boolean hasScheduled = false;
    /**
     * Load states set by the WebViewClient: LOADING on page start and COMPLETE on a URL override;
     * only LOADING lets onPageFinished schedule the capture.
     */
    private static final int IDLE = 0;
    private static final int LOADING = 1;
    private static final int COMPLETE = 2;
    private int loadState = IDLE;

    @Override
    protected void onPendingChanged(int confirmNumber) {
        if (pageReady) {
            flushWebView();
            super.onPendingChanged(confirmNumber);
        } else {
            if (confirmNumber == 0) {
                pendingCapture = true;
            }
        }
    }

    /**
     * 标记页面已就绪，并在延迟后截取网页内容
     *
     * @param captureDelay 单位：毫秒
     */
    private void scheduleCapture(int captureDelay){
        // pageReady is set only when the delay has run, so a capture request arriving during the
        // delay waits for it.
        hasScheduled = true;
        // The task runs on the base class's handler after the delay, and the page is marked ready
        // only then.
        handler.postDelayed(this::flushWebThenCapture, captureDelay);
    }

    @Override
    public View getCaptureView() {
        return headerImage;
    }

    /**
     * Builds the page from the head resource, then the CSS (htmlFromUrl if set, else the preloaded
     * CSS), then the summary, then the end resource. It returns without loading if the WebView or
     * context is null.
     */
    private void loadDealHtml(WebView webView) {
        if (webView == null || context == null) return;
        StringBuilder html = new StringBuilder("");
        html.append(context.getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(htmlFromUrl)) {
            html.append(htmlFromUrl);
        } else {
            html.append(PreloadWebView.INSTANCE.getCss());
        }
        html.append(htmlUrl)
                .append(context.getString(R.string.html_deal_local_end));
        // WRAP_CONTENT lets the WebView's measured height follow the content; flushWebView clamps
        // the snapshot height to that value.
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A null base URL loads the page from the string as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }

    /**
     * Draws a QR code for the share URL built from referUrl, "dp" and spId; nothing happens when
     * that URL is empty.
     */
    private void bindQrCode(ExtendedSpDetail item) {
        String url = buildShareUrl(item.referUrl, "dp", item.spId);
        if(!TextUtils.isEmpty(url)) {
            int width = qrCodeHintImageView.getMeasuredWidth();
            int height = qrCodeHintImageView.getMeasuredHeight();
            // When the view has no measured size, a 100 dp square is used: at density 3.0 that is
            // Math.round(300.0) = 300 px on each side.
            if (width == 0 || height == 0) {
                width = Math.round(App.density * 100);
                height = width;
            }
            Bitmap bitmap = QrCodeBitmapFactory.createQrCodeBitmap(url, width, height, Color.WHITE,true);
            if (bitmap != null) {
                qrCodeHintImageView.setImageBitmap(bitmap);
            } else {
                // A null bitmap is reported through the base class's fail with the URL, and the
                // image view keeps whatever it already showed.
                fail("failed to get qiCodeImage for:" + url);
            }
        }
    }
}
