/*
 * Holds the views of one grid cell so binding code can read them from fields instead of searching
 * the tree on each bind. The caller inflates the cell layout and passes its root in. The
 * constructor looks up the cover, badge, label, type icon, count block, title, author and like
 * views once.
 */
package com.draleren.expressnews.viewholder.post;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import uk.co.com.belvonor.android.R;

/**
 * Views of one post or guide cell in a two-column grid (griditem_sub_pribenex_item_listview).
 */
public class PostGridViewHolder extends RecyclerView.ViewHolder {

    public final ImageView coverImage;
    public final View badgeView;
    public final View labelView;
    public final ImageView typeIcon;
    /**
     * Wraps spCountText, so the count block can be hidden as a whole while the text is set on
     * spCountText.
     */
    public final View spLayout;
    public final TextView spCountText;
    public final TextView titleText;
    public final AvatarWidget avatarView;
    public final TextView authorNameText;
    public final View likeLayout;
    /**
     * A CheckedTextView, so besides its text it carries a checked state that binding code can set.
     */
    public final CheckedTextView likeView;

    /**
     * The view must come from a layout that has these ids; findViewById returns null for any id
     * the passed layout lacks, and the field is then null.
     */
    public PostGridViewHolder(@NonNull View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.pribenex_img);
        badgeView = itemView.findViewById(R.id.item_mark);
        labelView = itemView.findViewById(R.id.item_tag_info);
        typeIcon = itemView.findViewById(R.id.type_icon);
        spLayout = itemView.findViewById(R.id.sp_layout);
        spCountText = itemView.findViewById(R.id.sp_count_text);
        titleText = itemView.findViewById(R.id.pribenex_description);
        avatarView = itemView.findViewById(R.id.user_icon);
        authorNameText = itemView.findViewById(R.id.user_name);
        likeLayout = itemView.findViewById(R.id.pribenex_like_layout);
        likeView = itemView.findViewById(R.id.pribenex_like);
    }
}
