/*
 * Shows a two-column grid of products related to a post or guide (identified by resId), loads it
 * page by page from UgcApi2, and opens each tapped item through DeepLinkRouter. initData3 reads
 * the arguments written by newInstance, then builds the loading bar and the list, and the category
 * filter when showFilter is set. loadData4 requests the page held in page for the current
 * columnType; onProductsReceived fills the shared products list that the adapter displays, and
 * finishRefreshing handles failures. page, nextPage and columnType are shared by the loading,
 * filtering and click-tracking paths, and a category change or retry restarts at page 1.
 */
package com.draleren.expressnews.pribenex.detail

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PribenexMentionListFragmentBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.mb.library.utils.MessageUtils
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.pribenex.PribeNex
import com.renvatec.model.product.SimpleProduct
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import analytics.EventLogger
import app.deal.impression.PostDetailImpression
import app.deeplink.DeepLinkRouter
import io.reactivex.rxjava3.disposables.Disposable
import listener.OnDmItemClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import login.LoginChecker
import urls.UriUtils
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class BuyGoodsFragment : BaseKtFragment() {

    /**
     * Inflated in createContentView; initLoadingBar and initRecyclerView read it, so they must run
     * after inflation.
     */
    private lateinit var binding: PribenexMentionListFragmentBinding

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private var headerLayout: MentionListHeaderLayout? = null

    private var requestDisposable: Disposable? = null
    private var impressionHelper: PostDetailImpression? = null

    private lateinit var adapter: BuyGoodsRecyclerAdapter
    /**
     * The one list shown by the adapter; page 1 results replace it and later pages are appended to
     * it.
     */
    private val products = arrayListOf<SimpleProduct>()

    /**
     * Page number the next loadData4 call asks for; it is reset to 1 by resetAndReload and
     * advanced after each success.
     */
    private  var page = 1
    /**
     * Value page held after the last successful load; a failed request sets page back to it.
     */
    private  var nextPage = 1

    private var columnRip: String? = null
    private var type: String? = null
    private var pribeNex: PribeNex? = null
    private var resId: Int = 0
    /**
     * Column shown: 1 is all, 2 is goods, 3 is discounts. It picks the request filter, the empty
     * text, the tracking label and the click tracking.
     */
    private var columnType: Int = 0

    private var showFilter: Boolean = false
    /**
     * Maps a filter tab position to a columnType: 0→1, 1→3, 2→2.
     */
    private val categoryIndexes = SparseIntArray()

    private val tracker by lazy {
        EventLogger(context)
    }

    /**
     * position is zero-based here and is sent one-based, so the first grid cell is reported as 1.
     */
    private fun reportProductClick(product: SimpleProduct, position: Int) {
        val params = hashMapOf<String, Any?>().apply {
            this["id"] = impressionHelper?.getItemId(product)
            this["page"] = "post_detail"
            this["module"] = "goods_revelant_page"
            this["category_value"] = getCategoryValue()
            this["type"] = impressionHelper?.getItemTypeName(product.type)
            this["position"] = position + 1
        }
        tracker.logEventClick(params, null)
    }

    private fun handleProductClick(position: Int) {
        // Ignores stale positions, such as a click arriving after the list has shrunk.
        if (position < 0 || position >= products.size) return

        val bean = products[position]
        reportProductClick(bean, position)
        // The analytics below are sent only to logged-in users, while the navigation further down
        // runs for everyone.
        if (LoginChecker.isLoggedIn()) {
            when (columnType) {
                1 -> { // 全部
                    // In the all column, type "2" items get both the UGC post event and a separate
                    // event plus a screen view; type "4" items get only the single-product event.
                    if ("2" == bean.type) {
                        trackUgcPostClick(bean)
                        val utmInfo = AnalyticsEvent()
                        if (!TextUtils.isEmpty(bean.title)) {
                            utmInfo.title = bean.title
                        }
                        GaTracker.trackEventAsync(
                            "dm-ugc-click",
                            "click-dm-ugcpicdetail-all", null, utmInfo
                        )
                        GaTracker
                            .sendScreenView("dm-ugc-picdetail-all")
                    } else if ("4" == bean.type) {
                        trackSpClick(bean)
                    }
                }

                2 -> { // 商品
                    trackSpClick(bean)
                }

                3 -> {  // 折扣
                    trackUgcPostClick(bean)
                    val utmInfo = AnalyticsEvent()
                    if (!TextUtils.isEmpty(bean.title)) {
                        utmInfo.title = bean.title
                    }
                    if (!TextUtils.isEmpty(bean.id)) {
                        utmInfo.itemId = bean.id
                    }
                    GaTracker.trackEventAsync(
                        "dm-ugc-click",
                        "click-dm-ugcpicdetail-deal", null, utmInfo
                    )
                }
            }
        }

        // Type "4" items open the single-product detail page when isWareHouseSp is set, and
        // otherwise their buyUrl with the redirect parameters added.
        if ("4" == bean.type) {
            if (bean.isWareHouseSp) {
                DeepLinkRouter.openSingleProductDetail(hostActivity, bean.spId, buildTrackBundle(position + 1, "post_detail"))
            } else {
                DeepLinkRouter.openWithSimpleParams(
                    UriUtils.appendParams(
                        bean.buyUrl,
                        buildRedirectParams()
                    ), hostActivity
                )
            }
        } else {
            val buyUrl = bean.buyUrl
            // If the router takes the URL with the tracking bundle, nothing else runs; here
            // click_page is left out of the bundle because an empty string is passed.
            if (DeepLinkRouter.handleUrlWithBundleOnly(buyUrl, hostActivity, buildTrackBundle(position + 1, ""))) {
                return
            }
            var dmData = bean.buyUrl
            val uri = Uri.parse(dmData)
            // Only URLs whose path contains "exec" get click_page, set from the host type, and
            // rip, set when columnRip is non-empty.
            if (uri != null && uri.path != null && uri.path!!.contains("exec")) {
                val params = HashMap<String, String>()
                if ("post" == type) {
                    params["click_page"] = "post_buy_list"
                } else {
                    params["click_page"] = "guide_buy_list"
                }

                if (!TextUtils.isEmpty(columnRip)) {
                    params["rip"] = columnRip!!
                }

                dmData = UriUtils.appendParams(dmData, params)
            }

            // Title is the app name for the enabled region, with " - " and the item title added
            // when a title exists.
            val title = if (AppPrefs.isChinaNewsEnabled(hostActivity))
                hostActivity!!.resources.getString(R.string.app_name_CN) + if (TextUtils.isEmpty(
                        bean.title
                    )
                ) "" else " - " + bean.title
            else
                hostActivity!!.resources.getString(R.string.app_name_EN) + if (TextUtils.isEmpty(
                        bean.title
                    )
                ) "" else " - " + bean.title
            DeepLinkRouter.openCouponUrl(
                bean.dealSummary, title,
                dmData, hostActivity
            )
        }

    }

    // 重置并加载数据
    private fun resetAndReload() {
        // Restarting at page 1 makes onProductsReceived clear the list, re-enable load-more and
        // scroll to the top.
        page = 1
        loadData4()
    }

    /**
     * Sends this event only when the host is a post, a PribeNex has been set and the user is
     * logged in.
     */
    private fun trackUgcPostClick(bean: SimpleProduct)  {

        // Click ugc post deal(dm-ugcpic-click / click-dm-ugcpicdetail-deal)
        if ("post" == type && pribeNex != null && LoginChecker.isLoggedIn()) {

                // Built only when the guard above holds; the event carries the item as "id-title"
                // and, from pribeNex, the content id and the author as "id-name".
                val utmInfo = AnalyticsEvent()

                utmInfo.platform = "dm"
                utmInfo.category = "ugc"
                utmInfo.itemName = bean.id + "-" + bean.title
                utmInfo.storeName = bean.storeName
                pribeNex?.let {
                    utmInfo.contentId = it.getId()
                    if (it.getAuthor() != null) {
                        utmInfo.author = it.getAuthor().getId() + "-" + it.getAuthor().getName()
                    }

                    if (it.getGoogleAnalyticsInfo() != null) {
                        // categoryPath is set only when it is non-empty.
                        if (it.getGoogleAnalyticsInfo().getCategoryPath().length > 0) {
                            utmInfo.categoryPath = it.getGoogleAnalyticsInfo().getCategoryPath()
                        }
                    }
                }

                GaTracker
                    .trackEventAsync(
                        "dm-ugcpic-click",
                        "click-dm-ugcpicdetail-deal",
                        null,
                        utmInfo
                    )

        }
    }

    private fun trackSpClick(bean: SimpleProduct) {
        if ("post" == type && pribeNex != null && LoginChecker.isLoggedIn()) {
            GaTracker.trackEventAsync("dm-sp-click", "click-dm-ugcpicdetailallrelatedsp-spdetail",
                EventLabelBuilder.build("ugcpicdetailallrelatedsp"))

        }
    }

    /**
     * position is expected one-based; callers pass position + 1.
     */
    private fun buildTrackBundle(position: Int, clickPage: String): Bundle {
        val bundle = Bundle()
        bundle.putString("fromPage", "post_detail")
        bundle.putString("rip", "post_detail")
        bundle.putString("rip_position", position.toString())
        bundle.putString("rip_value", "goods_revelant_page")
        bundle.putString("res_id", resId.toString())
        bundle.putString("res_type", "post")
        // click_page is added only for a non-empty clickPage.
        if (!TextUtils.isEmpty(clickPage)) {
            bundle.putString("click_page", clickPage)
        }
        return bundle
    }

    /**
     * Unknown column types fall back to the all label, the same as in initLoadingBar.
     */
    private fun getCategoryValue(): String {
        return when (columnType) {
            1 -> "全部"
            2 -> "商品"
            3 -> "折扣"
            else -> "全部"
        }
    }


    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            type = args.getString("type")
            columnType = args.getInt("column-type")
            columnRip = args.getString("column_rip")
            val resIdStr = args.getString("column_resId")
            // toInt throws NumberFormatException for a non-numeric resId; a missing value leaves
            // resId at 0.
            resIdStr?.let { resId = it.toInt() }
            showFilter = args.getBoolean("show_filter", false)
        }
        // Runs after the arguments are read, because the empty text and filter setup depend on
        // columnType and showFilter.
        initLoadingBar()
        initRecyclerView()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PribenexMentionListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * The bundle keys here must match the ones initData3 reads.
         */
        fun newInstance(columnType: Int, type: String?, resId: String?, rip:String?, showFilter: Boolean): BuyGoodsFragment {
            val fragment = BuyGoodsFragment()
            val args = Bundle()
            args.putInt("column-type", columnType)
            args.putString("type", type)
            args.putString("column_resId", resId)
            args.putString("column_rip", rip)
            args.putBoolean("show_filter", showFilter)
            fragment.arguments = args
            return fragment
        }
    }

    private fun buildRedirectParams(): HashMap<String, String> {
        val params = HashMap<String, String>()
        try {
            val dmData = HashMap<String, Any>()
            dmData["res_id"] = resId.toString()
            // dm_data is the URL-encoded JSON of the resource id; for resId 42 the JSON is
            // {"res_id":"42"}. If encoding throws, dm_data is left out and the other parameters
            // are still returned.
            val encodedData = URLEncoder.encode(JSON.toJSONString(dmData), "UTF-8")
            params["dm_data"] = encodedData
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        params["rip"] = "post_detail"
        params["rip_value"] = "goods_revelant_page"
        params["type"] = "sp"
        params["click_page"] = "post_detail"
        return params
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(
                when(columnType){
                    1 -> "没有数据";
                    2 -> "哎呀，没有相关商品"
                    3 -> "哎呀，没有相关折扣"
                    else -> "没有数据"
                }
            )
            // Retry shows the loading layout again and reloads from page 1.
            setRetryButtonListener { retryLoad() }
            showLoadingLayout()
        }
    }

    /**
     * Also used by the category filter, so a tab change shows the loading state and restarts at
     * page 1.
     */
    fun retryLoad() {
        loadingBar.showLoadingLayout()
        resetAndReload()
    }

    private fun initRecyclerView() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        // Load-more stays off until the first page arrives, so no paged request goes out before
        // page 1.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { resetAndReload() }
        refreshLayout.setOnLoadMoreListener {
            // Asks for the current page, which onProductsReceived has already advanced.
            loadData4()
        }

        recyclerView = binding.refreshLayout.recyclerView
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(2, viewDpToPxInt(recyclerView, 5), true).apply {
                setEdgeEnabled(true)
            }
        )
        recyclerView.layoutManager = GridLayoutManager(hostContext, 2)
        adapter = BuyGoodsRecyclerAdapter(products).apply {
            mTrackerListener = OnDmItemClickListener { position ->
                handleProductClick(position)
            }
        }
        recyclerView.adapter = adapter

        // Takes the starting category label; the filter listener updates it when the tab changes.
        impressionHelper = PostDetailImpression(getCategoryValue()).apply {
            attachToRecyclerView(recyclerView)
        }

        headerLayout = binding.mentionListHeader.apply {
            if (showFilter) {
                val categoryList: MutableList<String> = ArrayList(3)
                categoryList.add("全部")
                categoryIndexes.put(0, 1) // 全部
                categoryList.add("折扣")
                categoryIndexes.put(1, 3) // 折扣
                categoryList.add("商品")
                categoryIndexes.put(2, 2) // 商品
                // indexOfValue turns the starting columnType into a tab position; for example,
                // columnType 3 selects tab 1. A columnType outside 1–3 gives -1.
                setCategoryNames(categoryList, categoryIndexes.indexOfValue(columnType))
                setCategoryClickListener { position, obj: Any? ->
                    columnType = categoryIndexes.get(position)
                    impressionHelper?.categoryValue = categoryList[position]
                    retryLoad()
                }
            }
            setShowCategory(showFilter)
        }
    }

    fun setPribeNex(show: PribeNex?) {
        pribeNex = show
    }

    override fun onDestroyView() {
        // Disposing stops a late response from updating views that belong to the destroyed view.
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Impressions are not sent at once while paused; onResume turns this back on.
        impressionHelper?.sendImmediately = false
    }

    override fun onResume() {
        super.onResume()
        impressionHelper?.sendImmediately = true
        GaTracker.sendScreenView("dm-ugc-ugcpicdetail-product", AnalyticsEvent().also {
            it.platform = "dm"
            it.category = "ugc"
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // 数据加载相关
    override fun loadData4() {


        // Maps the column to the item type the server filters on: goods ask for "4", discounts for
        // "2", and all sends no filter. These match the bean.type values checked on click.
        val queryType: String? = when(columnType) {
            2 -> "4"
            3 -> "2"
            else -> null
        }

        // Cancels any request still running, so only the latest page or category result is
        // applied.
        requestDisposable?.dispose()
        requestDisposable = UgcApi2.getInstance().getRelatedProducts(resId, type, queryType, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
            { response -> onProductsReceived(response.data) },
            { finishRefreshing() }
        )
    }

    private fun onProductsReceived(list: ArrayList<SimpleProduct>?) {
        // A null or empty list counts as no data; it marks the end of paging but still refreshes
        // the list and loading bar.
        val hasData = list?.isNotEmpty() == true

        // A first-page result replaces the old list and turns on load-more, which starts out
        // disabled.
        if (page == 1) {
            products.clear()
            refreshLayout.setEnableLoadMore(true)
            RecyclerUtils.scrollToPosition(recyclerView, 0)
        }

        refreshLayout.setNoMoreData(!hasData)
        if (page == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()

        // page moves to the next page to fetch, and nextPage records it so a failure can restore
        // it; after the first page both are 2.
        nextPage = ++page
        list?.let { products.addAll(it) }
        // The adapter gets the same products list that was just filled.
        adapter.replaceData(products)
        impressionHelper?.onDataLoaded(products)
        loadingBar.onRequestResult(products.size, true)

        // After this increment page is at least 2, so the delayed exposure runs only after the
        // first page loads. The 200 ms delay gives the grid time to lay out the new rows.
        if (page == 1 || page == 2) {
            recyclerView.postDelayed({
                impressionHelper?.exposeVisibleItems(recyclerView)
            }, 200)
        }
    }

    private fun finishRefreshing() {
        // Both calls stop the refresh and load-more animations after 100 ms.
        refreshLayout.finishRefresh(100)
        refreshLayout.finishLoadMore(100, false, false)
        // A failed first-page load only updates the loading bar.
        // Any other failure shows the generic error toast.
        if (page == 1) {
            loadingBar.onRequestResult(products.size, false)
        } else {
            ToastUtils.showStyled(MessageUtils.getErrorMessage(2))
        }
        // Sets page back to the value recorded after the last success; after a failed refresh this
        // can be a later page than 1.
        page = nextPage
    }
}
