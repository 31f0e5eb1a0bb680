/*
 * Declares correction lookups for deals, articles, sp and posts, and suggestion lookups for deals,
 * articles and sp. Each returns an Observable of PagedListBean, and the suggestion lookups also
 * send a words query.
 */
package com.draleren.expressnews.kotlin.repository.net.api

import app.model.PagedListBean
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * These methods are not suspend and return Observable, so Retrofit needs a registered call adapter that
 * can produce Observable.
 */
interface SearchCorrectionApi {
    /**
     * RetrofitCreator registers RxJava3CallAdapterFactory.create(), whose Observables run the
     * request on the subscribing thread, so callers need subscribeOn with a background scheduler.
     * Each subscription sends a new request, and a non-2xx reply arrives as onError with an
     * HttpException.
     */
    @GET("/dmsdk/api/search/v1/mobile/correction/deal")
    fun getDealCorrection(@Query("keyword") keyword: String): Observable<PagedListBean>
    
    @GET("/dmsdk/api/search/v1/mobile/correction/article")
    fun getArticleCorrection(@Query("keyword") keyword: String): Observable<PagedListBean>
    
    @GET("/dmsdk/api/search/v1/mobile/correction/sp")
    fun getSpCorrection(@Query("keyword") keyword: String): Observable<PagedListBean>
    
    @GET("/dmsdk/api/search/v1/mobile/correction/post")
    fun getPostCorrection(@Query("keyword") keyword: String): Observable<PagedListBean>
    
    @GET("/dmsdk/api/search/v1/mobile/suggestion/deal")
    fun getDealSuggestion(@Query("keyword") keyword: String, @Query("words") words: String): Observable<PagedListBean>
    
    @GET("/dmsdk/api/search/v1/mobile/suggestion/article")
    fun getArticleSuggestion(@Query("keyword") keyword: String, @Query("words") words: String): Observable<PagedListBean>
    
    @GET("/dmsdk/api/search/v1/mobile/suggestion/sp")
    fun getSpSuggestion(@Query("keyword") keyword: String, @Query("words") words: String): Observable<PagedListBean>
}
