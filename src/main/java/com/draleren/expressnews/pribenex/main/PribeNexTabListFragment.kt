/*
 * A fragment that shows pages of GuidePost items in a two-column staggered grid with
 * pull-to-refresh and load-more. The "type" and "contentType" arguments decide which of three
 * UgcApi2 requests buildRequest makes. loadData4 runs that request on the io scheduler and hands
 * the result to onDataLoaded or onLoadError on the main thread. page holds the next page to
 * request: a refresh resets it to 1, each success advances it, and nextPage keeps the last
 * successful value so an error can restore it. Request and event subscriptions go into one
 * CompositeDisposable, which onDestroyView clears.
 */
package com.draleren.expressnews.pribenex.main

import analytics.EventLogger
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import callback.EmptyCallback
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNex
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R

/**
 * Paged two-column list of moon show content for one tab ("hot", "new" or local content).
 */
open class PribeNexTabListFragment : BaseKtFragment() {

    private var listType: String? = null
    private var contentType: String? = null
    private val items = ArrayList<GuidePost>()
    private var adapter: PribeNexRecyclerAdapter? = null
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Passed to the adapter once, when initViews builds it, so later changes have no effect on the
     * existing adapter.
     */
    protected var trackEnabled = false

    lateinit var loadingBar: CustomLoadingBar

    private lateinit var binding: PtrToRefreshRecycler5Binding

    private val disposable = CompositeDisposable()
    /**
     * Page number of the next request, starting at 1.
     */
    protected var page = 1
    /**
     * Copy of page taken after each success, and used by onLoadError to undo a reset.
     */
    private var nextPage = 1

