/*
 * Shows one picture per TrendGift in a RecyclerView. setData swaps in the list and redraws it.
 * Each cell inflates item_trend_gift, and onBindViewHolder loads the gift's resized image into
 * iv_image through ImageLoader, with deal_placeholder shown until the image arrives.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import v4.TrendGift;

/**
 * Horizontal cells of gift pictures for a subject's trend-gift row.
 */
public class SPSubjectTrendGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private ArrayList<TrendGift> gifts = new ArrayList<>();

    public SPSubjectTrendGiftAdapter(Context context, Tracker tracker) {
        this.context = context;
    }

    public void setData(ArrayList<TrendGift> data) {
        // A null list becomes an empty one, so getItemCount and onBindViewHolder never meet null.
        // A non-null list is kept as given, not copied, so later changes to it show only after the
        // next notify.
        gifts = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_trend_gift, parent, false);
        // This is an anonymous subclass because RecyclerView.ViewHolder is abstract and the cell
        // needs no fields of its own; iv_image is looked up at bind time instead.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView image = holder.itemView.findViewById(R.id.iv_image);
        String url = ImageUrlUtils.getResizedUrl(gifts.get(position).image, 300, 2);
        ImageLoader.loadImage(context, R.drawable.deal_placeholder, image, url);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }
}
