/*
 * Shows single-product search results in a two-column grid and records which products the user
 * actually saw. When a keyword returns no products, it falls back to a hot list plus
 * keyword-correction suggestions. The host activity calls setSearchParams. Once the view exists,
 * searchKeyword resets state, logs the search and calls reloadFirstPage, which drives
 * requestSpPage. If that first page is empty, resetToFirstPage shows the empty layout, requests
 * corrections and pages the hot list through loadSpList, and isHotList then decides which of the
 * two loaders load-more continues. Scroll callbacks fill the impression buffers, and flushLogs
 * posts them over the event bus as a DealListHolder.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView
import android.content.Context
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.belvonor.android.databinding.FragmentSearchSingleProBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchResultSpAdapter
import com.draleren.expressnews.kotlin.business.search.view.SearchLoadMoreView
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchSpViewModel
import app.model.PagedListBean
import app.model.SuggestionModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.isFragmentInvalid
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.sku.SkuRemoteApi
import com.renvatec.model.deal.DealImpLogBean
import com.renvatec.model.sku.SPListPairData
import app.deal.model.SearchParams
import app.deal.model.SingleProductDetail
import com.renvatec.model.sku.SpSearchResultPairData
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.dialog.data.DealListHolder
import callback.ResponseCallback
import extra.DealExtra
import drawer.FilterDrawerEvent
import app.search.history.SearchHistoryStore
import bus.EventBus
import app.deeplink.DeepLinkRouter
import app.link.DataEvent
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import analytics.EventLogger
import correction.ErrorCorrectionRequest

/**
 * The host must be a SearchMultiV2Activity, because onAttach casts the context to it. The
 * companion newInstance attaches the ExpiredListener that is told about user changes to the deal
 * switch.
 */
