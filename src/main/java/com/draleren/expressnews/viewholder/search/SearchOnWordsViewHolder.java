package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * One suggested word while typing: its icon (history or search) and the word (read as text or
 * wordView).
 */
public class SearchOnWordsViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView text;
    public final TextView wordView;

    public SearchOnWordsViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_on_words, parent, false));
        icon = itemView.findViewById(R.id.word_icon);
        text = itemView.findViewById(R.id.word_text);
        wordView = text;
    }
}
