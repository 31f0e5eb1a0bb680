/*
 * Lets the user pick up to ten brand tags, starting from a JSON list passed in under "brand_list"
 * and returning the edited list as JSON under the same key when Done is tapped. One RecyclerView
 * stacks three sections through a DelegateAdapter: the chosen brands, a hot-brand list and paged
 * search results, and the visibility helpers decide which sections show at a time. Typing waits
 * 250 ms before search runs; an empty keyword goes back to the hot list and a non-empty one
 * fetches search pages. Each request is a LiveData, and observers of the last search LiveData are
 * removed before new requests so late answers for an older keyword are dropped. selectedBrands and
 * selectedBrandIds are always changed together so the id list can serve duplicate checks.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.app.Activity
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
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.alibaba.fastjson.JSON
import com.belvonor.android.databinding.ActivityChoiceTopicTagBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.EditTextWithDeleteButton
import com.mb.library.utils.KeyboardUtils
import com.mb.library.utils.RecyclerUtils
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.utils.ApiServiceFactory
import com.draleren.expressnews.local.detail.SingleViewSubAdapter
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.BrandTagSubAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import brand.BrandTag
import ka.ErrorHandler
import ka.RefreshLayoutCallback
import feed.TagInfo
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import qc.SearchInputListener
import paging.PagedResult2
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import java.util.LinkedList

/**
 * Implements SearchInputListener so an outside caller can push a keyword into the search box
 * through setEditText.
 */
class ChoiceBrandTagActivity : BaseKtActivity(), SearchInputListener {

    private lateinit var binding: ActivityChoiceTopicTagBinding
    private lateinit var editTextWithDeleteButton: EditTextWithDeleteButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var loadingBar: CustomLoadingBar
    private lateinit var editText: EditText
    private lateinit var brandsLayout: BrandTagView
    private lateinit var hotTagAdapter: BrandTagSubAdapter
    private lateinit var searchTagAdapter: BrandTagSubAdapter
    private lateinit var brandChoiceAdapter: SingleViewSubAdapter
    /**
     * Created on first use by getDataManager and reused for every later request.
     */
    private var dataManager: PribeNexDataManager? = null
    /**
     * Next search page to ask for; search and pull-to-refresh set it to 1 and each successful
     * search page adds one, so load-more asks for the following page.
     */
    private var pageIndex = 1
    /**
     * Trimmed search term; empty means the screen is in hot-brand mode, which is how loadData4
     * picks its request.
     */
    private var keyword = ""

