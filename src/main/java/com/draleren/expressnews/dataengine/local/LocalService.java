/*
 * Retrofit declaration of the local-services endpoints that LocalDataEngine calls; each method
 * maps its parameters one-to-one onto the query parameters of a GET request and returns an
 * Observable of the parsed response type.
 */
package com.draleren.expressnews.dataengine.local;

import com.renvatec.model.local.LocalFeedResponse;
import com.renvatec.model.local.LocalPassResponse;
import com.renvatec.model.local.SearchResultResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LocalService {

    /**
     * Page and size are ints here, so Retrofit writes them as decimal numbers in the query string.
     */
    @GET("/api/local/v1/home/feed/tag")
    Observable<LocalFeedResponse> fetchFeedByTag(@Query("cityId") String cityId, @Query("tag") String tag,
                                                    @Query("page") int page, @Query("size") int size);

    @GET("/api/local/v1/home/newList")
    Observable<SearchResultResponse> fetchNewList(@Query("cityId") String cityId,
                                                     @Query("type") String type, @Query("sort") String sort,
                                                     @Query("topCategoryId") String topCategoryId,
                                                     @Query("subCategoryId") String subCategoryId,
                                                     @Query("countyId") String countyId, @Query("sceneId") String sceneId,
                                                     @Query("page") String page, @Query("size") String size,
                                                     @Query("sourceId") String sourceId,
                                                     @Query("sourceType") String sourceType,
                                                     @Query("inCooperation") boolean inCooperation,
                                                     @Query("isAllTab") boolean isAllTab);

    /**
     * The Java names differ from the wire names: categoryType is sent as ugcCategoryType and
     * categoryIds as ugcCategoryIds.
     */
    @GET("/api/local/v1/ugc/recommend-business/list")
    Observable<LocalPassResponse> fetchRecommendBusinesses(@Query("ugcCategoryType") String categoryType,
                                                              @Query("ugcCategoryIds") String categoryIds);

}
