/*
 * Shows one city's local home page as a two-column staggered list under a pull-to-refresh layout.
 * initData3 reads arguments and builds one ConcatAdapter with five sections: a UGC ad header, a
 * hot-feed title, the feed list, a UGC title and a staggered grid. loadData4 then calls loadHome,
 * which fetches home modules, applies them, and chains into loadFeedList for the first page.
 * Pull-to-refresh repeats that chain, and load-more calls loadMoreGuides, which appends guide
 * posts using the shared page counter. An empty cityId stops loading and leaves the loading bar in
 * its empty or error state.
 */
package com.draleren.expressnews.local.main.home

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import callback.RequestCallback
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.dataengine.local.model.LocalHomeFeedList
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.StringUtils
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.local.main.header.LocalHomeUgcAdView
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.City
import com.renvatec.model.local.LocalHomePage
import com.renvatec.model.pribenex.GeoAddress
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import device.DeviceInfo
import com.mb.library.utils.DensityUtils
import app.deal.impression.LocalAdImpression
import ka.ErrorHandler
import loading.LoadingView
import ka.RefreshLayoutCallback
import paging.PagedResult2
import app.deeplink.DeepLinkRouter

class LocalHomeFragment : BaseKtFragment() {

    /**
     * Holds category ids separated by "|", which parseSourceIdCity splits. clearHomeData empties
     * it, so setSourceIdCityIds must be called after setCity to take effect.
     */
    private var sourceIdCityIds: String = ""
    /**
     * An empty value means no city is chosen, and loadHome and scrollToTopAndRefresh return early
     * on it.
     */
    private var cityId: String = ""
    /**
     * Holds the last applied home page. Whether it is null decides the count that showLoadingState
     * passes to the loading bar.
     */
    private var homeData: LocalHomePage? = null

    /** 当前城市 */
    private var city: City? = null

    // ── Adapters & Views ───────────────────────────────────────────────────
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned at the end of initData3. The loading bar's button lambdas read it only when they
     * are clicked.
     */
    private lateinit var smartLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar

    private lateinit var adAdapter: SingleViewSubAdapter
    private lateinit var ugcAdView: LocalHomeUgcAdView
    private lateinit var feedAdapter: LocalHomeListAdapter
    private lateinit var feedTitleAdapter: LocalFeedTitleHolder
    private lateinit var ocTitleAdapter: LocalFeedTitleHolder
    private lateinit var pribenexAdapter: PribeNexStaggeredGridAdapter
    /**
     * Inflated on first access, so every later use of binding gets the same instance.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy(BindingInflater<PtrToRefreshRecycler5Binding>(this, uk.co.com.belvonor.android.R.layout.ptr_to_refresh_recycler5))

    /**
     * Holds all UGC guide posts shown in the grid. A first-page feed load resets it, and
     * loadMoreGuides appends to it.
     */
    private val guideItems: MutableList<GuidePost> = mutableListOf()

    // 瀑布流之前的条目数，ItemDecoration 据此判断是否加顶部间距
    private var feedStartIndex = 0
    /**
     * Holds the next page for loadMoreGuides. applyHomeData resets it to 1 and the first feed
     * success raises it to 2, so the first load-more after a refresh asks for page 2.
     */
    private var page = 1

    private val dataManager: LocalDataManagerKt by lazy {
        ApiServiceFactory.create(this, LocalDataManagerKt::class.java)
    }

    private var categoryId = ""
    private var subCategoryId = ""
    private var thirdCategoryId = ""
    /**
     * Holds the id of the feed tagged "hot", which getFeedListEx receives. applyHomeData does not
     * clear it, so a page without a hot feed keeps the previous id.
     */
    private var hotFeedId = ""

    private val impressionTracker: LocalAdImpression by lazy(ImpressionTrackerFactory)


    // ── 数据加载 ────────────────────────────────────────────────────────────

    override fun loadData4() {
        loadingBar.showLoadingLayout()
        loadHome()
    }

    /**
     * Starts the refresh chain: getHomeModules, then applyHomeData, then loadFeedList.
     */
    private fun loadHome() {
        // With no city, no request is made; the refresh indicator stops and the bar shows its
        // state based on homeData.
        if (cityId.isEmpty()) {
            smartLayout.finishRefresh()
            showLoadingState()
            return
        }
        // The split is done on every load because setSourceIdCityIds may have changed the source
        // string since the last one.
        parseSourceIdCity()

        val liveData = dataManager.getHomeModules(cityId, categoryId, thirdCategoryId)
        liveData.observe(
            this,
            RequestCallbackWrapperForJava(null, null, object : RequestCallback<LocalHomePage>() {
                override fun onSuccess(respData: LocalHomePage?) {
                    // A successful response with a null body is handled like the no-city case.
                    if (respData != null) applyHomeData(respData) else {
                        smartLayout.finishRefresh()
                        showLoadingState()
                    }
                }

                override fun onFailure(code: Int, message: String): Boolean {
                    // finishRefresh(false) ends the pull-to-refresh with a failed result.
                    smartLayout.finishRefresh(false)
                    loadingBar.hide()
                    showLoadingState()
                    return true
                }
            })
        )
    }

