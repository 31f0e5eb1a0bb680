package events;

/**
 * A message the page's script handed back to the web view identified by eventId.
 */
public class JsResultEvent {

    private final int eventId;
    private final String message;

    public JsResultEvent(int eventId, String message) {
        this.eventId = eventId;
        this.message = message;
    }

    public int getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }
}
