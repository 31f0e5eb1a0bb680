@file:JvmName("LogKt")

package com.draleren.expressnews.kotlin.utils

import android.util.Log
import timber.log.Timber

/**
 * 初始化日志系统，植入日志树
 */
 fun init() {
    plantLogTree()
}

/**
 * 私有函数，用于设置日志树
 */
private fun plantLogTree() {
    Timber.plant(object : Timber.Tree() {

        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?,
        ) {
            // VERBOSE and DEBUG stop here, so only INFO, WARN, ERROR and ASSERT reach LogHolder.
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                // 不输出DEBUG、VERBOSE级别的日志
                return
            }
            // The message is always forwarded, whether or not there is a throwable.
            LogHolder.logMessage(priority, tag, message)
            if (t != null) {
                // Throwables are forwarded only for WARN and ERROR; for INFO and ASSERT only the
                // message is passed on.
                when (priority) {
                    Log.WARN -> LogHolder.logWarning(t)
                    Log.ERROR -> LogHolder.logError(t)
                }
            }
        }
    })
}

/**
 * 输出调试信息的函数
 *
 * @param message 要输出的调试信息字符串
 *
 * - 该函数使用Timber.d方法来输出调试信息
 */
fun logDebug(message: String) {
    Timber.d(message)
}

/**
 * 输出调试日志的函数
 *
 * @param message 要输出的调试信息的字符串
 * @param tag 可选参数，指定日志输出的标签
 *
 * - 如果标签为空或不提供，则使用默认的日志输出方式
 */
fun logDebugWithTag(message: String, tag: String?) {
    // 检查是否未提供标签，如果未提供则使用默认输出方式
    if (tag.isNullOrEmpty()) {
        // 使用默认调试输出方法输出消息
        Timber.d(message)
    } else {
        // 为消息添加指定的标签，然后再输出
        Timber.tag(tag).d(message)
    }
}

/**
 * 根据传入的 message 输出日志信息
 * @param message 要输出的日志信息，为null时输出空字符串
 *
 * - 使用 Timber 来输出信息日志
 */
fun logInfo(message: String?) {
    // A null message becomes "" so the logging call never receives null.
    Timber.i(message ?: "")
}

/**
 * 输出日志信息到指定的标签
 *
 * @param message 要输出的日志信息字符串，为null时输出空字符串
 * @param tag 日志的标签，如果为空或为空字符串，则使用默认标签
 */
fun logInfoWithTag(message: String?, tag: String?) {
    // 检查是否未提供标签，如果未提供则使用默认输出方式
    if (tag.isNullOrEmpty()) {
        // 使用默认信息输出方法输出消息
        Timber.i(message ?: "")
    } else {
        // 为消息添加指定的标签，然后再输出
        Timber.tag(tag).i(message ?: "")
    }
}

/**
 * 输出警告消息到日志系统
 *
 * @param message 要输出的警告消息字符串
 *
 * - 该函数通过直接调用Timber.w方法来记录警告信息
 */
fun logWarningMessage(message: String) {
    Timber.w(message)
}
