/*
 * Shows dish comments, each row with an avatar, user name, time text and comment body. Rows come
 * from the list given to setComments, which replaces the current list and redraws everything.
 * Binding and getItemCount both read that list.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.renvatec.model.local.recommendation.DishCommentResult;

import image.ImageLoader;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

public class DishCommentListAdapter extends BaseRecyclerAdapter<DishCommentResult.DishComment> {

    /**
     * Null until setComments is called; getItemCount reports that as zero rows.
     */
    private ArrayList<DishCommentResult.DishComment> comments;

    public DishCommentListAdapter(Context context, ArrayList<DishCommentResult.DishComment> list) {
        super(context, list);
    }


    @Override
    protected int getItemLayoutId() {
        return R.layout.item_dish_comment;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        DishCommentResult.DishComment item = comments.get(position);
        if (item == null) {
            return;
        }
        CommentViewHolder viewHolder = (CommentViewHolder) holder;
        // Loads the user image URL into the circular avatar, with the account drawable passed as
        // the default image.
        ImageLoader.loadImage(context, R.drawable.account_avatar, viewHolder.avatar, item.getUserImageUrl());
        viewHolder.userNameText.setText(item.getUserName());
        viewHolder.timeText.setText(item.getTimeDesc());
        viewHolder.commentText.setText(item.getCommendText());

        // The divider is reset to visible before the last-row check because a recycled holder may
        // still have it hidden from an earlier bind as the last row.
        viewHolder.divider.setVisibility(View.VISIBLE);
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }

    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View itemView) {
        return new CommentViewHolder(itemView);
    }


    public void setComments(ArrayList<DishCommentResult.DishComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView userNameText;
        TextView timeText;
        TextView commentText;
        View divider;

        CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.user_icon);
            userNameText = itemView.findViewById(R.id.txtUserName);
            timeText = itemView.findViewById(R.id.txtTime);
            commentText = itemView.findViewById(R.id.txtMsg);
            divider = itemView.findViewById(R.id.view);
        }

    }


}
