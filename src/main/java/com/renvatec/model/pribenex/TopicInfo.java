package com.renvatec.model.pribenex;

import java.io.Serializable;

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
}
