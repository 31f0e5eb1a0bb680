/*
 * Wraps the UgcService2 Retrofit endpoints behind one lazily created instance, turning
 * caller-friendly arguments into query values and JSON request bodies. Callers get the instance
 * through getInstance, which binds the service field from the Retrofit instance supplied by
 * BaseDataSource. Every other method reads that field and returns the service's Observable without
 * subscribing, so no request starts until the caller subscribes. Optional arguments become null so
 * Retrofit drops the matching query parameter, and some methods fill in fixed values.
 */
package com.draleren.expressnews.dataengine.ugc;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.api.ResponseInfo;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.UgcSyncRecord;
import com.renvatec.model.pribenex.GeoAddress;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.product.SimpleProduct;

import app.guide.api.ItemListResponse;
import app.norvalix.PribeNexListResponse;
import app.norvalix.PostListResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import netinterceptor.BaseDataSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.http.Path;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import model.AdvertisementData;
import com.renvatec.api.ApiResponse;
import model.CategoryResponse;
import model.GoodsTitleCheckResult;
import model.LocationResponse;
import model.RecentProductResponse;

import ocfilter.OcFilter;

import com.renvatec.api.user.ActivityInfo2;

import response.GoogleAdResponse;

public class UgcApi2 extends BaseDataSource {

    /**
     * Holder idiom: INSTANCE is built when the holder class is first loaded, on the first
     * getInstance call, and JVM class initialization makes that creation happen once even under
     * concurrent first calls.
     */
    private static class SingletonHolder {
        public static final UgcApi2 INSTANCE = new UgcApi2();
    }

    public static UgcApi2 getInstance() {
        UgcApi2 ugcApi = SingletonHolder.INSTANCE;
        // the service is created anew on every call
        ugcApi.service = ugcApi.getRetrofit().create(UgcService2.class);
        return ugcApi;
    }

    /**
     * Retrofit implementation used by every request method; it is assigned only in getInstance,
     * which is also the only way to reach the privately constructed instance.
     */
    private UgcService2 service;

    private UgcApi2() { }

    /**
     * Picks one of three calls to the same endpoint by which timestamps are positive. Both
     * positive sends beginTime and endTime, and only sinceTimestamp positive sends beginTime. A
     * sinceTimestamp of zero or below sends neither, even when currentTimestamp is set. Example:
     * (1000, 0) calls getHotAddressesSince(1000).
     */
    public Observable<BaseBeanV2<ArrayList<GeoAddress>>> getHotAddresses(long sinceTimestamp, long currentTimestamp) {
        if (sinceTimestamp > 0) {
            if (currentTimestamp > 0) {
                return service.getHotAddressesRange(sinceTimestamp, currentTimestamp);
            } else {
                return service.getHotAddressesSince(sinceTimestamp);
            }
        } else {
            return service.getHotAddresses();
        }
    }

    /**
     * A null address sends null coordinates, which Retrofit leaves out of the query; salesPlace is
     * sent as subPageArea either way.
     */
    public Observable<BaseBeanV2<AdvertisementData>> getPribeNexAds(final GeoAddress geoAddress, String salesPlace) {
        if (geoAddress != null) {
            return service.getPribeNexAds(geoAddress.getLat(), geoAddress.getLon(), salesPlace);
        }
        return service.getPribeNexAds(null, null, salesPlace);
    }

    /**
     * Unpacks the address into coordinates and relation fields; a null address passes nulls, so
     * all four are omitted and only category, sort and paging reach the request.
     */
    public Observable<PostListResponse> getNearbyContentsFor(final GeoAddress address, @Nullable Integer geoCategoryId, @Nullable String sort, int page, int pageSize) {
        if (address != null) {
            return getNearbyContentsAt(address.getLat(), address.getLon(), address.getRelationType(), address.getRelationId(), geoCategoryId, sort, page, pageSize);
        } else {
            return getNearbyContentsAt(null, null, null, null, geoCategoryId, sort, page, pageSize);
        }
    }

    public Observable<PostListResponse> getNearbyContentsAt(
            @Nullable Double lat,
            @Nullable Double lon,
            @Nullable Integer relationType,
            @Nullable String relationId,
            @Nullable Integer geoCategoryId,
            @Nullable String sort,
            int page,
            int pageSize
    ) {
        // A null contentType leaves that query parameter off the nearby-contents request.
        return getNearbyContents(null, lat, lon, relationType, relationId, geoCategoryId, sort, page, pageSize);
    }

    public Observable<PostListResponse> getNearbyContents(
            String contentType,
            @Nullable Double lat,
            @Nullable Double lon,
            @Nullable Integer relationType,
            @Nullable String relationId,
            @Nullable Integer geoCategoryId,
            @Nullable String sort,
            int page,
            int pageSize
    ) {
        return service.getNearbyContents(contentType, lat, lon, relationType, relationId, geoCategoryId, sort, page, pageSize);
    }

