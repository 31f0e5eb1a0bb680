/*
 * Declares the HTTP endpoints behind UgcApi2 as a Retrofit interface; UgcApi2 creates its
 * implementation from BaseDataSource's Retrofit instance and wraps each method. Each method maps
 * its arguments onto query parameters, a path segment, a header or a prebuilt RequestBody. It
 * returns an RxJava Observable that performs the call when subscribed. Parameters of boxed or
 * String type may be null, in which case Retrofit omits that query parameter, so UgcApi2 uses null
 * to mean "not set".
 */
package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.Nullable;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.ResponseInfo;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.product.SimpleProduct;

import app.guide.api.ItemListResponse;
import app.norvalix.PribeNexListResponse;
import app.norvalix.PostListResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import model.AdvertisementData;
import com.renvatec.api.ApiResponse;
import model.CategoryResponse;
import model.GoodsTitleCheckResult;
import response.GoogleAdResponse;
import model.LocationResponse;
import model.RecentProductResponse;

import ocfilter.OcFilter;

import com.renvatec.api.user.ActivityInfo2;

public interface UgcService2 {

    @GET("/api/post/v1/own/content/search")
    Observable<BaseBeanV2<List<GuidePost>>> searchOwnContents(@Query("searchText") String searchText,
                                                                 @Query("page") int page, @Query("size") int size);

    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path
     * instead of from the host root; the two resolutions agree only when the base URL's path is
     * just "/".
     */
    @GET("api/ugc/v1/find/hot/recommend")
    Observable<PribeNexListResponse> getHotRecommend(@Query("ugcCategoryLevel1Id") Integer categoryLevel1Id,
                                                        @Query("page") int page, @Query("size") int size, @Query("sort") String sort);

    @GET("/api/ugc/v1/follow/content")
    Observable<PribeNexListResponse> getFollowContents(@Query("page") int page, @Query("size") int size);

    /**
     * The first argument becomes the x-dm-ab-scene request header; Retrofit skips a header whose
     * value is null, and a null tagId likewise drops the tagId parameter.
     */
    @GET("/api/ugc/v1/find/content")
    Observable<PribeNexListResponse> getFindContents(@Header("x-dm-ab-scene") String tags,
                                                          @Query("tagId") Integer tagId,
                                                          @Query("isRank") boolean isRank,
                                                          @Query("page") int page, @Query("size") int size);

    @GET("/api/ugc/v1/recommend/guess/like/list")
    Observable<BaseBeanV2<List<GuidePost>>> getRecommendGuessLikeList(
            @Query("id") String id, @Query("type") String type,
                                                                @Query("page") int page, @Query("size") int size);

    @GET("/api/ugc/v1/app/discover/hot/activities")
    Observable<BaseBeanV2<List<ActivityInfo2>>> getHotActivities();

    /**
     * Both category endpoints declare the same ApiResponse-wrapped CategoryItem2 list, which
     * UgcApi2 re-exposes as a raw ApiResponse.
     */
    @GET("/api/ugc/v1/app/discover/category/list")
    Observable<ApiResponse<List<com.renvatec.model.category.CategoryItem2>>> getAppCategories();

    @GET("/api/ugc/v1/app/discover/ugc/category/list")
    Observable<ApiResponse<List<com.renvatec.model.category.CategoryItem2>>> getUgcCategories();

    /**
     * The id replaces the {id} segment of the path and is percent-encoded by Retrofit, since
     * encoded is not set.
     */
    @GET("/api/post/v1/editor/post/{id}")
    Observable<BaseBeanV2<PribeNex>> getPostById(@Path("id") String id);

    @GET("/api/ugc/v1/newest-original/content/list")
    Observable<BaseBeanV2<List<GuidePost>>> getNewestOriginalContents(@Query("contentType") String contentType, @Query("page") int page, @Query("size") int size);

    @GET("/api/ugc/v1/relation/list")
    Observable<BaseBeanV2<ArrayList<SimpleProduct>>> getRelatedProducts(@Query("id") int contentId,
                                                                           @Query("resourceType") String contentType,
                                                                           @Query("type") String type,
                                                                           @Query("page") int page,
                                                                           @Query("size") int pageSize,
                                                                           @Query("dm_type") String dmtype);

    /**
     * POST endpoints take a prebuilt RequestBody, so the caller decides both the JSON text and its
     * media type.
     */
    @POST("/dmsdk/api/ugc/v1/result/submit")
    Observable<BaseBeanV2<String>> submitResult(@Body RequestBody body);

    @GET("/dmsdk/api/ugc/v1/result/resubmit")
    Observable<BaseBeanV2<Integer>> resubmitResult(@Query("uuid") String uuid);

    /**
     * Every filter is nullable and dropped when null, while page and size are primitives and are
     * always sent.
     */
    @GET("/api/ugc/v1/geo/nearby/contents")
    Observable<PostListResponse> getNearbyContents(
            @Query("contentType") String contentType,
            @Query("lat") @Nullable Double lat,
            @Query("lon") @Nullable Double lon,
            @Query("relationType") @Nullable Integer relationType,
            @Query("relationId") @Nullable String relationId,
            @Query("geoCategoryId") @Nullable Integer geoCategoryId,
            @Query("sort") @Nullable String sort,
            @Query("page") int page,
            @Query("size") int size
    );

    @GET("/api/ugc/v1/recent/product/list")
    Observable<RecentProductResponse> getRecentProducts(@Query("userId") @Nullable String userId, @Query("page") int page, @Query("size") int size);

