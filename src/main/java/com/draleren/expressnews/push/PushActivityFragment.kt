/*
 * Shows a paged list of activity messages in a pull-to-refresh recycler, fetching each page from
 * the subscription API into a list that the adapter reads directly. initData3 wires the loading
 * bar, refresh layout and recycler view, and loadData4 starts the first request. Every request
 * goes through loadPage, whose success path hands the reply to handleResult, which replaces or
 * appends items and advances the page counter. Retry, outside events and the pull gesture all
 * restart from page one, while load-more asks for whatever page is current. The error and success
 * handlers touch the lateinit views, so initData3 must have run before any reply comes back.
 */
package com.draleren.expressnews.push

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.MessageUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.push.adapter.PushActivityAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.subscription.ApiSubscripeDataManager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import bus.EventBus
import events.ActivityReadEvent
import message.MessageBean
import callback.RequestCallback
import uk.co.com.belvonor.android.R

class PushActivityFragment : BaseKtFragment() {
    /**
     * Inflated once with no parent, and createContentView returns its root, so the same view
     * hierarchy is handed back on every call.
     */
    private val bindingLazy by lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(layoutInflater, R.layout.ptr_to_refresh_recycler5, null, false)!!
    }
    private lateinit var adapter: PushActivityAdapter
    /**
     * The adapter holds this same list, so handleResult clears or adds to it and then calls
     * notifyDataSetChanged rather than passing a new list.
     */
    private val items = arrayListOf<MessageBean>()
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * Next page to request; after page n loads with items it becomes n + 1, and an empty reply
     * leaves it unchanged.
     */
    private var page = 1
    private val apiManagerLazy by lazy {
        ApiServiceFactory.create(this, ApiSubscripeDataManager::class.java)
    }

    private fun resetToFirstPage() {
        page = 1
        loadPage()
    }


    override fun initData3(savedInstanceState: Bundle?) {
        adapter = PushActivityAdapter(hostContext, items)
        bindingLazy.apply {
            loadingBar.apply {
                setEmptyButtonVisibility(View.GONE)
                setEmptyImageViewResource(R.drawable.icon_no_data_default)
                setEmptyTextViewText(resources.getString(R.string.no_data_tip_topic))
                setRetryButtonListener(::onRetryClicked)
                showLoading()
            }.also { this@PushActivityFragment.loadingBar = it }

            smartRefreshLayout.root.setBackgroundColor(resources.getColor(R.color.dm_bg_light))
            //下拉刷新布局
            smartRefreshLayout.smartRefreshLayout.apply {
                setBackgroundColor(resources.getColor(R.color.dm_bg_light))
            }.also {
                this@PushActivityFragment.refreshLayout = it
                // Load-more stays off until a first-page reply arrives, because handleResult is
                // what turns it on.
                it.setEnableLoadMore(false)
                it.setOnRefreshListener {
                    onRefreshListener()
                }
                it.setOnLoadMoreListener {
                    onLoadMoreListener()
                }
            }
            smartRefreshLayout.recyclerView.apply {
                layoutManager = LinearLayoutManager(hostContext)
                val padding: Int = viewDpToPxInt(10)
                setPadding(0, padding, 0, 0)
                adapter = this@PushActivityFragment.adapter
            }.also {
                recyclerView = it
            }
        }
    }

    private fun onRetryClicked() {
        scrollToTopOrRefresh()
    }


    private fun onRefreshListener() {
        resetToFirstPage()
    }

    private fun onLoadMoreListener() {
        loadPage()
    }

    private fun loadPage() {
        if (App.shouldNotifyRead) {
            EventBus.getDefault().post(ActivityReadEvent())
        }
        // A reply is taken as the page it answers, as in MessageFragment.loadMessages.
        val requestedPage = page
        apiManagerLazy.getActivityList(requestedPage).observe(this@PushActivityFragment, RequestCallbackWrapperForJava<ArrayList<MessageBean>>(null, null, object : RequestCallback<ArrayList<MessageBean>>() {
            override fun onError(errorCode: Int, message: String): Boolean {
                refreshLayout.apply {
                    finishRefresh(100)
                    finishLoadMore(100, false, false)
                }
                // Only an error on an empty first page goes to the loading bar's error state;
                // otherwise a toast appears and the items already shown stay.
                if (page == 1 && items.isEmpty()) {
                    loadingBar.onRequestResult(0, false)
                } else {
                    ToastUtils.showStyledDefault(MessageUtils.getMessage(2))
                }
                return true
            }

            override fun onSuccess(response: ArrayList<MessageBean>?) {
                page = requestedPage
                handleResult(response)
            }
        }))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleResult(pageList: ArrayList<MessageBean>?) {
        // Page one replaces the list. For example, a first reply of 20 items leaves 20 items and
        // page 2; a load-more of 15 makes 35 and page 3; an empty reply then marks no more data
        // and keeps page at 3.
        if (page == 1) {
            PushUtils.fetchLatestMessages(this)
            items.clear()

            refreshLayout.apply {
                finishRefresh(100)
                setEnableLoadMore(true)
                // An empty first page enables load-more but at once finishes it with the
                // no-more-data flag, so the footer shows the end.
                if (pageList.isNullOrEmpty()) {
                    finishLoadMore(100, true, true)
                } else {
                    items.addAll(pageList)
                    setNoMoreData(false)
                    ++page
                }
            }
        } else {
            refreshLayout.apply {
                if (pageList.isNullOrEmpty()) {
                    finishLoadMore(100, true, true)
                } else {
                    items.addAll(pageList)
                    finishLoadMore(100, true, false)
                    ++page
                }
            }
        }
        adapter.notifyDataSetChanged()
        // Passes the item count, so after a successful reply that holds nothing the loading bar
        // receives zero.
        loadingBar.onRequestResult(items.size, true)
    }

    private fun scrollToTopOrRefresh() {
        // Does nothing until at least one of the views has been assigned in initData3.
        if (::refreshLayout.isInitialized || ::loadingBar.isInitialized) {
            if (items.isEmpty()) {
                loadingBar.showLoading()
                // With nothing shown, the spinner appears and page one reloads after 500 ms;
                // otherwise the list jumps to the top and autoRefresh fires the refresh listener,
                // which also reloads page one.
                loadingBar.postDelayed({
                    onDelayedReload()
                }, 500)
            } else {
                recyclerView.scrollToPosition(0)
                refreshLayout.autoRefresh()
            }
        }
    }

    private fun onDelayedReload() {
        resetToFirstPage()
    }


    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return bindingLazy.root
    }

    override fun loadData4() {
        resetToFirstPage()
    }

    fun refreshOnEvent(action: Int, isCurrentItem: Boolean) {
        // Refreshes when action is 3 or when this fragment is the current item, and ignores every
        // other call.
        if (action == 3 || isCurrentItem) {
            scrollToTopOrRefresh()
        }
    }


}
