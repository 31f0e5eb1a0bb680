package com.draleren.expressnews.dataengine.ugc

import com.draleren.expressnews.dataengine.ugc.model.DeleteCheckResponseData
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.pribenex.PribeNex
import com.renvatec.model.product.SimpleProduct
import brand.BrandTag
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import mention.MentionData
import pribenex.PrizeTagInfo
import tag.TagSearchResult
import app.norvalix.GoldScoreReward
import app.norvalix.PostApi
import app.norvalix.PostDetailResponse
import java.util.ArrayList

/**
 * This follows ArticleService's favorite and like pattern, but on post paths. deleteCheck and
 * getInfo sit under app/info, and getInfo uses v2 while the rest use v1. deletePost returns a
 * GoldScoreReward rather than an empty body. updatePost is the only method here that is not a
 * suspend function: it sends the whole PostDraft as the request body and returns an Observable,
 * so it is called outside a coroutine. Both searches send their text as the searchText query
 * parameter.
 */
interface PostService {

    /**
     * 收藏
     */
    @POST("/api/post/v1/{id}/favorite")
    suspend fun addFavorite(@Path("id") id: String): BaseBeanV2<Any>


    /**
     * 点赞
     */
    @POST("/api/post/v1/{id}/like")
    suspend fun addLike(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * 删除检查
     */
    @GET("/api/post/v1/app/info/{id}/delete/check")
    suspend fun deleteCheck(@Path("id") id: String): BaseBeanV2<DeleteCheckResponseData>

    /**
     * 取消收藏
     */
    @DELETE("/api/post/v1/{id}/favorite")
    suspend fun deleteFavorite(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * 取消点赞
     */
    @DELETE("/api/post/v1/{id}/like")
    suspend fun deleteLike(@Path("id") id: String): BaseBeanV2<Any>

    /**
     * 关联商品列表
     */
    @GET("/api/post/v1/{id}/relation/list")
    suspend fun getRelationList(@Path("id") id: String): BaseBeanV2<ArrayList<SimpleProduct>>

    /**
     * 帖子详情
     */
    @GET("/api/post/v2/app/info/{id}")
    suspend fun getInfo(@Path("id") id: String): BaseBeanV2<PribeNex>

    /**
     * This is a GET even though it is named add. resType is its only input and goes in the query
     * string.
     */
    @GET("/api/post/v1/add/encourage")
    suspend fun addEncourage(@Query("resType") resType: String): BaseBeanV2<PrizeTagInfo>

    /**
     * 品牌搜索
     */
    @GET("/api/post/v1/publish/post/brand/search")
    suspend fun searchBrands(
        @Query("searchText") keyword: String,
        @Query("size") size: Int,
        @Query("page") page: Int
    ): BaseBeanV2<List<BrandTag>>

    /**
     * 删除帖子
     */
    @DELETE("/api/post/v1/app/delete/{id}")
    suspend fun deletePost(@Path("id") id: String): BaseBeanV2<GoldScoreReward>

    /**
     * 聚合标签搜索
     */
    @GET("/api/post/v1/converge/label/search")
    suspend fun searchConvergeLabels(
        @Query("searchText") searchText: String
    ): BaseBeanV2<TagSearchResult>

    /**
     * 获取@提及列表
     */
    @GET("/api/post/v1/app/mention/list")
    suspend fun getMentionList(
        @Query("postId") postId: String
    ): BaseBeanV2<MentionData>

    /**
     * 获取热门品牌
     */
    @GET("/api/post/v1/publish/post/hot/brand")
    suspend fun getHotBrands(
        @Query("size") size: Int
    ): BaseBeanV2<List<BrandTag>>

    /**
     * 更新帖子
     */
    @POST("/api/post/v1/update")
    fun updatePost(@Body data: PostApi.PostDraft): Observable<PostDetailResponse>


}
