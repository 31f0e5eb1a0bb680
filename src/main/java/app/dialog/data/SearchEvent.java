package app.dialog.data;

/**
 * Posted by a search result page to ask its search screen (the one whose id is pageId) to switch
 * to the products tab.
 */
public class SearchEvent {

    private final int pageId;

    public SearchEvent(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
