/*
 * A base for list sections that show each item as a single padded line of text and open the item
 * on tap. Subclasses supply the text and the open action, and feed items in through setItems. The
 * rows are bare TextViews built in code rather than inflated from a layout.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/**
 * A section of the deal pages that shows one line of text per item; a tap opens the item.
 */
abstract class TextRowAdapter<T> extends BaseSubAdapter<T> {
    /**
     * The one list this section owns; it is final, so setItems refills it in place instead of
     * replacing it.
     */
    protected final ArrayList<T> items = new ArrayList<>();

    TextRowAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
        // Points the base class's dataList at this same list, so both see every change setItems
        // makes.
        dataList = items;
    }

    /**
     * Copies the given items in place of the old ones; a null list leaves the section empty.
     */
    protected void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    protected abstract CharSequence getRowText(T item);

    protected abstract void openItem(T item, int position);

    /**
     * Builds a full-width, wrap-height row with pad15 padding on all four sides and the
     * text_color_33 colour.
     */
    static TextView createRowView(Context context) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = context.getResources().getDimensionPixelOffset(R.dimen.pad15);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(context.getResources().getColor(R.color.text_color_33));
        return textView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(createRowView(context)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item is taken at bind time and kept by the click lambda below, so a tap opens the
        // item this row last showed.
        T item = items.get(position);
        ((TextView) holder.itemView).setText(getRowText(item));
        // Passes the holder's position at tap time, not the bound position; RecyclerView gives -1
        // if the row has since left the adapter.
        holder.itemView.setOnClickListener(v -> openItem(item, holder.getAdapterPosition()));
    }
}
