package collectionevent;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;

import java.util.List;

/**
 * Posted when saved items have been moved to another folder.
 */
public class ContentMovedEvent {

    private final List<CollectionItem> data;

    public ContentMovedEvent(List<CollectionItem> data) {
        this.data = data;
    }

    public List<CollectionItem> getData() {
        return data;
    }
}
