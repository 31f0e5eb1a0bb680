/*
 * Shows the UGC results tab of a search page: filter conditions and hot keys come in from the
 * host, paged GuidePost lists are requested through SearchUgcViewModel, and a two-column staggered
 * list is filled from them. Conditions set before the view exists are only stored, and initData3
 * applies them once the views are wired. Applying conditions, picking a sort radio, pulling to
 * refresh and tapping retry all end in requestData(1), while the adapter's load-more asks for
 * pageIndex + 1. keyword, contentType, sortType and hotWords are shared state that requestData
 * reads when it builds each request. An empty result swaps the list for an error-correction grid
 * filled by a separate request, and clicks, sorts and exits are logged through GaTracker and
 * EventLogger.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.scwang.smart.refresh.layout.constant.RefreshState
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.belvonor.android.databinding.FragmentUgcSearchBinding
import com.mb.library.ui.widget.CustomHorizontalRecyclerView
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchResultUgcAdapter
import com.draleren.expressnews.kotlin.business.search.view.SearchLoadMoreView
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchUgcViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.isFragmentInvalid
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexAdItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import callback.ResponseCallback
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import drawer.FilterDrawerEvent
import listeners.OnUgcArticleListener
import searchpage.SearchPageContract
import app.search.history.SearchHistoryStore
import app.deeplink.DeepLinkRouter
import bus.EventBus
import login.LoginChecker
import app.model.PagedListBean
import app.model.SuggestionModel
import app.deal.model.FilterConditionsCache
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import analytics.EventLogger
import correction.ErrorCorrectionRequest
import hotkey.HotKeyInfo

/**
 * 搜索结果页 UGC Tab
 */

class SearchUgcV2Fragment : BaseKtFragment(), SearchPageContract {

