package com.renvatec.model.local;

import com.alibaba.fastjson.JSON;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.guide.GuidePost;

import java.io.Serializable;
import java.util.ArrayList;

import feed.Scheme;

/**
 * Feed entry that pairs a type string, matched against the constants below, with an untyped
 * payload object and an optional custom title, images and scheme. The payload is read back through
 * fastjson: it is serialized to JSON text and parsed into the requested class. Each call therefore
 * builds a fresh object, and later edits to that result do not reach the stored payload.
 */
public class LocalFeedItem implements Serializable {

    private static final long serialVersionUID = 1L;
    // 一个item可能是各种类型的，一般是 ProductDetail、CyroTor、GuidePost 之一

    public static final String LOCAL_GUIDE = "local_guide";
    public static final String LOCAL = "local";
    public static final String DEAL = "deal";
    public static final String LOCAL_ACTIVITY = "local_activity";
    public static final String LOCAL_BUSINESS = "local_business";
    public static final String LOCAL_EVENT = "local_event";

    public static final String GUIDE = "guide";

    public static final String LOCAL_AD = "ad";

    public static final String LOCAL_TOP = "top";

    public static final String PUBLIC_TEST = "public_test";
    public static final String POST = "post";

    public String isTop = "";

    private Object object;
    private String type;
    private String customTitle;
    private ArrayList<String> customImages;
    private Scheme scheme;

    public ArrayList<String> getCustomImages() {
        return customImages;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public Object getObject() {
        return object;
    }

    public Scheme getScheme() {
        return scheme;
    }

    public String getType() {
        return type;
    }

    public void setCustomImages(ArrayList<String> customImages) {
        this.customImages = customImages;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setScheme(Scheme scheme) {
        this.scheme = scheme;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns null for a null payload. Otherwise it converts through JSON text, and parse
     * exceptions propagate to the caller, unlike in getObj.
     */
    public CyroTor getBusiness() {
        if (object != null) {
            return JSON.parseObject(JSON.toJSONString(object), CyroTor.class);
        }
        return null;
    }

    public ProductDetail getLorbeMex() {
        if (object != null) {
            return JSON.parseObject(JSON.toJSONString(object),
                    ProductDetail.class);
        }
        return null;
    }

    public GuidePost getArticle() {
        if (object != null) {
            return JSON.parseObject(JSON.toJSONString(object), GuidePost.class);
        }
        return null;
    }

    /**
     * Generic converter. A String payload is taken as JSON text and parsed directly, and any other
     * non-null payload is first serialized and then parsed. A null payload yields null, and so
     * does any exception, which is printed.
     */
    @SuppressWarnings("unchecked")
    public <T> T getObj(Class<T> classOf) {
        T t = null;
        try {
            // Checked first because serializing a String would wrap it in quotes, turning an
            // object's JSON text into a JSON string literal.
            if (object instanceof String) {
                t = JSON.parseObject(object.toString(), classOf);
            } else if (object != null) {
                t = JSON.parseObject(JSON.toJSONString(object), classOf);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }
}
