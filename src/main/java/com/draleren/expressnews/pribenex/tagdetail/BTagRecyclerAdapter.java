/*
 * Binds a list of CustomTag entries into RecyclerView rows built from one tag-item layout, each
 * row showing a single styled TextView. The base adapter supplies the layout id, asks for a
 * ViewHolder for each inflated view and calls the bind step for each position. A tap on a row is
 * passed to the base class's AdapterView-style item listener.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import tag.CustomTag;
import tag.TagItem;

public class BTagRecyclerAdapter extends BaseRecyclerAdapter<CustomTag> {

    public BTagRecyclerAdapter(Context context, ArrayList<CustomTag> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.recyclerview_tag_item;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast depends on createItemViewHolder, which builds an ItemViewHolder for each item
        // row.
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        final TagItem item = dataList.get(position);
        itemViewHolder.titleView.setText(item.getTitle());
        // Size, colour and background are set again on every bind, so a recycled row gets this
        // styling whatever it showed before.
        itemViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        itemViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_gray_2));
        itemViewHolder.titleView.setBackgroundResource(R.drawable.bg_recycler_tag_selector3);

        itemViewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so a listener set after binding still
                // receives it. The AdapterView and View arguments are null, and the position
                // captured at bind time is passed as both position and id.
                if (itemClickListener != null) {
                    AdapterView.OnItemClickListener listener = itemClickListener;
                    listener.onItemClick(null,null,position,position);
                }
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder
    createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.item_tag);
        }
    }

}
