/*
 * Feeds a vlayout section made of an optional topic header followed by one row per TagItem.
 * Whether topic is set decides the row count, the view type of position 0 and the offset between
 * adapter positions and dataList indices, so all three must agree. Header taps report position -1
 * with the topic, and tag taps report the tag's dataList index with the tag. Both go through
 * BaseSubAdapter's itemClickListener.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.TitleViewHolder;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;
import tag.TagItem;

import image.ImageLoader;
import image.ImageUrlUtils;

import com.renvatec.model.pribenex.TopicInfo;

import java.util.List;
import java.util.Random;

import uk.co.com.belvonor.android.R;

public class HotTopicSubAdapter extends BaseSubAdapter<TagItem> {

    /**
     * Null means no header row; setting it shifts every tag row down by one.
     */
    public TopicInfo topic;

    protected boolean randomImage = true;

    public HotTopicSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private void onHeaderClick(View view) {
        BaseSubAdapter.ItemClickListener listener = this.itemClickListener;
        if (listener != null) {
            listener.onItemClick(-1, topic);
        }
    }

    private void onItemClick(int position, TagItem item, View view) {
        BaseSubAdapter.ItemClickListener listener = this.itemClickListener;
        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    @Override
    public int getItemCount() {
        List<TagItem> list = this.dataList;
        // Example: a topic with three tags gives 4 rows; no topic and a null list gives 0.
        return (topic != null ? 1 : 0) + (list != null ? list.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // 5: topic title row, 6: tag row
        return topic != null && position == 0 ? 5 : 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        if (itemViewType == 5) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            if (topic != null) {
                viewHolder.titleView.setText(topic.getName());
            } else {
                viewHolder.titleView.setText("");
            }

            // Only the header's more view is clickable, not the whole title row.
            viewHolder.moreView.setOnClickListener(view -> onHeaderClick(view));
        } else if (itemViewType == 6) {
            ItemTagViewHolder viewHolder = (ItemTagViewHolder) holder;
            // Removes the header offset: with a topic, adapter position 2 maps to dataList index
            // 1.
            final int pos = position - (topic != null ? 1 : 0);
            final TagItem item = dataList.get(pos);
            viewHolder.nameView.setText(item.getKeyword());

            String iconUrl = null;
            if (item.getImages().size() > 0) {
                // With randomImage on, a new random image is picked on every bind, so the same tag
                // can show a different picture when rebound. An empty image list leaves iconUrl
                // null and the placeholder is shown.
                int index = randomImage ? new Random().nextInt(item.getImages().size()) : 0;
                iconUrl = ImageUrlUtils.getResizedUrl(item.getImages().get(index), 320, 1);
            }
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, viewHolder.imageView, iconUrl);
            viewHolder.itemView.setOnClickListener(view -> onItemClick(pos, item, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new TitleViewHolder(context, parent);
        } else if (viewType == 6) {
            return new ItemTagViewHolder(context, parent);
        }

        // Any other view type falls back to BaseSubAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
