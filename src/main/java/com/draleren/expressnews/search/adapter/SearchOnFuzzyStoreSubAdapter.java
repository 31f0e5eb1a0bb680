/*
 * Lists stores matching a fuzzy search as one vlayout section that uses a single view type, 18.
 * Only the first row shows its title view, so the heading appears once above the list. Taps pass
 * the row position and its StoreItem to the shared item click listener.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.FuzzyStoreViewHolder;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

import x4.StoreItem;

public class SearchOnFuzzyStoreSubAdapter extends BaseSubAdapter<StoreItem> {

    public SearchOnFuzzyStoreSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    private void onStoreClick(int position, StoreItem item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    private void bindStore(FuzzyStoreViewHolder holder, StoreItem item, int position) {
        // The title is set visible or gone explicitly on every bind, because recycled holders
        // would otherwise keep the previous state.
        if (position == 0) {
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        // The listener is attached even for a null item, which then reaches the click listener as
        // null.
        holder.itemView.setOnClickListener((v) -> onStoreClick(position, item, v));

        // FIT_CENTER scales the whole logo to fit inside the view without cropping.
        holder.logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (item != null) {
            holder.nameView.setText(item.getName());
            ImageLoader.displayImage(context, R.drawable.deal_placeholder, holder.logoView, item.getLogoUrl());
        } else {
            // A null item shows an empty name and the placeholder image, so no earlier store's
            // content stays on a recycled row.
            holder.nameView.setText("");
            holder.logoView.setImageResource(R.drawable.deal_placeholder);
        }
    }

    @Override
    public int getItemCount() {
        // A hidden section or a null list reports 0 rows.
        return isHidden ? 0 : (dataList != null ? dataList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return 18;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 18) {
            FuzzyStoreViewHolder holderStore = (FuzzyStoreViewHolder) holder;
            StoreItem item = dataList.get(position);
            bindStore(holderStore, item, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 18:
                return new FuzzyStoreViewHolder(context, parent);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
