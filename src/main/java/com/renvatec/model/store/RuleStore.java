/*
 * Pairs a store's id with its name, through setters or the two-argument constructor.
 */
package com.renvatec.model.store;

import java.io.Serializable;

/**
 * A store that a push rule can follow.
 */
public class RuleStore implements Serializable {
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

    /**
     * Leaves both the id and the name null until the setters fill them.
     */
    public RuleStore() {
    }

    public RuleStore(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