    private fun applyHomeData(homePage: LocalHomePage) {
        homeData = homePage
        ugcAdView.bindData(city, homePage.ugcFeeds)

        val hasUgc = !homePage.ugcFeeds.isNullOrEmpty()
        adAdapter.updateVisibility(hasUgc, true)
        // The list stays hidden without UGC until loadFeedList succeeds, and that success always
        // makes it visible.
        recyclerView.visibility = if (hasUgc) View.VISIBLE else View.INVISIBLE
        feedAdapter.setCityId(cityId)

        // If several feeds are tagged "hot", the last one sets the title, id and tab name.
        homePage.feeds?.forEach { feed ->
            if (feed.tag == "hot") {
                feedTitleAdapter.setTitle(feed.name)
                hotFeedId = feed.id.toString()
                feedAdapter.setTabName(feed.name)
                feedAdapter.setCategoryId(hotFeedId)
            }
        }
        // Paging restarts from 1 before the first feed page is loaded.
        page = 1
        loadFeedList()
    }

    private fun loadFeedList() {
        val liveData = dataManager.getFeedListEx(cityId, hotFeedId, categoryId, thirdCategoryId, subCategoryId, 20)
        liveData.observe(
            this,
            RequestCallbackWrapperForJava(RefreshLayoutCallback(this.smartLayout), null, object : RequestCallback<LocalHomeFeedList>() {
                override fun onSuccess(respData: LocalHomeFeedList?) {
                    recyclerView.visibility = View.VISIBLE
                    feedTitleAdapter.setVisible(!respData?.localList.isNullOrEmpty())
                    feedAdapter.setData(respData?.localList)
                    feedAdapter.notifyDataSetChanged()
                    ocTitleAdapter.setVisible(!respData?.ugcList.isNullOrEmpty())
                    // The first feed page replaces the guide list rather than appending to it.
                    guideItems.clear()
                    respData?.ugcList?.let { guideItems.addAll(it) }
                    // Submitting null first empties the grid before the new first page goes in.
                    pribenexAdapter.submitList(null)
                    pribenexAdapter.submitList(respData?.ugcList)
                    smartLayout.setNoMoreData(false)
                    // Counts the rows before the grid. Example: with 10 feed items the count
                    // becomes 11 for the title row, then adding adAdapter.itemCount of 1 and 1
                    // more gives 13. With no feed items the count stays 0 and ends at 2.
                    feedStartIndex = feedAdapter.itemCount
                    if (feedStartIndex > 0) feedStartIndex++
                    feedStartIndex += adAdapter.itemCount + 1
                    // After the first page succeeds, the next load-more requests page 2.
                    page++
                    loadingBar.onRequestResult(recyclerView.adapter!!.itemCount, true)
                    // Impressions cover the ad and feed rows only. The exposure check waits 500 ms
                    // so the new rows are laid out first.
                    impressionTracker.setTrackedCount(adAdapter.itemCount + feedAdapter.itemCount)
                    impressionTracker.setItems(respData?.localList)
                    recyclerView.postDelayed({ impressionTracker.checkExposure(recyclerView) }, 500L)
                }

                override fun onFailure(code: Int, message: String): Boolean {
                    loadingBar.onRequestResult(recyclerView.adapter!!.itemCount, false)
                    return true
                }
            })
        )
    }

    private fun loadMoreGuides() {
        // The call may return null, and then nothing is observed.
        val liveData = dataManager.getHomeUgcFeedList(cityId, page, 20)
        liveData?.observe(
            this,
            RequestCallbackWrapperForJava(
                ErrorHandler(*arrayOf(RefreshLayoutCallback(this.smartLayout) as LoadingView)),
                null,
                object : RequestCallback<PagedResult2<GuidePost?>>() {
                    override fun onSuccess(respData: PagedResult2<GuidePost?>?) {
                        // Null entries from the page are dropped before they are appended.
                        respData?.items?.let { guideItems.addAll(it.filterNotNull()) }
                        page++
                        ocTitleAdapter.setVisible(guideItems.size > 0)
                        // toList submits a new copy each time instead of the mutable guideItems.
                        pribenexAdapter.submitList(guideItems.toList())
                        // Passes 1 so the bar treats the list as already holding content.
                        loadingBar.onRequestResult(1, true)
                        // A missing hasMore is treated as "no more data", which disables further
                        // load-more.
                        smartLayout.setNoMoreData(!(respData?.hasMore ?: false))
                    }

                    override fun onFailure(code: Int, message: String): Boolean {
                        loadingBar.onRequestResult(recyclerView.adapter!!.itemCount, false)
                        return true
                    }
                })
        )
    }

