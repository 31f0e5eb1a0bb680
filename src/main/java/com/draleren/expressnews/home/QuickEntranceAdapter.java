package com.draleren.expressnews.home;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import feed.HomeBanner;

/**
 * The quick entrances above the home feed: each shows its picture and title and opens its link.
 */
public class QuickEntranceAdapter extends RecyclerView.Adapter<FeedCardHolder> {

    private final Context context;
    private ArrayList<HomeBanner> entrances;

    public QuickEntranceAdapter(Context context, ArrayList<HomeBanner> entrances) {
        this.context = context;
        this.entrances = entrances;
    }

    public void setData(ArrayList<HomeBanner> entrances) {
        this.entrances = entrances;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FeedCardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FeedCardHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardHolder holder, int position) {
        HomeBanner entrance = entrances.get(position);
        holder.bind(entrance.image, entrance.title);
        holder.itemView.setOnClickListener(v -> FeedCardHolder.openLink(context, entrance.scheme));
    }

    @Override
    public int getItemCount() {
        return entrances == null ? 0 : entrances.size();
    }
}
