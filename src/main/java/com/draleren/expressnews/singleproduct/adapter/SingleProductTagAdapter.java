/*
 * Shows a product's tags as a single row holding a tag cloud inside a vlayout sub-adapter.
 * setProductTags keeps the ProductTag list and copies each tag's name into the inherited dataList
 * in the same order, so an index reported by the cloud maps straight back to its ProductTag.
 * getItemCount yields one row when there is at least one name and the adapter isn't hidden, and
 * bindTags hands the whole name list to that row's TagCloudView. Clicks travel from the cloud
 * through onTagClicked to the listener registered with setOnTagsItemClickListener.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import model.ProductTag;

import java.util.ArrayList;

public class SingleProductTagAdapter extends BaseSubAdapter<String> {
    private ArrayList<ProductTag> productTags = new ArrayList<>();
    private OnTagItemClickListener tagClickListener;

    public interface OnTagItemClickListener{
        void onTagClick(ProductTag tag);
    }

    public SingleProductTagAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * Both lists are replaced together, and dataList is rebuilt from productTags, so the two stay
     * index-aligned for onTagClicked.
     */
    public void setProductTags(ArrayList<ProductTag> productTags) {
        this.productTags = productTags;
        dataList = new ArrayList<>();
        for (ProductTag tag:productTags) {
            dataList.add(tag.getTagName());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Hidden takes priority over data: no row is shown even when tags exist.
        if (isHidden) {
            return 0;
        }
        // All tags share one row, so five tags still give a count of 1, while an empty or null
        // list gives 0.
        int count = (this.dataList != null ? this.dataList.size() : 0);
        if (count > 0) {
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same view type, which the case in onCreateViewHolder and
        // onBindViewHolder matches; any other type falls back to the base class.
        return 36;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch(viewType) {
            case 36:{
                SingleProductTagViewHolder viewHolder = (SingleProductTagViewHolder) holder;
                bindTags(viewHolder,position);
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch(viewType) {
            case 36:{
                return new SingleProductTagViewHolder( this.mContext,parent);
            }
            default:{
                return super.onCreateViewHolder(parent, viewType);
            }
        }
    }

    private void bindTags(final SingleProductTagViewHolder holder,final int position) {
        if(this.dataList != null && this.dataList.size() > 0) {
            holder.tagCloudView.setVisibility(View.VISIBLE);
        }else{
            holder.tagCloudView.setVisibility(View.GONE);
        }
        holder.tagCloudView.singleLine(false);
        holder.tagCloudView.setTags(dataList);
        // The cloud reports the clicked tag's index in dataList, which is also its index in
        // productTags.
        holder.tagCloudView.setOnTagClickListener(i -> {
            onTagClicked(i);
        });
    }

    private void onTagClicked(int position) {
        tagClickListener.onTagClick(productTags.get(position));
    }

    public void setOnTagsItemClickListener(OnTagItemClickListener listener) {
        this.tagClickListener = listener;
    }
}
