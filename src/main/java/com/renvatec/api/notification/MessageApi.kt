/*
 * Retrofit endpoints for listing messages and marking them as read.
 */
package com.renvatec.api.notification

import com.renvatec.api.BaseBeanV2
import retrofit2.http.Body
import retrofit2.http.POST

@JvmSuppressWildcards
interface MessageApi {

    @POST("/dmsdk/api/user/v1/message/list")
    suspend fun getMessageList(@Body params: Map<String, Any?>): BaseBeanV2<BeanMessageKt>

    /**
     * Without a leading slash this path resolves relative to the base URL's path, unlike the list
     * endpoint.
     */
    @POST("dmsdk/api/user/v1/message/markAsRead")
    suspend fun markAsRead(@Body params: Map<String, Any?>): BaseBeanV2<Any?>
}
