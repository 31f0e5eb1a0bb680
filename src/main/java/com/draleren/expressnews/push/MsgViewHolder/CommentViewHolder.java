/*
 * Holds the child views of one message row that shows an avatar, name, time, a UgcEditText content
 * view, a picture and a "more" icon. The constructor looks each view up once by resource id, so an
 * adapter can fill a recycled row through these final fields without searching the layout again.
 */
package com.draleren.expressnews.push.MsgViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import uk.co.com.belvonor.android.R;

public class CommentViewHolder extends RecyclerView.ViewHolder {
    public final View itemMain;
    public final AvatarWidget avatar;
    public final TextView nameView;
    public final TextView timeView;
    public final UgcEditText contentView;
    public final ImageView pribenexPic;
    public final ImageView moreIcon;

    public CommentViewHolder(View itemView) {
        super(itemView);


        // Each id must exist in the inflated layout; findViewById returns null for an id it cannot
        // find, and the matching field then stays null for the life of this holder.
        itemMain = itemView.findViewById(R.id.item_main);
        avatar = itemView.findViewById(R.id.item_icon);
        RelativeLayout avatarLayout = itemView.findViewById(R.id.layout_more);
        moreIcon = itemView.findViewById(R.id.imgv_more);
        pribenexPic =  itemView.findViewById(R.id.imgv_pribenex_pic);
        nameView = itemView.findViewById(R.id.item_name);
        contentView = itemView.findViewById(R.id.msg_content);
        timeView = itemView.findViewById(R.id.msg_time);


    }


}
