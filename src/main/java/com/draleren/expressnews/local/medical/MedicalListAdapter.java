/*
 * Holds the rows and the click listener shared by the channel section adapters. Subclasses read
 * items and context when binding, and call notifyItemClick on a tap.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import listener.ItemClickListener;

/**
 * A plain list of a channel section: the rows, and the listener told of a tapped row.
 */
public abstract class MedicalListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected final Context context;
    /**
     * setData replaces the reference with the caller's list; a null list gives zero rows.
     */
    protected ArrayList<T> items = new ArrayList<>();
    private ItemClickListener listener;

    protected MedicalListAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Without a listener, a tap is reported nowhere.
     */
    protected void notifyItemClick(int position, T item) {
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }
}
