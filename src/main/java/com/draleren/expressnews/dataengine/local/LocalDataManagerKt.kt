/*
 * Wraps the local-city endpoints of LocalApi as LiveData streams for screens that observe a view
 * model. Each public method passes a suspend block to the inherited load helper. The block calls
 * one LocalApi endpoint, or two at once for the combined feed, and returns the unwrapped result.
 * When success() is false it throws ApiException built from that response's code and message. All
 * methods share one lazily created LocalApi, whose Retrofit instance is built with the coordinates
 * stored at first use, and several methods build query maps whose keys depend on sourceType.
 */
package com.draleren.expressnews.dataengine.local

import androidx.lifecycle.LiveData
import app.lorbemex.CityListInfo
import search.DealSearchResult
import com.mb.library.app.App
import com.draleren.expressnews.dataengine.local.model.LocalHomeFeedList
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.RetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.more.set.AppPrefs
import com.renvatec.api.BaseBeanV2
import com.renvatec.model.category.CategoryItem
import com.renvatec.model.deal.Coordinates
import com.renvatec.model.deal.CyroTor
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.local.City
import com.renvatec.model.local.LocalFeedItem2
import com.renvatec.model.local.LocalHomePage
import feed.DealIndexItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import converter.toPagedResult
import paging.PagedResult2

class LocalDataManagerKt : BaseViewModel() {

    private fun currentCoordinates(): Coordinates? {
        return AppPrefs.getCoordinatesForContext(App.getAppContext())
    }

    /**
     * Built on first access only, so the coordinates from currentCoordinates are fixed for the
     * life of this object; coordinates saved to AppPrefs afterwards do not reach requests made
     * through it.
     */
    private val localApi: LocalApi by lazy {
        RetrofitProvider.getRetrofit(coordinates = currentCoordinates())
            .create(LocalApi::class.java)
    }

