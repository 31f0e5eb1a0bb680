package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The invite campaign's setting: whether its entrance is open, and the gift card (in dollars) that
 * an inviter gets per invited user.
 */
public class InviteSetting implements Serializable {
    public boolean entranceOpen;
    public int inviteUserReward;

    public boolean isEntranceOpen() {
        return entranceOpen;
    }

    public int getInviteUserReward() {
        return inviteUserReward;
    }

    public void setEntranceOpen(boolean entranceOpen) {
        this.entranceOpen = entranceOpen;
    }

    public void setInviteUserReward(int inviteUserReward) {
        this.inviteUserReward = inviteUserReward;
    }
}
