/*
 * Shows an explore feed as a two-column staggered grid: an entrance row and a category row sit in
 * a ConcatAdapter ahead of a paged post list, and native ads are mixed into that list. A
 * pull-to-refresh or load-more goes through loadData4 and loadData, which guard with the loading
 * flag. requestAll then asks for categories and hot activities (first page only) plus one feed
 * page. onFeedGot and onFeedPageLoaded merge the page into feedItems, and rebuildDisplayList
 * inserts loaded ads by their server position before handing a copy to the adapter. pageIndex and
 * committedPage roll back together on failure. headerItemCount keeps the impression offset and
 * grid decoration in step with the visible header rows.
 */
package com.draleren.expressnews.pribenex.main.explore

import com.scwang.smart.refresh.layout.constant.RefreshState
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.ResourceUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.home.HomeFeedCallback
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity.EvaluationReportIndexActivity
import com.draleren.expressnews.kotlin.utils.logInfoWithTag
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.main.PribeNexCategoryActivity
import com.draleren.expressnews.pribenex.main.PribeNexTabActivity
import com.draleren.expressnews.pribenex.tagdetail.BrandAffiliateTabActivity
import com.draleren.expressnews.pribenex.topic.TopicListActivity
import com.draleren.expressnews.push.PushUtils
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.utils.loadAd
import com.renvatec.api.AbTestInfo
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.category.CategoryItem2
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexAdItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.deal.impression.PribeNexImpression
import app.deeplink.DeepLinkRouter
import app.deeplink.TimestampCache
import app.pribenex.PribeNexCategoryManager
import app.norvalix.PribeNexListResponse
import analytics.EventLogger
import feed.FeedItem
import io.reactivex.rxjava3.disposables.CompositeDisposable
import network.NetworkUtils
import com.renvatec.api.ApiResponse
import response.GoogleAdResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.TimeUnit
import com.renvatec.api.user.ActivityInfo2
import uk.co.com.belvonor.android.R

/**
 * Also answers HomeFeedCallback, whose onRefreshFinished and onClose trigger the automatic
 * refreshes at the end of the class.
 */
class PribeNexExploreFragment : BaseKtFragment(), HomeFeedCallback {
    /**
     * Created in addStaggeredAdapter during setupRecyclerView; rebuildDisplayList checks
     * isInitialized because ads or cached data can arrive before that.
     */
    private lateinit var feedAdapter: PribeNexStaggeredGridAdapter

    // 广告内容
    private val googleAds = ArrayList<FeedItem>()
    /**
     * What the adapter actually shows: feedItems plus ad rows. Click positions from the adapter
     * index into this list, so it must always match the last list submitted.
     */
    private val displayItems = ArrayList<GuidePost>()
    /**
     * Holds every network and ad-timer subscription so they can be dropped together when the view
     * goes away.
     */
    private val disposables = CompositeDisposable()

