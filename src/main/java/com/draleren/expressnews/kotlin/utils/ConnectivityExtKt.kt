package com.draleren.expressnews.kotlin.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * 获取连接管理器（ConnectivityManager）。
 *
 * 通过Context的扩展函数，方便地获取到系统的连接管理器实例，用于管理设备的网络连接状态等。
 *
 * @return 系统当前的 ConnectivityManager 实例。
 */
fun Context.getConnectivityManager(): ConnectivityManager {
    // 通过接收者Context的系统服务获取 ConnectivityManager 实例
    return this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
