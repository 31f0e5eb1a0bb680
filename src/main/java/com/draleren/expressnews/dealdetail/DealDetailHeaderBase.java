/*
 * Builds the header shown above a deal's detail page from a Deal: title, source line, publish and
 * update time, price, heat icons, overseas region info, an appointment row and the HTML
 * description in a WebView. The constructor inflates the header and detail stub and attaches the
 * WebView. setDeal then stores the deal and runs renderDeal, which calls the subclass hook
 * bindDealExtras and then loadDescription. The callback passed to setDeal runs once, posted on the
 * WebView, after the page reports ready through onPageFinished, full progress, the 3000 ms
 * fallback timer, or an empty description. Links tapped in the page go through handleUrlClick,
 * which routes them, records analytics and hands "/exec/" links to the OnActionListener.
 */
package com.draleren.expressnews.dealdetail;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.app.App;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.LoadingDialog;
import com.mb.library.utils.CalendarUtils;
import com.mb.library.utils.ClipboardUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.ViewUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.deal.Deal;
import com.renvatec.model.deal.RegionPrice;
import com.renvatec.model.deal.StoreDeal;

import callback.ResponseCallback;
import config.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import callbacks.PermissionCallback;

import feed.CalendarEvent;

import tracking.DealAnalytics;
import uk.co.com.belvonor.android.R;

import datetime.DateFormatUtils;

import app.deeplink.DeepLinkRouter;

import analytics.EventLogger;

import disclosure.DisclosureItem;

import overseas.PaymentItem;

import store.AffiliateModel;

import login.LoginChecker;

/**
 * Abstract base for the deal header. It declares View.OnClickListener but does not implement
 * onClick, so each concrete subclass must. Of the ResponseCallback methods, only onRequestFailed
 * does anything. renderDeal uses titleView, timeView, priceView, priceLayout and other fields that
 * only initSubviews assigns, so initSubviews must have run before setDeal.
 */
