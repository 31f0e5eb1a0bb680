package com.renvatec.model.local;

import com.renvatec.model.category.CategoryCount;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * All lists are null until set, and setters store them without copying. total is kept apart from
 * objects, so it need not equal objects.size(). hasNext is a separate flag, not derived from
 * total.
 */
public class SearchResult implements Serializable {
    private ArrayList<CategoryCount> cateCount;
    private ArrayList<CategoryCount> countyCount;
    private boolean hasNext;
    private ArrayList<CategoryCount> headerList;
    private ArrayList<LocalFeedItem> objects;
    private int total;

    public ArrayList<CategoryCount> getCateCount() {
        return this.cateCount;
    }

    public ArrayList<CategoryCount> getCountyCount() {
        return this.countyCount;
    }

    public ArrayList<CategoryCount> getHeaderList() {
        return this.headerList;
    }

    public ArrayList<LocalFeedItem> getObjects() {
        return this.objects;
    }

    public int getTotal() {
        return this.total;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public void setCateCount(ArrayList<CategoryCount> cateCount) {
        this.cateCount = cateCount;
    }

    public void setCountyCount(ArrayList<CategoryCount> countyCount) {
        this.countyCount = countyCount;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeaderList(ArrayList<CategoryCount> headerList) {
        this.headerList = headerList;
    }

    public void setObjects(ArrayList<LocalFeedItem> objects) {
        this.objects = objects;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
