/*
 * Runs a search results screen that shows one keyword across deal, sp, ugc and guide tabs in a
 * ViewPager2, with a right-hand drawer holding one filter layout per tab. initData3 takes a
 * one-shot search config from DataEventHolder, wires listeners and builds the fragment list and
 * adapter, then reads the intent to choose the tab and put the keyword into the search box. Text
 * changes in the box store the keyword and call performSearch, which routes it to the visible
 * fragment and its filter layout. A per-tab remembered keyword decides whether that tab's filters
 * are reset. Tapping the box or the clear icon opens a search index page for a result, and a
 * RESULT_OK reply re-runs the intent handling. An event bus subscription, matched on
 * activityHashCode, opens the filter drawer or switches tab.
 */
package com.draleren.expressnews.kotlin.business.search

import analytics.EventLogger
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.belvonor.android.databinding.ActivitySearchMultiV2LayoutBinding
import com.mb.library.utils.DataEventHolder
import com.mb.library.utils.bindTitleList
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.search.fragment.SearchDealV3Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchGuideV3Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchSpV2Fragment
import com.draleren.expressnews.kotlin.business.search.fragment.SearchUgcV2Fragment
import com.draleren.expressnews.kotlin.business.search.vm.SearchPageSourceViewModel
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.kotlin.utils.hideSoftInput
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setInvisible
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.toJsonString
import com.draleren.expressnews.utils.ToastUtils
import config.FeatureFlags
import drawer.FilterDrawerEvent
import app.dialog.data.SearchEvent
import io.reactivex.rxjava3.functions.Consumer
import hotkey.HotKeyInfo
import io.reactivex.rxjava3.disposables.Disposable
import app.link.DataEvent
import bus.EventBus
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.search.SearchNavigator
import app.search.SearchTabs
import searchpage.SearchPageContract
import listeners.OnUgcArticleListener
import com.draleren.expressnews.kotlin.business.search.view.SearchResultDealFilterLayout
import com.draleren.expressnews.kotlin.business.search.view.SearchResultSpFilterLayout
import com.draleren.expressnews.kotlin.business.search.view.SearchResultUgcFilterLayout
import uk.co.com.belvonor.android.R

class SearchMultiV2Activity : BaseKtActivity() {

    /**
     * Inflated with no parent and not attached; createContentView hands its root to the base
     * activity as the content view.
     */
    private val binding by lazy {
        DataBindingUtil.inflate<ActivitySearchMultiV2LayoutBinding>(
            layoutInflater, R.layout.activity_search_multi_v2_layout, null, false
        )
    }

    private val editKeyword by lazy { binding.searchBar.editKeyword }
    private val backIcon by lazy { binding.searchBar.ivBack }
    private val clearIcon by lazy { binding.searchBar.btnKeywordClear }

    /**
     * The three filter layouts live inside the drawer content; requireViewById throws if the
     * layout lacks the id, so a missing view fails on first access rather than returning null.
     */
    private val dealFilterLayout by lazy { binding.drawerContent.requireViewById<SearchResultDealFilterLayout>(R.id.deal_filter_layout) }
    private val spFilterLayout by lazy { binding.drawerContent.requireViewById<SearchResultSpFilterLayout>(R.id.sp_filter_layout) }
    private val ugcFilterLayout by lazy { binding.drawerContent.requireViewById<SearchResultUgcFilterLayout>(R.id.ugc_filter_layout) }
    val drawerLayout by lazy { binding.drawerLayout }
    private val viewPager by lazy { binding.viewPager }

    /**
     * Index in this list is the pager position: deal is 0 and sp is 1, then ugc if its flag is on,
     * then guide unless hidden. The adapter and every current-fragment lookup read positions from
     * it.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Current search text, written only through setKeyword from the text watcher; getKeyword hands
     * it to the fragments and searches.
     */
    private var keyword: String = ""

    /**
     * Identifies this screen instance: it is given to the deal fragment, and bus events carrying a
     * different page id are ignored.
     */
    val activityHashCode by lazy { hashCode() }

