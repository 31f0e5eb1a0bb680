/*
 * Declares the sp area search, which posts its parameters as a JSON body, and the sp list lookup,
 * which sends its parameters as query entries.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseBeanV2
import com.renvatec.model.sku.SPListData
import com.renvatec.model.sku.SpSearchResultData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface SpApi {
    @POST("/api/deal-sp/v3/area/search")
    suspend fun searchSp(@Body params: Map<String, Any>): BaseBeanV2<SpSearchResultData>

    @GET("/api/deal-sp/v2/area/conditions-spList")
    suspend fun getSpList(@QueryMap params: Map<String, Any>): BaseBeanV2<SPListData>
}
