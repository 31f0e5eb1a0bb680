/*
 * Binds GuidePost items into guide cards for a vlayout list, with an optional trailing no-more row
 * when showNoMore is set. Each card loads a cover image and shows the title, view and favorite
 * counts, the author, a tag line from buildTagText and an optional type label. Tapping a card
 * opens the post through DeepLinkRouter before the item listener is notified. Positions inside
 * dataList use type 24, and the slot after them uses type 76.
 */
package com.draleren.expressnews.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBinding;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.kotlin.business.search.adapter.viewholder.SearchFixedNoMoreViewHolder;
import com.draleren.expressnews.viewholder.search.SearchGuideViewHolder;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.GuideType;
import com.renvatec.model.pribenex.PribeNexImage;

import java.util.List;

import app.deeplink.DeepLinkRouter;
import app.logging.CrashLogger;

import image.ImageLoader;
import image.ImageUrlUtils;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

import user.UserInfo;

public class SearchGuideV2Adapter extends BaseSubAdapter<GuidePost> {

    public SearchGuideV2Adapter(Context activity, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(activity, layoutHelper);
    }

    /**
     * Adds one slot after the data in getItemCount. An empty list still counts zero, so the
     * no-more row never appears on its own.
     */
    private boolean showNoMore = false;

    private void onGuideClicked(GuidePost guidePost, int position, View v) {
        DeepLinkRouter.openPribeNex(context, guidePost, null);
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, guidePost);
        }
    }

    @Override
    public int getItemCount() {
        if (dataList == null || dataList.size() == 0) return 0;
        // Example: 5 posts with showNoMore give 6 slots, and without it give 5.
        return showNoMore ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < dataList.size()) {
            return 24;
        }
        return 76;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 24:
            case 76:
                SearchGuideViewHolder viewHolder = (SearchGuideViewHolder) holder;
                final GuidePost guidePost = dataList.get(position);
                // A null post hides its row and is logged as a non-fatal exception, so the bind
                // does not crash.
                if (guidePost == null) {
                    holder.itemView.setVisibility(View.GONE);
                    CrashLogger.logThrowable(new Exception("SearchGuideAdapter get null in position:" + position));
                    break;
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }

                PribeNexImage image = guidePost.image;
                // A missing image passes null to the URL helper; the placeholder drawable is shown
                // while the cover loads.
                String logoUrl = ImageUrlUtils.getResizedUrl(image != null ? image.getUrl() : null, 480, 0, 3);
                ImageLoader.loadImageWithPlaceholder(context, R.drawable.deal_placeholder, viewHolder.coverImage, logoUrl);

                viewHolder.titleText.setText(guidePost.title);
                viewHolder.viewCountText.setText(String.valueOf(guidePost.getViewNum()));
                viewHolder.favoriteCountText.setText(String.valueOf(guidePost.getFavoriteNum()));

                viewHolder.itemView.setOnClickListener(v -> onGuideClicked(guidePost, position, v));


                UserInfo authorInfo = guidePost.getAuthor();
                viewHolder.avatarView.setUserInfo(authorInfo);
                // A null author is still passed to setUserInfo, and the name falls back to an
                // empty string.
                viewHolder.authorNameText.setText(authorInfo != null ? authorInfo.getName() : "");

                List<TagItem> tagItemList = guidePost.getCompatTags();
                // With no tags, the tag row is hidden and its text cleared, so a reused holder
                // never shows an earlier post's tags.
                if (tagItemList != null && !tagItemList.isEmpty()) {
                    viewHolder.tagsLayout.setVisibility(View.VISIBLE);
                    CharSequence tagText = buildTagText(tagItemList);
                    viewHolder.tagsText.setText(tagText);
                } else {
                    viewHolder.tagsLayout.setVisibility(View.GONE);
                    viewHolder.tagsText.setText("");
                }
                GuideType guideType = guidePost.guideType;
                // The type label appears only when the guide type exists and has a non-empty name.
                if (guideType != null && !TextUtils.isEmpty(guideType.getName())) {
                    viewHolder.typeText.setText(guidePost.guideType.getName());
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.typeText.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 24:
                return new SearchGuideViewHolder(context, viewGroup);
            case 76:
                // The no-more row is inflated from a generated binding without a parent.
                return new SearchFixedNoMoreViewHolder((SearchCommonNoMoreItemLayoutBinding.inflate(LayoutInflater.from(context))));
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    /**
     * Builds one line of tags written as "#name  ". A tag is appended only when its whole entry
     * "#name  " is not yet in the text so far, compared without case. For
     * example, ["Food", "food", "Travel"] gives "#Food  #Travel  ".
     */
    public static CharSequence buildTagText(List<TagItem> tagItemList) {
        StringBuilder sb = new StringBuilder();
        if (tagItemList != null) {
            for (TagItem tagItem : tagItemList) {
                String name = tagItem.getTitle();
                // Both the text built so far and the candidate are upper-cased on each pass, so
                // every tag rescans the whole string.
                if (sb.toString().toUpperCase().indexOf(("#" + name + "  ").toUpperCase()) < 0) {
                    sb.append("#" + name + "  ");
                }
            }
        }
        return sb.toString();
    }

}
