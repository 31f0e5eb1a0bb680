/*
 * Lets the user pick brands, stores or categories as filters for a product list and hands the
 * picks back to the caller as the activity result. The mode comes from the launching intent: the
 * action picks which id list in filterCache is edited, and type picks the data source. With
 * "category_result", rows are fetched from the server in pages of 50, with pull-to-refresh and
 * load-more; with the other types, a list left in SharedDataStore is shown whole and filtered
 * locally. Each pick is recorded twice, as an id in filterCache and as a TagItem chip in
 * selectedTags, and toggleItem, onTagClick and removeSelectedById keep the two in step. loadData4
 * dereferences filterCache and mLoadingBar, so it must run after initData3 has set them.
 */
package com.draleren.expressnews.singleproduct

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smart.refresh.layout.api.RefreshLayout

import callback.RequestCallback

import com.belvonor.android.databinding.ActivitySpSelectBrandStoreBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.MessageUtils
import com.mb.library.utils.SharedDataStore
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.singleproduct.adapter.SPSelectBrandStoreAdapter
import dd.HotBrand as SPTagBrandStore
import listener.ItemClickListener
import com.draleren.expressnews.utils.ToastUtils
import tag.TagItem
import com.ns.developer.tagview.widget.TagCloudLinkView
import com.renvatec.api.sku.ApiSpDataManagerKt
import app.deal.model.SearchRequest as SPCategoryResultFilterCache
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import com.mb.library.utils.PinyinUtils

import paging.PagedResult2

import uk.co.com.belvonor.android.R

class SPSelectTagBrandStoreActivity : BaseKtActivity() {

