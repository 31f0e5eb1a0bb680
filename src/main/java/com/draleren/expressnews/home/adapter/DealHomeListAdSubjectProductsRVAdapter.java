/*
 * RecyclerView adapter that shows the base class's products one per cell and may add a trailing
 * "more" cell. getItemCount adds that cell only when showMoreItem is set and at least one item
 * exists. getItemViewType marks positions past the items as type 1, and both create and bind
 * switch on that type. Product cells are filled by the base bindProduct, and the more cell
 * forwards its clicks to the base onMoreClick.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.ProductViewHolder;
import com.draleren.expressnews.kotlin.business.search.SearchMultiV2Activity;

import uk.co.com.belvonor.android.R;

public class DealHomeListAdSubjectProductsRVAdapter extends BaseSpSubjectItemAdapter {

    /**
     * Read by getItemCount; the setter does not refresh, so set it before binding or notify
     * afterwards.
     */
    private boolean showMoreItem = true;

    public DealHomeListAdSubjectProductsRVAdapter(Context context) {
        super(context);
    }
    public void setShowMoreItem(boolean showMoreItem) {
        this.showMoreItem = showMoreItem;
    }

    @Override
    public int getItemCount() {
        if(items != null && items.size() > 0) {
            // Example: 3 items give 4 positions with the more cell and 3 without; an empty list
            // gives none, so no lone more cell appears.
            return items.size() + (showMoreItem ? 1 : 0);
        }else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(items == null || items.size() <= 0){
            return RecyclerView.INVALID_TYPE;
        }
        if(position < items.size()){
            return 0;
        }else{
            return  1;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 0) {
            ProductViewHolder viewHolder = (ProductViewHolder) holder;
            bindProduct(position, items.get(position), viewHolder);
        } else if (viewType == 1) {
            ProductMoreViewHolder moreViewHolder = (ProductMoreViewHolder) holder;
            // The label is replaced only when the host is SearchMultiV2Activity; otherwise the
            // layout's own text stays.
            if (context instanceof SearchMultiV2Activity){
                moreViewHolder.moreButton.setText("查看更多商品");
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_more_layout, parent, false);
            return new ProductMoreViewHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.home_deal_list_child_item_list_item_subject_product_layout, parent, false);
            return new ProductViewHolder(view);
        }

    }

    /**
     * Inner rather than static, so its click can call the outer adapter's onMoreClick.
     */
    public class ProductMoreViewHolder extends RecyclerView.ViewHolder{

        TextView moreButton;

        public ProductMoreViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.tv_more_btn);
            itemView.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v) {
            DealHomeListAdSubjectProductsRVAdapter.this.onMoreClick();
        }
    }
}
