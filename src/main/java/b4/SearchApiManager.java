package b4;

import android.content.Context;

import com.renvatec.api.search.SearchApi;

import callback.ResponseCallback;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The search requests of the older search tabs, on the endpoints of SearchApi.
 */
public class SearchApiManager extends SearchApi {

    public SearchApiManager(Context context) {
        super();
    }

    /** search/search sorted by relevance with no filters, read as the user list. */
    public void search(String type, String keyword, int pageNo, int pageSize, boolean expired, int searchTime, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("keyword", keyword);
            params.put("pageNum", pageNo);
            params.put("searchType", "relevance");
            params.put("pageSize", pageSize);
            params.put("expired", expired);
            params.put("searchTime", searchTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "search/search", params, tag), UserSearchResponse.class);
    }
}
