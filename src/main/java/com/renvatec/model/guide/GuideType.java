package com.renvatec.model.guide;

import java.io.Serializable;

/**
 * The kind of a guide article, shown as a label on it.
 */
public class GuideType implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
