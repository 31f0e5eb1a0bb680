package search;

import com.renvatec.model.local.LocalFeedItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of the local search (LocalApi.searchDeals): the deals, events and guides found, and
 * whether another page follows ("true" or "false", as text).
 */
public class DealSearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String hasNext;
    private ArrayList<LocalFeedItem> activity_guide;

    public String getHasNext() {
        return hasNext;
    }

    public void setHasNext(String hasNext) {
        this.hasNext = hasNext;
    }

    public ArrayList<LocalFeedItem> getActivity_guide() {
        return activity_guide;
    }

    public void setActivity_guide(ArrayList<LocalFeedItem> activity_guide) {
        this.activity_guide = activity_guide;
    }
}
