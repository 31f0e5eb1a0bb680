/*
 * Holds a list of guide posts together with a list of tag items, two long ids and a string name,
 * for Java serialization. Getters and setters store and return the same list references with no
 * copying or null checks, so the lists and name stay null and the ids stay 0 until set.
 */
package com.renvatec.model.guide;

import tag.TagItem;

import java.io.Serializable;
import java.util.List;

public class GuideSection implements Serializable {
    private List<GuidePost> contents;
    private long firstId;
    private long secondId;
    private String secondName;
    private List<TagItem> tags;

    public List<GuidePost> getContents() {
        return this.contents;
    }

    public long getFirstId() {
        return this.firstId;
    }

    public long getSecondId() {
        return this.secondId;
    }

    public String getSecondName() {
        return this.secondName;
    }

    public List<TagItem> getTags() {
        return this.tags;
    }

    public void setContents(List<GuidePost> contents) {
        this.contents = contents;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setTags(List<TagItem> tags) {
        this.tags = tags;
    }
}
