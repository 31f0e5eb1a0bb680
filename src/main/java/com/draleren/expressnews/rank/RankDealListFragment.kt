/*
 * Shows a ranked list of deals for one category tab in a three-column grid with pull-to-refresh
 * and load-more, and can put three single-product cards and a separator row above the deals. The
 * category id from the arguments picks the data source. "dealTrending" pages through
 * DealRepository's trending deals with RxJava and fetches the product header separately from the
 * view model; any other id uses RankListRequest, whose response carries both deals and products.
 * Both paths end in bindDeals, which advances the shared page counter and appends to deals and to
 * items, the wrapper list that ChartImpression uses for exposure tracking. Requests depend on the
 * views, adapter and impression helper that initView sets up, and loadData4, refresh and retry
 * each reset page to 1 before requesting.
 */
package com.draleren.expressnews.rank

import analytics.EventLogger
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.ResponseCallback
import com.blankj.utilcode.util.ThreadUtils
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.renvatec.api.AbTestInfo
import com.renvatec.api.BaseBeanV2
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.model.deal.DealEntry
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.deal.api.DealRepository
import app.deeplink.DeepLinkRouter
import app.deal.impression.ChartImpression
import feed.SpListResponse
import login.LoginChecker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import paging.PagedResult2
import app.deal.model.SingleProductDetail
import ranking.RankListRequest
import ranking.RankListResponse
import callback.RequestCallback
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R

class RankDealListFragment : BaseKtFragment() {
    /**
     * Inflated once, with no parent; createContentView returns this root and initView reads its
     * child views from the same instance.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            null,
            false
        )
    }

    /**
     * Used only on the trending path, and only for the first page, to load the product header
     * list.
     */
    private val viewModel: ApiSpDataManagerKt by viewModels()

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var impression: ChartImpression
    private lateinit var recyclerView: RecyclerView

    /**
     * Filled by readArguments; categoryId chooses the request path and the screen name, and it is
     * handed to the adapter and to ChartImpression.
     */
    private var categoryId: String? = null
    private var tabName: String? = null
    private var time: String? = null

    /**
     * 页码
     */
    private var page = 1

    /**
     * deals holds every deal loaded so far and is emptied only when a first page binds. items
     * mirrors the rows for impression tracking: products at indices 0 to 2, a separator at 3, then
     * deals. It is emptied in requestRankList whenever page is 1.
     */
    private var deals = ArrayList<DealEntry>()
    private var items = ArrayList<RankItemWrapper>()

    /**
     * categoryId is read when the adapter is first created, which happens in initView after
     * readArguments, so the adapter gets the argument value.
     */
    private val adapter: RankListAdapter by lazy {
        RankListAdapter(hostContext, categoryId.orEmpty()).apply {
            setOnRankItemClickListener(object : RankItemListener {
                override fun onDealClicked(position: Int, deal: DealEntry) {
                    trackDealClick(position, deal)
                }

                override fun onShopClicked(position: Int, shop: SingleProductDetail) {
                    trackSpClick(position, shop)
                }
            })
        }

    }

    companion object {
        /**
         * Tag passed with each rank-list request; the callbacks ignore any response whose second
         * argument is not this tag.
         */
        private const val REQUEST_RANK_LIST = "request_ranklist"

        /**
         * Stores the values under the same keys that readArguments reads back.
         */
        fun newInstance(categoryId: String, name: String, time: String): RankDealListFragment {
            return RankDealListFragment().apply {
                val bundle = Bundle().apply {
                    putString("key.tab.category.id", categoryId)
                    putString("name", name)
                    putString("time", time)
                }
                arguments = bundle
            }
        }
    }


    override fun initData3(arg: Bundle?) {
        readArguments()
        initView()
    }

    /**
     * Bundle.getString returns the default when the key is absent or holds null, so a missing
     * category id becomes "New" and the other two become empty.
     */
    private fun readArguments() {
        val bundle = arguments ?: return
        categoryId =
            bundle.getString("key.tab.category.id", "New")
        tabName = bundle.getString("name", "")
        time = bundle.getString("time", "")
    }

