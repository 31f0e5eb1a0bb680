package events;

import com.renvatec.model.pribenex.PribeNex;

/**
 * Posted when a buy link was tapped in a detail page: the buy info, and eventId tells which page.
 */
public class ImmediateBuyEvent extends PribeNex.ImmediateBuyInfo {

    private int eventId;

    public ImmediateBuyEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
