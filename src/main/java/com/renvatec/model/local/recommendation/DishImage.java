/*
 * Serializable record for one dish image that mixes public fields, read directly, with private
 * fields behind getters and setters.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;

import user.UserInfo;

public class DishImage implements Serializable {
    /**
     * id, isCommend, likeNum and imageUrl have no accessors here, so callers read and write these
     * four fields directly.
     */
    public int id;
    public boolean isCommend;
    public int likeNum;
    public String imageUrl;
    private long createTime;
    private UserInfo createUser;
    /**
     * Kept apart from createTime: neither setter updates the other, so a caller changing the time
     * must set both to keep them consistent.
     */
    private String formattedCreateTime;
    private boolean isExcellent;
    private int shareNum;
    private String text;

    public long getCreateTime() {
        return createTime;
    }

    public UserInfo getCreateUser() {
        return createUser;
    }

    public String getFormattedCreateTime() {
        return formattedCreateTime;
    }

    public boolean getIsExcellent() {
        return isExcellent;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getText() {
        return text;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(UserInfo createUser) {
        this.createUser = createUser;
    }

    public void setFormattedCreateTime(String formattedCreateTime) {
        this.formattedCreateTime = formattedCreateTime;
    }

    public void setIsExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setText(String text) {
        this.text = text;
    }
}
