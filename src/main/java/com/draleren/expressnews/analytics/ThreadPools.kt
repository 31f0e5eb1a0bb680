/*
 * Creates the background executor used for analytics events, sizing the pool from half the
 * processor count and letting idle threads, core ones included, end after one second.
 */
package com.draleren.expressnews.analytics

import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal class ThreadPools {

    companion object ThreadPoolFactory {
        /**
         * With 8 processors this gives 4, so the core size is 5 and the maximum is 9.
         */
        private val halfCpuCount = Runtime.getRuntime().availableProcessors() / 2

        @JvmStatic
        val corePoolSize: Int = halfCpuCount + 1

        @JvmStatic
        val maxPoolSize: Int = halfCpuCount * 2 + 1

        fun createExecutor(): ExecutorService {
            val executor = ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                1L,
                TimeUnit.SECONDS,
                LinkedBlockingQueue<Runnable>()
            )
            executor.allowCoreThreadTimeOut(true)
            return executor
        }
    }
}
