/*
 * Reports the outcome of an unsubscribe request with a styled toast, one fixed message for failure
 * and another for success.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.utils.ToastUtils
import callback.RequestCallback

class UnsubscribeCallback : RequestCallback<Any?>() {
    override fun onFailure(code: Int, message: String): Boolean {
        ToastUtils.showStyledDefault("取消订阅失败")
        return true
    }

    override fun onSuccess(result: Any?) {
        ToastUtils.showStyledDefault("取消订阅成功")
    }

}
