/*
 * Holds the views of one tag tile. The constructor inflates item_tag_tile against the parent
 * without attaching it and finds the picture and keyword text once.
 */
package com.draleren.expressnews.viewholder.tag;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * A tag tile: its picture with the keyword under it (read as keywordView or nameView).
 */
public class ItemTagViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final TextView keywordView;
    /**
     * The same TextView object as keywordView, so text set through either name changes the one
     * label.
     */
    public final TextView nameView;

    public ItemTagViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_tag_tile, parent, false));
        imageView = itemView.findViewById(R.id.tag_image);
        keywordView = itemView.findViewById(R.id.tag_keyword);
        nameView = keywordView;
    }
}
