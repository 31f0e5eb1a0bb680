package com.renvatec.api.user;

import java.io.Serializable;
import java.util.List;

import feed.Scheme;

public class ActivityInfo2 implements Serializable {
    /**
     * Known values of type; compare with equals, as type can be null.
     */
    public static final String ACTIVITY_TYPE_ANNUAL_REPORT = "annual_report";
    public static final String ACTIVITY_TYPE_BIRTHDAY = "birthday_2021";
    public String type;
    public String imageUrl;
    public String activityUrl;
    /** The activity's name, and the link that opens it (the hot activities list). */
    public String keyword;
    public Scheme scheme;
    /** The entrance's place in the explore entrances, reported with its clicks. */
    public String tagSequence;
    /** Pictures of an explore entrance; the first is its icon. */
    private List<String> images;
    /** Whether the activity gives prizes. */
    private boolean hasPrize;

    public String getType() {
        return type;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public boolean isHasPrize() {
        return hasPrize;
    }
}
