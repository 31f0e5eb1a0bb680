/*
 * Lays out a grid of category name chips, capped at rowCount by columnCount cells, and by default
 * shuffles the categories each time new data is set. The column count comes from an integer
 * resource in the constructor and is read again when onCreateLayoutHelper builds the grid.
 * setColumnCount therefore affects a layout helper only if it is called before that helper is
 * created. A chip tap goes to both inherited click listeners in turn. createItemViewHolder is the
 * hook a subclass can replace to supply its own chip holder.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.ListUtils;
import com.renvatec.model.guide.GuideChannel;

import java.util.Collections;
import java.util.List;

import com.mb.library.utils.DensityUtils;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import uk.co.com.belvonor.android.R;

/**
 * 推荐分类
 */
public class RecommendChannelItemAdapter extends BaseSubAdapter<GuideChannel.GuideChannelCategory> {

    /**
     * Toggled through setSelectable, which triggers a full rebind only when the value actually
     * changes.
     */
    private boolean selectable;
    /**
     * Defaults to a cap of two rows; columnCount is overwritten from a resource in the
     * constructor.
     */
    private int rowCount = 2;
    private int columnCount = 4;

    /**
     * Must be set before setData to affect ordering, because the shuffle happens only inside
     * setData.
     */
    protected boolean shuffleEnabled = true;

    public void onContentViewReady(View contentView) {

    }

    public RecommendChannelItemAdapter(Context context) {
        super(context, null);
        int defColCount = context.getResources().getInteger(R.integer.shopping_guide_default_category_column);
        setColumnCount(defColCount);
    }

    /**
     * Calls itemClickListener first and then itemClick2Listener. The second listener receives the
     * holder's root view, not the view passed in.
     */
    private void onItemClick(int position, GuideChannel.GuideChannelCategory item, ChannelViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
        if (itemClick2Listener != null) {
            itemClick2Listener.onItemViewClick(position, item, holder.itemView);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Uses whatever columnCount holds at the moment the helper is built.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(columnCount);
        gridLayoutHelper.setGap(DensityUtils.dpToPx(8.0F));
        gridLayoutHelper.setMarginRight(DensityUtils.dpToPx(1.0F));
        return gridLayoutHelper;
    }

    @Override
    public void setData(List<GuideChannel.GuideChannelCategory> data) {
        // Shuffles a copy, so the caller's list keeps its order. A null list skips the shuffle and
        // goes straight to the superclass.
        if (data != null && shuffleEnabled) {
            List<GuideChannel.GuideChannelCategory> temp = ListUtils.copyOf(data);
            Collections.shuffle(temp);
            data = temp;
        }
        super.setData(data);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getTotalRows() {
        // Ceiling division over the capped item count. Example: 7 items in 4 columns give 1 full
        // row plus 1 partial row, so 2 rows.
        int count = getItemCount();
        int normalRows = count / columnCount;
        if (count % columnCount > 0) {
            normalRows += 1;
        }

        return normalRows;
    }

    public boolean isSelectable() {
        return selectable;
    }

    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        }

        int count = dataList != null ? dataList.size() : 0;
        // at most rowCount full rows
        if (count > 0 && rowCount > 0 && columnCount > 0) {
            int limitComponent = rowCount * columnCount;
            if (count > limitComponent) {
                count = limitComponent;
            }
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 1) {
            bindItem(holder, position);
        }
    }

    /**
     * An unnamed or null category hides its cell and keeps whatever click listener the recycled
     * view already had.
     */
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        GuideChannel.GuideChannelCategory data = dataList.get(position);

        if (data == null || TextUtils.isEmpty(data.getName())) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }

        holder.itemView.setVisibility(View.VISIBLE);

        ChannelViewHolder h = (ChannelViewHolder) holder;
        h.titleCheck.setText(data.getName());

        // Captures the position and data of this bind, so a rebind is needed before the listener
        // sees new data.
        h.itemView.setOnClickListener(v -> {
            onItemClick(position, data, (ChannelViewHolder) holder, v);
        });
    }

    /**
     * bindItem casts to ChannelViewHolder, so an override must return that type or also replace
     * bindItem.
     */
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent) {
        return new ChannelViewHolder(context, parent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return createItemViewHolder(parent);
        } else {
            View view = new View(context);
            view.setVisibility(View.GONE);
            return new RecyclerView.ViewHolder(view) {
            };
        }
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setSelectable(boolean selectable) {
        if (selectable != this.selectable) {
            this.selectable = selectable;
            notifyDataSetChanged();
        }
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public AppCompatCheckedTextView titleCheck;
        public AppCompatTextView flagText;
        public ImageView iconView;

        public ChannelViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.recommend_channel_child_item, parent, false));
        }

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            titleCheck = itemView.findViewById(androidx.media.R.id.title);
            flagText = itemView.findViewById(R.id.title_flag);
            iconView = itemView.findViewById(R.id.title_layout);
        }
    }
}
