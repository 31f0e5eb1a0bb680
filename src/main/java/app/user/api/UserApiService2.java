/*
 * Declares the HTTP endpoints for user profiles, follows and fans, blacklists, albums and
 * collections, personal-page feeds, invitations, rewards, privacy switches and avatar pendants.
 * Retrofit builds the implementation at runtime from the annotations. With its RxJava 3 adapter,
 * each call sends no request until its Observable is subscribed. Most endpoints take either a
 * caller-built RequestBody or a typed model that the configured converter serializes. Paged
 * endpoints take page and size query values.
 */
package app.user.api;

import androidx.annotation.NonNull;

import com.draleren.expressnews.dataengine.user.model.AlbumContentRequest;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;
import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.dataengine.user.model.CollectionWrapper;
import com.draleren.expressnews.dataengine.user.model.CreateAlbumRequest;
import com.draleren.expressnews.dataengine.user.model.FeedListResponse;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.dataengine.user.model.InviteLinkData;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.InvitedResult;
import com.draleren.expressnews.dataengine.user.model.ItemListResponse;
import com.draleren.expressnews.dataengine.user.model.PribeNexListResponse;
import com.draleren.expressnews.dataengine.user.model.RecommendResponse;
import com.draleren.expressnews.dataengine.user.model.RewardDetailResponse;
import com.draleren.expressnews.dataengine.user.model.ShareListResponse;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.draleren.expressnews.dataengine.user.model.UserDetailResponse;
import com.draleren.expressnews.dataengine.user.model.UserInfoListResponse;
import com.draleren.expressnews.dataengine.user.model.UserLevelInfo;
import com.draleren.expressnews.dataengine.user.model.UserPrivacyAllStatus;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.ObjectBean;
import com.renvatec.api.user.UserInfoV2Response;
import com.renvatec.api.user.UserListResponse;
import com.renvatec.model.guide.GuidePost;

import java.util.List;

import app.norvalix.AtListResponse;
import reward.RewardStatisticsResponse;
import reward.SubmitRewardResponse;
import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import user.UserInfo;

/**
 * Retrofit service for user, album, collection, invite and blacklist endpoints, each returning Observable
 * around its response type. Paths that start with a slash resolve against the host root of the
 * base URL, so any path segment of the base URL is dropped for them.
 */
public interface UserApiService2 {

    /**
     * A raw RequestBody is sent as built, so the caller sets both its content and its media type.
     */
    @POST("/dmsdk/api/album/v1/remove/follow")
    Observable<BaseBeanV2> removeAlbumFollow(@Body RequestBody removeAlbumContentBody);

    @GET("/dmsdk/api/album/v1/content/in")
    Observable<BaseBeanV2<UserContent>> isContentInAlbum(@Query("contentId") String ids,@Query("contentType") String types);

    /**
     * Path values are URL-encoded before they are put into the path. A null path value makes
     * Retrofit throw instead of sending.
     */
    @GET("/api/ucenter/v3/user/profile/id/{id}")
    Observable<UserInfoV2Response> getUserProfileById(@Path("id") String uid);

    @POST("/dmsdk/api/person-search/v1/my-collection")
    Observable<FeedListResponse> getMyCollection(@Body RequestBody requestBody);

    @GET("/dmsdk/api/album/v1/{id}/content/list")
    Observable<FeedListResponse> getAlbumContents(@Path("id") String id,@Query("page") int page,@Query("size") int size,@Query("sort") String sort);

    /**
     * userId is a String here, while getFansList and getFollowList take an int. Either way it goes
     * out as query text.
     */
    @GET("/api/ucenter/v1/black/user/page/list")
    Observable<UserInfoListResponse> getBlackUserPage(@Query("userId")  String userId, @Query("page")int page, @Query("size") int size);

    @GET("/api/ugc/v1/follow/index/user/search")
    Observable<UserListResponse> searchFollowUsers(@Query("keyword") String keyword,@Query("page") int page,@Query("size") int size,@Query("isInterFollow") boolean isInterFollow);

    /**
     * The album id goes in the path. The CollectionItem is serialized by the converter set on the
     * Retrofit instance.
     */
    @POST("/dmsdk/api/album/v1/{id}/add/content")
    Observable<BaseBeanV2> addContentToAlbum(@Path("id") String id,@Body CollectionItem body);

    @POST("/api/ucenter/v1/privacy/switch")
    Observable<BaseBeanV2> setPrivacySwitch(@Query("type") @NonNull String type,@Query("on") boolean on);

