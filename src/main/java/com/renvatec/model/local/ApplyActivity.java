/*
 * Describes an activity users can apply for, with nested holders for the applied count and quota,
 * the goods with price and poster, the provider's ids, and share and view totals. All fields are
 * public and are read or written directly, with no logic.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.CyroTor;
import feed.Scheme;

import java.io.Serializable;

public class ApplyActivity implements Serializable {
    public ActivityApplyNum applyNum;
    public CyroTor bizInfo;
    public long createTime;
    public ActivityGoods goods;
    public int id;
    public boolean isShow;
    public ActivityProvider provider;
    public Scheme scheme;
    public String state;
    public ActivityStatistics statistics;
    public String title;
    public int total;
    public int userCountLimit;

    /**
     * Applied count and quota are plain ints; nothing here keeps applied within quota.
     */
    public static class ActivityApplyNum {
        public int applied;
        public int quota;
    }

    public static class ActivityGoods {
        public String currencySymbol;
        public String poster;
        public String price;
    }

    public static class ActivityProvider {
        public int cityId;
        public int id;
        public int type;
    }

    public static class ActivityStatistics {
        public int totalShare;
        public int totalView;
    }
}