    private fun initView() {
        loadingBar = binding.loadingBar
        loadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(
                resources.getString(R.string.no_data_tip_rank)
            )
            // Retry shows the spinner again and, after 500 ms, restarts from the first page.
            setRetryButtonListener {
                loadingBar.showLoadingLayout()
                loadingBar.postDelayed({
                    page = 1
                    requestRankList()
                }, 500L)
            }
            showLoadingLayout()
        }


        val smartRefreshLayout = binding.smartRefreshLayout
        refreshLayout = smartRefreshLayout.smartRefreshLayout
        refreshLayout.apply {
            // Load-more stays off until bindDeals handles a first page and turns it on.
            setEnableLoadMore(false)
            setOnRefreshListener {
                page = 1
                requestRankList()
            }
            setOnLoadMoreListener {
                requestRankList()
            }
        }

        recyclerView = smartRefreshLayout.recyclerView
        val gridLayoutManager = GridLayoutManager(activity, 3)
        // Rows whose view type is 1 span all three columns; every other view type takes one
        // column.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = recyclerView.getAdapter()!!
                return if (adapter.getItemViewType(position) == 1) 3 else 1
            }
        }
        recyclerView.setLayoutManager(gridLayoutManager)

        val cellSpacing = recyclerView.viewDpToPxInt(10)
        val headerSpacing = recyclerView.viewDpToPxInt(10)
        recyclerView.addItemDecoration(RankItemDecoration(cellSpacing, headerSpacing))

        recyclerView.setAdapter(adapter)
        // With clipToPadding off, rows scroll through the 61 dp top padding instead of being cut
        // at its edge.
        recyclerView.setPadding(
            recyclerView.viewDpToPxInt(5),
            recyclerView.viewDpToPxInt(61),
            recyclerView.viewDpToPxInt(5),
            0
        )
        recyclerView.setClipChildren(false)
        recyclerView.setClipToPadding(false)

        // The tracker is attached before any data arrives; bindDeals and bindSpList later feed it
        // the items list.
        impression = ChartImpression(categoryId!!)
        impression.attachToRecyclerView(recyclerView)


    }

    private fun requestRankList() {
        // Only the wrapper list is cleared here; deals and the adapter keep their rows until a
        // first page actually binds.
        if (page == 1) {
            items.clear()
        }
        if ("dealTrending" == categoryId) {
            requestTrendingDeals()
        } else {
            val request = RankListRequest(hostActivity)
            request.getRankList(categoryId, time, page, object :
                ResponseCallback {
                override fun onStart(o: Any?) {}
                override fun onFailure(o: Any?, o1: Any?) {
                    // Failures whose tag does not match are dropped without hiding the refresh
                    // indicators.
                    if (REQUEST_RANK_LIST == o1) {
                        finishLoading()
                    }
                }

                // A successful response with null responseData, or a response that is not
                // successful, ends loading the same way as a failure.
                override fun onSuccess(o: Any?, o1: Any?) {
                    loadingBar.hide()
                    if (REQUEST_RANK_LIST == o1 && o is RankListResponse) {
                        if (o.isSuccess()) {
                            o.responseData?.let {
                                bindDeals(it.getDeals(), it.spObj)
                            } ?: finishLoading()
                        } else {
                            finishLoading()
                        }
                    }
                }

                // Results posted this way go through onSuccess on the UI thread, which checks the
                // tag and type itself.
                override fun postOnMain(o: Any?, o1: Any?) {
                    ThreadUtils.runOnUiThread { onSuccess(o, o1) }
                }
            }, REQUEST_RANK_LIST)
        }
    }

    /**
     * Loads 20 trending deals per page on the io scheduler and handles the result on the main
     * thread. On the first page it also requests product list page 1, observed with this fragment
     * as lifecycle owner; errors from that request change nothing, and products are bound only
     * when the pair's first element is present.
     */
    @SuppressLint("CheckResult")
    private fun requestTrendingDeals() {
        DealRepository.getInstance(hostActivity)
            .getTrendingDeals(page, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { trendingDealList: BaseBeanV2<ArrayList<DealEntry>> -> onTrendingSuccess(trendingDealList) },
                { throwable: Throwable ->
                    onTrendingError(
                        throwable
                    )
                }
            )

        if (page == 1) {
            viewModel.getSpPageList(1)
                .observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<Pair<PagedResult2<SingleProductDetail>?, AbTestInfo?>?>() {
                    override fun onError(code: Int, message: String): Boolean {
                        return true
                    }

                    override fun onSuccess(m: Pair<PagedResult2<SingleProductDetail>?, AbTestInfo?>?) {
                        m?.first?.let {
                            bindSpList(it.items.orEmpty())
                        }
                    }

                }))

        }


    }

    /**
     * Binds only when the response reports success and carries non-null data; otherwise it ends
     * loading.
     */
    private fun onTrendingSuccess(trendingDealList: BaseBeanV2<ArrayList<DealEntry>>) {
        loadingBar.hide()
        val data = trendingDealList.data
        if (trendingDealList.isSuccess && data != null) {
           bindDeals(data, null)
        } else {
            finishLoading()
        }
    }

    private fun onTrendingError(it: Throwable) {
        finishLoading()
    }

    /**
     * Both indicators stop after 100 ms, and load-more is marked unsuccessful but not out of data.
     * The loading bar gets a zero result only on the first page, so a failed later page leaves the
     * loaded rows in place.
     */
    private fun finishLoading() {
        loadingBar.hide()
        refreshLayout.finishRefresh(100)
        refreshLayout.finishLoadMore(100, false, false)
        if (page == 1) {
            loadingBar.onRequestResult(0, false)
        }
    }

    /**
     * On a first page, products from spObj fill the header, the grid is emptied and load-more is
     * enabled. An empty first page is marked as having no more data; otherwise page goes from 1 to
     * 2. A later page that returns deals finishes load-more and moves page on; an empty one marks
     * the end. Visible rows are exposed 500 ms after a first page, once layout has settled.
     */
    private fun bindDeals(dealList: List<DealEntry>?, spObj: SpListResponse?) {

        if (page == 1) {
            if (null != spObj) {
                val spList = spObj.getSpList()
                if (null != spList) {
                    bindSpList(spList)
                }
            }

            deals.clear()
            adapter.deals = deals
            adapter.notifyDataSetChanged()
            refreshLayout.finishRefresh(100)
            refreshLayout.setEnableLoadMore(true)
            if (dealList.isNullOrEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                refreshLayout.setNoMoreData(false)
                page++
            }

            recyclerView.postDelayed({ impression.exposeVisibleItems(recyclerView) }, 500L)
        } else {
            if (dealList.isNullOrEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                refreshLayout.finishLoadMore(100, true, false)
                page++
            }
        }
        // New deals go to both lists. For example, five pages of 20 take deals to 100, so the
        // adapter gets subList(0, 99), a view of the first 99 deals, and load-more is closed.
        if (!dealList.isNullOrEmpty()) {
            deals.addAll(dealList)
            for (deal in dealList) {
                val wrapper = RankItemWrapper()
                wrapper.tag = "deal"
                wrapper.deal = deal
                items.add(wrapper)
            }

            if (deals.size >= 100) {
                val pageDeals: List<DealEntry> = deals.subList(0, 99)
                adapter.deals = pageDeals
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                adapter.deals = deals
            }
            adapter.notifyDataSetChanged()

            impression.onDataLoaded(items)
        }
    }

    /**
     * Lists with fewer than three products change nothing. With three or more, only the first
     * three are shown. Their wrappers go to indices 0, 1 and 2 of items, ahead of any deal
     * wrappers, and the separator goes to index 3. The offset of 4 matches these four leading
     * rows.
     */
    private fun bindSpList(spList: List<SingleProductDetail>) {
        if (spList.size >= 3) {

            adapter.products = spList.subList(0, 3)
            adapter.notifyDataSetChanged()

            if (adapter.products.isNotEmpty()) {
                var index = 0
                for (o in adapter.products) {
                    index++

                    val sp = o
                    val wrapper = RankItemWrapper()
                    wrapper.tag = "sp"
                    wrapper.shop = sp
                    items.add(index - 1, wrapper)
                }
                val line = RankItemWrapper()
                line.tag = "line"
                items.add(3, line)


                impression.setPositionOffset(4)
                impression.onDataLoaded(items)
            }
        }
    }

    /**
     * The adapter position is made 1-based, so position 0 is reported as 1, both in the click log
     * and in the extras passed to the deal detail screen.
     */
    private fun trackDealClick(position: Int, deal: DealEntry) {
        val pos = position + 1
        val dealParams = mapOf<String?, Any?>(
            "dealId" to deal.dealId,
            "id" to deal.dealId,
            "page" to "chart_home|deal",
            "module" to "deal_click",
            "category_value" to categoryId,
            "type" to "deal",
            "position" to pos
        )

        tracker.logEventClick(dealParams, null)

        val extras = android.os.Bundle().apply {
            putString("fromPage", "chart_home|deal");
            putString("fromObj", "deal_click");
            putString("rip", "chart_home|deal");
            putString("rip_value", categoryId);
            putString("rip_position", pos.toString());
        }
        DeepLinkRouter.openDealDetail(hostActivity, deal, extras);
    }

    /**
     * Positions 0, 1 and 2 send the chart click actions ending in 1, 2 and 3, and only for
     * logged-in users. The detail screen opens for any position, whether or not the user is logged
     * in.
     */
    private fun trackSpClick(position: Int, sp: SingleProductDetail) {
        if (position == 0) {
            if (LoginChecker.isLoggedIn()) {
                trackChartClick("dm-deal-chart-sp-click-1")
            }
        } else if (position == 1) {
            if (LoginChecker.isLoggedIn()) {
                trackChartClick("dm-deal-chart-sp-click-2")
            }
        } else if (position == 2) {
            if (LoginChecker.isLoggedIn()) {
                trackChartClick("dm-deal-chart-sp-click-3")
            }
        }

        val extras = android.os.Bundle().apply {
            putString("fromPage", "chart_home|deal");
            putString("fromObj", "sp_click");
            putString("rip", "chart_home|deal");
            putString("rip_value", categoryId);
            putString("dealId", sp.dealId);
            putString("rip_position", (position + 1).toString());
            putString("category_value", categoryId);
        }

        DeepLinkRouter.openSingleProductDetail(hostActivity, sp.spId, extras);
    }

    /**
     * The event label joins "sp-" with tabName, which is empty when the arguments gave no name.
     */
    private fun trackChartClick(action: String) {
        val sendEvent = AnalyticsEvent().apply {
            platform = "dm";
            type = "deal";
            label = "sp-$tabName";
        }

        GaTracker.trackEventAsync(
            "dm_deal_chart",
            action, EventLabelBuilder.buildLabel("dealchart"),
            sendEvent
        );
    }

    /**
     * Created on first use, which is the first deal click.
     */
    private val tracker: EventLogger by lazy { EventLogger(hostContext) }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * Exposures are sent at once only while the fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        impression.sendImmediately = false
    }

    /**
     * Examples: "New" gives "dm-deal-chart-all", "dealTrending" gives "dm-dealtrend-chart" with no
     * label, and a category "x" gives "dm-deal-chart-x" with label "deal-x".
     */
    override fun onResume() {
        super.onResume()
        impression.sendImmediately = true
        val event = AnalyticsEvent()
        val screenName: String
        if ("New" == categoryId) {
            event.type = "deal"
            event.label = "deal-" + categoryId
            screenName = "dm-deal-chart-all"
        } else if ("dealTrending" == categoryId) {
            event.type = "dealtrend"
            screenName = "dm-dealtrend-chart"
        } else {
            event.type = "deal"
            event.label = "deal-" + categoryId
            screenName = "dm-deal-chart-" + categoryId
        }
        event.platform = "dm"
        GaTracker.sendScreenView(screenName, event)
    }

    /**
     * Each call restarts paging, so a reload replaces the list rather than appending to it.
     */
    override fun loadData4() {
        page = 1
        requestRankList()
    }

}
