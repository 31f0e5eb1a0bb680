/*
 * Immutable carrier for an event bus: it keeps the changed saved items as passed in, without
 * copying, so receivers share the sender's list.
 */
package collectionevent;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;

import java.util.List;

/**
 * Posted when saved items have been changed.
 */
public class ContentUpdatedEvent {

    private final List<CollectionItem> data;

    public ContentUpdatedEvent(List<CollectionItem> data) {
        this.data = data;
    }

    public List<CollectionItem> getData() {
        return data;
    }
}