    public Observable<BaseBeanV2<List<GuidePost>>> getOwnContentsByText(String title, int page, int size) {
        // The title is sent as the contentType query parameter of the newest-original endpoint.
        return service.getNewestOriginalContents(title, page, size);
    }

    public Observable<RecentProductResponse> getRecentProducts(@Nullable String deviceId, int page, int size) {
        return service.getRecentProducts(deviceId, page, size);
    }

    public Observable<ItemListResponse> getBanners() {

        return service.getBanners();
    }

    public Observable<BaseBeanV2<ArrayList<SimpleProduct>>> getRelatedProducts(int contentId, String contentType, String contentCategory, int page) {
        // Page size is fixed at 20 and dm_type at "Android"; contentType is sent as resourceType
        // and contentCategory as type.
        return service.getRelatedProducts(contentId, contentType, contentCategory, page, 20, "Android");
    }

    public Observable<BaseBeanV2<Integer>> resubmitResult(String uuid) {
        return service.resubmitResult(uuid);
    }

    public Observable<BaseBeanV2<List<GuidePost>>> getHot24HourContents(String contentType, int page, int size) {
        return service.getHot24HourContents(contentType, page, size);
    }

    public Observable<BaseBeanV2<ArrayList<GeoAddress>>> searchAddresses(int page, int size, String text, boolean global) {
        // A size of zero or below becomes null so the size parameter is omitted; for example size
        // 0 sends only page, global and searchText.
        return service.searchAddresses(
                page, size > 0 ? size : null, global, text
        );
    }

    public Observable<BaseBeanV2<ArrayList<GeoAddress>>> getNearbyAddresses(int page, int size, @Nullable Coordinates coordinates) {
        // Coordinates stay null when none are given, dropping lat and lon from the query.
        Double lat = null;
        Double lon = null;
        if (coordinates != null) {
            lat = coordinates.getLat();
            lon = coordinates.getLon();
        }
        return service.getNearbyAddresses(
                page, size > 0 ? size : null, lat, lon
        );
    }

    public Observable<BaseBeanV2<ArrayList<GeoAddress>>> searchFacebookGeo(int page, int size, String searchText) {
        return service.searchFacebookGeo(page, size, searchText);
    }

    public Observable<BaseBeanV2<ArrayList<GeoAddress>>> getNearbyFacebookGeo(int page, int size, @Nullable Coordinates coordinates, String searchText) {
        // Same coordinate handling as getNearbyAddresses, but size is always sent as given, with
        // no null substitution.
        Double lat = null;
        Double lon = null;
        if (coordinates != null) {
            lat = coordinates.getLat();
            lon = coordinates.getLon();
        }

        return service.getNearbyFacebookGeo(page, size, lat, lon, searchText);
    }

