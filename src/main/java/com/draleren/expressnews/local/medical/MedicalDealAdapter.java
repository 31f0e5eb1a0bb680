/*
 * Binds each business to a new business card and passes taps to the base adapter's listener.
 */
package com.draleren.expressnews.local.medical;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.CyroTor;

import app.local.venue.BizCardView;

/**
 * The businesses of a channel's deal section, one business card a row.
 */
public class MedicalDealAdapter extends MedicalListAdapter<CyroTor> {
    public MedicalDealAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each holder gets its own card, and the holder's item view is that card's view.
        BizCardView card = new BizCardView(context);
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CyroTor venue = items.get(position);
        BizCardView card = ((CardHolder) holder).card;
        card.bindVenue(venue);
        // The card opens the business itself and then reports the tap here.
        card.setOnDmItemClickListener(p -> {
            // The position and venue are captured at bind time and passed to the listener.
            notifyItemClick(position, venue);
        });
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final BizCardView card;

        CardHolder(BizCardView card) {
            super(card.getView());
            this.card = card;
        }
    }
}