    /**
     * hotBrands and searchBrands are handed to their adapters in initRecyclerView and afterwards
     * are only cleared and refilled, never replaced.
     */
    private val hotBrands = ArrayList<BrandTag>()
    private val searchBrands = ArrayList<BrandTag>()
    private val selectedBrands = ArrayList<BrandTag>()
    /**
     * Holds the id of each entry in selectedBrands, kept in step with it, so addBrand can reject
     * duplicates by id.
     */
    private val selectedBrandIds = ArrayList<String>()
    /**
     * LiveData of the latest search, kept so its observers can be removed before the next request.
     */
    private var observedData: LiveData<NetResult<PagedResult2<BrandTag>?>>? = null

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityChoiceTopicTagBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        val brandListJson = intent.getStringExtra("brand_list")
        if (!TextUtils.isEmpty(brandListJson)) {
            // If the JSON cannot be parsed the exception is only printed and the screen opens with
            // no preselected brands.
            try {
                val brands = JSON.parseArray(brandListJson, BrandTag::class.java) as ArrayList<BrandTag>
                selectedBrands.addAll(brands)
                for (brand in selectedBrands) {
                    selectedBrandIds.add(brand.getId())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        initViews()
    }

    /**
     * With a keyword it asks for the page in pageIndex, which refresh resets and load-more leaves
     * advanced; without one it restarts paging and fetches the hot list.
     */
    override fun loadData4() {
        if (keyword.isNotEmpty()) {
            loadSearchResults()
        } else {
            pageIndex = 1
            loadHotBrands()
        }
    }

    private fun initViews() {
        binding.backButton.setOnClickListener {
            this@ChoiceBrandTagActivity.finish()
        }
        // The result carries the whole current selection, including brands that came in through
        // the intent.
        binding.doneButton.setOnClickListener {
            val resultIntent = Intent()
            resultIntent.putExtra("brand_list", JSON.toJSONString(selectedBrands))
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
        binding.titleText.text = "选择品牌"
        editTextWithDeleteButton = binding.searchInput
        recyclerView = binding.ptrToRefreshRecycler.refreshLayout.recyclerView
        refreshLayout = binding.ptrToRefreshRecycler.refreshLayout.smartRefreshLayout
        // 点击清零按钮，键盘弹出
        editTextWithDeleteButton.setOnDeleteClickListener {
            setSearchFocus(true)
            // Any positive value makes toggleSoftInput show the keyboard. Zero or less
            // hides it.
            toggleSoftInput(RecyclerView.SCROLL_STATE_DRAGGING)
        }
        // Load-more stays off until the first search page arrives in appendSearchResults; the hot
        // list is not paged.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                loadData4()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData4()
            }
        })
        // Passing 0 means any scroll state change, including the end of a scroll, hides the
        // keyboard and the cursor.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                toggleSoftInput(0)
            }
        })
        // These calls assign editText, the three sub-adapters and loadingBar, all lateinit; the
        // visibility and focus calls below must follow initSearchInput and initRecyclerView or
        // they would throw. The selected section starts hidden and is first filled by
        // refreshSelectedBrands once hot brands load or a search is cleared.
        initSearchInput()
        initRecyclerView()
        setSelectedVisible(false)
        setHotTagVisible(true)
        setSearchTagVisible(false)
        setSearchFocus(true)
        initLoadingBar()
    }

    private fun loadSearchResults() {
        // Dropping observers of the previous search means a response for an older keyword or page
        // cannot overwrite the lists.
        observedData?.removeObservers(this)
        val data = getDataManager().searchBrand(keyword, pageIndex)
        val errorHandler = ErrorHandler(RefreshLayoutCallback(refreshLayout))
        val requestCallback: RequestCallback<PagedResult2<BrandTag>> = object : RequestCallback<PagedResult2<BrandTag>>() {
            override fun onSuccess(pagedResult: PagedResult2<BrandTag>?) {
                // A null result appends nothing and is treated as the last page.
                appendSearchResults(pagedResult?.items, pagedResult != null && pagedResult.isMorePage())
            }

            override fun onError(errorCode: Int, msg: String): Boolean {
                // On failure the list keeps what it had, and the loading bar is given the current
                // count with a failed flag.
                loadingBar.onRequestResult(searchBrands.size, false)
                return true
            }
        }
        data.observe(this, RequestCallbackWrapperForJava(errorHandler,null,requestCallback))
        observedData = data
    }

    private fun getDataManager(): PribeNexDataManager {
        // Returns the cached manager; on the first call the new one is stored through also.
        return dataManager ?: ApiServiceFactory.create(this, PribeNexDataManager::class.java).also { dataManager = it }
    }

    private fun appendSearchResults(result: List<BrandTag>?, hasMorePage: Boolean) {
        // Page 1 means a new keyword or a refresh, so old results are dropped and load-more is
        // enabled from here on.
        if (pageIndex == 1) {
            refreshLayout.setEnableLoadMore(true)
            searchBrands.clear()
        }
        result?.toList()?.let {
            searchBrands.addAll(it)
        }
        // Example: after page 1 succeeds pageIndex becomes 2, so the next load-more requests page
        // 2; when the server reports no further page, load-more is marked as finished.
        pageIndex++
        refreshLayout.setNoMoreData(hasMorePage.not())
        showSearchResults()
        // The loading bar gets the total count across all loaded pages, not the size of this page.
        loadingBar.onRequestResult(searchBrands.size, true)
    }

    private fun initSearchInput() {
        editText = editTextWithDeleteButton.editText
        editText.hint = "搜索品牌"
        editText.setLines(1)
        editText.ellipsize = TextUtils.TruncateAt.END
        // The cursor hides when focus is lost and reappears on touch.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                editText.isCursorVisible = false
            }
        }
        // Returning false lets the EditText still handle the touch itself.
        editText.setOnTouchListener { v, event ->
            editText.isCursorVisible = true
            false
        }
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        editText.setHintTextColor(editText.resources.getColor(R.color.color_aaa))
        val drawable = editText.resources.getDrawable(R.drawable.belvonor_search_innericon_gray)
        // textSize is in pixels, so the icon is capped at the text height: with 39 px text a 48x48
        // icon gets 39x39 bounds, while a 24x24 icon keeps its own size.
        val textSize = editText.textSize
        drawable.setBounds(
                0, 0, Math.min(textSize, drawable.minimumWidth.toFloat()).toInt(),
                Math.min(textSize, drawable.minimumHeight.toFloat()).toInt()
        )
        // An 8 dp gap between icon and text; at density 2.0 this is 16 px.
        editText.compoundDrawablePadding = (8 * editText.resources.displayMetrics.density).toInt()
        editText.setCompoundDrawables(drawable, null, null, null)
        editText.imeOptions = EditorInfo.IME_ACTION_DONE
        editText.inputType = InputType.TYPE_CLASS_TEXT
        // Reacts only to IME_ACTION_SEARCH and returns false, so every action keeps its default
        // handling as well.
        editText.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(editText.text.toString())
                editText.isCursorVisible = false
                if (!TextUtils.isEmpty(editText.text.toString())) {
                    hideKeyboard()
                }
            }
            false
        }
        editText.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (event.action == KeyEvent.ACTION_UP) {
                    val text = editText.text.toString()
                    if (!TextUtils.isEmpty(text)) {
                        hideKeyboard()
                        search(text)
                    }
                }
                return@setOnKeyListener true
            }
            false
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Each edit removes every pending callback and message on mainHandler and posts a new
            // one, so only text left unchanged for 250 ms is searched, using the text captured at
            // that edit. setText calls in addBrand and setEditText go through this path too.
            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                mainHandler.removeCallbacksAndMessages(null)
                mainHandler.postDelayed({
                    search(text)
                }, 250)
            }
        })
    }

    private fun loadHotBrands() {
        observedData?.removeObservers(this)
        // Asks for 10 hot brands.
        getDataManager().getHotBrandList(10).observe(this, RequestCallbackWrapperForJava(null,null, object : RequestCallback<List<BrandTag>?>(){
            override fun onSuccess(result: List<BrandTag>?) {
                // On success the hot list is replaced, then clearSearchResults hides results and
                // shows the selected and hot sections according to their contents.
                hotBrands.clear()
                result?.toList()?.let {
                    hotBrands.addAll(it)
                }
                clearSearchResults()
                loadingBar.hide()
            }

            override fun onError(errorCode: Int, msg: String): Boolean {
                // Shows the server message if there is one; the hot list keeps its previous
                // contents.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showStyled(msg)
                }
                loadingBar.hide()
                return true
            }
        }))
    }

    private fun initRecyclerView() {
        val layoutManager = VirtualLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        val rvAdapter: DelegateAdapter = DmDelegateAdapter(layoutManager, false, this::class.java.simpleName)
        recyclerView.adapter = rvAdapter
        // The order of adding sets the on-screen order: selected brands on top, then hot brands,
        // then search results.
        val adapters: LinkedList<DelegateAdapter.Adapter<*>> = LinkedList()
        initSelectedBrandsAdapter(adapters)
        initHotTagAdapter(adapters)
        initSearchTagAdapter(adapters)
        rvAdapter.setAdapters(adapters)
    }

    private fun initSelectedBrandsAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        brandChoiceAdapter = SingleViewSubAdapter(this, LinearLayoutHelper(), 1)
        brandsLayout = BrandTagView(this)
        brandsLayout.setOnItemDelListener(object : BrandTagView.OnItemDelListener {
            // selectedBrands is cleaned by object equality and selectedBrandIds by id; both
            // removals are needed to keep the two lists in step.
            override fun onTagSelected(position: Int, tag: Any) {
                if (tag != null) {
                    selectedBrands.remove(tag)
                    selectedBrandIds.remove((tag as BrandTag).getId())
                    refreshSelectedBrands()
                }
            }

            // Clearing both lists and refreshing hides the selected section because it is now
            // empty.
            override fun onClear() {
                selectedBrands.clear()
                selectedBrandIds.clear()
                refreshSelectedBrands()
            }
        })
        brandChoiceAdapter.setContentView(brandsLayout.createView(recyclerView))
        adapters.add(brandChoiceAdapter)
    }

    private fun initHotTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        hotTagAdapter = BrandTagSubAdapter(this, LinearLayoutHelper())
        val hotTagInfo = TagInfo()
        hotTagInfo.text = "热门品牌"
        hotTagAdapter.setHeaderItem(hotTagInfo)
        // Hot-list taps refresh the selected section at once, since it is shown alongside the hot
        // list.
        hotTagAdapter.setOnItemClickListener { view, item -> addBrand(item, false) }
        hotTagAdapter.setData(hotBrands)
        adapters.add(hotTagAdapter)
    }

    private fun initSearchTagAdapter(adapters: LinkedList<DelegateAdapter.Adapter<*>>) {
        searchTagAdapter = BrandTagSubAdapter(this, LinearLayoutHelper())
        searchTagAdapter.setShowMore(false)
        searchTagAdapter.setData(searchBrands)
        searchTagAdapter.setOnItemClickListener { view, item -> addBrand(item, true) }
        adapters.add(searchTagAdapter)
    }

    private fun initLoadingBar() {
        loadingBar = binding.ptrToRefreshRecycler.customLoadingBar
        loadingBar.setEmptyButtonVisibility(View.GONE)
        loadingBar.setEmptyImageViewResource(0)
        loadingBar.setEmptyTextViewText(loadingBar.resources.getString(R.string.no_data_tip_search_tag))
        loadingBar.setEmptyAlignParentTop(loadingBar.resources.getDimensionPixelOffset(R.dimen.pad10))
        // The loading layout stays until a hot-list or search response calls hide or
        // onRequestResult.
        loadingBar.showLoadingLayout()
    }

    private fun setSelectedVisible(visible: Boolean) {
        brandChoiceAdapter.updateVisibility(visible, true)
    }

    /**
     * Pushes the current selection into the tag view and shows the section only when at least one
     * brand is chosen.
     */
    private fun refreshSelectedBrands() {
        brandsLayout.setBrands(selectedBrands)
        setSelectedVisible(!selectedBrands.isEmpty())
    }

    private fun setHotTagVisible(visible: Boolean) {
        hotTagAdapter.setVisible(visible, true)
    }

    /**
     * While results show, the selected and hot sections are hidden.
     */
    private fun showSearchResults() {
        setSelectedVisible(false)
        setHotTagVisible(false)
        setSearchTagVisible(true)
    }

    private fun setSearchTagVisible(visible: Boolean) {
        searchTagAdapter.setVisible(visible, true)
    }

    private fun addBrand(item: Any, isSearchBrand: Boolean) {
        val brand = item as BrandTag
        // The limit is checked before duplicates, so with 10 brands chosen every tap, duplicate or
        // not, shows the limit message and changes nothing.
        if (selectedBrands.size >= 10) {
            ToastUtils.showStyled("最多仅允许添加10个品牌")
            return
        }
        if (selectedBrandIds.contains(brand.getId())) {
            ToastUtils.showStyled("已添加过该品牌")
            return
        }
        ToastUtils.showStyled("已选择")
        selectedBrands.add(brand)
        selectedBrandIds.add(brand.getId())
        // For a search pick, clearing the box triggers the delayed search with empty text, which
        // ends in clearSearchResults and so refreshes the selected section; a hot-list pick must
        // refresh it directly.
        if (isSearchBrand) {
            editText.setText("")
        } else {
            refreshSelectedBrands()
        }
    }

    private fun setSearchFocus(getFocus: Boolean) {
        editText.isFocusable = getFocus
        editText.isFocusableInTouchMode = getFocus
        // Both focus flags are set before requestFocus, since a view that is not focusable in
        // touch mode does not take focus there.
        editText.requestFocus()
    }

    /**
     * setText fires the TextWatcher, so the keyword is searched after the 250 ms delay; the cursor
     * is put at the end and hidden.
     */
    override fun setEditText(keyword: String, isLast: Boolean) {
        editText.setText(keyword)
        Selection.setSelection(editText.text, keyword.length)
        editText.isCursorVisible = false
    }

    private fun clearSearchResults() {
        searchBrands.clear()
        setSearchTagVisible(false)
        refreshSelectedBrands()
        updateHotTagVisibility()
    }

    private fun updateHotTagVisibility() {
        setHotTagVisible(!hotBrands.isEmpty())
    }

    override fun toggleSoftInput(state: Int) {
        if (state > 0) {
            KeyboardUtils.showKeyboard(this)
        } else {
            editText.isCursorVisible = false
            hideKeyboard()
        }
    }

    override fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
    }

    private fun search(keyword: String) {
        pageIndex = 1
        // Every new search scrolls back to the top and restarts paging.
        RecyclerUtils.scrollToPosition(recyclerView, 0)
        this.keyword = keyword.trim()
        // Example: "  " trims to empty; if hot brands are already loaded the cached list is shown
        // without a request and the pending search observer is dropped. If the hot list is empty,
        // loadData4 fetches it again.
        if (TextUtils.isEmpty(this.keyword) && !hotBrands.isEmpty()) {
            observedData?.removeObservers(this)
            loadingBar.onRequestResult(hotBrands.size, true)
            clearSearchResults()
        } else {
            loadingBar.showLoadingLayout()
            loadData4()
        }
    }
}
