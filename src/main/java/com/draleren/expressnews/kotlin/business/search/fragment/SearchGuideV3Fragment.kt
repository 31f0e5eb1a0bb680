/*
 * Shows paged search results of guide posts for a keyword handed in by the host search activity,
 * and falls back to a two-column grid of error-correction suggestions when nothing is found.
 * setKeyword or pull-to-refresh leads through doSearch or resetAndReload to searchText, which
 * fetches one page off the main thread. The result lands in pageItems, and updateGuideList merges
 * it into guideList without duplicates, drives the footer and advances pageIndex. When the merged
 * list is empty, the fragment switches to the grid and requests suggestions, which
 * showErrorCorrection renders. onAttach must run before any lazy adapter is touched, and
 * onDestroyView cancels pending work.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.PagedListBean
import app.model.SuggestionModel
import callback.ResponseCallback
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.belvonor.android.databinding.FragmentGuideSearchBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.adapter.FooterLoadingSubAdapter
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity
import com.draleren.expressnews.kotlin.business.search.adapter.SearchNoResultErrorCorrectionAdapter
import com.draleren.expressnews.kotlin.utils.isFragmentInvalid
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.search.adapter.SearchGuideV2Adapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNex
import correction.ErrorCorrectionRequest
import footer.RecyclerStyle
import app.search.history.SearchHistoryStore
import io.reactivex.rxjava3.disposables.CompositeDisposable
import searchpage.SearchPageContract
import analytics.EventLogger
import uk.co.com.belvonor.android.R
import login.LoginChecker
import java.util.LinkedList

class SearchGuideV3Fragment : BaseKtFragment(), SearchPageContract {
    /**
     * Set in onAttach by casting the context, so any other host activity throws there; the footer
     * and guide adapters read it when first created.
     */
    private lateinit var mCurrentActivity: SearchMultiV2Activity
    private var keyword = ""
    private var totalHit = 0
    /**
     * One-based page to request next. resetAndReload sets it to 1, and updateGuideList increments
     * it after every response, including failed ones, so after the first page arrives it is 2.
     */
    private var pageIndex = 1
    private var hasMore = true
    /**
     * True until the first guide click after a search, and sent with that click's log. searchText
     * sets it back to true unless the load came from pull-to-refresh.
     */
    private var firstClick = true
    private val guideList = ArrayList<GuidePost>()
    /**
     * Holds only the latest page's items; it is emptied once they are merged into guideList.
     */
    private val pageItems = ArrayList<GuidePost>()
    private val errorCorrectionRequest = ErrorCorrectionRequest()
    private val disposables = CompositeDisposable()
    /**
     * Set by pull-to-refresh and consumed by the next searchText, so a refresh does not count as a
     * new search for firstClick.
     */
    private var isRefreshEvent = false
    /**
     * Set false by any guide click and not reset anywhere in this class, so trackNoAction stops
     * logging after a click.
     */
    private var isShowEventTrack = true
    /**
     * Keys of the form contentType_id for everything already in guideList. An item "guide_42" that
     * appears on both page 1 and page 2 is added only once; the set is cleared when page 1 loads.
     */
    private val loadedKeys = LinkedHashSet<String>()

    companion object {
        fun newInstance(): SearchGuideV3Fragment {
            return SearchGuideV3Fragment()
        }
    }

    /**
     * Inflated with no parent and returned from createContentView; every view property below
     * resolves through this binding.
     */
    private val mDataBinding by lazy {
        DataBindingUtil.inflate<FragmentGuideSearchBinding>(
            layoutInflater,
            R.layout.fragment_guide_search,
            null,
            false
        )
    }
    private val mRefreshLayout by lazy { mDataBinding.refreshLayout }
    private val mRecyclerView by lazy { mDataBinding.recyclerView }
    private val mErrorRecyclerView by lazy { mDataBinding.errorRecyclerView }
    private val mLoadingBar by lazy { mDataBinding.loadingBar }
    private val mSearchNoResultErrorCorrectionAdapter by lazy { SearchNoResultErrorCorrectionAdapter() }
    private val mFooterAdapter by lazy {
        FooterLoadingSubAdapter(
            mCurrentActivity,
            com.alibaba.android.vlayout.layout.LinearLayoutHelper(),
            1
        )
    }
    private val mGuideAdapter by lazy { SearchGuideV2Adapter(mCurrentActivity, com.alibaba.android.vlayout.layout.LinearLayoutHelper()) }
    /**
     * Logs result clicks with the host context; trackNoAction builds its own logger instead.
     */
    private val searchPresenter by lazy { EventLogger(hostContext) }

    private fun trackSearchClick(action: String) {
        AnalyticsEvent().apply {
            module = "ugc"
            businessLine = "dm"
            GaTracker.trackEvent(
                "dm-search-click",
                action,
                EventLabelBuilder.build("guidesearchresult"),
                this
            )
        }
    }

    /**
     * A keyword set before the view existed is stored by setKeyword without searching, so the
     * search starts here once the views are ready.
     */
    override fun initData3(bundle: Bundle?) {
        setupView()
        mLoadingBar.setBackgroundColor(resources.getColor(R.color.white))
        setupVirtualLayout()
        if (!android.text.TextUtils.isEmpty(keyword)) {
            doSearch()
        }
    }

    private fun setupView() {
        // Pull-to-refresh flags the event for searchText and reloads from page 1.
        mRefreshLayout.setOnRefreshListener {
            isRefreshEvent = true
            resetAndReload()
        }
        // Paging is driven by the footer adapter's load-more listener, not by the refresh layout.
        mRefreshLayout.setEnableLoadMore(false)
        mErrorRecyclerView.run {
            layoutManager = GridLayoutManager(context, 2)
            // Only items of type 10101 react; showErrorCorrection builds them as Pair(10101,
            // SuggestionModel), so the cast below holds for them. The chosen suggestion goes back
            // to the activity, with a null keyword becoming an empty string.
            mSearchNoResultErrorCorrectionAdapter.setOnItemClickListener { adapter, view, position ->
                if (adapter.getItemViewType(position) == 10101) {
                    //纠错词
                    val suggestion =
                        (mSearchNoResultErrorCorrectionAdapter.data[position] as Pair<*, *>).second as SuggestionModel
                    mCurrentActivity.setSearchKeywordFromHistory(suggestion.keyword ?: "")
                    AnalyticsEvent().apply {
                        businessLine = "dm"
                        module = "search"
                        subModule = "guide"
                        GaTracker.trackEvent(
                            "dm-search-click",
                            "click-dm-search-result-recommend",
                            EventLabelBuilder.build("searchresult"),
                            this
                        )
                    }
                }
            }

            adapter = mSearchNoResultErrorCorrectionAdapter

            //设置分割线
            mErrorRecyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Assumes the grid's own layout params; with spanCount 2 every half-width item
                    // is either index 0 or the last index.
                    val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
                    val itemSpan = layoutParams.spanSize
                    val spanCount = (parent.layoutManager as GridLayoutManager).spanCount

                    // Items spanning the full row get no offsets at all.
                    if (itemSpan == spanCount) {
                        return
                    }
                    when {
                        // The left column gets 15dp outside and 6dp toward the middle, and the
                        // right column is mirrored, so the grid has equal outer margins and a 12dp
                        // gutter.
                        layoutParams.spanIndex == 0 -> {
                            outRect.left = SizeUtils.dp2px(15F)
                            outRect.right = SizeUtils.dp2px(6F)
                        }
                        layoutParams.spanIndex == spanCount - 1 -> {
                            outRect.left = SizeUtils.dp2px(6F)
                            outRect.right = SizeUtils.dp2px(15F)
                        }
                    }
                    // Position 0 is treated as the row before the grid. Positions 1 and 2 give
                    // (0/2, 1/2) = 0 and get no top gap, while positions 3 and 4 give 1 and get
                    // 8dp.
                    val offsetCount = (layoutParams.bindingAdapterPosition - 1) / spanCount
                    when {
                        offsetCount > 0 -> {
                            outRect.top = SizeUtils.dp2px(8F)
                        }
                    }
                }
            })
        }
        setupVirtualLayout()
    }

    private fun setupVirtualLayout() {
        // Builds a virtual-layout list whose only sections are the guide adapter followed by the
        // footer, so the footer always sits below the results.
        val layoutManager = VirtualLayoutManager(mCurrentActivity)
        mDataBinding.recyclerView.layoutManager = layoutManager
        val adapter =
            DmDelegateAdapter(
                layoutManager,
                false,
                SearchGuideV3Fragment::class.java.simpleName
            )
        mDataBinding.recyclerView.adapter = adapter
        val adapters = LinkedList<DelegateAdapter.Adapter<*>>()
        addAdapters(adapters)
        // Reaching the footer loads the page that updateGuideList has already advanced pageIndex
        // to.
        mFooterAdapter.setOnLoadMoreListener {
            searchText()
        }
        adapters.add(mFooterAdapter)
        adapter.setAdapters(adapters)
    }

    private fun addAdapters(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        adapters.add(mGuideAdapter)
        mGuideAdapter.setOnItemClickListener { position, item ->
            trackSearchClick("click-dm-search-guide-feedlist")
            if (item !is GuidePost) {
                return@setOnItemClickListener
            }
            isShowEventTrack = false
            val parameter = HashMap<String, Any>()
            val pribeNex = item as PribeNex
            parameter["id"] = pribeNex.id
            parameter["type"] = pribeNex.contentType
            parameter["page"] = "search_list"
            // The adapter position is zero-based; the log reports it one-based, so the first row
            // is "1".
            parameter["position"] = (position + 1).toString()
            parameter["category_value"] = "instruction"

            val information = HashMap<String, Any>()
            information["keyword"] = keyword
            information["isFirstClick"] = firstClick
            information["contentType"] = "guide"

            if (firstClick) {
                firstClick = false
            }
            searchPresenter.logEventClick(parameter, information)
        }
    }

    private fun searchText() {
        // A search or load-more resets firstClick, while a refresh only clears its flag.
        if (!isRefreshEvent) {
            firstClick = true
        } else {
            isRefreshEvent = false
        }
        // Requests 20 guide contents for the current page on the IO scheduler and handles them on
        // the main thread. The subscription joins disposables so a reset or view teardown can drop
        // it.
        val subscribe = UgcApi2.getInstance()
            .searchOcContents("guide", keyword, "", null, pageIndex, 20)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                // An unsuccessful response leaves pageItems as updateGuideList last left it, which
                // is empty, so it is handled like an empty page.
                if (it.isSuccess) {
                    totalHit = it.total
                    pageItems.clear()
                    if (!it.data.isNullOrEmpty()) {
                        pageItems.addAll(it.data!!)
                    }
                }
                updateGuideList()
                mLoadingBar.hide()
                mRefreshLayout.finishLoadMore()
                mRefreshLayout.finishRefresh()
                mLoadingBar.hide()
            }, {
                it.printStackTrace()
                updateGuideList()
                mRefreshLayout.finishLoadMore()
                mRefreshLayout.finishRefresh()
            })
        disposables.add(subscribe)
    }

    private fun showGuideResult() {
        // Switches from the suggestion grid back to the result list and re-enables
        // pull-to-refresh.
        setResultVisible(false)
        mRefreshLayout.setEnableRefresh(true)
        mGuideAdapter.notifyDataSetChanged()
        mGuideAdapter.notifyDataSetChanged()
    }

    private fun updateGuideList() {
        // Checked before the merge, so on page 1 guideList is still the previous search's list.
        // The block at 305 later sets the footer again from the page size.
        if (pageItems.isNullOrEmpty() || pageItems.size < 10 || guideList.size == 0) {
            mFooterAdapter.setHasMore(hasMore)
            mFooterAdapter.showNoMore()
            mFooterAdapter.notifyDataSetChanged()
        }

        // Page 1 starts a fresh result set by clearing the dedup keys, the list and hasMore. A
        // screen view is logged only for logged-in users.
        if (pageIndex == 1) {
            loadedKeys.clear()
            resetLoadState()
            guideList.clear()
            // 搜索结果曝光
            if (LoginChecker.isLoggedIn()) {
                AnalyticsEvent().apply {
                    businessLine = "dm"
                    module = "guide"
                    GaTracker.trackScreen("dm-guide-searchresult", this)
                }
            }
        }
        for (item in pageItems) {
            val key = item.contentType + "_" + item.id
            if (!loadedKeys.contains(key)) {
                guideList.add(item)
                loadedKeys.add(key)
            }
        }
        mGuideAdapter.setData(guideList)
        mGuideAdapter.notifyDataSetChanged()
        if (pageIndex == 1) {
            showGuideResult()
        } else {
            val startPosition = mGuideAdapter.itemCount
            mGuideAdapter.notifyItemChanged(startPosition - 1)
            val itemCount = mGuideAdapter.itemCount - startPosition
            mGuideAdapter.notifyItemRangeInserted(startPosition, itemCount)
        }

        // Any non-empty page, even one shorter than 20, keeps loading enabled with a "Loading"
        // footer whose text depends on the language setting. Only an empty page ends paging.
        if (pageItems.size > 0) {
            hasMore = true
            mFooterAdapter.setFooterInfo(
                RecyclerStyle().apply {
                    footerInfo = if (AppPrefs.isChinese()) "加载中..." else "Loading"
                    mode = 2
                }
            )
            mFooterAdapter.setHasMore(hasMore)
            mFooterAdapter.showLoading()
            mFooterAdapter.notifyDataSetChanged()
        } else {
            hasMore = false
            mFooterAdapter.setHasMore(hasMore)
            mFooterAdapter.showNoMore()
            mFooterAdapter.notifyDataSetChanged()
        }

        // No results at all: the list is hidden, the grid is cleared and shown, and correction
        // suggestions are requested for the same keyword.
        if (guideList.isEmpty()) {
            mFooterAdapter.setHasMore(hasMore)
            mFooterAdapter.showNoMore()
            mFooterAdapter.notifyDataSetChanged()
            setResultVisible(true)
            mSearchNoResultErrorCorrectionAdapter.setNewData(null)
            //接口请求纠错
            requestErrorCorrection()
        } else {
            setResultVisible(false)
        }
        // The empty-state view appears right away; showErrorCorrection hides it again if
        // suggestions arrive.
        if (pageIndex == 1 && guideList.isEmpty()) {//无结果
            mLoadingBar.showEmptyWithAction(
                R.drawable.icon_no_data_article,
                getString(R.string.article_empty),
                "",
                null
            )
        }
        // Runs whether the page succeeded or not, so the next load-more asks for the following
        // page.
        pageItems.clear()
        pageIndex++
        mRefreshLayout.finishRefresh()
    }

    private fun resetLoadState() {
        hasMore = true
    }

    private fun requestErrorCorrection() {
        // The tag string passed here is the one the callbacks compare against, so a response
        // carrying another tag is ignored.
        errorCorrectionRequest.request(keyword, 3, "search_error_correction_request", object : ResponseCallback {
            override fun onStart(data: Any?) {
            }

            override fun onFailure(result: Any?, tag: Any?) {
                // 判断是否可用
                if (this@SearchGuideV3Fragment.isFragmentInvalid()) {
                    return
                }

                if ("search_error_correction_request" == tag) {
                    // Failure shows the empty state through showErrorCorrection(null), then a
                    // network toast.
                    showErrorCorrection(null)
                }
                ToastUtils.show("网络不给力啊")
            }

            override fun postOnMain(result: Any?, tag: Any?) {
                // A keyword cleared while the request was pending makes the suggestions stale, so
                // they are dropped.
                if (android.text.TextUtils.isEmpty(keyword)) {
                    return
                }
                if ("search_error_correction_request" == tag) {
                    if (result is PagedListBean) {
                        showErrorCorrection(result)
                    }
                }
            }

            override fun onSuccess(result: Any?, tag: Any?) {
                // 判断是否可用
                if (this@SearchGuideV3Fragment.isFragmentInvalid()) {
                    return
                }

                // onSuccess may arrive off the main thread; the result is handed to postOnMain on
                // the UI thread after the validity check.
                mCurrentActivity.runOnUiThread {
                    postOnMain(result, tag)
                }
            }

        })
    }

    /**
     * Suggestions are shown only when the response succeeds and has data; in every other case the
     * grid is hidden and the empty state is shown.
     */
    private fun showErrorCorrection(bean: PagedListBean?) {
        var isEmpty = true
        if (null != bean && bean.isSuccess) {
            if (!bean.data.isNullOrEmpty()) {//errorcorect
                val suggestionList = bean.data as List<SuggestionModel>
                val data = ArrayList<Pair<Int, Any>>()
                // A 10105 entry heads the list, followed by one 10101 entry per suggestion, so
                // three suggestions give four rows.
                data.add(
                    Pair(
                        10105,
                        Pair(
                            0x65,
                            ""
                        )
                    )
                )
                suggestionList.forEach {
                    data.add(
                        Pair(
                            10101,
                            it
                        )
                    )
                }
                // The header entry guarantees the list is non-empty here, so this branch always
                // keeps the grid and hides the loading bar.
                isEmpty = data.isEmpty()
                mSearchNoResultErrorCorrectionAdapter.setNewData(data)
                mLoadingBar.hide()
            }
        }

        if (isEmpty) {
            setResultVisible(false)
            mLoadingBar.showEmptyWithAction(
                R.drawable.icon_no_data_article,
                getString(R.string.article_empty),
                "",
                null
            )
        }
    }

    private fun doSearch() {
        // Only non-empty keywords are saved to search history.
        if (!android.text.TextUtils.isEmpty(keyword)) {
            SearchHistoryStore.addHistoryKeyword(keyword, hostContext, 0)
        }

        // Scrolls to the top and shows the loader before page 1 replaces the old results.
        RecyclerUtils.scrollToPosition(mRecyclerView, 0)
        mLoadingBar.showLoading()
        resetAndReload()
    }

    private fun resetAndReload() {
        // Clearing drops any in-flight page request, so an older response cannot land after
        // pageIndex is reset; the composite can still take new subscriptions afterwards.
        disposables.clear()
        pageIndex = 1
        searchText()
    }

    private fun setResultVisible(visible: Boolean) {
        // true means no-result mode, with the suggestion grid shown in place of the result list.
        if (visible) {
            mRefreshLayout.setVisibility(View.GONE)
            mErrorRecyclerView.setVisibility(View.VISIBLE)
        } else {
            mRefreshLayout.setVisibility(View.VISIBLE)
            mErrorRecyclerView.setVisibility(View.GONE)
        }
    }

    override fun loadData4() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mDataBinding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mCurrentActivity = context as SearchMultiV2Activity
    }


    fun setKeyword(keyword: String) {
        // The keyword is stored even before the view exists, so initData3 can run the search
        // later.
        this.keyword = if (android.text.TextUtils.isEmpty(keyword)) "" else keyword

        if (!isViewInitialized) {
            return
        }
        doSearch()
    }

    override fun trackNoAction() {
        // Logs a no-action view only when this fragment is the activity's current page and no
        // guide was clicked since it was created.
        if (!isCurrentSearchPage() || !isShowEventTrack) {
            return
        }
        val eventTrack = EventLogger(mCurrentActivity)
        eventTrack.logAppView(
            hashMapOf<String, Any>("category_value" to "instruction"),
            hashMapOf<String, Any>(
                "keyword" to keyword,
                "totalHit" to totalHit,
                "noAction" to true,
            )
        )
    }

    private fun isCurrentSearchPage(): Boolean {
        // Guards against use before onAttach, since reading the lateinit activity would throw.
        if (::mCurrentActivity.isInitialized) {
            return mCurrentActivity.getCurrentFragment()::class.java == SearchGuideV3Fragment::class.java
        }
        return false
    }

    override fun onDestroyView() {
        // Cancels the correction request and pending page loads so no callback touches the views
        // after they are destroyed.
        errorCorrectionRequest.cancel()
        disposables.clear()
        super.onDestroyView()
    }
}