    /**
     * Inflated with no parent; createContentView hands its root to the base activity, and every
     * view access in this class goes through it.
     */
    private val binding: ActivitySpSelectBrandStoreBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_sp_select_brand_store, null, false)
    }

    private var type: String = "category_result" //agg_result|category_result|tag_result
    /**
     * Decides which id list in filterCache is edited and which titles and analytics names are
     * used; anything other than store or tag is treated as brand.
     */
    private var action: String = SearchType.brand
    private var aggId: String = ""
    private var filterCache: SPCategoryResultFilterCache? = null
    /**
     * For "category_result", holds every page fetched so far for the current keyword; for the
     * other types, holds the full handed-in list that filterLocally searches.
     */
    private var items: ArrayList<SPTagBrandStore> = ArrayList()
    /**
     * Chips shown in the tag cloud and returned as "mFilterSelects"; toggleItem refuses to add
     * once it holds 10 entries.
     */
    private var selectedTags: ArrayList<TagItem> = ArrayList()
    /**
     * Next page to request; it only advances in onDataLoaded when a non-empty page arrives.
     */
    private var page: Int = 1
    /**
     * Copy of page taken after the last successful load, so onLoadFailed can restore it.
     */
    private var nextPage: Int = 1
    /**
     * Bumped on each new keyword search; fetch callbacks capture it and drop late replies.
     * Example: typing "a" then "ab" sends requests tagged 1 and 2, so a late reply for "a" sees 1
     * != 2 and is ignored.
     */
    private var keywordSeq: Int = 0

    private lateinit var mLoadingBar: CustomLoadingBar
    private val adapter: SPSelectBrandStoreAdapter by lazy {
        SPSelectBrandStoreAdapter().apply {
            // Tapping a row hides the keyboard, logs the click under a name matching the action,
            // then toggles the row's selection.
            onItemSeclectListener = ItemClickListener { position, data ->
                updateClearButton(0)
                val pageName = when (action) {
                    SearchType.brand -> "click-dm-spcategory-filter-brandsearch-brand"
                    SearchType.store -> "click-dm-spcategory-filter-storesearch-store"
                    else -> "click-dm-spcategory-filter-categorysearch-category"
                }
                trackSearch(pageName)
                toggleItem(position, data as SPTagBrandStore)
            }
        }
    }
    private val apiManager by lazy { ApiSpDataManagerKt() }
    private lateinit var ptrLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    /**
     * Values compared against action in every when block; the private setters leave them readable
     * but not writable from outside.
     */
    object SearchType {
        var tag: String = "tag"
            private set

        var store: String = "store"
            private set

        var brand: String = "brand"
            private set
    }

    /**
     * Copies the launch parameters into fields before any view is set up.
     */
    private fun readIntentExtras() {
        // Intent has its own type/action properties, so the activity's fields are qualified here
        intent?.apply {
            extras?.let {
                this@SPSelectTagBrandStoreActivity.type = it.getString("mType") ?: "category_result"
                aggId = it.getString("mAggId") ?: ""
                filterCache = it.getSerializable("mFilterCache") as? SPCategoryResultFilterCache
                // The caller must supply "mFilterSelects", because this cast is to a non-null
                // list.
                selectedTags = it.getSerializable("mFilterSelects") as ArrayList<TagItem>
            }
            // The mode is read from the Intent's own action, not from the extras; if none is set,
            // brand is used.
            this@SPSelectTagBrandStoreActivity.action = action ?: SearchType.brand
            if (this@SPSelectTagBrandStoreActivity.type != "category_result") {
                // Only the local-list types read "mFilterDataList", so a caller using them must
                // have stored that list in SharedDataStore first.
                items = SharedDataStore.getInstance().get("mFilterDataList") as ArrayList<SPTagBrandStore>
            }

        }
        // Gives the filter an empty cache so that the later filterCache!! reads always find an
        // object.
        if (filterCache == null) {
            filterCache = SPCategoryResultFilterCache()
        }
        // Opens the keyboard when the screen appears and pans the window rather than resizing it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData3(savedInstanceState: Bundle?) {
        readIntentExtras()
        binding.run {
            titleBar.tvRightText.setOnThrottleClickListener {
                confirmAndFinish()
            }
            etSearch.run {
                // Logs the tap and shows the cursor; returning false lets the normal touch
                // handling still place focus and the cursor.
                setOnTouchListener { v, event ->
                    val pageName = when (action) {
                        SearchType.brand -> "click-dm-spcategory-filter-brandsearch-search"
                        SearchType.store -> "click-dm-spcategory-filter-storesearch-search"
                        else -> "click-dm-spcategory-filter-categorysearch-search"
                    }
                    trackSearch(pageName)
                    requestFocus()
                    setCursorVisible(true)
                    return@setOnTouchListener false
                }
                // Searching already happens as the user types, so Enter or Search on key-up only
                // hides the keyboard; returning false keeps the default key handling.
                setOnKeyListener { v, keyCode, event ->
                    if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH)
                        && event.action == KeyEvent.ACTION_UP
                    ) {
                        updateClearButton(0)
                    }
                    return@setOnKeyListener false
                }
                setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        updateClearButton(0)
                    }
                    return@setOnEditorActionListener false
                }
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    // Every edit, including each keystroke or a clear, starts a new search through
                    // onKeywordChanged.
                    override fun afterTextChanged(s: Editable?) {
                        onKeywordChanged(s.toString())
                    }
                })
            }
            tagCloudView.run {
                setShowFirstPadding(false)
                setInitMaxLines(-1)
                // Tapping a chip removes that selection.
                setOnTagSelectListener { l, tag, p ->
                    onTagClick(l, tag, p)
                }
            }
            recyclerBinding.run {
                customLoadingBar.run {
                    setEmptyButtonVisibility(View.GONE)
                    setEmptyImageViewResource(R.drawable.icon_no_data_default)
                    setEmptyTextViewText("暂无数据")
                    showLoadingLayout()
                    // Stored so the fetch callbacks can report item counts and empty or error
                    // states.
                    mLoadingBar = this
                }
                with(refreshLayout) {
                    smartRefreshLayout.run {
                        // Local lists are shown in full, so paging gestures are turned off for
                        // them.
                        if (type == "agg_result" || type == "tag_result") {
                            setEnableRefresh(false)
                            setEnableLoadMore(false)
                        } else {
                            setEnableRefresh(true)
                            setEnableLoadMore(true)
                        }
                        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                            override fun onLoadMore(refreshLayout: RefreshLayout) {
                                val keyword = etSearch.text.toString()
                                requestList(keyword)
                            }

                            // Refresh goes through onKeywordChanged to reset page to 1 and
                            // invalidate older replies; load-more calls requestList directly and
                            // keeps the current page.
                            override fun onRefresh(refreshLayout: RefreshLayout) {
                                val keyword = etSearch.text.toString()
                                onKeywordChanged(keyword)
                            }

                        })
                        ptrLayout = this
                    }
                    recyclerView.run {
                        addOnScrollListener(object : RecyclerView.OnScrollListener() {
                            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                                // Any vertical scroll hides the keyboard and cursor.
                                if (dy != 0) {
                                    updateClearButton(0)
                                }
                            }
                        })
                        layoutManager = LinearLayoutManager(activityContext)
                        adapter = this@SPSelectTagBrandStoreActivity.adapter
                        this@SPSelectTagBrandStoreActivity.recyclerView = this
                    }
                }
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        val pageName = when (action) {
            SearchType.brand -> "dm-sp-filter-brandsearch"
            SearchType.store -> "dm-sp-filter-storesearch"
            else -> "dm-sp-filter-categorysearch"
        }
        GaTracker.trackPageView(pageName)
    }

    /**
     * Sets the labels for the mode, points the adapter at the matching id list in filterCache,
     * fills the list, then draws the chips passed in.
     */
    override fun loadData4() {
        binding.run {
            when (action) {
                SearchType.tag -> {
                    titleBar.tvTitle.text = "分类搜索"
                    etSearch.hint = "搜索分类"
                    tvSelectedTitle.text = "已选分类"
                    // Each branch gives the adapter the filterCache list for this action, so
                    // highlighted rows follow later edits to that list.
                    adapter.selectedIds = filterCache!!.spTagIds
                }
                SearchType.store -> {
                    titleBar.tvTitle.text = "商家搜索"
                    etSearch.hint = "搜索商家"
                    tvSelectedTitle.text = "已选商家"
                    adapter.selectedIds = filterCache!!.storeIds
                }
                else -> {
                    titleBar.tvTitle.text = "品牌搜索"
                    etSearch.hint = "搜索品牌"
                    tvSelectedTitle.text = "已选品牌"
                    adapter.selectedIds = filterCache!!.brandIds
                }
            }
            val fromAgg = type == "agg_result"
            when {
                fromAgg -> {
                    when (action) {
                        SearchType.tag -> tvListTitle.text = "当前聚合页下分类"
                        SearchType.store -> tvListTitle.text = "当前聚合页下商家"
                        else -> tvListTitle.text = "当前聚合页下品牌"
                    }
                    // Aggregate mode shows the handed-in list as is; passing true to
                    // onRequestResult tells the loading bar the load succeeded.
                    adapter.replaceData(items)
                    mLoadingBar.onRequestResult(items.size, true)
                }
                // Server-backed mode starts with an empty keyword on page 1; only store uses
                // fetchStores, and every other action, tag included, uses fetchBrands.
                type == "category_result" -> {
                    if (action == SearchType.store) {
                        tvListTitle.text = "当前分类下商家"
                        fetchStores("")
                    } else {
                        tvListTitle.text = "当前分类下品牌"
                        fetchBrands("")
                    }
                }
                else -> {
                    when (action) {
                        SearchType.tag -> tvListTitle.text = "分类"
                        SearchType.store -> tvListTitle.text = "商家"
                        else -> tvListTitle.text = "品牌"
                    }
                    adapter.replaceData(items)
                    mLoadingBar.onRequestResult(items.size, true)
                }
            }
            refreshSelectedTags()
        }
    }

    /**
     * Removing a chip unselects its id in the filterCache list for this action and drops it from
     * selectedTags. The whole list is redrawn because the row's position is not known here.
     */
    private fun onTagClick(tagCloudView: TagCloudLinkView, tag: TagItem, p: Int) {
        when (action) {
            SearchType.tag -> {
                with(filterCache!!) {
                    spTagIds.remove(tag.id)
                    adapter.selectedIds = spTagIds
                }
            }
            SearchType.store -> {
                with(filterCache!!) {
                    storeIds.remove(tag.id)
                    adapter.selectedIds = storeIds
                }
            }
            else -> {
                with(filterCache!!) {
                    brandIds.remove(tag.id)
                    adapter.selectedIds = brandIds
                }
            }
        }
        adapter.notifyDataSetChanged()
        removeSelectedById(tag.id)
        refreshSelectedTags()
    }

    /**
     * Requests one page of 50 rows through searchSpsByFilter. The seq check discards results that
     * belong to an earlier keyword; a null payload is treated as a failure.
     */
    private fun fetchBrands(keyword: String) {
        val seq = keywordSeq
        apiManager.searchSpsByFilter(keyword, filterCache!!, page, 50).observe(
            this,
            RequestCallbackWrapperForJava(callback = object :
                RequestCallback<PagedResult2<SPTagBrandStore>>() {
                override fun onFailure(code: Int, message: String): Boolean {
                    if (seq != keywordSeq) return true
                    onLoadFailed()
                    return true
                }

                override fun onSuccess(data: PagedResult2<SPTagBrandStore>?) {
                    if (seq != keywordSeq) return
                    if (data != null) {
                        onDataLoaded(data.items)
                    } else {
                        onLoadFailed()
                    }
                }
            })
        )
    }

    /**
     * Same flow as fetchBrands, but through searchSpsByKeyword; used only when the action is
     * store.
     */
    private fun fetchStores(keyword: String) {
        val seq = keywordSeq
        apiManager.searchSpsByKeyword(keyword, filterCache!!, page, 50).observe(
            this,
            RequestCallbackWrapperForJava(callback = object :
                RequestCallback<PagedResult2<SPTagBrandStore>>() {
                override fun onFailure(code: Int, message: String): Boolean {
                    if (seq != keywordSeq) return true
                    onLoadFailed()
                    return true
                }

                override fun onSuccess(data: PagedResult2<SPTagBrandStore>?) {
                    if (seq != keywordSeq) return
                    if (data != null) {
                        onDataLoaded(data.items)
                    } else {
                        onLoadFailed()
                    }
                }
            })
        )
    }

    /**
     * Matches the keyword against names after converting both with PinyinUtils, trimming and
     * lowercasing, and keeps a name when its converted form contains the converted keyword. An
     * empty keyword matches every item, because contains("") is true. With no items there is
     * nothing to show, so it returns early.
     */
    private fun filterLocally(keyword: String) {
        if (items.isEmpty()) return
        val pureKeyword = PinyinUtils.toPinyin(keyword).trim().lowercase()
        val newItems = ArrayList<SPTagBrandStore>()
        items.forEach {
            val name = PinyinUtils.toPinyin(it.name).trim().lowercase()
            if (name.contains(pureKeyword)) {
                newItems.add(it)
            }
        }
        adapter.replaceData(newItems)
        mLoadingBar.onRequestResult(newItems.size, true)
    }

    private fun requestList(keyword: String) {
        if (action == SearchType.store) {
            fetchStores(keyword)
        } else {
            fetchBrands(keyword)
        }
    }

    /**
     * Local modes filter in memory; server mode starts over at page 1 and bumps keywordSeq so
     * replies still in flight for the old keyword are dropped.
     */
    private fun onKeywordChanged(keyword: String) {
        if (type == "agg_result" || type == "tag_result") {
            filterLocally(keyword)
        } else {
            page = 1
            keywordSeq++
            requestList(keyword)
        }
    }

    /**
     * The parameter is the click label and shadows the field, so the page name is chosen from
     * this.action.
     */
    private fun trackSearch(action: String) {
        val event = AnalyticsEvent()
        event.module = "sp"
        event.source = "dm"
        val pageName = when (this.action) {
            SearchType.brand -> "spfilterbrandsearch"
            SearchType.store -> "spfilterstoresearch"
            else -> "spfiltercategorysearch"
        }
        GaTracker.logAndSend("dm-sp-click", action, pageName, event)
    }

    /**
     * Merges a fetched page into items and updates the refresh layout. Page 1 clears the old rows
     * first; an empty page marks the end of data, and a non-empty page advances page. Example: the
     * first load returns 50 rows, so page goes from 1 to 2; a later empty page-2 reply calls
     * finishLoadMore with noMoreData true and leaves page at 2.
     */
    private fun onDataLoaded(data: List<SPTagBrandStore>?) {
        if (page == 1) {
            items.clear()
            ptrLayout.setEnableLoadMore(true)
            ptrLayout.finishRefresh(100)
            if (data.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.setNoMoreData(false)
                page++
            }
        } else {
            if (data.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                ptrLayout.finishLoadMore(100, true, false)
                page++
            }
        }
        // Taken only after a success, so onLoadFailed can roll back to it.
        nextPage = page
        data?.let { items.addAll(it) }
        // The whole accumulated list is handed over again, not just the new page.
        adapter.replaceData(items)
        mLoadingBar.onRequestResult(items.size, true)
    }

    /**
     * Stops both refresh animations, then shows a toast if rows are already on screen or this was
     * a later page, or the error empty state otherwise. page is then set back to the value
     * recorded after the last success.
     */
    private fun onLoadFailed() {
        ptrLayout.finishRefresh(100)
        ptrLayout.finishLoadMore(100, false, false)
        mLoadingBar.hide()
        if (page != 1 || items.isNotEmpty()) {
            ToastUtils.showStyledDefault(MessageUtils.getMessage(2))
        } else {
            mLoadingBar.onRequestResult(0, false)
        }
        page = nextPage
    }

    /**
     * Hides the selected title and the tag cloud when nothing is picked; otherwise rebuilds the
     * chips from selectedTags.
     */
    private fun refreshSelectedTags() {
        binding.run {
            if (selectedTags.isEmpty()) {
                tvSelectedTitle.visibility = View.GONE
                tagCloudView.visibility = View.GONE
            } else {
                tvSelectedTitle.visibility = View.VISIBLE
                tagCloudView.visibility = View.VISIBLE
                tagCloudView.setTags(selectedTags)
                tagCloudView.drawTags()
            }
        }
    }

    /**
     * A positive value shows the keyboard; zero or less hides it and the cursor. Every caller in
     * this class passes 0.
     */
    private fun updateClearButton(visible: Int) {
        when {
            visible > 0 -> {
                binding.etSearch.run {
                    KeyboardUtils.showSoftInput(this)
                }
            }

            else -> {
                binding.etSearch.run {
                    setCursorVisible(false)
                    KeyboardUtils.hideSoftInput(this, false)
                }
            }
        }
    }

    /**
     * Returns the chips and the edited filterCache with RESULT_OK. If nothing was picked, the
     * chips are filled from items at indexes 0 through 20, up to 21 entries; their ids are not
     * added to filterCache.
     */
    private fun confirmAndFinish() {
        if (selectedTags.isEmpty()) {
            items.forEachIndexed { index, brandStore ->
                if (index <= 20) {
                    val tag = TagItem(brandStore.id, brandStore.name)
                    selectedTags.add(tag)
                }
            }
        }
        val intent = Intent()
        intent.putExtra("mFilterSelects", selectedTags)
        intent.putExtra("mFilterCache", filterCache)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Flips a row's selection in both filterCache and selectedTags. The limit of 10 is checked
     * against selectedTags, so chips passed in count toward it. When the limit is hit, the toast
     * and the early return skip the row refresh and the chip redraw.
     */
    private fun toggleItem(position: Int, data: SPTagBrandStore) {
        when (action) {
            SearchType.tag -> {
                with(filterCache!!) {
                    if (spTagIds.contains(data.id)) {
                        spTagIds.remove(data.id)
                        removeSelectedById(data.id)
                    } else {
                        if (selectedTags.size >= 10) {
                            ToastUtils.showStyledDefault("最多可选10个分类")
                            return
                        } else {
                            spTagIds.add(data.id)
                            val tagItem = TagItem(data.id, data.name)
                            tagItem.setSelected(true)
                            selectedTags.add(tagItem)
                        }
                    }
                    adapter.selectedIds = spTagIds
                }
            }
            SearchType.store -> {
                with(filterCache!!) {
                    if (storeIds.contains(data.id)) {
                        storeIds.remove(data.id)
                        removeSelectedById(data.id)
                    } else {
                        if (selectedTags.size >= 10) {
                            ToastUtils.showStyledDefault("最多可选10个商家")
                            return
                        } else {
                            storeIds.add(data.id)
                            val tagItem = TagItem(data.id, data.name)
                            tagItem.setSelected(true)
                            selectedTags.add(tagItem)
                        }
                    }
                    adapter.selectedIds = storeIds
                }
            }
            else -> {
                with(filterCache!!) {
                    if (brandIds.contains(data.id)) {
                        brandIds.remove(data.id)
                        removeSelectedById(data.id)
                    } else {
                        if (selectedTags.size >= 10) {
                            ToastUtils.showStyledDefault("最多可选10个品牌")
                            return
                        } else {
                            brandIds.add(data.id)
                            val tagItem = TagItem(data.id, data.name)
                            tagItem.setSelected(true)
                            selectedTags.add(tagItem)
                        }
                    }
                    adapter.selectedIds = brandIds
                }
            }
        }
        adapter.notifyItemChanged(position)
        refreshSelectedTags()
    }

    /**
     * Removes only the first chip with this id. Returning right after the removal stops forEach
     * from continuing over the changed list, which would make the iterator throw
     * ConcurrentModificationException.
     */
    private fun removeSelectedById(id: String) {
        selectedTags.forEach {
            if (it.id == id) {
                selectedTags.remove(it)
                return
            }
        }
    }
}
