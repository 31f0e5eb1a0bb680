/*
 * Fills the preview's bottom panel from a ShareInfo. The business name comes from its
 * businessInfo, and every other field comes from its LocalImageBean. Views are looked up in the
 * root view from PreviewInfoBar on each bind, and fields with no data are cleared so that nothing
 * is left over from a previous picture.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renvatec.model.local.recommendation.LocalImageBean;
import com.renvatec.model.local.recommendation.ShareInfo;

import uk.co.com.belvonor.android.R;

/**
 * The bottom panel of a business album picture: the picture's title, the business, who posted it
 * and when, and its like and share counts. The business line opens the picture's detail.
 */
public class AlbumImageInfoBar extends PreviewInfoBar {

    public AlbumImageInfoBar(Context context) {
        super(context);
    }

    public View getView() {
        return getRootView();
    }

    /**
     * The listener goes on the business line, tv_desc.
     */
    public void setOnClickViewDetailListener(View.OnClickListener listener) {
        getRootView().findViewById(R.id.tv_desc).setOnClickListener(listener);
    }

    public void bindData(ShareInfo item) {
        View root = getRootView();
        TextView titleView = root.findViewById(R.id.tv_title);
        TextView descView = root.findViewById(R.id.tv_desc);
        TextView userNameView = root.findViewById(R.id.tv_user_name);
        ImageView avatarView = root.findViewById(R.id.image_avatar);
        TextView timeView = root.findViewById(R.id.tv_time);
        TextView likeNumView = root.findViewById(R.id.tv_like_num);
        ImageView likeButton = root.findViewById(R.id.image_like);
        TextView shareNumView = root.findViewById(R.id.tv_share_num);
        // Both a null item and an item without an image take the blank path below.
        LocalImageBean image = item != null ? item.localImageBean : null;
        // The business name is set before the image check, so it shows even when the image is
        // missing.
        descView.setText(item != null && item.businessInfo != null ? item.businessInfo.getName() : "");
        // Texts are cleared and the default avatar is shown. The like button keeps its current
        // drawable.
        if (image == null) {
            titleView.setText("");
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
            timeView.setText("");
            likeNumView.setText("");
            shareNumView.setText("");
            return;
        }
        titleView.setText(image.getTitle());
        timeView.setText(image.getFormattedCreateTime());
        // Only positive counts are shown: 3 likes shows "3", and 0 likes shows an empty label.
        likeNumView.setText(image.getLikeNum() > 0 ? String.valueOf(image.getLikeNum()) : "");
        shareNumView.setText(image.getShareNum() > 0 ? String.valueOf(image.getShareNum()) : "");
        // A commended picture shows the filled like icon.
        likeButton.setImageResource(image.getIsCommend() ? R.drawable.ic_image_preview_like_pre : R.drawable.ic_image_preview_like);
        // Without a poster, the name is cleared and the default avatar is shown instead of a Glide
        // load.
        if (image.getCreateUser() != null) {
            userNameView.setText(image.getCreateUser().name);
            Glide.with(root.getContext()).load(image.getCreateUser().getAvatar()).into(avatarView);
        } else {
            userNameView.setText("");
            avatarView.setImageResource(R.drawable.account_avatar);
        }
    }
}