public abstract class DealDetailHeaderBase
        implements View.OnClickListener,
        ResponseCallback {

    /**
     * Receives header actions. In this class the only call passes action 7 with a link whose path
     * contains "/exec/".
     */
    public interface OnActionListener {
        void onAction(int action, String url);
    }

    /**
     * Registered on the WebView under the script name "copyCoupon". Because it is an inner class,
     * it can use the outer context when page scripts call it.
     */
    public class CouponJsBridge {
        public CouponJsBridge() {
        }

        @JavascriptInterface
        public void copyCoupon(String couponCode) {
            // Puts the coupon code on the clipboard and passes "已复制" followed by the code as the
            // hint text.
            ClipboardUtils.copy(context, couponCode, "已复制" + couponCode);
        }
    }

    protected OnActionListener actionListener;
    private StrikeThroughTextView listPriceView;
    private TextView priceView;
    @Deprecated
    private TextView overseasPriceView;
    private TextView percentOffView;

    /**
     * Set to true by renderDeal after the description load starts. Nothing in this class resets it
     * to false.
     */
    public boolean dataBound = false;
    /**
     * Guards ensureDetailInflated so the detail stub and the subview hook run only once per
     * instance.
     */
    protected boolean detailInflated = false;
    private TextView sourceView;
    protected TextView timeView;
    private TextView activityTagView;
    /**
     * Holds the callback from setDeal until revealWebView posts it. It is then cleared, so each
     * setDeal callback runs at most once.
     */
    private Runnable pendingCallback;

    /**
     * When non-empty, this replaces the PreloadWebView CSS in the page head. It is read when the
     * HTML is built, so set it before setDeal for it to take effect.
     */
    private volatile String customHtmlHead;

    /**
     * Created with a "Loading..." message. In this class it is only dismissed, which happens in
     * onRequestFailed.
     */
    private final LoadingDialog loadingDialog;
    protected Context context;
    protected LayoutInflater inflater;
    protected WebView webView;

    protected View rootView;
    private LinearLayout fireLayout;
    private TextView titleView;
    private LinearLayout priceLayout;
    protected View webLoadingView;

    protected Deal deal;

    private View overseasInfoLayout;
    private TextView overseasCountryView;
    private TextView overseasPaymentView;
    private TextView overseasDeliveryView;
    private View appointmentLayout;
    private TextView appointmentTextView;

    /**
     * initViews runs inside this constructor, so the abstract getDetailStubLayoutId and
     * initSubviewsAbstractPlaceholder are called before any subclass constructor body or field
     * initializer has run. Subclass fields they read are still at their default values.
     */
    public DealDetailHeaderBase(Context context, OnActionListener actionListener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        loadingDialog = LoadingDialog.create(this.context);
        loadingDialog.setMessage("Loading...");

        this.actionListener = actionListener;

        initViews();
    }

    private void inflateLayout() {
        // Inflated with no parent, so the root layout params are not applied. Callers attach the
        // view they get from getRootView.
        rootView = inflater.inflate(getHeaderLayoutId(), null);
    }

    /**
     * 统一 detail 布局 stub 的 inflate 逻辑。
     * 差异布局由各子类通过 {@link #getDetailStubLayoutId()} 指定。
     */
    private void inflateDetailStub() {
        // Only a ViewStub at this id is inflated. If the id resolves to any other view or to
        // nothing, this method does nothing.
        View stubOrView = rootView.findViewById(R.id.detail_layout);
        if (stubOrView instanceof ViewStub) {
            ViewStub stub = (ViewStub) stubOrView;
            int stubLayoutRes = getDetailStubLayoutId();
            // A result of 0 or less leaves the stub uninflated. The detail area then stays empty,
            // but the subview hook still runs.
            if (stubLayoutRes > 0) {
                stub.setLayoutResource(stubLayoutRes);
                stub.inflate();
            }
        }
    }

    /**
     * Called from initViews and again from setDeal. The second call is a no-op because
     * detailInflated is already true. The flag is set even when no stub was inflated.
     */
    private void ensureDetailInflated() {
        if (isDetailNotInflated()) {
            inflateDetailStub();
            initSubviewsAbstractPlaceholder();
            detailInflated = true;
        }
    }

    /**
     * Order matters. rootView must exist before the stub lookup, and setupWebView needs
     * web_detail_layout from the inflated header. Calling this again inflates a fresh rootView and
     * another WebView, but skips the stub and the subview hook because detailInflated stays true.
     */
    public void initViews() {
        inflateLayout();
        ensureDetailInflated();
        setupWebView();
    }

    private boolean isDetailNotInflated() {
        return !detailInflated;
    }

    /**
     * 子类返回各自的 detail 布局 id；不大于 0 时不 inflate。
     */
    protected abstract int getDetailStubLayoutId();

    @SuppressLint("SetJavaScriptEnabled")
    protected void setupWebView() {
        // 获取预加载的 WebView
        webView = PreloadWebView.INSTANCE.obtainWebView(context);
        // The WebView goes in at index 0, ahead of the container's other children. WRAP_CONTENT
        // height lets it grow to the height of the description.
        ViewGroup webDetailLayout = (ViewGroup) rootView.findViewById(R.id.web_detail_layout);
        webDetailLayout.addView(webView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        webLoadingView = rootView.findViewById(R.id.web_loading);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);
        // The second argument is the script-side object name, so pages call
        // copyCoupon.copyCoupon(code).
        webView.addJavascriptInterface(new CouponJsBridge(), "copyCoupon");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reports readiness with isXmlStep false, so any pending setDeal callback is
                // posted 500 ms later.
                setPageReady(false);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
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
                // Returning true tells the WebView not to handle key events itself, so keys go to
                // the host views.
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With no deal bound yet, the link is still handled, just without a deal id or
                // title for click tracking.
                if (DealDetailHeaderBase.this.deal == null) {
                    return handleUrlClick(url, null, null);
                }
                // The return value decides navigation: true stops the WebView from loading the
                // URL. handleUrlClick returns true for every non-empty URL, so only an empty URL
                // is loaded by the WebView itself.
                return handleUrlClick(url, deal.dealId, deal.title);
            }
        });

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress can reach 100 more than once. Repeat calls only make views visible
                // again, because the pending callback is cleared after the first post.
                if (newProgress >= 100 && view.getProgress() >= 100) {
                    setPageReady(false);
                }
            }
        });

        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        // Kept invisible until revealWebView runs, so the web_loading view shows in its place.
        webView.setVisibility(View.INVISIBLE);
    }

    /**
     * 子类实现：在 detail 布局 inflate 后初始化控件。
     */
    public abstract void initSubviewsAbstractPlaceholder();

    /**
     * titleView and priceLayout must exist in the inflated layout, since listeners are set on them
     * without null checks. title_info_layout is optional. The overseas and appointment views may
     * be absent, and renderDeal null-checks several of them.
     */
    protected void initSubviews() {
        timeView = rootView.findViewById(R.id.item_time);
        fireLayout = rootView.findViewById(R.id.ll_fire);
        activityTagView = rootView.findViewById(R.id.item_activity_tag);

        titleView = rootView.findViewById(R.id.item_name);
        titleView.setOnClickListener(this);
        sourceView = rootView.findViewById(R.id.item_source);

        priceLayout = rootView.findViewById(R.id.price_layout);
        priceLayout.setOnClickListener(this);

        View titleInfoLayout = rootView.findViewById(R.id.title_info_layout);
        if (titleInfoLayout != null) {
            titleInfoLayout.setOnClickListener(this);
        }

        priceView = rootView.findViewById(R.id.item_price);
        listPriceView = rootView.findViewById(R.id.item_list_price);
        percentOffView = rootView.findViewById(R.id.item_price_off);

        overseasInfoLayout = rootView.findViewById(R.id.layout_overseas_info);
        overseasCountryView = rootView.findViewById(R.id.item_overseas_country);
        overseasPaymentView = rootView.findViewById(R.id.item_overseas_payment);
        overseasDeliveryView = rootView.findViewById(R.id.item_overseas_delivery);
        overseasPriceView = rootView.findViewById(R.id.item_overseas_price);

        appointmentLayout = rootView.findViewById(R.id.layout_appointment_time);
        appointmentTextView = rootView.findViewById(R.id.appointment_time);
    }

    /**
     * Called by renderDeal after imgUrls is normalized and before the shared fields are filled, so
     * subclasses see imgUrls already populated from imgUrl.
     */
    public abstract void bindDealExtras(Deal deal);

    @Override
    public void onRequestStart(Object request) {
    }

    /**
     * Requires a non-null deal, since it reads dealId without a check. isDeal selects the
     * "dm-deal-buy" event with type "deal", or the "dm-baoliao-buy" event with type "baoliao".
     * Nothing is sent unless LoginChecker.isEnabled() is true.
     */
    protected void trackAnalytics(boolean isDeal, String label) {
        if (isDeal) {
            if (LoginChecker.isEnabled()) {
                AnalyticsEvent e = new AnalyticsEvent();
                e.type = "deal";
                e.dealId = deal.dealId;
                // Store name comes straight from StoreDeal, or from a DisclosureItem's store when
                // present. Other deal types leave the store unset.
                if (deal instanceof StoreDeal) {
                    e.store = ((StoreDeal) deal).getStore();
                } else if (deal instanceof DisclosureItem) {
                    if (((DisclosureItem) deal).getStore() != null) {
                        e.store = ((DisclosureItem) deal).getStore().getName();
                    }
                }
                e.editorId = deal.getEditorId();
                e.channelId = deal.getChannelId();
                e.site = "dm";
                String id = Deal.getGaDimensionCategoryId(deal);
                // Example: a category id "42" gives the category "deal-42". An empty id leaves the
                // category unset.
                if (!TextUtils.isEmpty(id)) {
                    e.category = "deal" + "-" + id;
                }
                GaTracker.instance.trackEventWithDimensions("dm-deal-buy", label, EventLabelBuilder.build("dealdetail"), e);
            }
        } else {
            if (LoginChecker.isEnabled()) {
                AnalyticsEvent e = new AnalyticsEvent();
                e.type = "baoliao";
                // Example: dealId "123" gives the content id "baoliao-123".
                e.contentId = String.format("baoliao-%s", deal.dealId);
                e.site = "dm";
                if (deal instanceof DisclosureItem) {
                    AffiliateModel store = ((DisclosureItem) deal).getStore();
                    if (store != null) {
                        e.store = store.getName();
                    }
                }
                e.editorId = deal.getEditorId();
                e.channelId = deal.getChannelId();
                e.site = "dm";
                String id = Deal.getGaDimensionCategoryId(deal);
                if (!TextUtils.isEmpty(id)) {
                    e.category = "baoliao" + "-" + id;
                }
                // When the analytics info has a category path, it overrides the id-based category.
                // For example, id "42" with path "a/b" ends as "baoliao-a/b".
                if (deal.getGoogleAnalyticsInfo() != null &&
                        !TextUtils.isEmpty(deal.getGoogleAnalyticsInfo().getCategoryPath())) {
                    e.category = "baoliao" + "-" + deal.getGoogleAnalyticsInfo().getCategoryPath();
                }
                GaTracker.instance.trackEventWithDimensions("dm-baoliao-buy", label, EventLabelBuilder.build("baoliaodetail"), e);
            }
        }
    }

    protected void reportDealEvent(String eventType, String feedMode) {
        if (deal != null) {
            // Passes this header as the ResponseCallback, so a failed log request shows the
            // "error" toast from onRequestFailed. A null deal sends nothing.
            new EventLogger(context).logDealEvent(eventType, deal.dealId, "deal_detail", feedMode, "", this, null);
        }
    }

    public void setHtmlHead(String html) {
        this.customHtmlHead = html;
    }

    /**
     * The deal is stored before ensureDetailInflated, and the callback before renderDeal.
     * renderDeal can reveal the WebView synchronously when the description is empty, and that path
     * must already see the callback.
     */
    public void setDeal(Deal deal, Runnable callback) {
        this.deal = deal;
        ensureDetailInflated();
        pendingCallback = callback;
        renderDeal();
    }

    /**
     * 渲染 Deal 公共信息。
     */
    private void renderDeal() {
        // A null deal only hides the overseas block. All other views keep whatever they last
        // showed.
        if (deal != null) {
            // A deal with only a single imgUrl gets a one-element imgUrls list. This changes the
            // Deal object itself, not a copy.
            if (deal.imgUrls == null || deal.imgUrls.size() == 0) {
                if (deal.imgUrl != null) {
                    deal.imgUrls = new ArrayList<String>(1);
                    deal.imgUrls.add(deal.imgUrl);
                }
            }

            bindDealExtras(deal);

            // The strike-through flag is OR-ed into the title's paint only for an isExpired value
            // of "true", compared ignoring case.
            if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                Paint paint = titleView.getPaint();
                paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                paint.setFakeBoldText(false);
            }

            // Source text depends on the deal type. StoreDeal and DisclosureItem each build their
            // own line, and any other type leaves sourceView unchanged.
            if (deal instanceof StoreDeal) {
                StringBuilder sb = new StringBuilder();
                if (deal.author == null || TextUtils.isEmpty(deal.author.getName())) {
                    // The region checks run in order and the first match wins. A device matching
                    // none gets the default source string.
                    if (DeviceUtils.isUk(context)) {
                        sb.append("来自 uk.shopsite.example");
                    } else if (DeviceUtils.isCanada(context)) {
                        sb.append("来自 ca.shopsite.example");
                    } else if (DeviceUtils.isAustralia(context)) {
                        sb.append("来自 au.shopsite.example");
                    } else if (DeviceUtils.isFrance(context)) {
                        sb.append("来自 fr.shopsite.example");
                    } else if (DeviceUtils.isGermany(context)) {
                        sb.append("来自 de.bargainsite.example");
                    } else {
                        sb.append("来自 shopsite.example");
                    }
                } else {
                    // With an author name, the line is the site label plus " @" and the name, and
                    // the region checks are skipped.
                    sb.append("shopsite爆料 @");
                    sb.append(deal.author.getName());
                }
                sourceView.setText(sb);
            } else if (deal instanceof DisclosureItem) {
                DisclosureItem item = (DisclosureItem) deal;
                StringBuilder sb = new StringBuilder();
                sb.append("shopsite爆料");
                if (item.author != null && !TextUtils.isEmpty(item.author.getName())) {
                    sb.append(" @");
                    sb.append(item.author.getName());
                }
                sourceView.setText(sb);
            }

            timeView.setText(buildPublishTimeText(deal));

            // The load starts before dataBound is set. When the description is empty, this call
            // may already post the pending callback.
            loadDescription(deal.desc);

            dataBound = true;

            // A positive rate hides the activity tag and draws up to three fire icons. An
            // exclusive deal shows the "独家" tag and leaves fireLayout as it was. Otherwise the tag
            // is hidden and fireLayout is shown without redrawing its icons.
            if (deal.getRateByStr() > 0) {
                activityTagView.setVisibility(View.GONE);

                fireLayout.setVisibility(View.VISIBLE);
                renderFireIcons(fireLayout, deal.getRateByStr());
            } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
                activityTagView.setVisibility(View.VISIBLE);
                activityTagView.setText("独家");
                activityTagView.setBackgroundResource(R.drawable.icon_exclusive);
            } else {
                activityTagView.setText("");
                activityTagView.setVisibility(View.GONE);

                fireLayout.setVisibility(View.VISIBLE);
            }

            String text = deal.title;
            if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
                text = "[已过期] " + text;
                // Expired deals get a "[已过期] " prefix on the title and different title and price
                // colors.
                titleView.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
                priceView.setTextColor(context.getResources().getColor(R.color.color_deal_buy_now_store));
            }
            titleView.setText(text);

            // percentOffView is set here, but the titleEx branch below can hide it again.
            if (!TextUtils.isEmpty(deal.percDropped)) {
                this.percentOffView.setText(deal.percDropped);
                this.percentOffView.setVisibility(View.VISIBLE);
            } else {
                this.percentOffView.setText("");
                this.percentOffView.setVisibility(View.GONE);
            }

            // Hidden by default and shown only when titleEx or price is non-empty. titleEx takes
            // priority: for example, titleEx "2 for 10" with price "9.99" shows "2 for 10" and
            // hides the list price and percent-off views.
            priceLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(deal.titleEx)) {
                priceLayout.setVisibility(View.VISIBLE);
                listPriceView.setVisibility(View.GONE);
                percentOffView.setVisibility(View.GONE);
                priceView.setText(deal.titleEx);
            } else if (!TextUtils.isEmpty(deal.price)) {
                priceLayout.setVisibility(View.VISIBLE);

                priceView.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    // The list price is padded with one space on each side. With no list price the
                    // view is emptied but keeps its visibility.
                    listPriceView.setText(" " + deal.listPrice + " ");
                } else {
                    listPriceView.setText("");
                }
            }


            // The region code chooses a label and a flag drawable. A null or unrecognized code
            // leaves targetDraw at 0, and the country view is then hidden.
            if (deal.deal_haitao != null) {
                RegionPrice rp = deal.deal_haitao;
                String country = rp.getCountry();
                String targetStr = null;
                int targetDraw = 0;
                if (country != null) {
                    switch (country) {
                        case "DEU":
                            targetStr = "德国";
                            targetDraw = R.drawable.flag2_germany;
                            break;
                        case "CA":
                            targetStr = "加拿大";
                            targetDraw = R.drawable.flag2_canada;
                            break;
                        case "UK":
                            targetStr = "英国";
                            targetDraw = R.drawable.flag2_britain;
                            break;
                        case "FR":
                            targetStr = "法国";
                            targetDraw = R.drawable.flag2_france;
                            break;
                        case "AU":
                            targetStr = "澳大利亚";
                            targetDraw = R.drawable.flag2_australia;
                            break;
                        case "NZ":
                            targetStr = "新西兰";
                            targetDraw = R.drawable.flag2_newsland;
                            break;
                        case "JP":
                            targetStr = "日本";
                            targetDraw = R.drawable.flag2_japan;
                            break;
                        case "KR":
                            targetStr = "韩国";
                            targetDraw = R.drawable.flag_korea;
                            break;
                        case "CNEC":
                            targetStr = "国内电商";
                            targetDraw = R.drawable.flag2_china;
                            break;
                        case "CBEC":
                            targetStr = "跨境电商";
                            targetDraw = R.drawable.flag2_china;
                            break;
                    }

                }

                boolean flagLoaded = false;
                // Resource ids are positive, so a value above 0 means one of the switch cases
                // matched.
                if (targetDraw > 0) {
                    flagLoaded = true;
                }
                if (flagLoaded) {
                    Drawable countryFlag = ContextCompat.getDrawable(context, targetDraw);
                    overseasCountryView.setText(targetStr);
                    if (countryFlag != null) {
                        int w = countryFlag.getIntrinsicWidth();
                        int h = countryFlag.getIntrinsicHeight();
                        // Each side of the flag is capped at 14 dp on its own. For example, at
                        // density 3.0 the cap is 42 px, and a 60×40 flag gets bounds of 42×40.
                        int max = (int) (14 * App.density);
                        countryFlag.setBounds(0, 0, Math.min(w, max), Math.min(h, max));
                    }
                    // setCompoundDrawables draws using the bounds set above, which is why
                    // setBounds has to come first.
                    overseasCountryView.setCompoundDrawables(countryFlag, null, null, null);
                    overseasCountryView.setVisibility(View.VISIBLE);
                } else {
                    overseasCountryView.setVisibility(View.GONE);
                }


                // Non-null item names are joined with " | ". For example, items A and B first give
                // "A | B | ".
                StringBuilder paymentText = new StringBuilder();
                if (rp.getSummaryPayment() != null) {
                    for (PaymentItem item : rp.getSummaryPayment()) {
                        if (item != null) {
                            paymentText.append(item.getName());
                            paymentText.append(" | ");
                        }
                    }
                }
                if (paymentText.length() > 0) {
                    // Deletes from the last " | " to the end, turning "A | B | " into "A | B". The
                    // buffer is non-empty only after at least one separator was appended, so
                    // lastIndexOf always finds one here.
                    paymentText.delete(paymentText.lastIndexOf(" | "), paymentText.length());
                }
                if (overseasPaymentView != null) {
                    if (paymentText.length() > 0) {
                        overseasPaymentView.setVisibility(View.VISIBLE);
                        overseasPaymentView.setText(paymentText);
                    } else {
                        overseasPaymentView.setVisibility(View.GONE);
                    }
                }
                StringBuilder deliveryText = new StringBuilder();
                if (rp.getShipping() != null) {
                    for (PaymentItem item : rp.getShipping()) {
                        if (item != null) {
                            deliveryText.append(item.getName());
                            deliveryText.append(" | ");
                        }
                    }
                }
                if (deliveryText.length() > 0) {
                    deliveryText.delete(deliveryText.lastIndexOf(" | "), deliveryText.length());
                }
                if (overseasDeliveryView != null) {
                    if (deliveryText.length() > 0) {
                        overseasDeliveryView.setVisibility(View.VISIBLE);
                        overseasDeliveryView.setText(deliveryText);
                    } else {
                        overseasDeliveryView.setVisibility(View.GONE);
                    }
                }

                if (overseasPriceView != null) {
                    if (!TextUtils.isEmpty(rp.getPrice())) {
                        overseasPriceView.setVisibility(View.VISIBLE);
                        overseasPriceView.setText("约" + rp.getPrice());
                    } else {
                        overseasPriceView.setVisibility(View.GONE);
                    }
                }
                // The block stays visible if any single piece is present: a matched flag, payment
                // names, delivery names or a price.
                boolean showOverseas = flagLoaded ||
                        (paymentText.length() > 0 || deliveryText.length() > 0 || !TextUtils.isEmpty(rp.getPrice()));
                if (overseasInfoLayout != null) {
                    overseasInfoLayout.setVisibility(showOverseas ? View.VISIBLE : View.GONE);
                }
            } else {
                if (overseasInfoLayout != null) {
                    overseasInfoLayout.setVisibility(View.GONE);
                }
            }

            if (appointmentLayout!=null) {
                // The row appears only while the appointment time, converted by
                // DateFormatUtils.toMillis, is later than the current time. A past time hides it.
                if (DateFormatUtils.toMillis(deal.getAppointmentTime()) > System.currentTimeMillis()) {
                    appointmentLayout.setVisibility(View.VISIBLE);
                    String startTimeStr = "开始时间：" + DateFormatUtils.formatDateTime(deal.getAppointmentTime(), AppPrefs.getDateFormatOption());
                    appointmentTextView.setText(startTimeStr);
                    // The click listener is set again on each render, replacing the previous one.
                    appointmentLayout.setOnClickListener(v -> onAppointmentClick(v));
                } else {
                    appointmentLayout.setVisibility(View.GONE);
                }
            }
        } else {
            if (overseasInfoLayout != null) {
                overseasInfoLayout.setVisibility(View.GONE);
            }
        }
    }

    private void onAppointmentClick(View v) {
        boolean hasPer = false;
        // Both calendar permissions must be held. If either is missing, the user is asked for both
        // before any event is added.
        if (!com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR )) {
            hasPer = false;
        } else {
            hasPer = true;
        }
        if (!hasPer) {
            requestCalendarPermission();
        } else {
            tryAddCalendarEvent();
        }
    }

    private void requestCalendarPermission() {
        // Request code 10000 is checked in both callbacks so that results for other requests are
        // ignored.
        com.yanzhenjie.permission.AndPermission.with(this.context)
                .requestCode(10000)
                .permission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .callback(new PermissionCallback() {
                    @Override
                    public void onDenied(int requestCode, @NonNull List<String> deniedPermissions) {
                        if (requestCode == 10000) {
                            ToastUtils.show("请授予访问日历权限！");
                        }
                    }

                    @Override
                    public void onGranted(int requestCode, @NonNull List<String> grantedPermissions) {
                        if (requestCode == 10000) {
                            // Permissions are checked again after onGranted, so the event is added
                            // only when both are actually held.
                            if (com.yanzhenjie.permission.AndPermission.hasPermission(context, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                                tryAddCalendarEvent();
                            }
                        }
                    }
                }).start();
    }

    private void tryAddCalendarEvent() {
        // An account id of 0 or more counts as an existing calendar account. Without one, a
        // logged-in user with a non-empty email still proceeds.
        int accounts = CalendarUtils.getCalendarAccountId(context);
        if (accounts >= 0) {
            addCalendarEvent();
        } else if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getEmail())) {
            addCalendarEvent();
        } else {
            ToastUtils.show("请先设置系统日历账号");
        }
    }

    private void addCalendarEvent() {
        // Does nothing without a deal or with an appointment time of 0 or less. The event
        // description is "URL" on one line followed by the deal's referUrl.
        if (deal != null && deal.getAppointmentTime() > 0) {
            CalendarEvent event = new CalendarEvent();
            event.setTitle(deal.title);
            event.setDesc("URL\n" + deal.referUrl);
            event.setAlarmTime(10);
            event.setStartTime(DateFormatUtils.toMillis(deal.getAppointmentTime()));
            event.setAlarm(true);
            CalendarUtils.addEvent(context, event);
        }
    }

    /** 第一次超时：显示 WebView，不执行回调 */
    private void markReadyDelayed() {
        setPageReady(true);
    }

    /** 第二次超时：显示 WebView 并执行回调 */
    private void markReadyNow() {
        setPageReady(false);
    }

    /**
     * 显示 WebView、隐藏 loading；非 isXmlStep 时延迟执行一次待处理回调。
     */
    private void setPageReady(boolean isXmlStep) {
        // Always asks for the 500 ms delay. isXmlStep decides whether the pending callback is
        // posted at all.
        revealWebView(isXmlStep, true);
    }

    /**
     * Safe to call many times. It makes views visible, hides the loader, and posts the callback
     * only when one is pending and isXmlStep is false. needDelay false posts it with 0 ms delay.
     */
    private void revealWebView(boolean isXmlStep, boolean needDelay) {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        if (webLoadingView != null) {
            webLoadingView.setVisibility(View.GONE);
        }

        if (pendingCallback != null && !isXmlStep) {
            webView.postDelayed(pendingCallback, needDelay ? 500 : 0);
            pendingCallback = null;
        }
    }

    /**
     * 加载描述内容
     *
     * @param content 要加载的内容
     * @param webView 内容加载到的 webView
     */
    private void loadHtmlContent(final String content, final WebView webView) {
        // With no WebView or an empty description nothing is loaded. A pending callback is still
        // released at once, with no delay, so the caller of setDeal is not left waiting.
        if (webView != null && !TextUtils.isEmpty(content)) {
            StringBuilder builder = new StringBuilder();
            // The page is the begin-head string, then the custom head or PreloadWebView's CSS,
            // then the description, then the end string.
            builder.append(context.getString(R.string.html_deal_local_begin_head));
            // 未设置自定义 head 时使用 PreloadWebView 的 css
            if (!TextUtils.isEmpty(customHtmlHead)) {
                builder.append(customHtmlHead);
            } else {
                builder.append(PreloadWebView.INSTANCE.getCss());
            }
            builder.append(content);
            builder.append(context.getString(R.string.html_deal_local_end));

            // The base URL from ApiConfig is what relative links and resources in the description
            // resolve against.
            webView.loadDataWithBaseURL(ApiConfig.getBaseUrl(), builder.toString(), "text/html", "utf-8", null);

            // 超时兜底：页面回调未到时也显示 WebView
            webView.postDelayed(() -> markReadyDelayed(), 1500);
            // At 1500 ms the WebView is shown without running the callback. At 3000 ms any
            // callback still pending is posted. Every load schedules both timers, so timers from
            // an earlier load can fire during a later one.
            webView.postDelayed(() -> markReadyNow(), 1500 * 2);
        } else {
            if (webView != null) {
                if (pendingCallback != null) {
                    revealWebView(false, false);
                }
            }
        }
    }

    /**
     * 加载描述内容
     *
     * @param desc 描述 html
     */
    public void loadDescription(final String desc) {
        loadHtmlContent(desc, webView);
    }

    /**
     * Tries, in order, the baoliao router, the tag-path router, the listed in-app URI schemes, and
     * finally the generic handling. Returns false only for an empty URL.
     */
    protected boolean handleUrlClick(final String url, String dealId, String dealTitle) {
        if (TextUtils.isEmpty(url))
            return false;

        boolean navResult = false;
        // These params are only used by routeTagPath.
        Bundle params = new Bundle();
        params.putString("rip", "dpxq");
        params.putString("rip_value", "");
        params.putString("rip_position", "0");
        if (DeepLinkRouter.routeBaoliaoUrl(url, context)) {
            navResult = true;
            boolean isDeal = true;
            // A DisclosureItem counts as a deal only when disclosureState is "index" and cnState
            // is "published". Any other deal type, or a null deal, counts as a deal.
            if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                if (TextUtils.equals(disclosureItem.disclosureState, "index") &&
                        TextUtils.equals(disclosureItem.cnState, "published")) {
                    isDeal = true;
                } else {
                    isDeal = false;
                }
            } else {
                isDeal = true;
            }
            // trackAnalytics performs the same LoginChecker check itself, and it reads deal
            // without a null check.
            if (LoginChecker.isEnabled()) {
                trackAnalytics(isDeal,
                        isDeal ? "buy-dm-dealdetail-content" : "buy-dm-baoliaodetail-content");
            }
        } else if (DeepLinkRouter.routeTagPath(context, url, params)) {
            navResult = true;
            boolean isDeal = true;
            if (deal instanceof DisclosureItem) {
                DisclosureItem disclosureItem = (DisclosureItem) deal;
                if (TextUtils.equals(disclosureItem.disclosureState, "index") &&
                        TextUtils.equals(disclosureItem.cnState, "published")) {
                    isDeal = true;
                } else {
                    isDeal = false;
                }
            } else {
                isDeal = true;
            }
            if (LoginChecker.isEnabled()) {
                trackAnalytics(isDeal,
                        isDeal ? "buy-dm-dealdetail-content" : "buy-dm-baoliaodetail-content");
            }
            // Only the tag-path and generic branches log the click event. The tag-path branch also
            // records the click against the deal id, but only when a deal id was passed in.
            this.reportDealEvent("deal_click", EventLogger.dealContent);
            if (dealId != null) {
                DealAnalytics.recordDealClick(context, dealId, "deal", dealTitle);
            }
        } else {
            Uri uri = Uri.parse(url);
            // For the listed app schemes, host "copy" copies text and any other host opens a
            // search request. No analytics are recorded in this branch.
            if (TextUtils.equals(uri.getScheme(), "belvonor") ||
                    TextUtils.equals(uri.getScheme(), "dealmooneu") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonde") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonfr") ||
                    TextUtils.equals(uri.getScheme(), "dealmooncanada") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonuk") ||
                    TextUtils.equals(uri.getScheme(), "dealmoonaustralia")) {
                if (TextUtils.equals(uri.getHost(), "copy")) {
                    // The "type" query value picks the behavior. "openwechat" opens a bottom
                    // sheet, and any other value copies the "text" value directly with a localized
                    // hint.
                    String permission = uri.getQueryParameter("type");
                    String message = uri.getQueryParameter("text");
                    if (TextUtils.equals(permission, "openwechat")) {
                        if (!TextUtils.isEmpty(message)) {
                            message = Uri.decode(message);
                        }
                        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(context);
                        View sheetView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_open_wechat, null, false);
                        TextView btnOpenWechat = (TextView) sheetView.findViewById(R.id.btn_open_wechat);
                        TextView btnCancel = (TextView) sheetView.findViewById(R.id.btn_cancel);
                        String finalMessage = message;
                        // The open button shows finalMessage through showMessage and then
                        // dismisses the sheet. The cancel button only dismisses it.
                        btnOpenWechat.setOnClickListener(v -> {
                            copyAndDismiss(finalMessage, bottomSheetDialog, v);
                        });
                        btnCancel.setOnClickListener(v -> {
                            dismissDialog(bottomSheetDialog, v);
                        });
                        bottomSheetDialog.setContentView(sheetView);
                        bottomSheetDialog.show();
                    } else {
                        if (!TextUtils.isEmpty(message)) {
                            String hintMessage = "Copied";
                            // The hint is "Copied" unless the app language is Chinese. An empty
                            // text copies nothing.
                            if (AppPrefs.isChinese(context)) {
                                hintMessage = "已复制";
                            }
                            ClipboardUtils.copy(context, message, hintMessage);
                        }
                    }
                } else {
                    DeepLinkRouter.openSearchRequest(context, url);
                }
                navResult = true;
            } else {
                // Any other URL is tracked and logged as a content click. It is then either handed
                // to the listener or opened through the fallback router.
                boolean isDeal = true;
                if (deal instanceof DisclosureItem) {
                    DisclosureItem disclosureItem = (DisclosureItem) deal;
                    if (TextUtils.equals(disclosureItem.disclosureState, "index") &&
                            TextUtils.equals(disclosureItem.cnState, "published")) {
                        isDeal = true;
                    } else {
                        isDeal = false;
                    }
                } else {
                    isDeal = true;
                }
                if (LoginChecker.isEnabled()) {
                    trackAnalytics(isDeal,
                            isDeal ? "buy-dm-dealdetail-content" : "buy-dm-baoliaodetail-content");
                }
                this.reportDealEvent("deal_click", EventLogger.dealContent);
                String path = uri.getPath();
                // Example: a path such as "/exec/abc" with a deal bound goes to onAction(7, url).
                // With no listener it is dropped, and with no deal it falls through to
                // openFallbackUrl.
                if (!TextUtils.isEmpty(path) && path.contains("/exec/") && deal != null) {
                    // "/exec/" 链接交给监听者处理
                    if (actionListener != null) {
                        actionListener.onAction(7, url);
                    }
                } else {
                    DeepLinkRouter.openFallbackUrl("", url, context);
                }
                navResult = true;
            }
        }

        return navResult;
    }

    private void copyAndDismiss(String message, BottomSheetDialog bottomSheetDialog, View v) {
        showMessage(message);
        // Dismisses only if the sheet is still showing, so a second tap does nothing.
        if (bottomSheetDialog.isShowing()) {
            bottomSheetDialog.dismiss();
        }
    }

    private static void dismissDialog(BottomSheetDialog bottomSheetDialog, View v) {
        bottomSheetDialog.dismiss();
    }

    private void showMessage(String message) {
        ViewUtils.showText(context, message, 0);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void renderFireIcons(LinearLayout container, int rate) {
        // Clears earlier icons so that re-rendering does not stack them. Example: a rate of 5
        // draws 3 icons, and a rate of 2 draws 2.
        container.removeAllViews();
        if (rate > 3) {
            rate = 3; // 最多显示3个燃烧图标
        }
        for (int i = 0; i < rate; i++) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_image_fire, null);
            AppCompatImageView imageView = itemView.findViewById(R.id.img_fire);
            Drawable drawable = imageView.getDrawable();
            // Each icon's drawable is tinted with the dm_main color from resources.
            drawable.setTint(this.context.getResources().getColor(R.color.dm_main)); // 设置火焰颜色
            container.addView(itemView);
        }
    }

    @Override
    public void onRequestFinished(Object request, Object result) {
    }

    @Override
    public void onRequestFailed(Object request, Object error) {
        // Dismisses the loading dialog after showing the toast.
        ToastUtils.show("error");
        loadingDialog.dismiss();
    }

    @Override
    public void onRequestCancelled(Object request, Object result) {
    }

    /**
     * Clears the cache, child views and find matches but does not destroy or detach the WebView.
     * It also nulls inflater and sourceView, so this instance should not render again afterward.
     */
    public void release() {
        if (webView != null) {
            webView.clearCache(true);
            webView.removeAllViews();
            webView.clearMatches();

        }
        inflater = null;
        sourceView = null;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Default header layout. Subclasses can override this to inflate a different header, which
     * must still contain the detail_layout and web_detail_layout ids.
     */
    protected int getHeaderLayoutId() {
        return R.layout.news_detail_header_ex_layout;
    }

    private String buildPublishTimeText(@NonNull Deal deal) {
        // 首次发布时间在 3 天内时显示“X 更新 · Y 发布”（两者相同则只显示“X 发布”），
        // 否则只显示“X 更新”
        long publishTime = deal.getFirstPublishedTime() * 1000L;

        long updateTime;
        try {
            if (!TextUtils.isEmpty(deal.time)) {
                updateTime = Long.parseLong(deal.time) * 1000L;
            } else {
                updateTime = 0;
            }
        } catch (NumberFormatException ignored) {
            updateTime = 0;
        }

        StringBuilder sb = new StringBuilder();

        // The threshold is 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms. A publish time of 0 never
        // counts as recent.
        boolean publishWithin3Days = publishTime > 0
                && System.currentTimeMillis() - publishTime < 3L * 24 * 60 * 60 * 1000;

        if (publishWithin3Days) {
            String timeAgoPublish = DateFormatUtils.formatTimeAgo(publishTime, AppPrefs.isChinese(context));
            String timeAgoUpdate = (updateTime > 0)
                    ? DateFormatUtils.formatTimeAgo(updateTime, AppPrefs.isChinese(context))
                    : null;
            // Only the publish time is shown when there is no update time, or when both times
            // format to the same relative string.
            if (timeAgoUpdate == null || TextUtils.equals(timeAgoPublish, timeAgoUpdate)) {
                sb.append(timeAgoPublish).append("发布");
            } else {
                sb.append(timeAgoUpdate).append("更新").append(" · ").append(timeAgoPublish).append("发布");
            }
        } else if (updateTime > 0) {
            // An older publish time with no update time produces an empty string, so the time view
            // is cleared.
            sb.append(DateFormatUtils.formatTimeAgo(updateTime, AppPrefs.isChinese(context))).append("更新");
        }

        return sb.toString();
    }
}
