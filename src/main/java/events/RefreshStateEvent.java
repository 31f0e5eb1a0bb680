package events;

/**
 * Tells the pages of the "my posts" screen whether a search is running.
 */
public class RefreshStateEvent {

    private final boolean refreshing;

    public RefreshStateEvent(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
