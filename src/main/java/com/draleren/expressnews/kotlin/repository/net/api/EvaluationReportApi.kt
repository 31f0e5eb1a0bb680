/*
 * Declares the evaluation report calls: the channel's main content, the filter options for the
 * local and goods channels, and a report search. Paths begin with a slash, so Retrofit resolves
 * them against the host root and drops any path in the base URL.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationGoodsFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationLocalFilterModel
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationModel
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

@JvmSuppressWildcards
interface EvaluationReportApi {

    @GET("/api/public-test/v1/report/channel/main")
    suspend fun getChannelMain(): BaseBeanV2<EvaluationModel>

    @GET("/api/ugc/v1/reports/channel/local/select")
    suspend fun getLocalChannelFilters(@QueryMap params: Map<String, Any>): BaseBeanV2<EvaluationLocalFilterModel>

    @GET("/api/ugc/v1/reports/channel/goods/select")
    suspend fun getGoodsChannelFilters(@QueryMap params: Map<String, Any>): BaseBeanV2<EvaluationGoodsFilterModel>

    /**
     * The converter factory serializes this map as the JSON body. The two filter calls instead put
     * their entries in the query string.
     */
    @POST("/api/ugc/v1/reports/channel/search")
    suspend fun searchChannelReports(@Body params: Map<String, Any>): BaseBeanV2<List<GuidePost>>
}
