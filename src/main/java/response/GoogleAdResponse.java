package response;

import java.io.Serializable;
import java.util.List;

import feed.FeedItem;

/**
 * The Google ad slots of a post list page, as feed items.
 */
public class GoogleAdResponse implements Serializable {
    private List<FeedItem> googleAdList;

    public List<FeedItem> getGoogleAdList() {
        return googleAdList;
    }

    public void setGoogleAdList(List<FeedItem> googleAdList) {
        this.googleAdList = googleAdList;
    }
}
