package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.pribenex.main.explore.PribeNexSubAdapter;
import com.renvatec.model.guide.GuidePost;

import java.util.ArrayList;
import java.util.List;

import listener.OnDmItemClickListener;

/**
 * The post card list of the post lists, rankings, search and related-post blocks: the explore
 * feed's rows in a plain RecyclerView (or one vlayout section). It can also pick posts: with
 * setSelectable a tap adds or removes the post from the selected list instead of opening it.
 */
public class PribeNexRecyclerAdapter extends PribeNexSubAdapter {

    public interface OnPostSelectListener {
        /** hasSelection is true while at least one post is picked. */
        void showEmptyState(boolean hasSelection);
    }

    public int loadMode;
    public int layoutType;
    public int viewType;
    public int showType;
    public int isDestination;

    private int itemStyle;
    private boolean showRankIndex;
    private boolean trackEnabled = true;
    private OnDmItemClickListener clickTracker;
    private boolean selectable;
    private ArrayList<GuidePost> selectedPosts = new ArrayList<>();
    private OnPostSelectListener postSelectListener;

    public PribeNexRecyclerAdapter(Activity activity, ActivityResultLauncher<Intent> launcher, List<GuidePost> dataList, String listType) {
        this(activity, launcher, dataList, listType, true);
    }

    public PribeNexRecyclerAdapter(Activity activity, ActivityResultLauncher<Intent> launcher, List<GuidePost> dataList, String listType, boolean showDivider) {
        super(activity, launcher, new LinearLayoutHelper(), dataList, listType, showDivider);
    }

    /** A list click as AdapterView reports it: position and id are the row's position. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        setOnItemClickListener(listener == null ? null : (ItemClickListener) (position, item) -> listener.onItemClick(null, null, position, position));
    }

    /** The first row's top divider. */
    public void setHeaderEnabled(boolean enabled) {
        setShowDivider(enabled);
    }

    /** With tracking off the tracker listener is kept but not called. */
    public void setTrackEnabled(boolean enabled) {
        trackEnabled = enabled;
        super.setTrackerListener(enabled ? clickTracker : null);
    }

    @Override
    public void setTrackerListener(OnDmItemClickListener listener) {
        clickTracker = listener;
        super.setTrackerListener(trackEnabled ? listener : null);
    }

    /** A style other than 0 is the view type of the post rows, so a subclass can give them its own layout. */
    public void setItemStyle(int style) {
        itemStyle = style;
    }

    public void setShowRankIndex(boolean show) {
        showRankIndex = show;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /** The list is kept and changed in place as posts are picked. */
    public void setSelectedPosts(ArrayList<GuidePost> posts) {
        selectedPosts = posts != null ? posts : new ArrayList<>();
    }

    public ArrayList<GuidePost> getSelectedPosts() {
        return selectedPosts;
    }

    public void setOnPostSelectListener(OnPostSelectListener listener) {
        postSelectListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        return type == 8 && itemStyle != 0 ? itemStyle : type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType == itemStyle && itemStyle != 0) {
            return new NormalItemViewHolder(context, parent);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalItemViewHolder) {
            onBindItemViewHolder((NormalItemViewHolder) holder, position);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    protected void onBindItemViewHolder(NormalItemViewHolder holder, int position) {
        bindNormalItem(holder, position);
        GuidePost post = dataList.get(position);
        if (showRankIndex && holder.title != null && post.getTitle() != null) {
            holder.title.setText((position + 1) + ". " + post.getTitle());
        }
        if (selectable) {
            holder.itemView.setSelected(selectedPosts.contains(post));
            holder.itemView.setAlpha(selectedPosts.contains(post) ? 0.6f : 1f);
            holder.pribenexLayout.setOnClickListener(v -> toggleSelected(holder, post));
        }
    }

    private void toggleSelected(NormalItemViewHolder holder, GuidePost post) {
        if (!selectedPosts.remove(post)) {
            selectedPosts.add(post);
        }
        holder.itemView.setSelected(selectedPosts.contains(post));
        holder.itemView.setAlpha(selectedPosts.contains(post) ? 0.6f : 1f);
        if (postSelectListener != null) {
            postSelectListener.showEmptyState(!selectedPosts.isEmpty());
        }
    }
}
