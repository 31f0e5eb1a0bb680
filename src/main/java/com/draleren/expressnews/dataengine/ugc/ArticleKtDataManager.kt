/*
 * Exposes article favorite, like and delete-check calls as LiveData. Each method runs one
 * ArticleService suspend call inside BaseViewModel's load block. A response whose success() is
 * false becomes an ApiException; any other response hands back its result(). The five methods
 * share one lazily built service and differ only in the endpoint they call and the result type.
 */
package com.draleren.expressnews.dataengine.ugc

import androidx.lifecycle.LiveData
import com.draleren.expressnews.dataengine.ugc.model.DeleteCheckResponseData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

class ArticleKtDataManager : BaseViewModel() {

    /**
     * Built on first use rather than at construction, from whatever Retrofit instance
     * RetrofitProvider returns. Kotlin lazy's default locking means create runs at most once for
     * each manager.
     */
    private val mArticleService by lazy {
        RetrofitProvider.getRetrofit().create(ArticleService::class.java)
    }

    /**
     * 收藏
     */
    fun addFavorite(id: String): LiveData<NetResult<Any>> {
        return load {
            val bean = mArticleService.addFavorite(id)
            // A response that arrived but reports failure is raised as an ApiException carrying
            // its code and message, so result() is read only from successful responses. The four
            // other methods repeat this same check.
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    /**
     * 点赞
     */
    fun addLike(id: String): LiveData<NetResult<Any>> {
        return load {
            val bean = mArticleService.addLike(id)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    /**
     * 删除检查
     */
    fun deleteCheck(id: String): LiveData<NetResult<DeleteCheckResponseData>> {
        return load {
            val bean = mArticleService.deleteCheck(id)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    /**
     * 取消收藏
     */
    fun deleteFavorite(id: String): LiveData<NetResult<Any>> {
        return load {
            val bean = mArticleService.deleteFavorite(id)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    /**
     * 取消点赞
     */
    fun deleteLike(id: String): LiveData<NetResult<Any>> {
        return load {
            val bean = mArticleService.deleteLike(id)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

}
