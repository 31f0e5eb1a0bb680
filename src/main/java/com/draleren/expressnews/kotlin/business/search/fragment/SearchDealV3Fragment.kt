/*
 * Shows the deal tab of a search screen: it sends paged search requests built from the keyword,
 * sort type, expired switch and category/seller filters, and lays each response out in one vlayout
 * list. setupRecyclerAdapters stacks the sub-adapters in a fixed order: single-product card, UGC
 * group, subscribe card, hot words, main deals, tail single products, extra deals and the
 * end-of-list footer. onSearchResult fills the shared lists, chooses which adapters show, and
 * gives each impression tracker a position offset equal to the rows rendered above its section.
 * Sort radios, the expired switch, pull-to-refresh, load-more and retry all end in loadPage, whose
 * callback stores pageIndex before calling onSearchResult, because most page-1 logic branches on
 * it. A keyword change goes through applyKeyword, which wipes the lists only when the keyword
 * differs from lastKeyword. Above the list, a two-column grid shows corrections, suggestions or an
 * external entry, and a flex panel shows related tags.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.api.RefreshLayout
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import app.shell.RecommendCache
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.FragmentDealSearchBinding
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.MaxLinesFlexboxLayoutManager
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.adapter.DealSubOnlySpAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.DealSubOnlySubscribeAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchDealThreeSpListAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchEveryoneSearchAdapter
import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import app.model.SearchResult
import app.model.SuggestionModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.StringUtils.hasText
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.search.adapter.DealSubAdapter
import com.draleren.expressnews.search.adapter.HotRecommendSubAdapter
import com.draleren.expressnews.search.adapter.RelatedUgcAdapterView
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.AbTestInfo
import com.renvatec.api.search.BeanSearch
import com.renvatec.api.subscription.ApiSubscripeDataManager
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.guide.GuidePost
import app.deal.model.SearchState
import app.deal.model.SingleProductDetail
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.deal.impression.DealFeedImpression
import app.deal.impression.DealSingleProductImpression
import com.mb.library.utils.DensityUtils
import analytics.EventLogger
import app.dialog.data.SearchEvent
import feed.AdGuideItem
import feed.FeedItem
import feed.HotWordInfo
import feed.TagInfo
import drawer.FilterDrawerEvent
import app.search.history.SearchHistoryStore
import java.util.Collections
import java.util.LinkedList
import kotlin.math.ceil
import kotlin.math.min
import login.LoginChecker
import app.search.SearchNavigator
import app.deeplink.DeepLinkRouter
import extra.DealExtra
import keyword.KeywordInfo
import listener.DealChildItemClickListener
import searchpage.SearchPageContract
import listener.SpListener
import listener.TitleHighLightClickListener
import tracking.DealAnalytics
import subcond.SubCondResult
import uk.co.com.belvonor.android.R

/**
 * 搜索 — Deal Tab (V3)
 */
class SearchDealV3Fragment : BaseKtFragment(), SearchPageContract {

    /**
     * Inflated lazily with no parent, and createContentView returns its root, so every lazy view
     * accessor below resolves against this single binding on first use.
     */
    private val binding: FragmentDealSearchBinding by lazy {
        DataBindingUtil.inflate<FragmentDealSearchBinding>(
            layoutInflater,
            R.layout.fragment_deal_search,
            null,
            false
        )
    }

    /**
     * Fragment-scoped; used only by subscribeByKeyword and subscribeCond to add and delete a
     * subscription condition.
     */
    private val subscriptionDataManager by viewModels<ApiSubscripeDataManager>()

    /**
     * searchViewModel serves every page request in loadPage, while oldSearchViewModel is used only
     * once, by loadKeywordInfo in initData3.
     */
    private val searchViewModel by viewModels<SearchViewModel>()
    private val oldSearchViewModel by viewModels<OldSearchViewModel>()

    internal val refreshLayout: SmartRefreshLayout by lazy {
        binding.smartRefreshLayout
    }

    private val recyclerView: RecyclerView by lazy {
        binding.recyclerView
    }

    private val appBarLayout: AppBarLayout by lazy {
        binding.appBarLayout
    }

    private val hotWordLabel: LinearLayout by lazy {
        binding.hotWordLabelLayout
    }

    private val titleView: AppCompatTextView by lazy {
        binding.tvHotWordLabel
    }

    private val filterEntrance: TextView by lazy {
        binding.headerBinding.tvFilterEntrance
    }

    private val relevanceRadio: RadioButton by lazy {
        binding.headerBinding.rbRelevance
    }

    private val timeRadio: RadioButton by lazy {
        binding.headerBinding.rbLatest
    }

    private val everyoneSearchBinding: ItemSearchEveryoneSearchLayoutBinding by lazy {
        binding.everyoneSearchBinding
    }

    private val expiredSwitch: Switch by lazy {
        binding.headerBinding.switchExpired
    }

    internal val loadingBar: CustomLoadingBar by lazy {
        binding.customLoadingBar
    }

    /**
     * Assigned in onAttach by casting the host; isTopPage checks isInitialized before reading it,
     * and the other uses assume the fragment is attached.
     */
    private lateinit var currentActivity: SearchMultiV2Activity
    /**
     * Overwritten by the second element of every successful search response, even when that
     * element is null, and put into the bundles for deal and single-product pages under "abtest".
     */
    internal var abTest: AbTestInfo? = null//AB测试数据

    /** 页码 */
    internal var pageIndex = 1

    /** 纠错词 */
    private var correctedWord: String? = ""

    /**
     * Current search term; it is sent with correctedWord on every request, and wherever
     * correctedWord is empty it is also the word the deal adapters highlight.
     */
    private var keyword: String = ""

    /**
     * Id from the last successful subscribe, later passed to subscribeCond by the unsubscribe
     * buttons; a successful delete sets it back to null.
     */
    private var subscribeCondId: String? = null

    /**
     * Keyword for the subscribe card; it is taken only from page-1 responses and passed to
     * subscribeAdapter or dealAdapter.insertSubscribeItem.
     */
    private var subscribeKeyword: String? = null

    /** 关键词建议（无结果/不足时使用） */
    private val suggesters: MutableList<SuggestionModel> = ArrayList()

    //1.normal 有结果  2.noresult 疑似无结果  3.expiredresult  4.lessresult 过少
    private var resultType: String = ""

    /**
     * Holds only "relevance" or "time"; the radio listeners set it, and applyKeyword resets it to
     * "relevance" whenever the keyword changes.
     */
    private var sortType = "relevance" //排序类型  综合排序：relevance   时间排序:time

    /**
     * Guard for applyKeyword: the list is wiped only when a keyword differs from this value, so
     * repeated calls with the same word keep the loaded pages.
     */
    private var lastKeyword: String? = null

    /**
     * Last state passed to setFilterConditions; when it arrives before the view exists it waits
     * here until initData3 applies it.
     */
    private var filterConditions: SearchState? = null

    /**
     * Single-product card adapter, placed first in the list by setupRecyclerAdapters; it is hidden
     * on every result and shown only through the mix-card path.
     */
    private val spAdapter: DealSubOnlySpAdapter by lazy {
        DealSubOnlySpAdapter(hostContext, com.alibaba.android.vlayout.layout.LinearLayoutHelper())
    }
    private val relatedUgcAdapter: RelatedUgcAdapterView by lazy {
        RelatedUgcAdapterView(hostContext, recyclerView)
    }
    private val subscribeAdapter: DealSubOnlySubscribeAdapter by lazy {
        DealSubOnlySubscribeAdapter(hostContext, com.alibaba.android.vlayout.layout.LinearLayoutHelper())
    }
    /**
     * Built by createHotRecommendAdapter as a hidden two-column grid with a header; resetAdapters
     * shows it only when it has data.
     */
    internal val hotRecommendAdapter: HotRecommendSubAdapter by lazy { createHotRecommendAdapter() }

    private var hotRecommends: ArrayList<HotWordInfo> = arrayListOf()

    private val keywordInfos: ArrayList<KeywordInfo> = ArrayList()
    /**
     * Main deal section; depending on the response it shows deals with inserted cards, relation
     * items, or recommended hot deals when nothing matched.
     */
    internal val dealAdapter: DealSubAdapter by lazy {
        DealSubAdapter(hostContext, com.alibaba.android.vlayout.layout.LinearLayoutHelper())
    }
    /**
     * Tail single products, laid out after the main deals; the grid span lookup comes from
     * createSpAdapter.
     */
    internal val threeSpAdapter: SearchDealThreeSpListAdapter by lazy { createSpAdapter() }
    /**
     * Deals that arrive once tail single products have started, so they render after the
     * threeSpAdapter section.
     */
    private val extraDealAdapter: DealSubAdapter by lazy {
        DealSubAdapter(hostContext, com.alibaba.android.vlayout.layout.LinearLayoutHelper())
    }
    /**
     * End-of-list footer, made visible in onSearchResult only when no more data exists and
     * something is displayed.
     */
    private val noMorePageAdapter: NoMorePageAdapter by lazy { NoMorePageAdapter(this) }

    /**
     * Latest non-null response; the hot-word refresh action rebuilds from its recommendsHot, and
     * onFragmentVisible reports its counts.
     */
    internal var searchResponse: SearchResult? = null

    /**
     * Tail single products across all loaded pages; once it is non-empty, onSearchResult routes
     * later deals into extraDeals instead of deals.
     */
    private val threeSpList: ArrayList<SingleProductDetail> = arrayListOf()

    private val extraDeals: ArrayList<DealEntry> = arrayListOf()

    private val deals: ArrayList<DealEntry> = arrayListOf()

