/*
 * Parsed reply of the coupon list request, whose responseData carries the coupons as PrizeItem
 * entries.
 */
package com.renvatec.api.push;

import com.renvatec.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import coupon.PrizeItem;

public class CouponListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;
    private CouponListData responseData;

    public CouponListData getResponseData() {
        return responseData;
    }

    public void setResponseData(CouponListData responseData) {
        this.responseData = responseData;
    }


    public static class CouponListData implements Serializable {

        /**
         * Starts as an empty list, so getCoupons returns non-null unless setCoupons is given null.
         */
        private List<PrizeItem> coupons = new ArrayList<PrizeItem>();

        public List<PrizeItem> getCoupons() {
            return coupons;
        }

        public void setCoupons(List<PrizeItem> coupons) {
            this.coupons = coupons;
        }


    }
}
