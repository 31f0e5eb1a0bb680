package com.draleren.expressnews.viewholder.other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * A section title row: the title (read as titleText or titleView), an extra label, an action on the
 * right (e.g. "换一换") and a "more" link.
 */
public class Title2ViewHolder extends RecyclerView.ViewHolder {
    public final View titleLayout;
    public final TextView titleText;
    public final TextView titleView;
    public final View extraView;
    public final View actionView;
    public final View moreView;

    public Title2ViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_title2, parent, false));
        titleLayout = itemView.findViewById(R.id.title_layout);
        titleText = itemView.findViewById(R.id.title_text);
        titleView = titleText;
        extraView = itemView.findViewById(R.id.extra_text);
        actionView = itemView.findViewById(R.id.action_text);
        moreView = itemView.findViewById(R.id.more_text);
    }
}
