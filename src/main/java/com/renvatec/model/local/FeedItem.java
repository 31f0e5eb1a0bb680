/*
 * Impression-log record for one entry of a feed list. It fills the inherited fields through their
 * setters and adds a city id and a rip value of its own.
 */
package com.renvatec.model.local;

import com.renvatec.model.deal.DealImpLogBean;

public class FeedItem extends DealImpLogBean {
    private String city_id;
    private String rip;

    /**
     * from_model is always set to feed_list here, so every FeedItem carries the same value
     * whatever arguments are passed.
     */
    public FeedItem(String id, String type, String categoryValue, String adType, int position, String ripPosition, boolean isAdvertiser, String cityId, String rip) {
        setId(id);
        setType(type);
        setCategory_value(categoryValue);
        setAd_type(adType);
        setPosition(position);
        setRip_position(ripPosition);
        setIs_advertiser(isAdvertiser);
        setFrom_model("feed_list");
        this.city_id = cityId;
        this.rip = rip;
    }

    public String getCity_id() {
        return this.city_id;
    }

    /**
     * Overrides the parent's accessor so the value lives in this class's own field.
     */
    @Override
    public String getRip() {
        return this.rip;
    }

    public void setCity_id(String cityId) {
        this.city_id = cityId;
    }

    @Override
    public void setRip(String rip) {
        this.rip = rip;
    }
}
