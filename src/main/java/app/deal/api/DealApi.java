/*
 * Declares the Retrofit endpoints for deal data: ad slots, paged deal lists, deal details,
 * seller-price groups, area voting, related deals and trending rankings. Each method returns an
 * RxJava Observable that makes the HTTP call when subscribed, and DealRepository builds the bodies
 * and query values before calling them. Several methods pass an experiment identifier in the
 * x-dm-ab-scene header.
 */
package app.deal.api;

import androidx.annotation.NonNull;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.deal.DealDetailBean;
import com.renvatec.api.deal.DealListPageBean;
import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.deal.SpGroup;
import com.renvatec.model.deal.StoreDeal;
import com.renvatec.model.local.LocalFeedItem2;

import app.feed.HomeAds;
import app.feed.HomeFeed;

import java.util.ArrayList;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DealApi {

    /**
     * slotId is sent as the categoryPath query and dealAdsId as newDealNum; Retrofit leaves out a
     * query whose value is null, so a missing city drops cityId from the request.
     */
    @GET("/dmsdk/api/advertisement/v2/mobile/ad/list")
    Observable<BaseBeanV2<HomeAds>> getAdList(
            @Query("categoryPath") String slotId,
            @Query("newDealNum") int dealAdsId,
            @Query("cityId") String cityId,
            @Header("x-dm-ab-scene") String caseId);

    /**
     * The body is a JSON object built by DealRepository; this one endpoint serves category, store
     * and personal-page lists depending on which fields the body holds.
     */
    @POST("/api/deal/v1/mobile/deal-list")
    Observable<BaseBeanV2<HomeFeed>> getDealList(
            @Body RequestBody body,
            @Header("x-dm-ab-scene") String caseId);

    @GET("/api/deal/v3/mobile/detail/{id}")
    Observable<BaseBeanV2<StoreDeal>> getDealDetail(@Path("id") String dealId);

    @GET("/api/deal-sp/v2/deal-sps")
    Observable<BaseBeanV2<ArrayList<SpGroup>>> getDealSps(
            @Query("dealId") @NonNull String dealId,
            @Header("x-dm-ab-scene") String caseId);

    @GET("/api/deal-sp/v2/area/vote-info")
    Observable<DealDetailBean> getVoteInfo(@Query("dealId") String dealId);

    @POST("/api/deal-sp/v2/area/vote")
    Observable<DealListPageBean> vote(@Body RequestBody body);

    @POST("/api/deal-sp/v2/area/vote-follow")
    Observable<DealListPageBean> followVote(@Body RequestBody body);

    /**
     * Every map entry becomes a query parameter, so the caller decides which filters are sent.
     */
    @GET("/dmsdk/api/deal/v1/app/relatedDeals")
    Observable<BaseBeanV2<ArrayList<LocalFeedItem2>>> getRelatedDeals(
            @Header("x-dm-ab-scene") String caseId,
            @QueryMap Map<String, Object> queryParams);

    @GET("/api/deal/v1/mobile/click-rank/trending/list")
    Observable<BaseBeanV2<ArrayList<DealEntry>>> getTrendingDeals(
            @Query("page") int page,
            @Query("size") int size);
}
