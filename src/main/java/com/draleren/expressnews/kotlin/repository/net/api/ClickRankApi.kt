/*
 * Declares the click-rank deal request. @JvmSuppressWildcards keeps Map<String, Any> free of the
 * wildcard that Retrofit rejects in a parameter type.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import com.renvatec.model.deal.DealEntry
import retrofit2.http.GET
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface ClickRankApi {
    @GET("/api/deal/v1/mobile/click-ranks")
    suspend fun getClickRanks(
        @QueryMap params: Map<String, Any>
    ): BaseBeanV2<List<DealEntry>>
}
