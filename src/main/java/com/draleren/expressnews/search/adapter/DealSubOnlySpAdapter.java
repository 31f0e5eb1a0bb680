/*
 * Shows at most one horizontal strip of sponsored products among the deal search results, as a
 * single vlayout section. setSubjects wraps each SingleProductDetail in an AdGuideItem and stores
 * them as one SubjectItem. bindSubject then hands that list to a nested
 * DealHomeListAdSubjectProductsRVAdapter. A tap on a product opens its detail page, and a tap on
 * "more" posts an SpClickEvent with sourceId and title; both clicks are logged first through the
 * tracker given to setTracker.
 */
package com.draleren.expressnews.search.adapter;

import com.google.android.gms.analytics.Tracker;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import bus.EventBus;

import spsearch.SpClickEvent;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.DealListAdSpSubjectAdViewHolder;
import com.belvonor.android.databinding.SearchListItemSpSubjectLayoutBinding;

import app.deal.model.SingleProductDetail;
import hg.SpClickListener;

import hh.DealNavigator;

import java.util.ArrayList;

import rd.SlideBackHelper;

import uk.co.com.belvonor.android.R;

import feed.AdGuideItem;

import ze.EventTracker;

public class DealSubOnlySpAdapter extends BaseSubAdapter<DealSubOnlySpAdapter.SubjectItem>  {
    /**
     * Title of the latest subject, sent with the more-click event.
     */
    private String title;
    private int sourceId;
    private String trackingSource;
    private Tracker tracker;
    private SlideBackHelper slideBackHelper;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
    public void setTrackingSource(String trackingSource) {
        this.trackingSource = trackingSource;
    }

    public DealSubOnlySpAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Logs under category "dm-sp-click" with the given action and the fixed label
     * "dealsearchresult".
     */
    private void trackClick(String action) {
        EventTracker.trackEvent(tracker, "dm-sp-click", action, "dealsearchresult");
    }

    private void bindSubject(DealListAdSpSubjectAdViewHolder holder, int position) {
        // Guards against a position that no longer exists in dataList.
        if (this.dataList == null || position < 0 || position >= this.dataList.size()) {
            return;
        }
        ArrayList items = (ArrayList) dataList.get(position).items;

        holder.getProductList().setSlideBackCompatibleViewTouchListener(slideBackHelper);

        // A fresh inner adapter is made on each bind, so the listener and items always belong to
        // the row being bound.
        BaseSpSubjectItemAdapter mProductsAdapter = new DealHomeListAdSubjectProductsRVAdapter(context);

        holder.getProductList().setAdapter(mProductsAdapter);

        mProductsAdapter.setOnDealSpClickListener(new SpClickListener() {
            @Override
            public void onMoreClick() {
                trackClick("click-dm-dealsearchresult-searchsp-more");
                EventBus.getInstance().post(new SpClickEvent(sourceId, title));
            }

            @Override
            public void onItemClick(int positionSpItem, Object data) {
                SingleProductDetail item = ((AdGuideItem) data).spEntity;
                trackClick("click-dm-dealsearchresult-searchsp-spdetail");
                // The last argument is the outer section row, as text, not the index of the tapped
                // product.
                DealNavigator.openSpDetail(context, item.spId, "dealsearchresult", "searchsp", String.valueOf(position));
            }
        });
        mProductsAdapter.setPromoInfo(position, "type_deal_search_sp");
        mProductsAdapter.setItems(items);
        mProductsAdapter.setListSource("search_list");
    }

    /**
     * Only the items are kept. The type argument is not stored.
     */
    static class SubjectItem {
        public Object items;

        SubjectItem(int type, Object items) {
            this.items = items;
        }
    }

    private void addSubject(String title, @NonNull ArrayList<SingleProductDetail> items) {
        this.title = title;
        ArrayList<AdGuideItem> spEntities = new ArrayList<AdGuideItem>();
        for (SingleProductDetail item : items) {
            AdGuideItem spEntityItem = new AdGuideItem();
            spEntityItem.spEntity = item;
            spEntities.add(spEntityItem);
        }

        SubjectItem subjectItem = new SubjectItem(189, spEntities);
        // With fewer than three entries the subject is appended, otherwise it is inserted at index
        // 3.
        if (this.dataList.size() < 3) {
            dataList.add(subjectItem);
        } else {
            dataList.add(3, subjectItem);
        }
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    public void setSubjects(String title, ArrayList<SingleProductDetail> items) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<SubjectItem>();
        } else {
            this.dataList.clear();
        }
        // Fewer than three products, or null, leaves the section empty. For example, 2 products
        // make getItemCount return 0.
        if (items != null && items.size() >= 3) {
            addSubject(title, items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A hidden section reports 0 rows whatever dataList holds.
        return isHidden ? 0 : (dataList != null && dataList.size() > 0 ? dataList.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single view type 189, which onCreateViewHolder and onBindViewHolder
        // both match.
        return 189;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 189:
                bindSubject((DealListAdSpSubjectAdViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 189:
                View view = LayoutInflater.from(context).inflate(R.layout.search_list_item_sp_subject_layout, parent, false);
                return new DealListAdSpSubjectAdViewHolder(SearchListItemSpSubjectLayoutBinding.bind(view));
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }
}
