/*
 * Splits a flat list of products into pages of three for a horizontal strip, where each page holds
 * a vertical nested list driven by SingleProductAwardItemAdapter. getItemCount rounds the product
 * count up to whole pages, and onBindViewHolder slices the list for the bound page. It also tells
 * the inner adapter the page index, which the inner adapter uses to number ranks across pages. The
 * choice listener is reapplied on every bind, so a new listener reaches existing pages the next
 * time they bind.
 */
package com.draleren.expressnews.dealdetail.adapter;

import app.local.venue.ItemActionListener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomItemDecoration;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import uk.co.com.belvonor.android.R;

public class SingleProductAwardCyAdapter extends BaseSubAdapter {
    private LayoutInflater inflater;
    private RecyclerView.RecycledViewPool recycledViewPool;
    private ItemActionListener choiceListener;

    public SingleProductAwardCyAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(context);
    }

    public SingleProductAwardCyAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, RecyclerView.RecycledViewPool pool) {
        this(context, layoutHelper);
        this.recycledViewPool = pool;
    }

    // One page per three products; the last page takes the remainder.
    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        } else {
            // Worked examples: 7 products give 7 % 3 = 1, so 7 / 3 + 1 = 3 pages; 6 products give
            // exactly 2 pages; an empty or null list, or a hidden adapter, gives 0.
            return null != dataList ? (dataList.size()%3 > 0 ? dataList.size()/3 + 1 : dataList.size()/3) : 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type for every page.
        return 123;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AwardCyViewHolder viewHolder = (AwardCyViewHolder) holder;
        if (null != dataList) {
            ViewGroup.LayoutParams params = viewHolder.itemList.getLayoutParams();
            // Each page is set to 70 percent of App.screenWidth; on a 1080 px wide screen that is
            // (int) 756.0 = 756 px.
            params.width = (int) (0.7 * App.screenWidth);
            viewHolder.itemList.setLayoutParams(params);
            SingleProductAwardItemAdapter adapter = (SingleProductAwardItemAdapter) viewHolder.itemList.getAdapter();
            if (null != adapter) {
                int start = position * 3;
                // Only the last page runs to the end of the list, so it holds the 1 to 3 leftover
                // products. For example, with 7 products, page 2 covers start 6 to end 7, which is
                // a single product.
                int end = position == getItemCount() - 1 ? dataList.size() : start + 3;
                // The page index is set together with the data, so that the rebind caused by
                // setData numbers ranks from this page's offset.
                adapter.setPageIndex(position);
                // subList returns a view of dataList; SingleProductAwardItemAdapter.setData copies
                // it into its own ArrayList.
                adapter.setData(dataList.subList(start, end));
                adapter.setOnAwardItemChoiceListener(choiceListener);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_award_cy, parent, false);
        return new AwardCyViewHolder(view);
    }

    class AwardCyViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView itemList;
        public AwardCyViewHolder(@NonNull View itemView) {
            super(itemView);
            itemList = itemView.findViewById(R.id.cySpAward);
            // The shared pool is used only when one was passed in.
            if (null != recycledViewPool) {
                itemList.setRecycledViewPool(recycledViewPool);
            }
            LinearLayoutManager manager = new LinearLayoutManager(context);
            CustomItemDecoration decoration = new CustomItemDecoration(0,
                    context.getResources().getDimensionPixelSize(R.dimen.pad20),0);
            // The inner adapter is created without a listener; it gets one from onBindViewHolder
            // on each bind.
            SingleProductAwardItemAdapter adapter = new SingleProductAwardItemAdapter(context,
                    new LinearLayoutHelper());
            itemList.setLayoutManager(manager);
            itemList.addItemDecoration(decoration);
            itemList.setAdapter(adapter);
        }
    }

    public void setOnAwardItemChoiceListener(ItemActionListener listener) {
        choiceListener = listener;
    }
}
