/*
 * Stores one photo of a post, namely its url or pending local file name, pixel size, optional
 * location, display order and the tips placed on it, with no logic beyond getters and setters.
 */
package com.renvatec.model.pribenex;

import java.io.Serializable;
import java.util.List;

/**
 * A photo of a post, with the tips placed on it.
 */
public class PribeNexImage implements Serializable {
    private Integer id;
    private String url;
    /**
     * width and height are ints defaulting to 0, so an image whose size was never set reads as 0
     * by 0; a caller dividing by them for an aspect ratio must check for that.
     */
    private int width;
    private int height;
    /**
     * lat and lon are Double, not double, so a photo without a location holds null; unboxing them
     * into a double throws NullPointerException.
     */
    private Double lat;
    private Double lon;
    /**
     * Nullable Integer; nothing in this class sorts images by it.
     */
    private Integer viewOrder;
    private boolean showTips;
    /**
     * getTips returns the stored list itself; each PribeNexTip's adjustXY clamps its x and y into
     * 0..1, for example 1.3 becomes 1 and -0.2 becomes 0.
     */
    private List<PribeNexTip> tips;
    /** Name of the local file sent with post/create for this image; null once it has a url. */
    private String fileName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public Integer getViewOrder() {
        return viewOrder;
    }

    public void setViewOrder(Integer viewOrder) {
        this.viewOrder = viewOrder;
    }

    public boolean isShowTips() {
        return showTips;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    public List<PribeNexTip> getTips() {
        return tips;
    }

    public void setTips(List<PribeNexTip> tips) {
        this.tips = tips;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
