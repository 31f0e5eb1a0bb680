/*
 * Shows a two-column staggered list of evaluation goods that can be sorted and narrowed by
 * category, store and goods filters kept in a right-hand drawer. The filter state lives in
 * categoryId, selectedStoreIds and selectedGoodsIds. Each tag tap updates that state, then
 * loadFilterOptions asks the view model for fresh options, and bindFilterModel redraws the three
 * tag lists and can reload page 1 of the goods through loadGoodsList. initData3 reads the launch
 * extras and wires the views, and loadData4 then starts the goods and filter requests together.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.belvonor.android.databinding.ActivityEvaluationGoodsLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.adapter.ArticleStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.guide.GuidePost
import handler.ActivityHolder
import ka.ErrorHandler
import ka.ListAdapterBinder
import statusview.StatusViewFactory
import app.deeplink.DeepLinkRouter
import tag.TagItem
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import callback.RequestCallback

class EvaluationGoodsActivity : BaseKtActivity() {

    /**
     * Inflated lazily with no parent, so createContentView can hand its root to the base class as
     * the content view.
     */
    private val binding: ActivityEvaluationGoodsLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_evaluation_goods_layout,
            null,
            false
        )
    }
    private val viewModel by viewModels<EvaluationReportViewModel>()

    /**
     * The pre-load number of 4 goes to the adapter, which fires the load-more listener set in
     * bindListeners.
     */
    private val goodsAdapter by lazy { ArticleStaggeredGridAdapter().apply { setPreLoadNumber(4) } }
    private val filterController by lazy { ActivityHolder(activityContext) }
    /**
     * The retry lambda calls loadData4, so a retry resets filterController and reloads both the
     * goods list and the filter options.
     */
    private val statusView by lazy {
        StatusBRVAdapterView.Builder(
            activityContext,
            goodsAdapter,
            StatusViewFactory()
        ) { loadData4() }.build()
    }

    /**
     * Store passed in at launch. It is kept only until the first filter response: bindFilterModel
     * adds it to an empty store list and then sets it back to null.
     */
    private var initialStore: SimpleItemMode? = null
    /**
     * "new" matches rbSortLatest. The sort radio group writes "new" or "hot" here, and any other
     * checked id leaves the value as it was.
     */
    private var sortType: String = "new"
    /**
     * An empty string means no category is chosen. updateResetButtonState and the category tag
     * listener both rely on this.
     */
    private var categoryId: String = ""
    /**
     * Through the tag listener this holds at most MAX_FILTER_ITEM_COUNT ids. initData3 may already
     * have put the launch store here, and that store counts toward the limit.
     */
    private var selectedStoreIds: HashSet<String> = LinkedHashSet()
    /**
     * Declared var because bindFilterModel replaces it with a pruned set built by toHashSet. After
     * that, insertion order is no longer kept.
     */
    private var selectedGoodsIds: HashSet<String> = LinkedHashSet()
    /**
     * Set from the page number of the last successful response, not of the last request. A failed
     * load-more therefore leaves the next request asking for the same page.
     */
    private var currentPage: Int = 1

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    /**
     * A missing category extra gives "". When the optional SimpleItemMode extra is present, its id
     * is the first selected store, so the first goods and filter requests are already narrowed to
     * it. updateResetButtonState then marks the filter as active.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        categoryId = intent.getStringExtra("i_key_id").orEmpty()
        intent.getParcelableExtra<SimpleItemMode>("i_key_bean")
            ?.let { bean ->
                selectedStoreIds.add(bean.id)
                initialStore = bean
            }
        bindListeners()
        initFilterViews()
        updateResetButtonState()
        GaTracker.instance.trackScreenWithDimensions(
            "dm-zhongce-report-product",
            AnalyticsEvent().apply { channel = "zhongce" }
        )
    }

    private fun bindListeners() {
        binding.apply {
            // Changing the sort keeps every filter. It scrolls to the top, resets filterController
            // and reloads from page 1.
            rgSort.setOnCheckedChangeListener { _, checkedId ->
                sortType = when (checkedId) {
                    R.id.rbSortLatest -> "new"
                    R.id.rbSortHot -> "hot"
                    else -> sortType
                }
                rvGoods.scrollToPosition(0)
                filterController.reset()
                loadGoodsList(page = 1)
            }
            tvFilter.setOnThrottleClickListener {
                drawerLayout.openDrawer(GravityCompat.END)
            }

            // set goods recycler view
            rvGoods.apply {
                // Two columns laid out vertically.
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                addItemDecoration(StaggeredGridItemDecoration(6f, 6f, 3f, 6f))
                adapter = goodsAdapter
            }
            // Asks for the page after the last one received. For example, once page 2 has loaded
            // currentPage is 2, so the next request asks for page 3.
            goodsAdapter.setOnLoadMoreListener(
                {
                    loadGoodsList(page = currentPage + 1)
                },
                rvGoods
            )
            // A null item ends the click handling with no action.
            goodsAdapter.setOnItemClickListener { _, _, position ->
                val item = goodsAdapter.getItem(position) ?: return@setOnItemClickListener
                // Only items whose first value is 10201 react to a click; their second value is
                // then treated as a GuidePost.
                if (item.first == 10201) {
                    val post = item.second as GuidePost
                    DeepLinkRouter.openPribeNex(activityContext, post, "")
                    val analyticsEvent = AnalyticsEvent().apply {
                        site = "dm"
                        channel = "zhongce"
                    }
                    // The click is tracked only after the guide post has been opened, so taps on
                    // other item types send nothing.
                    GaTracker.instance.logAndSend(
                        "dm-zhongce-click",
                        "click-dm-zhongce-report-product-content",
                        EventLabelBuilder.build("zhongcereportproduct"),
                        analyticsEvent
                    )
                }
            }

            // refresh layout
            smartRefreshLayout.setEnableLoadMore(false)
            // Pull-to-refresh reloads only page 1 of the goods, not the filter options. The
            // refresh layout's own load-more is off, so paging comes only from the adapter
            // listener.
            smartRefreshLayout.setOnRefreshListener { loadGoodsList(page = 1) }

            // filter view
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            // Locked closed, the drawer cannot be swiped open, but the openDrawer call in
            // tvFilter's listener still opens it. onDrawerOpened unlocks it so it can be swiped
            // shut, and onDrawerClosed locks it again.
            drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerOpened(drawerView: View) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                }

                // Each close collapses the store tags back to 7 lines and clears the expander
                // selection, so the next opening starts collapsed.
                override fun onDrawerClosed(drawerView: View) {
                    logDebug("onDrawerClosed: close the evaluation goods filter condition.")
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                    binding.filterLayout.storeFilterExpander.isSelected = false
                    binding.filterLayout.filterTclvStore.setInitMaxLines(7)
                    binding.filterLayout.filterTclvStore.drawTags()
                }

                override fun onDrawerStateChanged(newState: Int) {
                }
            })
        }
    }

    /**
     * The expander starts hidden, and bindFilterModel shows it only when store tags overflow. Each
     * tag listener ignores taps while filterProgressLoading is visible, so taps never start a
     * second filter request while one is in flight.
     */
    private fun initFilterViews() {
        binding.filterLayout.run {
            storeFilterExpander.setGone()
            storeFilterExpander.setOnThrottleClickListener {
                // Toggles between a 7-line limit and no limit, then redraws so the new limit takes
                // effect.
                if (storeFilterExpander.isSelected) {
                    storeFilterExpander.isSelected = false
                    filterTclvStore.setInitMaxLines(7)
                } else {
                    storeFilterExpander.isSelected = true
                    // -1 removes the line limit
                    filterTclvStore.setInitMaxLines(-1)
                }
                filterTclvStore.drawTags()
            }
            storeFilterExpander.isSelected = false
            filterTclvStore.setInitMaxLines(7)
            filterTclvCategory.setInitMaxLines(7)
            filterTclvCategory.setShowFirstPadding(false)
            // tag clicks are ignored while the filter options are loading
            filterTclvCategory.setOnTagSelectListener { _, item, _ ->
                if (filterProgressLoading.visibility != View.VISIBLE) {
                    // Category is single-choice, and choosing one also clears the store and goods
                    // selections because resetFilterState empties all three first. For example,
                    // with store A selected, tapping category X leaves only X. The store and goods
                    // tags are then redrawn from the reply, using the now-empty sets.
                    resetFilterState()
                    item.isSelected = !item.isSelected
                    // Tapping the already-selected category deselects it and sets categoryId back
                    // to "", the no-category value.
                    categoryId = if (item.isSelected) {
                        item.id
                    } else {
                        ""
                    }
                    filterTclvCategory.tags.forEach {
                        if (item.id != it.id) {
                            it.isSelected = false
                        }
                    }
                    filterTclvCategory.drawTags()
                    updateResetButtonState()
                    loadFilterOptions(reloadGoods = true)
                    trackFilterClick("category")
                }
            }

            filterTclvStore.setShowFirstPadding(false)
            filterTclvStore.setOnTagSelectListener { _, item, _ ->
                if (filterProgressLoading.visibility != View.VISIBLE) {
                    // The limit is checked only when selecting, so deselecting always works. With
                    // 5 stores already chosen, a sixth tap shows the toast and changes nothing.
                    if (!item.isSelected && selectedStoreIds.size >= MAX_FILTER_ITEM_COUNT) {
                        ToastUtils.showStyled(getString(R.string.deal_search_filter_store_count_limit))
                        return@setOnTagSelectListener
                    }
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedStoreIds.add(item.id)
                    } else {
                        selectedStoreIds.remove(item.id)
                    }
                    filterTclvStore.drawTags()
                    updateResetButtonState()
                    // reloadGoods is true, so the reply also reloads goods page 1 with the new
                    // selection.
                    loadFilterOptions(reloadGoods = true)
                    trackFilterClick("store")
                }
            }

            filterTclvGoods.setShowFirstPadding(false)
            filterTclvGoods.setOnTagSelectListener { _, item, _ ->
                if (filterProgressLoading.visibility != View.VISIBLE) {
                    // Same limit rule as stores, counted separately on selectedGoodsIds.
                    if (!item.isSelected && selectedGoodsIds.size >= MAX_FILTER_ITEM_COUNT) {
                        ToastUtils.showStyled(getString(R.string.deal_search_filter_goods_count_limit))
                        return@setOnTagSelectListener
                    }
                    item.isSelected = !item.isSelected
                    if (item.isSelected) {
                        selectedGoodsIds.add(item.id)
                    } else {
                        selectedGoodsIds.remove(item.id)
                    }
                    filterTclvGoods.drawTags()
                    updateResetButtonState()
                    loadFilterOptions(reloadGoods = true)
                    trackFilterClick("product")
                }
            }

            // Clears the state and every tag and shows the plain confirm label. It then fetches
            // options without filters and reloads the goods from that reply.
            btnResetFilter.setOnThrottleClickListener {
                resetFilterState()
                updateResetButtonState()
                updateConfirmText(null)
                filterTclvCategory.tags.forEach { it.isSelected = false }
                filterTclvCategory.drawTags()
                filterTclvStore.tags.forEach { it.isSelected = false }
                filterTclvStore.drawTags()
                filterTclvGoods.tags.forEach { it.isSelected = false }
                filterTclvGoods.drawTags()
                loadFilterOptions(reloadGoods = true)
            }

            // Only closes the drawer. The goods were already reloaded on each tag change.
            btnConfirmFilter.setOnThrottleClickListener {
                binding.drawerLayout.closeDrawer(GravityCompat.END)
            }
        }
    }

    /**
     * Sends one click event, with filterType carried as the filter name on the event.
     */
    private fun trackFilterClick(filterType: String) {
        val event = AnalyticsEvent().apply {
            site = "dm"
            channel = "zhongce"
            this.filterName = filterType
        }
        GaTracker.instance.logAndSend(
            "dm-zhongce-click",
            "click-dm-zhongce-report-product-filter",
            EventLabelBuilder.build("zhongcereportproduct"),
            event
        )
    }

    /**
     * Passes false because page 1 of the goods is already requested on the line above. Both
     * requests run at the same time.
     */
    override fun loadData4() {
        filterController.reset()
        loadGoodsList(page = 1)
        loadFilterOptions(reloadGoods = false)
    }

    /**
     * Reads sortType and the three filter fields at call time. A filter change made while a
     * request is running therefore needs a new call to take effect.
     */
    private fun loadGoodsList(page: Int) {
        viewModel.requestEvaluationGoodsArticleList(
            page = page,
            sortType = sortType,
            categoryId = categoryId,
            storeIds = selectedStoreIds,
            goodsIds = selectedGoodsIds
        ).observe(
            this,
            RequestCallbackWrapperForJava(
                loadingView = ErrorHandler(ListAdapterBinder(binding.smartRefreshLayout, statusView, goodsAdapter)),
                callback = object : RequestCallback<PagedResult2<Pair<Int, GuidePost>>>() {
                    override fun onStart() {
                        filterController.show()
                        binding.filterLayout.filterProgressLoading.setGone()
                    }

                    // A null response changes nothing. Otherwise currentPage follows the response,
                    // a first page replaces the adapter data, and later pages are appended, with
                    // null items treated as empty.
                    override fun onSuccess(responseData: PagedResult2<Pair<Int, GuidePost>>?) {
                        responseData?.let { result ->
                            currentPage = result.page
                            if (result.isFirstPage) {
                                goodsAdapter.setNewData(result.items)
                                // Load-more is enabled only when the first page holds at least 5
                                // items. For example, 4 items disable paging, while 5 or more keep
                                // it on.
                                goodsAdapter.setEnableLoadMore(goodsAdapter.data.size >= 5)
                                binding.rvGoods.smoothScrollToPosition(0)
                            } else {
                                goodsAdapter.addData(result.items.orEmpty())
                            }
                        }
                    }
                }
            )
        )
    }

    /**
     * The progress view stays visible until onComplete and is hidden there even when no model
     * arrives. While it shows, the tag listeners ignore taps.
     */
    private fun loadFilterOptions(reloadGoods: Boolean) {
        binding.filterLayout.filterProgressLoading.setVisible()
        viewModel.getEvaluationGoodsFilterData(categoryId, selectedStoreIds, selectedGoodsIds).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<EvaluationGoodsFilterModel>() {
                override fun onSuccess(responseData: EvaluationGoodsFilterModel?) {
                    responseData?.let { bindFilterModel(it, reloadGoods) }
                }

                override fun onComplete() {
                    binding.filterLayout.filterProgressLoading.setGone()
                }
            })
        )
    }

    /**
     * Clears only the state. Callers redraw the tags and update the buttons themselves.
     */
    private fun resetFilterState() {
        categoryId = ""
        selectedStoreIds.clear()
        selectedGoodsIds.clear()
    }

    /**
     * Null, zero and negative totals all give the plain label. A positive count is appended in
     * full-width parentheses, so 12 gives the label followed by "（12）".
     */
    @SuppressLint("SetTextI18n")
    private fun updateConfirmText(totalNum: Int?) {
        binding.filterLayout.run {
            val count = totalNum ?: 0
            if (count > 0) {
                btnConfirmFilter.text = "确定（$count）"
            } else {
                btnConfirmFilter.text = "确定"
            }
        }
    }

    /**
     * Runs in this order: seed the launch store, set the confirm count, prune the goods selection,
     * optionally reload the goods, then redraw each list. Pruning comes before the reload so the
     * goods request leaves out ids the reply no longer offers. For example, selected {a, b} with
     * goodsIdList [b, c] becomes {b}, and a null goodsIdList drops all of them.
     */
    private fun bindFilterModel(model: EvaluationGoodsFilterModel, reloadGoods: Boolean) {
        // Runs only on the first response, because initialStore is nulled here. The launch store
        // is added only when the server's store list is empty.
        initialStore?.let { bean ->
            if (model.storeList.isEmpty()) {
                model.storeList.add(SimpleItemMode(bean.id, bean.name))
            }
            initialStore = null
        }

        binding.filterLayout.run {
            updateConfirmText(model.totalNum)

            if (selectedGoodsIds.isNotEmpty()) {
                selectedGoodsIds = selectedGoodsIds.filter { id ->
                    model.goodsIdList?.contains(id) == true
                }.toHashSet()
            }

            if (reloadGoods) {
                loadGoodsList(page = 1)
            }

            val categoryList = model.categoryList
            // A null or empty list hides the header and the tags and clears the old tags, so stale
            // options cannot be tapped.
            if (categoryList.isNullOrEmpty()) {
                filterRlCategory.setGone()
                filterTclvCategory.setGone()
                filterTclvCategory.setTags(emptyList())
                filterTclvCategory.drawTags()
            } else {
                filterRlCategory.setVisible()
                filterTclvCategory.setVisible()
                // Only the tag whose id equals categoryId is marked selected.
                val categoryTags = categoryList.map { item ->
                    TagItem(item.id, item.name).also { tag ->
                        tag.isSelected = item.id == categoryId
                    }
                }
                filterTclvCategory.setTags(categoryTags)
                filterTclvCategory.drawTags()
            }

            // set store filter
            val storeList = model.storeList
            if (storeList.isNullOrEmpty()) {
                filterRlStore.setGone()
                filterTclvStore.setGone()
                storeFilterExpander.setGone()
                filterTclvStore.setTags(emptyList())
                filterTclvStore.drawTags()
            } else {
                filterRlStore.setVisible()
                filterTclvStore.setVisible()
                // Selection flags follow selectedStoreIds. Unlike goods ids, store ids are not
                // pruned against the reply.
                val storeTags = storeList.map { item ->
                    TagItem(item.id, item.name).also { tag ->
                        tag.isSelected = tag.id in selectedStoreIds
                    }
                }
                filterTclvStore.setTags(storeTags)
                filterTclvStore.drawTags()
                // The expander shows when the line limit hides some store tags. When all tags fit,
                // it is hidden unless the list is expanded, so an expanded list keeps its collapse
                // control.
                if (filterTclvStore.showTagCount < filterTclvStore.tags.size) {
                    storeFilterExpander.setVisible()
                } else if (!storeFilterExpander.isSelected) {
                    storeFilterExpander.setGone()
                }
            }

            // set goods filter
            val goodsList = model.goodsList
            if (goodsList.isNullOrEmpty()) {
                filterRlGoods.setGone()
                filterTclvGoods.setGone()
                filterTclvGoods.setTags(emptyList())
                filterTclvGoods.drawTags()
            } else {
                filterRlGoods.setVisible()
                filterTclvGoods.setVisible()
                val goodsTags = goodsList.map { item ->
                    TagItem(item.id, item.name).also { tag ->
                        tag.isSelected = tag.id in selectedGoodsIds
                    }
                }
                filterTclvGoods.setTags(goodsTags)
                filterTclvGoods.drawTags()
            }
        }
    }

    /**
     * Any filter counts as active: a category, a store or a goods id. The reset button is enabled
     * and tvFilter is selected only while one is active.
     */
    private fun updateResetButtonState() {
        val hasFilter = categoryId.isNotEmpty() || selectedStoreIds.isNotEmpty() || selectedGoodsIds.isNotEmpty()
        binding.filterLayout.btnResetFilter.isEnabled = hasFilter
        binding.tvFilter.isSelected = hasFilter
    }

    /**
     * Back closes an open filter drawer first and leaves the activity only when the drawer is
     * already closed.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.END)) {
            binding.drawerLayout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Applies separately to the store selection and the goods selection.
         */
        private const val MAX_FILTER_ITEM_COUNT = 5
    }
}
