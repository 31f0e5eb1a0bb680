/*
 * Sends shopping guide requests through the inherited execute: saving a guide draft as form data
 * with its images, updating post info, and looking up store info from a goods URL. Each method
 * builds a JSONObject of parameters, wraps it in an ApiRequest with the caller's tag object, and
 * passes the response class to execute. Errors while building parameters are printed and
 * swallowed, so the request is still sent with whatever parameters were set before the failure.
 */
package app.guide.api;

import network.ApiRequest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.api.BaseApi;
import com.renvatec.model.deal.Coordinates;
import com.renvatec.model.guide.PostDraft;

import app.norvalix.PostResponse;
import callback.ResponseCallback;
import config.ApiConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingGuideApi extends BaseApi {
    public ShoppingGuideApi(Context context) {
        super(context);
    }

    /**
     * Serializes the draft with fastjson and reparses it into an org.json object, then adds the
     * extra fields on top. An extra key equal to a draft field name therefore replaces that
     * field's value. Coordinates, when stored, go into the headers as lat and lon rather than into
     * the body. If the draft conversion throws, params stays the empty object created above.
     */
    public void saveShoppingGuide(PostDraft guide, Bundle extraFields, ResponseCallback callback, Object object) {
        JSONObject params = new JSONObject();
        JSONObject headers = new JSONObject();
        try {
            params = new JSONObject(JSON.toJSONString(guide));

            // Add the extra fields from the bundle
            if (extraFields != null) {
                // Each key is put inside its own try block, so a value that put rejects skips only
                // that key; empty keys are ignored.
                for (String key : extraFields.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        try {
                            params.put(key, extraFields.get(key));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            Coordinates coordinates = AppPrefs.getCurrentCoordinates(context);
            if (coordinates != null) {
                headers.put("lat", coordinates.getLat());
                headers.put("lon", coordinates.getLon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the other two requests, this one takes a base URL from ApiConfig for the "/Guide"
        // path and also passes headers.
        ApiRequest request = new ApiRequest(context, ApiConfig.getBaseUrl("/Guide"), "shoppingguide/save", params, headers, object);
        // guide must be non-null: a null draft fails the JSON step quietly but then throws here.
        request.setUploadImages(guide.getTempImages());

        request.setBodyType(ApiRequest.BodyType.FormData);

        execute(callback, request, GuideSubmitResponse.class);
    }

    /**
     * Same as saveShoppingGuide with no extra fields.
     */
    public void saveShoppingGuideWithoutExtras(PostDraft guide, ResponseCallback callback, Object object) {
        saveShoppingGuide(guide, null, callback, object);
    }

    /**
     * Sends id always, and ref only when it is non-null. A JSONException from put is printed and
     * the request still goes out; the response is parsed as PostResponse.
     */
    public void updatePostInfo(String id, String ref, ResponseCallback callback, Object object) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            if (ref != null) {
                params.put("ref", ref);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "editor/postInfo", params, object);
        execute(callback, request, PostResponse.class);
    }

    /**
     * The response is parsed as StoreInfoResponse, whose responseData wraps the matched store.
     */
    public void getStoreInfoByGoodsUrl(String url, ResponseCallback callback, Object object) {
        JSONObject params = new JSONObject();
        try {
            params.put("goodsUrl", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, "dealstore/getStoreInfoByGoodsUrl", params, object);
        execute(callback, request, StoreInfoResponse.class);
    }
}
