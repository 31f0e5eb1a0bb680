/*
 * Fetches paged message lists and marks message groups as read through a lazily built Retrofit
 * service, each inside BaseViewModel's load. A failed response, or a successful one with null
 * data, becomes an ApiException.
 */
package com.renvatec.api.notification

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty

class ApiMessageDataManager : BaseViewModel() {

    val api: MessageApi by lazy {
        RetrofitProvider.getRetrofit().create(MessageApi::class.java)
    }

    /**
     * 获取消息列表
     */
    fun getMessageList(
        group: String,
        subGroup: String? = null,
        pageNum: Int
    ): LiveData<NetResult<BeanMessageKt>> {
        return load {
            val map = mutableMapOf<String, Any?>("group" to group, "pageNum" to pageNum)

            // The !! relies on the imported isNotEmpty check having excluded null. When the check
            // fails, subGroup is left out of the body.
            if (subGroup.isNotEmpty()) {
                map["subGroup"] = subGroup!!
            }
            val bean = api.getMessageList(map)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result() ?: throw ApiException(-99, "data is null.")
        }
    }

    /**
     * 标记消息为已读
     */
    fun markMessageAsRead(group: String): LiveData<NetResult<Any?>> {
        return load {
            val map = mutableMapOf<String, Any?>("group" to group)
            val bean = api.markAsRead(map)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            // The markAsRead data is typed Any?, yet a null result still fails here with code -99,
            // so success requires the server to return some data.
            bean.result() ?: throw ApiException(-99, "data is null.")
        }
    }
}
