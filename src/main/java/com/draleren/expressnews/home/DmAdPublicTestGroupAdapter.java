/*
 * Shows public-test entries as cards with an image, a title, a quantity limit and an applicant
 * count, followed by one footer card whose image is hidden and which carries only a fixed label.
 * Cards are sized from the screen width, read once in the constructor. The count, type and bind
 * logic follow the same rules: type 1 is an entry and type 2 is the footer at position
 * items.size(). The footer exists only when there is at least one entry. Unknown types get an
 * empty placeholder view. Every tap is reported by position to one shared listener, which may be
 * null.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;

import feed.AdGuideItem;

import uk.co.com.belvonor.android.R;

import listener.OnDmItemClickListener;

public class DmAdPublicTestGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for image loading and for building the empty placeholder view in onCreateViewHolder.
     */
    private Context context;
    private ArrayList<AdGuideItem> items;
    protected LayoutInflater inflater;
    /**
     * Screen width in pixels, captured once at construction; every card width here is 0.38 of it.
     */
    private int screenWidth;
    /**
     * Public and also set through setOnDmItemClickListener; while it is null, taps are ignored.
     */
    public OnDmItemClickListener itemClickListener;

    class PublicTestItemViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;
        TextView text;
        TextView countLimit;
        TextView applicantsCount;
        public PublicTestItemViewHolder(View view) {
            super(view);
            image = (FixedAspectRatioImageView) view.findViewById(R.id.item_image);
            text = (TextView) view.findViewById(R.id.item_text_info);
            countLimit = (TextView) view.findViewById(R.id.item_count_limit);
            applicantsCount = (TextView) view.findViewById(R.id.item_applicants_count);
        }
    }

    class PublicTestFooterViewHolder extends RecyclerView.ViewHolder {
        PercentRelativeLayout container;
        ImageView image;
        TextView text;
        public PublicTestFooterViewHolder(View view) {
            super(view);
            container = (PercentRelativeLayout) view.findViewById(R.id.item_percent_relativeLayout);
            image = (ImageView) view.findViewById(R.id.item_image);
            text = (TextView) view.findViewById(R.id.item_text_info);
        }
    }

    public DmAdPublicTestGroupAdapter(Context context, ArrayList<AdGuideItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The footer has the same width as an entry card. Any exception while binding is printed and
     * swallowed, leaving the card partly set.
     */
    private void bindFooter(PublicTestFooterViewHolder holder) {
        try {
            holder.text.setText("众测");

            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            if(params != null) {
                // For a 1080 px screen: 1080 × 0.38 = 410.4, truncated to 410 px, the same width
                // as an entry.
                params.width = (int) (screenWidth * 0.38f);
                holder.container.setLayoutParams(params);
            }

            holder.image.setScaleType(ImageView.ScaleType.CENTER);
            // INVISIBLE rather than GONE keeps the image's space in the layout, so the label sits
            // where it would next to an image.
            holder.image.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the title, the width, the first image and the two counts. An exception at any step is
     * printed and skips the remaining steps.
     */
    private void bindItem(PublicTestItemViewHolder holder, AdGuideItem item, int position) {
        try {
            holder.text.setText(item.title);

            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            if(params != null) {
                params.width = (int) (screenWidth * 0.38f);
                holder.itemView.setLayoutParams(params);
            }

            String url = null;
            if(item.images != null && item.images.size() > 0) {
                // Only the first image is requested, scaled to 300; with no images, url stays null
                // and the placeholder drawable is passed to the loader.
                url = ImageUrlUtils.getScaledUrl(item.images.get(0), 300, 2);
            }
            ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, holder.image, url);

            // Without public-test data, both counts show 0, so a recycled card never keeps another
            // entry's numbers.
            if(item.publicTest != null) {
                // The label prefix is followed by the raw limit, for example a limit of 20 gives
                // "数量 20".
                holder.countLimit.setText("数量 " + item.publicTest.userCountLimit);
                holder.applicantsCount.setText(String.valueOf(item.publicTest.applicantsCount));
            } else {
                holder.countLimit.setText("数量 " + 0);
                holder.applicantsCount.setText(String.valueOf(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemClicked(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onDmItemClick(position);
        }
    }

    private void onFooterClicked(int position, View v) {
        if (itemClickListener != null) {
            itemClickListener.onDmItemClick(position);
        }
    }

    @Override
    public int getItemCount() {
        // Three entries give 4 rows (3 cards plus the footer); an empty or null list gives 0, with
        // no footer at all.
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
                AdGuideItem item = items.get(position);
                PublicTestItemViewHolder itemHolder = (PublicTestItemViewHolder)holder;
                bindItem(itemHolder, item, position);
                // Set on every bind so that a recycled view reports its current position.
                holder.itemView.setOnClickListener(v -> onItemClicked(position, v));
                break;
            }
            case 2: {
                PublicTestFooterViewHolder footerHolder = (PublicTestFooterViewHolder)holder;
                bindFooter(footerHolder);
                // The footer reports position items.size(), which is how the listener can tell it
                // apart from an entry.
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
                View itemView = inflater.inflate(R.layout.list_item_dmad_public_test_group_item, parent, false);
                viewHolder = new PublicTestItemViewHolder(itemView);
                break;
            }
            case 2: {
                View footerView = inflater.inflate(R.layout.list_item_dmad_public_test_group_item_footer, parent, false);
                viewHolder = new PublicTestFooterViewHolder(footerView);
                break;
            }
            default:
                // An unknown type gets a bare view with minimum height 0, so it takes no visible
                // space.
                View view = new View(context);
                view.setMinimumHeight(0);
                viewHolder = new BaseSubViewHolder(view);
                break;
        }

        return viewHolder;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
