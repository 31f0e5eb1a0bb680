package response;

import java.io.Serializable;
import java.util.List;

import feed.FeedItem;

/**
 * The Google ad slots of the explore feed, each at its position.
 */
public class GoogleAdResponse implements Serializable {
    private List<FeedItem> googleAdList;

    public List<FeedItem> getGoogleAdList() {
        return googleAdList;
    }
}
