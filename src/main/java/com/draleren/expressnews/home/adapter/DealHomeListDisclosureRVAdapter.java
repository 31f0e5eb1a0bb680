/*
 * Adapter for a horizontal strip of disclosure cards on the home deal list, built on
 * BaseRecyclerAdapter, which supplies dataList, itemClickListener and view-holder creation from
 * getItemLayoutId and createItemViewHolder. Each bind reads the AdGuideItem at the position: an
 * entry of type "disclosure_all" shows only a larger "see all" tile that opens
 * DisclosureMainActivity, and any other entry shows its embedded DisclosureItem as an image card
 * with author, tags, title and price. Card sizes are derived from the screen width captured once
 * in the constructor. Binding errors are printed inside bindItemViewHolder or caught by
 * onBindViewHolder and sent to CrashLogger, so one bad item does not stop the list.
 */
package com.draleren.expressnews.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureMainActivity;

import java.util.ArrayList;

import app.logging.CrashLogger;
import image.ImageLoader;
import image.ImageUrlUtils;
import feed.AdGuideItem;
import disclosure.DisclosureItem;

import uk.co.com.belvonor.android.R;

public class DealHomeListDisclosureRVAdapter extends BaseRecyclerAdapter<AdGuideItem> {

    /**
     * Screen width in pixels, read once at construction; all card widths are fractions of it, so a
     * later width change is not reflected.
     */
    private final int screenWidth;
    /**
     * Kept for resources, image loading and for the view holders, whose "see all" tile starts an
     * activity from it.
     */
    private final Context context;

