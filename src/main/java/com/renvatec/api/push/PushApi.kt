/*
 * Retrofit interface declaring one suspending PUT that sends the given map as body and returns a
 * BaseBeanV2 envelope.
 */
package com.renvatec.api.push

import com.renvatec.api.BaseBeanV2
import retrofit2.http.Body
import retrofit2.http.PUT

@JvmSuppressWildcards
interface PushApi {
    @PUT("/dmsdk/api/push/v1/subscribe/client/subscribeHotDealPushState")
    suspend fun subscribeHotDealPushState(
        @Body params: Map<String, Any>
    ): BaseBeanV2<Any>
}
