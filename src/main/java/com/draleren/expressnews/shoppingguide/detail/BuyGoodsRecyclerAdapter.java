/*
 * Binds each SimpleProduct into a card with an image resized to half the screen width less 24dp,
 * award badges, store name and title. It then sets a price row and a discount label whose
 * visibility depends on the product type string. Holders are recycled, so every type branch sets
 * the visibility of both rows itself and a previous item's state never shows through. Clicks
 * report the bound position to the inherited tracker listener, if one is set.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.product.SimpleProduct;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import com.mb.library.utils.RecyclerUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;

import uk.co.com.belvonor.android.R;

public class BuyGoodsRecyclerAdapter extends BaseRecyclerAdapter<SimpleProduct> {


    private int itemImageWidth;
    public BuyGoodsRecyclerAdapter(Context context, ArrayList<SimpleProduct> list) {
        super(context, list);
        // Half of the screen width left after a 24dp margin, taken with a right shift. For
        // example, on a 1080 px screen where 24dp is 72 px this gives (1080 - 72) >> 1 = 504 px.
        // It is computed once here, so later size changes are not followed.
        itemImageWidth = (context.getResources().getDisplayMetrics().widthPixels - RecyclerUtils.dpToPx(24)) >> 1;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.buy_goods_recycler_item;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new BuyGoodsViewHolder(view);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        BuyGoodsViewHolder goodsViewHolder = (BuyGoodsViewHolder) holder;
        SimpleProduct simpleProduct = dataList.get(position);
        // The lambda captures the position at bind time, and onProductClick passes it on only when
        // a tracker listener exists.
        goodsViewHolder.itemView.setOnClickListener(view -> onProductClick(position, view));
        String imgUrl = ImageUrlUtils.getResizedUrl(simpleProduct.getImageUrl(), itemImageWidth, 2);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, goodsViewHolder.imageView, imgUrl);
        AwardImageHelper.bindAwards(goodsViewHolder.awardsView, simpleProduct.getAwards());
        goodsViewHolder.storeNameView.setText(simpleProduct.getStoreName());
        goodsViewHolder.titleView.setText(simpleProduct.getTitle());

        // Type "2" never shows the discount label. The price row is hidden first and shown again
        // only if titleEx or price is non-empty, and titleEx takes precedence and clears the
        // original-price text.
        if ("2".equals(simpleProduct.getType())){
            goodsViewHolder.discountView.setVisibility(View.GONE);
            goodsViewHolder.priceLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(simpleProduct.getTitleEx())) {
                goodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.priceView.setText(simpleProduct.getTitleEx());
                goodsViewHolder.originPriceView.setText("");
            } else if (!TextUtils.isEmpty(simpleProduct.getPrice())) {
                goodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.priceView.setText(simpleProduct.getPrice());
                goodsViewHolder.originPriceView.setText(simpleProduct.getOriginPrice());
            }
            goodsViewHolder.priceView.measure(0, 0);
        }
        else if ("4".equals(simpleProduct.getType())) {
            // Type "4" hides the price row only when both price and original price are empty.
            if (TextUtils.isEmpty(simpleProduct.getPrice()) && TextUtils.isEmpty(simpleProduct.getOriginPrice())) {
                goodsViewHolder.priceLayout.setVisibility(View.GONE);
            } else {
                goodsViewHolder.priceLayout.setVisibility(View.VISIBLE);
                // With no current price, the original price moves into the main price slot and the
                // original-price slot is cleared, so the same value is not shown twice.
                if (!TextUtils.isEmpty(simpleProduct.getPrice())) {
                    goodsViewHolder.priceView.setText(simpleProduct.getPrice());
                    goodsViewHolder.originPriceView.setText(simpleProduct.getOriginPrice());
                } else {
                    goodsViewHolder.priceView.setText(simpleProduct.getOriginPrice());
                    goodsViewHolder.originPriceView.setText("");
                }
            }

            // The label is shown only when getDiscountDescCn returns non-empty text, and it is
            // hidden otherwise so a recycled holder does not keep an old value.
            if (!TextUtils.isEmpty(simpleProduct.getDiscountDescCn())) {
                goodsViewHolder.discountView.setVisibility(View.VISIBLE);
                goodsViewHolder.discountView.setText(simpleProduct.getDiscountDescCn());
            } else {
                goodsViewHolder.discountView.setVisibility(View.GONE);
            }
        } else {
            // Any other type hides both rows, and so does a null type, since "2".equals(null) and
            // "4".equals(null) are false.
            goodsViewHolder.priceLayout.setVisibility(View.GONE);
            goodsViewHolder.discountView.setVisibility(View.GONE);
        }
    }

    private void onProductClick(int postion, View view) {
        if (trackerListener != null) {
            trackerListener.onItemClick(postion);
        }
    }

}
