/*
 * Shows one card per guide section. Each card has a title, an "all" link, a horizontal strip of
 * posts and an optional horizontal strip of tags. Every bind creates fresh child adapters and item
 * decorations for the recycled card. One AnalyticsEvent per bind is shared by the card's
 * listeners, which set post or tag fields only for the duration of a tracking call. The "all" link
 * opens GeneralChannelActivity for the section's ids, and a post tap opens it through
 * DeepLinkRouter after tracking.
 */
package com.draleren.expressnews.shoppingguide.revision.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.GuideSection;
import com.renvatec.model.pribenex.PribeNex;

import app.deeplink.DeepLinkRouter;

import java.util.List;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

import tag.TagItem;

public class ShoppingGuideGroupAdapter extends BaseSubAdapter<GuideSection> {

    /**
     * When set before binding, the post strips of all cards draw from this one view pool.
     */
    private RecyclerView.RecycledViewPool sharedPool;

    public ShoppingGuideGroupAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(int position) {
        return 311;
    }

    private void onMoreClick(AnalyticsEvent event, GuideSection guideSection, View view) {

        String analyticsAction = "click-dm-guide-travel-more";
        String analyticsCategory = "dm-guide-click";
        GaTracker.instance.trackEventWithDimensions(analyticsCategory,
                analyticsAction, (EventLabelBuilder.build("guidetravel")), event);
        GeneralChannelActivity.startWithParams(context, null, guideSection.getFirstId(), guideSection.getSecondId(), 0L, null);
    }

    private void onPostClick(AnalyticsEvent event, int parentPosition, int position, Object item) {
        if (item instanceof GuidePost) {
            GuidePost data = (GuidePost) item;
            event.postId = data.getId();
            event.postTitle = data.getTitle();
            // Uses the section's position plus one, so the first section reports
            // "click-dm-guide-travel-list-1".
            String action = "click-dm-guide-travel-list-" + (parentPosition + 1);
            String category = "dm-guide-click";
            GaTracker.instance.trackEventWithDimensions(category, action,
                    EventLabelBuilder.build("guidetravel"), event);

            // Cleared after tracking because the same event object is reused by later "more" and
            // tag clicks from this card.
            event.postId = null;
            event.postTitle = null;
            // Passes the item as a PribeNex. The cast needs the GuidePost item to be a PribeNex.
            DeepLinkRouter.openPribeNex(context, (PribeNex) item, "");
        }
    }

    private static void onTagClick(AnalyticsEvent event, int position, Object item) {
        if (item instanceof TagItem) {
            event.tagName = ((TagItem) item).getTitle();
            GaTracker.instance.trackEventWithDimensions("dm-guide-click",
                    "click-dm-guide-travel-thirdtag",
                    (EventLabelBuilder.build("guidetravel")), event);
            // Cleared after tracking for the same reason as the post fields.
            event.tagName = null;
        }
    }

    public void setSharedPool(RecyclerView.RecycledViewPool sharedPool) {
        this.sharedPool = sharedPool;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only GroupViewHolder rows are bound; any other holder is left as it is.
        if (!(holder instanceof GroupViewHolder)) {
            return;
        }
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        GuideSection data = dataList.get(position);
        if (data == null) {
            groupViewHolder.itemView.setVisibility(View.GONE);
            return;
        }
        groupViewHolder.itemView.setVisibility(View.VISIBLE);
        groupViewHolder.titleText.setText(data.getSecondName());
        // Built per bind and captured by every listener below, so all clicks in this card carry
        // this section's category id.
        AnalyticsEvent event = new AnalyticsEvent();
        event.module = "guide";
        event.site = "dm";
        event.categoryId = String.valueOf(data.getSecondId());

        groupViewHolder.allText.setOnClickListener(v -> onMoreClick(event, data, v));
        groupViewHolder.allIcon.setOnClickListener(v -> onMoreClick(event, data, v));
        if (sharedPool != null) {
            groupViewHolder.contentList.setRecycledViewPool(sharedPool);
        }
        groupViewHolder.contentList.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
        // Each post cell is given a fixed 160dp width and wraps its height.
        ShoppingGuideGroupSubAdapter sAdapter = new ShoppingGuideGroupSubAdapter(this.context, null,
                new VirtualLayoutManager.LayoutParams(DensityUtils.dpToPx(160.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
        sAdapter.setData(data.getContents());
        // Passes this section's position as the parent position; the lambda's first argument is
        // the post's own index.
        sAdapter.setOnItemClickListener((post, item) -> onPostClick(event, position, post, item));
        groupViewHolder.contentList.setAdapter(sAdapter);
        // The holder is recycled, so earlier decorations are removed first; otherwise their
        // offsets would add up on every rebind.
        RecyclerUtils.clearItemDecorations(groupViewHolder.contentList);
        groupViewHolder.contentList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int gap = DensityUtils.dpToPx(6.0F);
                outRect.top = gap;
                outRect.bottom = gap;
                // Example with three posts: item 0 has a 6dp left gap, and items 1 and 2 are
                // pulled 9dp left into their neighbour. Item 2, the last, also gets a 6dp right
                // gap.
                if (position == 0) {
                    outRect.left = gap;
                } else if (position == sAdapter.getItemCount() - 1) {
                    outRect.right = gap;
                    outRect.left = -DensityUtils.dpToPx(9.0F);
                } else {
                    outRect.left = -DensityUtils.dpToPx(9.0F);
                }
            }
        });
        List<TagItem> tags = data.getTags();
        // Without tags the footer strip is hidden, and its old adapter is left in place, unseen.
        if (tags == null || tags.isEmpty()) {
            groupViewHolder.footerList.setVisibility(View.GONE);
        } else {
            groupViewHolder.footerList.setVisibility(View.VISIBLE);
            groupViewHolder.footerList.setLayoutManager(new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false));
            ShoppingGuideTagsAdapter tAdapter = new ShoppingGuideTagsAdapter(this.context, null);
            tAdapter.setData(data.getTags());
            groupViewHolder.footerList.setAdapter(tAdapter);
            RecyclerUtils.clearItemDecorations(groupViewHolder.footerList);
            groupViewHolder.footerList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    outRect.right = DensityUtils.dpToPx(10.0F);
                    // Every tag has 10dp on the right. The first tag also gets 15dp on the left,
                    // and the last gets 15dp on the right. A single tag matches the first branch,
                    // so it gets 15dp left and 10dp right.
                    if (position == 0) {
                        outRect.left = DensityUtils.dpToPx(15.0F);
                    } else if (position == tAdapter.getItemCount() - 1) {
                        outRect.right = DensityUtils.dpToPx(15.0F);
                    }
                }
            });
            tAdapter.setOnItemClickListener((postion, item) -> onTagClick(event, postion, item));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GroupViewHolder(context, parent);
    }

    /**
     * Inflates the card layout once and caches its two lists, title, "all" text and "all" icon.
     */
    private static class GroupViewHolder extends RecyclerView.ViewHolder {
        public RecyclerView contentList, footerList;
        public TextView titleText, allText;
        public View allIcon;

        public GroupViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_shopping_guide_group, parent, false));
        }

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            contentList = itemView.findViewById(R.id.recycler_view_content);
            footerList = itemView.findViewById(R.id.recycler_view_footer);
            titleText = itemView.findViewById(R.id.txt_item_title);
            allText = itemView.findViewById(R.id.txt_all);
            allIcon = itemView.findViewById(R.id.img_all);
        }
    }
}
