/*
 * Declares the deal search and the home suggestion calls. Because they are suspend functions, a
 * non-2xx reply throws an HttpException, which ApiExceptionConverter can map.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import app.model.SearchResult
import app.model.SuggestionModel
import com.renvatec.api.BaseBeanV2
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface SearchApi {

    /**
     * This fixed header is sent with every searchDeals request.
     */
    @Headers("x-dm-ab-scene:search-deal")
    @GET("/dmsdk/api/search/v4/mobile/search")
    suspend fun searchDeals(@QueryMap params: Map<String, Any>): BaseBeanV2<SearchResult>

    @GET("/dmsdk/api/search/v1/mobile/suggestion/home")
    suspend fun getHomeSuggestion(
        @Query("keyword") keyword: String, @Query("words") words: String
    ): BaseBeanV2<ArrayList<SuggestionModel>>
}
