package page;

/**
 * Asks the screen whose id (its hashCode) is pageId to close itself.
 */
public class ClosePageEvent {

    private final int pageId;

    public ClosePageEvent(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
