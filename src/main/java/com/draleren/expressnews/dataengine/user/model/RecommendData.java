/*
 * Holds a recommendation payload: a list of DataItem entries, plus a RecommendObject with
 * businesses, a comment reward rule and a rule scheme.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.draleren.expressnews.dataengine.local.model.Business;

import java.io.Serializable;
import java.util.ArrayList;

import reward.CommentReward;
import feed.Scheme;

public class RecommendData implements Serializable {

    /**
     * Either field is null when the source omits it; the getters return it unchanged, with no
     * empty default.
     */
    public ArrayList<DataItem> dataList;

    public RecommendObject recommendObj;

    public ArrayList<DataItem> getDataList() {
        return dataList;
    }

    public RecommendObject getRecommendObj() {
        return recommendObj;
    }

    public void setDataList(ArrayList<DataItem> dataList) {
        this.dataList = dataList;
    }

    public void setRecommendObj(RecommendObject recommendObj) {
        this.recommendObj = recommendObj;
    }

    /**
     * A non-static inner class, so each instance holds a reference to an enclosing RecommendData
     * and must be created through one. Java serialization of it therefore also writes that
     * enclosing object.
     */
    public class RecommendObject implements Serializable {
        public ArrayList<Business> businessList;
        public CommentReward rewardRules;
        public Scheme ruleScheme;

        public ArrayList<Business> getBusinessList() {
            return businessList;
        }

        public CommentReward getRewardRules() {
            return rewardRules;
        }

        public Scheme getRuleScheme() {
            return ruleScheme;
        }

        public void setBusinessList(ArrayList<Business> businessList) {
            this.businessList = businessList;
        }

        public void setRewardRules(CommentReward rewardRules) {
            this.rewardRules = rewardRules;
        }

        public void setRuleScheme(Scheme ruleScheme) {
            this.ruleScheme = ruleScheme;
        }
    }

}