    /**
     * Inflated lazily with no parent, and createContentView returns its root, so the first access
     * builds the whole layout that every lazy view field below reads from.
     */
    private val binding: FragmentUgcSearchBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.fragment_ugc_search, null, false)
    }

    private val pageSourceViewModel: SearchPageSourceViewModel by viewModels()
    private val ugcViewModel: SearchUgcViewModel by viewModels()

    /**
     * Each view shortcut resolves on first use through the lazy binding, so the order in which
     * they are first touched does not matter.
     */
    private val refreshLayout: SmartRefreshLayout by lazy { binding.smartRefreshLayout }
    private val resultRecycler: RecyclerView by lazy { binding.recyclerView }
    private val errorCorrectionRecycler: RecyclerView by lazy { binding.rvErrorCorrection }
    private val line2: View by lazy { binding.line2 }
    private val titleText: TextView by lazy { binding.filterEntrance }
    private val talentRadio: RadioButton by lazy { binding.radioSortTypeGeneral }
    private val officialRadio: RadioButton by lazy { binding.radioSortTypeHot }
    private val allRadio: RadioButton by lazy { binding.radioSortTypeLatest }
    private val guideSwitch: Switch by lazy { binding.switchDisplayExpiredUgc }
    private val hotKeyRecycler: CustomHorizontalRecyclerView by lazy { binding.recycleHotKey }
    private val loadingBar: CustomLoadingBar by lazy { binding.customLoadingBar }
    /**
     * Holds the suggestion grid shown in place of the result list when a search returns nothing.
     */
    private val errorCorrectionAdapter: SearchNoResultErrorCorrectionAdapter by lazy {
        SearchNoResultErrorCorrectionAdapter()
    }

    /**
     * keyword, contentType and sortType are read by requestData at call time, so changing them has
     * no effect on the list until another request is made; sortType is "" for general, "hot" or
     * "new".
     */
    private var keyword: String = ""
    private var contentType: String = ""
    private var sortType: String = ""
    /**
     * Keyword ids selected in the filter; all of them go into the request, and the first one also
     * decides which hot key refreshHotKeys highlights.
     */
    private val hotWords = ArrayList<String>()
    /**
     * The same list instance is given to hotKeysAdapter, so setHotKeys refills it in place and the
     * adapter only needs a notify.
     */
    private val suggestions = ArrayList<HotKeyInfo>()
    private val hotKeysAdapter: SearchHotKeysAdapter by lazy {
        SearchHotKeysAdapter(hostContext, suggestions)
    }
    /**
     * The load-more listener is bound to resultRecycler, and scrolling near the end calls
     * loadNextPage.
     */
    private val resultAdapter: SearchResultUgcAdapter by lazy {
        SearchResultUgcAdapter().apply {
            setLoadMoreView(SearchLoadMoreView())
            setOnLoadMoreListener({ loadNextPage() }, resultRecycler)
        }
    }
    /**
     * Sent as isFirstClick with item-click analytics; requestData resets it to true for every
     * request that is not a pull-to-refresh.
     */
    private var needTrackFirstClick: Boolean = true
    /**
     * Gate for trackNoAction; the result click handler sets it to false.
     */
    private var trackExposure: Boolean = true
    private val searchApi = ErrorCorrectionRequest()
    private val disposables = CompositeDisposable()
    private var disposable: Disposable? = null
    /**
     * Page of the last successful response; a failed load-more leaves it unchanged, so after page
     * 1 succeeds and page 2 fails, the next load-more asks for page 2 again.
     */
    private var pageIndex = 1
    private var listener: OnUgcArticleListener? = null
    private val analytics: EventLogger by lazy { EventLogger(hostContext) }
    private lateinit var mCurrentActivity: SearchMultiV2Activity
    /**
     * Total hit count from the latest response, reported by trackNoAction.
     */
    private var totalHits = 0
    /**
     * Set only by pull-to-refresh so that the next requestData keeps needTrackFirstClick as it is;
     * requestData clears it again.
     */
    private var refreshing = false
    /**
     * Zero-based insert index and tag list from the latest page-1 response; set back to null once
     * the row is inserted or when page 1 is parsed again.
     */
    private var relatedTagsPosition: Pair<Int, List<String>>? = null
    /**
     * Starts as null, so the first applyFilterConditions always counts as a keyword change.
     */
    private var lastKeyword: String? = null

    /**
     * Latest conditions, kept even while the view is absent so that initData3 can apply them
     * later.
     */
    private var filterConditions: FilterConditionsCache? = null

    companion object {
        private const val SEARCH_ERROR_CORRECTION_REQUEST = "search_error_correction_request"

        /**
         * The listener is stored on the instance rather than in arguments, so a fragment the
         * system recreates has none, and every listener?. call becomes a no-op.
         */
        fun newInstance(onUgcArticleListener: OnUgcArticleListener?): SearchUgcV2Fragment {
            val fragment = SearchUgcV2Fragment()
            fragment.listener = onUgcArticleListener
            return fragment
        }
    }

    /**
     * Check-change handler for the general sort radio only; applyFilterConditions detaches it
     * while checking the radio in code, so a keyword reset does not fire a second request or
     * event.
     */
    private val onSortChecked = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            sortType = ""
            // An open refresh header is closed first, because resetListScroll hides the refresh
            // layout and shows the loading bar for the new sort.
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            resetListScroll()
            trackEvent("general_sort", HashMap<String, Any>().apply { put("category_value","ugc_content") }, HashMap<String, Any>().apply { put("keyword", keyword) }, null)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Left empty because the first request is started by applying filter conditions.
     */
    override fun loadData4() {
    }

    /**
     * Views and listeners are wired before the list, and stored conditions are applied last
     * because applying them issues the first request; hot keys set earlier are drawn here only
     * when conditions exist as well.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setupView()

        setupEmpty()
        initResultList()
        filterConditions?.let {
            applyFilterConditions(it)
            refreshHotKeys()
        }
    }

    /**
     * The retry button reruns the page-1 request through resetListScroll, with the current
     * keyword, sort and filters.
     */
    fun setupEmpty() {
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post_article)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        loadingBar.setRetryButtonListener {
            resetListScroll()
        }
    }

    /**
     * The host must be a SearchMultiV2Activity, or this cast throws; later code uses it for
     * keyword changes, the UI thread and the current-fragment check.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCurrentActivity = context as SearchMultiV2Activity
    }

    /**
     * Cancels the error-correction request and releases the Rx subscriptions before the view is
     * torn down.
     */
    override fun onDestroyView() {
        searchApi.cancel()
        disposables.clear()
        disposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Conditions whose fields equal the stored ones are ignored, so no reload happens; before the
     * view is initialized they are only stored.
     */
    fun setFilterConditions(filterConditionsCache: FilterConditionsCache) {
        if (filterConditionsCache.equalsFields(filterConditions)) return
        filterConditions = filterConditionsCache
        if (!isViewInitialized) return
        applyFilterConditions(filterConditionsCache)
    }

    /**
     * When hotKeys is null or empty, suggestions stays empty and gets no "全部" entry, so
     * refreshHotKeys hides the row; [A, B] becomes ["全部", A, B].
     */
    fun setHotKeys(allHotKeys: ArrayList<HotKeyInfo>?, hotKeys: ArrayList<HotKeyInfo>?) {
        suggestions.clear()
        if (!hotKeys.isNullOrEmpty()) {
            suggestions.addAll(hotKeys)
            // "全部" entry always comes first
            suggestions.add(0, HotKeyInfo().apply { name = "全部" })
        }
        if (!isViewInitialized) return
        refreshHotKeys()
    }

    /**
     * Copies the conditions into the query fields and always finishes with a page-1 request, even
     * when only the hot words changed.
     */
    private fun applyFilterConditions(conditions: FilterConditionsCache) {
        keyword = conditions.keyword

        val keywordChanged = lastKeyword != keyword

        // A new keyword resets the sort to general with the listener detached, hides the
        // suggestion grid and clears old results; the same keyword keeps the current sort.
        if (keywordChanged) {
            sortType = ""
            talentRadio!!.setOnCheckedChangeListener(null)
            talentRadio!!.isChecked = true
            talentRadio!!.setOnCheckedChangeListener(onSortChecked)
            showErrorCorrection(false)
            resultAdapter.setNewData(null)
            lastKeyword = keyword
        }

        // Only the first selected type id is used, and the guide switch is checked only when that
        // id is exactly "guide".
        if (conditions.selectedTypeIds.isNotEmpty()) {
            contentType = conditions.selectedTypeIds.first()
            guideSwitch!!.isChecked = "guide" == contentType
        } else {
            contentType = ""
            guideSwitch!!.isChecked = false
        }

        hotWords.clear()
        if (conditions.selectedKeyWordIds.isNotEmpty()) {
            hotWords.addAll(conditions.selectedKeyWordIds)
        }
        // The filter entrance shows as selected when any hot word or content type is active.
        titleText.isSelected = hotWords.isNotEmpty() || !TextUtils.isEmpty(contentType)

        // Only a non-empty keyword is written to the search history.
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryStore.addHistoryKeyword(keyword, hostContext, 0)
        }

        resetListScroll()
    }


    private fun setupView() {
        // Items that span every column get no offsets from the decoration below; the rest get side
        // and top gaps by column and row.
        errorCorrectionRecycler!!.layoutManager = GridLayoutManager(context, 2)
        errorCorrectionRecycler!!.adapter = errorCorrectionAdapter.apply {
            setOnItemClickListener { baseQuickAdapter, _, position ->
                if (baseQuickAdapter.getItemViewType(position) == 10101) {
                    val suggestion = errorCorrectionAdapter.data[position].second as SuggestionModel
                    mCurrentActivity.setSearchKeywordFromHistory(suggestion.keyword ?: "")
                    val builder = AnalyticsEvent()
                    builder.app = "dm"
                    builder.module = "search"
                    builder.tab = "ugc"
                    GaTracker.trackEventWithDimensions(
                        "dm-search-click",
                        "click-dm-search-result-recommend",
                        EventLabelBuilder.build("searchresult"),
                        builder
                    )
                }
            }
        }
        errorCorrectionRecycler!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                // A full-width item returns early with a zero rect.
                if (params.spanSize == (parent.layoutManager as GridLayoutManager?)!!.spanCount) {
                    return
                }
                val columnIndex = params.spanIndex
                val columnCount = (parent.layoutManager as GridLayoutManager?)!!.spanCount
                if (columnIndex == 0) {
                    outRect.left = SizeUtils.dp2px(15.0f)
                    outRect.right = SizeUtils.dp2px(6.0f)
                } else if (columnIndex == columnCount - 1) {
                    outRect.left = SizeUtils.dp2px(6.0f)
                    outRect.right = SizeUtils.dp2px(15.0f)
                }
                // the first adapter item is the title row
                val rowIndex = (params.getBindingAdapterPosition() - 1) / columnCount
                // With 2 columns, adapter positions 1 and 2 give row 0 and no top gap, while
                // positions 3 and 4 give row 1 and an 8dp top gap.
                if (rowIndex > 0) {
                    outRect.top = SizeUtils.dp2px(8.0f)
                }
            }
        })

        // The index points into suggestions, where index 0 is the "全部" entry when any hot keys
        // exist; this only highlights the key and informs the listener, and the list reloads only
        // when new conditions arrive through setFilterConditions.
        hotKeysAdapter!!.setOnDmItemClickListener { i ->
            val suggestion = suggestions!!.get(i)
            val keyword = suggestion.getName()
            selectKeyword(keyword)
            listener?.onHotKeySelected(keyword ?: "")
        }
        hotKeyRecycler!!.setLayoutManager(LinearLayoutManager(hostContext).apply { orientation = LinearLayoutManager.HORIZONTAL })
        hotKeyRecycler!!.addItemDecoration(SubcategoryCustomItemDecoration(hostContext))
        hotKeyRecycler!!.adapter = hotKeysAdapter

        // Posts the drawer event with the host's hash code so the filter drawer can open.
        titleText!!.setOnClickListener {
            EventBus.getInstance().post(FilterDrawerEvent(mCurrentActivity.activityHashCode))
            trackClick("click-dm-search-ugc-filter")
        }

        // The click listeners only track; the reload comes from the check-change listeners, so
        // clicking a radio that is already checked logs a click but sends no request.
        talentRadio!!.setOnClickListener {
            trackClick("click-dm-search-ugc-total")
        }

        officialRadio!!.setOnClickListener {
            trackClick("click-dm-search-ugc-hottest")
        }
        allRadio!!.setOnClickListener {
            trackClick("click-dm-search-ugc-latest")
        }
        talentRadio!!.setOnCheckedChangeListener(onSortChecked)
        // Chooses the "hot" sort and reloads page 1 the same way onSortChecked does.
        officialRadio!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                sortType = "hot"
                if (refreshLayout.state == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh()
                }
                resetListScroll()
                trackEvent("hottest_sort",HashMap<String, Any>().apply { put("category_value","ugc_content") }, HashMap<String, Any>().apply { put("keyword", keyword) }, null)
            }
        }
        // Chooses the "new" sort and reloads page 1 the same way onSortChecked does.
        allRadio!!.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            if (isChecked) {
                sortType = "new"
                if (refreshLayout.state == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh()
                }
                resetListScroll()
                trackEvent("new_sort",HashMap<String, Any>().apply { put("category_value","ugc_content") }, HashMap<String, Any>().apply { put("keyword", keyword) }, null)
            }
        }

        // The switch only reports its new state and tracks it; contentType changes only when new
        // conditions are applied.
        guideSwitch!!.setOnClickListener { onGuideSwitchClick() }
        // Paging comes from the adapter's load-more, so the refresh layout handles pull-to-refresh
        // only, which marks refreshing and asks for page 1.
        refreshLayout!!.setEnableLoadMore(false)
        refreshLayout!!.setOnRefreshListener { _ ->
            refreshing = true
            requestData(1)
        }
    }

    private fun onGuideSwitchClick() {
        listener?.onGuideSwitchChanged(guideSwitch!!.isChecked)
        trackClick("click-dm-search-ugc-guideswitch")
        trackEvent("guide_select", HashMap<String, Any>().apply { put("category_value","ugc_content") }, HashMap<String, Any>().apply { put("keyword", keyword) }, null)
    }

    /**
     * On success with suggestions, the grid gets a header pair of type 10105 followed by one type
     * 10101 row per suggestion; three suggestions make four items and onRequestResult(4, true).
     * Otherwise the grid is hidden and the loading bar gets the result count.
     */
    private fun onNoSuggestions(response: PagedListBean?) {
        if (response != null && response.isSuccess) {
            @Suppress("UNCHECKED_CAST")
            val suggestionList = response.data as List<SuggestionModel>?
            if (!suggestionList.isNullOrEmpty()) {
                val list: MutableList<Pair<Int, Any>> = ArrayList()
                list.add(Pair(10105, Pair(101, "")))
                for (suggestion in suggestionList) {
                    list.add(Pair(10101, suggestion))
                }
                errorCorrectionAdapter!!.setNewData(list)
                val total = list.size
                loadingBar.onRequestResult(total, true)
                return
            }
        }
        showErrorCorrection(false)
        loadingBar.onRequestResult(resultAdapter.data.size, true)
    }

    /**
     * Old suggestions are cleared before the request, so the grid never shows those for a previous
     * keyword.
     */
    private fun requestErrorCorrection() {
        errorCorrectionAdapter!!.setNewData(null)
        searchApi.request(keyword, 2, SEARCH_ERROR_CORRECTION_REQUEST, object : ResponseCallback {
            override fun onStart(tag: Any?) {}

            override fun postOnMain(result: Any?, tag: Any?) {
                // Only results that carry this request's tag and are PagedListBean are handled.
                if (tag != null && SEARCH_ERROR_CORRECTION_REQUEST == tag && result is PagedListBean) {
                    onNoSuggestions(result)
                }
            }

            override fun onResult(result: Any?, tag: Any?) {
                // Skips the result when the fragment is no longer valid, and otherwise moves
                // handling onto the UI thread because it touches views.
                if (this@SearchUgcV2Fragment.isFragmentInvalid()) return
                // The result is handed to postOnMain on the activity's UI thread, and only while
                // this fragment is still valid.
                mCurrentActivity.runOnUiThread {
                    postOnMain(result, tag)
                }
            }

            // A failure with this request's tag is treated as having no suggestions; the refresh
            // is closed and a network toast is shown in either branch.
            override fun onError(error: Any?, tag: Any?) {
                if (this@SearchUgcV2Fragment.isFragmentInvalid()) return
                if (SEARCH_ERROR_CORRECTION_REQUEST == tag) {
                    onNoSuggestions(null)
                } else {
                    showErrorCorrection(false)
                    loadingBar.onRequestResult(1, false)
                }
                refreshLayout.finishRefresh()
                ToastUtils.show("网络不给力啊")
            }
        })
    }

    /**
     * Results use two vertical staggered columns.
     */
    private fun initResultList() {
        resultRecycler.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        resultRecycler.addItemDecoration(UgcUtils.createDefaultItemDecoration())
        resultAdapter.setOnItemClickListener { _, _, position ->
            val any = resultAdapter.data[position].second
            if (any is GuidePost) {
                // After any item click, trackNoAction no longer logs a no-action exit.
                trackExposure = false
                val clickedTrackData = HashMap<String, Any>()
                clickedTrackData["id"] = any.id
                clickedTrackData["type"] = any.contentType
                clickedTrackData["page"] = "search_list"
                // Reported as one-based, so the first item is "1".
                clickedTrackData["position"] = (position + 1).toString()
                clickedTrackData["category_value"] = "ugc_content"
                val searchData = HashMap<String, Any>()
                searchData["keyword"] = keyword
                searchData["isFirstClick"] = needTrackFirstClick
                searchData["contentType"] = contentType
                if (needTrackFirstClick) {
                    needTrackFirstClick = false
                }
                analytics!!.logEventClick(clickedTrackData, searchData)
                trackEvent("click-dm-search-ugc-feedlist", contentType)
                DeepLinkRouter.openPribeNexDetail(hostContext, any, null)
            }
        }
        resultRecycler.adapter = resultAdapter
    }


    /**
     * Every call except the one right after pull-to-refresh resets first-click tracking; each call
     * creates new LiveData and observes it with this fragment as lifecycle owner.
     */
    private fun requestData(page: Int) {
        if (!refreshing) {
            needTrackFirstClick = true
        } else {
            refreshing = false
        }
        if (context == null) return
        val liveData = ugcViewModel!!.searchUgcList(contentType, keyword, sortType, hotWords, page)
        liveData.observe(this, RequestCallbackWrapperForJava(null, null, object : RequestCallback<BaseBeanV2<List<GuidePost>>>() {
            override fun onSuccess(data: BaseBeanV2<List<GuidePost>>?) {
                // Related tags are parsed only for page 1 and before onPageResponse, so the row
                // can be inserted with the same page.
                if (page <= 1) {
                    parseRelatedTags(data?.additional)
                }
                if (data != null) {
                    onPageResponse(page, data)
                }
            }

            // A failed page 1 reports the combined count of results and suggestions to the loading
            // bar, while a later page marks load-more as failed and toasts; returning false is the
            // callback's return value.
            override fun onFailure(code: Int, message: String): Boolean {
                loadingBar.hide()
                refreshLayout.finishRefresh()
                if (page == 1) {
                    if (resultAdapter.data.isNotEmpty()) showErrorCorrection(false)
                    loadingBar.onRequestResult(resultAdapter.data.size + errorCorrectionAdapter.itemCount, false)
                } else {
                    resultAdapter.loadMoreFail()
                    ToastUtils.show("呀，网络君开小差了？")
                }
                return false
            }
        }))
    }

    /**
     * Page 1 replaces the list and other pages append to it, then the related-tags row is inserted
     * and the empty or filled state is chosen.
     */
    private fun onPageResponse(page: Int, baseBeanV2: BaseBeanV2<List<GuidePost>>) {
        pageIndex = page
        totalHits = baseBeanV2.total
        val data = baseBeanV2.data
        val items = if (data != null) wrapItems(data) else emptyList<Pair<Int, Any>>()
        if (page <= 1) {
            trackEmptyResult()
            resultAdapter.setNewData(items)
        } else {
            resultAdapter.addData(items)
        }

        // insert the related tags row once its position has been loaded
        if (relatedTagsPosition != null && relatedTagsPosition!!.second.size >= 3 && (relatedTagsPosition!!.first <= resultAdapter.data.size || (page != 1 && items.isEmpty()))) {
            val position = if (items.isEmpty()) resultAdapter.data.size else relatedTagsPosition!!.first

            resultAdapter. addData(
                position,
                Pair<Int, Any>(10116, relatedTagsPosition!!.second)
            )
            relatedTagsPosition = null
        }

        // An empty list swaps the view to the suggestion grid and asks for suggestions; a filled
        // list hides the loading bar and closes the refresh.
        if (resultAdapter.data.isEmpty()) {
            showErrorCorrection(true)
            requestErrorCorrection()
        } else {
            showErrorCorrection(false)
            loadingBar.hide()
            refreshLayout.finishRefresh()
        }
        // An empty page ends load-more, and any items let the next scroll load another page.
        if (items.isEmpty()) {
            resultAdapter.loadMoreEnd()
        } else {
            resultAdapter.loadMoreComplete()
        }
    }

    private fun loadNextPage() {
        requestData(pageIndex + 1)
    }

    /**
     * Tags each post with a view type for the adapter.
     */
    private fun wrapItems(items: List<GuidePost>): List<Pair<Int, Any>> {
        val list = ArrayList<Pair<Int, Any>>()
        for (item in items) {
            // Only an PribeNexAdItem with a non-null advertisement gets the ad view type (10118).
            // Every other item is 10117.
            list.add(if (item is PribeNexAdItem && item.advertisement != null) Pair<Int, Any>(10118, item) else Pair<Int, Any>(10117, item))
        }
        return list
    }

    /**
     * Called for every page-1 response and sends the results screen view only for logged-in users.
     */
    private fun trackEmptyResult() {
        if (LoginChecker.isLogin()) {
            val builder = AnalyticsEvent()
            builder.app = "dm"
            builder.module = "ugc"
            GaTracker.sendScreenView(
                "dm-ugc-searchresult",
                builder
            )
        }
    }

    /**
     * The refresh layout stays hidden behind the loading bar until showErrorCorrection(false)
     * makes it visible again when results or a failure arrive.
     */
    private fun resetListScroll() {
        RecyclerUtils.scrollToPositionWithOffset(resultRecycler, 0, 0)
        refreshLayout.setGone()
        loadingBar.showLoadingLayout()
        requestData(1)
    }

    /**
     * The server sends tagPosition one-based: 3 becomes index 2. Values that are not Long or Int
     * leave it at -1, so nothing is kept, and a failed cast is caught and printed.
     */
    private fun parseRelatedTags(additional: Map<String, Any?>?) {
        relatedTagsPosition = null
        try {
            if (additional == null || !additional.containsKey("tagPosition") || !additional.containsKey(
                    "relatedTags"
                )
            ) return
            val tagPositionObj = additional["tagPosition"]
            var tagPosition = -1
            if (tagPositionObj is Long || tagPositionObj is Int) {
                tagPosition = tagPositionObj.toString().toInt() - 1
            }
            val relatedTags = additional["relatedTags"]
            @Suppress("UNCHECKED_CAST")
            val relatedTagsList = relatedTags as List<String>?
            if (tagPosition >= 0 && !relatedTagsList.isNullOrEmpty()) {
                relatedTagsPosition = Pair(tagPosition, relatedTagsList)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun trackClick(action: String) {
        trackEvent(action, null)
    }

    /**
     * Feed-list clicks move to the "search" module and map the page source query text to a
     * refPage, giving "" for any other source; a null or empty label is left off.
     */
    private fun trackEvent(action: String, label: String?) {
        val builder = AnalyticsEvent()
        builder.module = "ugc"
        builder.app = "dm"
        if ("click-dm-search-ugc-feedlist" == action) {
            builder.module = "search"
            val source = pageSourceViewModel.getQueryText()
            var pageSource = ""
            when (source) {
                "search_index_from_baoliao_detail_searchbox" -> pageSource = "baoliaodetail"
                "search_index_from_deal_detail_searchbox" -> pageSource = "dealdetail"
                "search_index_from_guide_detail" -> pageSource = "guidedetail"
                "search_index_from_sp_detail_searchbox" -> pageSource = "spdetail"
                "search_index_from_ugc_detail" -> pageSource = "ugcpicdetail"
            }
            builder.refPage = pageSource
        }
        if (!TextUtils.isEmpty(label)) {
            builder.label = label
        }
        GaTracker.trackEventWithDimensions(
            "dm-search-click",
            action,
            EventLabelBuilder.build("ugcsearchresult"),
            builder
        )
    }

    /**
     * The hot-key row and its divider are shown only when suggestions exist; the highlight is the
     * first hot word, or "全部" with the row scrolled back to its start.
     */
    private fun refreshHotKeys() {
        if (suggestions.isNotEmpty()) {
            hotKeyRecycler.setVisible()
            line2.setVisible()
        } else {
            hotKeyRecycler.setGone()
            line2.setGone()
        }
        var curHotKey = "全部"
        if (hotWords.isNotEmpty()) {
            curHotKey = hotWords[0]
        } else {
            RecyclerUtils.scrollToPositionWithOffset(hotKeyRecycler, 0, 0)
        }
        hotKeysAdapter!!.setSelectedName(curHotKey)
        hotKeysAdapter!!.notifyDataSetChanged()
    }

    /**
     * The name is highlighted even when no suggestion matches; only the first match is scrolled
     * into view, with an offset of 100.
     */
    fun selectKeyword(keyword: String?) {
        hotKeysAdapter!!.setSelectedName(keyword)
        hotKeysAdapter!!.notifyDataSetChanged()
        for (i in suggestions.indices) {
            val suggestion = suggestions[i]
            if (TextUtils.equals(keyword, suggestion.getName())) {
                val indexCopy = i
                RecyclerUtils.scrollToPositionWithOffset(hotKeyRecycler, indexCopy, 100)
                break
            }
        }
    }

    /**
     * The result list and the suggestion grid are never visible together.
     */
    private fun showErrorCorrection(show: Boolean) {
        if (show) {
            refreshLayout.setGone()
            errorCorrectionRecycler.setVisible()
        } else {
            refreshLayout.setVisible()
            errorCorrectionRecycler.setGone()
        }
    }

    /**
     * True only when the host is attached and its current fragment is exactly this class.
     */
    private fun isActiveFragment(): Boolean {
        if (::mCurrentActivity.isInitialized) {
            if (mCurrentActivity.getCurrentFragment().javaClass == SearchUgcV2Fragment::class.java) {
                return true
            }
        }
        return false
    }

    /**
     * Sends a search event with both maps under a fixed category, action and page, plus the given
     * label.
     */
    private fun trackEvent(
        kind: String,
        current: HashMap<String, Any>,
        previous: HashMap<String, Any>,
        label: String?
    ) {
        analytics!!.logEventWithRip(
            "uk.search_analysis",
            "search_event",
            "search_list",
            kind,
            label,
            current,
            previous,
            null,
            "SEARCH.EVENT.LOG"
        )
    }

    /**
     * Logs a no-action view with the current keyword, hit count and content type, but only while
     * this tab is current and trackExposure is still true.
     */
    override fun trackNoAction() {
        if (!isActiveFragment() || !trackExposure) return
        val currentTrackData = HashMap<String, Any>()
        currentTrackData["category_value"] = "ugc_content"
        val searchTrackData = HashMap<String, Any>()
        searchTrackData["keyword"] = keyword
        searchTrackData["totalHit"] = totalHits
        searchTrackData["contentType"] = contentType
        searchTrackData["noAction"] = true
        analytics!!.logAppView(currentTrackData, searchTrackData)
    }

    fun onPageReselected() {}
}
