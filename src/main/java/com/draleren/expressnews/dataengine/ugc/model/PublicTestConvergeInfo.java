/*
 * Holds the head's title, description, image and report count behind getters only. Strings never
 * set read as null, and the count as 0.
 */
package com.draleren.expressnews.dataengine.ugc.model;

/**
 * The aggregation head of a public test activity.
 */
public class PublicTestConvergeInfo {
    private String title;
    private String description;
    private String image;
    private int reportCount;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public int getReportCount() {
        return reportCount;
    }
}
