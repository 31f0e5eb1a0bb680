/*
 * Holds the deals, single products, places and brands a post mentions as four separate lists, each
 * exposed only through a getter.
 */
package mention;

import com.renvatec.model.deal.DealEntry;
import com.renvatec.model.pribenex.GeoAddress;

import java.io.Serializable;
import java.util.List;

import app.deal.model.SingleProductDetail;
import ge.BrandSummary;

/**
 * What a post mentions: deals, products, places and brands.
 */
public class MentionData implements Serializable {
    /**
     * No field has an initializer or setter here, so each getter returns null unless the list was
     * filled from outside.
     */
    private List<DealEntry> deals;
    private List<SingleProductDetail> sps;
    private List<GeoAddress> locations;
    private List<BrandSummary> brands;

    public List<DealEntry> getDeals() {
        return deals;
    }

    public List<SingleProductDetail> getSps() {
        return sps;
    }

    public List<GeoAddress> getLocations() {
        return locations;
    }

    public List<BrandSummary> getBrands() {
        return brands;
    }
}
