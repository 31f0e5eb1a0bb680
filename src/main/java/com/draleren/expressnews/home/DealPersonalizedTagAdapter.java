/*
 * Shows at most five labeled tags as a list of text rows with a divider under each row but the
 * last. Tapping a tag reports its position to an optional listener. The three overridden hooks
 * supply the row layout, the view holder that wraps it, and the binding of one row. getItemCount
 * caps the number of rows, and the divider rule in the binding step compares against that capped
 * count rather than the list size.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.renvatec.model.deal.LabeledItem;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class DealPersonalizedTagAdapter extends BaseRecyclerAdapter<LabeledItem> {

    /**
     * Caches the tag text and divider views once per inflated row, so binding does no view
     * lookups.
     */
    static class TagViewHolder2 extends RecyclerView.ViewHolder {

        public TextView tagText;
        public View divider;

        public TagViewHolder2(View itemView) {
            super(itemView);
            tagText = (TextView) itemView.findViewById(R.id.txt_item);
            divider = itemView.findViewById(R.id.line);
        }
    }

    public DealPersonalizedTagAdapter(Context context, ArrayList<LabeledItem> dataList) {
        super(context, dataList);
    }

    private OnDmItemClickListener itemClickListener2;

    /**
     * Only the position is reported, not the tag itself; while no listener is set, taps do
     * nothing.
     */
    private void onItemClicked(int position, View v) {
        if (itemClickListener2 != null) {
            itemClickListener2.onDmItemClick(position);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_personalized_tag;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TagViewHolder2 tagHolder =  (TagViewHolder2) holder;
        LabeledItem tag = dataList.get(position);
        // A null entry skips the whole bind, so a recycled row keeps the text, listener and
        // divider state of whatever it showed before.
        if(tag != null) {
            tagHolder.tagText.setText(tag.name);
            // The lambda captures this bind's position, and each bind replaces the listener, so a
            // recycled row reports its current slot.
            tagHolder.tagText.setOnClickListener(v -> onItemClicked(position, v));
            // no divider after the last visible tag
            tagHolder.divider.setVisibility(((position == getItemCount() - 1) ? View.GONE : View.VISIBLE));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new TagViewHolder2(view);
    }

    @Override
    public int getItemCount() {
        // Shows at most 5 rows: a list of 8 tags gives 5, so position 4 is treated as last and
        // hides its divider, and a null list gives 0.
        return dataList != null ? Math.min(dataList.size(), 5) : 0;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.itemClickListener2 = listener;
    }
}
