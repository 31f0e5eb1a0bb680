/*
 * Lets the user pick topic tags, starting from any tags passed in as a JSON array under "tag_list"
 * and returning the chosen list as JSON under the same key when confirmed. One RecyclerView shows
 * three sections in a fixed order, chosen, hot and search results, through a DelegateAdapter that
 * holds three TopicTagSubAdapters. Edits in the search field are debounced by 250 ms into
 * search(). An empty keyword shows the cached or freshly loaded hot tags, and any other keyword
 * loads paged results from UgcKtDataManager through LiveData. keyword, pageIndex and the three tag
 * lists are the state shared by all of these paths.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.DelegateAdapter.Adapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivityChoiceTopicTagBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import feed.TagInfo
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import qc.SearchInputListener
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import tag.TagItem
import callback.RequestCallback
import java.util.LinkedList
import kotlin.math.min

class ChoiceTopicTagActivity : BaseKtActivity(), SearchInputListener, BaseSubAdapter.ItemClickListener {

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var searchInput: EditText
    private lateinit var binding: ActivityChoiceTopicTagBinding
    private lateinit var loadingBar: CustomLoadingBar
    /**
     * The last keyword passed to search(). Null or empty means hot-tag mode, which is how
     * loadData4 picks what to reload.
     */
    private var keyword: String? = null

    private lateinit var choiceAdapter: TopicTagSubAdapter
    private lateinit var hotAdapter: TopicTagSubAdapter
    private lateinit var searchAdapter: TopicTagSubAdapter

    /**
     * The next search page to request, starting at 1. It is reset to 1 by a new keyword or a
     * pull-to-refresh.
     */
    private var pageIndex = 1

    /**
     * The search request currently observed. It is kept so its observers can be removed before a
     * newer request or an empty keyword replaces it.
     */
    private var searchLiveData: LiveData<NetResult<PagedResult2<TagItem>>>? = null

    /**
     * Tags picked so far, in the order they were added. This is the list serialized on confirm and
     * the one the chosen section displays.
     */
    private val choicedTags: MutableList<TagItem> = ArrayList()
    private val hotTags: MutableList<TagItem> = ArrayList()
    private val searchTags: MutableList<TagItem> = ArrayList()

    private val dataManager: UgcKtDataManager by lazy {
        ApiServiceFactory.create(this, UgcKtDataManager::class.java)
    }

    /**
     * Hides the hot section when there are no hot tags, so its header is not shown over an empty
     * list.
     */
    private fun refreshHotTags() {
        hotAdapter.setData(hotTags)
        setHotVisible(!hotTags.isEmpty())
    }

    /**
     * Leaves search mode by emptying and hiding the results, then shows the chosen and hot
     * sections again from their current lists.
     */
    private fun clearSearchResults() {
        searchTags.clear()
        searchAdapter.setData(searchTags)
        setSearchVisible(false)
        refreshChoiceTags()
        refreshHotTags()
    }

    /**
     * Page 1 replaces the results and re-enables load-more, and later pages append to them. For
     * example, with 20 items per page, page 1 followed by page 2 leaves 40 tags. No-more-data is
     * set whenever the server reports no further page.
     */
    private fun updateSearchResults(list: List<TagItem>?, isMorePage: Boolean) {
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true)
            searchTags.clear()
        }
        refreshLayout.setNoMoreData(!isMorePage)
        if (list != null) {
            searchTags.addAll(list)
        }
        searchAdapter.setData(this.searchTags)
        showSearchMode()
        loadingBar.onRequestResult(this.searchTags.size, true)
        // Advanced only after a successful page, so a failed load-more asks for the same page again.
        pageIndex++
    }

    private fun refreshChoiceTags() {
        choiceAdapter.setData(choicedTags)
        setChoiceVisible(!choicedTags.isEmpty())
    }

    override fun hideKeyboard() {
        KeyboardUtils.hide(this)
    }

    /**
     * An empty keyword drops the search observer so a late search response can't switch back to
     * results, then reuses the cached hot tags or fetches them if none are cached. A non-empty
     * keyword always restarts at page 1.
     */
    private fun search(keyword: String?) {
        this.keyword = keyword
        if (TextUtils.isEmpty(keyword)) {
            searchLiveData?.removeObservers(this)
            if (!hotTags.isEmpty()) {
                loadingBar.onRequestResult(hotTags.size, true)
                clearSearchResults()
                refreshLayout.setEnableLoadMore(false)
            } else {
                loadHotTags()
            }
        } else {
            pageIndex = 1
            loadSearchTags()
        }
    }

    /**
     * The chosen section is the only one built with true as its third argument and the only one
     * that gets a delete listener. That listener removes the tag by equality and redraws the
     * section.
     */
    private fun addChoiceAdapter(adapterList: LinkedList<Adapter<*>>) {
        val commentBundle = LinearLayoutHelper()
        choiceAdapter = TopicTagSubAdapter(this, commentBundle, true)
        val header = TagInfo()
        header.text = "已选话题"
        choiceAdapter.setHeader(header)
        choiceAdapter.setOnItemDelListener { position, data ->
            choicedTags.remove(data)
            refreshChoiceTags()
        }
        adapterList.add(choiceAdapter)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initSearchInput() {
        val searchInput = binding.searchInput.editText
        searchInput.hint = "搜索话题"
        searchInput.setLines(1)
        searchInput.ellipsize = TextUtils.TruncateAt.END
        // The cursor is hidden when the field loses focus and shown again on touch. The touch
        // listener returns false so normal touch handling still runs.
        searchInput.onFocusChangeListener =
            View.OnFocusChangeListener { v: View?, hasFocus: Boolean ->
                if (!hasFocus) {
                    searchInput.isCursorVisible = false
                }
            }
        searchInput.setOnTouchListener { v: View?, event: MotionEvent? ->
            searchInput.isCursorVisible = true
            false
        }
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
        searchInput.setHintTextColor(searchInput.getResources().getColor(R.color.color_aaa))
        val textSize = searchInput.textSize
        val drawable = searchInput.resources
            .getDrawable(R.drawable.belvonor_search_innericon_gray)
        // Caps the search icon at the text size in pixels. At 13sp and density 3 the text is 39px,
        // so a 48px icon is drawn at 39x39.
        drawable.setBounds(
            0,
            0,
            min(textSize, drawable.minimumWidth.toFloat()).toInt(),
            min(textSize, drawable.minimumHeight.toFloat()).toInt()
        )
        // 8dp of padding between the icon and the text, which is 24px at density 3.
        searchInput.setCompoundDrawablePadding((8f * searchInput.getResources().displayMetrics.density).toInt())
        searchInput.setCompoundDrawables(drawable, null, null, null)
        searchInput.imeOptions = EditorInfo.IME_ACTION_DONE
        searchInput.inputType = InputType.TYPE_CLASS_TEXT
        searchInput.setOnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput.getText().toString())
                searchInput.isCursorVisible = false
                if (!TextUtils.isEmpty(searchInput.getText().toString())) {
                    hideKeyboard()
                }
            }
            false
        }
        // Enter and search keys are consumed on both down and up so the field never receives them.
        // The search itself runs only on ACTION_UP, so one press searches once, and an empty field
        // does nothing here.
        searchInput.setOnKeyListener(View.OnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_SEARCH
            ) {
                if (!(event.action == KeyEvent.ACTION_UP)) {
                    return@OnKeyListener true
                }
                val word = searchInput.getText().toString()
                if (!TextUtils.isEmpty(word)) {
                    hideKeyboard()
                    search(word)
                }
                return@OnKeyListener true
            }
            false
        })
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Each edit cancels the pending search and schedules a new one with that edit's text,
            // so only a pause of 250 ms searches. Typing "a", "ab", "abc" quickly searches only
            // "abc". Clearing the field likewise ends up in search("").
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                // Search 250 ms after the last edit
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(
                    Runnable { this@ChoiceTopicTagActivity.search(text) },
                    250
                )
            }
        })
        this.searchInput = searchInput
    }

    /**
     * Clicks on hot tags go to onItemClick, which is the same handler the search section uses.
     */
    private fun addHotAdapter(adapterList: LinkedList<Adapter<*>>) {
        val commentBundle = LinearLayoutHelper()
        hotAdapter = TopicTagSubAdapter(this, commentBundle, false)
        val header = TagInfo()
        header.text = "热门话题"
        hotAdapter.setHeader(header)
        hotAdapter.setOnItemClickListener(this)
        adapterList.add(hotAdapter)
    }

    /**
     * Starts in the loading state with an empty-state message and no retry button. The first
     * request result replaces that state.
     */
    private fun initLoadingBar() {
        val loadingBar = binding.ptrToRefreshRecycler.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(0)
        loadingBar.setEmptyTextViewText(
            loadingBar.resources.getString(
                R.string.no_data_tip_search_tag
            )
        )
        loadingBar.setEmptyAlignParentTop(loadingBar.resources.getDimensionPixelOffset(R.dimen.pad10))
        loadingBar.showLoadingLayout()
        this.loadingBar = loadingBar
    }

    /**
     * The order in which the adapters are added sets the section order on screen: chosen, hot,
     * then search results. Any scroll-state change hides the keyboard.
     */
    private fun initRecycler() {
        val recyclerView = binding.ptrToRefreshRecycler.refreshLayout.recyclerView
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                toggleSoftInput(0)
            }
        })
        val virtualLayoutManager: VirtualLayoutManager =
            VirtualLayoutManager(this)
        recyclerView.setLayoutManager(virtualLayoutManager)
        val delegateAdapter: DelegateAdapter = DmDelegateAdapter(
            virtualLayoutManager,
            false,
            recyclerView.javaClass.simpleName
        )
        val adapterList = LinkedList<Adapter<*>>()
        addChoiceAdapter(adapterList)
        addHotAdapter(adapterList)
        addSearchAdapter(adapterList)
        delegateAdapter.setAdapters(adapterList)
        recyclerView.setAdapter(delegateAdapter)
    }

    private fun addSearchAdapter(adapterList: LinkedList<Adapter<*>>) {
        val commentBundle = LinearLayoutHelper()
        searchAdapter = TopicTagSubAdapter(this, commentBundle, false)
        searchAdapter.setOnItemClickListener(this)
        adapterList.add(searchAdapter)
    }

    private fun setChoiceVisible(visible: Boolean) {
        choiceAdapter.setVisible(visible, true)
    }

    private fun setHotVisible(visible: Boolean) {
        hotAdapter.setVisible(visible, true)
    }

    private fun showSearchMode() {
        setChoiceVisible(false)
        setHotVisible(false)
        setSearchVisible(true)
    }

    private fun setSearchVisible(visible: Boolean) {
        searchAdapter.setVisible(visible, true)
    }

    /**
     * Both focusable flags are set before requesting focus, because requestFocus has no effect on
     * a view that can't take focus in touch mode.
     */
    private fun focusSearchInput(focusable: Boolean) {
        searchInput.isFocusable = focusable
        searchInput.isFocusableInTouchMode = focusable
        searchInput.requestFocus()
    }

    /**
     * Requests 10 hot topics. On success the hot list is replaced and clearSearchResults redraws
     * the chosen and hot sections. Load-more is turned off whether the request succeeds or fails,
     * because hot tags are not paged.
     */
    private fun loadHotTags() {
        val liveData = dataManager.searchHotTopic(10)

        val errorHandler: ErrorHandler = ErrorHandler(RefreshLayoutCallback(this.refreshLayout))
        val responseHandler: RequestCallback<PagedResult2<TagItem>> =
            object : RequestCallback<PagedResult2<TagItem>>() {
                override fun onSuccess(data: PagedResult2<TagItem>?) {
                    refreshLayout.setEnableLoadMore(false)
                    hotTags.clear()
                    val items = data?.items
                    if (items != null) {
                        hotTags.addAll(items)
                    }
                    clearSearchResults()
                    loadingBar.hide()
                }

                override fun onError(code: Int, message: String): Boolean {
                    refreshLayout.setEnableLoadMore(false)
                    loadingBar.hide()
                    return false
                }
            }
        val handler = RequestCallbackWrapperForJava(errorHandler, null, responseHandler)
        liveData.observe(this, handler)
    }

    /**
     * Removing the previous request's observers first keeps a slow response for an older keyword
     * or page from landing in the results. It needs keyword to be non-null, which holds for both
     * callers: search() passes a non-empty keyword, and load-more is only enabled after search
     * results have arrived.
     */
    private fun loadSearchTags() {
        if (searchLiveData != null) {
            searchLiveData!!.removeObservers(this)
        }
        searchLiveData = dataManager.searchTopic(keyword!!, pageIndex, 20)

        val errorHandler: ErrorHandler = ErrorHandler(RefreshLayoutCallback(this.refreshLayout))
        val responseHandler: RequestCallback<PagedResult2<TagItem>> =
            object : RequestCallback<PagedResult2<TagItem>>() {
                override fun onSuccess(data: PagedResult2<TagItem>?) {
                    val list = data?.items
                    // A null response counts as having no further page, so load-more stops.
                    updateSearchResults(list, (data != null) && data.isMorePage())
                }

                // pageIndex is left as it was, so the next load-more retries the same page.
                override fun onError(code: Int, message: String): Boolean {
                    loadingBar.onRequestResult(searchTags.size, false)
                    return false
                }
            }
        val handler = RequestCallbackWrapperForJava(errorHandler, null, responseHandler)
        searchLiveData!!.observe(this, handler)
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            finish()
        }
        // Returns the chosen tags as a JSON array under "tag_list". The back button finishes
        // without setting a result.
        binding.confirmButton.setOnClickListener {
            val intent = Intent()
            intent.putExtra("tag_list", JSON.toJSONString(choicedTags))
            setResult(RESULT_OK, intent)
            finish()
        }
        // Tapping delete focuses the field and opens the keyboard so the user can type a new query
        // right away.
        binding.searchInput.setOnDeleteClickListener {
            focusSearchInput(true)
            toggleSoftInput(1)
        }
        refreshLayout = binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout
        // Load-more starts disabled and is enabled only by a first page of search results. A
        // refresh resets to page 1 and reloads whichever mode keyword indicates.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadSearchTags()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadData4()
            }
        })
        // initSearchInput must run before focusSearchInput at the end, since that method reads the
        // searchInput field this call assigns.
        initSearchInput()
        initRecycler()
        initLoadingBar()
        focusSearchInput(true)
    }

    /**
     * Preselected tags are parsed before the views are built. Malformed JSON is only printed, and
     * the screen then starts with no chosen tags.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setImmersiveStatusBar(true)
        val tagList = intent.getStringExtra("tag_list")
        if (!TextUtils.isEmpty(tagList)) {
            try {
                val tags = JSON.parseArray(tagList, TagItem::class.java)
                if (tags != null) {
                    choicedTags.addAll(tags)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initViews()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // binding is assigned only here, and every other method that builds views reads it.
        binding = ActivityChoiceTopicTagBinding.inflate(
            layoutInflater,
            container, false
        )
        return binding.getRoot()
    }

    /**
     * Puts the cursor at the end of the new text and hides it. Setting the text also fires the
     * debounced search for that text.
     */
    override fun setEditText(text: String, addToHistory: Boolean) {
        searchInput.setText(text)
        Selection.setSelection(searchInput.text, searchInput.text.length)
        searchInput.isCursorVisible = false
    }

    /**
     * Rejects the tag if two are already chosen, or if the only chosen tag and the clicked tag
     * both have a prize. For example, [prize tag] plus a prize tag is rejected, while [prize tag]
     * plus a plain tag is accepted. Duplicates are detected through TagItem equality. Clearing the
     * field afterwards runs the debounced empty search, which redraws the chosen section with the
     * new tag.
     */
    override fun onItemClick(position: Int, data: Any?) {
        val tagInfo = data as TagItem
        if (choicedTags.size >= 2) {
            ToastUtils.showStyled("最多仅允许添加2个话题")
            return
        }
        if ((choicedTags.size == 1) && choicedTags[0].isHasPrize && tagInfo.isHasPrize) {
            ToastUtils.showStyled("最多仅允许添 加1个有奖话题")
            return
        }
        if (choicedTags.contains(tagInfo)) {
            ToastUtils.showStyled("已添加该话题了")
            return
        }
        choicedTags.add(tagInfo)
        searchInput.setText("")
    }

    /**
     * Any positive value shows the keyboard. Zero or less hides it and also hides the cursor.
     */
    override fun toggleSoftInput(visibility: Int) {
        if (visibility > 0) {
            KeyboardUtils.show(this)
        } else {
            searchInput.isCursorVisible = false
            hideKeyboard()
        }
    }

    /**
     * Reloads the current mode. Search mode reuses pageIndex as it stands, which onRefresh sets to
     * 1 before calling this.
     */
    override fun loadData4() {
        if (keyword.isNullOrEmpty()) {
            loadHotTags()
        } else {
            loadSearchTags()
        }
    }

    companion object
}
