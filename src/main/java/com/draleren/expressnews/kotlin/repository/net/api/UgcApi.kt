/*
 * Declares user-generated content calls: oc search and its filters, rank categories and rank
 * feeds, and the click-rank feed. searchOc posts a map that the converter serializes, while
 * searchOcFilter posts a RequestBody that is sent unchanged.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.bean.common.SimpleItemMode
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import ocfilter.OcFilter
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface UgcApi {

    @POST("/api/ugc/v2/app/oc/search")
    suspend fun searchOc(@Body params: Map<String, Any>): BaseBeanV2<List<GuidePost>>

    @POST("/api/ugc/v1/oc/search/filter")
    suspend fun searchOcFilter(@Body requestBody: RequestBody): BaseBeanV2<OcFilter>

    @GET("/api/ugc/v1/rank/feed/category/list")
    suspend fun getRankCategoryList(@Query("type") type: String): BaseBeanV2<List<SimpleItemMode>>

    @GET("/api/ugc/v1/rank/feed/list")
    suspend fun getRankFeedList(@QueryMap params: Map<String, Any>): BaseBeanV2<List<GuidePost>>

    /**
     * This path sits under /dmsdk, unlike the others here, but it still resolves against the host
     * of the same base URL.
     */
    @GET("/dmsdk/api/click-rank/v1/mobile/feed")
    suspend fun getClickRankFeed(@QueryMap params: Map<String, Any>): BaseBeanV2<List<GuidePost>>
}
