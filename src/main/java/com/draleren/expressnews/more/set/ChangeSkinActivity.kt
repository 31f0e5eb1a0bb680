/*
 * Shows skin previews in a ViewPager2 and lets the user apply the page in view as the app skin.
 * Pager scroll events are forwarded to a PageIndicatorNavigator, whose listener calls
 * selectSkinPage, which runs updateSkinState to redraw the skin name and the apply button for that
 * page. initData reads the applied index from AppPrefs, and a tap on the apply button writes it
 * back and posts a SettingsChangedEvent. finish logs the applied skin's name. initData must run
 * before finish or any page callback, because they read the lateinit views and the name list it
 * sets.
 */
package com.draleren.expressnews.more.set

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.utils.ToastUtils
import com.mb.library.utils.DensityUtils
import com.mb.library.utils.AppEventBus
import uk.co.com.belvonor.android.R
import indicator.PageIndicatorNavigator

class ChangeSkinActivity : SlideBackAppCompatActivity() {

    private var currentSkinIndex = 0 //生效的皮肤 索引，0-N
    private lateinit var skinNameList: Array<String>
    private lateinit var viewPager: ViewPager2
    /**
     * Last position drawn by updateSkinState; starting at -1 means the first call always draws,
     * since no page has that position.
     */
    private var selectedIndex = -1
    private lateinit var skinNameView: TextView
    private lateinit var setSkinLayout: View
    private lateinit var skinCheckIcon: View
    private lateinit var skinStateText: AppCompatCheckedTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_skin_layout)
        initPage(0)
    }

    override fun initData() {
        setSlideBackEnabled(true)
        viewPager = findViewById(R.id.view_pager)!!
        viewPager.offscreenPageLimit = 1

        // Collects the preview drawable IDs in array order, with 0 for an entry that is not a
        // resource; the page count follows this list, not skinNameList.
        val ta = viewPager.resources.obtainTypedArray(R.array.skin_all_preview_img)
        val skinImageList = mutableListOf<Int>()
        repeat(ta.length()) { index ->
            skinImageList += ta.getResourceId(index, 0)
        }
        ta.recycle()

        // ViewPager2 hosts its pages in an inner RecyclerView; padding it by 72dp on each side
        // with clipToPadding off leaves the neighbouring previews partly visible.
        val rv = viewPager.getChildAt(0) as RecyclerView
        val papd = DensityUtils.dp2px(72f)
        rv.setPadding(papd, 0, papd, 0)
        rv.clipToPadding = false

        viewPager.adapter = SkinPreviewAdapter(skinImageList)
        val navigatorView = PageIndicatorNavigator()
        navigatorView.setNavigatorScrollListener(object : PageIndicatorNavigator.NavigatorScrollListener {
            override fun onNavigatorScrolled(position: Int, count: Int, offset: Float, offsetPixels: Boolean) {
                // Refreshes the label for the reported position once a drag passes halfway,
                // instead of waiting for onNavigatorSelected.
                if (offset > 0.5f) {
                    this@ChangeSkinActivity.selectSkinPage(position)
                }
            }

            override fun onNavigatorSelected(position: Int, count: Int) {
                this@ChangeSkinActivity.selectSkinPage(position)
            }

            override fun onNavigatorStart(position: Int, count: Int) {
            }

            override fun onNavigatorEnd(position: Int, count: Int, offset: Float, offsetPixels: Boolean) {
            }

        })
        navigatorView.setPageCount(skinImageList.size)

        // The navigator holds no pager reference, so these forwards are its only source of page
        // events here.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                navigatorView.onScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                navigatorView.onScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                navigatorView.onSelected(position)
            }
        })

        viewPager.setPageTransformer(SkinPageTransformer())

        skinNameView = findViewById(R.id.current_skin_name)!!
        setSkinLayout = findViewById(R.id.set_skin_layout)!!
        skinCheckIcon = findViewById(R.id.skin_checked_icon)!!
        skinStateText = findViewById(R.id.skin_state_text)!!

        // Read before selectSkinPage(0), so the first page is drawn as in use or not against the
        // stored skin.
        currentSkinIndex = AppPrefs.getSelectedSkin(this)
        skinNameList = resources.getStringArray(R.array.skin_all_name)
        selectSkinPage(0)

        setSkinLayout.setOnClickListener {
            val index = viewPager.currentItem
            // Tapping the skin that is already in use does nothing.
            if (index != currentSkinIndex) {
                currentSkinIndex = index
                AppPrefs.setSelectedSkin(this, index)
                // force is needed because selectedIndex already equals this page, so an unforced
                // call would return early and the button would keep showing 立即使用.
                updateSkinState(index, true)
                ToastUtils.show("换肤设置成功")
                AppEventBus.getDefault().post(SettingsChangedEvent(currentSkinIndex))
            }
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink)
        topTitleView.setCenterText("个性换肤")
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish(); the label is the applied skin's name, not the name of the
        // page on screen when leaving.
        GaTracker.logAndSend(
            "dm-user-click",
            "click-dm-user-generalsetting-changeskin-back",
            EventLabelBuilder.buildLabel("userchangeskin"),
            AnalyticsEvent().apply {
                category = "user"
                source = "dm"
                label = skinNameList.get(currentSkinIndex)
            },
        )
    }

    override fun onLeftTitleClick(v: View) {
        finish()
    }

    private fun selectSkinPage(position: Int) {
        updateSkinState(position, false)
        // Slide-back stays allowed only while the first page is showing.
        setSlideBackBlocked(position != 0)
    }

    private fun updateSkinState(position: Int, force: Boolean) {
        // Unforced calls for the page already drawn are skipped, since scroll callbacks can repeat
        // the same position.
        if (position == selectedIndex && !force) return

        // Clamps to the last name, so extra preview pages reuse it: with 5 names, position 7 gives
        // index 4, while selectedIndex keeps 7.
        val index = position.coerceAtMost(skinNameList.size - 1)

        selectedIndex = position
        if (index == currentSkinIndex) {
            setSkinLayout.setBackgroundResource(R.drawable.bg_set_skin_layout_selected)
            skinCheckIcon.visibility = View.VISIBLE
            skinStateText.isChecked = true
            skinStateText.text = "使用中"
        } else {
            setSkinLayout.setBackgroundResource(R.drawable.bg_set_skin_layout_normal)
            skinCheckIcon.visibility = View.GONE
            skinStateText.isChecked = false
            skinStateText.text = "立即使用"
        }
        skinNameView.text = skinNameList[index]
    }

}
