/*
 * Holds one named group of channel categories. Its fields are private and have no setters or
 * constructor, so they can only be filled by reflection, as a JSON parser does.
 */
package com.renvatec.model.guide;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the destination category tree.
 */
public class GuideGroup implements Serializable {
    private int id;
    private String name;
    private List<GuideChannel.GuideChannelCategory> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GuideChannel.GuideChannelCategory> getChildren() {
        return children;
    }
}
