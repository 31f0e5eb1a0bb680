/*
 * A one-row section that shows either a swipeable ViewPager2 of banners or a single cover image.
 * setData refills the adapter's own banner list, stores the image URL and the tag flags, passes
 * the list to an inner DealCollectionBannerAdapter and redraws. On each bind, onBindViewHolder
 * decides whether the pager or the cover is visible and which tag, if any, is drawn.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.renvatec.model.deal.DealCollection;

import java.util.ArrayList;
import java.util.List;

import image.ImageLoader;
import image.ImageUrlUtils;
import uk.co.com.belvonor.android.R;

/**
 * The top of a deal collection page: its banners when it has any, else the deal's cover image,
 * whose tap is handed to the cover listener (the buy link). An exclusive or hot collection gets a
 * tag over the picture.
 */
public class DealDetailHeaderAdapter extends BaseSubAdapter<DealCollection.CollectionBanner> {
    /**
     * Built once per header and attached as the pager adapter of every row view this adapter
     * creates.
     */
    private final DealCollectionBannerAdapter bannerAdapter;
    private final Runnable coverListener;
    private final ArrayList<DealCollection.CollectionBanner> banners = new ArrayList<>();
    private String imgUrl;
    private boolean exclusive;
    private boolean hot;

    public DealDetailHeaderAdapter(Context context, String dealId, LayoutHelper helper, Runnable coverListener) {
        super(context, helper);
        this.bannerAdapter = new DealCollectionBannerAdapter(context, dealId);
        this.coverListener = coverListener;
        // dataList is pointed at the owned banners list, so the clear and addAll in setData change
        // what it holds without reassigning it.
        dataList = banners;
    }

    public void setData(List<DealCollection.CollectionBanner> banners, String imgUrl, boolean exclusive, boolean hot) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        this.imgUrl = imgUrl;
        this.exclusive = exclusive;
        this.hot = hot;
        bannerAdapter.setBanners(this.banners);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row whatever the number of banners, or none when hidden; the banners are paged
        // inside that row.
        return isHidden ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_deal_collection_header, parent, false);
        ViewPager2 pager = view.findViewById(R.id.collection_banner_pager);
        pager.setAdapter(bannerAdapter);
        view.findViewById(R.id.collection_cover).setOnClickListener(v -> {
            if (coverListener != null) {
                coverListener.run();
            }
        });
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        // Banners win. With any banner the cover is hidden and its image is never loaded; with
        // none, the pager is gone.
        boolean hasBanners = !banners.isEmpty();
        view.findViewById(R.id.collection_banner_pager).setVisibility(hasBanners ? View.VISIBLE : View.GONE);
        ImageView cover = view.findViewById(R.id.collection_cover);
        cover.setVisibility(hasBanners ? View.GONE : View.VISIBLE);
        if (!hasBanners) {
            // Requests a 480-wide variant of imgUrl, with the large deal placeholder shown
            // meanwhile.
            ImageLoader.loadImage(context, R.drawable.deal_placeholder_big, cover, ImageUrlUtils.getResizedUrl(imgUrl, 480, 0, 3));
        }
        TextView tag = view.findViewById(R.id.collection_tag);
        // Exclusive takes precedence: a collection that is both exclusive and hot shows only the
        // exclusive tag.
        if (exclusive) {
            tag.setText(R.string.deal_collection_exclusive);
            tag.setBackgroundResource(R.drawable.icon_exclusive);
        } else if (hot) {
            tag.setText(R.string.deal_collection_hot);
            tag.setBackgroundResource(R.drawable.bg_search_hot_key);
        }
        // Visibility is reset on every bind, so a recycled view does not keep a tag from an
        // earlier collection.
        tag.setVisibility(exclusive || hot ? View.VISIBLE : View.GONE);
    }
}
