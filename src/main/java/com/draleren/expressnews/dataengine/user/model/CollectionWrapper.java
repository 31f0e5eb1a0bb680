/*
 * Converts a collection of CollectionItem into a list of private entries that keep only content
 * type and id, dropping orderNum, as a serializable payload.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionWrapper implements Serializable {
    public List<CollectionEntry> collectionList;

    public List<CollectionEntry> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(Collection<CollectionItem> items) {
        // A null input leaves collectionList as it was rather than clearing it. A non-null input
        // replaces it with a fresh list in the input's iteration order.
        if (items != null) {
            collectionList = new ArrayList<>();
            for (CollectionItem item : items) {
                CollectionEntry entry = new CollectionEntry();
                entry.dataType = item.getDataType();
                entry.collectionId = item.getCollectionId();
                collectionList.add(entry);
            }
        }
    }

    private static class CollectionEntry implements Serializable {
        public String dataType;
        public String collectionId;
    }
}
