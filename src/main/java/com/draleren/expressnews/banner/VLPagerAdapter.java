/*
 * Serves the pages of a banner carousel, one per TrendGift in the item list. Each page is an image
 * loaded at screen width over a placeholder, with a click handler that reports the page index and
 * item to the listener. Page holders come through the RecyclablePagerAdapter base, which is given
 * the BannerAdapter and the shared recycled view pool. copy() produces sibling adapters that share
 * the same list, listener and pool.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;

import de.DpUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import v4.TrendGift;

public class VLPagerAdapter extends RecyclablePagerAdapter<BannerAdapter.BannerItemViewHolder> {
    protected ArrayList<TrendGift> items;
    private Context context;
    protected RecyclerView.RecycledViewPool recycledViewPool;
    protected BaseSubAdapter.ItemClickListener onItemClickListener;
    protected BannerAdapter bannerAdapter;
    protected VirtualLayoutManager.LayoutParams layoutParams;


    public VLPagerAdapter(Context context, BannerAdapter bannerAdapter, RecyclerView.RecycledViewPool recycledViewPool) {
        super(bannerAdapter, recycledViewPool);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.bannerAdapter = bannerAdapter;
    }

    /**
     * Stores the list reference, not a copy. Adapters made by copy() share it, so later changes to
     * the list show up in each of them.
     */
    public void setItems(ArrayList<TrendGift> items) {
        this.items = items;
    }

    public void setOnItemClickListener(BaseSubAdapter.ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * The view argument is not used, and with no listener set a click does nothing.
     */
    private void onItemClick(final int index, final TrendGift homeItem, final View view) {
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick(index, homeItem);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 selects BannerAdapter's branch that inflates the page layout holding an
        // item_image view.
        return 3;
    }

    public VLPagerAdapter copy() {
        VLPagerAdapter vlPagerAdapter = new VLPagerAdapter(context, bannerAdapter, recycledViewPool);
        vlPagerAdapter.setOnItemClickListener(onItemClickListener);
        vlPagerAdapter.setItems(items);
        vlPagerAdapter.layoutParams = layoutParams;
        return vlPagerAdapter;
    }

    @Override
    public int getCount() {
        // A null list means no pages rather than an error.
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(BannerAdapter.BannerItemViewHolder viewHolder, int position) {
        // Each page fills the pager in both directions.
        VirtualLayoutManager.LayoutParams itemParams = new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewHolder.itemView.setLayoutParams(itemParams);
        final TrendGift homeItem = items.get(position);
        final int index = position;
        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String url = ImageUrlUtils.buildUrl(homeItem.image, DpUtils.getScreenWidth(context), 0, 3);
        ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, viewHolder.image, url);
        // The lambda captures this bind's position and item, so a click reports the values from
        // the most recent bind of this view.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(index, homeItem, v));
    }
}
