package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.mb.library.app.App

//dp转换为px
/**
 * 将dp值转换为px值。
 *
 * @param dp 待转换的dp值。
 * @return 返回对应的px值。
 */
fun Context.dpToPx(dp: Float): Int {
    // toInt truncates. For example, 1.5dp at density 3.0 is 4.5, which becomes 4px.
    val scale = this.resources.displayMetrics.density
    return (dp * scale).toInt()
}

/**
 * 将dp值转换为px值，并返回整数形式。
 *
 * @param dp 要转换的dp值，类型为整型。
 * @return 转换后的px值，返回整型。
 */
fun Context.dpToPxInt(dp: Int): Int {
    val scale = this.resources.displayMetrics.density
    return (dp * scale).toInt()
}

@JvmName("dpToPxIntOf")
fun dpToPxInt(context: Context, dp: Int): Int = context.dpToPxInt(dp)

/**
 * 将dp值转换为px值。
 *
 * @param dp 待转换的dp值。
 * @return 返回对应的px值。
 */
fun View.viewDpToPx(dp: Float): Int {
    return context.dpToPx(dp)
}

fun View.viewDpToPxInt(dp: Int): Int {
    return context.dpToPxInt(dp)
}

/**
 * 根据提供的dp值转换为像素值。
 *
 * @param dp 待转换的dp值，类型为Int。
 * @return 转换后的像素值，类型为Int。
 */
fun Fragment.fragmentDpToPxInt(dp: Int): Int {
    // The density is read from App.getInstance() rather than from the fragment's context.
    return App.getInstance().dpToPxInt(dp)
}


//sp转换为px
/**
 * 将sp值转换为px值。
 *
 * @param sp 待转换的sp值。
 * @return 返回对应的px值。
 */
fun Context.spToPx(sp: Int): Int {
    // scaledDensity includes the user's font scale. For example, 14sp at density 2 with font scale
    // 1.3 is 36.4, which becomes 36px.
    val scale = this.resources.displayMetrics.scaledDensity
    return (sp * scale).toInt()
}

/**
 * 将当前视图下的sp值转换为px值。
 *
 * @param sp 待转换的sp值。
 * @return 转换后的px值。
 */
fun View.viewSpToPx(sp: Int): Int {
    return context.spToPx(sp)
}
