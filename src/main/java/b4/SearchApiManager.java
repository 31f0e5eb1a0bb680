package b4;

import android.content.Context;

import com.renvatec.api.search.SearchApi;

import callback.ResponseCallback;

/**
 * The search requests of the older search tabs, on the endpoints of SearchApi.
 */
public class SearchApiManager extends SearchApi {

    public SearchApiManager(Context context) {
        super();
    }

    /** search/search sorted by relevance with no filters, read as the user list. */
    public void search(String type, String keyword, int pageNo, int pageSize, boolean expired, int searchTime, ResponseCallback callback, Object tag) {
        searchPaged(type, keyword, pageNo, pageSize, "relevance", expired, null, null, searchTime, callback, tag, UserSearchResponse.class);
    }
}
