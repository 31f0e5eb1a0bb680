/*
 * Caches the views of one follow-type message row: the whole item, an avatar widget, its
 * surrounding layout, the name and the time. The constructor looks them up once by id so an
 * adapter only sets values when it binds a row.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

public class FollowedViewHolder extends RecyclerView.ViewHolder {
    public final View itemMain;
    public final AvatarWidget avatar;
    public final TextView nameView;
    public final TextView timeView;
    public final LinearLayout avatarLayout;

    public FollowedViewHolder(View itemView) {
        super(itemView);


        // The lookups run once per holder; RecyclerView then reuses this holder and its cached
        // views for other positions as the list scrolls.
        itemMain = itemView.findViewById(R.id.item_main);
        avatar = itemView.findViewById(R.id.item_icon);
        ImageView moreIcon = itemView.findViewById(R.id.imgv_more);
        avatarLayout = itemView.findViewById(R.id.item_avatar_layout);
        nameView = itemView.findViewById(R.id.item_name);
        timeView = itemView.findViewById(R.id.msg_time);

    }

}
