/*
 * Renders the whole string list as one tag cloud item in a vlayout sub-adapter, so getItemCount is
 * 1 when there are strings and the adapter is not hidden. The type set through setViewType picks
 * between type 22, a cloud with a line limit and unfold, delete and clear buttons, and type 23, an
 * unlimited cloud with no buttons. Tag ids are the string indexes, so a tag tap maps back to
 * dataList by position for the item click listener. Title button presses reach titleButtonListener
 * with the codes -1 and -3, and the clear button also clears SearchHistoryStore for the current
 * styleMode.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.TagCloudViewViewHolder;
import com.ns.developer.tagview.widget.TagCloudLinkView;

import java.util.ArrayList;
import java.util.List;

import app.search.history.SearchHistoryStore;

import feed.TagInfo;

import tag.TagItem;

public class TagCloudViewSubAdapter extends BaseSubAdapter<String> {

    /**
     * Only its text is used, as the title.
     */
    private TagInfo tagInfo;
    /**
     * Gets -1 when unfold is pressed and -3 after clear has run; the view passed is the pressed
     * button.
     */
    private ItemClickListener titleButtonListener;
    /**
     * Line limit for type 22 clouds: 1 by default, -1 after setMaxLinesEnabled(false).
     */
    private int maxLines = 1;
    private int viewType = 22;
    /**
     * Picks the history bucket that the clear button empties; only 0, 1, 2, 3, 4, 8, 9 and 12
     * clear anything.
     */
    private int styleMode = 0;
    private boolean showExpand = false;

    public TagCloudViewSubAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * The three buttons form a cycle with one visible at a time: unfold leads to delete, delete
     * leads to clear, and clear leads back to unfold.
     */
    private void onTagsButtonClick(TagCloudViewViewHolder holder, View view) {
        holder.unfoldButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.VISIBLE);
        holder.clearButton.setVisibility(View.GONE);
        if (titleButtonListener != null) {
            titleButtonListener.onItemClick(-1, view);
        }
    }

    /**
     * Pressing delete only reveals the clear button. Nothing is removed yet and no listener is
     * told.
     */
    private static void onCloseClick(TagCloudViewViewHolder holder, View view) {
        holder.unfoldButton.setVisibility(View.GONE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.clearButton.setVisibility(View.VISIBLE);
    }

    /**
     * A styleMode outside the listed values clears nothing but still resets the buttons and sends
     * -3. The adapter's own list is not changed here.
     */
    private void onMoreButtonClick(TagCloudViewViewHolder holder, View view) {
        if (styleMode == 1) {
            SearchHistoryStore.clearHistory(context, 1);
        } else if(styleMode == 2) {
            SearchHistoryStore.clearHistory(context, 2);
        } else if (styleMode == 3) {
            SearchHistoryStore.clearHistory(context, 3);
        } else if (styleMode == 4) {
            SearchHistoryStore.clearHistory(context, 4);
        } else if (styleMode == 8) {
            SearchHistoryStore.clearHistory(context, 8);
        } else if (styleMode == 9) {
            SearchHistoryStore.clearHistory(context, 9);
        } else if (styleMode == 0) {
            SearchHistoryStore.clearHistory(context, 0);
        } else if (styleMode == 12) {
            SearchHistoryStore.clearHistory(context, 12);
        }
        holder.unfoldButton.setVisibility(View.VISIBLE);
        holder.deleteButton.setVisibility(View.GONE);
        holder.clearButton.setVisibility(View.GONE);
        if (titleButtonListener != null) {
            titleButtonListener.onItemClick(-3, view);
        }
    }


    /**
     * A position at or beyond the list size is ignored.
     */
    private void onTagSelected(TagCloudLinkView view, TagItem tagItem, int position) {
        if (itemClickListener != null && dataList != null && position < dataList.size()) {
            itemClickListener.onItemClick(position, dataList.get(position));
        }
    }

    /**
     * Compares the cloud's child count with the list size. Fewer children than strings (say 5 of
     * 12 under a one-line limit) shows unfold; otherwise delete is shown. Clear is always hidden
     * here.
     */
    private void updateTagVisibility(TagCloudViewViewHolder viewHolder) {
        int childHeight = viewHolder.tagCloudView.getChildCount();
        int itemHeight = dataList != null ? dataList.size() : 0;
        if (childHeight < itemHeight) {
            viewHolder.unfoldButton.setVisibility(View.VISIBLE);
            viewHolder.deleteButton.setVisibility(View.GONE);
        } else {
            viewHolder.unfoldButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }
        viewHolder.clearButton.setVisibility(View.GONE);
    }


    /**
     * Same bounds check as onTagSelected, used by type 23 clouds.
     */
    private void onTagLinkSelected(TagCloudLinkView view, TagItem tagItem, int position) {
        if (itemClickListener != null && dataList != null && position < dataList.size()) {
            itemClickListener.onItemClick(position, dataList.get(position));
        }
    }

    public void setStyleMode(int styleMode) {
        this.styleMode = styleMode;
    }

    public void setShowExpand(boolean showExpand) {
        this.showExpand = showExpand;
    }

    /**
     * true gives a one-line limit; false passes -1 to setInitMaxLines.
     */
    public void setMaxLinesEnabled(boolean maxLinesEnabled) {
        this.maxLines = maxLinesEnabled ? 1 : -1;
    }

    public void setTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    /**
     * Only 22 and 23 are bound. Other values get holders from the base class, and onBindViewHolder
     * leaves them untouched.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Example: 12 strings still give 1, because they all go into one cloud. A null or empty list,
     * or isHidden, gives 0.
     */
    @Override
    public int getItemCount() {
        if (isHidden) {
            return 0;
        }
        int count = dataList != null ? dataList.size() : 0;
        if (count > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the same type for every position, since there is at most one item.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        if (itemType == 22) {
            TagCloudViewViewHolder viewHolder = (TagCloudViewViewHolder) holder;

            if (tagInfo != null) {
                // The title is set to empty text when there is no tagInfo, so a recycled holder
                // shows no stale title.
                viewHolder.titleView.setText(tagInfo.text);
            } else {
                viewHolder.titleView.setText("");
            }
            viewHolder.unfoldButton.setOnClickListener((view)-> {
                onTagsButtonClick(viewHolder, view);
            });
            viewHolder.deleteButton.setOnClickListener((view)-> {
                onCloseClick(viewHolder, view);
            });

            viewHolder.clearButton.setOnClickListener((view)-> {
                onMoreButtonClick(viewHolder, view);
            });
            viewHolder.tagCloudView.setInitMaxLines(maxLines);
            viewHolder.tagCloudView.setShowFirstPadding(false);
            viewHolder.tagCloudView.setOnTagSelectListener((view, tag, position1)->this.onTagSelected(view, tag, position1));
            // Each tag gets its index as id, so index 3 becomes TagItem("3", word), and tap
            // callbacks use that position to read dataList.
            List<TagItem> items = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                String item = dataList.get(i);
                items.add(new TagItem(String.valueOf(i), item));
            }
            viewHolder.tagCloudView.setTags(items);
            viewHolder.tagCloudView.drawTags();
            // The button state is set 150 ms after drawing, from the child count at that moment.
            viewHolder.itemView.postDelayed(()-> {
                updateTagVisibility(viewHolder);
            }, 150);

            viewHolder.expandView.setVisibility(showExpand ? View.VISIBLE : View.GONE);
        } else if (itemType == 23) {
            TagCloudViewViewHolder viewHolder = (TagCloudViewViewHolder) holder;

            if (tagInfo != null) {
                viewHolder.titleView.setText(tagInfo.text);
            } else {
                // Without tagInfo, type 23 also removes the title's compound drawables, unlike
                // type 22.
                viewHolder.titleView.setCompoundDrawables(null, null, null, null);
                viewHolder.titleView.setText("");
            }

            // Type 23 never shows a title button, and its cloud has no line limit.
            viewHolder.unfoldButton.setVisibility(View.GONE);
            viewHolder.deleteButton.setVisibility(View.GONE);
            viewHolder.clearButton.setVisibility(View.GONE);
            viewHolder.tagCloudView.setOnTagSelectListener((view, tag, position1)->this.onTagLinkSelected(view, tag, position1));
            viewHolder.tagCloudView.setInitMaxLines(-1);
            viewHolder.tagCloudView.setShowFirstPadding(false);
            List<TagItem> items = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                String item = dataList.get(i);
                items.add(new TagItem(String.valueOf(i), item));
            }
            viewHolder.tagCloudView.setTags(items);
            viewHolder.tagCloudView.drawTags();

            viewHolder.expandView.setVisibility(showExpand ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both types share one holder class and differ only in binding.
        if (viewType == 22 || viewType == 23) {
            return new TagCloudViewViewHolder(context, parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void setTitleButtonListener(ItemClickListener titleButtonListener) {
        this.titleButtonListener = titleButtonListener;
    }
}
