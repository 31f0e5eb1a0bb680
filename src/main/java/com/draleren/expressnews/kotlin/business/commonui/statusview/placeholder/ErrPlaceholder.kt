/*
 * Builds the error-state view and wires its retry button to a listener held on the root layout.
 * createView inflates a new view, styles its root from the constructor values and stores the
 * binding for later access.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.ViewLoadingErrUiBinding
import com.draleren.expressnews.kotlin.utils.setOnThrottleClickListener
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import uk.co.com.belvonor.android.R

/** 出错时的页面状态展示 */
class ErrPlaceholder(
    /** 往下的偏移距离 */
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    /** 整体的背景色 */
    @ColorInt private val bgColor: Int = Color.TRANSPARENT
) {
    /**
     * Set only inside createView, so reading it before the first call throws.
     */
    lateinit var binding: ViewLoadingErrUiBinding
    
    fun createView(context: Context): View =
        DataBindingUtil.inflate<ViewLoadingErrUiBinding>(
            LayoutInflater.from(context), R.layout.view_loading_err_ui, null, false
        ).apply {
            binding = this
            llRoot.viewDpToPxInt(topPadding).also {
                llRoot.setPadding(0, it, 0, 0)
            }
            llRoot.gravity = gravity
            llRoot.setBackgroundColor(bgColor)
            // The listener is read from llRoot on each click, so one set after createView still
            // runs. If none is set, the click does nothing.
            tvRetryBtn.setOnThrottleClickListener { llRoot.mRetryListener?.invoke() }
        }.root
}
