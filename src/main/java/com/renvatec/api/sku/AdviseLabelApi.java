/*
 * Builds JSON bodies for reading and saving advice labels, then passes each to BaseApi.execute
 * along with an endpoint path and the class to read the reply into.
 */
package com.renvatec.api.sku;

import network.ApiRequest;

import android.content.Context;

import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.deal.model.FilterOption;

public class AdviseLabelApi extends BaseApi {

    public AdviseLabelApi(Context context) {
        super(context);
    }

    /**
     * Sends an empty body and reads the reply as SkuInfoResponse, whose responseData holds the
     * label filter.
     */
    public void getAdviseLabels(ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();
        execute(callback, new ApiRequest(context,"SingleProductArea/getAdviseLabels", body, userData),
                SkuInfoResponse.class);
    }

    /**
     * Each label becomes an object holding its id and type. A null list leaves the labels key out,
     * and an empty list sends an empty array. A JSONException from any label drops the whole
     * array, but the request is still sent.
     */
    public void setAdviseLabels(ArrayList<FilterOption> labels, ResponseCallback callback, Object userData) {
        JSONObject body = new JSONObject();

        if (labels != null) {
            JSONArray labelJsonArray = new JSONArray();
            try {
                for (FilterOption label : labels) {
                    JSONObject labelJson = new JSONObject();
                    labelJson.put("id", label.getId());
                    labelJson.put("type", label.getType());
                    labelJsonArray.put(labelJson);
                }
                body.put("labels", labelJsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        execute(callback, new ApiRequest(context,"SingleProductArea/setAdviseLabels", body, userData),
                BaseBean.class);
    }


}
