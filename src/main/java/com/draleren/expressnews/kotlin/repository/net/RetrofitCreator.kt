/*
 * Builds Retrofit instances, each with its own OkHttpClient, 30-second connect, read and write
 * timeouts, the caller's interceptors and body converter, and an RxJava 3 call adapter, plus an
 * optional logger that records whole bodies.
 */
package com.draleren.expressnews.kotlin.repository.net

import android.text.TextUtils
import com.draleren.expressnews.kotlin.utils.logDebug
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.util.concurrent.TimeUnit

object RetrofitCreator {
    private var debugEnabled = false

    private fun createClientBuilder(): OkHttpClient.Builder {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(30, TimeUnit.SECONDS)
        builder.readTimeout(30, TimeUnit.SECONDS)
        builder.writeTimeout(30, TimeUnit.SECONDS)
        return builder
    }

    fun createRetrofit(
        baseUrl: String,
        converterFactory: Converter.Factory,
        vararg interceptors: Interceptor
    ): Retrofit {
        val builder = createClientBuilder()
        // Interceptors run in the order given. The logger is added after them, so it logs each
        // request as it stands once the caller's interceptors have changed it.
        interceptors.forEach { builder.addInterceptor(it) }
        if (debugEnabled) {
            val logInterceptor = HttpLoggingInterceptor {
                logMessage(it)
            }
            logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            builder.addInterceptor(logInterceptor)
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(builder.build())
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    private fun logMessage(message: String) {
        var msg = message
        // Long lines are cut to their first 1000 characters, so a 2500-character body is logged as
        // characters 0 to 999.
        if (!TextUtils.isEmpty(msg) && msg.length > 1000) msg = msg.substring(0, 1000)
        logDebug("API请求: $msg")
    }
}
