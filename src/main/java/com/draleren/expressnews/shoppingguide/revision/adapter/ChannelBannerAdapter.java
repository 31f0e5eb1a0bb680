/*
 * Deprecated banner adapter. For view type 3 it uses the shopping_guide_banner_item layout with a
 * BannerItemViewHolder, and it leaves every other view type to BannerAdapter.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.banner.BannerAdapter;

import uk.co.com.belvonor.android.R;

@Deprecated
public class ChannelBannerAdapter extends BannerAdapter {

    public ChannelBannerAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper helper, int count) {
        super(context, helper, count);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 3 is handled here, and which type each position gets is not decided in
        // this class.
        if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.shopping_guide_banner_item, parent, false);
            return new BannerItemViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
