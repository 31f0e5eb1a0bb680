/*
 * Holds the data of an invite activity as one Serializable object graph. Page links and
 * descriptive text are strings, reward-card and invitee tallies sit in small nested count classes,
 * and recent inviters come as a list with the cards each earned. Rule descriptions form a tree,
 * alongside a task list and an invite setting. Every field is public and also has a getter and
 * setter that read and write that same field, so neither path carries extra logic. Nothing is
 * initialised here, so absent lists and objects are null and absent counts are 0.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;

import user.UserInfo;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure. Adding, removing
 * or retyping fields changes that value and makes earlier serialized forms unreadable. Java
 * serialization of this object also needs every non-null field's runtime type to be serializable,
 * which is why each nested class implements Serializable.
 */
public class InviteInfo2 implements Serializable {
    public String activityRulePage;
    public String rewardCenterNewCardPage;
    public RewardCardCount rewardCardCount;
    public ArrayList<RecentInviter> recentInviters;
    /**
     * Top-level rule descriptions; each entry may carry its own children, as described at
     * InviteRule.
     */
    public ArrayList<InviteRule> inviteSettingDesc;
    public String inviteInactiveDesc;
    public InviteeCount inviteeCount;
    public ArrayList<TaskProgress> inviteeTasks;
    public InviteSetting inviteSetting;

    public String getActivityRulePage() {
        return activityRulePage;
    }

    public String getInviteInactiveDesc() {
        return inviteInactiveDesc;
    }

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public ArrayList<InviteRule> getInviteSettingDesc() {
        return inviteSettingDesc;
    }

    public InviteeCount getInviteeCount() {
        return inviteeCount;
    }

    public ArrayList<TaskProgress> getInviteeTasks() {
        return inviteeTasks;
    }

    public ArrayList<RecentInviter> getRecentInviters() {
        return recentInviters;
    }

    public RewardCardCount getRewardCardCount() {
        return rewardCardCount;
    }

    public String getRewardCenterNewCardPage() {
        return rewardCenterNewCardPage;
    }

    public void setActivityRulePage(String activityRulePage) {
        this.activityRulePage = activityRulePage;
    }

    public void setInviteInactiveDesc(String inviteInactiveDesc) {
        this.inviteInactiveDesc = inviteInactiveDesc;
    }

    public void setInviteSetting(InviteSetting inviteSetting) {
        this.inviteSetting = inviteSetting;
    }

    public void setInviteSettingDesc(ArrayList<InviteRule> inviteSettingDesc) {
        this.inviteSettingDesc = inviteSettingDesc;
    }

    public void setInviteeCount(InviteeCount inviteeCount) {
        this.inviteeCount = inviteeCount;
    }

    public void setInviteeTasks(ArrayList<TaskProgress> inviteeTasks) {
        this.inviteeTasks = inviteeTasks;
    }

    public void setRecentInviters(ArrayList<RecentInviter> recentInviters) {
        this.recentInviters = recentInviters;
    }

    public void setRewardCardCount(RewardCardCount rewardCardCount) {
        this.rewardCardCount = rewardCardCount;
    }

    public void setRewardCenterNewCardPage(String rewardCenterNewCardPage) {
        this.rewardCenterNewCardPage = rewardCenterNewCardPage;
    }

    /**
     * Three invitee tallies, stored as given. No method here sums them or checks them against each
     * other, so any relation between all, auditPassed and pending rests on whoever fills them.
     */
    public static class InviteeCount implements Serializable {
        public int auditPassed;
        public int all;
        public int pending;

        public int getAll() {
            return all;
        }

        public int getAuditPassed() {
            return auditPassed;
        }

        public int getPending() {
            return pending;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public void setAuditPassed(int auditPassed) {
            this.auditPassed = auditPassed;
        }

        public void setPending(int pending) {
            this.pending = pending;
        }
    }

    /**
     * Two card tallies, stored as given, with no check between balance and all.
     */
    public static class RewardCardCount implements Serializable {
        public int balance;
        public int all;

        public int getAll() {
            return all;
        }

        public int getBalance() {
            return balance;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }
    }

    /**
     * Pairs an inviter's user info with the number of reward cards recorded for that inviter.
     */
    public static class RecentInviter implements Serializable {
        public UserInfo inviteUserInfo;
        public int rewardCardNum;

        public UserInfo getInviteUserInfo() {
            return inviteUserInfo;
        }

        public int getRewardCardNum() {
            return rewardCardNum;
        }

        public void setInviteUserInfo(UserInfo inviteUserInfo) {
            this.inviteUserInfo = inviteUserInfo;
        }

        public void setRewardCardNum(int rewardCardNum) {
            this.rewardCardNum = rewardCardNum;
        }
    }

    /**
     * Recursive rule node: childRules holds more InviteRule objects, so descriptions can nest to
     * any depth. Because nothing initialises childRules, a leaf may have it null or empty, and
     * code that walks the tree has to handle both.
     */
    public static class InviteRule implements Serializable{
        public String rule;
        public ArrayList<InviteRule> childRules;

        public ArrayList<InviteRule> getChildRules() {
            return childRules;
        }

        public String getRule() {
            return rule;
        }

        public void setChildRules(ArrayList<InviteRule> childRules) {
            this.childRules = childRules;
        }

        public void setRule(String rule) {
            this.rule = rule;
        }
    }

}
