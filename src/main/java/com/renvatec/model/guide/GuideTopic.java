/*
 * Holds a named topic with a description and a list of channels. Each channel in turn holds its
 * own categories, so a topic heads a three-level tree.
 */
package com.renvatec.model.guide;

import java.io.Serializable;
import java.util.List;

/**
 * A topic of shopping guides and its channels.
 */
public class GuideTopic implements Serializable {
    private String name;
    private String description;
    private List<GuideChannel> children;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<GuideChannel> getChildren() {
        return children;
    }

    public void setChildren(List<GuideChannel> children) {
        this.children = children;
    }
}
