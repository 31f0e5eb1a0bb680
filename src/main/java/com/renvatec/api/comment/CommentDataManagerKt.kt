/*
 * Builds parameter maps for comment operations, calls CommentApi and wraps each call in load,
 * returning LiveData of NetResult. Every operation awaits the suspend call. If success() is false
 * it throws ApiException with the envelope's code and message; otherwise it returns result(). Add,
 * delete and like pass resType through normalizeResType, but getBestComments does not.
 */
package com.renvatec.api.comment

import android.content.Context

import androidx.lifecycle.LiveData

import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.renvatec.model.comment.BeanComment
import com.renvatec.model.comment.BestComment

import richtext.RichTextHelper

import mention.AtUser

class CommentDataManagerKt(mContext: Context) : BaseViewModel() {
    val context = mContext
    /**
     * Created on first use, so the Retrofit service is built only when a request is made.
     */
    val api by lazy { RetrofitProvider.getRetrofit().create(CommentApi::class.java) }
    fun addComment(
        type: String,
        resId: String,
        msg: String?,
        images: List<String>?,
        replyId: String,
        atUsers: List<AtUser>,
        transpond: Boolean,
        bought: Boolean,
        issueId: Int?,
        complain: Boolean,
        orderId: String?,
        email: String?
    ): LiveData<NetResult<BeanComment>> {
        return load {
            var paramsMap = mutableMapOf<String, Any>()
            paramsMap["type"] =normalizeResType(type)//comment type
            paramsMap["resId"] = resId//object id
            paramsMap["commentDispType"] = "group"
            paramsMap["replyId"] = replyId
            paramsMap["transpond"] = transpond
            paramsMap["bought"] = bought
            if (null != issueId) {
                paramsMap["issueId"] = issueId
            }
            // The message text is optional and is sent only when isNotEmpty accepts it.
            if (isNotEmpty(msg)) {
                paramsMap["msg"] = msg!!
            }
            // orderId and email are considered only for complaints; without complain they are
            // dropped even if given.
            if (complain) {
                paramsMap["complain"] = complain
                if (isNotEmpty(orderId)) {
                    paramsMap["orderId"] = orderId!!
                }
                if (isNotEmpty(email)) {
                    paramsMap["email"] = email!!
                }
            }
            // The helper is initialised with the stored context before getInstance() is queried.
            // The expression flag is sent on every add, even when msg is null.
            RichTextHelper.init(context)
            paramsMap["expression"] = RichTextHelper.getInstance().containsExpression(msg)
            // atUsers and images are sent only when non-empty, so empty lists never reach the
            // request.
            if (atUsers.isNotEmpty()) {
                paramsMap["atUsers"] = atUsers
            }

            if (!images.isNullOrEmpty()) {
                paramsMap["images"] = images
            }
            val addCommentResult = api.addComment(paramsMap)
            // A non-success envelope becomes an ApiException carrying the server code and message,
            // instead of returning data.
            if (!addCommentResult.success()) {
                throw ApiException(addCommentResult.code(), addCommentResult.message())
            }
            addCommentResult.result()
        }
    }


    fun deleteComment(
        resType: String,
        commentId: String,
    ): LiveData<NetResult<Any?>> {
        return load() {
            var paramsMap = mutableMapOf<String, Any>()
            // The normalized type goes under resType here, while addComment uses the key type.
            paramsMap["resType"] = normalizeResType(resType)
            paramsMap["commentId"] = commentId
            val deleteCommentResult = api.deleteComment(paramsMap)
            if (!deleteCommentResult.success()) {
                throw ApiException(deleteCommentResult.code(), deleteCommentResult.message())
            }
            deleteCommentResult.result()
        }
    }

    /**
     * Fetches one page of best comments; size defaults to 20.
     */
    fun getBestComments(
        resType: String,
        page: Int,
        size: Int=20
    ): LiveData<NetResult<BestComment>> {
        return load {
            val paramsMap = mutableMapOf<String, Any>()
            // Unlike the other calls, resType is sent without normalization, so "disclosure" is
            // sent unchanged.
            paramsMap["resType"] = resType
            paramsMap["page"] = page
            paramsMap["size"] = size
            val bestComments = api.getBestComments(paramsMap)
            if (!bestComments.success()) {
                throw ApiException(bestComments.code(), bestComments.message())
            }
            bestComments.result()
        }
    }

    /**
     * 点赞取消赞
     */
    fun setCommentLike(
        resType: String,
        commentId: String,
        addLikeNum:Int,
        ): LiveData<NetResult<Any?>> {
        return load() {
            var paramsMap = mutableMapOf<String, Any>()
            paramsMap["resType"] = normalizeResType(resType)
            paramsMap["commentId"] = commentId
            // addLikeNum is forwarded as given; its sign is not checked here.
            paramsMap["addLikeNum"] = addLikeNum
            val likeResult = api.setCommentLike(paramsMap)
            if (!likeResult.success()) {
                throw ApiException(likeResult.code(), likeResult.message())
            }
            likeResult.result()
        }
    }


    /**
     * Maps the single alias "disclosure" to "type"; any other value passes through, e.g. "news"
     * stays "news".
     */
    private fun normalizeResType(resType: String): String {
        return when (resType) {
            "disclosure" -> "type"
            else -> resType
        }
    }
}
