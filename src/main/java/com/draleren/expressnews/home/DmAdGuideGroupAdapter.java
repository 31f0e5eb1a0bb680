/*
 * Shows guide entries as cards with an image and a title, followed by one footer card with a fixed
 * label and icon. Card widths are fractions of the screen width, read once in the constructor.
 * getItemCount adds the footer only when the list is non-empty. getItemViewType maps a position to
 * type 1 (entry), 2 (footer) or 0, and onCreateViewHolder and onBindViewHolder switch on the same
 * numbers, so these three methods must stay in step. Entries and the footer report taps by adapter
 * position to one shared listener; the footer's position equals the entry count.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import feed.AdGuideItem;

import com.bumptech.glide.Glide;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class DmAdGuideGroupAdapter extends BaseSubAdapter<RecyclerView.ViewHolder> {

    /**
     * Context used for Glide and ImageLoader requests when cards are bound.
     */
    private Context context5;
    private ArrayList<AdGuideItem> items;
    protected LayoutInflater inflater;
    /**
     * Screen width in pixels, captured once at construction and not refreshed later in this class.
     */
    private int screenWidth;
    /**
     * Public and also set through setOnDmItemClickListener; it may stay null, in which case taps
     * are ignored.
     */
    public OnDmItemClickListener itemClickListener3;

    class GuideItemViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;
        TextView text;
        public GuideItemViewHolder(View view) {
            super(view);
            image = (FixedAspectRatioImageView) view.findViewById(R.id.item_image);
            text = (TextView) view.findViewById(R.id.item_text_info);
        }
    }

    class GuideFooterViewHolder extends RecyclerView.ViewHolder {
        PercentRelativeLayout container;
        ImageView image;
        TextView text;
        public GuideFooterViewHolder(View view) {
            super(view);
            container = (PercentRelativeLayout) view.findViewById(R.id.item_percent_relativeLayout);
            image = (ImageView) view.findViewById(R.id.item_image);
            text = (TextView) view.findViewById(R.id.item_text_info);
        }
    }

    public DmAdGuideGroupAdapter(Context context, ArrayList<AdGuideItem> items) {
        super(context, null);
        this.context5 = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The footer is narrower than an entry card: 0.38 × 0.56 of the screen width. Any exception
     * while binding is printed and swallowed, so a failure leaves the card partly set instead of
     * crashing the list.
     */
    private void bindFooter(GuideFooterViewHolder holder) {
        try {
            holder.text.setText("全部攻略");

            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            if(params != null) {
                // For a 1080 px screen: 1080 × 0.38 = 410.4, then × 0.56 = 229.8, truncated to 229
                // px.
                params.width = (int) (screenWidth * 0.38f * 0.56);
                holder.container.setLayoutParams(params);
            }
            // CENTER_INSIDE keeps the bundled icon at its size or smaller inside the image view,
            // without cropping.
            holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Glide.with(context5).load(R.drawable.icon_ad_guide_all).into(holder.image);

            // Alpha 25 out of 255 makes this background tint faint behind the icon.
            int color = Color.argb(25, 231, 65, 95);
            holder.image.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry card is 0.38 of the screen width (410 px on a 1080 px screen), so about two and a
     * half cards fit across.
     */
    private void bindItem(GuideItemViewHolder holder, AdGuideItem item) {
        try {
            holder.text.setText(item.title);

            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if(params != null) {
                params.width = (int) (screenWidth * 0.38f);
                holder.itemView.setLayoutParams(params);
            }

            String url = null;
            // Only the first image is used. A null or empty image list leaves url null, and the
            // placeholder drawable is passed to the loader alongside it.
            if(item.images != null && item.images.size() > 0) {
                url = ImageUrlUtils.getResizedUrl(item.images.get(0), 320, 320, 1);
            }
            ImageLoader.loadImage(context5, R.drawable.image_placeholder_f6f5f4, holder.image, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemClicked(int position, View v) {
        if (itemClickListener3 != null) {
            itemClickListener3.onDmItemClick(position);
        }
    }

    /**
     * Behaves the same as onItemClicked; the listener can only tell the footer apart because its
     * position equals items.size().
     */
    private void onFooterClicked(int position, View v) {
        if (itemClickListener3 != null) {
            itemClickListener3.onDmItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;

        // one extra footer item when there is at least one entry
        if(items != null && items.size() > 0) {
            size = 1;
        }

        if(items != null) {
            size += items.size();
        }

        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // With the count from getItemCount, positions run from 0 to items.size(), so type 0 is
        // returned only for a position past the footer or when items is null.
        if(items != null) {
            if(position < items.size()) {
                return 1;
            } else if(position == items.size()) {
                return 2;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        switch (itemType) {
            case 1: {
                // Entries occupy positions 0 to size−1, so the adapter position indexes the list
                // directly.
                AdGuideItem item = items.get(position);
                GuideItemViewHolder itemHolder = (GuideItemViewHolder)holder;
                bindItem(itemHolder, item);
                // The listener is re-set on every bind so that a recycled view captures its
                // current position.
                holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
                break;
            }
            case 2: {
                GuideFooterViewHolder footerHolder = (GuideFooterViewHolder)holder;
                bindFooter(footerHolder);
                holder.itemView.setOnClickListener(v -> onFooterClicked(position, v));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1: {
                View itemView = inflater.inflate(R.layout.list_item_dmad_guide_group_item, parent, false);
                viewHolder = new GuideItemViewHolder(itemView);
                break;
            }
            case 2: {
                View footerView = inflater.inflate(R.layout.list_item_dmad_guide_group_item_footer, parent, false);
                viewHolder = new GuideFooterViewHolder(footerView);
                break;
            }
            default:
                // Type 0 falls back to the base class's holder.
                viewHolder = super.onCreateViewHolder(parent, viewType);
                break;
        }

        return viewHolder;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.itemClickListener3 = listener;
    }

}
