/*
 * Hosts a tabbed UGC home screen: a ViewPager2 of follow, explore and (on tablets only) nearby
 * pages, a MagicIndicator tab strip bound to it, a search entry and a compose button that opens a
 * creation popup. Setup runs in initData3, which must build the pager before the indicator,
 * because the indicator reads tabNames and binds the pager. A dot badge on the first tab follows
 * App.x: EventBus events set or clear it, and selecting that tab clears it. The creation callbacks
 * route to login or to editors. A local broadcast receiver resumes a post after login and shows
 * reward toasts for the post started here.
 */
package com.draleren.expressnews.pribenex.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import bus.EventBus
import com.belvonor.android.databinding.PribenexFragmentMainV3Binding
import com.mb.library.app.App
import com.mb.library.utils.ActivityUtils
import com.mb.library.utils.DeviceUtils
import com.mb.library.utils.LevelUpToast
import com.mb.library.utils.RewardToast
import com.mb.library.utils.UgcUtils
import com.mb.library.utils.bindPager
import com.mb.library.utils.createTitleView
import com.mb.library.utils.createLineIndicator
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.home.HomeFeedCallback
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.getStatusBarHeight
import com.draleren.expressnews.kotlin.utils.hasNavigationBar
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.pribenex.main.explore.PribeNexExploreFragment
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.widget.OcCreatorPopup
import config.FeatureFlags
import login.LoginChecker
import app.deeplink.DeepLinkRouter
import events.CountsEvent
import badges.SubscribeHideEvent
import io.reactivex.rxjava3.disposables.Disposable
import model.BadgeCountsResponse
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import reward.CommentReward
import app.search.SearchNavigator
import uk.co.com.belvonor.android.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Passes itself to OcCreatorPopup as the action listener in showComposeSheet.
 */
class PribeNexMainV3Fragment : BaseKtFragment(), OcCreatorPopup.OcCreatorActionListener {

    /**
     * Stays null until setupViewPager runs; selectTab checks this to decide whether to apply a tab
     * now or defer it.
     */
    private var viewPager: ViewPager2? = null
    private var indicator: MagicIndicator? = null
    /**
     * Set by setupViewPager; reading it earlier throws, so both adapters depend on that call
     * having run first.
     */
    private lateinit var tabNames: Array<String>
    /**
     * The receiver and the subscription below are created in onViewCreated and released in
     * onDestroyView.
     */
    private var receiver: MyBroadcastReceiver? = null
    private var disposable: Disposable? = null
    /**
     * Set only when onPribeNexSelected sends a logged-out user to login; the receiver opens the
     * editor on "loginok" only while this is true, and either login result clears it.
     */
    private var waitingForLogin = false
    /**
     * Badge wrapper around the first tab's title, created by the indicator adapter; until then
     * refreshFollowBadge does nothing.
     */
    private var followTabTitleView: BadgePagerTitleView? = null

    private lateinit var binding: PribenexFragmentMainV3Binding

