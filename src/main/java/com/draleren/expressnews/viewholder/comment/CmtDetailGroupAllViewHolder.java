/*
 * Holds the views of the footer row in a comment detail list, inflated from
 * comment_item_footer_indetail, so an adapter can bind the footer layout and its text without
 * repeated lookups.
 */
package com.draleren.expressnews.viewholder.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class CmtDetailGroupAllViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout footerLayout;
    public TextView footerText;

    public CmtDetailGroupAllViewHolder(Context context, ViewGroup parent){
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        this(LayoutInflater.from(context).inflate(R.layout.comment_item_footer_indetail, parent, false));
    }

    public CmtDetailGroupAllViewHolder(View itemView) {
        super(itemView);
        this.footerLayout = (LinearLayout) itemView.findViewById(R.id.afooter_layout);
        this.footerText = (TextView) itemView.findViewById(R.id.afoottext);
    }
}
