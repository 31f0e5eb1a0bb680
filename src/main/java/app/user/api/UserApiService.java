/*
 * Exposes one shared instance that turns user, album, collection, invite, reward, blacklist and
 * privacy requests into calls on a client interface created from the inherited API client,
 * returning each call's RxJava Observable unchanged. Many methods pass their arguments straight
 * through. The rest first build a request body: a Gson JsonObject serialized with HTML escaping
 * disabled and wrapped as a UTF-8 application/json RequestBody, an org.json JSONObject handed to
 * the inherited createJsonBody, or a model request object. Several collection queries translate an
 * Integer.MAX_VALUE type marker before sending it, which changes the caller's list in place. The
 * interface field is the only state, and it is set once in the constructor.
 */
package app.user.api;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;
import com.draleren.expressnews.dataengine.user.model.AlbumContentRequest;
import com.draleren.expressnews.dataengine.user.model.AvatarPendant;
import com.draleren.expressnews.dataengine.user.model.CreateAlbumRequest;
import com.draleren.expressnews.dataengine.user.model.InviteInfo2;
import com.draleren.expressnews.dataengine.user.model.UserPrivacyAllStatus;
import com.draleren.expressnews.dataengine.user.model.InviteInfo;
import com.draleren.expressnews.dataengine.user.model.UserLevelInfo;
import com.draleren.expressnews.dataengine.user.model.PribeNexListResponse;
import com.draleren.expressnews.dataengine.user.model.UserDetailResponse;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.draleren.expressnews.dataengine.user.model.RewardDetailResponse;
import com.draleren.expressnews.dataengine.user.model.FeedListResponse;
import com.draleren.expressnews.dataengine.user.model.ItemListResponse;
import com.draleren.expressnews.dataengine.user.model.ShareListResponse;
import com.draleren.expressnews.dataengine.user.model.UserInfoListResponse;
import com.draleren.expressnews.dataengine.user.model.RecommendResponse;
import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.dataengine.user.model.InvitedResult;
import com.draleren.expressnews.dataengine.user.model.InviteLinkData;
import com.draleren.expressnews.dataengine.user.model.CollectionWrapper;
import com.draleren.expressnews.dataengine.user.model.UserContentListResponse;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.ObjectBean;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;
import java.util.List;

import app.norvalix.AtListResponse;

import netinterceptor.BaseDataSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.rxjava3.core.Observable;

import reward.RewardStatisticsResponse;
import reward.SubmitRewardResponse;
import user.UserInfo;

import com.google.gson.reflect.TypeToken;

/**
 * Uses the inherited getApiClient() in its constructor and the inherited createJsonBody() in
 * setPrivate and markLevelUpNoticed.
 */
public class UserApiService extends BaseDataSource {

    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, which happens on
     * the first getInstance call. JVM class initialization runs that once, even when several
     * threads call getInstance at the same moment.
     */
    private static class SingletonHolder {
        public static final UserApiService INSTANCE = new UserApiService();
    }

    public static UserApiService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance and the client interface is
     * created just once.
     */
    private UserApiService() {
        api = getApiClient().create(UserApiService2.class);
    }

    /**
     * Declared below the constructor but still assigned there, as a final field must be. Each
     * public method reaches it, either directly or, for getAllClickRank, through getClickRank.
     */
    private final UserApiService2 api;

    public Observable<com.renvatec.api.user.UserListResponse> getKolTopList(int page, int size) {
        return api.getKolTopList(page, size);
    }

    /**
     * Shorthand for getClickRank with the fixed type "all".
     */
    public Observable<RewardDetailResponse> getAllClickRank() {
        return getClickRank("all");
    }

    public Observable<RewardDetailResponse> getClickRank(String type) {
        return api.getClickRank(type);
    }

    public Observable<RewardStatisticsResponse> getRewardStatistics(String resId, String resType) {
        return api.getRewardStatistics(resId, resType);
    }

    public Observable<PribeNexListResponse> getBackgroundImages(String type, int page, int pageSize) {
        return api.getBackgroundImages(type, page, pageSize);
    }

