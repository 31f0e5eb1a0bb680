/*
 * Holds a city as a bean with public fields and partial accessors. The location is kept twice, as
 * a Coordinates position and as separate lat and lon fields. Nothing here keeps the two copies in
 * step.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.Coordinates;

import java.io.Serializable;

/**
 * A city of the local service. status is "opened" for a city the service runs in.
 */
public class City implements Serializable {
    public String id;
    public String name;
    public String nameEn;
    public String status;
    public String url;
    public Coordinates position;
    /**
     * lat and lon have no getters or setters, so callers use the public fields directly.
     */
    public double lat;
    public double lon;
    public String relationName;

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

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Coordinates getPosition() {
        return position;
    }

    public void setPosition(Coordinates position) {
        this.position = position;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }
}
