/*
 * Parses the deal list response: BaseBean's result fields plus an A/B test block and a
 * responseData payload with deals, banners, store, category and a last-update string. The nested
 * data starts with empty lists and new objects, so fields absent from the JSON read as empty
 * rather than null.
 */
package com.renvatec.api.deal;

import com.renvatec.api.AbTestInfo;
import com.renvatec.api.BaseBean;
import app.deal.model.Category;
import com.renvatec.model.deal.DealEntry;

import feed.Banner;

import store.AffiliateModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取DealList数据的bean
 */
public class DealListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * A/B test assignment sent alongside the list; null when the response has no abtest block.
     */
    private AbTestInfo abtest;

    public static class DealListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * 最后一次更新时间
         */
        private String lastUpdate = "";
        /**
         * 优惠分页的优惠列表数据
         */
        private List<DealEntry> deals = new ArrayList<>();
        /**
         * 优惠分页的banner数据
         */
        private List<Banner> banners = new ArrayList<>();
        /**
         * 优惠列表页的商家信息
         */
        private AffiliateModel store = new AffiliateModel();
        /**
         * 优惠列表的分类信息
         */
        private Category category = new Category();

        public List<Banner> getBanners() {
            return banners;
        }

        public Category getCategory() {
            return category;
        }

        public List<DealEntry> getDeals() {
            return deals;
        }

        /**
         * Returned as the server's string; nothing here parses it as a time.
         */
        public String getLastUpdate() {
            return lastUpdate;
        }

        public AffiliateModel getStore() {
            return store;
        }

        public void setBanners(List<Banner> banners) {
            this.banners = banners;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setDeals(List<DealEntry> deals) {
            this.deals = deals;
        }

        public void setLastUpdate(String lastUpdate) {
            this.lastUpdate = lastUpdate;
        }

        public void setStore(AffiliateModel store) {
            this.store = store;
        }
    }

    /**
     * Null when the response has no responseData block, unlike the defaults inside DealListData.
     */
    private DealListData responseData;

    public AbTestInfo getAbtest() {
        return abtest;
    }

    public DealListData getResponseData() {
        return responseData;
    }

    public void setAbtest(AbTestInfo abtest) {
        this.abtest = abtest;
    }

    public void setResponseData(DealListData responseData) {
        this.responseData = responseData;
    }
}
