/*
 * Binds each ClickRankAd to a picture-and-title card and passes taps to an ItemClickListener.
 */
package com.draleren.expressnews.home;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import feed.ClickRankAd;
import listener.ItemClickListener;

/**
 * The cards of a click-rank strip in the home feed; a tap reports the card's position and its
 * ClickRankAd.
 */
public class ClickRankAdAdapter extends FeedCardAdapter<ClickRankAd> {

    private ItemClickListener listener;

    public ClickRankAdAdapter(Context context) {
        super(context);
    }

    public void setData(List<ClickRankAd> ads) {
        // Keeps the given list and rebinds the whole strip.
        replaceItems(ads);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardHolder holder, int position) {
        ClickRankAd ad = items.get(position);
        holder.bind(ad.getImageUrl(), ad.getTitle());
        // The listener is read at tap time, so one set after binding still gets the tap. The
        // position passed is the one the card was bound at.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, ad);
            }
        });
    }
}
