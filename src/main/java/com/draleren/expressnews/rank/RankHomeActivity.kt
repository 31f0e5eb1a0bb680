/*
 * Shows a ranking screen: a ViewPager2 whose pages are built from a position-to-tab-type table,
 * with a tab indicator above it and share buttons. initData3 reads the intent extras, wires the
 * buttons, sizes the app bar and fills tabTypes and tabTitles in step. loadData4 reads that table,
 * so setupTabs must have run first; it then turns the requested tab type into a page and starts
 * tracking the app bar offset. As the app bar collapses, the title bar fades out while the second
 * pair of back and share buttons fades in. Activity results are passed on to the fragment of the
 * page being shown.
 */
package com.draleren.expressnews.rank

import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import callback.ShareClickListener
import com.belvonor.android.databinding.ActivityRankHomeBinding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.ui.widget.ShareMenu
import com.mb.library.utils.DeviceUtils
import com.mb.library.utils.setupLineTitles
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.dpToPxInt
import com.draleren.expressnews.kotlin.utils.hasNavigationBar
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.rank.hot.HotCommentsWallFragment
import config.FeatureFlags
import share.ShareBean
import sharemenu.ShareMenuListener
import uk.co.com.belvonor.android.R

class RankHomeActivity : BaseKtActivity() {

