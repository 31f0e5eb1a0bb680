package com.draleren.expressnews.home;

import android.content.Context;

import androidx.annotation.NonNull;

import com.draleren.expressnews.analytics.GaTracker;

import java.util.List;

import feed.AdGuideItem;

/**
 * The hot topics strip of the home feed: each topic shows its picture and title and opens its
 * link; the slot it sits in goes with the click event.
 */
public class UgcHotTopicAdAdapter extends FeedCardAdapter<AdGuideItem> {

    private String categoryId;
    private int adSlotNum;
    private String slotShowType;

    public UgcHotTopicAdAdapter(Context context) {
        super(context);
    }

    public void setParams(String categoryId, int adSlotNum, String slotShowType) {
        this.categoryId = categoryId;
        this.adSlotNum = adSlotNum;
        this.slotShowType = slotShowType;
    }

    public void setItems(List<AdGuideItem> items) {
        replaceItems(items);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardHolder holder, int position) {
        AdGuideItem topic = items.get(position);
        holder.bind(topic.images == null || topic.images.isEmpty() ? null : topic.images.get(0), topic.title);
        holder.itemView.setOnClickListener(v -> {
            GaTracker.instance.trackEventWithLabel("dm-ugc-promo-click", "hot-topic-" + categoryId,
                    "slot:" + adSlotNum + "|" + slotShowType + "|" + (position + 1));
            FeedCardHolder.openLink(context, topic.scheme == null ? null : topic.scheme.scheme);
        });
    }
}
