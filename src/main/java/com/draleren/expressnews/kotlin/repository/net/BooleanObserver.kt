/*
 * Forwards each observed Boolean to callback, which must be assigned before the first change or
 * the lateinit access throws.
 */
package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.Observer

// 结果回调
class BooleanObserver : Observer<Boolean> {
    lateinit var callback: (Boolean) -> Unit

    fun notifyCallback(success: Boolean) {
        callback(success)
    }

    override fun onChanged(t: Boolean) {
        notifyCallback(t) // 通知外面的交付结果了
    }
}
