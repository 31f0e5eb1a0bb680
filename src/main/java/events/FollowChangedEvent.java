package events;

import com.draleren.expressnews.dataengine.user.model.UserContent;

/**
 * Posted when the signed-in user followed or unfollowed a favorites folder; eventId tells the
 * screen that posted it.
 */
public class FollowChangedEvent {

    private final int eventId;
    private final UserContent folder;

    public FollowChangedEvent(int eventId, UserContent folder) {
        this.eventId = eventId;
        this.folder = folder;
    }

    public int getEventId() {
        return eventId;
    }

    public UserContent getFolder() {
        return folder;
    }
}
