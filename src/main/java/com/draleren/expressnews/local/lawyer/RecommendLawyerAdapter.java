/*
 * Delegate adapter for a list of recommended lawyers, each showing a logo, a name and up to two
 * feature tags from the item's bizInfo. onBindViewHolder sets margins by position, fills the
 * views, and wires a tap that deep-links to the item's scheme when it has one and then notifies
 * the optional ItemClickListener. Items with no bizInfo are shown blank and cannot be clicked.
 */
package com.draleren.expressnews.local.lawyer;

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
import com.alibaba.android.vlayout.LayoutHelper;
import com.renvatec.model.deal.CyroTor;

import app.deeplink.DeepLinkRouter;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;

import listener.ItemClickListener;

import localmodel.RecommendLawyerItem;

import com.mb.library.utils.DensityUtils;

import uk.co.com.belvonor.android.R;

public class RecommendLawyerAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * setItems replaces this with the caller's list, and a null list gives a count of zero.
     */
    private ArrayList<RecommendLawyerItem> items = new ArrayList<>();
    private ItemClickListener listener;

    public RecommendLawyerAdapter(Context context) {
        this.context = context;
    }

    private int getItemLayout() {
        return R.layout.view_recommend_lawyer_item;
    }

    /**
     * The listener is called even when scheme is null, so a tap is still reported without
     * navigation.
     */
    private void onItemClick(RecommendLawyerItem item, int position, View view) {
        if (item.scheme != null) {
            DeepLinkRouter.routeRequest(context, item.scheme);
        }

        if (listener != null) {
            listener.onItemClick(position, item);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return null;
    }

    public void setItems(ArrayList<RecommendLawyerItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RecommendLawyerHolder) {
            RecommendLawyerHolder recommendLawyerHolder = (RecommendLawyerHolder) holder;

            // With space as 5dp in pixels, the first item gets 15dp on the left, the last item
            // gets 15dp on the right, and every other side gets 10dp. A single item takes the
            // first branch, so it has 15dp on the left and 10dp on the right. The cast requires
            // the item layout's parameters to be LinearLayout.LayoutParams.
            int space = DensityUtils.dpToPx(5.0F);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendLawyerHolder.itemLayout.getLayoutParams();
            // the first and last items get a wider outer margin
            if (position == 0) {
                layoutParams.setMargins(3 * space, 2 * space, 2 * space, 2 * space);
            } else if (position == getItemCount() - 1) {
                layoutParams.setMargins(2 * space, 2 * space, 3 * space, 2 * space);
            } else {
                layoutParams.setMargins(2 * space, 2 * space, 2 * space, 2 * space);
            }
            final RecommendLawyerItem item = items.get(position);
            CyroTor bizInfo = item.bizInfo;
            // Holders are recycled, so the logo, name, description and click handler are reset
            // here; otherwise they would keep the previous item's values.
            if (bizInfo == null) {
                recommendLawyerHolder.iconView.setImageDrawable(null);
                recommendLawyerHolder.titleView.setText(null);
                recommendLawyerHolder.descView.setVisibility(View.GONE);
                recommendLawyerHolder.itemLayout.setOnClickListener(null);
                return;
            }

            String url = ImageUrlUtils.buildImageUrl(bizInfo.getLogo(), 320, 1);
            ImageLoader.display(context, R.drawable.deal_placeholder, recommendLawyerHolder.iconView, url);

            recommendLawyerHolder.itemLayout.setOnClickListener(v -> {
                onItemClick(item, position, v);
            });

            // Falls back to getNameEn when getName is empty.
            if (!TextUtils.isEmpty(bizInfo.getName())) {
                recommendLawyerHolder.titleView.setText(bizInfo.getName());
            } else {
                recommendLawyerHolder.titleView.setText(bizInfo.getNameEn());
            }


            if (!TextUtils.isEmpty(bizInfo.getFeatureTags())) {
                recommendLawyerHolder.descView.setVisibility(View.VISIBLE);

                // Tags are split on commas and at most two are joined with " | "; for example,
                // "Visa,Family,Tax" shows "Visa | Family" and a single "Visa" shows as it is.
                // Spaces around commas are kept.
                String[] tags = bizInfo.getFeatureTags().split(",");

                // show at most two feature tags
                StringBuilder descBuilder = new StringBuilder();
                int len = tags.length > 2 ? 2 : tags.length;
                for (int i = 0; i < len; i++) {
                    if (i != 0) {
                        descBuilder.append(" | ");
                    }
                    descBuilder.append(tags[i]);
                }
                recommendLawyerHolder.descView.setText(descBuilder.toString());
            } else {
                recommendLawyerHolder.descView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(getItemLayout(), parent, false);
        return new RecommendLawyerHolder(itemView);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Inner holder that stores the item views, looked up once for each inflated row.
     */
    public class RecommendLawyerHolder extends RecyclerView.ViewHolder {
        final LinearLayout itemLayout;
        final ImageView iconView;
        final TextView titleView;
        final TextView descView;

        RecommendLawyerHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            iconView = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.text_title);
            descView = itemView.findViewById(R.id.text_desc);
        }
    }
}
