/*
 * Styles a pager-indicator title for a centred tab strip: it fades between grey and black, centres
 * its text at 16sp and draws it in fake bold. getContentRight reports where the visible text ends
 * rather than where the view ends, so an indicator sized to the content lines up with the text.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget.indicator

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import com.draleren.expressnews.kotlin.utils.parseColorOr
import com.draleren.expressnews.kotlin.utils.viewSpToPx
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * @className CustomCenterTitleView
 */
class CustomCenterTitleView(context: Context) : ColorTransitionPagerTitleView(context) {

    init {
        selectedColor = "#000000".parseColorOr()
        normalColor = "#999999".parseColorOr()
        gravity = Gravity.CENTER
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel value already converted from 16sp is
        // applied as is and not scaled a second time.
        setTextSize( 0, viewSpToPx(16).toFloat())
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        paint.isFakeBoldText = true
    }

    override fun onLeave(index: Int, totalCount: Int, leftToRraction: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leftToRraction, leftToRight)
        paint.isFakeBoldText = true
    }

    /**
     * Returns the right edge of the centred text in the parent, e.g. left 0, width 200 and text 80 give 140.
     */
    override fun getContentRight(): Int {
        val bound = Rect()
        val str = text.toString()
        paint.getTextBounds(str, 0, str.length, bound)
        val textWidth = bound.width()
        return left + width / 2 + textWidth / 2
    }
}
