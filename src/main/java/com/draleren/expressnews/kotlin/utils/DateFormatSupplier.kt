package com.draleren.expressnews.kotlin.utils

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 默认的日期格式提供者，提供yyyyMMdd_HHmmssSSS格式的SimpleDateFormat
 *
 * 此对象实现了一个无参数的函数类型，用于创建SimpleDateFormat实例
 */
internal object DateFormatSupplier : () -> SimpleDateFormat {
    /**
     * 调用invoke方法以获取SimpleDateFormat实例
     *
     * @return 返回一个格式为yyyyMMdd_HHmmssSSS的SimpleDateFormat
     */
    override fun invoke(): SimpleDateFormat {
        // 创建并返回一个特定格式的SimpleDateFormat对象
        return SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA)
    }
}
