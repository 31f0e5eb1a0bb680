/*
 * Takes the line's height, width and corner radius as whole pixels and stores each as the Float
 * property that LinePagerIndicator draws with.
 */
package com.draleren.expressnews.kotlin.business.commonui.widget.indicator

import android.content.Context
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * The line under the selected title, sized in whole pixels.
 */
class CustomLinePagerIndicator(context: Context?) : LinePagerIndicator(context) {

    fun setLineHeight(px: Int) {
        lineHeight = px.toFloat()
    }

    fun setLineWidth(px: Int) {
        lineWidth = px.toFloat()
    }

    fun setRoundRadius(px: Int) {
        roundRadius = px.toFloat()
    }
}
