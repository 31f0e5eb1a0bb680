/*
 * Click listener that runs its action only when more than intervalMillis have passed since the
 * last accepted click, timed with elapsedRealtime.
 */
package com.draleren.expressnews.kotlin.utils

import android.os.SystemClock
import android.view.View

/**
 * lastClickTime starts at Long.MIN_VALUE / 2, so the first difference is huge but cannot overflow.
 * With intervalMillis 500, clicks at 1000, 1400 and 1600 run, are ignored and run.
 */
internal class DebouncedClickListener(
    /**
     * 存储的时间间隔，用于控制某些操作的执行间隔
     */
    private val intervalMillis: Long, // 存储间隔时间的私有常量
    /**
     * 存储点击事件的Lambda函数，用于处理点击逻辑
     */
    private val clickAction: (View) -> Unit, // 存储点击事件动作的私有常量
) : View.OnClickListener {

    /**
     * 上一次点击事件的时间
     * 用于限制两次点击之间的最小时间间隔
     */
    private var lastClickTime: Long = Long.MIN_VALUE / 2 // 上一次点击的时间

    /**
     * 点击事件的处理方法
     *
     * @param v 被点击的视图
     *
     * - 通过检查当前时间与上一次点击时间的间隔，来判断是否应该执行点击操作
     * - 如果间隔大于预设的间隔时间，则执行点击操作并更新上一次点击时间
     */
    override fun onClick(v: View) {
        // 检查当前时间与上一次点击时间的间隔是否大于预设的间隔时间
        if (SystemClock.elapsedRealtime() - lastClickTime > intervalMillis) {
            // 如果间隔大于预设间隔时间，则执行点击事件处理
            clickAction(v)
            // 更新上一次点击时间为当前时间
            lastClickTime = SystemClock.elapsedRealtime()
        }
    }
}
