/*
 * Wraps UgcApi for callers: the constructor creates the Retrofit proxy, and most methods pass
 * their arguments straight through. The article list calls work differently. They turn an optional
 * source id into a list with toSourceIdList, then buildQueryBody assembles a JSON object and uses
 * toCategoryJson for the category arrays. The inherited toRequestBody wraps that string before it
 * is posted. The category update calls build their small JSON body the same way, and every method
 * returns the Observable for the caller to subscribe to.
 */
package com.draleren.expressnews.dataengine.ugc;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.draleren.expressnews.dataengine.ugc.model.DynamicInfo;
import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.deal.LinkInfo;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.guide.RequestCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

import netinterceptor.BaseDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.guide.api.GuideCategoryListResponse;
import app.guide.api.GuideDetailResponse;
import app.guide.api.GuideGroupListResponse;
import app.guide.api.GuideListResponse;
import app.guide.api.GuideResponse;
import app.guide.api.GuideTagListResponse;

import app.norvalix.PostListResponse;

import share.ShareInfo;
public class UgcDataEngine extends BaseDataSource {

    /**
     * Set once in the constructor and shared by every request method.
     */
    private UgcApi api;

    public UgcDataEngine(Context context) {
        api = getRetrofit().create(UgcApi.class);
    }

    /**
     * Turns each category into an object holding only its ids greater than zero, one object per
     * entry in list order. Example: firstId 5, secondId 0, thirdId 12 gives
     * {"firstId":5,"thirdId":12}; all three at zero still adds an empty object.
     */
    private JSONArray toCategoryJson(List<RequestCategory> categories) {
        JSONArray array = new JSONArray();
        try {
            for (RequestCategory c : categories) {
                JSONObject o = new JSONObject();
                if (c.getFirstId() > 0) {
                    o.put("firstId", c.getFirstId());
                }
                if (c.getSecondId() > 0) {
                    o.put("secondId", c.getSecondId());
                }
                if (c.getThirdId() > 0) {
                    o.put("thirdId", c.getThirdId());
                }
                array.put(o);
            }
        } catch (Exception e) {

        }
        return array;
    }

    /**
     * Wraps one non-empty id in a single-element list; null or empty input yields null, which
     * makes buildQueryBody omit sourceIds entirely.
     */
    private List<String> toSourceIdList(String sourceId) {
        if (TextUtils.isEmpty(sourceId)) {
            return null;
        }

        List<String> list = new ArrayList<>();
        list.add(sourceId);
        return list;
    }

    /**
     * Builds the JSON text for the content-list endpoints. Page and size are always written; sort
     * and collectionType only when non-empty; sourceIds and each category list only when non-null
     * and non-empty. Example: page 2, size 20, null sort, collectionType "and", one channel
     * category with firstId 7 and nothing else gives page, size, collectionType and
     * channelCategories [{"firstId":7}], with no other keys.
     */
    private String buildQueryBody(int page, int size, String sort, String collectionType,
                                  List<RequestCategory> channelCategories,
                                  List<RequestCategory> destinationCategories,
                                  List<String> sourceIds) {
        JSONObject json = new JSONObject();

        try {
            json.put("page", page);
            json.put("size", size);

            if (!TextUtils.isEmpty(sort)) {
                json.put("sort", sort);
            }
            if (!TextUtils.isEmpty(collectionType)) {
                json.put("collectionType", collectionType);
            }

            if (sourceIds != null && !sourceIds.isEmpty()) {
                // The JSONArray constructor copies the strings from the list into a JSON array.
                json.put("sourceIds", new JSONArray(sourceIds));
            }

            if (channelCategories != null && !channelCategories.isEmpty()) {
                json.put("channelCategories", toCategoryJson(channelCategories));
            }

            if (destinationCategories != null && !destinationCategories.isEmpty()) {
                json.put("destinationCategories", toCategoryJson(destinationCategories));
            }

        } catch (JSONException e) {

        }

        return json.toString();
    }

    /**
     * Public entry that callers can also use directly with any collectionType; the body from
     * buildQueryBody is posted to the channel content list endpoint.
     */
    public Observable<PostListResponse> loadArticleList(int page, int size, String sort,
                                                           String collectionType,
                                                           List<RequestCategory> channelCategories,
                                                           List<RequestCategory> destinationCategories,
                                                           List<String> sourceIds
    ) {

        String json = buildQueryBody(page, size, sort, collectionType, channelCategories, destinationCategories, sourceIds);
        return api.fetchChannelContentList(toRequestBody(json));
    }

    public Observable<PostListResponse> loadArticleListBySort(int page, int size, String sort,
                                                                 List<RequestCategory> channelCategories,
                                                                 List<RequestCategory> destinationCategories,
                                                                 String listType
    ) {

        // Always sends collectionType "and" and passes listType as the single source id, so an
        // empty listType sends no sourceIds.
        return loadArticleList(page, size, sort, "and", channelCategories, destinationCategories, toSourceIdList(listType));
    }

    public Observable<PostListResponse> loadArticleListByChannel(int page, int size, String sort,
                                                                    List<RequestCategory> channelCategories,
                                                                    String listType
    ) {

        // Channel-only variant: with no collectionType and no destination categories, neither key
        // appears in the body.
        return loadArticleList(page, size, sort, null, channelCategories, null, toSourceIdList(listType));
    }

