package collectionevent;

import com.draleren.expressnews.dataengine.user.model.UserContent;

/**
 * Posted when a collection has been created, with the new collection.
 */
public class CollectionAddedEvent {

    private final UserContent content;

    public CollectionAddedEvent(UserContent content) {
        this.content = content;
    }

    public UserContent getContent() {
        return content;
    }
}
