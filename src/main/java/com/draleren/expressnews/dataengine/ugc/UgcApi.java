/*
 * Retrofit declaration of the article and user-content endpoints: channel category selection and
 * ordering, channel and hot-recommend content lists, article details, drafts and editing,
 * destination categories, share info and shopping article lists. UgcDataEngine creates a proxy of
 * this interface and wraps each method. The list and category-update calls take a prebuilt JSON
 * RequestBody, while save and submit take a PostDraft that the converter serializes. Results
 * arrive as Observables of the listed types, many wrapped in BaseBeanV2.
 */
package com.draleren.expressnews.dataengine.ugc;

import androidx.annotation.NonNull;

import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.LinkInfo;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;

import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import app.guide.api.GuideCategoryListResponse;
import app.guide.api.GuideDetailResponse;
import app.guide.api.GuideGroupListResponse;
import app.guide.api.GuideListResponse;
import app.guide.api.GuideResponse;
import app.guide.api.GuideTagListResponse;

import app.norvalix.PostListResponse;

import share.ShareInfo;
public interface UgcApi {

    @GET("/api/article/v1/user/sorted/channel/category/list")
    Observable<GuideListResponse> fetchUserSortedChannelCategories();

    /**
     * The body is the JSON object with a categoryIds array built by
     * UgcDataEngine.updateSortedChannelCategories.
     */
    @PUT("/api/article/v1/user/sorted/channel/category")
    Observable<BaseBeanV2> updateSortedChannelCategories(@Body RequestBody requestBody);

    @GET("/api/article/v1/user/selected/channel/category/list")
    Observable<GuideListResponse> fetchUserSelectedChannelCategories();

    @POST("/api/article/v1/user/selected/channel/category")
    Observable<BaseBeanV2> addSelectedChannelCategories(@Body RequestBody requestBody);

    /**
     * Takes the same JSON query body as fetchChannelContentList, built by
     * UgcDataEngine.buildQueryBody.
     */
    @POST("/api/article/v1/channel/category/content/hot/recommend")
    Observable<PostListResponse> fetchHotRecommendContent(@Body RequestBody requestBody);

    @POST("/api/article/v1/channel/category/content/list")
    Observable<PostListResponse> fetchChannelContentList(@Body RequestBody requestBody);

    /**
     * The articleId is substituted into the URL path, and Retrofit encodes it as a path segment.
     */
    @GET("/api/article/v1/{articleId}/app/relate/articles")
    Observable<BaseBeanV2<List<GuidePost>>> fetchRelatedArticles(@Path("articleId") @NonNull String articleId);

    @GET("/api/article/v1/vote/info")
    Observable<BaseBeanV2<LinkInfo>> fetchVoteInfo(@Query("articleId") @NonNull String articleId, @Query("voteId") int voteId);

    @GET("/api/article/v2/app/dynamic/data/{id}")
    Observable<BaseBeanV2<DynamicInfo>> fetchDynamicData(@Path("id") @NonNull String bizId);

    /**
     * Parameter order is size then page, the reverse of the other paged calls here.
     */
    @GET("/api/article/v2/app/editor/draft/list")
    Observable<PostListResponse> fetchEditorDraftList(@Query("size") int size, @Query("page") int page);

    @DELETE("/api/article/v1/info/{articleId}")
    Observable<BaseBeanV2> deleteArticle(@Path("articleId") @NonNull String articleId);

    @GET("/api/article/v1/destination/category/tree")
    Observable<GuideGroupListResponse> fetchDestinationCategoryTree();

    @GET("/api/article/v1/destination/category/aggregation")
    Observable<GuideDetailResponse> fetchDestinationAggregation(@Query("tagId") long tagId);

    /**
     * The Java and wire names differ: childCategorySize is sent as size and the method's size as
     * articleSize, so passing the two ints in the wrong order silently swaps the two query values.
     */
    @GET("/api/article/v1/destination/category/index/{categoryId}")
    Observable<GuideCategoryListResponse> fetchDestinationCategoryIndex(@Path("categoryId") long categoryId, @Query("size") int childCategorySize, @Query("page") int page, @Query("articleSize") int size);

    @GET("/api/article/v1/destination/category/hot/list")
    Observable<GuideTagListResponse> fetchHotDestinationCategories(@Query("size") int size);

    @GET("/api/article/v1/channel/category/{id}")
    Observable<GuideResponse> fetchChannelCategory(@Path("id") long categoryId);

    @GET("api/article/v2/app/editor/article/{articleId}")
    Observable<BaseBeanV2<PostDraft>> fetchEditorArticle(@Path("articleId") String articleId);

    /**
     * ids is one comma-separated string, which UgcDataEngine.getArticleInfoMaps joins from an id
     * array; the response is a map of string keys to GuidePost.
     */
    @GET("/api/article/v2/app/editor/article/info/maps")
    Observable<BaseBeanV2<Map<String, GuidePost>>> fetchArticleInfoMaps(@Query("ids") String ids);

    @GET("/api/article/v2/app/info/{articleId}")
    Observable<BaseBeanV2<GuidePost>> fetchArticleInfo(@Path("articleId") String articleId);

    /**
     * These two paths start with /dmsdk, unlike the other article endpoints in this interface.
     */
    @GET("/dmsdk/api/article/v1/coronavirus/share")
    Observable<ShareInfo> fetchCoronavirusShareInfo(@Query("articleId") String articleId, @Query("stateShortName") String stateShortName);

    @GET("/dmsdk/api/article/v1/coronavirus/share/region")
    Observable<ShareInfo> fetchCoronavirusShareRegion(@Query("stateShortName") String stateShortName);

    /**
     * The PostDraft is written into the request body by the Retrofit converter, not built by hand
     * as JSON like the list calls.
     */
    @POST("/api/article/v2/app/editor/article/save")
    Observable<BaseBeanV2<GuidePost>> saveEditorArticle(@Body PostDraft postDraft);

    @POST("/api/article/v2/app/editor/article/submit")
    Observable<BaseBeanV2<GuidePost>> submitEditorArticle(@Body PostDraft postDraft);

    @GET("/api/article/v1/app/oversea-shopping/article/list")
    Observable<BaseBeanV2<List<GuidePost>>> fetchOverseaShoppingArticles(@Query("sourceId") Integer sourceId, @Query("categoryId") Integer categoryId, @Query("page") int page, @Query("size") int size);
}
