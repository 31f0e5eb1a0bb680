/*
 * Shows a single text block with an optional divider as one section of a composite list. It
 * contributes one item when the text is non-empty and none otherwise. setText stores the text and
 * triggers a refresh, and the divider choice is fixed when the adapter is constructed.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;

import uk.co.com.belvonor.android.R;

public class TextAdapter extends BaseSubAdapter {
    private Context localContext;
    private LayoutInflater inflater;
    private String text;
    /**
     * Overwritten by init from the constructor argument, so the false initializer never applies to
     * a constructed adapter.
     */
    private boolean showDivider =  false;

    public TextAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, boolean showDivider) {
        super(context, layoutHelper);
        init(context, showDivider);
    }

    private void init(Context context, boolean showDivider) {
        this.localContext = context;
        inflater = LayoutInflater.from(context);
        this.showDivider = showDivider;
    }
    public void setText(String text) {
        this.text = text;
        // The refresh lets the section appear or disappear when the item count changes between 0
        // and 1.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Null or empty text gives 0 items, so the section takes no space.
        return !TextUtils.isEmpty(text) ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // One constant view type for the single item.
        return 100;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {
        TextViewHolder viewHolder = (TextViewHolder) holder;
        viewHolder.descriptionText.setText(text);


        // Visibility is set in both branches so a recycled holder always matches this adapter's
        // setting.
        if (showDivider) {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deal_collection_text, parent, false);
        return new TextViewHolder(view);
    }

    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionText;
        View dividerView;
        public TextViewHolder(View itemView) {
            super(itemView);
            descriptionText = itemView.findViewById(R.id.description);
            dividerView = itemView.findViewById(R.id.divider);
        }
    }

}
