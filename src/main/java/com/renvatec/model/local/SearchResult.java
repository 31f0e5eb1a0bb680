/*
 * A page of local search results: the matched feed items, a total, a flag for a further page, and
 * category counts, county counts and header entries as DealCategory lists. Private fields are
 * reached through getters and setters that store and return the same references.
 */
package com.renvatec.model.local;

import com.renvatec.model.category.DealCategory;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult implements Serializable {
    /**
     * Every list stays null until set, so a caller reading a result with no categories must check
     * for null.
     */
    private ArrayList<DealCategory> cateCount;
    private ArrayList<DealCategory> countyCount;
    /**
     * Defaults to false, so a result whose payload lacks the value reports no next page.
     */
    private boolean hasNext;
    private ArrayList<DealCategory> headerList;
    private ArrayList<LocalFeedItem> objects;
    private int total;

    public ArrayList<DealCategory> getCateCount() {
        return this.cateCount;
    }

    public ArrayList<DealCategory> getCountyCount() {
        return this.countyCount;
    }

    public ArrayList<DealCategory> getHeaderList() {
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

    public void setCateCount(ArrayList<DealCategory> cateCount) {
        this.cateCount = cateCount;
    }

    public void setCountyCount(ArrayList<DealCategory> countyCount) {
        this.countyCount = countyCount;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHeaderList(ArrayList<DealCategory> headerList) {
        this.headerList = headerList;
    }

    public void setObjects(ArrayList<LocalFeedItem> objects) {
        this.objects = objects;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
