/*
 * A search screen for user posts that switches between a keyword-suggestion mode and a paged
 * result-list mode, chosen by showListTag. The keyword, type, filter ids and sort reach it through
 * applyFilters and the sort radio group. dispatchRequest then sends either a suggestion request,
 * whose answer comes back through onResult/onSuccess, or an RxJava content search handled by
 * onSearchResponse. Result pages are added to contentList without duplicates. An empty first page
 * triggers an error-correction request, whose keywords fill a separate two-column grid. All views
 * are lateinit fields set by setupView during initData3, and subclasses must assign postAdapter in
 * setSearchAdapter before it is read.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.FragmentUgcSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomHorizontalRecyclerView
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.search.adapter.SearchHotKeysAdapter
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.LinkedList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.model.PagedListBean
import app.model.SuggestionModel

import com.mb.library.utils.AppEventBus

import app.sync.CompletionCallback

import drawer.FilterDrawerEvent

import app.search.history.SearchHistoryStore

import hotkey.HotKeyInfo as HotKeyItem

import qc.SearchInputListener

import com.alibaba.android.vlayout.layout.LinearLayoutHelper

import listeners.OnUgcArticleListener as ArticleChangedListener

import callback.ResponseCallback

import app.norvalix.PostListResponse

import app.deeplink.DeepLinkRouter

import searchapi.SearchPageEvent

import uk.co.com.belvonor.android.R

open class UgcSearchFragmentLite : BaseKtFragment(), CompletionCallback, ResponseCallback {
    private lateinit var binding: FragmentUgcSearchBinding
    private lateinit var searchEditor: SearchInputListener
    private lateinit var suggestionAdapter: SearchSuggestionAdapter
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var hotKeysAdapter: SearchHotKeysAdapter
    private lateinit var hotKeyRecyclerView: CustomHorizontalRecyclerView
    /**
     * Assigned only by a subclass's setSearchAdapter; addPostAdapter reads it during setupView, so
     * if it is never set the first access throws.
     */
    protected lateinit var postAdapter: DelegateAdapter.Adapter<*>
    protected lateinit var refreshLayout: SmartRefreshLayout
    /**
     * 1-based page sent with the content search: reset to 1 for each new search, raised by
     * load-more and lowered again by onSearchError, never below 1.
     */
    protected var page = 1

    /**
     * True once a search response or showSuggestionsMode has shown the result list; both reset
     * methods set it back to false. Subclasses can read it but not set it.
     */
    protected var resultsShown = false
        private set
    private val errorCorrectionAdapter = SearchNoResultErrorCorrectionAdapter()
    private lateinit var errorCorrectionRecyclerView: RecyclerView
    protected lateinit var recyclerView: RecyclerView

    /**
     * An empty string means no keyword, and dispatchRequest branches on that.
     */
    private var searchKeyword = ""
    private var selectedType = ""
    /**
     * Set by the sort radio group to "new", "hot" or "" and sent unchanged with the content
     * search.
     */
    private var sortType = ""
    private val selectedFilterIds = ArrayList<String>()
    /**
     * Search history from SearchHistoryStore, passed along with every suggestion request.
     */
    private val cachedKeywords = ArrayList<String>()
    private val suggestions = ArrayList<SuggestionModel>()
    protected val contentList = ArrayList<GuidePost>()
    private val hotKeys = ArrayList<HotKeyItem>()
    /**
     * Placed first in hotKeys whenever hot data exists; its name is set at the end of setupView.
     */
    private val allHotKey = HotKeyItem()
    private var selectedHotKey: String? = null

    private var articleChangedListener: ArticleChangedListener? = null

    /**
     * The one live content search. It is disposed before a new one starts and in startNewSearch,
     * so a response for an old page or keyword cannot land after a newer request.
     */
    private var requestDisposable: Disposable? = null

    /**
     * True selects suggestion mode and false the result list; it is kept across recreation through
     * BUNDLE_SHOW_LIST.
     */
    private var showListTag: Boolean = true


    private var generalSortSelected = false


    private val requestHelper = SearchPageEvent()
    private val disposables = CompositeDisposable()

    /**
     * Keys of the form "contentType_id" for every post in contentList, used to drop repeats across
     * pages; cleared together with contentList on page 1.
     */
    private val seenKeys = LinkedHashSet<String>()

    private lateinit var line2: View
    private lateinit var layoutHead: View
    private lateinit var filterEntrance: TextView
    private lateinit var radioSortTypeGeneral: RadioButton

    private lateinit var expiredSwitch: Switch

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUgcSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * showListTag is restored before setupView runs, so the listeners wired there and the first
     * dispatchRequest see the restored mode.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            showListTag = savedInstanceState.getBoolean(BUNDLE_SHOW_LIST)
        }
        setupView()
        initLoadingBar()
    }

    override fun loadData4() {
        dispatchRequest()
    }

    /**
     * History is reloaded only while attached, because loadCacheList reads through hostActivity.
     */
    override fun onFinished() {
        if (isAdded) loadCacheList()
    }

    /**
     * Results can arrive on any thread; this hops to the UI thread and passes the request tag as
     * the second argument of onSuccess.
     */
    override fun onResult(success: Any?, fail: Any?) {
        hostActivity.runOnUiThread {
            onSuccess(success, fail)
        }
    }

    override fun onError(error: Any?, info: Any?) {
        // A failed error-correction request is handled like an empty correction result; any other
        // failure reports a failed request to the loading bar.
        if (TAG_SEARCH_ERROR_CORRECTION == info) {
            handleErrorCorrectionResponse(null)
        } else {
            loadingBar.onRequestResult(1, false)
        }
        // Both the refresh and the load-more indicators are closed whatever request failed, so
        // neither is left spinning.
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    override fun onNotified(data: Any?) {}

    override fun onSuccess(response: Any?, sender: Any?) {
        // sender is the tag given when the request was made; a response with an unknown tag or of
        // another type is ignored.
        if (sender != null) {
            if (TAG_SUGGESTION == sender) {
                if (response is PagedListBean) {
                    val baseBeanV2 = response as BaseBeanV2<ArrayList<SuggestionModel>>
                    if (baseBeanV2.isSuccess && baseBeanV2.data != null) {
                        suggestions.clear()
                        suggestions.addAll(baseBeanV2.data!!)
                        updateSuggestions()
                    } else {
                        refreshLayout.finishRefresh()
                    }
                    loadingBar.hide()
                }
            } else if (TAG_SEARCH_ERROR_CORRECTION == sender) {
                if (response is PagedListBean) {
                    handleErrorCorrectionResponse(response as BaseBeanV2<ArrayList<SuggestionModel>>)
                }
            }
        }
    }

    /**
     * Non-empty data becomes rows of (view type, payload) pairs: for 2 corrections that is 1
     * header plus 2 rows, and the loading bar gets 3. A null, failed or empty response instead
     * shows the refresh layout again and reports the current contentList size.
     */
    private fun handleErrorCorrectionResponse(response: BaseBeanV2<ArrayList<SuggestionModel>>?) {
        if (response != null && response.isSuccess) {
            val corrections: List<SuggestionModel>? = response.data
            if (!corrections.isNullOrEmpty()) {
                // Header row first, then one row per corrected keyword
                val dataWithHeader = mutableListOf<Pair<Int, Any>>(Pair(10105, Pair(101, "")))
                corrections.forEach {
                    dataWithHeader.add(Pair(10101, it))
                }
                errorCorrectionAdapter.setNewData(dataWithHeader)
                loadingBar.onRequestResult(dataWithHeader.size, true)
                return
            }
        }
        setListVisible(false)
        loadingBar.onRequestResult(contentList.size, true)
    }

    /**
     * resetSuggestions runs after the adapter is shown, so the suggestions replace any result list
     * and pull-to-refresh is turned off.
     */
    private fun updateSuggestions() {
        suggestionAdapter.setData(suggestions)
        suggestionAdapter.show()

        resetSuggestions()
    }

    /**
     * Reads history on the IO dispatcher, then replaces cachedKeywords and clears suggestions back
     * on Main.
     */
    private fun loadCacheList() {
        CoroutineScope(Dispatchers.Main).launch {
            val searchHistory = withContext(Dispatchers.IO) {
                SearchHistoryStore.getHistory(hostActivity, 0)
            }
            cachedKeywords.clear()
            if (null != searchHistory) {
                cachedKeywords.addAll(searchHistory)
            }
            suggestions.clear()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(BUNDLE_SHOW_LIST, showListTag)
    }

    /**
     * Wires every view once. A hot-key tap notifies the listener, a sort change restarts at page
     * 1, pull-to-refresh reruns page 1, and load-more fetches the next page. Load-more stays off
     * until the first results arrive.
     */
    private fun setupView() {
        line2 = binding.line2

        binding.recycleHotKey.run {
            layoutManager = LinearLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)
            addItemDecoration(SubcategoryCustomItemDecoration(hostActivity))
            hotKeysAdapter = SearchHotKeysAdapter(hostActivity, hotKeys)
            hotKeysAdapter.setOnDmItemClickListener { position ->
                selectedHotKey = hotKeys[position].name
                hotKeysAdapter.setSelectedName(selectedHotKey)
                hotKeysAdapter.notifyDataSetChanged()
                articleChangedListener?.onHotKeySelected(selectedHotKey ?: "")
            }
            adapter = hotKeysAdapter
            hotKeyRecyclerView = this
        }

        layoutHead = binding.llHead
        layoutHead.visibility = View.GONE

        binding.filterEntrance.setOnClickListener {
            AppEventBus.getInstance().post(FilterDrawerEvent(0))
        }
        filterEntrance = binding.filterEntrance

        // While generalSortSelected is set, checking the general button resets sortType but starts
        // no search. applyFilters sets the flag before checking the button itself, so
        // that check starts no search of its own.
        binding.radioSort.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radio_sort_type_latest -> sortType = "new"
                R.id.radio_sort_type_hot -> sortType = "hot"
                R.id.radio_sort_type_general -> {
                    sortType = ""
                    if (generalSortSelected) return@setOnCheckedChangeListener
                }
            }
            // Before searching, the list jumps to the top and any running refresh is ended, so the
            // loading layout is not hidden behind a refresh indicator.
            RecyclerUtils.scrollToPositionWithOffset(recyclerView, 0, 0)
            if (refreshLayout.state == RefreshState.Refreshing) {
                refreshLayout.finishRefresh()
            }
            loadingBar.showLoadingLayout()
            resetAndSearch()
        }
        radioSortTypeGeneral = binding.radioSortTypeGeneral

        binding.switchDisplayExpiredUgc.setOnClickListener {
            articleChangedListener?.onGuideSwitchChanged((it as Switch).isChecked)
        }
        expiredSwitch = binding.switchDisplayExpiredUgc

        binding.smartRefreshLayout.run {
            setOnRefreshListener {
                resetAndSearch()
            }
            setOnLoadMoreListener {
                // The page is raised before the request so it asks for the next page;
                // onSearchError lowers it again if the request fails.
                page++
                dispatchRequest()
            }
            setEnableLoadMore(false)
            refreshLayout = this
        }

        binding.recyclerView.run {
            addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
                override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                    // In result mode, touches on the list are intercepted while a refresh runs, so
                    // rows cannot be tapped or scrolled during a reload.
                    return !showListTag && refreshLayout.state == RefreshState.Refreshing
                }
            })
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any change of scroll state hides the keyboard; this needs searchEditor,
                    // which onAttach sets only when the host implements SearchInputListener.
                    searchEditor.hideKeyboard()
                }
            })
            val layoutManager = VirtualLayoutManager(hostActivity)
            this.layoutManager = layoutManager
            val delegateAdapter = DmDelegateAdapter(layoutManager, false, javaClass.simpleName)
            val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
            // Order matters: suggestions take the first section of the virtual layout and posts
            // come after them.
            addSuggestionAdapter(adapters)
            addPostAdapter(adapters)
            delegateAdapter.setAdapters(adapters)
            this.adapter = delegateAdapter
            recyclerView = this
        }

        binding.rvErrorCorrection.run {
            layoutManager = GridLayoutManager(context, 2)
            errorCorrectionAdapter.setOnItemClickListener { adapter, _, position ->
                val itemType = adapter.getItemViewType(position)
                // Only rows of type 10101 carry a SuggestionModel as the pair's second value;
                // tapping one writes its keyword into the editor.
                if (itemType == 10101) {
                    val second = (errorCorrectionAdapter.data[position] as Pair<*, *>).second
                    val word = second as SuggestionModel
                    searchEditor.setEditText(word.keyword ?: "", false)
                    searchEditor.hideKeyboard()
                }
            }
            adapter = errorCorrectionAdapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // Positions 0 and 1 get a top margin. Rows other than the 10105 header get
                    // side margins by parity: even positions get a left margin, odd ones half on
                    // the left and a full margin on the right. With the header at 0, position 1
                    // therefore gets top, margin/2 left and margin right.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == RecyclerView.NO_POSITION) return
                    val itemType = parent.adapter?.getItemViewType(position)
                    val margin = context.resources.getDimensionPixelOffset(R.dimen.default_margin)
                    when (position) {
                        0, 1 -> {
                            outRect.top = margin
                        }
                    }
                    if (itemType != 10105) {
                        when (position % 2) {
                            0 -> outRect.left = margin
                            1 -> {
                                outRect.left = margin / 2
                                outRect.right = margin
                            }
                        }
                    }
                }
            })
            errorCorrectionRecyclerView = this
        }

        allHotKey.name = "全部"
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_search_result)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        // Retrying keeps the current page and mode and goes through requestSearch.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingLayout()
            requestSearch()
        }
    }

    private fun addPostAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        // The subclass hook runs first, so postAdapter exists before it is added.
        setSearchAdapter()
        adapters.add(postAdapter)
    }

    // Subclasses create postAdapter here
    protected open fun setSearchAdapter() {}

    private fun addSuggestionAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        val suggestionAdapter = SearchSuggestionAdapter(
            hostActivity,
            LinearLayoutHelper().apply { setBgColor(-1) }
        )
        suggestionAdapter.setData(suggestions)
        suggestionAdapter.setOnItemClickListener { position, _ ->
            if (showListTag) {
                val item = suggestions[position]
                searchKeyword = item.keyword ?: ""
                doSearch(searchKeyword, false)
            } else {
                if (position < contentList.size) {
                    val guidePost = contentList[position]
                    DeepLinkRouter.openDetail(hostActivity, guidePost, null)
                }
            }
            searchEditor.hideKeyboard()
        }
        adapters.add(suggestionAdapter)
        this.suggestionAdapter = suggestionAdapter
    }

    /**
     * Clears the shown results, resets the page to 1, saves a non-empty keyword to history and
     * puts it in the editor; no request is sent from here.
     */
    private fun doSearch(keyword: String, hideKeyboard: Boolean) {
        contentList.clear()
        postAdapter.notifyDataSetChanged()
        page = 1
        if (isNotEmpty(keyword)) {
            SearchHistoryStore.addHistoryKeyword(keyword, hostActivity, 0)
        }
        searchEditor.setEditText(keyword, false)
        searchEditor.hideKeyboard()
        if (hideKeyboard) {
            KeyboardUtils.hideSoftInput(hostActivity)
        }
    }

    override fun onDestroyView() {
        // Pending suggestion and correction requests and both Rx subscriptions are released before
        // the view goes away, so no callback touches dead views.
        requestHelper.release()
        disposables.dispose()
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * The selection is reset to the same literal as allHotKey. The row is shown only when hotData
     * is non-empty, with allHotKey first (3 hot keys give 4 items). The view updates are skipped
     * if setupView has not run yet.
     */
    fun updateHotKeys(datas: ArrayList<HotKeyItem>?, hotData: ArrayList<HotKeyItem>?) {
        hotKeys.clear()
        selectedHotKey = "全部"
        val showHot = !hotData.isNullOrEmpty()
        if (showHot) {
            hotKeys.addAll(hotData!!)
            hotKeys.add(0, allHotKey)
        }
        if (::hotKeysAdapter.isInitialized) {
            hotKeyRecyclerView.visibility = if (showHot) View.VISIBLE else View.GONE
            line2.visibility = if (showHot) View.VISIBLE else View.GONE
            hotKeysAdapter.setSelectedName(selectedHotKey)
            hotKeysAdapter.notifyDataSetChanged()
            RecyclerUtils.scrollToPosition(hotKeyRecyclerView, 0)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // searchEditor stays unset if the host does not implement SearchInputListener, and later
        // calls to it would then throw.
        if (context is SearchInputListener) {
            searchEditor = context
        }
    }

    /**
     * Routing: with a keyword, suggestion mode asks for suggestions and result mode asks for
     * content. Without one, suggestion mode resets to the empty state and result mode just redraws
     * the current list.
     */
    private fun dispatchRequest() {
        if (isNotEmpty(searchKeyword)) {
            if (showListTag) {
                requestSuggestions()
            } else {
                requestSearchResults()
            }
        } else {
            if (showListTag) {
                suggestions.clear()
                startNewSearch()
            } else {
                onListLoaded()
            }
        }
    }

    private fun requestSuggestions() {
        // The adapter gets the keyword before the request; the answer returns through onResult
        // tagged TAG_SUGGESTION.
        suggestionAdapter.setKeyword(searchKeyword)
        requestHelper.loadSuggestions(
            searchKeyword,
            cachedKeywords,
            2,
            TAG_SUGGESTION,
            this
        )
    }

    private fun requestErrorCorrection() {
        requestHelper.loadErrorCorrection(
            searchKeyword,
            2,
            TAG_SEARCH_ERROR_CORRECTION,
            this
        )
    }

    private fun requestSearchResults() {
        // The request uses the current type, keyword, sort, filter ids and page, with PAGE_SIZE
        // items. It subscribes on the IO scheduler and delivers on the main thread.
        requestDisposable?.dispose()
        requestDisposable = UgcApi2.getInstance().searchOcContents(
            selectedType,
            searchKeyword,
            sortType,
            selectedFilterIds,
            page,
            PAGE_SIZE
        ).subscribeOn(Schedulers.io()).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            { response -> onSearchResponse(response) },
            { _ -> onSearchError() }
        )
    }

    /**
     * Loading indicators close before the success check, so a failed response leaves the list as
     * it was. Page 1 replaces the list, while later pages add only unseen keys. For example, 20
     * items with 3 already seen add 17 rows from previousCount, which assumes
     * postAdapter.itemCount follows contentList.
     */
    protected open fun onSearchResponse(response: PostListResponse) {
        loadingBar.hide()
        refreshLayout.finishLoadMore()
        refreshLayout.finishRefresh()
        if (!response.isSuccess) return

        val items = response.data
        if (page == 1) {
            seenKeys.clear()
            contentList.clear()
        }
        val previousCount = postAdapter.itemCount
        // Skip items already shown, keyed by content type and id
        items?.forEach {
            val newKey = "${it.contentType}_${it.id}"
            if (!seenKeys.contains(newKey)) {
                contentList.add(it)
                seenKeys.add(newKey)
            }
        }

        resultsShown = true
        if (page == 1) {
            showSuggestionsMode()
        } else {
            val addedCount = postAdapter.itemCount - previousCount
            if (addedCount > 0) {
                postAdapter.notifyItemRangeInserted(previousCount, addedCount)
            }
        }

        // Empty results switch to the correction grid, clear its old rows and ask for corrected
        // keywords.
        if (contentList.isEmpty()) {
            setListVisible(true)
            errorCorrectionAdapter.setNewData(null)
            requestErrorCorrection()
        } else {
            setListVisible(false)
        }
        refreshLayout.setEnableLoadMore(true)
        // Load-more is enabled from now on and marked finished once a page comes back empty.
        refreshLayout.setNoMoreData(items.isNullOrEmpty())
    }

    /**
     * Undoes the load-more increment; a failure on page 1 stays on page 1.
     */
    private fun onSearchError() {
        page--
        if (page < 1) page = 1
        loadingBar.onRequestResult(contentList.size, false)
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    /**
     * true hides the refresh layout and shows the correction grid, false does the reverse; the
     * head row is visible either way.
     */
    private fun setListVisible(visible: Boolean) {
        if (visible) {
            refreshLayout.visibility = View.GONE
            layoutHead.visibility = View.VISIBLE
            errorCorrectionRecyclerView.visibility = View.VISIBLE
        } else {
            refreshLayout.visibility = View.VISIBLE
            layoutHead.visibility = View.VISIBLE
            errorCorrectionRecyclerView.visibility = View.GONE
        }
    }

    /**
     * Used when the result mode has no keyword; fewer than 10 items, for example 7, marks the list
     * as having no more data.
     */
    private fun onListLoaded() {
        postAdapter.notifyDataSetChanged()
        showSuggestionsMode()
        refreshLayout.setNoMoreData(contentList.size < 10)
        refreshLayout.finishRefresh()
        loadingBar.hide()
    }

    /**
     * Clears results and suggestions, hides the suggestion section and the head, and turns
     * pull-to-refresh off.
     */
    private fun resetSearchState() {
        setListVisible(false)
        refreshLayout.setEnableRefresh(false)
        layoutHead.visibility = View.GONE
        contentList.clear()
        resultsShown = false
        postAdapter.notifyDataSetChanged()
        suggestions.clear()
        suggestionAdapter.setVisible(false, true)
    }

    /**
     * Same as resetSearchState, except that the suggestions are kept and their section is shown.
     */
    private fun resetSuggestions() {
        setListVisible(false)
        refreshLayout.setEnableRefresh(false)
        layoutHead.visibility = View.GONE
        contentList.clear()
        resultsShown = false
        postAdapter.notifyDataSetChanged()
        suggestionAdapter.setVisible(true, true)
    }

    /**
     * Shows the result list with pull-to-refresh and the head, and empties and hides the
     * suggestion section.
     */
    private fun showSuggestionsMode() {
        setListVisible(false)
        refreshLayout.setEnableRefresh(true)
        resultsShown = true
        postAdapter.notifyDataSetChanged()
        layoutHead.visibility = View.VISIBLE
        suggestions.clear()
        suggestionAdapter.setVisible(false, true)
    }

    private fun startNewSearch() {
        // Both shown callers clear suggestions first, so from there history is always reloaded
        // here.
        requestDisposable?.dispose()
        if (suggestions.isEmpty()) {
            loadCacheList()
        }
        resetSearchState()
        if (::refreshLayout.isInitialized) {
            refreshLayout.finishRefresh()
            refreshLayout.finishLoadMore()
        }
    }

    fun applyFilters(
        keyword: String?, types: ArrayList<String>?, typeIds: ArrayList<String>?,
        showListTag: Boolean, isGeneralSort: Boolean
    ) {
        // Does nothing until setupView has run, because every view field used below is still
        // lateinit.
        if (!::expiredSwitch.isInitialized) return
        generalSortSelected = isGeneralSort
        if (isGeneralSort) {
            radioSortTypeGeneral.isChecked = true
            expiredSwitch.isChecked = false
        }
        // Cleared right away, so a user's later tap on the general button starts a search again.
        generalSortSelected = false
        if (!types.isNullOrEmpty()) {
            selectedType = types[0]
            // Only the first type is used; the expired switch is turned on only when that type is
            // "guide".
            expiredSwitch.isChecked = TextUtils.equals(selectedType, "guide")
        } else {
            selectedType = ""
            expiredSwitch.isChecked = false
        }
        selectedFilterIds.clear()
        if (!typeIds.isNullOrEmpty()) {
            selectedFilterIds.addAll(typeIds)
        }
        filterEntrance.isSelected =
            selectedFilterIds.isNotEmpty() || isNotEmpty(selectedType)
        page = 1
        // A null or empty keyword is stored as "".
        searchKeyword = if (TextUtils.isEmpty(keyword)) "" else keyword!!
        refreshLayout.setEnableLoadMore(false)
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        this@UgcSearchFragmentLite.showListTag = showListTag
        // With a keyword, suggestion mode clears results and requests suggestions, while result
        // mode clears suggestions and requests page 1. Without one, the screen resets to its empty
        // state.
        if (isNotEmpty(keyword)) {
            loadingBar.showLoadingLayout()
            if (this@UgcSearchFragmentLite.showListTag) {
                contentList.clear()
                postAdapter.notifyDataSetChanged()
                requestSuggestions()
            } else {
                suggestions.clear()
                suggestionAdapter.notifyDataSetChanged()
                requestSearchResults()
            }
        } else {
            loadingBar.hide()
            suggestions.clear()
            startNewSearch()
        }
    }

    fun setOnArticleChangedListener(listener: ArticleChangedListener?) {
        articleChangedListener = listener
    }

    fun resetAndSearch() {
        page = 1
        requestSearch()
    }

    /**
     * Result mode with a keyword requests directly at the current page; in every other case the
     * refresh layout is asked to refresh after 50 ms.
     */
    private fun requestSearch() {
        if (!showListTag && !TextUtils.isEmpty(searchKeyword)) {
            dispatchRequest()
        } else {
            refreshLayout.autoRefresh(50)
        }
    }

    /**
     * The tags are compared by equality in onSuccess and onError to tell suggestion replies from
     * error-correction replies.
     */
    companion object {
        private const val BUNDLE_SHOW_LIST = "isShowListTag"
        private const val PAGE_SIZE = 20
        private const val TAG_SUGGESTION = "search_keyword"
        private const val TAG_SEARCH_ERROR_CORRECTION = "search_error_correction_request"
    }
}
