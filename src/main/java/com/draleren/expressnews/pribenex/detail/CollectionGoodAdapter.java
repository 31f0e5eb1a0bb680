/*
 * Keeps its own list of the products it is given and binds each one to a row inflated from
 * item_collection_good. setGoods replaces the whole list and redraws every row. A tap routes to
 * that product's detail page through DeepLinkRouter, passing the rip value fixed at construction
 * inside a Bundle.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.deal.model.SingleProductDetail;
import app.deeplink.DeepLinkRouter;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The products of a public test listed under a guide: image, title and price; a tap opens the
 * product, with the page it was listed on as "rip".
 */
public class CollectionGoodAdapter extends RecyclerView.Adapter<CollectionGoodAdapter.GoodViewHolder> {

    private final Context context;
    private final String rip;
    /**
     * Filled only by setGoods, which copies the caller's items in, so later changes to the
     * caller's list do not show here until setGoods is called again.
     */
    private final List<SingleProductDetail> goods = new ArrayList<>();

    public CollectionGoodAdapter(Context context, String rip) {
        this.context = context;
        this.rip = rip;
    }

    /**
     * A null list empties the adapter instead of failing. notifyDataSetChanged redraws every row
     * because no per-item difference is worked out.
     */
    public void setGoods(List<SingleProductDetail> items) {
        goods.clear();
        if (items != null) {
            goods.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @NonNull
    @Override
    public GoodViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodViewHolder(LayoutInflater.from(context).inflate(R.layout.item_collection_good, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodViewHolder holder, int position) {
        SingleProductDetail good = goods.get(position);
        ImageLoader.load(context, R.drawable.deal_placeholder, holder.image, good.imgUrl);
        holder.title.setText(good.getDisplayTitle());
        String price = good.getFinalPriceNum();
        // The text is the price code placed straight before the number: code "GBP" and number
        // "9.99" give "GBP9.99". A null code leaves just "9.99". An empty number shows nothing,
        // even when a code is present.
        holder.price.setText(TextUtils.isEmpty(price) ? "" : (good.getFinalPriceCode() == null ? "" : good.getFinalPriceCode()) + price);
        holder.itemView.setOnClickListener(v -> openGood(good));
    }

    private void openGood(SingleProductDetail good) {
        Bundle bundle = new Bundle();
        // The key is put even when rip is null, so the product page always receives the entry.
        bundle.putString("rip", rip);
        DeepLinkRouter.openSingleProductDetail(context, good.id, bundle);
    }

    static class GoodViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView price;

        GoodViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.good_image);
            title = itemView.findViewById(R.id.good_title);
            price = itemView.findViewById(R.id.good_price);
        }
    }
}
