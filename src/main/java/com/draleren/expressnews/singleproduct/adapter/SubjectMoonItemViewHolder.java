/*
 * Holds the views of one related-post card, looked up once from the item layout and exposed as
 * public fields that SubjectDetailPribeNexSpAdapter fills on each bind. The upper views show the
 * post image and its author; the lower ones show the product image, title, current price and old
 * price.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.UserNameInfoContainer;

import uk.co.com.belvonor.android.R;

/**
 * pribeNex items
 */

public class SubjectMoonItemViewHolder extends RecyclerView.ViewHolder {

    public PercentRelativeLayout imageLayout;
    public ImageView moonImage;
    public UserNameInfoContainer userContainer;
    public ImageView userIcon;
    public TextView userName;
    public TextView userLevel;
    public LinearLayout spLayout;
    public ImageView spImage;
    public TextView spNameText;
    public TextView priceText;
    public StrikeThroughTextView oldPriceText;

    public SubjectMoonItemViewHolder(View itemView) {
        super(itemView);
        // imageLayout's layout params are replaced on each bind, which fixes its size at a 140 dp
        // square.
        imageLayout = itemView.findViewById(R.id.prl_img);
        moonImage = itemView.findViewById(R.id.img_moon);
        userContainer = itemView.findViewById(R.id.ll_post_user);
        userIcon = itemView.findViewById(R.id.user_icon);
        userName = itemView.findViewById(R.id.user_name);
        userLevel = itemView.findViewById(R.id.user_level);
        spLayout = itemView.findViewById(R.id.ll_sp);
        spImage = itemView.findViewById(R.id.img_sp);
        spNameText = itemView.findViewById(R.id.txt_name);
        priceText = itemView.findViewById(R.id.txt_price);
        oldPriceText = itemView.findViewById(R.id.txt_price_old);
    }
}