    /**
     * Maps an outside tab key (the "SearchIndex" extra) to a pager position; getCurrentTabKey does
     * the reverse lookup.
     */
    private val searchIndexMap: SparseIntArray by lazy { SearchTabs.tabTypes }

    //搜索流程的来源标识
    private var pageSource: String? = null

    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the activity starts. Only RESULT_OK replies are handled, by treating the returned
     * data as a new intent.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        logDebug("onActivityResult: resultCode = ${result.resultCode}")
        if (result.resultCode == RESULT_OK) {
            handleNewIntent(result.data)
        }
    }

    private val pageSourceViewModel by viewModels<SearchPageSourceViewModel>()
    /**
     * Last keyword each tab searched with. performSearch compares against these to decide whether
     * that tab's filters must be cleared.
     */
    private var storeKeyword: String? = null
    private var ugcKeyword: String? = null
    private var spKeyword: String? = null
    private var disposable: Disposable? = null
    /**
     * Set on a page change and cleared at the end of every performSearch, so logSearchEvent fires
     * only for the first search after a tab switch.
     */
    private var pendingSearch = false
    /**
     * Taken once from DataEventHolder in initData3 and passed on to the sp fragment with each of
     * its searches.
     */
    private var searchConfig: DataEvent? = null

    companion object

    /**
     * The result returns through activityLauncher; pageSource is forwarded so the index page keeps
     * the same origin tag.
     */
    private fun openSearchPage(index: Int, keyword: String) {
        SearchNavigator.openSearchIndexForResult(this, index, keyword, activityLauncher, pageSource)
    }

    /**
     * The indicator shows only when there is more than one title; with a single tab it is gone and
     * the pager alone is shown.
     */
    private fun setupTabIndicator() {
        val tabIndicator = binding.magicIndicator
        val tabs = SearchTabs.tabTitles
        if (tabs.size > 1) {
            tabIndicator.setVisible()
            bindTitleList(
                tabIndicator,
                viewPager,
                tabs,
                15,
                false,
                dpToPxInt(46)
            )
        } else {
            tabIndicator.setGone()
        }
    }

    /**
     * Each lookup uses fragments.size as the next position, so a fragment the FragmentManager
     * restored under that position's tag is reused rather than created again. Only newly created
     * fragments get the listeners below.
     */
    private fun setupFragments() {
        fragments.clear()
        var fragment = findFragmentByPosition(fragments.size)
        val searchDealFragment = fragment ?: SearchDealV3Fragment.newInstance(
            activityHashCode,
            object : SearchDealV3Fragment.ExpiredFilterChangedListener {
                // Toggling the expired filter refreshes the drawer's reset button and re-runs the
                // deal filter search with a forced refresh.
                override fun onExpiredFilterChanged(isChecked: Boolean) {
                    dealFilterLayout.updateResetButton()
                    applyDealKeyword(getKeyword(), true)
                }
            })
        fragments.add(searchDealFragment)

        fragment = findFragmentByPosition(fragments.size)
        val searchSpFragment = fragment
            ?: SearchSpV2Fragment.newInstance(object : SearchSpV2Fragment.ExpiredListener {
                // For sp only the drawer state is refreshed; no new search is started here.
                override fun onToggle(isChecked: Boolean) {
                    spFilterLayout.refreshFilterState()
                }
            })
        fragments.add(searchSpFragment)

        // The optional tabs shift positions. With ugc on and guide shown there are four pages and
        // guide sits at 3. With ugc off, guide sits at 2.
        if (FeatureFlags.ugcTabEnabled) {
            val newUgcFragment = findFragmentByPosition(fragments.size)
            val searchUgcFragment = newUgcFragment
                ?: SearchUgcV2Fragment.newInstance(object : OnUgcArticleListener {
                    // Both ugc callbacks first mirror the choice in the drawer, then search again
                    // with the current keyword so the results match.
                    override fun onGuideSwitchChanged(checked: Boolean) {
                        ugcFilterLayout.selectGuideTags(checked)
                        performSearch(getKeyword())
                    }

                    override fun onHotKeySelected(hotKey: String) {
                        ugcFilterLayout.selectHotKeyTag(hotKey)
                        performSearch(getKeyword())
                    }

                })
            fragments.add(searchUgcFragment)
        }
        if (!FeatureFlags.guideTabHidden) {
            fragment = findFragmentByPosition(fragments.size)
            val searchGuideFragment = fragment
                ?: SearchGuideV3Fragment.newInstance()
            fragments.add(searchGuideFragment)
        }

        // createFragment hands back the list entry for that position, so the adapter serves
        // exactly the instances collected above.
        viewPager.setAdapter(object : FragmentStateAdapter(this@SearchMultiV2Activity) {
            override fun createFragment(position: Int): Fragment {
                return fragments.get(position)
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        })
    }

    /**
     * All per-tab keywords are reset to empty, so the first search on any tab clears its filters.
     * The one exception is the store case below.
     */
    private fun initFromIntent() {
        storeKeyword = ""
        ugcKeyword = storeKeyword
        spKeyword = ugcKeyword
        pageSource = getIntent().getStringExtra("from_page_source_key")
        pageSourceViewModel.setQueryText(pageSource)
        val index = getIntent().getIntExtra("SearchIndex", 0)
        val keyword = getIntent().getStringExtra("key")
        // A missing or empty keyword ends the screen at once, before any tab or text is set.
        if (keyword.isNullOrEmpty()) {
            ToastUtils.showStyledDefault("搜索参数异常")
            finish()
            return
        }

        // A store preselect applies only when the deal key 0 is requested. storeKeyword is set to
        // the keyword so the first deal search sees no change and keeps the preselected store
        // instead of clearing filters.
        if (index == 0 && getIntent().hasExtra("store_id")) {
            val storeId = getIntent().getStringExtra("store_id") ?: ""
            if (storeId.isNotEmpty()) {
                dealFilterLayout.setPreSelectStoreId(storeId)
                storeKeyword = keyword
            }
        }

        // A limit of 3 keeps up to three pages on each side alive, so switching tabs does not
        // recreate the fragments.
        viewPager.setOffscreenPageLimit(3)
        // SparseIntArray.get returns 0 for an unknown key, so an unrecognised index opens the
        // first page.
        viewPager.setCurrentItem(searchIndexMap.get(index), false)
        setSlideBackEdgeOnly(viewPager.getCurrentItem() == 0)

        // Setting the text fires the text watcher, which stores the keyword and runs
        // performSearch; this is how the intent's keyword triggers the first search.
        mainHandler.postDelayed({ setKeywordText(keyword) }, 30L)
    }

    /**
     * Replaces the stored intent before initFromIntent, because initFromIntent reads everything
     * through getIntent().
     */
    private fun handleNewIntent(intent: Intent?) {
        setIntent(intent)
        initFromIntent()
    }

    private fun setupListeners() {
        // Locked closed so the user cannot swipe it open; it opens only through openDrawer on a
        // FilterDrawerEvent.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {

            override fun onDrawerOpened(drawerView: View) {
                setSlideBackEdgeOnly(false)
            }

            override fun onDrawerClosed(drawerView: View) {
                // On close, slide-back is restored to its first-page-only setting and the keyboard
                // opened for drawer inputs is hidden.
                setSlideBackEdgeOnly(viewPager.getCurrentItem() == 0)
                drawerLayout.hideSoftInput()
            }

        })

        clearIcon.setVisible()
        // The clear icon does not empty the box in place. It logs a click for deal, sp or ugc tabs
        // (not guide) and opens the search index page with an empty keyword.
        clearIcon.setOnThrottleClickListener {
            val currentFragment = fragments.get(viewPager.getCurrentItem())
            val tab = when (currentFragment) {
                is SearchDealV3Fragment -> "deal"
                is SearchSpV2Fragment -> "sp"
                is SearchUgcV2Fragment -> "ugc"
                else -> ""
            }
            if (!TextUtils.isEmpty(tab)) {
                val clearClick = AnalyticsEvent().apply {
                    source = "dm"
                    page = "search"
                    tabType = tab
                }
                GaTracker
                    .trackEventAsync("dm-search-click", "click-dm-search-input-clear", EventLabelBuilder.build("search"), clearClick)
            }
            openSearchPage(getCurrentTabKey(), "")
        }

        backIcon.setOnThrottleClickListener {
            finish()
        }

        // Registered before setupFragments installs the adapter. onPageSelected runs performSearch
        // only when there is a keyword, with pendingSearch set so that search is logged.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setSlideBackEdgeOnly(position == 0)
                pendingSearch = true
                // Re-locking closed on every page change keeps a drawer opened for one tab from
                // lingering over another.
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                ugcFilterLayout.selectUgcKey = false
                if (!TextUtils.isEmpty(getKeyword())) {

                    performSearch(getKeyword())
                }

                val fragment = fragments.get(position)
                if (fragment is SearchGuideV3Fragment) {
                    val tabClick = AnalyticsEvent().apply {
                        page = "ugc"
                        source = "dm"
                    }
                    GaTracker
                        .trackEventAsync("dm-search-click", "Search-TabBar-3-Pressed", EventLabelBuilder.build("guidesearchresult"), tabClick)
                }
            }

        })

        setupFragments()

        // Tapping the box opens the index page with the current text and tab key instead of
        // editing here.
        editKeyword.setOnThrottleClickListener {
            openSearchPage(getCurrentTabKey(), getKeyword())
        }

        editKeyword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Text put in by a result page (setSearchText with search off) is only stored.
                if (quietText) {
                    setKeyword(s.toString())
                    return
                }
                // A user-driven change first clears the keyword held by the deal drawer and the
                // deal fragment, then stores and searches the new text.
                dealFilterLayout.clearKeyword()
                val fragment = fragments.get(viewPager.getCurrentItem())
                if (fragment is SearchDealV3Fragment) {
                    fragment.clearKeyword()
                }
                setKeyword(s.toString())
                performSearch(getKeyword())
            }
        })

    }

    /**
     * Other tabs' layouts are made invisible, not gone, so drawer layout size stays fixed; any
     * other tab string, such as guide, leaves visibility as it was.
     */
    private fun updateFilterVisibility(tab: String) {
        when (tab) {
            "deal" -> {
                dealFilterLayout.setVisible()
                spFilterLayout.setInvisible()
                ugcFilterLayout.setInvisible()
            }

            "sp" -> {
                dealFilterLayout.setInvisible()
                spFilterLayout.setVisible()
                ugcFilterLayout.setInvisible()
            }

            "ugc" -> {
                dealFilterLayout.setInvisible()
                spFilterLayout.setInvisible()
                ugcFilterLayout.setVisible()
            }
        }
    }

    private fun logScrollTab(eventAttribute: HashMap<String, Any>, eventContent: HashMap<String, Any>) {
        EventLogger(this@SearchMultiV2Activity).logEventWithRip(
            "uk.search_analysis",
            "search_event",
            "search_list",
            "scroll_tab",
            null,
            eventAttribute,
            eventContent,
            null,
            "SEARCH.EVENT.LOG"
        )
    }

    /**
     * category is blank for sp, so no category_value is sent. For deal, the first keyword info
     * whose recommendKey equals the keyword ignoring case is attached as JSON; the cast holds
     * because only the deal branch passes "deal".
     */
    private fun logSearchEvent(fragment: Fragment, keyword: String, category: String) {
        if (pendingSearch) {
            val eventAttribute = HashMap<String, Any>()
            if (!TextUtils.isEmpty(category)) {
                eventAttribute["category_value"] = category
            }
            val eventContent = HashMap<String, Any>()
            eventContent["keyword"] = keyword
            if (TextUtils.equals(category, "deal")) {
                val keywordInfoList = (fragment as SearchDealV3Fragment).getKeywordInfoList()
                if (keyword.isNotEmpty()) {
                    for (keywordInfo in keywordInfoList) {
                        if (keyword.equals(keywordInfo.recommendKey, true)) {
                            eventContent["keywordInfo"] = keywordInfo.toJsonString()
                            break
                        }
                    }

                }
            }

            logScrollTab(eventAttribute, eventContent)
        }
    }

    /**
     * Only fragments implementing SearchPageContract get release(); others are left to the
     * FragmentManager.
     */
    private fun releaseFragments() {
        for (fragment in fragments) {
            if (fragment is SearchPageContract) {
                fragment.release()
            }
        }
    }

    /**
     * Example on the deal tab: storeKeyword "tv" with keyword "tv" keeps filters; keyword "phone"
     * clears them, stores "phone", then builds the request from the cleared layout. The ugc branch
     * refreshes its reset button when the keyword is unchanged. Guide has no filter layout and
     * only receives the keyword.
     */
    private fun performSearch(keyword: String) {
        val fragment = fragments.get(viewPager.getCurrentItem())

        if (fragment is SearchDealV3Fragment) {
            updateFilterVisibility("deal")
            if (!TextUtils.equals(storeKeyword, keyword)) {
                dealFilterLayout.clearFilters()
            }
            storeKeyword = keyword
            applyDealKeyword(keyword, true)
            fragment.setFilterConditions(dealFilterLayout.buildRequest(keyword))
            logSearchEvent(fragment, keyword, "deal")
        } else if (fragment is SearchSpV2Fragment) {
            updateFilterVisibility("sp")
            if (!TextUtils.equals(spKeyword, keyword)) {
                spFilterLayout.resetState()
            }
            spKeyword = keyword
            spFilterLayout.loadSpTags(keyword)
            fragment.setSearchParams(keyword, spFilterLayout.getFilterConditions(), searchConfig)
            logSearchEvent(fragment, keyword, "")
        } else if (fragment is SearchUgcV2Fragment) {
            updateFilterVisibility("ugc")
            if (!TextUtils.equals(ugcKeyword, keyword)) {
                ugcFilterLayout.clearFilters()
            } else {
                ugcFilterLayout.updateResetButtonState()
            }
            ugcKeyword = keyword
            ugcFilterLayout.loadUgcData(keyword)
            fragment.setFilterConditions(ugcFilterLayout.buildSearchParams(keyword))
            logSearchEvent(fragment, keyword, "ugc_content")
        } else if (fragment is SearchGuideV3Fragment) {
            fragment.setKeyword(keyword)
            logSearchEvent(fragment, keyword, "instruction")
        }

        // Cleared for every tab type, so a later search without a tab switch is not logged.
        pendingSearch = false
    }
	
    /**
     * Matches the "f" plus item id tag FragmentStateAdapter gives its fragments; with default item
     * ids that id is the position.
     */
    private fun findFragmentByPosition(position: Int): Fragment? {
        val tag = "f$position"
        return supportFragmentManager.findFragmentByTag(tag)
    }

    private fun setKeywordText(keyword: String?) {
        editKeyword.text = keyword
    }

    fun getKeyword(): String = keyword

    private var quietText = false

    /**
     * Shows text in the search box, as a result page does with a corrected or tapped keyword; with
     * search off the text is stored without starting another search.
     */
    fun setSearchText(text: String?, search: Boolean) {
        // The watcher runs synchronously inside setText, so the flag is only set while that call
        // runs and is reset right after.
        quietText = !search
        setKeywordText(text)
        quietText = false
    }

    fun setKeyword(value: String) {
        keyword = value
    }

    fun getSearchConfig(): DataEvent? = searchConfig

    fun setSearchConfig(value: DataEvent?) {
        searchConfig = value
    }

    /**
     * Order matters: the config is read then cleared so it is used only once, listeners and
     * fragments must exist before initFromIntent sets the pager's current item, and the bus
     * subscription starts last.
     */
    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)
        // keep the drawer content below the status bar
        if (hasStatusBar(activityContext)) {
            // Padding is the status bar height plus 20 dp, applied only when a status bar is
            // present.
            binding.drawerContent.setPadding(0, getStatusBarHeight() + dpToPxInt(20), 0, 0)
        }
        searchConfig = DataEventHolder.getInstance().getData()
        DataEventHolder.getInstance().setData(null)
        setupListeners()
        setupTabIndicator()
        initFromIntent()

        // Events come on the main thread. A SearchEvent moves to the page mapped from key 1, which
        // in turn fires onPageSelected and a search there.
        disposable = EventBus.getDefault().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { event: Any? ->
                if (event is FilterDrawerEvent) {
                    if (event.getPageId() == activityHashCode) {
                        setSlideBackEdgeOnly(false)
                        drawerLayout.openDrawer(GravityCompat.END)
                    }
                } else if (event is SearchEvent) {
                    if (event.getPageId() == activityHashCode) {
                        viewPager.setCurrentItem(searchIndexMap.get(1))
                    }
                }
            }, ErrorConsumer)
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    /**
     * Clearing selectUgcKey on the ugc tab before setting text makes the history keyword search as
     * a plain keyword; the watcher then runs the search.
     */
    fun setSearchKeywordFromHistory(keyword: String) {
        val fragment = fragments.get(viewPager.getCurrentItem())
        if (fragment is SearchUgcV2Fragment) {
            ugcFilterLayout.selectUgcKey = false
        }
        setKeywordText(keyword)
    }

    fun applyDealKeyword(keyword: String, forceRefresh: Boolean) {
        dealFilterLayout.search(keyword, forceRefresh)
    }

    /**
     * Like the methods below, this forwards only when the visible page is the matching fragment
     * type and is a no-op otherwise.
     */
    fun updateUgcKeyword(keyword: String?) {
        val fragment = fragments.get(viewPager.getCurrentItem())
        if (fragment is SearchUgcV2Fragment) {
            fragment.selectKeyword(keyword)
        }
    }

    fun updateUgcResults(guideKeywords: ArrayList<HotKeyInfo>?, communityTags: ArrayList<HotKeyInfo>?) {
        val fragment = fragments.get(viewPager.getCurrentItem())
        if (fragment is SearchUgcV2Fragment) {
            fragment.setHotKeys(guideKeywords, communityTags)
        }
    }

    fun refreshDealFragment() {
        val fragment = fragments.get(viewPager.getCurrentItem())
        if (fragment is SearchDealV3Fragment) {
            fragment.clearWordsIfEmpty()
        }
    }

    fun searchCurrentKeyword() {
        performSearch(getKeyword())
    }

    fun getCurrentFragment(): Fragment = fragments.get(viewPager.getCurrentItem())

    /**
     * Linear scan of the map for the entry whose position equals the current page. If keys 0 and 1
     * map to positions 0 and 1 and page 1 is showing, 1 is returned; no match returns 0.
     */
    fun getCurrentTabKey(): Int {
        val position = viewPager.getCurrentItem()
        for (index in 0 until searchIndexMap.size()) {
            val key = searchIndexMap.keyAt(index)
            if (searchIndexMap.get(key) == position) {
                return key
            }
        }
        return 0
    }

    /**
     * True only when the deal tab is showing and its expired filter is on; the sp check below
     * works the same way with its deal switch.
     */
    fun isDealFilterOpen(): Boolean {
        val fragment = fragments.get(viewPager.getCurrentItem())
        return fragment is SearchDealV3Fragment && fragment.isExpiredFilterChecked()
    }

    fun isSpFilterOpen(): Boolean {
        val fragment = fragments.get(viewPager.getCurrentItem())
        return fragment is SearchSpV2Fragment && fragment.isDealSwitchChecked
    }

    fun getPageSource(): String? = pageSource

    // 处理侧边打开状态下的返回键事件
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END)
        } else {
            super.onBackPressed()
        }
    }

    // 释放资源
    override fun onDestroy() {
        // The bus subscription is disposed first so no event reaches the drawer or pager while
        // fragments are being released.
        disposable?.dispose()
        releaseFragments()
        super.onDestroy()
    }

    // 处理新 Intent
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNewIntent(intent)
    }

    // 恢复实例状态
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // After state restore the drawer is forced shut and re-locked, matching the closed start
        // state.
        drawerLayout.closeDrawers()
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun loadData4() {
    }

    /**
     * Errors from the bus stream are printed; under RxJava an error ends the subscription, so no
     * later events are received.
     */
    private object ErrorConsumer : Consumer<Any> {
        override fun accept(error: Any) {
            (error as Throwable).printStackTrace()
        }
    }
}
