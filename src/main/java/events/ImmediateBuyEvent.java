package events;

import java.io.Serializable;

/**
 * Posted when a buy button was tapped in a detail page; eventId tells which page.
 */
public class ImmediateBuyEvent implements Serializable {

    private int eventId;

    public ImmediateBuyEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
