/*
 * Declares Retrofit GET endpoints for disclosure content, each returning an RxJava Observable of
 * the parsed body. Every endpoint except fetchMonthStar wraps its payload in BaseBeanV2. Each path
 * starts with a slash, so Retrofit resolves it from the host root of the base URL rather than
 * below the base URL's path.
 */
package app.disclosure2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvatec.api.BaseBeanV2;

import java.util.ArrayList;
import java.util.List;

import store.AffiliateModel;
import disclosure.DisclosureItem;
import app.disclosure.KeyValueRecord;
import io.reactivex.rxjava3.core.Observable;
import monthstar.MonthStarItem;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DisclosureApi {

    /**
     * 榜上有名
     */
    @GET("/dmsdk/api/disclosure/star/list")
    Observable<BaseBeanV2<ArrayList<DisclosureItem>>> fetchStarList(@Query("page") int page,
                                                             @Query("size") int pageSize,
                                                             @Query("clientType") String clientType);

    /**
     * 领取奖励的商家
     */
    @GET("/api/disclosure/v2/extra/reward/stores")
    Observable<BaseBeanV2<ArrayList<AffiliateModel>>> fetchRewardStores();

    /**
     * 获取内容
     *
     * @param key placeholder_desc
     */
    @GET("/api/disclosure/v2/kvconfigs/one")
    Observable<BaseBeanV2<KeyValueRecord>> fetchKvConfig(@Query("key") String key);


    /**
     * The repository URL-encodes storeUrl before passing it here.
     */
    @GET("/api/disclosure/v2/related-categories")
    Observable<BaseBeanV2<ArrayList<String>>> fetchRelatedCategories(@Query("storeUrl") String storeUrl);

    /**
     * 拉取申诉类型列表
     */
    @GET("/api/disclosure/v2/appeal/types")
    Observable<BaseBeanV2<ArrayList<String>>> fetchAppealTypes();

    /**
     * The body is parsed as a bare list with no BaseBeanV2 envelope, so there is no success flag
     * to check.
     */
    @GET("/dmsdk/api/disclosure/monthStar")
    Observable<List<MonthStarItem>> fetchMonthStar(@Query("page") int page, @Query("size") int pageSize, @Query("clientType") String clientType);

    /**
     * Query keys follow argument position, not parameter names: keyword is sent as grade, datetime
     * as category and type as keyword, and Retrofit leaves a null type out of the URL.
     */
    @GET("/dmsdk/api/disclosure/posts")
    Observable<BaseBeanV2<ArrayList<DisclosureItem>>> fetchPosts(@Query("page") int page, @Query("size") int pageSize,
                                                          @Query("grade") @NonNull String keyword,
                                                          @Query("category") @NonNull String datetime,
                                                          @Query("keyword") @Nullable String type);
}
