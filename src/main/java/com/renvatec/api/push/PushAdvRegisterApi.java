/*
 * Sends an advertisement push registration. The AdvPushRegistration is written to a JSON string
 * with fastjson, reparsed into an org.json JSONObject, and posted to the dealpush/advregister
 * path. The answer is read as AdvRegisterResponse.
 */
package com.renvatec.api.push;

import network.ApiRequest;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import com.renvatec.api.BaseApi;

import coupon.AdvPushRegistration;

import callback.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAdvRegisterApi extends BaseApi {

    public PushAdvRegisterApi(Context context) {
        super(context);
    }

    public void registerAdvPush(AdvPushRegistration data, ResponseCallback callback, Object tag) {
        JSONObject params = null;
        try {
            // The fastjson text is reparsed because ApiRequest takes an org.json object, not a
            // fastjson one.
            params = new JSONObject(JSON.toJSONString(data));
        } catch (JSONException e) {
            // params stays null when the data can't be converted
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "dealpush/advregister", params, tag);
        execute(callback, useParamsRequest, AdvRegisterResponse.class);
    }
}
