package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.dataengine.user.model.UserContent;

import java.util.HashSet;

/**
 * The album picker's list: a tap chooses or unchooses the album, and the adapter keeps the ids
 * chosen so far.
 */
public class SelectFavoritesAdapter extends ManagerCollectionAdapter {

    private final HashSet<String> selectedIds = new HashSet<>();

    public SelectFavoritesAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public HashSet<String> getSelectedIds() {
        return selectedIds;
    }

    @Override
    protected boolean isChecked(UserContent album) {
        return selectedIds.contains(album.getId());
    }

    @Override
    protected void onRowClick(int position, UserContent album) {
        if (!selectedIds.remove(album.getId())) {
            selectedIds.add(album.getId());
        }
        notifyItemChanged(position);
        super.onRowClick(position, album);
    }
}
