package com.draleren.expressnews.viewholder.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * Views of one subject card. style 0 is the plain list card (item_single_product_subject), 1 the
 * newer card with a view count (item_single_product_subject_new); both carry the same ids.
 */
public class SpSubjectViewHolder extends RecyclerView.ViewHolder {

    public final ImageView coverImage;
    public final TextView titleText;
    public final TextView subTitleText;
    public final TextView productCountText;
    public final TextView viewCountText;

    public SpSubjectViewHolder(@NonNull View itemView, int style) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_cover);
        titleText = itemView.findViewById(R.id.tv_title);
        subTitleText = itemView.findViewById(R.id.tv_sub_title);
        productCountText = itemView.findViewById(R.id.tv_product_count);
        viewCountText = style == 1 ? itemView.findViewById(R.id.tv_view_count) : null;
    }
}