    public Observable<BaseBeanV2<List<GuidePost>>> searchOwnContents(String text, int page, int size) {

        try {
            // The search text is URL-encoded as UTF-8 before being handed to Retrofit; if the
            // charset lookup failed, the original text would be sent unchanged.
            text = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return service.searchOwnContents(text, page, size);
    }

    public Observable<PostListResponse> searchOcContents(String contentType, String searchText, String sort, ArrayList<String> sensitiveWords, int page, int size) {
        // Builds the body field by field: contentType and sort only when non-empty, hotWords only
        // for a non-null, non-empty list, page and size always. Example: ("", "tea", null, null,
        // 1, 20) yields a body holding only searchText "tea", page 1 and size 20.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(contentType)) {
                json.put("contentType", contentType);
            }
            json.put("searchText", searchText);
            if (!TextUtils.isEmpty(sort)) {
                json.put("sort", sort);
            }
            if (sensitiveWords != null && !sensitiveWords.isEmpty()) {
                json.put("hotWords", new JSONArray(sensitiveWords));
            }
            json.put("page", page);
            json.put("size", size);
        } catch (JSONException ignore) {}
        String jsonString = json.toString();
        RequestBody requestBody = createJsonBody(jsonString);
        return service.searchOcContents(requestBody);
    }

    public Observable<BaseBeanV2<OcFilter>> searchOcFilter(String contentType, String searchText, ArrayList<String> sensitiveWords) {
        // Same kind of body as searchOcContents but without sort or paging, and
        // sensitiveWords.isEmpty() is called directly, so the list must be non-null.
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(contentType)) {
                json.put("contentType", contentType);
            }
            json.put("searchText", searchText);
            if (!sensitiveWords.isEmpty()) {
                json.put("hotWords", new JSONArray(sensitiveWords));
            }
        } catch (JSONException ignore) {}
        String jsonString = json.toString();
        RequestBody requestBody = createJsonBody(jsonString);
        return service.searchOcFilter(requestBody);
    }

    public Observable<BaseBeanV2<String>> submitResult(UgcSyncRecord result) {
        // With HTML escaping disabled, Gson writes characters such as <, > and & literally instead
        // of as unicode escapes, so the record's text is submitted as is.
        String json = new com.google.gson.GsonBuilder().disableHtmlEscaping().create().toJson(result);
        RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), json);
        return service.submitResult(body);
    }

    public Observable<GoodsTitleCheckResult> checkEmoji(String title, String content) {
        JSONObject json = new JSONObject();
        try {
            // Empty fields are left out, so two empty strings send an empty JSON object {}.
            if (!TextUtils.isEmpty(title)) {
                json.put("title", title);
            }
            if (!TextUtils.isEmpty(content)) {
                json.put("content", content);
            }
        } catch (JSONException ignore) {}
        String jsonString = json.toString();
        RequestBody requestBody = createJsonBody(jsonString);
        return service.checkEmoji(requestBody);
    }

    public Observable<BaseBeanV2<ResponseInfo>> checkDisclosure(String content) {
        return service.checkDisclosure(content);
    }

    public Observable<BaseBeanV2<List<GuidePost>>> getCooperativeContents(int page, int size, Long publishedTime, String resourceType) {
        return service.getCooperativeContents(page, size, publishedTime, resourceType);
    }

    public Observable<ApiResponse> getAppCategories() {
        // The raw Observable cast drops the list element type of the service's ApiResponse so it
        // can be returned as a plain ApiResponse; the emitted objects themselves are unchanged.
        return (Observable) service.getAppCategories();
    }

    public Observable<BaseBeanV2<List<ActivityInfo2>>> getHotActivities() {
        return service.getHotActivities();
    }

    public Observable<ApiResponse> getDiscoverCategories() {
        return (Observable) service.getUgcCategories();
    }

    public Observable<BaseBeanV2<PribeNex>> getPostById(@Path("id") String id) {
        return service.getPostById(id);
    }

    public Observable<PribeNexListResponse> getFindContents(int tagId, int page, int size) {
        // A tagId of zero or below becomes null and is omitted; the scene header is null here as
        // well, and isRank is always true.
        return service.getFindContents(null, tagId > 0 ? tagId : null, true, page, size);
    }

    public Observable<PribeNexListResponse> getFindContentsByTag(String tag, int page, int size) {
        // The tag travels in the x-dm-ab-scene header rather than as a query parameter, and no
        // tagId is sent.
        return service.getFindContents(tag, null, true, page, size);
    }

    public Observable<PribeNexListResponse> getHotRecommend(int categoryLevel1Id, int page, int size, String sortBy) {
        // A category id of zero or below is passed as null, so the ugcCategoryLevel1Id parameter
        // is omitted.
        return service.getHotRecommend(categoryLevel1Id > 0 ? categoryLevel1Id : null, page, size, sortBy);
    }

    public Observable<PribeNexListResponse> getFollowContents(int page, int size) {
        return service.getFollowContents(page, size);
    }

    public Observable<CategoryResponse> getGeoCategories() {
        return service.getGeoCategories();
    }

    public Observable<BaseBeanV2<List<GuidePost>>> getConvergeContents(String contentType, boolean recommend, double lat, double lon, int relationType, String relationId, int page, int size) {
        // Lat, lon and relationType are primitives and so always appear in the query; recommend
        // goes to the service parameter that is bound to the recommend query key.
        return service.getGeoConvergeContents(contentType, recommend, lat, lon, relationType, relationId, page, size);
    }

    public Observable<BaseBeanV2<GeoAddress>> getGeoInfo(String id, int type, String language) {
        return service.getGeoInfo(id, type, language);
    }

    public Observable<BaseBeanV2<GeoAddress>> getGeoInfoByUser(@Nullable String userId) {
        return service.getGeoInfoByUser(userId);
    }

    public Observable<LocationResponse> getCityByIp(String ip) {
        return service.getCityByIp(ip);
    }

    public Observable<BaseBeanV2<GoogleAdResponse>> getGoogleAds(String pageArea) {
        // The fixed "moon_show" goes out as pageArea and the caller's pageArea as subPageArea.
        return service.getGoogleAds("moon_show", pageArea);
    }

    public Observable<BaseBeanV2<List<GuidePost>>> getGuessLikeList(String id, String type, int page, int size) {
        return service.getRecommendGuessLikeList(id, type, page, size);
    }

    public Observable<BaseBeanV2<List<GuidePost>>> getChannelRecommend(String page, String pageSize, String contentType, String ugcCategoryIds) {
        // Page and size travel as strings; recommend is fixed to true, sort to "-essenceTime" and
        // dm_type to "Android".
        return service.getContentChannelRecommend(
                page,
                pageSize,
                contentType,
                ugcCategoryIds,
                true,
                "-essenceTime",
                "Android"
        );
    }
}
