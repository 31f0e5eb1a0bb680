package com.renvatec.api.subscription

import com.renvatec.api.BaseBeanV2
import com.renvatec.model.others.Suggest
import com.renvatec.model.store.RuleCfg
import com.renvatec.model.store.RuleStore
import message.PushCondition
import model.RuleItem
import message.PushMessage
import message.MessageBean
import subcond.SubCondResult
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Push, search-suggestion, store and user-center endpoints share this interface. addSubCond,
 * getSubConds, updateSubCond and deleteSubCond use one path and differ only by HTTP method: POST,
 * GET, PATCH, DELETE.
 */
@JvmSuppressWildcards
interface PushApi {
  /**
   * As with other query maps, Retrofit rejects null values in options, so drop them before
   * calling.
   */
  @GET("/dmsdk/api/push/v1/activity/list")
  suspend fun getActivityList(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<ArrayList<MessageBean>?>

  /**
   * Add subscription items
   */
  @POST("/dmsdk/api/push/v1/subscribe/user/subCond")
  suspend fun addSubCond(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<SubCondResult?>

  /**
   * keyword is non-null, so it is always sent, URL-encoded by Retrofit.
   */
  @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
  suspend fun getSuggestions(
    @Query("keyword") keyword: String,
  ): BaseBeanV2<ArrayList<Suggest>?>

  /**
   * Query subscription stores
   */
  @GET("/dmsdk/api/store/v1/store/subscription")
  suspend fun getStoreSubscriptions(
  ): BaseBeanV2<ArrayList<RuleStore>?>

  /**
   * Get random subscription configs
   */
  @GET("/dmsdk/api/push/v1/subscribe/user/subCond/cfg/random")
  suspend fun getRandomCfgs(
  ): BaseBeanV2<ArrayList<RuleCfg>?>

  /**
   * Get the subscription configs of a config group
   */
  @GET("/api/ucenter/v1/userSubCond/cfg")
  suspend fun getUserSubCondCfg(
    @Query("cfgGroup") cfgGroup: String
  ): BaseBeanV2<ArrayList<RuleCfg>?>

  /**
   * Get candidate subscription tags of a resource
   */
  @GET("/dmsdk/api/push/v1/subscribe/user/subCond/candidate-tag")
  suspend fun getCandidateTags(
    @Query("resType") resType: String,
    @Query("resId") resId: String,
  ): BaseBeanV2<ArrayList<Suggest>?>

  /**
   * Query my subscription list
   */
  @GET("/dmsdk/api/push/v1/subscribe/user/subCond")
  suspend fun getSubConds(
  ): BaseBeanV2<ArrayList<RuleItem>?>

  /**
   * Edit my subscription
   */
  @PATCH("/dmsdk/api/push/v1/subscribe/user/subCond")
  suspend fun updateSubCond(
    @Body options: Map<String, Any?>
  ): BaseBeanV2<Any?>

  /**
   * Delete a single entry
   */
  @DELETE("/dmsdk/api/push/v1/subscribe/user/subCond")
  suspend fun deleteSubCond(
    @Query("subCondId") subCondId: String
  ): BaseBeanV2<Any?>

  /**
   * Unlike getSubscribeList, this takes no options, and its payload is PushCondition entries
   * rather than PushMessage.
   */
  @GET("/dmsdk/api/push/v1/subscribe/tab/list")
  suspend fun getTabList(
  ): BaseBeanV2<ArrayList<PushCondition>?>

  /**
   * Query my subscription content
   */
  @GET("/dmsdk/api/push/v3/subscribe/list")
  suspend fun getSubscribeList(
    @QueryMap options: Map<String, Any?>
  ): BaseBeanV2<ArrayList<PushMessage>?>
}
