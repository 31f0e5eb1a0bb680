package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * A new user's invite reward state: whether the user was invited and has bound a phone and
 * WeChat, the new-user task, the gift cards won and left, and the pages of the campaign's rules,
 * of the reward centre and of the contact to ask.
 */
public class UserLevelInfo implements Serializable {
    public boolean invited;
    public boolean bindPhone;
    public boolean bindWechat;
    public TaskProgress inviteeTask;
    public InviteInfo2.RewardCardCount rewardCardCount;
    public InviteSetting inviteSetting;
    public String activityRulePage;
    public String rewardCenterNewCardPage;
    public String connectUs;

    public boolean isInvited() {
        return invited;
    }

    public boolean isBindPhone() {
        return bindPhone;
    }

    public boolean isBindWechat() {
        return bindWechat;
    }

    public TaskProgress getInviteeTask() {
        return inviteeTask;
    }

    public InviteInfo2.RewardCardCount getRewardCardCount() {
        return rewardCardCount;
    }

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public String getActivityRulePage() {
        return activityRulePage;
    }

    public String getRewardCenterNewCardPage() {
        return rewardCenterNewCardPage;
    }

    public String getConnectUs() {
        return connectUs;
    }
}
