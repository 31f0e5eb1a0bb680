package drawer;

/**
 * Posted by a search result page to open the filter drawer of its search screen (the one whose id
 * is pageId).
 */
public class FilterDrawerEvent {

    private final int pageId;

    public FilterDrawerEvent(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
