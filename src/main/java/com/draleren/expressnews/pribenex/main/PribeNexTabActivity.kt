/*
 * Hosts a tabbed list screen whose content depends on the "type" intent extra, plus a create
 * button that opens a creator popup. initData3 builds the views and the ViewPager2 adapter, then
 * registers a local broadcast receiver, which onDestroy unregisters. Each creator callback either
 * runs UgcUtils.checkRecovery before opening an editor or sends the user to login. Only the first
 * of them sets pendingLogin, which the receiver consumes on "loginok" to open the editor once. A
 * successful disclosure result shows a guide popup, and a posted runnable dismisses it after ten
 * seconds.
 */
package com.draleren.expressnews.pribenex.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import popup.GuidePopup
import com.mb.library.app.App
import com.mb.library.utils.DeviceUtils
import com.mb.library.utils.UgcUtils
import com.mb.library.utils.setupTextTitles
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.hasNavigationBar
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.draleren.expressnews.widget.OcCreatorPopup
import net.lucode.hackware.magicindicator.MagicIndicator
import app.deeplink.DeepLinkRouter
import config.FeatureFlags
import com.mb.library.utils.DensityUtils
import uk.co.com.belvonor.android.R

class PribeNexTabActivity : BaseKtActivity(), OcCreatorPopup.OcCreatorActionListener {

    private lateinit var titleLayout: RelativeLayout
    private lateinit var viewPager: ViewPager2

    /**
     * Becomes null when the extra is absent. Every comparison is written as "new" == tabType, so
     * null simply counts as a non-"new" tab.
     */
    private var tabType: String? = ""
    private var loginReceiver: MyBroadcastReceiver? = null

    /** 登录成功后是否需要自动打开编辑器 */
    private var pendingLogin = false

    /** 发文成功后的引导弹窗 */
    private var guidePopup: GuidePopup? = null

