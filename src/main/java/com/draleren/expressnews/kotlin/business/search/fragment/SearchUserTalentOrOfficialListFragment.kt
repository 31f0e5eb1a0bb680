/*
 * Pages through users, with page holding the number of the next page to request. loadData4 resets
 * it to 1 and loads, and the adapter's load-more callback loads whatever page currently holds.
 * Each success fills the list, then advances page only while the result reports more. The tab
 * comes from the "type" argument, read again on every request. Rows are (Int, UserInfo) pairs, and
 * a tap opens that user's profile by id.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import app.deeplink.DeepLinkRouter
import callback.RequestCallback
import paging.PagedResult
import user.UserInfo
import uk.co.com.belvonor.android.R

/**
 * One tab of the user search page: the talent list ("type" = "user_type_talent") or the official
 * accounts ("user_type_official"), 20 a page, the next page loaded at the end of the list.
 */
class SearchUserTalentOrOfficialListFragment : BaseKtFragment() {

    private val viewModel: SearchOnlyUserViewModel by viewModels()

    private val adapter = SearchUserV2Adapter()

    private lateinit var recyclerView: RecyclerView

    /**
     * Advanced only after a success that reports more pages.
     */
    private var page = 1

    private val isOfficial: Boolean
        get() = arguments?.getString("type") == "user_type_official"

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_search_user_talent_or_official_list, container, false)
    }

    override fun initData3(bundle: Bundle?) {
        // The layout must contain rv_user; either !! throws if the root view or the list is
        // missing.
        recyclerView = rootView!!.findViewById<RecyclerView>(R.id.rv_user)!!
        recyclerView.layoutManager = LinearLayoutManager(hostActivity)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val userInfo = adapter.getItem(position)?.second as? UserInfo ?: return@setOnItemClickListener
            DeepLinkRouter.openUserProfileById(hostContext, userInfo.id)
        }
        // Load-more reuses loadPage, which asks for the page already advanced by the last success.
        adapter.setOnLoadMoreListener({ loadPage() }, recyclerView)
    }

    override fun loadData4() {
        // Starting again at 1 makes the next success replace the rows instead of appending them.
        page = 1
        loadPage()
    }

    private fun loadPage() {
        viewModel.getSearchTalentOrOfficialList(page, isOfficial).observe(
            this,
            RequestCallbackWrapperForJava(callback = object : RequestCallback<PagedResult<Pair<Int, UserInfo>>>() {
                override fun onSuccess(data: PagedResult<Pair<Int, UserInfo>>?) {
                    // Items are widened to Pair<Int, Any> for the adapter; a null result adds
                    // nothing.
                    val items: List<Pair<Int, Any>> = data?.items.orEmpty()
                    // page is checked before it is advanced below, so the first page replaces the
                    // rows and later pages append.
                    if (page == 1) adapter.setNewData(items) else adapter.addData(items)
                    // A null result, or one with no more pages, ends loading so the list stops
                    // asking.
                    if (data != null && data.hasMore) {
                        page++
                        adapter.loadMoreComplete()
                    } else {
                        adapter.loadMoreEnd()
                    }
                }

                override fun onFailure(errorCode: Int, message: String): Boolean {
                    // Marks the load-more footer as failed while page stays unchanged, so a retry
                    // asks for the same page. The default failure handling then runs.
                    adapter.loadMoreFail()
                    return super.onFailure(errorCode, message)
                }
            })
        )
    }
}