    // ── 初始化 ──────────────────────────────────────────────────────────────

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * readArguments must run first, because initAdapters passes cityId to LocalHomeListAdapter.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        readArguments()
        initAdapters()
        initLoadingBar()

        binding.refreshLayout.smartRefreshLayout.apply {
            setOnRefreshListener { onPullRefresh(it) }
            setOnLoadMoreListener { onPullLoadMore(it) }
        }
        smartLayout = binding.refreshLayout.smartRefreshLayout

        recyclerView.setBackgroundResource(uk.co.com.belvonor.android.R.drawable.background_for_all)
        binding.refreshLayout.root.setBackgroundResource(uk.co.com.belvonor.android.R.drawable.background_for_all)
    }

    // ── 对外接口 ─────────────────────────────────────────────────────────────

    fun setCity(c: City?) {
        // A null city or one with a blank id is ignored, and the current city stays.
        if (c == null || !StringUtils.hasText(c.id)) return
        // clearHomeData touches recyclerView, so calling setCity before initData3 throws on the
        // uninitialized lateinit.
        clearHomeData()
        city = c
        cityId = c.id
    }

    fun setSourceIdCityIds(s: String?) {
        sourceIdCityIds = s ?: ""
    }

    /**
     * autoRefresh fires the refresh listener, which runs loadHome for the current cityId.
     */
    fun scrollToTopAndRefresh() {
        if (cityId.isEmpty()) return
        if (!isAdded) return
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        smartLayout.autoRefresh()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A city comes back either as request 100 with result 101, or as request 200 with
        // RESULT_OK.
        if (requestCode == 100 && resultCode == 101) {
            data?.let { handleCityResult(it) }
        } else if (200 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            handleCityResult(data)
        }
    }

    fun getHomeData(): LocalHomePage? = homeData

    // ── 私有工具 ─────────────────────────────────────────────────────────────

    private fun readArguments() {
        arguments?.let { args ->
            if (args.containsKey("city")) {
                // A null "city" value returns from the whole let block, so sourceIdCityId is then
                // not read either.
                val serializable = args.getSerializable("city") ?: return
                city = serializable as City
                cityId = city!!.id
            }
            if (args.containsKey("sourceIdCityId")) {
                // The default also applies when newInstance stored a null string.
                sourceIdCityIds = args.getString("sourceIdCityId", "")
            }
        }
    }

    /**
     * Example: "12|34" sets categoryId to 12 and subCategoryId to 34. "1|2|3" also sets
     * thirdCategoryId to 3. Any other part count leaves all three empty.
     */
    private fun parseSourceIdCity() {
        categoryId = ""
        subCategoryId = ""
        thirdCategoryId = ""

        if (StringUtils.hasText(sourceIdCityIds)) {
            val temp = sourceIdCityIds.split("|").toTypedArray()

            if (temp.size == 2) {
                categoryId = temp[0]
                subCategoryId = temp[1]
            } else if (temp.size == 3) {
                categoryId = temp[0]
                subCategoryId = temp[1]
                thirdCategoryId = temp[2]
            }
        }
    }

    private fun clearHomeData() {
        homeData = null
        sourceIdCityIds = ""
        recyclerView.visibility = View.INVISIBLE
    }

    private fun handleCityResult(data: Intent) {
        // If the result has no usable city, setCity ignores it and the refresh below reloads the
        // previous city.
        setCity(data.getSerializableExtra("city") as City?)
        scrollToTopAndRefresh()
    }

    private fun initAdapters() {
        binding.refreshLayout.recyclerView.apply {
            // Two vertical columns; spanIndex in the decoration is 0 or 1.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            this@LocalHomeFragment.recyclerView = this
        }

        ugcAdView = LocalHomeUgcAdView(hostContext).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        adAdapter = SingleViewSubAdapter(hostContext, null, 1).apply {
            setContentView(ugcAdView)
            // The header stays hidden until applyHomeData reports UGC.
            updateVisibility(false, false)
        }

        feedTitleAdapter = LocalFeedTitleHolder(hostContext, recyclerView).apply {
            clearTitleIcon()
        }

        feedAdapter = LocalHomeListAdapter(hostContext, null, cityId)

        ocTitleAdapter = LocalFeedTitleHolder(hostContext, recyclerView).apply {
            setTitle("更多附近晒晒圈")
            itemView.setOnClickListener {
                trackEvent("click-ugc-local-home-bottom-entry-all")
                openPublishPage()
            }
            itemView.setBackgroundResource(uk.co.com.belvonor.android.R.drawable.bg_local_ugc_feed_title)
        }

        pribenexAdapter = PribeNexStaggeredGridAdapter().apply {
            setOnItemClickListener { _, _ -> trackEvent("click-ugc-local-home-bottom") }
        }

        // The section order fixes the adapter positions that feedStartIndex counts: header, hot
        // title, feeds, UGC title, grid.
        recyclerView.adapter = ConcatAdapter(
            adAdapter,
            feedTitleAdapter.getSubAdapter(1),
            feedAdapter,
            ocTitleAdapter.getSubAdapter(1),
            pribenexAdapter
        )

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Only views laid out by the staggered manager get offsets, and full-span rows get
                // none.
                val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
                val pos = parent.getChildAdapterPosition(view)
                if (!lp.isFullSpan) {
                    // The right column gets 3 dp left and 6 dp right, and the left column the
                    // mirror, giving 6 dp outer edges and a 6 dp gutter.
                    if (lp.spanIndex and 1 != 0) {
                        outRect.left = DensityUtils.dp2px(3f)
                        outRect.right = DensityUtils.dp2px(6f)
                    } else {
                        outRect.right = DensityUtils.dp2px(3f)
                        outRect.left = DensityUtils.dp2px(6f)
                    }
                    // Grid items above the first row get no top gap, since the gap starts only
                    // after position feedStartIndex + 1.
                    if (pos > feedStartIndex + 1) outRect.top = DensityUtils.dp2px(6f)
                }
            }
        })
        // Turns off item animations, including on notifyDataSetChanged.
        recyclerView.itemAnimator = null
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyTextViewText("暂无数据")
            setEmptyButtonText("重新加载")
            setEmptyButtonVisibility(View.VISIBLE)
            // Both buttons hide the bar and retry through autoRefresh, which leads to loadHome.
            setEmptyButtonListener {
                hide()
                smartLayout.autoRefresh()
            }
            setRetryButtonListener {
                hide()
                smartLayout.autoRefresh()
            }
        }
    }

    private fun showLoadingState() {
        if (null == homeData) {
            // Passes 0 before any page has been applied and 1 after one, each with a failed
            // result.
            loadingBar.onRequestResult(0, false)
        } else {
            loadingBar.onRequestResult(1, false)
        }
    }

    /**
     * A pull reloads the home modules, which also restart feed paging.
     */
    private fun onPullRefresh(it: RefreshLayout) {
        loadHome()
    }

    /**
     * Load-more fetches the next guide page only. Local feed items are not paged here.
     */
    private fun onPullLoadMore(it: RefreshLayout) {
        loadMoreGuides()
    }

    // ── 埋点与导航 ───────────────────────────────────────────────────────────

    private fun trackEvent(label: String) {
        val event = AnalyticsEvent().apply {
            // Each event reads device info afresh and tags the current city name, which may be
            // null.
            deviceInfo = DeviceInfo.read(hostContext)
            category = "local"
            cityName = this@LocalHomeFragment.city?.name
        }
        GaTracker.instance.logAndSend("local-feed", label, EventLabelBuilder.build("localhome"), event)
    }

    private fun openPublishPage() {
        val geo = GeoAddress()
        // Uses the city's position coordinates when present, else the city's own lon and lat. With
        // no city, the address stays default.
        city?.let { c ->
            if (null != c.position) {
                geo.lon = c.position.lon
                geo.lat = c.position.lat
            } else {
                geo.lon = c.lon
                geo.lat = c.lat
            }
            geo.relationName = c.relationName
            geo.cityId = c.id
        }
        DeepLinkRouter.openPribeNexNearbyV2WithAddress(hostContext, geo)
    }

    companion object {
        @JvmStatic
        fun newInstance(city: City?, sourceIdCityId: String?): LocalHomeFragment {
            return LocalHomeFragment().apply {
                arguments = Bundle().apply {
                    if (city != null) {
                        putSerializable("city", city)
                    }
                    putString("sourceIdCityId", sourceIdCityId)
                }
            }
        }
    }
}
