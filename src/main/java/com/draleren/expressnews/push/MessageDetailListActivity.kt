/*
 * Shows one category of push messages, chosen by the "type" intent extra, as a paged list that can
 * be pulled to refresh and scrolled to load more. Every load goes through loadMessages, which
 * requests the current page number with the type and filter. updateMessageList then merges the
 * result into the shared messages list that the adapter displays. The field page always holds the
 * next page to request. For types other than "fans", the title opens a popup menu that sets the
 * filter and triggers a reload.
 */
package com.draleren.expressnews.push

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mb.library.utils.AppEventBus
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityMessageDetailListBinding
import com.belvonor.android.databinding.PopTitleMenuBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.DmDividerItemDecoration
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.push.adapter.DmMessageAdapter
import com.renvatec.api.notification.ApiMessageDataManager
import com.renvatec.api.notification.BeanMessageKt
import com.renvatec.model.push.DmMessage
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import events.MessageUpdateEvent
import uk.co.com.belvonor.android.R
import java.util.ArrayList

class MessageDetailListActivity : BaseKtActivity() {
    companion object

    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: DmMessageAdapter
    private var popupWindow: PopupWindow? = null
    /**
     * Sent only in the MessageUpdateEvent posted from loadData4; it stays 0 when the intent has no
     * "eventId" extra.
     */
    private var eventId: Int = 0
    private val binding: ActivityMessageDetailListBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_message_detail_list, null, false)
    }

    /**
     * The adapter gets this same list instance, so updates here become visible only after
     * notifyDataSetChanged is called.
     */
    private val messages = ArrayList<DmMessage>()
    /**
     * The next page to request. It starts at 1 and goes up after each non-empty response, so after
     * a first page with items the next load-more asks for page 2.
     */
    private var page: Int = 1
    private var firstPage: Int = 1
    private var type: String = "like_fav"
    /**
     * Set by the popup menu. rb_one, and any type without a mapping, set it to an empty string.
     */
    private var filter: String = ""
    private val apiManager: ApiMessageDataManager by lazy {
        ApiServiceFactory.create(this, ApiMessageDataManager::class.java)
    }

    /**
     * Resetting page to 1 makes updateMessageList take its first-page branch, which clears the
     * existing items before new ones are added.
     */
    private fun reloadFirstPage() {
        page = 1
        loadMessages()
    }

    /**
     * When the list is empty, the loading layout is shown and the request runs after a 500 ms
     * delay. Otherwise the list scrolls to the top and autoRefresh starts the pull-to-refresh,
     * whose listener calls reloadFirstPage.
     */
    private fun refreshList() {
        val empty = messages.isEmpty()
        if (empty) {
            loadingBar.showLoadingLayout()
            loadingBar.postDelayed({
                reloadFirstPage()
            }, 500)
        } else {
            recyclerView.scrollToPosition(0)
            refreshLayout.autoRefresh()
        }
    }

    /**
     * Runs after each successful first-page load. It calls markMessageAsRead for the current type
     * and ignores both success and failure.
     */
    private fun loadUnreadCount() {
        val callback = object : RequestCallback<Any>() {
            override fun onSuccess(`object`: Any?) {

            }

            override fun onFailure(errorCode: Int, message: String): Boolean {
                return true
            }
        }
        apiManager.markMessageAsRead(type)
            .observe(this, RequestCallbackWrapperForJava(callback = callback))
    }

    private fun loadMessages() {
        val callback = object : RequestCallback<BeanMessageKt?>() {
            override fun onSuccess(o: BeanMessageKt?) {
                loadingBar.hide()
                if (o != null) {
                    updateMessageList(o.messages)
                }
            }

            // Ends both the refresh and load-more animations so the layout never stays stuck, then
            // sets page back to firstPage.
            override fun onFailure(errorCode: Int, message: String): Boolean {
                refreshLayout.finishRefresh(100)
                refreshLayout.finishLoadMore(100, false, false)
                loadingBar.hide()
                loadingBar.onRequestResult(messages.size, true)
                page = firstPage
                return true
            }
        }
        apiManager.getMessageList(type, filter, page)
            .observe(this, RequestCallbackWrapperForJava(callback = callback))
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateMessageList(list: ArrayList<DmMessage>?) {
        // Page 1 is a fresh load. It clears the old items and turns on load-more, which stays off
        // until the first response arrives.
        if (page == 1) {
            messages.clear()
            refreshLayout.finishRefresh(100)
            refreshLayout.setEnableLoadMore(true)

            // An empty first page puts the footer in the no-more-data state. A non-empty one
            // clears that state and moves page on to 2.
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                refreshLayout.setNoMoreData(false)
                page++
            }

            loadUnreadCount()
        } else {
            // For load-more, an empty response marks the end of the data and page stays the same.
            // A non-empty response advances page so the next scroll asks for the following page.
            if (list == null || list.isEmpty()) {
                refreshLayout.finishLoadMore(100, true, true)
            } else {
                refreshLayout.finishLoadMore(100, true, false)
                page++
            }

        }

        // Items are appended after the branch above, so on page 1 they go into the list that was
        // just cleared.
        if (list != null) {
            messages.addAll(list)
        }
        adapter.notifyDataSetChanged()
        loadingBar.onRequestResult(messages.size, true)
    }

    private fun showTypeMenu(titleView: TextView) {
        // The "fans" type has no filter menu. Its title has no click listener and no arrow
        // drawable.
        if ("fans" == type) return

        titleView.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            R.drawable.svg_ic_arrow_drop_up,
            0
        )
        // The popup and its labels are built once and reused. The labels depend on type, which is
        // only set in initData3.
        if (popupWindow == null) {
            val binding = PopTitleMenuBinding.inflate(LayoutInflater.from(activityContext))
            if (TextUtils.equals(type, "like_fav")) {
                binding.rbOne.text = "\u5168\u90e8"
                binding.rbTwo.text = "\u559c\u6b22"
                binding.rbThree.text = "\u6536\u85cf"
                binding.rbFour.text = "\u8d5e"
                binding.rbFour.visibility = View.VISIBLE
            } else if (TextUtils.equals(type, "comment_or_at")) {
                binding.rbOne.text = "\u5168\u90e8"
                binding.rbTwo.text = "\u8bc4\u8bba\u56de\u590d"
                binding.rbThree.text = "\u5e16\u5b50\u8bc4\u8bba"
                binding.rbFour.text = "@\u6211\u7684"
                binding.rbFour.visibility = View.VISIBLE
            }

            // This fires only when the checked item changes, so choosing the option that is
            // already selected does nothing. popupWindow is non-null by then because the menu
            // cannot be clicked before the popup is assigned and shown.
            binding.rgMenu.setOnCheckedChangeListener { group, checkedId ->
                popupWindow!!.dismiss()
                when (checkedId) {
                    R.id.rb_one -> {
                        titleView.text = binding.rbOne.text
                        filter = ""
                    }
                    R.id.rb_two -> {
                        titleView.text = binding.rbTwo.text
                        // Maps the second option to a server filter for each type: like_fav gives
                        // "like" and comment_or_at gives "reply". The third and fourth options
                        // follow the same pattern below.
                        filter = if (TextUtils.equals(
                                type,
                                "like_fav"
                            )
                        ) {
                            "like"
                        } else if (TextUtils.equals(
                                type,
                                "comment_or_at"
                            )
                        ) {
                            "reply"
                        } else {
                            ""
                        }
                    }
                    R.id.rb_three -> {
                        titleView.text = binding.rbThree.text
                        filter = if (TextUtils.equals(
                                type,
                                "like_fav"
                            )
                        ) {
                            "fav"
                        } else if (TextUtils.equals(
                                type,
                                "comment_or_at"
                            )
                        ) {
                            "comment"
                        } else {
                            ""
                        }
                    }
                    R.id.rb_four -> {
                        titleView.text = binding.rbFour.text
                        filter = if (TextUtils.equals(
                                type,
                                "like_fav"
                            )
                        ) {
                            "comment_like"
                        } else if (TextUtils.equals(
                                type,
                                "comment_or_at"
                            )
                        ) {
                            "at"
                        } else {
                            ""
                        }
                    }
                }
                // This reloads with the new filter from page 1, or after the 500 ms delay when the
                // list is empty.
                refreshList()
            }

            // The fourth argument makes the popup focusable, so a touch outside it dismisses it.
            // The dismiss listener puts the down arrow back, which undoes the up arrow set above.
            popupWindow = PopupWindow(binding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).also {
                it.setOnDismissListener {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.svg_ic_arrow_drop_down,
                        0
                    )
                }
            }
        }

        // Shifts the menu 150 pixels left of the title's start edge.
        popupWindow?.showAsDropDown(titleView, -150, 0)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Accessing binding here inflates it through the lazy delegate, so the same root is reused
        // by initData3.
        return binding.root
    }

    override fun initData3(bundle: Bundle?) {
        if (intent.hasExtra("type")) {
            // The !! throws if the extra exists but getStringExtra returns null. Without the
            // extra, type keeps "like_fav".
            type = intent.getStringExtra("type")!!
        }

        if (intent.hasExtra("eventId")) {
            eventId = intent.getIntExtra("eventId", 0)
        }

        binding.btnBack.setOnThrottleClickListener {
            finish()
        }

        val titleView: TextView = binding.tvTitle
        if (TextUtils.equals(type, "fans")) {
            titleView.text = "\u7c89\u4e1d"
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            titleView.text = "\u5168\u90e8"
            titleView.setOnClickListener {
                showTypeMenu(titleView)
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.svg_ic_arrow_drop_down,
                0
            )
        }

        // The empty state has no button. Retry goes through refreshList, so it uses the same
        // delayed or auto-refresh path as the menu.
        loadingBar = binding.refreshRecycler.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_message)
            val noDataTip = resources.getString(R.string.no_data_tip_message)
            setEmptyTextViewText(noDataTip)
            setRetryButtonListener {
                refreshList()
            }
        }

        adapter = DmMessageAdapter(activityContext, messages)

        refreshLayout = binding.refreshRecycler.layoutRefresh.apply {
            // Load-more stays disabled until a first page arrives and updateMessageList turns it
            // on.
            smartRefreshLayout.setEnableLoadMore(false)
            smartRefreshLayout.setOnRefreshListener {
                reloadFirstPage()
            }
            smartRefreshLayout.setOnLoadMoreListener {
                // Load-more calls loadMessages without resetting, so it requests whatever page
                // currently holds.
                loadMessages()
            }
        }.smartRefreshLayout

        // 初始化recyclerView
        recyclerView = binding.refreshRecycler.layoutRefresh.recyclerView.apply {
            this.adapter = this@MessageDetailListActivity.adapter
            layoutManager = LinearLayoutManager(activityContext)
            addItemDecoration(DmDividerItemDecoration(
                activityContext,
                LinearLayoutManager.VERTICAL,
                R.drawable.bg_item_line
            ).apply {
                // The left inset works out to 15 + 12 + 44 = 71 dp, converted to pixels.
                setInset(this@MessageDetailListActivity.dpToPxInt(15 + 12 + 44), 0, 0, 0)
            })
        }

    }

    /**
     * Uses the lateinit views set in initData3, which must run first or the access throws
     * UninitializedPropertyAccessException. The list is still empty at this point, so refreshList
     * takes the delayed loading path.
     */
    override fun loadData4() {
        AppEventBus.getInstance().post(MessageUpdateEvent(eventId, type))

        refreshList()
    }
}
