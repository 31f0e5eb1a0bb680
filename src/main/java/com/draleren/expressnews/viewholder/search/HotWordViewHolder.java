package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * One hot search word, with its "hot" or "new" badge drawn at its end.
 */
public class HotWordViewHolder extends RecyclerView.ViewHolder {
    public final TextView wordText;

    public HotWordViewHolder(Context context, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(R.layout.item_search_hot_word, parent, false));
        wordText = itemView.findViewById(R.id.word_text);
    }
}
