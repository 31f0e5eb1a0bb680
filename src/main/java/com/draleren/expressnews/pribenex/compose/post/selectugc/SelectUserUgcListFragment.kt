/*
 * Shows one user's posts and guides as a paged, pull-to-refresh list whose entries can be
 * selected, optionally narrowed by a search keyword. initData3 reads the user id from the
 * arguments and builds the views, and loadData4 starts a page request. handlePageResponse turns
 * each page into GuidePost entries, appends them to items and updates the refresh layout and
 * loading bar. The fields page and pageLastTime act as the paging cursor: page 1 resets the list
 * and the selection, and later pages send the last entry's time. Selection changes from the
 * adapter and from clearSelection post SelectionChangedEvent on the app event bus.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.user.api.UserApiService
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.mb.library.utils.AppEventBus
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.dataengine.user.model.CollectionItem
import com.draleren.expressnews.dataengine.user.model.DataItem
import com.draleren.expressnews.dataengine.user.model.RecommendResponse
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import events.ListRefreshEvent
import events.SelectionChangedEvent
import hotkey.HotKeyInfo
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.reactivex.rxjava3.disposables.Disposable
import uk.co.com.belvonor.android.R

class SelectUserUgcListFragment : BaseKtFragment(), SelectUgcFragmentContract {
    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var adapter: SelectUgcAdapter
    private val items = mutableListOf<GuidePost>()
    private var page = 1
    private var searchKeyword: String? = null
    /**
     * Only chooses the empty-state text in initViews, so it must be set before the views are
     * built; newInstance sets it right after construction.
     */
    private var searchMode = false
    private var userId: String? = null

    // Paging cursor taken from the last converted entry; sent for every page after the first.
    private var pageLastTime: Long = 0
    /**
     * Holds the running request; loadData4 disposes it before starting another, so an older page's
     * answer never reaches handlePageResponse.
     */
    private var disposable: Disposable? = null
    /**
     * Passed unchanged to both the history query and the keyword query.
     */
    private val contentTypes: ArrayList<Int> = arrayListOf(3, 2)

    /**
     * initViews reads binding, so this relies on createContentView having inflated it first.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let { userId = it.getString("user_id") }
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onSearchChanged(
        keyword: String?,
        selectedColors: ArrayList<String>?,
        selectedCategories: ArrayList<String>?,
        priceAsc: Boolean,
        priceDesc: Boolean
    ) {
        // Only a changed keyword reloads; colors, categories and price flags are ignored.
        // TextUtils.equals treats two nulls as equal, so null to null does nothing, while null to
        // "" reloads.
        if (!TextUtils.equals(searchKeyword, keyword)) {
            searchKeyword = keyword
            // Before the view exists only the keyword is stored, and the next load uses it.
            if (this::binding.isInitialized) {
                RecyclerUtils.scrollToPosition(binding.refreshLayout.recyclerView, 0)
                loadingBar.showLoadingLayout()
                page = 1
                loadData4()
            }
        }
    }

    override fun hasItems(): Boolean = items.isNotEmpty()

    override val selectedItems: List<GuidePost?>?
        get() = if (::adapter.isInitialized) adapter.getSelectedItems() else null

    override val selectedCount: Int
        get() = if (::adapter.isInitialized) adapter.getSelectedCount() else 0

    /**
     * Keeps the interface's empty default, so hot-key filters have no effect on this list.
     */
    override fun updateSelection(
        added: ArrayList<HotKeyInfo>?,
        removed: ArrayList<HotKeyInfo>?
    ) = super.updateSelection(added, removed)

    override fun clearSelection() {
        // Read before clearing so the event is posted only when something was actually selected.
        val oldCount = selectedCount
        if (::adapter.isInitialized) adapter.clearSelection()
        if (oldCount > 0) AppEventBus.getDefault().post(SelectionChangedEvent())
    }

    /**
     * True only when a keyword is set and that search returned at least one entry.
     */
    override fun hasSearchResult(): Boolean =
        if (isNotEmpty(searchKeyword)) items.isNotEmpty() else false

    private fun initViews() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) = loadData4()
            override fun onRefresh(refreshLayout: RefreshLayout) = onRefreshRequested()
        })

        val recycler = binding.refreshLayout.recyclerView
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        adapter = SelectUgcAdapter(recycler.context, null, false).apply {
            setData(items as MutableList<GuidePost?>)
            setOnDataSelectStateChangeListener(SelectUgcEventListener())
        }
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING) {
                    KeyboardUtils.hideKeyboard(activity)
                }
            }
        })

        loadingBar = binding.customLoadingBar.apply {
            // Search mode shows the no-result text; otherwise it shows the empty-release text.
            setEmptyTextViewText(if (searchMode) R.string.no_data_tip_no_search_result else R.string.dm_tips_user_release_empty)
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            // Retries the same page, because a failed request never advances page.
            setRetryButtonListener {
                showLoading()
                loadData4()
            }
            showLoadingLayout()
        }
    }

    /**
     * Load-more stays off while the refresh runs; handlePageResponse turns it back on only if
     * items end up non-empty.
     */
    private fun onRefreshRequested() {
        page = 1
        refreshLayout.setNoMoreData(false)
        refreshLayout.setEnableLoadMore(false)
        loadData4()
    }

    override fun loadData4() {
        // For example, page 1 sends 0, while page 3 sends the pageLastTime left by the last
        // converted entry of page 2.
        val timestamp: Long = if (page > 1) pageLastTime else 0
        disposable?.dispose()

        // A null or empty keyword uses the plain history query; otherwise the keyword query runs
        // with the "all" argument. Both ask for 20 entries.
        val observable = if (searchKeyword.isNullOrEmpty()) {
            UserApiService.getInstance()
                .queryTypedHistory(userId, contentTypes, timestamp, page, 20)
        } else {
            UserApiService.getInstance()
                .queryStateFilteredPage(userId, contentTypes, searchKeyword, "all", timestamp, page, 20)
        }

        disposable = observable
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { response -> handlePageResponse(response) },
                { showLoadError() }
            )
    }

    private fun handlePageResponse(response: RecommendResponse?) {
        if (response == null || !response.isSuccess) {
            showLoadError()
            return
        }
        // Any non-empty page counts as having more, so a short page of 5 still allows another
        // load; only an empty page sets no more data.
        val hasMore = (response.data?.dataList?.size ?: 0) > 0
        // A first page replaces the list and drops the selection, since the old entries are gone.
        if (page == 1) {
            items.clear()
            adapter.clearSelection()
        }
        if (hasMore) {
            convertPublishList(response.data?.dataList)?.let { items.addAll(it) }
            // Posted only when the first page actually brought entries.
            if (page == 1) AppEventBus.getDefault().post(ListRefreshEvent())
        }
        if (page == 1) refreshLayout.finishRefresh(true)
        refreshLayout.finishLoadMore(true)
        refreshLayout.setNoMoreData(!hasMore)
        refreshLayout.setEnableRefresh(items.isNotEmpty())
        refreshLayout.setEnableLoadMore(items.isNotEmpty())
        adapter.notifyDataSetChanged()
        // Advanced only on success, so after an error the next load asks for the same page again.
        page++
        loadingBar.onRequestResult(items.size, true)
    }

    /**
     * Leaves page unchanged; refresh and load-more are disabled only when a first page failed with
     * nothing shown.
     */
    private fun showLoadError() {
        loadingBar.onRequestResult(items.size, false)
        if (page == 1) {
            refreshLayout.finishRefresh(false)
            if (items.isEmpty()) {
                refreshLayout.setEnableRefresh(false)
                refreshLayout.setEnableLoadMore(false)
            }
        }
        refreshLayout.finishLoadMore(false)
        // Shows a fixed failure toast after every failed request.
        ToastUtils.show("加载失败")
    }

    // Posts are copied into a new guide entry; guides are reused as they are.
    private fun convertPublishList(list: MutableList<DataItem>?): List<GuidePost>? {
        // A missing list yields null, and the caller then adds nothing.
        list ?: return null
        val converted = mutableListOf<GuidePost>()
        for (item in list) {
            // A post wins when an entry has both. Entries with neither are skipped and do not move
            // the cursor.
            if (item.post != null) {
                converted.add(item.post.let {
                    GuidePost().apply {
                        title = it.title
                        id = it.id
                        contentType = "post"
                        images = it.images
                        description = it.description
                        newDescription = it.newDescription
                        publishedTime = item.time
                        author = it.author
                        url = it.url
                        viewNum = it.viewNum
                        commentNum = it.commentNum
                    }
                })
                // Overwritten for each kept entry, so it ends as the value of the last kept entry
                // on the page.
                pageLastTime = item.pageLastTime
            } else if (item.guide != null) {
                (item.guide as GuidePost).let { guidePost ->
                    guidePost.publishedTime = item.time
                    converted.add(guidePost)
                }
                pageLastTime = item.pageLastTime
            }
        }
        return converted
    }

    override fun onDestroyView() {
        // Stops any pending request, so its callbacks cannot touch views after they are destroyed.
        disposable?.also { if (!it.isDisposed) it.dispose() }
        super.onDestroyView()
    }

    /**
     * Both callbacks post the same event without the item; receivers read selectedItems or
     * selectedCount for the current state.
     */
    private class SelectUgcEventListener : UserCollectionBaseAdapter.OnDataSelectStateChangeListener {
        override fun onSelected(item: CollectionItem?) {
            AppEventBus.getDefault().post(SelectionChangedEvent())
        }

        override fun onDeselected(item: CollectionItem?) {
            AppEventBus.getDefault().post(SelectionChangedEvent())
        }
    }

    companion object {

        /**
         * The user id travels in the arguments bundle, while searchMode is set directly on the new
         * instance's field.
         */
        fun newInstance(
            userId: String?,
            searchMode: Boolean = false
        ): SelectUserUgcListFragment {
            val args = Bundle()
            args.putString("user_id", userId)
            val fragment = SelectUserUgcListFragment()
            fragment.arguments = args
            fragment.searchMode = searchMode
            return fragment
        }
    }
}
