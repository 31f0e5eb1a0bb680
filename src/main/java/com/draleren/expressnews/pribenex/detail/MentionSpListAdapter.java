/*
 * Turns SingleProductDetail records into product rows for a vlayout sub-adapter, with an optional
 * TagInfo header at position 0. getItemCount adds one header slot only when products exist. View
 * type 24 is the header and 40 is a product, and product rows subtract the header slot to index
 * dataList. Each product row loads a cover image and works out a sale price and a list price,
 * either from a formatted final price or, for products flagged isDmSp, from the discount and
 * original price fields. A click goes to itemClickListener when set, otherwise to the
 * single-product deep link.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;

import app.deal.model.SingleProductDetail;

import app.deeplink.DeepLinkRouter;

import feed.PriceFormatter;
import feed.TagInfo;

import uk.co.com.belvonor.android.R;

import image.ImageLoader;
import image.ImageUrlUtils;

public class MentionSpListAdapter extends BaseSubAdapter<SingleProductDetail> {

    /**
     * Holds the views of one product row, looked up once when the row layout is inflated.
     */
    private static class ProductViewHolder2 extends RecyclerView.ViewHolder {

        public final ImageView coverImage;

        public final TextView salePrice;

        public final TextView listPrice;

        public final TextView title;

        /**
         * Shown only when the product has a formatted final price.
         */
        public final TextView finalPriceHint;
        public final TextView storeName;

        public ProductViewHolder2(@NonNull View itemView) {
            super(itemView);
            this.coverImage = itemView.findViewById(R.id.product_cover);
            this.salePrice = itemView.findViewById(R.id.sp_price);
            this.listPrice = itemView.findViewById(R.id.list_price);
            this.title = itemView.findViewById(androidx.media.R.id.title);
            this.finalPriceHint = itemView.findViewById(R.id.final_price_hint);
            this.storeName = itemView.findViewById(R.id.store_name);
        }

        public ProductViewHolder2(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.meniton_sp_list_iteml_layout, parent, false));
        }
    }


    private TagInfo headerItem;

    public MentionSpListAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * A registered listener gets the adapter position, which counts the header. Without a
     * listener, the single-product screen is opened by spId.
     */
    private void onProductClick(int position, SingleProductDetail model, View v) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(position, model);
        } else {
            DeepLinkRouter.openSingleProduct(this.context, model.spId);
        }
    }

    private void bindProductItem(ProductViewHolder2 holder, final int position) {
        // With a header, adapter position 1 is dataList index 0.
        int index = position;
        if (this.headerItem != null) {
            index--;
        }
        final SingleProductDetail model = this.dataList.get(index);
        holder.itemView.setOnClickListener(v -> {
            this.onProductClick(position, model, v);
        });
        final String coverUrl = ImageUrlUtils.getSizedUrl(model.imgUrl, 300, 2);
        ImageLoader.loadWithPlaceholder(context, R.drawable.deal_placeholder, holder.coverImage, coverUrl);
        String salePriceText = null;
        String listPriceText = null;
        // A non-empty final price wins and is shown alone, prefixed by the text transformPrice
        // returns for the price code. Otherwise only isDmSp products get prices. If discountPrice
        // is present it becomes the sale price and originalPrice the list price; if not,
        // originalPrice alone becomes the sale price. Each price is its currency-type string
        // joined to the amount, so a currency type "$" with a discount "12.50" gives "$12.50".
        final String formatPrice = model.getFinalPriceNum();
        if (TextUtils.isEmpty(formatPrice)) {
            // Boolean.TRUE.equals treats a null isDmSp as false.
            if (Boolean.TRUE.equals(model.isDmSp)) {
                final String originalPrice = model.originalPrice;
                final String discountPrice = model.discountPrice;
                if (!TextUtils.isEmpty(discountPrice)) {
                    salePriceText = model.discountCurrencyType + discountPrice;
                    listPriceText = TextUtils.isEmpty(originalPrice) ? null : (model.originalCurrencyType + originalPrice);
                } else {
                    if (!TextUtils.isEmpty(originalPrice)) {
                        salePriceText = model.originalCurrencyType + originalPrice;
                    }
                }
            }
        } else {
            salePriceText = PriceFormatter.transformPrice(model.getFinalPriceCode()) + formatPrice;
        }
        holder.finalPriceHint.setVisibility(TextUtils.isEmpty(formatPrice) ? View.GONE : View.VISIBLE);
        // Null or empty price text hides its view, so a missing list price takes no space.
        setPriceText(holder.salePrice, salePriceText);
        setPriceText(holder.listPrice, listPriceText);
        holder.title.setText(model.getDisplayTitle());
        holder.storeName.setText(model.storeName);
    }

    private void bindHeader(RecyclerView.ViewHolder holder) {
        final SearchAddressAdapter.TitleViewHolder titleHolder = (SearchAddressAdapter.TitleViewHolder) holder;
        if (headerItem != null) {
            if (headerItem.resId > 0) {
                titleHolder.icon.setVisibility(View.VISIBLE);
                titleHolder.icon.setImageResource(headerItem.resId);
            } else {
                titleHolder.icon.setVisibility(View.GONE);
            }
            titleHolder.title.setText(headerItem.text);
        } else {
            titleHolder.title.setCompoundDrawables(null, null, null, null);
            titleHolder.title.setText("");
        }
    }

    /**
     * Sets the text and the visibility together, so a recycled row does not keep a previous price
     * visible.
     */
    private void setPriceText(TextView textView, String price) {
        textView.setText(price);
        textView.setVisibility(TextUtils.isEmpty(price) ? View.GONE : View.VISIBLE);
    }

    public void setHeaderItem(TagInfo headerItem) {
        this.headerItem = headerItem;
    }

    @Override
    public int getItemCount() {
        // No products means no rows at all, header included.
        int count = super.getItemCount();
        if (count == 0) {
            return 0;
        }
        if (this.headerItem != null) {
            return  count + 1;
        }
        return count;
    }

    // 24: header title, 40: product item
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && this.headerItem != null) {
            return 24;
        }
        return 40;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        switch (viewType) {
            case 24:
                this.bindHeader(holder);
                break;
            case 40:
                this.bindProductItem((ProductViewHolder2) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header margins are in dp scaled by App.density: 16 top, 15 on each side and 14 bottom.
        // The int cast truncates, so 15 at density 1.5 gives 22.5, which becomes 22.
        if (viewType == 24) {
            SearchAddressAdapter.TitleViewHolder holder = new SearchAddressAdapter.TitleViewHolder(this.context, parent);
            android.view.ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin = (int) (16 * App.density);
                ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) (15 * App.density);
                ((ViewGroup.MarginLayoutParams) params).rightMargin = (int) (15 * App.density);
                ((ViewGroup.MarginLayoutParams) params).bottomMargin = (int) (14 * App.density);
                holder.itemView.setLayoutParams(params);
            }
            return holder;
        }
        if (viewType == 40) {
            return new ProductViewHolder2(this.context, parent);
        }
        // Any other view type falls back to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
