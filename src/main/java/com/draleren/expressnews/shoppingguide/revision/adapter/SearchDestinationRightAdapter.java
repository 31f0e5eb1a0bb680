/*
 * Reuses HotDestinationAdapter's destination cells in a plain two-column grid with no title or
 * footer rows. Every position is a destination cell whose data index equals its adapter position.
 * Image and mask views get a fixed aspect ratio when each holder is created.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;

import com.mb.library.utils.DensityUtils;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class SearchDestinationRightAdapter extends HotDestinationAdapter {
    public SearchDestinationRightAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // With no span lookup set, every cell takes one of the two columns. Top and bottom padding
        // are zero, unlike the parent's 15dp on all sides.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setHGap(DensityUtils.dpToPx(9.0F));
        gridLayoutHelper.setVGap(DensityUtils.dpToPx(10.0F));
        int padding = DensityUtils.dpToPx(15.0F);
        gridLayoutHelper.setPadding(padding, 0, padding, 0);
        return gridLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 308;
    }

    @Override
    public int getItemCount() {
        // Unlike the parent, keeps partial rows and needs no extra rows, so every category is
        // shown.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No offset, because there is no title row.
        bindItem(position, (ItemViewHolder) holder);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Always receives type 308, so the parent builds an ItemViewHolder and the cast holds.
        ItemViewHolder holder = (ItemViewHolder) super.onCreateViewHolder(parent, viewType);
        // Image and mask get the same ratio so both views keep one shape.
        holder.image.setAspectRatio(0.7457627f);
        holder.maskImage.setAspectRatio(0.7457627f);
        return holder;
    }
}
