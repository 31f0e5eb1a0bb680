/*
 * Declares the Retrofit suspend endpoints for one article by id. POST adds a favorite or like and
 * DELETE removes it on the same path, while a GET checks deletion. Each call returns a BaseBeanV2
 * envelope.
 */
package com.draleren.expressnews.dataengine.ugc

import com.draleren.expressnews.dataengine.ugc.model.DeleteCheckResponseData
import com.renvatec.api.BaseBeanV2
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The id fills each path. Only deleteCheck sits under info and carries a typed
 * DeleteCheckResponseData.
 */
interface ArticleService {

    /**
     * 收藏
     */
    @POST("/api/article/v1/{id}/favorite")
    suspend fun addFavorite(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * 点赞
     */
    @POST("/api/article/v1/{id}/like")
    suspend fun addLike(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * 删除检查
     */
    @GET("/api/article/v1/info/{id}/delete/check")
    suspend fun deleteCheck(@Path("id") id: String): BaseBeanV2<DeleteCheckResponseData>

    /**
     * 取消收藏
     */
    @DELETE("/api/article/v1/{id}/favorite")
    suspend fun deleteFavorite(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * 取消点赞
     */
    @DELETE("/api/article/v1/{id}/like")
    suspend fun deleteLike(@Path("id") id: String): BaseBeanV2<Any>


}
