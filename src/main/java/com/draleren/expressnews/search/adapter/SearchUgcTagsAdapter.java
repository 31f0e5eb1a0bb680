/*
 * Shows UGC tag titles as a single-choice list of chips. selectedPosition ties binding and clicks
 * together: onBindViewHolder marks the item at that index as selected and bold. A tap stores the
 * tapped index and rebinds every row through notifyDataSetChanged, so the old choice turns normal
 * again. It then reports the index to the track listener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

import feed.UgcTag;

/**
 * UGC tags筛选
 */
public class SearchUgcTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private List<UgcTag> items;

    /**
     * Starts at 0, so the first tag shows as selected before any tap.
     */
    private int selectedPosition;
    private OnDmItemClickListener trackListener;

    public SearchUgcTagsAdapter(Context context, List<UgcTag> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UgcTagViewHolder itemViewHolder = (UgcTagViewHolder) holder;
        UgcTag item = items.get(position);
        // A null entry is skipped, so its holder keeps the title, style and click listener it had
        // before.
        if (item != null) {
            itemViewHolder.titleView.setText(item.getTitle());
            if(selectedPosition == position) {
                itemViewHolder.titleView.setSelected(true);
                itemViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                itemViewHolder.titleView.setSelected(false);
                itemViewHolder.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            itemViewHolder.itemView.setOnClickListener((view)->{
                onItemClick(position, view);
            });
        }
    }

    /**
     * setTrackListener must be called before the first tap, because the listener is invoked
     * without a null check.
     */
    private void onItemClick(int position, View view) {
        selectedPosition = position;
        notifyDataSetChanged();
        trackListener.onItemClick(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the layout params come from the parent.
        View view = inflater.inflate(R.layout.item_ugc_search, parent, false);
        return new UgcTagViewHolder(view);
    }

    public void setTrackListener(OnDmItemClickListener trackListener) {
        this.trackListener = trackListener;
    }

    class UgcTagViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public UgcTagViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.ugc_search);
        }
    }
}