    /**
     * Builds the feed adapter and its click handling; it is the last of the three adapters added
     * to the ConcatAdapter.
     */
    private fun addStaggeredAdapter(concatAdapter: ConcatAdapter) {
        feedAdapter = PribeNexStaggeredGridAdapter("explore")
        feedAdapter.setOnItemClickListener { position, _ ->
            val item = displayItems[position]
            // Items for which isPostOrArticle is false, ad rows among them unless they report
            // true, get no tracking from this listener.
            if (item.isPostOrArticle) {
                trackUgcClick("ugc_click", item.contentType, item.getId(), "")
                trackFeedClick(position, item)

                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.site = "dm"
                analyticsEvent.module = "ugc"
                // Category, author and ugcFixPosition are optional on a post, so each is copied
                // only when present; otherwise that field of the event stays unset.
                if (item.category != null) {
                    analyticsEvent.category = item.category.category_id
                }
                analyticsEvent.contentId = item.getId()
                analyticsEvent.title = item.title
                analyticsEvent.contentType = item.contentType
                if (item.author != null) {
                    analyticsEvent.author = item.author.id + "-" + item.author.name
                }
                if (item.ugcFixPosition != null) {
                    analyticsEvent.position = item.ugcFixPosition.toString()
                }
                GaTracker.logAndSend(
                    "dm-ugc-click",
                    "click-dm-ugc-home-feed",
                    EventLabelBuilder.buildLabel("ugchome"),
                    analyticsEvent
                )
            }
        }
        // Added after the entrance and category adapters, so the feed starts at the global
        // position headerItemCount.
        concatAdapter.addAdapter(feedAdapter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the header layouts, their adapters and every Intent this fragment starts.
        hostContext = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is what setupRefreshLayout and setupEmptyView read, so it must exist before
        // initData3 runs.
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Native ads are destroyed only when the fragment itself is destroyed, not with the view,
        // so loaded ads survive a view recreation.
        releaseAds()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // clear() rather than dispose() keeps the CompositeDisposable usable, so a recreated view
        // can add new subscriptions; pending responses are simply dropped.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Impressions are batched while the fragment is not visible and sent at once again in
        // onResume.
        impression?.sendImmediately = false
    }

    override fun onResume() {
        super.onResume()
        impression?.sendImmediately = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passes the live feedItems list and feedAdapter, so feedAdapter must already have been
        // created by setupRecyclerView or the lateinit access throws.
        disposables.add(UgcUtils.observePribeNexEvents(hashCode(), feedItems, feedAdapter, "explore"))
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates the same layout without the binding; this fragment's views are all read from
        // the binding created in onCreateView.
        return inflater.inflate(R.layout.ptr_to_refresh_recycler5, container, false)
    }

    /**
     * Set in loadData, cleared when a feed page is handled or fails; pull-to-refresh and
     * reloadFromStart clear it themselves so a fresh first page can start even while another
     * request is pending.
     */
    private var loading = false
    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Next 1-based page to request; it advances only after a non-empty page arrives.
     */
    private var pageIndex = 1
    /**
     * Last page number confirmed by a response; on failure pageIndex is reset to it so the same
     * page is asked for again.
     */
    private var committedPage = 1
    /**
     * Number of visible header rows ahead of the feed, 0 to 2, counted by updateHeaderCounts.
     */
    private var headerItemCount = 0
    /**
     * Null until setupRecyclerView adds the first decoration; updateHeaderCounts swaps it only
     * after that.
     */
    private var gridDecoration: StaggerGridItemDecoration? = null

    // 影响渲染的数据
    private val feedItems = ArrayList<GuidePost>()

    private fun setupRefreshLayout() {
        refreshLayout = binding.smartRefreshLayout.smartRefreshLayout
        refreshLayout.apply {
            // Refresh always restarts from page 1; loadData4 then also refetches categories,
            // activities and ads, because they are tied to page 1.
            setOnRefreshListener { _ ->
                pageIndex = 1
                loading = false
                loadData4()
            }
            setOnLoadMoreListener { _ ->
                loadData4()
            }
            // Load-more stays off until the first page response reaches onFeedPageLoaded, so an
            // empty grid cannot trigger a page-2 request.
            setEnableLoadMore(false)
            setBackgroundResource(R.drawable.background_for_all)
        }
        recyclerView = binding.smartRefreshLayout.recyclerView
        binding.smartRefreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
        setupRecyclerView()
        setupEmptyView()
    }

    // 3. 配置RecyclerView
    private fun setupRecyclerView() {
        // Two columns stacked vertically; the header rows share this layout, and the decoration is
        // told how many of them there are.
        val strategy = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = strategy
        val concatAdapter = ConcatAdapter()

        // Order fixes the layout: entrance row at position 0, category row next, feed after them.
        addEntranceAdapter(concatAdapter)
        addCategoryAdapter(concatAdapter)
        addStaggeredAdapter(concatAdapter)

        recyclerView.adapter = concatAdapter
        // headerItemCount here already reflects cached categories applied inside
        // addCategoryAdapter. At that point gridDecoration was still null, so updateHeaderCounts
        // only counted and left the decoration to this line.
        val decoration = StaggerGridItemDecoration(headerItemCount)
        recyclerView.addItemDecoration(decoration)
        gridDecoration = decoration

        val csExposure = PribeNexImpression()
        csExposure.attachToRecyclerView(recyclerView)
        // Assigned only now, so impression calls made earlier during header setup were no-ops.
        impression = csExposure
        // Without the animator, list diffs and ad insertions do not animate cells shifting between
        // the two columns.
        recyclerView.itemAnimator = null
    }

    // 6. 判断缓存是否过期
    private fun isCacheExpired(): Boolean {
        // Time stored by saveLastRefreshTime after each successful feed response.
        val lastTime: Long = getLastRefreshTime()
        // 20 minutes is 1,200,000 ms. Example: last refresh at 1,000,000 ms and now 2,300,000 ms
        // gives 1,300,000, which is over the limit.
        val b: Boolean = System.currentTimeMillis() - lastTime > 20 * 60 * 1000 // 20分钟
        // An empty feed never counts as expired, so automatic refresh only reloads content the
        // user has already seen.
        return b && feedItems.size > 0
    }

    // Google广告
    private fun rebuildDisplayList() {
        // Ad positions are 1-based final slots. Example: 10 posts with loaded ads at 3 and 8 puts
        // the first at index 2, leaving 11 items, and the second at index 7. This relies on
        // googleAds being sorted ascending.
        displayItems.clear()
        if (feedItems.isNotEmpty()) {
            displayItems.addAll(feedItems)

            for (ad in googleAds) {
                // Because positions ascend, the first ad beyond the current size ends the loop;
                // ads whose native ad has not loaded are skipped without a row, and later ones
                // still go in.
                if (ad.position <= displayItems.size) {
                    if (ad.nativeAd != null) {
                        val adItem = PribeNexAdItem()
                        adItem.contentType = "google_advertisement"
                        adItem.advertisement = ad
                        displayItems.add(ad.position - 1, adItem)
                    }
                } else {
                    break
                }
            }
        }

        if (::feedAdapter.isInitialized) {
            // A fresh copy is submitted so later edits to displayItems do not change the list the
            // adapter is diffing.
            feedAdapter.submitList(ArrayList(displayItems))
            // The impression tracker gets the same list so its positions match the adapter's.
            impression?.onDataLoaded(displayItems)
        }
    }

    /**
     * Category grid placed inside categoryAdapter; clicks are routed by the item's type.
     */
    private lateinit var headerLayout: ExploreCategoryLayout
    /**
     * Test info from the last successful feed response, attached to feed click events and the
     * impression tracker.
     */
    private var abTest: AbTestInfo? = null

    private lateinit var entranceLayout: ExploreEntranceLayout
    private lateinit var categoryAdapter: SingleViewSubAdapter
    private fun addCategoryAdapter(adapter: ConcatAdapter) {
        // Single-view adapter that wraps headerLayout as one row of the ConcatAdapter.
        categoryAdapter = SingleViewSubAdapter(hostContext, null, 7)
        headerLayout = ExploreCategoryLayout(hostContext)
        // Items without a type are ignored. Types with a dedicated screen open it, and all others
        // open PribeNexCategoryActivity with the item.
        headerLayout.setTrackListener { _, itemInfo ->
            val categoryItem = itemInfo as CategoryItem2?
            if (null != categoryItem && categoryItem.type != null) {
                var trackLabel: String? = "click-dm-ugc-home-category"
                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.module = "ugc"
                analyticsEvent.site = "dm"
                var extraIntent: Intent? = null
                // HOT_RECOMMEND sets only a label, so it still falls through to
                // PribeNexCategoryActivity. HOT_REPORT opens its screen without tracking.
                // UGC_CATEGORY and unknown types record the category name and use the default
                // screen.
                when (categoryItem.type) {
                    "HOT_RECOMMEND" -> {
                        trackLabel = "click-dm-ugc-home-recommend"
                    }

                    "HOT_REPORT" -> {
                        trackLabel = null
                        extraIntent = Intent(hostContext, EvaluationReportIndexActivity::class.java)
                    }

                    "HOUR_HOT" -> {
                        trackLabel = "click-dm-ugc-home-24hot"
                        extraIntent = Intent(hostContext, PribeNexTabActivity::class.java)
                        extraIntent.putExtra("type", "hot")
                    }

                    "GUIDE_CHANNEL" -> {
                        trackLabel = "click-dm-ugc-home-guide"
                        extraIntent = DeepLinkRouter.buildShoppingGuideIntent(hostContext, null)
                    }

                    "NEW_ORIGIN" -> {
                        trackLabel = "click-dm-ugc-home-newpost"
                        extraIntent = Intent(hostContext, PribeNexTabActivity::class.java)
                        extraIntent.putExtra("type", "new")
                    }

                    "BRAND_AFFILIATE" -> {
                        trackLabel = "click-dm-ugc-home-brandstore"
                        extraIntent = Intent(
                            hostContext,
                            BrandAffiliateTabActivity::class.java
                        )
                    }

                    "UGC_CATEGORY" -> {
                        analyticsEvent.category = categoryItem.name
                    }

                    else -> {
                        analyticsEvent.category = categoryItem.name
                    }
                }
                // A null label, as set for HOT_REPORT, skips tracking entirely.
                if (!TextUtils.isEmpty(trackLabel)) {
                    GaTracker.logAndSend(
                        "dm-ugc-click",
                        trackLabel!!,
                        EventLabelBuilder.buildLabel("ugchome"),
                        analyticsEvent
                    )
                }
                if (extraIntent != null) {
                    hostContext.startActivity(extraIntent)
                } else {
                    PribeNexCategoryActivity.start(hostContext, categoryItem)
                }
            }
        }
        categoryAdapter.setContentView(headerLayout)
        // Selection is off: the grid acts only as navigation.
        headerLayout.setCanSelectTag(false)
        // Hidden until a category list is applied, so an empty header takes no space.
        categoryAdapter.hide()
        // Cached categories are shown at once; the network list from requestAll replaces them when
        // it arrives.
        val cacheData = App.getInstance().pribeNexCategoryManager
        if (cacheData != null) {
            updateCategoryList(cacheData.categories)
        }
        adapter.addAdapter(categoryAdapter)
    }

    private fun addEntranceAdapter(adapter: ConcatAdapter) {
        // Wraps the entrance row; it is added first, so it sits at global position 0.
        activityAdapter = SingleViewSubAdapter(hostContext, null, 50)
        entranceLayout = ExploreEntranceLayout(hostContext)
        entranceLayout.setBackgroundColor(Color.WHITE)
        // An item with a scheme opens its deep link. Otherwise only HOT_ACTIVITY and MORE_ACTIVITY
        // open the topic list, and other items without a scheme do nothing.
        entranceLayout.setTrackListener { _, itemInfo ->
            val info = itemInfo as ActivityInfo2
            if (null != info.scheme) {
                val tracker = AnalyticsEvent()
                tracker.module = "ugc"
                tracker.site = "dm"
                tracker.title = info.keyword
                GaTracker.logAndSend(
                    "dm-ugc-click",
                    "click-dm-ugc-home-topic-" + info.tagSequence,
                    EventLabelBuilder.buildLabel("ugchome"),
                    tracker
                )
                // Topic clicks are labelled with the item's tagSequence, so each slot is tracked
                // apart.
                DeepLinkRouter.routeRequest(hostContext, info.scheme)
            } else if ("HOT_ACTIVITY" == info.type || "MORE_ACTIVITY" == info.type) {
                // MORE_ACTIVITY is the entry appended in onActivityListGot; only HOT_ACTIVITY is
                // tracked before opening the list.
                if ("HOT_ACTIVITY" == info.type) {
                    val tracker = AnalyticsEvent()
                    tracker.module = "ugc"
                    tracker.site = "dm"
                    GaTracker.logAndSend(
                        "dm-ugc-click",
                        "click-dm-ugc-home-hotevent",
                        EventLabelBuilder.buildLabel("ugchome"),
                        tracker
                    )
                }
                val intent =
                    Intent(hostContext, TopicListActivity::class.java)
                hostContext.startActivity(intent)
            }
        }
        // The row keeps whatever content entranceLayout holds; onActivityListGot fills it and then
        // notifies this adapter.
        activityAdapter.setContentView(entranceLayout)
        adapter.addAdapter(activityAdapter)
    }

    // Empty页面
    fun setupEmptyView() {
        val customLoadingBar = binding.customLoadingBar
        customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        customLoadingBar.setEmptyButtonVisibility(View.VISIBLE)
        customLoadingBar.setEmptyTextViewText(R.string.no_data_tip_explore)
        customLoadingBar.setEmptyButtonText(R.string.no_data_btn_retry)
        customLoadingBar.setEmptyButtonListener { v: View? ->
            customLoadingBar.showLoading()
            customLoadingBar.postDelayed({ this.reloadFromStart() }, 1500)
        }
        customLoadingBar.setRetryButtonListener {
            customLoadingBar.showLoading()
            customLoadingBar.postDelayed({ reloadFromStart() }, 1500)
        }
        // The full-screen loading layout stays until updateLoadingState picks a final state after
        // the first response.
        customLoadingBar.showLoadingLayout()
        loadingBar = customLoadingBar
    }

    /**
     * Builds the whole view tree; it reads the binding, so it must run after onCreateView.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setupRefreshLayout()
    }

    // 5. 加载数据实现
    override fun loadData4() {
        loadData()
        if (pageIndex == 1) {
            requestGoogleAds()
        }
    }

    fun loadData() {
        // Drops calls while a page request is pending; each completion path resets the flag.
        if (loading) return
        loading = true

        requestAll()
        if (pageIndex == 1) {
            // Latest messages are fetched only with page 1, next to the header requests.
            PushUtils.fetchLatestMessages(this)
        }
    }

    // 4.2 从头加载分页数据
    fun reloadFromStart() {
        pageIndex = 1 // 重置页码
        loading = false
        loadData()
    }

    /**
     * Built on first use with the context available then, which is after the fragment is attached.
     */
    private val analyticsService by lazy {
        EventLogger(
            context
        )
    }

    private lateinit var activityAdapter: SingleViewSubAdapter

    /**
     * Position is reported 1-based and counts posts only, not ad rows, using toAdjustedPosition.
     */
    private fun trackFeedClick(position: Int, item: GuidePost) {
        val event: MutableMap<String, Any?> = java.util.HashMap()
        event["id"] = item.getId()
        event["page"] = "moon_show|find"
        event["module"] = item.fixedPositionType
        event["type"] = item.contentType
        event["position"] = toAdjustedPosition(position + 1)
        // The test info is wrapped as {"abtest": ...}; if JSON building fails the event is sent
        // without the extra field.
        abTest?.let {
            val jsonObject = JSONObject()
            try {
                jsonObject.put("abtest", EventLogger.toJsonObject(it))
                event["extra"] = jsonObject
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        analyticsService.logEventClick(event, null)
    }

    private fun trackUgcClick(
        carrierType: String?,
        contentType: String?,
        contentId: String?,
        tabId: String?
    ) {
        analyticsService.logUgcEvent(
            carrierType,
            contentType,
            contentId,
            "discover_list",
            tabId,
            null,
            null
        )
    }

    private fun saveLastRefreshTime() {
        // Stored per activity under the "explore" key and read back by getLastRefreshTime for the
        // 20-minute check.
        TimestampCache.put("explore", activity, System.currentTimeMillis())
    }

    /**
     * A null or empty list hides the category row instead of showing an empty grid; either way the
     * header count is recomputed.
     */
    private fun updateCategoryList(categoryItems: List<CategoryItem2?>?) {
        if (categoryItems == null || categoryItems.isEmpty()) {
            categoryAdapter.updateVisibility(false, true)
            updateHeaderCounts()
            return
        }
        headerLayout.setCategoryList(ArrayList<CategoryItem?>(categoryItems))
        // Shows the row before recounting, so the new itemCount is included in updateHeaderCounts.
        categoryAdapter.updateVisibility(true, true)
        updateHeaderCounts()
    }

    private fun updateHeaderCounts() {
        // Each header adapter adds 1 when it currently has an item. Example: entrance shown and
        // categories hidden gives 1, so the feed starts at position 1.
        headerItemCount = (if (activityAdapter.itemCount > 0) 1 else 0) + (if (categoryAdapter.itemCount > 0) 1 else 0)
        // Impression positions are shifted by the header count so they index displayItems rather
        // than the whole ConcatAdapter.
        impression?.setPositionOffset(headerItemCount)
        gridDecoration?.let {
            // The decoration keeps its header count from construction, so a changed count needs a
            // replacement.
            recyclerView.removeItemDecoration(it)
            val decoration = StaggerGridItemDecoration(headerItemCount)
            recyclerView.addItemDecoration(decoration)
            gridDecoration = decoration
        }
    }

    // 会有广告多出来的位置，计算时需要去掉
    private fun toAdjustedPosition(positionBeforeAds: Int): Int {
        // Subtracts each ad row before the item. Example: a click on index 4 passes 5; if index 2
        // holds an ad, indices 0 to 4 contain one ad, so 4 is returned.
        var adjustedPosition = positionBeforeAds
        for (i in 0 until positionBeforeAds) {
            val item = displayItems[i]
            if (item is PribeNexAdItem && item.advertisement != null) {
                adjustedPosition--
            }
        }
        return adjustedPosition
    }

    // Feed
    private var impression: PribeNexImpression? = null
    /**
     * On failure pageIndex rolls back to committedPage before the page is handled, and the null
     * page leaves feedItems as they were.
     */
    private fun onFeedGot(v: PribeNexListResponse) {
        if (v.isSuccess) {
            // Null entries are dropped; a null data field becomes a null page.
            onFeedPageLoaded(v.data?.filterNotNull())
            // Saved on any successful response, even an empty one, which restarts the 20-minute
            // window.
            saveLastRefreshTime()
            abTest = v.abtest
            impression?.setAbTestInfo(abTest)
        } else {
            pageIndex = committedPage
            onFeedPageLoaded(null)
        }
    }

    private fun onFeedPageLoaded(items: List<PribeNexAdItem>?) {
        // Only a non-empty page counts as new content; an empty successful page neither clears the
        // feed nor advances the page.
        val success = items != null && items.isNotEmpty()
        if (pageIndex == 1 && success) {
            // A new first page replaces the whole feed; a failed or empty first page keeps the old
            // items on screen.
            feedItems.clear()
        }

        refreshLayout.setEnableLoadMore(true)

        if (success) {
            feedItems.addAll(items!!)
        }
        rebuildDisplayList()

        if (pageIndex == 1) {
            // The 500 ms delay lets the grid lay out the new items before visible ones are
            // reported.
            recyclerView.postDelayed(
                { impression?.exposeVisibleItems(recyclerView) },
                500
            )
        }

        // Example: page 3 arrives empty, so pageIndex stays 3 and the next load-more asks for page
        // 3 again.
        pageIndex += if (success) 1 else 0
        committedPage = pageIndex

        loading = false
        refreshLayout.finishRefresh()

        refreshLayout.finishLoadMore()
        // A non-null page counts as success even when empty, so with no items the empty layout is
        // shown instead of an error.
        updateLoadingState(feedItems.size, items != null)
    }

    // Google广告
    private fun requestGoogleAds() {
        // One ad list per refresh; the "find" slot matches this screen.
        val disposable = UgcApi2.getInstance().getGoogleAds("find")
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ v: BaseBeanV2<GoogleAdResponse>? -> this.onGoogleAdsGot(v) }) { e: Throwable -> e.printStackTrace() }
        disposables.add(disposable)
    }

    private fun onGoogleAdsGot(v: BaseBeanV2<GoogleAdResponse>?) {
        // Destroys earlier native ads and removes their rows from displayItems before the new list
        // is applied.
        releaseAds()
        val adList = v?.data?.googleAdList
        // The fragment must still be attached, since the ads need a context to load.
        if (context != null && adList != null && adList.size > 0) {
            googleAds.addAll(adList.filterNotNull())
            // Ascending position order is what rebuildDisplayList's early break and insertion
            // indices rely on.
            googleAds.sortWith { o1: FeedItem, o2: FeedItem -> o1.position.compareTo(o2.position) }

            // The first tick is immediate and later ones come every 500 ms; zipping them with the
            // ads starts one load per tick.
            val startWithDelay = io.reactivex.rxjava3.core.Observable.interval(
                0,
                500,
                TimeUnit.MILLISECONDS
            )

            // Only google_ad slots with a unit id get a load; other entries stay in googleAds
            // without a native ad and never get a row.
            val serverResponse = io.reactivex.rxjava3.core.Observable.fromIterable(googleAds)
                .filter { ad: FeedItem ->
                    TextUtils.equals(
                        ad.adSlotType,
                        "google_ad"
                    ) && !TextUtils.isEmpty(ad.unitId)
                }

            // 每500毫秒加载一个广告
            val disposable =
                io.reactivex.rxjava3.core.Observable.zip(startWithDelay, serverResponse) { _: Long?, ad: FeedItem -> ad }
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe({ ad: FeedItem -> loadGoogleAd(ad) }) { e: Throwable -> e.printStackTrace() }

            disposables.add(disposable)
        }

        // Shows the feed without ad rows at once; each ad appears when bindNativeAd rebuilds the
        // list.
        feedAdapter.submitList(ArrayList(displayItems))
        impression?.onDataLoaded(displayItems)
    }

    private fun loadGoogleAd(ad: FeedItem) {
        if (TextUtils.isEmpty(ad.unitId)) {
            return
        }
        val context = context
        if (context != null) {
            // "big" images use one media aspect setting, any other value the other.
            val nativeAdConfig = if (TextUtils.equals("big", ad.showImgType)) {
                NativeAdOptions.Builder()
                    .setMediaAspectRatio(2)
                    .build()
            } else {
                NativeAdOptions.Builder()
                    .setMediaAspectRatio(4)
                    .build()
            }

            // On success the loaded NativeAd is bound to this ad's slot by position.
            loadAd(
                context,
                ad.unitId,
                nativeAdConfig,
                { this.bindNativeAd(ad, it) },
                object : AdListener() {
                    // A failed load is only logged; that slot keeps no native ad and
                    // rebuildDisplayList skips it.
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        logInfoWithTag(
                            "Acme---- PribeNex refreshAd -- onAdFailedToLoad: " + error.message,
                            "Acme"
                        )
                    }
                })
        }
    }

