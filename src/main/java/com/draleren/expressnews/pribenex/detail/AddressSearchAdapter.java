/*
 * Customizes an address search list adapter for the detail screen. Images are turned off at
 * construction, view types 24 and 302 get their own holders, and every other type falls back to
 * the parent's creation.
 */
package com.draleren.expressnews.pribenex.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.draleren.expressnews.pribenex.compose.post.geoAddress.SearchAddressAdapter;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

class AddressSearchAdapter extends SearchAddressAdapter {

    public AddressSearchAdapter(Context context, LayoutHelper layoutHelper, boolean refreshLayout) {
        super(context, layoutHelper, refreshLayout);
        // Runs after the parent constructor, so it overrides any image setting the parent made.
        setImagesEnabled(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 24) {
            TitleViewHolder viewHolder = new TitleViewHolder(context, parent);
            ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
            // The margins (15dp on top, left and right, 4dp below) are applied only when the
            // inflated holder already carries margin-capable params; otherwise the holder is
            // returned unchanged.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) layoutParams;
                lp.topMargin = DensityUtils.dp2px(15);
                lp.leftMargin = DensityUtils.dp2px(15);
                lp.rightMargin = DensityUtils.dp2px(15);
                lp.bottomMargin = DensityUtils.dp2px(4);
                viewHolder.itemView.setLayoutParams(lp);
            }
            return viewHolder;
        }
        if (viewType == 302) {
            // Inflated against parent with attachToRoot false, so the row gets the parent's layout
            // params without being added to it yet.
            LocationViewHolder viewHolder = new LocationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_sub_mention_item, parent, false));
            viewHolder.image.setBackgroundColor(-789517);
            return viewHolder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
