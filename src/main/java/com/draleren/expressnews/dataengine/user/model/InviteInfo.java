/*
 * Holds a user's invitation state: three flags, a reward card count, an invite setting and the
 * inviting user's info. The flag setters take names without the is prefix, while the public fields
 * keep it. Bean-style accessors and direct field access therefore both reach the same booleans.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

import user.UserInfo;

/**
 * 邀请信息
 */
public class InviteInfo implements Serializable {

    public boolean isInvited;
    public boolean isVisible;
    public boolean isRead;
    /**
     * A plain int, so an absent value reads as 0, the same as a real zero.
     */
    public int rewardCardNum;
    public InviteSetting inviteSetting;
    /**
     * Null until set; no accessor substitutes a default.
     */
    public UserInfo inviteUserInfo;

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public UserInfo getInviteUserInfo() {
        return inviteUserInfo;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setInviteSetting(InviteSetting inviteSetting) {
        this.inviteSetting = inviteSetting;
    }

    public void setInviteUserInfo(UserInfo inviteUserInfo) {
        this.inviteUserInfo = inviteUserInfo;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRewardCardNum(int rewardCardNum) {
        this.rewardCardNum = rewardCardNum;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
