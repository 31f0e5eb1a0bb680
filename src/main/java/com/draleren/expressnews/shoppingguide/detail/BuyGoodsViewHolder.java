/*
 * Looks up the eight views of one product card once, when the holder is made, so binding code can
 * fill them without searching the layout again. The fields are public and final. The holder only
 * finds views; it sets no content and no listeners.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.com.belvonor.android.R;

/**
 * Views of one buy_goods_recycler_item card.
 */
public class BuyGoodsViewHolder extends RecyclerView.ViewHolder {
    public final ImageView imageView;
    public final ImageView awardsView;
    public final TextView storeNameView;
    public final TextView titleView;
    public final View priceLayout;
    public final TextView priceView;
    public final TextView originPriceView;
    public final TextView discountView;

    public BuyGoodsViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.img_product);
        awardsView = itemView.findViewById(R.id.img_award);
        storeNameView = itemView.findViewById(R.id.tv_store_name);
        titleView = itemView.findViewById(R.id.tv_title);
        priceLayout = itemView.findViewById(R.id.layout_price);
        priceView = itemView.findViewById(R.id.tv_price);
        originPriceView = itemView.findViewById(R.id.tv_origin_price);
        discountView = itemView.findViewById(R.id.discount_desc);
    }
}
