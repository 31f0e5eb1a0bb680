/*
 * Sends favorite, unfavorite and dislike requests for deals through a Retrofit service, each
 * inside the load helper from BaseViewModel, which yields the LiveData callers observe. A response
 * that fails its success check becomes an ApiException carrying the server's code and message.
 */
package com.renvatec.api.deal

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class APIDealManager: BaseViewModel() {
    /**
     * Created on first access, then reused for later requests.
     */
    val api: DealApi2 by lazy {
        RetrofitProvider.getRetrofit().create(DealApi2::class.java)
    }

    /**
     * 取消喜欢deal
     */
    fun dealDisFavorite(type: String, dealId: String): LiveData<NetResult<Any?>> {
        return load {
            val map = mutableMapOf<String, Any?>("type" to type, "dealId" to dealId)

            val bean = api.deleteFavorite(map)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    /**
     * 喜欢deal
     */
    fun dealFavorite(type: String, dealId: String): LiveData<NetResult<Any?>> {
        return load {
            val map = mutableMapOf<String, Any?>("type" to type, "dealId" to dealId)

            val bean = api.addFavorite(map)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    /**
     * 推荐卡片点击不喜欢类别
     */
    fun disLike(type: String, id: String, tags: ArrayList<String>?): LiveData<NetResult<Any?>> {
        return load {
            val map = mutableMapOf<String, Any?>("type" to type, "id" to id)

            // Tags are left out of the body when null or empty, so the server never receives an
            // empty list.
            if (!tags.isNullOrEmpty()) {
                map["tags"] = tags
            }

            val bean = api.dislike(map)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            // The favorite calls pass a null result straight through, but a successful dislike
            // with no data is still raised here as an error with code -99.
            bean.result() ?: throw ApiException(-99, "data is null.")
        }
    }

}
