/*
 * RecyclerView adapter for a row of deal products shown with a comment, plus a trailing more cell
 * once there are at least three products. getItemCount and getItemViewType decide the layout: real
 * items use type 0 and an ItemViewHolder, and the extra last position uses type 1 and a
 * MoreViewHolder. Product taps and the more cell both log a click through trackClick and then open
 * a deep link. setParams supplies the ids, type and channel these need, with type groups switching
 * labels and brand display.
 */
package com.draleren.expressnews.comment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvonor.android.databinding.ItemCommentMeasureBinding;
import com.belvonor.android.databinding.ItemCommentMeasureMoreBinding;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.EventLabelBuilder;
import com.draleren.expressnews.analytics.GaTracker;
import image.ImageLoader;
import image.ImageUrlUtils;
import model.DealItem;
import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;
import java.util.Random;

import uk.co.com.belvonor.android.R;

import com.bumptech.glide.load.MultiTransformation;

import jp.wasabeef.glide.transformations.ColorFilterTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CommentMeasureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<DealItem> items = new ArrayList<>();

    private String resId;
    private String dealId;
    private String type;

    private String channelId;


    /**
     * Non-static so its click handler can call the adapter's onMoreClicked.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(ItemCommentMeasureMoreBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            itemView.setOnClickListener(v -> onClick(v));
        }

        private void onClick(View v) {
            onMoreClicked();
        }

        public ItemCommentMeasureMoreBinding binding;
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ItemViewHolder(ItemCommentMeasureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public ItemCommentMeasureBinding binding;
    }
    
    public CommentMeasureAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list; otherwise the position equal to items.size(), which exists
        // only with three or more items, is the extra cell. Example: 4 items give positions 0 to 3
        // type 0 and position 4 type 1.
        if (items == null || items.size() <= 0) return -1;
        if (position < items.size()){
            return 0;
        }else {
            return 1;
        }
    }

    private void onMoreClicked() {
        String viewLabel = "click-dm-zhongce-dealcomment-more";
        // TextUtils.equals tolerates a null type, which falls through to the default label.
        if (TextUtils.equals("groups",type)) {
            viewLabel = "click-dm-ugc-dealcomment-more";
        }
        trackClick(viewLabel,"");
        DeepLinkRouter.openMeasureCollection(context,resId,dealId,"",type);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        int itemType = getItemViewType(position);

        if (itemType == 0) {
            ItemViewHolder currentHolder = (ItemViewHolder) holder;
            DealItem item = items.get(position);
            if (item == null) {
                return;
            }

            currentHolder.binding.tvName.setText(item.getName());

            String imageUrl = ImageUrlUtils.resize(item.getImageUrl(), 600, 0, 3);
            ImageLoader.loadWithPlaceholder(context, R.drawable.image_placeholder, currentHolder.binding.ivImage, imageUrl);

            String name = item.getName();
            currentHolder.binding.tvName.setText(name);
            // Brand name appears only for groups and only when non-empty; every branch sets
            // visibility explicitly, so a recycled holder never keeps an earlier brand.
            if (TextUtils.equals("groups",type)) {
                if (TextUtils.isEmpty(item.getBrandName())) {
                    currentHolder.binding.tvBrandName.setVisibility(View.GONE);
                }else{
                    currentHolder.binding.tvBrandName.setVisibility(View.VISIBLE);
                    currentHolder.binding.tvBrandName.setText(item.getBrandName());
                }
            }else{
                currentHolder.binding.tvBrandName.setVisibility(View.GONE);
            }

            // The position is captured at bind time and becomes part of the tracking label.
            currentHolder.itemView.setOnClickListener(v -> onItemClicked(position,item,v));
        }else if (itemType == 1) {
            MoreViewHolder currentHolder = (MoreViewHolder) holder;
            Random rand = new Random();

            // Picks a backdrop from indexes 0 to size-2, so the last product is never used; the
            // more cell only exists with three or more items, so the bound is at least 2. With 5
            // items the index is 0 to 3.
            int randomIndex = rand.nextInt(items.size() -1);

            int radii = 8;
            int margin = 3;
            // Rounded corners with radius 8 and margin 3, then a black overlay whose alpha byte
            // 0x4C is about 30 percent.
            MultiTransformation<Bitmap> transformation = new MultiTransformation<>(new RoundedCornersTransformation(radii, margin),
                    new ColorFilterTransformation(0x4C000000));


            com.bumptech.glide.request.RequestOptions options = com.bumptech.glide.request.RequestOptions.bitmapTransform(transformation);
            options.error(R.drawable.belvonor_comment_bg_trans);
            options.placeholder(R.drawable.deal_placeholder);

            String imageUrl = items.get(randomIndex).getImageUrl();
            imageUrl = ImageUrlUtils.resize(imageUrl, 320, 0, 3);
            ImageLoader.loadWithOptions(context, currentHolder.binding.ivImage, imageUrl, options);

        }

    }

    private void onItemClicked(int position, DealItem item, View v) {
        String viewLabel = "click-dm-zhongce-dealcomment-report";
        if (TextUtils.equals("groups",type)) {
            viewLabel = "click-dm-ugc-dealcomment-products";
        }
        // The label is the position and name joined by a dash, for example 2-Desk Lamp for the
        // third product.
        String label =  position + "-" + item.getName();
        trackClick(viewLabel,label);

        String schemeUrl = item.getSchemeUrl();
        DeepLinkRouter.openSearchRequest(context, schemeUrl);
        return;
    }

    @Override
    public int getItemCount() {
        // A list of one or two items shows no more cell.
        if (null == items  ) {
            return 0;
        } else if(items.size() >= 3) {
            return items.size() + 1;
        }
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 gets the more layout; 0 and -1 both get the item layout.
        if (viewType == 1) {
            return new MoreViewHolder(ItemCommentMeasureMoreBinding.inflate(LayoutInflater.from(context), parent, false));
        }else {
            return new ItemViewHolder(ItemCommentMeasureBinding.inflate(LayoutInflater.from(context), parent, false));
        }
    }

    public void setItems(ArrayList<DealItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Should be called before any click: until then type is null, so labels and brand display take
     * the non-groups path and the deep links receive null ids.
     */
    public void setParams(String resId,String dealId,String type,String channelId) {
        this.resId = resId;
        this.dealId = dealId;
        this.type = type;
        this.channelId = channelId;
    }

    private void trackClick(String viewLabel,String eventLocation) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.site = "dm";
        event.module = "zhongce";
        String androidEventId = EventLabelBuilder.build("dealcomment");

        // Channel and location are attached only when a location is given, so the more click,
        // which passes an empty string, carries neither.
        if (!TextUtils.isEmpty(eventLocation)) {
            event.channelId  = channelId ;
            event.location = eventLocation;
        }

        GaTracker.instance.trackEventWithDimensions("dm-zhongce-click",viewLabel,androidEventId ,event);
    }

}
