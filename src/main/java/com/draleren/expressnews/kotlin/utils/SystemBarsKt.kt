/*
 * Reads system bar sizes from framework dimen resources, detects whether the bars are present, and
 * sets navigation bar color and bar icon appearance through the WindowCompat insets controller.
 * The status bar height falls back to 25dp when the resource is missing, and hasStatusBar builds
 * on that height.
 */
@file:JvmName("SystemBarsKt")

package com.draleren.expressnews.kotlin.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import uk.co.com.belvonor.android.R

/**
 * 获取导航栏的高度
 *
 * 作用：
 * - 计算系统导航栏在屏幕底部的高度
 * - 用于适配不同设备的导航栏高度
 */
@SuppressLint("InternalInsetResource")
fun getNavigationBarHeight(context: Context): Int {
    val resources = context.resources
    // 通过resources获取导航栏高度
    val nameId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    // getIdentifier returns 0 when the resource is not found, which maps to a height of 0.
    return if (nameId > 0) {
        resources.getDimensionPixelSize(nameId)
    } else 0
}

/**
 * 获取状态栏高度
 * @return 状态栏的高度
 */
@SuppressLint("InternalInsetResource")
fun getStatusBarHeight(context: Context): Int {
    val resources = context.resources
    // 通过系统资源获取状态栏高度
    val nameId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (nameId > 0) {
        // 根据资源ID获取状态栏高度
        return resources.getDimensionPixelSize(nameId)
    } else {
        // 当资源ID不存在时，使用默认值25dp
        val defaultPixels = 25f
        // Converts the 25dp fallback with the system display metrics; at density 2.75 it gives
        // 68.75, truncated to 68 px.
        val metrics = Resources.getSystem().displayMetrics
        // 将默认dp值转换为px
        val statusBarHeight = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, defaultPixels, metrics
        )
        return statusBarHeight.toInt()
    }
}

/**
 * 判断Activity是否有导航栏
 * @param activity 要判断的Activity
 * @return 如果Activity有导航栏返回true，否则返回false
 */
fun hasNavigationBar(activity: Activity?): Boolean {
    var hasNavigationBar = false
    if (activity == null) return hasNavigationBar
    // The decor's navigation bar background view must exist and be VISIBLE; if it is missing,
    // INVISIBLE or GONE, the result is false.
    val rootView = activity.findViewById<View>(android.R.id.navigationBarBackground)
    if (rootView != null) {
        if (rootView.visibility == View.VISIBLE) {
            hasNavigationBar = true
        } else {
            hasNavigationBar = false
        }
    }
    return hasNavigationBar
}

fun setNavigationBarColor(context: Context, window: Window, isLight: Boolean) {
    // Below Android O nothing is changed. A light bar gets a white background and dark icons;
    // otherwise it gets black with light icons.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        if (isLight) {
            window.navigationBarColor = ContextCompat.getColor(context, R.color.white)
        } else {
            window.navigationBarColor = ContextCompat.getColor(context, R.color.black)
        }
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController?.isAppearanceLightNavigationBars =
                isLight
    }
}

/**
 * 设置状态栏字体颜色
 * @param lightStatusBar true，状态栏字体深色，false，状态栏字体白色
 */
fun setLightStatusBar(window: Window, lightStatusBar: Boolean) {
    // true gives dark status bar icons for a light background; false gives light icons.
    val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
    // true，状态栏字体深色，false，状态栏字体白色
    windowInsetsController?.isAppearanceLightStatusBars =
            lightStatusBar
}

/**
 * 是否有状态栏
 */
fun hasStatusBar(context: Context): Boolean {
    // The 25dp fallback is positive, so this is false only when the resource exists and resolves
    // to 0.
    return getStatusBarHeight(context) > 0
}

/**
 * 状态栏是否透明（内容画在状态栏下面）
 */
fun isStatusBarTranslucent(context: Context): Boolean {
    // Only a context that is itself an Activity is checked; any other context, such as a wrapper
    // around one, returns false.
    val window = (context as? Activity)?.window ?: return false
    // Tests the FLAG_TRANSLUCENT_STATUS bit; the infix and binds tighter than !=, so the masked
    // value is what gets compared with 0.
    return window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS != 0
}
