package model;

import java.io.Serializable;
import java.util.List;

import feed.FeedItem;

/**
 * The ads of the nearby posts: Google ads and the app's own local ones, as feed items.
 */
public class AdvertisementData implements Serializable {
    private List<FeedItem> googleAdvertisements;
    private List<FeedItem> localAdvertisements;

    public List<FeedItem> getGoogleAdvertisements() {
        return googleAdvertisements;
    }

    public void setGoogleAdvertisements(List<FeedItem> googleAdvertisements) {
        this.googleAdvertisements = googleAdvertisements;
    }

    public List<FeedItem> getLocalAdvertisements() {
        return localAdvertisements;
    }

    public void setLocalAdvertisements(List<FeedItem> localAdvertisements) {
        this.localAdvertisements = localAdvertisements;
    }
}
