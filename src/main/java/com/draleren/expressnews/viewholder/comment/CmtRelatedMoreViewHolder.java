/*
 * Holds a footer row for related comments inflated from comment_related_item_footer. It uses the
 * same three view ids and fields as CmtDetailRelatedAllViewHolder but a different layout.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class CmtRelatedMoreViewHolder extends RecyclerView.ViewHolder {
    public View mainLayout;
    public TextView itemContent;
    public View bottomLine;

    public CmtRelatedMoreViewHolder(Context context, ViewGroup parent){
        // attachToRoot is false; the parent is passed only so layout params resolve against it.
        this(LayoutInflater.from(context).inflate(R.layout.comment_related_item_footer, parent, false));
    }

    public CmtRelatedMoreViewHolder(View itemView) {
        super(itemView);
        this.mainLayout = itemView.findViewById(R.id.main_layout);
        this.itemContent = (TextView) itemView.findViewById(R.id.item_content);
        this.bottomLine = itemView.findViewById(R.id.item_bottom_line);
    }
}
