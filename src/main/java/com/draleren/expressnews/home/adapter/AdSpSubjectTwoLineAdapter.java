/*
 * RecyclerView adapter that lays products out two per row. Each row is a horizontal LinearLayout
 * that is filled at bind time with a product card, a white spacer, and either a second product
 * card or a "more" card. Rows index into the base class's items list in pairs, so row r shows
 * items 2r and 2r+1. getItemCount decides how many rows exist and whether the last one ends in the
 * more card. Clicking the more card forwards to the base class's onMoreClick.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.ProductViewHolder;

import feed.AdGuideItem;

import uk.co.com.belvonor.android.R;

public class AdSpSubjectTwoLineAdapter extends BaseSpSubjectItemAdapter {

    public AdSpSubjectTwoLineAdapter(Context context) {
        super(context);
    }

    /**
     * When true, the last row's second slot shows the more card; the setter does not refresh, so
     * set it before the list is laid out.
     */
    private boolean showMoreItem = true;

    private View createSpacerView() {
        View spacerView = new View(context);
        spacerView.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.pad25)
        ));
        spacerView.setBackgroundColor(Color.WHITE);
        return spacerView;
    }

    /**
     * Inflated without a parent, so a fixed width and height are applied here instead of coming
     * from the XML.
     */
    private View createMoreView() {
        View moreView = layoutInflater.inflate(R.layout.item_more_layout, null);
        moreView.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.dp227)
        ));
        moreView.setOnClickListener(v -> onMoreClick(v));
        return moreView;
    }

    /**
     * The first argument is the item's index in items, not the row index.
     */
    private View createProductView(int position,AdGuideItem adGuideItem) {
        View view = layoutInflater.inflate(R.layout.home_deal_list_child_item_list_item_subject_product_layout, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                context.getResources().getDimensionPixelSize(R.dimen.pad140),
                context.getResources().getDimensionPixelSize(R.dimen.dp227)
        ));
        bindProduct(position, adGuideItem, new ProductViewHolder(view));
        return view;
    }

    private void onMoreClick(View v) {
        onMoreClick();
    }

    public void setShowMoreItem(boolean showMoreItem) {
        this.showMoreItem = showMoreItem;
    }

    @Override
    public int getItemCount() {
        if(items != null) {
            if (showMoreItem) {
                // With the more card, 5 items give 5/2+1 = 3 rows and 4 items give 2. Without it,
                // an odd count drops the last item: 5 items give (5-1)/2 = 2 rows.
                return items.size() % 2 == 1 ? items.size() / 2 + 1 : items.size() / 2;
            } else {
                return items.size() % 2 == 1 ? (items.size() - 1) / 2 :  items.size() / 2;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RowViewHolder viewHolder = (RowViewHolder) holder;
        if(items != null) {
            // Cells are rebuilt on every bind, so old children are cleared first to keep views
            // from stacking on a reused row.
            viewHolder.contentLayout.removeAllViews();
            viewHolder.contentLayout.addView(createProductView(position * 2, items.get(position * 2)));
            viewHolder.contentLayout.addView(createSpacerView());
            // The second slot takes the next product unless this is the last row and the more card
            // is enabled. Example with 5 items: row 2 shows item 4, the spacer, then the more
            // card.
            if (position != getItemCount() - 1 || !showMoreItem) {
                viewHolder.contentLayout.addView(createProductView(position * 2 + 1, items.get(position * 2 + 1)));
            } else {
                viewHolder.contentLayout.addView(createMoreView());
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View version = layoutInflater.inflate(R.layout.item_sp_subject_two_line, parent,false);
        return new RowViewHolder(version);
    }

    static class RowViewHolder extends RecyclerView.ViewHolder{

        public LinearLayout contentLayout;

        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            this.contentLayout = itemView.findViewById(R.id.ll_content);
        }
    }
}