    /**
     * Kept as one instance so removeCallbacks in onActivityResult can find and cancel an already
     * scheduled dismissal.
     */
    private val dismissGuideRunnable = Runnable { dismissGuidePopup() }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pribenex_list_tab_layout, container, false)
    }

    override fun initData3(savedInstanceState: Bundle?) {
        setStatusBarLightMode(true)

        // With no extra, for example, the title reads the hot label and only three tabs are built,
        // because both checks below test for "new".
        tabType = intent.getStringExtra("type")

        initViews()
        registerLoginReceiver()
    }

    override fun loadData4() {}

    override fun onPribeNexSelected() {
        if (UserSession.isLoggedIn()) {
            UgcUtils.checkRecovery(this, "post") { _, _ ->
                App.postSessionId = "create_ms" + System.currentTimeMillis()
                DeepLinkRouter.openNewPribeNexEditor(this)
            }
        } else {
            // This is the only entry that sets the flag, so only this entry resumes into the
            // editor once login succeeds.
            pendingLogin = true
            startActivity(Intent(this, LoginActivity::class.java))
        }
        GaTracker.trackEventWithLabel(
            "UIAction",
            resources.getString(R.string.trackEvent_action_button_press),
            getString(R.string.trackEvent_label_create_button))
    }

    override fun onArticleSelected() {
        if (UserSession.isLoggedIn()) {
            UgcUtils.checkRecovery(this, "guide") { _, _ ->
                startActivity(Intent(this, EditArticleActivity::class.java))
            }
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
        GaTracker.trackEventWithLabel(
            "UIAction",
            resources.getString(R.string.trackEvent_action_button_press),
            getString(R.string.trackEvent_label_create_article))
    }

    override fun onDisclosureSelected() {
        if (UserSession.isLoggedIn()) {
            // Request code 30000 must match the check in onActivityResult, or the guide popup
            // never appears.
            startActivityForResult(Intent(this, EditDisclosureActivity::class.java), 30000)
        } else {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    private fun showPostMenu(view: View) {
        // The popup is anchored to titleLayout, and this activity is its listener, so the user's
        // choice arrives in one of the three on*Selected callbacks.
        OcCreatorPopup(this, "", this).show(titleLayout, hasNavigationBar(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // All four conditions must hold. A cancelled result, another request code, or a result
        // without an "id" extra is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 30000 && data != null && data.hasExtra("id")) {
            if (guidePopup == null) {
                guidePopup = GuidePopup(this, null)
            }
            guidePopup!!.showAt(titleLayout, DensityUtils.dpToPx(10f), DensityUtils.dpToPx(10f))
            // Removing before reposting means a second success within ten seconds restarts the
            // timer instead of leaving an earlier dismissal to close the popup early.
            mainHandler.removeCallbacks(dismissGuideRunnable)
            mainHandler.postDelayed(dismissGuideRunnable, 10000L)
        }
    }

    private fun dismissGuidePopup() {
        if (guidePopup?.isShowing() == true) guidePopup!!.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The non-null assertion depends on initData3 having called registerLoginReceiver before
        // the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver!!)
    }

    override fun onResume() {
        super.onResume()
        if ("new" == tabType) {
            val ae = AnalyticsEvent()
            ae.site = "dm"
            ae.category = "ugc"
            GaTracker.trackScreenWithDimensions("dm-ugc-newpost", ae)
        }
    }

    private fun registerLoginReceiver() {
        loginReceiver = MyBroadcastReceiver()
        val filter = IntentFilter()
        filter.addAction("loginok")
        filter.addAction("logincancel")
        filter.addAction("api_creatmoonshow")
        filter.addAction("api_create_pribenex_reward")
        // LocalBroadcastManager delivers only broadcasts sent inside this app process, and
        // delivery stops once onDestroy unregisters the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(loginReceiver!!, filter)
    }

    private fun initViews() {
        titleLayout = findViewById(R.id.title_layout)!!
        findViewById<View>(R.id.btn_back)!!.setOnClickListener {
            finish()
        }
        viewPager = findViewById(R.id.view_pager)!!

        val btnPostWrite = findViewById<View>(R.id.btn_post_write)!!
        btnPostWrite.setOnClickListener { showPostMenu(it) }
        // 两个发文入口开关都关闭时隐藏发文按钮
        btnPostWrite.visibility = if (!FeatureFlags.postEntryEnabled && !FeatureFlags.postButtonEnabled)
            View.GONE else View.VISIBLE

        val titleHintText = findViewById<TextView>(R.id.title_hint_text)!!
        titleHintText.text = if ("new" == tabType) "最新原创" else "24小时热门"

        // Four tabs appear only on a tablet with tabType "new". The fourth title pairs with pager
        // position 3, which the adapter maps to the "local" filter.
        val tabTitles: Array<String> = if (DeviceUtils.isTablet(this) && "new" == tabType) {
            arrayOf("全部", "晒货", "文章", "合作商家")
        } else {
            arrayOf("全部", "晒货", "文章")
        }

        val indicator = findViewById<MagicIndicator>(R.id.indicator)!!
        setupTextTitles(indicator, viewPager, tabTitles, true, 0, 0, null)

        viewPager.adapter = object : FragmentStateAdapter(this) {
            // The position selects the list filter passed to the fragment. Position 0 passes "", 1
            // "post", 2 "guide", and any higher position "local".
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> PribeNexTabListFragment.newInstance(tabType, "")
                1 -> PribeNexTabListFragment.newInstance(tabType, "post")
                2 -> PribeNexTabListFragment.newInstance(tabType, "guide")
                else -> PribeNexTabListFragment.newInstance(tabType, "local")
            }

            // The page count comes from tabTitles, so the indicator and the pager always hold the
            // same number of pages.
            override fun getItemCount(): Int = tabTitles.size
        }
        // Keeps up to two pages on each side of the current one alive, so with three tabs every
        // fragment stays created.
        viewPager.offscreenPageLimit = 2

        viewPager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Passes true only while the first tab is selected and false on every other tab.
                setSlideBackEdgeOnly(position == 0)
            }
        })
    }

    /**
     * An inner class, so it can read and clear the activity's pendingLogin flag and use the
     * activity as a context.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // Only the pribenex entry sets pendingLogin, so a login started from the article or
            // disclosure entry never auto-opens an editor here. The flag is cleared after one use
            // so a later login broadcast does not reopen the editor.
            if ("loginok" == action && pendingLogin) {
                UgcUtils.checkRecovery(this@PribeNexTabActivity, "post") { _, _ ->
                    App.postSessionId = "create_ms" + System.currentTimeMillis()
                    DeepLinkRouter.openNewPribeNexEditor(this@PribeNexTabActivity)
                }
                pendingLogin = false
            }
            // Clearing the flag on cancel stops a later, unrelated login broadcast from opening
            // the editor.
            if ("logincancel" == action) {
                pendingLogin = false
            }
            // The reward action only shows a success toast and leaves pendingLogin untouched.
            if ("api_create_pribenex_reward" == action) {
                ToastUtils.showStyledDefault("发布成功")
            }
        }
    }
}
