/*
 * Shows each SearchFilter as a text chip in a vlayout sub-adapter, marks it selected when its id
 * is in selectedIds, and forwards taps to the inherited itemClickListener. The chip's width
 * follows the layout manager passed in: full cell width in a grid, content width in a flexbox.
 */
package com.draleren.expressnews.pribenex.compose.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.api.search.BeanSearch;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

class SearchFilterAdapter extends BaseSubAdapter<BeanSearch.SearchFilter>{

    private ArrayList<String> selectedIds = new ArrayList<>();
    /**
     * Checked only when a view holder is created, to set the chip width.
     */
    private RecyclerView.LayoutManager layoutManager;

    public SearchFilterAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper vLayoutHelper, RecyclerView.LayoutManager layoutManager) {
        super(context, vLayoutHelper);
        this.layoutManager = layoutManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_filter, parent, false);
        return new FilterViewHolder(view);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txt_tag);
            // Any other layout manager keeps the width given in item_search_filter.
            if (layoutManager instanceof GridLayoutManager){
                titleView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (layoutManager instanceof FlexboxLayoutManager){
                titleView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    private void dispatchItemClick(int position, BeanSearch.SearchFilter item, View view){
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so rows already bound
     * keep their old selected state until rebound. A null list would fail at the contains call in
     * onBindViewHolder.
     */
    public void setSelectedIds(ArrayList<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BeanSearch.SearchFilter item = dataList.get(position);
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        if (item != null) {

            viewHolder.itemView.setVisibility(View.VISIBLE);

            viewHolder.titleView.setText(item.name);
            viewHolder.titleView.setSelected(selectedIds.contains(item.id));

            // The listener receives the position captured at bind time, together with the item.
            viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, item, v));
        } else {
            // A null entry still takes a row, but the row is hidden.
            viewHolder.itemView.setVisibility(View.GONE);
        }
    }
}
