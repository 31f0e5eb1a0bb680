package events;

import com.draleren.expressnews.dataengine.user.model.UserContent;

/**
 * Posted when a favorites folder's title, summary or privacy was saved; eventId tells the screen
 * that posted it, so it can ignore its own event.
 */
public class FolderUpdatedEvent {

    private final int eventId;
    private final UserContent folder;

    public FolderUpdatedEvent(int eventId, UserContent folder) {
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
