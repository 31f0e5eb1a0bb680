/*
 * Holds one home feed result as a serializable bean: last update text, deal entries, banners, a
 * store and a category. Its fields are private and can only be reached through plain getters and
 * setters.
 */
package app.feed;

import app.deal.model.Category;
import com.renvatec.model.deal.DealEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import feed.Banner;
import store.AffiliateModel;

public class HomeFeed implements Serializable {

    /**
     * Every field starts with a value, either empty text, an empty list or a new object, so the
     * getters return non-null results unless a setter has been given null.
     */
    private String lastUpdate = "";
    private List<DealEntry> deals = new ArrayList<DealEntry>();
    private List<Banner> banners = new ArrayList<Banner>();
    private AffiliateModel store = new AffiliateModel();
    private Category category = new Category();

    public List<Banner> getBanners() {
        return banners;
    }

    public Category getCategory() {
        return category;
    }

    public List<DealEntry> getDeals() {
        return deals;
    }

    public String getLastUpdate() {
        return lastUpdate;
    }

    public AffiliateModel getStore() {
        return store;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setDeals(List<DealEntry> deals) {
        this.deals = deals;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setStore(AffiliateModel store) {
        this.store = store;
    }
}
