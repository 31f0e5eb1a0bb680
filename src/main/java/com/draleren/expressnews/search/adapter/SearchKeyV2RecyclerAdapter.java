/*
 * Lists search keywords as rows with a name, an optional strip of tag chips and a delete icon, on
 * top of BaseRecyclerAdapter. getItemCount and getItemViewType use the same header, row and footer
 * slot layout. A row tap sends its position to the OnDmItemClickListener, and a delete tap sends
 * the position and the keyword id to DeleteCallback. The setters for hidden, hideWhenEmpty,
 * maxCount and limitEnabled change what the count and type methods report, and callers read the
 * cap back through getDataCount, getMaxCount and isLimitEnabled.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import feed.SearchKeyword;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class SearchKeyV2RecyclerAdapter extends BaseRecyclerAdapter<SearchKeyword> {

    protected View footerView;
    private OnDmItemClickListener clickListener;
    /**
     * Default cap of 6 rows, used only while limitEnabled is true.
     */
    private int maxCount = 6;
    private boolean limitEnabled = false;
    private boolean hideWhenEmpty = false;
    private boolean hidden = false;
    private Activity activity;
    private SearchKeyV2RecyclerAdapter.DeleteCallback deleteCallback;

    /**
     * Set from the Activity in the constructor; tag sizes in dp are multiplied by it to get
     * pixels.
     */
    private float density = 1f;

    /**
     * A non-Activity context throws AndroidRuntimeException. The Activity is kept for inflating
     * tag chips.
     */
    public SearchKeyV2RecyclerAdapter(Context context, ArrayList<SearchKeyword> dataList) {
        super(context, dataList);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
            density = activity.getResources().getDisplayMetrics().density;
        } else {
            throw new AndroidRuntimeException(SearchKeyV2RecyclerAdapter.class.getSimpleName() + " unsupport non Activity context");
        }
    }

    /**
     * Only the position and the keyword's id reach the callback, and taps are dropped while none
     * is set.
     */
    private void onDeleteClick(int position, SearchKeyword keyword, View view) {
        if (deleteCallback != null) {
            deleteCallback.onDelete(position, keyword.getId());
        }
    }

    private void onItemClick(int position, View view){
        if (clickListener != null) {
            clickListener.onItemClick(position);
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.belvonor_search_key_v2_adpter_layout;
    }

    /**
     * Both click lambdas capture the position and keyword of this bind, so later taps report these
     * values even if the list has changed since.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        KeyViewHolder itemViewHolder = (KeyViewHolder) holder;
        SearchKeyword keyword = dataList.get(position);

        itemViewHolder.nameView.setText(keyword.getStr());

        if (keyword.getTags() != null && keyword.getTags().size() > 0) {

            itemViewHolder.tagsLayout.setVisibility(View.VISIBLE);
            // A recycled holder still carries chips from an earlier row, so the strip is emptied
            // before the new chips are added.
            itemViewHolder.tagsLayout.removeAllViews();
            for (String tagString : keyword.getTags()) {
                // Inflated without a parent. A chip is added only when the layout's root is a
                // TextView, and other roots are skipped.
                View view = LayoutInflater.from(activity).inflate(R.layout.local_search_list_tag_item, null);
                if (view instanceof TextView) {
                    TextView locationTagView = (TextView) view;
                    locationTagView.setText(tagString);
                    // Each chip gets a 16dp square frame; at density 3 that is 48 by 48 pixels.
                    int tagHeight = (int) (16 * density);
                    FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(tagHeight, tagHeight);
                    itemViewHolder.tagsLayout.addView(view, lp);
                }
            }

        } else {
            // A null or empty tag list hides the strip so it takes no space.
            itemViewHolder.tagsLayout.setVisibility(View.GONE);
        }

        itemViewHolder.deleteView.setOnClickListener((view)->{
            onDeleteClick(position, keyword, view);
        });

        itemViewHolder.itemView.setOnClickListener((view)->{
            onItemClick(position, view);
        });
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new KeyViewHolder(view);
    }

    /**
     * Size of the whole list, ignoring the cap and the hidden flag; 0 for a null list.
     */
    public int getDataCount(){
        return dataList != null ? dataList.size() : 0;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public boolean isLimitEnabled() {
        return limitEnabled;
    }

    public void setDeleteCallback(SearchKeyV2RecyclerAdapter.DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    /**
     * Like the other setters, this only changes a value that getItemCount reads; the list updates
     * once the caller notifies the adapter.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setHideWhenEmpty(boolean hideWhenEmpty) {
        this.hideWhenEmpty = hideWhenEmpty;
    }

    /**
     * Read only while limitEnabled is true.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setLimitEnabled(boolean limitEnabled) {
        this.limitEnabled = limitEnabled;
    }

    /**
     * Example: no header, footerView set, no footer flags, limit on with maxCount 6 and 9 keywords
     * gives 1 + 6 = 7; with 4 keywords it gives 1 + 4 = 5.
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
     * Example without a header, limit on, maxCount 6 and 9 keywords: positions 0 to 5 are rows,
     * position 6 is type 2, and later positions are type 2 only if last and a footer flag is set.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        }
        int dataPosition = position - (headerView != null ? 1 : 0);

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


        // Without the cap, the footer slot follows the last keyword, so with 4 keywords and no
        // header, position 4 is type 2.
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
        // Only keyword rows are bound, and exceptions from binding are printed and swallowed.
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
        switch (viewType) {
            case 0:
            case 1:
                try {
                    // If the base inflation throws, control falls through to case 2 and a footer
                    // holder (or the placeholder when there is no footer view) is returned.
                    return super.onCreateViewHolder(parent, viewType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // With no footerView, case 2 falls through to default and the slot gets a blank view
            // with zero minimum height.
            case 2:
                if (footerView != null) {
                    return new RecyclerView.ViewHolder(footerView) { };
                }
            default:
                View v = new View(context);
                v.setMinimumHeight(0);
                return new DefViewHolder(v);
        }
    }

    /**
     * Looks up the name, tag strip and delete icon once by id when the holder is created.
     */
    static class KeyViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        FlexboxLayout tagsLayout;
        ImageView deleteView;

        public KeyViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_name);
            tagsLayout = (FlexboxLayout) itemView.findViewById(R.id.item_tags_layout);
            deleteView = (ImageView) itemView.findViewById(R.id.item_delete);
        }
    }

    public void setOnDmItemClickListener(OnDmItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the row position captured at bind time and the id of the keyword whose delete icon
     * was tapped.
     */
    public interface DeleteCallback {
        void onDelete(int position, String id);
    }
}
