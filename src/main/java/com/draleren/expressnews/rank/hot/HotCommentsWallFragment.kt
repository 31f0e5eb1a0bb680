/*
 * Shows a paged, pull-to-refresh list of hot comments and lets the user preview a comment's
 * images, share a comment, or like and unlike it. initData3 sets up the loading bar, refresh
 * layout and RecyclerView, then loadData4 starts the first fetchComments. Each response goes to
 * applyComments or showLoadError, and both branch on pageIndex to decide between replacing the
 * list and appending to it. pageIndex is shared state: it advances only after a non-empty page and
 * is reset to 1 by pull-to-refresh. Like changes update the item in place, but only after the
 * server reports success.
 */
package com.draleren.expressnews.rank.hot

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.SharedDataStore
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.comment.CommentBundle
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.comment.CommentDataManagerKt
import com.renvatec.model.comment.BestComment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import commentmodel.Comment
import model.CommentItem2
import app.deeplink.DeepLinkRouter
import network.NetworkUtils
import callback.RequestCallback
import login.LoginChecker
import listener.ItemClickListener
import uk.co.com.belvonor.android.R

class HotCommentsWallFragment : BaseKtFragment() {

    /**
     * Inflated with no parent view; createContentView returns its root, so the first access to
     * this property happens there.
     */
    private val binding: PtrToRefreshRecycler5Binding by lazy {
        DataBindingUtil.inflate<PtrToRefreshRecycler5Binding>(
            layoutInflater,
            R.layout.ptr_to_refresh_recycler5,
            null,
            false
        )
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var ptrLayout: SmartRefreshLayout
    private lateinit var mLoadingBar: CustomLoadingBar

    /**
     * The one list that backs the adapter; it is cleared on page 1 and appended to on later pages,
     * then handed to the adapter in full.
     */
    private val comments = ArrayList<CommentItem2>()
    /**
     * Next page to request. For example, after two non-empty pages it is 3; if an empty page
     * follows, it stays at 3.
     */
    private var pageIndex: Int = 1
    /**
     * Only "rank" changes behaviour, by picking the chart screen name in trackExposure; any other
     * value counts as the home screen.
     */
    private var sourceType: String = "list"
    private var shareUrl: String? = null

    /**
     * Each listener checks the runtime type of the clicked object, so a click whose payload has
     * another type does nothing.
     */
    private val adapter: HotCommentsWallAdapter by lazy {
        val it = HotCommentsWallAdapter()
        it.commentPicsClickListener = ItemClickListener { position, obj ->
            if (obj is Comment) {
                // Opens the image preview at the tapped picture's position, in image-only mode.
                val bundle = CommentBundle()
                bundle.pagerPosition = position
                bundle.onlyPreviewImage = true
                DeepLinkRouter.openCommentImagePreview(hostActivity, bundle, obj)
            }
        }
        it.shareClickListener = ItemClickListener { _, obj ->
            if (obj is CommentItem2) {
                shareComment(obj)
            }
        }
        it.likeClickListener = ItemClickListener { position, obj ->
            if (obj is CommentItem2) {
                toggleLike(position, obj)
            }
        }
        it
    }

    private val dataManager: CommentDataManagerKt by lazy {
        CommentDataManagerKt(hostContext)
    }

    companion object {
        /**
         * Stores sourceType under the "sourceType" key that initData3 reads back.
         */
        fun newInstance(sourceType: String?): HotCommentsWallFragment {
            val fragment = HotCommentsWallFragment()
            val bundle = Bundle()
            bundle.putString("sourceType", sourceType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // When arguments exist, "sourceType" must hold a non-null string, because the !! throws
        // otherwise.
        if (arguments != null) {
            arguments?.let { args ->
                sourceType = args.getString("sourceType")!!
            }
        }

        mLoadingBar = binding.loadingBar.apply {
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText("暂无数据")
            setEmptyButtonVisibility(View.GONE)
            // Retry refetches with the current pageIndex after a 500 ms delay, so a failed first
            // page is requested again as page 1.
            setRetryButtonListener {
                showLoadingLayout()
                postDelayed({ fetchComments() }, 500)
            }
            showLoadingLayout()
        }

        ptrLayout = binding.smartRefreshLayout.smartRefreshLayout
        // Load-more requests whatever page pageIndex points to. Refresh first resets pageIndex to
        // 1, which sends the response down applyComments' replace branch.
        ptrLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                fetchComments()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                fetchComments()
            }
        })

        recyclerView = binding.smartRefreshLayout.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(hostContext).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.adapter = adapter
    }

    override fun loadData4() {
        fetchComments()
    }

    override fun onResume() {
        super.onResume()
        trackExposure()
    }

