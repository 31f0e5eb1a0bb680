/*
 * Adapts TagItem rows for a BaseGridAdapter. It inflates a grid cell for selected, recent and hot
 * tags and a list row for search results, then sets each row's title. It keeps the caller's list
 * as items, so the owner changes that list and notifies the adapter instead of passing in a new
 * one.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

/**
 * 标签搜索结果列表
 *
 */
public class TagListAdapter extends w7.BaseGridAdapter<TagItem> {

    public static enum TagType {
        SearchResultTag, SelectedTag, RecentTag, HotTag
    }

    private TagType tagType = TagType.SearchResultTag;

    public TagListAdapter(Context context, int spanCount, List<TagItem> list, TagType type) {
        super(context, spanCount);
        // The list is assigned, not copied, so changes the caller makes show after the next
        // refresh.
        this.items = list;
        tagType = type;
    }

    @Override
    protected View getItemView(int position, View view) {
        TagViewHolder2 holder = null;
        if (view == null) {

            // tagType is fixed when the adapter is built, so a reused view always has the layout
            // this branch would pick.
            if (tagType == TagType.SelectedTag || tagType == TagType.RecentTag || tagType == TagType.HotTag) {
                view = inflate(R.layout.pribenex_grid_item_tag);
            } else {
                view = inflate(R.layout.pribenex_list_item_tag);
            }

            holder = (TagViewHolder2) createViewHolder(view);

            // The holder is stored on the view so that a reused view skips findViewById.
            view.setTag(holder);
        } else {
            holder = (TagViewHolder2) view.getTag();
        }
        // A binding failure is only printed, and the row is returned without being rebound.
        try {
            bindView(holder, items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected Object createViewHolder(View view) {
        TagViewHolder2 holder = new TagViewHolder2();
        holder.titleView = (TextView) view.findViewById(R.id.item_title);
        return holder;
    }

    protected void bindView(Object holder, Object object) {
        TagViewHolder2 h = (TagViewHolder2) holder;
        TagItem item = (TagItem) object;
        h.titleView.setText(item.getTitle());
    }

    @Override
    protected void onInit() {

    }

    static class TagViewHolder2 {
        TextView titleView;
    }
}
