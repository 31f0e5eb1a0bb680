/*
 * Serializable holder for one image: its path, a remote-or-local flag, its pixel size, optional
 * coordinates, an id, an ordering value and its list of tip markers. It converts to and from JSON
 * through fastjson. parseObject builds an instance from a string and toString writes one back, so
 * the getters and setters also serve as the JSON property accessors.
 */
package com.draleren.expressnews.pribenex.tipview;

import com.alibaba.fastjson.JSON;
import com.renvatec.model.pribenex.PribeNexTip;

import java.io.Serializable;
import java.util.List;

public class PribeNexImageInfo implements Serializable{

    private static final long serialVersionUID = 1L;
    // 图片本地或者远程的地址
    private String imagePath;
    private String cacheUrl;
    // 远程图片或者本地图片
    private boolean neturl;
    // 配置图片坐标图标标签的信息
    private List<PribeNexTip> tipInfoList;

    /**
     * Width and height are primitives, so JSON that lacks them leaves them at 0, while lon, lat,
     * id and viewOrder stay null.
     */
    private int width;
    private int height;

    // 位置信息
    private Double lon;
    private Double lat;
    private Integer id;

    private Integer viewOrder;

    /**
     * Starts from an empty instance so that if parsing throws, the stack trace is printed and the
     * caller gets that instance with every field at its default (null references, zero width and
     * height, false neturl) instead of an exception.
     */
    public static PribeNexImageInfo parseObject(String jsonString) {
        PribeNexImageInfo ss = new PribeNexImageInfo();
        try {
            ss = JSON.parseObject(jsonString, PribeNexImageInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ss;
    }


    public String getCacheUrl() {
        return cacheUrl;
    }


    public int getHeight() {
        return height;
    }


    public Integer getId() {
        return id;
    }


    public String getImagePath() {
        return imagePath;
    }


    public Double getLat() {
        return lat;
    }


    public Double getLon() {
        return lon;
    }


    public List<PribeNexTip> getTipInfoList() {
        return tipInfoList;
    }

    public Integer getViewOrder() {
        return viewOrder;
    }

    public int getWidth() {
        return width;
    }

    public boolean isNeturl() {
        return neturl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public void setNeturl(boolean neturl) {
        this.neturl = neturl;
    }

    public void setTipInfoList(List<PribeNexTip> tipInfoList) {
        this.tipInfoList = tipInfoList;
    }

    public void setViewOrder(Integer viewOrder) {
        this.viewOrder = viewOrder;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        // Serializes through the public getters, giving the same JSON shape that parseObject
        // reads.
        return JSON.toJSONString(this);
    }

}
