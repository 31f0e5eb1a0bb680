/*
 * Builds the header of a single-product detail screen from an ExtendedSpDetail: images, awards,
 * time and interest count, promotion block, price, store and an HTML deal summary shown in a
 * WebView. Construction inflates the binding lazily and, through init, wires click listeners and
 * configures the WebView. setProduct then stores the product and runs the bind steps in a fixed
 * order. Clicks are forwarded as numeric codes to onBuyClickListener, which is read at click time
 * and so may be set after construction. Links inside the summary go through handleLink, which
 * routes deep links, copy links or fallback URLs and records analytics.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout

import com.belvonor.android.databinding.BottomSheetOpenWechatBinding
import com.belvonor.android.databinding.NewsDetailHeaderSpLayoutBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mb.library.app.App
import com.mb.library.utils.ClipboardUtils
import com.mb.library.utils.DensityUtils
import com.mb.library.utils.ViewUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dealdetail.PreloadWebView
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper
import com.draleren.expressnews.singleproduct.adapter.TagSelectListener

import analytics.EventLogger
import datetime.DateFormatUtils
import app.deeplink.DeepLinkRouter
import image.ImageLoader
import login.LoginChecker
import app.deal.model.ExtendedSpDetail
import tracking.DealAnalytics

import uk.co.com.belvonor.android.R

/**
 * mContext inflates views, reads resources and preferences, and opens links. aggInfo picks which
 * promotion block bindPromo shows. mCss, when non-null, replaces the preloaded CSS in the summary
 * HTML.
 */
