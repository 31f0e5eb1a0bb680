package commentevent;

/**
 * A detail page's content and related list are shown; eventId names the page.
 */
public class ContentReadyEvent {

    private final int eventId;

    public ContentReadyEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
