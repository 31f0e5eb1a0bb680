package model;

import java.io.Serializable;
import java.util.List;

import feed.FeedItem;

/**
 * The ad slots of a post feed: Google ads and the app's own (local) ads, each at its position.
 */
public class AdvertisementData implements Serializable {
    private List<FeedItem> googleAdvertisements;
    private List<FeedItem> localAdvertisements;

    public List<FeedItem> getGoogleAdvertisements() {
        return googleAdvertisements;
    }

    public List<FeedItem> getLocalAdvertisements() {
        return localAdvertisements;
    }
}
