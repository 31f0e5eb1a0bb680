package model;

import java.io.Serializable;

/**
 * This week's disclosure awards: the HTML shown for them, how many users won and the cards given.
 */
public class AwardInfo implements Serializable {

    private String rewardView;
    private int rewardCount;
    private int cardCount;

    public String getRewardView() {
        return rewardView;
    }

    public int getRewardCount() {
        return rewardCount;
    }

    public int getCardCount() {
        return cardCount;
    }
}
