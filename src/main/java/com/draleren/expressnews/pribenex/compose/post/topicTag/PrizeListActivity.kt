/*
 * Shows a paged list of users for the tag id passed in the intent, with pull-to-refresh, load-more
 * and a loading/empty/error overlay. initData3 reads the tag id and builds the views. loadData4
 * requests page `page` with a size of 20, and onDataLoaded appends the result to `items`, advances
 * `page` when the server reports more, and hands the whole list to the adapter. reloadFirstPage
 * sets page back to 1 so the next result replaces the list. The refresh gesture, the retry button
 * and load-more all route into these same two methods.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvonor.android.databinding.ActivityPtrToRefreshBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import user.UserInfo

class PrizeListActivity : BaseKtActivity() {

    /**
     * Stays 0 when the intent carries no "tagid" extra.
     */
    private var tagId: Int = 0

    /**
     * Created on first use, so the service exists only once a request is made.
     */
    private val dataManager: UgcKtDataManager by lazy {
        ApiServiceFactory.create(
            this, UgcKtDataManager::class.java
        )
    }
    /**
     * Accumulates users across pages and is cleared only when a page-1 result arrives.
     */
    private val items = arrayListOf<UserInfo>()
    /**
     * 1-based; holds the page the next loadData4 call will request.
     */
    private var page = 1

    private lateinit var binding: ActivityPtrToRefreshBinding

    override fun initData3(bundle: Bundle?) {
        tagId = intent.getIntExtra("tagid", 0)
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = ActivityPtrToRefreshBinding.inflate(layoutInflater, container, false)
        return binding.root
    }


    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PrizeListSubAdapter
    private fun initViews() {
        binding.apply {
            backButton.setOnClickListener {
                finish()
            }
            recyclerView = ptrToRefreshRecycler.ptrRefreshLayout.recyclerView
            with(recyclerView) {
                layoutManager = LinearLayoutManager(this@PrizeListActivity)
                // Inside with(recyclerView) this sets the RecyclerView's adapter; `also` keeps the
                // same instance in the field that onDataLoaded updates. A null layoutHelper is
                // passed because a plain LinearLayoutManager is used.
                adapter = PrizeListSubAdapter(this@PrizeListActivity, null).also {
                    this@PrizeListActivity.adapter = it
                }
            }
            refreshLayout = ptrToRefreshRecycler.ptrRefreshLayout.smartRefreshLayout
            with(refreshLayout) {
                // Load-more stays off until a first page has arrived; onDataLoaded turns it on.
                setEnableLoadMore(false)
                setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                    override fun onRefresh(refreshLayout: RefreshLayout) {
                        this@PrizeListActivity.reloadFirstPage()
                    }

                    override fun onLoadMore(refreshLayout: RefreshLayout) {
                        loadData4()
                    }

                })
            }
        }
        setupLoadingBar()
    }

    private lateinit var loadingBar: CustomLoadingBar
    private fun setupLoadingBar() {
        binding.ptrToRefreshRecycler.customLoadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyButtonVisibility(View.GONE)
            setEmptyTextViewText(R.string.no_data_tip_select_address_v2)
            setRetryButtonListener {
                showLoading()
                // Shows the spinner first, then reloads from page 1 after 500 ms.
                postDelayed({ reloadFirstPage() }, 500)
            }
            showLoadingLayout()
            loadingBar = this
        }
    }

    private lateinit var refreshLayout: SmartRefreshLayout
    private fun onDataLoaded(list: List<UserInfo>?, isMorePage: Boolean) {
        // the first page replaces whatever was shown before
        if (page == 1) {
            items.clear()
            // Load-more is enabled here because a first page now exists to append to.
            refreshLayout.setEnableLoadMore(true)
        }

        // Page 1 with more data moves page to 2. If page 2 then reports no more, page stays 2 and
        // setNoMoreData(true) stops further load-more.
        if (isMorePage) {
            page += 1
        }
        refreshLayout.setNoMoreData(!isMorePage)
        if (list != null) {
            items.addAll(list)
        }
        // The same accumulated list is handed over every time, not just the new page.
        adapter.setData(items)
        // The overlay chooses between empty and content from the total item count; true marks the
        // request as successful.
        loadingBar.onRequestResult(items.size, true)
    }

    fun reloadFirstPage() {
        page = 1
        loadData4()
    }

    override fun loadData4() {
        dataManager.getPrizeList(tagId, page, 20)
            .observe(this, RequestCallbackWrapperForJava<PagedResult2<UserInfo>?>(
                ErrorHandler(RefreshLayoutCallback(refreshLayout)),
                null,
                object : RequestCallback<PagedResult2<UserInfo>?>() {
                    override fun onError(errno: Int, errmsg: String): Boolean {
                        // The items already loaded are kept, so an error after earlier pages still
                        // shows them.
                        loadingBar.onRequestResult(items.size, false)
                        return false
                    }

                    override fun onSuccess(data: PagedResult2<UserInfo>?) {
                        onDataLoaded(
                            data?.items, data?.isMorePage() == true
                        )
                    }
                })
            )
    }
}
