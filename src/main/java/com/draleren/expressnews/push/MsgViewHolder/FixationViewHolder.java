/*
 * Caches the views of one fixed list row: icon, red dot, "more" icon, count, title, message text
 * and a divider line. The constructor looks up each view once by id so binding code can set them
 * directly.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class FixationViewHolder extends RecyclerView.ViewHolder {
    /**
     * Unlike the other holders these fields are not final, so code holding this object can
     * reassign them after the constructor has filled each one from the layout.
     */
    public View divider;
    public ImageView icon;
    public ImageView moreIcon;
    public ImageView redDot;
    public TextView titleView;
    public TextView msgView;
    public TextView numView;

    public FixationViewHolder(@NonNull View itemView) {
        super(itemView);

        icon = itemView.findViewById(R.id.item_icon);
        redDot = itemView.findViewById(R.id.img_red);
        moreIcon  = itemView.findViewById(R.id.imgv_more);
        numView = itemView.findViewById(R.id.txt_num);
        titleView= itemView.findViewById(R.id.item_title);
        msgView = itemView.findViewById(R.id.item_msg);
        divider = itemView.findViewById(R.id.line);
    }
}