    /**
     * The typed AlbumContentRequest is also used by batchMoveAlbumContent and removeAlbumContent,
     * each with its own endpoint.
     */
    @POST("/dmsdk/api/album/v1/content/list/sort")
    Observable<BaseBeanV2> sortAlbumContents(@Body AlbumContentRequest request);
    @GET("/dmsdk/api/album/v1/edit/{id}/content/list")
    Observable<FeedListResponse> getEditAlbumContents(@Path("id") String id,@Query("page") int page,@Query("size") int size);
    @POST("/dmsdk/api/persnoal-page/v1/feed")
    Observable<ItemListResponse> getPersonalPageFeed(@Body RequestBody requestBody);

    /**
     * Unlike the other paths, this one has no leading slash. Retrofit therefore resolves it
     * relative to the base URL and keeps any path segment the base URL has.
     */
    @GET("api/ucenter/v1/user/applyCancel/info-4-app")
    Observable<BaseBeanV2<UserInfo>> getCancelApplyInfo();

    @GET("/dmsdk/api/album/v1/info/{id}")
    Observable<BaseBeanV2<UserContent>> getAlbumInfo(@Path("id") String id);

    /**
     * An int userId is always sent, so there is no null case in which the parameter would be left
     * out.
     */
    @GET("/api/ugc/v1/fans/user/list")
    Observable<UserInfoListResponse> getFansList(@Query("userId")int userId,@Query("page") int page, @Query("size") int size);

    @GET("/api/ucenter/v3/user/invite/info")
    Observable<BaseBeanV2<InviteInfo2>> getInviteInfo();

    @GET("/api/ucenter/v3/avatar-pendant/info")
    Observable<BaseBeanV2<AvatarPendant>> getAvatarPendantInfo();

    @GET("/api/ucenter/v1/privacy/switch/all-status")
    Observable<BaseBeanV2<UserPrivacyAllStatus>> getPrivacyAllStatus();

    @GET("/api/ucenter/v3/user/invited/reward")
    Observable<BaseBeanV2<InviteInfo>> getInvitedReward();

    @POST("/dmsdk/api/album/v1/delete")
    Observable<BaseBeanV2> deleteAlbum(@Body RequestBody requestBody);

    /**
     * No parameters at all. The POST carries an empty body, and the reply's data is left untyped
     * as Object.
     */
    @POST("/api/ucenter/v3/user/invited/reward/read")
    Observable<BaseBeanV2<Object>> markInvitedRewardRead();

    @GET("/api/ugc/v1/follow/user/list")
    Observable<UserInfoListResponse> getFollowList(@Query("userId") int userId,@Query("page") int page,@Query("size") int size);

    @POST("/api/user-reward/v1/submit")
    Observable<SubmitRewardResponse> submitUserReward(@Body RequestBody requestBody);

    @POST("/dmsdk/api/my-collection/v1/feed")
    Observable<FeedListResponse> getMyCollectionFeed(@Body RequestBody requestBody);

    /**
     * The response is declared as UserDetailResponse, not the BaseBeanV2 wrapper the other album
     * and collection writes use.
     */
    @POST("/dmsdk/api/my-collection/v1/batch-cancel")
    Observable<UserDetailResponse> batchCancelCollection(@Body CollectionWrapper body);

    @PUT("/dmsdk/api/album/v1/{id}/follow")
    Observable<BaseBeanV2> followAlbum(@Path("id") String id);

    /**
     * The pendant id goes in the query string, not in the body.
     */
    @POST("/api/ucenter/v3/avatar-pendant/ware")
    Observable<BaseBeanV2> wearAvatarPendant(@Query("avatarPendantId") String avatarPendantId);

    @POST("/dmsdk/api/album/v1/batch/move/content")
    Observable<BaseBeanV2> batchMoveAlbumContent(@Body AlbumContentRequest albumContentRequest);

    @POST("/api/ucenter/v1/black/user")
    Observable<BaseBeanV2> addBlackUser(@Body RequestBody requestBody);

    /**
     * The same UserContent type serves as the request body here and as the data of the response.
     */
    @POST("/dmsdk/api/album/v1/create")
    Observable<BaseBeanV2<UserContent>> createAlbum(@Body UserContent body);

    /**
     * Only page and the mutual-follow flag are sent. The server decides the page size.
     */
    @GET("/api/ucenter/v1/at/user/list")
    Observable<AtListResponse> getAtUserList(@Query("page") int page,@Query("isInterFollow") boolean isInterFollow);

    /**
     * All three content filters are strings, and any null one is left out of the query.
     */
    @GET("/dmsdk/api/album/v1/manage/list")
    Observable<UserContentListResponse> getAlbumManageList(@Query("contentId") String contentId,@Query("contentType") String contentType,@Query("contentOptType") String contentOptType,@Query("page") int page,@Query("size") int size);

