/*
 * Hosts a three-page pager of notification lists under a tab strip with badges, plus a search
 * button, an entry to the subscription rules screen and a banner asking the user to turn on system
 * notifications. Badge state is held in hasNewActivity, hasNewMessage and alertCount, which are
 * set by EventBus events or setBadgeState and cleared by read events. refreshBadges turns that
 * state into indicateInfos and redraws the navigator, whose title views read the list by tab
 * index. Shared App pending flags are raised when a badge is shown, and page selection or
 * dispatchBadgeUpdate uses them to ask the matching child page to refresh.
 */
package com.draleren.expressnews.push

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import bus.EventBus
import com.belvonor.android.databinding.NewsPushMsgMainLayoutBinding
import com.mb.library.app.App
import com.mb.library.utils.TabTitleFactory
import com.mb.library.utils.bindPager
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.fragmentDpToPxInt
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.push.rule.RuleListActivity
import events.ActivityClearEvent
import events.ActivityReadEvent
import events.CountsEvent
import events.MessageReadEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView
import app.search.SearchNavigator
import uk.co.com.belvonor.android.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class PushMainFragment : BaseKtFragment() {
    /**
     * Inflated lazily with no parent, so the same binding instance backs every call to
     * createContentView on this fragment.
     */
    private val binding: NewsPushMsgMainLayoutBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.news_push_msg_main_layout, null, false)
    }

    /**
     * Index order matches the pager pages and the indicateInfos slots: index 0 is the
     * PushMessageFragment page, 1 the PushActivityFragment page and 2 the MessageFragment page.
     */
    private val titles = arrayListOf("订阅", "攻略", "消息")
    private var viewPager: ViewPager2? = null
    /**
     * Written by selectTab and onPageSelected; it also picks which child dispatchBadgeUpdate
     * routes to.
     */
    private var currentTab = 0
    private val disposables = CompositeDisposable()
    private var subCondId: String? = null
    /**
     * Holds one entry per tab once refreshBadges has run and is empty before that. An empty string
     * means no badge, a count means a numbered badge, and "-1" means a dot.
     */
    private val indicateInfos = ArrayList<String>()
    private var hasNewActivity = false
    private var hasNewMessage = false
    private var alertCount = 0
    /**
     * Set when the settings screen is opened, so that the next onResume logs whether notifications
     * ended up on or off, and does so only once.
     */
    private var openedSettings = false
    /**
     * Stays null until initData3 builds the tab strip; until then refreshBadges updates
     * indicateInfos but nothing is redrawn.
     */
    private var navigator: net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator? = null
    /**
     * Registered while the fragment is being constructed, because AndroidX requires result
     * callbacks to be registered before the fragment is created.
     */
    private val ruleLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        onRuleResult(result)
    }

    companion object {
        @JvmStatic
        fun newInstance(subCondId: String?): PushMainFragment {
            // Keeping subCondId in the arguments Bundle lets it survive fragment recreation;
            // initData reads it back and passes it to the first page.
            return PushMainFragment().apply {
                arguments = Bundle().apply {
                    putString("subCondId", subCondId)
                }
            }
        }
    }

    private fun initData() {
        subCondId = arguments?.getString("subCondId")
        // Events are delivered on the main thread, so the badge fields and the navigator are only
        // touched from there. The subscription lives in disposables until onDestroyView.
        disposables.add(
            EventBus.getDefault().toObservable()
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    when (event) {
                        is CountsEvent -> {
                            // Only whether the activity and message counts are above zero is kept,
                            // not the counts themselves; alertCount keeps its number for the badge
                            // text.
                            hasNewActivity = event.counts.newActivityCount > 0
                            hasNewMessage = event.counts.newMessageCount > 0
                            alertCount = event.counts.alertCount
                            refreshBadges()
                        }
                        is ActivityReadEvent -> if (App.activityBadgePending || hasNewActivity) {
                            App.activityBadgePending = false
                            hasNewActivity = false
                            refreshBadges()
                        }
                        is MessageReadEvent -> if (App.messageBadgePending || hasNewMessage) {
                            App.messageBadgePending = false
                            hasNewMessage = false
                            refreshBadges()
                        }
                        is ActivityClearEvent -> if (App.alertBadgePending || alertCount != 0) {
                            App.alertBadgePending = false
                            alertCount = 0
                            refreshBadges()
                        }
                        else -> refreshBadges()
                    }
                }, { it.printStackTrace() })
        )
    }

    private fun onRuleResult(result: ActivityResult) {
        // Only a RESULT_OK return from RuleListActivity reloads the first page. If that page has
        // not been created yet, the safe cast yields null and nothing happens.
        if (result.resultCode == Activity.RESULT_OK) {
            // FragmentStateAdapter tags its pages as "f" + item id
            val fragment = childFragmentManager.findFragmentByTag("f0") as? PushMessageFragment
            fragment?.reloadWithLoading()
        }
    }

    /**
     * Every event sent from here shares category "notification" and source "dm", and only the
     * action and label vary.
     */
    private fun trackEvent(action: String, label: String) {
        val event = AnalyticsEvent()
        event.category = "notification"
        event.source = "dm"
        GaTracker.logAndSend(action, label, EventLabelBuilder.build(event.category), event)
    }

    /**
     * Rebuilds all three slots in tab order, for example alertCount 5, hasNewActivity true and
     * hasNewMessage false give ["5", "-1", ""]. Showing a badge also raises the matching App
     * pending flag, which stays up until a read event clears it.
     */
    private fun updateIndicateInfos() {
        indicateInfos.clear()
        if (alertCount > 0) {
            App.alertBadgePending = true
            indicateInfos.add(alertCount.toString())
        } else {
            indicateInfos.add("")
        }
        if (hasNewActivity) {
            App.activityBadgePending = true
            indicateInfos.add("-1")
        } else {
            indicateInfos.add("")
        }
        if (hasNewMessage) {
            App.messageBadgePending = true
            indicateInfos.add("-1")
        } else {
            indicateInfos.add("")
        }
    }

    /**
     * Flags openedSettings before leaving, so onResume can tell that the user is coming back from
     * the settings screen.
     */
    private fun openNotificationSettings() {
        openedSettings = true
        trackEvent("dm-notification-click", "click-dm-notification-alert-open")
        val intent = Intent()
        // From Android O the package name goes in the platform's EXTRA_APP_PACKAGE key. Older
        // releases take it in the "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", hostContext.packageName)
        } else {
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("app_package", hostContext.packageName)
            intent.putExtra("app_uid", hostContext.applicationInfo.uid)
        }
        startActivity(intent)
    }

    /**
     * Always rebuild indicateInfos before notifyDataSetChanged, because the navigator rebuilds
     * every title view from that list.
     */
    private fun refreshBadges() {
        updateIndicateInfos()
        navigator?.notifyDataSetChanged()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        // Subscribes to the event bus before the views are wired up.
        initData()

        val padding = fragmentDpToPxInt(8)
        // With p and q as the results for 8 and 36, startOffset is q − p and endOffset is q − 2p.
        // For example, 16 and 72 give padding 16, startOffset 56 and endOffset 40.
        val startOffset = fragmentDpToPxInt(36) - padding
        val endOffset = startOffset - padding

        binding.search.setOnThrottleClickListener {
            SearchNavigator.openSearchIndex(hostActivity, 0)
        }

        binding.subscribe.setOnThrottleClickListener {
            // Tapping subscribe while the tips bubble is showing dismisses it for good by
            // recording the confirmation in AppPrefs, then opens the rules list for a result.
            if (binding.bubbleSubscribeTips.visibility == View.VISIBLE) {
                binding.bubbleSubscribeTips.visibility = View.GONE
                AppPrefs.setMainSubscribeTipsConfirmed()
            }
            ruleLauncher.launch(Intent(hostActivity, RuleListActivity::class.java))
        }

        // The bubble's first visibility comes from the same preference, so once it has been
        // confirmed it never shows again.
        binding.bubbleSubscribeTips.visibility = if (AppPrefs.isMainSubscribeTipsConfirmed()) View.GONE else View.VISIBLE

        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3

            // Any position other than 0 or 1 falls to MessageFragment, but with getItemCount at 3
            // only position 2 reaches that branch.
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> PushMessageFragment.newInstance(subCondId)
                    1 -> PushActivityFragment()
                    else -> MessageFragment()
                }
            }
        }

        viewPager = binding.viewPager
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Switching to a page whose App pending flag is up asks that child to refresh right
            // away, passing -1 as the count. Without a pending flag, selection only records
            // currentTab.
            override fun onPageSelected(position: Int) {
                currentTab = position
                val tag = "f$position"
                val fragment = childFragmentManager.findFragmentByTag(tag)
                when {
                    currentTab == 0 && App.alertBadgePending -> {
                        (fragment as? PushMessageFragment)?.setCondition(-1, "")
                    }
                    currentTab == 1 && App.activityBadgePending -> {
                        (fragment as? PushActivityFragment)?.refreshOnEvent(-1, true)
                    }
                    currentTab == 2 && App.messageBadgePending -> {
                        (fragment as? MessageFragment)?.refreshIfNeeded(-1, true)
                    }
                }
            }
        })
        // With three pages, a limit of 2 keeps every page alive once it has been created, so tag
        // lookups of "f0" to "f2" keep finding them.
        viewPager?.offscreenPageLimit = 2
        // A child tab asked for (selectTab) before the pager existed is shown now.
        viewPager?.setCurrentItem(currentTab, false)

        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getCount(): Int = titles.size

            override fun getTitleView(context: Context?, index: Int): BadgePagerTitleView {
                val badgePagerTitleView = BadgePagerTitleView(context)
                val titleView = TabTitleFactory.getDefaultPagerTitleView(context, titles[index], null)
                // Tapping a title switches the page and removes that title's badge view at once.
                // The badge returns on the next redraw if its field is still set.
                titleView.setOnThrottleClickListener {
                    viewPager?.currentItem = index
                    badgePagerTitleView.setBadgeView(null)
                    (titleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = endOffset
                }
                titleView.setPadding(padding, 0, padding, 0)
                badgePagerTitleView.innerPagerTitleView = titleView

                // Before the first refreshBadges the list is empty, and titles are drawn with no
                // badge.
                if (indicateInfos.isNotEmpty()) {
                    val indicateInfo = indicateInfos[index]
                    if (isNotEmpty(indicateInfo)) {
                        val randomNum = indicateInfo.toInt()
                        // Values from 1 to 20 are shown as a number in a circle. Anything else
                        // shows a plain dot: "-1" does, and so does an alert count of 25.
                        if (randomNum in 1..20) {
                            val infoBadgeView = LayoutInflater.from(context)
                                .inflate(R.layout.tab_num_indicator, null) as TextView
                            infoBadgeView.text = indicateInfo
                            infoBadgeView.setBackgroundResource(R.drawable.tab_newtip_shape_num_circle)
                            infoBadgeView.setPadding(0, 0, 0, 0)
                            badgePagerTitleView.setBadgeView(infoBadgeView)
                            badgePagerTitleView.setXBadgeRule(
                                BadgeRule(BadgeAnchor.CONTENT_RIGHT, badgePagerTitleView.viewDpToPxInt(2))
                            )
                        } else {
                            badgePagerTitleView.setBadgeView(
                                LayoutInflater.from(context).inflate(R.layout.tab_dot_indicator, null)
                            )
                            badgePagerTitleView.setXBadgeRule(BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0))
                        }
                    }
                }
                badgePagerTitleView.setYBadgeRule(BadgeRule(BadgeAnchor.CONTENT_TOP, 0))
                // Badges are not removed automatically on selection; they only change through
                // redraws driven by the badge fields.
                badgePagerTitleView.setAutoCancelBadge(false)
                (titleView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = endOffset
                return badgePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return TabTitleFactory.getDefaultIndicator(context, titles, 0, 0, true)
            }
        })

        navigator = commonNavigator
        binding.indicator.navigator = commonNavigator
        binding.indicator.setPadding(startOffset, 0, padding, 0)
        // Connects the tab strip to the pager so page changes and title selection stay in step.
        bindPager(binding.indicator, binding.viewPager)

        binding.txtOpen.setOnThrottleClickListener {
            openNotificationSettings()
        }
        binding.imgCancle.setOnThrottleClickListener {
            trackEvent("dm-notification-click", "click-dm-notification-alert-close")
            binding.rlOpenMsgToast.visibility = View.GONE
            // Closing the banner is saved in AppPrefs, so onResume and the screen-view check keep
            // it hidden from then on.
            AppPrefs.setSysMsgToastCancelled(hostContext, true)
        }

        // A "dm-notification" screen view is sent only when notifications are off and the banner
        // has not been dismissed, which is when the banner is shown.
        if (!AppPrefs.isNotificationEnabled() && !AppPrefs.isSysMsgToastCancelled(hostContext)) {
            val event = AnalyticsEvent()
            event.category = "notification"
            event.source = "dm"
            event.label = "notification-alert"
            GaTracker.sendScreenView("dm-notification", event)
        }
    }

    override fun loadData4() {
        // Draws the badges from whatever state setBadgeState or the events have left by now.
        refreshBadges()
    }

    /**
     * If called before the pager exists, only currentTab is stored, and initData3 applies it later
     * through setCurrentItem.
     */
    fun selectTab(tabIndex: Int) {
        currentTab = tabIndex
        viewPager?.currentItem = currentTab
    }

    fun dispatchBadgeUpdate(newCounts: Int, subCondId: String?) {
        // Returns early if the fragment is detached, since the preference checks and child lookup
        // need a context.
        if (context == null) {
            return
        }
        if (!AppPrefs.isNotificationEnabled() && !AppPrefs.isSysMsgToastCancelled(context)) {
            val event = AnalyticsEvent()
            event.category = "notification"
            event.source = "dm"
            event.label = "notification-alert"
            GaTracker.sendScreenView("dm-notification", event)
        }
        // Goes only to the child on the current page. If that page has not been created, the
        // lookup misses and none of the when branches run.
        val tag = "f$currentTab"
        val fragment = childFragmentManager.findFragmentByTag(tag)
        when (fragment) {
            is PushMessageFragment -> fragment.setCondition(newCounts, subCondId)
            is PushActivityFragment -> fragment.refreshOnEvent(newCounts, App.activityBadgePending)
            is MessageFragment -> fragment.refreshIfNeeded(newCounts, App.messageBadgePending)
        }
    }

    /**
     * Only stores the state and does not redraw; the badges change on the next refreshBadges, such
     * as the one in loadData4 or on an incoming event.
     */
    fun setBadgeState(activity: Boolean, message: Boolean, alert: Int) {
        hasNewActivity = activity
        hasNewMessage = message
        alertCount = alert
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the settings screen, so the banner
        // follows the current notification setting.
        if (AppPrefs.isNotificationEnabled() || AppPrefs.isSysMsgToastCancelled(hostContext)) {
            binding.rlOpenMsgToast.visibility = View.GONE
            if (openedSettings) {
                openedSettings = false
                trackEvent("dm-notification-switch", "switch-dm-system-notification-on")
            }
        } else {
            binding.rlOpenMsgToast.visibility = View.VISIBLE
            if (openedSettings) {
                openedSettings = false
                trackEvent("dm-notification-switch", "switch-dm-system-notification-off")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() leaves the CompositeDisposable usable, so a later initData
        // can add a new subscription.
        disposables.clear()
    }
}
