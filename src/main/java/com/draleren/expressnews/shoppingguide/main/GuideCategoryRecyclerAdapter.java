/*
 * Binds CategoryItem entries to a row of tag TextViews, one per item, and shows each item's
 * isSelected flag as the view's selected state. A tap on a tag is passed on as its adapter
 * position to the AdapterView.OnItemClickListener held by the base adapter. The owner decides what
 * selection means, so it must update the flags itself and then refresh the adapter.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.renvatec.model.category.CategoryItem;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class GuideCategoryRecyclerAdapter extends BaseRecyclerAdapter<CategoryItem> {

    public GuideCategoryRecyclerAdapter(Context context, ArrayList<CategoryItem> list) {
        super(context, list);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        CategoryItem item = dataList.get(position);
        itemViewHolder.tagText.setText(item.getName());
        // This sets the view's selected state, which is read only when the row is bound, so a flag
        // change shows only after a notify call rebinds the row.
        itemViewHolder.tagText.setSelected(item.isSelected);

        final int pos = position;
        // The listener keeps the position the row had when it was bound.
        itemViewHolder.tagText.setOnClickListener(v -> GuideCategoryRecyclerAdapter.this.onTagClick(pos, v));
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    private void onTagClick(int position, View view) {
        // The listener gets a null parent and view, and the position is passed again as the id; a
        // tap does nothing until a listener is set.
        AdapterView.OnItemClickListener itemClickListener = this.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(null, null, position, position);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tagText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.item_tag);
        }
    }
}
