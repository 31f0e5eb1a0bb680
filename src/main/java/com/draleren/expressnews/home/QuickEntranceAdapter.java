package com.draleren.expressnews.home;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import feed.HomeBanner;

/**
 * The quick entrances above the home feed: each shows its picture and title and opens its link.
 */
public class QuickEntranceAdapter extends FeedCardAdapter<HomeBanner> {

    public QuickEntranceAdapter(Context context, ArrayList<HomeBanner> entrances) {
        super(context);
        items = entrances;
    }

    public void setData(ArrayList<HomeBanner> entrances) {
        replaceItems(entrances);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardHolder holder, int position) {
        HomeBanner entrance = items.get(position);
        holder.bind(entrance.image, entrance.title);
        holder.itemView.setOnClickListener(v -> FeedCardHolder.openLink(context, entrance.scheme));
    }
}
