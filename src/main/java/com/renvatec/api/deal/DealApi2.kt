/*
 * Retrofit endpoints for deal dislike, favorite add and favorite delete, each posting a map body
 * and returning a BaseBeanV2 envelope.
 */
package com.renvatec.api.deal

import com.renvatec.api.BaseBeanV2
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Stops Kotlin from emitting wildcard Map types, which Retrofit rejects as parameter types.
 */
@JvmSuppressWildcards
interface DealApi2 {

    @POST("/api/service-recommend/v1/dislike")
    suspend fun dislike(@Body params: Map<String, Any?>): BaseBeanV2<Any?>

    @POST("/dmsdk/api/deal/v1/favorite/add")
    suspend fun addFavorite(@Body params: Map<String, Any?>): BaseBeanV2<Any?>

    @POST("/dmsdk/api/deal/v1/favorite/delete")
    suspend fun deleteFavorite(@Body params: Map<String, Any?>): BaseBeanV2<Any?>
}
