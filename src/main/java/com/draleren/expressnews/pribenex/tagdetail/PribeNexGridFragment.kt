/*
 * Shows a tag's posts in a two-column staggered grid and loads them from getTagConvergeContents in
 * pages of 20. newInstance stores the arguments, and initData3 reads them and builds the views.
 * loadData4 then requests the current page and sort order and observes the LiveData result. The
 * shared items list holds what is shown: page 1 replaces it, later pages append to it, and each
 * success submits a copy and advances page. Sorting, scroll-to-top, retry and load-more all reset
 * or reuse page before calling loadData4, and the server total goes to the optional listener.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.belvonor.android.databinding.FragmentPribeNexGridBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.Disposable
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import listener.ScrollToTopListener

class PribeNexGridFragment : BaseKtFragment(), ScrollToTopListener {

    /**
     * Receives the server's total item count along with the reporting fragment, so a host holding
     * several grids can tell which one changed.
     */
    interface OnUpdateItemCountListener {
        fun onItemCountChanged(itemCount: Int, fragment: Fragment)
    }

    companion object {
        /**
         * tagId and type are stored only as a pair, when tagId > 0 and type is non-empty. For
         * example, tagId 0 with type "x" stores neither, so initData3 reads back tagId 0 and type
         * null. An empty flagTagName is also omitted and reads back as null.
         */
        fun newInstance(
            flagTagName: String?,
            type: String?,
            tagId: Int,
            isRecommend: Boolean
        ): PribeNexGridFragment {
            val fragment = PribeNexGridFragment()
            val bundle = Bundle()
            bundle.putBoolean("is_recommend", isRecommend)
            if (!flagTagName.isNullOrEmpty()) {
                bundle.putString("flagtagname", flagTagName)
            }
            if (tagId > 0 && !type.isNullOrEmpty()) {
                bundle.putInt("tagid", tagId)
                bundle.putString("type", type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentPribeNexGridBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PribeNexStaggeredGridAdapter
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar

    private var tagName: String? = null
    private var tagId: Int = 0
    private var tagType: String? = null
    private var isRecommend = false

    private var itemCount = 0
    private val showOrderType = true
    /**
     * initData3 replaces this with "-essenceTime" for recommend lists. sortByLatest and the
     * empty-sortOrder fallback in loadData4 both use it.
     */
    private var defaultSortOrder = "-new"
    private var sortOrder: String? = defaultSortOrder
    private val items = ArrayList<GuidePost>()
    /**
     * The 1-based page that the next request asks for. It is reset to 1 before a reload and
     * incremented only after a non-null successful result.
     */
    private var page = 1

    private var listener: OnUpdateItemCountListener? = null

    private val ugcDataManager by lazy {
        ApiServiceFactory.create(this, UgcKtDataManager::class.java)
    }
    private var liveData: LiveData<NetResult<PagedResult2<GuidePost>>>? = null
    private var disposable: Disposable? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPribeNexGridBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        val safeArgs = arguments
        if (safeArgs != null) {
            tagName = safeArgs.getString("flagtagname")
            tagId = safeArgs.getInt("tagid")
            tagType = safeArgs.getString("type")
            isRecommend = safeArgs.getBoolean("is_recommend", false)
        }
        // Runs before setupViews, so every request from this fragment, including the first, uses
        // the recommend default.
        if (isRecommend) {
            defaultSortOrder = "-essenceTime"
            sortOrder = defaultSortOrder
        }
        setupViews()
    }

    /**
     * recyclerView is set only in setupViews, so a call that comes before the views exist does
     * nothing. Unlike the sort methods, this reload does not show the loading layout.
     */
    override fun scrollToTop() {
        if (::recyclerView.isInitialized) {
            page = 1
            RecyclerUtils.scrollTo(recyclerView, 0)
            loadData4()
        }
    }

    fun getItemCountValue(): Int {
        return itemCount
    }

    /**
     * Reads the lateinit recyclerView and loadingBar without a guard, so setupViews must already
     * have run.
     */
    fun sortByHot() {
        RecyclerUtils.scrollTo(recyclerView, 0)
        page = 1
        sortOrder = "-hot"
        loadingBar.showLoadingLayout()
        loadData4()
    }

    fun sortByLatest() {
        RecyclerUtils.scrollTo(recyclerView, 0)
        page = 1
        sortOrder = defaultSortOrder
        loadingBar.showLoadingLayout()
        loadData4()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // adapter must already be set by setupViews through initData3, or the lateinit access
        // throws. The returned subscription is disposed in onDestroyView.
        disposable = UgcUtils.observePribeNexEvents(hashCode(), items, adapter, "")
    }

    fun setOnUpdateItemCountListener(listener: OnUpdateItemCountListener?) {
        this.listener = listener
    }

    override fun loadData4() {
        // Detaches the previous request's LiveData, so a late result from an older page or sort
        // order is not applied to items.
        liveData?.removeObservers(this)
        liveData = ugcDataManager.getTagConvergeContents(
            tagName,
            tagId,
            tagType,
            isRecommend,
            null,
            if (sortOrder.isNullOrEmpty()) defaultSortOrder else sortOrder,
            page,
            20
        )
        val ugcErrorHandler = ErrorHandler(*arrayOf(RefreshLayoutCallback(refreshLayout)))
        val ugcRequestCallback = object : RequestCallback<PagedResult2<GuidePost>>() {
            override fun onError(errorCode: Int, errorMsg: String): Boolean {
                // The loading bar is told the number of items already shown and that the request
                // failed.
                loadingBar.onRequestResult(items.size, false)
                return false
            }

            override fun onSuccess(result: PagedResult2<GuidePost>?) {
                if (result != null) {
                    // Page 1 means a fresh load, such as a sort change or scroll-to-top, so old
                    // items are replaced instead of appended.
                    if (page == 1) {
                        items.clear()
                    }
                    // This is the server's total, not items.size. After the first page of 20 out
                    // of 57, the listener receives 57.
                    itemCount = result.total
                    listener?.onItemCountChanged(itemCount, this@PribeNexGridFragment)

                    items.addAll(result.items.orEmpty())
                    refreshLayout.setNoMoreData(!result.hasMore)
                    // A new list instance is passed because ListAdapter ignores a submission of
                    // the same list object, so an in-place change to items would not be shown.
                    adapter.submitList(ArrayList(items))
                    ++page
                }

                // Runs even for a null result; it then reports the itemCount from the last
                // successful load.
                loadingBar.onRequestResult(itemCount, true)
            }
        }
        liveData?.observe(this, RequestCallbackWrapperForJava(ugcErrorHandler, null, ugcRequestCallback))
    }

    private fun setupViews() {
        val orderType = binding.orderType.root
        if (!showOrderType) {
            orderType.visibility = View.GONE
        } else {
            // The initial check is made before the listener is attached, so it does not start a
            // load.
            orderType.check(R.id.order_type_latest)
            orderType.setOnCheckedChangeListener { _, checkedId ->
                if (checkedId == R.id.order_type_latest) {
                    sortByLatest()
                } else {
                    // Any checked id other than the latest button sorts by hot.
                    sortByHot()
                }
            }
        }


        val bgColor = ResourcesCompat.getColor(resources, R.color.dm_bg, null)
        val smartRefreshLayout = binding.ptrRefresh.refreshLayout.smartRefreshLayout
        // Uses page as left by the last success, which is already the next page to fetch.
        smartRefreshLayout.setOnLoadMoreListener { loadData4() }
        smartRefreshLayout.setOnRefreshListener {
            page = 1
            loadData4()
        }
        // Pull-to-refresh is turned off here, so the refresh listener above is not reached through
        // the pull gesture.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setBackgroundColor(bgColor)
        refreshLayout = smartRefreshLayout

        binding.ptrRefresh.refreshLayout.root.setBackgroundColor(bgColor)
        val rv = binding.ptrRefresh.refreshLayout.recyclerView
        adapter = PribeNexStaggeredGridAdapter()
        rv.adapter = adapter
        RecyclerUtils.initRecyclerView(rv)
        rv.addItemDecoration(UgcUtils.createItemDecoration())
        rv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView = rv

        setupLoadingBar()
    }

    private fun setupLoadingBar() {
        val customLoadingBar = binding.ptrRefresh.customLoadingBar
        customLoadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post_article)
        customLoadingBar.setEmptyButtonVisibility(View.GONE)
        customLoadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        // Retries with whatever page and sortOrder failed last.
        customLoadingBar.setRetryButtonListener {
            customLoadingBar.showLoading()
            loadData4()
        }
        customLoadingBar.showLoadingLayout()
        loadingBar = customLoadingBar
    }
}
