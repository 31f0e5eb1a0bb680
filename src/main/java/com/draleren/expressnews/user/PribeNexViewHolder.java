/*
 * Holds the views of one post row in a RecyclerView: release time, title, body, up to three images
 * with an image-count badge, and the like, comment and share controls. The constructor looks each
 * view up once from itemView, so binding code reuses the fields without repeated findViewById
 * calls. Any id that is missing from the row layout leaves its field null.
 */
package com.draleren.expressnews.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

public class PribeNexViewHolder extends RecyclerView.ViewHolder {

    public TextView releaseTimeView;
    public TextView titleView;
    public TextView contentView;
    /**
     * Row that holds the three image views.
     */
    public LinearLayout imagesLayout;
    public ImageView image1View;
    public ImageView image2View;
    public ImageView image3View;
    /**
     * Container and label for the image count.
     */
    public LinearLayout imageCountLayout;
    public TextView imageCountView;
    public View operateLayout;
    /**
     * A checked text view, so the like state can be shown through its checked flag.
     */
    public AppCompatCheckedTextView likeView;
    public AppCompatTextView commentView;
    public AppCompatTextView shareView;
    public LinearLayout shareLayout;

    public PribeNexViewHolder(@NonNull View itemView) {
        super(itemView);
        releaseTimeView = itemView.findViewById(R.id.release_time);
        titleView = itemView.findViewById(R.id.moon_show_title);
        contentView = itemView.findViewById(R.id.moon_show_content);
        imagesLayout = itemView.findViewById(R.id.moon_show_images);
        image1View = itemView.findViewById(R.id.moon_show_image1);
        image2View = itemView.findViewById(R.id.moon_show_image2);
        image3View = itemView.findViewById(R.id.moon_show_image3);
        imageCountLayout = itemView.findViewById(R.id.layout_image_count);
        imageCountView = itemView.findViewById(R.id.image_count);
        operateLayout = itemView.findViewById(R.id.operate_layout);
        likeView = itemView.findViewById(R.id.pribenex_like);
        commentView = itemView.findViewById(R.id.pribenex_comment);
        shareView = itemView.findViewById(R.id.pribenex_share);
        shareLayout = itemView.findViewById(R.id.pribenex_share_layout);
    }
}
