/*
 * Shows one local category as a two-column staggered list: a category feed first, then a title row
 * and a paged list of user posts from the same city. Arguments are read once in initData3.
 * loadData4 resets to page 1 and calls loadData, which fetches the category feed and, only when
 * that succeeds, goes on to loadMoonshows for the current post page. Later load-more gestures skip
 * the category request and fetch only further post pages. The categoryItems and pribenexItems
 * lists are shared state: their combined size is reported to the loading bar on both success and
 * failure.
 */
package com.draleren.expressnews.local.main.home

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.RequestCallback
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.City
import com.renvatec.model.local.LocalFeedItem2
import com.renvatec.model.pribenex.GeoAddress
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import bus.EventBus
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import app.deal.impression.LocalAdImpression
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import com.mb.library.utils.DensityUtils

class LocalHomeCategoryFragment : BaseKtFragment() {
    /**
     * When this is empty, loadData returns before any request is made.
     */
    private var categoryId: String = ""
    private var categoryName: String = ""
    private var cityId: String = ""
    /**
     * Packed source ids that parseSourceIds splits into sourceId, subSourceId and tertiaryId.
     */
    private var sourceIdCityId: String = ""
    private var sourceId: String = ""
    private var subSourceId: String = ""
    private var tertiaryId: String = ""
    private var location: City? = null
    private lateinit var ptrLayout: SmartRefreshLayout
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: LocalHomeListAdapter
    private lateinit var mOcTitleAdapter: LocalFeedTitleHolder
    private lateinit var mPribenexAdapter: PribeNexStaggeredGridAdapter
    /**
     * The post page to request next. A value of 1 also means the category feed must be fetched
     * first. It goes up only after a post page succeeds.
     */
    private var page = 1
    private val categoryItems = mutableListOf<LocalFeedItem2>()
    private val pribenexItems = mutableListOf<GuidePost>()
    /**
     * Inflated lazily with no parent, so createContentView and initData3 share one layout instance
     * whichever touches it first.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.ptr_to_refresh_recycler5, null, false)
    }
    private val impressionTracker: LocalAdImpression by lazy { LocalAdImpression() }
    private val dataManager: LocalDataManagerKt by lazy {
        ApiServiceFactory.create(this, LocalDataManagerKt::class.java)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        readArguments()
        ptrLayout = binding.refreshLayout.smartRefreshLayout
        // Pull-to-refresh is off, so load-more is the only gesture this layout responds to.
        ptrLayout.setEnableRefresh(false)
        // Uses the current page without the loading layout. After page 1 succeeds, this requests
        // the next pribenex page.
        ptrLayout.setOnLoadMoreListener {
            loadData(false)
        }

        mAdapter = LocalHomeListAdapter(hostContext, null, cityId, categoryId, categoryName)
        // The cast only widens the element type to nullable; the list passed is categoryItems
        // itself.
        mAdapter.setData(categoryItems as MutableList<LocalFeedItem2?>)

        mPribenexAdapter = PribeNexStaggeredGridAdapter()

        mRecyclerView = binding.refreshLayout.recyclerView.apply {
            // Two spans; the item decoration below sets each column's insets from its span index.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            mOcTitleAdapter = LocalFeedTitleHolder(hostContext, binding.refreshLayout.recyclerView)
            mOcTitleAdapter.setTitle("更多附近晒晒圈")
            // Tapping the title row opens the nearby publishing flow with this fragment's city
            // location.
            mOcTitleAdapter.itemView.setOnClickListener {
                openPribenexPublish()
            }
            // Display order: category items, then the pribenex title, then moonshows.
            adapter = ConcatAdapter(mAdapter, mOcTitleAdapter.getSubAdapter(1), mPribenexAdapter)
            addItemDecoration(object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Values are in dp. Each column gets 6 dp on its outer edge and 3 dp on its
                    // inner edge, so the 3 + 3 dp gap between columns matches the 6 dp outer
                    // edges.
                    val margin = 3f
                    val spacing = 6f
                    val lp = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
                    lp?.let {
                        // Full-span rows keep zero insets. Views whose params are not
                        // staggered-grid params are skipped as well.
                        if (!it.isFullSpan) {
                            // In this two-span grid an odd span index is the right column. For
                            // example, spanIndex 1 gives left 3 dp and right 6 dp.
                            if ((it.spanIndex and 1) != 0) {
                                // 右列
                                outRect.left = DensityUtils.dp2px(margin)
                                outRect.right = DensityUtils.dp2px(spacing)
                            } else {
                                // 左列
                                outRect.left = DensityUtils.dp2px(spacing)
                                outRect.right = DensityUtils.dp2px(margin)
                            }
                        }
                    }
                }
            })
            // 最简：完全不做任何动效
            itemAnimator = null
        }

        mLoadingBar = binding.customLoadingBar.apply {
            setEmptyTextViewText("暂无数据")
            // Retry shows the loading layout again and repeats the request for whatever page is
            // current.
            setRetryButtonListener {
                loadData(true)
            }
        }
        // The tracker watches mRecyclerView. applyCategoryItems later supplies its items and
        // schedules a pass over the visible rows.
        impressionTracker.attachToRecyclerView(mRecyclerView)
        impressionTracker.sendImmediately = true
    }

    /**
     * Resetting to page 1 reloads both the category feed and the first pribenex page.
     */
    override fun loadData4() {
        page = 1
        loadData(true)
    }

