/*
 * Shows long toasts through ToastManager, setting its view factory and gravity before each show.
 * show, showStyled and showStyledDefault use ToastTextViewFactory; showRes, showText,
 * showTextWithGravity and showCustom use LicenseAdapter.
 */
package com.draleren.expressnews.utils

import android.view.Gravity
import androidx.annotation.StringRes
import com.blankj.utilcode.util.SizeUtils
import com.mb.library.app.App
import toast.ToastManager

object ToastUtils {
    @JvmStatic
    fun show(text: CharSequence) {
        showStyled(text)
    }

    @JvmStatic
    fun show(text: CharSequence, gravity: Int) {
        showStyled(text, gravity)
    }

    // showStyled toast
    @JvmStatic
    fun showStyled(text: CharSequence, gravity: Int = Gravity.BOTTOM, xOffset: Int = 0, yOffset: Int = SizeUtils.dp2px(54f)) {
        // Factory and gravity are set again on every call, so the other style's settings don't
        // carry over.
        ToastManager.setViewFactory(ToastTextViewFactory())
        ToastManager.setGravity(gravity, xOffset, yOffset)
        ToastManager.showLong(text)
    }

    @JvmStatic
    fun showStyledDefault(text: CharSequence) {
        showStyled(text)
    }

    // Does not show anything
    @JvmStatic
    fun showNothing(text: CharSequence) {
    }

    @JvmStatic
    fun showRes(@StringRes resId: Int) {
        showCustom(getAppText(resId))
    }

    private fun getAppText(@StringRes resId: Int): CharSequence {
        // Needs the App instance to exist. getText keeps any styling spans in the string.
        return App.getInstance().resources.getText(resId)
    }

    @JvmStatic
    fun showText(text: CharSequence) {
        showCustom(text)
    }

    @JvmStatic
    fun showTextWithGravity(text: CharSequence, gravity: Int) {
        showCustom(text, gravity)
    }

    @JvmStatic
    fun showCustom(text: CharSequence, gravity: Int = Gravity.BOTTOM, xOffset: Int = 0, yOffset: Int = SizeUtils.dp2px(54f)) {
        // Same steps as showStyled but with LicenseAdapter as the view factory.
        ToastManager.setViewFactory(LicenseAdapter())
        ToastManager.setGravity(gravity, xOffset, yOffset)
        ToastManager.showLong(text)
    }
}
