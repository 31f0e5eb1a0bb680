/*
 * Holds the progress of a task as pairs of target and current counts for views, shares, user
 * content, contributions, disclosures and favorites. It also carries a status string, an expiry, a
 * reward card count and invitee details. status is a plain String, so it may hold values outside
 * the five TASK_STATUS constants, and nothing here checks it. All accessors pass values through
 * without computing anything. Any completion check, such as comparing viewNum with needViewNum, is
 * left to callers.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

import user.UserInfo;

public class TaskProgress implements Serializable {

    // 任务状态
    public static final String TASK_STATUS_PROCESS = "process";//任务进行中
    public static final String TASK_STATUS_UNDER_REVIEW = "under_review";//审核中
    public static final String TASK_STATUS_PASSED = "passed";//完成
    public static final String TASK_STATUS_NOT_PASS = "not_pass";//不通过
    public static final String TASK_STATUS_EXPIRED = "expired";//过期

    /**
     * Target and current counts come in pairs named needX and X. No method here relates the two or
     * keeps the current count within its target.
     */
    public int needViewNum;
    public int viewNum;
    /**
     * expireTime is a raw long and expireTimeDesc a separate preformatted string; nothing keeps
     * them in sync.
     */
    public long expireTime;
    public String expireTimeDesc;
    public int shareNum;
    public int needShareNum;
    public String description;
    /**
     * May be null. Compare it with the constants by calling equals on the constant, e.g.
     * TASK_STATUS_PASSED.equals(status), which gives false rather than throwing.
     */
    public String status;
    /**
     * Plain ints default to 0 when absent, which reads the same as a real zero.
     */
    public int rewardCardNum;
    public int needUgcContentNum;
    public int ugcContentNum;
    /**
     * Null and 0 respectively unless set.
     */
    public UserInfo inviteeUserInfo;
    public long inviteTime;
    /**
     * Pairs with needContributionNum but carries a current prefix, unlike the other current
     * counts.
     */
    public int currentContributionNum;
    /**
     * Stands alone, with no current-count partner field.
     */
    public int dayViewMaxNum;
    public int needContributionNum;
    public int needDisclosureNum;
    public int disclosureNum;
    public int needFavoriteNum;
    public int favoriteNum;

    public int getCurrentContributionNum() {
        return currentContributionNum;
    }

    public int getDayViewMaxNum() {
        return dayViewMaxNum;
    }

    public String getDescription() {
        return description;
    }

    public int getDisclosureNum() {
        return disclosureNum;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getExpireTimeDesc() {
        return expireTimeDesc;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public UserInfo getInviteeUserInfo() {
        return inviteeUserInfo;
    }

    public int getNeedContributionNum() {
        return needContributionNum;
    }

    public int getNeedDisclosureNum() {
        return needDisclosureNum;
    }

    public int getNeedFavoriteNum() {
        return needFavoriteNum;
    }

    public int getNeedShareNum() {
        return needShareNum;
    }

    public int getNeedUgcContentNum() {
        return needUgcContentNum;
    }

    public int getNeedViewNum() {
        return needViewNum;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getStatus() {
        return status;
    }

    public int getUgcContentNum() {
        return ugcContentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setCurrentContributionNum(int currentContributionNum) {
        this.currentContributionNum = currentContributionNum;
    }

    public void setDayViewMaxNum(int dayViewMaxNum) {
        this.dayViewMaxNum = dayViewMaxNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclosureNum(int disclosureNum) {
        this.disclosureNum = disclosureNum;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireTimeDesc(String expireTimeDesc) {
        this.expireTimeDesc = expireTimeDesc;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setInviteeUserInfo(UserInfo inviteeUserInfo) {
        this.inviteeUserInfo = inviteeUserInfo;
    }

    public void setNeedContributionNum(int needContributionNum) {
        this.needContributionNum = needContributionNum;
    }

    public void setNeedDisclosureNum(int needDisclosureNum) {
        this.needDisclosureNum = needDisclosureNum;
    }

    public void setNeedFavoriteNum(int needFavoriteNum) {
        this.needFavoriteNum = needFavoriteNum;
    }

    public void setNeedShareNum(int needShareNum) {
        this.needShareNum = needShareNum;
    }

    public void setNeedUgcContentNum(int needUgcContentNum) {
        this.needUgcContentNum = needUgcContentNum;
    }

    public void setNeedViewNum(int needViewNum) {
        this.needViewNum = needViewNum;
    }

    public void setRewardCardNum(int rewardCardNum) {
        this.rewardCardNum = rewardCardNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    /**
     * Stores any string, including null, without checking it against the status constants.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public void setUgcContentNum(int ugcContentNum) {
        this.ugcContentNum = ugcContentNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }
}