    /**
     * Serves both the first load and load-more; the value of page decides whether the category
     * feed is fetched.
     */
    private fun loadData(showLoading: Boolean) {
        // This check comes first, so with no category id the loading layout is not shown either.
        if (categoryId.isEmpty()) return
        if (showLoading) mLoadingBar.showLoadingLayout()
        // Source ids are parsed only while both are empty. If sourceIdCityId yields nothing, they
        // stay empty and parsing runs again on every call.
        if (subSourceId.isEmpty() && sourceId.isEmpty()) {
            parseSourceIds()
        }
        if (page == 1) {
            // On page 1 the post request starts only from onSuccess, so category items are in
            // place before posts. A category error ends loading without fetching any posts.
            dataManager.getFeedList(cityId, categoryId, sourceId, tertiaryId, subSourceId, page).observe(this, RequestCallbackWrapperForJava(callback = object :
                RequestCallback<ArrayList<LocalFeedItem2?>?>() {
                override fun onError(code: Int, message: String): Boolean {
                    // The category item count is posted on the event bus; it is 0 on failure.
                    EventBus.getInstance().post(CountHolder(0))
                    finishLoading()
                    return true
                }

                override fun onSuccess(result: ArrayList<LocalFeedItem2?>?) {
                    EventBus.getInstance().post(CountHolder(result?.size ?: 0))
                    // Null elements are dropped before the items are stored.
                    applyCategoryItems(result?.filterNotNull())
                    loadMoonshows()
                }

            }))
        } else {
            loadMoonshows()
        }
    }

    private fun loadMoonshows() {
        // Requests 20 posts for the current page. If the call returns null, nothing is observed
        // and no callback runs.
        dataManager.getHomeUgcFeedList(cityId, page, 20)
            ?.observe(this,
                RequestCallbackWrapperForJava<PagedResult2<GuidePost?>?>(
                    ErrorHandler(RefreshLayoutCallback(ptrLayout)),
                    callback = object : RequestCallback<PagedResult2<GuidePost?>?>() {
                        override fun onError(code: Int, message: String): Boolean {
                            finishLoading()
                            return true
                        }

                        override fun onSuccess(t: PagedResult2<GuidePost?>?) {
                            // A first page replaces earlier posts, so both the backing list and
                            // the adapter's list are cleared.
                            if (page == 1) {
                                pribenexItems.clear()
                                mPribenexAdapter.submitList(null)
                            }
                            t?.items?.let { pribenexItems.addAll(it.filterNotNull()) }
                            // Because page advances only on success, a failed page is requested
                            // again on the next load-more. For example, if page 2 fails, page
                            // stays 2.
                            page++
                            mOcTitleAdapter.setVisible(pribenexItems.size > 0)

                            // A fresh copy is submitted each time, so later additions to
                            // pribenexItems don't change the list the adapter already holds.
                            val list = pribenexItems.toList()
                            mPribenexAdapter.submitList(list)
                            // The combined count of posts and category items is reported with
                            // success set to true.
                            mLoadingBar.onRequestResult(list.size + categoryItems.size, true)
                            // A null result or a missing hasMore counts as no more data, which
                            // stops further load-more.
                            ptrLayout.setNoMoreData(!(t?.hasMore ?: false))
                        }
                    }))
    }

