package events;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;

import java.util.List;

/**
 * Posted when items of a favorites folder were deleted: the folder (collectionId) and the items.
 */
public class ItemDeletedEvent {

    public final String collectionId;
    private final List<CollectionItem> items;

    public ItemDeletedEvent(String collectionId, List<CollectionItem> items) {
        this.collectionId = collectionId;
        this.items = items;
    }

    public List<CollectionItem> getItems() {
        return items;
    }
}
