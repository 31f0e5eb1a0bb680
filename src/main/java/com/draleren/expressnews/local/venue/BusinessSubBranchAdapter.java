/*
 * Shows a venue's sub-branches as image cards in a vlayout DelegateAdapter, optionally followed by
 * one trailing "more" cell. The owner fills the list with setItems and toggles the trailing cell
 * with setShowMore. getItemCount and getItemViewType both read these two fields, so together they
 * decide which positions are type 0 (branch) and which is type 1 (more). onCreateViewHolder
 * inflates a holder for each type, and onBindViewHolder fills it with edge margins, logo, name,
 * location, share count and offer labels. A branch tap opens the item's deep link and then passes
 * the position and item to the ItemClickListener; a tap on the more cell passes -1 and null.
 */
package com.draleren.expressnews.local.venue;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.utils.DensityUtils;
import com.renvatec.model.local.LocalPassInfo;

import app.deeplink.DeepLinkRouter;
import app.local.venue.LocalBizUtils;

import dimen.DimenUtils;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import listener.ItemClickListener;

public class BusinessSubBranchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Holds the branch data; setItems stores the given reference, and getItemCount treats a null
     * list as zero branches.
     */
    private ArrayList<LocalPassInfo> items = new ArrayList<>();
    /**
     * When true, one extra cell of type 1 is appended after the last branch.
     */
    private boolean showMore = false;
    /**
     * Built once in the constructor and reused for every logo load.
     */
    private RequestOptions imageOptions;


    public BusinessSubBranchAdapter(Context context) {
        this.context = context;
        RequestOptions options = new RequestOptions();
        options = options.placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder);
        // Placeholder, error and fallback all use the same deal drawable, and the image is clipped
        // to 4dp rounded corners, converted to pixels for this context.
        imageOptions = options.transform(new RoundedCorners(DensityUtils.dp(this.context, 4.0F)));
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    private int getItemLayoutRes() {
        return R.layout.business_sub_branch_item;
    }

    /**
     * Neither setter notifies the adapter, so the caller must refresh it after changing items or
     * showMore.
     */
    public void setItems(ArrayList<LocalPassInfo> items) {
        this.items = items;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    @Override
    public int getItemCount() {
        // With 3 branches and showMore true this gives 4. With a null list and showMore true it
        // gives 1, which is only the more cell.
        int count = showMore ? 1 : 0;
        if (items != null) {
            count += items.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position becomes the more cell. With 3 branches and showMore true,
        // position 3 returns 1 and positions 0 to 2 return 0.
        if (showMore && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            // The instanceof checks stop a holder of the wrong type from being cast; such a holder
            // is left unbound.
            if (holder instanceof MoreHolder) {
                MoreHolder moreHolder = (MoreHolder) holder;
                // With m at 5dp, the more cell gets a 5dp left, 10dp top, 15dp right and no bottom
                // margin, so it closes the row with the same right inset as a last branch.
                int m = DimenUtils.dp(5.0F);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreHolder.itemLayout.getLayoutParams();
                lp.setMargins(m, m * 2, m * 3, 0);

                // The method reference passes the clicked view, which onMoreClick ignores.
                moreHolder.itemLayout.setOnClickListener(this::onMoreClick);
            }
        } else if (viewType == 0){
            if (holder instanceof SubBranchViewHolder) {
                SubBranchViewHolder subHolder = (SubBranchViewHolder) holder;
                int m = DimenUtils.dp(5.0F);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) subHolder.itemLayout.getLayoutParams();
                // With m at 5dp, the first card gets a 15dp left margin, the last card a 15dp
                // right margin, and every card 10dp top and bottom with 5dp on its inner sides, so
                // neighbouring cards sit 10dp apart. A single branch with no more cell matches
                // position 0 first, so it gets 15dp on the left but only 5dp on the right.
                if (position == 0) {
                    lp.setMargins(m * 3, m * 2, m, m * 2);
                } else if (position == getItemCount() - 1) {
                    lp.setMargins(m, m * 2, m * 3, m * 2);
                } else {
                    lp.setMargins(m, m * 2, m, m * 2);
                }

                // Type 0 positions are all below items.size(), so the position indexes the list
                // directly.
                LocalPassInfo item = items.get(position);
                // Requests a 320 by 320 variant of the logo URL.
                String url = ImageUrlUtils.getUrl(item.logo, 320, 320, 1);
                ImageLoader.display(this.context, subHolder.iconView, url, imageOptions);

                // The lambda captures the item and position as they were at bind time.
                subHolder.itemLayout.setOnClickListener(v -> onSubBranchClick(item, position, v));

                // Falls back to nameEn when name is null or empty.
                String title = !TextUtils.isEmpty(item.name) ? item.name : item.nameEn;
                subHolder.titleView.setText(title);
                subHolder.cityView.setText(item.cityName);

                if (TextUtils.isEmpty(item.state)) {
                    subHolder.stateView.setVisibility(View.GONE);
                } else {
                    subHolder.stateView.setVisibility(View.VISIBLE);
                    // The state follows the city with a full-width comma prefix, so an empty state
                    // hides the view rather than leaving a stray comma.
                    subHolder.stateView.setText(String.format("，%s", item.state));
                }

                // A share count of zero or less hides the view; otherwise
                // LocalBizUtils.formatCount formats it.
                if (item.shareNum <= 0) {
                    subHolder.shareView.setVisibility(View.GONE);
                } else {
                    subHolder.shareView.setVisibility(View.VISIBLE);
                    subHolder.shareView.setText(LocalBizUtils.formatCount(item.shareNum));
                    LinearLayout.LayoutParams shareLp = (LinearLayout.LayoutParams) subHolder.shareView.getLayoutParams();
                    // The share count gets a left margin of m only when at least one of the three
                    // offer labels below is visible. Each flag counts as set only when it equals
                    // 1.
                    if (item.packageInfo == 1 || item.voucherInfo == 1 || item.couponInfo == 1) {
                        shareLp.leftMargin = m;
                    } else {
                        shareLp.leftMargin = 0;
                    }
                }

                if (item.packageInfo == 1) {
                    subHolder.packageLabel.setVisibility(View.VISIBLE);
                } else {
                    subHolder.packageLabel.setVisibility(View.GONE);
                }

                if (item.voucherInfo == 1) {
                    subHolder.voucherLabel.setVisibility(View.VISIBLE);
                } else {
                    subHolder.voucherLabel.setVisibility(View.GONE);
                }

                if (item.couponInfo == 1) {
                    subHolder.couponLabel.setVisibility(View.VISIBLE);
                } else {
                    subHolder.couponLabel.setVisibility(View.GONE);
                }
            }
        }


    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 1 is the more cell from getItemViewType; any other value gets the branch
        // layout.
        if (viewType == 1) {
            // more
            View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend_item_more, parent, false);
            MoreHolder holder = new MoreHolder(view);
            return holder;
        } else {
            View view = LayoutInflater.from(context).inflate(getItemLayoutRes(), parent, false);
            SubBranchViewHolder holder = new SubBranchViewHolder(view);
            return holder;
        }
    }

    private void onMoreClick(View view) {
        if (itemClickListener != null) {
            // Passing -1 and null tells the listener the tap was on the more cell, since no branch
            // has that position.
            itemClickListener.onItemClick(-1, null);
        }
    }

    private void onSubBranchClick(LocalPassInfo item, int position, View view) {
        // The deep link is routed before the listener runs. A null scheme skips routing but still
        // notifies the listener.
        if (item.scheme != null) {
            DeepLinkRouter.routeRequest(this.context, item.scheme);
        }

        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    /**
     * Views are looked up once per inflated row. The three label images map to package, voucher
     * and coupon, in that order.
     */
    public static class SubBranchViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout itemLayout;
        final ImageView iconView;
        final TextView titleView;
        final TextView cityView;
        final TextView shareView;
        final ImageView packageLabel;
        final ImageView voucherLabel;
        final ImageView couponLabel;
        final TextView stateView;

        SubBranchViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
            iconView = view.findViewById(R.id.item_icon);
            titleView = view.findViewById(R.id.text_title);
            cityView = view.findViewById(R.id.text_city);
            shareView = view.findViewById(R.id.text_share);
            packageLabel = view.findViewById(R.id.image_label_0);
            voucherLabel = view.findViewById(R.id.image_label_1);
            couponLabel = view.findViewById(R.id.image_label_2);
            stateView = view.findViewById(R.id.text_state);
        }
    }

    /**
     * Holds only the outer layout, whose margins and click listener are set in onBindViewHolder.
     */
    public static class MoreHolder extends RecyclerView.ViewHolder {
        final LinearLayout itemLayout;
        MoreHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.item_layout);
        }
    }
}
