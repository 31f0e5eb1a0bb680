/*
 * Shows a row of tag chips, each with its tag's title. A tap opens the tag's link. Each time a
 * chip is bound, the track listener is told that chip's 1-based index.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import feed.UgcTag;

import uk.co.com.belvonor.android.R;

/**
 * The tag chips above a strip of recommended posts. Each chip opens its tag's link; the track
 * listener hears the 1-based index of each chip shown.
 */
public class AdUgcTagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the 1-based index of a chip when it is bound, for impression tracking.
     */
    public interface TrackListener {
        void onTagShown(int index);
    }

    private final Context context;
    /**
     * Null until setData is called; getItemCount treats null as no chips.
     */
    private List<UgcTag> tags;
    private TrackListener trackListener;

    public AdUgcTagsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list as given; changes made to it later show only after another setData
     * or notify.
     */
    public void setData(List<UgcTag> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setTrackListener(TrackListener trackListener) {
        this.trackListener = trackListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_personalized_tag, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UgcTag tag = tags.get(position);
        ((TextView) holder.itemView.findViewById(R.id.txt_item)).setText(tag.getTitle());
        // A tag without a scheme passes null, and openLink returns without opening anything for a
        // null or empty link.
        holder.itemView.setOnClickListener(v -> FeedCardHolder.openLink(context, tag.scheme == null ? null : tag.scheme.scheme));
        // Fires on every bind, so a chip that scrolls back into view or is rebound after setData
        // is reported again; position 0 reports 1.
        if (trackListener != null) {
            trackListener.onTagShown(position + 1);
        }
    }

    @Override
    public int getItemCount() {
        return tags == null ? 0 : tags.size();
    }
}
