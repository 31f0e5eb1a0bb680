package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * An avatar frame the user owns. wearStatus is "worn" or "not_worn"; hasAvatar is set on the
 * client once the user is known to have an avatar to wear it over.
 */
public class AvatarPendant implements Serializable {
    private String avatarPendantId;
    private String avatarPendantName;
    private String imgUrl;
    private long endTime;
    private String wearStatus;
    private boolean hasAvatar;

    public String getAvatarPendantId() {
        return avatarPendantId;
    }

    public String getAvatarPendantName() {
        return avatarPendantName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(String wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }
}
