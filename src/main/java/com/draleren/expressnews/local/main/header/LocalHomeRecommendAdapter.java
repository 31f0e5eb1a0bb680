/*
 * Feeds a vlayout DelegateAdapter with local feed items followed by one trailing "more" cell. The
 * last position has view type 1 and binds a LocalHomeRCMoreHolder; every other position has type 0
 * and binds a LocalHomeRecommendHolder from the item at that index. Items of type local_business
 * show a logo, a name and a discount title, and route their scheme on tap; other types are
 * blanked. Taps reach the ItemClickListener as (position, business) or (-1, null). setItems only
 * swaps the list reference, and nothing here triggers a refresh.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalFeedItem;

import com.mb.library.utils.DensityUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import app.deeplink.DeepLinkRouter;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class LocalHomeRecommendAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<LocalFeedItem> items;
    private ItemClickListener clickListener;

    public LocalHomeRecommendAdapter(Context context)
    {
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setItems(ArrayList<LocalFeedItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Leaves one extra slot for the more cell. For example, 4 items give 5 positions, with 0
        // to 3 for items and 4 for more; an empty list gives only the more cell; null gives
        // nothing.
        return items != null ? items.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            // 最后一个
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);

        if (itemViewType == 1) {
            if (holder instanceof LocalHomeRCMoreHolder) {
                LocalHomeRCMoreHolder holdView = (LocalHomeRCMoreHolder) holder;
                int topBottomPadding = DensityUtils.dpToPx(5);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holdView.layout.getLayoutParams();
                // The more cell gets 5dp right and bottom margins. Its layout params must be
                // LinearLayout's, or the cast throws.
                lp.setMargins(0, 0, topBottomPadding, topBottomPadding);

                holdView.layout.setOnClickListener((v) -> onMoreClicked(v));
            }
        } else {
            if (holder instanceof LocalHomeRecommendHolder) {
                LocalHomeRecommendHolder holdView = (LocalHomeRecommendHolder) holder;
                int spacing = DensityUtils.dpToPx(5);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holdView.layout.getLayoutParams();
                // Only the first item gets a left margin, twice the 5dp spacing. Margins are reset
                // on every bind because holders are recycled across positions.
                if (position == 0) {
                    lp.setMargins(spacing * 2, 0, 0, spacing);
                } else {
                    lp.setMargins(0, 0, 0, spacing);
                }

                // Type 0 positions run from 0 to items.size() - 1, so this lookup stays inside the
                // list.
                LocalFeedItem feedItem = items.get(position);

                if (TextUtils.equals(feedItem.getType(), "local_business")) {
                    CyroTor venue = feedItem.getBusiness();

                    // The logo URL is rewritten to a 320 by 320 variant, with deal_placeholder
                    // passed as the placeholder.
                    String imgUrl = ImageUrlUtils.getResizedUrl(venue.getLogo(), 320, 320, 1);
                    ImageLoader.load(context, R.drawable.deal_placeholder, holdView.icon, imgUrl);

                    // Falls back to getNameEn() when the name is null or empty.
                    if(!TextUtils.isEmpty(venue.getName())){
                        holdView.titleView.setText(venue.getName());
                    }else{
                        holdView.titleView.setText(venue.getNameEn());
                    }

                    // Clears the text when there is no discount, so a recycled holder does not
                    // keep an earlier item's text.
                    if (venue.discount != null) {
                        holdView.descView.setText(venue.discount.title);
                    } else {
                        holdView.descView.setText("");
                    }

                    holdView.layout.setOnClickListener((v) -> onVenueClicked(feedItem, position, venue, v));
                } else {
                    // Resets non-business items, including the click listener, so nothing from an
                    // earlier binding survives recycling.
                    holdView.icon.setImageResource(R.drawable.deal_placeholder);
                    holdView.titleView.setText("");
                    holdView.descView.setText("");
                    holdView.layout.setOnClickListener(null);
                }

            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts must contain item_layout as a LinearLayout, because both holders cast it.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend_item_more, parent, false);
            return new LocalHomeRCMoreHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
            return new LocalHomeRecommendHolder(view);
        }
    }

    private int getItemLayoutId() {
        return R.layout.view_local_home_recommend_item;
    }

    private void onMoreClicked(View view) {
        if (clickListener != null) {
            // The position -1 tells the listener that the more cell was tapped.
            clickListener.onItemClick(-1, null);
        }
    }

    private void onVenueClicked(LocalFeedItem feedItem, int position, CyroTor venue, View view) {
        // The scheme is routed first and the listener is told afterwards; both run when both are
        // present.
        if (feedItem.getScheme() != null) {
            DeepLinkRouter.routeRequest(context, feedItem.getScheme());
        }


        if (clickListener != null) {
            clickListener.onItemClick(position, venue);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        clickListener = listener;
    }

    public class LocalHomeRecommendHolder extends RecyclerView.ViewHolder {

        final LinearLayout layout;
        final FixedAspectRatioImageView icon;
        final TextView titleView;
        final TextView descView;

        LocalHomeRecommendHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            icon = (FixedAspectRatioImageView) convertView.findViewById(R.id.item_icon);
            titleView = (TextView) convertView.findViewById(R.id.text_title);
            descView = (TextView) convertView.findViewById(R.id.text_desc);
        }
    }

    public class LocalHomeRCMoreHolder extends RecyclerView.ViewHolder {

        final LinearLayout layout;

        LocalHomeRCMoreHolder(View convertView) {
            super(convertView);
            layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
        }
    }
}
