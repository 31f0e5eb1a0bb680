package com.draleren.expressnews.dataengine.common

import com.renvatec.api.BaseBeanV2
import model.BadgeCountsResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Device registration and the unread counts behind the tab badges.
 */
@JvmSuppressWildcards
interface CommonApi {

    @POST("/dmsdk/api/device/v1/register")
    suspend fun registerDevice(@Body options: Map<String, Any?>): BaseBeanV2<Any?>

    /**
     * lastTime is the time of the user's last look at the deal feed, in seconds.
     */
    @GET("/dmsdk/api/message/v1/unread")
    suspend fun getUnreadMessageInfo(
        @Query("userId") userId: String,
        @Query("lastTime") lastTime: String?
    ): BaseBeanV2<BadgeCountsResponse?>
}
