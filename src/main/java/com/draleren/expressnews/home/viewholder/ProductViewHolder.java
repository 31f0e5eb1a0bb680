/*
 * Holds the views of one single-product card: award badge, cover image, status, current and
 * original price, title and subtitle. BaseSpSubjectItemAdapter.bindProduct fills all of them and
 * sets their visibility.
 */
package com.draleren.expressnews.home.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;

import uk.co.com.belvonor.android.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    public ImageView awardImage;
    /**
     * The cover keeps a fixed aspect ratio, so cards line up even before their images finish
     * loading.
     */
    public FixedAspectRatioImageView coverImage;
    public TextView statusText;
    public TextView priceText;
    /**
     * bindProduct adds the strike-through paint flag and changes visibility, but never removes the
     * flag, so a recycled holder keeps it.
     */
    public TextView originalPriceText;
    public TextView titleText;
    public TextView subTitleText;


    public ProductViewHolder(View itemView) {
        super(itemView);

        awardImage = itemView.findViewById(R.id.imgAward);
        coverImage = itemView.findViewById(R.id.single_product_cover);
        statusText = itemView.findViewById(R.id.single_product_status);
        priceText = itemView.findViewById(R.id.product_price);
        originalPriceText = itemView.findViewById(R.id.product_original_price);

        titleText = itemView.findViewById(R.id.product_title);

        // bindProduct shows the subtitle only on the home list, and only for text that is not all
        // digits.
        subTitleText = itemView.findViewById(R.id.txt_sub_title);

    }
}
