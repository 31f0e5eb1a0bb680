/*
 * ViewHolder for one guide post card: cover image, title, author avatar and author name. bind also
 * sets the view count and uses a square 320x320 cover; LawyerMessageAdapter calls it.
 * bindWithPadding instead sets padding by position and a 640x320 cover, and leaves the view count
 * as it was. Both hide the whole row for a null post.
 */
package com.draleren.expressnews.local.lawyer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.renvatec.model.guide.GuidePost;

import image.ImageLoader;
import image.ImageUrlUtils;
import user.UserInfo;
import com.mb.library.utils.DensityUtils;

public class LawyerMessageHolder extends RecyclerView.ViewHolder {
    public TextView titleView, nameView, viewCountView;
    public ImageView guideImageView;
    public AvatarWidget avatarView;
    public View contentView;

    LawyerMessageHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.title);
        guideImageView = view.findViewById(uk.co.com.belvonor.android.R.id.guide_img);
        avatarView = view.findViewById(uk.co.com.belvonor.android.R.id.user_icon);
        nameView = view.findViewById(uk.co.com.belvonor.android.R.id.name);
        viewCountView = view.findViewById(uk.co.com.belvonor.android.R.id.item_viewed);
        contentView = view.findViewById(uk.co.com.belvonor.android.R.id.layout_content);
    }
    /**
     * Padding depends on the card's place among totalCount cards. The first gets 15 dp on the
     * left, the last 15 dp on the right, and the rest 5 dp on each side, always with 10 dp below.
     * With totalCount 1, position 0 takes the first branch, so a lone card gets only the wider
     * left side.
     */
    public void bindWithPadding(Context context, GuidePost news, int position, int totalCount) {
        if (news == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // Holders are reused, so visibility is reset here; otherwise a row hidden for a null post
        // would stay hidden.
        itemView.setVisibility(View.VISIBLE);
        int padding5 = DensityUtils.dp2px(5.0F);

        if (position == 0) {
            contentView.setPadding(padding5 * 3, 0, padding5, 2 * padding5);
        } else if (position == totalCount - 1) {
            contentView.setPadding(padding5, 0, padding5 * 3, 2 * padding5);
        } else {
            contentView.setPadding(padding5, 0, padding5, 2 * padding5);
        }

        // A missing image object or an empty URL skips resizing, and ImageLoader gets the
        // placeholder drawable with an empty string.
        String cover = news.image != null ? news.image.getUrl() : "";
        if (!TextUtils.isEmpty(cover)) {
            cover = ImageUrlUtils.resize(cover, 640, 320, 1);
        }
        ImageLoader.loadImage(context,
                uk.co.com.belvonor.android.R.drawable.deal_placeholder, guideImageView, cover);
        titleView.setText(news.title);

        UserInfo author = news.getAuthor();
        avatarView.setUser(author);
        nameView.setText(author != null ? author.getName() : "");
    }

    public void bind(Context context, GuidePost news) {
        if (news == null) {
            itemView.setVisibility(View.GONE);
            return;
        }
        itemView.setVisibility(View.VISIBLE);

        String cover = news.image != null ? news.image.getUrl() : "";
        if (!TextUtils.isEmpty(cover)) {
            cover = ImageUrlUtils.resize(cover, 320, 320, 1);
        }
        ImageLoader.loadImage(context,
                uk.co.com.belvonor.android.R.drawable.deal_placeholder, guideImageView, cover);
        titleView.setText(news.title);
        // getViewNum is shown as plain digits, with no formatting.
        viewCountView.setText(String.valueOf(news.getViewNum()));

        // A null author is still passed to the avatar widget, and the name falls back to an empty
        // string.
        UserInfo author = news.getAuthor();
        avatarView.setUser(author);
        nameView.setText(author != null ? author.getName() : "");
    }
}
