/*
 * Describes one media item at the head of a business page. It carries an image URL and, for
 * videos, a video URL, type and id. Flags mark an original item and a business default. Only the
 * video type and id are read-only; every other field has a getter and setter.
 */
package com.renvatec.model.local.recommendation;

import java.io.Serializable;

/**
 * A picture (or video, by mediaType "video") at the head of a business page. type "logo" marks
 * the logo.
 */
public class HeadImage implements Serializable {
    private int id;
    private String type;
    private String imageUrl;
    private String mediaType;
    private String videoUrl;
    private boolean original;
    private boolean isBizDefault;
    private String videoType;
    private String videoId;

    /**
     * videoType and videoId have getters only, so they are filled from outside through reflection,
     * such as a JSON parser.
     */
    public String getVideoType() {
        return videoType;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    /**
     * The getter is named getIsBizDefault, not isBizDefault, so the bean property built from this
     * getter and setter pair is called isBizDefault, matching the field.
     */
    public boolean getIsBizDefault() {
        return isBizDefault;
    }

    public void setIsBizDefault(boolean isBizDefault) {
        this.isBizDefault = isBizDefault;
    }
}
