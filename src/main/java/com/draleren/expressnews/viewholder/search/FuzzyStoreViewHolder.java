/*
 * Holds the views of one store row in the fuzzy search results. The constructor inflates
 * search7_fuzzy_store_item against the parent without attaching it and finds the title, logo and
 * name once.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * One store matching a search: the section title (first row only), the store logo and name.
 */
public class FuzzyStoreViewHolder extends RecyclerView.ViewHolder {
    /**
     * Present in every holder, so a recycled holder can show or hide it again on each bind.
     */
    public final TextView titleView;
    public final ImageView logoView;
    public final TextView nameView;

    public FuzzyStoreViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.search7_fuzzy_store_item, parent, false));
        titleView = itemView.findViewById(R.id.title_text);
        logoView = itemView.findViewById(R.id.logo_image);
        nameView = itemView.findViewById(R.id.name_text);
    }
}
