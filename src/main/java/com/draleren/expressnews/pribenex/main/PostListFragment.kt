/*
 * Shows a category's guide posts as a paged two-column staggered grid, fetched from UgcApi2 with
 * RxJava. initData3 restores the category fields from the arguments and builds the views. Refresh,
 * load-more and retry all call loadData4, which picks an endpoint from topCategoryType and
 * topCategoryId, runs it on the io scheduler and returns to the main thread. Success goes through
 * renderList into items and the adapter; failure goes through finishLoadingFailed. The page and
 * nextPage counters are shared by these paths, and every subscription sits in disposables, which
 * is cleared when the view is destroyed.
 */
package com.draleren.expressnews.pribenex.main

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.norvalix.PribeNexListResponse
import analytics.EventLogger
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.pribenex.main.explore.PribeNexStaggeredGridAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.pribenex.PribeNexAdItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import login.LoginChecker
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R

class PostListFragment : BaseKtFragment() {

    private var topCategoryId: Int = 0
    private var topCategoryLevel: Int = 0
    private var topCategoryName: String? = null
    private var pageTitle: String? = null
    private var topCategoryType: String? = null
    /**
     * Holds every loaded post across pages; the adapter only ever gets copies of it.
     */
    private val items = ArrayList<GuidePost>()
    private var sourceId: String? = ""
    private val disposables = CompositeDisposable()
    private var requestDisposable: Disposable? = null
    /**
     * Page to request next; refresh and retry reset it to 1 before loading.
     */
    private var page = 1
    /**
     * Next page after the last successful load, used to restore page after a failed request.
     */
    private var nextPage = 1

    private lateinit var binding: PtrToRefreshRecycler5Binding

    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var adapter: PribeNexStaggeredGridAdapter

    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Merges one response into items. Page 1 replaces the list, and later pages append to it.
     */
    private fun renderList(pribeNexList: List<PribeNexAdItem>?, hasMore: Boolean) {
        if (page == 1) {
            items.clear()
            // Load-more stays disabled from setupViews until a first page has rendered.
            refreshLayout.setEnableLoadMore(true)
        }
        if (pribeNexList != null) {
            var copy = pribeNexList.toList()
            // Later hot-recommend pages skip any item that equals one of the last 20 already held.
            // The 20 matches the page size used in loadData4.
            if (page != 1 && "HOT_RECOMMEND" == topCategoryType) {
                // Skip items already present among the last 20 loaded ones
                var list = ArrayList<GuidePost>(if (items.size >= 20) items.subList(items.size - 20, items.size) else items.toList())
                for (item in copy) {
                    if (!list.contains(item)) {
                        items.add(item)
                    }
                }
            } else {
                items.addAll(copy.toList())
            }
        }
        // A fresh copy is passed, so later changes to items do not alter the list the adapter
        // holds.
        adapter.submitList(ArrayList(items))

        if (page == 1) {
            refreshLayout.finishRefresh()
        }
        refreshLayout.finishLoadMore()
        refreshLayout.setNoMoreData(!hasMore)
        // Advances both counters together. For example, a successful page 1 leaves page = nextPage
        // = 2.
        nextPage = ++page
    }

