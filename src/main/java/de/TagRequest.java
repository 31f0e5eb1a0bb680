/*
 * Builds the JSON parameters for three tag endpoints and passes each, with the caller's tag, to
 * BaseApi.execute. That call answers the callback with a TagResponse. The only state the methods
 * use is the context held by BaseApi.
 */
package de;

import android.content.Context;

import com.renvatec.api.BaseApi;

import org.json.JSONObject;

import callback.ResponseCallback;
import network.ApiRequest;

/**
 * The legacy tag commands: recommended tags, a tag search and a tag's detail. Each answers with a
 * TagResponse through the callback, carrying the caller's tag.
 */
public class TagRequest extends BaseApi {

    public TagRequest(Context context) {
        super(context);
    }

    public void loadRecommendTags(int count, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        // A failed put is only logged, so the request still goes out with whatever parameters were
        // added before it.
        try {
            params.put("count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "tag/recommend", params, tag), TagResponse.class);
    }

    public void searchTags(String keyword, int count, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null keyword sends the search
            // with count alone.
            params.put("keyword", keyword);
            params.put("count", count);
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "tag/search", params, tag), TagResponse.class);
    }

    public void requestTagDetail(String name, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // The same null rule applies here: a null name sends the detail request with no
            // parameters.
            params.put("name", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "tag/detail", params, tag), TagResponse.class);
    }
}
