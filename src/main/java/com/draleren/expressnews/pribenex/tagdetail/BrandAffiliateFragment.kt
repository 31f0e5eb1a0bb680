/*
 * Shows a three-column grid of tags for one discover type, and opens a tag's scheme link through
 * DeepLinkRouter when it is tapped. newInstance stores the type in the arguments, and initData3
 * reads it back and sets up the list and the loading bar. loadData4 runs on pull-to-refresh or
 * retry and observes a tag request from UgcKtDataManager. A success replaces the shared tags list,
 * which both the adapter and the click handler read, while a failure only updates the loading bar.
 */
package com.draleren.expressnews.pribenex.tagdetail

import login.LoginChecker
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.GridSpacingItemDecoration
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.deeplink.DeepLinkRouter
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import tag.Tag
import tag.TagListResponse
import uk.co.com.belvonor.android.R

class BrandAffiliateFragment : BaseKtFragment() {

    /**
     * Read from the "discover_type" argument, with 0 when absent; 1 picks the brand screen name in
     * onResume, and any other value picks the store one.
     */
    private var discoverType = 0

    companion object {
        fun newInstance(discoverType: Int): BrandAffiliateFragment {
            return BrandAffiliateFragment().apply {
                arguments = Bundle().apply { putInt("discover_type", discoverType) }
            }
        }
    }

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: TagRVAdapter

    private val tags = ArrayList<Tag>()

    /**
     * Relies on binding already being set by createContentView; the list is set up before the
     * loading bar, and no request starts here.
     */
    override fun initData3(bundle: Bundle?) {
        discoverType = arguments?.getInt("discover_type") ?: 0
        initRecyclerView()
        initLoadingBar()
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("暂无数据")
            // The listener reads the lateinit loadingBar, which is assigned as soon as this apply
            // block returns, before any click can arrive.
            setRetryButtonListener {
                loadingBar.showLoadingLayout()
                loadData4()
            }
            showLoadingLayout()
        }
    }

    private fun initRecyclerView() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            setOnRefreshListener {
                refreshIfAdded()
            }
            // Only pull-to-refresh is enabled; there is no load-more paging.
            setEnableLoadMore(false)
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {
            val spacing = resources.getDimensionPixelSize(R.dimen.pad15)
            layoutManager = GridLayoutManager(context, 3)
            // Uses the same column count of 3 as the GridLayoutManager.
            val spacingItemDecoration = GridSpacingItemDecoration(3, spacing, true)
            spacingItemDecoration.setDrawTop(true)
            addItemDecoration(spacingItemDecoration)

            this@BrandAffiliateFragment.adapter = TagRVAdapter()
            this@BrandAffiliateFragment.adapter.setOnItemClickListener { parent, view, position, id ->
                val url = tags[position].scheme
                DeepLinkRouter.routeRequest(context, url)
            }

            setBackgroundColor(Color.WHITE)
            adapter = this@BrandAffiliateFragment.adapter
        }
    }

    /**
     * Skips the request once the fragment is not added, since loadData4 observes with this
     * fragment as lifecycle owner.
     */
    private fun refreshIfAdded() {
        if (this.isAdded) {
            loadData4()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        if (LoginChecker.isLoggedIn()) {
            GaTracker.sendScreenView(
                if (discoverType == 1) "dm-ugc-tag-brand" else "dm-ugc-tag-store",
                AnalyticsEvent().apply {
                    this.source = "dm"
                    this.category = "ugc"
                }
            )
        }
    }

    /**
     * A null list clears the grid, so the loading bar then gets a count of 0 with success true.
     */
    private fun showTags(tags: ArrayList<Tag>?) {
        this.tags.clear()
        tags?.let { this.tags.addAll(it) }

        loadingBar.onRequestResult(this.tags.size, true)
        // A copy is submitted so that the next clear() on this.tags does not also empty the list
        // the adapter holds.
        adapter.submitList(ArrayList(this.tags))
    }

    override fun loadData4() {
        // Each call builds a new request and adds a new observer tied to this fragment's
        // lifecycle.
        val liveData = UgcKtDataManager().getGroupTags(null, discoverType)
        val callbackList = listOf(RefreshLayoutCallback(refreshLayout))
        val errorHandler = ErrorHandler(*callbackList.toTypedArray())

        liveData.observe(this, RequestCallbackWrapperForJava<TagListResponse>(errorHandler, null,
            object : RequestCallback<TagListResponse>() {
                override fun onError(code: Int, msg: String): Boolean {
                    // Keeps the count from the last success, so with 12 tags shown and a failed
                    // refresh, 12 is passed with false.
                    loadingBar.onRequestResult(tags.size, false)
                    return super.onError(code, msg)
                }

                override fun onSuccess(result: TagListResponse?) {
                    showTags(result?.tags)
                }
            }))
    }
}