    /**
     * Configures the empty and error states. Retry restarts from the first page.
     */
    private fun setupLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.apply {
            setEmptyImageViewResource(0)
            setEmptyTextViewText("暂无攻略文章")
            setEmptyImageViewResource(R.drawable.icon_no_data_article)

            setRetryButtonListener {
                showLoadingLayout()
                page = 1
                loadData4()
            }
        }
        loadingBar.showLoadingLayout()
    }

    /**
     * Marks the pending refresh or load-more as failed and reports the current item count to the
     * loading bar.
     */
    private fun finishLoadingFailed() {
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
        loadingBar.onRequestResult(items.size, false)
        // Undoes a reset made by refresh or retry. After pages 1 and 2 load, page = 3; a refresh
        // sets page = 1, and if it fails, page goes back to 3, so the next load-more asks for page
        // 3.
        page = nextPage
    }

    /**
     * Only GuidePost items flagged as post or article are tracked, each with one UGC event and one
     * GA event labelled with pageTitle.
     */
    private fun onItemClick(i: Int, item: Any?) {
        if (item is GuidePost && item.isPostOrArticle) {
            trackUgcClick("ugc_click", item.contentType, item.id, "")

            val analyticsEvent = AnalyticsEvent().apply {
                site = "dm"
                module = "ugc"
                label = pageTitle
            }
            GaTracker.logAndSend(
                "dm-ugc-click",
                "click-dm-ugc-category-feed",
                EventLabelBuilder.build("ugccategory"),
                analyticsEvent
            )
        }
    }

    private fun trackUgcClick(
        eventName: String,
        contentType: String,
        contentId: String,
        extra: String
    ) {
        // Logs with the fixed source "category_list" and no extra values for the last two
        // arguments.
        val event = EventLogger(this.context)
        event.logUgcEvent(eventName, contentType, contentId, "category_list", extra, null, null)
    }

    /**
     * Needs binding to be inflated by createContentView already, since every view here comes from
     * it.
     */
    private fun setupViews() {
        val recyclerView = binding.refreshLayout.recyclerView

        refreshLayout = binding.refreshLayout.smartRefreshLayout

        refreshLayout.apply {
            setEnableLoadMore(false)
            // Pull-to-refresh restarts at page 1, while load-more requests whatever page
            // renderList left.
            setOnRefreshListener {
                page = 1
                loadData4()
            }
            setOnLoadMoreListener {
                loadData4()
            }
            setBackgroundResource(R.drawable.background_for_all)
            binding.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)
        }

        adapter = PribeNexStaggeredGridAdapter()
        adapter.setOnItemClickListener { i, item -> onItemClick(i, item) }
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(UgcUtils.createItemDecoration())
        // Two vertical columns, so item heights may differ per column.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        setupLoadingBar()
    }

    companion object {
        /**
         * Argument keys must match those read back in initData3. topCategoryType and subCategories
         * are stored only when they are non-null.
         */
        fun newInstance(
            topCategoryId: Int,
            topCategoryLevel: Int,
            topCategoryName: String?,
            subCategories: java.util.ArrayList<CategoryItem?>?,
            pageTitle: String?,
            topCategoryType: String?,
        ): PostListFragment {
            val fragment = PostListFragment()
            val args = Bundle()
            args.putInt("topCategoryId", topCategoryId)
            args.putInt("topCategoryLevel", topCategoryLevel)
            args.putString("topCategoryName", topCategoryName)
            args.putString("pageTitle", pageTitle)
            topCategoryType?.let {
                args.putString("topCategoryType", topCategoryType)
            }
            subCategories?.let {
                args.putSerializable("sub_categories", it)
            }
            fragment.setArguments(args)
            return fragment
        }
    }

    /**
     * Missing int keys read as 0, and missing string keys read as null. On a first launch sourceId
     * becomes null, because only onSaveInstanceState writes it.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        val bundle = arguments
        if (bundle != null) {
            topCategoryId = bundle.getInt("topCategoryId")
            topCategoryLevel = bundle.getInt("topCategoryLevel")
            topCategoryName = bundle.getString("topCategoryName")
            pageTitle = bundle.getString("pageTitle")
            topCategoryType = bundle.getString("topCategoryType")
            sourceId = bundle.getString("sourceId")
        }
        setupViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing disposes the event subscription and any in-flight request, so no callback
        // reaches the views after they are gone.
        disposables.clear()
    }

    /**
     * The screen view is sent only when LoginChecker.check() passes.
     */
    override fun onResume() {
        super.onResume()
        if (!LoginChecker.check()) {
            return
        }

        val event = AnalyticsEvent().apply {
            site = "dm"
            module = "ugc"
            label = "ugc-$topCategoryName"
            categoryName = topCategoryName
        }

        // For normal categories, the sub-category gets a fixed label when pageTitle equals
        // topCategoryName, and the label switches to pageTitle.
        if ("HOT_RECOMMEND" != topCategoryType) {
            event.subCategoryName = if (TextUtils.equals(this.pageTitle, this.topCategoryName)) "全部" else topCategoryName
            event.label = pageTitle
        }
        GaTracker.sendScreenView(if ("HOT_RECOMMEND" == topCategoryType) {
            "dm-ugc-recommend"
        } else {
            "dm-ugc-category"
        }, event
        )
    }

    /**
     * Writes the fields back into the arguments bundle, so initData3 finds them again when the
     * fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (arguments != null) {
            arguments!!.putString("sourceId", sourceId)
            arguments!!.putInt("topCategoryId", topCategoryId)
            arguments!!.putInt("topCategoryLevel", topCategoryLevel)
            arguments!!.putString("topCategoryName", topCategoryName)
            arguments!!.putString("pageTitle", pageTitle)
            topCategoryType?.let {
                arguments!!.putString("topCategoryType", topCategoryType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The subscription is keyed by this fragment's hashCode and shares items and adapter with
        // the list, so it is disposed with the rest in onDestroyView.
        disposables.add(
            UgcUtils.observePribeNexEventsFull(hashCode(), items, adapter, "")
        )
    }

    override fun loadData4() {
        // CompositeDisposable.remove also disposes, which cancels an earlier request still running
        // so two responses cannot render over each other.
        requestDisposable?.let { disposables.remove(it) }
        // Hot recommend with id 0 queries by a null tag, and with an id it queries that category
        // with "-new". Every other type uses getFindContents. All three ask for 20 items per page.
        val request = if ("HOT_RECOMMEND" == topCategoryType) {
            if (topCategoryId == 0) {
                UgcApi2.getInstance().getFindContentsByTag(null, page, 20)
            } else {
                UgcApi2.getInstance().getHotRecommend(topCategoryId, page, 20, "-new")
            }
        } else {
            UgcApi2.getInstance().getFindContents(topCategoryId, page, 20)
        }
        val disposable =
            request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<PribeNexListResponse> {
                    override fun accept(data: PribeNexListResponse) {
                        if (data !!.isSuccess) {
                            renderList(data.data, data.hasMore)
                            // Called after renderList, so the loading bar sees the item count
                            // including the new page.
                            loadingBar.onRequestResult(items.size, true)
                        } else {
                            ToastUtils.showStyled(
                                if (!TextUtils.isEmpty(data.error)) data.error!! else "请求出错啦"
                            )
                            finishLoadingFailed()
                        }
                    }
                },
                    object : Consumer<Throwable> {
                        // Network or parsing errors reset the state the same way as an
                        // unsuccessful response, but show no toast.
                        override fun accept(throwable: Throwable) {
                            finishLoadingFailed()
                        }
                    })
        disposables.add(disposable)
        // Kept so the next loadData4 call can cancel this request.
        requestDisposable = disposable
    }
}
