/*
 * Shows a paged, two-column staggered feed of guide posts for a topic, ten items per request, from
 * either a public-test endpoint or a topic-converge endpoint. initData3 reads the newInstance
 * arguments and builds the refresh layout, adapter and loading bar. onViewCreated then hands the
 * adapter and list to the post event observer, so it relies on initData3 having run first.
 * loadData4 and appendData share the page counter and articleList: resetAndLoad sets page 1, and
 * each response either replaces or extends the list. setTopic, setSort and setOnlySeeCurrentPeriod
 * change a filter and reload from the top once the views exist.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import analytics.EventLogger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import bus.EventBus
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.pribenex.main.PribeNexRecyclerAdapter
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.mb.library.utils.DensityUtils
import event.TopicCountEvent as TopicRefreshEvent
import io.reactivex.rxjava3.disposables.Disposable
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import paging.PagedResult2
import tag.TagItem
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import callback.RequestCallback
import uk.co.com.belvonor.android.R

class TopicTagListFragment : BaseKtFragment() {

    companion object {
        fun newInstance(
            topicId: Int,
            bottomMargin: Int = 0,
            sort: String,
            isPublicTest: Boolean = false,
            onlySeeCurrentPeriod: Boolean? = null
        ): TopicTagListFragment {
            val fragment = TopicTagListFragment()
            val bundle = Bundle()
            bundle.putInt("topicId", topicId)
            bundle.putInt("bottomMargin", bottomMargin)
            bundle.putString("sort", sort)
            bundle.putBoolean("isPublicTest", isPublicTest)
            // The key is written only when a value is given, so initData3 can tell unset apart
            // from false.
            if (onlySeeCurrentPeriod != null) {
                bundle.putBoolean("onlySeeCurrentPeriod", onlySeeCurrentPeriod)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var topicId = 0
    private var isPublicTest = false
    private var sort = "new"
    private var onlySeeCurrentPeriod: Boolean? = null
    private var bottomMargin = 0
    private var topic: TagItem? = null

    private lateinit var binding: PtrToRefreshRecycler5Binding
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var adapter: PribeNexRecyclerAdapter
    /**
     * Subscription from onViewCreated, disposed in onDestroyView.
     */
    private var disposable: Disposable? = null

    /**
     * Shared by reference with the adapter and the event observer and changed in place, so all
     * three see the same items.
     */
    private val articleList = ArrayList<GuidePost>()
    /**
     * Next page to request. While it is 1, the next response replaces the list instead of
     * extending it.
     */
    private var page = 1

    private val dataManager by lazy { ApiServiceFactory.create(this, UgcKtDataManager::class.java) }
    /**
     * Kept so the previous request's observers can be removed before a new request starts and when
     * the view is destroyed.
     */
    private var dataLiveData: LiveData<NetResult<PagedResult2<GuidePost>>>? = null

    override fun initData3(savedInstanceState: Bundle?) {
        arguments?.let {
            topicId = it.getInt("topicId", 0)
            bottomMargin = it.getInt("bottomMargin", 0)
            sort = it.getString("sort", "new")
            isPublicTest = it.getBoolean("isPublicTest", false)
            // getBoolean returns false for a missing key, so containsKey keeps null distinct from
            // false.
            onlySeeCurrentPeriod = if (it.containsKey("onlySeeCurrentPeriod")) it.getBoolean("onlySeeCurrentPeriod") else null
        }
        initRefreshAndList()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PtrToRefreshRecycler5Binding.inflate(inflater, container, false)
        return binding.root
    }

    fun setTopic(topic: TagItem?) {
        this.topic = topic
        // Before initRefreshAndList assigns recyclerView, only the field is stored and no request
        // is made.
        if (this::recyclerView.isInitialized) {
            loadingBar.showLoadingLayout()
            RecyclerUtils.scrollToPosition(recyclerView, 0)
            resetAndLoad()
        }
    }

    fun setOnlySeeCurrentPeriod(onlySeeCurrentPeriod: Boolean?, loadData: Boolean) {
        // An equal value returns without reloading. With loadData false, the value is kept for the
        // next load without making a request.
        if (onlySeeCurrentPeriod == this.onlySeeCurrentPeriod) return
        this.onlySeeCurrentPeriod = onlySeeCurrentPeriod
        if (this::binding.isInitialized && loadData) {
            loadingBar.showLoadingLayout()
            RecyclerUtils.scrollToPosition(recyclerView, 0)
            resetAndLoad()
        }
    }


    fun setSort(sort: String) {
        if (sort == this.sort) return
        this.sort = sort
        if (this::binding.isInitialized) {
            loadingBar.showLoadingLayout()
            RecyclerUtils.scrollToPosition(recyclerView, 0)
            resetAndLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        dataLiveData?.removeObservers(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the current sort back into the arguments, so a recreated fragment reads it in
        // initData3 instead of the sort it was created with.
        arguments?.putString("sort", sort)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disposable = UgcUtils.observePribeNexEvents(hashCode(), articleList, adapter, "")
    }

    private fun initRefreshAndList() {
        val smartRefreshLayout = binding.refreshLayout.smartRefreshLayout
        // White for public test, otherwise dm_bg, applied to both the refresh layout and its
        // container.
        val bgColor = smartRefreshLayout.resources.getColor(
            if (isPublicTest) R.color.white else R.color.dm_bg
        )
        smartRefreshLayout.setBackgroundColor(bgColor)
        binding.refreshLayout.root.setBackgroundColor(bgColor)
        // Load-more stays off until appendData turns it on after the first successful response.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData4()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                resetAndLoad()
            }
        })
        binding.refreshLayout.root.setBackgroundColor(bgColor)
        refreshLayout = smartRefreshLayout


        val recyclerView = binding.refreshLayout.recyclerView
        adapter = PribeNexRecyclerAdapter(hostActivity, null, articleList, "", true)
        if (!isPublicTest) {
            adapter.setTrackerListener { listIndex ->
                val pribeNex = articleList[listIndex]
                if (pribeNex.isPostOrArticle) {
                    val eventNameType = pribeNex.contentType
                    val eventNameId = pribeNex.id
                    trackClickEvent("ugc_click", eventNameType, eventNameId, "")

                    val event = AnalyticsEvent()
                    event.site = "dm"
                    event.section = "ugc"
                    event.position = pribeNex.ugcFixPosition?.toString()
                    event.categoryId = pribeNex.category?.category_id
                    event.contentId = pribeNex.id
                    event.title = pribeNex.title
                    event.contentType = pribeNex.contentType
                    if (pribeNex.author != null) {
                        event.authorInfo = "${pribeNex.author.id}-${pribeNex.author.name}"
                    }

                    GaTracker.logAndSend(
                        "dm-ugc-click", "click-dm-ugc-home-feed",
                        EventLabelBuilder.build("ugchome"),
                        event
                    )
                }
            }
        }
        // Two vertical columns; items of different heights fill whichever column is shorter.
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(UgcUtils.createItemDecoration(false, false, bottomMargin))
        this.recyclerView = recyclerView

        initLoadingBar()
    }

    private fun initLoadingBar() {
        loadingBar = binding.customLoadingBar
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile)
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
        // Retry shows the spinner, then reloads page 1 after 1500 ms.
        loadingBar.setRetryButtonListener {
            loadingBar.showLoading()
            loadingBar.postDelayed({
                resetAndLoad()
            }, 1500)
        }
        loadingBar.setEmptyAlignParentTop(DensityUtils.dp2px(50f))
        loadingBar.showLoadingLayout()
    }

    override fun loadData4() {
        val onLoadingStateListener = RefreshLayoutCallback(refreshLayout)
        val errorHandler = ErrorHandler(onLoadingStateListener)
        val requestCallback = object : RequestCallback<PagedResult2<GuidePost>>() {
            override fun onSuccess(data: PagedResult2<GuidePost>?) {
                // Only the first page posts the total count. The type falls back to "all" when no
                // topic is set.
                if (page == 1) {
                    EventBus.getInstance().post(
                        TopicRefreshEvent(data?.total ?: 0, topic?.type ?: "all")
                    )
                }
                // A null response counts as having no more pages. appendData still runs, so a null
                // first page clears the list.
                val hasMore = data?.isMorePage() == true
                appendData(data?.items, hasMore)
            }

            override fun onError(resultCode: Int, tipString: String): Boolean {
                // page is left unchanged, so the next load-more asks for the same page again. The
                // loading bar is told the current item count with a failed result.
                if (page == 1) {
                    EventBus.getInstance().post(TopicRefreshEvent(0, topic?.type ?: "all"))
                }
                loadingBar.onRequestResult(articleList.size, false)
                return true
            }
        }
        val callback = RequestCallbackWrapperForJava(errorHandler, null, requestCallback)

        // Detaches the earlier request first, so a late response for an old filter cannot write
        // into the list.
        dataLiveData?.removeObservers(this)

        if (isPublicTest) {
            // The fragment's topicId argument goes first, and the selected topic's id, if any, is
            // sent as the tag id.
            val tagId = topic?.id?.toInt()
            dataLiveData =
                dataManager.getPublicTestContents(topicId, tagId, sort, page, 10).also { it.observe(this, callback) }
        } else {
            val topicType = topic?.type ?: "all"
            // This local value shadows the field, which is why the call below passes this.topicId
            // separately. With no topic, type "all" and id 0 are sent.
            val topicId = topic?.id?.toInt() ?: 0

            if (topicType == "mine") {
                // Only "mine" changes the empty-state text, and nothing here sets it back for
                // other types.
                loadingBar.setEmptyTextViewText(R.string.no_data_self_topic)
            }

            dataLiveData =
                dataManager.getTopicConvergeTabContent(
                    this.topicId,
                    null,
                    topicType,
                    topicId,
                    page,
                    10,
                    sort,
                    onlySeeCurrentPeriod
                ).also { it.observe(this, callback) }
        }
    }

    private fun trackClickEvent(eventName: String, contentType: String, contentId: String, bizId: String) {
        EventLogger(hostContext).logUgcEvent(eventName, contentType, contentId, "discover_list", bizId, null, null)
    }

    /**
     * Only the page is reset. The list is cleared in appendData when the response arrives, so the
     * old items stay visible until then.
     */
    private fun resetAndLoad() {
        page = 1
        loadData4()
    }

    private fun appendData(data: List<GuidePost>?, hasMore: Boolean) {
        // Captured before any clear, so the insert range below covers only the new items.
        val originSize = articleList.size
        if (page == 1) {
            articleList.clear()
        }

        if (data != null) {
            articleList.addAll(data)
        }

        if (page == 1) {
            adapter.notifyDataSetChanged()
        } else {
            if (originSize > 1) {
                // Rebinds the last two existing items before inserting. For example, with
                // originSize 10 and 10 new items, positions 8–9 are rebound and 10–19 inserted.
                adapter.notifyItemRangeChanged(originSize - 2, 2)
            }
            adapter.notifyItemRangeInserted(originSize, articleList.size - originSize)
        }

        // page advances only when more data exists. Otherwise it stays put, and setNoMoreData
        // below stops further load-more.
        if (hasMore) {
            page++
        }

        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setNoMoreData(!hasMore)
        // Passes the total item count with a success flag to the loading bar.
        loadingBar.onRequestResult(articleList.size, true)
    }
}
