/*
 * Holds a related-comment row inflated from comment_related_item_all, caching its container, text
 * and bottom line views for an adapter to bind.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class CmtDetailRelatedAllViewHolder extends RecyclerView.ViewHolder {
    public View mainLayout;
    public TextView itemContent;
    public View bottomLine;

    public CmtDetailRelatedAllViewHolder(Context context, ViewGroup parent){
        // The parent supplies layout params; attachToRoot false leaves adding the view to
        // RecyclerView.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item_all, parent, false));
    }

    public CmtDetailRelatedAllViewHolder(View itemView) {
        super(itemView);
        this.mainLayout = itemView.findViewById(R.id.main_layout);
        this.itemContent = (TextView) itemView.findViewById(R.id.item_content);
        // Kept as a plain View, with no cast, unlike the text field.
        this.bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }
}
