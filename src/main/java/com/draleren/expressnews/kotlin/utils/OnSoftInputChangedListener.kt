package com.draleren.expressnews.kotlin.utils

/**
 * 软键盘状态监听接口
 *
 * 作用：
 * - 定义软键盘状态变化的回调接口
 * - 监听软键盘的显示和隐藏状态
 */
 fun interface OnSoftInputChangedListener {
    /**
     * 软键盘状态变化回调方法
     *
     * @param isShown 表示软键盘是否显示，true表示显示，false表示隐藏
     * @param height 软键盘的高度（如果有的话）
     */
    fun onSoftInputChanged(isShown: Boolean, height: Int)
}
