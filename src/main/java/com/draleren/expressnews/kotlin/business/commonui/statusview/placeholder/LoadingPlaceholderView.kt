/*
 * Builds a vertical LinearLayout holding one ProgressBar, pushed down by topPadding dp and placed
 * by the given gravity. Each createView call returns a new view.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt

/** 加载中的页面状态展示 */
class LoadingPlaceholderView(
    /** 往下的偏移距离 */
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER
) {

    fun createView(context: Context): View =
        LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, viewDpToPxInt(topPadding), 0, 0)
            // The qualified this picks the constructor's gravity, not the LinearLayout's own
            // gravity property that is being set.
            gravity = this@LoadingPlaceholderView.gravity
            addView(ProgressBar(context))
        }
}
