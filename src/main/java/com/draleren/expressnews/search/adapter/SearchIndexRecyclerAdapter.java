/*
 * Displays search keywords as plain text rows on top of BaseRecyclerAdapter, with optional header
 * and footer slots around them. getItemCount and getItemViewType follow one layout: an optional
 * header at position 0 (type 0), then keyword rows (type 1), then footer slots (type 2), and
 * anything else goes back to the base class. onCreateViewHolder builds holders by that type.
 * onBindViewHolder binds only type 1 rows, and a tapped row reports its position to the
 * OnDmItemClickListener.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import feed.SearchKeyword;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class SearchIndexRecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {

    /**
     * Shown in a type 2 slot and counted as one extra item while set; when null, a type 2 slot
     * gets an empty View instead.
     */
    protected View footerView;
    private OnDmItemClickListener clickListener;
    /**
     * Cap on counted rows, applied only while limitEnabled is true and the list is longer than
     * this.
     */
    private int maxCount = 10;
    private boolean limitEnabled = false;
    /**
     * When true, a null or empty keyword list gives zero items even if a header or footer is set.
     */
    private boolean hideWhenEmpty = false;
    private boolean hidden = false;
    /**
     * Kept from the constructor for building blank placeholder and footer views.
     */
    private Context activityContext;

    /**
     * Any non-Activity context throws AndroidRuntimeException, after the base constructor has
     * already run.
     */
    public SearchIndexRecyclerAdapter(Context context, ArrayList<SearchKeyword> dataList) {
        super(context, dataList);
        if (context instanceof Activity) {
            this.activityContext = context;
        } else {
            throw new AndroidRuntimeException(SearchIndexRecyclerAdapter.class.getSimpleName() + " unsupport non Activity context");
        }
    }

    /**
     * Only the position reaches the listener, and taps are dropped while no listener is set.
     */
    private void dispatchItemClick(int position, View itemView) {
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.belvonor_search_index_adpter_layout;
    }

    /**
     * The click lambda captures the position of this bind, so the listener gets that value rather
     * than one looked up at click time.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        SearchKeyword keyword = dataList.get(position);

        itemViewHolder.nameView.setText(keyword.getStr());

        itemViewHolder.itemView.setOnClickListener((view) -> {
            dispatchItemClick(position, view);
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    /**
     * Makes getItemCount return 0 whatever the data; nothing is notified here, so the list changes
     * only after the caller refreshes the adapter.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * Example: header set, footerView null, no footer flags, limit on with 15 keywords and
     * maxCount 10 gives 1 + 10 = 11. A null or empty list still counts header and footer slots
     * unless hideWhenEmpty is set.
     */
    @Override
    public int getItemCount() {
        if (hidden) {
            return 0;
        }

        if (hideWhenEmpty) {
            if (dataList == null || dataList.size() == 0) {
                return 0;
            }
        }
        int count = 0;
        if (headerView != null) {
            count++;
        }
        if (footerView != null) {
            count++;
        }
        // One extra slot for the inherited footer flags, separate from the footerView slot.
        if (footerEnabled || (footerViewListener != null && hasMoreFooter) || showFooterButton) {
            count++;
        }
        if (dataList != null && dataList.size() != 0) {
            if (limitEnabled && dataList.size() > maxCount) {
                count += maxCount;
            } else {
                count += dataList.size();
            }
            return count;
        } else {
            return count;
        }
    }

    /**
     * Example with a header and 3 keywords: position 0 is type 0, positions 1 to 3 are type 1, and
     * position 4 (data position 3, equal to the size) is type 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        }
        int dataPosition = position - (headerView != null ? 1 : 0);

        // With the cap active, the first footer slot is at data position maxCount, right after the
        // last shown row.
        if (limitEnabled && dataList.size() > maxCount) {
            if (dataPosition < maxCount) {
                return 1;
            } else if (dataPosition == maxCount) {
                return 2;
            } else if (position == getItemCount() - 1 && (footerEnabled || (footerViewListener != null && hasMoreFooter))) {
                return 2;
            } else {
                return super.getItemViewType(position);
            }
        }


        if (dataPosition < dataList.size()) {
            return 1;
        } else if (dataPosition == dataList.size()) {
            return 2;
        } else if (position == getItemCount() - 1 && (footerEnabled || (footerViewListener != null && hasMoreFooter))) {
            return 2;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders are never bound, and any exception from binding a row is
        // printed and swallowed, so the row's views stay as they were.
        if (getItemViewType(position) == 1) {
            try {
                super.onBindViewHolder(holder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // If the base class throws for type 0 or 1, control falls through to case 2 and a footer
        // holder is returned instead.
        switch (viewType) {
            case 0:
            case 1:
                try {
                    return super.onCreateViewHolder(parent, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            case 2:
                return new RecyclerView.ViewHolder(footerView != null ? footerView : new View(activityContext)) { };
            default:
                // Any other type gets a blank view with zero minimum height in a DefViewHolder.
                View v = new View(activityContext);
                v.setMinimumHeight(0);
                return new DefViewHolder(v);
        }
    }

    /**
     * Looks up the name TextView once by id at creation, so binding does no view lookup.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }

    public void setOnDmItemClickListener(OnDmItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
