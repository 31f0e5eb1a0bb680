package navigation;

/**
 * Asks the page with eventId to close its comment panel.
 */
public class CloseEvent {

    private final int eventId;

    public CloseEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
