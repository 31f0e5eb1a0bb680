/*
 * Static helpers that fill rows for the user's lists. formatDate turns a time into a day string.
 * bindPost fills a PribeNexViewHolder, wires its clicks, and skips views missing from a layout.
 * LineHolder finds the four text views of the one-line item.
 */
package com.draleren.expressnews.user;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.pribenex.PribeNex;

import uk.co.com.belvonor.android.R;

/**
 * The row pieces the user's lists share: a one-line item (R.layout.item_user_event_album) and a
 * post row with like, comment and share.
 */
public final class FeedRows {

    private FeedRows() {
    }

    public static CharSequence formatDate(long time) {
        // time is in milliseconds since the epoch. A value of 0 or less gives an empty string, so
        // an unset time leaves the date blank.
        return time > 0 ? DateFormat.format("yyyy-MM-dd", time) : "";
    }

    /** Fills a post row; share and like go to the listener, a tap on the row to open. */
    public static void bindPost(PribeNexViewHolder holder, PribeNex post, long time, PribeNexActionListener listener,
                                View.OnClickListener open) {
        setText(holder.releaseTimeView, formatDate(time));
        setText(holder.titleView, post.getTitle());
        setText(holder.contentView, post.getDescription());
        // Like and share views are optional in the layout; when they are present, listener must
        // not be null or their clicks throw NullPointerException.
        if (holder.likeView != null) {
            holder.likeView.setChecked(post.getIsLike());
            holder.likeView.setText(String.valueOf(post.getLikeNum()));
            holder.likeView.setOnClickListener(v -> listener.onPribeNexDelete(post));
        }
        setText(holder.commentView, String.valueOf(post.getCommentNum()));
        if (holder.shareView != null) {
            holder.shareView.setOnClickListener(v -> listener.onPribeNexClick(post, v));
        }
        holder.itemView.setOnClickListener(open);
    }

    private static void setText(TextView view, CharSequence text) {
        // The null check lets one binder serve layouts that leave out some of these views.
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Any of the four views may be null if the inflated layout lacks that id.
     */
    public static class LineHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView titleText;
        public final TextView descriptionText;
        public final TextView countText;

        public LineHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txt_time);
            titleText = itemView.findViewById(R.id.txt_title);
            descriptionText = itemView.findViewById(R.id.txt_des);
            countText = itemView.findViewById(R.id.txt_num);
        }
    }
}
