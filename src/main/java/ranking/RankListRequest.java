/*
 * Builds a JSON body from the category path, time and page and sends it to the deal/ranklist
 * endpoint through the base API. The reply is parsed as RankListResponse and passed to the
 * callback.
 */
package ranking;

import android.content.Context;

import com.renvatec.api.BaseApi;

import org.json.JSONException;
import org.json.JSONObject;

import callback.ResponseCallback;
import network.ApiRequest;

/**
 * The deal chart of one category, a page at a time.
 */
public class RankListRequest extends BaseApi {

    public RankListRequest(Context context) {
        super(context);
    }

    public void getRankList(String categoryPath, String time, int page, ResponseCallback responseCallback, Object tag) {
        JSONObject content = new JSONObject();
        try {
            content.put("categoryPath", categoryPath);
            content.put("time", time);
            content.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The caller's tag goes to the request together with the body and the endpoint.
        ApiRequest request = new ApiRequest(context, "deal/ranklist", content, tag);
        execute(responseCallback, request, RankListResponse.class);
    }
}