    fun getAllCity(): LiveData<NetResult<List<City>?>> {
        return load {
            val resultBean = localApi.getAllCities()
            // Every method except getHomeUgcFeedList runs this check before result(), so a
            // response reporting failure never yields data and surfaces only as the thrown
            // ApiException.
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    fun getCityList(lat: Double?, lon: Double?): LiveData<NetResult<CityListInfo?>> {
        return load {
            // lat and lon go through unchanged, nulls included, with no fallback to the stored
            // coordinates used for the Retrofit instance.
            val resultBean = localApi.getDealCityList(lat, lon)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    fun getCouponCount(localId: String): LiveData<NetResult<Int?>> {
        return load {
            val resultBean = localApi.getLocalCouponCount(localId)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    fun getFeedList(
        cityId: String,
        feedId: String,
        sourceId: String?,
        sourceType: String?,
        adId: String?,
        page: Int
    ): LiveData<NetResult<ArrayList<LocalFeedItem2?>?>> {
        return load {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params["cityId"] = cityId
            params["feedId"] = feedId
            params["page"] = page
            // Page size is fixed at 50 here whatever the caller wants; only page varies between
            // calls.
            params["size"] = 50
            // Source filters are sent only for other source types: with sourceType "post" the map
            // holds just cityId, feedId, page and size, while with "deal" and a non-empty adId it
            // also gets sourceType and adId. getHomeModules applies the opposite rule.
            if (!("post" == sourceType || "guide" == sourceType)) {
                if (isNotEmpty(sourceType)) {
                    params["sourceType"] = sourceType!!
                }
                if (isNotEmpty(adId)) {
                    params["adId"] = adId!!
                }
                if (isNotEmpty(sourceId)) {
                    params["sourceId"] = sourceId!!
                }
            }

            val resultBean = localApi.getHomeFeed(params)

            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            // The cast requires the API to deliver an ArrayList; any other list type throws
            // ClassCastException inside the load block.
            resultBean.result() as ArrayList<LocalFeedItem2?>?
        }
    }

    /**
     * 并发获取本地普通流数据
     */
    fun getFeedListEx(
        cityId: String,
        feedId: String,
        sourceId: String?,
        sourceType: String?,
        adId: String?,
        pageSize: Int
    ): LiveData<NetResult<LocalHomeFeedList?>> {
        return load {
            // Both requests run on the IO dispatcher inside one scope, so if either throws, the
            // sibling request is cancelled and the exception leaves withContext.
            withContext(Dispatchers.IO) {
                val feedDefer = async {
                    val params: MutableMap<String, Any?> = mutableMapOf()
                    params["cityId"] = cityId
                    params["feedId"] = feedId
                    // The main feed always asks for page 1 with size 50; the pageSize argument
                    // only affects the UGC request below.
                    params["page"] = 1
                    params["size"] = 50
                    if (!("post" == sourceType || "guide" == sourceType)) {
                        if (isNotEmpty(sourceType)) {
                            params["sourceType"] = sourceType!!
                        }
                        if (isNotEmpty(adId)) {
                            params["adId"] = adId!!
                        }
                        if (isNotEmpty(sourceId)) {
                            params["sourceId"] = sourceId!!
                        }
                    }

                    localApi.getHomeFeed(params)
                }
                val ugcDefer = async {
                    //ugc内容流数据接口 不需要考虑模块的自定义属性, 直接请求第一页
                    localApi.getUgcContentFeed(cityId, 1, pageSize)
                }
                // Both async blocks start before either await, so the two requests overlap;
                // awaiting the feed first only fixes the order in which the results are read.
                val feedResp = feedDefer.await()
                val ugcResp = ugcDefer.await()

                val combined = BaseBeanV2<LocalHomeFeedList>()
                // Data from both responses is kept even if one of them failed, so either field of
                // LocalHomeFeedList may be null.
                val data = LocalHomeFeedList(
                    feedRecd = feedResp.data, ugcRecd = ugcResp.data
                )
                combined.data = data
                // The combined result counts as a success if at least one request succeeded; the
                // ApiException below is thrown only when both fail.
                combined.isSuccess = feedResp.success() || ugcResp.success()
                // Paging state follows the UGC stream only, since the main feed is always fetched
                // as a single first page.
                combined.hasMore = ugcResp.hasMore
                if (!combined.success()) {
                    throw ApiException(combined.code(), combined.message())
                }

                combined.result()
            }
        }
    }

    fun getHomeCityTabs(cityId: String): LiveData<NetResult<List<CategoryItem?>?>> {
        return load {
            val resultBean = localApi.getCityContentTabs(cityId)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    fun getHomeModules(
        cityId: String,
        sourceId: String?,
        sourceType: String?
    ): LiveData<NetResult<LocalHomePage?>> {
        return load {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params["cityId"] = cityId
            // Here the source filters are sent only for "post" or "guide", the inverse of the feed
            // rule, and adId is never sent.
            if ("post" == sourceType || "guide" == sourceType) {
                params["sourceType"] = sourceType
                if (isNotEmpty(sourceId)) {
                    params["sourceId"] = sourceId!!
                }
            }
            val resultBean = localApi.getHomeModules(params)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result() as LocalHomePage?
        }
    }

    fun getHomeUgcFeedList(cityId: String, pageNum: Int, pageSize: Int): LiveData<NetResult<PagedResult2<GuidePost?>?>>? {
        return load {
            // Unlike the other methods, no success check is made here; the whole response, failure
            // included, is handed to toPagedResult.
            val resultBean: BaseBeanV2<List<GuidePost>?> = localApi.getUgcContentFeed(cityId, pageNum, pageSize)
            resultBean.toPagedResult(1)
        }

    }

    fun getHotByIndex(cityId: String): LiveData<NetResult<List<DealIndexItem?>?>> {
        return load {
            val resultBean = localApi.searchIndex(cityId)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    fun getLocalCityContent(
        geoCategoryId: Int, cityId: String, page: Int
    ): LiveData<NetResult<ArrayList<GuidePost?>?>> {
        return load {
            val params: MutableMap<String, Any?> = mutableMapOf()
            params["geoCategoryId"] = geoCategoryId
            params["cityId"] = cityId
            params["page"] = page
            // City contents are requested 20 per page, not the 50 used by the feed methods.
            params["size"] = 20
            val resultBean = localApi.getCityContents(params)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }

            // The cast requires an ArrayList from the API, as in getFeedList.
            resultBean.result() as ArrayList<GuidePost?>?
        }
    }

    fun getSearchList(
        cityId: String,
        keyword: String?,
        type: String?,
        orderBy: String?,
        channelType: String?,
        pageNum: Int,
        pageSize: Int
    ): LiveData<NetResult<DealSearchResult?>> {
        return load {
            // Arguments are positional, so their order must match the parameter order declared by
            // LocalApi.searchDeals; keyword, type, orderBy and channelType may be null.
            val resultBean = localApi.searchDeals(
                cityId, keyword, type, orderBy, channelType, pageNum, pageSize
            )
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    fun getVenueList(
        localId: String,
        businessId: String,
        page: Int,
        size: Int
    ): LiveData<NetResult<List<CyroTor?>?>> {
        return load {
            val resultBean = localApi.getVenueList(localId, businessId, page, size)
            if (!resultBean.success()) {
                throw ApiException(resultBean.code(), resultBean.message())
            }
            resultBean.result()
        }
    }

    companion object {
    }
}
