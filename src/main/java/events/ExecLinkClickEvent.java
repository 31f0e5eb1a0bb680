package events;

/**
 * Posted when a buy ("exec") link is tapped in the web view identified by eventId.
 */
public class ExecLinkClickEvent {

    private final int eventId;

    public ExecLinkClickEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
