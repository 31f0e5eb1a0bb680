/*
 * Holds the views of one user search result. The constructor inflates search7_user_item against
 * the parent without attaching it and finds the avatar and text views once. Binding code then sets
 * the name, level, counts and follow state through these fields.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * One user of a user search: avatar, name, level, post and follower counts and the follow state.
 */
public class SearchUserViewHolder extends RecyclerView.ViewHolder {
    public final AvatarWidget avatarView;
    public final TextView nameView;
    public final TextView levelView;
    public final TextView postCountView;
    public final TextView followCountView;
    /**
     * The follow state is a TextView, not a follow widget, so its text and look are set directly
     * on each bind.
     */
    public final TextView followStateView;

    public SearchUserViewHolder(Context context, ViewGroup parent) {
        // Each lookup returns null if search7_user_item lacks that id, and that field is then
        // null.
        super(LayoutInflater.from(context).inflate(R.layout.search7_user_item, parent, false));
        avatarView = itemView.findViewById(R.id.avatar_view);
        nameView = itemView.findViewById(R.id.name_text);
        levelView = itemView.findViewById(R.id.level_text);
        postCountView = itemView.findViewById(R.id.post_count_text);
        followCountView = itemView.findViewById(R.id.follow_count_text);
        followStateView = itemView.findViewById(R.id.follow_state_text);
    }
}
