/*
 * Extension helpers for lifecycle validity checks, string and error-code tests, list joining,
 * drawable tinting, color parsing and JSON conversion through GsonUtils. The validity checks chain
 * together: isFragmentInvalid calls isContextInvalid, which unwraps the context with findActivity
 * and then asks isActivityInvalid. A null or unresolvable context therefore counts as invalid at
 * every level.
 */
@file:JvmName("CommonExtKt")

package com.draleren.expressnews.kotlin.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.reflect.TypeToken
import com.mb.library.ui.activity.BaseActivity
import java.lang.reflect.Type
import java.text.SimpleDateFormat

// 懒加载的yyyyMMdd_HHmmssSSS格式日期格式化器
private val dateFormat: Lazy<SimpleDateFormat> = lazy(DateFormatSupplier)

/**
 * 判断Activity是否无效：为空、正在结束或已销毁
 */
fun Activity?.isActivityInvalid(): Boolean {
    // A null receiver counts as invalid, so callers can pass a possibly missing Activity straight
    // in.
    return this == null || this.isFinishing || this.isDestroyed
}

/**
 * 判断context中activity是否存活
 *
 * - context为空或找不到所在Activity时返回true
 *
 * @return context 所在Activity是否无效，true: activity无效，false: activity存活
 */
fun Context?.isContextInvalid(): Boolean =
    this?.findActivity()?.isActivityInvalid() ?: true

/**
 * 该Fragment是否销毁
 *
 * - Fragment正在移除、已分离，或其context所在Activity无效时返回true
 *
 * @return true: Fragment无效，false: Fragment有效
 */
fun Fragment.isFragmentInvalid(): Boolean =
    isRemoving || isDetached || this.context.isContextInvalid()

/**
 * 判断字符串是否既不为null也不为空
 *
 * - 检查提供的字符串的长度是否大于零
 *
 * @return true 如果字符串非空，否则 false
 */
fun String?.isNotEmpty(): Boolean = !this.isNullOrEmpty()

/**
 * Non-extension form for any CharSequence; null and empty text both give false.
 */
fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

/**
 * 判断错误码
 */
fun Int.isErrorCode() =
    this == -401 || this == -402 || this == -404 || this == -200 || this == 0 || this == 401 || this == 404 || this == 400 || this == 500 || this == 504

/**
 * 将列表中的元素连接成一个字符串。
 *
 * @param strList 需要连接的字符串列表，可以为 null.
 * @return 返回连接并用分隔符分隔的字符串.
 */
fun String.join(strList: Collection<String>?): String {
    // The receiver is the separator: ",".join(listOf("a", "b", "c")) builds "a,b,c", and a null or
    // empty collection yields an empty string.
    val sb = StringBuilder()
    strList?.forEachIndexed { index, value ->
        when {
            // The separator follows every element except the last, so no trailing separator is
            // left.
            index < (strList.size - 1) -> {
                sb.append(value)
                sb.append(this)
            }

            else -> {
                sb.append(value)
            }
        }
    }
    return sb.toString()
}

/**
 * 为给定的Drawable着色(tint)。
 *
 * @param color 要应用于Drawable的颜色
 * @return 返回着色后的Drawable对象
 *
 */
fun Drawable.tintDrawable(@ColorInt color: Int): Drawable {
    // The tint is set on the wrapped drawable, so callers should use the returned object rather
    // than the receiver.
    val wrappedDrawable = DrawableCompat.wrap(this)
    val colorStateList = ColorStateList.valueOf(color)
    DrawableCompat.setTintList(wrappedDrawable, colorStateList)
    return wrappedDrawable
}

fun Drawable.tintDrawableWithList(colorStateList: ColorStateList): Drawable {
    val wrappedDrawable = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(wrappedDrawable, colorStateList)
    return wrappedDrawable
}

/**
 * 扩展函数，用于给Context添加获取Activity的功能。
 *
 * 沿ContextWrapper的baseContext向下查找。
 *
 * 注意：这将返回与此上下文关联的Activity。
 * 如果上下文不是Activity或没有关联的Activity，则将返回null。
 *
 * @return 获取的Activity或null。
 */
fun Context.findActivity(): Activity? {
    if (this is BaseActivity) {
        return this
    }
    var context = this

    // Each wrapper is peeled off via baseContext. An Activity is itself a ContextWrapper, so the
    // loop catches it, and reaching a context that is not a wrapper ends the search with null.
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/**
 * Falls back to normal when Color.parseColor throws on text it cannot parse, such as "abc", which
 * gives the transparent default 0.
 */
fun String.parseColorOr(@ColorInt normal: Int = Color.TRANSPARENT): Int {
    return try {
        Color.parseColor(this)
    } catch (e: Exception) {
        normal
    }
}

fun Any.toJsonString(): String {
    return GsonUtils.toJson(this)
}

inline fun <reified R> String?.fromJson(type: Type?): R {
    // With no explicit type, the anonymous TypeToken captures the reified R including its type
    // arguments, such as List<Foo>.
    return GsonUtils.fromJson(this, type ?: object : TypeToken<R>() {}.type)
}

fun String.parseBooleanOrNull(): Boolean? {
    // Gives true only for "true" in any letter case; other text, such as "yes" or "1", gives
    // false.
    return try {
        java.lang.Boolean.parseBoolean(this)
    } catch (e: Exception) {
        null
    }
}
