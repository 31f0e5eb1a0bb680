package events;

/**
 * Posted when one item was taken out of a favorites folder, so the folder's count drops by one.
 */
public class FolderRemovedEvent {

    private final String folderId;

    public FolderRemovedEvent(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderId() {
        return folderId;
    }
}
