/*
 * Models the reply of the index endpoint, which DisclosureApi.index requests with an empty body.
 * responseData wraps an IndexData that groups several independent lists: banners, three lists of
 * DisclosureItem, ranking entries and subarea entries. It also holds a total string and a reward
 * rule, so a single reply carries all of them at once.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import feed.BannerItem;
import model.AwardInfo;
import disclosure.DisclosureItem;
import model.RankingEntry;
import model.SubareaIndexItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团购爆料: 首页
 */
public class DisclosureIndexResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private IndexData responseData;

    public IndexData getResponseData() {
        return responseData;
    }

    public void setResponseData(IndexData responseData) {
        this.responseData = responseData;
    }

    public static class IndexData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * A String here, while SubareaData keeps its total as an int; it starts as "" until set.
         */
        private String total = "";

        /**
         * Every list starts empty, so each getter is non-null unless its setter is passed null;
         * the getters return the stored lists themselves.
         */
        private List<BannerItem> banners = new ArrayList<BannerItem>();

        private List<DisclosureItem> blockbusters = new ArrayList<DisclosureItem>();

        private List<RankingEntry> ranking = new ArrayList<RankingEntry>();

        private List<DisclosureItem> newest = new ArrayList<DisclosureItem>();

        private List<SubareaIndexItem> subareaIndex = new ArrayList<SubareaIndexItem>();

        /**
         * No size limit is applied here; the list holds whatever is set.
         */
        private List<DisclosureItem> topFive = new ArrayList<DisclosureItem>();

        /**
         * Unlike the lists it has no default, so getRewardRule returns null until set.
         */
        private AwardInfo rewardRule;

        public List<BannerItem> getBanners() {
            return banners;
        }

        public List<DisclosureItem> getBlockbusters() {
            return blockbusters;
        }

        public List<DisclosureItem> getNewest() {
            return newest;
        }

        public List<RankingEntry> getRanking() {
            return ranking;
        }

        public AwardInfo getRewardRule() {
            return rewardRule;
        }

        public List<SubareaIndexItem> getSubareaIndex() {
            return subareaIndex;
        }

        public List<DisclosureItem> getTopFive() {
            return topFive;
        }

        public String getTotal() {
            return total;
        }

        public void setBanners(List<BannerItem> banners) {
            this.banners = banners;
        }

        public void setBlockbusters(List<DisclosureItem> blockbusters) {
            this.blockbusters = blockbusters;
        }

        public void setNewest(List<DisclosureItem> newest) {
            this.newest = newest;
        }

        public void setRanking(List<RankingEntry> ranking) {
            this.ranking = ranking;
        }

        public void setRewardRule(AwardInfo rewardRule) {
            this.rewardRule = rewardRule;
        }

        public void setSubareaIndex(List<SubareaIndexItem> subareaIndex) {
            this.subareaIndex = subareaIndex;
        }

        public void setTopFive(List<DisclosureItem> topFive) {
            this.topFive = topFive;
        }

        public void setTotal(String total) {
            this.total = total;
        }

    }

}
