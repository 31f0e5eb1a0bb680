/*
 * Holds a coupon's id, title, image URL with its width and height, and a count of users, through
 * private fields with getters and setters.
 */
package com.renvatec.model.local;

import java.io.Serializable;

public class Coupon implements Serializable {
    /**
     * Fixed so serialized coupons keep matching this class shape.
     */
    private static final long serialVersionUID = 1;
    private int couponUserCount;
    private String id;
    private String imageUrl;
    private int imgHeight;
    private int imgWidth;
    private String title;

    /**
     * Strings start empty rather than null, so callers can use them without null checks until a
     * setter passes null. Width and height default to 600 and 463 and stay so until set, so a new
     * coupon reports 600 by 463 even with no image URL.
     */
    public Coupon() {
        this.id = "";
        this.title = "";
        this.imageUrl = "";
        this.couponUserCount = 0;
        this.imgWidth = 600;
        this.imgHeight = 463;
    }

    public int getCouponUserCount() {
        return this.couponUserCount;
    }

    public String getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getImgHeight() {
        return this.imgHeight;
    }

    public int getImgWidth() {
        return this.imgWidth;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCouponUserCount(int couponUserCount) {
        this.couponUserCount = couponUserCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
