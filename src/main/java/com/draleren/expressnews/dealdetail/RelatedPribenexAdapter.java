/*
 * Feeds a two-column grid of posts and guides, each drawn by a PostGridViewHolder with a square
 * cover, title, author, like count and an optional sp count. getView inflates a cell and tags it
 * with a holder on first use, then reuses the holder from the tag on recycled views before
 * bindItem fills it. bindItem sets each optional part's visibility in both branches, so a recycled
 * cell does not keep the previous item's state. Tapping a cell opens the guide through
 * DeepLinkRouter and logs a UIAction event with the source page, while the like area is handled by
 * PribeNexLikeClickListener.
 */
package com.draleren.expressnews.dealdetail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mb.library.app.App;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;
import com.renvatec.model.guide.GuidePost;

import image.ImageLoader;
import image.ImageUrlUtils;

import app.pribenex.PribeNexLikeClickListener;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import adapter.BaseGridAdapter;

import user.UserInfo;

public class RelatedPribenexAdapter extends BaseGridAdapter<GuidePost> {

    private Activity activity;

    private int gridItemWidth;
    private String sourcePage;

    public RelatedPribenexAdapter(Activity activity, ArrayList<GuidePost> items, String sourcePage) {
        super(activity, 0);
        // Keeps the caller's list rather than a copy, so refills made by RelatedGuideSection show
        // up after notifyDataSetChanged.
        this.items = items;
        this.activity = activity;

        // Two-column grid: half of the screen width minus the horizontal spacing
        int margin = com.mb.library.utils.DensityUtils.dpToPx(24.0F);
        // Example: with a screen width of 1080 px and dpToPx(24) at 72 px, each cell is (1080 -
        // 72) >> 1 = 504 px wide.
        gridItemWidth = (App.screenWidth - margin) >> 1;

        this.sourcePage = sourcePage;

    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Object viewHolder;

        // A null convertView means no view to recycle, so a new cell and holder are made and the
        // holder is stored in the tag.
        if (convertView == null) {
            convertView = inflateItem(R.layout.griditem_sub_pribenex_item_listview, parent);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = convertView.getTag();
        }

        bindViewHolder(viewHolder, items.get(position));
        return convertView;
    }

    @Override
    protected View createItemView(int position, View itemView) {

        return null;
    }

    protected Object createViewHolder(View itemView) {

        return new PostGridViewHolder(itemView);
    }

    protected void bindViewHolder(Object viewHolder, Object theItem) {

        PostGridViewHolder holder = (PostGridViewHolder) viewHolder;
        GuidePost guide = (GuidePost) theItem;
        bindItem(holder, guide);
    }

    private void bindItem(final PostGridViewHolder viewHolder, final GuidePost guide) {

        if (guide != null) {
            viewHolder.itemView.setVisibility(View.VISIBLE);

            viewHolder.badgeView.setVisibility(View.GONE);
            viewHolder.labelView.setVisibility(View.GONE);

            // A like count of zero or less shows blank text instead of "0".
            viewHolder.likeView.setChecked(guide.getIsLike());
            if (guide.getLikeNum() > 0) {
                viewHolder.likeView.setText(String.valueOf(guide.getLikeNum()));
            } else {
                viewHolder.likeView.setText("");
            }

            // Only "guide" shows the article icon. "post" and any other type use INVISIBLE, which
            // keeps the icon's space in the layout.
            if ("guide".equals(guide.contentType)) {
                viewHolder.typeIcon.setVisibility(View.VISIBLE);
                viewHolder.typeIcon.setImageResource(R.drawable.icon_article_type);
            } else if ("post".equals(guide.contentType)) {
                viewHolder.typeIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.typeIcon.setVisibility(View.INVISIBLE);
            }

            if (guide.getSp() != null && guide.getSp().size() > 0) {
                viewHolder.spLayout.setVisibility(View.VISIBLE);
                viewHolder.spCountText.setText(String.valueOf(guide.getSp().size()));
            } else {
                viewHolder.spLayout.setVisibility(View.GONE);
            }

            final int width = gridItemWidth;

            // The existing layout params are changed in place to make the cover square, width by
            // width.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) viewHolder.coverImage.getLayoutParams();
            params.width = width;
            params.height = width;

            String url = null;
            // url stays null for other content types or for missing images, and is still passed to
            // getResizedUrl.
            if ("guide".equals(guide.contentType)) {
                if (guide.image != null && !TextUtils.isEmpty(guide.image.getUrl())) {
                    url = guide.image.getUrl();
                }
            } else if ("post".equals(guide.contentType)) {
                if (guide.getImages().size() > 0 && guide.getImages().get(0) != null && !TextUtils.isEmpty(guide.getImages().get(0).getUrl())) {
                    url = guide.getImages().get(0).getUrl();
                }
            }

            // Asks for an image sized to the square cell, for example 504 by 504.
            url = ImageUrlUtils.getResizedUrl(url, width, params.height, 1);

            ImageLoader.loadImage(context, R.drawable.deal_placeholder, viewHolder.coverImage, url);

            String text = UgcUtils.cleanTitle(guide.getTitle(), guide.getDescription());
            viewHolder.titleText.setText(text);

            UserInfo user = guide.getAuthor();

            viewHolder.avatarView.setUser(user);
            // A missing author gives an empty name while the avatar view still receives the null
            // user.
            viewHolder.authorNameText.setText(user != null ? user.getName() : "");

            // The lambda captures this bind's guide, so a recycled cell opens the item it shows
            // now.
            viewHolder.itemView.setOnClickListener(v -> onItemClick(guide, v));

            viewHolder.likeLayout.setOnClickListener(new PribeNexLikeClickListener(context, guide, viewHolder, ""));

        } else {
            // A null item hides the cell rather than showing stale content.
            viewHolder.itemView.setVisibility(View.GONE);
        }

    }

    private void onItemClick(GuidePost guide, View convertView) {
        // Opens the guide first, then records the tap with the page that hosted the grid.
        DeepLinkRouter.openGuide(activity, guide, null);

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.source = sourcePage;
        GaTracker.instance.trackEventWithDimensions("UIAction", "DealDetailPage-RelatedPribenex", null, analyticsEvent);
    }

}
