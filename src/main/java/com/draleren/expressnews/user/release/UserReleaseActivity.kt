/*
 * Shows a slide-back screen titled 我的发布 whose pager holds one UserReleaseFragment per tab, with
 * the tabs chosen in onCreate from feature flags. The search field and page changes do not call
 * the fragments directly. They post RefreshStateEvent and KeywordEvent on the EventBus, and a
 * subscriber passes them to fragments found by the tag "f" plus their position. onCreate must fill
 * the tab tables and the start page before initViews builds the pager from them, and the
 * subscription it opens afterwards is disposed in onDestroy. The header's right button changes
 * with the type of the selected tab.
 */
package com.draleren.expressnews.user.release

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import io.reactivex.rxjava3.functions.Consumer
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.widget.TopTitleView
import com.mb.library.utils.FeatureConfig
import com.mb.library.utils.RecyclerUtils
import com.mb.library.utils.bindTitleList
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import bus.EventBus
import events.KeywordEvent
import events.RefreshStateEvent
import events.ReleaseActionEvent
import io.reactivex.rxjava3.disposables.Disposable
import net.lucode.hackware.magicindicator.MagicIndicator
import app.deeplink.DeepLinkRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import uk.co.com.belvonor.android.R

class UserReleaseActivity : SlideBackAppCompatActivity() {

    /**
     * This is a pager position, not a tab type code. onCreate sets it from the intent before
     * initViews reads it, and later onPageSelected updates it.
     */
    private var currentPage = 0
    /**
     * Holds the state from the last RefreshStateEvent the subscriber handled. The text watcher and
     * onPageSelected check it so they post a change only when the state actually differs.
     */
    private var refreshing = false
    private var keyword: String? = null
    private var eventDisposable: Disposable? = null
    /**
     * Read once in onCreate and passed to every page fragment.
     */
    private var userId: String? = null
    private var offsetListener = false

    private lateinit var magicIndicator: MagicIndicator
    private lateinit var viewPager: ViewPager2
    private lateinit var searchEdit: EditText

    /**
     * This and tabTypes are parallel tables keyed by pager position: titles for the indicator, and
     * type codes 1 to 5 for the fragments and the header. Keys are filled as 0, 1, 2 and so on
     * with no gaps, so size() is the page count and indexOfValue returns a position.
     */
    private val tabTitles = ArrayList<String>()
    private val tabTypes = SparseIntArray()

    private val createClickListener = View.OnClickListener { onCreateDisclosureClick(it) }
    private val recommendClickListener = View.OnClickListener { onRecommendDishClick(it) }

