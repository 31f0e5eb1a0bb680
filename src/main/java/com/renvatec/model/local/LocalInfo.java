/*
 * Location details for an item: city, venue, distance, tag lists, a coupon and a nested event
 * detail.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.CyroTor;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalInfo implements Serializable {
    public City city;
    public ArrayList<String> composeTags;
    public Coupon coupon;
    public String distance;
    public LocalDetail localEvent;
    public ArrayList<String> tags;
    public String title;
    public String type;
    public CyroTor venue;
    public String venueCount;

    /**
     * composeTags starts as an empty list while tags, localEvent, venue, city and coupon stay
     * null, so composeTags is the only list here that can be iterated without a null check.
     */
    public LocalInfo() {
        this.title = "";
        this.distance = "";
        this.venue = null;
        this.city = null;
        this.venueCount = "";
        this.composeTags = new ArrayList<>();
        this.coupon = null;
        this.type = "";
    }

    public LocalDetail getLocalEvent() {
        return this.localEvent;
    }

    public void setLocalEvent(LocalDetail localDetail) {
        this.localEvent = localDetail;
    }
}
