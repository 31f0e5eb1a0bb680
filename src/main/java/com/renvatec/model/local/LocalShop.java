/*
 * A shop's id, name, first image URL and like count; the name and URL start empty rather than
 * null.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class LocalShop implements Serializable {
    public String firstImgUrl;
    public int id;
    public int likeNum;
    public String name;

    public LocalShop() {
        this.name = "";
        this.firstImgUrl = "";
    }
}
