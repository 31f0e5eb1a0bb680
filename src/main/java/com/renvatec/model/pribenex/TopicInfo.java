package com.renvatec.model.pribenex;

import java.io.Serializable;
import java.util.List;

import tag.TagItem;

/**
 * A topic that posts gather under.
 */
public class TopicInfo implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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
