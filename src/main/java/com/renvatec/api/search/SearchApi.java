/*
 * Builds search requests against fixed endpoint paths. Each method fills a JSONObject with the
 * query and paging options and wraps it in an ApiRequest with the inherited context and the
 * caller's tag. It then passes the request to execute, along with the class the reply is read as.
 * searchPaged is the shared path for full searches: searchRelevance fixes the sort to relevance,
 * while searchByType repeats the same parameters inline. completeSuggest is the only method that
 * also sends a header object, filled from the stored user coordinates. A JSONException is printed
 * and the request goes out with the keys set so far.
 */
package com.renvatec.api.search;

import network.ApiRequest;

import android.text.TextUtils;

import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseApi;
import com.renvatec.model.deal.Coordinates;

import callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchApi extends BaseApi {

    /**
     * Passes a null context to BaseApi; every request built by this class uses BaseApi's context.
     */
    public SearchApi() {
        super(null);
    }

    public void searchIndex(int pageSize, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "search/index", params, tag);
        // The reply is read as RecommendKeyResponse, which holds the recommended keyword lists.
        execute(callback, useParamsRequest, BeanSearch.RecommendKeyResponse.class);
    }

    /**
     * Reads the reply as SearchResultResponse; the protected overload takes the reply class
     * explicitly instead.
     */
    public void searchPaged(String type, String query, int pageNo, int pageSize, String sortType, boolean expired, ArrayList<String> categoryIds, ArrayList<String> storeIds, int searchTime, ResponseCallback callback, Object tag) {
        searchPaged(type, query, pageNo, pageSize, sortType, expired, categoryIds, storeIds, searchTime, callback, tag, BeanSearch.SearchResultResponse.class);
    }

    /** The same search, its answer read as responseClass. */
    protected void searchPaged(String type, String query, int pageNo, int pageSize, String sortType, boolean expired, ArrayList<String> categoryIds, ArrayList<String> storeIds, int searchTime, ResponseCallback callback, Object tag, Class<?> responseClass) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("keyword", query);
            // The page number goes out under the key pageNum, and the sortType argument under
            // searchType.
            params.put("pageNum", pageNo);
            params.put("searchType", sortType);
            params.put("pageSize", pageSize);
            params.put("expired", expired);
            // searchTime is passed through as given, whereas getSearchFilters computes it from the
            // clock.
            params.put("searchTime", searchTime);
            // Null or empty id lists leave the key out entirely rather than sending an empty
            // array. new JSONArray(Collection) keeps list order, so ["3","7"] goes out as
            // categoryIds ["3","7"].
            if (categoryIds != null && categoryIds.size() > 0) {
                JSONArray jsonArray = new JSONArray(categoryIds);
                params.put("categoryIds", jsonArray);
            }
            if (storeIds != null && storeIds.size() > 0) {
                JSONArray jsonArray = new JSONArray(storeIds);
                params.put("storeIds", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "search/search", params, tag);
        execute(callback, useParamsRequest, responseClass);
    }

    public void searchRelevance(String type, String query, int pageNo, int pageSize, boolean expired, int searchTime, ResponseCallback callback, Object tag) {
        // Passes the fixed sort relevance and null id lists, so neither categoryIds nor storeIds
        // is sent. The reply type is SearchResultResponse.
        this.searchPaged(type, query, pageNo, pageSize, "relevance", expired, null, null, searchTime, callback, tag);
    }

    /**
     * Sends the same keys to the same path as searchPaged but always reads SearchResultResponse. A
     * key changed in one method is not changed in the other.
     */
    public void searchByType(String type, String query, int pageNo, int pageSize, String sortType, boolean expired, ArrayList<String> categoryIds, ArrayList<String> storeIds, int searchTime, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("keyword", query);
            params.put("pageNum", pageNo);
            params.put("searchType", sortType);
            params.put("pageSize", pageSize);
            params.put("expired", expired);
            params.put("searchTime", searchTime);
            if (categoryIds != null && categoryIds.size() > 0) {
                JSONArray jsonArray = new JSONArray(categoryIds);
                params.put("categoryIds", jsonArray);
            }
            if (storeIds != null && storeIds.size() > 0) {
                JSONArray jsonArray = new JSONArray(storeIds);
                params.put("storeIds", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "search/search", params, tag);
        execute(callback, useParamsRequest, BeanSearch.SearchResultResponse.class);
    }

    public void getStoreList(String query, boolean bShowSortType, int pageSize, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("keyword", query);
            params.put("pageSize", pageSize);
            // true sends sortType sp, and false sends disclosure.
            params.put("sortType", (bShowSortType ? "sp" : "disclosure"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "editor/storeList", params, tag);
        execute(callback, useParamsRequest, BeanSearch.StoreSearchResponse.class);
    }

    public void completeSuggest(String query, String cityId, int pageSize, String resType, String channelType, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            params.put("text", query);
            params.put("cityId", cityId);
            params.put("pageSize", pageSize);
            params.put("resType", resType);
            // channelType is added only when non-empty; TextUtils.isEmpty treats null and ""
            // alike.
            if (!TextUtils.isEmpty(channelType)) {
                params.put("channelType", channelType);
            }

            // Coordinates come from AppPrefs. When none are stored, the header stays an empty
            // object but is still passed on.
            Coordinates bean = AppPrefs.getUserCoordinates();
            if (bean != null) {
                header.put("lat", bean.getLat());
                header.put("lon", bean.getLon());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This ApiRequest form takes the header object as well as params.
        ApiRequest useParamsRequest = new ApiRequest(context, "search/completesuggest", params, header, tag);
        execute(callback, useParamsRequest, BeanSearch.SuggestKeywordsResponse.class);
    }

    public void getSearchFilters(String type, String keyword, boolean expired,
                                 ArrayList<String> categoryIds,
                                 ArrayList<String> storeIds,
                                 ResponseCallback callback,
                                 Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("keyword", keyword);
            params.put("expired", expired);
            // Current time in whole seconds, truncated by integer division: for example, 12,345 ms
            // becomes 12.
            params.put("searchTime", System.currentTimeMillis() / 1000L);
            // As in searchPaged, id lists are added only when non-null and non-empty.
            if (categoryIds != null && categoryIds.size() > 0) {
                params.put("categoryIds", new JSONArray(categoryIds));
            }
            if (storeIds != null && storeIds.size() > 0) {
                params.put("storeIds", new JSONArray(storeIds));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "search/filters", params, tag);
        execute(callback, useParamsRequest, BeanSearch.SearchFilterResponse.class);
    }

    public void suggestDeals(String query, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("text", query);
            // resType is fixed to deal here, while completeSuggest lets the caller pick it. The
            // reply is read as SuggestResponse.
            params.put("resType", "deal");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "search/suggest", params, tag);
        execute(callback, useParamsRequest, BeanSearch.SuggestResponse.class);
    }
}