    private val binding: ActivityRankHomeBinding by lazy {
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_rank_home, null, false)
    }

    /**
     * Holds a tab type (a TAB_TYPE_* value) as read from the intent, and a page position once
     * loadData4 has run.
     */
    private var tabIndex = 0

    /**
     * Kept parallel to tabTypes: the title at index n labels the page at position n.
     */
    private val tabTitles: ArrayList<String> = ArrayList()
    /**
     * Passed to every page except hot comments; stays empty when the extra is missing or null.
     */
    private var categoryId = ""

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun initData3(savedInstanceState: Bundle?) {
        readIntentExtras()

        binding.btnBack.setOnThrottleClickListener { finish() }
        binding.btnBack2.setOnThrottleClickListener { finish() }
        binding.btnRight.setOnThrottleClickListener { displaySharePopup() }
        binding.btnRight2.setOnThrottleClickListener { displaySharePopup() }

        // The app bar is made 88dp tall plus the status bar height, and top padding of the status
        // bar height keeps its content below the status bar.
        if (hasStatusBar(activityContext)) {
            val layoutParams = binding.appBar.layoutParams
            layoutParams.height = statusBarHeight + dpToPxInt(88)
            binding.appBar.setPadding(0, statusBarHeight, 0, 0)
            setStatusBarLightMode(true)
        }

        setupTabs()
        setupTabIndicator()
    }

    override fun loadData4() {
        // indexOfValue finds the position whose type matches the requested one, or -1, which maxOf
        // turns into 0. Positions are appended from 0 with no gaps, so keyAt(index) equals index.
        // On the German site only positions 0 and 1 exist, so a request for type 4 opens page 0.
        val index = maxOf(tabTypes.indexOfValue(tabIndex), 0)
        tabIndex = tabTypes.keyAt(index)
        binding.viewpager.setCurrentItem(tabIndex, false)

        applyHeaderAlpha(0f)
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            onAppBarScrolled(verticalOffset)
        })
    }

    private fun readIntentExtras() {
        intent?.let {
            if (it.hasExtra(KEY_TAB_INDEX)) {
                tabIndex = it.getIntExtra(KEY_TAB_INDEX, 0)
            }
            if (it.hasExtra(KEY_TAB_CATEGORY_ID)) {
                categoryId = it.getStringExtra(KEY_TAB_CATEGORY_ID) ?: ""
            }
        }
    }

    private var scrollOffset = 0

    private fun onAppBarScrolled(verticalOffset: Int) {
        // The offset is zero or negative as the bar collapses; repeated offsets are ignored.
        if (verticalOffset - statusBarHeight == scrollOffset) return
        scrollOffset = verticalOffset - statusBarHeight
        val magicIndicatorTop = binding.llMagicIndicator.top
        val magicIndicatorHeight = binding.llMagicIndicator.height

        // Once the indicator row slides under the title bar, fade the collapsed header in.
        val alpha = if (magicIndicatorTop - binding.titleBar.bottom + scrollOffset >= 0)
            0f else (-2f * (scrollOffset + (magicIndicatorTop - binding.titleBar.bottom))) / magicIndicatorHeight - 1f

        applyHeaderAlpha(alpha)
    }

    /**
     * Clamps to 0..1. At 0.5 the title bar and the second buttons are both half visible, and the
     * indicator gets 15dp of padding on each side.
     */
    private fun applyHeaderAlpha(a: Float) {
        var progress = a
        if (progress < 0) {
            progress = 0f
        }
        if (progress > 1) {
            progress = 1f
        }
        binding.titleBar.alpha = 1 - progress
        binding.btnBack2.alpha = progress
        binding.btnRight2.alpha = progress
        // At zero the second buttons are GONE rather than just transparent, so they cannot take
        // taps under the title bar.
        if (progress == 0f) {
            binding.btnBack2.visibility = View.GONE
            binding.btnRight2.visibility = View.GONE
        } else {
            binding.btnBack2.visibility = View.VISIBLE
            binding.btnRight2.visibility = View.VISIBLE
        }
        val magicIndicatorPadding = (dpToPxInt(SIZE_PADDING) * progress).toInt()
        binding.magicIndicator.setPadding(magicIndicatorPadding, 0, magicIndicatorPadding, 0)
    }

    private fun setupTabs() {
        // 折扣 : 0, 抢好货 : 1, 晒货 : 2, 文章 : 3, 热评 : 4
        tabTypes.clear()
        tabTitles.add("折扣")
        tabTypes.append(0, TAB_TYPE_DEAL)

        tabTitles.add("抢好货")
        tabTypes.append(1, TAB_TYPE_SP)

        if (!DeviceUtils.isGermanySite(this)) {
            var index = 2
            if (FeatureFlags.sharePostEnabled || FeatureFlags.ugcEnabled) {
                tabTitles.add("晒货")
                tabTypes.append(index++, TAB_TYPE_POST)
            }

            if (FeatureFlags.articleEnabled || FeatureFlags.ugcEnabled) {
                tabTitles.add("文章")
                tabTypes.append(index++, TAB_TYPE_GUIDE)
            }

            if (DeviceUtils.showHotComments(this)) {
                tabTitles.add("热评")
                tabTypes.append(index++, TAB_TYPE_HOT_COMMENTS)
            }
        }

        // Passes true to setSlideBackEdgeOnly only while the first page is selected.
        binding.viewpager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setSlideBackEdgeOnly(position == 0)
            }
        })
        binding.viewpager.adapter = object : FragmentStateAdapter(this@RankHomeActivity) {
            override fun getItemCount(): Int {
                return tabTypes.size()
            }

            override fun createFragment(position: Int): Fragment {
                // The else branch covers TAB_TYPE_HOT_COMMENTS and any other value.
                return when (tabTypes.get(position)) {
                    TAB_TYPE_DEAL -> RankDealFragment.createInstance(categoryId)
                    TAB_TYPE_SP -> RankSpFragment.newInstance(categoryId)
                    TAB_TYPE_POST -> RankUgcHomeFragment.newInstance(TAB_ARG_POST, categoryId)
                    TAB_TYPE_GUIDE -> RankUgcHomeFragment.newInstance(TAB_ARG_GUIDE, categoryId)
                    else -> HotCommentsWallFragment.newInstance(HOT_COMMENTS_TAB_RANK)
                }
            }
        }

        // Keeps one page on each side of the current page alive.
        binding.viewpager.offscreenPageLimit = 1
    }

    /**
     * Maps page position (key) to a TAB_TYPE_* constant (value); it is cleared and refilled by
     * setupTabs.
     */
    private val tabTypes = SparseIntArray()

    private fun setupTabIndicator() {
        // Both colours are white, so selected and unselected titles look the same.
        val selectColor = resources.getColor(R.color.white)
        val normalColor = resources.getColor(R.color.white)

        setupLineTitles(
            binding.magicIndicator,
            binding.viewpager,
            tabTitles.toTypedArray(),
            false,
            0,
            selectColor,
            normalColor,
            17,
            dpToPxInt(SIZE_PADDING)
        ) {
            // The trailing block passed to setupLineTitles only sends this page event.
            GaTracker.trackPageEvent(
                "dm-sp-click",
                "click-dm-categoryhotsp-floatbar",
                "spcategoryhot"
            )
        }
    }

    /**
     * Built lazily on the first share tap. Properties are initialised in declaration order and
     * shareListener is declared below, so building this eagerly would pass it before it is set.
     */
    private val itemPopup: ShareMenu by lazy {
        ShareMenu(this).apply {
            setOnItemListener(
                ShareMenuListener(
                    shareInfo,
                    this@RankHomeActivity,
                    this,
                    activityContext,
                    shareListener,
                    activityResultLauncher
                )
            )
        }
    }

    private val shareInfo: ShareBean by lazy {
        ShareBean().apply {
            title = "Bargainly . Top 100 排行榜"
            // The first matching site check picks the URL; any other site falls through to the
            // default.
            wapUrl = when {
                DeviceUtils.isCanadaSite(this@RankHomeActivity) -> "https://m.bargainly-ca.example/popular-deals"
                DeviceUtils.isUkSite(this@RankHomeActivity) -> "https://m.bargainly-uk.example/popular-deals"
                DeviceUtils.isAustraliaSite(this@RankHomeActivity) -> "https://m.bargainly-au.example/popular-deals"
                DeviceUtils.isFranceSite(this@RankHomeActivity) -> "https://m.bargainly-fr.example/popular-deals"
                DeviceUtils.isGermanySite(this@RankHomeActivity) -> "https://m.bargainly-de.example/popular-deals"
                else -> "https://m.bargainly.example/cn/popular-deals"
            }
            tabTitle = ""
            username = "分享小助手"
            sharePlatform = ShareBean.ShareParamsPlatform()
            val shareRefer = ShareBean.ShareRefer()
            shareRefer.type = "rank"
            // The referrer type "rank" is handed to setUtmParams, which adds tracking parameters
            // to the share.
            setUtmParams(shareRefer)
        }
    }

    private val shareListener = ShareClickListener { channel ->
        trackShareClick(channel)
    }

    private fun trackShareClick(clickedInfo: String) {
        // Maps the channel key reported by the share menu to an event action; an unknown key gives
        // an empty string and nothing is sent.
        val event = when (clickedInfo) {
            "wechatfriend" -> "click-dm-chart-share-wechatmoments"
            "wechat" -> "click-dm-chart-share-wechatfriend"
            "weibo" -> "click-dm-chart-share-sinaweibo"
            "qq" -> "click-dm-chart-share-qq"
            "qqzone" -> "click-dm-chart-share-qzone"
            "facebook" -> "click-dm-chart-share-facebook"
            "email" -> "click-dm-chart-share-email"
            "message" -> "click-dm-chart-share-message"
            "copylink" -> "click-dm-chart-share-copylink"
            "more" -> "click-dm-chart-share-more"
            else -> ""
        }

        if (isNotEmpty(event)) {
            val analyticsEvent = AnalyticsEvent().apply {
                this.module = "chart"
                this.channel = "dm"
            }
            GaTracker.trackEventAsync("dm-chart-click", event, EventLabelBuilder.build("chart"), analyticsEvent)
        }
    }

    private fun displaySharePopup() {
        itemPopup.showDefaultShareMenu(binding.viewpager.rootView, hasNavigationBar(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // FragmentStateAdapter tags its fragments "f" plus the item id, which by default equals
        // the position. Only the fragment of the page being shown receives the result.
        supportFragmentManager.findFragmentByTag("f${binding.viewpager.currentItem}")
            ?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /**
         * Carries a tab type rather than a position; loadData4 resolves it to a page.
         */
        private const val KEY_TAB_INDEX = "key.tab.index"
        private const val KEY_TAB_CATEGORY_ID = "key.tab.category.id"
        /**
         * These are stored as values in tabTypes and chosen in createFragment.
         */
        const val TAB_TYPE_DEAL = 0
        const val TAB_TYPE_SP = 1
        const val TAB_TYPE_POST = 2
        const val TAB_TYPE_GUIDE = 3
        const val TAB_TYPE_HOT_COMMENTS = 4

        /**
         * In dp: the indicator's full side padding once the header has fully faded in, and the
         * spacing handed to setupLineTitles.
         */
        private const val SIZE_PADDING = 30

        const val TAB_ARG_POST = "post"
        const val TAB_ARG_GUIDE = "guide"
        private const val HOT_COMMENTS_TAB_RANK = "rank"
    }
}
