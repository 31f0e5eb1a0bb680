/*
 * Binds a feed post into a row with three equal square images, an author line, a title, a like
 * count and an optional business name. The constructor sizes the images once from the screen
 * width. bind fills the content only when the type is "post" and the GuidePost model decodes; for
 * any other item it updates the top tag and nothing else. The three images are loaded only when
 * the post has at least three images, and only the first three are used.
 */
package com.draleren.expressnews.local.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mb.library.app.App;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.local.LocalFeedItem;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.local.venue.LocalBizUtils;

import uk.co.com.belvonor.android.R;

/**
 * Feed 三图的样式
 */
public class LocalFeedThreePicHolder extends RecyclerView.ViewHolder {

    /**
     * Layout the adapter should inflate for this holder; the constructor looks up every view id in
     * it.
     */
    public static int getLayoutRes() {
        return R.layout.view_local_feed_three_pic_item;
    }

    public View itemLayout;
    private TextView topTagView;
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private TextView titleView;
    private TextView shareNumView;
    private View discountLayout;
    private TextView bizNameView;
    private View userLayout;
    private AvatarWidget userAvatar;
    private TextView nickView;
    private TextView levelView;
    /**
     * May be null if the layout lacks it; setContentPaddingTop skips the call in that case.
     */
    private View contentLayout;

    public LocalFeedThreePicHolder(View itemView) {
        super(itemView);
        itemLayout = itemView.findViewById(R.id.item_layout);
        topTagView = itemView.findViewById(R.id.item_top_tag);
        // Same width rule as the single-icon row. For example, a 1080px screen at density 3 gives
        // (1080 - 114) / 3 = 322px per image, used for both sides.
        int width = (App.screenWidth - DensityUtils.dp2px(38)) / 3;
        firstImage = itemView.findViewById(R.id.item_icon);
        ViewGroup.LayoutParams firstImageLayoutParams = firstImage.getLayoutParams();
        firstImageLayoutParams.width = width;
        firstImageLayoutParams.height = width;
        secondImage = itemView.findViewById(R.id.item_icon_1);
        ViewGroup.LayoutParams secondImageLayoutParams = secondImage.getLayoutParams();
        secondImageLayoutParams.width = width;
        secondImageLayoutParams.height = width;
        thirdImage = itemView.findViewById(R.id.item_icon_2);
        ViewGroup.LayoutParams thirdImageLayoutParams = thirdImage.getLayoutParams();
        thirdImageLayoutParams.width = width;
        thirdImageLayoutParams.height = width;

        titleView = itemView.findViewById(R.id.item_title);
        shareNumView = itemView.findViewById(R.id.text_share_num);

        discountLayout = itemView.findViewById(R.id.layout_biz_discount);
        bizNameView = itemView.findViewById(R.id.text_biz_name);
        userLayout = itemView.findViewById(R.id.layout_user);
        userAvatar = itemView.findViewById(R.id.user_icon);
        nickView = itemView.findViewById(R.id.text_nick);
        levelView = itemView.findViewById(R.id.text_user_lv);
        contentLayout = itemView.findViewById(R.id.layout_content);
    }

    /**
     * The top value is applied to setPadding as given, while the other three sides are converted
     * from dp here.
     */
    public void setContentPaddingTop(int paddingTopDp) {
        if (contentLayout != null) {
            int paddingLeft = DensityUtils.dp2px(15.0f);
            int paddingRight = DensityUtils.dp2px(15.0f);
            int paddingBottom = DensityUtils.dp2px(14.0f);
            int paddingTop = paddingTopDp;
            contentLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    public void bind(Context context, LocalFeedItem item) {
        if (item == null) {
            return;
        }
        boolean showTopTag = false;
        // Only the exact string "true" shows the tag.
        if ("true".equals(item.isTop)) {
            showTopTag = true;
        }
        topTagView.setText("置顶");
        topTagView.setVisibility(showTopTag ? View.VISIBLE : View.GONE);
        String type = item.getType();
        // Items of any other type, or a post whose model is null, leave the author, images, title
        // and count views as they were set by the last bind.
        if (TextUtils.equals(type, "post")) {
            GuidePost guide = item.getObj(GuidePost.class);
            if (guide != null) {
                bindGuideAuthor(context, guide);
            }
        }
    }

    private void bindGuideAuthor(Context context, GuidePost item) {
        // With no author, the whole user row is hidden rather than showing empty fields.
        if (item.getAuthor() != null) {
            userLayout.setVisibility(View.VISIBLE);
            userAvatar.setUser(item.getAuthor());
            nickView.setText(item.getAuthor().getName());
            levelView.setText(item.getAuthor().getLevel());
        } else {
            userLayout.setVisibility(View.GONE);
        }

        // With fewer than three images, none of the three views gets a new image in this call.
        if (item.getImages() != null && item.getImages().size() >= 3) {
            String imageUrl = ImageUrlUtils.getScaledUrl(item.getImages().get(0).getUrl(), 0, 480, 3);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, firstImage, imageUrl);
            imageUrl = ImageUrlUtils.getScaledUrl(item.getImages().get(1).getUrl(), 0, 480, 3);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, secondImage, imageUrl);
            imageUrl = ImageUrlUtils.getScaledUrl(item.getImages().get(2).getUrl(), 0, 480, 3);
            ImageLoader.loadImage(context, R.drawable.deal_placeholder, thirdImage, imageUrl);
        }

        // An empty title falls back to the description.
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setText(item.getTitle());
        } else {
            titleView.setText(item.getDescription());
        }


        // A like count of zero hides the label.
        if (item.getLikeNum() > 0) {
            shareNumView.setVisibility(View.VISIBLE);
            shareNumView.setText(String.format("%s人喜欢", LocalBizUtils.formatCount(item.getLikeNum())));
        } else {
            shareNumView.setVisibility(View.GONE);
        }

        // The row shows only when the highlights list is non-empty. The names are joined with a
        // bar the same way as in the single-icon row, but there is no tag icon, and the title's
        // line limit is not changed here.
        if (item.getGeoAddressInfo() != null
                && item.getGeoAddressInfo().getHighlights() != null
                && item.getGeoAddressInfo().getHighlights().size() > 0) {
            discountLayout.setVisibility(View.VISIBLE);

            String bizName = item.getGeoAddressInfo().getRelationNameCn();
            if (TextUtils.isEmpty(bizName)) {
                bizName = item.getGeoAddressInfo().getRelationNameEn();
            } else if (!TextUtils.isEmpty(item.getGeoAddressInfo().getRelationNameEn())) {
                bizName = bizName + "|" + item.getGeoAddressInfo().getRelationNameEn();
            }
            bizNameView.setText(bizName);

        } else {
            discountLayout.setVisibility(View.GONE);
        }
    }

}
