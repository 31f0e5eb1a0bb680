/*
 * Exposes each Retrofit service interface as a lazily created top-level value plus a getter on
 * ApiServiceLocator. Every service except oldInterfaceApi comes from getRetrofit() with its
 * defaults, so they all share the cached restful instance.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider

/**
 * Each lazy value calls create on first access and returns that same proxy afterwards, using
 * Kotlin's default synchronized lazy mode.
 */
val multiTestApi: EvaluationReportApi by lazy { RetrofitProvider.getRetrofit().create(EvaluationReportApi::class.java) }

val dealApi: ClickRankApi by lazy { RetrofitProvider.getRetrofit().create(ClickRankApi::class.java) }

val spApi: SpApi by lazy { RetrofitProvider.getRetrofit().create(SpApi::class.java) }

val ugcApi: UgcApi by lazy { RetrofitProvider.getRetrofit().create(UgcApi::class.java) }

val searchApi: SearchApi by lazy { RetrofitProvider.getRetrofit().create(SearchApi::class.java) }

val userApi: UserApiService by lazy { RetrofitProvider.getRetrofit().create(UserApiService::class.java) }

val pushSetApi: PushSubscribeApi by
    lazy { RetrofitProvider.getRetrofit().create(PushSubscribeApi::class.java) }

val searchCorrectionApi: SearchCorrectionApi by
    lazy { RetrofitProvider.getRetrofit().create(SearchCorrectionApi::class.java) }

/**
 * getRetrofit(false) selects the base instance, which uses ChannelAuthInterceptor, instead of the
 * signed restful one.
 */
val oldInterfaceApi: DmSearchApi by
    lazy { RetrofitProvider.getRetrofit(false).create(DmSearchApi::class.java) }

/**
 * Callers reach the services above through this object.
 */
object ApiServiceLocator {
    fun getMultiTestApi(): EvaluationReportApi = multiTestApi

    fun getDealApi(): ClickRankApi = dealApi

    fun getSpApi(): SpApi = spApi

    fun getUgcApi(): UgcApi = ugcApi

    fun getSearchApi(): SearchApi = searchApi

    fun getUserApi(): UserApiService = userApi

    fun getPushSetApi(): PushSubscribeApi = pushSetApi

    fun getOldInterfaceApi(): DmSearchApi = oldInterfaceApi

    fun getSearchCorrectionApi(): SearchCorrectionApi = searchCorrectionApi
}
