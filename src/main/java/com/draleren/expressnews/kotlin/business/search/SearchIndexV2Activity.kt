/*
 * Search entry screen that hosts SearchIndexDealV2Fragment under a search box and turns edits and
 * Enter/Search presses into either live keyword updates or a committed search. Every text change,
 * typed or set in code, reaches the fragment through performSearch with textChanged set. A
 * committed search instead stores the keyword in history and asks SearchNavigator to refresh
 * results. It also logs an analytics event chosen by the launching page and clears the box one
 * second later. Launch extras supply the hint, whether it is a hot word, the search index, the
 * source page and a prefilled keyword; onNewIntent rereads all of these except the two hint
 * values.
 */
package com.draleren.expressnews.kotlin.business.search

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBinding
import com.mb.library.utils.KeyboardUtils
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchIndexDealV2Fragment
import com.draleren.expressnews.kotlin.utils.OnSoftInputChangedListener
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.listenSoftInput
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.showSoftInput2
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.utils.ToastUtils
import analytics.EventLogger
import app.search.history.SearchHistoryStore
import app.search.SearchNavigator
import tracking.DealAnalytics
import uk.co.com.belvonor.android.R

class SearchIndexV2Activity : BaseKtActivity() {

    /**
     * Read from the "SearchIndex" extra (0 when missing) and passed unchanged to SearchNavigator
     * on each committed search.
     */
    private var searchIndex = 0

    /**
     * Never empty after initViews, because a fallback hint replaces a missing or empty extra.
     */
    private var searchHint = ""

    /**
     * Source page tag from the launch intent; it selects which analytics event trackSearchEntry
     * sends, and null sends none.
     */
    private var fromPageSource: String? = null

    /**
     * Forwarded to SearchNavigator with each committed search; false when the extra is missing.
     */
    private var isResultSecondOpen = false

    /**
     * When true, Enter on an empty box searches for searchHint instead of showing a toast.
     */
    private var hintIsHotWord = false

