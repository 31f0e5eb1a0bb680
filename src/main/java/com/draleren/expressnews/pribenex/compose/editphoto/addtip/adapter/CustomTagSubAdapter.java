/*
 * Shows a vlayout section of CustomTag rows, all built from one tag layout. Only a tag with a null
 * or empty id is drawn, as a clickable create-custom-tag row showing the tag's title. Any other
 * entry, or a null one, is bound as a blank row that does not respond to taps. A tap goes to both
 * inherited item listeners with the position and the tag.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.holder.TagViewHolder;

import uk.co.com.belvonor.android.R;

import tag.CustomTag;

public class CustomTagSubAdapter extends BaseSubAdapter<CustomTag> {

    private LayoutInflater inflater;

    public CustomTagSubAdapter(Context ctx, com.alibaba.android.vlayout.LayoutHelper helper) {
        super(ctx, helper);
        inflater = LayoutInflater.from(context);
    }

    private void onItemClicked(int position, CustomTag tag, TagViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, tag);
        }
        if (itemClick2Listener != null) {
            itemClick2Listener.onItemViewClick(position, tag, holder.itemView);
        }
    }

    /**
     * The first argument, named icon, is shown as the title text. The placeholder drawable is set
     * directly, not loaded.
     */
    private void bindCreateTag(String icon, String text, @DrawableRes int placeholderIcon, TagViewHolder holder) {
        holder.image.setImageResource(placeholderIcon);
        holder.title.setText(icon);
        holder.subtitle.setText(text);
        holder.subtitle.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        }
        return dataList == null ? 0 : dataList.size();
    }

    // every row is a tag row
    @Override
    public int getItemViewType(int position) {
        return 19;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TagViewHolder vh = (TagViewHolder) holder;

        final CustomTag item = dataList.get(position);
        // TextUtils.isEmpty counts both null and "" as empty, so either kind of id marks the
        // create row.
        if (item != null && TextUtils.isEmpty(item.getId())) {
            bindCreateTag(item.getTitle(), "点击创建自定义标签", R.drawable.search_tag_add, vh);

            holder.itemView.setBackgroundResource(R.color.white);
            vh.itemView.setOnClickListener(view -> {
                // position is the adapter position at bind time, which equals the dataList index
                // because this section has no header.
                onItemClicked(position, item, vh, view);
            });
        } else {
            // Clearing every view and the click listener keeps a recycled holder from showing or
            // acting on an earlier create row.
            vh.image.setImageDrawable(null);
            vh.title.setText(null);
            vh.subtitle.setText(null);
            vh.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View layout = inflater.inflate(R.layout.listitem_sub_tag_item, parent, false);
        vh = new TagViewHolder(layout);
        ViewGroup.LayoutParams lp = vh.itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) lp;
            params.leftMargin = (int) (9.f * App.u);
            params.rightMargin = (int) (9.f * App.u);
            vh.itemView.setLayoutParams(params);
        }
        return vh;
    }
}
