package com.renvatec.model.pribenex;

import java.io.Serializable;
import java.util.Objects;

import feed.Scheme;

/**
 * What a tip or a mention in a post points at: a product, a user, a place, a link...
 * Two links are equal when they point at the same object: same type and id.
 */
public class PribeNexLink implements Serializable {
    private String type;
    private String subType;
    private String linkId;
    private String name;
    private String link;
    private String extendInfo;
    private Integer finalShow;
    private Object sourceData;
    private Scheme scheme;

    public Scheme getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLinkId() {
        return linkId;
    }

    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public Integer getFinalShow() {
        return finalShow;
    }

    public void setFinalShow(Integer finalShow) {
        this.finalShow = finalShow;
    }

    public Object getSourceData() {
        return sourceData;
    }

    public void setSourceData(Object sourceData) {
        this.sourceData = sourceData;
    }

    /**
     * The name that a tip on a photo shows.
     */
    public String getContentTipName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PribeNexLink)) return false;
        PribeNexLink other = (PribeNexLink) o;
        return Objects.equals(type, other.type) && Objects.equals(linkId, other.linkId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, linkId);
    }
}
