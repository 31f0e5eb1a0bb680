/*
 * Shows the deal search start page: a collapsible search history tag cloud, a two-column grid of
 * hot recommended words, live keyword suggestions, and a pager of four rank lists. loadData4
 * applies the current keyword and fetches recommended words; the response is stored in
 * RecommendCache, and the grid is filled from it at once only if the cache was empty. The host
 * activity reports typing through onKeywordChanged. A non-empty keyword observes a suggestion
 * request and shows the suggestion list; an empty one restores history and recommendations. Every
 * click on history, hot word or suggestion sets keyword, logs events and calls searchKeyword on
 * the host, which must be a SearchIndexV2Activity.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import keyword.KeywordInfo
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.FragmentSearchIndexDealV2LayoutBinding
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.utils.AppEventBus
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.business.base.adapter.MyFragmentPageAdapter
import com.draleren.expressnews.kotlin.business.search.SearchIndexV2Activity
import com.draleren.expressnews.kotlin.business.search.vm.OldSearchViewModel
import com.draleren.expressnews.kotlin.business.search.vm.SearchViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.TitleIndicatorAdapter
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.search.adapter.HotRecommendSubAdapter
import com.draleren.expressnews.search.adapter.SearchSuggestionAdapter
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import com.draleren.expressnews.utils.ToastUtils
import com.renvatec.api.search.BeanSearch
import app.link.DataEvent
import app.logging.CrashLogger
import app.model.SuggestionModel
import app.search.history.SearchHistoryStore
import app.shell.RecommendCache
import analytics.EventLogger
import feed.HotWordInfo
import feed.TagInfo
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import tracking.DealAnalytics
import uk.co.com.belvonor.android.R
import callback.RequestCallback
import net.lucode.hackware.magicindicator.ViewPagerHelper
import java.util.Collections
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SearchIndexDealV2Fragment : BaseKtFragment() {

    /**
     * Inflated without a parent on first access, which happens in createContentView; the lazy
     * delegate makes every later use of binding refer to that same view tree.
     */
    private val binding: FragmentSearchIndexDealV2LayoutBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.fragment_search_index_deal_v2_layout, null, false)
    }
    private val searchViewModel: SearchViewModel by viewModels()
    private val oldSearchViewModel: OldSearchViewModel by viewModels()
    /**
     * Holds the suggestion request currently observed, so a new keyword can detach the previous
     * request's observers before observing the next one, and a late answer for an old keyword
     * cannot overwrite newer suggestions.
     */
    private var recommendLiveData: LiveData<NetResult<ArrayList<SuggestionModel>?>>? = null
    private val suggestionList = ArrayList<SuggestionModel>()
    private val suggestionAdapter: SearchSuggestionAdapter by lazy {
        SearchSuggestionAdapter(hostActivity, LinearLayoutHelper()).apply {
            setData(suggestionList)
        }
    }
    private val historyList = ArrayList<String>()
    /**
     * History chips start with line limiting on and no expand control; the header uses the history
     * icon and the localized history title.
     */
    private val tagCloudAdapter: TagCloudViewSubAdapter by lazy {
        TagCloudViewSubAdapter(hostActivity, LinearLayoutHelper()).apply {
            setViewType(22)
            setMaxLinesEnabled(true)
            setShowExpand(false)
            TagInfo().apply {
                resId = R.drawable.icon_history_small
                text = getString(R.string.search_history)
            }.let { setTagInfo(it) }
            setData(historyList)
        }
    }
    private val recommendList = ArrayList<HotWordInfo>()
    private val topRecommendList = ArrayList<HotWordInfo>()   // 优先级为100的推荐词列表
    private val priorityRecommendList = ArrayList<HotWordInfo>()   // 其余推荐词列表
    /**
     * Two-span grid adapter whose header shows the hot icon; it is fed the filtered recommendList,
     * not the raw server list.
     */
    private val hotAdapter: HotRecommendSubAdapter by lazy {
        HotRecommendSubAdapter(hostActivity, GridLayoutHelper(2)).apply {
            TagInfo().apply {
                resId = R.drawable.icon_hots_small
                text = "热门搜索"
            }.let {
                setHeader(it)
            }
            setData(recommendList)
        }
    }
    private var keyword = ""    // 当前搜索关键词
    private val originalKeyword = ""  // 推荐词搜索关键字
    /**
     * Caps how many recommended words filterRecommendWords returns without a leading item, and is
     * also the threshold for the refresh footer.
     */
    private val maxRecommendCount: Int = 8  // 推荐词最大展示条数
    private val rankTabNames by lazy {
        ArrayList<String>().apply {
            add("折扣榜")
            add("好货榜")
            add("晒货榜")
            add("文章榜")
        }
    }
    private val keyWordInfoList = ArrayList<KeywordInfo>()

    /**
     * Counts every non-null word sorted by the last filterRecommendWords call, not only the
     * displayed ones, so it exceeds maxRecommendCount exactly when some words were left out.
     */
    private val recommendCount: Int
        get() = topRecommendList.size + priorityRecommendList.size

    fun getKeyWordInfos(): List<KeywordInfo> = keyWordInfoList

    /**
     * 过滤推荐词列表：优先选取优先级为100的推荐词，不足时用其余推荐词补足，最后打乱顺序
     */
    private fun filterRecommendWords(recommendWords: ArrayList<HotWordInfo>): ArrayList<HotWordInfo> {
        // Both split lists are cleared on every call, so recommendCount reflects only the latest
        // input; an empty input returns an empty list and leaves the count at zero.
        val resultList = ArrayList<HotWordInfo>()
        topRecommendList.clear()
        priorityRecommendList.clear()
        if (recommendWords.isNotEmpty()) {
            //筛选出p = 100的词条放到限定里面
            //其余词条填满剩下的位置
            //填的时候不放重复的了
            recommendWords.removeAll { it == null }
            var remainSize = maxRecommendCount
            var topItem: HotWordInfo? = null

            recommendWords.forEach {
                if (!TextUtils.isEmpty(originalKeyword) && originalKeyword == it.name) {
                    remainSize--
                    topItem = it
                }
                if (it.priority == 100) {
                    topRecommendList.add(it)
                } else {
                    priorityRecommendList.add(it)
                }
            }

            val excludeStr = topItem?.name

            // With no leading item, given 10 words of which 3 have priority 100: the first fill
            // takes all 3, then 5 of the 7 others are added to reach 8, and recommendCount is 10.
            // With 12 priority-100 words the first fill already returns 8 and the second fill is
            // skipped.
            fillRecommendList(maxRecommendCount, topRecommendList, excludeStr, resultList)
            if (resultList.size < remainSize) {
                fillRecommendList(remainSize - resultList.size, priorityRecommendList, excludeStr, resultList)
            }

            // The chosen words are shuffled as a whole so priority words do not always lead; a
            // matching item, when present, is then forced to index 0.
            Collections.shuffle(resultList)
            if (topItem != null) {
                resultList.add(0, topItem!!)
            }
        }
        return resultList
    }

    /**
     * 从sourceList中取最多count个推荐词放入targetList，跳过名称等于excludeName的词
     */
    private fun fillRecommendList(count: Int, sourceList: MutableList<HotWordInfo>, excludeName: String?, targetList: MutableList<HotWordInfo>) {
        // Shuffles sourceList in place whenever it holds more than count items, so the split lists
        // themselves are reordered.
        var addedCount = 0
        if (excludeName != null) {
            if (sourceList.size > count) {
                Collections.shuffle(sourceList)
            }
            // With an excluded name, items are added in order until limit is reached. If the
            // excluded word sits in a source no larger than count, the loop ends one short; for
            // example, 4 items, count 5 and one excluded yields 3 additions.
            val limit = Math.min(sourceList.size, count)
            for (item in sourceList) {
                if (excludeName != item.name) {
                    targetList.add(item)
                    if (++addedCount >= limit) {
                        return
                    }
                }
            }
            return
        }
        // Without an exclusion: a source of 3 with count 5 is copied whole; a source of 7 with
        // count 5 is shuffled and its first 5 are taken.
        if (sourceList.size <= count) {
            targetList.addAll(sourceList)
        } else {
            Collections.shuffle(sourceList)
            targetList.addAll(sourceList.subList(0, count))
        }
    }

    private fun getCachedRecommendKeys(): ArrayList<HotWordInfo> {
        return RecommendCache.getInstance().sessionList
    }

    /**
     * The observer is bound to the host activity's lifecycle, not the fragment's. When the cache
     * already has words, the fresh list is only stored and appears on the next refresh, such as
     * the change button or clearing the keyword.
     */
    private fun requestRecommendWords() {
        oldSearchViewModel.getHotByIndex()
                .observe(hostActivity, RequestCallbackWrapperForJava(callback = object : RequestCallback<BeanSearch.RecommendKeyResponse.RecommendKeyData>() {
                    override fun onSuccess(data: BeanSearch.RecommendKeyResponse.RecommendKeyData?) {
                        data?.let {
                            val oldList = getCachedRecommendKeys()
                            val newList = data.recommendKey ?: ArrayList()
                            if (oldList.isEmpty()) {
                                refreshRecommend(newList)
                            }
                            RecommendCache.getInstance().sessionList = newList
                            // Keyword metadata is replaced only by a non-empty list; a missing or
                            // empty one keeps the previous entries used by trackSearchEvent.
                            data.keywordInfoList?.let { infoList ->
                                if (infoList.isNotEmpty()) {
                                    keyWordInfoList.clear()
                                    keyWordInfoList.addAll(infoList)
                                }
                            }

                        }
                    }

                    override fun onError(code: Int, message: String): Boolean {
                        ToastUtils.showNothing("网络不给力啊")
                        return true
                    }
                }))
    }

    /**
     * Rereads the stored history and collapses the tag cloud again, so an earlier expand is undone
     * on every reload.
     */
    private fun refreshHistory() {
        historyList.clear()
        historyList.addAll(SearchHistoryStore.getHistory(hostActivity, 0))
        tagCloudAdapter.setMaxLinesEnabled(true)
        tagCloudAdapter.setData(historyList)
    }

    private fun refreshRecommend(recommends: ArrayList<HotWordInfo>) {
        recommendList.clear()
        recommendList.addAll(filterRecommendWords(recommends))
        // The change footer is shown only when more words exist than were shown, e.g. 10 words
        // against the cap of 8.
        hotAdapter.setShowFooter(recommendCount > maxRecommendCount)
        hotAdapter.setData(recommendList)
    }

    /**
     * Runs when the keyword becomes empty: hides and empties the suggestions, reloads history, and
     * refilters the cached words, which gives a new random selection each time.
     */
    private fun refreshAll() {
        suggestionList.clear()
        suggestionAdapter.setData(suggestionList)
        binding.rvSuggestion.setGone()
        refreshHistory()
        refreshRecommend(getCachedRecommendKeys())
    }

    private fun trackRankTabClick(position: Int) {
        // Tab names map to analytics sub-types and actions; position must index rankTabNames, and
        // an unlisted name yields empty strings.
        val sub = when (rankTabNames[position]) {
            "折扣榜" -> "deal"
            "好货榜" -> "sp"
            "晒货榜" -> "ugc"
            "文章榜" -> "guide"
            else -> ""
        }
        val act = when (rankTabNames[position]) {
            "折扣榜" -> "click-dm-search-chart-deal"
            "好货榜" -> "click-dm-search-sp-chart-sp"
            "晒货榜" -> "click-dm-search-ugc-chart-post"
            "文章榜" -> "click-dm-search-ugc-chart-guide"
            else -> ""
        }
        val gaEvent = AnalyticsEvent().apply {
            platform = "dm"
            page = "search"
            subType = sub
        }
        GaTracker.trackEventWithDimensions("dm-search-click", act, EventLabelBuilder.build("search"), gaEvent)
    }

    @SuppressWarnings("all")
    private fun trackSearchEvent(type: String, ripValue: HashMap<String, Any>, extendsValue: HashMap<String, Any>, listType: String?) {
        // Compares keyword to each recommendKey ignoring case; if several match, the last match's
        // JSON is kept. extendsValue is written in place, so callers that reuse the map afterwards
        // also carry keywordInfo.
        if (keyWordInfoList.size > 0 && !TextUtils.isEmpty(keyword)) {
            for (keyWordInfo in keyWordInfoList) {//关键词与推荐关键词匹配则存keywordInfo
                if (keyword.equals(keyWordInfo.recommendKey, true)) {
                    extendsValue["keywordInfo"] = keyWordInfo.toJsonString()
                }
            }
        }
        EventLogger(hostActivity).logEventWithRip("uk.search_analysis", "search_event", "search_list", type, listType, ripValue, extendsValue, null, "SEARCH.EVENT.LOG")
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun bindTagCloud(adapter: ConcatAdapter) {
        // The clear button empties only the in-memory list and the view; onResume's refreshHistory
        // reloads entries from SearchHistoryStore.
        tagCloudAdapter.setTitleButtonListener { _, tag ->
            if (tag is View) {
                when (tag.id) {
                    R.id.btn_clear_submit -> {
                        historyList.clear()
                        tagCloudAdapter.setMaxLinesEnabled(true)
                        tagCloudAdapter.setData(historyList)
                    }
                    R.id.btn_expansion -> {
                        // Turning off the line limit changes layout but not data, so a full notify
                        // is needed to redraw every chip.
                        tagCloudAdapter.setMaxLinesEnabled(false)
                        tagCloudAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
        tagCloudAdapter.setOnItemClickListener { _, tag ->
            if (tag is String) {
                keyword = tag
                val ripValue = hashMapOf<String, Any>("category_value" to "deal")
                val extendsValue = hashMapOf<String, Any>("keyword" to keyword)
                trackSearchEvent(EventLogger.history, ripValue, extendsValue, null)
                DealAnalytics.trackSearch(hostActivity, keyword)
                // History clicks post an empty payload, whereas suggestion clicks post their
                // extendsValue map.
                AppEventBus.getInstance().post(DataEvent(EventLogger.history, HashMap()))
                (hostActivity as SearchIndexV2Activity).searchKeyword(keyword)
            }
        }
        adapter.addAdapter(tagCloudAdapter)
    }

    private fun bindHotRecommend(adapter: ConcatAdapter) {
        // Each tap refilters the cached words, giving a new random subset; the analytics event is
        // sent only while the history cloud is not hidden.
        hotAdapter.setOnRefreshListener { _ ->
            refreshRecommend(getCachedRecommendKeys())
            if (!tagCloudAdapter.isHidden) {
                val gaEvent = AnalyticsEvent().apply {
                    platform = "dm"
                    page = "search"
                    subType = "deal"
                }
                GaTracker.trackEventWithDimensions("dm-search-click", "click-dm-search-deal-change", EventLabelBuilder.build("search"), gaEvent)
            }
        }
        hotAdapter.setOnItemClickListener { _, tag ->
            if (tag is HotWordInfo) {
                if (!tagCloudAdapter.isHidden) {
                    val gaEvent = AnalyticsEvent().apply {
                        platform = "dm"
                        page = "search"
                        // Only hot values 1 and 2 set keywordTag; any other value sends the event
                        // without it.
                        when (tag.hot) {
                            1 -> {
                                keywordTag = "hot"
                            }
                            2 -> {
                                keywordTag = "new"
                            }
                        }
                    }
                    GaTracker.trackEventWithDimensions("UIAction", "Search-Default-TrendingKeywordCellPressed", EventLabelBuilder.build("search"), gaEvent)
                }
                keyword = tag.name
                val ripValue = hashMapOf<String, Any>("category_value" to "deal")
                val extendsValue = hashMapOf<String, Any>("keyword" to keyword)
                trackSearchEvent("recommendKeywords", ripValue, extendsValue, null)
                DealAnalytics.trackSearch(hostActivity, keyword)
                (hostActivity as SearchIndexV2Activity).searchKeyword(keyword)
                // The clicked word is appended to the cache history only when some recommended
                // words were left out of the grid.
                if (recommendCount > maxRecommendCount) {
                    var historyWordList = RecommendCache.getInstance().history
                    historyWordList.add(tag)
                    RecommendCache.getInstance().saveHistory(historyWordList)
                }
            }
        }
        adapter.addAdapter(hotAdapter)
    }

    private fun bindSuggestion(list: ArrayList<DelegateAdapter.Adapter<*>>) {
        suggestionAdapter.setOnItemClickListener { position, _ ->
            if (position >= suggestionList.size) {
                val data = suggestionAdapter.getData()
                val mKeyword = keyword
                val mListTag = suggestionList.toJsonString()
                val msg = "suggestion click(下标越界异常环境记录): \n" +
                        "mKeyword = $mKeyword, position = $position\n" +
                        "mListTag = $mListTag\n" +
                        "mSuggestionAdapter.getData() = ${data.toJsonString()}\n"
                CrashLogger.logThrowable(Throwable(msg))
                return@setOnItemClickListener
            } else {
                val original = keyword
                val suggestion = suggestionList[position]
                keyword = suggestion.keyword ?: ""
                val ripValue = hashMapOf<String, Any>("category_value" to "deal")
                val extendsValue = HashMap<String, Any>()
                extendsValue["keyword"] = keyword
                if (isNotEmpty(suggestion.type)) {
                    extendsValue["type"] = suggestion.type!!
                }
                var subPos: Int
                // sub_position ranks a suggestion among non-history entries. For [history,
                // history, word, word], clicking index 3 gives subPos 3 - 2 = 1, logged as
                // sub_position 2 and position 4; a history entry keeps its own index.
                subPos = if ("history" == suggestion.type) {
                    position
                } else {
                    var count = 0
                    suggestionList.forEach {
                        if (it.type == "history") {
                            count += 1
                        }
                    }
                    position - count
                }
                extendsValue["sub_position"] = subPos + 1
                extendsValue["position"] = position + 1
                extendsValue["original"] = original
                trackSearchEvent(EventLogger.associate, ripValue, extendsValue, "search_list")
                DealAnalytics.trackSearch(hostActivity, keyword)
                // This is the same map trackSearchEvent may have extended with keywordInfo.
                AppEventBus.getInstance().post(DataEvent(EventLogger.associate, extendsValue))
                (hostActivity as SearchIndexV2Activity).searchKeyword(keyword)
            }
        }
        list.add(suggestionAdapter)
    }

    fun onKeywordChanged(keyword: String?) {
        // The keyword is saved before the view check, so a call that arrives before the view
        // exists still takes effect when loadData4 reapplies it.
        this.keyword = keyword ?: ""
        if (!isViewInitialized) {
            return
        }
        if (isNotEmpty(keyword)) {
            suggestionAdapter.setKeyword(keyword)
            recommendLiveData?.removeObservers(this)
            recommendLiveData = searchViewModel.getSearchSuggestionList(keyword, historyList)?.also {
                it.observe(this, RequestCallbackWrapperForJava(callback = object : RequestCallback<ArrayList<SuggestionModel>>() {
                    override fun onSuccess(t: ArrayList<SuggestionModel>?) {
                        // A response arriving after the keyword was cleared is dropped, so
                        // suggestions do not reappear over the restored start page.
                        if (this@SearchIndexDealV2Fragment.keyword.isEmpty()) {
                            return
                        }
                        // A null result keeps the earlier suggestions on screen; non-null results
                        // have null entries removed first.
                        if (t != null) {
                            suggestionList.clear()
                            suggestionList.addAll(t.filterNotNull() as Collection<SuggestionModel>)
                            suggestionAdapter.setData(suggestionList)
                            binding.rvSuggestion.setVisible()
                        }
                    }
                }))
            }
        } else {
            recommendLiveData?.removeObservers(this)
            refreshAll()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initData3(savedInstanceState: Bundle?) {
        // Any touch on the page asks the host to change keyboard visibility; returning false
        // leaves the touch to be handled normally.
        binding.searchRoot.setOnTouchListener { _, _ ->
            (hostActivity as SearchIndexV2Activity).setKeyboardVisible(0)
            false
        }
        binding.rvHistory.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(hostActivity)
            val concatAdapter = ConcatAdapter()
            bindTagCloud(concatAdapter)
            adapter = concatAdapter
        }
        binding.rvHot.apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(hostActivity,2).apply {
                // The header sits at adapter position 0 and spans both columns; every word takes
                // one column.
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // 标题占满整行，推荐词每行两个
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0) this@apply.spanCount else 1
                    }
                }
            }
            val concatAdapter = ConcatAdapter()
            bindHotRecommend(concatAdapter)
            adapter = concatAdapter
        }
        // Suggestions use a VirtualLayoutManager with a delegate adapter holding only the
        // suggestion adapter.
        binding.rvSuggestion.apply {
            val virtualLayoutManager = VirtualLayoutManager(hostActivity)
            layoutManager = virtualLayoutManager
            val adapter = DmDelegateAdapter(virtualLayoutManager, false, javaClass.simpleName)
            val delegateAdapterList = ArrayList<DelegateAdapter.Adapter<*>>()
            bindSuggestion(delegateAdapterList)
            adapter.setAdapters(delegateAdapterList)
            this.adapter = adapter
        }

        binding.vpRank.apply {
            // A limit of 4 keeps all four rank pages alive while switching tabs, so none is
            // recreated.
            offscreenPageLimit = 4
            binding.magicIndicator.apply {
                navigator = CommonNavigator(this.context).apply {
                    isAdjustMode = false
                    adapter = TitleIndicatorAdapter(rankTabNames, 16, Color.parseColor("#FFFF285A"), Color.parseColor("#FF666666"), binding.vpRank, {
                        trackRankTabClick(it)
                    }, 0)
                }
            }
            adapter = object : MyFragmentPageAdapter(childFragmentManager) {
                override fun getCount(): Int {
                    return rankTabNames.size
                }

                override fun getItem(position: Int): Fragment {
                    val frg = SearchRankListFragment()
                    val bundle = Bundle()
                    // Each tab name maps to a rank type argument for its page; a name outside the
                    // four throws after showing a toast.
                    when (rankTabNames[position]) {
                        "折扣榜" -> {
                            bundle.putString("type", "rank_deal")
                        }
                        "好货榜" -> {
                            bundle.putString("type", "rank_sp")
                        }
                        "晒货榜" -> {
                            bundle.putString("type", "rank_ugc")
                        }
                        "文章榜" -> {
                            bundle.putString("type", "rank_guide")
                        }
                        else -> {
                            ToastUtils.showNothing("排行榜tab不存在")
                            throw RuntimeException("tab does not exist")
                        }
                    }
                    frg.arguments = bundle
                    return frg
                }
            }
        }
        // Links indicator and pager so swipes move the tab highlight.
        ViewPagerHelper.bind(binding.magicIndicator, binding.vpRank)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * History is reloaded each time the fragment resumes, so entries stored while it was in the
     * background appear.
     */
    override fun onResume() {
        super.onResume()
        refreshHistory()
    }

    /**
     * Reapplies the stored keyword first, showing suggestions or the reset start page, then
     * fetches recommended words.
     */
    override fun loadData4() {
        onKeywordChanged(keyword)
        requestRecommendWords()
    }

}
