/*
 * Carries two lists, feed advertisements and home banners, as a serializable bean. Both lists
 * start null, and the setters store the given lists without copying them.
 */
package app.feed;

import java.io.Serializable;
import java.util.ArrayList;

import feed.FeedItem;
import feed.HomeBanner;

public class HomeAds implements Serializable {

    public ArrayList<FeedItem> advertisements;
    public ArrayList<HomeBanner> banners;

    public ArrayList<FeedItem> getAdvertisements() {
        return advertisements;
    }

    public ArrayList<HomeBanner> getBanners() {
        return banners;
    }

    public void setAdvertisements(ArrayList<FeedItem> advertisements) {
        this.advertisements = advertisements;
    }

    public void setBanners(ArrayList<HomeBanner> banners) {
        this.banners = banners;
    }
}
