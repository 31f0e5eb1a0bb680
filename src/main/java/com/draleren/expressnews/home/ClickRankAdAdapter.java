package com.draleren.expressnews.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import feed.ClickRankAd;
import listener.ItemClickListener;

/**
 * The cards of a click-rank strip in the home feed; a tap reports the card's position and its
 * ClickRankAd.
 */
public class ClickRankAdAdapter extends RecyclerView.Adapter<FeedCardHolder> {

    private final Context context;
    private List<?> ads;
    private ItemClickListener listener;

    public ClickRankAdAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<?> ads) {
        this.ads = ads;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FeedCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedCardHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardHolder holder, int position) {
        ClickRankAd ad = (ClickRankAd) ads.get(position);
        holder.bind(ad.getImageUrl(), ad.getTitle());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, ad);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }
}
