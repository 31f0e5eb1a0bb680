/*
 * Declares the Retrofit suspend endpoints behind the discover page, topics, tag convergence and
 * public-test activities, each returning a BaseBeanV2 envelope around its payload. Paged lists
 * take page and size as query parameters. Topic ids travel as Int, either in the path, as for
 * prize users and topic info, or as a query. Nullable parameters such as hasPrize, discoverId,
 * tag, contentType or sort may be passed as Kotlin null, and Retrofit leaves a null @Query out of
 * the URL entirely rather than sending it empty. getConvergeDetail and getConvergeContents take
 * the same tag, id and type trio: the detail call returns one TagConvergeDetail, and the contents
 * call adds recommend, contentType, sort and paging to return GuidePost pages.
 */
package com.draleren.expressnews.dataengine.ugc

import com.draleren.expressnews.dataengine.ugc.model.PublicTestConvergeInfo
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.guide.GuidePost
import converge.TagConvergeBean
import feed.BannerItem
import com.renvatec.api.user.ActivityInfo2
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import tag.TagItem
import tag.TagListResponse
import com.renvatec.model.pribenex.TopicInfo
import user.UserInfo

interface UgcService {

    /**
     * 获取发现页Banner
     */
    @GET("/api/ugc/v1/app/discover/banners")
    suspend fun getDiscoverBanners(): BaseBeanV2<List<BannerItem>>

    /**
     * 发现页活动列表
     */
    @GET("/api/ugc/v1/app/discover/activities")
    suspend fun getDiscoverActivities(
        @Query("page") page: Int,
        @Query("size") pageSize: Int,
        @Query("hasPrize") hasPrize: Boolean?
    ): BaseBeanV2<List<ActivityInfo2>>

    /**
     * 活动是否含有奖品
     */
    @GET("/api/ugc/v1/app/discover/activities/has/prize")
    suspend fun hasPrize(): BaseBeanV2<Boolean>

    /**
     * 活动得奖用户列表
     */
    @GET("/api/ugc/v1/topic/activity/prize/{topicId}/user/list")
    suspend fun getTopicPrizeUsers(
        @Path("topicId") id: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<UserInfo>>

    /**
     * 获取话题信息
     */
    @GET("/api/ugc/v1/topic/info/{topicId}")
    suspend fun getTopicInfo(@Path("topicId") id: Int): BaseBeanV2<TopicInfo>

    /**
     * 获取发现页分组标签
     */
    @GET("/api/ugc/v1/app/discover/group/tags")
    suspend fun getDiscoverGroupTags(
        @Query("discoverId") groupId: String?,
        @Query("discoverType") discoverType: Int?
    ): BaseBeanV2<TagListResponse>

    /**
     * 话题标签搜索
     */
    @GET("/api/ugc/v1/topic/tag/search")
    suspend fun searchTopicTags(
        @Query("searchText") searchText: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<TagItem>>

    /**
     * 获取热门话题标签
     */
    @GET("/api/ugc/v1/topic/tag/hot")
    suspend fun getHotTopicTags(
        @Query("size") size: Int
    ): BaseBeanV2<List<TagItem>>

    /**
     * 获取话题聚合标签列表
     */
    @GET("/api/ugc/v1/topic/tag/converge/tab/list")
    suspend fun getTopicTabList(
        @Query("topicId") topicId: Int
    ): BaseBeanV2<List<TagItem>>

    /**
     * 帖子内容聚合
     */
    @GET("/api/ugc/v1/tag/converge/contents")
    suspend fun getConvergeContents(
        @Query("tag") tagName: String?,
        @Query("id") id: Int?,
        @Query("type") type: String?,
        @Query("recommend") recommend: Boolean,
        @Query("contentType") contentType: String?,
        @Query("sort") sort: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<GuidePost>>

    /**
     * 聚合详情
     */
    @GET("/api/ugc/v1/tag/converge/detail")
    suspend fun getConvergeDetail(
        @Query("tag") tagName: String?,
        @Query("id") id: Int?,
        @Query("type") type: String?
    ): BaseBeanV2<TagConvergeBean.TagConvergeDetail>

    /**
     * 活动-聚合信息
     */
    @GET("/api/ugc/v1/public-test/activity/converge/info")
    suspend fun getPublicTestConvergeInfo(
        @Query("publicTestId") id: Int
    ): BaseBeanV2<PublicTestConvergeInfo>

    /**
     * 话题聚合内容
     */
    @GET("/api/ugc/v1/topic/tag/converge/tab/content")
    suspend fun getTopicTabContent(
        @Query("topicId") topicId: Int,
        @Query("contentType") contentType: String?,
        @Query("tabType") tabType: String,
        @Query("tabId") tabId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int,
        @Query("sort") sort: String?,
        @Query("onlySeeCurrentPeriod") onlySeeCurrentPeriod: Boolean?
    ): BaseBeanV2<List<GuidePost>>

    /**
     * 活动-聚合内容
     */
    @GET("/api/ugc/v1/public-test/activity/converge/tab/content")
    suspend fun getPublicTestTabContent(
        @Query("publicTestId") publicTestId: Int,
        @Query("publicTestGoodsId") publicTestGoodsId: Int?,
        @Query("sort") sort: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<GuidePost>>


}
