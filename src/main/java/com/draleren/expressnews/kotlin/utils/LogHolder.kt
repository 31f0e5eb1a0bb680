package com.draleren.expressnews.kotlin.utils

/**
 * 日志记录器的持有者
 *
 * 作用：
 * - 提供全局统一的日志记录入口
 * - 接入自定义的日志记录系统
 */
class LogHolder {

    /**
     * The tree in LogKt calls logMessage for INFO and above, logWarning only for WARN with a
     * throwable, and logError only for ERROR with a throwable.
     */
    companion object {
        /**
         * 记录普通日志消息
         *
         * @param priority 日志优先级，如Log.DEBUG/Log.INFO等
         * @param tag 日志标签
         * @param message 日志消息内容
         */
        fun logMessage(priority: Int, tag: String?, message: String) {}

        /**
         * 记录错误级别的日志
         *
         * @param t 异常信息
         */
        fun logError(t: Throwable) {}

        /**
         * 记录警告级别的日志
         *
         * @param t 异常信息
         */
        fun logWarning(t: Throwable) {}
    }
}
