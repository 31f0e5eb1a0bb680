/*
 * Carries the result of one invite as a Serializable record: the invite setting, the inviting
 * user's info, the reward card count and two flags, each reachable both as a public field and
 * through an accessor.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

import user.UserInfo;

public class InviteReward implements Serializable {
    public InviteSetting inviteSetting;
    public UserInfo inviteUserInfo;
    public int rewardCardNum;
    public boolean isRead;
    public boolean isInvited;

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public UserInfo getInviteUserInfo() {
        return inviteUserInfo;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    /**
     * The boolean fields keep their "is" prefix. The accessors are isInvited and isRead, while the
     * setters drop the prefix (setInvited, setRead). Each pair still reads and writes the same
     * field.
     */
    public boolean isInvited() {
        return isInvited;
    }

    public boolean isRead() {
        return isRead;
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
}
