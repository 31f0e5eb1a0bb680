/*
 * Holds the views of one fans-list row. The constructor inflates search7_fans_item itself against
 * the parent and looks up the avatar, name, level, follow button and divider once, so an adapter
 * only passes a context and the parent and then binds through the fields.
 */
package com.draleren.expressnews.viewholder.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;

import uk.co.com.belvonor.android.R;

/**
 * One user of a fans list: avatar, name, level, follow button and the divider under the row.
 */
public class FansListViewHolder extends RecyclerView.ViewHolder {
    public final AvatarWidget avatarView;
    public final TextView nameText;
    public final TextView levelText;
    /**
     * A UserFollowWidget rather than a plain button, so the follow control is bound through that
     * widget's own API.
     */
    public final UserFollowWidget followButton;
    /**
     * The divider is a separate view, so binding code can hide it on a row such as the last one.
     */
    public final View divider;

    public FansListViewHolder(Context context, ViewGroup parent) {
        // The parent supplies layout params but attachToRoot is false, because RecyclerView adds
        // the item view itself.
        super(LayoutInflater.from(context).inflate(R.layout.search7_fans_item, parent, false));
        avatarView = itemView.findViewById(R.id.avatar_view);
        nameText = itemView.findViewById(R.id.name_text);
        levelText = itemView.findViewById(R.id.level_text);
        followButton = itemView.findViewById(R.id.follow_button);
        divider = itemView.findViewById(R.id.divider);
    }
}
