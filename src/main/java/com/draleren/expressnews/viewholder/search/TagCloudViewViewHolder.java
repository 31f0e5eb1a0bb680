package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ns.developer.tagview.widget.TagCloudLinkView;

import uk.co.com.belvonor.android.R;

/**
 * The search-history block: a title, the tag cloud of past keywords and its buttons (unfold the
 * lines, enter delete mode, clear all), plus an expand row.
 */
public class TagCloudViewViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final View unfoldButton;
    public final View deleteButton;
    public final View clearButton;
    public final TagCloudLinkView tagCloudView;
    public final View expandView;

    public TagCloudViewViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_tag_cloud, parent, false));
        titleView = itemView.findViewById(R.id.title_text);
        unfoldButton = itemView.findViewById(R.id.btn_expansion);
        deleteButton = itemView.findViewById(R.id.btn_delete_history);
        clearButton = itemView.findViewById(R.id.btn_clear_submit);
        tagCloudView = itemView.findViewById(R.id.tag_cloud_view);
        expandView = itemView.findViewById(R.id.expand_view);
    }
}
