/*
 * Shows a strip of post cards from items that are either PribeNex posts or AdGuideItem entries.
 * For an entry, the post it holds is used if there is one, otherwise its own title and first
 * image. When loading is enabled and there are items, an extra last card shows the "more" text and
 * calls onSearchMoreClick. Other cards report the position and the raw item to the listener.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.renvatec.model.pribenex.PribeNex;

import java.util.List;

import feed.AdGuideItem;

import uk.co.com.belvonor.android.R;

/**
 * The strip of recommended posts and guides: items are posts (GuidePost) or feed entries
 * (AdGuideItem) holding one. A tap reports the position and the item; with loading enabled a
 * last card asks for more.
 */
public class UgcRecommendedAdAdapter<T> extends FeedCardAdapter<T> {

    private OnDealSpClickListener listener;
    /**
     * Applies only to post cards; the "more" card always shows its title.
     */
    private boolean titleVisible = true;
    /**
     * Adds the trailing "more" card when true and the list has items.
     */
    private boolean loadingEnabled = true;

    public UgcRecommendedAdAdapter(Context context) {
        super(context);
    }

    public void setData(List<T> items) {
        replaceItems(items);
    }

    public void setOnDmItemClickListener(OnDealSpClickListener listener) {
        this.listener = listener;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setLoadingEnabled(boolean loadingEnabled) {
        this.loadingEnabled = loadingEnabled;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedCardHolder holder, int position) {
        // Position count() exists only when getItemCount added the extra card, so it is the "more"
        // card.
        if (position == count()) {
            holder.bind(null, context.getString(R.string.home_main_more));
            holder.title.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSearchMoreClick();
                }
            });
            return;
        }
        T item = items.get(position);
        // An AdGuideItem gives its guide if set, otherwise its post, which may also be null; a
        // PribeNex is used directly; any other type gives null.
        PribeNex post = item instanceof AdGuideItem
                ? (((AdGuideItem) item).guide != null ? ((AdGuideItem) item).guide : ((AdGuideItem) item).post)
                : item instanceof PribeNex ? (PribeNex) item : null;
        String image = null;
        String title = null;
        if (post != null) {
            title = post.getTitle();
            // Only the first picture is shown; a post without pictures gets the placeholder image.
            if (post.getImages() != null && !post.getImages().isEmpty()) {
                image = post.getImages().get(0).getUrl();
            }
        } else if (item instanceof AdGuideItem) {
            // An entry with no post or guide falls back to its own title and first image URL.
            AdGuideItem entry = (AdGuideItem) item;
            title = entry.title;
            image = entry.images == null || entry.images.isEmpty() ? null : entry.images.get(0);
        }
        holder.bind(image, title);
        // Set after bind because a recycled holder may have been the "more" card, which forced the
        // title visible.
        holder.title.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The raw item goes to the listener, whichever of the two types it is, along with
                // its bound position.
                listener.onItemClick(position, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Five items with loading enabled give 6 cards; an empty or null list gives 0, with no
        // lone "more" card.
        return count() + (loadingEnabled && count() > 0 ? 1 : 0);
    }
}
