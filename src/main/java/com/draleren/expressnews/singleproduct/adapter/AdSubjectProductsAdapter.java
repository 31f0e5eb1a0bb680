/*
 * Lists a promotion's single products followed by one trailing "more" cell, and reports taps to an
 * optional listener and to a Google Analytics tracker. Each SpEntityItem is bound from its
 * spEntity: cover image, award badge, current and struck-through original prices, title, store and
 * a view count. In the "type_deal_search_sp" list the "more" cell hands control to the listener.
 * In any other list it sends a tracking event and opens link, or the main screen when link has no
 * scheme. source and promoIndex feed only the tracking labels.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.draleren.expressnews.main.MainActivity;

import app.deal.model.SingleProductDetail;
import hh.DealNavigator;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import datetime.DateFormatUtils;


import uk.co.com.belvonor.android.R;

import v4.SchemeInfo;
import v4.SpEntityItem;

import xj.UserManager;

public class AdSubjectProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the caller; when it is null or empty there are no cells at all, not
     * even the "more" cell.
     */
    private ArrayList<SpEntityItem> products;
    private LayoutInflater inflater;
    private Context context;
    private String source;
    private Tracker tracker;
    private DealSpClickListener listener;
    private String listType;
    private int promoIndex;
    /**
     * Target of the "more" cell; a null link or empty scheme opens MainActivity with index 1
     * instead.
     */
    private SchemeInfo link;

    public AdSubjectProductsAdapter(Context context, Tracker tracker, ArrayList<SpEntityItem> products, String source, String listType, int promoIndex, SchemeInfo link) {
        this.context = context;
        this.tracker = tracker;
        inflater = LayoutInflater.from(context);
        this.products = products;
        this.source = source;
        this.listType = listType;
        this.promoIndex = promoIndex;
        this.link = link;
    }

    /**
     * The listener runs first, then, if a tracker exists, one event is sent whose action is e.g.
     * "click-dm-home-promo-2" for source "home" and promoIndex 2. Its label packs product id,
     * whether listType is "random", title and user hash into pipe-separated key:value pairs, and
     * custom dimensions 3, 9 and 5 carry source, item.id and the title.
     */
    private void onProductClick(SingleProductDetail item) {
        if (listener != null) {
            listener.onProductClicked(item);
        }
        if (tracker != null) {
            String label = "click-dm-" + source + "-promo-" + promoIndex;
            String parameters = "type:sp|id:" + item.spId + "|random:" + (TextUtils.equals(listType, "random") ? "yes" : "no") + "|title:" + item.titleCn + "|yh:" + UserManager.getUserHash() + "|pf:android|pgn:dealfeed";
            Tracker tracker = this.tracker;
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.setCategory("dm-sp-promo-click")
                    .setAction(label)
                    .setLabel(parameters)
                    .setCustomDimension(3, source)
                    .setCustomDimension(9, item.id)
                    .setCustomDimension(5, item.titleCn);
            tracker.send(builder.build());
        }
    }

    private void onProductTap(SingleProductDetail item, View view) {
        onProductClick(item);
    }

    @Override
    public int getItemCount() {
        // Products plus one "more" cell, e.g. 4 products give 5 cells; a null or empty list gives
        // 0.
        if (products == null || products.size() <= 0) {
            return 0;
        }
        return products.size() + 1;
    }

    /**
     * 0 is a product cell and 1 the cell past the last product; -1 only arises with no products,
     * when getItemCount is already 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (products == null || products.size() <= 0) {
            return -1;
        }

        if (position < products.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        // Only product cells are bound here; the "more" cell sets its click handler in its
        // constructor.
        if (type == 0) {
            SpEntityItem item = products.get(position);
            SingleProductDetail product = item.spEntity;
            // Items whose spEntity is null skip all binding, including the click listener.
            if (product != null) {
                ProductViewHolder productViewHolder = (ProductViewHolder) holder;
                AwardImageHelper.bindAwards(productViewHolder.awardImage, product.awards);
                String rectVer = ImageUrlUtils.getSizedUrl(product.imgUrl, 300, 2);
                ImageLoader.loadImage(
                        context,
                        R.drawable.image_placeholder_d7_asp178,
                        productViewHolder.coverImage,
                        rectVer
                );
                // Visibilities are set on every bind because holders are reused across products.
                productViewHolder.statusText.setVisibility(View.GONE);
                productViewHolder.priceText.setVisibility(View.VISIBLE);
                // With a discount price, that price is shown and any original price appears struck
                // through beside it, e.g. "$" and "9.99" with "$" and "15" show "$9.99" and a
                // struck "$15". INVISIBLE keeps the row's space when there is no original price.
                if (!TextUtils.isEmpty(product.discountPrice)) {
                    String price = product.discountCurrencyType + product.discountPrice;
                    productViewHolder.priceText.setText(price);

                    // original price
                    if (!TextUtils.isEmpty(product.originalPrice)) {
                        String originalPrice = product.originalCurrencyType + product.originalPrice;
                        productViewHolder.originalPriceText.setVisibility(View.VISIBLE);
                        productViewHolder.originalPriceText.setText(originalPrice);
                        productViewHolder.originalPriceText.setPaintFlags(productViewHolder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        productViewHolder.originalPriceText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Without a discount price, the original price moves into priceText and the
                    // strike-through view is removed; with neither price the price slot is blank
                    // but keeps its space.
                    productViewHolder.originalPriceText.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(product.originalPrice)) {
                        String price = product.originalCurrencyType + product.originalPrice;
                        productViewHolder.priceText.setVisibility(View.VISIBLE);
                        productViewHolder.priceText.setText(price);
                    } else {
                        productViewHolder.priceText.setVisibility(View.INVISIBLE);
                    }
                }
                productViewHolder.titleText.setText(product.getDisplayTitle());
                productViewHolder.storeText.setText(product.storeName);
                // The view count shows only outside the deal-search list and only above 100, e.g.
                // 100 hides it and 101 shows it, formatted by formatCount with a fixed suffix.
                if (TextUtils.equals(listType, "type_deal_search_sp")) {
                    productViewHolder.salesText.setVisibility(View.GONE);
                } else if (product.viewNum <= 100) {
                    productViewHolder.salesText.setVisibility(View.GONE);
                } else {
                    productViewHolder.salesText.setVisibility(View.VISIBLE);
                    String text = DateFormatUtils.formatCount(product.viewNum) + "人感兴趣";
                    productViewHolder.salesText.setText(text);
                }
                // The captured product, not the position, is passed on, so the click reports the
                // item bound here.
                productViewHolder.itemView.setOnClickListener(v -> onProductTap(product, v));
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, including 0, gets the product layout.
        if (viewType == 1) {
            View itemView = inflater.inflate(R.layout.item_subject_product_more, parent, false);
            return new ProductMoreViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.item_subject_product2, parent, false);
            return new ProductViewHolder(itemView);
        }
    }

    /**
     * Must be set before the "more" cell is tapped in a "type_deal_search_sp" list, because that
     * path calls the listener without a null check.
     */
    public void setOnDealSpClickListener(DealSpClickListener listener) {
        this.listener = listener;
    }

    /**
     * onProductClicked runs on every product tap before tracking; onMoreClicked runs only from the
     * "more" cell in the "type_deal_search_sp" list.
     */
    public interface DealSpClickListener {
        void onProductClicked(SingleProductDetail item);

        void onMoreClicked();
    }

    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView awardImage;
        FixedAspectRatioImageView coverImage;
        TextView priceText;
        TextView statusText;
        TextView originalPriceText;
        TextView titleText;
        TextView storeText;
        TextView salesText;

        public ProductViewHolder(View itemView) {
            super(itemView);
            awardImage = itemView.findViewById(R.id.imgAward);
            coverImage = itemView.findViewById(R.id.single_product_cover);
            statusText = itemView.findViewById(R.id.single_product_status);
            priceText = itemView.findViewById(R.id.product_price);
            originalPriceText = itemView.findViewById(R.id.product_original_price);
            titleText = itemView.findViewById(R.id.product_title);
            storeText = itemView.findViewById(R.id.product_store);
            salesText = itemView.findViewById(R.id.product_sales_number);
        }
    }

    /**
     * Non-static so the click handler can read the adapter's listType, tracker, link and listener.
     */
    public class ProductMoreViewHolder extends RecyclerView.ViewHolder {

        public ProductMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::onMoreClick);
        }

        /**
         * The tracking event here leaves the id and title fields empty and sets only the source
         * dimension, since no single product is involved.
         */
        private void onMoreClick(View v) {
            if (TextUtils.equals(listType, "type_deal_search_sp")) {
                listener.onMoreClicked();
            } else {
                if (tracker != null) {
                    String label = "click-dm-" + source + "-promo-" + promoIndex;
                    String parameters = "type:sp|id:|random:" + (TextUtils.equals(listType, "random") ? "yes" : "no") + "|title:|yh:" + UserManager.getUserHash() + "|pf:android|pgn:dealfeed";
                    Tracker tracker = AdSubjectProductsAdapter.this.tracker;
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                    builder.setCategory("dm-sp-promo-click")
                            .setAction(label)
                            .setLabel(parameters)
                            .setCustomDimension(3, source);
                    tracker.send(builder.build());
                }
                if (link != null && !TextUtils.isEmpty(link.scheme)) {
                    DealNavigator.openScheme(context, link);
                } else {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("index", 1);
                    context.startActivity(intent);
                }
            }
        }
    }
}
