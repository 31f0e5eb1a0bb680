package com.draleren.expressnews.user.collection.adapter;

import com.draleren.expressnews.dataengine.user.model.CollectionItem;

/**
 * Common ground of the collection list adapters: how they report items chosen in select mode.
 */
public abstract class UserCollectionBaseAdapter {

    public interface OnDataSelectStateChangeListener {
        void onSelected(CollectionItem item);

        void onDeselected(CollectionItem item);
    }
}