    /**
     * Builds a body with userId, albumId, an optional "types" array, optional keywords, time, page
     * and size, and posts it to favoriteContentToCollection. A null list leaves "types" out, while
     * an empty list sends "types":[].
     */
    public Observable<FeedListResponse> queryAlbumItems(String userId, ArrayList<Integer> selectedTypeArr, String keyword, String albumId, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("albumId", albumId);
        if (selectedTypeArr != null) {
            // Integer.MAX_VALUE stands for type 2 with expired deals excluded
            if (selectedTypeArr.contains(Integer.MAX_VALUE)) {
                // Integer.valueOf selects remove(Object). remove(int) would treat MAX_VALUE as an
                // index and throw. Only the first matching element is removed, and 2 is appended
                // even if it is already present.
                selectedTypeArr.remove(Integer.valueOf(Integer.MAX_VALUE));
                selectedTypeArr.add(2);
                params.addProperty("excludeExpireDeal", true);
            }

            // The TypeToken supplies the ArrayList<Integer> type for serialization. The result is
            // a JSON array, so getAsJsonArray succeeds.
            Gson ge = new Gson();
            params.add("types", ge.toJsonTree(selectedTypeArr, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        // TextUtils.isEmpty is true for both null and "", so in either case "keywords" is left out
        // of the body.
        if (!TextUtils.isEmpty(keyword)) {
            params.addProperty("keywords", keyword);
        }
        // time, page and size are sent unconditionally here, unlike queryFilteredPage, which drops
        // a page of 0 or less.
        params.addProperty("time", selectedDate);
        params.addProperty("page", page);
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.favoriteContentToCollection(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Single-type form of queryTypedPage, posting to the same getMyCollectionFeed endpoint under
     * "type" instead of "types". Example: Integer.MAX_VALUE is sent as "type":2 plus
     * "excludeExpireDeal":true, and 5 is sent as "type":5 with no exclude flag. Only the local int
     * is reassigned, so the caller is unaffected.
     */
    public Observable<FeedListResponse> queryTypedItems(String userId, int selectedType, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        // Integer.MAX_VALUE stands for type 2 with expired deals excluded
        if (selectedType == Integer.MAX_VALUE) {
            params.addProperty("excludeExpireDeal", true);
            selectedType = 2;
        }
        params.addProperty("type", selectedType);
        params.addProperty("time", selectedDate);
        params.addProperty("page", page);
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getMyCollectionFeed(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Same type handling as queryAlbumItems, but without albumId or keywords. It posts to
     * getMyCollectionFeed, and the caller's list is again rewritten when it holds
     * Integer.MAX_VALUE.
     */
    public Observable<FeedListResponse> queryTypedPage(String userId, ArrayList<Integer> selectedTypeArr, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        if (selectedTypeArr != null) {
            // Integer.MAX_VALUE stands for type 2 with expired deals excluded
            if (selectedTypeArr.contains(Integer.MAX_VALUE)) {
                selectedTypeArr.remove(Integer.valueOf(Integer.MAX_VALUE));
                selectedTypeArr.add(2);
                params.addProperty("excludeExpireDeal", true);
            }

            Gson ge = new Gson();
            params.add("types", ge.toJsonTree(selectedTypeArr, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        params.addProperty("time", selectedDate);
        params.addProperty("page", page);
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getMyCollectionFeed(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * The body has no page field. Position is conveyed only through time and size.
     */
    public Observable<ItemListResponse> getPersonalPageFeed(String userId, int type, long time, int size) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("type", type);
        params.addProperty("time", time);
        params.addProperty("size", size);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getPersonalPageFeed(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    public Observable<UserInfoListResponse> getFansList(int userId, int page, int pageSize) {
        return api.getFansList(userId, page, pageSize);
    }

    public Observable<ShareListResponse> getTagFavoriteList(int userId, int page, int size) {
        return api.getTagFavoriteList(userId, page, size);
    }

    public Observable<UserInfoListResponse> getFollowList(int userId, int page, int size) {
        return api.getFollowList(userId, page, size);
    }


    /**
     * The id goes to the interface method as is. The by-name variant below wraps its argument in a
     * JSON body instead.
     */
    public Observable<com.renvatec.api.user.UserInfoV2Response> fetchUserById(String id) {
        return api.getUserProfileById(id);
    }

    /**
     * Sends {"name": userName}. A null name becomes a JSON null member, and Gson's default
     * serializer omits it, leaving {}.
     */
    public Observable<com.renvatec.api.user.UserInfoV2Response> fetchUserByName(String userName) {
        JsonObject params = new JsonObject();
        params.addProperty("name", userName);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getUserProfileByName(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    public Observable<BaseBeanV2<InviteInfo2>> getInviteInfo() {
        return api.getInviteInfo();
    }

    public Observable<BaseBeanV2<InviteInfo>> getInvitedReward() {
        return api.getInvitedReward();
    }

    public Observable<BaseBeanV2<UserLevelInfo>> getInvitedInfo() {
        return api.getInvitedInfo();
    }

    /**
     * Unlike the collection queries, there is no Integer.MAX_VALUE translation here. A marker in
     * the list is sent as 2147483647 inside "types", and the caller's list is left untouched.
     */
    public Observable<FeedListResponse> queryLikedPage(String userId, ArrayList<Integer> selectedTypeArr, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        if (selectedTypeArr != null) {
            Gson ge = new Gson();
            params.add("types", ge.toJsonTree(selectedTypeArr, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        params.addProperty("time", selectedDate);
        params.addProperty("page", page);
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getMyLikeFeed(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    public Observable<BaseBeanV2<List<GuidePost>>> fetchGuideList(String userId, int page, int pageSize, String contentType, boolean recommend) {
        return api.getHomeContentList(userId, page, pageSize, contentType, recommend);
    }

    /**
     * state is a free string. Page and time are both sent unconditionally.
     */
    public Observable<RecommendResponse> getMyPublishFeed(String userId, int type, String state, long time, int page, int size) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("type", type);
        params.addProperty("state", state);
        params.addProperty("time", time);
        params.addProperty("page", page);
        params.addProperty("size", size);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getMyPublishFeed(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Same body shape as queryLikedPage, but it posts to getNoStateMyPublishFeed and carries no
     * "state" field. The result is a RecommendResponse.
     */
    public Observable<RecommendResponse> queryTypedHistory(String userId, ArrayList<Integer> selectedTypeArr, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        if (selectedTypeArr != null) {
            Gson ge = new Gson();
            params.add("types", ge.toJsonTree(selectedTypeArr, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        params.addProperty("time", selectedDate);
        params.addProperty("page", page);
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getNoStateMyPublishFeed(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Same body as getPersonalPageFeed plus a "keywords" field, added without an empty check.
     */
    public Observable<ItemListResponse> searchPersonalPage(String userId, int type, long time, int size, String keywords) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        params.addProperty("type", type);
        params.addProperty("time", time);
        params.addProperty("size", size);
        // An empty string is sent as "keywords":"". A null keyword is dropped by Gson's default
        // null handling, so the body then matches getPersonalPageFeed's.
        params.addProperty("keywords", keywords);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.searchPersonalPage(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * All five arguments are passed unchanged. contentOptType selects the kind of operation on the
     * album side, as named by the caller.
     */
    public Observable<UserContentListResponse> getAlbumManageList(String contentId, String contentType, String contentOptType, int pageIndex, int pageSize) {
        return api.getAlbumManageList(contentId, contentType, contentOptType, pageIndex, pageSize);
    }

    public Observable<BaseBeanV2<Object>> markInvitedRewardRead() {
        return api.markInvitedRewardRead();
    }

    /**
     * The JSON keys are "adgroup" and "adid" in lower case, and datetime is sent as "installTime".
     * The body goes to bindInvitation, and the result carries an InvitedResult.
     */
    public Observable<BaseBeanV2<InvitedResult>> reportInstall(String adGroup, String adId, String network, String campaign, long datetime) {
        JsonObject params = new JsonObject();
        params.addProperty("adgroup", adGroup);
        params.addProperty("adid", adId);
        params.addProperty("network", network);
        params.addProperty("campaign", campaign);
        params.addProperty("installTime", datetime);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.bindInvitation(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Packs the album id and the selected items into one AlbumContentRequest object, so removal is
     * a single request for the whole batch.
     */
    public Observable<BaseBeanV2> removeAlbumContent(String id, List<CollectionItem> selectedItems) {
        AlbumContentRequest tasks = new AlbumContentRequest();
        tasks.setId(id);
        tasks.setContentList(selectedItems);
        return api.removeAlbumContent(tasks);
    }

    /**
     * Takes the id directly, whereas addToBlacklist wraps its id in a JSON body.
     */
    public Observable<BaseBeanV2> removeBlackUser(String blackUserId) {
        return api.removeBlackUser(blackUserId);
    }

    public Observable<BaseBeanV2<UserContent>> isContentInAlbum(String contentId, String contentType) {
        return api.isContentInAlbum(contentId, contentType);
    }

    public Observable<com.renvatec.api.user.UserListResponse> searchFollowUsers(String keyword, int page, int pageSize, boolean isInterFollow) {
        return api.searchFollowUsers(keyword, page, pageSize, isInterFollow);
    }

    public Observable<BaseBeanV2> setPrivacySwitch(@NonNull String type, boolean on) {
        return api.setPrivacySwitch(type, on);
    }

    /**
     * The items are renumbered in place before the request is handed over. For three items in list
     * order A, B, C, the orderNum values become 1, 2, 3. An empty list sends no numbers, and a
     * null list throws in the loop.
     */
    public Observable<BaseBeanV2> saveOrderedContentList(String albumId, List<CollectionItem> selectedItems) {
        AlbumContentRequest tasks = new AlbumContentRequest();
        tasks.setId(albumId);
        tasks.setContentList(selectedItems);

        int index = 1;
        for (CollectionItem item : selectedItems) {
            item.setOrderNum(index++);
        }

        return api.sortAlbumContents(tasks);
    }

    /**
     * goldNum is an int sent with the target resource's id and type. The response is a
     * SubmitRewardResponse rather than a BaseBeanV2.
     */
    public Observable<SubmitRewardResponse> rewardGold(String resId, String resType, int goldNum) {
        JsonObject params = new JsonObject();
        params.addProperty("resId", resId);
        params.addProperty("resType", resType);
        params.addProperty("goldNum", goldNum);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.submitUserReward(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Sends {"blackUserId": id} to addBlackUser.
     */
    public Observable<BaseBeanV2> addToBlacklist(String blackUserId) {
        JsonObject params = new JsonObject();
        params.addProperty("blackUserId", blackUserId);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.addBlackUser(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * The UserContent object is passed as the request as is. createAlbum below takes the same
     * type.
     */
    public Observable<BaseBeanV2<UserContent>> updateAlbum(UserContent tasks) {
        return api.updateAlbum(tasks);
    }

    public Observable<BaseBeanV2> addContentToAlbum(String albumId, CollectionItem selected) {
        return api.addContentToAlbum(albumId, selected);
    }

    /**
     * Uses org.json rather than Gson. The album id travels as a separate argument, and the body is
     * {"isPrivate":true} or {"isPrivate":false}, built through the inherited createJsonBody.
     */
    public Observable<BaseBeanV2> setPrivate(String albumId, boolean pvt) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isPrivate", pvt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        return api.updateAlbumShowStatus(albumId, createJsonBody(json));
    }

    /**
     * targetAlbumIds holds the destination album ids, sent together with the source album id and the
     * items.
     */
    public Observable<BaseBeanV2> batchMoveAlbumContent(String albumId, List<CollectionItem> selectedItems, List<String> targetAlbumIds) {
        AlbumContentRequest tasks = new AlbumContentRequest();
        tasks.setId(albumId);
        tasks.setContentList(selectedItems);
        tasks.setTargetAlbumIds(targetAlbumIds);
        return api.batchMoveAlbumContent(tasks);
    }

    /**
     * keywords and state are not empty-checked here, unlike in queryAlbumItems. Example: page 0
     * leaves "page" out, and page 3 sends "page":3. The body posts to getMyCollection.
     */
    public Observable<FeedListResponse> queryFilteredPage(String userId, ArrayList<Integer> selectedTypeArr, String keyword, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        if (selectedTypeArr != null) {
            // Integer.MAX_VALUE stands for type 2 with expired deals excluded
            if (selectedTypeArr.contains(Integer.MAX_VALUE)) {
                selectedTypeArr.remove(Integer.valueOf(Integer.MAX_VALUE));
                selectedTypeArr.add(2);
                params.addProperty("excludeExpireDeal", true);
            }

            Gson ge = new Gson();
            params.add("types", ge.toJsonTree(selectedTypeArr, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        params.addProperty("keywords", keyword);
        params.addProperty("time", selectedDate);
        if (page > 0) {
            params.addProperty("page", page);
        }
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.getMyCollection(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Sends {"id": albumId}. followAlbum, by contrast, passes the id directly.
     */
    public Observable<BaseBeanV2> removeAlbumFollow(String albumId) {
        JsonObject params = new JsonObject();
        params.addProperty("id", albumId);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.removeAlbumFollow(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    /**
     * Example: level 5 sends {"level":5}. The result is an ObjectBean, not a BaseBeanV2.
     */
    public Observable<ObjectBean> markLevelUpNoticed(int level) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("level", level);
        } catch (JSONException e) {
        }

        String json = jsonObject.toString();
        return api.markLevelUpNoticed(createJsonBody(json));
    }

    /**
     * Wraps the items in a CollectionWrapper rather than an AlbumContentRequest, since no album id
     * is involved. The reply type is UserDetailResponse.
     */
    public Observable<UserDetailResponse> batchCancelCollection(List<CollectionItem> selectedItems) {
        CollectionWrapper tasks = new CollectionWrapper();
        tasks.setCollectionList(selectedItems);
        return api.batchCancelCollection(tasks);
    }

    /**
     * No Integer.MAX_VALUE translation is done here. keywords and state are always added, while
     * page is added only when it is greater than 0. The body posts to searchMyPublish.
     */
    public Observable<RecommendResponse> queryStateFilteredPage(String userId, ArrayList<Integer> selectedTypeArr, String keyword, String state, long selectedDate, int page, int count) {
        JsonObject params = new JsonObject();
        params.addProperty("userId", userId);
        if (selectedTypeArr != null) {
            Gson ge = new Gson();
            params.add("types", ge.toJsonTree(selectedTypeArr, new TypeToken<ArrayList<Integer>>() {
            }.getType()).getAsJsonArray());
        }
        params.addProperty("keywords", keyword);
        params.addProperty("state", state);
        params.addProperty("time", selectedDate);
        if (page > 0) {
            params.addProperty("page", page);
        }
        params.addProperty("size", count);

        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.searchMyPublish(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    public Observable<BaseBeanV2<UserContent>> createAlbum(UserContent tasks) {
        return api.createAlbum(tasks);
    }

    public Observable<BaseBeanV2> wearAvatarPendant(String avatarPendantId) {
        return api.wearAvatarPendant(avatarPendantId);
    }

    /**
     * Takes a ready-made CreateAlbumRequest, so album creation and adding its first content happen
     * in one call.
     */
    public Observable<BaseBeanV2<UserContent>> createAlbumAndAddContent(CreateAlbumRequest data) {
        return api.createAlbumAndAddContent(data);
    }

    /**
     * Builds the same {"id": albumId} body as removeAlbumFollow, but sends it to deleteAlbum.
     */
    public Observable<BaseBeanV2> deleteAlbum(String albumId) {
        JsonObject params = new JsonObject();
        params.addProperty("id", albumId);
        String json = new GsonBuilder().disableHtmlEscaping().create().toJson(params);
        return api.deleteAlbum(RequestBody.create(MediaType.get("application/json; charset=utf-8"), json));
    }

    public Observable<BaseBeanV2> followAlbum(String albumId) {
        return api.followAlbum(albumId);
    }

    public Observable<BaseBeanV2<InviteLinkData>> generateInviteLink() {
        return api.generateInviteLink();
    }

    /**
     * The sort string is passed as given. getEditAlbumContents below takes no sort argument.
     */
    public Observable<FeedListResponse> getAlbumContents(String albumId, int pageIndex, int pageSize, String sort) {
        return api.getAlbumContents(albumId, pageIndex, pageSize, sort);
    }

    public Observable<BaseBeanV2<UserContent>> getAlbumInfo(String albumId) {
        return api.getAlbumInfo(albumId);
    }

    public Observable<FeedListResponse> getEditAlbumContents(String albumId, int pageIndex, int pageSize) {
        return api.getEditAlbumContents(albumId, pageIndex, pageSize);
    }

    public Observable<UserContentListResponse> getMyConsoleAlbumList(String type, int pageIndex, int pageSize) {
        return api.getMyConsoleAlbumList(type, pageIndex, pageSize);
    }

    public Observable<BaseBeanV2<UserPrivacyAllStatus>> fetchPrivacyStatus() {
        return api.getPrivacyAllStatus();
    }

    public Observable<BaseBeanV2<UserInfo>> getCancelApplyInfo() {
        return api.getCancelApplyInfo();
    }

    /**
     * Only a page number and the mutual-follow flag are sent. No page size is passed.
     */
    public Observable<AtListResponse> getAtUserList(int page, boolean isInterFollow) {
        return api.getAtUserList(page, isInterFollow);
    }

    public Observable<BaseBeanV2<AvatarPendant>> getAvatarPendantInfo() {
        return api.getAvatarPendantInfo();
    }

    /**
     * Pages through the block list of the given userId, with pageIndex and pageSize passed
     * unchanged.
     */
    public Observable<UserInfoListResponse> getBlackUserPage(String userId, int pageIndex, int pageSize) {
        return api.getBlackUserPage(userId, pageIndex, pageSize);
    }
}
