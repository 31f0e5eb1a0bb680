/*
 * Builds request bodies for the disclosure endpoints. Each public method makes a fresh JSONObject
 * and fills it from its arguments. It wraps the body with the stored context, an endpoint path and
 * the caller's tag in an ApiRequest. It then passes that request, the callback and a response
 * class to execute, inherited from BaseApi; the class comes from this package except in hotStores.
 * No method keeps state between calls.
 */
package app.disclosure;

import android.content.Context;
import android.text.TextUtils;

import callback.ResponseCallback;

import com.alibaba.fastjson.JSON;
import com.renvatec.api.BaseApi;
import com.renvatec.api.search.BeanSearch;

import model.DisclosureForm;

import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

//接口
public class DisclosureApi extends BaseApi {

    public DisclosureApi(Context context) {
        super(context);
    }

    public void add(DisclosureForm form, ResponseCallback callback,
                    Object tag) {
        JSONObject requestData;

        // Assigned an empty object first, so if serializing the form fails, the request still goes
        // out with an empty body instead of a null one.
        requestData = new JSONObject();
        try {
            // Round-trips the form through fastjson's JSON text into an org.json object, so the
            // body carries the form's serialized properties as fields.
            requestData = new JSONObject(JSON.toJSONString(form));
        } catch (Exception e) {
            // A failure is only printed; the call still proceeds to execute below.
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "disclosure/add", requestData, tag),
                DisclosureAddResponse.class);
    }

    public void categories(ResponseCallback callback, Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        execute(callback, new ApiRequest(context, "disclosure/categories", requestData, tag),
                DisclosureCategoriesResponse.class);
    }

    public void detail(String id, ResponseCallback callback,
                       Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        try {
            requestData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "disclosure/detail", requestData, tag),
                DisclosureDetailResponse.class);
    }

    public void info(String id, ResponseCallback callback,
                     Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        try {
            requestData.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "disclosure/info", requestData, tag),
                DisclosureInfoResponse.class);
    }

    public void list(String lastId, String category,
                     int pageNum, int pageSize,
                     ResponseCallback callback, Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        try {
            // TextUtils.isEmpty is true for null and for "", so grade is left out of the body in
            // those cases and sent otherwise.
            if (!TextUtils.isEmpty(lastId)) {
                requestData.put("grade", lastId);
            }
            // With org.json, putting a null value removes the key, so a null category is simply
            // absent from the body.
            requestData.put("category", category);
            requestData.put("pageNum", pageNum);
            requestData.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "disclosure/list", requestData, tag),
                DisclosureListResponse.class);
    }

    public void index(ResponseCallback callback, Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        execute(callback, new ApiRequest(context, "disclosure/index", requestData, tag),
                DisclosureIndexResponse.class);
    }

    public void ranking(String calendar, String category,
                        String pageSize, String pageNum,
                        ResponseCallback callback, Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        try {
            requestData.put("startTime", calendar);
            requestData.put("endTime", category);
            // pageSize and pageNum arrive as Strings and so are sent as JSON strings, unlike the
            // integer values that list and subarea send.
            requestData.put("pageSize", pageSize);
            requestData.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "disclosure/ranking", requestData, tag),
                DisclosureRankingResponse.class);
    }

    public void hotStores(ResponseCallback callback,
                          Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        // Unlike the other methods, the reply type here is BeanSearch.StoreSearchResponse rather
        // than a class from this package.
        execute(callback, new ApiRequest(context, "disclosure/hotStores", requestData, tag),
                BeanSearch.StoreSearchResponse.class);
    }

    public void subarea(String id, int pageNum,
                        ResponseCallback callback, Object tag) {
        JSONObject requestData;

        requestData = new JSONObject();
        try {
            // Only id and pageNum are sent; no page size is included for this endpoint.
            requestData.put("id", id);
            requestData.put("pageNum", pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        execute(callback, new ApiRequest(context, "disclosure/subarea", requestData, tag),
                DisclosureSubareaResponse.class);
    }
}
