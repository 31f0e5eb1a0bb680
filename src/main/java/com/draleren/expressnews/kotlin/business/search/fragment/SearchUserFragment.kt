/*
 * Shows the user results of a search for the keyword passed in the fragment arguments, in a
 * pull-to-refresh list with a loading and empty bar. initData3 wires up refresh, the list and item
 * clicks, and starts the first request only when the keyword is non-empty. Refresh and retry both
 * go through requestUsers, which observes the view model's result and feeds it to the adapter and
 * the loading bar. Item clicks open the user's profile and save the keyword to search history.
 * Follow clicks and successful results send analytics events.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.user.view.UserFollowWidget
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.commonui.statusview.StatusBRVAdapterView
import com.draleren.expressnews.kotlin.business.search.adapter.SearchUserV2Adapter
import com.draleren.expressnews.kotlin.business.search.vm.SearchOnlyUserViewModel
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.utils.ToastUtils
import ka.ErrorHandler
import ka.ListAdapterBinder
import statusview.StatusViewFactory
import app.search.history.SearchHistoryStore
import app.deeplink.DeepLinkRouter
import login.LoginChecker
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import user.UserInfo

class SearchUserFragment : BaseKtFragment() {

    /**
     * Inflated without a parent and not attached. createContentView hands its root to the base
     * class, so the view is built once per fragment instance.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            null,
            false
        )
    }

    private val viewModel by viewModels<SearchOnlyUserViewModel>()
    /**
     * The follow listener only reports analytics. It receives the clicked view, which
     * trackFollowClick expects to be a UserFollowWidget.
     */
    private val adapter: SearchUserV2Adapter by lazy {
        SearchUserV2Adapter(
            mFollowClickListener = {
                trackFollowClick(it)

            }
        )
    }

    private val statusView: StatusBRVAdapterView by lazy {
        StatusBRVAdapterView.Builder(hostContext, adapter, StatusViewFactory("还没有信息，随便逛逛")) {
            loadData4()
        }.build()
    }

    /**
     * Stays empty until initData3 reads the arguments. An empty keyword skips the first request,
     * the handling of results and the saving of history.
     */
    private var keyword: String = ""

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initData3(bundle: Bundle?) {
        keyword = arguments?.getString("keyword", "") ?: ""
        initEmptyView()
        binding.smartRefreshLayout.apply {

            smartRefreshLayout.run {
                // Only pull-to-refresh is enabled, because each request returns the whole list and
                // there is no paging.
                setEnableLoadMore(false)

                setOnRefreshListener { refreshLayout -> onRefresh(refreshLayout) }
            }
            recyclerView.run {
                layoutManager = LinearLayoutManager(hostActivity)
                adapter = this@SearchUserFragment.adapter
            }
        }

        adapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }

        // 直接请求数据
        if (!TextUtils.isEmpty(keyword)) {
            // The loading layout is shown before the first request. The callbacks then replace it
            // with content, empty or error state.
            binding.loadingBar.showLoadingLayout()
            requestUsers()
        }
    }

    override fun loadData4() {

    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        requestUsers()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Adapter items are pairs whose second element holds the UserInfo. The profile is opened
        // by that user's id.
        val userRawData = this.adapter.getItem(position) as Pair<Int, Any>?
        val userInfo = userRawData?.second as UserInfo
        DeepLinkRouter.openUserProfileById(hostContext, userInfo.id)
        // The keyword is recorded only after a result is opened, not when results arrive.
        if (!TextUtils.isEmpty(keyword)) {
            SearchHistoryStore.addHistoryKeyword(keyword, hostActivity, 0)
        }

    }

    private fun initEmptyView() {
        // Sets up the empty state with no button, a default image and the search-user tip. The
        // retry listener shows loading again and re-requests.
        binding.loadingBar.run {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_search_user))

            setRetryButtonListener {
                onRetry()
            }
        }
    }

    private fun onRetry() {
        binding.loadingBar.showLoadingLayout()
        requestUsers()
    }

    private fun requestUsers() {
        // Each call observes a fresh result from the view model, with the fragment as lifecycle
        // owner. ListAdapterBinder receives the refresh layout and the adapter and is wrapped by
        // ErrorHandler.
        viewModel.getSearchOnlyUserList(keyword)
            .observe(this, RequestCallbackWrapperForJava(
                ErrorHandler(ListAdapterBinder(binding.smartRefreshLayout.smartRefreshLayout, null, adapter)
                ),
                null,
                object : RequestCallback<Any?>() {
                    override fun onError(code: Int, message: String): Boolean {

                        // Passes the number of rows already shown. A failed refresh over existing
                        // results therefore reports their count rather than zero.
                        binding.loadingBar.onRequestResult(adapter.data.size, false)
                        return super.onError(code, message)
                    }

                    override fun onSuccess(data: Any?) {
                        onDataLoaded(data as List<Pair<Int, Any>>?)
                    }

                    fun onDataLoaded(list: List<Pair<Int, Any>>?) {

                        if (keyword.isEmpty()) return
                        // A null list maps to -1 and is ignored, so the loading bar and the
                        // adapter keep their state. For 3 users, the bar gets (3, true) and the
                        // adapter's data is replaced by a mutable copy of those 3 pairs.
                        val count = list?.size ?: -1

                        if (count != -1) {
                            binding.loadingBar.onRequestResult(count, true)
                            adapter.setNewData(list?.toMutableList())

                            trackSearchResult()
                        }
                    }
                }
            ))
    }

    private fun trackSearchResult() {
        // The results screen is tracked only for logged-in users.
        if (!LoginChecker.isLogin()) return
        val analyticsEvent = AnalyticsEvent().apply {
            module = "dm"
            type = "user"
        }
        GaTracker.trackScreenWithDimensions(
            "dm-user-searchresult",
            analyticsEvent
        )
    }

    private fun trackFollowClick(view: View) {
        val analyticsEvent = AnalyticsEvent().apply {
            module = "dm"
            type = "user"
        }

        if (view is UserFollowWidget) {
            val text = view.followText.text
            // The label is read at click time. A follow label logs the follow event, and either
            // followed label logs the unfollow event. Any other text logs nothing.
            when(text) {
                "关注" -> GaTracker.logAndSend(
                    "dm-user-click",
                    "click-dm-user-usersearch-follow",
                    EventLabelBuilder.build("usersearch"),
                    analyticsEvent
                )

                // "已关注" 或者 "相互关注"
                "已关注", "相互关注" -> GaTracker.logAndSend(
                    "dm-user-click",
                    "click-dm-user-usersearch-unfollow",
                    EventLabelBuilder.build("usersearch"),
                    analyticsEvent
                )
            }
        } else {
            // A click from any view other than UserFollowWidget sends no event and only calls
            // ToastUtils.showNothing with an error message.
            ToastUtils.showNothing("关注按钮埋点错误")
        }



    }
}
