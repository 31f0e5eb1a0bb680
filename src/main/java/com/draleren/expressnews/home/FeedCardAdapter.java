/*
 * A base for horizontal feed strips: it builds one FeedCardHolder card per item and keeps the item
 * list. Subclasses bind the items and call replaceItems when the data changes.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A horizontal strip of the home feed whose items each show as a FeedCardHolder card.
 */
abstract class FeedCardAdapter<T> extends RecyclerView.Adapter<FeedCardHolder> {

    protected final Context context;
    /**
     * May be null until data arrives; count treats null as empty.
     */
    protected List<T> items;

    FeedCardAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the list as given and rebinds every card.
     */
    protected void replaceItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    protected int count() {
        // Subclasses use this instead of items.size() so that a null list counts as 0.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public FeedCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedCardHolder(parent);
    }

    @Override
    public int getItemCount() {
        return count();
    }
}