    /**
     * Matches by position, so only the first cached ad with that position receives the native ad;
     * then the display list is rebuilt.
     */
    fun bindNativeAd(ad: FeedItem?, nativeAd: NativeAd?) {
        if (ad == null || nativeAd == null) {
            return
        }

        for (i in 0 until googleAds.size) {
            val cachedAd = googleAds[i]
            if (ad.position == cachedAd.position) {
                cachedAd.nativeAd = nativeAd
                break
            }
        }

        rebuildDisplayList()
    }

    private fun releaseAds() {
        // Each native ad is destroyed before its entry is dropped.
        for (ad in googleAds) {
            ad.nativeAd?.destroy()
        }
        googleAds.clear()

        // Removes only ad rows that carry an advertisement; posts are left in place.
        val iterator = displayItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is PribeNexAdItem) {
                if (item.advertisement != null) {
                    item.advertisement.nativeAd?.destroy()
                    iterator.remove()
                }
            }
        }
    }

    /**
     * The list is cast without checking its element type. A non-null list is saved as JSON on the
     * IO dispatcher while the UI updates at once, and a null list hides the row.
     */
    private fun onCategoryListGot(v: ApiResponse<*>) {
        if (v.isSuccess) {
            val categoryList = v.data as List<CategoryItem2?>?
            if (categoryList != null) {
                // A new scope is created for each save, so the write is not cancelled with the
                // fragment.
                CoroutineScope(Dispatchers.Main).launch {
                    withContext(Dispatchers.IO) {
                        PribeNexCategoryManager.saveCategoryJson(
                            hostContext, JSON.toJSONString(
                                categoryList
                            )
                        )
                    }
                }
            }
            updateCategoryList(categoryList)
        }
    }

    /**
     * Adds a "more" entry at the end, which opens the topic list, then recounts headers and
     * scrolls to the top so the row is visible.
     */
    private fun onActivityListGot(v: BaseBeanV2<MutableList<ActivityInfo2>>) {
        if (v.isSuccess) {
            val activityList = v.data
            if (null != activityList) {
                val moreTopic: ActivityInfo2 = ActivityInfo2()
                moreTopic.type = "MORE_ACTIVITY"
                moreTopic.keyword = "更多"
                moreTopic.setImages(
                    listOf<String?>(
                        ResourceUtils.getDrawableUri(
                            hostContext,
                            R.drawable.ic_more_topic
                        )
                    )
                )
                activityList.add(moreTopic)
                entranceLayout.setData(activityList)
                activityAdapter.notifyDataSetChanged()
                updateHeaderCounts()
                RecyclerUtils.scrollToPosition(recyclerView, 0)
            }
        }
    }

    /**
     * Category and activity lists are refreshed only with page 1; every call still requests a feed
     * page.
     */
    private fun requestAll() {
        if (pageIndex == 1) {
            // 请求品类列表和热门活动（仅第一页）
            val categoriesDisposable = UgcApi2.getInstance().getAppCategories()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ v: ApiResponse<*> ->
                    this.onCategoryListGot(
                        v
                    )
                }) { e: Throwable -> e.printStackTrace() }
            disposables.add(categoriesDisposable)

            val activitiesDisposable = UgcApi2.getInstance().getHotActivities()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ v: BaseBeanV2<MutableList<ActivityInfo2>> ->
                    this.onActivityListGot(v)
                }) { e: Throwable -> e.printStackTrace() }
            disposables.add(activitiesDisposable)
        }

        requestRecommendPost()
    }

    private fun requestRecommendPost() {
        // Requests pageIndex with a page size of 20.
        val disposable = UgcApi2.getInstance()
            .getFindContentsByTag("moon_show_find", pageIndex, 20)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ v: PribeNexListResponse ->
                this.onFeedGot(
                    v
                )
            }) { e: Throwable? ->
                pageIndex = committedPage
                // The error path repeats onFeedPageLoaded's cleanup without changing feedItems: it
                // rolls back the page, clears the guard and stops both indicators with a failure
                // result.
                loading = false

                updateLoadingState(feedItems.size, false)
                refreshLayout.finishRefresh(false)
                refreshLayout.finishLoadMore(false)
            }
        disposables.add(disposable)
    }

    /**
     * On failure with items already shown, a toast reports a connection or data error and the
     * overlay hides. With nothing shown, the overlay state depends on connectivity. On success, a
     * non-empty feed gets one state, and an empty one the same connectivity-based choice.
     */
    fun updateLoadingState(
        itemsCount: Int,
        isSuccess: Boolean,
        errorMessage: String? = null
    ) {
        if (!isSuccess) {
            if (!TextUtils.isEmpty(errorMessage)) {
                // An explicit message is shown as a toast, and it also stops the generic toast
                // below.
                ToastUtils.showStyled(errorMessage!!)
            }

            if (itemsCount > 0) {
                if (TextUtils.isEmpty(errorMessage)) {
                    val context = context
                    if (context != null) {
                        ToastUtils.showStyled(
                            if (NetworkUtils.isNetworkConnected(context)) context.resources.getString(
                                R.string.tip_get_data_fail
                            ) else context.resources.getString(R.string.tip_connect_fail)
                        )
                    }
                }
                loadingBar.hide()
            } else {
                loadingBar.setLoadingState(
                    if (NetworkUtils.isNetworkConnected(
                            context
                        )
                    ) 2 else 3
                )
            }
        } else {
            if (itemsCount > 0) {
                loadingBar.setLoadingState(8)
            } else {
                loadingBar.setLoadingState(
                    if (NetworkUtils.isNetworkConnected(
                            context
                        )
                    ) 2 else 3
                )
            }
        }
    }

    /**
     * Called by the host, and skipped while a request is running so an auto refresh cannot run
     * over it.
     */
    override fun onRefreshFinished() {
        // 完全排除正在加载的情况
        if (loading) {
            return
        }
        // 然后才检查缓存
        if (isCacheExpired()) {
            // Deferred 200 ms; autoRefreshIfNeeded checks all conditions again at that time.
            binding.root.postDelayed({ autoRefreshIfNeeded() }, 200)
        }
    }

    private fun autoRefreshIfNeeded() {
        // Proceeds only when idle and the refresh layout is in its resting state.
        if (loading || refreshLayout.getState() !== RefreshState.None) {
            return
        }
        if (isCacheExpired()) {
            if (feedItems.isNotEmpty()) {
                RecyclerUtils.scrollToPosition(recyclerView, 0)
            }
            // autoRefresh fires the refresh listener, which resets to page 1 and loads.
            refreshLayout.autoRefresh()
        }
    }

    override fun onClose() {
        // Only after setupEmptyView has run and while the full-screen overlay is hidden, meaning
        // content is on screen.
        if (::loadingBar.isInitialized && !loadingBar.isShowing) {
            if (feedItems.isNotEmpty()) {
                RecyclerUtils.scrollToPosition(recyclerView, 0)
            }

            refreshLayout.autoRefresh()
        }
    }

    private fun getLastRefreshTime(): Long {
        return TimestampCache.get("explore", activity)
    }

    companion object {
        /**
         * Plain factory with no arguments; the fragment builds all its state in its own lifecycle.
         */
        fun create2(): PribeNexExploreFragment {
            return PribeNexExploreFragment()
        }
    }
}
