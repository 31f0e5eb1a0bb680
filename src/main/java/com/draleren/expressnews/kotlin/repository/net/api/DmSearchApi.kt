/*
 * Declares two search calls that post a prebuilt RequestBody, sent unchanged, and read
 * BaseChildBean replies. ApiServiceLocator serves this interface from the base Retrofit instance.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.renvatec.api.BaseChildBean
import com.renvatec.api.search.BeanSearch
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface DmSearchApi {

    @POST("/dm/search/filters")
    suspend fun searchFilters(@Body requestBody: RequestBody): BaseChildBean<BeanSearch.SearchFilters>

    @POST("/dm/search/index")
    suspend fun searchIndex(@Body requestBody: RequestBody): BaseChildBean<BeanSearch.RecommendKeyResponse.RecommendKeyData>
}