    /**
     * Page-1 cards for the single-product and UGC sections; getVisibleSpList and getVisibleUgcList
     * hand them out only while sortStatus is true.
     */
    internal val spList: ArrayList<SingleProductDetail> = arrayListOf()

    internal val ugcList: ArrayList<GuidePost> = arrayListOf()

    /**
     * Related tags from page 1; they feed both the keyword section in dealAdapter and the
     * everyone-search panel.
     */
    private val relatedTags: ArrayList<String> = arrayListOf()

    /**
     * Zero-based insert indexes: the server sends one-based positions and page 1 subtracts one, so
     * a server value of 0 becomes -1, which is also what page 1 resets all four to first.
     */
    private var spPosition: Int = -1

    private var guideGroupPosition: Int = -1

    private var keywordPosition: Int = -1

    private var subscribePosition: Int = -1

    /**
     * Read from the "mEventId" argument in initData3 (0 when absent) and carried in
     * FilterDrawerEvent and SearchEvent posts so the receiver can tell which screen sent them.
     */
    private var eventId: Int = 0

    /**
     * Relation items from all pages, keeping only the types isSupportedRelation accepts; shown
     * through dealAdapter next to or in place of deals.
     */
    private val relationInfos: ArrayList<FeedItem> = arrayListOf()

    /** 搜索无结果时替换词 */
    internal val errorCorrectionAdapter: SearchNoResultErrorCorrectionAdapter by lazy {
        // Grid content is a list of Pair(viewType, payload) built by showSuggestions or
        // showAmazonEntry; setNewData(null) empties it.
        SearchNoResultErrorCorrectionAdapter()
    }

    /** 搜索无结果时相关推荐 */
    private val everyoneSearchAdapter: SearchEveryoneSearchAdapter by lazy {
        SearchEveryoneSearchAdapter()
    }

    /**
     * Replaced wholesale from each applied filter state; any non-empty set marks the filter
     * entrance selected and makes updateSortMode turn sortStatus off.
     */
    private var selectedCategoryIds = HashSet<String>()
    private var selectedSellerIds = HashSet<String>()

    /** 是否展示单品和UGC卡片 */
    private var sortStatus: Boolean = true

    /**
     * Lazily created logger used for app views, clicks and search events, all tagged with
     * "category_value" "deal".
     */
    private val analyticsTracker: EventLogger by lazy {
        EventLogger(hostContext)
    }

    /**
     * External listener, set through newInstance or setOnExpiredFilterChangedListener; it is told
     * about every checked change that reaches expiredListener.
     */
    private var expiredChanged: ExpiredFilterChangedListener? = null

    /** 是否由下拉刷新触发 */
    private var isPullRefresh: Boolean = false

    /**
     * True until the first item click after a load that was not a pull refresh; it is reported as
     * isFirstClick and placed in DealExtra, then flipped to false.
     */
    private var firstClick: Boolean = true

    /**
     * Starts true and is set to false by any main or extra deal click; nothing in this class sets
     * it back, so from then on onFragmentVisible stops logging app views.
     */
    private var sendSearchLog = true

    internal var isInteractive = true

    /**
     * Four impression trackers share one RecyclerView; each needs a position offset equal to the
     * rows rendered by adapters above its own section, which updateFooterCount,
     * updateThreeSpFooter and updateExtraFooter compute.
     */
    internal val dealFeedback: DealFeedImpression by lazy { DealFeedImpression() }

    private val spFeedback: DealFeedImpression by lazy { DealFeedImpression() }

    internal val threeSpFeedback: DealSingleProductImpression by lazy { DealSingleProductImpression() }

    internal val extraDealFeedback: DealFeedImpression by lazy { DealFeedImpression() }

    /**
     * Compared in buildRecommendWords; only a non-empty value equal to a word's name marks that
     * word as selected.
     */
    private val presetWord: String = ""

    /**
     * URL from the last response that carried one; the grid entry with view type 10104 opens it
     * only when it is non-empty.
     */
    private var amazonUrl: String = ""

    /**
     * Word matched against presetWord; buildRecommendWords removes it from the random pick and
     * puts it first.
     */
    private var selectedRecommendWord: HotWordInfo? = null

    /**
     * Candidates with priority 100 go into the first list and the rest into the second; together
     * they make up recommendWordCount.
     */
    private val topRecommendWords: MutableList<HotWordInfo> = ArrayList()

    private val otherRecommendWords: MutableList<HotWordInfo> = ArrayList()

    /**
     * Activity-scoped, so it is shared with the host; its query text forces the expired flag in
     * loadPage and selects the source label in trackDealClick.
     */
    private val pageSourceViewModel by activityViewModels<SearchPageSourceViewModel>()

    /**
     * Acts only on becoming checked: unchecking the time radio triggers that radio's listener with
     * false, which does nothing, so only one reload is sent. A running pull refresh is finished
     * first so the loading bar takes over.
     */
    private val relevanceListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            sortType = "relevance"
            timeRadio.isChecked = false
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            reloadResults()
            val lables: HashMap<String, Any> = HashMap()
            lables["category_value"] = "deal"

            val fields: HashMap<String, Any> = HashMap()
            fields["keyword"] = keyword

