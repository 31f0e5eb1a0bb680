/*
 * Shows a paged two-column grid of activities below a banner strip, with pull-to-refresh and
 * load-more on a SmartRefreshLayout. initData3 reads mBinding, so it needs createContentView to
 * have run first; it then builds the refresh layout, the two stacked sub-adapters and the loading
 * bar. Each load goes through loadData4, which asks for banners only on page 1 and then for one
 * page of topics. A successful topic page is written into the shared topics list and moves page
 * forward, while a failed one resets page to loadedPage.
 */
package com.draleren.expressnews.pribenex.topic

import analytics.EventLogger
import app.deeplink.DeepLinkRouter
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import callback.RequestCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.app.App
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.banner.BannerAdapterView
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.renvatec.model.pribenex.TopicInfo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.renvatec.api.user.ActivityInfo2
import feed.BannerItem
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import paging.PagedResult2
import com.mb.library.utils.DensityUtils
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import uk.co.com.belvonor.android.R
import java.util.LinkedList

class TopicListFragmentV2 : BaseKtFragment() {

    private lateinit var mBinding: PtrToRefreshRecycler5Binding
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTopicListAdapter: TopicListAdapterV2
    private lateinit var mBannerView: BannerAdapterView
    private lateinit var mLoadingBar: CustomLoadingBar
    private lateinit var mRefreshLayout: SmartRefreshLayout

    /**
     * Sent to getActivityList as a filter on every topic request; it starts from the fragment
     * arguments and can later change through setOnlyShowPrize.
     */
    private var onlyShowPrize: Boolean = false
    private val topics: ArrayList<ActivityInfo2> = ArrayList()
    private val bannerItems: ArrayList<BannerItem> = ArrayList()

    /**
     * page is the next page to request and loadedPage is its value after the last successful
     * append. For example, a success with more pages moves both to 3; a later pull-to-refresh sets
     * page to 1, and if that request fails onError puts page back to 3.
     */
    private var page = 1
    private var loadedPage = 1

    private val dataManager: UgcKtDataManager by lazy { UgcKtDataManager() }

    companion object {
        @JvmStatic
        fun newInstance(onlyShowPrize: Boolean): TopicListFragmentV2 {
            val fragment = TopicListFragmentV2()
            val args = Bundle()
            args.putBoolean("onlyShowPrize", onlyShowPrize)
            fragment.arguments = args
            return fragment
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // With no arguments bundle the flag keeps its default of false.
        arguments?.let { onlyShowPrize = it.getBoolean("onlyShowPrize") }
        initRefreshAndList()
    }

    /**
     * Refresh, load-more and the retry button all call this method, so which page gets requested
     * depends only on the current value of page.
     */
    override fun loadData4() {
        if (page == 1) {
            loadBanners()
        }
        loadTopics()
    }

    /**
     * Before initRefreshAndList has run, the new flag and page are only stored and used by the
     * first load. After that, autoRefresh starts a refresh whose listener loads page 1 with the
     * new filter.
     */
    fun setOnlyShowPrize(onlyShowPrize: Boolean) {
        this.onlyShowPrize = onlyShowPrize
        page = 1
        if (::mRefreshLayout.isInitialized) {
            mRefreshLayout.autoRefresh()
        }
    }

    private fun initRefreshAndList() {
        mRefreshLayout = mBinding.refreshLayout.smartRefreshLayout
        // Pull-to-refresh restarts from the first page; load-more continues from the current one
        mRefreshLayout.setOnRefreshListener {
            page = 1
            loadData4()
        }
        mRefreshLayout.setOnLoadMoreListener { loadData4() }

        mRecyclerView = mBinding.refreshLayout.recyclerView
        val layoutManager = VirtualLayoutManager(requireContext())
        mRecyclerView.layoutManager = layoutManager
        val delegateAdapter = DmDelegateAdapter(
            layoutManager,
            false,
            mRecyclerView.javaClass.simpleName
        )

        // The list order sets the screen order, so the banner sub-adapter sits above the topic
        // grid.
        val adapter = LinkedList<DelegateAdapter.Adapter<*>>()
        // Both init calls set lateinit fields that are read on the next lines, so they must come
        // before the adds.
        initBannerView()
        initTopicAdapter()

        adapter.add(mBannerView.subAdapter)
        adapter.add(mTopicListAdapter)

        delegateAdapter.setAdapters(adapter)
        mRecyclerView.adapter = delegateAdapter
        initEmptyView()
    }

    private fun initBannerView() {
        mBannerView = BannerAdapterView(
            requireContext(),
            mBinding.refreshLayout.recyclerView,
            Rect(0, 0, 0, DensityUtils.dpToPx(1f))
        )
        // A banner without a scheme is neither logged nor routed.
        mBannerView.setOnItemClickListener { _, data ->
            (data as? BannerItem)?.let { item ->
                item.scheme?.let {
                    EventLogger(context)
                        .logUgcBannerEvent("click", null, item.id, "guide_home", null, null, null)
                    DeepLinkRouter.routeRequest(context, item.scheme)
                }
            }
        }
        mBannerView.setData(bannerItems)
    }

    private fun initTopicAdapter() {
        // Two columns with 1-dp horizontal and vertical gaps, converted to pixels through
        // App.density.
        val gridLayoutHelper = GridLayoutHelper(2)
        gridLayoutHelper.setHGap((App.density * 1f).toInt())
        gridLayoutHelper.setVGap((1f * App.density).toInt())
        gridLayoutHelper.setWeights(floatArrayOf(50f, 50f, 50f))

        mTopicListAdapter = TopicListAdapterV2(requireContext(), gridLayoutHelper)
        // The adapter is given the same topics list that appendTopicList changes, so the notify
        // calls there are what refresh the grid.
        mTopicListAdapter.setItems(topics)
        mTopicListAdapter.setOnItemClickListener { _, data ->
            val info = data as? ActivityInfo2
            if (info != null) {
                val event = AnalyticsEvent()
                event.source = "dm"
                event.category = "ugc"
                event.keyword = info.keyword
                GaTracker.logAndSend(
                    "dm-ugc-click",
                    "click-dm-ugc-hotevent-list",
                    EventLabelBuilder.buildLabel("ugchotevent"),
                    event
                )
                DeepLinkRouter.routeRequest(requireContext(), info.scheme)
            }
        }
    }

    private fun initEmptyView() {
        mLoadingBar = mBinding.customLoadingBar
        mLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_default)
        mLoadingBar.setEmptyButtonVisibility(View.GONE)
        mLoadingBar.setEmptyTextViewText("当前没有什么活动呢")
        // The retry button shows loading at once and reloads after 1500 ms, using whatever page is
        // current.
        mLoadingBar.setRetryButtonListener {
            mLoadingBar.showLoading()
            mLoadingBar.postDelayed({ loadData4() }, 1500L)
        }
        // The loading layout stays up until the first onRequestResult call.
        mLoadingBar.showLoadingLayout()
    }

