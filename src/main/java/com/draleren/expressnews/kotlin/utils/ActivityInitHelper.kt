package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import com.mb.library.utils.StatusBarUtils

/**
 * Common window setup of every page: the content is drawn under a transparent status bar, and pages
 * pad their title bars by getStatusBarHeight themselves.
 */
object ActivityInitHelper {

    @JvmStatic
    fun setup(activity: Activity) {
        if (hasStatusBar(activity)) {
            StatusBarUtils.setTransparentStatusBar(activity)
        }
    }
}
