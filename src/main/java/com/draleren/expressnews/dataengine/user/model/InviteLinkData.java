package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * A generated invite link, with the texts and reward shown beside it.
 */
public class InviteLinkData implements Serializable {
    private String url;
    private int rewardCardNum;
    private String desc;
    private String desc2;

    public String getUrl() {
        return url;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public String getDesc() {
        return desc;
    }

    public String getDesc2() {
        return desc2;
    }
}
