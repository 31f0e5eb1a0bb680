package com.draleren.expressnews.utils

import android.graphics.Color

/**
 * The toast look of ToastUtils.showCustom: light text on a dark ground.
 */
class LicenseAdapter : ToastTextViewFactory() {
    override fun getTextColor(): Int = Color.WHITE

    override fun getBackgroundColor(): Int = Color.parseColor("#CC000000")
}
