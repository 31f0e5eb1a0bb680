/*
 * Binds a list of UserInfo entries into one row type for a vlayout sub-adapter. Each row shows an
 * avatar, a name and a level, and opens that user's profile when tapped. The showAction flag is
 * read on each bind and decides whether the row's follow button is wired or hidden. The divider
 * under the final row is always hidden, so the list ends without a trailing line.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.FansListViewHolder;

import app.deeplink.DeepLinkRouter;

import app.user.follow.FollowClickListener;

import user.UserInfo;

public class FansListAdapter extends BaseSubAdapter<UserInfo> {

    /**
     * Read on every bind, so changing it only affects rows bound afterwards unless the caller
     * refreshes the list.
     */
    private boolean showAction = true;
    /**
     * Kept as an Activity because it is handed to DeepLinkRouter.openUserProfileById when a row is
     * tapped.
     */
    private Activity activity;

    public FansListAdapter(Activity activity, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(activity, layoutHelper);
        this.activity = activity;
    }

    public void setShowAction(boolean showAction) {
        this.showAction = showAction;
    }

    /**
     * The only view type this adapter returns; onCreateViewHolder and onBindViewHolder both key on
     * it.
     */
    private final static int VIEW_TYPE_FANS_LIST = 24;

    /**
     * When true, every row's divider is hidden; when false, only the final row's divider is
     * hidden.
     */
    private boolean hideLastDivider = false;

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_FANS_LIST;
    }

    /**
     * Navigation happens first; the optional listener is then told the adapter position and the
     * bound user.
     */
    private void onItemClicked(UserInfo info, int position, View v) {
        DeepLinkRouter.openUserProfileById(activity, info.getId());
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, info);
        }
    }

    private static void bindFollowState(FansListViewHolder fansListViewHolder, UserInfo info) {
        fansListViewHolder.followButton.bindUser(info, true, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_FANS_LIST:
                FansListViewHolder fansListViewHolder = (FansListViewHolder) holder;

                final UserInfo info = dataList.get(position);
                // A null entry keeps its slot in the count, but its row is collapsed with GONE
                // instead of being removed.
                if (info != null) {
                    fansListViewHolder.itemView.setVisibility(View.VISIBLE);
                    fansListViewHolder.itemView.setOnClickListener(v -> onItemClicked(info, position, v));
                    fansListViewHolder.avatarView.setUserInfo(info);
                    fansListViewHolder.nameText.setText(info.getName());
                    fansListViewHolder.levelText.setText(info.getLevel());

                    if (showAction) {
                        fansListViewHolder.followButton.bindUser(info, true, false);
                        // When the follow action calls back, the button is bound again from the
                        // same UserInfo so it is redrawn after the click.
                        fansListViewHolder.followButton.setOnClickListener(new FollowClickListener(context, info, () -> {
                            bindFollowState(fansListViewHolder, info);
                        }));
                    } else {
                        fansListViewHolder.followButton.setVisibility(View.GONE);
                    }

                } else {
                    fansListViewHolder.itemView.setVisibility(View.GONE);
                }

                // Example: with 5 items, position 4 hides its divider, and positions 0 to 3 show
                // theirs unless hideLastDivider is set.
                if (position == getItemCount() - 1) {
                    fansListViewHolder.divider.setVisibility(View.GONE);
                } else {
                    if (hideLastDivider) {
                        fansListViewHolder.divider.setVisibility(View.GONE);
                    } else {
                        fansListViewHolder.divider.setVisibility(View.VISIBLE);
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_FANS_LIST:
                return new FansListViewHolder(context, viewGroup);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

}