    public DealHomeListDisclosureRVAdapter(Context context, ArrayList<AdGuideItem> arrayList) {
        super(context, arrayList);
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.home_deal_list_child_item_disclosure_layout;
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder only ever returns DisclosureViewHolder.
        DealHomeListDisclosureRVAdapter.DisclosureViewHolder disclosureViewHolder = (DealHomeListDisclosureRVAdapter.DisclosureViewHolder) holder;
        try {
            DisclosureItem disclosureItem;
            // The "see all" entry carries no disclosure data, so an empty DisclosureItem stands in
            // to let the shared colour and visibility code below run for it too.
            if ("disclosure_all".equals(dataList.get(position).type)) {
                disclosureItem = new DisclosureItem();
            } else {
                disclosureItem = dataList.get(position).disclosureView;
            }
            // A regular entry without a disclosureView is left bound as it was, showing whatever a
            // recycled holder last held.
            if (disclosureItem != null) {
                // Expired items show the struck-through title view instead of the normal one and
                // switch the author and subtitle to muted colours; the else branch restores them,
                // which matters because holders are reused.
                if (disclosureItem.isExpired.equalsIgnoreCase("true")) {
                    disclosureViewHolder.disclosureTitle.setVisibility(View.GONE);
                    disclosureViewHolder.disclosureExpiredTitle.setVisibility(View.VISIBLE);
                    disclosureViewHolder.disclosureExpiredTitle.setTextColor(context.getResources().getColor(R.color.list_9c9c9c));
                    disclosureViewHolder.disclosureTitleEx.setTextColor(context.getResources().getColor(R.color.color_deal_buy_now_store));
                    disclosureViewHolder.userName.setTextColor(context.getResources().getColor(R.color.pribenex_line_c8c7cc));
                } else {
                    disclosureViewHolder.disclosureTitle.setVisibility(View.VISIBLE);
                    disclosureViewHolder.disclosureExpiredTitle.setVisibility(View.GONE);
                    disclosureViewHolder.disclosureTitleEx.setTextColor(context.getResources().getColor(R.color.color_red_de2c2c));
                    disclosureViewHolder.userName.setTextColor(context.getResources().getColor(R.color.color_999));
                }
                // Padding is cleared for both kinds of entry before the branch-specific sizes are
                // applied.
                disclosureViewHolder.pribenexLayout.setPadding(0, 0, 0, 0);
                disclosureViewHolder.itemRootView.setPadding(0, 0, 0, 0);
                if ("disclosure_all".equals(dataList.get(position).type)) {
                    disclosureViewHolder.itemRootView.setVisibility(View.GONE);
                    disclosureViewHolder.pribenexAllLayout.setVisibility(View.VISIBLE);
                    // p is the tile's top and bottom margin, padding its side margin.
                    int p = DensityUtils.dpToPx(context, 10f);
                    int padding = DensityUtils.dpToPx(context, 4f);
                    // The tile is a little wider than a regular card: with a 1080 px screen and
                    // 10dp at 30 px, (int)(337.5 + 30) gives 367 px.
                    int itemWidth = (int) ((screenWidth / 3.2) + p);
                    // Height adds 90dp to the width; at 3 px per dp this is 367 + 270 = 637 px.
                    int itemHeigth = itemWidth + DensityUtils.dpToPx(context, 90f);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeigth);
                    layoutParams.setMargins(padding, p, padding, p);
                    disclosureViewHolder.pribenexAllLayout.setLayoutParams(layoutParams);
                    // The wrapper takes the tile's width and wraps its height so the tile's
                    // margins sit inside it.
                    LinearLayout.LayoutParams layoutParams4moonshowLayout = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                    disclosureViewHolder.pribenexLayout.setLayoutParams(layoutParams4moonshowLayout);
                } else {
                    disclosureViewHolder.itemRootView.setVisibility(View.VISIBLE);
                    disclosureViewHolder.pribenexAllLayout.setVisibility(View.GONE);
                    // The click listener is only attached when one is registered at bind time.
                    if (this.itemClickListener != null)
                        disclosureViewHolder.itemRootView.setOnClickListener(view -> this.dispatchItemClick(position, view));
                    disclosureViewHolder.itemRootView.setBackgroundResource(R.color.white);
                    // Regular cards get a 15dp gap, given to both sides of the first card and only
                    // to the right of later ones so neighbouring cards never double it.
                    int padding = DensityUtils.dpToPx(context, 15f);
                    // About 3.2 cards fit across the screen, so the next card peeks in; on a 1080
                    // px screen (int)(337.5) gives 337 px.
                    int itemWidth = (int) (screenWidth / 3.2);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Worked example at 15dp = 45 px: the first card's wrapper is 337 + 90 = 427
                    // px wide, every later one 337 + 45 = 382 px.
                    if (position == 0) {
                        layoutParams.setMargins(padding, 0, padding, 0);
                        layoutParams2.width = itemWidth + 2 * padding;
                    } else {
                        layoutParams.setMargins(0, 0, padding, 0);
                        layoutParams2.width = itemWidth + padding;
                    }
                    disclosureViewHolder.itemRootView.setLayoutParams(layoutParams);
                    disclosureViewHolder.pribenexLayout.setLayoutParams(layoutParams2);

                    // The image URL is resized to 480 before loading, and the placeholder shows
                    // until it arrives.
                    String displayUrl = ImageUrlUtils.resizeUrl(disclosureItem.imgUrl, 480, 2);
                    ImageLoader.loadImage(context, R.drawable.image_placeholder_f6f5f4, disclosureViewHolder.disclosureImage, displayUrl);
                    // An empty name is set when there is no author so a recycled holder does not
                    // keep another item's name.
                    if (disclosureItem.author != null) {
                        disclosureViewHolder.userName.setText(disclosureItem.author.getName());
                    } else {
                        disclosureViewHolder.userName.setText("");
                    }
                    // Only the "cherrypick" grade shows the tag badge, with a fixed text and
                    // background colour.
                    if (TextUtils.equals(disclosureItem.grade, "cherrypick")) {
                        disclosureViewHolder.itemTagInfo.setVisibility(View.VISIBLE);
                        disclosureViewHolder.itemTagInfo.setBackgroundColor(context.getResources().getColor(R.color.disclosure_recomm));
                        disclosureViewHolder.itemTagInfo.setText("精选");
                    } else {
                        disclosureViewHolder.itemTagInfo.setVisibility(View.GONE);
                    }
                    String title = disclosureItem.title;
                    // The expired prefix goes on the same text that both title views receive;
                    // which one shows was chosen above.
                    if (disclosureItem.isExpired.equalsIgnoreCase("true")) {
                        title = "[已过期] " + title;
                    }
                    disclosureViewHolder.disclosureTitle.setText(title);
                    disclosureViewHolder.disclosureExpiredTitle.setText(title);
                    // Subtitle and list price start hidden on each bind so a reused holder never
                    // keeps them; titleEx wins over price when both are set.
                    disclosureViewHolder.disclosureTitleEx.setVisibility(View.GONE);
                    disclosureViewHolder.itemListPrice.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(disclosureItem.titleEx)) {
                        disclosureViewHolder.disclosureTitleEx.setVisibility(View.VISIBLE);
                        disclosureViewHolder.disclosureTitleEx.setText(disclosureItem.titleEx);
                    } else if (!TextUtils.isEmpty(disclosureItem.price)) {
                        disclosureViewHolder.disclosureTitleEx.setVisibility(View.VISIBLE);
                        disclosureViewHolder.itemListPrice.setVisibility(View.VISIBLE);
                        disclosureViewHolder.disclosureTitleEx.setText(disclosureItem.price);
                        String listPrice = "";
                        // A non-empty list price is padded with a space on each side; when empty,
                        // the view is still shown but holds an empty string.
                        if (!TextUtils.isEmpty(disclosureItem.listPrice)) {
                            listPrice = " " + disclosureItem.listPrice + " ";
                        }
                        disclosureViewHolder.itemListPrice.setText(listPrice);
                    }

                    if (disclosureItem.isPreNotice()) {
                        disclosureViewHolder.labelPrenotice.setVisibility(View.VISIBLE);
                    } else {
                        disclosureViewHolder.labelPrenotice.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Resources.NotFoundException | NumberFormatException e) {
            // Only resource and number-format failures are handled here; any other exception
            // reaches onBindViewHolder.
            e.printStackTrace();
        }
    }

    /**
     * Reports the click with no parent view and no view, passing the position both as the position
     * and as the id.
     */
    private void dispatchItemClick(int position, View view) {
        if (this.itemClickListener != null) {
            itemClickListener.onItemClick(null, null, position, position);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View layout) {
        return new DealHomeListDisclosureRVAdapter.DisclosureViewHolder(context, layout);
    }

    /**
     * Looks up all card and tile views once per created holder; the "see all" tile's click target
     * is fixed here rather than at bind time.
     */
    static class DisclosureViewHolder extends RecyclerView.ViewHolder {
        /**
         * The inflated item layout, used as the root for every lookup.
         */
        public View rootView;
        private final TextView disclosureTitle;
        private final TextView disclosureTitleEx;
        private final TextView disclosureExpiredTitle;
        private final TextView userName;
        private final TextView itemTagInfo;
        private final RoundedImageView disclosureImage;
        private final StrikeThroughTextView itemListPrice;
        private final View labelPrenotice;
        private final LinearLayout pribenexLayout;
        private final LinearLayout itemRootView;
        private final RelativeLayout pribenexAllLayout;

        public DisclosureViewHolder(Context context, View layout) {
            super(layout);
            rootView = layout;
            pribenexLayout = layout.findViewById(R.id.pribenex_layout);
            itemRootView = rootView.findViewById(R.id.item_view);
            userName = rootView.findViewById(R.id.user_name);
            disclosureImage = rootView.findViewById(R.id.disclosure_img);
            itemTagInfo = rootView.findViewById(R.id.item_tag_info);
            disclosureTitle = rootView.findViewById(R.id.disclosure_title);
            disclosureExpiredTitle = rootView.findViewById(R.id.disclosure_expired_title);
            labelPrenotice = rootView.findViewById(R.id.label_prenotice);
            // The strike-through flag is set on the expired title's paint once, so every later
            // bind of this holder keeps it.
            Paint paint = disclosureExpiredTitle.getPaint();
            paint.setFlags(paint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            paint.setColor(rootView.getContext().getResources().getColor(R.color.color_b3b3b3));
            disclosureTitleEx = rootView.findViewById(R.id.disclosure_titleex);
            itemListPrice = rootView.findViewById(R.id.item_list_price);
            pribenexAllLayout = rootView.findViewById(R.id.pribenex_all_layout);
            // The tile always opens the disclosure main screen, regardless of the adapter's
            // itemClickListener.
            pribenexAllLayout.setOnClickListener(v -> openDisclosureMain(context, v));
        }

        /**
         * Starts the activity from the context handed to the adapter, not from the clicked view.
         */
        private static void openDisclosureMain(Context context, View v) {
            context.startActivity(new Intent(context, DisclosureMainActivity.class));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Wraps every bind so any exception is printed and sent to CrashLogger instead of propagating
     * out of the RecyclerView.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            bindItemViewHolder(holder, position);
        } catch (Exception e) {
            e.printStackTrace();
            CrashLogger.logThrowable(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; there is no extra slot for the "see all" tile, which must
        // itself be an entry in dataList.
        return dataList == null ? 0 : dataList.size();
    }
}
