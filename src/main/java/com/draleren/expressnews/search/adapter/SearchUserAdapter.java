/*
 * Shows user search results as rows of a vlayout sub-adapter. Every position is type 24, which
 * maps to a SearchUserViewHolder filled with avatar, name, post and follower counts, level and
 * follow state. A tap first opens the user's profile through DeepLinkRouter, then notifies the
 * inherited item click listener with the position and the user.
 */
package com.draleren.expressnews.search.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.viewholder.search.SearchUserViewHolder;

import app.deeplink.DeepLinkRouter;

import user.UserInfo;

public class SearchUserAdapter extends BaseSubAdapter<UserInfo> {

    private Activity activity;

    /**
     * Passes a null context and layout helper to the base class and leaves activity null.
     */
    protected SearchUserAdapter() {
        super(null, null);
    }

    public SearchUserAdapter(Activity activity, LayoutHelper layoutHelper) {
        super(activity, layoutHelper);
        this.activity = activity;
    }

    /**
     * The profile opens even when no listener is set; the listener only hears of the tap
     * afterwards.
     */
    private void onUserClick(UserInfo user, int position, View view) {
        DeepLinkRouter.openUserProfileById(activity, user.getId());
        if(itemClickListener != null) {
            this.itemClickListener.onItemClick(position, user);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 24;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 24) {

            SearchUserViewHolder viewHolder = (SearchUserViewHolder) holder;
            final UserInfo user = dataList.get(position);
            // A null entry hides the row's view. Users set it back to VISIBLE because a recycled
            // holder may have been hidden.
            if (user != null) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
                viewHolder.itemView.setOnClickListener((view)->{
                    onUserClick(user, position, view);
                });

                viewHolder.avatarView.setUser(user);
                viewHolder.nameView.setText(user.getName());
                // Each count is shown as the number followed by a fixed label.
                viewHolder.postCountView.setText(user.getPostNum() + "个晒货");
                viewHolder.followCountView.setText(user.getFollowNum() + "人关注");

                // The follow badge is visible only for users already followed. Its text starts as
                // one label and is replaced by the mutual label when the user also follows back,
                // so a user who follows back but is not followed keeps the badge hidden.
                viewHolder.followStateView.setVisibility(user.getIsFollowed() ? View.VISIBLE : View.GONE);
                viewHolder.followStateView.setText("已关注");
                if (user.getIsFollowingMe()) {
                    viewHolder.followStateView.setText("相互关注");
                }
                viewHolder.levelView.setText(user.getLevel());
            } else {
                viewHolder.itemView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 24) {
            return new SearchUserViewHolder(context, parent);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
