/*
 * Shows up to eight recommended guide channels, optionally preceded by a title row built from a
 * TagInfo. getItemCount, getItemViewType and onBindViewHolder all check headerData to decide
 * whether position 0 is the title row and whether channel indices shift by one. Each channel row
 * hands its channel to a RecommendChannelItemLayout. A tap on one of its categories is tracked
 * with GaTracker and then opens GeneralChannelActivity for that channel and category.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter.HotTagSubAdapter;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.view.RecommendChannelItemLayout;
import com.renvatec.model.guide.GuideChannel;

import java.util.List;

import feed.TagInfo;

import uk.co.com.belvonor.android.R;

import image.ImageLoader;

public class RecommendChannelAdapter extends BaseSubAdapter<GuideChannel> {

    /**
     * Optional title-row data: text is the title and extra, when present, is read as an image URL
     * String.
     */
    private TagInfo headerData;

    public RecommendChannelAdapter(Context context, LayoutHelper layoutHelper, List<GuideChannel> data) {
        super(context, layoutHelper);

        setData(data);
    }

    /**
     * Does not notify the adapter; the new value takes effect the next time counts and view types
     * are read.
     */
    public void setHeaderData(TagInfo headerData) {
        this.headerData = headerData;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerData != null) {
            return 303;
        }
        return 304;
    }

    @Override
    public int getItemCount() {
        // A hidden block reports no rows at all, not even the title row.
        if (isHidden) {
            return 0;
        }

        int count = dataList != null ? dataList.size() : 0;
        // Example: 12 channels with a header give 8 + 1 = 9 rows; 5 channels without a header give
        // 5.
        if (count > 8) {
            count = 8;
        }
        return headerData != null ? count + 1 : count;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 304) {
            // Subtracts one when the title row occupies position 0, so the first channel always
            // binds data index 0.
            bindChannel(holder, headerData != null ? position - 1 : position);
        } else if (viewType == 303) {
            bindHeader((HotTagSubAdapter.TitleViewHolder) holder);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 304) {
            return new RecommendItemViewHolder(context, parent);
        } else if (viewType == 303) {
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_title, parent, false);
            return new HotTagSubAdapter.TitleViewHolder(view);
        } else {
            // Fallback for unknown view types: an empty, gone view.
            View view = new View(context);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    private void bindHeader(HotTagSubAdapter.TitleViewHolder holder) {
        if (headerData != null) {
            // extra is cast straight to String, so any non-null extra must hold the URL string.
            if (headerData.extra != null) {
                holder.image.setVisibility(View.VISIBLE);
                String imageUrl = (String)headerData.extra;
                ImageLoader.load(context, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.titleText.setText(headerData.text);
        } else {
            // Only reached if a title holder is bound after headerData is cleared. It blanks the
            // text and drops any compound drawables.
            holder.titleText.setCompoundDrawables(null, null, null, null);
            holder.titleText.setText("");
        }
    }

    /**
     * Ignores items that are not categories. For a category it tracks the click with a fresh event
     * carrying the category name and then opens the channel screen at that category's id.
     */
    private void onChildItemClick(GuideChannel channel, int itemPosition, Object item) {
        if (item instanceof GuideChannel.GuideChannelCategory) {
            GuideChannel.GuideChannelCategory data = (GuideChannel.GuideChannelCategory) item;
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.module = "guide";
            analyticsEvent.site = "dm";
            analyticsEvent.tagName = data.getName();
            GaTracker.trackEventWithDimensions("dm-guide-click", "click-dm-guide-recommend-tag", (EventLabelBuilder.build("guiderecommend")), analyticsEvent);

            GeneralChannelActivity.startWithCategory(context, channel, data.getId());
        }
    }

    protected void bindChannel(RecyclerView.ViewHolder holder, int position) {
        GuideChannel channel = dataList.get(position);

        // A null or unnamed channel collapses its row to GONE and gets no click listener.
        if (channel == null || TextUtils.isEmpty(channel.getName())) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        RecommendItemViewHolder h = (RecommendItemViewHolder) holder;
        h.itemLayout.setCategory(channel);
        // The lambda captures this channel so the click handler knows which channel the tapped
        // category belongs to.
        h.itemLayout.setOnChildItemClickListener((i, data) -> onChildItemClick(channel, i, data));
    }

    private static class RecommendItemViewHolder extends RecyclerView.ViewHolder {
        public RecommendChannelItemLayout itemLayout;

        public RecommendItemViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.listitem_sub_shopping_guide_recommend_item, parent, false));
        }

        public RecommendItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.recommend_item);
        }
    }
}