    private fun trackExposure() {
        // A screen view is sent only for logged-in users, once on every resume.
        if (LoginChecker.isLoggedIn()) {
            val screenName = if ("rank" == sourceType) {
                "dm-hotcomment-chart"
            } else {
                "dm-hotcomment-home"
            }
            GaTracker.sendScreenView(screenName, AnalyticsEvent().apply {
                category = "dm"
                action = "hotcomment"
            })
        }
    }

    /**
     * Requests "deal" comments for the current pageIndex, observed with this fragment as lifecycle
     * owner. The isInitialized checks skip the response if mLoadingBar has not yet been assigned
     * in initData3.
     */
    private fun fetchComments() {
        dataManager.getBestComments(
            "deal",
            pageIndex
        ).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<BestComment>() {
            override fun onSuccess(data: BestComment?) {
                if (this@HotCommentsWallFragment::mLoadingBar.isInitialized) {
                    mLoadingBar.hide()
                    applyComments(data)
                }
            }

            override fun onError(code: Int, message: String): Boolean {
                if (this@HotCommentsWallFragment::mLoadingBar.isInitialized) {
                    mLoadingBar.hide()
                    showLoadError()
                }
                return true
            }
        }))
    }

    /**
     * On page 1 the list is replaced: a null or empty result marks no more data, otherwise the
     * items are added, load-more is re-enabled and the page advances. On later pages, items are
     * appended or no more data is flagged. Example: page 1 with 20 items gives 20 comments and
     * pageIndex 2, and an empty page 2 then leaves pageIndex at 2 with load-more disabled.
     */
    private fun applyComments(result: BestComment?) {
        if (pageIndex == 1) {
            if (result != null) {
                shareUrl = result.shareUrl
            }
            comments.clear()
            ptrLayout.finishRefresh(100)
            if (result == null || result.comments.isNullOrEmpty()) {
                // Ends load-more successfully with noMoreData set, so the footer stops offering
                // further pages.
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                comments.addAll(result.comments!!)
                ptrLayout.setNoMoreData(false)
                pageIndex++
            }
        } else {
            if (result == null || result.comments.isNullOrEmpty()) {
                ptrLayout.finishLoadMore(100, true, true)
            } else {
                comments.addAll(result.comments!!)
                ptrLayout.finishLoadMore(100, true, false)
                pageIndex++
            }
        }

        // The adapter always receives the full list, and the loading bar switches to its empty
        // state when the count is 0.
        adapter.replaceData(comments)
        mLoadingBar.onRequestResult(comments.size, true)
    }

    private fun showLoadError() {
        // Both animations are finished because the error may come from either a refresh or a
        // load-more.
        ptrLayout.finishRefresh(100)
        ptrLayout.finishLoadMore(100)
        // A first-page failure shows the loading bar's error state; a later-page failure keeps the
        // list and shows a toast, with the message chosen by current network availability.
        if (pageIndex == 1) {
            mLoadingBar.onRequestResult(comments.size, false)
        } else {
            ToastUtils.showStyled(
                getString(
                    if (NetworkUtils.isNetworkAvailable(hostActivity)) {
                        R.string.tip_get_data_fail
                    } else {
                        R.string.tip_connect_fail
                    }
                )
            )
        }
    }

    private fun toggleLike(position: Int, item: CommentItem2) {
        // Sends -1 to unlike a liked item and 1 to like an unliked one. Local fields change only
        // in onSuccess, and errors are swallowed, so a failed request leaves the row as it was.
        // The position captured at click time is the row that gets redrawn.
        if (item.isLike) {
            dataManager.setCommentLike(
                "deal",
                item.id,
                -1
            ).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<Any>() {
                override fun onSuccess(data: Any?) {
                    item.isLike = false
                    // Clamps at zero: likeNum 5 becomes 4, and 0 stays 0.
                    if (item.likeNum > 0) {
                        item.likeNum = item.likeNum - 1
                    } else {
                        item.likeNum = 0
                    }
                    adapter.notifyItemChanged(position)
                }

                override fun onError(code: Int, message: String): Boolean {
                    return true
                }
            }))
            // Stops here so an unlike does not fall through and also send a like.
            return
        }

        dataManager.setCommentLike(
            "deal",
            item.id,
            1
        ).observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<Any>() {
            override fun onSuccess(data: Any?) {
                item.isLike = true
                item.likeNum = item.likeNum + 1
                adapter.notifyItemChanged(position)
            }

            override fun onError(code: Int, message: String): Boolean {
                return true
            }
        }))
    }

    private fun shareComment(item: CommentItem2) {
        val intent = Intent(hostActivity, HotCommentWallShareActivity::class.java)
        // The item is handed to the share activity through SharedDataStore under
        // "key_share_photo_bean" instead of intent extras, so it must be stored before
        // startActivity.
        SharedDataStore.getInstance().put(
            "key_share_photo_bean",
            item
        )
        startActivity(intent)
    }
}
