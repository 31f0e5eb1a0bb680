package com.renvatec.model.local;

import com.renvatec.model.deal.DealImpLogBean;

/**
 * The impression log of an ad in a local feed: the ad's slot number goes as rip_position, the page
 * that shows it as from_page, and the channel ("local") as rip.
 */
public class LocalAdImpLogBean extends DealImpLogBean {

    public LocalAdImpLogBean(String id, String type, String categoryValue, String adType, int position,
                             String slotNum, boolean isAdvertiser, String fromPage, String rip) {
        super(id, type, categoryValue, adType, null, rip, position, slotNum, isAdvertiser, fromPage,
                null, null, null, null);
    }
}
