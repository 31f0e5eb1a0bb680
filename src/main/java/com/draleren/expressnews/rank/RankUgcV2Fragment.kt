/*
 * Shows a ranked list of either "post" or "guide" items in a pull-to-refresh RecyclerView,
 * fetching pages through RankViewModel and merging them into one dataList that both adapters hold
 * by reference. initData3 runs initViews, which wires the refresh and load-more callbacks, chooses
 * the adapter and layout by type and prepares the loading bar; loadData4 then requests page 1.
 * Every successful page passes through firstLoadWithPageInfo, which resets on a first page,
 * appends items not already near the list's end and stores the page number that load-more builds
 * on. Failures and null data go to updateLoadingState instead. The disposable from
 * UgcUtils.observePribeNexEvents is held until onDestroyView.
 */
package com.draleren.expressnews.rank

import analytics.EventLogger
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import callback.RequestCallback
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.rank.vm.RankViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter
import com.draleren.expressnews.shoppingguide.revision.adapter.ShoppingGuideListAdapter
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNex
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.rxjava3.disposables.Disposable
import paging.PagedResult
import callback.EmptyCallback
import uk.co.com.belvonor.android.R

class RankUgcV2Fragment: BaseKtFragment() {

    companion object Factory {
        /**
         * The argument keys written here are the same ones the lazy type, categoryId and
         * isHideCategory properties read back.
         */
        fun newInstance(type: String, categoryId: String, isHideCategory: Boolean): RankUgcV2Fragment {
            return RankUgcV2Fragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                    putString("categoryId", categoryId)
                    putBoolean("isHideCategory", isHideCategory)
                }
            }
        }
    }

    /**
     * Inflated with no parent, so createContentView returns the view created on first access, and
     * later accesses reuse that same binding.
     */
    private val binding by lazy { DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(layoutInflater, R.layout.ptr_to_refresh_recycler5, null, false) }
    private val viewModel: RankViewModel by viewModels()

    private val recyclerView: RecyclerView by lazy { binding.smartRefreshLayout.recyclerView }
    private val refreshLayout: SmartRefreshLayout by lazy { binding.smartRefreshLayout.smartRefreshLayout }
    private val loadingBar: CustomLoadingBar by lazy { binding.loadingBar }
    /**
     * Both adapters are given the same dataList instance, so they see new items only through
     * mutations of that list followed by notifyDataSetChanged. Only the adapter that matches type
     * is ever attached.
     */
    private val pribeNexAdapter: PribeNexRecyclerAdapter by lazy { PribeNexRecyclerAdapter(hostActivity, null, dataList, type) }
    private val guideAdapter: ShoppingGuideListAdapter by lazy { ShoppingGuideListAdapter(hostActivity, dataList, null) }
    private val presenter by lazy { EventLogger(hostActivity) }

    /**
     * Missing arguments fall back to "post", an empty categoryId and a hidden category. A Bundle
     * without the isHideCategory key yields false rather than true.
     */
    private val type: String by lazy { arguments?.getString("type") ?: "post" }
    private val categoryId: String by lazy { arguments?.getString("categoryId") ?: "" }
    private val isHideCategory: Boolean by lazy { arguments?.getBoolean("isHideCategory") ?: true }

    private val dataList = ArrayList<GuidePost>()
    /**
     * Holds the page number from the last successful result, so load-more asks for page + 1.
     */
    private var page = 1
    private var requestDisposable: Disposable? = null

    override fun initData3(bundle: Bundle?) {
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun initViews() {
        if (type == "post") {
            binding.smartRefreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
            refreshLayout.setBackgroundResource(R.drawable.background_for_all)
            binding.smartRefreshLayout.recyclerView.setBackgroundResource(R.drawable.background_for_all)
        }
        // Load-more stays off until a result leaves dataList non-empty, through
        // firstLoadWithPageInfo or updateLoadingState.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadPage(page + 1)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPage(1)
            }
        })
        // A type other than "post" or "guide" gets no adapter, but the empty view is still
        // configured.
        if (type == "post") initPostAdapters() else if (type == "guide") initGuideAdapter()
        setupEmptyView()
    }

    private fun initPostAdapters() {
        // The returned disposable is stored so onDestroyView can dispose it.
        requestDisposable = UgcUtils.observePribeNexEvents(hashCode(), dataList, pribeNexAdapter, "")

        recyclerView.run {
            pribeNexAdapter.apply {
                isDestination = 1
                setOnItemClickListener { parent, v, position, id ->
                    try {
                        // The cast sits inside the try. A non-PribeNex item only skips click
                        // tracking instead of crashing.
                        val pribeNex = dataList[position] as PribeNex
                        if ("post" == pribeNex.contentType || "guide" == pribeNex.contentType) {
                            trackUgcClick(pribeNex.contentType, pribeNex.id)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            adapter = pribeNexAdapter
            RecyclerUtils.initRecyclerView(this)
            val dividerPx = resources.getDimensionPixelSize(R.dimen.dip48)
            addItemDecoration(UgcUtils.createItemDecoration(false, false, dividerPx))
            // Two-column staggered grid for posts.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            // Top padding is 0dp when the category is hidden and 55dp otherwise. clipToPadding
            // false lets items scroll into that padded area.
            if (isHideCategory) {
                setPadding(paddingLeft, viewDpToPxInt(0), paddingRight, paddingBottom)
            } else {
                setPadding(paddingLeft, viewDpToPxInt(55), paddingRight, paddingBottom)
            }
            clipChildren = false
            clipToPadding = false
        }
    }

    private fun initGuideAdapter() {
        requestDisposable = UgcUtils.observePribeNexEvents(hashCode(), dataList, guideAdapter, "")

        recyclerView.run {
            guideAdapter.apply {
                setDisplayMode(3)
                setShowRank(true)
                // Every GuidePost click opens the item through DeepLinkRouter, but only post or
                // article items are tracked. Clicks on items of any other type are ignored.
                setOnItemClickListener { _, any ->
                    if (any is GuidePost) {
                        if (any.isPostOrArticle) {
                            trackUgcClick(any.contentType, any.id)
                        }
                        DeepLinkRouter.openPribeNex(hostActivity, any, "")
                    }
                }
            }
            adapter = guideAdapter
            layoutManager = LinearLayoutManager(hostActivity).apply { orientation = RecyclerView.VERTICAL }
            addItemDecoration(object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    val itemPosition = parent.getChildAdapterPosition(view)
                    // Only the last adapter position gets the dip48 bottom offset.
                    if (itemPosition == (state.itemCount - 1)) {
                        outRect.bottom = resources.getDimensionPixelSize(R.dimen.dip48)
                    }
                }
            })
            if (isHideCategory) {
                setPadding(paddingLeft, viewDpToPxInt(0), paddingRight, paddingBottom)
            } else {
                // Guides use 50dp of top padding, where posts use 55dp.
                setPadding(paddingLeft, viewDpToPxInt(50), paddingRight, paddingBottom)
            }
            clipChildren = false
            clipToPadding = false
        }


    }

    private fun setupEmptyView() {
        loadingBar.setEmptyButtonVisibility(View.GONE)
        if (type == "post") {
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post)
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        } else if (type == "guide") {
            loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_article)
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_article)
        }
        // Retry shows the loading layout at once, then reloads page 1 after 500 ms.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoadingLayout()
            loadingBar.postDelayed({ loadPage(1) }, 500)
        }
        // The loading layout stays visible until the first onRequestResult call replaces it.
        loadingBar.showLoadingLayout()
    }

    private fun loadPage(page: Int) {
        viewModel.apply {
            // Each call registers a new observer on the returned LiveData, with this fragment as
            // the lifecycle owner.
            getRankList(type, page, categoryId).observe(this@RankUgcV2Fragment, RequestCallbackWrapperForJava<PagedResult<GuidePost>>(callback = object : RequestCallback<PagedResult<GuidePost>>() {

                override fun onFailure(status: Int, msg: String): Boolean {
                    updateLoadingState()
                    return true
                }


                override fun onSuccess(data: PagedResult<GuidePost>?) {
                    if (data != null) {
                        firstLoadWithPageInfo(data)
                    } else {
                        updateLoadingState()
                    }
                }
            }))
        }

    }

    fun firstLoadWithPageInfo(pageInfoModel: PagedResult<GuidePost>) {
        // A first page clears the old items and ends a refresh. Any other page ends a load-more.
        // Both finish after a 50 ms delay.
        if (pageInfoModel.isFirstPage) { // is first page
            dataList.clear()
            refreshLayout.finishRefresh(50)
        } else {
            refreshLayout.finishLoadMore(50)
        }

        // When hasMore is false, the footer switches to its no-more-data state.
        refreshLayout.setNoMoreData(!pageInfoModel.hasMore)
        if (dataList.isNotEmpty()) {
            // Skip items already present among the last 20 entries
            val size = dataList.size
            // Only the tail of the list is checked. For size 35, startIndex is 15 and items 15..34
            // are compared. For size 8, it clamps to 0 and the whole list is compared.
            var startIndex = size - 20
            if (startIndex < 0) {
                startIndex = 0
            }
            val subList = dataList.subList(startIndex, size)
            // subList is a view of dataList, so it is copied first. Adding to dataList inside the
            // loop would otherwise invalidate the view. Equality follows GuidePost.equals, and
            // duplicates within the new page itself are not filtered.
            val subList2Remove = subList.toMutableList()
            for (item in pageInfoModel.items.orEmpty()) {
                if (!subList2Remove.contains(item)) {
                    dataList.add(item)
                }
            }
        } else {
            dataList.addAll(pageInfoModel.items.orEmpty())
        }

        if (type == "post") {
            pribeNexAdapter.notifyDataSetChanged()
        } else {
            guideAdapter.notifyDataSetChanged()
        }
        // Load-more stays available only while there is something in the list.
        refreshLayout.setEnableLoadMore(dataList.isNotEmpty())
        loadingBar.onRequestResult(dataList.size, true)
        // The page comes from the server's reply, not from the requested number, and is stored
        // after the merge.
        page = pageInfoModel.page
    }

    private fun updateLoadingState() {
        // On failure the current items are kept, and the loading bar decides from their count
        // whether to show the error or the list.
        loadingBar.onRequestResultWithMessage(dataList.size, false, null)
        refreshLayout.setEnableLoadMore(dataList.isNotEmpty())
        refreshLayout.finishRefresh(50)
        // Ends a pending load-more as unsuccessful without switching to the no-more-data state.
        refreshLayout.finishLoadMore(50, false, false)
    }

    override fun onDestroyView() {
        // The event subscription is disposed before the base class tears down the view.
        requestDisposable?.dispose()
        super.onDestroyView()
    }

    /**
     * Sends a screen view on every resume, named by type. Other types send nothing.
     */
    override fun onResume() {
        super.onResume()
        val analyticsEvent = AnalyticsEvent()
        analyticsEvent.source = "dm"
        if (type == "post") {
            analyticsEvent.category = "ugc"
            GaTracker.sendScreenView("dm-ugc-chart", analyticsEvent)
        } else if (type == "guide") {
            analyticsEvent.category = "guide"
            GaTracker.sendScreenView("dm-guide-chart", analyticsEvent)
        }
    }

    override fun loadData4() {
        // Page 1 reports isFirstPage in the normal case, so firstLoadWithPageInfo replaces the
        // list rather than appending.
        loadPage(1)
    }

    private fun trackUgcClick(contentType: String, id: String) {
        // Logs "ugc_click" with the item's content type and id, a fixed "timeline_list" value and
        // a no-op EmptyCallback.
        presenter.logUgcEvent(
            "ugc_click",
            contentType,
            id,
            "timeline_list",
            "",
            EmptyCallback(),
            null
        )
    }

}
