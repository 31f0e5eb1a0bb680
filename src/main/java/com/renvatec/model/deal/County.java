package com.renvatec.model.deal;

import java.io.Serializable;

/**
 * The county a venue lies in.
 */
public class County implements Serializable {
    private String nameEn;

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }
}
