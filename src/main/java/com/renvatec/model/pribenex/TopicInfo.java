/*
 * Holds a topic as it is read in: its id and name, description, image and refer url, content, join
 * and view counts, follow, hidden and prize flags, share data and an optional running activity.
 * Only id, name, the follow flag and tabList can be changed through methods; every other field has
 * a getter only.
 */
package com.renvatec.model.pribenex;

import java.io.Serializable;
import java.util.List;

import share.ShareInfo;
import tag.TagItem;
import user.UserInfo;

/**
 * A topic that posts gather under.
 */
public class TopicInfo implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String description;
    private String postImageUrl;
    private String referUrl;
    private int contentNum;
    private int joinNum;
    private int viewNum;
    /**
     * The field is named isFollow, but its accessors are isFollow and setFollow, so bean-style
     * tools see a property called follow; setFollow changes only this flag, not joinNum or any
     * other count.
     */
    private boolean isFollow;
    private boolean hidden;
    private boolean hasPrize;
    private ShareInfo share;
    /** The topic's running activity (a prize event), or null. */
    private TopicActivity activity;

    public String getDescription() {
        return description;
    }

    public String getPostImageUrl() {
        return postImageUrl;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public int getContentNum() {
        return contentNum;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }

    public ShareInfo getShare() {
        return share;
    }

    public TopicActivity getActivity() {
        return activity;
    }

    /** A prize event of the topic: its title, what it asks, and the winners drawn so far. */
    public static class TopicActivity implements Serializable {
        private String title;
        private String desc;
        /**
         * getWinners returns this list itself, and it is null when no winners were given.
         */
        private List<UserInfo> winners;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<UserInfo> getWinners() {
            return winners;
        }
    }

    /** The topic's content tabs; filled in beside the topic, not sent with it. */
    private List<TagItem> tabList;

    public List<TagItem> getTabList() {
        return tabList;
    }

    public void setTabList(List<TagItem> tabList) {
        this.tabList = tabList;
    }
}
