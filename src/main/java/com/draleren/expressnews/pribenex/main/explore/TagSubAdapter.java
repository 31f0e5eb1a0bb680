/*
 * Supplies a RecyclerView with an optional title row built from the header response, followed by
 * one row per tag. Position 0 is the header when header is set, and tag positions shift by one to
 * index dataList. Both kinds of row report clicks to the inherited item listener, the header with
 * position -1.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.other.TitleViewHolder;
import com.draleren.expressnews.viewholder.tag.ItemTagViewHolder;
import image.ImageLoader;
import image.ImageUrlUtils;
import tag.Tag;
import tag.TagListResponse;

import java.util.Random;

import uk.co.com.belvonor.android.R;

public class TagSubAdapter extends BaseSubAdapter<Tag> {

    /**
     * Setting or clearing this changes the item count and the view type of every position.
     */
    public TagListResponse header;

    protected TagSubAdapter() {
        super(null, null);
    }

    @Override
    public int getItemCount() {
        // One row for the header if present plus one per tag; a null dataList counts as no tags.
        int hsize = header != null ? 1 : 0;
        return dataList != null ? hsize + dataList.size() : hsize;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // Type 5 is the header row and type 6 a tag row.
        if (header != null && position == 0) {
            viewType = 5;
        }else {
            viewType = 6;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 5) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            if (header != null) {
                titleViewHolder.titleView.setText(header.getName());
            } else {
                titleViewHolder.titleView.setText("");
            }
            titleViewHolder.actionView.setOnClickListener(this::onHeaderClick);
        }else if (viewType == 6) {
            ItemTagViewHolder itemTagViewHolder = (ItemTagViewHolder) holder;
            // Maps the adapter position to a data index; with a header, position 3 becomes index
            // 2, and that index is what the click reports.
            int index = position - (header != null ? 1 : 0);
            Tag item = (Tag) dataList.get(index);
            itemTagViewHolder.keywordView.setText(item.getKeyword());

            String url = null;
            // An image is picked at random on every bind, so a rebound row can show a different
            // picture; a tag with no images passes a null URL along with the placeholder drawable.
            if (item.getImages().size() > 0) {
                Random random = new Random();
                url = item.getImages().get(random.nextInt(item.getImages().size()));
                url = ImageUrlUtils.getThumbUrl(url, 320, 1);
            }
            ImageLoader.display(context, R.drawable.dealmoonshow_d, itemTagViewHolder.imageView, url);

            itemTagViewHolder.itemView.setOnClickListener((view) -> {
                onTagClick(index, item, view);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 5) {
            return new TitleViewHolder(context, parent);
        }else if (viewType == 6) {
            return new ItemTagViewHolder(context, parent);
        }else {
            // Other view types are left to the base adapter.
            return super.onCreateViewHolder(parent,viewType);
        }
    }

    private void onHeaderClick(View v) {
        if (itemClickListener != null) {
            // Reports -1 and the header response rather than a tag.
            itemClickListener.onItemClick(-1, header);
        }
    }

    private void onTagClick(int pos, Tag tag, View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(pos, tag);
        }
    }
}
