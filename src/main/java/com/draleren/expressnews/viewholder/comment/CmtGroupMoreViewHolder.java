/*
 * Holds a footer row inflated from comment_item_footer. It looks up the same afooter_layout and
 * afoottext ids as the detail footer holder, but from a different layout.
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

public class CmtGroupMoreViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout footerLayout;
    public TextView footerText;

    public CmtGroupMoreViewHolder(Context context, ViewGroup parent){
        // Inflated unattached so RecyclerView can add the row to the parent itself.
        this(LayoutInflater.from(context).inflate(R.layout.comment_item_footer, parent, false));
    }

    public CmtGroupMoreViewHolder(View itemView) {
        super(itemView);
        this.footerLayout = (LinearLayout) itemView.findViewById(R.id.afooter_layout);
        this.footerText = (TextView) itemView.findViewById(R.id.afoottext);
    }
}