    /**
     * Logged-in users open the editor under request code 100, and onActivityResult passes that
     * result to the current page. Anyone else is sent to login.
     */
    private fun onCreateDisclosureClick(view: View) {
        if (UserSession.isLoggedIn()) {
            val intent = Intent(this, EditDisclosureActivity::class.java)
            intent.putExtra("mActionFrom", "0")
            startActivityForResult(intent, 100)
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Logged-in users get the URL stored in AppPrefs, opened under the 我来推荐菜 title. Anyone else is
     * sent to login.
     */
    private fun onRecommendDishClick(view: View) {
        if (UserSession.isLoggedIn()) {
            DeepLinkRouter.openFallbackUrl("我来推荐菜", AppPrefs.getNewLocalWillingRecommendDishes(this), this)
        } else {
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Runs for each page change from the ViewPager2 callback. It stops any search, resets the
     * keyword in every live fragment, sets the header for the new tab's type, and marks only the
     * new page as selected.
     */
    private fun onPageSelected(position: Int) {
        this.currentPage = position

        offsetListener = position == 0

        // Ending an active search goes through the bus, so the subscriber clears the field and
        // tells every fragment to stop refreshing.
        if (refreshing) EventBus.getInstance().post(RefreshStateEvent(false))
        this.keyword = ""
        val itemCount = tabTypes.size()
        // FragmentStateAdapter tags its fragments as "f" + item id
        for (i in 0 until itemCount) {
            // Pages the adapter has not built yet give null and are skipped. They get their
            // selected state later in createFragment.
            val fragment = supportFragmentManager.findFragmentByTag("f$i")
            if (fragment is UserReleaseFragment) {
                fragment.setKeyword(keyword)
            }
        }

        topTitleView?.let {
            // The header button follows the tab type at this position: 4 is 爆料 and 5 is 推荐菜.
            when (tabTypes.get(position)) {
                4 -> {
                    it.setRightBtnTextColor(it.resources.getColor(R.color.dm_main))
                    it.setRightTextStr(getString(R.string.dm_go_to_create_disclosure))
                    it.setOnRightTextViewClickListener(createClickListener)

                    val ae = AnalyticsEvent()
                    ae.moduleName = "dm"
                    ae.channel = "user"

                    GaTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-mypublish-gobaoliao-header",
                        EventLabelBuilder.build("usermypublish"),
                        ae
                    )
                }
                5 -> {
                    it.setRightBtnTextColor(it.resources.getColor(R.color.dm_main))
                    it.setRightTextStr(getString(R.string.dm_go_to_recommend_dish))
                    it.setOnRightTextViewClickListener(recommendClickListener)

                    val ae = AnalyticsEvent()
                    ae.moduleName = "dm"
                    ae.channel = "user"

                    GaTracker.trackEvent(
                        "dm-user-click",
                        "click-dm-user-mypublish-gorecommend-header",
                        EventLabelBuilder.build("usermypublish"),
                        ae
                    )
                }
                else -> {
                    // Only the text is cleared here. The click listener set for an earlier tab
                    // stays attached.
                    it.setRightTextStr("")
                }
            }
        }

        // This runs after the header is set. Exactly one live fragment, the one at position, gets
        // true.
        for (i in 0 until itemCount) {
            val fragment = supportFragmentManager.findFragmentByTag("f$i")
            val fragmentInstance = if (fragment is UserReleaseFragment) fragment else null
            fragmentInstance?.setPageSelected(i == position)
        }
    }

    /**
     * On each ACTION_DOWN, the touch and the focused view go to RecyclerUtils first. Normal
     * dispatch always follows, and its result is returned unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            RecyclerUtils.handleTouchOutsideFocus(event, v, this)
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * This reads tabTitles, tabTypes and currentPage, so onCreate must fill them before calling
     * it.
     */
    override fun initViews() {
        //头部
        topTitleView = findViewById<TopTitleView>(R.id.top_title)!!.apply {
            setOnTitleClickListener(this@UserReleaseActivity)
            setLeftImageRes(R.drawable.title_icon_back_pink)
            setCenterText("我的发布")
        }

        // A keyword starts the search and each change hands it on; an emptied field ends it.
        searchEdit = findViewById(R.id.search_edit)!!
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Trimming makes a whitespace-only entry count as empty. For example, typing "a"
                // then "ab" posts RefreshStateEvent(true) and KeywordEvent("a"), then only
                // KeywordEvent("ab").
                val text = s.toString().trim()
                if (text.isEmpty()) {
                    // The subscriber's clear() fires this watcher again with empty text. By then
                    // refreshing is already false, so nothing more is posted.
                    if (refreshing) EventBus.getInstance().post(RefreshStateEvent(false))
                } else {
                    if (!refreshing) EventBus.getInstance().post(RefreshStateEvent(true))
                    EventBus.getInstance().post(KeywordEvent(text))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        magicIndicator = findViewById(R.id.magic_indicator)!!
        magicIndicator.setBackgroundColor(Color.WHITE)

        viewPager = findViewById(R.id.view_pager)!!
        val adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return tabTypes.size()
            }

            override fun createFragment(position: Int): Fragment {
                // The fragment is built from the type code at its position. Its selected flag
                // matches currentPage, just as onPageSelected sets it for fragments that already
                // exist.
                val fragment = UserReleaseFragment.newInstance(userId, tabTypes.get(position))
                fragment.setPageSelected(position == currentPage)
                return fragment
            }
        }
        viewPager.adapter = adapter
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@UserReleaseActivity.onPageSelected(position)
            }
        })
        // Maps the tapped tab's title to an analytics tab name. For example, a title containing 爆料
        // gives "爆料", and a position outside tabTitles gives "".
        bindTitleList(magicIndicator, viewPager, tabTitles, 14, true, listener = { position: Int ->
            val app = when {
                position in tabTitles.indices -> {
                    when {
                        tabTitles[position].contains("全部") -> {
                            "全部"
                        }
                        tabTitles[position].contains("晒货") -> {
                            "晒货"
                        }
                        tabTitles[position].contains("文章") -> {
                            "文章"
                        }
                        tabTitles[position].contains("爆料") -> {
                            "爆料"
                        }
                        tabTitles[position].contains("推荐菜") -> {
                            "推荐菜"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                else -> {
                    ""
                }
            }

            val ae = AnalyticsEvent()
            ae.moduleName = "dm"
            ae.channel = "user"
            ae.tabName = app

            GaTracker.trackEvent(
                "dm-user-click",
                "click-dm-user-mypublish-tab",
                EventLabelBuilder.build("usermypublish"),
                ae
            )
        })
        // The start page is set only after the adapter and the page callback are in place.
        viewPager.currentItem = currentPage
        offsetListener = true
    }

    /**
     * Request code 100 comes from onCreateDisclosureClick. The result is passed on only when the
     * current page is not position 0, and only if that page's fragment exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100) {
            val page = viewPager.currentItem
            if (page > 0) {
                val fragment = supportFragmentManager.findFragmentByTag("f$page")
                fragment?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The title bar's height and top padding grow by the status bar height when a status bar is
     * present, and the light status bar mode is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_release)

        if (hasStatusBar(this)) {
            val topTitleLayout = findViewById<View>(R.id.top_title_layout)!!
            val lp = topTitleLayout.layoutParams
            lp.height = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.title_bar_height)
            topTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setStatusBarLightMode(true)
        }

        userId = UserSession.getUserId()
        tabTitles.clear()
        tabTitles.add("全部")
        tabTypes.put(0, 1)

        // The next free position. With only the disclosure and recommend-dish flags on, tabs end
        // up as positions 0 to 2 holding types 1, 4 and 5.
        var index = 1
        if (FeatureConfig.isPribeNexEnabled(this)) {
            tabTitles.add("晒货")
            tabTitles.add("文章")
            tabTypes.put(index++, 2)
            tabTypes.put(index++, 3)
        }
        if (FeatureConfig.isDisclosureEnabled(this)) {
            tabTitles.add("爆料")
            tabTypes.put(index++, 4)
        }
        if (FeatureConfig.isRecommendDishEnabled(this)) {
            tabTitles.add("推荐菜")
            tabTypes.put(index++, 5)
        }

        val currentPage = intent.getStringExtra("current_page")
        // A missing or unknown extra leaves type 1, the 全部 tab.
        var page = 1
        if (!currentPage.isNullOrEmpty()) {
            when (currentPage) {
                "page_moon_show" -> {
                    page = 2
                }
                "page_article" -> {
                    page = 3
                }
                "page_disclosure" -> {
                    page = 4
                }
                "page_recommended_dish" -> {
                    page = 5
                }
            }
        }
        // Turns the requested type into a position. In the example above, "page_disclosure" gives
        // type 4, which is at index 1. A type whose tab is switched off gives -1, which falls back
        // to 0.
        this.currentPage = tabTypes.indexOfValue(page)
        if (this.currentPage < 0) this.currentPage = 0

        initViews()

        // Events are handled on the main thread because the handlers touch views and fragments. An
        // error is printed, and under RxJava rules it ends the subscription.
        eventDisposable = EventBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { obj ->
                if (obj is KeywordEvent) {
                    // Only the visible page gets the keyword. onPageSelected later resets the
                    // keyword on all live pages.
                    keyword = obj.getKeyword()
                    val currentItem = viewPager.currentItem
                    val fragment = supportFragmentManager.findFragmentByTag("f$currentItem")
                    (fragment as? UserReleaseFragment)?.setKeyword(keyword)
                } else if (obj is RefreshStateEvent) {
                    refreshing = obj.isRefreshing()
                    // When refreshing ends, keyword goes back to null and the field is emptied.
                    if (!refreshing) {
                        keyword = null
                        searchEdit.text.clear()
                    }
                    val itemCount = tabTypes.size()
                    for (i in 0 until itemCount) {
                        val fragment = supportFragmentManager.findFragmentByTag("f$i")
                        val fragmentInstance = if (fragment is UserReleaseFragment) fragment else null
                        fragmentInstance?.setRefreshing(refreshing)
                    }
                } else if (obj is ReleaseActionEvent) {
                    // The action is passed to the current page only, and nothing happens if that
                    // fragment is missing.
                    val currentItem = viewPager.currentItem
                    val fragment = supportFragmentManager.findFragmentByTag("f$currentItem")
                    (fragment as? UserReleaseFragment)?.handleAction(obj.getValue())
                }
            }, Consumer<Throwable> { obj -> obj.printStackTrace() })
    }

    override fun onDestroy() {
        // Disposing here stops events from reaching this activity's views after they are
        // destroyed.
        eventDisposable?.dispose()
        super.onDestroy()
    }

    companion object
}
