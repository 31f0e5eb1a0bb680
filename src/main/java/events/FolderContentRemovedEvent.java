package events;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when items were taken out of favorites folders; the folders named reload their content.
 */
public class FolderContentRemovedEvent {

    private final List<String> folderIds;

    public FolderContentRemovedEvent(List<String> folderIds) {
        this.folderIds = folderIds == null ? new ArrayList<>() : folderIds;
    }

    public List<String> getFolderIds() {
        return folderIds;
    }
}
