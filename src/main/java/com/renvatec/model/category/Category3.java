/*
 * Holds a deal category as a plain bean of four string fields: an id, two name fields and a
 * category_id. Each field is read and written only through its own getter and setter, and the
 * class adds no logic of its own.
 */
package com.renvatec.model.category;

import java.io.Serializable;

/**
 * A deal category that a push rule can follow.
 */
public class Category3 implements Serializable {
    private String id;
    private String cn;
    private String en;
    private String category_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