    @GET("/dmsdk/api/persnoal-page/v1/background-imgs")
    Observable<PribeNexListResponse> getBackgroundImages(@Query("type") String type,@Query("page") int page,@Query("size") int size);

    @GET("/api/user-reward/v1/statistics")
    Observable<RewardStatisticsResponse> getRewardStatistics(@Query("resId") String resId,@Query("resType") String resType);

    @POST("/dmsdk/api/person-search/v1/personal-page")
    Observable<ItemListResponse> searchPersonalPage(@Body RequestBody requestBody);
    @POST("/dmsdk/api/album/v1/update/{id}/show/status")
    Observable<BaseBeanV2> updateAlbumShowStatus(@Path("id") String id, @Body RequestBody requestBody);
    @POST("/dmsdk/api/album/v1/remove/content")
    Observable<BaseBeanV2> removeAlbumContent(@Body  AlbumContentRequest albumContentRequest);
    @POST("/dmsdk/api/person-search/v1/my-publish")
    Observable<RecommendResponse> searchMyPublish(@Body RequestBody requestBody);

    /**
     * The DELETE takes the user id as a query parameter and has no body.
     */
    @DELETE("/api/ucenter/v1/black/user")
    Observable<BaseBeanV2> removeBlackUser(@Query("blackUserId") String id);

    @GET("/api/ucenter/v3/user/invited/info")
    Observable<BaseBeanV2<UserLevelInfo>> getInvitedInfo();

    @GET("/dmsdk/api/personal-page/v1/click-rank")
    Observable<RewardDetailResponse> getClickRank(@Query("path") String path);

    @POST("/dmsdk/api/album/v1/fav/content/my-collection")
    Observable<FeedListResponse> favoriteContentToCollection(@Body RequestBody requestBody);

    @GET("/api/kol/v1/kol/top/list")
    Observable<UserListResponse> getKolTopList(@Query("page") int page,@Query("size") int size);

    @POST("/dmsdk/api/my-publish/v1/feed")
    Observable<RecommendResponse> getMyPublishFeed(@Body RequestBody body);

    @POST("/api/ucenter/v3/user/profile/userName")
    Observable<UserInfoV2Response> getUserProfileByName(@Body RequestBody requestBody);

    @POST("/dmsdk/api/album/v1/update")
    Observable<BaseBeanV2<UserContent>> updateAlbum(@Body UserContent userContent);

    @POST("/dmsdk/api/album/v1/create/then/add/content")
    Observable<BaseBeanV2<UserContent>> createAlbumAndAddContent(@Body CreateAlbumRequest createAlbumRequest);

    /**
     * The userId is placed in the path, and the rest go as query values. The data is a plain list
     * of GuidePost, not a paged response type.
     */
    @GET("/dmsdk/api/ugc/v1/{userId}/home/content/list")
    Observable<BaseBeanV2<List<GuidePost>>> getHomeContentList(@Path("userId") String userId,
                                                                 @Query("page") int page, @Query("size") int size,
                                                                 @Query("contentType") String contentType,
                                                                 @Query("recommend") boolean recommend);

    @POST("/dmsdk/api/my-publish/v1/noState/feed")
    Observable<RecommendResponse> getNoStateMyPublishFeed(@Body RequestBody requestBody);

    /**
     * The parameter named shareObj is sent under the query name "type".
     */
    @GET("/dmsdk/api/album/v1/my/console/list")
    Observable<UserContentListResponse> getMyConsoleAlbumList(@Query("type") String shareObj, @Query("page") int page, @Query("size") int size);

    /**
     * No body and no query values. The generated link arrives as InviteLinkData.
     */
    @POST("/api/ucenter/v3/user/invite/link/generate")
    Observable<BaseBeanV2<InviteLinkData>> generateInviteLink();

    @POST("/dmsdk/api/my-like/v1/feed")
    Observable<FeedListResponse> getMyLikeFeed(@Body RequestBody body);

    @POST("/api/ucenter/v3/user/invited")
    Observable<BaseBeanV2<InvitedResult>> bindInvitation(@Body RequestBody body);

    /**
     * userId is an int, so it is always sent.
     */
    @GET("/api/ugc/v1/tag/favorite/list")
    Observable<ShareListResponse> getTagFavoriteList(@Query("userId") int userId,
                                                        @Query("page") int page, @Query("size") int size);

    /**
     * Unlike the other endpoints, the reply is an ObjectBean rather than a BaseBeanV2 or a list
     * response.
     */
    @POST("/api/ucenter/v3/level-up/noticed")
    Observable<ObjectBean> markLevelUpNoticed(@Body RequestBody body);
}
