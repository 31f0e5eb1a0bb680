/*
 * Holds one lazily built thread pool for background tasks and a main-thread handler for posting
 * work back to the UI thread. execute always uses the shared pool, while getExecutor builds a new
 * pool on each call. Pool sizes come from the processor count.
 */
package com.draleren.expressnews.utils

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object AppExecutors {

    /**
     * Integer division: 8 processors give 2 (core 3, max 5), and fewer than 4 give 0 (core 1, max
     * 1).
     */
    private val cpuDivisor = Runtime.getRuntime().availableProcessors() / 4

    // 核心线程数量
    private val corePoolSize = cpuDivisor + 1

    // 最大线程数量, 随着cpu规格越大, 线程池大小也可以相应的增大,
    private val maxPoolSize = cpuDivisor * 2 + 1

    @JvmStatic
    fun getExecutor(): ExecutorService {
        return createExecutor()
    }

    private fun getSharedExecutor(): ExecutorService {
        return executorHolder
    }

    /**
     * Built the first time execute runs, so all execute calls share this one pool.
     */
    private val executorHolder by lazy {
        getExecutor()
    }

    /**
     * 创建线程池
     */
    @JvmStatic
    private fun createExecutor(): ExecutorService {
        // The queue is unbounded, so tasks wait in it instead of being rejected. Idle threads,
        // core ones included, end after one second.
        return ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            1,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(),
        ).apply {
            // 启用核心线程回收
            allowCoreThreadTimeOut(true)
        }
    }

    @JvmStatic
    fun execute(runnable: Runnable) {
        val executor = getSharedExecutor()
        // submit() would keep a task's exception inside the discarded Future, so runtime exceptions are logged here.
        executor.submit {
            try {
                runnable.run()
            } catch (e: RuntimeException) {
                Log.e("AppExecutors", "Task failed", e)
            }
        }
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        // post queues the runnable on the main looper, so it runs later even when called from the
        // main thread.
        mainHandler.post(runnable)
    }

}
