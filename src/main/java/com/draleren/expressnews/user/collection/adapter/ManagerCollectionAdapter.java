/*
 * Binds each album in the inherited data list to a checkable title row. The check mark and the tap
 * action go through isChecked and onRowClick, which a subclass can override to change both while
 * the row binding stays the same.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.UserContent;
import com.mb.library.ui.adapter.BaseSubAdapter;

import uk.co.com.belvonor.android.R;

/**
 * The user's albums in the add-to-album sheet: one checkable row per album, checked while the
 * item is in it. A tap is handed to the item click listener with the album.
 */
public class ManagerCollectionAdapter extends BaseSubAdapter<UserContent> {

    public ManagerCollectionAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * By default the check state is read from the album object itself, so the adapter keeps no
     * selection state of its own.
     */
    protected boolean isChecked(UserContent album) {
        return album.isInAlbum();
    }

    /**
     * This only forwards the tap, so with no item click listener set a tap has no effect.
     */
    protected void onRowClick(int position, UserContent album) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, album);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_collection_album, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UserContent album = dataList.get(position);
        CheckedTextView titleView = holder.itemView.findViewById(R.id.album_title);
        titleView.setText(album.getTitle());
        titleView.setChecked(isChecked(album));
        // The position is read from the holder when the tap happens rather than captured at bind
        // time, so it follows rows that moved after binding. RecyclerView returns NO_POSITION (-1)
        // here for a row that is being removed.
        holder.itemView.setOnClickListener(v -> onRowClick(holder.getAdapterPosition(), album));
    }
}
