/*
 * Lets the user pick a brand tag and returns the choice to the host activity. With an empty
 * keyword it shows a list of hot brands. With a keyword it pages through brand search results, and
 * an empty search result may instead offer the keyword itself as a custom tag. Three sub-adapters
 * (hot, search, custom) sit in one delegate adapter, and the code switches their visibility
 * instead of rebuilding the list. Keyword changes, pull-to-refresh and load-more all go through
 * loadData4, which uses the shared keyword and page state to choose the request.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.CustomTagSubAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import feed.TagInfo
import brand.BrandTag
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import kotlin.collections.toList
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import qc.SearchInputListener
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import tag.CustomTag
import java.util.LinkedList

/**
 * Acts as the click listener for every sub-adapter, so clicks on hot, search and custom rows all
 * reach the same handlers.
 */
class SearchTipOfBrandFragment : BaseKtFragment(), BaseSubAdapter.ItemClickListener,
    BaseSubAdapter.ItemClickWithViewListener {

    companion object {
        private const val ARG_FROM_PAGE = "from_page"
        private const val ARG_SEARCH_KEY = "search_key"

        /**
         * The values are stored as fragment arguments so they survive re-creation and are read
         * back in initData3; a null searchKey later becomes an empty keyword.
         */
        @JvmStatic
        fun newInstance(fromPage: String?, searchKey: String?): SearchTipOfBrandFragment =
            SearchTipOfBrandFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_FROM_PAGE, fromPage)
                    putString(ARG_SEARCH_KEY, searchKey)
                }
            }
    }

    private lateinit var binding: PtrToRefreshRecycler5Binding

    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var customTagAdapter: CustomTagSubAdapter
    private lateinit var hotTagAdapter: BrandTagSubAdapter
    private lateinit var searchTagAdapter: BrandTagSubAdapter

    /**
     * An empty keyword means hot-brand mode and a non-empty one means search mode.
     * onSearchKeywordChanged trims it, but the value taken from the arguments is used as given.
     */
    private var keyword: String = ""
    private val hotTags: ArrayList<BrandTag> = ArrayList()
    private val searchTags: ArrayList<BrandTag> = ArrayList()
    private val customTags: ArrayList<CustomTag> = ArrayList()

    /**
     * Read only in applySearchPage to decide whether an empty search result shows the empty state
     * or a custom keyword tag.
     */
    private var fromPage: String? = ""

    private val dataManager: PribeNexDataManager by lazy {
        ApiServiceFactory.create(this, PribeNexDataManager::class.java)
    }

    /**
     * Holds only search requests, so a new search or a switch to hot brands can first detach the
     * previous observer and keep a stale page from landing in searchTags.
     */
    private var resultLiveData: LiveData<NetResult<PagedResult2<BrandTag>?>>? = null
    /**
     * The next search page to request. A success on page 1 clears searchTags, appends the results
     * and moves page to 2, so the next load-more asks for page 2.
     */
    private var page = 1
    /**
     * Non-null only when the attached context implements SearchInputListener; scroll state changes
     * are forwarded to it.
     */
    private var callback: SearchInputListener? = null

    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let { args ->
            fromPage = args.getString(ARG_FROM_PAGE)
            keyword = args.getString(ARG_SEARCH_KEY).orEmpty()
        }
        initRecyclerView()
    }

    /**
     * Uses views and adapters created in initRecyclerView, so it must not be called before
     * initData3 has run.
     */
    fun onSearchKeywordChanged(newKeyword: String) {
        page = 1
        // Returns to the top so a new result set does not open mid-list.
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        keyword = newKeyword.trim()

        when {
            keyword.isNotEmpty() -> {
                loadingBar.showLoadingLayout()
                loadData4()
            }

            // Empty keyword with hot brands already loaded: show them without a new request
            hotTags.isNotEmpty() -> {
                // Detaching the pending search keeps a late response from refilling the list after
                // the user has cleared the keyword.
                resultLiveData?.removeObservers(this)
                searchTags.clear()
                handleEmptyKeyword()
                loadingBar.hide()
            }

            else -> {
                loadingBar.showLoadingLayout()
                loadData4()
            }
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initData3 reads binding, so the view must be inflated first.
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Only records an analytics event; onItemClick does the selection.
     */
    override fun onItemViewClick(position: Int, data: Any?, view: View?) {
        GaTracker.trackEvent("dm-ugc-click", "click-dm-ugc-tagsearchresult")
    }

    /**
     * The tag is first handed to TagConverter.sendTag. A TagItem is then converted with
     * TagConverter.toModel before it is turned into the result extra; any other data is passed
     * through unchanged. The host activity receives RESULT_OK and is closed.
     */
    override fun onItemClick(position: Int, data: Any) {
        TagConverter.sendTag(data, hostActivity)

        val intent = Intent()
        val tagItem: Any = when (data) {
            is TagItem -> TagConverter.toModel(data)
            else -> data
        }

        intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(tagItem))
        hostActivity.setResult(Activity.RESULT_OK, intent)
        hostActivity.finish()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? SearchInputListener
    }

    /**
     * In hot mode page is reset on every call. In search mode the current page is requested, so
     * load-more continues where the last success left off.
     */
    override fun loadData4() {
        if (keyword.isEmpty()) {
            page = 1
            loadHotBrands()
        } else {
            loadSearchResults()
        }
    }

    /**
     * Asks for 20 hot brands. The returned LiveData is not stored, so only resultLiveData's
     * observer can be removed later.
     */
    private fun loadHotBrands() {
        resultLiveData?.removeObservers(this)
        dataManager.getHotBrandList(20).observe(
            this,
            RequestCallbackWrapperForJava(
                null,
                null,
                object : RequestCallback<List<BrandTag>>() {
                    override fun onComplete() {
                        // Ends a pull-to-refresh; load-more is left to handleEmptyKeyword.
                        refreshLayout.finishRefresh()
                    }

                    override fun onSuccess(result: List<BrandTag>?) {
                        // Replaces the whole list, so a refresh never duplicates entries.
                        hotTags.clear()
                        result?.let { hotTags += it.toList() }
                        // handleEmptyKeyword acts only while the keyword is still empty, so a
                        // hot-brand response that arrives after the user starts typing does not
                        // hide the search results.
                        handleEmptyKeyword()
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        // Shows the server message if there is one. The existing hotTags contents
                        // stay as they were.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showStyledDefault(message)
                        }
                        loadingBar.hide()
                        return true
                    }
                })
        )
    }

    private fun loadSearchResults() {
        resultLiveData?.removeObservers(this)
        // Keeps the request so the next keyword change or load can detach it.
        resultLiveData = dataManager.searchBrand(keyword, page)
        resultLiveData?.observe(
            this,
            RequestCallbackWrapperForJava(
                ErrorHandler(RefreshLayoutCallback(refreshLayout)),
                null,
                object : RequestCallback<PagedResult2<BrandTag>>() {
                    override fun onSuccess(result: PagedResult2<BrandTag>?) {
                        // hasMore is true only when the result is non-null and reports another
                        // page. A null result counts as an empty last page.
                        applySearchPage(result?.items, result?.isMorePage() == true)
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        // Passes the number of rows already loaded, so a failed load-more is
                        // judged against the existing list.
                        loadingBar.onRequestResult(searchTags.size, false)
                        return true
                    }
                })
        )
    }

    private fun initRecyclerView() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout.apply {
            // Load-more stays off until applySearchPage receives a first search page.
            setEnableLoadMore(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) = loadData4()
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh always restarts from the first page, in both modes.
                    page = 1
                    loadData4()
                }
            })
        }

        recyclerView = binding.refreshLayout.recyclerView.apply {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Reports 0 on every scroll state change, whatever the new state is.
                    callback?.onListScrolled(0)
                }
            })

            layoutManager = VirtualLayoutManager(hostContext)
            val adapter = DmDelegateAdapter(layoutManager as VirtualLayoutManager, false, javaClass.simpleName)
            val adapters = LinkedList<DelegateAdapter.Adapter<*>>()

            // The order added here is the on-screen order: hot brands, then search results, then
            // the custom tag.
            addHotTagAdapter(adapters)
            addSearchTagAdapter(adapters)
            addCustomTagAdapter(adapters)

            adapter.setAdapters(adapters)
            this.adapter = adapter
        }

        initLoadingBar()
        // Chooses the first section from the keyword passed in the arguments.
        updateTagVisibility()
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(0)
        // Search results have no empty-state button or image, only this text placed near the top.
        loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_search_tag))
        loadingBar.setEmptyAlignParentTop(
            loadingBar.resources.getDimensionPixelOffset(R.dimen.pad30)
        )
        loadingBar.showLoadingLayout()
    }

    private fun addHotTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        hotTagAdapter = BrandTagSubAdapter(hostActivity, LinearLayoutHelper()).apply {
            setHeaderItem(TagInfo().apply { text = "热门品牌" })
            setOnItemClickListener(this@SearchTipOfBrandFragment)
            // The list is empty here; loadHotBrands fills hotTags later.
            setData(hotTags)
        }
        adapters += hotTagAdapter
    }

    private fun addSearchTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        searchTagAdapter = BrandTagSubAdapter(hostActivity, LinearLayoutHelper()).apply {
            setShowMore(false)
            setData(searchTags)
            setOnItemClickListener(this@SearchTipOfBrandFragment)
            setOnItemClick2Listener(this@SearchTipOfBrandFragment)
        }
        adapters += searchTagAdapter
    }

    private fun addCustomTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        customTagAdapter = CustomTagSubAdapter(hostContext, LinearLayoutHelper()).apply {
            setOnItemClickListener(this@SearchTipOfBrandFragment)
            setOnItemClick2Listener(this@SearchTipOfBrandFragment)
            // The custom tag stays hidden until a search comes back empty.
            hide()
        }
        adapters += customTagAdapter
    }

    private fun updateTagVisibility() {
        if (keyword.isEmpty()) {
            // Clears results from a previous search so they cannot reappear when search mode
            // returns.
            searchTags.clear()
            showHotTags()
            refreshLayout.setEnableLoadMore(false)
        } else {
            showSearchTags()
        }
    }

    private fun handleEmptyKeyword() {
        if (keyword.isEmpty()) {
            showHotTags()
            // Also hides any custom keyword tag that an earlier empty search left visible.
            customTagAdapter.setVisible(false, true)
            refreshLayout.setEnableLoadMore(false)
            loadingBar.hide()
        }
    }

    private fun showHotTags() {
        setHotTagsVisible(true)
        setSearchTagsVisible(false)
    }

    private fun setHotTagsVisible(visible: Boolean) {
        hotTagAdapter.setVisible(visible, true)
    }

    private fun showSearchTags() {
        setHotTagsVisible(false)
        setSearchTagsVisible(true)
    }

    private fun setSearchTagsVisible(visible: Boolean) {
        searchTagAdapter.setVisible(visible, true)
    }

    private fun applySearchPage(tags: List<BrandTag>?, hasMore: Boolean) {
        // A first page replaces the previous results and turns load-more back on; later pages
        // append.
        if (page == 1) {
            searchTags.clear()
            refreshLayout.setEnableLoadMore(true)
        }

        tags?.let { searchTags += it.toList() }
        page += 1
        // With hasMore false, no further pages are offered until the next first-page load.
        refreshLayout.setNoMoreData(!hasMore)

        showSearchTags()
        if (searchTags.isEmpty()) {
            // When opened from a text or article page, an empty result shows the empty state.
            // Elsewhere the keyword is offered as a custom tag and the empty state is not shown.
            if ("page_type_text" == fromPage || "page_type_article" == fromPage) {
                loadingBar.onRequestResult(0, true)
            } else {
                addKeywordCustomTag()
                loadingBar.hide()
            }
        } else {
            loadingBar.hide()
            // Hides any custom tag left from an earlier empty search once real results exist.
            customTagAdapter.setVisible(false, true)
        }
    }

    private fun addKeywordCustomTag() {
        // The custom list always holds exactly one entry: an empty id and the current keyword as
        // its title.
        customTags.clear()
        customTags += CustomTag().apply {
            setId("")
            setTitle(keyword)
        }
        customTagAdapter.setData(customTags)
        customTagAdapter.setVisible(true, true)
    }
}