class SingleProductHeader(
    val mContext: Context,
    private val aggInfo: String?,
    private val mCss: String?,
) {
    /**
     * Lazy, so the layout is inflated on first access, which is setupListeners during init.
     */
    private val binding: NewsDetailHeaderSpLayoutBinding by lazy {
        NewsDetailHeaderSpLayoutBinding.inflate(LayoutInflater.from(mContext))
    }

    private val logger: EventLogger by lazy {
        EventLogger(mContext)
    }

    /**
     * Stays null until setProduct; click handlers, link handling and tracking skip
     * product-specific work while it is null.
     */
    private var data: ExtendedSpDetail? = null
    /**
     * Updated on every global layout of the image container, so it reads 0 until the first layout
     * pass.
     */
    private var measuredHeight = 0
    /**
     * Receives the codes 1, 5, 6 and 7 from clicks and links; a null listener makes those clicks
     * do nothing.
     */
    var onBuyClickListener: TagSelectListener? = null

    fun getMeasuredHeight(): Int = measuredHeight

    /**
     * Replaces the current product and re-renders every header section; calling it again rebinds
     * over the previous state.
     */
    fun setProduct(data: ExtendedSpDetail) {
        this.data = data
        renderProduct()
    }

    /**
     * The hideHeader branch runs only while no product has been stored.
     */
    private fun renderProduct() {
        binding.run {
            data?.let { product ->
                if (product.imgUrls.isNullOrEmpty() && product.imgUrl.isNotEmpty()) {
                    product.imgUrls = ArrayList<String>().apply { add(product.imgUrl) }
                }
                // bindMeta must run before bindPromo, because bindPromo reads imgAward's
                // visibility, which the award binding in bindMeta sets.
                bindMeta(product)
                bindPromo(product)
                bindDealSummary(product)
                bindPrice(product)
            } ?: hideHeader()
        }
    }

    /**
     * Shows the HTML summary block when dealSummary is present, titling it by dealExpire, and
     * shows the store row if any of summary, editor recommendation or description exists.
     */
    @SuppressLint("SetTextI18n")
    private fun bindDealSummary(product: ExtendedSpDetail) {
        val dealSummary = product.dealSummary
        binding.run {
            // An empty summary hides both the container and the WebView, so no stale HTML from an
            // earlier product stays visible.
            if (data == null || TextUtils.isEmpty(dealSummary)) {
                lyDealSummary.visibility = View.GONE
                wvDealSummary.visibility = View.GONE
            } else {
                tvDealSummaryTitle.text = if (product.dealExpire) "折扣已过期" else "折扣详情"
                loadHtmlContent(dealSummary)
                lyDealSummary.visibility = View.VISIBLE
                wvDealSummary.visibility = View.VISIBLE
            }
            // The store row is hidden only when all three text sources are empty; in that case the
            // header divider is hidden too.
            if (product.dealSummary.isNullOrEmpty() && product.editorRecommend.isNullOrEmpty() && product.description.isNullOrEmpty()) {
                llStore.visibility = View.GONE
                spHeader.viewLine.visibility = View.GONE
            } else {
                llStore.visibility = View.VISIBLE
                product.apply {
                    // Caps the store name width at the screen width minus 180dp converted to
                    // pixels, leaving room for the rest of the row.
                    tvStore.maxWidth = App.screenWidth - viewDpToPxInt(tvStore, 180)
                    tvStore.text = storeName
                }
            }
        }
    }

    /**
     * Binds images, awards, publish time, interest count, description and editor recommendation;
     * each optional block is hidden when its data is empty.
     */
    @SuppressLint("SetTextI18n")
    private fun bindMeta(product: ExtendedSpDetail) {
        product.apply {
            binding.spHeader.spImagesContainer.setImgUrls(imgUrls)

            // Var because the value may be scaled from seconds to milliseconds below; for example
            // 1700000000 (10 digits) becomes 1700000000000, while 0 stays 0 and hides the time.
            var time = publishedTime
            val viewNum = viewNum
            binding.spHeader.run {
                AwardImageHelper.bindAwardsWithSize(imgAward, awards, true)
                // Timestamps of up to 10 digits are in seconds
                if (time.toString().length <= 10) {
                    time *= 1000
                }
                itemTime.apply {
                    if (time > 0) {
                        visibility = View.VISIBLE
                        text = DateFormatUtils.formatTime(
                            time,
                            AppPrefs.isChinaNewsEnabled(mContext),
                        )
                    } else {
                        visibility = View.GONE
                    }
                }
                // The count shows only above the threshold read from AppPrefs; a count equal to
                // the threshold is hidden.
                if (viewNum > AppPrefs.getInterestNumShowThreshold(mContext)) {
                    txtViewNum.visibility = View.VISIBLE
                    txtViewNum.text = viewNum.toString() + "人感兴趣"
                    // The gap mirrors the time view, so it appears only when both the time and the
                    // count are visible.
                    tvGap.visibility = itemTime.visibility
                } else {
                    txtViewNum.visibility = View.GONE
                    tvGap.visibility = View.GONE
                }
                // Resets the divider and description first; either description or editor
                // recommendation turns the divider back on.
                spDescAboveDivider.visibility = View.GONE
                spDesc.visibility = View.GONE
                if (description.isNullOrEmpty()) {
                    spDescTitle.visibility = View.GONE
                } else {
                    spDescTitle.visibility = View.VISIBLE
                    spDesc.visibility = View.VISIBLE
                    spDesc.text = description
                    spDescAboveDivider.visibility = View.VISIBLE
                }
                if (TextUtils.isEmpty(product.editorRecommend)) {
                    editorRecommendTitle.visibility = View.GONE
                    editorRecommend.visibility = View.GONE
                } else {
                    editorRecommendTitle.visibility = View.VISIBLE
                    editorRecommend.visibility = View.VISIBLE
                    editorRecommend.text = product.editorRecommend
                    spDescAboveDivider.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shows at most one promotion block chosen by aggInfo and positions the price layout relative
     * to the award image.
     */
    @SuppressLint("SetTextI18n")
    private fun bindPromo(product: ExtendedSpDetail) {
        product.run {
            binding.spHeader.run {
                // Hides all optional promo views first so only the branch matching aggInfo turns
                // its own view back on.
                layoutFashSale.root.visibility = View.GONE
                llUser.visibility = View.GONE
                llRating.visibility = View.GONE
                val depositRate = depositRate

                txtDownPersent.apply {
                    // An empty rate or one beginning with "0%" hides the badge; "10%" is shown
                    // because it starts with "1".
                    if (depositRate.isNullOrEmpty() || depositRate.startsWith("0%")) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        txtDownPersent.text = product.depositRate
                    }
                }
                // Rules added below stay on this params object and are reapplied by assigning it
                // back to priceLayout.
                val layoutParams = priceLayout.layoutParams as RelativeLayout.LayoutParams
                when (aggInfo) {
                    "user" -> {
                        fans?.let {
                            llUser.visibility = View.VISIBLE
                            userName.text = it.nickname
                            ImageLoader.loadImage(
                                mContext,
                                R.drawable.account_avatar,
                                userIcon,
                                it.avatar,
                            )
                            // Centers the price block vertically when an award image is shown,
                            // otherwise pins it to the top; in this branch the rule is added only
                            // when fans is non-null.
                            if (imgAward.visibility == View.VISIBLE) {
                                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                            } else {
                                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            }
                        }
                        priceLayout.layoutParams = layoutParams
                    }

                    "countdown" -> {
                        layoutFashSale.tvSaleTitle.text = " ${product.dealPrefix}抢购中"
                        layoutFashSale.root.visibility = View.VISIBLE
                        countDown.let {
                            // Values above 1000 start the countdown from that value; anything else
                            // hides the label and starts from 0.
                            if (it > 1000) {
                                layoutFashSale.countdownView.start(it)
                            } else {
                                layoutFashSale.countdownLabel.visibility = View.GONE
                                layoutFashSale.countdownView.start(0L)
                            }
                        }
                        if (imgAward.visibility == View.VISIBLE) {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                            priceLayout.layoutParams = layoutParams
                        } else {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            priceLayout.layoutParams = layoutParams
                        }
                    }

                    "award" -> {
                        llRating.visibility = View.VISIBLE
                        ratingBar.setDimensions(
                            mContext.resources.getDimensionPixelSize(R.dimen.pad10),
                            mContext.resources.getDimensionPixelSize(
                                R.dimen.pad15,
                            ),
                        )
                        // firePercent is scaled by 100 before reaching the rating bar, so 0.42
                        // becomes 42.
                        ratingBar.setRating(firePercent * 100)
                        txtPercent.text = "共${voteNum}票"
                        priceLayout.layoutParams = layoutParams
                    }

                    else -> {
                        if (imgAward.visibility == View.VISIBLE) {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
                        } else {
                            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                        }
                        priceLayout.layoutParams = layoutParams
                    }
                }
            }
        }
    }

    /**
     * Binds store, title, discount text and price. With originalPrice "99", discountPrice "79" and
     * "$" currencies, itemPrice shows "$79" and itemListPrice shows " $99 ".
     */
    @SuppressLint("SetTextI18n")
    private fun bindPrice(product: ExtendedSpDetail) {
        binding.spHeader.run {
            product.let {
                itemStore.text = it.storeName
                itemName.text = it.displayTitle
                itemPriceOff.run {
                    if (it.discountDescCn.isNotEmpty()) {
                        text = it.discountDescCn
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                // Starts as the original price with its currency prefix, or empty when there is no
                // original price.
                var price = if (it.originalPrice.isNotEmpty()) {
                    it.originalCurrencyType + it.originalPrice
                } else {
                    ""
                }
                var discountPrice: String? = null
                // A discount price moves the original price into the list-price slot and takes the
                // main slot itself; with no original price the list slot stays empty.
                if (it.discountPrice.isNotEmpty()) {
                    discountPrice = price
                    price = it.discountCurrencyType + it.discountPrice
                }
                // With neither price present the whole price layout is hidden.
                if (price.isNotEmpty()) {
                    priceLayout.visibility = View.VISIBLE
                    itemPrice.text = price
                    if (discountPrice.isNullOrEmpty()) {
                        itemListPrice.text = ""
                    } else {
                        itemListPrice.text = " $discountPrice "
                    }
                } else {
                    priceLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun hideHeader() {
        binding.spHeader.root.visibility = View.GONE
    }

    /**
     * Listeners read data and onBuyClickListener when clicked, not when registered, so later
     * setProduct calls and listener assignment take effect.
     */
    private fun setupListeners() {
        binding.run {
            llStore.setOnThrottleClickListener {
                // Store row clicks send code 5 with no URL.
                onBuyClickListener?.onTagSelected(5, null)
            }
            viewLatestDeal.setOnThrottleClickListener {
                GaTracker.instance.trackEventWithLabel(
                    "dm-sp-click",
                    "click-dm-spdetail-dealdetail",
                    EventLabelBuilder.buildLabel("spdetail"),
                )
                data?.let { product ->
                    DeepLinkRouter.openDealWithRipValue(
                        mContext,
                        product.dealId.toString(),
                        "spDetail",
                        "dealdetail",
                        "0",
                    )
                }
            }
        }
        binding.spHeader.run {
            itemName.setOnThrottleClickListener {
                onBuyClickListener?.onTagSelected(1, null)
            }
            priceLayout.setOnThrottleClickListener {
                onBuyClickListener?.onTagSelected(1, null)
            }
            spImagesContainer.run {
                setHeight(DensityUtils.getScreenWidth(mContext))
                // Copies the container's height into measuredHeight after each layout, which is
                // what getMeasuredHeight exposes.
                viewTreeObserver.addOnGlobalLayoutListener {
                    this@SingleProductHeader.measuredHeight = spImagesContainer.measuredHeight
                }
                setOnItemImgClickListener {
                    onBuyClickListener?.onTagSelected(6, null)
                }
            }
        }
    }

    /**
     * Clears the summary WebView's cache, including disk files, along with its child views and
     * find-in-page matches.
     */
    fun clearWebView() {
        binding.wvDealSummary.run {
            clearCache(true)
            removeAllViews()
            clearMatches()
        }
    }

    /**
     * Runs after the property initializers declared above it, so data is still null and the
     * binding is inflated here on first use.
     */
    init {
        setupListeners()
        setupWebView()
    }

    fun getRootView(): View = binding.root

    /**
     * Enables JavaScript, disables file-URL cross access, routes navigation through handleLink and
     * keeps the view invisible until loading completes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.wvDealSummary.run {
            settings.javaScriptEnabled = true
            settings.blockNetworkImage = false
            settings.pluginState = WebSettings.PluginState.ON

            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false

            webViewClient = object : WebViewClient() {
                // Reveals the view when the page finishes, alongside the 100% progress check in
                // ProgressWebChromeClient.
                override fun onPageFinished(view: WebView, url: String?) {
                    super.onPageFinished(view, url)
                    visibility = View.VISIBLE
                }

                // Resources with an invalid certificate are not loaded
                override fun onReceivedSslError(
                    view: WebView,
                    handler: SslErrorHandler,
                    error: SslError,
                ) {
                    val errorUri = if (TextUtils.isEmpty(error.url)) null else Uri.parse(error.url)
                    // Only SSL_INVALID errors on https URLs for the listed CSS path or image host
                    // are cancelled here; every other error goes to the default handling.
                    if (error.primaryError == SslError.SSL_INVALID &&
                        errorUri != null &&
                        errorUri.scheme == "https" &&
                        (
                            (
                                errorUri.host == "m.shop.example" &&
                                    errorUri.path?.startsWith("/assets/css/deal-app.css") == true
                                ) ||
                                errorUri.host == "imgcache.shop.example"

                            )
                    ) {
                        handler.cancel()
                    } else {
                        super.onReceivedSslError(view, handler, error)
                    }
                }

                // Returning true tells the WebView the host consumes every key event, so the page
                // never receives key input.
                override fun shouldOverrideKeyEvent(view: WebView, event: KeyEvent): Boolean {
                    return true
                }

                // Every link tap is handled by handleLink, passing the current product's deal id
                // and title when a product is set.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    data?.let {
                        return handleLink(url, it.dealId, it.displayTitle)
                    }
                    return handleLink(url, null, null)
                }
            }
            webChromeClient = ProgressWebChromeClient(this)
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            // Starts invisible; onPageFinished or the chrome client makes it visible.
            visibility = View.INVISIBLE
        }
    }

    /**
     * Sends a buy event to GaTracker only when a product is set and the user is logged in; item
     * name joins spId and title, e.g. 12 and "Shoes" give "12-Shoes".
     */
    private fun trackBuy(label: String) {
        data?.let { product ->
            if (LoginChecker.isLoggedIn()) {
                val event = AnalyticsEvent().apply {
                    itemType = "sp"
                    source = "dm"
                    itemName = "${product.spId}-${product.displayTitle}"
                    storeName = product.storeName
                    product.googleAnalyticsInfo?.let {
                        categoryPath = it.categoryPath
                    }
                }
                GaTracker.instance.trackEvent(
                    "dm-sp-buy",
                    label,
                    EventLabelBuilder.buildLabel("spdetail"),
                    event,
                )
            }
        }
    }

    /**
     * Logs a deal event for the current product's dealId on the deal_detail page; does nothing
     * before setProduct.
     */
    private fun trackDealClick(event: String, action: String) {
        data?.let { product ->
            logger.logDealEvent(event, product.dealId, "deal_detail", action, "", null, null)
        }
    }

    /**
     * Wraps content as head string, CSS, content, end string; mCss wins over the preloaded CSS,
     * and null content still loads the wrapper with CSS.
     */
    private fun loadHtmlContent(content: String?) {
        binding.wvDealSummary.run {
            val htmlSb = StringBuilder()
            htmlSb.append(mContext.getString(R.string.html_deal_local_begin_head))
            mCss?.let {
                htmlSb.append(it)
            } ?: htmlSb.append(PreloadWebView.getCss())
            content?.let {
                htmlSb.append(it)
            }
            htmlSb.append(mContext.getString(R.string.html_deal_local_end))
            // A null base URL means the HTML is loaded without an origin to resolve relative links
            // against.
            loadDataWithBaseURL(null, htmlSb.toString(), "text/html", "utf-8", null)
            // Resets layout params to full width and wrap-content height so the view grows with
            // the loaded HTML.
            layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT,
            )
        }
    }

    /**
     * Returns false only for an empty URL, letting the WebView load it; every other URL is
     * consumed and returns true after routing.
     */
    private fun handleLink(url: String, dealId: String?, title: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val bundle = Bundle()
        bundle.putString("rip", "dpxq")
        bundle.putString("rip_value", "")
        bundle.putString("rip_position", "0")

        when {
            // Branch order matters: a URL accepted by routeBaoliaoUrl is never offered to
            // routeTagPath or the copy and fallback handling.
            DeepLinkRouter.routeBaoliaoUrl(url, mContext) -> {
                if (LoginChecker.isLoggedIn()) {
                    trackBuy("buy-dm-spdetail-link")
                }
            }

            // The bundle carries the rip, rip_value and rip_position values set above into the tag
            // route.
            DeepLinkRouter.routeTagPath(mContext, url, bundle) -> {
                if (LoginChecker.isLoggedIn()) {
                    trackBuy("buy-dm-spdetail-link")
                }
                trackDealClick("deal_click", EventLogger.DEAL_CONTENT)
                dealId?.let {
                    DealAnalytics.record(mContext, it, "deal", title)
                }
            }

            else -> {
                val uri = Uri.parse(url)
                // Copy links are recognised by one of four app schemes with host "copy"; the type
                // query parameter picks the action.
                if ((uri.scheme == "belvonor" || uri.scheme == "dealmooneu" || uri.scheme == "dealmoonde" || uri.scheme == "dealmoonfr") &&
                    uri.host == "copy"
                ) {
                    val type = uri.getQueryParameter("type")
                    when (type) {
                        "openwechat" -> {
                            var text = uri.getQueryParameter(
                                "text",
                            )
                            // The text is decoded only when present, then handed to the
                            // WeChat-opening button in a bottom sheet.
                            if (text.isNotEmpty()) {
                                text = Uri.decode(text)
                            }
                            // The sheet's buttons dismiss it; the open button also passes the text
                            // to ViewUtils.openWechat first.
                            val dialog = BottomSheetDialog(mContext)
                            val sheetBinding = BottomSheetOpenWechatBinding.inflate(
                                LayoutInflater.from(mContext),
                            )
                            sheetBinding.run {
                                btnOpenWechat.setOnThrottleClickListener {
                                    ViewUtils.openWechat(mContext, text, 0)
                                    if (dialog.isShowing) {
                                        dialog.dismiss()
                                    }
                                }
                                btnCancel.setOnThrottleClickListener {
                                    dialog.dismiss()
                                }
                            }
                            dialog.setContentView(sheetBinding.root)
                            dialog.show()
                        }

                        else -> {
                            // Any other type copies the text to the clipboard, or an empty string
                            // when the parameter is missing, with a label chosen by the
                            // news-language preference.
                            val text = uri.getQueryParameter("text") ?: ""
                            ClipboardUtils.copyText(
                                mContext,
                                text,
                                if (AppPrefs.isChinaNewsEnabled(mContext)) {
                                    "已复制"
                                } else {
                                    "Copied"
                                },
                            )
                        }
                    }
                } else {
                    if (LoginChecker.isLoggedIn()) {
                        trackBuy("buy-dm-spdetail-link")
                    }
                    trackDealClick("deal_click", EventLogger.DEAL_CONTENT)
                    // Tracks whether the URL was already handed off, so exactly one of the
                    // listener or the fallback opener receives it.
                    var sendLog = false
                    uri.path?.let {
                        // Paths containing "/exec/" go to the listener with code 7; with no
                        // listener, or with a null path, the check below opens the fallback URL.
                        if (it.contains("/exec/")) {
                            onBuyClickListener?.run {
                                onTagSelected(7, url)
                                sendLog = true
                            }
                        } else {
                            DeepLinkRouter.openFallbackUrl("", url, mContext)
                            sendLog = true
                        }
                    }
                    if (!sendLog) {
                        DeepLinkRouter.openFallbackUrl("", url, mContext)
                    }
                }
            }
        }
        // Reached for all non-empty URLs, so the WebView itself never navigates away from the
        // summary.
        return true
    }
}
