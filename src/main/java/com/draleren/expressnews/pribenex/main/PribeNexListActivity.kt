/*
 * Shows a two-column grid of GuidePost items in one of two modes: the "recommend" feed, or the
 * liked posts and articles of the user whose id arrives as an extra. initData3 reads the extras,
 * registers a local broadcast receiver and builds the views. loadData4 picks the request for the
 * mode, and each response ends in showPage on success or showLoadFailure on error. The moonShows
 * list is shared by the adapter, the receiver and the UgcUtils event observer, so every change to
 * it is followed by an adapter notify. page and nextPage carry the paging position across refresh,
 * load-more and failed requests.
 */
package com.draleren.expressnews.pribenex.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.belvonor.android.databinding.PribenexRecyclerLayoutBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.DeviceUtils
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.UgcUtils
import com.draleren.expressnews.dataengine.ugc.UgcApi2
import com.draleren.expressnews.dataengine.user.model.FeedItem
import com.draleren.expressnews.dataengine.user.model.FeedListResponse
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.renvatec.model.guide.GuidePost
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.renvatec.model.guide.PostDraft
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.deeplink.DeepLinkRouter
import feed.Scheme
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R
import analytics.EventLogger
import app.user.api.UserApiService

class PribeNexListActivity : BaseKtActivity() {
    /**
     * Paging cursor taken from the last item kept by convertCollections; requestLikeList sends it
     * only for pages after the first, and sends 0 on page 1.
     */
    private var lastPageTime: Long = 0
    /**
     * Subscription returned by UgcUtils.observePribeNexEventsFull; it is disposed in onDestroy.
     */
    private var requestDisposable: Disposable? = null

    private val recyclerView: RecyclerView by lazy { binding.refreshLayout.refreshLayout.recyclerView }
    private lateinit var adapter: PribeNexRecyclerAdapter
    private val refreshLayout: SmartRefreshLayout by lazy { binding.refreshLayout.refreshLayout.smartRefreshLayout }
    private val loadingBar: CustomLoadingBar by lazy { binding.refreshLayout.customLoadingBar }

    private var userId: String? = null
    private var type: String? = null

    private lateinit var binding: PribenexRecyclerLayoutBinding

    private lateinit var receiver: MyBroadcastReceiver
    private var filterPopup: PopupWindow? = null
    /**
     * Backing list for the adapter, which gets this same instance in initRecyclerView, so items
     * are changed here and then announced to the adapter.
     */
    private val moonShows = arrayListOf<GuidePost>()
    private val shareInfo = PostDraft()
    /**
     * 1 asks for both content types 4 and 5; 4 or 5 asks for that type alone. The filter popup
     * sets it, and only the liked-list request reads it.
     */
    private var sortType = 1
    /**
     * Holds at most one request, because each request method clears it before adding its own.
     */
    private val disposables = CompositeDisposable()

    /**
     * page is the page to request next. nextPage is where page was left after the last success,
     * and showLoadFailure restores page from it. Example: page 1 loads, so page = nextPage = 2; a
     * pull to refresh sets page to 1; if that refresh fails, page goes back to 2.
     */
    private var page = 1
    private var nextPage = 1

    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        intent?.let {
            userId = it.getStringExtra("userid")
            type = it.getStringExtra("type")
        }

        receiver = MyBroadcastReceiver()
        // receiver must be assigned before this call because registerReceiver registers that
        // field, and onDestroy later unregisters it.
        registerReceiver()

        initViews()
        // Must run after initViews, since the lateinit adapter is first assigned in
        // initRecyclerView, which initViews calls.
        requestDisposable = UgcUtils.observePribeNexEventsFull(hashCode(), moonShows, adapter, type, false)

