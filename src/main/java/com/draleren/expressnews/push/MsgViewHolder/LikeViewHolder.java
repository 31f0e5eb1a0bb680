/*
 * Caches the views of one like-type message row: the item container, avatar and its layout, name,
 * time, a picture and a "more" icon. Each view is found once by id in the constructor, so binding
 * a recycled row only needs to set values on these final fields.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

public class LikeViewHolder extends RecyclerView.ViewHolder {
    public final View itemMain;
    public final AvatarWidget avatar;
    public final TextView nameView;
    public final TextView timeView;
    public final ImageView pribenexPic;

    public final LinearLayout avatarLayout;
    public final ImageView moreIcon;

    public LikeViewHolder(View itemView) {
        super(itemView);

        // These lookups run only when a holder is created, not on each bind, which keeps scrolling
        // cheap when rows are reused.
        itemMain = itemView.findViewById(R.id.item_main);
        avatar = itemView.findViewById(R.id.item_icon);
        pribenexPic = itemView.findViewById(R.id.imgv_pribenex_pic);
        nameView = itemView.findViewById(R.id.item_name);
        TextView contentView = itemView.findViewById(R.id.msg_content);
        timeView = itemView.findViewById(R.id.msg_time);

        avatarLayout = itemView.findViewById(R.id.item_avatar_layout);
        moreIcon = itemView.findViewById(R.id.imgv_more);

    }

}
