/*
 * Shows the current user's items of content types 4 and 5 as a paged, pull-to-refresh list whose
 * rows can be selected, and answers the SelectUgcFragmentContract queries about that selection.
 * loadData4 requests one page of 20 at pageIndex, and uses the keyword-filtered call when
 * searchKeyword is set. On the main thread, onDataLoaded or showLoadFailure then update the list,
 * the refresh layout and the loading bar. The items list is handed to SelectUgcAdapter in
 * setupViews, and the adapter is redrawn with notifyDataSetChanged after each page. Selection
 * changes, from taps or from clearing, are broadcast as SelectionChangedEvent on the EventBus.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.user.api.UserApiService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import events.SelectionChangedEvent
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.dataengine.user.model.CollectionItem
import com.draleren.expressnews.dataengine.user.model.FeedItem
import com.draleren.expressnews.dataengine.user.model.FeedListResponse
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import bus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R

class SelectUgcCollectionFragment : BaseKtFragment(), SelectUgcFragmentContract {

    companion object {
        /**
         * searchMode is set on the instance and only picks the empty-state text and image in
         * setupViews.
         */
        fun newInstance(searchMode: Boolean = false): SelectUgcCollectionFragment {
            val fragment = SelectUgcCollectionFragment()
            fragment.searchMode = searchMode
            return fragment
        }
    }

    private var binding: PtrToRefreshRecycler5Binding? = null
    private val disposables = CompositeDisposable()
    private val items = ArrayList<GuidePost?>()
    private var adapter: SelectUgcAdapter? = null
    private var searchMode = false
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh or keyword change, and goes
     * up only after a successful response.
     */
    private var pageIndex = 1
    /**
     * Holds the pageLastTime of the last converted entry of the latest page. It is sent as
     * updateTime for pages after the first, while page 1 always sends 0.
     */
    private var lastPageTime = 0L
    private var searchKeyword: String? = null
    private var userId: String? = null

    private val contentTypes = arrayListOf(4, 5)

    /**
     * binding must already be set by createContentView, because setupViews dereferences it with
     * !!.
     */
    override fun initData3(bundle: Bundle?) {
        userId = UserSession.getUserId()
        setupViews()
    }

    private fun setupViews() {
        val ptrToRefreshRecyclerView = binding!!.refreshLayout
        refreshLayout = ptrToRefreshRecyclerView.smartRefreshLayout.apply {
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                // Load-more is turned off while a refresh runs, and onDataLoaded or
                // showLoadFailure decide whether to turn it back on.
                override fun onRefresh(layout: RefreshLayout) {
                    pageIndex = 1
                    setNoMoreData(false)
                    setEnableLoadMore(false)
                    loadData4()
                }

                override fun onLoadMore(layout: RefreshLayout) {
                    loadData4()
                }
            })
        }

        loadingBar = binding!!.customLoadingBar.apply {
            if (searchMode) {
                setEmptyTextViewText(R.string.no_data_tip_no_search_result)
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
            } else {
                setEmptyTextViewText("还没有收藏的内容")
                setEmptyImageViewResource(R.drawable.icon_no_data_fav)
            }
            setEmptyButtonVisibility(View.GONE)
            setRetryButtonListener {
                showLoading()
                loadData4()
            }
            // The full-screen loading layout shows only when no rows exist yet.
            if (items.size == 0) {
                showLoadingLayout()
            }
        }

        val recyclerView = ptrToRefreshRecyclerView.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(hostContext)
        recyclerView.addItemDecoration(
            DmDividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL,
                R.drawable.dm_recycler_horiz_divider_half_dp
            )
        )
        adapter = SelectUgcAdapter(activity, null, true).apply {
            setData(items)
            setOnDataSelectStateChangeListener(SelectStateListener())
        }
        // Change animations are switched off so a rebound row is redrawn in place without a
        // cross-fade.
        val itemAnimator = recyclerView.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            itemAnimator.supportsChangeAnimations = false
        }
        recyclerView.adapter = adapter
        // Starting a drag hides any open keyboard, such as one from a search field.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(activity)
                }
            }
        })
    }

    override fun loadData4() {
        // Earlier subscriptions are disposed first, so a response to an older request, for example
        // one for a previous keyword, never reaches onDataLoaded and cannot mix pages.
        disposables.clear()
        // Example: page 1 sends 0. If page 1's last entry had pageLastTime T, page 2 sends T.
        val updateTime = if (pageIndex <= 1) 0L else lastPageTime
        val observable = if (searchKeyword.isNullOrEmpty()) {
            UserApiService.getInstance().queryTypedPage(userId, contentTypes, updateTime, pageIndex, 20)
        } else {
            UserApiService.getInstance()
                .queryFilteredPage(userId, contentTypes, searchKeyword, updateTime, pageIndex, 20)
        }
        val disposable =
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response -> this.onDataLoaded(response) }) { this.showLoadFailure() }
        disposables.add(disposable)
    }

    private fun onDataLoaded(response: FeedListResponse?) {
        if (response == null || !response.isSuccess) {
            showLoadFailure()
            return
        }
        // The list and selection are cleared only after page 1 succeeds, so a failed refresh keeps
        // the old rows. Clearing a non-empty selection posts SelectionChangedEvent.
        if (pageIndex == 1) {
            items.clear()
            clearSelection()
        }
        // An empty or missing data list still counts as success: nothing is added, and
        // no-more-data is set below.
        val collectionList = response.data as ArrayList<FeedItem?>?
        if (!collectionList.isNullOrEmpty()) {
            val dataItems = convertToItems(collectionList)
            items.addAll(dataItems!!)
        }
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(true)
        }
        refreshLayout.finishLoadMore(true)
        refreshLayout.setNoMoreData(collectionList == null || collectionList.isEmpty())
        // Refresh and load-more stay enabled only while the list has rows.
        refreshLayout.setEnableRefresh(items.isNotEmpty())
        refreshLayout.setEnableLoadMore(!items.isEmpty())
        adapter!!.notifyDataSetChanged()
        // Example: after page 1 succeeds, pageIndex is 2, so the next load-more asks for page 2
        // with lastPageTime. A failure leaves pageIndex unchanged, so the next attempt asks for
        // the same page.
        pageIndex++
        loadingBar.onRequestResult(items.size, true)
    }

    /**
     * Returns null only for a null list. A post entry is copied into a new GuidePost with
     * contentType post. A guide entry is added as it is, with publishedTime replaced by the
     * entry's time. Entries with neither are skipped. Each added entry overwrites lastPageTime, so
     * the last one wins.
     */
    private fun convertToItems(collectionList: List<FeedItem?>?): List<GuidePost?>? {
        if (collectionList == null) {
            return null
        }
        val items = ArrayList<GuidePost?>()
        for (collection in collectionList) {
            if (collection!!.post != null) {
                val post = collection.post
                val show = GuidePost()
                show.title = post!!.title
                show.id = post.id
                show.contentType = "post"
                show.images = post.images
                show.description = post.description
                show.newDescription = post.newDescription
                show.publishedTime = collection.time
                show.author = post.author
                show.url = post.url
                show.viewNum = post.viewNum
                show.commentNum = post.commentNum
                items.add(show)
                lastPageTime = collection.pageLastTime
            } else if (collection.guide != null) {
                val guide = collection.guide
                guide.publishedTime = collection.time
                items.add(guide)
                lastPageTime = collection.pageLastTime
            }
        }
        return items
    }

    private fun showLoadFailure() {
        loadingBar.onRequestResult(items.size, false)
        // Only a failed first page changes the gesture settings. With no rows, both refresh and
        // load-more are disabled. With old rows kept, load-more is re-enabled after onRefresh
        // turned it off.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh(false)
            if (items.isEmpty()) {
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadMore(false)
            } else {
                refreshLayout.setEnableLoadMore(true)
            }
        }
        refreshLayout.finishLoadMore(false)
        ToastUtils.showStyledDefault("加载失败")
    }

    /**
     * Reloads only when the keyword actually changes, and TextUtils.equals treats two nulls as
     * equal. Inside apply, refreshLayout is the binding's view that holds recyclerView, not the
     * SmartRefreshLayout field. If binding is null, the keyword is only stored and is used by the
     * next load.
     */
    override fun onSearchChanged(
        keyword: String?,
        bagList: ArrayList<String>?,
        brandList: ArrayList<String>?,
        searchCate: Boolean,
        showLoading: Boolean
    ) {
        if (!TextUtils.equals(searchKeyword, keyword)) {
            searchKeyword = keyword
            binding?.apply {
                RecyclerUtils.scrollToPosition(refreshLayout.recyclerView, 0)
                loadingBar.showLoadingLayout()
                pageIndex = 1
                loadData4()
            }
        }
    }

    /**
     * Both getters delegate to the adapter and give null and 0 before setupViews creates it.
     */
    override val selectedItems: List<GuidePost?>?
        get() = adapter?.getSelectedItems()

    override val selectedCount: Int
        get() = adapter?.getSelectedCount() ?: 0

    override fun hasItems(): Boolean {
        return items.isNotEmpty()
    }

    override fun hasSearchResult(): Boolean {
        // True only when a keyword is set and at least one row is loaded.
        return searchKeyword.isNotEmpty() && items.isNotEmpty()
    }

    override fun clearSelection() {
        // The count is read before clearing, so SelectionChangedEvent is posted only when
        // something was actually deselected; the adapter's own clearSelection does not call its
        // listener.
        val fromSelectCount = selectedCount
        adapter?.clearSelection()
        if (fromSelectCount > 0) {
            EventBus.getDefault().post(SelectionChangedEvent())
        }
    }

    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PtrToRefreshRecycler5Binding.inflate(layoutInflater, viewGroup, false)
        return binding!!.root
    }

    override fun onDestroy() {
        // Disposing pending requests stops their callbacks from reaching the views after
        // destruction.
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Declared as a nested class rather than an inner one, so it holds no reference to the
     * fragment. Both callbacks ignore the null item the adapter passes and post the same event,
     * which is built with no arguments.
     */
    private class SelectStateListener : UserCollectionBaseAdapter.OnDataSelectStateChangeListener {
        override fun onSelected(item: CollectionItem?) {
            EventBus.getDefault().post(SelectionChangedEvent())
        }

        override fun onDeselected(item: CollectionItem?) {
            EventBus.getDefault().post(SelectionChangedEvent())
        }
    }
}