        // Only two combinations pass: type "recommend", or an empty type with a non-empty userId.
        // Anything else throws, for example type "recommend2", or an empty type with no userId.
        if (!("recommend" == type || (TextUtils.isEmpty(type) && !TextUtils.isEmpty(userId)))) {
            throw IllegalArgumentException("error type:$type,userId:$userId")
        }
    }

    override fun createContentView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = PribenexRecyclerLayoutBinding.inflate(layoutInflater, viewGroup, false)
        return binding.root
    }

    /**
     * An empty type means the liked list of userId. Any other type can only be "recommend" here,
     * because initData3 rejects every other value.
     */
    override fun loadData4() {
        if (TextUtils.isEmpty(type)) {
            requestLikeList()
        } else {
            requestRecommendList()
        }
    }

    /**
     * Returns null for null input, otherwise a new list. A feed item with a post is copied into a
     * fresh GuidePost marked "post". An item with only a guide is reused. An item with neither is
     * skipped. Each kept item also overwrites lastPageTime, so it ends as the pageLastTime of the
     * last kept item.
     */
    private fun convertCollections(collectionList: kotlin.collections.List<FeedItem>?): kotlin.collections.List<GuidePost>? {
        if (collectionList == null) {
            return null
        }
        val guides = ArrayList<GuidePost>()
        for (feedItem in collectionList) {
            if (feedItem.post != null) {
                val post = feedItem.post
                val guide = GuidePost()
                guide.title = post.title
                guide.id = post.id
                guide.contentType = "post"
                guide.images = post.images
                guide.description = post.description
                guide.newDescription = post.newDescription
                guide.publishedTime = feedItem.time
                guide.author = post.author
                guide.likeNum = post.likeNum
                guide.shareUserCount = post.shareUserCount
                guide.commentNum = post.commentNum
                guide.canShare = post.canShare
                guide.isLike = post.isLike
                guide.isFavorite = post.isFavorite
                guides.add(guide)
                lastPageTime = feedItem.pageLastTime
            } else if (feedItem.guide != null) {
                // Adds the guide instance itself, with its publishedTime overwritten, rather than
                // building a new GuidePost.
                feedItem.guide?.let {
                    it.publishedTime = feedItem.time
                    guides.add(it)
                    lastPageTime = feedItem.pageLastTime
                }
            }
        }
        return guides
    }

    /**
     * Sets up the loading bar's empty state for the mode. The "view posts" button is shown only
     * for the liked list and only when DeviceUtils.isUkUser is false; the recommend mode never
     * shows it.
     */
    private fun initEmptyView() {
        val loadingView = binding.refreshLayout.customLoadingBar
        loadingView.setEmptyImageViewResource(R.drawable.icon_no_data_post_or_article)
        if (TextUtils.isEmpty(type)) {
            loadingView.setEmptyTextViewText(loadingView.resources.getString(R.string.no_data_tip_like_list))
            if (!DeviceUtils.isUkUser(this)) {
                loadingView.setEmptyButtonVisibility(View.VISIBLE)
                loadingView.setEmptyButtonText(loadingView.resources.getString(R.string.no_data_btn_view_post_or_article))
                loadingView.setEmptyButtonListener {
                    val scheme = Scheme()
                    if (DeviceUtils.isUkUser(this)) {
                        scheme.scheme = "exampleapp://guide/main"
                    } else {
                        scheme.scheme = "exampleapp://pribenex/main"
                    }
                    DeepLinkRouter.routeRequest(this, scheme)
                }
            } else {
                loadingView.setEmptyButtonVisibility(View.GONE)
            }
        } else {
            loadingView.setEmptyTextViewText(loadingView.resources.getString(R.string.no_data_tip_no_post_article))
            loadingView.setEmptyButtonVisibility(View.GONE)
        }
        // Retry reloads from the first page, replacing whatever is in the list.
        loadingView.setRetryButtonListener {
            loadingView.showLoadingLayout()

            page = 1
            loadData4()
        }
        // Shows the loading layout right away; showPage or showLoadFailure later replaces it.
        loadingView.showLoadingLayout()
    }

    /**
     * The adapter gets moonShows itself, not a copy, so it shows whatever the list holds at the
     * time of each notify.
     */
    private fun initRecyclerView() {
        val recyclerView = binding.refreshLayout.refreshLayout.recyclerView
        RecyclerUtils.setup(recyclerView)
        adapter = PribeNexRecyclerAdapter(this, activityResultLauncher, moonShows, type)
        adapter.setOnItemClickListener { view, holder, position, itemType ->
            if (position < moonShows.size) {
                trackItemClick(moonShows.get(position))
            }
        }
        recyclerView.addItemDecoration(UgcUtils.createDefaultItemDecoration())
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.adapter = adapter
    }

    /**
     * Used only for the liked list. hasMore is true when the converted page is non-empty, so the
     * list stops loading only after a request comes back with no usable items.
     */
    private fun handleResponse(response: FeedListResponse?) {
        if (response != null && response.isSuccess) {
            val guides = convertCollections(response.data)
            showPage(guides, guides != null && guides.isNotEmpty())
        } else {
            showLoadFailure()
        }
    }

    /**
     * Page 1 replaces the whole list and resets the no-more-data flag. Later pages append and
     * notify only the inserted range. Either way page then moves forward by one.
     */
    private fun showPage(guides: kotlin.collections.List<GuidePost>?, hasMore: Boolean) {
        refreshLayout.setEnableRefresh(true)
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true)
            refreshLayout.finishRefresh()

            // The no-more-data flag is reset on every first page, so a refresh can enable loading
            // more again after an earlier end.
            refreshLayout.setNoMoreData(!hasMore)
            refreshLayout.finishLoadMore()
            moonShows.clear()
            loadingBar.hide()
            if (guides != null) {
                moonShows.addAll(guides)
            }
            adapter.notifyDataSetChanged()
        } else {
            if (!hasMore) {
                refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                refreshLayout.finishLoadMore(true)
            }
            // oldSize is read before the append, so the inserted count is the difference. Example:
            // 20 items plus a page of 15 gives notifyItemRangeInserted(20, 15).
            val oldSize = adapter.itemCount
            if (guides != null) {
                moonShows.addAll(guides)
            }
            adapter.notifyItemRangeInserted(oldSize, adapter.itemCount - oldSize)
        }
        loadingBar.onRequestResult(moonShows.size, true)
        // Pre-increment stores the advanced value in both fields. Example: page 3 becomes 3→4, and
        // nextPage becomes 4.
        nextPage = ++page
    }

    private fun showLoadFailure() {
        // Undoes a page reset made by refresh or retry, so the next load-more asks for the page
        // after the last one that loaded.
        page = nextPage
        loadingBar.onRequestResult(moonShows.size, false)
        refreshLayout.finishRefresh(false)
        refreshLayout.finishLoadMore(false)
    }

    /**
     * Registered with LocalBroadcastManager, so it receives only broadcasts sent inside this app
     * process.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("comment_num")
        intentFilter.addAction("api_editmoonshow")
        intentFilter.addAction("api_creatmoonshow")
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.registerReceiver(receiver, intentFilter)
    }

    /**
     * Requests 20 liked items per page for userId. The types list comes from sortType, for example
     * sortType 1 gives [4, 5] and sortType 5 gives [5].
     */
    private fun requestLikeList() {
        val types: java.util.ArrayList<Int> = java.util.ArrayList<Int>()
        // sortType 1 covers both posts (4) and articles (5)
        if (sortType == 1) {
            types.add(4)
            types.add(5)
        } else {
            types.add(sortType)
        }
        val pageTime = if (page > 1) lastPageTime else 0L
        val observable = UserApiService.getInstance().queryLikedPage(userId, types, pageTime, page, 20)
        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ handleResponse(it) }) {
            showLoadFailure()
        }
        // clear disposes the previous request first, so a late response from an older page or
        // filter never reaches showPage.
        disposables.clear()
        disposables.add(disposable)
    }

    /**
     * Recommend feed, 20 per page. Here hasMore comes from the server response, not from whether
     * the page is empty.
     */
    private fun requestRecommendList() {
        val observable = UgcApi2.getInstance().getFindContents(0, page, 20)
        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            if (it != null && it.isSuccess) {
                val list = java.util.ArrayList<GuidePost>()
                // Null data gives an empty list, which showPage treats as an empty page.
                it.data?.let { data -> list.addAll(data) }
                showPage(list, it.hasMore)
            } else {
                showLoadFailure()
            }
        }) {
            showLoadFailure()
        }
        disposables.clear()
        disposables.add(disposable)
    }

    /**
     * Logs a click only for post or article items, and only in the recommend mode; a null item is
     * ignored.
     */
    private fun trackItemClick(item: GuidePost?) {
        val item = item ?: return
        if (item.isPostOrArticle() && "recommend" == type) {
            val contentType = item.contentType
            val contentId = item.id

            logEvent("ugc_click", contentType, contentId, "editorpick_list", "")
        }
    }

    private fun logEvent(
        actionName: String?,
        contentType: String?,
        contentId: String?,
        itemTitle: String?,
        itemIndex: String?,
    ) {
        EventLogger(this).logUgcEvent(
            actionName,
            contentType,
            contentId,
            itemTitle,
            itemIndex,
            null,
            "APILOG"
        )
    }

    /**
     * Wires the top bar, back and post buttons, the refresh listener and the recycler, then sets
     * up the title and empty state for the mode.
     */
    private fun initViews() {
        binding.topBar.setOnClickListener {
            RecyclerUtils.smoothScrollToPosition(this, recyclerView, 0)
        }
        binding.btnBack.setOnClickListener { finish() }
        binding.btnPost.setOnClickListener {
            // The draft is marked on every tap, even when the user is not logged in and is sent to
            // LoginActivity.
            shareInfo.isfrist = true
            if (UserSession.isLoggedIn()) {
                DeepLinkRouter.openNewPostWithDraft(this, shareInfo, null, null)
            } else {
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
        }

        // Load-more stays off until a first page arrives; showPage turns it on for page 1.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            // Load-more is switched off while a refresh runs, so the two requests cannot overlap
            // and append to a list that is being replaced.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //刷新数据
                this@PribeNexListActivity.refreshLayout.setEnableLoadMore(false)
                page = 1
                loadData4()
            }

            // Loads the page that page currently points to; page is not changed here.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData4()
            }

        })
        refreshLayout.setBackgroundResource(R.drawable.background_for_all)
        binding.refreshLayout.refreshLayout.root.setBackgroundResource(R.drawable.background_for_all)

        initRecyclerView()

        // The title filter is set up only for the liked list when the user is not a UK user. The
        // post button is shown only in the recommend mode.
        if (TextUtils.isEmpty(type)) {
            binding.btnPost.setVisibility(View.GONE)

            if (DeviceUtils.isUkUser(this)) {
                binding.tvTitle.setText("我喜欢的攻略")
            } else {
                binding.tvTitle.setText(getString(R.string.favorite_moon_show))
                binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    R.drawable.svg_ic_arrow_drop_down, 0
                )
                binding.tvTitle.setOnClickListener { showFilterPopup() }
            }
        } else if ("recommend" == type) {
            binding.btnPost.setVisibility(View.VISIBLE)
            binding.tvTitle.setText("精选")
        } else {
            binding.btnPost.setVisibility(View.GONE)
        }
        initEmptyView()
    }

    /**
     * The popup is built once and reused. Choosing a radio button sets sortType and the title
     * text, then reloads from the top through refreshList.
     */
    private fun showFilterPopup() {
        binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.svg_ic_arrow_drop_up,
            0
        )
        if (filterPopup == null) {
            val inflater = LayoutInflater.from(this)
            val view = inflater.inflate(R.layout.pop_title_menu, binding.tvTitle.parent as ViewGroup, false)
            val rgPop = view.findViewById<RadioGroup>(R.id.rg_menu)!!
            val rbOne = view.findViewById<RadioButton>(R.id.rb_one)!!
            val rbTwo = view.findViewById<RadioButton>(R.id.rb_two)!!
            val rbThree = view.findViewById<RadioButton>(R.id.rb_three)!!
            rbOne.setText("全部喜欢")
            rbTwo.setText("晒货")
            rbThree.setText("文章")
            rgPop.setOnCheckedChangeListener { radioGroup, checkedId ->
                filterPopup?.dismiss()
                when (checkedId) {
                    R.id.rb_one -> {
                        binding.tvTitle.setText(rbOne.getText())
                        sortType = 1
                    }
                    R.id.rb_two -> {
                        binding.tvTitle.setText(rbTwo.getText())
                        sortType = 4
                    }
                    R.id.rb_three -> {
                        binding.tvTitle.setText(rbThree.getText())
                        sortType = 5
                    }
                    else -> {}
                }
                refreshList()
            }
            filterPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            filterPopup?.setOnDismissListener { binding.tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.svg_ic_arrow_drop_down, 0) }
        }
        // Opens under the title, shifted 150 px to the left.
        filterPopup?.showAsDropDown(binding.tvTitle, -150, 0)
    }

    /**
     * When the layout is idle, autoRefresh starts the refresh animation and leads to onRefresh,
     * which resets page. In any other state it resets page and reloads directly. For some of those
     * states it also shows the loading layout, because no refresh header is visible then.
     */
    fun refreshList() {
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        val state = refreshLayout.state
        if (state === RefreshState.None) {
            refreshLayout.autoRefresh()
        } else {
            page = 1
            loadData4()
            if (state === RefreshState.Loading || state === RefreshState.LoadFinish || state === RefreshState.RefreshFinish) {
                loadingBar.showLoadingLayout()
            }
        }
    }

    /**
     * Keeps moonShows in step with comment, edit and create events sent through the local
     * broadcast registered in registerReceiver.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when (action) {
                "comment_num" -> {
                    val moonshowid = intent.getStringExtra("moonshowid")

                    // Adds one comment to the first item whose id matches. A missing id or no
                    // match leaves the list as it is, but the adapter is still told to redraw.
                    if (moonshowid != null) {
                        for (i in moonShows.indices) {
                            if (moonshowid == moonShows[i].id) {
                                moonShows[i].commentNum = moonShows[i].commentNum + 1
                                break
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
                "api_editmoonshow" -> {
                    // A missing or non-GuidePost extra ignores the broadcast. A match is
                    // replaced in place, so its position is kept.
                    val mPribeNex = intent.getSerializableExtra("mPribeNex") as? GuidePost ?: return
                    for (i in moonShows.indices) {
                        if (mPribeNex.id == moonShows[i].id) {
                            moonShows.removeAt(i)
                            moonShows.add(i, mPribeNex)
                            adapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
                "api_creatmoonshow" -> {
                    // A new item goes to the top at index 0. A missing extra, or one that is not a
                    // GuidePost, is ignored.
                    val newPribeNex = intent.getSerializableExtra("mPribeNex") as? GuidePost
                    if (newPribeNex != null) {
                        moonShows.add(0, newPribeNex)
                        adapter.notifyItemInserted(0)
                    }
                }
            }
        }
    }

    companion object {
    }

    /**
     * Unregisters the receiver and disposes both the request and the event observer before calling
     * super.
     */
    override fun onDestroy() {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        localBroadcastManager.unregisterReceiver(receiver)
        disposables.clear()
        requestDisposable?.dispose()
        super.onDestroy()
    }

}
