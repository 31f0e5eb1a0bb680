package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.ui.adapter.BaseSubAdapter;

import feed.Scheme;

import uk.co.com.belvonor.android.R;

/**
 * The title row above a section of the deal pages, with an optional subtitle. A dimmed title is
 * grey (the expired section); a title with "more" hands taps to the item click listener (with its
 * scheme when it has one).
 */
public class CollectionTitleAdapter extends BaseSubAdapter<Object> {
    private final boolean dimmed;
    private final boolean showMore;
    private String title;
    private String subtitle;
    private Scheme scheme;

    public CollectionTitleAdapter(Context context, LayoutHelper helper) {
        this(context, helper, false, false);
    }

    public CollectionTitleAdapter(Context context, LayoutHelper helper, boolean dimmed, boolean showMore) {
        super(context, helper);
        this.dimmed = dimmed;
        this.showMore = showMore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** A "more" title whose tap hands the scheme to the item click listener. */
    public void setTitleWithScheme(String title, Scheme scheme) {
        this.title = title;
        this.scheme = scheme;
    }

    public void setTitleAndSubtitle(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public int getItemCount() {
        return isHidden ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        TextView titleView = TextRowAdapter.createRowView(context);
        titleView.getPaint().setFakeBoldText(true);
        if (dimmed) {
            titleView.setTextColor(context.getResources().getColor(R.color.color_c0c0c0));
        }
        return new RecyclerView.ViewHolder(titleView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String text = TextUtils.isEmpty(subtitle) ? title : title + "\n" + subtitle;
        ((TextView) holder.itemView).setText(showMore ? text + "  ›" : text);
        holder.itemView.setOnClickListener(showMore && itemClickListener != null ? v -> itemClickListener.onItemClick(position, scheme != null ? scheme : title) : null);
    }
}
