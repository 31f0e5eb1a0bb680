/*
 * Shows a two-column staggered feed of report articles that the user can narrow by up to five
 * cities, five categories and five stores, and order by a sort key. Every selection change, reset
 * or sort change goes through loadFilterOptions, which fetches the filter options for the current
 * selections. applyFilterModel then drops any selected ids the server no longer lists, requests
 * article page 1 with the pruned sets, and rebuilds the header labels, the grids and the store
 * chips. Later pages come from the adapter's load-more callback using pageNo, and pull-to-refresh
 * reloads page 1 only. The three id sets, sortKey and pageNo are shared mutable state that each
 * request reads, so they must be updated before a reload starts.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvonor.android.databinding.ActivityEvaluationLocalLayoutBinding
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.commonui.adapter.ArticleStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.GridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.EvaluationLocalFilterSortAdapter
import com.draleren.expressnews.kotlin.business.multi_evaluation_channel.vm.EvaluationReportViewModel
import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.join
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.viewDpToPx
import com.draleren.expressnews.utils.ToastUtils

import handler.ActivityHolder
import ka.ErrorHandler
import ka.ListAdapterBinder
import loading.LoadingView

import paging.PagedResult2

import statusview.StatusViewFactory

import callback.RequestCallback

import app.deeplink.DeepLinkRouter

import com.renvatec.model.guide.GuidePost

import uk.co.com.belvonor.android.R

class EvaluationLocalActivity : BaseKtActivity() {

    /**
     * Inflated with a null parent and not attached; createContentView hands its root to the base
     * class, so all views are reached through this binding.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivityEvaluationLocalLayoutBinding>(
            layoutInflater,
            R.layout.activity_evaluation_local_layout,
            null,
            false
        )
    }

    private val viewModel by viewModels<EvaluationReportViewModel>()

    /**
     * Sets the load-more preload count to 4; the load-more listener attached in bindListeners
     * calls loadNextPage.
     */
    private val articleAdapter by lazy {
        ArticleStaggeredGridAdapter().also {
            it.setPreLoadNumber(4)
        }
    }

    /**
     * City and category grids use separate instances of the same adapter type, while stores are
     * shown as hand-built chip views created in applyFilterModel.
     */
    private val cityAdapter by lazy {
        EvaluationLocalFilterAdapter()
    }

    private val categoryAdapter by lazy {
        EvaluationLocalFilterAdapter()
    }

    /**
     * Holds the two sort options added in bindListeners, with isSelected marking the active one.
     */
    private val sortAdapter by lazy {
        EvaluationLocalFilterSortAdapter()
    }

    /**
     * Shown at the start of each filter request and hidden on filter error, on null filter data,
     * or when the article request starts.
     */
    private val loadHelper: LoadingView by lazy { ActivityHolder(activityContext) }
    /**
     * Wraps articleAdapter for empty and error states; its retry action calls loadData4, so a
     * retry restarts from the filter options rather than only the article page.
     */
    private val statusView by lazy {
        StatusBRVAdapterView.Builder(activityContext, articleAdapter, StatusViewFactory()) {
            loadData4()
        }.build()
    }

    // 当前排序方式
    private var sortKey = "new"

    // 当前选中的 id
    private var cityIdSelected: HashSet<String> = LinkedHashSet()
    /**
     * Capped at 5 ids by the click listener in bindListeners; applyFilterModel replaces it with a
     * new set holding only the ids still present in the server's categoryIdList.
     */
    private var categoryIdSelected: HashSet<String> = LinkedHashSet()
    /**
     * Toggled by the store chips built in applyFilterModel and capped at 5 there; a reset on any
     * of the three tabs empties it, because clearSelection clears downward.
     */
    private var storeIdSelected: HashSet<String> = LinkedHashSet()

    /**
     * If the intent carries a SimpleItemMode under "i_key_bean", its id is preselected and its
     * name shown on the city header, so the first filter request is already scoped to that city.
     */
    override fun initData3(bundle: Bundle?) {
        setStatusBarLightMode(true)
        intent.getParcelableExtra<SimpleItemMode>("i_key_bean")?.let {
            cityIdSelected.add(it.id)

            binding.ctvlCityLayout.setText(it.name)
        }
        // Attaches all header, panel, grid and list listeners plus layout managers; the reset
        // update that follows enables the city reset button only when the intent supplied a city.
        bindListeners()
        // 重置按钮默认不可点击
        updateResetEnabled(1)

        // Logs one screen view with channel "zhongce" each time initData3 runs.
        val bean = AnalyticsEvent()
        bean.channel = "zhongce"
        GaTracker.trackScreenWithDimensions("dm-zhongce-report-biz", bean)
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Closes at most one overlay per press, checking the sort panel first; the show methods hide
     * the other panel, so only one of them is open at a time, and the screen is left only when
     * both are gone.
     */
    override fun onBackPressed() {
        if (binding.rlFilterSortLayout.isVisible) {
            // 排序列表
            hideSortPanel()
        } else if (binding.flFilterLayout.isVisible) {
            // 筛选列表及空白处
            hideFilterPanel()
        } else {
            super.onBackPressed()
        }
    }


    /**
     * A full load, including the status view's retry, starts with the filter options; the article
     * list follows from applyFilterModel once the options return.
     */
    override fun loadData4() {
        loadFilterOptions(true)
    }

    /**
     *  加载文章列表
     *  @param page 页码，page是1就reload，其他loadMore
     */
    private fun loadReportPage(page: Int) {
        // Sends the current sort key and all three id sets; the observer is wrapped in
        // ErrorHandler and ListAdapterBinder together with the refresh layout, status view and
        // adapter, and the callback below handles only the returned page.
        viewModel.requestEvaluationLocalArticleList(page, sortKey, cityIdSelected, categoryIdSelected, storeIdSelected)
            .observe(
                this,
                RequestCallbackWrapperForJava(
                    ErrorHandler(
                        ListAdapterBinder(
                            binding.refreshLayout,
                            statusView,
                            articleAdapter
                        )
                    ),
                    callback = object : RequestCallback<PagedResult2<Pair<Int, GuidePost>>>() {

                        // Hides the overlay shown by loadFilterOptions as soon as the article
                        // request starts, so the overlay covers only the filter fetch.
                        override fun onStart() {
                            loadHelper.hideLoading()
                        }

                        override fun onSuccess(data: PagedResult2<Pair<Int, GuidePost>>?) {
                            data?.let {
                                // pageNo follows the page reported by the result rather than the
                                // requested one, so loadNextPage asks for the page after the one
                                // actually received.
                                pageNo = it.page
                                if (it.isFirstPage) {
                                    articleAdapter.setNewData(it.items)
                                    // A first page of 4 items leaves load-more off, while 5 or
                                    // more turns it on; the list then scrolls back to the top.
                                    articleAdapter.setEnableLoadMore(articleAdapter.data.size >= 5)
                                    binding.rvArticle.smoothScrollToPosition(0)
                                } else {
                                    // orEmpty lets a page with null items append nothing instead
                                    // of failing.
                                    articleAdapter.addData(it.items.orEmpty())
                                }
                            }
                        }
                    }
                )
            )
    }

    /**
     * 获取筛选选项
     *
     * @param isReset 是否重新加载文章列表
     */
    private fun loadFilterOptions(isReset: Boolean) {
        loadHelper.showLoading()
        viewModel.getEvaluationLocalFilterData(cityIdSelected, categoryIdSelected, storeIdSelected).observe(
            this,
            RequestCallbackWrapperForJava(
                callback = object : RequestCallback<EvaluationLocalFilterModel>() {
                    // On failure the overlay is hidden and the status view shows the code and
                    // message; no article request is made, so the list keeps its previous content.
                    override fun onError(code: Int, message: String): Boolean {
                        loadHelper.hideLoading()
                        statusView.showError(code, message)
                        return false
                    }

                    override fun onSuccess(data: EvaluationLocalFilterModel?) {
                        // With data, applyFilterModel runs and the overlay stays until the article
                        // request starts (every caller passes isReset true); with null data only
                        // the overlay is hidden.
                        data?.apply {
                            applyFilterModel(this, isReset)
                        } ?: loadHelper.hideLoading()
                    }
                }
            )
        )
    }

    /**
     * 显示排序列表
     */
    private fun showSortPanel() {
        // Opening sort first closes the filter overlay and clears its header states.
        hideFilterPanel()
        binding.ctvlSortLayout.isSelected = true
        binding.rlFilterSortLayout.setVisible()
    }

    /**
     * 显示下拉筛选列表
     */
    private fun showFilterTab(tab: Int) {
        // Opening a filter tab first closes the sort panel; tabs 1, 2 and 3 mark one header
        // selected and show only that tab's inner panel, and any other value shows the overlay
        // with the inner panels unchanged.
        hideSortPanel()
        binding.flFilterLayout.setVisible()
        when (tab) {
            1 -> {
                // 城市
                binding.ctvlCityLayout.isSelected = true
                binding.ctvlCategoryLayout.isSelected = false
                binding.ctvlStoreLayout.isSelected = false

                binding.llFilterCityViewBinding.llFilterCity.setVisible()
                binding.llFilterCategoryViewBinding.llFilterCategory.setGone()
                binding.llFilterStoreViewBinding.llFilterStore.setGone()
            }
            2 -> {
                // 品类
                binding.ctvlCityLayout.isSelected = false
                binding.ctvlCategoryLayout.isSelected = true
                binding.ctvlStoreLayout.isSelected = false

                binding.llFilterCityViewBinding.llFilterCity.setGone()
                binding.llFilterCategoryViewBinding.llFilterCategory.setVisible()
                binding.llFilterStoreViewBinding.llFilterStore.setGone()
            }
            3 -> {
                // 门店
                binding.ctvlCityLayout.isSelected = false
                binding.ctvlCategoryLayout.isSelected = false
                binding.ctvlStoreLayout.isSelected = true

                binding.llFilterCityViewBinding.llFilterCity.setGone()
                binding.llFilterCategoryViewBinding.llFilterCategory.setGone()
                binding.llFilterStoreViewBinding.llFilterStore.setVisible()
            }
        }
    }

    /**
     * 更新 完成按钮上的文案
     */
    @SuppressLint("SetTextI18n")
    private fun updateConfirmText(num: Int?) {
        // A null, zero or negative count gives just "完成", and a count of 12 gives "完成（12）"; the
        // same text goes to all three confirm buttons.
        var countTxt = "完成"
        num?.let {
            if (it > 0) {
                countTxt += "（$num）"
            }
        }
        binding.llFilterCityViewBinding.tvConfirmCity.text = countTxt
        binding.llFilterCategoryViewBinding.tvConfirmCategory.text = countTxt
        binding.llFilterStoreViewBinding.tvConfirmStore.text = countTxt
    }

    /**
     * 一二三次级的文案
     */
    private fun updateFilterLabels(model: EvaluationLocalFilterModel) {
        // Each header shows the names of selected items found in the model's list, joined with a
        // full-width comma; a selected id missing from the list adds no name.
        binding.ctvlCityLayout.setText(
            join("，", model.cityList?.filter { cityIdSelected.contains(it.id) }?.map { it.name })
        )
        binding.ctvlCategoryLayout.setText(
            join("，", model.categoryList?.filter { categoryIdSelected.contains(it.id) }?.map { it.name })
        )

        // The category and store headers are hidden when the server sends no options for them; the
        // city header's visibility is never changed here.
        if (model.categoryList.isNullOrEmpty()) {
            binding.ctvlCategoryLayout.setGone()
        } else {
            binding.ctvlCategoryLayout.setVisible()
        }
        binding.ctvlStoreLayout.setText(
            join("，", model.storeList?.filter { storeIdSelected.contains(it.id) }?.map { it.name })
        )

        if (model.storeList.isNullOrEmpty()) {
            binding.ctvlStoreLayout.setGone()
        } else {
            binding.ctvlStoreLayout.setVisible()
        }
    }

    /**
     * 更新列表信息
     * @param isReset 是否重新加载文章列表
     */
    private fun applyFilterModel(model: EvaluationLocalFilterModel, isReset: Boolean) {
        // Shows the server's totalNum on the confirm buttons.
        updateConfirmText(model.totalNum)

        // Pruning example: a selection {a, b} with cityIdList [b, c] becomes {b}, and a null
        // cityIdList empties the set; empty sets are skipped. toHashSet builds a fresh set, so the
        // field then holds a plain HashSet.
        if (cityIdSelected.isNotEmpty()) {
            cityIdSelected = cityIdSelected.filter { model.cityIdList?.contains(it) == true }.toHashSet()
        }
        if (categoryIdSelected.isNotEmpty()) {
            categoryIdSelected =
                categoryIdSelected.filter { model.categoryIdList?.contains(it) == true }.toHashSet()
        }
        if (storeIdSelected.isNotEmpty()) {
            storeIdSelected = storeIdSelected.filter { model.storeIdList?.contains(it) == true }.toHashSet()
        }
        // Pruning runs before this call so the article request uses only ids the server still
        // lists.
        if (isReset) {
            loadReportPage(1)
        }

        updateFilterLabels(model)

        // onEach writes isSelected onto the model's own items before they reach the adapters, so
        // the grids mark exactly the pruned selections.
        cityAdapter.setNewData(model.cityList?.onEach { it.isSelected = cityIdSelected.contains(it.id) }
            ?.toMutableList())
        categoryAdapter.setNewData(model.categoryList?.onEach {
            it.isSelected = categoryIdSelected.contains(it.id)
        }
            ?.toMutableList())
        val storeItems = model.storeList?.onEach {
            it.isSelected = storeIdSelected.contains(it.id)
        }?.toMutableList()
        // Store chips are rebuilt from scratch on every response; each chip's tag holds its
        // SimpleItemMode, which the click handler reads and flips.
        binding.llFilterStoreViewBinding.storeFlexLayout.removeAllViews()
        storeItems?.forEach { fitem ->
            binding.llFilterStoreViewBinding.storeFlexLayout.addView(DataBindingUtil.inflate<ViewEvaluationLocalFilterFlexItemBinding>(
                layoutInflater,
                R.layout.view_evaluation_local_filter_flex_item,
                null,
                false
            ).apply {
                this.tvName.tag = fitem
                this.tvName.text = fitem.name
                this.tvName.isSelected = fitem.isSelected
                // Selecting a sixth store shows a limit toast and returns before any reload, while
                // deselecting is always allowed; after a toggle the chip view follows the item's
                // flag, the store reset button is updated, the options reload and the click is
                // tracked.
                this.tvName.setOnThrottleClickListener { ftemv ->
                    (ftemv.tag as SimpleItemMode).let { vvItem ->
                        if (!vvItem.isSelected && storeIdSelected.size >= 5) {
                            ToastUtils.showStyled(getString(R.string.deal_search_filter_store_count_limit))
                            return@setOnThrottleClickListener
                        }
                        vvItem.isSelected = !vvItem.isSelected
                        if (vvItem.isSelected) {
                            storeIdSelected.add(vvItem.id)
                        } else {
                            storeIdSelected.remove(vvItem.id)
                        }
                        ftemv.isSelected = vvItem.isSelected
                    }

                    updateResetEnabled(3)
                    loadFilterOptions(true)
                    trackFilterEvent("store")
                }
            }.root, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                viewDpToPx(binding.llFilterStoreViewBinding.storeFlexLayout, 35f)
            ).also { layParams ->
                layParams.leftMargin = viewDpToPx(binding.llFilterStoreViewBinding.storeFlexLayout, 7.5f)
                layParams.rightMargin = viewDpToPx(binding.llFilterStoreViewBinding.storeFlexLayout, 7.5f)
                layParams.bottomMargin = viewDpToPx(binding.llFilterStoreViewBinding.storeFlexLayout, 10f)
            })
        }
        // More than 16 chips cap the scroll container at 200dp; 16 or fewer let it wrap its
        // content.
        binding.llFilterStoreViewBinding.storeScrollContainer.layoutParams.height = if ((storeItems?.size ?: 0) > 16) {
            dpToPx(200f)
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * 更新重置按钮状态
     *
     *
     * @param tab 1 城市，2 品类，3 门店
     */
    private fun updateResetEnabled(tab: Int) {
        // Refreshes only the given tab's reset button, enabled when that tab's set is non-empty;
        // values other than 1, 2 and 3 do nothing.
        when (tab) {
            1 -> {
                binding.llFilterCityViewBinding.tvResetCity.isEnabled = cityIdSelected.isNotEmpty()
            }
            2 -> {
                binding.llFilterCategoryViewBinding.tvResetCategory.isEnabled = categoryIdSelected.isNotEmpty()
            }
            3 -> {
                binding.llFilterStoreViewBinding.tvResetStore.isEnabled = storeIdSelected.isNotEmpty()
            }
        }
    }

    /**
     * 清空已有选择
     *
     *
     * @param tab 1 城市，2 品类，3 门店
     */
    private fun clearSelection(tab: Int) {
        // Clearing cascades downward: tab 1 clears cities, categories and stores, tab 2 clears
        // categories and stores, and tab 3 clears stores only. Only the tab's own grid is redrawn
        // unselected here; the other lists get fresh flags when the reload reaches
        // applyFilterModel.
        when (tab) {
            1 -> {
                cityIdSelected.clear()
                categoryIdSelected.clear()
                storeIdSelected.clear()

                cityAdapter.setNewData(cityAdapter.data.onEach { it.isSelected = false }
                    .toMutableList())
            }
            2 -> {
                categoryIdSelected.clear()
                storeIdSelected.clear()

                categoryAdapter.setNewData(categoryAdapter.data.onEach { it.isSelected = false }
                    .toMutableList())
            }
            3 -> {
                storeIdSelected.clear()
            }
        }

        updateResetEnabled(tab)
        // The confirm text shows the base label until the reload supplies a new totalNum.
        updateConfirmText(null)
        loadFilterOptions(true)
    }

    /**
     * Called with "localmetrocity", "category" or "store" as the filter name.
     */
    private fun trackFilterEvent(filter: String) {
        val tracker = AnalyticsEvent()
        tracker.site = "dm"
        tracker.channel = "zhongce"
        tracker.filterName = filter
        GaTracker.logAndSend(
            "dm-zhongce-click",
            "click-dm-zhongce-report-biz-filter",
            EventLabelBuilder.build("zhongcereportbiz"),
            tracker
        )

    }

    /**
     * Any key other than "hot" or "new" is logged as the featured sort action.
     */
    private fun trackSortEvent(sort: String) {
        val action =
            when (sort) {
                "hot" -> "click-dm-zhongce-report-biz-sort-hot"
                "new" -> "click-dm-zhongce-report-biz-sort-new"
                else -> "click-dm-zhongce-report-biz-sort-featured"
            }
        val tracker = AnalyticsEvent()
        tracker.site = "dm"
        tracker.channel = "zhongce"
        GaTracker.logAndSend("dm-zhongce-click", action, EventLabelBuilder.build("zhongcereportbiz"), tracker)
    }

    private fun hideSortPanel() {
        binding.ctvlSortLayout.isSelected = false
        binding.rlFilterSortLayout.setGone()
    }

    private fun hideFilterPanel() {
        binding.ctvlCityLayout.isSelected = false
        binding.ctvlCategoryLayout.isSelected = false
        binding.ctvlStoreLayout.isSelected = false

        binding.flFilterLayout.setGone()
    }

    private fun bindListeners() {
        // Tapping the header of the tab that is already open closes the overlay, while tapping
        // another header switches tabs without closing it.
        binding.ctvlCityLayout.setOnThrottleClickListener {
            // 城市筛选
            if (binding.flFilterLayout.isVisible && binding.llFilterCityViewBinding.llFilterCity.isVisible) {
                hideFilterPanel()
            } else {
                showFilterTab(1)
            }
        }
        binding.ctvlCategoryLayout.setOnThrottleClickListener {
            // 品类筛选
            if (binding.flFilterLayout.isVisible && binding.llFilterCategoryViewBinding.llFilterCategory.isVisible) {
                hideFilterPanel()
            } else {
                showFilterTab(2)
            }
        }
        binding.ctvlStoreLayout.setOnThrottleClickListener {
            // 门店筛选
            if (binding.flFilterLayout.isVisible && binding.llFilterStoreViewBinding.llFilterStore.isVisible) {
                hideFilterPanel()
            } else {
                showFilterTab(3)
            }
        }
        binding.ctvlSortLayout.setOnThrottleClickListener {
            // 排序
            if (binding.rlFilterSortLayout.isVisible) {
                hideSortPanel()
            } else {
                showSortPanel()
            }
        }
        // Taps on the overlay area outside the panels close the open panel.
        binding.flFilterLayout.setOnThrottleClickListener {
            hideFilterPanel()
        }
        binding.rlFilterSortLayout.setOnThrottleClickListener {
            hideSortPanel()
        }

        // The empty listener makes the inner panel consume its own taps, so a tap inside it does
        // not reach flFilterLayout and close the overlay.
        binding.llFilterCityViewBinding.let {
            // 城市
            it.llFilterCity.setOnThrottleClickListener { ivc ->
                // 阻止往下传播
            }
            it.tvResetCity.setOnThrottleClickListener {
                // 重置
                clearSelection(1)
            }
            // Confirm only closes the overlay, because each selection already triggered a reload
            // when it was tapped.
            it.tvConfirmCity.setOnThrottleClickListener {
                // 确认
                hideFilterPanel()
            }
        }
        binding.llFilterCategoryViewBinding.let {
            // 品类
            it.llFilterCategory.setOnThrottleClickListener { ivc ->
                // 阻止往下传播
            }
            it.tvResetCategory.setOnThrottleClickListener {
                // 重置
                clearSelection(2)
            }
            it.tvConfirmCategory.setOnThrottleClickListener {
                // 确认
                hideFilterPanel()
            }
        }
        binding.llFilterStoreViewBinding.let {
            // 门店
            it.llFilterStore.setOnThrottleClickListener { ivc ->
                // 阻止往下传播
            }
            it.tvResetStore.setOnThrottleClickListener {
                // 重置
                clearSelection(3)
            }
            it.tvConfirmStore.setOnThrottleClickListener {
                // 确认
                hideFilterPanel()
            }
        }

        // City grid with 3 columns; with 5 cities selected, tapping a selected one drops the count
        // to 4, while tapping an unselected one only shows the limit toast.
        binding.llFilterCityViewBinding.rvFilterCity.also {
            it.layoutManager = GridLayoutManager(activityContext, 3)
            it.addItemDecoration(GridItemDecoration(15f, 15f, 7.5f, 10f))
            cityAdapter.setOnItemClickListener { _, view, position ->
                cityAdapter.getItem(position)!!.let { item ->
                    if (item.isSelected || cityIdSelected.size < 5) {
                        item.isSelected = !item.isSelected
                        if (item.isSelected) {
                            cityIdSelected.add(item.id)
                        } else {
                            cityIdSelected.remove(item.id)
                        }
                        // Redraws only the tapped cell; the whole list is replaced when the reload
                        // returns.
                        cityAdapter.notifyItemChanged(position)


                        updateResetEnabled(1)
                        loadFilterOptions(true)
                        trackFilterEvent("localmetrocity")
                    } else {
                        ToastUtils.showStyled(getString(R.string.deal_search_filter_city_count_limit))
                    }
                }
            }
            it.adapter = cityAdapter
        }
        binding.llFilterCategoryViewBinding.rvFilterCategory.also {
            it.layoutManager = GridLayoutManager(activityContext, 3)
            it.addItemDecoration(GridItemDecoration(15f, 15f, 7.5f, 10f))
            // Uses the same toggle and limit rules as the city grid, with its own toast text and
            // tracking name.
            categoryAdapter.setOnItemClickListener { _, view, position ->
                categoryAdapter.getItem(position)!!.let { item ->
                    if (item.isSelected || categoryIdSelected.size < 5) {
                        item.isSelected = !item.isSelected
                        if (item.isSelected) {
                            categoryIdSelected.add(item.id)
                        } else {
                            categoryIdSelected.remove(item.id)
                        }
                        categoryAdapter.notifyItemChanged(position)


                        updateResetEnabled(2)
                        loadFilterOptions(true)
                        trackFilterEvent("category")
                    } else {
                        ToastUtils.showStyled(getString(R.string.deal_search_filter_category_count_limit))
                    }
                }
            }
            it.adapter = categoryAdapter
        }

        binding.rvSort.also {
            it.layoutManager = LinearLayoutManager(activityContext)
            // Tapping the active sort only closes the panel; otherwise flags, sortKey and header
            // text change before loadFilterOptions, so the new key goes into the article request.
            sortAdapter.setOnItemClickListener { _, view, position ->
                sortAdapter.getItem(position)!!.let { item ->
                    if (item.id == sortKey) {
                        hideSortPanel()
                    } else {
                        sortAdapter.setNewData(sortAdapter.data.onEach {
                            it.isSelected = it.id == item.id
                        }.toMutableList())

                        sortKey = item.id
                        binding.ctvlSortLayout.setText(item.name)
                        hideSortPanel()
                        loadFilterOptions(true)
                        trackSortEvent(item.id)
                    }
                }
            }
            // "new" starts selected to match sortKey's initial value.
            sortAdapter.setNewData(ArrayList<SimpleItemMode>().also { lis ->
                SimpleItemMode("new", "最新排序").let {
                    it.isSelected = true
                    lis.add(it)
                }
                SimpleItemMode("hot", "最热排序").also { lis.add(it) }
            }.toMutableList())
            it.adapter = sortAdapter
        }

        binding.rvArticle.also {
            it.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            it.addItemDecoration(StaggeredGridItemDecoration(6f, 6f, 3f, 6f))
            it.adapter = articleAdapter
            // Paging runs only through the adapter's load-more, since the refresh layout's own
            // load-more is turned off below.
            articleAdapter.setOnLoadMoreListener({ loadNextPage() }, it)
            articleAdapter.setOnItemClickListener { _, _, position ->
                // 点开详情
                onArticleItemClick(position)
            }
        }


        binding.refreshLayout.also {
            it.setEnableLoadMore(false)
            // Pull-to-refresh reloads article page 1 with the current selections without fetching
            // the filter options again.
            it.setOnRefreshListener { rse -> onRefresh(rse) }
        }
    }


    /**
     * Page number of the last article page received, set in onSuccess.
     */
    private var pageNo = 1

    /**
     * 加载下一页
     */
    private fun loadNextPage() {
        loadReportPage(pageNo + 1)
    }

    /**
     * 跳转详情
     */
    private fun onArticleItemClick(position: Int) {
        // Only items whose first value is 10201 open a detail page and log a content click; every
        // other item is ignored on tap.
        articleAdapter.getItem(position)?.let {
            if (it.first == 10201) {
                val data = it.second as GuidePost
                DeepLinkRouter.openPribeNex(
                    activityContext,
                    data, ""
                )
                var tracker = AnalyticsEvent()
                tracker.site = "dm"
                tracker.channel = "zhongce"
                GaTracker.logAndSend(
                    "dm-zhongce-click",
                    "click-dm-zhongce-report-biz-content",
                    EventLabelBuilder.build("zhongcereportbiz"),
                    tracker
                )
            }
        }
    }

    private fun onRefresh(rse: RefreshLayout) {
        loadReportPage(1)
    }

    companion object
}
