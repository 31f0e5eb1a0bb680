/*
 * Builds coupon and deal-push requests. Each method packs its arguments into a JSONObject and
 * wraps it in an ApiRequest for a fixed endpoint path, together with the shared context and the
 * caller's tag. It then hands the request to the inherited execute, along with the class the reply
 * is read as. A JSONException while filling params is only printed, and the request is still sent
 * with whatever keys were set before the failure.
 */
package com.renvatec.api.push;

import network.ApiRequest;

import android.content.Context;

import com.renvatec.api.BaseApi;
import com.renvatec.api.BaseBean;

import callback.ResponseCallback;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponApi extends BaseApi {

    public CouponApi(Context context) {
        super(context);
    }

    /**
     * 获取优惠券列表
     *
     * @param pageNo        页码
     * @param pageSize      每页多少条
     * @param status
     * @param callback
     * @param tag
     */
    public void getCouponList(String pageNo, String pageSize, String status, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // page, size and status go out as strings exactly as passed. With org.json, a null
            // value leaves its key out rather than sending null.
            params.put("page", pageNo);
            params.put("size", pageSize);
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "coupon/list", params, tag);
        // The reply is parsed as CouponListResponse, whose responseData holds the coupons as
        // PrizeItem entries.
        execute(callback, useParamsRequest, CouponListResponse.class);
    }

    /**
     * 领取优惠券
     *
     * @param prizeId
     * @param name
     * @param address
     * @param phone
     * @param callback
     * @param tag
     */
    public void registerDealPush(String prizeId, String name, String address, String phone, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            params.put("prizeId", prizeId);
            params.put("name", name);
            params.put("address", address);
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "deal/push/register", params, tag);
        // BaseBean is the target class, so only the base reply fields are read.
        execute(callback, useParamsRequest, BaseBean.class);
    }

    /**
     * 获取优惠券详情
     *
     * @param couponId
     * @param callback
     * @param tag
     */
    public void getCouponDetail(int couponId, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            // couponId is sent as a JSON number under the key id, not as a string like the list
            // paging values.
            params.put("id", couponId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "coupon/detail", params, tag);
        execute(callback, useParamsRequest, CouponDetailResponse.class);

    }

    /**
     * 删除券
     *
     * @param couponIds
     * @param callback
     * @param tag
     */
    public void batchDeleteCoupons(ArrayList<Integer> couponIds, ResponseCallback callback, Object tag) {
        JSONObject params = new JSONObject();
        try {
            JSONArray couponJsons = new JSONArray();
            // Each id is appended in list order, so an empty list sends an empty couponIds array.
            // A null list throws NullPointerException, which the JSONException catch does not
            // handle.
            for (Integer couponId : couponIds) {
                couponJsons.put(couponId);
            }
            params.put("couponIds", couponJsons);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest useParamsRequest = new ApiRequest(context, "coupon/batchdel", params, tag);
        execute(callback, useParamsRequest, BaseBean.class);
    }

    /**
     * 清空过期优惠券
     */
    public void emptyCoupons(ResponseCallback callback, Object tag) {
        // No arguments are sent; params stays an empty JSONObject.
        JSONObject params = new JSONObject();
        ApiRequest useParamsRequest = new ApiRequest(context, "coupon/empty", params, tag);
        execute(callback, useParamsRequest, BaseBean.class);
    }
}
