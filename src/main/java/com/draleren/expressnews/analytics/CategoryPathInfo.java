/*
 * A serializable holder for two category path strings, read and written only through its getters
 * and setters.
 */
package com.draleren.expressnews.analytics;

import java.io.Serializable;

/**
 * The keep annotation stops code shrinking from removing or renaming this class and its members.
 */
@androidx.annotation.Keep
public class CategoryPathInfo implements Serializable {

    private String categoryPath;

    private String channelCategoryPath;


    public String getCategoryPath() {
        return categoryPath;
    }

    public String getChannelCategoryPath() {
        return channelCategoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setChannelCategoryPath(String channelCategoryPath) {
        this.channelCategoryPath = channelCategoryPath;
    }
}
