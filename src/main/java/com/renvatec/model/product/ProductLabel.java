package com.renvatec.model.product;

import java.io.Serializable;

/**
 * A product label that an image tag can point at.
 */
public class ProductLabel implements Serializable {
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
}
