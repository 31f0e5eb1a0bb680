/*
 * Reads and updates notification settings on the same path. GET returns the current settings, and
 * POST sends the changed entries as a JSON body.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import bean.NotificationSettingsBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

@JvmSuppressWildcards
interface PushSubscribeApi {
    @GET("/dmsdk/api/push/v1/subscribe/client/notification/settings")
    suspend fun getNotificationSettings(): BaseBeanV2<NotificationSettingsBean>

    @POST("/dmsdk/api/push/v1/subscribe/client/notification/settings")
    suspend fun updateNotificationSettings(@Body params: Map<String, Any>): BaseBeanV2<Any?>
}
