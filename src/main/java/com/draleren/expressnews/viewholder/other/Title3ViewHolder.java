/*
 * Holds the views of one plain title row: the constructor inflates item_title3 into the given
 * parent and looks up the title text and divider once, so binding code reads them from the fields.
 */
package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * A plain section title row: the title (read as titleView or mItemTitle) over a divider line.
 */
public class Title3ViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    /**
     * The same TextView object as titleView, so setting text through either name changes the one
     * label.
     */
    public final TextView mItemTitle;
    public final View mItemLine;

    public Title3ViewHolder(Context context, ViewGroup parent) {
        // Inflated against the parent for its layout params but not attached (false), since
        // RecyclerView attaches item views itself.
        super(LayoutInflater.from(context).inflate(R.layout.item_title3, parent, false));
        titleView = itemView.findViewById(R.id.title_text);
        mItemTitle = titleView;
        mItemLine = itemView.findViewById(R.id.title_line);
    }
}
