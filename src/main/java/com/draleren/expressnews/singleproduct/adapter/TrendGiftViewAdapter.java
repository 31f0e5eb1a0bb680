/*
 * Shows one fixed row with a title and a horizontal strip of TrendGift entries, reusing the
 * item_sp_detail_product_each layout with its gap view and view-all link hidden. The inner
 * TrendGiftViewHolder prepares the strip once, giving it a horizontal LinearLayoutManager, pad10
 * spacing, optional slide-back touch handling and its own SPSubjectTrendGiftAdapter.
 * onBindViewHolder then writes the title and hands the current gift list to that inner adapter.
 * setGifts refreshes the row, while setTitle and setSlideBackListener don't notify and only affect
 * later binds or holder creation.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.CustomItemDecoration;

import java.util.ArrayList;

import rd.SlideBackHelper;

import uk.co.com.belvonor.android.R;

import v4.TrendGift;

public class TrendGiftViewAdapter extends BaseSubAdapter<TrendGift> {
    private String title;
    private ArrayList<TrendGift> gifts = new ArrayList<>();
    private LayoutInflater inflater;
    private Tracker tracker;
    private SlideBackHelper slideBackListener;

    public TrendGiftViewAdapter(Context context, Tracker tracker, LayoutHelper helper) {
        super(context, helper);
        this.tracker = tracker;
        inflater = LayoutInflater.from(mContext);
    }

    public void setGifts(ArrayList<TrendGift> data) {
        this.gifts = data;
        notifyDataSetChanged();
    }

    /**
     * Doesn't notify, so the new title appears on the next bind, for example after setGifts.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Only read when a TrendGiftViewHolder is constructed, so it must be set before the row is
     * first created to reach the strip.
     */
    public void setSlideBackListener(SlideBackHelper slideBackListener) {
        this.slideBackListener = slideBackListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrendGiftViewHolder viewHolder = (TrendGiftViewHolder)holder;
        // The view-all link is hidden on every bind, not just once.
        viewHolder.viewAllView.setVisibility(View.GONE);
        // A null or empty title is shown as an empty string.
        viewHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);

        SPSubjectTrendGiftAdapter spsAdapter = (SPSubjectTrendGiftAdapter) viewHolder.giftList.getAdapter();
        if (spsAdapter != null) {
            spsAdapter.setData(gifts);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_detail_product_each, parent, false);
        return new TrendGiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // There is always one row, even when gifts is empty, so the title still shows.
        return 1;
    }



    /**
     * Being an inner class lets the holder read mContext, tracker and slideBackListener from the
     * adapter.
     */
    class TrendGiftViewHolder extends RecyclerView.ViewHolder {
        View gapView;
        TextView titleView;
        TextView viewAllView;
        CustomHorizontalRecyclerView giftList;

        public TrendGiftViewHolder(View itemView) {
            super(itemView);
            LinearLayout itmeLayout = itemView.findViewById(R.id.relate_sp_detail_layout);
            gapView = itemView.findViewById(R.id.view_gap);
            gapView.setVisibility(View.GONE);
            LinearLayout post_title =  itemView.findViewById(R.id.relate_post_title);
            titleView = (TextView)itemView.findViewById(R.id.txt_title);
            viewAllView = (TextView)itemView.findViewById(R.id.view_all_relate_post);
            giftList = (CustomHorizontalRecyclerView)itemView.findViewById(R.id.relate_sbc_rc_view);
            giftList.requestDisallowInterceptTouchEvent(true);
            if (slideBackListener != null) {
                giftList.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            CustomItemDecoration decoration = new CustomItemDecoration(mContext.getResources().getDimensionPixelSize(R.dimen.pad10));

            giftList.setLayoutManager(linearLayoutManager);
            giftList.addItemDecoration(decoration);

            // Each holder gets its own inner adapter, which onBindViewHolder finds again through
            // giftList.getAdapter().
            SPSubjectTrendGiftAdapter adapter = new SPSubjectTrendGiftAdapter(mContext, tracker);
            giftList.setAdapter(adapter);

        }
    }
}
