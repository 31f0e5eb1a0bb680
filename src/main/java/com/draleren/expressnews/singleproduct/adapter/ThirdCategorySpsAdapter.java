/*
 * Lists third-level product categories, each as a titled block holding a horizontal product strip.
 * Every row is an SpDetailItemViewHolder built on the item_sp_detail_product_each binding with the
 * "type_third" list type. onBindViewHolder sets the category title and reconfigures the strip's
 * HorizontalSPsAdapter with that category's products and click callbacks. Tapping the title or the
 * strip's more entry logs an event and opens BrandStoreCategoryDetailActivity for the category,
 * while product taps are only logged here. All events share the "dm-sp-click" category and the
 * "spcategory" label through trackClick.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.belvonor.android.databinding.ItemSpDetailProductEachBinding;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.singleproduct.BrandStoreCategoryDetailActivity;

import g5.SpCategory;

import java.util.ArrayList;
import java.util.List;

import rd.SlideBackHelper;

import uk.co.com.belvonor.android.R;

import ze.EventTracker;

public class ThirdCategorySpsAdapter extends BaseSubAdapter<SpCategory> {
    private LayoutInflater inflater;
    private SlideBackHelper slideBackListener;
    private List<SpCategory> categories = new ArrayList<>();
    private Tracker tracker;

    public ThirdCategorySpsAdapter(Context context, LayoutHelper helper, Tracker tracker) {
        super(context, helper);
        this.tracker = tracker;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_detail_product_each, parent, false);
        return new SpDetailItemViewHolder(ItemSpDetailProductEachBinding.bind(view), mContext, "type_third");
    }

    public void setSlideBackListener(SlideBackHelper slideBackListener) {
        this.slideBackListener = slideBackListener;
    }

    public void setCategories(List<SpCategory> items) {
        this.categories = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list from setCategories yields zero rows.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        SpDetailItemViewHolder viewHolder = (SpDetailItemViewHolder) holder;
        final SpCategory spCategory = categories.get(position);
        // An empty title is written as an empty string, so a recycled row drops the title of the
        // category it showed before.
        if (!TextUtils.isEmpty(spCategory.getTitle())) {
            viewHolder.getBinding().layoutTitle.title.setText(spCategory.getTitle());
        } else {
            viewHolder.getBinding().layoutTitle.title.setText("");
        }

        viewHolder.getBinding().layoutTitle.getRoot().setOnClickListener(v -> onCategoryClick(spCategory, v));

        // Reads whatever adapter the strip already holds; when there is none, only the title is
        // bound.
        HorizontalSPsAdapter spsAdapter = (HorizontalSPsAdapter) viewHolder.getBinding().recyclerView.getAdapter();
        if (spsAdapter != null) {
            // List type, source tags and products are set again on every bind, because a recycled
            // strip may still carry another category's settings.
            spsAdapter.setListType("type_third");
            spsAdapter.setRipSource("spcategory", "hashtagsp");
            spsAdapter.setSpList(categories.get(position).getSpList());
            // A new listener on each bind captures this row's spCategory, so a more tap opens the
            // category that is currently shown.
            spsAdapter.setOnItemMoreListener(new HorizontalSPsAdapter.OnItemMoreListener() {
                @Override
                public void onMoreClick(String spTagId) {
                    trackClick("click-dm-sphome-category-hashtagsp-more");
                    openCategoryDetail(spCategory);
                }

                @Override
                public void onProductClick(String listType, String spId, int position) {
                    trackClick("click-dm-sphome-category-hashtagsp-spdetail");
                }
            });
        }
    }

    private void onCategoryClick(SpCategory spCategory, View v) {
        trackClick("click-dm-sphome-category-hashtag");
        openCategoryDetail(spCategory);
    }

    private void openCategoryDetail(SpCategory spCategory) {
        Intent intent = new Intent(mContext, BrandStoreCategoryDetailActivity.class);
        // The detail screen receives the title, the category id under "ids", and the fixed type
        // "category".
        intent.putExtra("name", spCategory.getTitle());
        intent.putExtra("ids", spCategory.getId());
        intent.putExtra("type", "category");
        mContext.startActivity(intent);
    }

    private void trackClick(String action) {
        EventTracker.trackEvent(tracker, "dm-sp-click", action, "spcategory");
    }
}