    private fun applyCategoryItems(result: List<LocalFeedItem2>?) {
        // Replaces rather than appends. Category items come only from page 1, so each reload
        // overwrites them.
        categoryItems.clear()
        if (!result.isNullOrEmpty()) categoryItems.addAll(result)
        impressionTracker.setItems(categoryItems)
        // The pass over visible rows runs 500 ms later, after the notifyDataSetChanged below has
        // been issued.
        mRecyclerView.postDelayed({ trackImpressions() }, 500)
        mAdapter.notifyDataSetChanged()
    }

    private fun trackImpressions() {
        impressionTracker.exposeVisibleItems(mRecyclerView)
    }

    private fun finishLoading() {
        // Page 1 means the first load was running, so the refresh state is finished; otherwise the
        // load-more state is finished.
        if (page == 1) {
            ptrLayout.finishRefresh()
        } else {
            ptrLayout.finishLoadMore()
        }
        // Reports failure with the items already held, so a failed later page still counts the
        // earlier rows.
        mLoadingBar.onRequestResult(categoryItems.size + pribenexItems.size, false)
    }

    private fun readArguments() {
        // With no arguments every field stays empty, and loadData then does nothing.
        arguments?.let {
            categoryId = it.getString(KEY_CATEGORY_ID).orEmpty()
            cityId = it.getString(KEY_CITY_ID).orEmpty()
            sourceIdCityId = it.getString(KEY_SOURCEID_CITY_ID).orEmpty()
            categoryName = it.getString(KEY_CATEGORY_NAME).orEmpty()
            // Cast to a nullable City, so an absent key yields null.
            location = it.getSerializable(KEY_CITY) as City?
        }
    }

    private fun openPribenexPublish() {
        val location = GeoAddress()
        // Without a city, an empty GeoAddress is passed on.
        this.location?.let { city ->
            city.position?.let {
                location.lon = it.lon
                location.lat = it.lat
            } ?: run {
                location.lon = city.lon
                location.lat = city.lat
            }
            location.relationName = city.relationName
            location.cityId = city.id
        }
        DeepLinkRouter.openPribeNexNearbyV2WithAddress(hostContext, location)
    }

    // sourceIdCityId is "sourceId|subSourceId" or "sourceId|subSourceId|tertiaryId"
    private fun parseSourceIds() {
        // All three are cleared first, so a string with any other number of parts, for example "a"
        // or "a|b|c|d", leaves them all empty.
        sourceId = ""
        subSourceId = ""
        tertiaryId = ""
        if (sourceIdCityId.isNotEmpty()) {
            // split takes a regex here, so the pipe is escaped.
            val split = sourceIdCityId.split("\\|".toRegex()).toTypedArray()
            if (split.size == 2) {
                sourceId = split[0]
                subSourceId = split[1]
            } else if (split.size == 3) {
                sourceId = split[0]
                subSourceId = split[1]
                tertiaryId = split[2]
            }
        }
    }

    companion object {
        /**
         * Argument keys read in readArguments; KEY_CITY holds a Serializable City.
         */
        const val KEY_CATEGORY_ID = "categoryId"
        const val KEY_CITY_ID = "cityId"
        const val KEY_SOURCEID_CITY_ID = "sourceIdCityId"
        const val KEY_CATEGORY_NAME = "categoryName"
        const val KEY_CITY = "city"
    }
}
