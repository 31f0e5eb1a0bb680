/*
 * Shows one ranking list inside search, picked by a "type" string argument. initData3 reads that
 * type, sets up the list and its click handling, then calls loadRankData, which picks one
 * SearchViewModel LiveData to observe. Each success replaces the adapter's rows, while errors pass
 * through ErrorHandler to the status view, whose retry action calls loadRankData again. Row clicks
 * open the detail for the row's payload, and the "more" row opens the whole chart by scheme and
 * logs an analytics event. Loading, the "more" scheme and the tracking label all switch on the
 * same four type values.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import callback.RequestCallback
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchRankAdapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.fragmentDpToPxInt
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.guide.GuidePost
import app.deeplink.DeepLinkRouter
import feed.Scheme
import ka.ErrorHandler
import handler.StatusViewHandler
import app.deal.model.SingleProductDetail
import statusview.StatusViewFactory
import uk.co.com.belvonor.android.R

class SearchRankListFragment : BaseKtFragment() {

    /**
     * Set in initData3 before anything reads it; loadRankData, openPribeNex and trackRankClick all
     * read it, so calling them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mType: String

    /**
     * Inflated with no parent and without attaching, so createContentView can hand the root back
     * to the base fragment, which places it.
     */
    private val dataBinding: FragmentCommonNormalListLayoutBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.fragment_common_normal_list_layout,
            null,
            false
        )
    }

    private val viewModel: SearchViewModel by viewModels()

    private val adapter by lazy { SearchRankAdapter() }

    /**
     * Wraps the adapter so loading, empty and error states show in the list; the trailing lambda
     * is the retry action and simply reruns loadRankData for the current type.
     */
    private val statusView by lazy {
        StatusBRVAdapterView.Builder(
            hostContext,
            adapter,
            StatusViewFactory(topPadding = fragmentDpToPxInt(10), gravity = Gravity.CENTER_HORIZONTAL)
        ) {
            loadRankData()
        }.build()
    }

    override fun loadData4() {}

    /**
     * Maps the type to the "more" click label, for example "rank_sp" gives
     * "click-dm-search-sp-chart-sp-more"; an unknown type still sends the event, with an empty
     * label.
     */
    private fun trackRankClick(it: String) {
        val event = AnalyticsEvent()
        event.source = "dm"
        event.page = "search"
        val label = when (it) {
            "rank_deal" -> "click-dm-search-chart-deal-more"
            "rank_ugc" -> "click-dm-search-ugc-chart-post-more"
            "rank_sp" -> "click-dm-search-sp-chart-sp-more"
            "rank_guide" -> "click-dm-search-ugc-chart-guide-more"
            else -> ""
        }
        GaTracker.trackEvent(
            "dm-search-click",
            label,
            EventLabelBuilder.build("search"),
            event
        )
    }

    /**
     * An unknown or empty type observes nothing, so the list is never filled and the status view
     * is never told of a result.
     */
    private fun loadRankData() {
        when (mType) {
            "rank_deal" -> observeDealRank()
            "rank_ugc" -> observePostRank()
            "rank_sp" -> observeSpRank()
            "rank_guide" -> observeGuideRank()
            else -> {

            }
        }
    }

    /**
     * The four observe methods differ only in which LiveData they watch; a null list is ignored,
     * so rows already shown stay, and a non-null list replaces all rows.
     */
    private fun observeDealRank() {
        viewModel.getDealRandList().observe(this, RequestCallbackWrapperForJava(
            ErrorHandler(
                StatusViewHandler(statusView)
            ), callback = object : RequestCallback<List<Pair<Int, Any>>?>() {
                override fun onSuccess(t: List<Pair<Int, Any>>?) {
                    t?.let { adapter.setNewData(it) }
                }

            }))
    }

    private fun observeGuideRank() {
        // The "guide" and "post" arguments choose between the two lists served by this one view
        // model call.
        viewModel.getUgcOrGuideRankList("guide").observe(this, RequestCallbackWrapperForJava(
            ErrorHandler(
                StatusViewHandler(statusView)
            ), callback = object : RequestCallback<List<Pair<Int, Any>>?>() {
                override fun onSuccess(t: List<Pair<Int, Any>>?) {
                    t?.let { adapter.setNewData(it) }
                }

            }))
    }

    private fun observeSpRank() {
        viewModel.getSpRankList().observe(this, RequestCallbackWrapperForJava(
            ErrorHandler(
                StatusViewHandler(statusView)
            ), callback = object : RequestCallback<List<Pair<Int, Any>>?>() {
                override fun onSuccess(t: List<Pair<Int, Any>>?) {
                    t?.let { adapter.setNewData(it) }
                }

            }))
    }

    private fun observePostRank() {
        viewModel.getUgcOrGuideRankList("post").observe(this, RequestCallbackWrapperForJava(
            ErrorHandler(
                StatusViewHandler(statusView)
            ), callback = object : RequestCallback<List<Pair<Int, Any>>?>() {
                override fun onSuccess(t: List<Pair<Int, Any>>?) {
                    t?.let { adapter.setNewData(it) }
                }

            }))
    }

    private fun openPribeNex() {
        val schemeRequest = Scheme()
        val scheme = when (mType) {
            "rank_deal" -> "belvonor://charts/main"
            "rank_ugc" -> "belvonor://charts/post"
            "rank_sp" -> "belvonor://product/hot"
            "rank_guide" -> "belvonor://charts/guide"
            else -> ""
        }

        schemeRequest.scheme = scheme

        DeepLinkRouter.routeRequest(hostActivity, schemeRequest)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return dataBinding.root
    }

    override fun initData3(bundle: Bundle?) {
        // A missing arguments bundle or missing key both give an empty type, which leaves the list
        // empty.
        mType = arguments?.getString("type", "") ?: ""
        // Pull-to-refresh is turned off, so the status view's retry is the only way this list
        // reloads.
        dataBinding.smartRefreshLayout.isEnabled = false
        dataBinding.rvList.layoutManager = LinearLayoutManager(hostActivity)

        // Each row is a Pair whose second value is the payload; the adapter's view type picks the
        // branch, and each branch checks the payload's class, so a payload of another class is
        // ignored.
        adapter.setOnItemClickListener { baseAdapter, _, position ->
            val item = adapter.getItem(position) as Pair<*, *>?
            val any = item?.second
            val itemType = baseAdapter.getItemViewType(position)
            when (itemType) {
                // deal rank item
                10108 -> {
                    any?.let { data ->
                        if (data is DealEntry) {
                            DeepLinkRouter.openDealDetail(hostActivity, data, null)
                        }
                    }
                }
                // single product rank item
                10109 -> {
                    any?.let {
                        if (it is SingleProductDetail) {
                            DeepLinkRouter.openSingleProductDetail(activity, it.spId, null)
                        }
                    }
                }
                // post or guide rank item
                10110 -> {
                    any?.let {
                        if (it is GuidePost) {
                            DeepLinkRouter.openPribeNex(hostActivity, it, null)
                        }
                    }
                }
                // "more" item
                10111 -> {
                    // Navigates first, then logs the click with the same type that chose the
                    // scheme.
                    openPribeNex()
                    trackRankClick(mType)
                }
            }
        }
        dataBinding.rvList.adapter = adapter

        // Runs after the adapter is attached, so the first result lands in a list that is already
        // showing.
        loadRankData()
    }

    companion object

}
