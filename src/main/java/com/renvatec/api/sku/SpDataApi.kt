/*
 * Declares the deal-sp area calls as suspend functions that Retrofit implements, each wrapping its
 * payload in a BaseBeanV2 whose result may be null. GET calls pass filters as query maps, POST and
 * PUT calls send maps as request bodies, and ids fill path segments. The calls share no state and
 * need no order; callers such as getSpDetailSps check success on the wrapper, take the result, and
 * throw ApiException otherwise.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.singleproduct.entry.TagRecommend
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.sku.SPListData
import dd.HotBrand
import hotlist.HotImage
import app.deal.model.ContentAggregate
import app.deal.model.ExtendedSpDetail
import app.deal.model.FilterOption
import app.deal.model.HomeSection
import app.deal.model.HotRankings
import app.deal.model.SingleProductDetail
import app.deal.model.SpHomeData
import app.deal.model.SubjectInfo
import app.deal.model.TagGroup
import app.deal.model.UgcProduct
import subject.SubjectDetail
import remote.WelcomeConfigResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

/**
 * Keeps the Map<String, Any?> parameters free of wildcard types in the JVM signatures that
 * Retrofit inspects through reflection.
 */
@JvmSuppressWildcards
interface SpDataApi {
  /**
   * Each path begins with a slash, so Retrofit resolves it against the host root and drops any
   * path of the base URL. A null value in a query map makes Retrofit reject the request.
   */
  @GET("/api/deal-sp/v3/area/recommendations/tags")
  suspend fun getRecommendationTags(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<ArrayList<TagRecommend>?>

  @GET("/api/deal-sp/v1/area/subjectInfo-sps")
  suspend fun getSubjectInfoSps(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<SubjectDetail?>

  /**
   * aggId is URL-encoded before it replaces the {aggId} segment.
   */
  @GET("/api/deal-sp/v2/area/{aggId}/aggInfo")
  suspend fun getAggInfo(
    @Path("aggId") aggId: String,
  ): BaseBeanV2<ContentAggregate?>

  @GET("/api/deal-sp/v2/area/{spId}/details")
  suspend fun getSpDetails(
    @Path("spId") spId: String,
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<ExtendedSpDetail?>

  /**
   * The result is typed Any?, so callers learn only the wrapper's status from it.
   */
  @PUT("/api/deal-sp/v2/area/add-favorite/{spId}")
  suspend fun addFavorite(
    @Path("spId") spId: String,
    @Body options: Map<String, Any?>
  ): BaseBeanV2<Any?>

  /**
   * Sends its filters as the request body, not as query parameters.
   */
  @POST("/api/deal-sp/v3/category/hot-images")
  suspend fun getHotImages(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<List<HotImage>?>

  @GET("/api/deal-sp/v3/area/hot-brand")
  suspend fun getHotBrands(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<HotBrand>?>

  @POST("/api/deal-sp/v3/area/agg-spList")
  suspend fun getAggSpList(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  @GET("/api/deal-sp/v3/area/auto-tag/info")
  suspend fun getAutoTagInfo(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<TagGroup?>

  @GET("/api/deal-sp/v3/area/hot-spList")
  suspend fun getHotSpList(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  @GET("/api/deal-sp/v3/area/{spId}/similar")
  suspend fun getSimilarSps(
    @Path("spId") spId: String,
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  /**
   * Takes no parameters, so the request has no query string.
   */
  @GET("/api/deal-sp/v1/area/showWelcomeAndCategories")
  suspend fun getWelcomeAndCategories(
  ): BaseBeanV2<WelcomeConfigResponse?>

  @GET("/api/deal-sp/v2/area/tag/agg/sp/info")
  suspend fun getTagAggSpInfo(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<TagGroup?>

  @GET("/api/deal-sp/v3/area/history-spList")
  suspend fun getHistorySpList(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  @GET("/api/deal-sp/v3/area/preference-spList")
  suspend fun getPreferenceSpList(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  /**
   * Same path as getPreferences: this POST writes a body map, while that GET returns FilterOption
   * entries.
   */
  @POST("/api/deal-sp/v3/area/preferences")
  suspend fun setPreferences(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<Any?>

  /**
   * Query filter conditions
   */
  @GET("/api/deal-sp/v2/area/filter-conditions")
  suspend fun getFilterConditions(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<HotRankings?>

  /**
   * Same HotBrand item type as getHotBrands, read from the hot-store path.
   */
  @GET("/api/deal-sp/v3/area/hot-store")
  suspend fun getHotStore(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<HotBrand>?>

  /**
   * For example, spId "123" and options {"spDiscountId" to "9"}, as getSpDetailSps builds them,
   * request /api/deal-sp/v2/area/123/details-sps?spDiscountId=9.
   */
  @GET("/api/deal-sp/v2/area/{spId}/details-sps")
  suspend fun getDetailSps(
    @Path("spId") spId: String,
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<SpHomeData?>

  @POST("/api/deal-sp/v3/area/recommendations/similar")
  suspend fun getRecommendSimilar(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  /**
   * Query hot product
   */
  @GET("/api/deal-sp/v2/area/surges")
  suspend fun getSurges(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>

  /**
   * The only call here whose items are UgcProduct rather than SingleProductDetail.
   */
  @POST("/api/deal-sp/v3/area/agg/filter/list")
  suspend fun getAggFilterList(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<List<UgcProduct>?>

  /**
   * Query AB recommended product list
   */
  @GET("/api/deal-sp/v3/area/recommend-list")
  suspend fun getRecommendList(
    @Header("x-dm-ab-scene") xDmAbScene: String?,
    @QueryMap options: Map<String, Any?>,
  ): BaseBeanV2<List<SingleProductDetail>?>

  /**
   * Returns only a count, taking its conditions as query parameters, while getConditionsSpList
   * posts them as a body.
   */
  @GET("/api/deal-sp/v2/area/conditions-spList-count")
  suspend fun getConditionsSpListCount(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<Int?>

  /**
   * Query special list
   */
  @GET("/api/deal-sp/v1/area/allSubject-sps")
  suspend fun getAllSubjectSps(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<ArrayList<SubjectInfo>?>

  @GET("/api/deal-sp/v3/area/preferences")
  suspend fun getPreferences(
  ): BaseBeanV2<ArrayList<FilterOption>?>

  /**
   * A null xDmAbScene makes Retrofit leave out the x-dm-ab-scene header; getRecommendList treats
   * it the same way.
   */
  @GET("/api/deal-sp/v2/area/home/order")
  suspend fun getHomeOrder(
    @Header("x-dm-ab-scene") xDmAbScene: String?
  ): BaseBeanV2<ArrayList<HomeSection>?>

  /**
   * Query guess-you-like product list
   */
  @GET("/api/deal-sp/v2/area/guessLike-spList")
  suspend fun getGuessLikeSpList(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<SPListData?>

  /**
   * Get filtered product list
   */
  @POST("/api/deal-sp/v3/area/conditions-spList")
  suspend fun getConditionsSpList(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<List<SingleProductDetail>?>
}
