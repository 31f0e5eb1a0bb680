/*
 * Holds references to the views of one product card inflated from singleproduct_recycler_item. The
 * views are looked up once when the holder is created, so binding code sets them directly through
 * the public fields. The subjects adapter creates this holder for product rows and fills in price,
 * image, discount line and view count. The fields carry no binding logic of their own.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.TimeDownView;
import com.mb.library.ui.widget.layout.WrapParentLayout;

import uk.co.com.belvonor.android.R;

public class SingleProductListViewHolder extends RecyclerView.ViewHolder {

    public View itemLayout;
    public ImageView awardImage;
    public RoundedImageView productImage;
    public TextView statusText;
    public TextView rankText;
    public LinearLayout msgLayout;
    public StrikeThroughTextView listPriceText;
    public TextView priceText;
    public TextView downPercentText;
    public LinearLayout titleLayout;
    public TextView descriptionText;
    public TextView storeText;
    public WrapParentLayout otherLayout;
    public TextView discountDescText;
    public TextView viewNumText;
    public TextView timeText;
    public TimeDownView timeDownView;
    public LinearLayout userLayout;
    public CircleImageView userIcon;
    public TextView userNameText;
    public ImageView selectIndicator;
    public View upInfoLayout;
    public TextView upValueText;
    public View trendingInfoLayout;
    public TextView shopText;

    /**
     * Inflates against the parent so the item gets correct layout params, but does not attach it,
     * since RecyclerView adds the item view itself.
     */
    public SingleProductListViewHolder(Context context, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(R.layout.singleproduct_recycler_item, parent, false));
    }

    /**
     * Each lookup runs once here. A view id missing from the layout leaves its field null, and
     * code that later touches that field would throw.
     */
    public SingleProductListViewHolder(View view) {
        super(view);

        // itemLayout is the card root: the subjects adapter hides it when a node has no product
        // detail, and the card click is set on it.
        itemLayout = view.findViewById(R.id.singleproduct_item_layout);
        awardImage = view.findViewById(R.id.imgAward);
        productImage = view.findViewById(R.id.singleproduct_img);
        statusText = view.findViewById(R.id.single_product_status);
        rankText = view.findViewById(R.id.txt_rank);
        msgLayout = view.findViewById(R.id.ll_msg);
        // listPriceText holds the original price whenever a discount price is shown in priceText.
        listPriceText = view.findViewById(R.id.item_list_price);
        priceText = view.findViewById(R.id.singleproduct_price);
        downPercentText = view.findViewById(R.id.txt_down_persent);
        titleLayout = view.findViewById(R.id.ll_title);
        descriptionText = view.findViewById(R.id.singleproduct_description);
        storeText = view.findViewById(R.id.singleproduct_store);
        otherLayout = view.findViewById(R.id.ll_other);
        // discountDescText is shown or hidden together with the neighbouring card, so both cards
        // in a row line up.
        discountDescText = view.findViewById(R.id.item_discount_desc);
        // viewNumText shows either an interest count or a published time, depending on the
        // adapter's sort type.
        viewNumText = view.findViewById(R.id.singleproduct_view_num_time);
        timeText = view.findViewById(R.id.txt_time);
        timeDownView = view.findViewById(R.id.txt_time_down);
        userLayout = view.findViewById(R.id.ll_user);
        userIcon = view.findViewById(R.id.user_icon);
        userNameText = view.findViewById(R.id.user_name);
        selectIndicator = view.findViewById(R.id.select_indicator);
        trendingInfoLayout = view.findViewById(R.id.layout_trending_info);
        shopText = view.findViewById(R.id.tv_store);
        upInfoLayout = view.findViewById(R.id.layout_up_info);
        upValueText = view.findViewById(R.id.item_up_value);

    }
}
