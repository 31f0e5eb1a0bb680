/*
 * Connects a MagicIndicator tab strip to a ViewPager2. Each setup function builds a
 * CommonNavigator whose adapter makes one title view per title plus an indicator, installs it on
 * the MagicIndicator, and then calls bindPager so pager scroll and selection events drive the
 * indicator. Clicks flow the other way: a title's listener sets viewPager.currentItem to its index
 * and then notifies the optional TabClickListener. The setupTitles functions are thin wrappers
 * over bindTitleList, while the array-based setups choose different title and indicator builders.
 * The create helpers at the end forward to TabTitleFactory, adding fixed dp offsets for the list
 * and line indicators.
 */
@file:JvmName("TabIndicatorHelper2Kt")

package com.mb.library.utils

import android.content.Context
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import uk.co.com.belvonor.android.R
import com.mb.library.utils.DensityUtils

/**
 * 用于处理 ViewPager2 与 CommonNavigator 联动的工具文件
 */

/**
 * 核心联动方法
 * 绑定 MagicIndicator 和 ViewPager2
 */
fun bindPager(magicIndicator: MagicIndicator, viewPager: ViewPager2) {
    // Each call registers a new callback and none is removed here, so binding the same pair twice
    // forwards every pager event twice.
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            // All three overrides pass the pager's arguments to the indicator unchanged, which
            // keeps the indicator position in step with the swipe.
            magicIndicator.onPageScrollStateChanged(state)
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            magicIndicator.onPageSelected(position)
        }
    })
}

fun setupTitles(magicIndicator: MagicIndicator, viewPager: ViewPager2, titleList: List<String>) {
    // Uses every bindTitleList default: 16sp text, no adjust mode, zero spacing, bold only when
    // selected, and the text_color_66 and dm_text_main colours.
    bindTitleList(magicIndicator, viewPager, titleList)
}

fun setupTitlesWithOffset(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: List<String>,
    textSizeInSp: Int,
    adjustMode: Boolean,
    titleSpacing: Int
) {
    // Exposes text size, adjust mode and spacing; the bold flags, listener and colours keep
    // bindTitleList's defaults.
    bindTitleList(magicIndicator, viewPager, titleList, textSizeInSp, adjustMode, titleSpacing)
}

fun setupTitlesWithStyle(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: List<String>,
    textSizeInSp: Int,
    adjustMode: Boolean,
    titleSpacing: Int,
    normalBold: Boolean,
    selectedBold: Boolean
) {
    bindTitleList(magicIndicator, viewPager, titleList, textSizeInSp, adjustMode, titleSpacing, normalBold, selectedBold)
}

fun setupTitlesWithListener(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: List<String>,
    textSizeInSp: Int,
    adjustMode: Boolean,
    titleSpacing: Int,
    normalBold: Boolean,
    selectedBold: Boolean,
    listener: TabClickListener?
) {
    // Exposes every bindTitleList parameter except the two colours.
    bindTitleList(magicIndicator, viewPager, titleList, textSizeInSp, adjustMode, titleSpacing, normalBold, selectedBold, listener)
}

/**
 * The colour defaults are resolved from the MagicIndicator's context at each call, not stored
 * once.
 */
fun bindTitleList(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titleList: List<String>,
    textSizeInSp: Int = 16,
    adjustMode: Boolean = false,
    titleSpacing: Int = 0,
    normalBold: Boolean = false,
    selectedBold: Boolean = true,
    listener: TabClickListener? = null,
    normalColor: Int = magicIndicator.context.resources.getColor(R.color.text_color_66),
    selectedColor: Int = magicIndicator.context.resources.getColor(R.color.dm_text_main),
) {
    val navigator = CommonNavigator(magicIndicator.context)
    navigator.isAdjustMode = adjustMode
    
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titleList.size

        override fun getIndicator(context: Context): IPagerIndicator {
            // The title indicator uses createIndicator's zero offsets, with isTitleTab false.
            return createIndicator(context, titleList)
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            // The named colour arguments sit in their declared positions, so the positional
            // arguments after them still line up with titleSpacing, the bold flags and the
            // listener.
            return createPagerTitleView(
                context,
                titleList[index],
                textSizeInSp,
                normalColor = normalColor,
                selectedColor = selectedColor,
                titleSpacing,
                normalBold,
                selectedBold,
                object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        // The page is switched before the listener runs, so the listener already
                        // sees the new current item. The change also reaches the indicator through
                        // the callback that bindPager registers.
                        viewPager.currentItem = index
                        listener?.onTabClick(index)
                    }
                }
            )
        }
    }
    // The navigator is installed before bindPager, so the first forwarded pager event already has
    // an indicator to update.
    magicIndicator.navigator = navigator
    bindPager(magicIndicator, viewPager)
}

/**
 * Shows background-style titles with no indicator at all, since getIndicator returns null, and
 * pads both ends with the same value.
 */
fun setupStringTitles(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int,
    listener: TabClickListener?
) {
    val navigator = CommonNavigator(magicIndicator.context)
    navigator.isAdjustMode = adjustMode
    
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getIndicator(context: Context): IPagerIndicator? {
            return null
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createBgTitleView(
                context,
                titles[index],
                object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        viewPager.currentItem = index
                        listener?.onTabClick(index)
                    }
                }
            )
        }
    }
    navigator.leftPadding = leftPadding
    // leftPadding also sets the right side, which keeps the tab row symmetric.
    navigator.rightPadding = leftPadding
    magicIndicator.navigator = navigator
    bindPager(magicIndicator, viewPager)
}

/**
 * Uses caller colours for the titles and fixes bold to off when normal and on when selected. Only
 * the left edge is padded.
 */
