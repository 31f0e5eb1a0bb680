package com.draleren.expressnews.push

import com.mb.library.app.App

/**
 * The push service this device receives through, as the server is told it.
 */
class PushChannel {
    companion object {
        fun getPushChannel(): String {
            val context = App.getInstance()
            return when {
                PushUtils.isPushSupported(context) -> "fcm"
                PushUtils.isXiaomiPushAvailable(context) -> "xiaomi"
                else -> "jpush"
            }
        }
    }
}
