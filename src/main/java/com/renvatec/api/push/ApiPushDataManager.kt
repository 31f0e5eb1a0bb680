/*
 * Sends a hot-deal push subscription state to the server through a lazily created Retrofit
 * PushApi, inside the inherited load block whose result is returned as LiveData.
 */
package com.renvatec.api.push

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class ApiPushDataManager : BaseViewModel() {

    val pushApi: PushApi by lazy { RetrofitProvider.getRetrofit().create(PushApi::class.java) }

    fun hotDealPushState(state: String): LiveData<NetResult<Any>> = load {
        val map = mapOf("subscribeHotDealPushState" to state)
        val result = pushApi.subscribeHotDealPushState(map)

        // A failed response throws ApiException with the server's code and message instead of
        // yielding a result.
        if (result.success()) result.result()
        else throw ApiException(result.code(), result.message())
    }
}
