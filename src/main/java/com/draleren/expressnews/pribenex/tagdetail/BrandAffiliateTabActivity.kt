/*
 * Hosts two BrandAffiliateFragment pages, for discover types 1 and 2, in a ViewPager2 linked to a
 * MagicIndicator. onCreate sizes the title bar for the status bar, reads the starting tab and
 * calls initViews. initViews then builds the pager, ties slide-back to the selected page and jumps
 * to the starting tab.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.utils.setupTextTitles
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import net.lucode.hackware.magicindicator.MagicIndicator
import uk.co.com.belvonor.android.R

class BrandAffiliateTabActivity : SlideBackAppCompatActivity() {

    private var initialTabIndex = 0

    private lateinit var indicator: MagicIndicator
    private lateinit var viewPager: ViewPager2
    private val tabTitles = arrayOf("热门品牌", "热门商家")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.brand_affiliate_tab_layout)
        if (hasStatusBar(this)) {
            val titleLayout = findViewById<View>(R.id.title_layout)!!
            // Grows the title bar by the status bar height and pads its top by the same amount; a
            // 48 px bar under a 24 px status bar becomes 72 px, with its content starting 24 px
            // down.
            titleLayout.layoutParams.height =
                titleLayout.resources.getDimensionPixelSize(R.dimen.title_bar_height) + getStatusBarHeight()
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0)
            setStatusBarLightMode(true)
        }
        // A missing extra means the first tab.
        initialTabIndex = intent.getIntExtra("index", 0)
        initViews()
    }

    override fun initViews() {
        findViewById<View>(R.id.btn_back)!!.setOnClickListener { finish() }

        indicator = findViewById<MagicIndicator>(R.id.indicator)!!
        viewPager = findViewById<ViewPager2>(R.id.view_pager)!!

        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Matches the two entries in tabTitles.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                val discoverType = if (position == 0) 1 else 2 // 1:品牌 2:商家
                return BrandAffiliateFragment.newInstance(discoverType)
            }
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Slide-back stays on only while the first page is shown.
                setSlideBackEnabled(position == 0)
            }
        })

        setupTextTitles(indicator, viewPager, tabTitles, true, 0, 0, null)
        // Runs after the adapter and indicator are attached, and jumps to the tab without a scroll
        // animation.
        viewPager.setCurrentItem(initialTabIndex, false)
    }
}
