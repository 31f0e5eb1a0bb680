package events;

/**
 * Posted when a favorites folder was deleted; eventId tells the screen that posted it.
 */
public class FolderDeletedEvent {

    private final int eventId;
    private final String folderId;

    public FolderDeletedEvent(int eventId, String folderId) {
        this.eventId = eventId;
        this.folderId = folderId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getFolderId() {
        return folderId;
    }
}
