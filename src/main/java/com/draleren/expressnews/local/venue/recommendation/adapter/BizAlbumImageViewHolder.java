/*
 * Caches the views of one album tile so the adapter can redraw its image, caption, like count,
 * caption bar and video badge without looking them up again on each bind.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class BizAlbumImageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Fields are package-private so BizAlbumListAdapter, in the same package, sets them directly
     * while binding.
     */
    final View itemLayout;
    final ImageView itemIcon;
    final TextView descText;
    final TextView likeNumText;
    final View bottomLayout;
    final ImageView videoIcon;

    BizAlbumImageViewHolder(View itemView) {
        super(itemView);

        itemLayout = itemView.findViewById(R.id.item_layout);
        itemIcon = itemView.findViewById(R.id.item_icon);
        descText = itemView.findViewById(R.id.text_desc);
        likeNumText = itemView.findViewById(R.id.text_like_num);
        bottomLayout = itemView.findViewById(R.id.layout_bottom);
        videoIcon = itemView.findViewById(R.id.image_video);
    }
}
