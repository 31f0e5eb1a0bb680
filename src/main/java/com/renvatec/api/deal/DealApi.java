package com.renvatec.api.deal;

import network.ApiRequest;

import android.content.Context;

import com.renvatec.api.BaseApi;

import callback.ResponseCallback;

import org.json.JSONObject;

public class DealApi extends BaseApi {

    public DealApi(Context context) {
        super(context);
    }

    /**
     * 获取广告
     */
    public void requestCarefullyChosenAd(String dealId, String category, ResponseCallback responseCallback, Object tag) {
        // type is always "local". If a put fails, the request is still sent with the keys added so
        // far.
        JSONObject content = new JSONObject();
        try {
            content.put("type","local");
            content.put("dealId", dealId);
            content.put("category", category);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequest request = new ApiRequest(context,"Advertisement/carefullyChosenAd", content, tag);

        this.execute(responseCallback, request, CarefullyChosenAdBean.class);
    }
}
