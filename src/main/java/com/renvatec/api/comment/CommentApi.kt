/*
 * Retrofit suspend endpoints for adding, fetching best, liking and deleting comments. Each takes a
 * loose parameter map, which is sent as the JSON body, or as query parameters for the GET. Each
 * returns a BaseBeanV2 envelope.
 */
package com.renvatec.api.comment

import com.renvatec.api.BaseBeanV2
import com.renvatec.model.comment.BeanComment
import com.renvatec.model.comment.BestComment

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.QueryMap

interface CommentApi {
    @POST("/api/comment/v1/add")
    suspend fun addComment(@Body params: MutableMap<String, Any>): BaseBeanV2<BeanComment>

    @GET("/api/comment/v1/best/comments")
    suspend fun getBestComments(@QueryMap params: MutableMap<String, Any>): BaseBeanV2<BestComment>

    @PUT("/api/comment/v1/like")
    suspend fun setCommentLike(@Body params: MutableMap<String,Any>): BaseBeanV2<Any>

    @PUT("/api/comment/v1/comments")
    suspend fun deleteComment(@Body params: MutableMap<String,Any>): BaseBeanV2<Any>

}