    /**
     * The banner is shown only while at least one topic is present. With zero topics it is hidden
     * even if banners loaded, so it also waits for the topic request before appearing.
     */
    private fun refreshBannerVisibility() {
        if (topics.size > 0) {
            mBannerView.setData(bannerItems)
        } else {
            mBannerView.setShow(false)
        }
    }

    /**
     * A page-1 result replaces the list and scrolls to the top, and a later page is appended. For
     * example, with 20 items shown and page 2 returning 20, oldSize is 20 and the adapter gets
     * notifyItemRangeInserted(20, 20). A null list adds nothing but still updates paging and the
     * loading bar.
     */
    private fun appendTopicList(list: List<ActivityInfo2>?, needLoadMore: Boolean) {
        var oldSize = topics.size
        if (page == 1) {
            RecyclerUtils.scrollToPosition(mRecyclerView, 0)
            oldSize = 0
            topics.clear()
        }
        list?.let { topics.addAll(it) }

        // page moves on only while the server reports more data. Otherwise load-more is switched
        // off and page stays where it is.
        if (needLoadMore) {
            page += 1
        }
        mRefreshLayout.setNoMoreData(!needLoadMore)
        loadedPage = page

        // A zero oldSize (page 1 or a list that was empty) needs a full rebind because the old
        // rows may have been cleared.
        if (oldSize == 0) {
            mTopicListAdapter.notifyDataSetChanged()
        } else {
            mTopicListAdapter.notifyItemRangeInserted(oldSize, topics.size - oldSize)
        }
        refreshBannerVisibility()
        // The loading bar gets the total count and success, so an empty result after a successful
        // request can show the empty state.
        mLoadingBar.onRequestResult(topics.size, true)
    }

    /**
     * The contents are copied into bannerItems, the list the banner view was given at setup,
     * rather than swapping the list itself.
     */
    private fun setBannerItems(items: List<BannerItem>?) {
        bannerItems.clear()
        items?.let { bannerItems.addAll(it) }
        refreshBannerVisibility()
    }

    private fun loadTopics() {
        // Topics are fetched 20 per page, and observing with this fragment ties the callback to
        // its lifecycle.
        dataManager.getActivityList(page, 20, onlyShowPrize)
            .observe(this, RequestCallbackWrapperForJava(
                ErrorHandler(RefreshLayoutCallback(mRefreshLayout)),
                null,
                object : RequestCallback<PagedResult2<ActivityInfo2>>() {
                    override fun onSuccess(data: PagedResult2<ActivityInfo2>?) {
                        // A null result counts as no more pages.
                        val needLoadMore = data?.isMorePage() ?: false
                        appendTopicList(data?.items, needLoadMore)
                    }

                    override fun onError(errorCode: Int, message: String): Boolean {
                        mLoadingBar.onRequestResult(topics.size, false)
                        // Roll back to the last page that loaded successfully
                        page = loadedPage
                        return false
                    }
                }
            ))
    }

    private fun loadBanners() {
        // Banner errors are ignored, so banners from an earlier load stay in place.
        dataManager.getExploreBannerList()
            .observe(this, RequestCallbackWrapperForJava(
                ErrorHandler(RefreshLayoutCallback(mRefreshLayout)),
                null,
                object : RequestCallback<List<BannerItem>?>() {
                    override fun onSuccess(data: List<BannerItem>?) {
                        setBannerItems(data)
                    }

                    override fun onError(errorCode: Int, message: String): Boolean = false
                }
            ))
    }
}
