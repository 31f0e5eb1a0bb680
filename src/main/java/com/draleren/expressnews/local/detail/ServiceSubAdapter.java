/*
 * Shows service items as a vlayout grid section, with every cell using view type 30. The item
 * count is rounded up to a multiple of four, and cells past the real data are drawn with invisible
 * image and name so each row keeps its shape.
 */
package com.draleren.expressnews.local.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.ServiceSubViewHolder;

import common.ServiceItem;

import image.ImageLoader;

import java.util.List;

import uk.co.com.belvonor.android.R;

public class ServiceSubAdapter extends BaseSubAdapter<ServiceItem> {
    
    public ServiceSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        
    }
    
    @Override
    public int getItemViewType(int position) {
        return 30;
    }
    
    @Override
    public int getItemCount() {
        // isHidden comes from the base class; while it is set, the section shows no cells at all.
        if (isHidden) {
            return 0;
        }
        int cnt = 0;
        if (dataList != null) {
            cnt = dataList.size();
        }
        // pad up to a multiple of four so every grid row is complete
        return (cnt / 4 + (cnt % 4 > 0 ? 1 : 0)) * 4;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 30) {
    
            ServiceSubViewHolder hd = (ServiceSubViewHolder) holder;
            ServiceItem service = null;
            // Positions at or past the data size are padding cells and stay null.
            if (position < dataList.size()) {
                service = dataList.get(position);
            }
    
            if (service != null) {
                hd.imageView.setVisibility(View.VISIBLE);
                hd.nameView.setVisibility(View.VISIBLE);
                hd.nameView.setText(service.getName());
                ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, hd.imageView, service.getImage());
            } else {
                // INVISIBLE rather than GONE, so empty cells still take up space in the grid.
                hd.imageView.setVisibility(View.INVISIBLE);
                hd.nameView.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 30) {
            return new ServiceSubViewHolder(context, parent);
        }
        // Any type other than 30 is left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }
}