            trackSearchEvent("general_sort", lables, fields, null)
        }
    }

    /**
     * Runs on both check and uncheck, unlike the sort listeners. It drops the corrected word and
     * cached suggestions so the next request searches the raw keyword, then reloads page 1.
     */
    private val expiredListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        expiredChanged?.onExpiredFilterChanged(isChecked)
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
        clearKeyword()
        reloadResults()

        val lables: HashMap<String, Any> = HashMap()
        lables["category_value"] = "deal"

        val fields: HashMap<String, Any> = HashMap()
        fields["keyword"] = keyword

        trackSearchEvent("deal_select", lables, fields, null)
    }

    /**
     * Becomes true once the user toggles the switch through its row, and is cleared by
     * resetExpiredSwitch; loadPage sends it as the expired flag unless the page source forces
     * true.
     */
    private var expiredStatus: Boolean = false

    /**
     * The host must be a SearchMultiV2Activity; any other context makes this cast throw
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = context as SearchMultiV2Activity
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Order matters: views and listeners first, then trackers (setupRecyclerAdapters hands them to
     * the adapters), then the adapter stack, and only then pending filters, because
     * applyFilterConditions resets those adapters and starts a reload.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        val arguments: BaseBundle? = arguments
        eventId = arguments?.getInt("mEventId", 0) ?: 0
        setupViews()

        dealFeedback.attachToRecyclerView(recyclerView)
        // Seeds each tracker with the current resume state; onPause and onResume keep it in sync
        // afterwards.
        dealFeedback.setUserVisible(isFragmentResumed)

        spFeedback.attachToRecyclerView(recyclerView)
        spFeedback.setUserVisible(isFragmentResumed)

        threeSpFeedback.attachToRecyclerView(recyclerView)
        threeSpFeedback.setUserVisible(isFragmentResumed)

        extraDealFeedback.attachToRecyclerView(recyclerView)
        extraDealFeedback.setUserVisible(isFragmentResumed)

        setupRecyclerAdapters()
        // Filters that arrived before the view existed are applied now; without them nothing is
        // loaded here, since loadData4 is empty.
        val conditions = filterConditions
        if (conditions != null) {
            applyFilterConditions(conditions)
        }

        // Fills keywordInfos, which trackSearchEvent uses to attach keyword details.
        loadKeywordInfo()
    }

    /**
     * Clears both the correction sent with requests and the suggestion cache that showSuggestions
     * falls back to when a response has no suggesters.
     */
    fun clearKeyword() {
        correctedWord = ""
        suggesters.clear()
    }

    /**
     * Keeps cached suggestions while a correction is still pending and drops them otherwise.
     */
    fun clearWordsIfEmpty() {
        if (TextUtils.isEmpty(correctedWord)) {
            suggesters.clear()
        }
    }

    /**
     * The trackers read this flag, so items are not reported as seen while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        dealFeedback.setUserVisible(isFragmentResumed)
        spFeedback.setUserVisible(isFragmentResumed)
        threeSpFeedback.setUserVisible(isFragmentResumed)
        extraDealFeedback.setUserVisible(isFragmentResumed)
    }

    /** 外部筛选变化 */
    fun setFilterConditions(filterConditionsCache: SearchState) {
        // An equal state returns without a reload; a new state before the view exists is only
        // stored, for initData3.
        if (filterConditionsCache.equalsFields(filterConditions)) return
        filterConditions = filterConditionsCache
        if (!isViewInitialized) {
            return
        }
        applyFilterConditions(filterConditionsCache)
    }

    /**
     * Sets the keyword, clears old results if the word is new, and echoes it into the host's
     * search box; the method itself sends no request.
     */
    fun searchKeyword(keyword: String) {
        this.keyword = keyword
        applyKeyword(keyword)
        currentActivity.setSearchText(this.keyword, false)
    }

    /**
     * Returns the live backing list, so callers see later replacements made by loadKeywordInfo.
     */
    fun getKeywordInfoList(): List<KeywordInfo> {
        return keywordInfos
    }

    fun isExpiredFilterChecked(): Boolean {
        // Reports false before the view exists instead of forcing the lazy binding to inflate.
        return if (!isViewInitialized) false else expiredSwitch.isChecked
    }

    fun setOnExpiredFilterChangedListener(expiredChanged: ExpiredFilterChangedListener?) {
        this.expiredChanged = expiredChanged
    }

    override fun onResume() {
        super.onResume()
        dealFeedback.setUserVisible(isFragmentResumed)
        spFeedback.setUserVisible(isFragmentResumed)
        threeSpFeedback.setUserVisible(isFragmentResumed)
        extraDealFeedback.setUserVisible(isFragmentResumed)
    }

    /**
     * Logs an app view only while this fragment is the host's current page and no deal click has
     * cleared sendSearchLog.
     */
    override fun onFragmentVisible() {
        if (isTopPage() && sendSearchLog) {
            val lables: MutableMap<String, Any> = HashMap()
            lables["category_value"] = "deal"

            val fields: MutableMap<String, Any> = HashMap()
            fields["keyword"] = keyword
            // Reports 0 before any response has arrived.
            fields["totalHit"] = searchResponse?.counts ?: 0
            fields["isIncludeExpired"] = true
            fields["noAction"] = true

            analyticsTracker.logAppView(lables, fields)
        }
    }

    /**
     * Intentionally empty here; loading starts from applyFilterConditions, the sort and expired
     * controls, retry or the refresh layout.
     */
    override fun loadData4() {
    }

    /**
     * Wires all header controls; the error-correction grid and the everyone-search panel are set
     * up before the click handlers that can fill them.
     */
    private fun setupViews() {
        setupErrorCorrection()
        setupEveryoneSearch()
        setupEmptyView()

        // Posts with this screen's eventId so the filter drawer can tell which screen asked; the
        // result comes back through setFilterConditions.
        filterEntrance.setOnThrottleClickListener {
            EventBus.getInstance().post(FilterDrawerEvent(eventId))
            GaTracker.trackEvent("UIAction", "SearchDealsView-FilterButtonClicked")
        }
        filterEntrance.isSelected =
            selectedCategoryIds.isNotEmpty() || selectedSellerIds.isNotEmpty()

        // Plain click listeners only track events; the reload lives in the checked listeners, so
        // applyKeyword can re-check a radio with its listener detached and avoid a request.
        relevanceRadio.setOnClickListener { _ ->
            GaTracker.trackEvent("UIAction", "SearchDealsView-TotalButtonClicked")
        }
        timeRadio.setOnClickListener { _ ->
            GaTracker.trackEvent("UIAction", "SearchDealsView-LatestButtonClicked")
        }
        relevanceRadio.setOnCheckedChangeListener(relevanceListener)
        // Mirror of relevanceListener for the "time" sort, with its own tracking action.
        timeRadio.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sortType = "time"
                relevanceRadio.isChecked = false
                if (refreshLayout.state == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh()
                }
                reloadResults()

                val lables: HashMap<String, Any> = HashMap()
                lables["category_value"] = "deal"

                val fields: HashMap<String, Any> = HashMap()
                fields["keyword"] = keyword

                trackSearchEvent("new_sort", lables, fields, null)
            }
        }
        expiredSwitch.setOnCheckedChangeListener(expiredListener)
        // Tapping the whole row toggles the switch through onExpiredSwitchClick, which sets
        // expiredStatus before the change reaches expiredListener.
        binding.headerBinding.llExpired.setOnClickListener {
            onExpiredSwitchClick(it)
        }

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Asks for the page after the last successful one; a failed load-more leaves
                // pageIndex unchanged, so the same page is asked for again next time.
                loadPage(pageIndex + 1)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The flag tells loadPage that this load is a pull refresh, so firstClick keeps
                // its value; loadPage clears the flag again.
                isPullRefresh = true
                loadPage(1)
            }
        })
    }

    /**
     * Called with the new checked state whenever the expired switch changes while expiredListener
     * is attached; changes made by resetExpiredSwitch or onSearchResult do not call it.
     */
    interface ExpiredFilterChangedListener {
        fun onExpiredFilterChanged(checked: Boolean)
    }

    /**
     * The grid is filled later by showSuggestions or showAmazonEntry; this method only sets its
     * layout, click handling and spacing.
     */
    private fun setupErrorCorrection() {
        // 1. 获取列表并设置 LayoutManager
        val rvErrorCorrection = binding.rvErrorCorrection
        // Two columns; items spanning both columns, such as the heading row, get no spacing from
        // the decoration below.
        rvErrorCorrection.layoutManager = GridLayoutManager(hostContext, 2)

        // 2. 绑定Adapter
        rvErrorCorrection.adapter = errorCorrectionAdapter
        errorCorrectionAdapter.setOnTitleHighLightClickListener(object :
            TitleHighLightClickListener {
            // Clicking the highlighted word in the heading searches for it and tracks the event
            // with resultType "noresult".
            override fun onTitleHighLightClick(clickText: String) {
                searchKeyword(clickText)
                val bean = AnalyticsEvent()
                bean.product = "dm"
                bean.category = "search"
                bean.contentType = "deal"
                bean.resultType = "noresult"
                GaTracker.trackEvent(
                    "dm-search-click",
                    "click-dm-search-no-result-replaceword",
                    EventLabelBuilder.build("searchresult"),
                    bean
                )
            }
        })

        // 3. 添加点击事件监听
        errorCorrectionAdapter.setOnItemClickListener { adapter, _, position ->
            val itemViewType = adapter.getItemViewType(position)
            // Only two view types react: 10101 rows carry a Pair whose second element is a
            // SuggestionModel and start a search for it, and 10104 opens amazonUrl when it is set;
            // other rows ignore clicks.
            if (itemViewType != 10101) {
                if (itemViewType == 10104) {
                    logDebug("open to amazon: 折扣TAB~~~")
                    if (!TextUtils.isEmpty(amazonUrl)) {
                        DeepLinkRouter.openUrl(amazonUrl, activity)
                    }
                }
            } else {
                val suggestion =
                    (errorCorrectionAdapter.data[position] as Pair<*, *>).second as SuggestionModel
                // A suggestion without a keyword searches for the empty string.
                searchKeyword(suggestion.keyword ?: "")
                val bean = AnalyticsEvent()
                bean.product = "dm"
                bean.category = "search"
                bean.contentType = "deal"
                bean.resultType = resultType
                // The tracked position is the raw adapter index, which counts the heading row.
                bean.position = position.toString()
                GaTracker.trackEvent(
                    "dm-search-click",
                    "click-dm-search-result-recommend",
                    EventLabelBuilder.build("searchresult"),
                    bean
                )
            }
        }

        // 4. 添加间距装饰
        rvErrorCorrection.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Offsets start from the default, and the rules below only add to them, so items
                // that match no rule keep zero offsets.
                super.getItemOffsets(outRect, view, parent, state)
                val params = view.layoutParams as GridLayoutManager.LayoutParams
                val spanSize = params.spanSize
                val spanCount = (parent.layoutManager as GridLayoutManager).spanCount

                // Full-width items, such as a heading or a single entry, keep zero offsets.
                if (spanSize == spanCount) {
                    // 标题Item不处理间距
                    return
                }

                // 普通Item的间距逻辑
                val spanIndex = params.spanIndex
                // With two columns, the left item gets 15 dp outside and 6 dp inside, and the
                // right item gets the mirror image; together they give a 12 dp gap in the middle.
                if (spanIndex == 0) { // 左列
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(15f)
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(6f)
                } else if (spanIndex == spanCount - 1) { // 右列
                    outRect.left = com.blankj.utilcode.util.SizeUtils.dp2px(6f)
                    outRect.right = com.blankj.utilcode.util.SizeUtils.dp2px(15f)
                }

                // 垂直间距（非首行添加top间距）
                val position = params.bindingAdapterPosition
                // Position 0 is the full-width heading, so it is excluded. With 2 columns,
                // positions 1 and 2 give (0 or 1)/2 = 0 and get no top offset, while position 3
                // gives 2/2 = 1 and gets 8 dp.
                if ((position - 1) / spanCount > 0) {
                    outRect.top = com.blankj.utilcode.util.SizeUtils.dp2px(8f)
                }

                // 最后一行添加bottom间距
                val totalRows =
                    ceil((errorCorrectionAdapter.itemCount - 1) * 1.0 / spanCount).toInt()
                // With 5 items (heading plus 4), totalRows = ceil(4/2) = 2; positions 3 and 4 fall
                // in row 2 and get the 6 dp bottom offset, while positions 1 and 2 fall in row 1.
                val currentRow = ceil(position * 1.0 / spanCount).toInt()
                if (currentRow == totalRows) {
                    outRect.bottom = com.blankj.utilcode.util.SizeUtils.dp2px(6f)
                }
            }
        })
    }

    private fun setupEveryoneSearch() {
        // 1. 获取列表并设置 LayoutManager
        val rvEveryoneSearch = binding.everyoneSearchBinding.rvEveryoneSearch
        // Related tags flow as chips limited to two lines, so a long tag list does not push the
        // results down.
        rvEveryoneSearch.layoutManager = MaxLinesFlexboxLayoutManager(
            hostContext,
            rvEveryoneSearch,
            2
        )

        // 2. 绑定Adapter
        rvEveryoneSearch.adapter = everyoneSearchAdapter

        // 3. 添加点击事件监听
        everyoneSearchAdapter.setOnItemClickListener { _, _, position ->
            val title = everyoneSearchAdapter.data[position]
            // Empty tags are ignored; any other tag opens a new result screen through
            // searchRelatedWord.
            if (!TextUtils.isEmpty(title)) {
                searchRelatedWord(title, position)
            }
        }
    }

    /**
     * Marks that the user chose the expired filter, then flips the switch, which fires
     * expiredListener and reloads. The tracked label follows the state after the flip.
     */
    private fun onExpiredSwitchClick(view: View) {
        expiredStatus = true
        expiredSwitch.isChecked = !expiredSwitch.isChecked
        GaTracker.trackEvent(
            "UIAction",
            if (!expiredSwitch.isChecked) "SearchDealsView-HideExpiredSwitchToggled" else "SearchDealsView-ShowExpiredSwitchToggled"
        )
    }

    private fun setupEmptyView() {
        // Empty state has no button, only the default image and the deal-list text; a retry
        // reloads page 1 with the loading bar.
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        loadingBar.setEmptyTextViewText(resources.getString(R.string.no_data_tip_deal_list))
        loadingBar.setRetryButtonListener {
            onRetryClick()
        }
    }

    private fun onRetryClick() {
        reloadResults()
    }

    private fun setupRecyclerAdapters() {
        // VirtualLayoutManager lets each sub-adapter bring its own layout helper (linear or grid)
        // inside one RecyclerView.
        val layoutManager = VirtualLayoutManager(hostContext)
        recyclerView.layoutManager = layoutManager

        val adapter: DelegateAdapter =
            DmDelegateAdapter(layoutManager, false, SearchDealV3Fragment::class.java.simpleName)

        recyclerView.adapter = adapter

        // Adapter order here is the on-screen order, and the footer offsets computed later assume
        // it: for example updateExtraFooter counts the main deal and tail single-product rows
        // because those sections come before extra deals.
        val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
        addSpList(adapters)
        addRelatedUgcList(adapters)
        addSubscribeList(adapters)
        addHotRecommend(adapters)
        addDealAdapter(dealAdapter, adapters, dealFeedback)
        addThreeSpList(adapters)
        addDealAdapter(extraDealAdapter, adapters, extraDealFeedback)
        adapters.add(noMorePageAdapter)
        adapter.setAdapters(adapters)
        // Seeds dealFeedback's offset before any data, counting the hidden hot-word section as
        // zero rows.
        updateFooterCount()
    }

    private fun addHotRecommend(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // The header action re-runs the random pick from the current response, so each tap can
        // show a different subset of the same candidates.
        hotRecommendAdapter.setOnRefreshListener { _ ->
            hotRecommends = buildRecommendWords(searchResponse?.recommendsHot)
            // The action is shown only when there are more than 8 candidates, because at most 8
            // fit in one pick (example: 12 candidates show the action, 8 do not).
            hotRecommendAdapter.setShowHeaderAction(recommendWordCount > 8)
            hotRecommendAdapter.setData(hotRecommends)
            updateFooterCount()
        }
        hotRecommendAdapter.setOnItemClickListener { _, t ->
            if (t is HotWordInfo) {
                // A hot-word tap replaces the keyword, records it in search history and echoes it
                // into the search box; the keyword is set before tracking so the event reports the
                // new word.
                keyword = t.name
                val lables: HashMap<String, Any> = HashMap()
                lables["category_value"] = "deal"

                val fields: HashMap<String, Any> = HashMap()
                fields["keyword"] = keyword

                trackSearchEvent("recommendKeywords", lables, fields, null)

                DealAnalytics.recordKeyword(hostContext, keyword)
                applyKeyword(keyword)
                currentActivity.setSearchText(keyword, false)
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryStore.addHistoryKeyword(keyword, hostContext, 0)
                }
                val recommendWordCount = recommendWordCount
                // With more than 8 candidates, the tapped word is appended to RecommendCache
                // history, whether or not a preset word was selected.
                if (selectedRecommendWord != null) {
                    if (recommendWordCount > 8) {
                        val words = RecommendCache.getInstance().getHistory() ?: ArrayList()
                        words.add(t)
                        RecommendCache.getInstance().saveHistory(words)
                    }
                } else {
                    if (recommendWordCount > 8) {
                        val words = RecommendCache.getInstance().getHistory() ?: ArrayList()
                        words.add(t)
                        RecommendCache.getInstance().saveHistory(words)
                    }
                }
            }
        }
        adapters.add(hotRecommendAdapter)
    }

    /**
     * Rows above the main deals that dealFeedback must skip: the hot-word rows when visible, plus
     * one for a keyword heading. Example: 9 hot-word rows and a heading give an offset of 10.
     */
    private fun updateFooterCount() {
        var footer = 0
        if (!hotRecommendAdapter.isHidden()) {
            footer = footer + hotRecommendAdapter.itemCount
        }
        footer += if (dealAdapter.hasKeyword()) 1 else 0
        dealFeedback.setPositionOffset(footer)
    }

    private fun addDealAdapter(
        adapter: DealSubAdapter,
        adapters: LinkedList<DelegateAdapter.Adapter<*>>,
        feedback: DealFeedImpression
    ) {
        // Starts with no heading and no "more" action; onSearchResult sets the heading only for
        // recommended hot deals.
        adapter.setKeywordAndShowMore(null, false)
        adapter.setImpression(feedback)
        adapter.setOnItemClickListener { position, t ->
            val extras = Bundle()
            extras.putString("rip", "dealsearchresult")
            // Positions sent to pages and analytics are one-based, so item 0 is reported as "1".
            val displayPosition = position + 1
            extras.putString("rip_position", displayPosition.toString())
            extras.putString("rip_value", "deal")
            // Any deal click stops later app-view logging in onFragmentVisible.
            sendSearchLog = false
            var deal: DealEntry? = null
            // Feed items open their own scheme, plain deals open the deal page with keyword, index
            // and hit-group extras, and UGC posts are handled as UGC clicks without a deal.
            if (t is FeedItem) {
                deal = t.deal
                DeepLinkRouter.openScheme(hostContext, t.scheme, extras)
            } else if (t is DealEntry) {
                deal = t
                val ext = DealExtra()
                ext.setKeyword(keyword)
                ext.setIndex(position)
                DealAnalytics.recordKeyword(hostContext, keyword)
                // The extra no-result click event is sent only when the list is showing fallback
                // results for a "noresult" response.
                if ("noresult" == resultType) {
                    val bean = AnalyticsEvent()
                    bean.product = "dm"
                    bean.category = "search"
                    bean.contentType = "deal"
                    bean.resultType = "noresult"
                    GaTracker.trackEvent(
                        "dm-search-click",
                        "click-dm-search-no-result-feedlist",
                        EventLabelBuilder.build("searchresult"),
                        bean
                    )
                }
                extras.putInt("search_hit_group_num", t.searchHitGroupNum)
                abTest?.run { extras.putSerializable("abtest", this) }
                DeepLinkRouter.openDeal(hostContext, t, extras, ext)
                trackDealClick(position)
            } else {
                if (t is GuidePost) {
                    trackUgcClick(position, t)
                }
            }
            // The click analytics event is logged for every item that yielded a deal, feed item or
            // plain deal; the data map is sent empty.
            deal?.let {
                val data: HashMap<String, Any> = HashMap()
                if (it.searchHitGroupNum > 0) {
                    extras.putInt("searchHitGroupNum", it.searchHitGroupNum)
                }
                abTest?.run { extras.putSerializable("abtest", this) }
                val fields: MutableMap<String, Any> = HashMap()
                fields["contentType"] = "deal"
                fields["keyword"] = keyword
                fields["isFirstClick"] = firstClick

                val labels: MutableMap<String, Any> = HashMap()
                labels["id"] = it.dealId
                labels["dealId"] = it.dealId
                labels["page"] = "search_list"
                labels["module"] = "feed_list"
                labels["category_value"] = "deal"
                labels["type"] = "deal"
                labels["position"] = displayPosition

                analyticsTracker.logEventClickWithExtra(labels, fields, data)
            }

            // Cleared after the click has been reported, so only the first click following a load
            // is marked as first.
            if (firstClick) {
                firstClick = false
            }
        }

        adapter.setSpListener(object : SpListener {
            // The "more" action posts SearchEvent with this screen's eventId; item taps open only
            // AdGuideItem entries, through onSpClick.
            override fun onMoreClick() {
                trackSpClick("click-dm-dealsearchresult-searchsp-more")
                EventBus.getInstance().post(SearchEvent(eventId))
            }

            override fun onItemClick(position: Int, innerPosition: Int, item: Any) {
                if (item is AdGuideItem) {
                    onSpClick(position, innerPosition, item.spEntity)
                }
            }
        })
        adapters.add(adapter)
    }

    private fun isTopPage(): Boolean {
        // True only when the host has been attached and its current fragment is exactly this
        // class, not a subclass.
        return ::currentActivity.isInitialized &&
                currentActivity.getCurrentFragment().javaClass == SearchDealV3Fragment::class.java
    }

    private fun searchRelatedWord(relatedWord: String, position: Int) {
        // Opens a separate search-result screen for the word, using the host's current tab key and
        // page source, rather than searching inside this fragment.
        SearchNavigator.openSearchResult(
            hostContext,
            relatedWord,
            tabIndex = currentActivity.getCurrentTabKey(),
            fromPageSource = currentActivity.getPageSource()
        )
        val bean = AnalyticsEvent()
        bean.product = "dm"
        bean.category = "search"
        bean.contentType = "deal"
        // Tracked positions are one-based.
        bean.position = (position + 1).toString()
        GaTracker.trackEvent(
            "dm-search-click",
            "click-dm-search-result-relatedword",
            EventLabelBuilder.build("searchresult"),
            bean
        )
    }

    /**
     * Appends up to amount words from all to result, shuffling all in place first when it holds
     * more than amount. With an ignore word the target is min(size, amount) and matches are
     * skipped, so 5 words with one ignored yield only 4.
     */
    private fun pickRecommends(
        amount: Int,
        all: MutableList<HotWordInfo>,
        ignoreWord: String?,
        result: MutableList<HotWordInfo>
    ) {
        var ptr = 0
        if (ignoreWord != null) {
            // With 8 or fewer words, the original order is kept and only the final shuffle in
            // buildRecommendWords randomizes them.
            if (all.size > amount) {
                Collections.shuffle(all)
            }
            val targetSize = min(all.size, amount)
            for (info in all) {
                if (ignoreWord != info.name) {
                    result.add(info)
                    ptr++
                    if (ptr >= targetSize) {
                        return
                    }
                }
            }
            return
        }
        if (all.size <= amount) {
            result.addAll(all)
        } else {
            Collections.shuffle(all)
            // Example: 12 words and amount 8 leave a random 8 after the shuffle.
            result.addAll(all.subList(0, amount))
        }
    }

    private fun addSpList(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // Same handlers as the deal adapters' SpListener, so clicks on the single-product card
        // behave the same whichever adapter shows it.
        spAdapter.setSpListener(object : SpListener {
            override fun onMoreClick() {
                trackSpClick("click-dm-dealsearchresult-searchsp-more")
                EventBus.getInstance().post(SearchEvent(eventId))
            }

            override fun onItemClick(position: Int, innerPosition: Int, item: Any) {
                if (item is AdGuideItem) {
                    onSpClick(position, innerPosition, item.spEntity)
                }
            }
        })
        // The card shares spFeedback's single-product tracker, which also receives the mix cards
        // built in onSearchResult.
        spAdapter.setSpImpression(spFeedback.getSpImpression())
        adapters.add(spAdapter)
    }

    private fun addSubscribeList(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // On this standalone subscribe card, unsubscribe uses the id saved by the last subscribe,
        // and related-word taps do nothing.
        subscribeAdapter.mOnDealChildItemClickListener = object : DealChildItemClickListener {
            override fun onUnsubscribeClick() {
                subscribeCond(subscribeCondId)
            }

            override fun onRelatedWordClick(item: String, position: Int) {
            }

            override fun onSubscribeClick(item: String, position: Int) {
                subscribeByKeyword(item)
            }
        }
        adapters.add(subscribeAdapter)
    }

    private fun addThreeSpList(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // The tracker's offset is set later by updateThreeSpFooter, once the rows above are known.
        threeSpAdapter.setImpression(threeSpFeedback)
        threeSpAdapter.setOnItemClickListener { position, t ->
            logDebug("click three sp: list data position = $position")
            // The adapter is assumed to deliver SingleProductDetail items; anything else throws
            // here.
            val sp = t as SingleProductDetail
            val b = Bundle()
            b.putString("fromPage", "dealsearchresult")
            b.putString("rip", "dealsearchresult")
            b.putString("rip_value", "tail_sp")
            // The bundle carries the one-based position and a DealExtra with keyword, zero-based
            // index and the first-click flag, read before the flag is cleared.
            b.putString("rip_position", (position + 1).toString())
            val ext = DealExtra()
            ext.setKeyword(keyword)
            ext.setIndex(position)
            ext.setFirstClick(firstClick)
            b.putSerializable("datastr", ext)
            b.putSerializable("abtest", abTest)
            if (firstClick) {
                firstClick = false
            }
            DeepLinkRouter.openSingleProduct(currentActivity, sp.spId, b)
        }
        adapters.add(threeSpAdapter)
    }

    private fun addRelatedUgcList(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // The UGC section joins the stack through the view's own sub-adapter, placed after the
        // single-product card.
        adapters.add(relatedUgcAdapter.getSubAdapter(24))
        relatedUgcAdapter.setOnItemClickListener { _, t ->
            val effect = if (spAdapter.itemCount > 0) 1 else 0
            trackUgcClick(effect, t as GuidePost)
        }
        // UGC impressions go through spFeedback as well, so single-product and UGC cards share one
        // reporting pass.
        relatedUgcAdapter.setImpressionTracker(spFeedback.getUgcImpression())
    }

    /**
     * 筛选完成了以后,更新UI
     *
     * @param filterConditionsCache
     */
    private fun applyFilterConditions(filterConditionsCache: SearchState) {
        // The filter state also carries the keyword, so applying filters can change the search
        // term and reset the list through applyKeyword.
        keyword = filterConditionsCache.keyword
        applyKeyword(keyword)

        threeSpAdapter.setKeyword(keyword)

        // Non-empty filtered keywords are added to search history.
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryStore.addHistoryKeyword(keyword, hostContext, 0)
        }

        selectedCategoryIds = filterConditionsCache.selectedCategoryIds
        selectedSellerIds = filterConditionsCache.selectedSellerIds

        // Hides the side sections before the reload so stale cards do not show while the request
        // runs; the error grid is cleared only when pageIndex is 1.
        resetResultViews()

        reloadResults()

        // 跟新标签的选中状态
        filterEntrance.isSelected = selectedCategoryIds.isNotEmpty() || selectedSellerIds.isNotEmpty()
    }

    private fun applyKeyword(keyword: String) {
        if (keyword != lastKeyword) {
            sortType = "relevance"
            // The listener is detached while re-checking so the reset itself does not send a
            // reload or a tracking event.
            relevanceRadio.setOnCheckedChangeListener(null)
            relevanceRadio.isChecked = true
            relevanceRadio.setOnCheckedChangeListener(relevanceListener)
            resetExpiredSwitch()
            setGone(hotWordLabel)
            errorCorrectionAdapter.setNewData(null)
            setGone(everyoneSearchBinding.root)
            threeSpList.clear()
            extraDeals.clear()
            deals.clear()
            relationInfos.clear()
            spList.clear()
            ugcList.clear()
            relatedTags.clear()
            // The highlight word is the correction when one exists, else the keyword itself.
            val errorWord = if (TextUtils.isEmpty(correctedWord)) keyword else correctedWord
            // Adapters get the cleared lists so the old keyword's results disappear at once; the
            // next load refills the same list objects.
            dealAdapter.setItemsWithKeyword(deals, relationInfos, errorWord)
            dealAdapter.notifyDataSetChanged()

            extraDealAdapter.setItemsWithKeyword(extraDeals, null, errorWord)
            extraDealAdapter.notifyDataSetChanged()

            spAdapter.setSpList(spList)
            relatedUgcAdapter.setData(ugcList)

            everyoneSearchAdapter.setNewData(relatedTags)

            threeSpAdapter.setData(threeSpList)

            // The footer is hidden until a response says there is no more data.
            noMorePageAdapter.setNoMoreVisible(false)

            lastKeyword = keyword
        }
    }

    private fun resetExpiredSwitch() {
        // Unchecks without notifying expiredListener or the external listener, and forgets the
        // user's earlier toggle.
        expiredSwitch.setOnCheckedChangeListener(null)
        expiredSwitch.isChecked = false
        expiredSwitch.setOnCheckedChangeListener(expiredListener)
        expiredStatus = false
    }

    /**
     * 加载关键字列表
     */
    private fun loadKeywordInfo() {
        oldSearchViewModel.getHotByIndex()
            .observe(
                this, RequestCallbackWrapperForJava(
                    callback = object : RequestCallback<BeanSearch.RecommendKeyResponse.RecommendKeyData>() {
                        override fun onSuccess(data: BeanSearch.RecommendKeyResponse.RecommendKeyData?) {
                            if (data != null) {
                                val keywordInfoList = data.keywordInfoList
                                // A null or empty reply keeps the previous list instead of
                                // clearing it.
                                if (keywordInfoList != null && keywordInfoList.isNotEmpty()) {
                                    keywordInfos.clear()
                                    keywordInfos.addAll(keywordInfoList)
                                }
                            }
                        }
                    }
                )
            )
    }

    private fun subscribeByKeyword(subscribeWord: String) {
        // On success the returned condition id is stored so the unsubscribe action can delete it;
        // a failure shows a toast only.
        subscriptionDataManager.addSubCond(subscribeWord, "", "searchResult", ArrayList())
            .observe(
                this, RequestCallbackWrapperForJava(
                    callback = object : RequestCallback<SubCondResult>() {
                        override fun onFailure(code: Int, message: String): Boolean {
                            ToastUtils.show("订阅失败")
                            return true
                        }

                        override fun onSuccess(data: SubCondResult?) {
                            ToastUtils.show("订阅成功")
                            if (data != null) {
                                subscribeCondId = data.condId
                            }
                        }
                    }
                )
            )
    }

    private fun subscribeCond(condId: String?) {
        // Without an id from a successful subscribe, only a toast is shown and no request is sent.
        if (condId.isNullOrEmpty()) {
            ToastUtils.show("订阅id为空")
            return
        }
        subscriptionDataManager.deleteSubCond(condId)
            .observe(
                this, RequestCallbackWrapperForJava(
                    callback = object : RequestCallback<Any>() {
                        override fun onSuccess(data: Any?) {
                            subscribeCondId = null
                        }
                    }
                )
            )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshSpAdapter() {
        threeSpAdapter.setData(threeSpList)
        if (threeSpList.isNotEmpty()) {
            threeSpAdapter.show()
            updateThreeSpFooter()
        } else {
            threeSpAdapter.hide()
        }
        threeSpAdapter.notifyDataSetChanged()
        // extraDealFeedback learns whether the tail section shows a heading row.
        extraDealFeedback.setHasSpTitle(threeSpAdapter.shouldShowKeywordHeader())
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshExtraDeals() {
        // Same highlight rule as applyKeyword: the correction when set, else the keyword.
        val errorWord = if (TextUtils.isEmpty(correctedWord)) keyword else correctedWord
        extraDealAdapter.setItemsWithKeyword(extraDeals, null, errorWord)
        if (extraDeals.isNotEmpty()) {
            extraDealAdapter.show()
            updateExtraFooter()
        } else {
            extraDealAdapter.hide()
        }
        extraDealAdapter.notifyDataSetChanged()
    }

    private fun getVisibleSpList(): ArrayList<SingleProductDetail> {
        // While sortStatus is true this returns the backing list itself, so later changes to
        // spList show through; otherwise it returns a new empty list.
        return if (sortStatus) spList else arrayListOf()
    }

    private fun getVisibleUgcList(): ArrayList<GuidePost> {
        return if (sortStatus) ugcList else arrayListOf()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetResultViews() {
        // Header panels are cleared only for a first page, so load-more keeps them.
        if (pageIndex == 1) {
            setGone(hotWordLabel)
            errorCorrectionAdapter.setNewData(null)
            setGone(everyoneSearchBinding.root)
        }
        // Every result pass re-enables refresh and load-more; onSearchResult turns load-more off
        // again when nothing is left.
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        dealAdapter.show()
        dealAdapter.notifyDataSetChanged()
        threeSpAdapter.hide()
        threeSpAdapter.notifyDataSetChanged()
        spAdapter.hide()
        spAdapter.notifyDataSetChanged()
        relatedUgcAdapter.setVisible(false)
        subscribeAdapter.hide()
        subscribeAdapter.notifyDataSetChanged()
        hotRecommendAdapter.hide()
        hotRecommendAdapter.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun resetAdapters() {
        setGone(hotWordLabel)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        dealAdapter.show()
        dealAdapter.notifyDataSetChanged()
        threeSpAdapter.hide()
        threeSpAdapter.notifyDataSetChanged()
        spAdapter.hide()
        spAdapter.notifyDataSetChanged()
        relatedUgcAdapter.setVisible(false)
        subscribeAdapter.hide()
        subscribeAdapter.notifyDataSetChanged()
        if (hotRecommendAdapter.data != null && hotRecommendAdapter.data.isNotEmpty()) {
            hotRecommendAdapter.show()
        } else {
            hotRecommendAdapter.hide()
        }
        hotRecommendAdapter.notifyDataSetChanged()
        updateFooterCount()
    }

    private fun updateSortMode() {
        // 仅在未筛选且综合排序时展示单品和UGC卡片
        sortStatus = if (selectedCategoryIds.isEmpty() && selectedSellerIds.isEmpty()) {
            relevanceRadio.isChecked
        } else {
            false
        }
    }

    private fun reloadResults() {
        // Shows the full-screen loading bar, unlike pull refresh or load-more, and always restarts
        // from page 1.
        loadingBar.showLoading()
        loadPage(1)
    }

    internal fun scrollToTop() {
        // Resets both the list and the collapsing app bar; a non-zero topAndBottomOffset means the
        // header is collapsed.
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        val params = appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
        if (params.behavior is AppBarLayout.Behavior) {
            val behavior = params.behavior as AppBarLayout.Behavior
            if (behavior.topAndBottomOffset != 0) {
                behavior.topAndBottomOffset = 0
            }
        }
    }

    private fun loadPage(page: Int) {
        // A normal load resets firstClick; a pull refresh only consumes its flag, so the
        // first-click state survives it.
        if (!isPullRefresh) {
            firstClick = true
        } else {
            isPullRefresh = false
        }
        // Sort mode is fixed per first page, so load-more keeps whatever cards page 1 decided on.
        if (page == 1) {
            updateSortMode()
        }
        val expired =
            if (pageSourceViewModel.getQueryText() == "search_index_from_deal_detail_brand_category") true else expiredStatus
        // Requests 20 items per page; the switch state and the expired flag are sent as separate
        // arguments.
        searchViewModel.getDealSearchTotalData(
            keyword, correctedWord, page,
            20, sortType, expiredSwitch.isChecked, expired, selectedCategoryIds, selectedSellerIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<Pair<SearchResult?, AbTestInfo?>?>() {
                    override fun onSuccess(result: Pair<SearchResult?, AbTestInfo?>?) {
                        val data = result?.first
                        abTest = result?.second
                        setGone(loadingBar)
                        refreshLayout.finishRefresh()
                        // A null payload stops the spinners and reports load-more as failed
                        // without changing pageIndex or the shown results.
                        if (data == null) {
                            refreshLayout.finishLoadMore(false)
                            return
                        }
                        // Stored before onSearchResult because that method branches on pageIndex
                        // == 1.
                        pageIndex = page
                        searchResponse = data
                        isInteractive = true
                        if (page == 1) {
                            scrollToTop()
                        }
                        onSearchResult(data)
                    }

                    // On failure the loading bar and spinners stop, and pageIndex and the lists
                    // stay as they were.
                    override fun onFailure(code: Int, message: String): Boolean {
                        setGone(loadingBar)
                        refreshLayout.finishRefresh()
                        refreshLayout.finishLoadMore(false)
                        return false
                    }
                }
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    internal fun onSearchResult(result: SearchResult) {
        resetResultViews()

        if (pageIndex == 1) {
            threeSpList.clear()
            extraDeals.clear()
            deals.clear()
            relationInfos.clear()
            spList.clear()
            ugcList.clear()
            relatedTags.clear()
            spPosition = -1
            guideGroupPosition = -1
            keywordPosition = -1
            subscribePosition = -1
            refreshLayout.setNoMoreData(false)
            setGone(hotWordLabel)
            setGone(everyoneSearchBinding.root)
        }
        val resultDeals = result.deals
        if (!resultDeals.isNullOrEmpty()) {
            // Deals are routed by whether tail single products have already arrived. The check
            // runs before this page's spList is added, so deals on the page where single products
            // first appear still go to the main list.
            if (threeSpList.isEmpty()) {
                deals.addAll(resultDeals)
            } else {
                extraDeals.addAll(resultDeals)
            }
        }
        val resultSpList = result.spList
        if (!resultSpList.isNullOrEmpty()) {
            threeSpList.addAll(resultSpList)
        }
        val resultRelationInfos = result.relationInfos
        if (resultRelationInfos != null) {
            // Unsupported or null relation items are dropped; the hot-word label with the keyword
            // appears only if some survive on page 1.
            relationInfos.addAll(resultRelationInfos.filter { isSupportedRelation(it) })
            if (relationInfos.isNotEmpty() && pageIndex == 1) {
                setVisible(hotWordLabel)
                titleView.text = keyword
            }
        }
        // All side sections start hidden on each pass; only the branches below bring them back.
        threeSpAdapter.hide()
        threeSpAdapter.notifyDataSetChanged()
        spAdapter.hide()
        spAdapter.notifyDataSetChanged()
        relatedUgcAdapter.setVisible(false)
        subscribeAdapter.hide()
        subscribeAdapter.notifyDataSetChanged()
        if (pageIndex == 1) {
            spList.addAll(
                result.sp ?: emptyList()
            )
            ugcList.addAll(
                result.oc ?: emptyList()
            )
            relatedTags.addAll(
                result.relatedTags ?: emptyList()
            )
            subscribeKeyword = result.subscribeKeyword
            // Server positions are one-based; for example a spPosition of 3 becomes index 2 for
            // insertion.
            spPosition = result.spPosition - 1
            guideGroupPosition = result.ocPosition - 1
            keywordPosition = result.tagPosition - 1
            subscribePosition = result.subscribePosition - 1

            val correctWord = result.correctWord
            // A non-empty correction that differs from the stored one replaces the text in the
            // host's search box.
            if (correctWord != null && correctWord.isNotEmpty() && correctWord != this.correctedWord) {
                currentActivity.setSearchText(correctWord, false)
            }
            val resultSuggesters = result.suggesters
            val showSuggestions: Boolean
            // Result type is chosen in order: an external URL gives "normal" with that entry only;
            // no correction with expired results gives "expiredresult"; no correction without
            // suggesters gives "normal"; no correction with suggesters gives "lessresult"; any
            // correction gives "noresult".
            if (hasText(result.amazonUrl)) {
                showAmazonEntry(result.amazonUrl)
                resultType = "normal"
                showSuggestions = true
            } else if (TextUtils.isEmpty(correctWord)) {
                if (result.expired) {
                    // The switch is checked without firing expiredListener, so showing expired
                    // results does not trigger another reload.
                    expiredSwitch.setOnCheckedChangeListener(null)
                    expiredSwitch.isChecked = true
                    expiredSwitch.setOnCheckedChangeListener(expiredListener)
                    currentActivity.setSearchText(keyword, false)
                    resultType = "expiredresult"
                    showSuggestions = true
                } else {
                    if (resultSuggesters.isNullOrEmpty()) {
                        resultType = "normal"
                        showSuggestions = false
                    } else {
                        resultType = "lessresult"
                        showSuggestions = true
                    }
                }
                // The amazonUrl branch never reaches here, so its single entry is not replaced; in
                // the other branches an empty suggesters list falls back to the cached
                // suggestions.
                showSuggestions(resultSuggesters, "")
            } else {
                showSuggestions(resultSuggesters, correctWord)
                resultType = "noresult"
                showSuggestions = true
            }
            // The related-tag panel needs a tag position, a suggestion-type result, no main deals,
            // the setting equal to 1 and at least two tags.
            if (keywordPosition >= 0 && showSuggestions && deals.isEmpty()
                && AppPrefs.getEveryoneSearchDealEnable(hostContext) == 1 && relatedTags.size > 1
            ) {
                setVisible(everyoneSearchBinding.root)
                everyoneSearchAdapter.setNewData(relatedTags)
            }
            // The screen event is sent only for logged-in users, with the tag count in the
            // position field.
            if (LoginChecker.isLogin()) {
                val bean = AnalyticsEvent()
                bean.product = "dm"
                bean.category = "deal"
                bean.resultType = resultType
                bean.position = "relatedword-" + relatedTags.size
                GaTracker.trackScreen("dm-deal-searchresult", bean)
            }

            // Stored after the checks above so the comparison uses the previous value; a null
            // correction clears it.
            this.correctedWord = correctWord
        }
        // The deal tracker's tag is cleared on every pass and set to "recommend_deal" only when
        // fallback hot deals are shown.
        dealFeedback.tag = ""
        spFeedback.onPageChanged()
        spFeedback.onDataLoaded(null)

        // An empty page means no more data; otherwise the loaded total is compared to counts.
        // Example: counts 45 with 20 + 20 + 5 loaded gives 45 >= 45, so no more.
        val noMore: Boolean =
            if (result.deals.isNullOrEmpty() && result.spList.isNullOrEmpty()) {
                true
            } else {
                deals.size + threeSpList.size + extraDeals.size >= result.counts
            }
        // When true, arrangeSections inserts cards even at positions beyond the current deal
        // count, because no later page will reach them.
        val hasContent = noMore || threeSpList.isNotEmpty()

        if (deals.isEmpty()) {
            val sp: ArrayList<SingleProductDetail> = getVisibleSpList()
            val ugc: ArrayList<GuidePost> = getVisibleUgcList()
            // With no deals and no relation items, the list falls back to hot words plus
            // recommended hot deals.
            if (relationInfos.isEmpty()) {
                hotRecommends = buildRecommendWords(result.recommendsHot)
                hotRecommendAdapter.setData(hotRecommends)
                hotRecommendAdapter.setShowHeaderAction(recommendWordCount > 8)
                resetAdapters()
                val errorWord = if (TextUtils.isEmpty(correctedWord)) keyword else correctedWord
                dealAdapter.setItemsWithKeyword(result.hots, null, errorWord)
                if (!result.hots.isNullOrEmpty()) {
                    dealFeedback.tag = "recommend_deal"
                    // Fallback hot deals get the "推荐折扣" heading and the "recommend_deal"
                    // impression tag.
                    dealAdapter.setKeywordAndShowMore("推荐折扣", false)
                }
                dealAdapter.notifyDataSetChanged()
                updateFooterCount()
                if (sortStatus) {
                    spAdapter.setSpList(sp)
                    relatedUgcAdapter.setData(ugc)

                    // Mix cards stand in for the single-product and UGC rows so spFeedback can
                    // report them.
                    val mixCards: MutableList<model.FeedItem> = ArrayList()
                    if (sp.size > 0) {
                        mixCards.add(DealSubAdapter.createSpItem(sp))
                    }
                    if (ugc.size > 0) {
                        mixCards.add(DealSubAdapter.createGuideGroupItem(ugc))
                    }
                    val availableDealCount = dealFeedback.getPositionOffset()
                    // Example: an offset of 9 with both cards present becomes 11.
                    dealFeedback.setPositionOffset(availableDealCount + mixCards.size)

                    spFeedback.onDataLoaded(mixCards)
                    // The delay lets the new rows lay out before visible items are reported.
                    recyclerView.postDelayed({ trackSpImpression() }, 500L)
                }
                subscribeAdapter.setKeyword(subscribeKeyword)
            } else {
                val errorWord = if (TextUtils.isEmpty(correctedWord)) keyword else correctedWord
                // Only relation items are shown; card insert order follows the smaller index
                // first, matching the ordering arrangeSections uses.
                dealAdapter.setItemsWithKeyword(null, relationInfos, errorWord)
                dealAdapter.setKeywordAndShowMore(null, false)
                dealAdapter.notifyDataSetChanged()
                if (sortStatus) {
                    if (spPosition <= guideGroupPosition) {
                        dealAdapter.insertSpItems(sp, spPosition)
                        dealAdapter.insertGuideGroup(ugc, guideGroupPosition)
                    } else {
                        dealAdapter.insertGuideGroup(ugc, guideGroupPosition)
                        dealAdapter.insertSpItems(sp, spPosition)
                    }
                }
                // The subscribe card is inserted without the size check used in arrangeSections.
                dealAdapter.insertSubscribeItem(subscribeKeyword, subscribePosition)
                updateFooterCount()
            }
        } else {
            val errorWord = if (TextUtils.isEmpty(correctedWord)) keyword else correctedWord
            // Deals and relation items share the main adapter; the cards are added only while
            // sortStatus is true.
            dealAdapter.setItemsWithKeyword(deals, relationInfos, errorWord)
            dealAdapter.setKeywordAndShowMore(null, false)
            if (sortStatus) {
                arrangeSections(hasContent)
            } else {
                dealAdapter.notifyDataSetChanged()
            }
            updateFooterCount()
        }

        // Tail sections are refreshed after the main list so their offsets count its final item
        // count.
        refreshSpAdapter()
        refreshExtraDeals()

        if (noMore) {
            refreshLayout.finishLoadMore(100, true, true)
            // The end footer shows only if some section has items; a completely empty result shows
            // no footer.
            val extra = (spList.size + ugcList.size + dealAdapter.itemCount
                    + threeSpAdapter.itemCount + extraDealAdapter.itemCount)
            noMorePageAdapter.setNoMoreVisible(extra > 0)
            // Load-more stays off until resetResultViews runs on the next pass.
            refreshLayout.setEnableLoadMore(false)
        } else {
            refreshLayout.finishLoadMore(100, true, false)
            noMorePageAdapter.setNoMoreVisible(false)
        }

        // 延迟绑定item曝光
        if (pageIndex == 1) {
            // Only first pages get an explicit exposure pass; later pages are left to the trackers
            // attached to the RecyclerView.
            recyclerView.postDelayed({ trackAllImpressions() }, 500L)
        }
    }

    /**
     * 按接口返回的位置把单品、UGC、相关词和订阅卡片插入折扣列表
     */
    private fun arrangeSections(force: Boolean) {
        // Sorts the three card sections by insert index and inserts them in that order. Example:
        // sp 5, ugc 2, tag 8 gives ugc, sp, tag; when sp and ugc are equal, the UGC card goes
        // second.
        val spSection = Section(0, spPosition)
        val ugcSection = Section(1, guideGroupPosition)
        val tagSection = Section(2, keywordPosition)
        val sections = LinkedList<Section>()
        sections.add(spSection)
        if (guideGroupPosition < spPosition) {
            sections.add(0, ugcSection)
        } else {
            sections.add(ugcSection)
        }
        if (keywordPosition < sections[0].position) {
            sections.add(0, tagSection)
        } else if (keywordPosition < sections[1].position) {
            sections.add(1, tagSection)
        } else {
            sections.add(tagSection)
        }
        // The size is taken before any insertion, so each check compares against the page's
        // original deal count.
        val size = dealAdapter.data.size
        for (section in sections) {
            // A card whose index lies past the loaded deals waits for a later page unless force is
            // set.
            if (section.position <= size || force) {
                when (section.type) {
                    0 -> dealAdapter.insertSpItems(getVisibleSpList(), section.position)
                    1 -> dealAdapter.insertGuideGroup(getVisibleUgcList(), section.position)
                    2 -> dealAdapter.insertKeywordList(relatedTags, section.position)
                }
            }
        }
        if (subscribePosition <= size || force) {
            dealAdapter.insertSubscribeItem(subscribeKeyword, subscribePosition)
        }
        // Listener for cards inside the main list: related words open a new search, and subscribe
        // or unsubscribe use subscribeCondId.
        dealAdapter.setOnDealChildItemClickListener(object : DealChildItemClickListener {
            override fun onUnsubscribeClick() {
                subscribeCond(subscribeCondId)
            }

            override fun onRelatedWordClick(item: String, position: Int) {
                searchRelatedWord(item, position)
            }

            override fun onSubscribeClick(item: String, position: Int) {
                subscribeByKeyword(item)
            }
        })
    }

    private fun trackSpImpression() {
        // Reports the single-product and UGC cards that are visible now.
        spFeedback.exposeVisibleItems(recyclerView)
    }

    private fun trackAllImpressions() {
        // Reports the deal, tail single-product and extra-deal rows that are visible now;
        // spFeedback is handled separately.
        dealFeedback.exposeVisibleItems(recyclerView)
        threeSpFeedback.exposeVisibleItems(recyclerView)
        extraDealFeedback.exposeVisibleItems(recyclerView)
    }

    private fun updateThreeSpFooter() {
        // Offset for tail single products: all main deal rows, or, with none, one row per visible
        // card section. Example: 20 deal rows and a heading give setOffset 20 and a tracker offset
        // of 21.
        if (!threeSpAdapter.isHidden()) {
            var footer = 0
            if (dealAdapter.itemCount > 0) {
                footer += dealAdapter.itemCount
            } else {
                if (!spAdapter.isHidden()) {
                    footer++
                }
                if (relatedUgcAdapter.isVisible()) {
                    footer++
                }
                if (!subscribeAdapter.isHidden()) {
                    footer++
                }
            }
            threeSpAdapter.setOffset(footer)
            if (threeSpAdapter.shouldShowKeywordHeader()) {
                footer++
            }
            threeSpFeedback.setHasOffset(threeSpAdapter.shouldShowKeywordHeader())
            threeSpFeedback.setPositionOffset(footer)
        }
    }

    private fun isSupportedRelation(ad: FeedItem?): Boolean {
        // Accepts exactly nine item types; null items are rejected.
        return ad != null && (ad.type == "deal" || ad.type == "local" || ad.type == "post" || ad.type == "guide" || ad.type == "guide_group" || ad.type == "tag" || ad.type == "activity" || ad.type == "public_test" || ad.type == "public_test_group")
    }

    private fun updateExtraFooter() {
        // Extra deals sit after both the main list and the tail section. Example: 20 deal rows
        // plus 6 tail rows give an offset of 26.
        if (!extraDealAdapter.isHidden()) {
            var footer = 0
            if (dealAdapter.itemCount > 0) {
                footer += dealAdapter.itemCount
            } else {
                if (!spAdapter.isHidden()) {
                    footer++
                }
                if (relatedUgcAdapter.isVisible()) {
                    footer++
                }
                if (!subscribeAdapter.isHidden()) {
                    footer++
                }
            }
            if (threeSpAdapter.itemCount > 0) {
                footer += threeSpAdapter.itemCount
            }
            extraDealFeedback.setPositionOffset(footer)
        }
    }

    private val recommendWordCount: Int
        get() = topRecommendWords.size + otherRecommendWords.size

    private fun buildRecommendWords(recommendWords: ArrayList<HotWordInfo>?): ArrayList<HotWordInfo> {
        // Up to 8 words are shown, one of which may be the selected preset word; both candidate
        // lists are rebuilt from scratch.
        val toShow = ArrayList<HotWordInfo>()
        topRecommendWords.clear()
        otherRecommendWords.clear()
        if (recommendWords != null && !recommendWords.isEmpty()) {
            (recommendWords as MutableCollection<HotWordInfo?>).removeAll(setOf(null))
            var targetSize = 8
            for (word in recommendWords) {
                // A matching preset word reserves one slot, reducing the random part to 7.
                if (!TextUtils.isEmpty(presetWord) && presetWord == word.name) {
                    selectedRecommendWord = word
                    targetSize--
                }
                if (word.priority == 100) {
                    topRecommendWords.add(word)
                    continue
                }
                otherRecommendWords.add(word)
            }

            val ignoreWord = selectedRecommendWord?.name
            // Example: 3 top words and 10 others with no selected word give all 3 top words plus a
            // random 5 others, and the final shuffle mixes them.
            pickRecommends(8, topRecommendWords, ignoreWord, toShow)
            if (toShow.size < targetSize) {
                pickRecommends(targetSize - toShow.size, otherRecommendWords, ignoreWord, toShow)
            }
            Collections.shuffle(toShow)
            val selected = selectedRecommendWord
            // The selected word goes to the front after the shuffle, so it always comes first.
            if (selected != null) {
                // 确保预设词在第一个位置
                toShow.add(0, selected)
            }
        }
        return toShow
    }

    private fun showAmazonEntry(url: String?) {
        // Replaces the whole grid with one entry, view type 10104, that opens the stored URL.
        val results: ArrayList<Pair<Int, Any>> = ArrayList()
        amazonUrl = url ?: ""
        results.add(Pair(10104, "折扣"))
        errorCorrectionAdapter.setNewData(results)
    }

    private fun showSuggestions(
        items: List<SuggestionModel>?, correctedWord: String?
    ) {
        val results = ArrayList<Pair<Int, Any>>()

        val list: List<SuggestionModel>
        // New suggestions replace the cache; an empty reply reuses the cached ones.
        if (items != null && items.isNotEmpty()) {
            suggesters.clear()
            suggesters.addAll(items)
            list = items
        } else {
            list = suggesters
        }
        if (!TextUtils.isEmpty(correctedWord)) {
            if (list.isNotEmpty()) {
                results.add(Pair(10105, Pair(103, correctedWord)))

                // The loop stops after index 1, so 5 suggestions still add only 2 rows.
                for (i in list.indices) {
                    results.add(Pair(10101, list[i]))
                    if (i >= 1) {
                        break
                    }
                }
            } else {
                results.add(Pair(10105, Pair(104, correctedWord)))
            }
        } else {
            if (list.isNotEmpty()) {
                results.add(Pair(10105, Pair(102, "")))
                for (i in list.indices) {
                    results.add(Pair(10101, list[i]))
                    if (i >= 1) {
                        break
                    }
                }
            }
        }
        errorCorrectionAdapter.setNewData(results)
    }

    private fun trackDealClick(position: Int) {
        // Maps known page-source query texts to short labels; any other source is tracked with an
        // empty source.
        val showSourceLog: String = when (pageSourceViewModel.getQueryText()) {
            "search_index_from_baoliao_detail_searchbox" -> "baoliaodetail"
            "search_index_from_deal_detail_searchbox" -> "dealdetail"
            "search_index_from_guide_detail" -> "guidedetail"
            "search_index_from_sp_detail_searchbox" -> "spdetail"
            "search_index_from_ugc_detail" -> "ugcpicdetail"
            else -> ""
        }
        val augUid = EventLabelBuilder.build("dealsearchresult")

        val bean = AnalyticsEvent()
        bean.product = "dm"
        bean.category = "search"
        bean.source = showSourceLog
        bean.position = (position + 1).toString()
        GaTracker.trackEvent(
            "dm-search-click",
            "click-dm-search-deal-feedlist",
            augUid,
            bean
        )
    }

    private fun onSpClick(position: Int, innerPosition: Int, sp: SingleProductDetail?) {
        // Items without a product are ignored, with no tracking or navigation.
        if (sp == null) {
            return
        }
        trackSpClick("click-dm-dealsearchresult-searchsp-spdetail")
        val b = Bundle()
        b.putString("fromPage", "dealsearchresult")
        b.putString("rip", "dealsearchresult")
        b.putString("rip_value", "searchsp")
        // The outer position and the position inside the card are both sent one-based.
        b.putString("position", (position + 1).toString())
        b.putString("rip_position", (innerPosition + 1).toString())
        b.putString("type", "sp")
        val ext = DealExtra()
        ext.setKeyword(keyword)
        ext.setIndex(position)
        ext.setFirstClick(firstClick)
        b.putSerializable("datastr", ext)
        b.putSerializable("abtest", abTest)
        if (firstClick) {
            firstClick = false
        }
        DeepLinkRouter.openSingleProduct(hostContext, sp.spId, b)
        trackDealClick(position)
    }

    private fun trackUgcClick(position: Int, guidePost: GuidePost) {
        // Logs the UGC click with the first-click flag read before clearing it, opens the article,
        // and also sends the shared deal-click event.
        val labels: MutableMap<String, Any> = HashMap()
        labels["page"] = "search_list"
        labels["module"] = "ugc_content"
        labels["category_value"] = "deal"
        labels["type"] = guidePost.contentType
        labels["id"] = guidePost.id
        labels["position"] = (position + 1).toString()

        val fields: MutableMap<String, Any> = HashMap()
        fields["keyword"] = keyword
        fields["isFirstClick"] = firstClick

        if (firstClick) {
            firstClick = false
        }
        analyticsTracker.logEventClick(labels, fields)

        DeepLinkRouter.openArticle(hostContext, guidePost, null)

        trackDealClick(position)
    }

    private fun trackSpClick(title: String) {
        GaTracker.trackEventWithLabel("dm-sp-click", title, "dealsearchresult")
    }

    private fun trackSearchEvent(
        action: String,
        labels: HashMap<String, Any>,
        fields: HashMap<String, Any>,
        extra: String?
    ) {
        if (keywordInfos.size > 0 && !TextUtils.isEmpty(keyword)) {
            for (keyWordInfo in keywordInfos) {
                // The match ignores case, and when several entries match, the last one overwrites
                // the field.
                if (keyword.equals(keyWordInfo.recommendKey, ignoreCase = true)) {
                    fields["keywordInfo"] = keyWordInfo.toJsonString()
                }
            }
        }
        analyticsTracker.logEventWithRip(
            "uk.search_analysis",
            "search_event",
            "search_list",
            action,
            extra,
            labels,
            fields,
            null,
            "SEARCH.EVENT.LOG"
        )
    }

    private fun createSpAdapter(): SearchDealThreeSpListAdapter {
        // Two-column grid whose span sizes come from ItemSpanLookup; autoExpand is off so a short
        // last row is not stretched.
        val layoutHelper = com.alibaba.android.vlayout.layout.GridLayoutHelper(2)
        layoutHelper.setSpanSizeLookup(ItemSpanLookup(this, layoutHelper))
        layoutHelper.setAutoExpand(false)
        return SearchDealThreeSpListAdapter(hostContext, layoutHelper)
    }

    private fun createHotRecommendAdapter(): HotRecommendSubAdapter {
        // Two equal columns with a 7.5 dp bottom margin and the "热门搜索" heading; it starts hidden
        // until resetAdapters finds data.
        val layoutHelper = com.alibaba.android.vlayout.layout.GridLayoutHelper(2)
        layoutHelper.setWeights(floatArrayOf(50f, 50f))
        layoutHelper.setMarginBottom(DensityUtils.dp2px(7.5f))
        layoutHelper.setSpanSizeLookup(TypeSpanLookup(this, layoutHelper))
        layoutHelper.setAutoExpand(false)
        val adapter = HotRecommendSubAdapter(hostContext, layoutHelper)
        val info = TagInfo()
        info.resId = R.drawable.icon_hots_small
        info.text = "热门搜索"
        adapter.setHeader(info)
        adapter.setData(hotRecommends)
        adapter.hide()
        return adapter
    }

    companion object {
        fun newInstance(
            mEventId: Int, onExpiredFilterChangedListener: ExpiredFilterChangedListener?
        ): SearchDealV3Fragment {
            val fragment = SearchDealV3Fragment()
            fragment.setOnExpiredFilterChangedListener(onExpiredFilterChangedListener)
            val args = Bundle()
            args.putInt("mEventId", mEventId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * 插入折扣列表的卡片：类型和位置
     */
    private class Section(val type: Int, val position: Int)
}
