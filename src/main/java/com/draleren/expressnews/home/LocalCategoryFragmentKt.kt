/*
 * Shows a two-column staggered feed of local posts for one city, filtered by a horizontal category
 * strip. initData3 wires the loading bar, refresh layout, grid and strip; loadData4 then fetches
 * the category tabs and the first page of posts. Every post request goes through loadPosts with
 * the shared page counter and selected category, and handleList replaces the list on page 1 or
 * appends to it. The strip, retry buttons and setCityId all route through refreshOrScrollToTop,
 * which reloads from page 1 or triggers a pull-to-refresh.
 */
package com.draleren.expressnews.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.belvonor.android.databinding.LocalCategoryFragmentBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.local.LocalDataManagerKt
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.draleren.expressnews.kotlin.business.commonui.item_decoration.StaggeredGridItemDecoration
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import login.LoginChecker
import uk.co.com.belvonor.android.R
import callback.RequestCallback

class LocalCategoryFragmentKt : BaseKtFragment() {
    /**
     * Inflated once on first access and reused as the content view; the cast assumes the layout
     * produces this binding class.
     */
    private val binding by lazy { BindingInflater(this, R.layout.local_category_fragment)() as LocalCategoryFragmentBinding }
    /**
     * Mirror of what the adapter shows; handleList is the only place that fills or clears it.
     */
    private val data = ArrayList<GuidePost>()
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var recyclerView: RecyclerView
    private var adapter: PribeNexStaggeredGridAdapter? = null
    private var categoryId = ""
    private var cityId = ""
    /**
     * Next page to request; reset to 1 by reloadFirstPage and advanced only after a non-empty
     * result.
     */
    private var page = 1
    private val categories = ArrayList<CategoryItem>()
    /**
     * Position in categories of the highlighted tab; loadPosts falls back to id 0 when it is
     * outside the list.
     */
    private var selectedIndex = 0
    private val dataManager by lazy {
        ApiServiceFactory.create(this, LocalDataManagerKt::class.java)
    }

