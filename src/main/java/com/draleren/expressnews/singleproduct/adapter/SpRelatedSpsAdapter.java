/*
 * Shows related products in a two-column grid with pad10 padding and gaps, reusing the list
 * binding of SPListAdapter with view counts turned off. An odd item count is padded to an even one
 * with a hidden trailing slot, so the last grid row is always complete.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import grid.GridSpanHelper;

import app.deal.model.SingleProductDetail;

import uk.co.com.belvonor.android.R;

public class SpRelatedSpsAdapter extends SPListAdapter {
    public SpRelatedSpsAdapter(Context context,ArrayList<SingleProductDetail> data) {
        super(context,data);
        setShowViewNum(false);
    }

    private com.alibaba.android.vlayout.LayoutHelper layoutHelper;
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // Built once and cached, so repeated calls return the same helper.
        if (null == layoutHelper){
            GridSpanHelper gridLayoutHelper = new GridSpanHelper(2);
            int padding = context.getResources().getDimensionPixelSize(R.dimen.pad10);
            gridLayoutHelper.setPadding(padding, 0, padding, 0);
            gridLayoutHelper.setVerticalGap(padding);
            gridLayoutHelper.setHorizontalGap(padding);
            layoutHelper = gridLayoutHelper;
        }
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        int count = Math.max(super.getItemCount(),0);
        //如果是单数，在最后加一个item占坑
        if (count > 0 && (count & 1) == 1) {
            count ++;
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemCount = getItemCount();
        int dataCount = super.getItemCount();
        // The extra slot has no data behind it, so it is hidden instead of being passed to the
        // base binding.
        if (position == itemCount - 1 && dataCount != itemCount) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }
}
