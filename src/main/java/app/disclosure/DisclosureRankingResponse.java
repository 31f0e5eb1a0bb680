/*
 * Holds the ranking reply: responseData wraps a RankingData whose data list carries RankingEntry
 * items, the same entry type IndexData exposes in its ranking list.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;

import model.RankingEntry;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购爆料: 排行榜
 */
public class DisclosureRankingResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private RankingData responseData;

    public RankingData getResponseData() {
        return responseData;
    }

    public void setResponseData(RankingData responseData) {
        this.responseData = responseData;
    }

    public static class RankingData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Declared as ArrayList, not List, and starts empty, so getData stays non-null until
         * setData is given null.
         */
        private ArrayList<RankingEntry> data = new ArrayList<RankingEntry>();

        public ArrayList<RankingEntry> getData() {
            return data;
        }

        public void setData(ArrayList<RankingEntry> data) {
            this.data = data;
        }

    }

}