class SearchSpV2Fragment : BaseKtFragment() {
    /**
     * Inflated once, with no parent, on first access. createContentView returns its root, and
     * every view accessor below reads through this same binding.
     */
    private val binding: FragmentSearchSingleProBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_search_single_pro,
            null,
            false
        )
    }

    /**
     * Each view accessor is a getter into the cached binding rather than a stored field.
     */
    private val loadingBar: CustomLoadingBar
        get() = binding.loadingBar
    private val noDataLayout: LinearLayout
        get() = binding.noDataLayout
    /**
     * Bound to the layout's recyclerView id and given errorCorrectionAdapter in setupView; the
     * result grid below is bound to errorCorrectionList and given spAdapter in setupRecycler.
     */
    private val errorCorrectionRecycler: RecyclerView
        get() = binding.recyclerView
    private val everyoneFightView: TextView
        get() = binding.everyoneFightText
    private val refreshLayout: SmartRefreshLayout
        get() = binding.refreshLayout
    private val recyclerView: RecyclerView
        get() = binding.errorCorrectionList
    private val appBarLayout: AppBarLayout
        get() = binding.appBar
    private val filterText: TextView
        get() = binding.filterSortLayout.filterText
    private val sortGroup: RadioGroup
        get() = binding.filterSortLayout.sortGroup
    private val sortHotButton: RadioButton
        get() = binding.filterSortLayout.sortHotButton
    private val sortLatestButton: RadioButton
        get() = binding.filterSortLayout.sortLatestButton
    private val sortPriceButton: RadioButton
        get() = binding.filterSortLayout.sortPriceButton
    private val dealSwitchLayout: LinearLayout
        get() = binding.filterSortLayout.dealSwitchLayout
    private val dealSwitch: Switch
        get() = binding.filterSortLayout.dealSwitch

    /**
     * Fragment-scoped; only used to read the query text that trackFeedItemClick maps to a ref tag.
     */
    private val pageSourceViewModel: SearchPageSourceViewModel by viewModels()

    /**
     * Supplies the LiveData for both the hot list and the filtered search; each request observes a
     * fresh LiveData with this fragment as owner.
     */
    private val spViewModel: SearchSpViewModel by viewModels()

    private val spApi: SkuRemoteApi by lazy { SkuRemoteApi() }

    /**
     * Result rows are Pair(viewType, payload). The load-more callback is registered against the
     * result grid.
     */
    private val spAdapter: SearchResultSpAdapter by lazy {
        SearchResultSpAdapter().apply {
            setLoadMoreView(SearchLoadMoreView())
            setOnLoadMoreListener(
                {
                    // Load more continues whichever list is showing, always at currentPage + 1,
                    // and both success handlers set currentPage to the page they just rendered.
                    // For example, after page 2 of search results renders, the next scroll to the
                    // end requests page 3 of the search, not of the hot list.
                    if (isHotList) loadSpList(currentPage + 1)
                    else requestSpPage(currentPage + 1)
                },
                recyclerView
            )
        }
    }


    /**
     * Rows come from renderErrorCorrection as Pair(viewType, payload), and each click is
     * dispatched on the view type of the tapped row.
     */
    private val errorCorrectionAdapter: SearchNoResultErrorCorrectionAdapter by lazy {
        SearchNoResultErrorCorrectionAdapter().apply {
            setOnItemClickListener { adapter, _, position ->
                val type: Int = adapter.getItemViewType(position)
                when (type) {
                    10101 -> {
                        // A 10101 row carries a SuggestionModel as its second element. Its first
                        // component is handed to the activity's setSearchKeywordFromHistory, with
                        // null passed as an empty string.
                        val closure = data[position] as Pair<*, *>
                        val suggestion = closure.second as SuggestionModel
                        val (keyword) = suggestion
                        currentActivity.setSearchKeywordFromHistory(keyword ?: "")
                        // GA
                        val analyticsEvent = AnalyticsEvent()
                        analyticsEvent.site = "dm"
                        analyticsEvent.module = "search"
                        analyticsEvent.tab = "sp"
                        val label = EventLabelBuilder.build("searchresult")
                        GaTracker.trackEventWithDimensions(
                            "dm-search-click",
                            "click-dm-search-result-recommend",
                            label,
                            analyticsEvent
                        )
                    }

                    // The three trailing row types share one action: log the click, then open
                    // noDataUrl externally. requestSpPage stores that URL from page 1 of each
                    // search, and a null or empty URL opens nothing.
                    10102,
                    10103,
                    10104,
                        -> {
                        logDebug("open to amazon: 单品TAB~~~")
                        trackSpClick(
                            "click-dm-searchresult-none-amazon",
                            "spsearchresult-none"
                        )
                        if (!TextUtils.isEmpty(noDataUrl)) {
                            DeepLinkRouter.openExternalUrl(noDataUrl, activity)
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Kept in a field so resetDealSwitch can detach and reattach this same instance. A user toggle
     * stores the state that requestSpPage sends as needValid, notifies the optional
     * expiredListener, and reloads page 1 of the filtered search.
     */
    private val dealSwitchListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            dealSwitchChecked = isChecked
            expiredListener?.onToggle(isChecked)
            reloadFirstPage()
        }

    /**
     * Fetches correction suggestions for the empty-result screen; it is cancelled in
     * onDestroyView.
     */
    private val requestHandler = ErrorCorrectionRequest()
    private val disposables = io.reactivex.rxjava3.disposables.CompositeDisposable()

    /**
     * Assigned in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var currentActivity: SearchMultiV2Activity
    private var expiredListener: ExpiredListener? = null
    /**
     * Pending related-tags row: first is the 0-based insert position, second holds at most 5 tags.
     * Set from page 1 of a search, inserted once by renderSpList or loadSpList when it has 3 or
     * more tags, then cleared.
     */
    private var relatedTagsHint: Pair<Int, List<String>>? = null
    private var filterParams: SearchParams? = null
    private var trackingData: DataEvent? = null
    /**
     * Sent as needValid with every filtered search request.
     */
    private var dealSwitchChecked = false
    /**
     * True while the hot list is showing. Set at the start of loadSpList and cleared at the start
     * of requestSpPage, so it flips before the response arrives.
     */
    private var isHotList = false
    /**
     * Set when the price radio becomes checked. On that same tap, CompoundButton changes the check
     * state before dispatching the click, so the click listener sees this flag and skips its
     * asc/desc flip once.
     */
    private var skipNextPriceSort = false
    /**
     * Edge indices remembered between scroll events, so reportVisibleItems acts only when an edge
     * moves. The locals named firstVisibleIndex and lastVisibleIndex in that method and in
     * onScrollStateChanged shadow the fields, which are therefore reached only through
     * this@SearchSpV2Fragment.
     */
    private var lastMaxVisibleIndex = 0
    private var firstVisibleIndex = 0
    private var lastVisibleIndex = 0
    private var lastFirstVisibleIndex = 0
    /**
     * Subtracted from every layout position to get a data index; nothing in this class reassigns
     * it, so it stays 0.
     */
    private var headerCount = 0
    private var currentPage = 1
    /**
     * While true, the next check of the hot radio is swallowed once and the flag cleared.
     * resetForNewKeyword sets it before checking that radio programmatically.
     */
    private var ignoreSortChange = true
    private var keyword = ""
    /**
     * Passed to the detail screen inside DealExtra. It is true for the first product tap after
     * each page-1 render and false afterwards.
     */
    private var firstClick = true
    /**
     * Keyword from the last accepted setSearchParams call, kept even before the view exists so
     * initData3 can run it later.
     */
    private var lastKeyword = ""
    /**
     * Sort values: sortType is "hot", "new" or "price", and sortOrder is empty, "asc" or "desc".
     * requestSpPage sends sortType as listType and sortOrder as sortType.
     */
    private var sortOrder = ""
    private var sortType = "hot"
    /**
     * Refreshed from page 1 of every search response and opened by the no-result row clicks.
     */
    private var noDataUrl: String? = ""
    /**
     * Written into each impression record's source slot. loadSpList sets it on its page 1 and
     * renderSpList clears it on its page 1.
     */
    private var tagSource = "" // "hottopicsp" for the hot list, empty otherwise

    /**
     * 延迟的列表
     */
    private val pendingLogs = ArrayList<DealImpLogBean>()

    /**
     * 延迟的id
     */
    private val pendingLogIds = ArrayList<String>()

    /**
     * 记录有曝光有结束的
     */
    private val readyLogs = ArrayList<DealImpLogBean>()

    /**
     * 记录只有曝光的log
     */
    private val exposureLogs = HashMap<String, DealImpLogBean>()

    /**
     * 曝光的id
     */
    private val exposedIds = ArrayList<String>()

    /**
     * Releases impressions that reportVisibleItems buffered while the fragment was not resumed, on
     * the first scroll in either direction. Clearing the id list too lets the same products be
     * buffered again after a later page-1 render.
     */
    private fun flushPendingLogs() {
        if (pendingLogs.size > 0) {
            flushLogs(pendingLogs)
            pendingLogIds.clear()
        }
    }

    /**
     * Maps the recorded entry point to a ref tag, empty for any unknown source, and reports the
     * tapped position 1-based. For example, adapter position 0 is sent as "1".
     */
    private fun trackFeedItemClick(index: Int) {
        val sourcePageTag = when (pageSourceViewModel.getQueryText()) {
            "search_index_from_baoliao_detail_searchbox" -> "baoliaodetail"
            "search_index_from_deal_detail_searchbox" -> "dealdetail"
            "search_index_from_guide_detail" -> "guidedetail"
            "search_index_from_sp_detail_searchbox" -> "spdetail"
            "search_index_from_ugc_detail" -> "ugcpicdetail"
            else -> ""
        }
        val label = EventLabelBuilder.build("spsearchresult")
        val event = AnalyticsEvent()
        event.site = "dm"
        event.module = "search"
        event.ref = sourcePageTag
        event.position = index.plus(1).toString()
        GaTracker.trackEventWithDimensions(
            "dm-search-click",
            "click-dm-search-sp-feedlist",
            label,
            event
        )
    }


    /**
     * Sort order and the deal switch are reset only when the keyword differs from the current one,
     * so a filter change on the same keyword keeps them. Tracking data from setSearchParams is
     * used for one search, because trackSearch clears it. Without it, a new map holding only the
     * keyword is logged. Non-empty keywords are saved to history, and the filter label is shown
     * selected whenever any filter params are set.
     */
    private fun searchKeyword(keyword: String) {
        resetForNewKeyword(this.keyword != keyword)
        this.keyword = keyword
        var openFrom: String? = null
        var dataMap = HashMap<String, Any>()
        if (trackingData != null) {
            openFrom = trackingData!!.fromObj
            dataMap = trackingData!!.dataMap
        }
        dataMap["keyword"] = this.keyword
        trackSearch(openFrom, dataMap)
        if (!TextUtils.isEmpty(this.keyword))
            SearchHistoryStore.addHistoryKeyword(this.keyword, hostContext, 0)
        filterText.isSelected = filterParams != null
        trackSpClick("SKU-Search-Results", "spsearchresult")
        reloadFirstPage()
    }

    /**
     * Builds one impression record. Callers pass a 1-based position, so data index 3 becomes
     * position 4 and the string "4". exposureLogs and exposedIds key on the record's id, while
     * trackExposureEnd looks entries up by spId, so it only finds entries whose id is that spId.
     */
    private fun buildLogBean(position: Int, detail: SingleProductDetail): DealImpLogBean {
        val extParams = HashMap<String, Any>().apply {
            put("position_type", "v")
        }
        return DealImpLogBean(
            detail.spId,
            "sp",
            "sp",
            "",
            tagSource,
            "",
            position,
            position.toString(),
            false,
            "search_list",
            "", "",
            "feed_list",
            extParams
        ).apply {
            // This timestamp is what trackExposureEnd measures its one-second threshold from.
            createTime = System.currentTimeMillis()
        }
    }

    /**
     * Null or empty input does nothing. Otherwise it posts the batch and then clears the list the
     * caller passed, so that caller's buffer starts over empty.
     */
    private fun flushLogs(logs: MutableList<DealImpLogBean>?) {
        logs ?: return
        if (logs.size == 0) return
        EventBus.getDefault().post(DealListHolder(logs))
        logs.clear()
    }

    /**
     * Runs when page 1 of a keyword search has no products. It shows the empty layout, logs that
     * page view, empties both adapters, requests correction suggestions and starts the hot list at
     * page 1. The two requests complete independently, and loadSpList counts rows from both
     * adapters.
     */
    private fun resetToFirstPage() {
        noDataLayout.setVisible()

        GaTracker.trackPageView("dm-sp-searchresult-none")

        spAdapter.setNewData(null)
        errorCorrectionAdapter.setNewData(null)
        requestErrorCorrection()
        currentPage = 1
        loadSpList(currentPage)
    }


    /**
     * error处理
     */
    private fun renderErrorCorrection(result: PagedListBean?) {
        // With suggestions, the rows are a 10105 header, one 10101 row per SuggestionModel, and a
        // trailer chosen by parity. A failed, null or empty result gives a single 10104 row. For
        // example, 3 suggestions give header + 3 + 10102 = 5 rows, and 4 give header + 4 + 10103 =
        // 6.
        val dataList = arrayListOf<Pair<Int, Any>>()
        if (result?.isSuccess == true && !result.data.isNullOrEmpty()) {
            val list = result.data!!
            dataList.add(Pair(10105, Pair(101, "")))
            list.forEach {
                dataList.add(Pair(10101, it))
            }

            if (list.size % 2 == 0) {
                dataList.add(
                    Pair(
                        10103,
                        ""
                    )
                )
            } else {
                dataList.add(Pair(10102, ""))
            }
        } else {
            dataList.add(
                Pair(
                    10104,
                    "单品"
                )
            )
        }
        errorCorrectionAdapter.setNewData(dataList)
    }

    /**
     * Configures the loading bar's empty state. Its retry button restarts the filtered search at
     * page 1, even if the hot list was showing.
     */
    fun setupEmptyView() {
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyTextViewText(resources.getString(R.string.no_data_tip_subject_list_history))
        loadingBar.setRetryButtonListener {
            reloadFirstPage()
        }
    }


    /**
     * Uses currentActivity, so it must run after onAttach; setupView is its only caller.
     */
    private fun setupRecycler() {
        // Paging goes through the adapter's load-more. Pull to refresh always reloads page 1 of
        // the filtered search, even while the hot list is showing.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener { requestSpPage(1) }
        recyclerView.adapter = spAdapter
        // Only rows of type 10115, whose payload is a SingleProductDetail, react to clicks. The
        // source tag and the analytics action depend on isHotList. The bundle carries a 1-based
        // rip_position beside the 0-based index inside DealExtra.
        spAdapter.setOnItemClickListener { _, _, position ->
            val bean = spAdapter.data[position] as Pair<*, *>
            val type = bean.first as Int
            if (type == 10115) {
                val spDetail = bean.second as SingleProductDetail
                val openFrom = if (isHotList) "spsearchresult-none" else "spsearchresult"
                if (isHotList) {
                    trackSpClick("click-dm-searchresult-none-hotsp", "spsearchresult-none")
                } else {
                    trackSpClick("click-dm-searchresult-spdetail", "spsearchresult")
                }

                val bd = Bundle().apply {
                    putString("fromPage", "spsearchresult")
                    putString("rip", openFrom)
                    putString("rip_value", "spflow")
                    putString("rip_position", (position + 1).toString())
                    putSerializable("datastr", DealExtra().apply {
                        keyword = this@SearchSpV2Fragment.keyword
                        index = position
                        isFirstClick = firstClick
                    })
                }

                // Cleared only after the bundle is built, so the first detail opened after a
                // page-1 render still gets isFirstClick true.
                if (firstClick) firstClick = false

                DeepLinkRouter.openSingleProductDetail(currentActivity, spDetail.spId, bd)
                trackFeedItemClick(position)
            }

        }
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                resources.getDimensionPixelSize(R.dimen.pad10), true
            )
        )

        // Types 10115 and 10116 take one of the two columns; every other view type spans both.
        val layoutManager = GridLayoutManager(currentActivity, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    when (spAdapter.getItemViewType(position)) {
                        10116, 10115 -> return 1
                    }
                    return spanCount
                }
            }
        }

        recyclerView.layoutManager = layoutManager

        // GridLayoutManager extends LinearLayoutManager, so the type checks in this listener and
        // in reportVisibleItems pass for this grid.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling settles, every fully visible product goes through updateSpLog.
                // Starts left in exposureLogs are then discarded and readyLogs is posted. The
                // range is clamped to the data: fully visible positions 2..7 with 5 data rows give
                // 2..4, and no fully visible row gives an empty range.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    activity ?: return
                    if (recyclerView.layoutManager !is LinearLayoutManager) return
                    val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
                    val firstVisibleIndex = Math.max(
                        0,
                        mLayoutManager!!.findFirstCompletelyVisibleItemPosition() - headerCount
                    )
                    val lastVisibleIndex = Math.min(
                        mLayoutManager.findLastCompletelyVisibleItemPosition() - headerCount,
                        spAdapter.data.size - 1
                    )
                    for (i in firstVisibleIndex..lastVisibleIndex) {
                        val second = (spAdapter.data[i] as Pair<*, *>).second
                        if (second is SingleProductDetail) {
                            updateSpLog(i, second)
                        }
                    }
                    exposureLogs.clear()
                    flushLogs(readyLogs)
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Layout passes report dy 0, but dy 0 means the initial page-1 snapshot inside
                // reportVisibleItems, so only real vertical movement is forwarded.
                if (dy == 0) return
                reportVisibleItems(recyclerView, dy)
            }
        })
        // Opening the filter drawer is requested over the event bus, tagged with the host
        // activity's hash code.
        filterText.setOnClickListener {
            EventBus.getDefault()
                .post(FilterDrawerEvent(currentActivity.activityHashCode))
        }

        // Every change first resets the price arrow to its neutral icon, then applies the chosen
        // sort and reloads page 1. A hot check while ignoreSortChange is set returns before
        // tracking or reloading. Checking price selects ascending with the up arrow and arms
        // skipNextPriceSort.
        sortGroup.setOnCheckedChangeListener { _, checkedId ->
            sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.svg_ic_price_normal,
                0
            )
            when (checkedId) {
                R.id.radio_sort_type_hot -> {
                    if (ignoreSortChange) {
                        ignoreSortChange = false
                        return@setOnCheckedChangeListener
                    }
                    trackSpClick("click-dm-searchresult-sort", "spsearchresult")
                    this@SearchSpV2Fragment.sortOrder = ""
                    this@SearchSpV2Fragment.sortType = "hot"
                }

                R.id.radio_sort_type_latest -> {
                    trackSpClick("click-dm-searchresult-sort", "spsearchresult")
                    this@SearchSpV2Fragment.sortOrder = ""
                    this@SearchSpV2Fragment.sortType = "new"
                }
                R.id.radio_sort_type_price -> {
                    sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.svg_ic_price_up,
                        0
                    )
                    sortType = "price"
                    sortOrder = "asc"
                    skipNextPriceSort = true
                }

            }
            reloadFirstPage()
        }
        // Each tap on an already-checked price button flips asc and desc, shows the matching arrow
        // and reloads. If sortOrder is neither value, it only tracks the tap and reloads.
        sortPriceButton.setOnClickListener {
            if (skipNextPriceSort) {
                skipNextPriceSort = false
                return@setOnClickListener
            }
            trackSpClick("click-dm-searchresult-sort", "spsearchresult")
            when {
                TextUtils.equals(sortOrder, "asc") -> {
                    sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.svg_ic_price_down,
                        0
                    )
                    sortType = "price"
                    sortOrder = "desc"
                }
                TextUtils.equals(sortOrder, "desc") -> {
                    sortPriceButton.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.svg_ic_price_up,
                        0
                    )
                    sortType = "price"
                    sortOrder = "asc"
                }
            }
            reloadFirstPage()
        }
        dealSwitch.setOnCheckedChangeListener(dealSwitchListener)
        // Tapping anywhere in the row toggles the switch, which fires dealSwitchListener and
        // reloads the search.
        dealSwitchLayout.setOnClickListener {
            dealSwitch.isChecked = !dealSwitch.isChecked
            GaTracker.trackPageEvent(
                "dm-search-click",
                "click-dm-search-sp-dealswitch",
                "spsearchresult"
            )
        }
    }

    /**
     * A product with a pending start in exposureLogs has that entry promoted with its original
     * createTime; otherwise a fresh record is queued. Either way it is queued only when exposedIds
     * lacks the id, so a product is counted once until trackExposureEnd removes its id. Any
     * pending start is then dropped.
     */
    private fun updateSpLog(index: Int, detail: SingleProductDetail?) {
        detail ?: return
        val newLog = buildLogBean(index + 1, detail)
        val id = newLog.id
        val oldLog = exposureLogs[id]
        if (oldLog == null) {
            if (!exposedIds.contains(id)) {
                newLog.createTime = System.currentTimeMillis()
                readyLogs.add(newLog)
                exposedIds.add(id)
            }
        } else {
            if (!exposedIds.contains(id)) {
                readyLogs.add(oldLog)
                exposedIds.add(id)
            }
            exposureLogs.remove(id)
        }
    }

    /**
     * Records when a product row enters view during a scroll, keyed by log id. Out-of-range
     * indices and non-product rows are ignored, and a repeat start for the same id overwrites the
     * earlier timestamp.
     */
    private fun trackExposureStart(index: Int) {
        if (index < 0 || index >= spAdapter.data.size) return
        val detail = (spAdapter.data[index] as Pair<*, *>).second as? SingleProductDetail ?: return
        val log = buildLogBean(index + 1, detail)
        exposureLogs[log.id] = log
    }

    /**
     * A product leaving view is queued only if its start was recorded at least 1000 ms earlier.
     * For example, a start at t=5000 ending at t=5800 is dropped, while one ending at t=6200 is
     * queued. Its id leaves exposedIds either way, so coming back into view can count again.
     */
    private fun trackExposureEnd(index: Int) {
        if (index < 0 || index >= spAdapter.data.size) return
        val detail = (spAdapter.data[index] as Pair<*, *>).second as? SingleProductDetail ?: return
        val id = detail.spId
        val currentTime = System.currentTimeMillis()
        val exposureLog = exposureLogs[id]
        if (exposureLog != null) {
            if (currentTime - exposureLog.createTime >= 1000) {
                readyLogs.add(exposureLog)
            }
            exposureLogs.remove(id)
        }
        exposedIds.remove(id)
    }

    /**
     * Requests page 1 of suggestions for the current keyword. The tag is passed in and compared in
     * each callback, so only this request renders. A failure renders the single fallback row.
     */
    private fun requestErrorCorrection() {
        requestHandler.request(
            keyword,
            1,
            "search_error_correction_request",
            object :
                ResponseCallback {
                override fun onRequestStart(tag: Any?) {
                }

                override fun onRequestFailed(error: Any?, tag: Any?) {
                    if (this@SearchSpV2Fragment.isFragmentInvalid()) return
                    if ("search_error_correction_request" == tag) {
                        renderErrorCorrection(null)
                    }
                }

                // Reached on the UI thread from onRequestSuccess; data that is not a
                // PagedListBean, or carries another tag, is ignored.
                override fun postOnMain(data: Any?, tag: Any?) {
                    if (!("search_error_correction_request" == tag && data is PagedListBean)) return
                    @Suppress("UNCHECKED_CAST")
                    renderErrorCorrection(data as PagedListBean?)
                }

                override fun onRequestSuccess(data: Any?, tag: Any?) {
                    if (this@SearchSpV2Fragment.isFragmentInvalid()) return
                    // results arrive off the main thread
                    currentActivity.runOnUiThread { postOnMain(data, tag) }
                }
            })
    }

    /**
     * Pages the hot list. Only page 1 shows the loading layout, scrolls to the top, replaces the
     * adapter data with item limit 99 and "hot" sort, and sets tagSource. An empty page ends
     * paging and, if a related-tags hint with 3 or more tags is pending, appends it at the end.
     */
    private fun loadSpList(page: Int) {
        if (page == 1) {
            loadingBar.showLoadingLayout()
        }
        isHotList = true
        spViewModel.getSearchSpHotOrNewList(page, "hot")
            .observe(this, RequestCallbackWrapperForJava<SPListPairData>(
                null,
                null,
                object : RequestCallback<SPListPairData>() {

                    override fun onSuccess(result: SPListPairData?) {
                        loadingBar.hide()
                        refreshLayout.finishRefresh()
                        if (page == 1) {
                            resetAppBarOffset()
                        }
                        this@SearchSpV2Fragment.currentPage = page
                        val dataList = result?.data ?: emptyList()

                        if (page == 1) {
                            spAdapter.setNewData(dataList)
                            spAdapter.setItemLimit(99)
                            spAdapter.setSortType("hot")
                            spAdapter.finishInitialize()
                            tagSource = "hottopicsp"
                        } else {
                            spAdapter.addData(dataList)
                        }
                        if (dataList.isEmpty()) {
                            val pair = relatedTagsHint
                            if (pair != null && pair.second.size >= 3) {
                                spAdapter.addData(
                                    spAdapter.data.size,
                                    Pair(10116, pair.second)
                                )
                                relatedTagsHint = null
                            }
                            spAdapter.loadMoreEnd()
                        } else {
                            spAdapter.loadMoreComplete()
                        }
                        // The text view is shown only while the result adapter holds rows.
                        if (spAdapter.data.isEmpty()) {
                            everyoneFightView.setGone()
                        } else {
                            everyoneFightView.setVisible()
                        }

                        // Rows from both adapters are counted; for example, 0 hot items and 6
                        // suggestion rows report 6.
                        val totalCount = spAdapter.data.size + errorCorrectionAdapter.data.size
                        loadingBar.onRequestResult(totalCount, true)
                    }

                    // A page-1 failure reports the combined count with a failure flag. Later pages
                    // mark load-more failed and show a toast.
                    override fun onFailure(code: Int, message: String): Boolean {
                        loadingBar.hide()
                        refreshLayout.finishRefresh()
                        if (page == 1) {
                            val count = spAdapter.data.size + errorCorrectionAdapter.data.size
                            loadingBar.onRequestResult(count, false)
                        } else {
                            spAdapter.loadMoreFail()
                            ToastUtils.showStyledDefault("网络不给力啊")

                        }

                        return false
                    }

                }))
    }

    /**
     * Shows the loading layout before every filtered page-1 request: new searches, sort changes,
     * deal-switch toggles and retries.
     */
    private fun reloadFirstPage() {
        loadingBar.showLoadingLayout()
        requestSpPage(1)
    }

    /**
     * Missing filter params send null for every filter field. The deal switch goes out as
     * needValid, and the keyword is the one stored by searchKeyword.
     */
    private fun requestSpPage(theNewPage: Int) {
        isHotList = false
        val spCIds = filterParams?.mSelectedSPCIds
        val spSIds = filterParams?.mSelectedSpSIds
        val spBIds = filterParams?.mSelectedSpBIds
        val minDeal = filterParams?.spFilterDeal?.minDeal
        val maxDeal = filterParams?.spFilterDeal?.maxDeal
        val minPrice = filterParams?.minPrice
        val maxPrice = filterParams?.maxPrice
        spViewModel.requestSpSearchTotalData(
            page = theNewPage,
            minDeal = minDeal,
            maxDeal = maxDeal,
            storeIds = spSIds,
            spTagIds = spCIds,
            brandIds = spBIds,
            minPrice = minPrice,
            maxPrice = maxPrice,
            listType = sortType,
            sortType = sortOrder,
            keyword = keyword,
            needValid = dealSwitchChecked
        ).observe(this, RequestCallbackWrapperForJava<SpSearchResultPairData>(
            null,
            null,
            object : RequestCallback<SpSearchResultPairData>() {

                // On page 1 it stores noDataUrl and, when tags exist and tagIndex is at least 1, a
                // hint with the position made 0-based and the list cut to 5. For example, tagIndex
                // 4 with 7 tags stores Pair(3, first 5 tags). A null result counts as an empty
                // list. An empty page 1 switches to the hot list; any other page goes to
                // renderSpList, empty or not.
                override fun onSuccess(result: SpSearchResultPairData?) {
                    if (result != null) {
                        if (theNewPage == 1) {
                            noDataUrl = result.noDataUrl
                            var relatedTags = result.relatedTags
                            if (relatedTags == null) {
                                relatedTags = emptyList()
                            }
                            val tagIndex = result.tagIndex - 1 // index should be 0 based.
                            if (relatedTags.isNotEmpty() && tagIndex >= 0) {
                                if (relatedTags.size > 5) relatedTags = relatedTags.subList(0, 5)
                                relatedTagsHint = Pair(tagIndex, relatedTags)
                            }
                        }
                    }
                    val spList = result?.spList ?: emptyList()
                    if (theNewPage == 1 && spList.isEmpty()) {
                        resetToFirstPage()
                    } else {
                        renderSpList(theNewPage, spList)
                    }
                }

                // Unlike loadSpList, only search rows are counted, and a toast is shown for every
                // page.
                override fun onFailure(code: Int, message: String): Boolean {
                    loadingBar.hide()
                    refreshLayout.finishRefresh()
                    if (theNewPage == 1) {
                        val count = spAdapter.data.size
                        loadingBar.onRequestResult(count, false)
                    } else {
                        spAdapter.loadMoreFail()
                    }
                    ToastUtils.showStyledDefault("网络不给力啊")
                    return false
                }

            }
        ))
    }

    /**
     * Applies only to a different keyword. It returns to hot sort, checking the radio under
     * ignoreSortChange so the group listener does not reload a second time. It also clears the
     * deal switch without firing its listener, hides the empty layout and empties the results.
     */
    private fun resetForNewKeyword(isNewKeyword: Boolean) {
        if (isNewKeyword) {
            sortOrder = ""
            sortType = "hot"
            if (!sortHotButton.isChecked) {
                ignoreSortChange = true
                sortHotButton.isChecked = true
            }
            resetDealSwitch()
            noDataLayout.setGone()
            spAdapter.setNewData(null)
        }
    }

    /**
     * Scrolls the result grid to the top and zeroes the app bar behavior's offset so a new first
     * page starts with the bar expanded; bars with any other behavior are left as they are.
     */
    private fun resetAppBarOffset() {
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        val behavior = (appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
        if (behavior is AppBarLayout.Behavior) {
            val headerPosition = behavior.topAndBottomOffset
            if (headerPosition != 0) {
                behavior.topAndBottomOffset = 0
            }

        }
    }

    /**
     * Clears trackingData after logging, so the tracking object from one setSearchParams call is
     * attached to a single search.
     */
    private fun trackSearch(from: String?, dataMap: HashMap<String, Any>) {
        val eventLogger = EventLogger(currentActivity)
        eventLogger.logEventWithoutRip(
            "uk.search_analysis",
            "sp_search_event",
            "ProductsearchSpList",
            from,
            null,
            dataMap,
            null,
            "SEARCH.EVENT.LOG"
        )
        trackingData = null
    }

    private fun trackSpClick(action: String, pageName: String) {
        GaTracker.trackPageEvent("dm-sp-click", action, pageName)
    }

    /**
     * Called from initData3. It configures the suggestion grid first, then the result grid and the
     * empty view.
     */
    fun setupView() {
        errorCorrectionRecycler.layoutManager = GridLayoutManager(context, 2)
        errorCorrectionRecycler.adapter = errorCorrectionAdapter
        errorCorrectionRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View, parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = layoutParams.spanSize
                val mLayoutManager = parent.layoutManager as GridLayoutManager?
                val spanCount = mLayoutManager!!.spanCount
                // Full-width rows get no offsets. Half-width rows get 15dp outer and 6dp inner
                // margins, plus 8dp on top from the second row on. Subtracting 1 from
                // bindingAdapterPosition skips the header: position 3 is item 2 in row 1 and gets
                // a top margin, while position 2 is item 1 in row 0 and does not.
                if (spanSize == spanCount) return
                val spanIndex = layoutParams.spanIndex
                if (spanIndex == 0) { // left column
                    outRect.left = SizeUtils.dp2px(15f)
                    outRect.right = SizeUtils.dp2px(6f)
                } else if (spanIndex == spanCount - 1) { // right column
                    outRect.left = SizeUtils.dp2px(6f)
                    outRect.right = SizeUtils.dp2px(15f)
                }
                val itemPosition = layoutParams.bindingAdapterPosition - 1
                val row = itemPosition / spanCount
                if (row > 0) outRect.top = SizeUtils.dp2px(8f)
            }
        })

        setupRecycler()
        setupEmptyView()
    }

    /**
     * Page 1 replaces the data with item limit 9 and the current sort, re-arms firstClick, clears
     * tagSource, hides the empty layout, and 500 ms later takes the initial impression snapshot
     * through reportVisibleItems with dy 0. Later pages append.
     */
    private fun renderSpList(theNewPage: Int, spList: List<Pair<Int, SingleProductDetail>>) {
        loadingBar.hide()
        refreshLayout.finishRefresh()
        currentPage = theNewPage
        if (theNewPage == 1) {
            resetAppBarOffset()
            firstClick = true
            spAdapter.setNewData(spList)
            spAdapter.setItemLimit(9)
            spAdapter.setSortType(sortType)
            spAdapter.finishInitialize()
            recyclerView.postDelayed(
                {
                    reportVisibleItems(
                        recyclerView,
                        0
                    )
                },
                500
            )
            noDataLayout.setGone()
            GaTracker.trackPageView("dm-sp-searchresult")
            tagSource = ""
        } else {
            spAdapter.addData(spList)
        }
        val pair = relatedTagsHint
        // The tags row goes in at its requested position once the data reaches it, or at the end
        // when a later page comes back empty. For example, hint index 6 with 4 rows on page 1
        // waits; after page 2 brings the total to 8, it is inserted at 6.
        if (pair != null && pair.second.size >= 3 &&
            ((pair.first <= spAdapter.data.size ||
                    theNewPage != 1 && spList.isEmpty()))
        ) {
            val index = if (spList.isEmpty()) spAdapter.data.size else pair.first
            spAdapter.addData(index, Pair(10116, pair.second))
            relatedTagsHint = null
        }
        if (spList.isEmpty()) {
            spAdapter.loadMoreEnd()
        } else {
            spAdapter.loadMoreComplete()
        }
    }

    /**
     * All indices are layout positions minus headerCount. Nothing happens until at least one row
     * is fully visible. With dy 0, rows 0 through the last fully visible one count as seen: they
     * are queued at once while resumed, otherwise buffered once per id until the next scroll.
     */
    private fun reportVisibleItems(recyclerView: RecyclerView, dy: Int) {
        activity ?: return
        if (recyclerView.layoutManager !is LinearLayoutManager) return
        val mLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
        val firstVisibleIndexFully: Int =
            mLayoutManager!!.findFirstCompletelyVisibleItemPosition() - headerCount
        val lastVisibleIndexFully: Int =
            mLayoutManager.findLastCompletelyVisibleItemPosition() - headerCount
        val firstVisibleIndex: Int = mLayoutManager.findFirstVisibleItemPosition() - headerCount
        val lastVisibleIndex: Int = mLayoutManager.findLastVisibleItemPosition() - headerCount
        if (lastVisibleIndexFully < 0) return
        if (dy == 0) {
            this@SearchSpV2Fragment.firstVisibleIndex = 0
            lastMaxVisibleIndex = Math.min(lastVisibleIndexFully, spAdapter.data.size - 1)
            for (k in this@SearchSpV2Fragment.firstVisibleIndex..lastMaxVisibleIndex) {
                val second = (spAdapter.data[k] as Pair<*, *>).second
                if (second is SingleProductDetail) {
                    val newLog: DealImpLogBean = buildLogBean(k + 1, second)
                    newLog.createTime = System.currentTimeMillis()
                    if (isFragmentResumed) {
                        readyLogs.add(newLog) // 发曝光流
                        exposedIds.add(newLog.id)
                    } else if (!pendingLogIds.contains(newLog.id)) {
                        pendingLogIds.add(newLog.id)
                        pendingLogs.add(newLog)
                    }
                }
            }
            flushLogs(readyLogs)
        } else if (dy > 0) {
            // 往下滑动
            flushPendingLogs()
            // Scrolling down: a new last fully visible index starts timing for it and the row
            // before it, the two grid columns. For example, moving from 5 to 7 starts 6 and 7. A
            // new first partly visible index ends timing for it and the row after it.
            if (lastMaxVisibleIndex != lastVisibleIndexFully) {
                lastMaxVisibleIndex = lastVisibleIndexFully
                if (lastVisibleIndexFully < spAdapter.data.size) {
                    trackExposureStart(lastMaxVisibleIndex - 1)
                    trackExposureStart(lastMaxVisibleIndex)
                }
            }
            if (lastFirstVisibleIndex != firstVisibleIndex) {
                lastFirstVisibleIndex = firstVisibleIndex
                if (lastFirstVisibleIndex >= 0 && lastFirstVisibleIndex < spAdapter.data.size) {
                    trackExposureEnd(lastFirstVisibleIndex)
                    trackExposureEnd(lastFirstVisibleIndex + 1)
                }
            }
        } else {
            // <0 往上滑动
            flushPendingLogs()
            // Scrolling up mirrors this: a new first fully visible index starts timing for it and
            // the next row, and a new last partly visible index ends timing for it and the row
            // before it.
            if (this@SearchSpV2Fragment.firstVisibleIndex != firstVisibleIndexFully) {
                this@SearchSpV2Fragment.firstVisibleIndex = firstVisibleIndexFully
                if (this@SearchSpV2Fragment.firstVisibleIndex >= 0 &&
                    this@SearchSpV2Fragment.firstVisibleIndex < spAdapter.data.size
                ) {
                    trackExposureStart(this@SearchSpV2Fragment.firstVisibleIndex)
                    trackExposureStart(this@SearchSpV2Fragment.firstVisibleIndex + 1)
                }
            }
            if (this@SearchSpV2Fragment.lastVisibleIndex != lastVisibleIndex) {
                this@SearchSpV2Fragment.lastVisibleIndex = lastVisibleIndex
                if (lastVisibleIndex >= 0 && lastVisibleIndex < spAdapter.data.size) {
                    trackExposureEnd(this@SearchSpV2Fragment.lastVisibleIndex - 1)
                    trackExposureEnd(this@SearchSpV2Fragment.lastVisibleIndex)
                }
            }
        }
    }

    fun setSearchParams(
        keyword: String, filterParams: SearchParams?,
        trackingObj: DataEvent?
    ) {
        // The call is ignored when the keyword and the filters are both unchanged, with filters
        // compared by reference or by equalsFields. Otherwise the values are stored; if the view
        // is not ready, initData3 runs the stored keyword later.
        if (lastKeyword == keyword && (filterParams == this.filterParams || filterParams?.equalsFields(
                this.filterParams
            ) == true)
        ) return

        lastKeyword = keyword
        this.filterParams = filterParams
        this.trackingData = trackingObj //记录追踪数据.

        if (!isViewInitialized) return
        searchKeyword(keyword)
    }


    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Builds the views first, then replays a keyword that arrived before the view existed; an
     * empty keyword starts nothing.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setupView()
        if (!TextUtils.isEmpty(lastKeyword)) {
            searchKeyword(lastKeyword)
        }
    }

    override fun loadData4() {
    }

    /**
     * Read-only view of the current deal-switch state.
     */
    val isDealSwitchChecked: Boolean
        get() = dealSwitchChecked

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = context as SearchMultiV2Activity
    }


    override fun onDestroyView() {
        super.onDestroyView()
        requestHandler.cancel()
        spApi.dispose()

        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        GaTracker.trackPageView("dm-sp-searchrecommend")
    }

    /**
     * A functional interface, so newInstance can take a lambda. It receives every user change of
     * the switch, but not the silent reset done by resetDealSwitch.
     */
    fun interface ExpiredListener {
        fun onToggle(isChecked: Boolean)
    }

    fun setOnExpiredListener(expiredListener: ExpiredListener) {
        this.expiredListener = expiredListener
    }

    /**
     * The listener is detached around the change, so clearing the switch neither notifies
     * expiredListener nor triggers another reload.
     */
    private fun resetDealSwitch() {
        dealSwitch.setOnCheckedChangeListener(null)
        dealSwitch.isChecked = false
        dealSwitch.setOnCheckedChangeListener(dealSwitchListener)
    }

    companion object {
        /**
         * Attaches the listener before the fragment is added, so it is set before any switch
         * toggle can reach it.
         */
        fun newInstance(l: ExpiredListener): Fragment {
            return SearchSpV2Fragment().apply { setOnExpiredListener(l) }
        }
    }
}