    override fun initData3(savedInstanceState: Bundle?) {
        restoreArguments(savedInstanceState)
        val bar = binding.customLoadingBar
        bar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        bar.setEmptyButtonVisibility(View.VISIBLE)
        bar.setEmptyTextViewText(R.string.no_data_tip_explore)
        bar.setEmptyButtonText(R.string.no_data_btn_retry)
        bar.setRetryButtonListener {
            refreshOrScrollToTop()
        }
        bar.setEmptyButtonListener {
            refreshOrScrollToTop()
        }
        loadingBar = bar
        val refreshLayout = binding.smartRefreshLayout
        // Load-more stays off until a first page returns at least one post.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener {
            reloadFirstPage()
        }
        refreshLayout.setOnLoadMoreListener {
            loadPosts()
        }
        this.refreshLayout = refreshLayout
        val adapter = PribeNexStaggeredGridAdapter()
        // Only logs analytics for posts or articles; it does not navigate.
        adapter.setOnItemClickListener { position, view ->
            if (data[position].isPostOrArticle) {
                val event = AnalyticsEvent()
                event.channel = "dm"
                event.module = "local"
                GaTracker.logAndSend("dm-home-click", "click-dm-home-local-ugc", EventLabelBuilder.build("homepage"), event)
            }
        }
        this.adapter = adapter
        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(StaggeredGridItemDecoration(5f, 5f, 2.5f, 5f))
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = null
        this.recyclerView = recyclerView
        binding.category.setCategoryList(categories)
        // A tap on the already selected tab is ignored; otherwise the old tab is cleared, the new
        // one marked, both rows redrawn and the feed reloaded.
        binding.category.setTrackListener { current, _ ->
            if (current != selectedIndex) {
                // Guards against a negative index before clearing the previously highlighted tab.
                if (selectedIndex > -1) {
                    categories[selectedIndex].isSelected = false
                    binding.category.adapter.notifyItemChanged(selectedIndex)
                }
                val category = categories[current]
                category.isSelected = true
                val event = AnalyticsEvent()
                event.channel = "dm"
                event.module = "local"
                event.label = category.getName()
                GaTracker.logAndSend("dm-home-click", "click-dm-home-local-ugc-filter", EventLabelBuilder.build("homepage"), event)
                binding.category.adapter.notifyItemChanged(current)
                // Updated before refreshOrScrollToTop so the reload requests the newly chosen
                // category.
                selectedIndex = current
                refreshOrScrollToTop()
            }
        }
    }

    private fun restoreArguments(bundle: Bundle?) {
        // Saved state wins over the construction arguments, so a recreated fragment keeps a city
        // chosen later through setCityId.
        if (bundle != null) {
            categoryId = bundle.getString("categoryId", "")
            cityId = bundle.getString("cityId", "")
            page = bundle.getInt("page", 1)
        } else if (arguments != null) {
            arguments?.let {
                // A null categoryId stored by newInstance becomes an empty string here.
                categoryId = it.getString("categoryId") ?: ""
                cityId = it.getString("cityId", "")
            }
        }
    }

    override fun loadData4() {
        // Both requests are started back to back; if posts are requested before the tabs arrive,
        // loadPosts sends the fallback id 0.
        loadCategories()
        refreshOrScrollToTop()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root

    }


    private fun handleList(result: List<GuidePost>?) {
        // Page 1 replaces the whole list; later pages append. For example, a first page of 20
        // posts sets page to 2, and the next load-more requests page 2.
        if (page == 1) {
            // Clears the adapter before data is emptied so it never holds the stale items.
            adapter?.submitList(null)
            data.clear()
            refreshLayout.finishRefresh(100)
            if (result.isNullOrEmpty()) {
                refreshLayout.setEnableLoadMore(false)
                finishRefreshing()
            } else {
                refreshLayout.setEnableLoadMore(true)
                data.addAll(result!!)
                // Hands the adapter a fresh copy so later changes to data do not alter the list it
                // already holds.
                adapter?.submitList(ArrayList(data))
                refreshLayout.setNoMoreData(false)
                page++
            }
        } else {
            if (result.isNullOrEmpty()) {
                // An empty later page finishes load-more as successful with no more data, which
                // stops further load-more calls.
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                data.addAll(result!!)
                adapter?.submitList(ArrayList(data))
                refreshLayout.finishLoadMore(100, true, false)
                page++
            }
            loadingBar.onRequestResult(data.size, true)
        }
    }

    private fun reloadFirstPage() {
        page = 1
        loadPosts()
    }

    private fun loadPosts() {
        // Out-of-range selection, including an empty category list, sends 0 instead of a category
        // id.
        val index = if (selectedIndex >= categories.size || selectedIndex <= -1) 0 else categories[selectedIndex].id
        dataManager.getLocalCityContent(index, cityId, page).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<ArrayList<GuidePost?>>() {
            override fun onSuccess(result: ArrayList<GuidePost?>?) {
                loadingBar.hide()
                // Null entries are dropped before the posts reach handleList.
                handleList(result?.filterNotNull())
            }

            override fun onError(code: Int, message: String): Boolean {
                // Reports a failed load-more and ends any refresh in progress, whichever one
                // started this request.
                refreshLayout.finishLoadMore(false)
                finishRefreshing()
                return true
            }
        }))
    }

    private fun loadCategories() {
        dataManager.getHomeCityTabs(cityId).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<List<CategoryItem?>>() {
            override fun onSuccess(data: List<CategoryItem?>?) {
                // Tabs are replaced wholesale and the first one is selected, so a new city always
                // starts on its first tab.
                val result = data?.filterNotNull()
                categories.clear()
                selectedIndex = 0
                if (!result.isNullOrEmpty()) {
                    val category = result[0]
                    category.isSelected = true
                    categories.addAll(result)
                }
                // The strip is given the list again even when it is empty, so it shows no tabs for
                // a city without any.
                binding.category.setCategoryList(categories)
            }

            override fun onError(code: Int, message: String): Boolean {
                finishRefreshing()
                return true
            }
        }))
    }


    /**
     * Stops the refresh indicator and lets the loading bar react to the current post count.
     */
    private fun finishRefreshing() {
        refreshLayout.finishRefresh(100)
        loadingBar.onRequestResult(data.size, false)
    }

    private fun trackPageView() {
        // Screen views are only sent for logged-in users, once per resume.
        if (LoginChecker.isLoggedIn()) {
            val event = AnalyticsEvent()
            event.channel = "dm"
            event.module = "local"
            GaTracker.trackScreen("dm-deal-dealfeed-local", event)
        }
    }

    /**
     * Can be called from outside before initData3 has run; the isInitialized check makes it a
     * no-op then.
     */
    fun refreshOrScrollToTop() {
        if (this::loadingBar.isInitialized) {
            // With nothing shown yet it displays the loading layout and fetches page 1 directly;
            // otherwise it scrolls to top and the auto refresh triggers reloadFirstPage through
            // the refresh listener.
            if (data.isEmpty()) {
                loadingBar.showLoadingLayout()
                reloadFirstPage()
            } else {
                RecyclerUtils.scrollToPosition(recyclerView, 0)
                refreshLayout.autoRefresh()
            }
        }
    }

    fun getCategoryId(): String {
        return categoryId
    }

    fun setCityId(cityId: String) {
        // Setting the same city again does nothing, which avoids a duplicate reload.
        if(cityId==this.cityId)return
        this.cityId = cityId
        // Reloads both the tabs and the feed for the new city.
        loadCategories()
        refreshOrScrollToTop()
    }

    companion object {
        @JvmStatic
        fun newInstance(categoryId: String?, cityId: String?): LocalCategoryFragmentKt {
            val instance = LocalCategoryFragmentKt()
            // Uses the same keys that restoreArguments reads back.
            val args = Bundle().apply {
                putString("categoryId", categoryId)
                putString("cityId", cityId)
            }
            instance.arguments = args
            return instance
        }

    }

    override fun onResume() {
        super.onResume()
        trackPageView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("categoryId", categoryId)
        outState.putString("cityId", cityId)
        // Saves the page counter together with the ids so restoreArguments can read all three
        // back.
        outState.putInt("page", page)
        super.onSaveInstanceState(outState)
    }
}