    override fun createContentView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View {
        // attachToParent is false because the fragment framework attaches the returned view
        // itself.
        binding = PribenexFragmentMainV3Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData3(bundle: Bundle?) {
        // Extends the title bar under the status bar: a 24 px status bar and a 48 px
        // title_bar_height give a 72 px bar with 24 px top padding, which keeps its content below
        // the status bar.
        if (hasStatusBar(hostContext)) {
            val statusBarHeight = getStatusBarHeight(hostContext)
            binding.titleBar.layoutParams.height = statusBarHeight + resources.getDimensionPixelSize(R.dimen.title_bar_height)
            binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
        }
        
        binding.composeView.setOnClickListener { showComposeSheet() }

        // The compose button shows when any one of the three flags is on, and is removed from
        // layout otherwise.
        val canCompose = FeatureFlags.ugcEnabled || FeatureFlags.nearbyEnabled || FeatureFlags.exploreEnabled
        binding.composeView.visibility = if (canCompose) View.VISIBLE else View.GONE

        // Order matters: setupTabIndicator reads tabNames and unwraps viewPager with !!, and
        // setupViewPager sets both.
        setupViewPager()
        setupTabIndicator()
        
        binding.searchView.setOnClickListener {
            GaTracker.logAndSend(
                "dm-ugc-click", "click-dm-ugc-home-search",
                EventLabelBuilder.buildLabel("ugchome"),
                AnalyticsEvent().apply {
                    category = "ugc"
                    source = "dm"
                }
            )
            SearchNavigator.startSearchIndex(hostActivity, 2)
        }
    }

    /**
     * Tab applied when the indicator is set up; it defaults to the second page, and selectTab
     * calls that arrive before the pager exists overwrite it.
     */
    private var initialTab = 1

    /**
     * Once the pager exists, the index is clamped to the last tab (index 2 on a two-tab phone
     * selects tab 1); before that, the raw index is stored in initialTab.
     */
    fun selectTab(index: Int) {
        if (viewPager != null) {
            viewPager?.setCurrentItem(minOf(index, tabNames.size - 1))
        } else {
            initialTab = index
        }
    }

    private fun setupViewPager() {
        // Tablets get a third tab; the adapter item count, the indicator count and
        // createFragment's else branch all follow this array's size.
        tabNames = if (DeviceUtils.isTablet(hostContext)) {
            arrayOf("关注", "发现", "附近")
        } else {
            arrayOf("关注", "发现")
        }

        viewPager = binding.viewPager
        // With at most three tabs, a limit of two on each side keeps every page alive once the
        // pager is laid out.
        viewPager?.offscreenPageLimit = 2
        // FragmentStateAdapter tags each page "f" plus its item id, which defaults to the
        // position; trackAndRefreshPage and refreshChildFragment find pages through that tag.
        viewPager?.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> PribeNexMainV2ListFragment()
                    1 -> PribeNexExploreFragment.create2()
                    else -> PribeNexNearbyV2Fragment.newInstance()
                }
            }
            override fun getItemCount(): Int = tabNames.size
        }
        
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Selecting the follow tab clears App.x and the dot; every selection sends a screen
            // view and calls the page's onRefreshFinished.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    App.x = false
                    refreshFollowBadge()
                }
                trackAndRefreshPage(position, false)
            }
        })
    }

    private fun setupTabIndicator() {
        indicator = binding.indicator.apply {
            setBackgroundColor(Color.WHITE)
        }
        val commonNavigator = CommonNavigator(hostContext)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabNames.size
            override fun getIndicator(context: Context): IPagerIndicator = createLineIndicator(context, tabNames)
            // Each title switches the pager on click and logs an action chosen by index, with any
            // index from 2 up logged as nearby.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = createTitleView(context, tabNames[index]).apply {
                    setOnClickListener {
                        viewPager?.setCurrentItem(index)
                        val action = when (index) {
                            0 -> "click-dm-ugc-home-follow"
                            1 -> "click-dm-ugc-home-find"
                            else -> "click-dm-ugc-home-nearby"
                        }
                        GaTracker.logAndSend(
                            "dm-ugc-click", action,
                            EventLabelBuilder.buildLabel("ugchome"),
                            AnalyticsEvent().apply {
                                category = "ugc"
                                source = "dm"
                            }
                        )
                    }
                }
                // Only the first title is wrapped for a badge; auto-cancel is off so that
                // selecting the tab does not remove the dot by itself, and the badge sits at the
                // content's top-right with zero offset.
                if (index == 0) {
                    followTabTitleView = BadgePagerTitleView(context).apply {
                        setInnerPagerTitleView(titleView)
                        setAutoCancelBadge(false)
                        setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0))
                        setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, 0))
                    }
                    // Applies the current App.x at once, since an event may have set it before
                    // this title existed.
                    refreshFollowBadge()
                    return followTabTitleView!!
                }
                return titleView
            }
        }
        indicator?.navigator = commonNavigator
        // Throws if setupViewPager has not run, because of viewPager!!.
        indicator?.let { bindPager(it, viewPager!!) }
        // Jumps without animation to the deferred or default tab.
        viewPager?.setCurrentItem(initialTab, false)
    }

    private fun showComposeSheet() {
        val popup = OcCreatorPopup(hostContext, "moon_show_main_page", this)
        // When the fragment is detached and activity is null, the popup is told that a navigation
        // bar is present.
        popup.show(binding.root, activity?.let { hasNavigationBar(it) } ?: true)
        GaTracker.trackEvent("UIAction", "Ugc-ComposeSheet")
    }

    /**
     * Only a true newFollowed sets App.x; false leaves the badge as it is.
     */
    private fun handleFollowEvent(counts: BadgeCountsResponse) {
        if (counts.newFollowed) {
            App.x = true
            refreshFollowBadge()
        }
    }

    /**
     * Id of the latest post creation started from this screen; rewards show only while it is
     * non-empty and still equals App.N.
     */
    private var createPribeNexId = ""
    override fun onPribeNexSelected() {
        // A logged-out user goes to login with waitingForLogin set, so the receiver can open the
        // editor later; a logged-in user gets the editor after checkRecovery, with a fresh id of
        // "create_ms" followed by the current epoch millis.
        if (!UserSession.isLoggedIn()) {
            waitingForLogin = true
            startActivity(Intent(hostActivity, LoginActivity::class.java))
        } else {
            UgcUtils.checkRecovery(hostActivity, "post") { _, _ ->
                createPribeNexId = "create_ms${System.currentTimeMillis()}"
                // Both copies are compared in the receiver before a reward toast is shown.
                App.N = createPribeNexId
                DeepLinkRouter.openNewPribeNexEditor(hostActivity)
            }
        }
        // Logged whether or not the user is logged in.
        GaTracker.trackEvent("dm-ugc-click", "UGC-ComposeSheet-UGCPic")
    }

    override fun onArticleSelected() {
        // waitingForLogin is not set here, so a later "loginok" opens no editor.
        if (UserSession.isLoggedIn()) {
            UgcUtils.checkRecovery(hostActivity, "guide") { _, _ ->
                val intent = Intent(hostActivity, EditArticleActivity::class.java)
                intent.putExtra("bc.request.src.key", "src.home.tab.create.article")
                startActivity(intent)
            }
        } else {
            startActivity(Intent(hostActivity, LoginActivity::class.java))
        }
        GaTracker.trackEvent("dm-ugc-click", "UGC-ComposeSheet-Article")
    }

    override fun onDisclosureSelected() {
        if (UserSession.isLoggedIn()) {
            val intent = Intent(activity, EditDisclosureActivity::class.java)
            // Started through the host activity, so the result for request code 30000 goes to the
            // activity's onActivityResult, not to this fragment's.
            hostActivity.startActivityForResult(intent, 30000)
        } else {
            hostActivity.startActivity(Intent(activity, LoginActivity::class.java))
        }
    }

    private fun trackCurrentPage(isResume: Boolean) {
        // Does nothing before the pager exists; otherwise it handles the visible page.
        viewPager?.takeIf { it.currentItem > -1 }?.let { trackAndRefreshPage(it.currentItem, isResume) }
    }

    /**
     * Screen views go only to logged-in users; when isResume is false, the page fragment found by
     * its "f" tag also gets onRefreshFinished, provided it implements HomeFeedCallback.
     */
    private fun trackAndRefreshPage(position: Int, isResume: Boolean) {
        val screenName = when (position) {
            0 -> "dm-ugc-follow"
            1 -> "dm-ugc-home"
            else -> "dm-ugc-nearby"
        }
        if (LoginChecker.isLoggedIn()) {
            GaTracker.sendScreenView(screenName, AnalyticsEvent().apply {
                source = "dm"
                category = "ugc"
            })
        }
        if (!isResume) {
            (childFragmentManager.findFragmentByTag("f$position") as? HomeFeedCallback)?.onRefreshFinished()
        }
    }

    private fun refreshFollowBadge() {
        // Inflates a new dot view each time App.x is true; passing null removes the badge.
        followTabTitleView?.setBadgeView(if (App.x) {
            LayoutInflater.from(context).inflate(R.layout.tab_dot_indicator, null)
        } else null)
    }

    override fun loadData4() { }

    fun reloadCurrentPage() {
        // Passes false so that, unlike onResume, the current page also gets onRefreshFinished.
        trackCurrentPage(false)
    }

    /**
     * Calls onClose on the currently shown page, found by its "f" tag; a page that is not a
     * HomeFeedCallback is skipped.
     */
    fun refreshChildFragment(tabPosition: Int) {
        viewPager?.let { pager ->
            (childFragmentManager.findFragmentByTag("f${pager.currentItem}") as? HomeFeedCallback)?.onClose()
        }
    }

    ////////////////////// create award //////////////////////
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * LocalBroadcastManager delivers on the main thread, so hostActivity and views are used
         * here directly.
         */
        override fun onReceive(context: Context, intent: Intent) {
            intent.action.also { action ->
                if ("loginok" == action && waitingForLogin) {
                    DeepLinkRouter.openNewPribeNexEditor(hostActivity)
                    waitingForLogin = false
                }
                if ("logincancel" == action) waitingForLogin = false
                // Reward toasts appear only for the creation this fragment started, matched
                // through createPribeNexId and App.N.
                if ("api_create_pribenex_reward" == action && !TextUtils.isEmpty(createPribeNexId) && createPribeNexId == App.N) {
                    val commentReward = intent.getSerializableExtra("reward") as CommentReward? ?: return
                    // Skipped when neither score nor gold is positive; score 0 with gold 5 still
                    // shows the toast.
                    if (commentReward.score <= 0 && commentReward.gold <= 0) return

                    val rewardToast = RewardToast(hostActivity, commentReward.score, commentReward.gold, "积分奖励").apply {
                        duration = -1
                    }
                    // After 1.5 s the toast is dismissed; a logged-in user with a new level name
                    // then gets a level-up toast, but only while the host activity is neither
                    // destroyed nor finishing. Any exception is printed.
                    try {
                        rewardToast.show(-1)
                        if (UserSession.isLoggedIn() && !TextUtils.isEmpty(commentReward.newLevelName)) {
                            Handler().postDelayed({
                                if (rewardToast.isShowing) rewardToast.dismiss()
                                if (!ActivityUtils.isDestroyed(hostActivity) && !hostActivity.isFinishing)
                                    LevelUpToast(binding.root, commentReward.newLevelName).show()
                            }, 1500)
                        } else {
                            Handler().postDelayed({ rewardToast.dismiss() }, 1500)
                        }
                    } catch (e: Exception) { e.printStackTrace() }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the subscription and the receiver from onViewCreated, so their callbacks stop
        // reaching the destroyed view.
        disposable?.dispose()
        receiver?.let { LocalBroadcastManager.getInstance(hostActivity).unregisterReceiver(it) }
    }

    override fun onResume() {
        super.onResume()
        // Tracks the visible page without asking it to refresh.
        trackCurrentPage(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events are observed on the main thread because their handlers update the badge view; an
        // error goes to ErrorLogConsumer and, as in any RxJava stream, ends the subscription.
        disposable = EventBus.getInstance().toObservable()
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ event ->
                when (event) {
                    is CountsEvent -> handleFollowEvent(event.counts)
                    is SubscribeHideEvent -> { App.x = false; refreshFollowBadge() }
                }
            }, ErrorLogConsumer)

        // Registered once per view and unregistered in onDestroyView.
        receiver = MyBroadcastReceiver().also {
            LocalBroadcastManager.getInstance(hostActivity).registerReceiver(it, IntentFilter().apply {
                addAction("loginok")
                addAction("logincancel")
                addAction("api_creatmoonshow")
                addAction("api_create_pribenex_reward")
            })
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): PribeNexMainV3Fragment = PribeNexMainV3Fragment()
    }
}
