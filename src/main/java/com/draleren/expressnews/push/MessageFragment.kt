package com.draleren.expressnews.push

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bus.EventBus
import callback.RequestCallback
import com.belvonor.android.databinding.NewsMsgListLayoutBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.mb.library.utils.DeviceUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.push.adapter.DmMessageAdapter
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.renvatec.api.notification.ApiMessageDataManager
import com.renvatec.api.notification.BeanMessageKt
import com.renvatec.model.push.DmMessage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import events.MessageReadEvent
import events.MessageUpdateEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import message.MessageGroupPreview as MessagePreview
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import uk.co.com.belvonor.android.R

/**
 * 推送消息fragment
 */
class MessageFragment : BaseKtFragment() {

    companion object {
        private const val loginStateChange = "loginstatechange"
    }

    private lateinit var recyclerView: RecyclerView

    private val binding by lazy {
        DataBindingUtil.inflate<NewsMsgListLayoutBinding>(
            layoutInflater,
            R.layout.news_msg_list_layout,
            null,
            false
        )
    }
    private val loadingBar by lazy {
        // Set up once on first access, which also shows the loading layout straight away.
        binding.ptrToRefreshRecycler5.loadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_message)
            setEmptyTextViewText(resources.getString(R.string.no_data_tip_message))
            setRetryButtonListener {
                refreshContentView()
            }
            showLoadingLayout()
        }
    }
    private val refreshLayout by lazy {
        binding.ptrToRefreshRecycler5.smartRefreshLayout.smartRefreshLayout.apply {
            setEnableLoadMore(false)
            // This callback restarts from page 1; the J callback below requests the current
            // pageNum without resetting it.
            setOnRefreshListener {
                resetAndLoad()
            }
            setOnLoadMoreListener {
                loadMessages()
            }
        }

    }

    private val loginReceiver = MyBroadcastReceiver()
    private var messageList = ArrayList<DmMessage>()
    private val messageAdapter by lazy {
        DmMessageAdapter(hostContext, messageList).apply {
            setMode(messageSenderId)
        }
    }

    private var pageNum = 1
    /**
     * Page number of the last successful load; a failed request puts pageNum back to it so the
     * same page is asked for again.
     */
    private var preLoadMoreNum = pageNum
    /**
     * Identity hash of this fragment instance; the adapter is given it through setMode, and only
     * MessageUpdateEvents carrying the same senderId are handled. The lazy adapter reads it on
     * first access, after construction, so it is already set.
     */
    private val messageSenderId = hashCode()
    private val messageType = "other"
    /**
     * Number of preview rows at the head of messageList. checkAllReadEvent reads only indices 0
     * until this count, so previews must be added before any ordinary message.
     */
    private var feedMessageCount = 0

    private val messageApiManager: ApiMessageDataManager by lazy {
        ApiServiceFactory.create(this, ApiMessageDataManager::class.java)
    }
    private val compositeDisposable = CompositeDisposable()


    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        registerFreshEventBus()
        initRecyclerView()
    }

    override fun loadData4() {
        loadingBar.showLoadingLayout()
        resetAndLoad()
    }

    fun refreshIfNeeded(code: Int, isWeixinLogin: Boolean) {
        // Reloads only for code 3 or when isWeixinLogin is true.
        if (code == 3 || isWeixinLogin) {
            refreshContentView()
        }
    }

    private fun loadMessages() {
        // A reply is taken as the page it answers: two page-1 loads in flight (a resume and the
        // delayed reload) each replace the list rather than the second adding to it.
        val requestedPage = pageNum
        messageApiManager.getMessageList(messageType, null, requestedPage)
            .observe(this, RequestCallbackWrapperForJava(null, null, object : RequestCallback<BeanMessageKt?>() {
                override fun onSuccess(kt: BeanMessageKt?) {
                    loadingBar.hide()
                    kt?.let {
                        pageNum = requestedPage
                        initMessageList(it.messageGroupPreviews, it.messages)
                    }
                }

                override fun onError(code: Int, message: String): Boolean {
                    refreshLayout.finishRefresh(100)
                    refreshLayout.finishLoadMore(100, false, false)
                    loadingBar.hide()
                    // Tells loadingBar about the rows already shown, so an earlier result stays on
                    // screen after a failed request.
                    loadingBar.onRequestResult(messageList.size, true)
                    pageNum = preLoadMoreNum
                    return true
                }
            }))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun initMessageList(
        messagePreviewList: ArrayList<MessagePreview>?,
        messageList: ArrayList<DmMessage>?
    ) {
        // Page 1 replaces the list with previews first, then messages. pageNum only advances when
        // the server returned messages, so an empty page is asked for again next time.
        if (pageNum == 1) {
            PushUtils.fetchLatestMessages(this@MessageFragment)
            this.feedMessageCount = 0
            this.messageList.clear()
            addMessagePreviewList(messagePreviewList)
            refreshLayout.finishRefresh(100)
            refreshLayout.setEnableLoadMore(true)
            if (messageList == null || messageList.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                this.messageList.addAll(messageList)
                refreshLayout.setNoMoreData(false)
                pageNum++
            }
        } else {
            if (messageList == null || messageList.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                this.messageList.addAll(messageList)
                refreshLayout.finishLoadMore(100, true, false)
                pageNum++
            }
        }
        preLoadMoreNum = pageNum
        messageAdapter.setMessages(this.messageList)
        messageAdapter.notifyDataSetChanged()
        // Here pageNum == 1 means page 1 came back without messages. If previews alone fill the
        // list, the empty-state report is skipped; otherwise loadingBar gets the current size,
        // including 0.
        if (this.messageList.size > 0 && pageNum == 1 && (messageList == null || messageList.isEmpty())) {
            refreshLayout.setEnableLoadMore(false)
        } else {
            loadingBar.onRequestResult(this.messageList.size, true)
        }
    }

    private fun addMessagePreviewList(messagePreviewList: ArrayList<MessagePreview>?) {
        val notificationsOfMessage: ArrayList<MessagePreview>? = messagePreviewList
        if (notificationsOfMessage.isNullOrEmpty()) return
        // Fans previews are left out while DeviceUtils.isFansHidden is true. Each added row
        // increments feedMessageCount so the count keeps matching the preview rows.
        for (messagePreview in notificationsOfMessage!!) {
            if (messagePreview.group == "fans" && DeviceUtils.isFansHidden(hostContext)) {
                continue
            }
            val dmMessage = toDmMessage(messagePreview)
            feedMessageCount++
            messageList.add(dmMessage)
        }
    }

    private fun refreshContentView() {
        refreshLayout.visibility = View.VISIBLE
        binding.notifyLoginLayout.visibility = View.GONE

        if (messageList.isEmpty()) {
            loadingBar.showLoadingLayout()
            // With nothing shown yet, the loading layout appears and page 1 is requested 500 ms
            // later. A non-empty list scrolls to the top instead.
            loadingBar.postDelayed({
                resetAndLoad()
            }, 500)
        } else {
            recyclerView.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    private fun toDmMessage(messagePreview: MessagePreview): DmMessage {
        val dmMessage = DmMessage()
        val msgTitle = messagePreview.title ?: ""
        var msgContent = ""
        // Fallback when there are no users or the first user has an empty name.
        var name =  "匿名用户"
        val users = messagePreview.users
        if (users.isNotEmpty()) {
            if (users[0] != null) {
                if (isNotEmpty(users[0].name)) {
                    name = users[0].name!!
                }
            }
        }
        when (messagePreview.group) {
            "comment_or_at" -> {
                dmMessage.title = "评论互动"
                dmMessage.icon = "comments"
                // Drops ASCII and full-width exclamation marks and puts the name in front unless
                // the title already holds it. Non-empty content is added after a colon, e.g. title
                // "回复了你!", name "用户A", content "好" gives "用户A 回复了你: 好".
                msgContent = msgTitle
                msgContent = msgContent.replace("!", "")
                msgContent = msgContent.replace("！", "")
                if (!msgContent.contains(name)) {
                    msgContent = "$name $msgContent"
                }
                if (isNotEmpty(msgContent) && isNotEmpty(messagePreview.content)) {
                    msgContent = "$msgContent: ${messagePreview.content}"
                }
            }
            "like_fav" -> {
                dmMessage.title = "喜欢"
                dmMessage.icon = "like"
                msgContent = "$name $msgTitle"
            }
            "fans" -> {
                dmMessage.title = "粉丝"
                dmMessage.icon = "fans"
                msgContent = "$name $msgTitle"
            }
        }
        // Any other group leaves title and icon unset and content as "".
        dmMessage.type = messagePreview.group
        dmMessage.content = msgContent
        dmMessage.isHasNewMessage = messagePreview.isHasNewMessage
        dmMessage.newMessageCount = messagePreview.newMessageCount
        return dmMessage
    }

    private fun initRecyclerView() {
        val childRefreshView = binding.ptrToRefreshRecycler5.smartRefreshLayout.recyclerView.apply {
            layoutManager = LinearLayoutManager(hostContext)
            DmDividerItemDecoration(
                hostContext, 1, R.drawable.bg_item_line
            ).apply {
                setDrawLastItem(false)
                setMargins(viewDpToPxInt(71), 0, 0, 0)
                addItemDecoration(this)
            }
        }
        recyclerView = childRefreshView
        childRefreshView.adapter = messageAdapter
    }

    private fun resetAndLoad() {
        pageNum = 1
        loadMessages()
    }

    // 消息事件回调
    private fun registerFreshEventBus() {
        registerLoginReceiver()
        val messageUpdateDisposable = EventBus.getDefault()
            .toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { o ->
                    when (o) {
                        is MessageUpdateEvent -> {
                            if (o.senderId == messageSenderId) {
                                val messageSize = messageList.size
                                // Only the first row whose type matches is cleared, then the
                                // all-read check runs.
                                for (i in 0 until messageSize) {
                                    val message = messageList[i]
                                    if (message.type == o.type) {
                                        message.newMessageCount = 0
                                        message.isHasNewMessage = false
                                        messageAdapter.notifyItemChanged(i)
                                        break
                                    }
                                }
                                checkAllReadEvent()
                            }
                        }

                        else -> {}
                    }
                },
                { throwable ->
                    throwable.printStackTrace()
                }
            )
        compositeDisposable.add(messageUpdateDisposable)
    }

    private fun checkAllReadEvent() {
        // Nothing is posted unless App.B is true.
        if (!App.B) return
        var readNum = 0
        // readNum can reach feedMessageCount only on the last pass, and only when every preview
        // row is read, so the event is posted at most once per call. With a count of 0, nothing is
        // posted.
        for (i in 0 until feedMessageCount) {
            messageList[i].let { preview ->
                when (preview.type) {
                    "fans" -> {
                        if (!preview.isHasNewMessage) {
                            readNum++
                        }
                    }
                    "comment_or_at" -> {
                        if (preview.newMessageCount == 0) {
                            readNum++
                        }
                    }
                    "like_fav" -> {
                        if (!preview.isHasNewMessage) {
                            readNum++
                        }
                    }
                }
            }
            if (readNum >= feedMessageCount) {
                EventBus.getDefault().post(MessageReadEvent())
            }
        }
    }

    override fun onDestroyView() {
        val mLocalBroadcastManager = LocalBroadcastManager.getInstance(hostContext)
        // Undoes registerLoginReceiver and the event subscription, both made in initView.
        mLocalBroadcastManager.unregisterReceiver(loginReceiver)
        compositeDisposable.clear()
        super.onDestroyView()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showLoginView() {
        // Logging out clears the rows and hides the refresh layout; logging back in reaches
        // refreshContentView, which reloads because the list is then empty.
        messageList.clear()
        feedMessageCount = 0
        messageAdapter.notifyDataSetChanged()
        refreshLayout.visibility = View.GONE
        binding.notifyLoginLayout.visibility = View.VISIBLE
        binding.notifyLoginText.also {
            it.text = "立即登录"
            it.setOnThrottleClickListener {
                val intent = Intent(hostContext, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        binding.notifyText.text = "请登录后查看消息"
    }

    private fun registerLoginReceiver() {
        val iFilter = IntentFilter()
        iFilter.addAction(loginStateChange)
        val mLocalBroadcastManager = LocalBroadcastManager.getInstance(hostContext)
        mLocalBroadcastManager.registerReceiver(loginReceiver, iFilter)
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only the "loginstatechange" action is handled. The current UserSession state decides
            // between reloading and the login prompt.
            if (loginStateChange == action) {
                if (UserSession.isLoggedIn()) {
                    // 刷新消息列表
                    refreshContentView()
                } else {
                    // 展示未登录
                    showLoginView()
                }
            }
        }
    }

}
