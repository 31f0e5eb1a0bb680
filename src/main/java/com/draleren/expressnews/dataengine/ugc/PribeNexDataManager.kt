/*
 * Wraps the calls of the PostService Retrofit interface for brands, mentions, tags, post details,
 * rewards, deletion, favorites and likes. Most methods run one request inside the inherited load
 * block and return its LiveData of NetResult. That block either returns the response result or
 * throws an ApiException. The only shared state is the lazily created service. getPribeNexDetail
 * sends two requests at once and merges them, and publishPost alone returns an RxJava Observable
 * instead of LiveData.
 */
package com.draleren.expressnews.dataengine.ugc

import androidx.lifecycle.LiveData
import app.norvalix.GoldScoreReward
import app.norvalix.PostApi
import app.norvalix.PostDetailResponse
import com.draleren.expressnews.dataengine.ugc.model.DeleteCheckResponseData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.model.pribenex.PribeNex
import brand.BrandTag
import io.reactivex.rxjava3.core.Observable
import qa.BaseBeanUtil
import paging.PagedResult2
import mention.MentionData
import pribenex.PrizeTagInfo
import tag.TagSearchResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class PribeNexDataManager: BaseViewModel() {

    /**
     * Created on first use from RetrofitProvider's Retrofit, so the provider must be ready before
     * any method here runs; later calls reuse the same instance.
     */
    private val mPribeNexService by lazy {
        RetrofitProvider.getRetrofit().create(PostService::class.java)
    }

    fun getHotBrandList(size: Int): LiveData<NetResult<List<BrandTag>>> {
        return load {
            val response = mPribeNexService.getHotBrands(size)
            // A successful response yields its result, and any other becomes an ApiException with
            // the response code and message, so load gets the failure as an exception, not a
            // value; the methods below repeat this pattern.
            if (response.success()) response.result()
            else throw ApiException(response.code(), response.message())
        }
    }

    fun getMentionList(postId: String): LiveData<NetResult<MentionData>> {
        return load {
            val response = mPribeNexService.getMentionList(postId)
            if (response.success()) response.result()
            else throw ApiException(response.code(), response.message())
        }
    }
    fun searchBrand(keyword: String, pageNum: Int): LiveData<NetResult<PagedResult2<BrandTag>?>> {
        return load {
            // Page size is fixed at 20, and unlike the other lookups no success check runs here:
            // the raw response goes straight to BaseBeanUtil.toPagedResult.
            val baseBeanV2 = mPribeNexService.searchBrands(keyword, 20, pageNum)
            BaseBeanUtil.toPagedResult(baseBeanV2, 1)
        }
    }

    fun searchAllTag(keyword: String): LiveData<NetResult<TagSearchResult>> {
        return load {
            val response = mPribeNexService.searchConvergeLabels(keyword)
            if (response.success()) response.result()
            else throw ApiException(response.code(), response.message())
        }
    }

    fun getPribeNexDetail(id: String): LiveData<NetResult<PribeNex?>> {
        return load {
            // Both requests start on the IO dispatcher before either is awaited, so they run at
            // the same time; an exception from getInfo is not caught and fails the whole request.
            withContext(Dispatchers.IO){
                val getInfo = async{ mPribeNexService.getInfo(id) }
                // A failed product list must not fail the detail request
                val getRelationList = async{
                    try {
                        mPribeNexService.getRelationList(id)
                    }catch (e: Exception){
                        null
                    }
                }
                val pribeNexResponse = getInfo.await()
                val productResponse = getRelationList.await()
                // Products go into sp only when both responses report isSuccess and the detail has
                // data; a null or failed product response leaves sp as it was and the detail is
                // still returned.
                if(pribeNexResponse.isSuccess && productResponse != null && productResponse.isSuccess) pribeNexResponse.data?.sp = productResponse.data
                // Only the detail response's own success decides whether a result or an
                // ApiException comes out, whatever happened to the product list.
                if(pribeNexResponse.success()) pribeNexResponse.result() else throw ApiException(pribeNexResponse.code(),pribeNexResponse.message())
            }
        }
    }
    
    fun getEncourageData(resType:String):LiveData<NetResult<PrizeTagInfo?>>{
        return load {
            val response = mPribeNexService.addEncourage(resType)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }
    fun publishPost(data: PostApi.PostDraft):Observable<PostDetailResponse> {
        // Not wrapped in load, so no success check or ApiException mapping happens here; the
        // caller handles the Observable and its errors.
        return mPribeNexService.updatePost(data)
    }

    fun deletePost(postId:String):LiveData<NetResult<GoldScoreReward?>>{
        return load {
            val response = mPribeNexService.deletePost(postId)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }
    fun deleteCheck(id:String):LiveData<NetResult<DeleteCheckResponseData?>>{
        return load {
            val response = mPribeNexService.deleteCheck(id)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }


    /**
     * Favorites and likes each send only the id and yield an untyped Any? result, so the caller
     * learns little beyond success or an ApiException.
     */
    fun addFavorite(id:String) : LiveData<NetResult<Any?>>  {
        return load {
            val response = mPribeNexService.addFavorite(id)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }
    fun deleteFavorite(id:String): LiveData<NetResult<Any?>>  {
        return load {
            val response = mPribeNexService.deleteFavorite(id)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }

    /**
     * Same add and delete pair shape as favorites: one request each, with no local state kept
     * between calls.
     */
    fun addLike(id:String) : LiveData<NetResult<Any?>>  {
        return load {
            val response = mPribeNexService.addLike(id)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }
    fun deleteLike(id:String): LiveData<NetResult<Any?>>  {
        return load {
            val response = mPribeNexService.deleteLike(id)
            if(response.success()) response.result() else throw ApiException(response.code(),response.message())
        }
    }
}
