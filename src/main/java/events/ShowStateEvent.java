package events;

/**
 * Posted by a page's header pager: while a finger is on it (enableScroll false) the detail pager
 * holding page `position` must not swipe.
 */
public class ShowStateEvent {

    private final int position;
    private final boolean enableScroll;

    public ShowStateEvent(int position, boolean enableScroll) {
        this.position = position;
        this.enableScroll = enableScroll;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnableScroll() {
        return enableScroll;
    }
}
