/*
 * Gives a screen the two CommonApi calls as LiveData it can observe. One registers the device for
 * a user id, and the other fetches the unread counts behind the badges.
 */
package com.draleren.expressnews.dataengine.common

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import model.BadgeCountsResponse

/**
 * Each call wraps one CommonApi request in load; a response that is not a success is thrown as
 * ApiException.
 */
class CommonDataManager : BaseViewModel() {

    /**
     * Built from the shared Retrofit on the first call, then reused by every later call.
     */
    private val api by lazy {
        RetrofitProvider.getRetrofit().create(CommonApi::class.java)
    }

    fun registerDevice(userId: String): LiveData<NetResult<Any?>> {
        return load(block = {
            with(api.registerDevice(mapOf("userId" to userId))) {
                // Inside with, success, result, code and message all refer to the response. The
                // request body is a map with the single key userId.
                if (success()) result() else throw ApiException(code(), message())
            }
        })
    }

    fun getUnreadMessageInfo(userId: String, lastTime: String?): LiveData<NetResult<BadgeCountsResponse?>> {
        return load(block = {
            with(api.getUnreadMessageInfo(userId, lastTime)) {
                if (success()) result() else throw ApiException(code(), message())
            }
        })
    }
}