    companion object {
        fun newInstance(type: String?, contentType: String?): PribeNexTabListFragment {
            return PribeNexTabListFragment().apply {
                val bundle = Bundle()
                bundle.putString("type", type)
                // contentType is stored only when it is not empty, so it reads back as null
                // otherwise.
                if (isNotEmpty(contentType)) {
                    bundle.putString("contentType", contentType)
                }
                arguments = bundle
            }
        }
    }

    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let { bundle ->
            listType = bundle.getString("type")
            contentType = bundle.getString("contentType")
        }
        initViews()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            setBackgroundResource(R.color.dm_bg)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh restarts from page 1, while load-more requests whatever page
                    // already holds.
                    page = 1
                    loadData4()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadData4()
                }
            })
        }

        binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)

        // The adapter is given the same items list, so the changes made in onDataLoaded show up in
        // it directly.
        adapter = PribeNexRecyclerAdapter(hostContext as Activity?, null, items, listType).apply {
            // The index is checked against items before it is read, and only posts or articles are
            // logged.
            setTrackerListener { index ->
                if (this@PribeNexTabListFragment.items.size > index) {
                    val item: PribeNex = this@PribeNexTabListFragment.items[index]
                    if (item.isPostOrArticle()) {
                        trackEvent("ugc_click", item.contentType, item.id, "")
                    }
                }
            }
            layoutType = 1
            setTrackEnabled(this@PribeNexTabListFragment.trackEnabled)
        }

        binding.refreshLayout.recyclerView.apply {
            adapter = this@PribeNexTabListFragment.adapter
            RecyclerUtils.setup(this)
            addItemDecoration(UgcUtils.createItemDecoration())
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            itemAnimator = null
        }

        setupEmptyView()
    }

    private fun onDataLoaded(data: List<GuidePost>?, isLastPage: Boolean) {
        // oldSize is read before the list is changed so that it can be compared with newSize
        // below.
        val oldSize = adapter!!.itemCount
        if (page == 1) {
            refreshLayout!!.setEnableLoadMore(true)
            items.clear()
        }
        refreshLayout!!.setNoMoreData(isLastPage)
        if (page == 1) {
            refreshLayout!!.finishRefresh()
        }
        refreshLayout!!.finishLoadMore()
        if (data != null) {
            items.addAll(data.filterNotNull())
        }
        val newSize = adapter!!.itemCount
        // Appended pages are inserted as a range, and everything else gets a full refresh. For
        // example, 40 rows plus a page 3 of 20 gives notifyItemRangeInserted(40, 20). The first
        // page, or fewer than 3 existing rows, falls through to notifyDataSetChanged.
        if (oldSize >= 3 && page != 1) {
            if (newSize > oldSize) {
                adapter!!.notifyItemRangeInserted(oldSize, newSize - oldSize)
            }
        } else {
            adapter!!.notifyDataSetChanged()
        }
        loadingBar.onRequestResult(items.size, true)
        if (items.size == 0) {
            refreshLayout!!.setEnableLoadMore(false)
        }
        // page advances on every success, even when the page returned no items.
        page += 1
        nextPage = page
    }

    /**
     * Pages are requested 20 items at a time. A "local" contentType takes priority over listType,
     * then "hot" selects the 24-hour endpoint, and anything else falls back to the text-filtered
     * endpoint.
     */
    open fun buildRequest(): Observable<BaseBeanV2<List<GuidePost>>> {
        return if ("local" == contentType) {
            UgcApi2.getInstance().getCooperativeContents(
                page, 20,
                if (page == 1) null else items[items.size - 1].publishedTime,
                "local"
            )
        } else if ("hot" == listType) {
            UgcApi2.getInstance().getHot24HourContents(contentType, page, 20)
        } else {
            UgcApi2.getInstance().getOwnContentsByText(contentType, page, 20)
        }
    }

    override fun loadData4() {
        val disposable: Disposable = buildRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { result ->
                    loadingBar.hide()
                    if (result.isSuccess) {
                        // Only the "new" list relies on the server's hasMore flag. The other lists
                        // treat an empty or null page as the last one.
                        val isLastPage = if ("new" == listType) !result.hasMore
                        else result.data.isNullOrEmpty()
                        onDataLoaded(result.data, isLastPage)
                    } else {
                        onLoadError(result.error)
                    }
                },
                Consumer { onLoadError("") }
            )
        this.disposable.add(disposable)
    }

    protected fun onLoadError(errorMessage: String?) {
        if (refreshLayout != null) {
            if (items.size == 0) {
                refreshLayout!!.setEnableLoadMore(false)
            }
            // Both indicators close after 100 ms. Load-more is marked as failed without setting
            // the no-more-data state, so the user can pull again.
            refreshLayout!!.finishRefresh(100)
            refreshLayout!!.finishLoadMore(100, false, false)
        }
        // loadingBar is lateinit, so it is checked before use in case setupEmptyView has not run
        // yet.
        if (::loadingBar.isInitialized) {
            loadingBar.onRequestResultWithMessage(items.size, false, errorMessage)
        }
        // This restores the page after a failed refresh. For example, with page and nextPage at 3,
        // a refresh sets page to 1, and a failure puts it back to 3 so load-more continues from
        // there.
        page = nextPage
    }

    open fun setupEmptyView() {
        val emptyView = binding.customLoadingBar
        emptyView.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        emptyView.setEmptyTextViewText(hostContext!!.getResources().getString(R.string.no_data_tip_no_post_article))
        emptyView.setEmptyButtonVisibility(View.GONE)
        emptyView.setEmptyAlignParentTop(80)
        // Retry shows the loading state again and reloads after a short delay
        emptyView.setRetryButtonListener {
            emptyView.showLoadingLayout()
            // Retry shows the loading layout first, then starts loadData4 1500 ms later.
            emptyView.postDelayed({ loadData4() }, 1500L)
        }
        emptyView.showLoadingLayout()
        loadingBar = emptyView
    }

    fun trackEvent(name: String, type: String, id: String, fromObj: String) {
        EventLogger(context).logUgcEvent(
            name, type, id, "timeline_list", fromObj,
            EmptyCallback(), null
        )
    }

    override fun onDestroyView() {
        // clear disposes every subscription added so far, which stops in-flight callbacks from
        // touching the destroyed view while leaving the container usable.
        disposable.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This uses adapter!!, so initViews must already have built the adapter. The event
        // subscription is added to the same container, so it ends together with the view.
        disposable.add(
            UgcUtils.observePribeNexEventsFull(hashCode(), items, adapter!!, listType, false)
        )
    }
}