    @GET("/api/ugc/v1/content/banner/list")
    Observable<ItemListResponse> getBanners();

    @POST("/api/ugc/v1/oc/search/filter")
    Observable<BaseBeanV2<OcFilter>> searchOcFilter(@Body RequestBody body);

    @POST("/api/ugc/v1/oc/search")
    Observable<PostListResponse> searchOcContents(@Body RequestBody body);

    @GET("/api/ugc/v1/hot-24-hours/content/list")
    Observable<BaseBeanV2<List<GuidePost>>> getHot24HourContents(@Query("contentType") String contentType, @Query("page") int page, @Query("size") int size);

    /**
     * Page is boxed here, unlike most endpoints, but UgcApi2 always passes a value; size may
     * arrive as null and is then omitted.
     */
    @GET("/api/ugc/v1/geo/search/addresses")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> searchAddresses(@Query("page") Integer page, @Query("size") Integer size, @Query("global") Boolean global, @Query("searchText") String searchText);

    @GET("/api/ugc/v1/geo/nearby/addresses")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> getNearbyAddresses(@Query("page") Integer page, @Query("size") Integer size, @Query("lat") Double lat, @Query("lon") Double lon);

    /**
     * These three methods hit the same path and differ only in whether beginTime and endTime are
     * added; UgcApi2.getHotAddresses chooses among them.
     */
    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> getHotAddresses();

    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> getHotAddressesSince(@Query("beginTime") long sinceTimestamp);

    @GET("/api/ugc/v1/geo/hot/addresses")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> getHotAddressesRange(@Query("beginTime") long sinceTimestamp, @Query("endTime") long currentTimestamp);

    @GET("/api/ugc/v1/facebook/geo/search")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> searchFacebookGeo(@Query("page") int page, @Query("size") int size, @Query("searchText") @Nullable String searchText);

    @GET("/api/ugc/v1/facebook/geo/near")
    Observable<BaseBeanV2<ArrayList<GeoAddress>>> getNearbyFacebookGeo(@Query("page") int page, @Query("size") int size, @Query("lat") Double lat, @Query("lon") Double lon, @Query("searchText") @Nullable String searchText);

    /**
     * The response is deserialized straight into GoodsTitleCheckResult rather than a BaseBeanV2
     * wrapper.
     */
    @POST("/api/infrastructure/content-safe/v1/hasEmoji")
    Observable<GoodsTitleCheckResult> checkEmoji(@Body RequestBody body);

    /**
     * UgcApi2.checkDisclosure passes its content argument as this url query value.
     */
    @GET("/api/disclosure/v2/user/dis-check")
    Observable<BaseBeanV2<ResponseInfo>> checkDisclosure(@Query("url") String url);

    /**
     * publishedTime is a boxed Long, so a null value omits it from the query.
     */
    @GET("/api/ugc/v1/cooperative/business/content/newest/list")
    Observable<BaseBeanV2<List<GuidePost>>> getCooperativeContents(@Query("page") int page, @Query("size") int size, @Query("publishedTime") Long publishedTime, @Query("resourceType") String resourceType);

    @GET("/api/ugc/v1/geo/category/list")
    Observable<CategoryResponse> getGeoCategories();

    @GET("/api/ugc/v1/geo/info")
    Observable<BaseBeanV2<GeoAddress>> getGeoInfo(@Query("id") String id, @Query("type") int resourceType, @Query("language") @Nullable String language);

    @GET("/api/ugc/v1/geo/info/by-user")
    Observable<BaseBeanV2<GeoAddress>> getGeoInfoByUser(@Query("userId") @Nullable String userId);

    /**
     * subPageArea receives the sales-place value from UgcApi2.getPribeNexAds; lat and lon are
     * omitted when null.
     */
    @GET("/dmsdk/api/advertisement/v1/mobile/ad/pribenex/list")
    Observable<BaseBeanV2<AdvertisementData>> getPribeNexAds(@Query("lat") @Nullable Double lat, @Query("lon") @Nullable Double lon, @Query("subPageArea") String subPageArea);

    /**
     * UgcApi2.getGoogleAds fixes pageArea and forwards its own argument as subPageArea.
     */
    @GET("/dmsdk/api/advertisement/v1/google/ad/list")
    Observable<BaseBeanV2<GoogleAdResponse>> getGoogleAds(@Query("pageArea") String pageArea, @Query("subPageArea") String subPageArea);

    @GET("/api/infrastructure/v1/geoip/city")
    Observable<LocationResponse> getCityByIp(@Query("ip") @Nullable String ip);

    /**
     * The Java parameter named sort is bound to the recommend query key; lat, lon and relationType
     * are primitives and therefore always present.
     */
    @GET("/api/ugc/v1/geo/converge/contents")
    Observable<BaseBeanV2<List<GuidePost>>> getGeoConvergeContents(@Query("contentType") String resourceType, @Query("recommend") boolean sort, @Query("lat") double lat, @Query("lon") double lon, @Query("relationType") int relationType, @Query("relationId") String relationId, @Query("page") int page, @Query("size") int size);

    /**
     * Page and size are declared as String here, so they are sent exactly as the caller formats
     * them.
     */
    @GET("/dmsdk/api/ugc/v1/content/channel/recommend")
    Observable<BaseBeanV2<List<GuidePost>>> getContentChannelRecommend(
            @Query("page") String page,
            @Query("size") String size,
            @Query("contentType") String contentType,
            @Query("ugcCategoryIds") String ugcCategoryIds,
            @Query("recommend") boolean recommend,
            @Query("sort") String sort,
            @Query("dm_type") String dmType);
}
