/*
 * Holds the views of an ad activity row: a title, a non-scrolling grid and two separator views. It
 * looks each one up once, when the holder is created, so binding code can reuse the references.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.MNoScrollGridView;

import uk.co.com.belvonor.android.R;

public class AdActivityViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText;
    /**
     * The grid is a widget that does not scroll itself, so it lays out its own cells inside the
     * scrolling list.
     */
    public MNoScrollGridView gridView;
    public View dividerView;
    public View bottomLineView;

    public AdActivityViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.ad_text_title);
        gridView = itemView.findViewById(R.id.ad_mn_gridview);
        dividerView = itemView.findViewById(R.id.divider);
        bottomLineView = itemView.findViewById(R.id.line_bottom);
    }
}