fun setupLineTitles(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int,
    selectedColor: Int,
    normalColor: Int,
    textSizeInSp: Int,
    titleSpacing: Int,
    listener: TabClickListener?
) {
    val navigator = CommonNavigator(magicIndicator.context)
    navigator.isAdjustMode = adjustMode
    
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getIndicator(context: Context): IPagerIndicator {
            // The cast assumes createLineIndicator returns a DmLinePagerIndicator and throws
            // ClassCastException otherwise. The indicator colour is then forced to white, whatever
            // selectedColor is.
            val indicator = createLineIndicator(context, titles) as DmLinePagerIndicator
            indicator.setColors(context.resources.getColor(R.color.white))
            return indicator
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createPagerTitleView(
                context,
                titles[index],
                textSizeInSp,
                normalColor = normalColor,
                selectedColor = selectedColor,
                titleSpacing,
                false,
                true,
                object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        viewPager.currentItem = index
                        listener?.onTabClick(index)
                    }
                }
            )
        }
    }
    navigator.leftPadding = leftPadding
    magicIndicator.navigator = navigator
    bindPager(magicIndicator, viewPager)
}

/**
 * Pairs subtitle-style title views with the list indicator and its negative horizontal offset.
 */
fun setupTextTitles(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: Array<String>,
    adjustMode: Boolean,
    titleSpacing: Int,
    leftPadding: Int,
    listener: TabClickListener?
) {
    val navigator = CommonNavigator(magicIndicator.context)
    navigator.isAdjustMode = adjustMode
    
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getIndicator(context: Context): IPagerIndicator {
            // createListIndicator takes a List, so the title array is copied into one on each
            // call.
            return createListIndicator(context, titles.toList())
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createSubTitleView(
                context,
                titles[index],
                titleSpacing,
                object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        viewPager.currentItem = index
                        listener?.onTabClick(index)
                    }
                }
            )
        }
    }
    navigator.leftPadding = leftPadding
    magicIndicator.navigator = navigator
    bindPager(magicIndicator, viewPager)
}

fun setupTabs(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int
) {
    // Calls setupTabsWithListener with no click listener, so clicks only switch the page.
    setupTabsWithListener(magicIndicator, viewPager, titles, adjustMode, leftPadding, null)
}

fun setupTabsWithListener(
    magicIndicator: MagicIndicator,
    viewPager: ViewPager2,
    titles: Array<String>,
    adjustMode: Boolean,
    leftPadding: Int,
    listener: TabClickListener? = null
) {
    val navigator = CommonNavigator(magicIndicator.context)
    navigator.isAdjustMode = adjustMode
    
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getIndicator(context: Context): IPagerIndicator {
            // Default titles here are paired with the line indicator and its offsets.
            return createLineIndicator(context, titles)
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            return createTitleView(
                context,
                titles[index],
                object : android.view.View.OnClickListener {
                    override fun onClick(v: android.view.View?) {
                        viewPager.currentItem = index
                        listener?.onTabClick(index)
                    }
                }
            )
        }
    }
    navigator.leftPadding = leftPadding
    magicIndicator.navigator = navigator
    bindPager(magicIndicator, viewPager)
}




/**
 * With the offsets left at 0 and isTitleTab false, this gives the plain indicator used by
 * bindTitleList.
 */
fun createIndicator(context: Context, titleList: List<String>,
                    xOffset: Int = 0, yOffset: Int = 0, isTitleTab: Boolean = false): IPagerIndicator {
    return TabTitleFactory.getDefaultIndicator(context,titleList, xOffset, yOffset, isTitleTab)
}

fun createTitleView(
    context: Context,
    title: String?,
    listener: android.view.View.OnClickListener? = null
): com.mb.library.ui.widget.indicator.DmPagerTitleView {
    return TabTitleFactory.getDefaultPagerTitleView(context, title, listener)
}

fun createListIndicator(context: Context,titleList: List<String>): IPagerIndicator{
    // Shifts the indicator horizontally by minus five dp, as converted by DensityUtils.dpToPx,
    // with no vertical offset.
    return createIndicator(context, titleList, -DensityUtils.dpToPx(5f), 0, false)
}

fun createSubTitleView(
    context: Context,
    title: String?,
    titleSpacing: Int,
    listener: View.OnClickListener?
): com.mb.library.ui.widget.indicator.DmPagerTitleView{
    return TabTitleFactory.getDefaultSubTitleView(context, title, titleSpacing, listener)
}

fun createLineIndicator(context: Context,titleList: Array<String>): IPagerIndicator{
    // Offsets by five dp on both axes and sets isTitleTab to true. setupLineTitles later casts
    // this result to DmLinePagerIndicator.
    return createIndicator(context, titleList.toList(), DensityUtils.dpToPx(5f), DensityUtils.dpToPx(5f), true)
}

fun createBgTitleView(
    context: Context,
    title: String?,
    listener: View.OnClickListener?
): com.mb.library.ui.widget.indicator.DmBgPagerTitleView{
    // Used only by setupStringTitles, which supplies no indicator next to these titles.
    return TabTitleFactory.getDmBgPagerTitleView(context, title, listener)
}

fun createPagerTitleView(
    context: Context?,
    title: String?,
    textSizeInSp: Int,
    normalColor: Int,
    selectedColor: Int,
    titleSpacing: Int,
    normalBold: Boolean,
    selectedBold: Boolean,
    listener: android.view.View.OnClickListener?
) : com.mb.library.ui.widget.indicator.DmPagerTitleView {
    // Passes every styling argument to TabTitleFactory in the same order; it serves both
    // bindTitleList and setupLineTitles.
    return TabTitleFactory.getPagerTitleView(context,title,textSizeInSp,normalColor,selectedColor,titleSpacing,normalBold,selectedBold,listener)
}
