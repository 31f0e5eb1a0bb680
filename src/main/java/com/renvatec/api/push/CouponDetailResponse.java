/*
 * Holds the parsed coupon detail reply. Its responseData pairs the coupon itself, as a PrizeItem,
 * with a wrapper around the deal the coupon relates to. Both nested holders implement
 * Serializable, like the outer reply.
 */
package com.renvatec.api.push;

import com.renvatec.api.BaseBean;
import com.renvatec.model.deal.DealEntry;

import java.io.Serializable;

import coupon.PrizeItem;

public class CouponDetailResponse extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * Null until setResponseData is called.
     */
    private CouponDetailData responseData;

    public CouponDetailData getResponseData() {
        return responseData;
    }

    public void setResponseData(CouponDetailData responseData) {
        this.responseData = responseData;
    }


    public static class CouponDetailData implements Serializable {
        private PrizeItem couponInfo;
        private RelatedDealInfo goodsInfo;

        public PrizeItem getCouponInfo() {
            return couponInfo;
        }

        public RelatedDealInfo getGoodsInfo() {
            return goodsInfo;
        }

        public void setCouponInfo(PrizeItem couponInfo) {
            this.couponInfo = couponInfo;
        }

        public void setGoodsInfo(RelatedDealInfo goodsInfo) {
            this.goodsInfo = goodsInfo;
        }

    }

    /**
     * Adds one level between the detail data and the deal: goodsInfo.relationDeal holds the
     * DealEntry, so it can be null at either step.
     */
    public static class RelatedDealInfo implements Serializable {
        private DealEntry relationDeal;

        public DealEntry getRelationDeal() {
            return relationDeal;
        }

        public void setRelationDeal(DealEntry relationDeal) {
            this.relationDeal = relationDeal;
        }
    }

}
