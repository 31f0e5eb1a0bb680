package event;

import android.os.Bundle;

/**
 * Asks detail page eventId to open its comment input, with the arguments of the comment fragment.
 */
public class PostCommentEvent {

    private final int eventId;
    private final Bundle args;

    public PostCommentEvent(int eventId, Bundle args) {
        this.eventId = eventId;
        this.args = args;
    }

    public int getEventId() {
        return eventId;
    }

    public Bundle getArgs() {
        return args;
    }
}
