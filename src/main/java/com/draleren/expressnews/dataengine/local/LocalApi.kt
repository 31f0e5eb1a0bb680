/*
 * Retrofit declarations for the local channel, each one a suspend function returning a BaseBeanV2
 * envelope. Most endpoints take the city or local id as a query parameter. The paged ones also
 * take page and size. The home feed, home modules and city contents take a caller-built query map
 * instead, so their filters are chosen by the caller.
 */
package com.draleren.expressnews.dataengine.local

import app.lorbemex.CityListInfo
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.deal.CyroTor
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.City
import com.renvatec.model.local.LocalFeedItem2
import com.renvatec.model.local.LocalHomePage
import feed.DealIndexItem
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import search.DealSearchResult

/**
 * The local channel's endpoints, as LocalDataManagerKt loads them: cities, the city home (modules,
 * feed, tabs and contents), search, coupons and venues.
 */
interface LocalApi {

    @GET("/api/local/v1/city/all")
    suspend fun getAllCities(): BaseBeanV2<List<City>>

    /**
     * Retrofit leaves out a query parameter whose value is null, so either coordinate can be
     * omitted.
     */
    @GET("/api/local/v1/city/list")
    suspend fun getDealCityList(@Query("lat") lat: Double?, @Query("lon") lon: Double?): BaseBeanV2<CityListInfo>

    /**
     * The payload is a bare count.
     */
    @GET("/api/local/v1/coupon/count")
    suspend fun getLocalCouponCount(@Query("localId") localId: String): BaseBeanV2<Int>

    /**
     * Each map entry becomes its own query parameter.
     */
    @GET("/api/local/v1/home/feed")
    suspend fun getHomeFeed(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): BaseBeanV2<List<LocalFeedItem2>>

    /**
     * Paged by page and size. The payload itself may be null.
     */
    @GET("/api/local/v1/home/ugc/feed")
    suspend fun getUgcContentFeed(
        @Query("cityId") cityId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<GuidePost>?>

    /**
     * List items may be null, so callers must check each tab.
     */
    @GET("/api/local/v1/city/content/tabs")
    suspend fun getCityContentTabs(@Query("cityId") cityId: String): BaseBeanV2<List<CategoryItem?>>

    @GET("/api/local/v1/home/modules")
    suspend fun getHomeModules(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): BaseBeanV2<LocalHomePage>

    /**
     * Search index entries may also be null.
     */
    @GET("/api/local/v1/search/index")
    suspend fun searchIndex(@Query("cityId") cityId: String): BaseBeanV2<List<DealIndexItem?>>

    @GET("/api/local/v1/city/contents")
    suspend fun getCityContents(@QueryMap params: Map<String, @JvmSuppressWildcards Any?>): BaseBeanV2<List<GuidePost>>

    /**
     * Each nullable filter that is null is left out of the request. page and size are always sent.
     */
    @GET("/api/local/v1/search/deals")
    suspend fun searchDeals(
        @Query("cityId") cityId: String,
        @Query("keyword") keyword: String?,
        @Query("type") type: String?,
        @Query("orderBy") orderBy: String?,
        @Query("channelType") channelType: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<DealSearchResult>

    /**
     * Venues for one business in a local area, paged.
     */
    @GET("/api/local/v1/venue/list")
    suspend fun getVenueList(
        @Query("localId") localId: String,
        @Query("businessId") businessId: String,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseBeanV2<List<CyroTor>>
}