    companion object {
        /**
         * Handles Enter and Search. Both key-down and
         * key-up are consumed so the EditText never receives them. The search runs only on key-up,
         * so one press searches once. Other keys return false and reach the EditText.
         */
        private fun onEditorActionKey(searchIndexActivity: SearchIndexV2Activity, dataBinding: ActivitySearchCommonContainerLayoutBinding, view: View?, keyCode: Int, event: KeyEvent): Boolean {
            // 回车键或搜索键
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) {
                // 按键抬起时才执行搜索
                if (event.action == KeyEvent.ACTION_UP) {
                    // 获取输入框文本
                    var keyword = searchIndexActivity.editText.text?.toString() ?: ""
                    // 如果输入框为空且有提示词是热搜词，则使用热搜词
                    if (keyword.isEmpty()) {
                        // An empty box searches for the hint only when hintIsHotWord is set;
                        // otherwise a toast asks for input and the key is still consumed, so
                        // nothing else handles it.
                        if (isNotEmpty(searchIndexActivity.searchHint)&& searchIndexActivity.hintIsHotWord) {
                            keyword = searchIndexActivity.searchHint
                        } else {
                            // 没有热搜词提示，不执行搜索
                            ToastUtils.showStyled("请先输入搜索词")
                            return true
                        }
                    }

                    val pageExtra: HashMap<String, Any> = hashMapOf("category_value" to "deal")
                    val eventExtra: HashMap<String, Any> = hashMapOf("keyword" to keyword)

                    // 处理关键词信息
                    val keyWordInfos = searchIndexActivity.dealFragment.getKeyWordInfos()
                    // The keyword is compared case-insensitively with each recommendKey, so
                    // "Phone" matches "phone". With several matches the last one wins, since each
                    // match overwrites "keywordInfo".
                    if (keyWordInfos.isNotEmpty() && isNotEmpty(keyword)) {
                        keyWordInfos.forEach {
                            if (keyword.equals(it.recommendKey, ignoreCase = true)) {
                                eventExtra["keywordInfo"] = it.toJsonString()
                            }
                        }
                    }

                    val buttonEnter = EventLogger.buttonEnter
                    // The event is logged before the search runs, with no gid.
                    searchIndexActivity.logSearchEvent(buttonEnter, pageExtra, eventExtra, null)

                    DealAnalytics.trackSearch(searchIndexActivity, keyword)

                    // Passing false makes this a committed search that writes history and
                    // navigates, not a live update.
                    searchIndexActivity.performSearch(keyword, false)
                    searchIndexActivity.setKeyboardVisible(0)
                }
                return true
            }
            return false
        }
    }

    /**
     * Inflated once, on first access, without a parent; createContentView returns its root as the
     * screen content, and dataBinding casts it to the generated binding type.
     */
    private val binding: ViewDataBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_search_common_container_layout, null, false)
    }

    private val dealFragment: SearchIndexDealV2Fragment by lazy {
        // After recreation the fragment manager may already hold the fragment in flContainer, so
        // that instance is reused; a new one is created only when none is found, and initViews
        // adds it.
        supportFragmentManager.findFragmentById(R.id.flContainer) as? SearchIndexDealV2Fragment ?: SearchIndexDealV2Fragment()
    }

    override fun loadData4() {
    }

    private val dataBinding: ActivitySearchCommonContainerLayoutBinding
        get() = binding as ActivitySearchCommonContainerLayoutBinding

    private val editText: EditText by lazy {
        dataBinding.searchTitle.editSearchKeyWord
    }

    /**
     * initViews must run before readIntentExtras. The prefilled keyword is set through setText,
     * which fires the text watcher and reaches dealFragment, so both must already be in place.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        if (hasStatusBar(this)) {
            setStatusBarLightMode(true)
        }
        initViews()
        readIntentExtras()
        setSlideBackEdgeOnly(true)
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?) = dataBinding.root

    fun searchKeyword(keyword: String?) {
        performSearch(keyword, false)
        setKeyboardVisible(0)
    }

    /**
     * Any positive value shows the keyboard. Zero or a negative value hides it and also hides the
     * cursor, which the text watcher and the soft-input listener turn back on.
     */
    fun setKeyboardVisible(keyboardVisible: Int) {
        if (keyboardVisible > 0) {
            this@SearchIndexV2Activity.editText.showSoftInput2(0L)
        } else {
            this@SearchIndexV2Activity.editText.isCursorVisible = false
            KeyboardUtils.hideKeyboard(this@SearchIndexV2Activity, false, false)
        }
    }

    /**
     * Clearing the text fires the watcher, which hides the clear button and sends null to the
     * fragment through performSearch; focus and the keyboard are then restored.
     */
    private fun resetSearchInput() {
        val editText = editText
        editText.setText("")
        editText.isCursorVisible = true
        editText.isFocusable = true
        editText.requestFocus()
        setKeyboardVisible(1)
    }

    /**
     * A null or empty keyword always reaches the fragment as null, whatever textChanged says. A
     * non-empty keyword with textChanged true is a live update; with false it is saved to history
     * and committed through trackSearchEntry.
     */
    private fun performSearch(keyword: String?, textChanged: Boolean) {
        if (keyword != null && keyword.isNotEmpty()) {
            if (textChanged) {
                dealFragment.onKeywordChanged(keyword)
            } else {
                SearchHistoryStore.addHistoryKeyword(keyword, this@SearchIndexV2Activity, 0)
                trackSearchEntry(keyword, searchIndex)
            }
        } else {
            dealFragment.onKeywordChanged(null)
        }
    }

    /**
     * Navigation and the delayed reset happen on every committed search; only the analytics event
     * after them depends on a known source page.
     */
    private fun trackSearchEntry(keyword: String?, searchIndex: Int) {
        SearchNavigator.refreshSearchResult(this@SearchIndexV2Activity, keyword, searchIndex, fromPageSource, isResultSecondOpen)
        // After 1000 ms the box is cleared and refocused with the keyboard shown, so it is ready
        // for a new keyword when the user comes back.
        handler.postDelayed({
            resetSearchInput()
        }, 1000)
        // Without a source page no event is sent; a source that matches none of the branches below
        // also sends nothing.
        val gaLabel = fromPageSource ?: return
        when (gaLabel) {
            "search_index_from_baoliao_detail_searchbox" -> {
                val eventLabel = EventLabelBuilder.build("baoliaodetail")
                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.site = "dm"
                analyticsEvent.category = "search"
                GaTracker.trackEventAsync("dm-search-click", "click-dm-baoliaodetail-search-action", eventLabel, analyticsEvent)
            }

            "search_index_from_deal_detail_searchbox" -> {
                val eventLabel = EventLabelBuilder.build("dealdetail")
                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.site = "dm"
                analyticsEvent.category = "search"
                GaTracker.trackEventAsync("dm-search-click", "click-dm-dealdetail-search-action", eventLabel, analyticsEvent)
            }

            "search_index_from_guide_detail" -> {
                val eventLabel = EventLabelBuilder.build("guidedetail")
                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.site = "dm"
                analyticsEvent.category = "search"
                GaTracker.trackEventAsync("dm-search-click", "click-dm-guidedetail-search-action", eventLabel, analyticsEvent)
            }

            "search_index_from_sp_detail_searchbox" -> {
                val eventLabel = EventLabelBuilder.build("spdetail")
                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.site = "dm"
                analyticsEvent.category = "search"
                GaTracker.trackEventAsync("dm-search-click", "click-dm-spdetail-search-action", eventLabel, analyticsEvent)
            }

            "search_index_from_ugc_detail" -> {
                val eventLabel = EventLabelBuilder.build("ugcpicdetail")
                val analyticsEvent = AnalyticsEvent()
                analyticsEvent.site = "dm"
                analyticsEvent.category = "search"
                GaTracker.trackEventAsync("dm-search-click", "click-dm-ugcpicdetail-search-action", eventLabel, analyticsEvent)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent lets readIntentExtras see the new extras instead of the ones the activity was
        // created with.
        setIntent(intent)
        readIntentExtras()
    }

    private fun logSearchEvent(eventName: String, pageExtra: HashMap<String, Any>, eventExtra: HashMap<String, Any>, gid: String?) {
        EventLogger(this@SearchIndexV2Activity).logEventWithRip("uk.search_analysis", "search_event", "search_list", eventName, gid, pageExtra, eventExtra, null, "SEARCH.EVENT.LOG")
    }

    private fun readIntentExtras() {
        intent?.let {
            fromPageSource = it.getStringExtra("from_page_source_key")
            isResultSecondOpen = it.getBooleanExtra("is_result_second_open", false)
            val searchIndex = it.getIntExtra("SearchIndex", 0)
            this.searchIndex = searchIndex
            // Setting this text fires the watcher, so a prefilled keyword is sent to the fragment
            // as a live update right away.
            val suggestion_keyword = it.getStringExtra("suggestion_keyword")
            val editText = editText
            editText.setText(suggestion_keyword)
            // Moves the cursor to the end of the prefilled text; when the extra is missing,
            // setText(null) leaves an empty Editable and the position is 0.
            Selection.setSelection(editText.text, editText.text!!.length)
            editText.run {
                isCursorVisible = true
                isFocusable = true
                isFocusableInTouchMode = true
                requestFocus()
            }
        }
    }

    private fun initViews() {
        val dataBinding = dataBinding
        hintIsHotWord = intent.getBooleanExtra("hint_is_hot_word", false)
        searchHint = intent.getStringExtra("Search.Hint") ?: ""
        // Fallback hint used when the extra is missing or empty.
        if (searchHint.isEmpty()) {
            searchHint = "搜索 examplemall"
        }
        editText.hint = searchHint
        dataBinding.searchTitle.btnClear.setOnThrottleClickListener {
            resetSearchInput()
            val eventLabel = EventLabelBuilder.build("search")
            val analyticsEvent = AnalyticsEvent()
            analyticsEvent.also {
                it.site = "dm"
                it.category = "search"
                it.dealType = "deal"
            }
            GaTracker.trackEventAsync("dm-search-click", "click-dm-search-input-clear", eventLabel, analyticsEvent)
        }
        dataBinding.searchTitle.btnCancel.setOnThrottleClickListener {
            finish()
        }
        val viewGroup = findViewById<View>(android.R.id.content) as ViewGroup
        listenSoftInput(viewGroup, object : OnSoftInputChangedListener {
            override fun onSoftInputChanged(isOpen: Boolean, height: Int) {
                logDebug("SearchIndexV2Activity.onVisibilityChanged: isOpen = $isOpen")
                // Soft-input callbacks can arrive after the screen starts closing, so late ones
                // are ignored.
                if (isDestroyed || isFinishing) {
                    return
                }
                if (isOpen) {
                    // 软键盘弹出时显示光标
                    editText.isCursorVisible = true
                }
            }
        })

        this@SearchIndexV2Activity.editText.setOnThrottleClickListener {
            this@SearchIndexV2Activity.editText.run {
                isCursorVisible = true
                isFocusable = true
                requestFocus()
            }
        }
        editText.setOnKeyListener { v, keyCode, event -> onEditorActionKey(this@SearchIndexV2Activity, dataBinding, v, keyCode, event) }
        editText.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // Restores the cursor that setKeyboardVisible(0) hides, as soon as the user edits
                // again.
                editText.isCursorVisible = true
                val btnClear = dataBinding.searchTitle.btnClear
                if (s.isEmpty()) {
                    btnClear.setGone()
                } else {
                    btnClear.setVisible()
                }
                // Every change, including programmatic setText from readIntentExtras and
                // resetSearchInput, is forwarded as a live update; history is never written from
                // here.
                performSearch(s.toString(), true)
            }
        })
        dataBinding.dividerLine.setVisible()

        // Skipped when the fragment manager restored the fragment, which would otherwise hold a
        // second copy; commitNow attaches it at once, before readIntentExtras sets any text.
        if (!dealFragment.isAdded) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.flContainer, dealFragment)
            }.commitNow()
        }
    }
}
