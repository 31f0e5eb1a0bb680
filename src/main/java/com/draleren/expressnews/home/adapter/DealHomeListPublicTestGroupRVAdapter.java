/*
 * Adapter for a horizontal row of public-test cards followed by one trailing "more" cell.
 * getItemViewType maps positions below the list size to type 1 (a card) and the position equal to
 * the size to type 2 (the "more" cell), and getItemCount adds that extra slot only when the list
 * is non-empty. onCreateViewHolder inflates a different layout for each type, onBindViewHolder
 * binds it and attaches a click handler, and both kinds of click go to the same
 * OnDmItemClickListener with the adapter position, so a listener tells "more" apart by the
 * position equalling the list size.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.adapter.BaseSubAdapter;

import java.util.ArrayList;

import image.ImageLoader;
import image.ImageUrlUtils;
import feed.AdGuideItem;
import listener.OnDmItemClickListener;

import uk.co.com.belvonor.android.R;

public class DealHomeListPublicTestGroupRVAdapter extends BaseSubAdapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is held directly, not copied, so changes to it show up after a notify
     * call.
     */
    private ArrayList<AdGuideItem> items;
    /**
     * Public and settable through setOnDmItemClickListener; when null, clicks do nothing.
     */
    public OnDmItemClickListener onDmItemClickListener;
    protected LayoutInflater inflater;
    private int screenWidth;
    private Context context;

    public DealHomeListPublicTestGroupRVAdapter(Context context, ArrayList<AdGuideItem> list) {
        super(context, null);
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(context);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Holds only the "more" cell's container, whose width and background are set on bind.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        View moreLayout;
        public MoreViewHolder(View itemView) {
            super(itemView);
            this.moreLayout = itemView.findViewById(R.id.rl_more);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                View view = inflater.inflate(R.layout.home_deal_list_child_item_list_item_public_test_group_layout, parent, false);
                return new DealHomeListPublicTestGroupRVAdapter.PublicTestItemViewHolder(view);
            }
            case 2: {
                View view = inflater.inflate(R.layout.item_more_layout, parent, false);
                return new DealHomeListPublicTestGroupRVAdapter.MoreViewHolder(view);
            }
        }
        // Any other type, which getItemViewType returns as 0 only when items is null or the
        // position is past the "more" slot, is passed to BaseSubAdapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    class PublicTestItemViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView image;
        TextView titleText;
        TextView applicantsCountText;

        public PublicTestItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            titleText = itemView.findViewById(R.id.item_text_info);
            applicantsCountText = itemView.findViewById(R.id.item_applicants_count);
        }
    }

    /**
     * Example with three items: positions 0 to 2 give 1, position 3 gives 2, and getItemCount is
     * 4, so 0 is never returned for a counted position.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null) {
            return 0;
        }
        if (position < items.size()) {
            return 1;
        } else if (position == items.size()) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 1:
                AdGuideItem item = items.get(position);
                bindItemView((DealHomeListPublicTestGroupRVAdapter.PublicTestItemViewHolder)holder, item, position);
                // The lambda captures the bind-time position, which a click reports even if items
                // later shift without a rebind.
                holder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));
                break;
            case 2:
                bindMoreView((DealHomeListPublicTestGroupRVAdapter.MoreViewHolder)holder);
                // For the "more" cell the reported position equals items.size().
                holder.itemView.setOnClickListener(v -> dispatchMoreClick(position, v));
                break;
        }
    }

    /**
     * Errors while binding one card are printed and swallowed so the rest of the row still binds.
     */
    private void bindItemView(DealHomeListPublicTestGroupRVAdapter.PublicTestItemViewHolder holder, AdGuideItem item, int position) {
        try {
            holder.titleText.setText(item.title);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                // Cards take 38% of the screen width, so about two and a half fit; a 1080 px
                // screen gives (int)(410.4) = 410 px. Nothing changes if the view has no layout
                // params yet.
                layoutParams.width = (int)(screenWidth * 0.38f);
                holder.itemView.setLayoutParams(layoutParams);
            }
            // Only the first image is shown, resized to 300; with no images the loader gets a null
            // URL and the placeholder stays.
            String imageUrl = null;
            if (item.images != null && item.images.size()>0) {
                imageUrl = ImageUrlUtils.resizeUrl(item.images.get(0), 300, 2);
            }
            ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, holder.image, imageUrl);
            // The applicant count is followed by a fixed suffix, and a missing publicTest shows a
            // count of 0.
            if (item.publicTest != null) {
                holder.applicantsCountText.setText(item.publicTest.applicantsCount + " 人报名");
            } else {
                holder.applicantsCountText.setText("0 人报名");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same call as dispatchItemClick; the listener distinguishes the cell only by its position.
     */
    private void dispatchMoreClick(int position, View view) {
        if (onDmItemClickListener != null) {
            onDmItemClickListener.onDmItemClick(position);
        }
    }

    private void dispatchItemClick(int position, View view) {
        if (onDmItemClickListener != null) {
            onDmItemClickListener.onDmItemClick(position);
        }
    }

    /**
     * The "more" cell gets the same 38% width as the cards so the row stays even, and a white
     * background.
     */
    private void bindMoreView(DealHomeListPublicTestGroupRVAdapter.MoreViewHolder holder) {
        try {
            ViewGroup.LayoutParams layoutParams = holder.moreLayout.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = (int)(screenWidth * 0.38f);
                holder.moreLayout.setLayoutParams(layoutParams);
            }
            holder.moreLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // one extra slot for the trailing "more" item when the list is not empty
        int addOne = 0;
        // An empty list gives 0 rather than a lone "more" cell, and a null list also gives 0.
        if (items != null) {
            if (items.size() > 0) {
                addOne = 1;
            }
        }
        return items != null ? items.size() + addOne : 0;
    }

    public void setOnDmItemClickListener(OnDmItemClickListener listener) {
        this.onDmItemClickListener = listener;
    }

}