    public Observable<PostListResponse> loadHotRecommendArticles(int page, int size,
                                                                    List<RequestCategory> channelCategories,
                                                                    List<RequestCategory> destinationCategories,
                                                                    String sourceId
    ) {

        // 热门文章推荐
        String json = buildQueryBody(page, size, null, null, channelCategories, destinationCategories, toSourceIdList(sourceId));
        // Uses the same body builder without sort or collectionType and posts to the hot-recommend
        // endpoint instead of the content list.
        return api.fetchHotRecommendContent(toRequestBody(json));
    }

    /**
     * 更新已选择的版块信息
     */
    public Observable<BaseBeanV2> updateSortedChannelCategories(@NonNull List<Long> categoryIds) {
        JSONObject json = new JSONObject();
        // The ids are serialized in list order, and an empty list still sends {"categoryIds":[]}.
        JSONArray array = new JSONArray(categoryIds);
        try {
            json.put("categoryIds", array);
        } catch (JSONException e) {

        }
        // Sent as a PUT, whereas addSelectedChannelCategories POSTs a body of the same shape to a
        // different path.
        return api.updateSortedChannelCategories(toRequestBody(json.toString()));
    }

    /**
     * 更新编辑的版块信息
     */
    public Observable<BaseBeanV2> addSelectedChannelCategories(@NonNull List<Long> categoryIds) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray(categoryIds);
        try {
            json.put("categoryIds", array);
        } catch (JSONException e) {

        }
        return api.addSelectedChannelCategories(toRequestBody(json.toString()));
    }


    /**
     * 获取已选择的版块分类信息
     */
    public Observable<GuideListResponse> getUserSortedChannelCategories() {
        // Reads the sorted-list endpoint, while getUserSelectedChannelCategories below reads the
        // selected-list endpoint; both parse into GuideListResponse.
        return api.fetchUserSortedChannelCategories();
    }

    /**
     * 获取已选择的版块分类信息
     */
    public Observable<GuideListResponse> getUserSelectedChannelCategories() {
        return api.fetchUserSelectedChannelCategories();
    }

    /**
     * 获取相关文章
     */
    public Observable<BaseBeanV2<List<GuidePost>>> getRelatedArticles(@NonNull String articleId) {
        return api.fetchRelatedArticles(articleId);
    }

    /**
     * 获取投票信息
     */
    public Observable<BaseBeanV2<LinkInfo>> getVoteInfo(@NonNull String articleId, int voteId) {
        return api.fetchVoteInfo(articleId, voteId);
    }

    /**
     * 文章碎片其他信息
     */
    public Observable<BaseBeanV2<DynamicInfo>> getDynamicData(String bizId) {
        return api.fetchDynamicData(bizId);
    }

    public Observable<PostListResponse> getDraftList(int size, int page) {
        // Forwards size before page, matching the parameter order of UgcApi.fetchEditorDraftList.
        return api.fetchEditorDraftList(size, page);
    }

    public Observable<BaseBeanV2> deleteArticle(@NonNull String articleId) {
        return api.deleteArticle(articleId);
    }

    /**
     * 获取概念区域列表
     */
    public Observable<GuideGroupListResponse> getDestinationCategoryTree() {
        return api.fetchDestinationCategoryTree();
    }

    public Observable<GuideDetailResponse> getDestinationAggregation(long categoryId) {
        // The categoryId argument is sent as the tagId query parameter.
        return api.fetchDestinationAggregation(categoryId);
    }

    /**
     * 概念区域的下级区域
     */
    public Observable<GuideCategoryListResponse> getDestinationCategoryIndex(long categoryId, int childCategorySize, int page, int size) {
        return api.fetchDestinationCategoryIndex(categoryId, childCategorySize, page, size);
    }

    public Observable<GuideResponse> getChannelCategory(long categoryId) {
        return api.fetchChannelCategory(categoryId);
    }

    /**
     * 热门
     */
    public Observable<GuideTagListResponse> getHotDestinationCategories(int size) {
        return api.fetchHotDestinationCategories(size);
    }

    public Observable<BaseBeanV2<PostDraft>> getEditorArticle(String articleId) {
        return api.fetchEditorArticle(articleId);
    }

    public Observable<BaseBeanV2<GuidePost>> getArticleInfo(String articleId) {
        return api.fetchArticleInfo(articleId);
    }

    /**
     * Joins the ids with commas into the single ids parameter, so {"12","34"} becomes "12,34"; a
     * null array is first replaced by an empty one so that join receives no elements.
     */
    public Observable<BaseBeanV2<Map<String, GuidePost>>> getArticleInfoMaps(String[] articleIds) {
        if (articleIds == null) {
            articleIds = new String[]{};
        }

        return api.fetchArticleInfoMaps(TextUtils.join(",", articleIds));
    }

    public Observable<ShareInfo> getCoronavirusShareInfo(String articleId, String shortName) {
        return api.fetchCoronavirusShareInfo(articleId, shortName);
    }

    public Observable<ShareInfo> getCoronavirusShareRegion(String shortName) {
        return api.fetchCoronavirusShareRegion(shortName);
    }

    public Observable<BaseBeanV2<GuidePost>> saveArticle(PostDraft draft){
        // Save and submit send the same PostDraft to different endpoints; this one posts to the
        // save path.
        return api.saveEditorArticle(draft);
    }

    public Observable<BaseBeanV2<GuidePost>> submitArticle(PostDraft draft){
        return api.submitEditorArticle(draft);
    }

    /**
     * 海淘文章列表
     */
    public Observable<BaseBeanV2<List<GuidePost>>> getOverseaShoppingArticles(Integer sourceId, Integer categoryId, int page, int size) {
        // A null sourceId or categoryId is passed on as it is, so that parameter is left out of
        // the request.
        return api.fetchOverseaShoppingArticles(sourceId, categoryId, page, size);
    }

}
