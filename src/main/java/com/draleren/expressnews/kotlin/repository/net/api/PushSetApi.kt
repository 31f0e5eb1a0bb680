package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider

private val pushSubscribeApi: PushSubscribeApi by
    lazy { RetrofitProvider.getRetrofit().create(PushSubscribeApi::class.java) }

/**
 * The push-settings service, created on first use on the shared restful Retrofit.
 */
fun getPushSetApi(): PushSubscribeApi = pushSubscribeApi
