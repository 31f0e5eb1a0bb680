package collectionevent;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;

import java.util.List;

/**
 * Posted when saved items have been copied into another folder.
 */
public class ContentCopiedEvent {

    private final List<CollectionItem> data;

    public ContentCopiedEvent(List<CollectionItem> data) {
        this.data = data;
    }

    public List<CollectionItem> getData() {
        return data;
    }
}
