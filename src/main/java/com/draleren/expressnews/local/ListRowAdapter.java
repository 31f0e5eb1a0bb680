/*
 * Adapts a list owned by the caller to a RecyclerView, inflating the same layout for every row and
 * passing each row view with its item to a RowBinder. The list is held by reference, so the
 * adapter must be notified after the caller changes it before the RecyclerView shows the change.
 */
package com.draleren.expressnews.local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list whose rows all use one layout; the screen that shows it binds each row.
 */
public class ListRowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called on every bind, including when a recycled row gets a different item, so it should set
     * every property it touches.
     */
    public interface RowBinder<T> {
        void bind(View row, T item);
    }

    private final int layoutId;
    private final List<T> items;
    private final RowBinder<T> binder;

    public ListRowAdapter(int layoutId, List<T> items, RowBinder<T> binder) {
        this.layoutId = layoutId;
        this.items = items;
        this.binder = binder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against parent without attaching it, so the layout's own layout params are
        // kept; the anonymous subclass exists because ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        binder.bind(holder.itemView, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
