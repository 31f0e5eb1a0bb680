/*
 * Holds the single logo image of a hot-store item. The constructor inflates search7_hot_store_item
 * against the parent without attaching it and finds the image once.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * One hot store: its logo.
 */
public class HotStoreViewHolder extends RecyclerView.ViewHolder {
    public final ImageView logoView;

    public HotStoreViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.search7_hot_store_item, parent, false));
        logoView = itemView.findViewById(R.id.logo_image);
    }
}
