/*
 * Banner adapter for the topic screen. Its short constructor makes the banner full width, with a
 * height scaled from the screen width, and onCreateViewHolder inflates a topic-specific page
 * layout for view type 3. Every other view type is built by the base BannerAdapter.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.app.App;
import com.draleren.expressnews.banner.BannerAdapter;

import uk.co.com.belvonor.android.R;

public class TopicBannerAdapter extends BannerAdapter {

    public TopicBannerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper, int count) {
        // The height keeps a 1440:500 ratio to the screen width. For example, a width of 1080
        // gives 1080 × 500 / 1440 = 375.
        this(context, helper, count, new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(App.screenWidth * 500 / 1440f)));
    }

    public TopicBannerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper, int count, @NonNull VirtualLayoutManager.LayoutParams layoutParams) {
        super(context, helper, count, layoutParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only view type 3 gets the topic layout, wrapped in the base class's
        // BannerItemViewHolder.
        if (viewType == 3) {
            View layout = LayoutInflater.from(context).inflate(R.layout.topic_ultraviewpager_item, parent, false);
            return new BannerItemViewHolder(layout);
        }

        return super.onCreateViewHolder(parent, viewType);
    }
}
