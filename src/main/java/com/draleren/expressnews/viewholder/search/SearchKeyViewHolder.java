/*
 * Holds the views of one keyword row. The caller inflates the row and passes its root, and the
 * constructor finds both the title block and the keyword block once, so either shape can be shown
 * from the same holder.
 */
package com.draleren.expressnews.viewholder.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * One keyword row: a title line, or the keyword with its tag, delete button and arrow.
 */
public class SearchKeyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Both layouts are found in every holder, so a recycled holder may be rebound from a title row
     * to a keyword row; setting the visibility of both on each bind keeps the previous shape from
     * showing through.
     */
    public final View titleLayout;
    public final View itemLayout;
    public final TextView keywordView;
    public final View tagView;
    /**
     * deleteView and arrowView are plain Views, so binding code only shows, hides or attaches
     * clicks to them.
     */
    public final View deleteView;
    public final View arrowView;

    public SearchKeyViewHolder(View itemView) {
        super(itemView);
        titleLayout = itemView.findViewById(R.id.title_layout);
        itemLayout = itemView.findViewById(R.id.item_layout);
        keywordView = itemView.findViewById(R.id.item_name);
        tagView = itemView.findViewById(R.id.item_tag);
        deleteView = itemView.findViewById(R.id.item_delete);
        arrowView = itemView.findViewById(R.id.item_arrow);
    }
}
