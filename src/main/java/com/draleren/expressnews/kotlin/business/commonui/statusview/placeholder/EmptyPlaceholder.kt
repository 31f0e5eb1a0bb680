/*
 * Builds the empty-state view: it inflates the empty layout, applies the stored top offset,
 * gravity and background to its root, then sets the image and the main hint, and shows the second
 * hint only when one is given. Each createView call inflates a new view, so one instance can
 * supply views for several screens.
 */
package com.draleren.expressnews.kotlin.business.commonui.statusview.placeholder

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.ViewLoadingEmptyUiBinding
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import com.draleren.expressnews.kotlin.utils.viewDpToPxInt
import uk.co.com.belvonor.android.R

/** 空的页面状态展示 */
class EmptyPlaceholder(
    private val hintText: String = "存点儿余粮，有备无患",
    private val hintSecondText: String? = null,
    @DrawableRes private val imgResId: Int = R.drawable.icon_no_data_default,
    /** 往下的偏移距离 */
    private val topPadding: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    /** 整体的背景色 */
    @ColorInt private val bgColor: Int = Color.TRANSPARENT
) {
    
    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root to
     * a container itself.
     */
    fun createView(context: Context): View =
        DataBindingUtil.inflate<ViewLoadingEmptyUiBinding>(
            LayoutInflater.from(context), R.layout.view_loading_empty_ui, null, false
        ).apply {
            llRoot.viewDpToPxInt(topPadding).also {
                llRoot.setPadding(0, it, 0, 0)
            }
            llRoot.gravity = gravity
            llRoot.setBackgroundColor(bgColor)
            ivPromptImage.setImageResource(imgResId)
            tvPromptLabel.text = hintText
            // A null or empty second text leaves the label gone. With the default null, only
            // hintText is shown.
            if (hintSecondText.isNullOrEmpty()) tvPromptLabelTwo.setGone() else {
                tvPromptLabelTwo.text = hintSecondText
                tvPromptLabelTwo.setVisible()
            }
        }.root
}
